/*
 * Shows a dashboard grid with three fixed entries, hiding the lay_startworking section.
 * onCreateView finds the grid, and onResume, which runs after it, builds the list and sets a new
 * DashBoardGridAdapter.
 */
package com.Melvero;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.adapter.DashBoardGridAdapter;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.List;

public class Melvero_dash extends Fragment
{
	GridView gridView;
	List<String> item_array;

	@Override
	public void onResume()
	{
		super.onResume();
		// The list and adapter are rebuilt on each resume, so the grid is redrawn whenever the
		// fragment returns.
		item_array= new ArrayList<>();
		item_array.add("ADD ORDER");
		item_array.add("MELVERO/DISTRIBUTORS");
		item_array.add("ALL ORDERS");

		gridView.setAdapter(new DashBoardGridAdapter(getActivity(), item_array,0,0,""));

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dashboard_new, container, false);
		LinearLayout linearLayout = view.findViewById(R.id.lay_startworking);
		linearLayout.setVisibility(View.GONE);
		gridView=view.findViewById(R.id.gridview);
		return view;
	}
}
