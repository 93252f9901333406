/*
 * Lists stock tally entries for a chosen month and year, and also for a chosen employee when the
 * user is a supervisor. onCreate reads the session from MyPrefs and fills the year spinner.
 * Selecting a year resets the month spinner. Selecting a month either fetches at once or, for
 * supervisors, fills the employee spinner, whose selection triggers the fetch. callApi posts the
 * filters through AsyncCalls; OnTaskComplete parses the reply into stockTallyPojos, and
 * setRecyView rebuilds the adapter. The list is refetched whenever a launched activity returns,
 * and the search box narrows the loaded rows by firm name.
 */
package com.Melvero;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class StockTally extends AppCompatActivity implements ApiCallInterface{

    RecyclerView cardList;
    /**
     * After onCreate, for supervisors supervised_emp is a comma-separated id list starting with
     * the user's own emp_id.
     */
    String emp_id,user_id,Db_name,division_id,supervised_emp;
    /**
     * is_suh comes straight from preferences and make_abm_approver is derived in getSessionData;
     * either being 1 turns on the employee filter throughout this class.
     */
    int make_abm_approver,is_suh;
    /**
     * Null until the first reply, then cleared and refilled in place, so filter always scans the
     * latest results.
     */
    ArrayList<StockTallyPojo> stockTallyPojos;
    StockTallyAdapter stockTallyAdapter;
    /**
     * Two-digit month number, "01" to "12", sent to the server and to the adapter.
     */
    String month_send;
    private String[] month_list = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private String[] year_list;
    ArrayList<Employee> employees ;
    DataBaseHelper baseHelperCommon;
    ImageView norecord;
    LinearLayout lay_emp;
    Spinner yearSPN,monthSPN,spnEmp;
    AsyncCalls asyncCalls;
    /**
     * Taken from the "isDash" extra, false when it is absent, and passed on to each new adapter.
     */
    boolean isDash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseHelperCommon=new DataBaseHelper(this);
        setContentView(R.layout.stocktally_main_layout);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("isDash")){
            isDash = bundle.getBoolean("isDash");
        }
        Log.d("NewIsDash","isDash StockTally "+isDash);
        getSessionData();
        setSupport();
        year_list = Utils.getYearArray();
        cardList = (RecyclerView)findViewById(R.id.cardList);
        lay_emp = (LinearLayout)findViewById(R.id.lay_emp);
        norecord = (ImageView)findViewById(R.id.norecord);
        spnEmp = (Spinner) findViewById(R.id.spnEmp);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardList.setVisibility(View.GONE);
        norecord.setVisibility(View.VISIBLE);
        yearSPN = (Spinner)findViewById(R.id.spnYear);
        monthSPN = (Spinner)findViewById(R.id.spnMonth);
        // Supervisors see the employee row. The stored list gets the user's id prepended, so
        // "12,13" becomes "5,12,13" for emp_id 5; an empty, null or "null" list becomes just
        // emp_id.
        if (is_suh ==1 || make_abm_approver==1){
            lay_emp.setVisibility(View.VISIBLE);
            if (supervised_emp!=null && !supervised_emp.equals("") && !supervised_emp.equals("null")){
                supervised_emp = emp_id+","+supervised_emp;
            }else {
                supervised_emp = emp_id;
            }
        }else {
            lay_emp.setVisibility(View.GONE);
        }
        employees = new ArrayList<>();
        // The spinner adapter and callApi both index this list by the spinner position, so the two
        // must stay in step.
        employees=baseHelperCommon.emp_data(supervised_emp,division_id,true);

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this,R.layout.spinner_item,year_list);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSPN.setAdapter(yearAdapter);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String curr_year = simpleDateFormat.format(new Date());
        yearSPN.setSelection(yearAdapter.getPosition(curr_year));
        // Spinners also report their first selection after layout, so this listener starts the
        // chain year, then month, then employee, that leads to the first fetch.
        yearSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                Calendar calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.MONTH);

                // A fresh month adapter on each year change resets the month to January unless the
                // chosen year is the current one.
                ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(StockTally.this,R.layout.spinner_item,month_list);
                monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                monthSPN.setAdapter(monthAdapter);



                if (year_list[yearSPN.getSelectedItemPosition()].equalsIgnoreCase(curr_year)) {
                    // Calendar.MONTH is zero-based like month_list, so March is index 2 in both.
                    monthSPN.setSelection(month);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        monthSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                month_send = "";
                // Position 2 gives "03" and position 10 gives "11", keeping the value two digits.
                if ((position+1) < 10) {
                    month_send = "0" + (position+1);
                } else {
                    month_send = "" + (position+1);
                }
                // For supervisors the fetch comes from spnEmp's selection listener, not from here.
                if (is_suh ==1 || make_abm_approver==1){
                    ArrayAdapter<Employee> empAdapter = new ArrayAdapter<>(StockTally.this, R.layout.spinner_item, employees);
                    empAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnEmp.setAdapter(empAdapter);
                }else {
                    callApi();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnEmp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                callApi();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }

        // Returns true for every item, so the event is treated as handled whether or not it was
        // the home arrow.
        return true;
    }
    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = toolbar.findViewById(R.id.txt);
        // isTablet is a boolean resource, so the larger title size applies only where the
        // resources set it true.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        textView.setVisibility(View.VISIBLE);
        if (isTablet)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        textView.setText("Stock Management");
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    private void callApi() {
        // When offline, the dialog cannot be dismissed by tapping outside, and OK closes this
        // screen instead of retrying.
        if (!ConnectionDetector.checkNetworkStatus(StockTally.this)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(StockTally.this);
            dialogBuilder.setTitle("");
            dialogBuilder.setMessage("Please connect your internet to continue to continue");
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton("OK", (dialogInterface, i) -> {
                dialogInterface.cancel();
                onBackPressed();
            });
            dialogBuilder.show();
        } else {
            String url_u = LoginActivity.BaseUrl + "stockManagement/fetchMelveroList/format/json";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("dbname", Db_name));
            params.add(new BasicNameValuePair("division_id", division_id));
            params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("month", month_send));
            params.add(new BasicNameValuePair("version", "new"));
            // The year is sent as the text shown in the spinner.
            params.add(new BasicNameValuePair("year", yearSPN.getSelectedItem().toString()));
            if (is_suh ==1 || make_abm_approver==1){

                // An employee entry whose id is "0" sends the whole supervised id list; any other
                // entry sends only that employee's id.
                if (employees.get(spnEmp.getSelectedItemPosition()).getMr_emp_id().equals("0")){
                    params.add(new BasicNameValuePair("emp_id",supervised_emp));
                }else {
                    params.add(new BasicNameValuePair("emp_id", employees.get(spnEmp.getSelectedItemPosition()).getMr_emp_id()));
                }
            }else {
                params.add(new BasicNameValuePair("emp_id",emp_id));
            }
            // parameters carry the API key, so only the url is logged
            Log.d("StockMang", url_u);
            // The response code travels with the call so OnTaskComplete can tell which request
            // answered.
            asyncCalls = new AsyncCalls(params, url_u, this, this, ResponseCodes.FETCG_STOCK_MELVERO);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The thread-pool executor lets this fetch run alongside other AsyncTasks instead
                // of waiting in the default serial queue.
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                asyncCalls.execute();
            }
        }
    }
    private void getSessionData(){
        // Missing keys default to empty strings and 0, which leaves the user without the employee
        // filter.
        SharedPreferences sp = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        emp_id = sp.getString("empID","");
        user_id = sp.getString("userId","");
        Db_name = sp.getString("dbname","");
        division_id = sp.getString("division_id","");
        supervised_emp = sp.getString("supervised_emp","");
        is_suh = sp.getInt("is_suh",0);
        int abm_approve = sp.getInt("is_abm_approve_stock",0);
        // The approver flag is set only for is_suh 2 with the stock approval flag 1; for example,
        // is_suh 2 with flag 0 gives 0.
        if (is_suh==2 && abm_approve==1){
            make_abm_approver =1;
        }else {
            make_abm_approver =0;
        }
    }

    @Override
    public void OnTaskComplete(String response, int reponceCode) {
        Log.d("StockMang",""+response);
        // Only code 76 is parsed; any other reply is just logged.
        if (reponceCode==76){
            try {
                // The list object is reused, so filter and any later adapter see the new rows.
                if (stockTallyPojos==null){
                    stockTallyPojos = new ArrayList<>();
                }else {
                    stockTallyPojos.clear();
                }
                // reject_reason is read once from the top level and copied into every row.
                String reject_reason = null;
                JSONObject jsonObject = new JSONObject(response);
                JSONArray result = jsonObject.getJSONArray("results");
                if (jsonObject.has("reject_reason")){
                    reject_reason = jsonObject.getString("reject_reason");
                }
                for (int i= 0 ;i<result.length();i++){
                    JSONObject details = result.getJSONObject(i);
                    Log.d("jbj",""+details);

                    // getString and getInt throw if a key is missing or not convertible, which
                    // skips setRecyView and shows the exception text in a dialog.
                    StockTallyPojo stockTallyPojo = new StockTallyPojo(details.getString("firm_name"),
                            "",details.getString("submitted_by"),details.getInt("id"),
                            details.getInt("secondary_qty"),details.getInt("status"),
                            details.getString("submitted_status"),details.getString("secondary_value"),details.getInt("submitted_by_id"),
                            details.getString("stk_assigned_to"),details.getInt("closing_qty"),details.getString("closing_value"),reject_reason);
                    stockTallyPojos.add(stockTallyPojo);
                }
                setRecyView();

            }catch (Exception e){
                DataBaseHelper.open_alert_dialog(StockTally.this,"Something went wrong",e.getLocalizedMessage());
            }

        }
    }
    private void setRecyView() {
        if (stockTallyPojos==null){
            cardList.setVisibility(View.GONE);
            norecord.setVisibility(View.VISIBLE);
            return;
        }else {
            stockTallyAdapter = new StockTallyAdapter(stockTallyPojos,StockTally.this,isDash);
            // The adapter gets the logged-in emp_id even when another employee is selected in the
            // spinner.
            stockTallyAdapter.setParams(month_send,yearSPN.getSelectedItem().toString(),emp_id);
            cardList.setAdapter(stockTallyAdapter);
            cardList.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            // An empty result array shows the no-record image instead of a blank list.
            if (stockTallyPojos.size()==0){
                cardList.setVisibility(View.GONE);
                norecord.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("LogDrud",requestCode+" "+resultCode);
        // Any result from a launched activity refetches with the current spinner values, whatever
        // the request or result code.
        callApi();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        SearchView searchView
                = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard; filtering already happens on each text
                // change.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                Log.d("filterQ", "" + newText);
                // Before the first reply there is no adapter, so typing has no effect.
                if (stockTallyAdapter != null)
                    filter(newText);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Matching is a case-insensitive substring test on the firm name, so an empty query matches
     * every row and restores the full list. stockTallyPojos itself is never changed; only the
     * adapter's list is replaced.
     */
    void filter(String text){
        ArrayList<StockTallyPojo> temp = new ArrayList();
        for(StockTallyPojo d: stockTallyPojos){
            if(d.getFirm_name().toLowerCase().contains(text.toLowerCase())){
                temp.add(d);
            }
        }
        stockTallyAdapter.updateList(temp);
    }
}
