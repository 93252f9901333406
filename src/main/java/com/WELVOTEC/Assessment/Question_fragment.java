/*
 * Runs a one-question-at-a-time assessment screen. The quiz arrives as a JSON array in the
 * launching intent, and inflateQutestions renders the question at qindex either as radio options
 * or as a free-text box. The radio and text listeners record each answer twice: by position in
 * finalJasonalArray and by question id in result_hash. Previous and Next move qindex and re-render
 * the screen, and Next and Submit are refused while selected_id is -1. Submit posts the positional
 * array, together with session values from shared preferences, through AsyncCalls, and
 * OnTaskComplete shows the server's status and message before leaving.
 */
package com.WELVOTEC.Assessment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Question_fragment extends AppCompatActivity implements View.OnClickListener, ApiCallInterface
{
    TextView count;
    TextView question;
    RadioGroup qlinear;
    private String Db_name;
    LinearLayout qlinearlay;
    private String emp_id;
    Button nxt_btn;
    Button pre_btn;
    Button submit_btn;
    Bundle bundle;
    JSONArray jsonArray_main;
    /**
     * Answers in question order, one JSONObject per index; this is the array sent as the response
     * parameter on submit.
     */
    JSONArray finalJasonalArray = new JSONArray();
    /**
     * Answers keyed by question_id, used to re-check a radio option or refill the text box when a
     * question is shown again.
     */
    HashMap<Integer, JSONObject> result_hash = new HashMap<>();
    /**
     * Zero-based position of the shown question in jsonArray_main; the counter label shows qindex
     * + 1.
     */
    int qindex = 0;
    /**
     * Answer state of the shown question: -1 means unanswered, -2 means a free-text answer was
     * typed, and any other value is the checked option id. Next and Submit only test for -1.
     */
    int selected_id = -1;
    int question_id;
    /**
     * Correct option id taken from the question JSON; it is copied into every stored answer
     * together with its option text.
     */
    int answer_id = -1;
    private String answer_text;
    /**
     * Length filter currently applied to the free-text box, or null when none is set.
     */
    private InputFilter filter;
    int quiz_emp_id;
    int quiz_id;
    AsyncCalls asyncCalls;

    /**
     * Reads the employee id and database name from shared preferences; both default to an empty
     * string and are later sent with the submission.
     */
    private void getSessionData()
    {
        SharedPreferences sp = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        emp_id = sp.getString("empID", "");
        Db_name = sp.getString("dbname", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_frag_layout);
        getSessionData();
        count = (TextView) findViewById(R.id.count);
        question = (TextView) findViewById(R.id.question);
        qlinear = (RadioGroup) findViewById(R.id.qlinear);
        qlinearlay = (LinearLayout) findViewById(R.id.qlinearlay);
        pre_btn = (Button) findViewById(R.id.previous);
        nxt_btn = (Button) findViewById(R.id.next);
        submit_btn = (Button) findViewById(R.id.submit);
        pre_btn.setOnClickListener(this);
        nxt_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        // Both answer containers stay hidden until inflateQutestions shows the one that matches
        // the question type.
        qlinearlay.setVisibility(View.GONE);
        qlinear.setVisibility(View.GONE);
        bundle = getIntent().getExtras();
        // Without extras nothing is loaded, and the screen keeps its answer areas hidden.
        if (bundle != null)
        {
            try
            {
                // The quiz arrives as a JSON string; a parse error or a missing key lands in the
                // catch and shows the retry dialog, which leaves the screen.
                jsonArray_main = new JSONArray(bundle.getString("quiz_data"));
                quiz_emp_id = bundle.getInt("quiz_emp_id");
                quiz_id = bundle.getInt("quiz_id");
                if (jsonArray_main.length() == 0)
                {
                    tryagian("Zero length array");
                }
                else
                {
                    setSupport();
                    inflateQutestions();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                tryagian(e.toString());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Treats the toolbar up arrow like the back key; every item is reported as handled because
        // true is returned for all ids.
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }

    private void setSupport()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        String Username = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, Username);
        // Tablets get the larger header text size from resources; both branches show the same
        // assessment title.
        boolean isTabletDevice = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
        if (isTabletDevice)
        {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText(R.string.assessment);
        }
        else
        {
            txt.setText(R.string.assessment);
        }
        // The default title is cleared so only the custom toolbar text shows.
        setTitle("");
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Shows a non-cancellable dialog with a fixed message and leaves the screen through the back
     * action when OK is tapped.
     */
    private void tryagian(String exception)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("");
        alertDialog.setMessage("Something went wrong, Please try again");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                onBackPressed();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.previous:
                // Previous never goes below index zero and needs no answer, since the earlier
                // question is restored from result_hash when it is rendered again.
                if (qindex == 0)
                {
                    Toast.makeText(this, "There is no previous question", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    qindex--;
                    inflateQutestions();
                }
                break;
            case R.id.next:
                // On the last question Next only shows a toast; inflateQutestions also hides the
                // button there.
                if (qindex == jsonArray_main.length() - 1)
                {
                    Toast.makeText(this, "There is no next question", Toast.LENGTH_SHORT).show();
                }
                else if (selected_id == -1)
                {
                    open_alert_dialog_skip();
                }
                else
                {
                    qindex++;
                    inflateQutestions();
                }
                break;
            case R.id.submit:
                // Submit checks the shown question first, then requires at least one recorded
                // answer before sending.
                if (selected_id == -1)
                {
                    open_alert_dialog_skip();
                }
                else if (result_hash != null && result_hash.size() > 0)
                {
                    parseAnswer();
                }
                else
                {
                    DataBaseHelper.open_alert_dialog(Question_fragment.this, "Error", "Zero length answer");
                }
                break;
        }
    }

    private void open_alert_dialog_skip()
    {
        DataBaseHelper.open_alert_dialog(Question_fragment.this, "Can not skip question", "Please select one answer to the question.");
    }

    private void parseAnswer()
    {
        // The network is checked before any request is built; an empty answer array instead leads
        // to a dialog that closes the screen.
        if (!ConnectionDetector.checkNetworkStatus(Question_fragment.this))
        {
            DataBaseHelper.open_alert_dialog(Question_fragment.this, "", "Internet connection required.");
        }
        else if (finalJasonalArray != null && finalJasonalArray.length() != 0)
        {
            if (ConnectionDetector.checkNetworkStatus(Question_fragment.this))
            {
                // Builds the POST parameters: the session database and employee ids, the answer
                // array as a JSON string, and the quiz and quiz-employee ids from the intent. The
                // reply comes back through OnTaskComplete with the SUBMIT_ASSESSMENT code.
                String url = LoginActivity.BaseUrl + "hrms/submitassesment/format/json";
                List<NameValuePair> namevalpair = new ArrayList<NameValuePair>();
                namevalpair.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                namevalpair.add(new BasicNameValuePair("dbname", Db_name));
                namevalpair.add(new BasicNameValuePair("emp_id", emp_id));
                namevalpair.add(new BasicNameValuePair("response", finalJasonalArray.toString()));
                namevalpair.add(new BasicNameValuePair("quiz_id", quiz_id + ""));
                namevalpair.add(new BasicNameValuePair("id", quiz_emp_id + ""));
                asyncCalls = new AsyncCalls(namevalpair, url, Question_fragment.this, this, ResponseCodes.SUBMIT_ASSESSMENT);
                // From Honeycomb on, the task runs on the thread pool executor, so it does not
                // queue behind other tasks on the serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                    asyncCalls.execute();

            }
        }
        else
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Question_fragment.this);
            alertDialog.setTitle("Error");
            alertDialog.setMessage("Zero length result");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.cancel();
                    onBackPressed();
                    finish();
                }

            });
            alertDialog.show();
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saves the position, the answer state and the answer array as a string; result_hash is
        // not saved here and is rebuilt from the array on restore.
        super.onSaveInstanceState(outState);
        outState.putInt("qindex", qindex);
        outState.putInt("selected_id", selected_id);
        outState.putInt("answer_id", answer_id);
        outState.putString("finalJasonalArray", finalJasonalArray.toString());
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        // Variant used with persistable state; it also stores result_hash as a Serializable.
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("qindex", qindex);
        outState.putInt("selected_id", selected_id);
        outState.putInt("answer_id", answer_id);
        outState.putSerializable("result_hash", result_hash);
        outState.putSerializable("finalJasonalArray", finalJasonalArray.toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the position and answer state, then refills result_hash from each saved
        // answer's question_id, so both stores agree again even when only the array was saved.
        qindex = savedInstanceState.getInt("qindex");
        selected_id = savedInstanceState.getInt("selected_id");
        answer_id = savedInstanceState.getInt("answer_id");
        result_hash = (HashMap<Integer, JSONObject>) savedInstanceState.getSerializable("result_hash");
        if (result_hash == null)
            result_hash = new HashMap<>();
        // A missing or unreadable array string throws and is ignored here, which leaves the answer
        // array as it was before restore.
        try
        {
            finalJasonalArray = new JSONArray(savedInstanceState.getString("finalJasonalArray"));
            for (int i = 0; i < finalJasonalArray.length(); i++)
            {
                JSONObject saved = finalJasonalArray.getJSONObject(i);
                result_hash.put(saved.getInt("question_id"), saved);
            }
        }
        catch (Exception e)
        {
        }
        // jsonArray_main was parsed in onCreate, which runs before this callback, so the saved
        // question can be rendered again.
        if (jsonArray_main != null && jsonArray_main.length() > 0)
            inflateQutestions();
    }

    private void inflateQutestions()
    {
        // An index past the last question only shows a dialog; nothing is rendered.
        if (qindex <= jsonArray_main.length() - 1)
        {
            try
            {
                // Old options and the old text box are removed, and the answer state is reset, so
                // the state reflects only what this question restores.
                if (qlinear != null)
                    qlinear.removeAllViews();
                if (qlinearlay != null)
                    qlinearlay.removeAllViews();
                selected_id = -1;
                answer_text = "";
                answer_id = -1;
                count.setText("" + (qindex + 1));
                JSONObject quest = jsonArray_main.getJSONObject(qindex);
                question.setText(quest.getString("question"));
                question_id = quest.getInt("question_id");
                // answer_id is read before the options are built so addQuestionsView can look up
                // its text.
                answer_id = quest.getInt("answer_id");
                // Questions without the flag are treated as multiple choice
                boolean isSubjective = false;
                if (quest.has("isSubjective"))
                    isSubjective = quest.getBoolean("isSubjective");
                if (!isSubjective)
                {
                    addQuestionsView(quest);
                }
                else
                {
                    addSubjectiveView();
                }
                // Button visibility follows the position. With three questions, index 0 shows
                // Next, index 1 shows Next and Previous, and index 2 shows Previous and Submit.
                // The single-question check runs last, so it overrides the first case and shows
                // only Submit.
                if (qindex == 0)
                {
                    nxt_btn.setVisibility(View.VISIBLE);
                    pre_btn.setVisibility(View.GONE);
                    submit_btn.setVisibility(View.GONE);
                }
                if (qindex < jsonArray_main.length() - 1 && qindex != 0)
                {
                    nxt_btn.setVisibility(View.VISIBLE);
                    pre_btn.setVisibility(View.VISIBLE);
                    submit_btn.setVisibility(View.GONE);
                }
                if (qindex == jsonArray_main.length() - 1)
                {
                    nxt_btn.setVisibility(View.GONE);
                    pre_btn.setVisibility(View.VISIBLE);
                    submit_btn.setVisibility(View.VISIBLE);
                }
                if (jsonArray_main.length() == 1)
                {
                    nxt_btn.setVisibility(View.GONE);
                    pre_btn.setVisibility(View.GONE);
                    submit_btn.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {
                // A question missing a required key shows the exception text and leaves the screen
                // when OK is tapped.
                e.printStackTrace();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Error Occurred");
                alertDialog.setMessage(e.toString());
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                        onBackPressed();
                    }
                });
                alertDialog.show();
            }
        }
        else
        {
            // Reached only if qindex is beyond the array; the current views are left as they were.
            DataBaseHelper.open_alert_dialog(Question_fragment.this, "Opps", "Unable to inflate more questions.");
        }
    }

    private void addSubjectiveView() throws Exception
    {
        Log.d("DataAdded", "DataAdded");
        LayoutInflater layoutInflater = getLayoutInflater();
        View layoutView = layoutInflater.inflate(R.layout.subjective_edit_layout, null);
        // The text box is refilled before the watcher is attached, so restoring an answer does not
        // trigger afterTextChanged and rewrite the stored entry.
        final EditText editText = (EditText) layoutView.findViewById(R.id.sub_edt);
        // Restores a previous free-text answer when navigating back. An empty restored answer
        // counts as unanswered.
        if (result_hash.containsKey(question_id))
        {
            selected_id = result_hash.get(question_id).getInt("select_option_id");
            editText.setText(result_hash.get(question_id).getString("select_option_text"));
            if (editText.length() == 0)
                selected_id = -1;
        }

        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {
                // Runs before each edit, on the old text, where count is the number of characters
                // about to be replaced, so 0 means a pure insertion. For example, with 100 words
                // already typed and a letter inserted, a filter is set at the current length;
                // deleting a character has count 1 and removes the filter.
                int wordCount = countWords(s.toString());
                Log.d("words", "count : " + count + " words : " + wordCount);
                // Once 100 words are reached, lock the length unless text is being removed
                if (count == 0 && wordCount >= 100)
                {
                    setCharLimit(editText, editText.getText().length());
                }
                else
                {
                    removeFilter(editText);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Each edit rewrites this question's entry in both stores with select_option_id
                // -2. An emptied box still leaves an entry with empty text, but selected_id goes
                // back to -1 so the question counts as unanswered.
                JSONObject resultObject = new JSONObject();
                try
                {
                    selected_id = -2;
                    resultObject.put("question_id", question_id);
                    resultObject.put("question", question.getText().toString());
                    resultObject.put("select_option_id", selected_id);
                    resultObject.put("select_option_text", s.toString());
                    resultObject.put("answer_id", "" + answer_id);
                    resultObject.put("answer_text", "" + answer_text);
                    Log.d("deleteIndex", "de;: " + qindex);
                    // The entry replaces slot qindex when that slot exists and is appended
                    // otherwise. The append lands at qindex when the array already holds one entry
                    // per earlier question, which the Next check encourages.
                    if (finalJasonalArray != null && finalJasonalArray.length() >= qindex + 1)
                    {
                        Log.d("deleteIndex", "before;: " + finalJasonalArray);
                        finalJasonalArray.put(qindex, resultObject);
                        Log.d("deleteIndex", "after;: " + finalJasonalArray);
                    }
                    else
                    {
                        finalJasonalArray.put(resultObject);
                    }
                    result_hash.put(question_id, resultObject);
                    if (s.length() == 0)
                        selected_id = -1;
                    Log.d("deleteIndex", " " + finalJasonalArray.toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });

        qlinearlay.addView(layoutView);
        qlinearlay.setVisibility(View.VISIBLE);
        qlinear.setVisibility(View.GONE);
    }

    /**
     * Counts runs of non-whitespace after trimming: "  a  b " gives 2. Blank text returns 0
     * directly, because splitting an empty string would report one element.
     */
    private int countWords(String s)
    {
        String trimmed = s.trim();
        if (trimmed.isEmpty())
        {
            return 0;
        }
        return trimmed.split("\\s+").length;
    }

    /**
     * Replaces all filters on the box with a single length limit and keeps it in filter so
     * removeFilter knows one is set.
     */
    private void setCharLimit(EditText et, int max)
    {
        filter = new InputFilter.LengthFilter(max);
        et.setFilters(new InputFilter[]{filter});
    }

    /**
     * Clears filters only when one was set by setCharLimit, so repeated calls during normal typing
     * do nothing.
     */
    private void removeFilter(EditText et)
    {
        if (filter != null)
        {
            et.setFilters(new InputFilter[0]);
            filter = null;
        }
    }


    private void addQuestionsView(JSONObject quest) throws Exception
    {
        // Each option becomes a radio button whose view id is the option id, so the radio group
        // keeps one button checked and the listener can read the id back. The option whose id
        // equals answer_id supplies answer_text.
        JSONArray options = quest.getJSONArray("options");
        RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT);
        rprms.setMargins(10, 0, 10, 20);
        for (int k = 0; k < options.length(); k++)
        {
            JSONObject option = options.getJSONObject(k);
            if (option.getInt("optionid") == answer_id)
            {
                answer_text = option.getString("optiontext");
            }
            final RadioButton radioButton = new RadioButton(this);
            radioButton.setText(option.getString("optiontext"));
            radioButton.setId(option.getInt("optionid"));
            radioButton.setPadding(5, 5, 5, 10);
            radioButton.setTextAppearance(Question_fragment.this, android.R.style.TextAppearance_DeviceDefault_Medium);
            // A stored answer is restored by checking its button before the listener is attached,
            // so restoring neither fires onCheckedChanged nor rewrites the stored entry;
            // selected_id is set directly instead.
            if (result_hash.containsKey(question_id))
            {
                if (result_hash.get(question_id).getInt("select_option_id") == option.getInt("optionid"))
                {
                    radioButton.setChecked(true);
                    selected_id = option.getInt("optionid");
                }
            }
            qlinear.addView(radioButton, rprms);
            qlinear.setVisibility(View.VISIBLE);
            qlinearlay.setVisibility(View.GONE);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked)
                {
                    // Only the newly checked button records an answer; the button the group
                    // unchecks is ignored.
                    if (isChecked)
                    {
                        JSONObject resultObject = new JSONObject();
                        try
                        {
                            selected_id = radioButton.getId();
                            resultObject.put("question_id", question_id);
                            resultObject.put("question", question.getText().toString());
                            resultObject.put("select_option_id", radioButton.getId());
                            resultObject.put("select_option_text", radioButton.getText().toString());
                            resultObject.put("answer_id", "" + answer_id);
                            resultObject.put("answer_text", "" + answer_text);
                            // Uses the same slot rule as free text: the entry replaces slot qindex
                            // when present and is appended otherwise.
                            if (finalJasonalArray != null && finalJasonalArray.length() >= qindex + 1)
                            {
                                finalJasonalArray.put(qindex, resultObject);
                            }
                            else
                                finalJasonalArray.put(resultObject);
                            result_hash.put(question_id, resultObject);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });


        }
    }

    @Override
    public void OnTaskComplete(String result, int REQUEST_CODE)
    {
        // Only request code 52 is handled. The reply must be a JSON object with status and
        // message, shown as the dialog title and body; a reply that fails to parse is dropped
        // without a dialog.
        if (REQUEST_CODE == 52)
        {
            try
            {
                final JSONObject jsonRootObject = new JSONObject(result);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Question_fragment.this);
                alertDialog.setTitle(jsonRootObject.getString("status"));
                alertDialog.setMessage(jsonRootObject.getString("message"));
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                        onBackPressed();
                        finish();
                    }

                });
                alertDialog.show();
            }
            catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onDestroy()
    {
        Log.d("onDestroy", "CreateTour");
        // A pending submission is cancelled when the screen is destroyed, through both
        // AsyncTask.cancel and the task's own cancelTask.
        if (asyncCalls != null)
        {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
