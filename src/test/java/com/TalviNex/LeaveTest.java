/*
 * Drives the leave screens reached from the hub that the drawer's Leave item opens, against the
 * shared backend store and the app's local database. Employee 10 acts as the manager of employees
 * 11 and 12. Helpers navigate with clicks and build each started screen from its Intent, wait for
 * asynchronous lists, and pick dates and spinner items the way a user would. pendingLeave inserts
 * a leave straight into the store; the tests then read the returned map to see the status that the
 * cancel and approval screens wrote. workingDay avoids Sundays and zone holidays so an applied day
 * counts as one leave day. Offline cases clear the active network through the connectivity shadow
 * before the action under test, then check that nothing changed in the store.
 */
package com.TalviNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.New_Leave_Dash;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The leave jobs, as the user reaches them: signed in, the drawer menu's "Leave" opens
 * the leave hub New_Leave_Dash, and its tiles the leave screens (the attendance tile is
 * AttendanceReportTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LeaveTest {

    /**
     * The application context, used for the local database and the connectivity service.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Store store = TestSession.backend().store();

    private static New_Leave_Dash hub(int empId) {
        // Signs in as the employee, opens the drawer's Leave item and casts the screen it opened
        // to the hub.
        return (New_Leave_Dash) TestSession.openFromMenu(TestSession.home(empId), R.id.Leave);
    }

    /** Clicks the view and returns the screen it started, built with the Intent it handed over. */
    private static <T extends Activity> T open(Activity from, View view) {
        // T is inferred from the caller's assignment, so a different screen fails there with a
        // ClassCastException.
        view.performClick();
        return TestSession.started(from);
    }

    private static String texts(Activity screen, int listId) {
        // balance splits these texts on newlines, so it expects one text per line.
        return TestSession.visibleTexts(screen.findViewById(listId));
    }

    /** A pending leave of the employee in the backend, as an earlier application left it. */
    private Map<String, Object> pendingLeave(int empId, LocalDate day) {
        Map<String, Object> leave = new LinkedHashMap<>();
        leave.put("emp_id", String.valueOf(empId));
        leave.put("ent_id", "1");
        leave.put("leave_type", "FULLDAY");
        leave.put("from_date", day.toString());
        leave.put("to_date", day.toString());
        leave.put("reason", "-1");
        leave.put("reason_text", "Court hearing");
        leave.put("leave_status", "Pending");
        // The tests keep the returned record and read leave_status, cancel_remark and changed_by
        // from it after the screens act.
        return store.insert("leaves", leave);
    }

    /** The row of the list that shows the leave of that day, once it is listed. */
    private static View row(RecyclerView list, LocalDate day) {
        // A row is matched by its from-date text. For example, 2026-03-05 gives "From Date
        // :05-03-2026".
        String from = String.format("From Date :%02d-%02d-%d", day.getDayOfMonth(), day.getMonthValue(), day.getYear());
        // The one-slot array lets the polling lambda hand the row out. If several rows match, the
        // last one wins.
        View[] row = new View[1];
        TestSession.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (TestSession.visibleTexts(list.getChildAt(i)).contains(from)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** A working day (no Sunday, no holiday of the zone) some days ahead. */
    private LocalDate workingDay(int daysAhead) {
        LocalDate day = LocalDate.now().plusDays(daysAhead);
        // A Sunday or a holiday moves the day forward one at a time, so the result can be later
        // than daysAhead.
        while (day.getDayOfWeek() == DayOfWeek.SUNDAY || store.find("holidays", "holiday_date", day.toString()) != null) {
            day = day.plusDays(1);
        }
        return day;
    }

    private static void pickDate(Apply_leave apply, int fieldId, LocalDate day) {
        apply.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener's posted work, such as the day count.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Selects by label; with duplicates the last match wins, and a missing label changes nothing.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i).toString())) spinner.setSelection(i);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The leave type and the remarks of an application whose entitlements have come. */
    private static void fill(Apply_leave apply, int kindId, String type) {
        Spinner entitlement = apply.findViewById(R.id.entitlement);
        // The helper waits for the server date and for more than one entitlement item before the
        // leave kind and the type can be chosen.
        TestSession.waitUntil(() -> apply.date_from_server != null && entitlement.getAdapter() != null && entitlement.getAdapter().getCount() > 1);
        // kindId is the full-day or multiple-day option. It is clicked before the type is
        // selected.
        apply.findViewById(kindId).performClick();
        select(entitlement, type);
        ((EditText) apply.findViewById(R.id.editReason)).setText("Sister's wedding");
    }

    /** The reason, once the reasons of the leave type have come. */
    private static void reason(Apply_leave apply, String reason) {
        Spinner reasons = apply.findViewById(R.id.relation);
        // Reasons load after a leave type is chosen, so the helper polls before selecting one.
        TestSession.waitUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 1);
        select(reasons, reason);
    }

    private static String balance(Leave_dash balances, String type) {
        String[] lines = texts(balances, R.id.cardList).split("\n");
        // The loop returns the line after the one equal to type. It returns null when type is
        // missing or is the last line, which the i + 1 bound guards.
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].equals(type)) return lines[i + 1];
        }
        return null;
    }

    @Test
    public void balancesListEachLeaveTypeOfTheEmployee() throws Exception {
        New_Leave_Dash hub = hub(11);
        Leave_dash balances = open(hub, hub.findViewById(R.id.lay_leave_balance));
        // The test waits until Casual Leave is listed, showing that the balances have loaded.
        TestSession.waitUntil(() -> balance(balances, "Casual Leave") != null);
        assertEquals("12", balance(balances, "Earned Leave"));
        assertEquals("Leave Balance", ((TextView) balances.findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void applyingALeaveFromTheBalancesLowersTheBalance() throws Exception {
        New_Leave_Dash hub = hub(11);
        Leave_dash balances = open(hub, hub.findViewById(R.id.lay_leave_balance));
        TestSession.waitUntil(() -> balance(balances, "Casual Leave") != null);
        // Parsed as a double but compared later as a long. A balance of 12 must then read "11",
        // which needs a whole-number display.
        double before = Double.parseDouble(balance(balances, "Casual Leave"));
        Apply_leave apply = open(balances, balances.findViewById(R.id.applyleave));
        LocalDate day = workingDay(3);
        fill(apply, R.id.fullday, "Casual Leave");
        pickDate(apply, R.id.seldatefrom, day);
        TextView days = apply.findViewById(R.id.caldays);
        // A single working day from the full-day option gives "1 day".
        TestSession.waitUntil(() -> "1 day".contentEquals(days.getText()));
        reason(apply, "Personal work");
        apply.findViewById(R.id.sendbtn).performClick();
        TestSession.waitUntil(() -> "Leave applied successfully".equals(TestSession.dialogMessage()));

        // The new leave is identified by employee, from date and remarks text. get(0) throws if
        // none was saved.
        Map<String, Object> leave = store.select("leaves", l -> "11".equals(Store.text(l.get("emp_id")))
                && day.toString().equals(l.get("from_date")) && "Sister's wedding".equals(l.get("reason_text"))).get(0);
        assertEquals("Pending", leave.get("leave_status"));
        assertEquals("FULLDAY", leave.get("leave_type"));
        // The reason picked from the spinner is saved as its text in reason.
        assertEquals("Personal work", leave.get("reason"));
        // The app also writes a local row for that date. Its id_from_server must equal the backend
        // leave's id, and try-with-resources closes the cursor.
        try (Cursor row = new DataBaseHelper(context).getReadableDatabase().rawQuery(
                "SELECT status_login, leave_status, entitlement, id_from_server FROM login_today_status WHERE date=?", new String[]{day.toString()})) {
            assertTrue(row.moveToFirst());
            assertEquals("FDL", row.getString(0));
            assertEquals("Pending", row.getString(1));
            assertEquals("Casual Leave", row.getString(2));
            assertEquals(leave.get("id"), row.getString(3));
        }

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the success alert finishes the apply screen. Its result then goes back to the
        // balances, which must reload one day lower.
        assertTrue(apply.isFinishing());
        shadowOf(balances).receiveResult(apply.getIntent(), shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        TestSession.waitUntil(() -> String.valueOf((long) (before - 1)).equals(balance(balances, "Casual Leave")));
    }

    @Test
    public void applyingChecksTheDatesAndTheBalance() throws Exception {
        New_Leave_Dash hub = hub(11);
        Apply_leave apply = open(hub, hub.findViewById(R.id.lay_apply_leave));
        // The count taken before the refused applications proves that neither one stores a leave.
        int applied = store.table("leaves").size();
        fill(apply, R.id.multipleday, "Earned Leave");
        apply.findViewById(R.id.sendbtn).performClick();
        // A missing from date is caught before anything is sent.
        assertEquals("Please Enter From Date", TestSession.dialogMessage());

        // Earned leave is applied from today (no back date) up to 90 days ahead
        apply.findViewById(R.id.seldatefrom).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The limits are compared as epoch millis at the start of the day in the system zone,
        // within one second.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(today, picker.getDatePicker().getMinDate(), 1000);
        assertEquals(LocalDate.now().plusDays(90).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                picker.getDatePicker().getMaxDate(), 1000);
        // Closing the picker without choosing leaves the from date empty for the next step.
        picker.dismiss();

        // four weeks of working days are more than the 12 days credited
        pickDate(apply, R.id.seldatefrom, workingDay(40));
        // Dates 40 and 70 days ahead span about 30 days. Even without Sundays that is over 12
        // working days.
        pickDate(apply, R.id.seldateto, workingDay(70));
        reason(apply, "Vacation");
        apply.findViewById(R.id.sendbtn).performClick();
        // Only the start and end of the message are fixed, so the middle is not compared.
        TestSession.waitUntil(() -> TestSession.dialogMessage() != null && TestSession.dialogMessage().startsWith("Insufficient balance"));
        assertTrue(TestSession.dialogMessage(), TestSession.dialogMessage().endsWith("12 days of Earned Leave left"));
        // The refused application left no leave in the store.
        assertEquals(applied, store.table("leaves").size());
    }

    @Test
    public void aDateTappedBeforeTheEntitlementsCameAsksForTheEntitlement() throws Exception {
        New_Leave_Dash hub = hub(11);
        hub.findViewById(R.id.lay_apply_leave).performClick();
        // the connection drops as the screen opens: its entitlements never come
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared after the click but before the screen is built. Its creation
        // therefore sees no connection and no entitlements arrive.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Apply_leave apply = TestSession.started(hub);
        apply.findViewById(R.id.seldatefrom).performClick();
        // Both date fields refuse to open a picker until an entitlement is chosen.
        assertEquals("Please select entitlement", TestSession.dialogMessage());
        apply.findViewById(R.id.seldateto).performClick();
        assertEquals("Please select entitlement", TestSession.dialogMessage());
    }

    @Test
    public void theHolidayListShowsTheHolidaysOfTheZone() throws Exception {
        // Employee 12's zone holidays are listed.
        New_Leave_Dash hub = hub(12);
        HolidayList holidays = open(hub, hub.findViewById(R.id.lay_holiday_list));
        TestSession.waitUntil(() -> texts(holidays, R.id.cardList).contains("Republic Day"));
        assertTrue(texts(holidays, R.id.cardList).contains("Christmas"));
    }

    @Test
    public void anEmployeeCancelsAPendingLeaveWithARemark() throws Exception {
        LocalDate day = workingDay(20);
        // A leave seeded 20 working days ahead gives the list a known pending row.
        Map<String, Object> leave = pendingLeave(11, day);
        New_Leave_Dash hub = hub(11);
        Recent_Leave recent = open(hub, hub.findViewById(R.id.lay_recent_leave));
        RecyclerView list = recent.findViewById(R.id.cardList2);
        // the status filter's first pick fetches the list a second time, in parallel: it is in too
        TestSession.waitUntil(() -> recent.asyncCalls.getStatus() == AsyncTask.Status.FINISHED);
        row(list, day).performClick();
        // The row's dialog offers cancelling, which opens a second dialog for the remark.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        Dialog remarks = ShadowDialog.getLatestDialog();
        remarks.findViewById(R.id.ok).performClick();
        // An empty remark is refused, and the leave stays Pending in the store.
        assertEquals("Please enter remarks.", TestSession.dialogMessage());
        assertEquals("Pending", leave.get("leave_status"));

        ((EditText) remarks.findViewById(R.id.othernotes)).setText("Hearing postponed");
        remarks.findViewById(R.id.ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitUntil(() -> "Success".equals(TestSession.dialogMessage()));
        assertEquals("Cancelled", leave.get("leave_status"));
        // The remark typed in the dialog is stored as cancel_remark.
        assertEquals("Hearing postponed", leave.get("cancel_remark"));
        assertEquals("101", leave.get("changed_by"));
        assertTrue(TestSession.visibleTexts(row(list, day)).contains("Cancelled"));
    }

    @Test
    public void theManagerApprovesALeaveOfTheTeam() throws Exception {
        LocalDate day = workingDay(25);
        Map<String, Object> leave = pendingLeave(12, day);
        New_Leave_Dash hub = hub(10);
        Leave_admin admin = open(hub, hub.findViewById(R.id.lay_leave_approval));
        RecyclerView team = admin.findViewById(R.id.cardList);
        // Three rows are shown: the first is the manager's own ("Mine") and the third is employee
        // 12.
        TestSession.waitUntil(() -> team.getChildCount() == 3);
        assertTrue(TestSession.visibleTexts(team.getChildAt(0)).contains("Mine"));
        View sunita = team.getChildAt(2);
        assertTrue(TestSession.visibleTexts(sunita).contains("Sunita Rao"));
        int pending = store.select("leaves", l -> "12".equals(Store.text(l.get("emp_id"))) && "Pending".equals(l.get("leave_status"))).size();
        // The pending count is shown with two digits, e.g. 3 as "03", and is recomputed from the
        // store.
        assertTrue(TestSession.visibleTexts(sunita).contains(String.format("%02d", pending)));

        Leave_dash balances = open(admin, sunita);
        // Opened from the team list, the balances title carries the member's name.
        assertEquals("Leave Balance (Sunita Rao)", ((TextView) balances.findViewById(R.id.txt)).getText().toString());
        Recent_Leave recent = open(balances, balances.findViewById(R.id.recent));
        RecyclerView list = recent.findViewById(R.id.cardList2);
        row(list, day).performClick();
        // Approving from the row's dialog asks for confirmation before sending.
        ShadowDialog.getLatestDialog().findViewById(R.id.approvebtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitUntil(() -> "Success".equals(TestSession.dialogMessage()));
        assertEquals("Approved", leave.get("leave_status"));
        assertEquals("100", leave.get("changed_by"));
    }

    private List<Map<String, Object>> pendingOfTeam() {
        // Pending leaves of employees 11 and 12, read from the store at the time of the call.
        return store.select("leaves", l -> "Pending".equals(l.get("leave_status"))
                && ("11".equals(Store.text(l.get("emp_id"))) || "12".equals(Store.text(l.get("emp_id")))));
    }

    private BulkPendingLeave bulk() throws Exception {
        New_Leave_Dash hub = hub(10);
        BulkPendingLeave screen = open(hub, hub.findViewById(R.id.lay_bulk_approval));
        RecyclerView list = screen.findViewById(R.id.cardList2);
        int rows = pendingOfTeam().size();
        // The list is ready when it shows one row per pending leave of the team.
        TestSession.waitUntil(() -> list.getChildCount() == rows);
        return screen;
    }

    @Test
    public void theManagerApprovesThePendingLeavesInBulk() throws Exception {
        // Seeding guarantees at least one pending row. The maps are collected before approval so
        // their new status can be checked afterwards.
        pendingLeave(11, workingDay(30));
        List<Map<String, Object>> pending = pendingOfTeam();
        BulkPendingLeave screen = bulk();
        RecyclerView list = screen.findViewById(R.id.cardList2);
        assertTrue(TestSession.visibleTexts(list).contains("Ravi Kumar"));
        // The approve button is hidden before any row is ticked.
        assertEquals(View.GONE, screen.findViewById(R.id.applyleave).getVisibility());

        for (int i = 0; i < list.getChildCount(); i++) {
            // Every listed row is ticked, so every pending leave of the team is sent.
            list.getChildAt(i).findViewById(R.id.approveCheckbox).performClick();
        }
        screen.findViewById(R.id.applyleave).performClick();
        TestSession.waitUntil(() -> TestSession.dialogMessage() != null && TestSession.dialogMessage().contains("Leave approved successfully"));
        // Each leave collected before the approval now reads Approved, with changed_by "100".
        for (Map<String, Object> leave : pending) {
            assertEquals("Approved", leave.get("leave_status"));
            assertEquals("100", leave.get("changed_by"));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After the alert closes, the emptied list shows the cloud view and has no rows.
        TestSession.waitUntil(() -> screen.findViewById(R.id.cloud).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void bulkApprovalOfflineAsksForTheInternet() throws Exception {
        // The seeded leave gives the bulk list a row to tick.
        Map<String, Object> applied = pendingLeave(12, workingDay(35));
        BulkPendingLeave screen = bulk();
        RecyclerView list = screen.findViewById(R.id.cardList2);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.approveCheckbox)).performClick();

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connection drops only after the list has loaded, so the offline state reaches the
        // submit and not the loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.applyleave).performClick();
        assertEquals("Please connect your internet.", TestSession.dialogMessage());
        // The leave stays Pending, because nothing was sent.
        assertEquals("Pending", applied.get("leave_status"));
    }
}
