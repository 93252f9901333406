/*
 * One Robolectric test follows a manager, employee 10, from the home grid to the admin screen,
 * then through a team member's options dialog to the clients awaiting approval. From there it
 * opens a client's details and accepts the client. The checks end on the backend store, where
 * client 207 must become active, and on the pending list, which must show its empty-list text.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AdminDrawer;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The manager approves a client that a representative added in the app, from the admin
 * section of the home screen (the subordinate's "Approve clients" option).
 */
@RunWith(RobolectricTestRunner.class)
public class ApproveClientsTest {

    @Test
    public void theManagerApprovesAClientAddedByARepresentative() {
        // Grid position 5 is taken to open AdminDrawer; no row view is passed, so only the
        // position and id reach the listener.
        MainActivityDrawer home = TestSession.homeWithMasters(10);
        ((android.widget.GridView) home.findViewById(R.id.gridview)).performItemClick(null, 5, 5);
        // The grid click only records the started intent, so the admin screen is built from it.
        AdminDrawer admin = Robolectric.buildActivity(AdminDrawer.class, TestSession.nextStarted(home)).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView team = admin.findViewById(R.id.cardList);
        List<android.view.View> rows = ClientListsTest.rows(team);
        // Row 1, the second team member, is the subordinate whose clients are reviewed.
        assertEquals("Sunita Rao", ((TextView) rows.get(1).findViewById(R.id.name_entry)).getText().toString());
        rows.get(1).performClick();

        android.app.Dialog options = ShadowDialog.getLatestDialog();
        // OK with nothing checked is refused with a toast, and the same dialog is then used with
        // doit6 checked.
        options.findViewById(R.id.ok).performClick();
        assertEquals("Please select some option otherwise press cancel", ShadowToast.getTextOfLatestToast());
        ((RadioButton) options.findViewById(R.id.doit6)).setChecked(true);
        options.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();

        ListView pending = admin.findViewById(R.id.lst);
        TestSession.waitUntil(() -> pending.getAdapter() != null);
        // Exactly one client awaits approval.
        assertEquals(1, pending.getCount());
        android.view.View bansal = pending.getAdapter().getView(0, null, pending);
        assertEquals("Dr. Bansal", ((TextView) bansal.findViewById(R.id.doc_name)).getText().toString());
        // The row's view button opens the client's details dialog, which has the accept button.
        bansal.findViewById(R.id.view).performClick();
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Physician", ((TextView) details.findViewById(R.id.speciality)).getText().toString());
        details.findViewById(R.id.accept).performClick();

        Map<String, Object> client = TestSession.backend().store().find("clients", "client_id", 207);
        // Acceptance reaches the server asynchronously, so the test waits for the client row's
        // is_active to read 1.
        TestSession.waitUntil(() -> "1".equals(Store.text(client.get("is_active"))));
        // After acceptance the list is reloaded, and its first item becomes the text shown when
        // nothing is pending.
        TestSession.waitUntil(() -> "No records found".equals(String.valueOf(pending.getAdapter().getItem(0))));
    }
}
