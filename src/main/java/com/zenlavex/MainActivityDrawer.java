/*
 * Runs the app's home screen: a toolbar, a navigation drawer whose items open other screens, and a
 * dashboard fragment in the main frame. onCreate copies session settings from the "MyPrefs"
 * preferences into fields, may raise an app-update prompt and an eligibility prompt, marks the
 * toolbar when unsynced changes pile up, and seeds today's visits into Workoder_today, logging
 * each in change_log. The drawer's Synchronize item starts a sync plus a once-a-second Runnable on
 * mHandler that hides the spinner when three CommonUtilities counters all read 1; onPause stops
 * that polling. onResume raises a re-login dialog unless the stored login date is today, and the
 * back key always opens LoginActivity.
 */
package com.zenlavex;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.WELVOTEC.EHS_DSH;
import com.WELVOTEC.InvestMent_main;
import com.Melvero.StockTally;
import com.adapter.ClientDrawer;
import com.adapter.CommandDrawer;
import com.adapter.CuztomiseNext;
import com.adapter.DoctorBusinessActivity;
import com.adapter.ExpenseDrawer;
import com.adapter.FAQ_Drawer;
import com.adapter.FileDrawer;
import com.adapter.NotificationDrawer;
import com.adapter.SettingsDrawer;
import com.adapter.MelveroDrawer;
import com.adapter.VisitCalendarDrawer;
import com.adapter.VisitDrawer;
import com.adapter.WallDrawer;
import com.zenlavex.supportticket.MyTickets;
import com.zalnevan.DashboardFragmentNew;
import com.zalnevan.ResetPinFragment;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity for the home screen; its fields hold session settings read once in onCreate and the
 * views that the sync polling and drawer handlers update later.
 */
public class MainActivityDrawer extends AppCompatActivity implements View.OnClickListener {
	
	TextView nametxt;
	TextView positiontxt;
	ImageView profilePic;
	SharedPreferences sharedpreferences;
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;
	private Toolbar toolbar;
	private ProgressBar progressBar;
	/**
	 * Filled from preferences only when the "dbname" key exists; otherwise they stay null, which
	 * the header and toolbar code has to tolerate.
	 */
	private String User_name,supervised_emp,Company_name, is_profile_image,profile_path,emp_designation;
	/**
	 * show_sync_flag is the unsynced-row count at which the toolbar marker appears (default 20);
	 * is_restrict_login == 1 forces the update prompt regardless of interval and turns its cancel
	 * button into a logout; alertInterval is the minimum minutes between update prompts (default
	 * 120).
	 */
	int show_sync_flag,is_restrict_login,is_suh, alertInterval;
	DataBaseHelper dataBaseHelper_comm;
	/**
	 * Time of the last update prompt as "yyyy-MM-dd HH:mm:ss", or "-1" when none has been
	 * recorded.
	 */
	String lastalertShown;
	/**
	 * -1 means no latest version is known, and UpdateAlert then returns without prompting.
	 */
	float latest_apk_version;
	/**
	 * Created by checkForTodayVisit only while null and dismissed there or at the end of
	 * addVisits.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * "1" lets the first unsynced-row check in onCreate also open a dialog; any other value shows
	 * only the marker.
	 */
	String sync_alert;
	/**
	 * 1 suppresses the eligibility dialog; -1 combined with is_suh 2 sends "DO IT NOW" to the
	 * business screen in "other" mode.
	 */
	int is_eligible;
	String is_eligible_msg;
	/**
	 * -1 means not chosen; the dialog's positive button resolves it to 1 or 0, while 3 and 4 open
	 * StockTally.
	 */
	int redirect_to;
	/**
	 * Created in onCreate on the main thread, so m_Runnable runs there and may touch views
	 * directly.
	 */
	Handler mHandler;

	/**
	 * Polls sync progress. Each run first reschedules itself one second ahead, then checks whether
	 * the nurse, prescription and patient counters have all reached 1; only then does it hide the
	 * spinner, reset those counters and refresh the unsynced-row marker.
	 */
	final private Runnable m_Runnable = new Runnable() {
		public void run() {
			// Rescheduling before the check keeps polling going even after completion is seen;
			// only removeCallbacks in onPause ends it.
			mHandler.postDelayed(m_Runnable,1 * 1000);
			// Each counter must equal exactly 1; for example values 1, 1, 0 leave the spinner
			// showing and the next tick checks again.
			if(CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1 && CommonUtilities.count_of_patient == 1) {
				progressBar.setVisibility(View.GONE);
				// Resetting to 0 stops this branch from firing again on every following tick.
				CommonUtilities.count_of_nurse = 0;
				CommonUtilities.count_of_patient = 0;
				CommonUtilities.count_of_prescription = 0;
				// false so the refresh updates only the marker and never opens the startup dialog.
				getUnsyncedRows(toolbar, false);
			}
		}
	};

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so a login from an earlier day is caught even if
		// the activity stayed alive overnight.
		super.onResume();
		if(sharedpreferences == null)
			sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		// "-1" means no login was recorded and is treated like a stale date: both lead to the
		// re-login dialog.
		String lastLogin = sharedpreferences.getString("lastLogin","-1");
		Log.d("lastlogin","last login "+lastLogin);
		boolean picALertboolean = true;
		if(!lastLogin.equalsIgnoreCase("-1")) {
			// A plain string comparison, so the stored value must use the same format as
			// Utils.getCurrentDate to match.
			if(lastLogin.equalsIgnoreCase(com.utils.Utils.getCurrentDate())) // already logged in today
			{
				picALertboolean = false;
			}
		}
		if(picALertboolean) {
			logoutApp();
		}
	}

	/**
	 * Shows a non-cancellable dialog whose only button leads to the login screen, so a stale
	 * session can't keep using this screen.
	 */
	private void logoutApp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage("Please login again to continue.");
		builder.setCancelable(false);
		builder.setPositiveButton(
				"OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
						Intent intent = new Intent(MainActivityDrawer.this, LoginActivity.class); //logout
						// NEW_TASK with CLEAR_TASK drops the existing back stack, so back from the
						// login screen can't return here.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				});
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters below: preference fields are read before UpdateAlert and
		// updateEligibleAlert use them, and the toolbar is attached before getUnsyncedRows looks
		// up its marker view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdrawer_layout);
		mHandler = new Handler();
		
		dataBaseHelper_comm = new DataBaseHelper(this);
		sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// When "dbname" is absent none of these keys is read and the fields keep Java defaults
		// (null strings, zero ints), so for example show_sync_flag is then 0 rather than 20.
		if (sharedpreferences.contains("dbname")) {
			User_name = sharedpreferences.getString("username", null);
			Log.d("username",User_name);
			supervised_emp = sharedpreferences.getString("supervised_emp", "");
			Company_name = sharedpreferences.getString("companyname", "");
			String show_all = sharedpreferences.getString("show_all", "1");
			is_profile_image = sharedpreferences.getString("is_profile_image","0");
			profile_path = sharedpreferences.getString("profile_path","");
			emp_designation = sharedpreferences.getString("emp_designation","");
			// The defaults apply only when a key is missing, e.g. an absent show_sync_flag gives a
			// threshold of 20 unsynced rows.
			show_sync_flag = sharedpreferences.getInt("show_sync_flag",20);
			is_restrict_login = sharedpreferences.getInt("is_restrict_login",20);
			is_suh = sharedpreferences.getInt("is_suh",0);
			alertInterval = sharedpreferences.getInt("alertInterval", 120);
			lastalertShown = sharedpreferences.getString("last_update_alert_time","-1");
			latest_apk_version = sharedpreferences.getFloat("latest_apk_version",-1);
			is_eligible = sharedpreferences.getInt("is_eligible",1);
			redirect_to = sharedpreferences.getInt("redirect_to",-1);
			is_eligible_msg = sharedpreferences.getString("is_eligible_msg","");

			if(sharedpreferences.contains("sync_alert")) {
				sync_alert = sharedpreferences.getString("sync_alert","0");
			}else {
				sync_alert = "0";
			}
		}
		
		// Both may open dialogs at once; they depend only on the fields read above.
		UpdateAlert();
		updateEligibleAlert();

		// Initializing Toolbar and setting it as the actionbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		TextView txt_bar = (TextView) toolbar.findViewById(R.id.txt);
			txt_bar.setVisibility(View.VISIBLE);
		
		toolbar.setNavigationIcon(R.drawable.menu_icon);

		// true allows the one-time unsynced-data dialog when sync_alert is "1".
		getUnsyncedRows(toolbar, true);
		// Tablets show the full company name at the pop-up header size; phones cut long names
		// down.
		if (getResources().getBoolean(R.bool.isTablet)) {
			txt_bar.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.pop_up_header_text_size));
			txt_bar.setText(Company_name);
		} else {
			try {
				// A 12-character name shows its first 9 characters; a name of exactly 10
				// characters is shown whole.
				if (Company_name.length() > 10) {
					txt_bar.setSingleLine(true);
					txt_bar.setText(Company_name.substring(0, 9));
				} else {
					txt_bar.setSingleLine(true);
					txt_bar.setText(Company_name);
				}
			} catch (Exception e) {
				txt_bar.setText("Fieldbook");
			}
		}
		
		// Found here, after getUnsyncedRows; m_Runnable and onPause rely on it being set.
		progressBar = (ProgressBar) toolbar
				.findViewById(R.id.progress_spinner);
		
		DashboardFragmentNew fragment = new DashboardFragmentNew();
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.frame, fragment).commit();

		setTitle("");
		
		// Runs synchronously on the main thread; every path inside dismisses the progress dialog
		// it shows before returning.
		checkForTodayVisit();

		// Navigation Drawer
		
		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		View header = navigationView.getHeaderView(0);
		
		nametxt =  (TextView) header
				.findViewById(R.id.username);
		profilePic = (ImageView) header
				.findViewById(R.id.img);
		// Skipped if "dbname" was missing, because is_profile_image is then null.
		if(is_profile_image != null && !is_profile_image.equalsIgnoreCase("0")) {
			DataBaseHelper.setImageHeader(MainActivityDrawer.this,profilePic,profile_path);
		}
		positiontxt =  (TextView) header
				.findViewById(R.id.position);

		try {

			nametxt.setText(User_name);
			// Both branches set the designation; if supervised_emp is null the comparison throws
			// and the catch leaves the name set but the position empty.
			if (!supervised_emp.equalsIgnoreCase("null"))
				positiontxt.setText(emp_designation);
			else
				positiontxt.setText(emp_designation);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Marks the first menu entry as checked when the screen opens.
		navigationView.getMenu().getItem(0).setChecked(true);

		String user_communication = sharedpreferences.getString("user_communication", "1");
		if(user_communication.equalsIgnoreCase("0")) {
		}
		
		navigationView
		.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
					
				 // Matches on the visible title text, so renaming the Synchronize title in the
				 // menu changes this behaviour.
				 if(!menuItem.getTitle().equals("Synchronize")){
					 if (menuItem.isChecked())
				            menuItem.setChecked(false);
				        else
				            menuItem.setChecked(true);
				 }else{
					 menuItem.setChecked(false);
				 }
					drawerLayout.closeDrawers();
					
					switch (menuItem.getItemId()) {
                    case R.id.home:

                        // Restarts this activity in a cleared task, which reruns onCreate with its
                        // prompts and the seeding of today's visits.
                        Intent intent = new Intent(MainActivityDrawer.this,
                                MainActivityDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                    case R.id.faq:

                        Intent int_faq = new Intent(MainActivityDrawer.this,
                                FAQ_Drawer.class);
                        int_faq.putExtra("set", "FAQ");
                        startActivity(int_faq);

                        break;
                    case R.id.Visits:

                        Intent int_visit = new Intent(MainActivityDrawer.this,
                                VisitDrawer.class);
                        startActivity(int_visit);
                        break;
                    case R.id.Calendar:

                        Intent int_calendar = new Intent(MainActivityDrawer.this,
                                VisitCalendarDrawer.class);
                        startActivity(int_calendar);
                        break;
                    case R.id.Expense:

                        Intent int_expense = new Intent(MainActivityDrawer.this,
                                ExpenseDrawer.class);
                        startActivity(int_expense);
                        break;
                    case R.id.Leave:
                        // Opening leave requires a network connection; offline only shows a toast.
                        if (ConnectionDetector.checkNetworkStatus(MainActivityDrawer.this)) {
						Intent int_leave = new Intent(MainActivityDrawer.this,
								New_Leave_Dash.class);
						startActivity(int_leave);
					} else {
						Toast.makeText(MainActivityDrawer.this, "Please connect your internet to continue",
								Toast.LENGTH_LONG).show();
					}

                        break;
                    case R.id.Client:
                        // Filters are updated through the database helper before the client list
                        // opens.
                        dataBaseHelper_comm.updateFilter(MainActivityDrawer.this);
                        Intent int_client = new Intent(MainActivityDrawer.this,
                                ClientDrawer.class);

                        startActivity(int_client);
                        break;
                    case R.id.Wall:
                        Intent int_wall = new Intent(MainActivityDrawer.this,
                                WallDrawer.class);
                        startActivity(int_wall);
                        break;
                    case R.id.Notification:
                        Intent int_notification = new Intent(MainActivityDrawer.this,
                                NotificationDrawer.class);
                        startActivity(int_notification);
                        break;
                    case R.id.Quiz:

                        Intent int_quiz = new Intent(MainActivityDrawer.this,
                                QuizMain.class);
                        startActivity(int_quiz);
                        break;

                    case R.id.hyperlinkk:
                        Intent int_hyper_link = new Intent(MainActivityDrawer.this,
                                MyTickets.class);
                        startActivity(int_hyper_link);

                        break;
					case R.id.cuznext:
						Intent cuznext = new Intent(MainActivityDrawer.this,
								CuztomiseNext.class);
						startActivity(cuznext);
						break;
                    case R.id.ehs:
						// Opening this screen requires a network connection; offline shows an
						// alert dialog rather than a toast.
						Boolean isInternetPresent = ConnectionDetector.checkNetworkStatus(MainActivityDrawer.this);
						if (isInternetPresent) {
							Intent int_ehs = new Intent(MainActivityDrawer.this,
									EHS_DSH.class);
							startActivity(int_ehs);
						}
						else{
							DataBaseHelper.open_alert_dialog(MainActivityDrawer.this,"","Internet Connection Required");
						}
						break;
                    case R.id.investment:
						// Same network check as above, but failure is reported with a toast on the
						// application context.
						Boolean isInternetPresent1 = ConnectionDetector.checkNetworkStatus(MainActivityDrawer.this);
						if (isInternetPresent1) {
							Intent int_inv = new Intent(MainActivityDrawer.this,
									InvestMent_main.class);
							startActivity(int_inv);
						}        else {
							Toast.makeText(getApplicationContext(), "Please connect your internet to continue",
									Toast.LENGTH_LONG).show();
						}

						break;
                    case R.id.melvero:
                        Intent intentst = new Intent(MainActivityDrawer.this,
                                MelveroDrawer.class);
                        startActivity(intentst);
                        break;


                    case R.id.Settings:
                        Intent int_sett = new Intent(MainActivityDrawer.this,
                                SettingsDrawer.class);
                        startActivity(int_sett);
                        break;
					case R.id.command:
						Intent int_command = new Intent(MainActivityDrawer.this,
								CommandDrawer.class);
						startActivity(int_command);
						break;
                    case R.id.Synchronize:
                        if (ConnectionDetector
								.checkNetworkStatus(MainActivityDrawer.this)) {

                            SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            // A stored "Sync" or "Syncloc" key marks an earlier sync run; the
                            // spinner and polling runnable are then handed to Utils.show_aleart
                            // instead of starting directly.
                            if(sharedpreferences.contains("Sync") || sharedpreferences.contains("Syncloc")) {
                                com.utils.Utils.show_aleart(MainActivityDrawer.this,progressBar,m_Runnable);
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                // Counters are cleared before the sync starts so leftover values
                                // of 1 from a previous run can't hide the spinner on the first
                                // tick.
                                CommonUtilities.count_of_nurse = 0;
                                CommonUtilities.count_of_patient = 0;
                                CommonUtilities.count_of_prescription = 0;
                                CommonUtilities.count_of_doctor = 0;
                                com.utils.Utils.start_sync_visit(getApplicationContext());
                                // Calling run directly performs the first check now and schedules
                                // the next one a second later.
                                m_Runnable.run();
                            }

						} else {
							
							Toast.makeText(MainActivityDrawer.this, "Please connect your internet to continue to sync data",
									Toast.LENGTH_LONG).show();
						}
                        break;
                    case R.id.changepassword:
                        Intent int_change = new Intent(MainActivityDrawer.this,
                                ResetPinFragment.class);
                        startActivity(int_change);
                        break;
					case R.id.files:
						Intent int_file = new Intent(MainActivityDrawer.this, FileDrawer.class);
						startActivity(int_file);
						break;
                    case R.id.Logout:
                        // Only navigates to the login screen with a cleared task; no stored
                        // preference is removed here.
                        Intent i = new Intent(MainActivityDrawer.this,LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        break;
                }
					return false;
			}

		});

		// Initializing Drawer Layout and ActionBarToggle
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		
		// Ties the toolbar's navigation icon to the drawer; the two overrides only call super, and
		// syncState below sets the icon to match the drawer's current state.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
				this, drawerLayout, toolbar, R.string.app_name,
				R.string.app_name
		) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}


		};

		
		drawerLayout.addDrawerListener(actionBarDrawerToggle);

		actionBarDrawerToggle.syncState();
		 

	}

	/**
	 * Seeds today's visits when the tour status is "1": the clients planned for today and those
	 * skipped for today are merged into one id list, and addVisits inserts rows for those not yet
	 * in Workoder_today.
	 */
	private void checkForTodayVisit() {
		ServiceHandler service = null;
		service = new ServiceHandler();
		// The dialog field is never reset to null after dismissal, so only the first call in this
		// activity instance shows a new dialog.
		if (progressDialog == null) {
			progressDialog = ServiceHandler.createProgressDialog(this);
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		// Locale.ENGLISH keeps the digits in plain ASCII whatever the device locale is, matching
		// the stored start_date values.
		String currentDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
		DataBaseHelper dataBaseHelper_comm = new DataBaseHelper(this);
		String status = dataBaseHelper_comm.getTourStatus();

		// Any status other than "1" skips seeding entirely and just closes the progress dialog.
		if(!status.equalsIgnoreCase("1")) {
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			return;
		}
		// Both results are handled as comma-separated client id lists; null or empty is normalised
		// to "0", meaning none.
		String if_already_exits = dataBaseHelper_comm.getTourForTheDate_cdevi(currentDateFormat);
		String if_already_exits_skipped = dataBaseHelper_comm.getTourForTheDate_skipped(currentDateFormat);

		if(if_already_exits == null || if_already_exits.equalsIgnoreCase("")) {
			if_already_exits = "0";
		}
		if(if_already_exits_skipped == null || if_already_exits_skipped.equalsIgnoreCase("")) {
			if_already_exits_skipped = "0";

		}
		Log.d("queryCleint","skipped id data "+if_already_exits_skipped);

		// For example planned "5,7" and skipped "9" become "5,7,9"; a skipped value of "0" leaves
		// "5,7" unchanged.
		if(if_already_exits_skipped!=null && !if_already_exits_skipped.equalsIgnoreCase("")&&!if_already_exits_skipped.equalsIgnoreCase("0")) {
			if_already_exits = if_already_exits+","+if_already_exits_skipped;
		}
		if(if_already_exits!= null && !if_already_exits.equalsIgnoreCase("0")&&!if_already_exits.equalsIgnoreCase("")) {
			// The skipped list is also passed on so addVisits can mark those clients' rows as
			// skipped.
			addVisits(currentDateFormat,if_already_exits,if_already_exits_skipped,checkWorkOrder(if_already_exits));
		}
		else {
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	// Returns the ids of the given clients that already have a visit today, or "-1"
	private String checkWorkOrder(String if_already_exits) {
		// The argument is spliced into the IN clause, so it must be a comma-separated id list;
		// group_concat returns one row, and IFNULL turns a no-match into -1. For example ids
		// "5,7,9" with only 7 already seeded today give "7".
		String cids = "-1";
			String query = "SELECT IFNULL(group_concat(client_id),-1) as cids from Workoder_today WHERE client_id IN ("+if_already_exits+") AND start_date='"+new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date())+"'";
			SQLiteDatabase dp = dataBaseHelper_comm.getWritableDatabase();
			Cursor cq = dp.rawQuery(query, null);
			if (cq.moveToFirst()) {
				do {
					cids = cq.getString(cq.getColumnIndex("cids"));
				} while (cq.moveToNext());
			}
			cq.close();

		// An empty or "0" result is mapped to "-1" as well, which addVisits can use directly
		// inside NOT IN.
		if(cids!= null && !cids.equalsIgnoreCase("0")&&!cids.equalsIgnoreCase("")) {
			return cids;
		}
		return "-1";
	}
	private void UpdateAlert() {
			Log.w("getVersionName ",""+DataBaseHelper.getVersionName(this));
			// Only the part of the version name before the first comma is parsed as a float; with
			// no comma the whole name is parsed.
			float apkVersion = Float.parseFloat((DataBaseHelper.getVersionName(this)).split(",")[0]);
			if(latest_apk_version == -1) {
				return;
			}

			// No prompt when the installed version is the same or newer than the latest known one.
			if(Float.compare(apkVersion, latest_apk_version) >= 0) {
				return;
			}

			Log.d("apkVersion",apkVersion+" v : "+(latest_apk_version)+",,"+Float.compare(apkVersion, latest_apk_version));
			// Never prompted before means prompt now; otherwise the elapsed minutes decide, e.g.
			// with alertInterval 120, 90 minutes since the last prompt stays silent and 130
			// prompts, unless is_restrict_login is 1, which prompts every time.
			if(lastalertShown.equalsIgnoreCase("-1")) {
				show_app_update_alert();
			}else {
				int timeDiffercviIN_min = diffrencebetweenTimeStamp_logs(lastalertShown);
				// -1 signals a timestamp that failed to parse, and no prompt is shown.
				if(timeDiffercviIN_min == -1) {
					return;
				}
				if(timeDiffercviIN_min>=alertInterval||is_restrict_login==1) {
					show_app_update_alert();
				}
			}

	}
	/**
	 * Returns the whole minutes from the given "yyyy-MM-dd HH:mm:ss" time to now, or -1 when
	 * parsing fails. Both times pass through the same pattern, so the result is accurate to the
	 * second before truncation.
	 */
	public static int diffrencebetweenTimeStamp_logs(String version_dateTime) {
		String currentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date currentDate = format.parse(currentDateFormat);
			Date versionDate = format.parse(version_dateTime);
			long milliseconds = currentDate.getTime() - versionDate.getTime();
			Log.d("milliseconds","m"+milliseconds);
			// Integer division truncates, e.g. 125.5 minutes (7,530,000 ms) returns 125.
			int min = (int) (milliseconds / (60 * 1000));
			Log.d("hour in funtion",min+",,");

			return min;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * Builds the update dialog; its cancel button logs out under restricted login and only closes
	 * it otherwise, and the prompt time is saved when the dialog is shown, not when the user
	 * answers.
	 */
	protected void show_app_update_alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivityDrawer.this);
		builder.setTitle("");
		builder.setMessage(getResources().getString(R.string.appUpdate));
		builder.setCancelable(false);
		builder.setPositiveButton(
				"UPDATE",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

						final String appPackageName = getPackageName(); // getPackageName()
						// from
						// Context
						// or
						// Activity
						// object
						try {
							// Tries the store app's URI first; if no activity can handle it, the
							// same package page opens over https in a browser.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/apps/details?id="
											+ appPackageName)));
						}
					}
				});
		// Under restricted login, declining the update returns the user to the login screen with a
		// cleared task.
		if(is_restrict_login == 1) {
			builder.setNegativeButton(
					"CANCEL",
					(dialog, id) -> {
						dialog.cancel();
						Intent intent = new Intent(MainActivityDrawer.this, LoginActivity.class); //logout
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					});
		}else {
			builder.setNegativeButton(
					"UPDATE-LATER",
					(dialog, id) -> {
						dialog.cancel();
					});
		}

		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		String currentTime = sdfDate.format(new Date());
		// commit writes synchronously, so the next UpdateAlert in a new activity already sees this
		// time.
		sharedpreferences.edit().putString("last_update_alert_time",currentTime).commit();

		AlertDialog alert1 = builder.create();
		alert1.show();

	}
	/**
	 * Asks whether to restart sync; YES clears the stored sync markers, resets the counters,
	 * starts polling and then the sync, and confirms with a toast.
	 */
	protected void show_aleart() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivityDrawer.this);
		builder.setTitle("");
		builder.setMessage(getResources().getString(R.string.syncagain));
		builder.setPositiveButton(
				"YES",
				(dialog, id) -> {

					dialog.cancel();
					SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();

					// Removing these keys means the next Synchronize tap starts a sync directly
					// instead of taking the confirmation path.
					if(sharedpreferences.contains("Sync")) {
						editor.remove("Sync");
					}
					if(sharedpreferences.contains("Syncloc")) {
						editor.remove("Syncloc");
					}
					editor.commit();

					progressBar.setVisibility(View.VISIBLE);
					CommonUtilities.count_of_nurse = 0;
					CommonUtilities.count_of_patient = 0;
					CommonUtilities.count_of_prescription = 0;
					CommonUtilities.count_of_doctor = 0;
					m_Runnable.run();
					com.utils.Utils.start_sync_visit(MainActivityDrawer.this);
					Toast.makeText(MainActivityDrawer.this,"Sync process restarted", Toast.LENGTH_LONG).show();



				});
		builder.setNegativeButton(
				"NO",
				(dialog, id) -> dialog.cancel());
		AlertDialog alert1 = builder.create();
		alert1.show();
	}

	/**
	 * Counts change_log rows with Is_Sync=0 and shows the toolbar marker when the count reaches
	 * show_sync_flag, e.g. threshold 20 with 25 rows shows it, 19 hides it. Tapping the marker
	 * always opens the unsynced-data dialog, and any failure in the lookup hides the marker.
	 */
	private void getUnsyncedRows(Toolbar toolbar,boolean isinit) {
		ImageView unsynced_row_img;
		int row_count_unsynced = 0;
		try {
			unsynced_row_img = (ImageView) toolbar.findViewById(R.id.imgRef);
			DataBaseHelper dataBaseHelper_unsynced = new DataBaseHelper(this);
			SQLiteDatabase db = dataBaseHelper_unsynced.getReadableDatabase();
			Cursor cursor = db.rawQuery("Select * from change_log where Is_Sync=0", null);
			row_count_unsynced = cursor.getCount();

			Log.d("rowCount","" + row_count_unsynced+show_sync_flag);
			if (row_count_unsynced >= show_sync_flag){
				unsynced_row_img.setVisibility(View.VISIBLE);
				// The dialog opens only on the startup call and only when sync_alert is "1", so
				// polling refreshes never raise it.
				if(isinit && sync_alert.equalsIgnoreCase("1")) {
					DataBaseHelper.open_alert_dialog(MainActivityDrawer.this, "", getResources().getString(R.string.unsynced_data));
				}
			}

			else {
				unsynced_row_img.setVisibility(View.GONE);
			}
			cursor.close();
			db.close();
			unsynced_row_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataBaseHelper.open_alert_dialog(MainActivityDrawer.this, "", getResources().getString(R.string.unsynced_data));
                }
            });
		}
		catch (Exception e){
			// Any failure in the lookup or query hides the marker rather than leaving it in an
			// earlier state.
			unsynced_row_img = ((ImageView) toolbar.findViewById(R.id.imgRef));
			unsynced_row_img.setVisibility(View.GONE);
		}

	}

	@Override
	public void onBackPressed() {
		// Back does not pop this screen; it opens the login screen in a cleared task, so it works
		// like a logout.
		Intent int_melvero = new Intent(MainActivityDrawer.this,
				LoginActivity.class);
		int_melvero.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(int_melvero);
	}

	@Override
	public void onPause()
	{
		// Polling stops while the screen is hidden; onResume doesn't restart it, so the spinner
		// stays hidden until another sync is started.
		progressBar.setVisibility(View.GONE);
		mHandler.removeCallbacks(m_Runnable);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	/**
	 * Inserts one Workoder_today row and one "VA" change_log row for each active client in the
	 * list that isn't in the work-order exclusion list. Each order number combines the user id, a
	 * timestamp and a counter kept in the "Workid_ref" preference.
	 */
	void addVisits(String start_date, String if_already_exits, String if_already_exits_skipped, String if_already_exits_workorder) {
		String Work_Order = "";
		String client_ids_ = if_already_exits, client_ids_skip = if_already_exits_skipped;
		int work_id_ref = 0;
		// The counter is read before the preferences are reloaded below; both lookups use the same
		// "MyPrefs" file.
		work_id_ref = sharedpreferences.getInt("Workid_ref", 0);
		String user_id_ref = sharedpreferences
				.getString("userId", null);
		sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.remove("ClientIdjson");
		editor.commit();
		List<String> skippedlist = null;
		if(client_ids_skip!= null && !client_ids_skip.equalsIgnoreCase("")&&!client_ids_skip.equalsIgnoreCase("0")) {
			skippedlist = Arrays.asList(client_ids_skip.split(","));
		}

		StringBuilder sb = new StringBuilder();
		// Rebuilds the id list without empty entries, e.g. "5,,7" becomes "5,7".
		String[] equipmentArray = if_already_exits.split(",");

		for(int i=0;i<equipmentArray.length;i++){
			if(equipmentArray[i] != null && ! equipmentArray[i].equalsIgnoreCase("")){
				if(sb.length()>0)
					sb.append(",");
				sb.append(equipmentArray[i]);
			}
		}

		SQLiteDatabase sq = new DataBaseHelper(this).getWritableDatabase();
		// With no existing orders the exclusion list is "-1"; GROUP BY gives a single row per
		// client even when the address join matches several rows.
		String query = "SELECT C.*,CA.latitude,CA.longitude,CA.address as c_address,CA.client_id as c_id FROM Client as C LEFT JOIN Client_address as CA ON CA.client_id=C.client_id WHERE C.client_id in("+sb+") AND c.client_id NOT IN("+if_already_exits_workorder+") AND isActive=1 group by C.client_id";

		Log.d("queryCleint",""+query);
		 Cursor cq = sq.rawQuery(query, null);
		// Incremented before the first insert, so a stored value of 4 gives the first new order 5,
		// and 5 is saved.
		work_id_ref = work_id_ref + 1;
		if (cq.moveToFirst()) {
			do {
				String date_Only = new SimpleDateFormat("ddMMyyHHmmss", Locale.ENGLISH).format(new Date());
				String worder_datetime = date_Only;
				sharedpreferences =  getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor_ref = sharedpreferences.edit();
				// Saved on every row, so the stored value is always the counter used by the last
				// order inserted.
				editor_ref.putInt("Workid_ref", work_id_ref);
				editor_ref.commit();

				// For example user id 12 and counter 5 give "app/12/<ddMMyyHHmmss>/5"; orders
				// created within the same second differ only by the counter.
				Work_Order = "app/" + user_id_ref + "/" + worder_datetime+ "/" + work_id_ref;

				String DR_NAME = cq.getString(cq.getColumnIndex("DrName"));
				String DR_ZONE = cq.getString(cq.getColumnIndex("Dr_zone"));
				String DR_EMAIL = cq.getString(cq.getColumnIndex("DrEmail"));
				String DR_PHONE = cq.getString(cq.getColumnIndex("DrContact"));
				String DR_CITY = cq.getString(cq.getColumnIndex("Drcity"));
				String client_id = cq.getString(cq.getColumnIndex("client_id"));
				String zone_id = cq.getString(cq.getColumnIndex("Zone_id"));
				String latitude_ = cq.getString(cq.getColumnIndex("latitude"));
				String longitude_ = cq.getString(cq.getColumnIndex("longitude"));
				String c_address = cq.getString(cq.getColumnIndex("c_address"));
				// Missing or zero coordinates are stored as "0".
				if(latitude_ == null || latitude_.equalsIgnoreCase("0")) {
					latitude_ = "0";
				}
				if(longitude_ == null || longitude_.equalsIgnoreCase("0")) {
					longitude_ = "0";
				}
				// Create a new map of values, where column names are the keys
				ContentValues values = new ContentValues();
				values.put("DrName", DR_NAME);
				values.put("Dr_zone", DR_ZONE);
				values.put("Dr_Email", DR_EMAIL);
				values.put("Dr_Phone", DR_PHONE);
				// A non-empty joined address wins; a null address falls back to the city; an empty
				// address leaves clinic_address unset.
				if(c_address != null) {
					if(!c_address.equalsIgnoreCase("")) {
						values.put("clinic_address", c_address);
					}
				}else {
					values.put("clinic_address", DR_CITY);
				}
				values.put("client_id", client_id);
				values.put("work_id", Work_Order);
				values.put("order_no", Work_Order);
				values.put("start_date", start_date);
				values.put("location", DR_CITY);
				values.put("city", DR_CITY);
				String currentDateFormatandtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
				// Clients in the skipped list are stored with status "40", a skip reason and the
				// time, and marked unsynced; all others get status "10".
				if(skippedlist!=null && skippedlist.contains(client_id)) {
					Log.d("queryCleint","skipped "+client_id);
					values.put("skip_reason","User skipped the visit by adding visit to another date");
					values.put("status","40");
					values.put("is_skipped_to_another_date","1");
					values.put("is_sync","0");
					values.put("skip_resch_time",currentDateFormatandtime);
				}else {
					values.put("status","10");
				}
				// Every seeded visit gets the same fixed 06:00 to 11:00 window.
				values.put("start_time", "06:00:00");
				values.put("end_time", "11:00:00");
				values.put("latitude", latitude_);
				values.put("longitude", longitude_);
				values.put("zone_ids", zone_id);
				values.put("date_created", currentDateFormatandtime);
				long newRowId = sq.insert("Workoder_today", null, values);
				// The same ContentValues object is reused for the change_log row, so it must be
				// cleared first.
				values.clear();
				values.put("Work_id", Work_Order);
				// Stored with Is_Sync 0, so each seeded visit counts toward the unsynced rows
				// shown by getUnsyncedRows.
				values.put("Action", "VA");
				values.put("Is_Sync", "0");
				values.put("dateCreated", currentDateFormatandtime);
				values.put("dateCreated", currentDateFormatandtime);
				newRowId = sq.insert("change_log", null, values);
				// Advanced per row so each client gets a distinct order number.
				work_id_ref = work_id_ref + 1;
			}
			while (cq.moveToNext());
			sq.close();
		}
		cq.close();
		// Closes the dialog that checkForTodayVisit opened.
		if(progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Shows a non-cancellable prompt when is_eligible isn't 1, offering the business or stock
	 * screen, the client list for updates, or logging out. Any exception while building or showing
	 * the dialog is swallowed, so the screen continues without it.
	 */
	private void updateEligibleAlert() {
		try {
			if(is_eligible == 1) {
			return;
		}
		if(is_eligible_msg == null || is_eligible_msg.equalsIgnoreCase("")) {
			// Falls back to a default message when none is stored.
			is_eligible_msg = "Please submit your business.";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivityDrawer.this);
		builder.setTitle("");
		builder.setMessage(""+is_eligible_msg);
		builder.setCancelable(false);
		builder.setPositiveButton(
				"DO IT NOW",  
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// An unset target is resolved once and kept in the field: is_suh 1, or
						// is_eligible -1 with is_suh 2, gives 1 (business screen, "other");
						// anything else gives 0 (business screen, "self").
						if(redirect_to == -1) {
							if(is_suh == 1 || (is_eligible == -1  && is_suh==2)) {
								redirect_to = 1;
							}else {
								redirect_to = 0;
							}
						}
						if(redirect_to == 1) {
							Intent intent = new Intent(MainActivityDrawer.this, DoctorBusinessActivity.class);
							intent.putExtra("isDash", true);
							intent.putExtra("from", "other");
							startActivity(intent);
						}else if(redirect_to == 3) {
							Intent intent = new Intent(MainActivityDrawer.this, StockTally.class);
							intent.putExtra("isDash", true);
							startActivity(intent);
						}else if(redirect_to == 4) {
							Intent intent = new Intent(MainActivityDrawer.this, StockTally.class);
							intent.putExtra("isDash", true);
							startActivity(intent);
						}

						else {
							Intent intent = new Intent(MainActivityDrawer.this, DoctorBusinessActivity.class);
							intent.putExtra("from", "self");
							intent.putExtra("isDash", true);
							startActivity(intent);
						}
					}
				});
		builder.setNeutralButton(
				"UpdateRx", (dialog, id) -> { dialog.cancel();
					Intent intent = new Intent(MainActivityDrawer.this,ClientDrawer.class);
					intent.putExtra("isFromel",1);
					startActivity(intent);
		});
		builder.setNegativeButton(
				"CANCEL",
				(dialog, id) -> {
					dialog.cancel();

					// Declining logs out: the login screen opens in a cleared task and this
					// activity finishes.
					Intent i = new Intent(MainActivityDrawer.this,LoginActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
				});


		builder.show();
		} catch (Exception ex) {}
	}
}
