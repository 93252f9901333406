package com.zenlavex.newexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ClaimsDrawer;
import com.adapter.ExpenseDrawer;
import com.adapter.ViewAllExpense_Month;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import standin.Store;

/**
 * From the online expenses, every expense of a month (a month's name) and the earlier TA/DA
 * claims (the claim screen's "View previous claims"). The budget of the month counts the expenses
 * kept on the device, which only the offline flow keeps: OfflineExpensesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetAndClaimsTest {

    @Test
    public void monthsNameListsItsExpensesFromTheServer() {
        ExpenseDrawer drawer = OnlineExpensesTest.openExpenses();
        // the budget counts only the offline flow's expenses: the online flow doesn't offer it
        assertNull(drawer.toolbar.getMenu().findItem(R.id.budget));
        // Month 12 is December, the month the seeded expenses belong to.
        OnlineExpensesTest.month(drawer, 12).findViewById(R.id.month_name).performClick();
        ViewAllExpense_Month month = Robolectric.buildActivity(ViewAllExpense_Month.class, TestSession.nextStarted(drawer)).setup().get();
        ListView list = month.findViewById(R.id.xpense_month);
        // The adapter is set only once the server's expenses have arrived.
        TestSession.waitUntil(() -> list.getAdapter() != null);

        assertEquals("Rs. 1200", OnlineExpensesTest.text(month, R.id.app_sum));
        // Position 2 is the Stay expense in the seeded order.
        View stay = list.getAdapter().getView(2, null, list);
        assertEquals("Stay", OnlineExpensesTest.text(stay, R.id.head));
        assertEquals("Date :01-12-2026", OnlineExpensesTest.text(stay, R.id.date));
        assertEquals(View.VISIBLE, stay.findViewById(R.id.im6).getVisibility());
    }

    @Test
    public void earlierClaimsAreListedFromTheClaimScreen() {
        // Ravi's TA/DA claims on the server come down with each sign-in: one made since his first too
        TestSession.homeWithMasters(11);
        Map<String, Object> travel = TestSession.backend().store().find("expenses", "id", 1);
        // The claim is added after the first sign-in, so only the second sign-in's download brings
        // it.
        travel.put("claimed_kms", "50");
        travel.put("claimed_amt", "300");
        travel.put("claimed_reason", "Detour via Noida");
        ExpenseDrawer drawer = OnlineExpensesTest.openExpenses(TestSession.homeWithMasters(11));
        ExpensesForDateActivity day = OnlineExpensesTest.openDay(drawer, "2026-12-01");
        ((ListView) day.findViewById(R.id.xpense_month)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.claim).performClick();
        ClaimsDrawer claims = Robolectric.buildActivity(ClaimsDrawer.class, TestSession.nextStarted(day)).setup().get();

        claims.findViewById(R.id.viewpreviousClaims).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = claims.findViewById(R.id.cardList);
        // The expected count is every expense of employee 11 with a non-empty claimed amount,
        // compared as text.
        int claimed = TestSession.backend().store().select("expenses", row -> Store.text(row.get("emp_id")).equals("11")
                && !Store.text(row.get("claimed_amt")).isEmpty()).size();
        assertEquals(claimed, list.getAdapter().getItemCount());
        // the claim made since the first sign-in, the last one the device got
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, 0);
        // Position claimed − 1 is the last claim, the one added since the first sign-in.
        list.getAdapter().bindViewHolder(card, claimed - 1);
        assertEquals("TA", OnlineExpensesTest.text(card.itemView, R.id.txtid));
        // The date 2026-12-01 shows as "01 Dec ,2026".
        assertEquals("01 Dec ,2026", OnlineExpensesTest.text(card.itemView, R.id.Date));
        assertEquals("Orignal :240", OnlineExpensesTest.text(card.itemView, R.id.orignalamt));
        assertEquals("Claimed :300", OnlineExpensesTest.text(card.itemView, R.id.claimamt));
    }
}
