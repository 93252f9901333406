/*
 * Lists the feedback that the signed-in employee has given to one junior employee, filtered by a
 * month/quarter spinner and a financial-year spinner. A change in either spinner calls getData,
 * which posts the filter to the server through AsyncCalls. OnTaskComplete parses the JSON reply
 * into EmployeeFeedbackPoJo records and attaches a new EmpFeedbackRec. Tapping a row or the
 * new-feedback button opens SubmitFeedbackEmployee, and a RESULT_OK return reloads the list. In
 * onCreate, the intent extras must be read before setSupport, and the session data before any
 * getData call.
 */
package com.Reports;

import android.content.Intent;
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
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to AsyncCalls as the network callback and to EmpFeedbackRec as the row-click
 * listener.
 */
public class EmployeeFeedback extends AppCompatActivity implements ApiCallInterface,EmpFeedbackRec.onItemSelected {

    private static final String TAG = "EmployeeFeedbackLog";
    Spinner month_quarter_feedback;
    Spinner year_feedback;
    Button new_feedback_button;
    /**
     * Comes from the launching intent. It is sent as emp_id and forwarded to
     * SubmitFeedbackEmployee.
     */
    String junior_emp_id;
    String junior_name;
    /**
     * Read from the "MyPrefs" key "empID" and sent as submitted_by, so only feedback by the
     * signed-in employee is requested.
     */
    String admin_emp_id;
    RecyclerView recView;
    TextView text_msg;

    String Db_name;
    /**
     * Index 0 of this list is treated by getData as "nothing chosen", so the real choices start at
     * index 1.
     */
    ArrayList<MonthQuarterPoJo> monthQuarterPoJos;
    /**
     * Created on the first non-empty reply, then cleared and refilled on later replies, so every
     * load reuses the same list object.
     */
    ArrayList<EmployeeFeedbackPoJo> employeeFeedbackPoJos;
    /**
     * Spinner positions map straight onto this array. To preselect the default, it must hold
     * strings in the same "start-end" form that onCreate builds.
     */
    private String[] year_list;

    AsyncCalls asyncCalls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_emp_feeback_main_layout);

        month_quarter_feedback = (Spinner) findViewById(R.id.month_quarter_feedback);
        year_feedback = (Spinner) findViewById(R.id.year_feedback);
        new_feedback_button = (Button) findViewById(R.id.new_feedback_button);
        recView = (RecyclerView) findViewById(R.id.recView);
        text_msg = (TextView) findViewById(R.id.text_msg);
        // Requires the launching intent to carry extras. Without them getExtras() returns null and
        // this line throws.
        junior_emp_id = getIntent().getExtras().getString("junior_emp_id");
        junior_name = getIntent().getExtras().getString("junior_name");
        // Runs after junior_name is read, because the toolbar title uses it.
        setSupport();
        getSessionData();
        monthQuarterPoJos = Utils.getMonthQuarter(true);
        year_list = Utils.getYearDrop();

        ArrayAdapter<MonthQuarterPoJo> monthQuarterPoJoArrayAdapter = new ArrayAdapter<MonthQuarterPoJo>(this,
                R.layout.spinner_item, monthQuarterPoJos);
        monthQuarterPoJoArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        month_quarter_feedback.setAdapter(monthQuarterPoJoArrayAdapter);

        ArrayAdapter<String> yearArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, year_list);
        yearArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        year_feedback.setAdapter(yearArrayAdapter);

        Calendar calendar = Calendar.getInstance();
        int current_year= calendar.get(Calendar.YEAR);
        // zero-based month index
        int current_month= calendar.get(Calendar.MONTH);
        String fy ="";
        // The financial year starts in April (index 3). For a year Y, index 1 (February) gives
        // "(Y-1)-Y" and index 4 (May) gives "Y-(Y+1)".
        if (current_month >= 3) {
            current_year= calendar.get(Calendar.YEAR);
            fy = current_year + "-" + (current_year + 1);
        } else {
            current_year= calendar.get(Calendar.YEAR)-1;
            fy = (current_year) + "-" + (current_year + 1);
        }
        // If fy is not in year_list, getPosition returns -1 and the default is not found. The
        // listeners are attached after this, and the spinners' first selection callbacks call
        // getData; with the month spinner still at 0, that first call only shows the prompt.
        year_feedback.setSelection(yearArrayAdapter.getPosition(fy));
        Log.d(TAG,"FY "+fy);
        year_feedback.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        month_quarter_feedback.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Passes "0" for year, month and month_type, where a row tap passes the record's own
        // values. Both paths use request code 101.
        new_feedback_button.setOnClickListener(view->{
            Intent intent = new Intent(EmployeeFeedback.this,SubmitFeedbackEmployee.class);
            intent.putExtra("junior_emp_id",junior_emp_id);
            intent.putExtra("junior_name",junior_name);
            intent.putExtra("year","0");
            intent.putExtra("month","0");
            intent.putExtra("month_type","0");
            startActivityForResult(intent,101);
        });


    }

    /**
     * An empty default means a missing session sends empty dbname and submitted_by values instead
     * of failing.
     */
    private void getSessionData() {
        SharedPreferences sp = getSharedPreferences("MyPrefs", 0);
        admin_emp_id = sp.getString("empID", "");
        Db_name = sp.getString("dbname", "");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, so all menu selections count as handled. Only the home
        // arrow does anything, acting as Back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title_txt = (TextView) toolbar.findViewById(R.id.txt);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        title_txt.setVisibility(View.VISIBLE);

        if (isTablet) {
            // The dimension is applied in pixels because getDimension already returns pixels.
            title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        title_txt.setText("Feedback-" + junior_name);
        // Clears the default title so that only the custom txt view in the toolbar shows a title.
        EmployeeFeedback.this.setTitle("");
        // Only valid after setSupportActionBar has run above; otherwise the action bar would be
        // null.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds the form parameters from the current spinner choices and starts the request. The
     * reply is handled in OnTaskComplete.
     */
    void getData(){
        // Month position 0 is the placeholder, so no request is sent and the prompt replaces the
        // list.
        if (month_quarter_feedback.getSelectedItemPosition() == 0) {
            text_msg.setVisibility(View.VISIBLE);
            recView.setVisibility(View.GONE);
            text_msg.setText("Select Year and Quarter/Month");
            return;
        }
        String url = LoginActivity.BaseUrl;
        String data_url = "feedback/fetchEmployeeFeedbackV1/format/json";
        url = url + data_url;
        List dataList = new ArrayList();
        dataList.add(new BasicNameValuePair("dbname", Db_name));
        dataList.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        dataList.add(new BasicNameValuePair("emp_id", junior_emp_id));
        dataList.add(new BasicNameValuePair("submitted_by",admin_emp_id));
        // Both values are read by spinner position: the MonthQuarterPoJo value for the month and
        // the matching year_list string for the year.
        dataList.add(new BasicNameValuePair("feedback_month", monthQuarterPoJos.get(month_quarter_feedback.getSelectedItemPosition()).getValue()));
        dataList.add(new BasicNameValuePair("feedback_year", year_list[year_feedback.getSelectedItemPosition()]));
        Log.d(TAG, "Input Params " + url);
        // OnTaskComplete never reads responseCode, so this code only labels the call.
        asyncCalls = new AsyncCalls(dataList, url, this, this, ResponseCodes.FETCH_BANK_DETAIL);
        // On API 11 and later the task runs on the shared thread pool, so requests from quick
        // successive spinner changes run at the same time instead of queueing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();

    }


    @Override
    public void OnTaskComplete(String data, int responseCode) {
        Log.d(TAG,"Res "+data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int opCode = jsonObject.getInt("opCode");
            recView.setVisibility(View.VISIBLE);
            if (opCode == 0) {
                // The old adapter is left in place but hidden, so stale rows show again if the
                // view is made visible without a new load.
                recView.setVisibility(View.GONE);
                text_msg.setVisibility(View.VISIBLE);
                text_msg.setText("No data found for selected year and month/quarter");
                return;
            } else {
                recView.setVisibility(View.VISIBLE);
                text_msg.setVisibility(View.GONE);

                if (employeeFeedbackPoJos != null) {
                    employeeFeedbackPoJos.clear();
                } else {
                    employeeFeedbackPoJos = new ArrayList<>();
                }

                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // For rows that are not quarterly, feedback_month must be "1"–"12". For example,
                // "3" maps to months[2], "March", while a quarterly row shows its feedback_month
                // text unchanged.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String [] months = new String[]{"January","February","March","April","May","June","July","August","September","October","November","December"};
                    EmployeeFeedbackPoJo objPojo = new EmployeeFeedbackPoJo();
                    objPojo.setEmpFeedback(jsonObject1.getString("emp_feedback"));
                    objPojo.setEmpId(jsonObject1.getString("id"));
                    objPojo.setSubmittedBy(jsonObject1.getString("submitted_by"));
                    objPojo.setEmpId(jsonObject1.getString("emp_id"));
                    objPojo.setEmpRating(jsonObject1.getString("emp_rating"));
                    objPojo.setFeedbackMonth(jsonObject1.getString("feedback_month"));
                    objPojo.setFeedbackYear(jsonObject1.getString("feedback_year"));
                    objPojo.setFeedbackType(jsonObject1.getString("feedback_type"));
                    objPojo.setSubmittedDatetime(jsonObject1.getString("submitted_datetime"));
                    objPojo.setUpdatedDatetime(jsonObject1.getString("updated_datetime"));
                    objPojo.setLastUpdatedBy(jsonObject1.getString("last_updated_by"));
                    objPojo.setSubmittedByName(jsonObject1.getString("submitted_by_name"));
                    if(!jsonObject1.getString("feedback_type").equalsIgnoreCase("quarterly"))
                        objPojo.setSubmittedMothValue(months[Integer.parseInt(jsonObject1.getString("feedback_month"))-1]);
                    else
                    objPojo.setSubmittedMothValue(jsonObject1.getString("feedback_month"));
                    // is_update is optional in the reply and defaults to 0 when absent.
                    if(jsonObject1.has("is_update")){
                        objPojo.setIs_update(jsonObject1.getInt("is_update"));
                    }
                    else{
                        objPojo.setIs_update(0);
                    }
                    employeeFeedbackPoJos.add(objPojo);
                }

                // Each successful load builds a new adapter and layout manager rather than
                // notifying the old adapter.
                EmpFeedbackRec leavePendingRec = new EmpFeedbackRec(employeeFeedbackPoJos,this);
                recView.setLayoutManager(new LinearLayoutManager(EmployeeFeedback.this));
                recView.setAdapter(leavePendingRec);
           }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnItemClick(EmployeeFeedbackPoJo employeeFeedbackPoJo) {
        Log.d(TAG,"Year From PoJo "+employeeFeedbackPoJo.getFeedbackYear());
        Intent intent = new Intent(this,SubmitFeedbackEmployee.class);
        intent.putExtra("junior_emp_id",junior_emp_id);
        intent.putExtra("junior_name",junior_name);
        intent.putExtra("year",employeeFeedbackPoJo.getFeedbackYear());
        intent.putExtra("month",employeeFeedbackPoJo.getFeedbackMonth());
        intent.putExtra("month_type",employeeFeedbackPoJo.getFeedbackType());
        startActivityForResult(intent,101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            getData();
        }
    }
}
