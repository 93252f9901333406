/*
 * Shows the signed-in employee's assessments as a list and sends a tapped row to the matching
 * screen. Each onResume checks the network and, when online, posts the employee id and database
 * name from the "MyPrefs" preferences through AsyncCalls. The reply comes back in OnTaskComplete,
 * which parses it into QuizToDo rows held in q and shown by Quiz_List_Adapter. The click listener
 * reads the same q by position, so list rows and q indices must stay aligned. A pending, unexpired
 * quiz opens QuizDesc, an attempted one opens Results_activity, and anything else shows a message
 * dialog; onDestroy cancels a fetch still running.
 */
package com.WELVOTEC.Assessment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself to AsyncCalls as the ApiCallInterface, so fetch results return through
 * OnTaskComplete on this instance.
 */
public class Quiz_List_fragment extends AppCompatActivity implements ApiCallInterface
{
    /**
     * Holds the request from the latest callApi so onDestroy can cancel it; each resume replaces
     * it with a new one.
     */
    AsyncCalls asyncCalls;
    ListView lst;
    /**
     * Backing list shared by the click listener and the adapter; it is emptied when the server
     * reports zero results and refilled only after a complete successful parse.
     */
    ArrayList<QuizToDo> q=new ArrayList<>();
    /**
     * Read once in onCreate; dbname may be null and emp_id falls back to the empty string, and
     * both are sent unchanged.
     */
    String dbname,emp_id;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userlist);
        // Session data must be loaded here, before onResume runs callApi, because the request
        // parameters are read from these fields.
        getSessionData();
        setSupport();
        lst=findViewById(R.id.lst);

        lst.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng)
            {
                // The "No records found" row has no quiz behind it
                if (myItemInt >= q.size())
                {
                    return;
                }
                if(ConnectionDetector.checkNetworkStatus(Quiz_List_fragment.this))
                {
                    // Routing rule: status "pending" with a quizstatus other than "expired" opens
                    // the quiz, ignoring case; a pending but expired quiz, or any other status,
                    // falls to the results or message branch.
                    if (q.get(myItemInt).getStatus().equalsIgnoreCase("pending") && !q.get(myItemInt).getQuizstatus().equalsIgnoreCase("expired"))
                    {
                        Intent i = new Intent(Quiz_List_fragment.this, QuizDesc.class);
                        // The raw quiz JSON text, ids and the view/question flags travel as extras
                        // for QuizDesc to read.
                        i.putExtra("quiz_obj", q.get(myItemInt).getDetails_array());
                        i.putExtra("quiz_id", q.get(myItemInt).getQuiz_id());
                        i.putExtra("file_path", q.get(myItemInt).getFile());
                        i.putExtra("quiz_emp_id", q.get(myItemInt).getQuiz_emp_id());
                        i.putExtra("is_view", q.get(myItemInt).getIs_view());
                        i.putExtra("is_questions", q.get(myItemInt).getIs_question());
                        startActivity(i);
                    } else
                        {
                        // A response that is null, empty or "0" counts as not attempted, so only a
                        // real response opens the results screen.
                        if (q.get(myItemInt).getResponse() != null && !q.get(myItemInt).getResponse().equalsIgnoreCase("") && !q.get(myItemInt).getResponse().equalsIgnoreCase("0"))
                        {
                            Intent i = new Intent(Quiz_List_fragment.this, Results_activity.class);
                            i.putExtra("response", q.get(myItemInt).getResponse());
                            i.putExtra("quiz_obj", q.get(myItemInt).getDetails_array());
                            // Correct answers are revealed only for expired quizzes; for a quiz
                            // that is still open, Results_activity hides them.
                            if (q.get(myItemInt).getQuizstatus().equalsIgnoreCase("expired")) {
                                i.putExtra("is_show_answer", true);
                            } else {
                                i.putExtra("is_show_answer", false);
                            }

                            startActivity(i);
                        }
                        else {
                            // Prefers the server's per-quiz message and falls back to a fixed text
                            // when it is null or empty.
                            String msg=q.get(myItemInt).getMessage() != null && !q.get(myItemInt).getMessage().equalsIgnoreCase("") ? q.get(myItemInt).getMessage() : "You have not attempted the assessment";
                            DataBaseHelper.open_alert_dialog(Quiz_List_fragment.this,"",msg);
                        }
                    }
                }else{
                        // The network check wraps every branch, so even viewing stored results
                        // needs a connection.
                        DataBaseHelper.open_alert_dialog(Quiz_List_fragment.this, "", "Internet connection required.");
                     }
            }
        });
    }

    /**
     * Puts the user's name and the assessment heading into the toolbar; on tablets the heading
     * size comes from a dimension resource, otherwise the layout's size stays.
     */
    private void setSupport()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        TextView txt=(TextView) toolbar.findViewById(R.id.txt);
        SharedPreferences sp=getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String username=sp.getString("username",null);
        DataBaseHelper.setDateNameToToolbar(toolbar,username);
        boolean isTablet=getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);

        if(isTablet)
        {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText(R.string.assessment);
        }
        else{
            txt.setText(R.string.assessment);
        }
         // Clears the activity title so only the custom toolbar text shows.
         setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The up arrow acts like Back; true is returned for every item, so all menu selections
        // count as handled.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }

    private void callApi()
    {
        // Builds the form parameters of API key, employee id and database name for the assessment
        // endpoint under LoginActivity's base URL.
        String url = LoginActivity.BaseUrl+"hrms/fetchassesmentbyemp/format/json";
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("empid", emp_id));
        params.add(new BasicNameValuePair("dbname", dbname));

        asyncCalls = new AsyncCalls(params, url,Quiz_List_fragment.this,Quiz_List_fragment.this, ResponseCodes.GETTRAININGQUIZ);
        // On API 11 and later the task runs on the thread pool, so it does not queue behind other
        // AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= 11)
        {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else
            {
                asyncCalls.execute( new String[0]);
            }
    }

    private void getSessionData()
    {
        SharedPreferences sp=getSharedPreferences("MyPrefs",MODE_PRIVATE);
        dbname=sp.getString("dbname",null);
        emp_id=sp.getString("empID","");
    }

    @Override
    public void OnTaskComplete(String response, int resID)
    {
        // Only result code 50 is handled and other codes are ignored; a parse error is shown as
        // the exception text in a dialog, and q keeps its earlier rows because parseData fills it
        // only at the end.
        switch (resID)
        {
            case 50:
                try
                {
                    Log.d("responseQuizList",",,"+response);
                    JSONObject jo = new JSONObject(response);
                    parseData(jo);
                }
                catch (Exception e)
                {
                    DataBaseHelper.open_alert_dialog(Quiz_List_fragment.this, "Error Occured", e.toString());
                }
                break;
        }
    }

    private void parseData(JSONObject jo) throws Exception
    {
        // Rows are parsed into a separate list and q is refilled only once parsing has finished,
        // so repeated onResume fetches do not duplicate rows.
        ArrayList<QuizToDo> parsed = new ArrayList<>();

        // A count of zero swaps in a one-row text adapter; q is cleared so a tap on that row hits
        // the click listener's early return.
        if (jo.getInt("numResults") == 0)
        {
            List<String> list = new ArrayList<String>();
            list.add("No records found");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Quiz_List_fragment.this, android.R.layout.simple_list_item_1, list);
            q.clear();
            lst.setAdapter(adapter);
            return;
        }

        // Each entry's quiz field is JSON text: it is parsed for title and description and also
        // stored raw as the details string passed on to the next screens.
        JSONArray ja = jo.getJSONArray("results");

        // Any missing key or wrong type throws out of the loop, abandoning the whole parse and
        // leaving q and the current adapter unchanged.
        for(int i=0;i<ja.length();i++){
            JSONObject j = ja.getJSONObject(i);
            JSONObject jquiz=new JSONObject(j.getString("quiz"));
            String name = jquiz.getString("title");
            String desc = jquiz.getString("description");
            String response = j.getString("response");
            int month = j.getInt("month");
            int year = j.getInt("year");
            int attempt = j.getInt("attempt");
            int feedback = j.getInt("is_feedback");
            int id = j.getInt("quiz_id");
            int quiz_emp_id = j.getInt("id");
            String status = j.getString("status");
            String deadline = j.getString("deadline");
            String file = j.getString("file_path");
            String quizstatus = j.getString("quizstatus");
            // An empty file path is stored as "0" so later readers never get an empty string.
            if(file==null || file.equalsIgnoreCase("")){
                file="0";
            }
            int is_question = j.getInt("is_questions");
            int is_view = j.getInt("is_view");
            String message = j.getString("message");
            if(name==null){
                name="";
            }
            QuizToDo d = new QuizToDo(name, deadline, desc, file, status, 0, 0, id, j.getString("quiz"), month, year, attempt, message, feedback, quiz_emp_id,response,quizstatus,is_question,is_view);
            parsed.add(d);

        }
        // The adapter is replaced after every successful parse, so the rows always match q.
        q.clear();
        q.addAll(parsed);
        Quiz_List_Adapter adapter = new Quiz_List_Adapter(Quiz_List_fragment.this, q);
        lst.setAdapter(adapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Fetching on every resume refreshes the list when the user comes back from QuizDesc or
        // Results_activity.
        if(ConnectionDetector.checkNetworkStatus(Quiz_List_fragment.this))
        {
            callApi();
        }
        else
            {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Quiz_List_fragment.this);
            alertDialog.setTitle("");
            alertDialog.setMessage("Internet connection required. Please connect internet and retry");
            // The dialog cannot be dismissed by Back or an outside tap, so the user must pick
            // RETRY or CANCEL.
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                    // When the connection is back, RETRY closes the dialog and fetches the list.
                    if (!ConnectionDetector.checkNetworkStatus(Quiz_List_fragment.this)) {
                        // Still offline: the same builder creates and shows a new dialog, so the
                        // prompt repeats until a connection appears or CANCEL is chosen.
                        alertDialog.show();
                    } else {
                        callApi();
                    }
                }
            });
            alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // CANCEL leaves the screen instead of showing an empty list.
                    Quiz_List_fragment.this.onBackPressed();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // cancel(true) keeps AsyncTask from delivering its result through onPostExecute, and
        // cancelTask is then called on AsyncCalls as well.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }

    /**
     * Row adapter over the same list as q; each row shows the title with its attempt text, the
     * status, month and year, the expiry date and a coloured initial.
     */
    public class Quiz_List_Adapter extends ArrayAdapter<QuizToDo> {
        private final Activity context;
        ArrayList<QuizToDo> qz;

        public Quiz_List_Adapter(Activity context, ArrayList<QuizToDo> quiz) {
            super(context, R.layout.quiz_listview, quiz);
            this.context = context;
            this.qz = quiz;

        }

        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // convertView is not used, so every call inflates a fresh row.
            View rowView= inflater.inflate(R.layout.quiz_listview, null, true);
            TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
            TextView imgTxt = (TextView) rowView.findViewById(R.id.imgtxt);
            TextView status=(TextView) rowView.findViewById(R.id.status);
            TextView deadline=(TextView) rowView.findViewById(R.id.deadline);
            TextView month_year=(TextView) rowView.findViewById(R.id.month_year);

            // Zero-pads the month, so 3 becomes "03" and 11 stays "11", then appends day "01" to
            // build a yyyy-MM-dd string for the short month-year formatter.
            String month = q.get(position).getMonth() < 10 ? "0" + q.get(position).getMonth() : "" + q.get(position).getMonth();
            String date = q.get(position).getYear() + "-" + month + "-" + "01";
            date = DataBaseHelper.convert_date_short_form_month_year(date);
            month_year.setText(date);

            txtTitle.setText(q.get(position).getName().trim() + " " + q.get(position).getAttempted());
            status.setText(q.get(position).getStatus());
            try {
                // Only the part before the first space is formatted, so a deadline with a time
                // keeps just its date; any failure leaves the deadline view with the layout's
                // text.
                date = DataBaseHelper.convert_date_yyyy_MM_dd(q.get(position).getDeadline_date().split(" ")[0]);
                deadline.setText("Expiry date" + " :" + date);
            } catch (Exception e) {

            }
            // Letters are grouped five per colour, cycling through a to z. A title that is empty
            // after trimming gets no letter. Some checks here skip trim, so a title
            // with leading spaces can miss its group.
            if (qz.get(position).getName().trim().isEmpty()) {
                imgTxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.light));
                return rowView;
            }
            // The first matching group wins: a f k p u yellow, b g l q v blue, c h m r w purple, d
            // i n s x light yellow, and e j o t y z light, where z is a sixth letter in the last
            // group.
            if (qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("a") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("f")
                    || qz.get(position).getName().substring(0, 1).equalsIgnoreCase("k") || qz.get(position).getName().substring(0, 1).equalsIgnoreCase("p") || qz.get(position).getName().substring(0, 1).equalsIgnoreCase("u")) {
                imgTxt.setText(qz.get(position).getName().trim().substring(0, 1).toUpperCase());
                imgTxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yello));
            } else if (qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("b") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("g")
                    || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("v") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("l") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("q")) {
                imgTxt.setText(qz.get(position).getName().trim().substring(0, 1).toUpperCase());
                imgTxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bluenew));
            } else if (qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("c") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("h")
                    || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("m") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("r") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("w")) {
                imgTxt.setText(qz.get(position).getName().trim().substring(0, 1).toUpperCase());
                imgTxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.purpel));
            } else if (qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("d") || qz.get(position).getName().trim().substring(0,1).equalsIgnoreCase("i")
                    || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("n") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("s") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("x")) {
                imgTxt.setText(qz.get(position).getName().trim().substring(0, 1).toUpperCase());
                imgTxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lghyellow));
            } else if (qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("e") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("j")
                    || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("o") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("t") || qz.get(position).getName().trim().substring(0, 1).equalsIgnoreCase("y") || qz.get(position).getName().substring(0, 1).equalsIgnoreCase("z")) {
                imgTxt.setText(qz.get(position).getName().trim().substring(0, 1).toUpperCase());
                imgTxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.light));
            } else {
                // Titles starting with a digit or other character outside a to z end up here,
                // still showing that character on the light background.
                Log.d("QuizTag", "Quiz");
                imgTxt.setText(qz.get(position).getName().trim().substring(0, 1).toUpperCase());
                imgTxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.light));
            }

            return rowView;
        }
    }
}
