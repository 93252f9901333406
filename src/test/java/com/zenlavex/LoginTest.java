/*
 * Tests signing in with a PIN and changing it, against the backend's store and the app's
 * preferences and database. submitPin goes from the launcher to the login screen, types a PIN,
 * submits it and waits for a dialog. assertStaysOnLogin then checks that no activity was started,
 * that nothing was put in the back container and that the preferences are still empty. The
 * PIN-change test edits the stored employee's PIN through the reset screen and restores it in
 * finally. The update test finds the update dialog among those shown and follows its positive
 * button.
 */
package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Store;

/**
 * From the launcher, a seeded representative's PIN leads to the home screen and its dashboard;
 * a wrong or an empty PIN stays on the login screen with the code's message. The PIN changed
 * from the drawer. Home offers the newer version of the app that the login announces.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The login screen as the launcher's Login button opens it, with this PIN submitted. */
    private static LoginActivity submitPin(String pin) {
        // The launcher is built and clicked first, so the login intent is the one the app itself
        // starts.
        Login_OR_Signup launcher = Robolectric.buildActivity(Login_OR_Signup.class).setup().get();
        launcher.findViewById(R.id.login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, TestSession.nextStarted(launcher)).setup().get();
        ((EditText) login.findViewById(R.id.pass)).setText(pin);
        login.findViewById(R.id.buttonid).performClick();
        // Each outcome these tests cover answers with a dialog, so waiting for any message is
        // enough before its text is asserted.
        TestSession.waitUntil(() -> TestSession.dialogMessage() != null);
        return login;
    }

    private static void assertStaysOnLogin(LoginActivity login) {
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
        assertNull(login.getSupportFragmentManager().findFragmentById(R.id.back));
        // An empty MyPrefs file shows that a refused PIN saved none of the session data, such as
        // the username that a successful login writes.
        assertTrue(login.getSharedPreferences("MyPrefs", 0).getAll().isEmpty());
    }

    @Test
    public void pinLoginLeadsHomeWithTheDashboard() {
        MainActivityDrawer home = TestSession.home(11);
        assertEquals("Ravi Kumar", home.getSharedPreferences("MyPrefs", 0).getString("username", null));
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.frame));
        // visibleTexts gathers the texts shown on screen. The assertion message prints them, so a
        // failure shows what was on screen instead.
        String screen = TestSession.visibleTexts(home.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Start working") && screen.contains("VISITS"));
    }

    @Test
    public void aWrongPinIsRefused() {
        LoginActivity login = submitPin("9999");
        assertEquals("Invalid PIN", TestSession.dialogMessage());
        assertStaysOnLogin(login);
    }

    @Test
    public void anEmptyPinIsAskedFor() {
        LoginActivity login = submitPin("");
        assertEquals("Please enter your PIN", TestSession.dialogMessage());
        assertStaysOnLogin(login);
    }

    /** A confirmation that differs is refused; the new PIN reaches the server and signs in. */
    @Test
    public void changingThePinFromTheDrawer() {
        // emp is the store's own row map, so reading its pin later shows what the server saved.
        Map<String, Object> emp = TestSession.backend().store().find("employees", "id", 11);
        String oldPin = Store.text(emp.get("pin"));
        try {
            android.app.Activity reset = TestSession.openFromMenu(TestSession.home(11), R.id.changepassword);
            ((EditText) reset.findViewById(R.id.oldpin)).setText(oldPin);
            ((EditText) reset.findViewById(R.id.newpin)).setText("24680");
            ((EditText) reset.findViewById(R.id.confirmpin)).setText("24681");
            reset.findViewById(R.id.submit).performClick();
            // Differing new and confirm PINs are rejected with a toast, and the server's PIN stays
            // unchanged.
            assertEquals("PIN Not matched", ShadowToast.getTextOfLatestToast());
            assertEquals(oldPin, Store.text(emp.get("pin")));

            ((EditText) reset.findViewById(R.id.confirmpin)).setText("24680");
            reset.findViewById(R.id.submit).performClick();
            // A successful change ends by starting another activity. The test waits for it before
            // checking the server row and the local session table.
            TestSession.waitUntil(() -> Shadows.shadowOf(reset).peekNextStartedActivity() != null);
            assertEquals("24680", Store.text(emp.get("pin")));
            SQLiteDatabase db = new DataBaseHelper(reset).getReadableDatabase();
            Cursor session = db.rawQuery("SELECT pin FROM session WHERE id = 1", null);
            assertTrue(session.moveToFirst());
            assertEquals("24680", session.getString(0));
            session.close();
            db.close();

            // The started intent is the login screen, where the new PIN must now be accepted.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, TestSession.nextStarted(reset)).setup().get();
            ((EditText) login.findViewById(R.id.pass)).setText("24680");
            login.findViewById(R.id.buttonid).performClick();
            // A fragment in R.id.back marks a successful login, the opposite of what
            // assertStaysOnLogin checks.
            TestSession.waitUntil(() -> login.getSupportFragmentManager().findFragmentById(R.id.back) != null);
        } finally {
            // The original PIN is put back even when an assertion fails, so later tests can still
            // sign in. The write is made while holding the store's monitor.
            synchronized (TestSession.backend().store()) {
                emp.put("pin", oldPin);
            }
        }
    }

    @Test
    public void homeOffersTheNewerVersionTheLoginAnnounces() {
        // Employee 14 is the one whose login announces a newer version.
        MainActivityDrawer home = TestSession.home(14);
        AlertDialog prompt = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // Dialogs are matched by their message against the appUpdate string, and isShowing
            // skips any that were already dismissed.
            if (dialog.isShowing() && message != null && message.getText().toString().equals(home.getString(R.string.appUpdate))) {
                prompt = (AlertDialog) dialog;
            }
        }
        assertNotNull(prompt);
        // The positive button should open the app's store page. Idling the main looper runs the
        // click's work before the started intent is read.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse("market://details?id=com.zenlavex"), Shadows.shadowOf(home).getNextStartedActivity().getData());
    }
}
