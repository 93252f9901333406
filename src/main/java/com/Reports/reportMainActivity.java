/*
 * Draws a pie chart from fixed sample values and lets the user pick a from-date and a to-date
 * through date pickers. onCreate plots the chart and routes taps on both date fields and the
 * button to onClick. onClick opens a picker for the tapped date field, and the chosen date is
 * written back into that field as text.
 */
package com.Reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;
import java.util.Calendar;

public class reportMainActivity extends AppCompatActivity implements View.OnClickListener {
    TextView todate,fromdate;
    Button go;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graph_pie_layout);
        PieChart pieChart=(PieChart)findViewById(R.id.piechart);
        plotPieChart(pieChart);
        fromdate=findViewById(R.id.fromdate);
        todate=findViewById(R.id.todate);
        go=(Button)findViewById(R.id.button);
        fromdate.setOnClickListener(this);
        todate.setOnClickListener(this);
        go.setOnClickListener(this);

    }
    /**
     * Six values at indexes 0 to 5 are paired by position with six month labels. PercentFormatter
     * shows each slice's value as a percentage.
     */
    private void plotPieChart(PieChart pieChart) {
        ArrayList<Entry> entries = new ArrayList<>();
        entries.add(new Entry(8f, 0));
        entries.add(new Entry(15f, 1));
        entries.add(new Entry(12f, 2));
        entries.add(new Entry(25f, 3));
        entries.add(new Entry(23f, 4));
        entries.add(new Entry(17f, 5));
        PieDataSet dataset = new PieDataSet(entries, "Election Results");
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("January");
        labels.add("February");
        labels.add("March");
        labels.add("April");
        labels.add("May");
        labels.add("June");
        PieData data = new PieData(labels, dataset); // initialize Piedata
        data.setValueFormatter(new PercentFormatter());
        pieChart.setData(data); //set data into chart
        dataset.setColors(ColorTemplate.VORDIPLOM_COLORS); //set colours.
    }

    /**
     * Opens a date picker that starts on today's date and writes the chosen date into the given
     * field as year-month-day with two-digit month and day.
     */
    protected void opendatepicker(final TextView edittext)
    {
        // Process to get Current Date
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    int dateSetGuard = 0;
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        if (dateSetGuard == 0) {
                            // DatePicker months are zero-based, so 1 is added. A monthOfYear of 2
                            // and a day of 5 become "03" and "05" through the zero padding below.
                            monthOfYear += 1;
                            String m = "" + monthOfYear;
                            if (monthOfYear < 10) {
                                m = "0" + monthOfYear;
                            }
                            String d = "" + dayOfMonth;
                            if (dayOfMonth < 10) {
                                d = "0" + dayOfMonth;
                            }
                            String dob = year + "-" + m + "-" + d;
                            edittext.setText(dob);
                        }
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
    }

    @Override
    public void onClick(View view) {
        // Only the two date fields have cases, so a tap on the button matches neither case and
        // nothing happens.
        switch (view.getId())
        {
            case R.id.fromdate :
                opendatepicker(fromdate);
                break;
            case R.id.todate :
                opendatepicker(todate);
                break;

        }
    }
}
