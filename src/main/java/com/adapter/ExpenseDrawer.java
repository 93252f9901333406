/*
 * Hosts the expense screen inside a navigation drawer. onCreate reads the user's details from the
 * "MyPrefs" preferences, titles the toolbar "Expenses", and loads one of two expense fragments
 * into the frame container, chosen by the is_expense_online session flag. The drawer's item
 * listener routes to the other screens. Its Synchronize entry starts a data sync whose toolbar
 * spinner is watched by a self-rescheduling Runnable on mHandler; that Runnable shares the
 * CommonUtilities counters with the sync code and stops only when onPause removes it. The back
 * button and the options menu both follow the fragment setup that onCreate chose.
 */
package com.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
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
import com.Melvero.SessionManager;
import com.zenlavex.CommonUtilities;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.New_Leave_Dash;
import com.zenlavex.R;
import com.zenlavex.newexpense.ExpenseHalfNew;
import com.zenlavex.supportticket.MyTickets;
import com.zalnevan.ResetPinFragment;
import com.zalnevan.expense_halfs;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;

public class ExpenseDrawer extends AppCompatActivity {
    TextView nametxt;
    TextView positiontxt;

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    public Toolbar toolbar;
    private String User_name;
    private String supervised_emp;
    /**
     * Set to this in onCreate so the anonymous listeners and the Runnable can pass the activity as
     * a Context.
     */
    AppCompatActivity activity;
    /**
     * Created in onCreate on the main thread, so m_Runnable's posted checks run on the UI thread
     * and may touch the progress spinner.
     */
    Handler mHandler;
    private String show_wall;
    String is_profile_image = "0", profile_path = "";
    String sync_alert;
    @Override
    public void onBackPressed() {

        // The number of child views in the frame container decides the back action. With exactly
        // 1, the user is on the first expense screen, so back opens MainActivityDrawer, and
        // NEW_TASK|CLEAR_TASK drops this activity and everything below it instead of popping.
        FrameLayout FrameLayout_header = findViewById(R.id.frame);

        Log.d("getClild Count", FrameLayout_header.getChildCount() + "");
        if (FrameLayout_header.getChildCount() == 1) {
            Intent i = new Intent(activity, MainActivityDrawer.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);

        }  else if (FrameLayout_header.getChildCount() == 3) {

            // With exactly 3 children, the header is reset to "Expenses" before the default back
            // handling, replacing any title a deeper screen set. The tablet branch only enlarges
            // the text.
            TextView txt_header = toolbar.findViewById(R.id.txtdate);
            txt_header.setText("Expenses");

            if (getResources().getBoolean(R.bool.isTablet)) {
                txt_header
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
                txt_header.setText("Expenses");
            } else {
                txt_header.setText("Expenses");
            }

            super.onBackPressed();
        } else {
            // Any other child count, such as 2, goes straight to the default back handling with
            // the header left as it is.
            super.onBackPressed();

        }


    }

    private final Runnable m_Runnable = new Runnable() {

        public void run()

        {

            // Rescheduling comes before the check, so the 5-second poll keeps running even after
            // the spinner is hidden; only removeCallbacks in onPause stops it.
            mHandler.postDelayed(m_Runnable, 5000);


            // The sync counts as finished only when all three counters read exactly 1. For
            // example, nurse 1, prescription 1 and patient 0 leave the spinner visible and retry 5
            // seconds later. Zeroing them afterwards readies the test for the next sync.
            if (CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1 && CommonUtilities.count_of_patient == 1) {
                progressBar.setVisibility(View.GONE);
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;
            }

        }


    };
    ProgressBar progressBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense_drawer_main);

        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread.
        mHandler = new Handler();
        activity = this;

        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Prefs are read only when "dbname" is present; otherwise User_name stays null,
        // and is_profile_image keeps its "0" default, so no header image is loaded.
        if (pref.contains("dbname")) {

            User_name = pref.getString("username", null);
            supervised_emp = pref.getString("supervised_emp", "");
            pref.getString("role", null);
            is_profile_image = pref.getString("is_profile_image", "0");
            profile_path = pref.getString("profile_path", "");

            if (pref.contains("sync_alert")) {
                sync_alert = pref.getString("sync_alert", "0");
            } else {
                sync_alert = "0";
            }
        }
        // supervised_emp is still null when the prefs lacked "dbname". Replacing it with an empty
        // string keeps the equalsIgnoreCase call further down from throwing.
        if (supervised_emp == null) {
            supervised_emp = "";
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, User_name);

        TextView txt_header = toolbar.findViewById(R.id.txtdate);
        txt_header.setText("Expenses");

        // Only tablets get the larger header text size from the dimen resource; both branches set
        // the same title.
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt_header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt_header.setText("Expenses");
        } else {
            txt_header.setText("Expenses");
        }


        // The spinner lives in the toolbar and is shared by m_Runnable, the Synchronize item and
        // onPause.
        progressBar = toolbar.findViewById(R.id.progress_spinner);


        Fragment addExpense = null;


        Log.w("is_expense_online ", "" + SessionManager.getValue_int(this, "is_expense_online"));
        // Only a stored value of exactly 1 selects ExpenseHalfNew; any other value selects
        // expense_halfs. The same test in onCreateOptionsMenu decides whether the expenses menu is
        // inflated, so both stay in step.
        if (SessionManager.getValue_int(this, "is_expense_online") == 1) {
            addExpense = new ExpenseHalfNew();

        } else {
            addExpense = new expense_halfs();
        }

        // Lets the chosen fragment add its own toolbar items alongside those from
        // onCreateOptionsMenu.
        addExpense.setHasOptionsMenu(true);
        // replace() puts the fragment into R.id.frame, the container whose child count
        // onBackPressed inspects. No back stack entry is added here.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, addExpense).commit();


        setTitle("");
        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        View hView = navigationView.getHeaderView(0);
        nametxt = (TextView) hView.findViewById(R.id.username);
        positiontxt = (TextView) hView.findViewById(R.id.position);
        nametxt.setText(User_name);

        if (!supervised_emp.equalsIgnoreCase("null")) {
            positiontxt.setText(pref.getString("emp_designation", ""));

        } else {

            positiontxt.setText(pref.getString("emp_designation", ""));
        }

        // Menu items are addressed by position, so the eighth item (index 7) is marked checked.
        // Reordering the drawer menu changes which entry this marks.
        navigationView.getMenu().getItem(7).setChecked(true);


        show_wall = pref.getString("user_communication", "1");


        // The item at index 9 is shown unless user_communication is "0"; a missing key defaults to
        // "1" and keeps it visible.
        navigationView.getMenu().getItem(9).setVisible(!show_wall.equalsIgnoreCase("0"));


        ImageView imgdrawer = hView.findViewById(R.id.img);

        // The header image loads only when is_profile_image is something other than "0", which
        // also covers prefs without "dbname".
        if (!is_profile_image.equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(activity, imgdrawer, profile_path);
        }

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Toggle the checked state of the item, except for Synchronize which stays unchecked
                if (!menuItem.getTitle().equals("Synchronize"))
                    menuItem.setChecked(!menuItem.isChecked());
                else
                    menuItem.setChecked(false);

                // The drawer is closed before any screen is launched, so it is not left open when
                // the user comes back.
                drawerLayout.closeDrawers();  // Closing drawer on item click
                Intent intent;
                switch (menuItem.getItemId()) {
                    case R.id.Visits:
                        intent = new Intent(activity, VisitDrawer.class);
                        startActivity(intent);

                        break;
                    case R.id.Expense:
                        // Starting a fresh ExpenseDrawer and finishing this one rebuilds the
                        // screen, rereading the prefs and the online flag.
                        intent = new Intent(activity, ExpenseDrawer.class);
                        startActivity(intent);
                        finish();

                        break;

                    case R.id.Calendar:

                        intent = new Intent(activity, VisitCalendarDrawer.class);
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
                        DataBaseHelper db = new DataBaseHelper(ExpenseDrawer.this);
                        db.updateFilter(activity);

                        intent = new Intent(activity, ClientDrawer.class);
                        startActivity(intent);

                        break;

                    case R.id.Leave:

                        // Leave, Investment and EHS open only with a network connection. Without
                        // one, the first two show a toast and EHS shows an alert dialog.
                        if (ConnectionDetector.checkNetworkStatus(ExpenseDrawer.this)) {
                            intent = new Intent(ExpenseDrawer.this, New_Leave_Dash.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExpenseDrawer.this, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case R.id.Settings:
                        intent = new Intent(activity, SettingsDrawer.class);
                        startActivity(intent);

                        break;
                    case R.id.changepassword:
                        intent = new Intent(activity, ResetPinFragment.class);
                        startActivity(intent);

                        break;
                    case R.id.Synchronize:
                        if (ConnectionDetector.checkNetworkStatus(activity)) {
                            SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                            // If either the "Sync" or the "Syncloc" key exists, no sync starts
                            // here. The spinner and the Runnable are handed to Utils.show_aleart
                            // instead.
                            if (pref.contains("Sync") || pref.contains("Syncloc")) {
                                Utils.show_aleart(activity, progressBar, m_Runnable);
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                // All four counters are zeroed before start_sync_visit, so
                                // m_Runnable only sees counts from this sync. count_of_doctor is
                                // reset as well, though it is not part of the finish test.
                                CommonUtilities.count_of_nurse = 0;
                                CommonUtilities.count_of_patient = 0;
                                CommonUtilities.count_of_prescription = 0;
                                CommonUtilities.count_of_doctor = 0;

                                Utils.start_sync_visit(getApplicationContext());
                                // Calling run() directly does the first check at once and posts
                                // the next one 5 seconds later, which starts the poll.
                                m_Runnable.run();
                            }

                        } else {
                            Toast.makeText(activity, "Please connect your internet to continue to sync data", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.Quiz:
                        intent = new Intent(activity, QuizMain.class);
                        startActivity(intent);

                        break;
                    case R.id.Logout:


                        // NEW_TASK|CLEAR_TASK empties the task, so back cannot return to this
                        // screen after logging out.
                        intent = new Intent(activity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;

                    case R.id.faq:
                        intent = new Intent(activity, FAQ_Drawer.class);
                        intent.putExtra("set", "FAQ");
                        startActivity(intent);

                        break;


                    case R.id.command:

                        intent = new Intent(activity, CommandDrawer.class);
                        startActivity(intent);

                        break;

                    case R.id.files:

                        setTitle("Files");
                        intent = new Intent(activity, FileDrawer.class);
                        startActivity(intent);

                        break;

                    case R.id.melvero:

                        intent = new Intent(activity, MelveroDrawer.class);
                        startActivity(intent);

                        break;

                    case R.id.cuznext:

                        intent = new Intent(activity, CuztomiseNext.class);
                        startActivity(intent);

                        break;

                    case R.id.hyperlinkk:

                        intent = new Intent(ExpenseDrawer.this, MyTickets.class);
                        startActivity(intent);

                        break;

                    case R.id.investment:

                        if (ConnectionDetector.checkNetworkStatus(ExpenseDrawer.this)) {
                            intent = new Intent(activity, InvestMent_main.class);
                            startActivity(intent);

                        } else {
                            Toast.makeText(ExpenseDrawer.this.getApplicationContext(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                        }


                        break;
                    case R.id.home:
                        intent = new Intent(activity, MainActivityDrawer.class);
                        startActivity(intent);

                        break;

                    case R.id.ehs:
                        if (ConnectionDetector.checkNetworkStatus(ExpenseDrawer.this)) {
                            intent = new Intent(ExpenseDrawer.this, EHS_DSH.class);
                            startActivity(intent);
                        } else {
                            DataBaseHelper.open_alert_dialog(ExpenseDrawer.this, "", "Internet Connection Required");
                        }
                        break;

                }


                // Returning false tells NavigationView not to mark the item as selected. The
                // setChecked calls above are what change its checked state.
                return false;
            }
        });

        // Initializing Drawer Layout and ActionBarToggle
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Nothing extra to do when the drawer closes
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Nothing extra to do when the drawer opens

                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();


    }

    /** The toolbar's menu of the offline expenses: the month's budget (ViewBudget), which counts the expenses kept on the device. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true keeps the menu shown even when nothing is inflated here, because the
        // fragment may still add its own items.
        if (SessionManager.getValue_int(this, "is_expense_online") != 1) {
            getMenuInflater().inflate(R.menu.expenses, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.budget) {
            startActivity(new Intent(this, ViewBudget.class));
            return true;
        }
        // Other items, including any the fragment added, go to the default handling, which also
        // dispatches them to fragments.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        // Hiding the spinner and removing m_Runnable stops the poll while the activity is not in
        // front. Nothing in this class restarts the poll when the activity returns.
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);

        super.onPause();
    }

    private void getUnsyncedRows(Toolbar toolbar, boolean is_flag) {
        try {
            ImageView img_ref = toolbar.findViewById(R.id.imgRef);


            DataBaseHelper myDbFacilityControl = new DataBaseHelper(ExpenseDrawer.this);
            SQLiteDatabase Sqldb = myDbFacilityControl.getReadableDatabase();
            String sql = "Select * from change_log where Is_Sync=0";
            Cursor cursor = Sqldb.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                img_ref.setVisibility(View.VISIBLE);
                if (is_flag && sync_alert.equalsIgnoreCase("1")) {
                    DataBaseHelper.open_alert_dialog(ExpenseDrawer.this, "", getResources().getString(R.string.unsynced_data));
                }
            } else {
                img_ref.setVisibility(View.GONE);
            }

            cursor.close();
            Sqldb.close();

            img_ref.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataBaseHelper.open_alert_dialog(ExpenseDrawer.this, "", getResources().getString(R.string.unsynced_data));

                }
            });
        } catch (Exception e) {
            ImageView img_ref = toolbar.findViewById(R.id.imgRef);

            img_ref.setVisibility(View.GONE);
        }

    }

}
