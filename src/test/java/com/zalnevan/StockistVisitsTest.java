/*
 * Robolectric test of a stockist visit from plan to close for employee 11. It opens Stockists,
 * takes dashboard tile 1 to the visit list, and switches the year and then the month to reach the
 * one planned visit. That visit is checked in and then checked out with notes, and the backend
 * store's visit row is checked after each step. Each step waits on TestSession.waitUntil, because
 * lists and answers arrive asynchronously; answer reads and dismisses every alert along the way.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.OrderScreens;
import com.adapter.MelveroDrawer;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;

import standin.Store;

/**
 * The stockist visits planned for the user, from the Stockists' "Stockists and visits": the
 * month's visits listed, one checked in and closed with notes.
 */
@RunWith(RobolectricTestRunner.class)
public class StockistVisitsTest {


    /**
     * Reads the latest alert's message before pressing its positive button, since the click
     * dismisses it. It then idles the looper so the button's listener runs before the caller goes
     * on.
     */
    private static String answer() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    @Test
    public void aPlannedVisitIsCheckedInAndClosed() {
        MainActivityDrawer home = TestSession.home(11);
        MelveroDrawer stockists = (MelveroDrawer) TestSession.openFromMenu(home, R.id.melvero);
        MelveroVisitActivity visits = OrderScreens.next(OrderScreens.dashboardTile(stockists, 1), MelveroVisitActivity.class);
        RecyclerView list = visits.findViewById(R.id.cardList);
        // this month's visits first, then those of November 2026
        TestSession.waitUntil(() -> list.getAdapter() != null || visits.findViewById(R.id.cloud).getVisibility() == View.VISIBLE);
        Spinner year = visits.findViewById(R.id.spnYear);
        // The position comes from the same year array the spinner uses; if "2026" is absent,
        // indexOf gives -1.
        year.setSelection(Arrays.asList(com.utils.Utils.getYearArray()).indexOf("2026"));
        ShadowLooper.idleMainLooper();
        // the year picked loads this month again: November is picked once those loads are in, not while one may still end last
        TestSession.waitUntil(() -> !BusinessScreens.loading());
        ((Spinner) visits.findViewById(R.id.spnMonth)).setSelection(10);
        ShadowLooper.idleMainLooper();
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);

        assertEquals(1, list.getAdapter().getItemCount());
        View visit = OrderScreens.row(list, 0);
        assertEquals("Sharma Distributors", ((TextView) visit.findViewById(R.id.Drname)).getText().toString());
        assertEquals("Delhi", ((TextView) visit.findViewById(R.id.drAddress)).getText().toString());
        visit.performClick();
        MelveroCheckinActivity checkin = OrderScreens.next(visits, MelveroCheckinActivity.class);
        checkin.findViewById(R.id.btn_check_in).performClick();
        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Checked in successfully", answer());
        // The same map is read again after checkout, so the later status and notes checks hold
        // only while the store updates this map in place.
        Map<String, Object> planned = TestSession.backend().store().find("stockist_visits", "id", 1);
        assertEquals("1", Store.text(planned.get("status")));
        assertEquals(View.VISIBLE, checkin.findViewById(R.id.btn_checkout).getVisibility());

        checkin.findViewById(R.id.btn_checkout).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.othernotes)).setText("Stock of Cardiostat low");
        notes.findViewById(R.id.ok).performClick();
        // Requiring isShowing skips the dismissed check-in alert and waits for the new one about
        // closing.
        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Visit closed successfully", answer());
        assertEquals("2", Store.text(planned.get("status")));
        assertEquals("Stock of Cardiostat low", planned.get("other_notes"));
        // Closing the visit must end by starting the home drawer activity from the check-in
        // screen.
        assertEquals(MainActivityDrawer.class.getName(), TestSession.nextStarted(checkin).getComponent().getClassName());
    }
}
