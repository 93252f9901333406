package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.DrawerMenu;
import com.zenlavex.R;
import com.zalnevan.Client_for_me;
import com.zalnevan.ProductBaseIncrease;
import com.zalnevan.Team;
import com.zalnevan.ViewAllClientList;
import com.google.android.material.tabs.TabLayout;


/**
 * The clients section (drawer menu "Clients"): tabs with the user's own clients, the team's, all
 * clients and the day's product conversion, under the toolbar and navigation drawer that the
 * section screens share. The menu opens it after DataBaseHelper.updateFilter has reset the list
 * filters; the home screen's UpdateRx prompt opens it with the extra "isFromel" = 1.
 */
public class ClientDrawer extends AppCompatActivity {

    private Toolbar toolbar;
    ViewPager viewPager;
    private String User_name;
    AppCompatActivity activity;
    private DrawerMenu drawerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_for_visits);
        activity = this;
        // The stored user name may be null here; it is passed on to the toolbar helper as it is.
        final SharedPreferences prefs1 = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        User_name = prefs1.getString("username", null);

        toolbar = findViewById(R.id.toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, User_name);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.tabanim_viewpager);
        // The adapter must be attached before setupWithViewPager so the tabs are built from its
        // page titles.
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);

        TextView txt = toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        // Only tablets get the larger header size; both branches show the same "Clients" text.
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Clients");
        } else {
            txt.setText("Clients");
        }

        // The empty title keeps the action bar from drawing a title next to the custom "Clients"
        // text view.
        setTitle("");

        drawerMenu = new DrawerMenu(this, toolbar, R.id.Client);

        // This listener is added after setupWithViewPager, so a tapped tab moves the pager through
        // both.
        InitilizetoolbarAnimation(viewPager);


    }
    private void InitilizetoolbarAnimation(ViewPager viewPager) {
        final TabLayout tabLayout = findViewById(R.id.tabanim_tabs);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pager follows the tab that was tapped.
                viewPager.setCurrentItem(tab.getPosition());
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
     * Pages are added in display order: the user's own clients, the team's (the employee spinner
     * picks whose), all clients and the product conversion of the day (ProductBaseIncrease, the
     * section's screen that nothing else opens). Each list reads the "isFromel" extra of this screen's intent
     * itself (1 when the home screen's UpdateRx prompt opened it).
     */
    private void setupViewPager(ViewPager viewPager) {
        // The order of addFrag is the tab order, and the second argument is the tab label.
        MelveroTabs.ViewPagerAdapter adapter = new MelveroTabs.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new Client_for_me(), "MINE");
        adapter.addFrag(new Team(), "TEAM");
        adapter.addFrag(new ViewAllClientList(), "ALL");
        adapter.addFrag(new ProductBaseIncrease(), "CONVERSION");
        viewPager.setAdapter(adapter);
        // every page is built at once: the ALL list loads when it is shown only once its view exists
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onPause() {
        // The drawer menu is paused before the activity itself.
        drawerMenu.onPause();
        super.onPause();
    }
}
