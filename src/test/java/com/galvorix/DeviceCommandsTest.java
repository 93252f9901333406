/*
 * Robolectric tests that drive the command screen opened from employee 11's home menu and then
 * check the shared test backend's store: which queued commands change status, which rows stay in
 * the app's local notification table, and which files land in device_uploads. openCommands builds
 * a fresh screen before every test. The uploads helper narrows the store's uploads to the
 * employee's folder. Server work finishes asynchronously, so each check first waits with
 * TestSession.waitUntil on the store or on dialog text.
 */
package com.galvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.adapter.CommandDrawer;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * Device commands, from the home menu's Command: the commands the server holds for the user's
 * device are run on the local database and acknowledged; the database and the device status go
 * up to the server, which keeps the files.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandsTest {

    /**
     * Set before every test by openCommands; each test reads its views.
     */
    private CommandDrawer command;
    /**
     * The tests read backend tables directly, not through the screen.
     */
    private final Store store = TestSession.backend().store();

    @Before
    public void openCommands() {
        // The cast fails the test if the command menu entry opens a different activity.
        command = (CommandDrawer) TestSession.openFromMenu(TestSession.home(11), R.id.command);
    }

    /**
     * Matches uploads whose target starts with the employee's folder and ends with the given
     * suffix, so uploads("") returns every upload in that folder; String.valueOf turns a missing
     * target into "null", which never matches.
     */
    private List<Map<String, Object>> uploads(String target) {
        return store.select("device_uploads", u -> String.valueOf(u.get("target")).startsWith("101RaviKumar/")
                && String.valueOf(u.get("target")).endsWith(target));
    }

    @Test
    public void pendingCommandsAreRunAndAcknowledged() {
        // The checks below read these two pushed commands back as ids 1 and 2, in push order.
        TestSession.push("RECEIVE", "message", "Welcome", "type", "old");
        TestSession.push("RECEIVE", "message", "New visit added", "type", "visit");

        command.findViewById(R.id.exe_commands).performClick();
        // Waits only for command 1, because the next check expects command 2 to stay pending after
        // one tap.
        TestSession.waitUntil(() -> "executed".equals(store.find("device_commands", "id", 1).get("status")));
        assertEquals("pending", store.find("device_commands", "id", 2).get("status"));
        // Reads the app's own SQLite database, where exactly one notification row, of type visit,
        // is expected to remain.
        Cursor left = new DataBaseHelper(command).getReadableDatabase().rawQuery("SELECT type FROM notification", null);
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("visit", left.getString(0));
        left.close();
    }

    @Test
    public void uploadingTheDatabaseSendsItToTheServer() {
        command.findViewById(R.id.backup).performClick();
        // Uploading asks for confirmation first, and the positive button starts it.
        assertEquals("Are you sure you want to Upload your data.", TestSession.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.waitUntil(() -> "Database successfully uploaded to server.".equals(TestSession.dialogMessage()));

        // get(0) takes the first upload in the employee's folder, which is the database.
        Map<String, Object> upload = uploads("").get(0);
        assertEquals("cuztomise_pharma.db", upload.get("file_name"));
        // ISO-8859-1 maps every byte to one char, so the header text of an SQLite file can be
        // compared as a string.
        assertTrue(new String((byte[]) upload.get("content"), StandardCharsets.ISO_8859_1).startsWith("SQLite format 3"));
    }

    @Test
    public void typedCommandsUploadTheDatabaseAndThePreferences() {
        EditText typed = command.findViewById(R.id.edtcommand);
        // Each typed code is sent with txtsubmit; this one must end in the same success message as
        // the upload button.
        typed.setText("CD38257");
        command.findViewById(R.id.txtsubmit).performClick();
        TestSession.waitUntil(() -> "Database successfully uploaded to server.".equals(TestSession.dialogMessage()));

        typed.setText("CP87");
        command.findViewById(R.id.txtsubmit).performClick();
        // The preferences upload is found by file name among the employee's uploads, then read
        // from the store.
        TestSession.waitUntil(() -> uploads("").stream().anyMatch(u -> "MyPrefs.xml".equals(u.get("file_name"))));
        String prefs = new String((byte[]) store.find("device_uploads", "file_name", "MyPrefs.xml").get("content"), StandardCharsets.UTF_8);
        // The file must hold the user's display name; passing it as the message shows the whole
        // file when the check fails.
        assertTrue(prefs, prefs.contains("Ravi Kumar"));
    }

    @Test
    public void pingSendsTheDeviceStatus() {
        command.findViewById(R.id.ping).performClick();
        // The status upload is found by the DeviceStatus suffix of its target.
        TestSession.waitUntil(() -> !uploads("DeviceStatus").isEmpty());
        String status = new String((byte[]) uploads("DeviceStatus").get(0).get("content"), StandardCharsets.UTF_8);
        assertTrue(status, status.contains("Network : true"));
    }

    @Test
    public void anUnknownCommandIsRefused() {
        ((EditText) command.findViewById(R.id.edtcommand)).setText("format everything");
        command.findViewById(R.id.txtsubmit).performClick();
        // Idling the main looper lets the refusal toast posted by the click appear.
        ShadowLooper.idleMainLooper();
        assertEquals("invalid command", ShadowToast.getTextOfLatestToast());
        // A refused command stays in the field and is not cleared.
        assertEquals("format everything", ((EditText) command.findViewById(R.id.edtcommand)).getText().toString());
    }
}
