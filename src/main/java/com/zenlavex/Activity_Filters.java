package com.zenlavex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Filters of the client lists (mine, team, all): city, speciality, category and priority, each
 * "ALL" for no filter. Apply keeps the choice in the preferences the lists read ("cityFilter",
 * "spec", "cat", "prio", reset to "ALL" by DataBaseHelper.updateFilter when the client screen
 * opens) and hands it back with result code 212 as the extras "result" (the city), "spec", "cat"
 * and "prio".
 */
public class Activity_Filters extends AppCompatActivity implements View.OnClickListener {
    /**
     * Callers compare resultCode with this, not RESULT_OK; leaving by back or up sets no result,
     * so the caller gets RESULT_CANCELED and the saved filters stay as they were.
     */
    public static final int RESULT_FILTER = 212;

    Spinner spinner_city, spinner_speciality, spinner_category, spinner_priority;
    ArrayList<String> cities, specialities, categories, priorities;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        TextView txt = toolbar.findViewById(R.id.txt);
        txt.setText("Filters");
        // getDimension returns pixels, hence COMPLEX_UNIT_PX.
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }

        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        // Each master list starts with its "Select ..." prompt at index 0; here that place is
        // "ALL", the value the lists read as no filter.
        cities = withAll(dataBaseHelper.getCityFromZoneTable_ClientAddEdit(sharedpreferences.getString("Zone", "")));
        specialities = withAll(dataBaseHelper.getDocSpeciality(sharedpreferences.getString("division_id", "")));
        priorities = new ArrayList<>();
        ArrayList<DoctorToDo> doc_priorities = dataBaseHelper.getDocpriority();
        priorities.add("ALL");
        // Starts at 1, so index 0 of the priority list is left out and "ALL" stands first, as
        // withAll does for the other lists.
        for (int i = 1; i < doc_priorities.size(); i++) {
            priorities.add(doc_priorities.get(i).getDoc_priority());
        }
        // The categories the lists know: "REST" is every category but CORE and IMPORTANT.
        categories = new ArrayList<>();
        categories.add("ALL");
        categories.add("CORE");
        categories.add("IMPORTANT");
        categories.add("REST");

        spinner_city = findViewById(R.id.spinner_city);
        spinner_speciality = findViewById(R.id.spinner_speciality);
        spinner_category = findViewById(R.id.spinner_category);
        spinner_priority = findViewById(R.id.spinner_priority);
        setUpSpinner(spinner_city, cities, sharedpreferences.getString("cityFilter", "ALL"));
        setUpSpinner(spinner_speciality, specialities, sharedpreferences.getString("spec", "ALL"));
        setUpSpinner(spinner_category, categories, sharedpreferences.getString("cat", "ALL"));
        setUpSpinner(spinner_priority, priorities, sharedpreferences.getString("prio", "ALL"));

        Button reset = findViewById(R.id.reset);
        Button apply = findViewById(R.id.apply);
        reset.setOnClickListener(this);
        apply.setOnClickListener(this);
    }

    /**
     * Changes the list it is given. An empty list still gets "ALL", so every spinner has an item
     * and index 0 always means no filter.
     */
    private static ArrayList<String> withAll(ArrayList<String> values) {
        if (values.isEmpty()) {
            values.add("ALL");
        } else {
            values.set(0, "ALL");
        }
        return values;
    }

    /**
     * Shows the list and selects the value chosen before; a value no longer in the list selects
     * "ALL".
     */
    private void setUpSpinner(Spinner spinner, ArrayList<String> values, String selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, values);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        int position = 0;
        // Matching ignores case, and the last match wins. With no match the selection stays at 0,
        // which is "ALL".
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equalsIgnoreCase(selected)) {
                position = i;
            }
        }
        spinner.setSelection(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset) {
            // Only the spinners move; nothing is saved until Apply.
            spinner_city.setSelection(0);
            spinner_speciality.setSelection(0);
            spinner_category.setSelection(0);
            spinner_priority.setSelection(0);
        } else if (v.getId() == R.id.apply) {
            // The adapters wrap these same lists, so a spinner position indexes its list directly.
            // Each list holds at least "ALL", so a selection always exists.
            String city = cities.get(spinner_city.getSelectedItemPosition());
            String spec = specialities.get(spinner_speciality.getSelectedItemPosition());
            String cat = categories.get(spinner_category.getSelectedItemPosition());
            String prio = priorities.get(spinner_priority.getSelectedItemPosition());
            // commit writes at once rather than in the background, so the lists read the new
            // filters as soon as this screen finishes.
            sharedpreferences.edit()
                    .putString("cityFilter", city)
                    .putString("spec", spec)
                    .putString("cat", cat)
                    .putString("prio", prio)
                    .commit();
            Intent intent = new Intent();
            intent.putExtra("result", city);
            intent.putExtra("spec", spec);
            intent.putExtra("cat", cat);
            intent.putExtra("prio", prio);
            setResult(RESULT_FILTER, intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu item goes on to other handlers.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
