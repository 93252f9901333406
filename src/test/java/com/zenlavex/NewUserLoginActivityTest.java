/*
 * Fills in and submits the sign-up screen reached from the launcher, then checks both the app's
 * dialog and the store's signups table. signUp only submits, and each test waits for the answer
 * dialog before asserting. A new mobile number adds one signups row holding the form's fields, and
 * confirming the dialog finishes the screen. A mobile number taken from an existing employee row
 * is refused, and no row is added.
 */
package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import standin.Store;

/** A new user signs up from the launcher; a mobile number already registered is refused. */
@RunWith(RobolectricTestRunner.class)
public class NewUserLoginActivityTest {

    /** The sign-up screen as the launcher's Sign up button opens it, filled in and submitted. */
    private static NewUserLoginActivity signUp(String name, String company, String mobile, String email) {
        // Going through the launcher's Sign up button also covers that this button starts the
        // sign-up screen.
        Login_OR_Signup launcher = Robolectric.buildActivity(Login_OR_Signup.class).setup().get();
        launcher.findViewById(R.id.signup).performClick();
        NewUserLoginActivity screen = Robolectric.buildActivity(NewUserLoginActivity.class, TestSession.nextStarted(launcher)).setup().get();
        ((EditText) screen.findViewById(R.id.signup_name)).setText(name);
        ((EditText) screen.findViewById(R.id.signup_company)).setText(company);
        ((EditText) screen.findViewById(R.id.signup_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.signup_email)).setText(email);
        screen.findViewById(R.id.submit).performClick();
        return screen;
    }

    @Test
    public void signUpReachesTheServerAndShowsItsAnswer() {
        Store store = TestSession.backend().store();
        NewUserLoginActivity screen = signUp("Ravi Kumar", "Sun Clinic Supplies", "9811122233", "ravi@sunclinic.test");
        // The server answers asynchronously, so the dialog is awaited before its text is read.
        TestSession.waitUntil(() -> TestSession.dialogMessage() != null);

        assertEquals("Thank you for signing up. Your login PIN will be sent to ravi@sunclinic.test.", TestSession.dialogMessage());
        // The row is found by its e-mail and must exist exactly once, with the company and mobile
        // saved as typed.
        List<Map<String, Object>> signups = store.select("signups", row -> "ravi@sunclinic.test".equals(row.get("email")));
        assertEquals(1, signups.size());
        assertEquals("Sun Clinic Supplies", signups.get(0).get("company_name"));
        assertEquals("9811122233", signups.get(0).get("mobile"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler, after which the screen is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRegisteredMobileNumberIsRefused() {
        Store store = TestSession.backend().store();
        // The mobile number is read from employee 11's store row, so the test does not depend on
        // the seed value.
        String employeeMobile = Store.text(store.find("employees", "id", 11).get("contactno"));
        signUp("Someone Else", "Other Pharma", employeeMobile, "someone@other.test");
        TestSession.waitUntil(() -> TestSession.dialogMessage() != null);

        assertEquals("This mobile number or e-mail is already registered", TestSession.dialogMessage());
        // No row with the new e-mail shows that the refusal came before anything was saved.
        assertTrue(store.select("signups", row -> "someone@other.test".equals(row.get("email"))).isEmpty());
    }
}
