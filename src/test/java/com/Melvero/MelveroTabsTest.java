/*
 * Robolectric tests that drive the stockists screens from the home screen and check both the lists
 * shown and what the backend stores. Each test starts through stockists(), and OrderScreens
 * supplies the shared steps: waiting for a page's list, laying out rows and reading alerts. The
 * request tests also check the form's alerts and toasts, and they compare the "stockist_requests"
 * table of TestSession's backend before and after a request.
 */
package com.Melvero;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.MelveroDrawer;
import com.adapter.MelveroTabs;
import com.google.android.material.tabs.TabLayout;
import com.zalnevan.Melvero_retailer;
import com.zalnevan.pre_add_stck;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;
import com.zenlavex.request_to_add;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;


/**
 * The stockists, retailers and distributors, from the home menu's "Stockists" and from its
 * stockists and visits dashboard; a request to add a stockist and the requests sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MelveroTabsTest {

    /** Home, its menu's Stockists item and the screen it opens, with the firms downloaded. */
    private static MelveroDrawer stockists() {
        // PlaceOrderTest makes the same call, and the order it stores then has mr_id "11".
        MainActivityDrawer home = TestSession.homeWithMasters(11);
        // The menu item R.id.melvero must open a MelveroDrawer, or the cast fails the test.
        return (MelveroDrawer) TestSession.openFromMenu(home, R.id.melvero);
    }


    @Test
    public void theMenusStockistsListTheDistributorsAndMelveros() {
        MelveroDrawer screen = stockists();
        TabLayout tabs = screen.findViewById(R.id.tabanim_tabs);
        assertEquals("DISTRIBUTORS", tabs.getTabAt(0).getText().toString());
        assertEquals("MELVERO", tabs.getTabAt(1).getText().toString());

        // page waits until each tab's list has an adapter, so the counts below read a loaded list.
        RecyclerView distributors = OrderScreens.page(screen, Distributors.class).getView().findViewById(R.id.cardList);
        RecyclerView melveros = OrderScreens.page(screen, Melvero_retailer.class).getView().findViewById(R.id.cardList);
        // There is one firm per tab: Gupta Pharma Agencies under distributors and Sharma
        // Distributors under melvero.
        assertEquals(1, distributors.getAdapter().getItemCount());
        assertEquals("Gupta Pharma Agencies", OrderScreens.firmName(distributors, 0));
        assertEquals(1, melveros.getAdapter().getItemCount());
        assertEquals("Sharma Distributors", OrderScreens.firmName(melveros, 0));
    }

    @Test
    public void myApprovedFirmsAndTheTeamsAreListedAndATapOpensTheOrderForm() {
        MelveroDrawer screen = stockists();
        // Tile 0 of the dashboard starts MelveroTabs; next asserts this and builds the screen with
        // the same Intent.
        MelveroTabs tabs = OrderScreens.next(OrderScreens.dashboardTile(screen, 0), MelveroTabs.class);
        // Runs the work the new screen posted, so that its pages exist before page looks for them.
        ShadowLooper.idleMainLooper();

        // The two pages split the same two firms: Sharma Distributors is the user's own and Gupta
        // Pharma Agencies is the team's.
        RecyclerView mine = OrderScreens.page(tabs, MelveroListFragment.class).getView().findViewById(R.id.cardList);
        RecyclerView team = OrderScreens.page(tabs, MelveroListFragment_Team.class).getView().findViewById(R.id.cardList);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("Sharma Distributors", OrderScreens.firmName(mine, 0));
        assertEquals(1, team.getAdapter().getItemCount());
        assertEquals("Gupta Pharma Agencies", OrderScreens.firmName(team, 0));

        // Tapping the user's firm starts the order form directly, with the firm's id and code and
        // "Stck" as the origin.
        OrderScreens.row(mine, 0).performClick();
        Intent form = TestSession.nextStarted(tabs);
        assertEquals(Add_order_list_view_main.class.getName(), form.getComponent().getClassName());
        assertEquals("401", form.getStringExtra("melvero_id"));
        assertEquals("Stck", form.getStringExtra("from"));
        assertEquals("STK401", form.getStringExtra("customer_code"));
    }

    /** Types in the search box of the melvero tab, which shows the list's add button. */
    private static request_to_add requestForm(MelveroDrawer screen) {
        OrderScreens.page(screen, Distributors.class);   // the search filters its list too, which its own thread fills
        Melvero_retailer melveros = OrderScreens.page(screen, Melvero_retailer.class);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Walks the toolbar menu for the search item and sets "sharma" without submitting the
        // query (false).
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            MenuItem item = toolbar.getMenu().getItem(i);
            if (item.getItemId() == R.id.action_search) {
                ((SearchView) item.getActionView()).setQuery("sharma", false);
            }
        }
        melveros.getView().findViewById(R.id.add).performClick();
        // Runs the looper so the request form fragment is in R.id.frame before it is looked up.
        ShadowLooper.idleMainLooper();
        return (request_to_add) screen.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void aRequestToAddAStockistIsSentAndListedInTheRequests() {
        MelveroDrawer screen = stockists();
        request_to_add form = requestForm(screen);
        View view = form.getView();
        ((EditText) view.findViewById(R.id.firstname)).setText("new life pharma");
        ((EditText) view.findViewById(R.id.contactp)).setText("Amit Jain");
        ((EditText) view.findViewById(R.id.contn)).setText("9811100001");
        ((EditText) view.findViewById(R.id.city)).setText("noida");
        view.findViewById(R.id.stk_Rbtn).performClick();
        ((CheckBox) view.findViewById(1)).setChecked(true);
        view.findViewById(R.id.Add).performClick();
        // The Add tap opens a confirmation dialog, and its OK sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The alert appears only once the request is answered, so the test waits for its text
        // instead of reading it at once.
        TestSession.waitUntil(() -> "Added Melvero/Retailer will be shown after approval from admin. You can view your add request in history.".equals(OrderScreens.alertMessage()));
        // Confirming the alert starts MelveroDrawer again, which next picks up below.
        OrderScreens.alert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Map<String, Object> request = last(TestSession.backend().store().table("stockist_requests"));
        assertEquals("New Life Pharma", request.get("firm_name"));
        assertEquals("Amit Jain", request.get("contact_person"));
        assertEquals("MELVERO", request.get("type"));
        assertEquals("1", request.get("zone_id"));
        assertEquals("Cardio", request.get("division_name"));
        MelveroDrawer again = OrderScreens.next(screen, MelveroDrawer.class);
        ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.tabanim_viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        RecyclerView requests = OrderScreens.page(again, pre_add_stck.class).getView().findViewById(R.id.cardList);
        assertEquals("new life pharma", OrderScreens.firmName(requests, 0));
    }

    @Test
    public void aRequestWithoutAZoneIsNotSent() {
        // The count is taken before the attempt, so the count at the end shows that no row was
        // added.
        int before = TestSession.backend().store().table("stockist_requests").size();
        request_to_add form = requestForm(stockists());
        ((EditText) form.getView().findViewById(R.id.firstname)).setText("New Life Pharma");

        // Only the firm name is filled, so Add stops at the zone check with a toast.
        form.getView().findViewById(R.id.Add).performClick();

        assertEquals("Please select zone", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestSession.backend().store().table("stockist_requests").size());
    }

    /**
     * Expects at least one row; an empty table throws IndexOutOfBoundsException.
     */
    private static Map<String, Object> last(List<Map<String, Object>> rows) {
        return rows.get(rows.size() - 1);
    }
}
