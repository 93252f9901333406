package com.zenlavex;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInBackend;
import standin.Store;

/**
 * Shared test set-up: one stand-in backend for the whole run (the app's address setting points at
 * it), and the session that a PIN login leaves behind (MyPrefs keys and the session row, job J1),
 * written from the backend's employee row.
 */
public final class TestSession {

    private static StandInBackend backend;

    private TestSession() {
    }

    public static synchronized StandInBackend backend() {
        if (backend == null) {
            try {
                backend = StandInBackend.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        // each Robolectric sandbox (class loader) has its own backend: the setting follows the one in use
        System.setProperty(NativeCall.SERVER_PROPERTY, backend.url());
        return backend;
    }

    /** Signs in the employee with this emp id (10 manager, 11 and 12 representatives) as login would. */
    public static Map<String, Object> signIn(Context context, int empId) {
        Store store = backend().store();
        Map<String, Object> emp = store.find("employees", "id", empId);
        Map<String, Object> company = store.table("company").get(0);
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("dbname", Store.text(company.get("org_db")));
        editor.putString("customerId", Store.text(company.get("cust_id")));
        editor.putString("companyname", Store.text(company.get("company_name")));
        editor.putString("userId", Store.text(emp.get("user_id")));
        editor.putString("empID", Store.text(emp.get("id")));
        editor.putString("username", Store.text(emp.get("username")));
        editor.putString("code", Store.text(emp.get("empcode")));
        editor.putString("LOGINPIN", Store.text(emp.get("pin")));
        editor.putString("role", Store.text(emp.get("role")));
        editor.putString("emp_designation", Store.text(emp.get("emp_designation")));
        editor.putString("user_level", Store.text(emp.get("user_level")));
        editor.putString("supervised_emp", Store.text(emp.get("supervised_emp")));
        editor.putString("Zone", Store.text(emp.get("zones_id")));
        editor.putString("zones_name", Store.text(emp.get("zones")));
        editor.putString("division_id", Store.text(emp.get("division_id")));
        editor.putString("division_name", Store.text(emp.get("division_name")));
        editor.putString("Emailemp", Store.text(emp.get("emailid")));
        editor.putString("contactno", Store.text(emp.get("contactno")));
        editor.putString("gender", Store.text(emp.get("gender")));
        editor.putString("city", Store.text(emp.get("city")));
        editor.putString("state", Store.text(emp.get("state")));
        editor.putString("week_off", Store.text(emp.get("week_off")));
        editor.putString("lastLogin", com.utils.Utils.getCurrentDate());
        editor.commit();

        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        db.delete("session", null, null);
        ContentValues session = new ContentValues();
        session.put("id", 1);
        session.put("databaseName", Store.text(company.get("org_db")));
        session.put("customerid", Store.text(company.get("cust_id")));
        session.put("companyName", Store.text(company.get("company_name")));
        session.put("userid", Store.text(emp.get("user_id")));
        session.put("empid", Store.text(emp.get("id")));
        session.put("userName", Store.text(emp.get("username")));
        session.put("role", Store.text(emp.get("role")));
        session.put("supervised_emp_ids", Store.text(emp.get("supervised_emp")));
        session.put("zone_id", Store.text(emp.get("zones_id")));
        session.put("zone_name", Store.text(emp.get("zones")));
        session.put("email_id", Store.text(emp.get("emailid")));
        session.put("division_id", Store.text(emp.get("division_id")));
        session.put("pin", Store.text(emp.get("pin")));
        session.put("city", Store.text(emp.get("city")));
        db.insert("session", null, session);
        db.close();
        return emp;
    }

    /** Runs the main looper until the condition holds (background tasks and HTTP calls), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached in time");
    }

    /**
     * The employee's clients (backend table "clients") stored locally the way the master download
     * stores them (J34): DataBaseHelper.addUpdateClient with the server's keys, as the "for me" list.
     */
    public static void downloadClients(Context context, int empId) {
        Store store = backend().store();
        Map<String, Object> emp = store.find("employees", "id", empId);
        JSONArray results = new JSONArray();
        try {
            for (Map<String, Object> client : store.select("clients", row -> Store.text(row.get("emp_id")).equals(String.valueOf(empId)))) {
                JSONObject json = new JSONObject();
                for (String key : new String[]{"email", "ppd", "birthdate", "contact_no", "drug_suggest", "drug_prescribed",
                        "drug_promoted", "priority_name", "priority_id", "actual_dob", "anniversary", "approx_buisness", "suhname",
                        "suhid", "top75", "is_deleted_request", "tagname", "tagid", "category_id", "documents", "hospital_name",
                        "top5", "drug_frequency", "abm_suh_id", "focus_product", "doctor_registration_emp", "doctor_unique_id",
                        "residential_state", "residential_city", "residential_pincode", "residential_mobileno",
                        "residential_landmark", "residential_houseno"}) {
                    json.put(key, "0");
                }
                json.put("residential_address", JSONObject.NULL);
                json.put("is_verified_cancel", 0);
                json.put("id", Store.text(client.get("client_id")));
                json.put("name", Store.text(client.get("name")));
                json.put("city", Store.text(client.get("city")));
                json.put("clinic_cities", Store.text(client.get("city")));
                json.put("speciality", Store.text(client.get("speciality")));
                json.put("qualification", Store.text(client.get("speciality")));
                json.put("type_name", Store.text(client.get("type")));
                json.put("type_id", "1");
                json.put("category_name", Store.text(client.get("category")));
                json.put("is_active", "1");
                json.put("zone", Store.text(emp.get("zones")));
                json.put("zone_ids", Store.text(emp.get("zones_id")));
                json.put("division_names", Store.text(emp.get("division_name")));
                json.put("state", Store.text(emp.get("state")));
                json.put("employee_assigned", String.valueOf(empId));
                json.put("drug_prescribed_json", "[{\"drug_id\":\"301\",\"rank\":\"1\"}]");
                results.put(json);
            }
            new DataBaseHelper(context).addUpdateClient(new JSONObject().put("results", results), 0, 1, 0);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A visit of the local Workoder_today table for one of the employee's clients (backend table
     * "clients"), stored with DataBaseHelper.addworkorder as the visit screens store it: status 10
     * new, 30 rescheduled, 40 skipped, 50 closed. Returns the work id ("W" + order number).
     */
    public static String addVisit(Context context, int clientId, String orderNo, String date, String status,
                                  String feedback_json, String close_visit_data) {
        Map<String, Object> client = backend().store().find("clients", "client_id", clientId);
        String workId = "W" + orderNo;
        new DataBaseHelper(context).addworkorder("Workoder_today", Store.text(client.get("city")), status,
                Store.text(client.get("name")), orderNo, String.valueOf(clientId), "10:00", "10:30", "",
                Store.text(client.get("city")), "28.61", "77.20", Store.text(client.get("speciality")), workId, date,
                "", "", "", "", "", Store.text(client.get("city")), "North", "", "", "", feedback_json, "1", "0", "0",
                close_visit_data, "0", "", "0", date + " 09:00:00", 0, "");
        return workId;
    }

    /** The message of the dialog on screen, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The texts a user sees in the view and its children, one per line. */
    public static String visibleTexts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.isShown()) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
