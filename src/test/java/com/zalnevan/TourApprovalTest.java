package com.zalnevan;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AdminDrawer;
import com.adapter.VisitCalendarDrawerTest;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Store;

/**
 * Ravi (emp 11) plans today in his tour plan of this month, submits it and
 * synchronizes; his manager approves it from the team list of the admin section (AdminDrawer,
 * Supervised_Emp_List, option "Tour plan"); Ravi's next sign-in brings the approval, and today's
 * planned client becomes his visit. A deviation day synchronized before leaves the month submitted
 * and keeps its doctor through the next sign-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class TourApprovalTest {

    @Test
    public void theManagerApprovesTheTourPlanARepresentativeSubmitted() {
        String today = com.utils.Utils.getCurrentDate();
        // English "MMMM,yyyy" must match both the month spinner's item and the approval message.
        String shown = new SimpleDateFormat("MMMM,yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());

        MainActivityDrawer ravi = TestSession.homeWithMasters(11);
        CreateTour create = VisitCalendarDrawerTest.createTour(ravi, false);
        VisitCalendarDrawerTest.planDay(create, today);
        VisitCalendarDrawerTest.submit(create);
        TestSession.synchronize(ravi);
        SQLiteDatabase db = new DataBaseHelper(ravi).getReadableDatabase();
        // After synchronizing, no unsynced TP_ADD entry may remain in change_log.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "change_log", "Action='TP_ADD' AND Is_Sync='0'"));
        db.close();

        // a visit added on a later day, outside the plan (a deviation), leaves the month submitted, not approved
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow, as yyyy-MM-dd. On the last day of a month this falls in the next month, which
        // the day count below allows for.
        String later = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(next.getTime());
        VisitCalendarDrawerTest.addVisit(ravi, later, "Dr. Iyer");
        TestSession.synchronize(ravi);
        // A new homeWithMasters(11) stands for Ravi's next sign-in.
        MainActivityDrawer again = (MainActivityDrawer) TestSession.openFromMenu(TestSession.homeWithMasters(11), R.id.home);
        // An empty count: a submitted but unapproved plan gives no visits today.
        assertEquals("", TestSession.visitsCount(again));
        // the next sign-in keeps the later day's deviation doctor, as the visits made from the tour plan read it for that day
        assertEquals("202", new DataBaseHelper(again).getTourForTheDate_cdevi(true, later));
        android.app.Activity calendar = TestSession.openFromMenu(again, R.id.Calendar);
        assertEquals("Tour plan: submitted", ((TextView) calendar.findViewById(R.id.tour_status)).getText().toString());

        MainActivityDrawer home = TestSession.homeWithMasters(10);
        GridView tiles = home.findViewById(R.id.gridview);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            // Clicks the tile labelled "ADMIN". If none exists, nextStarted below finds no intent.
            if ("ADMIN".equals(tiles.getAdapter().getItem(i))) tiles.performItemClick(null, i, i);
        }
        AdminDrawer admin = Robolectric.buildActivity(AdminDrawer.class, TestSession.nextStarted(home)).setup().get();
        RecyclerView team = admin.findViewById(R.id.cardList);
        TestSession.row(team, 0).performClick();
        // The options are taken before OK is pressed, since the dialog stays open when nothing is
        // checked.
        RadioGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.radiogroupId);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // OK with no option shows this toast and leaves the dialog open.
        assertEquals("Please select some option otherwise press cancel", ShadowToast.getTextOfLatestToast());
        // Child 4 must be "Tour plan". The text check guards against a reordered group.
        RadioButton tourPlan = (RadioButton) options.getChildAt(4);
        assertEquals("Tour plan", tourPlan.getText().toString());
        tourPlan.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();

        // the screen opens on this month
        ListView days = admin.findViewById(R.id.xpense_month);
        Spinner months = admin.findViewById(R.id.spn);
        assertEquals(shown, months.getSelectedItem());
        TextView status = admin.findViewById(R.id.tour_status);
        TestSession.waitUntil(() -> "SUBMITTED".equals(status.getText().toString()));
        // today.substring(0, 8) is "yyyy-MM-". Both days are listed only when tomorrow falls in
        // the same month; otherwise only today is.
        assertEquals(later.startsWith(today.substring(0, 8)) ? 2 : 1, days.getAdapter().getCount());
        android.view.View firstDay = days.getAdapter().getView(0, null, days);
        assertEquals("Delhi", ((TextView) firstDay.findViewById(R.id.city)).getText().toString());
        assertEquals(DataBaseHelper.convert_date_short_form(today), ((TextView) firstDay.findViewById(R.id.date)).getText().toString());

        admin.findViewById(R.id.btn).performClick();
        // The message keeps its double space before "tour".
        assertEquals("Do you really want to approve  tour plan for Ravi Kumar of month " + shown + " ?", TestSession.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitUntil(() -> "APPROVED".equals(status.getText().toString()));
        List<Map<String, Object>> plan = TestSession.backend().store().select("tour_plans", d -> "11".equals(Store.text(d.get("emp_id"))));
        // Two plan rows for emp 11: today's, then the deviation day. The first holds client "201",
        // approved by 10.
        assertEquals(2, plan.size());
        assertEquals("201", Store.text(plan.get(0).get("client_ids")));
        assertEquals("1", Store.text(plan.get(0).get("is_approved")));
        assertEquals("10", Store.text(plan.get(0).get("approved_by")));

        // Ravi's next sign-in brings the approval: opening home makes Dr. Mehta today's visit; the deviation day stays
        MainActivityDrawer approved = TestSession.homeWithMasters(11);
        // The count is two digits: one visit today shows as "01".
        assertEquals("01", TestSession.visitsCount(TestSession.openFromMenu(approved, R.id.home)));
        assertEquals("202", new DataBaseHelper(approved).getTourForTheDate_cdevi(true, later));
    }
}
