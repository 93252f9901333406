package com.zenlavex;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives what the push service delivers to the app. REGISTRATION: the device's registration id
 * (extra registration_id) goes to CommonUtilities.SERVER_URL with the signed-in employee. RECEIVE:
 * the message (extras message, visit_id, type; a chat message's text) is kept in the notification
 * table with the time it came, and handed on to the open screens through
 * CommonUtilities.displayMessage; a push without a message is dropped.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			if (regId != null) {
				new Register(context, goAsync()).execute(regId);
			}
			return;
		}
		String message = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
		if (TextUtils.isEmpty(message)) {
			return;
		}
		String text = message;
		try {
			// a chat push's message is the chat message as JSON: its text is kept
			text = new JSONObject(message).optString("text", message);
		} catch (JSONException e) {
			// a plain text message
		}
		ContentValues values = new ContentValues();
		values.put("Message", text);
		values.put("Visit_id", intent.getStringExtra("visit_id"));
		values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
		values.put("type", intent.getStringExtra("type"));
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		db.insert("notification", null, values);
		db.close();
		CommonUtilities.displayMessage(context, message);
	}

	private static class Register extends AsyncTask<String, Void, String> {
		private final Context context;
		private final PendingResult pending;

		Register(Context context, PendingResult pending) {
			this.context = context.getApplicationContext();
			this.pending = pending;
		}

		@Override
		protected String doInBackground(String... regId) {
			SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("dbname", prefs.getString("dbname", "")));
			params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
			params.add(new BasicNameValuePair("emp_id", prefs.getString("empID", "")));
			params.add(new BasicNameValuePair("regId", regId[0]));
			return new ServiceHandler().Postdata(CommonUtilities.SERVER_URL, params, context);
		}

		@Override
		protected void onPostExecute(String response) {
			Log.d(CommonUtilities.TAG, response);
			pending.finish();
		}
	}
}
