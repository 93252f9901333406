/*
 * Shows one visit passed in the "data_obj" extra and lets the user check in to it or check out of
 * it against the server. onCreate reads the session values from "MyPrefs", fills the firm, city,
 * contact name and phone views, and picks which button to show from the visit's pref_start_time. A
 * check-in sends the current time and location straight away. A check-out first asks for feedback
 * text in a dialog, then sends both times with that text. Both requests run through AsyncCalls and
 * come back in OnTaskComplete, which shows the server's "msg" and, for code 66, returns to
 * MainActivityDrawer.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.MelveroVisitPojo;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.GpsTrackerCriteria;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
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

/**
 * Check-in and check-out screen for a single melvero visit, passed in as the "data_obj" extra.
 */
public class MelveroCheckinActivity extends AppCompatActivity implements View.OnClickListener, ApiCallInterface {

    TextView Drname, drAddress, cpname, DRPhone;
    Button btn_check_in, btn_checkout;
    /**
     * The visit being worked on. The check-in and check-out calls write their times into it before
     * the request is sent, and setButtons reads those times back.
     */
    MelveroVisitPojo melveroVisitPojo;
    /**
     * Holds only the most recent request, so that onDestroy can stop it.
     */
    AsyncCalls asyncCalls;
    /**
     * Filled from "MyPrefs" by getSessionData, with "" when a key is missing, and sent as "empids"
     * and "dbname" with each request.
     */
    String emp_id, Db_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stck_visit_checkin_layout);
        // Runs before any click can reach callApi or callApiCheckin, so the session values are set
        // by the time a request is built.
        getSessionData();
        setSupport();
        Drname = (TextView) findViewById(R.id.Drname);
        drAddress = (TextView) findViewById(R.id.drAddress);
        btn_check_in = (Button) findViewById(R.id.btn_check_in);
        btn_checkout = (Button) findViewById(R.id.btn_checkout);
        cpname = (TextView) findViewById(R.id.cpname);
        DRPhone = (TextView) findViewById(R.id.DRPhone);
        melveroVisitPojo = getIntent().getExtras().getParcelable("data_obj");

        // Without a visit the views stay empty and neither button gets a click listener, so
        // nothing can be sent.
        if (melveroVisitPojo != null) {

            Drname.setText(melveroVisitPojo.getFirm_name());

            if (melveroVisitPojo.getCity() != null) {
                drAddress.setText(melveroVisitPojo.getCity());
            }

            if (melveroVisitPojo.getContact_person() != null) {

                cpname.setText(melveroVisitPojo.getContact_person());

            }
            if (melveroVisitPojo.getContact_number() != null) {

                // Concatenating with "" makes the argument a String whatever type the getter
                // returns, so setText always shows it as text.
                DRPhone.setText("" + melveroVisitPojo.getContact_number());

            }
            setButtons();
            btn_check_in.setOnClickListener(this);
            btn_checkout.setOnClickListener(this);
        }
    }

    private void setButtons() {

        // A visit counts as checked in when pref_start_time holds a real time, while null, "", "0"
        // and "00:00:00" all mean not yet. So "10:15:00" shows only check-out and "00:00:00" shows
        // only check-in; exactly one of the two buttons is visible.
        if (melveroVisitPojo.getPref_start_time() != null &&
                !melveroVisitPojo.getPref_start_time().equalsIgnoreCase("00:00:00")
                && !melveroVisitPojo.getPref_start_time().equalsIgnoreCase("") && !melveroVisitPojo.getPref_start_time().equalsIgnoreCase("0")) {
            btn_check_in.setVisibility(View.GONE);
            btn_checkout.setVisibility(View.VISIBLE);
        } else {
            btn_check_in.setVisibility(View.VISIBLE);
            btn_checkout.setVisibility(View.GONE);
        }
    }

    private void getSessionData() {

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        emp_id = sharedPreferences.getString("empID", "");
        Db_name = sharedPreferences.getString("dbname", "");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item returns true. Only the toolbar's up arrow, enabled in setSupport, does
        // anything, and it acts like the back key.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_check_in:

                // Both buttons check connectivity first; with no network only a message is shown
                // and no request is built.
                if (ConnectionDetector.checkNetworkStatus(MelveroCheckinActivity.this))
                    callApiCheckin();
                else {
                    DataBaseHelper.open_alert_dialog(MelveroCheckinActivity.this, "", "Please connect your internet to continue to check-in");
                }
                break;

            case R.id.btn_checkout:
                if (ConnectionDetector.checkNetworkStatus(MelveroCheckinActivity.this))
                    openOtherText();
                else {
                    DataBaseHelper.open_alert_dialog(MelveroCheckinActivity.this, "", "Please connect your internet to continue to check-in");
                }
                break;
        }
    }

    private void openOtherText() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_othernotes_feedback);
        // Width is set to fill the screen so the feedback box is not shrunk to the size of its
        // content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView hardtxt = (TextView) dialog.findViewById(R.id.hardtext);
        hardtxt.setText("Feedback");
        Button okbtn = (Button) dialog.findViewById(R.id.ok);
        Button cancelbtn = (Button) dialog.findViewById(R.id.cancel);
        EditText otherNotes = (EditText) dialog.findViewById(R.id.othernotes);

        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The notes are trimmed, so text made only of spaces is sent as "". The dialog
                // then closes whether or not the request later succeeds.
                callApi(otherNotes.getText().toString().trim());
                dialog.cancel();
            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without a request, so the visit stays checked in and
                // the check-out button stays shown.
                dialog.cancel();
            }
        });

    }

    private void callApi(String str) {
        // The check-out request sends the stored check-in time as pref_start_time and the current
        // time as pref_end_time.
        String url = LoginActivity.BaseUrl + "sfachanges/closedvisitstockist/format/json";

        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        list.add(new BasicNameValuePair("dbname", Db_name));
        list.add(new BasicNameValuePair("empids", emp_id));
        list.add(new BasicNameValuePair("other_notes", str));
        list.add(new BasicNameValuePair("date", melveroVisitPojo.getStart_date()));
        list.add(new BasicNameValuePair("client_id", melveroVisitPojo.getClient_id() + ""));
        list.add(new BasicNameValuePair("id", melveroVisitPojo.getId() + ""));
        String checkinTime = melveroVisitPojo.getPref_start_time();
        // Times use a 24-hour "HH:mm:ss" format with an English locale, so 2:05:09 in the
        // afternoon is sent as "14:05:09" whatever the device language.
        SimpleDateFormat out = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        String checkoutTime = out.format(new Date());
        list.add(new BasicNameValuePair("pref_start_time", checkinTime));
        list.add(new BasicNameValuePair("pref_end_time", checkoutTime));

        GpsTrackerCriteria gpsTracker = new GpsTrackerCriteria(MelveroCheckinActivity.this);
        Location location = gpsTracker.getLocation();
        // getLocation may return no fix. In that case "0.0,0.0" is sent instead, so the field is
        // present in both cases.
        if (location != null) {
            list.add(new BasicNameValuePair("mr_latlon_from", location.getLatitude() + "," + location.getLongitude()));
        } else
            list.add(new BasicNameValuePair("mr_latlon_from", "0.0,0.0"));

        melveroVisitPojo.setPref_start_time(checkinTime);
        // The visit is updated before the reply arrives, so setButtons in OnTaskComplete already
        // sees these times.
        melveroVisitPojo.setPref_end_time(checkoutTime);

        // the first entry is the API key, which is left out of the log
        Log.d("resFetchVisits", "" + list.subList(1, list.size()).toString());
        asyncCalls = new AsyncCalls(list, url, MelveroCheckinActivity.this, this, ResponseCodes.ADD_STCK_CHECKOUT);
        // From API 11 on, AsyncTask runs tasks one after another by default. The thread pool
        // executor lets this request run beside other AsyncTasks instead of waiting behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    private void callApiCheckin() {
        String url = LoginActivity.BaseUrl + "sfachanges/checkinvisitstockist/format/json";

        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        list.add(new BasicNameValuePair("dbname", Db_name));
        list.add(new BasicNameValuePair("empids", emp_id));
        list.add(new BasicNameValuePair("id", melveroVisitPojo.getId() + ""));
        list.add(new BasicNameValuePair("date", melveroVisitPojo.getStart_date()));
        list.add(new BasicNameValuePair("client_id", melveroVisitPojo.getClient_id() + ""));
        SimpleDateFormat out = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        // The check-in time is the device clock at the moment of the tap, in the same "HH:mm:ss"
        // form that check-out later sends back as pref_start_time.
        String checkinTime = out.format(new Date());
        list.add(new BasicNameValuePair("pref_start_time", checkinTime));
        GpsTrackerCriteria gpsTracker = new GpsTrackerCriteria(MelveroCheckinActivity.this);
        Location location = gpsTracker.getLocation();
        if (location != null) {
            list.add(new BasicNameValuePair("mr_latlon_from", location.getLatitude() + "," + location.getLongitude()));
        } else
            list.add(new BasicNameValuePair("mr_latlon_from", "0.0,0.0"));
        // Storing the time here is what later moves setButtons to the check-out button, and it is
        // the check-in time that callApi reads.
        melveroVisitPojo.setPref_start_time(checkinTime);
        // the first entry is the API key, which is left out of the log
        Log.d("resFetchVisitsChein", "" + list.subList(1, list.size()).toString());
        asyncCalls = new AsyncCalls(list, url, MelveroCheckinActivity.this, this, ResponseCodes.ADD_STCK_CHECKIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();

    }

    @Override
    public void OnTaskComplete(String response, int apiHit) {
        Log.d("responseCheckinout", response);
        switch (apiHit) {
            case 65:
                try {
                    // The response is read as JSON with a "msg" field. The alert cannot be
                    // dismissed by the back key or a tap outside it, only by OK.
                    JSONObject obj = new JSONObject(response);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MelveroCheckinActivity.this);
                    builder.setTitle("");
                    builder.setMessage(obj.getString("msg"));
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                    // setButtons re-reads pref_start_time, which the request methods set before
                    // sending, so after a check-in this swaps to the check-out button.
                    setButtons();
                } catch (Exception e) {
                    // a malformed response is ignored
                }
                break;

            case 66:
                try {
                    JSONObject objOut = new JSONObject(response);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MelveroCheckinActivity.this);
                    builder1.setTitle("");
                    builder1.setMessage(objOut.getString("msg"));
                    builder1.setCancelable(false);
                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // NEW_TASK with CLEAR_TASK drops every activity in the task and starts
                            // MainActivityDrawer as the new root, so back cannot return to this
                            // visit; finish() closes this screen as well.
                            Intent in = new Intent(MelveroCheckinActivity.this, MainActivityDrawer.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in);
                            finish();
                        }
                    });
                    builder1.show();
                    setButtons();
                } catch (Exception e) {
                    // a malformed response is ignored
                }
                break;
        }
    }


    private void setSupport() {

        // The layout must contain a Toolbar with a "txt" child. The Toolbar replaces the action
        // bar and the child carries the "Visit" title.
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);

        // Mode 0 is MODE_PRIVATE, the same file that getSessionData reads; username is null when
        // it is not stored.
        SharedPreferences pref = getSharedPreferences("MyPrefs", 0);
        String username = pref.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, username);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);

        if (isTablet) {
            // On tablets the title size comes from a dimension resource, in pixels; phones keep
            // the size set in the layout.
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Visit");

        } else {
            txt.setText("Visit");

        }
        // Clears the default title so only the custom "Visit" text shows on the toolbar.
        this.setTitle("");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // Stops a request still in flight when the screen is destroyed. Only the latest request,
        // the one kept in asyncCalls, is reached.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
