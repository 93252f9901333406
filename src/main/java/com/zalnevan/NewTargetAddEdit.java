/*
 * Shows and edits one employee's sales target for a selected financial year: twelve monthly values
 * labelled April through March, four quarter totals and an annual total. Picking a year posts a
 * fetch request, and the response fills the fields and attaches this activity as a text watcher on
 * each of them. From then on, every edit goes through afterTextChanged and changeInQuater, which
 * push changes up (months to quarter to annual) or down (annual to quarters to months). A set of
 * boolean flags shared by those two methods stops each programmatic setText from bouncing back as
 * a new edit. Submit posts all seventeen values with the stored record id, and OnTaskComplete
 * routes each server response by its response code.
 */
package com.zalnevan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.DoctorBusinessTodo;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewTargetAddEdit extends AppCompatActivity implements View.OnClickListener, ApiCallInterface, TextWatcher {
    /**
     * Month inputs follow financial-year order, so m1e is April and m12e is March; q1e to q4e
     * cover months 1–3, 4–6, 7–9 and 10–12.
     */
    EditText m1e, m2e, m3e, m4e, m5e, m6e, m7e, m8e, m9e, m10e, m11e, m12e, q1e, q2e, q3e, q4e, annuale;
    /**
     * Month labels stay blank until a fetch response gives them text built from the selected year.
     */
    TextView m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12;
    Button submit;
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;
    /**
     * my_empid is the logged-in user from preferences and is sent as updated_id. empidd comes from
     * the launching intent and names the employee whose target is fetched.
     */
    String emp_id, dbname, userid, my_empid,
            supervised_emp, division_id, name, empidd;
    RecyclerView mRecyclerView;
    AsyncCalls asyncCalls;
    /**
     * Read from preferences; the value 2 triggers the SUH check in onCreate and may lock the form
     * after a fetch.
     */
    int is_suh;
    ScrollView scrollvv;
    /**
     * Record id from the last fetch response, sent back as idtable so the server updates that row.
     */
    int idtable;
    TextView norecord;
    /**
     * Set only by parseSUHCheckResponse; it stays false if that call fails, is skipped for lack of
     * network, or has not answered yet.
     */
    boolean is_suh_available;
    LinearLayout layempspn;
    Spinner   spinner_options, spinner_empspinner;
    DataBaseHelper baseHelperCommon;
    String emp_name;
    private ArrayList<Employee> employees;
    private String[] YEAr;
    Spinner spinner_year;
    boolean isEditable = true;



    /**
     * Builds the year spinner labels: the year before the current one through two years ahead.
     * Each entry is the start year, a dash, and the last two digits of the following year.
     */
    String [] getYearDrop(){
        ArrayList<String> years= new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);//Get this year
        // The loop runs from thisYear-1 up to thisYear+2, giving four entries.
        for (int i = thisYear - 1; i < thisYear+3; i++) {
            // substring(2) drops the first two digits of the four-digit next year, leaving a
            // two-digit suffix. The fetch handler later splits on the dash and puts "20" back in
            // front for January to March.
            years.add(""+i+"-"+String.valueOf(i+1).substring(2));
        }
        // The placeholder sits at index 0. getApiCallTaget returns early for that position, so no
        // fetch is made until a real year is chosen.
        years.add(0,"Select Year");
String[] s=new String[years.size()];
for(int i=0;i<years.size();i++)
    s[i]=years.get(i);

return s;
    }
    /**
     * Asks the server whether an SUH exists for the user's territory, answering under
     * ResponseCodes.SUHCHECK. It does nothing without network, which leaves is_suh_available
     * false.
     */
    private void callApiToCheckSUHforZone() {
        if (ConnectionDetector.checkNetworkStatus(this)) {
            List<NameValuePair> data;
            data = new ArrayList<>();
            data.add(new BasicNameValuePair("emp_id", my_empid));
            data.add(new BasicNameValuePair("dbname", dbname));
            data.add(new BasicNameValuePair("key", "YOUR_API_KEY"));

            String URL = LoginActivity.BaseUrl + "sfachanges/issuhinterritory/format/json";
            Log.d("suhCheckRes", data.toString());
            asyncCalls = new AsyncCalls(data, URL, this, this, ResponseCodes.SUHCHECK);
            // On API 11 and later, plain execute() runs tasks one after another. The thread pool
            // lets this check run alongside a target fetch.
            if (Build.VERSION.SDK_INT >= 11) {
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                asyncCalls.execute();
            }
        }
    }
    /**
     * Wires the views, reads session values from preferences and the target employee from the
     * intent, and installs spinner listeners that trigger the target fetch. The form starts hidden
     * behind the "no record" text until a fetch returns data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_target_main_layout);
        YEAr=getYearDrop();
        spinner_year =(Spinner) findViewById(R.id.year);
        layempspn=(LinearLayout) findViewById(R.id.layempspn);
        submit= (Button) findViewById(R.id.submit);
        norecord=(TextView)findViewById(R.id.norecord);
        spinner_options =(Spinner) findViewById(R.id.options);
        spinner_empspinner =(Spinner) findViewById(R.id.empspinner);
        m1e=(EditText)findViewById(R.id.m1e);
        m2e=(EditText)findViewById(R.id.m2e);
        m3e=(EditText)findViewById(R.id.m3e);
        m4e=(EditText)findViewById(R.id.m4e);
        m5e=(EditText)findViewById(R.id.m5e);
        m6e=(EditText)findViewById(R.id.m6e);
        m7e=(EditText)findViewById(R.id.m7e);
        m8e=(EditText)findViewById(R.id.m8e);
        m9e=(EditText)findViewById(R.id.m9e);
        m10e=(EditText)findViewById(R.id.m10e);
        m11e=(EditText)findViewById(R.id.m11e);
        m12e=(EditText)findViewById(R.id.m12e);
        m1=(TextView) findViewById(R.id.m1);
        m2=(TextView)findViewById(R.id.m2);
        m3=(TextView)findViewById(R.id.m3);
        m4=(TextView)findViewById(R.id.m4);
        m5=(TextView)findViewById(R.id.m5);
        m6=(TextView)findViewById(R.id.m6);
        m7=(TextView)findViewById(R.id.m7);
        m8=(TextView)findViewById(R.id.m8);
        m9=(TextView)findViewById(R.id.m9);
        m10=(TextView)findViewById(R.id.m10);
        m11=(TextView)findViewById(R.id.m11);
        m12=(TextView)findViewById(R.id.m12);
        q1e=(EditText)findViewById(R.id.q1e);
        q2e=(EditText)findViewById(R.id.q2e);
        q3e=(EditText)findViewById(R.id.q3e);
        q4e=(EditText)findViewById(R.id.q4e);
        annuale=(EditText)findViewById(R.id.annuale);

         scrollvv =(ScrollView) findViewById(R.id.scrollvv);
        // The scroll area and submit button stay hidden until a fetch response carries a record.
        scrollvv.setVisibility(View.GONE);

        submit.setVisibility(View.GONE);
        norecord.setVisibility(View.VISIBLE);
        baseHelperCommon = new DataBaseHelper(this);


        // Session values are read only when "dbname" was stored. Otherwise userid, name and the
        // other strings stay null, and is_suh stays 0.
        SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (pref.contains("dbname")) {
            my_empid = pref.getString("empID", null); // getting String
            userid = pref.getString("userId", ""); // getting String
            name = pref.getString("username", "");
            dbname = pref.getString("dbname", "");
            is_suh = pref.getInt("is_suh", 0);
            supervised_emp = pref.getString("supervised_emp", "");
            division_id = pref.getString("division_id", "");

        }

        Log.d("is_suhTarget", "tessss " + is_suh);

        // Only users with is_suh 2 need the territory check; its result decides later whether the
        // fetched form is locked.
        if (is_suh == 2)
            callApiToCheckSUHforZone();



        // The launching intent must carry an extras bundle, or getExtras() returns null and this
        // line throws.
        empidd = getIntent().getExtras().getString("emp_id");
        emp_name= getIntent().getExtras().getString("emp_name");
        if(emp_name==null)
            emp_name="";
        // Runs after emp_name is read, because the toolbar title is built from it.
        setSupport();
        submit.setOnClickListener(this);

        // The same layout is used for the closed spinner and its drop-down rows.
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, YEAr);
        yearAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner_year.setAdapter(yearAdapter);
         // Both the options spinner and the employee spinner are hidden here, so only the year
         // spinner is visible to the user.
         spinner_options.setVisibility(View.GONE);
        spinner_empspinner.setVisibility(View.GONE);
        try{int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int spinnerPosition = yearAdapter.getPosition(""+thisYear);
            spinner_year.setSelection(spinnerPosition);
            }catch (Exception e){}


        if (is_suh == 1) {
            layempspn.setVisibility(View.GONE);

        } else
            layempspn.setVisibility(View.GONE);
        // The fallback "0" keeps a null from reaching the database query below.
        if (supervised_emp == null)
            supervised_emp = "0";
        employees = new ArrayList<>();
        // The current user is added only when userid is known; it is null or empty when the
        // "dbname" preference was never stored.
        Employee selfEmployee = (userid == null || userid.isEmpty()) ? null : new Employee(name, empidd, Integer.parseInt(userid), 0, "");

        // Loads employees from the local database. Entry 0 is relabelled as the "Employee" header
        // and the current user is inserted right after it. The employee spinner listener ignores
        // position 0 for that reason.
        ArrayList<Employee> td = baseHelperCommon.
                emp_data(supervised_emp, division_id, true);
        employees = td;

            if (td != null) {
                td.get(0).setMR_name("Employee");

                if (selfEmployee != null)
                    employees.add(1, selfEmployee);

            }
        ArrayAdapter<Employee> spinneradapter = new ArrayAdapter<Employee>(this,
                R.layout.spinner_item, employees);
        spinneradapter.setDropDownViewResource(R.layout.spinner_item);
        spinner_empspinner.setAdapter(spinneradapter);
        // Spinner reports a selection on first layout too. That call lands on the placeholder at
        // position 0, so getApiCallTaget returns without a request.
        spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    getApiCallTaget();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getApiCallTaget();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_empspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the relabelled "Employee" header, not a real person, so it starts
                // no fetch.
                int position1= spinner_empspinner.getSelectedItemPosition();
                if(position1==0){
                    return;
                }
                getApiCallTaget();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * isQnEdit is set while quarter n is being split into its three months. It makes the months'
     * watcher calls return at once instead of summing back into the quarter, and the third month
     * clears it.
     */
    boolean isQ1Edit = false, isQ2Edit = false, isQ3Edit = false, isQ4Edit = false, isannulaEdit = false;
    /**
     * True only while the annual value is being written into the four quarters. It stops each
     * quarter write from recomputing the annual total it came from.
     */
    boolean isAnnualSplit = false;
    /**
     * isVnEdit is set just before a month sum is written into quarter n. It makes the quarter's
     * own watcher call return at once instead of splitting the sum back into the months.
     */
    boolean isV1Edit = false, isV2Edit = false, isV3Edit = false, isV4Edit = false;

    /**
     * Propagates one field's change, with the code from afterTextChanged naming the field. Codes
     * 1, 11, 111 (and likewise 2–4 repeated) are months of a quarter, 5–8 are quarters and 9 is
     * the annual total. Each setText here re-enters this method synchronously through the watcher,
     * so the flags decide which nested call stops. An early return skips the annual recompute at
     * the bottom, which the outer call still runs.
     */
    private void changeInQuater(int position) {
        // The guard lets the first, second or third month of quarter 1 reach the block below.
        if (position == 1 || position == 11 || position == 111)
            try {
                if (isQ1Edit) {
                    // Only the third month (111) clears the flag, because the split writes m1e,
                    // m2e and m3e in that order. The first two nested calls must still see the
                    // flag set.
                    if (position == 111)
                        isQ1Edit = false;
                    return;
                }
                // Empty fields count as zero; text that is not a number throws and is swallowed,
                // leaving the quarter unchanged.
                String one = m1e.getText().toString(), two = m2e.getText().toString(), three = m3e.getText().toString();
                if (one.equalsIgnoreCase(""))
                    one = "0";
                if (two.equalsIgnoreCase(""))
                    two = "0";
                if (three.equalsIgnoreCase(""))
                    three = "0";
                // Example: months "10", "" and "5.5" sum to 15.5, and q1e is set to 15.5.
                double qn = Double.parseDouble(one) + Double.parseDouble(two) + Double.parseDouble(three);
                // Set before the write so that the nested position 5 call sees it, clears it and
                // returns without re-splitting.
                isV1Edit = true;

                q1e.setText("" + round(qn, 2));
            } catch (NumberFormatException e) {
            }


        // Same month-to-quarter logic as quarter 1, for months 4–6 into q2e.
        if (position == 2 || position == 22 || position == 222)
            try {
                if (isQ2Edit) {
                    if (position == 222)
                        isQ2Edit = false;
                    return;
                }

                String four = m4e.getText().toString(), five = m5e.getText().toString(), six = m6e.getText().toString();
                if (four.equalsIgnoreCase(""))
                    four = "0";
                if (five.equalsIgnoreCase(""))
                    five = "0";
                if (six.equalsIgnoreCase(""))
                    six = "0";
                double qn = Double.parseDouble(four) + Double.parseDouble(five) + Double.parseDouble(six);
                isV2Edit = true;
                q2e.setText("" + round(qn, 2));
            } catch (NumberFormatException e) {
            }


        // Same logic for months 7–9 into q3e.
        if (position == 3 || position == 33 || position == 333)
            try {
                if (isQ3Edit) {
                    if (position == 333)
                        isQ3Edit = false;
                    return;
                }
                String seven = m7e.getText().toString(), eight = m8e.getText().toString(), nine = m9e.getText().toString();
                if (seven.equalsIgnoreCase(""))
                    seven = "0";
                if (eight.equalsIgnoreCase(""))
                    eight = "0";
                if (nine.equalsIgnoreCase(""))
                    nine = "0";
                double qn = Double.parseDouble(seven) + Double.parseDouble(eight) + Double.parseDouble(nine);
                isV3Edit = true;
                q3e.setText("" + round(qn, 2));
            } catch (NumberFormatException e) {
            }


        // Same logic for months 10–12 into q4e.
        if (position == 4 || position == 44 || position == 444)
            try {
                if (isQ4Edit) {
                    if (position == 444)
                        isQ4Edit = false;
                    return;
                }
                String ten = m10e.getText().toString(), eleven = m11e.getText().toString(), twleve = m12e.getText().toString();
                if (ten.equalsIgnoreCase(""))
                    ten = "0";
                if (eleven.equalsIgnoreCase(""))
                    eleven = "0";
                if (twleve.equalsIgnoreCase(""))
                    twleve = "0";
                double qn = Double.parseDouble(ten) + Double.parseDouble(eleven) + Double.parseDouble(twleve);
                isV4Edit = true;
                q4e.setText("" + round(qn, 2));
            } catch (NumberFormatException e) {
            }


        // A quarter edit is split evenly into its three months. If the quarter text came from a
        // month sum, isV1Edit is set, so the flag is cleared and nothing is split.
        if (position == 5) {
            try {

                if (isV1Edit) {
                    isV1Edit = false;
                    return;
                }
                // Raised before the three month writes so their nested calls return without
                // summing; the third month's call clears it.
                isQ1Edit = true;
                String one = q1e.getText().toString();
                if (one.equalsIgnoreCase(""))
                    one = "0";
                // Example: a quarter of 25 gives 8.333…, which rounds to 8.33 in each month, so
                // the months can add up to slightly less than the quarter.
                double five = Double.parseDouble(one) / 3;
                m1e.setText("" + round(five, 2));
                m2e.setText("" + round(five, 2));
                m3e.setText("" + round(five, 2));


            } catch (NumberFormatException e) {
            }
        }

        // Same split for quarter 2 into months 4–6.
        if (position == 6) {
            try{
            if (isV2Edit) {
                isV2Edit = false;
                return;
            }
            isQ2Edit = true;
            String one = q2e.getText().toString();
                if (one.equalsIgnoreCase(""))
                    one = "0";
            double five = Double.parseDouble(one) / 3;
            m4e.setText("" + round(five, 2));
            m5e.setText("" + round(five, 2));
            m6e.setText("" + round(five, 2));
        }catch (NumberFormatException e) {
        }}
        // Same split for quarter 3 into months 7–9.
        if (position == 7) {
            try{
            if (isV3Edit) {
                isV3Edit = false;
                return;
            }
            isQ3Edit = true;
            String one = q3e.getText().toString();
                if (one.equalsIgnoreCase(""))
                    one = "0";
            double five = Double.parseDouble(one) / 3;
            m7e.setText("" + round(five, 2));
            m8e.setText("" + round(five, 2));
            m9e.setText("" + round(five, 2));
        }catch (NumberFormatException e) {
        }}
        // Same split for quarter 4 into months 10–12.
        if (position == 8) {
            try{
            if (isV4Edit) {
                isV4Edit = false;
                return;
            }
            isQ4Edit = true;
            String one = q4e.getText().toString();
                if (one.equalsIgnoreCase(""))
                    one = "0";
            double five = Double.parseDouble(one) / 3;
            m10e.setText("" + round(five, 2));
            m11e.setText("" + round(five, 2));
            m12e.setText("" + round(five, 2));}
            catch (NumberFormatException e) {
        }


    }
        // An annual edit is split evenly into the four quarters, and each quarter write splits
        // further into its months through the nested position 5–8 calls. isannulaEdit set means
        // the text came from setAnnual, so the call stops there.
        if (position == 9) {
            try{
            if (isannulaEdit) {
                isannulaEdit = false;
                return;
            }
            String one = annuale.getText().toString();
                if (one.equalsIgnoreCase(""))
                    one = "0";
            // Example: an annual value of 100 gives 25.0 per quarter and then 8.33 per month.
            double five = Double.parseDouble(one) / 4;
            // Held true across all four quarter writes so that none of the nested calls recomputes
            // the annual total from partly updated quarters.
            isAnnualSplit = true;
            q1e.setText("" + round(five, 2));
            q2e.setText("" + round(five, 2));
            q3e.setText("" + round(five, 2));
            q4e.setText("" + round(five, 2));
            isAnnualSplit = false;
        }catch (Exception e){}}

        // Every month or quarter change ends by recomputing the annual total, except while the
        // annual value is being split into the quarters. Position 9 is
        // excluded because the annual field itself is the source there.
        if(position!=9 && !isAnnualSplit)
            try { setAnnual(); } catch (NumberFormatException e) {}
    }

    /**
     * Sums the four quarter fields into the annual field, counting empty ones as zero. A
     * non-numeric quarter throws NumberFormatException, which the caller catches.
     */
    void setAnnual() {
        String first = q1e.getText().toString(), second = q2e.getText().toString(), third = q3e.getText().toString(), fourth = q4e.getText().toString();
        if (first.equalsIgnoreCase(""))
            first = "0";
        if (second.equalsIgnoreCase(""))
            second = "0";
        if (third.equalsIgnoreCase(""))
            third = "0";
        if (fourth.equalsIgnoreCase(""))
            fourth = "0";
        double qn = Double.parseDouble(first) + Double.parseDouble(second)
                + Double.parseDouble(third) + Double.parseDouble(fourth);
        // Set before the write so the nested position 9 call clears it and returns instead of
        // splitting the new total back into the quarters.
        isannulaEdit = true;
        annuale.setText("" + round(qn, 2));


    }

    /**
     * Only the submit button is registered with this listener in onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit)
            submitData();
    }

    /**
     * Requests the stored target for empidd and the selected year, answering under
     * ResponseCodes.FETCH_D_BUSINESS. Without network it shows an alert, and it makes no request
     * while the placeholder year is selected.
     */
    private void getApiCallTaget() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "",
                    "Please connect your internet to continue");
            return;
        }
        if (spinner_year.getSelectedItemPosition()==0) {
            return;
        }
        String URL = LoginActivity.BaseUrl + "sfachanges/fetchemployeetarget/format/json";
        List<NameValuePair> myData = new ArrayList<>();
        myData.add(new BasicNameValuePair("dbname", dbname));
        myData.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        myData.add(new BasicNameValuePair("emp_id", empidd));
        myData.add(new BasicNameValuePair("type", ""));
        // The year goes out as the spinner label itself, start year, dash and two-digit suffix.
        myData.add(new BasicNameValuePair("year", ""+spinner_year.getSelectedItem().toString()));

        Log.d("f_b_target", myData.toString());
        // Replaces any earlier task held in asyncCalls; onDestroy cancels only the task stored
        // here.
        asyncCalls = new AsyncCalls(myData, URL, this,
                this, ResponseCodes.FETCH_D_BUSINESS);
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            asyncCalls.execute();
        }
    }

    /**
     * Installs the toolbar as the action bar, puts the stored user name and date on it and titles
     * it with the target employee's name. Tablets get a larger title size from resources.
     */
    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.txt);
        SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String name = pref.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, name);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        textView.setVisibility(View.VISIBLE);

        if (isTablet) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            textView.setText("Target for " + emp_name);
        } else
            textView.setText("Target for " + emp_name);
        // An empty activity title leaves the toolbar's own text view as the only visible heading.
        this.setTitle("");

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Maps the toolbar's up arrow to back navigation. It returns true for every item, so no menu
     * item is passed on to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return true;
    }

    /**
     * Handles every server response for this screen, chosen by the response code given when the
     * request was started. Any parse error is caught per case, leaving the screen as it was.
     */
    @Override
    public void OnTaskComplete(String result, int responseCode) {
        Log.d("resCall", "" + result);
        JSONObject jobj;

        switch (responseCode) {
            case ResponseCodes.UPDATE_TARGET:
                try {
                    jobj = new JSONObject(result);
                    // The comparison ignores case. On success a dialog that cannot be cancelled
                    // shows the server message, and its OK button leaves the screen.
                    if (jobj.getString("msg").equalsIgnoreCase("success")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        // set title
                        alertDialogBuilder.setTitle("");

                        // set dialog message
                        alertDialogBuilder
                                .setMessage(jobj.getString("msg"))
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                        onBackPressed();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.show();
                    } else {
                        // Any other message is shown as a plain alert and the form stays open for
                        // another try.
                        DataBaseHelper.open_alert_dialog(this, "", jobj.getString("msg"));
                    }
                } catch (Exception err) {
                }
                break;
            case ResponseCodes.FETCH_D_BUSINESS:
                try {
                    // Flags left set by an earlier edit would make the first user edit after
                    // reloading return early, so all of them are cleared.
                    isQ1Edit = false;
                    isQ2Edit = false;
                    isQ3Edit = false;
                    isQ4Edit = false;
                    isV1Edit = false;
                    isV2Edit = false;
                    isV3Edit = false;
                    isV4Edit = false;
                    isannulaEdit = false;
                    jobj = new JSONObject(result);
                    // Listeners come off before the fields are filled, so loaded values do not
                    // trigger recalculation. Removing them also stops setWatcher from adding a
                    // second copy on a repeat fetch.
                    m1e.removeTextChangedListener(this);
                    m2e.removeTextChangedListener(this);
                    m3e.removeTextChangedListener(this);
                    m4e.removeTextChangedListener(this);
                    m5e.removeTextChangedListener(this);
                    m6e.removeTextChangedListener(this);
                    m7e.removeTextChangedListener(this);
                    m8e.removeTextChangedListener(this);
                    m9e.removeTextChangedListener(this);
                    m10e.removeTextChangedListener(this);
                    m11e.removeTextChangedListener(this);
                    m12e.removeTextChangedListener(this);
                    q1e.removeTextChangedListener(this);
                    q2e.removeTextChangedListener(this);
                    q3e.removeTextChangedListener(this);
                    q4e.removeTextChangedListener(this);
                    annuale.removeTextChangedListener(this);

                    // The string "0" in "data" means no target exists for this employee and year.
                    // Otherwise "data" holds a JSON object as a string, which is parsed again
                    // below.
                    if(!jobj.getString("data").equalsIgnoreCase("0"))
                    {
                        norecord.setVisibility(View.GONE);
                        JSONObject object;
                        scrollvv.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.VISIBLE);
                        // details[0] is the start year and details[1] the two-digit suffix of the
                        // next year, taken from the spinner label.
                        String[] details=spinner_year.getSelectedItem().toString().split("-");
                             object = new JSONObject(jobj.getString("data"));
                            // Kept for submitData, which sends it as idtable.
                            idtable=object.getInt("id");
                            m1.setText("April-" + details[0]);
                            m1e.setText("" + object.getString("month1"));
                            m2.setText("May-" + details[0]);
                            m2e.setText("" + object.getString("month2"));
                            m3.setText("June-" + details[0]);
                            m3e.setText("" + object.getString("month3"));
                            m4.setText("July-" + details[0]);
                            m4e.setText("" + object.getString("month4"));
                            m5.setText("August-" + details[0]);
                            m5e.setText("" + object.getString("month5"));
                            m6.setText("September-" + details[0]);
                            m6e.setText("" + object.getString("month6"));
                            m7.setText("October-" + details[0]);
                            m7e.setText(object.getString("month7"));
                            m8.setText("November-" + details[0]);
                            m8e.setText("" + object.getString("month8"));
                            m9.setText("December-" + details[0]);
                            m9e.setText("" + object.getString("month9"));
                            // January to March fall in the following calendar year, so the "20"
                            // prefix turns the two-digit suffix back into a full year.
                            m10.setText("January-20" + details[1]);
                            m10e.setText("" + object.getString("month10"));
                            m11.setText("February-20" + details[1]);
                            m11e.setText(object.getString("month11"));
                            m12.setText("March-20" + details[1]);
                            m12e.setText("" + object.getString("month12"));
                            q1e.setText("" + object.getString("q1"));
                            q2e.setText("" + object.getString("q2"));
                            q3e.setText("" + object.getString("q3"));
                            q4e.setText("" + object.getString("q4"));
                            annuale.setText("" + object.getString("annualtarget"));

                        // Watchers are attached only when a record was shown. After a "no record"
                        // reply, the hidden fields have no listener.
                        setWatcher(true);
                    }else {
                        scrollvv.setVisibility(View.GONE);
                        submit.setVisibility(View.GONE);
                        norecord.setVisibility(View.VISIBLE);
                    }
                    // Reset on every fetch, then turned off below when the lock applies.
                    isEditable=true;
                    // The lock depends on is_suh_available, so it applies only if the SUH check
                    // response was parsed before this fetch response arrived.
                    if (is_suh == 2) {
                        if (is_suh_available) {
                            isEditable=false;
                            submit.setVisibility(View.GONE);
                            m1e.setEnabled(false);
                            m2e.setEnabled(false);
                            m3e.setEnabled(false);
                            m4e.setEnabled(false);
                            m5e.setEnabled(false);
                            m6e.setEnabled(false);
                            m7e.setEnabled(false);
                            m8e.setEnabled(false);
                            m9e.setEnabled(false);
                            m10e.setEnabled(false);
                            m11e.setEnabled(false);
                            m12e.setEnabled(false);
                            q1e.setEnabled(false);
                            q2e.setEnabled(false);
                            q3e.setEnabled(false);
                            q4e.setEnabled(false);
                            annuale.setEnabled(false);
                        }
                    }
                } catch (Exception err) {

                    err.printStackTrace();
                }
                break;
            case ResponseCodes.SUHCHECK:
                parseSUHCheckResponse(result);
                break;
        }

    }

    /**
     * Registers this activity as the text watcher on all seventeen target fields. The caller must
     * remove existing registrations first, as the fetch handler does, because adding twice would
     * run every change twice.
     */
    private void setWatcher(boolean status) {
            m1e.addTextChangedListener(this);
            m2e.addTextChangedListener(this);
            m3e.addTextChangedListener(this);
            m4e.addTextChangedListener(this);
            m5e.addTextChangedListener(this);
            m6e.addTextChangedListener(this);
            m7e.addTextChangedListener(this);
            m8e.addTextChangedListener(this);
            m9e.addTextChangedListener(this);
            m10e.addTextChangedListener(this);
            m11e.addTextChangedListener(this);
            m12e.addTextChangedListener(this);
            q1e.addTextChangedListener(this);
            q2e.addTextChangedListener(this);
            q3e.addTextChangedListener(this);
            q4e.addTextChangedListener(this);
            annuale.addTextChangedListener(this);
    }

    /**
     * Rounds half-up to the given number of decimal places; a negative count throws
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd;
        // The double constructor keeps the exact binary value, so 2.675 is really 2.67499… and
        // rounds to 2.67 rather than 2.68.
        bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Posts the current text of every field, unparsed and possibly empty, as one JSON object
     * inside a one-element array. It also sends the record id from the last fetch and the
     * logged-in user, and the reply arrives under ResponseCodes.UPDATE_TARGET.
     */
    private void submitData() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "",
                    "Please connect your internet to continue");
            return;
        }
        // The server reads "data" as a JSON array, even though it only ever holds this one object.
        JSONArray jarray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("month1", m1e.getText().toString());
            jsonObject.put("month2", m2e.getText().toString());
            jsonObject.put("month3", m3e.getText().toString());
            jsonObject.put("month4", m4e.getText().toString());
            jsonObject.put("month5", m5e.getText().toString());
            jsonObject.put("month6", m6e.getText().toString());
            jsonObject.put("month7", m7e.getText().toString());
            jsonObject.put("month8", m8e.getText().toString());
            jsonObject.put("month9", m9e.getText().toString());
            jsonObject.put("month10", m10e.getText().toString());
            jsonObject.put("month11", m11e.getText().toString());
            jsonObject.put("month12", m12e.getText().toString());
            jsonObject.put("q1", q1e.getText().toString());
            jsonObject.put("q2", q2e.getText().toString());
            jsonObject.put("q3", q3e.getText().toString());
            jsonObject.put("q4", q4e.getText().toString());
            jsonObject.put("annualtarget", annuale.getText().toString());
            jarray.put(jsonObject);
        } catch (Exception e) {
        }

        String URL = LoginActivity.BaseUrl + "sfachanges/updateemployeetarget/format/json";
        List<NameValuePair> myData = new ArrayList<>();
        myData.add(new BasicNameValuePair("dbname", dbname));
        myData.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        // idtable keeps its default 0 if no fetch has returned a record, but submit is visible
        // only after a record has been shown.
        myData.add(new BasicNameValuePair("idtable", ""+idtable));
        myData.add(new BasicNameValuePair("updated_id", ""+my_empid));
        myData.add(new BasicNameValuePair("data", ""+jarray.toString()));
        Log.d("dataUpdate", myData.toString());

        asyncCalls = new AsyncCalls(myData, URL, this,
                this, ResponseCodes.UPDATE_TARGET);
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            asyncCalls.execute();
        }
    }

    /**
     * Only afterTextChanged is used; the other two TextWatcher callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Finds which field changed by comparing Editable references and passes its code to
     * changeInQuater. Months use 1/11/111 through 4/44/444 so that changeInQuater can spot the
     * third month of each quarter, quarters use 5–8 and the annual field uses 9.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if  (editable == m1e.getEditableText())
            changeInQuater(1);
        else if(editable == m2e.getEditableText())
            changeInQuater(11);
        else if(editable == m3e.getEditableText())
            changeInQuater(111);
        else if(editable == m4e.getEditableText())
            changeInQuater(2);
        else if(editable == m5e.getEditableText())
            changeInQuater(22);
        else if(editable == m6e.getEditableText())
            changeInQuater(222);
        else if(editable == m7e.getEditableText())
            changeInQuater(3);
        else if(editable == m8e.getEditableText())
            changeInQuater(33);
        else if(editable == m9e.getEditableText())
            changeInQuater(333);
        else if(editable == m10e.getEditableText())
            changeInQuater(4);
        else if(editable == m11e.getEditableText())
            changeInQuater(44);
        else if(editable == m12e.getEditableText())
            changeInQuater(444);
        else if(editable == q1e.getEditableText())
            changeInQuater(5);
        else if(editable == q2e.getEditableText())
            changeInQuater(6);
        else if(editable == q3e.getEditableText())
            changeInQuater(7);
        else if(editable == q4e.getEditableText())
            changeInQuater(8);
        else if(editable == annuale.getEditableText())
            changeInQuater(9);

    }

    /**
     * Stores whether the server reports an SUH for the territory; only the value 1 counts as
     * available. A parse failure is ignored and leaves the previous value.
     */
    private void parseSUHCheckResponse(String result) {
        try {
            Log.d("suhCheckRes", result);
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("suh_available");
            if (status == 1)
                is_suh_available = true;
            else
                is_suh_available = false;
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the request still held in asyncCalls so its response is not delivered to a destroyed
     * activity. Both the AsyncTask cancel and the task's own cancelTask are called.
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
}
