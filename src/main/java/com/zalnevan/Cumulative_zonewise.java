/*
 * Shows, for a chosen zone, month, year and set of weeks, each selected employee's business amount
 * per week with a row total and a server-supplied grand total. onCreate reads the login
 * preferences and builds the zone spinner. Picking a zone loads employees from the local database,
 * and confirming employees in the popup starts the week request. Its response, routed through
 * OnTaskComplete to pasreWeek, fills the week popup, and confirming weeks calls callApiFetch,
 * whose response parsedata turns into rows. Selections travel between steps as view tags
 * (comma-separated employee ids on empspinner, week codes on week), and asyncCalls always holds
 * the most recent request so onDestroy can cancel it.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.Businessadapter;
import com.adapter.WeekPOJO;
import com.adapter.WeekPoJoAdapter;
import com.adapter.ZoneToDo;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both network responses through OnTaskComplete, since every AsyncCalls here is built
 * with this activity as its callback.
 */
public class Cumulative_zonewise extends AppCompatActivity implements ApiCallInterface {

    /**
     * Year spinner entries from getYearArray, where index 0 is the "Select Year" placeholder the
     * listeners test for.
     */
    private String[] YEAr;
    AsyncCalls asyncCalls;
    DataBaseHelper baseHelperCommon;
    String dbname, empidd;
    HashMap<String, Float> melvero_hash = new HashMap<>();
    /**
     * The raw result objects of the last business response, one per employee row, read by
     * addViewDynamically.
     */
    ArrayList<JSONObject> doctorBusinessTodos;
    /**
     * Options for the week popup, replaced on every pasreWeek; the popup's submit reads each
     * object's isSelected flag.
     */
    ArrayList<WeekPOJO> weekPOJOS = new ArrayList<>();
    String division_id, name;
    LinearLayout weeklay, zonelay, emplay;
    /**
     * Apart from their text, empspinner's tag holds the chosen employee ids and week's tag holds
     * the chosen week codes; both tags are read back when the business request is built.
     */
    TextView week, empspinner, status, total_overall;
    Spinner zonespinner;
    TextView norecord;
    LinearLayout mainDy;
    /**
     * Reset to zero and summed from every row's week amounts on each render; the on-screen grand
     * total comes from the server's "total" instead.
     */
    double overall_total;
    Spinner year, month_textView;
    private ArrayList<Employee> employees;
    /**
     * Position in this list equals the calendar month number, so the selected position is sent
     * directly as the month and position 0 means nothing chosen.
     */
    private String[] month_list = {"Select Month",
            "January", "February", "March", "April",
            "May", "June", "July", "August", "September",
            "October", "November", "December"};
    String userid;
    /**
     * zones_name and zone_ids are comma-separated lists paired by index, read from preferences in
     * onCreate.
     */
    String zones_name, zone_ids, supervised_emp;
    private ArrayList<ZoneToDo> zone_array = new ArrayList<>();
    int is_suh;
    boolean isEditable;

    /**
     * Builds the year choices from 2016 up to the current year, inclusive. With an end year two
     * past the start, the array holds four entries: the placeholder and three years. If the device
     * year is before 2016, only the placeholder remains.
     */
    public static String[] getYearArray() {
        ArrayList<String> years = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        int i = 2016;
        int endYear = cal.get(Calendar.YEAR);
        while (i <= endYear) {
            years.add(i + "");
            i++;
        }
        // Inserted after the loop so the placeholder lands at index 0, which the spinner listeners
        // treat as "no year chosen".
        years.add(0, "Select Year");
        String[] years2 = new String[years.size()];
        for (int i2 = 0; i2 < years.size(); i2++) {
            years2[i2] = years.get(i2);
        }
        return years2;
    }

    /**
     * Puts the signed-in user name and the screen heading into the custom toolbar and enables the
     * up arrow; tablets get a larger heading size from resources.
     */
    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = toolbar.findViewById(R.id.txt);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String name = prefs.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, name);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
        if (isTablet) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Melvero Business(Zone Wise)");
        } else {
            txt.setText("Melvero Business(Zone Wise)");
        }
        // Clears the default activity title so only the custom heading text shows in the toolbar.
        setTitle("");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseHelperCommon = new DataBaseHelper(this);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Preferences are read only when "dbname" exists. Otherwise these fields stay null and the
        // zone list stays the empty list set at declaration.
        if (prefs.contains("dbname")) {
            empidd = prefs.getString("empID", null);
            userid = prefs.getString("userId", "");
            name = prefs.getString("username", "");
            dbname = prefs.getString("dbname", "");
            supervised_emp = prefs.getString("supervised_emp", "");
            division_id = prefs.getString("division_id", "");
            zones_name = prefs.getString("zones_name", "");
            zone_ids = prefs.getString("Zone", "");
            is_suh = prefs.getInt("is_suh", 0);
            // Runs before setContentView because it needs only the preference strings, and the
            // zone adapter built further down reads zone_array.
            addDataToZoneList();
        }
        setContentView(R.layout.zone_wise_cumu_layout);
        setSupport();

        YEAr = getYearArray();
        year = findViewById(R.id.year);
        month_textView = findViewById(R.id.month);
        empspinner = findViewById(R.id.empspinner);
        zonespinner = findViewById(R.id.zonespinner);
        norecord = findViewById(R.id.norecord);
        week = findViewById(R.id.week);
        mainDy = findViewById(R.id.mainDy);
        total_overall = findViewById(R.id.total);
        weeklay = findViewById(R.id.weeklay);
        zonelay = findViewById(R.id.zonelay);
        emplay = findViewById(R.id.emplay);

        weeklay.setVisibility(View.VISIBLE);
        emplay.setVisibility(View.VISIBLE);
        zonelay.setVisibility(View.VISIBLE);
        mainDy.setVisibility(View.VISIBLE);

        status = findViewById(R.id.status);

        ArrayAdapter<String> month_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, month_list);
        month_adapter.setDropDownViewResource(R.layout.spinner_item);
        month_textView.setAdapter(month_adapter);

        ArrayAdapter<String> year_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, YEAr);
        year_adapter.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(year_adapter);

        // Preselects the current year in the spinner; any failure is swallowed so the screen still
        // opens with the placeholder.
        try {
            Calendar calendar = Calendar.getInstance();
            int curdate = calendar.get(Calendar.YEAR);
            int srt_ind = year_adapter.getPosition(curdate + "");
            year.setSelection(srt_ind);
        } catch (Exception e) {
        }

        month_textView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Month and year changes fetch weeks only once a year, a month and some employee
                // text are all present. Picking month or year before employees therefore does
                // nothing until the employee popup's submit, which calls GetWeeksForMonth itself.
                if (year.getSelectedItemPosition() != 0 &&
                        month_textView.getSelectedItemPosition() != 0 && !empspinner.getText().toString().equalsIgnoreCase(""))
                    GetWeeksForMonth();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (year.getSelectedItemPosition() != 0 &&
                        month_textView.getSelectedItemPosition() != 0 && !empspinner.getText().toString().equalsIgnoreCase(""))
                    GetWeeksForMonth();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The week popup opens only after pasreWeek has filled at least one week option.
        week.setOnClickListener(view -> {
            if (weekPOJOS != null && weekPOJOS.size() > 0)
                openPopUp(weekPOJOS, week);
        });
        // The employee popup opens only after a zone selection has loaded employees from the
        // database.
        empspinner.setOnClickListener(view -> {
            if (employees != null && employees.size() > 0)
                OpenPopUpEmployee();
        });

        if (employees != null) {
            Log.d("emplList", "" + employees.size());
        }

        // zone_array is built only when the "dbname" preference exists; without it the adapter
        // gets an empty list.
        ArrayAdapter<ZoneToDo> zoneAdap = new ArrayAdapter<ZoneToDo>(this, R.layout.spinner_item, zone_array);
        zoneAdap.setDropDownViewResource(R.layout.spinner_item);
        zonespinner.setAdapter(zoneAdap);
        // A Spinner also reports its initial selection, so employees for "All Zones" (id 0) load
        // as soon as the screen is laid out.
        zonespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing text and tag forces a fresh employee pick after a zone change.
                // callApiFetch stops while the tag is null, and the month and year listeners need
                // non-empty text.
                if (empspinner.getTag() != null) {
                    empspinner.setText(null);
                    empspinner.setTag(null);
                }
                getEmpbyzone((zone_array.get(position)).getZone_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads the employees of one zone from the local database, scoped to the supervised ids plus
     * the user's own id and to the division. For supervised_emp "12,15" and empidd "9", the id
     * list passed is "12,15,9". The zone id is 0 when "All Zones" is chosen.
     */
    private void getEmpbyzone(int zoneid) {
        Log.d("zoneid", "" + zoneid);
        String divisions;
        employees = new ArrayList<>();

        divisions = division_id;
        employees = baseHelperCommon.emp_data_zone(supervised_emp + "," + empidd, divisions, zoneid);
        // A synthetic "All Employee" entry with id "-1" is put first; when the query returns null,
        // employees stays null and the popup cannot open.
        if (employees != null) {
            Employee employee = new Employee("All Employee", "-1", -1, 0, false);
            employees.add(0, employee);
        }
    }

    /**
     * Pairs each zone name with the id at the same index, after an "All Zones" entry with id 0.
     * For zones_name "North,South" and Zone "3,7" the list becomes All Zones(0), North(3),
     * South(7). Both lists must have the same length and every id must be an integer, or parseInt
     * or the index throws.
     */
    private void addDataToZoneList() {
        zone_array = new ArrayList<>();
        ZoneToDo zonedfault = new ZoneToDo("All Zones", 0);
        zone_array.add(zonedfault);
        String[] zones = zones_name.split(",");
        String[] zoneids = zone_ids.split(",");

        for (int i = 0; i < zones.length; i++) {
            ZoneToDo zone = new ZoneToDo(zones[i], Integer.parseInt(zoneids[i]));
            zone_array.add(zone);
        }
    }

    /**
     * Expects an object with a "results" array and a "total" value. Any missing key or malformed
     * JSON lands in the catch, which shows the exception message in an alert. An empty results
     * array shows the no-record view.
     */
    private void parsedata(String data) {
        try {
            // Old rows are removed first so a new response replaces the display instead of
            // appending to it.
            if (mainDy != null)
                mainDy.removeAllViews();
            JSONObject allData = new JSONObject(data);
            JSONArray results = allData.getJSONArray("results");
            doctorBusinessTodos = new ArrayList<>();
            // Read before the loop, so a response without "total" fails the whole parse even when
            // results exist.
            String totalValue = allData.getString("total");
            for (int i = 0; i < results.length(); i++) {
                JSONObject object = results.getJSONObject(i);
                doctorBusinessTodos.add(object);
            }

            if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
                addViewDynamically(totalValue);
                mainDy.setVisibility(View.VISIBLE);
                norecord.setVisibility(View.GONE);
            } else {
                mainDy.setVisibility(View.GONE);
                norecord.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataBaseHelper.open_alert_dialog(this, "", e.getLocalizedMessage());
        }
    }

    /**
     * Builds one row per employee object, adding an inner view for each of the keys Week1 to Week5
     * that is present and summing their amounts. For example, Week1 amount 1200.5 and Week3 amount
     * "300" give 1500.5, because org.json's getDouble also parses numeric strings. A week whose
     * amount is missing or not numeric still gets its inner view but adds nothing to the total.
     */
    private void addViewDynamically(String totalValue) {
        overall_total = 0;
        for (int i = 0; i < doctorBusinessTodos.size(); i++) {
            JSONObject jsonData = doctorBusinessTodos.get(i);
            Log.d("jsonData", "" + jsonData.toString());
            View view = getLayoutInflater().inflate(R.layout.zone_wise_stck_row_layout, null);
            TextView empname = view.findViewById(R.id.empname);
            TextView total = view.findViewById(R.id.total);
            LinearLayout weekdy = view.findViewById(R.id.week_dy);
            try {
                empname.setText(jsonData.getString("empname"));
                double total_weekval = 0;
                if (jsonData.has("Week1")) {
                    weekdy.addView(getViewInner(jsonData, "Week1"));
                    try {
                        total_weekval = total_weekval + jsonData.getJSONObject("Week1").getDouble("amount");
                    } catch (Exception err) {

                    }
                }
                if (jsonData.has("Week2")) {
                    weekdy.addView(getViewInner(jsonData, "Week2"));
                    try {
                        total_weekval = total_weekval + jsonData.getJSONObject("Week2").getDouble("amount");
                    } catch (Exception err) {
    
                    }
                }
                if (jsonData.has("Week3")) {
                    weekdy.addView(getViewInner(jsonData, "Week3"));
                    try {
                        total_weekval = total_weekval + jsonData.getJSONObject("Week3").getDouble("amount");
                    } catch (Exception err) {
    
                    }
                }
                if (jsonData.has("Week4")) {
                    weekdy.addView(getViewInner(jsonData, "Week4"));
                    try {
                        total_weekval = total_weekval + jsonData.getJSONObject("Week4").getDouble("amount");
                    } catch (Exception err) {
    
                    }
                }
                if (jsonData.has("Week5")) {
                    weekdy.addView(getViewInner(jsonData, "Week5"));
                    try {
                        total_weekval = total_weekval + jsonData.getJSONObject("Week5").getDouble("amount");
                    } catch (Exception err) {
    
                    }
                }
                // The row total is rounded to two places with round below before display.
                total.setText("Total - " + getResources().getString(R.string.Rs) + round(total_weekval, 2));
                overall_total = overall_total + total_weekval;
                // Every row writes the same server total into the shared label, so the value shown
                // matches the response even when row sums differ.
                total_overall.setText("" + totalValue);
                mainDy.addView(view);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Fills one week cell from the week's nested object. The text is set in order, so if "status"
     * is missing the cell keeps its name and amount and only the status stays empty.
     */
    private View getViewInner(JSONObject jsonData, String week) {
        View viewin = getLayoutInflater().inflate(R.layout.zone_wise_inner_layout, null);
        try {
            TextView weekname = viewin.findViewById(R.id.weekname);
            TextView amount = viewin.findViewById(R.id.amount);
            TextView status = viewin.findViewById(R.id.status);

            weekname.setText("" + week);
            amount.setText(getResources().getString(R.string.Rs) + jsonData.getJSONObject(week).getString("amount"));
            status.setText(jsonData.getJSONObject(week).getString("status"));
        } catch (Exception err) {

        }
        return viewin;
    }

    private void callDataBaseForWeeks() {
        int monthpos = month_textView.getSelectedItemPosition();
        String month = "";
        if (monthpos < 10) {
            month = "0" + monthpos;
        } else
            month = "" + monthpos;
        weekPOJOS = new ArrayList<>();
        DataBaseHelper baseHelper = new DataBaseHelper(this);
        SQLiteDatabase database = baseHelper.getWritableDatabase();
        String query = "SELECT * FROM week_master WHERE year='" + year.getSelectedItem().toString() + "' AND " +
                "month='" + month + "'";
        Log.d("fetchWeekQuery", "" + query);
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                if (!(cursor.getString(cursor.getColumnIndex("week1"))).equalsIgnoreCase("NA")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week1 " + cursor.getString(cursor.getColumnIndex("week1")), "Week1", false, "W1");
                    weekPOJOS.add(weekPOJO);
                }
                if (!(cursor.getString(cursor.getColumnIndex("week2"))).equalsIgnoreCase("NA")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week2 " + cursor.getString(cursor.getColumnIndex("week2")), "Week2", false, "W2");
                    weekPOJOS.add(weekPOJO);
                }
                if (!(cursor.getString(cursor.getColumnIndex("week3"))).equalsIgnoreCase("NA")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week3 " + cursor.getString(cursor.getColumnIndex("week3")), "Week3", false, "W3");
                    weekPOJOS.add(weekPOJO);
                }
                if (!(cursor.getString(cursor.getColumnIndex("week4"))).equalsIgnoreCase("NA")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week4 " + cursor.getString(cursor.getColumnIndex("week4")), "Week4", false, "W4");
                    weekPOJOS.add(weekPOJO);
                }
                if (!(cursor.getString(cursor.getColumnIndex("week5"))).equalsIgnoreCase("NA")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week5 " + cursor.getString(cursor.getColumnIndex("week5")), "Week5", false, "W5");
                    weekPOJOS.add(weekPOJO);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        if (weekPOJOS != null && weekPOJOS.size() > 0) {
            if (!week.getText().toString().equalsIgnoreCase(""))
                callApiFetch();
        } else
            resetVal();
    }

    /**
     * Clears the loaded data and shows the no-record view. Emptying the week text also stops
     * pasreWeek from refetching business until weeks are picked again.
     */
    void resetVal() {
        if (melvero_hash != null)
            melvero_hash.clear();
        if (doctorBusinessTodos != null)
            doctorBusinessTodos.clear();
        mainDy.setVisibility(View.GONE);
        norecord.setVisibility(View.VISIBLE);
        week.setText("");
    }

    private void parsedata_unu(String data) {
        try {
            JSONObject allData = new JSONObject(data);
            if (allData.getString("msg").equalsIgnoreCase("success")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("");
                builder.setMessage(allData.getString("msg"));
                builder.setCancelable(false);
                builder.setPositiveButton("OK", (dialog, which) -> {
                    dialog.cancel();
                    onBackPressed();
                });
                AlertDialog dialogerr = builder.create();
                dialogerr.show();
            } else {
                DataBaseHelper.open_alert_dialog(this, "", allData.getString("msg"));
            }
        } catch (Exception err) {
            DataBaseHelper.open_alert_dialog(this, "", "Something went wrong,please try again");
        }
    }

    @Override
    public void OnTaskComplete(String data, int ResponseCode) {
        Log.d("responseMelvero", "" + data);
        switch (ResponseCode) {
            case 63:
                parsedata(data);
                break;
            case 73:
                pasreWeek(data);
                break;
        }
    }

    /**
     * Requests the business totals for the chosen employees, weeks, month and year. It returns
     * early when offline or when no employee tag exists. The week tag must already be set, because
     * it is read with toString.
     */
    private void callApiFetch() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
            return;
        }
        if (empspinner.getTag() == null) {
            Toast.makeText(this, "Please select at least one employee", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clears the previous grand total so a stale value is not shown while the new request
        // runs.
        total_overall.setText("");
        String week_type = week.getTag().toString();
        String URL = LoginActivity.BaseUrl + "sfachanges/fetchstockistbusinessweektotals/format/json";
        int ResponseCode = ResponseCodes.FETCH_D_BUSINESS;
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // "-1" is the tag of the synthetic "All Employee" row, so the request then lists every
        // real employee of the zone instead. The fetch stops above until an employee has been
        // picked through OpenPopUpEmployee.
        if (empspinner.getTag().toString().equalsIgnoreCase("-1")) {
            StringBuilder stringBuilder = new StringBuilder();
            // With the "-1" tag, the ids of every real employee in the current list are joined. A
            // list of All(-1), 12 and 15 gives "12,15".
            for (Employee e : employees) {
                String zuid = e.getMr_emp_id();
                if (!zuid.equalsIgnoreCase("-1")) {
                    if (stringBuilder.length() > 0)
                        stringBuilder.append(",");
                    stringBuilder.append(zuid);
                }
            }
            parameters.add(new BasicNameValuePair("emp_id", stringBuilder.toString()));
        } else
            parameters.add(new BasicNameValuePair("emp_id", empspinner.getTag().toString()));
        parameters.add(new BasicNameValuePair("dbname", dbname));
        parameters.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        parameters.add(new BasicNameValuePair("week_type", week_type));
        parameters.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        parameters.add(new BasicNameValuePair("division_id", division_id));
        int monthpos = month_textView.getSelectedItemPosition();
        // The month is sent unpadded here, so March goes as "3".
        parameters.add(new BasicNameValuePair("month", monthpos + ""));
        Log.d("f_b_monthStck", URL + ",," + parameters.toString());
        // Overwrites the field so onDestroy cancels this newest request; the earlier request
        // object is no longer referenced.
        asyncCalls = new AsyncCalls(parameters, URL, this, this, ResponseCode);
        // From Honeycomb on, AsyncTask runs tasks one at a time by default, so the thread pool
        // executor is named to let this request run alongside others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            asyncCalls.execute();
    }

    /**
     * Rounds half up to the given number of places. new BigDecimal(double) keeps the exact binary
     * value, so round(2.345, 2) returns 2.34, because the stored double is slightly below 2.345.
     * Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Reset each time the employee popup opens and set during submit when the "All Employee" entry
     * is ticked.
     */
    boolean isAllEmployeeSelected = false;

    /**
     * Shows the zone's employees in a dialog list. Submit collects the names and ids of every
     * entry flagged selected, stores them as the text and tag of empspinner, and starts the week
     * request.
     */
    private void OpenPopUpEmployee() {
        if (employees == null || employees.size() == 0)
            return;
        isAllEmployeeSelected = false;
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_spinner_main);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ListView cardList = dialog.findViewById(R.id.cardList);
        Businessadapter adapter = new Businessadapter(this, 0, employees);
        cardList.setAdapter(adapter);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button submit = dialog.findViewById(R.id.submit);
        cancel.setOnClickListener(view -> dialog.dismiss());
        submit.setOnClickListener(view -> {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder idbuilder = new StringBuilder();
            for (Employee employee : employees) {
                if (employee.isSelected()) {
                    if (employee.getMr_emp_id().equalsIgnoreCase("-1"))
                        isAllEmployeeSelected = true;
                    // Commas go only between real employees, and the "-1" entry is never added.
                    // Ticking All, 12 and 15 gives the tag "12,15" with the text replaced by
                    // "ALL". Ticking only "All Employee" leaves both builders empty, so the toast
                    // appears and nothing is stored.
                    if (stringBuilder.length() > 0 && !employee.getMr_emp_id().equalsIgnoreCase("-1")) {
                        stringBuilder.append(",");
                        idbuilder.append(",");
                    }
                    if (!employee.getMr_emp_id().equalsIgnoreCase("-1")) {
                        stringBuilder.append(employee.getMR_name());
                        idbuilder.append(employee.getMr_emp_id());
                    }
                }
            }
            if (stringBuilder.length() > 0) {
                dialog.dismiss();
                empspinner.setText(stringBuilder.toString());
                empspinner.setTag(idbuilder.toString());
                if (isAllEmployeeSelected) {
                    empspinner.setText("ALL");
                }
                // Starts the week lookup directly; it returns without a request while the month
                // placeholder is selected.
                GetWeeksForMonth();
            } else
                Toast.makeText(this, "Please select at least one employee", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Lists the current week options in a dialog. Submit joins the display labels into the week
     * text and the values into the week tag, in list order, then requests the business totals.
     * Nothing is stored when no week is ticked.
     */
    private void openPopUp(final ArrayList<WeekPOJO> arrayList, TextView textview) {
        if (arrayList == null || arrayList.size() == 0)
            return;
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_spinner_main);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ListView cardList = dialog.findViewById(R.id.cardList);
        WeekPoJoAdapter adapter = new WeekPoJoAdapter(this, 0, weekPOJOS);
        cardList.setAdapter(adapter);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button submit = dialog.findViewById(R.id.submit);
        cancel.setOnClickListener(view -> dialog.dismiss());
        submit.setOnClickListener(view -> {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder idbuilder = new StringBuilder();
            for (WeekPOJO pojo : weekPOJOS) {
                if (pojo.isSelected()) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                        idbuilder.append(",");
                    }
                    stringBuilder.append(pojo.getValShow());
                    idbuilder.append(pojo.getValue());
                }
            }
            if (stringBuilder.length() > 0) {
                dialog.dismiss();
                week.setText(stringBuilder.toString());
                week.setTag(idbuilder.toString());
                callApiFetch();
            } else
                Toast.makeText(this, "Please select at least one week", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }

    /**
     * Asks the server for the week ranges of the chosen month and year. When offline, a
     * non-cancelable dialog offers RETRY, which calls this method again, or NO, which leaves the
     * screen. The response comes back with code 73 and is parsed by pasreWeek.
     */
    void GetWeeksForMonth() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage(getString(R.string.internet_connection_error));
            builder.setCancelable(false);
            builder.setPositiveButton("RETRY", (dialog, which) -> {
                dialog.cancel();
                GetWeeksForMonth();
            });
            builder.setNegativeButton("NO", (dialog, which) -> {
                dialog.cancel();
                onBackPressed();
            });
            AlertDialog dialogerr = builder.create();
            dialogerr.show();
            return;
        }
        int monthpos = month_textView.getSelectedItemPosition();
        String month = "";
        // Pads the month to two digits, so March becomes "03" and December stays "12".
        if (monthpos < 10) {
            month = "0" + monthpos;
        } else
            month = "" + monthpos;
        // Position 0 is the "Select Month" placeholder, which pads to "00", so no request is made.
        if (month.equalsIgnoreCase("00"))
            return;
        String year_data = "";
        year_data = year.getSelectedItem().toString();
        String URL = LoginActivity.BaseUrl + "sfareport/fetchWeeksByMonth/format/json";
        int ResponseCode = ResponseCodes.FETCH_WEEKS;
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("dbname", dbname));
        parameters.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        // Weeks are requested with the signed-in user's id, not the employees picked in the popup.
        parameters.add(new BasicNameValuePair("emp_id", empidd));
        parameters.add(new BasicNameValuePair("month", month));
        parameters.add(new BasicNameValuePair("year", year_data));
        parameters.add(new BasicNameValuePair("month", monthpos + ""));
        Log.d("f_b_monthNew", parameters.toString());
        asyncCalls = new AsyncCalls(parameters, URL, this, this, ResponseCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            asyncCalls.execute();
    }

    /**
     * Rebuilds the week options from each result whose "week" value matches week1 to week5,
     * ignoring case; any other value adds nothing. The list is replaced at the start, so earlier
     * selections are dropped. On a JSONException only the stack trace is printed and the list
     * keeps whatever parsed before the error.
     */
    private void pasreWeek(String data) {
        try {
            weekPOJOS = new ArrayList<>();
            JSONObject allData = new JSONObject(data);
            JSONArray results = allData.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject object = results.getJSONObject(i);
                if (object.getString("week").equalsIgnoreCase("week1")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week1 " + object.getString("date_range"), "Week1", false, "W1");
                    weekPOJOS.add(weekPOJO);
                }
                if (object.getString("week").equalsIgnoreCase("week2")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week2 " + object.getString("date_range"), "Week2", false, "W2");
                    weekPOJOS.add(weekPOJO);
                }
                if (object.getString("week").equalsIgnoreCase("week3")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week3 " + object.getString("date_range"), "Week3", false, "W3");
                    weekPOJOS.add(weekPOJO);
                }
                if (object.getString("week").equalsIgnoreCase("week4")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week4 " + object.getString("date_range"), "Week4", false, "W4");
                    weekPOJOS.add(weekPOJO);
                }
                if (object.getString("week").equalsIgnoreCase("week5")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week5 " + object.getString("date_range"), "Week5", false, "W5");
                    weekPOJOS.add(weekPOJO);
                }
            }
            // If weeks were already chosen before, the business request is repeated at once with
            // the existing week tag. When no option exists, the view is reset.
            if (weekPOJOS != null && weekPOJOS.size() > 0) {
                if (!week.getText().toString().equalsIgnoreCase(""))
                    callApiFetch();
            } else
                resetVal();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
