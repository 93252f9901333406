/*
 * Shows the recorded feedback for one visit. onCreateView takes the "id" extra from the hosting
 * activity's intent. initView binds the views, hides the objective and remark fields, then calls
 * feedData. feedData reads the matching Workoder_today row, parses the first object of its
 * feddback_json array, and groups the answer keys by their value into sections added to the lin
 * layout. getMrNameById turns the accompanying person id into names for the last row. All work
 * runs synchronously while the view is created, and feedData relies on the fields initView has
 * just bound.
 */
package com.zalnevan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Feedback_data extends Fragment {
    int color;
    String id;

    TextView callObjectiveRemark;
    TextView other_notes,callObjective;
    LinearLayout lay;
    public Fragment_Feedback_data() {
    }

    public Fragment_Feedback_data(int color) {
        this.color = color;
    }

    TextView lesscallreason, deviationreason;
    LinearLayout lesslay, devilay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_data,container,false);

        // The id comes from the activity's intent, not from fragment arguments. Without extras it
        // stays null, and String.valueOf then binds the text "null" as the work id.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {

            id = extras.getString("id");
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        other_notes = (TextView) view.findViewById(R.id.other_notes);

        lay = (LinearLayout) view.findViewById(R.id.lin);

        lesslay = (LinearLayout) view.findViewById(R.id.lesslay);
        lesscallreason = (TextView) view.findViewById(R.id.lesscallreason);
        deviationreason = (TextView) view.findViewById(R.id.deviationreason);
        devilay = (LinearLayout) view.findViewById(R.id.devilay);
        callObjective= (TextView) view.findViewById(R.id.callObjective);
        callObjectiveRemark= (TextView) view.findViewById(R.id.callObjectiveRemark);
        TextView remark = (TextView) view.findViewById(R.id.remHard);
        TextView objremark = (TextView) view.findViewById(R.id.remHardobj);
        // The objective and remark views are always hidden here. Only the less-call reason block
        // and the dynamic list below can show data.
        callObjective.setVisibility(View.GONE);
        remark.setVisibility(View.GONE);
        objremark.setVisibility(View.GONE);
        callObjectiveRemark.setVisibility(View.GONE);
        // Runs last because feedData writes into other_notes, lesscallreason, lesslay and lay,
        // which are bound just above.
        feedData();

    }

    void feedData() {
        int textSize;

        // The tablet flag picks 25 or 18 as the text size for every TextView that feedData
        // creates.
        if (getResources().getBoolean(R.bool.isTablet)) {
            textSize = 25;
        } else {
            textSize = 18;
        }
        JSONObject jsonObject = null;
        // "0" stands for nobody. The query's IFNULL(accompaniedby,0) also turns a null column into
        // "0", so both cases end up as "NA".
        String accompaniedby = "0";
        // Maps each answer value to the comma-joined question keys that gave that answer.
        HashMap<String, String> hashMap = new HashMap<>();
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        String Query = "SELECT is_visit_deviated,visit_deviation_reason,feddback_json,less_reason,is_lessreason_skipped,IFNULL(accompaniedby,0) as acomp " +
                "FROM Workoder_today wo " +
                "WHERE wo.work_id =?";
        Log.d("unameeee", Query);
        // With several rows, each one overwrites jsonObject and accompaniedby, so the last row
        // that parses wins.
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                String feedbackJson = cursor.getString(cursor.getColumnIndex("feddback_json"));
                try {
                    Log.d("feddbackjson", feedbackJson);
                    // Only element 0 of the array is used. If parsing throws, the less-reason and
                    // accompaniedby reads for that row are skipped and jsonObject keeps its
                    // earlier value.
                    JSONArray ja = new JSONArray(feedbackJson.trim());
                    jsonObject = ja.getJSONObject(0);
                    String lessreason = cursor.getString(cursor.getColumnIndex("less_reason"));
                    String is_lessreason_skipped = cursor.getString(cursor.getColumnIndex("is_lessreason_skipped"));
                    accompaniedby = cursor.getString(cursor.getColumnIndex("acomp"));
                    // A skipped reason is not shown
                    if (is_lessreason_skipped == null || !is_lessreason_skipped.equalsIgnoreCase("1")) {

                        // lesslay is made visible only for a non-empty reason; otherwise it keeps
                        // its layout visibility.
                        if ( lessreason!=null && !lessreason.equalsIgnoreCase("")) {

                            lesscallreason.setText(lessreason);
                            lesslay.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            // The first handle was closed just above, so a fresh readable database is opened for
            // the name lookup.
            SQLiteDatabase db1 = dataBaseHelper.getReadableDatabase();
            String accompaniedName = "0";

            // The lookup runs only for a real id. accompaniedName stays "0" otherwise, and that
            // later prints "NA".
            if (accompaniedby != null && !accompaniedby.equalsIgnoreCase("0"))

                accompaniedName = getMrNameById(accompaniedby, db1);

            try {
                // If no row's JSON parsed, jsonObject is null here. The exception is caught below,
                // hashMap stays empty, and only the accompanied-by rows get added.
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // "Other Notes" is written to its own view and is also grouped like every
                    // other key.
                    if (key.equalsIgnoreCase("Other Notes")) {
                        other_notes.setText("" + jsonObject.get(key).toString());
                    }
                    Log.d(jsonObject.get(key).toString(), key);

                    // Group the answer keys by their value
                    if (hashMap.containsKey(jsonObject.get(key).toString())) {
                        hashMap.put(jsonObject.get(key).toString(), hashMap.get(jsonObject.get(key).toString()) + "," + key);
                    } else {
                        hashMap.put(jsonObject.get(key).toString(), key);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                Log.d(entry.getKey(), entry.getValue());
                // Only these three answer values get a section. "yes" is matched case-sensitively
                // while the other two ignore case, and the section order follows HashMap
                // iteration.
                if (entry.getKey().equals("yes") || entry.getKey().equalsIgnoreCase("maybe") || entry.getKey().equalsIgnoreCase("promote")) {

                    String name = "";
                    if (entry.getKey().equals("yes")) {
                        name = "Ready To Prescribe";
                    } else if (entry.getKey().equalsIgnoreCase("maybe")) {
                        name = "Sample Given";
                    } else if (entry.getKey().equalsIgnoreCase("promote")) {
                        name = "Promoted";
                    }
                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setPadding(0, 5, 0, 5);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    String value = entry.getValue();
                    // Puts one key per line, so "A,C" becomes "A\nC". A key that itself contains a
                    // comma is split too.
                    value = value.replace(",", "\n");

                    TextView tv = new TextView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv.setText(name);
                    tv.setTextColor(getResources().getColor(R.color.light_grey_text));
                    tv.setPadding(0,2,2,2);
                    tv.setTextSize(textSize);
                    linearLayout.addView(tv);

                    TextView tv2 = new TextView(getActivity());
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv2.setText(value);
                    tv2.setPadding(0,2,2,2);
                    tv2.setTextSize(textSize);

                    linearLayout.addView(tv2);
                    // Each section is added to lay after any views already in it.
                    lay.addView(linearLayout);
                }


            }

            // The accompanied-by heading and value are added whenever the query returned a row,
            // even when no sections were built.
            TextView t1 = new TextView(getActivity());
            t1.setText("Accopmpanied By");

            t1.setTextSize(textSize);
            t1.setTextColor(getResources().getColor(R.color.light_grey_text));
            lay.addView(t1);


            TextView t2 = new TextView(getActivity());
            if (!accompaniedName.equalsIgnoreCase("0")) {
                t2.setText(accompaniedName);
            }else {
                t2.setText("NA");
            }
            t2.setTextSize(textSize);
            lay.addView(t2);
        } else {
            // No row for this id: a toast is shown and nothing is added to lay.
            Toast.makeText(getActivity(), "No data Available for that visit", Toast.LENGTH_SHORT).show();
        }


    }

    private String getMrNameById(String mrId, SQLiteDatabase db) {
        String username = "0";
        // mrId is placed inside IN(...), so a comma list such as "12,15" matches several
        // employees. group_concat then returns their usernames joined by commas, e.g. "u1,u2".
        String Query = "SELECT group_concat(username) as uname FROM all_mrs where emp_id IN(" + mrId + ")";
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.moveToFirst()) {
            do {
                username = cursor.getString(cursor.getColumnIndex("uname"));
            } while (cursor.moveToNext());
        }
        // The aggregate always yields one row, and its uname is null when nothing matches. Null or
        // empty becomes "0", which the caller shows as "NA".
        if(username==null || username.equalsIgnoreCase("")){
            username="0";
        }
        return username;
    }

}
