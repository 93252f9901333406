/*
 * Drives two cumulative business reports that are opened from the home dashboard's past-business
 * alert: the representative's own report listed by stockist, and the manager's zone report. Each
 * test picks a year and month with pickMonth, then opens a picker and ticks its rows with tick.
 * The own report needs the month's five weeks fetched before its week picker opens. The zone
 * report needs employees picked first, then weeks. Every fetch is awaited with
 * TestSession.waitUntil until the loading flag clears, and picking no week or no employee must end
 * in a toast with nothing listed.
 */
package com.zalnevan;

import static com.zalnevan.BusinessScreens.dialog;
import static com.zalnevan.BusinessScreens.row;
import static com.zalnevan.BusinessScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The cumulative stockist business of the weeks picked in a month, from the reports of the
 * home dashboard: a representative's own by stockist, and the manager's zone by employee and week.
 */
@RunWith(RobolectricTestRunner.class)
public class CumulativeBusinessTest {

    /**
     * The year is found by its text through ArrayAdapter.getPosition, which returns -1 for a year
     * not in the list. The month is taken as a raw spinner position, not looked up by name.
     */
    private static void pickMonth(Activity report, String year, int month) {
        Spinner years = report.findViewById(R.id.year);
        years.setSelection(((ArrayAdapter<String>) years.getAdapter()).getPosition(year));
        ((Spinner) report.findViewById(R.id.month)).setSelection(month);
    }

    /** Ticks the rows of the picker on top at these positions and saves it. */
    private static void tick(int... positions) {
        // The picker is looked up through BusinessScreens.dialog() again before submitting, so the
        // click goes to whichever dialog is on top at that moment.
        ListView rows = dialog().findViewById(R.id.cardList);
        // Robolectric gives a ListView no child rows until it is laid out; populateItems builds
        // them so getChildAt can return a row.
        shadowOf(rows).populateItems();
        // Positions index the built child rows. Called with no positions, nothing is ticked, which
        // the refusal tests rely on.
        for (int position : positions) ((CheckBox) rows.getChildAt(position).findViewById(R.id.check)).setChecked(true);
        dialog().findViewById(R.id.submit).performClick();
    }

    /**
     * Employee 11's own report, with the week picker already open and ready for tick.
     */
    private Cumlative_stckBusuiness ownReportOfMarch2025() {
        MainActivityDrawer home = BusinessScreens.pastBusinessAlert(TestSession.home(11));
        Cumlative_stckBusuiness report = (Cumlative_stckBusuiness) BusinessScreens.openReport(home, "Cumulative Melvero Business");
        pickMonth(report, "2025", 3);
        // the year and the month each fetch the weeks: they are picked from once every answer is in
        TestSession.waitUntil(() -> report.weekPOJOS.size() == 5 && !BusinessScreens.loading());
        // The week field opens the picker dialog that tick then drives.
        report.findViewById(R.id.week).performClick();
        return report;
    }

    @Test
    public void ownStockistBusinessIsAddedUpOverTheWeeksPicked() {
        Cumlative_stckBusuiness report = ownReportOfMarch2025();
        tick(0, 1);
        RecyclerView list = report.findViewById(R.id.cardList);
        // The list gets its adapter only after the ticked weeks are fetched, so both the adapter
        // and its two rows are awaited.
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The week field joins the names of the picked weeks with commas.
        assertEquals("Week1,Week2", text(report, R.id.week));
        assertEquals("Sharma Distributors", text(row(list, 0), R.id.dname));
        assertEquals("8000.0", text(row(list, 0), R.id.amount));
        assertEquals("2000.0", text(row(list, 1), R.id.amount));
        // The total is the sum of the rows: 8000 + 2000 = 10000.
        assertEquals("10000.0", text(report, R.id.total));
    }

    @Test
    public void noWeekPickedFetchesNothing() {
        Cumlative_stckBusuiness report = ownReportOfMarch2025();
        tick();
        assertEquals("Please select at least one week", ShadowToast.getTextOfLatestToast());
        // A null adapter shows that no fetch was made.
        assertNull(((RecyclerView) report.findViewById(R.id.cardList)).getAdapter());
    }

    private static Cumulative_zonewise zoneReportOfMarch2025() {
        // Manager 10 gets a home session with master data. The employee field then opens the
        // employee picker first.
        MainActivityDrawer home = BusinessScreens.pastBusinessAlert(TestSession.homeWithMasters(10));
        Cumulative_zonewise report = (Cumulative_zonewise) BusinessScreens.openReport(home, "Business(Zone Wise)");
        pickMonth(report, "2025", 3);
        report.findViewById(R.id.empspinner).performClick();
        return report;
    }

    @Test
    public void managerSeesTheZoneByEmployeeAndWeek() {
        Cumulative_zonewise report = zoneReportOfMarch2025();
        tick(0);
        // Ticking the first employee row makes the field read ALL.
        assertEquals("ALL", text(report, R.id.empspinner));
        // weekPOJOS is checked for null because the zone report holds no weeks until employees are
        // picked.
        TestSession.waitUntil(() -> report.weekPOJOS != null && report.weekPOJOS.size() == 5 && !BusinessScreens.loading());
        report.findViewById(R.id.week).performClick();
        tick(0, 1);
        ViewGroup rows = report.findViewById(R.id.mainDy);
        // Three rows are expected. The checked employee is the second child.
        TestSession.waitUntil(() -> rows.getChildCount() == 3);

        View ravi = rows.getChildAt(1);
        assertEquals("Ravi Kumar", text(ravi, R.id.empname));
        assertEquals("Total - Rs. 10000.0", text(ravi, R.id.total));
        ViewGroup weeks = ravi.findViewById(R.id.week_dy);
        // The first week shows 6200 of the employee's 10000 total, and its status comes from the
        // backend.
        assertEquals("Rs. 6200", text(weeks.getChildAt(0), R.id.amount));
        assertEquals("Approved", text(weeks.getChildAt(0), R.id.status));
        assertEquals("Submitted", text(weeks.getChildAt(1), R.id.status));
        // The screen's overall total has no currency prefix and no decimal part, unlike the
        // employee's own total.
        assertEquals("10000", ((android.widget.TextView) report.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void aZonePickedAfterTheEmployeesAsksForThemAgainBeforeTheWeeks() {
        Cumulative_zonewise report = zoneReportOfMarch2025();
        tick(0);
        TestSession.waitUntil(() -> report.weekPOJOS != null && report.weekPOJOS.size() == 5 && !BusinessScreens.loading());
        ((Spinner) report.findViewById(R.id.zonespinner)).setSelection(1);
        // Idling runs the zone spinner's selection listener, which clears the employees picked
        // before.
        ShadowLooper.idleMainLooper();
        // An empty employee field shows that the picked employees were dropped.
        assertEquals("", text(report, R.id.empspinner));
        report.findViewById(R.id.week).performClick();
        tick(0);
        // The weeks can still be ticked, but submitting them is refused until employees are picked
        // again.
        assertEquals("Please select at least one employee", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) report.findViewById(R.id.mainDy)).getChildCount());
    }

    @Test
    public void noEmployeePickedAsksForOne() {
        Cumulative_zonewise report = zoneReportOfMarch2025();
        tick();
        assertEquals("Please select at least one employee", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(report, R.id.empspinner));
        // No employee was accepted, so no weeks were fetched.
        assertEquals(0, report.weekPOJOS.size());
    }
}
