package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Institute statistics rows (J35): a monthly save with transplants but no prescribed drug is
 * refused. (The rows are shown in a plain activity's list; the doctor business amounts, J77, are
 * tested on their screen, com.zalnevan.BusinessEntryTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessAmountTest {

    @Test
    public void monthlyStatisticsWithTransplantsNeedThePrescribedDrug() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<StatesPoJo> rows = new ArrayList<>();
        StatesPoJo row = new StatesPoJo(204, 0, "Lifeline Hospital", "Institute", "{\"no_of_transplant\":{\"total\":-1,\"larenon\":-1}}");
        row.setIs_edit(1);
        row.setNoOfTransplanMonthEditable(true);
        rows.add(row);
        boolean[] saved = {false};
        RecyclerView list = list(activity, new DialysisAdapter(activity, rows, new DialysisAdapter.OnDataSaveImpl() {
            public void OnMedicineSelection(int positon) { }
            public void OnMelveroSelection(int positon) { }
            public void OnDataSave(int position) { saved[0] = true; }
            public void OnAddMorePatient(int position) { }
        }, true));

        View form = list.getChildAt(0);
        ((EditText) form.findViewById(R.id.no_of_op_day_for_month_total)).setText("4");
        ((EditText) form.findViewById(R.id.no_of_op_day_for_month_larenon)).setText("3");
        ((Button) form.findViewById(R.id.save)).performClick();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.select_prescribed_medicine), message.getText().toString());
        assertFalse(saved[0]);
        assertEquals("{\"no_of_transplant\":{\"total\":\"4\",\"larenon\":\"3\"}}", row.getStats_data());
    }

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
