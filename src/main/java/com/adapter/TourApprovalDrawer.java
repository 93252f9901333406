/*
 * Hosts the tour approval screen: a tab pager holding one approve_tour page, a navigation drawer
 * that opens other screens, and a progress bar for a data sync. onCreate reads the saved profile
 * from "MyPrefs", then builds the toolbar, the pager and tabs, the drawer header and the drawer's
 * item listener. Choosing Synchronize either hands off to Utils.show_aleart or resets the static
 * counters in CommonUtilities, starts the sync and runs m_Runnable. m_Runnable then re-posts
 * itself on mHandler every 5 seconds and hides the progress bar once three of those counters read
 * 1. onPause hides the bar and cancels the pending poll.
 */
package com.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.zalnevan.approve_tour;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jalreto.QuizMain;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import com.zenlavex.ServiceHandler;

public class TourApprovalDrawer extends AppCompatActivity {
    public Toolbar toolbar, toolbar2;
    private String User_name;
    TextView nametxt, positiontxt;
    private ProgressBar progressBar;
    private NavigationView navigationView;
    CustomViewPager viewPager;
    Spinner tourSpn, leaveSpn;
    AppCompatActivity activity;
    private DrawerLayout drawerLayout;
    /**
     * Filled from "MyPrefs" in onCreate. When "dbname" is not stored they stay null, apart from
     * supervised_emp, which is then set to an empty string.
     */
    String is_profile_image, profile_path,search_to = "0",supervised_emp,Customer_id,Emp_id,empidd,dbname;
    /**
     * Created in onCreate with the no-argument constructor, so it runs posts on the looper of the
     * thread that made it. It schedules m_Runnable and is cleared in onPause.
     */
    Handler mHandler ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_visits_admin_tour);
        // Created before any menu action can run m_Runnable, because run() posts to this handler
        // first thing.
        mHandler = new Handler();
        activity = TourApprovalDrawer.this;

        Bundle extra = getIntent().getExtras();
        // Default title. If extras exist but carry no "name", getString returns null and the title
        // TextView shows empty text.
        String name = "Manage Tour Plan and Leave";
        if (extra != null) {
            name = extra.getString("name");
        }

        // Mode 0 is MODE_PRIVATE. This is the same file the Synchronize branch reads again later.
        SharedPreferences pref = this.getSharedPreferences("MyPrefs", 0);
        // The profile fields are read only when "dbname" is stored. Without it, is_profile_image
        // stays null and the header image is skipped below.
        if (pref.contains("dbname")) {
            User_name = pref.getString("username", null);
            supervised_emp = pref.getString("supervised_emp", "");
            Customer_id = pref.getString("customerId", "");
            Emp_id = pref.getString("userId", "");
            empidd = pref.getString("empID", null);
            dbname = pref.getString("dbname", "");
            is_profile_image = pref.getString("is_profile_image", "0");
            profile_path = pref.getString("profile_path", "");
        }
        // Needed because supervised_emp is still null when "dbname" is absent, and the
        // equalsIgnoreCase call below would throw on null.
        if (supervised_emp == null) {
            supervised_emp = "";
        }

        toolbar = findViewById(R.id.toolbar);
        // Both spinners live inside the toolbar. They are hidden here and are hidden again on
        // every tab selection.
        tourSpn = toolbar.findViewById(R.id.spn);
        leaveSpn = toolbar.findViewById(R.id.spn1);
        tourSpn.setVisibility(View.INVISIBLE);
        leaveSpn.setVisibility(View.INVISIBLE);

        setSupportActionBar(toolbar);
        // The cast is needed for setPagingEnabled. With paging off, swipes do not change pages, so
        // the tab listener below moves the pager itself.
        viewPager = (CustomViewPager) findViewById(R.id.tabanim_viewpager);
        setupViewPager(viewPager);
        viewPager.setPagingEnabled(false);

        TabLayout tabs = (TabLayout) findViewById(R.id.tabanim_tabs);
        // Builds the tabs from the adapter's page titles, which gives one tab, "View Tour Plan".
        tabs.setupWithViewPager(viewPager);
        progressBar = toolbar.findViewById(R.id.progress_spinner);
        TextView title = toolbar.findViewById(R.id.txt);
        title.setVisibility(View.VISIBLE);
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time. Phones keep the layout's text size.
        if (getResources().getBoolean(R.bool.isTablet)) {
            float d = getResources().getDimension(R.dimen.card_view_text_size);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
            title.setText(name);
        } else {
            title.setText(name);
        }
        // Clears the default action bar title so only the custom TextView in the toolbar shows a
        // title.
        setTitle("");

        navigationView = findViewById(R.id.navigation_view);
        View header = navigationView.getHeaderView(0);

        nametxt = header.findViewById(R.id.username);
        positiontxt = header.findViewById(R.id.position);
        nametxt.setText(User_name);
        ImageView profile_Img = header.findViewById(R.id.img);
        // The header image loads only when the flag is set and is not "0". For example, "1" loads
        // profile_path, while "0" or a missing "dbname" skips it.
        if (is_profile_image != null && !is_profile_image.equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(activity, profile_Img, profile_path);
        }
        if (!supervised_emp.equalsIgnoreCase("null")) {
            positiontxt.setText(pref.getString("emp_designation", ""));
        } else {
            positiontxt.setText(pref.getString("emp_designation", ""));
        }

        //--------------------code for Left menu slider ----------------------
        navigationView.getMenu().getItem(1).setChecked(true);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Every item except Synchronize flips its own checked state, and
                        // Synchronize is always left unchecked. The test compares the title text,
                        // so renaming that menu entry changes this behaviour.
                        if (!menuItem.getTitle().equals("Synchronize")) {
                            if (menuItem.isChecked()) {
                                menuItem.setChecked(false);
                            } else {
                                menuItem.setChecked(true);
                            }
                        } else {
                            menuItem.setChecked(false);
                        }
                        // drawerLayout is assigned after this listener is installed. The listener
                        // only fires on a user tap after onCreate has finished, so the field is
                        // set by then.
                        drawerLayout.closeDrawers();
                        Intent in;
                        // Most targets use NEW_TASK with CLEAR_TASK, which replaces the whole back
                        // stack, and some of them also call finish(). Investment, ehs, Leave,
                        // changepassword and hyperlinkk start without flags, so Back returns to
                        // this screen.
                        switch (menuItem.getItemId()) {
                            case R.id.home:
                                startActivity(new Intent(activity, MainActivityDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                                break;
                            case R.id.Visits:
                                startActivity(new Intent(activity, VisitDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                                break;
                            case R.id.Client:
                                // The filter is updated before ClientDrawer starts. Unlike most
                                // cleared-task items, this one does not call finish().
                                DataBaseHelper dataBaseHelper = new DataBaseHelper(TourApprovalDrawer.this);
                                dataBaseHelper.updateFilter(activity);
                                startActivity(new Intent(activity, ClientDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                break;
                            case R.id.Wall:
                                startActivity(new Intent(activity, WallDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                                break;
                            case R.id.Notification:
                                startActivity(new Intent(activity, NotificationDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                                break;
                            case R.id.Quiz:
                                startActivity(new Intent(activity, QuizMain.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                                break;
                            case R.id.Expense:
                                startActivity(new Intent(activity, ExpenseDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                                break;
                            case R.id.Logout:
                                startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                                break;
                            case R.id.melvero:
                                startActivity(new Intent(activity, MelveroDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                break;
                            case R.id.investment:
                                // Investment opens only with a network connection and shows a
                                // toast otherwise. The ehs item below shows an alert dialog
                                // instead.
                                if (ConnectionDetector.checkNetworkStatus(TourApprovalDrawer.this)) {
                                    startActivity(new Intent(activity, InvestMent_main.class));
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.ehs:
                                if (ConnectionDetector.checkNetworkStatus(TourApprovalDrawer.this)) {
                                    startActivity(new Intent(TourApprovalDrawer.this, EHS_DSH.class));
                                } else {
                                    DataBaseHelper.open_alert_dialog(TourApprovalDrawer.this, "", "Internet Connection Required");
                                }
                                break;
                            case R.id.Calendar:
                                in = new Intent(activity, VisitCalendarDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                                break;
                            case R.id.Leave:
                                if (ConnectionDetector.checkNetworkStatus(TourApprovalDrawer.this)) {
                                    in = new Intent(TourApprovalDrawer.this, New_Leave_Dash.class);
                                    startActivity(in);
                                } else {
                                    Toast.makeText(TourApprovalDrawer.this, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.command:
                                in = new Intent(activity, CommandDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                                break;
                            case R.id.cuznext:
                                in = new Intent(activity, CuztomiseNext.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                                break;
                            case R.id.changepassword:
                                in = new Intent(activity, com.zalnevan.ResetPinFragment.class);
                                startActivity(in);
                                break;
                            case R.id.files:
                                in = new Intent(activity, FileDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                                break;
                            case R.id.hyperlinkk:
                                Intent i = new Intent(TourApprovalDrawer.this, com.zenlavex.supportticket.MyTickets.class);
                                startActivity(i);
                                break;
                            case R.id.faq:
                                Intent intent = new Intent(activity, FAQ_Drawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // FAQ_Drawer receives "set" = "FAQ" as an extra.
                                intent.putExtra("set", "FAQ");
                                startActivity(intent);
                                break;
                            case R.id.Settings:
                                Intent st = new Intent(activity, SettingsDrawer.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(st);
                                break;
                            case R.id.Synchronize:
                                // Synchronize runs only with a network connection. If either
                                // "Sync" or "Syncloc" is stored, Utils.show_aleart is given the
                                // progress bar and the poller.
                                if (ConnectionDetector.checkNetworkStatus(activity)) {
                                    SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                                    if (prefs.contains("Sync") || prefs.contains("Syncloc")) {
                                        Utils.show_aleart(activity, progressBar, m_Runnable);
                                    } else {
                                        // Otherwise the bar is shown, all four counters are zeroed
                                        // and the sync starts. run() is then called directly, so
                                        // the first check happens at once and later checks follow
                                        // every 5 seconds.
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
                        }
                        // Returning false tells NavigationView not to mark the tapped item as
                        // selected itself. Checked state is handled by hand at the top of this
                        // method.
                        return false;
                    }
                });

        drawerLayout = findViewById(R.id.drawer);
        // Links the toolbar's drawer icon to the drawer. Both overrides only call super.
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
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Matches the toolbar indicator to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Paging is disabled, so the selected tab's position is pushed to the pager here.
                // For positions 0 and 1 the toolbar spinners stay hidden.
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        tourSpn.setVisibility(View.INVISIBLE);
                        leaveSpn.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tourSpn.setVisibility(View.INVISIBLE);
                        leaveSpn.setVisibility(View.INVISIBLE);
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
     * Keeps two parallel lists that addFrag fills together, so index i holds both a fragment and
     * its title. A position outside the list size throws IndexOutOfBoundsException from getItem or
     * getPageTitle.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        /**
         * Uses the single-argument FragmentPagerAdapter constructor with the activity's support
         * FragmentManager.
         */
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the number of fragments added. After setupViewPager this is
            // one.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * The parameter shadows the viewPager field. Only one page, approve_tour titled "View Tour
     * Plan", is added before the adapter is attached.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new approve_tour(),"View Tour Plan");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Polls every 5 seconds and hides the progress bar once all sync parts have reported completion
    private final Runnable m_Runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before the check keeps the poll running every 5000 ms, even after the bar
            // is hidden, until onPause removes it. For example, if the counters read 1, 1, 1, the
            // bar hides and they reset to 0, and each later run sees zeros and changes nothing.
            mHandler.postDelayed(m_Runnable, 5000);
            // The condition uses only the nurse, prescription and patient counters.
            // count_of_doctor is reset when the sync starts but is not checked here.
            if (CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1 && CommonUtilities.count_of_patient == 1
            ) {
                progressBar.setVisibility(View.GONE);
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;
            }
        }
    };

    @Override
    public void onPause() {
        // Pausing hides the bar and removes any pending m_Runnable post. Nothing in this class
        // restarts the poll on resume, so it starts again only through Synchronize.
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }
}
