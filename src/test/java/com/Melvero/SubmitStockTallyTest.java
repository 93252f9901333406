/*
 * Drives the monthly stock tally from sign-in to submission. stockTallyFromHome puts a redirect
 * and a message on employee 11's backend record while home is built, accepts home's alert, and
 * builds StockTally from the Intent home started. The test opens the one stockist row, builds
 * SubmitStockTally from the Intent that was started for a result, checks that an empty tally is
 * refused, fills the quantities and submits. It then hands RESULT_OK back to the list so that the
 * row shows the submission. tallies() reads the backend store directly to see what this month's
 * submission saved.
 */
package com.Melvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Store;

/**
 * The monthly stock tally: home asks for it when the login says so (is_eligible 0, as last
 * month's business is not submitted, and redirect_to 3), lists the user's stockists for the month, and a stockist's tally is entered and submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitStockTallyTest {

    /**
     * The backend's tables. The test changes an employee record here and reads back the tallies
     * the screens saved.
     */
    private final Store store = TestSession.backend().store();

    /** Signs in while the employee's tally is due, as the server answers it, and takes home's "DO IT NOW". */
    private StockTally stockTallyFromHome() {
        // The redirect and the message stay on the record only while home is being built. The
        // finally removes them even if building home throws.
        Map<String, Object> ravi = store.find("employees", "id", 11);
        ravi.put("redirect_to", "3");
        ravi.put("is_eligible_msg", "Please submit the stock tally of your stockists.");
        MainActivityDrawer home;
        try {
            home = TestSession.home(11);
        } finally {
            ravi.remove("redirect_to");
            ravi.remove("is_eligible_msg");
        }
        // The alert shows the is_eligible_msg that was put on the record above.
        assertEquals("Please submit the stock tally of your stockists.", OrderScreens.alertMessage());
        OrderScreens.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the click finish before the started
        // Intent is read.
        ShadowLooper.idleMainLooper();
        // nextStarted returns the Intent home launched. The class check makes a wrong navigation
        // fail here rather than at build time.
        Intent intent = TestSession.nextStarted(home);
        assertEquals(StockTally.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StockTally.class, intent).setup().get();
    }

    @Test
    public void theDueTallyOfAStockistIsEnteredAndSubmitted() {
        StockTally list = stockTallyFromHome();
        RecyclerView stockists = list.findViewById(R.id.cardList);
        // The list gets its adapter only once the stockists have loaded, so the test polls before
        // counting rows.
        TestSession.waitUntil(() -> stockists.getAdapter() != null);
        assertEquals(1, stockists.getAdapter().getItemCount());
        View sharma = OrderScreens.row(stockists, 0);
        assertEquals("Sharma Distributors", ((TextView) sharma.findViewById(R.id.melvero_name)).getText().toString());
        assertEquals("Pending", ((TextView) sharma.findViewById(R.id.submitted_by)).getText().toString());

        sharma.performClick();
        // The row starts the tally for a result. Its Intent is kept so the result can be handed
        // back to the list at the end.
        Intent tallyIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        SubmitStockTally tally = Robolectric.buildActivity(SubmitStockTally.class, tallyIntent).setup().get();
        RecyclerView products = tally.findViewById(R.id.cardList);
        TestSession.waitUntil(() -> products.getAdapter() != null);
        assertEquals(3, products.getAdapter().getItemCount());
        tally.findViewById(R.id.btnSubmit).performClick();
        // Submitting with no quantities stops at the first product that lacks both, and nothing
        // reaches the store.
        assertEquals("Please enter secondary and closing quantity of Cardiostat 10mg", OrderScreens.alertMessage());
        assertEquals(0, tallies().size());
        OrderScreens.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Every one of the three products gets secondary 10 and closing 5.
        for (int i = 0; i < 3; i++) {
            View row = OrderScreens.row(products, i);
            ((EditText) row.findViewById(R.id.sec_qty)).setText("10");
            ((EditText) row.findViewById(R.id.closing_qty)).setText("5");
        }
        // The rates of the three products sum to 4255.00 / 10 = 425.50. Closing is then 425.50 × 5
        // = 2127.50, exactly half, because the closing quantities are half.
        assertEquals("Secondary value: Rs. 4255.00", ((TextView) tally.findViewById(R.id.txtSecondaryTotal)).getText().toString());
        assertEquals("Closing value: Rs. 2127.50", ((TextView) tally.findViewById(R.id.txtClosingTotal)).getText().toString());

        tally.findViewById(R.id.btnSubmit).performClick();
        // The success alert follows the asynchronous upload, so the test waits for its text.
        TestSession.waitUntil(() -> "Stock tally submitted successfully".equals(OrderScreens.alertMessage()));
        OrderScreens.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the success alert finishes the tally screen.
        assertTrue(tally.isFinishing());
        List<Map<String, Object>> submitted = tallies();
        assertEquals(1, submitted.size());
        // The saved row has status "1" and the signed-in employee's name as submitted_by.
        assertEquals("1", submitted.get(0).get("status"));
        assertEquals("Ravi Kumar", submitted.get(0).get("submitted_by"));
        // The product lines are stored as JSON text with the quantities as strings, which is why
        // "10" appears quoted.
        assertTrue(Store.text(submitted.get(0).get("lines")).contains("\"sec_qty\":\"10\""));

        // This returns RESULT_OK to the list, as the finished tally would, so the list reloads its
        // row.
        shadowOf(list).receiveResult(tallyIntent, Activity.RESULT_OK, null);
        TestSession.waitUntil(() -> ((TextView) OrderScreens.row(stockists, 0).findViewById(R.id.submitted_by))
                .getText().toString().equals("Submitted-Ravi Kumar"));
        // "30" is the sum of the three secondary quantities of 10.
        assertEquals("30", ((TextView) OrderScreens.row(stockists, 0).findViewById(R.id.sec_qty)).getText().toString());
    }

    /** The tallies of Sharma Distributors for this month. */
    private List<Map<String, Object>> tallies() {
        // Month and year both come from one Date, so they cannot straddle a month change.
        // Locale.ENGLISH keeps the digits ASCII, e.g. "03" and "2026".
        Date now = new Date();
        String month = new SimpleDateFormat("MM", Locale.ENGLISH).format(now);
        String year = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(now);
        return store.select("stock_tally", t -> Store.text(t.get("melvero_id")).equals("401")
                && Store.text(t.get("month")).equals(month) && Store.text(t.get("year")).equals(year));
    }
}
