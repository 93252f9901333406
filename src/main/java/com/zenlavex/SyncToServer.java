package com.zenlavex;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Uploads in the background the visits that are not on the server yet (work orders with change_log
 * rows of Is_Sync 0), one at a time, the way a closed visit is uploaded
 * (mobileapp/dataSynByMobileAppoffline), and marks each uploaded one synced. The run is kept in
 * sync_history. Started from the command screen (command CS7877).
 */
public class SyncToServer extends IntentService {

    public SyncToServer() {
        super("SyncToServer");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DataBaseHelper helper = new DataBaseHelper(this);
        helper.insertInToSuycHistory(format.format(new Date()), this);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String dbname = prefs.getString("dbname", "");
        String emp_id = prefs.getString("empID", null);

        ArrayList<String> work_ids = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT DISTINCT Work_id FROM change_log WHERE Is_Sync=0", null);
        while (cursor.moveToNext()) {
            work_ids.add(cursor.getString(0));
        }
        cursor.close();
        db.close();

        int failed = 0;
        for (String work_id : work_ids) {
            ArrayList<SyncEmployee> visit = helper.getVisitDataByWorkId(work_id, emp_id);
            if (visit.isEmpty()) {
                continue;
            }
            try {
                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("dbname", dbname));
                pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                pairs.add(new BasicNameValuePair("status", visit.get(0).getStatus()));
                pairs.add(new BasicNameValuePair("data", helper.getVisitSyncData(visit, this).toString()));
                String response = new ServiceHandler().Postdata(
                        LoginActivity.BaseUrl + "mobileapp/dataSynByMobileAppoffline/format/json", pairs, this);
                if (new JSONObject(response).getString("success").equals("success")) {
                    SQLiteDatabase wdb = helper.getWritableDatabase();
                    ContentValues log = new ContentValues();
                    log.put("Is_Sync", "1");
                    log.put("lastupdated", format.format(new Date()));
                    wdb.update("change_log", log, "Work_id=?", new String[]{work_id});
                    ContentValues visitRow = new ContentValues();
                    visitRow.put("is_sync", "1");
                    wdb.update("Workoder_today", visitRow, "work_id=?", new String[]{work_id});
                    wdb.close();
                } else {
                    failed++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed++;
            }
        }
        helper.updatesynchistory(format.format(new Date()), "0", failed == 0 ? "1" : "0",
                failed == 0 ? "Completed" : failed + " visits not uploaded", this);
    }
}
