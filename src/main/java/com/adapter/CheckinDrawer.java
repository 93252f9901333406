package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalnevan.Fragment_Visit_Detail;
import com.utils.Utils;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.GpsTrackerCriteria;
import com.zenlavex.R;

import org.json.JSONObject;

/**
 * An open visit of today (from the visit list, after work was started): checks the visit in on
 * arrival (time, location and cell tower, DataBaseHelper.updateWorkOrederByorederNumber_new), once,
 * shows the client's details and closes the visit from its menu (CloseVisitNew).
 * Extras: id (work id), DR.id, DrName, Order, StartTime, EndTime, city, location, lat, longi,
 * start_date.
 */
public class CheckinDrawer extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_screen_frame);
        Bundle extras = getIntent().getExtras();
        setSupport(extras == null ? "" : extras.getString("DrName", ""), extras == null ? "" : extras.getString("city", ""));
        if (savedInstanceState == null) {
            checkIn(extras == null ? "" : extras.getString("Order", ""));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.visit_frame, new Fragment_Visit_Detail())
                    .commit();
        }
    }

    /**
     * The visit's row: {checkin_time, call_objective_abbr, the client's focus products}, nulls
     * when the order is unknown.
     */
    private String[] visit(String order) {
        String[] visit = new String[3];
        SQLiteDatabase db = new DataBaseHelper(this).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT W.checkin_time,W.call_objective_abbr,C.focus_product FROM Workoder_today W"
                + " LEFT JOIN Client C ON C.client_id=W.client_id WHERE W.order_no=?", new String[]{order});
        if (cursor.moveToFirst()) {
            for (int i = 0; i < visit.length; i++) visit[i] = cursor.getString(i);
        }
        cursor.close();
        db.close();
        return visit;
    }

    /** Records the check-in where the user is now, unless the visit is already checked in. */
    private void checkIn(String order) {
        String checkinTime = visit(order)[0];
        if (checkinTime != null && !checkinTime.equals("")) return;
        GpsTrackerCriteria tracker = new GpsTrackerCriteria(this);
        Location location = tracker.getLocation(), gps = tracker.getLocation_gps(this), network = tracker.getLocation_network(this);
        String now = Utils.getCurrentDateWithTime();
        String lat = location == null ? "0.0" : String.valueOf(location.getLatitude());
        String lng = location == null ? "0.0" : String.valueOf(location.getLongitude());
        // the last battery level and time stored in MyPrefs, as the sync history keeps them
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        JSONObject battery = new JSONObject();
        try {
            battery.put("battery_level", prefs.getInt("battery_level", 0));
            battery.put("datetime", prefs.getString("battery_time", "0"));
        } catch (org.json.JSONException e) {
            // an empty battery status
        }
        new DataBaseHelper(this).updateWorkOrederByorederNumber_new(order, lat + "," + lng, "", now, "", this, lat, lng,
                getIntent().getStringExtra("location"), "0", now, location == null ? "NA" : location.getProvider(),
                location == null ? "0" : String.valueOf(location.getAccuracy()), gps == null ? 0 : gps.getAccuracy(),
                network == null ? 0 : network.getAccuracy(), gps == null ? "0" : String.valueOf(gps.getTime()),
                network == null ? "0" : String.valueOf(network.getTime()), gps == null ? "0" : gps.getLatitude() + "," + gps.getLongitude(),
                network == null ? "0" : network.getLatitude() + "," + network.getLongitude(), battery,
                String.valueOf(Utils.isAirplaneModeOn(this)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.checkin, menu);
        return true;
    }

    private void setSupport(String header_txt, String city) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DataBaseHelper.setDateNameToToolbar(toolbar, prefs.getString("username", null));
        TextView txt = toolbar.findViewById(R.id.txt);
        TextView txtdate = toolbar.findViewById(R.id.txtdate);
        txt.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText(header_txt);
        txtdate.setText(city);
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.close_visit) {
            Bundle extras = getIntent().getExtras();
            String[] visit = visit(extras.getString("Order", ""));
            Intent intent = new Intent(this, CloseVisitNew.class);
            intent.putExtra("WoID", extras.getString("id"));
            intent.putExtra("order", extras.getString("Order"));
            intent.putExtra("Client_id", extras.getString("DR.id"));
            intent.putExtra("name", extras.getString("DrName"));
            intent.putExtra("promoted", "");
            intent.putExtra("obj_abbr", visit[1] == null ? "0" : visit[1]);
            intent.putExtra("focus_product_client", visit[2] == null ? "0" : visit[2]);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
