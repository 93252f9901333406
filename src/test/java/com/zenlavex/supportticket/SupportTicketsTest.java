/*
 * Tests the support ticket screens against the test backend. Setup signs in as employee 11, opens
 * the ticket list from home's menu and waits until a seeded subject is visible, so each test
 * starts from a loaded list. Raising a ticket runs through four steps: the list's add button,
 * `AddTicket` filled by `addTicket`, a simulated attachment pick, and submit. The result is then
 * handed back to the list by hand. The store is read directly to check what a submit wrote,
 * including the attachment bytes.
 */
package com.zenlavex.supportticket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * Support tickets, from the home menu's Support: raise one with an attachment, the list of
 * mine shows it, read a ticket's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketsTest {

    /**
     * Application context whose content resolver serves the simulated attachment.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The store, the list screen and its rows are set by `openMyTickets` before each test and read
     * by every test.
     */
    private Store store;
    private MyTickets list;
    private RecyclerView rows;

    @Before
    public void openMyTickets() {
        store = TestSession.backend().store();
        // The menu id `hyperlinkk` is expected to open `MyTickets`, hence the cast.
        list = (MyTickets) TestSession.openFromMenu(TestSession.home(11), R.id.hyperlinkk);
        rows = list.findViewById(R.id.myticket_rec);
        TestSession.waitUntil(() -> TestSession.visibleTexts(rows).contains("Visits not syncing"));
    }

    /** The list's "add" button: the AddTicket screen it opens, with the subject and query filled in. */
    private AddTicket addTicket(ShadowActivity.IntentForResult add, String subject, String query) {
        // Built from the recorded request intent so the form receives whatever the list passed to
        // it.
        AddTicket screen = Robolectric.buildActivity(AddTicket.class, add.intent).setup().get();
        ((EditText) screen.findViewById(R.id.editText_subj)).setText(subject);
        ((EditText) screen.findViewById(R.id.query_text)).setText(query);
        return screen;
    }

    @Test
    public void raisedTicketWithAttachmentReachesTheServerAndTheList() {
        list.findViewById(R.id.addtickets).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        AddTicket screen = addTicket(add, "Payslip for November missing", "The payslip screen shows nothing for November.");
        // The phone field arrives already filled; the test never sets it.
        assertEquals("9800000011", ((EditText) screen.findViewById(R.id.editText_phone)).getText().toString());

        screen.findViewById(R.id.attach).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        // Registering the bytes for this content URI on Robolectric's resolver shadow means the
        // screen reads exactly `picture` when it opens the returned URI.
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Image Attached Successfully.", ShadowToast.getTextOfLatestToast());
        // One attached image adds one child to `lay_hr_under`.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.lay_hr_under)).getChildCount());

        screen.findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> "Ticket added successfully".equals(TestSession.dialogMessage()));
        List<Map<String, Object>> tickets = store.select("tickets", t -> "Payslip for November missing".equals(t.get("subject")));
        assertEquals(1, tickets.size());
        assertEquals("ravi.kumar@demo-pharma.test", tickets.get(0).get("email"));
        // The file row is matched to the ticket by comparing `ticket_id` and `id` as text, so
        // either one may be stored as a number.
        List<Map<String, Object>> files = store.select("ticket_files", f -> Store.text(f.get("ticket_id")).equals(Store.text(tickets.get(0).get("id"))));
        assertEquals(1, files.size());
        assertArrayEquals(picture, (byte[]) files.get(0).get("content"));

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(105, shadowOf(screen).getResultCode());
        shadowOf(list).receiveResult(add.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestSession.waitUntil(() -> TestSession.visibleTexts(rows).contains("Payslip for November missing"));
        assertTrue(TestSession.visibleTexts(rows).contains("Open"));
    }

    @Test
    public void ticketThreadShowsEveryPost() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Clicks the row whose visible texts include the seeded subject; setup's wait made
            // sure those rows are drawn.
            if (TestSession.visibleTexts(rows.getChildAt(i)).contains("Visits not syncing")) rows.getChildAt(i).performClick();
        }

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewTickets.class.getName(), open.getComponent().getClassName());
        ViewTickets thread = Robolectric.buildActivity(ViewTickets.class, open).setup().get();
        LinearLayout posts = thread.findViewById(R.id.main_lay);
        // The seeded thread has two posts: the user's question first, then the desk's reply, whose
        // `web_body` view is shown.
        TestSession.waitUntil(() -> posts.getChildCount() == 2);
        assertEquals("Visits not syncing", ((TextView) thread.findViewById(R.id.subject)).getText().toString());
        assertTrue(TestSession.visibleTexts(posts.getChildAt(0)).contains("Ravi Kumar"));
        assertTrue(TestSession.visibleTexts(posts.getChildAt(0)).contains("Yesterday's visits stay unsynced after Synchronize."));
        assertTrue(TestSession.visibleTexts(posts.getChildAt(1)).contains("Support Desk"));
        assertEquals(View.VISIBLE, posts.getChildAt(1).findViewById(R.id.web_body).getVisibility());
    }

    @Test
    public void ticketWithoutSubjectIsNotSent() {
        int before = store.table("tickets").size();
        list.findViewById(R.id.addtickets).performClick();
        AddTicket screen = addTicket(shadowOf(list).getNextStartedActivityForResult(), " ", "Something is wrong.");
        // A subject of one space is rejected with a dialog message, and the ticket count stays
        // where it was.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please enter subject", TestSession.dialogMessage());
        assertEquals(before, store.table("tickets").size());
    }
}
