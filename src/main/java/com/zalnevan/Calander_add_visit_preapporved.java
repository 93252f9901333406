/*
 * Lets the user pick doctors (client rows) for one tour entry and hands the chosen ids back to the
 * calling screen as the activity result. onCreate reads preferences and intent extras (tour
 * objects, city filters, month prefix, prior client ids), then either fills an employee spinner or
 * loads every matching client at once. getClients builds one SQLite query from those filters,
 * turns each row into an Employee with visit counts and selection flags, and binds the list to a
 * ClientAddTourPlanAdapter that shares the map and map_deleted selection maps. On submit, selected
 * ids are joined; if any of them has an entry in map_deleted a confirmation dialog comes first,
 * then addVisits writes the ids into the tour objects and finishes with RESULT_OK. Typing in the
 * search view narrows the loaded list by name.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ClientAddTourPlanAdapter;
import com.galvorix.TourToDo;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.R;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Calander_add_visit_preapporved extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * month_to_check is used as a text prefix for work-order start dates and for the temporary
     * client id lookup, so it must be set before getTourArray or getClients run.
     */
    String Db_name,division_id,month_to_check,supervised_emp;
    TourToDo tourToDo,tourDataOld;
    SharedPreferences sharedpreferences;
    ImageView cloud;
    /**
     * default_visit_count replaces vf_count when a client has no visit_frequency row; is_add_visit
     * equal to 1 widens the visibility filter to include is_for_all clients.
     */
    int default_visit_count,is_add_visit,is_suh;
    /**
     * clid is rebuilt on every submit as a comma-joined list of selected client ids and is what
     * addVisits returns.
     */
    private String clid="",cl_name,city_nor,city_from_bundle,selectdate;
    DataBaseHelper baseHelperCommon;
    private ArrayList<Employee> employees;
    private Spinner spinner_type;
    ArrayList<Employee> arr = new ArrayList<>();
    private RecyclerView mRecyclerView;
    ClientAddTourPlanAdapter adapter;
    private ArrayList<Employee> Seracharr;
    SearchView searchView;
    /**
     * Client id to selected flag, shared with the adapter and read on submit; entries are never
     * cleared, so selections survive reloads from the spinner.
     */
    Map<String,Boolean> map=new HashMap<>();
    /**
     * Keyed by client id; the value becomes the JSON key in delete_obj and so the text listed in
     * the delete dialog. Two selected clients with the same value collapse into one dialog line.
     */
    Map<String,String> map_deleted=new HashMap<>();
    HashMap<String,String> hashMap_clients_with_name;
    /**
     * May hold the same id more than once; each occurrence adds one to that client's open_cnt.
     */
    ArrayList<String> client_ids_array;
    /**
     * Built with Arrays.asList, so it is a fixed-size view of the split ids; it stays null when
     * there is no previous tour data or its ids are empty or "0".
     */
    List<String> clients_already;
    private String divison_name;
    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putExtra("tourData",tourToDo);
        intent.putExtra("backpressed",true);
        if (tourDataOld!=null){
            Log.d("OnBackPressed","OnBaclpressed");
            intent.putExtra("tourDataOld",tourDataOld);
        }
        setResult(Activity.RESULT_OK,intent);
        finish();
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Binds the search view from R.menu.search to this activity, so every text change reaches
        // onQueryTextChange.
        getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;
    }
    /**
     * Both branches set the same header text; a tablet only changes its size. The empty title
     * keeps the default action bar title from showing beside the custom header.
     */
    private void setSupport(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        TextView txt=toolbar.findViewById(R.id.txt);
        String un=getSharedPreferences("MyPrefs", 0).getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar,un);
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
        if (tabletSize) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Select Doctors");
        }else {
            txt.setText("Select Doctors");
        }
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every item is reported as handled, including ones other than home.
        return true;
    }
    private void getTourArray() {
        // Runs from onCreate only after month_to_check is read from the bundle.
        client_ids_array= Utils.getClient_ids_temp(this,month_to_check);
        Log.d("client_ids_array",client_ids_array.toString());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseHelperCommon=new DataBaseHelper(this);
        SharedPreferences prefs=getSharedPreferences("MyPrefs", 0);
        prefs.edit();
        // is_add_visit defaults to 1, which keeps is_for_all clients visible when the preference
        // is missing.
        is_add_visit=prefs.getInt("is_add_visit",1);
        is_suh=prefs.getInt("is_suh",0);
        supervised_emp=prefs.getString("supervised_emp","");
        Log.d("addVisit", ""+clid);
        setContentView(R.layout.add_client_create_tour_layout);
        setSupport();

        mRecyclerView = (RecyclerView) findViewById(R.id.cardList);
        cloud=findViewById(R.id.cloud);spinner_type = (Spinner) findViewById(R.id.spnAssign);
        LinearLayout mr_product_ll=findViewById(R.id.mr_product_ll);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        Button submit =findViewById(R.id.submit);
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Division fields and the default count are read only when dbname exists; otherwise they
        // keep Java defaults (null strings and 0) and the query is built with those.
        if (sharedpreferences.contains("dbname")) {
            Db_name = sharedpreferences.getString("dbname", "");
            division_id=sharedpreferences.getString("division_id","");
            divison_name=sharedpreferences.getString("division_name","0");
            default_visit_count=sharedpreferences.getInt("default_visit_count",5);
        }

        // Without extras no clients are loaded and the list stays as laid out; only the button and
        // spinner listeners are attached.
        Bundle bundle= getIntent().getExtras();
        if (bundle!=null){
            city_from_bundle= bundle.getString("city");
            city_nor= bundle.getString("city_nor");
            selectdate= bundle.getString("selectdate");
            month_to_check= bundle.getString("month_to_check");
            supervised_emp=sharedpreferences.getString("supervised_emp","");
            tourToDo=(TourToDo) bundle.getParcelable( "tourData");
            getTourArray();
            // Passed straight to the adapter, so it may be null there.
            hashMap_clients_with_name =  ((HashMap<String, String>) bundle.getSerializable("client_hash"));
            if (hashMap_clients_with_name==null){
                Log.d("hashMap_name","null");
            }
            Log.d("client_ids_array",client_ids_array.toString());
            if (bundle.containsKey("tourDataOld")){
                tourDataOld=(TourToDo) bundle.getParcelable( "tourDataOld")  ;
                if (tourDataOld!=null) {
                    if (tourDataOld.getClient_ids() != null) {
                        // "0" and the empty string both mean no earlier clients; otherwise the ids
                        // are split on commas, e.g. "12,40" gives ["12","40"], and those rows
                        // start checked in getClients.
                        if (!tourDataOld.getClient_ids().equalsIgnoreCase("0") && !tourDataOld.getClient_ids().equalsIgnoreCase("")) {
                            clients_already = Arrays.asList(tourDataOld.getClient_ids().split(","));
                            Log.d("getClient_ids", tourDataOld.getClient_ids() + " " + clients_already.toString() + ",," + clients_already.size());
                        }
                    }
                }
            }

            // The literal text "null" is treated like a missing value. When a supervised employee
            // is set, clients load through the spinner listener instead of directly, since setting
            // the adapter makes the spinner report its first position.
            if (supervised_emp!=null && !supervised_emp.equalsIgnoreCase("null")){
                mr_product_ll.setVisibility(View.VISIBLE);
                employees = new ArrayList<>();
                employees = baseHelperCommon.emp_data(supervised_emp, division_id,true);
                // The current user becomes a spinner entry; parseInt throws if userId is not
                // numeric.
                Employee emp = new Employee(prefs.getString("username",""), prefs.getString("empID",""), Integer.parseInt(prefs.getString("userId","0")), 0, "");
                if (employees!=null) {
                    // Inserting at index 1 keeps whatever emp_data put first at position 0, which
                    // the spinner listener treats as "ALL"; the list must already hold at least
                    // one entry.
                    employees.add(1, emp);
                }
                inflateSpin();
            }else{
                getClients("ALL");
            }
        }
        // Collects every id whose flag in map is true. HashMap order decides the id order, e.g.
        // {"7":true,"9":false,"3":true} yields "7,3" or "3,7".
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clid="";
                StringBuilder stringBuilder=new StringBuilder();
                JSONObject delete_obj=new JSONObject();
                try {
                    if (map!=null){
                        for (Map.Entry<String,Boolean> entry : map.entrySet()) {
                            String key=entry.getKey();
                            boolean isSelected=entry.getValue();
                            if (isSelected){
                                if (stringBuilder.length() > 0) stringBuilder.append(",");
                                stringBuilder.append(key);
                                if (map_deleted!=null){
                                    // Only selected clients with a map_deleted entry reach the
                                    // dialog; unselected ones are ignored even if flagged for
                                    // delete.
                                    if (map_deleted.containsKey(key)){
                                        delete_obj.put(map_deleted.get(key),key);
                                    }
                                }
                            }
                        }
                    }
                    // With nothing selected the user gets a toast and the activity stays open with
                    // no result set.
                    if (stringBuilder.length()==0){
                        Toast.makeText(Calander_add_visit_preapporved.this,"Please select at least one doctor", Toast.LENGTH_LONG).show();
                    }else{
                        clid=stringBuilder.toString();
                        // The JSON is serialised here and parsed again in getDeletedtClientNames,
                        // which decides between the dialog and an immediate addVisits.
                        getDeletedtClientNames(delete_obj.toString());
                    }
                }catch (Exception ex){ex.printStackTrace();}
            }
        });
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 loads clients for all employees; any other position filters by that
                // employee's id, relying on the spinner and the employees list sharing the same
                // order.
                if (i==0){
                    getClients("ALL");
                }else{
                    Employee emp = employees.get(spinner_type.getSelectedItemPosition());

                    getClients(emp.getMr_emp_id());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Writes the same id string into both tour objects, then returns it again as "cids" with
     * backpressed=false so the caller can tell a real selection from a back press.
     */
    void addVisits()
    {Log.d("addVisit", "final "+clid);
        if (tourToDo!=null){
            tourToDo.setClient_ids(clid);
        }
        if (tourDataOld!=null){
            tourDataOld.setClient_ids(clid);
        }
        Intent intent=new Intent();
        intent.putExtra("tourData",tourToDo);
        intent.putExtra("backpressed",false);
        intent.putExtra("cids",clid);
        if (tourDataOld!=null){
            Log.d("OnBackPressed","OnBaclpressed");
            intent.putExtra("tourDataOld",tourDataOld);
        }
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
    /**
     * Takes the JSON of client names flagged for delete keyed as in map_deleted. Any exception is
     * caught silently, so if parsing or dialog setup throws, the screen stays open with no result.
     */
    private void getDeletedtClientNames(String delet_ids){
        JSONObject object = null;
        try {
            Log.d("addVisit", arr.size()+",,"+clid);
            object = new JSONObject(delet_ids);
           if (object.length()>0){// delete-requested clients exist: show a dialog with their names
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.client_already_exist_dialog);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
            // The header asks for confirmation; YES proceeds with every selected client, not just
            // the flagged ones.
            TextView header=dialog.findViewById(R.id.Header);header.setText("Following clients are requested for delete. " +
                    "Do you still want to add visits?");
            Button yesBtn = (Button) dialog.findViewById(R.id.updateanyways);
            Button noBtn = (Button)dialog.findViewById(R.id.noverify);
            LinearLayout checkin_layout=(LinearLayout) dialog.findViewById(R.id.check_layout);
            // One text row per JSON key, i.e. per distinct name from map_deleted, stacked in the
            // dialog's check_layout.
            Iterator<String> keys = object.keys();
            while(keys.hasNext()){
                String key = keys.next();
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1f);
                lp.setMargins(10,10,10,10);
                TextView textView = new TextView(this);
                textView.setText(key);
                textView.setLayoutParams(lp);
                linearLayout.addView(textView);
                checkin_layout.addView(linearLayout);
                boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
                if (tabletSize) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
                }
            }
            yesBtn.setText("YES");
            yesBtn.setOnClickListener(v -> {//if okay present add visits for all selected clients
                addVisits();
            });

            noBtn.setText("NO");
            // Cancelling leaves the selection untouched, so the user can change it and submit
            // again.
            noBtn.setOnClickListener(v -> dialog.cancel());
        }else{
               addVisits();
           }
        } catch (Exception e) {

        }

    }
    private void inflateSpin(){
        // ArrayAdapter labels each row with the Employee's toString result.
        ArrayAdapter<Employee> dataAdapter = new ArrayAdapter<Employee>(this, android.R.layout.simple_spinner_item, employees);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_type.setAdapter(dataAdapter);
    }

    private void getClients(String empId){
        // arr is replaced on each call, so search always filters the latest load; map is kept, so
        // earlier choices remain.
        arr=new ArrayList<>();
        // Today's date as yyyy-MM-dd text, compared as a string against start_date; that ordering
        // matches date order only when start_date uses the same zero-padded format.
        String to_day_date=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // cnt counts a client's status 50 work orders whose start_date begins with month_to_check;
        // glob with a trailing * is a prefix match.
        String cnt_query=" (select count(wo.id) from Workoder_today wo where wo.client_id = c.client_id and wo.status = 50 AND start_date glob('"+month_to_check+"*')) as cnt";
        // open_cnt counts status 10 or 50 orders in that month that start before today.
        String open_cnt_query=", (select count(wo.id) from Workoder_today wo where wo.client_id = c.client_id and (wo.status = 10 OR wo.status = 50) AND start_date<'"+to_day_date+"'  AND start_date glob('"+month_to_check+"*')) as open_cnt";
        // Each zone matches in four forms: equal to the whole Zone_id, or found as ",z", "z," or
        // ",z," inside it. For "3,8" the first pass builds the clause for 3, and the last pass
        // wraps it as "(clause3 or (clause8))"; a single zone runs only the first branch.
        String[] zones = sharedpreferences.getString("Zone", "").split(",");
        String zone_query = null;
        for (int i = 0; i < zones.length; i++) {
            if (i == 0) {
                zone_query = "( Zone_id='" + zones[i] + "' or Zone_id LIKE'%," + zones[i] + "%' or Zone_id LIKE'%" + zones[i] + ",%' or Zone_id LIKE'%," + zones[i] + ",%')";
            } else if (i == zones.length - 1) {
                zone_query = "(" + zone_query+" or ( Zone_id='" + zones[i] + "' or Zone_id LIKE'%," + zones[i] + "%' or Zone_id LIKE'%" + zones[i] + ",%' or Zone_id LIKE'%," + zones[i] + ",%'))";
            } else {
                zone_query = zone_query+" or ( Zone_id='" + zones[i] + "' or Zone_id LIKE'%," + zones[i] + "%' or Zone_id LIKE'%" + zones[i] + ",%' or Zone_id LIKE'%," + zones[i] + ",%')";
            }
        }
        String assigned_to=null;
        if (empId.equalsIgnoreCase("ALL")){
            assigned_to="";
        }else{
            // Matches the employee id the same four ways in assigned_to, abm_suh_id and suh_id, so
            // a client is kept if any of the three lists names that employee.
            assigned_to="(( assigned_to='"+empId+"' or assigned_to LIKE'%," + empId + "%' or assigned_to LIKE'%" + empId + ",%' or assigned_to LIKE'%," + empId + ",%') OR (abm_suh_id='"+empId+"' or abm_suh_id LIKE'%," + empId + "%' or abm_suh_id LIKE'%" + empId + ",%' or abm_suh_id LIKE'%," + empId + ",%') " +
                    " OR (suh_id='"+empId+"' or suh_id LIKE'%," + empId + "%' or suh_id LIKE'%" + empId + ",%' or suh_id LIKE'%," + empId + ",%'))";
        }
        String city_query = "";
        // Same four-way list match as zones, applied to clinic_cities for each entry of city_nor.
        String[] city_arr = city_nor.split(",");
        for (int i = 0; i < city_arr.length; i++) {
            if (i == 0) {
                city_query = "( clinic_cities='" + city_arr[i] + "' or clinic_cities LIKE'%," + city_arr[i] + "%' or clinic_cities LIKE'%" + city_arr[i] + ",%' or clinic_cities LIKE'%," + city_arr[i] + ",%')";
            } else if (i == city_arr.length - 1) {
                city_query = "(" + city_query+" or ( clinic_cities='" + city_arr[i] + "' or clinic_cities LIKE'%," + city_arr[i] + "%' or clinic_cities LIKE'%" + city_arr[i] + ",%' or clinic_cities LIKE'%," + city_arr[i] + ",%'))";
            } else {
                city_query = city_query + " or ( clinic_cities='" + city_arr[i] + "' or clinic_cities LIKE'%," + city_arr[i] + "%' or clinic_cities LIKE'%" + city_arr[i] + ",%' or clinic_cities LIKE'%," + city_arr[i] + ",%')";
            }
        }
        SQLiteDatabase db = new DataBaseHelper(this).getReadableDatabase();
        // A client's division_name must name the user's division, with the same list-style
        // matching.
        String divisions_ids = "division_name='" + divison_name + "' or division_name  LIKE'%," + divison_name + "%' or division_name  LIKE'%" + divison_name + ",%' or division_name  LIKE'%," + divison_name + ",%'";
        String query_modified=null;
        String visibilty =null;
        // Clients flagged only is_for_all are visible only when is_add_visit is 1.
        if (is_add_visit==1) {
            visibilty = "(is_for_me=1 OR is_for_team=1 OR is_for_all =1) AND ";
        }else{
            visibilty = "(is_for_me=1 OR is_for_team=1 ) AND ";
        }
        // The two queries differ only in the assigned_to clause. city_from_bundle is inserted
        // as-is inside IN(...), so it must already be a quoted comma-separated list, compared
        // against the uppercased Drcity. The LEFT JOIN with IFNULL yields vf_count -1 for clients
        // without a visit_frequency row, and GROUP BY keeps one row per client.
        if (empId.equalsIgnoreCase("ALL")) {
            query_modified="select  IFNULL(vf.count,-1) as vf_count, c.*,"+cnt_query+open_cnt_query+" from client c LEFT JOIN visit_frequency vf ON c.client_id=vf.client_id where is_deleted=0 AND "+visibilty+" (" + divisions_ids+ ")" + "  AND ((upper(Drcity) in (" + city_from_bundle + ")) or " + city_query+" ) " + " AND "+ zone_query +" group by c.client_id ORDER BY category,DrName ";
        }else{
            query_modified="select  IFNULL(vf.count,-1) as vf_count, c.*,"+cnt_query+open_cnt_query+" from client c LEFT JOIN visit_frequency vf ON c.client_id=vf.client_id where is_deleted=0 AND "+visibilty+" (" + divisions_ids+ ")" + "  AND ((upper(Drcity) in (" + city_from_bundle + ")) or " + city_query+" ) " + " AND "+ assigned_to + " AND " + zone_query + " group by c.client_id ORDER BY category,DrName ";
        }
        Log.d("selelnewquery", query_modified);
        Cursor cursor = db.rawQuery(query_modified,null);
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("DrName"));
                String client_id=cursor.getString(cursor.getColumnIndex("client_id"));
                String zone=cursor.getString(cursor.getColumnIndex("Zone_id"));
                String category=cursor.getString(cursor.getColumnIndex("category"));
                String isActive=cursor.getString(cursor.getColumnIndex("isActive"));
                String drCity=cursor.getString(cursor.getColumnIndex("Drcity"));
                String qualification=cursor.getString(cursor.getColumnIndex("qualification"));
                int cnt=cursor.getInt(cursor.getColumnIndex("cnt"));
                int open_cnt=cursor.getInt(cursor.getColumnIndex("open_cnt"));
                int is_deleted_request=cursor.getInt(cursor.getColumnIndex("is_deleted_request"));
                int max_visits=cursor.getInt(cursor.getColumnIndex("max_visits"));
                int is_for_me=cursor.getInt(cursor.getColumnIndex("is_for_me"));
                int is_for_all=cursor.getInt(cursor.getColumnIndex("is_for_all"));
                int is_for_team=cursor.getInt(cursor.getColumnIndex("is_for_team"));
                int vfcount=cursor.getInt(cursor.getColumnIndex("vf_count"));
                String doc_priority=cursor.getString(cursor.getColumnIndex("doc_priority"));
                String doc_priority_id=cursor.getString(cursor.getColumnIndex("doc_priority_id"));

                // Both SQL NULL and the text "null" become empty strings before reaching the
                // adapter.
                if (category==null|| category.equalsIgnoreCase("null")){
                    category="";
                }
                if (doc_priority==null|| doc_priority.equalsIgnoreCase("null")){
                    doc_priority="";
                }
                boolean isSelected;
                boolean ischeckEdbale;
                boolean isEnabable;
                // A client from the previous tour data starts checked and is forced into map as
                // true. A client already true in map, but not in that list, gets isSelected and
                // ischeckEdbale false and only isEnabable true; all other clients get all three
                // false.
                if (clients_already!=null&&clients_already.contains(client_id)) {
                    Log.d("isSelected","Clientid: "+client_id);
                    map.put(client_id,true);
                    isSelected=true;
                    ischeckEdbale=true;
                    isEnabable=true;
                }else if (map!=null && map.containsKey(client_id) && map.get(client_id)){
                    isSelected=false;
                    ischeckEdbale=false;
                    isEnabable=true;
                }else{
                    isSelected=false;
                    ischeckEdbale=false;
                    isEnabable=false;
                }
                Log.d("vf_countcheck","count "+name+" "+vfcount+" "+open_cnt);
                // Planned visits not yet in the database count as open: with 2 open orders and the
                // id listed 3 times in client_ids_array, open_cnt becomes 5.
                if (client_ids_array != null && client_ids_array.contains(client_id)) {
                    open_cnt=open_cnt+Collections.frequency(client_ids_array, client_id);
                }
                Log.d("client_ids_array","client_ids_array "+open_cnt);
                if (vfcount==-1){
                    vfcount=default_visit_count;// no stored visit frequency: use the default count from prefs
                }
                Log.d("vf_countcheck","count "+name+" "+vfcount+" "+open_cnt);
                Employee allTasks = new Employee(name, client_id,zone,category,isActive,drCity,qualification,cnt,is_deleted_request,max_visits,open_cnt,is_for_me,is_for_team,is_for_all,vfcount,doc_priority,doc_priority_id,isSelected,ischeckEdbale,isEnabable);
                arr.add(allTasks);
            } while (cursor.moveToNext());
            db.close();
        } else {
            db.close();
        }
        cursor.close();
        // A new adapter is built on every load, taking the same map and map_deleted objects; an
        // empty result shows the cloud image in place of the list.
        if (arr.size()>0){
            Log.d("poscheck","reinflateview");
            adapter = new ClientAddTourPlanAdapter(this, arr,map,map_deleted,hashMap_clients_with_name,selectdate);
            mRecyclerView.setAdapter(adapter);
            cloud.setVisibility(View.GONE);mRecyclerView.setVisibility(View.VISIBLE);
        }else{
            cloud.setVisibility(View.VISIBLE);mRecyclerView.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the search view; filtering happens only on
        // text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // arr is never null after construction, so this runs on every keystroke.
        if (arr!=null) {
            filter(s);
        }
        return false;
    }

    /**
     * Always filters the full arr, not the previous result, with a case-insensitive substring test
     * on the name; an empty query keeps every row. When arr is empty the adapter is never touched,
     * which matters because the adapter exists only after a non-empty load.
     */
    private void filter(String query){

           Seracharr = null;
        Seracharr = new ArrayList<>();
        Log.d("searcharray",Seracharr.size()+" "+arr.size());
        if (arr.size()>0) {
            for (int i = 0; i < arr.size(); i++) {
                Employee item = arr.get(i);

                if (item.getName().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {
                    Log.d("searcharray","if "+Seracharr.size());
                    Seracharr.add(item);
                }
            }
            Log.d("searcharray",Seracharr.size()+"");
            if (Seracharr!=null) {
                if (Seracharr.size()>0) {
                    // The existing adapter receives the narrowed list, so map and map_deleted stay
                    // shared and selections made while filtered are kept.
                    adapter.setArrayList(Seracharr);
                    adapter.notifyDataSetChanged();
                    cloud.setVisibility(View.GONE);mRecyclerView.setVisibility(View.VISIBLE);
                }else{
                    // With no match only the visibility changes; the adapter keeps its previous
                    // list until the next match.
                    cloud.setVisibility(View.VISIBLE);mRecyclerView.setVisibility(View.GONE);
                }
            }
    }
}
}
