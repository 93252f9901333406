/*
 * An activity builds one DrawerMenu after setting its layout, passing its toolbar and its own menu
 * item id. The constructor looks up the navigation view, the drawer and the toolbar's progress
 * spinner in that layout. Taps go to onNavigationItemSelected. Most items replace the task through
 * openSection, while Leave and Investment go through openOnline, which needs a connection.
 * Synchronize starts the sync and the polling runnable, which reads three counters shared through
 * CommonUtilities. The activity must call onPause from its own onPause.
 */
package com.zenlavex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.WELVOTEC.EHS_DSH;
import com.WELVOTEC.InvestMent_main;
import com.adapter.ClientDrawer;
import com.adapter.CommandDrawer;
import com.adapter.CuztomiseNext;
import com.adapter.ExpenseDrawer;
import com.adapter.FAQ_Drawer;
import com.adapter.FileDrawer;
import com.adapter.MelveroDrawer;
import com.adapter.NotificationDrawer;
import com.adapter.SettingsDrawer;
import com.adapter.VisitCalendarDrawer;
import com.adapter.VisitDrawer;
import com.adapter.WallDrawer;
import com.google.android.material.navigation.NavigationView;
import com.jalreto.QuizMain;
import com.utils.Utils;
import com.zalnevan.ResetPinFragment;
import com.zenlavex.supportticket.MyTickets;

/**
 * The drawer of the leave and investment hubs (New_Leave_Dash, InvestMent_main), set up in a
 * newdrawer_layout as the other drawer screens set theirs up: the user in the header, the shared
 * menu (menu/drawer) with the screen's own item checked, and each item opening its section.
 * Synchronize starts the sync and polls its counters to hide the toolbar's spinner.
 */
public class DrawerMenu implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The hosting screen's item: it is checked at start, and openOnline compares against it.
     */
    private final AppCompatActivity activity;
    private final int own_item;
    private final DrawerLayout drawerLayout;
    private final ProgressBar progressBar;
    /**
     * The Handler binds to the looper of the thread that builds the menu, the main thread when
     * built in the activity, so the runnable may change the spinner.
     */
    private final Handler mHandler = new Handler();

    // Polls every 5 seconds and hides the spinner once all three sync parts have finished
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            // The runnable reposts itself before checking, so polling goes on until onPause
            // removes it. After a hide the counters are back at 0, so later runs do nothing until
            // all three reach 1 again.
            mHandler.postDelayed(m_Runnable, 5000);
            if (CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1 && CommonUtilities.count_of_patient == 1) {
                progressBar.setVisibility(View.GONE);
                CommonUtilities.count_of_nurse = 0;
                CommonUtilities.count_of_patient = 0;
                CommonUtilities.count_of_prescription = 0;
            }
        }
    };

    public DrawerMenu(AppCompatActivity activity, Toolbar toolbar, int own_item) {
        this.activity = activity;
        this.own_item = own_item;
        // The toolbar must contain a view with id progress_spinner.
        progressBar = (ProgressBar) toolbar.findViewById(R.id.progress_spinner);
        SharedPreferences pref = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.navigation_view);
        View hView = navigationView.getHeaderView(0);
        ((TextView) hView.findViewById(R.id.username)).setText(pref.getString("username", null));
        ((TextView) hView.findViewById(R.id.position)).setText(pref.getString("emp_designation", ""));
        // A value other than "0" loads the picture from profile_path; otherwise the header keeps
        // its layout image.
        if (!pref.getString("is_profile_image", "0").equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(activity, (ImageView) hView.findViewById(R.id.img), pref.getString("profile_path", ""));
        }
        // own_item must be an item of this menu, or findItem returns null.
        navigationView.getMenu().findItem(own_item).setChecked(true);
        // "0" in user_communication hides the wall, as in the other drawer screens
        navigationView.getMenu().findItem(R.id.Wall).setVisible(!pref.getString("user_communication", "1").equalsIgnoreCase("0"));
        navigationView.setNavigationItemSelectedListener(this);

        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer);
        // The toggle puts the drawer icon in the toolbar. syncState draws it to match whether the
        // drawer is open.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * A tapped item becomes checked, unless it was already checked, in which case it becomes
     * unchecked. Each case then acts on the item id.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Synchronize is an action, not a screen: it is never left checked.
        menuItem.setChecked(!menuItem.getTitle().equals("Synchronize") && !menuItem.isChecked());
        drawerLayout.closeDrawers();
        switch (menuItem.getItemId()) {
            case R.id.home:
                openSection(MainActivityDrawer.class);
                break;
            case R.id.Leave:
                // Leave and Investment go through openOnline, which checks the connection and
                // refreshes the hosting screen.
                openOnline(New_Leave_Dash.class, menuItem.getItemId());
                break;
            case R.id.investment:
                openOnline(InvestMent_main.class, menuItem.getItemId());
                break;
            // EHS opens above this screen without clearing the task. Offline it shows an alert
            // dialog rather than a toast.
            case R.id.ehs:
                if (ConnectionDetector.checkNetworkStatus(activity)) {
                    activity.startActivity(new Intent(activity, EHS_DSH.class));
                } else {
                    DataBaseHelper.open_alert_dialog(activity, "", "Internet Connection Required");
                }
                break;
            case R.id.Client:
                // updateFilter runs before the client screen opens, so that screen starts with the
                // filters it writes.
                new DataBaseHelper(activity).updateFilter(activity);
                openSection(ClientDrawer.class);
                break;
            case R.id.Visits:
                openSection(VisitDrawer.class);
                break;
            case R.id.Calendar:
                openSection(VisitCalendarDrawer.class);
                break;
            case R.id.Expense:
                openSection(ExpenseDrawer.class);
                break;
            case R.id.melvero:
                openSection(MelveroDrawer.class);
                break;
            case R.id.Quiz:
                openSection(QuizMain.class);
                break;
            case R.id.files:
                openSection(FileDrawer.class);
                break;
            case R.id.Wall:
                openSection(WallDrawer.class);
                break;
            case R.id.Notification:
                openSection(NotificationDrawer.class);
                break;
            case R.id.cuznext:
                openSection(CuztomiseNext.class);
                break;
            case R.id.Settings:
                openSection(SettingsDrawer.class);
                break;
            case R.id.command:
                openSection(CommandDrawer.class);
                break;
            case R.id.faq:
                // The FAQ screen starts as a new, cleared task and gets the extra "set" with value
                // "FAQ".
                Intent faq = new Intent(activity, FAQ_Drawer.class);
                faq.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                faq.putExtra("set", "FAQ");
                activity.startActivity(faq);
                break;
            case R.id.hyperlinkk:
                // Tickets and the PIN screen open above this one, so Back returns here.
                activity.startActivity(new Intent(activity, MyTickets.class));
                break;
            case R.id.changepassword:
                activity.startActivity(new Intent(activity, ResetPinFragment.class));
                break;
            case R.id.Logout:
                // Logout only opens the login screen as a new task. No preference is cleared here.
                openSection(LoginActivity.class);
                break;
            case R.id.Synchronize:
                if (ConnectionDetector.checkNetworkStatus(activity)) {
                    SharedPreferences pref = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    // If either key is present, Utils.show_aleart gets the spinner and the
                    // runnable. Otherwise the four counters go to 0, the sync starts, and run() is
                    // called at once, so the first check happens now and then every 5 seconds.
                    if (pref.contains("Sync") || pref.contains("Syncloc")) {
                        Utils.show_aleart(activity, progressBar, m_Runnable);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        CommonUtilities.count_of_nurse = 0;
                        CommonUtilities.count_of_patient = 0;
                        CommonUtilities.count_of_prescription = 0;
                        CommonUtilities.count_of_doctor = 0;
                        // The application context is passed, which outlives this activity.
                        Utils.start_sync_visit(activity.getApplicationContext());
                        m_Runnable.run();
                    }
                } else {
                    Toast.makeText(activity, "Please connect your internet to continue to sync data", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // The checked state is set by hand above.
        return false;
    }

    /**
     * Another section's drawer screen, as the only screen of a new task.
     */
    public void openSection(Class<?> screen) {
        // NEW_TASK with CLEAR_TASK ends every activity of the current task, this one included, so
        // nothing is left behind the new screen.
        Intent intent = new Intent(activity, screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * A section that needs the server; the screen's own item opens it afresh.
     */
    private void openOnline(Class<?> screen, int item) {
        if (!ConnectionDetector.checkNetworkStatus(activity)) {
            Toast.makeText(activity, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
            return;
        }
        // The section opens above this screen. Only the screen's own item finishes this one, so
        // the hub is replaced by a fresh copy instead of stacking.
        activity.startActivity(new Intent(activity, screen));
        if (item == own_item) {
            activity.finish();
        }
    }

    /**
     * From the activity's onPause: the spinner is hidden and the polling stops.
     */
    public void onPause() {
        // Without removing it, the self-posting runnable would keep running after the screen
        // leaves the foreground.
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
    }
}
