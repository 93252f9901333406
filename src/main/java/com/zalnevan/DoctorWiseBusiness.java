/*
 * Shows the logged-in employee's business per doctor for a chosen year and month, lets them edit
 * the amounts, and posts them back either as a draft or as a final submission. Picking a real year
 * and a real month triggers a fetch. The response is parsed into one DoctorBusinessTodo per
 * client, which client_hash and hashMap_business group together, and the list goes to
 * DoctorBusinessAdapter, which calls back Calculate to refresh the total. Both network calls run
 * through AsyncCalls and return to OnTaskComplete, which routes on the response code.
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

public class DoctorWiseBusiness extends Fragment implements ApiCallInterface, View.OnClickListener, SearchView.OnQueryTextListener, DoctorBusinessAdapter.SetTotal {
    /**
     * Holds the full, unfiltered row list, one entry per client; it is created on the first fetch
     * and cleared in place on later fetches.
     */
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;
    DoctorBusinessAdapter doctorBusinessAdapter;
    RecyclerView mRecyclerView;
    TextView total, unlock_reason;
    AsyncCalls asyncCalls;
    /**
     * Maps a client_id to that client's index in doctorBusinessTodos, so repeated result rows for
     * the same client update one card instead of adding another.
     */
    HashMap<Integer, Integer> client_hash = new HashMap<>();
    /**
     * Maps a client_id to a JSONArray of {amt, empname, emp_id} objects, one per result row for
     * that client, including rows that belong to other employees.
     */
    HashMap<Integer, JSONArray> hashMap_business = new HashMap<>();
    String empidd, dbname, userid;
    Button submit, draft;
    TextView norecord, status;
    /**
     * Status flags copied from the fetch response; inflateView uses them to pick the button and
     * status layout, and parsedata uses them to set each row's isEditable.
     */
    int is_suh_approved, is_employee_submit, is_draft;
    Spinner year, month_textView;
    SearchView searchView;
    /**
     * Read from the hosting activity's intent; it decides where the screen goes after a successful
     * submit.
     */
    boolean isDash = false;

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returns false until the first fetch has created both the list and the adapter, so typing
        // before any data is loaded does nothing.
        if (doctorBusinessTodos == null || doctorBusinessAdapter == null)
            return false;
        filter(newText);
        return true;
    }

    /**
     * Matches the client name case-insensitively as a substring, and an empty query matches every
     * row. Only the adapter receives the filtered list; doctorBusinessTodos keeps every row, so
     * callApi and Calculate still work on all clients.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<DoctorBusinessTodo> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (DoctorBusinessTodo s : doctorBusinessTodos) {
            //if the existing elements contains the search input
            if (s.getClient_name().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        if (filterdNames.isEmpty()) {
            doctorBusinessAdapter.filterList(filterdNames);
        } else {
            doctorBusinessAdapter.filterList(filterdNames);
        }
    }

    /**
     * BigDecimal(double) uses the exact binary value, so halves that are not exact in binary may
     * round down, e.g. round(2.675, 2) returns 2.67. A negative places value throws
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Index 0 is a prompt, so a real month's spinner position equals its calendar number (January
     * is 1), and that position is sent to the server as the month.
     */
    private String[] month_list = new String[]{"Select Month", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private String[] YEAr;
    LinearLayout weeklay, layoutUnlock;

    /**
     * Builds the year list from 2016 up to and including the device's current year. When the
     * current year is two past 2016, the result has four entries: the prompt plus three years. If
     * the clock reads a year before 2016, only the prompt is returned.
     */
    public static String[] getYearArray() {
        final ArrayList<String> YEARS = new ArrayList<>();
        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);

        for (int year = 2016; year <= currentYear; year++) {
            YEARS.add("" + year);
        }

        // Inserting the prompt after the loop shifts the years to positions 1 and up, so position
        // 0 can serve as the "nothing chosen" value that the listeners and callApi check.
        YEARS.add(0, "Select Year");
        String[] years_array = new String[YEARS.size()];

        for (int i = 0; i < YEARS.size(); i++) {
            years_array[i] = YEARS.get(i);
        }
        return years_array;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // empID and dbname are read only when a "dbname" entry exists; otherwise both fields stay
        // null.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("dbname")) {
            empidd = sharedPreferences.getString("empID", null);
            dbname = sharedPreferences.getString("dbname", "");
        }
        // The flag comes from the activity's intent extras, not from fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.containsKey("isDash"))
            isDash = bundle.getBoolean("isDash");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_main_layout, container, false);
        YEAr = getYearArray();

        year = (Spinner) rootView.findViewById(R.id.year);
        month_textView = (Spinner) rootView.findViewById(R.id.month);
        unlock_reason = (TextView) rootView.findViewById(R.id.unlock_reason);
        norecord = (TextView) rootView.findViewById(R.id.norecord);
        status = (TextView) rootView.findViewById(R.id.status);
        total = (TextView) rootView.findViewById(R.id.total);
        submit = (Button) rootView.findViewById(R.id.submit);
        draft = (Button) rootView.findViewById(R.id.draft);
        weeklay = (LinearLayout) rootView.findViewById(R.id.weeklay);
        layoutUnlock = (LinearLayout) rootView.findViewById(R.id.layoutUnlock);
        // weeklay is hidden here, and no code in this class shows it again.
        weeklay.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        ArrayAdapter adapter1 = new ArrayAdapter(getActivity(), R.layout.spinner_item, month_list);
        adapter1.setDropDownViewResource(R.layout.spinner_item);
        month_textView.setAdapter(adapter1);

        // status and draft stay hidden until inflateView sets them from the fetched flags, while
        // submit stays visible at first.
        status.setVisibility(View.GONE);
        draft.setVisibility(View.GONE);

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, YEAr);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(adapter);

        // Preselects the current year. No fetch happens yet, because the month spinner is still on
        // its prompt.
        try {
            int year_i = Calendar.getInstance().get(Calendar.YEAR);
            year.setSelection(adapter.getPosition("" + year_i));
        } catch (Exception e) {

        }

        submit.setOnClickListener(this);
        draft.setOnClickListener(this);

        // Both spinner listeners use the same guard: fetch only when neither spinner is on
        // position 0. Changing either spinner after both hold real values therefore reloads the
        // data.
        month_textView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!(year.getSelectedItemPosition() == 0 || month_textView.getSelectedItemPosition() == 0)) {
                    callApiFetch();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!(year.getSelectedItemPosition() == 0 || month_textView.getSelectedItemPosition() == 0)) {
                    callApiFetch();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    /**
     * Sends the selected period to the fetch endpoint; the reply comes back through OnTaskComplete
     * and then goes to parsedata.
     */
    private void callApiFetch() {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
            return;
        }
        // Clears the total first so the previous month's figure is not shown while the request
        // runs. If the result is empty, inflateView leaves it blank.
        total.setText("");
        String WEBSERVICE = LoginActivity.BaseUrl + "sfachanges/fetchdocbusinessmultiassigned/format/json";
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("dbname", dbname));
        nameValuePairList.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        nameValuePairList.add(new BasicNameValuePair("emp_id", empidd));
        nameValuePairList.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        nameValuePairList.add(new BasicNameValuePair("is_senior", "0"));
        // For example, March sits at position 3 and is sent as "3".
        int m = month_textView.getSelectedItemPosition();
        nameValuePairList.add(new BasicNameValuePair("month", "" + m));
        Log.d("f_b_month", "year=" + year.getSelectedItem().toString() + ", month=" + m);
        asyncCalls = new AsyncCalls(nameValuePairList, WEBSERVICE, getActivity(), this, ResponseCodes.FETCH_D_BUSINESS);
        // On newer platforms the task runs on the shared thread pool, so it can run alongside
        // other AsyncTasks; on older ones it uses plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    /**
     * An empty or missing list shows the no-record message. Otherwise a new adapter is built with
     * the total TextView, and this fragment is registered as its SetTotal callback so that edits
     * trigger Calculate. The button and status layout then follows is_employee_submit: -1 shows
     * SUBMIT and Draft, 1 hides both and shows the submitted text, and 0 shows UPDATE, Draft and
     * the unlock panel.
     */
    private void inflateView(float total_amount) {
        if (doctorBusinessTodos == null || doctorBusinessTodos.size() <= 0) {
            mRecyclerView.setVisibility(View.GONE);
            norecord.setVisibility(View.VISIBLE);
        } else {
            // Shows the sum that parsedata computed, rounded to two places; rows of 100.5 and
            // 200.25 display as "300.75".
            total.setText("" + round(total_amount, 2));
            doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, getActivity(), total, true);
            doctorBusinessAdapter.setInterface(this);
            doctorBusinessAdapter.setShowClientId(true);
            mRecyclerView.setAdapter(doctorBusinessAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
        }

        Log.d("flags", is_employee_submit + "," + "," + is_suh_approved);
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
            status.setText("Doctor business for the year and month selected is submitted.");
            layoutUnlock.setVisibility(View.GONE);
        }
        if (is_employee_submit == 0) {
            status.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            draft.setVisibility(View.VISIBLE);
            submit.setText("UPDATE");
            layoutUnlock.setVisibility(View.VISIBLE);
        }

        // Runs after the submit checks, so the approval text replaces any submitted text, and the
        // unlock panel is hidden again.
        if (is_suh_approved == 1) {
            status.setVisibility(View.VISIBLE);
            status.setText("Approved");
            status.setText("Doctor business for the year and month selected is approved.");
            layoutUnlock.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputed for each result row in parsedata: false once the month is submitted or approved,
     * true otherwise. The value is passed into each new DoctorBusinessTodo.
     */
    boolean isEditable;

    @Override
    public void OnTaskComplete(String response, int responseCode) {
        Log.d("responseDocotorB", "" + response);
        // 62: result of the submit call, 63: result of the fetch call
        if (responseCode == 62) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A "success" message, matched without regard to case, opens a dialog that cannot
                // be dismissed by tapping outside it, so navigation happens only through OK.
                if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("");
                    builder.setCancelable(false);
                    builder.setMessage("Data successfully inserted");
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    try {
                                        // The eligibility fields are optional. A missing
                                        // redirect_to or a wrong type throws inside the try, which
                                        // skips the preference update without blocking the
                                        // navigation below.
                                        if (jsonObject.has("is_eligible") && jsonObject.has("is_eligible_msg")) {
                                            int iseligible = jsonObject.getInt("is_eligible");
                                            int redirect = jsonObject.getInt("redirect_to");
                                            String msg = jsonObject.getString("is_eligible_msg");
                                            Utils.updateSharepref(getActivity(), iseligible, msg, redirect);
                                        }
                                    } catch (Exception e) {
                                    }
                                    // When opened from the dashboard, the screen restarts
                                    // MainActivityDrawer as a fresh task; otherwise it simply goes
                                    // back.
                                    if (isDash) {
                                        Intent intent = new Intent(getActivity(), MainActivityDrawer.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else
                                        getActivity().onBackPressed();
                                }
                            });
                    builder.show();
                } else
                    DataBaseHelper.open_alert_dialog(getActivity(), "", jsonObject.getString("msg"));
            } catch (Exception e) {
                // Reached when the response is not JSON or has no "msg" field; a non-success msg
                // is shown as it is by the else branch above.
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
            }
        } else if (responseCode == 63) {
            parsedata(response);
        }
    }

    /**
     * A client can appear in several result rows, one per employee entry. The flags are read
     * before the loop because each row's isEditable depends on them. A missing flag or results
     * array throws, and the catch below then shows the error.
     */
    private void parsedata(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            is_suh_approved = jsonObject.getInt("is_suh_approved");
            is_employee_submit = jsonObject.getInt("is_emp_submit");
            is_draft = jsonObject.getInt("is_draft");


            // The reason text is set only when it is non-empty; otherwise the panel is hidden
            // here. inflateView runs afterwards and sets the panel's visibility again from
            // is_employee_submit.
            if (jsonObject.has("unlock_reason") && jsonObject.getString("unlock_reason") != null && !jsonObject.getString("unlock_reason").isEmpty()) {
                Log.d("UnlockReason", jsonObject.getString("unlock_reason"));
                unlock_reason.setText("" + jsonObject.getString("unlock_reason"));
            } else
                layoutUnlock.setVisibility(View.GONE);

            // Resetting both maps and the list means a fetch for another month replaces the
            // earlier rows instead of merging with them.
            client_hash.clear();
            hashMap_business.clear();
            if (doctorBusinessTodos == null)
                doctorBusinessTodos = new ArrayList<>();
            else
                doctorBusinessTodos.clear();
            float total_amount = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject client_json = jsonArray.getJSONObject(i);
                String amount = client_json.getString("amount");
                String business_emp_id = client_json.getString("emp_id");
                // A blank, "0" or "null" emp_id is treated as a row belonging to the logged-in
                // employee.
                if (business_emp_id == null || business_emp_id.equalsIgnoreCase("0") || business_emp_id.equalsIgnoreCase("") || business_emp_id.equalsIgnoreCase("null")) {
                    business_emp_id = empidd;
                }
                // A blank or "null" amount counts as 0 so that parseFloat does not throw. Any
                // other non-numeric text still throws and ends in the catch.
                if (amount == null || amount.equalsIgnoreCase("") || amount.equalsIgnoreCase("null")) {
                    amount = "0";
                }
                // The total adds every row, including other employees' entries, whereas a card
                // shows only the own-employee amount. For example, a client with rows of 500 (own)
                // and 300 (another employee) adds 800 here but shows 500 on its card.
                total_amount = total_amount + Float.parseFloat(amount);

                // For a client seen before, the existing JSONArray object is fetched and appended
                // to, so the array already attached to that client's card gains the new entry as
                // well.
                JSONArray jsonArray_getHash = new JSONArray();
                if (hashMap_business.containsKey(client_json.getInt("client_id"))) {
                    jsonArray_getHash = hashMap_business.get(client_json.getInt("client_id"));
                }

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("amt", Float.parseFloat(amount));
                jsonObject1.put("empname", client_json.getString("empname"));
                jsonObject1.put("emp_id", business_emp_id);
                jsonArray_getHash.put(jsonObject1);
                hashMap_business.put(client_json.getInt("client_id"), jsonArray_getHash);
                if ((is_employee_submit == 1) || (is_suh_approved == 1))
                    isEditable = false;
                else
                    isEditable = true;
                Log.d("testEdit", client_json.getString("name") + ",," + isEditable);
                String speciality = client_json.getString("speciality");
                // For a client seen before, this re-attaches the grown array. If the row is the
                // employee's own, comparing the ids as integers, its amount becomes the card
                // amount.
                if (client_hash.containsKey(client_json.getInt("client_id"))) {
                    int CLIENT_POS = client_hash.get(client_json.getInt("client_id"));
                    doctorBusinessTodos.get(CLIENT_POS).setJsonArray(jsonArray_getHash);
                    if (Integer.parseInt(business_emp_id) == Integer.parseInt(empidd)) {
                        doctorBusinessTodos.get(CLIENT_POS).setBusiness_amount(Float.parseFloat(amount));
                    }
                } else {
                    // For a new client, the card amount is the row amount only when the emp_id
                    // string matches empidd ignoring case; otherwise the card starts at 0.
                    Float cardAmount = 0.0f;
                    if (business_emp_id.equalsIgnoreCase(empidd)) {
                        cardAmount = Float.parseFloat(amount);
                    }
                    DoctorBusinessTodo todo = new DoctorBusinessTodo(client_json.getString("client_id"), client_json.getString("name"), cardAmount, "", client_json.getString("city"), isEditable, 0, Integer.parseInt(business_emp_id), hashMap_business, speciality);
                    doctorBusinessTodos.add(todo);
                    // Right after add, size() - 1 is the new card's index, which later rows for
                    // the same client use to find it.
                    client_hash.put(client_json.getInt("client_id"), (doctorBusinessTodos.size() - 1));
                }
            }
            Log.d("hashput", hashMap_business.toString());
            inflateView(total_amount);
        } catch (Exception e) {
            e.printStackTrace();
            // Any JSON or number error is shown in a dialog titled "Fetch Data", and inflateView
            // is not called.
            DataBaseHelper.open_alert_dialog(getActivity(), "Fetch Data", e.getLocalizedMessage());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The confirmation repeats the total exactly as displayed, treating blank as "0",
            // together with its Indian-currency wording from EnglishNumberToWords. YES submits as
            // final (isDraft 0).
            case R.id.submit:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("");
                    builder.setCancelable(false);
                    String total_amount = total.getText().toString();
                    if (total_amount.equalsIgnoreCase(""))
                        total_amount = "0";
                    String amount_letters = EnglishNumberToWords.convertToIndianCurrency(total_amount);
                    builder.setMessage("Total business for month is Rupees " + total_amount + "\n(" + amount_letters + ")\n\nAre you sure you want to submit the business for the month and year selected?");

                    builder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    callApi(0);
                                }
                            });
                    builder.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                } catch (Exception e) {

                }
                break;
            // Same confirmation flow as submit, but YES saves as a draft (isDraft 1).
            case R.id.draft:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("");
                    builder.setCancelable(false);
                    String total_amount = total.getText().toString();
                    if (total_amount.equalsIgnoreCase(""))
                        total_amount = "0";
                    builder.setMessage("Doctor business for the month will be saved in draft mode. Press YES to continue.");

                    builder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    callApi(1);
                                }
                            });
                    builder.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                } catch (Exception e) {

                }
        }
    }


    /**
     * Checks the network, the year and month selection and that rows exist, then posts one object
     * per row. The loop runs over the full list, so rows hidden by a search are still sent. The
     * reply returns to OnTaskComplete under the submit response code.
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
                jsonObject.put("client_id", doctorBusinessTodos.get(i).getClient_id());
                float amt = doctorBusinessTodos.get(i).getBusiness_amount();
                // A stored amount of -1 is sent as 0.
                if (amt == -1) {
                    amt = 0.0f;
                }

                // The float is widened to double before rounding, e.g. 12.3f becomes
                // 12.300000190734863 and is sent as 12.3.
                jsonObject.put("amount", round(amt, 2));
                jsonObject.put("is_draft", isDraft);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String WEBSERVICE = LoginActivity.BaseUrl;
        WEBSERVICE = LoginActivity.BaseUrl + "sfachanges/updatedoctorbusinesscopy/format/json";
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("dbname", dbname));
        nameValuePairList.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        nameValuePairList.add(new BasicNameValuePair("emp_id", empidd));
        // is_draft is sent both as a request parameter and inside each row object.
        nameValuePairList.add(new BasicNameValuePair("is_draft", "" + isDraft));
        nameValuePairList.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        nameValuePairList.add(new BasicNameValuePair("data", jsonArray.toString()));
        int m = month_textView.getSelectedItemPosition();
        nameValuePairList.add(new BasicNameValuePair("month", "" + m));
        Log.d("datasubmitted", jsonArray.toString());
        asyncCalls = new AsyncCalls(nameValuePairList, WEBSERVICE, getActivity(), this, ResponseCodes.SUBMIT_D_BUSINESS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuInflater menuInflater = inflater;
        menuInflater.inflate(R.menu.search, menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void Calculate() {
        float totals = 0.0f;
        for (int i = 0; i < doctorBusinessTodos.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("client_id", doctorBusinessTodos.get(i).getClient_id());
                float amt = doctorBusinessTodos.get(i).getBusiness_amount();
                if (amt == -1) {
                    amt = 0.0f;
                }
                totals = totals + amt;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("calaculate", totals + "");
        total.setText("" + round(totals, 2));
    }
}
