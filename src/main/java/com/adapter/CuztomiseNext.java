package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.zenlavex.R;
import com.zenlavex.supportticket.MyTickets;
import com.zalnevan.CuztomiseNextFragment;
import com.zalnevan.ResetPinFragment;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

/**
 * "Cuztomise Next" section of the drawer: mobile recharge against the monthly phone budget. The
 * recharge form (CuztomiseNextFragment) fills the frame; its "previous recharges" list goes on the
 * back stack above it.
 */
public class CuztomiseNext extends AppCompatActivity {
	private Toolbar toolbar;

	private String User_name;

	private DrawerLayout drawerLayout;

	private NavigationView navigationView;

	AppCompatActivity activity;

	TextView nametxt;

	TextView positiontxt;

	String is_profile_image;

	String profile_path;

	Handler mHandler;

	private String supervised_emp;

	private String show_wall;
	private ProgressBar progressBar;

	// Polls every 5 seconds and hides the progress spinner once all sync parts have finished
	private final Runnable m_Runnable = new Runnable() {

		public void run() {

			mHandler.postDelayed(m_Runnable, 5000);

			if (CommonUtilities.count_of_nurse == 1
					&& CommonUtilities.count_of_prescription == 1
					&& CommonUtilities.count_of_patient == 1) {

				progressBar.setVisibility(View.GONE);

				CommonUtilities.count_of_nurse = 0;

				CommonUtilities.count_of_patient = 0;

				CommonUtilities.count_of_prescription = 0;
			}
		}
	};

	/**
	 * Back from the previous recharges returns to the form; back from the form leads to
	 * MainActivityDrawer in a new, cleared task.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
			return;
		}
		Intent intent = new Intent(activity, MainActivityDrawer.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdrawer_layout);

		mHandler = new Handler();

		activity = CuztomiseNext.this;

		SharedPreferences prefs = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);

		if (prefs.contains("dbname")) {
			User_name = prefs.getString("username", null);
			supervised_emp = prefs.getString("supervised_emp", "");

			is_profile_image = prefs.getString("is_profile_image", "0");

			profile_path = prefs.getString("profile_path",
					"");
		}
		if (supervised_emp == null) {
			supervised_emp = "";
		}
		if (is_profile_image == null) {
			is_profile_image = "0";
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DataBaseHelper.setDateNameToToolbar(
				toolbar,
				User_name);

		TextView textView = toolbar.findViewById(R.id.txt);
		textView.setVisibility(View.VISIBLE);

		if (getResources().getBoolean(R.bool.isTablet)) {
			textView.setTextSize(getResources().getDimension(R.dimen.pop_up_header_text_size));
		}
		textView.setText("Mobile Recharge");

		setTitle("");

		this.progressBar = (ProgressBar) toolbar
				.findViewById(R.id.progress_spinner);

		// only on a fresh start: after a recreation the fragment manager restores the form and
		// the list above it
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame, new CuztomiseNextFragment())
					.commit();
		}

		navigationView = (NavigationView) findViewById(R.id.navigation_view);

		View header = navigationView.getHeaderView(0);

		nametxt = (TextView) header.findViewById(R.id.username);
		positiontxt = (TextView) header.findViewById(R.id.position);

		nametxt.setText(User_name);
		positiontxt.setText(prefs.getString("emp_designation", ""));

		ImageView img = (ImageView) header.findViewById(R.id.img);

		if (!is_profile_image.equalsIgnoreCase("0")) {
			DataBaseHelper.setImageHeader(activity,
					img, profile_path);
		}

		navigationView.getMenu().findItem(R.id.cuznext).setChecked(true);

		// "0" hides the wall item, any other value or a missing key shows it
		show_wall = prefs.getString("user_communication", "1");
		navigationView.getMenu().findItem(R.id.Wall).setVisible(!show_wall.equalsIgnoreCase("0"));

		navigationView
				.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

					@Override
					public boolean onNavigationItemSelected(
							MenuItem menuItem) {

						if (!menuItem.getTitle().equals("Synchronize")) {
							menuItem.setChecked(!menuItem.isChecked());
						} else {
							menuItem.setChecked(false);
						}

						drawerLayout.closeDrawers();

						Intent intent;
						switch (menuItem.getItemId()) {

							case R.id.home:
								intent = new Intent(activity, MainActivityDrawer.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								break;

							case R.id.Visits:
								startSection(VisitDrawer.class);
								break;

							case R.id.Calendar:
								startSection(VisitCalendarDrawer.class);
								break;

							case R.id.Client:
								// the filter is updated before ClientDrawer reads it
								new DataBaseHelper(CuztomiseNext.this).updateFilter(activity);
								startSection(ClientDrawer.class);
								break;

							case R.id.Expense:
								startSection(ExpenseDrawer.class);
								break;

							case R.id.Leave:
								if (ConnectionDetector.checkNetworkStatus(CuztomiseNext.this)) {
									startActivity(new Intent(CuztomiseNext.this, New_Leave_Dash.class));
								} else {
									Toast.makeText(CuztomiseNext.this,
											"Please connect your internet to continue",
											Toast.LENGTH_LONG).show();
								}
								break;

							case R.id.melvero:
								startSection(MelveroDrawer.class);
								break;

							case R.id.Quiz:
								startSection(QuizMain.class);
								break;

							case R.id.files:
								startSection(FileDrawer.class);
								break;

							case R.id.Wall:
								startSection(WallDrawer.class);
								break;

							case R.id.Notification:
								startSection(NotificationDrawer.class);
								break;

							case R.id.ehs:
								if (ConnectionDetector.checkNetworkStatus(CuztomiseNext.this)) {
									startActivity(new Intent(CuztomiseNext.this, EHS_DSH.class));
								} else {
									DataBaseHelper.open_alert_dialog(CuztomiseNext.this, "",
											"Internet Connection Required");
								}
								break;

							case R.id.investment:
								if (ConnectionDetector.checkNetworkStatus(CuztomiseNext.this)) {
									startActivity(new Intent(activity, InvestMent_main.class));
								} else {
									Toast.makeText(getApplicationContext(),
											"Please connect your internet to continue",
											Toast.LENGTH_LONG).show();
								}
								break;

							case R.id.cuznext:
								// already here: start again from the recharge form
								intent = new Intent(activity, CuztomiseNext.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								finish();
								break;

							case R.id.Settings:
								startSection(SettingsDrawer.class);
								break;

							case R.id.command:
								startSection(CommandDrawer.class);
								break;

							case R.id.Synchronize:
								if (ConnectionDetector.checkNetworkStatus(activity)) {
									SharedPreferences pref = getSharedPreferences("MyPrefs",
											Context.MODE_PRIVATE);
									if (!pref.contains("Sync") && !pref.contains("Syncloc")) {
										progressBar.setVisibility(View.VISIBLE);

										CommonUtilities.count_of_nurse = 0;
										CommonUtilities.count_of_patient = 0;
										CommonUtilities.count_of_prescription = 0;
										CommonUtilities.count_of_doctor = 0;

										Utils.start_sync_visit(getApplicationContext());

										m_Runnable.run();
									} else {
										Utils.show_aleart(activity, progressBar, m_Runnable);
									}
								} else {
									Toast.makeText(activity,
											"Please connect your internet to continue to sync data",
											Toast.LENGTH_LONG).show();
								}
								break;

							case R.id.changepassword:
								startActivity(new Intent(activity, ResetPinFragment.class));
								break;

							case R.id.faq:
								intent = new Intent(activity, FAQ_Drawer.class);
								intent.putExtra("set", "FAQ");
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								break;

							case R.id.hyperlinkk:
								startActivity(new Intent(CuztomiseNext.this, MyTickets.class));
								break;

							case R.id.Logout:
								startSection(LoginActivity.class);
								break;
						}

						// the checked state is set by hand above
						return false;
					}

				});

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
				this, drawerLayout, toolbar, R.string.app_name,
				R.string.app_name);
		drawerLayout.addDrawerListener(actionBarDrawerToggle);
		actionBarDrawerToggle.syncState();
	}

	/**
	 * Opens another section as the only screen of a new task, as the other drawer screens do.
	 */
	private void startSection(Class<?> section) {
		Intent intent = new Intent(activity, section);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		this.progressBar.setVisibility(View.GONE);
		mHandler.removeCallbacks(m_Runnable);
		super.onPause();
	}

}
