/*
 * Lets a manager view and enter one month's doctor business for a vacant territory below them.
 * onCreate sets up year, month and territory spinners and asks the incentive server for the vacant
 * territories; once all three spinners hold a real choice, any selection change fetches the
 * territory's client rows, which fill the card list and the total. Submit and draft each ask for
 * confirmation, then send every row's amount with one is_draft flag, and a success reply fetches
 * the month again to show its new state. All three requests report to OnTaskComplete, told apart
 * by response code, and only the latest AsyncCalls is kept for cancelling in onDestroy.
 */
package com.zalnevan;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.DoctorBusinessAdapter;
import com.adapter.DoctorBusinessTodo;
import com.adapter.EnglishNumberToWords;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Impersonate" tile of the incentive dashboard, shown where the territory has no SUH: the manager
 * enters the monthly doctor business of a vacant territory in its place. The vacant territories
 * come from the incentive system (master/fetchEmployeeAndChildren, "vacant"); the business is
 * fetched and saved as the territory's own (is_senior 0), with the territory id as emp_id, through
 * the same calls as the own doctor business (DoctorWiseBusiness).
 */
public class SubOrdinateDoctorBusimessVacant extends AppCompatActivity implements ApiCallInterface {
    /**
     * Tag of the vacant territory request; the fetch and submit tags come from ResponseCodes.
     */
    private static final int FETCH_VACANT = 103;
    /**
     * Index 0 is the prompt, so each month's index equals its calendar number, e.g. March sits at
     * 3; that index is sent as the month parameter.
     */
    private final String[] month_list = {"Select Month", "January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    String empidd, dbname;
    Spinner year, month_textView, territory;
    TextView total, norecord, status;
    Button submit, draft;
    RecyclerView mRecyclerView;
    AsyncCalls asyncCalls;
    /**
     * Backs the territory spinner; parseVacant puts a prompt entry at index 0, so a spinner
     * position is also the index into this list.
     */
    ArrayList<Employee> territories = new ArrayList<>();
    /**
     * The shown month's rows, refilled by parseBusiness; the card adapter gets this list and
     * submitBusiness reads each row's amount from it.
     */
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vacant_business_layout);
        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        empidd = pref.getString("empID", "");
        dbname = pref.getString("dbname", "");
        // username may be null when the preference is missing.
        setSupport(pref.getString("username", null));

        year = findViewById(R.id.year);
        month_textView = findViewById(R.id.month);
        // The territory spinner uses the layout's week spinner, whose row weeklay is made visible
        // for it.
        territory = findViewById(R.id.week);
        total = findViewById(R.id.total);
        norecord = findViewById(R.id.norecord);
        status = findViewById(R.id.status);
        submit = findViewById(R.id.submit);
        draft = findViewById(R.id.draft);
        LinearLayout weeklay = findViewById(R.id.weeklay);
        weeklay.setVisibility(View.VISIBLE);
        // Approve and unlock have no role on this screen, so they stay hidden.
        findViewById(R.id.approve).setVisibility(View.GONE);
        findViewById(R.id.layoutUnlock).setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Submit and draft stay hidden until a fetch returns an editable month.
        showButtons(false);
        status.setVisibility(View.GONE);

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, month_list);
        monthAdapter.setDropDownViewResource(R.layout.spinner_item);
        month_textView.setAdapter(monthAdapter);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, DoctorWiseBusiness.getYearArray());
        yearAdapter.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(yearAdapter);
        // Preselects the current year by its text among DoctorWiseBusiness.getYearArray.
        year.setSelection(yearAdapter.getPosition("" + Calendar.getInstance().get(Calendar.YEAR)));

        // One listener for all three spinners; the selections made while setting up also reach it,
        // and callApiFetch returns early until every spinner has a real choice.
        AdapterView.OnItemSelectedListener fetchOnChange = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                callApiFetch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        year.setOnItemSelectedListener(fetchOnChange);
        month_textView.setOnItemSelectedListener(fetchOnChange);
        territory.setOnItemSelectedListener(fetchOnChange);
        // Submit passes isDraft 0 and draft passes 1, through the same confirmation and request.
        submit.setOnClickListener(v -> confirm(0));
        draft.setOnClickListener(v -> confirm(1));

        // Called after the listeners are set; the territory spinner gets its entries only when
        // this reply arrives.
        fetchVacant();
    }

    private void setSupport(String username) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = toolbar.findViewById(R.id.txt);
        DataBaseHelper.setDateNameToToolbar(toolbar, username);
        txt.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet))
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        txt.setText("Vacant Territory Business");
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void fetchVacant() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbname", dbname));
        params.add(new BasicNameValuePair("emp_id", empidd));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        // This request uses the incentive base URL; the business fetch and submit use
        // LoginActivity.BaseUrl.
        call(LoginActivity.BaseUrlIncentive + "master/fetchEmployeeAndChildren/format/json", params, FETCH_VACANT);
    }

    /**
     * Fetches the selected territory's business once a territory, a year and a month are chosen
     * (position 0 of each spinner is its prompt).
     */
    private void callApiFetch() {
        // The territory test uses <= 0 because a spinner without entries, as before parseVacant
        // fills it, reports position -1; year and month test only the prompt at 0.
        if (territory.getSelectedItemPosition() <= 0 || year.getSelectedItemPosition() == 0
                || month_textView.getSelectedItemPosition() == 0)
            return;
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
            return;
        }
        // The total is cleared while the new month loads; it stays blank if the reply has no rows.
        total.setText("");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbname", dbname));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        // The vacant territory's id goes in emp_id, so the business is fetched as that territory's
        // own.
        params.add(new BasicNameValuePair("emp_id", selectedTerritoryId()));
        params.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        params.add(new BasicNameValuePair("month", "" + month_textView.getSelectedItemPosition()));
        params.add(new BasicNameValuePair("is_senior", "0"));
        call(LoginActivity.BaseUrl + "sfachanges/fetchdocbusinessmultiassigned/format/json", params, ResponseCodes.FETCH_D_BUSINESS);
    }

    private String selectedTerritoryId() {
        return territories.get(territory.getSelectedItemPosition()).getMr_emp_id();
    }

    private void confirm(int isDraft) {
        // An empty total is shown as 0 in the submit message.
        String amount = total.getText().toString().equals("") ? "0" : total.getText().toString();
        // The draft message asks only for confirmation; the submit message shows the amount in
        // figures and in words with the territory name.
        String message = isDraft == 1
                ? "Doctor business of the territory for the month will be saved in draft mode. Press YES to continue."
                : "Total business for month is Rupees " + amount + "\n(" + EnglishNumberToWords.convertToIndianCurrency(amount)
                + ")\n\nAre you sure you want to submit the business of " + territory.getSelectedItem() + " for the month and year selected?";
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("YES", (dialog, which) -> submitBusiness(isDraft))
                .setNegativeButton("NO", (dialog, which) -> dialog.cancel())
                .show();
    }

    private void submitBusiness(int isDraft) {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue to submit data");
            return;
        }
        // Year and month are checked again here; doctorBusinessTodos holds whatever month was last
        // fetched.
        if (year.getSelectedItemPosition() == 0 || month_textView.getSelectedItemPosition() == 0) {
            DataBaseHelper.open_alert_dialog(this, "", "Please select year and month");
            return;
        }
        if (doctorBusinessTodos.size() == 0) {
            DataBaseHelper.open_alert_dialog(this, "", "No data available");
            return;
        }
        JSONArray data = new JSONArray();
        try {
            for (DoctorBusinessTodo todo : doctorBusinessTodos) {
                // An amount of -1 is sent as 0; every other amount is rounded to two places
                // through DoctorWiseBusiness.round.
                float amount = todo.getBusiness_amount() == -1 ? 0 : todo.getBusiness_amount();
                JSONObject row = new JSONObject();
                row.put("client_id", todo.getClient_id());
                row.put("amount", DoctorWiseBusiness.round(amount, 2));
                // Every row carries the same is_draft value that is also sent as a form field.
                row.put("is_draft", isDraft);
                data.put(row);
            }
        } catch (Exception e) {
            // A JSON build failure shows its message and nothing is sent.
            DataBaseHelper.open_alert_dialog(this, "", e.getLocalizedMessage());
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbname", dbname));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("emp_id", selectedTerritoryId()));
        params.add(new BasicNameValuePair("is_draft", "" + isDraft));
        params.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        params.add(new BasicNameValuePair("month", "" + month_textView.getSelectedItemPosition()));
        params.add(new BasicNameValuePair("data", data.toString()));
        call(LoginActivity.BaseUrl + "sfachanges/updatedoctorbusinesscopy/format/json", params, ResponseCodes.SUBMIT_D_BUSINESS);
    }

    private void call(String url, List<NameValuePair> params, int code) {
        // Each call replaces asyncCalls, so onDestroy can cancel only the most recent request.
        asyncCalls = new AsyncCalls(params, url, this, this, code);
        asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskComplete(String response, int responseCode) {
        try {
            JSONObject json = new JSONObject(response);
            if (responseCode == FETCH_VACANT) {
                parseVacant(json);
            } else if (responseCode == ResponseCodes.FETCH_D_BUSINESS) {
                parseBusiness(json);
            } else if (json.getString("msg").equalsIgnoreCase("success")) {
                new AlertDialog.Builder(this)
                        .setMessage("Data successfully inserted")
                        .setCancelable(false)
                        .setPositiveButton("OK", (DialogInterface dialog, int which) -> {
                            dialog.cancel();
                            callApiFetch();
                        })
                        .show();
            } else {
                DataBaseHelper.open_alert_dialog(this, "", json.getString("msg"));
            }
        } catch (Exception e) {
            // A reply that is not JSON or lacks an expected key ends here with a generic message.
            DataBaseHelper.open_alert_dialog(this, "", "Something went wrong,please try again");
        }
    }

    /**
     * The territory spinner: a prompt at 0, then each vacant territory (name, id); an empty
     * "vacant" value means none.
     */
    private void parseVacant(JSONObject json) throws Exception {
        // Any opCode other than 1 shows the server's message and leaves the territory spinner
        // unchanged.
        if (json.getInt("opCode") != 1) {
            DataBaseHelper.open_alert_dialog(this, "", json.getString("message"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // "vacant" arrives as an empty string when there is none and as an array otherwise;
        // testing the string first avoids getJSONArray failing on "".
        JSONArray vacant = data.getString("vacant").equals("") ? new JSONArray() : data.getJSONArray("vacant");
        territories.clear();
        // Prompt entry at index 0 with id -1, matching the position test in callApiFetch.
        territories.add(new Employee("Vacant Territory", "-1", -1, 0, ""));
        for (int i = 0; i < vacant.length(); i++) {
            JSONObject one = vacant.getJSONObject(i);
            // Each territory is added with its name and its id, given both as text and as a
            // number.
            territories.add(new Employee(one.getString("territory_name"), one.getString("id"), one.getInt("id"), 0, ""));
        }
        ArrayAdapter<Employee> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, territories);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        territory.setAdapter(adapter);
        // The spinner still holds its prompt entry; the note tells the user there is nothing to
        // pick.
        if (vacant.length() == 0) {
            norecord.setVisibility(View.VISIBLE);
            norecord.setText("No vacant territory under you");
        }
    }

    /**
     * One card per client with the territory's amount; the month can be edited until it is
     * submitted (is_emp_submit 1) or approved (is_suh_approved 1).
     */
    private void parseBusiness(JSONObject json) throws Exception {
        int isSubmitted = json.getInt("is_emp_submit");
        int isApproved = json.getInt("is_suh_approved");
        // The month is editable only while neither flag equals 1; the flag is passed to every card
        // and decides whether the buttons show.
        boolean isEditable = isSubmitted != 1 && isApproved != 1;
        JSONArray results = json.getJSONArray("results");
        doctorBusinessTodos.clear();
        float sum = 0;
        for (int i = 0; i < results.length(); i++) {
            JSONObject row = results.getJSONObject(i);
            String amount = row.optString("amount", "0");
            // A missing amount defaults to "0", and an empty or "null" amount counts as 0; any
            // other text must parse as a float, e.g. "1200.5" adds 1200.5, or the whole reply
            // falls to the catch in OnTaskComplete.
            float value = amount.equals("") || amount.equalsIgnoreCase("null") ? 0 : Float.parseFloat(amount);
            sum += value;
            // speciality is optional and becomes null when absent.
            doctorBusinessTodos.add(new DoctorBusinessTodo(row.getString("client_id"), row.getString("name"), value, "",
                    row.getString("city"), isEditable, DoctorBusinessTodo.TEXT_MAIN, row.optString("speciality", null)));
        }
        // With no rows the list and both buttons are hidden and the total stays blank.
        if (doctorBusinessTodos.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            norecord.setVisibility(View.VISIBLE);
            norecord.setText("No record found");
            showButtons(false);
        } else {
            // The sum of the parsed amounts, rounded to two places; the adapter receives the total
            // view along with the rows.
            total.setText("" + DoctorWiseBusiness.round(sum, 2));
            mRecyclerView.setAdapter(new DoctorBusinessAdapter(doctorBusinessTodos, this, total, false));
            mRecyclerView.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            showButtons(isEditable);
        }
        // Approval is tested first, so an approved month reads approved even when it is also
        // submitted.
        if (isApproved == 1) {
            status.setVisibility(View.VISIBLE);
            status.setText("Doctor business for the year and month selected is approved.");
        } else if (isSubmitted == 1) {
            status.setVisibility(View.VISIBLE);
            status.setText("Doctor business for the year and month selected is submitted.");
        } else {
            status.setVisibility(View.GONE);
        }
    }

    private void showButtons(boolean show) {
        // Submit and draft always show or hide together.
        submit.setVisibility(show ? View.VISIBLE : View.GONE);
        draft.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Cancels only the last started call, both through AsyncTask.cancel and cancelTask.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
