/*
 * Builds a medicine order or a stock tally for one account, then stores it in the local SQLite
 * database for later syncing. When the view is created, unit names are loaded from the umo table,
 * settings are read from the MyPrefs preferences, and the account details come from the fragment
 * arguments. The plus button opens a picker dialog whose checkboxes write the chosen drugs into
 * jsonObject and map. The picker's OK rebuilds all_main from jsonObject and shows it through
 * listmain, whose rows record the quantity and unit per drug id in map_edittext and map_spinner.
 * Submit turns those two maps into a JSON array, asks for extra email recipients, and writes
 * change_log rows plus an order_detail or stock_detail row.
 */
package com.zenlavex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.adapter.StockTallyDrawer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All working state lives in instance fields, shared by the picker dialog, both inner adapters and
 * the submit dialog. The argument values must be present before any row or submit handler runs.
 */
public class new_orderform_main extends Fragment {

    ImageView addimg;
    ListView listView;
    Button submit;
    /**
     * Unit names for every row spinner, in spinner order. The selection listener indexes this list
     * by spinner position, so the list and the adapter must stay the same.
     */
    ArrayList<String> arr_spn;
    Bundle b;
    TextView Header;
    String Working = "";
    String dist_email, Stck_email;
    LinearLayout layout;

    int count = 0;


    String Melvero_id;

    /**
     * Drug id mapped to the quantity text typed in its row. Only ids present here are submitted.
     */
    Map<String, String> map_edittext = new HashMap<>();
    /**
     * Drug id mapped to the unit name chosen in its row's spinner. Submitted ids with no entry
     * here are sent with the pack "Box".
     */
    Map<String, String> map_spinner = new HashMap<>();
    /**
     * Unit name mapped to its umo_id, used as unit_id in stock tally rows. It stays empty when the
     * fallback unit names are used.
     */
    Map<String,String> UOM_hash=new HashMap<>();
    /**
     * Drug id mapped to drug name, filled each time the picker loads. It supplies product_name for
     * stock tally rows.
     */
    Map<String,String> Drug_hash=new HashMap<>();

    /**
     * Picker rows that match the search text. The list is rebuilt on every keystroke.
     */
    ArrayList<drugTodo> search_arr = new ArrayList<>();
    /**
     * Every drug of the current division, sorted by name, as loaded by the picker.
     */
    ArrayList<drugTodo> all = new ArrayList<>();
    /**
     * Chosen drugs shown in the main list. It is always rebuilt from jsonObject rather than edited
     * in place.
     */
    ArrayList<drugTodo> all_main = new ArrayList<>();
    /**
     * Drug name mapped to its checkbox state, so reopening the picker shows earlier choices as
     * ticked.
     */
    Map<String, Boolean> map = new HashMap<>();
    /**
     * View ids, as strings, of the email fields added in the submit dialog. The OK button reads
     * them back in order.
     */
    ArrayList<String> arr;
    /**
     * Current selection, keyed by drug name with the drug id as value. Because names are the keys,
     * two drugs sharing a name occupy a single entry.
     */
    JSONObject jsonObject = new JSONObject();
    String division_id;
    /**
     * Next view id to give an added email field. It is reset to 1 each time the submit dialog
     * opens.
     */
    int tag = 0;
    /**
     * Comma-separated recipients built when OK is pressed. The value "0" marks no recipient.
     */
    String Email_ids = "";
    String type, client_type;
    String city_from, city_to, city_selected;

    /**
     * Rows sent on submit. Each row has drug_id, qty and pack, plus product_name and unit_id for a
     * stock tally.
     */
    JSONArray finaljsonarray;
    String Role, email_to_set;
    final String blockCharacterSet = "~#^|$%&*!'";

    // rejects input that is one of the blocked characters
    InputFilter fil = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The typed text is tested as one string against the set. A single "#" occurs in the
            // set and is dropped, while a paste such as "a#" is not a substring of the set and
            // passes whole.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            // Returning null tells the framework to keep the input as entered.
            return null;
        }
    };

    String[] spn_arr = {"Box",  "Strip"};


    @Override
    public void onResume() {
        super.onResume();
        Log.d("logeed", "logdeed");
        // Working is re-read on each resume, so a value changed on another screen is picked up
        // when the user returns.
        SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        if (preferences.contains("Working")) {
            Working = preferences.getString("Working", "");
            // Asks the host activity to rebuild its options menu, which can then reflect the new
            // Working value.
            getActivity().supportInvalidateOptionsMenu();
        }


        Log.d("logeed", "logdeed," + Working);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The units load before the view exists, so arr_spn is ready before any row adapter reads
        // it.
        DataBaseHelper helper1 = new DataBaseHelper(getActivity());
        SQLiteDatabase database1 = helper1.getReadableDatabase();
        String sql = "SELECT * From umo";
        Cursor valued=database1.rawQuery(sql,null);

        // Each umo row adds its material to the spinner list and maps that material to its umo_id.
        if(valued.moveToFirst()){
            arr_spn=new  ArrayList<>();
            do{
                arr_spn.add(valued.getString(valued.getColumnIndex("material")));
                UOM_hash.put(valued.getString(valued.getColumnIndex("material")),valued.getString(valued.getColumnIndex("umo_id")));
            }while (valued.moveToNext());
        }
        else
        {
            // With an empty umo table only two fixed names are offered and UOM_hash stays empty. A
            // stock tally row's unit_id then looks up null, and JSONObject.put with a null value
            // leaves the key out.
            arr_spn=new ArrayList<>();
            arr_spn.add("Box");
            arr_spn.add("Strips");
        }
        valued.close();
        database1.close();

        SharedPreferences preferences=getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        // The settings are read only once "dbname" exists. Otherwise division_id stays null, and
        // String.valueOf makes the picker query bind the text "null".
        if (preferences.contains("dbname")) {
            division_id=preferences.getString("division_id","");
            Working=preferences.getString("Working","");
            Role=preferences.getString("role","");
            Log.d("role",Role);
        }

        View view =inflater.inflate(R.layout.new_orderform_main,container,false);

        addimg = view.findViewById(R.id.adddrug);
        listView =(ListView)view.findViewById(R.id.lst);
        submit =(Button)view.findViewById(R.id.Submit);

        // A one-line placeholder shows until the picker's OK installs the real adapter.
        ArrayList<String> arr=new ArrayList<>();
        arr.add("No item added");

        //adding adapter to listview
        ArrayAdapter adapter=new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,arr);
        listView.setAdapter(adapter);


        addimg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                open_pop_up();
                Log.d("jsonobject open_pop_up", "" + jsonObject.length());
            }
        });


        b = getArguments();
        // Without arguments, the account id, emails and type stay null, and the submit path reads
        // type and the emails directly.
        if (b != null) {
            // All order details arrive together under "melvero id". The type, email and
            // clienttype values are used later without a null check, so callers must supply them.
            if (b.containsKey("melvero id")) {
                Melvero_id = b.getString("melvero id");
                Stck_email = b.getString("stck_email");
                dist_email = b.getString("dist_email");
                type = b.getString("type");
                client_type = b.getString("clienttype");
                Log.d("client type", client_type);

                // A stock tally also puts today's date in the host toolbar, so the host layout
                // must contain toolbar and txtdate.
                if (type.equalsIgnoreCase("getstock"))
                {
                    String DateToStr = "";
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date curDate = new Date();

                    // Today is formatted as yyyy-MM-dd, then parsed back and reformatted as "dd
                    // MMM ,yyyy" in English month names. The parse only reads text that the same
                    // pattern has just written.
                    DateToStr = format.format(curDate);

                    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM ,yyyy", Locale.ENGLISH);
                    try {
                        Date dateObj = curFormater.parse(DateToStr);
                        String newDate = postFormater.format(dateObj);
                        Toolbar toolbar_tmp=getActivity().findViewById(R.id.toolbar);
                        TextView txtdate=toolbar_tmp.findViewById(R.id.txtdate);
                        txtdate.setText("Stock Tally for "+newDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                TextView textStckName = view.findViewById(R.id.stckname);
                // Shows the account name passed as "melvero name". The stock tally submit reads
                // the same key again.
                textStckName.setText(b.getString("melvero name"));

            }
        }
        return view;
    }


    /**
     * Builds and shows the drug picker. Checkbox choices go straight into the shared fields, so
     * they survive closing and reopening the dialog, and Cancel keeps them as well. Only OK copies
     * the selection into the main list.
     */
    protected void open_pop_up()
    {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_orderform_main_drug);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView lst = dialog.findViewById(R.id.lst);
        EditText Serach = dialog.findViewById(R.id.search);
        Button cancel = dialog.findViewById(R.id.Cancel);
        Button ok = dialog.findViewById(R.id.ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.cancel();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The dialog is closed first. After that the main list is rebuilt from
                 // jsonObject, which the checkboxes have already updated.
                 dialog.cancel();
                if(jsonObject.length()>0) {
                    // Clearing all_main first makes the list mirror jsonObject exactly, with no
                    // stale rows.
                    all_main.clear();
                    Log.d("jsonobject size", "" + jsonObject.length());
                    Iterator<String> iteratorObj= jsonObject.keys();
                    while (iteratorObj.hasNext()) {
                        String key = iteratorObj.next();
                        // If reading the id fails, Drug_id stays null but the drug is still added
                        // with that null id.
                        String Drug_id = null;
                        try {
                            Drug_id = jsonObject.getString(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                            drugTodo drug = new drugTodo(key, Drug_id);
                            all_main.add(drug);

                    }
                    if (all_main.size() > 0) {
                        // Sorting uses drugTodo.compareTo, so rows appear in name order whatever
                        // order jsonObject yields its keys.
                        Collections.sort(all_main);
                        listmain adapter = new listmain(getActivity(), all_main);
                        listView.setAdapter(adapter);
                    }
                }
                else
                {
                    // An empty selection replaces the main list with a placeholder row, and any
                    // earlier rows disappear.
                    ArrayList<String> arr=new ArrayList<>();
                    arr.add("No product selected");

                    //adding adapter to listview
                    ArrayAdapter adapter=new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,arr);
                    listView.setAdapter(adapter);
                }
            }
        });

        DataBaseHelper helper = new DataBaseHelper(getActivity());
        SQLiteDatabase database = helper.getReadableDatabase();
        String query = "Select drug_name,drug_id from drug where division_id=?";
        // Only drugs of the stored division are listed. division_id is bound as a query argument,
        // not pasted into the SQL text.
        Cursor value=database.rawQuery(query,new String[]{String.valueOf(division_id)});
        if(value.moveToFirst())
        {
            // all is cleared only when rows come back. With no rows the picker gets no adapter,
            // and all keeps what an earlier opening loaded, which the search box then filters.
            all.clear();

            do{
                String drug_name=value.getString(value.getColumnIndex("drug_name"));
                String drug_id=value.getString(value.getColumnIndex("drug_id"));
                drugTodo drug = new drugTodo(drug_name, drug_id);
                // Drug_hash grows on each opening and is never cleared, so ids from earlier
                // openings keep their names.
                Drug_hash.put(drug_id, drug_name);
                all.add(drug);
            }
            while(value.moveToNext());
            Collections.sort(all);
            customlistorder adapter = new customlistorder(getActivity(), all);
            lst.setAdapter(adapter);
        }
        value.close();
        database.close();

        Serach.addTextChangedListener(new TextWatcher() {
            String text;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased here and again inside filter. Both use the English
                // locale, so the match does not depend on the device language.
                text = Serach.getText().toString().toLowerCase(Locale.ENGLISH);
                filter(text);
                text = "";


            }

            // Matching is a case-insensitive substring test over all. For example, "para" matches
            // "Paracetamol", and an empty search matches every drug, which restores the full list.
            private void filter(String str) {
                String searchtxt = str.toLowerCase(Locale.ENGLISH);
                search_arr.clear();
                for (drugTodo s : all) {
                    String drugname=s.getDrugName().toLowerCase(Locale.ENGLISH);
                    if (drugname.contains(searchtxt)) {
                        search_arr.add(s);
                    }
                }
                // With no match, the picker shows a placeholder row through a plain ArrayAdapter,
                // so that row has no checkbox.
                if (search_arr.size() > 0) {

                    Collections.sort(search_arr);
                    customlistorder adapter = new customlistorder(getActivity(), search_arr);
                    lst.setAdapter(adapter);

                } else {
                    ArrayList<String> arr = new ArrayList<>();
                    arr.add("No product selected");

                    //adding adapter to listview
                    ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, arr);
                    lst.setAdapter(adapter);
                }

            }
        });
        dialog.show();
    }


    /**
     * Row adapter for the chosen drugs. Each row holds a delete button, a quantity field and a
     * unit spinner, and each row writes what the user enters into the shared maps by drug id.
     */
    class listmain extends ArrayAdapter<drugTodo>{
        Activity co;
        ArrayList<drugTodo> List;


        public listmain( Activity activity , ArrayList<drugTodo> objects) {
            super(activity, R.layout.new_order_itemxml, objects);
            co = activity;
            // List is the list handed in, which is all_main each time this adapter is built, so
            // the delete handler's lookups in all_main find the same row.
            List = objects;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = co.getLayoutInflater();
            // A fresh view is inflated on every call instead of reusing convertView. Row contents
            // therefore come back only from map_edittext and map_spinner, never from an old view.
            final View view =inflater.inflate(R.layout.new_order_itemxml,null,true);
            TextView text =view.findViewById(R.id.drugname);
            Button delbtn=view.findViewById(R.id.minus);
            delbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Position", "" + position);
                    String drug_name = all_main.get(position).getDrugName();
                    String drug_id=all_main.get(position).getDrug_id();
                    Log.d("Position string ", drug_name);

                    // Setting false rather than removing keeps the key, and the picker then shows
                    // this drug unticked.
                    if(map.containsKey(drug_name))
                    {
                        map.put(drug_name,false);
                    }

                    // The row's unit and quantity are dropped, so a later re-add starts blank.
                    if(map_spinner.containsKey(drug_id))
                    { map_spinner.remove(drug_id);}

                    if(map_edittext.containsKey(drug_id))
                    {
                        map_edittext.remove(drug_id);
                    }

                    // jsonObject is keyed by name, so the name, not the id, removes the selection.
                    jsonObject.remove(drug_name);


                    // After the removal, the main list is rebuilt and re-sorted from jsonObject,
                    // in the same way the picker's OK does it.
                    all_main.clear();
                    if (jsonObject.length() > 0) {
                        Log.d("jsonobject size", "" + jsonObject.length());
                        Iterator<String> iteratorObj = jsonObject.keys();
                        while (iteratorObj.hasNext()) {
                            String key = iteratorObj.next();
                            String Drug_id = null;
                            try {
                                Drug_id = jsonObject.getString(key);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            drugTodo drug = new drugTodo(key, Drug_id);
                            all_main.add(drug);

                        }
                        if (all_main.size() > 0) {
                            Collections.sort(all_main);
                            listmain adapter = new listmain(getActivity(), all_main);
                            listView.setAdapter(adapter);
                        }

                    } else {
                        // Deleting the last row leaves the placeholder row in place of the list.
                        ArrayList<String> arr = new ArrayList<>();
                        arr.add("No product selected");

                        //adding adapter to listview
                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, arr);
                        listView.setAdapter(adapter);
                    }

                }


            });
            EditText edtq = view.findViewById(R.id.editText_qun);
            // The quantity field gets the same blocked-character filter as the email fields.
            edtq.setFilters(new InputFilter[]{fil});
            Spinner spnn = view.findViewById(R.id.spnmr);
            // set spinner adapter


            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spn_item, arr_spn);

            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnn.setAdapter(arrayAdapter);
            text.setText(List.get(position).getDrugName());


            // A saved quantity is restored first. A saved unit is restored only when a quantity
            // exists for the same drug.
            if (map_edittext.containsKey(List.get(position).getDrug_id()))
            {
                edtq.setText(map_edittext.get(List.get(position).getDrug_id()));
                if (map_spinner.containsKey(List.get(position).getDrug_id())) {


                    // The position is found by unit name, so it depends on the stored name still
                    // being in arr_spn.
                    spnn.setSelection(arrayAdapter.getPosition(map_spinner.get(List.get(position).getDrug_id())));
                }
            }
            // The listener is attached after setSelection. A Spinner reports its initial selection
            // once laid out, so a shown row usually records its current unit here even if the user
            // never touches it.
            spnn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    Log.d("position", "pos :" + position);
                    int pos = parent.getSelectedItemPosition();

                    // Example: picking the second entry stores arr_spn.get(1) for this row's drug
                    // id, replacing any earlier unit.
                    map_spinner.put(List.get(position).getDrug_id(), arr_spn.get(pos));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            edtq.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Non-empty text is stored trimmed. Text made only of spaces stores nothing
                    // and leaves any earlier value in place.
                    if (s.length() > 0) {
                        String quantity = edtq.getText().toString().trim();

                        if (quantity.trim().length() > 0) {
                            map_edittext.put(List.get(position).getDrug_id(),quantity);

                        }
                    }
                    else
                    {
                        // Clearing the field removes the quantity, so the drug is left out of the
                        // submitted rows.
                        String drug_id=List.get(position).getDrug_id();
                        if(map_edittext.containsKey(drug_id))
                        {
                            map_edittext.remove(drug_id);
                        }
                    }
                }
            });

            // Every row rebinds the one submit button. The last binding wins, and because every
            // binding reads the same fields, the result does not depend on which row set it.
            submit.setOnClickListener(new View.OnClickListener() {  // submit of order form button
                @Override
                public void onClick(View v) {
                    // A new array is built on each press, so a second press does not duplicate
                    // rows.
                    finaljsonarray = new JSONArray();
                    for (Map.Entry<String, String> entry : map_edittext.entrySet()) {
                        String drug_id = entry.getKey();
                        if (map_spinner.containsKey(drug_id)) {
                            try {
                                // This local jsonObject hides the selection field of the same
                                // name, so the drug selection is untouched.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("drug_id", drug_id);
                                jsonObject.put("qty", entry.getValue());
                                jsonObject.put("pack", map_spinner.get(drug_id));

                                // A stock tally row also carries the drug name and the unit id
                                // looked up from the chosen unit name.
                                if(type.equalsIgnoreCase("getstock"))
                                {
                                    jsonObject.put("product_name",Drug_hash.get(drug_id));
                                    jsonObject.put("unit_id",UOM_hash.get(map_spinner.get(drug_id)));
                                }

                                finaljsonarray.put(jsonObject);
                                Log.d("check inside if", jsonObject.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            // With no unit chosen, the pack falls back to "Box". For a stock
                            // tally, UOM_hash.get(null) gives null, so unit_id is left out of the
                            // row.
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("drug_id", drug_id);
                                jsonObject1.put("qty", entry.getValue());
                                jsonObject1.put("pack", "Box");
                                if(type.equalsIgnoreCase("getstock"))
                                {
                                    jsonObject1.put("product_name",Drug_hash.get(drug_id));
                                    jsonObject1.put("unit_id",UOM_hash.get(map_spinner.get(drug_id)));
                                }
                                finaljsonarray.put(jsonObject1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.d("final data", finaljsonarray.toString());

                    // The email dialog opens only when at least one drug has a quantity.
                    if (finaljsonarray.length() > 0) {
                        // "0" means no address. The melvero and distributor emails are joined
                        // with a comma when both are set, for example "a@x,b@y".
                        email_to_set = "0";
                        if (!Stck_email.equalsIgnoreCase("0") || !dist_email.equalsIgnoreCase("0"))
                        {
                            if (!Stck_email.equalsIgnoreCase("0") && !dist_email.equalsIgnoreCase("0"))
                            {
                                email_to_set = Stck_email + "," + dist_email;
                            } else if (!Stck_email.equalsIgnoreCase("0") && dist_email.equalsIgnoreCase("0")) {
                                email_to_set = Stck_email;
                            } else if (Stck_email.equalsIgnoreCase("0") && !dist_email.equalsIgnoreCase("0")) {
                                email_to_set = dist_email;
                            }
                        }



                        Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.email_pop_up_for_orderform);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.show();

                        EditText edt_email;
                        ImageView add_email;
                        Button ok, cancel;


                        edt_email = dialog.findViewById(R.id.edtemail);
                        edt_email.setFilters(new InputFilter[]{fil});
                        add_email = dialog.findViewById(R.id.adddemail);
                        ok = dialog.findViewById(R.id.btnOk);
                        cancel = dialog.findViewById(R.id.btnCancel);
                        TextView header;
                        if (!email_to_set.equalsIgnoreCase("0")) {
                        }
                        // The header text depends on type. Types other than addOrder and getstock
                        // keep the layout's own text.
                        header=dialog.findViewById(R.id.headeremail);

                        if(type.equalsIgnoreCase("addOrder"))
                        {
                            header.setText("Do you want to send email of this order to someone?");
                        }
                        else
                        {
                            if(type.equalsIgnoreCase("getstock"))
                            {
                                header.setText("Do you want to send email of this stock detail to someone?");
                            }
                        }

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();

                            }
                        });



                        // The added fields are looked up through scrollView, so linear_add must
                        // sit inside srcview for those lookups to work.
                        ScrollView scrollView = dialog.findViewById(R.id.srcview);

                        LinearLayout linearLayout = dialog.findViewById(R.id.linear_add);

                        // ids of the added email fields, looked up again on OK
                        tag = 1;
                        // Ids start at 1 for each dialog. For example, three taps on the add
                        // button create fields with ids 1, 2 and 3, recorded as "1", "2" and "3".
                        arr = new ArrayList<>();
                        add_email.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText dynamic_add = new EditText(getContext());
                                dynamic_add.setFilters(new InputFilter[]{fil});
                                dynamic_add.setBackgroundResource(R.drawable.textviewborder);
                                dynamic_add.setHint("Enter email address");
                                // The numeric tag doubles as the view id, which is what lets the
                                // OK handler find the field again.
                                dynamic_add.setId(tag);
                                arr.add("" + tag);

                                tag = tag + 1;
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 10, 0, 10);
                                linearLayout.addView(dynamic_add, params);
                            }
                        });

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Field 0 assigns Email_ids, and each later non-empty field
                                // appends with a comma. For example, fields "a@x", "" and "b@y"
                                // give "a@x,b@y".
                                for (int k = 0; k < arr.size(); k++) {
                                    // The stored string id is turned back into the view id that
                                    // was set when the field was added.
                                    EditText et = scrollView.findViewById(Integer.parseInt(arr.get(k)));

                                    if (k == 0) {
                                        String email = et.getText().toString();
                                        if (!email.equals("")) {
                                            Email_ids = email;
                                        }
                                    } else {
                                        String email = et.getText().toString();
                                        if (!email.equals("")) {
                                            Email_ids += "," + email;
                                        }
                                    }
                                }
                                // The melvero or distributor addresses are always added after the
                                // typed ones. The main field goes last, and "0" stands for no
                                // recipients.
                                if(!Email_ids.equalsIgnoreCase("")) {
                                    String distributor_mail="";
                                    if(!email_to_set.equalsIgnoreCase("0"))
                                    {
                                        distributor_mail=email_to_set;
                                    }
                                    if(!distributor_mail.equals(""))
                                    {
                                        Email_ids += ","+distributor_mail;
                                    }
                                }
                                else {
                                    String distributor_mail="";
                                    if(!email_to_set.equalsIgnoreCase("0"))
                                    {
                                        distributor_mail=email_to_set;
                                    }
                                    if(!distributor_mail.equals(""))
                                    {
                                        Email_ids =distributor_mail;
                                    }
                                }
                                Log.d("Email_ids", Email_ids);
                                // Worked case: an added field holding "a@x", email_to_set equal to
                                // "s@y" and a main field holding "m@z" give "a@x", then "a@x,s@y",
                                // then "a@x,s@y,m@z".
                                if (Email_ids.equalsIgnoreCase("")) {
                                    String email = edt_email.getText().toString();
                                    if (email != null && !email.equalsIgnoreCase("")) {
                                        Email_ids = email;
                                    } else {
                                        Email_ids = "0";
                                    }
                                } else {
                                    String email = edt_email.getText().toString();
                                    if (email != null && !email.equalsIgnoreCase("")) {
                                        Email_ids += "," + email;
                                    }
                                }
                                if (Email_ids == null || Email_ids.equalsIgnoreCase("")) {
                                    Email_ids = "0";
                                }



                                // An order writes two rows. The change_log row marks the work as
                                // unsynced with Is_Sync "0" and keys it by "ord" plus the account
                                // id. The order_detail row keeps a local copy.
                                if (type.equalsIgnoreCase("addOrder")) {
                                    DataBaseHelper helper_del = new DataBaseHelper(getActivity());
                                    SQLiteDatabase database_del = helper_del.getReadableDatabase();
                                    ContentValues content_del = new ContentValues();
                                    content_del.put("Action", "orderform");
                                    content_del.put("Is_Sync", "0");
                                    // The JSON rows and the recipients share one column, split by
                                    // ",,,". For example, "[...],,,a@x,b@y".
                                    content_del.put("order_form_data", finaljsonarray.toString() + ",,," + Email_ids);
                                    content_del.put("work_id", "ord" + Melvero_id);
                                    Log.d("addOrder-->>", "" + finaljsonarray.toString());
                                    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                    String date = formater.format(new Date());
                                    content_del.put("dateCreated", date);

                                    database_del.insert("change_log", null, content_del);

                                    // The detail tables store the date as dd-MM-yyyy, while
                                    // change_log keeps a full yyyy-MM-dd HH:mm:ss timestamp.
                                    String ddp_date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());

                                    ContentValues order_detail = new ContentValues();
                                    order_detail.put("stck_id", Melvero_id);
                                    order_detail.put("order_detail", finaljsonarray.toString() + ",,," + Email_ids);
                                    order_detail.put("date_created", ddp_date);
                                    database_del.insert("order_detail", null, order_detail);


                                    database_del.close();

                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), "Order form submitted", Toast.LENGTH_SHORT).show();
                                    //close the fragment
                                    new_orderform_main zero_transaction = new new_orderform_main();
                                    final FragmentManager fm;
                                    fm = getActivity().getSupportFragmentManager();

                                    fm.beginTransaction().remove(zero_transaction).commit();
                                    // Popping the back stack returns to the screen under this
                                    // fragment once the order is saved.
                                    fm.popBackStack();
                                } else if (type.equalsIgnoreCase("getstock")) {
                                    // A stock tally inserts stock_detail first, because that row
                                    // id goes into change_log. For example, row 12 gives a work_id
                                    // of "12" followed by ",,," and the dd-MM-yyyy date.
                                    DataBaseHelper helper_del = new DataBaseHelper(getActivity());
                                    SQLiteDatabase database_del = helper_del.getReadableDatabase();
                                    String ddp_date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());

                                    ContentValues stock_detail = new ContentValues();

                                    stock_detail.put("stck_id", Melvero_id);
                                    stock_detail.put("type", client_type);
                                    stock_detail.put("stck_name",b.getString("melvero name"));
                                    stock_detail.put("stock_detail", finaljsonarray.toString() + ",,," + Email_ids);
                                    stock_detail.put("date_created", ddp_date);
                                    Log.d("getstock-->>" + "finaljsonarray.toString()", "" + finaljsonarray.toString());
                                    // insert returns the new row id, or -1 if the insert fails,
                                    // and that value is written into work_id as is.
                                    long row = database_del.insert("stock_detail", null, stock_detail);

                                    ContentValues content_del = new ContentValues();

                                    content_del.put("Action", "getstock");
                                    content_del.put("Is_Sync", "0");
                                    content_del.put("work_id", "" + row + ",,," + ddp_date);
                                    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                    String date = formater.format(new Date());
                                    content_del.put("dateCreated", date);

                                    database_del.insert("change_log", null, content_del);

                                    database_del.close();
                                    dialog.dismiss();

                                    // After a stock tally, the drawer activity restarts with type
                                    // "addOrder" and this activity finishes, so the next screen
                                    // opens as an order form for the same account.
                                    Intent intent = new Intent(getActivity(), StockTallyDrawer.class);
                                    intent.putExtra("melvero id", Melvero_id);
                                    intent.putExtra("melvero name", b.getString("melvero name"));

                                    intent.putExtra("dist_email",dist_email);
                                    intent.putExtra("stck_email", b.getString("stck_email"));
                                    intent.putExtra("type", "addOrder");
                                    // A second putExtra on the same key replaces the first, so an
                                    // empty email is passed on as "0", which is the value the
                                    // email logic treats as none.
                                    if (dist_email.equalsIgnoreCase("")) {
                                        intent.putExtra("dist_email", "0");
                                    }
                                    if (b.getString("stck_email").equalsIgnoreCase("")) {
                                        intent.putExtra("stck_email", "0");
                                    }
                                    startActivity(intent);
                                    getActivity().finish();
                                }

                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "No data to send", Toast.LENGTH_SHORT).show();
                    }


                }
            });

            return  view;
        }
    }



    /**
     * Checkbox rows for the drug picker. Ticking or unticking a row changes the shared selection
     * straight away, before the picker's OK is pressed.
     */
    class customlistorder extends ArrayAdapter<drugTodo> {
        Activity co;
        ArrayList<drugTodo> List;
        JSONArray finaljsonarray = new JSONArray();

        public customlistorder(Activity activity, ArrayList<drugTodo> objects) {
            super(activity, R.layout.pop_orderform_main_item, objects);
            co = activity;
            List = objects;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = co.getLayoutInflater();
            View view = inflater.inflate(R.layout.pop_orderform_main_item, null, true);
            final CheckBox ch = view.findViewById(R.id.checkbox);
            float scale = getActivity().getResources().getDisplayMetrics().density;
            // Adds 10dp of left padding, converted to pixels with rounding. At density 2.0 this is
            // (int)(20.5), which adds 20 px.
            ch.setPadding(ch.getPaddingLeft() + (int) (10.0f * scale + 0.5f), ch.getPaddingTop(), ch.getPaddingRight(), ch.getPaddingBottom());

            ch.setText(List.get(position).getDrugName());
            ch.setId(position);
            // Restores the saved checkbox state for this drug name. Names never ticked stay
            // unchecked.
            if (map.containsKey(List.get(position).getDrugName())) {
                Boolean bool = map.get(List.get(position).getDrugName());

                Log.d("map view ", List.get(position).getDrugName() + "," + bool);
                ch.setChecked(bool);
            }

            // The listener is attached after setChecked, so restoring the saved state does not
            // fire it and does not rewrite the maps.
            ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        Log.d("if","" +isChecked);
                            // Ticking records the name-to-id pair in jsonObject. The main list
                            // shows the drug only after the picker's OK rebuilds it.
                            map.put(List.get(position).getDrugName(), isChecked);
                        try {
                            jsonObject.put(List.get(position).getDrugName(),List.get(position).getDrug_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        Log.d("else","" +isChecked);
                        // Unticking removes the selection and any typed quantity, but a chosen
                        // unit stays in map_spinner.
                        map.put(List.get(position).getDrugName(), isChecked);
                        jsonObject.remove(List.get(position).getDrugName());
                        map_edittext.remove(List.get(position).getDrug_id());

                    }
                }
            });
            return view;
        }


    }
    /**
     * Name and id pair used by both lists. Sorting is by name only.
     */
    class drugTodo implements Comparable<drugTodo> {
        String drugName,drug_id;

        public drugTodo(String drugName,String drug_id) {
            this.drugName = drugName;
            this.drug_id = drug_id;
        }

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public String getDrug_id() {
            return drug_id;
        }

        public void setDrug_id(String drug_id) {
            this.drug_id = drug_id;
        }



        @Override
        public int compareTo(drugTodo o) {
            // String.compareTo is case-sensitive and compares characters by code, so "Zinc" sorts
            // before "aspirin". A null name throws here during sorting.
            return this.getDrugName().compareTo(o.getDrugName());
        }
    }
}
