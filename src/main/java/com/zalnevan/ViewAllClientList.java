/*
 * Shows client records from the local SQLite database in a RecyclerView, narrowed by city,
 * speciality, category and priority, with in-memory text and letter search on top. onCreate loads
 * the priority rows into prioPOJOS, and onCreateView builds the views, reads session values from
 * shared preferences and adds the side index letters. onResume wires the two spinners: picking a
 * priority re-installs the category adapter, and the category listener then calls fetchData once
 * the fragment has been shown. fetchData runs the query on a thread pool into DrNamearr, then
 * setDataToView builds the adapter on the UI thread. Search text and index-letter taps filter
 * DrNamearr into Seracharr and swap that list into the existing adapter.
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
import android.graphics.PorterDuff;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as click listener for the add button and every side index letter, and as query listener for
 * the toolbar SearchView.
 */
public class ViewAllClientList extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

    private    RecyclerView mRecyclerView;
    private    ImageView cloud;
    private    ImageView add_FAB;
    private MyRecyclerAdapter_open adapter;
    View rootView;
    /**
     * Entries of the alpha_array resource; getIndexList dedupes them into the side index.
     */
    private String[] alpha;
    private DataBaseHelper baseHelperCommon;
    /**
     * Maps each distinct index entry to the position of its first occurrence; LinkedHashMap keeps
     * the resource order for displayIndex.
     */
    private Map<String,Integer> mapIndex;
    /**
     * Last tapped index TextView, kept so setSelectionToScroll can reset its colours before
     * another selection.
     */
    private View previous_selected_id;
    AppCompatActivity mActivity;
    /**
     * Full result of the last query, replaced as a whole by fetchalldoctor1; filter always
     * searches this list, never the filtered one.
     */
    private ArrayList<DoctorToDo> DrNamearr;
    private ArrayList<DoctorToDo> Seracharr;
    SearchView searchView;
    /**
     * Spinner position equals list index, so select_category_pos and the "cat" preference stay in
     * step; "REST" gets its own SQL condition.
     */
    private ArrayList<String> Cat_array;

    Spinner spCategory;
    LinearLayout layinner1;
    RelativeLayout mainLay;
    ProgressBar progressBar_cyclic;
    Spinner sppriority;
    /**
     * Index 0 is always the "ALL" entry with id 0, which the query treats as no priority
     * condition.
     */
    ArrayList<PrioPOJO> prioPOJOS = new ArrayList<>();
    /**
     * Priority id captured when a category is chosen and read by fetchData's background query.
     */
    int p_id_drop;
    /**
     * Kept so the category adapter, re-created on each priority change, can restore the previous
     * category.
     */
    int select_category_pos = 0;
    Bundle bundle;
    int isFromel = 0;
    /**
     * Stays false until the first load, so data is not fetched for a page that was never visible.
     */
    private boolean isViewShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which creates the search view and filter
        // item.
        setHasOptionsMenu(true);
        alpha = getResources().getStringArray(R.array.alpha_array);
        baseHelperCommon = new DataBaseHelper(getActivity());
        // Must run before onResume, which builds the priority spinner adapter from prioPOJOS.
        getPriorityMaster();

        // mActivity is already set here because onAttach runs before onCreate.
        bundle = mActivity.getIntent().getExtras();
        if (bundle!=null){
            if (bundle.containsKey("isFromel")){
                isFromel = bundle.getInt("isFromel");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // searchView stays null until the options menu exists; the listener is set again because
        // onStop removes it.
        if (searchView!=null){
            Log.d("listner","Listner");
            searchView.setOnQueryTextListener(this);
        }

        Cat_array = new ArrayList<>();
        Cat_array.add("ALL");
        Cat_array.add("CORE");
        Cat_array.add("IMPORTANT");
        Cat_array.add("REST");

        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                String cat = Cat_array.get(pos);
                // Saved under "cat", which fetchData uses only when all four filter keys are
                // present in the preferences.
                sharedpreferences.edit().putString("cat", cat).commit();
                select_category_pos = pos;
                // The "ALL" priority at position 0 gives id 0, so no doc_priority_id condition is
                // added.
                p_id_drop = prioPOJOS.get(sppriority.getSelectedItemPosition()).getPriority_id();
             // Does not fetch before the fragment has first been shown. setUserVisibleHint does
             // that first load, or this listener does when the hint was already visible.
             if (getUserVisibleHint()){
                 isViewShown = true;
             }
             if (isViewShown){
                 fetchData();
             }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // This local shadows the adapter field; the list adapter field is untouched here.
        ArrayAdapter<PrioPOJO> adapter = new ArrayAdapter<PrioPOJO>(getContext(), R.layout.spinner_item, prioPOJOS);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        sppriority.setAdapter(adapter);

        sppriority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Setting a fresh adapter and the saved position makes the category listener run
                // again, so a new priority reloads the list through that listener.
                ArrayAdapter<String> adent = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, Cat_array);
                adent.setDropDownViewResource(R.layout.spinner_item);
                spCategory.setAdapter(adent);
                spCategory.setSelection(select_category_pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null if the hint comes before onCreateView; isViewShown limits this path to
        // the first time the page becomes visible.
        if (getView() != null && isVisibleToUser && !isViewShown) {
            isViewShown = true;
            fetchData();

        }
    }

    private void fetchData(){
        Log.d("isVisibleToUser","All-fetchdata");
        // Hidden while loading; onPreExecute shows the spinner and onPostExecute decides what to
        // show.
        mRecyclerView.setVisibility(View.GONE);
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar_cyclic.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // If any of the four keys is missing, every filter falls back to "ALL" and only
                // the spinner priority id narrows the query.
                if(sharedpreferences.contains("cityFilter")&&sharedpreferences.contains("spec")&&sharedpreferences.contains("cat")&&sharedpreferences.contains("prio")){
                    fetchalldoctor1( sharedpreferences.getString("cityFilter","ALL"),"ALL", 50, sharedpreferences.getString("spec","ALL") ,sharedpreferences.getString("prio","ALL") , sharedpreferences.getString("cat","ALL") ,p_id_drop);

                }else{
                    fetchalldoctor1( "ALL", "ALL", 50 , "ALL","ALL","ALL",p_id_drop);

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressBar_cyclic.setVisibility(View.GONE);
                // onPostExecute runs on the UI thread, so the adapter and visibility changes are
                // made here rather than in doInBackground.
                setDataToView();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    SharedPreferences sharedpreferences;
    private String zone_id,zone_id_comma_separeted;
    int is_prescription ;
    int is_add_visit ;
    int default_visit_count ;

    private void getSessionValues() {
        // Must run before any fetch: the query uses zone_id_comma_separeted and
        // default_visit_count, and the spinner listener writes to sharedpreferences.
        sharedpreferences = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        zone_id = sharedpreferences.getString("Zone","");
        is_prescription = sharedpreferences.getInt("is_prescription",1);
        is_add_visit = sharedpreferences.getInt("is_add_visit",1);
        default_visit_count = sharedpreferences.getInt("default_visit_count",5);

        // Quotes each zone for SQL: "3,7" becomes "'3','7'"; an empty Zone value splits into one
        // empty item and gives "''".
        String[] zones = zone_id.split(",");
        zone_id_comma_separeted = "";
        for(int i=0;i<zones.length;i++){
            if (i == 0){
                zone_id_comma_separeted = "'"+zones[i]+"'";
            }
            else{
                zone_id_comma_separeted = zone_id_comma_separeted +",'"+ zones[i]+"'";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // intializeView must come first because displayIndex and the spinners use the views it
        // looks up.
        rootView = inflater.inflate(R.layout.recylerview_for_team, container, false);
        intializeView();
        getSessionValues();
        getIndexList(alpha);
        displayIndex();

        return rootView;
    }

    private void intializeView() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
        cloud = (ImageView) rootView.findViewById(R.id.cloud);

        ScrollView scrollIndex = (ScrollView) rootView.findViewById(R.id.scrollIndex);
        // The scroll index is hidden, though displayIndex still fills its letter layout.
        scrollIndex.setVisibility(View.GONE);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        layinner1 = (LinearLayout) rootView.findViewById(R.id.layinner1);
        layinner1.setVisibility(View.GONE);
        spCategory = (Spinner)rootView.findViewById(R.id.spCategory);
        progressBar_cyclic=(ProgressBar) rootView.findViewById(R.id.progressBar_cyclic);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        add_FAB = (ImageView) rootView.findViewById(R.id.add);
        add_FAB.setOnClickListener(this);
        mainLay=(RelativeLayout)rootView.findViewById(R.id.mainLay);
        sppriority = (Spinner) rootView.findViewById(R.id.sppriority);

        mRecyclerView.setVisibility(View.GONE);
        progressBar_cyclic.setVisibility(View.VISIBLE);
        // Tints the indeterminate spinner; it stays visible until the first fetch completes.
        progressBar_cyclic.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.statusBAr), android.graphics.PorterDuff.Mode.MULTIPLY);


    }



    @Override
    public void onClick(View view) {

        // Every click first clears the previous letter highlight, including clicks on the add
        // button.
        setSelectionToScroll();

        if(view.getId() == R.id.add) {
            // Opens the add-client screen with DrId "0" and the verification flags at 0.
            final Intent intent = new Intent (mActivity, AddClientActivity.class);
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
        else {
            // Any other clicked view is one of the letters from displayIndex, so the cast to
            // TextView holds.
            TextView item = (TextView) view;
            item.setBackgroundColor(Color.BLACK);
            item.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
            previous_selected_id = item;

            // filter uses substring matching, so tapping "A" keeps every client whose name, city
            // or zone contains an "a", not only names starting with it.
            filter(item.getText().toString(),"scroll");
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Cast assumes the host is an AppCompatActivity; another Activity type throws
            // ClassCastException here.
            mActivity = (AppCompatActivity)context;
        }
    }




    void  setDataToView(){

        try {

            // Session flags use 1 for on, and both default to 1 when not stored.
            boolean isME = is_add_visit == 1;
            boolean isPrescription = is_prescription == 1;

        // A fresh adapter is built on each load; a null or empty result shows the cloud image
        // instead of the list.
        if (DrNamearr!=null && DrNamearr.size()>0) {
            adapter = new MyRecyclerAdapter_open( mActivity, DrNamearr,isPrescription,isME, false);
            adapter.setShowMonthlyState(false);
            mRecyclerView.setAdapter(adapter);
            adapter.setisFromel(isFromel);
            mRecyclerView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cloud).setVisibility(View.GONE);

        }

        else{
            rootView.findViewById(R.id.cloud).setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }


        }catch (Exception e){e.printStackTrace();}


    }

    /**
     * On an exception, DrNamearr keeps the empty list created first, so setDataToView shows the
     * cloud, and the error is logged through makelogs.
     */
    public void fetchalldoctor1( String filter, String type , int range , String spec, String prio,String cat,int doc_priority_id) {
        try{

            DrNamearr = new ArrayList<>();
            DrNamearr = fetchAllClientNEW( mActivity,  filter,  type ,zone_id_comma_separeted, range,spec,prio,cat,doc_priority_id);

        } catch (Exception e){
            e.printStackTrace();

            DataBaseHelper baseHelper = new DataBaseHelper(getActivity());
            baseHelper.makelogs("While fetching doctors",e.toString(),getActivity());
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.client_view_all, menu);

        super.onCreateOptionsMenu(menu, inflater);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) mActivity.getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Takes the searchable configuration declared for the host activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(mActivity.getComponentName()));

        searchView.setOnQueryTextListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == R.id.action_filter) {

            Intent in = new Intent(mActivity, Activity_Filters.class);
            // The filter screen is started with request code 212.
            startActivityForResult(in, 212);
            return true;
        }

        // Returns true for every item, so no item reaches the host activity's handler.
        return true;
    }
    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {


        // Reacts only when the result code is 212; the filters come from the result extras, and
        // the query runs on the calling thread before the list is refreshed.
        if (resultCode == 212) {
            String result = data.getStringExtra("result");
            String  spec = data.getStringExtra("spec");
            String  cat = data.getStringExtra("cat");
            String  prio = data.getStringExtra("prio");

            fetchalldoctor1(result , "ALL" ,50, spec, prio,cat,prioPOJOS.get(sppriority.getSelectedItemPosition()).getPriority_id());
            setDataToView();
        }
    }//onActivityResult

    /**
     * Matches text case-insensitively as a substring of name, city and, when not null, zone name;
     * empty text matches every client. It needs an adapter from setDataToView, since it only
     * updates that adapter.
     */
    private void filter( String text , String type) {
        Seracharr = new ArrayList<>();

        if(DrNamearr != null && DrNamearr.size() > 0)
        {
            for (int i =0 ; i < DrNamearr.size(); i++) {
                DoctorToDo obj = DrNamearr.get(i);
                if(obj.getZone_Name()!=null){
                    if (obj.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)) || obj.getZone_Name().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)) || obj.getCity().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH))) {
                        Seracharr.add(obj);
                    }

                }else{
                    if (obj.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH)) ||  obj.getCity().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH))) {
                        Seracharr.add(obj);
                    }

                }

            }


            // Both branches do the same thing: an empty match shows an empty list and keeps the
            // cloud hidden, unlike setDataToView.
            if(Seracharr!=null) {

                if(Seracharr.size()>0)
                {
                    setSelectionToScroll();
                    adapter.setArr(Seracharr);
                    adapter.setisFromel(isFromel);
                    adapter.notifyDataSetChanged();
                    cloud.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }


                else
                {
                    setSelectionToScroll();
                    adapter.setArr(Seracharr);
                    adapter.setisFromel(isFromel);
                    adapter.notifyDataSetChanged();
                    cloud.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Clears the highlight of the previously selected index letter
    private void setSelectionToScroll() {
        if (previous_selected_id != null) {
            TextView item = (TextView) previous_selected_id;
            item.setBackgroundColor(Color.TRANSPARENT);
            item.setTextColor(ContextCompat.getColor(mActivity,R.color.light_grey_text));
        }
    }


    /**
     * If alpha were ["A","B","A"], the map holds A→0 and B→1, since a repeat keeps its first
     * index.
     */
    private void getIndexList(String[] a) {
        mapIndex = new LinkedHashMap<String,Integer>();
        for(int i =0; i <a.length;i++) {
            String index = a[i];
            if (!mapIndex.containsKey(index)) {
                mapIndex.put(index,i);

            }
        }
    }

    /**
     * Adds one TextView per distinct entry, in resource order, and sends its clicks to onClick.
     */
    private void displayIndex() {
        LinearLayout indexLayout = (LinearLayout) rootView.findViewById(R.id.side_index);

        TextView textView;
        List<String> indexList = new ArrayList<String> (mapIndex.keySet());


        for (String index : indexList) {
            textView =(TextView) mActivity.getLayoutInflater().inflate(R.layout.side_index_item,null);
            textView.setText(index);

            textView.setText(index);
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }

    }

    /**
     * Each keystroke filters again from DrNamearr, so deleting characters widens the result again.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        filter(newText,"search");

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happened on each change.
        return false;
    }

    @Override
    public void onStop() {
        // Detached while stopped and attached again in onResume.
        if (searchView!=null){
           searchView.setOnQueryTextListener(null);
        }
        super.onStop();
    }

    /**
     * Builds one SQL query with placeholders for the caller's filters and turns each row into a
     * DoctorToDo. Month and day strings come from the current clock.
     */
    public ArrayList<DoctorToDo> fetchAllClientNEW (Activity context, String filter, String type , String zone_ids , int range , String spec , String prio,String catt,int priority_id) throws Exception {

        SimpleDateFormat sdf_forSQL = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        Date now = new Date();
        String formatted_date = sdf_forSQL.format(now);

        SimpleDateFormat sdf_forSQL_full = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date now_full= new Date();
        String formatted_date_full = sdf_forSQL_full.format(now_full);

        // cnt counts this client's work orders with status 50 whose start_date begins with the
        // current "yyyy-MM", a prefix match through glob.
        String sub_query_cnt  =  " (select count(wo.id) from Workoder_today wo where wo.client_id = c.client_id and wo.status = 50 AND start_date glob('"+formatted_date+"*')) as cnt";
        // open_cnt counts status 10 or 50 orders in the current month that started before today,
        // as compared by string on yyyy-MM-dd.
        String sub_query_open  =  ", (select count(wo.id) from Workoder_today wo where wo.client_id = c.client_id and (wo.status = 10 OR wo.status = 50) AND start_date<'"+formatted_date_full+"' AND start_date glob('"+formatted_date+"*')) as open_cnt";

        // Matches clinic_cities when it equals the city, or holds it as the first, last or a
        // middle item of a comma list.
        String cityQuery = "( clinic_cities=? or clinic_cities LIKE ? or clinic_cities LIKE ? or clinic_cities LIKE ?)";

        // Bound values, in the order of their placeholders in the query
        ArrayList<String> args = new ArrayList<>();
        // Six values for the city filter: two uppercased for the two in(?) tests, then the exact
        // value and the patterns "%,X%", "%X,%" and "%,X,%" for a city X.
        if (!filter.equalsIgnoreCase("All")) {
            args.add(filter.toUpperCase(Locale.ENGLISH));
            args.add(filter.toUpperCase(Locale.ENGLISH));
            args.add(filter);
            args.add("%,"+filter+"%");
            args.add("%"+filter+",%");
            args.add("%,"+filter+",%");
        }
        if (!(spec.equals("ALL"))) {
            args.add(spec);
        }
        // "Rest" is written into the SQL as a fixed condition, so it takes no bound value; any
        // other category except "ALL" binds one.
        if (!catt.equalsIgnoreCase("Rest") && !(catt.equals("ALL"))) {
            args.add(catt);
        }
        if (!(prio.equals("ALL"))) {
            args.add(prio);
        }

        // Placeholders appear in the same order as args are added: city, speciality, category,
        // priority. priority_id is added as a number only when not 0. IFNULL gives -1 when there
        // is no visit_frequency row, and group by keeps one row per client.
        String sql = "select IFNULL(vf.count,-1) as vf_count, IFNULL(c.clinic_cities,'') as cl_city, c.*,"+ sub_query_cnt+""+sub_query_open+", (select count(id) from client_attachment attch where attch.client_id = c.client_id ) as att_cnt from client c LEFT JOIN visit_frequency vf ON c.client_id=vf.client_id "+" " +
                "where is_deleted=0  "+(filter.equalsIgnoreCase("All")?"":" AND ((upper(Drcity) in(?)) OR (upper(clinic_cities) in(?)) OR "+cityQuery+" ) ")+
                "  AND is_for_all=1  " +
                (!(spec.equals("ALL"))?" AND speciality=?":"") +
                (catt.equalsIgnoreCase("Rest")? " AND ( category!='CORE' AND category!='IMPORTANT' ) " : !(catt.equals("ALL"))?" AND upper(category)=?":"") +
                (!(prio.equals("ALL"))?" AND doc_priority=?":"") +
                (priority_id != 0 ?" AND doc_priority_id="+priority_id:"") +
                " group by c.client_id "+
                "ORDER by category,"+"DrName ";
        Log.d("qqselectAll",sql);

        // Opens its own helper and database, closed after the cursor below.
        SQLiteDatabase db = new DataBaseHelper(getActivity()).getReadableDatabase();

        ArrayList<DoctorToDo> doctorToDos = new ArrayList<>();
        DoctorToDo doctorToDo;

        Cursor curDB = db.rawQuery(sql, args.toArray(new String[0]));
        if(curDB.moveToFirst()) {
            do {
                // Column values are read into locals whose names may differ from their columns,
                // then passed by position to the DoctorToDo constructor below, so the argument
                // order there must match its signature.
                String drug_psb = curDB.getString(curDB.getColumnIndex("drug_prescribed"));
                String name = curDB.getString(curDB.getColumnIndex("id"));
                String Cli_id = curDB.getString(curDB.getColumnIndex("client_id"));
                String splty = curDB.getString(curDB.getColumnIndex("DrName"));
                String Qual = curDB.getString(curDB.getColumnIndex("qualification"));
                String Dr_zone = curDB.getString(curDB.getColumnIndex("Dr_zone"));
                String PPD=curDB.getString(curDB.getColumnIndex("PPD"));
                String sp = curDB.getString(curDB.getColumnIndex("isActive"));
                String cat = curDB.getString(curDB.getColumnIndex("Drcity"));
                String DrMobi = curDB.getString(curDB.getColumnIndex("assigned_to"));
                String doc_type=curDB.getString(curDB.getColumnIndex("doc_type"));
                String doc_type_id=curDB.getString(curDB.getColumnIndex("doc_type_id"));
                String doc_priority=curDB.getString(curDB.getColumnIndex("doc_priority"));
                String doc_priority_id=curDB.getString(curDB.getColumnIndex("doc_priority_id"));
                String speciality=curDB.getString(curDB.getColumnIndex("speciality"));
                String cl_city = curDB.getString(curDB.getColumnIndex("cl_city"));
                String client_Cat = curDB.getString(curDB.getColumnIndex("category"));
                String documents = curDB.getString(curDB.getColumnIndex("documents"));
                int cancelled = curDB.getInt(curDB.getColumnIndex("is_verified_cancel"));
                int ask = curDB.getInt(curDB.getColumnIndex("is_ask_for_verification"));
                int att_cnt = curDB.getInt(curDB.getColumnIndex("att_cnt"));
                int input_feedback = curDB.getInt(curDB.getColumnIndex("input_feedback"));

                // Null or empty documents, top5 and drug_prescribed all become "0".
                if (documents == null || documents.equalsIgnoreCase("")) {
                    documents = "0";
                }

                String top5 = curDB.getString(curDB.getColumnIndex("top5"));
                String drug_frequency = curDB.getString(curDB.getColumnIndex("drug_frequency"));

                if (top5 == null || top5.equalsIgnoreCase("")) {

                    top5 = "0";


                }

                if (drug_psb == null || drug_psb.equalsIgnoreCase("")) {

                    drug_psb = "0";


                }


                int cnt=curDB.getInt(curDB.getColumnIndex("cnt"));
                int open_cnt=curDB.getInt(curDB.getColumnIndex("open_cnt"));

                int is_deleted_request=curDB.getInt(curDB.getColumnIndex("is_deleted_request"));
                int max_visits = curDB.getInt(curDB.getColumnIndex("max_visits"));
                int is_verified = curDB.getInt(curDB.getColumnIndex("is_verified"));
                int vf_count = curDB.getInt(curDB.getColumnIndex("vf_count"));
                // Category stored as the text "null" is treated like a missing one.
                if (client_Cat == null || client_Cat.equalsIgnoreCase("null")){
                    client_Cat = "";
                }
                // No visit frequency row: fall back to the default visit count
                if (vf_count == -1){
                    // Uses the session default, 5 when not stored, for clients without a
                    // visit_frequency row.
                    vf_count = default_visit_count;
                }
                Log.d("vf_countcheck","count "+Cli_id+" "+vf_count+" "+open_cnt);

                doctorToDo = new DoctorToDo(speciality,splty, Qual, Dr_zone,PPD, Cli_id,client_Cat,
                        name, sp, cat, DrMobi,doc_type,doc_type_id,
                        doc_priority, doc_priority_id,0,cl_city
                        ,1,cnt,is_deleted_request,max_visits,open_cnt,is_verified,documents,cancelled,att_cnt,ask,drug_psb,top5,drug_frequency,vf_count);

                doctorToDo.setInput_feedback(input_feedback);
                String reg_id = curDB.getString(curDB.getColumnIndex("reg_id"));
                String unique_id = curDB.getString(curDB.getColumnIndex("doctor_unique_id"));

                // Null, empty, "0" or "null" registration and unique ids all become "-1".
                if (reg_id == null || reg_id.equalsIgnoreCase("0") || reg_id.equalsIgnoreCase("") || reg_id.equalsIgnoreCase("null")){
                    reg_id = "-1";
                }
                if (unique_id == null || unique_id.equalsIgnoreCase("0") || unique_id.equalsIgnoreCase("") || unique_id.equalsIgnoreCase("null")){
                    unique_id = "-1";
                }

                String doc_dob = curDB.getString(curDB.getColumnIndex("DOB"));
                // Placeholder birth dates are cleared; the birthday flag is only set for a real
                // date, through Utils.isOccasionToday.
                if (doc_dob == null || doc_dob.equalsIgnoreCase("") || doc_dob.equalsIgnoreCase("0") || doc_dob.equalsIgnoreCase("1970-01-01")|| doc_dob.equalsIgnoreCase("0000-00-00")){
                    doctorToDo.setDOB("");

                }else{
                    doctorToDo.setDOB(doc_dob);
                    boolean is_Yes = Utils.isOccasionToday(doc_dob);
                    doctorToDo.setBirthday(is_Yes);
                }

                doctorToDo.setDoctor_registration_emp(reg_id);
                doctorToDo.setDoctor_unique_id(unique_id);


                // save the cursor value to doctorToDo object
                doctorToDos.add(doctorToDo);
            } while (curDB.moveToNext());
        }
        // Closes the cursor before the database, after all rows are mapped.
        curDB.close();

        db.close();

        return doctorToDos;
    }

    /**
     * Rebuilds prioPOJOS with the "ALL" entry first, then the doctor_priority rows in query order.
     */
    private void getPriorityMaster() {

        prioPOJOS.clear();
        String sql = "SELECT * "+" FROM doctor_priority";
        SQLiteDatabase db = baseHelperCommon.getReadableDatabase();


        Cursor dbCursor = db.rawQuery(sql, null);

        // Id 0 lets fetchAllClientNEW skip the doc_priority_id condition when "ALL" is chosen.
        PrioPOJO prioPOJO = new PrioPOJO(0,"ALL");

        prioPOJOS.add(prioPOJO);

        if(dbCursor.moveToFirst()) {

            do{
                PrioPOJO prioPOJO1 = new PrioPOJO(dbCursor.getInt(dbCursor.getColumnIndex("priority_id")), dbCursor.getString(dbCursor.getColumnIndex("priority_name")));
                prioPOJOS.add(prioPOJO1);
            } while (dbCursor.moveToNext());
        }

    }


    @Override
    public void onDestroy() {
        if (adapter!=null){
            // The adapter exists only after a load has found at least one client, hence the null
            // check.
            adapter.onActivityDestory();
        }

        super.onDestroy();
    }


}
