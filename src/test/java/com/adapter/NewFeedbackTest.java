package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.utils.Utils;
import com.zalnevan.FeddbackVisitDetails_new;
import com.zalnevan.Fragment_Feedback_data;
import com.zalnevan.Fragment_Visit_Detail;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J19: a closed visit's details and feedback, read from the local database, opened from the visit
 * list with the extras the list passes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFeedbackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String today = Utils.getCurrentDate();

    @Before
    public void signIn() {
        TestSession.backend();
        TestSession.signIn(context, 11);
        TestSession.downloadClients(context, 11);
    }

    /** As AdapterVisits opens it for a closed visit. */
    private New_Feedback open(String workId, String clientId, String drName, String order, String close_visit_data) {
        Intent intent = new Intent(context, New_Feedback.class);
        intent.putExtra("id", workId);
        intent.putExtra("lat", 28.61);
        intent.putExtra("longi", 77.20);
        intent.putExtra("location", "Delhi");
        intent.putExtra("StartTime", "10:00");
        intent.putExtra("EndTime", "10:30");
        intent.putExtra("DrName", drName);
        intent.putExtra("DR.id", clientId);
        intent.putExtra("Order", order);
        intent.putExtra("start_date", today);
        intent.putExtra("close_visit_data", close_visit_data);
        New_Feedback activity = Robolectric.buildActivity(New_Feedback.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Fragment> T page(New_Feedback activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void aClosedVisitShowsItsDetailsAndTheProductsAndNotesRecorded() {
        String closeData = "{\"promoted\":[{\"drug_name\":\"Cardiostat 10mg\",\"promoted\":true}],"
                + "\"prescribed\":[{\"drug_name\":\"Liponorm 5mg\",\"is_top_five\":true,\"rank\":\"Rank 1\",\"prescribe_frequency\":\"Consistent\"}],"
                + "\"Other Notes\":\"Asked For Samples\"}";
        String workId = TestSession.addVisit(context, 201, "101", today, "50", "", closeData);

        New_Feedback activity = open(workId, "201", "Dr. Mehta", "101", closeData);
        assertEquals("Dr. Mehta", ((TextView) activity.findViewById(R.id.txt)).getText().toString());

        View details = page(activity, Fragment_Visit_Detail.class).getView();
        assertEquals("Dr. Mehta", ((TextView) details.findViewById(R.id.Drname)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.btn_check_in).getVisibility());

        View feedback = page(activity, FeddbackVisitDetails_new.class).getView();
        assertEquals("Asked For Samples", ((TextView) feedback.findViewById(R.id.other_notes)).getText().toString());
        List<String> shown = texts(feedback.findViewById(R.id.lin));
        assertEquals(List.of("Accopmpanied By", "NA", "Promoted Products", "Cardiostat 10mg",
                "Prescribing Products", "Liponorm 5mg - Consistent\n", "Top 5 Products", "Liponorm 5mg-Rank 1\n"), shown);
    }

    @Test
    public void anOlderVisitShowsItsFeedbackAnswers() {
        String workId = TestSession.addVisit(context, 202, "102", today, "50",
                "[{\"Cardiostat 10mg\":\"yes\",\"Liponorm 5mg\":\"promote\",\"Other Notes\":\"Call next week\"}]", "0");

        New_Feedback activity = open(workId, "202", "Dr. Iyer", "102", "0");
        View feedback = page(activity, Fragment_Feedback_data.class).getView();
        assertEquals("Call next week", ((TextView) feedback.findViewById(R.id.other_notes)).getText().toString());
        List<String> shown = texts(feedback.findViewById(R.id.lin));
        assertTrue(shown.toString(), shown.containsAll(List.of("Ready To Prescribe", "Cardiostat 10mg", "Promoted", "Liponorm 5mg", "Accopmpanied By", "NA")));
    }
}
