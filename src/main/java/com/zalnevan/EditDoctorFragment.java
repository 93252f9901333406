/*
 * Shows a saved doctor record for editing and turns the edited form back into database column
 * values. onCreate reads the client id and active flag from the host activity's intent and loads
 * the record into jsonObject. onCreateView then binds the widgets, and getSessionData fills the
 * spinners from the local database and preferences and preselects the saved values, so the record
 * has to be loaded before the view is built. Assigned employees are kept as tagged rows in
 * layoutCheckBox, fed by an autocomplete over subordinates. getData checks the form and returns a
 * ContentValues map, which is empty when a check fails.
 */
package com.zalnevan;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.DoctorToDo;
import com.zenlavex.Employee;
import com.zenlavex.R;
import com.zenlavex.Utils;

import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDoctorFragment extends Fragment implements View.OnClickListener {
    private EditText Name, CountryCode, PhoneNumber, AppoxBusiness, hospital_name;
    private MultiAutoCompleteTextView Qualification;
    private EditText Email;
    private TextView DOB, ActualDob, DateOfAnniversary, focus_product_textview, dobhard, Adobhard, DateAnnhard;
    private Spinner DivSpinner, CatSpinner, TypeSpinner, PrioritySpinner, SpecialitySpinner, ZoneSpinner,CitySpinner, StateSpinner;
    private LinearLayout layoutCheckBox;
    private ImageView crossDob, crossAdob, crossDoa;
    ImageView spl_img,type_img,pri_img,locaPointer_residance;
    private String date;
    private SharedPreferences sharedpreferences;
    private DataBaseHelper dataBaseHelper;
    private ScrollView scrollView;
    /**
     * zone_name_arr and zone_id_arr are parallel lists with "Select Zone"/"0" at index 0;
     * states_india, arrayList_city and arrayList_speciality_string back the state, city and
     * speciality spinners.
     */
    private ArrayList<String> zone_id_arr, zone_name_arr, states_india, arrayList_city, arrayList_speciality_string;
    /**
     * Full doctor-type rows; arrayList_doctype_string holds their labels in the same order, so a
     * TypeSpinner position indexes straight into this list in getData.
     */
    private ArrayList<DoctorToDo> arrayList_doctype = new ArrayList<>();
    /**
     * Priority rows kept in the same order as arrayList_priority_string, so a PrioritySpinner
     * position picks the matching priority id.
     */
    private ArrayList<DoctorToDo> arrayList_priority = new ArrayList<>();
    private ArrayList<String> arrayList_doctype_string = new ArrayList<>();
    private ArrayList<String> arrayList_priority_string = new ArrayList<>();
    /**
     * cat_label and cat_id are parallel, with a "Select Category"/"0" pair at index 0 added by
     * getCategoryData.
     */
    private ArrayList<String> cat_label=new ArrayList<>();
    private ArrayList<String> cat_id=new ArrayList<>();
    /**
     * quli_label and quli_id are parallel lists of qualification abbreviations and ids; only the
     * labels feed the Qualification autocomplete.
     */
    private ArrayList<String> quli_label=new ArrayList<>();
    private ArrayList<String> quli_id=new ArrayList<>();
    /**
     * Comma-separated employee ids from preferences; the literal string "null" means the assign-to
     * field stays hidden.
     */
    private String supervised_emp;
    String division_id, Client_id, is_active, division_name,emp_id;
    private AutoCompleteTextView assignToTextView;
    /**
     * Employees offered in the assign-to autocomplete; names is a live view over this list, so an
     * index into names is also an index here.
     */
    private ArrayList<Employee> mr_detai;
    List<String> names;
    JSONArray jsonArray;
    /**
     * First record returned for Client_id; most widgets are filled from its keys, and it stays
     * null if loading fails.
     */
    JSONObject jsonObject;
    ImageView focus_eye;
    private LinearLayout focus_lay;
    int country_id;
    String term_Doctor;
    int is_suh;
    EditText residential_address;
    /**
     * Residential coordinates as strings, taken from the saved record or from the map picker
     * result, and written to the output in getData.
     */
    String res_latitude;
    String res_longitude;
    LinearLayout client_id_lay;
    EditText client_id_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras come from the activity's intent, not from fragment arguments, so this
        // fragment relies on the launching activity carrying "DrId" and "is_active".
        Bundle bundle = this.getActivity().getIntent().getExtras();
        if (bundle != null) {
            Client_id = bundle.getString("DrId");
            is_active = bundle.getString("is_active");
            // Runs before onCreateView, so jsonObject is ready when intializeView and
            // getSessionData read it.
            getClientDataByID(Client_id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The add/edit client layout is reused here; edit-only parts such as the client id row and
        // the llay block are made visible in intializeView.
        View view = inflater.inflate(R.layout.add_edit_cleint, container, false);
        // intializeView has to run first because getSessionData sets adapters and listeners on the
        // widgets it binds.
        intializeView(view);
        getSessionData();
        return view;
    }

    /**
     * Binds every widget, hooks the date, clear and focus-product views to onClick, locks the form
     * when the record is inactive, and fills the focus-product summary and client id label from
     * jsonObject.
     */
    private void intializeView(View view) {
        Name = view.findViewById(R.id.name);
        locaPointer_residance = view.findViewById(R.id.locaPointer_residance);
        residential_address  = view.findViewById(R.id.residential_address);
        focus_product_textview = view.findViewById(R.id.focus_product);
        Qualification = view.findViewById(R.id.qualification);
        Email = view.findViewById(R.id.email);
        CountryCode = view.findViewById(R.id.countrycode);
        PhoneNumber = view.findViewById(R.id.number);
        AppoxBusiness = view.findViewById(R.id.approx);
        hospital_name = view.findViewById(R.id.hospital_name);
        spl_img = view.findViewById(R.id.spl_img);
        type_img = view.findViewById(R.id.type_img);
        pri_img = view.findViewById(R.id.pri_img);
        focus_eye = view.findViewById(R.id.focus_eye);
        focus_lay = view.findViewById(R.id.focus_lay);
        client_id_lay = view.findViewById(R.id.client_id_lay);
        client_id_txt = view.findViewById(R.id.client_id_txt);
        client_id_lay.setVisibility(View.VISIBLE);
        DOB = view.findViewById(R.id.dob);
        dobhard = view.findViewById(R.id.dobhard);
        Adobhard = view.findViewById(R.id.Adobhard);
        ActualDob = view.findViewById(R.id.Adob);
        DateOfAnniversary = view.findViewById(R.id.DateAnn);
        DateAnnhard = view.findViewById(R.id.DateAnnhard);

        DivSpinner = view.findViewById(R.id.divisionspinner);
        CatSpinner = view.findViewById(R.id.categoryspinner);
        // The category spinner is shown but disabled, so the saved category is displayed and can't
        // be changed here.
        CatSpinner.setVisibility(View.VISIBLE);
        CatSpinner.setEnabled(false);
        TypeSpinner = view.findViewById(R.id.typespinner);
        PrioritySpinner = view.findViewById(R.id.priorityspinner);
        SpecialitySpinner = view.findViewById(R.id.specilityspinner);

        LinearLayout layZone = view.findViewById(R.id.layZone);
        // Zone selection is hidden in edit mode; getData copies the saved zone and zone ids from
        // the record instead.
        layZone.setVisibility(View.GONE);
        ZoneSpinner = view.findViewById(R.id.zone);
        ZoneSpinner.setVisibility(View.GONE);
        CitySpinner = view.findViewById(R.id.city);
        StateSpinner = view.findViewById(R.id.state);
        assignToTextView = view.findViewById(R.id.assigntoTextView);
        layoutCheckBox = view.findViewById(R.id.lay_check_box);
        LinearLayout mLlay = view.findViewById(R.id.llay);
        mLlay.setVisibility(View.VISIBLE);
        scrollView = view.findViewById(R.id.scroll);

        crossDob = view.findViewById(R.id.crossDob);
        // The three cross icons clear their matching date field through onClick.
        crossDob.setOnClickListener(this);

        crossAdob = view.findViewById(R.id.crossAdob);
        crossAdob.setOnClickListener(this);

        crossDoa = view.findViewById(R.id.crossDateAnn);
        crossDoa.setOnClickListener(this);

        focus_eye.setOnClickListener(this);
        focus_lay.setOnClickListener(this);


        // Both the date field and its paired "hard" view open the same picker, so a tap on either
        // one edits the same value.
        DOB.setOnClickListener(this);
        dobhard.setOnClickListener(this);
        ActualDob.setOnClickListener(this);
        Adobhard.setOnClickListener(this);
        DateOfAnniversary.setOnClickListener(this);
        DateAnnhard.setOnClickListener(this);
        // An is_active of "0" makes the record read-only by disabling the inputs listed in
        // makeInputsDisable.
        if (is_active.equalsIgnoreCase("0")) {
            makeInputsDisable();
        }
        // The residential address is shown read-only and the pointer is not clickable; the
        // attached listener has an empty body.
        locaPointer_residance.setClickable(false);
        residential_address.setEnabled(false);
        locaPointer_residance.setOnClickListener(v->{
        });
        try {
            // The local String focus_eye hides the ImageView field of the same name, which is why
            // the else branch reaches the icon through this.focus_eye.
            String focus_eye = jsonObject.getString("focus_product");
            // Values "0", "", "null" and null all mean there are no focus products; otherwise the
            // value is parsed as a JSON array of objects carrying drug_name.
            if (focus_eye != null && !focus_eye.equalsIgnoreCase("0") && !focus_eye.equalsIgnoreCase("") && !focus_eye.equalsIgnoreCase("null")){
            StringBuilder msg = new StringBuilder();
            JSONArray j = new JSONArray(focus_eye);
                // Joins the drug names with commas and no spaces; for example two entries A and B
                // show as "A,B".
                for (int i= 0; i<j.length();i++){
                    if (msg.length() > 0) {
                        msg.append(",");
                    }
                    msg.append(j.getJSONObject(i).getString("drug_name"));
                }
                focus_product_textview.setText(""+msg);
            }else {focus_product_textview.setText("NA");
                this.focus_eye.setVisibility(View.GONE);
            }
        }catch (Exception e){}
        // Shows the record id with a leading "#".
        client_id_txt.setText("#"+Client_id);

    }
    /**
     * Disables the main text fields, date fields and spinners so an inactive record can be viewed
     * but not changed.
     */
    private void makeInputsDisable() {
        Name.setEnabled(false);
        Qualification.setEnabled(false);
        Email.setEnabled(false);
        CountryCode.setEnabled(false);
        PhoneNumber.setEnabled(false);
        AppoxBusiness.setEnabled(false);
        DOB.setEnabled(false);
        dobhard.setEnabled(false);
        Adobhard.setEnabled(false);
        ActualDob.setEnabled(false);
        DateOfAnniversary.setEnabled(false);
        DivSpinner.setEnabled(false);
        CatSpinner.setEnabled(false);
        TypeSpinner.setEnabled(false);
        PrioritySpinner.setEnabled(false);
        SpecialitySpinner.setEnabled(false);
        ZoneSpinner.setEnabled(false);
        CitySpinner.setEnabled(false);
        StateSpinner.setEnabled(false);
    }

    /**
     * Reads session values from the "MyPrefs" preferences, builds the assign-to autocomplete and
     * previous assignees, loads lookup lists from DataBaseHelper, attaches spinner adapters and
     * preselects each saved value by label, then fills the text fields from jsonObject.
     */
    private void getSessionData() {
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        dataBaseHelper = new DataBaseHelper(getActivity());
        String zones = sharedpreferences.getString("Zone", "");
        String zones_name = sharedpreferences.getString("zones_name", "");
        division_id = sharedpreferences.getString("division_id", "");
        division_name = sharedpreferences.getString("division_name", "");
        emp_id = sharedpreferences.getString("empID", "");
        // The user-facing word for a doctor is configurable and defaults to "Doctor"; it appears
        // in the assign-employee alert in getData.
        term_Doctor = sharedpreferences.getString("Doctor", "Doctor");
        is_suh = sharedpreferences.getInt("is_suh",0);
        country_id = sharedpreferences.getInt("country_id",1);
        supervised_emp = sharedpreferences.getString("supervised_emp", "");
        // Only a supervised_emp value other than the text "null" shows the assign-to field;
        // getData later uses that visibility to decide how assigned_to is built.
        if (!supervised_emp.equalsIgnoreCase("null")) {assignToTextView.setVisibility(View.VISIBLE);
            try {
                Log.d("getMRsbyid","supervised_emp "+supervised_emp+" emp_id "+emp_id+" employee_assigned "+jsonObject.getString("employee_assigned")+
                        "abm_suh_id "+jsonObject.getString("abm_suh_id")+"suh_id ,"+jsonObject.getString("suh_id"));
                // The candidate list joins the supervised ids, the user's own id and the record's
                // employee_assigned, abm_suh_id and suh_id, so the current assignees can always be
                // found by name when getPreviousAssignedEmployees runs next.
                getSubordinates(supervised_emp + "," + emp_id + "," + jsonObject.getString("employee_assigned") + "," + jsonObject.getString("abm_suh_id") + "," + jsonObject.getString("suh_id"));
            }catch (Exception e){}
            // Must follow getSubordinates, because it looks assignees up in the names list that
            // call creates.
            getPreviousAssignedEmployees();
        }
        // Division "27" hides the priority, type and speciality icons; getData likewise skips the
        // speciality and priority checks for this division.
        if (division_id.equalsIgnoreCase("27")){
            pri_img.setVisibility(View.GONE);type_img.setVisibility(View.GONE);spl_img.setVisibility(View.GONE);
        }
        // The type icon is hidden for every division, matching the disabled TypeSpinner.
        type_img.setVisibility(View.GONE);
        arrayList_doctype = new ArrayList<>();
        arrayList_doctype = dataBaseHelper.getDocType();
        arrayList_doctype_string = new ArrayList<>();
        for (int i = 0; i < arrayList_doctype.size(); i++) {
            arrayList_doctype_string.add(arrayList_doctype.get(i).getDoc_type());
        }
        arrayList_priority_string = new ArrayList<>();
        arrayList_priority = new ArrayList<>();
        arrayList_priority = dataBaseHelper.getDocpriority();
        for (int i = 0; i < arrayList_priority.size(); i++) {
            arrayList_priority_string.add(arrayList_priority.get(i).getDoc_priority());
        }
        // Builds a quoted IN list for the city query; for example a Zone value of "3,7" becomes
        // "'3','7'".
        String[] zone_ids = zones.split(",");
        String[] zones_names = zones_name.split(",");
        String WhereClause = "";
        for (int j = 0; j < zone_ids.length; j++) {
            if (j == 0) {
                WhereClause = "'" + zone_ids[j] + "'";
            } else {
                WhereClause = WhereClause + "," + "'" + zone_ids[j] + "'";
            }

        }
        zone_name_arr = new ArrayList<>();
        zone_id_arr = new ArrayList<>();
        zone_name_arr.add("Select Zone");
        zone_id_arr.add("0");
        // States are loaded for the country_id from preferences, which defaults to 1.
        states_india = DataBaseHelper.GetStatesIndia(country_id, dataBaseHelper.getWritableDatabase());
        arrayList_city = new ArrayList<>();
        arrayList_city = dataBaseHelper.getCityFromZoneTable_ClientAddEdit(WhereClause);
        arrayList_speciality_string=dataBaseHelper.getDocSpeciality(division_id);
       // Must run before the category and qualification adapters below are built, since it fills
       // cat_label and quli_label.
       getCategoryData();
        for (int i = 0; i < zones_names.length; i++) {
            zone_name_arr.add(zones_names[i]);
        }
        for (int i = 0; i < zone_ids.length; i++) {
            zone_id_arr.add(zone_ids[i]);
       }
        ArrayAdapter<String> zone_adapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, zone_name_arr);
        zone_adapter.setDropDownViewResource(R.layout.spinner_item);
        try {
            // Preselection by label: getPosition looks up the saved zone name; an exception here
            // is ignored and leaves the default position.
            ZoneSpinner.setSelection(zone_adapter.getPosition(jsonObject.getString("zone")));
        }catch (Exception e){}

        ArrayAdapter<String> state_adapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, states_india);
        state_adapter.setDropDownViewResource(R.layout.spinner_item);
        StateSpinner.setAdapter(state_adapter);
        try {
            // Each spinner below is preselected by matching the saved label from jsonObject
            // against its adapter; a missing key throws and the spinner keeps its default.
            StateSpinner.setSelection(state_adapter.getPosition(jsonObject.getString("state")));
        }catch (Exception e){e.toString();}

        ArrayAdapter<String> city_adapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, arrayList_city);
        city_adapter.setDropDownViewResource(R.layout.spinner_item);
        CitySpinner.setAdapter(city_adapter);
        try {
            CitySpinner.setSelection(city_adapter.getPosition(jsonObject.getString("city")));
        }catch (Exception e){}

        ArrayAdapter<String> speciality_adapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, arrayList_speciality_string);
        speciality_adapter.setDropDownViewResource(R.layout.spinner_item);
        SpecialitySpinner.setAdapter(speciality_adapter);
        try {
            SpecialitySpinner.setSelection(speciality_adapter.getPosition(jsonObject.getString("speciality")));
        }catch (Exception e){e.printStackTrace();}
        ArrayAdapter<String> doctype_adapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, arrayList_doctype_string);
        doctype_adapter.setDropDownViewResource(R.layout.spinner_item);
        // The type spinner is shown read-only with the saved type, yet getData still reads its
        // position to look up the type id.
        TypeSpinner.setEnabled(false);
        TypeSpinner.setAdapter(doctype_adapter);
        try {
            TypeSpinner.setSelection(doctype_adapter.getPosition(jsonObject.getString("type_name")));
        }catch (Exception e){e.printStackTrace();}
        ArrayAdapter<String> priority_adapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, arrayList_priority_string);
        priority_adapter.setDropDownViewResource(R.layout.spinner_item);
        PrioritySpinner.setAdapter(priority_adapter);
        try {
            PrioritySpinner.setSelection(priority_adapter.getPosition(jsonObject.getString("priority_name")));
        }catch (Exception e){e.printStackTrace();}

        ArrayAdapter<String> spinerCategory = new ArrayAdapter<>(
                getActivity(),R.layout.spinner_item, cat_label);
        spinerCategory.setDropDownViewResource(R.layout.spinner_item);
        CatSpinner.setAdapter(spinerCategory);
       try {
           CatSpinner.setSelection(spinerCategory.getPosition(jsonObject.getString("category")));
       }catch (Exception e){e.printStackTrace();}

        ArrayAdapter<String> spinerQualification = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, quli_label);
        // Suggests known qualification abbreviations; the comma tokenizer lets several be typed
        // one after another, each completed on its own.
        Qualification.setAdapter(spinerQualification);
        Qualification.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        try {
            // Text fields are filled from the record in one block, so a missing key stops the rest
            // of the block; residential coordinates are kept in fields for getData.
            Name.setText(jsonObject.getString("name"));
            Qualification.setText(jsonObject.getString("qualification"));
            Email.setText(jsonObject.getString("email"));
            PhoneNumber.setText(jsonObject.getString("contact_no"));
            AppoxBusiness.setText(jsonObject.getString("approx_buisness"));
            hospital_name.setText(jsonObject.getString("hospital_name"));
            DOB.setText(jsonObject.getString("birthdate"));
            ActualDob.setText(jsonObject.getString("actual_dob"));
            DateOfAnniversary.setText(jsonObject.getString("anniversary"));
            residential_address.setText(jsonObject.getString("residential_address"));
            res_longitude = jsonObject.getString("residential_longitude");
            res_latitude =jsonObject.getString("residential_latitude");
        } catch (Exception e){
            e.printStackTrace();
        }

        // Maps the picked name back to an employee with names.indexOf, which returns the first
        // match when two employees share a name. The row tag is the employee id, so picking
        // someone already listed only clears the input.
        assignToTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedMRName = (String) parent.getItemAtPosition(position);
                int index = names.indexOf(selectedMRName);
                View checkBoxAlreadyAdded = layoutCheckBox.findViewWithTag(mr_detai.get(index).getMr_emp_id());
                if (checkBoxAlreadyAdded == null) {
                    addSelectedEmployeeToView(index, true);
                }else {
                    assignToTextView.setText("");
                    hidekeyboard(assignToTextView);
                }
            }
        });

    }


    /**
     * Rebuilds a row for each employee already on the record from employee_assigned, abm_suh_id
     * and suh_id. Rows are matched by name through names.indexOf, so each one has to appear in the
     * list getSubordinates loaded; any exception ends the loop quietly.
     */
    private void getPreviousAssignedEmployees() {
        try {
            ArrayList<Employee> myList = dataBaseHelper.getMrBy_id(jsonObject.getString("employee_assigned")+","+jsonObject.getString("abm_suh_id")+","+jsonObject.getString("suh_id"));
            for (int i=0; i<myList.size(); i++){
                addSelectedEmployeeToView(names.indexOf(myList.get(i).getMR_name()), false);
            }
        }catch (Exception e){}
    }

    /**
     * Adds one assigned-employee row for mr_detai[index], tagging both the row and its TextView
     * with the employee id; getAssignedEmployees reads those TextView tags back. is_scroll is true
     * for a user pick and false when restoring saved assignees.
     */
    private void addSelectedEmployeeToView(final int index, boolean is_scroll) {
        final View checkBoxView = getActivity().getLayoutInflater().inflate(R.layout.assign_emp_lay, null);
        checkBoxView.setTag(mr_detai.get(index).getMr_emp_id());
        ImageView img = checkBoxView.findViewById(R.id.img);
        TextView txt = checkBoxView.findViewById(R.id.txt);
        txt.setText(mr_detai.get(index).getMR_name());
        txt.setTag(mr_detai.get(index).getMr_emp_id());
        layoutCheckBox.addView(checkBoxView);
        assignToTextView.setText("");
        hidekeyboard(assignToTextView);
        if (is_scroll){
            // Posting the scroll waits until the new row has been laid out, so fullScroll reaches
            // the real bottom.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        // The remove icon stays visible only for employees whose id is in the supervised list;
        // other rows, such as the user's own, keep an invisible icon and can't be removed here.
        List<String> sup_id = Arrays.asList(supervised_emp.split(","));
        if(!sup_id.contains(mr_detai.get(index).getMr_emp_id())){
            img.setVisibility(View.INVISIBLE);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the row view is all it takes to unassign, since getAssignedEmployees
                // reads the rows themselves.
                layoutCheckBox.removeView(checkBoxView);
                layoutCheckBox.invalidate();
            }
        });
    }


    /**
     * The parameter hides the field of the same name and holds the combined comma-separated id
     * list built in getSessionData.
     */
    private void getSubordinates(String supervised_emp) {
        mr_detai = new ArrayList<>();
        Log.d("getMRsbyidsub" , supervised_emp);
        mr_detai = dataBaseHelper.getMrBy_id(supervised_emp);
        setupAutoComplete(assignToTextView, mr_detai);
    }

    /**
     * Wraps the employee list in a read-only AbstractList of names, so adapter positions and
     * names.indexOf results line up with indexes into employeeList without copying. A threshold of
     * 1 shows suggestions after the first typed character.
     */
    private void setupAutoComplete(AutoCompleteTextView mAutocompleteTextView, final List<Employee> employeeList) {
        // using a AbstractList to wrap original list
        names = new AbstractList<String>() {
            @Override
            public int size() {
                return employeeList.size();
            }

            @Override
            public String get(int index) {
                return employeeList.get(index).getMR_name();
            }
        };
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, names);
        mAutocompleteTextView.setAdapter(adapter);
        mAutocompleteTextView.setThreshold(1);
    }

    /**
     * Loads this division's categories and every distinct qualification abbreviation. The category
     * lists are cleared first and restart with the placeholder, so a category spinner position
     * maps straight to cat_id.
     */
    private void getCategoryData(){
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM category_values WHERE division_id=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{division_id});
        cat_label.clear();
        cat_id.clear();
        cat_label.add("Select Category");
        cat_id.add("0");
        // Each category row adds one label and one id, keeping the two lists the same length.
        if (c.moveToFirst()) {
            do {
                String label = c.getString(c.getColumnIndex("label"));
                String categoryid = c.getString(c.getColumnIndex("categoryid"));
                cat_label.add(label);
                cat_id.add(categoryid);
            } while (c.moveToNext());
        }
        c.close();
        // The database is closed after each query and opened again for the next one.
        db.close();
        //qualification setup
        SQLiteDatabase db1 = dataBaseHelper.getReadableDatabase();
        // Grouping by abbrivation gives one row per abbreviation; the rows are appended to quli_id
        // and quli_label without clearing them first.
        String selectQuer1y = "select * from qualification group by abbrivation";
        Cursor c1 = db1.rawQuery(selectQuer1y, null);
        if (c1.moveToFirst()) {
            do {
                String qualification_id = c1.getString(c1.getColumnIndex("qualification_id"));
                String abbrivation = c1.getString(c1.getColumnIndex("abbrivation"));
                quli_id.add(qualification_id);
                quli_label.add(abbrivation);

            } while (c1.moveToNext());
        }
        c1.close();
        db1.close();
    }

    @Override
    public void onClick(View view) {
        // Date fields and their "hard" twins share a picker, the cross icons blank one date each,
        // and the eye icon and its layout both open the focus-product popup.
        switch (view.getId()) {
            case R.id.dob:
            case R.id.dobhard:
                opendatepicker(DOB);
                break;
            case R.id.Adob:
            case R.id.Adobhard:
                opendatepicker(ActualDob);
                break;
            case R.id.DateAnn:
            case R.id.DateAnnhard:
                opendatepicker(DateOfAnniversary);
                break;
            case R.id.crossDob:
                DOB.setText("");
                break;
            case R.id.crossAdob:
                ActualDob.setText("");
                break;
            case R.id.crossDateAnn:
                DateOfAnniversary.setText("");
                break;
            case R.id.focus_eye:
            case R.id.focus_lay:
                showFocusProductPopUp();
                break;
        }
    }

    /**
     * Lists the record's focus products in a dialog that only the OK button closes; the same "0",
     * "", "null" and null checks as in intializeView lead to a short toast instead.
     */
    private void showFocusProductPopUp() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Focus products for the doctor");
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        try {
            String focus_eye = jsonObject.getString("focus_product");
            StringBuilder msg = new StringBuilder();
            if (focus_eye != null && !focus_eye.equalsIgnoreCase("0") && !focus_eye.equalsIgnoreCase("") && !focus_eye.equalsIgnoreCase("null")){
                JSONArray j = new JSONArray(focus_eye);
                for (int i= 0; i<j.length();i++){
                    // Numbers each drug and separates entries with a blank line; two drugs A and B
                    // give "1) A", a blank line, then "2) B".
                    msg.append((i + 1)+ ") ").append(j.getJSONObject(i).getString("drug_name")+"\n\n");
                }
                alert.setMessage("" + msg);
                alert.show();
            }else {Toast.makeText(getActivity(),"No focus products available",Toast.LENGTH_SHORT).show();}
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Opens a date picker set to today and writes the chosen date into BindedTextView as
     * zero-padded year-month-day text. The returned value is the date field, not the picked date.
     */
    public String opendatepicker(final TextView BindedTextView) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    // Per-listener counter, so only the first onDateSet call for this dialog
                    // writes the text.
                    int x = 0;
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (x == 0) {
                            // DatePicker months start at 0, so this shifts them to 1-12; for
                            // example month index 2 with day 5 gives "03" and "05", and the text
                            // becomes year-03-05.
                            monthOfYear++;
                            String month = "";
                            if (monthOfYear < 10) {
                                month = "0" + monthOfYear;
                            } else {
                                month = monthOfYear + "";
                            }
                            String day = "";
                            if (dayOfMonth < 10) {
                                day = "0" + dayOfMonth;
                            } else {
                                day = dayOfMonth + "";
                            }
                            BindedTextView.setText(year + "-" + month + "-" + day);
                            x++;
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        return date;
    }

    /**
     * Checks the form and builds column values for the record. After a failed check it shows an
     * alert and returns an empty ContentValues, and any exception, such as a spinner with no
     * selected item, also ends in an empty result.
     */
    public ContentValues getData() {
        ContentValues contentValues = new ContentValues();
        try {
            String name = Name.getText().toString().trim();
            String qualification = Qualification.getText().toString().trim();
            String phoneNo = PhoneNumber.getText().toString().trim();
            String email = Email.getText().toString().trim();
            String approxBusiness = AppoxBusiness.getText().toString().trim();
            String dob = DOB.getText().toString().trim();
            String actualDob = ActualDob.getText().toString().trim();
            String dateOfAnniversary = DateOfAnniversary.getText().toString().trim();
            String speciality = SpecialitySpinner.getSelectedItem().toString();
            int spl_pos = SpecialitySpinner.getSelectedItemPosition();
            String priority = PrioritySpinner.getSelectedItem().toString();
            int priority_pos = PrioritySpinner.getSelectedItemPosition();
            String type = TypeSpinner.getSelectedItem().toString();
            int type_pos = TypeSpinner.getSelectedItemPosition();
            String category = CatSpinner.getSelectedItem().toString();
            int catPos=CatSpinner.getSelectedItemPosition();
            String state = StateSpinner.getSelectedItem().toString();
            String city = CitySpinner.getSelectedItem().toString();
            // Checks run in a fixed order (name, qualification, speciality, priority, state,
            // city), and only the first failure is reported.
            if (name.isEmpty()) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please enter name");
                return  new ContentValues();
            } else if (qualification.isEmpty()) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please enter qualification");
                return  new ContentValues();
            }else if(!division_id.equalsIgnoreCase("27")  && (speciality == null || speciality.isEmpty() || spl_pos == 0)){
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select speciality");
                return new ContentValues();
            }else if(!division_id.equalsIgnoreCase("27")  && (priority == null || priority.isEmpty() || priority_pos == 0)){
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select priority");
                return new ContentValues();
            }else if (state == null || state.equalsIgnoreCase("Select State")) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select state");
                return  new ContentValues();
            }else if (city == null || city.equalsIgnoreCase("Select City")) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select city");
                return  new ContentValues();
            }

            try {
                // Zone values are copied unchanged from the saved record because zone selection is
                // hidden here; if the keys are missing the two columns are left out.
                contentValues.put("Dr_zone", jsonObject.getString("zone"));
                contentValues.put("Zone_id", jsonObject.getString("zone_ids"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The title-cased name is then replaced below by the trimmed name as typed, with each
            // apostrophe turned into a space.
            contentValues.put("DrName", Utils.toTitleCase(name));
            if(name != null) {
                try {
                    contentValues.put("DrName", name.replace("'"," "));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The type id is looked up by spinner position, which works because the type adapter
            // was built from arrayList_doctype in the same order.
            String _type_id = arrayList_doctype.get(type_pos).getDoc_type_id();
           // Placeholder or unset type becomes id "0" with an empty label; division "27" also
           // stores "0" and empty labels for an unselected priority and speciality.
           if ((division_id.equalsIgnoreCase("27") && type_pos == 0) || type == null || type.equalsIgnoreCase("Select Type")){
                   _type_id = "0";type = "";
           }

            String _priority_id = arrayList_priority.get(priority_pos).getDoc_priority_id();
            if (division_id.equalsIgnoreCase("27") && priority_pos == 0){_priority_id = "0";priority="";}

            if (spl_pos == 0 && division_id.equalsIgnoreCase("27")){speciality="";}

            contentValues.put("doc_type", type);
            contentValues.put("doc_type_id", _type_id);

            contentValues.put("doc_priority", priority);
            contentValues.put("doc_priority_id", _priority_id);
            Log.d("speCheck", speciality);
            contentValues.put("speciality", speciality);
            contentValues.put("DrEmail", email);
            contentValues.put("client_id", Client_id);
            contentValues.put("Drcity", city);
            contentValues.put("qualification", qualification);
            contentValues.put("PPD", "");
            contentValues.put("DOB", dob);
            contentValues.put("DrContact", phoneNo);
            contentValues.put("actual_dob", actualDob);
            contentValues.put("annivesary", dateOfAnniversary);
            contentValues.put("state", state);
            contentValues.put("approx_business",approxBusiness);
            contentValues.put("hospital_name",hospital_name.getText().toString().trim());
            contentValues.put("division_name", division_name);
            contentValues.put("division_id", division_id);
            try {
                // Coordinates are written only when both are non-empty; otherwise both become "0".
                if (res_latitude != null && !res_latitude.equalsIgnoreCase("") && res_longitude != null && !res_longitude.equalsIgnoreCase("")) {
                    contentValues.put("residential_latitude", res_latitude);
                    contentValues.put("residential_longitude", res_longitude);
                }else {
                    contentValues.put("residential_latitude", "0");
                    contentValues.put("residential_longitude", "0");
                }
                // An empty address also resets both coordinates to "0", whatever the saved values
                // were.
                if (!residential_address.getText().toString().trim().isEmpty()){
                    contentValues.put("residential_address", residential_address.getText().toString().trim());
                }else{
                    contentValues.put("residential_address", "");
                    contentValues.put("residential_latitude", "0");
                    contentValues.put("residential_longitude", "0");
                }
            }catch (Exception e){}
            // The timestamp uses the device clock in yyyy-MM-dd HH:mm:ss with an English locale,
            // so digits and separators don't depend on the device language.
            contentValues.put("last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
            // When the assign-to field is visible, the assignees come from the rows on screen and
            // at least one is needed. Otherwise the record's saved employee_assigned value is
            // kept.
            if (assignToTextView.getVisibility() == View.VISIBLE) {
                Log.d("AssignVisibility", "visible");
                String emp_ids = getAssignedEmployees(contentValues);
                if (emp_ids != null && !emp_ids.equalsIgnoreCase("")) {
                    contentValues.put("assigned_to", emp_ids);
                } else {
                    // Clearing the map makes a missing assignee fail just like the other checks,
                    // leaving an empty result after the alert.
                    contentValues.clear();
                    DataBaseHelper.open_alert_dialog(getActivity(),"","Please assign atleast one employee to the " + term_Doctor);
                }
            }else {
                try {
                    Log.d("AssignVisibility", "in-visible");
                    contentValues.put("assigned_to", jsonObject.getString("employee_assigned"));
                }catch (Exception e){}
            }

        } catch (Exception e) {
            contentValues = new ContentValues();
        }
        return contentValues;
    }

    /**
     * Joins the id tags of the TextViews inside each layoutCheckBox row, in row order, into a
     * comma-separated string; for example rows tagged 12 and 40 give "12,40". Each child of
     * layoutCheckBox is cast to LinearLayout.
     */
    private String getAssignedEmployees(ContentValues contentValues) {
        String selected_mrs = "";
        List<String> supervised_list = null;
        if (supervised_emp != null && !supervised_emp.equalsIgnoreCase("")) {
            supervised_list = Arrays.asList(supervised_emp.split(","));
        }
        int child = layoutCheckBox.getChildCount();
        for (int i = 0; i < child; i++) {
            LinearLayout layout = (LinearLayout) layoutCheckBox.getChildAt(i);
            int inner_child = layout.getChildCount();
            for (int j = 0; j < inner_child; j++) {
                View innerView = layout.getChildAt(j);
                if (innerView instanceof TextView) {
                    if (!innerView.getTag().toString().equalsIgnoreCase(emp_id)) {
                        if (supervised_list != null) {
                            if (supervised_list.contains(innerView.getTag().toString())) {
                            }
                        }
                    }
                    // The separator depends on the row index, so the first row's id starts the
                    // string and each later row adds a comma before its own.
                    if (i == 0) {
                        selected_mrs = "" + innerView.getTag();
                    } else {
                        selected_mrs = selected_mrs + "," + innerView.getTag();
                    }
                }
            }
        }
        return selected_mrs;
    }

    /**
     * Loads the record for the given id and keeps the first element of the returned array. On any
     * failure the stack trace is logged and jsonObject stays as it was.
     */
    private void getClientDataByID(String client_ID) {
        try {
            dataBaseHelper = new DataBaseHelper(getActivity());
            jsonArray = dataBaseHelper.fetchclientByClientID(client_ID);
            jsonObject = jsonArray.getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hides the soft keyboard using the window token of the view passed in.
     */
    void hidekeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    //**************************LOCATION Picker************************//
    private void redirect() {
        // Opens the map picker with "0" for the address id, address text and client id and mode
        // "AddClient", using request code 500.
        Intent i = new Intent(getActivity(), Pic_Address_map.class);
        i.putExtra("addID", "0");
        i.putExtra("addString", "0");
        i.putExtra("clientID", "0");
        i.putExtra("mode","AddClient");
        startActivityForResult(i, 500);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check uses the result code, so only a result code of 500 is handled. The picker's
        // "result" text becomes the address, and its latitude and longitude replace the stored
        // coordinates that getData writes out.
        if (resultCode==500){
            String res = data.getStringExtra("result");
            res_latitude = data.getStringExtra("latitude");
            res_longitude = data.getStringExtra("longitude");
            Log.d("latlongreturn", res_latitude+",,"+res_longitude);
            residential_address.setText(res);
        }
    }
}
