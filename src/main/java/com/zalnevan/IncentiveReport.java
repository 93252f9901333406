/*
 * Shows a year-wise incentive report for the signed-in employee. The toolbar is set up first. A
 * spinner is then filled with a placeholder and two year-span labels. Picking a real year hides
 * the list, shows the no-record text and posts a request built from session values. The JSON reply
 * arrives in OnTaskComplete, which refills a shared list of row objects. It then either shows them
 * in the RecyclerView with its header or leaves the no-record text in place.
 */
package com.zalnevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.SessionManager;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.IncentiveReportAdapter;
import com.adapter.SimpleDividerItemDecoration;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncentiveReport extends AppCompatActivity implements ApiCallInterface {
    private Spinner yearSpinner;
    private AsyncCalls mAsyncCalls;
    TextView norecord;
    RecyclerView cardList2;
    /**
     * Rows from the latest reply; created on the first reply and cleared on each later one so rows
     * from different years never mix.
     */
    ArrayList<JSONObject> jsonObjects;
    IncentiveReportAdapter mIncentiveReportAdapter;
    View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ach_report);

        setSupport();

        yearSpinner = findViewById(R.id.year);
        norecord = findViewById(R.id.norecord);
        cardList2 = findViewById(R.id.cardList2);
        headerView = findViewById(R.id.headerView);
        // The no-record text stays visible until a reply with rows arrives.
        norecord.setVisibility(View.VISIBLE);


        yearSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // Position 0 is the Select Year placeholder; Spinner also reports its
                        // initial selection, which is position 0, so opening the screen sends no
                        // request.
                        if (position == 0) {
                            return;
                        } else {
                            // Views are reset before the request so the previous year's rows are
                            // not shown while the new ones load.
                            norecord.setVisibility(View.VISIBLE);
                            cardList2.setVisibility(View.GONE);
                            headerView.setVisibility(View.GONE);
                            getData();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }

        );

        // Initializing an ArrayAdapter
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_item, getYearDrop());
        yearSpinner.setAdapter(spinnerArrayAdapter);

    }

    private void getData() {

        // Sends nothing while the placeholder is selected.
        if (yearSpinner.getSelectedItemPosition() == 0)
            return;

        // Uses the separate incentive base URL from LoginActivity rather than BaseUrl.
        String Url = LoginActivity.BaseUrlIncentive + "target/fetchEmployeeIncentiveDetails/format/json";

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("dbname", SessionManager.getValue(this, "dbname")));
        params.add(new BasicNameValuePair("emp_code", SessionManager.getValue(this, "code")));
        params.add(new BasicNameValuePair("emp_id", SessionManager.getValue(this, "empID")));
        // The year sent is the spinner label text itself, in the start-year, dash,
        // two-digit-next-year form built by getYearDrop.
        params.add(new BasicNameValuePair("year", yearSpinner.getSelectedItem().toString()));

        // Request code 102 is passed, but OnTaskComplete does not branch on it.
        mAsyncCalls = new AsyncCalls(params, Url, IncentiveReport.this, this, 102);
        mAsyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * For current year Y the loop runs for Y-1 and Y. Each label is the start year, a dash and
     * substring(2) of the next year, which is its last two digits for a four-digit year. Select
     * Year is then inserted at index 0, giving three entries in all.
     */
    String[] getYearDrop() {
        ArrayList<String> navigation = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = year - 1; i < year + 1; i++) {
            navigation.add(i + "-" + String.valueOf(i + 1).substring(2));
        }
        navigation.add(0, "Select Year");
        String[] navItems = new String[navigation.size()];
        for (int i = 0; i < navigation.size(); i++)
            navItems[i] = navigation.get(i);
        return navItems;
    }

    @Override
    public void OnTaskComplete(String result, int reqCode) {
        try {
            Log.d("IncentiveData", result);
            // Every reply resets the row list before parsing.
            if (jsonObjects == null) {
                jsonObjects = new ArrayList<>();
            } else {
                jsonObjects.clear();
            }
            JSONObject jsonObject1 = new JSONObject(result);
            // Rows are kept only when opCode is 1 and numRows is positive; every element of data
            // is then added in order.
            if (jsonObject1.getInt("opCode") == 1 && jsonObject1.getInt("numRows") > 0) {

                JSONArray mJSONArray1 = jsonObject1.getJSONArray("data");
                for (int i = 0; i < mJSONArray1.length(); i++) {
                    JSONObject mObj = mJSONArray1.getJSONObject(i);
                    jsonObjects.add(mObj);
                }
            }

            if (jsonObjects.size() == 0) {
                norecord.setVisibility(View.VISIBLE);
                cardList2.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);

            } else {

                norecord.setVisibility(View.GONE);
                cardList2.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);

                IncentiveReportAdapter adapter = new IncentiveReportAdapter(jsonObjects);
                // A new layout manager and adapter are set for each reply that holds rows.
                cardList2.setLayoutManager(new LinearLayoutManager(this));

                cardList2.addItemDecoration(new SimpleDividerItemDecoration(this));
                cardList2.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item counts as handled; only the home arrow acts, as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setSupport() {
        Toolbar toolbarCustom = (Toolbar) findViewById(R.id.toolbar);
        // Must precede getSupportActionBar below, which otherwise returns no bar.
        setSupportActionBar(toolbarCustom);
        TextView txt = (TextView) toolbarCustom.findViewById(R.id.txt);

        SharedPreferences shpref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String nametosettool = shpref.getString("username", null);

        DataBaseHelper.setDateNameToToolbar(toolbarCustom, nametosettool);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            txt.setVisibility(View.VISIBLE);
            // getDimension gives pixels, hence the PX unit.
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Incentive Report");
        } else {
            txt.setVisibility(View.VISIBLE);
            txt.setText("Incentive Report");
        }
        this.setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }
}
