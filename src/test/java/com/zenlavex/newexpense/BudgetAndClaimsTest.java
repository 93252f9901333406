package com.zenlavex.newexpense;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ClaimsDrawer;
import com.adapter.ExpenseDrawer;
import com.adapter.ViewAllExpense_Month;
import com.adapter.ViewBudget;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Store;

/**
 * J45: from the online expenses, the budget of the month (its menu), every expense of a month (a
 * month's name) and the earlier TA/DA claims (the claim screen's "View previous claims").
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetAndClaimsTest {

    private static void insert(SQLiteDatabase db, String table, String... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) cv.put(pairs[i], pairs[i + 1]);
        db.insert(table, null, cv);
    }

    @Test
    public void budgetShowsWhatIsLeftOfTheHeadsCapsThisMonth() {
        ExpenseDrawer drawer = OnlineExpensesTest.openExpenses();
        // the heads as the master data keeps them, and this month's expenses kept on the device
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        SQLiteDatabase db = new DataBaseHelper(drawer).getWritableDatabase();
        insert(db, "head", "head_id", "1", "title", "Stay", "monthly_cap", "3000", "is_active", "1");
        insert(db, "head", "head_id", "2", "title", "Photocopy", "monthly_cap", "500", "is_active", "1");
        insert(db, "expense", "head", "Stay", "head_id", "1", "date", today, "amount", "1200", "is_approved", "1");
        insert(db, "expense", "head", "Stay", "head_id", "1", "date", today, "amount", "300", "is_approved", "0");
        db.close();

        shadowOf(drawer).clickMenuItem(R.id.budget);
        ViewBudget budget = Robolectric.buildActivity(ViewBudget.class, TestSession.nextStarted(drawer)).setup().get();
        assertEquals("3500.0", OnlineExpensesTest.text(budget, R.id.totalamt));
        assertEquals("2000.0", OnlineExpensesTest.text(budget, R.id.leftamt));
        ListView list = budget.findViewById(R.id.lst);
        assertEquals(2, list.getAdapter().getCount());
        View stay = list.getAdapter().getView(0, null, list);
        assertEquals("Stay", OnlineExpensesTest.text(stay, R.id.text));
        assertEquals("1500.0", OnlineExpensesTest.text(stay, R.id.amount));
    }

    @Test
    public void monthsNameListsItsExpensesFromTheServer() {
        ExpenseDrawer drawer = OnlineExpensesTest.openExpenses();
        OnlineExpensesTest.month(drawer, 12).findViewById(R.id.month_name).performClick();
        ViewAllExpense_Month month = Robolectric.buildActivity(ViewAllExpense_Month.class, TestSession.nextStarted(drawer)).setup().get();
        ListView list = month.findViewById(R.id.xpense_month);
        TestSession.waitUntil(() -> list.getAdapter() != null);

        assertEquals("Rs. 1200", OnlineExpensesTest.text(month, R.id.app_sum));
        View stay = list.getAdapter().getView(2, null, list);
        assertEquals("Stay", OnlineExpensesTest.text(stay, R.id.head));
        assertEquals("Date :01-12-2026", OnlineExpensesTest.text(stay, R.id.date));
        assertEquals(View.VISIBLE, stay.findViewById(R.id.im6).getVisibility());
    }

    @Test
    public void earlierClaimsAreListedFromTheClaimScreen() {
        // Ravi's TA/DA claims on the server (J42) come down with the sign-in
        ExpenseDrawer drawer = OnlineExpensesTest.openExpenses(TestSession.homeWithMasters(11));
        ExpensesForDateActivity day = OnlineExpensesTest.openDay(drawer, "2026-12-01");
        ((ListView) day.findViewById(R.id.xpense_month)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.claim).performClick();
        ClaimsDrawer claims = Robolectric.buildActivity(ClaimsDrawer.class, TestSession.nextStarted(day)).setup().get();

        claims.findViewById(R.id.viewpreviousClaims).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = claims.findViewById(R.id.cardList);
        int claimed = TestSession.backend().store().select("expenses", row -> Store.text(row.get("emp_id")).equals("11")
                && !Store.text(row.get("claimed_amt")).isEmpty()).size();
        assertEquals(claimed, list.getAdapter().getItemCount());
        // the seeded claim of 20 October, the last one the server holds
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(card, claimed - 1);
        assertEquals("TA", OnlineExpensesTest.text(card.itemView, R.id.txtid));
        assertEquals("20 Oct ,2026", OnlineExpensesTest.text(card.itemView, R.id.Date));
        assertEquals("Orignal :240", OnlineExpensesTest.text(card.itemView, R.id.orignalamt));
        assertEquals("Claimed :330", OnlineExpensesTest.text(card.itemView, R.id.claimamt));
    }
}
