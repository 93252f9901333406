/*
 * Shows a supervisor the doctor business figures for a chosen year, month and employee, and lets
 * them submit, unlock or approve that month. onCreate reads the session values from "MyPrefs".
 * onCreateView fills three spinners, and any of them fires callApiFetch once all three are past
 * their prompt entry. Each request goes out through AsyncCalls, which reports back to
 * OnTaskComplete with a request code that picks the parser. The parsers rebuild
 * doctorBusinessTodos, the RecyclerView and the total, and set which buttons show from the status
 * flags in the reply. The employees list, the selected spinner positions and the asyncCalls field
 * are shared by every request builder and parser.
 */
package com.zalnevan;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.DoctorBusinessAdapter;
import com.adapter.DoctorBusinessTodo;
import com.adapter.EnglishNumberToWords;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.utils.ResponseCodes;
import com.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubOrdinateDoctorBusiness extends Fragment implements View.OnClickListener, ApiCallInterface, SearchView.OnQueryTextListener, DoctorBusinessAdapter.SetTotal {

	/**
	 * Index 0 is a prompt, so the selected position of a real month equals its calendar number
	 * 1–12, and that position is sent as the "month" parameter.
	 */
	private String[] month_list = {"Select Month", "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December"};
	/**
	 * Employee spinner data. Index 0 is relabelled as the "Employee" prompt and index 1 is an
	 * inserted "All Employee" entry whose id is "-1". Every request builder and parser reads the
	 * selected entry by spinner position from this list.
	 */
	private ArrayList<Employee> employees;
	/**
	 * Year spinner items built by getYearArray, with the "Select Year" prompt at index 0.
	 */
	private String[] YEAr;
	DataBaseHelper baseHelperCommon;
	SearchView searchView;
	
	/**
	 * Session values copied from "MyPrefs" in onCreate. They stay null when the preferences hold
	 * no "dbname" key.
	 */
	String empidd, userid, name, dbname, supervised_emp, division_id;
	/**
	 * Set to false before each row is built, so every DoctorBusinessTodo made here is created
	 * non-editable.
	 */
	boolean isEditable;
	
	/**
	 * Read from the hosting activity's intent extras. After a successful unlock or approve it
	 * decides between restarting MainActivityDrawer and simply going back.
	 */
	boolean isDash;
	
	/**
	 * Lists every year from the fixed start year through the current year, inclusive. The prompt
	 * is inserted at index 0, so N years give N+1 entries and position 0 never maps to a year.
	 */
	public static String[] getYearArray()
	{
		ArrayList<String> list=new ArrayList<String>();
	 	Calendar calendar=Calendar.getInstance();
	 	int years_last=2016;
	 	for(int year=years_last;year<=calendar.get(Calendar.YEAR);year+=1)
	 		list.add(""+year);
	 	// Inserted after the loop so the prompt sits first and the years keep ascending order
	 	// behind it.
	 	list.add(0, "Select Year");
	 	String[] months=new String[list.size()];
	 	for(int i=0;i<list.size();i++)
	 		months[i]=list.get(i);
	 	return months;
	}
	/**
	 * Only the most recent request is held here. Each new call overwrites it, so onDestroy can
	 * cancel only the last one started.
	 */
	AsyncCalls asyncCalls;
	Spinner month_textView;
	Button  approve,submit;
	TextView total;
	TextView norecord, status;

	RecyclerView mRecyclerView;

	DoctorBusinessAdapter doctorBusinessAdapter;
	ArrayList<DoctorBusinessTodo> doctorBusinessTodos;
	LinearLayout weeklay;
	Spinner year, week;

	/**
	 * Defaults to 0 when the preference is missing. The value 2 starts the zone check in onCreate
	 * and later lets is_suh_available hide the action buttons.
	 */
	int is_suh;
	/**
	 * Stays false until parseSUHCheckResponse reads a reply. A fetch parsed before that reply
	 * arrives therefore keeps its buttons visible.
	 */
	boolean is_suh_available;

	/**
	 * Reads the session from preferences, starts the zone check when needed, and picks up the
	 * isDash flag before any view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		baseHelperCommon = new DataBaseHelper(getActivity());
		SharedPreferences pref = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		if (pref.contains("dbname")) {
			empidd = pref.getString("empID", null);
			userid = pref.getString("userId", "");
			name = pref.getString("username", "");
			dbname = pref.getString("dbname", "");
			supervised_emp = pref.getString("supervised_emp", "");
			division_id = pref.getString("division_id", "");

			is_suh = pref.getInt("is_suh", 0);

		}

		// The check is asynchronous and is skipped silently when there is no network, so
		// is_suh_available can remain false.
		if(is_suh == 2)
			callApiToCheckSUHforZone();

		// The flag comes from the activity's intent extras, not from fragment arguments.
		Bundle bundle = getActivity().getIntent().getExtras();
		if(bundle != null && bundle.containsKey("isDash"))
			isDash = bundle.getBoolean("isDash");
	}

	/**
	 * Asks the server whether a unit head is present for the logged-in employee's zone. Unlike the
	 * other calls it shows no alert when offline; it just returns.
	 */
	private void callApiToCheckSUHforZone() {

		if(!ConnectionDetector.checkNetworkStatus(getActivity()))
			return;

		List<NameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("emp_id", empidd));
		nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
		nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
		String url= LoginActivity.BaseUrl+"sfachanges/issuhinterritory/format/json";

		Log.d("suhCheckRes", nameValuePairs.toString());

		asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), SubOrdinateDoctorBusiness.this, ResponseCodes.SUHCHECK);
		// From API 11 on, the task runs on the thread pool so it does not queue behind other
		// AsyncTasks on the serial default executor.
		if (Build.VERSION.SDK_INT >= 11)
			asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			asyncCalls.execute();

	}

	/**
	 * Inflates the layout, wires the spinners and buttons, and loads the employee list from the
	 * local database. No request is sent until all three spinners hold a real choice.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.business_main_layout, container, false);

		YEAr = getYearArray();


		year = view.findViewById(R.id.year);
		month_textView =  view.findViewById(R.id.month);
		week =  view.findViewById(R.id.week);
		norecord =  view.findViewById(R.id.norecord);
		approve =  view.findViewById(R.id.approve);
		submit =  view.findViewById(R.id.submit);
		status =  view.findViewById(R.id.status);
		weeklay =  view.findViewById(R.id.weeklay);

		total =  view.findViewById(R.id.total);

		// The "week" spinner inside this row holds employees, not weeks.
		weeklay.setVisibility(View.VISIBLE);


		mRecyclerView =  view.findViewById(R.id.cardList);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, month_list);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		month_textView.setAdapter(adapter);

		ArrayAdapter<String> adapter1=new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, YEAr);
		adapter1.setDropDownViewResource(R.layout.spinner_item);
		year.setAdapter(adapter1);

		// Preselects the current year. If that year is not found or the selection fails, the catch
		// leaves the prompt selected. This selection alone triggers no fetch, because month and
		// employee still sit at index 0.
		try{
			int year = Calendar.getInstance().get(Calendar.YEAR);
			int current_pos = adapter1.getPosition(""+year);
			this.year.setSelection(current_pos);
		}catch (Exception e){

		}
		
		submit.setOnClickListener(this);
		approve.setOnClickListener(this);
		// Both buttons stay hidden until a fetch reply decides which ones apply.
		submit.setVisibility(View.GONE);
		approve.setVisibility(View.GONE);
		

		// All three spinner listeners use the same guard. A change to any one re-fetches only when
		// year, month and employee are all past index 0.
		month_textView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(year.getSelectedItemPosition() != 0 &&
						month_textView.getSelectedItemPosition()  != 0 && week.getSelectedItemPosition() != 0)
					callApiFetch() ;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(year.getSelectedItemPosition() != 0 &&
						month_textView.getSelectedItemPosition()  != 0 && week.getSelectedItemPosition() != 0)
					callApiFetch() ;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		employees=new ArrayList<Employee>();
		// emp_data must return at least one row, because index 0 is relabelled as the prompt and
		// the "All Employee" entry is inserted at index 1.
		ArrayList<Employee> Allemployees = baseHelperCommon.emp_data(supervised_emp, division_id, true);
		employees=Allemployees;
		if(employees!=null)
		{
			employees.get(0).setMR_name("Employee");
			Employee employees1 = new Employee("All Employee", "-1", -1, 0, "");
			employees.add(1,employees1);
		}


		ArrayAdapter<Employee> new_adapter=new ArrayAdapter<Employee>(getActivity(), R.layout.spinner_item, employees);
		new_adapter.setDropDownViewResource(R.layout.spinner_item);
		week.setAdapter(new_adapter);

		week.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(year.getSelectedItemPosition() != 0 &&
						month_textView.getSelectedItemPosition()  != 0 && week.getSelectedItemPosition() != 0)
					callApiFetch() ;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		return view;
	}

	/**
	 * Builds the fetch for the current spinner choices. A single employee goes to fetchdocbusiness
	 * with that employee's id, and its reply is handled by parsedata. "All Employee" goes to the
	 * cumulative report URL with the logged-in employee's id and a different request code, so
	 * parsedata_cum handles that reply.
	 */
	private void callApiFetch() {


		if (!ConnectionDetector.checkNetworkStatus(getActivity())) {

			DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
			return;
		}

		// Clears the previous total while the request runs. The submit dialog reads this text, and
		// an empty text later counts as 0 there.
		total.setText("");

		String url= LoginActivity.BaseUrl+"sfachanges/fetchdocbusiness/format/json";

		int codes = ResponseCodes.FETCH_D_BUSINESS;

		List<NameValuePair> nameValuePairs = new ArrayList<>();

		String mData;
		// "All Employee" entry loads the cumulative report for the logged-in employee
		if(employees.get(week.getSelectedItemPosition()).getMr_emp_id().equalsIgnoreCase("-1")){

			url= LoginActivity.BaseUrl+"sfachanges/fetchdocbusinessreportdatamobile/format/json";
			codes = ResponseCodes.FETCH_CUMULATIVE;
			mData = empidd;

		}else{
			mData = employees.get(week.getSelectedItemPosition()).getMr_emp_id();

		}

		nameValuePairs.add(new BasicNameValuePair("emp_id", mData));

		nameValuePairs.add(new BasicNameValuePair("dbname", dbname));

		// is_senior is always sent as "1" from this screen.
		nameValuePairs.add(new BasicNameValuePair("is_senior", "1"));

		nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
		// year is the selected item's text, for example "Select Year" would never be sent because
		// the listeners require position > 0.
		nameValuePairs.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));
		int pos =month_textView.getSelectedItemPosition();

		nameValuePairs.add(new BasicNameValuePair("month", ""+pos));


		Log.d("f_b_month", nameValuePairs.toString());
		asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), SubOrdinateDoctorBusiness.this, codes);
		if (Build.VERSION.SDK_INT >= 11)
			asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			asyncCalls.execute();
	}
	
	/**
	 * The submit button has two roles: "SUBMIT" in the cumulative view and "UNLOCK" for a single
	 * employee. The branch is chosen from the selected employee id ("-1" or not), not from the
	 * button text.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
			case R.id.submit:

				// An empty total becomes "0" before it is converted to words, so the message
				// always has a figure.
				String totalBusinessAmount = total.getText().toString();
				if(totalBusinessAmount.equalsIgnoreCase("")){
					totalBusinessAmount = "0";
				}
				String inwords = EnglishNumberToWords.convertToIndianCurrency(totalBusinessAmount);
				// Cumulative view: after a YES in the confirmation, callApiSuhSubmit sends the
				// month for the logged-in employee.
				if(employees.get(week.getSelectedItemPosition()).getMr_emp_id().equalsIgnoreCase("-1")){
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("");
						builder.setMessage("Total business for month is Rupees "+totalBusinessAmount+"\n("+inwords+")"+
								"\n\nAre you sure you want to submit the business for the month,year selected?");
						builder.setPositiveButton("YES",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.cancel();
										callApiSuhSubmit();
									}
								});
						builder.setNegativeButton("NO",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.cancel();
									}
								});
						builder.show();
					}catch(Exception e){}
				}else{

					String msg = "Total business for month is Rupees "+totalBusinessAmount+"\n("+inwords+")"+
							"\n\nAre you sure you want to unlock the business of selected employee for the month,year selected?";

					// Single employee: the reason dialog opens first. Its OK leads through
					// unlockBusiness to callUnlockApprove(0, reason).
					getReasonForUnlock(msg);

					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("");
						builder.setMessage("Total business for month is Rupees "+totalBusinessAmount+"\n("+inwords+")"+
								"\n\nAre you sure you want to unlock the business of selected employee for the month,year selected?");
						builder.setPositiveButton("YES",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.cancel();
										callUnlockApprove(0,"");
									}
								});
						builder.setNegativeButton("NO",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.cancel();
									}
								});
					}catch(Exception e){}

				}
			break;
					
			// Approve asks for confirmation, then sends mode APPROVED with an empty unlock reason.
			case R.id.approve:

				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("");
					builder.setMessage("Are you sure you want to approve the business of selected employee for the month,year selected?");
					builder.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									 callUnlockApprove(1,"");
								}
							});
					builder.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					builder.show();

				}catch(Exception e){}

				break;
		default:
			break;
		}
	}

	/**
	 * Shows a custom dialog that collects the unlock reason. OK is refused while the box is empty,
	 * and emptiness is checked before trimming, so only the trimmed text is passed on together
	 * with the prepared confirmation message.
	 */
	private void getReasonForUnlock(String msg) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_othernotes_feedback);

		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.show();

		TextView hardtext = (TextView) dialog.findViewById(R.id.hardtext);
		final EditText et_feedback = (EditText) dialog.findViewById(R.id.othernotes);

		hardtext.setText("Please specify reason to unlock");

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		Button ok = (Button) dialog.findViewById(R.id.ok);

		cancel.setOnClickListener(v -> dialog.dismiss());

		ok.setOnClickListener(v -> {

			if(et_feedback.getText().toString().isEmpty()){
				Toast.makeText(getActivity(), "Please enter reason to unlock", Toast.LENGTH_SHORT).show();
			}else{
				dialog.dismiss();
				unlockBusiness(et_feedback.getText().toString().trim(), msg);


			}

		});

	}

	/**
	 * Second confirmation showing the total in figures and words. Only YES sends the UNLOCK
	 * request carrying the reason.
	 */
	private void unlockBusiness(String unlock_reason, String msg) {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("");
			builder.setMessage(msg);
			builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.cancel();
							callUnlockApprove(0,unlock_reason);
						}
					});
			builder.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.cancel();
						}
					});
			builder.show();

		}catch(Exception e){}

	}

	/**
	 * Submits the selected month and year for the logged-in employee (empidd), whatever entry is
	 * selected in the employee spinner.
	 */
	private void callApiSuhSubmit() {

		if (!ConnectionDetector.checkNetworkStatus(getActivity())) {

			DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
			return;
		}
		
		String url= LoginActivity.BaseUrl+"sfachanges/suhsubmitdoctorbusiness/format/json";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
		nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));		
			nameValuePairs.add(new BasicNameValuePair("emp_id", empidd));		
			nameValuePairs.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));

		int pos =month_textView.getSelectedItemPosition();
			nameValuePairs.add(new BasicNameValuePair("month", ""+pos));		
		
		Log.d("submitSuh", nameValuePairs.toString());
		asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), SubOrdinateDoctorBusiness.this, ResponseCodes.SUH_SUBMIT_BUSINESS);
		if (Build.VERSION.SDK_INT >= 11)
			asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			asyncCalls.execute();
	}
	
	/**
	 * type 1 sends mode APPROVED. Any other value sends mode UNLOCK and adds unlock_reason.
	 * updated_by is the logged-in user and emp_id is the selected employee.
	 */
	private void callUnlockApprove(int type,  String unlock_reason) {

		if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
			
			DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
			return;
		}
		
		String url= LoginActivity.BaseUrl+"sfachanges/updateunlockapprovebusiness/format/json";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The request code is chosen by the same branch as the mode, so OnTaskComplete can route
		// the reply.
		int codes = 0;
			nameValuePairs.add(new BasicNameValuePair("dbname", dbname));
		nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));		
			nameValuePairs.add(new BasicNameValuePair("updated_by", empidd));
			nameValuePairs.add(new BasicNameValuePair("emp_id", employees.get(week.getSelectedItemPosition()).getMr_emp_id()));		
			nameValuePairs.add(new BasicNameValuePair("year", year.getSelectedItem().toString()));	
		int pos =month_textView.getSelectedItemPosition();
			nameValuePairs.add(new BasicNameValuePair("month", ""+pos));		
			
			if(type == 1){
				nameValuePairs.add(new BasicNameValuePair("mode", "APPROVED"));		
				codes = ResponseCodes.APPROVE;
			}
			else{
				nameValuePairs.add(new BasicNameValuePair("mode", "UNLOCK"));	
				nameValuePairs.add(new BasicNameValuePair("unlock_reason", unlock_reason));
				codes = ResponseCodes.UNLOCK;
			}	
		
		Log.d("unlockApprove", nameValuePairs.toString());
		asyncCalls = new AsyncCalls(nameValuePairs, url, getActivity(), SubOrdinateDoctorBusiness.this, codes);
		if (Build.VERSION.SDK_INT >= 11)
			asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			asyncCalls.execute();		
	}

	/**
	 * Dispatches on the literal request code. Codes 71 and 62 show a success dialog that leaves
	 * the screen; 68 and 69 go to parsedata_unu; 70 goes to parsedata_cum; 63 goes to parsedata;
	 * 72 goes to the zone check. Any other code is ignored.
	 */
	@Override
	public void OnTaskComplete(String response, int requestcode) {
		Log.d("responseDocotorB",response+"");
		switch (requestcode) {

		case 71:
			try
			{
				JSONObject jsonObject=new JSONObject(response);
				if(jsonObject.getString("msg").equalsIgnoreCase("success"))

				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("");
					builder.setMessage("Data successfully inserted");
					builder.setPositiveButton("OK", new  DialogInterface.OnClickListener()  {
						@Override
						public void onClick(DialogInterface dialog, int thisButton) {
							dialog.cancel();
							// Going back after a confirmed success leaves this screen, so the
							// stale list is never shown again.
							getActivity().onBackPressed();
						}
					}).show();
				}
				else{
					DataBaseHelper.open_alert_dialog(getActivity(), "", jsonObject.getString("msg") );
				}
			}catch(Exception e){
				DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
			}
			break;

		case 68:
		case 69:
			parsedata_unu(response);
			break;
		case 62:
			try{
				JSONObject job = new JSONObject(response);
				if(job.getString("msg").equalsIgnoreCase("success")){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("");
					builder.setMessage("Data successfully inserted");
					// This success dialog cannot be dismissed by tapping outside it; OK is the
					// only way on, and it goes back.
					builder.setCancelable(false);
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									getActivity().onBackPressed();
								}
							});		
					
					builder.show();
				}else{
					DataBaseHelper.open_alert_dialog(getActivity(), "",job.getString("msg") );
				}
			}catch(Exception e){
				DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
			}
			break;
		case 70:
			parsedata_cum(response);
			break;

		case 63:
			parsedata(response);
			break;
			
		case 72:
			parseSUHCheckResponse(response);
			break;

		default:
			break;
		}
	}

	/**
	 * Only suh_available equal to 1 sets the flag true; any other integer clears it. A reply that
	 * fails to parse leaves the previous value unchanged.
	 */
	private void parseSUHCheckResponse(String response) {
		try{

			Log.d("suhCheckRes", response);

			JSONObject job = new JSONObject(response);
			int suh_available = job.getInt("suh_available");
			if(suh_available == 1)
				is_suh_available = true;
			else
				is_suh_available = false;

		}catch (Exception e){

		}
	}

	/**
	 * Parses the cumulative report. value starts at -1 and stays there when msg is not "success".
	 * On success it becomes 0 and then takes each row's is_suh_submit, so the last row's flag
	 * decides the buttons. For example, amounts "100.5" and "" sum to 100.5 + 0, and the total
	 * shows "100.5".
	 */
	private void parsedata_cum(String response) {
		try
		{
			JSONObject jsonObject=new JSONObject(response);
			String responsemsg = jsonObject.getString("msg");
			int value = -1;
			float totalval;
			totalval = 0;

			doctorBusinessTodos = new ArrayList<>();
			if(responsemsg.equalsIgnoreCase("success")){
				JSONArray jsonArray = jsonObject.getJSONArray("results");
				value = 0;
				for(int i =0 ;i < jsonArray.length() ; i++)
				{
					JSONObject obj= jsonArray.getJSONObject(i);
					String amount = obj.getString("amount");
					// An empty amount, or the literal text "null", counts as 0 so that
					// Float.parseFloat does not throw.
					if(amount ==null || amount.equalsIgnoreCase("") || amount.equalsIgnoreCase("null"))
						amount="0";
					totalval = totalval +Float.parseFloat(amount);
					value = obj.getInt("is_suh_submit");
					String speciality = "";
					if(obj.has("speciality")){
						speciality = obj.getString("speciality");
					}					

					isEditable = false;
					DoctorBusinessTodo doctorBusinessTodo = new DoctorBusinessTodo(obj.getString("client_id"), obj.getString("name"), Float.parseFloat(amount), ""
								, obj.getString("city"), isEditable, 0,speciality);
					doctorBusinessTodos.add(doctorBusinessTodo);

				}

			}

			if(doctorBusinessTodos != null && doctorBusinessTodos.size() >0){
				total.setText(""+round(totalval,2));

				// The adapter receives the total view and this fragment as its SetTotal interface,
				// so it can call Calculate to refresh the sum.
				doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, getActivity(), total, false);
				doctorBusinessAdapter.setShowClientId(true);

				doctorBusinessAdapter.setInterface(this);
				mRecyclerView.setAdapter(doctorBusinessAdapter);
				
				mRecyclerView.setVisibility(View.VISIBLE);
				norecord.setVisibility(View.GONE);
				Log.d("jsobject1", ""+value);
			}else{
				mRecyclerView.setVisibility(View.GONE);
				norecord.setVisibility(View.VISIBLE);
				DataBaseHelper.open_alert_dialog(getActivity(), "", responsemsg);
			}
			
			// In the cumulative view, 1 means already submitted (no buttons), 0 shows SUBMIT, and
			// -1 shows the server message as the status.
			if(value ==1)
			{
				submit.setText("SUBMIT");
				submit.setVisibility(View.GONE);
				approve.setVisibility(View.GONE);
				status.setVisibility(View.VISIBLE);
				status.setText("Doctor business for the month and year is already submitted.");
			} else if(value == 0){
				submit.setText("SUBMIT");
				submit.setVisibility(View.VISIBLE);
				approve.setVisibility(View.GONE);
				status.setVisibility(View.GONE);
			}else if(value == -1){
				submit.setVisibility(View.GONE);
				approve.setVisibility(View.GONE);

				status.setVisibility(View.VISIBLE);
				if(jsonObject.has("msg")){
					status.setText(jsonObject.getString("msg"));
				}
			}

			// Runs last, so it overrides the choice above and hides submit whenever the zone check
			// reported a unit head.
			if(is_suh == 2){
				if(is_suh_available){
					submit.setVisibility(View.GONE);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Handles the reply to unlock or approve. On "success", OK stores the eligibility values only
	 * when both is_eligible and is_eligible_msg are present; redirect_to must also be present or
	 * the catch just goes back. With isDash set, MainActivityDrawer is restarted in a cleared
	 * task; otherwise the fragment goes back.
	 */
	private void parsedata_unu(String response) {
		try
		{
			final JSONObject jsonObject=new JSONObject(response);
			if(jsonObject.getString("msg").equalsIgnoreCase("success"))

			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("");
				builder.setMessage(jsonObject.getString("msg"));
				builder.setCancelable(false);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.cancel();

								try{
									if(jsonObject.has("is_eligible") && jsonObject.has("is_eligible_msg")){
										int is_eligible = jsonObject.getInt("is_eligible");
										int redirect_to = jsonObject.getInt("redirect_to");
										String is_eligible_msg = jsonObject.getString("is_eligible_msg");

										Utils.updateSharepref(getActivity(), is_eligible, is_eligible_msg, redirect_to);
									}

									if(isDash){
										Intent returnIntent = new Intent(getActivity(), MainActivityDrawer.class);
										returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(returnIntent);
									}else {
										getActivity().onBackPressed();
									}
								}catch (Exception e){
									getActivity().onBackPressed();
								}
							}
						});
				builder.show();
			}
			else{
				// Any msg other than "success" is shown to the user as it is.
				DataBaseHelper.open_alert_dialog(getActivity(), "", jsonObject.getString("msg"));
			}

		}
		catch(Exception e){
			DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
		}
	}

	/**
	 * Parses a single-employee fetch. The reply must contain is_suh_approved and is_emp_submit at
	 * the top level; if either is missing, the exception's message is shown and the list is not
	 * rebuilt.
	 */
	private void parsedata(String response) {
		try
		{
			JSONObject jsonObject=new JSONObject(response);			 
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			 
			Log.w("jsonArraydata ",""+jsonArray.toString());
			Log.w("jsonArray ",""+jsonArray.length());
			int fetchbusdata_approved = jsonObject.getInt("is_suh_approved");
			int fetchbusdata_locked = jsonObject.getInt("is_emp_submit");
			float totalval = 0;
			doctorBusinessTodos = new ArrayList<>();
			for(int i =0 ;i < jsonArray.length() ; i++)
			{
				JSONObject obj= jsonArray.getJSONObject(i);
				Log.w("client_id ",""+obj.getString("client_id"));
				String amount = obj.getString("amount");
				if(amount ==null || amount.equalsIgnoreCase("") || amount.equalsIgnoreCase("null"))
					amount="0";

				DoctorBusinessTodo doctorBusinessTodo;
				isEditable = false;

				String emp_id = obj.getString("emp_id");
				// Only rows for the selected employee are kept and summed. For example, with "7"
				// selected and rows from "7" and "9", only the "7" row counts toward the total.
				String selected_emp = employees.get(week.getSelectedItemPosition()).getMr_emp_id();
				Log.d("jsobject1", emp_id+selected_emp);
				// Rows are kept, and summed, only if they belong to the selected employee, or all
				// rows when "All Employee" is selected.
				if(emp_id.equalsIgnoreCase(selected_emp)||
						employees.get(week.getSelectedItemPosition()).getMr_emp_id().equalsIgnoreCase("-1"))
				{
					totalval = totalval +Float.parseFloat(amount);
					String speciality = "";
					if(obj.has("speciality")){
						speciality = obj.getString("speciality");
					}

					Log.d("specChange", "datafill "+speciality);

					doctorBusinessTodo = new DoctorBusinessTodo(obj.getString("client_id"), obj.getString("name"), Float.parseFloat(amount), ""
								, obj.getString("city"), isEditable, 0,speciality);
					doctorBusinessTodos.add(doctorBusinessTodo);

				}

			}		

			if(doctorBusinessTodos != null && doctorBusinessTodos.size() >0){
				total.setText(""+round(totalval,2));
				
				doctorBusinessAdapter = new DoctorBusinessAdapter(doctorBusinessTodos, getActivity(), total, false);
				doctorBusinessAdapter.setShowClientId(true);

				doctorBusinessAdapter.setInterface(this);
				mRecyclerView.setAdapter(doctorBusinessAdapter);

				mRecyclerView.setVisibility(View.VISIBLE);
				norecord.setVisibility(View.GONE);
				
			}else{
				mRecyclerView.setVisibility(View.GONE);
				norecord.setVisibility(View.VISIBLE);
			}
					
			// These are separate checks applied in order: locked 1 shows UNLOCK and APPROVE, -1
			// means not submitted, 0 means unlocked. approved 1 comes after them, so it hides both
			// buttons even when locked is 1.
			if(fetchbusdata_locked ==1)
			{
				submit.setText("UNLOCK");
				submit.setVisibility(View.VISIBLE);
				approve.setVisibility(View.VISIBLE);
				status.setVisibility(View.GONE);
			}
			
			if(fetchbusdata_locked == -1)
			{
				submit.setVisibility(View.GONE);
				approve.setVisibility(View.GONE);
				
				status.setVisibility(View.VISIBLE);
				status.setText("NOT SUBMITTED");
				status.setText("Doctor business for the "+ "year,month and week selected is not submitted yet.");
			}
			if(fetchbusdata_locked == 0)
			{
				submit.setVisibility(View.GONE);
				approve.setVisibility(View.GONE);
				status.setVisibility(View.VISIBLE);
				status.setText("UNLOCKED");
				status.setText("Doctor business for the "+ "year,month and week selected is unlocked.");
			}
			if(fetchbusdata_approved ==1)
			{
				submit.setVisibility(View.GONE);
				approve.setVisibility(View.GONE);
				status.setVisibility(View.VISIBLE);
				status.setText("APPROVED");
				status.setText("Doctor business for the "+ "year,month and week selected is approved.");
			}

			// Applied last, so a unit head present in the zone hides both actions whatever the
			// status flags said.
			if(is_suh == 2){
				if(is_suh_available){
					submit.setVisibility(View.GONE);
					approve.setVisibility(View.GONE);
				}
			}

		}catch (Exception e){
			DataBaseHelper.open_alert_dialog(getActivity(), "",e.getLocalizedMessage());
		}
	}
	
	/**
	 * Rounds half-up at the given number of decimals and rejects a negative count. The BigDecimal
	 * is built from the double's exact binary value, so round(2.675, 2) gives 2.67, because 2.675
	 * is stored slightly below that value.
	 */
	public static double round(double value, int places) {
		if (places < 0) throw new IllegalArgumentException();

		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Cancels only the last request started, both as an AsyncTask and through cancelTask, before
	 * the fragment is torn down.
	 */
	@Override
	public void onDestroy() {
		Log.d("onDestroy", "CreateTour");
		if(asyncCalls != null){
			asyncCalls.cancel(true);
			asyncCalls.cancelTask();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Inflates the search menu and routes query changes to this fragment.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search, menu);
		super.onCreateOptionsMenu(menu, inflater);
		SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);

		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
		searchView.setOnQueryTextListener(this);
	}
	
	/**
	 * Before the first successful fetch there is no list or adapter, so it returns false and
	 * nothing is filtered.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		if(doctorBusinessTodos != null && doctorBusinessAdapter != null){
			filter(newText);
			return true;
		}
		return false;
	}

	/**
	 * Only live typing filters the list; submitting the query is left to the default handling.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
	
	/**
	 * Matches a case-insensitive substring of the client name. It always filters the full
	 * doctorBusinessTodos, so clearing the query brings every row back.
	 */
	private void filter(String text){
			ArrayList<DoctorBusinessTodo> temp = new ArrayList<DoctorBusinessTodo>();
			for(DoctorBusinessTodo s: doctorBusinessTodos){
				if(s.getClient_name().toLowerCase().contains(text.toLowerCase())){
				temp.add(s);	
				}
			}
			if(temp.isEmpty())
			doctorBusinessAdapter.filterList(temp);
			else
				doctorBusinessAdapter.filterList(temp);
	}

	/**
	 * Called by the adapter through SetTotal. It sums the full list rather than the filtered view,
	 * counts an amount of -1 as 0, and writes the rounded sum into the total view.
	 */
	@Override
	public void Calculate() {
	
		float totalval = 0;
		for(int i = 0 ; i < doctorBusinessTodos.size() ; i++){
			JSONObject json_obj = new JSONObject();
			try {
				json_obj.put("client_id", doctorBusinessTodos.get(i).getClient_id());
				float v = doctorBusinessTodos.get(i).getBusiness_amount();
				if(v == -1)
					v = 0;
					totalval = totalval + v;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		Log.d("calaculate",totalval+"");
		total.setText(""+round(totalval,2));
		
	}
}
