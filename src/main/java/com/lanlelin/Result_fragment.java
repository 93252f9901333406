package com.lanlelin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlavex.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Summary screen after an offline quiz attempt. The counts come from the per-question JSON array
 * in "detailed_data" (is_correct / is_wrong of each answered question); where the caller passes no
 * such array (a quiz left by Skip), from its "correct", "wrong" and "total" arguments. "skip" is
 * the number of questions skipped in this attempt.
 */
public class Result_fragment extends Fragment {

    View spView;
    TextView corrct, wrng, skpd, totl;
    String quiz_id, detailed_data, correct, wrong, skip, total, term_quiz;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        spView = inflater.inflate(R.layout.result, container, false);

        SharedPreferences sp = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        term_quiz = sp.getString("Quiz", "Quiz");
        TextView textView = spView.findViewById(R.id.try_new);
        textView.setText("Try Next " + term_quiz);

        Bundle bundle = getArguments();
        if (bundle != null) {
            quiz_id = bundle.getString("quiz_id");
            detailed_data = bundle.getString("detailed_data");
            correct = bundle.getString("correct", "0");
            wrong = bundle.getString("wrong", "0");
            skip = bundle.getString("skip", "0");
            total = bundle.getString("total", "0");
        }

        if (detailed_data != null) {
            int corr = 0, wrg = 0, answered = 0;
            try {
                JSONArray jsonArray = new JSONArray(detailed_data);
                answered = jsonArray.length();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    corr = corr + Integer.parseInt(jsonObject.getString("is_correct"));
                    wrg = wrg + Integer.parseInt(jsonObject.getString("is_wrong"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            correct = String.valueOf(corr);
            wrong = String.valueOf(wrg);
            total = String.valueOf(answered);
        }

        corrct = spView.findViewById(R.id.correct);
        wrng = spView.findViewById(R.id.wrong);
        skpd = spView.findViewById(R.id.skipped);
        totl = spView.findViewById(R.id.total);
        corrct.setText(correct);
        wrng.setText(wrong);
        skpd.setText(skip);
        totl.setText(total);

        // Back to the quiz list: the hosting screen is started again on top of itself.
        LinearLayout lin = spView.findViewById(R.id.tryagain);
        lin.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), getActivity().getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        return spView;
    }
}
