package com.zenlavex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenlavex.apicallservice.RetrofitService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * The sync ("Synchronize" in the drawers, Utils.start_sync_visit; jobs J9, J16, J17): takes a
 * location fix, then sends what change_log and the location tables hold unsynced, in three parts
 * whose CommonUtilities counters the drawers' poll waits for: the visits (count_of_patient), the
 * day's start and stop of work and the reasons for few calls (count_of_nurse), the location pings
 * (count_of_prescription). "Sync" and "Syncloc" mark it running until the visits and the pings
 * are done; last_sync and sync_history note when it ran. Then it stays, tracking (J9): a fix
 * every fetchlocationtime minutes and on each move, and the sync again every log_duration
 * minutes, while MyPrefs holds a session (dbname).
 */
public class location_service extends Service {

	private static boolean running;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String dbname, emp_id, user_id;
	private Gpstracker tracker;
	/** A fix every fetchlocationtime minutes (the login's setting). */
	private final Runnable fetch = new Runnable() {
		@Override
		public void run() {
			tracker.getLocation();
			handler.postDelayed(this, getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("fetchlocationtime", 10) * 60000L);
		}
	};
	/** The next sync, log_duration minutes (the login's setting) after the last; without a session it stops the service. */
	private final Runnable next = () -> onStartCommand(null, 0, 0);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channel_id = "80005";
			NotificationChannel channel = new NotificationChannel(channel_id, "Synchronization", NotificationManager.IMPORTANCE_LOW);
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
			Notification notification = new NotificationCompat.Builder(this, channel_id)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentText("Synchronization Running")
					.build();
			startForeground(80005, notification);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (running) {
			return START_NOT_STICKY;
		}
		SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		dbname = prefs.getString("dbname", "");
		emp_id = prefs.getString("empID", "");
		user_id = prefs.getString("userId", "");
		if (dbname.equals("")) {
			stopSelf();
			return START_NOT_STICKY;
		}
		running = true;
		CommonUtilities.count_of_nurse = 0;
		CommonUtilities.count_of_patient = 0;
		CommonUtilities.count_of_prescription = 0;
		prefs.edit().putString("Sync", "Sync").putString("Syncloc", "Sync").commit();

		String now = now();
		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		db.delete("last_sync", null, null);
		ContentValues values = new ContentValues();
		values.put("TimeStamp", now);
		db.insert("last_sync", null, values);
		db.close();
		dataBaseHelper.insertInToSuycHistory(now, this);

		// the fix: the providers' last known locations and the serving cell go to the ping tables;
		// the tracker goes on listening (each move stored through insertintologmr_new) and fetching
		if (tracker == null) {
			tracker = new Gpstracker(this);
			handler.postDelayed(fetch, prefs.getInt("fetchlocationtime", 10) * 60000L);
		} else {
			tracker.getLocation();
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadVisits(location_service.this, dbname, emp_id);
				handler.post(() -> CommonUtilities.count_of_patient = 1);
				syncDays();
				handler.post(() -> CommonUtilities.count_of_nurse = 1);
				getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().remove("Sync").commit();
				syncLocations();
				getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().remove("Syncloc").commit();
				new DataBaseHelper(location_service.this).updatesynchistory(now(), "0", "1", "", location_service.this);
				handler.post(() -> {
					CommonUtilities.count_of_prescription = 1;
					running = false;
					handler.removeCallbacks(next);
					handler.postDelayed(next, getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("log_duration", 15) * 60000L);
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (tracker != null) {
			tracker.stopUsingGPS();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			stopForeground(true);
		}
		super.onDestroy();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
	}

	/** The values of the first column of a query, one per row. */
	private static List<String> column(Context context, String query, String... args) {
		List<String> list = new ArrayList<>();
		SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
		Cursor cursor = db.rawQuery(query, args);
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	private static void markSynced(Context context, String table, String values_column, String where, String... args) {
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(values_column, "1");
		if (table.equals("change_log")) {
			values.put("lastupdated", now());
		}
		db.update(table, values, where, args);
		db.close();
	}

	/**
	 * Each visit with unsynced changes (change_log rows of its work id, or the visit row itself
	 * not synced) goes to mobileapp/dataSynByMobileAppoffline as the visit screens send it, one
	 * at a time, and is marked synced (its change_log rows and the visit row) once the server
	 * takes it; also SyncToServer's work. Returns the number of visits not taken.
	 */
	static int uploadVisits(Context context, String dbname, String emp_id) {
		DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
		List<String> work_ids = column(context, "SELECT work_id FROM Workoder_today WHERE is_sync = '0' UNION "
				+ "SELECT Work_id FROM change_log WHERE Is_Sync = '0' AND Work_id IN (SELECT work_id FROM Workoder_today)");
		int failed = 0;
		for (String work_id : work_ids) {
			try {
				ArrayList<SyncEmployee> visit = dataBaseHelper.getVisitDataByWorkId(work_id, emp_id);
				if (visit.isEmpty()) {
					continue;
				}
				JSONArray data = dataBaseHelper.getVisitSyncData(visit, context);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("dbname", dbname));
				pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
				pairs.add(new BasicNameValuePair("status", visit.get(0).getStatus()));
				pairs.add(new BasicNameValuePair("data", data.toString()));
				String response = new ServiceHandler().Postdata(LoginActivity.BaseUrl + "mobileapp/dataSynByMobileAppoffline/format/json", pairs, context);
				if (new JSONObject(response).getString("success").equals("success")) {
					markSynced(context, "change_log", "Is_Sync", "Work_id = ?", work_id);
					markSynced(context, "Workoder_today", "is_sync", "work_id = ?", work_id);
				} else {
					failed++;
				}
			} catch (Exception e) {
				Log.d("sync visit", work_id + " " + e);
				failed++;
			}
		}
		return failed;
	}

	/**
	 * The day's start and stop of work (change_log "start_work_first" and "start_work", Work_id the
	 * login_today_status row) go to setting/adddprlognewapp as the start-of-day pop-up sends them;
	 * the reasons for few calls ("RU", "RUS", Work_id the date) as NewIntentService sends them.
	 */
	private void syncDays() {
		SQLiteDatabase db = new DataBaseHelper(this).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT id, Work_id, Action, order_form_data FROM change_log WHERE Is_Sync = '0' "
				+ "AND Action IN ('start_work_first', 'start_work', 'RU', 'RUS')", null);
		List<String[]> rows = new ArrayList<>();
		if (cursor.moveToFirst()) {
			do {
				rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)});
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		for (String[] row : rows) {
			boolean sent;
			if (row[2].startsWith("RU")) {
				boolean skipped = row[2].equals("RUS");
				sent = NewIntentService.send(this, dbname, emp_id, row[1], skipped || row[3] == null ? "" : row[3], skipped);
			} else {
				sent = sendDay(row[1]);
			}
			if (sent) {
				markSynced(this, "change_log", "Is_Sync", "id = ?", row[0]);
			}
		}
	}

	private boolean sendDay(String id) {
		SQLiteDatabase db = new DataBaseHelper(this).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM login_today_status WHERE id = ?", new String[]{id});
		if (!c.moveToFirst()) {
			c.close();
			db.close();
			return false;
		}
		String start_working = c.getString(c.getColumnIndex("TimeStampdoitnow"));
		String status = c.getString(c.getColumnIndex("status_login"));
		if ("1".equals(c.getString(c.getColumnIndex("is_started_working")))) {
			start_working = c.getString(c.getColumnIndex("TimeStampStartWorking"));
			status = "P";
		}
		if ("other".equalsIgnoreCase(status)) {
			status = "P";
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("route", text(c, "routeForDay")));
		pairs.add(new BasicNameValuePair("isNightStay", text(c, "isNightStay")));
		pairs.add(new BasicNameValuePair("inTransitOverNight", text(c, "isInTransit")));
		pairs.add(new BasicNameValuePair("dbname", dbname));
		pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("emp_id", emp_id));
		pairs.add(new BasicNameValuePair("start_working", start_working));
		pairs.add(new BasicNameValuePair("end_working", text(c, "stopworkingtime")));
		pairs.add(new BasicNameValuePair("status", status));
		pairs.add(new BasicNameValuePair("location", text(c, "location")));
		pairs.add(new BasicNameValuePair("location_type", text(c, "location_type")));
		pairs.add(new BasicNameValuePair("date", text(c, "date")));
		c.close();
		db.close();
		String response = new ServiceHandler().Postdata(LoginActivity.BaseUrl + "setting/adddprlognewapp/format/json", pairs, this);
		return response.equalsIgnoreCase("\"success\"");
	}

	private static String text(Cursor c, String column) {
		String value = c.getString(c.getColumnIndex(column));
		return value == null ? "" : value;
	}

	/**
	 * The unsynced rows of location_ping_on_change and location_ping, as JSON arrays of their
	 * columns, to employee/createMrLogAppRevised (ApiInterface.SyncLocation).
	 */
	private void syncLocations() {
		for (String table : new String[]{"location_ping_on_change", "location_ping"}) {
			try {
				JSONArray data = new JSONArray();
				List<String> ids = new ArrayList<>();
				SQLiteDatabase db = new DataBaseHelper(this).getReadableDatabase();
				Cursor cursor = db.rawQuery("SELECT * FROM " + table + " WHERE Is_Sync = '0' ORDER BY id", null);
				if (cursor.moveToFirst()) {
					do {
						JSONObject row = new JSONObject();
						for (int i = 0; i < cursor.getColumnCount(); i++) {
							row.put(cursor.getColumnName(i), cursor.getString(i) == null ? "" : cursor.getString(i));
						}
						data.put(row);
						ids.add(cursor.getString(cursor.getColumnIndex("id")));
					} while (cursor.moveToNext());
				}
				cursor.close();
				db.close();
				if (ids.isEmpty()) {
					continue;
				}
				Map<String, String> params = new HashMap<>();
				params.put("dbname", dbname);
				params.put("key", "YOUR_API_KEY");
				params.put("emp_id", emp_id);
				params.put("user_id", user_id);
				params.put("source", table);
				params.put("data", data.toString());
				Response<String> response = RetrofitService.getInstance().getService().SyncLocation(params).execute();
				if (response.isSuccessful() && new JSONObject(response.body()).optString("status").equals("success")) {
					for (String id : ids) {
						markSynced(this, table, "Is_Sync", "id = ?", id);
					}
				}
			} catch (Exception e) {
				Log.d("sync location", table + " " + e);
			}
		}
	}
}
