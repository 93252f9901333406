/*
 * Covers adding a visit from a client row and closing it through CloseVisitNew's chain of dialogs,
 * against the TestSession backend and the app's SQLite database. Each test first seeds the server,
 * then `signIn` downloads the masters and adds the visit, keeping its work id in `workId`.
 * `visit()` and the queries read that visit back. Closing follows a fixed order: promote a
 * product, press next, answer the input question, pick and confirm an input, fill any feedback
 * form, then write notes. The main looper is idled after each step so that the next dialog exists
 * before it is read.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.utils.Utils;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.DynamicFormAddOn;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Store;

/**
 * A visit added from a client row on a fresh device; closing a checked-in visit: products promoted, the input given, the client's notes; the
 * product feedback form that closing opens for the client's focus product; and the rules they rest
 * on: a "BD" call needs a promoted product, a mandatory answer of the form can't be left out, and on
 * a day worked with a leave application the visit closes only online, which cancels the leave
 * (Utils.checkforLeave, LeaveCancelVisit).
 */
@RunWith(RobolectricTestRunner.class)
public class CloseVisitTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Today's date, as the app's Utils formats it. The seeded server rows use it to match the
     * app's own dates.
     */
    private final String today = Utils.getCurrentDate();
    private MainActivityDrawer home;
    /**
     * Set by signIn. It is the key that visit() and the local queries use to find the visit.
     */
    private String workId;

    /**
     * Ravi signs in on a fresh device, whose download brings the products, the inputs for his
     * clients, the feedback forms, his leaves and his approved tour plan of today (Delhi, Dr.
     * Mehta), and adds today's visit to Dr. Mehta (201) from his client list with this call
     * objective.
     */
    private void signIn(String objective) {
        // The tour plan is seeded before the home screen is built, so the sign-in download
        // includes it.
        TestSession.tourToday(11, "Delhi", "201");
        home = TestSession.homeWithMasters(11);
        workId = TestSession.addVisitFromClientRow(home, "Dr. Mehta", objective);
    }

    /** The visit's close screen as a user reaches it, after starting work. */
    private CloseVisitNew open() {
        // Work must be started before the close screen is opened. Tests that seed
        // dayStartedOnTheServer call closeScreen directly instead.
        VisitDrawerTest.startWork(home);
        return TestSession.closeScreen(home, "Dr. Mehta");
    }

    /** Ravi's start of today's work as the server holds it (started on another device). */
    private void dayStartedOnTheServer() {
        // The map holds the server's attendance row with status "P" and a start at 09:05 today.
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("emp_id", "11");
        day.put("date", today);
        day.put("status", "P");
        day.put("start_working", today + " 09:05:00");
        day.put("location", "Delhi");
        day.put("location_type", "HQ");
        TestSession.backend().store().insert("attendance", day);
    }

    private static void promote(CloseVisitNew activity, int position) {
        RecyclerView list = activity.findViewById(R.id.cardList);
        // Clicks the toggle of the product row at the given position in cardList.
        TestSession.row(list, position).findViewById(R.id.toggleButton1).performClick();
    }

    /** Answers the question whether one of the client's inputs was given with "NO,CLOSE VISIT". */
    private static void noInputGiven() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog close and the next step of the chain appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writeNotes(String notes) {
        // The notes dialog is the latest one shown. An empty text is accepted, as the leave test
        // shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.othernotes)).setText(notes);
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A text of the latest message dialog (DataBaseHelper.open_alert_dialog, an AppCompat AlertDialog). */
    private static String alertText(int id) {
        // The id picks the text to read: android.R.id.message for the message, or the AppCompat
        // alertTitle for the title.
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private Map<String, String> visit() {
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        // Reads the visit's row by workId. The map keys are the column names, in the order of the
        // query.
        Cursor c = db.rawQuery("SELECT status, close_visit_data, input_id, call_objective_abbr FROM Workoder_today WHERE work_id=?", new String[]{workId});
        c.moveToFirst();
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
        c.close();
        return row;
    }

    @Test
    public void closingAVisitStoresThePromotedProductsTheInputAndTheNotes() throws Exception {
        signIn("Product detailing");
        CloseVisitNew activity = open();
        promote(activity, 0);
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        androidx.appcompat.app.AlertDialog given = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer says an input was given, which opens the list of the client's
        // inputs.
        given.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog inputs = ShadowDialog.getLatestDialog();
        // Checking this radio is what produces input_id "2" in the row checked below.
        RadioButton leaflets = inputs.findViewById(2);
        assertEquals("Patient leaflets", leaflets.getText().toString());
        leaflets.setChecked(true);
        ((Button) inputs.findViewById(R.id.submit)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        writeNotes("asked for samples!");

        assertEquals("Visit closed, input given: Patient leaflets", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Map<String, String> visit = visit();
        assertEquals("50", visit.get("status"));
        assertEquals("2", visit.get("input_id"));
        JSONObject closeData = new JSONObject(visit.get("close_visit_data"));
        assertEquals("Cardiostat 10mg", closeData.getJSONArray("promoted").getJSONObject(0).getString("drug_name"));
        assertEquals(1, closeData.getJSONArray("promoted").length());
        // The notes "asked for samples!" are stored as "Asked For Samples ": each word is
        // capitalized and the "!" is dropped, which leaves a trailing space.
        assertEquals("Asked For Samples ", closeData.getString("Other Notes"));

        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        // Closing also records the input as given, saves the notes under the visit, and queues one
        // unsynced close entry.
        assertEquals(1, android.database.DatabaseUtils.longForQuery(db, "SELECT is_input_given FROM input_feedback WHERE input_id=2", null));
        assertEquals("Asked For Samples ", android.database.DatabaseUtils.stringForQuery(db, "SELECT text FROM conversation WHERE visit_id=?", new String[]{workId}));
        assertEquals(1, android.database.DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM change_log WHERE Action='close' AND Is_Sync='0' AND Work_id=?", new String[]{workId}));
        db.close();
    }

    /**
     * On a fresh device: Ravi, whose start of today's work and whose approved tour
     * plan for today (Delhi, Dr. Mehta) the server holds, signs in, adds a visit to Dr. Mehta from
     * his client list with the objective "New product launch" and closes it with a product
     * promoted, the input he gave and the focus product's feedback form, all from the masters that
     * the sign-in downloaded; Synchronize sends the visit closed where he was, and the form.
     */
    @Test
    public void aVisitAddedFromAClientRowIsClosedWithTheMastersOfTheSignIn() throws Exception {
        // The day is seeded on the server before sign-in, so no startWork step is needed.
        dayStartedOnTheServer();
        signIn("New product launch");
        assertEquals("1 Visit successfully added ", ShadowToast.getTextOfLatestToast());
        // The objective is stored in the row by its abbreviation.
        assertEquals("NPL", visit().get("call_objective_abbr"));
        // The GPS fix is set before closing. The same coordinates come back below as
        // checkoutlatlong and closed_gps.
        TestSession.gpsFixAt(28.6315, 77.2167);
        CloseVisitNew activity = TestSession.closeScreen(home, "Dr. Mehta");
        promote(activity, 0);
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog inputs = ShadowDialog.getLatestDialog();
        ((RadioButton) inputs.findViewById(2)).setChecked(true);
        inputs.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With this objective, the close screen starts DynamicFormAddOn for a result after the
        // input is confirmed.
        Intent formIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        DynamicFormAddOn form = Robolectric.buildActivity(DynamicFormAddOn.class, formIntent).setup().get();
        assertEquals("Cardiostat feedback", ((TextView) form.findViewById(R.id.txt)).getText().toString());
        ((RadioButton) form.findViewById(1000)).setChecked(true);
        form.findViewById(R.id.submit).performClick();
        // The form's result is handed back by hand, because Robolectric does not route results
        // between activities that were built separately.
        shadowOf(activity).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        writeNotes("keen on the launch");

        assertEquals("Visit closed, input given: Patient leaflets", ShadowToast.getTextOfLatestToast());
        Map<String, String> visit = visit();
        assertEquals("50", visit.get("status"));
        assertEquals("2", visit.get("input_id"));
        assertEquals("Cardiostat 10mg", new JSONObject(visit.get("close_visit_data")).getJSONArray("promoted").getJSONObject(0).getString("drug_name"));
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        assertEquals("High", new JSONArray(DatabaseUtils.stringForQuery(db,
                "SELECT form_data FROM form_data WHERE form_id='5' AND client_id='201' AND drug_id='301'", null)).getJSONObject(0).getString("value"));
        db.close();

        TestSession.synchronize(home);
        Map<String, Object> closed = TestSession.backend().store().find("visits", "app_id", workId);
        assertEquals("50", closed.get("status"));
        assertEquals("28.6315,77.2167", closed.get("checkoutlatlong"));
        assertEquals("28.6315,77.2167", closed.get("closed_gps"));
        Map<String, Object> answers = TestSession.backend().store().find("product_feedback", "form_id", "5");
        assertEquals("11", answers.get("emp_id"));
        assertEquals("201", answers.get("client_id"));
        assertEquals("High", new JSONArray((String) answers.get("form_data")).getJSONObject(0).getString("value"));
        db = new DataBaseHelper(context).getReadableDatabase();
        // The sync leaves no unsynced close or product_feedback entries.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "change_log", "Action IN ('close', 'product_feedback') AND Is_Sync='0'"));
        db.close();
    }

    @Test
    public void aBrandDetailingCallNeedsAPromotedProduct() {
        signIn("Brand detailing");
        CloseVisitNew activity = open();
        // Pressing next with nothing promoted shows the message, and the visit stays at status
        // "10".
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select at least on product.", alertText(android.R.id.message));
        assertEquals("10", visit().get("status"));
    }

    @Test
    public void onALeaveDayTheVisitClosesOnlyOnlineAndCancelsTheLeave() throws Exception {
        Map<String, Object> leave = new LinkedHashMap<>();
        leave.put("emp_id", 11);
        leave.put("leave_type", "FULLDAY");
        leave.put("from_date", today);
        leave.put("to_date", today);
        leave.put("leave_status", "Pending");
        // A pending full-day leave for today is inserted on the server before sign-in, so the
        // download brings it. Its generated id is kept to look it up later.
        String leaveId = Store.text(TestSession.backend().store().insert("leaves", leave).get("id"));
        dayStartedOnTheServer();
        signIn("Product detailing");

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so the connection can be restored after the offline
        // attempt.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CloseVisitNew activity = TestSession.closeScreen(home, "Dr. Mehta");
        promote(activity, 0);
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        noInputGiven();
        writeNotes("");
        // Offline, the same steps end in this title and the visit is not closed.
        assertEquals("Not connected to internet", alertText(androidx.appcompat.R.id.alertTitle));
        assertEquals("10", visit().get("status"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Online, the close runs from next again. The leave check is asynchronous, so the test
        // waits for the screen to finish.
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        noInputGiven();
        writeNotes("");
        TestSession.waitUntil(activity::isFinishing);
        assertEquals("Visit closed, your leave for today is cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("50", visit().get("status"));
        // The leave is cancelled on the server and in the local login_today_status row for today.
        assertEquals("Cancelled", Store.text(TestSession.backend().store().find("leaves", "id", leaveId).get("leave_status")));
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        assertEquals("Cancelled", android.database.DatabaseUtils.stringForQuery(db, "SELECT leave_status FROM login_today_status WHERE date=?", new String[]{today}));
        db.close();
    }

    /**
     * The product feedback form of the client's focus product Cardiostat 10mg (301), the form and
     * the client's focus products as the download stores them; closing a "new product launch"
     * visit opens it. Returns the form's Intent.
     */
    private Intent openFeedbackForm(CloseVisitNew[] closeVisit) {
        // The one-element array passes the close screen back to the caller while the method
        // returns the form's Intent. Nothing is promoted, yet for this objective the close still
        // goes on to the input question.
        signIn("New product launch");
        closeVisit[0] = open();
        closeVisit[0].findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        noInputGiven();
        Intent intent = shadowOf(closeVisit[0]).getNextStartedActivityForResult().intent;
        // Confirms that the close screen started DynamicFormAddOn and no other screen.
        assertEquals(DynamicFormAddOn.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theFocusProductsFeedbackFormIsFilledAndSavedForTheVisit() throws Exception {
        CloseVisitNew[] closeVisit = new CloseVisitNew[1];
        Intent formIntent = openFeedbackForm(closeVisit);
        DynamicFormAddOn form = Robolectric.buildActivity(DynamicFormAddOn.class, formIntent).setup().get();
        assertEquals("Cardiostat feedback", ((TextView) form.findViewById(R.id.txt)).getText().toString());

        ((RadioButton) form.findViewById(1000)).setChecked(true);
        ((EditText) form.findViewById(13)).setText("5");
        form.findViewById(R.id.submit).performClick();
        // Submitting finishes the form with RESULT_OK and saves both answers in the form's order.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        JSONArray saved = new JSONArray(DatabaseUtils.stringForQuery(db,
                "SELECT form_data FROM form_data WHERE visit_id=? AND form_id='5' AND client_id='201' AND drug_id='301'", new String[]{workId}));
        // Saving the form queues exactly one product_feedback entry for the sync.
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM change_log WHERE Action='product_feedback'", null));
        db.close();
        assertEquals(2, saved.length());
        assertEquals("High", saved.getJSONObject(0).getString("value"));
        assertEquals("Samples wanted", saved.getJSONObject(1).getString("element_name"));
        assertEquals("5", saved.getJSONObject(1).getString("value"));

        // back on the close-visit screen, the client's notes are asked for next
        shadowOf(closeVisit[0]).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The notes dialog comes next, titled with the client's feedback.
        assertEquals("Client's Feedback", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hardtext)).getText().toString());
    }

    @Test
    public void aMandatoryAnswerOfTheFormCantBeLeftOut() {
        DynamicFormAddOn form = Robolectric.buildActivity(DynamicFormAddOn.class, openFeedbackForm(new CloseVisitNew[1])).setup().get();
        // Submitting with the mandatory answer unset shows its message, and nothing is written to
        // form_data.
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please select Prescription potential", alertText(android.R.id.message));
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "form_data"));
        db.close();
    }
}
