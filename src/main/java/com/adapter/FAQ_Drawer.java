/*
 * Hosts either an FAQ fragment or a support fragment in the frame view, picked by the "set" intent
 * extra, beneath a toolbar and a navigation drawer. onCreate reads login details from the
 * "MyPrefs" shared preferences to fill the toolbar and the drawer header, then wires drawer
 * selections that mostly launch other activities. The Synchronize item starts a sync and drives
 * m_Runnable on mHandler, which polls static counters in CommonUtilities and hides the toolbar
 * spinner once the nurse, patient and prescription counters all equal 1. onPause cancels the
 * pending poll and hides the spinner.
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
import com.zenlavex.R;
import com.zenlavex.supportticket.MyTickets;
import com.zalnevan.FAQ;
import com.zalnevan.ResetPinFragment;
import com.zalnevan.SupportFragment;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

public class FAQ_Drawer extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listener and runnable can pass it as the Context for
     * intents and helper calls.
     */
    AppCompatActivity activity;
    TextView nametxt, positiontxt;
    private String User_name, supervised_emp, show_wall;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * Created in onCreate before any listener is set, because m_Runnable schedules itself on it
     * and onPause removes callbacks from it.
     */
    Handler mHandler;
    String is_profile_image, profile_path;
    /**
     * Spinner found inside the toolbar; it is shown only while a sync started from the drawer is
     * being polled.
     */
    private ProgressBar progressBar;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdrawer_layout);
        mHandler = new Handler();
        activity = FAQ_Drawer.this;

        SharedPreferences loginpreferences = getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);

        // The profile fields are read only when a "dbname" entry exists; otherwise User_name,
        // supervised_emp, show_wall and is_profile_image all stay null.
        if (loginpreferences.contains("dbname")) {

            User_name = loginpreferences.getString("username", null);
            supervised_emp = loginpreferences.getString("supervised_emp", "");
            loginpreferences.getString("role", null);
            loginpreferences.getString("companyname", "");
            show_wall = loginpreferences.getString("show_all", "1");
            is_profile_image = loginpreferences.getString("is_profile_image", "0");
            profile_path = loginpreferences.getString("profile_path", "");
        }

        // Covers the case where the block above was skipped, so the equalsIgnoreCase call on
        // supervised_emp further down cannot throw.
        if (supervised_emp == null) {
            supervised_emp = "";
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, User_name);

        progressBar = toolbar.findViewById(R.id.progress_spinner);

        // Stays null when the intent carries no extras, in which case no fragment is added and the
        // title text is set to null.
        String set = null;
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            set = bundle.getString("set");

            // The comparison ignores case, so "faq" also selects the FAQ fragment, and any other
            // value selects the support fragment; either way set is rewritten to the exact title
            // "FAQ" or "Support" before it is shown.
            if (set.equalsIgnoreCase("FAQ")) {
                FAQ faq = new FAQ();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, faq).commit();
                set = "FAQ";
            } else {
                SupportFragment supportFragment = new SupportFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, supportFragment).commit();
                set = "Support";
            }
        }

        TextView title = toolbar.findViewById(R.id.txt);
        title.setVisibility(View.VISIBLE);

        // Both branches set the same title; tablets additionally get a pixel text size taken from
        // the pop_up_header_text_size dimension.
        if (getResources().getBoolean(R.bool.isTablet)) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            title.setText(set);
        } else
            title.setText(set);
        // Clears the default action bar title so only the custom txt view in the toolbar shows the
        // heading.
        setTitle("");

        navigationView = findViewById(R.id.navigation_view);
        View header = navigationView.getHeaderView(0);
        nametxt = header.findViewById(R.id.username);
        positiontxt = header.findViewById(R.id.position);

        nametxt.setText(User_name);
        // Only the literal text "null" yields Employee; any other value, including the empty
        // default, yields Manager.
        if (!supervised_emp.equalsIgnoreCase("null")) {
            positiontxt.setText("Manager");
        } else {
            positiontxt.setText("Employee");
        }

        // Menu items are addressed by position, so the item at index 15 is marked as the current
        // screen; reordering the menu changes which item gets checked.
        navigationView.getMenu().getItem(15).setChecked(true);

        //Set hide or show wall based on user_communication value
        show_wall = loginpreferences.getString("user_communication", "1");
        // show_wall is reused here for the user_communication value; only "0" hides the menu item
        // at index 9, and a missing key defaults to "1" and keeps it visible.
        if (show_wall.equalsIgnoreCase("0")) {
            navigationView.getMenu().getItem(9).setVisible(false);
        } else {
            navigationView.getMenu().getItem(9).setVisible(true);
        }

        ImageView imageView =  header.findViewById(R.id.img);
        // The header image is loaded only when the flag exists and is not "0"; a null flag from a
        // skipped preference read leaves the default image.
        if (is_profile_image != null && !is_profile_image.equalsIgnoreCase("0"))
            DataBaseHelper.setImageHeader(activity, imageView, profile_path);
        // for click listners
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Items are told apart by title text: Synchronize is always left unchecked because
                // it triggers an action rather than a screen, while every other item has its
                // checked state flipped.
                if (!menuItem.getTitle().equals("Synchronize")) {
                    if (menuItem.isChecked()) menuItem.setChecked(false);
                    else menuItem.setChecked(true);
                } else
                    menuItem.setChecked(false);

                // drawerLayout is assigned later in onCreate, but this listener runs only on user
                // taps after onCreate has finished, so the field is set by then.
                drawerLayout.closeDrawers();

                int id = menuItem.getItemId();

                switch (id) {

                    case R.id.home:
                        Intent a = new Intent(activity, MainActivityDrawer.class);
                        startActivity(a);
                        break;

                    case R.id.Wall:
                        Intent e = new Intent(activity, WallDrawer.class);
                        startActivity(e);
                        break;

                    case R.id.Visits:
                        Intent f = new Intent(activity, VisitDrawer.class);
                        startActivity(f);
                        break;

                    // With a connection, an existing "Sync" or "Syncloc" entry routes to
                    // Utils.show_aleart with the spinner and poller; without either entry, the
                    // sync starts at once and polling begins immediately.
                    case R.id.Synchronize:
                        if (ConnectionDetector.checkNetworkStatus(activity)) {
                            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                            if (prefs.contains("Sync") || prefs.contains("Syncloc"))
                                Utils.show_aleart(activity, progressBar, m_Runnable);
                            else {
                                progressBar.setVisibility(View.VISIBLE);
                                // Counters are zeroed before the sync starts so the poller waits
                                // for fresh completion marks instead of reacting to values left by
                                // an earlier sync.
                                CommonUtilities.count_of_nurse = 0;
                                CommonUtilities.count_of_patient = 0;
                                CommonUtilities.count_of_prescription = 0;
                                CommonUtilities.count_of_doctor = 0;
                                Utils.start_sync_visit(getApplicationContext());
                                // Called directly rather than posted, so the first check happens
                                // now and run itself schedules the next one 5 seconds later.
                                m_Runnable.run();
                            }
                        } else {
                            String message = "Please connect your internet to continue to sync data";
                            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                            toast.show();
                        }

                        break;

                    case R.id.Quiz:
                        Intent g = new Intent(activity, QuizMain.class);
                        startActivity(g);
                        break;

                    case R.id.Logout:
                        Intent h = new Intent(activity, LoginActivity.class);
                        startActivity(h);
                        break;

                    case R.id.Settings:
                        Intent i = new Intent(activity, SettingsDrawer.class);
                        startActivity(i);
                        break;

                    case R.id.Notification:
                        Intent j = new Intent(activity, NotificationDrawer.class);
                        startActivity(j);
                        break;

                    case R.id.Calendar:
                        Intent k = new Intent(activity, VisitCalendarDrawer.class);
                        startActivity(k);
                        break;

                    case R.id.Expense:
                        Intent m = new Intent(activity, ExpenseDrawer.class);
                        startActivity(m);
                        break;
                    // Investment, Leave and EHS each require a network connection; the first two
                    // show a toast when offline, while EHS opens an alert dialog.
                    case R.id.investment:
                        if (ConnectionDetector.checkNetworkStatus(FAQ_Drawer.this)) {
                            Intent l = new Intent(activity, InvestMent_main.class);
                            startActivity(l);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.melvero:
                        Intent l = new Intent(activity, MelveroDrawer.class);
                        startActivity(l);
                        break;
                    case R.id.Client:
                        // The client filter is updated through DataBaseHelper before the client
                        // screen opens.
                        DataBaseHelper dataBaseHelper = new DataBaseHelper(FAQ_Drawer.this);
                        dataBaseHelper.updateFilter(activity);
                        Intent q = new Intent(activity, ClientDrawer.class);
                        startActivity(q);
                        break;
                    case R.id.hyperlinkk:
                        Intent interviewToken = new Intent(FAQ_Drawer.this, MyTickets.class);
                        startActivity(interviewToken);
                        break;
                    case R.id.command:

                        Intent intentCommand = new Intent(activity, CommandDrawer.class);
                        startActivity(intentCommand);
                        break;
                    case R.id.Leave:
                        if (ConnectionDetector.checkNetworkStatus(FAQ_Drawer.this)) {

                            Intent gia = new Intent(FAQ_Drawer.this, New_Leave_Dash.class);
                            startActivity(gia);

                        } else {

                            Toast.makeText(FAQ_Drawer.this, "Please connect your internet to continue", Toast.LENGTH_LONG).show();

                        }
                        break;
                    case R.id.faq:
                        // Starts a new instance of this same activity with "FAQ" as the set extra,
                        // reaching the FAQ fragment through the branch in onCreate.
                        Intent faqd = new Intent(activity, FAQ_Drawer.class);
                        faqd.putExtra("set","FAQ");
                        startActivity(faqd);
                        break;
                    case R.id.changepassword:
                        Intent t = new Intent(activity, ResetPinFragment.class);
                        startActivity(t);
                        break;
                    case R.id.files:
                        Intent files = new Intent(activity, FileDrawer.class);
                        startActivity(files);
                        break;
                    case R.id.ehs:
                        if(ConnectionDetector.checkNetworkStatus(FAQ_Drawer.this)) {
                            startActivity(new Intent(FAQ_Drawer.this, EHS_DSH.class));
                        } else {
                            DataBaseHelper.open_alert_dialog(FAQ_Drawer.this,"","Internet Connection Required");
                        }
                        break;
                    case R.id.cuznext:
                        startActivity(new Intent(activity, CuztomiseNext.class));
                        break;
                }
                // Returning false tells NavigationView not to mark the item as selected itself;
                // the checked state is handled by hand at the top of this method.
                return false;
            }
        });

        drawerLayout = findViewById(R.id.drawer);

        // toggle
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(FAQ_Drawer.this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }

            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state after
        // the listener is attached.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {

        // Removing the callback stops the self-rescheduling poll while the screen is paused;
        // without it the runnable would keep firing every 5 seconds in the background.
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);

        super.onPause();
    }

    // Polls every 5 seconds and hides the spinner once all sync parts report completion
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            // The next run is scheduled before the check, so polling keeps going even after
            // completion until onPause removes it; after a reset to 0 the later runs simply find
            // the condition false.
            mHandler.postDelayed(m_Runnable, 5000);
            // count_of_doctor is reset when a sync starts but is not part of this check. For
            // example, counters nurse 1, prescription 1, patient 0 keep the spinner visible, and
            // the next tick after patient reaches 1 hides it and zeroes all three.
            if (CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1 && CommonUtilities.count_of_patient == 1) {
                progressBar.setVisibility(View.GONE);
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;
            }

        }

    };
}
