/*
 * Drives the app's location sync under Robolectric and checks both the local SQLite rows and the
 * rows the backend received. Each test signs in, then runs the queued services by hand. runStarted
 * takes them off Robolectric's started-service queue in order, and the main looper is advanced by
 * clock time to fire the app's timers. Because TestSession reseeds the backend for each test's
 * Application, counts start from the seed.
 */
package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.Store;

/**
 * The sync (location_service): started by SessionService after the sign-in with the location fix
 * of Gpstracker, started by the drawer's "Synchronize" with what is pending; and the
 * restore asked from the command screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Each test gets a new instance, so this is the current test's Application.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** Runs the next service of this class that the app started, as the system would. */
    private <T extends android.app.Service> T runStarted(Class<T> service) {
        // Intents for other services are taken off the queue and dropped until one for this class
        // comes up. The queue must hold one, or the lookup reaches a null intent.
        Intent intent = shadowOf(context).getNextStartedService();
        while (!service.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(context).getNextStartedService();
        }
        // startCommand(0, 1) calls onStartCommand once with flags 0 and start id 1, as a single
        // system start would.
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
    }

    /**
     * Taken from the same Application, so simulated locations reach the listeners the app
     * registered.
     */
    private final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    /**
     * A GPS location with 9 m accuracy and a caller-chosen time, so a fix can be dated after the
     * sign-in's.
     */
    private static Location fix(double latitude, double longitude, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(9f);
        fix.setTime(time);
        return fix;
    }

    private static List<Map<String, Object>> locationLogs(String empId) {
        return TestSession.backend().store().select("location_logs", row -> empId.equals(row.get("emp_id")));
    }

    /**
     * Latitude is compared as text, for example "28.4595", together with the source table and the
     * status.
     */
    private static boolean sent(String empId, String status, String latitude) {
        return locationLogs(empId).stream().anyMatch(row -> latitude.equals(row.get("gps_latitude"))
                && "location_ping_on_change".equals(row.get("source_table")) && status.equals(row.get("status")));
    }

    /**
     * The fix of the sign-in is stored and sent; then tracking goes on: a move is stored as it
     * comes, a fix fetched after fetchlocationtime (10) minutes, and the sync after log_duration
     * (15) minutes sends both.
     */
    @Test
    public void afterTheSignInTheLocationIsTrackedAndSent() {
        // Set before the sign-in so a last-known location exists when tracking starts.
        TestSession.gpsFixAt(28.4595, 77.0266);
        TestSession.login(12);
        // SessionService runs first; the sync service only shows up in the queue after it has run,
        // hence the wait.
        runStarted(SessionService.class);
        TestSession.waitUntil(() -> shadowOf(context).peekNextStartedService() != null);
        runStarted(location_service.class);
        TestSession.waitUntil(TestSession::syncDone);

        assertEquals(0, StartOfDayTest.count("location_ping_on_change", "Is_Sync='0'"));
        // The sign-in fix is stored as "Checkin LastKnown" from GPS; SQL compares gps_latitude as
        // a number here.
        assertEquals(1, StartOfDayTest.count("location_ping_on_change", "status='Checkin LastKnown' AND source='GPS' AND gps_latitude=28.4595"));
        assertTrue(sent("12", "Checkin LastKnown", "28.4595"));

        // A move dated one minute ahead is stored at once as "Checkin OnChange" and stays
        // unsynced.
        shadowOf(manager).simulateLocation(fix(28.47, 77.04, System.currentTimeMillis() + 60_000));
        ShadowLooper.idleMainLooper();
        assertEquals(1, StartOfDayTest.count("location_ping_on_change", "status='Checkin OnChange' AND gps_latitude=28.47 AND Is_Sync='0'"));
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(28.48, 77.05, System.currentTimeMillis() + 120_000));
        // Advancing 10 minutes fires the periodic fetch, which reads the last-known fix at 28.48.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertEquals(1, StartOfDayTest.count("location_ping_on_change", "status='Checkin LastKnown' AND gps_latitude=28.48 AND Is_Sync='0'"));
        // Five more minutes makes 15 in total, which is when the sync sends both pending pings.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        TestSession.waitUntil(TestSession::syncDone);
        assertTrue(sent("12", "Checkin OnChange", "28.47"));
        assertTrue(sent("12", "Checkin LastKnown", "28.48"));
    }

    /**
     * Work started offline stays pending in change_log; "Synchronize" sends it, with the location
     * pings, and its progress ends.
     */
    @Test
    public void synchronizeSendsWhatIsPendingAndEndsItsProgress() {
        String today = com.utils.Utils.getCurrentDate();
        LoginActivity login = TestSession.login(10);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app treats the start of work as offline, so it stays pending
        // in change_log.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartOfDayTest.startWorkAtHeadQuarter();
        assertEquals(1, StartOfDayTest.count("change_log", "Action='start_work_first' AND Is_Sync='0'"));
        // The network is restored before home opens, so "Synchronize" can reach the backend.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        MainActivityDrawer home = Robolectric.buildActivity(MainActivityDrawer.class, TestSession.nextStarted(login)).setup().get();

        TestSession.openFromMenu(home, R.id.Synchronize);
        View progress = home.findViewById(R.id.progress_spinner);
        // The spinner is visible right after the menu tap, before the sync has run.
        assertEquals(View.VISIBLE, progress.getVisibility());
        runStarted(location_service.class);
        // The drawer hides its spinner only once its poll sees all three sync counters done.
        TestSession.waitUntil(() -> progress.getVisibility() == View.GONE);

        assertEquals(0, StartOfDayTest.count("change_log", "Action='start_work_first' AND Is_Sync='0'"));
        assertEquals(0, StartOfDayTest.count("location_ping", "Is_Sync='0'"));
        assertTrue(locationLogs("10").stream().anyMatch(row -> "location_ping".equals(row.get("source_table"))));
        Map<String, Object> day = TestSession.backend().store().select("attendance",
                row -> "10".equals(Store.text(row.get("emp_id"))) && today.equals(row.get("date"))).get(0);
        assertEquals("HO", day.get("location_type"));
        assertEquals("Delhi", day.get("location"));
        // No MyPrefs key starting with "Sync" is left once the progress ends.
        assertTrue(home.getSharedPreferences("MyPrefs", 0).getAll().keySet().stream().noneMatch(key -> key.startsWith("Sync")));
    }

    @Test
    public void restoreFromTheCommandScreenReachesTheServer() {
        Activity commands = TestSession.openFromMenu(TestSession.home(11), R.id.command);
        commands.findViewById(R.id.restore).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the backend holds a restore request for user_id "101".
        TestSession.waitUntil(() -> !TestSession.backend().store().select("restore_requests", row -> "101".equals(row.get("user_id"))).isEmpty());
        // Lets the app handle the server's answer on the main looper before command_history is
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, StartOfDayTest.count("command_history", "commandexecuted='RestoreVisitsFromServer'"));
    }
}
