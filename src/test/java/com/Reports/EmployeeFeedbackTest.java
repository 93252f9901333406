/*
 * Drives a manager's feedback on a team member for a chosen month. The manager opens the ADMIN
 * tile of home, which leads to AdminDrawer's two-row team list. A row's choice dialog opens
 * EmployeeFeedback, whose new-feedback button opens SubmitFeedbackEmployee. next() checks that
 * each hop started the expected screen before building it, and select() picks spinner items by
 * their text. Validation is checked by counting backend rows before and after an incomplete
 * submit. The saved row's JSON answers are then read from the store, and the submit screen's
 * result is handed back so the feedback list shows the new entry.
 */
package com.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AdminDrawer;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The manager's feedback on one of the team for a month: home's ADMIN tile opens AdminDrawer
 * (the team of Supervised_Emp_List), a member's "feedback" choice EmployeeFeedback, and its new
 * feedback button SubmitFeedbackEmployee with the company's questions.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeFeedbackTest {

    /**
     * Backend tables, read to count and inspect saved feedback.
     */
    private final Store store = TestSession.backend().store();


    /**
     * Takes the last Intent started from the given screen, checks its target class, then builds
     * and sets up that screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = TestSession.nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Every item is scanned, so with duplicate labels the last match is selected. A missing label
     * leaves the selection unchanged. Idling runs the selection listener, which is posted to the
     * main looper.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i).toString())) spinner.setSelection(i);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theManagerGivesFeedbackOnAMemberOfTheTeam() {
        MainActivityDrawer home = TestSession.homeWithMasters(10);
        GridView tiles = home.findViewById(R.id.gridview);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            // The tile is clicked by its label rather than its position; the item view passed is
            // null.
            if ("ADMIN".equals(tiles.getAdapter().getItem(i))) tiles.performItemClick(null, i, i);
        }
        AdminDrawer admin = next(home, AdminDrawer.class);
        RecyclerView team = admin.findViewById(R.id.cardList);
        // The test waits until both team rows are laid out, because the list fills after loading.
        TestSession.waitUntil(() -> team.getChildCount() == 2);
        assertTrue(TestSession.visibleTexts(team.getChildAt(0)).contains("Ravi Kumar"));
        team.getChildAt(0).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // Choosing the feedback option and pressing OK starts EmployeeFeedback.
        choice.findViewById(R.id.add_feed_back).performClick();
        choice.findViewById(R.id.ok).performClick();

        EmployeeFeedback feedback = next(admin, EmployeeFeedback.class);
        // The year and month are picked first. For that period the list then loads empty, which
        // the wait below confirms with an item count of 0.
        select(feedback.findViewById(R.id.year_feedback), "2026-2027");
        select(feedback.findViewById(R.id.month_quarter_feedback), "November");
        RecyclerView given = feedback.findViewById(R.id.recView);
        TestSession.waitUntil(() -> given.getAdapter() != null && given.getAdapter().getItemCount() == 0);

        feedback.findViewById(R.id.new_feedback_button).performClick();
        SubmitFeedbackEmployee submit = next(feedback, SubmitFeedbackEmployee.class);
        select(submit.findViewById(R.id.year_feedback), "2026-2027");
        select(submit.findViewById(R.id.month_quarter_feedback), "November");
        ViewGroup questions = submit.findViewById(R.id.main_dyn_layout);
        // There are two question views: the first holds a radio group and the second a free-text
        // field.
        TestSession.waitUntil(() -> questions.getChildCount() == 2);
        // The budget label joins "Budget ", the Rs string resource and the amount.
        assertEquals("Budget " + submit.getString(R.string.Rs) + "250000", ((TextView) submit.findViewById(R.id.budget_text)).getText().toString());
        // The row count before submitting proves that the refused submit below stores nothing.
        int saved = store.table("employee_feedback").size();
        submit.findViewById(R.id.new_feedback_button).performClick();
        // Leaving the radio question unanswered blocks the submit, and the message names the
        // question.
        assertEquals("Please select option for Product knowledge", TestSession.dialogMessage());
        assertEquals(saved, store.table("employee_feedback").size());

        RadioGroup options = questions.getChildAt(0).findViewById(R.id.radio_rg);
        // The second radio option is the one that comes back as "Good" in the saved answers.
        options.getChildAt(1).performClick();
        ((EditText) questions.getChildAt(1).findViewById(R.id.edt_emp_feedback_dyn)).setText("More chemist calls");
        submit.findViewById(R.id.new_feedback_button).performClick();
        TestSession.waitUntil(() -> "Feedback saved successfully.".equals(TestSession.dialogMessage()));

        // The saved feedback is found by the member's id 11 and by submitted_by 10, the manager
        // who signed in.
        List<Map<String, Object>> rows = store.select("employee_feedback", f -> "11".equals(f.get("emp_id")) && "10".equals(f.get("submitted_by")));
        assertEquals(1, rows.size());
        // November is stored as month "11".
        assertEquals("11", rows.get(0).get("feedback_month"));
        assertEquals("2026-2027", rows.get(0).get("feedback_year"));
        try {
            // emp_feedback is JSON keyed by question id. A radio pick is saved under "answer" and
            // typed text under "other_answer".
            JSONObject answers = new JSONObject(Store.text(rows.get(0).get("emp_feedback")));
            assertEquals("Good", answers.getJSONObject("1").getString("answer"));
            assertEquals("More chemist calls", answers.getJSONObject("2").getString("other_answer"));
            assertEquals("231500", new JSONObject(Store.text(rows.get(0).get("performance"))).getString("achievement"));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The submit screen's own result code and Intent go back to EmployeeFeedback, as the
        // framework would return them, so the list reloads.
        shadowOf(feedback).receiveResult(submit.getIntent(), shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        // The single new entry is listed under the month's name.
        TestSession.waitUntil(() -> given.getChildCount() == 1);
        assertTrue(TestSession.visibleTexts(given).contains("November"));
    }
}
