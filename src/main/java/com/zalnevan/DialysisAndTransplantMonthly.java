/*
 * Shows a monthly list of institutes for one client, chosen by year and month, and lets the user
 * fill in each row, pick its prescribed drugs and its supplier, add extra patient rows and save a
 * row to the server. onCreateView reads the client from the hosting activity's intent and the
 * session from shared preferences, then wires two spinners. Picking a month sends a fetch request,
 * and its response, delivered to OnTaskComplete, rebuilds the rows, the drug list and the supplier
 * list. The adapter calls back into this fragment to save a row, open the picker screen or insert
 * a row, and picker results return through the launcher registered in onCreate to parseRes. The
 * row list is shared by reference with the adapter, so each change to it here is followed by a
 * notify call.
 */
package com.zalnevan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.DialysisAdapter;
import com.adapter.StatesPoJo;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenlavex.DataBaseHelper;

/**
 * Network replies arrive through OnTaskComplete with the response code their request was started
 * with, and row actions arrive through the adapter callbacks, each given the row's position in
 * statesPoJos.
 */
public class DialysisAndTransplantMonthly extends Fragment implements ApiCallInterface, DialysisAdapter.OnDataSaveImpl {
    View view;

    /**
     * Year labels for the year spinner, filled once in onCreateView and read back to compare the
     * chosen year with the current one.
     */
    private String[] year_list;
    /**
     * Kept in calendar order, so a spinner position equals the zero-based Calendar.MONTH value and
     * position plus one is the month number sent to the server.
     */
    private final String[] month_list = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    Spinner spnYear, spnMonth;
    /**
     * Two-digit month of the current selection, for example "03" for March; set by the month
     * listener and reused by callApiSaveData, so a save is filed under the month currently shown.
     */
    String month_send;
    ImageView no_record;
    RecyclerView cardList;
    AsyncCalls asyncCalls;
    /**
     * Rows for the current month; the same list object is handed to DialysisAdapter, so it is
     * changed in place and the adapter is notified of each change.
     */
    ArrayList<StatesPoJo> statesPoJos = new ArrayList<>();
    DialysisAdapter dialysisAdapter;

    /**
     * Registered in onCreate because an activity result launcher has to be registered before the
     * fragment is started; both selection methods launch through it.
     */
    ActivityResultLauncher<Intent> launchSomeActivity;

    /**
     * Position of the row most recently sent for saving; the save reply branch of OnTaskComplete
     * updates that row.
     */
    int lastSavedPostion;

    /*session data*/
    String emp_id, Db_name;
    String division_id;
    /**
     * Choices for the drug picker and the supplier picker, rebuilt from each non-empty fetch
     * response and passed whole to the picker screen.
     */
    ArrayList<MelveroPojoDialysis> drug_array_list;
    ArrayList<MelveroPojoDialysis> melvero_array_list;
    String client_id, client_name;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dailysis_main_layout, container, false);

        // Both extras come from the intent that started the hosting activity; client_id is sent
        // with every fetch and every save.
        client_id = requireActivity().getIntent().getExtras().getString("client_id");
        client_name = requireActivity().getIntent().getExtras().getString("client_name");
        getSessionData();

        if (division_id.equals(4)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setMessage("Only people from Laconic continue with the feature");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("OK", (dialog, id) -> {
                dialog.cancel();
                requireActivity().onBackPressed();
            });
            alertDialogBuilder.show();
        }

        year_list = Utils.getYearArrayBaseYear(2021);

        spnYear = view.findViewById(R.id.spnYear);
        spnMonth = view.findViewById(R.id.spnMonth);
        no_record = view.findViewById(R.id.norecord);
        cardList = view.findViewById(R.id.cardList);
        cardList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        cardList.setVisibility(View.GONE);
        no_record.setVisibility(View.VISIBLE);

        ArrayAdapter spnAdapter = new ArrayAdapter( requireActivity(),R.layout.spinner_item, year_list);
        spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnYear.setAdapter(spnAdapter);

        // The current year as a four-digit string, used to preselect it in the year spinner and,
        // in the listener below, to decide whether to preselect the current month.
        String curr_year = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
        int spinnerPosition = spnAdapter.getPosition(curr_year);
        spnYear.setSelection(spinnerPosition);

        spnYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Calendar.MONTH is zero-based, which matches month_list positions: in June it is
                // 5, which selects "June".
                int monthh = Calendar.getInstance().get(Calendar.MONTH);
                Log.d("monthh", "" + monthh);
                // Each year change rebuilds the month spinner's adapter; only for the current year
                // is the current month selected here.
                ArrayAdapter spnMonthAdapter = new ArrayAdapter( requireActivity(),R.layout.spinner_item, month_list);
                spnMonthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnMonth.setAdapter(spnMonthAdapter);

                int selectedYearPos = spnYear.getSelectedItemPosition();
                if (year_list[selectedYearPos].equalsIgnoreCase(curr_year)){
                    spnMonth.setSelection(monthh);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions run from 0 to 11; adding one and padding to two digits gives
                // the month format sent to the server, so position 2 gives "03" and position 10
                // gives "11".
                int month_pos = i + 1;

                if (month_pos < 10) {
                    month_send = "0" + month_pos + "";
                } else {
                    month_send = month_pos + "";
                }

                // The year spinner holds the strings from year_list, so its selected item is
                // parsed back into a number for the request; the labels must be plain digits.
                int yeaar = Integer.parseInt(spnYear.getSelectedItem().toString());

                // Each month selection starts a new fetch for that month and the selected year.
                callApi(month_send, yeaar);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        launchSomeActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only results returned with RESULT_OK are parsed; any other result code
                        // leaves the rows unchanged.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            parseRes(data);
                        }
                    }
                });
    }

    /**
     * This handles the result of the selection screen opened from OnMedicineSelection or
     * OnMelveroSelection. The req_code tells which field of the row at main_pos is updated: 1001
     * for drugs and 1002 for stockists. A result without req_code is ignored.
     */
    private void parseRes(Intent data) {
        int req_code = data.getIntExtra("req_code", -1);

        if (req_code == -1)
            return;

        if (req_code == 1001) {
            int main_pos = data.getIntExtra("main_pos", -1);
            String selected_names = data.getStringExtra("selected_names");
            String selected_ids = data.getStringExtra("selected_ids");

            // main_pos is the row index that was put on the launching intent, so the names and ids
            // are written back to that row and only that row is redrawn.
            statesPoJos.get(main_pos).setDrug_prescribed(selected_names);
            statesPoJos.get(main_pos).setDrug_prescribed_id(selected_ids);
            if (dialysisAdapter != null) {
                dialysisAdapter.notifyItemChanged(main_pos);
            }
        } else if (req_code == 1002) {
            int main_pos = data.getIntExtra("main_pos", -1);
            String selected_names = data.getStringExtra("selected_names");
            String selected_ids = data.getStringExtra("selected_ids");

            // Same as the drug branch but for the supplier fields; ids and names are stored as the
            // single strings the result carried.
            statesPoJos.get(main_pos).setMelvero_id(selected_ids);
            statesPoJos.get(main_pos).setMelvero_name(selected_names);
            if (dialysisAdapter != null) {
                dialysisAdapter.notifyItemChanged(main_pos);
            }
        }
    }

    private void getSessionData() {
        // Missing keys fall back to empty strings, so emp_id, Db_name and division_id hold strings
        // rather than null when the keys are absent.
        SharedPreferences sp = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        emp_id = sp.getString("empID", "");
        Db_name = sp.getString("dbname", "");
        division_id = sp.getString("division_id", "") + "";
    }

    /**
     * Fetches the rows for one month and year; the reply reaches OnTaskComplete with
     * ResponseCodes.FETCH_INS_STATES.
     */
    private void callApi(String month, int year) {
        // When the network check fails, a dialog offers Retry, which calls this method again with
        // the same month and year, or Cancel, which leaves the screen through a back press.
        boolean isConnected = ConnectionDetector.checkNetworkStatus(requireActivity());
        if (!isConnected) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setMessage("Please connect your internet.");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                    callApi(month, year);
                }
            });

            alertDialogBuilder.setNegativeButton("Cancel",(dialog,which)->{
                dialog.cancel();
                requireActivity().onBackPressed();
            });

            alertDialogBuilder.show();
        }

        String url = LoginActivity.BaseUrl + "business/fetchDoctorsIntitutes/format/json";

        // The request is sent as form fields: the session's database name and employee id, the
        // two-digit month, the year as text and the client id.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("dbname", Db_name));
        params.add(new BasicNameValuePair("emp_id", emp_id));
        params.add(new BasicNameValuePair("month", month));
        params.add(new BasicNameValuePair("year", year + ""));
        params.add(new BasicNameValuePair("client_id", client_id + ""));

        Log.d("resStates", url);
        // The asyncCalls field is overwritten by each request, so onDestroy can cancel only the
        // latest one. On API 11 and above the task runs on AsyncTask's thread pool instead of the
        // default serial executor, so a fetch and a save do not queue behind each other.
        asyncCalls = new AsyncCalls(params, url, requireActivity(), this, ResponseCodes.FETCH_INS_STATES);
        if (Build.VERSION.SDK_INT >= 11)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    @Override
    public void OnTaskComplete(String response, int responseCode) {
        Log.d("resStates", "" + response);
        // This branch carries the month's rows; the list is emptied first so a new month never
        // mixes with rows from the previous one.
        if (responseCode == 74) {
            try {
                if (this.statesPoJos != null)
                    this.statesPoJos.clear();
                else
                    this.statesPoJos = new ArrayList<>();

                JSONObject jsonObject = new JSONObject(response);
                // numResults decides between the empty state and a full parse; "results",
                // "drug_array" and "melvero_array" are read only when it is non-zero.
                int countItem = jsonObject.getInt("numResults");

                // If numResults is zero, the rows stay empty and only the no-record image is
                // shown. In that case the drug and melvero lists keep whatever they held from the
                // previous load.
                if (countItem == 0) {
                    no_record.setVisibility(View.VISIBLE);
                    cardList.setVisibility(View.GONE);
                    this.statesPoJos.clear();
                    return;
                }

                JSONArray jsonArray = jsonObject.getJSONArray("results");

                JSONArray jsonArray_drugData = jsonObject.getJSONArray("drug_array");
                JSONArray jsonArray_melveroData = jsonObject.getJSONArray("melvero_array");

                // The picker lists are reused across loads: created on first use and cleared
                // otherwise, so after a non-empty load they hold only the latest response.
                if (drug_array_list == null) {
                    this.drug_array_list = new ArrayList<>();
                } else {
                    this.drug_array_list.clear();
                }
                if (melvero_array_list == null){
                    this.melvero_array_list = new ArrayList<>();
                }else {
                    this.melvero_array_list.clear();
                }

                // Each melvero label joins the address and the city with a comma. Drugs get an
                // empty third field instead.
                for (int i = 0; i < jsonArray_melveroData.length(); i++) {
                    MelveroPojoDialysis melveroPojoDialysis = new MelveroPojoDialysis(jsonArray_melveroData.getJSONObject(i).getString("firm_name"),
                            jsonArray_melveroData.getJSONObject(i).getInt("id"),
                            jsonArray_melveroData.getJSONObject(i).getString("address")+","+
                                    jsonArray_melveroData.getJSONObject(i).getString("city"));
                    this.melvero_array_list.add(melveroPojoDialysis);
                }

                for (int i = 0; i < jsonArray_drugData.length(); i++) {
                    // Drug entries keep the drug name and numeric id, built the same way as
                    // supplier entries so both pickers take one list type.
                    MelveroPojoDialysis melveroPojoDialysis = new MelveroPojoDialysis(jsonArray_drugData.getJSONObject(i).getString("drug_name"),
                            jsonArray_drugData.getJSONObject(i).getInt("id"), "");
                    this.drug_array_list.add(melveroPojoDialysis);
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    int institute_id = jsonArray.getJSONObject(i).getInt("id");
                    int row_id = jsonArray.getJSONObject(i).getInt("row_id");
                    int is_submitted = jsonArray.getJSONObject(i).getInt("is_submitted");
                    String institute_name = jsonArray.getJSONObject(i).getString("institute_name");
                    String institute_type = jsonArray.getJSONObject(i).getString("institute_type");
                    String stats_data = jsonArray.getJSONObject(i).getString("stats_data");

                    // is_edit is optional in each row and counts as 0 when absent; the other row
                    // keys are required, and a missing one throws and ends the whole parse in the
                    // catch below.
                    int is_edit = 0;
                    if (jsonArray.getJSONObject(i).has("is_edit")) {
                        is_edit = jsonArray.getJSONObject(i).getInt("is_edit");
                    }

                    // A row not yet submitted gets a fresh stats object in place of what the
                    // server sent: its no_of_transplant entry holds total -1 and larenon -1.
                    if (is_submitted == 0){
                        JSONObject no_of_transplant = new JSONObject();
                        no_of_transplant.put("total", -1);
                        no_of_transplant.put("larenon", -1);
                        JSONObject config_jsonobj = new JSONObject();
                        config_jsonobj.put("no_of_transplant", no_of_transplant);
                        stats_data = config_jsonobj.toString();
                    }
                    
                    StatesPoJo stats_pojo = new StatesPoJo(institute_id, is_submitted, institute_name, institute_type, stats_data);

                    // The server's supplier fields map onto the row's melvero fields, the same
                    // fields the supplier picker writes through parseRes.
                    String supplier_name = jsonArray.getJSONObject(i).getString("supplier_name");
                    String supplier_id = jsonArray.getJSONObject(i).getString("supplier_id");
                    String customer_name = jsonArray.getJSONObject(i).getString("customer_name");
                    String drug_prescribed = jsonArray.getJSONObject(i).getString("drug_prescribed");
                    String customer_contactno = jsonArray.getJSONObject(i).getString("customer_contactno");
                    stats_pojo.setDrug_prescribed(drug_prescribed);
                    stats_pojo.setCustomer_name(customer_name);
                    stats_pojo.setMelvero_name(supplier_name);
                    stats_pojo.setMelvero_id(supplier_id);
                    stats_pojo.setCustomer_contactno(customer_contactno);

                    stats_pojo.setIs_edit(is_edit);
                    stats_pojo.setRow_id(row_id);
                        // Rows from the server are marked editable for the transplant count, while
                        // rows added by OnAddMorePatient are not.
                        stats_pojo.setNoOfTransplanMonthEditable(true);

                    // drug_prescribed_id is optional; without it this row's drug id is not set
                    // here.
                    if (jsonArray.getJSONObject(i).has("drug_prescribed_id")){
                        String drug_prescribed_id = jsonArray.getJSONObject(i).getString("drug_prescribed_id");
                        stats_pojo.setDrug_prescribed_id(drug_prescribed_id);
                    }
                    this.statesPoJos.add(stats_pojo);
                }
                // A new adapter is built on each load rather than notifying the old one, and the
                // list view is shown only after every row has parsed.
                dialysisAdapter = new DialysisAdapter(requireActivity(), this.statesPoJos, this, true);
                cardList.setAdapter(dialysisAdapter);
                no_record.setVisibility(View.GONE);
                cardList.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (responseCode == 75) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // On status 200 the server message is shown and the row is updated only when the
                // user taps OK; any other status just shows the message.
                if (jsonObject.getInt("status") == 200) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
                    alertDialogBuilder.setTitle("");
                    alertDialogBuilder.setMessage(jsonObject.getString("message"));
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("OK", (dialog, id) -> {
                        dialog.cancel();

                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("data_array");
                            // Only the first entry of data_array is read, matching the one-row
                            // array that callApiSaveData sends.
                            JSONObject object = jsonArray.getJSONObject(0);
                            this.statesPoJos.get(lastSavedPostion).setIs_edit(object.getInt("is_edit"));
                            this.statesPoJos.get(lastSavedPostion).setIs_draft(object.getInt("is_draft"));
                            // The row keeps the id it was saved under, so that its next save (the
                            // submit after a draft) changes it instead of adding a second row.
                            this.statesPoJos.get(lastSavedPostion).setRow_id(object.getInt("row_id"));

                            if (dialysisAdapter != null) {
                                dialysisAdapter.notifyItemChanged(lastSavedPostion);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    alertDialogBuilder.show();
                } else {
                    DataBaseHelper.open_alert_dialog(requireActivity(), "", jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnDataSave(int pos) {
        Log.d("onDataSave", "callback pos : " + pos);
        // lastSavedPostion records this row for the save reply branch of OnTaskComplete, which
        // writes is_edit, is_draft and row_id back to it.
        callApiSaveData(pos);
        this.lastSavedPostion = pos;
    }

    @Override
    public void OnMedicineSelection(int pos) {
        // The picker needs choices, so until a fetch has filled the drug list the user only gets a
        // message.
        if (drug_array_list == null || drug_array_list.size() == 0) {
            DataBaseHelper.open_alert_dialog(requireActivity(), "", "Medicine not found");
            return;
        }
        Intent intent = new Intent(requireActivity(), DialysisPopUpMain.class);
        intent.putExtra("heading_text", "Select Medicines Rx");
        intent.putExtra("main_pos", pos);
        intent.putExtra("req_code", 1001);

        /*to set the previous selected values*/
        if (statesPoJos.get(pos).getDrug_prescribed() == null || statesPoJos.get(pos).getDrug_prescribed().equalsIgnoreCase("")){
            intent.putExtra("selected_ids", "0");
            intent.putExtra("selected_names", "0");
        }else {
            intent.putExtra("selected_ids", statesPoJos.get(pos).getDrug_prescribed_id());
            intent.putExtra("selected_names", statesPoJos.get(pos).getDrug_prescribed());
        }
        /*End to set the previous selected values*/

        intent.putExtra("data_list", this.drug_array_list);

        // parseRes reads main_pos and req_code 1001 from the returned data to route the choice
        // back to this row's drug fields.
        launchSomeActivity.launch(intent);
    }

    @Override
    public void OnMelveroSelection(int pos) {
        if (melvero_array_list == null || melvero_array_list.size() == 0) {
            DataBaseHelper.open_alert_dialog(requireActivity(), "", "Melvero list not found");
            return;
        }

        Intent intent = new Intent(requireActivity(), DialysisPopUpMain.class);
        intent.putExtra("heading_text", "Select Supplier");
        intent.putExtra("main_pos", pos);
        intent.putExtra("req_code", 1002);

        /*to set the previous selected values*/
        if (statesPoJos.get(pos).getMelvero_id() == null || statesPoJos.get(pos).getMelvero_id().equalsIgnoreCase("")){
            intent.putExtra("selected_ids", "0");
            intent.putExtra("selected_names", "0");
        }else {
            intent.putExtra("selected_ids", statesPoJos.get(pos).getMelvero_id());
            intent.putExtra("selected_names", statesPoJos.get(pos).getMelvero_name());
        }
        /*End to set the previous selected values*/

        intent.putExtra("data_list", melvero_array_list);
        // Same flow as the drug picker, but with req_code 1002, which parseRes routes to the
        // supplier fields.
        launchSomeActivity.launch(intent);
    }

    @Override
    public void OnAddMorePatient(int pos) {
        try {
            // The new row copies the institute id, name and type of the row it was added from.
            int institute_id = this.statesPoJos.get(pos).getId();
            String institute_name = this.statesPoJos.get(pos).getInstitute_name();
            String institute_type = this.statesPoJos.get(pos).getInstitute_type();

            // for statsData
            JSONObject no_of_transplant = new JSONObject();
            no_of_transplant.put("total", -1);
            no_of_transplant.put("larenon", -1);
            JSONObject config_jsonobj = new JSONObject();
            config_jsonobj.put("no_of_transplant", no_of_transplant);
            String stats_data = config_jsonobj.toString();

            // Built like an unsubmitted fetched row: submitted flag 0 and the same -1 stats
            // object, plus is_edit 1 and row_id 0, with the transplant count not editable.
            StatesPoJo statesPoJo = new StatesPoJo(institute_id, 0, institute_name, institute_type, stats_data);
            statesPoJo.setNoOfTransplanMonthEditable(false);
            statesPoJo.setIs_edit(1);
            statesPoJo.setRow_id(0);
            // Inserted directly below the tapped row: tapping row 2 puts the new row at index 3
            // and shifts every later row down by one, and only that insert is announced to the
            // adapter.
            statesPoJos.add(pos + 1, statesPoJo);
            dialysisAdapter.notifyItemInserted(pos + 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*save data of the row at the given position*/
    private void callApiSaveData(int pos) {
        // A row with row_id 0, such as one from OnAddMorePatient, is sent with that id; the row_id
        // in the save reply is then stored on the row by OnTaskComplete.
        String url = LoginActivity.BaseUrl + "business/addDoctorsIntitutesStats/format/json";
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            // The stored stats string is parsed back into an object so it nests in the payload as
            // JSON rather than as quoted text; a malformed string throws and nothing is sent.
            JSONObject stats_data = new JSONObject(statesPoJos.get(pos).getStats_data());

            Log.d("onDataSave", "Stats : " + statesPoJos.get(pos).getStats_data());
            jsonObject.put("stats_data", stats_data);
            jsonObject.put("client_id", client_id);
            jsonObject.put("row_id", statesPoJos.get(pos).getRow_id());
            jsonObject.put("institute_id", statesPoJos.get(pos).getId());
            jsonObject.put("customer_name", statesPoJos.get(pos).getCustomer_name());
            jsonObject.put("institute_type", statesPoJos.get(pos).getInstitute_type());
            // Month and year come from the current spinner state, not from the row.
            jsonObject.put("submitted_month", month_send);

            jsonObject.put("submitted_year", spnYear.getSelectedItem().toString());
            jsonObject.put("submitted_by", emp_id);
            jsonObject.put("customer_name", statesPoJos.get(pos).getCustomer_name());
            jsonObject.put("customer_contactno", statesPoJos.get(pos).getCustomer_contactno());
            jsonObject.put("supplier_name", statesPoJos.get(pos).getMelvero_name());
            jsonObject.put("supplier_id", statesPoJos.get(pos).getMelvero_id());
            jsonObject.put("drug_prescribed", statesPoJos.get(pos).getDrug_prescribed());
            jsonObject.put("drug_prescribed_id", statesPoJos.get(pos).getDrug_prescribed_id());

            jsonObject.put("is_edit", statesPoJos.get(pos).getIs_edit());
            jsonObject.put("is_draft", statesPoJos.get(pos).getIs_edit());
            jsonArray.put(jsonObject);

            params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("dbname", Db_name));
            params.add(new BasicNameValuePair("row_id", statesPoJos.get(pos).getRow_id()+""));
            // The row is sent as a one-element JSON array in the data field, with its row_id also
            // sent as a separate form field.
            params.add(new BasicNameValuePair("data", jsonArray.toString()));

            Log.d("onDataSave", "data " + jsonArray);

            // The reply reaches OnTaskComplete with ResponseCodes.ADD_INS_STATES.
            asyncCalls = new AsyncCalls(params, url, requireActivity(), DialysisAndTransplantMonthly.this, ResponseCodes.ADD_INS_STATES);
            if (Build.VERSION.SDK_INT >= 11)
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                asyncCalls.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // Only the request last stored in asyncCalls is cancelled, both through AsyncTask.cancel
        // and through the task's own cancelTask, before the fragment is torn down.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
