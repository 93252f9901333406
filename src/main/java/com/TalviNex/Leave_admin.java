/*
 * Activity for the leave admin screen, built around a navigation drawer. onCreate reads the user
 * profile from the "MyPrefs" shared preferences, puts a list_supordinates fragment into the
 * content frame, fills the drawer header and routes each drawer tap to another activity. The
 * Synchronize item resets the CommonUtilities counters, starts a sync and runs m_Runnable on
 * mHandler. m_Runnable polls those counters and hides the toolbar spinner when the sync parts
 * report completion. onPause stops that polling, and nothing in this class restarts it.
 */
package com.TalviNex;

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

import com.adapter.ClientDrawer;
import com.adapter.CommandDrawer;
import com.adapter.CuztomiseNext;
import com.adapter.ExpenseDrawer;
import com.adapter.FAQ_Drawer;
import com.adapter.FileDrawer;
import com.adapter.NotificationDrawer;
import com.adapter.SettingsDrawer;
import com.adapter.MelveroDrawer;
import com.adapter.VisitCalendarDrawer;
import com.adapter.VisitDrawer;
import com.adapter.WallDrawer;
import com.zenlavex.CommonUtilities;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Leave_admin extends AppCompatActivity {
    private Toolbar toolbar;
    private NavigationView navigationView;
    TextView nametxt, positiontxt;
    private String User_name;
    private DrawerLayout drawerLayout;
    private ProgressBar progressBar;
    String profile_path, is_profile_image;
    /**
     * Schedules m_Runnable's repeated polls; onPause removes them through the same handler.
     */
    Handler mHandler;
    /**
     * Holds this activity so the anonymous drawer listener can pass it to intents and helpers.
     */
    AppCompatActivity activity;
    /**
     * supervised_emp picks the leave screen in the drawer listener, and show_wall decides whether
     * the wall menu item is shown.
     */
    private String supervised_emp, emp_designation,show_wall;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdrawer_layout);
        mHandler = new Handler();
        activity=this;
        // Profile values are read only when the "dbname" key exists; otherwise the fields stay
        // null and the header shows no name.
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("dbname")) {
            User_name = sharedpreferences.getString("username", null);//First parameter is name of field and second is default value
            supervised_emp = sharedpreferences.getString("supervised_emp", "");
            emp_designation = sharedpreferences.getString("emp_designation", "");
            is_profile_image = sharedpreferences.getString("is_profile_image", "0");
            profile_path = sharedpreferences.getString("profile_path", "");
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, User_name);
        // The sync spinner sits inside the toolbar layout, not the activity layout, so it is
        // looked up on the toolbar.
        progressBar = toolbar.findViewById(R.id.progress_spinner);
        // replace() removes any fragment already in R.id.frame, so a recreated activity does not
        // stack a second list.
        list_supordinates fragment = new list_supordinates();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame, fragment)
                .commit();

        TextView title = (TextView) toolbar.findViewById(R.id.txt);
        title.setVisibility(View.VISIBLE);
        // Only the text size differs on tablets; both branches set the same title text.
        if (getResources().getBoolean(R.bool.isTablet)) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            title.setText("HRMS");
        }else {
            title.setText("HRMS");
        }
        // Clears the default action bar title so only the custom toolbar TextView shows a title.
        this.setTitle("");
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
         nametxt = (TextView) headerView.findViewById(R.id.username);
         positiontxt = (TextView) headerView.findViewById(R.id.position);
        nametxt.setText(User_name);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.img);
        // Skipped if "dbname" was missing from preferences, because is_profile_image is then still
        // null.
        if (is_profile_image != null && !is_profile_image.equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(activity, imageView, profile_path);
        }
        // When the profile keys were missing, supervised_emp is null, and the catch absorbs the
        // resulting exception; both branches then show the same designation.
        try {
            nametxt.setText(User_name);
            if (!supervised_emp.equalsIgnoreCase("null")) {
                positiontxt.setText(emp_designation);
            } else
                positiontxt.setText(emp_designation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Menu items are addressed by position, so reordering the drawer menu changes which item
        // these index calls affect.
        navigationView.getMenu().getItem(2).setChecked(false);
        // The key defaults to "1", so the wall item at index 9 is hidden only when the stored
        // value is exactly "0", ignoring case.
        show_wall = sharedpreferences.getString("user_communication", "1");

        if (show_wall.equalsIgnoreCase("0")) {
            navigationView.getMenu().getItem(9).setVisible(false);
        } else
            navigationView.getMenu().getItem(9).setVisible(true);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Every item except the one titled "Synchronize" flips its checked state on each
                // tap; Synchronize is always left unchecked.
                if (!item.getTitle().equals("Synchronize")) {
                    if (item.isChecked()) item.setChecked(false);
                    else item.setChecked(true);
                } else
                    item.setChecked(false);

                // drawerLayout is assigned near the end of onCreate, after this listener is
                // registered; the callback runs only on a user tap, once onCreate has finished.
                drawerLayout.closeDrawers();
                switch (item.getItemId()) {

                    case R.id.home:
                        Intent Home = new Intent(activity, MainActivityDrawer.class);
                        startActivity(Home);
                        break;

                    case R.id.Synchronize:
                        if (ConnectionDetector.checkNetworkStatus(activity)) {
                            SharedPreferences sharedpreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            // Either key marks an earlier sync, so the elapsed time is checked
                            // first; with neither key present the sync starts at once.
                            if (sharedpreferences.contains("Sync") || sharedpreferences.contains("Syncloc")) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                Date date = new Date();
                                String current_time_stamp = formatter.format(date);
                                DataBaseHelper db = new DataBaseHelper(activity);

                                // The timestamp uses the same yyyy-MM-dd HH:mm:ss pattern with an
                                // English locale. A result of 45 minutes starts the sync, while 12
                                // minutes goes to Utils.show_aleart with the spinner and the
                                // runnable instead.
                                long difference_mins = db.diffrencebetweenTimeStamp(current_time_stamp);
                                if (difference_mins >= 30)
                                {
                                    sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    // Removing both keys before the sync starts means the next tap
                                    // takes the no-history branch until they are stored again.
                                    editor.remove("Sync");
                                    editor.remove("Syncloc");
                                    editor.commit();
                                    db.updatesynchistory(current_time_stamp, "1", "0", "Greater than 20 minutes",Leave_admin.this);
                                    progressBar.setVisibility(View.VISIBLE);
                                    // Counters are zeroed before the sync starts, so m_Runnable
                                    // sees only completions from this run.
                                    CommonUtilities.count_of_nurse = 0;
                                    CommonUtilities.count_of_patient = 0;
                                    CommonUtilities.count_of_prescription = 0;
                                    CommonUtilities.count_of_doctor = 0;
                                    // A direct call polls once now, and each run then reposts
                                    // itself every 5 seconds.
                                    m_Runnable.run();
                                    Utils.start_sync_visit(Leave_admin.this);
                                } else {
                                   Utils.show_aleart(activity, progressBar, m_Runnable);
                                }
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                CommonUtilities.count_of_nurse = 0;
                                CommonUtilities.count_of_patient = 0;
                                CommonUtilities.count_of_prescription = 0;
                                CommonUtilities.count_of_doctor = 0;
                                Utils.start_sync_visit(Leave_admin.this);
                                m_Runnable.run();
                            }

                        } else
                            Toast.makeText(activity, "Network connection required to sync data", Toast.LENGTH_LONG).show();
                        break;

                    case R.id.Logout:
                        Intent logout = new Intent(activity, LoginActivity.class);
                        startActivity(logout);
                        break;

                    case R.id.Calendar:
                        Intent calendar = new Intent(activity, VisitCalendarDrawer.class);
                        startActivity(calendar);
                        break;

                    case R.id.Leave:

                        if (ConnectionDetector.checkNetworkStatus(activity)) {

                            // The stored text "null" (any case) sends the user to Leave_dash; any
                            // other value reopens Leave_admin.
                            if (!supervised_emp.equalsIgnoreCase("null")) {
                                Intent Leave = new Intent(activity, Leave_admin.class);
                                startActivity(Leave);
                            } else {
                                Intent Leave = new Intent(activity, Leave_dash.class);
                                startActivity(Leave);
                            }
                        } else
                            Toast.makeText(activity, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                        // Runs even when offline and no new screen was started, so this activity
                        // closes in both cases.
                        activity.finish();

                        break;

                    case R.id.Client:
                        // Calls updateFilter on a fresh helper before the client list opens.
                        DataBaseHelper db4 = new DataBaseHelper(Leave_admin.this);
                        db4.updateFilter(activity);
                        Intent Client = new Intent(activity, ClientDrawer.class);
                        startActivity(Client);
                        break;

                    case R.id.melvero:
                        Intent melvero = new Intent(activity, MelveroDrawer.class);
                        startActivity(melvero);
                        break;

                    case R.id.Expense:
                        Intent Expense = new Intent(activity, ExpenseDrawer.class);
                        startActivity(Expense);
                        break;

                    case R.id.Settings:
                        Intent settings = new Intent(activity, SettingsDrawer.class);
                        startActivity(settings);
                        break;

                    case R.id.cuznext:
                        Intent cuzNext = new Intent(activity, CuztomiseNext.class);
                        startActivity(cuzNext);
                        break;

                    case R.id.Visits:
                        Intent Visit = new Intent(activity, VisitDrawer.class);
                        startActivity(Visit);
                        break;

                    case R.id.files:
                        Intent files = new Intent(activity, FileDrawer.class);
                        startActivity(files);
                        break;

                    case R.id.command:
                        Intent command = new Intent(activity, CommandDrawer.class);
                        startActivity(command);
                        break;

                    case R.id.faq:
                        Intent faq = new Intent(activity, FAQ_Drawer.class);
                        // The same FAQ_Drawer activity serves two screens; the "set" extra selects
                        // "FAQ" here and "SUPPORT" for the hyperlink item.
                        faq.putExtra("set", "FAQ");
                        startActivity(faq);
                        break;

                    case R.id.Quiz:
                        Intent quiz = new Intent(activity, QuizMain.class);
                        startActivity(quiz);
                        break;

                    case R.id.hyperlinkk:
                        Intent support= new Intent(activity, FAQ_Drawer.class);
                        support.putExtra("set", "SUPPORT");
                        startActivity(support);
                        break;

                    case R.id.Notification:
                        Intent Notification = new Intent(activity, NotificationDrawer.class);
                        startActivity(Notification);
                        break;

                    case R.id.Wall:
                        Intent Wall= new Intent(activity, WallDrawer.class);
                        startActivity(Wall);
                        break;
                }
                // Returning false stops the NavigationView from marking the item as selected
                // itself, so only the manual toggling above sets the checked state.
                return false;
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // Ties the toolbar's drawer icon to drawerLayout; the overridden callbacks only call
        // super.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name)
        {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }
        };

        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Brings the toolbar icon in line with the drawer's current open or closed state after
        // setup.
        actionBarDrawerToggle.syncState();

    }
    // Polls every 5 seconds and hides the spinner once all three sync parts have finished
    private final Runnable m_Runnable = new Runnable() {
        // Reposting comes first, so polling continues every 5 seconds whether or not the sync has
        // finished; only onPause removes it.
        public void run()
        {
            mHandler.postDelayed(m_Runnable, 5000);
            // count_of_doctor is zeroed when a sync starts but is not checked here. With nurse=1,
            // prescription=1 and patient=0, the spinner stays visible and the check repeats after
            // 5 seconds.
            if (CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1 && CommonUtilities.count_of_patient == 1)
            {
                progressBar.setVisibility(View.GONE);
                // Resetting the counters stops later polls from hiding the spinner again based on
                // this sync's stale completion.
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;
            }
        }
    };
    /**
     * Hides the spinner and drops any queued poll of m_Runnable; returning to the screen does not
     * restart the polling.
     */
    public void onPause() {
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }

}
