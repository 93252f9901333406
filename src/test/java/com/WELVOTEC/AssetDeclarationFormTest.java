package com.WELVOTEC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.Store;

/** J59: declaring the company assets one holds (EHS_DSH opens the form with code 501). */
@RunWith(RobolectricTestRunner.class)
public class AssetDeclarationFormTest {

    private Context context;

    @Before
    public void setUp() {
        TestSession.backend();
        context = RuntimeEnvironment.getApplication();
        TestSession.signIn(context, 11);
    }

    private AssetDeclarationForm open() {
        Intent intent = new Intent(context, AssetDeclarationForm.class);
        intent.putExtra("code", 501);
        intent.putExtra("isShowAsset", -1);
        return Robolectric.buildActivity(AssetDeclarationForm.class, intent).setup().get();
    }

    private static void answer(AssetDeclarationForm form, int group, int child) {
        ((RadioButton) ((RadioGroup) form.findViewById(group)).getChildAt(child)).performClick();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void declaringTheAssetsStoresThemForTheEmployee() throws Exception {
        AssetDeclarationForm form = open();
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
        form.findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> form.asyncCalls.getStatus() == AsyncTask.Status.FINISHED);

        assertEquals("Data successfully submitted.", message(ShadowDialog.getLatestDialog()));
        Map<String, Object> row = TestSession.backend().store().find("asset_declarations", "emp_id", 11);
        assertNotNull(row);
        assertEquals("0", Store.text(row.get("is_draft")));
        JSONObject laptop = new JSONArray(new JSONObject(Store.text(row.get("asset"))).getString("Laptop")).getJSONObject(0);
        assertEquals("Laptop Machine", laptop.getString("type"));
        assertEquals("Yes", laptop.getString("held"));
        assertEquals("Dell Latitude", laptop.getString("make"));
        assertEquals("DL-20931", laptop.getString("serial"));

        // opened again, the form shows what was declared
        AssetDeclarationForm again = open();
        TestSession.waitUntil(() -> again.asyncCalls.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("DL-20931", ((EditText) again.findViewById(R.id.laptop_sr_edt)).getText().toString());
        assertEquals("Samsung M31", ((EditText) again.findViewById(R.id.Phone_make_edt)).getText().toString());
    }

    @Test
    public void submittingWithoutNetworkAsksForAConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        AssetDeclarationForm form = open();
        assertNull(form.asyncCalls);

        form.findViewById(R.id.submit).performClick();

        assertEquals("Internet connection required.", message(ShadowDialog.getLatestDialog()));
        assertNull(form.asyncCalls);
    }
}
