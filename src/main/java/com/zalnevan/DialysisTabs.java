/*
 * Shows the client_name extra as the toolbar text, larger on tablets, and binds a tab strip to a
 * view pager. The pager's adapter holds a single page, the monthly form under the MONTHLY label.
 * Up goes back through onBackPressed.
 */
package com.zalnevan;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.adapter.MelveroTabs;
import com.zenlavex.R;


/**
 * The dialysis and transplant statistics of an institute client (the "Monthly Stats" action of a
 * client row; extras client_id, client_name, which the monthly form reads from this screen's
 * intent), in tabs under the client's name.
 */
public class DialysisTabs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_for_visits);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        TextView txt = toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        txt.setText(getIntent().getStringExtra("client_name"));
        // R.bool.isTablet selects the larger header size, passed in pixels because getDimension
        // returns pixels.
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }

        ViewPager viewPager = findViewById(R.id.tabanim_viewpager);
        MelveroTabs.ViewPagerAdapter adapter = new MelveroTabs.ViewPagerAdapter(getSupportFragmentManager());
        // Only this one page is added, so the tab strip shows the single MONTHLY tab.
        adapter.addFrag(new DialysisAndTransplantMonthly(), "MONTHLY");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every menu item is reported as handled, including items other than home, which do
        // nothing.
        return true;
    }

}
