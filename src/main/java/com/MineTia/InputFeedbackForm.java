/*
 * Shows the feedback form for one input of a client. The intent extras fill in the input name, any
 * earlier feedback text and the client and visit ids, and a network check then requests the
 * client's recent visits. The visit reply becomes one radio button per visit, and the button whose
 * id matches the passed work-order id is preselected. Submitting requires text and a chosen visit,
 * swaps in that visit's id, asks for confirmation and posts the feedback. The server's message
 * dialog then resets the client's local feedback flag and navigates back. Both requests go through
 * AsyncCalls with this activity as callback, and the latest one is cancelled on destroy.
 */
package com.MineTia;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputFeedbackForm extends AppCompatActivity implements View.OnClickListener , ApiCallInterface {

    EditText feedback;
    String inputNames;
    /**
     * id and client_id come from the intent extras; user_id, Db_name and emp_id come from
     * preferences in onCreate.
     */
    String id, user_id, Db_name, client_id, emp_id;
    RadioGroup radioGp;
    private SharedPreferences sharedpreferences;
    AsyncCalls asyncCalls;
    /**
     * Results array from the visit fetch. It stays null until that reply arrives, and onClick
     * indexes into it by the selected button's position.
     */
    JSONArray array;
    /**
     * Starts as the work-order id from the extras and is used to preselect a visit. onClick
     * overwrites it with the chosen visit's id before submitting.
     */
    String WoID;
    String client_name;
    /**
     * When true, back navigation restarts the drawer activity instead of simply popping this
     * screen.
     */
    boolean fromVisits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.input_feedback_form);
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // Preferences are read before initViews because the visit request that initViews triggers
        // sends Db_name.
        user_id = sharedpreferences.getString("userId", "");
        Db_name = sharedpreferences.getString("dbname", "");
        emp_id = sharedpreferences.getString("empID", "");
        initViews();
    }

    void initViews() {
        TextView input = (TextView) findViewById(R.id.input_name);
        feedback = (EditText) findViewById(R.id.feedback);
        try {
             radioGp= (RadioGroup) findViewById(R.id.radiogroup);

            // Any exception in this block jumps to the catch and skips the visit fetch and toolbar
            // setup that follow. For example, a missing is_submitted extra makes equals throw.
            final Bundle bundle = getIntent().getExtras();
            input.setText(bundle.getString("input_name"));
            inputNames = bundle.getString("input_name");
            client_name=bundle.getString("client_name");
            id = bundle.getString("id");
            client_id = bundle.getString("client_id");
            inputNames = bundle.getString("input_name");
            WoID = bundle.getString("wo_app_id");
            fromVisits=bundle.getBoolean("fromVisits");

            String feeddBAckText = bundle.getString("input_feedback");

            feedback.setText(feeddBAckText);

            Button submit = (Button) findViewById(R.id.submit);
            submit.setOnClickListener(this);

            // Feedback that was already submitted is shown read-only by hiding the submit button.
            if (bundle.getString("is_submitted").equals("1")) {
                submit.setVisibility(View.GONE);
            }

            checkInterNet(bundle);
            setSupport();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches visits when online. Otherwise it shows a non-cancelable dialog whose RETRY re-runs
     * this check, so the dialog keeps returning until a connection exists.
     */
    private void checkInterNet(final Bundle bundle) {
        if (ConnectionDetector.checkNetworkStatus(this)) {
            GetLastFiveVisit(bundle.getString("client_id"));
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage("Please connect your internet and try again. ");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("RETRY",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            checkInterNet(bundle);
                        }
                    });
            alertDialog.show();
        }
    }

    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView text=(TextView)toolbar.findViewById(R.id.txt);
        android.content.SharedPreferences sp = getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        String username=sp.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, username);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        text.setVisibility(View.VISIBLE);
        if(isTablet)
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        // The toolbar text shows only the client name. A null client_name is printed as the text
        // "null" by the string concatenation.
        text.setText(client_name+""+"");
        setTitle("");
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK clears the current task,
        // leaving MainActivityDrawer as its only activity.
        if(fromVisits){
            Intent intent = new Intent(this, MainActivityDrawer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void alertDialog(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(msg);
        builder1.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Turns each visit's start_date from yyyy-MM-dd into dd-MMM-yyyy for the radio labels. An
     * unparseable value yields null, which the label then shows as "null".
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MMM-yyyy";
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onClick(View view) {
        // With nothing checked, the id is -1, findViewById returns null and indexOfChild gives -1,
        // which the second check below catches.
        int selectedId = radioGp.getCheckedRadioButtonId();
        RadioButton checkedRadioButton = (RadioButton)radioGp.findViewById(selectedId);
        // The child index doubles as the index into array. This holds only while the group
        // contains just the buttons that were added in results order.
        int selectedOptionId = radioGp.indexOfChild(checkedRadioButton);
        // Feedback made only of whitespace counts as empty.
        if (feedback.getText().toString().trim().equals("")) {
            alertDialog("Please enter feedback.");
        }
        else if (selectedOptionId == -1) {
            alertDialog("Please choose the visit.");
        }
        else {
            try {
                // The submitted wo_app_id becomes the selected visit's id, replacing any id passed
                // in the extras.
                WoID = array.getJSONObject(selectedOptionId).getString("id");
            }catch(JSONException e){
                e.printStackTrace();
            }
            Log.d("WOOOID", array+ WoID + " " + client_id);
            // The network is checked again because the connection may have dropped since the
            // visits loaded.
            if (ConnectionDetector.checkNetworkStatus(this)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("");
                alertDialog.setMessage("Are you sure you want to submit the feedback for the input-\n" + inputNames);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("SUBMIT",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                submitData();
                            }
                        });
                alertDialog.setNegativeButton("NO",
                        (dialog, which) -> dialog.cancel());
                alertDialog.show();
            } else {
                alertDialog("Please connect your internet and try again.");
            }
        }
    }

    /**
     * Posts dbname and client_id to the last-five-visits endpoint, and the reply comes back
     * through OnTaskComplete. The parameter shadows the field, but checkInterNet passes the same
     * client_id extra.
     */
    public void GetLastFiveVisit(String client_id){
        String url = LoginActivity.BaseUrl + "setting/lastfivevisits/format/json";
        List<BasicNameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("dbname", Db_name));
        values.add(new BasicNameValuePair("client_id", client_id));
        values.add(new BasicNameValuePair("key", "YOUR_API_KEY"));

        asyncCalls = new AsyncCalls(values,url,InputFeedbackForm.this,this,ResponseCodes.FETCHLASTFIVEVISIT);
        // From HONEYCOMB on, the call runs on the thread pool so it does not wait behind other
        // AsyncTasks on the serial executor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    @Override
    public void OnTaskComplete(String result, int responseCode) {
        Log.d("FetchInputC", "res "+ result);
        switch (responseCode) {
            // Handles a reply carrying numResults and results. A numResults of "0" leaves the
            // group empty; otherwise each result becomes a radio button.
            case 102:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!(jsonObject.getString("numResults").equalsIgnoreCase("0"))) {
                        array = jsonObject.getJSONArray("results");

                        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

                        for (int i = 0; i < array.length(); i++) {
                            int textSize = 14;
                            if (isTablet) textSize = 18;
                            JSONObject todayVisit = array.getJSONObject(i);
                            RadioButton rdbtn = new RadioButton(this);
                            rdbtn.setText("Radio " + rdbtn.getId());
                            rdbtn.setTextSize(textSize);
                            rdbtn.setPadding(0,5,0,5);
                            // The button id is set to the result's index, and the label uses the
                            // formatted start_date.
                            rdbtn.setId(i);
                            rdbtn.setText("Visit Date : " + parseDateToddMMyyyy(todayVisit.getString("start_date")));
                            // Only the visit whose id equals WoID starts checked. When WoID is
                            // null, no visit is preselected.
                            if (WoID!=null && (todayVisit.getString("id")).equals(WoID)) {
                                rdbtn.setChecked(true);
                            } else {
                                rdbtn.setChecked(false);
                            }
                            radioGp.addView(rdbtn);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Shows the server's msg, and pressing OK resets the local flag and leaves, whatever
            // the message says. A reply that is not JSON or lacks msg shows a generic error
            // instead.
            case 101:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(InputFeedbackForm.this);
                    alertDialog.setMessage(jsonObject.getString("msg"));
                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    updateCleint();
                                }
                            });
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    DataBaseHelper.open_alert_dialog(InputFeedbackForm.this, "",
                            "Something went wrong,please try again");
                }

                break;
        }
    }

    /**
     * Sets input_feedback to 0 on the local Client rows matching client_id, then leaves through
     * onBackPressed, so fromVisits still decides where back leads.
     */
    private void updateCleint() {
        DataBaseHelper dbh = new DataBaseHelper(this);

        SQLiteDatabase db = dbh.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("input_feedback",0);
        db.update("Client", cv,"client_id=?",new String[]{String.valueOf(client_id)} );
        onBackPressed();
    }

    /**
     * Sends a single JSON object wrapped in an array as the data field, together with dbname and
     * key.
     */
    public void submitData() {
        try {
            String url = LoginActivity.BaseUrl+"feedback/saveDoctorInputFeedback/format/json";
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.getDefault());
            Date date = new Date();
            String curDate = formatter.format(date).toString();
            JSONArray PGarray = new JSONArray();
            JSONObject o = new JSONObject();
            o.put("client_id", client_id);
            o.put("emp_id", emp_id);
            o.put("input_feedback", feedback.getText().toString());
            o.put("feedback_date", curDate);
            o.put("input_name", inputNames);
            // At this point WoID is the visit chosen in onClick, not the one from the extras.
            o.put("wo_app_id", WoID);
            o.put("id", id);


            PGarray.put(o);

            List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
            values.add(new BasicNameValuePair("dbname", Db_name));
            values.add(new BasicNameValuePair("data", PGarray.toString()));
            values.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            Log.d("FetchInputC", "submit Feed "+ PGarray);
            asyncCalls = new AsyncCalls(values, url, InputFeedbackForm.this, this, ResponseCodes.SUBMIT_INP_FEEDBACK);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                asyncCalls.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
            else
                asyncCalls.execute();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // Only the most recently started call is held, because submitData replaces the reference.
        // Cancelling it stops a late reply from reaching this destroyed activity.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
