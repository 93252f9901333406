/*
 * Binds the half-month day list from HalfSummary to calendar cells, one ResultSummary per cell,
 * with blank cells for the leading padding. Each dated cell shows its day number and up to three
 * markers: public holiday, expense entered, and leave state coloured by its type. Clicks on dated
 * cells are passed back through OnItemSelected, which HalfSummary implements to load that day.
 */
package com.zenlavex.newexpense;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import java.util.List;

public class HalfSummaryAdapter extends RecyclerView.Adapter<HalfSummaryAdapter.RowView> {

    Activity activity;
    /**
     * Held as passed by the caller, padding entries included; positions here are grid positions,
     * not day numbers.
     */
    List<ResultSummary> resultSummaryList;
    OnItemSelected onItemSelected;

    public HalfSummaryAdapter(Activity activity, List<ResultSummary> resultSummaryList, OnItemSelected onItemSelected) {
        this.activity = activity;
        this.resultSummaryList = resultSummaryList;
        this.onItemSelected = onItemSelected;
    }

    @NonNull
    @Override
    public HalfSummaryAdapter.RowView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calender_item, parent, false);
        return new RowView(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HalfSummaryAdapter.RowView holder, int position) {

        // All markers are reset first, padding rows included, because recycled holders keep the
        // visibility left by a previous position.
        holder.ii_leave.setVisibility(View.INVISIBLE);
        holder.ii.setVisibility(View.INVISIBLE);
        holder.iihol.setVisibility(View.INVISIBLE);

        if (!resultSummaryList.get(position).getDate().equals("")) {
            // The date is split on "-" and its third part is shown, so a "yyyy-MM-dd" value shows
            // only the day of the month.
            holder.date.setText(resultSummaryList.get(position).getDate().split("-")[2]);
        } else {
            holder.date.setText(" ");
            // Padding cells stop here, keeping all three markers hidden from the reset above.
            return;
        }

        if (resultSummaryList.get(position).getIsPublicHoliday() == 1) {
            holder.iihol.setVisibility(View.VISIBLE);
        } else {
            holder.iihol.setVisibility(View.INVISIBLE);
        }

        if (resultSummaryList.get(position).getIsExpense() == 1) {
            holder.ii.setVisibility(View.VISIBLE);
        } else {
            holder.ii.setVisibility(View.INVISIBLE);
        }

        // Pending is shown yellow, Approved purple, and Rejected or Cancelled red; any other leave
        // type leaves the marker hidden.
        if (resultSummaryList.get(position).getLeaveType().equals("Pending")) {
            holder.ii_leave.setVisibility(View.VISIBLE);
            holder.ii_leave.setImageResource(R.drawable.yellow);
        } else if (resultSummaryList.get(position).getLeaveType().equals("Approved")) {
            holder.ii_leave.setVisibility(View.VISIBLE);
            holder.ii_leave.setImageResource(R.drawable.purple_dot);
        } else if (resultSummaryList.get(position).getLeaveType().equals("Rejected") ||
                resultSummaryList.get(position).getLeaveType().equals("Cancelled")) {
            holder.ii_leave.setVisibility(View.VISIBLE);
            holder.ii_leave.setImageResource(R.drawable.red_dot);
        }

    }


    @Override
    public int getItemCount() {
        return resultSummaryList.size();
    }

    public class RowView extends RecyclerView.ViewHolder {

        LinearLayout ll;
        TextView date;
        ImageView ii, ii_leave, iihol;

        public RowView(@NonNull View itemView) {
            super(itemView);

            itemView.setClickable(true);
            ll = itemView.findViewById(R.id.dayView_layout);
            date = itemView.findViewById(R.id.date);
            ii = itemView.findViewById(R.id.icong);
            ii_leave = itemView.findViewById(R.id.icongLeave);
            iihol = itemView.findViewById(R.id.iconghol);


            itemView.setOnClickListener(view -> {


                // The position is read at click time, so the listener follows the item the holder
                // is currently bound to; padding cells with an empty date are ignored.
                if (!resultSummaryList.get(getAbsoluteAdapterPosition()).getDate().equals("")) {
                    onItemSelected.onSelection(resultSummaryList.get(getAbsoluteAdapterPosition()));
                }

            });

        }
    }


    /**
     * Implemented by HalfSummary, whose onSelection asks the server about the tapped date.
     */
    interface OnItemSelected {
        void onSelection(ResultSummary resultSummary);
    }
}
