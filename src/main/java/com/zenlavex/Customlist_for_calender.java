/*
 * Adapter that builds one row per Employee for a calendar-style list. Each row shows the name,
 * start time and zone, a flag image chosen from the status code, and either the work-order id or
 * the qualification.
 */
package com.zenlavex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Customlist_for_calender extends ArrayAdapter<Employee> {
    /**
     * The same list object is handed to the ArrayAdapter superclass, so getCount and getView read
     * one shared list.
     */
    ArrayList<Employee> arrayList;
    private final Activity context;
    ArrayList<String> searchList;

    public Customlist_for_calender(Activity context, ArrayList<Employee> arrayList) {
        super(context, R.layout.list_item_for_calender_list, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call, and the passed-in view is not reused.
        View rowView = context.getLayoutInflater().inflate(R.layout.list_item_for_calender_list, null, true);

        ImageView flag = (ImageView) rowView.findViewById(R.id.flag);
        TextView DrName = (TextView) rowView.findViewById(R.id.DrName);
        TextView qualification = (TextView) rowView.findViewById(R.id.qualification);
        TextView DateTime = (TextView) rowView.findViewById(R.id.DateTime);
        TextView locationValue = (TextView) rowView.findViewById(R.id.locationValue);

        DrName.setText(arrayList.get(position).getName());
        // Status codes are compared as strings: "10" gives g_flag, "30" gives y_flag, "50" gives
        // grey_flag and "40" gives r_flag. Any other code keeps the layout's default image, and a
        // null status throws NullPointerException.
        if (arrayList.get(position).getStatus().equals("10")){
            flag.setImageResource(R.drawable.g_flag);
        }
        if (arrayList.get(position).getStatus().equals("30")){
            flag.setImageResource(R.drawable.y_flag);
        }
        if (arrayList.get(position).getStatus().equals("50")){
            flag.setImageResource(R.drawable.grey_flag);
        }if (arrayList.get(position).getStatus().equals("40")){
            flag.setImageResource(R.drawable.r_flag);
        }

        DateTime.setText(arrayList.get(position).getStart_time());
        locationValue.setText(arrayList.get(position).getZone_name_dr());

        // The value "no" selects the qualification text. For example, "no" shows
        // getQualification(), while any other value such as "WO12" is shown as is.
        String wo_id = arrayList.get(position).getUp_wo_id();
        if (wo_id.equals("no")) {
            qualification.setText(arrayList.get(position).getQualification());
        }else {
            qualification.setText(wo_id);
        }

        return rowView;
    }
}
