/*
 * Lists a finished assessment's answers, one row per question, from JSON passed in by the list
 * screen. onCreate reads the response array text, the quiz JSON that supplies the toolbar title,
 * and the is_show_answer flag, then addDataToView inflates a row for each array entry into
 * main_lay. Each row compares the correct answer id with the selected option id. When answers are
 * hidden, only the question and the chosen answer stay visible.
 */
package com.WELVOTEC.Assessment;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zenlavex.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Results_activity extends AppCompatActivity {

    Bundle bundle;
    String data, title;
    JSONObject details;
    LinearLayout linearLayout;
    /**
     * Bundle.getBoolean returns false when the extra is missing, so answers stay hidden unless the
     * caller asks for them.
     */
    boolean isShowAnswer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_view_main_layout2);
        bundle = getIntent().getExtras();
        data = bundle.getString("response");
        isShowAnswer = bundle.getBoolean("is_show_answer");
        Log.d("resonseData", bundle.getString("quiz_obj"));
        linearLayout = (LinearLayout) findViewById(R.id.main_lay);
        // If quiz_obj fails to parse, neither the toolbar nor any rows are set up; if only the
        // response array fails, the toolbar is set but no rows are added.
        try {
            details = new JSONObject(bundle.getString("quiz_obj"));
            title = details.getString("title");
            setSupport();
            JSONArray array = new JSONArray(data);
            // An empty array adds no rows, leaving only the layout's own content.
            if (array.length() > 0) {
                addDataToView(array);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

    private void setSupport() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);

        if (isTablet) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText(title);
        } else {
            txt.setText(title);

        }
        setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


    }

    private void addDataToView(JSONArray ja) {

        for (int i = 0; i < ja.length(); i++) {
            // The try sits inside the loop, so an entry with a missing key is skipped and later
            // rows still show.
            try {
                JSONObject j = ja.getJSONObject(i);
                LayoutInflater inflater = getLayoutInflater();
                // Inflated with no parent, so layout params from the row XML's root are not
                // applied when it is added to the list.
                View rowView = inflater.inflate(R.layout.quiz_result_row_view_layout2, null);
                TextView txt_qus = (TextView) rowView.findViewById(R.id.qus);
                TextView noanswer = (TextView) rowView.findViewById(R.id.textView3);
                TextView txt_actual_answer = (TextView) rowView.findViewById(R.id.actual_answer);
                TextView txt_selected_answer = (TextView) rowView.findViewById(R.id.selected_answer);
                ImageView img = (ImageView) rowView.findViewById(R.id.imageView2);
                int actual_answer_id = j.getInt("answer_id");
                int selected_answer_id = j.getInt("select_option_id");
                // In hidden mode the right/wrong image, the correct answer and its label are
                // removed; the image resource set below is still assigned but not shown.
                if (!isShowAnswer) {
                    img.setVisibility(View.GONE);
                    txt_actual_answer.setVisibility(View.GONE);
                    noanswer.setVisibility(View.GONE);
                }
                txt_qus.setText(j.getString("question").trim());
                txt_actual_answer.setText(j.getString("answer_text"));
                txt_selected_answer.setText(j.getString("select_option_text"));
                // Right or wrong depends only on id equality: answer_id 12 with select_option_id
                // 12 is right, and 12 with 15 is wrong. The text colour is applied only when
                // answers are shown.
                boolean is_wrong = actual_answer_id == selected_answer_id ? false : true;
                if (is_wrong) {
                    if (isShowAnswer) {
                        txt_selected_answer.setTextColor(ContextCompat.getColor(this, R.color.Red));
                    }

                    img.setImageResource(R.drawable.wrong);
                } else {
                    if (isShowAnswer) {
                        txt_selected_answer.setTextColor(ContextCompat.getColor(this, R.color.NewBaseColor));
                    }
                    img.setImageResource(R.drawable.right);

                }
                linearLayout.addView(rowView);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
