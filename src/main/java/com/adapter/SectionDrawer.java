package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;
import com.zalnevan.ResetPinFragment;
import com.zenlavex.CommonUtilities;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.New_Leave_Dash;
import com.zenlavex.R;
import com.zenlavex.supportticket.MyTickets;

/**
 * A section screen with the app's drawer, as NotificationDrawer and QuizDrawer have it: the
 * toolbar with the section title, the user in the drawer header, the drawer menu that opens every
 * section (Synchronize starts a sync and polls its counters), and one fragment in the frame. The
 * section hubs QuizMain, FileDrawer, WallDrawer and CommandDrawer are made of it.
 */
public abstract class SectionDrawer extends AppCompatActivity {

    protected Toolbar toolbar;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    protected ProgressBar progressBar;
    AppCompatActivity activity;
    Handler mHandler;
    int sectionItem;

    // Polls every 5 seconds and hides the spinner once the three sync parts have finished
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            mHandler.postDelayed(m_Runnable, 5000);
            if (CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1
                    && CommonUtilities.count_of_patient == 1) {
                progressBar.setVisibility(View.GONE);
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;
            }
        }
    };

    /**
     * Lays out the drawer screen with the given title, checks the section's menu item and shows
     * the fragment in the frame (only on a fresh start: a restored screen keeps its fragments).
     */
    protected void setUpSection(Bundle savedInstanceState, String title, int menuItemId, Fragment fragment) {
        setContentView(R.layout.newdrawer_layout);
        mHandler = new Handler();
        activity = this;
        sectionItem = menuItemId;
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String user_name = prefs.getString("username", null);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, user_name);
        TextView txt = toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText(title);
        setTitle("");
        progressBar = toolbar.findViewById(R.id.progress_spinner);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
        }

        navigationView = findViewById(R.id.navigation_view);
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.username)).setText(user_name);
        ((TextView) header.findViewById(R.id.position)).setText(prefs.getString("emp_designation", ""));
        if (!prefs.getString("is_profile_image", "0").equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(activity, (ImageView) header.findViewById(R.id.img),
                    prefs.getString("profile_path", ""));
        }
        navigationView.getMenu().findItem(menuItemId).setChecked(true);
        // "0" in user_communication hides the wall, as on the other drawer screens
        navigationView.getMenu().findItem(R.id.Wall)
                .setVisible(!prefs.getString("user_communication", "1").equalsIgnoreCase("0"));
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            // Synchronize is an action, not a screen, so it is never left checked
            menuItem.setChecked(!menuItem.getTitle().equals("Synchronize") && !menuItem.isChecked());
            drawerLayout.closeDrawers();
            openMenuItem(menuItem);
            return false;
        });

        drawerLayout = findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    private void openMenuItem(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == sectionItem) {
            // this section again: a fresh copy of the screen takes the place of this one
            startActivity(new Intent(activity, getClass()));
            finish();
            return;
        }
        switch (id) {
            case R.id.home:
                startActivity(new Intent(activity, MainActivityDrawer.class));
                break;
            case R.id.Visits:
                startActivity(new Intent(activity, VisitDrawer.class));
                break;
            case R.id.Calendar:
                startActivity(new Intent(activity, VisitCalendarDrawer.class));
                break;
            case R.id.Client:
                new DataBaseHelper(activity).updateFilter(activity);
                startActivity(new Intent(activity, ClientDrawer.class));
                break;
            case R.id.Expense:
                startActivity(new Intent(activity, ExpenseDrawer.class));
                break;
            case R.id.Leave:
                if (ConnectionDetector.checkNetworkStatus(activity)) {
                    startActivity(new Intent(activity, New_Leave_Dash.class));
                } else {
                    Toast.makeText(activity, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.melvero:
                startActivity(new Intent(activity, MelveroDrawer.class));
                break;
            case R.id.Quiz:
                startActivity(new Intent(activity, QuizMain.class));
                break;
            case R.id.files:
                startActivity(new Intent(activity, FileDrawer.class));
                break;
            case R.id.Wall:
                startActivity(new Intent(activity, WallDrawer.class));
                break;
            case R.id.Notification:
                startActivity(new Intent(activity, NotificationDrawer.class));
                break;
            case R.id.ehs:
                if (ConnectionDetector.checkNetworkStatus(activity)) {
                    startActivity(new Intent(activity, EHS_DSH.class));
                } else {
                    DataBaseHelper.open_alert_dialog(activity, "", "Internet Connection Required");
                }
                break;
            case R.id.investment:
                if (ConnectionDetector.checkNetworkStatus(activity)) {
                    startActivity(new Intent(activity, InvestMent_main.class));
                } else {
                    Toast.makeText(activity, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.cuznext:
                startActivity(new Intent(activity, CuztomiseNext.class));
                break;
            case R.id.Settings:
                startActivity(new Intent(activity, SettingsDrawer.class));
                break;
            case R.id.command:
                startActivity(new Intent(activity, CommandDrawer.class));
                break;
            case R.id.Synchronize:
                synchronize();
                break;
            case R.id.changepassword:
                startActivity(new Intent(activity, ResetPinFragment.class));
                break;
            case R.id.faq:
                Intent faq = new Intent(activity, FAQ_Drawer.class);
                faq.putExtra("set", "FAQ");
                startActivity(faq);
                break;
            case R.id.hyperlinkk:
                startActivity(new Intent(activity, MyTickets.class));
                break;
            case R.id.Logout:
                startActivity(new Intent(activity, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    private void synchronize() {
        if (!ConnectionDetector.checkNetworkStatus(activity)) {
            Toast.makeText(activity, "Please connect your internet to continue to sync data", Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // a sync marked as running leaves the choice to the alert, as on the other drawer screens
        if (prefs.contains("Sync") || prefs.contains("Syncloc")) {
            Utils.show_aleart(activity, progressBar, m_Runnable);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            CommonUtilities.count_of_nurse = 0;
            CommonUtilities.count_of_patient = 0;
            CommonUtilities.count_of_prescription = 0;
            CommonUtilities.count_of_doctor = 0;
            Utils.start_sync_visit(getApplicationContext());
            m_Runnable.run();
        }
    }

    /**
     * Back leaves a screen opened inside the section (a fragment on the back stack) first; from
     * the section itself it goes home, in a new task.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(activity, MainActivityDrawer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }
}
