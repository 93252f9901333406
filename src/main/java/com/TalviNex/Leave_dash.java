package com.TalviNex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.SessionManager;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Leave_dash extends AppCompatActivity implements ApiCallInterface, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView_leave;
    Button recentbtn, ApplyLeavebtn;
    int ElBalance;
    TextView recentHardText;
    AsyncCalls asyncCalls;
    private MAdapter adapter;
    /**
     * Employee whose balances are requested: it starts as the stored "empID" and is replaced by
     * the "empId" extra when the intent carries a "from" extra.
     */
    String emp_id;
    /**
     * Used in the toolbar title and passed on to Recent_Leave; getSessionData sets it to "Mine",
     * and the "name" extra replaces it in the "from" case.
     */
    String name_subordinate;
    /**
     * Read from preferences with an empty-string default and used by MAdapter in a
     * case-insensitive comparison.
     */
    private String option_selected;
    String Db_name;
    /**
     * Rows shown by MAdapter; each successful response clears and refills this same list object,
     * which is then handed to each new adapter.
     */
    ArrayList<Todo_contact> todo_contacts = new ArrayList<Todo_contact>();
    /**
     * One list row: type holds a leave name taken from a JSON key and balance holds that key's
     * value as text.
     */
    class Todo_contact {
        String type;
        String balance;
        String reason;
        String status;


        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }



        public String getBalance() {
            return balance;
        }

        public String getType() {
            return type;
        }

        public String getReason() {
            return reason;
        }

        public void setType(String type) {
            this.type = type;
        }



        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Only type and balance are set here; reason and status stay null until their setters are
         * called.
         */
        public Todo_contact(String type, String balance) {
            this.type = type;

            this.balance = balance;
        }
    }


    /**
     * Set when the intent carries a "from" extra; the screen then shows a subordinate's balances,
     * hides the apply button, names the subordinate in the title, and Back just pops this screen.
     */
    boolean is_from_admin = false;
    /**
     * Set by a "fromAdminMine" extra; it only changes Back so that it pops this screen instead of
     * restarting the main drawer.
     */
    boolean is_from_admin_mine = false;
    /**
     * Stored gender, used in parse_data_unarranged to drop the leave type for the other gender.
     */
    private String gender;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_dash);
        // Must run before the extras are read below, since the extras override the emp_id and
        // name_subordinate values set here.
        getSessionData();


        mRecyclerView = (RecyclerView) findViewById(R.id.cardList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView_leave = (RecyclerView) findViewById(R.id.cardList2);
        TextView disclaimertext = (TextView) findViewById(R.id.disclaimer_string);

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        mRecyclerView_leave.setLayoutManager(mLayoutManager1);

        recentHardText = (TextView) findViewById(R.id.recentHardText);
        recentHardText.setVisibility(View.GONE);
        disclaimertext.setVisibility(View.VISIBLE);
        if (is_from_admin) {
            mRecyclerView_leave.setVisibility(View.VISIBLE);

        }
        ApplyLeavebtn = (Button) findViewById(R.id.applyleave);
        ApplyLeavebtn.setOnClickListener(this);

        recentbtn = (Button) findViewById(R.id.recent);
        recentbtn.setOnClickListener(this);

        // Only the presence of the "from" and "fromAdminMine" keys is checked; their values are
        // not read.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("from")) {
                is_from_admin = true;
                emp_id = bundle.getString("empId");
                ApplyLeavebtn.setVisibility(View.GONE);
                recentHardText.setVisibility(View.GONE);
                name_subordinate = bundle.getString("name");

            }
            if (bundle.containsKey("fromAdminMine")) {
                is_from_admin_mine = true;
            }
        }

        // When offline, no request is made and the balance list stays empty until something calls
        // callApi again.
        if (ConnectionDetector
                .checkNetworkStatus(Leave_dash.this)) {
            callApi();
        }


        // Called after the extras are read so the title can include the subordinate's name.
        setSupport();
    }

    /**
     * Sends dbname, key and empId to the leave balance endpoint; the activity is both the context
     * and the ApiCallInterface callback, so the reply lands in OnTaskComplete. Does nothing when
     * there is no network.
     */
    private void callApi() {
        if (ConnectionDetector
                .checkNetworkStatus(Leave_dash.this)) {
            String url = LoginActivity.BaseUrl + "hrms/checkLeaveBalanceV1/format/json";
            List<NameValuePair> urlParms = new ArrayList<NameValuePair>();
            {
                urlParms.add(new BasicNameValuePair("dbname", Db_name));
                urlParms.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                urlParms.add(new BasicNameValuePair("empId", emp_id));
            }
            asyncCalls = new AsyncCalls(urlParms, url, Leave_dash.this, this,
                    ResponseCodes.FETCH_LEAVE_BALANCE);
            // From API 11 on, the task runs on the shared thread pool instead of waiting behind
            // other AsyncTasks on the default serial executor.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                // run in parallel on newer versions of Android
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // older versions of Android
                asyncCalls.execute();
            }
        }
    }

    private void setSupport() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);

        boolean isTablet = this.getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);


        // The username may be null if it was never stored; it is only used on tablets, to fill the
        // toolbar's date and name.
        SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String name = preferences.getString("username", null);


        String title1 = "Leave Balance";
        // For example, a "name" extra of "Team A" gives the title "Leave Balance (Team A)".
        if (is_from_admin)
            title1 = "Leave Balance" + " " + "(" + name_subordinate + ")";
        if (isTablet) {
            txt.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(
                            R.dimen.pop_up_header_text_size));
            txt.setText(title1);
            DataBaseHelper.setDateNameToToolbar(toolbar, name);
        } else {
            txt.setText(title1);
        }

        // Clears the default activity title so that only the custom TextView in the toolbar shows
        // a title.
        this.setTitle("");

        //to make sure to show back arrow icon
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is not null here because the toolbar was installed above; the up
        // arrow is handled in onOptionsItemSelected.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void OnTaskComplete(String response, int task_code) {
        // Only task code 16 is handled; replies with any other code are ignored.
        if (task_code == 16) {
            try {


                Log.d("res bal", response);
                JSONObject json = new JSONObject(response);
                // responseCode arrives as a string; a missing or non-numeric value throws and ends
                // in the retry dialog below.
                int respCode = Integer.parseInt(json.getString("responseCode"));
                if (respCode == 200) {


                    JSONArray data = json.getJSONArray("data");
                    parse_data_unarranged(data);

                } else {
                    // A non-200 reply shows the server's message as a toast and leaves the current
                    // list unchanged.
                    Toast.makeText(Leave_dash.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {


                // Any exception while handling the reply, such as bad JSON or a missing key, opens
                // a dialog that cannot be dismissed by tapping outside it. TRY AGAIN repeats the
                // request, CANCEL only closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setCancelable(false);

                // set dialog message
                alertDialogBuilder.setMessage("Something went wrong "
                        + "," + "please try again."
                );
                alertDialogBuilder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // close the dialog and retry the request
                        dialog.cancel();
                        // Repeats the request that callApi builds. Leave_dash.this is passed as
                        // the callback because inside this listener this refers to the click
                        // listener.
                        if (ConnectionDetector
                                .checkNetworkStatus(Leave_dash.this)) {
                            String url = LoginActivity.BaseUrl + "hrms/checkLeaveBalanceV1/format/json";
                            List<NameValuePair> urlParms = new ArrayList<NameValuePair>();
                            {
                                urlParms.add(new BasicNameValuePair("dbname", Db_name));
                                urlParms.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                                urlParms.add(new BasicNameValuePair("empId", emp_id));
                            }
                            asyncCalls = new AsyncCalls(urlParms, url, Leave_dash.this, Leave_dash.this,
                                    ResponseCodes.FETCH_LEAVE_BALANCE);
                            if (android.os.Build.VERSION.SDK_INT >= 11) {
                                // run in parallel on newer versions of Android
                                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                // older versions of Android
                                asyncCalls.execute();
                            }
                        }

                    }
                });
                alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                alertDialogBuilder.show();
            }
        }
    }

    /**
     * Each element of data is an object whose keys are leave names and whose values are balances;
     * every key becomes a row, in the order the key iterator returns them. Example: with gender
     * "male" and [{"Casual Leave":"4","Maternity Leave":"0"}] the result is one row, Casual Leave
     * with balance 4.
     */
    private void parse_data_unarranged(JSONArray data) {
        // Clearing first makes a refresh replace the rows instead of adding to them.
        todo_contacts.clear();
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject index = data.getJSONObject(i);
                Iterator keys = index.keys();
                String k;
                while (keys.hasNext()) {
                    k = (String) keys.next();
                    try {
                        // getString also returns numeric values as text, so a balance of 4 is
                        // stored as "4".
                        String elBalance = index.getString(k);

                        // An empty or missing gender keeps every leave type; only the two exact
                        // names below, compared without case, are filtered.
                        if (gender != null && !gender.equalsIgnoreCase("")) {
                            // skip leave types that do not apply to the employee's gender
                            if((gender.equalsIgnoreCase("male") && k.equalsIgnoreCase("Maternity Leave"))
                                    || (gender.equalsIgnoreCase("female") && k.equalsIgnoreCase("Paternity Leave"))) {
                                continue;
                            } else {
                                Todo_contact todo_contact = new Todo_contact(k, elBalance);
                                todo_contacts.add(todo_contact);
                            }
                        } else {
                            Todo_contact todo_contact = new Todo_contact(k, elBalance);
                            todo_contacts.add(todo_contact);
                        }

                    } catch (Exception e1) {
                        // A key that fails is logged and skipped, and the remaining keys of the
                        // same object are still read.
                        e1.printStackTrace();
                    }
                }

            } catch (Exception r) {

            }
        }

        // The adapter is only replaced when there is at least one row; with an empty result the
        // RecyclerView is left as it was.
        if (todo_contacts.size() > 0) {
            adapter = new MAdapter(this, todo_contacts);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads all session values from the "MyPrefs" preferences with empty-string defaults, so a
     * missing key gives "" and not null.
     */
    private void getSessionData() {
        SharedPreferences pref = getSharedPreferences(
                "MyPrefs", MODE_PRIVATE);
        emp_id = pref.getString("empID", "");
        Db_name = pref.getString("dbname", "");
        gender = pref.getString("gender", "");
        option_selected = pref.getString("option_selected", "");
        name_subordinate = "Mine";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed so it follows the same navigation rule
        // as the Back key; every other item is also reported as handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.applyleave:
                if (ConnectionDetector
                        .checkNetworkStatus(Leave_dash.this)) {
                    Intent intent = new Intent(Leave_dash.this, Apply_leave.class);
                    // Started with request code 1; onActivityResult checks only the result code.
                    startActivityForResult(intent,1);
                }
                else
                {
                    DataBaseHelper.open_alert_dialog(Leave_dash.this,"","Please connect your internet to continue to apply leave");
                }


                break;

            case R.id.recent:
                if (ConnectionDetector
                        .checkNetworkStatus(Leave_dash.this)) {
                    Intent intent1 = new Intent(Leave_dash.this, Recent_Leave.class);
                    // Recent_Leave gets the same employee and display name, and "from" is always
                    // set as a boolean that says whether this is the subordinate view.
                    intent1.putExtra("empId", emp_id);
                    intent1.putExtra("name", name_subordinate);
                    if(is_from_admin){
                        intent1.putExtra("from", true);
                    }else{
                        intent1.putExtra("from", false);
                    }
                    startActivity(intent1);
                    // This screen finishes after opening Recent_Leave, so going back from there
                    // does not return here.
                    finish();
                }
                else
                {
                    DataBaseHelper.open_alert_dialog(Leave_dash.this,"","Please connect your internet to continue to view recent activity.");

                }

                break;

        }
    }

    @Override
    public void onBackPressed() {
        // In either subordinate mode Back pops this screen. Otherwise it starts MainActivityDrawer
        // in a new, cleared task and does not call super.
        if (is_from_admin || is_from_admin_mine) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(Leave_dash.this, MainActivityDrawer.class);
            // NEW_TASK together with CLEAR_TASK removes the activities already in the task, so the
            // drawer screen becomes the root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with result code 1 triggers a new balance fetch; other results leave
        // the list as it is.
        if(resultCode==1){
            // refresh api
            callApi();
        }
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");

        // Stops a request that is still pending, using both AsyncTask.cancel with interruption and
        // the AsyncCalls cancelTask method.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }


    /**
     * Inner, non-static adapter, so it reads the activity's is_from_admin and option_selected
     * fields directly while binding rows.
     */
    public class MAdapter extends RecyclerView.Adapter<MAdapter.MyViewHolder> {

        private List<Todo_contact> moviesList;
        Activity Mactivity;
        int is_option_show;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView Type, bal;
            ImageView infoimag;

            public MyViewHolder(View view) {
                super(view);
                view.setClickable(true);
                Type = (TextView) view.findViewById(R.id.type);
                bal = (TextView) view.findViewById(R.id.bal);
                infoimag = (ImageView) view.findViewById(R.id.infoimag);
                // Tapping the info icon opens ELDetails with no extras.
                infoimag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Mactivity, ELDetails.class);
                        Mactivity.startActivity(intent);
                    }
                });
            }

        }


        public MAdapter(Activity activity, List<Todo_contact> moviesList) {
            this.moviesList = moviesList;
            this.Mactivity = activity;
            is_option_show = SessionManager.getValue_int(activity,
                    "is_option_show");

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_leave_dashlayout, parent, false);
            // Replaces the inflated layout params so that each row spans the full width and wraps
            // its height.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.Type.setText(moviesList.get(position).getType());
            holder.bal.setText(moviesList.get(position).getBalance());
            if (moviesList.get(position).getType().equalsIgnoreCase("Earned Leave(EL)") && !is_from_admin) {

                if (!option_selected.equalsIgnoreCase("")) {
                    holder.infoimag.setVisibility(View.INVISIBLE);


                } else {
                    holder.infoimag.setVisibility(View.INVISIBLE);
                }

            } else {
                holder.infoimag.setVisibility(View.INVISIBLE);

            }


            //accumulated
            if (moviesList.get(position).getType().equalsIgnoreCase("Accumulated (EL)")) {

                // The match ignores case, so a type of "Accumulated (EL)" is shown as "Accumulated
                // (EL)*". Setting the text here replaces the type text set at the start of the
                // method.
                holder.Type.setText(moviesList.get(position).getType() + "*");

            } else {
                // Every other row shows its type without changes, so this branch decides the final
                // label together with the one above.
                holder.Type.setText(moviesList.get(position).getType());
            }
        }


        @Override
        public int getItemCount() {
            return moviesList.size();
        }


    }
}
