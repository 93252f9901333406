/*
 * Runs a mobile recharge screen. Operator names and codes come from the local operators table into
 * a spinner, and the entered number and amount are checked against the month's budget. On submit,
 * api_getRefid in insert mode creates a request on the server, and the id it returns becomes the
 * reference id for api_recharge, which calls the provider. api_recharge books a successful
 * recharge as an expense, then starts api_getRefid in update mode to write the outcome back. After
 * the server confirms, the outcome is stored in the local recharge history. The tasks pass values
 * to each other only through positional execute arguments, so the order of those arguments must
 * stay in step.
 */
package com.zalnevan;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.NativeCall;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CuztomiseNextFragment extends Fragment implements View.OnClickListener {
	Button ViewPrevious,SubmitBtn;
	EditText AmountEdt,NumberEdt;
	Spinner spinner_operator;
	 /**
	  * Maps each operator name shown in the spinner to its code. If two rows share a name, both
	  * appear in the list but the later row's code wins.
	  */
	 HashMap<String,String> hashMap=new HashMap<String,String>();
	/**
	 * Backs the spinner adapter directly. Index 0 is always the "Select Operator" placeholder,
	 * which CallApi rejects.
	 */
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Read from the "MyPrefs" preferences, defaulting to "" when absent. DBName is sent with every
	 * server request, and emp_id and user_id only with the insert request.
	 */
	String DBName,emp_id,user_id;
	// The recharge tasks book their results with this, as they may end after the screen is left.
	Context appContext;
    /**
     * Runs before onCreateView, so the operator lists are filled by the time intializeView wraps
     * them in the adapter.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        SharedPreferences sp =getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);
		DBName=sp.getString("dbname", "");
		emp_id=sp.getString("empID","");
        user_id=sp.getString("userId","");
        get_data_operators();
    }
    /**
     * Opens a readable database, copies every operators row into arrayList and hashMap, then
     * closes both the cursor and the database. With an empty table, the spinner holds only the
     * placeholder.
     */
    private void get_data_operators() {
		DataBaseHelper myDbHelper = new DataBaseHelper(getActivity());
		SQLiteDatabase myDatabase = myDbHelper.getReadableDatabase();
		String str="SELECT * from operators";

		Cursor c = myDatabase.rawQuery(str, null);
		// Added before the rows so the placeholder sits at position 0 and is preselected.
		arrayList.add("Select Operator");
		if (c.moveToFirst()) {
			do {
				arrayList.add(c.getString(c.getColumnIndex("name")));
				hashMap.put(c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("code")));
			} while (c.moveToNext());
		}
		c.close();
		myDatabase.close();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.cuz_recharge, container,false);
		intializeView(v);
		
		return v;
	}
	
	private void intializeView(View v) {
		AmountEdt=(EditText)v.findViewById(R.id.amt);
		NumberEdt=(EditText)v.findViewById(R.id.number);
		SubmitBtn=(Button)v.findViewById(R.id.submit);
		spinner_operator=(Spinner)v.findViewById(R.id.oprator);
		
		ViewPrevious=(Button)v.findViewById(R.id.viewprevious);
		ViewPrevious.setOnClickListener(this);
		SubmitBtn.setOnClickListener(this);
		// The adapter holds arrayList itself, so the list must be complete before this point.
		ArrayAdapter adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_dropdown_item, arrayList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_operator.setAdapter(adapter);
		// Selection changes are ignored here; CallApi reads the selected item at submit time.
		spinner_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submit:
			CallApi();
			break;
		case R.id.viewprevious:
			redirect();
			break;
		}

    }
	
	/**
	 * Swaps Previous_recharges into R.id.frame and records the step on the back stack under "pre",
	 * so Back returns to this form.
	 */
	private void redirect() {
		Previous_recharges pre=new Previous_recharges();
		FragmentManager manager;
		manager=getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
    	transaction.replace(R.id.frame, pre);
    	transaction.addToBackStack("pre");
    	transaction.commit();
	}
	
	/**
	 * Compares the requested amount with what is left of the monthly limit, for the current
	 * "yyyy-MM" month. Example: limit 500 and 300 already used leaves 200, so 150 returns true and
	 * 250 shows an alert and returns false. Once usage reaches the limit, every amount is refused.
	 * amount must be a whole number within long range, since Long.parseLong throws otherwise.
	 */
	private boolean check_for_budget(String amount) {
		Long amt_cur,max_amt;
		SimpleDateFormat mysdf = new SimpleDateFormat("yyyy-MM",Locale.ENGLISH);
		String cu_date = mysdf.format(new Date());
		DataBaseHelper helper=new DataBaseHelper(getActivity());
		max_amt=helper.getMaxBudget();
		amt_cur=helper.get_Recharge_done(cu_date);
		if(amt_cur<max_amt)
		{
			Long aviliable=max_amt-amt_cur;
			if (Long.parseLong(amount) <= (max_amt - amt_cur)) {
				return true;
			} else {

				// The month key is parsed and reformatted as "MMM ,yyyy" only for the alert text.
				// If that fails, the exception is printed, no alert appears, and false is still
				// returned.
				java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM",Locale.ENGLISH);
				java.text.SimpleDateFormat MonthName = new java.text.SimpleDateFormat("MMM ,yyyy",Locale.ENGLISH);
				try {
					String monthName = MonthName.format(dateFormat.parse(cu_date));
					if(aviliable==0){
						showAleart("300", "You have already recharged with Rs. "+amt_cur+" in month "+monthName+" and your rearch limit for a month is Rs. "+max_amt+". You can only recharge with a amount lesser than or equla to Rs."+aviliable);
					}else {
						showAleart("300", "Amount you entered is invalid. Your maximum budget for a month is Rs. " + max_amt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		}
		else{
			java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM",Locale.ENGLISH);
			java.text.SimpleDateFormat MonthName = new java.text.SimpleDateFormat("MMM ,yyyy",Locale.ENGLISH);

			try {
				String monthName = MonthName.format(dateFormat.parse(cu_date));
				showAleart("300", "You have already recharged with Rs. "+amt_cur+" in month "+monthName+" and your recharge limit for a month is Rs. "+max_amt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
	
	/**
	 * Checks run in order: both fields non-empty, a number of exactly 10 characters, and an
	 * operator other than the placeholder. The budget and network conditions come last.
	 * check_for_budget is evaluated before the network result is consulted, so its alerts can
	 * appear even when offline.
	 */
	private void CallApi() {
		String amount=AmountEdt.getText().toString().trim();
		String number=NumberEdt.getText().toString().trim();
		String selectedItem=spinner_operator.getSelectedItem().toString();
		if(number!=null && amount!=null && !number.equalsIgnoreCase("") && !amount.equalsIgnoreCase("")){

			if(number.length()==10){
                if(selectedItem.equalsIgnoreCase("Select Operator")){
                    showAleart("","Please select operator");
                }else {
                    boolean netStatus = ConnectionDetector.checkNetworkStatus(getActivity());
                    if (check_for_budget(amount) && netStatus) {
                        // The arguments are amount, mobile, mode, operator code. api_getRefid
                        // reads them by index, with the code at index 3.
                        new api_getRefid().execute(amount, number, "insert", hashMap.get(selectedItem));
                    }
                }
			}else{
				Toast.makeText(getActivity(), "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
			}

		}else{
			Toast.makeText(getActivity(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * show() is wrapped because it throws BadTokenException when the context's window is gone. The
	 * content view is set after show() and gets a transparent background, so only the custom
	 * progress layout is visible.
	 */
	public static ProgressDialog createProgressDialog(Context mContext) {
		ProgressDialog dialog = new ProgressDialog(mContext);
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {

		}
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.progress);
		return dialog;
	}
	
	/**
	 * Expects execute arguments in the order amount, mobile, reference id (the server row id from
	 * the insert step), operator code.
	 */
	class api_recharge extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;
		String refid,amt,Mnumber;

		protected void onPreExecute() {
			super.onPreExecute();
			// When the fragment is detached, no dialog is created and progressDialog stays null.
			if (!isAdded()) return;
			if (progressDialog == null) {
				progressDialog = createProgressDialog(getActivity());
				progressDialog.show();
			} else {
				progressDialog.show();
			}

		}

		@Override
		protected String doInBackground(String... params) {
			String Url="";
			List<NameValuePair> params1=new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("username", "YOUR_API_USERNAME"));
			params1.add(new BasicNameValuePair("apikey", "YOUR_API_KEY"));
			params1.add(new BasicNameValuePair("amount", params[0]));
			params1.add(new BasicNameValuePair("password", "YOUR_API_PASSWORD"));
			params1.add(new BasicNameValuePair("mobile", params[1]));
			params1.add(new BasicNameValuePair("rechargeType", "mobile"));
			params1.add(new BasicNameValuePair("referenceid", params[2]));
			params1.add(new BasicNameValuePair("operator", params[3]));

			// the recharge provider's address comes from the one server setting
			Url= NativeCall.getBaseUrl()+"fisapi/mobileRecharge.php";

			ServiceHandler serviceHandler = new ServiceHandler();
			String result = serviceHandler.Postdata(Url, params1, getActivity());
			// Kept in fields because onPostExecute needs them to book the expense and build the
			// update call.
			amt=params[0];
			Mnumber=params[1];
			refid=params[2];
			return result;
		}

		/**
		 * The provider's answer (code, status, transaction_id; none when it can't be reached) goes
		 * to the request on the server and to the user; a successful recharge is booked as an
		 * expense.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isAdded()) progressDialog.dismiss();
			// Defaults cover a missing or unreadable reply. If the result is not JSON or lacks
			// "code", getString throws, so status and transaction keep "Failure" and "0" even when
			// present. The empty code then maps to "Unknownerror".
			String code = "", status = "Failure", transaction = "0";
			try {
				JSONObject json = new JSONObject(result);
				code = json.getString("code");
				status = json.optString("status", status);
				transaction = json.optString("transaction_id", transaction);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only provider code "100" counts as a completed recharge worth booking.
			if (code.equalsIgnoreCase("100")) {
				addExpense(amt);
			}
			// The update arguments put status at index 3, code at 4, reference id at 5 and
			// transaction id at 6, which is exactly how api_getRefid's update branch reads them.
			new api_getRefid().execute(amt, Mnumber, "update", status, code, refid, transaction);
			showAleart(code, getResponse(code));
		}
	}
	/**
	 * Works in two modes chosen by params[2]: "insert" registers a new request, and "update"
	 * records the provider's reply. The calls in this class pass only those two values.
	 */
	class api_getRefid extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;
		String amt,ref_updat,Mnumber,mode,operator_code;
		String ResponseCode,ResponseStatus,TransactionId;

		protected void onPreExecute() {
			super.onPreExecute();
			if (!isAdded()) return;
			if (progressDialog == null) {
				progressDialog = createProgressDialog(getActivity());
				progressDialog.show();
			} else {
				progressDialog.show();
			}

		}

		@Override
		protected String doInBackground(String... params) {
			String Url="";

			// The request is stored with status, code and transaction id all "0". The real values
			// arrive later through the update mode.
			if(params[2].equalsIgnoreCase("insert")){
				Url= LoginActivity.BaseUrl+"setting/insert_recharge_request/format/json";
				List<NameValuePair> params1=new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("dbname", DBName));
				params1.add(new BasicNameValuePair("emp_id", emp_id));
				params1.add(new BasicNameValuePair("user_id", user_id));
				params1.add(new BasicNameValuePair("response_status", "0"));
				params1.add(new BasicNameValuePair("mob_number", params[1]));
				params1.add(new BasicNameValuePair("response_code", "0"));
				params1.add(new BasicNameValuePair("transaction_id", "0"));
				params1.add(new BasicNameValuePair("recharge_amount", params[0]));
				params1.add(new BasicNameValuePair("key", "YOUR_SERVER_KEY"));

				ServiceHandler serviceHandler = new ServiceHandler();
				String result = serviceHandler.Postdata(Url, params1, getActivity());
				// The raw reply is logged before onPostExecute parses it.
				Log.d("get Reference id","00"+result);
				amt=params[0];
				Mnumber=params[1];
				mode = "insert";
				operator_code= params[3];
				return result;
			}else if(params[2].equalsIgnoreCase("update")){

				Url = LoginActivity.BaseUrl+"setting/update_recharge_request/format/json";
				List<NameValuePair> params1=new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("dbname", DBName));
				params1.add(new BasicNameValuePair("response_status", params[3]));
				params1.add(new BasicNameValuePair("response_code", params[4]));
				// The server row id travels as "id" here, coming from the reference id the
				// provider call received.
				params1.add(new BasicNameValuePair("transaction_id", params[6]));
				params1.add(new BasicNameValuePair("id", params[5]));
				ref_updat=params[5];
				ResponseCode=params[4];
				ResponseStatus=params[3];
				TransactionId=params[6];
				params1.add(new BasicNameValuePair("key", "YOUR_SERVER_KEY"));
				ServiceHandler serviceHandler1 = new ServiceHandler();
				String result = serviceHandler1.Postdata(Url, params1, getActivity());
				amt=params[0];
				Mnumber=params[1];
				mode = "update";
				return result;
			}else {
				return "";
			}
		}

		/**
		 * In insert mode, code "200" with an "id" starts the provider recharge, and "300" means
		 * insufficient balance. Any other code, or a reply that cannot be parsed, is reported as
		 * an internal server error.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isAdded()) progressDialog.dismiss();
			if(mode.equalsIgnoreCase("insert")) {
				try{
					JSONObject json=new JSONObject(result);
					String status=json.getString("code");
					if(status.equalsIgnoreCase("200")){
						String id=json.getString("id");
						new api_recharge().execute(amt,Mnumber, id,operator_code);
					}else if(status.equalsIgnoreCase("500")){
						showAleart("500", "Internal server error.");
					}else if(status.equalsIgnoreCase("300")){
						showAleart("300", "Insufficient balance in account.");
					}else{
						showAleart("500", "Internal server error.");
					}
				}catch(Exception e){
					e.printStackTrace();
					showAleart("500", "Internal server error.");
				}
			}else if(mode.equalsIgnoreCase("update")){
				try{
					JSONObject json=new JSONObject(result);
					String status=json.getString("status");
					Log.d("ref_id update",""+json.toString());
					if(status.equalsIgnoreCase("True")){
						String dataid=json.getString("id");
						Log.d("ref_id"," ref "+dataid+" inside update");
						java.text.SimpleDateFormat dateFormat1 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
						java.util.Date dt1 = new Date();
						String cu_date = dateFormat1.format(dt1);
						DataBaseHelper helper=new DataBaseHelper(appContext);
						// Uses appContext rather than the activity, so the row is saved even after
						// the user has left the screen.
						helper.insert_in_to_rechargehistory("Update", ref_updat, amt, Mnumber, ResponseCode, ResponseStatus, TransactionId, "1", cu_date);
					}
				}catch (Exception e){
					e.printStackTrace();
					Toast.makeText(appContext, "SomeThing went wrong,Please try again", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}




	/**
	 * Matches case-insensitively. Any code not listed here, including the empty default from
	 * api_recharge, yields "Unknownerror". "200", the server's success code, also has a message.
	 */
	String getResponse(String code){
		String message="Unknownerror";
		if(code.equalsIgnoreCase("100")){
			message="Recharge Successful";
		}else if(code.equalsIgnoreCase("101")){
			message="101 :API Key not valid";
		}else if(code.equalsIgnoreCase("102")){
			message="102 :Username not exist";
		}else if(code.equalsIgnoreCase("103")){
			message="103 :Password not match";
		}else if(code.equalsIgnoreCase("104")){
			message="104 :IP Address not match";
		}else if(code.equalsIgnoreCase("105")){
			message="105 :Invalid recharge type";
		}else if(code.equalsIgnoreCase("106")){
			message="106 :Invalid operator";
		}else if(code.equalsIgnoreCase("107")){
			message="107 :Invalid mobile number";
		}else if(code.equalsIgnoreCase("108")){
			message="108 :Invalid amount entered";
		}else if(code.equalsIgnoreCase("109")){
			message="109 :Invalid Or Duplicate referenceId\t";
		}else if(code.equalsIgnoreCase("110")){
			message="110\tInsufficient balance in account";
		}else if(code.equalsIgnoreCase("111")){
			message="111 :Recharge failed";
		}else if(code.equalsIgnoreCase("112")){
			message="112 :Permission denied";
		}else if(code.equalsIgnoreCase("113")){
			message="113 :Unknownerror";
		}else if(code.equalsIgnoreCase("200")) {
			message="Recharge Success";
		}
		return message;
	}

    /**
     * Returns without showing anything once the fragment is detached, so results that arrive after
     * leaving the screen reach only the database. An empty code gives the title "Code: ".
     */
    void showAleart(String code,String message) {
        if (!isAdded()) return;
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Code: " + code);
        alert.setMessage(message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
               dialog.cancel();
                if(code.equalsIgnoreCase("100")){

                }
            }
        });

        alert.show();
    }
	/**
	 * Inserts an unapproved COMMUNICATION expense dated today as yyyy-MM-dd, using the head id
	 * from the helper. It then logs an "exp_add" change with Is_Sync "0", pointing at the new
	 * row's id so a later sync can find it.
	 */
	protected void addExpense(String amount) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
		Date dt = new Date();
		String cu_date = sdf.format(dt);
		DataBaseHelper helper = new DataBaseHelper(appContext);
		String headid=helper.getHeadid();
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("amount", amount);
		contentvalues.put("date",cu_date);
		contentvalues.put("remark", "");
		contentvalues.put("head", "COMMUNICATION");
		contentvalues.put("head_id", headid);
		contentvalues.put("is_approved", "0");
		SQLiteDatabase myDatabase = helper.getWritableDatabase();
		long _id = myDatabase.insert("expense", null, contentvalues);
		// Clearing the values lets the same object build the change_log row without carrying the
		// expense columns into it.
		contentvalues.clear();
		contentvalues.put("Action", "exp_add");
		contentvalues.put("Is_Sync", "0");
		contentvalues.put("Work_id", _id);
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH);
		Date dt1 = new Date();
		String cu_date1 = sdf1.format(dt1);
		contentvalues.put("dateCreated", cu_date1);
		myDatabase.insert("change_log", null, contentvalues);
		myDatabase.close();
	}
}
