/*
 * Reads the session's employee id and database name, binds the detail views, and then either
 * requests the bank record or shows an offline message. The request runs through AsyncCalls under
 * FETCH_BANK_DETAIL, and its answer comes back to OnTaskComplete. That method fills the five
 * fields from the first result or falls back to showMessage. showMetssage and a successful fill
 * each show one of text_msg and lay_bank and hide the other, so exactly one is visible. onDestroy
 * stops a request still running.
 */
package com.zalnevan;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.utils.ResponseCodes;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank account the employee's salary is paid into, as the company keeps it: fetched from the
 * server (request code FETCH_BANK_DETAIL) and shown read only.
 */
public class Bank_Details extends AppCompatActivity implements ApiCallInterface {
    private TextView bank_name, account_holder, account_no, ifsc_code, branch_name, text_msg;
    private LinearLayout lay_bank;
    private String emp_id, Db_name;
    AsyncCalls asyncCalls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_details);
        setSupport();
        // Must come before callApi, which sends emp_id and Db_name; missing values are sent as
        // empty strings.
        getSessionData();
        lay_bank = (LinearLayout) findViewById(R.id.lay_bank);
        bank_name = (TextView) findViewById(R.id.bank_name);
        account_holder = (TextView) findViewById(R.id.account_holder);
        account_no = (TextView) findViewById(R.id.account_no);
        ifsc_code = (TextView) findViewById(R.id.ifsc_code);
        branch_name = (TextView) findViewById(R.id.branch_name);
        text_msg = (TextView) findViewById(R.id.text_msg);

        // Offline, no request is made and only the message is shown.
        if (ConnectionDetector.checkNetworkStatus(this)) {
            callApi();
        } else {
            showMessage("Please connect your internet to see your bank details.");
        }
    }

    private void getSessionData() {
        SharedPreferences pref = getSharedPreferences("MyPrefs", 0);
        emp_id = pref.getString("empID", "");
        Db_name = pref.getString("dbname", "");
    }

    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        SharedPreferences pref = getSharedPreferences("MyPrefs", 0);
        DataBaseHelper.setDateNameToToolbar(toolbar, pref.getString("username", null));
        txt.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText("Bank Details");
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void callApi() {
        String url = LoginActivity.BaseUrl + "employee/fetchBankDetails/format/json";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dbname", Db_name));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("emp_id", emp_id));
        // This screen is passed as both the context and the callback; the response reaches
        // OnTaskComplete tagged with FETCH_BANK_DETAIL.
        asyncCalls = new AsyncCalls(params, url, this, this, ResponseCodes.FETCH_BANK_DETAIL);
        if (Build.VERSION.SDK_INT >= 11) {
            // The thread pool lets this request run alongside other AsyncTasks instead of waiting
            // in the default serial queue.
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    @Override
    public void OnTaskComplete(String result, int code) {
        // Answers carrying any other request code are ignored.
        if (code != ResponseCodes.FETCH_BANK_DETAIL) {
            return;
        }
        try {
            // {"numResults": n, "results": [{bank_name, account_holder_name, account_no,
            // ifsc_code, branch_name}]}
            JSONObject jsonObject = new JSONObject(result);
            JSONArray results = jsonObject.getJSONArray("results");
            // numResults is compared as text, so "0" or an empty results array both lead to the HR
            // message; a missing results key throws and ends in the catch.
            if (jsonObject.getString("numResults").equalsIgnoreCase("0") || results.length() == 0) {
                showMessage("No bank details are recorded for you. Please contact HR.");
                return;
            }
            // Only the first record is shown; each field missing from it is shown as "-".
            JSONObject bank = results.getJSONObject(0);
            bank_name.setText(bank.optString("bank_name", "-"));
            account_holder.setText(bank.optString("account_holder_name", "-"));
            account_no.setText(bank.optString("account_no", "-"));
            ifsc_code.setText(bank.optString("ifsc_code", "-"));
            branch_name.setText(bank.optString("branch_name", "-"));
            text_msg.setVisibility(View.GONE);
            lay_bank.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // "Error" (no answer) or a body that is not the expected JSON
            showMessage("Something went wrong, please try again.");
        }
    }

    /**
     * Hides the details so a message never appears over old or empty fields.
     */
    private void showMessage(String message) {
        lay_bank.setVisibility(View.GONE);
        text_msg.setText(message);
        text_msg.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (asyncCalls != null) {
            // Cancels the AsyncTask with interruption and also calls the task's own cancelTask, so
            // a running request is stopped when the screen is destroyed.
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
