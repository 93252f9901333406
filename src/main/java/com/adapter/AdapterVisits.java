/*
 * Binds a list of Employee visit records into RecyclerView cards and decides which screen a tap on
 * a card opens. onBindViewHolder fills each card from the record at its position, turning the
 * numeric status into a label and the sync flag into an icon. CustomViewHolder sets one click
 * listener per card, and that listener reads the record at the holder's current adapter position
 * at the moment of the tap. The list is shared state: setarr swaps it, and both binding and taps
 * read whatever list is current. A tap sends closed visits (status 50) to a feedback screen. Any
 * other visit is blocked until the day's work has started, and then either opens check-in directly
 * or shows a pop-up offering check-in or skip.
 */
package com.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class  AdapterVisits extends RecyclerView.Adapter<AdapterVisits.CustomViewHolder> {
    /**
     * Records shown in list order. A null list counts as zero items in getItemCount, but binding
     * and taps assume the list holds the position asked for.
     */
    ArrayList<Employee> arrayList;
    /**
     * Activity used to resolve colors, build the dialogs, create the database helper and start
     * every follow-up screen.
     */
    Activity mcontext;
    /**
     * Only the value 1 changes behaviour: with it, a visit not yet checked in opens the
     * check-in/skip pop-up instead of going straight to check-in.
     */
    int is_today_visible;

    public AdapterVisits(Activity mcontext, ArrayList<Employee> arrayList,int is_today_visible) {
        this.arrayList = arrayList;
        this.mcontext = mcontext;
        this.is_today_visible = is_today_visible;
    }


    @Override
    public int getItemCount() {
        return arrayList != null ? arrayList.size() : 0;
    }

    /**
     * Replaces the backing list without calling any notify method, so cards already on screen keep
     * their old data until the adapter is notified separately.
     */
    public void setarr(ArrayList<Employee> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // The title is the name followed by the client id, e.g. name X with id 7 gives "X (#7)".
        holder.DrName.setText(arrayList.get(position).getName() + " (#" +
                arrayList.get(position).getClient_id() + ")");
        holder.locationvalue.setText(arrayList.get(position).getCity());
        // The qualification view is used here to show the order number.
        holder.qualification.setText(arrayList.get(position).getOrderNo());
        // Both formatters are created on every bind. The input pattern has to match the stored
        // start date, or parse throws ParseException.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // Reorders year-month-day into day-month-year, so a start date in yyyy-MM-dd form is shown
        // as dd-MM-yyyy. On ParseException only the stack trace is printed, and the view keeps
        // whatever text the recycled card had before.
        try {
            Date date = inputFormat.parse(arrayList.get(position).getStart_date());
            String outputDate = outputFormat.format(date);
            holder.dateTime.setText(outputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date view is hidden right after being filled; INVISIBLE still reserves its space in
        // the layout, unlike GONE. The colored status bar is removed entirely, while the text
        // label stays visible.
        holder.dateTime.setVisibility(View.INVISIBLE);
        holder.status_view.setVisibility(View.GONE);
        holder.statusValue.setVisibility(View.VISIBLE);
        // Status codes map to labels: 10 New, 30 Rechedule, 50 Closed, 40 Skipped. Any other code
        // sets neither color nor text, so the label keeps what it showed on the card's previous
        // binding.
        if (arrayList.get(position).getStatus_int() == 10) {
            holder.status_view.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.NewBaseColor));
            holder.statusValue.setText("New");
        }

        if (arrayList.get(position).getStatus_int() == 30) {
            holder.status_view.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.yellow));
            holder.statusValue.setText("Rechedule");
        }
        if (arrayList.get(position).getStatus_int() == 50) {
            holder.status_view.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.light_grey_text));
            holder.statusValue.setText("Closed");
        }
        if (arrayList.get(position).getStatus_int() == 40) {
            holder.status_view.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.Red));
            holder.statusValue.setText("Skipped");
        }

        // Only a deviation flag of exactly 1 shows the deviation icon. The else branch hides it
        // again, which is needed because holders are reused for other records.
        if(arrayList.get(position).getIsDeviated() == 1) {
            holder.devImg.setVisibility(View.VISIBLE);

        } else {
            holder.devImg.setVisibility(View.GONE);

        }

        // Both branches hide the sync icon, but for non-new visits the image is still chosen from
        // the sync flag: "0" and "2" give ic_clock and "1" gives ic_double_click. Any other value
        // keeps the previous image.
        if (arrayList.get(position).getStatus_int() == 10) {
            holder.status_sync.setVisibility(View.GONE);

        }
        else {
            holder.status_sync.setVisibility(View.GONE);
            if(arrayList.get(position).getIs_sync().equals("0")) {
                holder.status_sync.setImageResource(R.drawable.ic_clock);

            } else if(arrayList.get(position).getIs_sync().equals("1")) {
                holder.status_sync.setImageResource(R.drawable.ic_double_click);

            } else if (arrayList.get(position).getIs_sync().equals("2")) {
                holder.status_sync.setImageResource(R.drawable.ic_clock);

            }
        }

    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout parameters on the card's root in XML are not
        // resolved against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_layout_for_list, null);
        CustomViewHolder rcv = new CustomViewHolder(v);

        return rcv;
    }


    /**
     * Holds the views of one card and handles taps on it. As an inner class it reads the adapter's
     * current list, activity and is_today_visible at tap time.
     */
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
            // The icon view is hidden once, at creation, and onBindViewHolder never shows it
            // again.
            imageView.setVisibility(View.GONE);
            this.status_view = (View) itemView.findViewById(R.id.status_view);
            this.status_sync = (ImageView) itemView.findViewById(R.id.status_sync);

            // Each tap reads every value from the record at getAdapterPosition at that moment, so
            // if the list was swapped after binding, the tap sees the new list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = arrayList.get(getAdapterPosition()).getWork_id();
                    String start_date1 = arrayList.get(getAdapterPosition()).getStart_date();
                    double lat = arrayList.get(getAdapterPosition()).get_lat();
                    double longi = arrayList.get(getAdapterPosition()).get_longi();
                    final String location = arrayList.get(getAdapterPosition()).getLoction();
                    final String STime = arrayList.get(getAdapterPosition()).getStart_time();
                    final String end_time = arrayList.get(getAdapterPosition()).getEnd_time();
                    String name = arrayList.get(getAdapterPosition()).getName();
                    String client_id = arrayList.get(getAdapterPosition()).getClient_id();
                    String orderNo = arrayList.get(getAdapterPosition()).getOrderNo();
                    String city1 = arrayList.get(getAdapterPosition()).getCity();
                    int is_checkin = arrayList.get(getAdapterPosition()).getIs_checkin();

                    Log.d("is_checkin-->",is_checkin+",,"+city1+arrayList.get(getAdapterPosition()).getStatus_int());
                    // The pop-up is built on every tap but shown only in the not-checked-in branch
                    // below. Its buttons are still wired afterwards on every path that does not
                    // return early, including the paths that never show it.
                    final Dialog dialog1 = new Dialog(mcontext);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.newpopup_for_list);
                    dialog1.getWindow()
                            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Closed visits (status 50) bypass the work-started check and open
                    // New_Feedback, which also receives the stored close data.
                    if(arrayList.get(getAdapterPosition()).getStatus_int() == 50){
                        Intent intent = new Intent(mcontext, New_Feedback.class);
                        intent.putExtra("id", id);
                        intent.putExtra("lat", lat);
                        intent.putExtra("longi", longi);
                        intent.putExtra("location", location);
                        intent.putExtra("StartTime", STime);
                        intent.putExtra("EndTime", end_time);
                        intent.putExtra("DrName", name);
                        intent.putExtra("DR.id", client_id);
                        intent.putExtra("Order", orderNo);
                        intent.putExtra("start_date", start_date1);
                        intent.putExtra("close_visit_data",
                                arrayList.get(getAdapterPosition()).getClose_visit_data());
                        mcontext.startActivity(intent);
                    } else {
                        // Today's date, formatted as yyyy-MM-dd, is passed to
                        // getTodayStratworkOrNot. A false result shows an alert and returns before
                        // any check-in screen or pop-up is reached.
                        String today = new SimpleDateFormat("yyyy-MM-dd",
                                Locale.ENGLISH).format(new Date());
                        boolean is_work_started = new DataBaseHelper(mcontext)
                                .getTodayStratworkOrNot(today);
                        if(!is_work_started) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                            builder.setMessage("You have not started working for the day. " +
                                    "Please start work to check-in to a visit.");
                            builder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.show();
                            return;
                        }
                        // The pop-up appears only when the visit is not checked in (0) and the
                        // adapter was built with is_today_visible 1. Otherwise CheckinDrawer opens
                        // directly; for example, is_checkin 1 or is_today_visible 0 both go
                        // straight there.
                        if(is_checkin==0 && is_today_visible==1) {
                            dialog1.show();
                        } else {
                            // Uses the same extra keys as the Go To Visit handler below, so both
                            // paths hand CheckinDrawer the same data.
                            Intent intent = new Intent(mcontext, CheckinDrawer.class);
                            intent.putExtra("id", id);
                            intent.putExtra("lat", lat);
                            intent.putExtra("longi", longi);
                            intent.putExtra("location", location);
                            intent.putExtra("StartTime", STime);
                            intent.putExtra("EndTime", end_time);
                            intent.putExtra("DrName", name);
                            intent.putExtra("DR.id", client_id);
                            intent.putExtra("Order", orderNo);
                            intent.putExtra("start_date", start_date1);
                            intent.putExtra("city", city1);

                            mcontext.startActivity(intent);
                        }
                    }

                    final Dialog dialog = dialog1;

                    // The pop-up's buttons are relabelled in code: the reschedule button becomes
                    // Skip Visit and the complete button becomes Go To Visit.
                    final Button reschedul = (Button) dialog.findViewById(R.id.btnResLabel);
                    reschedul.setText("Skip Visit");
                    final Button CompleteNow = (Button) dialog.findViewById(R.id.btnComptLabel);
                    CompleteNow.setText("Go To Visit");

                    // Final copies of the tap-time values, captured by the two button listeners
                    // below.
                    final String city = city1;

                    final String ordr = orderNo;
                    final String DrId = client_id;
                    final String start_date = start_date1;
                    final String ETime = end_time;
                    final String Drname = name;

                    CompleteNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tints the button, starts check-in with the values captured at tap
                            // time, then dismisses the pop-up.
                            CompleteNow.setBackgroundResource(R.color.statusBAr);
                            Intent intent = new Intent(mcontext, CheckinDrawer.class);
                            intent.putExtra("id", id);
                            intent.putExtra("lat", lat);
                            intent.putExtra("longi", longi);
                            intent.putExtra("location", location);
                            intent.putExtra("StartTime", STime);
                            intent.putExtra("EndTime", ETime);
                            intent.putExtra("DrName", Drname);
                            intent.putExtra("DR.id", DrId);
                            intent.putExtra("Order", ordr);
                            intent.putExtra("start_date", start_date);
                            intent.putExtra("city", city);
                            mcontext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    reschedul.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            reschedul.setBackgroundResource(R.color.statusBAr);

                            Intent intent = new Intent(mcontext, SkipDrawer.class);
                            // NEW_TASK together with CLEAR_TASK makes SkipDrawer the root of a
                            // fresh task and finishes the activities already in it, so Back from
                            // SkipDrawer does not return to this list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("id", id);
                            // The deviation flag is read from the list again at the current
                            // position when the button is pressed, not captured at tap time like
                            // the other values.
                            intent.putExtra("is_visit_deviated",
                                    arrayList.get(getAdapterPosition()).getIsDeviated());
                            intent.putExtra("DrName", Drname);
                            intent.putExtra("DR.id", DrId);
                            intent.putExtra("Order", ordr);
                            intent.putExtra("start_date", start_date);
                            intent.putExtra("city", city);
                            mcontext.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }

            });

        }
    }

}
