/*
 * Lets the user build the route of a day's claim as an ordered list of places and return it to the
 * screen that started it. onCreate reads the date, any earlier route and the night-stay flag from
 * the extras, wires the add and submit buttons, draws the route, and then loads the offered cities
 * in the background. The route list is the state they share: the add button appends to it, a tap
 * on a row removes from it, showRoute redraws it after each change, and submit joins it into one
 * string for the result.
 */
package com.zenlavex.newexpense;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Melvero.SessionManager;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.apicallservice.RetrofitService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The route of a TA claim (extras "date", "route" with "-1" for none, "is_nightstay"): the places
 * of the day in the order travelled, picked from the cities fetchCityForRoute gives for the date,
 * and whether the night was spent away. Hands back "route" (the places joined by ROUTE_SEPARATOR)
 * and "isStayingOverNight".
 */
public class ExpenseRoute extends AppCompatActivity {

    /**
     * joinRoute and the split in onCreate both use this separator, so a returned "A - B" comes
     * back in as [A, B].
     */
    static final String ROUTE_SEPARATOR = " - ";

    Spinner spinner_city;
    LinearLayout lay_route;
    CheckBox nightstay;
    ProgressBar progressBar;
    String date;
    /**
     * Distinct cities from the last answer of fetchCities, in the order the server sent them; the
     * spinner's adapter is built on this list.
     */
    ArrayList<String> cities = new ArrayList<String>();
    /**
     * Places in travel order; adding, tap-to-remove and submit all work on this list.
     */
    ArrayList<String> route = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense_route);

        Bundle b = getIntent().getExtras();
        // Read before setSupport, which puts the date into the toolbar title.
        date = b.getString("date");
        // "-1" is the default when the caller passed no route; it and an empty string both leave
        // the route empty.
        String given_route = b.getString("route", "-1");
        if (!given_route.equals("-1") && !given_route.equals("")) {
            // "A - B - A" becomes [A, B, A]; Arrays.asList is fixed-size, so its items are copied
            // into the list that add and remove change.
            route.addAll(Arrays.asList(given_route.split(ROUTE_SEPARATOR)));
        }

        setSupport();

        spinner_city = findViewById(R.id.spnCity);
        lay_route = findViewById(R.id.lay_route);
        nightstay = findViewById(R.id.nightstay);
        progressBar = findViewById(R.id.progressBar);
        nightstay.setChecked(b.getBoolean("is_nightstay", false));

        Button add = findViewById(R.id.add_city);
        add.setOnClickListener(v -> {
            // Null when the spinner has no items, as after an empty or failed city fetch.
            if (spinner_city.getSelectedItem() == null) {
                Toast.makeText(this, "No city to add", Toast.LENGTH_SHORT).show();
                return;
            }
            String city = spinner_city.getSelectedItem().toString();
            // the same place twice in a row is no travel
            if (route.size() > 0 && route.get(route.size() - 1).equals(city)) {
                Toast.makeText(this, city + " is already the last place of the route", Toast.LENGTH_SHORT).show();
                return;
            }
            route.add(city);
            showRoute();
        });

        Button submit = findViewById(R.id.submit);
        submit.setOnClickListener(v -> {
            // A start and an end place are the minimum; an empty or one-place route gets the alert
            // and nothing is returned.
            if (route.size() < 2) {
                DataBaseHelper.open_alert_dialog(this, "", "Please add at least the place the day started from and the place it ended at.");
                return;
            }
            Intent result = new Intent();
            result.putExtra("route", joinRoute());
            result.putExtra("isStayingOverNight", nightstay.isChecked());
            // Leaving by back or the up arrow finishes without setResult, so the caller gets
            // RESULT_CANCELED and no extras.
            setResult(RESULT_OK, result);
            finish();
        });

        // Drawn before the fetch, so a route passed in shows while the cities are still loading.
        showRoute();
        fetchCities();
    }

    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = toolbar.findViewById(R.id.txt);
        SharedPreferences setting = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DataBaseHelper.setDateNameToToolbar(toolbar, setting.getString("username", null));
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX.
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setVisibility(View.VISIBLE);
        txt.setText("Route (" + DataBaseHelper.convert_date_short_form(date) + ")");
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back; every item, Up or not, is reported as handled.
            onBackPressed();
        }
        return true;
    }

    /**
     * Separators go only between places: [A] gives "A", an empty route gives "", [A, B] gives "A -
     * B".
     */
    String joinRoute() {
        StringBuilder sb = new StringBuilder();
        for (String place : route) {
            if (sb.length() > 0) {
                sb.append(ROUTE_SEPARATOR);
            }
            sb.append(place);
        }
        return sb.toString();
    }

    /**
     * One row a place, numbered in order; a tap removes the place.
     */
    void showRoute() {
        // Rows are rebuilt from scratch, so each listener's captured index matches the list after
        // any removal; removing index 0 of [A, B, C] redraws "1. B" and "2. C".
        lay_route.removeAllViews();
        for (int i = 0; i < route.size(); i++) {
            final int position = i;
            TextView place = new TextView(this);
            place.setText((i + 1) + ". " + route.get(i));
            place.setTextSize(16);
            place.setTextColor(getResources().getColor(R.color.Black));
            place.setPadding(10, 14, 10, 14);
            place.setOnClickListener(v -> {
                route.remove(position);
                showRoute();
            });
            lay_route.addView(place);
        }
    }

    /**
     * The cities of the employee's tour plan for the date, offered in the spinner.
     */
    private void fetchCities() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("dbname", SessionManager.getValue(this, "dbname"));
        params.put("emp_id", SessionManager.getValue(this, "empID"));
        params.put("date", date);

        progressBar.setVisibility(View.VISIBLE);
        Call<TourCityPoJo> call = RetrofitService.getInstance().getService().fetchCityForRoute(params);
        call.enqueue(new Callback<TourCityPoJo>() {
            @Override
            public void onResponse(Call<TourCityPoJo> call, Response<TourCityPoJo> response) {
                progressBar.setVisibility(View.GONE);
                // An HTTP error or an empty body leaves the spinner's previous adapter in place.
                if (!response.isSuccessful() || response.body() == null) {
                    DataBaseHelper.open_alert_dialog(ExpenseRoute.this, "", "Something went wrong");
                    return;
                }
                // Cleared first so a second answer never adds to the first; nulls and repeats are
                // skipped, so A, null, A, B gives [A, B].
                cities.clear();
                List<TourCityPoJo.City> results = response.body().getResults();
                if (results != null) {
                    for (TourCityPoJo.City city : results) {
                        if (city.getCity() != null && !cities.contains(city.getCity())) {
                            cities.add(city.getCity());
                        }
                    }
                }
                // An empty list still gets an adapter below, leaving nothing selected, so the add
                // button shows its toast.
                if (cities.size() == 0) {
                    DataBaseHelper.open_alert_dialog(ExpenseRoute.this, "", "No city of your tour plan found for the date.");
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ExpenseRoute.this, R.layout.spinner_item, cities);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_city.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<TourCityPoJo> call, Throwable t) {
                // Network and parse failures end here, and the cities and the spinner stay as they
                // were.
                progressBar.setVisibility(View.GONE);
                DataBaseHelper.open_alert_dialog(ExpenseRoute.this, "", "Something went wrong");
            }
        });
    }
}
