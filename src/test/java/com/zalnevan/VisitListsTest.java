package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.CheckinDrawer;
import com.adapter.New_Feedback;
import com.utils.Utils;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * J10: today's open visits and all visits of a month, listed from the local database, and the rule
 * that a visit opens only after work was started for the day.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitListsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String today = Utils.getCurrentDate();

    @Before
    public void signIn() {
        TestSession.backend();
        TestSession.signIn(context, 11);
        TestSession.downloadClients(context, 11);
    }

    /** VisitDrawer, the tabs that host the two lists, comes with LoginActivity (set B). */
    private AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void startWork() {
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("location", "Delhi");
        values.put("location_type", "HQ");
        values.put("isNightstay", "0");
        values.put("is_login", "1");
        values.put("status_login", "P");
        values.put("is_start_working", "1");
        values.put("date", today);
        values.put("TimeStamp", today + " 12:00:00");
        values.put("is_started_working", "1");
        db.insert("login_today_status", null, values);
        db.close();
    }

    @Test
    public void todaysVisitsAreListedAndAVisitOpensOnlyAfterWorkHasStarted() {
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis() - 86400000L);
        TestSession.addVisit(context, 201, "101", today, "10", "", "0");
        TestSession.addVisit(context, 202, "102", today, "50", "", "{\"Other Notes\":\"Met\"}");
        TestSession.addVisit(context, 203, "103", yesterday, "10", "", "0");

        AppCompatActivity activity = host(new OpenVisitsFragment());
        RecyclerView list = activity.findViewById(R.id.cardList);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Dr. Mehta (#201)", text(first, R.id.DrName));
        assertEquals("New", text(first, R.id.statusValue));
        assertEquals("Closed", text(row(list, 1), R.id.statusValue));
        assertEquals(DataBaseHelper.convert_date_short_form(today), ((TextView) activity.findViewById(R.id.date)).getText().toString());

        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You have not started working for the day. Please start work to check-in to a visit.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        startWork();
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button goToVisit = ShadowDialog.getLatestDialog().findViewById(R.id.btnComptLabel);
        assertEquals("Go To Visit", goToVisit.getText().toString());
        goToVisit.performClick();
        Intent checkin = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckinDrawer.class.getName(), checkin.getComponent().getClassName());
        assertEquals("W101", checkin.getStringExtra("id"));
        assertEquals("201", checkin.getStringExtra("DR.id"));
        assertEquals("101", checkin.getStringExtra("Order"));
        assertEquals("Delhi", checkin.getStringExtra("city"));
    }

    @Test
    public void allVisitsOfTheMonthAreListedAndFilteredByStatus() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        TestSession.addVisit(context, 201, "101", today, "10", "", "0");
        TestSession.addVisit(context, 202, "102", today, "50", "", "{\"Other Notes\":\"Met\"}");
        TestSession.addVisit(context, 203, "103", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(lastMonth.getTime()), "40", "", "0");

        AppCompatActivity activity = host(new AllVisitsFragment());
        RecyclerView list = activity.findViewById(R.id.cardList);
        assertEquals(2, list.getAdapter().getItemCount());

        Spinner status = activity.findViewById(R.id.spnStatus);
        status.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.cardList);
        assertEquals(1, list.getAdapter().getItemCount());
        View closed = row(list, 0);
        assertEquals("Dr. Iyer (#202)", text(closed, R.id.DrName));
        assertEquals("Closed", text(closed, R.id.statusValue));

        closed.performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(New_Feedback.class.getName(), feedback.getComponent().getClassName());
        assertEquals("W102", feedback.getStringExtra("id"));
        assertEquals("{\"Other Notes\":\"Met\"}", feedback.getStringExtra("close_visit_data"));
    }
}
