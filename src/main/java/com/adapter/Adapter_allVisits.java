/*
 * Shows a list of Employee visit entries in card rows: name with client id, city, order number, a
 * reformatted date, a status name mapped from its numeric code, and a deviation icon. A tap on a
 * closed visit (code "50") starts New_Feedback with the visit's details as extras. A tap on any
 * other visit opens an AlertDialog kept in detailDialog, so that OnDestroyAdpt can dismiss it.
 * setarr swaps the list without notifying, so the caller refreshes the view.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.Employee;
import com.zenlavex.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for the visits of one month (AllVisitsFragment), loaded for final_data ("yyyy-MM") and
 * the chosen status. Each row shows one Employee visit entry with its String status; a closed
 * visit opens its feedback, any other visit shows its status, date and city in a dialog.
 */
public class Adapter_allVisits extends RecyclerView.Adapter<Adapter_allVisits.CustomViewHolder> {
    ArrayList<Employee> arrayList;
    Context mcontext;
    String final_data;
    String selected_status;
    /**
     * Holds only the most recently opened detail dialog.
     */
    AlertDialog detailDialog;

    public Adapter_allVisits(Context mcontext, ArrayList<Employee> arrayList, String final_data, String selected_status) {
        this.mcontext = mcontext;
        this.arrayList = arrayList;
        this.final_data = final_data;
        this.selected_status = selected_status;
    }

    /**
     * Only swaps the reference; the caller notifies the view afterwards.
     */
    public void setarr(ArrayList<Employee> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Closes the detail dialog if it is still showing, so it does not outlive the fragment.
     */
    public void OnDestroyAdpt() {
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        detailDialog = null;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_layout_for_list, null);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        Employee visit = arrayList.get(position);
        // The client id is appended after the name, for example "Name (#123)".
        holder.DrName.setText(visit.getName() + " (#" + visit.getClient_id() + ")");
        holder.locationvalue.setText(visit.getCity());
        holder.qualification.setText(visit.getOrderNo());
        holder.dateTime.setText(showDate(visit.getStart_date()));

        holder.status_view.setVisibility(View.GONE);
        holder.status_sync.setVisibility(View.GONE);
        holder.statusValue.setVisibility(View.VISIBLE);
        // An unknown or null code gives an empty status text.
        holder.statusValue.setText(statusName(visit.getStatus()));
        holder.status_view.setBackgroundColor(ContextCompat.getColor(mcontext, statusColor(visit.getStatus())));

        // Views are recycled, so both branches are needed; only the value 1 shows the deviation
        // icon.
        if (visit.getIsDeviated() == 1) {
            holder.devImg.setVisibility(View.VISIBLE);
        } else {
            holder.devImg.setVisibility(View.GONE);
        }
    }

    /**
     * Dates come in as yyyy-MM-dd and are shown as dd-MM-yyyy; a date that does not parse is shown
     * as stored.
     */
    private String showDate(String start_date) {
        // New format objects are created on each call. "2024-03-07" becomes "07-03-2024". parse
        // reads only the leading date, so "2024-03-07 10:30:00" also becomes "07-03-2024".
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Date date = inputFormat.parse(start_date);
            return outputFormat.format(date);
        } catch (ParseException | NullPointerException e) {
            return start_date;
        }
    }

    /**
     * Status codes: 10 New, 30 Rescheduled, 40 Skipped, 50 Closed.
     */
    private String statusName(String status) {
        // The constant comes first in each equals call, so a null status falls through to "".
        if ("10".equals(status)) {
            return "New";
        } else if ("30".equals(status)) {
            return "Rescheduled";
        } else if ("40".equals(status)) {
            return "Skipped";
        } else if ("50".equals(status)) {
            return "Closed";
        }
        return "";
    }

    /**
     * 30 is yellow, 40 red and 50 grey; 10 and any other code use NewBaseColor.
     */
    private int statusColor(String status) {
        if ("30".equals(status)) {
            return R.color.yellow;
        } else if ("40".equals(status)) {
            return R.color.Red;
        } else if ("50".equals(status)) {
            return R.color.light_grey_text;
        }
        return R.color.NewBaseColor;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView DrName;
        protected TextView statusValue;
        protected TextView qualification;
        protected TextView dateTime;
        protected TextView locationvalue;
        View status_view;
        ImageView imageView;
        ImageView devImg;
        protected ImageView status_sync;

        public CustomViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            this.DrName = (TextView) itemView.findViewById(R.id.DrName);
            this.statusValue = (TextView) itemView.findViewById(R.id.statusValue);
            this.qualification = (TextView) itemView.findViewById(R.id.qualification);
            this.dateTime = (TextView) itemView.findViewById(R.id.DateTime);
            this.locationvalue = (TextView) itemView.findViewById(R.id.locationValue);
            this.imageView = (ImageView) itemView.findViewById(R.id.icong);
            this.devImg = (ImageView) itemView.findViewById(R.id.devImg);
            // The icon of this card layout is always hidden in this list.
            imageView.setVisibility(View.GONE);
            this.status_view = itemView.findViewById(R.id.status_view);
            this.status_sync = (ImageView) itemView.findViewById(R.id.status_sync);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time and skipped while the row has no adapter
                    // position.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Employee visit = arrayList.get(position);
                    // A closed visit passes its work id, location, times, client and order
                    // details, and its closing data to the feedback screen.
                    if ("50".equals(visit.getStatus())) {
                        Intent intent = new Intent(mcontext, New_Feedback.class);
                        intent.putExtra("id", visit.getWork_id());
                        intent.putExtra("lat", visit.get_lat());
                        intent.putExtra("longi", visit.get_longi());
                        intent.putExtra("location", visit.getLoction());
                        intent.putExtra("StartTime", visit.getStart_time());
                        intent.putExtra("EndTime", visit.getEnd_time());
                        intent.putExtra("DrName", visit.getName());
                        intent.putExtra("DR.id", visit.getClient_id());
                        intent.putExtra("Order", visit.getOrderNo());
                        intent.putExtra("start_date", visit.getStart_date());
                        intent.putExtra("close_visit_data", visit.getClose_visit_data());
                        mcontext.startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                        builder.setTitle(visit.getName());
                        // For example "Rescheduled visit on 07-03-2024" followed by the city on a
                        // second line.
                        builder.setMessage(statusName(visit.getStatus()) + " visit on " + showDate(visit.getStart_date())
                                + "\n" + visit.getCity());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        // builder.show() returns the dialog it displayed. Storing it lets
                        // OnDestroyAdpt close it, and a later tap replaces the stored one.
                        detailDialog = builder.show();
                    }
                }
            });
        }
    }
}
