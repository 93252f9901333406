/*
 * A close-visit screen that lists the drugs of the user's division, lets the user mark which were
 * promoted, and then walks a chain of dialogs before the visit is saved. Submit stores the
 * promoted drugs under "promoted" in jsonObjectFinal. It may then ask whether a pending input was
 * given for the client, and may open a feedback form activity for focus products. It always ends
 * in a notes dialog whose text goes to LeaveCancelVisit for saving. The input id travels through
 * each step, with -1 and an empty name meaning no input was chosen. A search box in the options
 * menu filters the drug list by name.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.DrugToDo;
import com.adapter.CloseVisitNew;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.DynamicFormAddOn;
import com.zenlavex.R;
import com.zenlavex.Utils;
import com.zenlavex.feedback.Result;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosted by CloseVisitNew, whose toolbar it retitles; it reads visit details from the
 * host activity's intent extras and the visit JSON from its own arguments.
 */
public class PromoteNew extends Fragment implements
        View.OnClickListener, SearchView.OnQueryTextListener {
    private RecyclerView mRecyclerView_prescribed;
    Button next;
    Toolbar toolbar;
    ProgressBar progressBar_cyclic;
    ImageView cloud_prescribed;
    TextView checkbox;
    PromoteRecView adapter_prescribed;
    /**
     * Full drug list built in getAllProducts; the adapter is created over this same list, and
     * getData hands it back for submit.
     */
    ArrayList<DrugToDo> all_drug;
    /**
     * Rebuilt on each query change with only the matching drugs; all_drug itself is never
     * filtered.
     */
    ArrayList<DrugToDo> all_drug_search;
    /**
     * A drug whose name is in pres_list starts out ticked as prescribed and promoted; promt_list
     * holds the single promoted name taken from the extras.
     */
    List<String> promt_list, pres_list;
    String dbname;
    String empidd;
    String Emp_id;
    String promoted,focus_product_client;

    String division_id, userid, name, Wo_id;
    LinearLayout hTextl;
    TextView toggleButton1;
    SearchView searchView;
    String take_comman_lat_long_from = "NA";
    /**
     * Set by setDataToJson_pro; onClick reads it right after, to block a "BD" submit with nothing
     * ticked.
     */
    boolean is_drug_promoted = false;
    /**
     * Visit payload that ends up in LeaveCancelVisit.savedatatoDatabase; parsed from the
     * "prescribed" argument, and stays an empty object if that parse throws.
     */
    JSONObject jsonObjectFinal = new JSONObject();
    String order_no;
    String client_id;
    String abbr;
    DataBaseHelper baseHelper;
    Bundle bundle;
    String jsonObject_userConversion_string;
    /**
     * Kept in a field so onDestroy can pass the lifecycle end on to the helper created by the last
     * commonfor call.
     */
    LeaveCancelVisit leaveCancelVisit;
    String leave_id_from_server;
    /**
     * Characters that the notes field in openOtherText refuses.
     */
    final String blockCharacterSet = "~#^|$%&*!'";
    /**
     * Drops an edit when the whole inserted text is a run found inside blockCharacterSet, so
     * typing "#" or "$" alone is discarded; returning null keeps the edit as typed.
     */
    InputFilter fil = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };
    /**
     * Request code for the feedback form started in CheckIfFeedbackAvailAble.
     */
    private static final int FEEDBACK_INTENT = 107;

    @Override
    public void onDestroy() {
        if (leaveCancelVisit != null) {
            leaveCancelVisit.onActivityDestroy();
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attaches the query listener that onStop removes; searchView is null until the options
        // menu has been created.
        if (searchView != null) {
            Log.d("listner", "Listner");
            searchView.setOnQueryTextListener(this);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        baseHelper = new DataBaseHelper(getActivity());
        // Visit details come from the host activity's intent, while the JSON payloads come from
        // this fragment's arguments, so both sources must be filled by the caller.
        bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
             focus_product_client = bundle.getString("focus_product_client");
            promoted = bundle.getString("promoted");
            name = bundle.getString("name");
            abbr = bundle.getString("obj_abbr");
            // A missing arguments bundle or bad JSON lands in the catch, leaving jsonObjectFinal
            // as an empty object and the conversion string null.
            try {

                jsonObject_userConversion_string = getArguments().getString("jsonObject_userConversion");
                Log.d("prescribed", "" + jsonObject_userConversion_string);

                jsonObjectFinal = new JSONObject(getArguments().getString("prescribed"));
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (promoted != null && !promoted.equalsIgnoreCase("")) {
                addDataToList(promoted);
            }
            Wo_id =  bundle.getString("WoID");
            order_no = bundle.getString("order");
            client_id = bundle.getString("Client_id");
        }
        setUptoolbar();
        // Must run before onCreateView, because getAllProducts filters the drug query by the
        // division_id loaded here.
        getSessionData();

    }

    /**
     * Returns the live list the adapter shows, so promoted flags changed through the adapter are
     * seen here; a null or empty list is swapped for a new empty one so callers never get null.
     */
    public ArrayList<DrugToDo> getData() {
        if (this.all_drug == null || this.all_drug.size() == 0) {
            this.all_drug = new ArrayList<>();
        }
        return this.all_drug;
    }

    private void setUptoolbar() {
        // The cast assumes the host activity is CloseVisitNew; any other host throws
        // ClassCastException here.
        toolbar = ((CloseVisitNew) getActivity()).toolbar;
        if (toolbar != null) {


            TextView titlebar_close_visit = (TextView) toolbar.findViewById(R.id.txt);
            titlebar_close_visit.setVisibility(View.VISIBLE);
            if (getResources().getBoolean(R.bool.isTablet)) {
                titlebar_close_visit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
                titlebar_close_visit.setText("Drugs Promoted during this call");
            } else {
                titlebar_close_visit.setText("Drugs Promoted during this call");
            }

        }
    }


    //this method is only used to get all products
    private void getAllProducts() {
        all_drug = new ArrayList<>();
        String drug_name = "";
        int drug_id;
        boolean is_prescribed;
        boolean is_promoted;


        SQLiteDatabase db = baseHelper.getReadableDatabase();
        String getDrugNamefromdb = "Select drug_name,drug_id from drug where division_id=?"
                + "  ORDER BY drug_name";
        Cursor cdrug = db.rawQuery(getDrugNamefromdb, new String[]{String.valueOf(division_id)});
        if (cdrug.moveToFirst()) {
            do {
                is_prescribed = false;
                is_promoted = false;
                drug_name = cdrug.getString(cdrug.getColumnIndex("drug_name"));
                drug_id = cdrug.getInt(cdrug.getColumnIndex("drug_id"));
                // Drugs already in the prescribed list start ticked as both prescribed and
                // promoted; all others start unticked.
                if (pres_list != null && pres_list.contains(drug_name)) {
                    is_prescribed = true;
                    is_promoted = true;
                }

                if (promt_list != null && promt_list.contains(drug_name)) {

                }

                DrugToDo dtd = new DrugToDo(cdrug.getString(cdrug
                        .getColumnIndex("drug_name")), is_prescribed, false, false, 0, "0", "0", 0, is_promoted, drug_id, 0, "");
                all_drug.add(dtd);
                Log.d("AllDrugsTest", " " + cdrug.getCount());
            } while (cdrug.moveToNext());
        }

        // The cursor and database are closed once all rows are copied into DrugToDo objects, since
        // the adapter only needs the list.
        if (cdrug != null) {
            cdrug.close();
        }
        if (db != null) {
            db.close();
        }
        // The adapter is created only when at least one drug exists; filter relies on this, since
        // it touches the adapter only when all_drug is non-empty.
        if (all_drug != null && all_drug.size() != 0) {
            adapter_prescribed = new PromoteRecView(getActivity(), all_drug);
            mRecyclerView_prescribed.setAdapter(adapter_prescribed);
            mRecyclerView_prescribed.setVisibility(View.VISIBLE);
            cloud_prescribed.setVisibility(View.GONE);
        } else {
            mRecyclerView_prescribed.setVisibility(View.GONE);
            cloud_prescribed.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fields stay null if the preferences hold no "dbname" key, and the drug query then binds the
     * string "null" as division_id; userid and Emp_id both read the "userId" key.
     */
    private void getSessionData() {


        SharedPreferences preffff = getActivity().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE);
        if (preffff.contains("dbname")) {

            division_id = preffff.getString("division_id", "");
            userid = preffff.getString("userId", "");
            empidd = preffff.getString("empID", null);
            dbname = preffff.getString("dbname", "");
            Emp_id = preffff.getString("userId", "");
        }

    }

    private void addDataToList(String s) {
        /*wraps the single promoted drug name in a list*/
        promt_list = Arrays.asList(s);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Header text, the checkbox label and the progress bar of the shared layout are hidden,
        // and the button is relabelled, to fit the promote step.
        View rootview = inflater.inflate(R.layout.new_close_layout_rec, container, false);
        mRecyclerView_prescribed = (RecyclerView) rootview.findViewById(R.id.cardList);
        mRecyclerView_prescribed.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar_cyclic = (ProgressBar) rootview.findViewById(R.id.progressBar_cyclic);
        progressBar_cyclic.setVisibility(View.GONE);
        cloud_prescribed = (ImageView) rootview.findViewById(R.id.cloud);
        hTextl = (LinearLayout) rootview.findViewById(R.id.hTextl);
        hTextl.setVisibility(View.GONE);
        checkbox = (TextView) rootview.findViewById(R.id.checkbox);
        checkbox.setVisibility(View.GONE);
        toggleButton1 = (TextView) rootview.findViewById(R.id.toggleButton1);
        toggleButton1.setHint("Promoted (Check for Yes)");
        next = (Button) rootview.findViewById(R.id.next);
        next.setOnClickListener(this);
        next.setText("SUBMIT");
        // Runs the database query on the main thread during view creation, after getSessionData
        // has set division_id in onCreate.
        getAllProducts();
        return rootview;
    }

    /**
     * Writes the promoted drugs into jsonObjectFinal and returns an always-empty object, so
     * onClick reads only the side effects. For three drugs with only the second ticked, "promoted"
     * becomes an array holding one object with that drug_name and promoted true. A put replaces
     * any earlier "promoted" key, so a repeat submit leaves only the latest choice.
     */
    private JSONObject setDataToJson_pro(ArrayList<DrugToDo> dlist) {
        if (dlist == null) {
            return new JSONObject();
        }
        JSONObject json = new JSONObject();
        JSONArray mainarray = new JSONArray();
        is_drug_promoted = false;
        for (int i = 0; i < dlist.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (dlist.get(i).getIsPromoted()) {
                    // This flag is cleared before the loop, so it reflects only the drugs
                    // promoted in the current submit.
                    is_drug_promoted = true;
                    jsonObject.put("drug_name",
                            dlist.get(i).getDrugName());
                    jsonObject.put("promoted",dlist.get(i).getIsPromoted());
                    mainarray.put(jsonObject);
                }
            } catch (Exception e) {

            }
        }
        try {
            jsonObjectFinal.put("promoted", mainarray);
        } catch (Exception e) {

        }
        return json;
    }

    @Override
    public void onClick(View v) {
        // A "BD" user must tick at least one drug. Next, a pending-input prompt, if any, takes
        // over the flow. Failing that, a focus-product feedback form may take over. Only when
        // neither applies does the notes dialog open, with no input.
        if (v.getId() == R.id.next) {
            ArrayList<DrugToDo> dlist = getData();
            setDataToJson_pro(dlist);
            // abbr is made non-null here because both the check below and CheckIfFeedbackAvailAble
            // call equalsIgnoreCase on it.
            if (abbr == null) {
                abbr = "";
            }
            if (!is_drug_promoted && abbr.equalsIgnoreCase("BD")) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select at least on product.");
                return;
            }
            // Short-circuit order matters: the feedback check runs only when no input rows exist,
            // because the input dialog's own buttons lead on to the feedback check later.
            if (!checkIfInputAvaiable(client_id) && !CheckIfFeedbackAvailAble(-1, "")) {
                openOtherText(-1, "");
            }
        }
    }
    /**
     * Returns true when the client has rows in input_feedback not yet marked as given; in that
     * case it has already shown the prompt and hands it the open cursor.
     */
    private boolean checkIfInputAvaiable(String clientID) {
        SQLiteDatabase db = baseHelper.getWritableDatabase();
        Cursor inputCursor = db.rawQuery("SELECT * FROM input_feedback where client_id=? AND is_input_given=0", new String[]{String.valueOf(clientID)});
        if (inputCursor == null || inputCursor.getCount() == 0) {
            return false;
        } else {
            Log.d("InputFeedback","Input cursor count "+inputCursor.getCount());
            AskUserWithAlert(inputCursor);
            return true;
        }
    }

    /**
     * YES lists the pending inputs. NO continues as if none were given, passing -1 and an empty
     * name to the feedback check and then to the notes dialog.
     */
    private void AskUserWithAlert(final Cursor inputCursor) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Did any input given?");
        builder.setCancelable(false);
        builder.setPositiveButton("YES",
                (dialog, onclick) -> {
                    dialog.cancel();
                    ShowViewWithAvaialableInputs(inputCursor);
                });
        builder.setNegativeButton("NO,CLOSE VISIT",
                (dialog, onclick) -> {
                    dialog.cancel();
                    if(!CheckIfFeedbackAvailAble(-1,"")){
                        openOtherText(-1,"");
                    }
                });
        builder.show();

    }

    /**
     * Copies the cursor rows to JSON first, then builds one radio button per input. Each button's
     * view id is the input_id, so the checked id read back on submit is the chosen input id.
     */
    private void ShowViewWithAvaialableInputs(Cursor inputCursor) {
        JSONArray jsonArray = new JSONArray();
        if (inputCursor.moveToFirst()) {
            do {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("input_id", inputCursor.getInt(inputCursor.getColumnIndex("input_id")));
                    jsonObject.put("input_name", inputCursor.getString(inputCursor.getColumnIndex("input_name")));
                    Log.d("InputFeedback","Input loop "+jsonObject.getInt("input_id")+"  "+jsonObject.getString("input_name"));
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DataBaseHelper.open_alert_dialog(requireActivity(), "Input not found", "Something went wrong,try again \n" + e.getLocalizedMessage());
                }
            } while (inputCursor.moveToNext());
        }

        // An empty array means the cursor yielded no readable rows, so an error alert replaces the
        // selection dialog.
        if (jsonArray.length() == 0) {
            DataBaseHelper.open_alert_dialog(requireActivity(), "Input not found", "Something went wrong,try again");
        } else {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_input_avaiable_closevisit);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final RadioGroup add_input_lay = (RadioGroup) dialog.findViewById(R.id.add_input_lay);
            final Button cancel = (Button) dialog.findViewById(R.id.cancel);
            final Button submit = (Button) dialog.findViewById(R.id.submit);
            cancel.setOnClickListener(v -> dialog.cancel());

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final RadioButton radioButton = new RadioButton(getActivity());
                    radioButton.setId(jsonObject.getInt("input_id"));
                    radioButton.setText(jsonObject.getString("input_name"));
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
                    }
                    add_input_lay.addView(radioButton);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Submit first requires a checked button, showing a Snackbar otherwise, then asks for
            // confirmation. Only YES closes both dialogs and continues with the chosen input's id
            // and label.
            submit.setOnClickListener(v -> {
                final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setTitle("Are you sure you have given the selected input?");
                builder.setCancelable(false);
                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int onclick) {
                                di.cancel();
                                dialog.cancel();
                                RadioButton radioButton = add_input_lay.findViewById(add_input_lay.getCheckedRadioButtonId());
                               if(!CheckIfFeedbackAvailAble(radioButton.getId() ,radioButton.getText().toString())){
                                   openOtherText(radioButton.getId(), radioButton.getText().toString());
                               }
                            }
                        });
                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int onclick) {
                                di.cancel();
                            }
                        });
                if (add_input_lay.getCheckedRadioButtonId() == -1) {
                    Snackbar.make(submit, "Please select input", Snackbar.LENGTH_SHORT).show();
                } else {
                    builder.show();
                }
            });

            dialog.show();
        }
    }
    /**
     * Final step of the chain: shows the notes dialog and hands the cleaned text, with the input
     * id and name passed through unchanged, to commonfor.
     */
    private void openOtherText(int inputID, String inputName) {
        Log.d("SelectInputID","ID:"+inputID);
        StringBuilder sb = new StringBuilder();
        sb.append("Client's Feedback");
        final Dialog login = new Dialog(getActivity());
        login.requestWindowFeature(Window.FEATURE_NO_TITLE);
        login.setContentView(R.layout.popup_othernotes_feedback);
        login.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        login.show();

        TextView confirmRtp = (TextView) login.findViewById(R.id.hardtext);
        confirmRtp.setText(sb);
        Button okog = (Button) login.findViewById(R.id.ok);
        Button cancelRtp = (Button) login.findViewById(R.id.cancel);
        final EditText notes = (EditText) login.findViewById(R.id.othernotes);
        // The block filter stops single typed characters from blockCharacterSet; pasted text is
        // cleaned again by the regex on OK.
        notes.setFilters(new InputFilter[]{fil});

        // Non-empty notes have each run of characters other than letters, digits and spaces turned
        // into one space, so "ok,fine" becomes "ok fine" before title casing. Empty notes are
        // saved as an empty string.
        okog.setOnClickListener(v -> {
            String string_othernotes = notes.getText().toString().trim();
            if (string_othernotes != null) {
                if (!string_othernotes.equalsIgnoreCase("")) {
                    string_othernotes = string_othernotes.replaceAll("[^a-zA-Z0-9 ]+", " ");
                    string_othernotes = Utils.toTitleCase(string_othernotes);
                    commonfor(string_othernotes, inputID, inputName);
                } else {
                    commonfor(string_othernotes, inputID, inputName);
                }
            } else {
                commonfor(string_othernotes, inputID, inputName);
            }
            login.cancel();
        });
        cancelRtp.setOnClickListener(v -> login.cancel());
    }

    /**
     * Saves the visit unless a leave for today needs cancelling while the device is offline, in
     * which case an alert is shown and nothing is saved.
     */
    private void commonfor(final String othernotes, int inputID, String inputName) {
        com.utils.Utils.checkforLeave(getActivity());
        String formattedDate;
        SharedPreferences userdetail = getActivity().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE);
        final String leave_cancel_yn = userdetail.getString("LeaveCancel", "0");
        String leaveid = userdetail.getString("LeaveId", "0");
        String leaveType = userdetail.getString("LeaveType", "0");
        leave_id_from_server = leaveid;
        Log.d("MDLAllDrugs", "true" + leaveType + ",," + leave_cancel_yn);
        // "LeaveCancel" holds "0" or a date in yyyy-MM-dd form. Today is formatted and re-parsed
        // with the same pattern, so both dates are at midnight and equals compares the day only. A
        // stored value that cannot be parsed is swallowed by the catch, and saving goes on.
        if (!leave_cancel_yn.equalsIgnoreCase("0")) {
            try {
                Date c = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.ENGLISH);
                formattedDate = df.format(c);
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd", Locale.ENGLISH);
                Date currentdate = formatter.parse(formattedDate);
                Date datefromserver = formatter.parse(leave_cancel_yn);
                if (datefromserver.equals(currentdate)) {
                    // Only the same-day, offline case blocks saving; the message differs when the
                    // leave type is "MDL".
                    if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
                        if (leaveType.equalsIgnoreCase("MDL")) {
                            Log.d("MDL", "true");
                            DataBaseHelper.open_alert_dialog(getActivity(), "", getResources().getString(R.string.mdlalertvisitclose));
                        } else {
                            DataBaseHelper.open_alert_dialog(getActivity(), "Not connected to internet", "Please connect to internet to close visit because you have a leave application for the day and your leave will be cancelled after you closes visit.");
                        }
                        return;
                    }
                }
            } catch (Exception e) {}
        }
        // Notes are stored in the same payload that already holds "promoted", under the key "Other
        // Notes".
        if (jsonObjectFinal != null) {
            try {
                jsonObjectFinal.put("Other Notes", othernotes);
            } catch (Exception e) {

            }
        }
        // A new helper is built for each save and kept in leaveCancelVisit for onDestroy. It saves
        // the payload, then adds the notes as conversation, then checks the leave cancellation, in
        // that order.
        leaveCancelVisit = new LeaveCancelVisit(getActivity(), client_id, order_no, Wo_id, jsonObject_userConversion_string, name);
        leaveCancelVisit.savedatatoDatabase(jsonObjectFinal.toString(),inputID,inputName);
        leaveCancelVisit.addConverSation(othernotes);
        leaveCancelVisit.isLeaveToBeCancelled(inputID,inputName);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.filter(newText);
        return true;
    }

    /**
     * Case-insensitive substring match on drug names, using the English locale; an empty query
     * matches every drug. Both branches hand the adapter the match list, which may be empty, and
     * keep the list visible. When all_drug is empty nothing changes.
     */
    private void filter(String text) {
        DrugToDo dtd;
        String drug_name;
        this.all_drug_search = null;
        this.all_drug_search = new ArrayList<>();
        if (all_drug.size() > 0) {
            for (int j = 0; j < all_drug.size(); j++) {
                dtd = all_drug.get(j);
                drug_name = dtd.getDrugName();
                if (drug_name != null
                        && drug_name.toLowerCase(Locale.ENGLISH).contains(
                        text.toLowerCase(Locale.ENGLISH))) {
                    this.all_drug_search.add(dtd);
                }
            }
            if (all_drug_search != null && all_drug_search.size() > 0) {
                adapter_prescribed.setArr(this.all_drug_search);
                adapter_prescribed.notifyDataSetChanged();
                mRecyclerView_prescribed.setVisibility(View.VISIBLE);
            } else {
                adapter_prescribed.setArr(this.all_drug_search);
                adapter_prescribed.notifyDataSetChanged();
                mRecyclerView_prescribed.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The host's items are cleared so that only the search item from this fragment's menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
        super.onCreateOptionsMenu(menu, inflater);

        SearchManager manager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Search metadata comes from the host activity's component, and typed queries reach
        // onQueryTextChange through this fragment.
        searchView.setSearchableInfo(manager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(this);

    }

    @Override
    public void onStop() {
        if (searchView != null) {
            // Detaching the listener while stopped keeps query callbacks from reaching the
            // fragment; onResume attaches it again.
            searchView.setOnQueryTextListener(null);
        }
        super.onStop();
    }

    /**
     * Returns true only after it has started the feedback form activity, and callers then skip the
     * notes dialog, which onActivityResult opens instead. That requires abbr "NPL" and
     * focus_product_client to be a JSON array of drug_id and drug_name objects that has at least
     * one active form in form_master.
     */
    public boolean CheckIfFeedbackAvailAble(int id, String name) {
        if(focus_product_client.equalsIgnoreCase("0") || focus_product_client.equalsIgnoreCase("null") || !abbr.equalsIgnoreCase("NPL")) {
            return false;
        }
        try {
            JSONArray arr = new JSONArray(focus_product_client);
            StringBuilder stringBuilder = new StringBuilder();
            HashMap<Integer, String> DT = new HashMap<>();
            // Builds the IN list from integer ids, so it holds only digits and commas. For
            // example, entries with drug_id 4 and 9 give "4,9"; the id to name map fills in
            // product names for the forms.
            for (int j = 0; j < arr.length(); j++) {
                JSONObject object = arr.getJSONObject(j);
                if (stringBuilder.length() > 0) stringBuilder.append(",");
                stringBuilder.append(object.getInt("drug_id"));
                DT.put(object.getInt("drug_id"), object.getString("drug_name"));
            }

            if (stringBuilder.length() == 0) {
                return false;
            } else {
                String selectQuery = "SELECT * FROM form_master WHERE product_id IN ("
                        + stringBuilder + ") AND is_Active=1";
                SQLiteDatabase db = baseHelper.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                ArrayList<Result> formList = new ArrayList<Result>();
                if (cursor.moveToFirst()) {
                    do {
                        Result res = new Result();
                        String drug_id = cursor.getString(cursor.getColumnIndex("product_id"));
                        res.setFormName(cursor.getString(cursor.getColumnIndex("form_name")));
                        res.setId(cursor.getString(cursor.getColumnIndex("form_id")));
                        res.setProduct_id(drug_id);
                        if (DT.containsKey(Integer.parseInt(drug_id))) {
                            res.setProduct_name(DT.get(Integer.parseInt(drug_id)));
                        }
                        formList.add(res);

                    } while (cursor.moveToNext());
                }
                cursor.close();
                if (formList == null || formList.size() == 0) {
                    return false;
                } else {
                    // The first form found opens now, and the full list of forms for the focus
                    // products goes along as "form_list"; visit, client and input details are
                    // passed for the form to record.
                    Intent intent = new Intent(getActivity(), DynamicFormAddOn.class);
                    intent.putExtra("visit_id", order_no);
                    intent.putExtra("input_id", id);
                    intent.putExtra("input_name", name);
                    intent.putExtra("form_id", formList.get(0).getId());
                    intent.putExtra("from", "visit");
                    intent.putExtra("product_id", formList.get(0).getProduct_id());
                    intent.putExtra("client_id", client_id);
                    intent.putExtra("form_name", formList.get(0).getFormName());
                    intent.putExtra("product_name", formList.get(0).getProduct_name());
                    intent.putExtra("form_list", formList);
                    startActivityForResult(intent, FEEDBACK_INTENT);
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reply opens the notes dialog with the input id and name sent back, with -1
        // when no id is returned. Other result codes leave the flow waiting on this screen.
        if (resultCode == Activity.RESULT_OK){
                int selected_input = data.getIntExtra("input_id", -1);
                String selected_input_name = data.getStringExtra("input_name");
                openOtherText(selected_input, selected_input_name);
        }
    }
}
