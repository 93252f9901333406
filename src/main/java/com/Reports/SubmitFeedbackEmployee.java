/*
 * Shows a manager's feedback form for one junior employee for a chosen month or quarter and year,
 * and submits the answers. onCreate reads the employee, the name and an optional preselected
 * period from the intent extras and fills both spinners. Each selection change calls getData,
 * which cancels any tracked fetch and posts a new request. OnTaskComplete treats reply code 105 as
 * fetched form data: it rebuilds the question rows in main_dyn_layout through setViewToData and
 * keeps budget and achievement. It treats code 106 as a submission result. submitData reads the
 * answers back out of those rows through getSubmitDATA, so a fetch must have built them first.
 */
package com.Reports;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenlavex.DataBaseHelper;

public class SubmitFeedbackEmployee extends AppCompatActivity implements ApiCallInterface {
    private static final String TAG = "EmployeeFeedbackLog";
    /**
     * Db_name and admin_emp_id come from shared preferences in getSessionData. junior_emp_id and
     * junior_name come from the launching intent. Every request sends these values.
     */
    String Db_name, admin_emp_id, junior_emp_id, junior_name;
    AsyncCalls asyncCalls;
    /**
     * Holds only the most recent fetch task, so getData can cancel it when the selection changes.
     * Submissions use asyncCalls alone and are never tracked here.
     */
    private AsyncCalls fetchCalls;
    TextView text_msg, rating_text, achievement_text, budget_text, per_text;
    EditText edt_emp_feedback;
    Spinner month_quarter_feedback, year_feedback;
    /**
     * Backs the month/quarter spinner. getData treats position 0 as "no period chosen", and the
     * selected position indexes this list directly to get the value that is sent.
     */
    ArrayList<MonthQuarterPoJo> monthQuarterPoJos;
    Button new_feedback_button;
    LinearLayout recView, main_dyn_layout;
    RatingBar ratingBar;
    /**
     * Copied from the performance object of the last fetch reply that had opCode above zero and
     * sent back unchanged on submit. Both are null until such a reply arrives.
     */
    String ach_string, budget_string;
    /**
     * Backs the year spinner. The selected position indexes this array to get the feedback_year
     * that is sent.
     */
    private String[] year_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_emp_feeback_submit_layout);
        month_quarter_feedback = findViewById(R.id.month_quarter_feedback);
        main_dyn_layout = findViewById(R.id.main_dyn_layout);
        achievement_text = findViewById(R.id.achievement_text);

        per_text = findViewById(R.id.per_text);
        budget_text = findViewById(R.id.budget_text);
        year_feedback = findViewById(R.id.year_feedback);
        rating_text = findViewById(R.id.rating_text);
        recView = findViewById(R.id.recView);
        text_msg = findViewById(R.id.text_msg);
        edt_emp_feedback = findViewById(R.id.edt_emp_feedback);
        // These views start hidden. OnTaskComplete shows the performance texts once a fetch reply
        // arrives, while edt_emp_feedback stays hidden throughout this class.
        edt_emp_feedback.setVisibility(View.GONE);
        budget_text.setVisibility(View.GONE);
        achievement_text.setVisibility(View.GONE);
        per_text.setVisibility(View.GONE);
        new_feedback_button = findViewById(R.id.new_feedback_button);
        ratingBar = findViewById(R.id.ratingBar);
        // The extras are required. These two strings, and the year, month and month_type below,
        // are compared or used directly, so a missing extra makes the string calls throw.
        junior_emp_id = getIntent().getExtras().getString("junior_emp_id");
        junior_name = getIntent().getExtras().getString("junior_name");

        // setSupport puts junior_name in the toolbar, so it must run after the extras are read.
        // getSessionData fills the ids that every later request sends.
        setSupport();
        getSessionData();
        String year = getIntent().getExtras().getString("year");
        String month = getIntent().getExtras().getString("month");
        String month_type = getIntent().getExtras().getString("month_type");
        monthQuarterPoJos = Utils.getMonthQuarter(false);
        year_list=Utils.getYearDrop();
        ArrayAdapter yearAdapter=new ArrayAdapter(this, com.zenlavex.R.layout.spinner_item,year_list);
        yearAdapter.setDropDownViewResource(com.zenlavex.R.layout.spinner_item);
        year_feedback.setAdapter(yearAdapter);

        // A year of "0" means none was passed, so the current calendar year is preselected
        // instead. getPosition matches the string against the year_list entries.
        if(!year.equalsIgnoreCase("0")){
            int spinnerPosition = yearAdapter.getPosition(year);
            year_feedback.setSelection(spinnerPosition);
        }
        else {
            Calendar cal = Calendar.getInstance();
            int spinnerPosition = yearAdapter.getPosition(String.valueOf(cal.get(Calendar.YEAR)));
            year_feedback.setSelection(spinnerPosition);
        }

        // Any year change refetches the form for the newly chosen period.
        year_feedback.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<MonthQuarterPoJo> stateAdapter = new ArrayAdapter<>(this, com.zenlavex.R.layout.spinner_item, monthQuarterPoJos);
        stateAdapter.setDropDownViewResource(com.zenlavex.R.layout.spinner_item);
        month_quarter_feedback.setAdapter(stateAdapter);
        // This mapping expects the list from Utils.getMonthQuarter(false) to have a placeholder at
        // 0, four quarters at positions 1 to 4, and months from position 5. A monthly value of "3"
        // selects position 7. When month_type is "0", position 0 stays selected and getData shows
        // the prompt message instead of fetching.
        if(!month_type.equalsIgnoreCase("0")) {
            if (month_type.equalsIgnoreCase("Quarterly")) {
                if (month.equalsIgnoreCase("Quarter-1")) {
                    month_quarter_feedback.setSelection(1);
                }
                else if (month.equalsIgnoreCase("Quarter-2")) {
                    month_quarter_feedback.setSelection(2);
                }
                else if (month.equalsIgnoreCase("Quarter-3")) {
                    month_quarter_feedback.setSelection(3);
                }
                else if (month.equalsIgnoreCase("Quarter-4")) {
                    month_quarter_feedback.setSelection(4);
                }
            } else {
                month_quarter_feedback.setSelection(Integer.parseInt(month) + 4);
            }
        }
        // Each month or quarter change refetches. Choosing position 0 hides the form again in
        // getData.
        month_quarter_feedback.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        new_feedback_button.setOnClickListener(view -> {
            float rating = ratingBar.getRating();
            SubmitFeedbackEmployee.this.submitData();
        });
        // Keeps the label in step with the bar; a rating of 3.5 shows "Rating : 3.5/5".
        ratingBar.setOnRatingBarChangeListener((ratingBar, v, b) -> {
            rating_text.setText("Rating : " + ratingBar.getRating() + "/5");

        });
    }

    /**
     * Sends the answers only when a network is available and getSubmitDATA returns a non-empty
     * object. The reply comes back to OnTaskComplete.
     */
    private void submitData() {
        if (!ConnectionDetector.checkNetworkStatus(SubmitFeedbackEmployee.this)) {
            DataBaseHelper.open_alert_dialog(SubmitFeedbackEmployee.this, "", "Please connect your internet");
            return;
        }
        JSONObject object = getSubmitDATA();
        // An empty object means either that no question rows exist or that getSubmitDATA has
        // already alerted about an unanswered radio question, so nothing is sent.
        if(object.length()==0){
           return;
        }
        String url = LoginActivity.BaseUrl + "feedback/saveEmployeeFeedbackData/format/json";

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbname", Db_name));
        params.add(new BasicNameValuePair("submitted_by", admin_emp_id));
        params.add(new BasicNameValuePair("emp_id", junior_emp_id));
        params.add(new BasicNameValuePair("emp_feedback", object.toString()));
        params.add(new BasicNameValuePair("emp_rating", String.valueOf(ratingBar.getRating())));
        // The period and year are read from the current spinner positions, so they match whatever
        // the form was last fetched for unless the user changed them mid-fetch.
        params.add(new BasicNameValuePair("feedback_month", monthQuarterPoJos.get(month_quarter_feedback.getSelectedItemPosition()).getValue()));
        params.add(new BasicNameValuePair("feedback_year", year_list[year_feedback.getSelectedItemPosition()]));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        
        // Budget and achievement are echoed back from the last fetch reply, not entered on this
        // screen.
        JSONObject performanceObj = new JSONObject();
        try {
            performanceObj.put("budget",budget_string);
            performanceObj.put("achievement",ach_string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("performance", performanceObj.toString()));

        Log.d(TAG, "SubmitLogs " + params);
        asyncCalls = new AsyncCalls(params, url, this, this, ResponseCodes.SUBMIT_EMP_FEEDBACK);
        // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks. From API 11
        // on, plain execute() runs tasks one after another, so it is used only on older releases.
        if (Build.VERSION.SDK_INT >= 11)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    /**
     * Walks the rows of main_dyn_layout in order and builds one object keyed by each row's
     * question tag. Each value holds question, answer and other_answer.
     */
    private JSONObject getSubmitDATA() {
        JSONObject object=new JSONObject();
        if(main_dyn_layout==null)
            return object;
        for(int i=0;i<main_dyn_layout.getChildCount();i++){
            View view=main_dyn_layout.getChildAt(i);
            TextView question_text=view.findViewById(R.id.question_text);
            RadioGroup radio_rg=view.findViewById(R.id.radio_rg);
            EditText edt_emp_feedback_dyn=view.findViewById(R.id.edt_emp_feedback_dyn);
            String question=question_text.getText().toString();
            int selectedId = radio_rg.getCheckedRadioButtonId();
            String answer;
            // A row that has radio buttons but none checked aborts the whole collection. The user
            // sees an alert and an empty object is returned, so partial answers are never sent.
            if(selectedId==-1&&radio_rg.getChildCount()!=0){
                DataBaseHelper.open_alert_dialog(this,null,"Please select option for "+question);
                return  new JSONObject();
            }
            else {
                // Rows built without options hold a free-text answer typed into the row's text
                // box.
                if(radio_rg.getChildCount()==0)
                    answer=edt_emp_feedback_dyn.getText().toString();
                else {
                    // The id comes from the row's RadioGroup, which gives added buttons generated
                    // ids, so the checked button is found by that id.
                    RadioButton radioButton = findViewById(selectedId);
                    answer = radioButton.getText().toString();
                }
                JSONObject mainObject=new JSONObject();
                try{
                    mainObject.put("question",question);
                    mainObject.put("answer",answer);
                    // Choosing the "Other" option sends the typed text as other_answer; any other
                    // choice sends an empty other_answer.
                    if(answer.equalsIgnoreCase("Other"))
                        mainObject.put("other_answer",edt_emp_feedback_dyn.getText().toString().trim());
                    else
                        mainObject.put("other_answer","");
                    // A question titled "other" flips the pair. Answer becomes the question text
                    // and other_answer the typed text, so typing "Late shifts" yields answer
                    // "other" and other_answer "Late shifts".
                    if(question.equalsIgnoreCase("other")) {
                        mainObject.put("other_answer", answer);
                        mainObject.put("answer", question);
                    }
                    // The tag is the Integer id set in setViewToData, so id 12 becomes key "12".
                    // Two rows with the same id would keep only the later one.
                    object.put(question_text.getTag().toString(),mainObject);
                }catch (JSONException e){
                    e.printStackTrace();
                    return  new JSONObject();
                }
            }

        }
        Log.d("SubmitArray","array "+object);
        return object;
    }

    /**
     * Missing preferences fall back to empty strings, which are then sent as they are.
     */
    private void getSessionData() {
        SharedPreferences sp = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        admin_emp_id = sp.getString("empID", "");
        Db_name = sp.getString("dbname", "");
    }
    /**
     * Home goes back. Every item reports as handled because the method always returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    /**
     * Replaces the default title with the toolbar's own text view, titled with the employee's
     * name. Tablets get the larger header text size from resources.
     */
    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView text = toolbar.findViewById(R.id.txt);
        boolean isTab = getResources().getBoolean(R.bool.isTablet);
        text.setVisibility(View.VISIBLE);
        if (isTab)
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        text.setText("Feedback-"+junior_name);
        SubmitFeedbackEmployee.this.setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Requests the saved form for the selected period, or shows the prompt when no period is
     * chosen.
     */
    void getData(){
        // A fetch still running for an earlier selection is cancelled first. cancel(true) also
        // interrupts the AsyncTask's thread.
        if (fetchCalls != null) {
            fetchCalls.cancelTask();
            fetchCalls.cancel(true);
        }
        // Position 0 is the placeholder. The screen hides the form, shows the message and sends no
        // request.
        if (month_quarter_feedback.getSelectedItemPosition()==0) {
            text_msg.setVisibility(View.VISIBLE);
            recView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            rating_text.setVisibility(View.GONE);
            per_text.setVisibility(View.GONE);
            budget_text.setVisibility(View.GONE);
            achievement_text.setVisibility(View.GONE);
            return;
        }
        // The rating and text are cleared before fetching, so values from the previous period do
        // not linger if the reply carries no rows.
        edt_emp_feedback.setText(null);
        ratingBar.setRating(0);
        rating_text.setText(null);
        String url= LoginActivity.BaseUrl+"feedback/fetchEmployeeFeedbackV1/format/json";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbname",Db_name));
        params.add(new BasicNameValuePair("key","YOUR_API_KEY"));
        params.add(new BasicNameValuePair("emp_id",junior_emp_id));
        params.add(new BasicNameValuePair("submitted_by",admin_emp_id));
        params.add(new BasicNameValuePair("feedback_month", monthQuarterPoJos.get(month_quarter_feedback.getSelectedItemPosition()).getValue()));
        params.add(new BasicNameValuePair("feedback_year", year_list[year_feedback.getSelectedItemPosition()]));

        Log.d(TAG,"Input Params "+url+" "+params.toString());
        asyncCalls=new AsyncCalls(params,url,this,this, ResponseCodes.FETCH_EMP_FEEDBACK);
        // Remembered so that the next getData call can cancel this fetch. asyncCalls is later
        // reused by submitData.
        fetchCalls=asyncCalls;
        if (Build.VERSION.SDK_INT>= 11)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }
    @Override
    public void OnTaskComplete(String response, int responseCode) {
        Log.d(TAG,"resSubmit "+response);
        // Code 105 carries the form for the selected period. A parse error here is only logged, so
        // the screen keeps whatever it showed before.
        if(responseCode==105){
            try {
                JSONObject jsonObject=new JSONObject(response);
                text_msg.setVisibility(View.GONE);
                int opCode= jsonObject.getInt("opCode");
                recView.setVisibility(View.VISIBLE);
                ratingBar.setVisibility(View.GONE);
                rating_text.setVisibility(View.GONE);
                per_text.setVisibility(View.VISIBLE);
                budget_text.setVisibility(View.VISIBLE);
                achievement_text.setVisibility(View.VISIBLE);
                // Old rows are removed so that rows from a previous period are not duplicated or
                // submitted.
                if(main_dyn_layout!=null)
                    main_dyn_layout.removeAllViews();
                // With opCode above zero, the reply holds questions and saved answers. With zero
                // or less, no rows are built, so a later submit finds an empty form and sends
                // nothing.
                if(opCode>0)
                {
                    new_feedback_button.setVisibility(View.GONE);
                    edt_emp_feedback.setEnabled(false);
                    JSONArray json_data = jsonObject.getJSONArray("data");
                    JSONArray option_array = jsonObject.getJSONObject("extraData").getJSONArray("option_array");
                    JSONObject performance = jsonObject.getJSONObject("extraData").getJSONObject("performance");
                    budget_string=performance.getString("budget");
                    ach_string=performance.getString("achievement");
                    budget_text.setText("Budget "+getResources().getString(R.string.Rs)+performance.getString("budget"));
                    achievement_text.setText("Achievement "+getResources().getString(R.string.Rs)+performance.getString("achievement"));
                    // Defaults to editable. Each data row overwrites both the rating and
                    // is_update, so the last row's values win.
                    int isUpdatable=1;
                    for(int i=0;i<json_data.length();i++) {
                        JSONObject jsonObject1=json_data.getJSONObject(i);
                        ratingBar.setRating(Float.parseFloat(jsonObject1.getString("emp_rating")));
                        if(jsonObject1.has("is_update"))
                            isUpdatable=jsonObject1.getInt("is_update");
                    }
                    setViewToData(option_array, isUpdatable);
                    // A read-only form returns early, which keeps the submit button hidden and the
                    // text box disabled.
                    if(isUpdatable==0)
                        return;
                }
                new_feedback_button.setVisibility(View.VISIBLE);
                edt_emp_feedback.setEnabled(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(responseCode==106){
            try {
                JSONObject jsonObject=new JSONObject(response);
                int opCode= jsonObject.getInt("opCode");
                String message= jsonObject.getString("message");
                if(opCode==1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent();
                            SubmitFeedbackEmployee.this.setResult(RESULT_OK, intent);
                            SubmitFeedbackEmployee.this.finish();
                        }
                    });
                    builder.show();
                } else {
                    DataBaseHelper.open_alert_dialog(this, "", message);
                }
            }  catch (JSONException e) {
                e.printStackTrace();
                DataBaseHelper.open_alert_dialog(this,"","Something went wrong");
            }
        }
    }

    /**
     * Inflates one row per entry of option_array and tags each question with its numeric id for
     * getSubmitDATA. Entries with options get radio buttons with the saved answer preselected
     * case-insensitively, and entries without options become free-text rows. When isUpdatable is
     * 0, the inputs and the rating bar are disabled.
     */
    private void setViewToData(JSONArray option_array,int isUpdatable) {
        for(int i=0;i<option_array.length();i++)
        {
           try {
               JSONObject jsonObject1=option_array.getJSONObject(i);
               View view= null;
               view = getLayoutInflater().inflate( R.layout.emp_feed_submit_row_dyn_layout,null);
               TextView question_text=view.findViewById(R.id.question_text);
               EditText edt_emp_feedback_dyn=view.findViewById(R.id.edt_emp_feedback_dyn);
               RadioGroup radio_rg=view.findViewById(R.id.radio_rg);
               String question_=jsonObject1.getString("question");
               String answer=jsonObject1.getString("answer");
               String other_answer=jsonObject1.getString("other_answer");
               question_text.setText(question_);
               question_text.setTag(jsonObject1.getInt("id"));
               if(isUpdatable==0) {
                   edt_emp_feedback_dyn.setEnabled(false);
               }
               if(jsonObject1.has("options")) {
                   JSONArray options = jsonObject1.getJSONArray("options");
                   for (int k = 0; k < options.length(); k++) {
                       String option = options.getJSONObject(k).getString("option");
                       RadioButton radioButton = new RadioButton(this);
                       radioButton.setText(option);
                       // A saved answer of "Other" reveals the text box and restores the typed
                       // text. This check repeats for every option, with the same effect each
                       // time.
                       if(answer.equalsIgnoreCase("Other")) {
                           edt_emp_feedback_dyn.setVisibility(View.VISIBLE);
                           if(other_answer!=null&&!other_answer.equalsIgnoreCase(""))
                               edt_emp_feedback_dyn.setText(other_answer);
                       }
                       // The listener is attached before setChecked below, so the preselected
                       // option also sets the text box's visibility.
                       radioButton.setOnCheckedChangeListener((compoundButton, b) -> {
                           if (b) {
                               if(radioButton.getText().toString().equalsIgnoreCase("Other"))
                                   edt_emp_feedback_dyn.setVisibility(View.VISIBLE);
                               else
                                   edt_emp_feedback_dyn.setVisibility(View.GONE);
                           }
                       });
                       // The button is added to the group before it is checked. The group then
                       // registers the check, and getSubmitDATA can read it through
                       // getCheckedRadioButtonId.
                       radio_rg.addView(radioButton);
                       if (option.equalsIgnoreCase(answer)) {
                           radioButton.setChecked(true);
                       }
                       if(isUpdatable==0) {
                           radioButton.setEnabled(false);
                           ratingBar.setEnabled(false);
                       }

                   }
               }
               else {
                   // Without options, only a question named "Other" or "Others" shows the text box
                   // and restores its saved text.
                   if(question_.equalsIgnoreCase("Other")||question_.equalsIgnoreCase("Others")) {
                       edt_emp_feedback_dyn.setVisibility(View.VISIBLE);
                       if(other_answer!=null&&!other_answer.equalsIgnoreCase(""))
                           edt_emp_feedback_dyn.setText(other_answer);
                   }
               }
               main_dyn_layout.addView(view);
           } catch (JSONException e) {
               e.printStackTrace();
           }
        }
    }
}
