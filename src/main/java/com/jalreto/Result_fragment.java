package com.jalreto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlavex.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Summary screen after a quiz attempt, built from the per-question JSON array passed in the
 * "detailed_data" argument.
 */
public class Result_fragment extends Fragment {

    View spView;
    TextView corrct, wrng, skpd, totl, notattmpt;
    String ID, notAtt, skip, correct, wrong, total, Db_Name;
    String term_quiz, quiz_id,detailed_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        spView = inflater.inflate(R.layout.result, container, false);

        TextView textView = spView.findViewById(R.id.try_new);
        SharedPreferences sp = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ID = sp.getString("userId", null);
        Db_Name = sp.getString("dbname", null);
        term_quiz = sp.getString("Quiz", "Quiz");
        // The label uses the term stored under "Quiz", which falls back to "Quiz" when the
        // preference is missing.
        textView.setText("Try Next "+term_quiz);

        Bundle bundle = this.getArguments();
        if(bundle !=null)
        {
            quiz_id       = bundle.getString("quiz_id");
            detailed_data = bundle.getString("detailed_data");
        }
        Log.d("detailed data",detailed_data);
        // The counts stay at zero if parsing fails, so the screen still shows values.
        int completeData = 0, corr = 0, wrong = 0;
        try {
            JSONArray jsonArray = new JSONArray(detailed_data);
            // The total is the number of question entries, whatever their flags.
            completeData = jsonArray.length();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each entry carries "is_wrong" and "is_correct" as numeric strings. Summing them
                // gives the counts, e.g. three entries flagged 1,0,1 as wrong give 2.
                wrong = wrong + Integer.parseInt(jsonObject.getString("is_wrong"));
                corr = corr + Integer.parseInt(jsonObject.getString("is_correct"));
            }
        } catch (Exception e) {
            e.toString();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);
        String currentDate = simpleDateFormat.format(new Date());
        corrct = spView.findViewById(R.id.correct);
        wrng   = spView.findViewById(R.id.wrong);
        skpd   = spView.findViewById(R.id.skipped);
        totl   = spView.findViewById(R.id.total);
        corrct.setText(String.valueOf(corr));
        wrng.setText(String.valueOf(wrong));
        skpd.setText(skip);
        totl.setText(completeData+"");

        LinearLayout lin = spView.findViewById(R.id.tryagain);


        lin.setOnClickListener(v -> {
            Intent intent=new Intent(getActivity(),QuizMain.class);
            intent.putExtra("firstInstance",false);
            // CLEAR_TOP reuses an existing QuizMain in the task and drops the screens above it, so
            // repeated retries do not stack activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        });
        return spView;
    }
}
