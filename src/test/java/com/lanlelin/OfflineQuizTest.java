package com.lanlelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * J66 offline quiz, from the home menu's Quiz and its "offline" item (QuizDrawer): the quizzes on
 * the device, one attempted question by question; the result summary counts the right and wrong
 * answers, and the answers are kept in the local result table. No present code downloads quizzes
 * into the device's quiz, question and option tables: the test puts one there, in the columns a
 * download of question/fetchAllQuizData would fill.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineQuizTest {

    private MainActivityDrawer home;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        home = TestSession.home(11);
        SQLiteDatabase db = new DataBaseHelper(home).getWritableDatabase();
        db.execSQL("INSERT INTO quiz(id, quiz_title, status, description, deadline, file, date_created)"
                + " VALUES (7, 'Cardio basics', '0', 'Heart rate and statins', '2099-12-31 23:59:59', '', '2026-03-01 10:00:00')");
        db.execSQL("INSERT INTO question(id, title, answer_id, quiz_id, is_atempted) VALUES (71, 'Normal resting heart rate?', 711, 7, 0)");
        db.execSQL("INSERT INTO question(id, title, answer_id, quiz_id, is_atempted) VALUES (72, 'Cardiostat is a', 721, 7, 0)");
        for (Object[] option : new Object[][]{{711, "60-100 bpm", 71}, {712, "120-160 bpm", 71}, {721, "Statin", 72}, {722, "Beta blocker", 72}}) {
            ContentValues cv = new ContentValues();
            cv.put("id", (Integer) option[0]);
            cv.put("option_text", (String) option[1]);
            cv.put("question_id", (Integer) option[2]);
            db.insert("option", null, cv);
        }
        db.close();
    }

    /** Quiz, then the offline quizzes, then the quiz's Start: its first question. */
    private void open() {
        QuizMain quizMain = (QuizMain) TestSession.openFromMenu(home, R.id.Quiz);
        shadowOf(quizMain).clickMenuItem(R.id.offline_quiz);
        activity = Robolectric.buildActivity(QuizDrawer.class, TestSession.nextStarted(quizMain)).setup().get();
        ListView quizzes = activity.findViewById(R.id.lst);
        quizzes.performItemClick(quizzes.getAdapter().getView(0, null, quizzes), 0, 0);
        Dialog start = ShadowDialog.getLatestDialog();
        assertEquals("Cardio basics", ((TextView) start.findViewById(R.id.quiz_name)).getText().toString());
        start.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answersAreMarkedAndTheResultCountsThem() throws Exception {
        open();
        assertEquals("Normal resting heart rate?", ((TextView) activity.findViewById(R.id.question)).getText().toString());
        answer(1);   // 60-100 bpm: right
        assertEquals("Cardiostat is a", ((TextView) activity.findViewById(R.id.question)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        answer(2);   // Beta blocker: wrong

        assertEquals("1", ((TextView) activity.findViewById(R.id.correct)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.wrong)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.skipped)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.total)).getText().toString());
        assertEquals("Try Next Quiz", ((TextView) activity.findViewById(R.id.try_new)).getText().toString());

        SQLiteDatabase db = new DataBaseHelper(activity).getReadableDatabase();
        Cursor result = db.rawQuery("SELECT detailed_data_app FROM result WHERE quiz_id = ?", new String[]{"7"});
        assertTrue(result.moveToFirst());
        JSONArray answers = new JSONArray(result.getString(0));
        result.close();
        assertEquals(2, answers.length());
        assertEquals("Beta blocker", answers.getJSONObject(1).getString("selected_answer_text"));
        assertEquals("Statin", answers.getJSONObject(1).getString("answer_text"));
        Cursor open = db.rawQuery("SELECT COUNT(*) FROM question WHERE quiz_id = 7 AND is_atempted = 0", null);
        open.moveToFirst();
        assertEquals(0, open.getInt(0));
        open.close();
        db.close();
    }

    @Test
    public void nextWithoutAnOptionSaysEveryQuestionIsMandatory() {
        open();
        activity.findViewById(R.id.Next).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("All questions are mandatory", shadowOf(alert).getTitle().toString());
        assertEquals("Normal resting heart rate?", ((TextView) activity.findViewById(R.id.question)).getText().toString());
        Cursor results = new DataBaseHelper(activity).getReadableDatabase().rawQuery("SELECT * FROM result", null);
        assertEquals(0, results.getCount());
        results.close();
    }

    @Test
    public void aSkippedQuestionStillCountsInTheQuestionNumber() {
        SQLiteDatabase db = new DataBaseHelper(home).getWritableDatabase();
        db.execSQL("INSERT INTO question(id, title, answer_id, quiz_id, is_atempted) VALUES (73, 'Liponorm lowers', 731, 7, 0)");
        db.execSQL("INSERT INTO option(id, option_text, question_id) VALUES (731, 'LDL', 73)");
        db.close();
        open();
        activity.findViewById(R.id.Skip).performClick();
        assertEquals("2", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        answer(1);
        assertEquals("Liponorm lowers", ((TextView) activity.findViewById(R.id.question)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.count)).getText().toString());
    }

    private void answer(int option) {
        LinearLayout options = activity.findViewById(R.id.qlinear);
        options.findViewById(option).performClick();
        activity.findViewById(R.id.Next).performClick();
        // the marks stay on screen for two seconds before the next question (or the result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
