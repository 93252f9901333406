/*
 * Drives the HR self-service screens, reached from the EHS dashboard or the investment menu item,
 * through Robolectric, the TestSession backend and the app's local database. The helpers build on
 * each other. `ehs` opens the dashboard for one employee, and `open` clicks a tile and builds the
 * screen it started. `documents` picks spinner values and waits for the list to fill, `row` and
 * `available` inspect one listed document, and `download` clicks its link and fetches the queued
 * request's address. Storage permission is granted before each test, and the later tests check the
 * stored asset declaration and the investment rows, both locally and after the sync.
 */
package com.WELVOTEC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.LongSupplier;

import standin.Store;

/**
 * The HR self-service screens as the user reaches them: signed in, the drawer
 * menu's "EHS" opens EHS_DSH and its tiles the screens; "Investment" opens the declaration.
 */
@RunWith(RobolectricTestRunner.class)
public class EhsTest {

    /**
     * The application context. It gives the tests the system services and the DataBaseHelper used
     * for the local queries.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // the user allows the downloads into the phone's storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static EHS_DSH ehs(int empId) {
        // The cast assumes that the ehs menu item starts EHS_DSH for the employee id given.
        return (EHS_DSH) TestSession.openFromMenu(TestSession.home(empId), R.id.ehs);
    }

    /** Clicks the view and returns the screen it started, built with the Intent it handed over. */
    private static <T extends Activity> T open(Activity from, View view) {
        view.performClick();
        // Robolectric does not launch started activities itself. TestSession.started builds the
        // new screen from the Intent that `from` handed over.
        return TestSession.started(from);
    }

    private static void select(Spinner spinner, String item) {
        // Every item is compared by its toString and there is no break, so the last match wins. If
        // nothing matches, the selection stays as it was.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i).toString())) spinner.setSelection(i);
        }
        // Idling the main looper lets the selection listener that the spinner posts run before the
        // caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** The documents listed after the year or months are chosen, once the server was asked for each. */
    private static RecyclerView documents(Activity screen, String from, String to) {
        select(screen.findViewById(R.id.from), from);
        // A null `to` serves the screens that have a single year spinner.
        if (to != null) select(screen.findViewById(R.id.to), to);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // The list must be visible and have laid-out rows. getChildCount counts attached views
        // only, not adapter items.
        TestSession.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched on the text of their nameu view. A name that is not found fails the
            // test with its own name in the message.
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.nameu)).getText())) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not listed");
    }

    private static boolean available(View row) {
        // A file counts as available only when the download area is shown and the unavailable
        // label is hidden. Both conditions must hold.
        return row.findViewById(R.id.lay_dow).getVisibility() == View.VISIBLE && row.findViewById(R.id.unavailable).getVisibility() == View.GONE;
    }

    /** Downloads the row's file: the request handed to the system, at an address the backend serves. */
    private DownloadManager.Request download(View row, LongSupplier refid) throws Exception {
        row.findViewById(R.id.download_link).performClick();
        // The supplier is read only after the click, because the screen sets its refid when it
        // enqueues the request. That id is what finds the request in the shadow DownloadManager.
        DownloadManager.Request request = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(refid.getAsLong());
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            // ISO-8859-1 maps every byte to one character, so the binary PDF can be searched as a
            // string without decoding errors.
            String pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("of Ravi Kumar, EMP011"));
        }
        return request;
    }

    @Test
    public void payslipsOfTheChosenMonthsAreListedAndDownloaded() throws Exception {
        EHS_DSH ehs = ehs(11);
        PaySlips payslips = open(ehs, ehs.findViewById(R.id.lay_payslip));
        RecyclerView list = documents(payslips, "September-2026", "November-2026");
        // Choosing September to November lists three months, which counts both ends of the range.
        assertEquals(3, list.getChildCount());
        assertTrue(available(row(list, "November-2026")));
        assertTrue(available(row(list, "October-2026")));
        // September is listed but has no file, so its row shows the unavailable label.
        assertTrue(!available(row(list, "September-2026")));

        DownloadManager.Request request = download(row(list, "November-2026"), () -> payslips.refid);
        // The file address is PAYSLIPURL, then the employee code, then the month with .pdf.
        assertEquals(LoginActivity.PAYSLIPURL + "EMP011/November-2026.pdf", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/CuztomiseHRMS/Payslips/November-2026-EMP011.pdf"));
    }

    @Test
    public void theFromMonthCannotComeAfterTheToMonth() throws Exception {
        EHS_DSH ehs = ehs(11);
        PaySlips payslips = open(ehs, ehs.findViewById(R.id.lay_payslip));
        // The To month is set first, so choosing a later From month afterwards breaks the rule.
        select(payslips.findViewById(R.id.to), "October-2026");
        select(payslips.findViewById(R.id.from), "November-2026");
        assertEquals("From month should not be greater than To month. ", TestSession.dialogMessage());
        // After the message, the From spinner goes back to position 0 and no documents are
        // fetched.
        assertEquals(0, ((Spinner) payslips.findViewById(R.id.from)).getSelectedItemPosition());
        assertEquals(View.GONE, payslips.findViewById(R.id.my_recycler_view).getVisibility());
    }

    @Test
    public void form16PartsOfTheYearThatExistAreDownloaded() throws Exception {
        EHS_DSH ehs = ehs(11);
        Form16 form16 = open(ehs, ehs.findViewById(R.id.lay_form_16));
        RecyclerView list = documents(form16, "2024-2025", null);
        assertTrue(available(row(list, "2024-2025_Part A")));
        // Part B of that year is listed without a file.
        assertTrue(!available(row(list, "2024-2025_Part B")));

        DownloadManager.Request request = download(row(list, "2024-2025_Part A"), () -> form16.refid);
        // The space in the part's name is encoded as %20 in the address.
        assertEquals(LoginActivity.FORM16 + "EMP011/2024-2025_Part%20A.pdf", shadowOf(request).getUri().toString());
    }

    @Test
    public void theAppraisalLetterIsDownloaded() throws Exception {
        EHS_DSH ehs = ehs(11);
        AppraisalLetter letters = open(ehs, ehs.findViewById(R.id.lay_appraisal));
        RecyclerView list = documents(letters, "2019-2020", null);
        assertTrue(available(row(list, "2019-2020")));

        DownloadManager.Request request = download(row(list, "2019-2020"), () -> letters.refid);
        assertEquals(LoginActivity.APPRAISALURL + "EMP011/2019-2020_Appraisal_Letter.pdf", shadowOf(request).getUri().toString());
        // The letter is saved under the AppraisalLetter folder as the year followed by the
        // employee code.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/ExampleStaffApp/AppraisalLetter/2019-2020-EMP011.pdf"));
    }

    private static void answer(AssetDeclarationForm form, int group, int child) {
        ((RadioButton) ((RadioGroup) form.findViewById(group)).getChildAt(child)).performClick();
    }

    @Test
    public void declaringTheAssetsStoresThemAndLocksTheDeclaration() throws Exception {
        EHS_DSH ehs = ehs(11);
        AssetDeclarationForm form = open(ehs, ehs.findViewById(R.id.asset_lay));
        // The form loads the employee's data through asyncCalls, so the test waits for that task
        // to finish before reading any fields.
        TestSession.waitUntil(() -> form.asyncCalls.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("Emp Code : EMP011", ((TextView) form.findViewById(R.id.empcode)).getText().toString());

        answer(form, R.id.wh_laptop_l_machin_radio, 0);
        ((EditText) form.findViewById(R.id.laptop_make_edt)).setText("Dell Latitude");
        ((EditText) form.findViewById(R.id.laptop_sr_edt)).setText("DL-20931");
        answer(form, R.id.wh_laptop_charger_radio, 0);
        answer(form, R.id.wh_laptop_bag_radio, 1);
        answer(form, R.id.wh_Phone_radio, 0);
        ((EditText) form.findViewById(R.id.Phone_make_edt)).setText("Samsung M31");
        answer(form, R.id.wh_Charger_phone_radio, 1);
        answer(form, R.id.wh_Tablet_radio, 1);
        answer(form, R.id.wh_Charger_tablet_radio, 1);
        answer(form, R.id.wh_car_radio, 1);
        // Submitting also goes through asyncCalls, so the test waits for FINISHED again before
        // checking the result.
        form.findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> form.asyncCalls.getStatus() == AsyncTask.Status.FINISHED);

        assertEquals("Data successfully submitted.", TestSession.dialogMessage());
        Map<String, Object> row = TestSession.backend().store().find("asset_declarations", "emp_id", 11);
        assertNotNull(row);
        // The stored is_draft of "0" marks the declaration as final. That is why the reopened form
        // hides submit below.
        assertEquals("0", Store.text(row.get("is_draft")));
        // The asset column is a JSON object whose "Laptop" value is a JSON array written as a
        // string, so it is parsed twice.
        JSONObject laptop = new JSONArray(new JSONObject(Store.text(row.get("asset"))).getString("Laptop")).getJSONObject(0);
        assertEquals("Laptop Machine", laptop.getString("type"));
        assertEquals("Yes", laptop.getString("held"));
        assertEquals("Dell Latitude", laptop.getString("make"));
        assertEquals("DL-20931", laptop.getString("serial"));

        // opened again, the form shows what was declared
        AssetDeclarationForm again = open(ehs, ehs.findViewById(R.id.asset_lay));
        TestSession.waitUntil(() -> again.asyncCalls.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("DL-20931", ((EditText) again.findViewById(R.id.laptop_sr_edt)).getText().toString());
        assertEquals("Samsung M31", ((EditText) again.findViewById(R.id.Phone_make_edt)).getText().toString());
        // a final declaration can't be changed any more
        assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void submittingTheAssetsWithoutNetworkAsksForAConnection() {
        EHS_DSH ehs = ehs(12);
        ehs.findViewById(R.id.asset_lay).performClick();
        // The Intent is taken before the network is cut, and the form is built afterwards, so its
        // onCreate already runs offline.
        Intent intent = TestSession.nextStarted(ehs);
        // the connection drops as the form opens
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AssetDeclarationForm form = Robolectric.buildActivity(AssetDeclarationForm.class, intent).setup().get();
        // A null asyncCalls shows that no request was started, both when the form opens and when
        // submit is pressed.
        assertNull(form.asyncCalls);

        form.findViewById(R.id.submit).performClick();
        assertEquals("Internet connection required.", TestSession.dialogMessage());
        assertNull(form.asyncCalls);
    }

    private static EditText amount(InvestMent_main screen, int head) {
        // A head index picks one child of heads_lay, and each child has its own head_amount field.
        return ((ViewGroup) screen.findViewById(R.id.heads_lay)).getChildAt(head).findViewById(R.id.head_amount);
    }

    private String one(String sql, String... args) {
        // Returns the first column of the first row, or null when the query matches nothing. The
        // try-with-resources block closes the cursor.
        try (Cursor c = new DataBaseHelper(context).getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void theInvestmentDeclarationIsSubmittedForTheSync() throws Exception {
        // The investment declaration is opened straight from the menu for employee 12, without
        // going through the dashboard.
        InvestMent_main declaration = (InvestMent_main) TestSession.openFromMenu(TestSession.home(12), R.id.investment);
        ((EditText) declaration.findViewById(R.id.pan)).setText("ABC123");
        amount(declaration, 0).setText("96000");
        amount(declaration, 1).setText("150000");
        declaration.findViewById(R.id.submit).performClick();
        assertEquals("Please enter a valid PAN, e.g. ABCDE1234F", TestSession.dialogMessage());
        // The malformed PAN is rejected before any investment_del row is written.
        assertNull(one("SELECT id FROM investment_del"));

        ((EditText) declaration.findViewById(R.id.pan)).setText("abcde1234f");
        declaration.findViewById(R.id.submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation shows the total of the heads: 96000 + 150000 = 246000.
        assertTrue(TestSession.dialogMessage(), TestSession.dialogMessage().contains("246000"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work that the positive button posts finish before the stored rows are
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals("Investment declaration submitted.", TestSession.dialogMessage());
        String id = one("SELECT id FROM investment_del WHERE emp_id='12' AND type='Proposed' AND is_submitted=1 AND pan='ABCDE1234F'");
        JSONObject data = new JSONObject(one("SELECT data FROM investment_del WHERE id=?", id));
        // The data JSON is keyed by head name, taken from the investment_heads array. Head 1 holds
        // 150000.
        assertEquals("150000", data.getString(context.getResources().getStringArray(R.array.investment_heads)[1]));
        // The INVESTMENT_ADD change_log entry points at the declaration through its Work_id, and
        // this is what the sync later sends.
        assertEquals(id, one("SELECT Work_id FROM change_log WHERE Action='INVESTMENT_ADD'"));
        assertEquals(View.GONE, declaration.findViewById(R.id.buttons_lay).getVisibility());
    }

    /** The actual investments with a proof, submitted and synchronized: the server keeps both. */
    @Test
    public void theActualInvestmentsGoUpWithTheirProofs() throws Exception {
        EHS_DSH ehs = ehs(12);
        // The investment tile first shows a dialog to choose between proposed and actual. Picking
        // actual and confirming starts the actual screen.
        ehs.findViewById(R.id.lay_investment).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.actual).performClick();
        InvestMent_main_actual actual = open(ehs, choice.findViewById(R.id.submit));
        amount(actual, 2).setText("18000");
        ((ViewGroup) actual.findViewById(R.id.heads_lay)).getChildAt(2).findViewById(R.id.attach_proof).performClick();

        // the picker hands back the insurance receipt
        File picked = new File(context.getCacheDir(), "receipt.pdf");
        Files.write(picked.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        ShadowActivity.IntentForResult chooser = shadowOf(actual).getNextStartedActivityForResult();
        // The Uri of the picked file is delivered as the picker's result, the way the system would
        // return it.
        shadowOf(actual).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        String head = context.getResources().getStringArray(R.array.investment_heads)[2];
        // The proof is kept as a file at the stored path, and that file must exist.
        String path = one("SELECT path FROM investment_image WHERE type=?", head);
        assertTrue(path, new File(path).exists());
        // Attaching the proof already created an unsubmitted Actual declaration, and the image row
        // is linked to it.
        assertEquals(one("SELECT id FROM investment_del WHERE type='Actual' AND is_submitted=0"), one("SELECT invest_id FROM investment_image"));
        assertTrue(TestSession.visibleTexts(actual.findViewById(R.id.images_lay)).contains(head));

        ((EditText) actual.findViewById(R.id.pan)).setText("ABCDE1234F");
        actual.findViewById(R.id.submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the sync, the server holds the declaration and its proof.
        TestSession.synchronize(actual);
        Map<String, Object> declared = TestSession.backend().store().select("investment_declarations",
                d -> "12".equals(d.get("emp_id")) && "Actual".equals(d.get("type"))).get(0);
        assertEquals("ABCDE1234F", declared.get("pan"));
        assertEquals("18000", new JSONObject((String) declared.get("data")).getString(head));
        Map<String, Object> proof = TestSession.backend().store().find("investment_proofs", "declaration_id", declared.get("id"));
        assertEquals(head, proof.get("type"));
        // The proof is stored in Base64 and decodes back to the four bytes that were written.
        assertEquals("%PDF", new String(java.util.Base64.getDecoder().decode((String) proof.get("file")), StandardCharsets.US_ASCII));
        // After the sync, no INVESTMENT_ADD entry is left unsynced.
        assertNull(one("SELECT id FROM change_log WHERE Action='INVESTMENT_ADD' AND Is_Sync='0'"));
    }
}
