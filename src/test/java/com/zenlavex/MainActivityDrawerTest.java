/*
 * Drives the home activity's navigation drawer and its sign-in checks. The first test maps drawer
 * item ids to the class names of the activities they start, opens each from one home screen, then
 * checks the menu's total item count. The other tests follow Logout, a sign-in dated on another
 * day, and an approved tour plan for today turning into visits.
 */
package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The home screen: every item of its drawer menu, signing out and today's visits made from
 * the approved tour plan when it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDrawerTest {

    /**
     * Each item of the drawer menu opens its section's screen without a crash ("Synchronize" is
     * SyncTest's, "Change PIN" LoginTest's, "Logout" the next test's).
     */
    @Test
    public void everyDrawerItemOpensItsScreen() {
        // LinkedHashMap keeps insertion order, so items open in the listed order and a failure
        // names the first broken one.
        Map<Integer, String> screens = new LinkedHashMap<>();
        screens.put(R.id.home, "com.zenlavex.MainActivityDrawer");
        screens.put(R.id.Visits, "com.adapter.VisitDrawer");
        screens.put(R.id.Calendar, "com.adapter.VisitCalendarDrawer");
        screens.put(R.id.Client, "com.adapter.ClientDrawer");
        screens.put(R.id.Expense, "com.adapter.ExpenseDrawer");
        screens.put(R.id.Leave, "com.zenlavex.New_Leave_Dash");
        screens.put(R.id.melvero, "com.adapter.MelveroDrawer");
        screens.put(R.id.Quiz, "com.jalreto.QuizMain");
        screens.put(R.id.files, "com.adapter.FileDrawer");
        screens.put(R.id.Wall, "com.adapter.WallDrawer");
        screens.put(R.id.Notification, "com.adapter.NotificationDrawer");
        screens.put(R.id.ehs, "com.WELVOTEC.EHS_DSH");
        screens.put(R.id.investment, "com.WELVOTEC.InvestMent_main");
        screens.put(R.id.cuznext, "com.adapter.CuztomiseNext");
        screens.put(R.id.Settings, "com.adapter.SettingsDrawer");
        screens.put(R.id.command, "com.adapter.CommandDrawer");
        screens.put(R.id.faq, "com.adapter.FAQ_Drawer");
        screens.put(R.id.hyperlinkk, "com.zenlavex.supportticket.MyTickets");
        MainActivityDrawer home = TestSession.home(11);
        for (Map.Entry<Integer, String> item : screens.entrySet()) {
            Activity screen = TestSession.openFromMenu(home, item.getKey());
            TestSession.waitUntil(() -> true);
            // The class name must match exactly, and isFinishing catches a screen that closes
            // itself right after opening.
            assertEquals(item.getValue(), screen.getClass().getName());
            assertFalse(item.getValue(), screen.isFinishing());
        }
        com.google.android.material.navigation.NavigationView menu = home.findViewById(R.id.navigation_view);
        // The 18 mapped items plus Synchronize, Change PIN and Logout make 21.
        assertEquals(21, menu.getMenu().size());
    }

    @Test
    public void signingOutFromTheDrawerReturnsToTheLogin() {
        Activity login = TestSession.openFromMenu(TestSession.home(11), R.id.Logout);

        assertTrue(login instanceof LoginActivity);
        int flags = login.getIntent().getFlags();
        // Only the two flags are masked out, and both must be set: the login starts a new task and
        // clears home's back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNotNull(login.findViewById(R.id.pass));
    }

    @Test
    public void aSignInOfAnotherDayAsksToSignInAgain() {
        // commit writes the past lastLogin synchronously, so the home built next reads it at
        // startup.
        TestSession.home(11).getSharedPreferences("MyPrefs", 0).edit().putString("lastLogin", "2001-01-01").commit();
        MainActivityDrawer home = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();

        assertEquals("Please login again to continue.", TestSession.dialogMessage());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click handler before the started activity is inspected.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), TestSession.nextStarted(home).getComponent().getClassName());
    }

    /**
     * With this month's tour plan approved by the manager, the sign-in's download brings it, and
     * opening home makes today's planned clients visits (status 10, each with its "VA" change)
     * once, and the dashboard counts them.
     */
    @Test
    public void todaysApprovedTourBecomesTodaysVisits() {
        String today = com.utils.Utils.getCurrentDate();
        // Seeds an approved tour for employee 11 today, in Delhi, covering clients 201 and 202.
        TestSession.tourToday(11, "Delhi", "201,202");

        // Opening home again from its own drawer item repeats its start-up after the masters are
        // present, which is when today's visits are made.
        Activity home = TestSession.openFromMenu(TestSession.homeWithMasters(11), R.id.home);

        // Each of the two visits has status 10 and one unsynced VA change row, and the dashboard
        // shows the count zero-padded to two digits.
        assertEquals(2, StartOfDayTest.count("Workoder_today", "start_date=? AND status='10' AND client_id IN ('201','202')", today));
        assertEquals(2, StartOfDayTest.count("change_log", "Action='VA' AND Is_Sync='0'"));
        assertEquals("02", TestSession.visitsCount(home));
    }
}
