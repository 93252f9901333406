/*
 * Activity screen that collects a leave request for the logged-in employee, checks it on the
 * device, posts it to the HR backend and copies the accepted leave into the local
 * login_today_status table. onCreate reads session values from shared preferences, builds the
 * views and starts two background requests: one for the server's current date and one for the
 * employee's entitlements. Every reply comes back through OnTaskComplete, which fills the
 * entitlement and reason spinners, stores the server date or shows the day count. The server date
 * must arrive before an entitlement is picked, because getMaxAndMinDate derives the pickable date
 * window from it. After a successful apply, insertintotdatabase writes the local rows, and a
 * dialog returns a result to the caller and finishes.
 */
package com.TalviNex;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click listener for the date fields, the submit button and the holidays link, and as the
 * ApiCallInterface callback for every AsyncCalls request it starts; the request code tells the
 * replies apart. When launched with a "from" extra it runs in a single-date mode: the date comes
 * from the "date" extra, only full-day leave is offered and both dates are fixed. Adding
 * "datafrom" also switches to a dialog theme and layout and changes how the result is returned.
 */
public class Apply_leave extends AppCompatActivity implements View.OnClickListener, ApiCallInterface {

	private RadioButton halfDayRadio;
	private RadioButton fullDayRadio;
	private RadioButton multidayRadio;
	/**
	 * Free-text remarks; submitData always requires it to be non-empty, and it is stored as
	 * "reason" in the local rows.
	 */
	private EditText reason_box;
	private Button Submit;
	/**
	 * Loaded from MyPrefs in getSessionData and sent as empId on the entitlement, day-count and
	 * apply requests.
	 */
	private String emp_id;
	/**
	 * Loaded from MyPrefs and sent as dbname on every request this screen makes.
	 */
	private String Db_name;
	private Spinner entitlementSpinner;
	private Spinner reasonSpinner;
	private TextView fromDateTxt, toDateTxt;
	private Spinner halfSpinner;
	private TextView caldays;
	/**
	 * Reason ids, index-aligned with leave_String. Position 0 holds the "0" / "SELECT REASON"
	 * placeholder, so a reasonSpinner position maps straight to the id sent as reasonId.
	 */
	ArrayList<String> leave_id = new ArrayList<String>();
	ArrayList<String> leave_String = new ArrayList<String>();
	/**
	 * Holds only the most recently started request; each new call overwrites it, and onDestroy
	 * cancels whichever task it refers to at that time.
	 */
	AsyncCalls asyncCalls;
	/**
	 * One entry per entitlement spinner row, index-aligned with entitle_String (labels) and
	 * entitle_String_id (ids). parseData appends to all three together, starting with a
	 * placeholder at position 0, so a spinner position indexes all three.
	 */
	ArrayList<entTodo> ent_String_todo = new ArrayList<Apply_leave.entTodo>();
	/**
	 * Half-day choices built in onCreate: a non-selectable heading at 0, then FIRST and SECOND.
	 * getHalfName of the chosen entry is sent as "half" and stored as leave_half.
	 */
	ArrayList<entTodo> half_String_todo = new ArrayList<Apply_leave.entTodo>();
	ArrayList<String> entitle_String = new ArrayList<String>();
	ArrayList<String> entitle_String_id = new ArrayList<String>();
	private TextView viewholidays;
	/**
	 * True when launched with the "from" extra (single-date mode). is_datafrom_tour additionally
	 * marks the dialog-styled launch, which returns RESULT_OK together with the date.
	 */
	boolean is_from_tour = false;
	boolean is_datafrom_tour = false;
	boolean apply_leave_on_sunday = true;
	/**
	 * The server's current day as yyyy-MM-dd, set by the date reply or, on failure, by the device
	 * date; it is null until that reply arrives.
	 */
	String date_from_server;
	private String gender;
	/**
	 * Upper (Advance_date) and lower (back_max_date) bounds of the pickable window as yyyy-MM-dd.
	 * getMaxAndMinDate recomputes them whenever a real entitlement is selected.
	 */
	String Advance_date;
	String back_max_date;
	/**
	 * The date passed in by the caller in single-date mode; it is returned unchanged in the result
	 * intent.
	 */
	String date;
	/**
	 * The caller-supplied "index" extra, echoed back under the same key in the result intent; it
	 * stays -1 when absent.
	 */
	int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("index"))
				index = b.getInt("index");

			if (b.containsKey("from")) {
				is_from_tour = b.getBoolean("from");
				date = b.getString("date");
				if (b.containsKey("datafrom")) {
					is_datafrom_tour = true;
					// The theme is set before setContentView so the dialog layout is inflated with
					// it. setSupport is not called on this path, so no toolbar or up arrow is set
					// up.
					super.setTheme(R.style.AppDialogTheme);
					setContentView(R.layout.applyleaveexlayout);
				} else {
					setContentView(R.layout.apply_leave);
					setSupport();
				}
			} else {
				setContentView(R.layout.apply_leave);
				setSupport();
			}

		} else {
			setContentView(R.layout.apply_leave);
			setSupport();
		}
		// Session values are loaded first because the requests below send emp_id and Db_name, and
		// parseData later filters entitlements by gender.
		getSessionData();
		intialize();

		// The half list is filled after intialize but before any adapter exists; inflateSpinner
		// binds it to halfSpinner each time it runs.
		entTodo et3 = new entTodo("SELECT HALF", "");
		half_String_todo.add(et3);
		et3 = new entTodo("FIRST", "(UP TO 2 PM)");
		half_String_todo.add(et3);
		et3 = new entTodo("SECOND", "(AFTER 2 PM)");
		half_String_todo.add(et3);

		// Both startup requests run only when a network is detected. With none, nothing is fetched
		// and date_from_server stays null, so no date window can be computed.
		if (ConnectionDetector.checkNetworkStatus(Apply_leave.this)) {
			String url = LoginActivity.BaseUrl
					+ "setting/dateonserver/format/json";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("dbname", Db_name));
			list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
			asyncCalls = new AsyncCalls(list, url, Apply_leave.this,
					Apply_leave.this, ResponseCodes.FETCH_DATE_ON_SERVER);
			// On API 11 and later the task runs on the thread pool, so this request and the
			// entitlement request below can run side by side instead of queueing on the default
			// serial executor.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				asyncCalls.executeOnExecutor(AsyncCalls.THREAD_POOL_EXECUTOR);
			} else {
				asyncCalls.execute();
			}
		}

		if (ConnectionDetector.checkNetworkStatus(Apply_leave.this)) {
			String url = LoginActivity.BaseUrl
					+ "hrms/fetchEmployeeLeaveEntitlements/format/json";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("dbname", Db_name));
			list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
			list.add(new BasicNameValuePair("empId", emp_id));
			asyncCalls = new AsyncCalls(list, url, Apply_leave.this,
					Apply_leave.this, ResponseCodes.FETCH_ENTITELMENT);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				asyncCalls.executeOnExecutor(AsyncCalls.THREAD_POOL_EXECUTOR);
			} else {
				asyncCalls.execute();
			}
		}

	}

	/**
	 * Missing keys fall back to empty strings, and to true for the Sunday flag. An empty gender
	 * makes parseData keep every entitlement.
	 */
	private void getSessionData() {
		SharedPreferences prefs = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		emp_id = prefs.getString("empID", "");
		Db_name = prefs.getString("dbname", "");
		gender = prefs.getString("gender", "");
		apply_leave_on_sunday = prefs.getBoolean("apply_leave_on_sunday", true);
	}

	/**
	 * Returns true for every item, so only the home item does anything and no item reaches the
	 * superclass handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return true;
	}

	/**
	 * Looks up the views and wires their click listeners to this activity. In single-date mode it
	 * forces full day, hides the mode radios and the to-date row, and fills both date fields with
	 * the caller's date converted by convert_date_yyyy_MM_dd. The radio group listener resets
	 * everything that depends on the date on each mode change.
	 */
	private void intialize() {

		halfDayRadio = (RadioButton) findViewById(R.id.halfday);
		fullDayRadio = (RadioButton) findViewById(R.id.fullday);
		multidayRadio = (RadioButton) findViewById(R.id.multipleday);
		reason_box = (EditText) findViewById(R.id.editReason);

		fromDateTxt = (TextView) findViewById(R.id.seldatefrom);
		toDateTxt = (TextView) findViewById(R.id.seldateto);

		caldays = (TextView) findViewById(R.id.caldays);
		expecteddeldate = (TextView) findViewById(R.id.expecteddeldate);
		expecteddeldatelay = (LinearLayout) findViewById(R.id.expecteddeldatelay);
		// The delivery-date row starts hidden and is shown only while Maternity Leave is the
		// selected entitlement.
		expecteddeldatelay.setVisibility(View.GONE);

		Submit = (Button) findViewById(R.id.sendbtn);
		expecteddeldate.setOnClickListener(this);
		viewholidays = (TextView) findViewById(R.id.viewholidays);
		viewholidays.setOnClickListener(this);
		fromDateTxt.setOnClickListener(this);
		toDateTxt.setOnClickListener(this);
		Submit.setOnClickListener(this);
		// In the dialog-styled launch the holidays link is hidden, so HolidayList cannot be opened
		// from there.
		if (is_datafrom_tour)
			viewholidays.setVisibility(View.GONE);

		entitlementSpinner = (Spinner) findViewById(R.id.entitlement);
		reasonSpinner = (Spinner) findViewById(R.id.relation);
		halfSpinner = (Spinner) findViewById(R.id.half);

		RadioGroup rg = (RadioGroup) findViewById(R.id.group);

		final LinearLayout lay_half = (LinearLayout) findViewById(R.id.lay_half);
		final LinearLayout todate_lay = (LinearLayout) findViewById(R.id.todateLay);

		// This only has an effect if the layout checks half day by default; after that, visibility
		// follows the radio listener below.
		if (halfDayRadio.isChecked())
			lay_half.setVisibility(View.VISIBLE);

		if (is_from_tour) {
			fullDayRadio.setChecked(true);
			multidayRadio.setVisibility(View.GONE);
			fullDayRadio.setVisibility(View.GONE);
			halfDayRadio.setVisibility(View.GONE);
			todate_lay.setVisibility(View.GONE);
			fromDateTxt.setText(DataBaseHelper.convert_date_yyyy_MM_dd(date));
			toDateTxt.setText(DataBaseHelper.convert_date_yyyy_MM_dd(date));
			fromDateTxt.setEnabled(false);
			toDateTxt.setVisibility(View.GONE);
			lay_half.setVisibility(View.GONE);
		}

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching mode clears both dates and the day count and rebuilds the entitlement
				// adapter, so its enabled rows follow the new mode. The selection is forced back
				// to the placeholder so an entitlement that is now disabled cannot stay selected.
				int id = group.getCheckedRadioButtonId();
				fromDateTxt.setText("");
				toDateTxt.setText("");
				caldays.setText("");
				caldays.setVisibility(View.GONE);
				inflateSpinner();
				if (entitlementSpinner != null && entitle_String != null
						&& entitle_String.size() > 0)
					entitlementSpinner.setSelection(0);
				if (id == R.id.halfday) {
					lay_half.setVisibility(View.VISIBLE);
				} else {
					lay_half.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Builds the entitlement and half-day adapters; both put a greyed, disabled placeholder at
	 * position 0. Entitlement rows are disabled by mode: Earned Leave and Transfer Leave when half
	 * day is checked, Maternity Leave when half or full day is checked, so maternity can be chosen
	 * only in multi-day mode. Each call replaces the adapters.
	 */
	private void inflateSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, entitle_String) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				TextView txt = (TextView) View.inflate(Apply_leave.this,
						R.layout.spinner_item, null);
				txt.setText(entitle_String.get(position));

				// The drop-down colouring mirrors isEnabled below, so rows the user cannot pick
				// are shown in the hint colour.
				if (position == 0) {
					txt.setTextColor(ContextCompat.getColor(Apply_leave.this,
							R.color.light_grey_text_hint));
				} else if (entitle_String.get(position).equalsIgnoreCase(
						"Earned Leave")
						&& halfDayRadio.isChecked()) {
					txt.setTextColor(ContextCompat.getColor(Apply_leave.this,
							R.color.light_grey_text_hint));
				} else if (entitle_String.get(position).equalsIgnoreCase(
						"Transfer Leave")
						&& halfDayRadio.isChecked()) {
					txt.setTextColor(ContextCompat.getColor(Apply_leave.this,
							R.color.light_grey_text_hint));
				} else if (entitle_String.get(position).equalsIgnoreCase(
						"Maternity Leave")
						&& (halfDayRadio.isChecked() || fullDayRadio
								.isChecked())) {
					txt.setTextColor(ContextCompat.getColor(Apply_leave.this,
							R.color.light_grey_text_hint));
				} else {
					txt.setTextColor(ContextCompat.getColor(Apply_leave.this,
							R.color.light_grey_text));
				}
				return txt;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) View.inflate(Apply_leave.this,
						R.layout.spinner_item, null);
				textView.setText(entitle_String.get(position));
				// The closed spinner only tells the placeholder apart from a real selection; the
				// mode rules affect the drop-down rows alone.
				if (position == 0) {
					textView.setTextColor(ContextCompat.getColor(
							Apply_leave.this, R.color.light_grey_text_hint));
				} else {
					textView.setTextColor(ContextCompat.getColor(
							Apply_leave.this, R.color.light_grey_text));
				}
				return textView;
			}

			@Override
			public boolean isEnabled(int position) {
				if (position == 0) {
					return false;
				} else if (entitle_String.get(position).equalsIgnoreCase(
						"Earned Leave")
						&& halfDayRadio.isChecked()) {
					return false;
				} else if (entitle_String.get(position).equalsIgnoreCase(
						"Transfer Leave")
						&& halfDayRadio.isChecked()) {
					return false;
				} else if (entitle_String.get(position).equalsIgnoreCase(
						"Maternity Leave")
						&& (halfDayRadio.isChecked() || fullDayRadio
								.isChecked())) {
					return false;
				} else {
					return true;
				}
			}
		};
		entitlementSpinner.setAdapter(adapter);
		entitlementSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {
						// Position 0 is the placeholder; selecting it leaves the dates and reasons
						// as they are.
						if (position != 0) {

							// In single-date mode the from-date is the caller's fixed date, so
							// only the to-date and the day count are cleared.
							if (!is_from_tour)
								fromDateTxt.setText("");

							toDateTxt.setText("");
							caldays.setText("");
							caldays.setVisibility(View.GONE);
							// Maternity Leave needs an expected delivery date first, and its
							// to-date is derived from the from-date, so the to-date field is
							// locked.
							if (ent_String_todo.get(position).getEnt()
									.equalsIgnoreCase("Maternity Leave")) {
								expecteddeldatelay.setVisibility(View.VISIBLE);
								toDateTxt.setEnabled(false);
							} else {
								toDateTxt.setEnabled(true);
								expecteddeldatelay.setVisibility(View.GONE);
							}

							// Recomputes Advance_date and back_max_date from this entitlement's
							// advance and back-date limits; the date pickers use them as their
							// range.
							getMaxAndMinDate(ent_String_todo.get(position)
									.getEnt(),
									ent_String_todo.get(position)
											.getMax_days_advance(),
									ent_String_todo.get(position)
											.getMax_days_backdate());
							// The reason lists are reset to the placeholder at once; reasonSpinner
							// is rebound only when the reason reply arrives.
							leave_id.clear();
							leave_String.clear();
							leave_id.add("0");
							leave_String.add("SELECT REASON");

							// When offline, RETRY fetches the reasons once a network is found and
							// otherwise shows the same dialog again. CANCEL leaves the reason list
							// with only its placeholder.
							if (!ConnectionDetector
									.checkNetworkStatus(Apply_leave.this)) {
								final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
										Apply_leave.this);
								// Setting Dialog Message
								alertDialog
										.setMessage("Please check your internet connection.");
								alertDialog.setPositiveButton("RETRY",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												if (ConnectionDetector
														.checkNetworkStatus(Apply_leave.this)) {
													dialog.cancel();
													getReasonFromServer(ent_String_todo
															.get(position)
															.getEntId());
												} else {
													dialog.cancel();
													alertDialog.show();
												}
											}
										});
								alertDialog.setNegativeButton("CANCEL",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
								// Showing Alert Message
								alertDialog.show();
							} else {
								getReasonFromServer(ent_String_todo.get(
										position).getEntId());
							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		ArrayAdapter<entTodo> adapter2 = new ArrayAdapter<entTodo>(this,
				R.layout.spinner_item, half_String_todo) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				TextView txt = (TextView) View.inflate(Apply_leave.this,
						R.layout.spinner_item, null);
				// Labels join the name and the time, for example "FIRST (UP TO 2 PM)"; the
				// heading's empty time leaves a trailing space.
				txt.setText(half_String_todo.get(position).getHalfName() + " "
						+ half_String_todo.get(position).getHalfTime());

				if (position == 0) {
					txt.setTextColor(ContextCompat.getColor(Apply_leave.this,
							R.color.light_grey_text_hint));
				} else {
					txt.setTextColor(ContextCompat.getColor(Apply_leave.this,
							R.color.light_grey_text));
				}
				return txt;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) View.inflate(Apply_leave.this,
						R.layout.spinner_item, null);
				textView.setText(half_String_todo.get(position).getHalfName()
						+ " " + half_String_todo.get(position).getHalfTime());
				if (position == 0) {
					textView.setTextColor(ContextCompat.getColor(
							Apply_leave.this, R.color.light_grey_text_hint));
				} else {
					textView.setTextColor(ContextCompat.getColor(
							Apply_leave.this, R.color.light_grey_text));
				}
				return textView;
			}

			@Override
			public boolean isEnabled(int position) {
				// Only the heading row is disabled; submitData still rejects position 0 for
				// half-day leave.
				if (position == 0) {
					return false;
				} else {
					return true;
				}
			}
		};
		halfSpinner.setAdapter(adapter2);

	}

	/**
	 * Fetches the reason list for one entitlement id. The reasons branch of OnTaskComplete handles
	 * the reply and rebuilds reasonSpinner.
	 */
	private void getReasonFromServer(int entId) {

		String url = LoginActivity.BaseUrl
				+ "setting/fetchLeaveReason/format/json";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
		list.add(new BasicNameValuePair("dbname", Db_name));
		list.add(new BasicNameValuePair("entId", entId + ""));
		asyncCalls = new AsyncCalls(list, url, Apply_leave.this,
				Apply_leave.this, ResponseCodes.FETCH_REASON);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			asyncCalls.executeOnExecutor(AsyncCalls.THREAD_POOL_EXECUTOR);
		} else {
			asyncCalls.execute();
		}
	}

	/**
	 * Sets Advance_date to the server date plus max_days_advance days and back_max_date to the
	 * server date minus max_days_backdate days, both as yyyy-MM-dd, and returns them joined by a
	 * comma. With mda 30 and mdb 7 the window runs from 7 days before to 30 days after the server
	 * day. If date_from_server is null or cannot be parsed, it returns "0" and both fields keep
	 * their previous values.
	 */
	private String getMaxAndMinDate(String halfName, int max_days_advance,
			int max_days_backdate) {
		try {
			String current_date = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH).format(new Date());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);
			Calendar c = Calendar.getInstance();
			Date current = sdf.parse(date_from_server);
			c.setTime(current);
			// Calendar.add rolls over months and years. For example, 30 days past the 20th of a
			// 31-day month lands on the 19th of the next month.
			c.add(Calendar.DATE, max_days_advance);
			Advance_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
					.format(c.getTime());

			// max calendar and advance date is calculated

			Calendar c2 = Calendar.getInstance();
			Date current1 = sdf.parse(date_from_server);
			c2.setTime(current1);
			c2.add(Calendar.DATE, -max_days_backdate);
			back_max_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
					.format(c2.getTime());
			return Advance_date + "," + back_max_date;
		} catch (Exception e) {
			return "0";
		}
	}

	TextView expecteddeldate;
	LinearLayout expecteddeldatelay;

	private void setSupport() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		TextView txt = (TextView) toolbar.findViewById(R.id.txt);

		SharedPreferences prefs = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		String datename = prefs.getString("username", null);

		DataBaseHelper.setDateNameToToolbar(toolbar, datename);

		boolean istab = getResources().getBoolean(R.bool.isTablet);

		txt.setVisibility(View.VISIBLE);
		if (istab) {
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.pop_up_header_text_size));
			txt.setText("Apply Leave");
		} else {
			txt.setText("Apply Leave");
		}
		setTitle("");
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Opens a picker that starts at the device's current date, writes the chosen day into txtView
	 * as dd-MM-yyyy, and may fill the to-date and request a day count. After the dialog is shown,
	 * the allowed range is set. The minimum is back_max_date, or 77 days before the expected
	 * delivery date for a maternity pick, or the server date for the delivery-date field. The
	 * maximum is Advance_date, except that the delivery-date field and maternity picks have no
	 * upper bound.
	 */
	public void opendatepicker(final TextView txtView, final boolean checkMax,
			boolean is_maternity) {

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(Apply_leave.this,
				new DatePickerDialog.OnDateSetListener() {
					// Counts onDateSet calls for this dialog; only a call with i == 0 does any
					// work. A rejected date returns before the increment, so the next pick is
					// handled again.
					int i = 0;

					@Override
					public void onDateSet(DatePicker view, int year,
								  int monthOfYear, int dayOfMonth) {

						if (i == 0) {
							// The picker's month is zero-based: index 2 becomes 3 and is padded to
							// "03", and day 5 becomes "05". This gives yyyy-MM-dd for
							// checkValidDate and dd-MM-yyyy for display.
							monthOfYear = monthOfYear + 1;
							String m = "";
							String d = "";
							if (monthOfYear < 10) {
								m = "0" + (monthOfYear);
							} else {
								m = (monthOfYear) + "";
							}
							if (dayOfMonth < 10) {
								d = "0" + (dayOfMonth);
							} else {
								d = (dayOfMonth) + "";
							}
							String sel_date = year + "-" + m + "-" + d;
							if (checkValidDate(sel_date)) {
								String des_date = d + "-" + m + "-" + year;
								txtView.setText(des_date);
								// Single-day modes copy the same date to the to-date and lock it;
								// multi-day leaves the to-date editable.
								if (halfDayRadio.isChecked()
										|| fullDayRadio.isChecked()) {
									toDateTxt.setText(des_date);
									toDateTxt.setEnabled(false);
								} else {
									toDateTxt.setEnabled(true);
								}
								// For Maternity Leave the to-date comes from the from-date and the
								// entitlement's dpy value. dpy 90 gives from-date plus 89 days, a
								// 90-day span counting both ends, while dpy 0 gives the from-date
								// itself. A non-numeric dpy throws, and the to-date keeps what was
								// set above.
								if (entitlementSpinner
										.getSelectedItem()
										.toString()
										.equalsIgnoreCase("Maternity Leave")
										&& !fromDateTxt.getText()
												.toString()
												.equalsIgnoreCase("")) {
									try {
										SimpleDateFormat format = new SimpleDateFormat(
												"dd-MM-yyyy", Locale.ENGLISH);
										Calendar c = Calendar.getInstance();
										Date date = format.parse(des_date);
										c.setTime(date);
										int days = Integer.parseInt(ent_String_todo
												.get(entitlementSpinner
														.getSelectedItemPosition())
												.getDays_per_year());
										if (days == 0)
											c.add(Calendar.DATE, days);
										else
											c.add(Calendar.DATE, days - 1);
										String date_after_3days = new SimpleDateFormat(
												"dd-MM-yyyy", Locale.ENGLISH)
												.format(c.getTime());

										toDateTxt.setText(date_after_3days);
									} catch (Exception e) {
									}

								}
								// Once both dates are filled, the server is asked for the day
								// count. The dates are converted with convert_date_dd_MM_yyyy, the
								// entitlement id is taken at the spinner's position, and the
								// current mode is sent too. The day-count branch of OnTaskComplete
								// handles the reply.
								if (!toDateTxt.getText().toString()
										.equals("")
										&& !fromDateTxt.getText().toString()
												.equals("")
										&& ConnectionDetector
												.checkNetworkStatus(Apply_leave.this)) {
									String from_date = DataBaseHelper
											.convert_date_dd_MM_yyyy(fromDateTxt
													.getText().toString());
									String to_date = DataBaseHelper
											.convert_date_dd_MM_yyyy(toDateTxt
													.getText().toString());

									String url = LoginActivity.BaseUrl
											+ "hrms/calculateLeaveDays/format/json";
									List<NameValuePair> list = new ArrayList<NameValuePair>();
									list.add(new BasicNameValuePair("dbname",
											Db_name));
									list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
									list.add(new BasicNameValuePair("empId",
											emp_id));
									list.add(new BasicNameValuePair("entId",
											entitle_String_id
													.get(entitlementSpinner
															.getSelectedItemPosition())));
									list.add(new BasicNameValuePair("fromDate",
											from_date));
									list.add(new BasicNameValuePair("toDate",
											to_date));
									if (halfDayRadio.isChecked()) {
										list.add(new BasicNameValuePair(
												"leavetype", "HALFDAY"));
									} else if (fullDayRadio.isChecked()) {
										list.add(new BasicNameValuePair(
												"leavetype", "FULLDAY"));
									} else if (multidayRadio.isChecked()) {
										list.add(new BasicNameValuePair(
												"leavetype", "MULTIPLEDAY"));
									}
									asyncCalls = new AsyncCalls(
											list,
											url,
											Apply_leave.this,
											Apply_leave.this,
											ResponseCodes.CALCULATE_LEAVE_DAYS);
									if (android.os.Build.VERSION.SDK_INT >= 11) {
										asyncCalls
												.executeOnExecutor(AsyncCalls.THREAD_POOL_EXECUTOR);
									} else {
										asyncCalls.execute();
									}
								}
							} else {
								Toast.makeText(Apply_leave.this,
										"Wrong date selected", Toast.LENGTH_SHORT)
										.show();
								return;
							}
						}
						i++;
					}

				}, year, month, day);
		datePickerDialog.show();
		// Any parse failure below, such as a null window before the server date arrives, is caught
		// before setMinDate runs and leaves the picker with no limits.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Date date1 = null;
		Date pre = null;
		try {
			pre = format.parse(back_max_date);
			date1 = format.parse(Advance_date);
			String arr[] = Advance_date.split("-");
			String arr3[] = date_from_server.split("-");
			String year_after_event = arr[0];
			String current_date_year = arr3[0];
			// For a maternity pick the lower bound becomes 77 days before the expected delivery
			// date, replacing back_max_date. The delivery text is first converted with
			// convert_date_dd_MM_yyyy and parsed as yyyy-MM-dd.
			if (entitlementSpinner.getSelectedItem().toString()
					.equalsIgnoreCase("Maternity Leave") && is_maternity) {
				c = Calendar.getInstance();
				Date date = format.parse(DataBaseHelper
						.convert_date_dd_MM_yyyy(expecteddeldate.getText()
								.toString()));
				c.setTime(date);
				int days = -77;
				c.add(Calendar.DATE, days);
				String date_after = new SimpleDateFormat("yyyy-MM-dd",
						Locale.ENGLISH).format(c.getTime());
				Log.d("fromdateMaternity", date_after);
				pre = format.parse(date_after);

			} else if (txtView.getId() == expecteddeldate.getId()) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(format.parse(date_from_server));
				pre = format.parse(date_from_server);
			}

			datePickerDialog.getDatePicker().setMinDate(pre.getTime());

			// The delivery-date field and maternity picks get no upper bound; every other pick is
			// capped at Advance_date.
			if (txtView.getId() == expecteddeldate.getId() || is_maternity) {
				Log.d("Tex", "tex");
			} else {
				datePickerDialog.getDatePicker().setMaxDate(date1.getTime());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The date fields require an entitlement first, and for Maternity Leave an expected delivery
	 * date as well, because the picker's limits and the maternity to-date depend on them.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.expecteddeldate:
			// Changing the delivery date invalidates dates computed from it, so both date fields
			// are cleared as the picker opens.
			opendatepicker(expecteddeldate, false, false);
			fromDateTxt.setText("");
			toDateTxt.setText("");
			break;
		case R.id.seldatefrom:
			if (entitlementSpinner != null
					&& entitlementSpinner.getSelectedItemPosition() > 0) {
				if (entitlementSpinner.getSelectedItem().toString()
						.equalsIgnoreCase("Maternity Leave")
						&& expecteddeldate.getText().toString().trim()
								.equalsIgnoreCase("")) {
					DataBaseHelper.open_alert_dialog(
							Apply_leave.this,
							"",
							"Please select expected delivery date");
				} else {
					boolean is_maternity = entitlementSpinner.getSelectedItem()
							.toString().equalsIgnoreCase("Maternity Leave");
					opendatepicker(fromDateTxt, false, is_maternity);
				}
			} else
				DataBaseHelper.open_alert_dialog(Apply_leave.this, "",
						"Please select entitlement");
			break;
		case R.id.seldateto:

			if (entitlementSpinner != null
					&& entitlementSpinner.getSelectedItemPosition() > 0) {
				if (entitlementSpinner.getSelectedItem().toString()
						.equalsIgnoreCase("Maternity Leave")
						&& expecteddeldate.getText().toString().trim()
								.equalsIgnoreCase("")) {
					DataBaseHelper.open_alert_dialog(
							Apply_leave.this,
							"",
							"Please select expected delivery date");
				} else {
					boolean is_maternity = entitlementSpinner.getSelectedItem()
							.toString().equalsIgnoreCase("Maternity Leave");
					if (halfDayRadio.isChecked())
						opendatepicker(toDateTxt, false, is_maternity);
					else
						opendatepicker(toDateTxt, true, is_maternity);
				}
			} else
				DataBaseHelper.open_alert_dialog(Apply_leave.this, "",
						"Please select entitlement");
			break;
		case R.id.sendbtn:
			submitData();
			break;
		case R.id.viewholidays:
			// Opens the holiday list as a separate screen; this screen stays underneath with its
			// state unchanged.
			startActivity(new Intent(Apply_leave.this, HolidayList.class));
			break;
		}
	}

	/**
	 * Validates in a fixed order and stops at the first failure with an alert. The order is:
	 * from-date, to-date (skipped in single-date mode), an entitlement, remarks, the delivery date
	 * for Maternity Leave, from not after to, a network, then the mode rules. The request is sent
	 * only when all of them pass.
	 */
	private void submitData() {
		if (fromDateTxt.getText().toString().trim().equalsIgnoreCase("")) {
			DataBaseHelper.open_alert_dialog(Apply_leave.this, "Alert",
					"Please Enter From Date");
			return;
		}
		if (!is_from_tour
				&& toDateTxt.getText().toString().trim().equalsIgnoreCase("")) {
			DataBaseHelper.open_alert_dialog(Apply_leave.this, "Alert",
					"Please Enter To Date");
			return;
		}
		if (entitlementSpinner != null
				&& entitlementSpinner.getSelectedItemPosition() != 0) {
			// Remarks are always required. A reason pick is optional, since position 0 with
			// remarks passes; when both are missing, the message asks for a reason.
			if (reasonSpinner.getSelectedItemPosition() == 0
					&& reason_box.getText().toString()
							.equalsIgnoreCase("")) {
				DataBaseHelper.open_alert_dialog(Apply_leave.this, "Alert",
						"Please Select Reason");
				return;
			} else if (reason_box.getText().toString().equalsIgnoreCase("")) {
				DataBaseHelper.open_alert_dialog(Apply_leave.this, "Alert",
						"Please Enter Remarks");
				return;
			} else if (entitlementSpinner.getSelectedItem().toString()
					.equalsIgnoreCase("Maternity Leave")
					&& expecteddeldate.getText().toString().trim()
							.equalsIgnoreCase("")) {
				DataBaseHelper.open_alert_dialog(Apply_leave.this, "",
						"Please select expected delivery date");
				return;
			}
			// Dates are converted from the displayed form with convert_date_dd_MM_yyyy and then
			// parsed as yyyy-MM-dd below. A ParseException ends the method without any alert.
			String from_date = DataBaseHelper
					.convert_date_dd_MM_yyyy(fromDateTxt.getText().toString());
			String to_date = "";
			if (is_from_tour) {
				to_date = from_date;
			} else {
				to_date = DataBaseHelper
						.convert_date_dd_MM_yyyy(toDateTxt.getText().toString());
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);
			try {
				Date date1 = sdf.parse(from_date);
				Date date2 = sdf.parse(to_date);
				if (date1.after(date2)) {
					DataBaseHelper.open_alert_dialog(Apply_leave.this,
							"Alert", "Invalid Date Selected");
					return;
				} else {
					if (ConnectionDetector.checkNetworkStatus(Apply_leave.this)) {
						String url = "";
						url = LoginActivity.BaseUrl
								+ "hrms/applyLeave/format/json";
						String to_date_new = "";
						if (is_from_tour)
							to_date_new = from_date;
						else
							to_date_new = to_date;
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("dbname", Db_name));
						list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
						list.add(new BasicNameValuePair("empId", emp_id));
						list.add(new BasicNameValuePair("fromDate", from_date));
						list.add(new BasicNameValuePair("toDate", to_date_new));
						list.add(new BasicNameValuePair("entId",
								entitle_String_id.get(entitlementSpinner
										.getSelectedItemPosition())));
						list.add(new BasicNameValuePair("entName",
								entitlementSpinner.getSelectedItem().toString()));
						list.add(new BasicNameValuePair("reason", reason_box
								.getText().toString()));
						list.add(new BasicNameValuePair("addedby", emp_id));
						list.add(new BasicNameValuePair("is_hr_admin", "0"));
						// An empty delivery date is sent as "0"; otherwise it is converted with
						// convert_date_yyyy_MM_dd.
						if (expecteddeldate.getText().toString().trim()
								.equalsIgnoreCase(""))
							list.add(new BasicNameValuePair(
									"expected_delivery_date", "0"));
						else
							list.add(new BasicNameValuePair(
									"expected_delivery_date",
									DataBaseHelper
											.convert_date_yyyy_MM_dd(expecteddeldate
													.getText().toString()
													.trim())));
						// The placeholder reason sends reasonId "0" and an empty reasonText;
						// otherwise the id is taken from leave_id at the spinner's position.
						if (reasonSpinner.getSelectedItemPosition() == 0) {
							list.add(new BasicNameValuePair("reasonId", "0"));
							list.add(new BasicNameValuePair("reasonText", ""));
						} else {
							list.add(new BasicNameValuePair("reasonId",
									leave_id.get(reasonSpinner
											.getSelectedItemPosition())));
							list.add(new BasicNameValuePair("reasonText",
									reasonSpinner.getSelectedItem().toString()));
						}
						// Mode rules: half day needs a chosen half and equal dates, full day needs
						// equal dates, and multi-day needs different dates. In single-date mode
						// intialize checks full day, so the full-day branch runs there; the last
						// branch is reached only when no radio is checked.
						if (halfDayRadio.isChecked()) {
							if (halfSpinner.getSelectedItemPosition() == 0) {
								DataBaseHelper.open_alert_dialog(
										Apply_leave.this, "Alert",
										"Please Select Half");
								return;
							}
							boolean isDateEquals = isDateEqual(from_date,
									to_date);
							if (isDateEquals) {
								list.add(new BasicNameValuePair("leaveType",
										"HALFDAY"));
								list.add(new BasicNameValuePair("half",
										half_String_todo.get(
												halfSpinner
														.getSelectedItemPosition())
												.getHalfName()));
							} else {
								DataBaseHelper.open_alert_dialog(
										Apply_leave.this, "Alert",
										"Invalid Date Selected");
								return;
							}
						} else if (fullDayRadio.isChecked()) {
							boolean isDateEquals = isDateEqual(from_date,
									to_date);
							if (isDateEquals) {
								list.add(new BasicNameValuePair("leaveType",
										"FULLDAY"));
								list.add(new BasicNameValuePair("half", ""));
							} else {
								DataBaseHelper
										.open_alert_dialog(
												Apply_leave.this,
												"Alert",
												"From date and To date must be same for full day leave.");
								return;
							}
						} else if (multidayRadio.isChecked()) {
							boolean isDateEquals = isDateEqual(from_date,
									to_date);
							if (!isDateEquals) {
								list.add(new BasicNameValuePair("leaveType",
										"MULTIPLE"));
								list.add(new BasicNameValuePair("half", ""));
							} else {
								DataBaseHelper
										.open_alert_dialog(
												Apply_leave.this,
												"Alert",
												"From date and To date must be different for multiday leave.");
								return;
							}
						} else if (is_from_tour) {
							list.add(new BasicNameValuePair("leaveType",
									"FULLDAY"));
							list.add(new BasicNameValuePair("half", ""));
						}

						// The apply-result branch of OnTaskComplete handles the reply and, on
						// success, writes the local rows.
						asyncCalls = new AsyncCalls(list, url, Apply_leave.this,
                                Apply_leave.this, ResponseCodes.FETCH_LEAVE_APPLY);
						if (android.os.Build.VERSION.SDK_INT >= 11) {
							asyncCalls
									.executeOnExecutor(AsyncCalls.THREAD_POOL_EXECUTOR);
						} else {
							asyncCalls.execute();
						}
					} else {
						DataBaseHelper
								.open_alert_dialog(
										Apply_leave.this,
										"",
										"Please connect your internet to continue to apply leave.");
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			DataBaseHelper.open_alert_dialog(Apply_leave.this, "Alert",
					"Please Select Entitlement");
			return;
		}

	}

	private boolean isSunday(String date) {
		if (apply_leave_on_sunday)
			return false;
		if (date != null && !date.equalsIgnoreCase("")) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Integer.parseInt(date.split("-")[2]),
					Integer.parseInt(date.split("-")[1]) - 1,
					Integer.parseInt(date.split("-")[0]));
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				Log.d("checkDate Iner", date);
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses both strings with dd-MM-yyyy and compares the resulting instants; any parse failure
	 * returns false.
	 */
	private boolean isDateEqual(String fromdate, String todate) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy",
				Locale.ENGLISH);
		Date d1;
		try {
			d1 = sdf1.parse(fromdate);
			Date d2 = sdf1.parse(todate);
			if (d1.equals(d2)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Called with each request's result string and the code that was given to AsyncCalls; each
	 * branch parses its own reply shape. For entitlements, a 200 responseCode passes data to
	 * parseData and rebuilds the adapters, and other codes or errors open the retry dialog from
	 * error().
	 */
	@Override
	public void OnTaskComplete(String result, int requestCode) {
		if (requestCode == 15) {
			// leave entitlements
			try {
				JSONObject jsonobj1 = new JSONObject(result);
				// responseCode is read as a string and then parsed, so a non-numeric code throws
				// and takes the catch path.
				if (Integer.parseInt(jsonobj1.getString("responseCode")) == 200) {
					JSONArray data = jsonobj1.getJSONArray("data");
					parseData(data);
					inflateSpinner();
				} else {
					error(jsonobj1.getString("message"));
				}
			} catch (Exception e) {
				error("Something went wrong please try again.");
			}
		} else if (requestCode == 18) {
			// leave application result
			try {
				Log.d("resApplyLeave", result);
				JSONObject jobj = new JSONObject(result);
				if (jobj.getString("responseCode").equalsIgnoreCase("200")) {
					JSONObject data = jobj.getJSONObject("data");
					String leave_async_id = data.getString("leaveId");
					// Single-date mode always stores FDL. Otherwise the status code follows the
					// checked radio (HDL, FDL or MDL); with none checked, nothing is stored and no
					// dialog appears.
					if (is_from_tour) {
						insertintotdatabase(
								"FDL",
								DataBaseHelper
										.convert_date_dd_MM_yyyy(fromDateTxt
												.getText().toString()),
								leave_async_id, jobj.getString("message"));
					} else {
						if (halfDayRadio.isChecked())
							insertintotdatabase(
									"HDL",
									DataBaseHelper
											.convert_date_dd_MM_yyyy(fromDateTxt
													.getText().toString()),
									leave_async_id, jobj.getString("message"));
						else if (fullDayRadio.isChecked()) {
							insertintotdatabase(
									"FDL",
									DataBaseHelper
											.convert_date_dd_MM_yyyy(fromDateTxt
													.getText().toString()),
									leave_async_id, jobj.getString("message"));
						} else if (multidayRadio.isChecked()) {
							insertintotdatabase(
									"MDL",
									DataBaseHelper
											.convert_date_dd_MM_yyyy(fromDateTxt
													.getText().toString()),
									leave_async_id, jobj.getString("message"));
						}
					}
				} else {
					DataBaseHelper.open_alert_dialog(Apply_leave.this, "Alert",
							jobj.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				DataBaseHelper.open_alert_dialog(Apply_leave.this, "",
						"Something went wrong,Please try again");
			}
		} else if (requestCode == 26) {
			// leave reasons
			try {
				// The placeholder is restored first so position 0 stays reserved. The spinner is
				// rebuilt after the try, so even a bad reply leaves a list holding just the
				// placeholder.
				leave_id.clear();
				leave_String.clear();
				leave_id.add("0");
				leave_String.add("SELECT REASON");
				JSONObject obj = new JSONObject(result);
				// numResults is compared as text; "0" skips reading the results array.
				if (!obj.getString("numResults").equalsIgnoreCase("0")) {
					JSONArray results = obj.getJSONArray("results");
					for (int i = 0; i < results.length(); i++) {
						JSONObject obj1 = results.getJSONObject(i);
						leave_id.add(obj1.getString("id"));
						leave_String.add(obj1.getString("leave_reason"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			inflateReasonspinner();
		} else if (requestCode == 21) {
			// server date
			try {
				JSONObject obj = new JSONObject(result);
				// The datetime is cut at the first space and its date part is converted with
				// convert_date_dd_MM_yyyy_hy. Any other status, or a parse error, falls back to
				// the device's date as yyyy-MM-dd.
				if (obj.getString("status").equalsIgnoreCase("Success"))
					date_from_server = DataBaseHelper
							.convert_date_dd_MM_yyyy_hy(obj
									.getString("datetime").split(" ")[0]);
				else
					date_from_server = new SimpleDateFormat("yyyy-MM-dd",
							Locale.ENGLISH).format(new Date());
			} catch (Exception e) {
				date_from_server = new SimpleDateFormat("yyyy-MM-dd",
						Locale.ENGLISH).format(new Date());
			}
		} else if (requestCode == 22) {
			// calculated leave days
			try {
				JSONObject jobj = new JSONObject(result);
				// A 200 shows the server's message text as the day count. Anything else shows a
				// dialog whose OK clears the from-date, so the pick must be made again.
				if (Integer.parseInt(jobj.getString("responseCode")) == 200) {
					caldays.setVisibility(View.VISIBLE);
					caldays.setText("" + jobj.getString("message"));
				} else {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							Apply_leave.this);
					// Setting Dialog Title
					alertDialog.setTitle("");
					// Setting Dialog Message
					alertDialog.setMessage("Something went wrong, please try again");

					alertDialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.cancel();
									fromDateTxt.setText("");
								}
							});

					// Showing Alert Message
					alertDialog.show();
				}

			} catch (Exception e) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Apply_leave.this);
				// Setting Dialog Title
				alertDialog.setTitle("");
				// Setting Dialog Message
				alertDialog.setMessage("Something went wrong, please try again");

				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						fromDateTxt.setText("");
					}
				});
				// Showing Alert Message
				alertDialog.show();
			}

		}
	}

	/**
	 * Binds leave_String to reasonSpinner with the placeholder greyed and disabled; each rebind
	 * gives the spinner a fresh adapter built on the current list.
	 */
	private void inflateReasonspinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, leave_String) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				TextView txt = (TextView) View.inflate(Apply_leave.this,
						R.layout.spinner_item, null);
				txt.setText(leave_String.get(position));

				if (position == 0) {
					txt.setTextColor(ContextCompat.getColor(Apply_leave.this,
							R.color.light_grey_text_hint));
				} else {
					txt.setTextColor(ContextCompat.getColor(Apply_leave.this,
							R.color.light_grey_text));
				}
				return txt;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) View.inflate(Apply_leave.this,
						R.layout.spinner_item, null);
				textView.setText(leave_String.get(position));
				if (position == 0) {
					textView.setTextColor(ContextCompat.getColor(
							Apply_leave.this, R.color.light_grey_text_hint));
				} else {
					textView.setTextColor(ContextCompat.getColor(
							Apply_leave.this, R.color.light_grey_text));
				}
				return textView;
			}

			@Override
			public boolean isEnabled(int position) {
				if (position == 0) {
					return false;
				}
				return true;
			}
		};
		reasonSpinner.setAdapter(adapter);
	}

	/**
	 * Shows a non-cancellable dialog with the given message. TRY AGAIN repeats both startup
	 * requests, the server date and the entitlements, each only when a network is found.
	 */
	private void error(String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				Apply_leave.this);
		alertDialog.setCancelable(false);
		// Setting Dialog Message
		alertDialog.setMessage(msg);

		alertDialog.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// Showing Alert Message
		alertDialog.show();
		alertDialog.setPositiveButton("TRY AGAIN",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if (ConnectionDetector
								.checkNetworkStatus(Apply_leave.this)) {
							String url = LoginActivity.BaseUrl
									+ "setting/dateonserver/format/json";
							List<NameValuePair> list = new ArrayList<NameValuePair>();
							list.add(new BasicNameValuePair("dbname", Db_name));
							list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
							asyncCalls = new AsyncCalls(list, url,
									Apply_leave.this, Apply_leave.this,
									ResponseCodes.FETCH_DATE_ON_SERVER);
							if (android.os.Build.VERSION.SDK_INT >= 11) {
								asyncCalls
										.executeOnExecutor(AsyncCalls.THREAD_POOL_EXECUTOR);
							} else {
								asyncCalls.execute();
							}
						}

						if (ConnectionDetector
								.checkNetworkStatus(Apply_leave.this)) {
							String url = LoginActivity.BaseUrl
									+ "hrms/fetchEmployeeLeaveEntitlements/format/json";
							List<NameValuePair> list = new ArrayList<NameValuePair>();
							list.add(new BasicNameValuePair("dbname", Db_name));
							list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
							list.add(new BasicNameValuePair("empId", emp_id));
							asyncCalls = new AsyncCalls(list, url,
									Apply_leave.this, Apply_leave.this,
									ResponseCodes.FETCH_ENTITELMENT);
							if (android.os.Build.VERSION.SDK_INT >= 11) {
								asyncCalls
										.executeOnExecutor(AsyncCalls.THREAD_POOL_EXECUTOR);
							} else {
								asyncCalls.execute();
							}
						}

					}
				});

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * Each array element is a JSON object whose keys are entitlement names and whose values are
	 * JSON texts holding entId, mda, mdb and dpy. Each accepted key adds one row to
	 * ent_String_todo, entitle_String_id and entitle_String after the placeholder. A failure stops
	 * the remaining keys of that element, but later elements are still read, and a row is added
	 * only after all its fields have parsed.
	 */
	private void parseData(JSONArray result) {
		entitle_String.add("SELECT ENTITLEMENT");
		entitle_String_id.add("0");
		// Placeholder row: entId 0, 30-day advance and back-date limits, and dpy "30".
		// onItemSelected never reads these values because it skips position 0.
		int entId = Integer.parseInt("0");
		int max_days_advance = Integer.parseInt("30");
		int max_days_backdate = Integer.parseInt("30");
		entTodo et3 = new entTodo("0", entId, max_days_advance,
				max_days_backdate, "30");
		ent_String_todo.add(et3);
		for (int i = 0; i < result.length(); i++) {
			try {
				JSONObject obj = result.getJSONObject(i);
				Iterator<?> iterator = obj.keys();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					String val = obj.getString(key);
					JSONObject obj1 = new JSONObject(val);
					// With gender male, Maternity Leave is skipped, and with female, Paternity
					// Leave is skipped; any other or empty gender keeps every key.
					if (!gender.equalsIgnoreCase("")
							&& (gender.equalsIgnoreCase("male") || gender
									.equalsIgnoreCase("female"))) {
						if ((gender.equalsIgnoreCase("male") && key
								.equalsIgnoreCase("Maternity Leave"))
								|| ((gender.equalsIgnoreCase("female") && key
										.equalsIgnoreCase("Paternity Leave")))) {
						} else {
							int entId3 = Integer.parseInt(obj1
									.getString("entId"));
							int max_days_advance3 = Integer.parseInt(obj1
									.getString("mda"));
							int max_days_backdate3 = Integer.parseInt(obj1
									.getString("mdb"));
							String days_per_year3 = obj1.getString("dpy");
							entTodo et31 = new entTodo(key, entId3,
									max_days_advance3, max_days_backdate3,
									days_per_year3);
							ent_String_todo.add(et31);
							entitle_String_id.add(obj1.getString("entId"));
							entitle_String.add(key);
						}
					} else {
						int entId3 = Integer.parseInt(obj1.getString("entId"));
						int max_days_advance3 = Integer.parseInt(obj1
								.getString("mda"));
						int max_days_backdate3 = Integer.parseInt(obj1
								.getString("mdb"));
						String days_per_year3 = obj1.getString("dpy");
						entTodo et31 = new entTodo(key, entId3,
								max_days_advance3, max_days_backdate3,
								days_per_year3);
						ent_String_todo.add(et31);
						entitle_String_id.add(obj1.getString("entId"));
						entitle_String.add(key);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies an accepted leave into login_today_status, one row per day, keyed by TimeStamp
	 * "<yyyy-MM-dd> 12:00:00". MDL writes the from-date row and then one row for each later day up
	 * to the to-date. Other types write a single row for date, adding leave_half for HDL. It then
	 * shows the server message, and OK returns the result and finishes.
	 */
	private void insertintotdatabase(String leave_type, String date,
			String id_from_server, String msg) {
		String updtext = "";
		DataBaseHelper db = new DataBaseHelper(this);
		SQLiteDatabase database = null;
		if (leave_type.equalsIgnoreCase("MDL")) {
			String lct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.ENGLISH).format(new Date());

			updtext = DataBaseHelper.convert_date_dd_MM_yyyy(fromDateTxt
					.getText().toString()) + " 12:00:00";
			ContentValues vals = new ContentValues();
			vals.put("date", date);
			vals.put("reason", reason_box.getText().toString());
			vals.put("is_approved", "0");
			vals.put("status_login", leave_type);
			vals.put("from_date", DataBaseHelper
					.convert_date_dd_MM_yyyy(fromDateTxt.getText().toString()));
			vals.put("to_date", DataBaseHelper
					.convert_date_dd_MM_yyyy(toDateTxt.getText().toString()));
			vals.put("is_start_working", "0");
			vals.put("TimeStampdoitnow", lct);
			vals.put("TimeStamp", DataBaseHelper
					.convert_date_dd_MM_yyyy(fromDateTxt.getText().toString())
					+ " 12:00:00");
			vals.put("is_login", "1");
			vals.put("leave_status", "Pending");
			if (reasonSpinner.getSelectedItemPosition() == 0) {
				vals.put("leave_reason_text", "");
			} else {
				vals.put("leave_reason_text", reasonSpinner.getSelectedItem()
						.toString());
				vals.put("leave_reason_id",
						leave_id.get(reasonSpinner.getSelectedItemPosition()));
			}
			vals.put("entitlement", entitlementSpinner.getSelectedItem()
					.toString());
			vals.put("entitlement_id", entitle_String_id
					.get(entitlementSpinner.getSelectedItemPosition()));
			vals.put("id_from_server", id_from_server);
			database = db.getWritableDatabase();
			// Update comes first and insert runs only when zero rows changed, so applying again
			// for a day that already has a row overwrites that row instead of adding a second one.
			int row = database.update("login_today_status", vals, "TimeStamp=?",
					new String[] { updtext });
			database.close();
			if (row == 0) {
				database = db.getWritableDatabase();
				database.insert("login_today_status", null, vals);
				database.close();
			}
			// one row for every further day up to the to-date
			SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			Date f_date = null;
			Date t_date = null;
			long difftime = 0;
			String updateStatusTime = DataBaseHelper
					.convert_date_dd_MM_yyyy(fromDateTxt.getText().toString())
					+ " 12:00:00";
			String updateStatusTime_todate = DataBaseHelper
					.convert_date_dd_MM_yyyy(toDateTxt.getText().toString())
					+ " 12:00:00";
			try {
				f_date = dfm.parse(updateStatusTime);
				t_date = dfm.parse(updateStatusTime_todate);
				// Whole days between from and to: a to-date three days after the from-date gives
				// 259,200,000 ms, which divides down to 3. The loop then adds three more rows,
				// four in all. The parse reads only the yyyy-MM-dd prefix and ignores the time
				// suffix.
				difftime = t_date.getTime() - f_date.getTime();
				long sec = difftime / 1000;
				long min = sec / 60;
				long hrs = min / 60;
				long days = hrs / 24;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.ENGLISH);
				Date currentDate = sdf.parse(updateStatusTime);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(currentDate);
				for (int i = 0; i < (int) days; i++) {
					calendar.add(Calendar.DAY_OF_YEAR, 1);
					String date1 = sdf.format(calendar.getTime());
					vals.clear();
					vals.put("date", date1);
					vals.put("reason", reason_box.getText().toString());
					vals.put("is_approved", "0");
					vals.put("status_login", leave_type);
					vals.put(
							"from_date",
							DataBaseHelper
									.convert_date_dd_MM_yyyy(fromDateTxt
											.getText().toString()));
					vals.put(
							"to_date",
							DataBaseHelper.convert_date_dd_MM_yyyy(toDateTxt
									.getText().toString()));

					vals.put("is_start_working", "0");
					vals.put("TimeStamp", date1 + " 12:00:00");
					vals.put("is_login", "1");
					vals.put("TimeStampdoitnow", lct);
					vals.put(
							"entitlement",
							entitlementSpinner.getSelectedItem().toString());
					vals.put(
							"entitlement_id",
							entitle_String_id
									.get(entitlementSpinner
											.getSelectedItemPosition()));
					vals.put("id_from_server", id_from_server);
					vals.put("leave_status", "Pending");
					updtext = date1 + " 12:00:00";
					database = db.getWritableDatabase();
					int row1 = database.update("login_today_status", vals,
							"TimeStamp=?", new String[] { updtext });
					database.close();
					if (row1 == 0) {
						database = db.getWritableDatabase();
						database.insert("login_today_status", null, vals);
						database.close();
					}
					// Resets the calendar to the day just written before the next one-day step.
					calendar.setTime(sdf.parse(date1));
				}

				String msg1 = "Leave applied";
				Toast.makeText(Apply_leave.this, msg1, Toast.LENGTH_LONG).show();
				SharedPreferences prefs = getSharedPreferences("MyPrefs",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Only the multi-day path shows the "Leave applied" toast and sets the Working
				// preference to Leave.
				editor.putString("Working", "Leave");
				editor.commit();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			String lct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.ENGLISH).format(new Date());
			ContentValues vals = new ContentValues();
			vals.put("date", date);
			vals.put("reason", reason_box.getText().toString());
			vals.put("is_approved", "0");
			vals.put("status_login", leave_type);
			vals.put("from_date", date);
			vals.put("to_date", date);
			vals.put("TimeStampdoitnow", lct);
			vals.put("TimeStamp", date + " 12:00:00");
			vals.put("is_start_working", "0");
			vals.put("is_login", "1");
			vals.put("leave_status", "Pending");
			if (reasonSpinner.getSelectedItemPosition() == 0) {
				vals.put("leave_reason_text", "");
			} else {
				vals.put("leave_reason_text", reasonSpinner.getSelectedItem()
						.toString());
				vals.put("leave_reason_id",
						leave_id.get(reasonSpinner.getSelectedItemPosition()));
			}
			vals.put("leave_reason_id",
					leave_id.get(reasonSpinner.getSelectedItemPosition()));
			vals.put("id_from_server", id_from_server);
			vals.put("entitlement", entitlementSpinner.getSelectedItem()
					.toString());
			vals.put("entitlement_id", entitle_String_id
					.get(entitlementSpinner.getSelectedItemPosition()));
			updtext = date + " 12:00:00";
			if (leave_type.equalsIgnoreCase("HDL")) {

				String lv = half_String_todo.get(
						halfSpinner.getSelectedItemPosition()).getHalfName();
				vals.put("leave_half", lv);
			}
			database = db.getWritableDatabase();
			int row = database.update("login_today_status", vals, "TimeStamp=?",
					new String[] { updtext });
			database.close();
			if (row == 0) {
				database = db.getWritableDatabase();
				database.insert("login_today_status", null, vals);
				database.close();
			}
		}
		database.close();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				Apply_leave.this);
		// Setting Dialog Message
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

						// In the dialog-styled launch the result is RESULT_OK with index and the
						// original date; otherwise it is result code 1 with index only.
						Intent i = new Intent();
						i.putExtra("index", index);
						if (is_datafrom_tour) {
							i.putExtra("date", Apply_leave.this.date);
							setResult(RESULT_OK, i);
						} else
							setResult(1, i);
						finish();

					}
				});
		alertDialog.show();
		// The fields are cleared right after the dialog is shown, while it is still open.
		setFields();
	}

	/**
	 * Holds two kinds of rows. The two-string constructor makes half-day rows (halfName,
	 * halfTime). The five-argument one makes entitlement rows (name, id, advance and back-date
	 * limits, days per year as text). Fields the other kind does not set stay null or 0.
	 */
	class entTodo {
		String ent;
		int entId;
		int max_days_advance;

		public String getHalfName() {
			return halfName;
		}

		public String getHalfTime() {
			return halfTime;
		}

		String days_per_year;
		String halfName;
		String halfTime;
		int max_days_backdate;

		public String getDays_per_year() {
			return days_per_year;
		}

		public String getEnt() {
			return ent;
		}

		public int getEntId() {
			return entId;
		}

		public int getMax_days_advance() {
			return max_days_advance;
		}

		public int getMax_days_backdate() {
			return max_days_backdate;
		}

		public entTodo(String name, String time) {
			this.halfName = name;
			this.halfTime = time;
		}

		public entTodo(String ent, int entId, int max_days_advance,
				int max_days_backdate, String days_per_year) {
			this.ent = ent;
			this.entId = entId;
			this.max_days_advance = max_days_advance;
			this.max_days_backdate = max_days_backdate;
			this.days_per_year = days_per_year;
		}

	}

	/**
	 * Clears only the dates and the remarks; the spinners and the delivery date keep their values.
	 */
	private void setFields() {
		fromDateTxt.setText("");
		toDateTxt.setText("");
		reason_box.setText("");
	}

	/**
	 * Only on API 21 does this check the picked yyyy-MM-dd date against back_max_date and
	 * Advance_date, inclusive at both ends. On every other level it returns true and the range
	 * relies on the picker's min and max. On API 21 a window that is still missing returns false,
	 * so every pick is rejected as "Wrong date selected".
	 */
	private boolean checkValidDate(String sel_date) {
		if (android.os.Build.VERSION.SDK_INT == 21) {
			Date d = null;
			Date pre = null;
			Date date1 = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);
			try {
				pre = sdf.parse(back_max_date);

				date1 = sdf.parse(Advance_date);
				d = sdf.parse(sel_date);

				if (d.before(pre) || d.after(date1))
					return false;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Cancels the request referenced by asyncCalls, with interruption, and calls its cancelTask
	 * before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		if (asyncCalls != null) {
			asyncCalls.cancel(true);
			asyncCalls.cancelTask();
		}
		super.onDestroy();
	}
}
