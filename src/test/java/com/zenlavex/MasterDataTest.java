/*
 * Signs employees in through TestSession and checks the master tables the app fills. column reads
 * the first column of any query. homeWithMasters gives a home with the masters present, while a
 * plain home leaves all_mrs empty, so the command-screen tests can show that their buttons bring
 * the data. The zone test edits store rows before signing in, so the download sees the edited
 * values.
 */
package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The first login on a device downloads the masters of the employee's zone and division
 * (SessionService, which LoginActivity starts): the clients, their addresses, the cities, the
 * specialities, the employees and the attributes a client is given; the command screen refreshes
 * the employees, and the clients with their addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {

    /** The first column of a query's rows. */
    public static List<String> column(Context context, String query, String... args) {
        // Each call opens its own database handle and closes only the cursor. rawQuery binds args
        // to the ? marks in order, and args may be empty.
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery(query, args);
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) values.add(c.getString(0));
        c.close();
        return values;
    }

    @Test
    public void theFirstLoginDownloadsTheClientsAndMastersOfTheZoneAndDivision() {
        Context context = TestSession.homeWithMasters(11);

        // is_for_me=1 marks the clients assigned to the employee. ORDER BY makes the list
        // comparison independent of insertion order.
        assertEquals(List.of("201", "202", "203"), column(context, "SELECT client_id FROM Client WHERE is_for_me=1 ORDER BY client_id"));
        // the division's other clients of the zone, not those of another division
        assertEquals(List.of("204", "207", "208", "209", "221", "222"), column(context, "SELECT client_id FROM Client WHERE is_for_me=0 ORDER BY client_id"));
        assertEquals(List.of("12, Rajpur Road, Civil Lines"), column(context, "SELECT address FROM Client_address WHERE client_id='201'"));
        // This query and the next three have no ORDER BY, so their expected lists rely on the
        // order in which rows come back.
        assertEquals(List.of("Delhi", "Gurgaon", "Faridabad", "Noida"), column(context, "SELECT city FROM city WHERE zone_id='1'"));
        assertEquals(List.of("Cardiologist", "Physician"), column(context, "SELECT speciality_name FROM doctor_speciality"));
        assertTrue(column(context, "SELECT username FROM all_mrs").containsAll(List.of("Anita Sharma", "Ravi Kumar", "Sunita Rao")));
        assertEquals(List.of("High", "Medium", "Low"), column(context, "SELECT priority_name FROM doctor_priority"));
        assertEquals(List.of("MBBS", "MD", "DM"), column(context, "SELECT abbrivation FROM qualification"));
    }

    @Test
    public void aClientOfAnotherZoneIsKeptWhenAZoneIdIsPartOfItsZoneIds() {
        // Ravi works in zones 12 and 1; Dr. Saxena is a client of zones 3 and 12
        TestSession.backend().store().find("employees", "id", 11).put("zones_id", "12,1");
        TestSession.backend().store().find("clients", "client_id", 209).put("zone_ids", "3,12");

        Context context = TestSession.homeWithMasters(11);

        // Zone_id keeps the client's full zone list, not just the zone it shares with the
        // employee.
        assertEquals(List.of("3,12"), column(context, "SELECT Zone_id FROM Client WHERE client_id='209'"));
    }

    @Test
    public void theCommandScreenRefreshesTheEmployees() {
        MainActivityDrawer home = TestSession.home(11);
        // After a plain sign-in the employee table is empty, so any rows found later come from the
        // refresh.
        assertTrue(column(home, "SELECT emp_id FROM all_mrs").isEmpty());
        android.app.Activity commands = TestSession.openFromMenu(home, R.id.command);
        commands.findViewById(R.id.empupdate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait expects a fourth employee beyond the download test's three, so the refresh
        // brings the server's current list.
        TestSession.waitUntil(() -> column(home, "SELECT username FROM all_mrs ORDER BY emp_id")
                .equals(List.of("Anita Sharma", "Ravi Kumar", "Sunita Rao", "Kiran Desai")));
    }

    @Test
    public void theCommandScreenRefreshesTheClientsAndKeepsTheirAddresses() {
        MainActivityDrawer home = TestSession.homeWithMasters(11);
        android.app.Activity commands = TestSession.openFromMenu(home, R.id.command);
        commands.findViewById(R.id.doctorupdate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the progress dialog appear, so getLatestDialog returns it and the wait can
        // end when it closes.
        ShadowLooper.idleMainLooper();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        TestSession.waitUntil(() -> !progress.isShowing());
        // The address downloaded at sign-in is still there after the clients are refreshed.
        assertEquals(List.of("12, Rajpur Road, Civil Lines"), column(home, "SELECT address FROM Client_address WHERE client_id='201'"));
    }
}
