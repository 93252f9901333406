/*
 * Lets the user send a doctor's registration number for the client named in the intent extras and
 * mirror it into the local Client table. onCreate fills the field from Client and shows the unique
 * id label only when that column has text. The submit button checks the input and the network,
 * then posts it through AsyncCalls tagged with UPDATE_REGISTRATION. OnTaskComplete reacts only to
 * that tag; on opCode 1 it writes the field text to reg_id, then closes the screen when the
 * server's message is acknowledged. onDestroy cancels a call that was started.
 */
package com.zalnevan;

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
import android.widget.EditText;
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
import java.util.List;

/**
 * Adds or corrects a doctor's registration number (the "Reg. ID" action of a client row; extras
 * client_id, client_name). The number is sent to client/updateDoctorRegistration as
 * doctor_registration_emp; when the server answers opCode 1 the local Client row keeps it as
 * reg_id, which the client lists show. A doctor with a unique id given by the company shows it
 * above the field.
 */
public class RegistrationActivity extends AppCompatActivity implements ApiCallInterface, View.OnClickListener {
    /**
     * Tag passed to AsyncCalls and compared in OnTaskComplete, so replies to any other request are
     * ignored.
     */
    static final int UPDATE_REGISTRATION = 121;

    EditText reg_no;
    String client_id, client_name, user_id, emp_id, Db_name;
    DataBaseHelper dataBaseHelper;
    AsyncCalls asyncCalls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity);
        // Extras are read without a check, so the launching intent must carry them; getExtras
        // returns null when it has none.
        client_id = getIntent().getExtras().getString("client_id");
        client_name = getIntent().getExtras().getString("client_name");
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
        txt.setText("Registration");
        TextView name = findViewById(R.id.client_name);
        name.setText(client_name);
        reg_no = findViewById(R.id.reg_no);
        TextView unique_id = findViewById(R.id.unique_id);
        unique_id.setVisibility(View.GONE);

        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        // IFNULL turns missing values into "" so the field and the unique id test get text, not
        // null; when no Client row matches, the field stays empty and the label stays hidden.
        Cursor c = db.rawQuery("SELECT IFNULL(reg_id,'') AS reg_id, IFNULL(doctor_unique_id,'') AS unique_id FROM Client WHERE client_id=?",
                new String[]{client_id});
        if (c.moveToFirst()) {
            reg_no.setText(c.getString(0));
            if (!c.getString(1).equals("")) {
                unique_id.setText("Unique ID : " + c.getString(1));
                unique_id.setVisibility(View.VISIBLE);
            }
        }
        c.close();
        db.close();

        Button submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Trimmed, so input of only spaces counts as empty and is refused.
            String registration = reg_no.getText().toString().trim();
            if (registration.isEmpty()) {
                DataBaseHelper.open_alert_dialog(this, "", "Please enter registration number");
            } else if (!ConnectionDetector.checkNetworkStatus(this)) {
                DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet and try again.");
            } else {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                params.add(new BasicNameValuePair("dbname", Db_name));
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("emp_id", emp_id));
                params.add(new BasicNameValuePair("client_id", client_id));
                params.add(new BasicNameValuePair("doctor_registration_emp", registration));
                asyncCalls = new AsyncCalls(params, LoginActivity.BaseUrl + "client/updateDoctorRegistration/format/json", this, this, UPDATE_REGISTRATION);
                // The thread-pool executor lets this task run beside other AsyncTasks instead of
                // waiting on the default serial queue.
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void OnTaskComplete(String result, int responseCode) {
        if (responseCode != UPDATE_REGISTRATION) {
            return;
        }
        try {
            // A non-JSON reply or a missing opCode or message key goes to the catch and shows the
            // generic error, with nothing written locally.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("opCode") == 1) {
                ContentValues cv = new ContentValues();
                // The field is read again at reply time, trimmed like the sent value, and stored
                // only on the row of this client_id.
                cv.put("reg_id", reg_no.getText().toString().trim());
                SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                db.update("Client", cv, "client_id=?", new String[]{client_id});
                db.close();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(jsonObject.getString("message"));
                // Not cancelable, so the screen closes only through OK, which also finishes the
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
            // Up behaves as Back; every item reports handled because true is returned for all.
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Only when a call was started: the AsyncTask is cancelled with interruption and
        // cancelTask is called on it as well.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
