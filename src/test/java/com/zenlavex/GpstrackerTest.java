/*
 * Exercises Gpstracker against Robolectric's location and permission shadows, after a backend is
 * set up and employee 11 is signed in. count opens the app database, counts the rows of a table
 * that match a where clause and closes it. fix builds a Location with a fixed accuracy. The first
 * test grants both location permissions and a last-known GPS fix, constructs two trackers and
 * checks the rows they store, then feeds a newer fix. The second test constructs a tracker with no
 * permission granted.
 */
package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The location a visit's check-in rests on: Gpstracker stores the providers' fixes for the sync
 * (Utils.addLocationData, a cached fix only once) and a cell-tower ping each time it is asked
 * (Utils.insert_only_mnc_cellids); without the location permission it stores nothing but the log.
 */
@RunWith(RobolectricTestRunner.class)
public class GpstrackerTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // @Before runs ahead of each test, so every test starts with the backend and a signed-in
        // employee.
        TestSession.backend();
        TestSession.signIn(context, 11);
    }

    private long count(String table, String where) {
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        // With a null where clause, queryNumEntries counts every row of the table.
        long n = DatabaseUtils.queryNumEntries(db, table, where);
        db.close();
        return n;
    }

    private static Location fix(String provider, double lat, double lng, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(12f);
        location.setTime(time);
        return location;
    }

    @Test
    public void fixesAndTowerPingsAreStoredForTheSync() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 28.61, 77.20, 1_700_000_000_000L));

        Gpstracker tracker = new Gpstracker(context);
        // A second tracker is built on the same cached fix. The ping count reaches 2 while the
        // LastKnown row stays at 1, because each construction pings but the cached fix is stored
        // once.
        new Gpstracker(context);
        assertEquals(28.61, tracker.getLatitude(), 0.0001);
        assertEquals("GPS", tracker.getSource());
        assertEquals(2, count("location_ping", "status='Ping' AND Is_Sync='0'"));
        // The LastKnown row records GPS as its source and the cached fix's latitude.
        assertEquals(1, count("location_ping_on_change", "status='Checkin LastKnown' AND source='GPS' AND gps_latitude=28.61 AND Is_Sync='0'"));

        // A fix 60 000 ms later with a new latitude is stored as its own OnChange row.
        tracker.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 28.62, 77.21, 1_700_000_060_000L));
        assertEquals(1, count("location_ping_on_change", "status='Checkin OnChange' AND latitude=28.62"));
        tracker.stopUsingGPS();
    }

    @Test
    public void withoutThePermissionNoFixIsStoredAndTheRefusalIsLogged() {
        new Gpstracker(context);
        // No permission is granted in this test, so the shadow application refuses location
        // access.
        assertEquals(0, count("location_ping_on_change", null));
        assertEquals(1, count("log_data", "api_called='Location permission denied'"));
    }
}
