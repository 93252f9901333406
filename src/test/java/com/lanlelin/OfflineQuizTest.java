/*
 * Runs the offline quiz under Robolectric from the home menu down to single answers, then checks
 * the screen and the local database. firstQuiz signs in an employee, opens Quiz and then the
 * offline list, and sets the three shared fields that every other helper reads, so it must run
 * before tapFirstQuiz, open or answer. Calling it again, as one test does, replaces all three with
 * a new sign-in and a new drawer. answer picks an option by its view id, presses Next and waits
 * out the pause after each answer. The tests read results from the on-screen counters, from the
 * result table's stored answers and from the is_atempted flags of the question table.
 */
package com.lanlelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.adapter.QuizDrawer;
import com.jalreto.QuizMain;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Offline quiz, from the home menu's Quiz and its "offline" item (QuizDrawer): the division's
 * quizzes that the sign-in downloaded (question/fetchAllQuizData into the quiz, question and option
 * tables), one attempted question by question; the result summary counts the right, wrong and
 * skipped answers, and the answers are kept in the local result table. A quiz with material starts
 * once its material is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineQuizTest {

    /**
     * Set by firstQuiz on each sign-in. The tests that destroy the drawer read the database
     * through this context.
     */
    private MainActivityDrawer home;
    /**
     * Kept as a controller rather than only the activity so that a test can pause, stop and
     * destroy the quiz screen in the middle of a quiz.
     */
    private org.robolectric.android.controller.ActivityController<QuizDrawer> drawer;
    private FragmentActivity activity;

    /** Quiz, then the employee's offline quizzes: the first quiz's dialog. */
    private Dialog firstQuiz(int empId) {
        // Which employee signs in decides which quiz comes first in the list: employee 12's first
        // quiz starts at once, while employee 13's needs its material downloaded first.
        home = TestSession.homeWithMasters(empId);
        QuizMain quizMain = (QuizMain) TestSession.openFromMenu(home, R.id.Quiz);
        shadowOf(quizMain).clickMenuItem(R.id.offline_quiz);
        // The drawer is built from the intent that QuizMain started when the offline item was
        // clicked, so it receives the same extras a user's tap would pass.
        drawer = Robolectric.buildActivity(QuizDrawer.class, TestSession.nextStarted(quizMain)).setup();
        activity = drawer.get();
        return tapFirstQuiz();
    }

    private Dialog tapFirstQuiz() {
        ListView quizzes = activity.findViewById(R.id.lst);
        // The row view is built from the adapter and passed to performItemClick, because the list
        // has not laid out its children. The click opens the quiz's dialog, returned as the latest
        // dialog.
        quizzes.performItemClick(quizzes.getAdapter().getView(0, null, quizzes), 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** The quiz's Start: its first question. */
    private void open() {
        Dialog start = firstQuiz(12);
        assertEquals("Cardio basics", ((TextView) start.findViewById(R.id.quiz_name)).getText().toString());
        start.findViewById(R.id.start).performClick();
        // Idling after Start lets the first question appear before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answersAreMarkedAndTheResultCountsThem() throws Exception {
        open();
        assertEquals("Normal resting heart rate?", ((TextView) activity.findViewById(R.id.question)).getText().toString());
        answer(1);   // 60-100 bpm: right
        assertEquals("Cardiostat is a", ((TextView) activity.findViewById(R.id.question)).getText().toString());
        // The count field shows the number of the question on screen, not how many have been
        // answered.
        assertEquals("2", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        answer(2);   // Beta blocker: wrong

        assertEquals("1", ((TextView) activity.findViewById(R.id.correct)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.wrong)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.skipped)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        assertEquals("Try Next Quiz", ((TextView) activity.findViewById(R.id.try_new)).getText().toString());

        SQLiteDatabase db = new DataBaseHelper(activity).getReadableDatabase();
        // detailed_data_app holds a JSON array with one object per answered question, in order;
        // index 1 is the second question, with the chosen and the right option texts side by side.
        Cursor result = db.rawQuery("SELECT detailed_data_app FROM result WHERE quiz_id = ?", new String[]{"5"});
        assertTrue(result.moveToFirst());
        JSONArray answers = new JSONArray(result.getString(0));
        result.close();
        assertEquals(2, answers.length());
        assertEquals("Beta blocker", answers.getJSONObject(1).getString("selected_answer_text"));
        assertEquals("Statin", answers.getJSONObject(1).getString("answer_text"));
        // Zero open questions in quiz 5 means each answer also marked its question as attempted.
        Cursor open = db.rawQuery("SELECT COUNT(*) FROM question WHERE quiz_id = 5 AND is_atempted = 0", null);
        open.moveToFirst();
        assertEquals(0, open.getInt(0));
        open.close();
        db.close();
    }

    /** The next sign-in downloads the quizzes again: the answered question stays answered. */
    @Test
    public void aHalfAnsweredQuizResumesAtItsNextQuestionAfterTheNextSignIn() {
        open();
        answer(1);   // 60-100 bpm: right
        // Signing in again downloads the quizzes once more; the result below counts 2 right, so
        // the answer given before this sign-in is still counted.
        firstQuiz(12).findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cardiostat is a", ((TextView) activity.findViewById(R.id.question)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        answer(1);   // Statin: right

        assertEquals("2", ((TextView) activity.findViewById(R.id.correct)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.wrong)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void leavingInThePauseAfterAnAnswerKeepsTheAnswer() {
        open();
        ((LinearLayout) activity.findViewById(R.id.qlinear)).findViewById(1).performClick();
        activity.findViewById(R.id.Next).performClick();
        // The drawer is destroyed during the two-second pause that follows an answer, before the
        // next question is shown.
        drawer.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Cursor open = new DataBaseHelper(home).getReadableDatabase().rawQuery("SELECT id FROM question WHERE quiz_id = 5 AND is_atempted = 0", null);
        // Exactly one open question, the second, remains: the answer given just before leaving was
        // still saved.
        assertEquals(1, open.getCount());
        open.close();
    }

    @Test
    public void nextWithoutAnOptionSaysEveryQuestionIsMandatory() {
        open();
        // No option is selected, so Next must refuse: the question stays on screen and nothing
        // reaches the result table.
        activity.findViewById(R.id.Next).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("All questions are mandatory", shadowOf(alert).getTitle().toString());
        assertEquals("Normal resting heart rate?", ((TextView) activity.findViewById(R.id.question)).getText().toString());
        Cursor results = new DataBaseHelper(activity).getReadableDatabase().rawQuery("SELECT * FROM result", null);
        assertEquals(0, results.getCount());
        results.close();
    }

    @Test
    public void aSkippedQuestionCountsInTheNumberAndStaysOpen() {
        open();
        // Skip moves on without marking the question, and the count still advances to 2.
        activity.findViewById(R.id.Skip).performClick();
        assertEquals("Cardiostat is a", ((TextView) activity.findViewById(R.id.question)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        answer(1);   // Statin: right

        assertEquals("1", ((TextView) activity.findViewById(R.id.correct)).getText().toString());
        Cursor open = new DataBaseHelper(activity).getReadableDatabase().rawQuery("SELECT id FROM question WHERE is_atempted = 0", null);
        assertTrue(open.moveToFirst());
        // The skipped first question, id 51, is the only one left unattempted after the second is
        // answered.
        assertEquals("51", open.getString(0));
        assertEquals(1, open.getCount());
        open.close();
    }

    @Test
    public void theDownloadedMaterialLetsTheQuizStart() throws Exception {
        // Employee 13's first quiz has material, so its dialog offers a download instead of an
        // open.
        TextView file = firstQuiz(13).findViewById(R.id.file);
        assertEquals("DOWNLOAD FILE", file.getText().toString());
        file.performClick();
        FileDownLoadQuiz material = TestSession.started(activity);
        // The CompanyFilesTest helpers complete the download on the FileDownLoadQuiz screen that
        // the click started.
        CompanyFilesTest.downloadFirstFile(material);
        CompanyFilesTest.downloadDone(material);

        // Tapping the quiz again opens a new dialog, which now reads the file as downloaded.
        Dialog quiz = tapFirstQuiz();
        assertEquals("OPEN FILE", ((TextView) quiz.findViewById(R.id.file)).getText().toString());
        quiz.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Normal eGFR is above", ((TextView) activity.findViewById(R.id.question)).getText().toString());
    }

    private void answer(int option) {
        LinearLayout options = activity.findViewById(R.id.qlinear);
        // The option views are found by id inside the options layout, and the id equals the
        // option's number.
        options.findViewById(option).performClick();
        activity.findViewById(R.id.Next).performClick();
        // the marks stay on screen for two seconds before the next question (or the result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
