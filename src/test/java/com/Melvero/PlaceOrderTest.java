/*
 * Robolectric tests that place orders through the full screen flow, then check the rows
 * TestSession's backend stored in "orders" and "order_lines". typeOfOrder opens the order-type
 * screen, tapMelvero moves on to the firm list and taps the first melvero, and OrderScreens.choose
 * picks the action in the dialog that follows. pickProducts, rowOf and place then fill in the
 * order form and submit it, waiting for the success alert. After placing, lastOrder and linesOf
 * read the newest order and its lines from the store.
 */
package com.Melvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adapter.MelveroDrawer;
import com.adapter.MelveroMainDrawer;
import com.zalnevan.Melvero_retailer;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * An order placed from the stockists' "New order" for a melvero (trade) and for an institute,
 * the order in the firm's order history and its detail, and the choices and quantities they need.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    /**
     * These are the backend's tables, read to check each placed order; one test also changes a
     * product price here before any screen opens.
     */
    private final Store store = TestSession.backend().store();


    /** Home, Stockists in its menu and the toolbar's "New order". */
    private static TypeOfOrder typeOfOrder() {
        MainActivityDrawer home = TestSession.homeWithMasters(11);
        MelveroDrawer stockists = (MelveroDrawer) TestSession.openFromMenu(home, R.id.melvero);
        // The toolbar's "New order" item starts TypeOfOrder, which next checks and builds.
        shadowOf(stockists).clickMenuItem(R.id.action_add_order);
        return OrderScreens.next(stockists, TypeOfOrder.class);
    }

    /** The lists the order type leads to, with the first melvero tapped: its choice of actions. */
    private static MelveroDrawer tapMelvero(TypeOfOrder type) {
        // Submits the order type the caller ticked; the row tap then opens the firm's action
        // dialog.
        type.findViewById(R.id.submit).performClick();
        MelveroDrawer firms = OrderScreens.next(type, MelveroDrawer.class);
        RecyclerView melveros = OrderScreens.page(firms, Melvero_retailer.class).getView().findViewById(R.id.cardList);
        OrderScreens.row(melveros, 0).performClick();
        return firms;
    }

    /** Taps +, ticks the products in the picker, taps OK and hands the picker's answer back to the form. */
    private static void pickProducts(Activity form, String... products) {
        form.findViewById(R.id.fab).performClick();
        // The + button starts the picker for a result; the same Intent builds the picker and later
        // returns its answer.
        Intent pickerIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        ProductList_addorder_popup picker = Robolectric.buildActivity(ProductList_addorder_popup.class, pickerIntent).setup().get();
        ListView list = picker.findViewById(R.id.lst);
        // The picker lists three products, and waiting for that count means its load has finished.
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Robolectric creates the ListView's child rows only after populateItems.
        shadowOf(list).populateItems();
        for (String product : products) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each row's first child is a check box labelled with the product name; a name
                // that matches no row is skipped without failing.
                CheckBox checkBox = (CheckBox) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
                if (checkBox.getText().toString().equals(product)) {
                    checkBox.performClick();
                }
            }
        }
        picker.findViewById(R.id.ok).performClick();
        // The picker has set its result once it is finishing, so the result Intent is read only
        // after that.
        TestSession.waitUntil(picker::isFinishing);
        // Robolectric does not carry results between activities built this way, so the picker's
        // answer is handed to the form here.
        shadowOf(form).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The row of the order form that shows this product. */
    private static View rowOf(Activity form, String product) {
        RecyclerView list = form.findViewById(R.id.card_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // OrderScreens.row lays each row out before its name is read, so rows past the
            // screen's height are found too.
            View row = OrderScreens.row(list, i);
            if (((TextView) row.findViewById(R.id.d_name)).getText().toString().equals(product)) {
                return row;
            }
        }
        throw new AssertionError(product + " not listed");
    }

    private static void place(Activity form) {
        form.findViewById(R.id.lay_place).performClick();
        // The success alert appears after the backend answers; the OK tap and the looper run then
        // let the form move on.
        TestSession.waitUntil(() -> "Order Successfully Placed".equals(OrderScreens.alertMessage()));
        OrderScreens.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = store.table("orders");
        return orders.get(orders.size() - 1);
    }

    private List<Map<String, Object>> linesOf(Map<String, Object> order) {
        // Both ids go through Store.text before they are compared, so each line is matched to its
        // order by the id's text.
        return store.select("order_lines", line -> Store.text(line.get("order_id")).equals(Store.text(order.get("id"))));
    }

    @Test
    public void aTradeOrderIsPlacedAndShownInTheHistoryAndDetail() {
        TypeOfOrder type = typeOfOrder();
        type.findViewById(R.id.trade).performClick();
        MelveroDrawer firms = tapMelvero(type);
        // Choosing "none" gives the toast and starts no screen.
        OrderScreens.choose("none");
        assertEquals("Please select some zone otherwise press cancel", ShadowToast.getTextOfLatestToast());
        assertNull(TestSession.nextStarted(firms));
        OrderScreens.choose("Open order form");
        Add_order_list_view_main form = OrderScreens.next(firms, Add_order_list_view_main.class);
        assertEquals("401", form.getIntent().getStringExtra("melvero_id"));
        pickProducts(form, "Cardiostat 10mg", "Liponorm 5mg");
        int before = store.table("orders").size();
        // With products picked but no quantities, placing is refused with an alert and no order
        // row is stored.
        form.findViewById(R.id.lay_place).performClick();
        assertEquals("Please enter quantities", OrderScreens.alertMessage());
        assertEquals(before, store.table("orders").size());
        ((EditText) rowOf(form, "Cardiostat 10mg").findViewById(R.id.txtqty)).setText("2");
        ((EditText) rowOf(form, "Liponorm 5mg").findViewById(R.id.txtqty)).setText("3");
        // The total of 511.50 is the two line amounts below: 225 for 2 Cardiostat 10mg (112.50
        // each) plus 286.50 for 3 Liponorm 5mg (95.50 each).
        assertEquals("511.50", ((TextView) form.findViewById(R.id.rupey)).getText().toString());

        place(form);
        Map<String, Object> order = lastOrder();
        assertEquals("11", Store.text(order.get("mr_id")));
        assertEquals("STK401", Store.text(order.get("customer_code")));
        assertEquals("401", Store.text(order.get("melvero_id")));
        assertEquals("Trade", Store.text(order.get("type")));
        List<Map<String, Object>> lines = linesOf(order);
        assertEquals(2, lines.size());
        // price holds the line amount, quantity times unit price, and not the unit price.
        assertEquals("225", lines.get(0).get("price"));
        assertEquals("286.50", lines.get(1).get("price"));

        // back to the stockists through the drawer of the screen the order leads to
        MelveroMainDrawer orders = OrderScreens.next(form, MelveroMainDrawer.class);
        MelveroDrawer stockists = (MelveroDrawer) TestSession.openFromMenu(orders, R.id.melvero);
        RecyclerView melveros = OrderScreens.page(stockists, Melvero_retailer.class).getView().findViewById(R.id.cardList);
        // Reached from the menu instead of from New order, the same row tap starts
        // OrderHistoryMelvero.
        OrderScreens.row(melveros, 0).performClick();
        OrderHistoryMelvero history = OrderScreens.next(stockists, OrderHistoryMelvero.class);
        RecyclerView placed = history.findViewById(R.id.cardList);
        TestSession.waitUntil(() -> placed.getAdapter() != null);
        // Row 0 is the new order, with its number, a total of 511.50 and status Pending.
        View newest = OrderScreens.row(placed, 0);
        assertEquals("Order No. " + Store.text(order.get("id")), ((TextView) newest.findViewById(R.id.ordernoVal)).getText().toString());
        assertEquals("511.50", ((TextView) newest.findViewById(R.id.amtVal)).getText().toString());
        assertEquals("Pending", ((TextView) newest.findViewById(R.id.statusValue)).getText().toString());

        newest.performClick();
        OrderDetailsPage detail = OrderScreens.next(history, OrderDetailsPage.class);
        TextView total = detail.findViewById(R.id.tAmt);
        TestSession.waitUntil(() -> total.getText().length() > 0);
        // The detail shows 511.5 and 225.0 without the form's two fixed decimals; tQty is 2 + 3 =
        // 5.
        assertEquals("511.5", total.getText().toString());
        assertEquals("5", ((TextView) detail.findViewById(R.id.tQty)).getText().toString());
        View first = OrderScreens.row(detail.findViewById(R.id.cardList), 0);
        assertEquals("Cardiostat 10mg", ((TextView) first.findViewById(R.id.ent_name)).getText().toString());
        assertEquals("225.0", ((TextView) first.findViewById(R.id.amt)).getText().toString());
    }

    @Test
    public void aPriceWithThreeDecimalsIsRoundedInTheTotalAndTheOrder() {
        // Liponorm's unit price gets a third decimal before any screen loads, so the picker offers
        // it at that price.
        store.find("products", "drug_code", "LN5").put("price", "95.125");
        TypeOfOrder type = typeOfOrder();
        type.findViewById(R.id.trade).performClick();
        MelveroDrawer firms = tapMelvero(type);
        OrderScreens.choose("Open order form");
        Add_order_list_view_main form = OrderScreens.next(firms, Add_order_list_view_main.class);
        pickProducts(form, "Liponorm 5mg");
        ((EditText) rowOf(form, "Liponorm 5mg").findViewById(R.id.txtqty)).setText("3");
        // 3 × 95.125 = 285.375, which is shown and stored as 285.38, with the half rounded up.
        assertEquals("285.38", ((TextView) form.findViewById(R.id.rupey)).getText().toString());

        place(form);
        List<Map<String, Object>> lines = linesOf(lastOrder());
        assertEquals(1, lines.size());
        assertEquals("285.38", lines.get(0).get("price"));
    }

    @Test
    public void anInstituteOrderIsKeptWithTheEnteredPrice() {
        TypeOfOrder type = typeOfOrder();
        // Submitting with no order type ticked shows "Nothing Selected" and starts no screen.
        type.findViewById(R.id.submit).performClick();
        assertEquals("Nothing Selected", TestSession.dialogMessage());
        assertNull(TestSession.nextStarted(type));
        type.findViewById(R.id.institute).performClick();
        Spinner institutes = type.findViewById(R.id.spn);
        TestSession.waitUntil(() -> institutes.getAdapter() != null);
        // Two institutes are offered, and index 1, the second, is chosen.
        assertEquals(2, institutes.getAdapter().getCount());
        institutes.setSelection(1);

        MelveroDrawer firms = tapMelvero(type);
        OrderScreens.choose("Open order form");
        Add_order_list_view_main_institute form = OrderScreens.next(firms, Add_order_list_view_main_institute.class);
        pickProducts(form, "Cardiostat 20mg");
        View row = rowOf(form, "Cardiostat 20mg");
        ((EditText) row.findViewById(R.id.txtprice)).setText("150.5");
        ((EditText) row.findViewById(R.id.txtqty)).setText("4");
        assertEquals("602.00", ((TextView) form.findViewById(R.id.rupey)).getText().toString());
        place(form);

        Map<String, Object> order = lastOrder();
        assertEquals("Institute", Store.text(order.get("type")));
        // The chosen institute's code is stored with the order.
        assertEquals("INST204", Store.text(order.get("institute_code")));
        List<Map<String, Object>> lines = linesOf(order);
        assertEquals(1, lines.size());
        assertEquals("4", lines.get(0).get("qty"));
        // The stored line amount is "602", without the two decimals the total shows.
        assertEquals("602", lines.get(0).get("price"));
    }
}
