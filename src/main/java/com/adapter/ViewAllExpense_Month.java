/*
 * Shows one month's expenses by hosting the Expense_particular_month fragment inside a
 * navigation-drawer layout, and titles the toolbar with the month string from the launching intent
 * when one is passed. onCreate reads the signed-in user's details from the "MyPrefs" shared
 * preferences and fills the drawer header with them. It also sets a listener that opens other
 * screens, most of them as a fresh task that clears the back stack. The Synchronize item starts a
 * sync, and m_Runnable then polls shared CommonUtilities counters on mHandler every five seconds
 * to decide when to hide the toolbar spinner. onPause stops that polling, and Back always lands on
 * ExpenseDrawer.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.WELVOTEC.EHS_DSH;
import com.WELVOTEC.InvestMent_main;
import com.TalviNex.Leave_admin;
import com.TalviNex.Leave_dash;
import com.zenlavex.CommonUtilities;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Expense_particular_month;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

public class ViewAllExpense_Month extends AppCompatActivity {
    /**
     * Spinner inside the toolbar. It is shown when a sync starts and hidden either by m_Runnable
     * once the counters complete or by onPause.
     */
    private ProgressBar progressBar;
    /**
     * Holds this instance so the anonymous listeners below can use it as the Context for intents
     * and toasts.
     */
    AppCompatActivity activity;
    private Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * When supervised_emp equals "null" (any case), the user counts as an employee; any other
     * value counts as a manager. show_wall is later overwritten with the "user_communication"
     * setting.
     */
    private String User_name, supervised_emp, show_wall;
    private DrawerLayout drawerLayout;
    TextView nametxt, positiontxt;
    /**
     * Created in onCreate on the main thread, so m_Runnable's posts run on the UI thread and may
     * touch progressBar.
     */
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdrawer_layout);
        mHandler = new Handler();
        activity = ViewAllExpense_Month.this;
        SharedPreferences preferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // The user fields are read only when a "dbname" entry exists. Otherwise User_name and
        // supervised_emp stay null and show_wall keeps its field default.
        if (preferences.contains("dbname")) {
            User_name = preferences.getString("username", null);
            supervised_emp = preferences.getString("supervised_emp", "");
            preferences.getString("role", null);
            preferences.getString("companyname", "");
            show_wall = preferences.getString("show_all", "1");
        }
        // Covers the case where "dbname" is absent, so the equalsIgnoreCase calls below and in the
        // Leave branch have a non-null receiver.
        if(supervised_emp==null){
            supervised_emp="";
        }
        Bundle b = getIntent().getExtras();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.txt);
        textView.setVisibility(View.VISIBLE);
        // On tablets the header text size is set in pixels from a dimension resource. Both
        // branches use the same default title.
        if (getResources().getBoolean(R.bool.isTablet)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            textView.setText("View Expenses");
        } else {
            textView.setText("View Expenses");
        }
        // A "month_string" extra replaces the default title, so the toolbar names the month whose
        // expenses the fragment shows.
        if(b!=null && b.containsKey("month_string")){
            textView.setText(b.getString("month_string"));
        }
        progressBar = (ProgressBar) toolbar.findViewById(R.id.progress_spinner);
        Expense_particular_month fragobj = new Expense_particular_month();
        // replace swaps out whatever fragment is in R.id.frame. The commit is applied
        // asynchronously, after onCreate continues.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragobj).commit();
        setTitle("");
        navigationView = findViewById(R.id.navigation_view);
        View header = navigationView.getHeaderView(0);
        nametxt = (TextView) header.findViewById(R.id.username);
        positiontxt = (TextView) header.findViewById(R.id.position);
        nametxt.setText(User_name);
        // Only the literal "null" gives "Employee". For example, an empty string, which is what
        // supervised_emp holds when no preferences were stored, shows "Manager".
        if (!supervised_emp.equalsIgnoreCase("null")) {
            positiontxt.setText("Manager");
        } else {
            positiontxt.setText("Employee");
        }
        navigationView.getMenu().getItem(0).setChecked(true);
        // Reads "user_communication" unconditionally with default "1". Only an explicit "0" hides
        // the menu item at position 9, which is selected by index, not by id.
        show_wall = preferences.getString("user_communication", "1");
        if (show_wall.equalsIgnoreCase("0")) {
            navigationView.getMenu().getItem(9).setVisible(false);
        } else {
            navigationView.getMenu().getItem(9).setVisible(true);
        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Synchronize is matched by its title and is always left unchecked. Every other
                // item flips its checked state on each tap.
                if (!menuItem.getTitle().equals("Synchronize")) {
                    if (menuItem.isChecked()) {
                        menuItem.setChecked(false);
                    } else {
                        menuItem.setChecked(true);
                    }
                } else {
                    menuItem.setChecked(false);
                }
                // drawerLayout is assigned further down in onCreate, but this runs only when the
                // user taps an item, by which time it is set.
                drawerLayout.closeDrawers();
                switch (menuItem.getItemId()) {
                    case R.id.Visits:
                        Intent intent = new Intent(activity, VisitDrawer.class);
                        // NEW_TASK together with CLEAR_TASK finishes every activity in the task,
                        // this one included, so Back from the new screen does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                    case R.id.Calendar:
                        Intent intent1 = new Intent(activity, VisitCalendarDrawer.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        break;
                    case R.id.Leave:
                        // The Leave screens need a network connection. The role decides between
                        // the employee and admin screens, and no flags are set, so this screen
                        // stays on the back stack.
                        if (ConnectionDetector.checkNetworkStatus(activity)) {
                            if (supervised_emp.equalsIgnoreCase("null")) {
                                Intent intent_leave_e = new Intent(activity, Leave_dash.class);
                                startActivity(intent_leave_e);
                            } else {
                                Intent intent_leave_a = new Intent(activity, Leave_admin.class);
                                startActivity(intent_leave_a);
                            }
                        } else {
                            Toast.makeText(activity, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.Expense:
                        Intent intent3 = new Intent(activity, ExpenseDrawer.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent3);
                        break;
                    case R.id.Client:
                        // DataBaseHelper.updateFilter runs before ClientDrawer is launched, so its
                        // work is done by the time the new screen starts.
                        new DataBaseHelper(ViewAllExpense_Month.this).updateFilter(activity);
                        Intent intent2 = new Intent(activity, ClientDrawer.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent2);
                        break;
                    case R.id.command:
                        Intent intent6 = new Intent(activity, CommandDrawer.class);
                        intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent6);
                        break;
                    case R.id.files:
                        Intent intent7 = new Intent(activity, FileDrawer.class);
                        intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent7);
                        break;
                    case R.id.investment:
                        // Started without clearing flags, so Back from the investment screen
                        // returns to this activity.
                        Intent intent10 = new Intent(activity, InvestMent_main.class);
                        startActivity(intent10);
                        break;
                    case R.id.Quiz:
                        Intent intent4 = new Intent(activity, QuizMain.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent4);
                        break;
                    case R.id.Settings:
                        Intent intent5 = new Intent(activity, SettingsDrawer.class);
                        intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent5);
                        break;
                    case R.id.Logout:
                        Intent intent9 = new Intent(activity, LoginActivity.class);
                        intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent9);
                        break;
                    case R.id.faq:
                        Intent intent_f = new Intent(activity, FAQ_Drawer.class);
                        intent_f.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // FAQ_Drawer serves both this item and the next one. The "set" extra,
                        // "FAQ" or "SUPPORT", tells it which content to show.
                        intent_f.putExtra("set", "FAQ");
                        startActivity(intent_f);
                        break;
                    case R.id.hyperlinkk:
                        Intent intent_h = new Intent(activity, FAQ_Drawer.class);
                        intent_h.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent_h.putExtra("set", "SUPPORT");
                        startActivity(intent_h);
                        break;
                    case R.id.Notification:
                        Intent intent8 = new Intent(activity, NotificationDrawer.class);
                        intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent8);
                        break;
                    case R.id.Wall:
                        Intent intent11 = new Intent(activity, WallDrawer.class);
                        intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent11);
                        break;
                    case R.id.home:
                        Intent intent_h1 = new Intent(activity, MainActivityDrawer.class);
                        intent_h1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent_h1);
                        break;
                    case R.id.Synchronize:
                        if (ConnectionDetector.checkNetworkStatus(activity)) {
                            SharedPreferences preferences = getSharedPreferences("MyPrefs",
                                    Context.MODE_PRIVATE);
                            // If a "Sync" or "Syncloc" entry already exists, Utils.show_aleart
                            // receives the spinner and m_Runnable instead of a new sync being
                            // started here.
                            if (preferences.contains("Sync") || preferences.contains("Syncloc")) {
                                Utils.show_aleart(activity, progressBar, m_Runnable);
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                // All four counters are cleared before the sync starts. m_Runnable
                                // checks and resets only nurse, prescription and patient, so
                                // count_of_doctor does not affect when the spinner hides.
                                CommonUtilities.count_of_nurse = 0;
                                CommonUtilities.count_of_patient = 0;
                                CommonUtilities.count_of_prescription = 0;
                                CommonUtilities.count_of_doctor = 0;
                                Utils.start_sync_visit(getApplicationContext());
                                // Calling run directly does the first check now and schedules the
                                // next one 5000 ms later.
                                m_Runnable.run();
                            }
                        } else {
                            Toast.makeText(activity, "Please connect your internet to continue to sync data", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.melvero:
                        Intent intent_s = new Intent(activity, MelveroDrawer.class);
                        intent_s.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent_s);
                        break;
                    case R.id.ehs:
                        // EHS_DSH also needs the network, but here the offline case shows a dialog
                        // instead of a toast.
                        if (ConnectionDetector.checkNetworkStatus(ViewAllExpense_Month.this)) {
                            Intent intent_e3 = new Intent(ViewAllExpense_Month.this, EHS_DSH.class);
                            startActivity(intent_e3);
                        } else {
                            DataBaseHelper.open_alert_dialog(ViewAllExpense_Month.this, "", "Internet Connection Required");
                        }
                        break;
                    case R.id.cuznext:
                        Intent intent_c1 = new Intent(activity, CuztomiseNext.class);
                        intent_c1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent_c1);
                        break;
                }
                // Returning false tells NavigationView not to mark the item as selected itself, so
                // the manual setChecked calls above decide the checked state.
                return false;
            }
        });
        drawerLayout = findViewById(R.id.drawer);
        // The toggle links the toolbar's drawer icon to drawerLayout. The two string resources are
        // its open and close descriptions.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);

                // when drawer is closed then onDrawerClosed method is called.

            }

            @Override
            public void onDrawerOpened(View drawerView) {

                // when drawer is open then onDrawerOpened method is called.

                super.onDrawerOpened(drawerView);

            }
        };

        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Matches the toolbar icon to the drawer's current open or closed state once the layout is
        // set up.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then ExpenseDrawer starts as a fresh cleared task.
        // Back therefore never reveals an earlier screen in this stack.
        super.onBackPressed();
        Intent i = new Intent(activity,
                ExpenseDrawer.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Reposts itself before checking, so it runs every 5000 ms until onPause removes it, including
     * after the counters complete. For example, with nurse=1, prescription=1 and patient=0, the
     * spinner stays up and the check repeats 5 s later. Once all three equal 1, it hides the
     * spinner and resets those three counters to 0.
     */
    private final Runnable m_Runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(m_Runnable, 5000);

            if ((CommonUtilities.count_of_nurse) == 1
                    && (CommonUtilities.count_of_prescription) == 1
                    && (CommonUtilities.count_of_patient == 1)) {
                progressBar.setVisibility(View.GONE);
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;
            }
        }
    };

    @Override
    public void onPause() {
        // Hides the spinner because polling stops here. Nothing in this class restarts m_Runnable
        // on return except choosing Synchronize again.
        progressBar.setVisibility(View.GONE);
        // Removes any pending post of m_Runnable, so mHandler stops calling it and holding this
        // activity after it leaves the foreground.
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }
}
