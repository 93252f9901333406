/*
 * Builds a form for entering a new client record, or for reviewing an existing one when the host
 * activity's extras carry is_ask_for_verification equal to 1; in that case onCreate loads the
 * record as JSON before any view exists. onCreateView binds the widgets, and getSessionData then
 * reads the user's settings from the "MyPrefs" preferences. It fills the zone, state, city,
 * speciality, type, priority and category spinners and the qualification and assignee suggestions
 * from the local database, then copies a loaded record into the fields. Date fields are set
 * through a picker as year-month-day text, and assignees are kept as removable rows tagged with
 * employee ids. A caller reads the result through getData, which validates the form and returns
 * column values, or an empty ContentValues when a check fails.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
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

import androidx.fragment.app.Fragment;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.DoctorToDo;
import com.zenlavex.Employee;
import com.zenlavex.R;
import com.zenlavex.Utils;

import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddClientFragment extends Fragment implements View.OnClickListener {

    private EditText Name, CountryCode, PhoneNumber, Email, AppoxBusiness, hospital_name;
    private TextView DOB, ActualDob, DateOfAnniversary, dobhard ,Adobhard, DateAnnhard;
    private ScrollView scrollView;
    private ImageView crossDob, crossAdob, crossDoa ;
    private Spinner TypeSpinner, SpecialitySpinner, PrioritySpinner, DivSpinner, CatSpinner, ZoneSpinner, CitySpinner, StateSpinner;
    /**
     * Rows backing the type and priority spinners; their string lists are built in the same order,
     * so a spinner position indexes straight into these lists in getData.
     */
    private ArrayList<DoctorToDo> arrayList_doctype = new ArrayList<DoctorToDo>();
    private ArrayList<DoctorToDo> arrayList_priority = new ArrayList<DoctorToDo>();
    /**
     * Record loaded by getClientDataByID in verification mode; jsonObject is its first element and
     * stays null if the fetch fails, in which case each prefill step throws inside its try and the
     * field keeps its default.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    private ArrayList<String> arrayList_doctype_string = new ArrayList<String>();
    private ArrayList<String> arrayList_priority_string = new ArrayList<String>();
    /**
     * Zone names and ids are parallel lists whose index 0 is the "Select Zone" and "0"
     * placeholder, so a ZoneSpinner position picks the matching id.
     */
    private ArrayList<String> zone_name_arr, zone_id_arr, arrayList_speciality_string,states_india,arrayList_city;
    private DataBaseHelper dataBaseHelper;
    private SharedPreferences sharedpreferences;
    private LinearLayout focus_lay;
    /**
     * res_latitude and res_longitude come from the verification record or the map screen result,
     * and getData stores them only when both are non-empty.
     */
    String res_latitude,res_longitude,division_id, division_name, emp_id, supervised_emp;
    ImageView pri_img,type_img,spl_img,locaPointer_residance;
    EditText residential_address;
    /**
     * Parallel category label and id lists, index 0 holding the "Select Category" and "0"
     * placeholder.
     */
    private ArrayList<String> cat_label = new ArrayList<String>();
    private ArrayList<String> cat_id = new ArrayList<String>();

    /**
     * Qualification ids and abbreviations in query order; only the labels feed the suggestion
     * list.
     */
    private ArrayList<String> quli_label = new ArrayList<String>();
    private ArrayList<String> quli_id = new ArrayList<String>();
    private AutoCompleteTextView assignToTextView;
    /**
     * Employees offered in the assignee field; names is a live view of their names with the same
     * indexes, so names.indexOf gives the position in this list.
     */
    private ArrayList<Employee> mr_detai;
    List<String> names;
    private LinearLayout layoutCheckBox;
    private String term_Doctor;
    /**
     * is_suh equal to 1 makes getAssignedEmployees add is_for_all; country_id selects which states
     * are loaded and defaults to 1.
     */
    int is_suh,country_id;

    /**
     * 1 when the host intent asks to review an existing client; every prefill branch checks it.
     */
    int is_ask_for_verification;
    private MultiAutoCompleteTextView Qualification;

    /**
     * Runs before onCreateView, so in verification mode the record is already in jsonObject when
     * getSessionData prefills the fields. The extras come from the host activity's intent, not
     * from fragment arguments; getInt returns 0 when the key is absent, which leaves the form
     * empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            String drId=bundle.getString("DrId");
            is_ask_for_verification = bundle.getInt("is_ask_for_verification");
            if(is_ask_for_verification==1){

                getClientDataByID(drId);

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_edit_cleint, container, false);
        // Binding must happen before getSessionData, which sets adapters and text on the bound
        // widgets.
        intializeView(v);
        getSessionData();
        return v;
    }


    /**
     * Looks up the widgets in the inflated layout; the three date fields, their companion labels
     * and the three clear icons all route to this fragment's onClick. The residential address
     * field is disabled and its pointer made non-clickable, so the address is set only in code,
     * from the loaded record or from onActivityResult.
     */
    private void intializeView(View v) {
        Name = (EditText) v.findViewById(R.id.name);
        residential_address = (EditText) v.findViewById(R.id.residential_address);
        locaPointer_residance = (ImageView)v.findViewById(R.id.locaPointer_residance);
        Qualification = (MultiAutoCompleteTextView)v.findViewById(R.id.qualification);
        Email = (EditText) v.findViewById(R.id.email);
        CountryCode = (EditText) v.findViewById(R.id.countrycode);
        PhoneNumber = (EditText) v.findViewById(R.id.number);
        AppoxBusiness = (EditText) v.findViewById(R.id.approx);
        hospital_name = (EditText) v.findViewById(R.id.hospital_name);
        spl_img = (ImageView) v.findViewById(R.id.spl_img);
        type_img = (ImageView) v.findViewById(R.id.type_img);
        pri_img = (ImageView) v.findViewById(R.id.pri_img);
        focus_lay = (LinearLayout) v.findViewById(R.id.focus_lay);
        DOB = (TextView) v.findViewById(R.id.dob);
        ActualDob = (TextView) v.findViewById(R.id.Adob);
        DateOfAnniversary = (TextView) v.findViewById(R.id.DateAnn);


        DivSpinner = (Spinner) v.findViewById(R.id.divisionspinner);
        CatSpinner = (Spinner) v.findViewById(R.id.categoryspinner);
        TypeSpinner = (Spinner) v.findViewById(R.id.typespinner);
        PrioritySpinner = (Spinner) v.findViewById(R.id.priorityspinner);
        SpecialitySpinner = (Spinner) v.findViewById(R.id.specilityspinner);
        ZoneSpinner = (Spinner) v.findViewById(R.id.zone);
        CitySpinner = (Spinner) v.findViewById(R.id.city);
        StateSpinner = (Spinner) v.findViewById(R.id.state);
        assignToTextView = (AutoCompleteTextView) v.findViewById(R.id.assigntoTextView);
        layoutCheckBox = (LinearLayout) v.findViewById(R.id.lay_check_box);
        dobhard= (TextView) v.findViewById(R.id.dobhard);
        Adobhard= (TextView) v.findViewById(R.id.Adobhard);
        DateAnnhard= (TextView) v.findViewById(R.id.DateAnnhard);
        scrollView = (ScrollView) v.findViewById(R.id.scroll);

        crossDob = (ImageView) v.findViewById(R.id.crossDob);
        crossAdob = (ImageView) v.findViewById(R.id.crossAdob);
        crossDoa = (ImageView) v.findViewById(R.id.crossDateAnn);
        crossDob.setOnClickListener(this);
        crossAdob.setOnClickListener(this);
        crossDoa.setOnClickListener(this);
        DOB.setOnClickListener(this);
        ActualDob.setOnClickListener(this);
        DateOfAnniversary.setOnClickListener(this);
        dobhard.setOnClickListener(this);
        Adobhard.setOnClickListener(this);
        DateAnnhard.setOnClickListener(this);

        locaPointer_residance.setClickable(false);
        residential_address.setEnabled(false);
        locaPointer_residance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        focus_lay.setVisibility(View.GONE);


    }

    /**
     * Reads session values and fills the form, so it must run after intializeView. Preference
     * defaults decide behaviour when a key is missing: empty strings for ids and names, "Doctor"
     * for the client term, 0 for is_suh and 1 for country_id.
     */
    private void getSessionData() {

        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        dataBaseHelper = new DataBaseHelper(getActivity());
        String zones_id = sharedpreferences.getString("Zone", "");
        String zones_name = sharedpreferences.getString("zones_name", "");
        emp_id = sharedpreferences.getString("empID", "");
        division_id = sharedpreferences.getString("division_id", "");
        division_name = sharedpreferences.getString("division_name", "");
        supervised_emp = sharedpreferences.getString("supervised_emp", "");
        term_Doctor = sharedpreferences.getString("Doctor","Doctor");
        is_suh = sharedpreferences.getInt("is_suh",0);
        country_id = sharedpreferences.getInt("country_id",1);
        // Division 27 hides the priority, type and speciality markers; getData likewise does not
        // require speciality or priority for it.
        if (division_id.equalsIgnoreCase("27")) {
            pri_img.setVisibility(View.GONE);
            type_img.setVisibility(View.GONE);
            spl_img.setVisibility(View.GONE);
        }


        // The type marker is hidden for every division, in line with the type spinner being
        // disabled further down.
        type_img.setVisibility(View.GONE);

        // Only the literal text "null" hides the assignee field; otherwise the supervised
        // employees plus the user are loaded as suggestions and the user is pre-added as an
        // assignee. getSubordinates must run first because show_user_name_in_assigned_field looks
        // names up in the list it builds.
        if(!supervised_emp.equalsIgnoreCase("null")){
            assignToTextView.setVisibility(View.VISIBLE);
            getSubordinates( supervised_emp+","+emp_id);
            show_user_name_in_assigned_field();
        }

        arrayList_doctype = new ArrayList<DoctorToDo>();
        arrayList_doctype = dataBaseHelper.getDocType();
        arrayList_doctype_string = new ArrayList<String>();
        for (int i = 0; i < arrayList_doctype.size(); i++) {
            arrayList_doctype_string.add(arrayList_doctype.get(i).getDoc_type());
        }


        arrayList_priority_string = new ArrayList<String>();
        arrayList_priority = new ArrayList<DoctorToDo>();
        arrayList_priority = dataBaseHelper.getDocpriority();
        for (int i = 0; i < arrayList_priority.size(); i++) {
            arrayList_priority_string.add(arrayList_priority.get(i).getDoc_priority());
        }


        String zone_ids[] = zones_id.split(",");

        String zone_names_splits[] = zones_name.split(",");
        int x;
        // Quoted, comma-separated zone ids for the city lookup
        String joining_string = "";
        // For Zone "5,9" the loop builds '5','9'; an empty Zone preference still splits into one
        // empty id and yields two quotes with nothing between them.
        for (x = 0; x < zone_ids.length; x++) {
            if (x == 0) {
                joining_string = "'" + zone_ids[x] + "'";
            } else {
                joining_string = joining_string + "," + "'" + zone_ids[x] + "'";
            }

        }

        // Index 0 of both lists is a placeholder, so getData treats position 0 as no zone and uses
        // the position to read the id. Names and ids are appended in preference order and line up
        // only when both preferences list the same number of entries; names North,South with ids
        // 5,9 give position 2 = South = id 9.
        zone_name_arr = new ArrayList<>();
        zone_id_arr = new ArrayList<>();
        zone_name_arr.add("Select Zone");
        zone_id_arr.add("0");
        states_india= dataBaseHelper.GetStatesIndia(country_id,dataBaseHelper.getWritableDatabase());
        arrayList_city=new ArrayList<>();
        arrayList_city = dataBaseHelper.getCityFromZoneTable_ClientAddEdit(joining_string);
        arrayList_speciality_string = dataBaseHelper.getDocSpeciality(division_id);
        getCategoryData();

        for (int x1 = 0; x1 < zone_names_splits.length; x1++) {

            zone_name_arr.add(zone_names_splits[x1]);
        }

        for (int x1 = 0; x1 < zone_ids.length; x1++) {

            zone_id_arr.add(zone_ids[x1]);
        }


        ArrayAdapter<String> zone_array_adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, zone_name_arr);
        zone_array_adapter.setDropDownViewResource(R.layout.spinner_item);
        ZoneSpinner.setAdapter(zone_array_adapter);
        // Each prefill sits in its own try, so a missing JSON key or a null record only skips that
        // one selection; getPosition matches the stored text exactly.
        try {

            if (is_ask_for_verification == 1) {
                ZoneSpinner.setSelection(zone_array_adapter.getPosition(jsonObject.getString("zone")));
            }
        } catch (Exception e) {
        }

        //************************** States Adaptor********************************************

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item, states_india);

        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        StateSpinner.setAdapter(spinnerArrayAdapter);
        try {

            if (is_ask_for_verification == 1) {
                StateSpinner.setSelection(spinnerArrayAdapter.getPosition(jsonObject.getString("state")));
            }
        } catch (Exception e) {
            String testMessage= e.toString();
        }


        //************************** City Adaptor********************************************

        ArrayAdapter<String> cityAdapter  =new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrayList_city);
        cityAdapter.setDropDownViewResource(R.layout.spinner_item);
        CitySpinner.setAdapter(cityAdapter);
        try {

            if (is_ask_for_verification == 1) {
                CitySpinner.setSelection(cityAdapter.getPosition(jsonObject.getString("city")));
            }
        } catch (Exception e) {
        }
        //************************** City Adaptor End********************************************



        ArrayAdapter<String> speciality_array_adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrayList_speciality_string);
        speciality_array_adapter.setDropDownViewResource(R.layout.spinner_item);
        SpecialitySpinner.setAdapter(speciality_array_adapter);

        try {
            if (is_ask_for_verification == 1) {
                SpecialitySpinner.setSelection(speciality_array_adapter.getPosition(jsonObject.getString("speciality")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The type spinner is shown but disabled, and getData stores an empty type with id 0
        // whatever it shows.
        ArrayAdapter<String> type_array_adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrayList_doctype_string);
        type_array_adapter.setDropDownViewResource(R.layout.spinner_item);
        TypeSpinner.setEnabled(false);
        TypeSpinner.setAdapter(type_array_adapter);
        try {
            if (is_ask_for_verification == 1) {
                TypeSpinner.setSelection(type_array_adapter.getPosition(jsonObject.getString("type_name")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        ArrayAdapter<String> piority_array_adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrayList_priority_string);
        piority_array_adapter.setDropDownViewResource(R.layout.spinner_item);
        PrioritySpinner.setAdapter(piority_array_adapter);

        try {
            if (is_ask_for_verification == 1) {
                PrioritySpinner.setSelection(piority_array_adapter.getPosition(jsonObject.getString("priority_name")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> cat_array_adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, cat_label);
        cat_array_adapter.setDropDownViewResource(R.layout.spinner_item);
        CatSpinner.setAdapter(cat_array_adapter);



        // Suggestions apply per comma-separated token, so several qualification abbreviations can
        // be entered in one field.
        ArrayAdapter<String> array_adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, quli_label);
        Qualification.setAdapter(array_adapter);
        Qualification.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());


        // The text fields share one try block, so the first missing key stops the remaining fields
        // from being set. The saved coordinates are kept in the fields getData reads.
        try {
            if (is_ask_for_verification == 1) {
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
                res_latitude = jsonObject.getString("residential_latitude");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adds the picked employee as a removable row unless a row tagged with that employee id
        // already exists, in which case the text is just cleared. indexOf returns the first match,
        // so two employees with the same name both resolve to the first of them.
        assignToTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedName = (String) parent.getItemAtPosition(position);
                int index = names.indexOf(selectedName);
                View v = layoutCheckBox.findViewWithTag(mr_detai.get(index).getMr_emp_id());
                if (v == null) {
                    addSelectedEmployeeToView(index, true);
                } else {
                    assignToTextView.setText("");
                    hidekeyboard(assignToTextView);
                }
            }
        });

    }


    /**
     * Pre-adds the signed-in employee as an assignee without scrolling. A name not found in names
     * gives index -1, mr_detai.get then throws, and the empty catch leaves the assignee rows
     * unchanged.
     */
    private void show_user_name_in_assigned_field(){

        try {
            ArrayList<Employee> mr_detail_self = dataBaseHelper.getMrBy_id(emp_id);
            for (int i = 0; i < mr_detail_self.size(); i++) {

                int index = names.indexOf(mr_detail_self.get(i).getMR_name());
                addSelectedEmployeeToView(index, false);
            }
        }
        catch (Exception e){

        }


    }

    /**
     * Inflates one assignee row and tags both the row and its text with the employee id: the row
     * tag lets onItemClick detect duplicates, and the text tag is what getAssignedEmployees reads.
     */
    private void addSelectedEmployeeToView(int index, boolean focus) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.assign_emp_lay, null);
        view.setTag(mr_detai.get(index).getMr_emp_id());//setting emp code to tag of view
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        txt.setText(mr_detai.get(index).getMR_name());
        txt.setTag(mr_detai.get(index).getMr_emp_id());//setting emp code to tag of view
        layoutCheckBox.addView(view);
        assignToTextView.setText("");
        hidekeyboard(assignToTextView);


        if (focus) {
            // The scroll is posted so it runs after the new row has been laid out; the pre-added
            // user passes focus false and skips it.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }

        // Removing the row also drops that employee from the ids getAssignedEmployees collects.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutCheckBox.removeView(view);
                layoutCheckBox.invalidate();
            }
        });




    }
    /**
     * Receives the comma-joined supervised ids plus the user's id, loads those employees and keeps
     * them in mr_detai, the list that names and the click handlers index into.
     */
    private  void getSubordinates(String supervised_emp){
        ArrayList<Employee> mr_detail = new ArrayList<>();
        mr_detail = dataBaseHelper.getMrBy_id(supervised_emp);
        mr_detai = mr_detail;
        setupAutoComplete(assignToTextView, mr_detail);


    }


    /**
     * names reads each name from objects on access instead of copying, so it keeps the same
     * indexes as mr_detai. A threshold of 1 shows suggestions after the first typed character.
     */
    private void setupAutoComplete(AutoCompleteTextView field, final List<Employee> objects) {
        names = new AbstractList<String>() {
            @Override
            public int size() {
                return objects.size();
            }

            @Override
            public String get(int location) {
                return objects.get(location).getMR_name();
            }
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, names);
        field.setAdapter(adapter);
        field.setThreshold(1);
    }



    /**
     * Fills the category and qualification lists that getSessionData hands to adapters, so it must
     * run before those adapters are built. Category rows whose id is null or the text "null" are
     * dropped together with their label, keeping both lists aligned after the placeholder at index
     * 0.
     */
    private void getCategoryData() {

        SQLiteDatabase db_old = dataBaseHelper.getReadableDatabase();
        Cursor cursor_old = db_old.rawQuery("SELECT * FROM category_values WHERE division_id="+division_id, null);
        cat_label.clear();
        cat_id.clear();
        cat_label.add("Select Category");
        cat_id.add("0");

        if (cursor_old.moveToFirst()) {
            do {
                String label = cursor_old.getString(cursor_old.getColumnIndex("label"));
                String categoryid = cursor_old.getString(cursor_old.getColumnIndex("categoryid"));
                if (categoryid!=null && !categoryid.equalsIgnoreCase("null")) {
                    cat_label.add(label);
                    cat_id.add(categoryid);
                }

            }while(cursor_old.moveToNext());
        }
        cursor_old.close();
        db_old.close();

        // qualification

        SQLiteDatabase db_new = dataBaseHelper.getReadableDatabase();
        // Grouping by abbrivation leaves one row per abbreviation, so the suggestion list has no
        // repeated labels.
        Cursor cursor_new = db_new.rawQuery("select * from qualification group by abbrivation", null);

        if (cursor_new.moveToFirst()) {
            do {
                quli_id.add(cursor_new.getString(cursor_new.getColumnIndex("qualification_id")));
                quli_label.add(cursor_new.getString(cursor_new.getColumnIndex("abbrivation")));

            }while(cursor_new.moveToNext());
        }
        cursor_new.close();
        db_new.close();
    }




    /**
     * Each date field and its companion label open the same picker for that field; the cross icons
     * clear the field, which getData then stores as an empty string.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.Adobhard:
            case R.id.Adob:
                opendatepicker(ActualDob);
                break;
            case R.id.DateAnnhard:
            case R.id.DateAnn:
                opendatepicker(DateOfAnniversary);
                break;
            case R.id.crossAdob:
                ActualDob.setText("");
                break;
            case R.id.crossDateAnn:

                DateOfAnniversary.setText("");
                break;
            case R.id.crossDob:
                DOB.setText("");
                break;
            case R.id.dobhard:
            case R.id.dob:
                opendatepicker(DOB);
                break;

        }
    }

    /**
     * Opens a picker preset to today's date and writes the chosen date into dateview.
     */
    public void opendatepicker(final TextView dateview) {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            // Only the first onDateSet callback updates the field
            int countOfDateSet = 0;

            // selectedMonth is zero-based, so month index 2 with day 5 becomes 03 and 05, giving
            // year-03-05 text that getData stores unchanged.
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                if (countOfDateSet == 0) {
                    String month = (selectedMonth + 1) >= 10 ? (selectedMonth + 1) + "" : "0" + (selectedMonth + 1);

                    String day = selectedDay >= 10 ? selectedDay + "" : "0" + selectedDay;

                    String selectedDate = selectedYear + "-" + month + "-" + day;
                    String DOB = selectedDate;

                    dateview.setText(DOB);
                }
                countOfDateSet++;

            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }

    /**
     * Validates in a fixed order and shows one alert for the first failing check; any failure,
     * including a missing assignee, returns an empty ContentValues, which is how a caller tells a
     * rejected form from a valid one. On success it maps spinner positions back to database ids
     * and adds timestamps, coordinates and assignment flags.
     */
    public ContentValues getData() {


        ContentValues contentValues = new ContentValues();




        //************************************************************
        String name = Name.getText().toString().trim();
        String qualification = Qualification.getText().toString().trim();
        String email = Email.getText().toString().trim();
        String phone_number = PhoneNumber.getText().toString().trim();
        String apporx_business = AppoxBusiness.getText().toString().trim();
        String dob = DOB.getText().toString().trim();
        String a_dob = ActualDob.getText().toString().trim();
        String dob_ani = DateOfAnniversary.getText().toString().trim();
        // getSelectedItem is used without a null check, so each spinner read here needs an adapter
        // with at least one item.
        String doc_speciality = SpecialitySpinner.getSelectedItem().toString();
        int doc_speciality_pos = SpecialitySpinner.getSelectedItemPosition();

        String doc_priority = PrioritySpinner.getSelectedItem().toString();
        int doc_priority_pos = PrioritySpinner.getSelectedItemPosition();

        String doc_type = TypeSpinner.getSelectedItem().toString();
        int doc_type_pos = TypeSpinner.getSelectedItemPosition();

        String doc_cat = CatSpinner.getSelectedItem().toString();
        int doc_cat_pos = CatSpinner.getSelectedItemPosition();

        String zone_name = ZoneSpinner.getSelectedItem().toString();
        int zone_pos = ZoneSpinner.getSelectedItemPosition();

        String State = StateSpinner.getSelectedItem().toString();

        String City = CitySpinner.getSelectedItem().toString();
        Log.d("cityppp",City);

        //*************Validation Zone*****************************************

        if (name.isEmpty()) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please enter name");
            return contentValues;

        } else if (qualification.isEmpty()) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please enter qualification");
            return contentValues;

        }
        else if (!division_id.equalsIgnoreCase("27") && (doc_speciality == null || doc_speciality.isEmpty() || doc_speciality_pos == 0)) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select speciality");
            return contentValues;
        } else if (!division_id.equalsIgnoreCase("27") && (doc_priority == null || doc_priority.isEmpty() || doc_priority_pos == 0)) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select priority");
            return contentValues;

        }
        else if (zone_name == null || zone_name.isEmpty() || zone_pos == 0) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select zone");
            return contentValues;

        }
        else if (State == null || State.equalsIgnoreCase("Select State")) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select state");
            return contentValues;

        }
        else if (State == null || City.equalsIgnoreCase("Select City")) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select city");
            return contentValues;

        }
        else {

            // The next put on this key replaces the value, so the stored name is the trimmed input
            // with each apostrophe turned into a space, for example O'Hara becomes O Hara.
            contentValues.put("DrName", Utils.toTitleCase(name));

            if(name!=null){
                try {
                    contentValues.put("DrName", name.replace("'"," "));

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Positions map straight into the database row lists because the spinner strings were
            // built from them in the same order; for division 27 an unset priority at position 0
            // is stored as empty with id 0.
            String doc_type_id = arrayList_doctype.get(doc_type_pos).getDoc_type_id();
            String doc_priority_id = arrayList_priority.get(doc_priority_pos).getDoc_priority_id();

            if (division_id.equalsIgnoreCase("27") && doc_priority_pos == 0) {
                doc_priority = "";
                doc_priority_id = "0";
            }

            if(doc_speciality_pos == 0 && division_id.equalsIgnoreCase("27"))doc_speciality = "";

            // Type is always stored as empty with id 0, whatever the spinner holds.
            doc_type = "";
            doc_type_id = "0";

            contentValues.put("doc_type", doc_type);
            contentValues.put("doc_type_id", doc_type_id);
            contentValues.put("doc_priority", doc_priority);
            contentValues.put("doc_priority_id", doc_priority_id);
            contentValues.put("speciality", doc_speciality);
            contentValues.put("category", "null");
            // zone_id_arr shares indexes with the zone spinner, so the position gives the chosen
            // zone's id.
            contentValues.put("Zone_id", zone_id_arr.get(zone_pos));
            contentValues.put("DrEmail", email);
            contentValues.put("Drcity", City);
            contentValues.put("qualification", qualification);
            contentValues.put("PPD", "");
            contentValues.put("DOB", dob);
            contentValues.put("Dr_zone", zone_name);
            contentValues.put("DrContact", phone_number);
            contentValues.put("isActive", "0");
            contentValues.put("actual_dob", a_dob);
            contentValues.put("annivesary", dob_ani);
            contentValues.put("state", State);
            contentValues.put("approx_business", apporx_business);
            contentValues.put("division_name", division_name);
            contentValues.put("division_id", division_id);
            contentValues.put("hospital_name", hospital_name.getText().toString().trim());

            // Submission and update times are the same local time, formatted with the English
            // locale so the digits do not depend on the device language.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String currentDateTimeString = simpleDateFormat.format(new Date());
            contentValues.put("date_submit", currentDateTimeString);
            contentValues.put("last_updated", currentDateTimeString);

            try{
                // Coordinates are kept only when both are non-empty, otherwise both become 0; an
                // empty address also resets them to 0 even when coordinates were set.
                if((res_latitude!=null && !res_latitude.equalsIgnoreCase(""))&&(res_longitude!=null && !res_longitude.equalsIgnoreCase(""))){
                    contentValues.put("residential_latitude", res_latitude);
                    contentValues.put("residential_longitude", res_longitude);
                }

                else{
                    contentValues.put("residential_latitude", "0");
                    contentValues.put("residential_longitude", "0");
                }

                if(!residential_address.getText().toString().trim().isEmpty()){
                    contentValues.put("residential_address", residential_address.getText().toString().trim());
                }

                else{
                    contentValues.put("residential_address", "");
                    contentValues.put("residential_latitude", "0");
                    contentValues.put("residential_longitude", "0");
                }
            }
            catch (Exception e){

            }


            // The assignee field is visible only when supervised_emp was not "null"; then at least
            // one assignee row is required, otherwise the record goes to the user alone with
            // is_for_me set.
            if(assignToTextView.getVisibility()==View.VISIBLE){
                Log.d("AssignVisibility","visible");
                String assignedTo = getAssignedEmployees(contentValues);
                if(assignedTo==null || assignedTo.equalsIgnoreCase("")){
                    // Clearing discards the values gathered so far, so the caller sees the same
                    // empty result as for any other failed check.
                    contentValues.clear();
                    Toast.makeText(getActivity(), "Please assign at least one employee to the "+ term_Doctor
                            , Toast.LENGTH_SHORT).show();
                    return contentValues;
                }

                contentValues.put("assigned_to",assignedTo);
            }

            else{
                Log.d("AssignVisibility","invisible");
                contentValues.put("assigned_to", emp_id);
                contentValues.put("is_for_me", "1");
            }



            Log.d("AddClientFragment", contentValues.toString());
        }

        return contentValues;

    }


    /**
     * Joins the id tags of the rows' text views into a comma list, for example rows for ids 12 and
     * 34 give "12,34", and writes it to assigned_to. A row for the user's own id sets is_for_me,
     * any other row sets is_for_team, and with is_suh equal to 1 either also sets is_for_all. The
     * image in each row is not a TextView, so only the name text is read.
     */
    private String getAssignedEmployees(ContentValues contentValues) {

        int size = layoutCheckBox.getChildCount();
        String assigned_to="";
        for (int i = 0; i < size; i++) {
            LinearLayout llyout = (LinearLayout) layoutCheckBox.getChildAt(i);
            int llyout_size = llyout.getChildCount();
            for (int j = 0; j < llyout_size; j++) {
                View v2 = llyout.getChildAt(j);
                if (v2 instanceof TextView) {
                    TextView txt = (TextView) v2;

                    if(txt.getTag().toString().equalsIgnoreCase(emp_id)){
                        contentValues.put("is_for_me", 1);
                        if(is_suh==1){
                            contentValues.put("is_for_all", 1);
                        }

                    }
                    else
                    {
                        contentValues.put("is_for_team", 1);
                        if(is_suh==1){
                            contentValues.put("is_for_all", 1);
                        }
                    }

                    if (i == 0) {
                        assigned_to = "" + txt.getTag();
                    } else {
                        assigned_to = assigned_to + "," + txt.getTag();
                    }

                }

            }
        }

        Log.d("assigned to ", assigned_to);
        contentValues.put("assigned_to",assigned_to);
        return assigned_to;

    }


    /**
     * Hides the soft keyboard through the window token of the given view.
     */
    void hidekeyboard(View myView) {
        InputMethodManager imm = (InputMethodManager) myView.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(myView.getWindowToken(), 0);
    }

    /**
     * Runs from onCreate before getSessionData creates the helper, so it makes its own. Only the
     * first element of the result is used; on any failure the stack trace is printed and
     * jsonObject stays unset.
     */
    private  void getClientDataByID(String drId){

        try {
            dataBaseHelper =new DataBaseHelper(getActivity());
            jsonArray = dataBaseHelper.fetchclientByClientID(drId);
            jsonObject = jsonArray.getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the map screen in AddClient mode with zero ids and request code 500; its answer
     * arrives in onActivityResult.
     */
    private void redirect() {

        Intent intent = new Intent(getActivity(), Pic_Address_map.class);
        intent.putExtra("addID", "0");
        intent.putExtra("addString", "0");
        intent.putExtra("clientID", "0");
        intent.putExtra("mode", "AddClient");
        startActivityForResult(intent, 500);
    }

    /**
     * Takes the address and coordinates when the result code is 500 and shows the address in the
     * disabled field; getData later saves the coordinates only if both are non-empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 500) {
            String result = data.getStringExtra("result");
            res_latitude = data.getStringExtra("latitude");
            res_longitude = data.getStringExtra("longitude");
            Log.d("latlongreturn",res_latitude+",,"+res_longitude);
            residential_address.setText(result);
        }
    }
}
