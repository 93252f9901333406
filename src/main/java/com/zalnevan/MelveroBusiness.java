/*
 * A fragment where an employee picks a year, month and week and then enters business amounts per
 * firm. Picking both a year and a month runs GetWeeksForMonth; its reply goes through
 * OnTaskComplete to pasreWeek, which fills the week spinner. Picking a week runs callApiFetch; its
 * reply goes to parsedata, which builds doctorBusinessTodos and melvero_hash and then calls
 * inflaview to show the rows and set the buttons from the server's submit and approval flags. The
 * adapter calls Calculate back to refresh the total. Draft and Submit confirm with a dialog, then
 * submitData posts every row.
 */
package com.zalnevan;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * The adapter edits the shared doctorBusinessTodos list in place, so this class reads its amounts
 * back in Calculate and submitData.
 */
public class MelveroBusiness extends Fragment implements View.OnClickListener, ApiCallInterface, SearchView.OnQueryTextListener, DoctorBusinessAdapter.SetTotal {
    SearchView searchView;
    Button submit, draft;
    Spinner year, month_textView;
    TextView norecord, total, status, unlock_reason;
    LinearLayout weeklay, layoutUnlock;
    private String[] year_list;
    String empidd, userid, dbname, division_id;
    /**
     * Both flags are set from the fetch reply in parsedata. inflaview reads them to choose button
     * and status visibility: -1, 0 and 1 for is_employee_submit, 1 for is_suh_approved.
     */
    int is_suh_approved, is_employee_submit;
    /**
     * The placeholder sits at index 0, so a selected position equals the month number: "March" is
     * position 3.
     */
    private String[] month_list = {"Select Month", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Holds the month's totals for other weeks from the last fetch. The Submit dialog reads it to
     * build its per-week summary.
     */
    JSONObject total_array;
    /**
     * Each label is a week name, a space, then its range. Later code splits on the first space to
     * get the name, such as "Week2", that is sent as week_type.
     */
    ArrayList<String> week_drop_down;
    Spinner week;
    RecyclerView mRecyclerView;
    /**
     * Maps each melvero_id to the amount taken in by parsedata after its division rule. It is
     * cleared on every parse and on resetVal.
     */
    HashMap<String, Float> melvero_hash = new HashMap<String, Float>();
    /**
     * isEditable is overwritten for each row inside the parse loop. isDash comes from the
     * activity's intent and decides where a successful submit navigates.
     */
    boolean isEditable, isDash = false;
    AsyncCalls asyncCalls;
    DoctorBusinessAdapter doctorBusinessAdapter;
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;

    /**
     * Lists every year from the loop's fixed start year up to the current calendar year, with a
     * "Select Year" placeholder put first. With three years in range the array has four entries,
     * and position 0 means nothing is chosen.
     */
    public static String[] getYearArray() {
        ArrayList<String> list = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        for (int i = 2016; i <= thisYear; i++) {
            list.add("" + i);
        }
        // Putting the placeholder at index 0 lets the spinner listeners treat position 0 as "no
        // year".
        list.add(0, "Select Year");
        String[] yearArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            yearArray[i] = list.get(i);
        }
        return yearArray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The employee id, database name and division are loaded only when the "dbname" key
        // exists. Otherwise they stay null, and those nulls are later sent as request parameters.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("dbname")) {
            empidd = sharedPreferences.getString("empID", null);
            dbname = sharedPreferences.getString("dbname", "");
            division_id = sharedPreferences.getString("division_id", "0");
        }
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null && extras.containsKey("isDash")) {
            isDash = extras.getBoolean("isDash");
        }
    }

    /**
     * Inflates the layout, fills the month and year spinners, and wires the listeners that drive
     * the fetch chain. The month starts on its placeholder, so nothing is fetched until the user
     * picks a month.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_main_layout, container, false);
        year_list = getYearArray();
        year = (Spinner) view.findViewById(R.id.year);
        month_textView = (Spinner) view.findViewById(R.id.month);
        norecord = (TextView) view.findViewById(R.id.norecord);
        week = (Spinner) view.findViewById(R.id.week);
        submit = (Button) view.findViewById(R.id.submit);
        draft = (Button) view.findViewById(R.id.draft);
        total = (TextView) view.findViewById(R.id.total);
        weeklay = (LinearLayout) view.findViewById(R.id.weeklay);
        layoutUnlock = (LinearLayout) view.findViewById(R.id.layoutUnlock);
        weeklay.setVisibility(View.VISIBLE);
        unlock_reason = (TextView) view.findViewById(R.id.unlock_reason);
        status = (TextView) view.findViewById(R.id.status);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, month_list);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        month_textView.setAdapter(adapter);

        ArrayAdapter<String> years_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, year_list);
        years_adap.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(years_adap);
        // getPosition returns -1 if the current year is not in the list. Any exception from
        // selecting it is swallowed, which leaves the default selection.
        try {
            Calendar cal = Calendar.getInstance();
            int year_get = cal.get(Calendar.YEAR);
            int spinnerPosition = years_adap.getPosition("" + year_get);
            year.setSelection(spinnerPosition);
        } catch (Exception ex) {

        }


        submit.setOnClickListener(this);
        draft.setOnClickListener(this);


        // The month and year listeners share one rule: fetch weeks only when neither spinner is on
        // its placeholder. Changing either one after both are set fetches again.
        month_textView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if ((year.getSelectedItemPosition() != 0) && (month_textView.getSelectedItemPosition() != 0)) {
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
                if ((year.getSelectedItemPosition() != 0) && (month_textView.getSelectedItemPosition() != 0)) {
                    GetWeeksForMonth();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Every week selection re-fetches that week's data, including the selection made when
        // pasreWeek installs a new week adapter.
        week.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                callApiFetch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    /**
     * Parses a fetch reply. It reads the submit and approval flags and the month totals, then
     * rebuilds the row list and hash from "results" and hands the running total to inflaview. Any
     * exception, such as a missing key or a non-numeric emp_id, is shown as an alert with the
     * exception message.
     */
    private void parsedata(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray mainArr = json.getJSONArray("results");
            is_suh_approved = json.getInt("is_suh_approved");
            is_employee_submit = json.getInt("is_emp_submit");
            total_array = json.getJSONObject("total_array");
            // The reason text is only replaced when the reply has a non-empty value. Otherwise the
            // label keeps whatever it showed before.
            if (json.has("unlock_reason") && json.getString("unlock_reason") != null && !json.getString("unlock_reason").isEmpty()) {
                unlock_reason.setText("" + json.getString("unlock_reason"));
            }
            melvero_hash.clear();
            if (doctorBusinessTodos == null) {
                doctorBusinessTodos = new ArrayList<>();
            } else {
                doctorBusinessTodos.clear();
            }
            float total = 0;
            for (int i = 0; i < mainArr.length(); i++) {
                JSONObject jsonObject = mainArr.getJSONObject(i);
                String str_amt = jsonObject.getString("amount");
                String emp_id = jsonObject.getString("emp_id");
                String divisionId = jsonObject.has("division_id") ? jsonObject.getString("division_id") : "0";
                // A missing or zero emp_id or division_id falls back to the logged-in employee's
                // own values, so such rows are treated as the user's own.
                if (emp_id == null || emp_id.equalsIgnoreCase("0") || emp_id.equalsIgnoreCase("") || emp_id.equalsIgnoreCase("null")) {
                    emp_id = empidd;
                }
                if (divisionId == null || divisionId.equalsIgnoreCase("0") || divisionId.equalsIgnoreCase("") || divisionId.equalsIgnoreCase("null")) {
                    divisionId = division_id;
                }
                if (str_amt == null || str_amt.equalsIgnoreCase("") || str_amt.equalsIgnoreCase("null")) {
                    str_amt = "0";
                }
                // amounts belonging to another division are counted as zero
                if (!(Float.parseFloat(str_amt) == 0 || divisionId.equalsIgnoreCase(division_id))) {
                    str_amt = "0";
                }
                total = total + Float.parseFloat(str_amt);
                melvero_hash.put(jsonObject.getString("melvero_id"), Float.parseFloat(str_amt));
                // A row is read-only once the week is submitted or approved. Otherwise the user's
                // own rows are editable, other employees' rows in the same division are read-only,
                // and rows from other divisions are editable.
                isEditable = (is_employee_submit == 1 || is_suh_approved == 1) ? false : emp_id.equalsIgnoreCase(empidd) ? true : divisionId.equalsIgnoreCase(division_id) ? false : true;
                // Integer.parseInt needs a numeric emp_id. A non-numeric value throws, and the
                // catch below turns that into an alert.
                DoctorBusinessTodo todoItem = new DoctorBusinessTodo(jsonObject.getString("melvero_id"), jsonObject.getString("firm_name"), Float.parseFloat(str_amt), "", jsonObject.getString("city"), isEditable, 0, Integer.parseInt(emp_id));
                doctorBusinessTodos.add(todoItem);
            }
            inflaview(total);
        } catch (Exception ex) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", ex.getMessage());
        }
    }

    /**
     * Builds the week list from the local week_master table instead of the server. The month is
     * zero-padded to two digits, so position 3 becomes "03".
     */
    private void callDataBaseForWeeks() {
        int week_m = month_textView.getSelectedItemPosition();
        String month_to_fetch = "";
        if (week_m < 10) {
            month_to_fetch = "0" + week_m;
        } else {
            month_to_fetch = "" + week_m;
        }

        week_drop_down = new ArrayList<String>();
        DataBaseHelper dbHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String fetchWeekQuery = "SELECT * FROM week_master WHERE year='" + year.getSelectedItem().toString() + "' AND month='" + month_to_fetch + "'";
        Log.d("fetchWeekQuery", "" + fetchWeekQuery);
        Cursor cursor = db.rawQuery(fetchWeekQuery, null);
        // For each matching row, each of the five week columns becomes a "WeekN range" label
        // unless its value is "NA" or empty.
        if (cursor.moveToFirst()) {
            do {
                if (!(cursor.getString(cursor.getColumnIndex("week1"))).equalsIgnoreCase("NA") && !(cursor.getString(cursor.getColumnIndex("week1"))).equalsIgnoreCase("")) {
                    week_drop_down.add("Week1" + " " + cursor.getString(cursor.getColumnIndex("week1")));
                }
                if (!(cursor.getString(cursor.getColumnIndex("week2"))).equalsIgnoreCase("NA") && !(cursor.getString(cursor.getColumnIndex("week2"))).equalsIgnoreCase("")) {
                    week_drop_down.add("Week2" + " " + cursor.getString(cursor.getColumnIndex("week2")));
                }
                if (!(cursor.getString(cursor.getColumnIndex("week3"))).equalsIgnoreCase("NA") && !(cursor.getString(cursor.getColumnIndex("week3"))).equalsIgnoreCase("")) {
                    week_drop_down.add("Week3" + " " + cursor.getString(cursor.getColumnIndex("week3")));
                }
                if (!(cursor.getString(cursor.getColumnIndex("week4"))).equalsIgnoreCase("NA") && !(cursor.getString(cursor.getColumnIndex("week4"))).equalsIgnoreCase("")) {
                    week_drop_down.add("Week4" + " " + cursor.getString(cursor.getColumnIndex("week4")));
                }
                if (!(cursor.getString(cursor.getColumnIndex("week5"))).equalsIgnoreCase("NA") && !(cursor.getString(cursor.getColumnIndex("week5"))).equalsIgnoreCase("")) {
                    week_drop_down.add("Week5" + " " + cursor.getString(cursor.getColumnIndex("week5")));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // An empty result installs an empty adapter, shows an alert and clears the rows, so no
        // stale week stays selectable.
        if (week_drop_down != null && week_drop_down.size() > 0) {
            ArrayAdapter<String> weeks_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, week_drop_down);
            weeks_adap.setDropDownViewResource(R.layout.spinner_item);
            week.setAdapter(weeks_adap);
        } else {
            week_drop_down = new ArrayList<String>();
            ArrayAdapter<String> weeks_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, week_drop_down);
            weeks_adap.setDropDownViewResource(R.layout.spinner_item);
            week.setAdapter(weeks_adap);
            DataBaseHelper.open_alert_dialog(getActivity(), "", "No week defined for month selected");
            resetVal();
        }

    }

    @Override
    public void onClick(View v) {
        // Draft asks for confirmation and then calls submitData(1). Submit builds a monthly
        // summary first and calls submitData(0).
        if (v.getId() == R.id.draft) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                builder.setCancelable(false);
                String s = total.getText().toString();
                if (s.equalsIgnoreCase("")) {
                    s = "0";
                }
                builder.setMessage("Your data will be saved in draft.");
                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                submitData(1);
                            }
                        });
                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();

            } catch (Exception ex) {

            }
        } else if (v.getId() == R.id.submit) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                builder.setCancelable(false);
                // The on-screen total is treated as "0" when empty, so the words conversion and
                // the sum below always get a number.
                String s = total.getText().toString();
                if (s.equalsIgnoreCase("")) {
                    s = "0";
                }
                String number = EnglishNumberToWords.convertToIndianCurrency(s);
                StringBuilder str = new StringBuilder();
                float total_business = 0;
                // Adds one line per week in total_data that has a Week1 to Week5 entry, plus the
                // selected week's current total. Example: Week1 "1000" and Week2 "500" with a
                // current total of 250 give "Total for month" 1750.0.
                if (total_array != null && total_array.getInt("num_rows") != 0) {
                    JSONObject jsonObject = total_array.getJSONObject("total_data");
                    if (str.length() > 0) {
                        str.append("\n");
                    }
                    if (jsonObject.has("Week1")) {
                        JSONObject data = jsonObject.getJSONObject("Week1");
                        str.append("Week1" + " - " + getResources().getString(R.string.Rs) + "" + data.getString("total") + "\n");
                        total_business = total_business + Float.parseFloat(data.getString("total"));
                    }
                    if (jsonObject.has("Week2")) {
                        JSONObject data = jsonObject.getJSONObject("Week2");
                        str.append("Week2" + " - " + getResources().getString(R.string.Rs) + "" + data.getString("total") + "\n");
                        total_business = total_business + Float.parseFloat(data.getString("total"));
                    }
                    if (jsonObject.has("Week3")) {
                        JSONObject data = jsonObject.getJSONObject("Week3");
                        str.append("Week3" + " - " + getResources().getString(R.string.Rs) + "" + data.getString("total") + "\n");
                        total_business = total_business + Float.parseFloat(data.getString("total"));
                    }
                    if (jsonObject.has("Week4")) {
                        JSONObject data = jsonObject.getJSONObject("Week4");
                        str.append("Week4" + " - " + getResources().getString(R.string.Rs) + "" + data.getString("total") + "\n");
                        total_business = total_business + Float.parseFloat(data.getString("total"));
                    }
                    if (jsonObject.has("Week5")) {
                        JSONObject data = jsonObject.getJSONObject("Week5");
                        str.append("Week5" + " - " + getResources().getString(R.string.Rs) + "" + data.getString("total") + "\n");
                        total_business = total_business + Float.parseFloat(data.getString("total"));
                    }
                }
                // The spinner label is split on its space so only the week name, such as "Week3",
                // appears in the dialog.
                String selectedWeek = week.getSelectedItem().toString();
                String[] weekex = selectedWeek.split(" ");
                selectedWeek = weekex[0];
                str.append("" + selectedWeek + " - " + getResources().getString(R.string.Rs) + "" + s + "\n\n");
                total_business = total_business + Float.parseFloat(s);
                str.append("Total for month - " + getResources().getString(R.string.Rs) + "" + total_business);

                builder.setMessage(str + "\n\n" + "Total melvero business for " + selectedWeek + " is Rupees " + s + "\n" + "(" + number + ")\n\n" + "Are you sure you want to submit the business for the month,year and week selected?");
                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                submitData(0);
                            }
                        });
                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Rounds with HALF_UP on the exact binary value of the double. For example, 0.125 is exact in
     * binary and becomes 0.13. A negative places value throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Posts all rows for the selected year, month and week. isDraft is 1 for a draft and 0 for a
     * final submit. The checks run in order: network, weeks present, year and month chosen, rows
     * present. The first failure shows its alert and stops.
     */
    private void submitData(int isDraft) {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue to submit data.");
            return;
        }
        if (week_drop_down == null || week_drop_down.size() == 0) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select week.");
            return;
        }

        if (year.getSelectedItemPosition() == 0 || month_textView.getSelectedItemPosition() == 0) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select year,month and week");
            return;
        }
        if (doctorBusinessTodos == null || doctorBusinessTodos.size() == 0) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "No data available");
            return;
        }
        String selectedWeek = week.getSelectedItem().toString();
        String[] weekex = selectedWeek.split(" ");
        selectedWeek = weekex[0];

        JSONArray jsonArray = new JSONArray();
        // Each row sends melvero_id, its amount rounded to two places and its emp_id. An amount of
        // -1 is sent as 0. A row that fails to serialize is skipped.
        for (int i = 0; i < doctorBusinessTodos.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("melvero_id", doctorBusinessTodos.get(i).getClient_id());
                float amount = doctorBusinessTodos.get(i).getBusiness_amount();
                amount = (amount == -1) ? 0 : amount;
                jsonObject.put("amount", round(amount, 2));
                jsonObject.put("emp_id", doctorBusinessTodos.get(i).getEmp_id());
                jsonArray.put(jsonObject);
            } catch (Exception e) {
            }
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
        nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair("emp_id", empidd));
        nameValuePairs.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        nameValuePairs.add(new BasicNameValuePair("data", jsonArray.toString()));
        nameValuePairs.add(new BasicNameValuePair("is_draft", "" + isDraft));
        nameValuePairs.add(new BasicNameValuePair("division_id", division_id));
        String url = is_employee_submit == 0 ? LoginActivity.BaseUrl : LoginActivity.BaseUrl;
        nameValuePairs.add(new BasicNameValuePair("week_type", selectedWeek));
        // This assignment replaces the url set above, so the submit always goes to this endpoint.
        url = LoginActivity.BaseUrl + "sfachanges/submitstockistbusinessCopy/format/json";
        // The month is sent as the plain spinner position, such as "3", not zero-padded.
        int month_t = month_textView.getSelectedItemPosition();
        nameValuePairs.add(new BasicNameValuePair("month", "" + month_t));
        Log.d("datasubmitted", url + ",," + nameValuePairs.toString());
        asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), this, ResponseCodes.SUBMIT_D_BUSINESS);
        // On API 11 and above the task runs on the shared thread pool, so it does not queue behind
        // other AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }

    }

    /**
     * Empties the rows and hash and hides the list and both buttons. The spinners and total text
     * are left as they are.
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
        draft.setVisibility(View.GONE);
    }

    /**
     * Shows the rows with the given total, or an alert and reset spinners when there are none. It
     * then sets buttons and status from the flags. The checks run in order, so later ones override
     * earlier ones.
     */
    private void inflaview(float total_amount) {
        if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
            total.setText("" + round(total_amount, 2));
            // The adapter gets the total TextView and this fragment as its SetTotal listener,
            // which is how edits reach Calculate.
            doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, getActivity(), total, false);
            doctorBusinessAdapter.setInterface(this);
            mRecyclerView.setAdapter(doctorBusinessAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            norecord.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            draft.setVisibility(View.GONE);
            DataBaseHelper.open_alert_dialog(getActivity(), "", "No Melvero/Retailer assigned to you.");
            // Putting month and year back on their placeholders does not trigger a new week fetch,
            // because the listeners ignore position 0.
            month_textView.setSelection(0);
            year.setSelection(0);
            week.setSelection(0);
        }
        // These flag checks run even on the empty branch, so -1 or 0 can show the buttons again
        // after they were hidden above.
        if (is_employee_submit == -1) {
            status.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            draft.setVisibility(View.VISIBLE);
            submit.setText("SUBMIT");
            layoutUnlock.setVisibility(View.GONE);
        }
        if (is_employee_submit == 1) {
            status.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            draft.setVisibility(View.GONE);
            status.setText("Melvero business for year,month and week selected is submitted.");
            layoutUnlock.setVisibility(View.GONE);
        }
        if (is_employee_submit == 0) {
            status.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            draft.setVisibility(View.VISIBLE);
            submit.setText("UPDATE");
            layoutUnlock.setVisibility(View.VISIBLE);
        }
        // Approval only changes the status text and hides the unlock layout. Example:
        // is_employee_submit 0 with is_suh_approved 1 keeps the UPDATE and draft buttons visible
        // while the status reads "approved".
        if (is_suh_approved == 1) {
            status.setVisibility(View.VISIBLE);
            status.setText("Melvero business for year,month and week selected is approved.");
            layoutUnlock.setVisibility(View.GONE);
        }
    }

    /**
     * Routes async replies by numeric code: 63 to parsedata, 73 to pasreWeek, and 62 is the submit
     * reply handled here. Any other code is ignored.
     */
    @Override
    public void OnTaskComplete(String result, int responseCode) {
        Log.d("responseMelvero", "" + result);
        if (responseCode == 63) {
            parsedata(result);
        } else if (responseCode == 73) {
            pasreWeek(result);
        } else if (responseCode == 62) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // On "success" the user must press OK, which triggers the eligibility update and
                // navigation. Any other msg is shown as it is. A reply that isn't parseable gives
                // a generic alert.
                if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("");
                    builder.setCancelable(false);
                    builder.setMessage("Data successfully inserted");
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    try {
                                        // Eligibility preferences are updated only when both keys
                                        // are present. A missing redirect_to throws, and that
                                        // exception is swallowed, which skips the update.
                                        if (jsonObject.has("is_eligible") && jsonObject.has("is_eligible_msg")) {
                                            int is_eligible = jsonObject.getInt("is_eligible");
                                            int redirectTo = jsonObject.getInt("redirect_to");
                                            String is_eligible_msg = jsonObject.getString("is_eligible_msg");
                                            Utils.updateSharepref(getActivity(), is_eligible, is_eligible_msg, redirectTo);
                                        }
                                    } catch (Exception ex) {

                                    }
                                    // When opened from the dashboard, the app restarts
                                    // MainActivityDrawer in a cleared task. Otherwise it goes back
                                    // one screen.
                                    if (isDash) {
                                        Intent intent = new Intent(getActivity(), MainActivityDrawer.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        getActivity().onBackPressed();
                                    }

                                }
                            });
                    builder.show();
                } else {
                    DataBaseHelper.open_alert_dialog(getActivity(), "", jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
            }
        }
    }

    /**
     * Builds "week date_range" labels from the week reply and installs them in the week spinner.
     * If parsing fails, the exception is only logged. week_drop_down is then the fresh empty list
     * while the spinner keeps its old adapter, so submitData rejects with "Please select week."
     */
    private void pasreWeek(String result) {
        try {
            week_drop_down = new ArrayList<String>();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray weeks_json_array = jsonObject.getJSONArray("results");
            for (int i = 0; i < weeks_json_array.length(); i++) {
                JSONObject json = weeks_json_array.getJSONObject(i);
                week_drop_down.add(json.getString("week") + " " + json.getString("date_range"));
            }
            if (week_drop_down != null && week_drop_down.size() > 0) {
                ArrayAdapter<String> weeks_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, week_drop_down);
                weeks_adap.setDropDownViewResource(R.layout.spinner_item);
                week.setAdapter(weeks_adap);
            } else {
                ArrayAdapter<String> weeks_adap = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, week_drop_down);
                weeks_adap.setDropDownViewResource(R.layout.spinner_item);
                week.setAdapter(weeks_adap);
                DataBaseHelper.open_alert_dialog(getActivity(), "", "No week defined for month selected");
                resetVal();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the rows for the selected week. The total text is cleared first, so it stays blank
     * until inflaview fills it.
     */
    private void callApiFetch() {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
            return;
        }
        total.setText("");
        // Only the week name before the first space is sent. For example, "Week2 08-14" sends
        // "Week2".
        String selectedWeek = week.getSelectedItem().toString();
        String[] weekex = selectedWeek.split(" ");
        selectedWeek = weekex[0];
        String url = LoginActivity.BaseUrl + "sfachanges/fetchstockistbusiness/format/json";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
        nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair("emp_id", empidd));
        nameValuePairs.add(new BasicNameValuePair("week_type", selectedWeek));
        nameValuePairs.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        nameValuePairs.add(new BasicNameValuePair("division_id", division_id));
        nameValuePairs.add(new BasicNameValuePair("is_senior", "0"));
        int month_t = month_textView.getSelectedItemPosition();
        nameValuePairs.add(new BasicNameValuePair("month", "" + month_t));
        Log.d("f_b_month", nameValuePairs.toString());
        asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), this, ResponseCodes.FETCH_D_BUSINESS);
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    /**
     * Cancels the most recent call so its result is not delivered after the fragment is gone.
     * Calls started before it are not tracked here.
     */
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
     * Requests the week list for the selected year and month. With no network, it offers RETRY,
     * which calls this method again, or NO, which leaves the screen.
     */
    void GetWeeksForMonth() {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage(getString(R.string.internet_connection_error));
            builder.setCancelable(false);
            builder.setPositiveButton("RETRY",
                    (dialog, id) -> {
                        dialog.cancel();
                        GetWeeksForMonth();
                    });
            builder.setNegativeButton("NO",
                    (dialog, id) -> {
                        dialog.cancel();
                        getActivity().onBackPressed();
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return;
        }
        int week_m = month_textView.getSelectedItemPosition();
        String month_to_fetch = "";
        if (week_m < 10) {
            month_to_fetch = "0" + week_m;
        } else {
            month_to_fetch = "" + week_m;
        }
        String selected_year = year.getSelectedItem().toString();
        String url = LoginActivity.BaseUrl + "sfareport/fetchWeeksByMonth/format/json";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
        nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair("emp_id", empidd));
        // The month goes under the same "month" key twice, first zero-padded ("03") and then plain
        // ("3").
        nameValuePairs.add(new BasicNameValuePair("month", month_to_fetch));
        nameValuePairs.add(new BasicNameValuePair("year", selected_year));
        nameValuePairs.add(new BasicNameValuePair("month", "" + week_m));
        Log.d("f_b_month", nameValuePairs.toString());
        asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), this, ResponseCodes.FETCH_WEEKS);
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    /**
     * Connects the toolbar search view to this fragment, so typing calls onQueryTextChange.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat
                .getActionView(menu.findItem(R.id.action_search));
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(requireActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Returns false before the first fetch has built the list and adapter, so early typing is
     * ignored.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (doctorBusinessTodos == null || doctorBusinessAdapter == null) {
            return false;
        }
        filter(newText);
        return true;
    }

    /**
     * Matches rows whose client name contains the text, ignoring case. Empty text matches every
     * row. Only the adapter's view changes, and doctorBusinessTodos keeps all rows.
     */
    private void filter(String text) {
        ArrayList<DoctorBusinessTodo> filteredList = new ArrayList<>();
        for (DoctorBusinessTodo item : doctorBusinessTodos) {
            if (item.getClient_name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        if (filteredList.isEmpty()) {
            doctorBusinessAdapter.filterList(filteredList);
        } else {
            doctorBusinessAdapter.filterList(filteredList);
        }
    }

    /**
     * Called back by the adapter after an edit. It re-sums all rows in the full list, not just the
     * filtered ones, counting -1 as 0. Example: 100.5, -1 and 49.5 give "150.0".
     */
    @Override
    public void Calculate() {
        float totals = 0;
        for (int i = 0; i < doctorBusinessTodos.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("client_id", doctorBusinessTodos.get(i).getClient_id());
                float amount = doctorBusinessTodos.get(i).getBusiness_amount();
                amount = (amount == -1) ? 0 : amount;
                totals = totals + amount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("calaculate", "" + totals);
        total.setText("" + round(totals, 2));
    }
}
