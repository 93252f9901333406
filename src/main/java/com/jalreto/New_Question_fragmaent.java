/*
 * Runs one quiz's questions. onCreateView reads the arguments and fetches the quiz list when
 * online. OnTaskComplete keeps the questions of this quiz_id that have no answer in array, then
 * either shows the first one or goes straight to the result. answer scores the choice, appends it
 * to both answer arrays, uploads, and after a pause calls moveOn. moveOn advances index and shows
 * the next question or the result. index, selected, number and the two arrays are shared state
 * across these steps.
 */
package com.jalreto;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.Melvero.SessionManager;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.utils.ResponseCodes;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Online training quiz (opened from Quiz_List_fragment with quiz_id, created_date, totalAttempted
 * and the answers given so far in array / array_withdetails): asks the questions of the quiz that
 * are not answered yet, one at a time, shows the right option green and a wrong choice red, and
 * after every answer stores all answers of the quiz on the server, so that the list shows the
 * quiz as resumable or done. The questions come with the quiz list (questions[] of
 * question/fetchAllQuizData: id, title, answer_id, options[] of id and option_text, the fields the
 * device's question and option tables keep). Skip moves on without answering. The last question
 * leads to Result_fragment.
 */
public class New_Question_fragmaent extends Fragment implements ApiCallInterface {

    /** Request code of the answers upload (the question fetch uses GETTRAININGQUIZ). */
    private static final int SAVE_ANSWERS = 53;
    /** How long the right and wrong colours stay before the next question, in milliseconds. */
    private static final int SHOW_ANSWER = 2000;

    /**
     * county shows the running question number, not the index into questions.
     */
    TextView next, skip, question, county;
    LinearLayout linear;
    String quiz_id, created_date;
    /**
     * index points into questions, the unanswered list, while number also counts answers given
     * before this screen opened. selected is the chosen option row, or -1 when nothing is chosen.
     */
    int totalAttempted, number, index, selected = -1;
    /**
     * answer() appends the same object to both arrays. array goes to Result_fragment, and
     * array_withdetails is what gets uploaded.
     */
    JSONArray array = new JSONArray();
    JSONArray array_withdetails = new JSONArray();
    /**
     * Only this quiz's unanswered questions, in the server's order.
     */
    ArrayList<JSONObject> questions = new ArrayList<>();
    /**
     * Kept so that onDestroy can cancel the running request.
     */
    AsyncCalls asyncCalls;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_quiz_question, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            quiz_id = bundle.getString("quiz_id");
            created_date = bundle.getString("created_date");
            // getInt gives 0 when the key is absent, so the counter then starts at 1.
            totalAttempted = bundle.getInt("totalAttempted");
            try {
                // If array fails to parse, the exception skips the next line too and both arrays
                // stay empty. If only the second parse fails, array is filled while
                // array_withdetails stays empty.
                array = new JSONArray(bundle.getString("array", "[]"));
                array_withdetails = new JSONArray(bundle.getString("array_withdetails", "[]"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        next = v.findViewById(R.id.Next);
        skip = v.findViewById(R.id.Skip);
        county = v.findViewById(R.id.count);
        question = v.findViewById(R.id.question);
        linear = v.findViewById(R.id.qlinear);
        // With totalAttempted 3, the first question shown here is numbered 4.
        number = totalAttempted + 1;
        county.setText("" + number);
        next.setOnClickListener(view -> answer());
        // Until questions are loaded, moveOn would find index 1 not less than size 0 and jump to
        // the result, so Skip is ignored while the list is empty.
        skip.setOnClickListener(view -> {
            if (!questions.isEmpty()) {
                moveOn();
            }
        });
        // Offline, no questions load. Next then only shows the mandatory dialog, because selected
        // stays -1.
        if (ConnectionDetector.checkNetworkStatus(getActivity())) {
            callApi(ResponseCodes.GETTRAININGQUIZ);
        } else {
            Toast.makeText(getActivity(), "Internet connection required. Please connect internet and retry", Toast.LENGTH_LONG).show();
        }
        return v;
    }

    /**
     * GETTRAININGQUIZ fetches the quiz list (with the questions), SAVE_ANSWERS stores the answers
     * of this quiz given so far.
     */
    private void callApi(int code) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("dbname", SessionManager.getValue(getActivity(), "dbname")));
        params.add(new BasicNameValuePair("emp_id", SessionManager.getValue(getActivity(), "empID")));
        params.add(new BasicNameValuePair("user_id", SessionManager.getValue(getActivity(), "userId")));
        String url;
        // Each upload sends the whole of array_withdetails, not just the latest answer.
        if (code == SAVE_ANSWERS) {
            url = LoginActivity.BaseUrl + "question/saveQuizResult/format/json";
            params.add(new BasicNameValuePair("quiz_id", quiz_id));
            params.add(new BasicNameValuePair("quiz_result", array_withdetails.toString()));
        } else {
            url = LoginActivity.BaseUrl + "question/fetchAllQuizData/format/json";
            // The fetch covers the whole division. The narrowing to quiz_id happens in
            // OnTaskComplete.
            params.add(new BasicNameValuePair("division_id", SessionManager.getValue(getActivity(), "division_id")));
        }
        asyncCalls = new AsyncCalls(params, url, getActivity(), this, code);
        asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskComplete(String result, int code) {
        // The reply can arrive after the fragment has been detached, when getActivity would be
        // null.
        if (!isAdded()) {
            return;
        }
        if (code == SAVE_ANSWERS) {
            // the next upload sends every answer again, so one that failed is not lost
            if (result.equalsIgnoreCase("Error")) {
                Toast.makeText(getActivity(), "The answer could not be saved yet", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        try {
            // Collects the question ids already answered, from the answers passed in through the
            // arguments.
            Set<String> answered = new HashSet<>();
            for (int i = 0; i < array.length(); i++) {
                answered.add(array.getJSONObject(i).getString("question_id"));
            }
            JSONArray results = new JSONObject(result).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject quiz = results.getJSONObject(i);
                if (!quiz.getString("quiz_id").equals(quiz_id)) {
                    continue;
                }
                JSONArray jsQues = quiz.getJSONArray("questions");
                for (int m = 0; m < jsQues.length(); m++) {
                    // Example: if the quiz has questions 11, 12 and 13 and array holds an answer
                    // for 11, questions becomes [12, 13].
                    if (!answered.contains(jsQues.getJSONObject(m).getString("id"))) {
                        questions.add(jsQues.getJSONObject(m));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every question already answered sends the user straight to the result.
        if (questions.isEmpty()) {
            showResult();
        } else {
            showQuestion();
        }
    }

    /**
     * The question at index, its options as rows lettered A, B, C...; a tapped row is the choice.
     */
    private void showQuestion() {
        // Clearing the rows and resetting selected keeps a choice made on the previous question
        // from being scored for this one.
        linear.removeAllViews();
        selected = -1;
        try {
            JSONObject q = questions.get(index);
            question.setText(q.getString("title"));
            JSONArray options = q.getJSONArray("options");
            for (int k = 0; k < options.length(); k++) {
                final int position = k;
                TextView row = new TextView(getActivity());
                row.setText((char) ('A' + k) + ".  " + options.getJSONObject(k).getString("option_text"));
                row.setTextColor(Color.parseColor("#000000"));
                row.setTextSize(16);
                row.setPadding(30, 20, 10, 20);
                // Rows are added in option order, so a row's index is its option index. The
                // earlier highlight is cleared by that index before the new row is marked.
                row.setOnClickListener(view -> {
                    if (selected != -1) {
                        linear.getChildAt(selected).setBackgroundColor(0);
                    }
                    selected = position;
                    view.setBackgroundColor(Color.parseColor("#e7e7e7"));
                });
                linear.addView(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scores the choice, marks the right option green and a wrong choice red, records the answer
     * and stores the quiz's answers, then moves on after a pause.
     */
    private void answer() {
        // With no choice, nothing is recorded and the question stays on screen.
        if (selected == -1) {
            new AlertDialog.Builder(getActivity()).setTitle("All questions are mandatory")
                    .setPositiveButton("OK", (dialog, which) -> dialog.cancel()).show();
            return;
        }
        try {
            JSONObject q = questions.get(index);
            JSONArray options = q.getJSONArray("options");
            String answer_id = q.getString("answer_id");
            String answer_text = "";
            // Marks the option whose id equals answer_id. If none matches, answer_text stays ""
            // and no row turns green.
            for (int k = 0; k < options.length(); k++) {
                if (options.getJSONObject(k).getString("id").equals(answer_id)) {
                    answer_text = options.getJSONObject(k).getString("option_text");
                    ((TextView) linear.getChildAt(k)).setTextColor(Color.parseColor("#008C22"));
                    linear.getChildAt(k).setBackgroundColor(Color.parseColor("#DAFCD8"));
                }
            }
            // selected is a row index, which equals an option index.
            JSONObject chosen = options.getJSONObject(selected);
            boolean isCorrect = chosen.getString("id").equals(answer_id);
            if (!isCorrect) {
                ((TextView) linear.getChildAt(selected)).setTextColor(Color.parseColor("#B22C00"));
                linear.getChildAt(selected).setBackgroundColor(Color.parseColor("#FCD9D8"));
            }
            JSONObject json = new JSONObject();
            json.put("quiz_id", quiz_id);
            json.put("question_id", q.getString("id"));
            json.put("answer_id", answer_id);
            // is_correct and is_wrong are always opposite. is_skip is always "0", because Skip
            // records no answer.
            json.put("is_correct", isCorrect ? "1" : "0");
            json.put("is_wrong", isCorrect ? "0" : "1");
            json.put("is_skip", "0");
            json.put("selected_id", chosen.getString("id"));
            json.put("user_id", SessionManager.getValue(getActivity(), "userId"));
            json.put("created_date", created_date);
            json.put("question_text", q.getString("title"));
            json.put("answer_text", answer_text);
            json.put("selected_answer_text", chosen.getString("option_text"));
            array.put(json);
            array_withdetails.put(json);
        } catch (Exception e) {
            // Even after a failure here, the upload still runs and the quiz still moves on.
            e.printStackTrace();
        }
        // When offline, the answer stays in memory only, and the next upload that does run carries
        // it.
        if (ConnectionDetector.checkNetworkStatus(getActivity())) {
            callApi(SAVE_ANSWERS);
        }
        // Blocking both buttons for the pause stops a second tap from scoring the same question
        // twice or skipping past it.
        next.setClickable(false);
        skip.setClickable(false);
        // After SHOW_ANSWER milliseconds the buttons come back, and the quiz moves on only if the
        // fragment is still attached. The posted task is not removed in onDestroy, so this check
        // is what guards it.
        new Handler().postDelayed(() -> {
            next.setClickable(true);
            skip.setClickable(true);
            if (isAdded()) {
                moveOn();
            }
        }, SHOW_ANSWER);
    }

    private void moveOn() {
        // Example with two questions: after the first answer index becomes 1, which is less than
        // 2, so the next question shows; after the second, index is 2 and the result opens.
        index++;
        if (index < questions.size()) {
            // number rises only when another question is actually shown.
            number++;
            county.setText("" + number);
            showQuestion();
        } else {
            showResult();
        }
    }

    private void showResult() {
        Bundle bundle = new Bundle();
        bundle.putString("quiz_id", quiz_id);
        // array carries both the earlier answers from the arguments and those given on this
        // screen.
        bundle.putString("detailed_data", array.toString());
        Fragment fragment = new Result_fragment();
        fragment.setArguments(bundle);
        // Replaces whatever R.id.frame of the hosting activity holds, so this fragment leaves the
        // screen.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a fetch or upload still in flight, so it cannot deliver a result after the
        // fragment is gone.
        if (asyncCalls != null) {
            asyncCalls.cancelTask();
            asyncCalls.cancel(true);
        }
    }
}
