/*
 * Fetches the leave requests with status Pending for the session's supervised_emp value and lets
 * the user approve, reject or cancel them, one at a time or several at once. onCreate reads the
 * session from MyPrefs, then asks the server for the pending list and for the server date; every
 * reply returns through OnTaskComplete and is routed by its ResponseCodes value. The list adapter
 * records ticked rows in hashMap_ids, and that map drives both the visibility of the bottom
 * Approve and Cancel buttons and the comma list of ids sent to bulkleaveops. Tapping a row opens a
 * detail pop-up whose buttons depend on the leave status and on whether the leave ends before the
 * server date. When the result dialog of a change is closed with OK, the list is fetched again,
 * which also clears the selection.
 */
package com.TalviNex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.Apis;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkPendingLeave extends AppCompatActivity implements ApiCallInterface {

    /**
     * Rows shown by the adapter. fetchLeavesPneding replaces this list and the list reply refills
     * it. The adapter and item_click_pos both index into it, so it must stay in step with the
     * adapter set last.
     */
    ArrayList<Todo_contact> todo_contacts_leaves = new ArrayList<>();

    /**
     * Keys are the leave ids of ticked rows; a value is a "From Date- x To Date- y" text that is
     * only printed. Because the key is the id, ticking the same row twice keeps a single entry.
     * The map's size decides setButtons, and it is replaced by an empty map on each fetch.
     */
    HashMap<Integer,String> hashMap_ids = new HashMap<>();

    private RecyclerView mRecyclerView_leave;
    private RecyclerView mRecyclerView;
    private MAdapter_list adapter_list;
    ImageView cloud;
    TextView recentHardText;
    Spinner spnStatus;
    AsyncCalls asyncCalls;
    String user_id, Db_name, date_from_server, emp_id,supervised_emp;
    /**
     * Set by the pop-up buttons to the chosen status and carried across activity recreation by
     * onSaveInstanceState. Being static, it is shared by every instance of this activity.
     */
    static String changeStatusTo;
    Button ApplyLeavebtn, recentbtn;
    boolean is_from_admin = false;

    static int item_click_pos;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The key is written only when a status was chosen. On restore, getString returns null for
        // a missing key, so a null value survives the round trip either way.
        if (changeStatusTo != null)
            savedInstanceState.putString("changeStatusTo", changeStatusTo);
        savedInstanceState.putInt("item_click_pos", item_click_pos);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_dash);

        // Must run before the requests below, because they read Db_name, supervised_emp and
        // user_id from the fields it fills.
        getSessionData();

        // This is the only assignment of is_from_admin in the class. Every admin branch below, in
        // the adapter and in openPopUp, is therefore the one taken.
        is_from_admin = true;

        if (savedInstanceState != null) {
            changeStatusTo = savedInstanceState.getString("changeStatusTo");
            item_click_pos = savedInstanceState.getInt("item_click_pos");
        }


        mRecyclerView = (RecyclerView) findViewById(R.id.cardList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // This list never gets an adapter here; the fetched rows go to mRecyclerView_leave
        // instead.
        mRecyclerView.setVisibility(View.GONE);

        LinearLayout lin = findViewById(R.id.linSpn);
        lin.setVisibility(View.VISIBLE);

        cloud = (ImageView) findViewById(R.id.cloud);

        spnStatus = (Spinner) findViewById(R.id.spnStatus);
        spnStatus.setVisibility(View.GONE);

        mRecyclerView_leave = (RecyclerView) findViewById(R.id.cardList2);
        RecyclerView.LayoutManager mLayoutManager_leave = new LinearLayoutManager(this);
        mRecyclerView_leave.setLayoutManager(mLayoutManager_leave);

        recentHardText = (TextView) findViewById(R.id.recentHardText);
        recentHardText.setVisibility(View.GONE);
        LinearLayout linHardRe = (LinearLayout) findViewById(R.id.hardRe);
        linHardRe.setVisibility(View.GONE);

        if (is_from_admin) {
            // Stays hidden until a list reply with at least one row makes it visible.
            mRecyclerView_leave.setVisibility(View.GONE);
        }

        ApplyLeavebtn = (Button) findViewById(R.id.applyleave);
        recentbtn = (Button) findViewById(R.id.recent);
        // Both bottom buttons start hidden, and setButtons shows them once a row is ticked. The
        // labels below reuse the apply and recent buttons as bulk Approve and bulk Cancel.
        ApplyLeavebtn.setVisibility(View.GONE);
        recentbtn.setVisibility(View.GONE);

        ApplyLeavebtn.setText("Approve");
        recentbtn.setText("Cancel");



        ApplyLeavebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Joins the ticked ids. For example, ticks on ids 12 and 15 give "12,15" or
                // "15,12": the order is the HashMap's iteration order, not the order of the taps.
                StringBuilder builder = new StringBuilder(); // Create an instance of StringBuilder
                for (Map.Entry<Integer, String> entry : hashMap_ids.entrySet()) {
                    // Print the key and value
                    System.out.println(entry.getKey() + " = " + entry.getValue());
                    if (builder.length() > 0) {
                        builder.append(","); // Add comma separator before appending key
                    }
                    builder.append(entry.getKey()); // Append the key to the builder
                }
                // Nothing selected
                if (builder.length() == 0) {
                    return;
                }

                // Bulk approve sends an empty remark and shows no confirmation or remark dialog,
                // unlike bulk Cancel.
                bulkOperations(builder.toString(),"Approved","");

            }
        });


        recentbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Builds the same comma list as the Approve button, but this one goes through
                    // the remark dialog, which requires text before anything is sent.
                    StringBuilder builder = new StringBuilder(); // Create an instance of StringBuilder
                    for (Map.Entry<Integer, String> entry : hashMap_ids.entrySet()) {
                        // Print the key and value
                        System.out.println(entry.getKey() + " = " + entry.getValue());
                        if (builder.length() > 0) {
                            builder.append(","); // Add comma separator before appending key
                        }
                        builder.append(entry.getKey()); // Append the key to the builder
                    }
                    // Nothing selected
                    if (builder.length() == 0) {
                        return;
                    }

                    // The join result is passed as one comma list. The final true marks a bulk
                    // request, so no single row's remark is stored.
                    getRemarkAndCancelLeave("Cancelled",""+builder,true);

            }
        });








        // The list request runs on the thread pool, while the date request below uses execute().
        // Either reply can arrive first.
        fetchLeavesPneding();

        if (ConnectionDetector.checkNetworkStatus(BulkPendingLeave.this)) {
            // The reply fills date_from_server, which openPopUp compares with each leave's end
            // date. Without network this request is skipped and the field stays null.
            String url = Apis.BaseUrl + "setting/dateonserver/format/json";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("dbname", Db_name));
            nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            // Overwrites asyncCalls, which held the list request, so onDestroy can reach only this
            // date request.
            asyncCalls = new AsyncCalls(nameValuePairs, url, BulkPendingLeave.this, BulkPendingLeave.this, ResponseCodes.FETCH_DATE_ON_SERVER);
            asyncCalls.execute();

        }

        // Needs the layout set above, because it looks up the toolbar inside it.
        setSupport();
    }

    /**
     * Both the selection map and the row list are reset before sending, so every refresh drops all
     * ticks. Without network nothing is reset and nothing is sent.
     */
    private void fetchLeavesPneding() {
        if (ConnectionDetector.checkNetworkStatus(BulkPendingLeave.this)) {
            hashMap_ids = new HashMap<>();
            todo_contacts_leaves = new ArrayList<>();
            String url = Apis.BaseUrl + "hrms/fetchLeaveDetails/format/json";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("dbname", Db_name));
            nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("empId", supervised_emp));
            nameValuePairs.add(new BasicNameValuePair("status", "Pending"));
            Log.d("fetchStatus", nameValuePairs.toString());
            asyncCalls = new AsyncCalls(nameValuePairs, url, BulkPendingLeave.this, BulkPendingLeave.this, ResponseCodes.FETCH_LEAVE_RECENT);
            // From API 11 on, executeOnExecutor with the thread pool lets this request run
            // alongside tasks queued with execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else asyncCalls.execute();

        }
    }


    /**
     * Sends one bulkleaveops request with the comma list leaveids, the status op_type and a
     * remark. Its callers here pass "Approved" with an empty remark, or "Rejected"/"Cancelled"
     * with the remark typed by the user. The reply is handled in the BULKOP case. Without network,
     * an alert is shown and no request is sent.
     */
    private void bulkOperations(String leaveids, String op_type, String cancel_reason) {
        if (ConnectionDetector.checkNetworkStatus(BulkPendingLeave.this)) {
            String url = Apis.BaseUrl+"hrms/bulkleaveops/format/json";
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("dbname", Db_name));
            nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("leaveids", leaveids));
            nameValuePairs.add(new BasicNameValuePair("useridsession", user_id));
            nameValuePairs.add(new BasicNameValuePair("status", op_type));
            nameValuePairs.add(new BasicNameValuePair("cancel_remark", cancel_reason));
            Log.d("BulkOpData",nameValuePairs.toString());
            asyncCalls = new AsyncCalls(nameValuePairs, url,BulkPendingLeave.this,BulkPendingLeave.this, ResponseCodes.BULKOP);
            asyncCalls.execute();

        }else {
            DataBaseHelper.open_alert_dialog(BulkPendingLeave.this, "", "Please connect your internet.");
        }
    }

    /**
     * Shows the toolbar and uses its own TextView as the title. On tablets the text size is read
     * from a dimension resource and applied in pixels; the text is the same on both paths.
     */
    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        Boolean b = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
        SharedPreferences prfs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String uname = prfs.getString("username", null);
        if (b) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Pending Leaves");
        } else {
            txt.setText("Pending Leaves");
        }
        // Clears the default activity title so that only the toolbar's TextView shows. The up
        // arrow enabled below is handled in onOptionsItemSelected.
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }


    @Override
    public void OnTaskComplete(String result, int responseCode) {
        Log.d("resbalrecent", "" + result);
        // Only four reply codes are handled; a reply with any other code is logged and then
        // ignored.
        switch (responseCode) {

            case ResponseCodes.FETCH_LEAVE_RECENT:

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // responseCode arrives as a string. For any value other than 200, the server's
                    // message is toasted and the current list and adapter are left unchanged.
                    int response_code = Integer.parseInt(jsonObject.getString("responseCode"));
                    if (response_code != 200) {
                        Toast.makeText(BulkPendingLeave.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray data_json_array = jsonObject.getJSONArray("data");
                    if (todo_contacts_leaves != null) {
                        todo_contacts_leaves.clear();
                    }
                    for (int i = 0; i < data_json_array.length(); i++) {
                        JSONObject jsonObject1 = data_json_array.getJSONObject(i);
                        // A non-numeric leaveId, or any missing key read with getString, throws
                        // here. The catch below then skips the rest of this case.
                        int leaveId = Integer.parseInt(jsonObject1.getString("leaveId"));
                        String fromDate = jsonObject1.getString("fromDate");
                        String toDate = jsonObject1.getString("toDate");
                        String reason = jsonObject1.getString("reason");
                        String reason_text = jsonObject1.getString("reason_text");
                        String leaveStatus = jsonObject1.getString("leaveStatus");
                        String approvalRemarks = jsonObject1.getString("approvalRemarks");
                        String entitlement = jsonObject1.getString("entitlement");
                        String leaveType = jsonObject1.getString("leaveType");
                        String lieuDate = jsonObject1.getString("lieudate");
                        String cancel_remark = jsonObject1.getString("cancel_remark");

                        String start_duration = "", end_duration = "";
                        String emp_name = jsonObject1.getString("empname");
                        // The durations are optional as a pair: end_duration is read only when
                        // start_duration is present, and both default to "".
                        if (jsonObject1.has("start_duration")) {
                            start_duration = jsonObject1.getString("start_duration");
                            end_duration = jsonObject1.getString("end_duration");
                        }
                        String half_details = "";
                        // The half is read only for HALFDAY leaves. For other types, half_details
                        // stays "".
                        if (leaveType.equalsIgnoreCase("HALFDAY")) {
                            if (jsonObject1.has("half")) {
                                half_details = jsonObject1.getString("half");
                            }
                        }

                        // The values "" and "-1" both mean no reason. Traced through the next
                        // step: reason "Sick" with reason_text "fever" gives "Sick(fever)", and
                        // reason "-1" with reason_text "fever" gives "fever".
                        if (reason == null || reason.equalsIgnoreCase("") || reason.equalsIgnoreCase("-1")) {
                            reason = "";
                        }

                        if (reason_text != null && !reason_text.equalsIgnoreCase("") && !reason_text.equalsIgnoreCase("-1")) {
                            if (reason.equalsIgnoreCase(""))
                                reason = reason_text;
                            else
                                reason += "(" + reason_text + ")";
                        }
                        // An employee name that reads as the text "null" becomes "", and the
                        // adapter then hides the name view for that row.
                        if (emp_name != null && !emp_name.equalsIgnoreCase("null")) {

                        } else {
                            emp_name = "";
                        }

                        // Every new row starts unticked; the argument order matches the
                        // constructor, so leaveType becomes type and entitlement becomes ent.
                        Todo_contact todo_contact = new Todo_contact(leaveType, entitlement, fromDate, toDate, leaveId, leaveStatus, approvalRemarks, reason, half_details, lieuDate, cancel_remark, false, start_duration, end_duration, emp_name);
                        todo_contacts_leaves.add(todo_contact);
                    }


                    // Both branches install a fresh adapter, so an empty reply also clears rows
                    // left from the previous fetch. The cloud image is shown only when there are
                    // no rows.
                    if (todo_contacts_leaves.size() > 0) {

                        adapter_list = new MAdapter_list(BulkPendingLeave.this, todo_contacts_leaves);
                        mRecyclerView_leave.setAdapter(adapter_list);
                        mRecyclerView_leave.setVisibility(View.VISIBLE);
                        cloud.setVisibility(View.GONE);
                    } else {
                        adapter_list = new MAdapter_list(BulkPendingLeave.this, todo_contacts_leaves);
                        mRecyclerView_leave.setAdapter(adapter_list);
                        cloud.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }

                break;
            case ResponseCodes.BULKOP:
                try {
                    // The BULKOP reply must be a JSON array. Anything else is printed as an error,
                    // and then neither the result dialog nor the refresh happens.
                    JSONArray jsonArray = new JSONArray(result);
                    paraseBulkResponse(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ResponseCodes.FETCH_DATE_ON_SERVER:
                Log.d("respone date", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status_var = jsonObject.getString("status");
                    if (status_var.equalsIgnoreCase("Success")) {
                        String date_from_serv;
                        // Keeps the part of datetime before the first space, then converts it with
                        // DataBaseHelper. If status is not Success, or any step throws, the device
                        // date is used instead in yyyy-MM-dd, the pattern openPopUp parses.
                        date_from_serv = jsonObject.getString("datetime").split(" ")[0];
                        date_from_serv = DataBaseHelper.convert_date_dd_MM_yyyy_hy(date_from_serv);
                        Log.d("date from server", date_from_serv);
                        date_from_server = date_from_serv;
                    } else
                        date_from_server = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                } catch (Exception e) {
                    date_from_server = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                }

                break;
            // Reply to a single change made with callApi. If msg is Success, a dialog shows it and
            // its OK button refetches the list. Any other msg shows the server's message, and a
            // reply without these keys shows a generic alert.
            case ResponseCodes.FETCH_LEAVE_CHANGE_STATUS:
                Log.d("changestatus", "" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BulkPendingLeave.this);
                        alertDialogBuilder.setMessage(jsonObject.getString("msg"));
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                fetchLeavesPneding();
                            }
                        });
                        alertDialogBuilder.show();

                    } else
                        DataBaseHelper.open_alert_dialog(BulkPendingLeave.this, "", jsonObject.getString("message"));

                } catch (Exception e) {
                    DataBaseHelper.open_alert_dialog(BulkPendingLeave.this, "", "Something went wrong,Please try again");
                }
                break;
        }

    }

    /**
     * Builds one block per array entry. For example, dates "d1" and message "m" give "Date
     * d1\nm\n\n". An entry missing dates or response.message is skipped, and the dialog is shown
     * even if every entry was skipped.
     */
    private void paraseBulkResponse(JSONArray jsonArray) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String dates = jsonObject.getString("dates");
                JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                String message_st = jsonObject1.getString("message");
                stringBuilder.append("Date "+dates+"\n"+message_st+"\n"+"\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Leave status");
        alert.setMessage(stringBuilder.toString());
        // The dialog cannot be dismissed with back or an outside tap. It closes only through OK,
        // so the refresh below always follows.
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Resets the spinner, which is hidden here, to its first item. Any exception from
                // this is swallowed so the refresh still runs.
                if (spnStatus != null) {
                    try {
                        spnStatus.setSelection(0);
                    } catch (Exception e) {
                    }

                }
                fetchLeavesPneding();
            }
        });
        alert.show();

    }

    /**
     * Missing session keys default to "", so requests then carry empty strings rather than
     * failing.
     */
    private void getSessionData() {
        SharedPreferences prfs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        user_id = prfs.getString("userId", "");
        Db_name = prfs.getString("dbname", "");
        emp_id = prfs.getString("empID", "");
        supervised_emp = prfs.getString("supervised_emp","");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow has an action, but true is returned for every item, so no item is
        // passed on to other handlers.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Called after each checkbox change, with show true while at least one row is ticked.
     */
    private void setButtons(boolean show) {
        if (show) {
            ApplyLeavebtn.setVisibility(View.VISIBLE);
            recentbtn.setVisibility(View.VISIBLE);
        } else {
            ApplyLeavebtn.setVisibility(View.GONE);
            recentbtn.setVisibility(View.GONE);
        }
    }


    public class MAdapter_list extends RecyclerView.Adapter<MAdapter_list.MyViewHolder> {
        private List<Todo_contact> moviesList;
        Activity Mactivity;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView type, fdate, tdate, status, ent,name;
            CheckBox approveCheckbox;

            public MyViewHolder(View view) {
                super(view);
                view.setClickable(true);
                ent = view.findViewById(R.id.ent);
                name = view.findViewById(R.id.name);
                type = (TextView) view.findViewById(R.id.type);
                fdate = (TextView) view.findViewById(R.id.fromdate);
                tdate = (TextView) view.findViewById(R.id.todate);
                status = (TextView) view.findViewById(R.id.status);
                approveCheckbox = (CheckBox) view.findViewById(R.id.approveCheckbox);


                // Opens the detail pop-up for the row at the holder's current adapter position,
                // and that position becomes item_click_pos.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPopUp(moviesList.get(getAdapterPosition()), getAdapterPosition());
                    }
                });


                // The listener is attached once per holder. When a recycled holder is rebound,
                // onBindViewHolder sets the checkbox from isCheckBoxSelected, so the selection map
                // and the visible ticks stay in step after scrolling.
                approveCheckbox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The row model is updated first, so a later rebind restores the tick. The
                        // map entry is then added or removed by leave id.
                        moviesList.get(getAdapterPosition()).setCheckBoxSelected(isChecked);

                        if (isChecked)
                        {
                             hashMap_ids.put(moviesList.get(getAdapterPosition()).getLeave_id()
                                                                                            ,"From Date- "+moviesList.get(getAdapterPosition()).getFdate()
                                                                                              +" To Date- "+moviesList.get(getAdapterPosition()).getTdate());

                        }else {
                            hashMap_ids.remove(moviesList.get(getAdapterPosition()).getLeave_id());
                        }

                        // The bottom buttons are visible exactly while the selection map is
                        // non-empty.
                        if (hashMap_ids.size() > 0) {
                            setButtons(true);
                        } else {
                            setButtons(false);
                        }

                    }
                });



            }
        }


        public MAdapter_list(Activity activity, List<Todo_contact> moviesList) {
            this.moviesList = moviesList;
            this.Mactivity = activity;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_leave_item_layout, parent, false);
            // Forces full width and wrap-content height on each inflated row.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.ent.setText(moviesList.get(position).getEnt());
            holder.type.setText(moviesList.get(position).getType());
            holder.fdate.setText("From Date :" + DataBaseHelper.convert_date_yyyy_MM_dd(moviesList.get(position).getFdate()));
            holder.tdate.setText("To Date :" + DataBaseHelper.convert_date_yyyy_MM_dd(moviesList.get(position).getTdate()));
            holder.status.setText(moviesList.get(position).getLeaveStatus());
            // A checkbox appears only on Pending rows, and only on the admin path, so only those
            // rows can join a bulk operation.
            if (moviesList.get(position).getLeaveStatus().equalsIgnoreCase("Pending")) {

                if (BulkPendingLeave.this.is_from_admin) {
                    // Make the CheckBox visible
                    holder.approveCheckbox.setVisibility(View.VISIBLE);
                } else {
                    // Make the CheckBox invisible
                    holder.approveCheckbox.setVisibility(View.GONE);
                }
            } else {
                // Make the CheckBox invisible
                holder.approveCheckbox.setVisibility(View.GONE);
            }
            // Runs after the visibility is set. When the state differs from the recycled view's,
            // it fires the holder's listener, which writes the same value back to the row and the
            // map.
            holder.approveCheckbox.setChecked(moviesList.get(position).isCheckBoxSelected());
            holder.name.setText(""+moviesList.get(position).getEmpname());

            // Rows whose name is "" hide the name view; the list reply turns a "null" name into
            // "".
            if (moviesList.get(position).getEmpname().equalsIgnoreCase(""))
                holder.name.setVisibility(View.GONE);
            else
                holder.name.setVisibility(View.VISIBLE);


        }


        @Override
        public int getItemCount() {
            return moviesList.size();
        }

    }

   /**
    * One leave row. isCheckBoxSelected is written by the row checkbox and read back when binding.
    * leaveStatus is assigned twice in the constructor with the same value.
    */
   class Todo_contact {
        String type;
        String ent, fdate, tdate, leaveStatus, approvalRemarks, reason, half_details, lieuDates, cancel_remark;
        int leave_id;
        boolean isCheckBoxSelected;

        public void setCancel_remark(String cancel_remark) {
            this.cancel_remark = cancel_remark;
        }

        public String getStart_duration() {
            return start_duration;
        }

        public void setStart_duration(String start_duration) {
            this.start_duration = start_duration;
        }

        public String getEnd_duration() {
            return end_duration;
        }

        public void setEnd_duration(String end_duration) {
            this.end_duration = end_duration;
        }

        /**
         * Set only through the constructor and the setters. This screen fills them from the
         * optional start_duration and end_duration fields of the reply.
         */
        String start_duration, end_duration;

        public boolean isCheckBoxSelected() {
            return isCheckBoxSelected;
        }

        public void setCheckBoxSelected(boolean checkBoxSelected) {
            isCheckBoxSelected = checkBoxSelected;
        }

        public String getReason() {
            return reason;
        }

        public String getLeaveStatus() {
            return leaveStatus;
        }

        public void setLeaveStatus(String leaveStatus) {
            this.leaveStatus = leaveStatus;
        }

        public int getLeave_id() {
            return leave_id;
        }


        public String getEnt() {
            return ent;
        }


        public String getHalf_details() {
            return half_details;
        }


        public String getFdate() {
            return fdate;
        }

        public String getTdate() {
            return tdate;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Separate from leaveStatus. The constructor never assigns it, so it stays null unless
         * setStatus is called.
         */
        String status;

        public String getLieuDates() {
            return lieuDates;
        }

        public String getApprovalRemarks() {
            return approvalRemarks;
        }

        public String getCancel_remark() {
            return cancel_remark;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
        public String getEmpname() {
            return empname;
        }

        public void setEmpname(String empname) {
            this.empname = empname;
        }
        String empname;

        /**
         * Copies every argument into its field. The list reply passes leaveType as type and
         * entitlement as ent; openPopUp shows type as the leave label and uses ent both for its
         * heading text and for the Compensatory off check.
         */
        public Todo_contact(String type, String ent, String fdate, String tdate, int leave_id, String leaveStatus, String approvalRemarks, String reason, String half_details, String lieuDates, String cancel_remark, boolean isCheckBoxSelected
                                                             , String start_duration, String end_duration,String empname) {
            this.type = type;
            this.ent = ent;
            this.fdate = fdate;
            this.tdate = tdate;
            this.leaveStatus = leaveStatus;
            this.leave_id = leave_id;
            this.leaveStatus = leaveStatus;
            this.approvalRemarks = approvalRemarks;
            this.reason = reason;
            this.half_details = half_details;
            this.lieuDates = lieuDates;
            this.cancel_remark = cancel_remark;
            this.isCheckBoxSelected = isCheckBoxSelected;
            this.start_duration = start_duration;
            this.end_duration = end_duration;
            this.empname = empname;
        }


    }


    /**
     * Shows the full details of one row in a dialog and records the row's position for the remark
     * step. The buttons shown are decided by the status, then the admin flag, then the end-date
     * check against the server date.
     */
    private void openPopUp(Todo_contact todo_contact, int position) {
        Dialog dialog = new Dialog(BulkPendingLeave.this);
        item_click_pos = position;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_for_leave_detail);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView textView = (TextView) dialog.findViewById(R.id.datecomm);
        textView.setVisibility(View.VISIBLE);
        LinearLayout linear = (LinearLayout) dialog.findViewById(R.id.from_date);
        LinearLayout linear2 = (LinearLayout) dialog.findViewById(R.id.to_date);
        LinearLayout linear_lieu_date = (LinearLayout) dialog.findViewById(R.id.lieu_date);
        LinearLayout linear_cancel = (LinearLayout) dialog.findViewById(R.id.cancel_remark_lay);
        linear.setVisibility(View.VISIBLE);
        linear2.setVisibility(View.VISIBLE);
        TextView tv = (TextView) dialog.findViewById(R.id.leavefor);
        TextView tv2 = (TextView) dialog.findViewById(R.id.Reason);
        TextView tv3 = (TextView) dialog.findViewById(R.id.Status);
        TextView tv4 = (TextView) dialog.findViewById(R.id.fDate);
        TextView tv5 = (TextView) dialog.findViewById(R.id.tDate);
        TextView tv6 = dialog.findViewById(R.id.cancel_remark);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnDeny = (Button) dialog.findViewById(R.id.btnDeny);
        Button approvebtn = (Button) dialog.findViewById(R.id.approvebtn);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        cross.setVisibility(View.VISIBLE);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        if (todo_contact.getEnt().equalsIgnoreCase("On Duty")) {
        }

        // For example, type "HALFDAY" with half "First" shows "HALFDAY ( First HALF )". With no
        // half given, only the type is shown.
        if (todo_contact.getType().equalsIgnoreCase("HALFDAY")) {
            if (todo_contact.getHalf_details().equalsIgnoreCase("")) {
                tv.setText(todo_contact.getType());
            } else {
                tv.setText(todo_contact.getType() + " ( " + todo_contact.getHalf_details() + " HALF )");
            }
        } else {
            tv.setText(todo_contact.getType());
        }

        tv2.setText(todo_contact.getReason());

        tv4.setText(DataBaseHelper.convert_date_yyyy_MM_dd(todo_contact.getFdate()));

        tv5.setText(DataBaseHelper.convert_date_yyyy_MM_dd(todo_contact.getTdate()));

        textView.setText(todo_contact.getEnt());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setVisibility(View.GONE);

        Log.d("statustest", todo_contact.getReason());
        // This status step also fills the status text and reveals the cancel remark for Rejected
        // and Cancelled rows. Its button choices are then overridden by the admin block below.
        if (todo_contact.getLeaveStatus().equalsIgnoreCase("Approved")) {
            tv3.setText("Approved");
            btnDeny.setVisibility(View.GONE);
            approvebtn.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);

        } else if (todo_contact.getLeaveStatus().equalsIgnoreCase("Pending")) {
            tv3.setText("Pending");
            btnDeny.setVisibility(View.VISIBLE);
            approvebtn.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);

        } else if (todo_contact.getLeaveStatus().equalsIgnoreCase("Rejected")) {
            tv3.setText("Rejected");
            btnDeny.setVisibility(View.GONE);
            approvebtn.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            linear_cancel.setVisibility(View.VISIBLE);
            tv6.setText(todo_contact.getCancel_remark());

        } else if (todo_contact.getLeaveStatus().equalsIgnoreCase("Cancelled")) {
            tv3.setText("Cancelled");
            btnDeny.setVisibility(View.GONE);
            approvebtn.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            linear_cancel.setVisibility(View.VISIBLE);
            tv6.setText(todo_contact.getCancel_remark());
        }


        // On the admin path all three buttons are shown whatever the status, before the date check
        // narrows them.
        if (is_from_admin) {
            btnDeny.setVisibility(View.VISIBLE);
            approvebtn.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnDeny.setVisibility(View.GONE);
            approvebtn.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            if (todo_contact.getLeaveStatus().equalsIgnoreCase("Cancelled") || todo_contact.getLeaveStatus().equalsIgnoreCase("Rejected")) {
                btnCancel.setVisibility(View.GONE);
            }
        }
        // Both dates are parsed as yyyy-MM-dd. If date_from_server is still null, because its
        // reply has not arrived or there was no network, the parse throws and the visibility
        // chosen above is kept.
        SimpleDateFormat df_to_get_data = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date date_frm_server = df_to_get_data.parse(date_from_server);
            Date leavetodate = df_to_get_data.parse(todo_contact.getTdate());
            Log.d("date_to_matc", "dateFormSever :" + date_from_server + " dateLeave: " + todo_contact.getTdate());
            // before is strict, so a leave ending on the server date counts as current. For a past
            // leave everything is hidden first: an admin then gets all three buttons back for a
            // Pending leave and none for Approved, Cancelled or Rejected.
            if (leavetodate.before(date_frm_server)) {
                Log.d("dateBefore", "dateBefore");
                btnDeny.setVisibility(View.GONE);
                approvebtn.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);

                if (is_from_admin || todo_contact.getLeaveStatus().equalsIgnoreCase("Approved") || todo_contact.getLeaveStatus().equalsIgnoreCase("Cancelled") || todo_contact.getLeaveStatus().equalsIgnoreCase("Rejected")) {

                    if (todo_contact.getLeaveStatus().equalsIgnoreCase("Approved") || todo_contact.getLeaveStatus().equalsIgnoreCase("Cancelled") || todo_contact.getLeaveStatus().equalsIgnoreCase("Rejected")) {
                        Log.d("vis", "0" + todo_contact.getLeaveStatus());
                        btnDeny.setVisibility(View.GONE);
                        approvebtn.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.GONE);
                    } else {
                        Log.d("vis", "ALL");
                        btnDeny.setVisibility(View.VISIBLE);
                        approvebtn.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.VISIBLE);

                    }


                } else {
                    btnCancel.setVisibility(View.VISIBLE);

                }
            } else {
                Log.d("dateElse", "dateBeforeElse");
                // For a current or future leave, the admin loses only the button that matches the
                // current status. For example, an Approved leave hides Approve but keeps Reject
                // and Cancel.
                if (is_from_admin) {
                    if (todo_contact.getLeaveStatus().equalsIgnoreCase("Approved"))
                        approvebtn.setVisibility(View.GONE);
                    else if (todo_contact.getLeaveStatus().equalsIgnoreCase("Cancelled"))
                        btnCancel.setVisibility(View.GONE);
                    else if (todo_contact.getLeaveStatus().equalsIgnoreCase("Rejected"))
                        btnDeny.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                changeStatusTo = "Rejected";

                // Reject needs a remark and is sent through bulkOperations with this single id.
                // false means the remark is also stored on the row at item_click_pos.
                getRemarkAndCancelLeave("Rejected",""+todo_contact.getLeave_id(),false);

            }
        });
        approvebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                changeStatusTo = "Approved";
                // Approve takes a different route from Reject and Cancel: it goes through
                // callApi's confirmation and changeLeaveStatus with an empty remark, and its reply
                // is handled in the FETCH_LEAVE_CHANGE_STATUS case.
                callApi("Approved", "" + todo_contact.getLeave_id(),"");
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                changeStatusTo = "Cancelled";
                getRemarkAndCancelLeave("Cancelled",""+todo_contact.getLeave_id(),false);

            }
        });
        // Compensatory off rows list their lieu dates. For example, "a,b" is split on commas, each
        // part is converted with DataBaseHelper, and the parts are rejoined with commas. tv is
        // reused for the lieuDate view.
        if (todo_contact.getEnt().equalsIgnoreCase("Compensatory off")) {
            linear_lieu_date.setVisibility(View.VISIBLE);
            List<String> stringList = Arrays.asList(todo_contact.getLieuDates().split(","));
            StringBuilder datesWithHyphen = new StringBuilder();
            for (String date : stringList) {
                if (datesWithHyphen.length() > 0) {
                    datesWithHyphen.append(",");
                }
                datesWithHyphen.append(DataBaseHelper.convert_date_yyyy_MM_dd(date));
            }
            tv = (TextView) dialog.findViewById(R.id.lieuDate);
            tv.setText(datesWithHyphen.toString());
        }
    }

    /**
     * Asks for a required remark, then sends one bulk request with status set to the first
     * argument. leave_ids may be a single id or a comma list such as "12,15". The boolean
     * parameter is true for a bulk request, where no row's remark is stored.
     */
    private void getRemarkAndCancelLeave(String cancelled, String leave_ids, boolean b) {
        Dialog dialog = new Dialog(BulkPendingLeave.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remarks_layout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        EditText other_edt = (EditText) dialog.findViewById(R.id.othernotes);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // An empty remark shows a prompt and leaves this dialog open, so the user can type one and
        // press OK again.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (other_edt.getText().toString().equalsIgnoreCase("")) {
                    DataBaseHelper.open_alert_dialog(BulkPendingLeave.this, "", "Please enter remarks.");
                    return;
                }
                // Saves the remark on the row at item_click_pos, which is the row last opened in
                // the detail pop-up. The bulk Cancel path never sets it, so it is skipped there.
                if (!b)
                    todo_contacts_leaves.get(item_click_pos).setCancel_remark(other_edt.getText().toString());
                // The remark dialog is closed before the request starts, and the remark sent to
                // the server is trimmed.
                dialog.cancel();
                bulkOperations(leave_ids,cancelled,other_edt.getText().toString().trim());

            }
        });
    }

    /**
     * Asks for confirmation first. On YES it sends changeLeaveStatus with the session emp_id, the
     * leave id, the new status and the remark, and the reply arrives as FETCH_LEAVE_CHANGE_STATUS.
     * NO only closes the dialog; without network, an alert is shown instead of the request.
     */
    private void callApi(String cancelled, String leaveid, String remark) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you really want to change this leave status");
        alertDialogBuilder.setPositiveButton("YES", (dialog, which) -> {
            dialog.cancel();
            if (ConnectionDetector.checkNetworkStatus(BulkPendingLeave.this)) {
                String url = Apis.BaseUrl + "leave/changeLeaveStatus/format/json";
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("dbname", Db_name));
                nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                nameValuePairs.add(new BasicNameValuePair("empId", emp_id));
                nameValuePairs.add(new BasicNameValuePair("leaveId", leaveid));
                nameValuePairs.add(new BasicNameValuePair("status", cancelled));
                nameValuePairs.add(new BasicNameValuePair("useridsession", user_id));
                nameValuePairs.add(new BasicNameValuePair("cancel_remark", remark));
                Log.d("dataCancelLeave", nameValuePairs.toString());
                asyncCalls = new AsyncCalls(nameValuePairs, url, BulkPendingLeave.this, BulkPendingLeave.this, ResponseCodes.FETCH_LEAVE_CHANGE_STATUS);
                asyncCalls.execute();


            } else {
                DataBaseHelper.open_alert_dialog(BulkPendingLeave.this, "", "Please connect your internet to continue to change leave status.");
            }
        });

        alertDialogBuilder.setNegativeButton("NO", (dialog, which) -> dialog.cancel());

        alertDialogBuilder.show();
    }

    @Override
    public void onDestroy() {
        // asyncCalls holds only the most recently started request, because each request overwrites
        // the field. So this cancels that one request and no earlier ones.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
