/*
 * Shows a screen where the user picks one of two radio options and submits that choice to the
 * server. A tap on submit checks that an option is chosen, asks for confirmation, and then
 * `submit` posts the choice along with today's date, the employee id and the database name through
 * `AsyncCalls`. The server's reply comes back through `OnTaskComplete`, which shows the returned
 * message. On status 200 it stores the choice in the session and finishes with an OK result; on
 * any other status it finishes as cancelled. The `asyncCalls` field links `submit` to `onDestroy`,
 * which cancels a request still in flight.
 */
package com.zalnevan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Melvero.Apis;
import com.Melvero.SessionManager;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OptionPage extends AppCompatActivity implements ApiCallInterface, View.OnClickListener {

    Button submit;
    RadioButton op1, op2;
    /**
     * Holds the most recent request so `onDestroy` can cancel it; it stays null until `submit`
     * runs with a network connection.
     */
    AsyncCalls asyncCalls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optionpage);
        submit = findViewById(R.id.submit);
        op1 = findViewById(R.id.op1);
        op2 = findViewById(R.id.op2);
        submit.setOnClickListener(this);
        setSupport();
    }

    /**
     * Installs the layout toolbar as the action bar and passes the "username" stored in the
     * "MyPrefs" preferences (null if never saved) to `DataBaseHelper.setDateNameToToolbar`. It
     * then shows the "Leave Policy" header, which gets a pixel text size from a dimension resource
     * only on tablets.
     */
    private void setSupport() {
        Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        TextView txtNav = mActionBarToolbar.findViewById(R.id.txt);
        DataBaseHelper.setDateNameToToolbar(mActionBarToolbar,getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("username",null));
        boolean is7Inch = getResources().getBoolean(R.bool.isTablet);
        txtNav.setVisibility(View.VISIBLE);
        if (is7Inch) {
            txtNav.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txtNav.setText("Leave Policy");
        } else {
            txtNav.setText("Leave Policy");
        }
        // Clears the default activity title so only the custom header text shows in the toolbar.
        setTitle("");
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Maps the toolbar's up arrow to back navigation; it returns true for every item, so all menu
     * selections count as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    @Override
    public void OnTaskComplete(String result, int api) {
        // Only callbacks with id 58 are handled; a result for any other id is ignored.
        if (api == 58) {
            Log.d("DataSubmitted", result);
            try {
                JSONObject jObj = new JSONObject(result);
                // A missing or non-integer "status" throws a JSONException here, which the outer
                // catch turns into an error dialog.
                int status = jObj.getInt("status");

                // This inner try only absorbs `BadTokenException` from `show()` when the window
                // can no longer host a dialog; JSON errors from `getString("msg")` still reach the
                // outer catch.
                try {
                    if (status == 200) {
                        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(OptionPage.this);
                        alertDialogBuilder1.setTitle("");
                        alertDialogBuilder1.setMessage(jObj.getString("msg"));
                        alertDialogBuilder1.setCancelable(false);
                        alertDialogBuilder1.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // The answer is read again from the radio buttons at tap
                                        // time; if both were somehow checked, op2 wins because it
                                        // is tested last.
                                        String Ans = "";
                                        if (op1.isChecked()) {
                                            Ans = "Option-1";
                                        }
                                        if (op2.isChecked()) {
                                            Ans = "Option-2";
                                        }
                                        Intent intent = new Intent();
                                        // Resets "is_option_show" to 0 and saves the chosen label
                                        // before returning -1, which is `RESULT_OK`, to the
                                        // caller.
                                        SessionManager.putValues_int(OptionPage.this, "is_option_show", 0);
                                        SessionManager.putValues(OptionPage.this, "option_selected", Ans);
                                        setResult(-1, intent);
                                        finish();
                                    }
                                });
                        alertDialogBuilder1.show();
                    } else {
                        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(OptionPage.this);
                        alertDialogBuilder1.setTitle("");
                        alertDialogBuilder1.setMessage(jObj.getString("msg"));
                        alertDialogBuilder1.setCancelable(false);
                        alertDialogBuilder1.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        Intent intent = new Intent();
                                        // Any non-200 status still closes the screen after the
                                        // user dismisses the message, with `RESULT_CANCELED` and
                                        // no session change.
                                        setResult(RESULT_CANCELED, intent);
                                        finish();
                                    }
                                });
                        alertDialogBuilder1.show();
                    }

                } catch (final WindowManager.BadTokenException e) {
                }
            } catch (Exception e) {
                // Any other failure, such as unparsable JSON, is shown to the user as its
                // localized message.
                DataBaseHelper.open_alert_dialog(OptionPage.this, "", e.getLocalizedMessage());
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit) {
            // Validation: with neither option checked the user only sees a prompt, and no
            // confirmation or request follows.
            if (!op1.isChecked() && !op2.isChecked()) {
                DataBaseHelper.open_alert_dialog(OptionPage.this, "", "Please select one option");
            } else {

                // If op1 is checked, Ans becomes "Option-1" and the prompt reads "Are your sure
                // you want to choose Option-1?".
                String Ans = "";
                if (op1.isChecked()) {
                    Ans = "Option-1";
                }
                if (op2.isChecked()) {
                    Ans = "Option-2";
                }
                try {
                    AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(OptionPage.this);
                    alertDialogBuilder1.setTitle("");
                    alertDialogBuilder1.setMessage("Are your sure you want to choose " + Ans + "?");
                    alertDialogBuilder1.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // The choice is re-read when YES is tapped rather than reusing
                                    // the outer Ans, so it matches the radio state at that moment.
                                    String Ans = "";
                                    if (op1.isChecked()) {
                                        Ans = "Option-1";
                                    }
                                    if (op2.isChecked()) {
                                        Ans = "Option-2";
                                    }
                                    submit(Ans);
                                }
                            });
                    // NO only closes the dialog; nothing is sent and the selection stays as it is.
                    alertDialogBuilder1.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alertDialogBuilder1.show();
                } catch (Exception e) {

                }
            }
        }
    }
    /**
     * Builds form parameters and starts the update request, but only when `ConnectionDetector`
     * reports a network connection.
     */
    private void submit(String Ans) {
        if (ConnectionDetector.checkNetworkStatus(OptionPage.this)) {
            // `Locale.ENGLISH` keeps the "yyyy-MM-dd" digits and separators fixed whatever the
            // device locale is, so the server gets a predictable date string.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String date = dateFormat.format(new Date());
            String url = Apis.BaseUrl + "employee/updateOptionsInEmployee/format/json";
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("option_selected",Ans));
            params.add(new BasicNameValuePair("option_select_date",date));
            // The employee id and database name come from values saved in `SessionManager` earlier
            // in the session.
            params.add(new BasicNameValuePair("empid", SessionManager.getValue(OptionPage.this, "empID")));
            params.add(new BasicNameValuePair("dbname", SessionManager.getValue(OptionPage.this, "dbname")));
            // This activity serves as both the context and the `ApiCallInterface` callback, and
            // `ResponseCodes.UPDATEOPTON` is the id that accompanies the result.
            asyncCalls = new AsyncCalls(params, url, OptionPage.this, OptionPage.this, ResponseCodes.UPDATEOPTON);
            asyncCalls.execute();

        }
    }

    /**
     * Stops a pending request before teardown by calling both `cancel(true)` and `cancelTask()` on
     * it.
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
