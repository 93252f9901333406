/*
 * Builds the skip-visit screen: onCreate sets the layout, then setSupport fills the toolbar with
 * the stored username and the header "Skip visit: " followed by the DrName extra, and finally
 * Skipfragment is placed in visit_frame. The fragment is added only on a first start. The
 * toolbar's up arrow closes the activity through onOptionsItemSelected.
 */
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

import com.zalnevan.Skipfragment;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

/**
 * Skip a visit with a reason: hosts com.zalnevan.Skipfragment, which reads the extras id, DR.id,
 * DrName, Order, city, start_date, is_visit_deviated.
 */
public class SkipDrawer extends AppCompatActivity {

    /**
     * Set in setSupport, which runs after setContentView so that findViewById can find the toolbar
     * in visit_screen_frame.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_screen_frame);
        Bundle extras = getIntent().getExtras();
        // When there are no extras, or no DrName, an empty name is passed, so the header reads
        // just "Skip visit: ".
        setSupport(extras == null ? "" : extras.getString("DrName", ""));
        // On a recreation the fragment manager restores the earlier Skipfragment by itself, so
        // replacing it here would swap in a fresh fragment and drop its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.visit_frame, new Skipfragment())
                    .commit();
        }
    }

    private void setSupport(String header_txt) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The username may be absent from MyPrefs, in which case null is passed to the toolbar
        // helper.
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DataBaseHelper.setDateNameToToolbar(toolbar, prefs.getString("username", null));
        TextView txt = toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling
            // it a second time.
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText("Skip visit: " + header_txt);
        // The empty title leaves only the custom header text visible in the toolbar.
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home, and finishing here closes this screen instead of
        // going through the parent-activity navigation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
