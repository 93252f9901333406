package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J38: adding an expense for a date through AddExpenseDrawer, which hosts the offline form
 * (ExpenseTracker) for a session whose is_expense_online is not 1.
 */
@RunWith(RobolectricTestRunner.class)
public class AddExpenseDrawerTest {

    private Context context;

    @Before
    public void signIn() {
        TestSession.backend();
        context = RuntimeEnvironment.getApplication();
        TestSession.signIn(context, 11);
        // the heads the synchronisation keeps in the local head table
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        String[][] heads = {{"1", "Stay", "3000"}, {"2", "Photocopy", "500"}};
        for (String[] h : heads) {
            ContentValues cv = new ContentValues();
            cv.put("head_id", h[0]);
            cv.put("title", h[1]);
            cv.put("monthly_cap", h[2]);
            cv.put("is_active", "1");
            db.insert("head", null, cv);
        }
        db.close();
    }

    /** As Expense_for_date opens it for its date. */
    private AddExpenseDrawer open() {
        Intent intent = new Intent(context, AddExpenseDrawer.class)
                .putExtra("date", "2026-12-01")
                .putExtra("mode", "add")
                .putExtra("half", "1");
        return Robolectric.buildActivity(AddExpenseDrawer.class, intent).setup().get();
    }

    @Test
    public void expenseIsKeptInTheLocalTableForSync() {
        AddExpenseDrawer activity = open();
        ((Spinner) activity.findViewById(R.id.exp_head)).setSelection(1);
        ((EditText) activity.findViewById(R.id.exp_amount)).setText("85");
        ((EditText) activity.findViewById(R.id.exp_remark)).setText("Visit reports");
        activity.findViewById(R.id.exp_submit).performClick();

        assertTrue(activity.isFinishing());
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT e.*, l.Action, l.Is_Sync FROM expense e JOIN change_log l ON l.Work_id = e.id WHERE e.date=?",
                new String[]{"2026-12-01"});
        assertTrue(c.moveToFirst());
        assertEquals("Photocopy", c.getString(c.getColumnIndex("head")));
        assertEquals("2", c.getString(c.getColumnIndex("head_id")));
        assertEquals("85", c.getString(c.getColumnIndex("amount")));
        assertEquals("Visit reports", c.getString(c.getColumnIndex("remark")));
        assertEquals("0", c.getString(c.getColumnIndex("is_approved")));
        assertEquals("exp_add", c.getString(c.getColumnIndex("Action")));
        assertEquals("0", c.getString(c.getColumnIndex("Is_Sync")));
        assertFalse(c.moveToNext());
        c.close();
        db.close();
    }

    @Test
    public void emptyAmountIsRefused() {
        AddExpenseDrawer activity = open();
        activity.findViewById(R.id.exp_submit).performClick();

        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM expense", null);
        assertEquals(0, c.getCount());
        c.close();
        db.close();
    }
}
