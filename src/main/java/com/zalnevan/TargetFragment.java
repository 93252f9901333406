/*
 * Loads and shows one employee's sales targets for a financial year as a sectioned list. onCreate
 * reads the session from the "MyPrefs" preferences and fills a year spinner and a hidden duration
 * spinner. It also fills an employee spinner from the local database, which is shown only when
 * is_suh is 1 or 2. Every selection change calls getApiCallTaget, which checks the network and the
 * current selections and then starts an AsyncCalls request. The response returns through
 * OnTaskComplete, which turns the JSON into header rows and value rows for TargetAdapter.
 * onDestroy cancels the request held in asyncCalls.
 */
package com.zalnevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.DoctorBusinessTodo;
import com.adapter.TargetAdapter;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TargetFragment extends AppCompatActivity implements ApiCallInterface {
    /**
     * Builds calendar-year labels from 2016 up to the current year, with a "Select Year" prompt
     * inserted at index 0. For example, when the current year is 2018 it returns {"Select
     * Year","2016","2017","2018"}. The list is then copied into an array element by element.
     */
    public static String[] getYearArray() {
        ArrayList<String> stateArray = new ArrayList<String>();
        Calendar calender = Calendar.getInstance();
        int currentYear = calender.get(Calendar.YEAR);
        for (int i = 2016; i <= currentYear; i++) {
            stateArray.add(i + "");
        }
        stateArray.add(0, "Select Year");
        String[] state = new String[stateArray.size()];
        for (int j = 0; j < stateArray.size(); j++)
            state[j] = stateArray.get(j);
        return state;
    }

    DataBaseHelper baseHelperCommon;
    AsyncCalls asyncCalls;
    /**
     * Session values read from preferences in onCreate. They stay null when the "dbname" key was
     * never stored.
     */
    String dbname, empidd, userid, name, supervised_emp;
    TextView norecord;
    Spinner  spinner_year,spinner_options,spinner_empspinner;
    String division_id;
    /**
     * Labels from getYearDrop for spinner_year. Index 0 is the prompt, which getApiCallTaget
     * treats as no selection.
     */
    private String YEAr[];
    /**
     * Entries for spinner_options. That spinner is hidden in onCreate, and its choice is not sent
     * with the request.
     */
    private String options_arr[]={"Select Duration","Yearly","Monthly","Quarterly"};
    RecyclerView mRecyclerView ;
    /**
     * Rows of the most recent response, rebuilt on each call to OnTaskComplete.
     */
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;
    LinearLayout layempspn;

    /**
     * Role flag from preferences, defaulting to 0. A value of 1 or 2 shows the employee picker and
     * makes the request use the picked employee's id instead of empidd.
     */
    int is_suh;
    // Financial-year labels such as "2023-24", from last year to two years ahead
    String[] getYearDrop() {
        ArrayList<String> stateArray = new ArrayList<String>();
        Calendar calender = Calendar.getInstance();
        int currentYear = calender.get(Calendar.YEAR);
        // With a current year of 2024 the loop runs i from 2023 to 2026 and yields "2023-24",
        // "2024-25", "2025-26" and "2026-27". substring(2) keeps the last two digits of i+1.
        for (int i = currentYear-1; i < currentYear+3; i++) {
            stateArray.add(i + "-" + String.valueOf(i + 1).substring(2));
        }
        // The prompt is placed at index 0 so that position 0 means no year has been chosen.
        stateArray.add(0, "Select Year");
        String[] state = new String[stateArray.size()];
        for (int j = 0; j < stateArray.size(); j++)
            state[j] = stateArray.get(j);
        return state;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_main_layout);
        // The year labels must exist before the year adapter below is created from them.
        YEAr= getYearDrop();
            baseHelperCommon = new DataBaseHelper(this);
            SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Session fields are read only when "dbname" is present. Otherwise is_suh stays 0,
            // which hides the employee picker and sends empidd, still null, as emp_id.
            if (sharedpreferences.contains("dbname")) {
                empidd = sharedpreferences.getString("empID", null);
                userid = sharedpreferences.getString("userId", "");
                name = sharedpreferences.getString("username", "");
                dbname = sharedpreferences.getString("dbname", "");
                is_suh= sharedpreferences.getInt("is_suh", 0);
                supervised_emp = sharedpreferences.getString("supervised_emp", "");
                division_id = sharedpreferences.getString("division_id", "");
                Log.d("Tagertis_suh",""+is_suh);
            }
       // setSupport looks up the toolbar inside the inflated layout, so it must run after
       // setContentView.
       setSupport();
        spinner_year =  findViewById(R.id.year);
        layempspn =  findViewById(R.id.layempspn);
        norecord =  findViewById(R.id.norecord);
        spinner_options = findViewById(R.id.options);
        spinner_empspinner = findViewById(R.id.empspinner);
        mRecyclerView = findViewById(R.id.cardList2);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, YEAr);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner_year.setAdapter(adapter);
        ArrayAdapter<String> adapter_q = new ArrayAdapter<String>(this, R.layout.spinner_item, options_arr);
        adapter_q.setDropDownViewResource(R.layout.spinner_item);
        spinner_options.setAdapter(adapter_q);
        spinner_options.setVisibility(View.GONE);

        // Uses the same is_suh test as getApiCallTaget, so the picker is visible exactly when the
        // request reads it.
        if(is_suh==1 ||is_suh==2){
            layempspn.setVisibility(View.VISIBLE);
        }else {
            layempspn.setVisibility(View.GONE);
        }

        // supervised_emp is null when preferences lacked "dbname"; "0" is then passed to emp_data
        // instead.
        if (supervised_emp == null) {
            supervised_emp = "0";
        }

        employees = new ArrayList<>();
        // The logged-in user is added as a selectable entry only when userid is known; it is
        // null or empty when the "dbname" preference was never stored.
        Employee employee = (userid == null || userid.isEmpty()) ? null : new Employee(name, empidd, Integer.parseInt(userid),0,"");
        // The result of emp_data replaces the empty list created above. Its first entry is
        // relabelled "Employee" so it acts as the prompt at position 0. When the logged-in user is
        // known, that user is inserted right after the prompt at position 1.
        employees = baseHelperCommon.emp_data(supervised_emp, division_id, true);
        if (employees != null) {
            employees.get(0).setMR_name("Employee");
            if (employee != null) {
                employees.add(1,employee);
            }
        }
        // The adapter is backed by employees itself, so a spinner position indexes that list
        // directly.
        ArrayAdapter<Employee> adapter_emp = new ArrayAdapter<>(this, R.layout.spinner_item, employees);
        adapter_emp.setDropDownViewResource(R.layout.spinner_item);
        spinner_empspinner.setAdapter(adapter_emp);


        // Every year change requests a fetch. getApiCallTaget ignores position 0, so selecting the
        // prompt sends nothing.
        spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    getApiCallTaget();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spinner_options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                getApiCallTaget();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // Position 0 is the "Employee" prompt, so it is filtered out here and checked again inside
        // getApiCallTaget.
        spinner_empspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (spinner_empspinner.getSelectedItemPosition()==0) {
                    return;
                } else {
                    getApiCallTaget();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }
    ArrayList<Employee> employees;


    /**
     * Sets the layout's toolbar as the action bar and writes the user name into it through
     * DataBaseHelper.setDateNameToToolbar. It shows "Target" in the toolbar's own TextView, using
     * a larger dimension resource on tablets. Clearing the activity title leaves only the custom
     * text, and the up arrow enabled here is handled in onOptionsItemSelected.
     */
    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        DataBaseHelper.setDateNameToToolbar(toolbar,this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("username", null));


        boolean actionBar = getResources().getBoolean(R.bool.isTablet);

        txt.setVisibility(View.VISIBLE);
        if (actionBar) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Target");
        } else {
            txt.setText("Target");
        }
        this.setTitle("");
        ActionBar supportActionBar = getSupportActionBar();

        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return true;
    }

    /**
     * Sends the target request only when the network is available and a real year is chosen. When
     * is_suh is 1 or 2, a real employee must also be chosen. If the device is offline, a dialog
     * asks the user to connect; any other failed check returns silently.
     */
    private void getApiCallTaget() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
        }
        else {
            if (spinner_year.getSelectedItemPosition()==0) {
                return;
            } else {
                if(is_suh==1 ||is_suh==2){
                   if(spinner_empspinner ==null){
                       return;
                            }else if(spinner_empspinner.getSelectedItemPosition()==0){
                       return;
                   }
                }
                String url = LoginActivity.BaseUrl + "sfachanges/fetchemployeetarget/format/json";
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("dbname", dbname));
                params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                    if(is_suh==1 ||is_suh==2) {
                        // The spinner position indexes employees directly, because the employee
                        // adapter is backed by the same list.
                        params.add(new BasicNameValuePair("emp_id", employees.get(spinner_empspinner.getSelectedItemPosition()).getMr_emp_id()));
                    }else {
                        params.add(new BasicNameValuePair("emp_id", empidd));
                  }
                // type is always sent empty, whatever the duration spinner holds.
                params.add(new BasicNameValuePair("type", ""));
                // The financial-year label is sent exactly as shown, for example "2024-25", dash
                // included.
                params.add(new BasicNameValuePair("year", spinner_year.getSelectedItem().toString()));
                Log.d("f_b_target", params.toString());
                // The task is kept in asyncCalls so that onDestroy can cancel it. Each new call
                // replaces the stored reference.
                asyncCalls = new AsyncCalls(params, url, this, this, ResponseCodes.FETCH_D_BUSINESS);
                // From Honeycomb on, AsyncTask.execute runs tasks one after another.
                // executeOnExecutor with THREAD_POOL_EXECUTOR lets them run in parallel, while
                // older versions use plain execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    asyncCalls.execute(new String[0]);
                }

            }

        }
    }

    @Override
    public void OnTaskComplete(String result, int responseCode) {
        Log.d("resCall",""+result);
        try {
            JSONObject jsonObj = new JSONObject(result);
                if (!jsonObj.getString("data").equalsIgnoreCase("0")) {
                    // Splits the selected label on "-", so "2024-25" gives year[0]="2024" and
                    // year[1]="25". month1 to month9 become April to December of year[0]. month10
                    // to month12 become January to March of "20"+year[1], for example
                    // "January-2025".
                    String year[]  = spinner_year.getSelectedItem().toString().split("-");
                    doctorBusinessTodos =new ArrayList<>() ;
                    JSONObject jobj1 =new JSONObject(jsonObj.getString("data"));
                String poolname=  jobj1.getString("poolname");

                Log.d("resCall", "OnTaskComplete: "+poolname);

                // Rows built with 1 hold a section title, and rows built with 0 hold a label with
                // its value from the response. The list ends up with 20 rows in a fixed order:
                // Annual title and value, Monthly title and twelve months, then Quarterly title
                // and four quarters.
                DoctorBusinessTodo busiAdapterItems = new DoctorBusinessTodo("Annual", "Anuual", 1);
                doctorBusinessTodos.add(busiAdapterItems);

                DoctorBusinessTodo b5 = new DoctorBusinessTodo("Annual", jobj1.getString("annualtarget"), 0);
                doctorBusinessTodos.add(b5);

                DoctorBusinessTodo busiAdapterItems1 = new DoctorBusinessTodo("Monthly", "Monthly", 1);
                doctorBusinessTodos.add(busiAdapterItems1);

                DoctorBusinessTodo b6 = new DoctorBusinessTodo("April-"+year[0], jobj1.getString("month1"), 0);
                doctorBusinessTodos.add(b6);
                DoctorBusinessTodo b7 = new DoctorBusinessTodo("May-"+year[0], jobj1.getString("month2"), 0);
                doctorBusinessTodos.add(b7);
                DoctorBusinessTodo b8 = new DoctorBusinessTodo("June-"+year[0], jobj1.getString("month3"), 0);
                doctorBusinessTodos.add(b8);
                DoctorBusinessTodo b9 = new DoctorBusinessTodo("July-"+year[0], jobj1.getString("month4"), 0);
                doctorBusinessTodos.add(b9);
                DoctorBusinessTodo b10 = new DoctorBusinessTodo("August-"+year[0], jobj1.getString("month5"), 0);
                doctorBusinessTodos.add(b10);
                DoctorBusinessTodo b11 = new DoctorBusinessTodo("September-"+year[0], jobj1.getString("month6"), 0);
                doctorBusinessTodos.add(b11);
                DoctorBusinessTodo b12 = new DoctorBusinessTodo("October-"+year[0], jobj1.getString("month7"), 0);
                doctorBusinessTodos.add(b12);
                DoctorBusinessTodo b13 = new DoctorBusinessTodo("November-"+year[0], jobj1.getString("month8"), 0);
                doctorBusinessTodos.add(b13);
                DoctorBusinessTodo b14 = new DoctorBusinessTodo("December-"+year[0], jobj1.getString("month9"), 0);
                doctorBusinessTodos.add(b14);

                DoctorBusinessTodo b15 = new DoctorBusinessTodo("January-20"+year[1], jobj1.getString("month10"), 0);
                doctorBusinessTodos.add(b15);
                DoctorBusinessTodo b16 = new DoctorBusinessTodo("February-20"+year[1], jobj1.getString("month11"), 0);
                doctorBusinessTodos.add(b16);
                DoctorBusinessTodo b17 = new DoctorBusinessTodo("March-20"+year[1], jobj1.getString("month12"), 0);
                doctorBusinessTodos.add(b17);

                DoctorBusinessTodo busiAdapterItems2 = new DoctorBusinessTodo("Quarterly", "Quarterly", 1);
                doctorBusinessTodos.add(busiAdapterItems2);

                DoctorBusinessTodo b18= new DoctorBusinessTodo("Quarter1", jobj1.getString("q1"), 0);
                doctorBusinessTodos.add(b18);

                DoctorBusinessTodo b19= new DoctorBusinessTodo("Quarter2", jobj1.getString("q2"), 0);
                doctorBusinessTodos.add(b19);

                DoctorBusinessTodo b20= new DoctorBusinessTodo("Quarter3", jobj1.getString("q3"), 0);
                doctorBusinessTodos.add(b20);

                DoctorBusinessTodo b21= new DoctorBusinessTodo("Quarter4", jobj1.getString("q4"), 0);
                doctorBusinessTodos.add(b21);




                // The new adapter receives the rows and the pool name, and shows the list in place
                // of the no-record text.
                if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
                    TargetAdapter ba = new TargetAdapter(doctorBusinessTodos, this,poolname);
                    mRecyclerView.setAdapter(ba);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    norecord.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    norecord.setVisibility(View.VISIBLE);
                }
            }else {
                // When "data" equals "0", compared ignoring case, the list is hidden, the
                // no-record text is shown and a "No data found" dialog opens.
                doctorBusinessTodos =new ArrayList<>() ;
                norecord.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                DataBaseHelper.open_alert_dialog(TargetFragment.this, "", "No data found");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Only the most recent request is held in asyncCalls, so only that one is cancelled.
        // Cancellation uses both AsyncTask.cancel and AsyncCalls.cancelTask before the activity is
        // destroyed.
        Log.d("onDestroy", "CreateTour");
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
