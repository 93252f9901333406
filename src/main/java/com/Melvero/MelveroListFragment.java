/*
 * Loads approved firms flagged forme=1 from the local SQLite table melvero_chemist_new into a
 * RecyclerView, with one query for each pick on the type spinner. getData rebuilds arrayList and
 * makes a fresh adapter on each pick. filter_all then narrows that list by firm name as the search
 * text changes and hands the matches to the same adapter, so it depends on getData having already
 * set the adapter. The search box is wired in onCreateOptionsMenu. Each adapter gets this fragment
 * as its ApiCallInterface, and OnTaskComplete shows the msg field of a JSON reply passed to it.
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
 * Lists approved firms from the local melvero_chemist_new table where forme=1, filtered by the
 * type spinner and narrowed by the search box.
 */
public class MelveroListFragment extends Fragment implements ApiCallInterface
{

	private RecyclerView mRecyclerView;
	private MelveroListActivityAdapter adapter;
	/**
	 * Rows of the current spinner type from the last getData call; filter_all reads this list but
	 * never changes it.
	 */
	private ArrayList<Melvero_Chemist_ToDo> arrayList = new ArrayList<Melvero_Chemist_ToDo>();
	private ImageView cloud;
	/**
	 * Matches from the latest search, replaced by a new list on every filter_all call.
	 */
	private ArrayList<Melvero_Chemist_ToDo> searchArray_All = new ArrayList<Melvero_Chemist_ToDo>();
	Spinner spntype;
	/**
	 * Spinner labels; the label at a position is also the type value put into the SQL filter,
	 * except ALL, which removes the filter.
	 */
	ArrayList<String> strings_type = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and the search box never appears.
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
				// Each pick reloads from the database, and the label itself becomes the filter,
				// e.g. position 3 gives type='RETAILER'.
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
	 * Case-insensitive substring match on firm name: with rows "Apex Pharma" and "Zenith
	 * Medicals", the text "pha" keeps only the first. When arrayList is empty the method does
	 * nothing, so the empty-state views set by getData stay as they are.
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
			// Both branches give the adapter the match list and differ only in list visibility; a
			// hidden list shows again on the next search with matches or the next getData with
			// rows.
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
	 * Each call replaces arrayList and the adapter, so a search narrowing in effect is dropped
	 * until the search text changes again.
	 */
	private void getData(String type)
	{
		DataBaseHelper db = new DataBaseHelper(getActivity());
		SQLiteDatabase sld = db.getReadableDatabase();

		String extra = "";
		// ALL adds no type condition, so every approved forme=1 row is read.
		if (!type.equalsIgnoreCase("ALL"))
		{
			extra = " AND type='" + type + "' ";
		}
		// ORDER BY type DESC puts MELVERO before RETAILER before DISTRIBUTOR under "ALL".
		Cursor curs = sld.rawQuery("SELECT * From melvero_chemist_new WHERE is_approved=1 AND forme=1 " + extra +" ORDER BY type DESC", null);
		// Cleared first so rows of the previous type don't remain; filter_all searches this same
		// list.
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
				// Null or empty codes become "0", so the item never holds null or "" for these two
				// values.
				if (customer_code == null || customer_code.equalsIgnoreCase(""))
				{
					customer_code = "0";
				}
				if (institution_code == null || institution_code.equalsIgnoreCase(""))
				{
					institution_code = "0";
				}

				Melvero_Chemist_ToDo scc = new Melvero_Chemist_ToDo(name, mobile_no, address, melvero_type, id, status_id, "0", parent_id,"0",customer_code,institution_code);
				arrayList.add(scc);
			}
			while (curs.moveToNext());
		}
		// Cursor and database are closed before the views change; by then the rows live in
		// arrayList.
		curs.close();
		sld.close();
		// A new adapter is set even with no rows, so filter_all finds an adapter after the first
		// load; with no rows, cloud and notetxt are shown instead.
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
			// The same alert with the msg text appears whether or not msg equals "success"; bad
			// JSON or a missing msg key throws and is swallowed, so no alert appears.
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

			// Text is lowercased here and again inside filter_all; returning true marks the change
			// as handled.
			filter_all(newText.toLowerCase(Locale.ENGLISH));
			return true;
		}
		@Override
		public boolean onQueryTextSubmit(String query)
		{
			// Returning false leaves submit to the SearchView's default handling, since filtering
			// already follows each change.
			return false;
		}
	};
	SearchView searchView;
	TextView notetxt;
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Any failure here is swallowed, which leaves the menu without a working search hook.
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
