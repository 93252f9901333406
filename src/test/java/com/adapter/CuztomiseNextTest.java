/*
 * Drives the mobile recharge screen through its form under Robolectric and checks each outcome in
 * three places: the backend's tables (recharge_requests, recharge_account, recharges), the local
 * SQLite tables read through DataBaseHelper (recharge_history, expense, change_log), and the
 * dialog or toast shown. recharge fills and submits whatever form fragment sits in the frame
 * container. history counts the local recharge rows and serves as the waitUntil condition, because
 * the answer arrives later. requests reads the server rows of employee 12, the employee every test
 * signs in as through homeWithMasters(12).
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * A mobile recharge from the drawer's "Cuztomise Next" section, with an operator and the
 * monthly phone budget that the sign-in downloaded: the request kept on the server, the provider's
 * answer, the recharge booked as an expense and listed among the previous recharges.
 */
@RunWith(RobolectricTestRunner.class)
public class CuztomiseNextTest {

    private static View recharge(CuztomiseNext hub, String number, String amount) {
        View form = hub.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        ((EditText) form.findViewById(R.id.number)).setText(number);
        ((EditText) form.findViewById(R.id.amt)).setText(amount);
        ((Spinner) form.findViewById(R.id.oprator)).setSelection(1);
        form.findViewById(R.id.submit).performClick();
        return form;
    }

    /** The recharges the device noted once the server had the provider's answer. */
    private static int history(Context context) {
        // Polled repeatedly by waitUntil, so each call opens its own database and closes both the
        // cursor and the database before returning, leaving no handle open between polls.
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM recharge_history", null);
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    private static List<Map<String, Object>> requests() {
        // Store.text turns emp_id into text before the comparison, so the filter matches whether
        // the stored id is a number or a string; the tests read get(0) and get(1) as the first and
        // second request.
        return TestSession.backend().store().select("recharge_requests", row -> Store.text(row.get("emp_id")).equals("12"));
    }

    @Test
    public void rechargeIsPaidBookedAsExpenseAndListedWithinTheBudget() {
        MainActivityDrawer home = TestSession.homeWithMasters(12);
        CuztomiseNext hub = (CuztomiseNext) TestSession.openFromMenu(home, R.id.cuznext);

        // the provider refuses while the company's account with it holds no balance
        recharge(hub, "9800000012", "199");
        // The refused attempt also lands in the local history, which is why the first wait is for
        // one row and the second for two.
        TestSession.waitUntil(() -> history(hub) == 1);
        assertEquals("110", requests().get(0).get("response_code"));
        // The dialog shows the provider's code and its message joined by a tab.
        assertEquals("110\tInsufficient balance in account", TestSession.dialogMessage());

        Map<String, Object> account = new LinkedHashMap<>();
        account.put("balance", "500");
        // No balance row exists before this insert, so this row alone turns the next attempt into
        // a paid one.
        TestSession.backend().store().insert("recharge_account", account);
        View form = recharge(hub, "9800000012", "199");
        TestSession.waitUntil(() -> history(hub) == 2);
        assertEquals("100", requests().get(1).get("response_code"));
        assertEquals("Recharge Successful", TestSession.dialogMessage());
        assertEquals("9800000012", requests().get(1).get("mob_number"));
        assertEquals("199", requests().get(1).get("recharge_amount"));
        assertTrue(Store.text(requests().get(1).get("transaction_id")).startsWith("TX"));
        List<Map<String, Object>> paid = TestSession.backend().store().table("recharges");
        // The newest payment is the table's last row, so earlier rows already in the table do not
        // disturb the check.
        assertEquals("AT", paid.get(paid.size() - 1).get("operator"));

        SQLiteDatabase db = new DataBaseHelper(home).getReadableDatabase();
        // The join keeps only expenses that have a change_log entry with the same work id, so it
        // checks the booking and its log entry together.
        Cursor c = db.rawQuery("SELECT e.head, e.head_id, e.amount, l.Action FROM expense e JOIN change_log l ON l.Work_id = e.id", null);
        assertTrue(c.moveToFirst());
        assertEquals("COMMUNICATION", c.getString(0));
        assertEquals("3", c.getString(1));
        assertEquals("199", c.getString(2));
        assertEquals("exp_add", c.getString(3));
        // A single joined row means only the paid recharge was booked; the refused attempt created
        // no expense.
        assertEquals(1, c.getCount());
        c.close();
        db.close();

        // Rs. 101 of the month's Rs. 300 are left
        recharge(hub, "9800000012", "199");
        // The over-budget amount is refused on the device: the server still holds only the two
        // earlier requests.
        assertEquals("Amount you entered is invalid. Your maximum budget for a month is Rs. 300", TestSession.dialogMessage());
        assertEquals(2, requests().size());

        form.findViewById(R.id.viewprevious).performClick();
        // Idling the main looper lets the screen switch to the previous recharges list before
        // cardList is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = hub.findViewById(R.id.cardList);
        assertEquals(2, list.getAdapter().getItemCount());
        // A fresh holder of view type 0 is bound to position 1 directly, so the second entry's
        // fields can be read without relying on the list laying out its rows.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("199", ((TextView) holder.itemView.findViewById(R.id.amtValue)).getText().toString());
        assertEquals("9800000012", ((TextView) holder.itemView.findViewById(R.id.numberValue)).getText().toString());
    }

    @Test
    public void aRechargeLeftWhileUnderWayIsStillPaidAndBooked() {
        MainActivityDrawer home = TestSession.homeWithMasters(12);
        ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.cuznext, 0);
        ShadowLooper.idleMainLooper();
        org.robolectric.android.controller.ActivityController<CuztomiseNext> hub =
                org.robolectric.Robolectric.buildActivity(CuztomiseNext.class, TestSession.nextStarted(home)).setup();
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("balance", "500");
        TestSession.backend().store().insert("recharge_account", account);

        recharge(hub.get(), "9800000012", "199");
        // The activity is paused, stopped and destroyed right after the submit; the payment must
        // still finish, so history is then read through home's context instead of the destroyed
        // screen's.
        hub.pause().stop().destroy();
        TestSession.waitUntil(() -> history(home) == 1);
        assertEquals("100", requests().get(0).get("response_code"));
        Cursor c = new DataBaseHelper(home).getReadableDatabase().rawQuery("SELECT amount FROM expense WHERE head = 'COMMUNICATION'", null);
        assertTrue(c.moveToFirst());
        assertEquals("199", c.getString(0));
        c.close();
    }

    @Test
    public void emptyFieldsAreRefused() {
        MainActivityDrawer home = TestSession.homeWithMasters(12);
        CuztomiseNext hub = (CuztomiseNext) TestSession.openFromMenu(home, R.id.cuznext);
        // The count before the attempt is kept rather than assuming zero, so any rows already in
        // the table do not affect the check.
        int before = TestSession.backend().store().table("recharge_requests").size();

        recharge(hub, "", "199");
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestSession.backend().store().table("recharge_requests").size());
    }
}
