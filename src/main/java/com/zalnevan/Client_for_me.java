/*
 * Shows the current user's own clients from the local SQLite database and lets the list be
 * narrowed by city, speciality, category and priority, then by a text search or a tapped first
 * letter. onCreate loads the priority master list and reads isFromel from the host activity's
 * intent. onCreateView binds the views and loads session preferences. onResume wires the two
 * spinners, and a priority selection runs fetchalldoctor1, which queries through fetchAllClientNEW
 * and installs a new adapter or shows the empty-state image. The filter screen's result takes the
 * same route, while filter only re-slices the last fetched list in memory.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import android.widget.LinearLayout;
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
import com.zenlavex.R;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as click listener for the add button and for alphabet letter views, and as query listener
 * for the toolbar search view.
 */
public class Client_for_me extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    private MyRecyclerAdapter_open adapter;
    private RecyclerView mRecyclerView;
    private ImageView cloud;
    View rootView;
    /**
     * Full result of the most recent fetch; filter always reads from this list, never from the
     * adapter, so clearing the search restores every record.
     */
    private ArrayList<DoctorToDo> DrNamearr = new ArrayList<>();
    /**
     * Holds the current search or letter matches; it is cleared at the start of every filter call
     * and then handed to the adapter.
     */
    private ArrayList<DoctorToDo> Seracharr = new ArrayList<>();
    LinearLayout layinner1;
    ProgressBar progressBar_cyclic;
    /**
     * Index 0 is always the synthetic "ALL" entry with id 0, so a spinner position can be used
     * directly as an index here, and id 0 adds no priority condition to the query.
     */
    ArrayList<PrioPOJO> prioPOJOS = new ArrayList<>();
    Spinner spCategory, sppriority;

    /**************
     * AlphaList
     **************/
    private View previous_selected_id;
    /**
     * Rebuilt on every onResume; the priority listener maps the category spinner position back to
     * a label through this list.
     */
    private ArrayList<String> Cat_array;
    private Map<String, Integer> mapIndex;
    private ImageView add_FAB;
    Bundle bundle;
    private String zone_id;
    private String zone_id_comma_separeted;
    int is_suh;
    String division_id;
    int default_visit_count;
    /**
     * Assigned in getSessionValues during onCreateView, which runs before onResume, so the spinner
     * listeners can read it.
     */
    SharedPreferences sharedpreferences;
    private DataBaseHelper baseHelperCommon;

    /**
     * Defaults to 0 when the host intent carries no such extra; it is forwarded to every adapter
     * this fragment builds or refills.
     */
    int isFromel = 0;
    SearchView searchView;
    String supervised_emp;

    /**
     * Re-attaches the search listener that onStop removes, then rebuilds both spinners; no query
     * runs here directly, the list loads when the priority spinner reports a selection.
     */
    public void onResume() {
        super.onResume();

        if (searchView != null) {
            Log.d("listner", "Listner");
            searchView.setOnQueryTextListener(this);
        }
        Cat_array = new ArrayList<>();
        Cat_array.add("ALL");
        Cat_array.add("CORE");
        Cat_array.add("IMPORTANT");
        Cat_array.add("REST");
        final ArrayAdapter spnAdapterBusinessCategory = new ArrayAdapter(getContext(), R.layout.spinner_item,
                Cat_array);
        spnAdapterBusinessCategory.setDropDownViewResource(R.layout.spinner_item);
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any category pick installs a fresh priority adapter over the same prioPOJOS,
                // which puts the priority spinner back on its first entry, "ALL".
                final ArrayAdapter spnPriority = new ArrayAdapter(getContext(), R.layout.spinner_item,
                        prioPOJOS);
                spnPriority.setDropDownViewResource(R.layout.spinner_item);
                sppriority.setAdapter(spnPriority);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spCategory.setAdapter(spnAdapterBusinessCategory);

        sppriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen category is saved under "cat" before the check below, so "cat" is
                // always present there and the branch depends only on the other three keys.
                String category = Cat_array.get(spCategory.getSelectedItemPosition());
                sharedpreferences.edit().putString("cat", category).commit();
                PrioPOJO prioPOJO = prioPOJOS.get(sppriority.getSelectedItemPosition());
                int priority_id = prioPOJO.getPriority_id();
                // With all saved filter values present they are used together with the selected
                // priority id; otherwise every text filter falls back to "ALL". For example, with
                // no saved filters, picking CORE and a priority whose id is 3 calls
                // fetchalldoctor1("ALL", "Mine Only", 50, "ALL", "ALL", "ALL", 3).
                if (sharedpreferences.contains("cityFilter") &&
                        sharedpreferences.contains("spec") && sharedpreferences.contains("cat") && sharedpreferences.contains("prio")) {
                    fetchalldoctor1(sharedpreferences.getString("cityFilter", "ALL"), "Mine Only"
                            , 50, sharedpreferences.getString("spec", "ALL"),
                            sharedpreferences.getString("prio", "ALL"), sharedpreferences.getString("cat", "ALL"), priority_id);
                } else {
                    fetchalldoctor1("ALL", "Mine Only"
                            , 50, "ALL",
                            "ALL", "ALL", priority_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The helper must exist before getPriorityMaster runs, because that method reads the
        // doctor_priority table through it.
        baseHelperCommon = new DataBaseHelper(getActivity());
        getPriorityMaster();
        bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("isFromel"))
                isFromel = bundle.getInt("isFromel");
        }

    }

    /**
     * Rebuilds prioPOJOS as the "ALL" entry followed by every doctor_priority row in the order the
     * query returns them; with an empty table only "ALL" remains.
     */
    private void getPriorityMaster() {
        prioPOJOS.clear();
        SQLiteDatabase db = baseHelperCommon.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM doctor_priority", null);

        PrioPOJO prioPOJO = new PrioPOJO(0, "ALL");
        prioPOJOS.add(prioPOJO);
        if (c.moveToFirst()) {
            do {
                prioPOJO = new PrioPOJO(c.getInt(c.getColumnIndex("priority_id")), c.getString(c.getColumnIndex("priority_name")));
                prioPOJOS.add(prioPOJO);
            } while (c.moveToNext());
        }
    }

    /**
     * Reads the user's session values; default_visit_count falls back to 5 and is later used for
     * clients that have no visit_frequency row.
     */
    private void getSessionValues() {
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        is_suh = sharedpreferences.getInt("is_suh", 0);
        division_id = sharedpreferences.getString("division_id", "");
        supervised_emp = sharedpreferences.getString("supervised_emp", "");
        zone_id = sharedpreferences.getString("Zone", "");
        default_visit_count = sharedpreferences.getInt("default_visit_count", 5);

        // Turns the stored zone list into a quoted SQL list, so "12,15" becomes "'12','15'"; a
        // value without commas yields a single quoted item.
        String[] zone_id_array = zone_id.split(",");
        zone_id_comma_separeted = "";
        for (int i = 0; i < zone_id_array.length; i++) {
            if (i == 0) {
                zone_id_comma_separeted = "'" + zone_id_array[i] + "'";
            } else {
                zone_id_comma_separeted = zone_id_comma_separeted + "," + "'" +
                        zone_id_array[i] + "'";
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.recylerview_for_team, container, false);
        // Views are bound before the preferences are read, and both happen before onResume
        // attaches the spinner listeners that rely on them.
        intializeView();
        getSessionValues();
        return rootView;
    }

    /**
     * Hides the alphabet index and the layinner1 block and shows the add button, which is routed
     * to this fragment's onClick.
     */
    private void intializeView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
        cloud = (ImageView) rootView.findViewById(R.id.cloud);
        ScrollView index_aplha = rootView.findViewById(R.id.scrollIndex);
        index_aplha.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layinner1 = (LinearLayout) rootView.findViewById(R.id.layinner1);
        layinner1.setVisibility(View.GONE);
        spCategory = (Spinner) rootView.findViewById(R.id.spCategory);
        sppriority = (Spinner) rootView.findViewById(R.id.sppriority);
        add_FAB = (ImageView) rootView.findViewById(R.id.add);
        add_FAB.setOnClickListener(this);
        add_FAB.setVisibility(View.VISIBLE);

        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        // Clears the highlight of the previously tapped letter before handling any click,
        // including a click on the add button.
        setSelectionToScroll();

        // Any clicked view other than the add button is treated as an alphabet letter: it is
        // highlighted, remembered for the next reset, and its text drives a first-letter filter.
        if (v.getId() != R.id.add) {
            TextView tv = (TextView) v;
            tv.setBackgroundColor(Color.BLACK);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            previous_selected_id = tv;
            String lol = tv.getText().toString();
            filter(lol, "scroll");
        } else {
            // Opens the add-client screen with "DrId" set to "0" and every verification flag
            // zeroed, and isFromAddClient set to 1 for a brand-new client.
            Intent intent = new Intent(getActivity(), AddClientActivity.class);
            intent.putExtra("is_ask_for_verification", 0);
            intent.putExtra("DrId", "0");
            intent.putExtra("is_active", "0");
            intent.putExtra("is_verified", 0);
            intent.putExtra("documents", "0");
            intent.putExtra("isFromAddClient", 1);
            intent.putExtra("is_verified_cancel", 0);
            intent.putExtra("is_ask_for_verification", 0);
            startActivity(intent);
        }
    }

    /**
     * Runs the query and swaps in a brand-new adapter on each non-empty result; with no rows the
     * empty-state image replaces the list. Any exception is only printed, and because DrNamearr is
     * reset first, a failed query leaves it empty while the views keep their previous state.
     */
    public void fetchalldoctor1(String cityFilter, String strClient_type,
                                int strlimit, String spec, String prio, String cat, int priority_id) {
        try {
            DrNamearr = new ArrayList<>();
            DrNamearr = fetchAllClientNEW(getActivity(), cityFilter, strClient_type,
                    zone_id_comma_separeted, strlimit, spec, prio, cat, priority_id);
            try {
                if (DrNamearr.size() > 0) {
                    adapter = new MyRecyclerAdapter_open(getActivity(), DrNamearr, true, true,
                            true);
                    // Monthly state display is turned on only when the session division id is
                    // exactly "4".
                    if (division_id.equals("4")) {
                        adapter.setShowMonthlyState(true);
                    } else {
                        adapter.setShowMonthlyState(false);
                    }
                    mRecyclerView.setAdapter(adapter);
                    adapter.setisFromel(isFromel);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.cloud).setVisibility(View.GONE);

                } else {
                    rootView.findViewById(R.id.cloud).setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the menu, takes the search action view and links it to the activity's searchable
     * configuration, with this fragment receiving text changes.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d("onCreateOptionsMenu", "onCreateOptionsMenu");
        inflater.inflate(R.menu.client_view_all, menu);
        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Only the filter item has an action, opening the filter screen with request code 212; true is
     * returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            Intent intent = new Intent(getActivity(), Activity_Filters.class);
            startActivityForResult(intent, 212);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The filter screen's answer is recognised by result code 212; its extras give the city,
        // speciality, priority name and category, while the priority id comes from the current
        // priority spinner.
        if (resultCode == 212) {
            String result = data.getStringExtra("result");
            String spec = data.getStringExtra("spec");
            String cat = data.getStringExtra("cat");
            String prio = data.getStringExtra("prio");
            PrioPOJO prioPOJO = prioPOJOS.get(sppriority.getSelectedItemPosition());
            fetchalldoctor1(result, "Mine Only"
                    , 50, spec, prio, cat, prioPOJO.getPriority_id());
        }
    }

    /**
     * In "search" mode a record matches when its name, zone name (only if not null) or city
     * contains the text, ignoring case under the English locale; an empty text is contained in
     * every string, so it shows all records. Any other mode keeps records whose name starts with
     * the given letter, so "A" matches "anil". Nothing happens when no list has been fetched.
     */
    private void filter(String text, String setora) {
        //list that will hold the filtered data
        Seracharr.clear();
        if (DrNamearr.size() > 0) {
            for (DoctorToDo s : DrNamearr) {
                if (setora.equalsIgnoreCase("search")) {
                    setSelectionToScroll();
                    if (s.getZone_Name() != null) {
                        if ((s.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)))
                                || (s.getZone_Name().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)))
                                || (s.getCity().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)))) {
                            Seracharr.add(s);
                        }
                    } else {
                        if ((s.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)))
                                || (s.getCity().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)))) {
                            Seracharr.add(s);
                        }
                    }

                } else {
                    if (s.getName().substring(0, 1).equalsIgnoreCase(text.toLowerCase
                            (Locale.ENGLISH))) {
                        Seracharr.add(s);
                    }
                }
            }
            // Both branches end the same way, so zero matches show an empty list rather than the
            // empty-state image.
            if (Seracharr.size() > 0) {
                adapter.setArr(Seracharr);
                adapter.setisFromel(isFromel);
                //notify the adapter of the filtered list
                adapter.notifyDataSetChanged();
                cloud.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                adapter.setArr(Seracharr);
                adapter.setisFromel(isFromel);
                adapter.notifyDataSetChanged();
                cloud.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Restores the last highlighted letter to a transparent background and grey text; the
     * reference is kept, so later calls reset the same view again.
     */
    private void setSelectionToScroll() {
        if (previous_selected_id != null) {
            TextView tvAlphabet = (TextView) previous_selected_id;
            tvAlphabet.setBackgroundColor(Color.TRANSPARENT);
            tvAlphabet.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey_text));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the search view's default handling; filtering
        // already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on each keystroke against the full fetched list and reports the event as
        // handled.
        filter(newText, "search");
        return true;
    }

    @Override
    public void onStop() {
        // Detaching the listener while stopped means text changes made in that time trigger no
        // filtering until onResume re-attaches it.
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }
        super.onStop();
    }

    /**
     * Builds one SQL query from the filter arguments, runs it and maps every row to a DoctorToDo.
     * Exceptions propagate to the caller, which catches them in fetchalldoctor1.
     */
    public ArrayList<DoctorToDo> fetchAllClientNEW(Activity con, String cityFilter, String strClient_type,
                                                   String zone_id_comma_separeted, int strlimit, String spec, String priority, String category, int priority_id)
            throws Exception {

        ArrayList<DoctorToDo> contactList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        int cnt = 0;
        int open_cnt = 0;
        int att_cnt;
        String query_cnt = "";
        String query_open_cnt = "";
        String assignedTo;
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        // present_month is a yyyy-MM prefix, so the glob pattern matches any start_date in the
        // current month; present_date limits open_cnt to days before today.
        String present_month = simpleDateFormat.format(date);
        SimpleDateFormat simpleDateFormat_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String present_date = simpleDateFormat_date.format(date);
        // completed visits in the current month
        query_cnt = " (select count(wo.id) from Workoder_today wo where wo.client_id = c.client_id and wo.status = 50 AND start_date " +
                "glob('" + present_month + "*')) as cnt ";
        // visits of the current month before today that are open or completed
        query_open_cnt = ", (select count(wo.id) from Workoder_today wo where wo.client_id = c.client_id and (wo.status = 10 OR " +
                "wo.status = 50) AND start_date<'" + present_date + "' AND start_date glob('" + present_month + "*')) as open_cnt ";

        String query_here = "";
        String cond_doc_priority = "";
        String cond_doc_priority_id = "";
        String cond_speciality = "";
        String cond_category = "";
        String cloud_filter = "";

        // Six placeholders in all: the two IN(?) tests compare upper-cased city names, and the
        // four clinic_cities tests match the city as the whole value or as one item of a
        // comma-separated list, so "A,B" matches city "B" through the '%,' || ? || '%' pattern.
        String citiesQuery = "( clinic_cities=? or clinic_cities LIKE '%,' || ? || '%' or clinic_cities LIKE '%' || ? || ',%' or clinic_cities LIKE '%,' || ? || ',%')";
        citiesQuery = " AND ((upper(Drcity) in(?)) OR (upper(clinic_cities) in(?)) OR " + citiesQuery + " ) ";

        if (!spec.equals("ALL")) {
            cond_speciality = " AND speciality=?";
        }
        if (!category.equals("ALL")) {
            cond_category = " AND upper(category)=?";
        }
        // A priority name and a priority id can both apply; the id is written into the SQL as an
        // integer, while the name is bound as an argument.
        if (!priority.equals("ALL"))
            cond_doc_priority = " AND doc_priority=?";
        if (priority_id != 0)
            cond_doc_priority_id = " AND doc_priority_id=" + priority_id;

        // Callers in this class always pass "Mine Only", so the is_for_me=1 condition is always
        // added from here.
        if (strClient_type.equalsIgnoreCase("All")) {
            query_here = "";
        } else {
            query_here = " AND is_for_me=1 ";
        }

        if (cityFilter.equalsIgnoreCase("All")) {
            cloud_filter = "";
        } else {
            cloud_filter = citiesQuery;
        }
        // The LEFT JOIN keeps clients without a visit_frequency row, with vf_count forced to -1
        // there; group by collapses duplicate join rows to one per client, sorted by category then
        // name. Category "Rest" becomes an exclusion of CORE and IMPORTANT instead of an equality
        // test.
        String selectQuery = "select IFNULL(vf.count,-1) as vf_count, " +
                "IFNULL(c.clinic_cities,'') as cl_city, c.*," + query_cnt + query_open_cnt + ", " +
                "(select count(id) from client_attachment attch where attch.client_id = c.client_id ) " +
                "as att_cnt " +
                "from client c LEFT JOIN visit_frequency vf ON c.client_id=vf.client_id" +
                " where is_deleted=0 " + cloud_filter + " " + query_here
                + cond_speciality + (category.equalsIgnoreCase("Rest") ?
                " AND ( category!='CORE' AND category!='IMPORTANT' ) " : cond_category)
                + cond_doc_priority + cond_doc_priority_id +
                "  group by c.client_id  ORDER by category" + ",DrName ";

        // bound values, in the order of their placeholders in selectQuery
        ArrayList<String> selectionArgs = new ArrayList<>();
        // Arguments must be added in the same order as their placeholders appear above: six city
        // values, then speciality, category and priority name. Adding or removing a condition in
        // one place without the other shifts every later binding.
        if (!cityFilter.equalsIgnoreCase("All")) {
            selectionArgs.add(cityFilter.toUpperCase(Locale.ENGLISH));
            selectionArgs.add(cityFilter.toUpperCase(Locale.ENGLISH));
            selectionArgs.add(cityFilter);
            selectionArgs.add(cityFilter);
            selectionArgs.add(cityFilter);
            selectionArgs.add(cityFilter);
        }
        if (!spec.equals("ALL")) {
            selectionArgs.add(spec);
        }
        // No argument is bound for "Rest" because that case writes literal category exclusions
        // instead of a placeholder.
        if (!category.equalsIgnoreCase("Rest") && !category.equals("ALL")) {
            selectionArgs.add(category);
        }
        if (!priority.equals("ALL")) {
            selectionArgs.add(priority);
        }

        String top5 = "0";
        String drug_prescribed = "0";
        // A separate database connection is opened here and closed after the rows are read.
        db = new DataBaseHelper(getActivity()).getReadableDatabase();
        c = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
        Log.d("qqselect", "mine " + selectQuery);
        if (c.moveToFirst()) {
            do {
                drug_prescribed = c.getString(c.getColumnIndex("drug_prescribed"));
                // The table's id column and its client_id column are read into locals named the
                // other way round; their positions in the DoctorToDo constructor call below decide
                // which field each one fills.
                String client_id = c.getString(c.getColumnIndex("id"));
                String id = c.getString(c.getColumnIndex("client_id"));
                String name = c.getString(c.getColumnIndex("DrName"));
                String qualification = c.getString(c.getColumnIndex("qualification"));
                String zone_name = c.getString(c.getColumnIndex("Dr_zone"));
                String ppd = c.getString(c.getColumnIndex("PPD"));
                String isActive = c.getString(c.getColumnIndex("isActive"));
                String city = c.getString(c.getColumnIndex("Drcity"));
                assignedTo = c.getString(c.getColumnIndex("assigned_to"));
                String doc_type = c.getString(c.getColumnIndex("doc_type"));
                String doc_type_id = c.getString(c.getColumnIndex("doc_type_id"));
                String doc_priority = c.getString(c.getColumnIndex("doc_priority"));
                String doc_priority_id = c.getString(c.getColumnIndex("doc_priority_id"));
                String speciality = c.getString(c.getColumnIndex("speciality"));
                String clinic_cities = c.getString(c.getColumnIndex("cl_city"));
                String abc = c.getString(c.getColumnIndex("documents"));
                cnt = c.getInt(c.getColumnIndex("cnt"));
                open_cnt = c.getInt(c.getColumnIndex("open_cnt"));
                int is_deleted_request = c.getInt(c.getColumnIndex("is_deleted_request"));
                int max_visits = c.getInt(c.getColumnIndex("max_visits"));
                int is_verified = c.getInt(c.getColumnIndex("is_verified"));
                int input_feedback = c.getInt(c.getColumnIndex("input_feedback"));
                int is_verified_cancel = c.getInt(c.getColumnIndex("is_verified_cancel"));
                int is_ask_for_verification = c.getInt(c.getColumnIndex("is_ask_for_verification"));
                att_cnt = c.getInt(c.getColumnIndex("att_cnt"));
                int vf_count = c.getInt(c.getColumnIndex("vf_count"));
                Log.d("countOpenVisit", id + ",,," + open_cnt);
                // A client with no visit_frequency row comes back as -1 and takes the session
                // default instead, 5 unless the preferences hold another value.
                if (vf_count == -1) {
                    vf_count = default_visit_count;
                }
                Log.d("vf_countcheck", "count " + id + " " + vf_count + " -1");

                // Blank documents, top5 and drug_prescribed values are stored as "0" so later code
                // receives a number-like string rather than null or empty.
                if (abc == null || abc.equalsIgnoreCase("")) {
                    abc = "0";
                }
                top5 = c.getString(c.getColumnIndex("top5"));
                String frequency = c.getString(c.getColumnIndex("drug_frequency"));
                if (top5 == null || top5.equalsIgnoreCase("")) {
                    top5 = "0";
                }
                if (drug_prescribed == null || drug_prescribed.equalsIgnoreCase("")) {
                    drug_prescribed = "0";
                }
                String category_name = c.getString(c.getColumnIndex("category"));
                // A null category, or the literal text "null", becomes an empty category name.
                if (category_name == null || category_name.equalsIgnoreCase("null")) {
                    category_name = "";
                }
                DoctorToDo contact = new DoctorToDo(speciality, name,
                        qualification, zone_name, ppd, id, category_name, client_id,
                        isActive, city, assignedTo, doc_type, doc_type_id, doc_priority,
                        doc_priority_id, 0, clinic_cities, 1, cnt, is_deleted_request,
                        max_visits,
                        open_cnt, is_verified, abc, is_verified_cancel, att_cnt,
                        is_ask_for_verification, drug_prescribed, top5, frequency, vf_count);
                String dob = c.getString(c.getColumnIndex("DOB"));
                // Placeholder birth dates (empty, "0", the epoch date or an all-zero date) are
                // cleared, and the birthday flag is only computed for real dates.
                if (dob == null || dob.equalsIgnoreCase("") || dob.equalsIgnoreCase("0") || dob.equalsIgnoreCase("1970-01-01") ||
                        dob.equalsIgnoreCase("0000-00-00")) {
                    contact.setDOB("");
                } else {
                    contact.setDOB(dob);
                    contact.setBirthday(Utils.isOccasionToday(dob));
                }

                contact.setInput_feedback(input_feedback);
                String doctor_registration_emp = c.getString(c.getColumnIndex("reg_id"));
                String doctor_unique_id = c.getString(c.getColumnIndex("doctor_unique_id"));
                // Missing registration and unique ids, whether null, empty, "0" or "null", are
                // stored as "-1".
                doctor_registration_emp = (doctor_registration_emp == null || doctor_registration_emp.equalsIgnoreCase("0")
                        || doctor_registration_emp.equalsIgnoreCase("") || doctor_registration_emp.equalsIgnoreCase("null")) ?
                        "-1" : doctor_registration_emp;
                doctor_unique_id = (doctor_unique_id == null || doctor_unique_id.equalsIgnoreCase("0")
                        || doctor_unique_id.equalsIgnoreCase("") || doctor_unique_id.equalsIgnoreCase("null")) ?
                        "-1" : doctor_unique_id;
                contact.setDoctor_registration_emp(doctor_registration_emp);
                contact.setDoctor_unique_id(doctor_unique_id);
                contactList.add(contact);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return contactList;
    }

    @Override
    public void onDestroy() {
        // The adapter is told about destruction only if a fetch ever created one.
        if (adapter != null)
            adapter.onActivityDestory();
        super.onDestroy();

    }
}
