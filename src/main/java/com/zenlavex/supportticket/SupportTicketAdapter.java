/*
 * Binds the ticket list to a RecyclerView with two kinds of row. A ticket row shows the subject,
 * the status, the formatted creation time and the ticket id prefixed with #, and each null element
 * is shown as a progress row instead. The list is the caller's own ArrayList, so the caller edits
 * it and then calls the notify methods. Row taps are passed back by position through
 * OnItemSelected.
 */
package com.zenlavex.supportticket;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;

public class SupportTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns one of these two values; onCreateViewHolder inflates the ticket
     * layout for 0 and the progress layout for any other type.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    OnItemSelected onItemSelected;
    ArrayList<SupportPOJO> supportPOJOS;
    Activity context;

    public SupportTicketAdapter(ArrayList<SupportPOJO> supportPOJOS, OnItemSelected onItemSelected,
                                Activity context) {
        this.supportPOJOS = supportPOJOS;
        this.onItemSelected = onItemSelected;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if(viewType == VIEW_TYPE_ITEM)
        {
            // Inflating with a null parent drops the layout params from the XML, so full width and
            // wrap-content height are set by hand.
            View  v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.support_row_layout, null);
            v.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            viewHolder =  new CustomeRow(v);
        }
        else
        {
            View  v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sprogress, null);
            v.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            viewHolder =  new LoadingViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind, so only ticket rows are filled in.
        if(holder instanceof CustomeRow)
        {
            ((CustomeRow) holder).subject.setText(supportPOJOS.get(position).getSubject());
            ((CustomeRow) holder).status.setText(supportPOJOS.get(position).getStatus());
            ((CustomeRow) holder).createdat.setText(""+DataBaseHelper.
                    convert_date_short_form_month_year_time(supportPOJOS.
                            get(position).getCreated()));
            ((CustomeRow) holder).ticketid.setText("#"+supportPOJOS.get(position).getTicket_id());
        }

    }

    @Override
    public int getItemCount() {
        return supportPOJOS.size();
    }

    /**
     * A null element is the loading row that MyTickets adds while the next page is fetched.
     */
    @Override
    public int getItemViewType(int position) {
        return supportPOJOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    /**
     * Implemented by MyTickets, which receives the tapped row's position and opens that ticket.
     */
    interface OnItemSelected {
        public void onItemSelected(int pos);
    }

    private class CustomeRow  extends RecyclerView.ViewHolder {
        TextView createdat, ticketid , subject , status;
        public CustomeRow(@NonNull View itemView) {
            super(itemView);
            createdat = itemView.findViewById(R.id.createdat);
            ticketid = itemView.findViewById(R.id.ticketid);
            subject = itemView.findViewById(R.id.subject);
            status = itemView.findViewById(R.id.status);
            // getAdapterPosition gives the row's position at the moment of the tap, not the
            // position it had when it was bound.
            itemView.setOnClickListener((view)->{
                SupportTicketAdapter.this.onItemSelected.onItemSelected(getAdapterPosition());
            });
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
