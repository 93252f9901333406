/*
 * Lists the locally stored customer rows of type MELVERO in a RecyclerView and routes a tap on one
 * of them to its order history, an order form, a stock tally screen or a visit record. onCreate
 * reads the order type from the host activity's intent. onCreateView starts a background load that
 * fills arrayList and attaches the adapter on the UI thread. The search box replaces the adapter
 * with a name-filtered copy. Each row's click stores the chosen customer in fragment fields, which
 * the action dialog's buttons then read.
 */
package com.zalnevan;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.Add_order_list_view_main;
import com.Melvero.Add_order_list_view_main_institute;
import com.Melvero.OrderHistoryMelvero;
import com.adapter.StockTallyDrawer;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;
import com.zenlavex.Melvero_Chemist_ToDo;
import com.zenlavex.request_to_add;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import com.zenlavex.ConnectionDetector;

public class Melvero_retailer extends Fragment {
    /**
     * These fields and the three below are written by the row click handler and read later by the
     * dialog buttons, so they always hold the customer most recently tapped.
     */
    private String dist_email, client_type;
    private String Melvero_id,Melvero_name;
    private String Melvero_is_approved;
    /**
     * Holds the text of the checked radio button. It is never reset when a new dialog opens, so a
     * choice made in an earlier dialog stays in effect for the Ok button until the radio group
     * fires again.
     */
    private String selectedOption;
    private MyRecyclerAdapter_open adapter;
    /**
     * Holds the full result of the last load. The search filter reads from it and never changes
     * it.
     */
    private ArrayList<Melvero_Chemist_ToDo> arrayList = new ArrayList<Melvero_Chemist_ToDo>();
    /**
     * Holds the filtered subset for the search. It is cleared and refilled on each query change,
     * and the adapter then points at this list.
     */
    private ArrayList<Melvero_Chemist_ToDo> arrayList_search = new ArrayList<Melvero_Chemist_ToDo>();
    private Activity activity;
    private RecyclerView mRecyclerView;
    /**
     * cloud is the empty-state image. imageView is an add button that starts hidden and is shown
     * only by filter when a search has matches.
     */
    private ImageView cloud, imageView;
    private String stck_email;
    Bundle bundle;
    /**
     * typeOfOrder is "0" when the activity has no extras. Otherwise it comes from the extras, and
     * the click handler compares it with "Trade" and "Institute". ins_code and ins_id are set only
     * for "Institute".
     */
    String typeOfOrder, ins_code, ins_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        // Reads the extras of the host activity's intent, not the fragment arguments, so every
        // fragment in that activity sees the same values.
        bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            typeOfOrder = bundle.getString("typeOfOrder");
            // Only the Institute order type needs the institute code and id, which are later
            // passed to the institute order form.
            if (typeOfOrder.equalsIgnoreCase("Institute")) {
                ins_code = bundle.getString("ins_code");
                ins_id = bundle.getString("ins_id");
            }
        } else {
            typeOfOrder = "0";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_for_melvero,
                container, false);
        mRecyclerView = (RecyclerView) rootView
                .findViewById(R.id.cardList);
        cloud = (ImageView) rootView.findViewById(R.id.cloud);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The list size does not depend on item content, so the RecyclerView can skip relayout
        // when items change.
        mRecyclerView.setHasFixedSize(true);
        imageView = (ImageView) rootView.findViewById(R.id.add);
        // The add button stays hidden until a search produces at least one match.
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = null;
                fragment = new request_to_add();
                FragmentManager fragmentManager = getFragmentManager();
                fragment.setHasOptionsMenu(true);
                // Replaces the content of the host's frame container and adds the change to the
                // back stack as "requestAdd", so Back returns to this list.
                fragmentManager.beginTransaction().replace(R.id.frame, fragment).addToBackStack("requestAdd").commit();
            }
        });


        // The progress dialog is made non-cancelable so the user waits for the background load.
        // Both result paths in call_load dismiss it.
        try {
            ServiceHandler load_doctor = new ServiceHandler();
            ProgressDialog pDialog = load_doctor.createProgressDialog(getActivity());
            pDialog.show();
            pDialog.setCancelable(false);
            // Returns at once. The list fills later from the worker thread, so rootView is
            // returned empty at first.
            call_load(pDialog);
        } catch (Exception e) {

        }
        return rootView;

    }

    /**
     * Reads every row whose type is "MELVERO" in any letter case into arrayList on a new thread.
     * It then switches to the UI thread to attach the adapter, or to show the empty-state cloud,
     * and dismisses pDialog in both cases.
     */
    private void call_load(final ProgressDialog pDialog) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                DataBaseHelper dataBaseHelper = new DataBaseHelper(activity);
                SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
                // upper(type) makes the match ignore case, so "Melvero" and "melvero" rows are
                // included too.
                String getReport = "SELECT * From melvero_chemist_new where upper(type)='MELVERO'";
                Cursor cur = db.rawQuery(getReport, null);
                // Clears the old results so a reload does not append duplicates. This runs on the
                // worker thread while the previous adapter may still reference the same list.
                arrayList.clear();
                String W_id = null, W_Fname = null, Is_approved = null, W_Address = null, W_Mobile = null, W_Type = null, W_Email = null, Chemist_email = null, Customer_code = null, Institute_code = null;
                if (cur.moveToFirst()) {
                    do {
                        W_id = cur.getString(cur.getColumnIndex("id"));
                        W_Fname = cur.getString(cur.getColumnIndex("firm_name"));
                        W_Mobile = cur.getString(cur.getColumnIndex("contact_number"));
                        W_Address = cur.getString(cur.getColumnIndex("city"));
                        W_Type = cur.getString(cur.getColumnIndex("type"));
                        Is_approved = cur.getString(cur.getColumnIndex("is_approved"));
                        W_Email = cur.getString(cur.getColumnIndex("distributor_id"));
                        Customer_code = cur.getString(cur.getColumnIndex("customer_code"));
                        Institute_code = cur.getString(cur.getColumnIndex("institute_code"));
                        // Missing or empty customer and institute codes are stored as "0". For
                        // example, a row with customer_code NULL gives "0", and that "0" is later
                        // sent as the customer_code extra.
                        if (Customer_code == null || Customer_code.equalsIgnoreCase("")) {
                            Customer_code = "0";
                        }
                        if (Institute_code == null || Institute_code.equalsIgnoreCase("")) {
                            Institute_code = "0";
                        }
                        // Builds one item per row. Two arguments are the literal "0" instead of a
                        // column value.
                        Melvero_Chemist_ToDo obj1 = new Melvero_Chemist_ToDo(W_Fname, W_Mobile, W_Address,
                                W_Type, W_id, Is_approved, "0", W_Email, "0", Customer_code, Institute_code);
                        arrayList.add(obj1);
                    } while (cur.moveToNext());
                }
                cur.close();
                // The cursor and database are closed before the results are handed to the UI
                // thread, so the adapter holds only the copied objects.
                db.close();

                // getActivity() returns null if the fragment has detached before the query ends,
                // and the results are then not shown.
                final Activity host = getActivity();
                if (host == null) {
                    return;
                }
                if (arrayList.size() > 0) {
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Adapter creation and setAdapter must run on the UI thread. That is
                            // why this work is posted through runOnUiThread and not done on the
                            // worker.
                            adapter = new MyRecyclerAdapter_open(activity, arrayList);
                            mRecyclerView.setAdapter(adapter);
                            if (pDialog != null && pDialog.isShowing())
                                pDialog.dismiss();

                        }
                    });
                } else {
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no rows, no adapter is attached and only the empty-state image
                            // appears.
                            cloud.setVisibility(View.VISIBLE);
                            if (pDialog != null && pDialog.isShowing())
                                pDialog.dismiss();
                        }
                    });

                }
            }
        };
        Thread mythread = new Thread(runnable);
        // The thread is started and not kept, so nothing can cancel or join the load.
        mythread.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_stckist, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // The SearchManager supplies the searchable configuration registered for the host
        // activity's component, which is attached to the search view below.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchview = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchview.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchview.setOnQueryTextListener(queryTextListener);
    }

    /**
     * Filtering happens on each keystroke. Submit returns false, so the SearchView keeps its
     * default submit handling.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            filter(newText);
            return true;
        }
    };

    /**
     * Does a case-insensitive substring match on the item name. For example, "med" matches "City
     * Medicals" because "city medicals" contains "med". An empty query matches every name, which
     * restores the full list. When arrayList is empty the method returns without touching the
     * adapter or the views.
     */
    public void filter(String charText) {
        // Both the query and the names are lowercased with Locale.ENGLISH, so the match does not
        // change with the device language.
        charText = charText.toLowerCase(Locale.ENGLISH);
        arrayList_search.clear();
        if (arrayList.size() > 0) {
            for (Melvero_Chemist_ToDo wp : arrayList) {
                if (wp.getName().toLowerCase(Locale.ENGLISH)
                        .contains(charText)) {
                    arrayList_search.add(wp);
                }
            }
            if (arrayList_search.size() > 0) {
                // A new adapter over arrayList_search replaces the current one. Positions in later
                // clicks therefore refer to the filtered list, not to arrayList.
                adapter = new MyRecyclerAdapter_open(activity, arrayList_search);
                mRecyclerView.setAdapter(adapter);
                cloud.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            } else {

                // With no matches the adapter still gets the now-empty list, so the old rows
                // disappear and the empty-state image shows.
                adapter = new MyRecyclerAdapter_open(activity, arrayList_search);
                mRecyclerView.setAdapter(adapter);
                cloud.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Binds Melvero_Chemist_ToDo items to card rows. Its list field shadows the fragment's
     * arrayList, so inside this class arrayList means whichever list, full or filtered, the
     * adapter was built with.
     */
    public class MyRecyclerAdapter_open extends RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder> {

        ArrayList<Melvero_Chemist_ToDo> arrayList;

        /**
         * The context argument is not stored. Only the list reference is kept, without a copy, so
         * changes to that list show up at the next bind.
         */
        public MyRecyclerAdapter_open(Context context,
                                      ArrayList<Melvero_Chemist_ToDo> arrayList) {
            this.arrayList = arrayList;

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items instead of throwing.
            return (null != arrayList ? arrayList.size() : 0);
        }

        @Override
        public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

            // The view IDs come from another card layout. The name goes into DrName, the type into
            // qualification, the phone into DateTime and the city into locationValue, as wired in
            // CustomViewHolder.
            customViewHolder.Name.setText(arrayList.get(i).getName());
            customViewHolder.type.setText(arrayList.get(i).getType());
            customViewHolder.contectNo.setText(arrayList.get(i).getContact_number());
            customViewHolder.locationvalue.setText(arrayList.get(i).getAddress());
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null parent means the card layout's own root layout params are not
            // applied inside the RecyclerView.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_stckretailer_item, null);
            CustomViewHolder viewHolder = new CustomViewHolder(view);
            return viewHolder;
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {

            TextView Name, contectNo, locationvalue, type;

            public CustomViewHolder(View view) {
                super(view);
                view.setClickable(true);
                this.Name = (TextView) view.findViewById(R.id.DrName);
                this.type = (TextView) view.findViewById(R.id.qualification);
                this.contectNo = (TextView) view.findViewById(R.id.DateTime);
                this.locationvalue = (TextView) view.findViewById(R.id.locationValue);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is read at click time, so the item matches the row's
                        // current position in this adapter's list.
                        Melvero_id = arrayList.get(getAdapterPosition()).getId();
                        Melvero_name = arrayList.get(getAdapterPosition()).getName();
                        Melvero_is_approved = arrayList.get(getAdapterPosition()).getIs_approved();
                        stck_email = arrayList.get(getAdapterPosition()).getStck_email();
                        dist_email = arrayList.get(getAdapterPosition()).getDist_email();
                        client_type = arrayList.get(getAdapterPosition()).getType();

                        // No order type given: go straight to the order history
                        if (typeOfOrder.equalsIgnoreCase("0")) {
                            open_show_data(arrayList.get(getAdapterPosition()).getName(), Melvero_id, arrayList.get(getAdapterPosition()).getCustomer_code());
                        } else {
                            // The action dialog is built and wired before the approval check. When
                            // is_approved is "0", only the alert is shown and this dialog is never
                            // shown.
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_of_calender_zone);
                            android.view.Window window1 = dialog.getWindow();
                            window1.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                                    android.view.WindowManager.LayoutParams.WRAP_CONTENT);
                            // An is_approved value of "0" blocks the action dialog. Any other
                            // value, including "1", lets it open.
                            if (Melvero_is_approved.equalsIgnoreCase("0")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                alertDialogBuilder.setMessage("Melvero/Retailer not active please contact your admin ");
                                alertDialogBuilder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                dialog.show();
                            }
                            TextView pop_up_header = (TextView) dialog.findViewById(R.id.Header);
                            pop_up_header.setText("Select action");
                            Button ok = (Button) dialog.findViewById(R.id.btnOk);
                            Button not = (Button) dialog.findViewById(R.id.btnCancel);
                            not.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });
                            final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radiogroupId);
                            // Four radio buttons are added in this order: Add visit, Open order
                            // form, Stock tally, View previous order. Add visit and Stock tally
                            // are set to GONE, so only two can be chosen from this dialog.
                            RadioButton addVisitRadio = new RadioButton(activity);
                            addVisitRadio.setText("Add visit");
                            addVisitRadio.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey_text));
                            addVisitRadio.setVisibility(View.GONE);
                            radioGroup.addView(addVisitRadio);
                            RadioButton OpenOrderForm = new RadioButton(activity);
                            OpenOrderForm.setText("Open order form");
                            OpenOrderForm.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey_text));
                            radioGroup.addView(OpenOrderForm);
                            RadioButton StockTally = new RadioButton(activity);
                            StockTally.setText("Stock tally");
                            StockTally.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey_text));
                            StockTally.setVisibility(View.GONE);
                            radioGroup.addView(StockTally);
                            RadioButton PreviousOrder = new RadioButton(activity);
                            PreviousOrder.setText("View previous order");
                            PreviousOrder.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey_text));
                            RadioGroup.LayoutParams para;
                            // One LayoutParams instance is shared by all four buttons, so any
                            // change to it would affect all of them.
                            para = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            para.setMargins(10, 0, 0, 10);
                            addVisitRadio.setLayoutParams(para);
                            OpenOrderForm.setLayoutParams(para);
                            StockTally.setLayoutParams(para);
                            PreviousOrder.setLayoutParams(para);
                            // Converts the dimension from pixels back to dp and truncates it to an
                            // int before setTextSize, which treats the number as sp. For example,
                            // 27 px at density 2.0 gives 13.5, which becomes 13.
                            float fontSize = (int) (getResources().getDimension(R.dimen.edit_hint_value) / getResources().getDisplayMetrics().density);
                            addVisitRadio.setTextSize(fontSize);
                            OpenOrderForm.setTextSize(fontSize);
                            StockTally.setTextSize(fontSize);
                            PreviousOrder.setTextSize(fontSize);
                            // On tablets, as set by the isTablet resource flag, each button gets
                            // 10 px of left padding.
                            if (getResources().getBoolean(R.bool.isTablet)) {
                                addVisitRadio.setPadding(10, 0, 0, 0);
                                OpenOrderForm.setPadding(10, 0, 0, 0);
                                StockTally.setPadding(10, 0, 0, 0);
                                PreviousOrder.setPadding(10, 0, 0, 0);
                            }
                            // PreviousOrder is added only after its size, margins and padding are
                            // set, unlike the other three, which were added right after creation.
                            radioGroup.addView(PreviousOrder);
                            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                                    // This will get the radiobutton that is now checked
                                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                                    // The text label is what the Ok handler branches on, so these
                                    // strings must match the literals compared there exactly.
                                    selectedOption = checkedRadioButton.getText().toString();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A null selection means no button has been checked in any
                                    // dialog so far. An empty string is handled separately with
                                    // its own message.
                                    if (selectedOption != null) {
                                        if (selectedOption.equals("")) {
                                            Toast.makeText(activity, "Please select some option otherwise press cancel", Toast.LENGTH_LONG).show();
                                        } else {
                                            if (selectedOption.equalsIgnoreCase("Add visit")) {

                                                openpopup_for_add_visit(Melvero_id);
                                                dialog.cancel();

                                            } else if (selectedOption.equalsIgnoreCase("Open order form") && typeOfOrder.equalsIgnoreCase("Trade")) {
                                                // The network check runs before the dialog closes.
                                                // Without a connection the alert appears and the
                                                // action dialog stays open.
                                                if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                                                    dialog.cancel();
                                                    Intent intent = new Intent(getActivity(), Add_order_list_view_main.class);
                                                    intent.putExtra("melvero_id", Melvero_id);
                                                    intent.putExtra("name", arrayList.get(getAdapterPosition()).getName());
                                                    intent.putExtra("from", "Stck");
                                                    intent.putExtra("customer_code", arrayList.get(getAdapterPosition()).getCustomer_code());
                                                    intent.putExtra("institute_code", "0");
                                                    startActivity(intent);
                                                } else {
                                                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Internet Connection Required");

                                                }

                                            } else if (selectedOption.equalsIgnoreCase("Open order form") && typeOfOrder.equalsIgnoreCase("Institute")) {
                                                if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                                                    dialog.cancel();
                                                    Intent intent = new Intent(getActivity(), Add_order_list_view_main_institute.class);
                                                    intent.putExtra("ins_code", ins_code);
                                                    intent.putExtra("name", arrayList.get(getAdapterPosition()).getName());
                                                    intent.putExtra("ins_id", ins_id);
                                                    intent.putExtra("melvero_id", Melvero_id);
                                                    intent.putExtra("from", "Stck");
                                                    intent.putExtra("customer_code", arrayList.get(getAdapterPosition()).getCustomer_code());
                                                    // For institute orders the institute_code extra
                                                    // carries ins_id, not ins_code, while ins_code goes
                                                    // under its own key.
                                                    intent.putExtra("institute_code", ins_id);
                                                    startActivity(intent);
                                                } else {
                                                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Internet Connection Required");

                                                }

                                            } else if (selectedOption.equalsIgnoreCase("View previous order")) {
                                             // Opens the history through the same helper as the
                                             // direct path for order type "0", then closes the
                                             // action dialog whatever the network result.
                                             open_show_data( arrayList.get(getAdapterPosition()).getName(), Melvero_id, arrayList.get(getAdapterPosition()).getCustomer_code());
                                                dialog.cancel();
                                            } else if (selectedOption.equalsIgnoreCase("Stock tally")) {
                                                Intent intent = new Intent(activity, StockTallyDrawer.class);
                                                // The extra keys contain spaces and differ from the
                                                // "melvero_id" key used for the other screens. The
                                                // receiving screen has to use these exact spellings.
                                                intent.putExtra("melvero id", Melvero_id);
                                                intent.putExtra("melvero name", Melvero_name);
                                                intent.putExtra("dist_email", dist_email);
                                                intent.putExtra("stck_email", stck_email);
                                                intent.putExtra("type", "addOrder");
                                                intent.putExtra("clienttype",client_type);
                                                // Putting the same key again overwrites the earlier
                                                // value. An empty dist_email or stck_email is
                                                // therefore sent as "0". For example, an item with
                                                // stck_email "" arrives as "0".
                                                if (dist_email.equalsIgnoreCase(""))
                                                    intent.putExtra("dist_email", "0");
                                                if (stck_email.equalsIgnoreCase(""))
                                                    intent.putExtra("stck_email", "0");
                                                startActivity(intent);
                                                dialog.cancel();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(activity, "Please select some zone otherwise press cancel", Toast.LENGTH_LONG).show();
                                    }
                                }

                                // Shows a confirm popup for recording a visit for the customer id
                                // st_id. The variable bound to btnCancel only closes the popup,
                                // and the one bound to btnOk writes the change-log row.
                                private void openpopup_for_add_visit(final String st_id) {
                                    final Dialog dialog_add_visit = new Dialog(activity);
                                    dialog_add_visit.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog_add_visit.setContentView(R.layout.pop_up_add_visit_chemist);
                                    android.view.Window window1 = dialog_add_visit.getWindow();
                                    window1.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                                            android.view.WindowManager.LayoutParams.WRAP_CONTENT);
                                    dialog_add_visit.show();
                                    Button ok_visit = (Button) dialog_add_visit.findViewById(R.id.btnCancel);
                                    Button not_visit = (Button) dialog_add_visit.findViewById(R.id.btnOk);
                                    ok_visit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog_add_visit.cancel();
                                        }
                                    });
                                    not_visit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            {
                                                DataBaseHelper dbPending = new DataBaseHelper(activity);
                                                SQLiteDatabase dbdoctor = dbPending.getWritableDatabase();
                                                // The timestamp uses a fixed pattern and
                                                // Locale.ENGLISH, so stored dates keep ASCII digits
                                                // and the same format on every device.
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                        Locale.ENGLISH);
                                                String currentDateandTime = sdf.format(new Date());
                                                // Queues a visit in change_log with action "WAS" and
                                                // Is_Sync "0", keyed by the customer id, for later
                                                // sync by code that reads that table.
                                                ContentValues insertValues = new ContentValues();
                                                insertValues.put("Work_id", st_id);
                                                insertValues.put("Action", "WAS");
                                                insertValues.put("Is_Sync", "0");
                                                insertValues.put("dateCreated", currentDateandTime);
                                                // The insert result is not checked. The success
                                                // toast shows even if no row was written.
                                                dbdoctor.insert("change_log", null, insertValues);
                                                dbdoctor.close();
                                                dialog_add_visit.cancel();
                                                Toast.makeText(activity,
                                                        "Visit added successfully", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }

                });
            }
        }

        public void onClick(View view) {
        }

        /**
         * Opens the order history for one melvero with type "MELVERO", only when a network
         * connection is present. Otherwise it shows an alert and stays on this screen.
         */
        private void open_show_data(final String stockit_name, final String melvero_id, final String customer_code) {
            if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                Intent intent = new Intent(getActivity(), OrderHistoryMelvero.class);
                // These keys use underscores, unlike the Stock tally extras. customer_code may be
                // the "0" substituted during the load.
                intent.putExtra("melvero_id", melvero_id);
                intent.putExtra("melvero_name", stockit_name);
                intent.putExtra("type", "MELVERO");
                intent.putExtra("customer_code", customer_code);
                startActivity(intent);
            } else {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Internet Connection Required");
            }
        }
    }
}
