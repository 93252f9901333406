/*
 * Shows the logged-in employee's institute business amounts for a chosen year and month, and lets
 * them save the amounts as a draft or submit them. Picking both spinners runs callApiFetch, and
 * its AsyncCalls result comes back through OnTaskComplete. parsedata then rebuilds one row per
 * institute, and inflateView binds those rows and sets the button and status views from the server
 * flags. Edits in the adapter call back into Calculate to refresh the total. The submit and draft
 * buttons confirm first, then callApi posts this employee's amounts, and the save result shows a
 * dialog that leaves the screen. doctorBusinessTodos, client_hash and hashMap_business are cleared
 * and refilled on every fetch, and asyncCalls holds the latest task so onDestroy can cancel it.
 */
package com.zalnevan;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.DoctorBusinessAdapter;
import com.adapter.DoctorBusinessTodo;
import com.adapter.EnglishNumberToWords;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.utils.ResponseCodes;
import com.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class InstituteBusiness extends Fragment implements ApiCallInterface, View.OnClickListener, SearchView.OnQueryTextListener, DoctorBusinessAdapter.SetTotal {

    /**
     * Index 0 is a prompt, so a month's spinner position equals its calendar number (January is 1,
     * December is 12). That position is sent unchanged as the month parameter.
     */
    private String[] month_list = {"Select Month", "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};


    private String[] YEAr;
    DoctorBusinessAdapter doctorBusinessAdapter;
    TextView norecord, status, total, unlock_reason;
    RecyclerView mRecyclerView;
    AsyncCalls asyncCalls;
    LinearLayout weeklay, layoutUnlock;
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;
    Spinner year, month_textView;
    String empidd;
    Button submit, draft;
    /**
     * Maps institute_id to that institute's index in doctorBusinessTodos, so later rows for the
     * same institute update the existing entry instead of adding a new one.
     */
    HashMap<Integer, Integer> client_hash = new HashMap<>();
    /**
     * Flags copied from the last fetch response; inflateView reads is_suh_approved and
     * is_employee_submit to choose which buttons and status text to show.
     */
    int is_suh_approved, is_employee_submit, is_draft;
    boolean isEditable;
    String dbname;
    SearchView searchView;
    /**
     * Maps institute_id to a JSONArray of {amt, empname, emp_id} entries, one per response row.
     * The same map object is handed to every DoctorBusinessTodo.
     */
    HashMap<Integer, JSONArray> hashMap_business = new HashMap<>();
    /**
     * Most recent fetch task, cancelled before a new fetch starts so an older, slower response
     * cannot overwrite the rows of a newer selection.
     */
    private AsyncCalls lastFetch;

    /**
     * Builds the year spinner entries: a "Select Year" prompt at index 0, then each year from 2016
     * through the current calendar year as strings. For example, with three years in range the
     * array has four entries, and the prompt is inserted at index 0 after the loop.
     */
    public static String[] getYearArray() {
        ArrayList<String> years = new ArrayList<String>();
        int thisYear = 2016;
        Calendar cal = Calendar.getInstance();
        thisYear = cal.get(Calendar.YEAR);
        for (int i = 2016; i <= thisYear; i++) {
            years.add("" + i);
        }
        years.add(0, "Select Year");

        String[] yearArray = new String[years.size()];
        for (int i = 0; i < years.size(); i++) {
            yearArray[i] = years.get(i);
        }
        return yearArray;
    }

    boolean isDash = false;

    @Override
    public void onCreate(Bundle instances) {
        super.onCreate(instances);
        setHasOptionsMenu(true);
        // The employee id is read only when the "dbname" key exists; otherwise both empidd and
        // dbname stay null and are sent that way in later requests.
        SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (preferences.contains("dbname")) {
            empidd = preferences.getString("empID", null);
            dbname = preferences.getString("dbname", "");
        }
        // isDash comes from the host activity's intent. It decides whether a successful save
        // restarts MainActivityDrawer or just goes back.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.containsKey("isDash")) {
            isDash = bundle.getBoolean("isDash");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_main_layout, container, false);
        YEAr = getYearArray();
        year = (Spinner) view.findViewById(R.id.year);
        month_textView = (Spinner) view.findViewById(R.id.month);
        unlock_reason = (TextView) view.findViewById(R.id.unlock_reason);
        norecord = (TextView) view.findViewById(R.id.norecord);
        status = (TextView) view.findViewById(R.id.status);
        total = (TextView) view.findViewById(R.id.total);
        submit = (Button) view.findViewById(R.id.submit);
        draft = (Button) view.findViewById(R.id.draft);
        weeklay = (LinearLayout) view.findViewById(R.id.weeklay);
        layoutUnlock = (LinearLayout) view.findViewById(R.id.layoutUnlock);
        // Week controls stay hidden; this screen works only by year and month.
        weeklay.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.cardList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        ArrayAdapter<String> dataAdapterVistTime = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, month_list);
        dataAdapterVistTime.setDropDownViewResource(R.layout.spinner_item);
        month_textView.setAdapter(dataAdapterVistTime);

        // Status and draft start hidden until a fetch response lets inflateView decide what to
        // show.
        status.setVisibility(View.GONE);
        draft.setVisibility(View.GONE);
        ArrayAdapter<String> dataAdapterYear = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, YEAr);
        dataAdapterYear.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(dataAdapterYear);
        // Preselects the current year by its string value. This fires the year listener, but no
        // fetch runs yet because the month is still at the prompt.
        try {
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            int spinnerPosition = dataAdapterYear.getPosition(thisYear + "");
            year.setSelection(spinnerPosition);
        } catch (Exception e) {

        }

        submit.setOnClickListener(this);
        draft.setOnClickListener(this);
        month_textView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A fetch runs only once both spinners are off their prompt entry, so changing
                // either one after that refetches.
                if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0)
                    callApiFetch();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0)
                    callApiFetch();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        return view;
    }


    /**
     * Requests the selected month's rows. total is cleared first so a stale sum isn't shown while
     * the request runs. With no network it shows an alert and sends nothing.
     */
    private void callApiFetch() {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
            return;
        }
        total.setText("");
        String url = LoginActivity.BaseUrl + "business/fetchInstituteBusiness/format/json";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
        nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair("emp_id", empidd));
        nameValuePairs.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        nameValuePairs.add(new BasicNameValuePair("is_senior", "0"));
        int month = month_textView.getSelectedItemPosition();
        nameValuePairs.add(new BasicNameValuePair("month", month + ""));
        // the api key stays out of the log
        List<NameValuePair> loggedPairs = new ArrayList<NameValuePair>(nameValuePairs);
        // Index 1 is dropped because the key pair is added second; reordering the pairs above
        // would remove a different value from the log.
        loggedPairs.remove(1);
        Log.d("f_b_month", loggedPairs.toString());
        // Cancels the previous fetch so only the latest selection's response reaches parsedata.
        if (lastFetch != null) {
            lastFetch.cancel(true);
            lastFetch.cancelTask();
        }
        asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), this, ResponseCodes.FETCH_D_BUSINESS);
        lastFetch = asyncCalls;
        // On API 11 and above, the task runs on the thread pool executor so it runs alongside
        // other AsyncTasks instead of waiting in the serial queue.
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }

    }

    /**
     * Binds the parsed rows and then sets the button and status views. The flag checks are
     * separate ifs, so a value other than -1, 0 or 1 leaves those views as they were.
     * is_suh_approved == 1 runs last and overrides the status text and unlock layout, but leaves
     * the submit and draft visibility chosen before it.
     */
    private void inflateView(float totalAmount) {
        if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
            // The sum passed in covers every response row, including amounts from other employees.
            // Calculate later replaces it with the sum of this employee's row amounts only.
            total.setText(round(totalAmount, 2) + "");
            // A new adapter is built per fetch. When the list is empty the previous adapter is
            // kept but the list is hidden.
            doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, getActivity(), total, true);
            doctorBusinessAdapter.setInterface(InstituteBusiness.this);
            mRecyclerView.setAdapter(doctorBusinessAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            norecord.setVisibility(View.VISIBLE);
        }
        Log.d("flags", is_employee_submit + ",," + is_suh_approved);
        if (is_employee_submit == -1) {
            status.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            draft.setVisibility(View.VISIBLE);
            submit.setText("SUBMIT");
            layoutUnlock.setVisibility(View.GONE);

        }
        if (is_employee_submit == 1) {
            status.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            draft.setVisibility(View.GONE);
            status.setText("Institute business for the year and month selected is submitted.");
            layoutUnlock.setVisibility(View.GONE);

        }
        // A value of 0 shows UPDATE and the unlock layout. This runs after parsedata, so it can
        // show the layout again even when parsedata hid it for a missing reason.
        if (is_employee_submit == 0) {
            status.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            draft.setVisibility(View.VISIBLE);
            submit.setText("UPDATE");
            layoutUnlock.setVisibility(View.VISIBLE);

        }
        if (is_suh_approved == 1) {
            status.setVisibility(View.VISIBLE);
            status.setText("Approved");
            status.setText("Institute business for the year and month selected is approved.");
            layoutUnlock.setVisibility(View.GONE);

        }

    }


    @Override
    public void OnTaskComplete(String response, int apiRequestCode) {
        Log.d("responseDocotorB", response + "");
        switch (apiRequestCode) {

            case 63:
                parsedata(response);
                break;
            case 62:
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Only a "msg" of success (case-insensitive) shows the confirmation. Any other
                    // msg is shown to the user as-is, and a response that isn't JSON or lacks msg
                    // shows the generic error.
                    if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("");
                        builder.setCancelable(false);

                        builder.setMessage("Data successfully inserted");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                try {
                                    // redirect_to is read without a has check; if it is missing,
                                    // getInt throws, the catch swallows it, and the stored
                                    // preferences are not updated.
                                    if (jsonObject.has("is_eligible") && jsonObject.has("is_eligible_msg")) {
                                        int isEligble = jsonObject.getInt("is_eligible");
                                        int redirect_to = jsonObject.getInt("redirect_to");
                                        String eligible_msg = jsonObject.getString("is_eligible_msg");

                                        Utils.updateSharepref(getActivity(), isEligble, eligible_msg, redirect_to);
                                    }
                                } catch (Exception e) {

                                }
                                // From the dashboard, a fresh MainActivityDrawer replaces the
                                // whole task; otherwise the fragment's activity simply goes back.
                                if (isDash) {
                                    Intent intent = new Intent(getActivity(), MainActivityDrawer.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } else
                                    getActivity().onBackPressed();


                            }
                        });


                        builder.show();
                    } else {
                        DataBaseHelper.open_alert_dialog(getActivity(), "", jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
                }
                break;
        }
    }

    /**
     * Rebuilds all row state from a fetch response. Any missing key or unparsable number lands in
     * the catch, which shows the exception message in a dialog instead of updating the list.
     */
    private void parsedata(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            is_suh_approved = jsonObject.getInt("is_suh_approved");
            is_employee_submit = jsonObject.getInt("is_emp_submit");
            is_draft = jsonObject.getInt("is_draft");
            // A non-empty unlock_reason is only written to the text view here; whether the layout
            // is visible is decided later in inflateView.
            if (jsonObject.has("unlock_reason") && jsonObject.getString("unlock_reason") != null && !jsonObject.getString("unlock_reason").isEmpty()) {
                Log.d("UnlockReason", jsonObject.getString("unlock_reason"));
                unlock_reason.setText("" + jsonObject.getString("unlock_reason"));
            } else {
                layoutUnlock.setVisibility(View.GONE);
            }
            // Both maps are cleared before the loop so institutes from a previous month don't
            // carry over.
            client_hash.clear();
            hashMap_business.clear();

            float totalAmount = 0.0f;
            if (doctorBusinessTodos == null)
                doctorBusinessTodos = new ArrayList<>();
            else
                doctorBusinessTodos.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String amount = jsonObject1.getString("amount");

                String data_empid = jsonObject1.getString("emp_id");

                // A row whose emp_id is "0", empty or "null" is credited to the logged-in
                // employee.
                if (data_empid == null || data_empid.equalsIgnoreCase("0") || data_empid.equalsIgnoreCase("") || data_empid.equalsIgnoreCase("null"))
                    data_empid = empidd;


                if (amount == null || amount.equalsIgnoreCase("") || amount.equalsIgnoreCase("null"))
                    amount = "0";
                // Every row adds to the total. For example, rows of "100" (own) and "50" (another
                // employee) for the same institute give 150.
                totalAmount += Float.parseFloat(amount);
                JSONArray jsonArray_business = new JSONArray();

                // When the institute already has an array, the stored instance is reused, so put
                // below adds to the array already held in the map.
                if (hashMap_business.containsKey(jsonObject1.getInt("institute_id")))
                    jsonArray_business = hashMap_business.get(jsonObject1.getInt("institute_id"));

                JSONObject jsonObject_business = new JSONObject();
                jsonObject_business.put("amt", Float.parseFloat(amount));
                jsonObject_business.put("empname", jsonObject1.getString("empname"));
                jsonObject_business.put("emp_id", data_empid);
                jsonArray_business.put(jsonObject_business);
                hashMap_business.put(jsonObject1.getInt("institute_id"), jsonArray_business);


                // Editability depends only on response-wide flags, so every row gets the same
                // value.
                if (is_employee_submit == 1 || is_suh_approved == 1)
                    isEditable = false;
                else
                    isEditable = true;
                Log.d("testEdit", jsonObject1.getString("name") + ",," + isEditable);
                // For a repeated institute, the existing row gets the updated array. Its own
                // amount changes only when the row belongs to this employee; in the 100/50 example
                // it stays 100.
                if (client_hash.containsKey(jsonObject1.getInt("institute_id"))) {
                    int position = client_hash.get(jsonObject1.getInt("institute_id"));
                    doctorBusinessTodos.get(position).setJsonArray(jsonArray_business);
                    // Compares ids as integers here, but as strings in the new-row branch below,
                    // so "07" matches "7" only in this branch.
                    if (Integer.parseInt(data_empid) == Integer.parseInt(empidd))
                        doctorBusinessTodos.get(position).setBusiness_amount(Float.parseFloat(amount));
                } else {
                    Float amt = 0f;
                    // A new row starts at 0 unless the first row seen for that institute belongs
                    // to this employee.
                    if (data_empid.equalsIgnoreCase(empidd))
                        amt = Float.parseFloat(amount);
                    DoctorBusinessTodo doctorBusinessTodo = new DoctorBusinessTodo(jsonObject1.getString("institute_id"), jsonObject1.getString("name"),
                            amt, "", jsonObject1.getString("city"), isEditable, 0, Integer.parseInt(data_empid), hashMap_business, "");
                    doctorBusinessTodos.add(doctorBusinessTodo);
                    // Records the index just appended so later rows for this institute_id find it.
                    client_hash.put(jsonObject1.getInt("institute_id"), doctorBusinessTodos.size() - 1);
                }
            }
            Log.d("hashput", hashMap_business.toString());
            inflateView(totalAmount);


        } catch (Exception e) {
            e.printStackTrace();
            DataBaseHelper.open_alert_dialog(getActivity(), "Fetch Data", e.getLocalizedMessage());
        }


    }

    /**
     * Both buttons ask for confirmation first. Submit shows the displayed total in figures and in
     * Indian-currency words and calls callApi(0). Draft calls callApi(1). An empty total is shown
     * as "0".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("");
                    builder.setCancelable(false);
                    String text = total.getText().toString();
                    if (text.equalsIgnoreCase(""))
                        text = "0";
                    builder.setMessage("Total business for month is Rupees " + text + "\n(" + EnglishNumberToWords.convertToIndianCurrency(text) + ")" +
                            "\n\nAre you sure you want to submit the business for the month and year selected?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            callApi(0);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } catch (Exception e) {

                }
                break;

            case R.id.draft:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("");
                    builder.setCancelable(false);
                    String text = total.getText().toString();
                    if (text.equalsIgnoreCase(""))
                        text = "0";
                    builder.setMessage("Institute business for the month will be saved in draft mode. Press YES to continue.");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            callApi(1);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } catch (Exception e) {

                }
                break;
        }

    }

    /**
     * Rounds half up after converting the double's exact binary value to BigDecimal. For example,
     * 7.125 gives 7.13, and a float such as 10.1f, widened to 10.100000381…, gives 10.1. A
     * negative place count throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Posts one {institute_id, amount} entry per row, built from the full list (not the
     * search-filtered view) and using only each row's own business amount. isDraft is sent as
     * is_draft, 1 for draft and 0 for submit. Missing network, a prompt spinner or an empty list
     * stops with an alert before anything is sent.
     */
    private void callApi(int isDraft) {


        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue to submit data");
            return;
        }
        if (year.getSelectedItemPosition() == 0 || month_textView.getSelectedItemPosition() == 0) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select year and month");
            return;
        }
        if (doctorBusinessTodos == null || doctorBusinessTodos.size() == 0) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "No data available");
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < doctorBusinessTodos.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("institute_id", doctorBusinessTodos.get(i).getClient_id());
                float amt = doctorBusinessTodos.get(i).getBusiness_amount();
                // An amount of -1 is sent as 0.
                if (amt == -1)
                    amt = 0;
                jsonObject.put("amount", round(amt, 2));

                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String url = LoginActivity.BaseUrl + "business/manageInstituteBusiness/format/json";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
        nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair("emp_id", empidd));
        nameValuePairs.add(new BasicNameValuePair("is_draft",isDraft+""));
        nameValuePairs.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        nameValuePairs.add(new BasicNameValuePair("data", jsonArray.toString()));
        int month = month_textView.getSelectedItemPosition();
        nameValuePairs.add(new BasicNameValuePair("month", month + ""));
        // the api key stays out of the log
        List<NameValuePair> loggedPairs = new ArrayList<NameValuePair>(nameValuePairs);
        loggedPairs.remove(1);
        Log.d("datasubmitted", loggedPairs.toString());
        // Stored in asyncCalls but not in lastFetch, so a later fetch doesn't cancel a pending
        // save, while onDestroy cancels whichever task started last.
        asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), this, ResponseCodes.SUBMIT_D_BUSINESS);
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // Only the most recently started task, fetch or save, is cancelled here.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Before the first successful fetch there is nothing to filter, so false is returned and
        // the query is ignored.
        if (doctorBusinessTodos == null || doctorBusinessAdapter == null) {
            return false;
        }
        filter(newText);
        return true;
    }

    /**
     * Matches institute names by case-insensitive substring against the full list. An empty query
     * matches every row, and no match passes an empty list to the adapter.
     */
    private void filter(String text) {
        ArrayList<DoctorBusinessTodo> filteredList = new ArrayList<>();
        for (DoctorBusinessTodo doctorBusinessTodo : doctorBusinessTodos) {
            if (doctorBusinessTodo.getClient_name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(doctorBusinessTodo);
            }
        }
        if (filteredList.isEmpty()) {
            doctorBusinessAdapter.filterList(filteredList);
        } else {
            doctorBusinessAdapter.filterList(filteredList);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    /**
     * Wires the toolbar search view to this fragment so typing filters the rows through
     * onQueryTextChange.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Adapter callback after an amount changes. It re-sums this employee's amounts over every row,
     * filtered out or not, counting -1 as 0, and shows the result rounded to two places.
     */
    @Override
    public void Calculate() {
        float ammt = 0;

        for (int i = 0; i < doctorBusinessTodos.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("client_id", doctorBusinessTodos.get(i).getClient_id());
                float amt = doctorBusinessTodos.get(i).getBusiness_amount();
                if (amt == -1)
                    amt = 0;
                ammt += amt;


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("calaculate", ammt + "");
        total.setText(round(ammt, 2) + "");
    }
}
