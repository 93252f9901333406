/*
 * Shows the Notifications fragment under a custom toolbar and wraps it in a navigation drawer that
 * opens the app's other screens. onCreate reads the signed-in user's details from the "MyPrefs"
 * shared preferences to fill the toolbar and the drawer header. The Synchronize item starts a sync
 * through Utils and then polls static counters in CommonUtilities, which other code shares, to
 * decide when to hide the toolbar spinner. onPause stops that polling. Most drawer items start
 * their screen with NEW_TASK|CLEAR_TASK, which replaces the whole task, and the back key likewise
 * rebuilds the task around MainActivityDrawer.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.WELVOTEC.EHS_DSH;
import com.WELVOTEC.InvestMent_main;
import com.zenlavex.CommonUtilities;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.New_Leave_Dash;
import com.zenlavex.Notifications;
import com.zenlavex.R;
import com.zenlavex.supportticket.MyTickets;
import com.zalnevan.ResetPinFragment;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

public class NotificationDrawer extends AppCompatActivity {
	private Toolbar toolbar;

	/**
	 * Stays null unless the preferences contain "dbname", so the toolbar and header can receive
	 * null.
	 */
	private String User_name;

	private DrawerLayout drawerLayout;

	private NavigationView navigationView;

	AppCompatActivity activity;

	TextView nametxt;

	TextView positiontxt;

	String is_profile_image;

	String profile_path;

	/**
	 * Created in onCreate on the main thread, so m_Runnable posts back to the UI thread; it must
	 * exist before any Synchronize tap.
	 */
	Handler mHandler;

	private String supervised_emp;

	/**
	 * The value "0" hides the drawer item at index 9; any other value, including the default "1",
	 * shows it.
	 */
	private String show_wall;
	/**
	 * Found inside the toolbar in onCreate; the Synchronize handler, m_Runnable and onPause all
	 * use it, so it must be set before any of them runs.
	 */
	private ProgressBar progressBar;

	// Polls every 5 seconds and hides the progress spinner once all sync parts have finished
	private final Runnable m_Runnable = new Runnable() {

		public void run() {

			// The next run is posted before the check, so polling continues every 5 seconds even
			// after the spinner is hidden, until onPause removes the callback.
			mHandler.postDelayed(m_Runnable, 5000);

			// Only three of the counters are checked, and each must equal exactly 1;
			// count_of_doctor is reset when a sync starts but plays no part here.
			if (CommonUtilities.count_of_nurse == 1
					&& CommonUtilities.count_of_prescription == 1
					&& CommonUtilities.count_of_patient == 1) {

				progressBar.setVisibility(View.GONE);

				// Resetting to 0 means later polls do not match again until each part reports
				// completion once more.
				CommonUtilities.count_of_nurse = 0;

				CommonUtilities.count_of_patient = 0;

				CommonUtilities.count_of_prescription = 0;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen, and the intent then starts MainActivityDrawer
		// as the root of a fresh task, so the back key never leaves the app from here.
		super.onBackPressed();
		Intent intent = new Intent(activity, MainActivityDrawer.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdrawer_layout);

		mHandler = new Handler();

		activity = NotificationDrawer.this;

		SharedPreferences prefs = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);

		// "dbname" serves as the sign that session data exists; without it every field read below
		// keeps its default null.
		if (prefs.contains("dbname")) {
			User_name = prefs.getString("username", null);
			supervised_emp = prefs.getString("supervised_emp", "");
			prefs.getString("role", null);

			is_profile_image = prefs.getString("is_profile_image", "0");

			profile_path = prefs.getString("profile_path",
					"");
		}
		if (supervised_emp == null) {
			supervised_emp = "";
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// User_name may still be null here when no session data is stored.
		DataBaseHelper.setDateNameToToolbar(
				toolbar,
				User_name);

		TextView textView=toolbar.findViewById(R.id.txt);
		textView.setVisibility(View.VISIBLE);

		// Tablets take the header size from a dimension resource; both branches set the same text.
		if (getResources().getBoolean(R.bool.isTablet)){
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
			textView.setText("Notifications");
		}
		else{
			textView.setText("Notifications");
		}

		// Clears the default action-bar title so only the custom TextView in the toolbar shows.
		setTitle("");

		this.progressBar = (ProgressBar) toolbar
				.findViewById(R.id.progress_spinner);

		Notifications notifications = new Notifications();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, notifications)
				.commit();

		navigationView = (NavigationView) findViewById(R.id.navigation_view);

		View header = navigationView.getHeaderView(0);

		nametxt = (TextView) header.findViewById(R.id.username);
		positiontxt = (TextView) header.findViewById(R.id.position);

		nametxt.setText(User_name);

		ImageView img = (ImageView) header.findViewById(R.id.img);

		// The default "0" means no profile picture; any other value loads the image from
		// profile_path.
		if (is_profile_image != null && !is_profile_image.equalsIgnoreCase("0")) {
			DataBaseHelper.setImageHeader(activity,
					img, profile_path);
		}
		if (!supervised_emp.equalsIgnoreCase("null")) {
			positiontxt.setText(prefs.getString(
					"emp_designation", ""));
		} else {
			positiontxt.setText(prefs.getString(
					"emp_designation", ""));
		}

		// Menu items are addressed by position, so index 6 (this screen) and index 9 (the wall
		// item below) depend on the item order in the drawer menu resource.
		navigationView.getMenu().getItem(6).setChecked(true);

		show_wall = prefs.getString("user_communication", "1");

		if (show_wall.equalsIgnoreCase("0")) {
			navigationView.getMenu().getItem(9).setVisible(false);
		} else {
			navigationView.getMenu().getItem(9).setVisible(true);
		}

		navigationView
				.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

					@Override
					public boolean onNavigationItemSelected(
							MenuItem menuItem) {

						// Synchronize is matched by its title text and always left unchecked
						// because it runs an action rather than opening a screen; every other item
						// has its checked state flipped.
						if (!menuItem.getTitle().equals("Synchronize")) {
							if (menuItem.isChecked())
								menuItem.setChecked(false);
							else
								menuItem.setChecked(true);
						} else {
							menuItem.setChecked(false);
						}

						// Drawers close before the switch, so the drawer is already shut when the
						// target screen or toast appears.
						drawerLayout.closeDrawers();

						switch (menuItem.getItemId()) {

							case R.id.home:
								Intent home = new Intent(
										activity,
										MainActivityDrawer.class);
								// CLEAR_TOP removes any activities above an existing
								// MainActivityDrawer instead of stacking a new one on top.
								home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(home);
								break;

							case R.id.investment:
								// The investment screen, EHS and Leave need a network connection;
								// without one a toast or alert appears and nothing opens.
								if (ConnectionDetector
										.checkNetworkStatus(
												NotificationDrawer.this)) {
									Intent intent = new Intent(
											activity,
											InvestMent_main.class);
									startActivity(intent);
								} else {
									Toast.makeText(
											getApplicationContext(),
											"Please connect your internet to continue",
											Toast.LENGTH_LONG).show();
								}
								break;

							case R.id.cuznext:

								Intent cuz = new Intent(
										activity,
										CuztomiseNext.class);
								// NEW_TASK|CLEAR_TASK drops this activity and the rest of the back
								// stack, so back from the target screen does not return here.
								cuz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(cuz);

								break;

							case R.id.ehs:

								if (ConnectionDetector
										.checkNetworkStatus(NotificationDrawer.this)) {
									Intent ehs = new Intent(
											NotificationDrawer.this,
											EHS_DSH.class);
									startActivity(ehs);

								} else {
									// Unlike the other offline cases, EHS reports the missing
									// connection in an alert dialog rather than a toast.
									DataBaseHelper
											.open_alert_dialog(
													NotificationDrawer.this,
													"",
													"Internet Connection Required");
								}

								break;

							case R.id.hyperlinkk:

								Intent ticket = new Intent(
										NotificationDrawer.this,
										MyTickets.class);
								startActivity(ticket);

								break;

							case R.id.Client:

								// updateFilter runs before the client screen opens, so that screen
								// starts after the filter update.
								new DataBaseHelper(
										NotificationDrawer.this)
										.updateFilter(activity);

								Intent client = new Intent(activity,
										ClientDrawer.class);
								client.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(client);

								break;

                            case R.id.Quiz:

                                Intent quiz = new Intent(activity,
                                        QuizMain.class);
                                quiz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(quiz);

                                break;

							case R.id.Notification:

								Intent intent = new Intent(activity,
										NotificationDrawer.class);
								// Reopens this same screen in a fresh task; finish() also ends the
								// current instance explicitly.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
                                finish();

								break;

							case R.id.changepassword:
								// Started without flags, so back from the PIN screen returns to
								// this drawer.
								Intent reportpassword = new Intent(
										activity,
										ResetPinFragment.class);

								startActivity(reportpassword);

								break;

							case R.id.melvero:

								Intent melvero_intent = new Intent(
										activity,
										MelveroDrawer.class);
								melvero_intent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(melvero_intent);

								break;

							case R.id.command:

								Intent comm = new Intent(activity,
										CommandDrawer.class);
								comm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(comm);

								break;

							case R.id.Visits:

								Intent visits = new Intent(activity,
										VisitDrawer.class);
								visits.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(visits);

								break;

							case R.id.Logout:
								Intent logout = new Intent(activity,
										LoginActivity.class);
								logout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(logout);

								break;

							case R.id.files:

								Intent files = new Intent(activity,
										FileDrawer.class);
								files.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(files);

								break;

							case R.id.Leave:

								if (ConnectionDetector
										.checkNetworkStatus(NotificationDrawer.this)) {
									Intent leave = new Intent(
											NotificationDrawer.this,
											New_Leave_Dash.class);
									startActivity(leave);
								} else {

									Toast.makeText(
											NotificationDrawer.this,
											"Please connect your internet to continue",
											Toast.LENGTH_LONG).show();
								}

								break;

							case R.id.Calendar:

									Intent calendar = new Intent(
											activity,
											VisitCalendarDrawer.class);
									calendar.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(calendar);

								break;

							case R.id.faq:

								Intent faq = new Intent(activity,
										FAQ_Drawer.class);
								// The "set" extra tells FAQ_Drawer which content to load, here
								// "FAQ".
								faq.putExtra("set", "FAQ");
								faq.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(faq);

								break;

							case R.id.Wall:

								Intent wall = new Intent(activity,
										WallDrawer.class);
								wall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(wall);

								break;

							case R.id.Synchronize:

								if (ConnectionDetector
										.checkNetworkStatus(activity)) {
									SharedPreferences pref = getSharedPreferences(
											"MyPrefs",
											Context.MODE_PRIVATE);
									// A new sync starts only when neither "Sync" nor "Syncloc" is
									// stored; otherwise Utils.show_aleart receives the spinner and
									// runnable.
									if (!pref.contains("Sync")
											&& !pref.contains("Syncloc")) {

										progressBar
												.setVisibility(View.VISIBLE);

										// All four counters drop to 0 first, so the poll cannot
										// match leftover values from an earlier sync.
										CommonUtilities.count_of_nurse = 0;

										CommonUtilities.count_of_patient = 0;

										CommonUtilities.count_of_prescription = 0;

										CommonUtilities.count_of_doctor = 0;

										Utils.start_sync_visit(getApplicationContext());

										// Calling run() directly does the first check at once on
										// the UI thread, and that call schedules the next one 5
										// seconds later.
										m_Runnable.run();

									} else {
										Utils.show_aleart(
												activity,
												progressBar,
												m_Runnable);
									}
								} else {
									Toast.makeText(
											activity,
											"Please connect your internet to continue to sync data",
											Toast.LENGTH_LONG).show();
								}

								break;
							case R.id.Expense:

								Intent expense = new Intent(activity,
										ExpenseDrawer.class);
								expense.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(expense);

								break;

							case R.id.Settings:

								Intent settings = new Intent(activity,
										SettingsDrawer.class);
								settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(settings);

								break;

						}

						// Returning false keeps NavigationView from marking the item itself; the
						// checked state set manually above is the one that counts.
						return false;
					}

				});

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

		// The toggle ties the toolbar's navigation icon to the drawer; app_name serves as both the
		// open and close description, and the overrides only call super.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
				this, drawerLayout, toolbar, R.string.app_name,
				R.string.app_name) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};
		drawerLayout
				.setDrawerListener(actionBarDrawerToggle);
		// syncState sets the icon to match the drawer's current open or closed state.
		actionBarDrawerToggle
				.syncState();
	}

	@Override
    public void onPause() {
        // Hiding the spinner and removing the callback stops polling while the screen is not
        // visible; this class has no onResume, so polling does not restart on its own when the
        // user returns.
        this.progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }

}
