/*
 * Drives the add-client and edit-client forms under Robolectric, including the map screen that
 * picks an address, then checks the backend's tables through Store and the local tables through
 * MasterDataTest.column. Both forms are tabbed: page selects a tab and returns its fragment (0
 * basic details, 1 addresses, 2 attachments), and choose and type fill a page's fields. Screens
 * started for a result are built from the intent the form started, run to their end, and then
 * their result code and intent are handed back to the form with receiveResult. pickOnMap stands in
 * for the map's own gestures and starts the address lookup that the callers wait for.
 */
package com.zalnevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AddClientActivity;
import com.adapter.ClientDrawer;
import com.adapter.EditClientActivity;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.zenlavex.MasterDataTest;
import com.zenlavex.R;
import com.zenlavex.TestSession;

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
 * The client forms: adding a client with its address and a picture, editing one and
 * pinning an address on the map, from the client list of the clients section.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientFormsTest {

    /** The form's tab, chosen as a user does. */
    private static Fragment page(AppCompatActivity form, int position) {
        ((com.google.android.material.tabs.TabLayout) form.findViewById(R.id.tabanim_tabs)).getTabAt(position).select();
        // Idling lets the ViewPager attach the selected page. The tag built next is the one
        // FragmentPagerAdapter gives its pages, so the result is null if that page has not been
        // created.
        ShadowLooper.idleMainLooper();
        return form.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabanim_viewpager + ":" + position);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the full start of the lifecycle, so the returned activity is already resumed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void choose(View form, int spinner, String value) {
        Spinner choice = form.findViewById(spinner);
        for (int i = 0; i < choice.getCount(); i++) {
            // The loop does not stop at a match, so with duplicate labels the last one is
            // selected; with no match the selection stays as it was.
            if (choice.getItemAtPosition(i).toString().equals(value)) choice.setSelection(i);
        }
    }

    private static void type(View form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** The client of the own list opened for editing with its row's "View" action. */
    private static EditClientActivity edit(String name) {
        // Tab 0 of employee 12's client list holds the employee's own clients.
        ClientDrawer clients = ClientListsTest.clients(12);
        RecyclerView list = ClientListsTest.tab(clients, 0).getView().findViewById(R.id.cardList);
        ClientListsTest.openRow(list, name).findViewById(R.id.viewClient).performClick();
        // The edit form is built from the intent that the row's View action started, so it opens
        // with the client that row carries.
        EditClientActivity form = open(EditClientActivity.class, TestSession.nextStarted(clients));
        // Idling runs the work the form posts while it opens, such as filling its fields, before
        // the caller reads them.
        ShadowLooper.idleMainLooper();
        return form;
    }

    @Test
    public void aNewClientIsSentWithItsAddressAndPictureAndWaitsForApproval() {
        // The camera permission is granted before the form opens, so the attachments tab starts as
        // it would for a user who has granted it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ClientDrawer clients = ClientListsTest.clients(13);
        ClientListsTest.tab(clients, 0).getView().findViewById(R.id.add).performClick();
        AddClientActivity form = open(AddClientActivity.class, TestSession.nextStarted(clients));
        ShadowLooper.idleMainLooper();
        View save = form.findViewById(R.id.saveClient);

        save.performClick();
        // On an empty form the name is the first field checked, so its message is the one shown.
        assertEquals("Please enter name", TestSession.dialogMessage());

        View basic = page(form, 0).getView();
        type(basic, R.id.name, "Dr. Rao");
        type(basic, R.id.qualification, "DM");
        type(basic, R.id.number, "9811100555");
        choose(basic, R.id.specilityspinner, "Nephrologist");
        choose(basic, R.id.priorityspinner, "High");
        choose(basic, R.id.zone, "North");
        choose(basic, R.id.state, "HARYANA");
        choose(basic, R.id.city, "Gurgaon");
        View location = page(form, 1).getView();
        location.findViewById(R.id.locaPointer).performClick();
        // The pointer button starts the map screen for a result; the same intent is needed again
        // to deliver the result back.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        Pic_Address_map map = open(Pic_Address_map.class, started.intent);
        pickOnMap(map, 28.4952, 77.0885);
        // The address lookup runs on a pool thread, so the test waits until the review dialog with
        // the looked-up address is showing.
        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.atv_places) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // The map screen's result code and intent, set by the confirm, are passed to the form as
        // the answer to its request.
        shadowOf(form).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        choose(location, R.id.city, "Gurgaon");
        location.findViewById(R.id.add_address).performClick();
        // a typed address after a pinned one has no point on the map
        type(location, R.id.address, "Sector 56, Golf Course Extension");
        choose(location, R.id.city, "Gurgaon");
        location.findViewById(R.id.add_address).performClick();

        Fragment attachments = page(form, 2);
        attachments.getView().findViewById(R.id.add_attachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.attGl).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 7, 7, 7};
        Uri picked = Uri.parse("content://media/external/images/media/77");
        // The shadow content resolver returns these bytes for the picked URI, so the form reads
        // them as the gallery's image.
        shadowOf(form.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, ((LinearLayout) attachments.getView().findViewById(R.id.images_layout)).getChildCount());

        save.performClick();
        // Saving runs in the background, so the test waits for the success dialog before reading
        // the tables.
        TestSession.waitUntil(() -> "Doctor added successfully".equals(TestSession.dialogMessage()));
        Store store = TestSession.backend().store();
        Map<String, Object> added = store.find("clients", "name", "Dr. Rao");
        String id = Store.text(added.get("client_id"));
        // The new client belongs to employee 13 and is stored inactive (0) until it is approved.
        assertEquals(List.of("13", "0", "Nephrologist", "9811100555"), List.of(Store.text(added.get("emp_id")),
                Store.text(added.get("is_active")), Store.text(added.get("speciality")), Store.text(added.get("contact_no"))));
        // Each address is shown with its latitude: the pinned one keeps the map point's latitude,
        // while the typed one has 0.
        assertEquals(List.of("Cyber City, DLF Phase 2, Gurugram, Haryana 122002 at 28.4952", "Sector 56, Golf Course Extension at 0"),
                store.select("client_addresses", a -> id.equals(Store.text(a.get("client_id")))).stream()
                        .map(a -> a.get("address") + " at " + a.get("latitude")).collect(java.util.stream.Collectors.toList()));
        assertArrayEquals(picture, (byte[]) store.find("client_files", "client_id", id).get("content"));
        // is_for_me=1 puts the new client on the employee's own local list.
        assertEquals(List.of("Dr. Rao"), MasterDataTest.column(form, "SELECT DrName FROM Client WHERE client_id=? AND is_for_me=1", id));
        assertEquals(List.of("Cyber City, DLF Phase 2, Gurugram, Haryana 122002", "Sector 56, Golf Course Extension"),
                MasterDataTest.column(form, "SELECT address FROM Client_address WHERE client_id=?", id));
        // The local attachment row carries the id the server gave the uploaded file.
        assertEquals(1, MasterDataTest.column(form, "SELECT server_id FROM client_attachment WHERE client_id=?", id).size());
    }

    @Test
    public void anEditedClientKeepsItsPictureAndAddressAndIsSavedOnTheServer() {
        EditClientActivity form = edit("Dr. Menon");
        View basic = page(form, 0).getView();
        assertEquals("9811100208", ((EditText) basic.findViewById(R.id.number)).getText().toString());
        // the picture the server holds comes into the attachments tab
        TestSession.waitUntil(() -> ((LinearLayout) page(form, 2).getView().findViewById(R.id.images_layout)).getChildCount() == 1);

        // Selecting tab 0 again fetches its current view, because the view taken before moving to
        // tab 2 may no longer be the one shown.
        basic = page(form, 0).getView();
        type(basic, R.id.name, "");
        form.findViewById(R.id.saveClient).performClick();
        assertEquals("Please enter name", TestSession.dialogMessage());
        Map<String, Object> menon = TestSession.backend().store().find("clients", "client_id", 208);
        // The refused save leaves the server's row unchanged.
        assertEquals("Dr. Menon", Store.text(menon.get("name")));

        type(basic, R.id.name, "Dr. Menon");
        type(basic, R.id.number, "9811100999");
        form.findViewById(R.id.saveClient).performClick();
        TestSession.waitUntil(() -> "Dr. Menon saved".equals(TestSession.dialogMessage()));
        assertEquals("9811100999", Store.text(menon.get("contact_no")));
        // Speciality was not touched, so saving keeps it as it was.
        assertEquals("Cardiologist", Store.text(menon.get("speciality")));
        // The local address keeps its id 508, so the edit does not replace the stored address with
        // a new one.
        assertEquals(List.of("508"), MasterDataTest.column(form, "SELECT address_id FROM Client_address WHERE client_id='208'"));
        assertEquals(List.of("9811100999"), MasterDataTest.column(form, "SELECT DrContact FROM Client WHERE client_id='208'"));
    }

    @Test
    public void anAddressPinnedOnTheMapReplacesTheStoredOne() {
        EditClientActivity form = edit("Dr. Menon");
        Fragment locations = page(form, 1);
        LinearLayout rows = locations.getView().findViewById(R.id.main);
        // an address added first and not saved yet, and another city picked for the stored one
        type(locations.getView(), R.id.address, "Sector 56, Golf Course Extension");
        ((Spinner) locations.getView().findViewById(R.id.city)).setSelection(1);
        // The new, unsaved address is added as the second row; the stored address stays first.
        locations.getView().findViewById(R.id.add_address).performClick();
        Spinner storedCity = rows.getChildAt(0).findViewById(R.id.city);
        storedCity.setSelection(storedCity.getSelectedItemPosition() == 1 ? 2 : 1);
        String city = storedCity.getSelectedItem().toString();
        ShadowLooper.idleMainLooper();
        ((View) rows.getChildAt(0).findViewById(R.id.txt)).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        Pic_Address_map map = open(Pic_Address_map.class, started.intent);

        // the map moved far from any known place: the lookup finds no address
        pickOnMap(map, 10.0, 10.0);
        TestSession.waitUntil(() -> "No address found".equals(ShadowToast.getTextOfLatestToast()));
        // With no address found, the map sets no result, so nothing would be passed back to the
        // form.
        assertNull(shadowOf(map).getResultIntent());

        pickOnMap(map, 28.4952, 77.0885);
        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.atv_places) != null);
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals("Cyber City, DLF Phase 2, Gurugram, Haryana 122002", ((TextView) review.findViewById(R.id.atv_places)).getText().toString());
        review.findViewById(R.id.btnConfirm).performClick();
        map.findViewById(R.id.update).performClick();
        // Update saves the new point and finishes the map, so the test waits until it is finishing
        // before reading the server row.
        TestSession.waitUntil(map::isFinishing);

        Map<String, Object> address = TestSession.backend().store().find("client_addresses", "id", 508);
        assertEquals(List.of("Cyber City, DLF Phase 2, Gurugram, Haryana 122002", "28.4952", "77.0885"),
                List.of(Store.text(address.get("address")), Store.text(address.get("latitude")), Store.text(address.get("longitude"))));
        shadowOf(form).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("Cyber City, DLF Phase 2, Gurugram, Haryana 122002", ((TextView) rows.getChildAt(0).findViewById(R.id.txt)).getText().toString());
        // The second, unsaved row still holds its typed text after the first row takes the map's
        // address.
        assertEquals("Sector 56, Golf Course Extension", ((TextView) rows.getChildAt(1).findViewById(R.id.txt)).getText().toString());
        assertEquals(city, ((Spinner) rows.getChildAt(0).findViewById(R.id.city)).getSelectedItem().toString());
        // The local copy of address 508 takes the new latitude as well.
        assertEquals(List.of("28.4952"), MasterDataTest.column(form, "SELECT latitude FROM Client_address WHERE address_id='508'"));
    }

    /**
     * The address step of the map: the camera stops over the point (the map's callback), then what
     * OK does once the marker is drawn (the map view draws nothing in the host): the point is kept
     * and its address looked up.
     */
    private static void pickOnMap(Pic_Address_map map, double latitude, double longitude) {
        // The position's other values are zoom 18, tilt 0 and bearing 0. The lines below read lat
        // and long1, which the test expects this callback to have set from the target.
        map.onCameraChange(new CameraPosition(new LatLng(latitude, longitude), 18f, 0f, 0f));
        map.flat = map.lat;
        map.flong1 = map.long1;
        // A new lookup task is created on each call, since an AsyncTask can be executed only once.
        map.currentAddressOBJ = map.new GetCurrentAddress();
        // The thread pool runs the lookup off the main thread, which is why the callers wait for
        // its dialog or toast; the point is passed as latitude and longitude joined by a comma.
        map.currentAddressOBJ.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map.flat + "," + map.flong1);
    }
}
