/*
 * Shows one employee's monthly targets and achievements for a fiscal year running April to March,
 * and lets the user submit their own achievement or approve or reject a subordinate's. onCreate
 * loads session values and starts the employee-list request, whose response fills the employee
 * spinner. Once both the year and the employee spinner are past their prompt rows, getApiCallTaget
 * fetches the targets, and parseFetchRes turns them into rows for TargetAchAdapter. Tapping a row
 * goes through onRowClick to a dialog whose buttons call SubmitAch or approveReject, and a
 * successful reply closes the dialog and fetches the targets again. All responses come back
 * through OnTaskComplete, sorted by request code. The employees list, the isSenior flag and the
 * spinners' current positions are the state these steps share.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.SessionManager;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.DoctorBusinessTodo;
import com.adapter.TargetAchAdapter;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the AsyncCalls callback for every request it starts and as the row-click listener for
 * TargetAchAdapter, so both network results and row taps come back into this activity through the
 * methods below.
 */
public class TargetAchFragment extends AppCompatActivity implements ApiCallInterface, TargetAchAdapter.OnRowClick {

    /**
     * Session values copied from "MyPrefs" in onCreate; they stay null when the preferences hold
     * no "dbname" entry, and dbname is sent with every request.
     */
    String userid, name, empidd, dbname, division_id
            , supervised_emp;

    Spinner spinner_year;
    /**
     * The dialog currently open for a month row, kept as a field so a successful submit or
     * approval (opCode 1) can dismiss it from OnTaskComplete.
     */
    Dialog dialog_submit;
    /**
     * Labels for the year spinner, built by getYearDrop; index 0 is the "Select Year" prompt, so
     * position 0 means no year chosen.
     */
    private String[] YEAr;
    DataBaseHelper baseHelperCommon;
    /**
     * Rows last built by parseFetchRes: one header row followed by twelve month rows from April to
     * March.
     */
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;

    RecyclerView mRecyclerView;

    /**
     * Holds only the most recently started request, so onDestroy can cancel that one alone.
     */
    AsyncCalls asyncCalls;
    TextView norecord;
    Spinner spinner_empspinner;
    /**
     * 1 when the chosen entry is someone other than the logged-in employee and not a vacant
     * territory, else 0; it decides whether rows are approved or self-submitted, gates the
     * future-month check and is passed to the adapter.
     */
    int isSenior;
    /**
     * Employee spinner entries: index 0 is a placeholder, index 1 the logged-in employee, then
     * children, then vacant territories; list positions are read back as spinner positions.
     */
    private ArrayList<Employee> employees;

    /**
     * Builds one label per calendar year from 2016 through the current year and then puts the
     * prompt in front. In 2024 this yields "Select Year" followed by "2016" through "2024", ten
     * entries in all.
     */
    public static String[] getYearArray() {
        int thisYear;
        ArrayList<String> Years = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        thisYear = calendar.get(Calendar.YEAR);
        for (int start = 2016; start <= thisYear; ++start) {

            Years.add("" + start);
        }
        // Inserting the prompt at index 0 shifts every year up by one position, matching the
        // spinners' convention that position 0 means nothing chosen.
        Years.add(0, "Select Year");
        String[] rangee = new String[Years.size()];
        for (int tt = 0; tt < Years.size(); tt++) {
            rangee[tt] = Years.get(tt);
        }

        return rangee;
    }

    /**
     * Builds two fiscal-year labels, starting last year and this year, each joined to the last two
     * digits of the following year. In 2024 j runs over 2023 and 2024, giving {"Select Year",
     * "2023-24", "2024-25"}. parseFetchRes splits this "YYYY-YY" shape on "-", and the requests
     * send it as the year.
     */
    String[] getYearDrop() {
        ArrayList<String> Years = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int yar = calendar.get(Calendar.YEAR);
        for (int j = yar - 1; j < yar + 1; j++) {
            // substring(2) keeps the last two digits of a four-digit year, so 2025 becomes "25".
            String yearRange = String.valueOf(j) + "-" + String.valueOf(j + 1).substring(2);
            Years.add(yearRange);
        }
        Years.add(0, "Select Year");
        String[] rangee = new String[Years.size()];
        for (int tt = 0; tt < Years.size(); tt++) {
            rangee[tt] = Years.get(tt);
        }
        return rangee;
    }

    /**
     * Reads the session, starts the employee-list request, sets up the year spinner and the list,
     * and wires both spinners so a change to either re-runs getApiCallTaget. No target data is
     * requested until both spinners are past their prompt rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.target_main_new_layout);
        baseHelperCommon = new DataBaseHelper(this);
        YEAr = getYearDrop();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The session fields are filled only when a "dbname" entry exists; otherwise they keep
        // their null defaults.
        if (prefs.contains("dbname")) {
            empidd = prefs.getString("empID", null);
            userid = prefs.getString("userId", "");
            name = prefs.getString("username", "");
            dbname = prefs.getString("dbname", "");
            supervised_emp = prefs.getString("supervised_emp", "");
            division_id = prefs.getString("division_id", "");

        }
        setSupport();
        // Only starts the request; its response (code 103) fills employees and the employee
        // spinner, so employees must be assigned before that response is handled.
        fetchEmployee();
        spinner_year = findViewById(R.id.year);
        norecord = findViewById(R.id.norecord);

        spinner_empspinner = findViewById(R.id.empspinner);
        mRecyclerView = findViewById(R.id.cardList2);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The same simple_list_item_1 layout serves for both the closed spinner and its drop-down
        // list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, YEAr);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner_year.setAdapter(adapter);

        spinner_empspinner.setVisibility(View.VISIBLE);


        // Treats a missing value or the literal text "null" as "0"; in the code here the value is
        // only written to the log in showPopUp.
        if (supervised_emp == null || supervised_emp.equalsIgnoreCase("null"))
            supervised_emp = "0";


        employees = new ArrayList<>();

        // Android also reports the initial selection at position 0; getApiCallTaget returns early
        // there, so only a real year choice starts a fetch.
        spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                getApiCallTaget();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        spinner_empspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Skips work until the list has loaded and when the "Employee" placeholder at
                // position 0 is chosen, which is also the item setAdapter selects first.
                if (employees.size() == 0)
                    return;
                if (spinner_empspinner.getSelectedItemPosition() == 0)
                    return;
                // The logged-in employee's own entry or a vacant territory means the achievement
                // is entered directly (isSenior 0). Any other entry is a subordinate whose
                // submissions this user approves or rejects (isSenior 1).
                if (employees.get(position).getMr_emp_id().equalsIgnoreCase(empidd)||employees.get(position).getEmployee_type().equalsIgnoreCase("Vacant")) {
                    isSenior = 0;
                } else {
                    isSenior = 1;
                }
                getApiCallTaget();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }


    /**
     * Installs the toolbar as the action bar and shows its custom title text, enlarged from a
     * dimension resource on tablets. It blanks the default title so only the custom one appears
     * and enables the Up arrow that onOptionsItemSelected handles.
     */
    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView titletxt = (TextView) toolbar.findViewById(R.id.txt);
        DataBaseHelper.setDateNameToToolbar(toolbar, getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("username", null));
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        titletxt.setVisibility(View.VISIBLE);
        if (isTablet)
            titletxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        titletxt.setText("Target/Achievemnet");
        setTitle("");
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * The Up arrow behaves like Back; every item, handled or not, is reported as consumed by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    /**
     * Requests target data for the selected year and employee. Every guard returns silently except
     * the network check, which shows an alert, so the call is harmless to repeat from either
     * spinner listener.
     */
    private void getApiCallTaget() {

        if (!ConnectionDetector.checkNetworkStatus(this)) {

            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
            return;
        }
        if (spinner_year.getSelectedItemPosition() == 0)
            return;
        if (employees == null)
            return;
        if (employees.size() == 0)
            return;
        if (spinner_empspinner == null || spinner_empspinner.getSelectedItemPosition() == 0)
            return;
        String url = LoginActivity.BaseUrlIncentive + "target/fetchemployeetarget/format/json";
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("dbname", dbname));
        pairList.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        // emp_id and type come from the employees entry at the employee spinner's position, so the
        // list and the spinner adapter must keep the same order.
        pairList.add(new BasicNameValuePair("emp_id", employees.get(spinner_empspinner.getSelectedItemPosition()).getMr_emp_id()));
        pairList.add(new BasicNameValuePair("type", employees.get(spinner_empspinner.getSelectedItemPosition()).getEmployee_type()));
        // The year is sent as the spinner label itself, for example "2023-24".
        pairList.add(new BasicNameValuePair("year", spinner_year.getSelectedItem().toString()));
        Log.d("f_b_target", url);
        asyncCalls = new AsyncCalls(pairList, url, this, this, ResponseCodes.FETCH_D_BUSINESS);
        // From API 11 the task runs on the shared thread pool, so it is not queued behind other
        // AsyncTasks on the default serial executor; older versions use execute.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            asyncCalls.execute(new String[]{});
        }

    }

    /**
     * Dispatches each response by request code: 101 (approve/reject) and 102 (submit) share
     * handling, 103 fills the employee list and 63 is parsed as target data by parseFetchRes;
     * other codes are ignored.
     */
    @Override
    public void OnTaskComplete(String result, int requestcode) {
        JSONObject jsonObject;
        Log.d("resCall", result + "");
        switch (requestcode) {
            case 101:
            case 102:
                try {
                    jsonObject = new JSONObject(result);
                    // The server message is shown whether or not the operation succeeded.
                    DataBaseHelper.open_alert_dialog(this, "", jsonObject.getString("message"));
                    // On success the dialog closes and the targets are fetched again, so the row
                    // shows its new status and amount.
                    if (jsonObject.getInt("opCode") == 1) {
                        if (dialog_submit != null && dialog_submit.isShowing())
                            dialog_submit.dismiss();
                        getApiCallTaget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here, including a response that is not JSON, is reported with
                    // the exception's message.
                    DataBaseHelper.open_alert_dialog(this, "Something went wrong", e.getMessage());
                }
                break;
            case 103:

                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("opCode") == 1) {

                        JSONArray jsonArray_v, jsonArray_c;
                        jsonObject = jsonObject.getJSONObject("data");
                        // "child" and "vacant" may come back as an empty string instead of an
                        // array. getString on an array returns its JSON text, which is never
                        // empty, so comparing with "" tells the two cases apart.
                        String child = jsonObject.getString("child");
                        String vacant = jsonObject.getString("vacant");
                        if (child.equals("")) {
                            jsonArray_c = new JSONArray();
                        } else {
                            jsonArray_c = jsonObject.getJSONArray("child");
                        }
                        if (vacant.equals("")) {
                            jsonArray_v = new JSONArray();
                        } else {
                            jsonArray_v = jsonObject.getJSONArray("vacant");
                        }
                        // The placeholder goes to index 0 and the logged-in employee to index 1,
                        // which the spinner listener's skip of position 0 and its isSenior test
                        // against empidd rely on.
                        Employee employee = new Employee("Employee", "-1", -1, 0, "");
                        employees.add(0, employee);
                        employee = new Employee(jsonObject.getString("empname"), jsonObject.getString("empid"), jsonObject.getInt("userid"), 0, "");
                        employee.setEmployee_type(jsonObject.getString("type"));
                        employees.add(1, employee);
                        for (int i = 0; i < jsonArray_c.length(); i++) {
                            jsonObject = jsonArray_c.getJSONObject(i);
                            employee = new Employee(jsonObject.getString("empname"), jsonObject.getString("empid"), jsonObject.getInt("userid"), 0, "");
                            employee.setEmployee_type(jsonObject.getString("type"));
                            employees.add(employee);
                        }
                        // vacant territories
                        for (int j = 0; j < jsonArray_v.length(); j++) {
                            jsonObject = jsonArray_v.getJSONObject(j);
                            // A vacant territory uses its territory name as the label and its "id"
                            // both as the employee id string and as the int user id; its "type"
                            // value is what the "Vacant" tests elsewhere compare against.
                            employee = new Employee(jsonObject.getString("territory_name"), jsonObject.getString("id"), jsonObject.getInt("id"), 0, "");
                            employee.setEmployee_type(jsonObject.getString("type"));
                            employees.add(employee);
                        }
                        // ArrayAdapter shows each Employee through its toString; setting the
                        // adapter selects position 0, which the listener ignores.
                        ArrayAdapter<Employee> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, employees);
                        spinner_empspinner.setAdapter(adapter);

                    } else {
                        DataBaseHelper.open_alert_dialog(this, "", jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 63:
                parseFetchRes(result);
                break;
        }
    }

    /**
     * Turns the target response into thirteen rows: a header with month_int -1, then April through
     * March. A "data" value of "0" means no target; in that case the list is emptied, the
     * no-record view is shown and a dialog appears. data, achievement and doc_business are each
     * read as text and parsed again, which works whether they arrive as nested objects or as JSON
     * strings. Any exception is only logged, and the adapter is set only after all rows are built,
     * so a missing key leaves the previous list on screen.
     */
    private void parseFetchRes(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.getString("data").equalsIgnoreCase("0")) {
                String todayee = spinner_year.getSelectedItem().toString();
                // For "2023-24", year[0] is "2023" and serves April through December, while
                // year[1] is "24" and becomes 2024 with a "20" prefix for January through March.
                String year[] = todayee.split("-");
                doctorBusinessTodos = new ArrayList<>();
                DoctorBusinessTodo doctorBusinessTodo;
                JSONObject target = new JSONObject(jsonObject.getString("data"));
                JSONObject ach = new JSONObject(jsonObject.getString("achievement"));
                JSONObject dobo = new JSONObject(jsonObject.getString("doc_business"));

                jsonObject = target;

                // todayee is reused from here on: it now holds the pool name, which is handed to
                // TargetAchAdapter.
                todayee = jsonObject.getString("poolname");
                Log.d("resCall", "OnTaskComplete: " + todayee);
                // The header row carries the column titles, and month_int -1 sets it apart from
                // the twelve month rows.
                doctorBusinessTodo = new DoctorBusinessTodo("Month", "Target", 0);
                doctorBusinessTodo.setAchievement("Achievement");
                doctorBusinessTodo.setAchievement_supervisor("Approved");
                doctorBusinessTodo.setMonth_int(-1);
                doctorBusinessTodos.add(doctorBusinessTodo);
                // The key suffix N in month1 to month12 is the fiscal month index, where 1 is
                // April and 12 is March. Each row takes its target from data; its achievement,
                // approved amount, remark and status from achievement; and its doctor business
                // from doc_business. getMonthActual and the year give the calendar month and year
                // that onRowClick compares against today.
                doctorBusinessTodo = new DoctorBusinessTodo("April-" + year[0], jsonObject.getString("month1"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month1"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month1_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month1_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month1"));
                doctorBusinessTodo.setMonth_int(1);
                doctorBusinessTodo.setStatus(ach.getInt("month1_status"));
                doctorBusinessTodo.setActualMonth(getMonthActual(1));
                doctorBusinessTodo.setActualYear(Integer.parseInt(year[0]));
                doctorBusinessTodos.add(doctorBusinessTodo);

                doctorBusinessTodo = new DoctorBusinessTodo("May-" + year[0], jsonObject.getString("month2"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month2"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month2_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month2_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month2"));
                doctorBusinessTodo.setMonth_int(2);
                doctorBusinessTodo.setStatus(ach.getInt("month2_status"));
                doctorBusinessTodos.add(doctorBusinessTodo);
                doctorBusinessTodo.setActualMonth(getMonthActual(2));
                doctorBusinessTodo.setActualYear(Integer.parseInt(year[0]));

                doctorBusinessTodo = new DoctorBusinessTodo("June-" + year[0], jsonObject.getString("month3"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month3"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month3_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month3_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month3"));
                doctorBusinessTodo.setMonth_int(3);
                doctorBusinessTodo.setStatus(ach.getInt("month3_status"));
                doctorBusinessTodo.setActualMonth(getMonthActual(3));
                doctorBusinessTodo.setActualYear(Integer.parseInt(year[0]));
                doctorBusinessTodos.add(doctorBusinessTodo);

                doctorBusinessTodo = new DoctorBusinessTodo("July-" + year[0], jsonObject.getString("month4"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month4"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month4_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month4_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month4"));
                doctorBusinessTodo.setMonth_int(4);
                doctorBusinessTodo.setStatus(ach.getInt("month4_status"));
                doctorBusinessTodo.setActualMonth(getMonthActual(4));
                doctorBusinessTodo.setActualYear(Integer.parseInt(year[0]));
                doctorBusinessTodos.add(doctorBusinessTodo);

                doctorBusinessTodo = new DoctorBusinessTodo("August-" + year[0], jsonObject.getString("month5"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month5"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month5_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month5_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month5"));
                doctorBusinessTodo.setMonth_int(5);
                doctorBusinessTodo.setStatus(ach.getInt("month5_status"));
                doctorBusinessTodo.setActualMonth(getMonthActual(5));
                doctorBusinessTodo.setActualYear(Integer.parseInt(year[0]));
                doctorBusinessTodos.add(doctorBusinessTodo);

                doctorBusinessTodo = new DoctorBusinessTodo("September-" + year[0], jsonObject.getString("month6"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month6"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month6_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month6_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month6"));
                doctorBusinessTodo.setMonth_int(6);
                doctorBusinessTodo.setStatus(ach.getInt("month6_status"));
                doctorBusinessTodo.setActualMonth(getMonthActual(6));
                doctorBusinessTodo.setActualYear(Integer.parseInt(year[0]));
                doctorBusinessTodos.add(doctorBusinessTodo);

                doctorBusinessTodo = new DoctorBusinessTodo("October-" + year[0], jsonObject.getString("month7"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month7"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month7_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month7_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month7"));
                doctorBusinessTodo.setMonth_int(7);
                doctorBusinessTodo.setStatus(ach.getInt("month7_status"));
                doctorBusinessTodo.setActualMonth(getMonthActual(7));
                doctorBusinessTodo.setActualYear(Integer.parseInt(year[0]));
                doctorBusinessTodos.add(doctorBusinessTodo);

                doctorBusinessTodo = new DoctorBusinessTodo("November-" + year[0], jsonObject.getString("month8"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month8"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month8_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month8_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month8"));
                doctorBusinessTodo.setMonth_int(8);
                doctorBusinessTodo.setStatus(ach.getInt("month8_status"));
                doctorBusinessTodo.setActualMonth(getMonthActual(8));
                doctorBusinessTodo.setActualYear(Integer.parseInt(year[0]));
                doctorBusinessTodos.add(doctorBusinessTodo);

                doctorBusinessTodo = new DoctorBusinessTodo("December-" + year[0], jsonObject.getString("month9"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month9"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month9_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month9_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month9"));
                doctorBusinessTodo.setMonth_int(9);
                doctorBusinessTodo.setStatus(ach.getInt("month9_status"));
                doctorBusinessTodo.setActualMonth(getMonthActual(9));
                doctorBusinessTodo.setActualYear(Integer.parseInt(year[0]));
                doctorBusinessTodos.add(doctorBusinessTodo);

                // From January on, the calendar year is the label's second half: "24" becomes 2024
                // through the "20" prefix, and the same text goes into the row label.
                doctorBusinessTodo = new DoctorBusinessTodo("January-20" + year[1], jsonObject.getString("month10"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month10"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month10_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month10_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month10"));
                doctorBusinessTodo.setStatus(ach.getInt("month10_status"));
                doctorBusinessTodo.setMonth_int(10);
                doctorBusinessTodo.setActualMonth(getMonthActual(10));
                doctorBusinessTodo.setActualYear(Integer.parseInt("20" + year[1]));
                doctorBusinessTodos.add(doctorBusinessTodo);


                doctorBusinessTodo = new DoctorBusinessTodo("February-20" + year[1], jsonObject.getString("month11"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month11"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month11_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month11_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month11"));
                doctorBusinessTodo.setMonth_int(11);
                doctorBusinessTodo.setStatus(ach.getInt("month11_status"));
                doctorBusinessTodo.setActualMonth(getMonthActual(11));
                doctorBusinessTodo.setActualYear(Integer.parseInt("20" + year[1]));
                doctorBusinessTodos.add(doctorBusinessTodo);

                doctorBusinessTodo = new DoctorBusinessTodo("March-20" + year[1], jsonObject.getString("month12"), 0);
                doctorBusinessTodo.setAchievement(ach.getString("month12"));
                doctorBusinessTodo.setAchievement_supervisor(ach.getString("month12_approved"));
                doctorBusinessTodo.setRemark(ach.getString("month12_remark"));
                doctorBusinessTodo.setDoc_business(dobo.getString("month12"));
                doctorBusinessTodo.setMonth_int(12);
                doctorBusinessTodo.setStatus(ach.getInt("month12_status"));
                doctorBusinessTodo.setActualMonth(getMonthActual(12));
                doctorBusinessTodo.setActualYear(Integer.parseInt("20" + year[1]));
                doctorBusinessTodos.add(doctorBusinessTodo);

                if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
                    // The adapter receives the pool name, the isSenior value as it stands now and
                    // this activity's onRowClick as the tap handler.
                    TargetAchAdapter targetAchAdapter = new TargetAchAdapter(doctorBusinessTodos, this, todayee, isSenior, this::onRowClick);
                    mRecyclerView.setAdapter(targetAchAdapter);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    norecord.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    norecord.setVisibility(View.VISIBLE);

                }
            } else {
                // The list is emptied and the no-record view shown; the previous adapter stays
                // attached to the RecyclerView but hidden.
                doctorBusinessTodos = new ArrayList<>();
                norecord.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                DataBaseHelper.open_alert_dialog(this, "", "No data found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the last request started here, both as an AsyncTask and through AsyncCalls' own
     * cancelTask; earlier requests are not held in the field and are not touched.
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
     * For one's own entry or a vacant territory (isSenior 0), only months before the current
     * calendar month can be opened; with isSenior 1 the dialog opens for any month.
     */
    @Override
    public void onRowClick(int position, DoctorBusinessTodo doctorBusinessTodo) {
        if(isSenior==0) {
            try {
                Calendar cal = Calendar.getInstance(); // creates calendar
                // Compares dates at month precision. On a day in November 2024, currentDate is
                // "2024-11". The March row of "2023-24" gives "2024-3", which is earlier, so the
                // dialog opens. The November row of "2024-25" gives "2024-11", which is equal, so
                // it is refused, and December 2024 is later and refused too.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                String enterdate = doctorBusinessTodo.getActualYear() + "-" + doctorBusinessTodo.getActualMonth();
                // Calendar.MONTH counts from 0, hence the +1 to match the 1–12 values that
                // getMonthActual stored in the row.
                String currentDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1);
                Date currdate = sdf.parse(currentDate);
                Date enterDate = sdf.parse(enterdate);
                Log.d("onRowClick", "onRowClick: " + enterdate + " " + currentDate);
                Log.d("onRowClick", "onRowClick: " + enterDate.after(currdate) + " " + enterDate.before(currdate));
                if (enterDate.after(currdate) || enterDate.equals(currdate)) {
                    DataBaseHelper.open_alert_dialog(this, "", "Can not submit achievement for future months");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        showPopUp(position, doctorBusinessTodo);
    }

    /**
     * Builds the dialog for one month row. The approve, reject and submit buttons all start
     * invisible and are revealed by role and status. A senior sees approve and reject only when
     * the status is 1, with the remark made editable. Otherwise submit appears for status 0 or 3
     * (3 being what reject sends), and the remark is shown read-only only when it holds something
     * other than "" or "0".
     */
    private void showPopUp(int position, DoctorBusinessTodo doctorBusinessTodo) {
        Log.d("TargetAch", "showPopUp: " + doctorBusinessTodo.getStatus() + " isSenior -" + isSenior + " " + supervised_emp);
        dialog_submit = new Dialog(this);
        dialog_submit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_submit.setContentView(R.layout.submit_ach);
        dialog_submit.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog_submit.show();
        final Button approve = dialog_submit.findViewById(R.id.approve);
        final Button reject = dialog_submit.findViewById(R.id.reject);
        final ImageView close = dialog_submit.findViewById(R.id.close);
        final Button btn_submit = dialog_submit.findViewById(R.id.submit);
        final TextView note = dialog_submit.findViewById(R.id.note);
        final EditText achievement = dialog_submit.findViewById(R.id.achievement);
        final EditText remark = dialog_submit.findViewById(R.id.remark);

        // A vacant territory gets the plain hint even though its isSenior is 0, so it still
        // follows the submit branch below.
        if (isSenior == 1||employees.get(spinner_empspinner.getSelectedItemPosition()).getEmployee_type().equalsIgnoreCase("Vacant")) {
            achievement.setHint("Enter Achievement");
            note.setVisibility(View.GONE);
        } else {
            achievement.setHint("Enter Self Achievement");
            note.setVisibility(View.GONE);
        }


        final TextView remark_head = dialog_submit.findViewById(R.id.remark_head);
        final TextView month = dialog_submit.findViewById(R.id.month_name);
        final TextView doc_buiseness = dialog_submit.findViewById(R.id.doctor_business);
        month.setText(doctorBusinessTodo.getClient_name());
        doc_buiseness.setText(doctorBusinessTodo.getDoc_business());
        remark.setText(doctorBusinessTodo.getRemark());
        remark.setEnabled(false);
        approve.setVisibility(View.INVISIBLE);
        reject.setVisibility(View.INVISIBLE);
        btn_submit.setVisibility(View.INVISIBLE);
        if (isSenior == 1) {
            if (doctorBusinessTodo.getStatus() == 1) {
                approve.setVisibility(View.VISIBLE);
                reject.setVisibility(View.VISIBLE);
                remark.setEnabled(true);
            }

        } else {
            remark.setVisibility(View.GONE);
            remark_head.setVisibility(View.GONE);
            if (doctorBusinessTodo.getStatus() == 0 || doctorBusinessTodo.getStatus() == 3) {

                btn_submit.setVisibility(View.VISIBLE);
                if (!doctorBusinessTodo.getRemark().equalsIgnoreCase("") && !doctorBusinessTodo.getRemark().equalsIgnoreCase("0")) {
                    remark.setVisibility(View.VISIBLE);
                    remark_head.setVisibility(View.VISIBLE);
                    remark.setEnabled(false);
                }
            }

        }

        // An achievement of "-1" is treated as nothing entered, leaving the field empty so the
        // hint shows.
        if (!doctorBusinessTodo.getAchievement().equalsIgnoreCase("-1"))
            achievement.setText(doctorBusinessTodo.getAchievement());

        close.setOnClickListener((v1) -> dialog_submit.dismiss());
        // Each button reads the trimmed field values at the moment it is tapped; the dialog stays
        // open until a success response dismisses it in OnTaskComplete.
        btn_submit.setOnClickListener((v1) -> {
            String ach = achievement.getText().toString().trim();
            String rem = remark.getText().toString().trim();

            SubmitAch(1, ach, rem, doctorBusinessTodo);

        });

        reject.setOnClickListener((v1) -> {
            String ach = achievement.getText().toString().trim();
            String rem = remark.getText().toString().trim();
            // Reject sends status 3 and approve sends status 2, each with the amount and remark as
            // currently typed.
            approveReject(3, ach, rem, doctorBusinessTodo);
        });
        approve.setOnClickListener((v1) -> {
            String ach = achievement.getText().toString().trim();
            String rem = remark.getText().toString().trim();
            approveReject(2, ach, rem, doctorBusinessTodo);
        });

    }

    /**
     * Sends the entered achievement for the selected employee and month under request code 102; an
     * empty amount only raises an alert. month is the fiscal index (1 is April), year is the
     * spinner label such as "2023-24" and is_senior is the current flag. The amount is sent as
     * typed, with no numeric check.
     */
    private void SubmitAch(int i, String ach, String rem, DoctorBusinessTodo doctorBusinessTodo) {
        if (ach == null || ach.equalsIgnoreCase("")) {
            DataBaseHelper.open_alert_dialog(this, "", "Please enter achievement");
            return;
        }
        String url = LoginActivity.BaseUrlIncentive + "achievement/saveAchievementOfEmployee/format/json";
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("dbname", dbname));
        pairList.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        pairList.add(new BasicNameValuePair("empid", employees.get(spinner_empspinner.getSelectedItemPosition()).getMr_emp_id()));
        pairList.add(new BasicNameValuePair("type", employees.get(spinner_empspinner.getSelectedItemPosition()).getEmployee_type()));
        pairList.add(new BasicNameValuePair("month", String.valueOf(doctorBusinessTodo.getMonth_int())));
        pairList.add(new BasicNameValuePair("year", spinner_year.getSelectedItem().toString()));
        pairList.add(new BasicNameValuePair("is_senior", String.valueOf(isSenior)));
        pairList.add(new BasicNameValuePair("amount", ach));
        Log.d("TargetAch", "SubmitAch: " + url);
        asyncCalls = new AsyncCalls(pairList, url, this, this, 102);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            asyncCalls.execute(new String[]{});
        }
    }


    /**
     * Sends the manager's decision under request code 101. It carries status i (2 for approve, 3
     * for reject from showPopUp), the amount and remark as typed, and the approver id read through
     * SessionManager. No field is checked before sending, so an empty amount or remark goes to the
     * server as it is.
     */
    private void approveReject(int i, String ach, String rem, DoctorBusinessTodo doctorBusinessTodo) {
        String url = LoginActivity.BaseUrlIncentive + "achievement/approveEmployeeAchievementByManager/format/json";
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("dbname", dbname));
        pairList.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        pairList.add(new BasicNameValuePair("empid", employees.get(spinner_empspinner.getSelectedItemPosition()).getMr_emp_id()));
        pairList.add(new BasicNameValuePair("type", employees.get(spinner_empspinner.getSelectedItemPosition()).getEmployee_type()));
        pairList.add(new BasicNameValuePair("month", String.valueOf(doctorBusinessTodo.getMonth_int())));
        pairList.add(new BasicNameValuePair("year", spinner_year.getSelectedItem().toString()));
        pairList.add(new BasicNameValuePair("approve_amount", ach));
        pairList.add(new BasicNameValuePair("approve_by", SessionManager.getValue(this, "empID")));
        pairList.add(new BasicNameValuePair("remark", rem));
        pairList.add(new BasicNameValuePair("status", String.valueOf(i)));
        Log.d("TargetAch", "ApproveReject: " + url);
        asyncCalls = new AsyncCalls(pairList, url, this, this, 101);
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            asyncCalls.execute(new String[]{});
        }
    }

    /**
     * Requests the logged-in employee, the "child" entries under them and vacant territories under
     * code 103. The employee id comes from SessionManager rather than from empidd, while dbname
     * comes from the preferences read in onCreate.
     */
    private void fetchEmployee() {
        String url = LoginActivity.BaseUrlIncentive + "master/fetchEmployeeAndChildren/format/json";
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("dbname", dbname));
        pairList.add(new BasicNameValuePair("emp_id", SessionManager.getValue(this, "empID")));

        pairList.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        asyncCalls = new AsyncCalls(pairList, url, this, this, 103);
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            asyncCalls.execute(new String[]{});
        }
    }

    /**
     * Maps the fiscal month index to a calendar month: 1–9 give April–December (i + 3) and 10–12
     * give January–March (i − 9). For example, 10 returns 1 and 12 returns 3; any other value
     * returns -1.
     */
    private int getMonthActual(int i) {
        switch (i) {
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return 6;
            case 4:
                return 7;
            case 5:
                return 8;
            case 6:
                return 9;
            case 7:
                return 10;
            case 8:
                return 11;
            case 9:
                return 12;
            case 10:
                return 1;
            case 11:
                return 2;
            case 12:
                return 3;

        }
        return -1;
    }
}
