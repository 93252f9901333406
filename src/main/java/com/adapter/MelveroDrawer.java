package com.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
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
import androidx.viewpager.widget.ViewPager;

import com.Melvero.Distributors;
import com.Melvero.TypeOfOrder;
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
import com.zalnevan.Melvero_retailer;
import com.zalnevan.ResetPinFragment;
import com.zalnevan.StockTallAll;
import com.zalnevan.pre_add_stck;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jalreto.QuizMain;
import com.utils.Utils;

/**
 * Drawer screen of the stockists section (menu item "melvero"). Its tabs hold the distributor and
 * the melvero/retailer lists; the lists read "typeOfOrder" (and "ins_id", "ins_code" for an
 * institute) from this screen's intent. Opened from the menu there is no order type: a tap on a
 * firm shows its order history, and two more tabs show the add requests sent and the stock entered
 * for stockists; the toolbar then starts a new order (TypeOfOrder, which opens this screen again
 * with the type) or opens the stockists and visits dashboard (MelveroActivity).
 */
public class MelveroDrawer extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private NavigationView navigationView;
    Handler mHandler;
    AppCompatActivity activity;
    ViewPager viewPager;

    private String User_name;

    private String supervised_emp, show_wall;

    TextView nametxt, positiontxt;

    String is_profile_image, profile_path;

    String typeOfOrder;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.melvero_drawer);
        mHandler = new Handler();
        activity = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            typeOfOrder = bundle.getString("typeOfOrder");
        }

        final SharedPreferences sharedPreferences = getSharedPreferences(
                "MyPrefs", MODE_PRIVATE);

        if (sharedPreferences.contains("dbname")) {
            User_name = sharedPreferences.getString(
                    "username", null);
            supervised_emp = sharedPreferences.getString(
                    "supervised_emp", "");
            is_profile_image = sharedPreferences.getString("is_profile_image", "0");
            profile_path = sharedPreferences.getString("profile_path", "");
        }
        if (supervised_emp == null)
            supervised_emp = "";
        if (is_profile_image == null)
            is_profile_image = "0";

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txtdate);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(getResources().getDimension(
                    R.dimen.pop_up_header_text_size));
        }
        if (typeOfOrder == null) {
            txt.setText("Stockists");
        } else {
            txt.setText(typeOfOrder + " Order");
        }
        setTitle("");
        progressBar = toolbar.findViewById(R.id.progress_spinner);

        viewPager = findViewById(R.id.tabanim_viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);

        navigationView = findViewById(R.id.navigation_view);

        View header = navigationView.getHeaderView(0);
        nametxt = (TextView) header.findViewById(R.id.username);
        positiontxt = header.findViewById(R.id.position);
        nametxt.setText(User_name);
        positiontxt.setText(sharedPreferences.getString("emp_designation", ""));
        ImageView img = header.findViewById(R.id.img);
        if (!is_profile_image.equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(activity, img, profile_path);
        }

        navigationView.getMenu().findItem(R.id.melvero).setChecked(true);

        show_wall = sharedPreferences.getString("user_communication", "1");
        if (show_wall.equalsIgnoreCase("0")) {
            navigationView.getMenu().findItem(R.id.Wall).setVisible(false);
        }

        navigationView
                .setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Synchronize is an action, so it is never left checked.
                        if (!menuItem.getTitle().equals("Synchronize")) {
                            menuItem.setChecked(!menuItem.isChecked());
                        } else {
                            menuItem.setChecked(false);
                        }
                        drawerLayout.closeDrawers();
                        Intent intent;
                        switch (menuItem.getItemId()) {
                            case R.id.Client:
                                DataBaseHelper dataBaseHelper = new DataBaseHelper(MelveroDrawer.this);
                                dataBaseHelper.updateFilter(activity);
                                intent = new Intent(activity, ClientDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.Logout:
                                intent = new Intent(activity, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.home:
                                intent = new Intent(activity, MainActivityDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.files:
                                intent = new Intent(activity, FileDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.Settings:
                                intent = new Intent(activity, SettingsDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.Synchronize:
                                if (ConnectionDetector.checkNetworkStatus(activity)) {
                                    // A stored "Sync" or "Syncloc" key means an earlier sync is
                                    // still pending: the alert is shown instead of a second sync.
                                    if (sharedPreferences.contains("Sync")
                                            || sharedPreferences.contains("Syncloc")) {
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
                                } else {
                                    Toast.makeText(
                                            activity,
                                            "Please connect your internet to continue to sync data",
                                            Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.Expense:
                                intent = new Intent(activity, ExpenseDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.faq:
                                intent = new Intent(activity, FAQ_Drawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("set", "FAQ");
                                startActivity(intent);
                                break;
                            case R.id.command:
                                intent = new Intent(activity, CommandDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.Wall:
                                intent = new Intent(activity, WallDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.cuznext:
                                intent = new Intent(activity, CuztomiseNext.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.Leave:
                                if (ConnectionDetector.checkNetworkStatus(activity)) {
                                    startActivity(new Intent(activity, New_Leave_Dash.class));
                                } else {
                                    Toast.makeText(activity,
                                            "Please connect your internet to continue",
                                            Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.Quiz:
                                intent = new Intent(activity, QuizMain.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.Visits:
                                intent = new Intent(activity, VisitDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.Calendar:
                                intent = new Intent(activity, VisitCalendarDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.investment:
                                if (ConnectionDetector.checkNetworkStatus(activity)) {
                                    startActivity(new Intent(activity, InvestMent_main.class));
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "Please connect your internet to continue",
                                            Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.ehs:
                                if (ConnectionDetector.checkNetworkStatus(activity)) {
                                    startActivity(new Intent(activity, EHS_DSH.class));
                                } else {
                                    DataBaseHelper.open_alert_dialog(activity, "",
                                            "Internet Connection Required");
                                }
                                break;
                            case R.id.melvero:
                                intent = new Intent(activity, MelveroDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                            case R.id.changepassword:
                                startActivity(new Intent(activity, ResetPinFragment.class));
                                break;
                            case R.id.hyperlinkk:
                                startActivity(new Intent(activity, MyTickets.class));
                                break;
                            case R.id.Notification:
                                intent = new Intent(activity, NotificationDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                break;
                        }
                        // The checked state is set by hand above.
                        return false;
                    }
                });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * With an order type only the firms an order can be placed for; without one also the add
     * requests (pre_add_stck) and the stock entered for stockists (StockTallAll).
     */
    private void setupViewPager(ViewPager viewPager) {
        MelveroTabs.ViewPagerAdapter adapter = new MelveroTabs.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new Distributors(), "DISTRIBUTORS");
        adapter.addFrag(new Melvero_retailer(), "MELVERO");
        if (typeOfOrder == null) {
            adapter.addFrag(new pre_add_stck(), "REQUESTS");
            adapter.addFrag(new StockTallAll(), "STOCK");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (typeOfOrder == null) {
            getMenuInflater().inflate(R.menu.melvero_actions, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_order) {
            startActivity(new Intent(activity, TypeOfOrder.class));
            return true;
        } else if (item.getItemId() == R.id.action_melvero_dash) {
            startActivity(new Intent(activity, MelveroActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Re-checks every 5 seconds whether all sync parts are done, then hides the spinner
    private final Runnable m_Runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(m_Runnable, 5 * 1000);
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
        progressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }
}
