/*
 * Shows today's visits as a searchable list. Each onResume shows a progress dialog, and call_load
 * reads the work orders for the current yyyy-MM-dd date into pendingArray, then installs an
 * AdapterVisits or shows the empty-state image. The toolbar search view sends each keystroke to
 * filter_all, which gives the same adapter a filtered copy. pendingArray keeps the full list, so
 * clearing the query matches every entry again.
 */
package com.zalnevan;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AdapterVisits;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OpenVisitsFragment extends Fragment
{
    private RecyclerView mRecyclerView;
    private AdapterVisits adapter;
    /**
     * A fresh list of matches is built on each query, while pendingArray is left unchanged.
     */
    private ArrayList<Employee> searchArray_All;
    ImageView cloud;
    private ArrayList<Employee> pendingArray;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not be called and the toolbar search would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.recyler_view_for_visit, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
        cloud = (ImageView) rootView.findViewById(R.id.cloud);
        TextView devider = (TextView) rootView.findViewById(R.id.devi);
        devider.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);

        LinearLayout searchView = (LinearLayout) rootView.findViewById(R.id.lay1);
        // The layout's own search bar is hidden, leaving the search view in the options menu.
        searchView.setVisibility(View.INVISIBLE);

        LinearLayout layDate = (LinearLayout) rootView.findViewById(R.id.layDate);
        layDate.setVisibility(View.VISIBLE);

        TextView date = (TextView) rootView.findViewById(R.id.date);
        DataBaseHelper dbh = new DataBaseHelper(getActivity());
        // Today's date is built as yyyy-MM-dd and shown in the header through
        // convert_date_short_form.
        String CDATE=new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(new Date());
        String MyDate= DataBaseHelper.convert_date_short_form(CDATE);
        date.setText(MyDate);

        return rootView;
    }

    @Override
    public void onResume()
    {
        // Reloading here means the list is read again every time the fragment returns to the
        // foreground.
        super.onResume();
        try
        {
            ServiceHandler servicehandler = new ServiceHandler();
            // The dialog is shown before loading and dismissed inside call_load. If call_load
            // fails, it still dismisses the dialog, which cannot be cancelled.
            ProgressDialog pr = ServiceHandler.createProgressDialog(getActivity());
            pr.show();
            pr.setCancelable(false);
            call_load(pr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        try
        {
            inflater.inflate(R.menu.search, menu);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            // The search action view is linked to this activity's searchable info and to
            // queryTextListener.
            final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(queryTextListener);
        }
        catch (Exception e)
        {

        }
    }

    // fire this query listener on every keyboard input
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener()
    {
        //update the search results on every keyboard input
        @Override
        public boolean onQueryTextChange(String s)
        {
            filter_all(s);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s)
        {
            // Returning false leaves submit handling to the SearchView, since filtering already
            // happens on each change.
            return false;
        }
    };

    /**
     * Keeps entries whose name or location contains the query, ignoring case under the English
     * locale. For example, "dep" matches a location "North Depot", and an empty query matches
     * every entry.
     */
    public void filter_all(String query)
    {
        searchArray_All = new ArrayList<>();

        // When pendingArray is empty, the adapter is left as it is.
        if(pendingArray.size()>0)
        {
            for (Employee WordsRow : pendingArray)
            {
                if (WordsRow.getName().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH)) || WordsRow.getLoction().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH)))
                {
                    searchArray_All.add(WordsRow);
                }
            }
            // Both branches do the same thing: even with zero matches the adapter gets the empty
            // list and the cloud image stays hidden.
            if (searchArray_All.size()>0)
            {
                adapter.setarr(searchArray_All);
                adapter.notifyDataSetChanged();
                cloud.setVisibility(View.GONE);
            }
            else
            {
                adapter.setarr(searchArray_All);
                adapter.notifyDataSetChanged();
                cloud.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces pendingArray with today's work orders and rebuilds the list or empty state. It
     * dismisses the passed dialog on every path, including after an exception.
     */
    void call_load(ProgressDialog pd)
    {
        try
        {
            DataBaseHelper databs = new DataBaseHelper(getActivity());
            String date_formate_db = "yyyy-MM-dd";
            String Cdate = new SimpleDateFormat(date_formate_db, Locale.ENGLISH).format(new Date());
            pendingArray = new ArrayList<Employee>();
            pendingArray = databs.getworkOrderToday(Cdate);

            if(pendingArray.size()>0)
            {
                // A new adapter over pendingArray is installed on each load, and filter_all later
                // swaps its list through setarr.
                adapter = new AdapterVisits(getActivity(), pendingArray, 1);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                cloud.setVisibility(View.GONE);
                if (pd != null && pd.isShowing())
                {
                    pd.dismiss();
                }
            }
            else
            {
                mRecyclerView.setVisibility(View.GONE);
                cloud.setVisibility(View.VISIBLE);
                if (pd != null && pd.isShowing())
                {
                    pd.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            if (pd != null && pd.isShowing())
            {
                pd.dismiss();
            }
        }
    }
}
