package com.zenlavex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.TalviNex.Apply_leave;
import com.TalviNex.BulkPendingLeave;
import com.TalviNex.HolidayList;
import com.TalviNex.Leave_admin;
import com.TalviNex.Leave_dash;
import com.TalviNex.Recent_Leave;

/**
 * Leave home of the drawer menu: tiles for the leave balances, applying for leave, the recent
 * leaves, the holiday list and the attendance calendar; a manager (an employee with supervised
 * employees) also gets the approval of the subordinates' leaves, one at a time or in bulk.
 */
public class New_Leave_Dash extends AppCompatActivity implements View.OnClickListener {
    private String emp_id;
    private DrawerMenu drawerMenu;
    AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdrawer_layout);
        activity = this;

        SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String supervised_emp = pref.getString("supervised_emp", "");
        emp_id = pref.getString("empID", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, pref.getString("username", null));
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText("Leave");
        setTitle("");

        // The tiles fill the drawer layout's content frame.
        View tiles = getLayoutInflater().inflate(R.layout.new_leave_dash, (FrameLayout) findViewById(R.id.frame), true);
        int[] tile_ids = {R.id.lay_leave_balance, R.id.lay_apply_leave, R.id.lay_recent_leave,
                R.id.lay_holiday_list, R.id.lay_attendance, R.id.lay_leave_approval, R.id.lay_bulk_approval};
        for (int id : tile_ids) {
            tiles.findViewById(id).setOnClickListener(this);
        }
        // The approvals are only for a manager; "null" is the stored marker of no supervised
        // employees.
        boolean is_manager = supervised_emp != null && !supervised_emp.equalsIgnoreCase("null") && !supervised_emp.equalsIgnoreCase("");
        LinearLayout approvals = (LinearLayout) tiles.findViewById(R.id.lay_approvals);
        approvals.setVisibility(is_manager ? View.VISIBLE : View.GONE);

        drawerMenu = new DrawerMenu(this, toolbar, R.id.Leave);
    }

    @Override
    public void onClick(View view) {
        // Every leave screen talks to the server.
        if (!ConnectionDetector.checkNetworkStatus(activity)) {
            DataBaseHelper.open_alert_dialog(activity, "", "Please connect your internet to continue");
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.lay_leave_balance:
                intent = new Intent(activity, Leave_dash.class);
                // Leave_dash returns here on Back (and not to the home screen) when it is
                // opened with this key, as from the manager's "Mine" entry.
                intent.putExtra("fromAdminMine", "leave");
                startActivity(intent);
                break;
            case R.id.lay_apply_leave:
                startActivity(new Intent(activity, Apply_leave.class));
                break;
            case R.id.lay_recent_leave:
                // The extras Leave_dash passes for the user's own leaves.
                intent = new Intent(activity, Recent_Leave.class);
                intent.putExtra("empId", emp_id);
                intent.putExtra("name", "Mine");
                intent.putExtra("from", false);
                startActivity(intent);
                break;
            case R.id.lay_holiday_list:
                startActivity(new Intent(activity, HolidayList.class));
                break;
            case R.id.lay_attendance:
                startActivity(new Intent(activity, AttendanceReport.class));
                break;
            case R.id.lay_leave_approval:
                startActivity(new Intent(activity, Leave_admin.class));
                break;
            case R.id.lay_bulk_approval:
                startActivity(new Intent(activity, BulkPendingLeave.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // As the other drawer screens: Back leads home.
        drawerMenu.openSection(MainActivityDrawer.class);
    }

    @Override
    public void onPause() {
        drawerMenu.onPause();
        super.onPause();
    }
}
