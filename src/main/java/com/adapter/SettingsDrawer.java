/*
 * Hosts a screen inside a navigation drawer. onCreate reads the login values from the "MyPrefs"
 * preferences, fills the toolbar and the drawer header, and shows a Personal_Profile_dash fragment
 * in the frame. The drawer menu listener sends each item to another activity, some only after a
 * network check, and many launched as a new task that clears the back stack. Synchronize starts a
 * sync through Utils, then polls the shared counters in CommonUtilities every 5 seconds through
 * mHandler and m_Runnable, and hides the toolbar spinner once three of them read 1. onPause stops
 * that polling.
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
import com.zalnevan.Personal_Profile_dash;
import com.zalnevan.ResetPinFragment;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SettingsDrawer extends AppCompatActivity {
    private Toolbar toolbar;
    private String User_name, supervised_emp, show_wall;
    private NavigationView navigationView;
    TextView nametxt, positiontxt;
    ImageView profilePic;

    /**
     * "0" means no header image. Any other value loads the image from profile_path. Both values
     * are read again every time the drawer opens.
     */
    String is_profile_image = "0", profile_path;
    private DrawerLayout drawerLayout;
    private ProgressBar progressBar;
    AppCompatActivity activity;
    /**
     * Created in onCreate, before any menu click can post m_Runnable on it.
     */
    Handler mHandler;
    /**
     * Weak references let the fragments be garbage-collected; getActiveFragments skips the
     * references that have been cleared.
     */
    List<WeakReference<Fragment>> fragList = new ArrayList<WeakReference<Fragment>>();
    /**
     * Polls the sync progress. Example: after a sync the counters read nurse 1, prescription 1,
     * patient 1. The spinner is hidden and all three go back to 0, so later ticks find 0s and
     * change nothing. count_of_doctor is neither checked nor reset here.
     */
    private final Runnable m_Runnable = new Runnable() {

        public void run() {
            // The next run is scheduled before the check, so the runnable keeps firing every 5000
            // ms even after the spinner is hidden. Only the removeCallbacks in onPause stops it.
            mHandler.postDelayed(m_Runnable, 5000);

            if (CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1 && CommonUtilities.count_of_patient == 1) {
                progressBar.setVisibility(View.GONE);
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdrawer_layout);
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so m_Runnable can touch progressBar.
        mHandler = new Handler();

        activity = this;

        SharedPreferences pref = getSharedPreferences("MyPrefs", 0); // 0 - for private mode
        // Values are read only when "dbname" exists; otherwise User_name stays null and
        // is_profile_image keeps its default "0", so no header image is loaded further down.
        if (pref.contains("dbname"))
        {
            User_name = pref.getString("username", null);
            supervised_emp = pref.getString("supervised_emp", "");
            pref.getString("role", null);
            show_wall = pref.getString("show_all", "1");
            is_profile_image = pref.getString("is_profile_image", "0");
            profile_path = pref.getString("profile_path", "");

        }
        // supervised_emp is null only when "dbname" was missing and the block above was skipped.
        // Without this line, the equalsIgnoreCase call would throw.
        if (supervised_emp == null) {
            supervised_emp = "";
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // User_name can be null here when "dbname" is absent.
        DataBaseHelper.setDateNameToToolbar(toolbar, User_name);

        // The spinner is part of the toolbar layout, so it is looked up through the toolbar and
        // not the activity.
        progressBar = (ProgressBar) toolbar.findViewById(R.id.progress_spinner);

        // replace clears whatever sits in R.id.frame. commit runs the transaction asynchronously,
        // after onCreate returns.
        Fragment frag = new Personal_Profile_dash();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, frag).commit();

        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        // Tablets get a pixel size taken from a dimension resource; both branches set the same
        // title.
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("My Info");
        } else
            txt.setText("My Info");

        setTitle("");

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The drawer header is the first header view (index 0); the name, position and image views
        // are looked up inside it.
        View hView = navigationView.getHeaderView(0);

        nametxt = (TextView) hView.findViewById(R.id.username);
        positiontxt = (TextView) hView.findViewById(R.id.position);
        nametxt.setText(User_name);
        if (!supervised_emp.equalsIgnoreCase("null")) {
            positiontxt.setText(pref.getString("emp_designation", ""));
        } else {
            positiontxt.setText(pref.getString("emp_designation", ""));
        }

        // Menu items are addressed by position: index 14 is marked checked, and index 9 is hidden
        // or shown below. Reordering the menu resource changes which items these lines affect.
        navigationView.getMenu().getItem(14).setChecked(true);
        show_wall = pref.getString("user_communication", "1");
        // Only the exact value "0" (case-insensitive) hides item 9. A missing key falls back to
        // "1" and shows it.
        if (show_wall.equalsIgnoreCase("0")) {
            navigationView.getMenu().getItem(9).setVisible(false);
        } else {
            navigationView.getMenu().getItem(9).setVisible(true);
        }

        profilePic = (ImageView) hView.findViewById(R.id.img);

        if (!is_profile_image.equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(activity, profilePic, profile_path);
        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every item except Synchronize toggles its checked state. Synchronize is matched
                // by its title text, not its id, and is always left unchecked.
                if (!menuItem.getTitle().equals("Synchronize")) {
                    if (menuItem.isChecked()) {
                        menuItem.setChecked(false);
                    } else {
                        menuItem.setChecked(true);
                    }
                } else {
                    menuItem.setChecked(false);
                }
                //Closing drawer on item click
                drawerLayout.closeDrawers();
                // Every case returns false, so NavigationView does not show the clicked item as
                // the selected one.
                Intent intent;

                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {


                    case R.id.home:

                        intent = new Intent(SettingsDrawer.this.activity, MainActivityDrawer.class);
                        // NEW_TASK together with CLEAR_TASK finishes every activity in the task,
                        // including this one, before MainActivityDrawer starts.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;

                    case R.id.Leave:
                        // Leave, ehs and investment open only when ConnectionDetector reports a
                        // network. Otherwise Leave and investment show a Toast and ehs shows an
                        // alert dialog.
                        if (ConnectionDetector.checkNetworkStatus(SettingsDrawer.this)) {
                            intent = new Intent(SettingsDrawer.this, New_Leave_Dash.class);

                            startActivity(intent);
                        } else {
                            Toast.makeText(SettingsDrawer.this, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                        }
                        return false;
                    case R.id.ehs:
                        if (ConnectionDetector.checkNetworkStatus(SettingsDrawer.this)) {
                            intent = new Intent(SettingsDrawer.this, EHS_DSH.class);

                            startActivity(intent);
                        } else {
                            DataBaseHelper.open_alert_dialog(SettingsDrawer.this, "", "Internet Connection Required");
                        }
                        return false;

                    case R.id.investment:
                        if (ConnectionDetector.checkNetworkStatus(SettingsDrawer.this)) {
                            intent = new Intent(SettingsDrawer.this.activity, InvestMent_main.class);

                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                        }


                        return false;
                    case R.id.command:

                        intent = new Intent(SettingsDrawer.this.activity, CommandDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;


                    case R.id.Client:

                        // The filter is updated through DataBaseHelper before ClientDrawer starts.
                        new DataBaseHelper(SettingsDrawer.this).updateFilter(SettingsDrawer.this.activity);

                        intent = new Intent(SettingsDrawer.this.activity, ClientDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        return false;


                    case R.id.Visits:

                        intent = new Intent(SettingsDrawer.this.activity, VisitDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;


                    case R.id.hyperlinkk:
                        // MyTickets is started without the task-clearing flags, so this screen
                        // stays behind it.
                        intent = new Intent(SettingsDrawer.this, MyTickets.class);

                        startActivity(intent);
                        return false;

                    case R.id.files:

                        intent = new Intent(SettingsDrawer.this.activity, FileDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;

                    case R.id.Wall:

                        intent = new Intent(SettingsDrawer.this.activity, WallDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;

                    case R.id.faq:

                        intent = new Intent(SettingsDrawer.this.activity, FAQ_Drawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The "set" extra with the value "FAQ" is passed to FAQ_Drawer.
                        intent.putExtra("set", "FAQ");
                        startActivity(intent);
                        return false;

                    case R.id.Notification:

                        intent = new Intent(SettingsDrawer.this.activity, NotificationDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;
                    case R.id.Calendar:

                        intent = new Intent(SettingsDrawer.this.activity, VisitCalendarDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        return false;
                    case R.id.cuznext:

                        intent = new Intent(SettingsDrawer.this.activity, CuztomiseNext.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;
                    case R.id.Expense:

                        intent = new Intent(SettingsDrawer.this.activity, ExpenseDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;
                    case R.id.Synchronize:
                        // If a "Sync" or "Syncloc" key exists, the alert in Utils receives the
                        // spinner and m_Runnable. Otherwise the spinner is shown, four counters
                        // are zeroed, the sync starts, and polling begins.
                        if (ConnectionDetector.checkNetworkStatus(SettingsDrawer.this.activity)) {
                            SharedPreferences pref = SettingsDrawer.this.getSharedPreferences("MyPrefs", 0);
                            if (pref.contains("Sync") || pref.contains("Syncloc")) {

                                Utils.show_aleart(SettingsDrawer.this.activity, progressBar, m_Runnable);

                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                CommonUtilities.count_of_nurse = 0;
                                CommonUtilities.count_of_patient = 0;
                                CommonUtilities.count_of_prescription = 0;
                                CommonUtilities.count_of_doctor = 0;
                                // The application context is passed, not the activity, even though
                                // this activity may be cleared while the sync runs.
                                Utils.start_sync_visit(SettingsDrawer.this.getApplicationContext());
                                // Calling run directly performs the first check at once. With the
                                // counters just zeroed, the spinner stays visible and the next
                                // check follows 5 s later.
                                m_Runnable.run();

                            }

                        } else {
                            Toast.makeText(SettingsDrawer.this.activity, "Please connect your internet to continue to sync data", Toast.LENGTH_LONG).show();
                        }
                        return false;
                    case R.id.melvero:


                        intent = new Intent(SettingsDrawer.this.activity, MelveroDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;

                    case R.id.Logout:


                        intent = new Intent(SettingsDrawer.this.activity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;

                    case R.id.changepassword:


                        intent = new Intent(SettingsDrawer.this.activity, ResetPinFragment.class);

                        startActivity(intent);
                        return false;
                    case R.id.Quiz:


                        intent = new Intent(SettingsDrawer.this.activity, QuizMain.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;

                    case R.id.Settings:

                        // Restarts this same activity in a cleared task, which rebuilds the whole
                        // screen.
                        intent = new Intent(SettingsDrawer.this.activity, SettingsDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return false;

                    default:


                        return false;

                }
            }
        });


        // Initializing Drawer Layout and ActionBarToggle
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // app_name is passed as both the open and the close accessibility description.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            // Reads the image preferences on every open, through the pref captured in onCreate, so
            // the header shows a profile image changed elsewhere since launch.
            @Override
            public void onDrawerOpened(View drawerView) {

                is_profile_image = pref.getString("is_profile_image", "0");
                profile_path = pref.getString("profile_path", "");

                if (!is_profile_image.equalsIgnoreCase("0")) {
                    DataBaseHelper.setImageHeader(activity, profilePic, profile_path);
                }
                super.onDrawerOpened(drawerView);
            }
        };


        //Setting the actionbarToggle to drawer layout
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();


    }

    /**
     * super is not called, so Back does not just finish this screen. It starts MainActivityDrawer
     * in a cleared task.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        intent = new Intent(SettingsDrawer.this.activity, MainActivityDrawer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Returns a new list holding only the fragments whose weak references are still set, in
     * fragList order. The list is empty when fragList is empty or every reference has been
     * cleared.
     */
    public List<Fragment> getActiveFragments() {
        ArrayList<Fragment> ret = new ArrayList<Fragment>();

        for (WeakReference<Fragment> ref : fragList) {
            Fragment f = ref.get();
            if (f != null) {
                ret.add(f);
            }
        }
        return ret;
    }

    /**
     * Hides the spinner and removes every pending post of m_Runnable, so the 5-second polling ends
     * when the screen loses focus.
     */
    @Override
    public void onPause() {
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }
}
