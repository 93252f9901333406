package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.zenlavex.Employee;
import com.zenlavex.R;

import java.util.ArrayList;

/**
 * Multi-select list of employees in the cumulative business reports. The row of id "-1" ("All
 * Employee") ticks or unticks every row; unticking any other row unticks "All Employee".
 */
public class Businessadapter extends ArrayAdapter<Employee> {
    private final Activity activity;
    private final ArrayList<Employee> employees;

    public Businessadapter(Activity activity, int resource, ArrayList<Employee> employees) {
        super(activity, resource, employees);
        this.activity = activity;
        this.employees = employees;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.check_row_layout, parent, false);
        }
        final Employee employee = employees.get(position);
        CheckBox check = row.findViewById(R.id.check);
        check.setOnCheckedChangeListener(null);
        check.setText(employee.getMR_name());
        check.setChecked(employee.isSelected());
        check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (employee.getMr_emp_id().equalsIgnoreCase("-1")) {
                for (Employee each : employees) {
                    each.setSelected(isChecked);
                }
                notifyDataSetChanged();
            } else {
                employee.setSelected(isChecked);
                if (!isChecked) {
                    for (Employee each : employees) {
                        if (each.getMr_emp_id().equalsIgnoreCase("-1") && each.isSelected()) {
                            each.setSelected(false);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        return row;
    }
}
