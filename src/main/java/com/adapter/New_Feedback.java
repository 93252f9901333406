package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.FeddbackVisitDetails_new;
import com.zalnevan.Fragment_Feedback_data;
import com.zalnevan.Fragment_Visit_Detail;
import com.zalnevan.ViewCoversationFragment;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;


/**
 * A closed visit, read only (from the visit lists): the client's details and what was recorded at
 * the visit. Extras: id (work id), DR.id, DrName, Order, StartTime, EndTime, location, lat, longi,
 * start_date, close_visit_data. A visit closed with the close-visit screen has its products and
 * notes in close_visit_data; an older visit ("0") has only its feedback_json answers. The last tab
 * shows the client's last five visits from the server (ViewCoversationFragment).
 */
public class New_Feedback extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_details_tabs);
        Bundle extras = getIntent().getExtras();
        String drName = "";
        // "0" is also the default when the extra is missing, which picks the older feedback page.
        String close_visit_data = "0";
        if (extras != null) {
            // A missing DrName leaves the toolbar title empty.
            drName = extras.getString("DrName", "");
            close_visit_data = extras.getString("close_visit_data", "0");
        }
        setSupport(drName);

        viewPager = findViewById(R.id.visit_pager);
        MelveroTabs.ViewPagerAdapter adapter = new MelveroTabs.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new Fragment_Visit_Detail(), "DETAILS");
        // Null, "0" and "" all mean there is no close-visit data. Only the visit's feedback_json
        // answers can be shown then.
        if (close_visit_data == null || close_visit_data.equalsIgnoreCase("0") || close_visit_data.equalsIgnoreCase("")) {
            adapter.addFrag(new Fragment_Feedback_data(), "FEEDBACK");
        } else {
            adapter.addFrag(new FeddbackVisitDetails_new(), "FEEDBACK");
        }
        // The pages are 0 details, 1 feedback and 2 conversation. A limit of 2 around page 0
        // reaches page 2.
        adapter.addFrag(new ViewCoversationFragment(), "CONVERSATION");
        // every page is made at once, so the conversation page has its views before it is shown
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.visit_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setSupport(String header_txt) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DataBaseHelper.setDateNameToToolbar(toolbar, prefs.getString("username", null));
        TextView txt = toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText(header_txt);
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        // Not null, since setSupportActionBar was called just above.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen instead of opening a parent, so the user returns to whichever
            // list opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
