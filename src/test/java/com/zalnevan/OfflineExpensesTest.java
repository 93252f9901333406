package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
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

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import standin.Store;

/**
 * The offline expenses of a representative whose login leaves is_expense_online at 0
 * (Sunita, emp 12), from home's drawer menu, with the expense heads that the sign-in downloaded: the
 * months with their halves, a half's calendar, a day's expenses, adding, deleting and submitting a
 * half for approval, kept on the device, and the month's budget.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineExpensesTest {

    /**
     * Every date here derives from the day the suite runs. On the 20th of a 30-day month, for
     * example, HALF is 2, HALF_START is the 16th and HALF_END is the 30th.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /** The half of the month that today falls in (1: days 1 to 15, 2: the rest), its first and last day. */
    private static final int HALF = TODAY.getDayOfMonth() <= 15 ? 1 : 2;
    private static final LocalDate HALF_START = TODAY.withDayOfMonth(HALF == 1 ? 1 : 16);
    /**
     * The second half ends on the month's own last day, which is the 28th, 29th, 30th or 31st.
     */
    private static final LocalDate HALF_END = HALF == 1 ? TODAY.withDayOfMonth(15) : TODAY.withDayOfMonth(TODAY.lengthOfMonth());

    /** Sunita's day worked from home as the server holds it (her start of work on that day). */
    private static void workedOn(LocalDate day) {
        Map<String, Object> worked = new LinkedHashMap<>();
        worked.put("emp_id", 12);
        worked.put("date", day.toString());
        worked.put("status", "P");
        worked.put("start_working", day + " 09:30:00");
        worked.put("location", "Gurgaon");
        worked.put("location_type", "WFH");
        // This goes into the server's store. The tests call it before the sign-in that downloads
        // it to the device.
        TestSession.backend().store().insert("attendance", worked);
    }

    /** Expenses from home's drawer menu, on the months of this year (this month first). */
    private static ExpenseDrawer openExpenses(MainActivityDrawer home) {
        return openExpenses(home, TODAY.getYear());
    }

    /** Expenses from home's drawer menu, on the months of the year (this month or December first). */
    private static ExpenseDrawer openExpenses(MainActivityDrawer home, int ofYear) {
        ExpenseDrawer drawer = (ExpenseDrawer) TestSession.openFromMenu(home, R.id.Expense);
        Spinner year = drawer.findViewById(R.id.spnAssign);
        // The year is picked by its text in the spinner. The months grid follows the selection
        // only once the main looper has run.
        year.setSelection(((ArrayAdapter<String>) year.getAdapter()).getPosition(String.valueOf(ofYear)));
        ShadowLooper.idleMainLooper();
        return drawer;
    }

    /** The cell of a month of this year, this month 0, the month before 1. */
    private static View month(ExpenseDrawer drawer, int position) {
        GridView months = drawer.findViewById(R.id.grid_view);
        // A null convertView builds a fresh cell from the adapter's current data, so totals read
        // after an add reflect it.
        return months.getAdapter().getView(position, null, months);
    }

    /** Taps a half of the month's cell: the view of its summary, over the months. */
    private static View openHalf(ExpenseDrawer drawer, int position, int half) {
        // Half 1 taps linFirst. Any other value taps linSecond.
        month(drawer, position).findViewById(half == 1 ? R.id.linFirst : R.id.linSecond).performClick();
        ShadowLooper.idleMainLooper();
        // The half's summary is whatever fragment sits in R.id.frame once the looper has run.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    /** Taps the day in the half's calendar: the day's screen it opens. */
    private static Expense_for_date openDay(ExpenseDrawer drawer, int position, int day) {
        // Days 1 to 15 belong to half 1 and later days to half 2, the same split as HALF.
        GridView days = openHalf(drawer, position, day <= 15 ? 1 : 2).findViewById(R.id.gridview);
        Half_summary.calAdapter calendar = (Half_summary.calAdapter) days.getAdapter();
        // The cell index is the position of the day's text in calendar.days, not the day number
        // itself.
        int cell = Arrays.asList(calendar.days).indexOf(String.valueOf(day));
        days.performItemClick(calendar.getView(cell, null, days), cell, 0);
        return Robolectric.buildActivity(Expense_for_date.class, TestSession.nextStarted(drawer)).setup().get();
    }

    /**
     * Opens and closes its own database for each count.
     */
    private static int count(Context context, String query, String... args) {
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery(query, args);
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    /** Sunita signs in and starts working from home today; the masters come down with the sign-in: home. */
    private static MainActivityDrawer workingFromHomeToday() {
        LoginActivity login = TestSession.login(12);
        StartOfDayTest.startWorkAt("WFH Due to lockdown");
        TestSession.masters();
        // Home is built from the Intent that the login screen started.
        return Robolectric.buildActivity(MainActivityDrawer.class, TestSession.nextStarted(login)).setup().get();
    }

    /** Today's expense form: today in its half's calendar, "add". */
    private static AddExpenseDrawer expenseForm(ExpenseDrawer drawer) {
        return expenseForm(drawer, 0, TODAY.getDayOfMonth());
    }

    /** The expense form of the day of the month's cell at the position: the day in its half's calendar, "add". */
    private static AddExpenseDrawer expenseForm(ExpenseDrawer drawer, int position, int dayOfMonth) {
        Expense_for_date day = openDay(drawer, position, dayOfMonth);
        day.findViewById(R.id.add).performClick();
        return Robolectric.buildActivity(AddExpenseDrawer.class, TestSession.nextStarted(day)).setup().get();
    }

    /** Adds an expense of the amount for today under Photocopy, a head that the sign-in downloaded. */
    private static void addExpense(ExpenseDrawer drawer, String amount) {
        // Position 1 of the head spinner is Photocopy (head_id 2, as the first test asserts). A
        // valid submit finishes the form.
        AddExpenseDrawer form = expenseForm(drawer);
        ((Spinner) form.findViewById(R.id.exp_head)).setSelection(1);
        ((EditText) form.findViewById(R.id.exp_amount)).setText(amount);
        form.findViewById(R.id.exp_submit).performClick();
    }

    /** Sunita, working from home today, adds an expense of the amount for today: the expenses screen. */
    private static ExpenseDrawer expenseForToday(String amount) {
        ExpenseDrawer drawer = openExpenses(workingFromHomeToday());
        addExpense(drawer, amount);
        return drawer;
    }

    @Test
    public void expenseAddedForADayIsKeptForSyncAndCountsInItsHalf() {
        ExpenseDrawer drawer = openExpenses(workingFromHomeToday());
        // Only the cell's amount for today's half is checked.
        int amountOfHalf = HALF == 1 ? R.id.amount_1st : R.id.amount_2nd;
        assertEquals("Rs. 0", ((TextView) month(drawer, 0).findViewById(amountOfHalf)).getText().toString());
        AddExpenseDrawer form = expenseForm(drawer);

        // With no amount the form shows a toast and stores nothing.
        form.findViewById(R.id.exp_submit).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(drawer, "SELECT * FROM expense"));

        ((Spinner) form.findViewById(R.id.exp_head)).setSelection(1);
        ((EditText) form.findViewById(R.id.exp_amount)).setText("85");
        ((EditText) form.findViewById(R.id.exp_remark)).setText("Visit reports");
        form.findViewById(R.id.exp_submit).performClick();
        assertTrue(form.isFinishing());
        SQLiteDatabase db = new DataBaseHelper(drawer).getReadableDatabase();
        // Starting the day also writes to change_log, under 'start_work_first'. Leaving it out
        // keeps only the expense's own log row, so the moveToNext check below expects exactly one.
        Cursor c = db.rawQuery("SELECT e.*, l.Action, l.Is_Sync FROM expense e JOIN change_log l ON l.Work_id = e.id AND l.Action != 'start_work_first' WHERE e.date=?",
                new String[]{TODAY.toString()});
        assertTrue(c.moveToFirst());
        assertEquals("Photocopy", c.getString(c.getColumnIndex("head")));
        assertEquals("2", c.getString(c.getColumnIndex("head_id")));
        assertEquals("85", c.getString(c.getColumnIndex("amount")));
        assertEquals("Visit reports", c.getString(c.getColumnIndex("remark")));
        assertEquals("exp_add", c.getString(c.getColumnIndex("Action")));
        // Is_Sync '0' means the change is queued and not yet sent.
        assertEquals("0", c.getString(c.getColumnIndex("Is_Sync")));
        assertFalse(c.moveToNext());
        c.close();
        db.close();
        // The cell is read again, so the half's total now includes the 85.
        assertEquals("Rs. 85", ((TextView) month(drawer, 0).findViewById(amountOfHalf)).getText().toString());
    }

    /**
     * Sunita starts work today from home at the sign-in (the start-of-day pop-up), adds an
     * expense for today under a head that the sign-in downloaded, and the toolbar's Budget counts
     * it against the heads' caps of the month.
     */
    @Test
    public void expenseAddedTodayCountsInTheMonthsBudget() {
        ExpenseDrawer drawer = expenseForToday("85");
        assertTrue(drawer.toolbar.getMenu().performIdentifierAction(R.id.budget, 0));
        ViewBudget budget = Robolectric.buildActivity(ViewBudget.class, TestSession.nextStarted(drawer)).setup().get();
        // the caps of Stay, Photocopy and COMMUNICATION
        assertEquals("3800.0", ((TextView) budget.findViewById(R.id.totalamt)).getText().toString());
        // 3715.0 is the 3800 of caps less the 85 just added.
        assertEquals("3715.0", ((TextView) budget.findViewById(R.id.leftamt)).getText().toString());
        ListView heads = budget.findViewById(R.id.lst);
        // Position 1 in the budget list is Photocopy.
        View photocopy = heads.getAdapter().getView(1, null, heads);
        assertEquals("Photocopy", ((TextView) photocopy.findViewById(R.id.text)).getText().toString());
        // what is left of its Rs. 500
        assertEquals("415.0", ((TextView) photocopy.findViewById(R.id.amount)).getText().toString());
    }

    /**
     * The expense goes up with Synchronize, keeps the server's id, and shows in
     * Sunita's expenses of the month that her manager opens from the admin section.
     */
    @Test
    public void anExpenseSynchronizedShowsInTheManagersListOfTheRepresentative() {
        ExpenseDrawer drawer = expenseForToday("85");
        TestSession.synchronize(drawer);
        // After Synchronize no exp_add change is left unsent.
        assertEquals(0, count(drawer, "SELECT * FROM change_log WHERE Action = 'exp_add' AND Is_Sync = '0'"));
        Map<String, Object> sent = TestSession.backend().store().select("expenses",
                e -> "12".equals(Store.text(e.get("emp_id"))) && LocalDate.now().toString().equals(e.get("date"))).get(0);
        // The local row now carries the id that the server gave it.
        assertEquals(1, count(drawer, "SELECT * FROM expense WHERE amount = '85' AND expense_id_server = ?", Store.text(sent.get("id"))));

        ListView list = Expense_othersTest.expensesOf(Expense_othersTest.openAdmin(), 1, LocalDate.now());
        // The manager's list shows dates as "Date :" followed by dd-MM-yyyy.
        String today = "Date :" + LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        boolean shown = false;
        // Any one row matching date, head and amount is enough.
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
        // 600 is above Photocopy's cap of 500, so the server refuses it.
        ExpenseDrawer drawer = expenseForToday("600");
        TestSession.synchronize(drawer);
        // The refused change stays queued, its row has no server id, and the server holds nothing.
        assertEquals(1, count(drawer, "SELECT * FROM change_log WHERE Action = 'exp_add' AND Is_Sync = '0'"));
        assertEquals(1, count(drawer, "SELECT * FROM expense WHERE amount = '600' AND expense_id_server IS NULL"));
        assertTrue(TestSession.backend().store().select("expenses", e -> "600".equals(e.get("amount"))).isEmpty());
    }

    /**
     * Two expenses of today that Synchronize sent to the server, the second approved there by her
     * manager since: the first is deleted on the server and on the device, the second is kept.
     */
    @Test
    public void syncedExpenseIsDeletedOnTheServerUnlessApprovedThere() {
        ExpenseDrawer drawer = expenseForToday("90");
        addExpense(drawer, "70");
        TestSession.synchronize(drawer);
        String[] ids = new String[2];
        for (Map<String, Object> sent : TestSession.backend().store().select("expenses",
                e -> "12".equals(Store.text(e.get("emp_id"))) && TODAY.toString().equals(e.get("date")))) {
            // ids[0] is the server id of the 90 expense and ids[1] that of the 70.
            ids["90".equals(sent.get("amount")) ? 0 : 1] = Store.text(sent.get("id"));
        }
        // The approval is made directly in the server's store, so the device does not know of it.
        TestSession.backend().store().find("expenses", "id", ids[1]).put("is_approved", "1");
        Expense_for_date day = openDay(drawer, 0, TODAY.getDayOfMonth());
        ListView list = day.findViewById(R.id.xpense_month);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the expense approved on the server: deleting it is refused and both rows
        // stay.
        list.performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // The answer comes from the server, so the toast is waited for rather than read at once.
        TestSession.waitUntil(() -> "Can not edit,Expense already approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, count(drawer, "SELECT * FROM expense"));

        // Position 0 is the unapproved one. It goes from the server, from the device and from the
        // list.
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        TestSession.waitUntil(() -> "Expense deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, TestSession.backend().store().find("expenses", "id", ids[0]));
        assertEquals(1, count(drawer, "SELECT * FROM expense WHERE expense_id_server = ?", ids[1]));
        assertEquals(1, count(drawer, "SELECT * FROM expense"));
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * The half of today: Sunita worked on its days until yesterday and applied for leave for the
     * rest of it, pending (as the server holds them, downloaded at the sign-in); her manager then
     * approves the half's pending leaves on the server, which her next sign-in brings.
     */
    @Test
    public void halfIsSubmittedOnceNoDayIsBlankAndNoLeavePending() {
        // Worked days run from HALF_START up to yesterday. On the 1st or the 16th there are none.
        for (LocalDate day = HALF_START; day.isBefore(TODAY); day = day.plusDays(1)) workedOn(day);
        Map<String, Object> leave = new LinkedHashMap<>();
        leave.put("emp_id", 12);
        leave.put("ent_id", 1);
        // A leave of only today is FULLDAY, used when today is the half's last day. Otherwise it
        // runs MULTIPLE from today to HALF_END.
        leave.put("leave_type", TODAY.equals(HALF_END) ? "FULLDAY" : "MULTIPLE");
        leave.put("from_date", TODAY.toString());
        leave.put("to_date", HALF_END.toString());
        leave.put("reason", "-1");
        leave.put("reason_text", "Family function");
        leave.put("leave_status", "Pending");
        TestSession.backend().store().insert("leaves", leave);
        ExpenseDrawer drawer = openExpenses(TestSession.homeWithMasters(12));
        openHalf(drawer, 0, HALF).findViewById(R.id.submit).performClick();
        Intent pending = TestSession.nextStarted(drawer);
        // While a leave of the half is pending, submit opens Expense_leave_pendin instead of a
        // confirmation, and nothing is submitted.
        assertEquals(Expense_leave_pendin.class.getName(), pending.getComponent().getClassName());
        Expense_leave_pendin leaves = Robolectric.buildActivity(Expense_leave_pendin.class, pending).setup().get();
        String shown = TestSession.visibleTexts(leaves.findViewById(R.id.lay));
        // An English locale keeps the month name independent of the device's default locale.
        assertTrue(shown, shown.contains(TODAY.format(DateTimeFormatter.ofPattern("dd MMM ,yyyy", Locale.ENGLISH))));
        assertEquals(0, count(drawer, "SELECT * FROM expense_submit"));

        // her manager approves the half's pending leaves on the server; her next sign-in brings that
        for (Map<String, Object> applied : TestSession.backend().store().select("leaves", l -> "12".equals(Store.text(l.get("emp_id")))
                && "Pending".equals(l.get("leave_status")) && HALF_END.toString().compareTo(Store.text(l.get("from_date"))) >= 0
                && HALF_START.toString().compareTo(Store.text(l.get("to_date"))) <= 0)) {
            // The filter takes leaves overlapping the half: from_date not after HALF_END and
            // to_date not before HALF_START. yyyy-MM-dd strings compare in date order.
            applied.put("leave_status", "Approved");
        }
        // A fresh sign-in is needed for the approval to reach the device.
        drawer = openExpenses(TestSession.homeWithMasters(12));
        openHalf(drawer, 0, HALF).findViewById(R.id.submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one expense_submit row exists for this half, month and year, and its change is
        // queued as EXS.
        assertEquals(1, count(drawer, "SELECT * FROM expense_submit WHERE half = ? AND month = ? AND year = ? AND is_submitted = 1",
                String.valueOf(HALF), String.valueOf(TODAY.getMonthValue()), String.valueOf(TODAY.getYear())));
        assertEquals(1, count(drawer, "SELECT * FROM change_log WHERE Action = 'EXS' AND Is_Sync = 0"));
        assertEquals("Expenses submitted for approval", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Across two sign-ins: Sunita worked every day of the half before today's (as
     * the server holds it) but its first working day, for which she gives the reason to unlock it,
     * and adds an expense of the next day, which Synchronize sends. The admin approves both on the
     * server; her next sign-in shows the half's approved amount and lets it be submitted.
     */
    @Test
    public void whatTheAdminApprovesReachesTheNextSignIn() {
        // This is the half before today's. In half 2 it is days 1 to 15 of this month. In half 1
        // it is the 16th to the end of the previous month.
        LocalDate start = HALF == 2 ? TODAY.withDayOfMonth(1) : TODAY.minusMonths(1).withDayOfMonth(16);
        LocalDate end = HALF == 2 ? TODAY.withDayOfMonth(15) : start.withDayOfMonth(start.lengthOfMonth());
        // A Sunday is not a working day, so a half starting on Sunday has its first working day on
        // Monday.
        LocalDate forgotten = start.getDayOfWeek() == DayOfWeek.SUNDAY ? start.plusDays(1) : start;
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) if (!day.equals(forgotten)) workedOn(day);
        int half = HALF == 2 ? 1 : 2;
        // This counts months back from this month. When the previous half falls in last December,
        // the December grid is opened and its position is 0. In March's first half, for example,
        // February is at position 1.
        int position = start.getYear() == TODAY.getYear() ? TODAY.getMonthValue() - start.getMonthValue() : 0;
        ExpenseDrawer drawer = openExpenses(TestSession.homeWithMasters(12), start.getYear());

        GridView days = openHalf(drawer, position, half).findViewById(R.id.gridview);
        Half_summary.calAdapter calendar = (Half_summary.calAdapter) days.getAdapter();
        int cell = Arrays.asList(calendar.days).indexOf(String.valueOf(forgotten.getDayOfMonth()));
        // Tapping the unworked day asks for a reason before it can be claimed.
        days.performItemClick(calendar.getView(cell, null, days), cell, 0);
        ((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.reason)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ClaimReason reason = Robolectric.buildActivity(ClaimReason.class, TestSession.nextStarted(drawer)).setup().get();
        ((EditText) reason.findViewById(R.id.msgbox)).setText("Field work, app not started");
        reason.findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> "Reason successfully submitted.".equals(TestSession.dialogMessage()));
        // The day after the forgotten one is at most the 3rd or the 18th, so it stays in the same
        // half.
        AddExpenseDrawer form = expenseForm(drawer, position, forgotten.getDayOfMonth() + 1);
        ((Spinner) form.findViewById(R.id.exp_head)).setSelection(1);
        ((EditText) form.findViewById(R.id.exp_amount)).setText("85");
        form.findViewById(R.id.exp_submit).performClick();
        TestSession.synchronize(drawer);
        openHalf(drawer, position, half).findViewById(R.id.submit).performClick();
        // Before the admin approves, submit opens ApplyLeaveExpense rather than the confirmation.
        assertEquals(ApplyLeaveExpense.class.getName(), TestSession.nextStarted(drawer).getComponent().getClassName());

        // get(0) takes the single expense that Synchronize sent for emp 12.
        TestSession.backend().store().select("expenses", e -> "12".equals(Store.text(e.get("emp_id")))).get(0).put("is_approved", "1");
        TestSession.backend().store().select("expense_reasons", r -> "12".equals(Store.text(r.get("emp_id")))).get(0).put("is_approved", "1");
        drawer = openExpenses(TestSession.homeWithMasters(12), start.getYear());
        // The approved amount shows only after the new sign-in downloads it.
        assertEquals("Approved amt Rs. 85.0", ((TextView) month(drawer, position).findViewById(half == 1 ? R.id.appmt1 : R.id.appmt2)).getText().toString());
        openHalf(drawer, position, half).findViewById(R.id.submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Expenses submitted for approval", ShadowToast.getTextOfLatestToast());
    }

    /** The first day of today's half worked (as the server holds it): the half's other working days are blank. */
    @Test
    public void blankDaysAreAskedForBeforeAHalfIsSubmitted() {
        workedOn(HALF_START);
        ExpenseDrawer drawer = openExpenses(TestSession.homeWithMasters(12));
        openHalf(drawer, 0, HALF).findViewById(R.id.submit).performClick();
        Intent blank = TestSession.nextStarted(drawer);
        assertEquals(ApplyLeaveExpense.class.getName(), blank.getComponent().getClassName());
        String dates = blank.getStringExtra("dates");
        // This is the first Sunday after HALF_START, which is never HALF_START itself.
        LocalDate sunday = HALF_START.plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        // This is the first working day after HALF_START. If HALF_START is a Saturday, that Sunday
        // is skipped and next is the Monday, two days on.
        LocalDate next = HALF_START.plusDays(HALF_START.plusDays(1).equals(sunday) ? 2 : 1);
        // A half ending on a Sunday has the Saturday as its last working day.
        LocalDate last = HALF_END.getDayOfWeek() == DayOfWeek.SUNDAY ? HALF_END.minusDays(1) : HALF_END;
        assertTrue(dates, dates.contains(next.toString()) && dates.contains(last.toString()));
        // The worked day and the Sunday must not be listed as blank.
        assertFalse(dates, dates.contains(HALF_START.toString()) || dates.contains(sunday.toString()));
        assertEquals(0, count(drawer, "SELECT * FROM expense_submit"));
    }
}
