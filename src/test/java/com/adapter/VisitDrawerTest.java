/*
 * Robolectric tests that open the visit lists from home's drawer menu and follow a visit row to
 * its details, check-in and skip screens. Robolectric records started activities instead of
 * launching them, so each test takes the next started intent, checks its target class and builds
 * that activity from it. Fragments are found by type among an activity's fragments, and visit rows
 * in Workoder_today are read by work id to check what each screen stored. Work for the day must be
 * started, through startWork, before a visit can be checked in or skipped.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.utils.Utils;
import com.zalnevan.AllVisitsFragment;
import com.zalnevan.FeddbackVisitDetails_new;
import com.zalnevan.Fragment_Visit_Detail;
import com.zalnevan.OpenVisitsFragment;
import com.zalnevan.ViewCoversationFragment;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.StartOfDayTest;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Store;

/**
 * The visit lists of VisitDrawer, opened from home's drawer menu, and what a visit row leads
 * to: a closed visit's details, feedback and the client's last visits, the check-in on
 * arrival and skipping a visit, which is then uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitDrawerTest {

    /**
     * Read once per test instance; workIdOf and the check-in time check both use it.
     */
    private final String today = Utils.getCurrentDate();
    /**
     * Set by each test first; workIdOf opens the database through it.
     */
    private MainActivityDrawer home;

    private VisitDrawer visits() {
        // Opens the visit screen again through the drawer menu on every call.
        return (VisitDrawer) TestSession.openFromMenu(home, R.id.Visits);
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Looks only at the activity's top-level fragments and returns the first of the given
        // type, failing when none is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Starts work for the day as a user does: home's "Start working", Start Work at the head quarter. */
    static void startWork(MainActivityDrawer home) {
        // Clicks home's "Start working", lets the looper run, chooses the head quarter on the
        // start-of-day screen, then takes the intent home started next, which these tests do not
        // check.
        home.findViewById(R.id.lay_startworking).performClick();
        ShadowLooper.idleMainLooper();
        StartOfDayTest.startWorkAt("Head quarter");
        TestSession.nextStarted(home);
    }

    private static String visitField(Context context, String field, String workId) {
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        // The column name is joined into the SQL text while the work id is bound as an argument;
        // the database is closed after each read.
        String value = DatabaseUtils.stringForQuery(db, "SELECT " + field + " FROM Workoder_today WHERE work_id=?", new String[]{workId});
        db.close();
        return value;
    }

    /** The work id of today's visit to the client. */
    private String workIdOf(int clientId) {
        // Finds today's visit row for the client; stringForQuery throws SQLiteDoneException when
        // the client has no visit today.
        SQLiteDatabase db = new DataBaseHelper(home).getReadableDatabase();
        String value = DatabaseUtils.stringForQuery(db, "SELECT work_id FROM Workoder_today WHERE client_id=? AND start_date=?",
                new String[]{String.valueOf(clientId), today});
        db.close();
        return value;
    }

    /**
     * Ravi's approved tour plan of today brings visits to Dr. Mehta and Dr. Iyer; he closes Dr.
     * Mehta's with Cardiostat promoted and his notes.
     */
    @Test
    public void todaysAndTheMonthsVisitsAreListedAndAClosedOneShowsItsDetailsFeedbackAndTheClientsLastVisits() {
        // Today's approved tour in Delhi brings visits to clients 201 and 202.
        home = TestSession.homeWithTodaysTour(11, "Delhi", "201,202");
        startWork(home);
        CloseVisitNew close = TestSession.closeScreen(home, "Dr. Mehta");
        // Toggles the first product row of the close screen before moving on.
        TestSession.row(close.findViewById(R.id.cardList), 0).findViewById(R.id.toggleButton1).performClick();
        close.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.othernotes)).setText("asked for samples");
        // The notes typed in the dialog are saved with the close.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();

        VisitDrawer drawer = visits();
        RecyclerView open = page(drawer, OpenVisitsFragment.class).getView().findViewById(R.id.cardList);
        // The open list keeps both visits: the new one for 202 first and the closed one second.
        assertEquals(2, open.getAdapter().getItemCount());
        assertEquals("Dr. Iyer (#202)", text(TestSession.row(open, 0), R.id.DrName));
        assertEquals("New", text(TestSession.row(open, 0), R.id.statusValue));
        assertEquals("Closed", text(TestSession.row(open, 1), R.id.statusValue));

        ((ViewPager) drawer.findViewById(R.id.tabanim_viewpager)).setCurrentItem(1);
        // The second page lists all visits and filters them by the status spinner.
        View all = page(drawer, AllVisitsFragment.class).getView();
        ((Spinner) all.findViewById(R.id.spnStatus)).setSelection(4);
        // Idling lets the spinner's selection apply; the filter at position 4 is expected to leave
        // only the closed visit.
        ShadowLooper.idleMainLooper();
        RecyclerView closed = all.findViewById(R.id.cardList);
        assertEquals(1, closed.getAdapter().getItemCount());
        View mehta = TestSession.row(closed, 0);
        assertEquals("Dr. Mehta (#201)", text(mehta, R.id.DrName));

        // A closed visit's row starts the feedback screen instead of the check-in.
        mehta.performClick();
        Intent intent = TestSession.nextStarted(drawer);
        assertEquals(New_Feedback.class.getName(), intent.getComponent().getClassName());
        New_Feedback feedback = Robolectric.buildActivity(New_Feedback.class, intent).setup().get();
        assertEquals("Dr. Mehta", text(page(feedback, Fragment_Visit_Detail.class).getView(), R.id.Drname));
        View notes = page(feedback, FeddbackVisitDetails_new.class).getView();
        // The saved notes are shown with each word capitalized.
        assertEquals("Asked For Samples", text(notes, R.id.other_notes));
        // visibleTexts joins the shown texts with newlines, so the product heading and its product
        // appear as consecutive lines.
        String shown = TestSession.visibleTexts(notes.findViewById(R.id.lin));
        assertTrue(shown, shown.contains("Promoted Products\nCardiostat 10mg\n"));

        // the client's last visits, from the server (a colleague's visit with the manager)
        ((ViewPager) feedback.findViewById(R.id.visit_pager)).setCurrentItem(2);
        RecyclerView conversation = page(feedback, ViewCoversationFragment.class).getView().findViewById(R.id.cardList);
        // The last visits come from the server, so the test waits until the adapter is set before
        // counting rows.
        TestSession.waitUntil(() -> conversation.getAdapter() != null);
        assertEquals(1, conversation.getAdapter().getItemCount());
        View visit = TestSession.row(conversation, 0);
        assertEquals("Wants trial packs", text(visit, R.id.other_notes));
        assertEquals("02 Nov,2026", text(visit, R.id.date));
        assertEquals("Product detailing", text(visit, R.id.callObjective));
        assertEquals("Anita Sharma", text(visit, R.id.accompaniedBy));
    }

    @Test
    public void aVisitOpensOnlyAfterWorkHasStartedAndIsCheckedInWhereTheUserIs() {
        home = TestSession.homeWithTodaysTour(11, "Delhi", "201");
        String workId = workIdOf(201);
        // The location fix is set before check-in, so its coordinates are what the visit row
        // stores.
        TestSession.gpsFixAt(28.6315, 77.2167);

        VisitDrawer drawer = visits();
        View mehta = TestSession.row(page(drawer, OpenVisitsFragment.class).getView().findViewById(R.id.cardList), 0);
        // Before work starts, the click only shows an alert and starts nothing.
        mehta.performClick();
        assertEquals("You have not started working for the day. Please start work to check-in to a visit.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(TestSession.nextStarted(drawer));

        startWork(home);
        // The same row view is clicked again after work starts; now it offers "Go To Visit".
        mehta.performClick();
        Button goToVisit = ShadowDialog.getLatestDialog().findViewById(R.id.btnComptLabel);
        assertEquals("Go To Visit", goToVisit.getText().toString());
        goToVisit.performClick();
        Intent intent = TestSession.nextStarted(drawer);
        assertEquals(CheckinDrawer.class.getName(), intent.getComponent().getClassName());
        CheckinDrawer checkin = Robolectric.buildActivity(CheckinDrawer.class, intent).setup().get();
        assertEquals("Dr. Mehta", text(checkin.findViewById(R.id.toolbar), R.id.txt));
        assertEquals("Dr. Mehta", text(page(checkin, Fragment_Visit_Detail.class).getView(), R.id.Drname));

        // The check-in time starts with today's date followed by a space.
        String checkedIn = visitField(home, "checkin_time", workId);
        assertTrue(checkedIn, checkedIn.startsWith(today + " "));
        // The location is stored as latitude and longitude joined by a comma, with "gps" as its
        // source.
        assertEquals("28.6315,77.2167", visitField(home, "checkin_latitude_longitude", workId));
        assertEquals("gps", visitField(home, "source", workId));

        // checked in: the row now leads straight to the visit, which keeps its check-in time
        View again = TestSession.row(page(visits(), OpenVisitsFragment.class).getView().findViewById(R.id.cardList), 0);
        // A checked-in visit's row starts the check-in screen directly, with no dialog.
        again.performClick();
        // The row's context is the activity that started the screen.
        Intent direct = TestSession.nextStarted((Activity) again.getContext());
        assertEquals(CheckinDrawer.class.getName(), direct.getComponent().getClassName());
        Robolectric.buildActivity(CheckinDrawer.class, direct).setup();
        // Opening the visit again leaves the first check-in time unchanged.
        assertEquals(checkedIn, visitField(home, "checkin_time", workId));
    }

    @Test
    public void aSkippedVisitKeepsItsReasonAndIsUploaded() {
        home = TestSession.homeWithTodaysTour(11, "Delhi", "201");
        String workId = workIdOf(201);
        startWork(home);
        VisitDrawer drawer = visits();
        TestSession.row(page(drawer, OpenVisitsFragment.class).getView().findViewById(R.id.cardList), 0).performClick();
        // The row's dialog offers skipping, which starts the skip screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnResLabel).performClick();
        Intent intent = TestSession.nextStarted(drawer);
        assertEquals(SkipDrawer.class.getName(), intent.getComponent().getClassName());
        SkipDrawer skip = Robolectric.buildActivity(SkipDrawer.class, intent).setup().get();

        // Submitting without a reason is refused, and the visit keeps status 10.
        skip.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select atleast one reason", ShadowToast.getTextOfLatestToast());
        assertEquals("10", visitField(home, "status", workId));

        RadioGroup reasons = skip.findViewById(R.id.radioGroup);
        // The reason list holds two choices; the second is expected to be "Clinic closed".
        assertEquals(2, reasons.getChildCount());
        RadioButton closedClinic = (RadioButton) reasons.getChildAt(1);
        assertEquals("Clinic closed", closedClinic.getText().toString());
        closedClinic.setChecked(true);
        skip.findViewById(R.id.btnSubmit).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the skip sets status 40 and stores the reason with a trailing space.
        ShadowLooper.idleMainLooper();
        assertEquals("40", visitField(home, "status", workId));
        assertEquals("Clinic closed ", visitField(home, "skip_reason", workId));

        // sent to the server at once
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second dialog's positive button starts the upload; the test waits until the row is
        // marked synced.
        TestSession.waitUntil(() -> "1".equals(visitField(home, "is_sync", workId)));
        // The uploaded record is found by the app's work id and carries the status, the reason
        // with each word capitalized, the client and the employee.
        Map<String, Object> uploaded = TestSession.backend().store().find("visits", "app_id", workId);
        assertNotNull(uploaded);
        assertEquals("40", Store.text(uploaded.get("status")));
        assertEquals("Clinic Closed ", Store.text(uploaded.get("skipreason")));
        assertEquals("201", Store.text(uploaded.get("client_id")));
        assertEquals("11", Store.text(uploaded.get("emp_id")));
        // After the upload the skip screen returns to home.
        assertEquals(MainActivityDrawer.class.getName(), TestSession.nextStarted(skip).getComponent().getClassName());
    }
}
