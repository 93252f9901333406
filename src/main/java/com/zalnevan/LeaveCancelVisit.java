package com.zalnevan;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.utils.ResponseCodes;
import com.utils.Utils;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.GpsTrackerCriteria;
import com.zenlavex.NativeCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Closes a visit from the close-visit screen (PromoteNew): stores what was recorded on the
 * Workoder_today row (status 50), marks the input given, keeps the notes as a conversation of the
 * client and, when the rep has a leave application for today (preferences "LeaveCancel", "LeaveId"
 * written by Utils.checkforLeave), cancels that leave on the server, since a day with a closed
 * visit is a working day. Then the screen closes.
 */
public class LeaveCancelVisit implements ApiCallInterface {

    FragmentActivity activity;
    String client_id, order_no, wo_id, jsonObject_userConversion, name;
    AsyncCalls asyncCalls;

    public LeaveCancelVisit(FragmentActivity activity, String client_id, String order_no, String wo_id, String jsonObject_userConversion, String name) {
        this.activity = activity;
        this.client_id = client_id;
        this.order_no = order_no;
        this.wo_id = wo_id;
        this.jsonObject_userConversion = jsonObject_userConversion;
        this.name = name;
    }

    private static String now() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. All stored times here
        // use this one format.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * Writes the visit's close data (the promoted/prescribed products and "Other Notes" as one JSON
     * object) to its Workoder_today row, closes it where the user is (status 50, to be synced),
     * marks the input given to the client (inputID -1: none) and logs the change for the sync.
     */
    public void savedatatoDatabase(String close_visit_data, int inputID, String inputName) {
        SQLiteDatabase db = new DataBaseHelper(activity).getWritableDatabase();
        ContentValues values = new ContentValues();
        // Status 50 closes the visit, and is_sync "0" leaves the row for the sync to send.
        values.put("status", "50");
        values.put("close_visit_data", close_visit_data);
        values.put("checkout_time", now());
        values.putAll(closedAt());
        values.put("is_sync", "0");
        if (jsonObject_userConversion != null) {
            // Written only when given, so without it the column keeps its earlier value.
            values.put("client_conversion_data", jsonObject_userConversion);
        }
        if (inputID != -1) {
            // -1 means no input was given, and input_id is then left as it was.
            values.put("input_id", inputID);
        }
        // The row is found by order_no, while the change log below uses wo_id. The logged count is
        // 0 when no row matched.
        int rows = db.update("Workoder_today", values, "order_no=?", new String[]{String.valueOf(order_no)});
        Log.d("LeaveCancelVisit", "closed " + rows + " visit(s) " + order_no + " input " + inputName);

        if (inputID != -1) {
            ContentValues input = new ContentValues();
            input.put("is_input_given", 1);
            db.update("input_feedback", input, "client_id=? AND input_id=?", new String[]{String.valueOf(client_id), String.valueOf(inputID)});
        }

        ContentValues change = new ContentValues();
        change.put("Work_id", wo_id);
        change.put("Action", "close");
        change.put("Is_Sync", "0");
        change.put("dateCreated", now());
        // The change log entry is added even when the update matched no row.
        db.insert("change_log", null, change);
        db.close();
    }

    /**
     * Where the visit closes, taken as CheckinDrawer takes the check-in's: the best fix
     * (checkout_latitude_longitude, closed_source), the GPS and network fixes with their times and
     * the serving cell; "0" for what can't be had.
     */
    private ContentValues closedAt() {
        GpsTrackerCriteria tracker = new GpsTrackerCriteria(activity);
        Location location = tracker.getLocation(), gps = tracker.getLocation_gps(activity), network = tracker.getLocation_network(activity);
        ContentValues values = new ContentValues();
        // Each missing fix is stored as "0.0,0.0", and its time as "0".
        values.put("checkout_latitude_longitude", location == null ? "0.0,0.0" : location.getLatitude() + "," + location.getLongitude());
        values.put("closed_source", location == null ? "NA" : location.getProvider());
        // The close time, not the time of the fix.
        values.put("closed_source_time", now());
        values.put("closed_gps", gps == null ? "0.0,0.0" : gps.getLatitude() + "," + gps.getLongitude());
        // Location.getTime is milliseconds since the epoch.
        values.put("closed_gps_time", gps == null ? "0" : String.valueOf(gps.getTime()));
        values.put("closed_network", network == null ? "0.0,0.0" : network.getLatitude() + "," + network.getLongitude());
        values.put("closed_network_time", network == null ? "0" : String.valueOf(network.getTime()));
        ContentValues tower = Utils.towerValues(activity);
        values.put("closed_mnc", tower.getAsString("mnc"));
        values.put("closed_mcc", tower.getAsString("mcc"));
        values.put("closed_lac", tower.getAsString("lac"));
        values.put("closed_cellid", tower.getAsString("cell_id"));
        return values;
    }

    /**
     * Keeps the client's feedback notes as a conversation entry of this visit; empty notes add
     * nothing.
     */
    public void addConverSation(String othernotes) {
        // Null, empty and whitespace-only notes add no entry.
        if (othernotes == null || othernotes.trim().equalsIgnoreCase("")) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SQLiteDatabase db = new DataBaseHelper(activity).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("client_id", client_id);
        values.put("text", othernotes);
        values.put("visit_id", wo_id);
        values.put("conversation_id_server", "0");
        values.put("email_id", prefs.getString("Emailemp", ""));
        values.put("insert_by", prefs.getString("username", ""));
        values.put("date", now());
        db.insert("conversation", null, values);
        db.close();
    }

    /**
     * With a leave application for today, asks the server to cancel it (the caller made sure the
     * phone is online); otherwise the visit is closed and the screen ends.
     */
    public void isLeaveToBeCancelled(int inputID, String inputName) {
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // LeaveCancel holds the leave's date in this same format. The default "0" never equals a
        // date, so without a leave the screen closes at once.
        if (!today.equalsIgnoreCase(prefs.getString("LeaveCancel", "0"))) {
            closeScreen(inputID == -1 ? "Visit closed" : "Visit closed, input given: " + inputName);
            return;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("dbname", prefs.getString("dbname", "")));
        nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair("empId", prefs.getString("empID", "")));
        nameValuePairs.add(new BasicNameValuePair("leaveId", prefs.getString("LeaveId", "0")));
        nameValuePairs.add(new BasicNameValuePair("status", "Cancelled"));
        nameValuePairs.add(new BasicNameValuePair("useridsession", prefs.getString("userId", "")));
        nameValuePairs.add(new BasicNameValuePair("cancel_remark", "Visit closed with " + name + " on " + today));
        String url = NativeCall.getBaseUrl() + "leave/changeLeaveStatus/format/json";
        // The reply arrives in OnTaskComplete under this code.
        asyncCalls = new AsyncCalls(nameValuePairs, url, activity, this, ResponseCodes.FETCH_LEAVE_CHANGE_STATUS);
        asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskComplete(String response, int code) {
        // Other codes and replies that come after the screen began finishing are ignored.
        if (code != ResponseCodes.FETCH_LEAVE_CHANGE_STATUS || activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("msg").equalsIgnoreCase("Success")) {
                // The leave's date and LeaveId together pick the login_today_status row.
                String today = prefs.getString("LeaveCancel", "0");
                SQLiteDatabase db = new DataBaseHelper(activity).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("leave_status", "Cancelled");
                values.put("is_approved", "0");
                db.update("login_today_status", values, "date=? AND id_from_server=?", new String[]{today, prefs.getString("LeaveId", "0")});
                db.close();
                // Cleared after success, so a later close today asks for no second cancel.
                prefs.edit().putString("LeaveCancel", "0").putString("LeaveId", "0").putString("LeaveType", "0").apply();
                closeScreen("Visit closed, your leave for today is cancelled");
                return;
            }
            // On failure only a dialog shows. The screen is not finished here, and the preferences
            // keep the leave so it can be tried again.
            DataBaseHelper.open_alert_dialog(activity, "", "Visit closed, but your leave for today could not be cancelled: " + object.optString("message"));
        } catch (Exception e) {
            // Reached on a reply that is not JSON or has no "msg".
            DataBaseHelper.open_alert_dialog(activity, "", "Visit closed, but your leave for today could not be cancelled. Please cancel it from Leave.");
        }
    }

    private void closeScreen(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the opener the visit was closed.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Called when the screen goes: closes the progress dialog of a running cancel request.
     */
    public void onActivityDestroy() {
        if (asyncCalls != null) {
            // cancel(true) may interrupt the running request. cancelTask closes its progress
            // dialog.
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
    }
}
