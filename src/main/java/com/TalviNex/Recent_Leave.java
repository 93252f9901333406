/*
 * Shows one employee's leave requests fetched from the server and lets the viewer open a request
 * to approve, reject or cancel it. When opened on the admin path, the viewer can also tick pending
 * rows and approve or cancel them in bulk. Every server call is an AsyncCalls task tagged with a
 * ResponseCodes value, and OnTaskComplete switches on that tag to rebuild the list, update one
 * row, report bulk results or record the server date. The steps share the leave list, the ticked
 * ids in hashMap_ids, item_click_pos and changeStatusTo for the row being changed, and
 * date_from_server, which the detail popup uses to limit actions on leaves that have already
 * ended.
 */
package com.TalviNex;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallInterface so every AsyncCalls started here reports back through OnTaskComplete
 * with the response code it was created with.
 */
public class Recent_Leave extends AppCompatActivity implements ApiCallInterface {

    /**
     * mRecyclerView (cardList) is hidden in onCreate and never filled; mRecyclerView_leave
     * (cardList2) holds the leave rows.
     */
    private RecyclerView mRecyclerView, mRecyclerView_leave;
    private  MAdapter_list adapter_list;
    ImageView cloud;
    AsyncCalls asyncCalls;
    /**
     * The list the adapter shows. Each FETCH_LEAVE_RECENT clears and refills this same instance,
     * and a single status change edits or removes one entry in place.
     */
    ArrayList<Todo_contact> todo_contacts_leaves = new ArrayList<>();
    Button ApplyLeavebtn, recentbtn;
    TextView recentHardText;
    /**
     * emp_id is read from preferences and then replaced by the "empId" extra when extras exist.
     * date_from_server stays null until the FETCH_DATE_ON_SERVER response sets it.
     */
    String emp_id, user_id,Db_name,name,date_from_server;
    static int item_click_pos;
    /**
     * The status written to the clicked row when the single-change request succeeds. It is set by
     * the popup buttons before the request is sent.
     */
    static String changeStatusTo;
    Spinner spnStatus;
    /**
     * Keys are the leave ids of ticked rows; values are a from/to text that is only printed. The
     * map is replaced with an empty one when the status filter changes and after a bulk result is
     * acknowledged.
     */
    HashMap<Integer, String> hashMap_ids = new HashMap<>();
    /**
     * Taken from the boolean "from" extra. It defaults to false when the extra is absent, which
     * hides checkboxes and admin-only popup buttons.
     */
    boolean is_from_admin = false;

    /**
     * Position 0, "ALL", sends no status filter. Every other entry is sent verbatim as the status
     * parameter.
     */
    List<String> status_list = Arrays.asList("ALL","Pending", "Approved","Rejected","Cancelled");


    /**
     * Stores the two static row-change values so that onCreate can restore them when the activity
     * is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // A null changeStatusTo is not stored. On restore, getString then returns null, which is
        // the same value.
        if (changeStatusTo != null)
            savedInstanceState.putString("changeStatusTo", changeStatusTo);
        savedInstanceState.putInt("item_click_pos", item_click_pos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.leave_dash);
        // Runs before the extras are read, so an "empId" extra overrides the stored empID. If
        // extras exist without "empId", getString returns null and emp_id becomes null.
        getSessionData();
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            emp_id = extras.getString("empId");
            name = extras.getString("name");
            is_from_admin = extras.getBoolean("from");

        }
        // Restores the row-change state so that a status response arriving after recreation still
        // targets the same row.
        if (savedInstanceState != null)
        {
            changeStatusTo = savedInstanceState.getString("changeStatusTo");
            item_click_pos = savedInstanceState.getInt("item_click_pos");
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.cardList);
        RecyclerView.LayoutManager layoutManagertask = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManagertask);
        //recycleview for leave layout
        mRecyclerView.setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.leavelistview)).setVisibility(View.VISIBLE);


        cloud = (ImageView) findViewById(R.id.cloud);
        spnStatus = findViewById(R.id.spnStatus);
        //Leave List
        mRecyclerView_leave = (RecyclerView) findViewById(R.id.cardList2);
        RecyclerView.LayoutManager layoutManagercontact = new LinearLayoutManager(this);
        mRecyclerView_leave.setLayoutManager(layoutManagercontact);
        recentHardText = (TextView) findViewById(R.id.recentHardText);
        recentHardText.setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.hardRe)).setVisibility(View.GONE);
        // The admin path starts with the list hidden. The FETCH_LEAVE_RECENT handler makes it
        // visible once rows arrive.
        if(is_from_admin)
        {
            mRecyclerView_leave.setVisibility(View.GONE);
        }
        //Common button
        ApplyLeavebtn = (Button) findViewById(R.id.applyleave);
        recentbtn = (Button) findViewById(R.id.recent);
        // Both bulk buttons stay hidden until setButtons(true) runs, which happens when at least
        // one checkbox is ticked.
        ApplyLeavebtn.setVisibility(View.GONE );
        recentbtn.setVisibility(View.GONE);
        // The two shared layout buttons are relabelled to act as bulk Approve and bulk Cancel.
        ApplyLeavebtn.setText("Approve");
        recentbtn.setText("Cancel");
        ApplyLeavebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the ticked ids with commas. For example, ticked ids 12 and 40 give "12,40"
                // or "40,12", because HashMap iteration order is not fixed.
                StringBuilder builder=new StringBuilder();
                for(Map.Entry<Integer,String> ids: hashMap_ids.entrySet()) {
                    System.out.println(ids.getKey() + " = " + ids.getValue());
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(ids.getKey());
                }
                // With nothing ticked, no request is made.
                if(builder.length()==0)
                {
                  return;
                }
                // Bulk approve is sent straight away with an empty remark, without a confirmation
                // or remark dialog.
                bulkOperations(builder.toString(),"Approved","");

            }
        });
        recentbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder=new StringBuilder();
                for(Map.Entry<Integer,String> ids : hashMap_ids.entrySet()) {
                    System.out.println(ids.getKey() + " = " + ids.getValue());
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(ids.getKey());
                }
                if(builder.length()==0)
                {
                   return;
                }
                // Bulk cancel first asks for a remark. Passing bulk=true keeps the remark dialog
                // from writing into the row at item_click_pos.
                getRemarkAndCancelLeave("Cancelled",""+builder,true);

            }
        });


        // leave list days
        getLeaveDetails();

        // Fetches the server's date for the popup's date check. When offline, no request is made
        // and date_from_server stays null.
        if(ConnectionDetector.checkNetworkStatus(Recent_Leave.this)){
            String url= LoginActivity.BaseUrl+"setting/dateonserver/format/json";

            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("dbname", Db_name));
            nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            // The response arrives in OnTaskComplete under FETCH_DATE_ON_SERVER.
            asyncCalls = new AsyncCalls(nameValuePairs, url, Recent_Leave.this, Recent_Leave.this, ResponseCodes.FETCH_DATE_ON_SERVER);
            asyncCalls.execute();
        }


        // Fills the status filter from status_list, so each spinner position matches an index in
        // that list.
        ArrayAdapter<String> monthlyList_adapter = new ArrayAdapter<String>(this,R.layout.spinner_item, status_list);
        monthlyList_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnStatus.setAdapter(monthlyList_adapter);
        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Offline selections are ignored, so the list keeps its previous content.
                if(ConnectionDetector.checkNetworkStatus(Recent_Leave.this))
                {
                    // Ticked ids are dropped because the rows they belong to are about to be
                    // replaced.
                    hashMap_ids=new HashMap<>();
                    String url=LoginActivity.BaseUrl+"hrms/fetchLeaveDetails/format/json";
                    List nameValuePairs = new ArrayList();
                    nameValuePairs.add(new BasicNameValuePair("dbname",Db_name));
                    nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                    nameValuePairs.add(new BasicNameValuePair("empId",emp_id));
                    // Position 0 ("ALL") omits the status parameter, so the server returns leaves
                    // of every status.
                    if(position!=0)
                    nameValuePairs.add(new BasicNameValuePair("status",spnStatus.getSelectedItem().toString()));

                    Log.d("fetchStatus",""+nameValuePairs.toString());
                    asyncCalls=new AsyncCalls(nameValuePairs,url, Recent_Leave.this, Recent_Leave.this, ResponseCodes.FETCH_LEAVE_RECENT);
                    // On Honeycomb and later, plain execute() runs AsyncTasks one at a time. The
                    // thread-pool executor lets this fetch run alongside other pending calls.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                        asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        asyncCalls.execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Must run after the extras are read, because the title is built from name.
        setSupport();
    }

    /**
     * Fetches the employee's leaves without a status filter. It shares the FETCH_LEAVE_RECENT
     * handling with the spinner fetch and is called at start and after a bulk result is
     * acknowledged.
     */
    private void getLeaveDetails() {
        if (ConnectionDetector.checkNetworkStatus(Recent_Leave.this)) {
            String url = LoginActivity.BaseUrl + "hrms/fetchLeaveDetails/format/json";
            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("dbname", Db_name));
            nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("empId", emp_id));
            Log.d("fectLeavedata", "" + nameValuePairs.toString());
            asyncCalls = new AsyncCalls(nameValuePairs, url, Recent_Leave.this, Recent_Leave.this, ResponseCodes.FETCH_LEAVE_RECENT);
            asyncCalls.execute();
        }

    }

    /**
     * Sends one request for several leaves. ids is a comma-separated id list, status is "Approved"
     * or "Cancelled", and remark may be empty. The reply is handled as a JSON array under BULKOP.
     */
    private void bulkOperations(String ids,String status,String remark) {

            if (ConnectionDetector.checkNetworkStatus(Recent_Leave.this)) {
                String url = LoginActivity.BaseUrl + "hrms/bulkleaveops/format/json";
                List nameValuePairs = new ArrayList();

                nameValuePairs.add(new BasicNameValuePair("dbname", Db_name));
                nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                nameValuePairs.add(new BasicNameValuePair("leaveids", ids));
                // The acting user's id from preferences, as opposed to the employee whose leaves
                // are shown.
                nameValuePairs.add(new BasicNameValuePair("useridsession", user_id));
                nameValuePairs.add(new BasicNameValuePair("status", status));
                nameValuePairs.add(new BasicNameValuePair("cancel_remark", remark));

                Log.d("BulkOpData", "" + nameValuePairs.toString());
                asyncCalls = new AsyncCalls(nameValuePairs, url, Recent_Leave.this, Recent_Leave.this,ResponseCodes.BULKOP);
                asyncCalls.execute();

            }
            else {
                // When offline, the viewer is told to connect and nothing is sent.
                DataBaseHelper.open_alert_dialog(Recent_Leave.this, "", "Please connect your internet.");

            }

    }



    //For Set Header title
    private void setSupport() {
        // Builds a custom toolbar title with the back arrow. The plain activity title is blanked
        // so only the custom text shows.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        TextView mTitle = toolbar.findViewById(R.id.txt);
        // The isTablet resource flag only changes the title's text size. The text itself is the
        // same on every device.
        Boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        mTitle.setVisibility(View.VISIBLE);
        SharedPreferences positionPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String mondata = positionPrefs.getString("username", null);
        String name_my;
        // The name "mine" gives "Recent Activity". Any other name X gives "Recent Activity (X)".
        if(name.equalsIgnoreCase("mine")){
            name_my="Recent Activity";

        }
        else {
            name_my = "Recent Activity"+" ("+name+")";
        }
        if (isTablet) {
            // The dimension is applied in raw pixels, because getDimension already converts it to
            // px.
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            mTitle.setText(name_my);
        } else {
            mTitle.setText(name_my);
        }
        setTitle("");

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Called with the raw response text and the ResponseCodes tag of the call that produced it.
     */
    @Override
    public void OnTaskComplete(String result, int call) {
        Log.d("resbalrecent",",,"+result);
        switch (call) {
            // Leave for particular Employee Details
            case ResponseCodes.FETCH_LEAVE_RECENT:

                try {
                    JSONObject main = new JSONObject(result);
                    // The responseCode field arrives as a string and is parsed. Any value other
                    // than 200 only shows the server's message as a toast.
                    if (Integer.parseInt(main.getString("responseCode")) == 200) {
                        JSONArray data = main.getJSONArray("data");
                        // Clears the list before refilling it, so repeated fetches replace the
                        // rows instead of adding to them.
                        if (todo_contacts_leaves != null) {
                            todo_contacts_leaves.clear();
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);

                            String leaveType;
                            String fromDate, toDate, ent, Half_details, lieuDates, reason, reasonText;
                            String approvalRemarks;
                            String leaveStatus;
                            String cancelRemark;
                            // A missing key or a non-numeric leaveId throws, and the outer catch
                            // ends processing without any message.
                            int leaveId = Integer.parseInt(jsonObject.getString("leaveId"));
                            fromDate = jsonObject.getString("fromDate");
                            toDate = jsonObject.getString("toDate");
                            reason = jsonObject.getString("reason");
                            reasonText = jsonObject.getString("reason_text");
                            leaveStatus = jsonObject.getString("leaveStatus");
                            approvalRemarks = jsonObject.getString("approvalRemarks");
                            ent = jsonObject.getString("entitlement");
                            leaveType = jsonObject.getString("leaveType");
                            lieuDates = jsonObject.getString("lieudate");
                            cancelRemark=jsonObject.getString("cancel_remark");
                            // The half-day detail is read only for HALFDAY leaves. Every other
                            // type gets an empty string, which the popup uses to decide its label.
                            if (leaveType.equalsIgnoreCase("HALFDAY")) {
                                if (jsonObject.has("half"))
                                    Half_details = jsonObject.getString("half");
                                else
                                    Half_details = "";
                            } else
                                Half_details = "";

                            // Normalises empty and "-1" reasons to "". Traces: reason "Medical"
                            // with reason_text "fever" gives "Medical(fever)"; reason "-1" with
                            // reason_text "trip" gives "trip"; both "-1" gives "".
                            if(reason==null || reason.equalsIgnoreCase("") || reason.equalsIgnoreCase("-1"))
                            {
                                reason="";
                            }
                            if(reasonText!=null && !reasonText.equalsIgnoreCase("") && !reasonText.equalsIgnoreCase("-1"))
                            {
                                if (!reason.equalsIgnoreCase("")) {
                                    reason += "(" + reasonText + ")";
                                } else {
                                    reason=reasonText;
                                }

                            }



                            // Each row starts unticked. The checkbox state shown in the list
                            // actually comes from hashMap_ids when a row is bound.
                            Todo_contact todo_contactl = new Todo_contact(leaveType, ent, fromDate, toDate, leaveId, leaveStatus, approvalRemarks, reason, Half_details, lieuDates,cancelRemark,false);
                            todo_contacts_leaves.add(todo_contactl);
                        }
                        if (todo_contacts_leaves.size() > 0) {
                            // A new adapter is bound on every fetch. It wraps the same list
                            // instance that later in-place edits change.
                            adapter_list = new MAdapter_list(this, todo_contacts_leaves);
                            mRecyclerView_leave.setAdapter(adapter_list);
                            mRecyclerView_leave.setVisibility(View.VISIBLE);
                            cloud.setVisibility(View.GONE);
                        } else {
                            // With no rows, an empty adapter is still bound so that stale rows
                            // disappear, and the cloud image is shown.
                            adapter_list = new MAdapter_list(this, todo_contacts_leaves);
                            mRecyclerView_leave.setAdapter(adapter_list);
                            cloud.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(Recent_Leave.this, main.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;

            case ResponseCodes.FETCH_LEAVE_CHANGE_STATUS:
                Log.d("changestatus",""+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The reply counts as a success only when "msg" equals "Success", ignoring
                    // case. Any other value shows the server's "message" field.
                    if (object.getString("msg").equalsIgnoreCase("Success")) {
                        // Updates the row that was opened in the popup, found through
                        // item_click_pos, to the requested status.
                        todo_contacts_leaves.get(item_click_pos).setLeaveStatus(changeStatusTo);
                        try {
                            // When a specific status filter is active, the changed row no longer
                            // matches it and is removed. Under "ALL" it stays and shows its new
                            // status. An out-of-range index is swallowed by the empty catch.
                            if(spnStatus.getSelectedItemPosition()!=0)
                                todo_contacts_leaves.remove(item_click_pos);
                        }catch (Exception e)
                        {

                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(object.getString("msg"));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                        // Refreshes the list so the edit or removal becomes visible.
                        if(adapter_list!=null)
                            adapter_list.notifyDataSetChanged();

                    } else {
                        DataBaseHelper.open_alert_dialog(this, "", object.getString("message"));
                    }
                } catch (Exception e) {
                    // Any parse failure or missing field ends up in this generic message.
                    DataBaseHelper.open_alert_dialog(this, "", "Something went wrong,Please try again");
                }
                break;

            case ResponseCodes.BULKOP:
                try {
                    // The BULKOP reply must be a top-level JSON array. Anything else is only
                    // logged, and no result dialog appears.
                    paraseBulkResponse(new JSONArray(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Expects "datetime" as a date and time separated by a space. Only the date part is
            // converted, and the popup later parses the result as yyyy-MM-dd.
            case ResponseCodes.FETCH_DATE_ON_SERVER:
                Log.d("respone date",result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equalsIgnoreCase("Success")) {
                        String datge = object.getString("datetime");
                        // The assignment to date_from_server happens inside the Log.d argument, so
                        // deleting this log line would also lose the server date.
                        Log.d("date from server", date_from_server = DataBaseHelper.convert_date_dd_MM_yyyy_hy(datge.split(" ")[0]));
                    } else {
                        // A failed status or any exception falls back to the device's current date
                        // in the same yyyy-MM-dd form.
                        date_from_server = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                    }
                } catch (Exception e) {
                    date_from_server = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                }
                break;

        }

    }

    /**
     * Builds one message from every element of the bulk reply. An element {dates: D, response:
     * {message: M}} adds "Date D", then M, then a blank line. Elements that fail to parse are
     * skipped.
     */
    private void paraseBulkResponse(JSONArray array) {
        StringBuilder bulkResponse = new StringBuilder();
        for(int i=0;i<array.length();i++) {
            JSONObject obj = null;
            try {
                obj = array.getJSONObject(i);
                JSONObject responseObject=obj.getJSONObject("response");
                bulkResponse.append("Date "+obj.getString("dates")+"\n"+responseObject.getString("message")+"\n\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Leave status");
        alert.setMessage(bulkResponse.toString());
        // Not cancelable, so the dialog can only be closed with OK, which guarantees that the
        // reset and refetch below run.
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if(spnStatus!=null) {
                    try {
                        // Resets the filter to "ALL". If another status was selected, this also
                        // fires the spinner listener's fetch, in addition to getLeaveDetails
                        // below.
                        spnStatus.setSelection(0);
                    }catch (Exception ex){

                    }
                }
                // Clears the ticked ids and hides the bulk buttons, since the refetched rows start
                // unticked.
                hashMap_ids=new HashMap<>();
                setButtons(false);
                getLeaveDetails();
            }
        });
        alert.show();

    }

    /**
     * Reads the stored identifiers. Each one defaults to "" when its key is missing.
     */
    private void getSessionData() {
        SharedPreferences positionPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        emp_id = positionPrefs.getString("empID", "");
        user_id = positionPrefs.getString("userId", "");
        Db_name = positionPrefs.getString("dbname", "");


    }
    //For back press button in side bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back to Leave_dash and finishes this screen. On the admin path it
        // passes the employee context back, with "from" as the string "admin". Every menu item
        // returns true.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent i = new Intent(Recent_Leave.this, Leave_dash.class);
            if(is_from_admin) {
                i.putExtra("from", "admin");
                i.putExtra("empId",emp_id);
                i.putExtra("name",name);
            }
            startActivity(i);
            finish();

        }

        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Rebuilds the same Leave_dash intent as the home arrow, with the admin extras when
        // is_from_admin is set.
        Intent i = new Intent(Recent_Leave.this, Leave_dash.class);
        if(is_from_admin) {
            i.putExtra("from", "admin");
            i.putExtra("empId",emp_id);
            i.putExtra("name",name);
        }
        startActivity(i);
        finish();
    }


    //Leave List Object


    class Todo_contact {
        String type;
        String ent;
        String fdate;
        String tdate;
        /**
         * status is set only through setStatus. The constructor's status argument goes into
         * leaveStatus, which drives the list, the popup and every status change.
         */
        String status;
        int leave_id;
        String leaveStatus;
        String approvalRemarks;
        String reason;
        String half_details;
        String lieuDates;
        /**
         * Shown in the popup for Rejected and Cancelled leaves. The remark dialog overwrites it
         * locally before a single-leave change is sent.
         */
        String cancel_remark;

        public void setCancel_remark(String cancel_remark) {
            this.cancel_remark = cancel_remark;
        }

        /**
         * Mirrors the row checkbox. Binding reads tick state from hashMap_ids instead, so this
         * flag does not decide what is shown.
         */
        boolean isCheckBoxSelected;
        public boolean isCheckBoxSelected() {
            return isCheckBoxSelected;
        }

        public void setCheckBoxSelected(boolean checkBoxSelected) {
            isCheckBoxSelected = checkBoxSelected;
        }

        public String getReason(){return reason;}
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

        public String getLieuDates() {
            return lieuDates;
        }

        public String getApprovalRemarks() {
            return approvalRemarks;
        }

        public String getCancel_remark(){return cancel_remark;}
        public void setStatus(String dist) {
            this.status = dist;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }


        /**
         * Arguments are positional. remark is stored as approvalRemarks, and status as
         * leaveStatus.
         */
        public Todo_contact(String type, String ent, String fdate, String tdate, int leave_id, String status, String remark, String reason, String half_details, String lieuDates,String cancel_remark,boolean isCheckBoxSelected) {
            this.type = type;
            this.ent = ent;
            this.fdate = fdate;
            this.tdate = tdate;
            this.leaveStatus = status;
            this.leave_id = leave_id;
            this.leaveStatus = status;
            this.approvalRemarks = remark;
            this.reason = reason;
            this.half_details = half_details;
            this.lieuDates = lieuDates;
            this.cancel_remark=cancel_remark;
            this.isCheckBoxSelected=isCheckBoxSelected;

        }
    }

    //Leave List Adapter
    public class MAdapter_list extends RecyclerView.Adapter<MAdapter_list.MyViewHolder> {

        private List<Todo_contact> moviesList;
        Activity Mactivity;

        public MAdapter_list(Activity activity, List<Todo_contact> moviesList) {
            this.moviesList = moviesList;
            Mactivity = activity;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_leave_item_layout, parent, false);
            // Forces full width and content height on each row, replacing whatever the inflated
            // layout declared.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.ent.setText(moviesList.get(position).getEnt());
            holder.type.setText(moviesList.get(position).getType());
            holder.fdate.setText("From Date :" + DataBaseHelper.convert_date_yyyy_MM_dd(moviesList.get(position).getFdate()));
            holder.tdate.setText("To Date :" + DataBaseHelper.convert_date_yyyy_MM_dd(moviesList.get(position).getTdate()));
            // Shows leaveStatus, the field that status changes update.
            holder.status.setText(moviesList.get(position).getLeaveStatus());
            // Tick state is restored from hashMap_ids, because recycled views would otherwise keep
            // another row's tick.
            holder.approveCheckbox.setChecked(hashMap_ids.containsKey(moviesList.get(position).getLeave_id()));
            // Checkboxes are offered only on Pending rows, and only on the admin path.
            if(moviesList.get(position).getLeaveStatus().equalsIgnoreCase("Pending") && is_from_admin) {
                holder.approveCheckbox.setVisibility(View.VISIBLE);
            }
            else {
                holder.approveCheckbox.setVisibility(View.GONE);
            }

        }
        @Override
        public int getItemCount() {
            return moviesList.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView ent, type, fdate, tdate, status;
            CheckBox approveCheckbox;

            /**
             * Click and checkbox listeners are attached once per holder. They look up the row
             * through getAdapterPosition at event time, so they follow whatever row the holder
             * currently shows.
             */
            public MyViewHolder(View view) {
                super(view);
                view.setClickable(true);
                ent = (TextView) view.findViewById(R.id.ent);
                type = (TextView) view.findViewById(R.id.type);
                fdate = (TextView) view.findViewById(R.id.fromdate);
                tdate = (TextView) view.findViewById(R.id.todate);
                status = (TextView) view.findViewById(R.id.status);
                approveCheckbox=(CheckBox)view.findViewById(R.id.approveCheckbox);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing the position lets openPopUp record item_click_pos for the later
                        // status update.
                        openPopUp(moviesList.get(getAdapterPosition()), getAdapterPosition());
                    }
                });
                approveCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ticking stores the leave id; unticking removes it. The bulk buttons are
                        // shown whenever at least one id remains.
                        moviesList.get(getAdapterPosition()).setCheckBoxSelected(isChecked);
                        if(isChecked)
                        {
                            hashMap_ids.put(moviesList.get(getAdapterPosition() ).getLeave_id(),"From Date- "+moviesList.get(getAdapterPosition()).getFdate()+" To Date- "+moviesList.get(getAdapterPosition()).getTdate());
                        }
                        else
                        {
                            hashMap_ids.remove(moviesList.get(getAdapterPosition()).getLeave_id());
                        }

                        if(hashMap_ids.size()>0)
                        {
                            setButtons(true);
                        }
                        else
                        {
                            setButtons(false);
                        }

                    }
                });
            }
        }
    }
    /**
     * Shows or hides the bulk Approve and Cancel buttons together.
     */
    private void setButtons(boolean result) {
        if (result) {
            ApplyLeavebtn.setVisibility(View.VISIBLE);
            recentbtn.setVisibility(View.VISIBLE);
        } else {
            ApplyLeavebtn.setVisibility(View.GONE);
            recentbtn.setVisibility(View.GONE);
        }
    }


    //For Pop UP open when you click on Listing
    private void openPopUp(final Todo_contact todo_contact, final int position) {
        // Shows the detail dialog for one leave. Button visibility is decided in layers: first by
        // status, then by role, then by comparing the leave's to date with the server date. Each
        // later layer can override the earlier ones.
        final Dialog dialog = new Dialog(Recent_Leave.this);
        // Recorded before any action, so the response handler and the remark dialog know which row
        // to update.
        item_click_pos = position;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_for_leave_detail);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.show();


        TextView datecommMain = (TextView) dialog.findViewById(R.id.datecomm);
        datecommMain.setVisibility(View.VISIBLE);
        LinearLayout from_date=(LinearLayout) dialog.findViewById(R.id.from_date);
        LinearLayout to_date=(LinearLayout) dialog.findViewById(R.id.to_date);
        LinearLayout lieu_date=(LinearLayout)dialog.findViewById(R.id.lieu_date);
        LinearLayout cancel_remark_lay=(LinearLayout)dialog.findViewById(R.id.cancel_remark_lay);
        from_date.setVisibility(View.VISIBLE);
        to_date.setVisibility(View.VISIBLE);

        //Reference on Textview
        TextView type = (TextView) dialog.findViewById(R.id.leavefor);
        TextView reason=(TextView)  dialog.findViewById(R.id.Reason);
        TextView status = (TextView) dialog.findViewById(R.id.Status);
        TextView fdate = (TextView) dialog.findViewById(R.id.fDate);
        TextView tdate = (TextView) dialog.findViewById(R.id.tDate);
        TextView cancel_remarkt = (TextView) dialog.findViewById(R.id.cancel_remark);
        Button ok = (Button) dialog.findViewById(R.id.btnOk);
        Button deny = (Button) dialog.findViewById(R.id.btnDeny);
        Button approve = (Button) dialog.findViewById(R.id.approvebtn);
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        cross.setVisibility(View.VISIBLE);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        // A HALFDAY leave with half detail X is labelled "HALFDAY ( X HALF )". With no detail,
        // only the type is shown.
        if (todo_contact.getType().equalsIgnoreCase("HALFDAY")) {
            if (todo_contact.getHalf_details().equalsIgnoreCase(""))
                type.setText(todo_contact.getType());
            else
                type.setText(todo_contact.getType() + " ( " + todo_contact.getHalf_details() + " HALF )");
        } else {
            type.setText(todo_contact.getType());
        }
        reason.setText(todo_contact.getReason());
        fdate.setText(DataBaseHelper.convert_date_yyyy_MM_dd(todo_contact.getFdate()));
        tdate.setText(DataBaseHelper.convert_date_yyyy_MM_dd(todo_contact.getTdate()));
        datecommMain.setText(todo_contact.getEnt());

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The OK button is wired to dismiss the dialog but is never shown. The cross icon closes
        // the dialog instead.
        ok.setVisibility(View.GONE);
        Log.d("statustest",todo_contact.getReason());

        // First layer, by status. Approved offers only cancel; Pending offers all three; Rejected
        // offers approve and cancel and shows the remark; Cancelled offers nothing and shows the
        // remark.
        if (todo_contact.getLeaveStatus().equalsIgnoreCase("Approved")) {
            status.setText("Approved");
            deny.setVisibility(View.GONE);
            approve.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);

        } else if (todo_contact.getLeaveStatus().equalsIgnoreCase("Pending")) {
            status.setText("Pending");
            deny.setVisibility(View.VISIBLE);
            approve.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);

        } else if (todo_contact.getLeaveStatus().equalsIgnoreCase("Rejected")) {
            status.setText("Rejected");
            deny.setVisibility(View.GONE);
            approve.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            cancel_remark_lay.setVisibility(View.VISIBLE);
            cancel_remarkt.setText(todo_contact.getCancel_remark());
        } else if (todo_contact.getLeaveStatus().equalsIgnoreCase("Cancelled")) {
            status.setText("Cancelled");
            deny.setVisibility(View.GONE);
            approve.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            cancel_remark_lay.setVisibility(View.VISIBLE);
            cancel_remarkt.setText(todo_contact.getCancel_remark());
        }
        // Second layer, by role. Non-admins get cancel only, except on Cancelled or Rejected
        // leaves. The admin path shows all three buttons, replacing the status choices above.
        if(!is_from_admin) {
            deny.setVisibility(View.GONE);
            approve.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
            if (
                    todo_contact.getLeaveStatus().equalsIgnoreCase("Cancelled") ||
                            todo_contact.getLeaveStatus().equalsIgnoreCase("Rejected")) {
                cancel.setVisibility(View.GONE);
            }
        }
        else
        {
            deny.setVisibility(View.VISIBLE);
            approve.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }


        //For Date Comparison: a leave whose to date is before the server date limits the status actions
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d1 = null;
        try {
            // Both dates are parsed as yyyy-MM-dd. If date_from_server is null or either date does
            // not parse, the catch keeps the role-based visibility.
            Date d3=sdformat.parse(date_from_server);

            d1 = sdformat.parse(todo_contact.getTdate());
            Log.d("date_to_matc", "dateFormSever :".concat(date_from_server).concat(" dateLeave: ").concat(todo_contact.getTdate()));
            // A leave whose to date is strictly before the server date has ended. For a non-admin
            // viewer, only non-final leaves keep cancel. On the admin path, non-final leaves keep
            // all three buttons and final ones (Approved, Cancelled, Rejected) get none.
            if(d1.before(d3)){
                Log.d("dateBefore","dateBefore");
                deny.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                if(!is_from_admin) {
                    if (todo_contact.getLeaveStatus().equalsIgnoreCase("Approved") ||
                            todo_contact.getLeaveStatus().equalsIgnoreCase("Cancelled") ||
                            todo_contact.getLeaveStatus().equalsIgnoreCase("Rejected")) {
                        Log.d("vis","0"+todo_contact.getLeaveStatus());
                        deny.setVisibility(View.GONE);
                        approve.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                    } else {
                        cancel.setVisibility(View.VISIBLE);
                    }
                }
                else{
                                    if (todo_contact.getLeaveStatus().equalsIgnoreCase("Approved") ||
                                            todo_contact.getLeaveStatus().equalsIgnoreCase("Cancelled") ||
                                            todo_contact.getLeaveStatus().equalsIgnoreCase("Rejected")) {
                                        Log.d("vis","0"+todo_contact.getLeaveStatus());
                                        deny.setVisibility(View.GONE);
                                        approve.setVisibility(View.GONE);
                                        cancel.setVisibility(View.GONE);
                                    } else {
                                        Log.d("vis","ALL");
                                        deny.setVisibility(View.VISIBLE);
                                        approve.setVisibility(View.VISIBLE);
                                        cancel.setVisibility(View.VISIBLE);
                                    }
                }


            }
            else {
                Log.d("dateElse","dateBeforeElse");
            // For a leave that has not ended, the admin path hides only the button matching the
            // current status. For example, an Approved leave keeps deny and cancel.
            if(is_from_admin) {
                if (todo_contact.getLeaveStatus().equalsIgnoreCase("Approved")) {
                    approve.setVisibility(View.GONE);
                } else if (todo_contact.getLeaveStatus().equalsIgnoreCase("Cancelled")) {
                    cancel.setVisibility(View.GONE);
                } else if (todo_contact.getLeaveStatus().equalsIgnoreCase("Rejected")) {
                    deny.setVisibility(View.GONE);
                }
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //////////Date compare End


        deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                changeStatusTo = "Rejected";
                getRemarkAndCancelLeave("Rejected",""+todo_contact.getLeave_id(),false);


            }
        });
        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                changeStatusTo = "Approved";
                // Approve skips the remark dialog and sends an empty remark after confirmation.
                callApi("Approved",""+todo_contact.getLeave_id(),"");

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                changeStatusTo = "Cancelled";
                getRemarkAndCancelLeave("Cancelled",""+todo_contact.getLeave_id(),false);
            }
        });

        // For "Compensatory off" leaves, lieudate is a comma-separated list. Each date is
        // converted separately and the list is rejoined with commas, so "a,b" becomes "A,B" in
        // display form.
        if (todo_contact.getEnt().equalsIgnoreCase("Compensatory off")) {
            lieu_date.setVisibility(View.VISIBLE);
            List<String> e_items = Arrays.asList(todo_contact.getLieuDates().split(","));

            StringBuilder lieudate = new StringBuilder();
            for (String eachDate : e_items) {
                if (lieudate.length() > 0) {
                    lieudate.append(",");
                }
                lieudate.append(DataBaseHelper.convert_date_yyyy_MM_dd(eachDate));
            }
            TextView lieu = (TextView) dialog.findViewById(R.id.lieuDate);
            lieu.setText(lieudate.toString());
        }
    }
    /**
     * Collects a required remark before a reject or cancel. When bulk is true, id is a
     * comma-separated list sent through bulkOperations; otherwise it is one leave id sent through
     * callApi.
     */
    private void getRemarkAndCancelLeave(final String status,final String id,boolean bulk){
            final Dialog openDailog = new Dialog(Recent_Leave.this);
            openDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            openDailog.setContentView(R.layout.remarks_layout);
            Window window = openDailog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            openDailog.show();
            Button ok = (Button) openDailog.findViewById(R.id.ok);
            Button cancell = (Button) openDailog.findViewById(R.id.cancel);
            final EditText reason = (EditText) openDailog.findViewById(R.id.othernotes);
            cancell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDailog.cancel();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty remark keeps the dialog open and shows an alert. The dialog closes
                    // only after a valid remark is entered.
                    if(reason.getText().toString().equalsIgnoreCase(""))
                    {
                        DataBaseHelper.open_alert_dialog(Recent_Leave.this,"","Please enter remarks.");
                    }
                    else {
                        // For a single change, stores the remark on the row at item_click_pos
                        // before the request is sent, so the popup can show it.
                        if(!bulk)
                            todo_contacts_leaves.get(item_click_pos).setCancel_remark(reason.getText().toString());
                        openDailog.cancel();
                        // The remark is trimmed before being sent on either path.
                        if(bulk){
                            bulkOperations(id,status,reason.getText().toString().trim());
                        }else{
                            callApi(status,""+ id,reason.getText().toString().trim());
                        }


                    }
                }
            });



    }
    /**
     * Asks for confirmation, then sends one leave's new status for emp_id with the acting user_id.
     * The reply is handled under FETCH_LEAVE_CHANGE_STATUS, which applies changeStatusTo to the
     * row at item_click_pos.
     */
    private void callApi(final String status, final String leaveId,final String remarks)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Do you really want to change this leave status");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                // The network check happens only after YES, so an offline viewer is told after
                // confirming.
                if (ConnectionDetector.checkNetworkStatus(Recent_Leave.this)) {
                    String url = LoginActivity.BaseUrl + "leave/changeLeaveStatus/format/json";
                    List nameValuePairs = new ArrayList();

                    nameValuePairs.add(new BasicNameValuePair("dbname", Db_name));
                    nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                    nameValuePairs.add(new BasicNameValuePair("empId", emp_id));
                    nameValuePairs.add(new BasicNameValuePair("leaveId", leaveId));
                    nameValuePairs.add(new BasicNameValuePair("status",status));
                    nameValuePairs.add(new BasicNameValuePair("useridsession", user_id));
                    nameValuePairs.add(new BasicNameValuePair("cancel_remark",remarks));
                    Log.d("dataCancelLeave","" + nameValuePairs.toString());
                    asyncCalls = new AsyncCalls(nameValuePairs, url, Recent_Leave.this, Recent_Leave.this, ResponseCodes.FETCH_LEAVE_CHANGE_STATUS);
                    asyncCalls.execute();
                } else {
                    DataBaseHelper.open_alert_dialog(Recent_Leave.this, "", "Please connect your internet to continue to change leave status.");
                }

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();


    }
    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // asyncCalls holds only the most recently started call, so only that call is cancelled
        // here. Cancelling keeps its result from arriving after the views are gone.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }


}
