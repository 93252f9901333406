/*
 * RecyclerView adapter that shows clients as expandable cards and runs the per-client actions
 * behind each card's buttons. The constructor reads session values from the "MyPrefs" shared
 * preferences, then loads category maximums, call objectives and this month's tour-plan client ids
 * from the local SQLite database; binding and the Add Visit checks both rely on these cached
 * values. Tapping a card toggles its action panel. The buttons open other activities, fetch last
 * visits or input feedback with AsyncTasks, send a delete request through AsyncCalls (answered in
 * OnTaskComplete), or run the Add Visit chain of checks and dialogs. That chain ends in
 * add_visit_to_today_date, which writes a Workoder_today row and a change_log row. The item list
 * is shared mutable state: clicks change item flags such as hideView and open_cnt, and callers
 * replace the list through setArr.
 */
package com.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.MineTia.InputFeedbackAdapter;
import com.MineTia.InputFeedbackForm;
import com.MineTia.InputPOJO;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.DoctorToDo;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;
import com.zalnevan.DialysisTabs;
import com.zalnevan.RegistrationActivity;
import com.zalnevan.ResidentialAddress;
import com.zalnevan.UpdateDOBClient;
import com.utils.ResponseCodes;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallInterface so AsyncCalls can hand the delete-request response back through
 * OnTaskComplete; open_delete passes the adapter itself as that callback together with
 * ResponseCodes.DELETE_CLIENT.
 */
public class MyRecyclerAdapter_open extends RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder> implements ApiCallInterface {

    /**
     * Backing list, indexed directly by adapter position. setArr replaces it, and it is changed in
     * place by the card click (hideView), by a saved visit (open_cnt) and by an approved delete
     * request (isActive), so it must stay in step with what the RecyclerView shows.
     */
    private ArrayList<DoctorToDo> arrayList;
    /**
     * Host activity. It is the Context for database helpers, dialogs and intents, and it is also
     * needed as an Activity for startActivityForResult and onBackPressed.
     */
    private final Activity mContext;

    /**
     * Opened in getSessiondata and reopened in add_visit_to_today_date, where the Workid_ref
     * counter is read and written back through it.
     */
    private SharedPreferences sharedpreferences;

    /**
     * Session strings filled once by getSessiondata. tour_plan_promtive is compared with "1" in
     * Add Visit, and term_Doctor supplies the word for a client in every user message.
     */
    private String user_id, Db_name, tour_plan_promtive,
            term_Doctor;
    /**
     * Filters category_values in getCategoryData, so it must be loaded before that query runs.
     */
    String division_id;

    private DataBaseHelper dataBaseHelper;

    /**
     * Copy of the Workid_ref counter from preferences. add_visit_to_today_date rereads the stored
     * value before using it, so this field only reflects the latest read.
     */
    private int workid_ref;
    /**
     * Comma-separated ids of clients already visited off-plan today. Each Add Visit click reloads
     * it, and add_visit_to_today_date appends to it before writing it back to tour_plan.
     */
    String deviated_client_already;
    /**
     * Most recent delete-request task, kept so onActivityDestory can cancel it.
     */
    AsyncCalls asyncCalls;
    /**
     * When 1, confirming a visit in open_confirmation goes through askDeviationReason instead of
     * adding the visit directly.
     */
    int is_visit_wise_tour_plan;
    /**
     * Client id and list index of the delete request in flight. open_delete stores them before the
     * request starts and OnTaskComplete reads them when the response arrives; a second request
     * started before the first returns overwrites both.
     */
    private String client_id_delete;
    private int index_client_delete;

    int default_visit_count;

    /**
     * Controls whether the residential-address and date-of-birth links appear in onBindViewHolder.
     */
    boolean isForMe;
    /**
     * Apply to every row: they show or hide the Add Visit and Update Prescription buttons.
     */
    boolean isShowAddVisit, isShowUpdatePrescription;

    /**
     * Three parallel lists filled row by row from call_objectives, so index i in each refers to
     * the same objective. open_confirmation uses that index as the radio button id and reads the
     * other two lists with it. A null or empty title list makes Add Visit download objectives from
     * the server first.
     */
    private ArrayList<String> arrayList_objective;
    ArrayList<Integer> arrayList_objective_id;
    ArrayList<String> arrayList_objective_abbr;
    String Dbname;
    /**
     * Name of the client whose last-visits request was started most recently; getLastFiveVisit
     * shows it as the dialog header.
     */
    private String cl_name;

    /**
     * Loads the client ids in this month's tour plan, keyed by the current year and month in
     * yyyy-MM form. Add Visit counts how often a client id occurs in this list when it checks the
     * monthly quota.
     */
    private void getTourArray() {
        String query_date_today = new SimpleDateFormat("yyyy-MM",
                Locale.ENGLISH).format(new Date());
        client_ids_array = Utils.getClient_ids(mContext,query_date_today);
        Log.d("client_ids_array",client_ids_array.toString());

    }

    /**
     * Maps a category label to its max value, both kept as text; onBindViewHolder looks items up
     * by getCategrory and shows the value as a visit target.
     */
    private HashMap<String, String> catHash;
    /**
     * Replaces all three objective lists with new ArrayLists instead of clearing them. An empty
     * table leaves them empty but not null, so Add Visit then takes the server-download branch. It
     * runs from the constructor and again after CallObjectiveServer refreshes the table.
     */
    private void getObjectiveData() {
        DataBaseHelper dbhelper = new DataBaseHelper(mContext);
        SQLiteDatabase db_create_content = dbhelper.getReadableDatabase();
        // Load several rows of a table.
        Cursor c = db_create_content.rawQuery(
                "SELECT * FROM call_objectives", null);

        arrayList_objective_id = new ArrayList<Integer>();
        arrayList_objective_abbr=new ArrayList<String>();
        arrayList_objective = new ArrayList<String>();
        if (c.moveToFirst()) {
            do {
                arrayList_objective.add(c.getString(c
                        .getColumnIndex("title")));
                arrayList_objective_id.add(c.getInt(c
                        .getColumnIndex("server_id")));
                arrayList_objective_abbr.add(c.getString(c
                        .getColumnIndex("abbr")));
            } while (c.moveToNext());
        }
        c.close();
        db_create_content.close();
    }

    /**
     * Takes effect at the next bind and does not notify the RecyclerView. Even when on,
     * monthly_states shows only for items whose isActive is "1" and never when isFromel is 1.
     */
    public void setShowMonthlyState(boolean showMonthlyState) {
        isShowMonthlyState = showMonthlyState;
    }

    boolean isShowMonthlyState;
    //Inputs
    InputFilter fil = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rejects input that matches a blocked character.
            if (source != null && blockCharacterSet.contains("" + source)) {
                return "";
            }
            return null;
        }
    };
    /**
     * Characters rejected by fil, which is attached to the objective remark field in
     * open_confirmation.
     */
    final String blockCharacterSet = "~#^|$%&*!'";

    /**
     * Order matters here: getSessiondata must run before getCategoryData, because the category
     * query filters on division_id. Categories, objectives and tour ids are all read from the
     * database on the calling thread. The list must be non-null at this point because its size is
     * logged first.
     */
    public MyRecyclerAdapter_open(Activity context,
                                  ArrayList<DoctorToDo> arrayList ,boolean isShowUpdatePrescription , boolean isShowAddVisit, boolean isForMe) {
        Log.d("onconstru",arrayList.size()+"");
        this.arrayList = arrayList;
        this.mContext = context;
        dataBaseHelper = new DataBaseHelper(context);
        getSessiondata(mContext);
        getCategoryData();
        getObjectiveData();
        this.isShowAddVisit = isShowAddVisit;
        this.isShowUpdatePrescription = isShowUpdatePrescription;
        last_selected_postion = -1;
        isFromel = 0;
        isShowMonthlyState = false;
        this.isForMe = isForMe;
        getTourArray();


    }

    /**
     * division_id is concatenated straight into the SQL, so it must hold a numeric value. When a
     * label appears more than once, the row read last sets its max.
     */
    private void getCategoryData() {

        catHash = new HashMap<>();
        String query = "SELECT cv.max,cv.label From category_values cv WHERE division_id=" + division_id;
        DataBaseHelper dbhelper = new DataBaseHelper(mContext);
        SQLiteDatabase db_create_content = dbhelper.getReadableDatabase();

        Cursor c = db_create_content.rawQuery(
                query, null);
        if (c.moveToFirst()) {
            do {
                catHash.put(c.getString(c.getColumnIndex("label")), c.getString(c.getColumnIndex("max")));
            } while (c.moveToNext());
        }
        c.close();
        db_create_content.close();
    }

    /**
     * Resets last_selected_postion so an index from the old list is never used to clear hideView
     * in the new one. It does not notify the RecyclerView, so the caller has to refresh the view.
     */
    public void setArr(ArrayList<DoctorToDo> arr) {

        this.arrayList = arr;
        last_selected_postion = -1;
    }

    /**
     * When 1, rows are bound read-only: view, add-visit, delete, last-visit, monthly-state and
     * feedback controls are hidden in onBindViewHolder.
     */
    int isFromel;

    public void setisFromel(int isFromel_value) {

        isFromel = isFromel_value;

    }

    /**
     * Position of the row whose action panel is expanded, or -1 when none is. The card click uses
     * it to reset the previous row's hideView flag.
     */
    private int last_selected_postion;
    /**
     * Filled by getTourArray; may be null, which Add Visit checks before counting occurrences.
     */
    ArrayList<String> client_ids_array;

    /**
     * Defaults apply when a key is missing: blank user id, database name and division, "0" for
     * tour_plan_required, "Doctor" for the client term, a counter of 0, 5 default visits and 0 for
     * visit-wise tour plan.
     */
    private void getSessiondata(Context context) {
        sharedpreferences = context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("userId", "");
        Db_name = sharedpreferences.getString("dbname", "");

        tour_plan_promtive = sharedpreferences.getString(
                "tour_plan_required", "0");
        division_id = sharedpreferences.getString("division_id", "");
        term_Doctor = sharedpreferences.getString("Doctor", "Doctor");
        workid_ref = sharedpreferences.getInt("Workid_ref", 0);

        default_visit_count = sharedpreferences.getInt("default_visit_count", 5);
        is_visit_wise_tour_plan = sharedpreferences.getInt(
                "is_visit_wise_tour_plan", 0);

    }

    /**
     * Overwritten by every CustomViewHolder constructor, so it only holds the item view of the
     * holder created last.
     */
    View r_view;

    /**
     * Holds one card's views and wires its click listeners once, when the holder is created. Each
     * listener reads the current item through getAdapterPosition at click time, so a recycled
     * holder acts on the row it shows now rather than the row it was created for.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView name, reg_id_static,add_edit_regid, positiondr, client_id, Zonetxt, PPD;
        LinearLayout actions_layout, LinLastFive;
        TextView viewClient;
        TextView DeleteClient;
        TextView AddVisit;
        ImageView client_pic;
        TextView category_name, ver_status, updaterx, monthly_states, txtFeedback, prio_new;
        ImageView input_dot;
        TextView last_five;
        LinearLayout rootlayout;
        LinearLayout LinLast, LinLastFive_states;
        TextView res_address, dob;
        ConstraintLayout anniversary_comman;
        TextView anniversary,birthday;

        public CustomViewHolder(View itemView) {
            super(itemView);
            r_view = itemView;
            itemView.setClickable(true);
            name = (TextView) itemView.findViewById(R.id.name_entry);
            reg_id_static = (TextView) itemView.findViewById(R.id.reg_id_static);
            add_edit_regid = (TextView) itemView.findViewById(R.id.add_edit_regid);
            positiondr = (TextView) itemView.findViewById(R.id.position);
            client_id = (TextView) itemView.findViewById(R.id.client_id);
            Zonetxt = (TextView) itemView.findViewById(R.id.Zone);
            PPD = (TextView) itemView.findViewById(R.id.visitsdone);
            actions_layout = (LinearLayout) itemView
                    .findViewById(R.id.actions_layout);
            LinLastFive = (LinearLayout) itemView
                    .findViewById(R.id.LinLastFive);

            viewClient = (TextView) itemView
                    .findViewById(R.id.viewClient);
            DeleteClient = (TextView) itemView
                    .findViewById(R.id.delete);
            AddVisit = (TextView) itemView.findViewById(R.id.addVisit);


            client_pic = (ImageView) itemView.findViewById(R.id.client_pic);
            category_name = (TextView) itemView.findViewById(R.id.category);
            rootlayout = (LinearLayout) itemView.findViewById(R.id.rootlayout);
            ver_status = (TextView) itemView.findViewById(R.id.ver_status);
            updaterx = itemView.findViewById(R.id.updaterx);
            monthly_states = itemView.findViewById(R.id.monthly_states);
            txtFeedback = itemView.findViewById(R.id.feedback);
            prio_new = itemView.findViewById(R.id.prio_new);
            input_dot = itemView.findViewById(R.id.input_dot);
            last_five = itemView.findViewById(R.id.last_five);
            LinLast = itemView.findViewById(R.id.LinLast);
            LinLastFive_states = itemView.findViewById(R.id.LinLastFive_states);
            res_address = itemView.findViewById(R.id.res_address);
            dob = itemView.findViewById(R.id.dob);

            anniversary_comman = itemView.findViewById(R.id.anniversary_comman);
            anniversary = itemView.findViewById(R.id.anniversary);
            birthday = itemView.findViewById(R.id.birthday);

            // The residential address, date-of-birth and registration screens need the network;
            // offline, an alert appears instead. Each screen receives the client's id and name.
            res_address.setOnClickListener((View.OnClickListener) view -> {
                if (!ConnectionDetector.checkNetworkStatus(mContext)) {
                    DataBaseHelper.open_alert_dialog(mContext, "", "Please connect your internet and try again.");

                } else {
                    Intent intent = new Intent(mContext, ResidentialAddress.class);
                    intent.putExtra("client_id", arrayList.get(getAdapterPosition()).getClient_id());
                    intent.putExtra("client_name", arrayList.get(getAdapterPosition()).getName());
                    mContext.startActivity(intent);

                }
            });
            dob.setOnClickListener((View.OnClickListener) view -> {
                if (!ConnectionDetector.checkNetworkStatus(mContext)) {
                    DataBaseHelper.open_alert_dialog(mContext, "", "Please connect your internet and try again.");

                } else {
                    Intent intent = new Intent(mContext, UpdateDOBClient.class);
                    intent.putExtra("client_id", arrayList.get(getAdapterPosition()).getClient_id());
                    intent.putExtra("client_name", arrayList.get(getAdapterPosition()).getName());
                    mContext.startActivity(intent);

                }
            });
            add_edit_regid.setOnClickListener((View.OnClickListener) view -> {
                if (!ConnectionDetector.checkNetworkStatus(mContext)) {
                    DataBaseHelper.open_alert_dialog(mContext, "", "Please connect your internet and try again.");

                } else {
                    Intent intent = new Intent(mContext, RegistrationActivity.class);
                    intent.putExtra("client_id", arrayList.get(getAdapterPosition()).getClient_id());
                    intent.putExtra("client_name", arrayList.get(getAdapterPosition()).getName());
                    mContext.startActivity(intent);

                }
            });
            // Opens DialysisTabs without a network check. onBindViewHolder shows this button only
            // when isShowMonthlyState is on and the client is active.
            monthly_states.setOnClickListener((View.OnClickListener) view -> {
                Intent intent = new Intent(mContext, DialysisTabs.class);
                intent.putExtra("client_id", arrayList.get(getAdapterPosition()).getClient_id());
                intent.putExtra("client_name", arrayList.get(getAdapterPosition()).getName());
                mContext.startActivity(intent);

            });
            // Fetches the client's inputs in getClientInputs. The name goes along with the id so
            // the result dialog and the feedback form can show it.
            txtFeedback.setOnClickListener((View.OnClickListener) view -> {
                if (ConnectionDetector.checkNetworkStatus(mContext)) {
                    // On API 11 and later, plain execute runs tasks one after another on a single
                    // background thread; THREAD_POOL_EXECUTOR lets this request run alongside
                    // other pending tasks.
                    if (Build.VERSION.SDK_INT >= 11) {
                        new getClientInputs().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                arrayList.get(getAdapterPosition()).getClient_id(), arrayList.get(getAdapterPosition()).getName());
                    } else {
                        new getClientInputs().execute(arrayList.get(getAdapterPosition()).getClient_id(), arrayList.get(getAdapterPosition()).getName());
                    }

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Please connect your internet and try again. ");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                }

            });

            // Toggles the action panel and the last-visit rows together and records the choice in
            // the item's hideView. For example, tapping row 2 and then row 5 clears row 2's flag,
            // expands row 5 and sets last_selected_postion to 5; tapping row 5 again collapses it
            // and resets the position to -1.
            itemView.setOnClickListener((View view) -> {
                // Any failure is swallowed here, including the index error raised when
                // getAdapterPosition reports no position.
                try {


                    // Only the previous row's model flag is cleared, not its views, so that row
                    // appears collapsed the next time it is bound.
                    if (last_selected_postion != -1) {
                        arrayList.get(last_selected_postion).setHideView(0);
                    }
                    if (actions_layout.getVisibility() == View.VISIBLE) {
                        actions_layout.setVisibility(View.GONE);
                        LinLastFive.setVisibility(View.GONE);

                        LinLastFive_states.setVisibility(View.GONE);
                        LinLast.setVisibility(View.GONE);
                        arrayList.get(getAdapterPosition()).setHideView(0);


                        last_selected_postion = -1;
                    } else {
                        actions_layout.setVisibility(View.VISIBLE);
                        LinLastFive.setVisibility(View.VISIBLE);
                        LinLastFive_states.setVisibility(View.VISIBLE);
                        LinLast.setVisibility(View.VISIBLE);
                        arrayList.get(getAdapterPosition()).setHideView(1);


                        last_selected_postion = getAdapterPosition();
                    }

                } catch (Exception e) {
                }

            });

            // Opens CloseVisitNew for a prescription update with no work order behind it: WoID and
            // order are "0", detail, table name and promoted are empty, and promotion is turned
            // off. Prescribed, top-five, frequency and user-type data come from the item.
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing CloseVisitNew instance in the task
            // forward instead of stacking another.
            updaterx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentUpdateForm = new Intent(mContext,
                            CloseVisitNew.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intentUpdateForm.putExtra("detail", "");
                    intentUpdateForm.putExtra("WoID", "0");
                    intentUpdateForm.putExtra("Client_id", arrayList.get(getAdapterPosition()).getClient_id());

                    intentUpdateForm.putExtra("order", "0");
                    intentUpdateForm.putExtra("TableName", "");
                    intentUpdateForm.putExtra("name", arrayList.get(getAdapterPosition()).getName());
                    intentUpdateForm.putExtra("prescribed", arrayList.get(getAdapterPosition()).getDrug_prescribed_json());
                    intentUpdateForm.putExtra("promoted", "");
                    intentUpdateForm.putExtra("top5", arrayList.get(getAdapterPosition()).getTop5());
                    intentUpdateForm.putExtra("drug_frequency", arrayList.get(getAdapterPosition()).getDrug_frequency());
                    intentUpdateForm.putExtra("is_promote_available", false);
                    intentUpdateForm.putExtra("typeofuser", arrayList.get(getAdapterPosition()).getDoc_type());
                    intentUpdateForm.putExtra("typeofuserid", arrayList.get(getAdapterPosition()).getDoc_type_id());


                    Log.d("AlreadyPrescribedDrugs", arrayList.get(getAdapterPosition()).getDrug_prescribed_json() + "");

                    mContext.startActivity(intentUpdateForm);
                }
            });


            // cl_name is set before the network check so the dialog header matches the client this
            // request was started for.
            last_five.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cl_name = arrayList.get(getAdapterPosition()).getName();
                    if (ConnectionDetector.checkNetworkStatus(mContext)) {
                        if (Build.VERSION.SDK_INT >= 11) {
                            new getLastFiveVisit().executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    arrayList.get(getAdapterPosition()).getClient_id());
                        } else {
                            new getLastFiveVisit()
                                    .execute(arrayList.get(getAdapterPosition()).getClient_id());
                        }

                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("Please connect your internet and try again. ");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                }
            });

            // A client awaiting re-verification opens the add-client screen with isFromAddClient
            // 1; every other client opens the edit screen with 0. The status flags go along as
            // extras.
            viewClient.setOnClickListener((View view) -> {

                Intent intent;
                if (arrayList.get(getAdapterPosition()).getIs_ask_for_verification() == 1) {
                    intent = new Intent(mContext, AddClientActivity.class);
                    intent.putExtra("isFromAddClient", 1);
                } else {
                    intent = new Intent(mContext, EditClientActivity.class);
                    intent.putExtra("isFromAddClient", 0);
                }
                intent.putExtra("DrId", arrayList.get(getAdapterPosition()).getClient_id());
                intent.putExtra("is_active", arrayList.get(getAdapterPosition()).getIsActive());
                intent.putExtra("documents", arrayList.get(getAdapterPosition()).getDocuments());
                intent.putExtra("is_verified", arrayList.get(getAdapterPosition()).getIs_verified());
                intent.putExtra("is_verified_cancel", arrayList.get(getAdapterPosition()).getIs_verified_cancel());
                intent.putExtra("is_ask_for_verification", arrayList.get(getAdapterPosition()).getIs_ask_for_verification());
                // Replaces the documents extra put above with "0" when the item has none, so the
                // receiving screen always gets a value.
                if (arrayList.get(getAdapterPosition()).getDocuments() == null || arrayList.get(getAdapterPosition()).getDocuments().equalsIgnoreCase(""))
                    intent.putExtra("documents", "0");

                mContext.startActivity(intent);
            });
            // Checks run in this order: a delete already requested, then network, then active
            // state (isActive "0" cannot be deleted). Only a client that passes all three reaches
            // the reason dialog in open_delete.
            DeleteClient.setOnClickListener((View view) -> {
                if (arrayList.get(getAdapterPosition()).getIs_deleted_request() == 1) {
                    DataBaseHelper.open_alert_dialog(mContext, "", term_Doctor + " already requested for delete.");
                } else {
                    boolean isPhoneOnline = ConnectionDetector
                            .checkNetworkStatus(mContext);
                    if (isPhoneOnline) {
                        if (!arrayList.get(getAdapterPosition()).getIsActive().equalsIgnoreCase("0")) {
                            open_delete(arrayList.get(getAdapterPosition()).getClient_id(), getAdapterPosition());
                        } else {
                            DataBaseHelper.open_alert_dialog(mContext, term_Doctor + " is not active.", term_Doctor + " can not be deleted , since " + term_Doctor + " is not active.");
                        }

                    } else {
                        Toast.makeText(
                                mContext,
                                "Please connect your internet to continue to delete doctor",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            });
            // Runs the Add Visit checks in order: objectives cached, client not inactive ("0"),
            // not suspended ("3"), tour plan approved or not required, client city in today's
            // tour, monthly quota, then an existing visit today and a pending delete. Each failed
            // check shows its own message and stops the chain.
            AddVisit.setOnClickListener((View view) -> {

                String date_to_add_visit = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        .format(new Date());
                // Objectives must be cached first. Otherwise the else branch at the end downloads
                // them, and the user then taps Add Visit again.
                if (arrayList_objective != null
                        && arrayList_objective.size() != 0) {
                    // almopera holds today's tour-plan cities; the city checks below compare
                    // against it case-insensitively.
                    final ArrayList<String> almopera = dataBaseHelper.getTourForTheDate();
                    //Tour Plan Deviation code here
                    deviated_client_already = dataBaseHelper.getTourForTheDate_cdevi(true, date_to_add_visit);
                    String tour_status_test = dataBaseHelper.getTourStatus();
                    if (!arrayList.get(getAdapterPosition()).getIsActive().equalsIgnoreCase("0")) {
                        if (!arrayList.get(getAdapterPosition()).getIsActive().equalsIgnoreCase("3")) {
                            // Only an unapproved tour status ("0") together with a required tour
                            // plan ("1") blocks here; every other combination proceeds.
                            if (!tour_status_test.equalsIgnoreCase("0") ||
                                    !tour_plan_promtive.equalsIgnoreCase("1")) {
                                // The primary city is checked on its own, and each comma-separated
                                // entry of city_multiple too. For example, city "CityA" with
                                // city_multiple "CityB,CityC" passes when today's cities include
                                // any of the three.
                                boolean is_city_contains = containsIgnoreCase(arrayList.get(getAdapterPosition()).getCity(), almopera);

                                // getCity_multiple must be non-null for split. An empty value
                                // yields one empty entry, which matches only an empty city in
                                // almopera.
                                String city_multiple[]= arrayList.get(getAdapterPosition()).getCity_multiple().split(",");
                                Log.d("citymultiple",arrayList.get(getAdapterPosition()).getCity_multiple()+",,"+almopera.toString());
                                ArrayList<String > cities_array = new ArrayList<>();
                                for (int i = 0; i < city_multiple.length; i++) {
                                    cities_array.add(city_multiple[i]);
                                }
                                boolean is_multiple= false;
                                for (int k = 0; k < cities_array.size(); k++) {
                                    if(containsIgnoreCase(cities_array.get(k), almopera))
                                        is_multiple =  true;

                                }
                                if (is_city_contains||is_multiple) {
                                    // Visits counted toward the month: the item's open_cnt plus
                                    // how often its id occurs in this month's tour-plan ids. For
                                    // example, open_cnt 3 and two occurrences give 5, which
                                    // reaches a monthly maximum of 5. The count stays 0 when the
                                    // id does not occur in the list.
                                    int open_cnt_old = 0;
                                    if(client_ids_array!=null&&client_ids_array.contains(arrayList.get(getAdapterPosition()).getClient_id()))
                                    {
                                        int ferq_Client = Collections.frequency(client_ids_array,
                                                arrayList.get(getAdapterPosition()).getClient_id());
                                        open_cnt_old = arrayList.get(getAdapterPosition()).getOpen_cnt()
                                                + ferq_Client;
                                        Log.d("ferqClient", arrayList.get(getAdapterPosition()).getClient_id()+" "+open_cnt_old);
                                    }
                                    Log.d("conditions",arrayList.get(getAdapterPosition()).getName()+","+open_cnt_old+","+arrayList.get(getAdapterPosition()).getMax_visit_month());
                                    // A monthly maximum of -1 means no limit, so the quota check
                                    // is skipped.
                                    if(open_cnt_old>=arrayList.get(getAdapterPosition()).getMax_visit_month()&&arrayList.get(getAdapterPosition()).getMax_visit_month()!=-1)
                                    {
                                        // With the quota reached, the planned tour dates for this
                                        // client are fetched. If there are none, the quota alert
                                        // is final; otherwise showPopUpSkip lets the user pick one
                                        // planned date to skip so a visit can be added today.
                                        JSONArray result_visits_data=Utils.getClientWithdateIntourPlan(date_to_add_visit,arrayList.get(getAdapterPosition()).getClient_id(),mContext);

                                        if(result_visits_data.length()==0)
                                        {
                                            DataBaseHelper.open_alert_dialog(mContext,"","You have completed the quota of visits for this "+term_Doctor+" for the month. If you still want to add visits please contact your admin.");
                                        }
                                        else
                                        {
                                            try {
                                                showPopUpSkip(mContext,getAdapterPosition(),result_visits_data,arrayList.get(getAdapterPosition()).getName(),arrayList.get(getAdapterPosition()).getClient_id());

                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // is_addable is true when no Workoder_today row exists for
                                        // this client today. False does not block: it leads to a
                                        // dialog asking whether to create the visit again.
                                        final boolean is_addable = check_for_visits_currentdate(date_to_add_visit, arrayList
                                                .get(getAdapterPosition()).getClient_id());
                                        // The client id must parse as an int. Only the string form
                                        // of the parsed value is passed on, to open_confirmation.
                                        final int client_id_int = Integer
                                                .parseInt(arrayList.get(getAdapterPosition()).getClient_id());
                                        // A client with a pending delete request needs an extra
                                        // confirmation. The same already-scheduled check then runs
                                        // inside the YES handler.
                                        if (arrayList.get(getAdapterPosition()).getIs_deleted_request() == 1) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                            builder.setMessage(term_Doctor + " is requested for delete. Do you want to create visit anyways ?");
                                            builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    if (is_addable) {
                                                        open_confirmation(String.valueOf(client_id_int),getAdapterPosition());
                                                    }
                                                    else
                                                    {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                        builder.setMessage("You have already schedule this " + term_Doctor + " visit for the date "+date_to_add_visit+". Do you want to create again ?");
                                                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                                open_confirmation(String.valueOf(client_id_int),getAdapterPosition());
                                                            }
                                                        });
                                                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        builder.show();

                                                    }
                                                }
                                            });
                                            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                            builder.show();


                                        } else {
                                            if (is_addable) {
                                                open_confirmation(String.valueOf(client_id_int),getAdapterPosition());
                                            }
                                            else
                                            {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                builder.setMessage("You have already schedule this " + term_Doctor + " visit for the date "+date_to_add_visit+". Do you want to create again ?");
                                                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                        open_confirmation(String.valueOf(client_id_int),getAdapterPosition());
                                                    }
                                                });
                                                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }
                                    }


                                } else {
                                    DataBaseHelper.open_alert_dialog(mContext, "Visit can not be added!", "Visit can not be added, since " + term_Doctor + " city is not in your today's tour plan.");
                                }

                            } else {
                                DataBaseHelper.open_alert_dialog(mContext, "Tour plan not approved", "Please contact your administrator");


                            }
                        } else {
                            DataBaseHelper.open_alert_dialog(mContext, " Suspended " + term_Doctor, term_Doctor + " is suspended. Kindly get it verified to create visits for " + term_Doctor + ".");
                        }
                    } else {
                        DataBaseHelper.open_alert_dialog(mContext, term_Doctor + " is not active.", " Can not add visit , since " + term_Doctor + " is not active.");
                    }

                } else {

                    // Without cached objectives: online, CallObjectiveServer downloads them;
                    // offline, an alert appears whose OK also calls onBackPressed on the host
                    // activity.
                    boolean isPhoneOnline = ConnectionDetector
                            .checkNetworkStatus(mContext);
                    if (isPhoneOnline) {

                        if (Build.VERSION.SDK_INT >= 11) {
                            new CallObjectiveServer().executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, (getAdapterPosition() + ""));
                        } else {
                            new CallObjectiveServer()
                                    .execute(getAdapterPosition() + "");
                        }
                    } else {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    mContext);
                            builder
                                    .setTitle((CharSequence) "");
                            builder
                                    .setMessage((CharSequence) "Please connect your internet to continue and synchronize your data to add visit.");
                            builder.setPositiveButton((CharSequence) "OK",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                            mContext.onBackPressed();
                                        }
                                    });

                            builder.show();

                        } catch (Exception e) {
                        }

                    }
                }

            });


        }

    }

    /**
     * Holders are recycled, so state that depends on the item is set on each bind, usually in both
     * branches of each check.
     */
    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
        String id_name = arrayList.get(position).getZone_Name();

        String doc_type = arrayList.get(position).getDoc_type();

        String catName = arrayList.get(position).getCategrory();

        if (id_name != null)
            customViewHolder.Zonetxt.setText(id_name);
        // This text is always replaced further down by the catHash branch. getCategory and
        // getCategrory are separate getters on the item.
        customViewHolder.name.setText(arrayList.get(position).getName() +
                " (" + arrayList.get(position).getCategory() + ")");

        customViewHolder.client_id.setText("#"+arrayList.get(position).getClient_id());


        customViewHolder.positiondr.setText(arrayList.get(position).getPosition());
        if (doc_type != null && !doc_type.equals("null"))
            customViewHolder.PPD.setText(arrayList.get(position).getDoc_type() + " ");
        else
            customViewHolder.PPD.setText("");
        // Inactive ("0") and suspended ("3") clients get the inactive background; every other
        // value gets white.
        if (!arrayList.get(position).getIsActive().equalsIgnoreCase("0") && !arrayList.get(position).getIsActive().equalsIgnoreCase("3"))
            customViewHolder.rootlayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        else
            customViewHolder.rootlayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.inactive));

        // hideView, set by the card click, keeps a row expanded or collapsed after scrolling
        // recycles its holder.
        if (arrayList.get(position).getHideView() == 0) {
            customViewHolder.actions_layout.setVisibility(View.GONE);
            customViewHolder.LinLastFive.setVisibility(View.GONE);
            customViewHolder.LinLastFive_states.setVisibility(View.GONE);
            customViewHolder.LinLast.setVisibility(View.GONE);

        } else {
            customViewHolder.actions_layout.setVisibility(View.VISIBLE);
            customViewHolder.LinLastFive.setVisibility(View.VISIBLE);
            customViewHolder.LinLastFive_states.setVisibility(View.VISIBLE);
            customViewHolder.LinLast.setVisibility(View.VISIBLE);
        }


        // The lookup uses getCategrory. With cnt 3 and a max of "6", the name reads "Name (3/6)";
        // with no max, or an empty one, only the name is shown.
        String max_value = catHash.get(catName);
        if (max_value != null && !max_value.equals("")) {
            customViewHolder.name.setText(arrayList.get(position).getName() +
                    " (" + arrayList.get(position).getCnt() + "/" + max_value + ")");
        } else {

            customViewHolder.name.setText(arrayList.get(position).getName());
        }


        // Empty, null and the literal text "null" all count as no category. Only CORE and
        // Important get a text colour here.
        if (arrayList.get(position).getCategory() != null && !arrayList.get(position).getCategory().equalsIgnoreCase("")
                && !arrayList.get(position).getCategory().equalsIgnoreCase("null")) {
            customViewHolder.category_name.setText(arrayList.get(position).getCategory());

            if (arrayList.get(position).getCategory().equalsIgnoreCase("CORE")) {
                customViewHolder.category_name.setTextColor(mContext.getResources().getColor(R.color.tab_indicator));
            } else if (arrayList.get(position).getCategory().equalsIgnoreCase("Important")) {
                customViewHolder.category_name.setTextColor(mContext.getResources().getColor(R.color.Red));
            }

        } else {
            customViewHolder.category_name.setText("");
        }

        // The picture and status are reset first, then each check below may overwrite them, so the
        // last matching check wins: pending documents or attachments, re-verification, rejected,
        // verified, suspended. For example, a client with documents "2" and is_verified 1 ends as
        // Verified.
        customViewHolder.client_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pic_1));
        customViewHolder.ver_status.setText("");
        // The status line is visible by default on tablets and hidden on phones; it is hidden on
        // tablets too when no status text was set.
        if (mContext.getResources().getBoolean(R.bool.isTablet))
            customViewHolder.ver_status.setVisibility(View.VISIBLE);
        else
            customViewHolder.ver_status.setVisibility(View.GONE);
        if (arrayList.get(position).getDocuments() != null && !arrayList.get(position).getDocuments().equalsIgnoreCase("0") && !arrayList.get(position).getDocuments().equalsIgnoreCase("")) {
            customViewHolder.client_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pending));
            customViewHolder.ver_status.setText("Verification Pending");

        }
        if (arrayList.get(position).getAttachment_count() > 0) {
            customViewHolder.client_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pending));
            customViewHolder.ver_status.setText("Verification Pending");
        }
        if (arrayList.get(position).getIs_ask_for_verification() == 1) {
            customViewHolder.client_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.reverify));
            customViewHolder.ver_status.setText("Re-verification Requested");
        }

        if (arrayList.get(position).getIs_verified_cancel() > 0) {
            customViewHolder.client_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rejected));
            customViewHolder.ver_status.setText("Rejected");

        }
        if (arrayList.get(position).getIs_verified() > 0) {
            customViewHolder.client_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.verfied));
            customViewHolder.ver_status.setText("Verified");

        }
        if (arrayList.get(position).getIsActive().equalsIgnoreCase("3")) {
            customViewHolder.client_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pic_1));
            customViewHolder.ver_status.setText("Suspended");

        }
        if (customViewHolder.ver_status.getText().toString().equalsIgnoreCase(""))
            customViewHolder.ver_status.setVisibility(View.GONE);

        // Button visibility comes from the constructor flags and is the same for every row.
        if (isShowUpdatePrescription) {
            customViewHolder.updaterx.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.updaterx.setVisibility(View.GONE);
        }
        if (isShowAddVisit)
            customViewHolder.AddVisit.setVisibility(View.VISIBLE);
        else
            customViewHolder.AddVisit.setVisibility(View.GONE);

        if (arrayList.get(position).getDoc_priority() != null && !arrayList.get(position).getDoc_priority().equalsIgnoreCase("Select Priority")) {
            customViewHolder.prio_new.setText(arrayList.get(position).getDoc_priority() + "");
        } else {
            customViewHolder.prio_new.setText("");
        }


        customViewHolder.txtFeedback.setVisibility(View.VISIBLE);

        // Monthly states are offered only to active clients ("1") and only after
        // setShowMonthlyState(true).
        if (arrayList.get(position).getIsActive().equalsIgnoreCase("1")) {
            if (isShowMonthlyState)
                customViewHolder.monthly_states.setVisibility(View.VISIBLE);
            else
                customViewHolder.monthly_states.setVisibility(View.GONE);
        } else {
            customViewHolder.monthly_states.setVisibility(View.GONE);
        }
        // Read-only mode hides the action buttons and the last-visit rows, even for a row whose
        // hideView flag is 1.
        if (isFromel == 1) {
            Log.d("FromEl", "From el " + isFromel);
            customViewHolder.viewClient.setVisibility(View.GONE);

            customViewHolder.AddVisit.setVisibility(View.GONE);
            customViewHolder.DeleteClient.setVisibility(View.GONE);

            customViewHolder.LinLastFive.setVisibility(View.GONE);
            customViewHolder.LinLastFive_states.setVisibility(View.GONE);
            customViewHolder.LinLast.setVisibility(View.GONE);
            customViewHolder.last_five.setVisibility(View.GONE);

        }

        if (isFromel == 1) {
            customViewHolder.monthly_states.setVisibility(View.GONE);
            customViewHolder.txtFeedback.setVisibility(View.GONE);
        }
        // A dot marks clients whose input_feedback flag is 1.
        if (arrayList.get(position).getInput_feedback() == 1) {
            customViewHolder.input_dot.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.input_dot.setVisibility(View.GONE);
        }
        // "-1" means no value. The unique id has priority over the employee registration number.
        // For example, a unique id "-1" with registration "R12" shows R12 in black.
        if (arrayList.get(position).getDoctor_registration_emp().equalsIgnoreCase("-1")
                && arrayList.get(position).getDoctor_unique_id().equalsIgnoreCase("-1")) {

            customViewHolder.reg_id_static.setText(null);
            customViewHolder.reg_id_static.setVisibility(View.GONE);
        } else if (!arrayList.get(position).getDoctor_unique_id().equalsIgnoreCase("-1")) {
            customViewHolder.reg_id_static.setText(arrayList.get(position).getDoctor_unique_id());
            customViewHolder.reg_id_static.setVisibility(View.VISIBLE);
            customViewHolder.reg_id_static.setTextColor(mContext.getResources().getColor(R.color.Black));
            // A verified client with a unique id gets the double-tick picture and the Verified
            // text, replacing the status chosen above.
            if (arrayList.get(position).getIs_verified() > 0) {
                customViewHolder.reg_id_static.setTextColor(mContext.getResources().getColor(R.color.NewBaseColor));
                customViewHolder.client_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.double_tick));
                customViewHolder.ver_status.setText("Verified");
            }
        } else if (!arrayList.get(position).getDoctor_registration_emp().equalsIgnoreCase("-1")) {
            customViewHolder.reg_id_static.setText(arrayList.get(position).getDoctor_registration_emp());
            customViewHolder.reg_id_static.setVisibility(View.VISIBLE);
            customViewHolder.reg_id_static.setTextColor(mContext.getResources().getColor(R.color.Black));
        } else {
            customViewHolder.reg_id_static.setText(null);
            customViewHolder.reg_id_static.setVisibility(View.GONE);
        }
        // The date-of-birth link appears only for the user's own clients (isForMe) whose DOB is
        // empty; getDOB must be non-null.
        if (arrayList.get(position).getDOB().equalsIgnoreCase("") && isForMe)
            customViewHolder.dob.setVisibility(View.VISIBLE);
        else
            customViewHolder.dob.setVisibility(View.GONE);
        if (!isForMe)
            customViewHolder.res_address.setVisibility(View.GONE);
        else
            customViewHolder.res_address.setVisibility(View.VISIBLE);
        customViewHolder.anniversary_comman.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, which setArr allows.
        return arrayList!=null?arrayList.size():0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so its layout parameters are set explicitly;
        // otherwise the card would not take the full RecyclerView width.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_items_client_new, null);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(layoutParams);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;

    }

    /**
     * Counts this client's Workoder_today rows with status 10 or 50 whose start_date falls in the
     * current month but before today. The month match uses glob against the yyyy-MM prefix, and
     * the day bound is a text comparison with today's yyyy-MM-dd, so both rely on that date format
     * in the table. The client id is quoted into the SQL.
     */
    private int getVisitOpen_Cnt(String client_id_new) {
        int open_cnt_new = 0;
        String query_for_visits = " select count(wo.id) as open_cnt from Workoder_today wo where wo.client_id ='"+ client_id_new
                +"' and (wo.status = 10 OR wo.status = 50) AND start_date<'"+new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH).format(new Date())+"' AND start_date glob('"+
                new SimpleDateFormat("yyyy-MM",
                        Locale.ENGLISH).format(new Date())+"*')   ";
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query_for_visits, null);
        if (cursor.moveToFirst()) {
            do {
                open_cnt_new = cursor.getInt(cursor.getColumnIndex("open_cnt"));
            } while (cursor.moveToNext());
        }
        Log.d("datacount_visit",query_for_visits+" new count"+open_cnt_new);
        return open_cnt_new;
    }

    /**
     * Lists the planned dates from result_visits_data as radio buttons and, on Skip, calls
     * Utils.updateTourForTheDate with the chosen date and today's date before going on to the
     * deviation step. Each button's tag is its index in result_visits_data, which Skip uses to
     * read the date back.
     */
    private void showPopUpSkip(Activity context, int adapterPosition, JSONArray result_visits_data,String dname,String dcid) throws JSONException {
        //prepare the dialog box
        final Dialog dialog_skip_visits=new Dialog(context);

        //tell the dialog not to show a title bar
        dialog_skip_visits.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //set the layout of the dialog from the xml file
        dialog_skip_visits.setContentView(R.layout.skip_future_date_visits_popup);

        //set the width of the dialog (using the window) according to the device
        dialog_skip_visits.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //finally show the dialog box
        dialog_skip_visits.show();
        RadioGroup dates_check = (RadioGroup) dialog_skip_visits.findViewById(R.id.rg_client);
        TextView header_view = (TextView) dialog_skip_visits.findViewById(R.id.txt);
        // The header text says doctor literally instead of using term_Doctor.
        header_view.setText("You have planned maximum visits for the doctor. To add visit for today you have to skip visit for one of the following dates or you can ask your division admin to increase visit counter for the doctor.");
        for (int i = 0; i <result_visits_data.length() ; i++) {
            JSONObject temp_date=result_visits_data.getJSONObject(i);
            RadioButton rb = new RadioButton(context);
            // The tag, not the radio id, links the button to its JSON entry, so the ids the
            // RadioGroup assigns are never used.
            rb.setTag(i);
            rb.setText(DataBaseHelper.convert_date_short_form(temp_date.getString("date")));
            dates_check.addView(rb);
        }
        Button skip=(Button)dialog_skip_visits.findViewById(R.id.skipbtn);
        Button cancel=(Button)dialog_skip_visits.findViewById(R.id.cancelbtn);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_skip_visits.dismiss();
            }
        });
        skip.setOnClickListener(v -> {
            String date_to_add_visit = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    .format(new Date());
            // With nothing selected, getCheckedRadioButtonId is -1 and findViewById returns null.
            // The exception from rb.getTag is caught and printed, and the dialog stays open.
            RadioButton rb = dates_check.findViewById(dates_check.getCheckedRadioButtonId());
            try {
                // On true, askDeviationReason runs with no objective (empty name, remark "0", id
                // 0, abbr "0") and the dialog closes. On false, a toast appears and the dialog
                // stays open.
                if(Utils.updateTourForTheDate(result_visits_data.getJSONObject((int) rb.getTag()).getString("date"),
                        date_to_add_visit, context, dcid,true))
                {
                    Log.d("addVisitPop","addVisit");
                    askDeviationReason(dcid,adapterPosition,"","0",0,"0");
                    dialog_skip_visits.dismiss();
                }
                else
                {
                    Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        });
    }

    /**
     * Asks for a reason and sends a delete-approval request for the client. The local Client row
     * changes only after the server answers, in OnTaskComplete.
     */
    private void open_delete(final String client_id, final int position) {
        final Dialog dialog_doctor = new Dialog(mContext);
        dialog_doctor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_doctor
                .setContentView(R.layout.pop_delete_doctor_msg);
        dialog_doctor.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_doctor.show();

        final EditText msg = (EditText) dialog_doctor
                .findViewById(R.id.msgbox);
        Button cancel = (Button) dialog_doctor
                .findViewById(R.id.skip);
        Button ok = (Button) dialog_doctor
                .findViewById(R.id.submit);

        cancel.setText("CANCEL");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_doctor.cancel();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = msg.getText().toString();
                // An empty reason keeps the dialog open; duration 1 is Toast.LENGTH_LONG.
                if (reason.equalsIgnoreCase("")) {
                    Toast.makeText(mContext, "Please enter some reason otherwise press skip", 1).show();
                } else {
                    dialog_doctor.cancel();
                    // Request time in yyyy-MM-dd HH:mm:ss with English digits, as sent in
                    // date_time.
                    String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.ENGLISH).format(new Date());
                    String url_delete_doc = LoginActivity.BaseUrl
                            + "client/clientDeleteapproval/format/json";
                    JSONObject jsonchild = null;
                    JSONArray jsonarray = null;
                    // One request object wrapped in a JSON array, with status "0".
                    jsonchild = new JSONObject();
                    try {
                        jsonchild.put("client_id", client_id);

                        jsonchild.put("user_id", user_id);
                        jsonchild.put("date_time", datetime);
                        jsonchild.put("msg", reason);
                        jsonchild.put("status", "0");


                        jsonarray = new JSONArray();
                        jsonarray.put(jsonchild);

                        // Form fields: key, dbname from the session, Is_Mobile "1", and data
                        // holding the JSON array as text.
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                        params.add(new BasicNameValuePair("dbname", Db_name));
                        params.add(new BasicNameValuePair("Is_Mobile", "1"));
                        params.add(new BasicNameValuePair("data", jsonarray.toString()));
                        // Stored before the request starts so OnTaskComplete knows which Client
                        // row and list item to update.
                        client_id_delete = client_id;
                        index_client_delete = position;
                        asyncCalls = new AsyncCalls(params, url_delete_doc,
                                mContext, MyRecyclerAdapter_open.this,
                                ResponseCodes.DELETE_CLIENT);
                        if (Build.VERSION.SDK_INT >= 11) {
                            asyncCalls.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            asyncCalls.execute();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Asks whether to add a visit and, when an objective list exists, which objective it serves.
     * The visit is added directly or after a deviation reason, depending on
     * is_visit_wise_tour_plan. Pressing OK without choosing Yes only closes the dialog.
     */
    private void open_confirmation(final String client_id_int,final int index) {
        final Dialog pop_upallinfo = new Dialog(mContext);
        pop_upallinfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pop_upallinfo
                .setContentView(R.layout.pop_up_doctor_list_click);
        pop_upallinfo.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        pop_upallinfo.show();

        TextView doc_name = (TextView) pop_upallinfo
                .findViewById(R.id.drname);
        doc_name.setText("Do you want to add visit to this " + term_Doctor + "?");
        Button ok = (Button) pop_upallinfo.findViewById(R.id.btnOk);
        Button cancel = (Button) pop_upallinfo.findViewById(R.id.btnCancel);

        RadioGroup rg_visit = (RadioGroup) pop_upallinfo.findViewById(R.id.radiogroup);
        RadioButton yes = (RadioButton) rg_visit.findViewById(R.id.yes);
        RadioButton no = (RadioButton) rg_visit.findViewById(R.id.no);

        final EditText call_objective_remark= pop_upallinfo.findViewById(R.id.objective_remark);
        call_objective_remark.setVisibility(View.GONE);
        // Blocks the characters in blockCharacterSet from the remark.
        call_objective_remark.setFilters(new InputFilter[]{fil});
        final LinearLayout objective_lay = (LinearLayout) pop_upallinfo.findViewById(R.id.objective_lay);
        final RadioGroup radio_group = (RadioGroup) pop_upallinfo.findViewById(R.id.radio_group);
        for (int i = 0; i < arrayList_objective.size(); i++) {
            RadioButton rb = new RadioButton(mContext);
            rb.setText(arrayList_objective.get(i));
            // Ids 0..n-1 equal the list indexes, so the checkedId received by radio_group's
            // listener can index arrayList_objective_abbr directly.
            rb.setId(i);
            radio_group.addView(rb);
            rb.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            if (mContext.getResources().getBoolean(R.bool.isTablet)) {
                rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.edit_hint_value));
                rb.setPadding(0, 8, 0, 8);
            }
        }
        rg_visit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The objective choice appears only after Yes, and only when objectives exist;
                // choosing No hides it again.
                if ((yes.isChecked() && arrayList_objective != null
                        && arrayList_objective.size() > 0)) {
                    objective_lay.setVisibility(View.VISIBLE);


                }
                if (no.isChecked()) {
                    objective_lay.setVisibility(View.GONE);

                }
            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Four listed objective codes require a remark, so the remark field appears for
                // them.
                if(arrayList_objective_abbr.get(i).equalsIgnoreCase("ND")||arrayList_objective_abbr.get(i).equalsIgnoreCase("BD")||arrayList_objective_abbr.get(i).equalsIgnoreCase("OT")||arrayList_objective_abbr.get(i).equalsIgnoreCase("TYC"))
                {
                    call_objective_remark.setVisibility(View.VISIBLE);
                }
                else
                {
                    call_objective_remark.setVisibility(View.GONE);
                    // The text is cleared when the field is hidden, so a remark typed for an
                    // earlier choice is never saved.
                    call_objective_remark.setText("");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_upallinfo.cancel();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yes.isChecked()) {
                    try {
                        // Validation runs before the dialog closes: an objective must be chosen
                        // when the list is showing, and a visible remark must not be blank after
                        // trimming.
                        if (objective_lay.getVisibility() == View.VISIBLE) {
                            if (radio_group.getCheckedRadioButtonId() == -1) {
                                Toast.makeText(mContext, "Please select visit objective.", 1).show();
                                return;
                            }
                        }
                        if (call_objective_remark.getVisibility() == View.VISIBLE) {

                            if(call_objective_remark.getText().toString().trim().equalsIgnoreCase("")) {
                                DataBaseHelper.open_alert_dialog(mContext, "", "Please enter visit objective remark.");
                                return;
                            }

                        }



                        pop_upallinfo.cancel();
                        if (arrayList_objective_id != null) {
                            RadioButton check_objective = pop_upallinfo
                                    .findViewById(radio_group
                                            .getCheckedRadioButtonId());
                            // The title is mapped back to an index with indexOf, so two objectives
                            // with the same title both resolve to the first one's server id and
                            // abbr.
                            int id = arrayList_objective.indexOf(check_objective.getText().toString());
                            int id_server;
                            id_server = arrayList_objective_id
                                    .get(id);

                            if (is_visit_wise_tour_plan == 1) {
                                askDeviationReason(client_id_int,index,check_objective.getText().toString(), call_objective_remark.getText().toString().trim(), id_server, arrayList_objective_abbr.get(id));

                            } else {

                                add_visit_to_today_date(client_id_int,index, check_objective.getText().toString(),call_objective_remark.getText().toString().trim(), id_server, arrayList_objective_abbr.get(id), "", false);
                            }
                        }
                    } catch (Exception e) {
                    }

                } else {
                    pop_upallinfo.cancel();


                }
            }
        });

    }

    /**
     * Shows a non-cancelable reason dialog unless the client is already in today's tour-plan
     * client list, in which case the visit is added straight away without a deviation. For
     * example, a list of "12,45,7" and client "45" skips the dialog; "0", an empty value or null
     * counts as no list. With a reason entered, the visit is saved as deviated.
     */
    private void askDeviationReason(String client_id_int,int index,String checked_objective, String call_objective_remark, int id_server, String abbr) {
        final Dialog pop_upallinfo = new Dialog(mContext);
        pop_upallinfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pop_upallinfo
                .setContentView(R.layout.pop_up_for_cal_zon_checkboxes);
        // Cannot be dismissed with Back or an outside tap; only Cancel or a non-empty reason
        // closes it.
        pop_upallinfo.setCancelable(false);
        pop_upallinfo.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        String date_to_add_visit = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(new Date());
        String client_ids_tour_plan = dataBaseHelper.getTourForTheDate_cdevi(false,date_to_add_visit);
         // Exact match on each comma-separated id, so "4" does not match "45".
         boolean is_already= client_ids_tour_plan != null && !client_ids_tour_plan.equalsIgnoreCase("0") && !client_ids_tour_plan.equalsIgnoreCase("") && (Arrays.asList(client_ids_tour_plan.split(",")).contains(client_id_int));
         if(!is_already)
         {
             pop_upallinfo.show();
         }
         else
         {
             add_visit_to_today_date(client_id_int,index, checked_objective,call_objective_remark, id_server, abbr, "", false);
         }
        // Listeners are wired even when the dialog is not shown. The cancel listener is set twice,
        // and the later one replaces the first.
        Button cancel = (Button) pop_upallinfo.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_upallinfo.cancel();

            }
        });
        LinearLayout check_lay = (LinearLayout) pop_upallinfo
                .findViewById(R.id.check_layout);
        TextView heading = (TextView) pop_upallinfo
                .findViewById(R.id.Header);
        heading.setText("Enter reason for deviation");
        LinearLayout lay_feed = (LinearLayout) pop_upallinfo
                .findViewById(R.id.lay_reas);
        final EditText feed_edt_txt = (EditText) pop_upallinfo
                .findViewById(R.id.edt_reason);
        lay_feed.setVisibility(View.VISIBLE);
        check_lay.setVisibility(View.GONE);
        Button save = (Button) pop_upallinfo.findViewById(R.id.btnOk);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feed_edt_txt.getText().toString().equalsIgnoreCase("")) {
                    // Duration 0 is Toast.LENGTH_SHORT; an empty reason keeps the dialog open.
                    Toast.makeText(mContext,"Please enter reason",0).show();
                } else {
                    pop_upallinfo.cancel();
                    add_visit_to_today_date(client_id_int,index, checked_objective,call_objective_remark, id_server, abbr, feed_edt_txt.getText().toString(), true);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_upallinfo.cancel();


            }

        });
    }

    /**
     * Writes a visit for today into Workoder_today and a matching change_log entry with Action
     * "VA" for sync. When the visit is deviated, it also stores the reason and the client id on
     * today's tour_plan row and logs a TP_DEVIATION change. The Client row is looked up by the id
     * of the list item at position.
     */
    private void add_visit_to_today_date(String client_id_int,int position, String objective,String objectiveText, int call_objectiveid, String abbr, String reason, boolean isVisitDeviated) {

        String date_to_add_visit = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(new Date());
        // Mode 0 is Context.MODE_PRIVATE, the same store getSessiondata opened.
        sharedpreferences = mContext.getSharedPreferences("MyPrefs", 0);
        final DataBaseHelper dbhelper = new DataBaseHelper(mContext);
        SQLiteDatabase db_test = dbhelper.getWritableDatabase();
        // The query is a LEFT JOIN, so a client without an address row still yields a row with
        // null location fields; limit 1 means the loop below runs at most once.
        Cursor cursor = db_test
                .rawQuery(
                        "SELECT C.*,CA.client_id as ca_id,CA.latitude ,CA.longitude,CA.address as addr FROM Client C LEFT JOIN Client_address CA ON " +
                                " C.client_id=CA.client_id   WHERE C.client_id =("
                                + arrayList.get(position)
                                .getClient_id() + ") limit 1",
                        null);
        // The counter is reread from preferences instead of using the cached field, so each saved
        // visit uses the latest stored value.
        workid_ref = sharedpreferences.getInt("Workid_ref", 0);
        int a = workid_ref + 1;
        String client_id = "";

        if (cursor.moveToFirst()) {

            do {
                client_id = cursor.getString(cursor
                        .getColumnIndex("client_id"));
                SQLiteDatabase dbwritable = dbhelper
                        .getWritableDatabase();
                String date_add_unique = new SimpleDateFormat(
                        "ddMMyyHHmmss", Locale.ENGLISH).format(new Date());
                final SharedPreferences.Editor editor = sharedpreferences
                        .edit();
                // The new counter is committed before the insert, so a later visit never reuses
                // this number even if the insert fails.
                editor.putInt("Workid_ref", a);
                editor.commit();

                // Work id made of user, time stamp and counter, for example user 42 with a stored
                // counter of 7 gives "app/42/<ddMMyyHHmmss>/8". It is also used as order_no and as
                // the change_log key.
                String unique_wo_id = "app/" + user_id + "/" + date_add_unique
                        + "/" + a;
                String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                String longitude = cursor.getString(cursor.getColumnIndex("longitude"));

                String address = cursor.getString(cursor
                        .getColumnIndex("addr"));
                String name = cursor.getString(cursor
                        .getColumnIndex("DrName"));
                String zone = cursor.getString(cursor
                        .getColumnIndex("Dr_zone"));

                String email = cursor.getString(cursor
                        .getColumnIndex("DrEmail"));
                String contact = cursor.getString(cursor
                        .getColumnIndex("DrContact"));
                String city = cursor.getString(cursor
                        .getColumnIndex("Drcity"));
                String zone_ids = cursor.getString(cursor
                        .getColumnIndex("Zone_id"));
                ContentValues values = new ContentValues();
                values.put("DrName", name);
                values.put("Dr_zone", zone);
                values.put("Dr_Email", email);
                values.put("Dr_Phone", contact);
                values.put("zone_ids", zone_ids);
                values.put("call_objective_abbr", abbr);

                // A non-empty address is stored and a null address falls back to the city; an
                // empty address leaves clinic_address unset.
                if (address != null) {
                    if (!address.equalsIgnoreCase(""))
                        values.put("clinic_address", address);
                } else
                    values.put("clinic_address", city);
                values.put("client_id", client_id);
                values.put("work_id", unique_wo_id);
                values.put("work_id", unique_wo_id);
                values.put("start_date", date_to_add_visit);
                values.put("city", city);
                values.put("location", city);
                // Fixed status and time window for visits created here. getVisitOpen_Cnt counts
                // status 10 among this month's earlier visits.
                values.put("status", "10");
                values.put("start_time", "06:00:00");
                values.put("end_time", "11:00:00");
                values.put("order_no", unique_wo_id);
                values.put("latitude",latitude);
                values.put("longitude",longitude);
                values.put("call_objective",objective);
                values.put("call_objective_remark",objectiveText);
                values.put("call_objective_id",call_objectiveid);
                // Only deviated visits carry the reason and the is_visit_deviated flag.
                if (isVisitDeviated) {
                    values.put("visit_deviation_reason",reason );
                    values.put("is_visit_deviated", 1);

                }
                String date_created = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                        .format(new Date());
                values.put("date_created", date_created);
                // The visit row and its change_log row use separate writable handles and are not
                // wrapped in a transaction.
                dbwritable.insert("Workoder_today", null, values);
                dbwritable.close();

                // now insert into changelog
                values.clear();
                values.put("Work_id", unique_wo_id);
                values.put("Action", "VA");
                values.put("Is_Sync", "0");
                values.put("dateCreated", date_created);

                SQLiteDatabase dbchange = dbhelper
                        .getWritableDatabase();
                dbchange.insert("change_log", null, values);
                dbchange.close();
                Log.d("wowoow",a+"");
                // Has no lasting effect, because the loop runs once and the counter was already
                // committed.
                a++;
                Log.d("wowoow",a+"");
                // A single id gives a count of 1 in the message.
                String arrayClient[] =  arrayList.get(position).getClient_id().split(",");
                // Keeps the in-memory open_cnt in step, so the next quota check on this row counts
                // the new visit.
                arrayList.get(position).setOpen_cnt(arrayList.get(position).getOpen_cnt() + 1);
                Toast.makeText(mContext, "" + arrayClient.length + " Visit successfully added ", Toast.LENGTH_LONG).show();
            } while (cursor.moveToNext());

        }
        if (isVisitDeviated) {
            SQLiteDatabase db_tp = dbhelper
                    .getWritableDatabase();
            ContentValues updatevalue = new ContentValues();
            updatevalue.put("reason_for_deviation", reason);
            // An empty value, "0" or null starts the list with this client; otherwise the id is
            // appended, for example "12" becomes "12,45".
            if(deviated_client_already==null||deviated_client_already.equalsIgnoreCase("0")||deviated_client_already.equalsIgnoreCase(""))
                updatevalue.put("client_ids_deviated", client_id);
            else {
                deviated_client_already = deviated_client_already + "," + client_id;
                updatevalue.put("client_ids_deviated", deviated_client_already);
            }
            // Updates every tour_plan row whose visit_date is today; the change_log entry is
            // written only when at least one row changed, with today's date in Work_id.
            int update_data = db_tp.update("tour_plan",
                    updatevalue, "visit_date='" + date_to_add_visit + "'", null);
            Log.d("updateRow", "update" + update_data);
            if (update_data > 0) {
                ContentValues values_tp = new ContentValues();
                values_tp.put("Action", "TP_DEVIATION");
                values_tp.put("Is_Sync", "0");
                values_tp.put("Work_id", date_to_add_visit);
                values_tp.put("dateCreated", new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                        .format(new Date()));
                Log.d("updateRow", "update" + values_tp.toString());
                db_tp.insert("change_log", null, values_tp);
            }
        }
    }

    /**
     * Returns true when no Workoder_today row exists for the client on the given date. The client
     * id is concatenated unquoted, so it must be numeric.
     */
    private boolean check_for_visits_currentdate(String date_to_add_visit, String client_id) {
        DataBaseHelper dbhelper = new DataBaseHelper(mContext);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        String query_test = "select * from Workoder_today where  client_id=" + client_id + " and start_date='" + date_to_add_visit + "'";
        Cursor cursor = db.rawQuery(query_test, null);
        int value_data_exsit = cursor.getCount();
        if (value_data_exsit > 0) {
            return false;
        } else {
            db.close();
            return true;
        }
    }

    /**
     * Only task id 11 is handled. A "true" status marks the Client row as delete-requested and
     * inactive, shows the pending-approval message, sets the list item inactive and rebinds every
     * row. Any other status leaves everything unchanged, and an unparsable response is ignored.
     */
    @Override
    public void OnTaskComplete(String result, int taskId) {
        if (taskId == 11) {
            try {
                Log.d("resposne client delete",result);
                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                if (status.equalsIgnoreCase("true")) {
                    SQLiteDatabase mydatabase = dataBaseHelper
                            .getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("is_deleted_request", "1");
                    values.put("isActive", "0");
                    mydatabase.update("Client", values, "client_id=?", new String[]{client_id_delete});
                    mydatabase.close();

                    DataBaseHelper.open_alert_dialog(mContext, "", term_Doctor + " will be deleted as soon as admin approves your request to delete.");

                    arrayList.get(index_client_delete).setIsActive("0");
                    notifyDataSetChanged();

                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Case-insensitive membership test. A null str never matches, and the list must be non-null
     * and contain no null entries.
     */
    public boolean containsIgnoreCase(String str, ArrayList<String> searchList) {
        for (String string : searchList) {
            if (string.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches a client's recent visits from the server and shows each as a card with employee,
     * date, optional accompanying person and feedback. Feedback comes either from the
     * post_call_analysis JSON or from the older feedback array.
     */
    public class getLastFiveVisit extends AsyncTask<String, String, String> {
        ProgressDialog pd_1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd_1 = new ProgressDialog(mContext);
            pd_1.setMessage(mContext.getResources().getString(R.string.loderstring));
            pd_1.setIndeterminate(false);
            pd_1.setCancelable(false);
            pd_1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Posts dbname, client_id and key; the response text is passed unchanged to
            // onPostExecute.
            String callZoneUrl = LoginActivity.BaseUrl + "setting/lastfivevisits/format/json";
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("dbname", Db_name));
            postParams.add(new BasicNameValuePair("client_id", params[0]));
            postParams.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            ServiceHandler shh = new ServiceHandler();
            String jsonStr = shh.Postdata(callZoneUrl, postParams, mContext);
            Log.d("resposnselast", jsonStr);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before parsing, so it also closes when the response
            // fails to parse.
            pd_1.dismiss();
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_last_five_visit);
            LinearLayout linMain = (LinearLayout) dialog.findViewById(R.id.linMain);
            TextView doc_name = (TextView) dialog.findViewById(R.id.doc_name);
            doc_name.setText(cl_name);
            Button ok = (Button) dialog.findViewById(R.id.ok);

            ok.setOnClickListener(view -> {
                dialog.dismiss();
            });
            try {
                JSONObject jobj = new JSONObject(result);
                // numResults is read as text. "0" shows a toast and the dialog is never shown.
                String status = jobj.getString("numResults");
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(mContext, term_Doctor + " has not been visited yet", Toast.LENGTH_LONG).show();
                } else {
                    JSONArray dataarray = jobj.getJSONArray("results");
                    boolean isTab = mContext.getResources().getBoolean(R.bool.isTablet);
                    for (int i = 0; i < dataarray.length(); i++) {
                        TextView tv;
                        // Text sizes are 18 on tablets and 14 on phones; legacy feedback rows are
                        // raised to 20 on tablets further down.
                        int txt_size = isTab ? 18 : 14;
                        LinearLayout lin = new LinearLayout(mContext);
                        lin.setPadding(
                                10,
                                5,
                                5,
                                10);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 20);
                        lin.setLayoutParams(params);
                        lin.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        lin.setOrientation(LinearLayout.VERTICAL);
                        JSONObject temp = dataarray.getJSONObject(i);
                        tv = new TextView(mContext);
                        tv.setText("Employee Name : " + temp.getString("empnames"));
                        tv.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                        tv.setPadding(0, 0, 0, 10);
                        tv.setTextSize(txt_size);
                        lin.addView(tv);
                        TextView tv_date = new TextView(mContext);
                        tv_date.setText("Visit Date : " + DataBaseHelper.convert_date_yyyy_MM_dd(temp.getString("start_date")));
                        tv_date.setPadding(0, 0, 0, 10);
                        tv_date.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                        tv_date.setTextSize(txt_size);
                        lin.addView(tv_date);
                        String temp_accom_by = temp.getString("accompaniedby");
                        if (temp_accom_by != null && !temp_accom_by.equalsIgnoreCase("")) {
                            TextView tv_accompanied = new TextView(mContext);
                            tv_accompanied.setText("Accompanied by : " + temp.getString("accompaniedby"));
                            tv_accompanied.setPadding(0, 0, 0, 10);
                            tv_accompanied.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                            tv_accompanied.setTextSize(txt_size);
                            lin.addView(tv_accompanied);
                        }
                        TextView tv1 = new TextView(mContext);
                        tv1.setText("Feedback");
                        tv1.setPadding(0, 0, 0, 10);
                        tv1.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                        tv1.setTextSize(txt_size);
                        LinearLayout lin_1 = new LinearLayout(mContext);
                        lin_1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        lin_1.setOrientation(LinearLayout.VERTICAL);
                        // post_call_analysis other than "0" or empty takes the structured branch;
                        // otherwise the feedback array is shown key by key.
                        String data = null;
                        if (temp.has("post_call_analysis"))
                            data = temp.getString("post_call_analysis");
                        if (data != null && !data.equalsIgnoreCase("0") && !data.equalsIgnoreCase("")) {
                            try {
                                Log.d("dataPost", data);
                                JSONObject json = new JSONObject(data);
                                TextView call_obj = new TextView(mContext);
                                call_obj.setText("Call Objective : " + temp.getString("objective_name"));
                                call_obj.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                                call_obj.setPadding(0, 0, 0, 10);
                                call_obj.setTextSize(txt_size);
                                lin.addView(call_obj);
                                TextView call_obj_remark = new TextView(mContext);
                                call_obj_remark.setText("Call Objective Remark : " + temp.getString("objective_remark"));
                                call_obj_remark.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                                call_obj_remark.setPadding(0, 0, 0, 10);
                                call_obj_remark.setTextSize(txt_size);
                                lin.addView(call_obj_remark);

                                // Copies the analysis object into a string map so the blocks below
                                // can pick keys in a fixed order.
                                HashMap<String, String> hash = new HashMap<>();
                                try {
                                    Iterator<String> iter = json.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        if (hash.containsKey(key))
                                            continue;
                                        hash.put(key, json.get(key).toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Promoted products come first, then prescribed products and
                                    // their top-five subset, both built from the same prescribed
                                    // entry.
                                    for (Map.Entry<String, String> entry : hash.entrySet()) {
                                        if (entry.getKey().equalsIgnoreCase("promoted")) {
                                            addDataTolayout("Promoted Products", entry, false, "", lin_1);
                                        }
                                    }

                                    for (Map.Entry<String, String> entry : hash.entrySet()) {
                                        if (entry.getKey().equalsIgnoreCase("prescribed")) {
                                            addDataTolayout("Prescribing Products", entry, false, "", lin_1);

                                            addDataTolayout("Top 5 Products", entry, true, "", lin_1);
                                        }
                                    }


                                    TextView notes = new TextView(mContext);
                                    // A missing "Other Notes" key shows the text "null", because
                                    // the map returns null and string concatenation prints it.
                                    notes.setText("Client's Feedback: " + hash.get("Other Notes"));
                                    notes.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                                    notes.setPadding(0, 0, 0, 10);
                                    notes.setTextSize(txt_size);


                                    lin.addView(notes);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            // An empty feedback string is replaced by an empty array, so no rows
                            // are added.
                            final String feedback_data = temp.getString("feedback");
                            String feedback = feedback_data;
                            if (feedback == null || feedback.equalsIgnoreCase("")) {
                                feedback = new JSONArray().toString();
                            }
                            final JSONArray feedback_json = new JSONArray(feedback);

                            for (int j = 0; j < feedback_json.length(); j++) {

                                JSONObject json = feedback_json.getJSONObject(j);
                                Iterator<String> iter = json.keys();
                                while (iter.hasNext()) {
                                    LinearLayout lin_feed = new LinearLayout(mContext);
                                    lin_feed.setOrientation(LinearLayout.HORIZONTAL);
                                    String key = iter.next();
                                    String value = json.get(key).toString();
                                    TextView txt_key = new TextView(mContext);
                                    txt_key.setText(key + " : ");
                                    // "Other Notes" is relabelled as the client's feedback; the
                                    // trial question below is left out of the card.
                                    if (key.equalsIgnoreCase("Other Notes"))
                                        txt_key.setText("Client's Feedback : ");


                                    txt_key.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                                    txt_key.setPadding(0, 0, 0, 10);
                                    TextView txt_value = new TextView(mContext);
                                    txt_value.setText(value);
                                    txt_value.setPadding(0, 0, 0, 10);

                                    try {
                                        if (key.equalsIgnoreCase("Was the doctor ready for trial?")) {
                                        } else {
                                            lin_feed.addView(txt_key);
                                            lin_feed.addView(txt_value);
                                        }
                                    } catch (Exception e) {
                                    }
                                    if(isTab)
                                    {
                                        tv.setTextSize(20f);
                                        tv_date.setTextSize(20f);
                                        tv1.setTextSize(20f);
                                        txt_key.setTextSize(20f);
                                        txt_value.setTextSize(20f);

                                    }
                                    lin_1.addView(lin_feed);


                                }
                            }


                        }


                        lin.addView(lin_1);

                        linMain.addView(lin);
                    }
                    // Shown only when there are results; setLayout below still runs for the dialog
                    // that stays hidden.
                    dialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.setCancelable(true);
        }
    }

    /**
     * Fetches the inputs dispatched to a client and lists them with a delivery status. Tapping a
     * delivered or submitted input opens InputFeedbackForm; a not-delivered input only shows an
     * alert.
     */
    public class getClientInputs extends AsyncTask<String, String, String> {
        ProgressDialog pd_1;
        String client_name;
        int index;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd_1 = new ProgressDialog(mContext);
            pd_1.setMessage(mContext.getResources().getString(R.string.loderstring));
            pd_1.setIndeterminate(false);
            pd_1.setCancelable(false);
            pd_1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String callZoneUrl = LoginActivity.BaseUrl + "feedback/fetchDoctorInputFeedback/format/json";
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("dbname", Db_name));
            postParams.add(new BasicNameValuePair("client_id", params[0]));
            postParams.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            // Stored in doInBackground and read in onPostExecute; AsyncTask makes field writes
            // from doInBackground visible in onPostExecute.
            client_name = params[1];
            ServiceHandler shh = new ServiceHandler();
            String jsonStr = shh.Postdata(callZoneUrl, postParams, mContext);
            Log.d("resposnselast", jsonStr);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd_1.dismiss();
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.client_input_list);
            ListView lstinput = (ListView) dialog.findViewById(R.id.lstinput);
            ArrayList<InputPOJO> arrayInput = new ArrayList<>();
            // The listener is set before arrayInput is filled; it reads the list at click time, by
            // which point parsing is done.
            lstinput.setOnItemClickListener((parent, view, position1, id) -> {
                if (arrayInput.get(position1).getStatus().equalsIgnoreCase("Not Delivered")) {
                    DataBaseHelper.open_alert_dialog(mContext, "", "Can not submit input feedback for " + term_Doctor + " " + client_name + "(" + arrayInput.get(position1).getClient_id() + ") because input is not delivered yet.");

                } else {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, InputFeedbackForm.class);
                    intent.putExtra("input_name", arrayInput.get(position1).getInput_name());
                    intent.putExtra("id", arrayInput.get(position1).getId());
                    intent.putExtra("input_feedback", arrayInput.get(position1).getInput_feedback());
                    intent.putExtra("client_id", arrayInput.get(position1).getClient_id());
                    intent.putExtra("client_name", client_name);
                    intent.putExtra("is_submitted", arrayInput.get(position1).getIs_submitted());
                    intent.putExtra("dispatch_date", arrayInput.get(position1).getDispatch_date());
                    intent.putExtra("wo_app_id", arrayInput.get(position1).getWo_app_id());
                    intent.putExtra("fromVisits", false);
                    // Request code 1001; the result goes to the host activity's onActivityResult.
                    mContext.startActivityForResult(intent, 1001);

                }
            });
            try {
                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("numResults");
                if (status.equalsIgnoreCase("0"))
                    Toast.makeText(mContext, "No inputs found for selected " + term_Doctor, Toast.LENGTH_LONG).show();
                else {
                    JSONArray dataarray = jobj.getJSONArray("results");

                    for (int i = 0; i < dataarray.length(); i++) {
                        JSONObject temp = dataarray.getJSONObject(i);
                        String id = temp.getString("id");
                        String client_id = temp.getString("client_id");
                        String input_name = temp.getString("input_name");
                        String dispatch_date = temp.getString("dispatch_date");
                        String emp_id = temp.getString("emp_id");
                        String input_feedback = temp.getString("input_feedback");
                        String feedback_date = temp.getString("feedback_date");
                        String wo_app_id = temp.getString("wo_app_id");
                        String is_submitted = temp.getString("is_submitted");
                        String logs_data = temp.getString("logs_data");
                        String status_input = "";
                        int is_delivered = temp.getInt("is_delivered");

                        // Status mapping, with is_submitted parsed as an int: not delivered and
                        // not submitted is "Not Delivered", delivered and not submitted is
                        // "Delivered", submitted is "Submitted". Any other combination, such as
                        // is_delivered 2 with is_submitted 0, leaves the status empty.
                        if (is_delivered == 0 && Integer.parseInt(is_submitted) == 0) {
                            status_input = "Not Delivered";
                            Log.d("resposnselast", "not delivered " + input_name + " " + id);
                        } else if (is_delivered == 1 && Integer.parseInt(is_submitted) == 0) {
                            status_input = "Delivered";
                        } else if (Integer.parseInt(is_submitted) == 1) {
                            status_input = "Submitted";
                        }

                        Log.d("FetchInputC", "status " + status_input);

                        InputPOJO inputPOJO = new InputPOJO(id, client_id, input_name, dispatch_date, emp_id, input_feedback, feedback_date, wo_app_id, is_submitted, logs_data);
                        inputPOJO.setStatus(status_input);
                        arrayInput.add(inputPOJO);
                    }
                    // A non-zero numResults with an empty results array reaches the toast below.
                    if (arrayInput.size() > 0) {
                        lstinput.setAdapter(new InputFeedbackAdapter(mContext, arrayInput));
                        dialog.show();
                    } else {

                        Toast.makeText(mContext, "No delivered inputs found for selected " + term_Doctor, Toast.LENGTH_LONG).show();
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);

        }
    }

    /**
     * Adds a title and a comma-joined drug_name list to lin_1, built from the JSON array in the
     * entry's value. For example, [{drug_name A, is_top_five true}, {drug_name B, is_top_five
     * false}] gives "A,B" normally and "A" in top-five mode. An empty array or an empty or null
     * value adds nothing; a parse error still adds the title with the names read so far.
     */
    private void addDataTolayout(String title, Map.Entry<String, String> entry, boolean is_top_five, String feed_back, LinearLayout lin_1) {
        boolean isTab = mContext.getResources().getBoolean(R.bool.isTablet);
        int txt_size = isTab ? 18 : 14;
        LinearLayout lin = new LinearLayout(mContext);
        lin.setOrientation(LinearLayout.VERTICAL);
        lin.setPadding(
                0,
                0,
                0,
                10);
        lin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        String list = entry.getValue();
        StringBuilder data_string = new StringBuilder();
        {
            if (list != null && !list.equalsIgnoreCase("")) {
                JSONArray json = null;
                try {
                    json = new JSONArray(list);
                    if (json.length() == 0) {

                        return;
                    }
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj = json.getJSONObject(i);
                        if (is_top_five) {
                            // In top-five mode the comma goes before every name after the first
                            // one kept, so skipped entries never leave an extra comma.
                            if (data_string.length() == 0) {
                                if (obj.getBoolean("is_top_five"))
                                    data_string.append(obj.getString("drug_name"));
                            } else {
                                if (obj.getBoolean("is_top_five")) {
                                    data_string.append(",");
                                    data_string.append(obj.getString("drug_name"));
                                }

                            }
                        } else {
                            if (data_string.length() == 0) {
                                data_string.append(obj.getString("drug_name"));
                            } else {
                                data_string.append(",");
                                data_string.append(obj.getString("drug_name"));
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                TextView txt_feedback = new TextView(mContext);
                LinearLayout.LayoutParams txt_para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                txt_feedback.setText(title);
                txt_feedback.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                txt_feedback.setPadding(0, 2, 2, 2);
                txt_feedback.setTextSize(txt_size);
                lin.addView(txt_feedback);
                TextView txt_data = new TextView(mContext);
                LinearLayout.LayoutParams txt_para1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                txt_data.setText(data_string.toString());
                txt_data.setPadding(0, 2, 2, 2);
                txt_data.setTextSize(txt_size);
                lin.addView(txt_data);
                lin_1.addView(lin);
            }
        }
    }

    /**
     * Blocking network call, run from CallObjectiveServer's background thread. Any network, parse
     * or database error returns false.
     */
    boolean saveCallObjective(String dbname) {
        String callZoneUrl = LoginActivity.BaseUrl + "client/callobjectivefetch/format/json";
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        postParams.add(new BasicNameValuePair("dbname",
                dbname));
        ServiceHandler shh = new ServiceHandler();
        String jsonStr = shh.Postdata(callZoneUrl, postParams,mContext);
        try {
            Log.d("call_objective_data",jsonStr);
            return saveCallObjectiveData(new JSONObject(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Clears call_objectives, then inserts one row per entry of the "result" array. numResults 0
     * leaves the table empty and returns true. Because there is no transaction, a failing entry
     * returns false with the table cleared and only the earlier entries saved.
     */
    boolean saveCallObjectiveData(JSONObject obj) throws Exception {
        DataBaseHelper dbhelper=new DataBaseHelper(mContext);
        SQLiteDatabase writedb=dbhelper.getWritableDatabase();
        writedb.delete("call_objectives",null,null);
        int records = obj.getInt("numResults");

        if (records == 0) {
            writedb.close();
            return true;
        }
        JSONObject  jdata;
        JSONArray data = obj.getJSONArray("result");

        for (int i = 0; i < data.length(); i++) {
            try {
                jdata = data.getJSONObject(i);

                ContentValues insertValues = new ContentValues();
                insertValues.put("server_id",jdata.getInt("id"));
                insertValues.put("title",jdata.getString("name"));
                insertValues.put("abbr",jdata.getString("abbr"));
                writedb.insert("call_objectives",null,insertValues);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                writedb.close();
                return false;
            }

        }
        writedb.close();
        return true;
    }
    /**
     * Downloads call objectives in the background while a non-cancelable progress dialog blocks
     * the screen, then reloads the cached lists on the main thread. The visit flow does not resume
     * on its own; the user taps Add Visit again.
     */
    class CallObjectiveServer extends AsyncTask<String, String, Boolean> {

        ProgressDialog pd_call_objective;
        String positionArg;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd_call_objective = new ProgressDialog(mContext);
            pd_call_objective.setMessage("Please wait while we are loading your data");
            pd_call_objective.setIndeterminate(false);
            pd_call_objective.setCancelable(false);
            pd_call_objective.show();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The row position is recorded but both result branches do the same reload.
            positionArg = params[0];

            return saveCallObjective(Db_name);
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);
            if (pd_call_objective != null && pd_call_objective.isShowing()) {
                pd_call_objective.dismiss();
            }

            try {
                // A false or null flag leaves the old lists in place; the catch also absorbs the
                // unboxing error a null flag would raise.
                if (flag) {
                    if(positionArg.equalsIgnoreCase("0"))
                    {
                        getObjectiveData();
                    }
                    else
                    {
                        getObjectiveData();
                    }

                }
            } catch (Exception e) {
            }


        }
    }

    /**
     * Cancels the delete request task if one was started, through AsyncTask.cancel and through the
     * task's own cancelTask.
     */
    public void onActivityDestory() {
        if(asyncCalls!=null){
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }

    }
}
