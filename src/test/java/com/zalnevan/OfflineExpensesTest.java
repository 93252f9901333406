package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.adapter.AddExpenseDrawer;
import com.adapter.ExpenseDrawer;
import com.adapter.ViewBudget;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.StartOfDayTest;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Store;

/**
 * J37-J40: the offline expenses of a representative whose login leaves is_expense_online at 0
 * (Sunita, emp 12), from home's drawer menu, with the expense heads that the sign-in downloaded: the
 * months with their halves, a half's calendar, a day's expenses, adding, deleting and submitting a
 * half for approval, kept on the device, and the month's budget (J45).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineExpensesTest {

    private static void insert(SQLiteDatabase db, String table, String... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) cv.put(pairs[i], pairs[i + 1]);
        db.insert(table, null, cv);
    }

    /** The days' start of work (working from home) as the start of day keeps them. */
    private static void workedOn(Context context, String... dates) {
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        for (String date : dates) {
            insert(db, "login_today_status", "date", date, "status_login", "P", "is_started_working", "1",
                    "is_start_working", "2", "location_type", "WFH", "TimeStamp", date + " 12:00:00");
        }
        db.close();
    }

    /** Expenses from home's drawer menu, on the months of 2026 (December first). */
    private static ExpenseDrawer openExpenses(MainActivityDrawer home) {
        ExpenseDrawer drawer = (ExpenseDrawer) TestSession.openFromMenu(home, R.id.Expense);
        Spinner year = drawer.findViewById(R.id.spnAssign);
        year.setSelection(((ArrayAdapter<String>) year.getAdapter()).getPosition("2026"));
        ShadowLooper.idleMainLooper();
        return drawer;
    }

    /** The cell of a month of 2026, December 0, November 1. */
    private static View month(ExpenseDrawer drawer, int position) {
        GridView months = drawer.findViewById(R.id.grid_view);
        return months.getAdapter().getView(position, null, months);
    }

    /** Taps a half of the month's cell: the view of its summary, over the months. */
    private static View openHalf(ExpenseDrawer drawer, int position, int half) {
        month(drawer, position).findViewById(half == 1 ? R.id.linFirst : R.id.linSecond).performClick();
        ShadowLooper.idleMainLooper();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    /** Taps the day in the half's calendar: the day's screen it opens. */
    private static Expense_for_date openDay(ExpenseDrawer drawer, int position, int day) {
        GridView days = openHalf(drawer, position, day <= 15 ? 1 : 2).findViewById(R.id.gridview);
        Half_summary.calAdapter calendar = (Half_summary.calAdapter) days.getAdapter();
        int cell = Arrays.asList(calendar.days).indexOf(String.valueOf(day));
        days.performItemClick(calendar.getView(cell, null, days), cell, 0);
        return Robolectric.buildActivity(Expense_for_date.class, TestSession.nextStarted(drawer)).setup().get();
    }

    private static int count(Context context, String query, String... args) {
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery(query, args);
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    @Test
    public void expenseAddedForADayIsKeptForSyncAndCountsInItsHalf() {
        MainActivityDrawer home = TestSession.homeWithMasters(12);
        workedOn(home, "2026-12-01");
        ExpenseDrawer drawer = openExpenses(home);
        assertEquals("Rs. 0", ((TextView) month(drawer, 0).findViewById(R.id.amount_1st)).getText().toString());
        Expense_for_date day = openDay(drawer, 0, 1);
        day.findViewById(R.id.add).performClick();
        AddExpenseDrawer form = Robolectric.buildActivity(AddExpenseDrawer.class, TestSession.nextStarted(day)).setup().get();

        form.findViewById(R.id.exp_submit).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(home, "SELECT * FROM expense"));

        ((Spinner) form.findViewById(R.id.exp_head)).setSelection(1);
        ((EditText) form.findViewById(R.id.exp_amount)).setText("85");
        ((EditText) form.findViewById(R.id.exp_remark)).setText("Visit reports");
        form.findViewById(R.id.exp_submit).performClick();
        assertTrue(form.isFinishing());
        SQLiteDatabase db = new DataBaseHelper(home).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT e.*, l.Action, l.Is_Sync FROM expense e JOIN change_log l ON l.Work_id = e.id WHERE e.date=?",
                new String[]{"2026-12-01"});
        assertTrue(c.moveToFirst());
        assertEquals("Photocopy", c.getString(c.getColumnIndex("head")));
        assertEquals("2", c.getString(c.getColumnIndex("head_id")));
        assertEquals("85", c.getString(c.getColumnIndex("amount")));
        assertEquals("Visit reports", c.getString(c.getColumnIndex("remark")));
        assertEquals("exp_add", c.getString(c.getColumnIndex("Action")));
        assertEquals("0", c.getString(c.getColumnIndex("Is_Sync")));
        assertFalse(c.moveToNext());
        c.close();
        db.close();
        assertEquals("Rs. 85", ((TextView) month(drawer, 0).findViewById(R.id.amount_1st)).getText().toString());
    }

    /**
     * J45: Sunita starts work today from home at the sign-in (the start-of-day pop-up), adds an
     * expense for today under a head that the sign-in downloaded, and the toolbar's Budget counts
     * it against the heads' caps of the month.
     */
    /**
     * Sunita signs in, starts working from home (J6) and adds an expense of the amount for today
     * under Photocopy, a head that the sign-in downloaded: the expenses screen.
     */
    private static ExpenseDrawer expenseForToday(String amount) {
        LoginActivity login = TestSession.login(12);
        StartOfDayTest.startWorkAt("WFH Due to lockdown");
        TestSession.masters();
        MainActivityDrawer home = Robolectric.buildActivity(MainActivityDrawer.class, TestSession.nextStarted(login)).setup().get();
        ExpenseDrawer drawer = openExpenses(home);
        Expense_for_date day = openDay(drawer, 0, LocalDate.now().getDayOfMonth());
        day.findViewById(R.id.add).performClick();
        AddExpenseDrawer form = Robolectric.buildActivity(AddExpenseDrawer.class, TestSession.nextStarted(day)).setup().get();
        ((Spinner) form.findViewById(R.id.exp_head)).setSelection(1);
        ((EditText) form.findViewById(R.id.exp_amount)).setText(amount);
        form.findViewById(R.id.exp_submit).performClick();
        return drawer;
    }

    @Test
    public void expenseAddedTodayCountsInTheMonthsBudget() {
        ExpenseDrawer drawer = expenseForToday("85");
        shadowOf(drawer).clickMenuItem(R.id.budget);
        ViewBudget budget = Robolectric.buildActivity(ViewBudget.class, TestSession.nextStarted(drawer)).setup().get();
        // the caps of Stay, Photocopy and COMMUNICATION
        assertEquals("3800.0", ((TextView) budget.findViewById(R.id.totalamt)).getText().toString());
        assertEquals("3715.0", ((TextView) budget.findViewById(R.id.leftamt)).getText().toString());
        ListView heads = budget.findViewById(R.id.lst);
        View photocopy = heads.getAdapter().getView(1, null, heads);
        assertEquals("Photocopy", ((TextView) photocopy.findViewById(R.id.text)).getText().toString());
        // what is left of its Rs. 500
        assertEquals("415.0", ((TextView) photocopy.findViewById(R.id.amount)).getText().toString());
    }

    /**
     * J38 to J43: the expense goes up with Synchronize (J17), keeps the server's id, and shows in
     * Sunita's expenses of the month that her manager opens from the admin section.
     */
    @Test
    public void anExpenseSynchronizedShowsInTheManagersListOfTheRepresentative() {
        ExpenseDrawer drawer = expenseForToday("85");
        TestSession.synchronize(drawer);
        assertEquals(0, count(drawer, "SELECT * FROM change_log WHERE Action = 'exp_add' AND Is_Sync = '0'"));
        Map<String, Object> sent = TestSession.backend().store().select("expenses",
                e -> "12".equals(Store.text(e.get("emp_id"))) && LocalDate.now().toString().equals(e.get("date"))).get(0);
        assertEquals(1, count(drawer, "SELECT * FROM expense WHERE amount = '85' AND expense_id_server = ?", Store.text(sent.get("id"))));

        ListView list = Expense_othersTest.expensesOf(Expense_othersTest.openAdmin(), 1, LocalDate.now());
        String today = "Date :" + LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        boolean shown = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown |= today.equals(((TextView) row.findViewById(R.id.date)).getText().toString())
                    && "Photocopy".equals(((TextView) row.findViewById(R.id.head)).getText().toString())
                    && "85".equals(((TextView) row.findViewById(R.id.amtvalue)).getText().toString());
        }
        assertTrue(shown);
    }

    /** An expense above its head's monthly cap (Rs. 500) is refused by the server: it stays queued. */
    @Test
    public void anExpenseTheServerRefusesStaysQueued() {
        ExpenseDrawer drawer = expenseForToday("600");
        TestSession.synchronize(drawer);
        assertEquals(1, count(drawer, "SELECT * FROM change_log WHERE Action = 'exp_add' AND Is_Sync = '0'"));
        assertEquals(1, count(drawer, "SELECT * FROM expense WHERE amount = '600' AND expense_id_server IS NULL"));
        assertTrue(TestSession.backend().store().select("expenses", e -> "600".equals(e.get("amount"))).isEmpty());
    }

    @Test
    public void syncedExpenseIsDeletedOnTheServerUnlessApprovedThere() {
        MainActivityDrawer home = TestSession.homeWithMasters(12);
        workedOn(home, "2026-12-02");
        // two expenses the synchronisation sent to the server; the manager approved one of them since
        String[] ids = new String[2];
        SQLiteDatabase db = new DataBaseHelper(home).getWritableDatabase();
        for (int i = 0; i < 2; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("emp_id", "12");
            row.put("date", "2026-12-02");
            row.put("head_id", "1");
            row.put("head_name", "Stay");
            row.put("amount", i == 0 ? "900" : "700");
            row.put("is_approved", i == 0 ? "0" : "1");
            row.put("is_nightstay", 0);
            ids[i] = (String) TestSession.backend().store().insert("expenses", row).get("id");
            insert(db, "expense", "head", "Stay", "head_id", "1", "date", "2026-12-02", "amount", (String) row.get("amount"),
                    "is_approved", "0", "expense_id_server", ids[i]);
        }
        db.close();
        Expense_for_date day = openDay(openExpenses(home), 0, 2);
        ListView list = day.findViewById(R.id.xpense_month);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        TestSession.waitUntil(() -> "Can not edit,Expense already approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, count(home, "SELECT * FROM expense"));

        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        TestSession.waitUntil(() -> "Expense deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, TestSession.backend().store().find("expenses", "id", ids[0]));
        assertEquals(1, count(home, "SELECT * FROM expense WHERE expense_id_server = ?", ids[1]));
        assertEquals(1, count(home, "SELECT * FROM expense"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void halfIsSubmittedOnceNoDayIsBlankAndNoLeavePending() {
        MainActivityDrawer home = TestSession.home(12);
        for (LocalDate day = LocalDate.of(2026, 11, 16); day.getMonthValue() == 11; day = day.plusDays(1)) {
            if (day.getDayOfMonth() < 30) workedOn(home, day.toString());
        }
        SQLiteDatabase db = new DataBaseHelper(home).getWritableDatabase();
        insert(db, "login_today_status", "date", "2026-11-30", "status_login", "FDL", "leave_status", "Pending");
        db.close();
        ExpenseDrawer drawer = openExpenses(home);
        View half = openHalf(drawer, 1, 2);

        half.findViewById(R.id.submit).performClick();
        Intent pending = TestSession.nextStarted(drawer);
        assertEquals(Expense_leave_pendin.class.getName(), pending.getComponent().getClassName());
        Expense_leave_pendin leaves = Robolectric.buildActivity(Expense_leave_pendin.class, pending).setup().get();
        assertEquals("30 Nov ,2026", ((TextView) ((LinearLayout) leaves.findViewById(R.id.lay)).getChildAt(0)).getText().toString());
        assertEquals(0, count(home, "SELECT * FROM expense_submit"));

        // the leave was approved meanwhile
        db = new DataBaseHelper(home).getWritableDatabase();
        db.execSQL("UPDATE login_today_status SET leave_status = 'Approved' WHERE date = '2026-11-30'");
        db.close();
        half.findViewById(R.id.submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(home, "SELECT * FROM expense_submit WHERE half = 2 AND month = 11 AND year = 2026 AND is_submitted = 1"));
        assertEquals(1, count(home, "SELECT * FROM change_log WHERE Action = 'EXS' AND Is_Sync = 0"));
        assertEquals("Expenses submitted for approval", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankDaysAreAskedForBeforeAHalfIsSubmitted() {
        MainActivityDrawer home = TestSession.home(12);
        workedOn(home, "2026-12-01");
        ExpenseDrawer drawer = openExpenses(home);
        openHalf(drawer, 0, 1).findViewById(R.id.submit).performClick();
        Intent blank = TestSession.nextStarted(drawer);
        assertEquals(ApplyLeaveExpense.class.getName(), blank.getComponent().getClassName());
        String dates = blank.getStringExtra("dates");
        assertTrue(dates, dates.contains("2026-12-02") && dates.contains("2026-12-15"));
        assertFalse(dates, dates.contains("2026-12-01") || dates.contains("2026-12-06"));
        assertEquals(0, count(home, "SELECT * FROM expense_submit"));
    }
}
