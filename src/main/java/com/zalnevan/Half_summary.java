/*
 * Shows one half of a month (days 1–15 or day 16 onward) as an expense calendar grid, opens a
 * day's expenses, and submits that half for approval. The arguments give month, half and year.
 * onCreateView builds the grid and reads whether the half is already submitted. onResume fills the
 * grid with holiday, leave and expense dates from the local SQLite database and writes the totals.
 * Tapping a day inside the half checks attendance, the date and the unlock-reason state, then
 * opens the expense screen or a reason/leave dialog. Submit may first send the user to screens for
 * unclaimed working days or pending leave, and only then asks for confirmation, writes the
 * expense_submit and change_log rows and restarts the drawer activity.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.TalviNex.Apply_leave;
import com.adapter.AsyncCalls;
import com.adapter.ExpenseDrawer;
import com.zenlavex.Cal_adapter;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The fragment is the click listener for its own submit button, handled in onClick below.
 */
public class Half_summary extends Fragment implements View.OnClickListener {

	/**
	 * Created in onCreateView and refilled by getSummaryData, which onResume calls, so it already
	 * exists by the time the fragment resumes.
	 */
	public calAdapter adapter;

	private Bundle bundle;
	/**
	 * 1 selects days 1–15 and 2 selects days 16 onward. Every query and the grid shading branch on
	 * it, and any other value leaves the WHERE clauses as empty strings.
	 */
	private int half;
	/**
	 * Zero-based like Calendar.MONTH; every SQL string and date key adds 1 to it.
	 */
	private int month_cal;
	SharedPreferences sharedpreferences;
	GridView gridview, gridview2;
	HorizontalScrollView scrollView;
	Calendar month;
	TextView total_ex_gen, total_ex_claimed, total_work_days;
	String emp_id, dbname;
	private int year;
	Button submit;
	int count = 1;
	/**
	 * 0/1 flags filled by getSubmitedDataForHalf. When set, the submit button is hidden and the
	 * unlock-reason checks in the day click are skipped.
	 */
	int is_data_submitted = 0, is_data_approved = 0;
	/**
	 * Sunday-first weekday labels for the header grid gridview2, matching calAdapter's
	 * Sunday-first layout.
	 */
	ArrayList<String> days_week = new ArrayList<String>();
	/**
	 * The same seven labels, rotated so that each list starts on the weekday in its name.
	 */
	ArrayList<String> days_weekmon = new ArrayList<String>();
	ArrayList<String> days_weektue = new ArrayList<String>();
	ArrayList<String> days_weekwed = new ArrayList<String>();
	ArrayList<String> days_weekthu = new ArrayList<String>();
	ArrayList<String> days_weekfri = new ArrayList<String>();
	ArrayList<String> days_weeksat = new ArrayList<String>();

	TextView tavalue, davalue, claimedDavalue, claimedTavalue, note;
	/**
	 * Labelled totals built by getExAndWorkDays and reused as the text of the submit confirmation
	 * dialog.
	 */
	String strTcount, strDcount, strCcount;
	/**
	 * Dates that have expense rows, appended by getSummaryData and handed to the adapter to show
	 * the expense icon.
	 */
	ArrayList<String> tourToDos_date = new ArrayList<String>();
	/**
	 * Holiday date mapped to holiday title, rebuilt on each getSummaryData call.
	 */
	HashMap<String, String> hashMap;

	AsyncCalls asyncCalls;

	/**
	 * Read from the "blank_days" preference. When false, submitting skips both the blank-day check
	 * and the pending-leave check.
	 */
	boolean is_blank_days = true;

	/**
	 * Preference value, defaulting to "SUNDAY", passed to Utils.isWeekOff and getMonthString so
	 * that week-off days are not reported as blank.
	 */
	String week_off;

	/**
	 * Read from the "claim_reason" preference. When false, tapping a day skips the unlock-reason
	 * flow and goes straight to the expense screen.
	 */
	boolean claim_reason = true;

	final String blockCharacterSet = "~#^|$%&*!'";

	// Rejects input that is contained in blockCharacterSet
	InputFilter fil = (source, start, end, dest, dstart, dend) -> {
		// Drops the typed text when the whole source string occurs inside blockCharacterSet, so a
		// single keystroke of any listed character is removed.
		if (source != null && blockCharacterSet.contains("" + source)) {
			return "";
		}
		// Returning null tells the InputFilter contract to keep the input unchanged.
		return null;
	};

	/**
	 * Re-reads the arguments and preferences on every resume, so the grid and totals reload after
	 * the user returns from the expense, leave or reason screens.
	 */
	@Override
	public void onResume() {

		super.onResume();
		bundle = new Bundle();
		bundle = this.getArguments();
		month_cal = bundle.getInt("month");

		half = bundle.getInt("half");
		year = bundle.getInt("year");
		sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		dbname = sharedpreferences.getString("dbname", "");
		emp_id = sharedpreferences.getString("empID", "");
		week_off = sharedpreferences.getString("week_off", "SUNDAY");
		// The host activity must be an ExpenseDrawer; otherwise this cast throws
		// ClassCastException.
		TextView title = (TextView) ((ExpenseDrawer) getActivity()).toolbar
				.findViewById(R.id.txtdate);
		title.setText(bundle.getString("half_str") + ","
				+ bundle.getString("month_str") + " " + bundle.getInt("year"));
		// Tablets get a larger title size taken from a dimension resource.
		if (getResources().getBoolean(R.bool.isTablet))
			title.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));

		Log.d("checkMonth", "month_str summary " + bundle.getString("month_str"));
		// Both flags are refreshed here, before the loaders run, so a preference change takes
		// effect on the next resume.
		is_blank_days = sharedpreferences.getBoolean("blank_days", true);
		claim_reason = sharedpreferences.getBoolean("claim_reason", true);
		Log.d("is_blank_days", is_blank_days + "");
		// getSummaryData uses the adapter created in onCreateView, and getExAndWorkDays fills the
		// total TextViews from that same view.
		getSummaryData();
		getExAndWorkDays();
	}

	/**
	 * getArguments must not be null here, or reading month/half/year throws NullPointerException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		bundle = new Bundle();
		bundle = this.getArguments();
		month_cal = bundle.getInt("month");
		half = bundle.getInt("half");
		year = bundle.getInt("year");

		// Each list is cleared before it is filled, so a repeated onCreate does not duplicate the
		// labels.
		days_week.clear();
		days_week.add("SUN");
		days_week.add("MON");
		days_week.add("TUE");
		days_week.add("WED");
		days_week.add("THU");
		days_week.add("FRI");
		days_week.add("SAT");

		days_weekmon.clear();
		days_weekmon.add("MON");
		days_weekmon.add("TUE");
		days_weekmon.add("WED");
		days_weekmon.add("THU");
		days_weekmon.add("FRI");
		days_weekmon.add("SAT");
		days_weekmon.add("SUN");
		days_weektue.clear();
		days_weektue.add("TUE");
		days_weektue.add("WED");
		days_weektue.add("THU");
		days_weektue.add("FRI");
		days_weektue.add("SAT");
		days_weektue.add("SUN");
		days_weektue.add("MON");
		days_weekwed.clear();
		days_weekwed.add("WED");
		days_weekwed.add("THU");
		days_weekwed.add("FRI");
		days_weekwed.add("SAT");
		days_weekwed.add("SUN");
		days_weekwed.add("MON");
		days_weekwed.add("TUE");
		days_weekthu.clear();
		days_weekthu.add("THU");
		days_weekthu.add("FRI");
		days_weekthu.add("SAT");
		days_weekthu.add("SUN");
		days_weekthu.add("MON");
		days_weekthu.add("TUE");
		days_weekthu.add("WED");
		days_weekfri.clear();
		days_weekfri.add("FRI");
		days_weekfri.add("SAt");
		days_weekfri.add("SUN");
		days_weekfri.add("MON");
		days_weekfri.add("TUE");
		days_weekfri.add("WED");
		days_weekfri.add("THU");

		days_weeksat.clear();
		days_weeksat.add("SAT");
		days_weeksat.add("SUN");
		days_weeksat.add("MON");
		days_weeksat.add("TUE");
		days_weeksat.add("WED");
		days_weeksat.add("THU");
		days_weeksat.add("FRI");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout must contain every id looked up below; a missing id leaves a null view and a
		// later call on it throws.
		View v = inflater
				.inflate(R.layout.summary_expenses, container, false);
		scrollView = (HorizontalScrollView) v.findViewById(R.id.horiztal2);
		scrollView.setHorizontalScrollBarEnabled(false);

		gridview2 = (GridView) v.findViewById(R.id.gridview2);

		gridview = (GridView) v.findViewById(R.id.gridview);
		LinearLayout linDetail = (LinearLayout) v.findViewById(R.id.linDetail);
		linDetail.setVisibility(View.VISIBLE);

		total_ex_gen = (TextView) v.findViewById(R.id.total_ex_gen);
		total_ex_claimed = (TextView) v.findViewById(R.id.total_ex_claimed);
		total_work_days = (TextView) v.findViewById(R.id.total_work_day);
		note = (TextView) v.findViewById(R.id.note);

		// Starts from the current date and is then moved to the argument year and month.
		month = Calendar.getInstance();
		int today = month.get(Calendar.DAY_OF_MONTH);
		// Setting day 1 before changing year and month keeps the lenient Calendar from rolling
		// over. For example, on the 31st, moving to a 30-day month would otherwise land in the
		// following month.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.set(Calendar.YEAR, year);
		Log.d("month_cal", "onCreateView: "+month_cal);
		if (month_cal == 10){
			month.set(Calendar.MONTH, 10);

		}
			else{
			month.set(Calendar.MONTH, month_cal);

		}
		// today's day again, or the month's last day when the month is shorter
		month.set(Calendar.DAY_OF_MONTH, Math.min(today, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
		// Fills the header row from days_week, so header and grid columns both start on Sunday.
		final Cal_adapter dayadapter = new Cal_adapter(getActivity(), days_week);

		gridview2.setAdapter(dayadapter);

		TextView title = (TextView) v.findViewById(androidx.loader.R.id.title);
		CharSequence dateMonth = DateFormat.format("MMMM yyyy", month);

		title.setText(dateMonth);

		// The adapter keeps this same Calendar object and moves it to day 1. It first clones the
		// clamped value as selectedDate, whose day is the one it highlights.
		adapter = new calAdapter(getActivity(), month);

		tavalue = (TextView) v.findViewById(R.id.tavalue);
		davalue = (TextView) v.findViewById(R.id.davalue);
		claimedDavalue = (TextView) v.findViewById(R.id.claimedDavalue);
		claimedTavalue = (TextView) v.findViewById(R.id.claimedTAvalue);

		submit = (Button) v.findViewById(R.id.submit);
		submit.setOnClickListener(this);

		// Builds the key "year-month" with a one-based, unpadded month; for example, month_cal 2
		// gives month part 3, which the query compares as a number.
		getSubmitedDataForHalf(bundle.getInt("year") + "-" + (month_cal + 1));

		// An already submitted half cannot be resubmitted: the button is hidden and the note
		// explains why.
		if (is_data_submitted == 1) {
			Log.d("is_data_submitted", ",," + is_data_submitted);
			submit.setVisibility(View.GONE);
			setNote();
		}

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// This local one-based month shadows the field and is used only to build the date
				// string.
				int month = Half_summary.this.month.get(Calendar.MONTH) + 1;

				TextView txtDate = ((TextView) v.findViewById(R.id.date));
				// Leading padding cells have empty text and do nothing when tapped.
				if (txtDate.getText().toString().trim().equalsIgnoreCase(""))
					return;
				String fromDate = txtDate.getText().toString();
				// Only days inside the current half go further; for example, with half 2, tapping
				// day 15 shows the toast at the bottom.
				if ((half == 1 && Integer.parseInt(fromDate) <= 15)
						|| (half == 2 && Integer.parseInt(fromDate) > 15)) {
					// Zero-pads the day and month so that completeDate is yyyy-MM-dd; for example,
					// day 7 of month 3 gives "-03-07" after the year.
					if (Integer.parseInt(fromDate) < 10) {
						fromDate = "0" + fromDate;
					}

					String monthMM = month < 10 ? "0" + month : ""
							+ month;
					String completeDate = year + "-" + monthMM + "-"
							+ fromDate;

					DataBaseHelper db_obj = new DataBaseHelper(getActivity());

					// The unlock-reason flow below runs only when the helper reports no attendance
					// for that date.
					boolean hasAttendence = db_obj.get_adttendece_for_date(
							completeDate, getActivity());

					// False for a future date, which also skips the reason flow.
					boolean proceed_claim = check_date(completeDate);

					// All four conditions must hold: no attendance, half neither submitted nor
					// approved, date not in the future, and reason checks turned on.
					if ((!hasAttendence && (is_data_submitted == 0 && is_data_approved == 0) &&
							proceed_claim && claim_reason)) {

						DataBaseHelper dbHelper = new DataBaseHelper(getActivity());
						// Is reason submitted
						String strLeaveDialog = dbHelper
								.is_claim_unlock_reason_submitted_and_unlocked(completeDate);
						Log.d("testCase", "Reason Status " + strLeaveDialog);

						// The branches read the comma-separated status as field 0 for reason
						// submitted (1/0) and field 1 for unlock state. The pair "1,1" falls
						// through to open the expense screen.
						if (strLeaveDialog.split(",")[0].equalsIgnoreCase("1")
								&& strLeaveDialog.split(",")[1]
								.equalsIgnoreCase("1")) {
							// reason submitted and unlocked: continue to the expense screen
						}
						else if (strLeaveDialog.split(",")[0].equalsIgnoreCase("1")
								&& strLeaveDialog.split(",")[1]
								.equalsIgnoreCase("0")) {
							// "1,0": a request is waiting, so the stored reason (field 2) is shown
							// and the expense screen stays closed.
							DataBaseHelper
									.open_alert_dialog(
											getActivity(),
											"",
											"You have already requested to unlock expense claim for the date. Reason given by you was \n\n "
													+ strLeaveDialog.split(",")[2]);
							return;
						} else if (strLeaveDialog.split(",")[0]
								.equalsIgnoreCase("1")
								&& strLeaveDialog.split(",")[1]
								.equalsIgnoreCase("-1")) {
							// "1,-1": the request was rejected. The dialog shows the user's reason
							// (field 2) and the rejection reason (field 3) and offers to resubmit.
							OpenReasonRejected(
									"Reason given by you was:-\n"
											+ strLeaveDialog.split(",")[2]
											+ "\n\n",
									"Reason for rejection:-\n"
											+ strLeaveDialog.split(",")[3],
									completeDate);
							return;
						} else if (strLeaveDialog.split(",")[0]
								.equalsIgnoreCase("0")
								&& strLeaveDialog.split(",")[1]
								.equalsIgnoreCase("0")) {
							// "0,0": no reason on file. A day with applied leave is blocked;
							// otherwise the user chooses between giving a reason and applying for
							// leave.
							if (dbHelper.getStatusOfaDay(completeDate)) {
								DataBaseHelper
										.open_alert_dialog(
												getActivity(),
												"",
												"You have already applied leave for the date. Please cancel your leave application in order to add expenses.");
								return;
							}
							openLeaveReasonpopup(completeDate);
							return;
						} else {
							// Any other status string takes the same path as "0,0".
							if (dbHelper.getStatusOfaDay(completeDate)) {
								DataBaseHelper
										.open_alert_dialog(
												getActivity(),
												"",
												"You have already applied leave for the date. Please cancel your leave application in order to add expenses.");
								return;
							}
							openLeaveReasonpopup(completeDate);
							return;
						}
					}
					// Reached only when the day is in the half and either the reason flow was
					// skipped or the status was "1,1". The date and half are passed as String
					// extras.
					if (half == 1 && Integer.parseInt(fromDate) <= 15) {
						Intent i = new Intent(getActivity(), Expense_for_date.class);
						i.putExtra("date", completeDate);
						i.putExtra("half", "" + half);

						startActivity(i);
					} else if (half == 2 && Integer.parseInt(fromDate) > 15) {
						Intent i = new Intent(getActivity(), Expense_for_date.class);
						i.putExtra("date", completeDate);
						i.putExtra("half", "" + half);

						startActivity(i);
					} else
						Toast.makeText(getActivity(),
								"Invalid date selected",
								Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(getActivity(),
							"Invalid date selected", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});

		return v;

	}

	/**
	 * Joins both texts as the message. Any exception while building or showing the dialog is
	 * ignored, and then no dialog appears.
	 */
	private void OpenReasonRejected(String string, String string2,
									final String completeDate) {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

			// Setting Dialog Title
			alertDialog.setTitle("Reason Rejected");

			// Setting Dialog Message
			alertDialog.setMessage(string + string2);
			// Resubmitting goes back to the choice between giving a reason and applying for leave,
			// for the same date.
			alertDialog.setPositiveButton("RE-SUBMIT/APPLY LEAVE",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							openLeaveReasonpopup(completeDate);

						}
					});

			alertDialog.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});

			// Showing Alert Message
			alertDialog.show();
		} catch (Exception ex) {
		}

	}

	/**
	 * Custom dialog with two radio buttons. Pressing OK with neither checked does nothing and
	 * leaves the dialog open.
	 */
	private void openLeaveReasonpopup(final String completeDate) {
		final Dialog dialog1 = new Dialog(getActivity());
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.leave_reason_pop_up_layout);
		dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		Button btnOk = (Button) dialog1.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog1.findViewById(R.id.btnCancel);

		final RadioButton rdReason = (RadioButton) dialog1
				.findViewById(R.id.reason);

		final RadioButton rdApplyleave = (RadioButton) dialog1
				.findViewById(R.id.applyleave);
		dialog1.show();
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rdReason.isChecked()) {
					dialog1.cancel();
					askReasonForClaim(completeDate);
				} else if (rdApplyleave.isChecked()) {
					dialog1.cancel();
					// Started from the fragment with request code 10; onActivityResult here only
					// logs the result, and onResume reloads the grid.
					Intent intentLeave = new Intent(getActivity(), Apply_leave.class);
					intentLeave.putExtra("from", true);
					intentLeave.putExtra("datafrom", true);
					intentLeave.putExtra("date", completeDate);
					startActivityForResult(intentLeave, 10);
				}

			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.cancel();
			}
		});

	}

	/**
	 * Compares days only: today is formatted to yyyy-MM-dd and re-parsed, so its time of day is
	 * dropped and today itself counts as allowed. An unparseable date returns false.
	 */
	private boolean check_date(String completeDate) {
		boolean proceed_claim = true;

		String strCurrentDate = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH).format(new Date());
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		try {
			if (sdf1.parse(completeDate).after(sdf1.parse(strCurrentDate)))
				proceed_claim = false;
			else
				proceed_claim = true;
		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}

		return proceed_claim;
	}

	private void askReasonForClaim(String date) {

		Intent intentleaveReason = new Intent(getActivity(), ClaimReason.class);
		intentleaveReason.putExtra("date", date);
		// Started through the host activity with request code 100, so the activity receives the
		// result rather than this fragment.
		getActivity().startActivityForResult(intentleaveReason, 100);

	}

	/**
	 * Upserts one row per date: it tries an update keyed on date and inserts only when no row
	 * changed. Both unlock fields are reset to 0 on each write.
	 */
	private void update_Expense_claims_reason_Table(String date, String reason) {
		String strDatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.ENGLISH).format(new Date());

		ContentValues val = new ContentValues();
		val.put("reason", reason);
		val.put("date", date);
		val.put("is_unlocked", 0);
		val.put("unlocked_by", 0);
		val.put("datetime_submited", strDatetime);

		DataBaseHelper dbHelper = new DataBaseHelper(getActivity());
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int numupdate = db.update("expense_claim_reason", val, "date='"
				+ date + "'", null);
		Log.d("Reasonalready", "date submit" + date);

		if (numupdate == 0) {
			db.insert("expense_claim_reason", null, val);

		}
		db.close();
	}

	/**
	 * The approved message takes priority over the submitted one; with neither flag set, the note
	 * is shown empty.
	 */
	private void setNote() {

		note.setVisibility(View.VISIBLE);

		if (is_data_approved == 1) {

			note.setText("Expenses for this half is already  approved.");
		} else {
			if (is_data_submitted == 1) {
				note.setText("Expenses for this half is already  submitted.");
			}
		}
	}

	/**
	 * The confirmation dialog is built first but shown only when checkForBlankDatesInHalf returns
	 * true. Otherwise another screen has already been opened for the unfinished dates.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			// The three totals come from the last getExAndWorkDays run in onResume.
			alert.setMessage(strDcount
					+ "\n"
					+ strTcount
					+ "\n"
					+ strCcount
					+ "\n\nAre you sure you have claimed for all the dates in this half? If not, press cancel and do so now. Once submitted the expense for this half will be locked and can only be modified by approval of admins.");

			alert.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Runs only on YES; NO just closes the dialog and leaves the half
							// unsubmitted.
							submitDataForApproval();
						}
					});

			alert.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
			if (checkForBlankDatesInHalf()) {
				alert.show();
			}

		}
	}

	/**
	 * Comma-separated dates in the half that still need leave or a reason, rebuilt on each check.
	 */
	StringBuilder date_apply_leave;

	/**
	 * Collects blank dates in three steps: holidays in the half, the dates returned by
	 * getMonthString, and status rows with no presence, no pending or approved leave and no work
	 * started that are not holidays. It opens ApplyLeaveExpense when any remain and otherwise
	 * defers to checkForPendindLeave.
	 */
	private boolean checkForBlankDatesInHalf() {
		if (!is_blank_days)
			return true;
		date_apply_leave = new StringBuilder();
		int month = month_cal + 1;
		String monthMM = month < 10 ? "0" + month : ""
				+ month;
		DataBaseHelper myDbHelper = new DataBaseHelper(getActivity());
		SQLiteDatabase sqLiteDatabase = myDbHelper.getWritableDatabase();
		String query = "";
		if (half == 1) {
			// glob on "YYYY-MM*" restricts the query to the month, and the string comparison with
			// "-15" splits the halves. This works because stored dates are zero-padded, so text
			// order equals date order.
			query = " WHERE holiday_date glob('" + year + "-" + monthMM + "*') AND holiday_date <=('" + year + "-" + monthMM + "-15')";
		} else if (half == 2) {
			query = " WHERE holiday_date glob('" + year + "-" + monthMM + "*') AND holiday_date >('" + year + "-" + monthMM + "-15')";
		}
		String holidayQuery = "Select * from holiday " + query;
		Cursor cur_Holiday = sqLiteDatabase.rawQuery(holidayQuery, null);
		Log.d("query_next", holidayQuery);
		StringBuilder str_datesholiday = new StringBuilder();
		String dateItr = "";
		if (cur_Holiday.moveToFirst()) {
			do {
				// With holidays d1 and d2, str_datesholiday becomes "'d1','d2'" for the SQL IN
				// list and dateItr becomes "d1,d2" for getMonthString.
				if (str_datesholiday.length() > 0) {
					str_datesholiday.append(",");
					dateItr = dateItr + "," + cur_Holiday.getString(cur_Holiday.getColumnIndex("holiday_date"));
				} else {
					dateItr = cur_Holiday.getString(cur_Holiday.getColumnIndex("holiday_date"));
				}
				str_datesholiday.append("'" + cur_Holiday.getString(cur_Holiday.getColumnIndex("holiday_date")) + "'");
				Log.d("datItr", dateItr);
			} while (cur_Holiday.moveToNext());
		}
		cur_Holiday.close();
		// This handle is closed before getMonthString runs; a new one is opened for the status
		// query below.
		sqLiteDatabase.close();
		try {
			StringBuilder str_datesdate = myDbHelper
					.getMonthString(getActivity(), half, year, month, dateItr, week_off);
			// Only a non-empty result replaces the empty builder, so later appends start on the
			// right list.
			if (str_datesdate.length()>0) {
				date_apply_leave = str_datesdate;

				Log.d("dateRemToLeaveDate", ",," + date_apply_leave.toString());

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SQLiteDatabase db_main = myDbHelper.getWritableDatabase();
		if (half == 1) {
			// A row counts as blank when status_login is not 'P', when it is either not a leave
			// status or its leave is neither pending nor approved, and when is_started_working is
			// not 1.
			query = " WHERE date glob('" + year + "-" + monthMM + "*') AND date <=('" + year + "-" + monthMM + "-15')" + " AND (status_login!='P' AND " +
					"((status_login!='HDL' and status_login!='MDL' and status_login!='FDL' ) OR (leave_status!='Pending' and leave_status!='Approved' ) )) AND is_started_working!=1 ";
		} else if (half == 2) {
			query = " WHERE date glob('" + year + "-" + monthMM + "*') AND date >('" + year + "-" + monthMM + "-15')" + " AND (status_login!='P' AND " +
					"((status_login!='HDL' and status_login!='MDL' and status_login!='FDL' ) OR (leave_status!='Pending' and leave_status!='Approved' ) )) AND is_started_working!=1 ";

		}
		// Holiday dates are excluded only when there are any, because "IN()" with an empty list
		// would not be valid SQL.
		if(str_datesholiday.length()!=0)
		 query = "Select * from login_today_status" + query + " AND date not IN(" + str_datesholiday.toString() + ")";
		else
			query = "Select * from login_today_status" + query ;
		Cursor cursor = db_main.rawQuery(query, null);
		Log.d("query_next", query + ",," + cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				String statusDate = cursor.getString(cursor.getColumnIndex("date"));
				// Dates with a claim reason already submitted are not treated as blank.
				boolean hasSubmitted = myDbHelper.check_if_claims_reason_submitted(statusDate);

				if (!hasSubmitted) {
					String date = statusDate;
					Calendar cal = Calendar.getInstance();
					// Calendar months are zero-based, hence the minus 1; only DAY_OF_WEEK is read,
					// for the week-off test.
					cal.set(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]) - 1, Integer.parseInt(date.split("-")[2]));
					Log.d("checkDate", cal.get(Calendar.DAY_OF_WEEK) + " " + date.split("-")[0] + "-"
							+ date.split("-")[1] + "-" + date.split("-")[2]);


					boolean is_week_off = Utils.isWeekOff(cal.get(Calendar.DAY_OF_WEEK), week_off);

					Log.d("checkDate", "IsWeekOff FOR " + date + " " + is_week_off);
					if (!is_week_off) {
						Log.d("checkDate Iner", statusDate);

                    // Adds a comma only between entries, so the list never starts with one.
                    if(date_apply_leave.length() > 0){
                        date_apply_leave.append(",");
                    }
                    date_apply_leave.append(""+statusDate);

					}
				}
			} while (cursor.moveToNext());

		}
		cursor.close();
		db_main.close();
		// Pending leave is checked only after every blank date is accounted for.
		if (date_apply_leave.length()==0) {
			return checkForPendindLeave();
		}
		else{
			Log.d("checkDate", "DateArray " + date_apply_leave);
			Intent intent = new Intent(getActivity(), ApplyLeaveExpense.class);
			intent.putExtra("dates", date_apply_leave.toString());
			startActivity(intent);
		}

		// The user was sent to ApplyLeaveExpense, so the confirmation dialog must not be shown.
		return false;

	}

	/**
	 * Lists the dates in the half whose leave_status is 'Pending'. It returns true when there are
	 * none, which lets the dialog show, and otherwise opens Expense_leave_pendin with the
	 * comma-separated dates and returns false.
	 */
	private boolean checkForPendindLeave() {
		int month = month_cal + 1;
		String query = "";
		String monthMM = month < 10 ? "0" + month : ""
				+ month;
		if (half == 1) {
			query = " WHERE date glob('" + year + "-" + monthMM + "*') AND date <=('" + year + "-" + monthMM + "-15')"
					+ " AND leave_status='Pending' ";
		} else if (half == 2) {
			query = " WHERE date glob('" + year + "-" + monthMM + "*') AND date >('" + year + "-" + monthMM + "-15')"
					+ " AND leave_status='Pending'";

		}
        query = "Select * from login_today_status" + query;
		DataBaseHelper myDBHelper = new DataBaseHelper(getActivity());
		SQLiteDatabase db_main = myDBHelper.getWritableDatabase();
		Cursor cursor = db_main.rawQuery(query, null);
		StringBuilder pendingLeaveDate = new StringBuilder();
		if (cursor.moveToFirst()) {
			do {
                if (pendingLeaveDate.length() > 0)
                    pendingLeaveDate.append(",");

                pendingLeaveDate.append(cursor.getString(cursor.getColumnIndex("date")));
            } while (cursor.moveToNext());
        }
        if(pendingLeaveDate.length()==0){
            return true;
        }
        else{
           Intent intent =  new Intent(getActivity(),Expense_leave_pendin.class);
            intent.putExtra("dates",pendingLeaveDate.toString());
            startActivity(intent);
            return false;
        }
	}

	/**
	 * Marks the half as submitted and not approved, queues a change_log entry and restarts the
	 * drawer. The order matters because the change_log rows need the id of the expense_submit row.
	 */
	private void submitDataForApproval() {

		DataBaseHelper db_obj = new DataBaseHelper(getActivity());
		SQLiteDatabase db = db_obj.getWritableDatabase();

		String strDatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.ENGLISH).format(new Date());

		ContentValues val = new ContentValues();

		val.put("half", this.half);
		val.put("year", this.year);
		val.put("month", month_cal + 1);
		val.put("is_submitted", "1");
		val.put("is_approved", "0");
		val.put("datetime", strDatetime);

		// Upsert keyed on half, year and one-based month; the insert runs only when the update
		// touched no row.
		int numupdate = db.update("expense_submit", val, "half=" + this.half
				+ " AND year=" + this.year + " AND month=" + (month_cal + 1),
				null);

		db.close();
		if (numupdate == 0) {

			db = db_obj.getWritableDatabase();
			db.insert("expense_submit", null, val);

			db.close();
		}

		db = db_obj.getWritableDatabase();
		// Every expense_submit row for this half gets one change_log entry with Action "EXS" and
		// Is_Sync "0".
		Cursor cur = db.rawQuery("select id from expense_submit where half="
				+ this.half + " AND year=" + this.year + " AND month="
				+ (month_cal + 1), null);
		if (cur.moveToFirst()) {
			do {

				String id = cur.getString(cur.getColumnIndex("id"));

				ContentValues vals = new ContentValues();
				vals.put("Work_id", id);
				vals.put("Action", "EXS");
				vals.put("Is_Sync", "0");
				String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.ENGLISH).format(new Date());
				vals.put("dateCreated", dateTime);
				db.insert("change_log", null, vals);

			} while (cur.moveToNext());

		}
		cur.close();
		db.close();

		Toast.makeText(getActivity(),
				"Expenses submitted for approval", Toast.LENGTH_SHORT).show();
		// Re-reads the flags so that the button is hidden before the activity is replaced.
		getSubmitedDataForHalf(bundle.getInt("year") + "-" + (month_cal + 1));
		if (is_data_submitted == 1) {
			submit.setVisibility(View.GONE);
		}

		// Clearing the task replaces the whole back stack with a fresh ExpenseDrawer.
		Intent intent = new Intent(getActivity(), ExpenseDrawer.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);

	}

	/**
	 * Expects "year-month" with a one-based month. Years up to 2016, and months up to 10 of 2017,
	 * are forced to submitted and approved before the query. A matching row then overrides both
	 * flags, with the last row winning.
	 */
	private void getSubmitedDataForHalf(String newhalf) {
		String str[] = newhalf.split("-");
		if (Integer.parseInt(str[0]) <= (2016)) {
			is_data_approved = 1;
			is_data_submitted = 1;
		}
		if ((Integer.parseInt(str[1]) <= 10)
				& (Integer.parseInt(str[0]) == (2017))) {
			Log.d("newHalf", ",," + Integer.parseInt(str[1]));
			is_data_approved = 1;
			is_data_submitted = 1;
		}

		DataBaseHelper db_obj = new DataBaseHelper(getActivity());
		SQLiteDatabase db = db_obj.getReadableDatabase();

		Cursor cur = db.rawQuery("SELECT * from expense_submit WHERE half="
				+ this.half + " AND year=" + str[0] + " AND month=" + str[1],
				null);

		if (cur.moveToFirst()) {
			do {

				is_data_submitted = cur.getInt(cur
						.getColumnIndex("is_submitted"));
				is_data_approved = cur.getInt(cur.getColumnIndex("is_approved"));

			} while (cur.moveToNext());
		} else {
			is_data_submitted = 0;
			if (Integer.parseInt(str[0]) <= 2016) {
				is_data_approved = 1;
				is_data_submitted = 1;
			}
			if ((Integer.parseInt(str[1]) <= 10)
					& (Integer.parseInt(str[0]) == (2017))) {
				Log.d("newHalfsds", this.half + ",," + str[0]);
				is_data_approved = 1;
				is_data_submitted = 1;

			}

		}

		cur.close();
		db.close();

	}

	/**
	 * Grid adapter with one String cell per position: blank strings for the days before day 1,
	 * then "1" up to the month's last day. Each cell shows half shading, a highlight for
	 * selectedDate, and expense, holiday and leave icons.
	 */
	class calAdapter extends BaseAdapter {

		static final int FIRST_DAY_OF_WEEK = 0; // Sunday = 0, Monday = 1

		private Context mContext;

		private java.util.Calendar month;
		private Calendar selectedDate;
		private ArrayList<String> items;
		ArrayList<String> dateArray_Holiday;
		HashMap<String, String> dateArray_leave;
		/**
		 * selectedDate is cloned before the shared Calendar moves to day 1, so it keeps the
		 * highlighted day while month is used to build the grid.
		 */
		public calAdapter(Context c, Calendar monthCalendar) {
			month = monthCalendar;
			selectedDate = (Calendar) monthCalendar.clone();
			mContext = c;
			month.set(Calendar.DAY_OF_MONTH, 1);
			this.items = new ArrayList<String>();
			this.dateArray_Holiday = new ArrayList<String>();
			this.dateArray_leave = new HashMap<String, String>();
			refreshDays();

		}

		/**
		 * Pads one-character entries with "0". This changes the caller's list in place, and all
		 * three collections are kept by reference.
		 */
		public void setItems(ArrayList<String> array,
				ArrayList<String> datearrayHolidays, HashMap<String, String> datearrayLeave) {
			for (int i = 0; i != array.size(); i++) {
				if (array.get(i).length() == 1) {
					array.set(i, "0" + array.get(i));
				}
			}
			this.items = array;
			this.dateArray_Holiday = datearrayHolidays;
			this.dateArray_leave = datearrayLeave;
		}

		/**
		 * Counts the leading blank cells plus the days of the month.
		 */
		public int getCount() {
			return days.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
  /**
   * These fields are overwritten on every getView call and only hold the current cell's state.
   */
  boolean is_valid_case = false;
		LinearLayout dayLayout;
		LinearLayout mainLayout;
		// create a new view for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (convertView == null) { // if it's not recycled, inflate a new one

				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.calender_item, null);

			}
			TextView dayView = ((TextView) v.findViewById(R.id.date));
			 dayLayout = ((LinearLayout) v.findViewById(R.id.dayView_layout));
			mainLayout = ((LinearLayout) v.findViewById(R.id.mainl));

			// disable empty days from the beginning
			if (days[position].equals("")) {
				dayView.setClickable(false);
				dayView.setFocusable(false);
				dayLayout.setBackgroundResource(R.drawable.white);
			} else {
				// selectedDate has the same year and month as month, so the cell whose number
				// equals selectedDate's day gets circle_2.
				if (month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
						&& month.get(Calendar.MONTH) == selectedDate
								.get(Calendar.MONTH)
						&& days[position].equals("" + selectedDate.get(Calendar.DATE))) {
					dayLayout
							.setBackgroundResource(R.drawable.circle_2);

				} else {

					dayLayout.setBackgroundResource(R.drawable.white);

				}

				// Days outside the current half get a grey border and no day background; days
				// inside it get the normal border and are marked valid.
				if (((half == 1 && (Integer.parseInt(days[position])) > 15))) {
					is_valid_case = false;
					Log.d("half and date", "Inside if " + half + " " + days[position]);

					// setBackground only exists from API 16, so older versions use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < 16) {
						mainLayout.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.calendar_border_gry));
					} else {
						mainLayout.setBackground(getResources().getDrawable(
								R.drawable.calendar_border_gry));
					}
					dayLayout.setBackgroundResource(0);

				} else if (((half == 2 && (Integer.parseInt(days[position])) <= 15))) {
					Log.d("half and date", "Inside else " + half + " " + days[position]);
					is_valid_case = false;
					if (Build.VERSION.SDK_INT < 16) {
						mainLayout.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.calendar_border_gry));
					} else {
						mainLayout.setBackground(getResources().getDrawable(
								R.drawable.calendar_border_gry));
					}
					dayLayout.setBackgroundResource(0);
				} else {
					is_valid_case = true;
					if (Build.VERSION.SDK_INT < 16) {
						mainLayout.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.calendarborder));
					} else {
						mainLayout.setBackground(getResources().getDrawable(
								R.drawable.calendarborder));
					}
					dayLayout.setBackgroundResource(R.drawable.white);

				}

			}

			dayView.setText(days[position]);

			// create date string for comparison
			String date = days[position];

			// Builds the yyyy-MM-dd key that the stored lists use; for example, day "5" with month
			// index 2 gives "YYYY-03-05". A blank cell yields a key that matches no stored date.
			if (date.length() == 1) {
				date = "0" + date;
			}
			String monthStr = month.get(Calendar.MONTH) + 1 + "";
			if (monthStr.length() == 1) {
				monthStr = "0" + monthStr;
			}
			String fulldate = month.get(Calendar.YEAR) + "-" + monthStr + "-" + date;
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);
			try {
				Date date1 = sdf1.parse(fulldate);

				SimpleDateFormat day1 = new SimpleDateFormat("EEEE",
						Locale.ENGLISH);
				String strDay1 = day1.format(date1);

				if (is_valid_case) {

					if (strDay1.equalsIgnoreCase("sunday")) {
						mainLayout
								.setBackgroundResource(R.drawable.calendarborder);
					} else {

						mainLayout
								.setBackgroundResource(R.drawable.calendarborder);
					}
				}
			} catch (ParseException e) {

			}
            if (fulldate.length() == 1) {
                fulldate = "0" + fulldate;
            }

            ImageView iconG = (ImageView) v.findViewById(R.id.icong);
            ImageView iconLeave = (ImageView) v.findViewById(R.id.icongLeave);
            ImageView iconH = (ImageView) v.findViewById(R.id.iconghol);

			// Expense icon is shown when the cell's date has at least one expense row.
			if (fulldate.length() > 0 && items != null && items.contains(fulldate)) {
				iconG.setVisibility(View.VISIBLE);
			} else {
				iconG.setVisibility(View.INVISIBLE);
			}
			Log.d("dateformed",fulldate);
			if (dateArray_Holiday.contains(fulldate)) {
				Log.d("dateformedIN",fulldate);
				iconH.setVisibility(View.VISIBLE);
			} else {
				Log.d("dateformed",fulldate);
				iconH.setVisibility(View.GONE);
			}
			// Leave dot colour: Pending is yellow, Approved is purple, and Rejected, Cancelled or
			// any other status is red.
			if (dateArray_leave.containsKey(fulldate)) {
				Log.d("dateArray_Leave.",fulldate);
				String status = dateArray_leave.get(fulldate);
				if (status.equalsIgnoreCase("Pending")) {
					iconLeave.setVisibility(View.VISIBLE);
					iconLeave.setImageResource(R.drawable.yellow);
				} else if(status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancelled"))  {
					iconLeave.setVisibility(View.VISIBLE);
					iconLeave.setImageResource(R.drawable.red_dot);
				} else if (status.equalsIgnoreCase("Approved")) {
					iconLeave.setVisibility(View.VISIBLE);
					iconLeave.setImageResource(R.drawable.purple_dot);
				} else {
					iconLeave.setVisibility(View.VISIBLE);
					iconLeave.setImageResource(R.drawable.red_dot);
				}
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.ENGLISH);
				try {
					Date date1 = sdf.parse(fulldate);

					SimpleDateFormat day1 = new SimpleDateFormat("EEEE",
							Locale.ENGLISH);
					String strDay1 = day1.format(date1);

					if (is_valid_case) {

						if (strDay1.equalsIgnoreCase("sunday")) {
							mainLayout
									.setBackgroundResource(R.drawable.calendarborder);
						} else {

							mainLayout
									.setBackgroundResource(R.drawable.calendarborder);
						}
					}

					// Days without a leave entry hide the leave dot, which resets a recycled view.
					iconLeave.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}

			return v;
		}

		public String[] days;

		/**
		 * Sizes and fills days for a Sunday-first grid. DAY_OF_WEEK runs from 1 (Sunday) to 7, and
		 * day 1 lands at index firstDay - 1. For example, a 30-day month starting on Wednesday (4)
		 * gives 33 cells: indices 0–2 are blank and "1" to "30" fill indices 3–32.
		 */
		public void refreshDays() {
			int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
			int firstDay = (int) month.get(Calendar.DAY_OF_WEEK);

			// figure size of the array
			if (firstDay == 1) {
				days = new String[lastDay + (FIRST_DAY_OF_WEEK * 6)];
			} else {
				days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1)];
			}

			int j = FIRST_DAY_OF_WEEK;

			// populate empty days before first real day
			if (firstDay > 1) {
				// This marks indices 0..firstDay-1 blank; the fill loop below starts at j - 1 and
				// overwrites the last of them with "1".
				for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
					days[j] = "";
				}
			} else {
				// populate empty days before first real day
				for (j = 0; j < FIRST_DAY_OF_WEEK * 6; j++) {
					days[j] = "";

				}
				// With a Sunday start no blanks are needed: j becomes 1, so the fill starts at
				// index 0.
				j = FIRST_DAY_OF_WEEK * 6 + 1; // sunday => 1, monday => 7
			}

			// populate days
			int dayNumber = 1;
			for (int i = j - 1; i < days.length; i++) {
				days[i] = "" + dayNumber;
				dayNumber++;
			}

		}

	}

	/**
	 * Loads three sets for the half: holiday dates (with titles in hashMap), leave status by date,
	 * and expense dates. It hands them to the adapter and re-attaches it to the grid.
	 */
	private void getSummaryData() {
		ArrayList<String> datearrayHoliday = new ArrayList<String>();
		hashMap = new HashMap<String, String>();
		DataBaseHelper DbHelperObj = new DataBaseHelper(getActivity());
		SQLiteDatabase db = DbHelperObj.getWritableDatabase();

		// One-based month, zero-padded to two digits to match the stored dates.
		int month = this.month_cal + 1;
		String monthMM =  ""+month;
		if (month < 10){
			monthMM = "0" + month;

		}
		String where = "";
		// This WHERE is for tables keyed on date; holidays use the holiday_date column, so their
		// query is built separately.
		if (half == 1) {
			where = " WHERE date glob('" + year + "-" + monthMM + "*') AND date <=('" + year + "-" + monthMM + "-15')";
		} else if (half == 2) {
			where = " WHERE date glob('" + year + "-" + monthMM + "*') AND date >('" + year + "-" + monthMM + "-15')";
		}
		String query = "SELECT * FROM holiday";
		if (half == 1)
			query += " WHERE holiday_date glob('" + year + "-" + monthMM + "*') AND holiday_date <=('" + year + "-" + monthMM + "-15')";
		else if (half == 2)
			query += " WHERE holiday_date glob('" + year + "-" + monthMM + "*') AND holiday_date >('" + year + "-" + monthMM + "-15')";
		Log.d("holQ", query);
		Cursor c = db.rawQuery(query, null);

		if (c.moveToFirst()) {
			do {
				Log.d("holQ", c.getString(c.getColumnIndex("holiday_title")));
				datearrayHoliday.add(c.getString(c.getColumnIndex("holiday_date")));
				hashMap.put(c.getString(c.getColumnIndex("holiday_date")), c.getString(c.getColumnIndex("holiday_title")));
			} while (c.moveToNext());
		}

		c.close();
		db.close();



		 query = "Select status_login,date,is_approved,leave_status From login_today_status " + where;
		 db = DbHelperObj.getWritableDatabase();
		HashMap<String, String> dateArrayLeave = new HashMap<>();

		c = db.rawQuery(query, null);

		if (c.moveToFirst()) {
			do {
				String status_str = c.getString(c.getColumnIndex("status_login"));
				String leave = c.getString(c.getColumnIndex("leave_status"));

				// Leave-type statuses are always recorded; other rows are recorded only when
				// leave_status is non-null and neither "0" nor empty.
				if (status_str.equalsIgnoreCase("HDL") || status_str.equalsIgnoreCase("MDL") || status_str.equalsIgnoreCase("FDL")) {
					dateArrayLeave.put(c.getString(c.getColumnIndex("date")), c.getString(c.getColumnIndex("leave_status")));
				} else {
					if (leave != null) {
						if (!leave.equalsIgnoreCase("0") && !leave.equalsIgnoreCase("")) {
							dateArrayLeave.put(c.getString(c.getColumnIndex("date")), c.getString(c.getColumnIndex("leave_status")));
						}
					}
				}
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		// Only the date column is read from this query; each expense row adds its date.
		query = "SELECT date,head_id, IFNULL(amount,0) as amount, IFNULL(claimed_amt,0) as claimed_amt "
				+ " from expense "
				+ where;
		db = DbHelperObj.getWritableDatabase();

		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {

				String date = cursor.getString(cursor.getColumnIndex("date"));
				tourToDos_date.add(date);

			} while (cursor.moveToNext());

			adapter.setItems(tourToDos_date, datearrayHoliday, dateArrayLeave);
			adapter.notifyDataSetChanged();
			gridview.setAdapter(adapter);

		} else {

			adapter.setItems(tourToDos_date, datearrayHoliday, dateArrayLeave);
			adapter.notifyDataSetChanged();

			gridview.setAdapter(adapter);

		}
		cursor.close();
		db.close();

	}

	/**
	 * Runs one aggregate query for the half and writes three labelled totals, both to the screen
	 * and to the fields used by the submit dialog.
	 */
	private void getExAndWorkDays() {

		DataBaseHelper DbHelperObj = new DataBaseHelper(getActivity());
		SQLiteDatabase db = DbHelperObj.getWritableDatabase();

		String month;
		// month_cal below 9 means a one-based month below 10, which needs a leading zero.
		if (this.month_cal < 9) {
			month = "0" + (this.month_cal + 1);
		} else {
			month = (this.month_cal + 1) + "";
		}

		String query = "";
		if(half==1)
		{

		 // total_count counts distinct dates with expenses, claimed_count counts distinct dates
		 // with is_claimed=1, and days counts status rows where work started and leave is not
		 // approved. BETWEEN is inclusive at both ends.
		 query = "Select IFNULL(count(distinct(date)),0) as total_count , "
                 + "IFNULL((select count(distinct(date)) from expense where is_claimed=1 and date between '"
                 + year + "-" + month + "-01' and '" + year + "-" + month + "-15'),0) as claimed_count ,"
                 + "IFNULL((select count(*) from login_today_status where is_started_working='1' and leave_status!='Approved'  and date between '"
                 + year + "-" + month + "-01' and '" + year + "-" + month + "-15' ),0) as days from expense"
                 + " where date between '" + year + "-" + month + "-01' and '"
                 + year + "-" + month + "-15'";
	}
	else
	{

        // The fixed "-31" upper bound also covers shorter months, because zero-padded text order
        // places every real day at or below "31".
        query = "Select IFNULL(count(distinct(date)),0) as total_count , "
                + "IFNULL((select count(distinct(date)) from expense where is_claimed=1 and date between '"
                + year + "-" + month + "-16' and '" + year + "-" + month + "-31'),0) as claimed_count ,"
                + "IFNULL((select count(*) from login_today_status where is_started_working='1' and leave_status!='Approved' and date between '"
                + year + "-" + month + "-16' and '" + year + "-" + month + "-31' ),0) as days from expense"
                + " where date between '" + year + "-" + month + "-16' and '"
                + year + "-" + month + "-31'";
	}
		Log.d("ggggg", query);
		Cursor cursor = db.rawQuery(query, null);

		// An aggregate query without GROUP BY returns exactly one row, so the loop body runs once.
		if (cursor.moveToFirst()) {
			do {

                strTcount = "TOTAL DAYS EXPENSE GENERATED : " + cursor.getString(cursor.getColumnIndex("total_count"));
                strCcount = "TOTAL DAYS CLAIMED : " + cursor.getString(cursor.getColumnIndex("claimed_count"));
                strDcount = "TOTAL WORKING DAYS : " + cursor.getString(cursor.getColumnIndex("days"));
                total_ex_gen.setText("TOTAL DAYS EXPENSE GENERATED : " + cursor.getString(cursor.getColumnIndex("total_count")));
				total_ex_claimed.setText("TOTAL DAYS CLAIMED : "
						+ cursor.getString(cursor.getColumnIndex("claimed_count")));
				total_work_days.setText("TOTAL WORKING DAYS : "
						+ cursor.getString(cursor.getColumnIndex("days")));
            } while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}

	/**
	 * Only logs the result; the grid and totals reload in onResume when the fragment comes back to
	 * the foreground.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Reasonsubmitted", "RequestCode :" + requestCode + ",,ResultCode :"
				+ resultCode);

	}

	@Override
	public void onDestroy() {

		Log.d("onDestroy", "CreateTour");
		// Cancels an AsyncCalls task, if one was set, before the fragment is destroyed.
		if (asyncCalls != null) {
			asyncCalls.cancel(true);
			asyncCalls.cancelTask();
		}

		super.onDestroy();
	}
}
