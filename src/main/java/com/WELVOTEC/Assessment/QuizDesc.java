/*
 * Shows one assessment's title and description, taken from a JSON object passed in the launching
 * intent's extras, and offers an attached file when one is present. When the user starts the
 * assessment, it reshapes the question list into a new JSON array and opens the question screen.
 * onCreate copies the extras into fields that the click handlers read later. callApiGetQuizData
 * therefore needs quizToDo and bundle to be set first. The start button is hidden for
 * reference-only items, and a network check runs before the questions are handed on.
 */
package com.WELVOTEC.Assessment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.lanlelin.FileDownLoadQuiz;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizDesc extends AppCompatActivity implements View.OnClickListener {
    TextView title, desc, filess;
    Button startquiz;
    JSONObject quizToDo;
    Bundle bundle;
    int quiz_id, is_questions, is_view;
    String file_path;
    String dbname, emp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_desc_layout);
        getSessionData();
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
        TextView infohard = (TextView) findViewById(R.id.infohard);
        filess = (TextView) findViewById(R.id.filess);
        filess.setOnClickListener(this);
        startquiz = (Button) findViewById(R.id.startquiz);
        startquiz.setOnClickListener(this);
        startquiz.setText("Start Assessment");
        bundle = getIntent().getExtras();
        if (bundle != null)
            try {
                // The whole quiz arrives as a JSON string under "quiz_obj". Parsing it, and every
                // later getString on it, throws on malformed or missing data, and the catch then
                // ends the rest of the setup.
                quizToDo = new JSONObject(bundle.getString("quiz_obj"));
                file_path = bundle.getString("file_path");
                quiz_id = bundle.getInt("quiz_id");
                is_view = bundle.getInt("is_view");
                is_questions = bundle.getInt("is_questions");

                title.setText(quizToDo.getString("title"));
                desc.setText(quizToDo.getString("description"));
                // The value "0" (compared ignoring case) or a null path means no attachment. For
                // example, "0" hides the file link, while "docs/a.pdf" shows it.
                if (file_path != null && !file_path.equalsIgnoreCase("0")) {
                    filess.setVisibility(View.VISIBLE);
                } else {
                    filess.setVisibility(View.GONE);
                }
                // The toolbar is only configured on this branch, so it stays unset when there are
                // no extras.
                setSupport();
                // When is_questions is 0 the start button is hidden, so the user cannot reach
                // callApiGetQuizData from this screen.
                if (is_questions == 0) {
                    infohard.setText("This article/ case/ video is for reading purpose/ reference only");
                    startquiz.setVisibility(View.GONE);
                } else {
                    infohard.setText("1) Kindly read/ watch the article/ case/ video carefully before taking the assessment.\n" +
                            "\n" +
                            "2) Click on “Start Assessment” to take the test.");
                }
            } catch (Exception e) {
            }
        else {
            // With no extras there is nothing to show, so a non-cancelable dialog sends the user
            // back once they press OK.
            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle("");
            alertDilaog.setMessage("Something went wrong, Please try again");
            alertDilaog.setCancelable(false);
            alertDilaog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                //on click of ok
                @Override
                public void onClick(DialogInterface download, int id) {
                    download.cancel();
                    onBackPressed();
                }
            });
            alertDilaog.show();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == filess.getId()) {
            Intent intent = new Intent(QuizDesc.this, FileDownLoadQuiz.class);
            Log.d("filetest", file_path);
            intent.putExtra("file_path", file_path);
            intent.putExtra("filePath", file_path);
            intent.putExtra("quiz_title", title.getText().toString());
            // The id is sent as a String here, although the original extras hold it as an int.
            intent.putExtra("quiz_id", "" + quiz_id);
            // For a quiz with questions, is_view is forced to 1. The field itself changes, so
            // later opens also send 1.
            if (is_questions == 1) {
                is_view = 1;
            }
            intent.putExtra("is_view", is_view);
            intent.putExtra("is_questions", is_questions);
            startActivity(intent);
        } else if (v.getId() == startquiz.getId()) {
            // The question data is only passed on while a network connection is reported.
            // Otherwise a retry/cancel dialog is shown.
            if (!ConnectionDetector.checkNetworkStatus(QuizDesc.this)) {
                final AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(QuizDesc.this);
                alertDialog1.setTitle("");
                alertDialog1.setMessage("Internet connection required. Please connect internet and retry");
                alertDialog1.setCancelable(false);
                alertDialog1.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface download, int id) {
                        download.cancel();
                        // Retry checks the connection again. If it is still down, the same builder
                        // is shown again, which makes a fresh dialog each time.
                        if (ConnectionDetector.checkNetworkStatus(QuizDesc.this))
                            callApiGetQuizData();
                        else
                            alertDialog1.show();
                    }
                });
                alertDialog1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        QuizDesc.this.onBackPressed();
                    }
                });
                alertDialog1.show();
            } else {
                callApiGetQuizData();

            }
        }
    }

    private void callApiGetQuizData() {
        try {
            // Each element of "details" is one question object with its own "options" array.
            JSONArray details_array = quizToDo.getJSONArray("details");
            JSONArray quizData = new JSONArray();
            Log.d("quizData", quizData.toString());

            for (int i = 0; i < details_array.length(); i++) {
                JSONObject o = details_array.getJSONObject(i);

                JSONObject questionObj = new JSONObject();
                // Four fields are copied as strings. If any key is missing, getString throws and
                // nothing is launched.
                questionObj.put("question", o.getString("question"));
                questionObj.put("question_id", o.getString("question_id"));
                questionObj.put("answer_id", o.getString("answer_id"));
                questionObj.put("isSubjective", o.getString("isSubjective"));
                JSONArray optionsArray = new JSONArray();
                JSONArray OptionArray = o.getJSONArray("options");
                // Each option object gains the aliases optionid and optiontext and keeps its
                // original keys. For example, {"id":"7","option_text":"Yes"} gains "optionid":"7"
                // and "optiontext":"Yes".
                for (int j = 0; j < OptionArray.length(); j++) {
                    JSONObject x = OptionArray.getJSONObject(j);
                    x.put("optionid", x.getString("id"));
                    x.put("optiontext", x.getString("option_text"));
                    optionsArray.put(x);
                }
                questionObj.put("options", optionsArray);
                quizData.put(questionObj);
            }

            Intent intent = new Intent(QuizDesc.this, Question_fragment.class);
            intent.putExtra("quiz_data", quizData.toString());
            // All the original extras (quiz_obj, quiz_id, is_view and so on) travel along with the
            // rebuilt quiz_data.
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing removes this description screen, so going back from the questions skips
            // it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A missing dbname is read as null, while a missing empID becomes an empty string.
     */
    private void getSessionData() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        dbname = prefs.getString("dbname", null);
        emp_id = prefs.getString("empID", "");
    }

    /**
     * Installs the layout's toolbar as the action bar, shows the assessment label in its text
     * view, and turns on the up arrow.
     */
    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt1 = (TextView) toolbar.findViewById(R.id.txt);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String user_name = prefs.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, user_name);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        txt1.setVisibility(View.VISIBLE);
        if (isTablet) {
            // getDimension returns pixels but setTextSize reads scaled points, so the tablet size
            // is given in pixel units so that it is not scaled twice.
            txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt1.setText(R.string.assessment);
        } else {
            txt1.setText(R.string.assessment);
        }

        // The empty title leaves the toolbar's own text view as the only visible heading.
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back. True is returned for every item, so no menu item is passed on to
        // other handlers.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
