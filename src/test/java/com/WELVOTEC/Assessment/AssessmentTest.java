/*
 * Walks the assessment screens through Robolectric against the TestSession backend, always as
 * employee 11 coming from the EHS dashboard. The @Before method builds the assessment list and
 * leaves `list` and `rows` for every test. `tap` clicks a row and returns the Intent that the list
 * started, so each test builds the next screen itself from that Intent: the description, the
 * questions or the results. The assertions read both the views and the backend store, so they
 * check what submitting answers and opening material change on the server.
 */
package com.WELVOTEC.Assessment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.WELVOTEC.EHS_DSH;
import com.lanlelin.CompanyFilesTest;
import com.lanlelin.FileDownLoadQuiz;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * Assessments, from the home menu's EHS: the assessments assigned to the employee, one taken
 * question by question and submitted, scored by the server; the answers of one taken are reviewed,
 * the right answers shown only once the assessment has expired; the material of one is downloaded
 * and, opened, counts as seen.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {

    /**
     * The controller is kept so that tests can pause and resume the list, which makes it load its
     * rows again.
     */
    private ActivityController<Quiz_List_fragment> list;
    private ListView rows;

    @Before
    public void openAssessments() {
        // The cast holds only while the menu's ehs item starts EHS_DSH. Clicking the training tile
        // makes the dashboard start the list, whose Intent is then used to build it.
        EHS_DSH ehs = (EHS_DSH) TestSession.openFromMenu(TestSession.home(11), R.id.ehs);
        ehs.findViewById(R.id.lay_training).performClick();
        list = Robolectric.buildActivity(Quiz_List_fragment.class, TestSession.nextStarted(ehs)).setup();
        rows = list.get().findViewById(R.id.lst);
        // The rows load asynchronously. Waiting for exactly three makes sure that positions 0, 1
        // and 2, which the tests use, all exist before any test runs.
        TestSession.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
    }

    private Intent tap(int position) {
        // Passing null as convertView makes the adapter build a new row view for the click. The
        // position is also passed as the item id. The adapter must already be loaded.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        return TestSession.nextStarted(list.get());
    }

    @Test
    public void takingTheAssessmentSubmitsTheAnswersAndShowsTheScore() throws Exception {
        // The status is read from a newly built row view, so it reflects the adapter's current
        // data and not a recycled view.
        assertEquals("pending", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.status)).getText().toString());
        QuizDesc desc = Robolectric.buildActivity(QuizDesc.class, tap(0)).setup().get();
        assertEquals("Q4 product assessment", ((TextView) desc.findViewById(R.id.title)).getText().toString());
        desc.findViewById(R.id.startquiz).performClick();
        // The controller is kept, not only the activity, because the test recreates the screen
        // later.
        ActivityController<Question_fragment> taking = Robolectric.buildActivity(Question_fragment.class, TestSession.nextStarted(desc)).setup();
        Question_fragment questions = taking.get();

        assertEquals("Dose of Liponorm?", ((TextView) questions.findViewById(R.id.question)).getText().toString());
        // Pressing next before choosing an answer shows a message and keeps the first question on
        // screen.
        questions.findViewById(R.id.next).performClick();
        assertEquals("Please select one answer to the question.", TestSession.dialogMessage());
        questions.findViewById(12).performClick();   // 10 mg: wrong
        questions.findViewById(R.id.next).performClick();
        assertEquals("Cardiostat strengths?", ((TextView) questions.findViewById(R.id.question)).getText().toString());
        // the device is turned: the quiz stays at the second question and keeps the first answer
        questions = taking.recreate().get();
        assertEquals("Cardiostat strengths?", ((TextView) questions.findViewById(R.id.question)).getText().toString());
        questions.findViewById(21).performClick();   // 10 and 20 mg: right
        questions.findViewById(R.id.submit).performClick();
        // Submitting is asynchronous, so the test waits for the message. The score of 1 out of 2
        // follows from one wrong answer and one right answer.
        TestSession.waitUntil(() -> "Assessment submitted. You scored 1 out of 2.".equals(TestSession.dialogMessage()));

        // The first row of the list is the assessment stored with id 1. Its response column holds
        // the answers as a JSON array in a string.
        Map<String, Object> assigned = TestSession.backend().store().find("assessments", "id", 1);
        assertEquals("completed", assigned.get("status"));
        JSONArray response = new JSONArray((String) assigned.get("response"));
        assertEquals(2, response.length());
        assertEquals("10 mg", response.getJSONObject(0).getString("select_option_text"));

        // Pausing and resuming makes the list fetch its rows again. The wait lasts until the first
        // row shows the new status.
        list.pause().resume();
        TestSession.waitUntil(() -> "completed".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.status)).getText().toString()));
        Results_activity review = Robolectric.buildActivity(Results_activity.class, tap(0)).setup().get();
        LinearLayout answers = review.findViewById(R.id.main_lay);
        assertEquals(2, answers.getChildCount());
        assertEquals("10 mg", ((TextView) answers.getChildAt(0).findViewById(R.id.selected_answer)).getText().toString());
        // This assessment has not expired, so the right answer and the mark icon stay hidden in
        // the review.
        assertEquals(View.GONE, answers.getChildAt(0).findViewById(R.id.actual_answer).getVisibility());
        assertEquals(View.GONE, answers.getChildAt(0).findViewById(R.id.imageView2).getVisibility());
    }

    @Test
    public void anExpiredAssessmentShowsTheRightAnswersAndMarksEachResponse() {
        // The second row is an assessment that was already taken, and tapping it opens the results
        // directly.
        Results_activity review = Robolectric.buildActivity(Results_activity.class, tap(1)).setup().get();

        assertEquals("Q3 product assessment", ((TextView) review.findViewById(R.id.toolbar).findViewById(R.id.txt)).getText().toString());
        LinearLayout answers = review.findViewById(R.id.main_lay);
        assertEquals(2, answers.getChildCount());
        View wrong = answers.getChildAt(0);
        assertEquals("5 mg", ((TextView) wrong.findViewById(R.id.actual_answer)).getText().toString());
        assertEquals("10 mg", ((TextView) wrong.findViewById(R.id.selected_answer)).getText().toString());
        // A wrong choice is shown in the red colour resource and marked with the wrong drawable.
        // Robolectric's shadow tells which resource the drawable was made from.
        assertEquals(ContextCompat.getColor(review, R.color.Red), ((TextView) wrong.findViewById(R.id.selected_answer)).getCurrentTextColor());
        assertEquals(R.drawable.wrong, shadowOf(((ImageView) wrong.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        View right = answers.getChildAt(1);
        assertEquals(R.drawable.right, shadowOf(((ImageView) right.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        // The right answer's text is still shown for a correct response, because the assessment
        // has expired.
        assertEquals(View.VISIBLE, right.findViewById(R.id.actual_answer).getVisibility());
    }

    @Test
    public void theMaterialOfAnAssessmentIsDownloadedFromTheServer() throws Exception {
        QuizDesc desc = Robolectric.buildActivity(QuizDesc.class, tap(2)).setup().get();
        // The material button starts FileDownLoadQuiz, which TestSession.started builds from the
        // Intent it received.
        desc.findViewById(R.id.filess).performClick();
        FileDownLoadQuiz material = TestSession.started(desc);
        Uri address = CompanyFilesTest.downloadFirstFile(material);
        // The file's address is the backend URL followed by the uploads/assessment path. The
        // assertion after this one reads the text that the backend serves there.
        assertEquals(TestSession.backend().url() + "uploads/assessment/liponorm-detailing.txt", address.toString());
        assertEquals("Liponorm 5mg: once daily at night; recheck lipids after six weeks.", CompanyFilesTest.served(address));

        // the download done, the user opens the material: the assessment counts as seen, and the list says so
        CompanyFilesTest.downloadDone(material);
        CompanyFilesTest.firstFileOption(material);
        // Marking the material as seen reaches the server asynchronously, so the test polls
        // is_view of assessment 3 until it reads "1".
        TestSession.waitUntil(() -> "1".equals(standin.Store.text(TestSession.backend().store().find("assessments", "id", 3).get("is_view"))));
        // The current adapter object is kept as a reference. The list installs a new adapter when
        // it reloads, so waiting for a different object shows that fresh rows arrived.
        Object before = rows.getAdapter();
        list.pause().resume();
        TestSession.waitUntil(() -> rows.getAdapter() != before);
        // The Intent for the third row now carries is_view 1. The default of 0 would make the
        // assertion fail if the extra were missing.
        assertEquals(1, tap(2).getIntExtra("is_view", 0));
    }
}
