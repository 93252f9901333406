/*
 * Tests the two screens that home opens when the employee's backend row carries a request flag.
 * asked sets the flag, opens home, checks which screen home started next, and builds that screen
 * from the intent. Each test first checks a refusal. It then fills in the form and waits for the
 * asynchronous save. Next it checks the stored row and the cleared flag, then dismisses the
 * closing dialog. Finally it expects the screen to finish with RESULT_OK and the value to be
 * mirrored into the "MyPrefs" preferences.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.WELVOTEC.Open_details_page;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import standin.Store;

/**
 * What the company asks of an employee at the first home screen after the login:
 * the company phone details (Open_details_page, while the login says is_tab_details), then the
 * choice of an option (OptionPage, while it says is_option_show). Both are opened for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardRequestsTest {

    /**
     * This is the application context, used to read the same shared preferences the screens write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The company asks the employee (backend row) for it; the home screen opens what it asks. */
    private static <T extends Activity> T asked(int empId, String request, Class<T> screen) {
        // The flag is written before home is built, so home's start-up reads it as 1.
        TestSession.backend().store().find("employees", "id", empId).put(request, 1);
        Intent intent = TestSession.nextStarted(TestSession.home(empId));
        // The test fails here if home started any other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume on the screen, built from the exact intent home
        // sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theCompanyPhoneDetailsAreSubmittedOnce() {
        Open_details_page page = asked(12, "is_tab_details", Open_details_page.class);
        ((EditText) page.findViewById(R.id.mobile_no)).setText("98111");
        page.findViewById(R.id.submitttt).performClick();
        // Five digits are refused before any request is made.
        assertEquals("Please enter a valid mobile number", TestSession.dialogMessage());

        ((EditText) page.findViewById(R.id.mobile_no)).setText("9811100012");
        ((EditText) page.findViewById(R.id.sevice_provide_name)).setText("Airtel Business");
        page.findViewById(R.id.current_billing).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 11 is the twelfth month and the stored billing
        // date reads month 12, day 05.
        picker.updateDate(2026, 11, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) page.findViewById(R.id.cugplan)).setSelection(1);
        // Idling lets the plan spinner's selection listener run before submitting.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.submitttt).performClick();
        // The save runs in the background, so the test waits for the success message rather than
        // checking at once.
        TestSession.waitUntil(() -> "Your company phone details have been saved.".equals(TestSession.dialogMessage()));

        Map<String, Object> cug = TestSession.backend().store().find("cug_details", "emp_id", 12);
        assertEquals("9811100012", cug.get("number"));
        assertEquals("2026-12-05", cug.get("billing"));
        // The stored plan is the spinner entry at position 1.
        assertEquals("Airtel", cug.get("cugplan"));
        // The flag is compared as text through Store.text, so a stored number or string 0 both
        // pass.
        assertEquals("0", Store.text(TestSession.backend().store().find("employees", "id", 12).get("is_tab_details")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal, and with it the finish and setResult that follow the button
        // click.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        // The default of 1 means this passes only if the screen wrote 0 under that key.
        assertEquals(0, context.getSharedPreferences("MyPrefs", 0).getInt("is_tab_details", 1));
    }

    @Test
    public void choosingAnOptionRecordsItOnTheEmployee() {
        OptionPage page = asked(11, "is_option_show", OptionPage.class);
        page.findViewById(R.id.submit).performClick();
        assertEquals("Please select one option", TestSession.dialogMessage());
        // asyncCalls stays null because no request is started until an option is chosen and
        // confirmed.
        assertNull(page.asyncCalls);

        page.findViewById(R.id.op2).performClick();
        page.findViewById(R.id.submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation names the chosen option before anything is sent.
        assertEquals("Are your sure you want to choose Option-2?", TestSession.dialogMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits for the AsyncTask to reach FINISHED, so the store checks below see its
        // write.
        TestSession.waitUntil(() -> page.asyncCalls != null && page.asyncCalls.getStatus() == AsyncTask.Status.FINISHED);

        Map<String, Object> emp = TestSession.backend().store().find("employees", "id", 11);
        assertEquals("Option-2", Store.text(emp.get("option_selected")));
        assertEquals("0", Store.text(emp.get("is_option_show")));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have selected Option-2.", TestSession.dialogMessage());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        // The chosen option is kept under option_selected in the same preferences.
        assertEquals("Option-2", context.getSharedPreferences("MyPrefs", 0).getString("option_selected", ""));
    }
}
