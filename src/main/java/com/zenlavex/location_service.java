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
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenlavex.apicallservice.ApiInterface;
import com.zenlavex.apicallservice.RetrofitService;
import com.zenlavex.newexpense.HalfSubmissionPoJo;
import com.zenlavex.newexpense.ResultExpHalf;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * The sync ("Synchronize" in the drawers, Utils.start_sync_visit): takes a
 * location fix, then sends what change_log and the location tables hold unsynced, in three parts
 * whose CommonUtilities counters the drawers' poll waits for: the visits (count_of_patient), the
 * day's start and stop of work, the reasons for few calls and every other kind of change
 * (count_of_nurse), the location pings (count_of_prescription). "Sync" and "Syncloc" mark it
 * running until the visits and the pings are done; last_sync and sync_history note when it ran.
 * Then it stays, tracking: a fix every fetchlocationtime minutes and on each move, and the
 * sync again every log_duration minutes, while MyPrefs holds a session (dbname).
 */
public class location_service extends Service {

	/**
	 * Static and touched only on the main thread, so a start during a run is dropped rather than
	 * overlapping it.
	 */
	private static boolean running;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String dbname, emp_id, user_id;
	private Gpstracker tracker;
	/** A fix every fetchlocationtime minutes (the login's setting). */
	private final Runnable fetch = new Runnable() {
		@Override
		public void run() {
			tracker.getLocation();
			// Read again each time, so a new fetchlocationtime applies from the next fix; the
			// default 10 gives 600000 ms.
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
		// From API 26 the service stays in the foreground; channel and notification share the id
		// 80005, and creating the channel again changes nothing.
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
		// START_NOT_STICKY throughout: the system won't recreate the service after killing it.
		if (running) {
			return START_NOT_STICKY;
		}
		SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		dbname = prefs.getString("dbname", "");
		emp_id = prefs.getString("empID", "");
		user_id = prefs.getString("userId", "");
		// No session stops the service; this is how the repeating next run ends.
		if (dbname.equals("")) {
			stopSelf();
			return START_NOT_STICKY;
		}
		running = true;
		// Each counter goes to 0 here and to 1 when its part ends, so the poll sees this run, not
		// the last.
		CommonUtilities.count_of_nurse = 0;
		CommonUtilities.count_of_patient = 0;
		CommonUtilities.count_of_prescription = 0;
		// commit, not apply, so the flags are written before the upload thread starts.
		prefs.edit().putString("Sync", "Sync").putString("Syncloc", "Sync").commit();

		String now = now();
		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		// last_sync keeps exactly one row, the latest run's start.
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
			// The fetch loop is scheduled only with a new tracker, so later runs don't stack a
			// second loop.
			handler.postDelayed(fetch, prefs.getInt("fetchlocationtime", 10) * 60000L);
		} else {
			tracker.getLocation();
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadVisits(location_service.this, dbname, emp_id);
				// Counters and running change only through the main handler, the thread
				// onStartCommand reads running on.
				handler.post(() -> CommonUtilities.count_of_patient = 1);
				syncDays();
				syncChanges();
				handler.post(() -> CommonUtilities.count_of_nurse = 1);
				getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().remove("Sync").commit();
				syncLocations();
				getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().remove("Syncloc").commit();
				// The run is noted done whatever failed; failed rows stay unsynced and go again
				// next time.
				new DataBaseHelper(location_service.this).updatesynchistory(now(), "0", "1", "", location_service.this);
				handler.post(() -> {
					CommonUtilities.count_of_prescription = 1;
					running = false;
					// Removing first keeps a single next run pending; the default log_duration 15
					// gives 900000 ms.
					handler.removeCallbacks(next);
					handler.postDelayed(next, getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("log_duration", 15) * 60000L);
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Drops the pending fix and next sync, so neither runs after the service is gone.
		handler.removeCallbacksAndMessages(null);
		if (tracker != null) {
			tracker.stopUsingGPS();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			stopForeground(true);
		}
		super.onDestroy();
	}

	/**
	 * A new formatter per call, since SimpleDateFormat isn't thread-safe and this runs on both the
	 * main and the upload thread.
	 */
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
	}

	/** The values of the first column of a query, one per row. */
	static List<String> column(Context context, String query, String... args) {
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
		// UNION drops duplicates, so a visit both unsynced itself and with change rows goes once;
		// changes of visits not in Workoder_today are never sent here.
		List<String> work_ids = column(context, "SELECT work_id FROM Workoder_today WHERE is_sync = '0' UNION "
				+ "SELECT Work_id FROM change_log WHERE Is_Sync = '0' AND Work_id IN (SELECT work_id FROM Workoder_today)");
		int failed = 0;
		for (String work_id : work_ids) {
			try {
				// Read before the upload, so changes logged while it runs stay unsynced for the
				// next run.
				List<String> change_ids = column(context, "SELECT id FROM change_log WHERE Is_Sync = '0' AND Work_id = ? "
						+ "AND Action NOT IN ('start_work_first', 'start_work', 'RU', 'RUS', " + CHANGES + ")", work_id);
				ArrayList<SyncEmployee> visit = dataBaseHelper.getVisitDataByWorkId(work_id, emp_id);
				// Skipped without counting as failed; its rows stay queued.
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
				// A body that is no JSON object or lacks "success" throws and counts as a failure
				// below.
				if (new JSONObject(response).getString("success").equals("success")) {
					for (String change_id : change_ids) {
						markSynced(context, "change_log", "Is_Sync", "id = ?", change_id);
					}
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
			// "RU" and "RUS" both match; "RUS" sends empty text and skipped, and a null reason
			// goes as "".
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
		// A missing row returns false, so the change stays queued and is tried every run.
		if (!c.moveToFirst()) {
			c.close();
			db.close();
			return false;
		}
		String start_working = c.getString(c.getColumnIndex("TimeStampdoitnow"));
		String status = c.getString(c.getColumnIndex("status_login"));
		// Once work started, its own time replaces the do-it-now time and the status is P; "other"
		// is sent as P too.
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
		// The server answers with a JSON string, so the body must be "success" with its quote
		// marks, in any case.
		return response.equalsIgnoreCase("\"success\"");
	}

	private static String text(Cursor c, String column) {
		String value = c.getString(c.getColumnIndex(column));
		return value == null ? "" : value;
	}

	/** The kinds of change that syncChanges sends; the visits' and the days' go with uploadVisits and syncDays. */
	private static final String CHANGES = "'TP_ADD', 'TP_DEVIATION', 'exp_add', 'exp_edit', 'EXS', 'PROFILE_ADDED', 'BASIC_ADD', "
			+ "'EDU_ADD', 'EDU_UPDATED', 'EDU_DELETED', 'EMP_WORK_ADD', 'EMP_WORK_UPDATED', 'EMP_WORK_DELETED', 'CONTACT_ADD', "
			+ "'CONTACT_UPDATED', 'CONTACT_DELETED', 'ATTACHMENT_ADD', 'ATTACHMENT_DELETED', 'INVESTMENT_ADD', 'product_feedback', "
			+ "'getstock', 'orderform', 'WAS'";

	/** The local table of each kind of profile change, by the prefix of its Action. */
	private static final String[][] PROFILE_TABLES = {{"BASIC_", "basic_details"}, {"EDU_", "employee_education"},
			{"EMP_WORK_", "employee_work_experience"}, {"CONTACT_", "employee_emergency_contact"}, {"ATTACHMENT_", "employee_attachments"}};

	/**
	 * The other kinds of change, oldest first, each with what it names (Work_id) as it stands on the
	 * device now: a row is marked synced when the server takes it and stays queued otherwise; one
	 * whose local row is gone has nothing left to send.
	 */
	private void syncChanges() {
		JSONArray rows;
		try {
			// Oldest first, so an added row goes before its later edits and deletions; a failing
			// query skips this part until the next run.
			rows = rows("SELECT id, Work_id, Action, order_form_data, dateCreated FROM change_log WHERE Is_Sync = '0' "
					+ "AND Action IN (" + CHANGES + ") ORDER BY id");
		} catch (Exception e) {
			Log.d("sync changes", "" + e);
			return;
		}
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			try {
				// A change that throws is logged and stays queued while the rest go on; rows()
				// gives "" for null columns, so every key is found.
				if (send(row.getString("Action"), row.getString("Work_id"), row.getString("order_form_data"), row.getString("dateCreated"))) {
					markSynced(this, "change_log", "Is_Sync", "id = ?", row.getString("id"));
				}
			} catch (Exception e) {
				Log.d("sync change", row + " " + e);
			}
		}
	}

	/**
	 * Sends one change: tour plan days, offline expenses and their halves, the profile, the
	 * investment declaration, product feedback forms, stock, orders and stockist visits, each
	 * through its call; true when the server took it (or nothing is left to send).
	 */
	private boolean send(String action, String work_id, String data, String created) throws Exception {
		ApiInterface api = RetrofitService.getInstance().getService();
		switch (action) {
			case "TP_ADD":
			case "TP_DEVIATION":
				JSONObject day = row("SELECT * FROM tour_plan WHERE visit_date = ?", work_id);
				// A tour plan day no longer on the device counts as sent.
				return day == null || post("scheduler/submitTPbyMobile/format/json", "empid", emp_id, "action", action,
						"data", day.toString()).optString("success").equals("success");
			case "exp_add":
			case "exp_edit":
				JSONObject expense = row("SELECT * FROM expense WHERE id = ?", work_id);
				if (expense == null) {
					return true;
				}
				HashMap<String, Object> fields = fields();
				// An empty server id goes as "0"; the id the server returns is stored, so a later
				// exp_edit carries it.
				fields.put("id", expense.getString("expense_id_server").equals("") ? "0" : expense.getString("expense_id_server"));
				fields.put("date", expense.getString("date"));
				fields.put("head_id", expense.getString("head_id"));
				fields.put("amount", expense.getString("amount"));
				fields.put("remarks", expense.getString("remark"));
				fields.put("datetime", expense.getString("date_created"));
				JSONObject saved = answer(api.submitExpenseFinal(fields).execute());
				if (!saved.optBoolean("status")) {
					return false;
				}
				ContentValues server_id = new ContentValues();
				server_id.put("expense_id_server", saved.getJSONObject("row").getString("id"));
				update("expense", server_id, work_id);
				return true;
			case "EXS":
				JSONObject half = row("SELECT * FROM expense_submit WHERE id = ?", work_id);
				if (half == null) {
					return true;
				}
				fields = fields();
				fields.put("half", half.getString("half"));
				fields.put("datetime", half.getString("datetime"));
				// Month padded to two digits: 3 becomes "03".
				fields.put("exp_month", String.format(Locale.ENGLISH, "%02d", half.getInt("month")));
				fields.put("exp_year", half.getString("year"));
				Response<HalfSubmissionPoJo> submitted = api.submitExpenseForHalf(fields).execute();
				// The short-circuit keeps body() unread on an unsuccessful answer; any pending
				// entry keeps the change queued.
				if (!submitted.isSuccessful() || !submitted.body().getPendingArray().isEmpty()) {
					return false;
				}
				// as the online half summary takes it: every blank day has its reason approved
				for (ResultExpHalf blank : submitted.body().getResults()) {
					if (blank.getIsReasonSubmitted() != 1 || !"1".equals(blank.getReasonData().getIsApproved())) {
						return false;
					}
				}
				return true;
			case "PROFILE_ADDED":
				SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				Map<String, String> photo = new HashMap<>();
				photo.put("dbname", dbname);
				photo.put("key", "YOUR_API_KEY");
				photo.put("emp_id", emp_id);
				photo.put("image", file(prefs.getString("profile_path", "")));
				// An unreadable or missing photo file leaves nothing to send, so the change is
				// dropped.
				if (photo.get("image").equals("")) {
					return true;
				}
				return answer(api.updateEmpProfilePhoto(photo).execute()).optString("status").equals("success");
			case "INVESTMENT_ADD":
				JSONObject declaration = row("SELECT * FROM investment_del WHERE id = ?", work_id);
				if (declaration == null) {
					return true;
				}
				JSONArray proofs = rows("SELECT id, type, path FROM investment_image WHERE invest_id = ?", work_id);
				for (int i = 0; i < proofs.length(); i++) {
					// Each proof carries its file in base64 under "file"; an unreadable one goes
					// as "".
					proofs.getJSONObject(i).put("file", file(proofs.getJSONObject(i).getString("path")));
				}
				declaration.put("proofs", proofs);
				JSONObject declared = post("hrms/submitInvestmentDeclaration/format/json", "emp_id", emp_id, "data", declaration.toString());
				if (!declared.optString("status").equals("success")) {
					return false;
				}
				ContentValues proof = new ContentValues();
				proof.put(DataBaseHelper.ISSYNC, 1);
				// The images are marked synced and tied to the declaration's server id.
				proof.put(DataBaseHelper.INVEST_ID_SERVER, declared.getString("id"));
				SQLiteDatabase db = new DataBaseHelper(this).getWritableDatabase();
				db.update("investment_image", proof, "invest_id = ?", new String[]{work_id});
				db.close();
				return true;
			case "product_feedback":
				JSONObject form = row("SELECT * FROM form_data WHERE id = ?", work_id);
				return form == null || post("feedback/saveProductFeedback/format/json", "emp_id", emp_id, "data", form.toString())
						.optString("status").equals("success");
			case "getstock":
				// Only the part of Work_id before the first ",,," names the stock_detail row.
				return sendStock(work_id.split(",,,")[0]);
			case "orderform":
				// Work_id is "ord" followed by the stockist id: "ord42" gives "42".
				return sendOrder(work_id.substring("ord".length()), data);
			case "WAS":
				JSONObject firm = row("SELECT type FROM melvero_chemist_new WHERE id = ?", work_id);
				// Only the first ten characters of dateCreated go as the date; a shorter value
				// throws and the change stays queued.
				return post("sfachanges/addvisitstockist/format/json", "empids", emp_id, "client_id", work_id,
						"type", firm == null ? "" : firm.getString("type"), "date", created.substring(0, 10)).optString("msg").equals("success");
			default:
				// Every other kind lands here and must start with a PROFILE_TABLES prefix; a kind
				// added to CHANGES needs a case above or a prefix there.
				return sendProfile(action, work_id);
		}
	}

	/**
	 * A profile change through ApiInterface.updateEmpDetails: the Action, the server's id of the
	 * row (a deletion names only that) and the row as JSON (an attachment with its file); an added
	 * row keeps the id that the server gives it.
	 */
	private boolean sendProfile(String action, String work_id) throws Exception {
		String table = null;
		for (String[] kind : PROFILE_TABLES) {
			if (action.startsWith(kind[0])) {
				table = kind[1];
			}
		}
		JSONObject data = new JSONObject();
		String server_id = work_id;
		// A deletion sends an empty JSON object and Work_id itself as the id.
		if (!action.endsWith("_DELETED")) {
			// basic_details keeps one row, whatever its id
			data = table.equals("basic_details") ? row("SELECT * FROM basic_details") : row("SELECT * FROM " + table + " WHERE id = ?", work_id);
			if (data == null) {
				return true;
			}
			// A server_id of "-1" goes as an empty id.
			server_id = data.optString("server_id").equals("-1") ? "" : data.optString("server_id");
			if (table.equals("employee_attachments")) {
				data.put("file", file(data.getString("attachment_file")));
			}
		}
		Map<String, String> params = new HashMap<>();
		params.put("dbname", dbname);
		params.put("key", "YOUR_API_KEY");
		params.put("emp_id", emp_id);
		params.put("action", action);
		params.put("id", server_id);
		params.put("data", data.toString());
		JSONObject answer = answer(RetrofitService.getInstance().getService().updateEmpDetails(params).execute());
		if (!answer.optString("status").equals("success")) {
			return false;
		}
		if (action.endsWith("_ADD") && !table.equals("basic_details")) {
			ContentValues values = new ContentValues();
			values.put("server_id", answer.getString("id"));
			update(table, values, work_id);
		}
		return true;
	}

	/**
	 * Stock entered for a stockist (a stock_detail row) as the month's stock tally, through the
	 * stock tally's submit: opening, closing and sold (secondary) quantities and values.
	 */
	private boolean sendStock(String id) throws Exception {
		JSONObject stock = row("SELECT * FROM stock_detail WHERE id = ?", id);
		if (stock == null) {
			return true;
		}
		// date_created is dd-MM-yyyy; the order form's stock has no month of its own
		String[] date = stock.getString("date_created").split("-");
		JSONArray lines = new JSONArray();
		// Only the part before the first ",,," holds the product array.
		JSONArray entered = new JSONArray(stock.getString("stock_detail").split(",,,")[0]);
		for (int i = 0; i < entered.length(); i++) {
			JSONObject product = entered.getJSONObject(i);
			JSONObject line = new JSONObject();
			line.put("drug_id", product.getString("drug_id"));
			line.put("opening_qty", product.optString("opening_stock"));
			line.put("opening_value", product.optString("opening_price"));
			// Without closing_stock, the entered qty is the closing quantity.
			line.put("closing_qty", product.optString("closing_stock", product.optString("qty")));
			line.put("closing_value", product.optString("closing_price"));
			line.put("sec_qty", product.optString("remain_stock"));
			line.put("sec_value", product.optString("remain_price"));
			lines.put(line);
		}
		return post("stockManagement/submitMelveroStock/format/json", "emp_id", emp_id, "melvero_id", stock.getString("stck_id"),
				"month", stock.getString("month").equals("") ? date[1] : stock.getString("month"),
				"year", stock.getString("year").equals("") ? date[2] : stock.getString("year"),
				"data", lines.toString()).optString("msg").equals("success");
	}

	/**
	 * An order taken offline for a stockist (the lines and the mail addresses, joined by ",,,") as
	 * the trade order screens place one; the server prices the lines.
	 */
	private boolean sendOrder(String melvero_id, String data) throws Exception {
		// order[0] is the lines' JSON array, order[1] the mail addresses; without them "0" goes as
		// email.
		String[] order = data.split(",,,");
		JSONObject firm = row("SELECT customer_code FROM melvero_chemist_new WHERE id = ?", melvero_id);
		// An unknown stockist goes with customer code "0", an unknown drug with an empty product
		// code.
		String customer = firm == null ? "0" : firm.getString("customer_code");
		JSONArray lines = new JSONArray(order[0]);
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			JSONObject drug = row("SELECT drug_code FROM drug WHERE drug_id = ?", line.getString("drug_id"));
			line.put("product_code", drug == null ? "" : drug.getString("drug_code"));
			line.put("price", "");
			line.put("type", "Trade");
			line.put("institute_code", "0");
			line.put("customer_code", customer);
		}
		// Taken only when status is exactly "True".
		return post("mobileapp/orderformentryMelvero/format/json", "data", lines.toString(), "type", "Trade", "institute_code", "0",
				"email", order.length > 1 ? order[1] : "0", "mr_id", emp_id, "customer_code", customer, "melvero_id", melvero_id)
				.optString("status").equals("True");
	}

	/** The rows of a query as JSON objects of their columns (null as ""). */
	private JSONArray rows(String query, String... args) throws JSONException {
		JSONArray rows = new JSONArray();
		SQLiteDatabase db = new DataBaseHelper(this).getReadableDatabase();
		Cursor cursor = db.rawQuery(query, args);
		if (cursor.moveToFirst()) {
			do {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Nulls become "", so callers' getString never fails on a null column.
					row.put(cursor.getColumnName(i), cursor.getString(i) == null ? "" : cursor.getString(i));
				}
				rows.put(row);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return rows;
	}

	/** The first row of a query, or null. */
	private JSONObject row(String query, String... args) throws JSONException {
		return rows(query, args).optJSONObject(0);
	}

	private void update(String table, ContentValues values, String id) {
		SQLiteDatabase db = new DataBaseHelper(this).getWritableDatabase();
		db.update(table, values, "id = ?", new String[]{id});
		db.close();
	}

	/** dbname, key and emp_id, the fields every call takes. */
	private HashMap<String, Object> fields() {
		HashMap<String, Object> fields = new HashMap<>();
		fields.put("dbname", dbname);
		fields.put("key", "YOUR_API_KEY");
		fields.put("emp_id", emp_id);
		return fields;
	}

	/** Posts the fields (name, value, ...) with dbname and key to the path; the answer, empty when it is no JSON object. */
	private JSONObject post(String path, String... fields) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("dbname", dbname));
		pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
		// Fields must come in name/value pairs; an odd count throws on the missing value.
		for (int i = 0; i < fields.length; i += 2) {
			pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		// A non-JSON answer becomes an empty object, whose lookups give "" and so count as not
		// taken.
		return answer(new ServiceHandler().Postdata(LoginActivity.BaseUrl + path, pairs, this));
	}

	private static JSONObject answer(Response<String> response) {
		// An unsuccessful HTTP status is treated like an empty body.
		return answer(response.isSuccessful() ? response.body() : "");
	}

	private static JSONObject answer(String body) {
		try {
			return new JSONObject(body);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** A file's content in base64, empty when it can't be read. */
	private static String file(String path) {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(path)) {
			byte[] buffer = new byte[8192];
			// The whole file is held in memory before encoding.
			for (int n; (n = in.read(buffer)) > 0; ) {
				content.write(buffer, 0, n);
			}
		} catch (IOException e) {
			return "";
		}
		return Base64.encodeToString(content.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * The unsynced rows of location_ping_on_change and location_ping, as JSON arrays of their
	 * columns, to employee/createMrLogAppRevised (ApiInterface.SyncLocation).
	 */
	private void syncLocations() {
		// Each table goes in one request; a failure of one doesn't keep the other from going.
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
						// Ids come from the same pass as the rows, so exactly the sent rows are
						// marked and pings stored during the upload wait for the next run.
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
				// A null or non-JSON body throws and is logged; the rows stay unsynced.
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
