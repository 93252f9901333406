/*
 * Renews a stored login in the background and refreshes the device's local copy of the user's data
 * from the server. onStartCommand puts the service in the foreground and, when a login is saved in
 * SharedPreferences, copies the PIN, device ID and database name into fields and starts a
 * GetContacts11 task. The task's onPreExecute reads the previous pin, zone and division from the
 * session table. doInBackground logs in again, fetches the user's details, then writes them to the
 * preferences, the session row and basic_details. It re-downloads the client masters when the zone
 * or division changed or on a first login, and refreshes the tour plan, expense, quiz, attendance
 * and approval tables on every sign-in. onPostExecute deletes crash-report files already synced,
 * starts the visit sync after a "Success" and stops the service.
 */
package com.zenlavex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.utils.Utils;
import com.zenlavex.apicallservice.ApiInterface;
import com.zenlavex.apicallservice.RetrofitService;
import com.zenlavex.newexpense.ReasonArray;
import com.zenlavex.newexpense.Result;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionService extends Service {

    // The name of our SharedPreferences file
    public static final String MyPREFERENCES = "MyPrefs";

    // Keys for preferences
    public static final String DBNAME = "dbname";
    /**
     * Preference keys that doInBackground writes and onStartCommand reads back; onStartCommand
     * takes DBNAME's presence as the sign that a login was stored earlier, and does nothing
     * without it.
     */
    public static final String USERID = "userId";
    public static final String CUSTOMERID = "customerId";
    public static final String COMPANYNAME = "companyname";
    public static final String USERNAME = "username";
    public static final String EMPID = "empID";

    /**
     * Filled in onStartCommand and read later by the task on its worker thread and by the download
     * helpers; dbname is the value saved by the previous login, and the helpers send it as their
     * dbname field.
     */
    String Name, DeviceID, etdPIN, Customer_id, Company_name, dbname, userid;
    /**
     * The previous login's pin, zone_id and division_id from the session table, set in
     * onPreExecute before doInBackground overwrites that row; they stay null when the table has no
     * row.
     */
    String pindatabase, zone_id_database, division_id_database;
    /**
     * JSON keys of the server replies: results holds the payload, numResults the match count that
     * decides success of the login call.
     */
    private static final String RESULT = "results";
    private static final String NUM_RESULT = "numResults";
    private static final String IS_ACTIVE = "is_active";
    public SessionService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Takes down the foreground notification before the service is torn down.
        stopForeGround();
        super.onDestroy();
    }

    /**
     * Builds the ongoing notification and promotes the service to the foreground; tapping it fires
     * a PendingIntent made with getActivity for location_service, and FLAG_IMMUTABLE is the
     * mutability flag that recent Android versions require every PendingIntent to declare.
     */
    private void startInForeground() {
        String NOTIFICATION_CHANNEL_ID = "80004";
        Intent notificationIntent = new Intent(this, location_service.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText("Synchronization Running")
                        .setSound(null)
                        .setTicker("")
                        .setContentIntent(pendingIntent)
                        .build();

        // Notification channels exist only from Android O; on older versions the builder ignores
        // the channel ID and setSound(null) keeps the notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose ID already exists keeps the existing channel, so calling
            // this on every start is harmless; setSound(null, null) makes the channel itself
            // silent as well.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Ordrbook", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Service Running");
            channel.setSound(null,null);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        // The notification ID is derived from the current time; the service stays in the
        // foreground until stopForeGround runs in onDestroy.
        startForeground((int) System.currentTimeMillis() % 10000, notification);
    }

    @Override
    public void onCreate() {
        // Entering the foreground in onCreate as well means the service is foregrounded before the
        // first onStartCommand runs.
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInForeground();
        }
    }

    /**
     * Mirrors the version check used when starting; stopForeground(true) also removes the
     * notification.
     */
    void stopForeGround() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startInForeground();
            }
            // Nothing happens unless an earlier login stored DBNAME; any exception while reading
            // the preferences is dropped and the service keeps running.
            SharedPreferences sdf = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            if (sdf.contains(DBNAME)) {

                // LOGINPIN is written by doInBackground after a successful login and is null
                // before any such login, in which case the login call is sent a null pin value.
                etdPIN = sdf.getString("LOGINPIN", null);
                userid = sdf.getString(USERID, null);
                Customer_id = sdf.getString(CUSTOMERID, null);
                Name = sdf.getString(USERNAME, "");
                // The platform ANDROID_ID is sent as deviceId so the server can match this device
                // to the stored PIN.
                DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                Company_name = sdf.getString(COMPANYNAME, "");
                dbname = sdf.getString(DBNAME, "");
                // onPreExecute runs right here on the calling thread, so the session table is read
                // before the background work starts.
                new GetContacts11().execute();

            }
        }catch (Exception e){

        }
        // START_REDELIVER_INTENT asks the system to restart the service and redeliver the last
        // intent if the process is killed before stopSelf.
        return Service.START_REDELIVER_INTENT;

    }

    /**
     * One renewal of the login: returns "Success" after a completed refresh, "0" when the server
     * reports no match, "Your Id Is Not Active" for an inactive account and "" for any other
     * failure.
     */
    private class GetContacts11 extends AsyncTask<String, Void, String> {

        /**
         * Result handed to onPostExecute; it is left as it stood when an exception is caught, so a
         * failure after it was set to "Success" still reports "Success".
         */
        String Res = "";
        /**
         * Cleared when the session table cannot be read; doInBackground then returns "" at once
         * and the service only cleans crash reports and stops.
         */
        boolean runornot = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SQLiteDatabase db;

            try {
                DataBaseHelper myDbHelper = new DataBaseHelper(SessionService.this);
                db = myDbHelper.getReadableDatabase();
                // Every row is visited but each one overwrites the three fields, so with several
                // rows the last one's values are kept.
                Cursor c = db.rawQuery("SELECT * FROM session", null);
                if (c.moveToFirst()) {
                    do {

                        pindatabase = (c.getString(c.getColumnIndex("pin")));
                        zone_id_database = (c.getString(c.getColumnIndex("zone_id")));
                        division_id_database = (c.getString(c.getColumnIndex("division_id")));

                    } while (c.moveToNext());
                }
                c.close();
                db.close();
            } catch (Exception e) {

                // Without the previous zone and division the comparison in doInBackground cannot
                // be made, so the whole refresh is skipped.
                runornot = false;

            }
        }

        @Override
        protected String doInBackground(String... arg0) {


            // The handler is reused for the login call and the user-details call below.
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            if (!runornot) {
                return "";
            }
            try {

                // The login always goes to the fixed cuztomise_global database; the user's own
                // database name comes back as org_db in the reply.
                nameValuePairs.add(new BasicNameValuePair("dbname", "cuztomise_global"));
                nameValuePairs.add(new BasicNameValuePair(
                        "pin", etdPIN));
                nameValuePairs.add(new BasicNameValuePair(
                        "deviceId", DeviceID));
                nameValuePairs.add(new BasicNameValuePair(
                        "is_sfa_lite", "1"));
                nameValuePairs.add(new BasicNameValuePair("key","YOUR_API_KEY"));



                // The device and user log metadata is attached only when Utils returns it; a null
                // leaves the field out of the request.
                String metadata_user = Utils.makelogs_logdata_json(SessionService.this);
                if (metadata_user != null) {
                    nameValuePairs.add(new BasicNameValuePair("metadata_user", metadata_user));

                }
                // Login endpoint under the shared base URL; it is the same endpoint the login
                // screen's BaseUrl is used with.
                String url = LoginActivity.BaseUrl + "login/MRLogin/format/json";

                Log.d("Login url", url);

                String Response = sh.Postdata(url, nameValuePairs, SessionService.this);

                Log.d("Login response", Response);

                // A reply that is not JSON throws here and is caught at the end, leaving Res "".
                JSONObject obj = new JSONObject(Response);

                // numResults "1" means the PIN matched; "0" gives Res "0"; any other value leaves
                // Res "" and nothing is written.
                String flag = obj.getString(NUM_RESULT);


                if (flag.equals("1")) {
                    SharedPreferences prefrence = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

                    // code to read preferences from shared preferences
                    String is_radius_check_required = prefrence.getString("is_radius_check_required", "0");
                    // Both radius flags are read before the editor below overwrites them, because
                    // the server's new values are only accepted while the stored one is "0" or
                    // "1".
                    String is_strict_radius_check_required = prefrence.getString("is_strict_radius_check_required", "0");

                    JSONObject jsonObject;

                    // getString on a nested object returns its JSON text, so results is parsed the
                    // same way whether the server sends it as an object or as a quoted string.
                    jsonObject = new JSONObject(obj.getString(RESULT));

                    String DB_NAME = jsonObject.getString("org_db");

                    // These keys are required: getString throws when one is missing and the whole
                    // refresh is abandoned with Res still "".
                    String user_id = jsonObject.getString("id");
                    String cust_id = jsonObject.getString("cust_id");
                    String company_name = jsonObject.getString("company_name");
                    String username = jsonObject.getString("username");
                    String role = jsonObject.getString("role");
                    String emp_pin = jsonObject.getString("emp_pin");
                    String is_today_visit_schedule = jsonObject.getString("is_today_visit_schedule");
                    String tour_plan_date = jsonObject.getString("tour_plan_date");
                    // The version comes as a string and is parsed to float; a missing key gives
                    // 0.0f, while a non-numeric value throws and abandons the refresh.
                    float latest_apk_version = jsonObject.has("latest_apk_version") ? Float.parseFloat(jsonObject.getString("latest_apk_version")) : 0.0f;
                    int is_emp_feedback_enabled = jsonObject.has("is_emp_feedback_enabled") ? jsonObject.getInt("is_emp_feedback_enabled") : 0;
                    int is_location_mandatory = jsonObject.has("is_location_mandatory") ? jsonObject.getInt("is_location_mandatory") : 1;
                    // Each optional setting falls back to its default when the key is absent, but
                    // a present value that is not an integer still throws from getInt.
                    int alertInterval = jsonObject.has("alertInterval") ? jsonObject.getInt("alertInterval") : 120;
                    int attachment_options = jsonObject.has("attachment_options") ? jsonObject.getInt("attachment_options") : 2;
                    // Unlike the optional settings above, fetchlocationtime has its own catch, so
                    // an unreadable value falls back to 10 instead of abandoning the refresh.
                    int fetchlocationtime = 10;
                    if (jsonObject.has("fetchlocationtime")) {
                        try {
                            fetchlocationtime = jsonObject.getInt("fetchlocationtime");
                        } catch (Exception e) {
                            fetchlocationtime = 10;
                        }
                    }
                    int country_id = jsonObject.has("country_id") ? jsonObject.getInt("country_id") : 1;
                    int is_tab_details = jsonObject.has("is_tab_details") ? jsonObject.getInt("is_tab_details") : 0;
                    int payslip_from_year = jsonObject.has("payslip_from_year") ? jsonObject.getInt("payslip_from_year") : 2018;
                    int payslip_from_month = jsonObject.has("payslip_from_month") ? jsonObject.getInt("payslip_from_month") : 3;
                    int is_show_ehs = jsonObject.has("is_show_ehs") ? jsonObject.getInt("is_show_ehs") : 1;
                    int investmentDataEdit = jsonObject.has("is_investment_data_editable") ? jsonObject.getInt("is_investment_data_editable") : 1;
                    int max_client_attachement = jsonObject.has("max_client_attachement") ? jsonObject.getInt("max_client_attachement") : 3;
                    int is_attach_image_after_verification = jsonObject.has("is_attach_image_after_verification") ? jsonObject.getInt("is_attach_image_after_verification") : 1;
                    String show_wall = jsonObject.has("show_wall") ? jsonObject.getString("show_wall") : "1";
                    int show_sync_flag = jsonObject.has("show_sync_flag") ? jsonObject.getInt("show_sync_flag") : 20;
                    int is_report_section_visible = jsonObject.has("is_report_section_visible") ? jsonObject.getInt("is_report_section_visible") : 0;
                    // The server gives seconds, stored as milliseconds: "30" becomes 30000, and an
                    // absent key gives 10000.
                    long loding_checkin_time = jsonObject.has("loding_checkin_time") ? Long.parseLong(jsonObject.getString("loding_checkin_time")) * 1000 : 10 * 1000;
                    String is_profile_check_mandatory = jsonObject.has("is_profile_check_mandatory") ? jsonObject.getString("is_profile_check_mandatory") : "0";
                    String is_TA_DA_Calculation = jsonObject.has("is_TA_DA_Calculation") ? jsonObject.getString("is_TA_DA_Calculation") : "0";
                    String user_communication = jsonObject.has("user_communication") ? jsonObject.getString("user_communication") : "0";
                    // The server's radius flags are only taken while the stored value is "0" or "1"
                    String radius_check_required = (is_radius_check_required.equalsIgnoreCase("0") || is_radius_check_required.equalsIgnoreCase("1")) && jsonObject.has("is_radius_check_required")
                            ? jsonObject.getString("is_radius_check_required") : "0";
                    String communication_mode = jsonObject.has("communication_mode") ? jsonObject.getString("communication_mode") : "0";
                    String less_call_reason_required = jsonObject.has("less_call_reason_required") ? jsonObject.getString("less_call_reason_required") : "0";
                    // Example: a stored is_strict_radius_check_required of "2" makes this "0"
                    // whatever the server says; that "0" is stored, so the next login takes the
                    // server's value again.
                    String strict_radius_check_required = (is_strict_radius_check_required.equalsIgnoreCase("0") || is_strict_radius_check_required.equalsIgnoreCase("1")) && jsonObject.has("is_strict_radius_check_required")
                            ? jsonObject.getString("is_strict_radius_check_required") : "0";
                    String sync_alert = jsonObject.has("sync_alert") ? jsonObject.getString("sync_alert") : "0";
                    // Both values arrive as strings and go through Long.parseLong; a non-numeric
                    // value throws and abandons the refresh.
                    long min_distance_change = jsonObject.has("MIN_DISTANCE_CHANGE_FOR_UPDATES") ? Long.parseLong(jsonObject.getString("MIN_DISTANCE_CHANGE_FOR_UPDATES")) : 800;
                    long min_time_change = jsonObject.has("MIN_TIME_CHANGE_FOR_UPDATES") ? Long.parseLong(jsonObject.getString("MIN_TIME_CHANGE_FOR_UPDATES")) : 1800000;
                    int log_duration = jsonObject.has("log_duration") ? Integer.parseInt(jsonObject.getString("log_duration")) : 15;

                    // supervised_emp sits at the top level of the login reply, not inside results;
                    // a missing object or ids key throws.
                    String supervised_ids_response = obj.getJSONObject("supervised_emp").getString("ids");
                    if (supervised_ids_response == null)
                        supervised_ids_response = "";

                    // Read now but acted on only after the user details are fetched; "0" ends the
                    // task before anything is stored.
                    String is_active = jsonObject.getString(IS_ACTIVE);

                    // The second call uses the org_db and id from the login reply, not the values
                    // stored on the device.
                    String url_basic = LoginActivity.BaseUrl + "employee/getUserDataById/format/json";
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                    param.add(new BasicNameValuePair("databasename", DB_NAME));
                    param.add(new BasicNameValuePair("userId", user_id));
                    param.add(new BasicNameValuePair("is_sfa_lite", "1"));
                    param.add(new BasicNameValuePair("key","YOUR_API_KEY"));

                    String response_basic = sh.Postdata(url_basic, param, SessionService.this);

                    // Writes the profile into basic_details before the reply is parsed here; that
                    // method catches its own failures, so they do not stop this method.
                    update_basic_details(response_basic);
                    Log.d("Responseofnewone", response_basic);

                    // These user-detail keys are required; a missing one throws and the refresh
                    // ends before any preference or session write.
                    JSONObject obj1 = new JSONObject(response_basic);
                    String emp_id = obj1.getString("id");
                    String contactno = obj1.getString("contactno");
                    String zones_id = obj1.getString("zones_id");
                    String emailid = obj1.getString("emailid");
                    String city = obj1.getString("city");
                    String division_id = obj1.getString("division_id");
                    String zones = obj1.getString("zones");
                    String out_station = obj1.getString("out_station");
                    String ex_station = obj1.getString("ex_station");
                    String division_name = obj1.getString("division_name");
                    // tour_plan_required is read from the login reply, not from the user-details
                    // reply.
                    String tour_plan_required = jsonObject.getString("tour_plan_required");
                    String state = obj1.getString("state");
                    String gender = obj1.getString("gender");
                    String emp_designation = obj1.getString("emp_designation");
                    String user_level = obj1.getString("user_level");
                    String empcode = obj1.getString("empcode");
                    int assetflag = obj1.getInt("assetflag");
                    int is_target_achievement_enabled = obj1.getInt("is_target_achievement_enabled");
                    int is_incentive_show = obj1.getInt("is_incentive_show");
                    int is_product_incentive_show = obj1.getInt("is_product_incentive_show");
                    // Optional flags in this style fall back to their default both when the key is
                    // absent and when its value cannot be read as an integer.
                    int client_prescription_image_enabled = 0;
                    try {
                        if (obj1.has("client_prescription_image_enabled")) {
                            client_prescription_image_enabled = obj1.getInt("client_prescription_image_enabled");
                        }
                    } catch (Exception e) {
                        client_prescription_image_enabled = 0;
                    }
                    int is_expense_online = obj1.getInt("is_expense_online");
                    String week_off = obj1.has("week_off") ? obj1.getString("week_off") : "SUNDAY";
                    int is_abm_approve_stock = 0;
                    try {
                        if (obj1.has("is_abm_approve_stock")) {
                            is_abm_approve_stock = obj1.getInt("is_abm_approve_stock");
                        }
                    } catch (Exception e) {
                        is_abm_approve_stock = 0;
                    }
                    int is_visit_wise_tour_plan = 1;
                    try {
                        if (obj1.has("is_visit_wise_tour_plan")) {
                            is_visit_wise_tour_plan = obj1.getInt("is_visit_wise_tour_plan");
                        }
                    } catch (Exception e) {
                        is_visit_wise_tour_plan = 1;
                    }
                    int default_visit_count = 5;
                    try {
                        if (obj1.has("default_visit_count")) {
                            default_visit_count = obj1.getInt("default_visit_count");
                        }
                    } catch (Exception e) {
                        default_visit_count = 5;
                    }
                    // -1 is kept when the key is absent or unreadable, since the catch leaves the
                    // value untouched.
                    int redirect_to = -1;
                    try {
                        if (obj1.has("redirect_to")) {
                            redirect_to = obj1.getInt("redirect_to");
                        }
                    } catch (Exception e) {
                    }
                    int is_eligible = 1;
                    try {
                        if (obj1.has("is_eligible")) {
                            is_eligible = obj1.getInt("is_eligible");
                        }
                    } catch (Exception e) {
                        is_eligible = 1;
                    }
                    String is_eligible_msg = obj1.has("is_eligible_msg") ? obj1.getString("is_eligible_msg") : "0";
                    // These use has() without a catch, so a present but non-integer value throws
                    // and abandons the refresh.
                    int is_restrict_login = obj1.has("is_restrict_login") ? obj1.getInt("is_restrict_login") : 0;
                    int is_prescription = obj1.has("is_prescription") ? obj1.getInt("is_prescription") : 0;
                    int is_add_visit = obj1.has("is_add_visit") ? obj1.getInt("is_add_visit") : 0;
                    String option_selected = obj1.has("option_selected") ? obj1.getString("option_selected") : "";
                    int is_option_show = obj1.has("is_option_show") ? obj1.getInt("is_option_show") : 0;
                    int is_prescription_editable = obj1.has("is_prescription_editable") ? obj1.getInt("is_prescription_editable") : 1;
                    int IS_SUH = obj1.has("is_suh") ? obj1.getInt("is_suh") : 0;
                    String is_client_approve_by_app = obj1.has("is_client_approve_by_app") ? obj1.getString("is_client_approve_by_app") : "0";
                    String order_form_value = obj1.has("order_form_value") ? obj1.getString("order_form_value") : "1";
                    // An empty multipleho is normalised to "0", the same value used when the key
                    // is absent.
                    String ho_cities = obj1.has("multipleho") ? obj1.getString("multipleho") : "0";
                    if (ho_cities == null || ho_cities.equalsIgnoreCase(""))
                        ho_cities = "0";

                    // The inactive case returns before the editor is created, so no preference,
                    // session row or master table is changed, and onPostExecute does not start the
                    // sync.
                    if (is_active.equals("0")) {
                        Res = "Your Id Is Not Active";
                        return Res;
                    }

                    // Same preference file as above through the application context; nothing is
                    // persisted until editor.commit further down.
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences(MyPREFERENCES, 0);

                    SharedPreferences.Editor editor = prefs.edit();

                    // An empty emp_pin leaves the stored LOGINPIN as it was, so the next renewal
                    // still has a PIN to send.
                    if (emp_pin != null && !emp_pin.equalsIgnoreCase("")) {
                        editor.putString("LOGINPIN", emp_pin);

                    }
                    // The login and detail values are stored under keys the rest of the app reads;
                    // several keys differ from the JSON names, such as Zone for zones_id and
                    // FalgForEditVisit for is_today_visit_schedule.
                    editor.putString(DBNAME, DB_NAME);
                    editor.putString(USERID, user_id);
                    editor.putString(CUSTOMERID, cust_id);
                    editor.putString(COMPANYNAME, company_name);
                    editor.putString(USERNAME, username);
                    editor.putString(EMPID, emp_id);
                    editor.putString("Zone", zones_id);
                    editor.putString("Emailemp", emailid);
                    editor.putString("zones_name", zones);
                    editor.putString("FalgForEditVisit", is_today_visit_schedule);

                    editor.putString("supervised_emp", supervised_ids_response);
                    editor.putString("role", role);
                    editor.putString("city", city);
                    editor.putString("is_active", is_active);
                    editor.putString("division_id", division_id);
                    editor.putString("division_name", division_name);
                    editor.putString("is_TA_DA_calculation", is_TA_DA_Calculation);
                    editor.putString("ex_station", ex_station);
                    editor.putString("out_station", out_station);

                    editor.putString("tour_plan_date", tour_plan_date);
                    editor.putString("user_communication", user_communication);
                    editor.putString("tour_plan_required", tour_plan_required);
                    editor.putString("state", state);
                    editor.putString("show_wall", show_wall);
                    editor.putString("is_radius_check_required", radius_check_required);
                    editor.putString("is_strict_radius_check_required", strict_radius_check_required);
                    editor.putLong("MIN_DISTANCE_CHANGE_FOR_UPDATES", min_distance_change);
                    editor.putLong("MIN_TIME_CHANGE_FOR_UPDATES", min_time_change);
                    editor.putString("is_profile_check_mandatory", is_profile_check_mandatory);
                    editor.putString("ho_cities", ho_cities);
                    editor.putLong("loding_checkin_time", loding_checkin_time);
                    editor.putInt("log_duration", log_duration);
                    editor.putString("is_mode_of_comm_to_show", communication_mode);
                    editor.putString("sync_alert", sync_alert);
                    editor.putString("gender", gender);
                    editor.putString("less_call_reason_required", less_call_reason_required);
                    // order_form_value is stored under is_show_melvero, and empcode further down
                    // under code.
                    editor.putString("is_show_melvero", order_form_value);
                    editor.putString("is_client_approve_by_app", is_client_approve_by_app);
                    editor.putInt("is_report_section_visible", is_report_section_visible);
                    editor.putInt("is_suh", IS_SUH);
                    editor.putInt("show_sync_flag", show_sync_flag);
                    editor.putInt("max_client_attachement", max_client_attachement);
                    editor.putInt("is_attach_image_after_verification", is_attach_image_after_verification);
                    editor.putInt("is_show_ehs", is_show_ehs);
                    editor.putInt("payslip_from_month", payslip_from_month);
                    editor.putInt("payslip_from_year", payslip_from_year);
                    editor.putInt("is_tab_details", is_tab_details);
                    editor.putString("code", empcode);
                    editor.putInt("assetflag", assetflag);
                    editor.putInt("is_prescription_editable", is_prescription_editable);
                    editor.putInt("is_option_show", is_option_show);
                    editor.putInt("is_prescription", is_prescription);
                    editor.putInt("is_add_visit", is_add_visit);
                    editor.putInt("is_restrict_login", is_restrict_login);
                    editor.putInt("is_visit_wise_tour_plan", is_visit_wise_tour_plan);
                    editor.putInt("redirect_to", redirect_to);
                    editor.putInt("default_visit_count", default_visit_count);
                    editor.putInt("is_abm_approve_stock", is_abm_approve_stock);
                    editor.putInt("is_eligible", is_eligible);
                    editor.putString("is_eligible_msg", is_eligible_msg);
                    editor.putString("contactno", contactno);
                    editor.putInt("attachment_options", attachment_options);
                    editor.putInt("is_target_achievement_enabled", is_target_achievement_enabled);
                    editor.putInt("is_incentive_show", is_incentive_show);
                    editor.putInt("is_product_incentive_show", is_product_incentive_show);
                    editor.putInt("client_prescription_image_enabled", client_prescription_image_enabled);
                    editor.putInt("is_expense_online", is_expense_online);
                    editor.putString("option_selected", option_selected);

                    // These four are required; if one is missing, getInt throws before commit, so
                    // none of the values put into the editor above are saved.
                    int edit_current = obj1.getInt("is_edit_current");
                    int edit_permenant = obj1.getInt("is_edit_permanent");
                    int edit_personal = obj1.getInt("is_edit_personal");
                    int edit_official = obj1.getInt("is_edit_official");
                    editor.putInt("is_edit_current", edit_current);
                    editor.putInt("is_edit_permanent", edit_permenant);
                    editor.putInt("is_edit_personal", edit_personal);
                    editor.putInt("is_edit_official", edit_official);
                    editor.putFloat("latest_apk_version", latest_apk_version);
                    editor.putInt("alertInterval", alertInterval);

                    editor.putInt("country_id", country_id);

                    editor.putInt("fetchlocationtime", fetchlocationtime);
                    editor.putInt("is_location_mandatory", is_location_mandatory);
                    editor.putInt("is_emp_feedback_enabled", is_emp_feedback_enabled);
                    editor.putString("week_off", week_off);
                    // Written only when the server sends them; otherwise the previously stored
                    // value stays.
                    if(obj1.has("is_edit_contact")){
                        editor.putInt("is_edit_contact",obj1.getInt("is_edit_contact"));
                    }
                    if(obj1.has("is_asset_ops")){
                        editor.putInt("is_asset_ops",obj1.getInt("is_asset_ops"));
                    }

                    // Only 0 and 1 are mapped to a boolean; any other value, such as 2, leaves the
                    // stored is_investment_data_editable unchanged.
                    if (investmentDataEdit == 0) {
                        editor.putBoolean("is_investment_data_editable", false);
                    } else if (investmentDataEdit == 1) {
                        editor.putBoolean("is_investment_data_editable", true);
                    }


                    if (emp_designation != null)
                        editor.putString("emp_designation", emp_designation);
                    editor.putString("user_level", user_level);

                    // The session table mirrors the main login values for code that reads them
                    // from SQLite instead of the preferences.
                    DataBaseHelper myDbHelper = new DataBaseHelper(SessionService.this);
                    SQLiteDatabase db = myDbHelper.getWritableDatabase();


                    ContentValues values = new ContentValues();
                    values.put("databaseName", DB_NAME);
                    values.put("userid", user_id);
                    values.put("empid", emp_id);
                    values.put("customerid", cust_id);
                    values.put("companyName", company_name);

                    values.put("FalgForEditVisit", is_today_visit_schedule);
                    values.put("role", role);
                    values.put("supervised_emp_ids", supervised_ids_response);
                    values.put("email_id", emailid);
                    values.put("zone_name", zones);
                    values.put("zone_id", zones_id);
                    values.put("userName", username);
                    values.put("city", city);
                    values.put("division_id", division_id);
                    values.put("is_active", is_active);
                    values.put("ex_station", ex_station);
                    values.put("out_station", out_station);
                    values.put("tour_plan_date", tour_plan_date);

                    // The device ID saved with the session is the ANDROID_ID sent to the login
                    // call.
                    values.put("device_id", DeviceID);
                    values.put("is_suh", IS_SUH);

                    // A missing package record only logs the error, and the row is written without
                    // apk_version.
                    try {
                        values.put("apk_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // As with the preference, an empty emp_pin leaves the pin column of the
                    // session row as it was.
                    if (emp_pin != null && !emp_pin.equalsIgnoreCase("")) {
                        values.put("pin", emp_pin);
                    }

                    // Compares the new zone and division with the session values read in
                    // onPreExecute; both branches commit the preferences and update the session
                    // row with id 1, which changes nothing when that row does not exist.
                    if (zones_id.equalsIgnoreCase(zone_id_database) && division_id_database.equalsIgnoreCase(division_id)) {
                        Log.d("Zone not changed", "Zone not changed");
                        editor.commit();
                        Res = "Success";
                        // Res is set to "Success" before the row is written, so a failure from
                        // here on is still reported as success.
                        db.update("session", values, "id=1", null);

                        db.close();
                    } else {

                        Log.d("Zone  changed", "Zone  changed");
                        db.close();
                        editor.commit();

                        // The writable handle is reopened after the earlier close so the session
                        // row can be updated.
                        db = myDbHelper.getWritableDatabase();
                        db.update("session", values, "id=1", null);

                        db.close();
                        Res = "Success";
                    }
                    // The masters are downloaded on the device's first login (first_login "0") and
                    // again when the zone or division changed.
                    if (!zones_id.equalsIgnoreCase(zone_id_database) || !division_id.equalsIgnoreCase(division_id_database)
                            || isFirstLogin(myDbHelper)) {
                        // Runs after the new session values are saved, so the client, address and
                        // city tables are rebuilt for the new zones and division.
                        refreshMasters(myDbHelper, zones_id, division_id, emp_id);
                    }
                    // what the server decides later comes down at every sign-in
                    updateTourPlan(myDbHelper, zones_id, emp_id);
                    // Each of these catches its own errors, so a failed download only leaves its
                    // own tables unchanged and the next one still runs.
                    updateExpenseAndQuizMasters(myDbHelper, division_id, emp_id);
                    updateAttendanceAndLeaves(myDbHelper, emp_id);
                    updateExpenseApprovals(myDbHelper, emp_id);

                } else if (flag.equals("0")) {
                    // "0" tells onPostExecute the PIN was not accepted; the stored login is left
                    // unchanged.
                    Res = "0";
                }
            } catch (JSONException e) {
                // Parse failures end the work here; Res keeps whatever value it had reached.
                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }

            return Res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Crash-report cleanup happens on every outcome, including a failed or skipped login.
            delete_crash_reports();
            // the refreshed session starts the sync and its location fix (location_service)
            if (result.equals("Success")) {
                Utils.start_sync_visit(SessionService.this);
            }

            // Stopping the service leads to onDestroy, which removes the foreground notification.
            stopSelf();
        }

    }

    /**
     * True when the first_login table has no row or its first row's value is not "1": a row with
     * "0" or no row at all gives true, a row with "1" gives false.
     */
    private boolean isFirstLogin(DataBaseHelper dbHelper) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT first_login FROM first_login", null);
        boolean first = !cursor.moveToFirst() || !"1".equals(cursor.getString(0));
        cursor.close();
        db.close();
        return first;
    }

    /**
     * Downloads the masters of the employee's zones and division (clients, their addresses, the
     * cities, the doctor specialities, the employees and the client attributes);
     * first_login becomes "1" once clients and addresses are in.
     */
    private void refreshMasters(DataBaseHelper dbHelper, String zones_id, String division_id, String emp_id) {
        // The && means addresses are only fetched after every zone's clients were stored; done is
        // true only when both loops finished without an exception.
        boolean done = fetchAllClient(dbname, zones_id, division_id, emp_id)
                && update_address(dbname, zones_id, division_id, emp_id, division_id);
        // Cities, specialities, employees, attributes and the visit, order and day masters are
        // refreshed even when the client download failed.
        updateCityTable(zones_id);
        specialityUpdate(dbname, division_id);
        updateEmployeesAndAttributes(dbHelper, zones_id, division_id, emp_id);
        updateVisitOrderAndDayMasters(dbHelper, zones_id, division_id, emp_id);
        // first_login becomes "1" only after a complete client and address download; the update
        // has no WHERE clause so every row changes, and an empty table stays empty, so
        // isFirstLogin keeps returning true.
        if (done) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("first_login", "1");
            db.update("first_login", values, null, null);
            db.close();
        }
    }

    /**
     * The employees of the user's zones (all_mrs: the client forms assign clients to them, the team
     * screens list them) and the attributes a client is given (doctor_type, doctor_priority,
     * qualification, category_values), through the two ApiInterface calls declared for them.
     */
    private void updateEmployeesAndAttributes(DataBaseHelper dbHelper, String zones_id, String division_id, String emp_id) {
        // The same parameter map serves both Retrofit calls below.
        Map<String, String> params = new HashMap<>();
        params.put("dbname", dbname);
        params.put("key", "YOUR_API_KEY");
        params.put("zone", zones_id);
        params.put("division_id", division_id);
        params.put("emp_id", emp_id);
        try {
            ApiInterface api = RetrofitService.getInstance().getService();
            // The reply is parsed before replaceRows is called, so a body that is not JSON throws
            // before all_mrs is cleared.
            replaceRows(dbHelper, "all_mrs", new JSONObject(api.fetchAllMR(params).execute().body()).getJSONArray(RESULT));
            JSONObject attributes = new JSONObject(api.fetchAllClientAttrs(params).execute().body());
            // The eight tables are replaced in this order from one reply; a missing key throws at
            // that table, leaving the earlier ones already replaced and the later ones untouched.
            for (String table : new String[]{"doctor_type", "doctor_priority", "qualification", "category_values",
                    "min_call_designation", "umo", "form_master", "form_element"}) {
                replaceRows(dbHelper, table, attributes.getJSONArray(table));
            }
        } catch (Exception e) {
            Log.d("masters", e.toString());
        }
    }

    /**
     * The masters that visits, orders and the day read, each through the call the app names for it:
     * the division's products (drug/fetchDrug, as the order screens fetch them), the inputs for the
     * employee's clients (feedback/fetchDoctorInputFeedback; one delivered is given) and the
     * firms of the employee and the team and the distributors (the command screen's calls).
     */
    private void updateVisitOrderAndDayMasters(DataBaseHelper dbHelper, String zones_id, String division_id, String emp_id) {
        try {
            // Each storeRows clears its table and refills it from the reply's results; an
            // exception in one call skips the calls after it.
            storeRows(dbHelper, "drug", post("drug/fetchDrug", "division", division_id), new String[][]{
                    {"drug_id", "id"}, {"drug_name", "drug_name"}, {"drug_code", "ProductCode"}, {"division_id", "division_id"}});
            // The server's id becomes input_id and is_delivered becomes is_input_given, per the
            // mapping pairs.
            storeRows(dbHelper, "input_feedback", post("feedback/fetchDoctorInputFeedback", "emp_id", emp_id), new String[][]{
                    {"client_id", "client_id"}, {"input_id", "id"}, {"input_name", "input_name"}, {"is_input_given", "is_delivered"}});

            // The stockist call takes zone, division and employee; customercode and
            // institutioncode are stored as customer_code and institute_code.
            storeRows(dbHelper, "melvero_chemist_new", post("mobileappv2/fetchStockistFormeTeam", "zone_id", zones_id,
                    "division_id", division_id, "emp_id", emp_id), new String[][]{{"id", "id"}, {"firm_name", "firm_name"},
                    {"contact_person", "contact_person"}, {"contact_number", "contact_number"}, {"email_id", "email_id"},
                    {"address", "address"}, {"city", "city"}, {"last_updated", "last_updated"}, {"type", "type"},
                    {"zone_id", "zone_id"}, {"is_approved", "is_approved"}, {"distributor_id", "distributor_id"},
                    {"distributor_name", "distributor_name"}, {"customer_code", "customercode"},
                    {"institute_code", "institutioncode"}, {"forme", "forme"}, {"team", "team"}});
            // Only distributors in mode Approved for the zones and division are fetched, and they
            // replace the whole distributors table.
            storeRows(dbHelper, "distributors", post("melvero/fetchdistributors", "zone", zones_id, "mode", "Approved",
                    "division", division_id), new String[][]{{"dist_id", "id"}, {"name", "name"},
                    {"contact_person", "contact_person"}, {"email", "email"}, {"contact_number", "contact_number"},
                    {"address", "address"}, {"city", "city"}, {"is_active", "is_active"}, {"division_ids", "division_ids"},
                    {"zone_ids", "zone_ids"}});
        } catch (Exception e) {
            Log.d("masters", e.toString());
        }
    }

    /**
     * The month's own tour plan and its approval (scheduler/fetchTPbyEmpid, as approve_tour fetches
     * it), at every sign-in: a plan that the manager approved since makes today's visits.
     */
    private void updateTourPlan(DataBaseHelper dbHelper, String zones_id, String emp_id) {
        // The current month as "yyyy-MM"; it becomes the GLOB prefix below, and substring(5) and
        // substring(0, 4) split it into the month and year fields of the request.
        String month = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(new Date());
        SQLiteDatabase pending = dbHelper.getReadableDatabase();
        // the month's days planned on the device and not yet sent stay as they are until Synchronize sends them
        long unsent = DatabaseUtils.queryNumEntries(pending, "change_log", "Is_Sync = '0' AND Action IN ('TP_ADD', 'TP_DEVIATION') AND Work_id GLOB ?", new String[]{month + "*"});
        pending.close();
        // Any unsent plan change for the month skips the download, so the server's copy cannot
        // overwrite days the user planned offline.
        if (unsent > 0) {
            return;
        }
        try {
            // The employee's own ID is sent as supervised_emp, so only their own plan comes back.
            JSONObject tour = post("scheduler/fetchTPbyEmpid", "empid", emp_id, "month", month.substring(5),
                    "year", month.substring(0, 4), "zone", zones_id, "supervised_emp", emp_id);
            // An empty result leaves the local plan and tour_status untouched.
            if (tour.getJSONArray(RESULT).length() > 0) {
                // Only this month's rows are replaced, through the where clause "visit_date GLOB
                // ?" with the month prefix; deviation_reason is stored as reason_for_deviation.
                storeRows(dbHelper, "tour_plan", tour, new String[][]{{"visit_date", "visit_date"}, {"city", "city"},
                        {"client_ids", "client_ids"}, {"client_ids_deviated", "client_ids_deviated"}, {"is_approved", "is_approved"}, {"deviation", "deviation"},
                        {"reason_for_deviation", "deviation_reason"}}, "visit_date GLOB ?", month + "*");
                // as approve_tour reads it: the last day's is_approved is the month's (3 not submitted)
                JSONArray days = tour.getJSONArray(RESULT);
                // Example: a last day with is_approved "2" gives is_submitted "1" and is_approved
                // "0"; "3" gives "0" and "0"; "1" gives "1" and "1".
                String approved = days.getJSONObject(days.length() - 1).getString("is_approved");
                ContentValues status = new ContentValues();
                status.put("tour_month", month);
                status.put("is_submitted", approved.equals("3") ? "0" : "1");
                status.put("is_approved", approved.equals("1") ? "1" : "0");
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Deleting before inserting keeps one tour_status row per month.
                db.delete("tour_status", "tour_month=?", new String[]{month});
                db.insert("tour_status", null, status);
                db.close();
            }
        } catch (Exception e) {
            Log.d("masters", e.toString());
        }
    }

    /**
     * The attendance and the leaves of last month and this month (ApiInterface.fetchAttendance,
     * stored by DataBaseHelper's parsers), at every sign-in: a leave that the manager approved
     * since the last one comes down with it, and last month's second half can be submitted.
     */
    private void updateAttendanceAndLeaves(DataBaseHelper dbHelper, String emp_id) {
        // The calendar starts one month back and the loop adds a month after each pass, so the
        // first request is last month and the second this month; for a current month of 01 the
        // first request is month 12 of the previous year, because Calendar rolls the year.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        for (int i = 0; i < 2; i++, month.add(Calendar.MONTH, 1)) {
            Map<String, String> params = employeeParams(emp_id);
            params.put("month", new SimpleDateFormat("MM", Locale.ENGLISH).format(month.getTime()));
            params.put("year", new SimpleDateFormat("yyyy", Locale.ENGLISH).format(month.getTime()));
            try {
                // Each month has its own try, so a failure for last month still lets this month be
                // fetched.
                JSONObject attendance = new JSONObject(RetrofitService.getInstance().getService().fetchAttendance(params).execute().body());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // the days worked first: a leave of a day worked keeps the day's start of work
                DataBaseHelper.insertLeavesInToLoginTodayStatus(attendance.getJSONObject("attendance").toString(), db);
                // The leaves are written after the attendance on the same handle, which the
                // existing comment above requires.
                DataBaseHelper.insertAttInToLeave(attendance.getJSONObject("leaves").toString(), db);
                db.close();
            } catch (Exception e) {
                Log.d("masters", e.toString());
            }
        }
    }

    /**
     * What the server decided since of the offline expenses, at every sign-in, through the calls
     * that the online screens make for the same facts: each reason to unlock a day still waiting
     * (getExpenseForDate: 1 unlocked, 2 rejected, with the reason of the rejection), each expense
     * sent (fetchExpensesMonth, by expense_id_server, for the months they fall in) and each half
     * submitted (getExpenseHalf, for the years they fall in).
     */
    private void updateExpenseApprovals(DataBaseHelper dbHelper, String emp_id) {
        // One writable handle and one try cover all three loops, so a failure in any of them skips
        // the rest; the handle is closed after the catch either way.
        ApiInterface api = RetrofitService.getInstance().getService();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Only days still waiting (is_unlocked 0) are asked about, one request per date.
            for (String date : location_service.column(this, "SELECT date FROM expense_claim_reason WHERE is_unlocked = 0")) {
                HashMap<String, Object> params = new HashMap<>(employeeParams(emp_id));
                params.put("exp_date", date);
                ReasonArray reason = api.getExpenseForDate(params).execute().body().getReasonArray();
                // Only 1 and 2 change the row: 1 sets is_unlocked to 1, 2 sets it to -1 with the
                // rejection reason; any other answer leaves 0, so the date is asked about again at
                // the next sign-in.
                if ("1".equals(reason.getIsApproved()) || "2".equals(reason.getIsApproved())) {
                    ContentValues values = new ContentValues();
                    values.put("is_unlocked", "1".equals(reason.getIsApproved()) ? 1 : -1);
                    values.put("reject_reason", reason.getRejectReason());
                    db.update("expense_claim_reason", values, "date = ?", new String[]{date});
                }
            }
            // Only expenses already sent (with a server ID) count; the first seven characters of
            // date are split as year (0 to 4) and month (from 5) for the request.
            for (String month : location_service.column(this, "SELECT DISTINCT substr(date, 1, 7) FROM expense WHERE IFNULL(expense_id_server, '') != ''")) {
                Map<String, String> params = employeeParams(emp_id);
                params.put("exp_month", month.substring(5));
                params.put("exp_year", month.substring(0, 4));
                JSONArray expenses = new JSONObject(api.fetchExpensesMonth(params).execute().body()).getJSONArray(RESULT);
                for (int i = 0; i < expenses.length(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("is_approved", expenses.getJSONObject(i).getString("is_approved"));
                    // Rows are matched by expense_id_server; server expenses with no local row
                    // update nothing.
                    db.update("expense", values, "expense_id_server = ?", new String[]{expenses.getJSONObject(i).getString("id")});
                }
            }
            // One request per year that has submitted halves; each month in the reply updates
            // halves 1 and 2 of its expense_submit rows by year, month number and half.
            for (String year : location_service.column(this, "SELECT DISTINCT year FROM expense_submit")) {
                HashMap<String, Object> params = new HashMap<>(employeeParams(emp_id));
                params.put("exp_year", year);
                for (Result month : api.getExpenseHalf(params).execute().body().getResults()) {
                    for (int half = 1; half <= 2; half++) {
                        ContentValues values = new ContentValues();
                        values.put("is_approved", half == 1 ? month.getHalf1_is_approved() : month.getHalf2_is_approved());
                        db.update("expense_submit", values, "year = ? AND month = ? AND half = ?",
                                new String[]{year, String.valueOf(month.getMonthNo()), String.valueOf(half)});
                    }
                }
            }
        } catch (Exception e) {
            Log.d("masters", e.toString());
        }
        db.close();
    }

    /** dbname, key and emp_id, as the employee's calls take them. */
    private HashMap<String, String> employeeParams(String emp_id) {
        // A new map on each call, so callers can add their own fields without affecting other
        // requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("dbname", dbname);
        params.put("key", "YOUR_API_KEY");
        params.put("emp_id", emp_id);
        return params;
    }

    /** The answer of a form POST to path under the base address, with dbname, key and the given name-value fields. */
    private JSONObject post(String path, String... fields) throws JSONException {
        // fields must come as name, value pairs; an odd count makes fields[i + 1] throw. Example:
        // post("drug/fetchDrug", "division", "4") posts dbname, key and division=4 to BaseUrl +
        // "drug/fetchDrug/format/json".
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("dbname", dbname));
        pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        for (int i = 0; i < fields.length; i += 2) {
            pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        return new JSONObject(new ServiceHandler().Postdata(LoginActivity.BaseUrl + path + "/format/json", pairs, this));
    }

    /**
     * Replaces the rows of a table (those that match where, else all) with the answer's results,
     * column by key: {column, key in the answer}.
     */
    private void storeRows(DataBaseHelper dbHelper, String table, JSONObject answer, String[][] columns, String... where) throws JSONException {
        // The results array is read before the delete, so a reply without results leaves the table
        // as it was; a row missing a mapped key throws after the delete, leaving only the rows
        // inserted before it.
        JSONArray rows = answer.getJSONArray(RESULT);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With no where arguments the whole table is cleared; otherwise where[0] is the clause and
        // where[1] its single bound argument.
        db.delete(table, where.length == 0 ? null : where[0], where.length == 0 ? null : new String[]{where[1]});
        for (int i = 0; i < rows.length(); i++) {
            ContentValues values = new ContentValues();
            for (String[] column : columns) {
                values.put(column[0], rows.getJSONObject(i).getString(column[1]));
            }
            db.insert(table, null, values);
        }
        db.close();
    }

    /** Replaces the rows of a master table with the server's, whose keys are the table's columns. */
    private void replaceRows(DataBaseHelper dbHelper, String table, JSONArray rows) throws JSONException {
        // Every key of a row becomes a column; SQLiteDatabase.insert returns -1 instead of
        // throwing when a key is not a column, so such a row is left out and the rest are still
        // inserted.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table, null, null);
        for (int i = 0; i < rows.length(); i++) {
            ContentValues values = new ContentValues();
            for (Iterator<String> keys = rows.getJSONObject(i).keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, rows.getJSONObject(i).getString(key));
            }
            db.insert(table, null, values);
        }
        db.close();
    }

    /**
     * The masters of the expenses and the offline quizzes: the expense heads with the recharge
     * operators and the monthly phone budget (the declared ApiInterface.fetchExpEnt), the
     * employee's TA/DA claims (claim_history, with their expenses) and the division's quizzes with
     * their questions and options (quiz, question, option, from question/fetchAllQuizData).
     */
    private void updateExpenseAndQuizMasters(DataBaseHelper dbHelper, String division_id, String emp_id) {
        // The three expense-head tables come from one fetchExpEnt reply; a missing operators or
        // maxbudget array throws after head was already replaced.
        Map<String, String> params = employeeParams(emp_id);
        try {
            JSONObject heads = new JSONObject(RetrofitService.getInstance().getService().fetchExpEnt(params).execute().body());
            replaceRows(dbHelper, "head", heads.getJSONArray(RESULT));
            replaceRows(dbHelper, "operators", heads.getJSONArray("operators"));
            replaceRows(dbHelper, "expense_maxbudget", heads.getJSONArray("maxbudget"));
            // Claims and quizzes are both fetched before the database is opened, so a failed
            // request leaves claim_history and the quiz tables as they were.
            JSONArray claims = post("expense/fetchclaimhistory", "emp_id", emp_id).getJSONArray(RESULT);
            JSONArray quizzes = post("question/fetchAllQuizData", "emp_id", emp_id, "user_id", userid, "division_id", division_id).getJSONArray(RESULT);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // claim_history is rebuilt from scratch, while expense rows are updated in place and
            // never deleted here.
            db.delete("claim_history", null, null);
            for (int i = 0; i < claims.length(); i++) {
                JSONObject claim = claims.getJSONObject(i);
                ContentValues values = new ContentValues();
                String[][] columns = {{"expense_id_server", "id"}, {"head", "head_name"}, {"head_id", "head_id"}, {"date", "date"},
                        {"amount", "amount"}, {"is_approved", "is_approved"}, {"kms", "kms"}, {"start_loc", "start_loc"},
                        {"end_loc", "end_loc"}, {"remark", "remarks"}, {"route", "route"}, {"updated_kms_TA", "claimed_kms"},
                        {"updated_amt_TA", "claimed_amt"}, {"claim_reason", "claimed_reason"}, {"admin_remark", "admin_remarks"}};
                for (String[] column : columns) {
                    values.put(column[0], claim.getString(column[1]));
                }
                values.put("is_claimed", "1");
                // Upsert by server ID: an existing expense row is updated and marked is_claimed
                // "1"; when no row matched, the same values are inserted as a new row.
                if (db.update("expense", values, "expense_id_server=?", new String[]{claim.getString("id")}) == 0) {
                    db.insert("expense", null, values);
                }
                // The values object is reused for the claim_history row, which holds only the
                // expense ID.
                values.clear();
                values.put("expense_id", claim.getString("id"));
                db.insert("claim_history", null, values);
            }
            // the questions already answered on the device stay answered (is_atempted 1)
            List<String> answered = location_service.column(this, "SELECT id FROM question WHERE is_atempted = 1");
            db.delete("quiz", null, null);
            db.delete("question", null, null);
            db.delete("option", null, null);
            for (int i = 0; i < quizzes.length(); i++) {
                JSONObject quiz = quizzes.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id", quiz.getString("quiz_id"));
                for (String key : new String[]{"quiz_title", "status", "description", "deadline", "file", "date_created"}) {
                    values.put(key, quiz.getString(key));
                }
                // is_winner is optional and defaults to "0"; every other quiz key is required and
                // throws when absent.
                values.put("is_winner", quiz.optString("is_winner", "0"));
                db.insert("quiz", null, values);
                JSONArray questions = quiz.getJSONArray("questions");
                for (int j = 0; j < questions.length(); j++) {
                    JSONObject question = questions.getJSONObject(j);
                    values = new ContentValues();
                    values.put("id", question.getString("id"));
                    values.put("title", question.getString("title"));
                    values.put("answer_id", question.getString("answer_id"));
                    values.put("quiz_id", quiz.getString("quiz_id"));
                    // Example: a question whose id "12" is in answered is stored with is_atempted
                    // 1, any other with 0; IDs are compared as strings.
                    values.put("is_atempted", answered.contains(question.getString("id")) ? 1 : 0);
                    db.insert("question", null, values);
                    JSONArray options = question.getJSONArray("options");
                    for (int k = 0; k < options.length(); k++) {
                        values = new ContentValues();
                        values.put("id", options.getJSONObject(k).getString("id"));
                        values.put("option_text", options.getJSONObject(k).getString("option_text"));
                        values.put("question_id", question.getString("id"));
                        db.insert("option", null, values);
                    }
                }
            }
            db.close();
        } catch (Exception e) {
            Log.d("masters", e.toString());
        }
    }

    /**
     * Replaces doctor_speciality with the division's specialities; the dbname parameter is used
     * instead of the field of the same name.
     */
    public void specialityUpdate(String dbname, String division_id) {

        try {
            ServiceHandler sh = new ServiceHandler();

            String urlSpeciality = LoginActivity.BaseUrl + "client/fetchdoctorspeciality/format/json";
            List<NameValuePair> nameValuePairsSpecialitiy = new ArrayList<NameValuePair>();

            nameValuePairsSpecialitiy.add(new BasicNameValuePair(
                    "dbname", dbname));
			nameValuePairsSpecialitiy.add(new BasicNameValuePair("key","YOUR_API_KEY"));

            nameValuePairsSpecialitiy.add(new BasicNameValuePair(
                    "division_id", division_id));
            String updateResponse = sh.Postdata(urlSpeciality, nameValuePairsSpecialitiy, SessionService.this);
            JSONObject updatejson = new JSONObject(updateResponse);
            String flag = updatejson.getString(NUM_RESULT);
            // A numResults of "0" leaves the old specialities in place; any other value clears the
            // table before the rows are read.
            if (!flag.equals("0")) {
                DataBaseHelper myDbHelper = new DataBaseHelper(SessionService.this);
                SQLiteDatabase db = myDbHelper.getWritableDatabase();
                db.delete("doctor_speciality", null, null);
                db.close();
                // Each row opens and closes its own handle; a row missing a key throws, the catch
                // drops the error, and the table keeps only the rows inserted before it.
                JSONArray jsonArray_specility = updatejson.getJSONArray(RESULT);
                for (int i = 0; i < jsonArray_specility.length(); i++) {
                    JSONObject jsonObject_specility = jsonArray_specility.getJSONObject(i);
                    String division_id_speciality = jsonObject_specility.getString("division_id");
                    String division_name_speciality = jsonObject_specility.getString("division_name");
                    String speciality_name = jsonObject_specility.getString("speciality");
                    String group_name = jsonObject_specility.getString("grpname");
                    ContentValues cv_specility = new ContentValues();
                    cv_specility.put("division_id", division_id_speciality);
                    cv_specility.put("division_name", division_name_speciality);
                    cv_specility.put("speciality_name", speciality_name);
                    cv_specility.put("group_name", group_name);
                    db = myDbHelper.getWritableDatabase();
                    db.insert("doctor_speciality", null, cv_specility);
                    db.close();
                    cv_specility.clear();
                }

            }

        } catch (Exception e) {
        }
    }

    /**
     * Deletes the files of crash reports already synced (is_sync=1), then their rows.
     */
    public void delete_crash_reports() {
        try {

            DataBaseHelper getcrashrpt = new DataBaseHelper(SessionService.this);
            Cursor c;
            SQLiteDatabase sq = getcrashrpt.getWritableDatabase();
            c = sq.rawQuery("Select * from crash_report where is_sync=1",
                    null);
            if (c.moveToFirst()) {
                do {
                    try {
                        // A failure on one file is ignored and the loop moves on to the next
                        // report.
                        String path = c.getString(c.getColumnIndex("path"));
                        File exception = new File(path);
                        boolean deleted = exception.delete();
                        if (deleted) {
                            Log.d("deleted ex txt", "deleted ex txt" + deleted);
                        } else {
                            Log.d(" else deleted ex txt", "deleted ex txt" + deleted);
                        }
                    } catch (Exception e) {

                    }

                } while (c.moveToNext());

            }
            c.close();
            sq.close();

            // The rows are removed whether or not their files could be deleted.
            sq = getcrashrpt.getWritableDatabase();
            sq.delete("crash_report", "is_sync=1", null);
            sq.close();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

    }

    /**
     * Whole days between two dates, truncated toward zero: 36 hours is 129600000 ms, divided by
     * 86400000 gives 1; a later first date gives a negative result, and a 23-hour span across a
     * clock change gives 0.
     */
    public static long calculateDays(Date dateEarly, Date dateLater) {
        return (dateLater.getTime() - dateEarly.getTime()) / (24 * 60 * 60 * 1000);

    }

    /**
     * Returns true only if the address reply of every zone was stored; zone is a comma list, and
     * each zone gets its own request, so "3,7" makes two requests.
     */
    public boolean update_address(String database, String zone, String divisionUnused, String empId, String division) {
        // Only the last parameter is sent as the division; the third one is not read.
        Log.d("updateaddress", division);

        ServiceHandler sh = new ServiceHandler();
        String url = LoginActivity.BaseUrl + "client/fetchclientaddressbyzonedivi/format/json";
        String[] zones = zone.split(",");

        DataBaseHelper dbHelper = new DataBaseHelper(this);

        for (int i = 0; i < zones.length; i++) {
            List<NameValuePair> nameValuePairsZoneClient = new ArrayList<>();

            nameValuePairsZoneClient.add(new BasicNameValuePair(
                    "dbname", dbname));
            nameValuePairsZoneClient.add(new BasicNameValuePair(
                    "zone", zones[i]));
            nameValuePairsZoneClient.add(new BasicNameValuePair(
                    "emp_id", empId));
            nameValuePairsZoneClient.add(new BasicNameValuePair(
                    "division", division));

			nameValuePairsZoneClient.add(new BasicNameValuePair("key","YOUR_API_KEY"));

            try {
                String response = sh.Postdata(url, nameValuePairsZoneClient, SessionService.this);
                Log.d("Updateing address", ">>" + zones[i] + "  " + response);
                // Postdata is inside the try here, so a network failure also ends the loop with
                // false, and later zones keep their old addresses.
                dbHelper.ClientAddressinsertFast_new(SessionService.this, response);
            } catch (Exception e) {
                return false;
            }catch(OutOfMemoryError er){
                return false;
            }
        }
        return true;
    }



    /**
     * Refreshes the Client table zone by zone from a comma-separated list; returns false at the
     * first zone whose reply cannot be stored, skipping the zones after it.
     */
    public boolean fetchAllClient(String database, String zone, String division, String empId) {
        ServiceHandler sh = new ServiceHandler();
        String url = LoginActivity.BaseUrl + "client/fetchAllClientsuh/format/json";
        String[] zones = zone.split(",");
        for (int zon = 0; zon < zones.length; zon++) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
            nameValuePairs.add(new BasicNameValuePair("zone", zones[zon]));
			nameValuePairs.add(new BasicNameValuePair("key","YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("division", division));
            nameValuePairs.add(new BasicNameValuePair("empId", empId));

            Log.d("sendData", url);
            // Postdata is called outside the try, so only the delete and insert steps turn into a
            // false result.
            String jsonresponse = sh.Postdata(url, nameValuePairs, SessionService.this);

            Log.d("respo", jsonresponse);
            try {
                DataBaseHelper daoI = new DataBaseHelper(SessionService.this);
                SQLiteDatabase myDataBase = daoI.getWritableDatabase();
                // Removes clients of this zone whether Zone_id holds it alone or inside a comma
                // list: for zone "7", Zone_id "7" and "3,7,9" match (",3,7,9," is LIKE "%,7,%"),
                // but "17" does not.
                myDataBase.delete("Client", "Zone_id = ? or ',' || Zone_id || ',' LIKE ?", new String[]{zones[zon], "%," + zones[zon] + ",%"});
                myDataBase.close();
                // The zone's old clients are deleted first, so a failed insert leaves that zone
                // with no clients and the method returns false.
                daoI.ClientinsertFast_new(jsonresponse);
            } catch (Exception e) {
                return false;
            } catch(OutOfMemoryError er){
                return false;
            }
        }
        return true;
    }

    public boolean updateCityTable(String zones) {
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // One request per comma-separated zone; the method returns true even when a zone's reply
        // could not be used.
        String[] zone = zones.split(",");
        for (int i = 0; i < zone.length; i++) {
            String zoneId = zone[i];
            String url = LoginActivity.BaseUrl + "client/fetchCityByZoneMap/format/json";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(
                    "dbname", dbname));
			params.add(new BasicNameValuePair("key","YOUR_API_KEY"));

            params.add(new BasicNameValuePair("zoneId", zoneId));
            String response = new ServiceHandler().Postdata(url, params, SessionService.this);
            Log.d("response_city", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // city is one comma-separated string; String.split drops trailing empty parts, so
                // "A, B," gives "A" and " B".
                String city = jsonObject.getString("city");
                String[] city_split = city.split(",");
                DataBaseHelper dataBaseHelper = new DataBaseHelper(SessionService.this);
                ContentValues contentValues;
                SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                // Rows are deleted by the requested zone ID, while new rows take zone_id from the
                // reply.
                db.delete("city", "zone_id=?", new String[]{zoneId});
                db.close();
                for (int j = 0; j < city_split.length; j++) {
                    try {
                        contentValues = new ContentValues();
                        contentValues.put("city", city_split[j].trim());
                        contentValues.put("zone_id", jsonObject.getString("zone_id"));
                        contentValues.put("zone_name", jsonObject.getString("zone_name").trim());
                        // Empty parts, as in "A,,B", are skipped; names are stored trimmed, so "
                        // B" becomes "B".
                        if (!city_split[j].equalsIgnoreCase("")) {
                            db = dataBaseHelper.getWritableDatabase();
                            db.insert("city", null, contentValues);
                            db.close();
                        }
                    } catch (Exception w) {

                    }

                }

            } catch (Exception e) {
                Log.d("cityyyy", "Exc" + e.toString());
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Copies the user-details reply into basic_details; any missing key throws before the write
     * and nothing is stored.
     */
    public void update_basic_details(String response) {

        try {
            Log.d("update Basic Details", "updatebasic Details");
            DataBaseHelper dbHelp = new DataBaseHelper(SessionService.this);
            SQLiteDatabase sql = dbHelp.getWritableDatabase();
            JSONObject jsonObject = new JSONObject(response);
            ContentValues values = new ContentValues();
            values.put("name", jsonObject.getString("empname"));
            values.put("aadhar_no", jsonObject.getString("aadhar_number"));
            values.put("license_no", jsonObject.getString("driving_license_number"));
            values.put("Addresstxt", jsonObject.getString("address"));
            values.put("ZIP_code", jsonObject.getString("pincode"));
            values.put("mobile_no", jsonObject.getString("contactno"));
            values.put("email", jsonObject.getString("emailid"));
            values.put("city", jsonObject.getString("city"));
            values.put("state", jsonObject.getString("state"));
            values.put("Gender", jsonObject.getString("gender"));
            values.put("marital_status", jsonObject.getString("martial_status"));
            values.put("mobile_home_no", jsonObject.getString("home_telephone"));
            values.put("code", jsonObject.getString("empcode"));
            values.put("blood_group", jsonObject.getString("blood_group"));

            values.put("alternate_number", jsonObject.getString("alternate_number"));
            values.put("date_of_join", jsonObject.getString("date_of_join"));
            Log.d("statespn", ",," + jsonObject.getString("state"));


            // Overrides the value put above: a stored "0" means no alternate number and becomes
            // "", as does "0" for the home telephone below.
            if (jsonObject.getString("alternate_number").equalsIgnoreCase("0"))
                values.put("alternate_number", "");
            else
                values.put("alternate_number", jsonObject.getString("alternate_number"));

            if (jsonObject.getString("home_telephone").equalsIgnoreCase("0"))
                values.put("mobile_home_no", "");
            else
                values.put("mobile_home_no", jsonObject.getString("home_telephone"));

            // The all-zero date "0000-00-00" is stored as an empty string for both the licence
            // expiry and the date of birth.
            if (jsonObject.getString("licence_expiry_date").equalsIgnoreCase("0000-00-00"))
                values.put("license_expiry_date", "");
            else
                values.put("license_expiry_date", jsonObject.getString("licence_expiry_date"));

            if (jsonObject.getString("dob").equalsIgnoreCase("0000-00-00"))
                values.put("DOB", "");
            else
                values.put("DOB", jsonObject.getString("dob"));

            values.put("current_address", jsonObject.getString("current_address"));

            values.put("personal_email", jsonObject.getString("personal_email"));
            values.put("date_of_marriage", jsonObject.getString("date_of_marriage"));

            // The update has no WHERE clause and changes every row; it returns the count of rows
            // changed, and 0 means the table was empty, so the first row is inserted instead.
            long id = sql.update("basic_details", values, null, null);
            if (id == 0) {
                sql.insert("basic_details", null, values);
            }
            Log.d("BasicDetails", "upd" + id);
            sql.close();

        } catch (Exception ex) {

            ex.printStackTrace();
            Log.d("Ex Basic Details", "updatebasic Details");
        }
    }

}
