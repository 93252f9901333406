/*
 * Shows a fixed help list in which each question is an expandable group that opens to its answer
 * lines. onCreateView inflates the layout and calls prepareListData to fill the question list and
 * the map from question text to answers. It then passes both to ExpandableListAdapter and installs
 * a group click listener that only swaps the arrow icons of the tapped row. prepareListData must
 * run before the adapter is built, because the adapter receives the two collections that it
 * assigns.
 */
package com.zalnevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.adapter.ExpandableListAdapter;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQ extends Fragment 
{
	 ExpandableListAdapter listAdapter;
	 ExpandableListView expListView;
	 /**
	  * Question texts in display order; the adapter gets groups from this list, and each text is
	  * also the key into listDataChild.
	  */
	 List<String> listDataHeader;
	 /**
	  * Answers keyed by the exact question string, so two identical questions would share one
	  * entry and the later put would replace the earlier answers.
	  */
	 HashMap<String, List<String>> listDataChild;
	 int lastExpandedPosition = -1; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View v=inflater.inflate(R.layout.faq_pop_up, container, false);
		expListView = (ExpandableListView)v.findViewById(R.id.lvExp);
	
			// Must come first: until prepareListData runs, listDataHeader and listDataChild are
			// still null when handed to the adapter.
			prepareListData();
			listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);

		
		expListView.setAdapter(listAdapter);
		
		
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView paramExpandableListView, View clickedView, int paramInt, long paramLong) 
			{
				// Swap the open/close arrows of the clicked group
				ImageView imgClose=(ImageView)clickedView.findViewById(R.id.closeArrow);
				ImageView imgOpen=(ImageView)clickedView.findViewById(R.id.openArrow);
				
				if(imgClose.getVisibility()== View.VISIBLE)
				{
					imgClose.setVisibility(View.GONE);
					imgOpen.setVisibility(View.VISIBLE);
				}
				else
				{
					imgClose.setVisibility(View.VISIBLE);
					imgOpen.setVisibility(View.GONE);
				}
				
				// Returning false leaves the click unconsumed, so ExpandableListView still expands
				// or collapses the group itself.
				return false;
			}
		});
		
		return v;
	}
	/*
	 *
	 * Preparing the list data
	 */
	private void prepareListData() {
		// New collections on every call, so running this again replaces the data rather than
		// appending duplicate questions.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// Adding header data
		listDataHeader.add(" How to add doctor in app ?");
		listDataHeader.add("Sync is already running ?");
		listDataHeader.add("Visit can not be added since doctor is not active ?");
		listDataHeader.add(" If you want to format the phone ?");
		listDataHeader.add("If your areas are not showing while creating tour plan ?");
		listDataHeader.add("Synchronize is taking so much time ?");
		listDataHeader.add(" How to add tour plan ?");
		listDataHeader.add(" How to update the doctor?");
		listDataHeader.add(" How to go command section??");
		

		// Adding child data
		List<String> childAddDoctor = new ArrayList<String>();
		childAddDoctor.add("Go to doctor list -> on the top right -> click on + icon");
		
		List<String> childSynch = new ArrayList<String>();
		childSynch.add("1) Log out from the app then again login.");
		childSynch.add("2) Restart the phone");
		childSynch.add("3) Turn off the internet then turn on internet again.");
		childSynch.add("4) Call to our customer support");
		
		

		// Adding child data
		List<String> doctorNotActive = new ArrayList<String>();
		doctorNotActive.add("Call to your respective head office and ask them to activate the doctor.");
		
		
		List<String> formatPhone = new ArrayList<String>();
		formatPhone.add("1) Before format  Click on the commands section-> Type  cp34746 ");
		formatPhone.add("2) Format your phone");
		formatPhone.add("3) Download the application from google play store -https://play.google.com/store/apps/details?id=com.customize");
		formatPhone.add("4) Click on\"New user ? Sign up\"");
		formatPhone.add("5) Fill the details required in sign up form");
		formatPhone.add("6) Login again");
		
		

		// Adding child data
		List<String> areasNo = new ArrayList<String>();
		areasNo.add("Call to your respective head office and ask them to add the particular area to your zone.");
		
		
		List<String> synchTime = new ArrayList<String>();
		synchTime.add("1) High speed internet otherwise it will take some time on 2G.");
		synchTime.add("2) Network strength is good.");
		synchTime.add("3) Turn on your mobile location.");
		
		

		// Adding child data
		List<String> tourPlan = new ArrayList<String>();
		tourPlan.add("1) Click on calendar");
		tourPlan.add("2) Click on the date");
		tourPlan.add("3) Select your zone");
		tourPlan.add("4) select your call area");
		tourPlan.add("5) Select doctors");
		tourPlan.add("6) Submit");
		
	
		// Adding child data
		List<String> updateDoctor = new ArrayList<String>();
		updateDoctor.add("1)  Click on menu icon-> scroll down -> command -> CLIENT UPDATE");
		
		// Adding child data
		List<String> command = new ArrayList<String>();
		command.add("1) Click on menu icon ->scroll down -> command");
		        

		// Each answer list is paired with a question by its index, for example index 3, the
		// formatting question, gets the six formatPhone steps; a new question needs both its add
		// above and a matching put here.
		listDataChild.put(listDataHeader.get(0), childAddDoctor);
		listDataChild.put(listDataHeader.get(1), childSynch);
		listDataChild.put(listDataHeader.get(2), doctorNotActive);
		listDataChild.put(listDataHeader.get(3), formatPhone);
		listDataChild.put(listDataHeader.get(4), areasNo);
		listDataChild.put(listDataHeader.get(5), synchTime);
		listDataChild.put(listDataHeader.get(6), tourPlan);
		listDataChild.put(listDataHeader.get(7), updateDoctor);
        listDataChild.put(listDataHeader.get(8), command);
		
	}
	
	

}
