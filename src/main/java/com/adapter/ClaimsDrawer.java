package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.newexpense.TADAEdit;

/**
 * Screen for claiming a TA or DA expense (extras "data_exp", "date", "head", "index"), in the
 * drawer layout with the drawer locked closed and the toolbar's Up button used to go back. The
 * claim form reads the extras from this activity's intent and returns the saved row as its result.
 */
public class ClaimsDrawer extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdrawer_layout);

        SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundResource(R.color.statusBAr);
        TextView designationText = (TextView) toolbar.findViewById(R.id.txt);
        designationText.setText(preferences.getString("emp_designation", ""));
        DataBaseHelper.setDateNameToToolbar(toolbar, preferences.getString("username", null));

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String head = getIntent().getStringExtra("head");
        String title = "Claim " + (head == null ? "" : head);
        SpannableString ss1 = new SpannableString(title);
        ss1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(ss1);

        // The claim form reads the extras from this activity's intent.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new TADAEdit()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
