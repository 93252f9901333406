/*
 * On every broadcast it receives, looks up the download whose id is kept in "MyPrefs" under
 * "referenceDM". When that download has succeeded or failed, it removes "DownLoading" and
 * "referenceDM" from the preferences. Paused, pending or running downloads leave both keys in
 * place, so a later broadcast checks again.
 */
package com.zenlavex;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

public class DownLoad extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        queryDownloadStatus(context);
    }
    private void queryDownloadStatus(Context context) {
        try {
            SharedPreferences prefs= context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            DownloadManager.Query query = new DownloadManager.Query();
            // A missing key falls back to "0", both here and in the filter below.
            Log.d("ref at query",">>"+prefs.getString("referenceDM", "0"));

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // the download id is kept in the preferences under "referenceDM"
            query.setFilterById(Long.parseLong(prefs.getString("referenceDM", "0")));
            // Long.parseLong throws NumberFormatException on a non-numeric stored value; the outer
            // catch absorbs it.
            Cursor cursor = downloadManager.query(query);
            // An empty cursor, meaning no download with that id, leaves the preferences unchanged.
            if(cursor.moveToFirst()){
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                Log.d("DM Sample","Status Check: "+status);
                switch(status){
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        try {
                            // Each commit writes to storage synchronously. The success and failure
                            // cases clear the same two keys, so the next download starts with no
                            // stored id.
                            prefs.edit().remove("DownLoading").commit();
                            prefs.edit().remove("referenceDM").commit();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        prefs.edit().remove("DownLoading").commit();
                        prefs.edit().remove("referenceDM").commit();
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception is only printed, so onReceive returns normally and the preferences
            // stay as they were.
            e.printStackTrace();
        }
    }
}
