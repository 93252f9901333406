package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import standin.Store;

/** J61: choosing one of the two options (the screen is opened for a result, with no extras). */
@RunWith(RobolectricTestRunner.class)
public class OptionPageTest {

    private Context context;

    @Before
    public void setUp() {
        TestSession.backend();
        context = RuntimeEnvironment.getApplication();
        TestSession.signIn(context, 11);
    }

    private OptionPage open() {
        return Robolectric.buildActivity(OptionPage.class, new Intent(context, OptionPage.class)).setup().get();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void choosingAnOptionRecordsItOnTheEmployee() {
        OptionPage page = open();
        page.findViewById(R.id.op2).performClick();
        page.findViewById(R.id.submit).performClick();

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are your sure you want to choose Option-2?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitUntil(() -> page.asyncCalls != null && page.asyncCalls.getStatus() == AsyncTask.Status.FINISHED);

        Map<String, Object> emp = TestSession.backend().store().find("employees", "id", 11);
        assertEquals("Option-2", Store.text(emp.get("option_selected")));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have selected Option-2.", message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals("Option-2", context.getSharedPreferences("MyPrefs", 0).getString("option_selected", ""));
    }

    @Test
    public void submittingWithoutAChoiceAsksForOne() {
        OptionPage page = open();
        page.findViewById(R.id.submit).performClick();

        assertEquals("Please select one option", message(ShadowDialog.getLatestDialog()));
        assertNull(page.asyncCalls);
    }
}
