/*
 * Static helpers that store and read single values in the app's "MyPrefs" shared preferences,
 * opened in private mode. Every write uses commit, so it finishes before the call returns. A
 * missing key reads back as "0" for strings, false for booleans and 0 for ints.
 */
package com.Melvero;

import android.app.Activity;
import android.content.Context;

public class SessionManager {
    public static void putbooleanValues(Activity activity, String key, boolean value) {
        activity.getSharedPreferences("MyPrefs", 0).edit().putBoolean(key, value).commit();
    }
    public static void putValues(Activity activity, String key, String value) {
        activity.getSharedPreferences("MyPrefs", 0).edit().putString(key, value).commit();
    }
    public static void putValuesContext(Context context, String key, String value) {
        context.getSharedPreferences("MyPrefs", 0).edit().putString(key, value).commit();
    }
    public static void putValues_int(Activity activity, String key, int  value) {
        activity.getSharedPreferences("MyPrefs", 0).edit().putInt(key, value).commit();
    }
    /**
     * Returns the string "0" rather than null for an unset key, so callers that send session
     * values to the server send "0" in that case.
     */
    public static String getValue(Activity activity, String key) {
        return activity.getSharedPreferences("MyPrefs", 0).getString(key, "0");
    }

    public static boolean getValueBoolean(Activity activity, String key) {
        return activity.getSharedPreferences("MyPrefs", 0).getBoolean(key, false);
    }

    public static String getValueContext(Context context, String key) {
        return context.getSharedPreferences("MyPrefs", 0).getString(key, "0");
    }
    public static int getValue_int(Activity activity, String key) {
        return activity.getSharedPreferences("MyPrefs", 0).getInt(key, 0);
    }


}
