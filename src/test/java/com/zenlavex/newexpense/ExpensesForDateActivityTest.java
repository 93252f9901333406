package com.zenlavex.newexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Melvero.SessionManager;
import com.adapter.AddExpenseDrawer;
import com.zenlavex.ExpenseTodo;
import com.zenlavex.R;
import com.zenlavex.TestSession;
import com.zenlavex.apicallservice.RetrofitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * J41: the expenses of a date from the server (ExpensesForDateActivity with the extras that
 * HalfSummary passes), adding one online through AddExpenseDrawer, deleting one, and the network
 * rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpensesForDateActivityTest {

    private Context context;

    @Before
    public void signIn() {
        TestSession.backend();
        context = RuntimeEnvironment.getApplication();
        TestSession.signIn(context, 11);
    }

    /** Fetches the day from the server and opens the screen as HalfSummary.redirectUser does. */
    private ExpensesForDateActivity open(String date) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("dbname", "demo_pharma");
        params.put("emp_id", "11");
        params.put("exp_date", date);
        ExpenseForDate day = RetrofitService.getInstance().getService().getExpenseForDate(params).execute().body();
        assertEquals(1, (int) day.getIsExpenseClaimable());

        ArrayList<ExpenseTodo> data = new ArrayList<>();
        float approved = 0, unapproved = 0;
        for (ExpenseDatum ex : day.getExpenseData()) {
            ExpenseTodo d = new ExpenseTodo(ex.getHeadName(), ex.getAmount(), ex.getDate(), ex.getId(), ex.getHeadId(), ex.getIsApproved(), "0", ex.getRemarks(),
                    ex.getStartLoc(), ex.getEndLoc(), ex.getId(), "0", ex.getClaimedAmt(), ex.getClaimedReason(), ex.getAdminRemarks(), "");
            d.setIs_claim(Integer.parseInt(ex.getIsClaim()));
            if (ex.getIsApproved().equals("1")) approved += Float.parseFloat(ex.getAmount());
            else unapproved += Float.parseFloat(ex.getAmount());
            data.add(d);
        }
        Intent intent = new Intent(context, ExpensesForDateActivity.class)
                .putExtra("date", date)
                .putExtra("half", "1")
                .putExtra("is_approved", 0)
                .putExtra("is_submitted", 0)
                .putParcelableArrayListExtra("data", data)
                .putExtra("amt_approved", approved)
                .putExtra("amt_unapproved", unapproved);
        return Robolectric.buildActivity(ExpensesForDateActivity.class, intent).setup().get();
    }

    private static String headOfRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.head)).getText().toString();
    }

    private static List<Map<String, Object>> expensesOn(String date) {
        return TestSession.backend().store().select("expenses",
                row -> Store.text(row.get("emp_id")).equals("11") && Store.text(row.get("date")).equals(date));
    }

    @Test
    public void expensesOfTheDateAreListedFromTheServer() throws Exception {
        ExpensesForDateActivity activity = open("2026-12-01");

        ListView list = activity.findViewById(R.id.xpense_month);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Travelling", headOfRow(list, 0));
        assertEquals("DA", headOfRow(list, 1));
        assertEquals("Stay", headOfRow(list, 2));
        assertEquals("1200.0", ((TextView) activity.findViewById(R.id.app_sum)).getText().toString());
        assertEquals("390.0", ((TextView) activity.findViewById(R.id.unapp_sum)).getText().toString());
    }

    @Test
    public void expenseAddedOnlineIsSavedAndListed() throws Exception {
        ExpensesForDateActivity activity = open("2026-12-02");
        SessionManager.putValues_int(activity, "is_expense_online", 1);
        activity.findViewById(R.id.add_expense_txt).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddExpenseDrawer.class.getName(), started.intent.getComponent().getClassName());
        AddExpenseDrawer form = Robolectric.buildActivity(AddExpenseDrawer.class, started.intent).setup().get();
        Spinner heads = form.findViewById(R.id.exp_head);
        TestSession.waitUntil(() -> heads.getAdapter() != null && heads.getAdapter().getCount() == 3);
        heads.setSelection(1);
        ((EditText) form.findViewById(R.id.exp_amount)).setText("60");
        ((EditText) form.findViewById(R.id.exp_remark)).setText("Brochure copies");
        form.findViewById(R.id.exp_submit).performClick();
        TestSession.waitUntil(form::isFinishing);

        List<Map<String, Object>> saved = expensesOn("2026-12-02");
        assertEquals(2, saved.size());
        assertEquals("Photocopy", saved.get(1).get("head_name"));
        assertEquals("60", saved.get(1).get("amount"));
        assertEquals("Brochure copies", saved.get(1).get("remarks"));

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        ListView list = activity.findViewById(R.id.xpense_month);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Photocopy", headOfRow(list, 1));
    }

    @Test
    public void unapprovedExpenseIsDeletedOnTheServer() throws Exception {
        ExpensesForDateActivity activity = open("2026-12-03");
        ListView list = activity.findViewById(R.id.xpense_month);
        list.performItemClick(null, 0, 0);
        Dialog popup = ShadowDialog.getLatestDialog();
        View delete = popup.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();

        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog() != popup);
        assertEquals("Expense deleted successfully", TestSession.dialogMessage());
        assertTrue(expensesOn("2026-12-03").isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void addingNeedsTheNetwork() throws Exception {
        ExpensesForDateActivity activity = open("2026-12-01");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.add_expense_txt).performClick();

        assertEquals("Please connect your internet to continue", TestSession.dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
