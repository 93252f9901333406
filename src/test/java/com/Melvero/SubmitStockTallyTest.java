package com.Melvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * J73 the monthly stock tally of one stockist: entered and submitted, and the quantities it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitStockTallyTest {

    private Context context;
    private Store store;

    @Before
    public void signIn() {
        store = TestSession.backend().store();
        context = RuntimeEnvironment.getApplication();
        TestSession.signIn(context, 11);
    }

    /** The tally of Sharma Distributors for a month of 2026, opened from the stock tally list (not yet submitted). */
    private SubmitStockTally openTally(String month) {
        Intent intent = new Intent(context, SubmitStockTally.class)
                .putExtra("month", month)
                .putExtra("year", "2026")
                .putExtra("isDash", false)
                .putExtra("melvero_id", 401)
                .putExtra("melvero_name", "Sharma Distributors")
                .putExtra("submitted_status", "Pending")
                .putExtra("status", 0)
                .putExtra("submitted_by_id", 0)
                .putExtra("reject_reason", (String) null)
                .putExtra("is_melvero_assigned_to_me", true);
        SubmitStockTally screen = Robolectric.buildActivity(SubmitStockTally.class, intent).setup().get();
        RecyclerView products = screen.findViewById(R.id.cardList);
        TestSession.waitUntil(() -> products.getAdapter() != null);
        return screen;
    }

    private List<Map<String, Object>> tallies(String month) {
        return store.select("stock_tally", t -> Store.text(t.get("melvero_id")).equals("401")
                && Store.text(t.get("month")).equals(month) && Store.text(t.get("year")).equals("2026"));
    }

    @Test
    public void enteredTallyIsSubmitted() {
        SubmitStockTally screen = openTally("03");
        RecyclerView products = screen.findViewById(R.id.cardList);
        assertEquals(3, products.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = OrderScreens.row(products, i);
            ((EditText) row.findViewById(R.id.sec_qty)).setText("10");
            ((EditText) row.findViewById(R.id.closing_qty)).setText("5");
        }
        assertEquals("Secondary value: Rs. 4255.00", ((TextView) screen.findViewById(R.id.txtSecondaryTotal)).getText().toString());
        assertEquals("Closing value: Rs. 2127.50", ((TextView) screen.findViewById(R.id.txtClosingTotal)).getText().toString());

        screen.findViewById(R.id.btnSubmit).performClick();
        TestSession.waitUntil(() -> "Stock tally submitted successfully".equals(OrderScreens.alertMessage()));
        OrderScreens.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<Map<String, Object>> tally = tallies("03");
        assertEquals(1, tally.size());
        assertEquals("1", tally.get(0).get("status"));
        assertEquals("Ravi Kumar", tally.get(0).get("submitted_by"));
        assertTrue(Store.text(tally.get(0).get("lines")).contains("\"sec_qty\":\"10\""));
    }

    @Test
    public void tallyWithoutSecondaryAndClosingIsNotSubmitted() {
        SubmitStockTally screen = openTally("02");

        screen.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Please enter secondary and closing quantity of Cardiostat 10mg", OrderScreens.alertMessage());
        assertEquals(0, tallies("02").size());
    }
}
