package com.zenlavex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Calendar grid of one month for AttendanceReport: blank cells up to the first week day (the grid
 * starts on Sunday, like its week-day header), then one cell per day with the day number and the
 * day's status from the server (the leave's name on leave days), coloured by kind.
 */
public class AdapterAttendanceReport extends BaseAdapter {
    private final Activity context;
    private final Calendar month;
    private String[] days;
    HashMap<String, Attendance_todo> items = new HashMap<>();

    public AdapterAttendanceReport(Activity context, Calendar monthCalendar) {
        this.context = context;
        // A copy, so the screen's Calendar keeps its day.
        this.month = (Calendar) monthCalendar.clone();
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts from SUNDAY = 1, so a month starting on Wednesday (4) gets 3 blank
        // cells and one starting on Sunday gets none.
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // That Wednesday start with 31 days gives 3 + 31 = 34 cells.
        days = new String[blanks + lastDay];
        for (int i = 0; i < days.length; i++) {
            days[i] = i < blanks ? "" : "" + (i - blanks + 1);
        }
    }

    /**
     * Days keyed by their date as the server sends it and as AttendanceReport looks them up
     * ("yyyy-M-d", no zero padding).
     */
    public void setItems(HashMap<String, Attendance_todo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return items.get(key(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String key(int position) {
        // The day number is not padded: the 5th of March gives "<year>-3-5". A blank cell would
        // give a key ending in "-".
        return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1) + "-" + days[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.attendance_calendar_item, parent, false);
        }
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView status = (TextView) view.findViewById(R.id.status);
        date.setText(days[position]);
        // Views are recycled, so the text and background are reset before this cell's day is
        // shown.
        status.setText("");
        view.setBackgroundResource(R.drawable.calendarborder);

        // Blank cells are never looked up.
        Attendance_todo day = days[position].equals("") ? null : items.get(key(position));
        if (day != null) {
            int colour;
            if (day.getIs_on_leave() == 1) {
                status.setText(day.getEnt_name());
                if (day.getLeave_status().equalsIgnoreCase("Approved")) {
                    colour = R.color.colorPrimary;
                } else if (day.getLeave_status().equalsIgnoreCase("Pending")) {
                    colour = R.color.yellow;
                } else {
                    // Any leave status other than Approved or Pending shows red.
                    colour = R.color.Red;
                }
            } else {
                status.setText(day.getStatus());
                // A holiday or week-off is checked before "A", so such a day is grey whatever its
                // status says.
                if (day.getIs_public_holiday() == 1 || day.getIs_week_off() == 1) {
                    colour = R.color.colorAccent;
                    view.setBackgroundResource(R.drawable.calendar_border_gry);
                } else if (day.getStatus().equalsIgnoreCase("A")) {
                    colour = R.color.Red;
                } else {
                    colour = R.color.phama_green;
                }
            }
            status.setTextColor(context.getResources().getColor(colour));
        }
        return view;
    }
}
