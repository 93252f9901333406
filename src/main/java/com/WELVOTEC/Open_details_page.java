/*
 * Collects a mobile number, service provider name, billing cycle date and CUG plan for the
 * signed-in employee and posts them to the server. onCreate loads the employee id and database
 * name from the "MyPrefs" preferences, sets up the toolbar and fills the plan spinner, whose first
 * entry acts as a disabled hint. Tapping the billing field opens a date picker that writes a
 * dd-MM-yyyy string. Tapping submit runs a network check, then validations, then CallApi, which
 * starts an AsyncCalls task. The reply comes back through OnTaskComplete, which on success resets
 * the "is_tab_details" preference and closes the screen with RESULT_OK.
 */
package com.WELVOTEC;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Open_details_page extends AppCompatActivity implements View.OnClickListener, ApiCallInterface {

    /**
     * Backing list for the spinner; index 0 is the hint entry, so real plans start at index 1.
     */
    ArrayList<String> plan_array;
    Button Submit;
    EditText number, service_provider;
    TextView current_billing;
    Spinner cugplan;
    ArrayAdapter<String> dataAdapter_state_spnr;
    String dbname, emp_id;
    AsyncCalls asyncCalls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drastic_layout2);
        // Session values must be loaded before any submit, since CallApi reads emp_id and dbname;
        // missing keys leave them as empty strings.
        getSessionData();
        setSupport();
        plan_array = new ArrayList<>();
        plan_array.add("Select Plan");
        plan_array.add("Airtel");
        plan_array.add("Vodafone");


        Submit = (Button) findViewById(R.id.submitttt);
        Submit.setOnClickListener(this);
        number = (EditText) findViewById(R.id.mobile_no);
        service_provider = (EditText) findViewById(R.id.sevice_provide_name);
        current_billing = (TextView) findViewById(R.id.current_billing);
        current_billing.setOnClickListener(this);
        cugplan = (Spinner) findViewById(R.id.cugplan);
        // Both view methods inflate a new row on every call instead of reusing convertView, and
        // they give index 0 the hint color so the placeholder looks disabled.
        dataAdapter_state_spnr = new ArrayAdapter<String>(this, R.layout.spinner_item, plan_array) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView mTextView = (TextView) View.inflate(Open_details_page.this, R.layout.spinner_item, null);
                mTextView.setText(plan_array.get(position));
                if (position == 0) {
                    // Set the disable item text color
                    mTextView.setTextColor(ContextCompat.getColor(Open_details_page.this, R.color.light_grey_text_hint));
                } else {
                    mTextView.setTextColor(ContextCompat.getColor(Open_details_page.this, R.color.light_grey_text));
                }
                return mTextView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView mTextView = (TextView) View.inflate(Open_details_page.this, R.layout.spinner_item, null);
                mTextView.setText(plan_array.get(position));
                if (position == 0) {
                    // Set the disable item text color
                    mTextView.setTextColor(ContextCompat.getColor(Open_details_page.this, R.color.light_grey_text_hint));
                } else {
                    mTextView.setTextColor(ContextCompat.getColor(Open_details_page.this, R.color.light_grey_text));
                }
                return mTextView;
            }

            // Returning false for index 0 keeps the hint from being picked in the dropdown; the
            // spinner still shows it initially, which is why validations rejects position 0
            // separately.
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint

                    return false;
                } else {
                    return true;
                }

            }
        };

        cugplan.setAdapter(dataAdapter_state_spnr);
    }

    @Override
    public void onClick(View v) {
        // Only the billing field and the submit button register this listener, so any other id
        // falls through the switch untouched.
        switch (v.getId()) {
            case R.id.current_billing:
                opendatepicker();
                break;

            case R.id.submitttt:
                // The connectivity check is repeated inside validations before CallApi, so a
                // connection lost after tapping submit still leads to the retry dialog.
                if (ConnectionDetector.checkNetworkStatus(this))
                    validations();
                else {
                    // The builder is final so Retry can call show() on it again, which opens a
                    // fresh dialog while the device is still offline; Close cancels and leaves the
                    // screen through onBackPressed.
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("");
                    alertDialog.setMessage("Please connect your internet to continue to submit data.");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (ConnectionDetector.checkNetworkStatus(Open_details_page.this)) {
                                validations();
                            } else {
                                alertDialog.show();
                            }
                        }
                    });
                    alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            onBackPressed();
                        }
                    });
                    alertDialog.show();
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one alert per
     * tap; for example, an empty number reports the empty message rather than the invalid-number
     * message. Only when all five checks pass does it reach the network step.
     */
    private void validations() {
        if (number.getText().toString().isEmpty()) {
            DataBaseHelper.open_alert_dialog(this, "", "Mobile number can not be empty");
        } else if (!isValidMobile(number.getText().toString())) {
            DataBaseHelper.open_alert_dialog(this, "", "Please enter a valid mobile number");
        } else if (service_provider.getText().toString().isEmpty()) {
            DataBaseHelper.open_alert_dialog(this, "", "Service provider can not be empty");
        } else if (current_billing.getText().toString().isEmpty()) {
            DataBaseHelper.open_alert_dialog(this, "", "Billing cycle date can not be empty");
        } else if (cugplan.getSelectedItemPosition() == 0) {
            DataBaseHelper.open_alert_dialog(this, "", "Please select CUG plan");
        } else {

            if (ConnectionDetector.checkNetworkStatus(this))
                CallApi();
            else {

                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("");
                alertDialog.setMessage("Please connect your internet to continue to submit data.");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (ConnectionDetector.checkNetworkStatus(Open_details_page.this)) {

                            CallApi();
                        } else {
                            alertDialog.show();
                        }
                    }
                });
                alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        onBackPressed();
                    }
                });
                alertDialog.show();

            }
        }
    }

    private void CallApi() {

        String url = LoginActivity.BaseUrl + "setting/popuptabdetailsapp/format/json";

        List<NameValuePair> params = new ArrayList<NameValuePair>();


        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("dbname", dbname));
        // The "" + prefix turns each value into a String; for values that are already text it
        // changes nothing.
        params.add(new BasicNameValuePair("emp_id", "" + emp_id));
        params.add(new BasicNameValuePair("provider_name", "" + service_provider.getText().toString()));
        // The dd-MM-yyyy text shown on screen goes through DataBaseHelper.convert_date_dd_MM_yyyy,
        // and the value sent is whatever that helper returns.
        params.add(new BasicNameValuePair("billing", "" + DataBaseHelper.convert_date_dd_MM_yyyy(current_billing.getText().toString())));
        // getSelectedItem yields the plan label, such as "Airtel", not its index.
        params.add(new BasicNameValuePair("cugplan", "" + cugplan.getSelectedItem().toString()));
        params.add(new BasicNameValuePair("number", "" + number.getText().toString()));
        // The API key (first entry) is left out of the log
        Log.d("datasent", params.subList(1, params.size()).toString());
        // The activity is passed both as context and as the ApiCallInterface, so the task reports
        // back through OnTaskComplete; keeping the reference lets onDestroy cancel it.
        asyncCalls = new AsyncCalls(params, url, Open_details_page.this,
                Open_details_page.this, ResponseCodes.DETAILS_TAB);
        // From API 11 on, execute() runs tasks one at a time on a shared serial queue;
        // THREAD_POOL_EXECUTOR lets this call run alongside other AsyncTasks.
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }

    }

    /**
     * Passes a string of exactly 10 characters unless every character is a letter; for example,
     * "9876543210" passes, while "abcdefghij" and a nine-digit number fail.
     */
    private boolean isValidMobile(String phone) {
        return !Pattern.matches("[a-zA-Z]+", phone) && phone.length() == 10;
    }

    public void opendatepicker() {
        // The dialog opens on the current date, read from the device clock and default time zone.
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog mDatePicker = new DatePickerDialog(Open_details_page.this, new DatePickerDialog.OnDateSetListener() {
            // Only the first callback of this listener sets the date
            int i = 0;

            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                if (i == 0) {
                    // DatePicker months are zero-based, so one is added; picking day 5 of month
                    // index 2 in year Y gives month 3, padded to "03", and day "05", so the field
                    // reads "05-03-Y".
                    selectedmonth = selectedmonth + 1;
                    String month = "" + selectedmonth;
                    if (selectedmonth < 10) {
                        month = "0" + month;
                    }
                    String day = "" + selectedday;
                    if (selectedday < 10) {
                        day = "0" + day;
                    }

                    current_billing.setText(day + "-" + month + "-" + selectedyear);
                }
                i++;
            }
        }, mYear, mMonth, mDay);


        mDatePicker.show();

    }

    @Override
    public void OnTaskComplete(String result, int code) {
        // Only responses tagged with request code 50 are handled; any other code is ignored
        // without feedback.
        if (code == 50) {
            Log.d("ResposneArr", result);
            try {


                JSONObject jsonobj = new JSONObject(result);
                // getString throws if "msg" or "message" is absent, and the constructor throws if
                // the result is not JSON; every such failure lands in the catch below and shows
                // the generic alert.
                if (jsonobj.getString("msg").equalsIgnoreCase("success")) {
                    // The flag is reset before the dialog appears, so it is saved even if the user
                    // never taps OK.
                    setPreftozero();
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Open_details_page.this);
                    alertDialog.setTitle("");
                    alertDialog.setMessage("" + jsonobj.getString("message"));
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent();
                            // RESULT_OK tells the activity that started this screen for a result
                            // that the server reported success.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    alertDialog.show();

                } else {
                    DataBaseHelper.open_alert_dialog(this, "", jsonobj.getString("message"));

                }

            } catch (Exception e) {
                DataBaseHelper.open_alert_dialog(this, "", "Something went wrong,please try again");

            }
        }
    }

    private void setPreftozero() {
        // commit writes synchronously and returns whether it succeeded; that result is not checked
        // here.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPrefs", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("is_tab_details", 0).commit();
    }

    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.txt);
        // username is null when the key is not stored, and it is passed to
        // DataBaseHelper.setDateNameToToolbar as is.
        SharedPreferences prefs1 = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String username = prefs1.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, username);
        // Tablets only get a larger header text size from resources; the title text is "Details"
        // on every device.
        boolean isTabVal = getResources().getBoolean(R.bool.isTablet);
        mTitle.setVisibility(View.VISIBLE);
        if (isTabVal) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            mTitle.setText("Details");
        } else {
            mTitle.setText("Details");
        }

        // Clearing the default title leaves the toolbar's own TextView as the only visible
        // heading.
        setTitle("");
        ActionBar mActionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, which is why no null check
        // precedes these calls.
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back; returning true marks every menu item as handled,
        // including items other than home.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        return true;
    }

    private void getSessionData() {
        SharedPreferences pref = getSharedPreferences("MyPrefs", 0);

        emp_id = pref.getString("empID", "");
        dbname = pref.getString("dbname", "");

    }


    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // asyncCalls stays null until a submit reaches CallApi, hence the check; cancel(true) may
        // interrupt the worker thread and makes AsyncTask skip onPostExecute.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }

}
