/*
 * Signs employees in with the masters downloaded, opens the clients section from the drawer and
 * reads its tabbed lists. Each RecyclerView is laid out at phone size and one text view is
 * collected from every row. Tabs are chosen through the TabLayout and their fragments are found by
 * the ViewPager's tag, so a page is there only after its tab is selected and the looper has idled.
 * The filter and prescription screens are built from the Intent the client list started for a
 * result, and their result is fed back before the same list or label is read again. The helpers
 * are shared with the client action tests.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ClientDrawer;
import com.adapter.CloseVisitNew;
import com.zenlavex.Activity_Filters;
import com.zenlavex.MasterDataTest;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The client lists of the clients section (ClientDrawer, drawer menu "Clients") after the master
 * download: the own clients searched and filtered and a team member's clients, a request to
 * delete a client and the product conversion tab; another zone's employee signing in
 * on the device lists that zone's clients.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientListsTest {

    /** Signs in with the masters downloaded and opens the clients section from the home menu. */
    static ClientDrawer clients(int empId) {
        // Idling after the screen opens lets the first page's list fill before it is read.
        ClientDrawer clients = (ClientDrawer) TestSession.openFromMenu(TestSession.homeWithMasters(empId), R.id.Client);
        ShadowLooper.idleMainLooper();
        return clients;
    }

    /** The tab's page (0 mine, 1 team, 2 all, 3 conversion), chosen as a user does. */
    static Fragment tab(ClientDrawer clients, int position) {
        ((com.google.android.material.tabs.TabLayout) clients.findViewById(R.id.tabanim_tabs)).getTabAt(position).select();
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the lookup
        // gives null for a page that was never created.
        return clients.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabanim_viewpager + ":" + position);
    }

    /** The rows of a list as laid out on a phone screen. */
    static List<View> rows(RecyclerView list) {
        // Only rows that fit within 5000 pixels get views; a list longer than that yields nulls,
        // and texts would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        // Rows are collected in adapter order, so the lists compared below are in display order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(list.getLayoutManager().findViewByPosition(i));
        return rows;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    /** After Logout, an employee of another zone signs in on the device: that zone's clients come down and list. */
    @Test
    public void anEmployeeOfAnotherZoneSigningInListsTheirZonesClients() {
        // Employee 11 logs out from home, then employee 14 signs in on the same device.
        TestSession.openFromMenu(TestSession.homeWithMasters(11), R.id.Logout);
        List<String> mine = texts(tab(clients(14), 0).getView().findViewById(R.id.cardList), R.id.name_entry);
        // The check is contains, not equals, so other clients may also be listed; the message
        // prints the whole list if it fails.
        assertTrue(mine.toString(), mine.contains("Dr. Kulkarni"));
    }

    /** The row of the client with this name, opened to show its actions. */
    static View openRow(RecyclerView list, String name) {
        // The first row whose name matches is clicked open; a name that isn't listed throws.
        for (View row : rows(list)) {
            if (((TextView) row.findViewById(R.id.name_entry)).getText().toString().equals(name)) {
                row.performClick();
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void ownClientsAreListedSearchedAndFilteredBySpeciality() {
        ClientDrawer clients = clients(11);
        Fragment mine = tab(clients, 0);
        RecyclerView list = mine.getView().findViewById(R.id.cardList);
        // Names are in alphabetical order while ids 203, 202 and 201 run backwards, so the list is
        // ordered by name, not by id.
        assertEquals(List.of("City Chemist", "Dr. Iyer", "Dr. Mehta"), texts(list, R.id.name_entry));
        assertEquals(List.of("#203", "#202", "#201"), texts(list, R.id.client_id));

        Toolbar toolbar = clients.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("meh", false);
        assertEquals(List.of("Dr. Mehta"), texts(list, R.id.name_entry));

        toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        // The filter screen is started for a result, and its Intent is used again below to hand
        // that result back.
        Intent filters = shadowOf(clients).getNextStartedActivityForResult().intent;
        Activity_Filters screen = Robolectric.buildActivity(Activity_Filters.class, filters).setup().get();
        Spinner speciality = screen.findViewById(R.id.spinner_speciality);
        // Physician is at index 2 of the expected speciality entries: ALL, Cardiologist,
        // Physician.
        speciality.setSelection(List.of("ALL", "Cardiologist", "Physician").indexOf("Physician"));
        screen.findViewById(R.id.apply).performClick();
        // The filter screen's result code and data are delivered to the client list as its answer
        // to the filter request.
        shadowOf(clients).receiveResult(filters, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The test expects only Dr. Iyer after the filter is applied, though the search text "meh"
        // was never cleared.
        assertEquals(List.of("Dr. Iyer"), texts(list, R.id.name_entry));
    }

    @Test
    public void theAllTabTappedFromMineListsTheClients() {
        ClientDrawer clients = clients(11);
        // The all tab loads its list on selection, so the test waits for an adapter before reading
        // nine names in name order.
        RecyclerView all = tab(clients, 2).getView().findViewById(R.id.cardList);
        TestSession.waitUntil(() -> all.getAdapter() != null);
        assertEquals(List.of("City Chemist", "Dr. Arora", "Dr. Bansal", "Dr. Iyer", "Dr. Khanna", "Dr. Mehta", "Dr. Menon",
                "Dr. Saxena", "Lifeline Hospital"), texts(all, R.id.name_entry));
    }

    @Test
    public void theManagerListsTheClientsOfOneMemberOfTheTeam() {
        // Employee 10's team tab, where a team member is chosen from the spinner.
        Fragment team = tab(clients(10), 1);
        RecyclerView list = team.getView().findViewById(R.id.cardList);
        // the tab loads the whole team when shown; Sunita is picked once that load is in, not while it may still end last
        TestSession.waitUntil(() -> list.getAdapter() != null);
        ((Spinner) team.getView().findViewById(R.id.spnEmp)).setSelection(List.of("ALL", "Ravi Kumar", "Sunita Rao").indexOf("Sunita Rao"));
        // Choosing Sunita starts a new load, so the test waits until her four clients are listed.
        TestSession.waitUntil(() -> list.getAdapter() != null && texts(list, R.id.name_entry).size() == 4);
        assertEquals(List.of("Dr. Bansal", "Dr. Menon", "Dr. Saxena", "Lifeline Hospital"), texts(list, R.id.name_entry));
    }

    @Test
    public void aDeletionRequestNeedsAReasonAndWaitsForTheAdmin() {
        ClientDrawer clients = clients(12);
        RecyclerView list = tab(clients, 0).getView().findViewById(R.id.cardList);
        openRow(list, "Dr. Saxena").findViewById(R.id.delete).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with an empty reason shows a toast and sends no request.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please enter some reason otherwise press skip", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saxena = TestSession.backend().store().find("clients", "client_id", 209);
        // No deletion request is recorded yet.
        assertNull(saxena.get("is_deleted_request"));

        ((EditText) dialog.findViewById(R.id.msgbox)).setText("Retired from practice");
        dialog.findViewById(R.id.submit).performClick();
        // Once a reason is given, the request goes out, and the test waits for the answer message.
        TestSession.waitUntil(() -> "Doctor will be deleted as soon as admin approves your request to delete.".equals(TestSession.dialogMessage()));
        assertEquals("1", Store.text(saxena.get("is_deleted_request")));
        // The reason is stored in client_delete_requests, which is looked up by client_id as the
        // string "209".
        assertEquals("Retired from practice", Store.text(TestSession.backend().store().find("client_delete_requests", "client_id", "209").get("reason")));
        // On the device, the client's isActive is set to 0 while the admin has not yet approved.
        assertEquals(List.of("0"), MasterDataTest.column(clients, "SELECT isActive FROM Client WHERE client_id='209'"));
    }

    /**
     * The conversion tab lists the own clients of type USER; a change of one's prescription,
     * ranks or frequency, opened from its row, makes it the day's conversion.
     */
    @Test
    public void aPrescriptionChangedFromTheConversionTabIsTheDaysConversion() {
        // Employee 13; tab 3 is the conversion tab.
        ClientDrawer clients = clients(13);
        View conversion = tab(clients, 3).getView();
        RecyclerView users = conversion.findViewById(R.id.cardList2);
        // Dr. Kapoor is the only listed client of type USER.
        assertEquals(List.of("Dr. Kapoor (#206)"), texts(users, R.id.name));
        TextView today = conversion.findViewById(R.id.olddatatext);
        assertEquals("No product conversion occurred during the day", today.getText().toString());

        // Tapping the row starts the prescription screen for a result, and that request's Intent
        // is kept in started.
        rows(users).get(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(clients).getNextStartedActivityForResult();
        CloseVisitNew prescription = Robolectric.buildActivity(CloseVisitNew.class, started.intent).setup().get();
        View product = rows(prescription.findViewById(R.id.cardList)).get(0);
        assertEquals("Renocare 400mg", ((TextView) product.findViewById(R.id.product)).getText().toString());
        // The toggle opens the frequency dialog, and the checkbox then opens the rank dialog;
        // choose answers each one in turn.
        product.findViewById(R.id.toggleButton1).performClick();
        choose(R.id.Consistent);
        product.findViewById(R.id.checkbox).performClick();
        choose(R.id.rank1);
        prescription.findViewById(R.id.next).performClick();
        // Until the result is fed back, the day's conversion label and list are not updated.
        shadowOf(clients).receiveResult(started.intent, shadowOf(prescription).getResultCode(), shadowOf(prescription).getResultIntent());

        assertEquals("Product conversion during the day", today.getText().toString());
        assertEquals(List.of("Dr. Kapoor (#206)"), texts(conversion.findViewById(R.id.cardList), R.id.name));
        // The device's Client row keeps the new prescription as JSON: drug 304 at rank 1, category
        // Consistent.
        assertEquals(List.of("[{\"drug_id\":\"304\",\"rank\":\"1\",\"category\":\"Consistent\"}]"),
                MasterDataTest.column(clients, "SELECT drug_prescribed_json FROM Client WHERE client_id='206'"));

        // a change of frequency alone, at the same rank, is a change too
        rows(users).get(0).performClick();
        // A second round on the same client, starting from a new prescription screen built from a
        // new Intent.
        started = shadowOf(clients).getNextStartedActivityForResult();
        prescription = Robolectric.buildActivity(CloseVisitNew.class, started.intent).setup().get();
        product = rows(prescription.findViewById(R.id.cardList)).get(0);
        // The toggle is pressed twice; choose then acts on whichever dialog is shown last.
        product.findViewById(R.id.toggleButton1).performClick();
        product.findViewById(R.id.toggleButton1).performClick();
        choose(R.id.Once);
        product.findViewById(R.id.checkbox).performClick();
        choose(R.id.rank1);
        prescription.findViewById(R.id.next).performClick();
        // The newest client_conversion row, taken by highest id, holds the frequency change with
        // the same drug and rank.
        assertEquals(List.of("[{\"drug_id\":\"304\",\"rank\":\"1\",\"category\":\"Once\"}]"),
                MasterDataTest.column(clients, "SELECT new_value FROM client_conversion WHERE client_id='206' ORDER BY id DESC LIMIT 1"));
    }

    /** Picks the choice of the dialog on screen (a product's frequency, a rank) and confirms. */
    private static void choose(int choice) {
        // Acts on the latest dialog, so the choice id must belong to the dialog just opened.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(choice)).setChecked(true);
        // The dialog's OK button applies the choice.
        dialog.findViewById(R.id.ok).performClick();
    }
}
