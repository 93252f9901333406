package com.zenlavex.newexpense;

import android.content.Intent;
import android.os.Bundle;

import com.zalnevan.ApplyLeaveExpense;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The blank days the server named when the half was submitted (extras "dates" and
 * "resultDataArray"): the same list as ApplyLeaveExpense, with the state of each date's unlock
 * reason taken from the server's answer instead of this device's tables.
 */
public class Blankdays extends ApplyLeaveExpense {

    /**
     * One entry per date; if the server names a date twice, the later result is kept.
     */
    HashMap<String, ResultExpHalf> resultByDate = new HashMap<String, ResultExpHalf>();
    /**
     * Dates given a reason on this screen: they wait for approval now.
     */
    HashSet<String> reasonGiven = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate, so any statusOf call made during it already sees the
        // server's answer.
        ArrayList<ResultExpHalf> results = getIntent().getParcelableArrayListExtra("resultDataArray");
        if (results != null) {
            for (ResultExpHalf result : results) {
                resultByDate.put(result.getDate(), result);
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * is_approved of the reason: "0" waits for approval, "2" was rejected.
     */
    @Override
    protected String statusOf(String date) {
        // A reason given on this screen wins over whatever the server reported for that date.
        if (reasonGiven.contains(date)) {
            return PENDING;
        }
        ResultExpHalf result = resultByDate.get(date);
        // No state unless the server says a reason was submitted (1) and sends its data.
        if (result == null || result.getIsReasonSubmitted() == null || result.getIsReasonSubmitted() != 1
                || result.getReasonData() == null) {
            return null;
        }
        if ("0".equals(result.getReasonData().getIsApproved())) {
            return PENDING;
        }
        if ("2".equals(result.getReasonData().getIsApproved())) {
            return "Reason rejected";
        }
        // Any other is_approved value shows no state.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Recorded before super handles the result, so anything it redraws already sees the date
        // as pending.
        if (requestCode == REASON_CODE && resultCode == RESULT_OK && data != null) {
            reasonGiven.add(data.getStringExtra("date"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
