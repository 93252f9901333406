/*
 * Drives the monthly institute statistics form through Robolectric. The test opens the own client
 * list, taps the monthly-stats action on one institute's row, and builds DialysisTabs from the
 * intent that tap started. A save without a drug shows the prescribed-medicine message and leaves
 * the backend's institute_stats table empty. Picking the third drug in DialysisPopUpMain and
 * handing its result back sets the drug. A draft then writes one row with is_edit and is_draft at
 * 1, and a later save of that same row clears both flags and hides the save button.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ClientDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The monthly transplant statistics of an institute, from the "Monthly Stats" action of the
 * own client list (division 4): a count of transplants needs the prescribed drug, a draft stays
 * open, a submit locks the month's row.
 */
@RunWith(RobolectricTestRunner.class)
public class InstituteStatsTest {

    /**
     * Presses the positive button of the latest dialog, which must be an androidx AlertDialog or
     * the cast fails, then idles the main looper so work posted by the click finishes before the
     * next check.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void transplantsNeedTheDrugADraftStaysOpenAndASubmitLocksTheMonth() {
        ClientDrawer clients = ClientListsTest.clients(13);
        RecyclerView list = ClientListsTest.tab(clients, 0).getView().findViewById(R.id.cardList);
        ClientListsTest.openRow(list, "Sanjeevani Kidney Centre").findViewById(R.id.monthly_states).performClick();
        // The screen is built from the intent the row's tap handed over, so it gets the institute
        // that was tapped.
        DialysisTabs tabs = Robolectric.buildActivity(DialysisTabs.class, TestSession.nextStarted(clients)).setup().get();
        RecyclerView rows = tabs.findViewById(R.id.cardList);
        // the screen loads the month's rows more than once as it opens, and a later load clears what was typed: the form is filled once every load is in
        TestSession.waitUntil(() -> rows.getAdapter() != null && !BusinessScreens.loading());
        View form = ClientListsTest.rows(rows).get(0);
        assertEquals("Sanjeevani Kidney Centre", ((TextView) form.findViewById(R.id.ins_name)).getText().toString());

        ((EditText) form.findViewById(R.id.no_of_op_day_for_month_total)).setText("4");
        ((EditText) form.findViewById(R.id.no_of_op_day_for_month_larenon)).setText("3");
        form.findViewById(R.id.save).performClick();
        assertEquals(tabs.getString(R.string.select_prescribed_medicine), TestSession.dialogMessage());
        // The empty table shows the refused save never reached the backend.
        assertTrue(TestSession.backend().store().table("institute_stats").isEmpty());

        form.findViewById(R.id.drug_spinner).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(tabs).getNextStartedActivityForResult();
        DialysisPopUpMain drugs = Robolectric.buildActivity(DialysisPopUpMain.class, picker.intent).setup().get();
        ((ListView) drugs.findViewById(R.id.list)).setItemChecked(2, true);
        drugs.findViewById(R.id.done).performClick();
        // Hands the picker's result code and intent back to tabs, as the system would when the
        // picker finishes.
        shadowOf(tabs).receiveResult(picker.intent, shadowOf(drugs).getResultCode(), shadowOf(drugs).getResultIntent());
        // Row 0 is looked up again after the list's data changes, so the checks read the view
        // bound to the current data.
        form = ClientListsTest.rows(rows).get(0);
        assertEquals("Liponorm 5mg", ((TextView) form.findViewById(R.id.drug_spinner)).getText().toString());

        form.findViewById(R.id.draft).performClick();
        TestSession.waitUntil(() -> "Statistics saved as draft".equals(TestSession.dialogMessage()));
        ok();
        Map<String, Object> saved = TestSession.backend().store().table("institute_stats").get(0);
        // The checks after the submit read is_edit and is_draft through this same map, so they
        // pass only if the store changes the row in place.
        assertEquals(List.of("1", "1", "303", "205"), List.of(Store.text(saved.get("is_edit")), Store.text(saved.get("is_draft")),
                Store.text(saved.get("drug_prescribed_id")), Store.text(saved.get("institute_id"))));
        // The two fields land under no_of_transplant as total and larenon, kept as the strings "4"
        // and "3".
        assertEquals("{\"no_of_transplant\":{\"total\":\"4\",\"larenon\":\"3\"}}", Store.text(saved.get("stats_data")));

        form = ClientListsTest.rows(rows).get(0);
        form.findViewById(R.id.save).performClick();
        TestSession.waitUntil(() -> "Statistics submitted".equals(TestSession.dialogMessage()));
        ok();
        assertEquals(List.of("0", "0"), List.of(Store.text(saved.get("is_edit")), Store.text(saved.get("is_draft"))));
        assertEquals(View.GONE, ClientListsTest.rows(rows).get(0).findViewById(R.id.save).getVisibility());
        // One row after the submit means the submit updated the draft's row rather than adding a
        // second one.
        assertEquals(1, TestSession.backend().store().table("institute_stats").size());
    }
}
