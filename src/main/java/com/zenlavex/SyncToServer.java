package com.zenlavex;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uploads in the background the visits that are not on the server yet, the way the sync
 * (location_service.uploadVisits) uploads them, and notes the run in sync_history. Started from
 * the command screen (command CS7877).
 */
public class SyncToServer extends IntentService {

    public SyncToServer() {
        super("SyncToServer");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DataBaseHelper helper = new DataBaseHelper(this);
        // The start time goes into sync_history before the upload begins.
        helper.insertInToSuycHistory(format.format(new Date()), this);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        int failed = location_service.uploadVisits(this, prefs.getString("dbname", ""), prefs.getString("empID", null));
        // "1" only when every visit went up; otherwise the text counts the rest, e.g. 3 failed
        // visits read "3 visits not uploaded".
        helper.updatesynchistory(format.format(new Date()), "0", failed == 0 ? "1" : "0",
                failed == 0 ? "Completed" : failed + " visits not uploaded", this);
    }
}
