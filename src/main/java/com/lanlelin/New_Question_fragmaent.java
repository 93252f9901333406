/*
 * Runs one quiz screen: it loads the quiz's unattempted questions from the local SQLite database,
 * shows them one at a time with lettered option rows, and scores the chosen row against the
 * question's answer option. onCreateView builds the question list, restores earlier answers from
 * the result table so numbering continues, and shows the first question. fetchQuestion then draws
 * the options and sets the row, Next and Skip listeners, which share the counters and selection
 * fields. Answering through Next marks the question attempted and rewrites the whole answer list
 * to the result table, so a reopened quiz resumes where it stopped. After the last question the
 * screen is replaced by Result_fragment.
 */
package com.lanlelin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class New_Question_fragmaent extends Fragment {

    /**
     * Delay in milliseconds between scoring an answer and loading the next question, passed to
     * postDelayed, so the green and red feedback stays visible for this long.
     */
    private static int Que = 2000;
    TextView next, skip, question, county;
    LinearLayout linear;
    View spView;
    int lngth;
    String ansText;
    String dbname;
    String quiz_id;
    String  userId;
    String date_created;
    /**
     * answerId is the 1-based row position of the correct option in the current question and is
     * compared with selectedId; ansId is the correct option's database id, read from the question
     * row.
     */
    int answerId = 0, ansId = 0;
    ArrayList<QueToDo> qt = new ArrayList<QueToDo>();
    /**
     * nxt is the qt index of the next question to load, and nxt_show is the number displayed,
     * which also counts answers restored from the result table. c numbers option rows from 1.
     * correct, wrong, skipcount and nxtcount are tallies for the result screen.
     */
    int skipcount = 0, c = 1, nxt = 1, nxt_show = 1, nxtcount = 0, correct = 0, total = 0, wrong = 0;
    /**
     * Letter views get ids from 100 and option text views from 200, one of each per row, so row c
     * has letter id 99+c and text id 199+c; both reset together with c after each question.
     */
    int t = 100;
    int t1 = 200;
    /**
     * View id of the highlighted option row, or 0 when nothing is chosen; Next will not score
     * while it is 0.
     */
    int selectedId = 0;
    /**
     * Letter labels indexed by row position minus one; a question with more than ten options would
     * make alphabat.get go out of range.
     */
    ArrayList<String> alphabat = new ArrayList<String>();
    /**
     * array holds one scoring record per answered question and is what the result screen receives;
     * array_withdetails holds the same records plus the question, answer and selected texts.
     */
    JSONArray array = new JSONArray();
    JSONArray array_withdetails = new JSONArray();
    int total_no_of_questions;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        spView = inflater.inflate(R.layout.new_quiz_question, container, false);

        // userId is copied into each answer record and is null when the preference was never
        // stored.
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        dbname = mSharedPreferences.getString("dbname", null);
        userId  = mSharedPreferences.getString("userId", null);
        alphabat.add("A");
        alphabat.add("B");
        alphabat.add("C");
        alphabat.add("D");
        alphabat.add("E");
        alphabat.add("F");
        alphabat.add("G");
        alphabat.add("H");
        alphabat.add("I");
        alphabat.add("J");

        // Arguments name the quiz, give the creation date copied into each answer record, and give
        // the quiz's full question count used to detect an already finished quiz.
        Bundle bun = getArguments();

        if (bun != null) {

            date_created = bun.getString("created_date");
            quiz_id = bun.getString("quiz_id");
            total_no_of_questions = bun.getInt("total_no_of_questions");


        }


        next = spView.findViewById(R.id.Next);
        skip = spView.findViewById(R.id.Skip);
        county = spView.findViewById(R.id.count);
        // Shows 1 until get_JsonArrayIfAny raises the count by the number of answers already
        // saved.
        county.setText("" + nxt_show);
        question = spView.findViewById(R.id.question);
        question.setMovementMethod(new ScrollingMovementMethod());
        linear = spView.findViewById(R.id.qlinear);


        DataBaseHelper helper = new DataBaseHelper(getActivity());
        SQLiteDatabase database = helper.getReadableDatabase();
        // Only questions not yet attempted are loaded, so questions answered in an earlier session
        // are left out and qt index 0 is the first remaining one.
        String query = "SELECT id,title,answer_id,tags,tag_name,is_atempted FROM question WHERE quiz_id = ? and is_atempted=0 ";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(quiz_id)});
        if (cursor.moveToFirst()) {
            do {

                String id = cursor.getString(cursor.getColumnIndex("id"));
                String clum1 = cursor.getString(cursor.getColumnIndex("title"));
                String answer_id = cursor.getString(cursor.getColumnIndex("answer_id"));
                String tags = cursor.getString(cursor.getColumnIndex("tags"));
                String tag_name = cursor.getString(cursor.getColumnIndex("tag_name"));
                int is_atempted = cursor.getInt(cursor.getColumnIndex("is_atempted"));
                QueToDo qt1 = new QueToDo(id, clum1, answer_id, tags, tag_name, is_atempted);
                qt.add(qt1);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        // Runs after the question list is built and before the finished check, because that check
        // depends on the nxt_show it sets.
        get_JsonArrayIfAny(quiz_id);
        total = qt.size();



        // Shows the first question at index 0; nxt already starts at 1, pointing at the one after
        // it.
        if(qt!=null && qt.size()>0) {
            fetchQuestion(0);
        }



        // When every question was answered earlier, nxt_show passes the total: with 10 questions
        // and 10 saved answers, nxt_show is 1 + 10 = 11 > 10, so the screen goes straight to
        // results with the saved records.
        if (total_no_of_questions < nxt_show) {

                try {
                    Log.d("resutls","new case results");
                    Bundle bundl = new Bundle();
                    Fragment frag = new Result_fragment();
                    bundl.putString("quiz_id", quiz_id);
                    bundl.putString("detailed_data", array.toString());
                    frag.setArguments(bundl);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, frag).commit();
                } catch (Exception e) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "Error-201", "Something went wrong");
                }
            }


        return spView;
    }

    /**
     * Restores saved answers for the quiz into array and array_withdetails, so new answers are
     * appended to them and later written back together. If several rows match the quiz, the last
     * one that parses wins; a row whose JSON fails to parse is passed over and leaves both arrays
     * as they were.
     */
    private void get_JsonArrayIfAny(String quiz_id) {

        DataBaseHelper helper = new DataBaseHelper(getActivity());
        SQLiteDatabase database = helper.getReadableDatabase();
        String queryNew = "SELECT * FROM result where quiz_id=?";
        Cursor cursor = database.rawQuery(queryNew, new String[]{String.valueOf(quiz_id)});
        if (cursor.moveToFirst()) {
            do {
                String detailed_data = cursor.getString(cursor.getColumnIndex("detailed_data"));
                String detailed_data_app = cursor.getString(cursor.getColumnIndex("detailed_data_app"));
                Log.d("detailed_data_app",detailed_data_app);


                JSONArray array_existing;
                try {
                    array_existing = new JSONArray(detailed_data);

                    JSONArray array_existing_details = new JSONArray(detailed_data_app);
                    array = array_existing;
                    array_withdetails = array_existing_details;





                    // For example, three saved answers give nxt_show = 1 + 3 = 4, so the first
                    // remaining question is shown as number 4.
                    nxt_show = nxt + array_existing.length();


                    county.setText("" + nxt_show);
                } catch (Exception e) {
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
    }

    /**
     * Draws question i and one row per option, then sets the listeners that score it. c, t and t1
     * must be at 1, 100 and 200 when it is called; the first call relies on the field initial
     * values, and each later caller resets them first.
     */
    private void fetchQuestion(int i) {


        // Removes the previous question's rows, whose ids would repeat the new ones and could
        // otherwise be found by findViewById.
        linear.removeAllViews();

        question.setText(qt.get(i).getTitle());
        // answer_id must be numeric text, or parseInt throws.
        ansId = Integer.parseInt(qt.get(i).getAnswer_id());
        DataBaseHelper helper = new DataBaseHelper(getActivity());
        SQLiteDatabase database = helper.getReadableDatabase();
        String query = "SELECT option_text,id FROM option WHERE question_id = " + qt.get(i).getId() + " ";

        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String clum = cursor.getString(cursor.getColumnIndex("option_text"));
                int op_id = cursor.getInt(cursor.getColumnIndex("id"));
                String op_id_new = String.valueOf("" + op_id);
                // ansText takes the text of the option whose database id equals the question's
                // answer id; it is later written into the answer records as the correct answer
                // text.
                if (op_id == ansId) {
                    ansText = cursor.getString(cursor.getColumnIndex("option_text"));
                }
                Log.d("option_text", clum);

                // Declared final so the click listener below can read this row's id.
                final LinearLayout row = new LinearLayout(getActivity());
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                row.setOrientation(LinearLayout.HORIZONTAL);
                // The row id equals its position c, which is what selectedId and answerId hold and
                // what findViewById looks up when scoring.
                row.setTag(c);
                row.setPadding(0, 10, 0, 10);
                row.setId(c);

                /*TextView for Alphabets*/
                TextView tv = new TextView(getActivity());
                tv.setText(alphabat.get(c - 1) + ".");
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setTextSize(16);
                tv.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
                tv.setPadding(30, 10, 0, 10);
                tv.setTextSize(16);
                tv.setId(t);
                tv.setGravity(Gravity.CENTER);
                row.addView(tv);



                /* TextView for Options*/
                final TextView op_text = new TextView(getActivity());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                op_text.setGravity(Gravity.CENTER);
                op_text.setId(t1);
                op_text.setTextColor(Color.parseColor("#000000"));
                op_text.setTextSize(14);
                op_text.setLayoutParams(layoutParams);
                op_text.setPadding(20, 10, 0, 10);
                op_text.setTextSize(14);

                // On tablets the option text size comes from a dimension resource in pixels,
                // replacing the 14 set above.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    op_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
                }


                op_text.setText(clum);
                // The option's database id travels in the tag and is copied into the answer record
                // as answer_id and selected_id.
                op_text.setTag(op_id_new);

                Log.d("getTag ",op_text.getTag()+"");

                // Matching is by text ignoring case, so answerId becomes the position of the row
                // whose text equals the correct option's text, not an option id.
                if (clum.equalsIgnoreCase(ansText)) {
                    answerId = c;



                }
                row.addView(op_text);

                linear.addView(row);
                c++;
                t1++;
                t++;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clears the grey highlight of the previously chosen row; selectedId is
                        // reset to 0 between questions, so this only looks at rows of the current
                        // question.
                        if (selectedId != 0) {
                            final LinearLayout optionSelected = (LinearLayout) linear.findViewById(selectedId);
                            optionSelected.setBackgroundColor(0);
                        }


                        selectedId = row.getId();
                        row.setBackgroundColor(Color.parseColor("#e7e7e7"));

                    }
                });

                // Each pass of the option loop sets a new Next listener on the same button, all
                // bound to question i, so the one set for the last option row is the one in
                // effect.
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With no row chosen, only a dialog is shown and no counter or record
                        // changes.
                        if (selectedId == 0) {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                            // Setting Dialog Title
                            alertDialog.setTitle("All questions are mandatory");

                            // Setting Positive "OK" Button
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            alertDialog.show();


                        } else {

                            // Blocks a second press while the feedback delay runs; Next becomes
                            // pressable again when the delayed step loads the next question.
                            next.setClickable(false);


                            lngth = qt.size();

                            try {
                                LinearLayout l2;

                                if (selectedId == answerId) {
                                    dialog = new ProgressDialog(getActivity());
                                    dialog = ServiceHandler.createProgressDialog(getActivity());
                                    dialog.setIndeterminate(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    // The correct row turns green when it is the one chosen.
                                    l2 = (LinearLayout) linear.findViewById(answerId);
                                    l2.setBackgroundColor(Color.parseColor("#DAFCD8"));

                                    /* Set the text color here*/
                                    int idText = answerId + 200 - 1;
                                    // Worked example: answerId 3 gives text id 3 + 200 - 1 = 202
                                    // and letter id 3 + 100 - 1 = 102, the ids t1 and t had on the
                                    // third row.
                                    int idAlphabet = answerId + 100 - 1;
                                    TextView tx = (TextView) linear.findViewById(idText);
                                    TextView t = (TextView) linear.findViewById(idAlphabet);

                                    tx.setTextColor(Color.parseColor("#008C22"));
                                    t.setTextColor(Color.parseColor("#008C22"));
                                    Log.d("gettag", "" + t.getTag()+tx.getTag());

                                    Log.d("gettext", "" + t.getTag()+tx.getTag());





                                    correct++;


                                    // The record stores the chosen option's database id from the
                                    // text view's tag. It is put into array, then gets the
                                    // question, answer and selected texts and is put into
                                    // array_withdetails, and updateIsAtempted saves both arrays.
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("quiz_id", quiz_id);
                                        json.put("question_id", qt.get(i).getId());
                                        json.put("answer_id", "" + tx.getTag());
                                        json.put("is_correct", "1");
                                        json.put("is_wrong", "0");
                                        json.put("is_skip", "0");
                                        json.put("selected_id", tx.getTag());
                                        json.put("user_id", userId);
                                        json.put("created_date", date_created);

                                        array.put(json);
                                        json.put("question_text", qt.get(i).getTitle());
                                        json.put("answer_text", ansText);
                                        json.put("selected_answer_text", ansText);

                                        array_withdetails.put(json);

                                        updateIsAtempted(quiz_id,qt.get(i).getId());
                                    } catch (Exception ex) {

                                    }
                                } else {
                                    // The correct row is coloured green and the chosen row red,
                                    // using the same offsets: selectedId 2 gives text id 201 and
                                    // letter id 101.
                                    dialog = new ProgressDialog(getActivity());
                                    dialog.setIndeterminate(false);
                                    dialog = ServiceHandler.createProgressDialog(getActivity());
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    int idText1 = answerId + 200 - 1;
                                    int idAlphabet1 = answerId + 100 - 1;
                                    int idText = selectedId + 200 - 1;
                                    int idAlphabet = selectedId + 100 - 1;
                                    l2 = linear.findViewById(answerId);
                                    l2.setBackgroundColor(Color.parseColor("#DAFCD8"));

                                    TextView tx1 = (TextView) linear.findViewById(idText1);
                                    TextView t1 = (TextView) linear.findViewById(idAlphabet1);

                                    tx1.setTextColor(Color.parseColor("#008C22"));
                                    t1.setTextColor(Color.parseColor("#008C22"));

                                    l2 = linear.findViewById(selectedId);
                                    l2.setBackgroundColor(Color.parseColor("#FCD9D8"));

                                    TextView tx = (TextView) linear.findViewById(idText);
                                    TextView t = (TextView) linear.findViewById(idAlphabet);

                                    tx.setTextColor(Color.parseColor("#B22C00"));
                                    t.setTextColor(Color.parseColor("#B22C00"));
                                    Log.d("gettextttt", tx.getText().toString() + t.getText().toString());


                                    wrong++;


                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("quiz_id", quiz_id);
                                        json.put("question_id", qt.get(i).getId());
                                        // answer_id comes from the correct option's view (tx1),
                                        // while selected_id comes from the chosen option's view
                                        // (tx).
                                        json.put("answer_id", "" + tx1.getTag());
                                        json.put("is_correct", "0");
                                        json.put("is_wrong", "1");
                                        json.put("selected_id", tx.getTag());
                                        json.put("is_skip", "0");
                                        json.put("user_id", userId);
                                        json.put("created_date", date_created);
                                        array.put(json);
                                        json.put("question_text", qt.get(i).getTitle());
                                        json.put("answer_text", ansText);
                                        json.put("selected_answer_text", tx.getText().toString());
                                        Log.d("selectedText", tx.getText().toString());
                                        Log.d("answerText", ansText);
                                        array_withdetails.put(json);

                                       updateIsAtempted(quiz_id,qt.get(i).getId());
                                    } catch (Exception ex) {

                                    }


                                }
                                Log.d("Array list ", array.toString());


                                // The counters are reset and the next question is loaded only
                                // after the delay. This keeps the highlighting of the answered
                                // question on screen until then. A screen left meanwhile has
                                // nothing to show it on; the answer is saved already.
                                Handler handler = new Handler();
                                handler.postDelayed(() -> {
                                    if (!isAdded()) return;

                                    /* Dismiss if the dialog is displaying*/
                                    if(dialog!=null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }


                                    // Sets the numbering fields back to the values fetchQuestion
                                    // expects before it draws the next question's rows.
                                    selectedId = 0;
                                    c = 1;
                                    t = 100;
                                    t1 = 200;
                                    next.setClickable(true);

                                    // With lngth 5, indices 1 to 4 are loaded here in turn; after
                                    // the answer to index 4, nxt is 5, the test fails, and results
                                    // are shown.
                                    if (nxt <= lngth - 1) {


                                        fetchQuestion(nxt);
                                        nxt++;
                                        nxt_show = nxt_show + 1;
                                        county.setText("" + nxt_show);
                                    } else {

                                        // Results receive the quiz id and the scoring records.
                                        Bundle bundl = new Bundle();
                                        Fragment frag = new Result_fragment();


                                        bundl.putString("quiz_id", quiz_id);
                                        bundl.putString("detailed_data", array.toString());
                                        frag.setArguments(bundl);

                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, frag).commit();
                                    }
                                }, Que);

                            } catch (NullPointerException e) {

                                /* Dismiss the dialog*/
                                if(dialog!=null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Reached when a view lookup in the scoring steps above returns
                                // null and is used. The question counts in nxtcount as not
                                // attempted, nothing is saved for it, and the next question is
                                // loaded at once, without the delay.
                                e.printStackTrace();
                                nxtcount++;
                                if (nxt <= lngth - 1) {
                                    selectedId = 0;
                                    c = 1;
                                    t = 100;
                                    t1 = 200;
                                    fetchQuestion(nxt);
                                    nxt++;
                                    nxt_show = nxt_show + 1;
                                    county.setText("" + nxt_show);
                                } else {
                                    // On this path the results bundle also carries the tallies and
                                    // the last selectedId alongside the quiz id and records.
                                    Bundle bundl = new Bundle();
                                    Fragment frag = new Result_fragment();
                                    bundl.putString("correct", "" + correct);
                                    bundl.putString("wrong", "" + wrong);
                                    bundl.putString("skip", "" + skipcount);
                                    bundl.putString("notatt", "" + nxtcount);
                                    bundl.putString("total", "" + total);
                                    bundl.putString("quiz_id", quiz_id);
                                    bundl.putString("detailed_data", array.toString());
                                    bundl.putString("selected_id", "" + selectedId);
                                    frag.setArguments(bundl);
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, frag).commit();
                                }
                            }
                        }

                    }
                });
                // Skip records nothing and leaves the question unattempted, so it is loaded again
                // when the quiz is reopened; only skipcount changes here.
                skip.setOnClickListener(v -> {
                    skipcount++;
                    lngth = qt.size();
                    if (nxt <= lngth - 1) {
                        selectedId = 0;
                        c = 1;
                        t = 100;
                        t1 = 200;
                        fetchQuestion(nxt);
                        nxt++;
                        nxt_show = nxt_show + 1;
                        county.setText("" + nxt_show);
                    }
                    else{
                        // Ending through Skip passes the tallies but no detailed_data.
                        Bundle bundl=new Bundle();
                        Fragment frag=new Result_fragment();
                        bundl.putString("correct", "" + correct);
                        bundl.putString("wrong", "" + wrong);
                        bundl.putString("skip", "" + skipcount);
                        bundl.putString("notatt", "" + nxtcount);
                        bundl.putString("total", "" + total);
                        bundl.putString("quiz_id", quiz_id);
                        frag.setArguments(bundl);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, frag).commit();
                    }
                });
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Marks one question attempted, then stores the full current array and array_withdetails as
     * JSON text in the quiz's result row, which get_JsonArrayIfAny reads back on the next visit.
     */
    private void updateIsAtempted(String quiz_id, String question_id) {



        DataBaseHelper helper = new DataBaseHelper(getActivity());
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_atempted", 1);
        // Both quiz id and question id must match, so only this quiz's row for this question is
        // changed.
        database.update("question", cv, "quiz_id=? AND id=?",
                new String[]{String.valueOf(quiz_id), String.valueOf(question_id)});
        database.close();


        ContentValues cv1 = new ContentValues();
        cv1.put("quiz_id", quiz_id);
        cv1.put("detailed_data", array.toString());
        cv1.put("detailed_data_app", array_withdetails.toString());

        SQLiteDatabase db = helper.getWritableDatabase();

        int k = db.update("result", cv1, "quiz_id=?", new String[]{String.valueOf(quiz_id)});

        db.close();
        // update returns the number of rows changed; only when no result row exists for the quiz
        // is one inserted, which keeps a single row per quiz.
        if (k == 0) {
            db = helper.getWritableDatabase();
            db.insert("result", null, cv1);
        }
        db.close();

    }


    /**
     * Holds one row from the question table; this screen reads only its id, title and answer_id.
     */
    class QueToDo {
        String id;
        String title;
        String answer_id;
        String tags;
        String tag_name;
        int is_atempted;

        public QueToDo(String id, String title, String answer_id, String tags, String tag_name, int is_atempted) {
            this.id = id;
            this.title = title;
            this.answer_id = answer_id;
            this.tags = tags;
            this.tag_name = tag_name;
            this.is_atempted = is_atempted;

        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAnswer_id() {
            return answer_id;
        }

    }


}
