package com.TalviNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

/** J53: the manager approves the pending leaves of the team in bulk. */
@RunWith(RobolectricTestRunner.class)
public class BulkPendingLeaveTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void signInManager() {
        store = TestSession.backend().store();
        TestSession.signIn(context, 10);
    }

    private List<Map<String, Object>> pendingOfTeam() {
        return store.select("leaves", l -> "Pending".equals(l.get("leave_status"))
                && ("11".equals(Store.text(l.get("emp_id"))) || "12".equals(Store.text(l.get("emp_id")))));
    }

    private BulkPendingLeave openWithRows(int rows) {
        BulkPendingLeave screen = Robolectric.buildActivity(BulkPendingLeave.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.cardList2);
        TestSession.waitUntil(() -> list.getChildCount() == rows);
        return screen;
    }

    @Test
    public void managerApprovesPendingLeavesInBulk() {
        List<Map<String, Object>> pending = pendingOfTeam();
        assertTrue(pending.size() >= 2);
        BulkPendingLeave screen = openWithRows(pending.size());
        RecyclerView list = screen.findViewById(R.id.cardList2);
        assertTrue(TestSession.visibleTexts(list).contains("Ravi Kumar"));
        assertTrue(TestSession.visibleTexts(list).contains("Sunita Rao"));
        assertEquals(View.GONE, screen.findViewById(R.id.applyleave).getVisibility());

        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.approveCheckbox).performClick();
        }
        screen.findViewById(R.id.applyleave).performClick();
        TestSession.waitUntil(() -> TestSession.dialogMessage() != null && TestSession.dialogMessage().contains("Leave approved successfully"));

        for (Map<String, Object> leave : pending) {
            assertEquals("Approved", leave.get("leave_status"));
            assertEquals("100", leave.get("changed_by"));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSession.waitUntil(() -> screen.findViewById(R.id.cloud).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void bulkApprovalOfflineAsksForTheInternet() {
        Map<String, Object> leave = new LinkedHashMap<>();
        leave.put("emp_id", "12");
        leave.put("ent_id", "1");
        leave.put("leave_type", "FULLDAY");
        leave.put("from_date", "2027-01-11");
        leave.put("to_date", "2027-01-11");
        leave.put("leave_status", "Pending");
        Map<String, Object> applied = store.insert("leaves", leave);
        BulkPendingLeave screen = openWithRows(pendingOfTeam().size());
        RecyclerView list = screen.findViewById(R.id.cardList2);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.approveCheckbox)).performClick();

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.applyleave).performClick();
        assertEquals("Please connect your internet.", TestSession.dialogMessage());
        assertEquals("Pending", applied.get("leave_status"));
    }
}
