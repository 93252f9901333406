/*
 * Builds an order or stock entry for one party chosen on the launching screen. It loads unit names
 * from the local umo table and lets the user tick drugs for the saved division in a searchable
 * pop-up. It then collects a quantity and a unit for each picked drug in the main list. The
 * selection lives in jsonObject (drug name to id) and map (name to checked state), while
 * map_edittext and map_spinner keep quantity and unit by drug id. Submit turns these into a JSON
 * array and asks for extra email recipients. For the "addOrder" type it then stores the order on
 * the matching Workoder_today row and returns to the main drawer screen. onCreateView must run
 * before the pop-up or any row, since it fills arr_spn, division_id and the intent-derived fields.
 */
package com.zenlavex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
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
import android.view.WindowManager;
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

import androidx.fragment.app.Fragment;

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

public class new_order_main_client extends Fragment {
    LinearLayout layout;
    TextView Header;
    ImageView addimg;
    ListView listView;
    Button submit;
    /**
     * Read from preferences only when the "dbname" key exists; otherwise it keeps its empty
     * default.
     */
    String Working="";
    int count=0;
    String client_type;
    /**
     * Holds, as strings, the view ids of the email fields added in the current email dialog; it is
     * replaced each time that dialog opens.
     */
    ArrayList<String>arr;
    /**
     * Drug id to trimmed quantity text. Only drugs with an entry here are sent on submit. Entries
     * are removed when the quantity is emptied, the pick-list box is unticked, or the row's minus
     * button is used.
     */
    Map<String,String>map_edittext = new HashMap<>();
    /**
     * Drug id to the unit name last chosen in that row's spinner; the value is always taken from
     * arr_spn.
     */
    Map<String,String>map_spinner = new HashMap<>();
    /**
     * Material name from the umo table to its umo_id; it stays empty when the table has no rows.
     */
    Map<String,String> UOM_hash = new HashMap<>();
    /**
     * Drug id to drug name, added to each time the pick-list loads rows.
     */
    Map<String,String>Drug_hash = new HashMap<>();
    /**
     * Holds the search hits shown in the pick-list; it is cleared and refilled after every change
     * to the search text.
     */
    ArrayList<drugTodo> search_arr = new ArrayList<drugTodo>();
    /**
     * Every drug of the current division, reloaded from the database each time the pick-list opens
     * and that query returns rows.
     */
    ArrayList<drugTodo> all = new ArrayList<drugTodo>();
    /**
     * The picked drugs shown in the main list, rebuilt from jsonObject after the pick-list OK and
     * after each minus press.
     */
    ArrayList<drugTodo> all_main = new ArrayList<>();
    /**
     * Drug name to its last checkbox state, so that pick-list rows, which are rebuilt on every
     * getView, show the right tick.
     */
    Map<String,Boolean> map = new HashMap<>();
    /**
     * The current selection as drug name to drug id. Keys are names, so rebuilding all_main from
     * it and sorting gives the main list in name order.
     */
    JSONObject jsonObject = new JSONObject();
    String Melvero_id,division_id,Stck_email,dist_email,type,city_selected,city_from,city_to,Role;
    Bundle b;
    /**
     * Next view id for an added email field; it is reset to 1 whenever the email dialog opens.
     */
    int tag=0;
    /**
     * Comma-joined recipient list built when the email dialog's OK is pressed; "0" stands for no
     * recipient.
     */
    String Email_ids="";
    /**
     * Unit names offered by every main-list spinner: the umo materials, or two fixed labels when
     * that table is empty.
     */
    ArrayList<String>arr_spn;
    JSONArray finaljsonarray;
    String[] spn_arr={"Box","Strip"};
    /**
     * Either "0" or the stock and distributor addresses from the intent, joined with a comma when
     * both are set.
     */
    String email_to_set;
    final String blockCharacterSet = "~#^|$%&*!'";

    /**
     * Drops an insertion when the whole inserted text occurs inside blockCharacterSet. For
     * example, typing "#" returns "", so nothing is added. A paste such as "a#" is not a substring
     * of the set, so returning null keeps it unchanged.
     */
    InputFilter fil = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    public new_order_main_client() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The unit list is read before the view is built because every listmain row binds its
        // spinner to arr_spn.
        SQLiteDatabase db = new DataBaseHelper(getActivity()).getReadableDatabase();

        Cursor c  = (Cursor) db.rawQuery("SELECT * From umo",null);
        // Each umo row adds its material to the spinner list and maps it to its umo_id. The
        // fallback labels added when the table is empty get no UOM_hash entry.
        if (c.moveToFirst()){
            arr_spn = new ArrayList<>();
            do {
                arr_spn.add(c.getString(c.getColumnIndex("material")));
                UOM_hash.put(c.getString(c.getColumnIndex("material")),c.getString(c.getColumnIndex("umo_id")));
            }while (c.moveToNext());
        }
        else {
            arr_spn = new ArrayList<>();
            arr_spn.add("Box");
            arr_spn.add("Strips");
        }
        c.close();
        db.close();

        // division_id chooses which drugs the pick-list shows; if "dbname" is missing it stays
        // null.
        SharedPreferences pref = getActivity().getSharedPreferences("MyPrefs",0);
        if (pref.contains("dbname")) {
            division_id = pref.getString("division_id", "");
            Working = pref.getString("Working","");
            Role = pref.getString("role","");
            Log.d("role",Role);
        }

        View rootView = inflater.inflate(R.layout.new_orderform_main,container,false);
        addimg = (ImageView) rootView.findViewById(R.id.adddrug);
        listView=(ListView) rootView.findViewById(R.id.lst);
        submit=(Button)rootView.findViewById(R.id.Submit);

        // Placeholder row until the first pick-list OK fills the list with real drugs.
        ArrayList<String> lst = new ArrayList<>();
        lst.add("No item added");
        ArrayAdapter ad = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,lst);
        listView.setAdapter(ad);
       // Each tap builds a fresh pick-list dialog. Ticks carry over through map and jsonObject,
       // not through the dialog.
       addimg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               open_pop_up();
               Log.d("jsonobject open_pop_up",jsonObject.length()+"");
           }
       });
       // The melvero fields are set only when the extras contain "melvero id". Later code calls
       // type, Stck_email and dist_email without null checks, so the launching screen must supply
       // them.
       b=getActivity().getIntent().getExtras();
       if(b!=null) {
           if(b.containsKey("melvero id")){
           Melvero_id = b.getString("melvero id");
               Stck_email=b.getString("stck_email");
               dist_email=b.getString("dist_email");
               type= b.getString("type");
               client_type=b.getString("clienttype");
           Log.d("Type 1234", ">>>"+type);
           type.equalsIgnoreCase("getstock");

           // The party name from the intent is shown in the header text view.
           String Melvero_Name = b.getString("melvero name");
           TextView txt = (TextView) rootView.findViewById(R.id.stckname);
           txt.setText(Melvero_Name);
       }
       }

        return rootView;
    }
    /**
     * Shows the drug pick-list. Ticking a box changes jsonObject and map at once. OK then rebuilds
     * the main list from jsonObject, and the search box narrows the visible drugs by name.
     */
    protected void open_pop_up() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_orderform_main_drug);
        Window window = dialog.getWindow();
        ListView lst=(ListView)dialog.findViewById(R.id.lst);
        EditText Serach = (EditText)dialog.findViewById(R.id.search);
        Button Cancel = (Button)dialog.findViewById(R.id.Cancel);
        Button ok = (Button)dialog.findViewById(R.id.ok);
        // The width is set after setContentView so the dialog fills the screen width and is only
        // as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });

        // Pressing Cancel leaves the ticks already written to jsonObject in place. Only OK, or a
        // later minus press, refreshes the main list from them.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
             if(jsonObject.length()>0){
                 all_main.clear();
                 Log.d("jsonobject size",jsonObject.length()+"");
                 Iterator ii = jsonObject.keys();
                 while (ii.hasNext()) {
                    String   key = (String) ii.next();
                     // If getString throws, value stays null and the entry is still added with a
                     // null id.
                     String value = null;
                     try {
                          value = jsonObject.getString(key);
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                     // The key is the drug name and the value its id, so each main-list row
                     // carries the same pair the checkbox stored.
                     drugTodo todo = new drugTodo(key,value);
                     all_main.add(todo);


                 }
                 if(all_main.size()>0) {
                     // drugTodo compares names, so the main list comes out in name order.
                     Collections.sort(all_main);

                     listmain listmain = new listmain(getActivity(), all_main);
                     listView.setAdapter(listmain);
                 }


             }
                else {
                 // With nothing ticked, the main list shows a single placeholder row and no
                 // quantity fields.
                 ArrayList<String> lst = new ArrayList<>();
                 lst.add("No product selected");
                 ArrayAdapter ad = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,lst);
                 listView.setAdapter(ad);

             }
            }
        });
        // The division id is passed as a bound argument rather than built into the SQL text.
        SQLiteDatabase db = new DataBaseHelper(getActivity()).getReadableDatabase();

        Cursor c  = (Cursor) db.rawQuery("Select drug_name,drug_id from drug where division_id=?",
                new String[]{String.valueOf(division_id)});


        // all is cleared only when rows come back. With no rows the list gets no adapter and all
        // keeps the previous load.
        if (c.moveToFirst()){
            all.clear();
            do {

                String drugName = c.getString(c.getColumnIndex("drug_name"));
                String drug_id = c.getString(c.getColumnIndex("drug_id"));
                drugTodo todo = new drugTodo(drugName,drug_id);
                // Also records id to name for every drug of the division seen in this session.
                Drug_hash.put(drug_id,drugName);
                all.add(todo);


            }while (c.moveToNext());
            Collections.sort(all);
            lst.setAdapter(new customlistorder(getActivity(),all));
        }
        c.close();
        db.close();

        Serach.addTextChangedListener(new TextWatcher() {
            String text="";
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The lowercased query is passed in; the field is reset afterwards, so nothing
                // carries over to the next change.
                filter(text=Serach.getText().toString().toLowerCase(Locale.ENGLISH));
                text="";
            }

            // Case-insensitive substring match on the drug name. For example, "ab" matches a drug
            // named "Xabc". An empty query matches every drug, so clearing the box shows the full
            // list again.
            private void filter(String text) {
                text=text.toLowerCase(Locale.ENGLISH);
                search_arr.clear();
                for(drugTodo s: all){
                    if(s.getDrugName().toLowerCase(Locale.ENGLISH).contains(text)) {
                        search_arr.add(s);
                    }
                }
                // Hits get the checkbox adapter, which restores ticks from map. With no hits a
                // plain text row is shown instead, and it cannot be ticked.
                if(search_arr.size()>0) {
                    Collections.sort(search_arr);
                    customlistorder list = new customlistorder(getActivity(), search_arr);
                    lst.setAdapter(list);
                }
                else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("No product selected");
                    ArrayAdapter ad = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,list);
                    lst.setAdapter(ad);
                }
            }
        });

        dialog.show();
    }
    /**
     * Pick-list adapter with one checkbox per drug. Tick state is read from and written to the
     * fragment's map and jsonObject, so it survives scrolling and filtering.
     */
    class customlistorder extends ArrayAdapter<drugTodo> {
        JSONArray finaljsonarray=new JSONArray();
        Activity co;
        ArrayList<drugTodo> List;

        public customlistorder(Activity context,ArrayList<drugTodo> list) {
            super(context, R.layout.pop_orderform_main_item,list);
            this.co=context;
            List =list;
        }

        @Override
        public View getView(final int position,  View convertView, ViewGroup parent) {

            LayoutInflater inflater = co.getLayoutInflater();
            // A new row is inflated on every call and convertView is not reused, so every row
            // starts unticked with no listener until set below.
            View rowView = inflater.inflate(R.layout.pop_orderform_main_item, null, true);


            CheckBox chk = (CheckBox)rowView.findViewById(R.id.checkbox);
            // Adds 10 dp of left padding in pixels. For example, density 2.0 gives (int)(20 + 0.5)
            // = 20 px.
            float scale = getActivity().getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (10*scale + 0.5f);
            chk.setPadding(chk.getPaddingLeft() + dpAsPixels, chk.getPaddingTop(),
                    chk.getPaddingRight(), chk.getPaddingBottom());
            chk.setText(List.get(position).getDrugName());
            chk.setId(position);

            // The saved state is applied before the listener is attached, so restoring a tick does
            // not fire the listener and write the same value back.
            if(map.containsKey(List.get(position).getDrugName())){

                boolean b = map.get(List.get(position).getDrugName());
                Log.d("map view ",List.get(position).getDrugName()+","+b);
               chk.setChecked(b);
            }
            chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Ticking stores name to true and adds name to id to jsonObject. Unticking
                    // stores false, drops the name from jsonObject and clears that drug's
                    // quantity; its map_spinner entry is kept.
                    if (b) {
                        Log.d("if",b+"");
                        map.put(List.get(position).getDrugName(),b);
                        try {
                            jsonObject.put(List.get(position).getDrugName(), List.get(position).getDrug_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.d("else",b+"");
                        map.put(List.get(position).getDrugName(),b);
                            jsonObject.remove(List.get(position).getDrugName());
                        map_edittext.remove(List.get(position).getDrug_id());
                    }

                }
            });

            return rowView;

        }

    }

    /**
     * Pairs a drug name with its id and orders pairs by name. String.compareTo is case-sensitive,
     * so "Zeta" sorts before "alpha".
     */
    class drugTodo implements Comparable<drugTodo>{
        String drugName;
        String drug_id;
        public drugTodo(String drugName,String drug_id) {
            this.drugName=drugName;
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
        public int compareTo(drugTodo drugtodo) {
            return getDrugName().compareTo(drugtodo.getDrugName());
        }
    }

    /**
     * Main-list adapter. Each row shows a picked drug with a remove button, a quantity field and a
     * unit spinner. Building any row also sets the fragment's shared submit button listener.
     */
    class listmain extends ArrayAdapter<drugTodo> {
        Activity co;
        ArrayList<drugTodo> List;

        public listmain(Activity context,ArrayList<drugTodo> list) {
            super(context, R.layout.new_order_itemxml,list);
            this.co=context;
            List =list;
        }

        @Override
        public View getView(final int position,  View view, ViewGroup parent) {

            LayoutInflater inflater = co.getLayoutInflater();
            final View rowView = inflater.inflate(R.layout.new_order_itemxml, null, true);

            TextView txt = (TextView)rowView.findViewById(R.id.drugname);
            Button minus= (Button)rowView.findViewById(R.id.minus);
            // Removes the drug at this row and rebuilds the main list the same way as the
            // pick-list OK. The drug is read from all_main, which is the list this adapter was
            // built on.
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("Position", position + "");
                   final String drugName = all_main.get(position).getDrugName();
                    String drug_id =  all_main.get(position).getDrug_id();
                    Log.d("Position string ", drugName);
                    // Marking the name as false makes the pick-list show it unticked next time it
                    // opens.
                    if(map.containsKey(drugName))
                        map.put(drugName,false);
                    if(map_spinner.containsKey(drug_id))
                        map_spinner.remove(drug_id);
                    if(map_edittext.containsKey(drug_id))
                        map_edittext.remove(drug_id);

                    // all_main is cleared and refilled from jsonObject, and a new adapter is set,
                    // so row positions match the list again after the removal.
                    jsonObject.remove(drugName);
                    all_main.clear();
                    if(jsonObject.length()>0) {
                        Log.d("jsonobject size", jsonObject.length() + "");
                        Iterator ii = jsonObject.keys();
                        while (ii.hasNext()) {
                            String key = (String) ii.next();
                            String value = null;
                            try {
                                value = jsonObject.getString(key);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            drugTodo todo = new drugTodo(key, value);
                            all_main.add(todo);


                        }
                        if (all_main.size() > 0) {
                            Collections.sort(all_main);
                            listmain listmain = new listmain(getActivity(), all_main);
                            listView.setAdapter(listmain);
                        }

                    }
                    else {
                        ArrayList<String> lst = new ArrayList<>();
                        lst.add("No product selected");
                        ArrayAdapter ad = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,lst);
                        listView.setAdapter(ad);
                    }

                }
            });
            final EditText edt=(EditText)rowView.findViewById(R.id.editText_qun);
            // The same blocked-character filter used for the email fields applies to the quantity.
            edt.setFilters(new InputFilter[]{fil});

           Spinner spnmr = (Spinner)rowView.findViewById(R.id.spnmr);
              // Every row gets its own adapter over the shared arr_spn, so each spinner lists the
              // same unit names.
              ArrayAdapter ad = new ArrayAdapter(getActivity(),R.layout.spn_item,arr_spn);
            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnmr.setAdapter(ad);
            txt.setText(List.get(position).getDrugName());
            // Quantity and unit are restored only when a quantity was recorded for this drug id,
            // and before the listeners are attached.
            if(map_edittext.containsKey(List.get(position).getDrug_id())){

                edt.setText(map_edittext.get(List.get(position).getDrug_id()));
                if(map_spinner.containsKey(List.get(position).getDrug_id())){
                    spnmr.setSelection(ad.getPosition(map_spinner.get(List.get(position).getDrug_id())));
                }



            }
            spnmr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    Log.d("position","pos :"+position);

                  // The chosen unit name, not its umo_id, is stored by drug id; unit_id is looked
                  // up through UOM_hash later.
                  int pos= parent.getSelectedItemPosition();
                  map_spinner.put(List.get(position).getDrug_id(),arr_spn.get(pos));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });



            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A non-empty trimmed quantity is stored under the drug id. Deleting all text
                    // removes the entry, so the drug is left out of the submitted array.
                    if(editable.length()>0) {
                        String edt_txt = edt.getText().toString().trim();
                        if(edt_txt.trim().length()>0) {
                            map_edittext.put(List.get(position).getDrug_id(), edt_txt);
                        }
                    }
                    else {
                        String drug_id = List.get(position).getDrug_id();
                        if(map_edittext.containsKey(drug_id))
                            map_edittext.remove(drug_id);
                    }
                }
            });
            // Every row build sets this listener again. The body reads only fragment fields and
            // its own locals, so the last row's listener behaves the same as any other.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One object is built per drug with a quantity. For example, map_edittext
                    // {"12":"5"} and map_spinner {"12":"Strip"} give
                    // [{"drug_id":"12","qty":"5","pack":"Strip"}]. A drug with no spinner entry
                    // falls back to pack "Box".
                    finaljsonarray = new JSONArray();
                    for (Map.Entry<String, String> entry : map_edittext.entrySet()) {
                        String key = entry.getKey();
                        if (map_spinner.containsKey(key)) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("drug_id", key);
                                jsonObject.put("qty", entry.getValue());
                                jsonObject.put("pack", map_spinner.get(key));
                                finaljsonarray.put(jsonObject);
                                Log.d("check inside if", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("drug_id", key);
                                jsonObject.put("qty", entry.getValue());
                                jsonObject.put("pack", "Box");
                                if (type.equalsIgnoreCase("getstock")) {
                                    jsonObject.put("product_name", map_spinner.get(key));
                                    jsonObject.put("unit_id",UOM_hash.get(map_spinner.get(key)));


                                }
                                finaljsonarray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.d("final data", finaljsonarray.toString());
                    // "0" in either intent address means none. For example, stock "s" and
                    // distributor "0" give "s", both set give "s,d", and both "0" leave "0".
                    if (finaljsonarray.length() > 0) {
                        email_to_set="0";
                        if (Stck_email.equalsIgnoreCase("0")&&dist_email.equalsIgnoreCase("0")){
                            email_to_set="0";
                        }
                        else if(!Stck_email.equalsIgnoreCase("0")&&!dist_email.equalsIgnoreCase("0")){
                            email_to_set=Stck_email+","+dist_email;
                        }
                        else if(!Stck_email.equalsIgnoreCase("0")&&dist_email.equalsIgnoreCase("0")){
                            email_to_set=Stck_email;
                        }
                        else if(Stck_email.equalsIgnoreCase("0")&&!dist_email.equalsIgnoreCase("0")){
                            email_to_set=dist_email;
                        }
                        // Second dialog for extra recipients: one main address field, a button
                        // that adds more fields, and OK, which builds Email_ids.
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.email_pop_up_for_orderform);
                        Window window = dialog.getWindow();
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.show();
                        final EditText edt =(EditText) dialog.findViewById(R.id.edtemail);
                        edt.setFilters(new InputFilter[]{fil});
                        ImageView imgadd;
                        imgadd=(ImageView)dialog.findViewById(R.id.adddemail);
                        Button ok,cancel;
                        ok= (Button)dialog.findViewById(R.id.btnOk);
                        cancel=(Button)dialog.findViewById(R.id.btnCancel);
                       email_to_set.equalsIgnoreCase("0");
                       TextView headeremail=(TextView)dialog.findViewById(R.id.headeremail);
                        // The header wording follows the type; any other type keeps the layout's
                        // own text.
                        if (type.equalsIgnoreCase("addOrder")){
                            headeremail.setText("Do you want to send email of this order to someone?");
                        }
                        else if(type.equalsIgnoreCase("getstock")){
                            headeremail.setText("Do you want to send email of this stock detail to someone?");

                        }

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                            final ScrollView scl=(ScrollView)dialog.findViewById(R.id.srcview);

                        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.linear_add);
                        // Added fields get ids 1, 2, 3 and so on in tap order, and arr keeps those
                        // ids so OK can read the fields back in the same order.
                        tag=1;
                         arr=new ArrayList<String>();
                        imgadd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText edttxt =new EditText(getContext());
                                edttxt.setFilters(new InputFilter[]{fil});
                                edttxt.setBackgroundResource(R.drawable.textviewborder);
                                edttxt.setHint("Enter email address");
                                edttxt.setId(tag);
                                arr.add(tag+"");
                                tag++;
                                LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                lp.setMargins(0,10,0,10);
                                layout.addView(edttxt,lp);
                            }
                        });
                        // Recipients are joined in this order: added fields, then the stock and
                        // distributor addresses, then the main field. For example, added "x" and
                        // "y", email_to_set "s" and main "m" give "x,y,s,m". If all are empty the
                        // result is "0".
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                                for (int i =0;i<arr.size();i++){
                                    // Each added field is found again through the scroll view by
                                    // the id it was given when added.
                                    EditText edttxt= (EditText)scl.findViewById(Integer.parseInt(arr.get(i)));
                                    if(i==0){
                                        String top = edttxt.getText().toString();
                                        if(!top.equals("")) {
                                            Email_ids = top;
                                        }
                                    }
                                    else {
                                        String else_part = edttxt.getText().toString();
                                        if(!else_part.equals("")) {
                                            Email_ids = Email_ids + "," + else_part;
                                        }

                                    }
                                }
                                if(!Email_ids.equalsIgnoreCase("")){
                                    // "0" means no melvero or distributor address. It is turned
                                    // into an empty string so it is never joined into the
                                    // recipient list.
                                    if(email_to_set.equalsIgnoreCase("0")){
                                        email_to_set="";
                                    }
                                    if(!email_to_set.equals("")){
                                        Email_ids=Email_ids+","+email_to_set;
                                    }
                                }
                                else {
                                    // With no added addresses, the intent addresses alone, if any,
                                    // become the list.
                                    if(email_to_set.equalsIgnoreCase("0")){
                                        email_to_set="";
                                    }
                                    if(!email_to_set.equals("")){
                                        Email_ids=email_to_set;
                                    }
                                }
                                Log.d("Email_ids",Email_ids);
                                // The main address field goes last, or stands alone when nothing
                                // else was entered.
                                if(Email_ids.equalsIgnoreCase("")){
                                    String equal_Part=edt.getText().toString();
                                    if(equal_Part!=null && !equal_Part.equalsIgnoreCase("")){
                                        Email_ids=equal_Part;
                                    }
                                    else {
                                        Email_ids="0";
                                    }
                                }
                                else {
                                    String equal_Part=edt.getText().toString();
                                    if(equal_Part!=null && !equal_Part.equalsIgnoreCase("")){
                                        Email_ids=Email_ids+","+equal_Part;
                                    }

                                }
                                // An empty list is stored as "0", matching the "no address" value
                                // used for the intent addresses.
                                if(Email_ids==null || Email_ids.equalsIgnoreCase("")){
                                    Email_ids="0";
                                }
                                // Only "addOrder" writes to the database; for other types,
                                // including "getstock", OK just closes the dialog and builds
                                // Email_ids.
                                if(type.equalsIgnoreCase("addOrder")) {
                                    // Checkout time uses a year-month-day and 24-hour clock
                                    // pattern in the English locale, so the digits do not depend
                                    // on the device language.
                                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        // The feedback column gets a fixed one-element array with
                                        // the answer "Yes" and empty notes.
                                        jsonObject.put("Was the doctor ready for trial?", "Yes");
                                        jsonObject.put("Other Notes", "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(jsonObject);
                                    SQLiteDatabase db = new DataBaseHelper(getActivity()).getReadableDatabase();
                                    ContentValues cv = new ContentValues();
                                    cv.put("feddback_json", jsonArray.toString());
                                    // Stored as the item array text, then ",,,", then the
                                    // recipients, for example "[{...}],,,0" when there are none.
                                    cv.put("order_detail", finaljsonarray.toString() + ",," + "," + Email_ids);
                                    cv.put("checkout_time", time);
                                    // Latitude and longitude are stored as "lat,long" when a fix
                                    // is available, otherwise an empty string; the tracker is
                                    // stopped after reading.
                                    Gpstracker g = new Gpstracker(getActivity());
                                    if (g.canGetLocation()) {
                                        double latitude = g.getLatitude();
                                        double longitude = g.getLongitude();
                                        g.stopUsingGPS();

                                        String latlong = "" + latitude + "," + longitude;
                                        cv.put("checkout_latitude_longitude", latlong);
                                    } else {
                                        cv.put("checkout_latitude_longitude", "");
                                    }
                                    // Status "50" is written together with the checkout data on
                                    // the row whose order_no matches the intent's "order" extra.
                                    cv.put("status", "50");

                                    db.update("Workoder_today", cv, "order_no = ?",
                                            new String[]{String.valueOf(b.getString("order"))});
                                    cv.clear();
                                    Toast.makeText(getActivity(), "Visit closed", Toast.LENGTH_SHORT).show();
                                    // The new drawer screen starts in a cleared task, so Back
                                    // cannot return to this form after the visit is closed.
                                    Intent intent = new Intent(getActivity(), MainActivityDrawer.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        });




                    }
                    else{
                        Toast.makeText(getActivity(),"No data to send",Toast.LENGTH_SHORT).show();
                    }
                }
            });


            return rowView;

        }

    }

}
