/*
 * Lets the user pick a date of birth for one client and, once the server accepts it, writes it
 * into the local Client table. onCreate reads the client from the intent extras and the session
 * values from the MyPrefs preferences, then shows any stored date through storedDob. Tapping the
 * date opens a picker; submit checks that a date is chosen and the network is up, then posts the
 * request through AsyncCalls tagged with UPDATE_DOB. OnTaskComplete handles the reply: on opCode 1
 * it updates the row and closes the screen after OK, otherwise it shows the server's message.
 * onDestroy cancels a request still in flight.
 */
package com.zalnevan;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Records the date of birth of a client whose row has none (the DOB action of the own client
 * list; extras client_id, client_name). The date is sent to client/updateClientDob (birthdate,
 * yyyy-MM-dd); when the server answers opCode 1 the local Client row takes it as DOB.
 */
public class UpdateDOBClient extends AppCompatActivity implements ApiCallInterface, View.OnClickListener {
    /**
     * Request code handed to AsyncCalls and checked against responseCode in OnTaskComplete, so a
     * reply carrying any other code returns early.
     */
    static final int UPDATE_DOB = 120;

    /**
     * Holds the chosen date as yyyy-MM-dd text; the same text is sent as birthdate and later
     * written to the local row, so what is saved is its content when the reply arrives.
     */
    TextView dob;
    String client_id, client_name, user_id, emp_id, Db_name;
    DataBaseHelper dataBaseHelper;
    AsyncCalls asyncCalls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dob_client);
        client_id = getIntent().getExtras().getString("client_id");
        client_name = getIntent().getExtras().getString("client_name");
        // Missing session values default to empty strings and are sent unchanged in the request.
        SharedPreferences sp = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        emp_id = sp.getString("empID", "");
        user_id = sp.getString("userId", "");
        Db_name = sp.getString("dbname", "");
        dataBaseHelper = new DataBaseHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        TextView txt = toolbar.findViewById(R.id.txt);
        txt.setText("Date of birth");
        TextView name = findViewById(R.id.client_name);
        name.setText(client_name);
        dob = findViewById(R.id.dob);
        // A blank field means no usable date is stored, so submitting without picking one shows
        // the prompt instead of sending.
        dob.setText(storedDob());
        dob.setOnClickListener(this);
        Button submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    private String storedDob() {
        String stored = "";
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT DOB FROM Client WHERE client_id=?", new String[]{client_id});
        // A NULL column stays as the empty default, so the equals checks below never run on null;
        // only the first matching row is used.
        if (c.moveToFirst() && c.getString(0) != null) {
            stored = c.getString(0);
        }
        c.close();
        db.close();
        // What the server stores for no date counts as none
        if (stored.equals("0") || stored.equals("0000-00-00") || stored.equals("1970-01-01")) {
            stored = "";
        }
        return stored;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dob) {
            Calendar calendar = Calendar.getInstance();
            // DatePicker months are zero-based, hence month + 1: year 1990, month 4, day 7 becomes
            // "1990-05-07". Locale.ENGLISH keeps the digits ASCII. The picker opens on today's
            // date, not on the stored one.
            new DatePickerDialog(this, (datePicker, year, month, day) ->
                    dob.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day)),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v.getId() == R.id.submit) {
            // The date is checked before the network, so no request is built without a birthdate.
            if (dob.getText().toString().isEmpty()) {
                DataBaseHelper.open_alert_dialog(this, "", "Please select date of birth");
            } else if (!ConnectionDetector.checkNetworkStatus(this)) {
                DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet and try again.");
            } else {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                params.add(new BasicNameValuePair("dbname", Db_name));
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("emp_id", emp_id));
                params.add(new BasicNameValuePair("client_id", client_id));
                params.add(new BasicNameValuePair("birthdate", dob.getText().toString()));
                asyncCalls = new AsyncCalls(params, LoginActivity.BaseUrl + "client/updateClientDob/format/json", this, this, UPDATE_DOB);
                // The thread pool executor lets this task run alongside other AsyncTasks instead
                // of waiting in the serial default queue.
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void OnTaskComplete(String result, int responseCode) {
        if (responseCode != UPDATE_DOB) {
            return;
        }
        try {
            // A reply that is not JSON or lacks opCode or message throws a JSONException, which
            // ends in the generic alert below.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("opCode") == 1) {
                ContentValues cv = new ContentValues();
                // The local row changes only after the server reports success, so it never holds a
                // date the server refused.
                cv.put("DOB", dob.getText().toString());
                SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                db.update("Client", cv, "client_id=?", new String[]{client_id});
                db.close();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(jsonObject.getString("message"));
                // Not cancelable, so only OK dismisses the dialog, and OK also finishes the
                // activity.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", (dialog, id) -> {
                    dialog.cancel();
                    finish();
                });
                builder.show();
            } else {
                DataBaseHelper.open_alert_dialog(this, "", jsonObject.getString("message"));
            }
        } catch (Exception e) {
            DataBaseHelper.open_alert_dialog(this, "", "Something went wrong please try again");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every item is reported as handled, including ones other than home.
        return true;
    }

    @Override
    protected void onDestroy() {
        // asyncCalls is still null when submit never sent a request.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
