/*
 * Drives the attendance report screen of a signed-in representative under Robolectric.
 * attendanceTile reaches the screen the way the app does, through the Leave drawer item and its
 * attendance tile, and returns the intent that the tile started. The grid helpers map a day of the
 * month to its cell, build that cell through the grid's adapter and read its date and status
 * texts. One test picks a year and month, then checks the day statuses and one day's detail
 * dialog. The other removes the network before the screen starts and checks that no grid adapter
 * is set.
 */
package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The attendance calendar of a month, from the attendance tile of the leave home. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceReportTest {

    /**
     * Used only by the offline test, to reach the ConnectivityManager that Robolectric shadows.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The attendance tile of the leave home (drawer item Leave) of a signed-in representative. */
    private Intent attendanceTile() {
        android.app.Activity leave = TestSession.openFromMenu(TestSession.home(11), R.id.Leave);
        leave.findViewById(R.id.lay_attendance).performClick();
        // The intent is returned rather than a built activity, so each test can change the
        // device's state (the network, in the offline test) before the screen starts.
        return TestSession.nextStarted(leave);
    }

    /** The cell of a day of December 2026 (the month starts on a Tuesday: two blank cells). */
    private static int position(int day) {
        Calendar first = Calendar.getInstance();
        first.set(2026, Calendar.DECEMBER, 1);
        // Position is zero-based, and the number of leading blank cells equals the weekday's
        // offset from Sunday. With DAY_OF_WEEK 3 for a Tuesday, day 1 gives 3 - 1 + 1 - 1 = 2, and
        // day 25 gives 26.
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
    }

    private static View day(GridView grid, int day) {
        // Builds a fresh cell from the adapter instead of looking up an attached child, so a day
        // can be read whatever the grid has laid out.
        return grid.getAdapter().getView(position(day), null, grid);
    }

    private static String status(GridView grid, int day) {
        return ((TextView) day(grid, day).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void monthCalendarShowsEachDaysStatus() {
        AttendanceReport screen = Robolectric.buildActivity(AttendanceReport.class, attendanceTile()).setup().get();
        Spinner year = screen.findViewById(R.id.year);
        Spinner month = screen.findViewById(R.id.month);
        // The year is chosen by its label's position in the adapter rather than by a fixed index,
        // so it still works if the list of years shifts.
        year.setSelection(((android.widget.ArrayAdapter<String>) year.getAdapter()).getPosition("2026"));
        month.setSelection(12);
        GridView grid = screen.findViewById(R.id.gridview_dates);
        // The report fills in asynchronously. The test therefore waits for the adapter, the chosen
        // month's title and a filled first day before reading any cell.
        TestSession.waitUntil(() -> grid.getAdapter() != null && "December 2026".contentEquals(((TextView) screen.findViewById(R.id.title)).getText())
                && "P".equals(status(grid, 1)));

        assertEquals("1", ((TextView) day(grid, 1).findViewById(R.id.date)).getText().toString());
        assertEquals("P", status(grid, 4));
        assertEquals("WO", status(grid, 6));
        assertEquals("CL", status(grid, 7));
        assertEquals("H", status(grid, 25));

        // Clicking a day that has leave opens a dialog whose text gives the leave's type and
        // status.
        grid.performItemClick(day(grid, 7), position(7), grid.getAdapter().getItemId(position(7)));
        String details = TestSession.dialogMessage();
        assertTrue(details, details.contains("Leave Type - CL"));
        assertTrue(details, details.contains("Leave Status - Approved"));
    }

    @Test
    public void offlineTheMonthIsNotFetched() {
        Intent attendance = attendanceTile();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before setup means the screen's first fetch finds no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AttendanceReport screen = Robolectric.buildActivity(AttendanceReport.class, attendance).setup().get();
        assertEquals("Please connect your internet to continue to fetch data", TestSession.dialogMessage());
        assertEquals(null, ((GridView) screen.findViewById(R.id.gridview_dates)).getAdapter());
    }
}
