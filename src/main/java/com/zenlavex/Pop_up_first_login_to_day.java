/*
 * Runs the first-login-of-the-day flow as a fragment. onCreateView reads employee settings from
 * the MyPrefs preferences, looks up today's tour city and shows a non-cancelable dialog offering
 * Start Work, Do It Later or Apply For Leave; its buttons are wired in onResume and unwired in
 * onStop. Start Work leads to a second dialog where the user picks a location type and city, which
 * call_updatedatabse writes as today's row in login_today_status plus a change_log entry, and
 * which asyncA uploads when online. When less_call_reason_required is "1" and
 * Utils.lastWorkingDayReasonUpdate returns false, openMinSkipPopUp first asks for a reason for the
 * last working day. update_workorder_table then stores that reason and resumes the chosen path by
 * its numeric code. The flows lead on to MainActivityDrawer, a leave screen or LoginActivity.
 */
package com.zenlavex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.TalviNex.Leave_admin;
import com.TalviNex.Leave_dash;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnClickListener itself so that one onClick handles both buttons of the first dialog,
 * dispatching on the view id.
 */
public class Pop_up_first_login_to_day extends Fragment implements OnClickListener{

	/**
	 * Endpoints of an in-transit trip, set by the from and to spinners' listeners and joined as
	 * the location when In transit is confirmed; null until a spinner reports a selection.
	 */
	String city_from,city_to;
	/**
	 * Buttons of the first dialog; assigned in pop_up_to_select_opt_related_to_attendence_zero, so
	 * they stay null until onCreateView has run.
	 */
	Button Ok,cancel;
	/**
	 * Radio group of the first dialog, read on OK to find which option was picked.
	 */
	RadioGroup group;
	DataBaseHelper  baseHelper;
	/**
	 * The first dialog; cancelled by onClick once an option has been acted on.
	 */
	Dialog dialog;
	LinearLayout linearLayout_back;

	/**
	 * Autoid holds the id of the login_today_status row matched on update; updated_ids holds the
	 * id that asyncA sends, either that matched id or the id of a newly inserted row.
	 */
	String Autoid,updated_ids;


	/**
	 * All cities offered for in-transit from and to; rebuilt on each work_location_pop_up call
	 * from the database cities plus the ex-station, out-station and head-office cities, without
	 * duplicates.
	 */
	ArrayList<String> city;

	/**
	 * Database name and employee id from preferences, sent with every server request and service
	 * intent.
	 */
	String Db_Name,Emp_idd;

	/**
	 * Listeners are attached here and removed in onStop, so the buttons respond only while the
	 * fragment is started; the catch covers buttons that were never found.
	 */
	@Override
		public void onResume() {
		super.onResume();
		try
		{
			Ok.setOnClickListener(this);
			cancel.setOnClickListener(this);
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Today's tour city, or "0" when none is known or the lookup failed.
	 */
	String tour_for_date;
	/**
	 * Head-office city from preferences; stays null if the city key is absent, and is sent as the
	 * location of an Other entry.
	 */
	String city_selected_head_office;
	/**
	 * Comma-separated city lists and the head-office city read from preferences; Hocities defaults
	 * to "0", which yields no extra head-office cities.
	 */
	String ex_sataion,out_stations,Hocity;String  Hocities;
	String supervised_emp;
	/**
	 * "1" turns on the reason check for the last working day; "0" and any other value skip it and
	 * go straight to the next screen.
	 */
	String less_call_reason_required;
	/**
	 * User level from preferences, passed to Utils for the reason check and the minimum call
	 * count.
	 */
	String emp_designation;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// All settings come from the private MyPrefs file; missing keys fall back to the defaults
		// given here.
		SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs",getActivity().MODE_PRIVATE);
		if(prefs.contains("city"))
		{
			city_selected_head_office= prefs.getString("city", "");
		}
		ex_sataion= prefs.getString("ex_station", "");
		out_stations= prefs.getString("out_station", "");
		Hocity= prefs.getString("city", "");
		Hocities= prefs.getString("ho_cities", "0");
		supervised_emp=prefs.getString("supervised_emp", "");
		less_call_reason_required=prefs.getString("less_call_reason_required", "0");
		 emp_designation=prefs.getString("user_level", "");Log.d("emp_designation", " usrlevel :"+emp_designation);
		Db_Name=prefs.getString("dbname", "");
		Emp_idd=prefs.getString("empID", "");
		View v = inflater.inflate(R.layout.screen, container, false);
		baseHelper = new DataBaseHelper(getActivity());
		// Today's date in yyyy-MM-dd with an English locale, so digits and format do not depend on
		// the device locale.
		SimpleDateFormat sdf_String = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
		Date date_obj1 = new Date();
		String date = sdf_String.format(date_obj1);
		try
		{
			tour_for_date=baseHelper.getTourOfDate(date);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			tour_for_date="0";
		}
		linearLayout_back=(LinearLayout)v.findViewById(R.id.back); 
		
		// The dialog is built from onCreateView, so tour_for_date must be set first; if
		// getTourOfDate threw, it is set to "0" and the dialog shows no tour city.
		pop_up_to_select_opt_related_to_attendence_zero();
		
        return v;
    }
	
	/**
	 * Builds and shows the non-cancelable first dialog and fetches its OK and Cancel buttons into
	 * fields; their listeners are set later, in onResume.
	 */
	void pop_up_to_select_opt_related_to_attendence_zero()
	{

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_of_first_login_to_day);
		dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
		if(dialog!=null)
		dialog.show();
		
		 group=(RadioGroup)dialog.findViewById(R.id.radiogroupId);
		 TextView worklocation=(TextView)dialog.findViewById(R.id.worklocation);
		 // The work-location line starts hidden and is shown only when a tour city exists, e.g.
		 // tour_for_date "X" gives "Your work city for the day is X".
		 worklocation.setVisibility(View.GONE);
		 if(tour_for_date.equalsIgnoreCase("0"))
		 {
			 worklocation.setVisibility(View.GONE);
		 }
		 else
		 {
			 worklocation.setVisibility(View.VISIBLE);
			 worklocation.setText("Your work city for the day is " + tour_for_date);
		 }
		
		 Ok=(Button)dialog.findViewById(R.id.btnOk);
		 cancel=(Button)dialog.findViewById(R.id.btnCancel);
	}
	
	/**
	 * Shows the location dialog for the day identified by timeStamp (today's date plus 12:00:00).
	 * It merges the city lists and fills the spinners, then toggles which spinner is visible as
	 * the radio choice changes. On OK it maps the chosen label to a location code and passes that
	 * code with the selected city to call_updatedatabse.
	 */
	protected void work_location_pop_up(final String timeStamp)
	{
		
		city=new ArrayList<String>();
		
		final  ArrayList<String> city_exStation=new  ArrayList<String>();
		final  ArrayList<String> city_outStation=new  ArrayList<String>();
		final  ArrayList<String> city_hocities=new  ArrayList<String>();
		
		// If the database city lookup fails, the error is written to the database log, a toast is
		// shown and no location dialog opens.
		try
		{
			city=baseHelper.getAllCitiesFormClient();
		}
		catch(Exception ee)
		{
			ee.printStackTrace();Log.d("start work", ee.toString());
			Toast.makeText(getActivity(), "Some thing went wrong please try again", Toast.LENGTH_SHORT).show();
			baseHelper.makelogs("While statrt working form dashboard", ee.toString(), getActivity());
			return;
		
		}
		final   Dialog dialog1 = new Dialog(getActivity());
		
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.pop_up_for_work_location);
		dialog1.getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not cancelable, so the dialog closes only through its own Cancel and OK buttons.
		dialog1.setCancelable(false);
		dialog1.show();
		
		TextView worklocation=(TextView)dialog1.findViewById(R.id.worklocation);
		worklocation.setVisibility(View.GONE);
		
		final RadioGroup radio_group=(RadioGroup)dialog1.findViewById(R.id.radiogroupId);
		final Spinner spinner_head=(Spinner)dialog1.findViewById(R.id.spnmr);spinner_head.setVisibility(View.VISIBLE);
		final Spinner spinner_to=(Spinner)dialog1.findViewById(R.id.spnmr_to);
		final Spinner spinner_from=(Spinner)dialog1.findViewById(R.id.spnmr_from);
		final Spinner spinner_ex=(Spinner)dialog1.findViewById(R.id.ex);
		final Spinner spinner_out=(Spinner)dialog1.findViewById(R.id.out);
		
		final View spinner_head_line=dialog1.findViewById(R.id.headBmLine);
		final View spinner_ex_line=dialog1.findViewById(R.id.exBmLine);
		final View spinner_out_line=dialog1.findViewById(R.id.outBmLine);
		 
		// Only the head-office spinner and its underline start visible; the others appear when
		// their radio option is checked.
		spinner_ex_line.setVisibility(View.GONE);
		spinner_out_line.setVisibility(View.GONE);
		
		final LinearLayout visspn=(LinearLayout)dialog1.findViewById(R.id.visspn);visspn.setVisibility(View.VISIBLE);
		final LinearLayout visspn_to_from=(LinearLayout)dialog1.findViewById(R.id.visspn_to_from);
		final LinearLayout layout_for_other=(LinearLayout)dialog1.findViewById(R.id.layoutforohter);
		final LinearLayout note=(LinearLayout)dialog1.findViewById(R.id.note);
		final TextView notetxt=(TextView)dialog1.findViewById(R.id.notetxt);
		final RadioButton radiobutton_ex=(RadioButton)radio_group.findViewById(R.id.doit2);
		final RadioButton radiobutton_out=(RadioButton)radio_group.findViewById(R.id.doit3);
		RadioButton radiobutton_wfh=(RadioButton)radio_group.findViewById(R.id.wfh_option);
		final EditText editothet = (EditText)dialog1.findViewById(R.id.edtother);
		
		// Each ex-station goes into its own list and, if not already there, into the shared city
		// list; e.g. ex_sataion "A,B" with city [B] gives city_exStation [A,B] and city [B,A].
		if(ex_sataion!=null && !ex_sataion.equalsIgnoreCase(""))
		{
			String ss[] = ex_sataion.split(",");
			for ( int i = 0; i<ss.length;i++)
			{
				city_exStation.add(ss[i]);  
				if(!city.contains(ss[i]))
				city.add(ss[i]);
			}
		}
		// Out-stations are merged the same way, so a city listed as both ex-station and
		// out-station appears once in city.
		if(out_stations!=null && !out_stations.equalsIgnoreCase(""))
		{
			String ss[] = out_stations.split(",");
			for (int i=0;i<ss.length;i++)
			{
				city_outStation.add(ss[i]);  
					if(!city.contains(ss[i]))
						city.add(ss[i]);
			}
		}
		
		// Hocity is put first in the head-office list unless the Hocities text already contains
		// it; this is a substring check on the whole comma-separated string.
		try
		{
			if(!Hocities.contains(Hocity))
			{
				city_hocities.add(Hocity);
			}
		}
		catch(Exception e)
		{e.printStackTrace();}
		if(Hocities != null )
		{
			
			// The "0" default adds nothing. Otherwise, e.g. Hocity "X" and Hocities "Y,Z" give
			// city_hocities [X,Y,Z], and Y and Z are also appended to city, but X is not.
			if(!Hocities.equalsIgnoreCase(""))
			{
				String ss[] = Hocities.split(",");
					for ( int i = 0; i<ss.length;i++){
					if(!Hocities.equalsIgnoreCase("0"))
					{
					if(!city_hocities.contains(ss[i]))
					city_hocities.add(ss[i]);if(!city.contains(ss[i]))
					city.add(ss[i]);}
					}
			}
		}
		else
		{
			try
			{
				if(!city_hocities.contains(Hocity))
				{
					city_hocities.add(Hocity);
				}
			}
			catch(Exception e){}
		}
		
		// With no cities from any source, the head-office city alone fills the from and to
		// spinners; after this, city always has at least one entry, so the size guards below
		// always pass.
		if(city.size()==0){city.add(Hocity);}
		
		// stopcode records whether out-stations exist, so the note set in the ex-station branch
		// can name both missing kinds or only ex-stations.
		int stopcode=0;
		// Without out-stations, the option and its spinner are hidden and a note says so; the
		// ex-station branch below may overwrite that note text.
		if(city_outStation.size()>0)
		{
			ArrayAdapter<String> citiesForTour2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, city_outStation);
            citiesForTour2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		spinner_out.setAdapter(citiesForTour2);
    		stopcode=1;
		}
		else
		{
			 radiobutton_out.setVisibility(View.GONE);
			 spinner_out.setVisibility(View.GONE);
			 note.setVisibility(View.VISIBLE);
			 notetxt.setText("No Out-Stations assigned to you.");
		}
		
		if(city_exStation.size()>0)
		{
			
			ArrayAdapter<String> citiesForTour1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, city_exStation);
            citiesForTour1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		spinner_ex.setAdapter(citiesForTour1);
		}
		else
		{
			 spinner_ex.setVisibility(View.GONE);
			 radiobutton_ex.setVisibility(View.GONE);
			 note.setVisibility(View.VISIBLE);
			 // E.g. no out-stations and no ex-stations gives the combined message; out-stations
			 // present but no ex-stations gives the ex-station-only message.
			 if(stopcode==0)
			 {
				 notetxt.setText("No Ex-Stations/Out-Stations assigned to you.");
			 }
			 else
			 {
				 notetxt.setText("No Ex-Stations assigned to you.");
			 }
		}
		
		// The head-office spinner is filled from city_hocities, while the from and to spinners
		// below both use the merged city list.
		if (city.size() > 0)
		{
			ArrayAdapter<String> citiesForTourho = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, city_hocities);
			citiesForTourho.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		spinner_head.setAdapter(citiesForTourho);	
		}
		
		if (city.size() > 0)
			{
		//to
				ArrayAdapter<String> citiesForTourto = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, city);
	            citiesForTourto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		spinner_to.setAdapter(citiesForTourto);}
		
		if (city.size() > 0)
		{
		//from
				ArrayAdapter<String> citiesForTourfrom = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, city);
	            citiesForTourfrom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		spinner_from.setAdapter(citiesForTourfrom);}
	    		
	    		// The head-office, ex-station and out-station spinners all write the same
	    		// city_selected field, so the value sent on OK is whichever of them last reported
	    		// a selection.
	    		spinner_head.setOnItemSelectedListener(new OnItemSelectedListener()
	    		{

		        public void onItemSelected(AdapterView<?> parent, View view, int position,long arg3) 
			    {

		            city_selected = parent.getItemAtPosition(position).toString();
			    }

		        public void onNothingSelected(AdapterView<?> arg0) {

		        }
	        });
	    		spinner_ex.setOnItemSelectedListener(new OnItemSelectedListener()
	    		{

	    			public void onItemSelected(AdapterView<?> parent, View view, int position,long arg3) 
				    {

				        city_selected = parent.getItemAtPosition(position).toString();
				    }

				    public void onNothingSelected(AdapterView<?> arg0) {

				    }
	    		});
	    		
	    		spinner_out.setOnItemSelectedListener(new OnItemSelectedListener()
	    		{

	    			public void onItemSelected(AdapterView<?> parent, View view, int position,long arg3) 
				    {

				        city_selected = parent.getItemAtPosition(position).toString();

				    }

				    public void onNothingSelected(AdapterView<?> arg0) {

				    }
	    		});

		        // From and to are kept in separate fields and are only read when In transit is
		        // confirmed.
		        spinner_from.setOnItemSelectedListener(new OnItemSelectedListener()
		        {

			        public void onItemSelected(AdapterView<?> parent, View view, int position,long arg3) 
				    {

			            city_from = parent.getItemAtPosition(position).toString();
			            Log.d("city_from", city_from);
				    }

			        public void onNothingSelected(AdapterView<?> arg0) {

			        }
		        });

		        spinner_to.setOnItemSelectedListener(new OnItemSelectedListener()
		        {

			        public void onItemSelected(AdapterView<?> parent, View view, int position,long arg3) 
				    {

			            city_to = parent.getItemAtPosition(position).toString();
			            Log.d("city_to", city_to);

				    }

			        public void onNothingSelected(AdapterView<?> arg0) {

			        }
		        });
		        
		        // Shows the widgets for the checked option by matching its label text
		        // case-insensitively; the In transit, Head quarter, Ex-station and Out-station
		        // branches also rebuild the matching spinner adapters.
		        radio_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				    public void onCheckedChanged(RadioGroup group, int checkedId)
				    {
				        int radio_Id = radio_group.getCheckedRadioButtonId();
				        Log.d("spinnr", "spinnr, id selected" + radio_Id);
				        RadioButton radioButton = (RadioButton)radio_group.findViewById(radio_Id);
				        String radio_txt = radioButton.getText().toString();

				        if(radio_txt.equalsIgnoreCase("In transit"))
				        {
				        	visspn_to_from.setVisibility(View.VISIBLE);	
				        	layout_for_other.setVisibility(View.GONE);
				        	spinner_ex.setVisibility(View.GONE);
				        	spinner_out.setVisibility(View.GONE);
				        	
				        	spinner_head.setVisibility(View.GONE);
				        	spinner_ex_line.setVisibility(View.GONE);
				        	spinner_head_line.setVisibility(View.GONE);
				        	spinner_out_line.setVisibility(View.GONE);
				        	
				        	if (city.size() > 0)
				        	{
				        	ArrayAdapter<String> citiesForTourto = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, city);
				        	citiesForTourto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        	spinner_to.setAdapter(citiesForTourto);}
				        	
				        	if (city.size() > 0)
				        	{
				        	ArrayAdapter<String> citiesForTourfrom = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, city);
				        	citiesForTourfrom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        	spinner_from.setAdapter(citiesForTourfrom);}
				        }
				        
				        else
					    if(radio_txt.equalsIgnoreCase("Head quarter"))
				        {
				        	visspn_to_from.setVisibility(View.GONE);	
				        	layout_for_other.setVisibility(View.GONE);
				        	spinner_ex.setVisibility(View.GONE);
				        	spinner_out.setVisibility(View.GONE);
				        	spinner_head.setVisibility(View.VISIBLE);
				        	spinner_ex_line.setVisibility(View.GONE);
				        	spinner_out_line.setVisibility(View.GONE);
				        	spinner_head_line.setVisibility(View.VISIBLE);
				        	if (city.size() > 0)
				        	{
				        	ArrayAdapter<String> citiesForTourho = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, city_hocities);
				        	citiesForTourho.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        	spinner_head.setAdapter(citiesForTourho);}
				        }
				        
				        else 
					    if(radio_txt.equalsIgnoreCase("Other"))
				        {
				        	visspn_to_from.setVisibility(View.GONE);	
				        	layout_for_other.setVisibility(View.VISIBLE);
				        	spinner_ex.setVisibility(View.GONE);
				        	spinner_out.setVisibility(View.GONE);
				        	spinner_head.setVisibility(View.GONE);
				        	spinner_ex_line.setVisibility(View.GONE);
				        	spinner_out_line.setVisibility(View.GONE);
				        	spinner_head_line.setVisibility(View.GONE);
				        }
				        
				        else
					    if(radio_txt.equalsIgnoreCase("Ex-station"))
				        {
				        	visspn_to_from.setVisibility(View.GONE);	
				        	layout_for_other.setVisibility(View.GONE);
				        	spinner_head.setVisibility(View.GONE);
				        	spinner_ex.setVisibility(View.VISIBLE);
				        	spinner_out.setVisibility(View.GONE);
				        	spinner_ex_line.setVisibility(View.VISIBLE);
				        	spinner_out_line.setVisibility(View.GONE);
				        	spinner_head_line.setVisibility(View.GONE);
				        	if(city_exStation.size()>0)
							{
				        		ArrayAdapter<String> citiesForTour1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, city_exStation);
				                citiesForTour1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        		spinner_ex.setAdapter(citiesForTour1);
							}
				        }
				        
				        
				        else
					    if(radio_txt.equalsIgnoreCase("Out-station"))
				        {
				        	visspn_to_from.setVisibility(View.GONE);	
				        	layout_for_other.setVisibility(View.GONE);
				        	spinner_head.setVisibility(View.GONE);
				        	spinner_ex.setVisibility(View.GONE);
				        	spinner_out.setVisibility(View.VISIBLE);
				        	spinner_ex_line.setVisibility(View.GONE);
				        	
				        	spinner_head_line.setVisibility(View.GONE);
				        	spinner_out_line.setVisibility(View.VISIBLE);
				        	if(city_outStation.size()>0)
							{
					            ArrayAdapter<String> citiesForTour2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, city_outStation);
					            citiesForTour2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					    		spinner_out.setAdapter(citiesForTour2);
							}
				        }
				        
				        else
					    if(radio_txt.equalsIgnoreCase("WFH Due to lockdown"))
				        {
				        	visspn_to_from.setVisibility(View.GONE);	
				        	layout_for_other.setVisibility(View.GONE);
				        	spinner_head.setVisibility(View.GONE);
				        	spinner_ex.setVisibility(View.GONE);
				        	spinner_out.setVisibility(View.GONE);
				        	spinner_ex_line.setVisibility(View.GONE);
	                        spinner_head_line.setVisibility(View.GONE);
	                        spinner_out_line.setVisibility(View.GONE);
				        }
				        else{
				        	visspn.setVisibility(View.VISIBLE);
				        	visspn_to_from.setVisibility(View.GONE);
				        	layout_for_other.setVisibility(View.GONE);
				        }
				    }
				});
		        
		        
		         // Cancel drops the day's choice and restarts at LoginActivity with a cleared
		         // task, so Back does not return here.
		         Button no = (Button)dialog1.findViewById(R.id.btnCancel_pop);
				    no.setOnClickListener(new OnClickListener() {

				        public void onClick(View v) {
				            dialog1.cancel();
				            
							Intent i = new Intent(getActivity(), LoginActivity.class);
				            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
				            startActivity(i);
				        }
				    });
				    
				    // OK does nothing when no option is checked. If Other's text is blank, the
				    // handler returns before closing the dialog so the user can type and retry;
				    // otherwise the dialog closes after the database call.
				    final Button yes = (Button)dialog1.findViewById(R.id.btnOk_pop);
				    yes.setOnClickListener(new OnClickListener() {

				        public void onClick(View v) {

				            int selectedId = radio_group.getCheckedRadioButtonId();
				            Log.d("Selected radio button", ","+ selectedId); 

				            if(selectedId != -1)
				            {
						            RadioButton radioButton = (RadioButton)radio_group.findViewById(selectedId);
						            String selectedOption = radioButton.getText().toString();
						            
						            
						            // Location codes: Head quarter is HO, Ex-station ES,
						            // Out-station OS, In transit TRANSIT, Other is Other[text],
						            // and WFH Due to lockdown is WFH.
						            if(selectedOption.equalsIgnoreCase("Head quarter"))
						            {
						                   call_updatedatabse("HO", timeStamp,city_selected,"0");
						            }
						            
						            if(selectedOption.equalsIgnoreCase("Ex-station"))
						            {
						            	call_updatedatabse("ES", timeStamp,city_selected,"0");
						            }
						            
						            if(selectedOption.equalsIgnoreCase("Out-station"))
						            {																
						            	
						             	 // Out-station first asks about an overnight stay;
						             	 // call_updatedatabse runs only when YES ("1") or NO ("0")
						             	 // is tapped, after the location dialog has already
						             	 // closed.
						             	 final AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(getActivity());
						               
						              alertDialog1.setMessage("Would be staying over night ");
						              alertDialog1.setPositiveButton("YES",
						                      new DialogInterface.OnClickListener() {
						                              public void onClick(DialogInterface dialog, int which) {
						                            	  dialog.cancel();
						                            	  call_updatedatabse("OS", timeStamp,city_selected,"1");
						                              }
						                      });
						              
						              alertDialog1.setNegativeButton("NO",
						                      new DialogInterface.OnClickListener() {
						                              public void onClick(DialogInterface dialog, int which) {
						                              dialog.cancel();
						                              call_updatedatabse("OS", timeStamp,city_selected,"0");
						                          }
						                       });
						              alertDialog1.show();
						            }

						            if(selectedOption.equalsIgnoreCase("In transit"))
						            {
						            	// the route is stored as "to,from"
						            	String loc = city_to + "," + city_from;
						            	call_updatedatabse("TRANSIT",timeStamp,loc,"0");
						            }
						            
						           if(selectedOption.equalsIgnoreCase("Other"))
						           {
				            		    String other_string=editothet.getText().toString();
				            		    if(other_string==null)
				            		    {
				            		    	Toast.makeText(getActivity(), "Please fill up other field", Toast.LENGTH_SHORT).show();return;
				            		    }
				            		    else if(other_string.equalsIgnoreCase(""))
				            		    {
				            		    	Toast.makeText(getActivity(), "Please fill up other field", Toast.LENGTH_SHORT).show();return;
				            		    }
				            		    else
				            		    {
				            		    	// Runs of characters other than letters, digits and
				            		    	// spaces become one space before Utils.toTitleCase,
				            		    	// e.g. "site#visit" becomes "site visit"; the location
				            		    	// sent is the head-office city, not a spinner choice.
				            		    	other_string= Utils.toTitleCase(other_string.replaceAll("[^a-zA-Z0-9 ]+", " "));
				            		    	call_updatedatabse("Other["+other_string+"]", timeStamp,city_selected_head_office,"0");
				            		    }
						           }
						           if(selectedOption.equalsIgnoreCase("WFH Due to lockdown"))
						            {
							            	call_updatedatabse("WFH", timeStamp,city_selected,"0");
						            }
						           dialog1.cancel();
				            }
				        }
				    });
		
	}

	/**
	 * Writes the day's location choice into login_today_status, keyed by the TimeStamp text
	 * timeStamp, then adds a change_log entry and tries an immediate upload. location_type is the
	 * code from the location dialog, location the city or route, and isOverNight "1" or "0".
	 */
	protected void call_updatedatabse(String location_type, String timeStamp, String location,String isOverNight) 
	{
		SQLiteDatabase db = baseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("location",location);
		values.put("location_type",location_type);
		values.put("isNightstay",isOverNight);
		
		// Both branches store the same columns and differ only in status_login: "other" in this
		// branch, "P" in the other.
		if(location_type.contains("other"))
		{
			SimpleDateFormat dateFormat_24 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
			String GetTime_inside_24 = dateFormat_24.format(new Date());
			
			SimpleDateFormat sdf_rep = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
			String datecurr = sdf_rep.format(new Date());
			values.put("is_login","1");
			values.put("status_login","other");
			values.put("is_start_working","1");
			values.put("TimeStampdoitnow",GetTime_inside_24);
			values.put("stopworkingtime","00-00-00 00:00:00");
			// TimeStamp is stored as the date plus 12:00:00, the same form callers pass as
			// timeStamp, so a later call on the same day updates this row instead of inserting
			// another.
			values.put("TimeStamp",datecurr + " 12:00:00");
			values.put("date",datecurr);
			
			values.put("TimeStampStartWorking",GetTime_inside_24);
			values.put("is_started_working","1");
		}
		else{
			
			SimpleDateFormat dateFormat_24 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
			String GetTime_inside_24 = dateFormat_24.format(new Date());
			
			SimpleDateFormat sdf_rep = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
			String datecurr = sdf_rep.format(new Date());
			values.put("is_login","1");
			values.put("status_login","P");
			values.put("is_start_working","1");
			values.put("TimeStampdoitnow",GetTime_inside_24);
			values.put("stopworkingtime","00-00-00 00:00:00");
			values.put("date",datecurr);
			values.put("TimeStamp",datecurr + " 12:00:00");
			
			values.put("TimeStampStartWorking",GetTime_inside_24);
			values.put("is_started_working","1");
			
		}
		// Update first and insert only when no row has this TimeStamp, which keeps one row per
		// day; the resulting row id becomes the change_log Work_id.
		int update_count=db.update("login_today_status",values,"TimeStamp='"+timeStamp+"'",null);
		ContentValues valuesChange=new ContentValues();
		if(update_count==0)
		{
			long insert_id=db.insert("login_today_status",null,values);
			valuesChange.put("Work_id",insert_id);updated_ids=String.valueOf(insert_id);
		}
		else
		{
			// When rows were updated, the loop reads the id of each matching row and keeps the
			// last one.
			Cursor c=db.rawQuery("Select * from login_today_status WHERE TimeStamp='"+timeStamp+"'", null);
			if(c.moveToFirst())
			{
				do
				{
					Autoid=c.getString(c.getColumnIndex("id"));
					valuesChange.put("Work_id",Autoid); updated_ids=Autoid;
				}while(c.moveToNext());
			}
			c.close();
		}
		db.close();
		//update change log section
		SQLiteDatabase dbChange = baseHelper.getWritableDatabase();
		
		// Marks this day row as not yet uploaded (Is_Sync "0") under the action start_work_first;
		// sync_start_work sets Is_Sync to "1" for the same Action and Work_id after a successful
		// upload.
		valuesChange.put("Action","start_work_first");
		valuesChange.put("Is_Sync","0");
		SimpleDateFormat dateFormat_change = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
		String GetTime_inside_change = dateFormat_change.format(new Date());
		valuesChange.put("dateCreated",GetTime_inside_change);
		dbChange.insert("change_log",null,valuesChange);
		dbChange.close();
		// Online, the day row goes to the server at once; otherwise the next sync sends it.
		if (ConnectionDetector.checkNetworkStatus(getActivity())) {
			new asyncA().execute(updated_ids);
		}
		
		// The drawer screen opens right away, without waiting for the upload started above.
		screen_show_last_day_expenses();
	}

	/**
	 * Opens MainActivityDrawer; it is the end of the location, Do It Later and code-3 reason
	 * paths.
	 */
	protected void screen_show_last_day_expenses()
	{
		Intent intent = new Intent(getActivity(),MainActivityDrawer.class);
		startActivity(intent);
	}

	/**
	 * Last city reported by the head-office, ex-station or out-station spinner; null until one of
	 * them reports a selection.
	 */
	String city_selected;

	/**
	 * Handles the first dialog's buttons. Cancel and the Do It Later option both store Working as
	 * "Do it later", and Start Work stores "StartWorking". Each of these, and Apply For Leave,
	 * then checks whether a reason for the last working day is owed before moving on.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
        {
            case R.id.btnCancel:

		        // Clears the start and stop flags and records Do it later with commit, which
		        // writes synchronously before the next screen opens.
		        String working_status="Do it later";SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);
				Editor editor = prefs.edit();
				if(prefs.contains("StartWorking"))   {editor.remove("StartWorking");}
				if(prefs.contains("falgStopedWorking")){editor.remove("falgStopedWorking");}
				editor.putString("Working",working_status);editor.commit();

		    	// Do it later
		    	
		    	if(less_call_reason_required.equalsIgnoreCase("0"))
	    		{
			    	screen_show_last_day_expenses();
	    		}
	    		else if(less_call_reason_required.equalsIgnoreCase("1"))
		    	{
                    // With less_call_reason_required "1", the reason dialog opens with code 3
                    // unless Utils.lastWorkingDayReasonUpdate returns true; code 3 makes
                    // update_workorder_table open the drawer afterwards.
                    if (!com.utils.Utils.lastWorkingDayReasonUpdate(getActivity(),emp_designation))
		    		{
		    			openMinSkipPopUp(3);
		    		}
                    else
                    {
    			    	screen_show_last_day_expenses();
                    }
		    	}
	    		else
	    		{
                    screen_show_last_day_expenses();
	    		}
		    	
		    	// The first dialog is closed in every Cancel case, after the next screen or the
		    	// reason dialog has been started.
		    	dialog.cancel();

                break;



            case R.id.btnOk:

                // -1 means no radio button is checked; the dialog then stays open with a toast.
                int selectedId = group.getCheckedRadioButtonId();
                Log.d("Selected radio button", ","+ selectedId);
                Autoid="";
                if (selectedId == -1)
                {
                    Toast.makeText(getActivity(), "Please Select some option other wise press cancel",Toast.LENGTH_SHORT).show();

                }
                else
                {		dialog.cancel();
                	
                		// The timeStamp for today's row is built as yyyy-MM-dd 12:00:00, matching
                		// what call_updatedatabse writes to TimeStamp.
                		SimpleDateFormat sdf_String = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
    					Date date_obj = new Date();
    					String datecurr = sdf_String.format(date_obj);

                    RadioButton radioButton = (RadioButton)group.findViewById(selectedId);
                    String selectedOption = radioButton.getText().toString();
                    prefs = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);
			    	editor = prefs.edit();

                    // Start Work: code 1 makes the reason dialog continue to work_location_pop_up
                    // once the reason is saved or skipped.
                    if(selectedOption.equalsIgnoreCase("Start Work"))
                    {
                     if(prefs.contains("StartWorking"))   {editor.remove("StartWorking");}
                     if(prefs.contains("falgStopedWorking"))  {editor.remove("falgStopedWorking");}
                    	editor.putString("Working","StartWorking");editor.commit();

                    	if(less_call_reason_required.equalsIgnoreCase("0"))
    		    		{
                            work_location_pop_up(datecurr+" 12:00:00");
    		    		}
    		    		else if(less_call_reason_required.equalsIgnoreCase("1"))
    			    	{
                            if (!com.utils.Utils.lastWorkingDayReasonUpdate(getActivity(),emp_designation))
    			    		{
    			    			openMinSkipPopUp(1);
    			    		}
                            else
                            {
                                work_location_pop_up(datecurr+" 12:00:00");
                            }
    			    	}
    		    		else
    		    		{
                            work_location_pop_up(datecurr+" 12:00:00");
    		    		}
                        
                    
                    }
                    else if(selectedOption.equalsIgnoreCase("Do It Later"))
                    {
                    	// Do It Later repeats the Cancel handling, including code 3 for the reason
                    	// dialog.
                    	if(prefs.contains("StartWorking")){editor.remove("StartWorking");}
                        if(prefs.contains("falgStopedWorking"))   {editor.remove("falgStopedWorking");}
                    	editor.putString("Working","Do it later");editor.commit();

                    	// Do it later
                    	
                    	if(less_call_reason_required.equalsIgnoreCase("0"))
        	    		{
    		    			screen_show_last_day_expenses();
        	    		}
        	    		else if(less_call_reason_required.equalsIgnoreCase("1"))
        		    	{
                            if (!com.utils.Utils.lastWorkingDayReasonUpdate(getActivity(),emp_designation))
        		    		{
        		    			openMinSkipPopUp(3);
        		    		}
                            else
                            {
                                screen_show_last_day_expenses();
                            }
        		    	}
        	    		else
        	    		{
        	    			screen_show_last_day_expenses();
        	    		}
                    	
                    	
                    	dialog.cancel();

                    }
                    else if(selectedOption.equalsIgnoreCase("Apply For Leave"))
                    {
                        // Apply for leave
                    	if(prefs.contains("falgStopedWorking"))   {editor.remove("falgStopedWorking");}
                    	
                    	// Apply For Leave: code 2 continues to retDirectToLeave after the reason
                    	// dialog; this branch does not change the Working value.
                    	if(less_call_reason_required.equalsIgnoreCase("0"))
        	    		{
                            retDirectToLeave();
        	    		}
        	    		else if(less_call_reason_required.equalsIgnoreCase("1"))
        		    	{
                            if (!com.utils.Utils.lastWorkingDayReasonUpdate(getActivity(),emp_designation))
        		    		{
        		    			openMinSkipPopUp(2);
        		    		}
                            else
                            {
                                retDirectToLeave();
                            }
        		    	}
        	    		else
        	    		{
	    		    		 retDirectToLeave();
        	    		}
                    }
                }
                break;



        }

		
	}

	/**
	 * Opens a leave screen when online and finishes the host activity in both cases, so offline
	 * the user sees only the toast before the activity closes.
	 */
	private void retDirectToLeave()
	{
		boolean isNetworkConnected = ConnectionDetector.checkNetworkStatus(getActivity());
        if (isNetworkConnected)
        {
            // supervised_emp is compared with the literal text "null": that value opens
            // Leave_dash, and any other value, including the empty default, opens Leave_admin.
            if(!supervised_emp.equalsIgnoreCase("null"))
            {
			    Intent intent = new Intent(getActivity(), Leave_admin.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent);
            }
            else
            {
            	Intent intent = new Intent(getActivity(), Leave_dash.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent);
            }
        }
        else
        {
            Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
        }
		
		
		getActivity().finish();
	}


	/**
	 * Runs on asyncA's background thread. It loads the login_today_status row with the given id
	 * and posts its start-work data to setting/adddprlognewapp. On a success reply it marks the
	 * matching change_log entry as uploaded. It returns "1" on success and "0" on a failed upload,
	 * an exception or no row in a started state.
	 */
	private String sync_start_work(String id)
	{
		ArrayList<NameValuePair> nvp = new ArrayList<>();
		String stopworkingtime; String start_working;
		try
		{
			SQLiteDatabase dbChange = baseHelper.getReadableDatabase();
			Cursor cursor_change = dbChange.rawQuery("SELECT * from login_today_status WHERE id='"+id+"'", null);
			if(cursor_change.moveToFirst())
			{
				do
				{
					String is_start_working,is_started_working;
					String status;String location=null,location_type=null,reportArray,isNightStay=null,note=null,date;
					String isInTransit=null;
					is_start_working=cursor_change.getString(cursor_change.getColumnIndex("is_start_working"));
					is_started_working=cursor_change.getString(cursor_change.getColumnIndex("is_started_working"));
					
					// Only rows with is_start_working "1" or "2" are sent, and only the first such
					// row, because both outcomes return from inside the loop.
					if(is_start_working.equalsIgnoreCase("1") || is_start_working.equalsIgnoreCase("2"))
					{
						start_working=cursor_change.getString(cursor_change.getColumnIndex("TimeStampdoitnow"));
						stopworkingtime=cursor_change.getString(cursor_change.getColumnIndex("stopworkingtime"));
						status=cursor_change.getString(cursor_change.getColumnIndex("status_login"));	
						location=cursor_change.getString(cursor_change.getColumnIndex("location"));
						
						location_type=cursor_change.getString(cursor_change.getColumnIndex("location_type"));
						date=cursor_change.getString(cursor_change.getColumnIndex("date"));
						isNightStay=cursor_change.getString(cursor_change.getColumnIndex("isNightStay"));
						isInTransit=cursor_change.getString(cursor_change.getColumnIndex("isInTransit"));
						reportArray=cursor_change.getString(cursor_change.getColumnIndex("routeForDay"));
						note=cursor_change.getString(cursor_change.getColumnIndex("leave_status"));
						
						// When is_started_working is "1", the start time comes from
						// TimeStampStartWorking and the status is forced to P.
						if(is_started_working.equalsIgnoreCase("1"))
						{
							start_working=cursor_change.getString(cursor_change.getColumnIndex("TimeStampStartWorking"));status="P";
						}
						
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						
						// Null and empty columns are both sent as empty strings for route,
						// isNightStay and inTransitOverNight.
						if(reportArray==null)
						{
							nameValuePair.add(new BasicNameValuePair("route", ""));
						}
						else if(reportArray.equalsIgnoreCase(""))
						{
							nameValuePair.add(new BasicNameValuePair("route", ""));
						}
						else 
						{
							nameValuePair.add(new BasicNameValuePair("route", reportArray));
						}
						if(isNightStay==null)
						{
							nameValuePair.add(new BasicNameValuePair("isNightStay", ""));
						}
						else if(isNightStay.equalsIgnoreCase(""))
						{
							nameValuePair.add(new BasicNameValuePair("isNightStay", ""));
						}
						else
						{
							nameValuePair.add(new BasicNameValuePair("isNightStay", isNightStay));
						}
						
						//In Transit OverNight (isInTransit
						if(isInTransit==null)
						{
							nameValuePair.add(new BasicNameValuePair("inTransitOverNight", ""));
						}
						else if(isInTransit.equalsIgnoreCase(""))
						{
							nameValuePair.add(new BasicNameValuePair("inTransitOverNight", ""));
						}
						else
						{
							nameValuePair.add(new BasicNameValuePair("inTransitOverNight", isInTransit));
						}
						String URL = LoginActivity.BaseUrl+"setting/adddprlognewapp/format/json";
						// A stored status of other is reported to the server as P.
						if(status.equalsIgnoreCase("other")){status="P";}
						nameValuePair.add(new BasicNameValuePair("dbname", Db_Name));
						nameValuePair.add(new BasicNameValuePair("key","YOUR_API_KEY"));
						nameValuePair.add(new BasicNameValuePair("emp_id", Emp_idd));
						nameValuePair.add(new BasicNameValuePair("start_working", start_working));
						nameValuePair.add(new BasicNameValuePair("end_working", stopworkingtime));
						nameValuePair.add(new BasicNameValuePair("status", status));
						nameValuePair.add(new BasicNameValuePair("location", location));
						nameValuePair.add(new BasicNameValuePair("location_type", location_type));
						nameValuePair.add(new BasicNameValuePair("date", date));
						
						ServiceHandler jsonParser = new ServiceHandler();
						String json = jsonParser.Postdata(URL,nameValuePair, getActivity());
						Log.d("start_work", json);
						
						// The reply must be exactly the JSON string "success", quotes included;
						// any other body counts as failure.
						if(json.equalsIgnoreCase("\"success\""))
						{
							ContentValues cvvv =new ContentValues();
							cvvv.put("Is_Sync","1");SimpleDateFormat sdf_String1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
							Date date_obj1 = new Date();cvvv.put("lastupdated",sdf_String1.format(date_obj1));
							// Only the change_log entry for this Action and Work_id is flagged;
							// the login_today_status row itself is left unchanged.
							dbChange.update("change_log", cvvv,"Action='start_work_first' AND Work_id='"+id+"'",null);
							return "1";
						}
						else
						{
							// A failed upload leaves the change_log entry at Is_Sync "0".
							Toast.makeText(getActivity(), "Some thing went wrong.", Toast.LENGTH_SHORT).show();
							return "0";
						}
					}
				}while(cursor_change.moveToNext());
			}
			// Reached when no row matches the id or no matching row is in a started state.
			dbChange.close();
			return "0";
		}
		catch(Exception e)
		{
			Log.d("Ex start_work", e.toString());
			return "0";
		}
	}

	/**
	 * Detaches the listeners set in onResume; the null checks cover a dialog that was never built.
	 */
	@Override
	public void onStop() {
		if(cancel!=null)
		{
			cancel.setOnClickListener(null);
		}
		if(Ok!=null)
		{
			Ok.setOnClickListener(null);
		}
		super.onStop();
	}

	/**
	 * The reason dialog, kept as a field so update_workorder_table can dismiss it after saving.
	 */
	Dialog dialogrea;
	/**
	 * Asks why the last working day had fewer calls than the minimum. from sets where to continue
	 * afterwards: 1 is the location dialog, 2 the leave screen and 3 the drawer screen.
	 */
	private void openMinSkipPopUp(final int from)
	{
        final String date=com.utils.Utils.getLastWorkingDay(getActivity());String day=com.utils.Utils.getDayName(date);
		dialogrea = new Dialog(getActivity());dialogrea.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogrea.setContentView(R.layout.min_call_violation_layout);
		dialogrea.getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogrea.show();dialogrea.setCancelable(false);
		final EditText editText_reason=(EditText)dialogrea.findViewById(R.id.msgbox);
		final TextView textView_place=(TextView)dialogrea.findViewById(R.id.tx);
		final Button Submit_btn=(Button)dialogrea.findViewById(R.id.submit);
		final Button skip_btn=(Button)dialogrea.findViewById(R.id.skip);
		String dayconvert=DataBaseHelper.convert_date_yyyy_MM_dd(date);
		// The message shows the day's visit count against the minimum for that weekday and
		// designation, as count/minimum, both from Utils.
		textView_place.setText("# Number of calls on  "+dayconvert+
				" are <"+ com.utils.Utils.getCloseVisitCountForDate(getActivity(), date) +"/" +com.utils.Utils.getMINVisitcountForDate(getActivity(),day,emp_designation)+". Any specific reason?");
		// Skip saves whatever text was typed, possibly empty, with is_skipped "1"; Submit requires
		// non-blank text and saves it with is_skipped "0".
		skip_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				String value=editText_reason.getText().toString().trim();
				update_workorder_table(value,"1",date,from);
			}
		});
		Submit_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String value=editText_reason.getText().toString().trim();
				if(value.equalsIgnoreCase(""))
				{
					Snackbar.make(Submit_btn, "Please enter reason", Snackbar.LENGTH_SHORT).show();
					
				}
				else{update_workorder_table(editText_reason.getText().toString().trim(),"0",date,from);}
			}
		});
	}
	
	/**
	 * Records the reason for the last working day (date, as given by Utils) in Workoder_today and
	 * min_call_designation_submit. Online it starts NewIntentService to send the reason; offline
	 * it adds a change_log entry. In both cases it then continues the flow chosen by from and
	 * dismisses the reason dialog.
	 */
	private void update_workorder_table(String reason,String is_skipped,String date,int from)
	{
        // formattedDate2 is today and feeds the location dialog's timeStamp, while date is the
        // last working day that the reason refers to.
        String formattedDate2 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(new Date());
		ContentValues cv=new ContentValues();
		cv.put("less_reason",reason);cv.put("is_lessreason_skipped",is_skipped);

        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(new Date());
		cv.put("less_reason_time",formattedDate);
		SQLiteDatabase db=baseHelper.getWritableDatabase();
		// Every Workoder_today row with that start_date gets the same reason, skip flag and time.
		db.update("Workoder_today",cv,"start_date='"+date+"'",null);
		db.close();
		
            SQLiteDatabase db1=baseHelper.getWritableDatabase();
            cv.clear();cv.put("reason",reason);cv.put("is_skipped",is_skipped);cv.put("date", date);cv.put("datetime",formattedDate);
            db1.insert("min_call_designation_submit", null, cv);
            db1.close();
            
        	boolean isNetworkConnected = ConnectionDetector.checkNetworkStatus(getActivity());
            if (isNetworkConnected)
			{
            	
            	// The service gets the reason only when it was submitted, not when it was skipped.
            	if(is_skipped.equalsIgnoreCase("1"))
            	 {
            		 Intent intent=new Intent(getActivity(),NewIntentService.class);intent.putExtra("date",date);intent.putExtra("fromSkip","1");intent.putExtra("Db_Name", Db_Name);intent.putExtra("Emp_id", Emp_idd);
                     getActivity().startService(intent);
            	 }
            	else
            	 {
            		 Intent intent=new Intent(getActivity(),NewIntentService.class);intent.putExtra("date",date);intent.putExtra("reason",reason);intent.putExtra("fromSkip","0");intent.putExtra("Db_Name", Db_Name);intent.putExtra("Emp_id", Emp_idd);
                     getActivity().startService(intent);
            	 }
            	
            	// Errors while continuing are swallowed, so the reason dialog is still dismissed
            	// below.
            	try
    	 		 {
            		 if(from==1)
     	    		 {
            		 	work_location_pop_up(formattedDate2+" 12:00:00");
     	    		 }
            		 else if(from==2)
            		 {
            			 retDirectToLeave();
            		 }
            		 else if(from==3)
            		 {
            			 screen_show_last_day_expenses();
            		 }
    	 		 }
				 catch(Exception e)
				 {
					 //Do nothing
				 }
            	if(dialogrea!=null)
    	    		{
    	    		 if(dialogrea.isShowing())
    	    		 {
    	    	 		 dialogrea.dismiss();
    	    		 }
    	    		}
            } 
            else 
            {
            	// Offline, the entry waits in change_log with Work_id holding the date rather than
            	// a row id: RUS for a skip, or RU with the reason in order_form_data for a
            	// submission.
            	SQLiteDatabase db111=baseHelper.getWritableDatabase();
            	if(is_skipped.equalsIgnoreCase("1"))
            	{
            		ContentValues cv1=new ContentValues();
                	cv1.put("Action","RUS");cv1.put("Is_Sync","0");cv1.put("Work_id",date);cv1.put("dateCreated",formattedDate);
                	db111.insert("change_log", null, cv1);
                	db111.close();
            		
            	}
            	else
            	{
            		ContentValues cv1=new ContentValues();
                	cv1.put("Action","RU");cv1.put("Is_Sync","0");cv1.put("order_form_data",reason);cv1.put("Work_id",date); cv1.put("dateCreated",formattedDate);
                	db111.insert("change_log", null, cv1);
                	db111.close();
                	
            	}
            	try
	 		 {
            		 if(from==1)
     	    		 {
            		 	work_location_pop_up(formattedDate2+" 12:00:00");
     	    		 }
            		 else if(from==2)
            		 {
            			 retDirectToLeave();
            		 }
            		 else if(from==3)
            		 {
            			 screen_show_last_day_expenses();
            		 }
	 		 }
			 catch(Exception e)
			 {
				 //Do nothing
			 }
            	if(dialogrea!=null)
	    		{
	    		 if(dialogrea.isShowing())
	    		 {
	    	 		 dialogrea.dismiss();
	    		 }
	    		}
            }
	}
	
	/**
	 * Uploads one login_today_status row off the main thread; execute takes the row id as its
	 * single parameter.
	 */
	class asyncA extends AsyncTask<String, String, String>
	{
		ProgressDialog mPropressDialog;

    	@Override
    	protected void onPreExecute() 
    	{
    		super.onPreExecute();
    		mPropressDialog = new ProgressDialog(getActivity());
    		mPropressDialog.setMessage("Please wait while we are loading your data");
    		mPropressDialog.setIndeterminate(false);
    		mPropressDialog.setCancelable(false);
    	}

		@Override
		protected String doInBackground(String... params) {
            // params[0] is the id passed to execute; the result is "1" or "0" from
            // sync_start_work.
            return sync_start_work(params[0]);
			
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			
		}
		
	}

}
