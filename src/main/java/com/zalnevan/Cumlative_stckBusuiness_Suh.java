/*
 * Shows stockist business amounts for chosen weeks of a month, for the employees of a chosen zone.
 * Picking a zone loads its employees from the local database. Confirming employees in a popup
 * stores their comma-joined ids in the empspinner tag and requests the month's weeks, which
 * pasreWeek turns into weekPOJOS. Confirming weeks stores their codes in the week tag and calls
 * callApiFetch. That call sends employee ids, week codes, month and year. Replies come back
 * through OnTaskComplete, which picks a parser by request id to fill the RecyclerView and total;
 * asyncCalls holds the latest request, cancelled in onDestroy.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.Businessadapter;
import com.adapter.DoctorBusinessAdapter;
import com.adapter.DoctorBusinessTodo;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as both the context and the ApiCallInterface argument of each AsyncCalls it creates, so
 * OnTaskComplete is where replies enter.
 */
public class Cumlative_stckBusuiness_Suh extends AppCompatActivity implements ApiCallInterface {

    HashMap<String, Float> melvero_hash = new HashMap<>();
    /**
     * Weeks offered in the week popup, rebuilt by pasreWeek and callDataBaseForWeeks; each
     * WeekPOJO carries its own selection flag, which is read when the popup is confirmed.
     */
    ArrayList<WeekPOJO> weekPOJOS = new ArrayList<>();
    RecyclerView mRecyclerView;
    /**
     * Rows shown in the list; each parser replaces it with a new list and resetVal empties it.
     */
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;
    /**
     * Holds only the most recent request, because each new call overwrites it, so onDestroy can
     * cancel just that one.
     */
    AsyncCalls asyncCalls;
    /**
     * Year choices from getYearArray, with the placeholder first, so position 0 means no year
     * chosen.
     */
    private String[] YEAr;
    /**
     * Position equals the month number because the placeholder sits at 0: position 3 is March.
     * Requests pad this position or send it as it is.
     */
    private String[] month_list = {"Select Month", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Employees of the selected zone, with an "All Employee" entry (id "-1") at index 0; null
     * until a zone is selected, or when the database helper returns null.
     */
    private ArrayList<Employee> employees;
    DataBaseHelper baseHelperCommon;
    String empidd, userid, name, dbname;
    /**
     * empspinner is a TextView used as a picker: its text shows the chosen names and its tag holds
     * the comma-joined employee ids. week works the same way and keeps the chosen week codes in
     * its tag.
     */
    TextView empspinner, total, week, status, norecord;
    LinearLayout weeklay, zonelay, emplay;
    Spinner month_textView, year;
    /**
     * Once filled, index 0 is always "All Zones" with id 0; spinner positions index straight into
     * this list.
     */
    private ArrayList<ZoneToDo> zone_array = new ArrayList<>();
    Spinner zonespinner;
    /**
     * Set on confirm when the "All Employee" row was among the picks; it switches the displayed
     * text to ALL.
     */
    boolean isAllEmployeeSelected = false;
    String zone_ids;
    String zones_name;
    String division_id;
    String supervised_emp;
    /**
     * Set to false before each parsed row and passed to every DoctorBusinessTodo.
     */
    boolean isEditable;
    int is_suh;

    /**
     * Builds spinner choices from 2016 up to the current calendar year, with "Select Year"
     * inserted at index 0. When the current year is two past 2016, the array has four entries: the
     * placeholder and three years. The range ends at the current year, so onCreate can always find
     * it in the adapter.
     */
    public static String[] getYearArray() {
        ArrayList<String> years = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        for (int i = 2016; i <= year; i++) {
            years.add(i + "");
        }
        years.add(0, "Select Year");
        String[] arr = new String[years.size()];
        for (int i = 0; i < years.size(); i++)
            arr[i] = years.get(i);
        return arr;
    }

    /**
     * Puts the toolbar in place as the action bar with the "Melvero Business" caption and an up
     * arrow. Only the text size differs on tablets.
     */
    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);

        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String roleName = prefs.getString("username",null);
        // The saved "username" value is what the helper writes into the toolbar.
        DataBaseHelper.setDateNameToToolbar(toolbar, roleName);

        boolean tablet = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
        if (tablet) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));

            txt.setText("Melvero Business");
        } else
            txt.setText("Melvero Business");
        // Empties the default title so only the custom caption text shows.
        setTitle("");
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled; only the home (up) arrow does anything, and it acts
        // like Back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseHelperCommon = new DataBaseHelper(this);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            // Session fields and the zone list are filled only when a "dbname" preference exists.
            // Otherwise zone_array stays empty when the zone adapter is built further down.
            if (prefs.contains("dbname")) {
            empidd = prefs.getString("empID", null);
            userid = prefs.getString("userId", "");
            name = prefs.getString("username", "");
            dbname = prefs.getString("dbname", "");
            supervised_emp = prefs.getString("supervised_emp", "");
            division_id = prefs.getString("division_id", "");
            zones_name = prefs.getString("zones_name", "");
            zone_ids = prefs.getString("Zone", "");
            is_suh = prefs.getInt("is_suh",0);
            // Needs zones_name and zone_ids to be read first, since it splits both.
            addDataToZoneList();
        }

        setContentView(R.layout.cumalative_business_layout);
        setSupport();
        // Built before the year adapter below, because that adapter wraps this array.
        YEAr = getYearArray();
        year = (Spinner) findViewById(R.id.year);
        month_textView = (Spinner) findViewById(R.id.month);
        empspinner = (TextView) findViewById(R.id.empspinner);
        zonespinner = (Spinner) findViewById(R.id.zonespinner);
        norecord = (TextView) findViewById(R.id.norecord);

        week = (TextView) findViewById(R.id.week);
        total = (TextView) findViewById(R.id.total);
        weeklay = (LinearLayout) findViewById(R.id.weeklay);
        zonelay = (LinearLayout) findViewById(R.id.zonelay);
        emplay = (LinearLayout) findViewById(R.id.emplay);

        weeklay.setVisibility(View.VISIBLE);
        emplay.setVisibility(View.VISIBLE);
        zonelay.setVisibility(View.VISIBLE);

        status = (TextView) findViewById(R.id.status);

        mRecyclerView = (RecyclerView) findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, month_list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        month_textView.setAdapter(dataAdapter);
        final ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item, YEAr);
        dataAdapter1.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(dataAdapter1);
        // The loop body runs exactly once. It preselects the current year, and any exception
        // leaves the spinner on its first entry.
        while (true) {
            try {
                Calendar c = Calendar.getInstance();
                int year_current = c.get(Calendar.YEAR);
                year.setSelection(dataAdapter1.getPosition(year_current + ""));

            } catch (Exception err) {

            }
            break;
        }


        // Month and year changes reload weeks only when neither spinner is on its placeholder and
        // employees have been chosen (empspinner has text). Earlier changes wait for the employee
        // pick, which calls GetWeeksForMonth itself.
        month_textView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> adapter, View view, int pos, long id) {
                if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0 && !empspinner.getText().toString().equalsIgnoreCase(""))
                    GetWeeksForMonth();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        // Same condition as the month listener, so whichever of the two is set last triggers the
        // reload.
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> adapter, View view, int pos, long id) {
                if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0 && !empspinner.getText().toString().equalsIgnoreCase(""))
                    GetWeeksForMonth();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        // Does nothing until a weeks reply has filled weekPOJOS.
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekPOJOS != null && weekPOJOS.size() > 0)
                    openPopUp(weekPOJOS, week);

            }
        });

        // Does nothing until a zone selection has loaded employees.
        empspinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (employees != null && employees.size() > 0)
                    OpenPopUpEmployee();

            }
        });

        if (employees != null)
            Log.d("emplList", "" + employees.size());


        // The adapter wraps zone_array as built in onCreate; without a "dbname" preference the
        // list is empty and the spinner has nothing to select.
        ArrayAdapter<ZoneToDo> zonedataAdapter = new ArrayAdapter<ZoneToDo>(this, R.layout.spinner_item, zone_array);
        zonedataAdapter.setDropDownViewResource(R.layout.spinner_item);


        zonespinner.setAdapter(zonedataAdapter);


        // A Spinner reports its initial position once it is laid out, so the "All Zones" entry (id
        // 0) loads employees at start without a tap.
        zonespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Clears the earlier employee pick so ids from another zone are not sent with the
                // next fetch.
                if (empspinner.getTag() != null) {
                    empspinner.setText(null);
                    empspinner.setTag(null);
                }

                getEmpbyzone(zone_array.get(position).getZone_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Loads the zone's employees from the local database, passing the supervised ids with the
     * user's own id appended: supervised "12,15" and own "7" give "12,15,7". The "All Employee"
     * row with id "-1" goes first. If the helper returns null, employees stays null and the
     * employee picker will not open.
     */
    private void getEmpbyzone(int id) {
        Log.d("zoneid", id + "");

        employees = new ArrayList<>();
        employees = baseHelperCommon.emp_data_zone(supervised_emp + "," + empidd, division_id, id);
        if (employees != null) {
            Employee employee = new Employee("All Employee", "-1", -1, 0, false);
            employees.add(0, employee);
        }

    }

    /**
     * Pairs the comma-separated zone names and ids by index behind an "All Zones" entry with id 0:
     * names "North,South" with ids "4,9" give All Zones(0), North(4), South(9). Each id must parse
     * as an int, and there must be at least as many ids as names, or parseInt or the array index
     * throws out of onCreate. An empty name string still splits into one empty entry, so an empty
     * id string makes parseInt throw.
     */
    private void addDataToZoneList() {
        zone_array = new ArrayList<>();
        ZoneToDo single = new ZoneToDo("All Zones", 0);

        zone_array.add(single);
        String[] zoneSplit = zones_name.split(",");
        String[] zone_idSplit = zone_ids.split(",");

        for (int i = 0; i < zoneSplit.length; i++) {
            ZoneToDo single1 = new ZoneToDo(zoneSplit[i], Integer.parseInt(zone_idSplit[i]));
            zone_array.add(single1);
        }
    }

    /**
     * Parses a reply whose "results" rows become list rows and whose "total" string is shown as
     * sent, with no local summing. Blank amounts count as 0. A missing key or a bad number lands
     * in the catch, which shows the exception message in a dialog.
     */
    private void parsedata(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            doctorBusinessTodos = new ArrayList<DoctorBusinessTodo>();
            String total_ammount = jsonObject.getString("total");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String firm_name = jsonObject1.getString("firm_name");
                String melvero_id = jsonObject1.getString("melvero_id");
                String amount = jsonObject1.getString("amount");
                String city = jsonObject1.getString("city");

                if (amount == null || amount.equalsIgnoreCase(""))
                    amount = "0";

                isEditable = false;
                String speciality = "";
                if (jsonObject1.has("speciality"))
                    speciality = jsonObject1.getString("speciality");

                DoctorBusinessTodo single = new DoctorBusinessTodo(melvero_id, firm_name,
                        Float.parseFloat(amount), "", city, isEditable, 0,speciality);
                doctorBusinessTodos.add(single);

            }
            if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
                total.setText("" + total_ammount);

                // The total TextView goes to the adapter along with the rows.
                DoctorBusinessAdapter doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, Cumlative_stckBusuiness_Suh.this, total, false);
                mRecyclerView.setAdapter(doctorBusinessAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                norecord.setVisibility(View.GONE);

            } else {
                mRecyclerView.setVisibility(View.GONE);
                norecord.setVisibility(View.VISIBLE);
                // An empty results array shows this dialog in addition to the no-records text.
                DataBaseHelper.open_alert_dialog(Cumlative_stckBusuiness_Suh.this, "", "No records found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataBaseHelper.open_alert_dialog(Cumlative_stckBusuiness_Suh.this, "", e.getLocalizedMessage());
        }
    }

    /**
     * Builds the week list from the local week_master table instead of the server. The month
     * position is zero-padded to match the month column: position 3 becomes "03", and 11 stays
     * "11". Each column from week1 to week5 that is not "NA" adds one unselected WeekPOJO,
     * labelled with its week number and the column text, with code W1 to W5.
     */
    private void callDataBaseForWeeks() {
        int n = month_textView.getSelectedItemPosition();
        String inMonth = "";
        if (n < 10)
            inMonth = "0" + n;
        else
            inMonth = "" + n;
        weekPOJOS = new ArrayList<WeekPOJO>();

        String fetchWeek = "SELECT * FROM week_master WHERE year='" + year.getSelectedItem().toString() + "' AND month='" + inMonth + "'";

        SQLiteDatabase db = new DataBaseHelper(Cumlative_stckBusuiness_Suh.this).getWritableDatabase();
        Log.d("fetchWeekQuery", fetchWeek + "");
        Cursor c = db.rawQuery(fetchWeek, null);
        if (c.moveToFirst()) {
            do {

                if (!c.getString(c.getColumnIndex("week1")).equalsIgnoreCase("NA")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week1 " + c.getString(c.getColumnIndex("week1")), "Week1", false, "W1");
                    weekPOJOS.add(weekPOJO);
                }
                if (!c.getString(c.getColumnIndex("week2")).equalsIgnoreCase("NA")) {
                    WeekPOJO weekPOJO2 = new WeekPOJO("Week2 " + c.getString(c.getColumnIndex("week2")), "Week2", false, "W2");
                    weekPOJOS.add(weekPOJO2);
                }
                if (!c.getString(c.getColumnIndex("week3")).equalsIgnoreCase("NA")) {
                    WeekPOJO weekPOJO3 = new WeekPOJO("Week3 " + c.getString(c.getColumnIndex("week3")), "Week3", false, "W3");
                    weekPOJOS.add(weekPOJO3);
                }
                if (!c.getString(c.getColumnIndex("week4")).equalsIgnoreCase("NA")) {
                    WeekPOJO weekPOJO4 = new WeekPOJO("Week4 " + c.getString(c.getColumnIndex("week4")), "Week4", false, "W4");
                    weekPOJOS.add(weekPOJO4);
                }
                if (!c.getString(c.getColumnIndex("week5")).equalsIgnoreCase("NA")) {
                    WeekPOJO weekPOJO5 = new WeekPOJO("Week5 " + c.getString(c.getColumnIndex("week5")), "Week5", false, "W5");
                    weekPOJOS.add(weekPOJO5);
                }
            } while (c.moveToNext());
        }
        // Cursor and database are closed before the follow-up calls, which may start a network
        // request.
        c.close();
        db.close();
        // With no weeks, the list is emptied and the week text cleared. Otherwise, a week already
        // shown in the week text is fetched again for the new month.
        if (weekPOJOS == null || weekPOJOS.size() <= 0) {
            resetVal();
        } else {
            if (!week.getText().toString().equalsIgnoreCase("")) {
                callApiFetch();
            }
        }
    }

    /**
     * Empties the shown data and clears the week text, so a month or year with no weeks leaves
     * nothing selected on screen. The week tag is not cleared here.
     */
    void resetVal() {
        if (melvero_hash != null)
            melvero_hash.clear();
        if (doctorBusinessTodos != null)
            doctorBusinessTodos.clear();
        mRecyclerView.setVisibility(View.GONE);
        norecord.setVisibility(View.VISIBLE);
        week.setText("");
    }


    /**
     * Handles replies with a "msg" field. "success" shows that word in a non-cancelable dialog
     * whose OK closes the screen through onBackPressed. Any other msg appears in a plain dialog,
     * and an unparsable body shows a generic retry message.
     */
    private void parsedata_unu(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("msg")
                    .equalsIgnoreCase("success")) {

                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(Cumlative_stckBusuiness_Suh.this);
                alertDialogBuilder1.setTitle("");
                alertDialogBuilder1
                        .setMessage(jsonObject.getString("msg"))
                        .setCancelable(false).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                onBackPressed();

                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder1.create();
                alertDialog.show();

            } else {
                com.zenlavex.DataBaseHelper.open_alert_dialog(Cumlative_stckBusuiness_Suh.this, "", jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            com.zenlavex.DataBaseHelper.open_alert_dialog(Cumlative_stckBusuiness_Suh.this, "", "Something went wrong,please try again");
        }
    }


    /**
     * Routes each reply by request id. 62 and 71 get a success dialog, 63 goes to parsedata, 70 to
     * parsedata_cum, 68 and 69 to parsedata_unu, and 73 to pasreWeek; other ids are only logged.
     */
    @Override
    public void OnTaskComplete(String result, int requestId) {
        Log.d("responseMelvero", "" + result);
        // Unlike parsedata_unu, this dialog shows a fixed text and can be dismissed without OK, in
        // which case the screen stays open.
        if (requestId == 62 || requestId == 71) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("msg")
                        .equalsIgnoreCase("success")) {

                    AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(Cumlative_stckBusuiness_Suh.this);
                    alertDialogBuilder1.setTitle("");
                    alertDialogBuilder1
                            .setMessage("Data successfully inserted")

                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();

                                            onBackPressed();

                                        }
                                    });
                    AlertDialog alertDialog = alertDialogBuilder1.create();
                    alertDialog.show();


                } else {
                    DataBaseHelper.open_alert_dialog(Cumlative_stckBusuiness_Suh.this, "", jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                DataBaseHelper.open_alert_dialog(Cumlative_stckBusuiness_Suh.this, "", "Something went wrong,please try again");

            }
        } else if (requestId == 63) {
            parsedata(result);
        } else if (requestId == 70) {
            parsedata_cum(result);
        } else if (requestId == 68) {
            parsedata_unu(result);
        } else if (requestId == 69) {
            parsedata_unu(result);
        }else if (requestId == 73) {
            pasreWeek(result);
        }
    }

    /**
     * Parses a summary reply and sums the amounts locally instead of using a server total. is_sub
     * starts at -1 (reply not "success") and becomes 0 on success. Each row's is_suh_submit then
     * overwrites it, so the last row decides the status line.
     */
    private void parsedata_cum(String result) {
        try {
            int is_sub = -1;
            JSONObject jsonObject = new JSONObject(result);

            String msg = jsonObject.getString("msg");
            float total_sum = 0;
            doctorBusinessTodos = new ArrayList<DoctorBusinessTodo>();
            if (msg.equalsIgnoreCase("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                is_sub = 0;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String firm_name = jsonObject1.getString("firm_name");
                    String melvero_id = jsonObject1.getString("melvero_id");
                    String amount = jsonObject1.getString("amount");
                    String city = jsonObject1.getString("city");
                    // org.json's getString turns a JSON null into the text "null", so that text is
                    // also treated as 0.
                    if (amount == null || amount.equalsIgnoreCase("") || amount.equalsIgnoreCase("null")) {
                        amount = "0";
                    }
                    // Example: amounts "10.5", "" and "2.25" add up to 12.75, which is displayed
                    // as 12.75 after round.
                    total_sum += Float.parseFloat(amount);
                    is_sub = jsonObject1.getInt("is_suh_submit");

                    isEditable = false;
                    String speciality = "";
                    if (jsonObject1.has("speciality"))
                        speciality = jsonObject1.getString("speciality");

                    DoctorBusinessTodo single = new DoctorBusinessTodo(melvero_id, firm_name, Float.parseFloat(amount), "", city, isEditable, 0,speciality);
                    doctorBusinessTodos.add(single);

                }
            }
            if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
                total.setText("" + round(total_sum, 2));

                DoctorBusinessAdapter doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, Cumlative_stckBusuiness_Suh.this, total, false);
                mRecyclerView.setAdapter(doctorBusinessAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                norecord.setVisibility(View.GONE);
                Log.d("jsobject1", is_sub+"");

            } else {
                mRecyclerView.setVisibility(View.GONE);
                norecord.setVisibility(View.VISIBLE);
                // A success reply with an empty results array shows the msg text itself here, and
                // is_sub stays 0, so the status line is hidden.
                com.zenlavex.DataBaseHelper.open_alert_dialog(Cumlative_stckBusuiness_Suh.this, "", msg);
            }
            // 1 shows the fixed already-submitted notice, 0 hides the line, and -1 shows the
            // server's msg.
            if (is_sub == 1) {
                status.setVisibility(View.VISIBLE);
                status.setText("Melvero business for the month and year is already submitted.");
            } else if (is_sub == 0) {
                status.setVisibility(View.GONE);
            } else if(is_sub==-1) {
                status.setVisibility(View.VISIBLE);
                if(jsonObject.has("msg"))
                    status.setText("" + jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            // Parse errors are only printed, with no dialog.
            e.printStackTrace();
        }

    }

    /**
     * Requests business totals for the chosen employees and weeks. It stops with a message when
     * offline, or when the empspinner tag holds no employee ids. It relies on the week tag holding
     * week codes: openPopUp sets that tag before calling here, and the week-list builders call
     * here only when the week text is non-empty.
     */
    private void callApiFetch() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
            return;
        }
        if (empspinner.getTag() == null) {
            Toast.makeText(Cumlative_stckBusuiness_Suh.this, "Please select at least one employee", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clears the old total while the new reply is pending.
        total.setText("");
        String url = "";
        String str_week_type = week.getTag().toString();
        url = LoginActivity.BaseUrl +
                "sfachanges/fetchstockistbusinesstotalweek/format/json";

        int what = ResponseCodes.FETCH_D_BUSINESS;
        List getparams = new ArrayList<>();
        // A tag of "-1" expands to every real id in employees, skipping the "All Employee" row:
        // entries -1, 7 and 12 send "7,12".
        if (empspinner.getTag().toString().equalsIgnoreCase("-1")) {
            StringBuilder stringBuilder = new StringBuilder();

            for (Employee employee : employees) {
                String id = employee.getMr_emp_id();
                if (!id.equalsIgnoreCase("-1")) {
                    if (stringBuilder.length() > 0)
                        stringBuilder.append(",");
                    stringBuilder.append(id);
                }
            }
            getparams.add(new BasicNameValuePair("emp_id", stringBuilder.toString()));
        } else
            getparams.add(new BasicNameValuePair("emp_id", empspinner.getTag().toString()));

        getparams.add(new BasicNameValuePair("dbname", dbname));
        getparams.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        getparams.add(new BasicNameValuePair("week_type", str_week_type));
        getparams.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        getparams.add(new BasicNameValuePair("division_id", division_id));


        int n = month_textView.getSelectedItemPosition();
        // The month goes out unpadded here (3 for March), unlike the padded value GetWeeksForMonth
        // sends first.
        getparams.add(new BasicNameValuePair("month", n + ""));
        // the parameter list carries the API key, so only the URL is logged
        Log.d("f_b_monthStck", url);
        asyncCalls = new AsyncCalls(getparams, url, Cumlative_stckBusuiness_Suh.this,
                Cumlative_stckBusuiness_Suh.this, what);
        // On Honeycomb and later, the task runs on the thread pool, so it is not queued behind
        // other AsyncTasks on the serial default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    /**
     * Rounds half up after converting the double exactly to BigDecimal, so the binary value
     * decides ties: 1.125 is exact and gives 1.13. A negative place count throws
     * IllegalArgumentException.
     */
    public static double round(double value, int decimalPlace) {
        if (decimalPlace < 0)
            throw new IllegalArgumentException();

        return new BigDecimal(value).setScale(decimalPlace, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Shows the zone's employees in a checklist dialog; the selection flags live on the Employee
     * objects and are read back when submit is pressed.
     */
    private void OpenPopUpEmployee() {

        if (employees == null || employees.size() == 0)
            return;

        // Reset on each opening so the ALL label reflects only this confirm.
        isAllEmployeeSelected = false;

        final Dialog dialog;
        dialog = new Dialog(Cumlative_stckBusuiness_Suh.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_spinner_main);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ListView brandlist = (ListView) dialog.findViewById(R.id.cardList);
        Businessadapter brandlistAdapter = new Businessadapter(Cumlative_stckBusuiness_Suh.this, 0,
                employees);
        brandlist.setAdapter(brandlistAdapter);
        Button close = (Button) dialog.findViewById(R.id.cancel);
        Button save = (Button) dialog.findViewById(R.id.submit);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StringBuilder destName = new StringBuilder();
                StringBuilder destCode = new StringBuilder();
                // Builds names and ids from the ticked rows, never including the "-1" row itself,
                // and places commas only between real entries. Ticking All Employee plus employees
                // 7 and 12 sets tag "7,12" and text ALL. Ticking only All Employee leaves both
                // empty, and the toast shows instead.
                for (Employee item : employees) {
                    if (item.isSelected()) {
                        if (item.getMr_emp_id().equalsIgnoreCase("-1"))
                            isAllEmployeeSelected = true;
                        if (destName.length() > 0 && !item.getMr_emp_id().equalsIgnoreCase("-1")) {
                            destName.append(",");
                            destCode.append(",");
                        }
                        if (!item.getMr_emp_id().equalsIgnoreCase("-1")) {
                            destName.append(item.getMR_name());
                            destCode.append(item.getMr_emp_id());
                        }

                    }
                }
                if (destName.length() > 0) {
                    dialog.dismiss();
                    empspinner.setText(destName.toString());
                    empspinner.setTag(destCode.toString());
                    if (isAllEmployeeSelected)
                        empspinner.setText("ALL");

                    // Reloads the weeks; that reply then refetches totals if a week is already
                    // chosen.
                    GetWeeksForMonth();
                } else {
                    Toast.makeText(Cumlative_stckBusuiness_Suh.this, "Please select at least one employee", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Shows weekPOJOS in a checklist dialog. On submit, it writes the picked display values into
     * tv's text and their values into tv's tag, comma-joined in list order. The list shown is the
     * weekPOJOS field; the parameter is only checked for emptiness.
     */
    private void openPopUp(final ArrayList<WeekPOJO> budgetTypeWithProdcutId, final TextView tv) {

        if (budgetTypeWithProdcutId == null || budgetTypeWithProdcutId.size() == 0)
            return;

        final Dialog dialog;
        dialog = new Dialog(Cumlative_stckBusuiness_Suh.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_spinner_main);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ListView brandlist = (ListView) dialog.findViewById(R.id.cardList);
        WeekPoJoAdapter weekPoJoAdapter = new WeekPoJoAdapter(Cumlative_stckBusuiness_Suh.this, 0,
                weekPOJOS);
        brandlist.setAdapter(weekPoJoAdapter);
        Button close = (Button) dialog.findViewById(R.id.cancel);
        Button save = (Button) dialog.findViewById(R.id.submit);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder destName = new StringBuilder();
                StringBuilder destCode = new StringBuilder();
                for (WeekPOJO item : weekPOJOS) {
                    if (item.isSelected()) {
                        if (destName.length() > 0) {
                            destName.append(",");
                            destCode.append(",");
                        }
                        destName.append(item.getValShow());
                        destCode.append(item.getValue());
                    }
                }
                if (destName.length() > 0) {
                    dialog.dismiss();
                    tv.setText(destName.toString());
                    tv.setTag(destCode.toString());

                    // Fetches straight away, sending the new tag as week_type.
                    callApiFetch();
                } else {
                    Toast.makeText(Cumlative_stckBusuiness_Suh.this, "Please select at least one week", Toast.LENGTH_SHORT).show();
                }


            }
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
     * Asks the server for the weeks of the selected month and year. Offline, it shows a
     * non-cancelable dialog whose RETRY runs this method again and whose NO leaves the screen. The
     * month position is padded as elsewhere ("03"), and "00" means the placeholder is selected, so
     * nothing is sent.
     */
    void GetWeeksForMonth() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this);
            alertDialogBuilder1.setTitle("");
            alertDialogBuilder1
                    .setMessage(getString(R.string.internet_connection_error))
                    .setCancelable(false)
                    .setPositiveButton("RETRY",
                            (dialog, id) -> {
                                dialog.cancel();
                                GetWeeksForMonth();
                            })

                    .setNegativeButton("NO",
                            (dialog, id) -> {
                                dialog.cancel();
                                onBackPressed();

                            });
            AlertDialog alertDialog = alertDialogBuilder1.create();
            alertDialog.show();
            return;
        }
        int n = month_textView.getSelectedItemPosition();
        String inMonth = "";
        if (n < 10)
            inMonth = "0" + n;
        else
            inMonth = "" + n;

        Log.d("checkMonth", "" + inMonth);

        if (inMonth.equalsIgnoreCase("00")) {
            return;
        }
        String selected_year = year.getSelectedItem().toString();
        String url = LoginActivity.BaseUrl +
                "sfareport/fetchWeeksByMonth/format/json";

        int what = ResponseCodes.FETCH_WEEKS;

        List getparams = new ArrayList<>();


        getparams.add(new BasicNameValuePair("dbname", dbname));
        getparams.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        // Sends the logged-in user's own id, not the employees picked in the popup.
        getparams.add(new BasicNameValuePair("emp_id", empidd));
        getparams.add(new BasicNameValuePair("month", inMonth));
        getparams.add(new BasicNameValuePair("year", selected_year));
        // Adds month a second time, unpadded (3 after "03").
        getparams.add(new BasicNameValuePair("month", n + ""));
        // the parameter list carries the API key, so only month and year are logged
        Log.d("f_b_month", inMonth + "/" + selected_year);
        asyncCalls = new AsyncCalls(getparams, url, Cumlative_stckBusuiness_Suh.this,
                Cumlative_stckBusuiness_Suh.this, what);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    /**
     * Rebuilds weekPOJOS from the "results" array, matching each row's "week" value
     * case-insensitively against week1 to week5 and skipping anything else. The new WeekPOJO
     * objects start unselected. The week TextView keeps its previous text and tag, so a refetch
     * runs for the same week codes as before.
     */
    private void pasreWeek(String result) {
        try {
            weekPOJOS = new ArrayList<WeekPOJO>();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject_week = jsonArray.getJSONObject(i);
                if (jsonObject_week.getString("week").equalsIgnoreCase("week1")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week1 " + jsonObject_week.getString("date_range"), "Week1", false, "W1");
                    weekPOJOS.add(weekPOJO);
                }
                if (jsonObject_week.getString("week").equalsIgnoreCase("week2")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week2 " + jsonObject_week.getString("date_range"), "Week2", false, "W2");
                    weekPOJOS.add(weekPOJO);
                }
                if (jsonObject_week.getString("week").equalsIgnoreCase("week3")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week3 " + jsonObject_week.getString("date_range"), "Week3", false, "W3");
                    weekPOJOS.add(weekPOJO);
                }
                if (jsonObject_week.getString("week").equalsIgnoreCase("week4")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week4 " + jsonObject_week.getString("date_range"), "Week4", false, "W4");
                    weekPOJOS.add(weekPOJO);
                }
                if (jsonObject_week.getString("week").equalsIgnoreCase("week5")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week5 " + jsonObject_week.getString("date_range"), "Week5", false, "W5");
                    weekPOJOS.add(weekPOJO);
                }
            }
            // No matches clears the screen through resetVal. A JSON error leaves weekPOJOS empty
            // or partly filled and is only printed.
            if (weekPOJOS == null || weekPOJOS.size() <= 0) {
                resetVal();
            } else {
                if (!week.getText().toString().equalsIgnoreCase(""))
                    callApiFetch();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
