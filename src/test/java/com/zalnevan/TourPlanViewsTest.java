package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvorix.TourToDo;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * J23 and the tour-plan screens around it: a month's tour calendar, the doctors of a planned day,
 * and picking doctors for a day, where a doctor planned as often as allowed in the month
 * (Utils.getClient_ids_temp) can't be added again.
 */
@RunWith(RobolectricTestRunner.class)
public class TourPlanViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private String month;

    @Before
    public void signIn() {
        TestSession.backend();
        TestSession.signIn(context, 11);
        TestSession.downloadClients(context, 11);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        month = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(next.getTime());
    }

    /** A tour-plan day as CreateTour saves it. */
    private void planDay(String table, String day, String city, String clientIds, String deviation) {
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("city", city);
        values.put("visit_date", month + "-" + day);
        values.put("date_created", month + "-01 10:00:00");
        values.put("is_approved", "0");
        values.put("deviation", deviation);
        values.put("zone", "North");
        values.put("client_ids", clientIds);
        values.put("other_reason", "");
        db.insert(table, null, values);
        db.close();
    }

    private void tourStatus(String isSubmitted) {
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tour_month", month);
        values.put("is_submitted", isSubmitted);
        values.put("is_approved", "0");
        db.insert("tour_status", null, values);
        db.close();
    }

    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView) {
                texts.add(((TextView) row).getText().toString());
            } else {
                texts.add(((TextView) row.findViewById(R.id.number)).getText() + " " + ((TextView) row.findViewById(R.id.city)).getText()
                        + " " + ((TextView) row.findViewById(R.id.citydeviation)).getText());
            }
        }
        return texts;
    }

    /** Promptive_tour_plan, the tour calendar's host, comes with VisitCalendarDrawer (set B). */
    private ListView tourCalendar(String dateMonth) {
        Calendar_view_tour fragment = new Calendar_view_tour();
        Bundle arguments = new Bundle();
        arguments.putString("date_month", dateMonth);
        arguments.putString("impropt", "yes");
        fragment.setArguments(arguments);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.lst);
    }

    @Test
    public void theMonthsTourPlanIsShownDayByDay() {
        tourStatus("1");
        planDay("tour_plan", "12", "Gurgaon", "204", "Deviated");
        planDay("tour_plan", "05", "Delhi", "201,202", "");
        planDay("temp_tour", "07", "Noida", "0", "");

        ListView days = tourCalendar(month);
        assertEquals(List.of("05 Delhi ", "12 Gurgaon Deviated"), rowTexts(days));
        TextView title = ((View) days.getParent()).findViewById(R.id.montht);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(java.sql.Date.valueOf(month + "-01")), title.getText().toString());

        assertEquals(List.of("No tour plan for the month"), rowTexts(tourCalendar("2001-01")));
    }

    @Test
    public void theDoctorsOfAPlannedDayAreListed() {
        Intent intent = new Intent(context, ViewSelectedClientsTourPlan.class);
        intent.putExtra("client_ids", "201,202");
        intent.putExtra("deviated_ids", "");
        ViewSelectedClientsTourPlan activity = Robolectric.buildActivity(ViewSelectedClientsTourPlan.class, intent).setup().get();
        assertEquals("Selected Doctors", ((TextView) activity.findViewById(R.id.txt)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.cardList);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void doctorsArePickedForADayUpToTheirVisitsInTheMonth() {
        for (String day : new String[]{"02", "09", "16", "23", "27"}) planDay("temp_tour", day, "Delhi", "202", "");
        HashMap<String, String> clientDates = new HashMap<>();
        StringBuilder dates = new StringBuilder();
        for (String day : new String[]{"02", "09", "16", "23", "27"}) {
            dates.append(dates.length() == 0 ? "[" : ",").append("{\"date\":\"").append(month).append("-").append(day).append("\"}");
        }
        clientDates.put("202", dates.append("]").toString());

        // as CreateTour opens it for a day in Delhi
        Intent intent = new Intent(context, Calander_add_visit_preapporved.class);
        intent.putExtra("city", "upper('Delhi')");
        intent.putExtra("city_nor", "Delhi");
        intent.putExtra("selectdate", month + "-10");
        intent.putExtra("month_to_check", month);
        Bundle bundle = new Bundle();
        bundle.putSerializable("client_hash", clientDates);
        intent.putExtras(bundle);
        intent.putStringArrayListExtra("client_ids_array", new ArrayList<>());
        intent.putExtra("tourData", new TourToDo("Delhi", month + "-10", month + "-01 10:00:00", "", "0", "North", "0", "0", "", ""));
        Calander_add_visit_preapporved activity = Robolectric.buildActivity(Calander_add_visit_preapporved.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please select at least one doctor", ShadowToast.getTextOfLatestToast());

        RecyclerView list = activity.findViewById(R.id.cardList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        View iyer = null, mehta = null;
        for (int i = 0; i < 3; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            String name = ((TextView) row.findViewById(R.id.DrName)).getText().toString();
            if (name.startsWith("Dr. Iyer")) iyer = row;
            if (name.startsWith("Dr. Mehta")) mehta = row;
        }
        assertEquals("Dr. Iyer (5/5)", ((TextView) iyer.findViewById(R.id.DrName)).getText().toString());
        assertEquals("Planned on: 02, 09, 16, 23, 27", ((TextView) iyer.findViewById(R.id.getvisit)).getText().toString());

        CheckBox iyerBox = iyer.findViewById(R.id.checkbox);
        iyerBox.performClick();
        assertFalse(iyerBox.isChecked());
        assertEquals("Dr. Iyer is already planned 5 times this month, the most visits allowed are 5.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        ((CheckBox) mehta.findViewById(R.id.checkbox)).performClick();
        activity.findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertFalse(result.getBooleanExtra("backpressed", true));
        assertEquals("201", result.getStringExtra("cids"));
        TourToDo day = result.getParcelableExtra("tourData");
        assertEquals("201", day.getClient_ids());
        assertEquals(month + "-10", day.getVisit_date());
    }
}
