/*
 * An Android activity that shows the quiz list fragment inside a navigation-drawer screen and
 * sends drawer menu taps to other screens. onCreate reads user details from the "MyPrefs"
 * preferences, fills the toolbar and drawer header, checks menu item 10, and shows or hides item 9
 * based on "user_communication". A Synchronize tap either hands off to Utils.show_aleart or resets
 * the shared CommonUtilities counters, starts a sync and polls them every five seconds through
 * m_Runnable, which hides the toolbar spinner once the nurse, patient and prescription counters
 * are all 1. onPause stops that polling.
 */
package com.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.WELVOTEC.EHS_DSH;
import com.WELVOTEC.InvestMent_main;
import com.zenlavex.CommonUtilities;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.New_Leave_Dash;
import com.zenlavex.R;
import com.zenlavex.supportticket.MyTickets;
import com.zalnevan.ResetPinFragment;
import com.google.android.material.navigation.NavigationView;
import com.lanlelin.Quiz_List_fragment;
import com.utils.Utils;

public class QuizDrawer extends AppCompatActivity {

	private Toolbar toolbar;
	private NavigationView navigationView;
	private DrawerLayout drawerLayout;
	AppCompatActivity activity;
	private String User_name;
	Handler mHandler;
	TextView nametxt, positiontxt;
	String profile_path;
	String is_profile_image;
	private String supervised_emp, term_quiz, show_wall;

	private ProgressBar progressBar;

	/**
	 * Reschedules itself before checking, so it keeps polling every 5000 ms until onPause removes
	 * it. For example, with counters 1, 1 and 0 the spinner stays and the next check runs five
	 * seconds later. Once all three reach 1, it hides the spinner and zeroes them, but it keeps
	 * running. count_of_doctor is reset when a sync starts but is never checked here.
	 */
	private final Runnable m_Runnable = new Runnable() {
		public void run() {
			mHandler.postDelayed(m_Runnable, 5000);
			if (CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1 && CommonUtilities.count_of_patient == 1) {
				progressBar.setVisibility(View.GONE);
				CommonUtilities.count_of_nurse = 0;
				CommonUtilities.count_of_patient = 0;
				CommonUtilities.count_of_prescription = 0;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdrawer_layout);
		// The handler must exist before m_Runnable can run, because its first step posts to
		// mHandler.
		mHandler = new Handler();
		activity = this;
		// Mode 0 is MODE_PRIVATE. Every field below is read only when "dbname" exists; otherwise
		// User_name, term_quiz and profile_path stay null.
		SharedPreferences prefs = getSharedPreferences("MyPrefs", 0);
		if (prefs.contains("dbname")) {
			User_name = prefs.getString("username", null);
			supervised_emp = prefs.getString("supervised_emp", "");
			prefs.getString("role", null);
			term_quiz = prefs.getString("Quiz", "Quiz");
			// is_profile_image defaults to "0" here. If "dbname" is missing it stays null, and no
			// profile image is loaded further down.
			is_profile_image = prefs.getString("is_profile_image", "0");
			profile_path = prefs.getString("profile_path", "");
		}
		// Keeps the equalsIgnoreCase call further down from throwing when "dbname" was absent.
		if (supervised_emp == null) {
			supervised_emp = "";
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);

		DataBaseHelper.setDateNameToToolbar(toolbar,User_name);

		TextView txt = (TextView) toolbar.findViewById(R.id.txt);
		txt.setVisibility(View.VISIBLE);
        // Both branches show term_quiz. Only tablets also get a pixel text size taken from a
        // dimension resource.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText(term_quiz);
        } else {
            txt.setText(term_quiz);
        }

		setTitle("");

		// The spinner lives inside the toolbar; m_Runnable and onPause both dereference this
		// field.
		progressBar = (ProgressBar) toolbar.findViewById(R.id.progress_spinner);
		Quiz_List_fragment listfragment = new Quiz_List_fragment();
		FragmentTransaction fmTrans2 = getSupportFragmentManager().beginTransaction();
		// Replaces whatever fragment R.id.frame currently holds with a new quiz list.
		fmTrans2.replace(R.id.frame, listfragment).commit();


		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		View headerView = navigationView.getHeaderView(0);
		nametxt = (TextView) headerView.findViewById(R.id.username);
		positiontxt = (TextView) headerView.findViewById(R.id.position);

		nametxt.setText(User_name);
		ImageView user_img = (ImageView) headerView.findViewById(R.id.img);

		// Loads the header image only when the flag is present and is not "0", ignoring case.
		if (is_profile_image != null && !is_profile_image.equalsIgnoreCase("0")) {
			DataBaseHelper.setImageHeader(activity, user_img, profile_path);
		}

		// Both branches show emp_designation, with an empty string as the default.
		if (!supervised_emp.equalsIgnoreCase("null")) {
			positiontxt.setText(prefs.getString("emp_designation", ""));
		} else {
			positiontxt.setText(prefs.getString("emp_designation", ""));
		}

		Menu menu = navigationView.getMenu();
		// Items are picked by position, not id, so these indexes follow the order of entries in
		// the drawer menu resource.
		MenuItem menuItem = menu.getItem(10);
		menuItem.setChecked(true);

		// The default "1" means the item at index 9 stays visible when the preference is missing;
		// only "0", ignoring case, hides it.
		show_wall = prefs.getString("user_communication", "1");
		if (show_wall.equalsIgnoreCase("0")) {
			navigationView.getMenu().getItem(9).setVisible(false);
		} else {
			navigationView.getMenu().getItem(9).setVisible(true);
		}

		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {

				// Matches the visible title text. Every other item toggles its checked state,
				// while Synchronize is always left unchecked.
				if (!menuItem.getTitle().equals("Synchronize")) {
					if (menuItem.isChecked())
						menuItem.setChecked(false);
					else
						menuItem.setChecked(true);
				} else {
					menuItem.setChecked(false);
				}
				//Closing drawers on item click
				drawerLayout.closeDrawers();

				//Check to see which item was being clicked and perform appropriate action
				switch (menuItem.getItemId()) {
					case R.id.home:
						Intent home = new Intent(activity,   MainActivityDrawer.class);
						startActivity(home);

						break;
					case R.id.Visits:
						Intent visits = new Intent(activity, VisitDrawer.class);
						startActivity(visits);
						break;
					case R.id.Client:
						// Client is the only entry that runs a database update before navigating.
						new DataBaseHelper(QuizDrawer.this).updateFilter(activity);
						Intent client = new Intent(activity, ClientDrawer.class);
						startActivity(client);
						break;
					case R.id.Wall:
						Intent wall = new Intent(activity, WallDrawer.class);
						startActivity(wall);
						break;
					case R.id.Notification:
						Intent notification = new Intent(activity, NotificationDrawer.class);
						startActivity(notification);
						break;
					case R.id.command:
						Intent command = new Intent(activity, CommandDrawer.class);
						startActivity(command);
						break;
					// Starts a fresh copy of this screen and finishes the current one, so the two
					// are not stacked.
					case R.id.Quiz:
						Intent quiz = new Intent(activity, QuizDrawer.class);
						startActivity(quiz);
						finish();
						break;
					case R.id.hyperlinkk:
						Intent iii = new Intent(QuizDrawer.this, MyTickets.class);
						startActivity(iii);
						break;
					case R.id.Leave:
						// Leave, ehs and investment first check the network. Leave and investment
						// show a toast on failure, while ehs shows an alert dialog.
						if (ConnectionDetector.checkNetworkStatus(QuizDrawer.this)) {
							Intent leave = new Intent(QuizDrawer.this, New_Leave_Dash.class);
							startActivity(leave);
						} else {
							Toast.makeText(QuizDrawer.this, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
						}
						break;
					case R.id.Calendar:
						Intent calendar = new Intent(activity, VisitCalendarDrawer.class);
						startActivity(calendar);
						break;
					case R.id.Expense:
						Intent expense = new Intent(activity, ExpenseDrawer.class);
						startActivity(expense);
						break;
					case R.id.files:
						Intent files = new Intent(activity, FileDrawer.class);
						startActivity(files);
						break;
					case R.id.melvero:
						Intent melvero = new Intent(activity, MelveroDrawer.class);
						startActivity(melvero);
						break;
					case R.id.ehs:
						if (ConnectionDetector.checkNetworkStatus(QuizDrawer.this)) {
							Intent ehs = new Intent(QuizDrawer.this, EHS_DSH.class);
							startActivity(ehs);
						} else {
							DataBaseHelper.open_alert_dialog(QuizDrawer.this, "", "Internet Connection Required");
						}
						break;
					case R.id.cuznext:
						Intent sale = new Intent(activity, CuztomiseNext.class);
						startActivity(sale);
						break;
					case R.id.faq:
						Intent faq = new Intent(activity, FAQ_Drawer.class);
						// The "set" extra carries "FAQ" to the started screen.
						faq.putExtra("set", "FAQ");
						startActivity(faq);
						break;
					case R.id.Settings:
						Intent set = new Intent(activity, SettingsDrawer.class);
						startActivity(set);
						break;
					case R.id.Synchronize:
						boolean status = ConnectionDetector.checkNetworkStatus(activity);
						if (status) {
							SharedPreferences pref = getSharedPreferences("MyPrefs", 0);
							// If either the "Sync" or "Syncloc" key exists, the spinner and
							// runnable are passed to Utils.show_aleart instead of starting a sync
							// here.
							if (pref.contains("Sync") || pref.contains("Syncloc")) {
								Utils.show_aleart(activity, progressBar, m_Runnable);

							} else {
								// Counters are zeroed before the sync starts so that 1s left over
								// from a previous sync cannot hide the spinner at once. The direct
								// run() does the first check immediately and schedules the next
								// one five seconds later.
								progressBar.setVisibility(View.VISIBLE);
								CommonUtilities.count_of_nurse = 0;
								CommonUtilities.count_of_patient = 0;
								CommonUtilities.count_of_prescription = 0;
								CommonUtilities.count_of_doctor = 0;
								Utils.start_sync_visit(getApplicationContext());
								m_Runnable.run();
							}
						} else {
							Toast.makeText(activity, "Please connect your internet to continue to sync data", Toast.LENGTH_LONG).show();
						}
						break;
					case R.id.Logout:
						Intent logout = new Intent(activity, LoginActivity.class);
						startActivity(logout);
						break;
					case R.id.investment:
						boolean stat = ConnectionDetector.checkNetworkStatus(QuizDrawer.this);
						if (stat) {
							Intent i = new Intent(activity, InvestMent_main.class);
							startActivity(i);
						} else {
							Toast.makeText(getApplicationContext(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
						}
						break;
					case R.id.changepassword:
						Intent object = new Intent(activity, ResetPinFragment.class);
						startActivity(object);
						break;
					default:
						break;
				}
				// Returning false tells NavigationView not to show the tapped item as selected;
				// the checked state set above is what the user sees.
				return false;
			}
		});

		// Initializing Drawer Layout and ActionBarToggle
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		// Connects the toolbar's hamburger button to the drawer; app_name is used as both the open
		// and the close description.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

			@Override
			public void onDrawerClosed(View drawerView) {
				// Code here will be triggered once the drawer closes as we dont want anything to happen so we leave this blank
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Code here will be triggered once the drawer open as we dont want anything to happen so we leave this blank

				super.onDrawerOpened(drawerView);
			}
		};

		//Setting the actionbarToggle to drawer layout
		drawerLayout.setDrawerListener(actionBarDrawerToggle);

		//calling sync state is necessay or else your hamburger icon wont show up
		actionBarDrawerToggle.syncState();
	}

	@Override
	public void onBackPressed() {
		// Counts the frame's direct child views to decide whether to use the default back
		// behaviour.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
		Log.d("getClild Count", frameLayout.getChildCount() + "");
		// With exactly two children, the normal back handling runs. Any other count opens
		// MainActivityDrawer with NEW_TASK and CLEAR_TASK, which empties the task so this screen
		// is not returned to.
		if (frameLayout.getChildCount() == 2) {
			super.onBackPressed();
		} else {

			Intent i = new Intent(activity, MainActivityDrawer.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}

	}

	@Override
	public void onPause() {
		// Hides the spinner and cancels the pending poll so m_Runnable stops rescheduling itself
		// while the activity is not in front. Nothing in this class restarts the poll afterwards;
		// that takes another Synchronize tap.
		progressBar.setVisibility(View.GONE);
		mHandler.removeCallbacks(m_Runnable);
		super.onPause();
	}
}
