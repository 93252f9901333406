package com.zalnevan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.Reports.reportMainActivity;
import com.adapter.DashBoardGridAdapter;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.List;

public class ReportsdashFragment extends Fragment {
	GridView gridView;
	List<String> item_array;
	int is_suh;
	String supervised_emp;
	
	@Override
	public void onResume() {
		super.onResume();
		item_array = new ArrayList<String>();
        item_array.add("Visit Report");
        item_array.add("Weekly Report");
        item_array.add("Cumulative Melvero Business");
		if(is_suh==1||is_suh==2){
			item_array.add("Business(Zone Wise)");	            		
        }
		if(supervised_emp!=null && !supervised_emp.equals("null") && !supervised_emp.equals("")){ // only users who supervise a team get the campaign report
			item_array.add("Campaign Report");
        }
        gridView.setAdapter(new DashBoardGridAdapter(getActivity(), item_array,0,0,""));
	}
	
	private void getSession() // reads the logged-in user's session values from the shared preferences
	{
		SharedPreferences sp = getActivity().getSharedPreferences("MyPrefs", 0);
		if (sp.contains("dbname")) {
			is_suh = sp.getInt("is_suh", 0);
			supervised_emp = sp.getString("supervised_emp", "");
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dashboard_new, container, false);
		
		LinearLayout lay_startwork=(LinearLayout)view.findViewById(  R.id.lay_startworking ); 
    	lay_startwork.setVisibility(View.GONE);
		
		gridView = (GridView)view.findViewById(  R.id.gridview );
		gridView.setOnItemClickListener((parent, tile, position, id) -> {
			if ("Visit Report".equals(parent.getItemAtPosition(position))) {
				startActivity(new Intent(getActivity(), reportMainActivity.class));
			}
		});
		
        getSession();
        
		return view;
	}
}
