package com.zenlavex;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import androidx.core.app.ActivityCompat;
import com.adapter.WorkOrderModel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONObject;

public class DataBaseHelper extends SQLiteOpenHelper {

    /*
     * minutes elapsed between the given timestamp and now
     */
    public static int diffrencebetweenTimeStamp_logs(String d) {
        // Both sides go through the same pattern, so seconds are compared at the same precision.
        // An input in any other layout fails to parse and the method returns 0.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        String date2 = d;
        int converted_min = 0;
        // The current time is formatted with an English locale and parsed back with the default
        // locale. The pattern holds only digits and separators, so both yield the same wall-clock
        // time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        Date d2;
        try {
            d1 = format.parse(date);
            d2 = format.parse(date2);

            long diff = d1.getTime() - d2.getTime();
            Log.d("milliseconds", "m" + diff);
            // Integer division truncates toward zero, so 119999 ms gives 1 minute. A timestamp in
            // the future gives a negative count, and -59999 ms gives 0.
            int min = (int) (diff / (1000 * 60));
            converted_min = min;
            Log.d("hour in funtion", converted_min + ",,");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays 0 when parsing fails, so a caller cannot tell a bad timestamp from one taken
        // within the last minute.
        return converted_min;
    }

    void insertInToSuycHistory(String starttime, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("MyPrefs",
                    Context.MODE_PRIVATE);
            int battery_level = prefs.getInt("battery_level", 0);
            String datetime = prefs.getString("battery_time", "0");
            ContentValues contentValues1;
            // The battery snapshot comes from the last level and time stored in MyPrefs, not from
            // a fresh reading. Without one, the stored values are level 0 and time "0".
            JSONObject json = new JSONObject();
            json.put("battery_level", battery_level);
            json.put("datetime", datetime);
            SQLiteDatabase db = this.getWritableDatabase();
            contentValues1 = new ContentValues();
            contentValues1.put("startTime", starttime);
            // Placeholder end time that marks the sync as still open until updatesynchistory
            // overwrites it.
            contentValues1.put("endtime", "00-00-00 00:00:00");
            contentValues1.put("is_completed", "0");
            contentValues1.put("battery_status", json.toString());
            contentValues1.put("is_airplane_mode", com.utils.Utils.isAirplaneModeOn(context));
            contentValues1.put("network_type", com.utils.Utils.getNetworkType(context));
            db.insert("sync_history", null, contentValues1);
            db.close();
        } catch (Exception e) {

        }
    }

    public void updatesynchistory(String endtime, String is_forcestoped, String is_completed, String remark, Context context) {
        String id = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences("MyPrefs",
                    Context.MODE_PRIVATE);
            int battery_level = prefs.getInt("battery_level", 0);
            String datetime = prefs.getString("battery_time", "0");
            ContentValues contentValues1;
            JSONObject json = new JSONObject();
            json.put("battery_level", battery_level);
            json.put("datetime", datetime);
            String selectQuery1 = "";
            SQLiteDatabase db = this.getWritableDatabase();
            // The update targets the row with the largest id, which is assumed to be the one
            // opened by insertInToSuycHistory. An insert from elsewhere in between would get this
            // row's end data instead.
            selectQuery1 = "SELECT MAX(id) as id FROM " + "sync_history";
            Cursor cursor = db.rawQuery(selectQuery1, null);

            // MAX() always returns exactly one row. On an empty table its value is SQL NULL, so id
            // stays null and nothing is updated.
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getString(cursor.getColumnIndex("id"));

                } while (cursor.moveToNext());
            }
            cursor.close();
            // Without an existing row there is nothing to close, so the end time, remark and
            // battery snapshot are dropped.
            if (id != null) {
                String networktype = com.utils.Utils.getNetworkType(context);
                contentValues1 = new ContentValues();
                contentValues1.put("endtime", endtime);
                contentValues1.put("is_completed", "0");
                // ContentValues keeps the last value put for a key, so the caller's is_completed
                // replaces the "0" on the line above.
                contentValues1.put("is_completed", is_completed);
                contentValues1.put("is_forcestoped", is_forcestoped);
                contentValues1.put("remark", remark);
                contentValues1.put("network_type", networktype);
                contentValues1.put("battery_status", json.toString());
                contentValues1.put("is_airplane_mode", com.utils.Utils.isAirplaneModeOn(context));
                db.update("sync_history", contentValues1, "id='" + id + "'", null);
                db.close();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns true if any row for the date has status_login "P", or has is_started_working "1" or
     * "2". A null is_started_working counts as "0".
     */
    public boolean getTodayStratworkOrNot(String date) {
        boolean status = false;
        String final_status = "";
        try {

            String selectQuery = "SELECT * From login_today_status where date = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});
            if (cursor.moveToFirst()) {
                do {
                    // Resetting here means only the last row for the date decides the result.
                    status = false;
                    String status_login = cursor
                            .getString(cursor.getColumnIndex("status_login"));
                    final_status = status_login;
                    String is_start_working = cursor.getString(cursor.getColumnIndex("is_started_working"));
                    if (is_start_working == null) {
                        is_start_working = "0";
                    }
                    // A null status_login throws here. The outer catch then swallows it and the
                    // method returns the value from the previous row, or false.
                    if (final_status.equalsIgnoreCase("P")) {
                        status = true;
                    } else if (is_start_working.equalsIgnoreCase("1")) {
                        status = true;
                    } else if (is_start_working.equalsIgnoreCase("2")) {
                        status = true;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {

        }
        return status;
    }

    /**
     * True only if the last row for the date has "2" in is_start_working. Any read error is
     * swallowed and leaves the result false.
     */
    public boolean getTodayStopworkOrNot(String date) {
        boolean status = false;
        try {

            String selectQuery = "SELECT * From login_today_status where date = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});
            if (cursor.moveToFirst()) {
                do {
                    status = false;
                    String is_start_working = cursor.getString(cursor.getColumnIndex("is_start_working"));

                    if (is_start_working.equalsIgnoreCase("2")) {
                        status = true;
                    }
                } while (cursor.moveToNext());
            }
            db.close();
            cursor.close();
        } catch (Exception e) {

        }
        return status;
    }

    /*
     * get doctor details by order no.
     */
    public WorkOrderModel getData_client_join_work_order(String order_id, String client_id) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "";
        // A LEFT JOIN keeps work orders that have no Client row. The Client columns then come back
        // null and get the defaults below.
        selectQuery = "SELECT  Workoder_today.*,Client.focus_product as focus_product_client,Client.drug_prescribed_json as drug_prescribed_json,Client.drug_frequency,Client.top5 as top5,Client.drug_prescribed as d_pres,Client.drug_promoted as d_promo,Client.is_profile_complete,Client.doc_type,Client.speciality,Client.doc_priority,Client.category,Client.doc_type_id from  Workoder_today LEFT JOIN Client on Client.client_id=Workoder_today.client_id where Workoder_today.order_no = ?";
        Log.d("Select query", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});
        String doctor_name = "", doctor_address = "", doctor_phone = "",
                doctor_email = "", doctor_city = "", doc_prod1 = "";

        String doc_type_id = "";
        String order_place = "", clinic_address = "", doc_type = "", doc_speciality = "";
        String latitude_at_checkin = "";
        String checkin_time = "", call_objective = "", is_profile_completed = "";
        String spinner_items = "";
        String drug_pres = "", drug_pro = "";
        String top5 = "";
        String call_obj_remark = "";
        WorkOrderModel saved = null;
        int is_visit_deviated = 0;
        String is_customer_type = "";


        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Log.d("client speciality", "ccc");
                    call_objective = cursor.getString(cursor.getColumnIndex("call_objective"));
                    call_obj_remark = cursor.getString(cursor.getColumnIndex("call_objective_remark"));
                    doctor_name = cursor.getString(cursor.getColumnIndex("DrName"));
                    order_place = cursor.getString(cursor.getColumnIndex("location"));
                    doctor_address = cursor.getString(cursor.getColumnIndex("extra_info"));
                    doctor_email = cursor.getString(cursor.getColumnIndex("Dr_Email"));
                    doctor_phone = cursor.getString(cursor.getColumnIndex("Dr_Phone"));
                    doc_prod1 = cursor.getString(cursor.getColumnIndex("focus_product_client"));
                    if (doc_prod1 == null || doc_prod1.equalsIgnoreCase("")) doc_prod1 = "0";

                    doc_type = cursor.getString(cursor.getColumnIndex("doc_type"));
                    doc_type_id = cursor.getString(cursor.getColumnIndex("doc_type_id"));
                    doc_speciality = cursor.getString(cursor.getColumnIndex("speciality"));
                    // The doc_priority column goes into the model's city position.
                    doctor_city = cursor.getString(cursor.getColumnIndex("doc_priority"));
                    checkin_time = cursor.getString(cursor.getColumnIndex("checkin_time"));
                    clinic_address = cursor.getString(cursor.getColumnIndex("clinic_address"));
                    is_customer_type = cursor.getString(cursor.getColumnIndex("is_image_attached"));

                    is_profile_completed = cursor.getString(cursor.getColumnIndex("is_profile_complete"));
                    if (is_profile_completed == null || is_profile_completed.equalsIgnoreCase(""))
                        is_profile_completed = "1";
                    latitude_at_checkin = cursor.getString(cursor.getColumnIndex("path"));

                    drug_pres = cursor.getString(cursor.getColumnIndex("d_pres"));
                    drug_pro = cursor.getString(cursor.getColumnIndex("d_promo"));


                    spinner_items = cursor.getString(cursor.getColumnIndex("drug_prescribed_json"));
                    top5 = cursor.getString(cursor.getColumnIndex("top5"));
                    String drug_frequency = cursor.getString(cursor.getColumnIndex("drug_frequency"));

                    // Empty or missing values become "0" so that readers of the model can treat
                    // "0" as "none".
                    if (top5 == null || top5.equalsIgnoreCase("")) top5 = "0";
                    if (spinner_items == null || spinner_items.equalsIgnoreCase(""))
                        spinner_items = "0";

                    if (drug_pres == null) drug_pres = "";

                    if (drug_pro == null) drug_pro = "";
                    is_visit_deviated = cursor.getInt(cursor.getColumnIndex("is_visit_deviated"));
                    selectQuery = "SELECT DOB FROM Client Where client_id = ?";
                    Cursor cursor1 = db.rawQuery(selectQuery, new String[]{String.valueOf(client_id)});
                    String spinner_items_blank = null;
                    if (cursor1.moveToFirst()) {
                        do {
                            spinner_items_blank = cursor1.getString(cursor1.getColumnIndex("DOB"));

                        } while (cursor1.moveToNext());
                    }

                    // Blank DOBs and the zero-date or epoch forms are all turned into "" so they
                    // show as unset.
                    if (spinner_items_blank == null || spinner_items_blank.equalsIgnoreCase("") ||
                            (spinner_items_blank.equalsIgnoreCase("0000-00-00")) || (spinner_items_blank.equalsIgnoreCase("1970-01-01"))) {
                        spinner_items_blank = "";
                    }
                    saved = new WorkOrderModel(doctor_name, order_place, doctor_address,
                            doctor_email, doctor_phone, doc_type,
                            doc_speciality, doctor_city, checkin_time,
                            clinic_address, spinner_items_blank, is_customer_type, latitude_at_checkin, is_profile_completed, call_objective, drug_pres, drug_pro, call_obj_remark, top5, drug_frequency, spinner_items, doc_type_id, is_visit_deviated);
                    saved.setFocus_product_client(doc_prod1);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return saved;

    }

    public void updateWorkOrederByorederNumber_new(String order_number, String checkout_latitude_longitude, String checkout_address, String checkout_time, String order_place, Activity activity, String lat, String lng, String clinic_address, String is_checkin_anyways, String currentDateandTime, String source, String accuracy,
                                                   float acc_gps, float acc_nw, String time_gps, String time_nw, String lat_long_gps, String lat_long_nw, JSONObject json, String is_airplane_mode) {

        String mnc_s = "", mcc_s = "", cid_s = "", lac_s = "";

        ////////////// getting tower details//////////////
        int cid = 0, lac = 0;
        String networkOperator = "", mnc = "0", mcc = "0";
        GsmCellLocation location = null;
        try {
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Either location permission allows a tower read. The older
            // updateWorkOrederByorederNumber and insertintologmr_new require both.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The cast fails on non-GSM cell locations, and substring fails on an operator
                // string shorter than 3 characters. The catch then leaves later fields at their
                // defaults of 0 or "0".
                location = (GsmCellLocation) manager.getCellLocation();
                networkOperator = manager.getNetworkOperator();
                // The operator string is the 3-digit MCC followed by a 2- or 3-digit MNC, for
                // example "40445" gives MCC "404" and MNC "45".
                mcc = networkOperator.substring(0, 3);
                mnc = networkOperator.substring(3);
                cid = location.getCid();
                lac = location.getLac();
            }
        } catch (Exception e) {
            // keep the tower details read so far, the rest stay "0"
        }
        cid_s = "" + cid;
        mnc_s = mnc;
        mcc_s = mcc;
        lac_s = "" + lac;

        if (!(mcc_s != null || mnc_s != null)) {
            mnc_s = "0";
            mcc_s = "0";
            cid_s = "0";
            lac_s = "0";

        }

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("checkin_time", checkout_time);
        contentValues.put("checkin_latitude_longitude", checkout_latitude_longitude);
        contentValues.put("location_sharing", "1");
        contentValues.put("mnc", mnc_s);
        contentValues.put("mcc", mcc_s);
        contentValues.put("lac", lac_s + "");
        contentValues.put("cell_id", cid_s + "");
        contentValues.put("latitude", lat);
        contentValues.put("longitude", lng);
        contentValues.put("clinic_address", clinic_address);
        contentValues.put("is_checkin_anyways", is_checkin_anyways);
        contentValues.put("source", source);
        contentValues.put("accuracy", accuracy);
        contentValues.put("accuracy_gps", acc_gps);
        contentValues.put("accuracy_network", acc_nw);
        contentValues.put("time_of_location_gps", time_gps);
        contentValues.put("time_of_location_network", time_nw);
        contentValues.put("lat_long_gps", lat_long_gps);
        contentValues.put("lat_long_network", lat_long_nw);
        // Only the literal "true" or "false" in any case is mapped to 1 or 0. Other strings are
        // stored as given, and null leaves the column untouched.
        if (is_airplane_mode != null) {
            if (is_airplane_mode.equalsIgnoreCase("true")) {
                is_airplane_mode = "1";
            } else if (is_airplane_mode.equalsIgnoreCase("false")) {
                is_airplane_mode = "0";

            }
            contentValues.put("is_airplane_mode", is_airplane_mode);
        }

        // json must not be null, or this throws before the update runs.
        contentValues.put("battery_status", json.toString());
        Log.d("oreder no", order_number);
        // An empty or "0" time leaves the stored last_location_time unchanged.
        if (currentDateandTime != null && !currentDateandTime.equalsIgnoreCase("") && !currentDateandTime.equalsIgnoreCase("0")) {
            contentValues.put("last_location_time", currentDateandTime);
        }
        // Updates every row with this order number. Nothing is written if no row matches.
        db.update("Workoder_today", contentValues, "order_no = ?", new String[]{String.valueOf(order_number)});
        db.close();

    }

    /**
     * Older check-in update without the GPS or network accuracy details, battery status or
     * airplane-mode columns. The tower is read only when both location permissions are granted.
     */
    public void updateWorkOrederByorederNumber(String order_number, String checkin_latitude_longitude, String checkin_address, String order_timestamp, String order_place, Activity activity, String lat, String lng, String clinic_address, String is_checkin_anyways, String currentDateandTime, String source, String accuracy) {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        int cid = 0, lac = 0;
        GsmCellLocation location = null;
        String mnc = "0", mcc = "0";

        String mnc_s = "", mcc_s = "", cid_s = "", lac_s = "";
        // Without both permissions the tower fields are stored as "0".
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                location = (GsmCellLocation) manager.getCellLocation();
                String networkOperator = manager.getNetworkOperator();
                mcc = networkOperator.substring(0, 3);
                mnc = networkOperator.substring(3);
                cid = location.getCid();
                lac = location.getLac();
            } catch (Exception e) {
                // no usable cell details: keep what was read so far
            }

        }

        cid_s = "" + cid;
        mnc_s = mnc;
        mcc_s = mcc;
        lac_s = "" + lac;

        if (!(mcc_s != null || mnc_s != null)) {
            mnc_s = "0";
            mcc_s = "0";
            cid_s = "0";
            lac_s = "0";

        }



        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("checkin_time", order_timestamp);
        contentValues.put("checkin_latitude_longitude", checkin_latitude_longitude);
        contentValues.put("location_sharing", "1");
        contentValues.put("mnc", mnc_s);
        contentValues.put("mcc", mcc_s);
        contentValues.put("lac", lac_s + "");
        contentValues.put("cell_id", cid_s + "");
        contentValues.put("latitude", lat);
        contentValues.put("longitude", lng);
        contentValues.put("clinic_address", clinic_address);
        contentValues.put("is_checkin_anyways", is_checkin_anyways);
        contentValues.put("source", source);
        contentValues.put("accuracy", accuracy);
        Log.d("oreder no", order_number);
        if (currentDateandTime != null && !currentDateandTime.equalsIgnoreCase("") && !currentDateandTime.equalsIgnoreCase("0")) {
            contentValues.put("last_location_time", currentDateandTime);
        }
        db.update("Workoder_today", contentValues, "order_no = ?", new String[]{String.valueOf(order_number)});
        db.close();
    }

    /**
     * Logs a check-in ping into location_ping_on_change with Is_Sync "0" so a later sync can pick
     * it up. The status becomes "Checkin " plus checkin_type.
     */
    public void insertintologmr_new(String latitude, String longitude, String network_latitude, String network_longitude, String gps_latitude, String gps_longitude, Activity activity, String source, String accuracy, String acc_gps, String acc_nw, String time_gps,
                                    String checkin_type, String current_time_from_server, String current_time_from_device, Activity activity_for_connection) {

        int cid = 0, lac = 0;
        GsmCellLocation location = null;
        String networkOperator;
        String mnc = "0", mcc = "0";
        try {
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = (GsmCellLocation) manager.getCellLocation();
                networkOperator = manager.getNetworkOperator();
                mcc = networkOperator.substring(0, 3);
                mnc = networkOperator.substring(3);
                cid = location.getCid();
                lac = location.getLac();
            }
        } catch (Exception e) {

        }

        // mcc and mnc start as "0" and substring never returns null, so tower values are only ever
        // read values or defaults.
        if (mcc == null && mnc == null) {
            mnc = "0";
            mcc = "0";
            cid = 0;
            lac = 0;

        }

        ContentValues contentValues = new ContentValues();
        contentValues.clear();
        // Local device time in an English locale, so the digits stay ASCII whatever the device
        // language.
        String TimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

        contentValues.put("mnc", mnc);
        contentValues.put("mcc", mcc);
        contentValues.put("TimeStamp", TimeStamp);
        contentValues.put("cell_id", cid + "");
        contentValues.put("lac", lac + "");
        contentValues.put("latitude", latitude);
        contentValues.put("longitude", longitude);
        contentValues.put("network_latitude", network_latitude);
        contentValues.put("network_longitude", network_longitude);
        contentValues.put("gps_latitude", gps_latitude);
        contentValues.put("gps_longitude", gps_longitude);
        contentValues.put("TimeStamp", TimeStamp);
        contentValues.put("Is_Sync", "0");
        contentValues.put("status", "Checkin" + " " + checkin_type);
        contentValues.put("source", source);
        contentValues.put("gps_accuracy", accuracy);
        contentValues.put("loc_accuracy_gps", acc_gps);
        contentValues.put("loc_accuracy_network", acc_nw);
        contentValues.put("loc_time_gps", time_gps);

        contentValues.put("time_of_location_network", current_time_from_server);
        contentValues.put("time_of_location", current_time_from_device);

        // is_online records whether a network was available when the ping was taken.
        if (ConnectionDetector.checkNetworkStatus(activity_for_connection)) {
            contentValues.put("is_online", "1");
        } else {
            contentValues.put("is_online", "0");

        }
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("location_ping_on_change", null, contentValues);
        db.close();
    }

    /**
     * Reads the tower without checking permissions. A SecurityException lands in the catch and the
     * tower values stay at 0.
     */
    public void insertintologmr(String mobileLatitude, String mobileLongitude, String netWorkLatitude, String netWorklongitude, String gpsLatitude, String gpsLongitude, Activity activityRegisterRoot, String source, String accuracy, Activity activityRegisterRoot1) {
        int cid = 0, lac = 0;
        GsmCellLocation location;
        String networkOperator;
        String mnc = "0", mcc = "0";
        try {
            TelephonyManager manager = (TelephonyManager) activityRegisterRoot.getSystemService(Context.TELEPHONY_SERVICE);
            location = (GsmCellLocation) manager.getCellLocation();
            networkOperator = manager.getNetworkOperator();
            mcc = networkOperator.substring(0, 3);
            mnc = networkOperator.substring(3);
            cid = location.getCid();
            lac = location.getLac();
        } catch (Exception e) {
            // keep the tower details read so far, the rest stay "0"
        }

        if (mcc == null && mnc == null) {
            mnc = "0";
            mcc = "0";
            cid = 0;
            lac = 0;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.clear();
        String TimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH).format(new Date());

        contentValues.put("mnc", mnc);
        contentValues.put("mcc", mcc);
        contentValues.put("TimeStamp", TimeStamp);
        contentValues.put("cell_id", cid + "");
        contentValues.put("lac", lac + "");
        contentValues.put("latitude", mobileLatitude);
        contentValues.put("longitude", mobileLongitude);
        contentValues.put("network_latitude", netWorkLatitude);
        contentValues.put("network_longitude", netWorklongitude);
        contentValues.put("gps_latitude", gpsLatitude);
        contentValues.put("gps_longitude", gpsLongitude);
        contentValues.put("TimeStamp", TimeStamp);
        contentValues.put("Is_Sync", "0");
        contentValues.put("status", "Checkin");
        contentValues.put("source", source);
        contentValues.put("gps_accuracy", accuracy);

        if (ConnectionDetector.checkNetworkStatus(activityRegisterRoot1)) {
            contentValues.put("is_online", "1");
        } else {
            contentValues.put("is_online", "0");

        }
        SQLiteDatabase db = this.getWritableDatabase();
        db.close();
    }

    /*
     * comand status update table
     */

    public void commandHistory(String id) {
        // Failures are swallowed, so callers get no sign of whether the command was recorded.
        try {
            String currentDateandTime = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("timestamp", currentDateandTime);
            contentValues.put("commandexecuted", id);
            db.insert("command_history", null, contentValues);
            db.close();
        } catch (Exception e) {

        }
    }

}
