/*
 * Checks the app's SQLite schema through DataBaseHelper. The first test checks that a fresh
 * database has every table the helper names in its TABLE_ constants, plus tables queried elsewhere
 * by literal name. The second checks that downloaded client rows keep their prescribed-drug JSON.
 * The third checks that opening an older database upgrades it in place and keeps its rows.
 * hasTable looks a name up in sqlite_master, and hasColumn reads the column names of an empty
 * result.
 */
package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static boolean hasTable(SQLiteDatabase db, String table) {
        // COLLATE NOCASE lets a constant match a table whose declared name differs only in case.
        Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=? COLLATE NOCASE", new String[]{table});
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so no
        // data is scanned. The table name is concatenated into the SQL, so callers pass only
        // literal names.
        Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        boolean found = c.getColumnIndex(column) >= 0;
        c.close();
        return found;
    }

    @Test
    public void newInstallCreatesEveryTableTheCodeQueries() throws Exception {
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        List<String> missing = new ArrayList<>();
        // Reflection picks up every static String field named TABLE_..., so a newly added constant
        // is checked without editing the test.
        for (Field f : DataBaseHelper.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && f.getName().startsWith("TABLE_")
                    && !f.getName().equals("TABLE_CHECK_TEST")) { // named only, never created or queried
                // setAccessible lets private constants be read, and get(null) works because each
                // selected field is static.
                f.setAccessible(true);
                String table = (String) f.get(null);
                if (!hasTable(db, table)) missing.add(f.getName() + "=" + table);
            }
        }
        // Tables that the code queries by a literal name rather than through a constant.
        for (String table : new String[]{"Workoder_today", "change_log", "login_today_status", "session", "Client", "log_data", "sync_history", "melvero_chemist_new", "stock_detail"}) {
            if (!hasTable(db, table)) missing.add(table);
        }
        // All missing names are collected before asserting, so one failure reports every absent
        // table at once.
        assertTrue("tables missing on a new install: " + missing, missing.isEmpty());
    }

    @Test
    public void downloadedClientsKeepTheirPrescribedDrugs() {
        TestSession.homeWithMasters(11);
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        // Client 201 is one of the masters that homeWithMasters brings down for employee 11.
        Cursor c = db.rawQuery("SELECT drug_prescribed_json FROM Client WHERE client_id = ?", new String[]{"201"});
        assertTrue(c.moveToFirst());
        assertEquals("[{\"drug_id\":\"301\",\"rank\":\"1\"}]", c.getString(0));
        c.close();
    }

    @Test
    public void upgradeFromAnOlderVersionAddsColumnsAndKeepsRows() {
        // A database with only a few columns and version 230 is written under this file name
        // first. The helper that opens it next must then upgrade it to 266 instead of creating it
        // anew.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("cuztomise_pharma.db"), null);
        old.execSQL("CREATE TABLE Workoder_today(id INTEGER PRIMARY KEY AUTOINCREMENT,DrName TEXT,client_id TEXT,start_date TEXT,status TEXT)");
        old.execSQL("CREATE TABLE Client(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id TEXT,DrName TEXT)");
        old.execSQL("INSERT INTO Workoder_today(DrName,client_id,start_date,status) VALUES('Dr. Rao','7','2026-12-01','50')");
        old.execSQL("INSERT INTO Client(client_id,DrName) VALUES('7','Dr. Rao')");
        old.setVersion(230);
        old.close();

        // Opening for writing runs the upgrade from 230. The asserts then check that a new column
        // was added to each old table, that a new table was created and that the seeded visit row
        // survived.
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        assertEquals(266, db.getVersion());
        assertTrue(hasColumn(db, "Workoder_today", "less_reason"));
        assertTrue(hasColumn(db, "Client", "doc_type"));
        assertTrue(hasTable(db, "form_master"));
        Cursor c = db.rawQuery("SELECT DrName FROM Workoder_today WHERE client_id='7'", null);
        assertTrue(c.moveToFirst());
        assertEquals("Dr. Rao", c.getString(0));
        c.close();
        // The upgraded row, with status '50' on its start date, is counted once by
        // getCloseVisitCountForDate, so that query also works on an upgraded database.
        assertEquals(1, com.utils.Utils.getCloseVisitCountForDate(context, "2026-12-01"));
    }
}
