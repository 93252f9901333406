package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The start of the day after the sign-in, in the pop-up that LoginActivity hosts: starting work at
 * a work location and the reason for fewer calls than the minimum on the last working day.
 */
@RunWith(RobolectricTestRunner.class)
public class StartOfDayTest {

    /** The view of the dialog's tree that shows this text. */
    static View withText(View view, String text) {
        // contentEquals also matches styled text. The search is depth-first and returns the first
        // match, or null if no view shows the text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks "Start Work" in the start-of-day pop-up and "Head quarter" as the work location. */
    static void startWorkAtHeadQuarter() {
        startWorkAt("Head quarter");
    }

    /** Picks "Start Work" in the start-of-day pop-up and the work location with this text. */
    public static void startWorkAt(String workLocation) {
        // The start-of-day pop-up has to be the latest dialog shown.
        Dialog firstLogin = ShadowDialog.getLatestDialog();
        withText(firstLogin.getWindow().getDecorView(), "Start Work").performClick();
        firstLogin.findViewById(R.id.btnOk).performClick();
        // Pressing OK opens the work-location dialog, which becomes the latest.
        Dialog location = ShadowDialog.getLatestDialog();
        withText(location.getWindow().getDecorView(), workLocation).performClick();
        // Idling lets the location pick take effect before OK.
        ShadowLooper.idleMainLooper();
        location.findViewById(R.id.btnOk_pop).performClick();
    }

    /**
     * args bind the where clause's ? in order, and a null where counts all rows.
     */
    static long count(String table, String where, String... args) {
        SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        long n = DatabaseUtils.queryNumEntries(db, table, where, args);
        db.close();
        return n;
    }

    @Test
    public void startingWorkRecordsTheDayAndSendsItToTheServer() {
        String today = com.utils.Utils.getCurrentDate();
        LoginActivity login = TestSession.login(11);
        startWorkAtHeadQuarter();
        // Is_Sync='1' means the start of the day was sent, so the server's attendance can be
        // checked.
        TestSession.waitUntil(() -> count("change_log", "Action='start_work_first' AND Is_Sync='1'") == 1);

        // Picking "Head quarter" stores location type HO and the city Delhi.
        assertEquals(1, count("login_today_status", "date=? AND location_type='HO' AND location='Delhi' AND is_start_working='1'", today));
        List<Map<String, Object>> days = TestSession.backend().store().select("attendance",
                row -> "11".equals(Store.text(row.get("emp_id"))) && today.equals(row.get("date")));
        assertEquals(1, days.size());
        // Starting work marks the day present: "P".
        assertEquals("P", days.get(0).get("status"));
        assertEquals("Delhi", days.get(0).get("location"));
        assertEquals("HO", days.get(0).get("location_type"));

        // The home screen is built from the activity the login started.
        MainActivityDrawer home = Robolectric.buildActivity(MainActivityDrawer.class, TestSession.nextStarted(login)).setup().get();
        assertTrue(TestSession.visibleTexts(home.getWindow().getDecorView()).contains("Working since"));
    }

    @Test
    public void withoutAChoiceTheDayIsNotStarted() {
        LoginActivity login = TestSession.login(11);
        Dialog firstLogin = ShadowDialog.getLatestDialog();
        // OK is pressed without picking any option.
        firstLogin.findViewById(R.id.btnOk).performClick();

        assertEquals("Please Select some option other wise press cancel", ShadowToast.getTextOfLatestToast());
        // The pop-up stays open, nothing is stored and no screen is started.
        assertTrue(firstLogin.isShowing());
        assertEquals(0, count("login_today_status", null));
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
    }

    /**
     * Sunita (emp 12) is asked for a reason when her last working day had fewer closed calls than
     * the minimum of her level (5 a day, the master min_call_designation that her first sign-in on
     * the device downloaded), at her next sign-in; an empty reason is refused, a given one is
     * stored and NewIntentService uploads it.
     */
    @Test
    public void theReasonForFewerCallsReachesTheServer() {
        // Sunita's first sign-in downloads the masters, min_call_designation among them. The login
        // that follows is her next sign-in.
        TestSession.homeWithMasters(12);
        TestSession.login(12);
        // Cancelling the start-of-day pop-up brings up the reason dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.submit).performClick();
        // Idling lets the refusal text appear in the dialog.
        ShadowLooper.idleMainLooper();
        assertTrue(TestSession.visibleTexts(reason.getWindow().getDecorView()).contains("Please enter reason"));
        // An empty reason stores nothing.
        assertEquals(0, count("min_call_designation_submit", null));

        ((EditText) reason.findViewById(R.id.msgbox)).setText("Doctors away at a conference");
        reason.findViewById(R.id.submit).performClick();
        // The reason is keyed by the last working day, computed here as the app computes it.
        String lastWorkingDay = com.utils.Utils.getLastWorkingDay(RuntimeEnvironment.getApplication());
        assertEquals(1, count("min_call_designation_submit", "date=? AND is_skipped='0'", lastWorkingDay));
        // Started services are queued in order. Others are skipped until NewIntentService; if it
        // never comes, getNextStartedService gives null and the test fails.
        Intent upload = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!NewIntentService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric does not run started services itself. handleIntent runs the upload
        // synchronously.
        Robolectric.buildIntentService(NewIntentService.class, upload).create().handleIntent();

        Map<String, Object> stored = TestSession.backend().store().select("less_call_reasons",
                row -> "12".equals(row.get("emp_id")) && lastWorkingDay.equals(row.get("date"))).get(0);
        assertEquals("Doctors away at a conference", stored.get("reason"));
        assertEquals("0", stored.get("is_skipped"));
        // After the upload no change-log row of action RU or RUS remains.
        assertEquals(0, count("change_log", "Action IN ('RU','RUS')"));
    }
}
