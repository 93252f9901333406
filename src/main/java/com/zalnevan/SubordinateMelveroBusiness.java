/*
 * Lets a supervisor choose a year, a month and either one subordinate or the "All Employee" entry,
 * then loads that month's weeks from the server and, for the chosen week, a list of firm business
 * amounts with a rounded total. The rows are shown in a RecyclerView, and flags in each response
 * decide whether the unlock, approve or submit buttons appear. Every request goes through
 * AsyncCalls and comes back to OnTaskComplete, which dispatches on the request code. The spinners,
 * the employees list, doctorBusinessTodos and the is_suh / is_suh_available flags are shared by
 * all handlers. The week spinner must be filled before a week can be picked, and picking a week
 * starts the business fetch.
 */
package com.zalnevan;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.DoctorBusinessAdapter;
import com.adapter.DoctorBusinessTodo;
import com.adapter.EnglishNumberToWords;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.utils.ResponseCodes;
import com.utils.Utils;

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
 * Each interface has a role: OnClickListener serves the submit and approve buttons,
 * ApiCallInterface receives every network reply, the query listener filters the visible rows, and
 * SetTotal lets DoctorBusinessAdapter ask for the total to be recomputed through Calculate.
 */
public class SubordinateMelveroBusiness extends Fragment implements View.OnClickListener, ApiCallInterface, androidx.appcompat.widget.SearchView.OnQueryTextListener, DoctorBusinessAdapter.SetTotal {

    /**
     * These values are read from "MyPrefs" in onCreate only when the "dbname" key exists;
     * otherwise the strings stay null and is_suh stays 0.
     */
    String empidd, userid, name, dbname, supervised_emp, division_id;
    DataBaseHelper baseHelperCommon;
    AsyncCalls asyncCalls;
    /**
     * is_suh comes from preferences, and the value 2 starts the territory check. The other two
     * flags are overwritten by every single-employee fetch response in parsedata.
     */
    int is_suh, is_employee_submit, is_suh_approved;
    Button submit;
    TextView total, status, norecord;
    Spinner month_textView, empspinner;
    /**
     * Labels have the form "<week> <range>". The token before the first space is what is sent to
     * the server as the week.
     */
    ArrayList<String> week_drop_down;
    /**
     * Returns a placeholder followed by one entry per year from 2016 up to the current year, so
     * position k (k >= 1) holds year 2015 + k. The current year is always the last entry.
     */
    public static String[] getYearArray() {
        ArrayList<String> arrayList = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        for(int start = 2016; start <= currentYear; start++){
            arrayList.add("" + start);
        }
        // The placeholder is inserted after the loop so it sits at index 0. Every spinner listener
        // treats position 0 as "nothing chosen".
        arrayList.add(0, "Select Year");
        String[] yearArray = new String[arrayList.size()];
        for(int i=0; i<arrayList.size(); i++){
            yearArray[i] = arrayList.get(i);

        }
        return yearArray;
    }
    /**
     * Filled in onCreateView from getYearArray before the year spinner's adapter is built.
     */
    private String[] YEAr;
    /**
     * The index of each name equals its month number ("March" is at 3), because the selected
     * position itself is sent as the month.
     */
    private String[] month_list = new String[]{
            "Select Month",
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"};
    RecyclerView mRecyclerView;
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;
    DoctorBusinessAdapter doctorBusinessAdapter;
    Spinner week;
    Button approve;
    LinearLayout weeklay, emplay;
    SearchView searchView;
    private ArrayList<Employee> employees;
    /**
     * is_suh_available is set only by parseSUHCheckResponse. isDash comes from the host activity's
     * intent, and isEditable is set to false for every row built from a response.
     */
    boolean is_suh_available, isDash, isEditable;
    HashMap<String,Float> melvero_hash=new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        baseHelperCommon = new DataBaseHelper(getActivity());
        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        if (sharedPref.contains("dbname")) {
            empidd = sharedPref.getString("empID", null);
            userid = sharedPref.getString("userId", "");
            name = sharedPref.getString("username", "");
            dbname = sharedPref.getString("dbname", "");
            supervised_emp = sharedPref.getString("supervised_emp", "");
            division_id = sharedPref.getString("division_id", "");
            is_suh = sharedPref.getInt("is_suh", 0);
        }
        // The check runs asynchronously, so is_suh_available stays false until its reply arrives.
        // A fetch parsed before then does not hide the buttons.
        if (is_suh == 2) {
            callApiToCheckSUHforZone();
        }
        // These are the extras of the host activity's intent, not the fragment's own arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("isDash")) {
                isDash = bundle.getBoolean("isDash");

            }
        }
    }

    /**
     * Asks the server whether this employee's territory has an SUH. When offline it returns
     * silently, which leaves is_suh_available false.
     */
    private void callApiToCheckSUHforZone() {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            return;
        }
        String url = LoginActivity.BaseUrl + "sfachanges/issuhinterritory/format/json";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("emp_id", empidd));
        list.add(new BasicNameValuePair("dbname", dbname));
        list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        Log.d("suhCheckRes", list.toString());
        // The reply reaches OnTaskComplete tagged with this request code.
        asyncCalls = new AsyncCalls(list, url, getActivity(), this, ResponseCodes.SUHCHECK);
        // executeOnExecutor exists from API 11. The thread pool lets this request run alongside
        // other AsyncTasks instead of waiting in a serial queue.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_main_layout, container, false);
        YEAr = getYearArray();
        year = view.findViewById(R.id.year);
        month_textView = view.findViewById(R.id.month);
        empspinner = view.findViewById(R.id.empspinner);
        norecord = view.findViewById(R.id.norecord);
        week = view.findViewById(R.id.week);
        submit = view.findViewById(R.id.submit);
        total = view.findViewById(R.id.total);
        weeklay = view.findViewById(R.id.weeklay);
        emplay = view.findViewById(R.id.emplay);
        // The week and employee rows are forced visible, because this screen always needs both
        // selections.
        weeklay.setVisibility(View.VISIBLE);
        emplay.setVisibility(View.VISIBLE);
        approve = view.findViewById(R.id.approve);
        status = view.findViewById(R.id.status);
        submit.setOnClickListener(this);
        approve.setOnClickListener(this);
        submit.setVisibility(View.GONE);
        approve.setVisibility(View.GONE);
        mRecyclerView = view.findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, month_list);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        month_textView.setAdapter(spinnerArrayAdapter);

        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, YEAr);
        spinnerArrayAdapter1.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(spinnerArrayAdapter1);

        // preselect the current year
        try {
            // The current year is always present, since getYearArray runs up to it. If anything
            // fails, the catch leaves the placeholder selected.
            Calendar c = Calendar.getInstance();
            int currYear = c.get(Calendar.YEAR);
            year.setSelection(spinnerArrayAdapter1.getPosition(currYear + ""));
        } catch (Exception e) {

        }
        submit.setOnClickListener(this);
        // Employee drop down
        employees = new ArrayList<>();
        // The first employee returned is relabelled "Employee" so position 0 acts as the
        // placeholder. A synthetic "All Employee" entry with id "-1" is put at position 1, and
        // that id switches fetch and submit into cumulative mode.
        employees = baseHelperCommon.emp_data(supervised_emp, division_id, true);
        if (employees != null) {
            employees.get(0).setMR_name("Employee");
            Employee employee = new Employee("All Employee", "-1", -1, 0, "");
            employees.add(1, employee);
        }

        // All three selection listeners share one guard: weeks are requested only when year, month
        // and employee are all past their placeholders, so whichever of the three is set last
        // triggers GetWeeksForMonth.
        month_textView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0 && empspinner.getSelectedItemPosition() != 0) {
                    GetWeeksForMonth();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0 && empspinner.getSelectedItemPosition() != 0) {
                    GetWeeksForMonth();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Every week selection starts the business fetch for that week with the current year,
        // month and employee.
        week.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                callApiFetch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (employees != null) {
            Log.d("emplList", employees.size() + "");
        }
        ArrayAdapter<Employee> emp = new ArrayAdapter<>
                (getActivity(), R.layout.spinner_item, employees);
        emp.setDropDownViewResource(R.layout.spinner_item);
        empspinner.setAdapter(emp);
        empspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0 && empspinner.getSelectedItemPosition() != 0) {
                    GetWeeksForMonth();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    /**
     * Assigned in onCreateView and read by every request builder for the "year" parameter.
     */
    Spinner year;

    /**
     * Parses the single-employee reply. Each result row supplies amount, melvero_id, firm_name and
     * city, and the top level supplies is_emp_submit and is_suh_approved. Amounts are summed into
     * total_f; for example "100.5", null and "20" give 120.5. Later checks override earlier ones:
     * approval beats the submit state, and an SUH territory hides both buttons. Any exception
     * abandons the parse and shows its message in a dialog.
     */
    private void parsedata(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            is_suh_approved = jsonObject.getInt("is_suh_approved");
            is_employee_submit = jsonObject.getInt("is_emp_submit");
            doctorBusinessTodos = new ArrayList<DoctorBusinessTodo>();
            float total_f = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String business_qtr = jsonObject1.getString("amount");
                // getString turns a JSON null into the text "null", which this check also
                // catches, so such an amount counts as 0.
                if (business_qtr == null || business_qtr.equalsIgnoreCase("") || business_qtr.equalsIgnoreCase("null")) {
                    business_qtr = "0";
                }
                // A non-numeric amount throws NumberFormatException here, which drops the whole
                // reply into the outer catch.
                total_f = total_f + Float.parseFloat(business_qtr);
                isEditable = false;
                DoctorBusinessTodo completedTodos = new DoctorBusinessTodo(jsonObject1.getString("melvero_id"), jsonObject1.getString("firm_name"), Float.parseFloat(business_qtr), "", jsonObject1.getString("city"), isEditable
                        , 0, "");
                doctorBusinessTodos.add(completedTodos);
            }
            // The list was created just above, so only its emptiness decides between the row list
            // and the "no record" view.
            if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
                total.setText(round(total_f, 2) + "");
                // The adapter receives the total TextView, and this fragment as its SetTotal
                // callback, so it can trigger Calculate.
                doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, getActivity(), total, false);
                doctorBusinessAdapter.setInterface(this);
                mRecyclerView.setAdapter(doctorBusinessAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                norecord.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                norecord.setVisibility(View.VISIBLE);
                submit.setVisibility(View.GONE);
            }
            // is_emp_submit 1 means the employee has submitted: the submit button is relabelled
            // UNLOCK and shown with approve. -1 means not yet submitted and 0 means unlocked; both
            // hide the buttons and show a status line instead.
            if (is_employee_submit == 1) {
                submit.setText("UNLOCK");
                submit.setVisibility(View.VISIBLE);
                approve.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);

            }
            if (is_employee_submit == -1) {
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText("Melvero business for year month and week selected is not submitted yet.");
            }
            if (is_employee_submit == 0) {
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText("Melvero business for year month and week selected is unlocked.");
            }
            // Runs after the submit checks, so an approved week always ends with both buttons
            // hidden whatever is_emp_submit said.
            if (is_suh_approved == 1) {
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText("APPROVED");
                status.setText("Melvero business for year month and week selected is approved.");
            }
            // When the user has is_suh 2 and the territory check found an SUH, neither action is
            // offered.
            if (is_suh == 2 && is_suh_available) {
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DataBaseHelper.open_alert_dialog(getActivity(), "", e.getLocalizedMessage());
        }
    }

    /**
     * Builds the week list from the local week_master table instead of the server. The month
     * position is zero-padded to match the stored text, e.g. 3 becomes "03" and 11 stays "11".
     * Each of the columns week1 to week5 that is not "NA" adds a "WeekN <value>" label. The cursor
     * and database are closed before the spinner is rebuilt, and an empty result shows an alert
     * and calls resetVal.
     */
    private void callDataBaseForWeeks() {
        int month_of_year = month_textView.getSelectedItemPosition();
        String month_of_year_s;
        // get month as 01,02,03
        if (month_of_year < 10) {
            month_of_year_s = "0" + month_of_year;
        } else {
            month_of_year_s = month_of_year + "";
        }
        // get weeks of the selected month from the local table
        week_drop_down = new ArrayList<>();
        DataBaseHelper senDatabaseHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase sqLiteDatabase = senDatabaseHelper.getWritableDatabase();
        String fetchBoolean = "SELECT * FROM week_master WHERE" + " " + "year" + "=" + "'" + year.getSelectedItem().toString()
                + "'" + " " + "AND" + " " + "month"
                + "=" + "'" + month_of_year_s + "'";
        Log.d("fetchWeekQuery", "" + fetchBoolean);
        Cursor cursor = sqLiteDatabase.rawQuery(fetchBoolean, null);
        if (cursor.moveToFirst()) {
            do {
                if (!cursor.getString(cursor.getColumnIndex("week1")).equalsIgnoreCase("NA"))
                    week_drop_down.add("Week1 " + cursor.getString(cursor.getColumnIndex("week1")));
                if (!cursor.getString(cursor.getColumnIndex("week2")).equalsIgnoreCase("NA"))
                    week_drop_down.add("Week2 " + cursor.getString(cursor.getColumnIndex("week2")));
                if (!cursor.getString(cursor.getColumnIndex("week3")).equalsIgnoreCase("NA"))
                    week_drop_down.add("Week3 " + cursor.getString(cursor.getColumnIndex("week3")));
                if (!cursor.getString(cursor.getColumnIndex("week4")).equalsIgnoreCase("NA"))
                    week_drop_down.add("Week4 " + cursor.getString(cursor.getColumnIndex("week4")));
                if (!cursor.getString(cursor.getColumnIndex("week5")).equalsIgnoreCase("NA"))
                    week_drop_down.add("Week5 " + cursor.getString(cursor.getColumnIndex("week5")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        if (week_drop_down != null && week_drop_down.size() > 0) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, week_drop_down);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            week.setAdapter(spinnerArrayAdapter);
        } else {
            week_drop_down = new ArrayList<>();
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, week_drop_down);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            week.setAdapter(spinnerArrayAdapter);
            DataBaseHelper.open_alert_dialog(getActivity(), "", "No week defined for month selected");
            resetVal();
        }
    }

    /**
     * Empties the cached rows and hash, shows the "no record" view and hides submit, so nothing
     * from a previous selection stays actionable.
     */
    void resetVal() {
        if (melvero_hash != null) {
            melvero_hash.clear();
        }
        if (doctorBusinessTodos != null) {
            doctorBusinessTodos.clear();
        }
        mRecyclerView.setVisibility(View.GONE);
        norecord.setVisibility(View.VISIBLE);
        submit.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.approve) {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage("Are you sure you want to approve the business of selected employee for the month,year and week selected?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        callUnlockApprove(1, "");
                    }
                });
                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } catch (Exception e) {

            }
        } else if (vid == R.id.submit) {
            // An empty total, as left by callApiFetch before its reply arrives, is treated as "0"
            // so the word conversion always gets a number.
            String total_e = total.getText().toString();
            if (total_e == null || total_e.equalsIgnoreCase("")) {
                total_e = "0";
            }
            String amt = EnglishNumberToWords.convertToIndianCurrency(total_e);
            // The synthetic "All Employee" entry is recognised by its id "-1".
            boolean isAllemployee = employees.get(empspinner.getSelectedItemPosition()).getMr_emp_id().equalsIgnoreCase("-1") ? true : false;
            try {
                if (isAllemployee) {
                    // only for all employee
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("");
                    alertDialogBuilder.setMessage("Total business for week is Rupees " +
                            total_e + "" + "\n(" + amt + ")\n\n" + "Are you sure you want to submit the business for the month,year and week selected?");
                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            callApiSuhSubmit();
                        }
                    });
                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    // Shows the reason dialog. Once a non-empty reason is entered, unlockBusiness
                    // shows this message for a final YES or NO before the unlock request is sent
                    // with the reason.
                    getReasonForUnlock("Total business for week is Rupees " +
                            total_e + "" + "\n(" + amt + ")\n\n" + "Are you sure you want to unlock the business of selected employee for the week,month,year selected?");
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("");
                    alertDialogBuilder.setMessage("Total business for month is Rupees " +
                            total_e + "" + "\n(" + amt + ")\n\n" + "Are you sure you want to unlock the business of selected employee for the month,year selected?");
                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            callUnlockApprove(0, "");
                        }
                    });
                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a full-width dialog for the unlock reason. OK with empty text shows a toast and keeps
     * the dialog open; otherwise the dialog closes and the trimmed text is passed on.
     */
    private void getReasonForUnlock(String message) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_othernotes_feedback);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView hardtext = (TextView) dialog.findViewById(R.id.hardtext);
        EditText othernotes = (EditText) dialog.findViewById(R.id.othernotes);
        hardtext.setText("Please specify reason to unlock");
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        ok.setOnClickListener(v -> {
            if (othernotes.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter reason to unlock", Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                unlockBusiness(othernotes.getText().toString().trim(), message);
            }

        });
    }

    /**
     * Final confirmation for an unlock. YES calls callUnlockApprove with status 0 and the given
     * reason.
     */
    private void unlockBusiness(String unlockkingReason, String message) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    callUnlockApprove(0, unlockkingReason);
                }
            });
            alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Handles the unlock and approve replies. On "success" it shows a non-cancelable dialog. On
     * OK, the dialog stores eligibility data when present, then either restarts the dashboard,
     * when the screen was opened from it, or steps back. Any other msg is shown as is, and
     * unparsable JSON shows a generic error.
     */
    private void parsedata_unu(String result) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject(result);
            if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage(jsonObject.getString("msg"));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        try {
                            // redirect_to is read without its own has() check. If it is absent,
                            // getInt throws and the inner catch skips both the preference update
                            // and the navigation branch.
                            if (jsonObject.has("is_eligible") && jsonObject.has("is_eligible_msg")) {
                                int status = jsonObject.getInt("is_eligible");
                                int flag = jsonObject.getInt("redirect_to");
                                String msg = jsonObject.getString("is_eligible_msg");
                                Utils.updateSharepref(getActivity(), status, msg, flag);
                            }
                            if (isDash) {
                                Intent intent = new Intent(getActivity(), MainActivityDrawer.class);
                                // NEW_TASK with CLEAR_TASK finishes the activities already in the
                                // task, so the drawer activity becomes the root.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                getActivity().onBackPressed();
                            }
                        } catch (Exception e) {
                        }
                        getActivity().onBackPressed();
                    }
                });
                alertDialogBuilder.show();
            } else {
                DataBaseHelper.open_alert_dialog(getActivity(), "", jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
        }
    }

    /**
     * Builds week labels from the server as week plus a space plus date_range, so a week "Week2"
     * gives "Week2 <range>", and "Week2" is what later requests send. An empty list shows an alert
     * and calls resetVal. A JSONException is only logged, after week_drop_down has already been
     * reset.
     */
    private void pasreWeek(String s) {
        try {
            week_drop_down = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                week_drop_down.add(jsonObject1.getString("week") + " " + jsonObject1.getString("date_range"));
            }
            if (week_drop_down != null && week_drop_down.size() > 0) {
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, week_drop_down);
                spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                week.setAdapter(spinnerArrayAdapter);
            } else {
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, week_drop_down);
                spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                week.setAdapter(spinnerArrayAdapter);
                DataBaseHelper.open_alert_dialog(getActivity(), "", "No week defined for month selected");
                resetVal();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnTaskComplete(String result, int resID) {
        Log.d("responseMelvero", result + "");
        switch (resID) {
            case 62:
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(result);
                    // The comparison ignores case. Any other msg is shown to the user, and a
                    // missing msg key throws into the generic error dialog.
                    if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("");
                        alertDialogBuilder.setMessage("Data successfully inserted");

                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                getActivity().onBackPressed();
                            }
                        });
                        alertDialogBuilder.show();
                    } else {
                        DataBaseHelper.open_alert_dialog(getActivity(), "", jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
                }
                break;
            case 63:
                parsedata(result);
                break;
            case 68:
                parsedata_unu(result);
                break;
            case 69:
                parsedata_unu(result);
                break;
            case 70:
                parsedata_cum(result);
                break;
            case 71:
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("");
                        alertDialogBuilder.setMessage("Data successfully inserted");
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                getActivity().onBackPressed();
                            }
                        });
                        alertDialogBuilder.show();
                    } else {
                        DataBaseHelper.open_alert_dialog(getActivity(), "", jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
                }
                break;
            case 72:
                parseSUHCheckResponse(result);
                break;
            case 73:
                pasreWeek(result);
                break;
        }
    }

    /**
     * Parses the cumulative "All Employee" reply. is_suh_submit starts at -1, becomes 0 on
     * "success", and is then overwritten by each row, so the last row's value wins. A successful
     * reply with no rows keeps 0: the "no record" view and a dialog with msg appear, and the
     * SUBMIT button is still shown. Exceptions are only logged.
     */
    private void parsedata_cum(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            float total_f = 0;
            int is_suh_submit = -1;

            String result_s = jsonObject.getString("msg");
            doctorBusinessTodos = new ArrayList<DoctorBusinessTodo>();
            if (result_s.equalsIgnoreCase("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                is_suh_submit = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String business_qtr = jsonObject1.getString("amount");
                    if (business_qtr == null || business_qtr.equalsIgnoreCase("") || business_qtr.equalsIgnoreCase("null")) {
                        business_qtr = "0";
                    }
                    total_f = total_f + Float.parseFloat(business_qtr);
                    is_suh_submit = jsonObject1.getInt("is_suh_submit");
                    isEditable = false;
                    DoctorBusinessTodo completedTodos = new DoctorBusinessTodo(jsonObject1.getString("melvero_id"), jsonObject1.getString("firm_name"), Float.parseFloat(business_qtr), "", jsonObject1.getString("city"), isEditable
                            , 0, "");
                    // melvero_type is optional and, when present, is stored as the row's
                    // speciality.
                    if (jsonObject1.has("melvero_type")) {
                        completedTodos.setSpeciality(jsonObject1.getString("melvero_type"));
                    }
                    doctorBusinessTodos.add(completedTodos);
                }
            } else {
                is_suh_submit = -1;
            }
            if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
                total.setText(round(total_f, 2) + "");
                doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, getActivity(), total, false);
                doctorBusinessAdapter.setInterface(this);
                mRecyclerView.setAdapter(doctorBusinessAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                norecord.setVisibility(View.GONE);
                Log.d("jsobject1", is_suh_submit + "");
            } else {
                mRecyclerView.setVisibility(View.GONE);
                norecord.setVisibility(View.VISIBLE);
                DataBaseHelper.open_alert_dialog(getActivity(), "", result_s);
            }
            // 1 means already submitted, so only a status line shows. 0 restores the SUBMIT label
            // and shows it. -1 (a failed msg) shows the server message.
            if (is_suh_submit == 1) {
                submit.setText("SUBMIT");
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText("Melvero business for the month and year is already submitted.");
            } else if (is_suh_submit == 0) {
                submit.setText("SUBMIT");
                submit.setVisibility(View.VISIBLE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.GONE);
            } else if (is_suh_submit == -1) {
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                if (jsonObject.has("msg")) {
                    status.setText("" + jsonObject.getString("msg"));
                }
            }
            // This only hides submit; approve is already hidden in every branch above.
            if (is_suh == 2 && is_suh_available) {
                submit.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Clears the total so a stale figure is not shown while loading. The "All Employee" entry uses
     * the cumulative endpoint and code with the logged-in employee's id; any other entry uses the
     * single-employee endpoint with that employee's id. The month is sent as the plain position,
     * e.g. "3" for March, and is_senior is always "1".
     */
    private void callApiFetch() {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
            return;
        }
        total.setText("");
        String week_txt = week.getSelectedItem().toString().split(" ")[0];
        String url = LoginActivity.BaseUrl + "sfachanges/fetchstockistbusiness/format/json";
        int key = ResponseCodes.FETCH_D_BUSINESS;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        boolean is_allemployee = employees.get(empspinner.getSelectedItemPosition()).getMr_emp_id().equalsIgnoreCase("-1") ? true : false;
        if (is_allemployee) {
            url = LoginActivity.BaseUrl + "sfachanges/fetchstockistbusinessreportdatamobile/format/json";
            key = ResponseCodes.FETCH_CUMULATIVE;
            list.add(new BasicNameValuePair("emp_id", empidd));
        } else {
            list.add(new BasicNameValuePair("emp_id", employees.get(empspinner.getSelectedItemPosition()).getMr_emp_id()));
        }
        list.add(new BasicNameValuePair("dbname", dbname));
        list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        list.add(new BasicNameValuePair("week_type", week_txt));
        list.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        list.add(new BasicNameValuePair("division_id", division_id));
        list.add(new BasicNameValuePair("is_senior", "1"));
        int month_of_year = month_textView.getSelectedItemPosition();
        list.add(new BasicNameValuePair("month", month_of_year + ""));
        Log.d("f_b_monthStck", url + ",," + list.toString());
        asyncCalls = new AsyncCalls(list, url, getActivity(), this, key);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    /* 0 for unlock and 1 for approve */
    private void callUnlockApprove(int status, String unlockReason) {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
            return;
        }
        String url = LoginActivity.BaseUrl + "sfachanges/updateunlockapprovestockistbusiness/format/json";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("dbname", dbname));
        list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        list.add(new BasicNameValuePair("updated_by", empidd));
        list.add(new BasicNameValuePair("emp_id", employees.get(empspinner.getSelectedItemPosition()).getMr_emp_id()));
        list.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        // Only the first token of the week label is sent, e.g. "Week2" from "Week2 <range>".
        String week_txt = week.getSelectedItem().toString().split(" ")[0];
        list.add(new BasicNameValuePair("week", week_txt));
        int month_of_year = month_textView.getSelectedItemPosition();
        list.add(new BasicNameValuePair("month", month_of_year + ""));
        // The request code follows the mode, so OnTaskComplete receives either the approve or the
        // unlock code. Only an unlock carries a reason.
        int res_code = status == 1 ? ResponseCodes.APPROVE : ResponseCodes.UNLOCK;
        if (status == 1) {
            list.add(new BasicNameValuePair("mode", "APPROVED"));
        } else {
            list.add(new BasicNameValuePair("mode", "UNLOCK"));
            list.add(new BasicNameValuePair("unlock_reason", unlockReason));
        }
        Log.d("unlockApprove", list.toString());
        asyncCalls = new AsyncCalls(list, url, getActivity(), this, res_code);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    /**
     * Rounds half-up to the given number of places. Because new BigDecimal(double) keeps the exact
     * binary value, 2.675 (stored as 2.67499999...) rounds to 2.67, not 2.68. Negative places
     * throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Submits the cumulative week as the logged-in employee, with division, year, month position
     * and week token.
     */
    private void callApiSuhSubmit() {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
            return;
        }
        String url = LoginActivity.BaseUrl + "sfachanges/suhsubmitstockistbusiness/format/json";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("dbname", dbname));
        list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        list.add(new BasicNameValuePair("emp_id", empidd));
        list.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        list.add(new BasicNameValuePair("division_id", division_id));
        String week_txt = week.getSelectedItem().toString().split(" ")[0];
        list.add(new BasicNameValuePair("week_type", week_txt));
        int month_of_year = month_textView.getSelectedItemPosition();
        list.add(new BasicNameValuePair("month", month_of_year + ""));
        Log.d("submitSuh", list.toString());
        asyncCalls = new AsyncCalls(list, url, getActivity(), this, ResponseCodes.SUH_SUBMIT_BUSINESS);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    /**
     * is_suh_available becomes true only for suh_available 1. A parse failure leaves the earlier
     * value, which is false unless a previous check set it. The flag affects only replies parsed
     * afterwards, not buttons already on screen.
     */
    private void parseSUHCheckResponse(String result) {
        try {
            Log.d("suhCheckRes", result);
            JSONObject jsonObject = new JSONObject(result);
            int suh_available = jsonObject.getInt("suh_available");
            if (suh_available == 1)
                is_suh_available = true;
            else is_suh_available = false;
        } catch (Exception e) {

        }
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
     * When online, requests the weeks for the selected year and month, and the reply is routed to
     * pasreWeek. When offline, it shows a non-cancelable dialog: RETRY re-runs this method and so
     * re-checks the connection, and NO leaves the screen.
     */
    void GetWeeksForMonth() {
        if (ConnectionDetector.checkNetworkStatus(getActivity())) {
            int month_of_year = month_textView.getSelectedItemPosition();
            String month_of_year_s;
            // get month as 01,02,03
            if (month_of_year < 10) {
                // Single-digit months get a leading zero, e.g. 4 becomes "04", while 10 to 12 stay
                // as they are.
                month_of_year_s = "0" + month_of_year;
            } else {
                month_of_year_s = month_of_year + "";
            }
            String yeat_s = year.getSelectedItem().toString();
            String url = LoginActivity.BaseUrl + "sfareport/fetchWeeksByMonth/format/json";
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("dbname", dbname));
            list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            list.add(new BasicNameValuePair("emp_id", empidd));
            list.add(new BasicNameValuePair("month", month_of_year_s));
            list.add(new BasicNameValuePair("year", yeat_s));
            list.add(new BasicNameValuePair("month", month_of_year + ""));
            Log.d("f_b_month", list.toString());
            asyncCalls = new AsyncCalls(list, url, getActivity(), this, ResponseCodes.FETCH_WEEKS);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                asyncCalls.execute();
            }
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setMessage(getString(R.string.internet_connection_error));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("RETRY", (dialog, id) -> {
                dialog.cancel();
                GetWeeksForMonth();
            });
            alertDialogBuilder.setNegativeButton("NO", (dialog, which) -> {
                dialog.cancel();
                getActivity().onBackPressed();
            });
            alertDialogBuilder.show();
        }
    }

    /**
     * Called only because setHasOptionsMenu(true) is set in onCreate. It hooks the search view to
     * this fragment so that typing filters the rows.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Place an action bar item for searching.
        inflater.inflate(R.menu.search, menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (androidx.appcompat.widget.SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(requireActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }


    @Override
    public boolean onQueryTextChange(String s) {
        if (doctorBusinessTodos == null || doctorBusinessAdapter == null) {
            return false;
        }
        filter(s);
        return true;
    }

    /**
     * Keeps rows whose client name contains the text, ignoring case with the default locale; empty
     * text matches every row. The full list is never modified, so clearing the query restores all
     * rows.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<DoctorBusinessTodo> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (DoctorBusinessTodo s : doctorBusinessTodos) {
            //if the existing elements contains the search input
            if (s.getClient_name().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        if (filterdNames.isEmpty()) {
            doctorBusinessAdapter.filterList(filterdNames);
        } else {
            doctorBusinessAdapter.filterList(filterdNames);
        }
    }

    @Override
    public void Calculate() {
        float oveall_amt = 0;
        for (int i = 0; i < doctorBusinessTodos.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("client_id", doctorBusinessTodos.get(i).getClient_id());
                float business_amt = doctorBusinessTodos.get(i).getBusiness_amount();
                if (business_amt == -1) {
                    business_amt = 0;
                }
                oveall_amt += business_amt;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("calaculate", oveall_amt + "");
        total.setText(round(oveall_amt, 2) + "");
    }
}
