/*
 * Shows a supervisor the institute business amounts of subordinate employees for a chosen year and
 * month, and lets them approve, unlock or, for all employees together, submit that business. The
 * year, month and employee spinners each call callApiFetch once all three are off their prompt
 * entries. That request goes to a per-employee or a cumulative endpoint, and OnTaskComplete routes
 * the reply by its code to parsedata or parsedata_cum, which rebuild the row list, the adapter,
 * the total and the button and status visibility. The approve and submit buttons open confirmation
 * dialogs whose YES handlers call callUnlockApprove or callApiSuhSubmit, and a successful reply
 * returns to the previous screen or restarts the main drawer. Session values read from
 * SharedPreferences in onCreate supply dbname to every request, and an SUH check started there can
 * set is_suh_available, which hides the action buttons.
 */
package com.zalnevan;

import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zenlavex.Employee;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that is its own click listener, its own network callback (ApiCallInterface), the query
 * listener for the search box, and the SetTotal callback the DoctorBusinessAdapter calls through
 * setInterface to have the total recomputed.
 */
public class SubOrdinateInstituteBusiness extends Fragment implements View.OnClickListener, ApiCallInterface, SearchView.OnQueryTextListener, DoctorBusinessAdapter.SetTotal {
    /**
     * Sent as the "key" parameter in every request, and replaced with asterisks before each
     * parameter list is logged.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    RecyclerView mRecyclerView;
    DataBaseHelper baseHelperCommon;
    /**
     * Despite its name, the week spinner holds the employee list, so its selected position indexes
     * employees in every request builder and parser.
     */
    Spinner year, month_textView, week;
    TextView norecord;
    Button submit, approve;
    /**
     * Rebuilt on each successful parse, and checked by onQueryTextChange, which ignores queries
     * until both this adapter and doctorBusinessTodos exist.
     */
    DoctorBusinessAdapter doctorBusinessAdapter;
    /**
     * Full list of rows from the last parsed response; filter reads from it and never shrinks it,
     * so a shorter query can bring rows back.
     */
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;
    HashMap<String, Float> client_hash = new HashMap<>();
    AsyncCalls asyncCalls;
    String name, empidd, userid, dbname, supervised_emp, division_id;
    TextView status, total;
    LinearLayout weeklay;
    /**
     * Filled from getYearArray in onCreateView, with the "Select Year" prompt at index 0.
     */
    private String[] YEAr;
    private ArrayList<Employee> employees;
    /**
     * The prompt at index 0 makes each month's position equal its calendar number, and that
     * position is sent as the month parameter, for example March at index 3 is sent as "3".
     */
    private String[] month_list = {"Select Month", "January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October", "November", "December"};
    SearchView searchView;
    /**
     * Read from preferences with default 0; the value 2 starts the SUH check in onCreate and is
     * required, together with is_suh_available, before the parsers hide the buttons.
     */
    int is_suh;
    /**
     * Stays false until an SUH check reply with suh_available equal to 1 arrives, since that check
     * runs asynchronously and in parallel with the fetch.
     */
    boolean is_suh_available;
    /**
     * Set to false for every row both parsers build, so rows from this screen are always passed to
     * DoctorBusinessTodo as not editable.
     */
    boolean isEditable;
    /**
     * Taken from the hosting activity's intent extras; after a successful approve or unlock it
     * chooses between restarting MainActivityDrawer and going back.
     */
    boolean isDash;

    /**
     * Builds the year spinner entries: index 0 is the "Select Year" prompt, followed by each year
     * from 2016 through the current year inclusive, so running in 2016 gives {"Select Year",
     * "2016"}.
     */
    public static String[] getYearArray() {
        ArrayList<String> years = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        int year = 2016;
        int thisYear = cal.get(Calendar.YEAR);

        for (int i = year; i <= thisYear; i++) {
            years.add("" + i);
        }
        // Inserting the prompt after the loop shifts every year one position down, which is why a
        // selected position of 0 means no year was chosen.
        years.add(0, "Select Year");
        // Copies the list into a plain array one element at a time, because the spinner adapter is
        // built from a String array.
        String[] YEARSARRAY = new String[years.size()];
        for (int i = 0; i < years.size(); i++) {
            YEARSARRAY[i] = years.get(i);
        }
        return YEARSARRAY;
    }

    /**
     * Loads the session and, for users with is_suh equal to 2, starts the SUH check before any
     * view exists, so its reply can arrive before or after the first fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        baseHelperCommon = new DataBaseHelper(getActivity());
        // Session values are read only when a dbname entry exists; otherwise every string field
        // stays null and is_suh stays 0, so no SUH check is made.
        SharedPreferences settings = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (settings.contains("dbname")) {
            // empID defaults to null rather than an empty string, unlike the other keys read here.
            empidd = settings.getString("empID", null);
            userid = settings.getString("userId", "");
            name = settings.getString("username", "");
            dbname = settings.getString("dbname", "");
            supervised_emp = settings.getString("supervised_emp", "");
            division_id = settings.getString("division_id", "");
            is_suh = settings.getInt("is_suh", 0);
        }
        if (is_suh == 2) {
            //need to call api to check suh for zone or not
            callApiToCheckSUHforZone();
        }
        // Reads the activity's extras, not fragment arguments, so isDash depends on how the host
        // activity was started.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.containsKey("isDash")) {
            isDash = bundle.getBoolean("isDash");
        }
    }

    /**
     * Asks the server whether the territory has an SUH. It returns silently when there is no
     * network, leaving is_suh_available false, and sends its reply to OnTaskComplete under
     * ResponseCodes.SUHCHECK.
     */
    private void callApiToCheckSUHforZone() {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            return;
        }
        List<org.apache.http.NameValuePair> nameValuePairs = new ArrayList<org.apache.http.NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("emp_id", empidd));
        nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
        nameValuePairs.add(new BasicNameValuePair("from", "institute"));
        nameValuePairs.add(new BasicNameValuePair("key", API_KEY));
        String url = LoginActivity.BaseUrl + "sfachanges/issuhinterritory/format/json";
        // The key is masked before logging so it never reaches the log output in clear text.
        Log.d("suhCheckRes", nameValuePairs.toString().replace(API_KEY, "***"));
        // The single asyncCalls field is reused by every request, so it always refers to the most
        // recently started call.
        asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), (ApiCallInterface) SubOrdinateInstituteBusiness.this, ResponseCodes.SUHCHECK);
        // Before Honeycomb, execute() already ran tasks in parallel; on later versions, execute()
        // runs tasks one at a time, so the thread pool executor keeps this call from waiting
        // behind other AsyncTasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            asyncCalls.execute();
        } else {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Inflates the layout, fills the three spinners and attaches their listeners. Any of the three
     * listeners fires callApiFetch as soon as year, month and employee are all off their index 0
     * prompts.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.business_main_layout, container, false);
        YEAr = getYearArray();
        year = (Spinner) v.findViewById(R.id.year);
        month_textView = (Spinner) v.findViewById(R.id.month);
        week = (Spinner) v.findViewById(R.id.week);
        norecord = (TextView) v.findViewById(R.id.norecord);
        approve = (Button) v.findViewById(R.id.approve);
        submit = (Button) v.findViewById(R.id.submit);
        status = (TextView) v.findViewById(R.id.status);
        weeklay = (LinearLayout) v.findViewById(R.id.weeklay);
        total = (TextView) v.findViewById(R.id.total);
        // The row that holds the employee spinner is always shown here.
        weeklay.setVisibility(View.VISIBLE);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, month_list);
        arrayAdapter1.setDropDownViewResource(R.layout.spinner_item);
        month_textView.setAdapter(arrayAdapter1);

        ArrayAdapter<String> yearArrAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, YEAr);
        yearArrAdapter.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(yearArrAdapter);
        // Preselects the current year. If the year is somehow not in the list, getPosition returns
        // -1, and the try block swallows any resulting exception so the prompt stays selected.
        try {
            int year1 = Calendar.getInstance().get(Calendar.YEAR);
            year.setSelection(yearArrAdapter.getPosition("" + year1));
        } catch (Exception e) {
        }
        submit.setOnClickListener(this);
        approve.setOnClickListener(this);
        // Both buttons start hidden; only the parsers show them, based on the submission flags in
        // a fetch reply.
        submit.setVisibility(View.GONE);
        approve.setVisibility(View.GONE);
        month_textView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same three-way check appears in all three listeners, so the order in which
                // the user picks year, month and employee does not matter.
                if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0 && week.getSelectedItemPosition() != 0) {
                    callApiFetch();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0 && week.getSelectedItemPosition() != 0) {
                    callApiFetch();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // emp_data returns subordinates for the supervised employee and division; the list is then
        // adjusted so its positions match the spinner rules used elsewhere.
        employees = new ArrayList<Employee>();
        employees = baseHelperCommon.emp_data(supervised_emp, division_id, true);
        if (employees != null) {
            // label the first entry as the spinner prompt
            employees.get(0).setMR_name("Employee");
            // add All Employees element in second position(index =  1)
            Employee mEmployee = new Employee("All Employee", "-1", -1, 0, "");
            employees.add(1, mEmployee);
        }
        ArrayAdapter<Employee> arrayAdapter12 = new ArrayAdapter<Employee>(getActivity(), R.layout.spinner_item, employees);
        arrayAdapter12.setDropDownViewResource(R.layout.spinner_item);
        week.setAdapter(arrayAdapter12);


        week.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a different employee with year and month already set refetches
                // immediately, replacing the rows, total and button state.
                if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0 && week.getSelectedItemPosition() != 0) {
                    callApiFetch();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return v;
    }

    /**
     * Fetches the rows for the current selection. With "All Employee" selected, it calls the
     * cumulative endpoint with the logged-in employee's own id and expects FETCH_CUMULATIVE;
     * otherwise it sends the selected employee's id and expects FETCH_D_BUSINESS.
     */
    private void callApiFetch() {
        String url;
        int respCode = ResponseCodes.FETCH_D_BUSINESS;
        // Without a network, it shows an alert and returns before clearing the total, so the
        // previous rows and total stay on screen.
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
            return;
        }
        // The total is cleared before the request so that a failed or empty reply does not leave
        // the previous selection's sum in place.
        total.setText("");
        url = LoginActivity.BaseUrl + "business/fetchInstituteBusiness/format/json";
        List<org.apache.http.NameValuePair> nameValuePairs = new ArrayList<org.apache.http.NameValuePair>();
        String emp_id = "";
        if (employees.get(week.getSelectedItemPosition()).getMr_emp_id().equalsIgnoreCase("-1")) {
            url = LoginActivity.BaseUrl + "business/fetchInstituteBusinessForApp/format/json";
            respCode = ResponseCodes.FETCH_CUMULATIVE;
            emp_id = empidd;
        } else {
            emp_id = employees.get(week.getSelectedItemPosition()).getMr_emp_id();
        }
        nameValuePairs.add(new BasicNameValuePair("emp_id", emp_id));
        nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
        // is_senior is always "1" here, for both the per-employee and the cumulative request.
        nameValuePairs.add(new BasicNameValuePair("is_senior", "1"));
        nameValuePairs.add(new BasicNameValuePair("key", API_KEY));
        // The year is sent as the spinner's text, while the month is sent as its position; both
        // are past their prompts because callApiFetch runs only from the guarded listeners.
        nameValuePairs.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        int month_text = month_textView.getSelectedItemPosition();
        nameValuePairs.add(new BasicNameValuePair("month", "" + month_text));
        Log.d("f_b_month", nameValuePairs.toString().replace(API_KEY, "***"));
        asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), (ApiCallInterface) SubOrdinateInstituteBusiness.this, respCode);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            asyncCalls.execute();
        } else {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Dispatches the two action buttons. Approve always confirms and sends mode APPROVE. Submit
     * either submits for all employees or, for a single employee, starts the unlock flow,
     * depending on the id of the selected employee entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approve:
                try {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("");
                    builder.setMessage("Are you sure you want to approve the business of selected employee for the month,year selected?");
                    builder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Approve sends an empty unlock reason, because
                                    // callUnlockApprove adds unlock_reason only in UNLOCK mode.
                                    callUnlockApprove(1, "");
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
            case R.id.submit:
                // The total text is what the parser or Calculate last wrote, and an empty total is
                // treated as "0" so the words conversion and the message still get a number.
                String tv = total.getText().toString();
                if (tv.equalsIgnoreCase(""))
                    tv = "0";
                // The amount is also spelled out in words so the user confirms the figure twice,
                // for example "0" when no total is shown.
                String words = EnglishNumberToWords.convertToIndianCurrency(tv);
                // The submit button's meaning depends on the selection: parsedata_cum labels it
                // SUBMIT for the all-employees view, and parsedata labels it UNLOCK for a single
                // employee.
                if (employees.get(week.getSelectedItemPosition()).getMr_emp_id().equalsIgnoreCase("-1")) {
                    //need to call api for suhsubmit
                    try {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("");
                        builder.setMessage("Total business for month is Rupees " + tv + "\n(" + words + ")" + "\n\nAre you sure you want to submit the business for the month,year selected?");
                        builder.setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        callApiSuhSubmit();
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
                } else {
                    // The unlock path first collects a reason in its own dialog; that dialog's OK
                    // passes the trimmed reason and this message to unlockBusiness, which asks for
                    // the final confirmation.
                    getReasonForUnlock("Total business for month is Rupees " + tv + "\n(" + words + ")" + "\n\nAre you sure you want to unlock the business of selected employee for the month,year selected?");
                    try {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("");
                        builder.setMessage("Total business for month is Rupees " + tv + "\n(" + words + ")" + "\n\nAre you sure you want to unlock the business of selected employee for the month,year selected?");
                        builder.setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        callUnlockApprove(0, "");

                                    }
                                });
                        builder.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                });

                    } catch (Exception e) {
                    }
                }
                break;

        }
    }

    /**
     * Shows a custom dialog asking for the unlock reason. Cancel just dismisses it. OK refuses an
     * empty field with a toast and keeps the dialog open; otherwise it closes the dialog and hands
     * over to unlockBusiness.
     */
    private void getReasonForUnlock(String message) {
        //Dialog Box
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_othernotes_feedback);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        //The Views from the dialog.
        TextView hardText = (TextView) dialog.findViewById(R.id.hardtext);
        // The EditText is declared final so the anonymous OK listener can read its text when the
        // button is pressed.
        final EditText othernotes = (EditText) dialog.findViewById(R.id.othernotes);
        hardText.setText("Please specify reason to unlock");
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button ok = (Button) dialog.findViewById(R.id.ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (othernotes.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter reason to unlock", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    unlockBusiness(othernotes.getText().toString().trim(), message);
                }
            }
        });
    }

    /**
     * Second step of the unlock flow: shows the amount message and, on YES, sends the request in
     * UNLOCK mode with the reason collected in getReasonForUnlock.
     */
    private void unlockBusiness(String unblockReason, String message) {
        try {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage(message);
            builder.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Both parameters are effectively final, which lets the anonymous
                            // listener capture them.
                            callUnlockApprove(0, unblockReason);
                        }
                    });
            builder.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
            builder.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Submits the cumulative business for the chosen month and year on behalf of the logged-in
     * employee. Its reply arrives in OnTaskComplete under ResponseCodes.SUH_SUBMIT_BUSINESS.
     */
    private void callApiSuhSubmit() {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
            return;
        }
        String urls = LoginActivity.BaseUrl + "sfachanges/suhsubmitdoctorbusiness/format/json";
        int responseCode = ResponseCodes.SUH_SUBMIT_BUSINESS;
        List<org.apache.http.NameValuePair> nameValuePairs = new ArrayList<org.apache.http.NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
        nameValuePairs.add(new BasicNameValuePair("key", API_KEY));
        // emp_id is the logged-in employee, not a spinner entry, because this path is only offered
        // when "All Employee" is selected.
        nameValuePairs.add(new BasicNameValuePair("emp_id", empidd));
        nameValuePairs.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        int month_text = month_textView.getSelectedItemPosition();
        nameValuePairs.add(new BasicNameValuePair("month", "" + month_text));
        Log.d("submitSuh", nameValuePairs.toString().replace(API_KEY, "***"));
        asyncCalls = new AsyncCalls(nameValuePairs, urls, getActivity(), (ApiCallInterface) SubOrdinateInstituteBusiness.this, responseCode);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            asyncCalls.execute();
        } else {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sends an approve or unlock for the selected employee and month. An i of 1 means APPROVE; any
     * other value means UNLOCK and also sends the reason. The response code is set to match, so
     * OnTaskComplete can route the reply.
     */
    private void callUnlockApprove(int i, String unlock_reason) {
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
            return;
        }
        String urls = LoginActivity.BaseUrl + "business/approveUnlockInstituteBusiness/format/json";
        // Initialised to APPROVE and then always overwritten by the mode branch below.
        int responseCode = ResponseCodes.APPROVE;
        List<org.apache.http.NameValuePair> nameValuePairs = new ArrayList<org.apache.http.NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
        nameValuePairs.add(new BasicNameValuePair("key", API_KEY));
        // updated_by records the logged-in employee as the actor, while emp_id names the
        // subordinate whose business changes.
        nameValuePairs.add(new BasicNameValuePair("updated_by", empidd));
        nameValuePairs.add(new BasicNameValuePair("emp_id", employees.get(week.getSelectedItemPosition()).getMr_emp_id()));
        nameValuePairs.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
        int month_text = month_textView.getSelectedItemPosition();
        nameValuePairs.add(new BasicNameValuePair("month", "" + month_text));
        if (i == 1) {
            nameValuePairs.add(new BasicNameValuePair("mode", "APPROVE"));
            responseCode = ResponseCodes.APPROVE;
        } else {
            nameValuePairs.add(new BasicNameValuePair("mode", "UNLOCK"));
            nameValuePairs.add(new BasicNameValuePair("unlock_reason", unlock_reason));
            responseCode = ResponseCodes.UNLOCK;
        }
        Log.d("unlockApprove", nameValuePairs.toString().replace(API_KEY, "***"));
        asyncCalls = new AsyncCalls(nameValuePairs, urls, getActivity(), (ApiCallInterface) SubOrdinateInstituteBusiness.this, responseCode);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            asyncCalls.execute();
        } else {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Receives every reply started by this fragment and routes it by the integer code passed in
     * when the call was created. Codes not listed here are ignored apart from the log line.
     */
    @Override
    public void OnTaskComplete(String result, int responseCode) {
        Log.d("responseDocotorB", "" + result);
        switch (responseCode) {
            case 63:
                // The per-employee fetch reply goes to parsedata, and the cumulative reply goes to
                // parsedata_cum.
                parsedata(result);
                break;
            case 70:
                parsedata_cum(result);
                break;
            case 71:
                // On a "success" msg it shows a confirmation whose OK returns to the previous
                // screen; any other msg is shown as it is, and a body that is not JSON or lacks
                // msg produces the generic retry alert.
                try {
                    final JSONObject jobj = new JSONObject(result);
                    String msg = jobj.getString("msg");
                    if (msg.equalsIgnoreCase("success")) {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("");
                        builder.setMessage("Data successfully inserted");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        getActivity().onBackPressed();
                                    }
                                });
                        builder.show();
                    } else {
                        DataBaseHelper.open_alert_dialog(getActivity(), "", jobj.getString("msg"));
                    }
                } catch (Exception e) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
                }
                break;
            case 62:
                try {
                    final JSONObject jobj = new JSONObject(result);
                    String msg = jobj.getString("msg");
                    if (msg.equalsIgnoreCase("success")) {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("");
                        builder.setMessage("Data successfully inserted");
                        // This confirmation cannot be dismissed by tapping outside, so the user
                        // must press OK, which triggers the back navigation.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        getActivity().onBackPressed();
                                    }
                                });
                        builder.show();
                    } else {
                        DataBaseHelper.open_alert_dialog(getActivity(), "", jobj.getString("msg"));
                    }
                } catch (Exception e) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
                }
                break;
            case 68:
                // Both codes share one handler, which displays the server's msg and navigates away
                // on success.
                parsedata_unu(result);
                break;
            case 69:
                parsedata_unu(result);
                break;
            case 72:
                // The SUH check reply only updates the flag; nothing is redrawn here, so the
                // buttons change only on the next parse.
                parseSUHCheckResponse(result);
                break;
        }
    }

    /**
     * Sets is_suh_available from suh_available: 1 gives true and any other integer gives false. If
     * the reply cannot be parsed, the flag keeps its previous value.
     */
    private void parseSUHCheckResponse(String result) {
        try {
            Log.d("suhCheckRes", result);
            JSONObject jsonObject = new JSONObject(result);
            int suh_available = jsonObject.getInt("suh_available");
            if (suh_available == 1) {
                is_suh_available = true;
            } else {
                is_suh_available = false;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Parses the cumulative fetch. It sums every row's amount, builds a read-only row list with
     * speciality, and sets the buttons from is_suh_submit. A parse failure is only printed, so the
     * previous rows and buttons stay on screen.
     */
    private void parsedata_cum(String result) {
        try {
            JSONObject jobj1 = new JSONObject(result);
            String msg = jobj1.getString("msg");
            doctorBusinessTodos = new ArrayList<DoctorBusinessTodo>();
            float total_amount = 0;
            // -1 marks a non-success reply; success resets it to 0, and each row then overwrites
            // it, so the last row's is_suh_submit decides the button state.
            int is_suh_submit = -1;
            if (msg.equalsIgnoreCase("success")) {
                JSONArray jsonArray = jobj1.getJSONArray("results");
                is_suh_submit = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String bamt = jsonObject.getString("amount");
                    // A blank, null or literal "null" amount counts as 0. For example, amounts
                    // "100.5", "" and "null" add up to 100.5.
                    if (bamt == null || bamt.equalsIgnoreCase("") || bamt.equalsIgnoreCase("null"))
                        bamt = "0";
                    total_amount = total_amount + Float.parseFloat(bamt);
                    is_suh_submit = jsonObject.getInt("is_suh_submit");
                    String speciality = "";
                    if (jsonObject.has("speciality")) {
                        speciality = jsonObject.getString("speciality");
                    }
                    isEditable = false;
                    // The amount is parsed again here and so equals the value added to
                    // total_amount; a non-numeric amount throws and ends parsing in the catch.
                    DoctorBusinessTodo doctorBusinessTodo = new DoctorBusinessTodo(jsonObject.getString("institute_id"), jsonObject.getString("name"), Float.parseFloat(bamt), "", jsonObject.getString("city"), isEditable, 0, speciality);
                    doctorBusinessTodos.add(doctorBusinessTodo);
                }
            }
            // A success reply with an empty results array ends up here with is_suh_submit still 0:
            // the no-record view and an alert with the msg are shown, and the submit button is
            // still made visible below.
            if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
                // The float sum is rounded to two decimals for display only; Calculate later
                // recomputes it from the rows.
                total.setText("" + round(total_amount, 2));
                doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, getActivity(), total, false);
                doctorBusinessAdapter.setInterface(this);
                mRecyclerView.setAdapter(doctorBusinessAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                norecord.setVisibility(View.GONE);
                Log.d("jsobject1", "" + is_suh_submit);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                norecord.setVisibility(View.VISIBLE);
                DataBaseHelper.open_alert_dialog(getActivity(), "", msg);
            }
            // These three branches cover every value is_suh_submit can hold after the loop only
            // when rows carry 0 or 1; any other value leaves the buttons as the previous parse set
            // them.
            if (is_suh_submit == 1) {
                //already submitted
                submit.setText("SUBMIT");
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText("Institute business for the month and year is already submitted.");
            } else if (is_suh_submit == 0) {
                //not submitted yet
                submit.setText("SUBMIT");
                submit.setVisibility(View.VISIBLE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.GONE);
            } else if (is_suh_submit == -1) {
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                // For a failed reply, the server's msg is also written into the status line, in
                // addition to the alert shown above.
                if (jobj1.has("msg"))
                    status.setText("" + jobj1.getString("msg"));
            }
            // Runs last so that, when the territory has an SUH, it overrides whatever the branches
            // above made visible.
            if (is_suh == 2 && is_suh_available) {
                submit.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles approve and unlock replies. On a "success" msg it shows a dialog that cannot be
     * cancelled; its OK stores the eligibility values when present and then either restarts the
     * main drawer or goes back. Any other msg is shown as it is.
     */
    private void parsedata_unu(String result) {
        try {
            final JSONObject jobj = new JSONObject(result);
            String msg = jobj.getString("msg");
            if (msg.equalsIgnoreCase("success")) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                builder.setMessage(jobj.getString("msg"));
                // Being non-cancelable forces the user through OK, which is the only place the
                // preference update and navigation happen.
                builder.setCancelable(false);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                try {
                                    // redirect_to is read without its own has() check, so a
                                    // response lacking it throws and skips the preference update
                                    // and navigation inside this try; the catch goes back instead.
                                    if (jobj.has("is_eligible") && jobj.has("is_eligible_msg")) {
                                        int is_eligible = jobj.getInt("is_eligible");
                                        int redirect_to = jobj.getInt("redirect_to");
                                        String is_eligible_msg = jobj.getString("is_eligible_msg");
                                        Utils.updateSharepref(getActivity(), is_eligible, is_eligible_msg, redirect_to);
                                    }
                                    if (isDash) {
                                        Intent intent = new Intent(getActivity(), MainActivityDrawer.class);
                                        // NEW_TASK together with CLEAR_TASK removes the current
                                        // activity stack, so the drawer becomes the only activity
                                        // and back does not return here.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        getActivity().onBackPressed();
                                    }
                                } catch (Exception e) {
                                    getActivity().onBackPressed();
                                }
                            }
                        });
                builder.show();
            } else {
                DataBaseHelper.open_alert_dialog(getActivity(), "", jobj.getString("msg"));
            }
        } catch (Exception e) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
        }
    }

    /**
     * Parses the per-employee fetch. It keeps only rows that belong to the selected employee, sums
     * them, shows them read-only, and then applies the submission flags in a fixed order, where
     * later checks override earlier ones. Any exception, including a missing flag, shows its
     * localized message.
     */
    private void parsedata(String result) {
        try {
            JSONObject jobj1 = new JSONObject(result);
            JSONArray jsonArray = jobj1.getJSONArray("results");
            // getInt throws when either flag is missing, so a reply without both flags shows no
            // rows at all.
            int is_suh_approved = jobj1.getInt("is_suh_approved");
            int is_emp_submit = jobj1.getInt("is_emp_submit");
            doctorBusinessTodos = new ArrayList<DoctorBusinessTodo>();
            DoctorBusinessTodo doctorBusinessTodo;
            float total_amount = 0;
            //should see is_emp_submit
            //0-unlocked,-1 not submitted
            //is_suh_approved=1 , also the case
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String bamt = jsonObject.getString("amount");
                if (bamt == null || bamt.equalsIgnoreCase("") || bamt.equalsIgnoreCase("null"))
                    bamt = "0";
                isEditable = false;
                String empid_rsp = jsonObject.getString("emp_id");
                // The employee is read from the spinner when the reply is parsed, not when the
                // request was sent, so rows are matched against the current selection.
                String weekSelected = employees.get(week.getSelectedItemPosition()).getMr_emp_id();
                Log.d("jsobject1", empid_rsp + weekSelected);
                // Rows for other employees are skipped from the list and from total_amount.
                if (!empid_rsp.equalsIgnoreCase(weekSelected) && !employees.get(week.getSelectedItemPosition()).getMr_emp_id().equalsIgnoreCase("-1")) {
                    // skip rows of other employees unless all employees are selected
                    continue;
                }
                // Only kept rows add to the sum, so for an employee with rows of 40 and 60 among
                // others the total is 100.
                total_amount = total_amount + Float.parseFloat(bamt);
                doctorBusinessTodo = new DoctorBusinessTodo(jsonObject.getString("institute_id"), jsonObject.getString("name"), Float.parseFloat(bamt), "", jsonObject.getString("city"), isEditable, 0, "");
                doctorBusinessTodos.add(doctorBusinessTodo);
            }
            // Unlike parsedata_cum, an empty list shows only the no-record view, with no alert.
            if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
                total.setText("" + round(total_amount, 2));
                doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, getActivity(), total, false);
                doctorBusinessAdapter.setInterface(this);
                mRecyclerView.setAdapter(doctorBusinessAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                norecord.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                norecord.setVisibility(View.VISIBLE);
            }
            // A submitted month offers both actions: the submit button is relabelled UNLOCK and
            // approve is shown.
            if (is_emp_submit == 1) {
                submit.setText("UNLOCK");
                submit.setVisibility(View.VISIBLE);
                approve.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);
            }
            // The second setText replaces the short label, so only the full sentence is displayed.
            if (is_emp_submit == -1) {
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText("NOT SUBMITTED");
                status.setText("Institute business for the year and month selected is not submitted yet.");
            }
            if (is_emp_submit == 0) {
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText("UNLOCKED");
                status.setText("Institute business for the year and month selected is unlocked.");
            }
            // Checked after is_emp_submit, so an approved month always hides both buttons and
            // shows the approved sentence whatever the submit flag was.
            if (is_suh_approved == 1) {
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText("APPROVED");
                status.setText("Institute business for the year and month selected is approved.");
            }

            // Runs last and hides both buttons, even on an approved or submitted month, whenever
            // the user is is_suh 2 and the SUH check reported one available.
            if (is_suh == 2 && is_suh_available) {
                //hide buttons when an SUH is available
                submit.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", e.getLocalizedMessage());
        }
    }

    /**
     * Rounds half-up to the given number of decimals, and throws IllegalArgumentException for
     * negative places. For example, round(12.3456, 2) gives 12.35.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        // new BigDecimal(double) keeps the exact binary value, so a decimal tie can round down;
        // 1.005 is stored just below 1.005, and round(1.005, 2) therefore gives 1.0.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Cancels the request held in asyncCalls, both through AsyncTask.cancel(true) and through the
     * class's cancelTask, before the fragment is destroyed. Requests started earlier are no longer
     * referenced by the field and are not touched here.
     */
    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }

    /**
     * Adds the search menu and connects its SearchView to the activity's searchable configuration;
     * setHasOptionsMenu in onCreate is what makes this callback run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Configure the search info and add any event listeners...
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Returning false leaves submit handling to the SearchView; filtering happens while typing, in
     * onQueryTextChange.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Filters on every keystroke once data and an adapter exist; before the first successful fetch
     * it returns false and does nothing.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        if (doctorBusinessTodos == null || doctorBusinessAdapter == null) return false;
        filter(s);
        return true;
    }

    /**
     * Keeps rows whose client name contains the query, ignoring case, and hands that list to the
     * adapter. An empty query matches every row, and a query matching nothing passes an empty
     * list.
     */
    private void filter(String s) {
        ArrayList<DoctorBusinessTodo> another_client_list = new ArrayList<>();
        for (DoctorBusinessTodo client : doctorBusinessTodos) {
            if (client.getClient_name().toLowerCase().contains(s.toLowerCase())) {
                another_client_list.add(client);
            }
        }
        if (another_client_list.isEmpty()) {
            doctorBusinessAdapter.filterList(another_client_list);
        } else {
            doctorBusinessAdapter.filterList(another_client_list);
        }
    }

    /**
     * Called by the adapter through SetTotal. It sums business_amount over every row in
     * doctorBusinessTodos, including rows hidden by the search filter, and writes the sum rounded
     * to two decimals.
     */
    @Override
    public void Calculate() {
        float toatl = 0;
        JSONObject jsonObject;
        for (int counter = 0; counter < doctorBusinessTodos.size(); counter++) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("client_id", doctorBusinessTodos.get(counter).getClient_id());
                float amount = doctorBusinessTodos.get(counter).getBusiness_amount();
                // An amount of -1 counts as 0, so rows of 50, -1 and 25 give a total of 75.
                if (amount == -1) {
                    amount = 0;
                }
                toatl = toatl + amount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("calaculate", "" + toatl);
        total.setText("" + round(toatl, 2));
    }
}
