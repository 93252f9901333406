/*
 * Lists the logged-in employee's visits to a chosen month in a RecyclerView, fetched from a server
 * endpoint. In onCreate, the session values come from the "MyPrefs" preferences and three spinners
 * are linked in a chain. A year selection rebuilds the month spinner. A month selection builds
 * final_data as "yyyy-MM" and rebuilds the status spinner. A status selection calls callApi when
 * the network is up. callApi hands the parameters to AsyncCalls, whose response comes back through
 * OnTaskComplete; that method fills the list or shows the cloud placeholder, and onDestroy cancels
 * any pending call.
 */
package com.zalnevan;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AdapterMelveroVisit;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.MelveroVisitPojo;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing ApiCallInterface lets AsyncCalls deliver the server response back to this activity
 * through OnTaskComplete.
 */
public class MelveroVisitActivity extends AppCompatActivity implements ApiCallInterface {
    String Db_name, emp_id;
    private RecyclerView mRecyclerView;
    ImageView cloud3;
    private Spinner statusSPN,  yearSPN, monthSPN;
    /**
     * Remembers the last status picked, so that rebuilding the status spinner after a month change
     * selects it again; "All" is at index 1 of the status array.
     */
    String selected_status = "All";
    Calendar month;
    /**
     * final_data is written only by the month listener and read by callApi, so a request depends
     * on a month having been selected first.
     */
    String FalgForEditVisit, final_data;
    AsyncCalls asyncCalls;
    /**
     * month_list positions 0 to 11 match both Calendar.MONTH values and the month spinner
     * positions, which the month listener relies on.
     */
    private String[] year_list, status, month_list = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    ArrayList<MelveroVisitPojo> melveroVisitPojos;
    /**
     * Submitting returns false, so the SearchView keeps its default submit handling; each text
     * change is lower-cased with the English locale and passed to filter_all.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            filter_all(query.toLowerCase(Locale.ENGLISH));
            return true;
        }

    };

    /**
     * A missing key yields an empty string, which callApi then sends unchanged as dbname or
     * empids.
     */
    private void getSessionData() {
        SharedPreferences pref = getSharedPreferences("MyPrefs",  MODE_PRIVATE);
        emp_id = pref.getString("empID", "");
        Db_name = pref.getString("dbname", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the toolbar's up arrow acts, but true is returned for every item, so every
        // selection is reported as handled.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setSupport() {
        Toolbar toolbar;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txt);
        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String name = pref.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, name);
        boolean tablet = getResources().getBoolean(R.bool.isTablet);
        txtTitle.setVisibility(View.VISIBLE);
        // Both branches set the same title; on tablets only the text size changes, to the pop-up
        // header dimension.
        if (tablet) {
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txtTitle.setText("Melvero/Distributor Visits");
        } else {
            txtTitle.setText("Melvero/Distributor Visits");
        }
        // Clearing the default title leaves only the custom TextView visible in the toolbar.
        setTitle("");
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // year_list must be filled before the year adapter is built from it below; status is
        // ordered "Today" then "All".
        year_list = Utils.getYearArray();
        status = new String[]{"Today", "All"};
        setContentView(R.layout.stck_all_visit_layout);
        getSessionData();
        setSupport();
        mRecyclerView = findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cloud3 = findViewById(R.id.cloud);
        LinearLayout lay = findViewById(R.id.lay1);
        lay.setVisibility(View.VISIBLE);
        statusSPN =  findViewById(R.id.spnStatus);
        yearSPN =  findViewById(R.id.spnYear);
        monthSPN = findViewById(R.id.spnMonth);
        // Only the YEAR field of this Calendar is set later; the month listener reads it back to
        // build final_data.
        month = Calendar.getInstance();
        SharedPreferences pref = getSharedPreferences("MyPrefs",  MODE_PRIVATE);
        FalgForEditVisit = pref.getString("FalgForEditVisit", null);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(MelveroVisitActivity.this, R.layout.spinner_item, year_list);
        yearAdapter.setDropDownViewResource(R.layout.spinner_item);
        yearSPN.setAdapter(yearAdapter);
        final String curr_year = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
        int pos = yearAdapter.getPosition(curr_year);
        yearSPN.setSelection(pos);
        // Setting the initial selection starts the chain: year, then month, then status, then
        // callApi.
        yearSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                month.set(Calendar.YEAR, Integer.parseInt(year_list[yearSPN.getSelectedItemPosition()]));
                // Calendar.MONTH is 0-based, so it can be used directly as a month spinner
                // position; for any year other than the current one no month is selected, and the
                // new adapter shows its first item.
                int monthh = Calendar.getInstance().get(Calendar.MONTH);
                Log.d("monthh", "" + monthh);
                ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(MelveroVisitActivity.this, R.layout.spinner_item, month_list);
                monthAdapter.setDropDownViewResource(R.layout.spinner_item);
                monthSPN.setAdapter(monthAdapter);
                if (year_list[yearSPN.getSelectedItemPosition()].equalsIgnoreCase(curr_year)) {
                    monthSPN.setSelection(monthh);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        monthSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String mm;
                // Pads to two digits, so position 2 gives "03" and position 10 gives "11";
                // final_data then reads "yyyy-03" for March.
                if ((position + 1) < 10) {
                    mm = "0" + (position + 1);
                } else {
                    mm = "" + (position + 1);
                }
                int year = month.get(Calendar.YEAR);
                final_data = year + "-" + mm;
                // Replacing the status adapter and selecting an item makes the status listener run
                // again, so each month change triggers a new fetch with the remembered status.
                ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(MelveroVisitActivity.this, R.layout.spinner_item, status);
                statusAdapter.setDropDownViewResource(R.layout.spinner_item);
                statusSPN.setAdapter(statusAdapter);
                if (selected_status != null) {
                    int spnmonth = statusAdapter.getPosition(selected_status);
                    statusSPN.setSelection(spnmonth);
                } else {
                    // If selected_status is ever null, the spinner falls back to the first status,
                    // "Today".
                    int spnmonth = statusAdapter.getPosition(status[0]);
                    statusSPN.setSelection(spnmonth);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        statusSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen status is stored for the next month change; with no network nothing
                // is requested and the current list stays on screen.
                selected_status = parent.getItemAtPosition(position).toString();
                if (ConnectionDetector.checkNetworkStatus(MelveroVisitActivity.this)) {
                    callApi(selected_status);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The parameter shadows the field of the same name; both hold the same value when called from
     * the status listener.
     */
    private void callApi(String selected_status) {
        String URL = LoginActivity.BaseUrl + "sfachanges/fetchvisitstockist/format/json";
        List<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        pairList.add(new BasicNameValuePair("dbname", Db_name));
        pairList.add(new BasicNameValuePair("empids", emp_id));
        // final_data "yyyy-MM" splits so that index 0 is the year and index 1 is the zero-padded
        // month.
        String[] date = final_data.split("-");
        pairList.add(new BasicNameValuePair("month", date[1]));
        pairList.add(new BasicNameValuePair("year", date[0]));
        // A status other than "All" sends today's date as yyyy-MM-dd; the comparison ignores case,
        // so "All" matches "ALL".
        String currentdate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // "0" asks the server for every visit of the month
        if (selected_status.equalsIgnoreCase("ALL")) {
            pairList.add(new BasicNameValuePair("date", 0 + ""));
        } else {
            pairList.add(new BasicNameValuePair("date", currentdate));
        }
        // Logs every parameter except the first one, the key.
        Log.d("resFetchVisits", "" + pairList.subList(1, pairList.size()).toString());
        // The response code is returned to OnTaskComplete, which does not check it.
        asyncCalls = new AsyncCalls(pairList, URL, MelveroVisitActivity.this, this, ResponseCodes.ADD_STCK_VISIT);
        // On API 11 and later the task runs on the shared thread pool, in parallel with other
        // AsyncTasks, instead of the serial default.
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Delegates to the two-argument overload below, which inflates the search menu.
        onCreateOptionsMenu(menu, getMenuInflater());
        return true;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Any exception while setting up search is swallowed, leaving the menu without a query
        // listener.
        try {
            inflater.inflate(R.menu.search, menu);

            SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            MenuItem item = menu.findItem(R.id.action_search);

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

            // The searchable configuration is looked up for this activity's own component.
            searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(queryTextListener);

        } catch (Exception ex) {
        }
    }


    /**
     * Receives the lower-cased query from queryTextListener and only logs it.
     */
    public void filter_all(String txt) {
        Log.d("print", txt);
    }

    /**
     * The list is rebuilt from the "results" array. Any missing or mistyped field, or a response
     * that is not JSON, throws. On an exception the list is hidden and the cloud placeholder is
     * shown.
     */
    @Override
    public void OnTaskComplete(String response, int code) {
        Log.d("resFetchVisits", "" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            MelveroVisitPojo pojo;
            // Each response builds a new list, so the results replace earlier ones instead of
            // being appended.
            melveroVisitPojos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Fields are read in the order the MelveroVisitPojo constructor takes them.
                // getInt and getString require every field to be present.
                pojo = new MelveroVisitPojo(obj.getInt("id"), obj.getInt("client_id"),
                        obj.getString("empids"), obj.getString("mr_latlon_from"), obj.getString("start_date"),
                        obj.getInt("status"), obj.getString("pref_start_time"), obj.getString("pref_end_time"),
                        obj.getString("type"), obj.getString("firm_name"), obj.getString("city"),
                        obj.getString("contact_number"), obj.getString("contact_person"));
                melveroVisitPojos.add(pojo);
            }

            // An empty "results" array shows the cloud placeholder, just like a parse failure.
            if (melveroVisitPojos.size() > 0) {
                AdapterMelveroVisit adapter = new AdapterMelveroVisit(MelveroVisitActivity.this, melveroVisitPojos);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                cloud3.setVisibility(View.GONE);
            } else {
                cloud3.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The shown list is hidden on failure, so stale visits from an earlier month are not
            // left on screen.
            Log.e("resFetchVisits", "" + e);
            cloud3.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // The pending request is cancelled both through AsyncTask.cancel with interruption and
        // through AsyncCalls' own cancelTask.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
