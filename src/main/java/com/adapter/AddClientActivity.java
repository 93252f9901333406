/*
 * Runs the screen for adding a client record: a three-tab pager collects basic details, one or
 * more locations and attachments, and the toolbar save button gathers all three, validates them
 * and uploads them in one request. Before uploading, the database helper is asked for entries with
 * the same name and city; any matches open a confirmation dialog unless the intent asked to skip
 * that check. The server reply arrives in OnTaskComplete, which writes the client row, its
 * addresses and its attachment rows into local SQLite tables and then closes the screen from a
 * success dialog. The shared contentValues field holds the form data at save time and is later
 * overwritten with the server's copy. getLocationData fills client_cities_multiple, which
 * ConvertDataToListValues then reads, so those two must run in that order.
 */
package com.adapter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlavex.CommonUtilities;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.Utils;
import com.zalnevan.AddClientFragment;
import com.zalnevan.AddLocations;
import com.zalnevan.Clientattachments;
import com.google.android.material.tabs.TabLayout;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ApiCallInterface so the activity itself can be handed to the upload task as its
 * callback; only replies with code 23 are acted on in OnTaskComplete.
 */
public class AddClientActivity extends AppCompatActivity implements View.OnClickListener,ApiCallInterface{
	private Toolbar toolbar;
	ViewPagerAdapterClient viewPagerAdapter;
	private ProgressBar progressBar;
	ActionBar actionBar;
	Handler mHandler;
	/**
	 * Read from the "MyPrefs" preferences only when a "dbname" entry exists; otherwise they stay
	 * null.
	 */
	private String emp_id_my, Db_name,division_name,term_Doctor;
	TextView nametxt, positiontxt;
	ViewPager viewPager;
	AsyncCallsImageUpload asyncCalls;
	
	/**
	 * Comes from the intent's "DrId" extra, or "0" without extras, and is replaced by the server's
	 * "dic" value after a successful upload so the address rows are keyed by the new id.
	 */
	String client_id;
	Bundle bundle;
	DataBaseHelper dataBaseHelper;
	ContentValues contentValues;
	/**
	 * Captured from the attachments tab at save time; saveDataToDatabase pairs these local paths
	 * with the server's image entries by index.
	 */
	ArrayList<pojoImages> pojoImages;
	/**
	 * Distinct cities gathered from the location entries by getLocationData, later joined into the
	 * "clinic_cities" field.
	 */
	ArrayList<String> client_cities_multiple=new ArrayList<>();
	/**
	 * Taken from the intent with getInt, which yields 0 when absent; any nonzero value skips the
	 * duplicate-name dialog on save.
	 */
	int is_ask_for_verification=0;

	@Override
	protected void onResume() {
		super.onResume();
		// Move through the first pages so their fragments are attached
		viewPager.setCurrentItem(0);
		// With ViewPager's default offscreen limit of one page, sitting on page 1 keeps pages 0
		// and 2 alive as well, so the tag lookups in onClick can find all three fragments; the
		// user lands on the Location tab after each resume.
		viewPager.setCurrentItem(1);

	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.layout_for_visits);
		mHandler = new Handler();
		dataBaseHelper = new DataBaseHelper(this);
		bundle = getIntent().getExtras();
		if(bundle != null){
			// A bundle without "DrId" leaves client_id null; AddClient sends "0" in that case.
			client_id = bundle.getString("DrId");
			is_ask_for_verification = bundle.getInt("is_ask_for_verification");
			Log.d("is_ask_for_verification",client_id+",,"+is_ask_for_verification);
		}else {
			client_id = "0";
		}
		// Runs on every creation, dropping attachment rows that were never tied to a server record
		// (client_id or server_id of 0) before new ones are picked.
		deleteDataFromDatabase();
		SharedPreferences pref = getSharedPreferences("MyPrefs",MODE_PRIVATE);
		if (pref.contains("dbname")) {
			division_name = pref.getString("division_name", "");
			Db_name = pref.getString("dbname", "");
			term_Doctor = pref.getString("Doctor", "Doctor");
			emp_id_my = pref.getString("empID", "");
		}
		
		viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
		setupViewPager(viewPager);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
		tabLayout.setupWithViewPager(viewPager);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		setSupportActionBar(toolbar);
		TextView txt=(TextView) toolbar.findViewById(R.id.txt);
		Button save=(Button) toolbar.findViewById(R.id.saveClient); save.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);
		progressBar = (ProgressBar) toolbar.findViewById(R.id.progress_spinner);
		
		actionBar=getSupportActionBar();
		 actionBar.setDisplayShowCustomEnabled(true);
		 actionBar.setDisplayHomeAsUpEnabled(true);
		 txt.setVisibility(View.VISIBLE);
		 // Tablets only get a larger header text size; the title text is the same on both
		 // branches.
		 if(getResources().getBoolean(R.bool.isTablet)){
			 txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.zenlavex.R.dimen.pop_up_header_text_size));
			 txt.setText("Add "+term_Doctor);
		 }else txt.setText("Add "+term_Doctor);
		 // Blanks the default title so only the custom toolbar text is shown.
		 setTitle("");
	}

	/**
	 * Keeps fragments and their tab titles in two parallel lists, so an index is both the tab
	 * position and the page number used by onClick.
	 */
	class ViewPagerAdapterClient extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapterClient(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * The tag argument is not stored; fragments are found later through getFragmentTag
         * instead.
         */
        public void addFrag(Fragment fragment, String title, String tag) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

		/**
		 * Rebuilds the tag FragmentPagerAdapter gives the fragments it adds, "android:switcher:"
		 * plus the pager view id plus the item id, which defaults to the position; position 1
		 * gives "android:switcher:<pager id>:1".
		 */
		private String getFragmentTag(int viewPagerId, int fragmentPosition) {
			return "android:switcher:" + viewPagerId + ":"
					+ fragmentPosition;
		}
    }
    /**
     * The order of addFrag calls fixes positions 0, 1 and 2, which onClick relies on when it casts
     * each found fragment to its type.
     */
    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapterClient(getSupportFragmentManager());
            viewPagerAdapter.addFrag(new AddClientFragment(), "Basic Info", "BasicInfo");
            viewPagerAdapter.addFrag(new AddLocations(), "Location", "Location");
        viewPagerAdapter.addFrag(new Clientattachments(), "Attachments", "Attachments");
        viewPager.setAdapter(viewPagerAdapter);
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		
		default:
			break;
		}
		// Returns true for every item, so the menu event is treated as handled even when it is not
		// the home button.
		return true;
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
@Override
public void onPause() {
	// Hides the spinner and drops any pending m_Runnable callback so it does not keep firing while
	// the screen is paused.
	progressBar.setVisibility(View.GONE);
	mHandler.removeCallbacks(m_Runnable);
	super.onPause();
}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.saveClient){
			// Checks connectivity first; when offline, no tab data is read and only an alert is
			// shown.
			if(!ConnectionDetector.checkNetworkStatus(AddClientActivity.this)){
				DataBaseHelper.open_alert_dialog(AddClientActivity.this, "", "Please connect your internet to continue to add client");
			}else{
				contentValues=new ContentValues();
				AddClientFragment add=(AddClientFragment) getSupportFragmentManager().findFragmentByTag(
						viewPagerAdapter.getFragmentTag(R.id.tabanim_viewpager, 0));
				// An empty result from the basic-info tab sends the user back to tab 0 and stops
				// the save; if that fragment is not found, contentValues stays the fresh empty set
				// and the flow continues.
				if (add != null && (contentValues = add.getData()).size()==0) {
					viewPager.setCurrentItem(0);
				}else{
					ArrayList<AddressToDo> arrayList=new ArrayList<>();
					AddLocations addLocations=(AddLocations) getSupportFragmentManager().findFragmentByTag(
							viewPagerAdapter.getFragmentTag(R.id.tabanim_viewpager, 1));
					if (addLocations != null) {
						arrayList = addLocations.getdata();
						// No addresses means an alert and a jump to the Location tab; otherwise
						// only the first address, title-cased, becomes the clinic address.
						if(arrayList.size()==0){
							DataBaseHelper.open_alert_dialog(AddClientActivity.this, "","Please insert atleast one address");
							viewPager.setCurrentItem(1);
							return;
						}
						contentValues.put("clinic_address", Utils.toTitleCase(arrayList.get(0).getAddress()));
					}


					Clientattachments clientattachments=(Clientattachments) getSupportFragmentManager().findFragmentByTag(
							viewPagerAdapter.getFragmentTag(R.id.tabanim_viewpager, 2));
					StringBuilder stringBuilder = new StringBuilder();
					if (clientattachments != null) {
						pojoImages = clientattachments.getDataImages();
						// At least one attachment is required; the paths are then joined with
						// commas, the length check keeping a comma off the front, so paths a.jpg
						// and b.jpg become "a.jpg,b.jpg".
						if(pojoImages.size()==0){
							DataBaseHelper.open_alert_dialog(AddClientActivity.this, "","Please add atleast one attachment.");
							viewPager.setCurrentItem(2);
							return;
						}else{
							for (int i = 0; i < pojoImages.size(); i++) {
								if (stringBuilder.length() > 0) {
									stringBuilder.append(",");
								}
								stringBuilder.append(pojoImages.get(i).getPath());
							}
						}
					}
					ArrayList<String> arrayList1=dataBaseHelper.check_for_existing_data(contentValues.get("DrName").toString(),
							contentValues.get("Drcity").toString());
					// The duplicate dialog appears only when the helper reports matches and
					// verification was not requested; in every other case the upload starts at
					// once.
					if(arrayList1!=null && arrayList1.size()>0&& is_ask_for_verification==0){
						openAleart(arrayList1,arrayList,stringBuilder);
					}else {
						AddClient(arrayList,stringBuilder);
					}
				}

			}
		}
	}

	private void AddClient(ArrayList<AddressToDo> arrayList,StringBuilder stringBuilder){
		// Must run before ConvertDataToListValues because it fills client_cities_multiple; entries
		// marked removed are left out, so a non-empty address list can still give an empty array
		// and this alert.
		final JSONArray jsonArray=getLocationData(arrayList);
		if(jsonArray==null || jsonArray.length()==0){
			DataBaseHelper.open_alert_dialog(AddClientActivity.this, "","Please insert atleast one address");
		}else{
			// Holds a single client object, which is why only index 0 is passed to the upload
			// task.
			JSONArray array_clients=ConvertDataToListValues(contentValues);
			List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("dbname", Db_name));
			params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
			params.add(new BasicNameValuePair("adddata", jsonArray.toString()));
			params.add(new BasicNameValuePair("verify_request", emp_id_my));
			// A null or empty client id is sent as "0".
			if(client_id!=null && !client_id.equalsIgnoreCase("")){
				params.add(new BasicNameValuePair("client_id",
						client_id));
			}else params.add(new BasicNameValuePair("client_id", "0"));
			Log.d("addclientdata", params.toString());
			try {
				// The request goes with the joined attachment paths; the activity is passed both
				// as context and as the ApiCallInterface whose OnTaskComplete handles the reply.
				asyncCalls=new AsyncCallsImageUpload(params, array_clients.getJSONObject(0), LoginActivity.BaseUrl+"client/addClientwithattachmentnew/format/json", AddClientActivity.this, this,
						ResponseCodes.ADD_EXPENSE,stringBuilder.toString());
				// From API 11 on, executeOnExecutor with the thread pool runs the upload in
				// parallel rather than queuing it behind other AsyncTasks on the serial executor;
				// older versions use execute.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					asyncCalls.execute();
				}
			} catch (Exception e) {
			}
		}
	}
	@Override
	protected void onDestroy() {
                // Cancels an upload still running and dismisses its dialog so neither outlives the
                // activity window.
                if(asyncCalls!=null) {
                    asyncCalls.cancel(true);
                    asyncCalls.dismissDialog();
                }
		super.onDestroy();
	}
	/**
	 * Each kept address becomes an object with id "0", customerid "0" and mode "Insert"; addresses
	 * whose is_removed flag is nonzero are left out of the array, but their city is still
	 * recorded.
	 */
	private JSONArray getLocationData(ArrayList<AddressToDo> arrayList){
		JSONArray jsonArray=new JSONArray();
		for (int k = 0; k < arrayList.size(); k++) {

			try{
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("customerid", "0");
				jsonObject.put("address", arrayList.get(k).getAddress());
				jsonObject.put("id", "0");
				jsonObject.put("mode", "Insert");
				jsonObject.put("emp_id", emp_id_my);
				jsonObject.put("lat", arrayList.get(k).getLatitude());
				jsonObject.put("lng",arrayList.get(k).getLongitude());
				jsonObject.put("city", arrayList.get(k).getCity());
				Log.d("NewCity",",,"+arrayList.get(k).getCity());
				if(arrayList.get(k).getIs_removed()==0)
				jsonArray.put(jsonObject);
				// The contains check dedups cities: entries in A, A and B leave the list as [A,
				// B].
				if(!client_cities_multiple.contains(arrayList.get(k).getCity())){
					client_cities_multiple.add(arrayList.get(k).getCity());
				}
				Log.d("NewCitySize",",,"+client_cities_multiple.size());
			}catch (Exception e) {

			}
		}
		return jsonArray;
	}
	/**
	 * The first list only supplies the match count; the address list and joined paths are held so
	 * the proceed button can call AddClient with them.
	 */
	private void openAleart(ArrayList<String> arrayList,ArrayList<AddressToDo> arrayList1,StringBuilder stringBuilder){
		final Dialog dialog=new Dialog(AddClientActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.client_already_exist_dialog);
		// Stretches the dialog to full width and wraps its height to the content.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
		TextView header=(TextView) dialog.findViewById(R.id.Header);
		// Two matches give a header such as "2 Doctor with name X and city Y already exist.",
		// using the term from preferences.
		header.setText(arrayList.size()+" "+term_Doctor+" with name "+contentValues.get("DrName").
				toString()+" and city "+contentValues.get("Drcity").toString()+" already exist.");
		Button previous =(Button) dialog.findViewById(R.id.updateanyways);
		Button add =(Button) dialog.findViewById(R.id.noverify);
		LinearLayout check_layout =(LinearLayout) dialog.findViewById(R.id.check_layout);
		// Adds one row per match, and each row shows the entered name and city from contentValues
		// rather than text from the matches; the rows' click listener does nothing.
		for (int i = 0; i < arrayList.size(); i++) {
			LinearLayout childlayout=new LinearLayout(AddClientActivity.this);
			childlayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			layoutParams.setMargins(10,10,10,10);
			TextView name=new TextView(AddClientActivity.this);
			name.setText(contentValues.get("DrName").toString());
			name.setLayoutParams(layoutParams);
			childlayout.addView(name);
			TextView city=new TextView(AddClientActivity.this);
			city.setText(contentValues.get("Drcity").toString());
			city.setLayoutParams(layoutParams);
			childlayout.addView(city);
			childlayout.setTag(i);
			check_layout.addView(childlayout);
			if(getResources().getBoolean(R.bool.isTablet)){
				name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
				city.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
			}
			childlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		// The updateanyways button closes the dialog and carries on with the upload; the noverify
		// button below only closes it.
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				AddClient(arrayList1,stringBuilder);
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**
	 * Maps the form's keys to the server's field names in one JSON object; with org.json, putting
	 * a null value removes that key, so fields missing from the form are left out of the request.
	 */
	private JSONArray ConvertDataToListValues(ContentValues contentValues){
		JSONArray jsonArray=new JSONArray();
		try {
			Log.d("AddClientFragment Act", contentValues.toString());
			JSONObject jsonObject=new JSONObject();
			// This preference value is replaced further down by the form's "division_name" entry,
			// or removed if the form has none.
			jsonObject.put("division_names", division_name);
			jsonObject.put("name", contentValues.get("DrName"));
			// Apostrophes in the name are replaced with spaces, so "a'b" is sent as "a b".
			if(contentValues.get("DrName")!=null)
				try
				{
					jsonObject.put("name", contentValues.get("DrName").toString().replace("'", " "));
				}catch (Exception e) {
					e.printStackTrace();
				}
			jsonObject.put("zone_ids", contentValues.get("Zone_id"));
			jsonObject.put("email", contentValues.get("DrEmail"));
			jsonObject.put("city", contentValues.get("Drcity"));
			jsonObject.put("qualification", contentValues.get("qualification"));
			jsonObject.put("ppd", contentValues.get("PPD"));
			String dob = contentValues.getAsString("DOB");
			// A date with the placeholder year "XXXX" is sent with year 1900, so "12-05-XXXX"
			// becomes "12-05-1900"; a missing date is sent as an empty string.
			if(dob != null && dob.contains("XXXX")){
				jsonObject.put("birthdate", dob.replaceAll("XXXX","1900"));
			}else if(dob == null){
				jsonObject.put("birthdate", "");
			}else {
				jsonObject.put("birthdate", contentValues.get("DOB"));
			}
			jsonObject.put("zone", contentValues.get("Dr_zone"));
			jsonObject.put("contact_no",contentValues.get("DrContact"));
			jsonObject.put("is_active", contentValues.get("isActive"));
			jsonObject.put("actual_dob",contentValues.get("actual_dob"));
			jsonObject.put("anniversary",contentValues.get("annivesary"));
			jsonObject.put("state",contentValues.get("state"));

			jsonObject.put("approx_buisness",contentValues.get("approx_business"));
			jsonObject.put("address", contentValues.get("clinic_address"));
			jsonObject.put("employee_assigned", contentValues.get("assigned_to"));
			jsonObject.put("division_names",contentValues.get("division_name"));
			jsonObject.put("date_created", contentValues.get("date_submit"));
			jsonObject.put("last_updated", contentValues.get("last_updated"));
			jsonObject.put("hospital_name", contentValues.get("hospital_name"));
			jsonObject.put("speciality", contentValues.get("speciality"));

			jsonObject.put("type_name", contentValues.get("doc_type"));
			jsonObject.put("type_id", contentValues.get("doc_type_id"));
			jsonObject.put("priority_name", contentValues.get("doc_priority"));
			jsonObject.put("priority_id", contentValues.get("doc_priority_id"));
			jsonObject.put("category_id", "0");
			jsonObject.put("residential_address", contentValues.get("residential_address"));
			jsonObject.put("residential_latitude", contentValues.get("residential_latitude"));
			jsonObject.put("residential_longitude", contentValues.get("residential_longitude"));


			// Joins the collected cities with commas, so [A, B, C] becomes "A,B,C" and an empty
			// list gives "".
			String clinic_cities ="";
			for(int i=0;i<client_cities_multiple.size();i++){
				if(i==0){
					clinic_cities = client_cities_multiple.get(i);
				}else {
					clinic_cities = clinic_cities + "," +client_cities_multiple.get(i);
				}
			}
			jsonObject.put("clinic_cities",clinic_cities);

			jsonArray.put(jsonObject);
		} catch (Exception e) {

		}

		return jsonArray;
	}
	@Override
	public void OnTaskComplete(String result, int webCode) {

		if(webCode==23){
			Log.d("clientAdd", result);
			// The literal reply "Error" means the request failed; any other text is parsed as JSON
			// with a "status" field.
			if(result.equalsIgnoreCase("Error")){
				DataBaseHelper.open_alert_dialog(AddClientActivity.this, "", "Something went wrong");
			}else {
				try {
					JSONObject jsonObject=new JSONObject(result);
					String status= jsonObject.getString("status");
					if(status.equalsIgnoreCase("success")){
						// The new id must be stored before insertAddressIntoDataBase, which
						// deletes and writes address rows under client_id.
						client_id = jsonObject.getString("dic");
						insertClient(jsonObject.getJSONObject("client_detail"));
						insertAddressIntoDataBase(jsonObject.getJSONArray("addarr"));
						// The image rows are written in their own try block so a failure there
						// still leads to the success dialog.
						try {
							saveDataToDatabase(jsonObject.getString("dic"),jsonObject.getJSONArray("images"));
						}catch (Exception e){
							e.printStackTrace();
						}
						AlertDialog.Builder builder_1=new AlertDialog.Builder(AddClientActivity.this);
						builder_1.setTitle("");
						builder_1.setMessage("Doctor added successfully");
						builder_1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								// Closing the success dialog also closes the screen.
								onBackPressed();
							}
						});
						builder_1.show();
					}else DataBaseHelper.open_alert_dialog(AddClientActivity.this, "", status);
				} catch (Exception e) {
					DataBaseHelper.open_alert_dialog(AddClientActivity.this, "", "Something went wrong please try again");
				}
			}
		}
	}
	/**
	 * Reschedules itself every 5000 ms; once the three counters in CommonUtilities all equal 1 it
	 * hides the spinner and resets them to 0. onPause removes it.
	 */
	private final Runnable m_Runnable = new Runnable()
	{
		public void run()
		{
			mHandler.postDelayed(m_Runnable, 5000);
			if(CommonUtilities.count_of_nurse==1
					&&CommonUtilities.count_of_prescription==1
					&&CommonUtilities.count_of_patient==1){
				progressBar.setVisibility(View.GONE);
				CommonUtilities.count_of_nurse=0;
				CommonUtilities.count_of_patient=0;
				CommonUtilities.count_of_prescription=0;
			}
		}
	};
	/**
	 * Copies the server's client_detail into the shared contentValues, overwriting form values
	 * with the stored copy, then upserts the Client row keyed by the server id.
	 */
	private void insertClient(JSONObject jsonObject_client) {
		try {
			SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
			// Each getString here throws when its key is missing, which skips the whole write and
			// lands in the catch at the end.
			String name = jsonObject_client.getString("name");
			String server_id = jsonObject_client.getString("id");
			String email = jsonObject_client.getString("email");
			String city = jsonObject_client.getString("city");
			String is_active = jsonObject_client.getString("is_active");
			String qualification = jsonObject_client.getString("qualification");
			String speciality = jsonObject_client.getString("speciality");
			String ppd = jsonObject_client.getString("ppd");
			String dob = jsonObject_client.getString("birthdate");
			String contact_number = jsonObject_client.getString("contact_no");
			String zone = jsonObject_client.getString("zone");
			String zone_ids = jsonObject_client.getString("zone_ids");
			String drug_suggests = jsonObject_client.getString("drug_suggest");
			String drug_prescribeds = jsonObject_client
					.getString("drug_prescribed");
			String drug_promoteds = jsonObject_client
					.getString("drug_promoted");
			String division_names = jsonObject_client
					.getString("division_names");
			String state = jsonObject_client.getString("state");

			String employee_assigned = jsonObject_client
					.getString("employee_assigned");
			String type_name = jsonObject_client.getString("type_name");
			String type_id = jsonObject_client.getString("type_id");
			String priority_name = jsonObject_client.getString("priority_name");
			String priority_id = jsonObject_client.getString("priority_id");
			String actual_dob = jsonObject_client.getString("actual_dob");
			String anniversary = jsonObject_client.getString("anniversary");
			String approx_buisness = jsonObject_client.getString("approx_buisness");
			String suh_name = jsonObject_client.getString("suhname");
			String suh_id = jsonObject_client.getString("suhid");
			String top_75 = jsonObject_client.getString("top75");
			String is_deleted_request = jsonObject_client.getString("is_deleted_request");
			String tagname = jsonObject_client.getString("tagname");
			String tagid = jsonObject_client.getString("tagid");
			String documents = jsonObject_client.getString("documents");
			String hospital_name = jsonObject_client.getString("hospital_name");
			// is_verified, is_ask_for_verification and is_deleted are optional and default to 0 or
			// "0"; is_verified_cancel is required. The local is_ask_for_verification shadows the
			// field of the same name.
			int is_verified = 0;
			if (jsonObject_client.has("is_verified")) {
				is_verified = jsonObject_client.getInt("is_verified");
			}
			int is_ask_for_verification = 0;
			if (jsonObject_client.has("is_ask_for_verification")) {
				is_ask_for_verification = jsonObject_client.getInt("is_ask_for_verification");
			}
			int is_verified_cancel = jsonObject_client.getInt("is_verified_cancel");
			String is_deleted = "0";
			if (jsonObject_client.has("is_deleted")) {
				is_deleted = jsonObject_client.getString("is_deleted");
			}
			contentValues.put("approx_business", approx_buisness);
			contentValues.put("Drcity", city);
			contentValues.put("doc_type",type_name);
			contentValues.put("doc_type_id",type_id);
			contentValues.put("doc_priority",priority_name);
			contentValues.put("doc_priority_id",priority_id);
			contentValues.put("DrName", name);
			contentValues.put("client_id", server_id);
			contentValues.put("server_id", server_id);
			contentValues.put("DrEmail", email);
			contentValues.put("isActive", is_active);
			contentValues.put("qualification", qualification);
			contentValues.put("speciality", speciality);
			contentValues.put("PPD", ppd);
			contentValues.put("DOB", dob);
			contentValues.put("DrContact", contact_number);
			contentValues.put("Dr_zone", zone);
			contentValues.put("Zone_id", zone_ids);
			contentValues.put("drug_suggest", drug_suggests);
			contentValues.put("drug_prescribed", drug_prescribeds);
			contentValues.put("drug_promoted", drug_promoteds);
			contentValues.put("division_name", division_names);
			contentValues.put("state", state);
			contentValues.put("actual_dob", actual_dob);
			contentValues.put("annivesary", anniversary);
			contentValues.put("is_deleted", is_deleted);
			contentValues.put("assigned_to", employee_assigned);
			contentValues.put("suh_name", suh_name);
			contentValues.put("suh_id", suh_id);
			contentValues.put("top_75", top_75);
			contentValues.put("is_deleted_request", is_deleted_request);
			contentValues.put("tagname", tagname);
			contentValues.put("tagid",tagid);
			contentValues.put("is_verified", is_verified);
			contentValues.put("documents", documents);
			contentValues.put("is_verified_cancel", is_verified_cancel);
			contentValues.put("hospital_name", hospital_name);
			contentValues.put("is_ask_for_verification", is_ask_for_verification);

			String clinic_cities ="";
			if(jsonObject_client.has("clinic_cities"))
			clinic_cities =jsonObject_client.getString("clinic_cities");
			contentValues.put("clinic_cities", clinic_cities);

			if(jsonObject_client.has("residential_address")){
				String residential_state = jsonObject_client.getString("residential_state");
				String residential_city = jsonObject_client.getString("residential_city");
				String residential_pincode = jsonObject_client.getString("residential_pincode");
				String residential_mobileno = jsonObject_client.getString("residential_mobileno");
				String residential_landmark = jsonObject_client.getString("residential_landmark");
				String residential_houseno = jsonObject_client.getString("residential_houseno");
				// org.json returns the text "null" for a JSON null, so that text, like a real
				// null, stores blank residential fields with coordinates "0"; when the key is
				// absent, these residential columns are not set from the reply.
				if(jsonObject_client.getString("residential_address") == null || jsonObject_client.getString("residential_address").equalsIgnoreCase("null")){

					contentValues.put("residential_latitude","0");
					contentValues.put("residential_longitude","0");
					contentValues.put("residential_address","");
					contentValues.put("residential_state","");
					contentValues.put("residential_city","");
					contentValues.put("residential_pincode","");
					contentValues.put("residential_mobileno","");
					contentValues.put("residential_landmark","");
					contentValues.put("residential_houseno","");

				}else {
					contentValues.put("residential_latitude", jsonObject_client.getString("residential_latitude"));
					contentValues.put("residential_longitude", jsonObject_client.getString("residential_longitude"));
					contentValues.put("residential_address", jsonObject_client.getString("residential_address"));
					contentValues.put("residential_state", residential_state);
					contentValues.put("residential_city", residential_city);
					contentValues.put("residential_pincode", residential_pincode);
					contentValues.put("residential_mobileno", residential_mobileno);
					contentValues.put("residential_landmark", residential_landmark);
					contentValues.put("residential_houseno", residential_houseno);
				}
			}
			// Updates the row whose client_id equals the server id and inserts a new row only when
			// no row matched.
			int success = db.update("Client", contentValues, "client_id=?",
					new String[]{server_id});
			if (success == 0) {
				db.insert("Client", null, contentValues);

			}
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * Replaces the client's address rows: every row under the current client_id is deleted first,
	 * then each reply entry is updated by address_id or inserted when no row matched.
	 */
	private void insertAddressIntoDataBase( JSONArray jsonArray) {
		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

		db.delete("Client_address", "client_id=?", new String[]{client_id});
		db.close();
		// A malformed entry is skipped on its own, and the remaining addresses are still written.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ContentValues contentValues = new ContentValues();
				contentValues.put("client_id", client_id);
				contentValues.put("server_id",
						jsonObject.getString("customerid"));
				contentValues.put("address", jsonObject.getString("address"));
				contentValues.put("phone1", jsonObject.getString("phone1"));
				contentValues.put("latitude", jsonObject.getString("latitude"));
				contentValues
						.put("longitude", jsonObject.getString("longitude"));
				contentValues.put("phone2", jsonObject.getString("phone2"));
				contentValues.put("contact_person",
						jsonObject.getString("contact_person"));
				contentValues.put("address_id", jsonObject.getString("id"));
				// City is optional in the reply; without it the column is left unset for that row.
				if(jsonObject.has("city"))
				contentValues.put("city", jsonObject.getString("city"));
				SQLiteDatabase db_address = dataBaseHelper.getWritableDatabase();
				int success_address = db_address.update("Client_address",
						contentValues,
						"address_id=?", new String[]{jsonObject.getString("id")});

				db_address.close();
				if (success_address == 0) {
					db_address = dataBaseHelper.getWritableDatabase();
					db_address.insert("Client_address", null,
							contentValues);
					db_address.close();
				}
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Pairs each local image path with the reply's images entry at the same index, so the server
	 * must return them in upload order and at least as many; a shorter array throws to the caller,
	 * which catches it.
	 */
	public void saveDataToDatabase(String clientId,JSONArray imagesarray) throws Exception{
		if (pojoImages == null) return;
		DataBaseHelper db_helper = new DataBaseHelper(this);
		SQLiteDatabase db = db_helper.getWritableDatabase();
		// Clears unsynced attachment rows and any earlier rows for this client before writing, so
		// a repeated save leaves no duplicates.
		db.delete("client_attachment",
				"client_id =0 OR server_id=0 OR client_id=?", new String[]{clientId});
		db.close();
		for (int i = 0; i < pojoImages.size(); i++) {
			JSONObject jsonObject = imagesarray.getJSONObject(i);
			db = db_helper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("file_attachment", pojoImages.get(i).getPath());
			contentValues.put("client_id",clientId);
			contentValues.put("server_id", jsonObject.getString("id"));
			contentValues.put("img_name_server", jsonObject.getString("image_path"));
			db.insert("client_attachment", null, contentValues);
		}

		db.close();
	}
	/**
	 * Removes attachment rows not yet linked to a server record, meaning client_id or server_id of
	 * 0.
	 */
	private void deleteDataFromDatabase() {
		DataBaseHelper db_helper = new DataBaseHelper(this);
		SQLiteDatabase db = db_helper.getWritableDatabase();
		db.delete("client_attachment",
				"client_id =0 OR server_id=0", null);
		db.close();

	}
}
