/*
 * Screen that shows stockist business for a chosen year, month and set of weeks. Picking a year
 * and a month fetches that month's weeks. Picking weeks in a pop-up fetches business rows, which
 * then fill a RecyclerView along with a total. Every response comes back through OnTaskComplete,
 * which picks a parser by response code. The week list and the business rows live in fields that
 * these steps replace or clear, and an empty result resets the spinners so the user starts over.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.adapter.WeekPOJO;
import com.adapter.WeekPoJoAdapter;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the ApiCallInterface given to every AsyncCalls, this activity gets all server responses in
 * OnTaskComplete and tells them apart only by the response code.
 */
public class Cumlative_stckBusuiness extends AppCompatActivity implements ApiCallInterface {
    LinearLayout weeklay;
    Spinner year, month_textView;
    String userid;
    String empidd;
    String dbname;
    String division_id;
    TextView norecord, status;
    /**
     * Reset to false for each parsed row before it is passed to DoctorBusinessTodo, so no row
     * built here is editable.
     */
    boolean isEditable;

    /**
     * Holds only the latest request; starting a new fetch replaces it, so onDestroy can cancel
     * only that one.
     */
    AsyncCalls asyncCalls;
    RecyclerView mRecyclerView;
    TextView week, total;
    /**
     * Maps each melvero_id to its amount after the division check in parsedata; it is cleared at
     * the start of each parse.
     */
    HashMap<String, Float> melvero_hash = new HashMap<String, Float>();

    /**
     * Builds the year spinner labels: a "Select Year" prompt, then each year from 2016 up to the
     * current year, so the array holds the current year minus 2016 plus two entries.
     */
    public static String[] getYearArray() {
        ArrayList<String> lables = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 2016; i <= calendar.get(Calendar.YEAR); i++) {
            lables.add("" + i);
        }
        // The prompt is inserted at index 0 after the loop, so position 0 means "no year", which
        // the spinner listeners test for.
        lables.add(0, "Select Year");
        String[] arr = new String[lables.size()];
        for (int i = 0; i < lables.size(); i++) {
            arr[i] = lables.get(i);
        }
        return arr;
    }

    /**
     * Index 0 is the prompt, so a month's position equals its calendar number, which is what
     * GetWeeksForMonth and callApiFetch send.
     */
    private String[] month_list = new String[]{"Select Month", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private String[] YEAr;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;

    }

    /**
     * The title text is the same on both branches; a tablet only gets a larger text size from the
     * dimension resource.
     */
    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title_head = toolbar.findViewById(R.id.txt);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String username = prefs.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, username);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        title_head.setVisibility(View.VISIBLE);
        if (isTablet) {
            title_head.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            title_head.setText("Melvero Business");
        } else {
            title_head.setText("Melvero Business");
        }
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is used right after setSupportActionBar on the toolbar, which is
        // what gives it an action bar here.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prfs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The keys are read only if "dbname" is stored; otherwise empidd, dbname and division_id
        // stay null and are sent that way.
        if (prfs.contains("dbname")) {
            empidd = prfs.getString("empID", null);
            dbname = prfs.getString("dbname", "");
            division_id = prfs.getString("division_id", "0");
        }
        setContentView(R.layout.cumalative_business_layout);
        setSupport();
        YEAr = getYearArray();
        year = findViewById(R.id.year);
        month_textView = findViewById(R.id.month);
        norecord = findViewById(R.id.norecord);
        week = findViewById(R.id.week);
        total = findViewById(R.id.total);
        weeklay = findViewById(R.id.weeklay);
        weeklay.setVisibility(View.VISIBLE);
        mRecyclerView = findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(Cumlative_stckBusuiness.this));
        ArrayAdapter adapter = new ArrayAdapter(Cumlative_stckBusuiness.this, R.layout.spinner_item, month_list);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        month_textView.setAdapter(adapter);
        ArrayAdapter adapter2 = new ArrayAdapter(Cumlative_stckBusuiness.this, R.layout.spinner_item, YEAr);
        adapter2.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(adapter2);
        // Preselects the current year, but the month stays on its prompt, so the listener this
        // selection fires does not fetch anything yet.
        try {
            Calendar calendar = Calendar.getInstance();
            int years = calendar.get(Calendar.YEAR);
            String strDate = "" + years;
            year.setSelection(adapter2.getPosition((strDate)));
        } catch (Exception e) {
        }
        month_textView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                {
                    // Both spinners share this test, so weeks load only once both hold a real
                    // choice, whichever one is changed last.
                    if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0) {
                        GetWeeksForMonth();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                {
                    if (year.getSelectedItemPosition() != 0 && month_textView.getSelectedItemPosition() != 0) {
                        GetWeeksForMonth();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up opens only after pasreWeek has loaded at least one week; before that
                // a tap does nothing.
                if (weekPOJOS != null && weekPOJOS.size() > 0) {
                    openPopUp(weekPOJOS, week);
                }
            }
        });
    }

    /**
     * Parses a business response: a "results" array of rows plus a "total" string shown unchanged.
     * Blank or "0" emp_id and division_id fall back to the logged-in values, a blank amount
     * becomes "0", and each row becomes one DoctorBusinessTodo before inflaview draws them.
     */
    private void parsedata(String response) {
        try {
            JSONObject jobjjk = new JSONObject(response);
            JSONArray result = jobjjk.getJSONArray("results");
            // Earlier rows are cleared before parsing, so a failure partway through leaves only
            // the rows read so far.
            melvero_hash.clear();
            if (doctorBusinessTodos == null) {
                doctorBusinessTodos = new ArrayList<>();
            } else {
                doctorBusinessTodos.clear();
            }
            // Read before the loop, so a response that has no "total" fails before any row is
            // added.
            String total_valuing = jobjjk.getString("total");
            for (int i = 0; i < result.length(); i++) {
                JSONObject json = result.getJSONObject(i);
                String amount = json.getString("amount");
                String emp_id = json.getString("emp_id");
                String divisionID = json.has("division_id") ? json.getString("division_id") : "0";
                // Values such as "", "0" or the text "null" are treated as missing and replaced by
                // the logged-in employee id.
                if (emp_id == null || emp_id.equalsIgnoreCase("0") || emp_id.equalsIgnoreCase("") || emp_id.equalsIgnoreCase("null")) {
                    emp_id = empidd;
                }
                if (divisionID == null || divisionID.equalsIgnoreCase("0") || divisionID.equalsIgnoreCase("") || divisionID.equalsIgnoreCase("null")) {
                    divisionID = division_id;
                }
                if (amount == null || amount.equalsIgnoreCase("") || amount.equalsIgnoreCase("null")) {
                    amount = "0";
                }
                // amounts booked under another division count as zero
                if (Float.parseFloat(amount) == 0 || divisionID.equalsIgnoreCase(division_id)) {
                } else {
                    amount = "0";
                }
                // melvero_hash is keyed by melvero_id, so a repeated id keeps only the last
                // amount, while doctorBusinessTodos still gets one row per entry.
                melvero_hash.put(json.getString("melvero_id"), Float.parseFloat(amount));
                isEditable = false;
                // Integer.parseInt throws on a non-numeric emp_id, including a null empidd used as
                // the fallback; the catch below then shows the exception message.
                DoctorBusinessTodo hm = new DoctorBusinessTodo(json.getString("melvero_id"), json.getString("firm_name"), Float.parseFloat(amount), "", json.getString("city"), isEditable, 0, Integer.parseInt(emp_id));
                doctorBusinessTodos.add(hm);
            }
            inflaview(total_valuing, true);
        } catch (Exception e) {
            // Any JSON or number error ends parsing here, and inflaview is not called, so the old
            // adapter stays on screen.
            DataBaseHelper.open_alert_dialog(Cumlative_stckBusuiness.this, "", e.getLocalizedMessage());

        }

    }

    /**
     * Rounds half up through BigDecimal built from the exact double value; for example round(1.25,
     * 1) gives 1.3, and a negative places throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Shared by parsedata, pasreWeek and inflaview; it is created on first use and cleared, not
     * replaced, after that.
     */
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;

    private void inflaview(String total_valuing, boolean flag) {
        // flag is true only for a melvero fetch, so the "no melvero" alert appears only when
        // that fetch comes back empty.
        if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
            // The server total is shown as given and is not summed from the rows.
            total.setText("" + total_valuing);
            // A new adapter is built for each result and gets the total TextView along with the
            // rows.
            DoctorBusinessAdapter doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, this, total, false);
            mRecyclerView.setAdapter(doctorBusinessAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            norecord.setVisibility(View.VISIBLE);
            if (flag) {
                DataBaseHelper.open_alert_dialog(this, "", "No Melvero/Distributor assigned to you.");
            }
            // Moving both spinners to their prompts fires their listeners, but the position-0 test
            // stops any new fetch, and the cleared week list stops the pop-up from opening.
            month_textView.setSelection(0);
            year.setSelection(0);
            week.setText("");
            if (weekPOJOS != null) {
                weekPOJOS.clear();
            }


        }
    }

    @Override
    public void OnTaskComplete(String response, int responsecode) {
        Log.d("responseMelvero", "" + response);
        // Codes that match no case are logged and otherwise ignored.
        switch (responsecode) {
            case 63:
                parsedata(response);
                break;
            case 62:
                try {
                    JSONObject jObjstate = new JSONObject(response);
                    String success = jObjstate.getString("msg");
                    // The "msg" value is compared without regard to case; any other value is shown
                    // to the user as the error text.
                    if (success.equalsIgnoreCase("success")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setTitle("");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage("Data successfully inserted");
                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // The dialog cannot be cancelled, so OK is the only way
                                        // out, and it leaves this screen.
                                        onBackPressed();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else {
                        DataBaseHelper.open_alert_dialog(Cumlative_stckBusuiness.this, "", jObjstate.getString("msg"));
                    }

                } catch (Exception exception) {
                    // Covers a response that is not JSON or has no "msg" key.
                    DataBaseHelper.open_alert_dialog(Cumlative_stckBusuiness.this, "", "Something went wrong,please try again");
                }
                break;

            case 73:
                pasreWeek(response);
                break;
        }
    }

    /**
     * Requests business totals for the selected weeks, using the week tag, the selected year, the
     * month position and division_id, and clears the total first so old figures do not show while
     * it loads.
     */
    private void callApiFetch() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
        } else {
            total.setText("");
            // The tag is set only together with the week text in the pop-up, so a null tag throws
            // here; both callers run this only after a week choice has been made.
            String week_type = week.getTag().toString();
            String url = LoginActivity.BaseUrl + "sfachanges/fetchstockistbusinesstotalweek/format/json";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("dbname", dbname));
            params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("emp_id", empidd));
            params.add(new BasicNameValuePair("week_type", week_type));
            params.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
            params.add(new BasicNameValuePair("division_id", division_id));
            // Sent unpadded, so March goes as "3", unlike the padded value used for the weeks
            // request.
            int month_selected2 = month_textView.getSelectedItemPosition();
            params.add(new BasicNameValuePair("month", "" + month_selected2));
            // the api key is left out of the log
            Log.d("f_b_month", params.subList(2, params.size()).toString());
            asyncCalls = new AsyncCalls(params, url, Cumlative_stckBusuiness.this, this, ResponseCodes.FETCH_D_BUSINESS);
            // On API 11 and up the task runs on the thread pool, so a weeks request and a business
            // request can be in flight at once.
            if (Build.VERSION.SDK_INT >= 11) {
                //will run parrelly
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                asyncCalls.execute();
            }
        }
    }

    /**
     * Replaced by pasreWeek on each weeks response; the selection flags on its items are what the
     * pop-up reads.
     */
    ArrayList<WeekPOJO> weekPOJOS = new ArrayList<>();

    /**
     * The list parameter hides the field of the same name, but both callers pass that field, so
     * selections are recorded on the shared items.
     */
    private void openPopUp(final ArrayList<WeekPOJO> weekPOJOS, final TextView textView) {
        if (weekPOJOS != null && weekPOJOS.size() != 0) {

            Dialog dialog = new Dialog(Cumlative_stckBusuiness.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_spinner_main);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();

            ListView listView = dialog.findViewById(R.id.cardList);


            WeekPoJoAdapter weekPoJoAdapter = new WeekPoJoAdapter(Cumlative_stckBusuiness.this, 0, weekPOJOS);
            listView.setAdapter(weekPoJoAdapter);

            Button cancel = dialog.findViewById(R.id.cancel);
            Button submit = dialog.findViewById(R.id.submit);

            // Cancel only dismisses, so the week text, tag and the selection flags on the items
            // stay as they were.
            cancel.setOnClickListener(v -> dialog.dismiss());

            // Walks the list in order and joins the checked items with commas: display values go
            // to the text and values go to the tag, so two checked weeks give a result like "a,b"
            // in each.
            submit.setOnClickListener(v -> {
                StringBuilder selectedValue = new StringBuilder();
                StringBuilder selectedTag = new StringBuilder();
                for (WeekPOJO weekPOJO : weekPOJOS) {
                    if (weekPOJO.isSelected()) {
                        // A comma is written only before the second and later items, so there is
                        // never a leading or trailing comma.
                        if (selectedValue.length() > 0) {
                            selectedValue.append(",");
                            selectedTag.append(",");
                        }
                        selectedValue.append(weekPOJO.getValShow());
                        selectedTag.append(weekPOJO.getValue());
                    }
                }

                // With nothing checked, the dialog stays open and no fetch is made.
                if (selectedValue.length() > 0) {
                    dialog.dismiss();
                    textView.setText(selectedValue.toString());
                    textView.setTag(selectedTag.toString());
                    callApiFetch();
                } else {
                    Toast.makeText(Cumlative_stckBusuiness.this, "Please select at least one week", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the stored task through both AsyncTask.cancel and the task's own cancelTask.
        Log.d("onDestroy", "CreateTour");
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }

        super.onDestroy();
    }

    /**
     * Requests the week list for the chosen month and year; the response goes to pasreWeek under
     * the weeks code.
     */
    void GetWeeksForMonth() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setMessage(getString(R.string.internet_connection_error));
            alertDialogBuilder.setCancelable(false);
            // RETRY calls this method again, so the dialog shows again for as long as there is no
            // network.
            alertDialogBuilder.setPositiveButton("RETRY", (dialog, which) -> {
                dialog.cancel();
                GetWeeksForMonth();
            });
            alertDialogBuilder.setNegativeButton("NO", (dialog, which) -> {
                dialog.cancel();
                onBackPressed();
            });
            alertDialogBuilder.show();
            return;
        }
        int month_selected = month_textView.getSelectedItemPosition();
        String month = "" + month_selected;
        // Pads to two digits, so month 3 goes as "03"; months 10 to 12 are sent as they are.
        if (month_selected < 10) {
            month = "0" + month_selected;
        }
        String year_str = year.getSelectedItem().toString();

        String url = LoginActivity.BaseUrl + "sfareport/fetchWeeksByMonth/format/json";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dbname", dbname));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("emp_id", empidd));
        params.add(new BasicNameValuePair("month", month));
        params.add(new BasicNameValuePair("year", year_str));

        // The list carries "month" twice, padded above and unpadded here, for example "03" and
        // then "3".
        params.add(new BasicNameValuePair("month", "" + month_selected));
        // the api key is left out of the log
        Log.d("f_b_month", params.subList(2, params.size()).toString());
        asyncCalls = new AsyncCalls(params, url, Cumlative_stckBusuiness.this, this, ResponseCodes.FETCH_WEEKS);
        if (Build.VERSION.SDK_INT >= 11) {
            //will run parrelly
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }

    }

    /**
     * Turns the weeks response into selectable WeekPOJO items. If a week was already chosen, it
     * fetches business again; if the month has no weeks, it clears the rows and resets the screen.
     */
    private void pasreWeek(String response) {
        try {
            // A new list replaces the old one, so earlier selection flags are dropped when the
            // month or year changes.
            weekPOJOS = new ArrayList<>();
            JSONObject jObjject = new JSONObject(response);
            JSONArray array = jObjject.getJSONArray("results");
            for (int i = 0; i < array.length(); i++) {
                JSONObject job = array.getJSONObject(i);
                // Only entries whose "week" is week1 to week5 (any case) are kept; other values
                // are skipped without error.
                if (job.getString("week").equalsIgnoreCase("week1")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week1 " + job.getString("date_range"), "Week1", false, "W1");
                    weekPOJOS.add(weekPOJO);
                }
                if (job.getString("week").equalsIgnoreCase("week2")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week2 " + job.getString("date_range"), "Week2", false, "W2");
                    weekPOJOS.add(weekPOJO);
                }
                if (job.getString("week").equalsIgnoreCase("week3")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week3 " + job.getString("date_range"), "Week3", false, "W3");
                    weekPOJOS.add(weekPOJO);
                }
                if (job.getString("week").equalsIgnoreCase("week4")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week4 " + job.getString("date_range"), "Week4", false, "W4");
                    weekPOJOS.add(weekPOJO);
                }
                if (job.getString("week").equalsIgnoreCase("week5")) {
                    WeekPOJO weekPOJO = new WeekPOJO("Week5 " + job.getString("date_range"), "Week5", false, "W5");
                    weekPOJOS.add(weekPOJO);
                }
            }
            if (weekPOJOS != null && weekPOJOS.size() > 0) {
                // A non-empty week text means weeks were picked before, so the new month is
                // fetched at once using the existing tag, which may name weeks this month lacks.
                if (!week.getText().toString().equalsIgnoreCase("")) {
                    callApiFetch();
                }
            } else {
                week.setText("");
                if (doctorBusinessTodos == null) {
                    doctorBusinessTodos = new ArrayList<>();
                } else {
                    doctorBusinessTodos.clear();
                }
                DataBaseHelper.open_alert_dialog(this, "", "No week defined for month selected");
                // Passing false shows the empty view without the "no Melvero" alert, since the
                // alert above has already explained why.
                inflaview("0", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
