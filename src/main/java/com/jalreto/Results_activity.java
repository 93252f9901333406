/*
 * Shows a read-only list of quiz answers passed in through the launching intent. onCreate reads a
 * JSON array string and a title from the extras and sets up the toolbar with that title through
 * setSupport. addDataToView then inflates one row per array element into the main_lay container
 * and marks each selected answer as right or wrong.
 */
package com.jalreto;

import android.os.Bundle;
import android.util.TypedValue;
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

    /**
     * data holds the JSON array text of the answer rows, and title holds the heading shown in the
     * toolbar.
     */
    String data,title;
    Bundle bundle;
    LinearLayout linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_view_main_layout2);

        // getExtras is used without a null check, so the activity must be started with both extras
        // present.
        bundle = getIntent().getExtras();
        data = bundle.getString("data");
        title = bundle.getString("title");

        setSupport();
        linearLayout = findViewById(R.id.main_lay);

        // An empty array adds no rows, and malformed JSON is caught here, leaving only the toolbar
        // on screen.
        try {
            JSONArray jsonArray = new JSONArray(data);
            if(jsonArray.length() > 0)
            {
                addDataToView(jsonArray);
            }
        }
        catch (Exception e)
        {

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                // The Up arrow behaves like the back key.
                onBackPressed();
                return true;
            default:
                return true;
        }
    }

    private void setSupport() {

        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        TextView textView = toolBar.findViewById(R.id.txt);
        // On tablets the heading text size is set in pixels from the pop_up_header_text_size
        // dimension; other devices keep the layout's own size.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        textView.setVisibility(View.VISIBLE);
        if (isTablet)
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            textView.setText(title);
        }
        else {
            textView.setText(title);
        }

        // Clearing the activity title keeps the default action bar title from showing next to the
        // custom TextView.
        setTitle("");

        ActionBar ac = getSupportActionBar();
         ac.setDisplayShowCustomEnabled(true);
        ac.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Each element needs question_text, answer_text, selected_answer_text and is_wrong fields. The
     * try is per element, so a row that lacks a field is skipped and later rows still appear.
     */
    private void addDataToView(JSONArray jsonArray) {
        for (int i = 0; i<jsonArray.length();i++)
        {
            try
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                View view = getLayoutInflater().inflate(R.layout.quiz_result_row_view_layout2, null);
                TextView que = view.findViewById(R.id.qus);
                TextView actual = view.findViewById(R.id.actual_answer);
                TextView selected = view.findViewById(R.id.selected_answer);
                ImageView imageView = view.findViewById(R.id.imageView2);
                que.setText(jsonObject.getString("question_text").trim());
                actual.setText(jsonObject.getString("answer_text"));
                selected.setText(jsonObject.getString("selected_answer_text"));
                // is_wrong arrives as text: "1" gives red text and the wrong icon, any other
                // number such as "0" gives the base color and the right icon, and non-numeric text
                // throws and drops the row.
                int ideal = Integer.parseInt(jsonObject.getString("is_wrong"));
                if(ideal == 1)
                {
                    selected.setTextColor(ContextCompat.getColor(this,R.color.Red));
                    imageView.setImageResource(R.drawable.wrong);
                }
                else
                {
                    selected.setTextColor(ContextCompat.getColor(this,R.color.NewBaseColor));
                    imageView.setImageResource(R.drawable.right);
                }

                linearLayout.addView(view);
            }
            catch (Exception e)
            {

            }
        }
    }
}
