/*
 * Shows a screen of visits in two swipeable tabs ("TODAY" and "ALL") under a toolbar with a side
 * navigation drawer. onCreate reads the signed-in user's details from the "MyPrefs" shared
 * preferences, fills the drawer header, and wires a menu listener that mostly opens other screens.
 * The Synchronize item starts a sync and shows a spinner in the toolbar. m_Runnable then checks
 * every five seconds, through mHandler, whether shared sync counters say the work is done, and
 * onPause cancels it. The menu listener uses drawerLayout, which is only assigned in
 * InitilizetoolbarAnimation at the end of onCreate; that is before any tap can reach the listener.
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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.zalnevan.AllVisitsFragment;
import com.zalnevan.OpenVisitsFragment;
import com.zalnevan.ResetPinFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jalreto.QuizMain;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitDrawer extends AppCompatActivity {

    private NavigationView navigationView;
   private DrawerLayout drawerLayout;
   private Toolbar toolbar;
   ViewPager viewPager;
   private ProgressBar progressBar;
    /**
     * Stays null when the preferences lack a "dbname" key, because every preference read below is
     * skipped then.
     */
    private String User_name;
    private String supervised_emp;
    String Customer_id;
    String Emp_id;
    String is_profile_image, profile_path;
    String empidd;
    String dbname;
    TextView nametxt, positiontxt;
    private String show_wall;
    /**
     * Starts as "0" and is replaced by a tab-specific key only once the user selects a tab.
     */
    String search_to = "0";
    /**
     * Holds this activity so the anonymous menu listener has a Context for its intents.
     */
    AppCompatActivity activity;
    /**
     * Created on the main thread in onCreate, so m_Runnable runs there and may touch the spinner
     * view.
     */
    Handler mHandler;
    DataBaseHelper dataBaseHelper_comm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_for_visits);
        mHandler = new Handler();
        activity = this;
        // All session values come from one preference file; they are read only when "dbname" is
        // present, otherwise the fields keep their declared values.
        final SharedPreferences prefs1 = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        if (prefs1.contains("dbname")) {
            User_name = prefs1.getString("username", null);
            supervised_emp = prefs1.getString("supervised_emp", "");
            Customer_id = prefs1.getString("customerId", "");
            Emp_id = prefs1.getString("userId", "");
            empidd = prefs1.getString("empID", null);
            dbname = prefs1.getString("dbname", "");
            is_profile_image = prefs1.getString("is_profile_image", "0");
            profile_path = prefs1.getString("profile_path", "");
        }
        // Without this, a missing "dbname" key would leave supervised_emp null, and the
        // equalsIgnoreCase call in the header setup would throw.
        if (supervised_emp == null) {
            supervised_emp = "";
        }

        dataBaseHelper_comm = new DataBaseHelper(this);

        toolbar = findViewById(R.id.toolbar);
        // Receives User_name before the toolbar is installed as the action bar, and it may be null
        // if no session was stored.
        DataBaseHelper.setDateNameToToolbar(toolbar, User_name);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.tabanim_viewpager);
        // The adapter must be set before setupWithViewPager below, because the tabs are built from
        // the adapter's page titles.
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The spinner is looked up inside the toolbar layout, not the activity root; the sync
        // flow, m_Runnable and onPause all use it.
        progressBar = toolbar.findViewById(R.id.progress_spinner);

        TextView txt = toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        // The tablet branch only sets a larger text size, in pixels taken from a dimension
        // resource; both branches show the same title.
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Visits");
        } else {
            txt.setText("Visits");
        }

        // Clears the default action bar title so only the custom "Visits" text view shows in the
        // toolbar.
        setTitle("");

        navigationView = findViewById(R.id.navigation_view);
        View hView = navigationView.getHeaderView(0);
        nametxt = hView.findViewById(R.id.username);
        positiontxt = hView.findViewById(R.id.position);
        nametxt.setText(User_name);
        if (!supervised_emp.equalsIgnoreCase("null")) {
            positiontxt.setText(prefs1.getString("emp_designation", ""));
        } else {
            positiontxt.setText(prefs1.getString("emp_designation", ""));
        }
        ImageView img = hView.findViewById(R.id.img);
        // A missing "is_profile_image" key defaults to "0", so no header image is loaded unless
        // the stored flag says otherwise.
        if (is_profile_image != null && !is_profile_image.equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(activity, img, profile_path);
        }

        // Items are picked by position, not id, so reordering the drawer menu changes which item
        // is highlighted here and which one the index 9 checks below hide.
        navigationView.getMenu().getItem(1).setChecked(true);
        // A missing "user_communication" key defaults to "1", which keeps the item at index 9
        // visible; only an explicit "0" hides it.
        show_wall = prefs1.getString("user_communication", "1");
        if (show_wall.equalsIgnoreCase("0")) {
            navigationView.getMenu().getItem(9).setVisible(false);
        } else {
            navigationView.getMenu().getItem(9).setVisible(true);
        }
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    // This method will trigger on item Click of navigation menu

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // Toggle the checked state, except for Synchronize which is never left checked
                        if (menuItem.getTitle().equals("Synchronize")) {
                            menuItem.setChecked(false);
                        } else {
                            // Every other item flips its checked state on each tap, so tapping the
                            // same item twice unchecks it.
                            menuItem.setChecked(!menuItem.isChecked());
                        }

                        //Closing drawer on item click
                        drawerLayout.closeDrawers();

                        //Check to see which item was being clicked and perform appropriate action
                        switch (menuItem.getItemId()) {

                            case R.id.command:
                                // Most cases start a new activity on top and leave this one in the
                                // back stack.
                                Intent intent = new Intent(activity, CommandDrawer.class);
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

                            case R.id.Synchronize:
                                 // Sync needs a network; without one only a toast is shown and
                                 // nothing else changes.
                                 if (ConnectionDetector.checkNetworkStatus(activity)) {
                                    SharedPreferences prefs = getSharedPreferences("MyPrefs",
                                            MODE_PRIVATE);
                                    // When neither "Sync" nor "Syncloc" is stored, no earlier sync
                                    // is on record and the sync starts at once in the else branch.
                                    if (prefs.contains("Sync") || prefs.contains("Syncloc")) {
                                        // Locale.ENGLISH keeps the digits ASCII in the "yyyy-MM-dd
                                        // HH:mm:ss" timestamp whatever the device locale is.
                                        String syn_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                Locale.ENGLISH).format(new Date());
                                        int differ = dataBaseHelper_comm.diffrencebetweenTimeStamp(syn_time);
                                        // For example, a returned value of 45 clears the stored
                                        // keys and starts a new sync, while 10 goes to
                                        // Utils.show_aleart, which is handed the spinner and the
                                        // poller.
                                        if (differ >= 30) {
                                            SharedPreferences.Editor edit = getSharedPreferences("MyPrefs",
                                                    MODE_PRIVATE).edit();
                                            edit.remove("Sync");
                                            edit.remove("Syncloc");
                                            // commit writes synchronously, so the removed keys are
                                            // gone before the sync starts.
                                            edit.commit();
                                            dataBaseHelper_comm.updatesynchistory(syn_time, "1", "0",
                                                    "Greater than 20 minutes", VisitDrawer.this);

                                            progressBar.setVisibility(View.VISIBLE);
                                            // The counters are reset before polling starts, so
                                            // values left from an earlier sync cannot make the
                                            // first check hide the spinner at once.
                                            CommonUtilities.count_of_nurse = 0;
                                            CommonUtilities.count_of_patient = 0;
                                            CommonUtilities.count_of_prescription = 0;
                                            CommonUtilities.count_of_doctor = 0;
                                            // Calling run directly does the first check now and
                                            // schedules the next one five seconds later.
                                            m_Runnable.run();
                                            Utils.start_sync_visit(getApplicationContext());
                                        } else {
                                            Utils.show_aleart(activity, progressBar, m_Runnable);
                                        }
                                    } else {
                                        // Same start-up as the branch above, but no sync history
                                        // row is written.
                                        progressBar.setVisibility(View.VISIBLE);
                                        CommonUtilities.count_of_nurse = 0;
                                        CommonUtilities.count_of_patient = 0;
                                        CommonUtilities.count_of_prescription = 0;
                                        CommonUtilities.count_of_doctor = 0;
                                        m_Runnable.run();
                                        Utils.start_sync_visit(getApplicationContext());
                                    }

                                } else {

                                    Toast.makeText(activity, "Network connection required to sync data", Toast.LENGTH_LONG).show();
                                }

                                break;


                            case R.id.Visits:
                                // Starts a fresh copy of this same screen on top of the current
                                // one.
                                intent = new Intent(activity, VisitDrawer.class);
                                startActivity(intent);
                                break;


                            case R.id.Client:
                                // updateFilter is called with this activity before the client
                                // screen opens.
                                dataBaseHelper_comm.updateFilter(activity);
                                intent = new Intent(activity, ClientDrawer.class);
                                startActivity(intent);
                                break;


                            case R.id.Leave:

                                // Leave, investment and EHS are all gated on network status; only
                                // the EHS case shows a dialog instead of a toast.
                                if (ConnectionDetector.checkNetworkStatus(VisitDrawer.this)) {
                                   intent = new Intent(VisitDrawer.this, New_Leave_Dash.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(VisitDrawer.this, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                                }
                                break;

                            case R.id.Expense:
                                intent = new Intent(activity, ExpenseDrawer.class);
                                startActivity(intent);
                                break;

                            case R.id.investment:
                                if (ConnectionDetector.checkNetworkStatus(VisitDrawer.this)) {
                                    Intent intent1 = new Intent(activity, InvestMent_main.class);
                                    startActivity(intent1);
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "Please connect your internet to continue",
                                            Toast.LENGTH_LONG).show();
                                }
                                break;

                            case R.id.ehs:
                                if (ConnectionDetector.checkNetworkStatus(VisitDrawer.this)) {
                                    Intent intent_ehs = new Intent(VisitDrawer.this, EHS_DSH.class);
                                    startActivity(intent_ehs);
                                } else {
                                    DataBaseHelper.open_alert_dialog(VisitDrawer.this, "", "Internet Connection Required");
                                }

                                break;

                            case R.id.faq:
                                intent = new Intent(activity, FAQ_Drawer.class);
                                // The "set" extra with value "FAQ" is passed to FAQ_Drawer.
                                intent.putExtra("set", "FAQ");
                                startActivity(intent);
                                break;

                            case R.id.cuznext:
                                intent = new Intent(activity, CuztomiseNext.class);
                                startActivity(intent);
                                break;

                            case R.id.files:
                                intent = new Intent(activity, FileDrawer.class);
                                startActivity(intent);
                                break;

                            case R.id.changepassword:
                                intent = new Intent(activity, ResetPinFragment.class);
                                startActivity(intent);
                                break;

                            case R.id.home:
                                intent = new Intent(activity, MainActivityDrawer.class);
                                startActivity(intent);
                                break;

                            case R.id.Quiz:
                                intent = new Intent(activity, QuizMain.class);
                                startActivity(intent);
                                break;

                            case R.id.melvero:
                                intent = new Intent(activity, MelveroDrawer.class);
                                startActivity(intent);
                                break;

                            case R.id.Settings:
                                intent = new Intent(activity, SettingsDrawer.class);
                                startActivity(intent);
                                break;

                            case R.id.Calendar:
                                intent = new Intent(activity, VisitCalendarDrawer.class);
                                startActivity(intent);
                                break;

                            case R.id.Logout:
                                intent = new Intent(activity, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes every activity in the
                                // task, so Back from the login screen cannot return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;

                            case R.id.hyperlinkk:
                                Intent hyperlink_i = new Intent(VisitDrawer.this, MyTickets.class);
                                startActivity(hyperlink_i);
                                break;
                        }

                        // Returning false tells NavigationView not to show the tapped item as
                        // selected itself; the checked state is set by hand at the top of this
                        // method instead.
                        return false;
                    }
                });


        InitilizetoolbarAnimation(viewPager);


    }
    /**
     * Assigns drawerLayout, which the menu listener needs to close the drawer, then attaches the
     * drawer toggle and a second tab listener.
     */
    private void InitilizetoolbarAnimation(ViewPager viewPager) {
        drawerLayout = findViewById(R.id.drawer);


        // The app name string is passed as both the open and the close description for the
        // toggle's accessibility text.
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


        // Makes the toolbar's drawer icon match whether the drawer is currently open or closed.
        actionBarDrawerToggle.syncState();


        final TabLayout tabLayout = findViewById(R.id.tabanim_tabs);

        // Added on top of the listener that setupWithViewPager installed, so both run on a tab
        // change; this one also records which tab is active in search_to.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                int tab_position = tab.getPosition();
                // With the two pages added in setupViewPager, position 0 maps to "open_visit_tab"
                // and position 1 maps to "all_visit_tab".
                switch (tab_position) {
                    case 0:
                        search_to = "open_visit_tab";
                        break;
                    case 1:
                        search_to = "all_visit_tab";
                        break;
                    case 2:
                        search_to = "all_visit_tab";
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Fragments and titles are added before setAdapter, and the order gives the positions the tab
     * listener maps: 0 is TODAY (OpenVisitsFragment) and 1 is ALL (AllVisitsFragment).
     */
    private void setupViewPager(ViewPager viewPager) {
        VisitDrawer.ViewPagerAdapter adapter = new VisitDrawer.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new OpenVisitsFragment(), "TODAY");
        adapter.addFrag(new AllVisitsFragment(), "ALL");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Keeps two parallel lists in which index i of each belongs to the same page; addFrag is the
     * only method that adds to them, so they always stay the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager; FragmentPagerAdapter asks for it when
            // the manager does not already hold a fragment for that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count is taken from the fragment list; adding pages after setAdapter would
            // not notify the pager.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels through setupWithViewPager.
            return mFragmentTitleList.get(position);
        }

    }
    // Polls every 5 seconds and hides the progress spinner once all sync parts have finished
    private final Runnable m_Runnable = new Runnable() {
        @Override
        public void run() {
            // It reschedules itself before checking, so polling every 5000 ms continues even after
            // the spinner is hidden, until onPause removes the callback.
            mHandler.postDelayed(m_Runnable, 5000);
            // All three counters must equal exactly 1, and count_of_doctor is not part of the
            // check; for example nurse 1, prescription 1 and patient 0 keeps the spinner showing
            // until a later check.
            if (CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1 && CommonUtilities.count_of_patient == 1) {
                progressBar.setVisibility(View.GONE);
                // These three counters are reset once the spinner is hidden, so the same
                // completion is not acted on again by the next check.
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;
            }
        }
    };

    @Override
    public void onPause() {
        // Hides the spinner and cancels the pending check when the screen leaves the foreground;
        // coming back does not show the spinner again unless Synchronize is tapped again.
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }
}
