/*
 * Shows an employee's attendance for a chosen month and year as a calendar grid, with details for
 * one day in a dialog when its cell is tapped. Changing either spinner calls setdataToView, which
 * checks both selections and the network, moves the shared month Calendar to the first of that
 * month, and posts the request through AsyncCalls. OnTaskComplete parses the JSON array into
 * Attendance_todo records keyed by their date string and gives that map and the same Calendar to
 * the grid adapter. openAlertData reads the map later, so a cell tap only shows data once a
 * response has been parsed.
 */
package com.zenlavex;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Melvero.Apis;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.utils.Helperfunctions;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceReport extends AppCompatActivity implements AdapterView.OnItemSelectedListener, ApiCallInterface {
    GridView gridview_days;
    GridView gridview_dates;
    private ArrayList<String> days_week;
    private TextView title;
    LinearLayout lay;
    Spinner month_textView;
    Spinner year;
    private Calendar month;
    String emp_id, Db_name;
    AsyncCalls asyncCalls;
    AdapterAttendanceReport adapterCreateTour;
    List<Attendance_todo> attendanceReports;
    HashMap<String, Attendance_todo> tourToDos_date;
    private String[] YEAr;
    private String[] month_list = {"Select Month", "January", "February", "March", "April",
            "May", "June", "July", "August", "September", "October", "November", "December"};
    String week_off;
    /**
     * Builds the year spinner entries: "Select Year" at index 0, then every year from 2015 to the
     * current year, so index i above 0 holds year 2014 + i. setdataToView parses the selected
     * entry back to an int, which is why only index 0 is non-numeric.
     */
    public static String[] getYearArray() {

        ArrayList<String> yearList = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        int endYear = cal.get(Calendar.YEAR);
        for (int i = 2015; i <= endYear; i++) {
            yearList.add(i + "");
        }
        yearList.add(0, "Select Year");
        String[] yearArray = new String[yearList.size()];
        for (int i = 0; i < yearList.size(); i++) {
            yearArray[i] = yearList.get(i);
        }
        return yearArray;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_attendace_report_layout);
        YEAr = getYearArray();
        setSupport();
        getSessionData();
        gridview_days = (GridView) findViewById(R.id.gridview_days);
        gridview_dates = (GridView) findViewById(R.id.gridview_dates);
        lay = (LinearLayout) findViewById(R.id.lay);
        lay.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        year = (Spinner) findViewById(R.id.year);
        month_textView = (Spinner) findViewById(R.id.month);
        month = Calendar.getInstance();
        days_week = new ArrayList<String>();
        days_week.add("SUN");
        days_week.add("MON");
        days_week.add("TUE");
        days_week.add("WED");
        days_week.add("THU");
        days_week.add("FRI");
        days_week.add("SAT");
        month_textView.setOnItemSelectedListener(this);
        year.setOnItemSelectedListener(this);
        //set data for month
        ArrayAdapter<String> dataAdapter_month = new ArrayAdapter<String>(this,
                R.layout.spinner_item, month_list);
        dataAdapter_month.setDropDownViewResource(R.layout.spinner_item);
        month_textView.setAdapter(dataAdapter_month);
        //set data for year
        ArrayAdapter<String> dataAdapte_year = new ArrayAdapter<String>(this,
                R.layout.spinner_item, YEAr);
        dataAdapte_year.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(dataAdapte_year);
        Cal_adapter cal_adapter = new Cal_adapter(this, days_week);
        gridview_days.setAdapter(cal_adapter);
        // The month list also has a placeholder at index 0, so Calendar.MONTH + 1 is both the
        // month number and its spinner index; MONTH 2 selects index 3, "March". Selecting the
        // current year and month makes onItemSelected fetch that month's report.
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        year.setSelection(dataAdapte_year.getPosition(String.valueOf(currentYear)));
        month_textView.setSelection((currentMonth));

        gridview_dates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds the lookup key as year-month-day with no zero padding, taking year and
                // month from the shared Calendar and the day from the cell text; the fifth of
                // March gives year + "-3-5". The key must match the server's "date" string
                // exactly, or openAlertData shows nothing.
                TextView date = (TextView) view.findViewById(R.id.date);
                int mon_month = month.get(Calendar.MONTH) + 1;
                String year_gr = month.get(Calendar.YEAR) + "-" + mon_month + "-" + date.getText().toString();
                openAlertData(year_gr);

            }
        });
    }

    /**
     * Formats the stored record for one day into a dialog message, one labelled line per fact with
     * blank lines between them; a date with no record returns without a dialog.
     */
    private void openAlertData(String year_gr) {
        Log.d("dateselected", "" + year_gr);
        if (!tourToDos_date.containsKey(year_gr)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        Attendance_todo attendance_todo = tourToDos_date.get(year_gr);
        // On leave days the status value is left out and only the label is shown.
        if (attendance_todo.getIs_on_leave() == 1) {
            builder.append("Status - " + "\n\n");

        } else {
            builder.append("Status - " + attendance_todo.getStatus() + "\n\n");
        }

        // "0000-00-00 00:00:00", "0" and "" all mean no login time and print as a dash; anything
        // else goes through the helper's date-and-time formatter.
        if (attendance_todo.getStart_working().equalsIgnoreCase("0000-00-00 00:00:00") || attendance_todo.getStart_working().equalsIgnoreCase("0") || attendance_todo.getStart_working().equalsIgnoreCase("")) {
            builder.append("Logged In - -" + "\n\n");
        } else {
            builder.append("Logged In - " + Helperfunctions.convert_date_short_form_date_month_with_time(attendance_todo.getStart_working()) + "\n\n");
        }
        if (attendance_todo.getEnd_working().equalsIgnoreCase("0000-00-00 00:00:00") || attendance_todo.getEnd_working().equalsIgnoreCase("0") || attendance_todo.getEnd_working().equalsIgnoreCase("")) {
            builder.append("Logged Out - -" + "\n\n");
        } else {
            builder.append("Logged Out - " + Helperfunctions.convert_date_short_form_date_month_with_time(attendance_todo.getEnd_working()) + "\n\n");
        }
        // A week-off day prints the holiday line whatever is_public_holiday holds; the
        // public-holiday check runs only when is_week_off is 0, so at most one holiday line
        // appears.
        if (attendance_todo.getIs_week_off() == 1) {
            builder.append("Holiday - " + attendance_todo.getHoliday_name() + "\n\n");
        }
        if (attendance_todo.getIs_week_off() == 0) {
            if (attendance_todo.getIs_public_holiday() == 1) {
                builder.append("Holiday - " + attendance_todo.getHoliday_name() + "\n\n");
            }
        }

        boolean isWeekEnd = false;
        if(year_gr != null && !year_gr.equalsIgnoreCase("")){
            // Parses the key back into numbers; Calendar months start at 0, so "-3-" becomes 2,
            // and the resulting DAY_OF_WEEK is checked against the stored week_off setting.
            String[] date_sp = year_gr.split("-");
            Calendar cal = Calendar.getInstance();
            cal.set(Integer.parseInt(date_sp[0]) , Integer.parseInt(date_sp[1])-1 , Integer.parseInt(date_sp[2]));
            int val = cal.get(Calendar.DAY_OF_WEEK);

            isWeekEnd = com.utils.Utils.isWeekOff(val,week_off);
        }
            // Leave type and status are shown for a leave day unless its ent_id is one of 1, 2, 7,
            // 10 or 11 and the day is also a week off.
            if (attendance_todo.getIs_on_leave() == 1 && ((attendance_todo.getEnt_id() != 1 && attendance_todo.getEnt_id() != 2 && attendance_todo.getEnt_id() != 7 && attendance_todo.getEnt_id() != 10 && attendance_todo.getEnt_id() != 11)
             || !isWeekEnd )) {
                builder.append("Leave Type - " + attendance_todo.getEnt_name() + "\n\n");

                builder.append("Leave Status - " + attendance_todo.getLeave_status() + "\n\n");
            }


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);
        // Setting Dialog Title
        alertDialog.setTitle("");
        // Setting Dialog Message
        alertDialog.setMessage(builder.toString());

        // Not cancelable, so only the OK button closes the dialog.
        alertDialog.setCancelable(false);
        // Setting "OK" Button
        alertDialog.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();

                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in setSupport goes back; every other item is also reported as
        // handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return true;
    }

    private void setSupport() {
        Toolbar mTopToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mTopToolbar);
        TextView txt = (TextView) mTopToolbar.findViewById(R.id.txt);
        // The stored username goes into the toolbar; the tablet check changes only the text size,
        // and the label is the same on both paths.
        SharedPreferences prefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);

        String first_name = prefs
                .getString("username", null);
        DataBaseHelper.setDateNameToToolbar(mTopToolbar, first_name);

        boolean tablet = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);

        if (tablet) {
            // tablet specific code
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.pop_up_header_text_size));
            txt.setText("Attendance");

        } else {
            txt.setText("Attendance");

        }

        // Clears the default title so only the custom toolbar text shows, and turns on the up
        // arrow handled in onOptionsItemSelected.
        setTitle("");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void getSessionData() {
        // Reads the session values sent with every request; missing ids become empty strings, and
        // week_off defaults to "SUNDAY" for the weekday check in openAlertData.
        SharedPreferences sheredPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        emp_id = sheredPreferences.getString("empID", "");
        Db_name = sheredPreferences.getString("dbname", "");
        week_off = sheredPreferences.getString("week_off", "SUNDAY");
    }

    private void setdataToView() {
        // Index 0 of either spinner is its placeholder, so nothing is fetched until a real month
        // and year are both chosen.
        if (year.getSelectedItemPosition() ==0 || month_textView.getSelectedItemPosition() == 0){
            return;
        }
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue to fetch data");

            return;
        } else {


            // The day is set to 1 before the month changes; the lenient Calendar would otherwise
            // roll a day such as 31 into the next month when switching to a shorter month. The
            // grid adapter and the tap handler both read this Calendar.
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.set(Calendar.MONTH, month_textView.getSelectedItemPosition() - 1);

            month.set(Calendar.YEAR, Integer.parseInt(YEAr[year.getSelectedItemPosition()]));
            title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
            lay.setVisibility(View.VISIBLE);
            String url = Apis.BaseUrl + "mobileappv2/getLeaveDetailsOfEmployee/format/json";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("dbname", Db_name));
            params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("emp_id", emp_id));
            // The spinner position is sent as the month number, 1 to 12, because the placeholder
            // holds index 0.
            params.add(new BasicNameValuePair("month", month_textView.getSelectedItemPosition() + ""));
            params.add(new BasicNameValuePair("year", YEAr[year.getSelectedItemPosition()]));
            asyncCalls = new AsyncCalls(params, url, this, this, ResponseCodes.CALCULATE_LEAVE_DAYS);
            // On API 11 and later the task runs on the thread pool rather than the serial
            // executor; the result comes back through OnTaskComplete with the CALCULATE_LEAVE_DAYS
            // code.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                asyncCalls.execute();


        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Both spinners share this listener, so a change to either refetches the whole month.
        setdataToView();
    }

    @Override
    public void OnTaskComplete(String response, int type) {
        Log.d("resAtte", "" + response);
        {
            // The literal string "Error" from the call layer shows an alert; any other text is
            // treated as a JSON array of day records.
            if (response.equalsIgnoreCase("Error")) {
                DataBaseHelper.open_alert_dialog(AttendanceReport.this, response, "");

            } else {
                try {
                    JSONArray respons = new JSONArray(response);

                    // Fresh collections replace the previous month's data. Two records with the
                    // same date leave only the later one in the map.
                    attendanceReports = new ArrayList<>();
                    tourToDos_date = new HashMap<>();
                    for (int i = 0; i < respons.length(); i++) {
                        JSONObject jsonObject = respons.getJSONObject(i);
                        // Every listed key is required: a missing key or wrong type throws, the
                        // catch below only logs it, and the grid keeps its earlier adapter.
                        Attendance_todo attendance_todo = new Attendance_todo(jsonObject.getString("date"), jsonObject.getString("status"), jsonObject.getString("start_working"), jsonObject.getString("end_working"), jsonObject.getInt("ent_id"), jsonObject.getString("ent_name"), jsonObject.getInt("is_public_holiday"), jsonObject.getString("holiday_name"), jsonObject.getInt("is_on_leave"), jsonObject.getString("leave_type"), jsonObject.getInt("is_approved_admin"), jsonObject.getInt("is_approved_supervisor"), jsonObject.getInt("is_denied"), jsonObject.getString("leave_status"),jsonObject.getInt("is_week_off"));
                        attendanceReports.add(attendance_todo);
                        Log.d("dateSet", jsonObject.getString("date"));
                        tourToDos_date.put(jsonObject.getString("date"), attendance_todo);
                    }
                    // The adapter gets the same Calendar that setdataToView positioned, so its
                    // month layout matches the keys in the map.
                    adapterCreateTour = new AdapterAttendanceReport(AttendanceReport.this, month);
                    Log.d("sizeOfarray", "" + tourToDos_date.size());
                    adapterCreateTour.setItems(tourToDos_date);
                    gridview_dates.setAdapter(adapterCreateTour);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // Both cancel calls run so the pending request stops and no result reaches this activity
        // after it is gone.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
