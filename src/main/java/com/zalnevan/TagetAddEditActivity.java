/*
 * Shows and edits one employee's sales targets for a chosen financial year, fetched from and
 * posted back to a web API. onCreate reads stored preferences and the launching intent, fills the
 * spinners and may start a territory check. Choosing a year triggers a fetch, and every reply
 * comes back through OnTaskComplete, which picks a branch by the response code given to
 * AsyncCalls. The fetch reply fills doctorBusinessTodos and idtable, which the adapter and
 * submitData then read. The check sets is_suh_available, which only matters if its reply arrives
 * before the fetch reply is turned into rows.
 */
package com.zalnevan;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.adapter.DoctorBusinessTodo;
import com.adapter.TargetAddEditadapter;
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

public class TagetAddEditActivity extends AppCompatActivity implements ApiCallInterface, View.OnClickListener {
  TextView norecord;
  RecyclerView mRecyclerView;
  Button submit;
  /**
   * Record id taken from the fetch reply and sent back unchanged as "idtable" when the targets are
   * updated.
   */
  int idtable;
  String dbname, my_empid;
  /**
   * Financial-year labels from getYearDrop, with the "Select Year" placeholder at index 0.
   */
  private String[] YEAr;
  private ArrayList<Employee> employees;
  /**
   * Labels for the duration spinner, which onCreate hides; changing its selection still triggers a
   * fetch.
   */
  private String[] options_arr = {"Select Duration", "Yearly", "Monthly", "Quarterly"};
  String userid;
  String name;
  Spinner spinner_year, spinner_options, spinner_empspinner;
  String supervised_emp;
  /**
   * Stays false until a territory check reply reports suh_available as 1; read when fetched rows
   * are handed to the adapter.
   */
  boolean is_suh_available;
  /**
   * Read from preferences with 0 as the default; the value 2 both starts the territory check and
   * can make the rows read-only.
   */
  int is_suh;
  String division_id;
  /**
   * Rows shown in the list and read back by submitData; heading rows carry the alias "-1" so
   * submitData skips them.
   */
  ArrayList<DoctorBusinessTodo> doctorBusinessTodos;
  LinearLayout layempspn;
  DataBaseHelper baseHelperCommon;
  /**
   * Holds only the most recently started request, so onDestroy can cancel that one and no earlier
   * one.
   */
  AsyncCalls asyncCalls;
  /**
   * empidd is the "emp_id" intent extra, the employee whose targets are fetched and checked.
   */
  String empidd, emp_id, emp_name;

  /**
   * Builds plain calendar years from 2016 up to the current year, with "Select Year" inserted at
   * index 0; if the clock reads a year before 2016 the loop adds nothing and only the placeholder
   * is returned.
   */
  public static String[] getYearArray() {
    ArrayList<String> years = new ArrayList<String>();
    Calendar cal = Calendar.getInstance();
    for (int i = 2016; i <= cal.get(Calendar.YEAR); i++) {
      years.add(i + "");
    }
    years.add(0, "Select Year");

    String[] yeararray = new String[years.size()];
    for (int i = 0; i < years.size(); i++) {
      yeararray[i] = years.get(i);
    }
    return yeararray;
  }

  /**
   * Builds four financial-year labels, from the year before the current one to two years after it.
   * Each label is a year, a hyphen and the last two digits of the next year, so 2023 gives
   * "2023-24". "Select Year" goes in front, making five entries.
   */
  String[] getYearDrop() {
    ArrayList<String> yeas = new ArrayList<>();
    int year = Calendar.getInstance().get(Calendar.YEAR);
    for (int i = year - 1; i < year + 3; i++) {
      yeas.add(i + "-" + String.valueOf(i + 1).substring(2));
    }
    yeas.add(0, "Select Year");
    String[] year2 = new String[yeas.size()];
    for (int i = 0; i < yeas.size(); i++) {
      year2[i] = yeas.get(i);
    }
    return year2;
  }

  /**
   * Asks the server whether the territory of empidd has a SUH; the reply comes back through
   * OnTaskComplete under SUHCHECK. Without a network it returns silently, and is_suh_available
   * keeps its value.
   */
  private void callApiToCheckSUHforZone() {
    boolean connection = ConnectionDetector.checkNetworkStatus(this);
    if (!connection)
      return;

    List<NameValuePair> postParams = new ArrayList<NameValuePair>();
    postParams.add(new BasicNameValuePair("emp_id", empidd));
    postParams.add(new BasicNameValuePair("dbname", dbname));
    postParams.add(new BasicNameValuePair("key", "YOUR_API_KEY"));

    String SUHCheckURL = LoginActivity.BaseUrl + "sfachanges/issuhinterritory/format/json";
    Log.d("suhCheckRes", postParams.toString());
    asyncCalls = new AsyncCalls(postParams, SUHCheckURL, this, this, ResponseCodes.SUHCHECK);
    // On API 11 and later the request runs on the shared thread pool, so it can overlap the target
    // fetch; older versions use the default execute.
    if (Build.VERSION.SDK_INT >= 11)
      asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    else asyncCalls.execute();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.target_main_layout);
    YEAr = getYearDrop();
    baseHelperCommon = new DataBaseHelper(this);
    SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
    // The fields are filled only when "dbname" was stored; otherwise they keep null, or 0 for
    // is_suh.
    if (prefs.contains("dbname")) {
      my_empid = prefs.getString("empID", null);

      userid = prefs.getString("userId", "");
      name = prefs.getString("username", "");
      dbname = prefs.getString("dbname", "");
      is_suh = prefs.getInt("is_suh", 0);
      supervised_emp = prefs.getString("supervised_emp", "");
      division_id = prefs.getString("division_id", "");

    }
    Log.d("is_suhTarget", "tessss " + is_suh);
    // The launching intent must carry extras, because getExtras() is dereferenced directly here
    // and again for emp_name.
    empidd = getIntent().getExtras().getString("emp_id");
    if (is_suh == 2)
      callApiToCheckSUHforZone();
    // A missing name becomes an empty string, so the toolbar reads "Target for " rather than
    // "Target for null".
    emp_name = getIntent().getExtras().getString("emp_name");
    if (emp_name == null) {
      emp_name = "";
    }

    // Must run after emp_name is set, since setSupport writes it into the toolbar title.
    setSupport();
    spinner_year = (Spinner) findViewById(R.id.year);
    layempspn = (LinearLayout) findViewById(R.id.layempspn);
    submit = (Button) findViewById(R.id.submit);
    norecord = (TextView) findViewById(R.id.norecord);
    spinner_options = (Spinner) findViewById(R.id.options);
    spinner_empspinner = (Spinner) findViewById(R.id.empspinner);
    submit.setVisibility(View.VISIBLE);
    submit.setOnClickListener(this);
    mRecyclerView = (RecyclerView) findViewById(R.id.cardList2);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    ArrayAdapter<String> spi = new ArrayAdapter<String>(TagetAddEditActivity.this, R.layout.spinner_item, YEAr);
    spi.setDropDownViewResource(R.layout.spinner_item);
    spinner_year.setAdapter(spi);
    ArrayAdapter<String> spi1 = new ArrayAdapter<String>(TagetAddEditActivity.this, R.layout.spinner_item, options_arr);
    spi1.setDropDownViewResource(R.layout.spinner_item);
    spinner_options.setAdapter(spi1);
    // Both the duration and employee spinners start hidden; only the year spinner is shown.
    spinner_options.setVisibility(View.GONE);
    spinner_empspinner.setVisibility(View.GONE);
    try {
      int year = Calendar.getInstance().get(Calendar.YEAR);
      spinner_year.setSelection(spi.getPosition(year + ""));
    } catch (Exception e) {
    }

    if (is_suh == 1) {
      layempspn.setVisibility(View.GONE);
    } else {
      layempspn.setVisibility(View.GONE);
    }

    // getString defaults to "" here, so supervised_emp is null only when the preferences block was
    // skipped; "0" is then passed to emp_data.
    if (supervised_emp == null) {
      supervised_emp = "0";
    }
    employees = new ArrayList<Employee>();
    // The current user is added only when userid is known; it is null or empty when the
    // "dbname" preference was never stored.
    Employee all = (userid == null || userid.isEmpty()) ? null : new Employee(name, empidd, Integer.parseInt(userid), 0, "F");
    // emp_data replaces the empty list made just above; Integer.parseInt on the line before throws
    // if userid is not numeric.
    employees = baseHelperCommon.emp_data(supervised_emp, division_id, true);
    if (employees != null) {
      // The first entry is relabelled as the "Employee" placeholder, which needs a non-empty list,
      // or get(0) throws.
      employees.get(0).setMR_name("Employee");
      if (all != null)
        employees.add(1, all);
    }

    ArrayAdapter<Employee> spi2 = new ArrayAdapter<Employee>(TagetAddEditActivity.this, R.layout.spinner_item, employees);
    spi2.setDropDownViewResource(R.layout.spinner_item);
    spinner_empspinner.setAdapter(spi2);

    // Any year choice starts a fetch; getApiCallTaget itself ignores the "Select Year" position 0.
    spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        getApiCallTaget();
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });

    spinner_options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        getApiCallTaget();
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });

    spinner_empspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the "Employee" placeholder, so choosing it starts no request.
        if (spinner_empspinner.getSelectedItemPosition() == 0) {
          return;
        }
        getApiCallTaget();
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });

  }

  private void setSupport() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    TextView txt = (TextView) toolbar.findViewById(R.id.txt);
    // Fills the toolbar using the stored username, which may be null when it was never saved.
    DataBaseHelper.setDateNameToToolbar(toolbar, getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("username", null));
    boolean isTablet = getResources().getBoolean(R.bool.isTablet);
    txt.setVisibility(View.VISIBLE);
    if (isTablet) {
      // Tablets get the header size from a dimension resource, applied in raw pixels because
      // getDimension has already converted it.
      txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
      txt.setText("Target for " + emp_name);
    } else {
      txt.setText("Target for " + emp_name);
    }
    // Clears the default activity title so that only the custom text view shows the header.
    setTitle("");
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every item is reported as handled by returning true; only the home arrow does anything,
    // acting as Back.
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
    }
    return true;
  }

  private void getApiCallTaget() {
    boolean connection = ConnectionDetector.checkNetworkStatus(this);

    // Unlike the territory check, a missing network here tells the user with a dialog.
    if (!connection) {
      DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
      return;

    }
    // No request is made while the "Select Year" placeholder is chosen.
    if (spinner_year.getSelectedItemPosition() == 0) {
      return;
    }

    String editeURL = LoginActivity.BaseUrl + "sfachanges/fetchemployeetarget/format/json";

    List<NameValuePair> postParams = new ArrayList<NameValuePair>();
    postParams.add(new BasicNameValuePair("dbname", dbname));
    postParams.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
    postParams.add(new BasicNameValuePair("emp_id", empidd));
    postParams.add(new BasicNameValuePair("type", ""));



      // The full financial-year label is sent as it is, for example "2024-25".
      postParams.add(new BasicNameValuePair("year", spinner_year.getSelectedItem().toString()));


    Log.d("f_b_target", postParams.toString());
    // The reply returns through OnTaskComplete under FETCH_D_BUSINESS.
    asyncCalls = new AsyncCalls(postParams, editeURL, this, this, ResponseCodes.FETCH_D_BUSINESS);

    if (Build.VERSION.SDK_INT >= 11)
      asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    else asyncCalls.execute();

  }

  @Override
  public void OnTaskComplete(String response, int offlineresponse) {
    Log.d("resCall", response + "");
    // offlineresponse is the code handed to AsyncCalls when the request started, which tells the
    // three kinds of reply apart.
    switch (offlineresponse) {
      case ResponseCodes.SUHCHECK:
        parseSUHCheckResponse(response);
        break;
      case ResponseCodes.FETCH_D_BUSINESS:
        try {
          JSONObject jsonObject = new JSONObject(response);
          // A "data" value of "0" means no stored target; any other value is itself a JSON object
          // in string form, parsed again below.
          if (!jsonObject.getString("data").equalsIgnoreCase("0")) {
            // Splits a label such as "2024-25" into "2024" and "25"; April to December take the
            // first part, and January to March take "20" plus the second, giving "January-2025".
            String split[] = spinner_year.getSelectedItem().toString().split("-");
            doctorBusinessTodos = new ArrayList<>();
            JSONObject objectsing = new JSONObject(jsonObject.getString("data"));
            // Kept so that submitData can name the same record in its update.
            idtable = objectsing.getInt("id");
            DoctorBusinessTodo doto = new DoctorBusinessTodo("Monthly", "Monthly", 1, "-1", -1);
            doctorBusinessTodos.add(doto);
            // month1 to month12 run from April to March. The values 1 to 4 passed with them put
            // three months in each group, which submitData sums as q1 to q4.
            DoctorBusinessTodo doto1 = new DoctorBusinessTodo("April-" + split[0], objectsing.getString("month1"), 0, "month1", 1);
            doctorBusinessTodos.add(doto1);
            DoctorBusinessTodo doto2 = new DoctorBusinessTodo("May-" + split[0], objectsing.getString("month2"), 0, "month2", 1);
            doctorBusinessTodos.add(doto2);
            DoctorBusinessTodo doto3 = new DoctorBusinessTodo("June-" + split[0], objectsing.getString("month3"), 0, "month3", 1);
            doctorBusinessTodos.add(doto3);
            DoctorBusinessTodo doto4 = new DoctorBusinessTodo("July-" + split[0], objectsing.getString("month4"), 0, "month4", 2);
            doctorBusinessTodos.add(doto4);
            DoctorBusinessTodo doto5 = new DoctorBusinessTodo("August-" + split[0], objectsing.getString("month5"), 0, "month5", 2);
            doctorBusinessTodos.add(doto5);
            DoctorBusinessTodo doto6 = new DoctorBusinessTodo("September-" + split[0], objectsing.getString("month6"), 0, "month6", 2);
            doctorBusinessTodos.add(doto6);
            DoctorBusinessTodo doto7 = new DoctorBusinessTodo("October-" + split[0], objectsing.getString("month7"), 0, "month7", 3);
            doctorBusinessTodos.add(doto7);
            DoctorBusinessTodo doto8 = new DoctorBusinessTodo("November-" + split[0], objectsing.getString("month8"), 0, "month8", 3);
            doctorBusinessTodos.add(doto8);
            DoctorBusinessTodo doto9 = new DoctorBusinessTodo("December-" + split[0], objectsing.getString("month9"), 0, "month9", 3);
            doctorBusinessTodos.add(doto9);
            DoctorBusinessTodo doto10 = new DoctorBusinessTodo("January-20" + split[1], objectsing.getString("month10"), 0, "month10", 4);
            doctorBusinessTodos.add(doto10);
            DoctorBusinessTodo doto11 = new DoctorBusinessTodo("February-20" + split[1], objectsing.getString("month11"), 0, "month11", 4);
            doctorBusinessTodos.add(doto11);
            DoctorBusinessTodo doto12 = new DoctorBusinessTodo("March-20" + split[1], objectsing.getString("month12"), 0, "month12", 4);
            doctorBusinessTodos.add(doto12);
            DoctorBusinessTodo doto13 = new DoctorBusinessTodo("Quarterly", "Quarterly", 1);
            doctorBusinessTodos.add(doto13);
            DoctorBusinessTodo doto14 = new DoctorBusinessTodo("Quarter1", objectsing.getString("q1"), 0);
            doctorBusinessTodos.add(doto14);
            DoctorBusinessTodo doto15 = new DoctorBusinessTodo("Quarter2", objectsing.getString("q2"), 0);
            doctorBusinessTodos.add(doto15);
            DoctorBusinessTodo doto16 = new DoctorBusinessTodo("Quarter3", objectsing.getString("q3"), 0);
            doctorBusinessTodos.add(doto16);
            DoctorBusinessTodo doto17 = new DoctorBusinessTodo("Quarter4", objectsing.getString("q4"), 0);
            doctorBusinessTodos.add(doto17);
            // Heading rows use the alias "-1", so submitData leaves them out of the payload and
            // the sums.
            DoctorBusinessTodo doto18 = new DoctorBusinessTodo("Annual", "Annual", 1, "-1", -1);
            doctorBusinessTodos.add(doto18);
            DoctorBusinessTodo doto19 = new DoctorBusinessTodo("Annual", objectsing.getString("annualtarget"), 0, "annualtarget", -1);
            doctorBusinessTodos.add(doto19);
            if (doctorBusinessTodos != null && doctorBusinessTodos.size() > 0) {
              // Targets are read-only when is_suh is 2 and a SUH is available in the territory
              boolean isEditable = true;
              if (is_suh == 2 && is_suh_available)
                isEditable = false;

              // The adapter gets the same list object that submitData later reads back.
              TargetAddEditadapter fb = new TargetAddEditadapter(doctorBusinessTodos, this, isEditable);
              mRecyclerView.setAdapter(fb);
              mRecyclerView.setVisibility(View.VISIBLE);
              norecord.setVisibility(View.GONE);
              submit.setVisibility(View.VISIBLE);
            } else {
              mRecyclerView.setVisibility(View.GONE);
              norecord.setVisibility(View.VISIBLE);
              submit.setVisibility(View.GONE);
            }


          } else {
            // The list is replaced by an empty one rather than null, and the list and submit
            // button are hidden.
            doctorBusinessTodos = new ArrayList<>();
            norecord.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            DataBaseHelper.open_alert_dialog(this, "", "No data found");
          }
        } catch (Exception e) {
          // A reply that cannot be parsed is only logged, and the screen keeps showing whatever it
          // showed before.
          e.printStackTrace();
        }
        break;

      case ResponseCodes.UPDATE_TARGET:
        JSONObject jsonObject = null;
        try {
          jsonObject = new JSONObject(response);
          // Only the exact message "success", in any case, leads to the dialog that closes the
          // screen; any other message is shown as is and the screen stays open.
          if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TagetAddEditActivity.this);
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setMessage(jsonObject.getString("msg"));
            alertDialogBuilder.setCancelable(false);
            // The dialog cannot be dismissed any other way, so OK is the only way out, and it
            // leaves through onBackPressed.
            alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    onBackPressed();
                  }
                });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

          } else {
            DataBaseHelper.open_alert_dialog(this, "", jsonObject.getString("msg"));

          }
        } catch (Exception e) {
        }

        break;
    }

  }

  @Override
  public void onClick(View view) {
    // submit is the only view that registers this listener.
    if (view.getId() == R.id.submit) {
      submitData();
    }
  }

  private void submitData() {
    boolean connection = ConnectionDetector.checkNetworkStatus(this);

    if (!connection) {
      DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
      return;

    }

    // Nothing is sent before a fetch reply has created the row list.
    if (doctorBusinessTodos == null) {
      return;
    }

    JSONArray jsonArray = new JSONArray();
    JSONObject JSONObject = new JSONObject();
    double q1 = 0, q2 = 0, q3 = 0, q4 = 0, totalt = 0, sumOfTarget = 0;
    for (int i = 0; i < doctorBusinessTodos.size(); i++) {
      Log.d("amountset", doctorBusinessTodos.get(i).getClient_id());
      // Heading rows are skipped outright.
      if (doctorBusinessTodos.get(i).getAlias().equalsIgnoreCase("-1"))
        continue;
      try {
        // An empty value becomes "0" in the row itself, so the adapter's list changes too.
        if (doctorBusinessTodos.get(i).getClient_id() == null || doctorBusinessTodos.get(i).getClient_id().equalsIgnoreCase("")) {
          doctorBusinessTodos.get(i).setClient_id("0");

        }

        // The annual value is kept apart as the limit; every other row's value is added to totalt.
        if(doctorBusinessTodos.get(i).getAlias().equalsIgnoreCase("annualtarget"))
          sumOfTarget = Double.parseDouble(doctorBusinessTodos.get(i).getClient_id());
        else
          totalt = totalt + Double.parseDouble(doctorBusinessTodos.get(i).getClient_id());
        // Each value is posted under its alias key. A value that Double.parseDouble cannot read
        // throws, and the catch below skips the rest of that row.
        JSONObject.put(doctorBusinessTodos.get(i).getAlias(), Double.parseDouble(doctorBusinessTodos.get(i).getClient_id()));

        // Adds each month into the sum for its group; for example April 10, May 20 and June 30
        // give q1 = 60.
        if (doctorBusinessTodos.get(i).getQuarter() == 1) {
          if (doctorBusinessTodos.get(i).getClient_id() == null || doctorBusinessTodos.get(i).getClient_id().equalsIgnoreCase("")) {
            continue;
          }
          q1 = q1 + Double.parseDouble(doctorBusinessTodos.get(i).getClient_id());

        }
        if (doctorBusinessTodos.get(i).getQuarter() == 2) {
          if (doctorBusinessTodos.get(i).getClient_id() == null||doctorBusinessTodos.get(i).getClient_id().equalsIgnoreCase("")) {
            continue;
          }
          q2 = q2 + Double.parseDouble(doctorBusinessTodos.get(i).getClient_id());

        }
        if (doctorBusinessTodos.get(i).getQuarter() == 3) {
          if (doctorBusinessTodos.get(i).getClient_id() == null||doctorBusinessTodos.get(i).getClient_id().equalsIgnoreCase("")) {
            continue;
          }
          q3 = q3 + Double.parseDouble(doctorBusinessTodos.get(i).getClient_id());

        }
        if (doctorBusinessTodos.get(i).getQuarter() == 4) {
          if (doctorBusinessTodos.get(i).getClient_id() == null ||doctorBusinessTodos.get(i).getClient_id().equalsIgnoreCase("")) {
            continue;
          }
          q4 = q4 + Double.parseDouble(doctorBusinessTodos.get(i).getClient_id());

        }
      } catch (Exception e) {

        continue;

      }
    }

    try {
      // put replaces any value stored earlier under the same key, so these sums are what get sent
      // for q1 to q4.
      JSONObject.put("q1", q1);
      JSONObject.put("q2", q2);
      JSONObject.put("q3", q3);
      JSONObject.put("q4", q4);
      // The single object of values is wrapped in a one-element array for the "data" parameter.
      jsonArray.put(JSONObject);
    } catch (Exception e) {

    }

    // Runs after the payload is built but before anything is sent. Rows totalling 1300 against an
    // annual 1200 stop here with an alert, and an equal total passes.
    if(totalt > sumOfTarget){
      DataBaseHelper.open_alert_dialog(this, "", "Sum of all months target must not be grater than annual target.");
      return;
    }

    String editeURL = LoginActivity.BaseUrl + "sfachanges/updateemployeetarget/format/json";
    List<NameValuePair> postParams = new ArrayList<NameValuePair>();
    postParams.add(new BasicNameValuePair("dbname", dbname));
    postParams.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
    postParams.add(new BasicNameValuePair("idtable", idtable + ""));
    postParams.add(new BasicNameValuePair("updated_id", my_empid + ""));
    // Carries the array as text, for example [{"month1":10.0,...,"q1":60.0}].
    postParams.add(new BasicNameValuePair("data", jsonArray.toString() + ""));

    Log.d("dataUpdate", postParams.toString());
    asyncCalls = new AsyncCalls(postParams, editeURL, this, this, ResponseCodes.UPDATE_TARGET);
    if (Build.VERSION.SDK_INT >= 11)
      asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    else asyncCalls.execute();
  }

  /**
   * A suh_available value of 1 sets the flag and any other number clears it; a reply that cannot
   * be parsed leaves the flag as it was.
   */
  private void parseSUHCheckResponse(String result) {
    try {
      Log.d("suhCheckRes", result);
      JSONObject obj = new JSONObject(result);
      if (obj.getInt("suh_available") == 1)
        is_suh_available = true;
      else
        is_suh_available = false;
    } catch (Exception e) {
    }
  }

  @Override
  public void onDestroy() {
    //cancelling Asynctask on Exit the current screen
    Log.d("onDestroy", "CreateTour");
    // Only the request most recently stored in asyncCalls is cancelled, both through
    // AsyncTask.cancel and through the task's own cancelTask.
    if (asyncCalls != null) {
      asyncCalls.cancel(true);
      asyncCalls.cancelTask();
    }
    super.onDestroy();
  }
}
