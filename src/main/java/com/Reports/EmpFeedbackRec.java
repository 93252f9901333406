/*
 * RecyclerView adapter that shows each EmployeeFeedbackPoJo as a row with a fixed "View" label and
 * its month or quarter label. Tapping a row hands the matching item to the onItemSelected listener
 * given to the constructor. The adapter keeps the caller's list reference, so the owner must give
 * it a new adapter or notify it when that list changes.
 */
package com.Reports;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import java.util.ArrayList;

/**
 * The list and listener are set once, in the constructor. The view holder's click handler reads
 * both fields through the outer instance.
 */
public class EmpFeedbackRec extends RecyclerView.Adapter<EmpFeedbackRec.CuztomeRow> {

    ArrayList<EmployeeFeedbackPoJo> employeeFeedbackPoJos;
    onItemSelected onItemSelected;

    public EmpFeedbackRec(ArrayList<EmployeeFeedbackPoJo> employeeFeedbackPoJos, EmpFeedbackRec.onItemSelected onItemSelected) {
        this.employeeFeedbackPoJos = employeeFeedbackPoJos;
        this.onItemSelected=onItemSelected;
    }

    @NonNull
    @Override
    public CuztomeRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emp_fedback_row_layout, parent, false);
        return new CuztomeRow(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CuztomeRow holder, int position) {
        // Every row gets the same "View" text, whatever the feedback says.
        holder.feedback_string.setText("View");
        // Shows the label that EmployeeFeedback computed: a month name for monthly rows, or the
        // raw feedback_month for quarterly rows.
        holder.time_frame.setText(employeeFeedbackPoJos.get(position).getSubmittedMothValue());
        // A null or non-numeric rating throws when parsed. The exception is caught and printed, so
        // the row still binds, but the bar keeps whatever rating the recycled holder last showed.
        try {
            Log.d("RatingBar",employeeFeedbackPoJos.get(position).getEmpRating());
            holder.ratingBar.setRating(Float.parseFloat(employeeFeedbackPoJos.get(position).getEmpRating() ));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return employeeFeedbackPoJos.size();
    }

    /**
     * Callback that receives the tapped record. EmployeeFeedback implements it and passes itself
     * in.
     */
    public interface onItemSelected {
        public void OnItemClick(EmployeeFeedbackPoJo employeeFeedbackPoJo);
    }

    public class CuztomeRow extends RecyclerView.ViewHolder {
        TextView feedback_string;
        TextView time_frame;
        RatingBar ratingBar;

        public CuztomeRow(@NonNull View itemView) {
            super(itemView);
            itemView.setClickable(true);

            feedback_string = itemView.findViewById(R.id.feedback_string);
            time_frame = itemView.findViewById(R.id.time_frame);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            // The bar is hidden when the holder is created, so the rating set in onBindViewHolder
            // is never visible.
            ratingBar.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Reads the holder's adapter position when the click happens rather than when
                   // the row was bound, so the listener gets the item at the row's current place
                   // in the list.
                   onItemSelected.OnItemClick( employeeFeedbackPoJos.get(getAbsoluteAdapterPosition()));
                }
            });


        }
    }
}
