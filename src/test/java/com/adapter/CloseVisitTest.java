package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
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
import org.junit.Before;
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
 * J15 (closing a checked-in visit): products promoted, the input given, the client's notes; J20, the
 * product feedback form that closing opens for the client's focus product; and the rules they rest
 * on: a "BD" call needs a promoted product, a mandatory answer of the form can't be left out, and on
 * a day with a leave application the visit closes only online, which cancels the leave
 * (Utils.checkforLeave, LeaveCancelVisit).
 */
@RunWith(RobolectricTestRunner.class)
public class CloseVisitTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String today = Utils.getCurrentDate();
    private MainActivityDrawer home;
    private String workId;

    @Before
    public void signIn() {
        home = TestSession.home(11);
        TestSession.downloadClients(context, 11);
        workId = TestSession.addVisit(context, 201, "101", today, "10", "", "0");
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        for (Map<String, Object> product : TestSession.backend().store().table("products")) {
            ContentValues drug = new ContentValues();
            drug.put("drug_name", Store.text(product.get("drug_name")));
            drug.put("drug_id", Store.text(product.get("drug_id")));
            drug.put("drug_code", Store.text(product.get("drug_code")));
            drug.put("division_id", Store.text(product.get("division_id")));
            db.insert("drug", null, drug);
        }
        db.close();
    }

    /**
     * The visit's close screen as a user reaches it: today's visit in VisitDrawer, "Go To Visit"
     * (the check-in, CheckinDrawer) and its menu's "Close visit", for a visit added with this call
     * objective.
     */
    private CloseVisitNew open(String objectiveAbbr) {
        VisitDrawerTest.startWork(home);
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        ContentValues objective = new ContentValues();
        objective.put("call_objective_abbr", objectiveAbbr);
        db.update("Workoder_today", objective, "work_id=?", new String[]{workId});
        db.close();
        VisitDrawer visits = (VisitDrawer) TestSession.openFromMenu(home, R.id.Visits);
        RecyclerView list = visits.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.cardList);
        VisitDrawerTest.row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnComptLabel).performClick();
        CheckinDrawer checkin = Robolectric.buildActivity(CheckinDrawer.class, TestSession.nextStarted(visits)).setup().get();
        shadowOf(checkin).clickMenuItem(R.id.close_visit);
        CloseVisitNew activity = Robolectric.buildActivity(CloseVisitNew.class, TestSession.nextStarted(checkin)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void promote(CloseVisitNew activity, int position) {
        RecyclerView list = activity.findViewById(R.id.cardList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.toggleButton1).performClick();
    }

    private static void writeNotes(String notes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.othernotes)).setText(notes);
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A text of the latest message dialog (DataBaseHelper.open_alert_dialog, an AppCompat AlertDialog). */
    private static String alertText(int id) {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private Map<String, String> visit() {
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT status, close_visit_data, input_id FROM Workoder_today WHERE work_id=?", new String[]{workId});
        c.moveToFirst();
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
        c.close();
        return row;
    }

    private void leaveForToday(String leaveId) throws Exception {
        JSONObject leave = new JSONObject().put("leave_type", "FULLDAY").put("from_date", today).put("to_date", today)
                .put("leave_reason", "Family function").put("id", leaveId).put("is_denied", "0").put("ent_id", "1")
                .put("title", "Casual Leave").put("half", "").put("status", "Pending");
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        DataBaseHelper.insertAttInToLeave(new JSONObject().put("numResults", "1").put("results", new JSONArray().put(leave)).toString(), db);
        db.close();
    }

    @Test
    public void closingAVisitStoresThePromotedProductsTheInputAndTheNotes() throws Exception {
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        ContentValues input = new ContentValues();
        input.put("client_id", 201);
        input.put("input_id", 7);
        input.put("input_name", "Sample kit");
        db.insert("input_feedback", null, input);
        db.close();

        CloseVisitNew activity = open("PD");
        promote(activity, 0);
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        androidx.appcompat.app.AlertDialog given = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        given.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog inputs = ShadowDialog.getLatestDialog();
        RadioButton kit = inputs.findViewById(7);
        assertEquals("Sample kit", kit.getText().toString());
        kit.setChecked(true);
        ((Button) inputs.findViewById(R.id.submit)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        writeNotes("asked for samples!");

        assertEquals("Visit closed, input given: Sample kit", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Map<String, String> visit = visit();
        assertEquals("50", visit.get("status"));
        assertEquals("7", visit.get("input_id"));
        JSONObject closeData = new JSONObject(visit.get("close_visit_data"));
        assertEquals("Cardiostat 10mg", closeData.getJSONArray("promoted").getJSONObject(0).getString("drug_name"));
        assertEquals(1, closeData.getJSONArray("promoted").length());
        assertEquals("Asked For Samples ", closeData.getString("Other Notes"));

        db = new DataBaseHelper(context).getReadableDatabase();
        assertEquals(1, android.database.DatabaseUtils.longForQuery(db, "SELECT is_input_given FROM input_feedback WHERE input_id=7", null));
        assertEquals("Asked For Samples ", android.database.DatabaseUtils.stringForQuery(db, "SELECT text FROM conversation WHERE visit_id=?", new String[]{workId}));
        assertEquals(1, android.database.DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM change_log WHERE Action='close' AND Is_Sync='0' AND Work_id=?", new String[]{workId}));
        db.close();
    }

    @Test
    public void aBrandDetailingCallNeedsAPromotedProduct() {
        CloseVisitNew activity = open("BD");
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
        String leaveId = Store.text(TestSession.backend().store().insert("leaves", leave).get("id"));
        leaveForToday(leaveId);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CloseVisitNew activity = open("PD");
        promote(activity, 0);
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        writeNotes("");
        assertEquals("Not connected to internet", alertText(androidx.appcompat.R.id.alertTitle));
        assertEquals("10", visit().get("status"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        writeNotes("");
        TestSession.waitUntil(activity::isFinishing);
        assertEquals("Visit closed, your leave for today is cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("50", visit().get("status"));
        assertEquals("Cancelled", Store.text(TestSession.backend().store().find("leaves", "id", leaveId).get("leave_status")));
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        assertEquals("Cancelled", android.database.DatabaseUtils.stringForQuery(db, "SELECT leave_status FROM login_today_status WHERE date=?", new String[]{today}));
        db.close();
    }

    /**
     * The product feedback form of the client's focus product Cardiostat 10mg (301), as the form
     * masters and the client's focus products are stored by the download; closing the visit opens
     * it. Returns the form's Intent.
     */
    private Intent openFeedbackForm(CloseVisitNew[] closeVisit) {
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        ContentValues focus = new ContentValues();
        focus.put("focus_product", "[{\"drug_id\":301,\"drug_name\":\"Cardiostat 10mg\"}]");
        db.update("Client", focus, "client_id=?", new String[]{"201"});
        ContentValues form = new ContentValues();
        form.put("form_id", 5);
        form.put("form_name", "Cardiostat feedback");
        form.put("product_id", "301");
        form.put("is_Active", 1);
        db.insert("form_master", null, form);
        Object[][] elements = {
                {11, "Prescription potential", "radio", "High,Low", 1, 0, ""},
                {12, "Why low", "textarea", "", 0, 11, "Low"},
                {13, "Samples wanted", "number", "", 0, 0, ""}};
        for (Object[] e : elements) {
            ContentValues element = new ContentValues();
            element.put("form_id", 5);
            element.put("element_id", (Integer) e[0]);
            element.put("element_name", (String) e[1]);
            element.put("element_type", (String) e[2]);
            element.put("element_data", (String) e[3]);
            element.put("is_mendetory", (Integer) e[4]);
            element.put("d_on", (Integer) e[5]);
            element.put("d_value", (String) e[6]);
            db.insert("form_element", null, element);
        }
        db.close();
        closeVisit[0] = open("NPL");
        closeVisit[0].findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(closeVisit[0]).getNextStartedActivityForResult().intent;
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
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        JSONArray saved = new JSONArray(DatabaseUtils.stringForQuery(db,
                "SELECT form_data FROM form_data WHERE visit_id='101' AND form_id='5' AND client_id='201' AND drug_id='301'", null));
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM change_log WHERE Action='product_feedback'", null));
        db.close();
        assertEquals(2, saved.length());
        assertEquals("High", saved.getJSONObject(0).getString("value"));
        assertEquals("Samples wanted", saved.getJSONObject(1).getString("element_name"));
        assertEquals("5", saved.getJSONObject(1).getString("value"));

        // back on the close-visit screen, the client's notes are asked for next
        shadowOf(closeVisit[0]).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Client's Feedback", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hardtext)).getText().toString());
    }

    @Test
    public void aMandatoryAnswerOfTheFormCantBeLeftOut() {
        DynamicFormAddOn form = Robolectric.buildActivity(DynamicFormAddOn.class, openFeedbackForm(new CloseVisitNew[1])).setup().get();
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please select Prescription potential", alertText(android.R.id.message));
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "form_data"));
        db.close();
    }
}
