package com.Melvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adapter.MelveroMainDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * J70 place an order for a chemist and for an institute, J71 the order history and detail, and the rules
 * they rest on (quantities, network).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    private Context context;
    private Store store;

    @Before
    public void signIn() {
        store = TestSession.backend().store();
        context = RuntimeEnvironment.getApplication();
        TestSession.signIn(context, 11);
    }

    /** The order form of Sharma Distributors as the retailer list opens it. */
    private Add_order_list_view_main chemistOrderForm() {
        Intent intent = new Intent(context, Add_order_list_view_main.class)
                .putExtra("melvero_id", "401")
                .putExtra("name", "Sharma Distributors")
                .putExtra("from", "Stck")
                .putExtra("customer_code", "STK401")
                .putExtra("institute_code", "0");
        return Robolectric.buildActivity(Add_order_list_view_main.class, intent).setup().get();
    }

    /** Taps +, ticks the products in the picker, taps OK and hands the picker's answer back to the form. */
    private void pickProducts(Activity form, String... products) {
        form.findViewById(R.id.fab).performClick();
        Intent pickerIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        ProductList_addorder_popup picker = Robolectric.buildActivity(ProductList_addorder_popup.class, pickerIntent).setup().get();
        ListView list = picker.findViewById(R.id.lst);
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        for (String product : products) {
            for (int i = 0; i < list.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
                if (checkBox.getText().toString().equals(product)) {
                    checkBox.performClick();
                }
            }
        }
        picker.findViewById(R.id.ok).performClick();
        TestSession.waitUntil(picker::isFinishing);
        shadowOf(form).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The row of the order form that shows this product. */
    private static View rowOf(Activity form, String product) {
        RecyclerView list = form.findViewById(R.id.card_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = OrderScreens.row(list, i);
            if (((TextView) row.findViewById(R.id.d_name)).getText().toString().equals(product)) {
                return row;
            }
        }
        throw new AssertionError(product + " not listed");
    }

    private Map<String, Object> placeChemistOrder() {
        Add_order_list_view_main form = chemistOrderForm();
        pickProducts(form, "Cardiostat 10mg", "Liponorm 5mg");
        ((EditText) rowOf(form, "Cardiostat 10mg").findViewById(R.id.txtqty)).setText("2");
        ((EditText) rowOf(form, "Liponorm 5mg").findViewById(R.id.txtqty)).setText("3");
        assertEquals("511.50", ((TextView) form.findViewById(R.id.rupey)).getText().toString());

        form.findViewById(R.id.lay_place).performClick();
        TestSession.waitUntil(() -> "Order Successfully Placed".equals(OrderScreens.alertMessage()));
        OrderScreens.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MelveroMainDrawer.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, Object>> orders = store.table("orders");
        return orders.get(orders.size() - 1);
    }

    private List<Map<String, Object>> linesOf(Map<String, Object> order) {
        return store.select("order_lines", line -> Store.text(line.get("order_id")).equals(Store.text(order.get("id"))));
    }

    @Test
    public void chemistOrderIsKeptWithItsLines() {
        Map<String, Object> order = placeChemistOrder();

        assertEquals("11", Store.text(order.get("mr_id")));
        assertEquals("STK401", Store.text(order.get("customer_code")));
        assertEquals("401", Store.text(order.get("melvero_id")));
        assertEquals("Trade", Store.text(order.get("type")));
        List<Map<String, Object>> lines = linesOf(order);
        assertEquals(2, lines.size());
        assertEquals("Cardiostat 10mg", lines.get(0).get("drug_name"));
        assertEquals("2", lines.get(0).get("qty"));
        assertEquals("225", lines.get(0).get("price"));
        assertEquals("3", lines.get(1).get("qty"));
        assertEquals("286.50", lines.get(1).get("price"));
    }

    @Test
    public void instituteOrderIsKeptWithTheEnteredPrice() {
        Intent intent = new Intent(context, Add_order_list_view_main_institute.class)
                .putExtra("ins_code", "INST204")
                .putExtra("name", "Sharma Distributors")
                .putExtra("ins_id", "4")
                .putExtra("melvero_id", "401")
                .putExtra("from", "Stck")
                .putExtra("customer_code", "STK401")
                .putExtra("institute_code", "4");
        Add_order_list_view_main_institute form = Robolectric.buildActivity(Add_order_list_view_main_institute.class, intent).setup().get();
        pickProducts(form, "Cardiostat 20mg");
        View row = rowOf(form, "Cardiostat 20mg");
        ((EditText) row.findViewById(R.id.txtprice)).setText("150.5");
        ((EditText) row.findViewById(R.id.txtqty)).setText("4");
        assertEquals("602.00", ((TextView) form.findViewById(R.id.rupey)).getText().toString());

        form.findViewById(R.id.lay_place).performClick();
        TestSession.waitUntil(() -> "Order Successfully Placed".equals(OrderScreens.alertMessage()));

        List<Map<String, Object>> orders = store.table("orders");
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("Institute", Store.text(order.get("type")));
        assertEquals("INST204", Store.text(order.get("institute_code")));
        List<Map<String, Object>> lines = linesOf(order);
        assertEquals(1, lines.size());
        assertEquals("4", lines.get(0).get("qty"));
        assertEquals("602", lines.get(0).get("price"));
    }

    @Test
    public void orderDetailShowsTheLinesAndTotal() {
        Map<String, Object> order = placeChemistOrder();

        Intent intent = new Intent(context, OrderDetailsPage.class)
                .putExtra("ordid", Store.text(order.get("id")))
                .putExtra("date", Store.text(order.get("date")))
                .putExtra("stckname", "Sharma Distributors")
                .putExtra("status", "Pending")
                .putExtra("typeoforder", "Trade")
                .putExtra("name1", "Sharma Distributors")
                .putExtra("name2", "");
        OrderDetailsPage detail = Robolectric.buildActivity(OrderDetailsPage.class, intent).setup().get();
        TextView total = detail.findViewById(R.id.tAmt);
        TestSession.waitUntil(() -> total.getText().length() > 0);

        assertEquals("511.5", total.getText().toString());
        assertEquals("5", ((TextView) detail.findViewById(R.id.tQty)).getText().toString());
        RecyclerView lines = detail.findViewById(R.id.cardList);
        assertEquals(2, lines.getAdapter().getItemCount());
        View first = OrderScreens.row(lines, 0);
        assertEquals("Cardiostat 10mg", ((TextView) first.findViewById(R.id.ent_name)).getText().toString());
        assertEquals("225.0", ((TextView) first.findViewById(R.id.amt)).getText().toString());
    }

    @Test
    public void orderHistoryOfTheRetailerListsThePlacedOrder() {
        Map<String, Object> order = placeChemistOrder();

        // the extras the retailer list's "View previous order" passes
        Intent intent = new Intent(context, OrderHistoryMelvero.class)
                .putExtra("melvero_id", "401")
                .putExtra("melvero_name", "Sharma Distributors")
                .putExtra("customer_code", "STK401")
                .putExtra("type", "MELVERO");
        OrderHistoryMelvero history = Robolectric.buildActivity(OrderHistoryMelvero.class, intent).setup().get();
        RecyclerView orders = history.findViewById(R.id.cardList);
        TestSession.waitUntil(() -> orders.getAdapter() != null);

        View newest = OrderScreens.row(orders, 0);
        assertEquals("Order No. " + Store.text(order.get("id")), ((TextView) newest.findViewById(R.id.ordernoVal)).getText().toString());
        assertEquals("511.50", ((TextView) newest.findViewById(R.id.amtVal)).getText().toString());
        assertEquals("Pending", ((TextView) newest.findViewById(R.id.statusValue)).getText().toString());
        newest.performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderDetailsPage.class.getName(), detail.getComponent().getClassName());
        assertEquals(Store.text(order.get("id")), detail.getStringExtra("ordid"));
        assertEquals("Trade", detail.getStringExtra("typeoforder"));
    }

    @Test
    public void productsWithoutQuantitiesAreNotOrdered() {
        int before = store.table("orders").size();
        Add_order_list_view_main form = chemistOrderForm();
        pickProducts(form, "Cardiostat 20mg");

        form.findViewById(R.id.lay_place).performClick();

        assertEquals("Please enter quantities", OrderScreens.alertMessage());
        assertEquals(before, store.table("orders").size());
    }

    @Test
    public void withoutNetworkTheOrderFormAsksForIt() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Add_order_list_view_main form = chemistOrderForm();

        form.findViewById(R.id.fab).performClick();

        assertEquals("Please connect your internet to continue to place order.", OrderScreens.alertMessage());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
