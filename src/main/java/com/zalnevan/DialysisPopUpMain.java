package com.zalnevan;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Multiple choice from a list of the dialysis form (medicines or suppliers), opened for a result by
 * DialysisAndTransplantMonthly with the extras data_list, heading_text, main_pos, req_code and the
 * earlier choice as comma-separated selected_ids / selected_names ("0" for none). Done hands back
 * RESULT_OK with req_code and main_pos as given and the new choice as comma-separated
 * selected_ids and selected_names, in the order of the list.
 */
public class DialysisPopUpMain extends AppCompatActivity implements View.OnClickListener {
    ArrayList<MelveroPojoDialysis> data_list;
    ListView list;
    int main_pos, req_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialysis_pop_up_main);
        Intent intent = getIntent();
        // A missing list becomes an empty one, so the screen shows no rows instead of failing.
        data_list = intent.getParcelableArrayListExtra("data_list");
        if (data_list == null) {
            data_list = new ArrayList<>();
        }
        // -1 when absent. Both values are handed back unchanged so the caller can tell which field
        // and row the choice is for.
        main_pos = intent.getIntExtra("main_pos", -1);
        req_code = intent.getIntExtra("req_code", -1);
        TextView heading = findViewById(R.id.heading);
        heading.setText(intent.getStringExtra("heading_text"));

        ArrayList<String> labels = new ArrayList<>();
        for (MelveroPojoDialysis item : data_list) {
            String address = item.getFirm_address();
            // Firm name, with the address on a second line when there is one.
            labels.add(address == null || address.equals("") ? item.getFirm_name() : item.getFirm_name() + "\n" + address);
        }
        list = findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));

        // The earlier choice is checked again; "0" (or nothing) means there was none.
        String selected_ids = intent.getStringExtra("selected_ids");
        if (selected_ids != null && !selected_ids.equals("0")) {
            // Spaces are stripped so "3, 7" matches firm ids 3 and 7. Labels were built in
            // data_list order, so index i is also the list row.
            List<String> ids = Arrays.asList(selected_ids.replace(" ", "").split(","));
            for (int i = 0; i < data_list.size(); i++) {
                if (ids.contains(String.valueOf(data_list.get(i).getFirm_id()))) {
                    list.setItemChecked(i, true);
                }
            }
        }

        Button cancel = findViewById(R.id.cancel);
        Button done = findViewById(R.id.done);
        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done) {
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < data_list.size(); i++) {
                // Walking data_list in order makes the result follow the list order. With nothing
                // checked, both strings are empty, not "0".
                if (checked.get(i)) {
                    // A comma goes before every entry but the first, so ids 3 and 7 give "3,7",
                    // and names line up with ids by position.
                    if (ids.length() > 0) {
                        ids.append(",");
                        names.append(",");
                    }
                    ids.append(data_list.get(i).getFirm_id());
                    names.append(data_list.get(i).getFirm_name());
                }
            }
            Intent intent = new Intent();
            intent.putExtra("req_code", req_code);
            intent.putExtra("main_pos", main_pos);
            intent.putExtra("selected_ids", ids.toString());
            intent.putExtra("selected_names", names.toString());
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.cancel) {
            // Cancel sets no result, so the caller gets RESULT_CANCELED.
            finish();
        }
    }
}
