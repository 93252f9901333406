/*
 * Robolectric test of a manager setting a subordinate's yearly targets. Employee 10 dismisses the
 * past-business alert, opens ADMIN, picks Sunita Rao and option 6, and lands in NewTargetAddEdit.
 * After the current financial year loads, the test types an annual target and checks how it is
 * split into quarters and months. It also checks a quarter typed with a lone decimal point, then
 * submits and checks the saved row for employee 12. The year string is computed once and used both
 * for the spinner and for the store query.
 */
package com.zalnevan;

import static com.zalnevan.BusinessScreens.dialog;
import static com.zalnevan.BusinessScreens.financialYear;
import static com.zalnevan.BusinessScreens.row;
import static com.zalnevan.BusinessScreens.store;
import static com.zalnevan.BusinessScreens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

import standin.Store;

/**
 * The manager sets a subordinate's yearly targets: home, ADMIN, the subordinate, "Targets".
 */
@RunWith(RobolectricTestRunner.class)
public class TargetsTest {

    @Test
    public void annualTargetIsSpreadOverQuartersAndMonthsAndSaved() {
        String year = financialYear(Calendar.getInstance().get(Calendar.YEAR));
        MainActivityDrawer home = BusinessScreens.pastBusinessAlert(TestSession.homeWithMasters(10));
        Activity admin = BusinessScreens.openFromDashboard(home, "ADMIN");
        RecyclerView team = admin.findViewById(R.id.cardList);
        assertEquals("Sunita Rao", text(row(team, 1), R.id.name_entry));
        row(team, 1).performClick();
        RadioGroup options = dialog().findViewById(R.id.radiogroupId);
        options.check(options.getChildAt(6).getId());
        dialog().findViewById(R.id.ok).performClick();

        NewTargetAddEdit targets = (NewTargetAddEdit) BusinessScreens.started(admin);
        Spinner years = targets.findViewById(R.id.year);
        years.setSelection(((ArrayAdapter<String>) years.getAdapter()).getPosition(year));
        // The submit button appears only after the chosen year's targets have loaded, so the field
        // checks below run on loaded values.
        TestSession.waitUntil(() -> targets.findViewById(R.id.submit).isShown());
        assertEquals("80000", ((EditText) targets.findViewById(R.id.m1e)).getText().toString());
        // typed key by key into the cleared field, the annual target keeps what was typed
        EditText annual = targets.findViewById(R.id.annuale);
        annual.setText("");
        // Inserting each character at the cursor passes every partial value ("1", "15", …) through
        // the field's text listeners, as real typing would.
        for (char key : "1500000".toCharArray()) {
            annual.getText().insert(annual.getSelectionStart(), String.valueOf(key));
        }
        assertEquals("1500000", annual.getText().toString());
        ((EditText) targets.findViewById(R.id.annuale)).setText("1500000");
        // The split is 1500000 / 4 = 375000.0 for each quarter and 375000 / 3 = 125000.0 for each
        // month.
        assertEquals("375000.0", ((EditText) targets.findViewById(R.id.q2e)).getText().toString());
        assertEquals("125000.0", ((EditText) targets.findViewById(R.id.m4e)).getText().toString());
        // a quarter typed as ".5" begins with a lone decimal point
        EditText q1 = targets.findViewById(R.id.q1e);
        // The field first holds just ".", so the listener must cope with a value that is not yet a
        // number; ".5" then gives month 1 = 0.5 / 3 ≈ 0.1667, shown as "0.17".
        q1.setText(".");
        q1.append("5");
        assertEquals("0.17", ((EditText) targets.findViewById(R.id.m1e)).getText().toString());
        // Puts quarter 1 back to 375000 so the submitted sheet is consistent again.
        q1.setText("375000");

        targets.findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> "success".equals(BusinessScreens.message()));
        // Finds employee 12's row for the chosen year; get(0) throws if no row matches.
        Map<String, Object> sheet = store().select("targets", t -> Store.text(t.get("emp_id")).equals("12") && year.equals(t.get("year"))).get(0);
        assertEquals("125000.0", sheet.get("month4"));
        assertEquals("375000.0", sheet.get("q2"));
        // updated_by records the manager who submitted, employee 10.
        assertEquals("10", sheet.get("updated_by"));
    }
}
