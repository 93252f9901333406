/*
 * Logs the user in by PIN, either against the stored session or online, then routes to the home
 * screen or the start-of-day pop-up. onClick checks the entry and calls login, which reads the PIN
 * of session row 1. From it, login chooses an immediate login, the online LoginTask, or an error.
 * LoginTask makes two posts in the background, the PIN check and the employee lookup. saveSession
 * then maps both answers into the MyPrefs preferences through the four key tables and rewrites the
 * session row, and saveSkipReasons caches the skip reasons. onPostExecute finally calls loggedIn
 * or shows the returned message.
 */
package com.zenlavex;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.apicallservice.RetrofitService;
import com.zenlavex.databinding.LoginpageBinding;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PIN login (layout loginpage through LoginpageBinding), and the holder of the server addresses.
 *
 * A PIN equal to the one of this device's session (table session) logs in at once, also offline;
 * the session is then refreshed in the background by SessionService. Any other PIN, or the first
 * login on the device, is checked online: login/MRLogin, then employee/getUserDataById, whose
 * answers become the MyPrefs preferences and the session row the other screens read. The day's
 * first login opens the start-of-day pop-up (Pop_up_first_login_to_day), later ones the home
 * screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * The server addresses, all from NativeCall's one setting (system property zenlavex.server).
	 */
	public static String BaseUrl = NativeCall.getBaseUrl();
	/**
	 * Built from BaseUrl once, when the class initialises, so a later change to BaseUrl does not
	 * reach this field or the ones below.
	 */
	public static String BaseUrlIncentive = BaseUrl + "incentive-api/";
	public static String BaseUrlupload = BaseUrl;
	/**
	 * The three document folders share the file root from getFileURL, each with its own sub-path.
	 */
	public static String PAYSLIPURL = NativeCall.getFileURL() + "payslip/";
	public static String APPRAISALURL = NativeCall.getFileURL() + "appraisal/";
	public static String FORM16 = NativeCall.getFileURL() + "form16/";

	/** Text preferences from the login answer: {key in the answer, preference, default}. */
	private static final String[][] LOGIN_TEXTS = {
			{"org_db", "dbname", ""}, {"id", "userId", ""}, {"cust_id", "customerId", ""},
			{"company_name", "companyname", ""}, {"username", "username", ""}, {"role", "role", ""},
			{"is_active", "is_active", "1"}, {"is_today_visit_schedule", "FalgForEditVisit", "0"},
			{"tour_plan_date", "tour_plan_date", ""}, {"tour_plan_required", "tour_plan_required", "0"},
			{"user_communication", "user_communication", "0"}, {"show_wall", "show_wall", "1"},
			{"is_radius_check_required", "is_radius_check_required", "0"},
			{"is_strict_radius_check_required", "is_strict_radius_check_required", "0"},
			{"is_profile_check_mandatory", "is_profile_check_mandatory", "0"},
			{"is_TA_DA_Calculation", "is_TA_DA_calculation", "0"}, {"communication_mode", "is_mode_of_comm_to_show", "0"},
			{"less_call_reason_required", "less_call_reason_required", "0"}, {"sync_alert", "sync_alert", "0"}};

	/** Number preferences from the login answer, under the same name: {key, default}. */
	private static final Object[][] LOGIN_INTS = {
			{"is_emp_feedback_enabled", 0}, {"is_location_mandatory", 1}, {"alertInterval", 120},
			{"attachment_options", 2}, {"fetchlocationtime", 10}, {"country_id", 1}, {"is_tab_details", 0},
			{"payslip_from_year", 2018}, {"payslip_from_month", 3}, {"is_show_ehs", 1}, {"max_client_attachement", 3},
			{"is_attach_image_after_verification", 1}, {"show_sync_flag", 20}, {"is_report_section_visible", 0},
			{"log_duration", 15}};

	/** Text preferences from the employee's data: {key in the answer, preference, default}. */
	private static final String[][] USER_TEXTS = {
			{"id", "empID", ""}, {"zones_id", "Zone", ""}, {"zones", "zones_name", ""}, {"emailid", "Emailemp", ""},
			{"city", "city", ""}, {"state", "state", ""}, {"division_id", "division_id", ""},
			{"division_name", "division_name", ""}, {"ex_station", "ex_station", ""}, {"out_station", "out_station", ""},
			{"gender", "gender", ""}, {"emp_designation", "emp_designation", ""}, {"user_level", "user_level", ""},
			{"empcode", "code", ""}, {"contactno", "contactno", ""}, {"week_off", "week_off", "SUNDAY"},
			{"is_eligible_msg", "is_eligible_msg", "0"}, {"option_selected", "option_selected", ""},
			{"is_client_approve_by_app", "is_client_approve_by_app", "0"}, {"order_form_value", "is_show_melvero", "1"}};

	/** Number preferences from the employee's data, under the same name: {key, default}. */
	private static final Object[][] USER_INTS = {
			{"assetflag", 0}, {"is_target_achievement_enabled", 0}, {"is_incentive_show", 0},
			{"is_product_incentive_show", 0}, {"client_prescription_image_enabled", 0}, {"is_expense_online", 0},
			{"is_abm_approve_stock", 0}, {"is_visit_wise_tour_plan", 1}, {"default_visit_count", 5}, {"redirect_to", -1},
			{"is_eligible", 1}, {"is_restrict_login", 0}, {"is_prescription", 0}, {"is_add_visit", 0},
			{"is_option_show", 0}, {"is_prescription_editable", 1}, {"is_suh", 0}, {"is_edit_current", 0},
			{"is_edit_permanent", 0}, {"is_edit_personal", 0}, {"is_edit_official", 0}, {"is_edit_contact", 0},
			{"is_asset_ops", 0}};

	/**
	 * Set in onCreate. onClick, login and loggedIn all read its views, so it must be inflated
	 * before any of them runs.
	 */
	LoginpageBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = LoginpageBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		// Only the part of the version name before the first comma is shown. A name without a
		// comma is shown whole.
		binding.version.setText("Version " + DataBaseHelper.getVersionName(this).split(",")[0]);
		binding.buttonid.setOnClickListener(this);
		binding.txtNewUserID.setOnClickListener(this);
		binding.txtforgetID.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonid:
				// Surrounding whitespace is dropped, so a PIN of only spaces counts as empty.
				String pin = binding.pass.getText().toString().trim();
				if (pin.equals("")) {
					DataBaseHelper.open_alert_dialog(this, "", "Please enter your PIN");
				} else {
					login(pin);
				}
				break;
			case R.id.txtNewUserID:
				// Registration needs the network. Without it the user stays here with a message.
				if (ConnectionDetector.checkNetworkStatus(this))
					startActivity(new Intent(this, NewUserLoginActivity.class));
				else
					DataBaseHelper.open_alert_dialog(this, "", "A working internet connection is required");
				break;
			case R.id.txtforgetID:
				DataBaseHelper.open_alert_dialog(this, "", "Please contact your admin to reset your PIN.");
				break;
		}
	}

	/**
	 * Four outcomes. If the typed PIN matches the stored one and the database-name preference
	 * exists, the login is immediate and the session is refreshed if online. Otherwise, online,
	 * the server checks the PIN. Offline with no stored row, the first-login message shows.
	 * Offline with a different stored PIN, the result is invalid PIN.
	 */
	private void login(String pin) {
		String sessionPin = null;
		SQLiteDatabase db = new DataBaseHelper(this).getReadableDatabase();
		// Only row id 1 is read. saveSession deletes every row before inserting the session with
		// that id.
		Cursor cursor = db.rawQuery("SELECT pin FROM session WHERE id = 1", null);
		if (cursor.moveToFirst()) {
			sessionPin = cursor.getString(0);
		}
		cursor.close();
		db.close();
		boolean online = ConnectionDetector.checkNetworkStatus(this);
		// pin.equals(sessionPin) is false when no row exists, since sessionPin stays null. A match
		// without the preference named by SessionService.DBNAME still goes online, because the
		// preferences were never filled.
		if (pin.equals(sessionPin) && getSharedPreferences(SessionService.MyPREFERENCES, MODE_PRIVATE).contains(SessionService.DBNAME)) {
			loggedIn(online);
		} else if (online) {
			new LoginTask().execute(pin);
		} else if (sessionPin == null) {
			DataBaseHelper.open_alert_dialog(this, "", "A working internet connection is required for the first login");
		} else {
			DataBaseHelper.open_alert_dialog(this, "", "Invalid PIN");
		}
	}

	/**
	 * Notes today's login (MainActivityDrawer asks for a new one on another day), refreshes the
	 * session in the background when online, and opens the start-of-day pop-up until work is
	 * started for today, the home screen after that.
	 */
	private void loggedIn(boolean online) {
		// commit writes synchronously, so the date is stored before any screen switch below.
		getSharedPreferences(SessionService.MyPREFERENCES, MODE_PRIVATE).edit()
				.putString("lastLogin", com.utils.Utils.getCurrentDate()).commit();
		if (online) {
			// The background refresh runs only with a network. An offline PIN login works from
			// whatever was stored last.
			startService(new Intent(this, SessionService.class));
		}
		// The check for today's date decides the route: true when work is already started, which
		// leads to the home screen.
		if (new DataBaseHelper(this).getTodayStratworkOrNot(com.utils.Utils.getCurrentDate())) {
			Intent intent = new Intent(this, MainActivityDrawer.class);
			// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the home
			// screen does not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} else {
			// The pop-up replaces the content of the back container inside this activity instead
			// of opening another screen.
			binding.back.removeAllViews();
			getSupportFragmentManager().beginTransaction().replace(R.id.back, new Pop_up_first_login_to_day()).commit();
		}
	}

	/**
	 * The online login with the PIN in params[0]: "Success", or the message to show.
	 */
	class LoginTask extends AsyncTask<String, Void, String> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute if still showing.
		 */
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ServiceHandler.createProgressDialog(LoginActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			ServiceHandler sh = new ServiceHandler();
			// The device's ANDROID_ID goes to the server with the PIN and is also stored in the
			// session row.
			String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The PIN check goes to a fixed central database name. The employee's own database,
			// org_db, is only known from this answer.
			pairs.add(new BasicNameValuePair("dbname", "cuztomise_global"));
			pairs.add(new BasicNameValuePair("pin", params[0]));
			pairs.add(new BasicNameValuePair("deviceId", deviceId));
			pairs.add(new BasicNameValuePair("is_sfa_lite", "1"));
			pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
			// Optional: the metadata parameter is left out when makelogs_logdata_json gives null.
			String metadata_user = com.utils.Utils.makelogs_logdata_json(LoginActivity.this);
			if (metadata_user != null) {
				pairs.add(new BasicNameValuePair("metadata_user", metadata_user));
			}
			try {
				// Postdata runs synchronously on the worker thread. A JSON failure in either
				// answer ends in the catch below.
				JSONObject answer = new JSONObject(sh.Postdata(BaseUrl + "login/MRLogin/format/json", pairs, LoginActivity.this));
				// Only the string "1" means one matching account. Zero, several or any other value
				// is reported as an invalid PIN.
				if (!answer.getString("numResults").equals("1")) {
					return "Invalid PIN";
				}
				// getString returns the text of results whether it arrives as a string or an
				// object, and that text is parsed again.
				JSONObject login = new JSONObject(answer.getString("results"));
				// A missing is_active counts as active. Only "0" stops the login before the second
				// request.
				if (login.optString("is_active", "1").equals("0")) {
					return "Your Id Is Not Active";
				}
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("databasename", login.getString("org_db")));
				param.add(new BasicNameValuePair("userId", login.getString("id")));
				param.add(new BasicNameValuePair("is_sfa_lite", "1"));
				param.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
				JSONObject user = new JSONObject(sh.Postdata(BaseUrl + "employee/getUserDataById/format/json", param, LoginActivity.this));
				// supervised_emp sits beside results in the first answer. Without it, or without
				// ids inside it, an empty list is stored.
				JSONObject supervised = answer.optJSONObject("supervised_emp");
				String supervised_ids = supervised == null ? "" : supervised.optString("ids", "");
				// The preferences and the session row are written before the skip reasons are
				// fetched. A failure there is caught inside saveSkipReasons and doesn't affect the
				// login.
				saveSession(params[0], deviceId, login, user, supervised_ids);
				saveSkipReasons(login.getString("org_db"));
				return "Success";
			} catch (JSONException e) {
				Log.d("Login", e.toString());
				return "Something went wrong, please try again";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Any other string is the alert text, which covers the invalid, inactive and
			// parse-failure cases.
			if (result.equals("Success")) {
				loggedIn(true);
			} else {
				DataBaseHelper.open_alert_dialog(LoginActivity.this, "", result);
			}
		}
	}

	/**
	 * Stores the login as SessionService does: the MyPrefs preferences and the one session row.
	 */
	void saveSession(String pin, String deviceId, JSONObject login, JSONObject user, String supervised_ids) throws JSONException {
		// Runs on LoginTask's worker thread. The four key tables come first, then the values that
		// need converting, then the session row is replaced.
		SharedPreferences.Editor editor = getSharedPreferences(SessionService.MyPREFERENCES, Context.MODE_PRIVATE).edit();
		putTexts(editor, login, LOGIN_TEXTS);
		putInts(editor, login, LOGIN_INTS);
		putTexts(editor, user, USER_TEXTS);
		putInts(editor, user, USER_INTS);
		// A non-empty emp_pin from the server wins as LOGINPIN. The session row's pin column still
		// gets the typed PIN.
		String emp_pin = login.optString("emp_pin", "");
		editor.putString("LOGINPIN", emp_pin.equals("") ? pin : emp_pin);
		editor.putString("supervised_emp", supervised_ids);
		String ho_cities = user.optString("multipleho", "0");
		// An empty multipleho is stored as "0", the same as when it is missing.
		editor.putString("ho_cities", ho_cities.equals("") ? "0" : ho_cities);
		editor.putFloat("latest_apk_version", (float) login.optDouble("latest_apk_version", 0));
		// The answer gives seconds and the preference holds milliseconds, so the default 10
		// becomes 10000.
		editor.putLong("loding_checkin_time", login.optLong("loding_checkin_time", 10) * 1000);
		editor.putLong("MIN_DISTANCE_CHANGE_FOR_UPDATES", login.optLong("MIN_DISTANCE_CHANGE_FOR_UPDATES", 800));
		editor.putLong("MIN_TIME_CHANGE_FOR_UPDATES", login.optLong("MIN_TIME_CHANGE_FOR_UPDATES", 1800000));
		// Any non-zero value means editable, and a missing value counts as 1.
		editor.putBoolean("is_investment_data_editable", login.optInt("is_investment_data_editable", 1) != 0);
		editor.commit();

		// org_db and both ids are read with getString, so an answer without them throws before the
		// session table is touched. The preferences are already committed by then.
		ContentValues values = new ContentValues();
		values.put("id", 1);
		values.put("databaseName", login.getString("org_db"));
		values.put("userid", login.getString("id"));
		values.put("empid", user.getString("id"));
		values.put("customerid", login.optString("cust_id"));
		values.put("companyName", login.optString("company_name"));
		values.put("userName", login.optString("username"));
		values.put("role", login.optString("role"));
		values.put("FalgForEditVisit", login.optString("is_today_visit_schedule"));
		values.put("supervised_emp_ids", supervised_ids);
		values.put("zone_id", user.optString("zones_id"));
		values.put("zone_name", user.optString("zones"));
		values.put("email_id", user.optString("emailid"));
		values.put("division_id", user.optString("division_id"));
		values.put("city", user.optString("city"));
		values.put("is_active", login.optString("is_active"));
		values.put("ex_station", user.optString("ex_station"));
		values.put("out_station", user.optString("out_station"));
		values.put("tour_plan_date", login.optString("tour_plan_date"));
		values.put("device_id", deviceId);
		values.put("is_suh", user.optInt("is_suh", 0));
		// The same comma-cut version as the label in onCreate.
		values.put("apk_version", DataBaseHelper.getVersionName(this).split(",")[0]);
		values.put("pin", pin);
		SQLiteDatabase db = new DataBaseHelper(this).getWritableDatabase();
		// another zone or division than the row replaced: SessionService downloads the masters again
		Cursor previous = db.rawQuery("SELECT zone_id, division_id FROM session", null);
		// With no earlier row, moveToFirst is false and first_login is left alone. With one, a
		// change in zone or division sets every first_login row to "0". Only the first earlier row
		// is compared.
		if (previous.moveToFirst() && !(values.getAsString("zone_id").equals(previous.getString(0))
				&& values.getAsString("division_id").equals(previous.getString(1)))) {
			ContentValues firstLogin = new ContentValues();
			firstLogin.put("first_login", "0");
			db.update("first_login", firstLogin, null, null);
		}
		previous.close();
		// Deleting every row before the insert keeps the table at the single row id 1 that login
		// reads.
		db.delete("session", null, null);
		db.insert("session", null, values);
		db.close();
	}

	/**
	 * The reasons offered for skipping a visit (ApiInterface.fetchSkipReason), kept as the answer's
	 * JSON in "skipreasons" for the skip screen; the last ones stay when they can't be fetched.
	 */
	void saveSkipReasons(String dbname) {
		Map<String, String> params = new HashMap<>();
		params.put("dbname", dbname);
		params.put("key", "YOUR_API_KEY");
		try {
			// execute runs the call synchronously, so this method must stay on a worker thread, as
			// it is inside LoginTask.
			String reasons = RetrofitService.getInstance().getService().fetchSkipReason(params).execute().body();
			// Parsing and reading numResults only check the answer. An unparsable answer, or one
			// without numResults, throws, and the reasons stored before remain.
			new JSONObject(reasons).getString("numResults");
			getSharedPreferences(SessionService.MyPREFERENCES, MODE_PRIVATE).edit().putString("skipreasons", reasons).commit();
		} catch (Exception e) {
			Log.d("skip reasons", e.toString());
		}
	}

	/**
	 * Each row is {answer key, preference, default}. A missing key stores the default, so every
	 * listed preference is written on each login.
	 */
	private static void putTexts(SharedPreferences.Editor editor, JSONObject from, String[][] keys) {
		for (String[] key : keys) {
			editor.putString(key[1], from.optString(key[0], key[2]));
		}
	}

	/**
	 * Each row is {key, default}, and the key names both the answer field and the preference.
	 * optInt also turns numeric strings into ints, and uses the default for missing or non-numeric
	 * values.
	 */
	private static void putInts(SharedPreferences.Editor editor, JSONObject from, Object[][] keys) {
		for (Object[] key : keys) {
			editor.putInt((String) key[0], from.optInt((String) key[0], (Integer) key[1]));
		}
	}
}
