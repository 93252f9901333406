/*
 * Shows the team's clients from the local SQLite database as a list, narrowed by employee,
 * priority, category, city and speciality, with a search box and a letter index filtering the
 * loaded list in memory. onCreate loads the priority choices and onCreateView reads session
 * preferences and the employee list. onResume then links the three spinners in a chain: a priority
 * pick rebuilds the category spinner, a category pick saves it to preferences and rebuilds the
 * employee spinner, and an employee pick triggers fetchData. fetchData runs the query off the main
 * thread into DrNamearr, and setDataToView binds the result to the RecyclerView. Search text and
 * letter taps rebuild Seracharr from DrNamearr and swap it into the same adapter.
 */
package com.zalnevan;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AddClientActivity;
import com.adapter.MyRecyclerAdapter_open;
import com.adapter.PrioPOJO;
import com.zenlavex.Activity_Filters;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.DoctorToDo;
import com.zenlavex.Employee;
import com.zenlavex.R;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment listing the team's clients (is_for_team = 1), filtered by employee, priority and category.
 */
public class Team extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {


    /**
     * The full result of the last query. filter only reads it, so each search starts from the
     * complete list rather than from the previous search's result.
     */
    private ArrayList<DoctorToDo> DrNamearr = new ArrayList<>();
    /**
     * Rebuilt on every filter call and handed to the adapter, which leaves DrNamearr untouched.
     */
    private ArrayList<DoctorToDo> Seracharr = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private Map<String, Integer> mapIndex;
    private DataBaseHelper baseHelperCommon;
    SharedPreferences sharedpreferences;
    private MyRecyclerAdapter_open adapter_main;
    View rootView;
    private ImageView add_FAB;
    SearchView searchView;
    private View previous_selected_id;
    /**
     * zone_id_comma_separeted is a quoted list built by getSessionValues, for example "12,15"
     * becomes "'12','15'".
     */
    private String supervised_emp, zone_id, zone_id_comma_separeted, division_id;
    /**
     * default_visit_count stands in for a client's visit count when it has no visit_frequency row.
     */
    int is_suh, default_visit_count;
    private ImageView cloud;
    /**
     * Employee id from the employee spinner, passed as empId; the value "0" turns off the employee
     * clause in the query.
     */
    String emp_id_select;
    Spinner sppriority, spCategory, spnEmp;
    private ArrayList<Employee> employees;
    Bundle bundle;
    private ArrayList<String> Cat_array;
    /**
     * Spinner positions remembered so that each spinner keeps its earlier choice when the chain in
     * onResume gives it a new adapter.
     */
    int select_emp_name = 0, select_category_pos =0;
    /**
     * Index 0 is always the "ALL" entry with id 0 added by getPriorityMaster, so spinner position
     * 0 applies no priority id filter.
     */
    ArrayList<PrioPOJO> prioPOJOS = new ArrayList<>();
    int pri_id_sele;
    ProgressBar progressBar_cyclic;
    /**
     * Listeners go on before the priority adapter is set, because the selection callback a Spinner
     * sends once it gets an adapter is what starts the priority to category to employee chain that
     * ends in fetchData.
     */
    @Override
    public void onResume() {
        super.onResume();

        // onStop removes the query listener, so it is attached again on each resume.
        if(searchView != null) {
            Log.d("listner","Listner");
            searchView.setOnQueryTextListener(this);
        }
        // The strings must match what the query expects: "ALL" drops the category clause, "REST"
        // is matched case-insensitively to exclude CORE and IMPORTANT, and the others are compared
        // with upper(category).
        Cat_array = new ArrayList<>();
        Cat_array.add("ALL");
        Cat_array.add("CORE");
        Cat_array.add("IMPORTANT");
        Cat_array.add("REST");

        // employees is filled in intializeView during onCreateView, which runs before onResume.
        Log.d("sizeofemp",",,"+employees.size());
        spnEmp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The employee adapter is built on this same list, so the spinner position indexes
                // it directly.
                emp_id_select = employees.get(position).getMr_emp_id();
                select_emp_name = position;
                Log.d("selectIdEmp",emp_id_select);
                // The priority id is read here from the priority spinner's current position, so
                // the fetch uses the employee and priority choices together.
                pri_id_sele = prioPOJOS.get(sppriority.getSelectedItemPosition()).getPriority_id();
                // Nothing is fetched until setUserVisibleHint has marked the fragment shown.
                if (isViewShown) {
                    fetchData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String pri_id = Cat_array.get(position);
                select_category_pos = position;
                // fetchData only reads the saved filters when all four keys cityFilter, spec, cat
                // and prio exist, so this alone does not switch it away from the ALL defaults.
                sharedpreferences.edit().putString("cat", pri_id).commit();
                // Set adapter to spinner
                ArrayAdapter<Employee> adapter_emp = new ArrayAdapter<Employee>(getContext(), R.layout.spinner_item, employees);
                adapter_emp.setDropDownViewResource(R.layout.spinner_item);
                // Giving the employee spinner a new adapter makes it fire its selection callback
                // again, which is what reloads the list after a category change; setSelection
                // restores the earlier employee.
                spnEmp.setAdapter(adapter_emp);
                spnEmp.setSelection(select_emp_name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Set last, after all listeners exist, so its first selection callback starts the chain.
        ArrayAdapter<PrioPOJO> prioadaptr = new ArrayAdapter<PrioPOJO>(getContext(), R.layout.spinner_item, prioPOJOS);
        prioadaptr.setDropDownViewResource(R.layout.spinner_item);
        sppriority.setAdapter(prioadaptr);

        sppriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set adapter to spinner
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, Cat_array);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                spCategory.setAdapter(adapter);
                // Restores the category chosen before, since the new adapter would otherwise start
                // at position 0.
                spCategory.setSelection(select_category_pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to be called, which creates the SearchView.
        setHasOptionsMenu(true);
        baseHelperCommon = new DataBaseHelper(getActivity());

        // Fills prioPOJOS before onResume builds the priority adapter from it.
        getPriorityMaster();
        // isFromel comes from the host activity's intent and is handed to every adapter created
        // here.
        bundle = getActivity().getIntent().getExtras();
        if(bundle!= null) {
            if(bundle.containsKey("isFromel")) {
                isFromel = bundle.getInt("isFromel");
            }
        }
    }

    /**
     * Must run before intializeView, which uses supervised_emp and division_id. When a key is
     * missing the defaults are empty strings, 0 for is_suh and 5 for default_visit_count.
     */
    private void getSessionValues() {
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        zone_id = sharedpreferences.getString("Zone", "");
        supervised_emp = sharedpreferences.getString("supervised_emp", "");
        division_id = sharedpreferences.getString("division_id", "");
        is_suh = sharedpreferences.getInt("is_suh", 0);
        default_visit_count = sharedpreferences.getInt("default_visit_count", 5);
        // An empty zone string splits into one empty element, so the result is then a pair of
        // quotes with nothing between.
        String[] zones = zone_id.split(",");
        zone_id_comma_separeted = "";
        for (int i = 0; i < zones.length; i++) {
            if (i == 0)
                zone_id_comma_separeted = "'" + zones[i] + "'";
            else
                zone_id_comma_separeted += ",'" + zones[i] + "'";
        }

    }


    /**
     * Set to true once and not reset in this class, so the visibility hint triggers at most one
     * fetch on its own.
     */
    private boolean isViewShown = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView has made a view; in that case nothing is fetched
        // here and loading waits for the spinner chain.
        if (getView() != null && isVisibleToUser) {
            if (!isViewShown) {
                isViewShown = true;
                fetchData();
            }
        }
    }

    int isFromel = 0;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(
                R.layout.recylerview_for_team, container, false);


        // Preferences are read first because intializeView passes supervised_emp and division_id
        // to emp_data.
        getSessionValues();
        intializeView();


        return rootView;
    }


    private void intializeView() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
        cloud = (ImageView) rootView.findViewById(R.id.cloud);
        sppriority = (Spinner) rootView.findViewById(R.id.sppriority);

        // The letter index scroll view is hidden; onClick still handles letter TextViews if any
        // are clicked.
        ScrollView scrollIndex = (ScrollView) rootView.findViewById(R.id.scrollIndex);
        scrollIndex.setVisibility(View.GONE);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        add_FAB = (ImageView) rootView.findViewById(R.id.add);
        add_FAB.setVisibility(View.VISIBLE);
        add_FAB.setOnClickListener(this);

        spnEmp = (Spinner) rootView.findViewById(R.id.spnEmp);
        spCategory = (Spinner) rootView.findViewById(R.id.spCategory);
        progressBar_cyclic = (ProgressBar) rootView.findViewById(R.id.progressBar_cyclic);
        // emp_data is given "0" in place of a null supervised_emp.
        if(supervised_emp == null) {
            supervised_emp = "0";
        }
        employees = new ArrayList<>();
        // This list backs the employee spinner, and onActivityResult also indexes it by spinner
        // position.
        employees = baseHelperCommon.emp_data(supervised_emp, division_id,true);

        Log.d("sizeofemptt",",,"+employees.size()+",,"+supervised_emp);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    // Method from Click Interface which is implemented
    @Override
    public void onClick(View view) {
        // Removes the highlight from the previously tapped letter before anything else.
        setSelectionToScroll();
        // The add button opens AddClientActivity for a new client, marked by DrId "0" and
        // isFromAddClient 1, with zero values for the verification extras.
        if (view.getId() == R.id.add) {
            Intent addintent = new Intent(getActivity(), AddClientActivity.class);
            addintent.putExtra("is_ask_for_verification", 0);
            addintent.putExtra("DrId", "0");
            addintent.putExtra("is_active", "0");
            addintent.putExtra("is_verified", 0);
            addintent.putExtra("documents", "0");
            addintent.putExtra("isFromAddClient", 1);
            addintent.putExtra("is_verified_cancel", 0);
            addintent.putExtra("is_ask_for_verification", 0);
            startActivity(addintent);

        } else {
            // Any other clicked view is taken to be a letter TextView. It is highlighted and kept
            // in previous_selected_id so the next click can reset it.
            TextView mTextView = (TextView) view;

            mTextView.setBackgroundColor(Color.BLACK);
            mTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            previous_selected_id = view;

            String item = mTextView.getText().toString();
            // Keeps clients whose name starts with the tapped letter.
            filter(item, "scroll");

        }
    }


    /**
     * Replaces DrNamearr with a fresh query result. If the query throws, DrNamearr stays the empty
     * list made just before it, so setDataToView shows the empty state.
     */
    public void fetchalldoctor1(String city, String visit_feq, int local_record_limit, String speciality, String priority, String category, String empId, int prio) {
        try {
            Log.d("slePrio", "sel");

            DrNamearr = new ArrayList<>();
            DrNamearr = fetchAllClient_team(city, speciality, priority, category, empId, prio);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one SQL statement from the filters, runs it, and maps each row to a DoctorToDo. It
     * opens and closes its own database handle.
     */
    private ArrayList<DoctorToDo> fetchAllClient_team(String city, String speciality, String priority, String category, String empId, int prio) {

        ArrayList<DoctorToDo> DoctorArr = new ArrayList<>();
        // escape quotes for the SQL string literals below
        city = city.replace("'", "''");
        speciality = speciality.replace("'", "''");
        priority = priority.replace("'", "''");
        category = category.replace("'", "''");
        String category_selection = "";
        int open_cnt = 0;
        int cnt = 0;
        // Per client, counts Workoder_today rows with status 50 whose start_date begins with the
        // current "yyyy-MM", which is the current month.
        String cntQuery = " (select count(wo.id) from Workoder_today wo where wo.client_id = c.client_id and wo.status = 50"
                + " AND start_date glob('" + new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(new Date()) + "*')" + ") as cnt ";
        // Per client, counts rows with status 10 or 50 whose start_date is in the current month
        // and earlier than today's "yyyy-MM-dd". This works because zero-padded ISO dates compare
        // correctly as strings.
        String openCntQuery = ", (select count(wo.id) from Workoder_today wo where wo.client_id = c.client_id and (wo.status = 10 OR wo.status = 50) AND start_date<'" + new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()) + "'" + " AND start_date glob('" + new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(new Date()) + "*')" + ") as open_cnt";


        // Matches the city inside a comma-separated clinic_cities value: the whole value, or the
        // city with a comma before or after it. For city X, "A,X" matches LIKE '%,X%' and "X,B"
        // matches LIKE '%X,%'.
        String cityQuery = "( clinic_cities='" + city + "'" +
                " or clinic_cities LIKE'%," + city + "%' or clinic_cities LIKE'%" + city + ",%'" +
                " or clinic_cities LIKE'%," + city + ",%')";
        // The city clause also matches Drcity or clinic_cities when they equal the city after
        // uppercasing. It is left out when city is "All" in any case.
        String cityQueryDrCity = " AND (" + "(upper(Drcity) in('" + city.toUpperCase(Locale.ENGLISH) + "'))" + " OR " + "(upper(clinic_cities) in('" + city.toUpperCase(Locale.ENGLISH) + "'))" + " OR " + cityQuery + " ) ";

        String empselStr = "";
        // The opening "( (" in empselStr is closed by the "))" at the end of empIdQuerySelection,
        // so the two strings must change together. A client passes if the employee appears in its
        // assigned_to list or its abm_suh_id list.
        if (!empId.equalsIgnoreCase("0")) {
            String empIdQuerySelection = " OR (abm_suh_id=" + empId +
                    " OR abm_suh_id LIKE '%," + empId + "%' OR abm_suh_id LIKE '%" + empId + ",%' OR abm_suh_id LIKE '%," + empId + ",%'))";
            empselStr = " AND ( (assigned_to=" + empId + "" + " OR assigned_to LIKE '%," + empId + "%' OR assigned_to LIKE '%" + empId + ",%' OR assigned_to LIKE '%," + empId + ",%') " + empIdQuerySelection;
        }

        // Compared case-sensitively, so only the exact text "ALL" turns off the speciality filter.
        String spec = " AND speciality='" + speciality + "'";
        if (speciality.equals("ALL")) {
            spec = "";
        }
        // upper(category) is compared with the value as given, so callers pass uppercase names
        // such as those in Cat_array. "Rest" is handled separately when the query is built.
        String cat = " AND upper(category)='" + category + "'";
        if (category.equals("ALL")) {
            cat = "";
        }
        String prioStr = " AND doc_priority='" + priority + "'";
        if (priority.equals("ALL")) {
            prioStr = "";
        }
        // A nonzero priority id adds an id clause on top of any priority name clause, so both must
        // hold.
        if (prio != 0) {
            prioStr += " AND doc_priority_id=" + prio;
        }

        // The LEFT JOIN keeps clients that have no visit_frequency row, which then get vf_count
        // -1. Grouping by client_id gives one row per client, and rows are sorted by category and
        // then DrName. Only rows with is_deleted=0 and is_for_team=1 are kept.
        String query = "select IFNULL(vf.count,-1) as vf_count, IFNULL(c.clinic_cities,'') as cl_city" +
                ", c.* " + "," + cntQuery + openCntQuery + "," +
                " (select count(id) from client_attachment attch where attch.client_id = c.client_id ) as att_cnt " +
                "from client c " +
                "LEFT JOIN visit_frequency vf ON c.client_id=vf.client_id " +
                "where is_deleted=0 " + (city.equalsIgnoreCase("All") ? "" : cityQueryDrCity) +
                "  AND is_for_team=1 " + spec +
                (category.equalsIgnoreCase("Rest") ? " AND ( category!='CORE' AND category!='IMPORTANT' ) " : cat) + prioStr +
                "" + empselStr + "  group by c.client_id " + " ORDER by category,DrName ";
        DataBaseHelper helper = new DataBaseHelper(getActivity());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor res = db.rawQuery(query, null);
        Log.d("qqselectteam","Team "+query);
        // When no rows come back, an empty list is returned.
        if (res.moveToFirst()) {
            do {
                String drugpres = res.getString(res.getColumnIndex("drug_prescribed"));
                String _id = res.getString(res.getColumnIndex("id"));
                String Dr_iD = res.getString(res.getColumnIndex("client_id"));
                String DrName = res.getString(res.getColumnIndex("DrName"));
                String qualification = res.getString(res.getColumnIndex("qualification"));
                String Dr_zone = res.getString(res.getColumnIndex("Dr_zone"));
                String PPD = res.getString(res.getColumnIndex("PPD"));
                String isActive = res.getString(res.getColumnIndex("isActive"));
                String Drcity = res.getString(res.getColumnIndex("Drcity"));
                String assigned_to = res.getString(res.getColumnIndex("assigned_to"));
                String doc_type = res.getString(res.getColumnIndex("doc_type"));
                String doc_type_id = res.getString(res.getColumnIndex("doc_type_id"));
                String doc_priority = res.getString(res.getColumnIndex("doc_priority"));
                String doc_priority_id = res.getString(res.getColumnIndex("doc_priority_id"));
                String speciality_value = res.getString(res.getColumnIndex("speciality"));
                String cl_city = res.getString(res.getColumnIndex("cl_city"));
                int is_verified_cancel = res.getInt(res.getColumnIndex("is_verified_cancel"));
                int is_ask_for_verification = res.getInt(res.getColumnIndex("is_ask_for_verification"));
                int att_cnt = res.getInt(res.getColumnIndex("att_cnt"));
                // open_cnt and cnt are declared outside the loop but set again for each row before
                // they are used.
                open_cnt = res.getInt(res.getColumnIndex("open_cnt"));
                int verified_doctorid = 0;
                String documentsColumn = res.getString(res.getColumnIndex("documents"));
                String documents = "0";
                // A null or empty documents column becomes "0".
                if (documentsColumn != null && !documentsColumn.equalsIgnoreCase(""))
                    documents = documentsColumn;
                cnt = res.getInt(res.getColumnIndex("cnt"));
                int is_deleted_request = res.getInt(res.getColumnIndex("is_deleted_request"));
                int max_visits = res.getInt(res.getColumnIndex("max_visits"));
                int is_verified = res.getInt(res.getColumnIndex("is_verified"));
                category_selection = res.getString(res.getColumnIndex("category"));
                String is_top5 = res.getString(res.getColumnIndex("top5"));
                String drug_freq = res.getString(res.getColumnIndex("drug_frequency"));
                String top5 = "0";
                String drug_pres_value = "0";
                if(drugpres != null && !drugpres.equalsIgnoreCase("")) {
                    drug_pres_value = drugpres;
                }
                if (is_top5 != null && !is_top5.equalsIgnoreCase("")) {
                    top5 = is_top5;
                }
                String category_det = "";
                // A category stored as the text "null" is treated as having no category.
                if(category_selection != null && !category_selection.equalsIgnoreCase("null"))
                    category_det = category_selection;
                // When there is no visit_frequency row, -1 comes back and is replaced by
                // default_visit_count, which is 5 if the preference was never saved.
                int act_vis_cnt = res.getInt(res.getColumnIndex("vf_count"));
                if(act_vis_cnt == -1)
                    act_vis_cnt = default_visit_count;
                int input_feedback = res.getInt(res.getColumnIndex("input_feedback"));
                Log.d("vf_countcheck","count " + Dr_iD +" "+act_vis_cnt+" " +open_cnt);
                DoctorToDo doctorinfo_tem = new DoctorToDo(speciality_value, DrName, qualification, Dr_zone, PPD, Dr_iD, category_det, _id
                        , isActive, Drcity, assigned_to, doc_type, doc_type_id, doc_priority, doc_priority_id,
                        verified_doctorid, cl_city, 1, cnt, is_deleted_request, max_visits, open_cnt, is_verified, documents, is_verified_cancel, att_cnt, is_ask_for_verification, drug_pres_value, top5, drug_freq, act_vis_cnt);

                doctorinfo_tem.setInput_feedback(input_feedback);

                String doctor_registration_emp = res.getString(res.getColumnIndex("reg_id"));
                String doctor_unique_id = res.getString(res.getColumnIndex("doctor_unique_id"));
                // A null, empty, "0" or "null" value is stored as "-1", and the same applies to
                // doctor_registration_emp below.
                if(doctor_unique_id == null || doctor_unique_id.equalsIgnoreCase("0") || doctor_unique_id.equalsIgnoreCase("") || doctor_unique_id.equalsIgnoreCase("null")) {
                    doctor_unique_id = "-1";
                }
                if (doctor_registration_emp == null || doctor_registration_emp.equalsIgnoreCase("0") ||
                        doctor_registration_emp.equalsIgnoreCase("") || doctor_registration_emp.equalsIgnoreCase("null")) {
                    doctor_registration_emp = "-1";
                }
                String dob = res.getString(res.getColumnIndex("DOB"));
                // Empty and placeholder birth dates give an empty DOB with no birthday check. Real
                // dates are kept and checked with Utils.isOccasionToday.
                if (dob == null || dob.equalsIgnoreCase("") || dob.equalsIgnoreCase("0") || dob.equalsIgnoreCase("1970-01-01") || dob.equalsIgnoreCase("0000-00-00")) {
                    doctorinfo_tem.setDOB("");
                } else {
                    doctorinfo_tem.setDOB(dob);
                    doctorinfo_tem.setDOB(dob);
                    boolean isBirthday = Utils.isOccasionToday(dob);
                    doctorinfo_tem.setBirthday(isBirthday);
                }
                doctorinfo_tem.setDoctor_registration_emp(doctor_registration_emp);
                doctorinfo_tem.setDoctor_unique_id(doctor_unique_id);
                DoctorArr.add(doctorinfo_tem);
            } while (res.moveToNext());
        }
        // The cursor and the database opened for this call are both closed before returning.
        res.close();
        db.close();
        return DoctorArr;
    }


    /**
     * The progress bar is shown on the UI thread, the query runs on a pool thread, and the result
     * is bound back on the UI thread. THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks
     * instead of waiting in the default serial queue.
     */
    private void fetchData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar_cyclic.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The saved filters are used only when all four keys exist; otherwise every filter
                // is "ALL". In both cases the current employee and priority id are used.
                if (sharedpreferences.contains("cityFilter") && sharedpreferences.contains("spec") && sharedpreferences.contains("cat") && sharedpreferences.contains("prio")) {
                    String cityFilter = sharedpreferences.getString("cityFilter", "ALL");
                    String mode = "Mine Only";
                    int record_limit = 50;
                    String spec = sharedpreferences.getString("spec", "ALL");
                    String prio = sharedpreferences.getString("prio", "ALL");
                    String cat = sharedpreferences.getString("cat", "ALL");
                    fetchalldoctor1(cityFilter, mode, record_limit, spec, prio, cat,emp_id_select,pri_id_sele);

                } else {
                    String cityFilter = "ALL";
                    String mode = "Mine Only";
                    int record_limit = 50;
                    String spec = "ALL";
                    String prio = "ALL";
                    String cat = "ALL";
                    fetchalldoctor1(cityFilter, mode, record_limit, spec, prio, cat,emp_id_select,pri_id_sele);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressBar_cyclic.setVisibility(View.GONE);
                // Runs on the UI thread after DrNamearr has been replaced.
                setDataToView();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);


    }

    /**
     * With rows, a new adapter is built on DrNamearr and the empty-state image is hidden. With
     * none, the image is shown and the list hidden. Division "4" turns on the adapter's monthly
     * state.
     */
    private void setDataToView() {
        try {
            if (DrNamearr.size() > 0) {
                // The adapter takes DrNamearr itself; later, filter swaps in Seracharr on this
                // same adapter through setArr.
                adapter_main = new MyRecyclerAdapter_open(getActivity(), DrNamearr, true, true, true);


                if (division_id.equals("4")) {
                    adapter_main.setShowMonthlyState(true);
                } else {
                    adapter_main.setShowMonthlyState(false);
                }
                mRecyclerView.setAdapter(adapter_main);
                adapter_main.setisFromel(isFromel);
                mRecyclerView.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.cloud).setVisibility(View.GONE);


            } else {

                rootView.findViewById(R.id.cloud).setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        Log.d("onCreateOptionsMenu", "onCreateOptionsMenu");
        inflater.inflate(R.menu.client_view_all, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = (MenuItem) menu.findItem(R.id.action_search);
         // Kept in a field so onResume and onStop can attach and detach the query listener.
         searchView =
                (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);


    }

    @Override
    public boolean onQueryTextChange(String searchQuery) {

        // Every change in the text filters the loaded list at once; an empty query
        // contains-matches every client.
        filter(searchQuery, "search");
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {

        // Returning false leaves submit handling to the SearchView itself.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_filter:

                // Activity_Filters is started with request code 212.
                Intent i = new Intent(getActivity(), Activity_Filters.class);

                startActivityForResult(i, 212);
                break;

        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This branch runs when the returned result code is 212. It reads city, speciality,
        // category and priority from the extras and queries on the calling thread, unlike
        // fetchData.
        if (resultCode == 212) {
            String result = data.getStringExtra("result");
            String spec = data.getStringExtra("spec");
            String cat = data.getStringExtra("cat");
            String prio = data.getStringExtra("prio");

            int pri_id = prioPOJOS.get(sppriority.getSelectedItemPosition()).getPriority_id();
            fetchalldoctor1(result, "Mine Only", 50, spec, prio, cat,employees.get(spnEmp.getSelectedItemPosition()).getEmp_id(),pri_id);
            setDataToView();
        }
    }

    /**
     * In "search" mode a client is kept if its name, zone name or city contains the text, ignoring
     * case; in any other mode it is kept if its name starts with the letter. For example "ra"
     * matches "Sharma", and "S" matches names starting with s or S. If DrNamearr is empty, the
     * list shown stays as it is.
     */
    private void filter(String text, String mode) {
        Seracharr = new ArrayList<>();
        if(DrNamearr.size() > 0) {
            for (DoctorToDo s : DrNamearr) {
                if (mode.equalsIgnoreCase("search")) {
                    // Typing in search clears any letter highlight.
                    setSelectionToScroll();
                    // Zone name is checked only when present, so a null zone falls back to name
                    // and city alone.
                    if (s.getZone_Name() != null) {
                        if (s.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)) || s.getZone_Name().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH))
                                || s.getCity().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)))
                            Seracharr.add(s);
                    } else if (s.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)) || s.getCity().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)))
                        Seracharr.add(s);
                } else {
                    if (s.getName().substring(0, 1).equalsIgnoreCase(text.toLowerCase(Locale.ENGLISH))) {
                        Seracharr.add(s);
                    }
                }

            }

            // The adapter is created here when none exists yet; otherwise its list is swapped and
            // it is told to redraw.
            if (adapter_main == null) {
                adapter_main = new MyRecyclerAdapter_open(getActivity(), Seracharr, true, true, true);
                if (division_id.equals("4"))
                    adapter_main.setShowMonthlyState(true);
                else
                    adapter_main.setShowMonthlyState(false);
                mRecyclerView.setAdapter(adapter_main);
                adapter_main.setisFromel(isFromel);
                adapter_main.notifyDataSetChanged();
                cloud.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

            } else {
                if (division_id.equals("4"))
                    adapter_main.setShowMonthlyState(true);
                else
                    adapter_main.setShowMonthlyState(false);
                adapter_main.setArr(Seracharr);
                adapter_main.setisFromel(isFromel);
                adapter_main.notifyDataSetChanged();
                cloud.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * previous_selected_id is not cleared, so calling this again just resets the same view again.
     */
    private void setSelectionToScroll() {
        if (previous_selected_id != null) {
            TextView textView = (TextView) previous_selected_id;
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey_text));
        }
    }

    /**
     * The query listener is removed while stopped and set again in onResume.
     */
    @Override
    public void onStop() {
        if(searchView != null) {
            searchView.setOnQueryTextListener(null);
        }
        super.onStop();
    }

    /**
     * Rebuilds prioPOJOS with "ALL" as id 0 first, then one entry per doctor_priority row in query
     * order. For example, a single row (1, "A") gives [ALL(0), A(1)].
     */
    private void getPriorityMaster() {
        prioPOJOS.clear();
        SQLiteDatabase db = baseHelperCommon.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM doctor_priority", null);
        PrioPOJO prioPOJO = new PrioPOJO(0, "ALL");
        prioPOJOS.add(prioPOJO);
        if (cursor.moveToFirst()) {

            do {
                PrioPOJO prioPOJO2 = new PrioPOJO(cursor.getInt(cursor.getColumnIndex("priority_id")), cursor.getString(cursor.getColumnIndex("priority_name")));
                prioPOJOS.add(prioPOJO2);

            } while (cursor.moveToNext());
        }
    }
    /**
     * The adapter is notified before the fragment finishes its own destruction.
     */
    @Override
    public void onDestroy() {
        if(adapter_main!=null)
            adapter_main.onActivityDestory();
        super.onDestroy();
    }
}
