/*
 * Hosts the tour-plan calendar screen. onCreate reads the stored login from the "MyPrefs"
 * preferences, fills the toolbar and the drawer header, puts a Promptive_tour_plan fragment into
 * the frame, and wires the drawer menu to the app's other screens. The Synchronize item starts a
 * background sync through Utils, then drives m_Runnable on mHandler. The runnable watches three
 * shared CommonUtilities counters and hides the toolbar spinner when all three are 1, and onPause
 * stops that polling. Back navigation either returns to MainActivityDrawer as a fresh task or
 * reopens this screen, depending on how many views the frame holds.
 */
package com.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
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
import androidx.fragment.app.Fragment;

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
import com.zalnevan.Promptive_tour_plan;
import com.zalnevan.ResetPinFragment;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

public class VisitCalendarDrawer extends AppCompatActivity {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private String User_name,show_wall,supervised_emp;
    private String tour_plan_promtive;
    /**
     * The spinner sits inside the toolbar and is shown while a sync runs; it is hidden either by
     * the polling check or by onPause.
     */
    private ProgressBar progressBar;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * looper and the runnable touches views on the UI thread.
     */
    Handler mHandler;
    String is_profile_image;
    String profile_path;
    TextView nametxt, positiontxt;
    /**
     * Set in onCreate to this same activity and used as the Context for intents and dialogs.
     */
    AppCompatActivity activity;
    // Polls every 5 seconds and hides the spinner once all sync parts report completion
    private final Runnable m_Runnable = new Runnable() {
        public void run() {

            // The runnable reposts itself before checking, so polling continues every 5 seconds
            // even after the counters are reset; only removeCallbacks in onPause ends the loop.
            // Example: the first run is at 0 s, so a sync that finishes at 12 s is noticed on the
            // 15 s tick.
            VisitCalendarDrawer.this.mHandler.postDelayed(VisitCalendarDrawer.this.m_Runnable, 5000L);
            // Only the nurse, prescription and patient counters are tested; count_of_doctor, which
            // the sync action also resets, plays no part in hiding the spinner.
            if ((CommonUtilities.count_of_nurse == 1) && ((CommonUtilities.count_of_prescription == 1)) && ((CommonUtilities.count_of_patient == 1))) {
                progressBar.setVisibility(View.GONE);
                // Zeroing the counters makes later ticks fail the test until a new sync sets them
                // to 1 again.
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;
            }
        }
    };

    @Override
    public void onBackPressed() {
        FrameLayout fl = findViewById(R.id.frame);
        Log.d("getClild Count",fl.getChildCount()+"");

        // With exactly two child views in the frame the user goes home; any other count, including
        // 1, opens a new VisitCalendarDrawer on top of this one.
        if(fl.getChildCount() == 2){
            //Call Mainpage


            Intent intent = new Intent(VisitCalendarDrawer.this, MainActivityDrawer.class);
            // CLEAR_TASK together with NEW_TASK empties the current task, so MainActivityDrawer
            // becomes its only activity and back from there cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


        }
        else
        {
            Intent intent = new Intent(VisitCalendarDrawer.this, VisitCalendarDrawer.class);
            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newdrawer_layout);
        mHandler = new Handler();
        activity = VisitCalendarDrawer.this;
        // MyPrefs is a file name.. MODE_PRIVATE means
        // and this file will be visible to only your app

        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Every session value is read only when the "dbname" key exists; otherwise these fields
        // keep their null defaults.
        if (prefs.contains("dbname")) {
            User_name = prefs.getString("username", null);
            supervised_emp = prefs.getString("supervised_emp", "");
            prefs.getString("role", null);
            tour_plan_promtive=prefs.getString("tour_plan_required","0");

            // If "dbname" is missing, is_profile_image stays null and no header image is loaded
            // below.
            is_profile_image = prefs.getString("is_profile_image", "0");
            profile_path = prefs.getString("profile_path", "");
        }
        // Needed because supervised_emp stays null when "dbname" is absent, and the designation
        // check below calls equalsIgnoreCase on it.
        if (supervised_emp == null) {
            supervised_emp = "";
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, User_name);
        // The spinner is looked up inside the toolbar view, not the activity layout.
        progressBar = (ProgressBar) toolbar.findViewById(R.id.progress_spinner);

        // The fragment is added with replace, so any fragment already in R.id.frame is removed
        // first; setHasOptionsMenu lets it add items to the toolbar's options menu.
        Fragment fragment = new Promptive_tour_plan();

       fragment.setHasOptionsMenu(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment)
                .commit();

        TextView headertext = toolbar.findViewById(R.id.txt);
        headertext.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            // getDimension returns pixels, so the size is applied in pixel units.
            headertext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            headertext.setText("Tour Plan Calendar");
        } else {
            headertext.setText("Tour Plan Calendar");
        }
        setTitle("");

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        View header = navigationView.getHeaderView(0);
        nametxt = header.findViewById(R.id.username);
        positiontxt = header.findViewById(R.id.position);
        // Concatenating with "" turns a null User_name into the literal text "null" rather than
        // throwing.
        nametxt.setText("" + User_name);
        ImageView imageView = (ImageView) header.findViewById(R.id.img);
        // The header image is loaded only when the flag was stored and is not "0" in any letter
        // case; profile_path defaults to "".
        if (is_profile_image != null && !is_profile_image.equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(activity, imageView, profile_path);
        }
        if (!supervised_emp.equalsIgnoreCase("null")) {
            positiontxt.setText(prefs.getString("emp_designation", ""));
        } else {
            positiontxt.setText(prefs.getString("emp_designation", ""));
        }
        // Menu entries are addressed by fixed position: index 3 is marked as this screen, and
        // index 9 is shown or hidden by the user_communication flag. Reordering the drawer menu
        // resource shifts both.
        navigationView.getMenu().getItem(3).setChecked(true);
        // The default "1" keeps the item visible when the flag was never stored; only "0" hides
        // it.
        show_wall=prefs.getString("user_communication","1");
        if(show_wall.equalsIgnoreCase("0"))
        {
            //hide
            navigationView.getMenu().getItem(9).setVisible(false);
        }
        else
        {
            // show
            navigationView.getMenu().getItem(9).setVisible(true);
        }
        // The listener uses drawerLayout, which is assigned further down; this works because item
        // clicks only arrive after onCreate has finished.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {



                // Titles are compared by text, so Synchronize is never left checked, while every
                // other item has its checked state flipped by hand.
                if (!menuItem.getTitle().equals("Synchronize")) {
                    if (menuItem.isChecked()) menuItem.setChecked(false);
                    else menuItem.setChecked(true);
                } else {
                    menuItem.setChecked(false);
                }
                drawerLayout.closeDrawers();
                switch (menuItem.getItemId()) {
                    case R.id.home:
                        Intent i = new Intent(activity, MainActivityDrawer.class);
                        startActivity(i);
                        break;
                    case R.id.Synchronize:
                        // A sync starts only with a network connection; otherwise a toast explains
                        // why.
                        if (ConnectionDetector.checkNetworkStatus(activity)) {
                            SharedPreferences prefs1 = getSharedPreferences(
                                    "MyPrefs", MODE_PRIVATE);
                            // If either the "Sync" or the "Syncloc" key is already stored, the
                            // spinner and the poller are handed to Utils.show_aleart instead of a
                            // sync being started here.
                            if (prefs1.contains("Sync")
                                    || prefs1.contains("Syncloc")) {
                                Utils.show_aleart(activity, progressBar, m_Runnable);
                            } else {
                                // Order matters here. The counters are zeroed before the sync
                                // starts, so values left at 1 by an earlier run cannot satisfy the
                                // first check. m_Runnable.run() then checks at once and schedules
                                // the next check in 5 seconds.
                                progressBar.setVisibility(View.VISIBLE);
                                CommonUtilities.count_of_nurse = 0;
                                CommonUtilities.count_of_patient = 0;
                                CommonUtilities.count_of_prescription = 0;
                                CommonUtilities.count_of_doctor=0;
                                Utils.start_sync_visit(getApplicationContext());
                                m_Runnable.run();
                            }
                        } else {
                            Toast.makeText(activity, "Please connect your internet to continue to sync data", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.changepassword:
                        Intent intent = new Intent(activity, ResetPinFragment.class);
                        startActivity(intent);
                        break;
                    case R.id.faq:
                        intent = new Intent(activity, FAQ_Drawer.class);
                        intent.putExtra("set", "FAQ");
                        startActivity(intent);
                        break;
                    case R.id.Logout:

                        intent = new Intent(activity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case R.id.melvero:
                        intent = new Intent(activity, MelveroDrawer.class);
                        startActivity(intent);
                        break;
                    case R.id.Visits:
                        intent = new Intent(activity, VisitDrawer.class);
                        startActivity(intent);
                        break;
                    case R.id.files:
                        intent = new Intent(activity, FileDrawer.class);
                        startActivity(intent);
                        break;
                    case R.id.Notification:
                        intent = new Intent(activity, NotificationDrawer.class);
                        startActivity(intent);
                        break;
                    case R.id.Wall:
                        intent = new Intent(activity, WallDrawer.class);
                        startActivity(intent);
                        break;
                    case R.id.Client:
                        // The client filter is updated through DataBaseHelper before ClientDrawer
                        // opens.
                        DataBaseHelper db = new DataBaseHelper(VisitCalendarDrawer.this);
                        db.updateFilter(activity);
                        intent = new Intent(activity, ClientDrawer.class);
                        startActivity(intent);
                        break;
                    case R.id.Expense:
                        intent = new Intent(activity, ExpenseDrawer.class);
                        startActivity(intent);
                        break;
                    case R.id.Leave:
                        // Leave, Investment and EHS open only when online; EHS reports a missing
                        // connection with an alert dialog rather than a toast.
                        if (ConnectionDetector.checkNetworkStatus(VisitCalendarDrawer.this)) {
                            intent = new Intent(VisitCalendarDrawer.this, New_Leave_Dash.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(VisitCalendarDrawer.this, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.Settings:
                        intent = new Intent(activity, SettingsDrawer.class);
                        startActivity(intent);
                        break;
                    case R.id.command:
                        intent = new Intent(activity, CommandDrawer.class);
                        startActivity(intent);
                        break;
                    case R.id.hyperlinkk:
                        Intent inttt = new Intent(VisitCalendarDrawer.this, MyTickets.class);
                        startActivity(inttt);
                        break;
                    case R.id.cuznext:
                        intent = new Intent(activity, CuztomiseNext.class);
                        startActivity(intent);
                        break;
                    case R.id.Quiz:
                        intent = new Intent(activity, QuizMain.class);
                        startActivity(intent);
                        break;
                    case R.id.investment:
                        if (ConnectionDetector.checkNetworkStatus(VisitCalendarDrawer.this)) {
                            intent = new Intent(activity, InvestMent_main.class);
                            startActivity(intent);

                        } else {


                            Toast.makeText(getApplicationContext(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();

                        }

                        break;
                    case R.id.Calendar:
                        // Opens a fresh instance of this screen and finishes the current one;
                        // activity is this same object, so both finish calls target it.
                        intent = new Intent(VisitCalendarDrawer.this.activity, VisitCalendarDrawer.class);
                        startActivity(intent);
                        finish();
                        VisitCalendarDrawer.this.activity.finish();
                        break;
                    case R.id.ehs:
                        if (ConnectionDetector.checkNetworkStatus(VisitCalendarDrawer.this)) {
                            intent = new Intent(VisitCalendarDrawer.this, EHS_DSH.class);
                            startActivity(intent);
                        } else {
                            DataBaseHelper.open_alert_dialog(VisitCalendarDrawer.this, "", "Internet Connection Required");
                        }
                        break;


                }
                // Returning false tells NavigationView not to mark the item as selected itself;
                // only the checked state set by hand above applies.
                return false;

            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        // The toggle ties the toolbar's hamburger button to the drawer; the two app_name resources
        // serve as the accessibility descriptions for opening and closing.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Code here will be triggered once the drawer closes as we don't want anything to happen so we leave this blank
                super.onDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer open as we don't want anything to happen so we leave this blank

                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessay or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onPause() {
        // Removing pending callbacks ends the 5-second loop. This class has no onResume to repost
        // it, so a sync still running when the user leaves is no longer tracked by the spinner
        // here.
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }
}
