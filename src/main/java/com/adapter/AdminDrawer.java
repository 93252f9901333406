/*
 * Admin navigation screen: onCreate reads the logged-in user's details from the "MyPrefs"
 * preferences, shows the Supervised_Emp_List fragment in the main frame, fills the drawer header
 * and wires a drawer menu whose items mostly launch other activities. Several items check network
 * status first and show a toast or dialog when offline. The Synchronize item starts a sync, then
 * polls static counters in CommonUtilities every five seconds through m_Runnable on mHandler, and
 * hides the toolbar spinner once the three counters it checks each read 1. onPause stops that
 * polling and hides the spinner.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import com.zalnevan.Supervised_Emp_List;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdminDrawer extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ProgressBar progressBar;
    /**
     * User_name and supervised_emp are filled only when the "dbname" key exists; show_wall is read
     * later in onCreate with a default of "1".
     */
    private String User_name, show_wall, supervised_emp;
    TextView nametxt, positiontxt;
    String is_profile_image, profile_path;
    /**
     * Created in onCreate and shared by m_Runnable and onPause; the runnable is only started from
     * the menu, after this is set.
     */
    Handler mHandler;
    public Toolbar toolbar;


    /**
     * List of active fragments
     */
    List<WeakReference<Fragment>> fragList = new ArrayList<WeakReference<Fragment>>();

    /**
     * Polling step for a running sync: the Synchronize item runs it once, and from then on it
     * keeps rescheduling itself.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            // Rescheduling comes before the check, so polling continues every 5000 ms even after
            // the spinner is hidden; only the removeCallbacks in onPause ends it.
            mHandler.postDelayed(m_Runnable, 5000);
            // Each counter must equal exactly 1: with nurse=1, prescription=1 and patient=0 it
            // just waits for the next run; with all three at 1 it hides the spinner and zeroes
            // them, so later runs find 0,0,0 and do nothing.
            if (CommonUtilities.count_of_nurse == 1 &&
                    CommonUtilities.count_of_prescription == 1 &&
                    CommonUtilities.count_of_patient == 1) {
                progressBar.setVisibility(View.GONE);
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;
            }
        }
    };
    /**
     * Same object as this, kept so the anonymous listener below can pass it as a Context.
     */
    AppCompatActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdrawer_layout);
        mHandler = new Handler();
        activity = AdminDrawer.this;
        // Without the "dbname" key nothing is read here, so User_name stays null and the toolbar
        // and header receive a null name.
        SharedPreferences reader = getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        if (reader.contains("dbname")) {
            User_name = reader.getString("username", null);
            supervised_emp = reader.getString("supervised_emp", "");
            is_profile_image = reader.getString("is_profile_image", "0");
            profile_path = reader.getString("profile_path", "");
        }
        // Covers the case where the "dbname" key was absent, so the equalsIgnoreCase call further
        // down cannot throw.
        if (supervised_emp == null) {
            supervised_emp = "";
        }
        toolbar = findViewById(R.id.toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, User_name);
        setSupportActionBar(toolbar);
        progressBar = toolbar.findViewById(R.id.progress_spinner);
        // The main frame shows the supervised-employee list; replace discards whatever fragment
        // the frame held before.
        Supervised_Emp_List home = new Supervised_Emp_List();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame, home).commit();
        TextView txtview = toolbar.findViewById(R.id.txt);
        txtview.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txtview.setText("Admin");
        } else {
            txtview.setText("Admin");
        }
        setTitle("");

        navigationView = findViewById(R.id.navigation_view);
        // Header views are looked up inside the NavigationView's first header view, not in the
        // activity layout.
        View header = navigationView.getHeaderView(0);
        nametxt = header.findViewById(R.id.username);
        positiontxt = header.findViewById(R.id.position);
        nametxt.setText(User_name);
        ImageView img = header.findViewById(R.id.img);
        // is_profile_image is assigned only inside the "dbname" branch, so without that key it is
        // null and no header image is set.
        if (is_profile_image != null && !is_profile_image.equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(activity, img, profile_path);
        }

        if (!supervised_emp.equalsIgnoreCase("null")) {
            positiontxt.setText(reader.getString("emp_designation", ""));
        } else {
            positiontxt.setText(reader.getString("emp_designation", ""));
        }
        // Menu items here are addressed by position, so reordering the menu resource changes which
        // items get unchecked and shown or hidden.
        navigationView.getMenu().getItem(2).setChecked(false);
        // The item at position 9 is hidden only when "user_communication" equals "0" ignoring
        // case; a missing key defaults to "1" and keeps it visible.
        show_wall = reader.getString("user_communication", "1");
        if (show_wall.equalsIgnoreCase("0")) {
            navigationView.getMenu().getItem(9).setVisible(false);

        } else {
            navigationView.getMenu().getItem(9).setVisible(true);

        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every item except the one titled "Synchronize" has its checked state flipped on
                // each tap, and Synchronize is always left unchecked; the match is on the
                // displayed title text, so renaming that item changes this.
                if (!menuItem.getTitle().equals("Synchronize")) {
                    if (menuItem.isChecked())
                        menuItem.setChecked(false);
                    else
                        menuItem.setChecked(true);
                } else {
                    menuItem.setChecked(false);
                }

                // The drawer closes before the target activity starts; drawerLayout is assigned
                // later in onCreate, but taps can only arrive after onCreate finishes.
                drawerLayout.closeDrawers();

                switch (menuItem.getItemId()) {
                    case R.id.cuznext:
                        Intent a3 = new Intent(activity, CuztomiseNext.class);
                        startActivity(a3);
                        break;
                    case R.id.hyperlinkk:
                        Intent intent = new Intent(AdminDrawer.this, MyTickets.class);
                        startActivity(intent);
                        break;
                    case R.id.home:
                        Intent a = new Intent(activity, MainActivityDrawer.class);
                        startActivity(a);
                        break;
                    case R.id.files:
                        Intent filedrawer = new Intent(activity, FileDrawer.class);
                        startActivity(filedrawer);
                        break;
                    case R.id.faq:
                        Intent a2 = new Intent(activity, FAQ_Drawer.class);
                        a2.putExtra("set", "FAQ");
                        startActivity(a2);
                        break;
                    case R.id.investment:

                        // Investment, Leave, EHS and Synchronize check connectivity first;
                        // offline, Investment, Leave and Synchronize show a toast while EHS shows
                        // an alert dialog.
                        if (ConnectionDetector.checkNetworkStatus(AdminDrawer.this)) {
                            Intent intent1 = new Intent(activity, InvestMent_main.class);
                            startActivity(intent1);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                        }

                        break;
                    case R.id.Visits:
                        Intent intent5 = new Intent(activity, VisitDrawer.class);
                        startActivity(intent5);
                        break;
                    case R.id.Leave:
                        if (ConnectionDetector.checkNetworkStatus(AdminDrawer.this)) {
                            Intent intent4 = new Intent(AdminDrawer.this, New_Leave_Dash.class);
                            startActivity(intent4);
                        } else {
                            Toast.makeText(AdminDrawer.this, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                        }

                        break;
                    case R.id.Client:
                        // updateFilter runs on a new DataBaseHelper before ClientDrawer is
                        // started, so it completes before that screen is launched.
                        new DataBaseHelper(AdminDrawer.this).updateFilter(activity);
                        Intent intent22 = new Intent(activity, ClientDrawer.class);
                        startActivity(intent22);
                        break;

                    case R.id.Expense:
                        Intent intent10 = new Intent(activity, ExpenseDrawer.class);
                        startActivity(intent10);
                        break;
                    case R.id.melvero:
                        Intent intent11 = new Intent(activity, MelveroDrawer.class);
                        // NEW_TASK together with CLEAR_TASK clears the existing task, including
                        // this activity, so back does not return here; Logout uses the same flags
                        // with LoginActivity.
                        intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent11);
                        break;
                    case R.id.Calendar:
                        Intent intent6 = new Intent(activity, VisitCalendarDrawer.class);
                        startActivity(intent6);
                        break;
                    case R.id.Wall:
                        Intent intent7 = new Intent(activity, WallDrawer.class);
                        startActivity(intent7);
                        break;
                    case R.id.Settings:
                        Intent intent8 = new Intent(activity, SettingsDrawer.class);
                        startActivity(intent8);
                        break;
                    case R.id.Quiz:

                        Intent intent1 = new Intent(activity, QuizMain.class);
                        startActivity(intent1);
                        break;
                    case R.id.Notification:
                        Intent intent2 = new Intent(activity, NotificationDrawer.class);
                        startActivity(intent2);
                        break;
                    case R.id.Logout:
                        Intent intent4444 = new Intent(activity, LoginActivity.class);
                        intent4444.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent4444);
                        break;
                    case R.id.changepassword:
                        Intent chg = new Intent(activity, ResetPinFragment.class);
                        startActivity(chg);
                        break;

                    case R.id.ehs:
                        if (ConnectionDetector.checkNetworkStatus(AdminDrawer.this)) {
                            Intent intent111 = new Intent(AdminDrawer.this, EHS_DSH.class);
                            startActivity(intent111);
                        } else {
                            DataBaseHelper.open_alert_dialog(AdminDrawer.this, "", "Internet Connection Required");
                        }
                        break;
                    case R.id.Synchronize:
                        if (ConnectionDetector.checkNetworkStatus(activity)) {
                            SharedPreferences reader = getSharedPreferences(
                                    "MyPrefs", Context.MODE_PRIVATE);
                            // When either "Sync" or "Syncloc" is already stored, the spinner and
                            // the polling runnable are handed to Utils.show_aleart instead of
                            // starting a new sync here.
                            if (reader.contains("Sync") || reader.contains("Syncloc")) {
                                Utils.show_aleart(activity, progressBar, m_Runnable);
                            } else {
                                // Fresh sync: show the spinner, zero the counters (count_of_doctor
                                // too, though the polling check does not read it), start the sync,
                                // then run m_Runnable once so it begins rescheduling itself.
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
                            // Returning false here gives the same result as the shared return at
                            // the end of the listener.
                            return false;
                        }

                        break;
                    case R.id.command:
                        Intent command = new Intent(activity, CommandDrawer.class);
                        startActivity(command);
                        break;
                }

                // Returning false on every path means NavigationView does not mark the tapped item
                // as selected itself; the manual setChecked toggle above is the only change to
                // checked state.
                return false;
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state; the overridden callbacks only call super.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onPause() {
        // Removing callbacks drops any pending m_Runnable, so polling stops while paused; it only
        // starts again when Synchronize is tapped.
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Get a list of all the active fragments
     *
     * @return List of fragments attached with the current activity
     */
    public List<Fragment> getActiveFragments() {
        // Fragments whose weak references have been cleared by garbage collection are skipped; the
        // result is a new list, empty when fragList holds nothing live.
        ArrayList<Fragment> ret = new ArrayList<Fragment>();
        for (WeakReference<Fragment> ref : fragList) {
            Fragment f = ref.get();
            if (f != null) {
                ret.add(f);
            }
        }
        return ret;
    }
}
