package com.jalreto;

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
 * J65 training quiz results: opened by the quiz list with the quiz title and the stored answers
 * ("data"), it lists each question with the right answer and the one given, marked right or wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class Results_activityTest {

    @Test
    public void showsEachAnswerMarkedRightOrWrong() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Results_activity.class);
        intent.putExtra("title", "Cardio basics");
        intent.putExtra("data", "[{\"quiz_id\":\"5\",\"question_id\":\"51\",\"answer_id\":\"511\",\"is_correct\":\"1\",\"is_wrong\":\"0\","
                + "\"is_skip\":\"0\",\"selected_id\":\"511\",\"question_text\":\"Normal resting heart rate? \",\"answer_text\":\"60-100 bpm\","
                + "\"selected_answer_text\":\"60-100 bpm\"},"
                + "{\"quiz_id\":\"5\",\"question_id\":\"52\",\"answer_id\":\"521\",\"is_correct\":\"0\",\"is_wrong\":\"1\",\"is_skip\":\"0\","
                + "\"selected_id\":\"522\",\"question_text\":\"Cardiostat is a\",\"answer_text\":\"Statin\",\"selected_answer_text\":\"Beta blocker\"}]");
        Results_activity activity = Robolectric.buildActivity(Results_activity.class, intent).setup().get();

        assertEquals("Cardio basics", ((TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.txt)).getText().toString());
        LinearLayout rows = activity.findViewById(R.id.main_lay);
        assertEquals(2, rows.getChildCount());

        View right = rows.getChildAt(0);
        assertEquals("Normal resting heart rate?", text(right, R.id.qus));
        assertEquals("60-100 bpm", text(right, R.id.selected_answer));
        assertEquals(R.drawable.right, shadowOf(((ImageView) right.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());

        View wrong = rows.getChildAt(1);
        assertEquals("Statin", text(wrong, R.id.actual_answer));
        assertEquals("Beta blocker", text(wrong, R.id.selected_answer));
        assertEquals(ContextCompat.getColor(activity, R.color.Red), ((TextView) wrong.findViewById(R.id.selected_answer)).getCurrentTextColor());
        assertEquals(R.drawable.wrong, shadowOf(((ImageView) wrong.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
