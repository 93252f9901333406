/*
 * Fetches quiz data for the session user from the server, keeps the quizzes matching the session's
 * division and marked active, and lists them with a status and a coloured letter badge. onResume
 * checks connectivity and calls callApi, whose async task reports back through OnTaskComplete;
 * that callback rebuilds the shared quizzes list and the per-quiz map before setting the adapter.
 * Tapping a row opens a popup built by openDialog, which derives Pending, Expired or Attempted
 * from the status and deadline, and picks the start, Resume or View Result label from the number
 * of questions answered. The start button then opens a results activity or replaces the host frame
 * with the question fragment. onDestroy dismisses the popup and cancels the pending request.
 */
package com.jalreto;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.Melvero.SessionManager;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ApiCallInterface so the AsyncCalls task started in callApi can hand its response back
 * to OnTaskComplete.
 */
public class Quiz_List_fragment extends Fragment implements ApiCallInterface {
    /**
     * Shared by the row click listener, openDialog and the adapter, which is given this same list;
     * the position passed to openDialog indexes into it, so it must match what the list view
     * shows.
     */
    ArrayList<QuizToDo> quizzes = new ArrayList<>();

    ListView lst;
    Dialog dialog;
    AsyncCalls asyncCalls;
    /**
     * Reset at the start of each popup and read again by the start button's listener, so it always
     * reflects the quiz whose popup was opened last.
     */
    int totalAttempted = 0;
    /**
     * Set only for status "0" quizzes whose deadline has passed; it gates both the missing-file
     * alert and the start of an unfinished quiz.
     */
    boolean isDeadlinePassed;
    /**
     * Maps quiz_id to the array of first feedback entries collected from that quiz's questions;
     * used as the result data and as the source of previous answers when resuming.
     */
    HashMap<String, JSONArray> stringJSONArrayHashMap = new HashMap<>();
    /**
     * Read from the host activity's intent and only logged here.
     */
    boolean isFirstInstance = false;
    final String FOLDER_PATH = "/LarenonSFA/OKEP/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to false when the host intent carries no such extra.
        isFirstInstance = getActivity().getIntent().getBooleanExtra("isFirstInstance", false);
        Log.d("isFirstInstance", isFirstInstance + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.userlist, container, false);
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        lst = (ListView) v.findViewById(R.id.lst);
        lst.setOnItemClickListener((adapterView, view, i, l) -> {
            // While the "No records found" placeholder adapter is shown, quizzes is empty, so a
            // tap on that row opens nothing.
            if (quizzes.size() == 0) {
                return;
            }
            openDialog(i);
        });
        return v;
    }

    private void openDialog(int i) {
        // Cleared so a count from the previously opened quiz cannot change this popup's button
        // label.
        totalAttempted = 0;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quiz_popup);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        TextView quiz_name = (TextView) dialog.findViewById(R.id.quiz_name);
        TextView status = (TextView) dialog.findViewById(R.id.title);
        final TextView desc = (TextView) dialog.findViewById(R.id.desc);
        final TextView txtFile = (TextView) dialog.findViewById(R.id.file);
        final TextView tcount = (TextView) dialog.findViewById(R.id.tcount);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        quiz_name.setText(quizzes.get(i).getQuiz_title());
        desc.setMovementMethod(new ScrollingMovementMethod());
        final TextView start = (TextView) dialog.findViewById(R.id.start);
        start.setText("Start OKEP");
        tcount.setText("" + quizzes.get(i).getTotal_ques());
        // Only the status "0" branch below can set this back to true.
        isDeadlinePassed = false;
        if (quizzes.get(i).getStatus().equals("0")) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                // Now is formatted and parsed again with the same pattern, which drops the
                // milliseconds so the comparison works at whole seconds: 17:00:00.750 becomes
                // 17:00:00.000 and equals a deadline of 17:00:00.
                String strDate =  dateFormat1.format(new Date());
                Date date = dateFormat.parse(strDate);
                Date design_date = dateFormat.parse(quizzes.get(i).getDeadline());
                Log.d("dateExp", strDate+" "+quizzes.get(i).getDeadline());
                // Expired only when now is strictly later than the deadline; with a deadline of
                // 17:00:00, a current time of 17:00:00 stays Pending and 17:00:01 is Expired.
                if (!design_date.equals(date) && !date.before(design_date)) {
                    isDeadlinePassed = true;
                    status.setText("Expired");
                } else {
                    status.setText("Pending");
                }

            } catch (ParseException e) {
                // An unparseable deadline leaves the status text as the layout set it and
                // isDeadlinePassed false, so the quiz can still be started.
                e.printStackTrace();
            }


        } else if (quizzes.get(i).getStatus().equals("1")) {
            status.setText("Attempted");
        } else {
            status.setText("");
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Log.d("QuizRes", quizzes.get(i).getFile()+"");
        // A non-empty file path shows the underlined OPEN FILE link; both branches set the same
        // text, and an empty path hides the link, which also skips the file check on start.
        if (!quizzes.get(i).getFile().equals(null) && !quizzes.get(i).getFile().equals("")) {
            if (DownLoadFile(quizzes, i)) {
                txtFile.setVisibility(View.VISIBLE);
                txtFile.setText(Html.fromHtml("<u>OPEN FILE</u>"));
            } else {
                txtFile.setVisibility(View.VISIBLE);
                txtFile.setText(Html.fromHtml("<u>OPEN FILE</u>"));
            }
        } else {
            txtFile.setVisibility(View.GONE);
        }
        if (quizzes.get(i).getQuiz_result().equals("0")) {

        } else {
            try {
                // The first result entry's total_question is taken as the number of questions
                // already answered; an empty array or a missing key leaves totalAttempted at 0.
                JSONArray jsonArray = quizzes.get(i).getQuiz_result();
                if (jsonArray.length() > 0) {
                    Log.d("totalAttempted", "JSON "+jsonArray.getJSONObject(0));
                    totalAttempted = jsonArray.getJSONObject(0).getInt("total_question");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("totalAttempted", totalAttempted + "");
        // With 10 questions: 10 answered gives View Result, 4 answered gives Resume, and 0 keeps
        // the default start label.
        if (totalAttempted >= quizzes.get(i).getTotal_ques()) {
            start.setText("View Result");
        }
        if (totalAttempted > 0 && totalAttempted < quizzes.get(i).getTotal_ques()) {
            start.setText("Resume");
        }
        start.setOnClickListener(view -> {
            // The file alert blocks the start only when the link is shown, the file check fails,
            // nothing has been answered yet and the deadline has not passed; in every other case
            // the flow continues below.
            if (txtFile.getVisibility() == View.VISIBLE) {
                boolean fileexisstart = DownLoadFile(quizzes, i);
                Log.d("fileexisstart", fileexisstart+"");
                if (!fileexisstart) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("");
                    alertDialog.setMessage("Please download the attached file to attempt the OKEP");
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    if (totalAttempted == 0) {
                        if (!isDeadlinePassed) {
                            AlertDialog alert = alertDialog.create();
                            alert.show();
                            return;
                        }
                    }
                }
            }
            // The bundle is built up front but only attached to the question fragment in the
            // unfinished branch.
            Bundle b = new Bundle();
            b.putString("quiz_id", quizzes.get(i).getQuiz_id());
            b.putString("created_date", quizzes.get(i).getDate_created());
            b.putInt("totalAttempted", totalAttempted);
            Fragment f = new New_Question_fragmaent();
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonArrayWithDetails = new JSONArray();
            // When all questions are answered, the results activity receives the stored array for
            // this quiz instead of the question fragment being opened.
            if (totalAttempted >= quizzes.get(i).getTotal_ques()) {
                dialog.dismiss();
                // move to result activity
                Intent intent = new Intent(getActivity(), Results_activity.class);
                intent.putExtra("title", quiz_name.getText().toString());
                // Every quiz in the list received a map entry in OnTaskComplete before it was
                // added, so this lookup finds an array for any row that can be tapped.
                intent.putExtra("data", stringJSONArrayHashMap.get(quizzes.get(i).getQuiz_id()).toString());
                getActivity().startActivity(intent);
            } else {
                // Returning here leaves the popup open, because the dismiss call comes after this
                // check; an expired quiz cannot be started or resumed.
                if (isDeadlinePassed) {
                    Toast.makeText(getActivity(), "OKEP has been expired", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                // A fresh start passes two empty arrays to the question fragment.
                if (totalAttempted == 0) {

                } else {
                    // On resume, each stored entry is rebuilt with its ids, answer flags and user
                    // fields, and is_skip is forced to "0".
                    JSONArray jsonArray1 = stringJSONArrayHashMap.get(quizzes.get(i).getQuiz_id());
                    for (int m = 0; m < jsonArray1.length(); m++) {
                        try {
                            JSONObject jsonObject = jsonArray1.getJSONObject(m);

                            JSONObject jsonObject_1 = new JSONObject();
                            jsonObject_1.put("quiz_id", jsonObject.getString("quiz_id"));
                            jsonObject_1.put("question_id", jsonObject.getString("question_id"));
                            jsonObject_1.put("answer_id", jsonObject.getString("answer_id") + "");
                            jsonObject_1.put("is_correct", jsonObject.getString("is_correct"));
                            jsonObject_1.put("is_wrong", jsonObject.getString("is_wrong"));
                            jsonObject_1.put("is_skip", "0");
                            jsonObject_1.put("selected_id", jsonObject.getString("selected_id"));
                            jsonObject_1.put("user_id", jsonObject.getString("user_id"));
                            jsonObject_1.put("created_date", jsonObject.getString("created_date"));
                            jsonArray.put(jsonObject_1);
                            jsonObject_1.put("question_text", jsonObject.getString("question_text"));
                            jsonObject_1.put("answer_text", jsonObject.getString("answer_text"));
                            jsonObject_1.put("selected_answer_text", jsonObject.getString("selected_answer_text"));

                            // The second array also carries the question, answer and
                            // selected-answer texts added after the first put.
                            jsonArrayWithDetails.put(jsonObject_1);
                        } catch (Exception e) {

                        }
                    }
                }
                // The arrays travel as JSON strings, since the Bundle holds them as plain strings.
                b.putString("array", jsonArray.toString());
                b.putString("array_withdetails", jsonArrayWithDetails.toString());
                f.setArguments(b);
                // The question fragment takes the place of whatever the host activity shows in
                // R.id.frame.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, f).commit();
            }

        });
        desc.setText(quizzes.get(i).getDescription());
        // The link closes the popup and opens the download activity in view mode; a quiz_id that
        // is not numeric makes Integer.parseInt throw NumberFormatException here.
        txtFile.setOnClickListener(view -> {
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), FileDownLoadQuiz.class);
            intent.putExtra("quiz_id", Integer.parseInt(quizzes.get(i).getQuiz_id()));
            intent.putExtra("file_path", quizzes.get(i).getFile());
            intent.putExtra("quiz_title", quizzes.get(i).getQuiz_title());
            intent.putExtra("is_view", 1);
            startActivity(intent);
        });
    }

    /**
     * Replaced with a new array for each quiz inside the parsing loop before being stored in the
     * map.
     */
    JSONArray jsonArray_feedback;
    @Override
    public void OnTaskComplete(String result, int code) {
        Log.d("QuizRes", result+"");
        // Responses carrying any other code are ignored, leaving the list as it was.
        if (code == 50) {
            try {
                // Cleared first so the refresh done on every resume replaces the list instead of
                // appending to it.
                quizzes.clear();
                JSONObject temp = new JSONObject(result);
                int numResults = temp.getInt("numResults");
                JSONArray results = temp.getJSONArray("results");
                // The placeholder is chosen from numResults, while the loop below walks the
                // results array by its own length.
                if (numResults == 0) {
                    List<String> txt = new ArrayList<>();
                    txt.add("No records found");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, txt);
                    lst.setAdapter(adapter);
                } else {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject res = results.getJSONObject(i);
                        String quiz_id = res.getString("quiz_id");
                        String quiz_title = res.getString("quiz_title");
                        String status = res.getString("status");
                        String description = res.getString("description");
                        String deadline = res.getString("deadline");
                        String file = res.getString("file");
                        String date_created = res.getString("date_created");
                        // An empty status is treated as "0", so the quiz is shown as Pending or
                        // Expired according to its deadline.
                        if (status.equalsIgnoreCase("")) {
                            status = "0";
                        }
                        JSONArray jsonArray = null;
                        // A quiz_result of "0" stands for no results and becomes an empty array;
                        // any other value is read as an array, and a failure there ends the whole
                        // parse in the catch below.
                        Object object = res.getString("quiz_result");
                        if (object.equals("0")) {
                            jsonArray = new JSONArray();
                        } else {
                            jsonArray = res.getJSONArray("quiz_result");
                        }

                        int is_active = res.getInt("is_active");
                        String division_id = res.getString("division_id");
                        // An empty division_id counts as 0, so such a quiz is kept only when the
                        // session's division is also 0.
                        if (division_id.equalsIgnoreCase("")) {
                            division_id = "0";
                        }
                        // Quizzes from other divisions are skipped entirely and get no map entry;
                        // a non-numeric division on either side throws, and the catch below
                        // replaces the whole list with the placeholder.
                        if (Integer.parseInt(division_id) != Integer.parseInt(SessionManager.getValue(getActivity(), "division_id"))) {
                            continue;
                        }
                        JSONArray jsQues = res.getJSONArray("questions");
                        jsonArray_feedback = new JSONArray();
                        // For questions whose feedback is "0", an array [a, b] and an empty array,
                        // the stored array ends up holding only a, because only each non-empty
                        // array's first object is kept.
                        for (int m = 0; m < jsQues.length(); m++) {
                            try {
                                JSONObject jsQuestion = jsQues.getJSONObject(m);
                                Object feedback = jsQuestion.getString("feedback");
                                if(feedback.equals("0")) {
                                    continue;
                                }
                                JSONArray jsfeedback = jsQuestion.getJSONArray("feedback");
                                if (jsfeedback.length() > 0) {
                                    jsonArray_feedback.put(jsfeedback.getJSONObject(0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Stored before the is_active check, so inactive quizzes also get an entry
                        // even though they never reach the list.
                        stringJSONArrayHashMap.put(quiz_id, jsonArray_feedback);
                        if (is_active == 0) {
                            continue;
                        }

                        // Defaults to "0", which hides the winner icon, when the key is absent.
                        String is_winner = "0";
                        if (res.has("is_winner")) {
                            is_winner = res.getString("is_winner");
                        }
                        Log.d("dateExp", "server "+deadline);

                        // The total question count is the length of the questions array, counting
                        // questions with and without feedback.
                        QuizToDo to = new QuizToDo(quiz_id, quiz_title, status, description, deadline, file, date_created, is_winner, jsQues.length());
                        to.quiz_result = jsonArray;
                        quizzes.add(to);
                    }

                    // The adapter receives the same quizzes list, so adapter positions and popup
                    // indexes line up.
                    Quiz_List_Adapter cAdpt = new Quiz_List_Adapter(getActivity(), quizzes);
                    lst.setAdapter(cAdpt);

                }
            } catch (Exception e) {
                // Any failure while parsing shows the single placeholder row in place of whatever
                // had been built so far.
                e.printStackTrace();

                List<String> txt = new ArrayList<>();
                txt.add("No records found");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, txt);

                lst.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An open popup is closed on return so it does not stay up over the list while it is
        // refreshed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Each resume fetches the data again when the network is available.
        boolean isAvail = ConnectionDetector.checkNetworkStatus(getActivity());
        if (isAvail) {
            callApi();

        } else {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("");
            alertDialog.setMessage("Internet connection required. Please connect internet and retry");
            // Not cancelable, so the user has to choose either RETRY or CANCEL.
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    boolean isAvasil = ConnectionDetector.checkNetworkStatus(getActivity());
                    if (isAvasil) {
                        callApi();
                    } else {
                        // Shows the same builder again, so the prompt keeps coming back until the
                        // network is up or the user cancels.
                        alertDialog.show();
                    }
                }
            });
            alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // CANCEL leaves this screen through the activity's back handling.
                    getActivity().onBackPressed();
                }
            });
            alertDialog.show();
        }
    }

    private void callApi() {
        String url = LoginActivity.BaseUrl + "question/fetchAllQuizData/format/json";
        List<NameValuePair> name = new ArrayList<>();
        name.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        // Concatenating with an empty string turns a null session value into the text "null"
        // instead of passing null; dbname is sent as returned.
        name.add(new BasicNameValuePair("division_id", SessionManager.getValue(getActivity(), "division_id")+""));
        name.add(new BasicNameValuePair("dbname", SessionManager.getValue(getActivity(), "dbname")));
        name.add(new BasicNameValuePair("emp_id", SessionManager.getValue(getActivity(), "empID")+""));
        name.add(new BasicNameValuePair("user_id", SessionManager.getValue(getActivity(), "userId")+""));
        // the api key (first entry) is left out of the log
        Log.d("deskData", url+name.subList(1, name.size()).toString());
        // The task reports its result to OnTaskComplete together with this response code.
        asyncCalls = new AsyncCalls(name, url, getActivity(), this, ResponseCodes.GETTRAININGQUIZ);
        // On API 11 and above the task runs on the shared thread pool, so it can run alongside
        // other tasks; older versions use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    /**
     * Renders one quiz per row with title, description, status, winner icon and letter badge,
     * using the same status rules as the popup.
     */
    public class Quiz_List_Adapter extends ArrayAdapter<QuizToDo> {
        private final Activity context;
        ArrayList<QuizToDo> quiz_list;

        public Quiz_List_Adapter(Activity context, ArrayList<QuizToDo> quiz_list) {
            super(context, R.layout.quiz_listview, quiz_list);
            this.context = context;
            this.quiz_list = quiz_list;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row view is inflated on every call; the recycled view passed in is not reused.
            View rowView = inflater.inflate(R.layout.quiz_listview, null, true);
            TextView txt = (TextView) rowView.findViewById(R.id.txt);
            TextView imgtxt = (TextView) rowView.findViewById(R.id.imgtxt);
            TextView status = (TextView) rowView.findViewById(R.id.status);
            TextView deadline = (TextView) rowView.findViewById(R.id.deadline);
            ImageView winner = (ImageView) rowView.findViewById(R.id.winner);
            // The winner icon shows only for "1" in any case; INVISIBLE keeps its space so rows
            // stay aligned.
            if (quiz_list.get(i).getIs_winner() != null
                    && quiz_list.get(i).getIs_winner()
                    .equalsIgnoreCase("1")) {
                winner.setVisibility(View.VISIBLE);
            } else {
                winner.setVisibility(View.INVISIBLE);
            }

            // The view with the deadline id shows the quiz description, not the deadline.
            deadline.setText(quiz_list.get(i).getDescription());
            SimpleDateFormat dateFormat_analiz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String strDateAnlz =  dateFormat_analiz.format(new Date());
            txt.setText(quiz_list.get(i).getQuiz_title());
            if (quiz_list.get(i).getStatus().equals("0")) {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                    Date date = dateFormat.parse(strDateAnlz);
                    Date design_date = dateFormat.parse(quiz_list.get(i).getDeadline());
                    Log.d("dateExp", "Row "+strDateAnlz+" "+quiz_list.get(i).getDeadline());
                    // Same whole-second comparison as the popup: a deadline equal to or later than
                    // now is Pending, and anything earlier is Expired.
                    if (design_date.equals(date) || date.before(design_date)) {
                        status.setText("Pending");
                    } else {
                        status.setText("Expired");
                    }

                } catch (ParseException e) {
                    // An unparseable deadline leaves this row's status text unset.
                    e.printStackTrace();
                }


            } else if (quiz_list.get(i).getStatus().equals("1")) {
                status.setText("Attempted");
            } else {
                status.setText("");
            }
            // The badge colour is chosen by the first letter of the title, in five groups of
            // letters. Any other first character falls back to the "light" background. An empty
            // title gets no letter.
            if (quiz_list.get(i).getQuiz_title().isEmpty()) {
                imgtxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.light));
                return rowView;
            }
            // For example, "Fire safety" starts with f and gets F on the yellow background, while
            // "Quality" gets Q on the blue one; letters follow the groups listed in each branch.
            if (quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("a") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("f")
                    || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("k") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("p")
                    || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("u")) {

                imgtxt.setText(quiz_list.get(i).getQuiz_title().substring(0, 1).toUpperCase());
                imgtxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yello));
                //  "A", "F", "K", "P", "U"
            } else if (quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("b") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("g")
                    || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("v") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("l")
                    || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("q")) {

                imgtxt.setText(quiz_list.get(i).getQuiz_title().substring(0, 1).toUpperCase());
                imgtxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bluenew));
                // "B", "G", "L", "Q", "V"
            } else if (quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("c") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("h")
                    || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("m") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("r")
                    || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("w")) {

                imgtxt.setText(quiz_list.get(i).getQuiz_title().substring(0, 1).toUpperCase());
                imgtxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.purpel));
                //  "C", "H", "M", "R", "W"
            } else if (quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("d") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("i")
                    || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("n") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("s")
                    || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("x")) {

                imgtxt.setText(quiz_list.get(i).getQuiz_title().substring(0, 1).toUpperCase());
                imgtxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lghyellow));
                //"D", "I", "N", "S", "X"
            } else if (quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("e") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("j")
                    || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("o") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("t")
                    || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("y") || quiz_list.get(i).getQuiz_title().substring(0, 1).equalsIgnoreCase("z")) {

                imgtxt.setText(quiz_list.get(i).getQuiz_title().substring(0, 1).toUpperCase());
                imgtxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.light));
                //"E", "J", "O", "T", "Y" , "Z"
            } else {
                // A first character outside the five letter groups, such as a digit in "7 steps",
                // lands here and is still shown on the light background.
                Log.d("QuizTag", "Quiz");
                imgtxt.setText(quiz_list.get(i).getQuiz_title().substring(0, 1).toUpperCase());
                imgtxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.light));
            }

            return rowView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the popup here keeps it from outliving the fragment.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (asyncCalls != null) {
            // Both the task's own cancelTask and AsyncTask.cancel(true) are called, so a response
            // still in flight is stopped and does not update this fragment.
            asyncCalls.cancelTask();
            asyncCalls.cancel(true);
        }
    }
    // always reports the attached file as available
    private boolean DownLoadFile(ArrayList<QuizToDo> quizzes, int i) {
        return true;
    }
}
