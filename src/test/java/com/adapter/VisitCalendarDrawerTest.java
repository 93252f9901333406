/*
 * Robolectric tests that drive the calendar screen the way a user does: they tap cells of the
 * month grid, pick rows of list dialogs and tick city and client checkboxes, then check toasts,
 * screen text and rows of the app's SQLite database. The public static helpers createTour,
 * planDay, addVisit and submit let other tests reach the same states through the UI. For a tour
 * plan they run in order: createTour returns the CreateTour fragment, planDay plans one day on it,
 * and submit confirms the month. Each test first sets the shared home field, and field() opens the
 * database through it.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.utils.Utils;
import com.zalnevan.Calander_add_visit_preapporved;
import com.zalnevan.Calendar_add_visit;
import com.zalnevan.Calendar_View_visit;
import com.zalnevan.Calendar_view_tour;
import com.zalnevan.CreateTour;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The tour plan calendar of VisitCalendarDrawer, opened from home's drawer menu: adding visits to
 * a day outside the tour plan, rescheduling a planned visit, creating and submitting
 * the next month's tour plan and viewing it, which leaves this month's visits.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitCalendarDrawerTest {

    /**
     * dateAfter formats with this pattern so its strings can equal the grid items that tapDay
     * compares by equals; Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Read once when the test instance is made, so every query and tap in one test uses the same
     * day.
     */
    private final String today = Utils.getCurrentDate();
    /**
     * Set at the start of each test, before calendar() or field() is used.
     */
    private MainActivityDrawer home;

    private VisitCalendarDrawer calendar() {
        // Opens the calendar again through the drawer item on every call, so a later call gives a
        // freshly opened screen.
        return (VisitCalendarDrawer) TestSession.openFromMenu(home, R.id.Calendar);
    }

    private static <T extends Fragment> T shown(VisitCalendarDrawer drawer, Class<T> type) {
        // Idling first lets pending fragment transactions commit, so the frame holds the fragment
        // the last click asked for; type.cast throws ClassCastException if a different fragment is
        // there.
        ShadowLooper.idleMainLooper();
        Fragment fragment = drawer.getSupportFragmentManager().findFragmentById(R.id.frame);
        return type.cast(fragment);
    }

    /** Taps the day's cell of the month grid (moving to the day's month first with "next"). */
    private static void tapDay(View screen, String date) {
        // Searches the shown month, then presses "next" once and searches the following month. A
        // day two or more months ahead, or before the shown month, ends in the AssertionError.
        // Each cell is built with a null convertView only so performItemClick has a view to pass.
        GridView grid = screen.findViewById(R.id.gridview);
        for (int months = 0; months < 2; months++) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (date.equals(grid.getAdapter().getItem(i))) {
                    grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
            screen.findViewById(R.id.next).performClick();
        }
        throw new AssertionError("no day " + date);
    }

    /**
     * Clicks row `which` of the latest dialog's list with a null view; in these tests row 0 opens
     * the day's visit list and row 1 opens the city dialog for adding visits.
     */
    private static void pick(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
    }

    private static String dateAfter(int days) {
        // Calendar.add carries across month ends: from the last day of a month, dateAfter(1) gives
        // the 1st of the next month, which tapDay reaches with its one "next" press.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return DAY.format(day.getTime());
    }

    private static View row(RecyclerView list, int position) {
        return TestSession.row(list, position);
    }

    /**
     * Opens and closes a readable database for each query; stringForQuery throws
     * SQLiteDoneException when the query returns no row, so a missing row fails the test.
     */
    private String field(String query, String... args) {
        SQLiteDatabase db = new DataBaseHelper(home).getReadableDatabase();
        String value = DatabaseUtils.stringForQuery(db, query, args);
        db.close();
        return value;
    }

    @Test
    public void visitsAreAddedForTodayInACityPickedOutsideTheTourPlan() {
        // Employee 11's session with master data loaded; the later checks expect three clients in
        // Delhi.
        home = TestSession.homeWithMasters(11);
        VisitCalendarDrawer drawer = calendar();
        tapDay(drawer.findViewById(R.id.frame), today);
        // Row 1 opens the city dialog used to add visits outside the tour plan.
        pick(1);

        Dialog cities = ShadowDialog.getLatestDialog();
        // Pressing OK with no city ticked must be refused with a toast before any city is chosen.
        cities.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        // The first child of check_layout is expected to be Delhi's checkbox.
        CheckBox delhi = (CheckBox) ((android.view.ViewGroup) cities.findViewById(R.id.check_layout)).getChildAt(0);
        assertEquals("Delhi", delhi.getText().toString());
        delhi.setChecked(true);
        cities.findViewById(R.id.btnOk).performClick();

        // OK with a city ticked replaces the calendar's frame with the client list for that city.
        View clients = shown(drawer, Calendar_add_visit.class).getView();
        // Submitting with no client ticked is refused before any row is touched.
        clients.findViewById(R.id.submit).performClick();
        assertEquals("Please select at least one doctor to add visit", ShadowToast.getTextOfLatestToast());
        RecyclerView list = clients.findViewById(R.id.cardList);
        assertEquals(3, list.getAdapter().getItemCount());
        View iyer = null;
        // Rows are matched by name prefix, since the shown name can carry more text after it; if
        // no row matches, iyer stays null and the click below throws.
        for (int i = 0; i < 3; i++) {
            if (((TextView) row(list, i).findViewById(R.id.DrName)).getText().toString().startsWith("Dr. Iyer")) iyer = row(list, i);
        }
        iyer.findViewById(R.id.checkbox).performClick();
        clients.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("1 Visit successfully added", ShadowToast.getTextOfLatestToast());
        // The added visit is stored for client 202 with status 10 and flagged as deviated, the
        // city goes into tour_plan's deviation for today, and one unsynced 'VA' entry is logged.
        assertEquals("10", field("SELECT status FROM Workoder_today WHERE client_id='202' AND start_date=?", today));
        assertEquals("1", field("SELECT is_visit_deviated FROM Workoder_today WHERE client_id='202' AND start_date=?", today));
        assertEquals("Delhi", field("SELECT deviation FROM tour_plan WHERE visit_date=?", today));
        assertEquals("1", field("SELECT COUNT(*) FROM change_log WHERE Action='VA' AND Is_Sync='0'"));
        // After a successful add the calendar starts itself again.
        assertEquals(VisitCalendarDrawer.class.getName(), TestSession.nextStarted(drawer).getComponent().getClassName());
    }

    @Test
    public void aPlannedVisitIsRescheduledToALaterDayOnly() {
        // Ravi's visits are planned by the day (his admin's setting), so he adds tomorrow's visit to
        // Dr. Mehta from the calendar, in Delhi
        TestSession.backend().store().find("employees", "id", 11).put("is_visit_wise_tour_plan", 0);
        home = TestSession.homeWithMasters(11);
        // planned is tomorrow and later is three days ahead, so both lie after today.
        String planned = dateAfter(1), later = dateAfter(3);
        addVisit(home, planned, "Dr. Mehta");
        // The work id is kept because start_date changes on reschedule and cannot find the row
        // afterwards.
        String workId = field("SELECT work_id FROM Workoder_today WHERE client_id='201' AND start_date=?", planned);

        VisitCalendarDrawer drawer = calendar();
        tapDay(drawer.findViewById(R.id.frame), planned);
        // Row 0 shows the visits already on that day, here the one just added.
        pick(0);
        RecyclerView list = shown(drawer, Calendar_View_visit.class).getView().findViewById(R.id.cardList);
        assertEquals(1, list.getAdapter().getItemCount());

        // Yesterday is tried first and must be refused leaving start_date unchanged; the second
        // pass picks the later day and is accepted. Each pass reopens the edit dialog from row 0.
        String[] dates = {dateAfter(-1), later};
        for (String date : dates) {
            row(list, 0).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            assertEquals("Dr. Mehta", ((TextView) edit.findViewById(R.id.drname)).getText().toString());
            edit.findViewById(R.id.btnOk).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            String[] ymd = date.split("-");
            // DatePicker months are 0-based, so a parsed month "03" becomes 2.
            picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            if (date.equals(dates[0])) {
                assertEquals("Please select future date", TestSession.dialogMessage());
                assertEquals(planned, field("SELECT start_date FROM Workoder_today WHERE work_id=?", workId));
            }
        }
        // The accepted reschedule moves the row, sets status 30, records the old and new day in
        // reschedule_history and relabels the list row.
        assertEquals(later, field("SELECT start_date FROM Workoder_today WHERE work_id=?", workId));
        assertEquals("30", field("SELECT status FROM Workoder_today WHERE work_id=?", workId));
        assertEquals(planned + " " + later, field("SELECT orignal_date || ' ' || new_start_date FROM reschedule_history WHERE work_id=?", workId));
        assertEquals("Reschedule", ((TextView) row(list, 0).findViewById(R.id.statusValue)).getText().toString());
    }

    /** CreateTour as a user opens it: Calendar from home's drawer menu, this or next month, the menu's "Create tour plan". */
    public static CreateTour createTour(MainActivityDrawer home, boolean nextMonth) {
        // With nextMonth the grid moves forward once before the menu item, so the tour is created
        // for the month then shown.
        VisitCalendarDrawer drawer = (VisitCalendarDrawer) TestSession.openFromMenu(home, R.id.Calendar);
        if (nextMonth) drawer.findViewById(R.id.next).performClick();
        shadowOf(drawer).clickMenuItem(R.id.create_tour);
        return shown(drawer, CreateTour.class);
    }

    /** Plans the day of the month in Delhi, zone North, with Dr. Mehta (201). */
    public static void planDay(CreateTour create, String date) {
        // The hosting activity is kept because it starts the client picker and must later receive
        // its result.
        Activity drawer = create.getActivity();
        // The day must lie in the shown month or the next one, as tapDay allows.
        tapDay(create.getView(), date);
        Dialog choice = ShadowDialog.getLatestDialog();
        ((RadioButton) choice.findViewById(R.id.addtour)).setChecked(true);
        choice.findViewById(R.id.btnOk).performClick();
        // The zone dialog comes after choosing to add a tour for the day; its checkbox is found by
        // the id 500 the dialog gives it.
        Dialog zones = ShadowDialog.getLatestDialog();
        ((CheckBox) zones.findViewById(500)).setChecked(true);
        zones.findViewById(R.id.btnOk).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        // The city checkbox is found by its id and confirmed by its text before ticking.
        CheckBox delhi = cities.findViewById(1000);
        assertEquals("Delhi", delhi.getText().toString());
        delhi.setChecked(true);
        cities.findViewById(R.id.btnOk).performClick();

        // OK on the city dialog starts the client picker for a result; Robolectric only records
        // the intent, so the test builds that activity itself from it.
        Intent pickClients = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(Calander_add_visit_preapporved.class.getName(), pickClients.getComponent().getClassName());
        Calander_add_visit_preapporved clients = Robolectric.buildActivity(Calander_add_visit_preapporved.class, pickClients).setup().get();
        ShadowLooper.idleMainLooper();
        clients.findViewById(R.id.submit).performClick();
        // Submitting with nothing ticked is refused with a toast and leaves the picker open.
        assertEquals("Please select at least one doctor", ShadowToast.getTextOfLatestToast());
        RecyclerView list = clients.findViewById(R.id.cardList);
        // Every row whose name starts with the client's name is ticked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View client = row(list, i);
            if (((TextView) client.findViewById(R.id.DrName)).getText().toString().startsWith("Dr. Mehta")) {
                client.findViewById(R.id.checkbox).performClick();
            }
        }
        clients.findViewById(R.id.submit).performClick();
        // The picker must finish with RESULT_OK before its result is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(clients).getResultCode());
        // The result is delivered to the drawer for the same intent it started, as the returning
        // activity would; idling lets the drawer apply it.
        shadowOf(drawer).receiveResult(pickClients, Activity.RESULT_OK, shadowOf(clients).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Adds a visit to the client in Delhi on the day from the calendar, as a day outside the tour plan. */
    public static void addVisit(MainActivityDrawer home, String date, String client) {
        // Follows the same path as the first test without its checks: row 1, the first city, then
        // ticks every row whose name starts with the given client text.
        VisitCalendarDrawer drawer = (VisitCalendarDrawer) TestSession.openFromMenu(home, R.id.Calendar);
        tapDay(drawer.findViewById(R.id.frame), date);
        pick(1);
        ((CheckBox) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.check_layout)).getChildAt(0)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        View clients = shown(drawer, Calendar_add_visit.class).getView();
        RecyclerView list = clients.findViewById(R.id.cardList);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((TextView) row(list, i).findViewById(R.id.DrName)).getText().toString().startsWith(client)) row(list, i).findViewById(R.id.checkbox).performClick();
        }
        clients.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Submits the planned month ("Submit", confirmed). */
    public static void submit(CreateTour create) {
        // Submit opens a confirmation; the positive button confirms and the toast proves the plan
        // was sent.
        create.getView().findViewById(R.id.create_tour).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Tour plan submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextMonthsTourPlanIsCreatedSubmittedAndShown() {
        home = TestSession.homeWithMasters(11);
        // The day is pinned to the 1st before adding a month, so the result is next month whatever
        // today's day of month is.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        String month = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(next.getTime());
        CreateTour create = createTour(home, true);

        // Submitting before any day is planned is refused with "No data to save".
        create.getView().findViewById(R.id.create_tour).performClick();
        assertEquals("No data to save", ShadowToast.getTextOfLatestToast());

        // Day 10 exists in every month.
        planDay(create, month + "-10");
        submit(create);
        // The submitted day holds the city, client 201 and is_approved 0, and the month is marked
        // submitted in tour_status.
        assertEquals("Delhi 201 0", field("SELECT city || ' ' || client_ids || ' ' || is_approved FROM tour_plan WHERE visit_date=?", month + "-10"));
        assertEquals("1", field("SELECT is_submitted FROM tour_status WHERE tour_month=?", month));

        // the submitted month, day by day
        VisitCalendarDrawer again = calendar();
        // The reopened calendar starts on this month, so one "next" shows the submitted month and
        // its status line.
        again.findViewById(R.id.next).performClick();
        assertEquals("Tour plan: submitted", ((TextView) again.findViewById(R.id.tour_status)).getText().toString());
        shadowOf(again).clickMenuItem(R.id.view_tour);
        // "view_tour" shows one list row per planned day.
        ListView days = shown(again, Calendar_view_tour.class).getView().findViewById(R.id.lst);
        assertEquals(1, days.getAdapter().getCount());
        View day = days.getAdapter().getView(0, null, days);
        // The row shows the day number and the city.
        assertEquals("10 Delhi", ((TextView) day.findViewById(R.id.number)).getText() + " " + ((TextView) day.findViewById(R.id.city)).getText());

        // next month's plan, not yet synchronized, holds back no visit of this month's approved plan
        assertEquals("01", TestSession.visitsCount(TestSession.homeWithTodaysTour(11, "Delhi", "201")));
    }
}
