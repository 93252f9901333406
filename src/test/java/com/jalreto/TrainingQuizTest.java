/*
 * Robolectric tests of the quiz screen for employees 11, 12 and 13, one employee per test. The
 * helpers open the screen into quizMain, tap the first quiz row, choose an option and press Next,
 * and read text views. The first test answers a two-question quiz, checks the score and the
 * answers stored on the backend, then rebuilds the started screens to reach the review of the
 * answers. The others check the alert for a missing answer and download a quiz's material through
 * CompanyFilesTest's helpers.
 */
package com.jalreto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanlelin.CompanyFilesTest;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * Online training quizzes, from the home menu's Quiz: the division's quizzes, one attempted
 * question by question (each answer marked and stored on the server), the result counting the
 * right and wrong answers; the quiz then shows as attempted and its answers are reviewed. A quiz's
 * material is downloaded from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingQuizTest {

    /**
     * Set by openQuizzes, which must run before answer or text is used.
     */
    private QuizMain quizMain;

    private void openQuizzes(int empId) {
        // TestSession opens the Quiz menu entry from the employee's home screen and returns the
        // activity it started.
        quizMain = (QuizMain) TestSession.openFromMenu(TestSession.home(empId), R.id.Quiz);
    }

    /** Waits for the quiz list of the screen and taps its first quiz: returns the quiz's dialog. */
    private static Dialog tapFirstQuiz(QuizMain screen) {
        ListView rows = screen.findViewById(R.id.lst);
        // The adapter can be set before it holds quizzes, so both the adapter and the type of item
        // 0 are checked.
        TestSession.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItem(0) instanceof QuizToDo);
        // A row view built by the adapter is passed so that the list's item-click listener runs as
        // it would for a tap.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * option is the index of the option view among qlinear's children, where 0 is the first
     * option.
     */
    private void answer(int option) {
        ((LinearLayout) quizMain.findViewById(R.id.qlinear)).getChildAt(option).performClick();
        quizMain.findViewById(R.id.Next).performClick();
        // the right and wrong marks stay on screen for two seconds before the next question
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private String text(int id) {
        // Works only while the id is in quizMain's current layout.
        return ((TextView) quizMain.findViewById(id)).getText().toString();
    }

    @Test
    public void attemptingTheQuizStoresTheAnswersAndTheResultCountsThem() {
        openQuizzes(11);
        Dialog quiz = tapFirstQuiz(quizMain);
        // The dialog of an unattempted quiz is titled Pending, and tcount shows its two questions.
        assertEquals("Pending", ((TextView) quiz.findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) quiz.findViewById(R.id.tcount)).getText().toString());
        quiz.findViewById(R.id.start).performClick();
        // The question view is checked for null first because it exists only once the quiz has
        // started.
        TestSession.waitUntil(() -> quizMain.findViewById(R.id.question) != null && text(R.id.question).equals("Normal resting heart rate?"));

        answer(0);   // 60-100 bpm: right
        // After the delay in answer, the second question is on screen and count reads 2.
        assertEquals("Cardiostat is a", text(R.id.question));
        assertEquals("2", text(R.id.count));
        answer(1);   // Beta blocker: wrong
        // One right and one wrong answer give correct 1, wrong 1 and total 2 on the result view.
        assertEquals("1", text(R.id.correct));
        assertEquals("1", text(R.id.wrong));
        assertEquals("2", text(R.id.total));
        Store store = TestSession.backend().store();
        // Answers reach the server asynchronously, so the test waits for both of user 101's rows
        // before reading any.
        TestSession.waitUntil(() -> store.select("quiz_answers", r -> "101".equals(r.get("user_id"))).size() == 2);
        // The row for question 52 must carry is_wrong as the text "1".
        List<Map<String, Object>> wrong = store.select("quiz_answers", r -> "52".equals(r.get("question_id")));
        assertEquals("1", wrong.get(0).get("is_wrong"));

        quizMain.findViewById(R.id.tryagain).performClick();
        // Robolectric only records a started activity, so the restarted quiz list is built from
        // the intent tryagain started.
        QuizMain again = Robolectric.buildActivity(QuizMain.class, TestSession.nextStarted(quizMain)).setup().get();
        quiz = tapFirstQuiz(again);
        // Reopened, the same quiz is titled Attempted, and its start button turns into View
        // Result.
        assertEquals("Attempted", ((TextView) quiz.findViewById(R.id.title)).getText().toString());
        TextView viewResult = quiz.findViewById(R.id.start);
        assertEquals("View Result", viewResult.getText().toString());
        viewResult.performClick();
        // The results screen is built the same way from the intent started by View Result.
        Results_activity results = Robolectric.buildActivity(Results_activity.class, TestSession.nextStarted(again)).setup().get();
        assertEquals("Cardio basics", ((TextView) results.findViewById(R.id.toolbar).findViewById(R.id.txt)).getText().toString());
        LinearLayout rows = results.findViewById(R.id.main_lay);
        // There is one row for each answered question, in the order they were answered.
        assertEquals(2, rows.getChildCount());
        View right = rows.getChildAt(0);
        assertEquals("60-100 bpm", ((TextView) right.findViewById(R.id.selected_answer)).getText().toString());
        // getCreatedFromResId tells which drawable resource the icon was loaded from, right for
        // the first answer.
        assertEquals(R.drawable.right, shadowOf(((ImageView) right.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        View wrongRow = rows.getChildAt(1);
        // A wrong row shows the correct answer next to the chosen one, which is colored red, with
        // the wrong icon.
        assertEquals("Statin", ((TextView) wrongRow.findViewById(R.id.actual_answer)).getText().toString());
        assertEquals("Beta blocker", ((TextView) wrongRow.findViewById(R.id.selected_answer)).getText().toString());
        assertEquals(ContextCompat.getColor(results, R.color.Red), ((TextView) wrongRow.findViewById(R.id.selected_answer)).getCurrentTextColor());
        assertEquals(R.drawable.wrong, shadowOf(((ImageView) wrongRow.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextWithoutAChoiceSaysEveryQuestionIsMandatory() {
        openQuizzes(12);
        tapFirstQuiz(quizMain).findViewById(R.id.start).performClick();
        TestSession.waitUntil(() -> quizMain.findViewById(R.id.question) != null && text(R.id.question).equals("Normal resting heart rate?"));
        // Next is pressed with no option chosen.
        quizMain.findViewById(R.id.Next).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("All questions are mandatory", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The alert keeps the same question on screen.
        assertEquals("Normal resting heart rate?", text(R.id.question));
        // Nothing is stored for user 102, so a refused Next sends no answer.
        assertEquals(0, TestSession.backend().store().select("quiz_answers", r -> "102".equals(r.get("user_id"))).size());
    }

    @Test
    public void theQuizMaterialIsDownloadedFromTheServer() throws Exception {
        openQuizzes(13);
        // The quiz dialog's file button starts FileDownLoadQuiz, which TestSession.started returns
        // as a live activity.
        tapFirstQuiz(quizMain).findViewById(R.id.file).performClick();
        FileDownLoadQuiz material = TestSession.started(quizMain);
        Uri address = CompanyFilesTest.downloadFirstFile(material);
        // The material is fetched from the backend's uploads/quiz/ folder, and the server returns
        // the file's text.
        assertEquals(TestSession.backend().url() + "uploads/quiz/kidney-function.txt", address.toString());
        assertEquals("Kidney function: eGFR above 90 mL/min is normal; below 60 for three months is chronic kidney disease.",
                CompanyFilesTest.served(address));
    }
}
