/*
 * Hosts the stock tally screen: a toolbar titled "Stock Tally", a StockDetailFragment in the
 * content frame, and a navigation drawer leading to the app's other sections. onCreate reads the
 * signed-in user's details from the "MyPrefs" preferences into the drawer header, adjusts menu
 * items by position, and wires the item listener and drawer toggle. The Synchronize item starts a
 * sync, and m_Runnable polls counters in CommonUtilities every five seconds to decide when to hide
 * the toolbar spinner; onPause stops that polling. Most other items replace the whole task with
 * another screen.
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
import com.zalnevan.StockDetailFragment;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

public class StockTallyDrawer extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * Created in onCreate and used only to schedule m_Runnable; onPause removes any pending post
     * from it.
     */
    Handler mHandler;
    /**
     * Holds this activity so the anonymous listeners can use it as the Context for intents, toasts
     * and helper calls.
     */
    AppCompatActivity activity;



    private String User_name;

    /**
     * supervised_emp is forced to "" when unread so the comparison in onCreate never runs on null;
     * show_wall holds the "user_communication" flag that decides whether menu item 9 is shown.
     */
    private String supervised_emp, show_wall;

    TextView nametxt, positiontxt;

    /**
     * "0" means no profile image; any other value makes onCreate load profile_path into the drawer
     * header image.
     */
    String is_profile_image = "0",profile_path;

    /**
     * The spinner inside the toolbar, shown while a sync runs and hidden by m_Runnable or onPause.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.expense_drawer_main);
        mHandler = new Handler();
        activity = this;

        final SharedPreferences sharedPreferences = getSharedPreferences(
                "MyPrefs", MODE_PRIVATE);

        // The user fields are read only when "dbname" exists. Without it, User_name stays null and
        // is_profile_image keeps its "0" default, so no header image is set.
        if (sharedPreferences.contains("dbname")) {
            User_name = sharedPreferences.getString(
                    "username", null);
            supervised_emp = sharedPreferences.getString(
                    "supervised_emp", "");
            sharedPreferences.getString("role",
                    null);
            sharedPreferences.getString("dbname",
                    "");
            is_profile_image = sharedPreferences.getString("is_profile_image", "0");

             profile_path = sharedPreferences.getString("profile_path", "");
        }

        // Gives the equalsIgnoreCase check below a non-null value when the preference block above
        // was skipped.
        if (supervised_emp == null)
            supervised_emp = "";

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt;
        txt = (TextView) toolbar.findViewById(R.id.txtdate);
        txt.setText("");

        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        // On tablets only the text size changes, read in pixels from the popup header dimension;
        // the title text is the same either way.
        if (tabletSize) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.pop_up_header_text_size));
            txt.setText("Stock Tally");
        } else {
            txt.setText("Stock Tally");

        }
        setTitle("");
        progressBar = toolbar.findViewById(R.id.progress_spinner);
        StockDetailFragment sf = new StockDetailFragment();
        sf.setHasOptionsMenu(true);
        // replace() removes any fragment already in R.id.frame before adding this one;
        // setHasOptionsMenu lets the fragment contribute its own items to the toolbar menu.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, sf)
                .commit();
        setTitle("");
        navigationView = findViewById(R.id.navigation_view);

        // Index 0 is the navigation view's first header view; the name, designation and image
        // below are all looked up inside it.
        View header = navigationView.getHeaderView(0);
        nametxt = (TextView) header.findViewById(R.id.username);
        positiontxt = header.findViewById(R.id.position);


        nametxt.setText(User_name);

        // Both branches show "emp_designation", defaulting to empty, whatever supervised_emp
        // holds.
        if (!supervised_emp.equalsIgnoreCase("null")) {
            positiontxt.setText(sharedPreferences.getString("emp_designation",
                    ""));
        } else {
            positiontxt.setText(sharedPreferences.getString("emp_designation",
                    ""));
        }
        ImageView img = header.findViewById(R.id.img);
        if(!is_profile_image.equalsIgnoreCase("0")){
            DataBaseHelper.setImageHeader(activity,img,profile_path);
        }


        // Menu items are addressed by position here and below, so reordering the drawer menu
        // changes which item is checked and which is hidden.
        navigationView.getMenu().getItem(4).setChecked(true);

        show_wall = sharedPreferences.getString("user_communication", "1");

        // Only the value "0", in any case, hides item 9; the default "1" or any other value shows
        // it.
        if(show_wall.equalsIgnoreCase("0")){
            navigationView.getMenu().getItem(9).setVisible(false);
        }
        else{
            navigationView.getMenu().getItem(9).setVisible(true);
        }




        navigationView
                .setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Synchronize is an action rather than a destination, so it is always left
                        // unchecked; every other item flips its checked state on each tap.
                        if (!menuItem.getTitle().equals("Synchronize")) {
                            if (menuItem.isChecked()) {
                                menuItem.setChecked(false);
                            } else {
                                menuItem.setChecked(true);
                            }
                        } else {
                            menuItem.setChecked(false);
                        }
                        // Closing drawer on item click
                        drawerLayout.closeDrawers();
                        // Check to see which item was being clicked and perform appropriate action
                        switch (menuItem.getItemId()) {
                            case R.id.Client:

                                DataBaseHelper dataBaseHelper = new DataBaseHelper(StockTallyDrawer.this);
                                dataBaseHelper.updateFilter(activity);
                                Intent i = new Intent(activity, ClientDrawer.class);
                                // NEW_TASK with CLEAR_TASK finishes every activity in the current
                                // task and starts the target as the new root, so back does not
                                // return here; most destinations below use the same pair.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                break;
                            case R.id.Logout:
                                Intent i1 = new Intent(activity, LoginActivity.class);
                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i1);
                                break;
                            case R.id.home:
                                Intent i3 = new Intent(activity, MainActivityDrawer.class);
                                i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i3);
                                break;
                            case R.id.files:

                                setTitle("Files");
                                Intent i4 = new Intent(activity, FileDrawer.class);
                                i4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i4);
                                break;
                            case R.id.Settings:
                                Intent i5 = new Intent(activity, SettingsDrawer.class);
                                i5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i5);
                                break;
                            case R.id.Synchronize:
                                // A sync only starts with a network connection; otherwise a long
                                // toast asks the user to connect.
                                if (ConnectionDetector.checkNetworkStatus(activity)) {

                                    final SharedPreferences sharedPreferences = getSharedPreferences(
                                            "MyPrefs", MODE_PRIVATE);

                                    // When either "Sync" or "Syncloc" is already stored, the
                                    // spinner and polling runnable are handed to Utils.show_aleart
                                    // instead of a sync starting here.
                                    if (sharedPreferences.contains("Sync")
                                            || (sharedPreferences.contains("Syncloc"))) {

                                        Utils.show_aleart(activity, progressBar, m_Runnable);

                                    } else {

                                        // The three counters m_Runnable tests are cleared first,
                                        // so values of 1 left from an earlier run cannot satisfy
                                        // its check at once; the sync then starts with the
                                        // application context and the runnable runs now, posting
                                        // its next check five seconds later.
                                        progressBar.setVisibility(View.VISIBLE);
                                        CommonUtilities.count_of_nurse = 0;
                                        CommonUtilities.count_of_patient = 0;
                                        CommonUtilities.count_of_prescription = 0;
                                        CommonUtilities.count_of_doctor = 0;
                                        Utils.start_sync_visit(getApplicationContext());
                                        m_Runnable.run();
                                    }

                                } else {
                                    Toast.makeText(
                                            activity,
                                            "Please connect your internet to continue to sync data",
                                            Toast.LENGTH_LONG).show();
                                }

                                break;
                            case R.id.Expense:
                                Intent i6 = new Intent(activity, ExpenseDrawer.class);
                                i6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i6);
                                break;
                            case R.id.faq:
                                Intent i7 = new Intent(activity, FAQ_Drawer.class);
                                i7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i7.putExtra("set", "FAQ");
                                startActivity(i7);
                                break;

                            case R.id.command:
                                Intent i65 = new Intent(activity, CommandDrawer.class);
                                i65.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i65);
                                break;
                            case R.id.Wall:

                                Intent i7w = new Intent(activity, WallDrawer.class);
                                i7w.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i7w);
                                break;
                            case R.id.cuznext:

                                Intent i7c = new Intent(activity, CuztomiseNext.class);
                                i7c.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i7c);
                                break;
                            // The Leave, investment, ehs, changepassword and hyperlinkk items
                            // start their screens without task flags, so those screens stack on
                            // this one and back returns here.
                            case R.id.Leave:
                                if (ConnectionDetector
                                        .checkNetworkStatus(StockTallyDrawer.this)) {
                                    Intent i7l = new Intent(StockTallyDrawer.this,
                                            New_Leave_Dash.class);

                                    startActivity(i7l);

                                } else {
                                    Toast.makeText(StockTallyDrawer.this,
                                            "Please connect your internet to continue",
                                            Toast.LENGTH_LONG).show();
                                }

                                break;

                            case R.id.Quiz:
                                Intent i8 = new Intent(activity, QuizMain.class);
                                i8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i8);
                                break;

                            case R.id.Visits:
                                Intent i9 = new Intent(activity, VisitDrawer.class);
                                i9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i9);
                                break;

                            case R.id.Calendar:
                                Intent i91 = new Intent(activity,
                                        VisitCalendarDrawer.class);
                                i91.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i91);
                                break;
                            case R.id.investment:

                                    // Without a network the listener returns false right after the
                                    // toast, so the investment screen is not opened.
                                    if (!ConnectionDetector.checkNetworkStatus(StockTallyDrawer.this)) {
                                        Toast.makeText(getApplicationContext(),
                                                "Please connect your internet to continue",
                                                Toast.LENGTH_LONG).show();
                                        return false;

                                    }


                                Intent investmentIntent = new Intent(activity, InvestMent_main.class);

                                startActivity(investmentIntent);

                                break;
                            case R.id.ehs:

                                if (ConnectionDetector
                                        .checkNetworkStatus(StockTallyDrawer.this)) {
                                    Intent i7l = new Intent(StockTallyDrawer.this,
                                            EHS_DSH.class);

                                    startActivity(i7l);

                                } else {
                                    // Unlike Leave, a missing connection here is reported with a
                                    // dialog from DataBaseHelper rather than a toast.
                                    DataBaseHelper.open_alert_dialog(
                                            StockTallyDrawer.this, "",
                                            "Internet Connection Required");
                                }

                                break;

                            case R.id.melvero:

                                Intent iv = new Intent(activity, MelveroDrawer.class);
                                iv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(iv);
                                break;
                            case R.id.changepassword:
                                Intent intent_final1 = new Intent(activity,ResetPinFragment.class);
                                startActivity(intent_final1);
                                break;
                            case R.id.hyperlinkk:
                                Intent intent_final = new Intent(StockTallyDrawer.this,MyTickets.class);
                                startActivity(intent_final);

                                break;
                            case R.id.Notification:
                                Intent i_n = new Intent(activity,NotificationDrawer.class);
                                i_n.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i_n);
                                break;
                        }
                        // The listener returns false on every path, including the early investment
                        // return; the checked state is managed only by the toggling at the top.
                        return false;
                    }
                });
        // Assigned after the listener is registered; the listener reads it only when an item is
        // tapped, which happens after onCreate has returned.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        // The same string resource serves as both the open and the close description; the
        // overrides below only call super.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };

        // Registers the toggle so its icon follows drawer slide events; syncState then matches the
        // icon to the drawer's current open or closed state.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);


        actionBarDrawerToggle.syncState();
    }

    // Re-checks every 5 seconds whether all sync parts are done, then hides the spinner
    private final Runnable m_Runnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before testing, so polling continues every five seconds even after
            // the spinner is hidden, until onPause removes the callback.
            mHandler.postDelayed(m_Runnable, 5 * 1000);

            // Sync counts as done only when all three counters equal 1; any other value keeps the
            // spinner. On success they are reset to 0, so later polls change nothing until a new
            // sync sets them again.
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
    @Override
    public void onPause() {
        // Leaving the screen hides the spinner and drops any pending poll, so no check runs while
        // paused; coming back does not restart polling on its own.
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }
}
