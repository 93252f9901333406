/*
 * Fragment that lists visits from the local database for a chosen year, month and status, with a
 * search box that filters the loaded list by name or location. The three spinners form a chain:
 * choosing a year rebuilds the month spinner, choosing a month builds final_data as year-month and
 * rebuilds the status spinner, and choosing a status reloads the list through call_load. Each
 * rebuild sets a new adapter, which makes that spinner report a selection and so drives the next
 * step. call_load replaces pendingArray_All and the adapter, and filter_all reads from that list.
 */
package com.zalnevan;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.Adapter_allVisits;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AllVisitsFragment extends Fragment {
    private Adapter_allVisits adapter;
    private RecyclerView mRecyclerView;
    private Spinner statusSPN;
    /**
     * Last chosen status; it survives month changes so the rebuilt status spinner returns to it.
     */
    String selected_status = "ALL";
    String FalgForEditVisit;
    private Spinner yearSPN;
    private Spinner monthSPN;
    private String[] year_list;
    /**
     * Index order matches Calendar.MONTH, so the current month's number is also its spinner
     * position.
     */
    private String[] month_list = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Mapped to the status argument of the database query in call_load.
     */
    private String[] status = {"ALL", "NEW", "SKIPPED", "RESCHEDULED", "CLOSED"};
    /**
     * Only its YEAR field is used, holding the year chosen in yearSPN.
     */
    Calendar month;
    /**
     * Month filter in "yyyy-MM" form, built in the month listener and passed to the query and the
     * adapter.
     */
    String final_data;

    ImageView cloud3;
    /**
     * Full result of the last load; searches filter it into searchArray_All without changing it.
     */
    ArrayList<Employee> pendingArray_All;
    ArrayList<Employee> searchArray_All;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Filled before onCreateView, which needs it for the year spinner.
        year_list = Utils.getYearArray();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyler_view_for_visit,
                container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cloud3 = (ImageView) rootView.findViewById(R.id.cloud);
        TextView devi = (TextView) rootView.findViewById(R.id.devi);
        devi.setVisibility(View.VISIBLE);
        LinearLayout lay = (LinearLayout) rootView.findViewById(R.id.lay1);
        lay.setVisibility(View.VISIBLE);
        statusSPN = (Spinner) rootView.findViewById(R.id.spnStatus);
        yearSPN = (Spinner) rootView.findViewById(R.id.spnYear);
        monthSPN = (Spinner) rootView.findViewById(R.id.spnMonth);
        month = Calendar.getInstance();

        SharedPreferences prefs2 = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        FalgForEditVisit = prefs2.getString("FalgForEditVisit", null);

        final ArrayAdapter<String> adpt1 = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item, year_list);
        adpt1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSPN.setAdapter(adpt1);

        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        final String curr_year = format.format(new Date());
        // Preselects the current year; getPosition returns -1 if it is not in year_list.
        yearSPN.setSelection(adpt1.getPosition(curr_year));

        yearSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                //Set the selected year
                month.set(Calendar.YEAR, Integer.parseInt(year_list[yearSPN.getSelectedItemPosition()]));
                //Get current month
                final int month_nummer = Calendar.getInstance().get(Calendar.MONTH);
                Log.d("monthh", month_nummer + "");

                final ArrayAdapter<String> adpt2 = new ArrayAdapter<String>(
                        getActivity(), R.layout.spinner_item, month_list);
                adpt2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A fresh month adapter each time, so the month listener runs again for the new
                // year.
                monthSPN.setAdapter(adpt2);

                // Only the current year jumps to today's month; other years stay at position 0,
                // January.
                if (year_list[yearSPN.getSelectedItemPosition()].equalsIgnoreCase(curr_year)) {
                    monthSPN.setSelection(month_nummer);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        monthSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                String month_no = "";
                // Spinner position is zero-based
                int a = arg2 + 1;
                // Pads to two digits: position 2 gives a = 3 and month_no "03", so final_data
                // becomes the chosen year followed by "-03".
                if (a < 10) {
                    month_no = "0" + a;
                } else {
                    month_no = "" + a;
                }
                int year = month.get(Calendar.YEAR);
                final_data = year + "-" + month_no;

                // Rebuilding the status spinner is what triggers the reload for the new month.
                ArrayAdapter<String> fff = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, status);
                fff.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                statusSPN.setAdapter(fff);
                //Set the status the user had selected last
                if (selected_status != null) {
                    statusSPN.setSelection(fff.getPosition(selected_status));
                } else {
                    statusSPN.setSelection(fff.getPosition("ALL"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        statusSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Stored first because call_load and the month listener both read it.
                selected_status = arg0.getItemAtPosition(arg2).toString();

                // Empties the previous result before the reload.
                if (pendingArray_All != null) {
                    pendingArray_All.clear();
                }
                ServiceHandler sh = new ServiceHandler();
                final ProgressDialog regProgr = sh
                        .createProgressDialog(getActivity());
                regProgr.show();
                regProgr.setCancelable(false);
                // call_load runs on this thread and dismisses the dialog itself on every path.
                call_load(regProgr);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        return rootView;

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.search, menu);

            final SearchManager searchManager = (SearchManager) getActivity()
                    .getSystemService(Context.SEARCH_SERVICE);
            MenuItem item = menu.findItem(R.id.action_search);

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

            // Assumes current activity is the searchable activity
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getActivity().getComponentName()));

            searchView.setOnQueryTextListener(queryTextListener);
        } catch (Exception e) {

        }
    }

    /**
     * Filters on every keystroke; returning false on submit leaves the SearchView's own submit
     * handling in place.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            filter_all(newText.toLowerCase(Locale.ENGLISH));

            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    /**
     * Keeps entries whose lowercased name or location contains the query, which callers lowercase,
     * so an empty query keeps all. Nothing happens when the last load returned no rows. Otherwise
     * the adapter's data is swapped for the matches, and the empty-state image replaces the list
     * when there are none.
     */
    public void filter_all(String s) {
        Log.d("print", s);
        searchArray_All = new ArrayList<Employee>();

        if (pendingArray_All.size() > 0) {
            for (Employee app : pendingArray_All) {
                if (app.getName().toLowerCase(Locale.ENGLISH).contains(s) || app.getLoction().toLowerCase(Locale.ENGLISH).contains(s)) {
                    searchArray_All.add(app);
                }
            }
            if (searchArray_All.size() > 0) {

                adapter.setarr(searchArray_All);
                adapter.notifyDataSetChanged();
                cloud3.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {


                adapter.setarr(searchArray_All);
                adapter.notifyDataSetChanged();
                cloud3.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    void call_load(ProgressDialog regProgr) {

        // Today's date in "yyyy-MM-dd" goes to the query together with the month and status.
        SimpleDateFormat format1 = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.ENGLISH);
        String current_date = format1.format(new Date());

        DataBaseHelper dpHelper = new DataBaseHelper(getActivity());
        // ALL is passed as the word itself, while the other statuses map to codes: NEW 10,
        // RESCHEDULED 30, SKIPPED 40, CLOSED 50; a status matching none of these leaves
        // pendingArray_All as it was.
        if (selected_status.equalsIgnoreCase("ALL")) {
            pendingArray_All = dpHelper.getworkOrderAll(0, current_date, final_data, selected_status);

        } else if (selected_status.equalsIgnoreCase("SKIPPED")) {
            pendingArray_All = dpHelper.getworkOrderAll(0, current_date, final_data, "40");
        } else if (selected_status.equalsIgnoreCase("NEW")) {
            pendingArray_All = dpHelper.getworkOrderAll(0, current_date, final_data, "10");
        } else if (selected_status.equalsIgnoreCase("RESCHEDULED")) {
            pendingArray_All = dpHelper.getworkOrderAll(0, current_date, final_data, "30");
        } else if (selected_status.equalsIgnoreCase("CLOSED")) {
            pendingArray_All = dpHelper.getworkOrderAll(0, current_date, final_data, "50");
        }

        // The progress dialog is dismissed in both branches, and by the catch when the list is
        // null or the adapter setup throws.
        try {
            if (pendingArray_All.size() > 0) {
                // A new adapter is built on every load with results, and later searches swap data
                // inside this adapter.
                adapter = new Adapter_allVisits(getActivity(), pendingArray_All, final_data, selected_status);
                mRecyclerView.setAdapter(adapter);

                mRecyclerView.setVisibility(View.VISIBLE);
                cloud3.setVisibility(View.GONE);
                if (regProgr != null) {
                    if (regProgr.isShowing()) {
                        regProgr.dismiss();

                    }
                }
            } else {
                // cloud3 is the empty-state image shown instead of the list.
                cloud3.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                if (regProgr != null) {
                    if (regProgr.isShowing()) {
                        regProgr.dismiss();

                    }
                }
            }
        } catch (Exception e) {
            if (regProgr != null && regProgr.isShowing()) {
                regProgr.dismiss();
            }
        }

    }

    @Override
    public void onDestroy() {
        // The adapter exists only after a load that returned rows, hence the null check.
        if (adapter != null) {
            adapter.OnDestroyAdpt();
        }
        super.onDestroy();
    }

}
