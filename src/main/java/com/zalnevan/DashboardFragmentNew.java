/*
 * Builds the dashboard again on each resume and runs the company's startup screens once per fresh
 * creation. onCreateView reads the role flags from MyPrefs into fields. Only when there is no
 * saved state does it launch the tab-details screen, or go straight to askOption, and
 * onActivityResult carries that chain on to the option page. onResume counts today's status-10
 * visits and the active clients, rebuilds the tile list and gives both to the grid. showWorkStatus
 * then reads today's login_today_status row and binds the status bar's tap to starting or stopping
 * work. Tile taps reach open through the tile's label.
 */
package com.zalnevan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.WELVOTEC.Open_details_page;
import com.adapter.AdminDrawer;
import com.adapter.ClientDrawer;
import com.adapter.DashBoardGridAdapter;
import com.adapter.ExpenseDrawer;
import com.adapter.FileDrawer;
import com.adapter.TourApprovalDrawer;
import com.adapter.VisitCalendarDrawer;
import com.adapter.VisitDrawer;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Pop_up_first_login_to_day;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home dashboard in MainActivityDrawer's frame: the day's work status (start work through the
 * start-of-day pop-up, stop work) and a grid of the sections, with today's open visits and the
 * number of clients. Managers (supervised_emp set) get the admin section and the tour approval,
 * users with is_report_section_visible the reports, those with targets or incentives
 * (is_target_achievement_enabled, is_incentive_show) the incentive dashboard. The company's
 * requests that the login leaves open come first: the company phone details (is_tab_details),
 * then the option choice (is_option_show).
 */
public class DashboardFragmentNew extends Fragment {

	GridView gridView;
	LinearLayout lay_startwork;
	TextView txt_startwork;
	/**
	 * Tile labels in grid order. The list is rebuilt on each resume, and the click listener reads
	 * this field, so a tapped position indexes the same list the current adapter was given.
	 */
	List<String> item_array;
	String supervised_emp, term_Doctors;
	int is_report_section_visible, is_incentive;
	/**
	 * Request codes that tell onActivityResult which startup screen returned; only
	 * REQUEST_TAB_DETAILS leads on to the option page.
	 */
	private static final int REQUEST_TAB_DETAILS = 1, REQUEST_OPTION = 2;
	DataBaseHelper dataBaseHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dashboard_new, container, false);
		lay_startwork = view.findViewById(R.id.lay_startworking);
		txt_startwork = view.findViewById(R.id.txt_startworking);
		gridView = view.findViewById(R.id.gridview);
		dataBaseHelper = new DataBaseHelper(getActivity());

		SharedPreferences sp = getActivity().getSharedPreferences("MyPrefs", 0);
		supervised_emp = sp.getString("supervised_emp", "");
		term_Doctors = sp.getString("Doctors", "");
		is_report_section_visible = sp.getInt("is_report_section_visible", 0);
		// Sum of the two flags, so either one being set makes it positive; for example 0 + 1 = 1
		// shows the INCENTIVE tile.
		is_incentive = sp.getInt("is_target_achievement_enabled", 0) + sp.getInt("is_incentive_show", 0);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				open(item_array.get(position));
			}
		});
		// Only on a fresh creation, so recreating with saved state does not launch the startup
		// screens again. When tab details are requested, the option page waits for that screen's
		// result.
		if (savedInstanceState == null) {
			if (sp.getInt("is_tab_details", 0) == 1) {
				startActivityForResult(new Intent(getActivity(), Open_details_page.class), REQUEST_TAB_DETAILS);
			} else {
				askOption();
			}
		}
		return view;
	}

	private void askOption() {
		if (getActivity().getSharedPreferences("MyPrefs", 0).getInt("is_option_show", 0) == 1) {
			startActivityForResult(new Intent(getActivity(), OptionPage.class), REQUEST_OPTION);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The option page follows the tab-details screen whatever its result code; a
		// REQUEST_OPTION result needs no action.
		if (requestCode == REQUEST_TAB_DETAILS) {
			askOption();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String today = com.utils.Utils.getCurrentDate();
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		// Both counts are taken again on each resume, so the tiles show visits and clients as the
		// database holds them when the dashboard comes back into view.
		int count_visit = count(db, "SELECT COUNT(*) FROM Workoder_today WHERE start_date = ? AND status = 10", today);
		int count_doctor = count(db, "SELECT COUNT(*) FROM Client WHERE isActive = ?", "1");
		db.close();

		// The order of the adds is the grid order. The optional tiles come after the five fixed
		// ones, so their positions shift with the flags that are set.
		item_array = new ArrayList<String>();
		item_array.add("VISITS");
		item_array.add("CLIENTS");
		item_array.add("CALENDAR");
		item_array.add("EXPENSES");
		item_array.add("FILES");
		if (is_report_section_visible == 1) {
			item_array.add("REPORTS");
		}
		if (is_incentive > 0) {
			item_array.add("INCENTIVE");
		}
		// An empty value, the text "null" or "0" all count as having nobody supervised, and then
		// neither the ADMIN nor the TOUR APPROVAL tile is added.
		if (supervised_emp != null && !supervised_emp.equals("") && !supervised_emp.equals("null") && !supervised_emp.equals("0")) {
			item_array.add("ADMIN");
			item_array.add("TOUR APPROVAL");
		}
		gridView.setAdapter(new DashBoardGridAdapter(getActivity(), item_array, count_visit, count_doctor, term_Doctors));
		showWorkStatus(today);
	}

	private static int count(SQLiteDatabase db, String query, String arg) {
		Cursor cursor = db.rawQuery(query, new String[]{arg});
		// If the query yields no row, the count is 0.
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	/**
	 * The work-status line from today's login_today_status row: no row yet, start work; started
	 * ("1"), the time and stop work; stopped ("2"), nothing more to do.
	 */
	private void showWorkStatus(String today) {
		String is_start_working = null, started = null;
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT is_start_working, TimeStampStartWorking FROM login_today_status WHERE date = ?", new String[]{today});
		if (cursor.moveToFirst()) {
			is_start_working = cursor.getString(0);
			started = cursor.getString(1);
		}
		cursor.close();
		db.close();
		// Any other value, including no row for today, falls through to "Start working". Each
		// branch sets the tap handler again, so a start or stop handler from an earlier state does
		// not stay bound.
		if ("2".equals(is_start_working)) {
			txt_startwork.setText("Work stopped for today");
			lay_startwork.setOnClickListener(null);
		} else if ("1".equals(is_start_working)) {
			// Takes characters 11 to 15: for a yyyy-MM-dd HH:mm:ss stamp that is HH:mm. A null or
			// shorter value shows no time.
			txt_startwork.setText("Working since " + (started != null && started.length() >= 16 ? started.substring(11, 16) : "") + ". Tap to stop working");
			lay_startwork.setOnClickListener(v -> askStopWorking(today));
		} else {
			txt_startwork.setText("Start working");
			// The start-of-day pop-up is added over this fragment in R.id.frame on the back stack
			// as "first", so Back removes it and leaves the dashboard.
			lay_startwork.setOnClickListener(v -> getActivity().getSupportFragmentManager().beginTransaction()
					.add(R.id.frame, new Pop_up_first_login_to_day()).addToBackStack("first").commit());
		}
	}

	private void askStopWorking(final String today) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Stop working for today?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				try {
					dataBaseHelper.stopWorking("0", "");
					// commit() writes the flag synchronously, before the dialog handler goes on.
					getActivity().getSharedPreferences("MyPrefs", 0).edit().putString("falgStopedWorking", "1").commit();
				} catch (Exception e) {
					Toast.makeText(getActivity(), "Some thing went wrong please try again", Toast.LENGTH_SHORT).show();
				}
				// The status is read again after the attempt, whether it succeeded or failed, so
				// the bar shows what login_today_status now holds.
				showWorkStatus(today);
			}
		});
		builder.setNegativeButton("NO", (dialog, which) -> dialog.cancel());
		builder.show();
	}

	/**
	 * Opens the section of a tile.
	 */
	private void open(String item) {
		// REPORTS replaces this fragment in R.id.frame on the back stack instead of starting an
		// activity. A label that matches no case does nothing.
		switch (item) {
			case "VISITS":
				startActivity(new Intent(getActivity(), VisitDrawer.class));
				break;
			case "CLIENTS":
				dataBaseHelper.updateFilter(getActivity());
				startActivity(new Intent(getActivity(), ClientDrawer.class));
				break;
			case "CALENDAR":
				startActivity(new Intent(getActivity(), VisitCalendarDrawer.class));
				break;
			case "EXPENSES":
				startActivity(new Intent(getActivity(), ExpenseDrawer.class));
				break;
			case "FILES":
				startActivity(new Intent(getActivity(), FileDrawer.class));
				break;
			case "REPORTS":
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.frame, new ReportsdashFragment()).addToBackStack("first").commit();
				break;
			case "INCENTIVE":
				startActivity(new Intent(getActivity(), IncentiveDash.class));
				break;
			case "ADMIN":
				startActivity(new Intent(getActivity(), AdminDrawer.class));
				break;
			case "TOUR APPROVAL":
				startActivity(new Intent(getActivity(), TourApprovalDrawer.class));
				break;
		}
	}
}
