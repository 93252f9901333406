/*
 * Turns the comma-separated "dates" extra into a trimmed, de-duplicated and sorted dateList, then
 * draws one row per entry. Each row's text comes from statusOf, which reads the claim reasons
 * stored on this device. Tapping a row leads through openLeaveReasonpopup to ClaimReason or
 * Apply_leave, both started for a result with the date and its row index. onActivityResult drops a
 * date when leave comes back and redraws. dateList is the only state the steps share, and every
 * redraw is rebuilt from it, so removing an entry and calling addViewLayout is all it takes to
 * update the screen.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.TalviNex.Apply_leave;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The blank days of a half that keep it from being submitted (extra "dates", comma-separated
 * yyyy-MM-dd): days with no work, expense or leave. Each date is given a reason (ClaimReason,
 * which asks to unlock it) or leave (Apply_leave); a date with leave applied leaves the list, and
 * when none is left the half can be submitted.
 */
public class ApplyLeaveExpense extends AppCompatActivity {

    /**
     * Request code for ClaimReason; its result only redraws the rows so the new reason state
     * shows.
     */
    protected static final int REASON_CODE = 100;
    /**
     * Request code for Apply_leave; its result removes the returned date from dateList before the
     * redraw.
     */
    protected static final int LEAVE_CODE = 10;
    /**
     * Used both as the row text and in the tap check that blocks reopening, so the two always
     * agree.
     */
    protected static final String PENDING = "Reason submitted, waiting to be unlocked";

    LinearLayout linearLayout;
    /**
     * The dates still blank, in sorted order; a date's position here is the index sent to the next
     * screen.
     */
    List<String> dateList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_days_layout);
        setSupport();
        linearLayout = findViewById(R.id.lay);
        String dates = getIntent().getStringExtra("dates");
        dateList.clear();
        if (dates != null) {
            // For example, an extra of "b, a,,b" yields ["a", "b"]: entries are trimmed, the empty
            // piece is skipped, the repeated "b" is dropped, and the list is then sorted.
            for (String date : dates.split(",")) {
                date = date.trim();
                if (!date.equals("") && !dateList.contains(date)) {
                    dateList.add(date);
                }
            }
        }
        // yyyy-MM-dd strings sort in date order
        Collections.sort(dateList);
        // Drawn here as well, so an empty or missing extra shows the closing dialog right away.
        addViewLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the home arrow acts like Back and no item reaches the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = toolbar.findViewById(R.id.txt);

        SharedPreferences setting = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // Shows the stored username in the toolbar; null is passed when none is saved.
        DataBaseHelper.setDateNameToToolbar(toolbar, setting.getString("username", null));
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setVisibility(View.VISIBLE);
        txt.setText("Blank Day(s)");
        // Clears the default title so only the custom header text shows.
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * What has been done about a blank date, from the claim reasons stored on this device: null
     * when nothing, PENDING for a reason not yet unlocked, or the rejection.
     */
    protected String statusOf(String date) {
        // The helper's answer is split on commas, and its fields are read by position: the first
        // field must be "1" and the second holds the unlock state.
        String[] reason = new DataBaseHelper(this).is_claim_unlock_reason_submitted_and_unlocked(date).split(",");
        // For fewer than four fields, or a first field other than "1", no reason is on record and
        // the row stays open to a choice.
        if (reason.length < 4 || !reason[0].equals("1")) {
            return null;
        }
        if (reason[1].equals("0")) {
            return PENDING;
        }
        // For example, "1,-1,x,late" gives "Reason rejected: late", while "1,-1,x,-1" gives the
        // plain "Reason rejected"; "1,0,x,y" gives PENDING.
        if (reason[1].equals("-1")) {
            String reject = reason[reason.length - 1];
            return reject.equals("-1") ? "Reason rejected" : "Reason rejected: " + reject;
        }
        // Any other second field, such as an unlocked reason, counts as nothing done, so the row
        // shows the default text and can be tapped again.
        return null;
    }

    /**
     * One row a date with its state; a tap opens the choice between reason and leave, except for
     * a date whose reason still waits to be unlocked.
     */
    void addViewLayout() {
        // Rows are rebuilt from scratch on every call, so repeated redraws never duplicate them.
        linearLayout.removeAllViews();

        // Reached when the last date has had leave applied, or when no date was passed in; the
        // dialog cannot be dismissed by tapping outside it, and OK closes the screen.
        if (dateList.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Leave applied for all dates.");
            builder.setMessage("Now you can submit expense for the half.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            builder.show();
            return;
        }

        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < dateList.size(); i++) {
            final String date = dateList.get(i);
            // Captured per row for the listener; after a removal the next redraw renumbers the
            // indexes.
            final int index = i;
            final String state = statusOf(date);

            View row = inflater.inflate(R.layout.blank_day_row, linearLayout, false);
            TextView dateText = row.findViewById(R.id.date);
            TextView stateText = row.findViewById(R.id.status);
            dateText.setText(DataBaseHelper.convert_date_short_form(date));
            stateText.setText(state == null ? "No work, expense or leave recorded" : state);
            if (tabletSize) {
                dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
            }
            row.setTag(date);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a pending reason is blocked; a rejected or unhandled date opens the
                    // choice again.
                    if (PENDING.equals(state)) {
                        DataBaseHelper.open_alert_dialog(ApplyLeaveExpense.this, "",
                                "You have already requested to unlock expense claim for the date. It can be claimed once it is unlocked.");
                    } else {
                        openLeaveReasonpopup(date, index);
                    }
                }
            });
            linearLayout.addView(row);
        }
    }

    private void openLeaveReasonpopup(final String date, final int index) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.leave_reason_pop_up_layout);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        final RadioButton rdReason = (RadioButton) dialog.findViewById(R.id.reason);
        final RadioButton rdApplyleave = (RadioButton) dialog.findViewById(R.id.applyleave);
        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither option checked, OK does nothing and the dialog stays open.
                if (rdReason.isChecked()) {
                    dialog.cancel();
                    Intent intent = new Intent(ApplyLeaveExpense.this, ClaimReason.class);
                    intent.putExtra("date", date);
                    intent.putExtra("index", index);
                    // Only the date is read back when the result arrives; the index is just passed
                    // along to the next screen.
                    startActivityForResult(intent, REASON_CODE);
                } else if (rdApplyleave.isChecked()) {
                    dialog.cancel();
                    Intent intent = new Intent(ApplyLeaveExpense.this, Apply_leave.class);
                    intent.putExtra("from", true);
                    intent.putExtra("datafrom", true);
                    intent.putExtra("date", date);
                    intent.putExtra("index", index);
                    startActivityForResult(intent, LEAVE_CODE);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Both screens hand back the date they were opened for: a date with leave applied leaves the
     * list, a date with a reason shows its new state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no data, leaves the list and rows unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == LEAVE_CODE) {
            // Removed by string equality; a date not in the list removes nothing, but the rows are
            // still redrawn. Emptying the list leads to the closing dialog.
            dateList.remove(data.getStringExtra("date"));
        }
        if (requestCode == LEAVE_CODE || requestCode == REASON_CODE) {
            addViewLayout();
        }
    }
}
