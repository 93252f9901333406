package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.adapter.CloseVisitNew;
import com.utils.Utils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * J20: the product feedback form that closing a visit opens for the client's focus product, filled
 * and saved to form_data; a mandatory answer left out is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicFormAddOnTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private CloseVisitNew closeVisit;
    private Intent formIntent;

    @Before
    public void openTheFormFromTheCloseVisitScreen() {
        TestSession.backend();
        TestSession.signIn(context, 11);
        TestSession.downloadClients(context, 11);
        TestSession.addVisit(context, 201, "101", Utils.getCurrentDate(), "10", "", "0");
        // the product feedback form of Cardiostat 10mg (301), as the form masters are stored
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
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

        Intent intent = new Intent(context, CloseVisitNew.class);
        intent.putExtra("WoID", "W101");
        intent.putExtra("order", "101");
        intent.putExtra("Client_id", "201");
        intent.putExtra("name", "Dr. Mehta");
        intent.putExtra("obj_abbr", "NPL");
        intent.putExtra("focus_product_client", "[{\"drug_id\":301,\"drug_name\":\"Cardiostat 10mg\"}]");
        closeVisit = Robolectric.buildActivity(CloseVisitNew.class, intent).setup().get();
        closeVisit.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        formIntent = shadowOf(closeVisit).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theFormIsFilledAndSavedForTheVisit() throws Exception {
        assertEquals(DynamicFormAddOn.class.getName(), formIntent.getComponent().getClassName());
        DynamicFormAddOn activity = Robolectric.buildActivity(DynamicFormAddOn.class, formIntent).setup().get();
        assertEquals("Cardiostat feedback", ((TextView) activity.findViewById(R.id.txt)).getText().toString());
        assertEquals("SUBMIT", ((TextView) activity.findViewById(R.id.submit)).getText().toString());

        ((RadioButton) activity.findViewById(1000)).setChecked(true);
        ((EditText) activity.findViewById(13)).setText("5");
        activity.findViewById(R.id.submit).performClick();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        JSONArray saved = new JSONArray(DatabaseUtils.stringForQuery(db,
                "SELECT form_data FROM form_data WHERE visit_id='101' AND form_id='5' AND client_id='201' AND drug_id='301'", null));
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM change_log WHERE Action='product_feedback'", null));
        db.close();
        assertEquals(2, saved.length());
        assertEquals(11, saved.getJSONObject(0).getInt("element_id"));
        assertEquals("High", saved.getJSONObject(0).getString("value"));
        assertEquals("Samples wanted", saved.getJSONObject(1).getString("element_name"));
        assertEquals("5", saved.getJSONObject(1).getString("value"));

        // back on the close-visit screen, the client's notes are asked for next
        shadowOf(closeVisit).receiveResult(formIntent, Activity.RESULT_OK, shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notes = ShadowDialog.getLatestDialog();
        assertEquals("Client's Feedback", ((TextView) notes.findViewById(R.id.hardtext)).getText().toString());
    }

    @Test
    public void aMandatoryAnswerLeftOutIsRefused() {
        ActivityController<DynamicFormAddOn> controller = Robolectric.buildActivity(DynamicFormAddOn.class, formIntent).setup();
        controller.get().findViewById(R.id.submit).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Please select Prescription potential", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "form_data"));
        db.close();
    }
}
