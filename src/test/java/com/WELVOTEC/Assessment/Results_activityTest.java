package com.WELVOTEC.Assessment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import com.zenlavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J64 assessment answers review: the assessment list opens it with the quiz ("quiz_obj"), the
 * recorded response and, once the assessment has expired, is_show_answer; before that the right
 * answers stay hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class Results_activityTest {

    private static final String QUIZ = "{\"title\":\"Q3 product assessment\",\"description\":\"\",\"details\":[]}";
    private static final String RESPONSE = "[{\"question_id\":1,\"question\":\"Dose of Liponorm?\",\"answer_id\":11,\"answer_text\":\"5 mg\","
            + "\"select_option_id\":12,\"select_option_text\":\"10 mg\"},"
            + "{\"question_id\":2,\"question\":\"Cardiostat strengths?\",\"answer_id\":21,\"answer_text\":\"10 and 20 mg\","
            + "\"select_option_id\":21,\"select_option_text\":\"10 and 20 mg\"}]";

    @Test
    public void afterExpiryShowsTheRightAnswersAndMarksEachResponse() {
        Results_activity activity = open(true);

        assertEquals("Q3 product assessment", ((TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.txt)).getText().toString());
        LinearLayout rows = activity.findViewById(R.id.main_lay);
        assertEquals(2, rows.getChildCount());
        View wrong = rows.getChildAt(0);
        assertEquals("Dose of Liponorm?", text(wrong, R.id.qus));
        assertEquals("5 mg", text(wrong, R.id.actual_answer));
        assertEquals("10 mg", text(wrong, R.id.selected_answer));
        assertEquals(ContextCompat.getColor(activity, R.color.Red), ((TextView) wrong.findViewById(R.id.selected_answer)).getCurrentTextColor());
        assertEquals(R.drawable.wrong, shadowOf(((ImageView) wrong.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        View right = rows.getChildAt(1);
        assertEquals(R.drawable.right, shadowOf(((ImageView) right.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, right.findViewById(R.id.actual_answer).getVisibility());
    }

    @Test
    public void beforeExpiryShowsOnlyTheAnswersGiven() {
        LinearLayout rows = open(false).findViewById(R.id.main_lay);
        View row = rows.getChildAt(0);
        assertEquals("10 mg", text(row, R.id.selected_answer));
        assertEquals(View.GONE, row.findViewById(R.id.actual_answer).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imageView2).getVisibility());
    }

    private static Results_activity open(boolean expired) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Results_activity.class);
        intent.putExtra("response", RESPONSE);
        intent.putExtra("quiz_obj", QUIZ);
        intent.putExtra("is_show_answer", expired);
        return Robolectric.buildActivity(Results_activity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
