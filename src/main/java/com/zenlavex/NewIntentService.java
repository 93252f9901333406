package com.zenlavex;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenlavex.apicallservice.RetrofitService;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sends the reason for fewer calls than the minimum on a day, as the start-of-day pop-up
 * hands it over: extras Db_Name, Emp_id, date, fromSkip ("1" when the user skipped giving one) and
 * reason. When the server doesn't take it, it is queued in change_log ("RU" with the reason,
 * "RUS" skipped) like an offline one, for the next sync.
 */
public class NewIntentService extends IntentService {

	public NewIntentService() {
		super("NewIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Without an Intent there is nothing to send.
		if (intent == null) {
			return;
		}
		String date = intent.getStringExtra("date");
		boolean skipped = "1".equals(intent.getStringExtra("fromSkip"));
		// A skipped day, or a missing reason, sends an empty reason.
		String reason = skipped || intent.getStringExtra("reason") == null ? "" : intent.getStringExtra("reason");
		// onHandleIntent runs on the service's worker thread, so the blocking call in send is
		// allowed. Any failed send is queued.
		if (!send(this, intent.getStringExtra("Db_Name"), intent.getStringExtra("Emp_id"), date, reason, skipped)) {
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
			ContentValues values = new ContentValues();
			values.put("Action", skipped ? "RUS" : "RU");
			values.put("Is_Sync", "0");
			if (!skipped) {
				values.put("order_form_data", reason);
			}
			// Work_id holds the day the reason is for.
			values.put("Work_id", date);
			values.put("dateCreated", now);
			SQLiteDatabase db = new DataBaseHelper(this).getWritableDatabase();
			db.insert("change_log", null, values);
			db.close();
		}
	}

	/**
	 * Posts one day's reason through ApiInterface.skipVisit (mobileappv2/closeVisitApi); true when
	 * the server answers msg "success".
	 */
	static boolean send(Context context, String dbname, String emp_id, String date, String reason, boolean skipped) {
		Map<String, String> params = new HashMap<>();
		params.put("dbname", dbname);
		params.put("key", "YOUR_API_KEY");
		params.put("empid", emp_id);
		params.put("date", date);
		params.put("reason", reason);
		params.put("is_skipped", skipped ? "1" : "0");
		try {
			String response = RetrofitService.getInstance().getService().skipVisit(params).execute().body();
			Log.d("less call reason", String.valueOf(response));
			// A missing body, no msg, or any failure gives false. The comparison ignores case.
			return new JSONObject(response).getString("msg").equalsIgnoreCase("success");
		} catch (Exception e) {
			return false;
		}
	}
}
