/*
 * Shows the budget screen: the activity sets up a toolbar titled "Budget", puts a Budget_fragment
 * into the frame container, and builds a navigation drawer whose header and menu come from the
 * "MyPrefs" shared preferences. Most drawer items open another screen with NEW_TASK | CLEAR_TASK,
 * so that screen replaces the whole task. The Synchronize item resets the static CommonUtilities
 * counters, starts location_service and runs m_Runnable. That runnable polls every five seconds
 * and hides the toolbar spinner once the nurse, patient and prescription counters each read 1.
 * onPause stops the polling and hides the spinner.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.TalviNex.Leave_admin;
import com.TalviNex.Leave_dash;
import com.zenlavex.Budget_fragment;
import com.zenlavex.CommonUtilities;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.location_service;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewBudget  extends AppCompatActivity {

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Values read from preferences in onCreate; supervised_emp decides both the header role text
     * and which leave screen the Leave item opens.
     */
    private String User_name, supervised_emp, show_wall;
    TextView nametxt, positiontxt;
    /**
     * Spinner inside the toolbar layout, shown while a sync runs and hidden by m_Runnable or
     * onPause.
     */
    private ProgressBar progressBar;
    /**
     * Created in onCreate before anything can post to it; m_Runnable reschedules itself through
     * this handler.
     */
    Handler mHandler;
    AppCompatActivity activity;
    /**
     * Each run first schedules itself again 5000 ms later, so once started it keeps polling until
     * onPause removes it from mHandler.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run()
        {
            mHandler.postDelayed(m_Runnable, 5000);
            // The spinner hides only when all three counters equal exactly 1; count_of_doctor is
            // not checked here. Resetting them to 0 means later polls leave the spinner alone
            // until the counters reach 1 again. This activity itself only ever sets them to 0.
            if (CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1
                    && CommonUtilities.count_of_patient == 1) {
                progressBar.setVisibility(View.GONE);
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;

            }
        }


    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        SharedPreferences sharedpreferences;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdrawer_layout);
        mHandler = new Handler();
        activity = this;

        // Session values are read only when a "dbname" key exists; otherwise User_name and
        // supervised_emp stay null.
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains("dbname"))
        {
            User_name = sharedpreferences.getString("username", null);
            supervised_emp = sharedpreferences.getString("supervised_emp", "");
            sharedpreferences.getString("role", null);
            sharedpreferences.getString("companyname", "");
            show_wall=sharedpreferences.getString("show_all","1");
        }

        // A missing supervisor value becomes empty, so the equalsIgnoreCase calls in the header
        // and the Leave item cannot throw.
        if(supervised_emp == null)
        {
            supervised_emp = "";
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        //get the title text view of the toolbar
        TextView textView = (TextView) toolbar.findViewById(R.id.txt);
        textView.setVisibility(View.VISIBLE);
        // On tablets the title gets the pop-up header size in raw pixels; both branches set the
        // same text.
        if (getResources().getBoolean(R.bool.isTablet)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            textView.setText("Budget");
        } else {
            textView.setText("Budget");
        }
        // The spinner is looked up in the toolbar, not in the content view.
        progressBar = (ProgressBar) toolbar.findViewById(R.id.progress_spinner);



        // The screen content is the budget fragment placed in R.id.frame; this activity holds
        // only the toolbar and drawer.
        Budget_fragment budgetFragment = new Budget_fragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, budgetFragment).commit();


        // Clears the action bar title so only the custom toolbar text view shows one.
        setTitle("");
        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        // Header view 0 holds the name and position text views.
        View headerView = navigationView.getHeaderView(0);

        nametxt = (TextView) headerView.findViewById(R.id.username);
        positiontxt = (TextView) headerView.findViewById(R.id.position);

        //Setting the name and position of user
        nametxt.setText(User_name);

        // Any stored value other than the text "null" (ignoring case), including the empty
        // default, shows "Manager"; only the literal "null" shows "Employee".
        if(!supervised_emp.equalsIgnoreCase("null"))
        {
            positiontxt.setText("Manager");
        }
        else
        {
            positiontxt.setText("Employee");
        }


        // Preselect the home in this activity
        navigationView.getMenu().getItem(0).setChecked(true);
        // show_wall is reused for "user_communication", read outside the dbname check with default
        // "1". A value of "0" hides the menu item at index 9, the tenth item; any other value
        // shows it.
        show_wall = sharedpreferences.getString("user_communication","1");
        if (show_wall.equalsIgnoreCase("0"))
        {
            navigationView.getMenu().getItem(9).setVisible(false);
        }
        else
        {
            navigationView.getMenu().getItem(9).setVisible(true);
        }
        // Synchronize is always left unchecked, and every other item toggles its checked state.
        // The drawer closes before the switch, so it is shut whatever the item then does.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                //Checking if the item is in checked state or not, if not make it in checked state in this activity
                if(!menuItem.getTitle().equals("Synchronize") ) {
                    if (menuItem.isChecked()) {
                        menuItem.setChecked(false);
                    } else {
                        menuItem.setChecked(true);
                    }
                }else{
                    menuItem.setChecked(false);
                }
                // Closing drawer on item click
                drawerLayout.closeDrawers();
                //Intent to start new Activity
                switch (menuItem.getItemId()) {

                    case R.id.home:

                        Intent i = new Intent(activity, MainActivityDrawer.class);
                        // it is used for not to add multiple instance of activity
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                        break;

                    case R.id.Client:
                        // updateFilter runs on the database before ClientDrawer starts, so it
                        // happens first.
                        DataBaseHelper dataBaseHelper1 = new DataBaseHelper(ViewBudget.this);

                        dataBaseHelper1.updateFilter(activity);

                        Intent i1 = new Intent(activity, ClientDrawer.class);
                        i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i1);
                        break;

                    case R.id.Visits:

                        Intent i2 = new Intent(activity, VisitDrawer.class);
                        i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i2);

                        break;

                    case R.id.Calendar:

                        Intent i6 = new Intent(activity, VisitCalendarDrawer.class);
                        i6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i6);

                        break;

                    case R.id.Expense:

                        Intent iii = new Intent(activity, ExpenseDrawer.class);
                        iii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(iii);

                        break;

                    case R.id.melvero:


                        Intent iv = new Intent(activity, MelveroDrawer.class);
                        iv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(iv);

                        break;

                    case R.id.files:

                        Intent v = new Intent(activity, FileDrawer.class);
                        v.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(v);

                        break;

                    case R.id.Wall:

                        Intent vi = new Intent(activity, WallDrawer.class);
                        vi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(vi);

                        break;

                    case R.id.Notification:

                        Intent vii = new Intent(activity, NotificationDrawer.class);
                        vii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(vii);

                        break;

                    case R.id.Quiz:

                        Intent quiz = new Intent(activity, QuizMain.class);
                        quiz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(quiz);

                        break;

                    case R.id.command:

                        Intent vit = new Intent(activity, CommandDrawer.class);
                        vit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(vit);

                        break;

                    case R.id.cuznext:

                        Intent ix = new Intent(activity, CuztomiseNext.class);
                        ix.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(ix);

                        break;

                    case R.id.Settings:

                        Intent vix = new Intent(activity, SettingsDrawer.class);
                        vix.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(vix);

                        break;

                    case R.id.hyperlinkk:

                        Intent iss = new Intent(activity, FAQ_Drawer.class);
                        iss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Both this item and faq open FAQ_Drawer; the "set" extra ("SUPPORT" here,
                        // "FAQ" below) is the only difference.
                        iss.putExtra("set", "SUPPORT");
                        startActivity(iss);

                        break;

                    case R.id.faq:

                        Intent ixe = new Intent(activity, FAQ_Drawer.class);
                        ixe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ixe.putExtra("set", "FAQ");
                        startActivity(ixe);

                        break;

                    case R.id.Logout:


                        // Logout only starts LoginActivity with the task cleared; no preferences
                        // are removed here.
                        Intent ix1 = new Intent(activity, LoginActivity.class);
                        ix1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(ix1);
                        break;

                    case R.id.Leave:
                        // Leave needs a network; without one only a toast appears. The same
                        // supervised_emp test as the header picks Leave_admin or Leave_dash. These
                        // intents carry no flags, so this screen stays beneath them.
                        boolean isInternetPresent = ConnectionDetector.checkNetworkStatus(activity);
                        if (isInternetPresent) {
                            if (!supervised_emp.equalsIgnoreCase("null")) {
                                Intent ix2 = new Intent(activity, Leave_admin.class);
                                startActivity(ix2);
                            } else {
                                Intent ix3 = new Intent(activity, Leave_dash.class);
                                startActivity(ix3);
                            }
                        } else {
                            Toast.makeText(activity, "Please connect your internet to continue", Toast.LENGTH_LONG).show();

                        }
                        break;


                    case R.id.Synchronize:
                        boolean isInternetPresent1 = ConnectionDetector.checkNetworkStatus(activity);
                        if (isInternetPresent1) {
                            // A "Sync" or "Syncloc" key marks an earlier sync. When either exists,
                            // the value from diffrencebetweenTimeStamp for the current time
                            // decides whether a new sync may start now.
                            SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                            if (sharedpreferences.contains("Sync")|| sharedpreferences.contains("Syncloc")) {
                                // Locale.ENGLISH keeps the digits and format fixed whatever the
                                // device locale is.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                String currentTime = sdf.format(new Date());
                                DataBaseHelper db = new DataBaseHelper(activity);
                                int start = db.diffrencebetweenTimeStamp(currentTime);
                                Log.d("date while sync", "," + start);
                                // At 30 or more, the markers are removed, a history row is
                                // written, the counters are zeroed and the sync starts. A value
                                // such as 12 instead goes to Utils.show_aleart, which is handed
                                // the spinner and m_Runnable.
                                if (start >= 30) {
                                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                                    editor.remove("Sync");
                                    editor.remove("Syncloc");
                                    // commit() writes synchronously, so the markers are gone
                                    // before the service starts.
                                    editor.commit();
                                    db.updatesynchistory(currentTime,"1","0","Greater than 20 minutes",ViewBudget.this);
                                    progressBar.setVisibility(View.VISIBLE);
                                    CommonUtilities.count_of_nurse = 0;
                                    CommonUtilities.count_of_patient = 0;
                                    CommonUtilities.count_of_prescription = 0;
                                    CommonUtilities.count_of_doctor = 0;
                                    // Calling run() directly makes the first check immediate; it
                                    // then schedules the next one 5 s later.
                                    m_Runnable.run();
                                    Intent intent = new Intent(activity, location_service.class);
                                    activity.startService(intent);
                                } else {
                                    Utils.show_aleart(activity, progressBar, m_Runnable);

                                }
                            } else {
                                // With no marker present, the sync starts without any time check.
                                progressBar.setVisibility(View.VISIBLE);
                                CommonUtilities.count_of_nurse = 0;
                                CommonUtilities.count_of_patient = 0;
                                CommonUtilities.count_of_prescription = 0;
                                CommonUtilities.count_of_doctor = 0;
                                Intent intent = new Intent(activity, location_service.class);
                                activity.startService(intent);
                                m_Runnable.run();
                            }
                        } else {
                            // Without a network, the markers are cleared as well, so the next sync
                            // attempt with a connection skips the time check.
                            SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                            editor.remove("Sync");
                            editor.remove("Syncloc");
                            editor.commit();
                            Toast.makeText(activity, "Network connection required to sync data", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                // NavigationView does not mark the item selected itself; only the setChecked calls
                // above change the check state.
                return false;
            }
        });

        // Initializing Drawer Layout and ActionBarToggle
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // Both accessibility strings use app_name, and the overrides only call super.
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

        // Registering the toggle makes the toolbar icon follow the drawer; syncState afterwards
        // matches the icon to the drawer's current state.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed()
    {
        // super finishes this activity; then ExpenseDrawer starts with the task cleared, so Back
        // from budget always lands on the expense screen.
        super.onBackPressed();

        //Intent starts new Activity
        Intent i = new Intent(activity, ExpenseDrawer.class);
        //it is used for not to add multiple instance of activity
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
    @Override
    public void onPause() {
        // Removing the callbacks stops the 5-second loop, which would otherwise keep rescheduling
        // itself after the activity leaves the screen.
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }


}
