/*
 * Tests the profile screens reached from SettingsDrawer, which setUp opens from the drawer menu of
 * home signed in as employee 11 with the masters downloaded. Each test taps a tile through open(),
 * which builds whatever activity the started intent names, then fills the screen or its pop-up. It
 * checks what is shown, the local rows read through one(), and the last change_log action. shows()
 * and listShows() search the visible view tree for an exact text. The sync and bank tests read the
 * backend's store instead.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.adapter.SettingsDrawer;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;


/**
 * The personal profile screens, as the user reaches them: signed in (the sign-in downloads the
 * profile, the cities and the states), the drawer menu's "Settings" opens SettingsDrawer, whose
 * Personal_Profile_dash tiles open personal info, education, work experience, family, attachments
 * and the bank details. They keep their rows in
 * the local tables, each change queued in change_log for the sync; the bank account comes from
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalProfileTest {

    /**
     * Used by the attachment test for the cache folder where the picked file is written.
     */
    private Context context;
    private SettingsDrawer settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before every test, so each one starts from a fresh sign-in on the settings screen.
        settings = (SettingsDrawer) TestSession.openFromMenu(TestSession.homeWithMasters(11), R.id.Settings);
    }

    /** The screen that the profile tile opens, built with the Intent it handed over. */
    @SuppressWarnings("unchecked")
    private <T extends AppCompatActivity> T open(int tile) throws Exception {
        settings.findViewById(tile).performClick();
        Intent intent = TestSession.nextStarted(settings);
        // Class.forName on the component name lets one helper build any tile's screen. The
        // unchecked cast to T only fails at the caller's assignment if the tile opens a different
        // class than the variable's type.
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The texts the user sees under the view (TextViews, EditTexts, spinner items). */
    private static boolean shows(View view, String text) {
        // Checked before the children, so a view that is INVISIBLE or GONE hides its whole subtree
        // from the search.
        if (view.getVisibility() != View.VISIBLE) return false;
        // EditText and spinner item views are TextViews too. The match is on the whole text, so
        // "Ravi" would not match "Ravi Kumar".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String one(String sql) {
        SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);
        // Reads only the first column of the first row, or returns null when the query has no
        // rows. The tests use null to assert that nothing matched.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // There is no break, so the last matching position wins. An item not in the adapter
            // leaves the selection unchanged.
            if (item.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i);
        }
    }

    private static void listShows(AppCompatActivity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.cardList);
        // Lets posted adapter updates run first, so the layout below binds the current data.
        ShadowLooper.idleMainLooper();
        // The RecyclerView creates no row children until it is measured and laid out, so without
        // this shows() would find nothing in the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(text + " in the list", shows(list, text));
    }

    @Test
    public void personalInfoIsShownAndUpdated() throws Exception {
        Personal_info screen = open(R.id.lay_basic_detail);
        View form = screen.findViewById(android.R.id.content);
        // These values come from the profile the sign-in downloaded for employee 11.
        assertTrue(shows(form, "Ravi Kumar"));
        assertTrue(shows(form, "9800000011"));
        assertTrue(shows(form, "20-02-1990"));
        assertEquals("DELHI", ((Spinner) screen.findViewById(R.id.state)).getSelectedItem());
        assertEquals("Delhi", ((Spinner) screen.findViewById(R.id.city)).getSelectedItem());

        ((EditText) screen.findViewById(R.id.alternatenumber)).setText("9811122233");
        ((EditText) screen.findViewById(R.id.AdharNumber)).setText("123412341234");
        ((EditText) screen.findViewById(R.id.Address)).setText("14 Ring Road, Delhi");
        select(screen.findViewById(R.id.bloodgroup), "B+");
        screen.findViewById(R.id.Submit).performClick();

        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals("Data successfully saved", ((TextView) saved.findViewById(android.R.id.message)).getText().toString());
        assertEquals("9811122233", one("SELECT alternate_number FROM basic_details"));
        assertEquals("123412341234", one("SELECT aadhar_no FROM basic_details"));
        assertEquals("B+", one("SELECT blood_group FROM basic_details"));
        // The screen shows the birth date as dd-MM-yyyy but the table keeps yyyy-MM-dd, so
        // 20-02-1990 is stored as 1990-02-20.
        assertEquals("1990-02-20", one("SELECT DOB FROM basic_details"));
        // ORDER BY rowid DESC returns the most recently inserted change_log row, so this checks
        // the action the save queued last.
        assertEquals("BASIC_ADD", one("SELECT Action FROM change_log ORDER BY rowid DESC"));
        // The tile builds a new screen, so the changed number here is read back from storage, not
        // from the first screen's fields.
        assertTrue(shows(open(R.id.lay_basic_detail).findViewById(android.R.id.content), "9811122233"));
    }

    /**
     * A personal detail changed and an education row added go up with Synchronize through
     * employee/updateEmpProfile: the server keeps the details on the employee (what the next
     * sign-in downloads) and the row, whose id the device keeps.
     */
    @Test
    public void profileChangesReachTheServerWithSynchronize() throws Exception {
        Personal_info info = open(R.id.lay_basic_detail);
        ((EditText) info.findViewById(R.id.alternatenumber)).setText("9811122233");
        ((EditText) info.findViewById(R.id.Address)).setText("14 Ring Road, Delhi");
        info.findViewById(R.id.Submit).performClick();
        Employee_Education education = open(R.id.lay_education);
        education.findViewById(R.id.add).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        select(popup.findViewById(R.id.level), "Post Graduate");
        ((EditText) popup.findViewById(R.id.Name)).setText("Delhi College of Pharmacy");
        popup.findViewById(R.id.btnSave).performClick();

        // Runs the queued BASIC_ADD and EDU_ADD changes up to the backend before its store is
        // read.
        TestSession.synchronize(settings);
        Map<String, Object> emp = TestSession.backend().store().find("employees", "id", 11);
        assertEquals("9811122233", emp.get("alternate_number"));
        assertEquals("14 Ring Road, Delhi", emp.get("address"));
        Map<String, Object> row = TestSession.backend().store().find("employee_education", "institute", "Delhi College of Pharmacy");
        assertEquals("11", row.get("emp_id"));
        assertEquals("Post Graduate", row.get("level"));
        // The id the server gave the education row is kept locally as server_id.
        assertEquals(row.get("id"), one("SELECT server_id FROM employee_education"));
        // Null means no unsynced change of either action is left in the queue.
        assertEquals(null, one("SELECT id FROM change_log WHERE Is_Sync = '0' AND Action IN ('BASIC_ADD', 'EDU_ADD')"));
    }

    @Test
    public void anEducationRowIsAdded() throws Exception {
        Employee_Education screen = open(R.id.lay_education);
        screen.findViewById(R.id.add).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        select(popup.findViewById(R.id.level), "Post Graduate");
        ((EditText) popup.findViewById(R.id.Name)).setText("Delhi College of Pharmacy");
        ((EditText) popup.findViewById(R.id.specialization)).setText("Pharmacology");
        ((EditText) popup.findViewById(R.id.score)).setText("78%");
        select(popup.findViewById(R.id.year), "2012");
        popup.findViewById(R.id.btnSave).performClick();

        // A valid save closes the pop-up.
        assertFalse(popup.isShowing());
        assertEquals("Pharmacology", one("SELECT Specialization FROM employee_education WHERE institute='Delhi College of Pharmacy'"));
        assertEquals("Post Graduate", one("SELECT level FROM employee_education WHERE institute='Delhi College of Pharmacy'"));
        assertEquals("2012", one("SELECT Year FROM employee_education WHERE institute='Delhi College of Pharmacy'"));
        assertEquals("EDU_ADD", one("SELECT Action FROM change_log ORDER BY rowid DESC"));
        listShows(screen, "Delhi College of Pharmacy");
    }

    /** A row saved without a level or a year is opened again from the list and saved. */
    @Test
    public void anEducationRowWithoutLevelOrYearIsEdited() throws Exception {
        Employee_Education screen = open(R.id.lay_education);
        screen.findViewById(R.id.add).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.Name)).setText("Delhi College of Pharmacy");
        popup.findViewById(R.id.btnSave).performClick();
        listShows(screen, "Delhi College of Pharmacy");

        ((RecyclerView) screen.findViewById(R.id.cardList)).getChildAt(0).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.specialization)).setText("Pharmacology");
        edit.findViewById(R.id.btnSave).performClick();

        assertFalse(edit.isShowing());
        assertEquals("Pharmacology", one("SELECT Specialization FROM employee_education WHERE institute='Delhi College of Pharmacy'"));
        // In SQLite, || with a NULL gives NULL, so "" means level and Year are both stored as
        // empty strings, not NULL.
        assertEquals("", one("SELECT level || Year FROM employee_education WHERE institute='Delhi College of Pharmacy'"));
    }

    @Test
    public void aWorkExperienceRowIsAdded() throws Exception {
        Employee_Work_Experiace_main screen = open(R.id.work_experiace);
        screen.findViewById(R.id.add).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.Name)).setText("Medico Labs");
        ((EditText) popup.findViewById(R.id.job_title)).setText("Sales Officer");
        ((EditText) popup.findViewById(R.id.job_location)).setText("Noida");
        ((EditText) popup.findViewById(R.id.comments)).setText("Cardio portfolio");
        popup.findViewById(R.id.btnSave).performClick();

        assertEquals("Sales Officer", one("SELECT job_title FROM employee_work_experience WHERE company_name='Medico Labs'"));
        assertEquals("Noida", one("SELECT job_location FROM employee_work_experience WHERE company_name='Medico Labs'"));
        assertEquals("EMP_WORK_ADD", one("SELECT Action FROM change_log ORDER BY rowid DESC"));
        listShows(screen, "Medico Labs");
        listShows(screen, "Sales Officer");
    }

    @Test
    public void aFamilyContactIsAdded() throws Exception {
        MyFamily screen = open(R.id.lay_emergency);
        screen.findViewById(R.id.add).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.Name)).setText("Meena Kumar");
        select(popup.findViewById(R.id.relation), "Spouse");
        ((EditText) popup.findViewById(R.id.contactnumber)).setText("9822233344");
        popup.findViewById(R.id.female).performClick();
        popup.findViewById(R.id.dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (1992, 2, 5) is 5 March 1992: shown as 05-03-1992 and
        // stored as 1992-03-05.
        picker.updateDate(1992, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's date listener run before the field's text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("05-03-1992", ((TextView) popup.findViewById(R.id.dob)).getText().toString());
        popup.findViewById(R.id.btnSave).performClick();

        assertEquals("Spouse", one("SELECT relation FROM employee_emergency_contact WHERE name='Meena Kumar'"));
        assertEquals("9822233344", one("SELECT contact FROM employee_emergency_contact WHERE name='Meena Kumar'"));
        assertEquals("Female", one("SELECT gender FROM employee_emergency_contact WHERE name='Meena Kumar'"));
        assertEquals("1992-03-05", one("SELECT dob FROM employee_emergency_contact WHERE name='Meena Kumar'"));
        assertEquals("CONTACT_ADD", one("SELECT Action FROM change_log ORDER BY rowid DESC"));
        listShows(screen, "Meena Kumar");
        listShows(screen, "Spouse");
    }

    @Test
    public void anEducationRowNeedsTheInstituteName() throws Exception {
        Employee_Education screen = open(R.id.lay_education);
        screen.findViewById(R.id.add).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.specialization)).setText("Pharmacology");
        popup.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        // A refused save keeps the pop-up open, with its message inside the pop-up's own window,
        // and writes no row.
        assertTrue(popup.isShowing());
        assertTrue(shows(popup.getWindow().getDecorView(), "Please Enter Institute Name"));
        assertEquals(null, one("SELECT id FROM employee_education"));
    }

    /** The first EditText under the view (a dialog's own input). */
    private static EditText firstEdit(View view) {
        // Searches depth-first in child order and returns the first EditText found, or null when
        // the subtree has none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anAttachmentIsAddedThenDeleted() throws Exception {
        Uplaod_attachements screen = open(R.id.lay_attach);
        screen.findViewById(R.id.add).performClick();
        AlertDialog named = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name dialog's input is reached by searching its window, since the test has no id for
        // it.
        firstEdit(named.getWindow().getDecorView()).setText("PAN card");
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the picker hands back a file
        File picked = new File(context.getCacheDir(), "pan.png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // After the name is confirmed, the screen starts a chooser for a result. The test answers
        // RESULT_OK with the three-byte file's URI.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));

        String path = one("SELECT attachment_file FROM employee_attachments WHERE name_of_attachment='PAN card'");
        // The stored path is under the app's own attachments folder, not the cache path that was
        // picked, and that file exists.
        assertTrue(path, path.contains("/CuztomiseHRMS/Attachments/") && new File(path).exists());
        assertEquals("ATTACHMENT_ADD", one("SELECT Action FROM change_log ORDER BY rowid DESC"));
        listShows(screen, "PAN card");

        // deleting it before the sync leaves nothing to upload
        RecyclerView list = screen.findViewById(R.id.cardList);
        // The delete icon of the only row, confirmed through the dialog that follows.
        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, one("SELECT id FROM employee_attachments"));
        // Deleting before a sync removes the queued ATTACHMENT change along with the row, and the
        // stored file below.
        assertEquals(null, one("SELECT id FROM change_log WHERE Action LIKE 'ATTACHMENT%'"));
        assertFalse(new File(path).exists());
    }

    @Test
    public void theBankAccountIsShownAsTheCompanyKeepsIt() throws Exception {
        Bank_Details bank = open(R.id.lay_bankDetails);
        // The bank screen fills from the server after it opens, so the test waits until its
        // details layout becomes visible.
        TestSession.waitUntil(() -> bank.findViewById(R.id.lay_bank).getVisibility() == View.VISIBLE);
        Map<String, Object> account = TestSession.backend().store().find("bank_details", "emp_id", 11);
        // The bank name is compared with the store's own value; the account number and IFSC are
        // checked against fixed strings.
        assertEquals(account.get("bank_name"), ((TextView) bank.findViewById(R.id.bank_name)).getText().toString());
        assertEquals("30214567891", ((TextView) bank.findViewById(R.id.account_no)).getText().toString());
        assertEquals("SBIN0001234", ((TextView) bank.findViewById(R.id.ifsc_code)).getText().toString());
    }
}
