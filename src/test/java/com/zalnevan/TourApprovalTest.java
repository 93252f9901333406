package com.zalnevan;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AdminDrawer;
import com.adapter.VisitDrawerTest;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * J24: the manager approves a representative's submitted tour plan of the month, from the team
 * list of the admin section (AdminDrawer, Supervised_Emp_List, option "Tour plan").
 */
@RunWith(RobolectricTestRunner.class)
public class TourApprovalTest {

    @Test
    public void theManagerApprovesARepresentativesTourPlan() {
        // Ravi's tour plan of the month the screen opens on, as he submitted it
        Calendar now = Calendar.getInstance();
        String[] shown = DataBaseHelper.get_last_next_six_months(now.get(Calendar.MONTH), now.get(Calendar.YEAR)).get(6).split(",");
        List<String> months = Arrays.asList("January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December");
        String month = shown[1] + "-" + String.format("%02d", months.indexOf(shown[0]) + 1);
        Store store = TestSession.backend().store();
        for (String[] day : new String[][]{{"05", "Delhi", "201,202"}, {"12", "Gurgaon", "204"}}) {
            Map<String, Object> plan = new LinkedHashMap<>();
            plan.put("emp_id", "11");
            plan.put("visit_date", month + "-" + day[0]);
            plan.put("city", day[1]);
            plan.put("client_ids", day[2]);
            plan.put("deviation", "");
            plan.put("deviation_reason", "");
            plan.put("is_approved", "0");
            store.insert("tour_plans", plan);
        }

        MainActivityDrawer home = TestSession.homeWithMasters(10);

        GridView tiles = home.findViewById(R.id.gridview);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if ("ADMIN".equals(tiles.getAdapter().getItem(i))) tiles.performItemClick(null, i, i);
        }
        AdminDrawer admin = Robolectric.buildActivity(AdminDrawer.class, TestSession.nextStarted(home)).setup().get();
        RecyclerView team = admin.findViewById(R.id.cardList);
        VisitDrawerTest.row(team, 0).performClick();
        RadioGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.radiogroupId);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Please select some option otherwise press cancel", ShadowToast.getTextOfLatestToast());
        RadioButton tourPlan = (RadioButton) options.getChildAt(4);
        assertEquals("Tour plan", tourPlan.getText().toString());
        tourPlan.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();

        ListView days = admin.findViewById(R.id.xpense_month);
        TestSession.waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2);
        TextView status = admin.findViewById(R.id.tour_status);
        assertEquals("SUBMITTED", status.getText().toString());
        android.view.View firstDay = days.getAdapter().getView(0, null, days);
        assertEquals("Delhi", ((TextView) firstDay.findViewById(R.id.city)).getText().toString());
        assertEquals(DataBaseHelper.convert_date_short_form(month + "-05"), ((TextView) firstDay.findViewById(R.id.date)).getText().toString());

        admin.findViewById(R.id.btn).performClick();
        assertEquals("Do you really want to approve  tour plan for Ravi Kumar of month " + shown[0] + "," + shown[1] + " ?", TestSession.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitUntil(() -> "APPROVED".equals(status.getText().toString()));
        for (Map<String, Object> day : store.select("tour_plans", d -> "11".equals(Store.text(d.get("emp_id"))))) {
            assertEquals("1", Store.text(day.get("is_approved")));
            assertEquals("10", Store.text(day.get("approved_by")));
        }
    }
}
