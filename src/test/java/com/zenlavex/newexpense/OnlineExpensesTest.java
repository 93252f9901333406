/*
 * Exercises the online expense flow for employee 11 against the test backend. Each test signs in,
 * opens Expenses from the drawer, sets the year and waits for the month grid, then goes down to a
 * half, a day, a form or a dialog. The static helpers chain in that order: `openExpenses`, `month`
 * or `openHalf`, `tapDay`, then `openDay`, and `BudgetAndClaimsTest` reuses them. Results are
 * checked on screen through the `text` helpers and in the backend store through `store`, which
 * keeps only employee 11's rows. Robolectric only records started activities, so each next screen
 * is built by hand from the recorded intent and results are handed back with `receiveResult`.
 */
package com.zenlavex.newexpense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AddExpenseDrawer;
import com.adapter.ClaimsDrawer;
import com.adapter.ExpenseDrawer;
import com.zalnevan.ClaimReason;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The online expenses of a representative whose login has is_expense_online 1
 * (Ravi, emp 11), from home's drawer menu: the months and halves, a day's expenses, adding and
 * deleting one, a TA claim with its route, the reason that asks to unlock a day, the submission of
 * a half.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineExpensesTest {

    /** Home, then Expenses from the drawer menu: the months of 2026 from the server, latest first. */
    static ExpenseDrawer openExpenses() {
        // Signs in anew; the overload takes a prepared home so a test can change backend rows
        // between sign-ins.
        return openExpenses(TestSession.home(11));
    }

    static ExpenseDrawer openExpenses(com.zenlavex.MainActivityDrawer home) {
        ExpenseDrawer drawer = (ExpenseDrawer) TestSession.openFromMenu(home, R.id.Expense);
        Spinner year = drawer.findViewById(R.id.spnAssign);
        // The year is chosen by the adapter's position of its label, so the selection does not
        // depend on which years the spinner lists or in what order.
        year.setSelection(((ArrayAdapter<String>) year.getAdapter()).getPosition("2026"));
        GridView months = drawer.findViewById(R.id.grid_view);
        // All three conditions are needed. The adapter must exist, have cells, and start with
        // month 12, which shows the year's data, latest first, has replaced whatever the grid held
        // before.
        TestSession.waitUntil(() -> months.getAdapter() != null && months.getAdapter().getCount() > 0
                && ((Result) months.getAdapter().getItem(0)).getMonthNo() == 12);
        return drawer;
    }

    /** The month's cell of the grid, as the grid draws it. */
    static View month(ExpenseDrawer drawer, int monthNo) {
        GridView months = drawer.findViewById(R.id.grid_view);
        // The search goes by month number, not position, because the grid runs latest first; a
        // null `convertView` makes `getView` inflate a new cell from the adapter.
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            if (((Result) months.getAdapter().getItem(i)).getMonthNo() == monthNo) return months.getAdapter().getView(i, null, months);
        }
        // A month absent from the grid fails the test at once instead of returning null.
        throw new AssertionError("no month " + monthNo);
    }

    /** Taps a half of a month of 2026: its summary over the months, once its days are in. */
    static RecyclerView openHalf(ExpenseDrawer drawer, int monthNo, int half) {
        // Half 1 clicks the cell's first block; any other value clicks the second.
        month(drawer, monthNo).findViewById(half == 1 ? R.id.linFirst : R.id.linSecond).performClick();
        // Idling the main looper runs the work the click posted before the wait starts polling for
        // the days adapter.
        ShadowLooper.idleMainLooper();
        RecyclerView days = drawer.findViewById(R.id.recView);
        TestSession.waitUntil(() -> days.getAdapter() != null);
        // A `RecyclerView` creates no view holders until it is measured and laid out. The fixed
        // 700 by 1600 frame gives the day cells holders, so `tapDay` can reach them.
        days.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 700, 1600);
        return days;
    }

    static void tapDay(RecyclerView days, String date) {
        // Finds the date's position in the adapter's own list and clicks the holder there. An
        // absent date clicks nothing, and a cell outside the laid-out frame has no holder, which
        // gives a null.
        List<ResultSummary> cells = ((HalfSummaryAdapter) days.getAdapter()).resultSummaryList;
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getDate().equals(date)) days.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
    }

    /** Taps a claimable day of 2026 in its half: the day's screen it opens. */
    static ExpensesForDateActivity openDay(ExpenseDrawer drawer, String date) {
        // Characters 5 to 6 of the ISO date give the month and those from 8 give the day. A day of
        // 15 or less opens half 1 and 16 or more opens half 2, so "01" and "04" pick half 1 and
        // "18" picks half 2.
        tapDay(openHalf(drawer, Integer.parseInt(date.substring(5, 7)), Integer.parseInt(date.substring(8)) <= 15 ? 1 : 2), date);
        // The day screen is started after the tap's background work, so the wait polls for a
        // recorded start before building it.
        TestSession.waitUntil(() -> shadowOf(drawer).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ExpensesForDateActivity.class, TestSession.nextStarted(drawer)).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Going through the decor view finds ids both in the screen's content and in its toolbar.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String headOfRow(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.head);
    }

    private static List<Map<String, Object>> store(String table, String field, String value) {
        // Both sides go through `Store.text`, so the field value is compared as text.
        return TestSession.backend().store().select(table, row -> Store.text(row.get("emp_id")).equals("11")
                && Store.text(row.get(field)).equals(value));
    }

    @Test
    public void dayOfAHalfListsItsExpensesFromTheServer() {
        ExpenseDrawer drawer = openExpenses();
        // The month cell shows the approved total as whole rupees, while the day screen below
        // prints its sums as doubles, for example "1200.0".
        assertEquals("Approved amt Rs. 1200", text(month(drawer, 12), R.id.appmt1));
        ExpensesForDateActivity day = openDay(drawer, "2026-12-01");

        assertEquals("1st half,Dec 2026", text(drawer.toolbar, R.id.txtdate));
        // the days worked in the half (4 seeded; a start of work today, 12 December, adds one)
        long worked = TestSession.backend().store().select("attendance", a -> Store.text(a.get("emp_id")).equals("11")
                && Store.text(a.get("date")).compareTo("2026-12-16") < 0 && Store.text(a.get("date")).compareTo("2026-12-01") >= 0
                && Store.text(a.get("status")).equals("P")).size();
        // ISO date strings compare in calendar order, so the two `compareTo` bounds select days 01
        // to 15, the first half.
        assertEquals("TOTAL WORKING DAYS - " + worked, text(drawer, R.id.total_work_day));
        ListView list = day.findViewById(R.id.xpense_month);
        // Three seeded rows in a fixed order: Travelling, DA, Stay.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Travelling", headOfRow(list, 0));
        assertEquals("DA", headOfRow(list, 1));
        assertEquals("Stay", headOfRow(list, 2));
        assertEquals("1200.0", text(day, R.id.app_sum));
        assertEquals("390.0", text(day, R.id.unapp_sum));
    }

    @Test
    public void expenseAddedOnlineIsSavedListedAndDeleted() {
        // A first-half day with no seeded expenses, so the store lookup starts empty.
        ExpensesForDateActivity day = openDay(openExpenses(), "2026-12-04");
        day.findViewById(R.id.add_expense_txt).performClick();
        // The for-result record keeps the request intent, which `receiveResult` needs later to
        // route the form's answer back to the day.
        ShadowActivity.IntentForResult started = shadowOf(day).getNextStartedActivityForResult();
        AddExpenseDrawer form = Robolectric.buildActivity(AddExpenseDrawer.class, started.intent).setup().get();
        Spinner heads = form.findViewById(R.id.exp_head);
        // Waits for the three expense heads before selecting; index 1 is the head the store then
        // records as Photocopy.
        TestSession.waitUntil(() -> heads.getAdapter() != null && heads.getAdapter().getCount() == 3);

        form.findViewById(R.id.exp_submit).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        // A submit without an amount stops at the toast and writes nothing.
        assertTrue(store("expenses", "date", "2026-12-04").isEmpty());

        heads.setSelection(1);
        ((EditText) form.findViewById(R.id.exp_amount)).setText("60");
        ((EditText) form.findViewById(R.id.exp_remark)).setText("Brochure copies");
        form.findViewById(R.id.exp_submit).performClick();
        // The form finishes only after saving, so waiting on `isFinishing` orders the store check
        // after the write.
        TestSession.waitUntil(form::isFinishing);
        List<Map<String, Object>> saved = store("expenses", "date", "2026-12-04");
        assertEquals(1, saved.size());
        assertEquals("Photocopy", saved.get(0).get("head_name"));
        assertEquals("60", saved.get(0).get("amount"));
        assertEquals("Brochure copies", saved.get(0).get("remarks"));

        // Handing the form's result back makes the day screen list the new row without being
        // reopened.
        shadowOf(day).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        ListView list = day.findViewById(R.id.xpense_month);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Photocopy", headOfRow(list, 0));

        list.performItemClick(null, 0, 0);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.delete).performClick();
        // The delete replaces the popup with a message dialog, so the wait ends when the latest
        // dialog is no longer the popup.
        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog() != popup);
        assertEquals("Expense deleted successfully", TestSession.dialogMessage());
        assertTrue(store("expenses", "date", "2026-12-04").isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void travelClaimWithItsRouteAndReceiptIsSent() throws Exception {
        // Row 0 of this day is the travelling expense, stored as expense id 1, which the claim
        // updates in place.
        ExpensesForDateActivity day = openDay(openExpenses(), "2026-12-01");
        ListView list = day.findViewById(R.id.xpense_month);
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.claim).performClick();
        ShadowActivity.IntentForResult claimed = shadowOf(day).getNextStartedActivityForResult();
        ClaimsDrawer claims = Robolectric.buildActivity(ClaimsDrawer.class, claimed.intent).setup().get();
        claims.findViewById(R.id.submitClaim).performClick();

        claims.findViewById(R.id.img_route).performClick();
        ShadowActivity.IntentForResult routed = shadowOf(claims).getNextStartedActivityForResult();
        ExpenseRoute route = Robolectric.buildActivity(ExpenseRoute.class, routed.intent).setup().get();
        ((LinearLayout) route.findViewById(R.id.lay_route)).getChildAt(0).performClick();
        Spinner cities = route.findViewById(R.id.spnCity);
        TestSession.waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            cities.setSelection(i);
            route.findViewById(R.id.add_city).performClick();
        }
        // Marks night stay, which the store records as 1 in `is_nightstay`.
        route.findViewById(R.id.nightstay).performClick();
        route.findViewById(R.id.submit).performClick();
        shadowOf(claims).receiveResult(routed.intent, Activity.RESULT_OK, shadowOf(route).getResultIntent());
        assertEquals("Delhi - Noida", text(claims, R.id.show_route));

        // a photo of the toll receipt from the gallery
        claims.findViewById(R.id.lib_data).performClick();
        // The gallery pick is simulated by returning a temp file's URI as the result data. Its
        // bytes are later compared with the stored receipt.
        ShadowActivity.IntentForResult picking = shadowOf(claims).getNextStartedActivityForResult();
        File photo = File.createTempFile("toll", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(claims).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ((EditText) claims.findViewById(R.id.amt)).setText("300");
        ((EditText) claims.findViewById(R.id.reason)).setText("Detour via Ghaziabad");
        claims.findViewById(R.id.submit_claim).performClick();
        // Kilometres are required, so the first submit only raises a toast; once they are set, the
        // second submit sends the claim.
        assertEquals("Please enter kilometer", ShadowToast.getTextOfLatestToast());
        ((EditText) claims.findViewById(R.id.kilo)).setText("55");
        claims.findViewById(R.id.submit_claim).performClick();
        TestSession.waitUntil(claims::isFinishing);

        Map<String, Object> travel = TestSession.backend().store().find("expenses", "id", 1);
        assertEquals("55", travel.get("claimed_kms"));
        assertEquals("300", travel.get("claimed_amt"));
        assertEquals("Detour via Ghaziabad", travel.get("claimed_reason"));
        assertEquals("Delhi - Noida", travel.get("route"));
        assertEquals(1, travel.get("is_nightstay"));
        // The receipt is stored in `expense_files`, looked up by the expense id as the text "1".
        Map<String, Object> receipt = TestSession.backend().store().find("expense_files", "expense_id", "1");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), (byte[]) receipt.get("content"));
        shadowOf(day).receiveResult(claimed.intent, Activity.RESULT_OK, shadowOf(claims).getResultIntent());
        // After the result is handed back, the claimed expense is read from the list's last
        // position. It shows the claimed amount and makes `im6` visible.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Travelling", text(row, R.id.head));
        assertEquals("Rs.300", text(row, R.id.Claim_amtvalue));
        assertEquals(View.VISIBLE, row.findViewById(R.id.im6).getVisibility());
    }

    @Test
    public void reasonAsksToUnlockADayWithoutWork() {
        ExpenseDrawer drawer = openExpenses();
        // A second-half November day with no recorded work. Tapping it opens a choice dialog
        // instead of the day screen.
        tapDay(openHalf(drawer, 11, 2), "2026-11-18");
        // Waiting for the reason radio button, not just any dialog, keeps an earlier dialog from
        // ending the wait.
        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reason) != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("No work was recorded for the date.", text(choice.getWindow().getDecorView(), R.id.restrict_reason));
        ((RadioButton) choice.findViewById(R.id.reason)).setChecked(true);
        choice.findViewById(R.id.btnOk).performClick();
        ClaimReason reason = Robolectric.buildActivity(ClaimReason.class, TestSession.nextStarted(drawer)).setup().get();

        reason.findViewById(R.id.submit).performClick();
        assertEquals("Please enter some reason otherwise press CANCEL", ShadowToast.getTextOfLatestToast());
        // An empty reason is refused with a toast and nothing reaches the server.
        assertTrue(store("expense_reasons", "date", "2026-11-18").isEmpty());

        ((EditText) reason.findViewById(R.id.msgbox)).setText("Training at head office");
        reason.findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> !store("expense_reasons", "date", "2026-11-18").isEmpty());
        Map<String, Object> given = store("expense_reasons", "date", "2026-11-18").get(0);
        assertEquals("Training at head office", given.get("reason"));
        // The server keeps the reason with `is_approved` "0". The device's own
        // `expense_claim_reason` table, read below through the app's `DataBaseHelper`, holds it
        // with `is_unlocked` "0".
        assertEquals("0", given.get("is_approved"));
        TestSession.waitUntil(() -> "Reason successfully submitted.".equals(TestSession.dialogMessage()));
        SQLiteDatabase db = new DataBaseHelper(reason).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT reason, is_unlocked FROM expense_claim_reason WHERE date = ?", new String[]{"2026-11-18"});
        assertTrue(c.moveToFirst());
        assertEquals("Training at head office", c.getString(0));
        assertEquals("0", c.getString(1));
        c.close();
        db.close();
    }

    @Test
    public void halfIsSubmittedWhenEveryBlankDayIsUnlocked() {
        ExpenseDrawer drawer = openExpenses();
        // Submitting this half writes one `expense_halves` row with half 1 and the year, and the
        // success message follows that write.
        openHalf(drawer, 11, 1);
        drawer.findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> !store("expense_halves", "month", "11").isEmpty());
        Map<String, Object> half = store("expense_halves", "month", "11").get(0);
        assertEquals("1", Store.text(half.get("half")));
        assertEquals("2026", Store.text(half.get("year")));
        TestSession.waitUntil(() -> "Expenses for the selected half are successfully submitted".equals(TestSession.dialogMessage()));
    }

    @Test
    public void blankDaysKeepAHalfFromBeingSubmitted() {
        ExpenseDrawer drawer = openExpenses();
        openHalf(drawer, 11, 2);
        drawer.findViewById(R.id.submit).performClick();
        // This half has days with no expenses, so submit starts `Blankdays` instead of writing a
        // half row.
        TestSession.waitUntil(() -> shadowOf(drawer).peekNextStartedActivity() != null);
        Intent blank = TestSession.nextStarted(drawer);
        assertEquals(Blankdays.class.getName(), blank.getComponent().getClassName());
        Blankdays days = Robolectric.buildActivity(Blankdays.class, blank).setup().get();
        LinearLayout rows = days.findViewById(R.id.lay);
        // Nov 16 to 30 less the Sundays
        assertEquals(13, rows.getChildCount());
        // The 15 days from the 16th to the 30th, less the Sundays on the 22nd and 29th, give 13
        // rows. Each row is tagged with its ISO date, starting from the half's first day.
        assertEquals("2026-11-16", rows.getChildAt(0).getTag());
        assertTrue(store("expense_halves", "half", "2").isEmpty());
    }
}
