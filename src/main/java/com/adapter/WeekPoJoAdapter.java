package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.zenlavex.R;

import java.util.ArrayList;

/**
 * Multi-select list of the weeks of a month: one ticked or unticked row per week. A tap changes
 * the week's own selected flag, which the caller reads when the picker is saved.
 */
public class WeekPoJoAdapter extends ArrayAdapter<WeekPOJO> {
    private final Activity activity;
    private final ArrayList<WeekPOJO> weeks;

    public WeekPoJoAdapter(Activity activity, int resource, ArrayList<WeekPOJO> weeks) {
        super(activity, resource, weeks);
        this.activity = activity;
        // This is the same list the caller holds, so ticks change its items in place.
        this.weeks = weeks;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.check_row_layout, parent, false);
        }
        final WeekPOJO week = weeks.get(position);
        CheckBox check = row.findViewById(R.id.check);
        // Rows are recycled, so the old listener is removed before setChecked. Otherwise it would
        // write this week's state into the week the row showed before.
        check.setOnCheckedChangeListener(null);
        check.setText(week.getWeekText());
        check.setChecked(week.isSelected());
        // The lambda captures this binding's week, so a tap updates the week shown now.
        check.setOnCheckedChangeListener((buttonView, isChecked) -> week.setSelected(isChecked));
        return row;
    }
}
