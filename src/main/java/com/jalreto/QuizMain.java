package com.jalreto;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.adapter.QuizDrawer;
import com.adapter.SectionDrawer;
import com.zenlavex.R;

/**
 * Training quizzes (drawer menu "Quiz"): the quizzes of the user's division from the server
 * (Quiz_List_fragment), whose questions and result open in the same frame. The toolbar menu leads
 * to the quizzes stored on the device (QuizDrawer). Result_fragment starts it again with
 * firstInstance false.
 */
public class QuizMain extends SectionDrawer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "Quiz" preference holds the label used for quizzes. Without it, the title is "Quiz".
        String term_quiz = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("Quiz", "Quiz");
        setUpSection(savedInstanceState, term_quiz, R.id.Quiz, new Quiz_List_fragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quiz_main, menu);
        // Returning true is required for the offline quiz item to show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.offline_quiz) {
            startActivity(new Intent(this, QuizDrawer.class));
            return true;
        }
        // Other items are handled by SectionDrawer.
        return super.onOptionsItemSelected(item);
    }
}
