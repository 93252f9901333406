/*
 * Lists the doctors added through the app for one employee and lets an admin approve or deny each
 * one. onCreate reads the database name and the label for a doctor from "MyPrefs", and the
 * employee id and name from the fragment arguments. onCreateView then starts fetchDoctorToApprove,
 * which fills the shared arr field and attaches an adapter. Each row's view button opens a popup
 * whose accept and deny buttons run AcceptDenyDoctorRequst; on success that task removes the row
 * from arr and rebuilds the list. Both tasks post form parameters through ServiceHandler and block
 * the screen with a progress dialog while they run.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.DoctorToDo;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Approve_Doctors_admin extends Fragment {
	/**
	 * term_Doctor is the label used for a doctor in headers and the popup. emp_id and Mr_name come
	 * from the fragment arguments, and Mr_name is shown as the requester in every popup.
	 */
	String emp_id,Mr_name,term_Doctor,dbname,user_id,start_date,is_client_approve_by_app;
	ListView lst;
	/**
	 * This list is shared by all three pieces: the fetch task fills it, the adapters display it,
	 * and the accept/deny task removes from it. Row positions passed to the popup index into this
	 * list.
	 */
	ArrayList<DoctorToDo> arr = new ArrayList<DoctorToDo>();
	
	@Override    
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	        Date today = new Date();
	    	// The date is formatted as year-month-day with hyphens; Locale.ENGLISH keeps the
	    	// output independent of the device locale.
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	
	    	start_date=sdf.format(today);
	    	
	    	SharedPreferences sp = getActivity().getSharedPreferences(
					"MyPrefs", 0);

			// The preference values are read only when "dbname" is stored. Otherwise dbname and
			// term_Doctor stay null, and the string concatenations below would show "null Name".
			if (sp.contains("dbname")) {

				dbname = sp.getString("dbname", null);
				term_Doctor =sp.getString("Doctor", "Doctor");
				user_id = sp.getString("userId", "Doctor");
				is_client_approve_by_app=sp.getString("is_client_approve_by_app", "1");
			}
			Bundle bundle = this.getArguments();
			if (bundle != null) {
	            emp_id = bundle.getString("emp_id");
	            Mr_name = bundle.getString("name");
	            Log.d("emmemememe",emp_id);
			}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View rootView = inflater.inflate(R.layout.approve_doctor_recycler_view, container,
                    false);
          
          lst = (ListView)rootView.findViewById(R.id.lst);
          
         TextView name = (TextView) rootView.findViewById(R.id.name);
          name.setText(term_Doctor+" Name");
          
          TextView city = (TextView) rootView.findViewById(R.id.city);
          city.setText(term_Doctor+" City");
          
          // On API 11 and later, THREAD_POOL_EXECUTOR lets this task run in parallel with other
          // AsyncTasks instead of on the default serial executor.
          if (Build.VERSION.SDK_INT >= 11)
  			new fetchDoctorToApprove().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
  		else
  			new fetchDoctorToApprove().execute(new String[] {});
          
          return rootView;
	}
     
	class fetchDoctorToApprove extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is not cancelable, so the screen stays blocked until onPostExecute
			// dismisses it.
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Please wait");
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ServiceHandler sh = new ServiceHandler();
			String jsonStr = "";

			// Posts dbname and emp_id. The reply is expected to be a JSON object with a numResults
			// count and a results array.
			String url = LoginActivity.BaseUrl + "client/fetchaddeddocbyapp/format/json";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
			nameValuePairs.add(new BasicNameValuePair("emp_id", emp_id));
			nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));

			jsonStr = sh.Postdata(url,nameValuePairs,getActivity());
			Log.d("respone", jsonStr);
			try {
				JSONObject jsonObj1 = new JSONObject(jsonStr);
				
				// numResults is compared as the string "0". When it is zero, arr is not replaced,
				// so it keeps its earlier contents, which start out empty.
				if (!jsonObj1.getString("numResults").equalsIgnoreCase("0")) {
					// A new list is built on each fetch, so repeated runs do not append duplicate
					// rows.
					arr = new ArrayList<DoctorToDo>();
					JSONArray jsonArr = jsonObj1.getJSONArray("results");
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject json = jsonArr.getJSONObject(i);

						// Both ids take the same "id" value. The constructor is positional, so the
						// argument order decides which DoctorToDo getter returns "zone", "ppd" and
						// the other fields.
						String customer_departmental_level_id = json.getString("id");
						String mapping_id = json.getString("id");
						String pname = json.getString("name");
						String qual = json.getString("qualification");
						String lat = json.getString("zone");
						String lng = json.getString("ppd");
						String is_active = json.getString("is_active");
						String city = json.getString("city");
						String gen_com = json.getString("employee_assigned");
						String type_name = json.getString("type_name");
						String doc_type = json.getString("type_id");
						String priority_name = json.getString("priority_name");
						String doc_priority = json.getString("priority_id");
						String dept = json.getString("speciality");
						String category_id = json.getString("category_id");
						// Only clinic_city is optional and defaults to empty. A missing required
						// key throws JSONException, which ends the loop and leaves arr holding the
						// entries parsed so far.
						String clinc_city="";
						if(json.has("clinic_city"))
						{
							clinc_city=json.getString("clinic_city");
						}
						// The trailing literal arguments give the remaining DoctorToDo fields
						// fixed starting values.
						DoctorToDo appt = new DoctorToDo(dept, pname, qual, lat, lng,mapping_id,category_id,customer_departmental_level_id,is_active,city,gen_com,type_name,doc_type,priority_name,doc_priority,0,clinc_city,1,0,0,0,0,0,"0",0,0,0,"","","",0);
						arr.add(appt);
						
						
					}
				}
			} catch (JSONException e) {

			}
			// Parse errors are swallowed, and onPostExecute decides what to show from arr alone,
			// not from this returned string.
			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A non-empty list gets the custom adapter. Otherwise a plain one-line adapter shows a
			// single "No records found" row, which has no view button.
			if(arr.size()>0)
			{
				ApproveDoc_Adapter adapter=new ApproveDoc_Adapter(getActivity(), arr);
				lst.setAdapter(adapter);
			}
			else
			{
				ArrayList<String> arr = new ArrayList<String>();
				arr.add("No records found");
				
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arr);
			    lst.setAdapter(adapter);
			}
		}
	}
	/**
	 * Binds each DoctorToDo to a row showing its name and city, plus a view control that opens the
	 * detail popup for that row.
	 */
	public class ApproveDoc_Adapter extends ArrayAdapter<DoctorToDo>{

		Activity context;
		ArrayList<DoctorToDo> ToDo;
		public ApproveDoc_Adapter(Activity context,ArrayList<DoctorToDo> ToDo) {
			super(context,R.layout.approve_doctor_list_item,ToDo);
			this.context=context;
			this.ToDo=ToDo;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		
			LayoutInflater layoutInflater = context.getLayoutInflater();
			// A new row is inflated on every call and convertView is ignored, so each row gets
			// fresh views and a listener bound to its current position.
			convertView = layoutInflater.inflate(
					R.layout.approve_doctor_list_item, null, true);

			TextView doc_name = (TextView) convertView.findViewById(R.id.doc_name);
			TextView doc_city = (TextView) convertView.findViewById(R.id.doc_city);
			TextView view = (TextView) convertView.findViewById(R.id.view);
			
			doc_name.setText(ToDo.get(position).getName());
			doc_city.setText(ToDo.get(position).getCity());
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Open_Popup(position);
				}
			});
			
			
			return convertView;
		}
		void Open_Popup(final int position)
		{
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.approve_admin_popup);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The popup is not cancelable, so only the cross, accept or deny controls close it.
			dialog.setCancelable(false);
			dialog.show();
			
			TextView hardName = (TextView) dialog.findViewById(R.id.hardName);
			hardName.setText(term_Doctor+" Name");
			TextView doc_name = (TextView) dialog.findViewById(R.id.doc_name);
			TextView city = (TextView) dialog.findViewById(R.id.city);
			TextView speciality = (TextView) dialog.findViewById(R.id.speciality);
			TextView type = (TextView) dialog.findViewById(R.id.type);
			TextView zoneName = (TextView) dialog.findViewById(R.id.zone);
			TextView priority = (TextView) dialog.findViewById(R.id.priority);
			TextView req_by = (TextView) dialog.findViewById(R.id.req_by);
			
			
			Button accept = (Button) dialog.findViewById(R.id.accept);
			Button deny = (Button) dialog.findViewById(R.id.deny);
			
			ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
			
			doc_name.setText(ToDo.get(position).getName());
			city.setText(ToDo.get(position).getCity());
			speciality.setText(ToDo.get(position).getSpeciality());
			type.setText(ToDo.get(position).getDoc_type());
			zoneName.setText(ToDo.get(position).getZone_Name());
			priority.setText(ToDo.get(position).getDoc_priority());
			req_by.setText(Mr_name);
			
			
			cross.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Accept sends action "DAA" with "1"; deny sends "DAD" with "0". The task reads only
			// params[0], params[1] and params[3].
			accept.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Accept dismisses the popup before the network check, so it closes even when
					// the toast reports no connection. Deny keeps its popup open in that case.
					dialog.dismiss();
					boolean DataAvailable = ConnectionDetector.checkNetworkStatus(getActivity());
					if (DataAvailable) {
					dialog.dismiss();
					if (Build.VERSION.SDK_INT >= 11)
						new AcceptDenyDoctorRequst().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"DAA",ToDo.get(position).getClient_id(),"1",position+"");
					else
						new AcceptDenyDoctorRequst().execute("DAA",ToDo.get(position).getClient_id(),"1",position+"");
					} else {
						Toast.makeText(getActivity(), "Internet connection required.",
								Toast.LENGTH_LONG).show();
					}
				}
			});
			deny.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean DataAvailable = ConnectionDetector.checkNetworkStatus(getActivity());
					if (DataAvailable) {
					dialog.dismiss();
					if (Build.VERSION.SDK_INT >= 11)
						new AcceptDenyDoctorRequst().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"DAD",ToDo.get(position).getClient_id(),"0",position+"");
					else
						new AcceptDenyDoctorRequst().execute("DAD",ToDo.get(position).getClient_id(),"0",position+"");
					} else {
						Toast.makeText(getActivity(), "Internet connection required.",
								Toast.LENGTH_LONG).show();
					}
					
				}
			});
		}
	}
	/**
	 * Sends a single accept or deny decision for one client. On a "success" status it removes that
	 * client's row from arr and redraws the list.
	 */
	class AcceptDenyDoctorRequst extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		String acc_deny,pos;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Please wait");
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ServiceHandler sh = new ServiceHandler();
			String jsonStr = "";

			String url = LoginActivity.BaseUrl + "client/updateClientaddrequestmobile/format/json";
			// The body is a JSON array holding one object, such as
			// [{"action":"DAA","client_id":"…"}], sent as the "data" form field.
			JSONObject jsonobj=new JSONObject();
			JSONArray jsonarr=new JSONArray();
			try {
				jsonobj.put("action", params[0]);
				jsonobj.put("client_id", params[1]);
				jsonarr.put(jsonobj);
			} catch (JSONException e) {
				
			}
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
			nameValuePairs.add(new BasicNameValuePair("data", jsonarr.toString()));
			nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));

			jsonStr = sh.Postdata(url,nameValuePairs,getActivity());
			// acc_deny and pos are stored on the task so onPostExecute can use them. pos is the
			// row index as a string.
			acc_deny=params[0];
			pos=params[3];
			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			try{
			JSONObject jsonobj=new JSONObject(result);
			if(jsonobj.getString("status").equalsIgnoreCase("success"))
			{
				
				// Removing the entry shifts every later row down by one index. A new adapter is
				// built so that each row's click listener captures its new position.
				arr.remove(Integer.parseInt(pos));
				if(arr.size()>0)
				{
					ApproveDoc_Adapter adapter=new ApproveDoc_Adapter(getActivity(), arr);
					lst.setAdapter(adapter);
				}
				else
				{
					ArrayList<String> arr = new ArrayList<String>();
					arr.add("No records found");
					
					ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arr);
				    lst.setAdapter(adapter);
				}
				
				
			}
			else if(jsonobj.has("message"))
			{
				
				
				DataBaseHelper.open_alert_dialog(getActivity(), "", jsonobj.getString("message"));	
				
			}
			else
			{
				Toast.makeText(getActivity(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
			}
			
			}catch(Exception ex){
				ex.printStackTrace();
				Toast.makeText(getActivity(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
				
				
				
			}
			
		}
	}
}
