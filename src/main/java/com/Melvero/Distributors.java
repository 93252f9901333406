/*
 * Shows the distributor rows from the local melvero_chemist_new table in a searchable RecyclerView
 * and sends a tap to order history, an order form, stock tally or a queued visit. onCreate reads
 * typeOfOrder from the host activity's intent, plus the institute ids for "Institute" orders.
 * onCreateView shows a progress dialog, and call_load fills arrayList on a worker thread before
 * posting the adapter to the UI thread. Typing in the search box calls filter, which rebuilds
 * arrayList_search from arrayList and swaps adapters. A row tap copies that row's fields into
 * fragment fields that the action dialog's handlers read later. When typeOfOrder is "0" the tap
 * opens history directly instead of the dialog.
 */
package com.Melvero;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.StockTallyDrawer;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.Melvero_Chemist_ToDo;
import com.zenlavex.request_to_add;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import com.zenlavex.ConnectionDetector;

public class Distributors extends Fragment {
    /**
     * imageView is the add button that opens request_to_add, and cloud is the empty-state image
     * shown when nothing is loaded or matched.
     */
    private ImageView imageView,cloud;
    private RecyclerView mRecyclerView;
    private Activity activity;
    private MyRecyclerAdapter_open adapter;
    /**
     * arrayList holds every loaded distributor, and arrayList_search holds the current search
     * matches; both lists are cleared and refilled rather than replaced.
     */
    private ArrayList<Melvero_Chemist_ToDo> arrayList=new ArrayList<>();
    private ArrayList<Melvero_Chemist_ToDo> arrayList_search=new ArrayList<>();
    /**
     * These are set from the tapped row in the click handler and read by the dialog's submit
     * handler; selectedOption keeps the label text of the last checked radio button.
     */
    private String Melvero_id,selectedOption,Melvero_name,Melvero_is_approved,stck_email,dist_email,client_type;
    Bundle bundle;
    /**
     * typeOfOrder is "0" when the activity has no extras, and "Trade" or "Institute" chooses which
     * order screen opens; ins_code and ins_id are only read for "Institute".
     */
    String typeOfOrder,ins_id,ins_code;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the system would not call onCreateOptionsMenu, so the search view
        // would never be wired.
        setHasOptionsMenu(true);
        // Cached here so the worker thread and the adapters can use it without calling
        // getActivity() again.
        activity=getActivity();
        bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            typeOfOrder=bundle.getString("typeOfOrder");
            if (typeOfOrder.equalsIgnoreCase("Institute")){
                // These institute ids are passed on unchanged to
                // Add_order_list_view_main_institute.
                ins_code=bundle.getString("ins_code");
                ins_id=bundle.getString("ins_id");
            }
        }else {
            // "0" makes a row tap skip the action dialog and go straight to order history.
            typeOfOrder="0";
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.recycler_for_melvero, container, false);
        mRecyclerView = (RecyclerView)root.findViewById(R.id.cardList);
        cloud = (ImageView) root.findViewById(R.id.cloud);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setHasFixedSize(true);
        imageView=(ImageView) root.findViewById(R.id.add);
        // Hidden at first; filter shows it while a search has matches and hides it again when a
        // search has none.
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragobj = new request_to_add();
                FragmentManager manager = getFragmentManager();
                fragobj.setHasOptionsMenu(true);
                // The list is replaced inside R.id.frame and the step is pushed on the back stack
                // under "requestAdd", so Back returns to this list.
                manager.beginTransaction().replace(R.id.frame, fragobj).addToBackStack("requestAdd").commit();
            }
        });
        // The dialog is non-cancelable until call_load's UI-thread runnable dismisses it, which
        // happens whether rows were found or not; an exception here is caught and the view is
        // still returned.
        try {
            ProgressDialog progressDialog;
            com.zenlavex.ServiceHandler serviceHandler = new com.zenlavex.ServiceHandler();
            progressDialog = serviceHandler.createProgressDialog(getActivity());
            progressDialog.show();
            progressDialog.setCancelable(false);
            call_load(progressDialog);
        }catch (Exception e){

        }
        return  root;
    }
    /**
     * The query runs on a new thread so the database read stays off the UI thread, while adapter
     * and view changes are posted back with runOnUiThread.
     */
    private void call_load(final ProgressDialog progressDialog) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataBaseHelper dataBaseHelper = new DataBaseHelper(activity);
                SQLiteDatabase st = dataBaseHelper.getReadableDatabase();
                // upper(type) makes the match case-insensitive, so "Distributor" and "distributor"
                // both count.
                String q = "SELECT * From melvero_chemist_new where upper(type)='DISTRIBUTOR'";
                Cursor c = st.rawQuery(q, null);
                // Clearing first keeps a second load from appending duplicate rows.
                arrayList.clear();
                if (c.moveToFirst()) {
                    do {

                        String id = c.getString(c.getColumnIndex("id"));
                        String firmName = c.getString(c.getColumnIndex("firm_name"));
                        String contectNo = c.getString(c.getColumnIndex("contact_number"));
                        String city = c.getString(c.getColumnIndex("city"));
                        String type = c.getString(c.getColumnIndex("type"));
                        String isApproved = c.getString(c.getColumnIndex("is_approved"));
                        String distId = c.getString(c.getColumnIndex("distributor_id"));
                        String customer_code = c.getString(c.getColumnIndex("customer_code"));
                        String institute_code = c.getString(c.getColumnIndex("institute_code"));
                        // A null or empty customer code becomes "0", so a row stored with no code
                        // later sends customer_code "0" in the history and order intents.
                        if (customer_code == null || customer_code.equalsIgnoreCase("")) {
                            customer_code = "0";
                        }
                        // Institute code gets the same rule: null or "" turns into "0".
                        if (institute_code == null || institute_code.equalsIgnoreCase("")) {
                          institute_code="0";
                        }
                        Melvero_Chemist_ToDo sctd = new Melvero_Chemist_ToDo(firmName, contectNo, city, type, id, isApproved, "0", distId, "0",customer_code,institute_code);
                        arrayList.add(sctd);

                    } while (c.moveToNext());

                }
                // The cursor and database are closed before posting to the UI, since the list has
                // already been built from them.
                c.close();
                st.close();
                // A non-empty result installs the adapter, and an empty one shows the cloud image
                // instead; both paths dismiss the progress dialog.
                if (arrayList.size() > 0) {
                    // The activity captured in onCreate is used, since getActivity() is null if
                    // the fragment has detached by the time the query finishes.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new MyRecyclerAdapter_open(activity, arrayList);
                            mRecyclerView.setAdapter(adapter);
                            // The isShowing check means dismiss is only called on a dialog that is
                            // still visible.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cloud.setVisibility(View.VISIBLE);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });

                }

            }
        });
        thread.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated first so that action_search exists when its SearchView is looked up
        // just below.
        inflater.inflate(R.menu.menu_stckist,menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Ties the SearchView to the host activity's searchable configuration through
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(queryTextListener);
    }
    /**
     * Filtering happens on every text change, and onQueryTextSubmit returns false so the
     * SearchView's default submit handling still runs.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            filter(newText);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

    };

    /**
     * Matching is a case-insensitive substring test on getName using the ENGLISH locale: "ab"
     * matches "Abc Pharma" and "Kabir Agencies". An empty query is contained in every name, so
     * every row is copied back and the full list returns. If arrayList is empty the whole block is
     * skipped and the views stay as call_load left them.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.ENGLISH);
        arrayList_search.clear();
        if (arrayList.size() > 0) {

            for (Melvero_Chemist_ToDo ctd : arrayList) {
                String stateCode = ctd.getName().toLowerCase(Locale.ENGLISH);
                if (stateCode.contains(charText)) {
                    arrayList_search.add(ctd);
                }
            }

            // Both branches install a new adapter over arrayList_search and differ only in
            // visibility: with matches the cloud is hidden and the add button shown, with none the
            // reverse.
            if (arrayList_search.size() > 0) {
                adapter = new MyRecyclerAdapter_open(activity, arrayList_search);
                mRecyclerView.setAdapter(adapter);
                cloud.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            } else {
                adapter = new MyRecyclerAdapter_open(activity, arrayList_search);
                mRecyclerView.setAdapter(adapter);
                cloud.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * The adapter keeps a reference to the list it is given rather than a copy, and its own
     * arrayList field shadows the fragment's, so code inside the holder reads the filtered list
     * while a search is active.
     */
    public class MyRecyclerAdapter_open extends RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder> {

        ArrayList<Melvero_Chemist_ToDo> arrayList;

        public void onClick(View v) {

        }

        /**
         * Holds the four text views of one card and wires the tap handling for that card.
         */
        public class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView Name;
            TextView type;
            TextView contectNo;
            TextView locationvalue;

            public CustomViewHolder(View view) {
                super(view);
                // The whole card is made clickable, and the listener below reads the tapped row
                // through getAdapterPosition.
                view.setClickable(true);
                Name=(TextView)view.findViewById(R.id.DrName);
                type=(TextView)view.findViewById(R.id.qualification);
                contectNo=(TextView)view.findViewById(R.id.DateTime);
                locationvalue=(TextView)view.findViewById(R.id.locationValue);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition gives the holder's current index in the adapter's
                        // list, so during a search these values come from arrayList_search and not
                        // from the full list.
                        Melvero_id=arrayList.get(getAdapterPosition()).getId();
                        Melvero_name=arrayList.get(getAdapterPosition()).getName();
                        Melvero_is_approved=arrayList.get(getAdapterPosition()).getIs_approved();
                        stck_email=arrayList.get(getAdapterPosition()).getStck_email();
                        dist_email=arrayList.get(getAdapterPosition()).getDist_email();
                        client_type=arrayList.get(getAdapterPosition()).getType();
                        // Only the exact value "0" (ignoring case) leads straight to history;
                        // "Trade", "Institute" or any other value shows the action dialog.
                        if (typeOfOrder.equalsIgnoreCase("0")) {
                            open_show_data(Melvero_name, Melvero_id, arrayList.get(getAdapterPosition()).getCustomer_code());
                        }else {
                            final Dialog dialog;
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_of_calender_zone);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // An unapproved row, with is_approved "0", gets an alert in place of
                            // the action dialog; the dialog's views are still set up below but it
                            // is never shown.
                            if (Melvero_is_approved.equalsIgnoreCase("0")) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                                alertDialog.setMessage("Melvero/Retailer not active please contact your admin ");
                                alertDialog.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                alertDialog.show();

                            }
                            else{
                                dialog.show();
                            }

                            // The header and buttons come from popup_of_calender_zone, so these
                            // ids must exist in that layout.
                            TextView headerText = (TextView) dialog.findViewById(R.id.Header);
                            headerText.setText("Select action");

                            Button btnSubmit = (Button) dialog.findViewById(R.id.btnOk);
                            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);


                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog.cancel();
                                }
                            });
                            RadioGroup radiogroup = (RadioGroup) dialog.findViewById(R.id.radiogroupId);
                            // Four radio buttons are built in code; "Add visit" and "Stock tally"
                            // are GONE, which leaves only "Open order form" and "View previous
                            // order" visible.
                            RadioButton rbAddVisit = new RadioButton(activity);
                            rbAddVisit.setText("Add visit");
                            rbAddVisit.setTextColor(ContextCompat.getColor(getActivity(),R.color.light_grey_text));
                            rbAddVisit.setVisibility(View.GONE);
                            radiogroup.addView(rbAddVisit);
                            RadioButton rbOrderForm = new RadioButton(activity);
                            rbOrderForm.setText("Open order form");
                            rbOrderForm.setTextColor(ContextCompat.getColor(getActivity(),R.color.light_grey_text));
                            radiogroup.addView(rbOrderForm);
                            RadioButton rbStockTally = new RadioButton(activity);
                            rbStockTally.setText("Stock tally");
                            rbStockTally.setTextColor(ContextCompat.getColor(getActivity(),R.color.light_grey_text));
                            rbStockTally.setVisibility(View.GONE);
                            radiogroup.addView(rbStockTally);
                            RadioButton rbPreviousOrder = new RadioButton(activity);
                            rbPreviousOrder.setText("View previous order");
                            rbPreviousOrder.setTextColor(ContextCompat.getColor(getActivity(),R.color.light_grey_text));
                            // One LayoutParams instance is shared by all four buttons, so a change
                            // to lp affects each of them.
                            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(10, 0, 0, 10);
                            rbAddVisit.setLayoutParams(lp);
                            rbOrderForm.setLayoutParams(lp);
                            rbStockTally.setLayoutParams(lp);
                            rbPreviousOrder.setLayoutParams(lp);

                            // pixel dimension converted to whole dp for setTextSize
                            float pixels = getResources().getDimension(R.dimen.edit_hint_value);
                            // The int cast truncates: a 42 px dimension at density 3.0 gives 14,
                            // and 43 px gives 14.33, which is also cut to 14.
                            float dps = (int) (pixels / getResources().getDisplayMetrics().density);
                            rbAddVisit.setTextSize(dps);
                            rbOrderForm.setTextSize(dps);
                            rbStockTally.setTextSize(dps);
                            rbPreviousOrder.setTextSize(dps);
                            // Tablets, as flagged by R.bool.isTablet, get a 10 px left padding on
                            // every option.
                            if (getResources().getBoolean(R.bool.isTablet)) {
                                rbAddVisit.setPadding(10, 0, 0, 0);
                                rbOrderForm.setPadding(10, 0, 0, 0);
                                rbStockTally.setPadding(10, 0, 0, 0);
                                rbPreviousOrder.setPadding(10, 0, 0, 0);
                            }



                            // rbPreviousOrder is added last, after its size and padding are set,
                            // so it sits at the bottom of the group.
                            radiogroup.addView(rbPreviousOrder);


                            // The checked button's label text is stored, and submit compares
                            // labels as strings, so renaming a button label also means changing
                            // the matching check in the submit handler.
                            radiogroup.setOnCheckedChangeListener
                                    (new RadioGroup.OnCheckedChangeListener() {
                                         @Override
                                         public void onCheckedChanged(RadioGroup group, int checkedId) {
                                             RadioButton rbCustom = (RadioButton) group.findViewById(radiogroup.getCheckedRadioButtonId());
                                             selectedOption = rbCustom.getText().toString();
                                         }
                                     }

                                    );


                            btnSubmit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // null means no option has been checked since the fragment was
                                    // created, which leads to the toast in the outer else.
                                    if (selectedOption != null) {
                                        if (selectedOption.equals("")) {
                                            Toast.makeText(activity, "Please select some option otherwise press cancel", Toast.LENGTH_LONG).show();
                                        } else {
                                            // Each branch matches a button label; an "Open order
                                            // form" choice with a typeOfOrder other than "Trade"
                                            // or "Institute" matches no branch and leaves the
                                            // dialog open.
                                            if (selectedOption.equalsIgnoreCase("Add visit")) {
                                                openpopup_for_add_visit(Melvero_id);
                                                dialog.cancel();
                                            } else if (selectedOption.equalsIgnoreCase("Open order form")&&typeOfOrder.equalsIgnoreCase("Trade")) {
                                                // The dialog is only closed once the network check
                                                // passes, so an offline user sees the alert with the
                                                // dialog still open behind it.
                                                if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                                                    dialog.cancel();
                                                    Intent iOrderForm = new Intent(getActivity(), Add_order_list_view_main.class);
                                                    // Trade orders go by customer code; the melvero and
                                                    // institute ids are sent as "0".
                                                    iOrderForm.putExtra("melvero_id", "0");
                                                    iOrderForm.putExtra("from", "Dist");
                                                    iOrderForm.putExtra("customer_code", arrayList.get(getAdapterPosition()).getCustomer_code());
                                                    iOrderForm.putExtra("institute_code", "0");
                                                    iOrderForm.putExtra("name",arrayList.get(getAdapterPosition()).getName());
                                                    startActivity(iOrderForm);
                                                } else {
                                                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Internet Connection Required");

                                                }

                                            } else if (selectedOption.equalsIgnoreCase("Open order form")&&typeOfOrder.equalsIgnoreCase("Institute")) {
                                                if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                                                    dialog.cancel();
                                                    // For institute orders the institute_code extra
                                                    // carries ins_id, while ins_code travels under its
                                                    // own key.
                                                    Intent iOrderFormInstitute = new Intent(getActivity(), Add_order_list_view_main_institute.class);
                                                    iOrderFormInstitute.putExtra("ins_code",ins_code);
                                                    iOrderFormInstitute.putExtra("ins_id",ins_id);
                                                    iOrderFormInstitute.putExtra("name",arrayList.get(getAdapterPosition()).getName());
                                                    iOrderFormInstitute.putExtra("melvero_id", "0");
                                                    iOrderFormInstitute.putExtra("from", "Dist");
                                                    iOrderFormInstitute.putExtra("customer_code", arrayList.get(getAdapterPosition()).getCustomer_code());
                                                    iOrderFormInstitute.putExtra("institute_code", ins_id);
                                                    startActivity(iOrderFormInstitute);

                                                } else {
                                                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Internet Connection Required");
                                                }
                                            }else if (selectedOption.equalsIgnoreCase("View previous order")) {
                                                // Reuses the same history path as the "0" order
                                                // type, passing the tapped row's customer code.
                                                open_show_data(Melvero_name, Melvero_id, arrayList.get(getAdapterPosition()).getCustomer_code());
                                                dialog.cancel();

                                            }else if (selectedOption.equalsIgnoreCase("Stock tally")) {
                                                // The extra keys "melvero id" and "melvero name"
                                                // contain spaces, so StockTallyDrawer has to read
                                                // them with exactly these keys.
                                                Intent iStockTally = new Intent(activity, StockTallyDrawer.class);
                                                iStockTally.putExtra("melvero id", Melvero_id);
                                                iStockTally.putExtra("melvero name", Melvero_name);
                                                iStockTally.putExtra("dist_email", dist_email );
                                                iStockTally.putExtra("stck_email", stck_email);
                                                iStockTally.putExtra("type", "addOrder");
                                                iStockTally.putExtra("clienttype", client_type);
                                                // putExtra with a key already used replaces the
                                                // earlier value, so an empty email is sent as "0".
                                                if ( dist_email.equalsIgnoreCase("")){
                                                    iStockTally.putExtra("dist_email", "0");
                                                }
                                                if ( stck_email.equalsIgnoreCase("")){
                                                    iStockTally.putExtra("stck_email", "0");
                                                }
                                                startActivity(iStockTally);
                                                dialog.cancel();

                                            }
                                        }
                                    } else {
                                        Toast.makeText(activity, "Please select some zone otherwise press cancel", Toast.LENGTH_LONG).show();
                                    }
                                }

                                // Queues a visit as an unsynced change_log row keyed by the
                                // melvero id; no network call is made here.
                                private void openpopup_for_add_visit(final String st_id) {
                                    // The visit dialog gets its own Cancel and OK buttons,
                                    // separate from the action dialog that is closed right after
                                    // this call.
                                    final Dialog dialog_chemist;
                                    dialog_chemist = new Dialog(activity);
                                    dialog_chemist.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog_chemist.setContentView(R.layout.pop_up_add_visit_chemist);
                                    dialog_chemist.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    dialog_chemist.show();
                                    Button btnCancel = (Button) dialog_chemist.findViewById(R.id.btnCancel);
                                    Button btnOk = (Button) dialog_chemist.findViewById(R.id.btnOk);
                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog_chemist.cancel();
                                        }
                                    });
                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DataBaseHelper dataBaseHelper = new DataBaseHelper(activity);
                                            SQLiteDatabase st = dataBaseHelper.getWritableDatabase();
                                            ContentValues cv = new ContentValues();
                                            // Each OK press inserts one change_log row with Action
                                            // "WAS" and this row's id as Work_id.
                                            cv.put("Work_id", st_id);
                                            cv.put("Action", "WAS");
                                            cv.put("Is_Sync", "0");
                                            // An ENGLISH-locale formatter keeps the digits in the
                                            // yyyy-MM-dd HH:mm:ss timestamp ASCII whatever the
                                            // device language; the time is local device time.
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            String date = sdf.format(new Date());
                                            cv.put("dateCreated", date);
                                            // The success toast is shown whatever insert returns.
                                            st.insert("change_log", null, cv);
                                            st.close();
                                            dialog_chemist.cancel();
                                            Toast.makeText(activity, "Visit added successfully", Toast.LENGTH_LONG).show();

                                        }
                                    });
                                }


                            });

                        }

                    }
                });
            }
        }


        /**
         * The context argument is not stored; only the list reference is kept.
         */
        public MyRecyclerAdapter_open(Context applicationContext, ArrayList<Melvero_Chemist_ToDo> arrayList_search) {
            this.arrayList = arrayList_search;
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView simply draws nothing.
            if (arrayList!=null){
                return (int) arrayList.size();
            }
            else return 0;
        }
        @Override
        public void onBindViewHolder(MyRecyclerAdapter_open.CustomViewHolder customViewHolder, int i) {
            // Each card shows the row's name, type, contact number and address at adapter position
            // i.
            customViewHolder.Name.setText(arrayList.get(i).getName());
            customViewHolder.type.setText(arrayList.get(i).getType());
            customViewHolder.contectNo.setText(arrayList.get(i).getContact_number());
            customViewHolder.locationvalue.setText(arrayList.get(i).getAddress());
        }

        @Override
        public MyRecyclerAdapter_open.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each new holder wraps a freshly inflated card_view_stckretailer_item view.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_stckretailer_item,null);
            MyRecyclerAdapter_open.CustomViewHolder viewHolder = new MyRecyclerAdapter_open.CustomViewHolder(view);
            return viewHolder;
        }

        /**
         * Opens OrderHistoryMelvero with type "DISTRIBUTOR" plus the row id, name and customer
         * code, but only when ConnectionDetector reports a network; otherwise an alert is shown.
         */
        private void open_show_data(String melvero_name, String click_id,String customer_code) {
            if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                Intent intent = new Intent(getActivity(), OrderHistoryMelvero.class);
                intent.putExtra("melvero_id", click_id);
                intent.putExtra("melvero_name", melvero_name);
                intent.putExtra("customer_code", customer_code);
                intent.putExtra("type", "DISTRIBUTOR");

                startActivity(intent);
            } else {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Internet Connection Required");
            }

        }
    }

}
