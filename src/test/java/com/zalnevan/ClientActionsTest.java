/*
 * Works through the actions on a client row in a representative's own client list, reached through
 * ClientListsTest's helpers, and drives the screen or dialog each action opens. Each test first
 * triggers a validation message, then fills in what is needed and checks the saved values in the
 * backend store and, where it applies, in the device's Client table. Opened screens are built from
 * the Intent the client list started, confirmations are answered with the positive button of the
 * latest alert, and client records are looked up in the store by client_id.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.MineTia.InputFeedbackForm;
import com.adapter.ClientDrawer;
import com.zenlavex.MasterDataTest;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The actions of a client row in the own client list: the residential address, the date of
 * birth and the registration number and the feedback on an input given to the doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientActionsTest {

    /** Signs in as the representative, opens the row of the own client and taps the action. */
    private static ClientDrawer action(int empId, String client, int action) {
        // Signs in with the masters downloaded; tab 0 is the employee's own clients.
        ClientDrawer clients = ClientListsTest.clients(empId);
        RecyclerView list = ClientListsTest.tab(clients, 0).getView().findViewById(R.id.cardList);
        // openRow clicks the row to show its actions, then the action view inside that same row is
        // tapped.
        ClientListsTest.openRow(list, client).findViewById(action).performClick();
        return clients;
    }

    private static <T extends android.app.Activity> T next(ClientDrawer clients, Class<T> screen) {
        // The screen gets the Intent the action built, and idling the looper lets any work it
        // posted while starting run before the test reads it.
        T opened = Robolectric.buildActivity(screen, TestSession.nextStarted(clients)).setup().get();
        ShadowLooper.idleMainLooper();
        return opened;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Map<String, Object> client(int id) {
        return TestSession.backend().store().find("clients", "client_id", id);
    }

    @Test
    public void theResidentialAddressIsCheckedAndSaved() {
        // Dr. Saxena is client 209, the record checked below.
        ClientDrawer clients = action(12, "Dr. Saxena", R.id.res_address);
        ResidentialAddress screen = next(clients, ResidentialAddress.class);
        // A count of four means the state list has loaded; a selection made before that would pick
        // from an empty spinner.
        TestSession.waitUntil(() -> ((Spinner) screen.findViewById(R.id.spinner_state)).getCount() == 4);

        ((EditText) screen.findViewById(R.id.res_address)).setText("B-12, Sushant Lok 1");
        screen.findViewById(R.id.submit).performClick();
        // The house number is checked only after the confirmation, which is why the message is
        // read after confirm.
        confirm();
        assertEquals("Please enter house number", TestSession.dialogMessage());
        // The address was refused, so the record has no residential address yet.
        assertNull(client(209).get("residential_address"));

        ((EditText) screen.findViewById(R.id.h_no_edt)).setText("B-12");
        ((EditText) screen.findViewById(R.id.pin_code)).setText("122009");
        ((EditText) screen.findViewById(R.id.personal_m_no)).setText("9811100777");
        Spinner state = screen.findViewById(R.id.spinner_state);
        // Position 2 is Haryana; idling lets the selection listener run before the city spinner is
        // set.
        state.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Haryana", state.getSelectedItem().toString());
        ((Spinner) screen.findViewById(R.id.spinner_city)).setSelection(1);
        screen.findViewById(R.id.submit).performClick();
        confirm();
        // The save goes through a request, so the test waits for the message instead of reading it
        // at once.
        TestSession.waitUntil(() -> "Residential address saved".equals(TestSession.dialogMessage()));
        assertEquals(List.of("B-12", "B-12, Sushant Lok 1", "Gurgaon", "Haryana", "122009"), List.of(Store.text(client(209).get("residential_houseno")),
                Store.text(client(209).get("residential_address")), Store.text(client(209).get("residential_city")),
                Store.text(client(209).get("residential_state")), Store.text(client(209).get("residential_pincode"))));
        // Dismisses the saved message; the device's Client table is then checked for the new city
        // too.
        confirm();
        assertEquals(List.of("Gurgaon"), MasterDataTest.column(screen, "SELECT residential_city FROM Client WHERE client_id='209'"));
    }

    @Test
    public void theDateOfBirthAndTheRegistrationNumberAreRecorded() {
        ClientDrawer clients = action(12, "Dr. Menon", R.id.dob);
        UpdateDOBClient dob = next(clients, UpdateDOBClient.class);
        dob.findViewById(R.id.submit).performClick();
        // Submitting with no date chosen shows this message and saves nothing.
        assertEquals("Please select date of birth", TestSession.dialogMessage());
        dob.findViewById(R.id.dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May, and the date saved is 1975-05-12.
        picker.updateDate(1975, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        dob.findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> "Date of birth saved".equals(TestSession.dialogMessage()));
        assertEquals("1975-05-12", Store.text(client(208).get("birthdate")));
        assertEquals(List.of("1975-05-12"), MasterDataTest.column(dob, "SELECT DOB FROM Client WHERE client_id='208'"));

        // The same clients screen is reused, and the row is opened again to reach its registration
        // action.
        RecyclerView list = ClientListsTest.tab(clients, 0).getView().findViewById(R.id.cardList);
        ClientListsTest.openRow(list, "Dr. Menon").findViewById(R.id.add_edit_regid).performClick();
        RegistrationActivity registration = next(clients, RegistrationActivity.class);
        registration.findViewById(R.id.submit).performClick();
        assertEquals("Please enter registration number", TestSession.dialogMessage());
        ((EditText) registration.findViewById(R.id.reg_no)).setText("DMC-45821");
        registration.findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> "Registration number saved".equals(TestSession.dialogMessage()));
        // The backend keeps the number in doctor_registration_emp, while the device's Client table
        // keeps it in reg_id.
        assertEquals("DMC-45821", Store.text(client(208).get("doctor_registration_emp")));
        assertEquals(List.of("DMC-45821"), MasterDataTest.column(registration, "SELECT reg_id FROM Client WHERE client_id='208'"));
    }

    @Test
    public void feedbackIsGivenOnADeliveredInputForAVisit() {
        ClientDrawer clients = action(11, "Dr. Mehta", R.id.feedback);
        // The inputs dialog shows only after a load, so the test waits until the latest dialog
        // contains the input list.
        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lstinput) != null);
        ListView inputs = ShadowDialog.getLatestDialog().findViewById(R.id.lstinput);
        assertEquals(2, inputs.getCount());
        // Input 1 is not delivered yet, so tapping it shows this refusal and opens no form.
        inputs.performItemClick(null, 1, 1);
        assertEquals("Can not submit input feedback for Doctor Dr. Mehta(201) because input is not delivered yet.", TestSession.dialogMessage());
        inputs.performItemClick(null, 0, 0);
        // Input 0 is delivered and opens the feedback form.
        InputFeedbackForm form = next(clients, InputFeedbackForm.class);
        RadioGroup visits = form.findViewById(R.id.radiogroup);
        // One radio button is added for each visit once the visits have loaded; here there is one.
        TestSession.waitUntil(() -> visits.getChildCount() == 1);

        ((EditText) form.findViewById(R.id.feedback)).setText("Uses the kit with new patients");
        form.findViewById(R.id.submit).performClick();
        // With feedback typed but no visit chosen, the form refuses, and the input stays
        // unsubmitted in the store.
        assertEquals("Please choose the visit.", TestSession.dialogMessage());
        // The same map is read again after submitting, with no new find, so the later assertions
        // expect the store's row to reflect the update.
        Map<String, Object> kit = TestSession.backend().store().find("doctor_inputs", "id", 1);
        assertEquals("0", Store.text(kit.get("is_submitted")));

        ((RadioButton) visits.getChildAt(0)).setChecked(true);
        form.findViewById(R.id.submit).performClick();
        confirm();
        TestSession.waitUntil(() -> "Feedback submitted".equals(TestSession.dialogMessage()));
        // After the confirmation, the input is marked submitted, holds the feedback text and
        // carries a wo_app_id of 1.
        assertEquals(List.of("1", "Uses the kit with new patients", "1"), List.of(Store.text(kit.get("is_submitted")),
                Store.text(kit.get("input_feedback")), Store.text(kit.get("wo_app_id"))));
    }
}
