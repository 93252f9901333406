package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Calendar grid of one month for the tour plan: blank cells up to the first week day (the grid
 * starts on Sunday, like the week-day header above it), then one cell per day with the day number
 * in R.id.date (CreateTour reads it back from the tapped cell) and what the day holds: a planned
 * tour, a leave with its status, or a holiday. The lists are kept, not copied, so that the
 * screen's own changes show after notifyDataSetChanged().
 */
public class AdapterCreateTour extends BaseAdapter {
    private final Context context;
    private final Calendar month;
    private final String[] days;
    private ArrayList<String> tourDates = new ArrayList<>();
    private ArrayList<String> holidays = new ArrayList<>();
    private HashMap<String, String> leaves = new HashMap<>();

    public AdapterCreateTour(Context context, Calendar monthCalendar) {
        this.context = context;
        // A copy, so the screen's Calendar keeps its day.
        this.month = (Calendar) monthCalendar.clone();
        // Day 1 is needed so that DAY_OF_WEEK gives the week day the grid starts from.
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.SUNDAY is 1, so a month starting on Wednesday (4) gets 3 blank cells.
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A month starting on Wednesday with 31 days makes 3 + 31 = 34 cells.
        days = new String[blanks + lastDay];
        for (int i = 0; i < days.length; i++) {
            days[i] = i < blanks ? "" : "" + (i - blanks + 1);
        }
    }

    /**
     * Dates as "yyyy-MM-dd": the days with a tour, the holidays, and the leave days with their
     * leave status.
     */
    public void setItems(ArrayList<String> tourDates, ArrayList<String> holidays, HashMap<String, String> leaves) {
        // Null lists become empty ones, so getView needs no null checks.
        this.tourDates = tourDates != null ? tourDates : new ArrayList<String>();
        this.holidays = holidays != null ? holidays : new ArrayList<String>();
        this.leaves = leaves != null ? leaves : new HashMap<String, String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position].equals("") ? "" : date(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The blank cells before the first day can't be tapped.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !days[position].equals("");
    }

    private String date(int position) {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", month.get(Calendar.YEAR),
                month.get(Calendar.MONTH) + 1, Integer.parseInt(days[position]));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.attendance_calendar_item, parent, false);
        }
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView status = (TextView) view.findViewById(R.id.status);
        date.setText(days[position]);
        status.setText("");
        // Views are recycled, so the text, status and background are reset before each cell is
        // drawn.
        view.setBackgroundResource(R.drawable.calendarborder);
        if (days[position].equals("")) {
            return view;
        }
        String day = date(position);
        if (holidays.contains(day)) {
            view.setBackgroundResource(R.drawable.calendar_border_gry);
        }
        int colour = R.color.light_grey_text;
        // The label goes to a tour first, then a leave, then a holiday. A holiday keeps its grey
        // background under any label.
        if (tourDates.contains(day)) {
            status.setText("Tour");
            colour = R.color.phama_green;
        } else if (leaves.containsKey(day)) {
            String leave = leaves.get(day);
            // A null or empty status reads "Leave". Any status other than Approved or Pending is
            // shown in red.
            status.setText(leave == null || leave.equals("") ? "Leave" : leave);
            if ("Approved".equalsIgnoreCase(leave)) {
                colour = R.color.colorPrimary;
            } else if ("Pending".equalsIgnoreCase(leave)) {
                colour = R.color.yellow;
            } else {
                colour = R.color.Red;
            }
        } else if (holidays.contains(day)) {
            status.setText("Holiday");
            colour = R.color.colorAccent;
        }
        status.setTextColor(context.getResources().getColor(colour));
        return view;
    }
}
