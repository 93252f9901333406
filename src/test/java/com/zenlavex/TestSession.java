package com.zenlavex;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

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
        // set on every call: tests of another Robolectric sandbox (other graphics mode...) have their
        // own backend and point the JVM-wide setting at theirs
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
}
