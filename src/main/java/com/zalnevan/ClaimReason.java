/*
 * Collects a reason for a given date, sends it to the server, stores it locally and hands it back
 * to the launching screen. onCreate reads the "date" and optional "index" extras, sets up the
 * toolbar, and wires the submit button, which checks the network, requires text or the predefined
 * checkbox, strips special characters and calls callApiToSubmitReason. That method saves the date
 * and text in fields before starting AsyncCalls, because OnTaskComplete reads those fields when
 * the response arrives. On a "success" reply update_Expense_claims_reason_Table upserts the row in
 * expense_claim_reason and shows a dialog whose OK button returns date, index and the server's row
 * as RESULT_OK.
 */
package com.zalnevan;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ClaimReason extends AppCompatActivity implements ApiCallInterface {

    /**
     * Stays -1 when the launching intent carries no "index"; it is passed back unchanged in the
     * result.
     */
    int index = -1;
    String pre_re;

    //blocking the special character while entering reason
    final String blockCharacterSet = "~#^|$%&*!'";

    AsyncCalls asyncCalls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claimreasonlayout);


        final String dateToSubmit = getIntent().getStringExtra("date");

        if (getIntent().hasExtra("index")) {
            index = getIntent().getIntExtra("index", -1);
        }

        Log.d("HalfSummaryLog", "onCreate: ClaimReason index-"+index);
        /*initialize the toolbar*/
        setSupport(dateToSubmit);
        TextView text = (TextView) findViewById(androidx.loader.R.id.text);
        // This local checkbox hides the String field of the same name; the click handler below
        // reads the checkbox.
        CheckBox pre_re = (CheckBox) findViewById(R.id.pre_re);
        text.setVisibility(View.VISIBLE);

        final EditText msg = (EditText) findViewById(R.id.msgbox);
        msg.setFilters(new InputFilter[]{reasonFilter});

        Button btn_Skip = (Button) findViewById(R.id.skip);
        Button btn_Submit = (Button) findViewById(R.id.submit);

        btn_Skip.setText("BACK");
        msg.setHint("Enter reason");

        /*skip button click event is done here */
        btn_Skip.setOnClickListener(v -> {
             /*just we need to finish the activity*/
            onBackPressed();
        });
        /*submit button click event is done here*/
        btn_Submit.setOnClickListener(v -> {

            if (ConnectionDetector.checkNetworkStatus(ClaimReason.this)) {
                String msgText = msg.getText().toString().trim();
                // A blank reason is accepted only when the predefined reason checkbox is ticked.
                if ((msgText == null || msgText.equalsIgnoreCase("")) && !pre_re.isChecked()) {
                    Toast.makeText(ClaimReason.this, "Please enter some reason otherwise press CANCEL", Toast.LENGTH_LONG).show();
                    return;
                }

                String predefined_msg = "";
                if (pre_re.isChecked()) {
                    predefined_msg = pre_re.getText().toString();
                }

                if (!predefined_msg.equalsIgnoreCase("")) {
                    // The checkbox label comes first and the typed text follows after one space,
                    // so an empty typed text leaves a trailing space.
                    msgText = predefined_msg + " ".concat(msgText);
                }
                /*regular expression which is use to remove the special character for reason*/
                msgText = msgText.replaceAll("[^a-zA-Z0-9 ]+", " ");

                callApiToSubmitReason(dateToSubmit, msgText);
            } else {
                DataBaseHelper.open_alert_dialog(ClaimReason.this, "No internet connection", "Internet not available, Cross check your internet connectivity and try again");
            }

        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Here this method will used to set the Supportbar
     */
    private void setSupport(String date) {

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        TextView mTitle = toolbar.findViewById(R.id.txt);
        SharedPreferences sp = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String lastLoggedInEmpUsername = sp.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, lastLoggedInEmpUsername);

        // Tablets only get a larger title size; the title text is the same on both paths.
        boolean isTablet = this.getResources().getBoolean(R.bool.isTablet);

        mTitle.setVisibility(View.VISIBLE);
        if (isTablet) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.pop_up_header_text_size));
            mTitle.setText("Submit Reason" + " (" + DataBaseHelper.convert_date_yyyy_MM_dd(date) + ")");
        } else {
            mTitle.setText("Submit Reason" + " (" + DataBaseHelper.convert_date_yyyy_MM_dd(date) + ")");
        }
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    String date_to_send_cliam, msgText_cliam;

    /**
     * Stores the date and reason in fields first, since OnTaskComplete uses them after the
     * background request returns, then posts them with dbname and empID read from MyPrefs.
     */
    private void callApiToSubmitReason(String date_to_send_cliam, String msgText_cliam) {

        this.date_to_send_cliam = date_to_send_cliam;

        this.msgText_cliam = msgText_cliam;

        //webservice calling
        SharedPreferences sp = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String dbname = sp.getString("dbname", "");
        String username = sp.getString("empID", "");

        final String url = LoginActivity.BaseUrl + "setting/insertempdcrreason/format/json";
        List<org.apache.http.NameValuePair> data = new ArrayList<org.apache.http.NameValuePair>();
        data.add(new BasicNameValuePair("dbname", dbname));
        data.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        data.add(new BasicNameValuePair("empid", username));
        data.add(new BasicNameValuePair("date", date_to_send_cliam));
        data.add(new BasicNameValuePair("reason", msgText_cliam));

        // the request carries the API key, so only the non-secret fields are logged
        Log.d("dataSUB", "dbname=" + dbname + ", empid=" + username + ", date=" + date_to_send_cliam + ", reason=" + msgText_cliam);

        asyncCalls = new AsyncCalls(data, url, this, ClaimReason.this, ResponseCodes.SUBMITCLAIMREASON);
        // On API 11 and later the task runs on the shared thread pool instead of the default
        // serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }


    @Override
    public void OnTaskComplete(String jsonResponse, int responseCode) {
        // Only a response tagged with code 35 is handled; any other code is ignored without
        // feedback.
        if (responseCode == 35) {
            Log.d("HalfSummaryLog", "submitted"+jsonResponse);
            try {
                JSONObject json = new JSONObject(jsonResponse);
                // A "msg" other than "success" is shown to the user as is; a missing key or bad
                // JSON falls to the generic error dialog.
                if (json.getString("msg").equalsIgnoreCase("success")) {
                    update_Expense_claims_reason_Table(date_to_send_cliam, msgText_cliam, json.getJSONObject("row"));
                } else {
                    DataBaseHelper.open_alert_dialog(ClaimReason.this, "", json.getString("msg"));
                }
            } catch (Exception e) {
                DataBaseHelper.open_alert_dialog(ClaimReason.this, "", "Some thing went wrong, please try again.");
            }
        }
    }

    /**
     * Saves the submitted reason to the expense_claim_reason table and returns the result to the caller.
     */

    private void update_Expense_claims_reason_Table(String date, String msgText, JSONObject row) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String date_time_submit = format.format(new Date());

        ContentValues cv = new ContentValues();
        cv.put("reason", msgText);
        cv.put("date", date);
        cv.put("is_unlocked", 0);
        cv.put("unlocked_by", 0);
        cv.put("datetime_submited", date_time_submit);

        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();

        // Acts as an upsert keyed on date: an existing row for the date is overwritten, otherwise
        // a new row is inserted.
        int rowaffected = sqLiteDatabase.update("expense_claim_reason", cv, "date=?", new String[]{date});
        Log.d("Reasonalready", "date submit" + date);
        if (rowaffected == 0) {
            sqLiteDatabase.insert("expense_claim_reason", null, cv);
        }
        sqLiteDatabase.close();

        Intent intent = new Intent();
        AlertDialog.Builder alert = null;
        try {
            AlertDialog.Builder alert1 = new AlertDialog.Builder(ClaimReason.this);
            alert = alert1;
            alert.setTitle("");
            alert.setMessage("Reason successfully submitted.");

            // The result is set and the activity finished only when OK is pressed, so the caller
            // receives date, index and the server's row as JSON text.
            alert.setPositiveButton("OK", (dialog, which) -> {
                dialog.cancel();
                intent.putExtra("date", date);
                intent.putExtra("index", index);
                intent.putExtra("row", row.toString());
                setResult(RESULT_OK, intent);
                finish();
            });
            alert.show();

        } catch (Exception e) {
        }

    }


    /*this method used to filter inputed character*/
    InputFilter reasonFilter = (src, start, end, dest, dstart, dend) -> {
        // The whole inserted chunk is tested as one string, so a single "#" is blocked while
        // pasted text such as "a#" passes through; returning null keeps the input as typed.
        if (src != null && blockCharacterSet.contains(("" + src))) {
            return "";
        }
        return null;
    };


    @Override
    public void onDestroy() {
        Log.d("onDestroy", "" + getLocalClassName());
        // Cancels a request still in flight when the screen is destroyed, both through
        // AsyncTask.cancel with interruption and through AsyncCalls.cancelTask.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }

}
