/*
 * Shows approved firms flagged team=1 from the local SQLite table melvero_chemist_new in a
 * RecyclerView. Each pick on the type spinner runs getData, which refills arrayList and sets a new
 * adapter. As the search text changes, filter_all narrows that list by firm name without touching
 * it. Searching relies on getData having run first, because filter_all calls the adapter it
 * creates. The fragment is passed to every adapter as its ApiCallInterface, and OnTaskComplete
 * turns a JSON reply into an alert showing its msg.
 */
package com.Melvero;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.MelveroListActivityAdapter;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.Melvero_Chemist_ToDo;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Same as MelveroListFragment, but it selects team=1 rows instead of forme=1, listing the team's
 * approved firms.
 */
public class MelveroListFragment_Team extends Fragment implements ApiCallInterface
{

    private RecyclerView mRecyclerView;
    private MelveroListActivityAdapter adapter;
    /**
     * Full result of the latest getData call, kept intact so each new search starts from every
     * loaded row.
     */
    private ArrayList<Melvero_Chemist_ToDo> arrayList = new ArrayList<Melvero_Chemist_ToDo>();
    private ImageView cloud;
    /**
     * Latest search matches; a new list is built on each filter_all call rather than reused.
     */
    private ArrayList<Melvero_Chemist_ToDo> searchArray_All = new ArrayList<Melvero_Chemist_ToDo>();
    Spinner spntype;
    /**
     * Labels shown in the spinner, in the order ALL, DISTRIBUTOR, MELVERO, RETAILER; the chosen
     * label is used directly as the type value in the query.
     */
    ArrayList<String> strings_type = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers for the options menu so the search action is built in onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.new_melvero_list_main_layout, container, false);
        mRecyclerView = view.findViewById(R.id.cardList);
        cloud = view.findViewById(R.id.cloud);
        spntype = view.findViewById(R.id.spntype);
        notetxt = view.findViewById(R.id.notetxt);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);

        strings_type.add("ALL");
        strings_type.add("DISTRIBUTOR");
        strings_type.add("MELVERO");
        strings_type.add("RETAILER");

        ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.spinner_item, strings_type);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spntype.setAdapter(aa);
        spntype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Position i indexes strings_type, so position 0 loads every type and position 1
                // loads only DISTRIBUTOR rows.
                getData(strings_type.get(i));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }

        });
        return view;
    }

    /**
     * Keeps rows whose firm name contains the text, ignoring case, e.g. "med" matches "Zenith
     * Medicals". An empty arrayList makes this a no-op. An empty text matches every row, which
     * restores the full list.
     */
    public void filter_all(final String newText)
    {
        Log.d("print", newText);
        searchArray_All = new ArrayList<Melvero_Chemist_ToDo>();
        if (arrayList.size() > 0)
        {
            for (Melvero_Chemist_ToDo actionItem : arrayList)
            {
                if (actionItem.getName().toLowerCase().contains(newText.toLowerCase()))
                {
                    searchArray_All.add(actionItem);
                }
            }
            // With matches the list is shown, and with none it is hidden; either way the adapter
            // receives the match list.
            if (searchArray_All.size() > 0)
            {
                adapter.setarr(searchArray_All);
                adapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            else
            {
                adapter.setarr(searchArray_All);
                adapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Opens a readable database, reads all matching rows into arrayList, closes it, then swaps in
     * a new adapter and sets the empty-state views.
     */
    private void getData(String type)
    {
        DataBaseHelper db = new DataBaseHelper(getActivity());
        SQLiteDatabase sld = db.getReadableDatabase();

        String extra = "";
        // Comparing without case means "all" also skips the type filter.
        if (!type.equalsIgnoreCase("ALL"))
        {
            // No trailing space is needed here, because the ORDER BY text that follows starts with
            // one.
            extra = " AND type='" + type + "'";
        }
        // Sorting type descending lists MELVERO, then RETAILER, then DISTRIBUTOR.
        String query= "SELECT * From melvero_chemist_new WHERE is_approved=1 AND team=1 " + extra +" ORDER BY type DESC";
        Cursor curs = sld.rawQuery(query, null);
        // Logs the full SQL text under the tag team_stck, including any type condition.
        Log.d("team_stck",query);
        // Emptied before the loop so a new type never mixes with rows of the previous one.
        arrayList.clear();
        if (curs.moveToFirst())
        {
            do
            {
                String id = curs.getString(curs.getColumnIndex("id"));
                String name = curs.getString(curs.getColumnIndex("firm_name"));
                String mobile_no = curs.getString(curs.getColumnIndex("contact_number"));
                String address = curs.getString(curs.getColumnIndex("city"));
                String melvero_type = curs.getString(curs.getColumnIndex("type"));
                String status_id = curs.getString(curs.getColumnIndex("is_approved"));

                String parent_id = curs.getString(curs.getColumnIndex("distributor_id"));
                String customer_code = curs.getString(curs.getColumnIndex("customer_code"));
                String institution_code = curs.getString(curs.getColumnIndex("institute_code"));
                // A null or empty customer_code or institute_code is stored as "0".
                if (customer_code == null || customer_code.equalsIgnoreCase(""))
                {
                    customer_code = "0";
                }
                if (institution_code == null || institution_code.equalsIgnoreCase(""))
                {
                    institution_code = "0";
                }

                // Every row is built with two fixed "0" arguments alongside the column values.
                Melvero_Chemist_ToDo scc = new Melvero_Chemist_ToDo(name, mobile_no, address, melvero_type, id, status_id, "0", parent_id,"0",customer_code,institution_code);
                arrayList.add(scc);
            }
            while (curs.moveToNext());
        }
        curs.close();
        sld.close();
        // Both branches create a new adapter, so filter_all has one to update even when no rows
        // were found; only the views shown differ.
        if (arrayList.size() > 0)
        {
            adapter = new MelveroListActivityAdapter(getActivity(), arrayList, this);
            mRecyclerView.setAdapter(adapter);
            cloud.setVisibility(View.GONE);
            notetxt.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            // With no rows, cloud and notetxt are shown, while the list keeps whatever visibility
            // it had.
            adapter = new MelveroListActivityAdapter(getActivity(), arrayList, this);
            mRecyclerView.setAdapter(adapter);
            cloud.setVisibility(View.VISIBLE);
            notetxt.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void OnTaskComplete(String result, int Task_name)
    {
        try
        {
            JSONObject jsonObject=new JSONObject(result);
            // Whatever msg holds, it is shown in the same alert; a parse failure or missing msg is
            // swallowed and shows nothing.
            if (jsonObject.getString("msg").equalsIgnoreCase("success"))
            {
                DataBaseHelper.open_alert_dialog(getActivity(),"",jsonObject.getString("msg"));
            }
            else
            {
                DataBaseHelper.open_alert_dialog(getActivity(),"",jsonObject.getString("msg"));
            }
        }
        catch (Exception e)
        {

        }

    }
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener()
    {
        @Override
        public boolean onQueryTextChange(String newText)
        {

            // Filters on every change of the search text; returning true marks the event as
            // handled.
            filter_all(newText.toLowerCase(Locale.ENGLISH));
            return true;
        }
        @Override
        public boolean onQueryTextSubmit(String query)
        {
            // Returning false lets the SearchView handle submit itself.
            return false;
        }
    };
    SearchView searchView;
    TextView notetxt;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflates the search menu, then links its SearchView to the activity's searchable
        // settings and to queryTextListener; any exception is swallowed.
        try
        {
            inflater.inflate(R.menu.search, menu);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(getActivity().SEARCH_SERVICE);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(queryTextListener);
        }
        catch (Exception e)
        {

        }
    }
}
