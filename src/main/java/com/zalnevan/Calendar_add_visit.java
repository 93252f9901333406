/*
 * A screen that lets the user pick clients from a filtered local list and add them as visits on a
 * chosen date, writing to the local SQLite database. onCreateView reads preferences and fragment
 * arguments, and getClients queries clients by division, city, zone and optionally an assigned
 * employee into MyRecyclerAdapter_open. Each checkbox toggle updates the shared map and
 * jsonObjectfi and saves the selection under the "ClientIdjson" and "ClientIdjson_deleted"
 * preference keys. Submit reads those keys back and runs confirmation steps (already scheduled,
 * delete requested, deviation reason) before addVisits inserts Workoder_today and change_log rows
 * and, in visit-wise tour plan mode, updates tour_plan. A background task fetches a client's
 * recent visits from the server and shows them in a dialog.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.VisitCalendarDrawer;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Calendar_add_visit extends Fragment {

	// Declaration of variables..
	private RecyclerView mRecyclerView;
	/**
	 * Replaced with a new instance whenever the list is loaded or filtered, so it holds no
	 * selection state of its own.
	 */
	private MyRecyclerAdapter_open adapter;
	DataBaseHelper baseHelper;
	String Db_name;
	/**
	 * Loaded from the "Workid_ref" preference in onCreateView; addVisits numbers new work ids from
	 * workid_ref + 1 and writes each used number back.
	 */
	private int workid_ref;
	private String Emp_id, SelectedDate;
	private String city_nor, city_from_bundle, divison_name, term_Doctors;
	ImageView cloud;
	SharedPreferences sharedpreferences;
	String division_id, deviation;
	/**
	 * Comma-separated client ids, rebuilt from the keys of ClientIdjson on each submit and placed
	 * inside the IN (...) lists of addVisits and check_for_visits_currentdate.
	 */
	private String clid = "", cl_name;
	private Spinner spinner_type;
	private LinearLayout spinner_type_layout;
	private ArrayList<Employee> employees;
	/**
	 * Client id to the tour plan date the user chose to skip in showPopUpSkip; created lazily
	 * there, trimmed when a client is unchecked, and replayed into tour plans by addVisits.
	 */
	private HashMap<String, String> skipped_map;
	/**
	 * Read from preferences in onCreate with defaults 1, 0, 0 and 5; is_visit_wise_tour_plan
	 * switches on the deviation and tour plan logic in checkDev and addVisits.
	 */
	int is_add_visit, is_suh, is_visit_wise_tour_plan = 0, default_visit_count;
	/**
	 * arr holds the full result of getClients; search_array is rebuilt from arr on every filter
	 * call, so filtering never loses rows.
	 */
	ArrayList<Employee> arr = new ArrayList<>();
	ArrayList<String> arr_doctor_type = new ArrayList<>();
	ArrayList<Employee> search_array = new ArrayList<>();
	/**
	 * Client id to checked flag, shared with the adapter; it outlives adapter replacement, so
	 * checks survive search filtering and employee changes.
	 */
	Map<String, Boolean> map = new HashMap<>();

	/**
	 * All four come from the fragment arguments; client_id_deviation_already and client_ids_today
	 * are comma-separated client id lists for SelectedDate.
	 */
	String client_id_deviation_already, client_ids_today, supervised_emp, month_to_check;
	/**
	 * From the "isVisitDeviation" argument; when false, deviation is read from the arguments and
	 * addVisits may insert a tour_plan row for the date.
	 */
	boolean isVisitDeviationReason = false;
	/**
	 * Client ids already in the tour plan of SelectedDate, loaded in checkDev; selected clients
	 * absent from it count as deviations in addVisits.
	 */
	List<String> deArr = new ArrayList<String>();
	/**
	 * Client ids returned by Utils.getClient_ids for month_to_check; each occurrence of an id
	 * raises that client's open count by one in getClients.
	 */
	ArrayList<String> client_ids_array = new ArrayList<>();
	/**
	 * Selected client id to name; serialized into "ClientIdjson" after every toggle.
	 * jsonObjectfi_deleted maps name to id only for selected clients with a pending delete
	 * request.
	 */
	JSONObject jsonObjectfi = new JSONObject();
	JSONObject jsonObjectfi_deleted = new JSONObject();

	/**
	 * Reads the feature flags and drops any selection left in preferences by an earlier visit to
	 * this screen, so submit starts from nothing selected.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu, and so the search box, is never called.
		setHasOptionsMenu(true);
		baseHelper = new DataBaseHelper(getActivity());

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		is_add_visit = sharedPreferences.getInt("is_add_visit", 1);
		is_visit_wise_tour_plan = sharedPreferences.getInt("is_visit_wise_tour_plan", 0);
		is_suh = sharedPreferences.getInt("is_suh", 0);
		supervised_emp = sharedPreferences.getString("supervised_emp", "");
		default_visit_count = sharedPreferences.getInt("default_visit_count", 5);
		// Both keys are removed only when ClientIdjson exists; a lone ClientIdjson_deleted stays.
		if (sharedPreferences.contains("ClientIdjson")) {
			editor.remove("ClientIdjson");
			editor.remove("ClientIdjson_deleted");
		}
		editor.commit();
	}

	/**
	 * Any failure while wiring the search view is swallowed, leaving the screen without working
	 * search.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		try {
			inflater.inflate(R.menu.search, menu);
			SearchManager searchManager = (SearchManager) getActivity()
					.getSystemService(Context.SEARCH_SERVICE);
			SearchView searchView = (SearchView) MenuItemCompat
					.getActionView(menu.findItem(R.id.action_search));
			searchView.setSearchableInfo(searchManager
					.getSearchableInfo(getActivity().getComponentName()));
			searchView.setOnQueryTextListener(queryTextListener);
		} catch (Exception e) {
		}
	}

	/**
	 * Filters on every keystroke; returning false on submit leaves the submit to the default
	 * search handling.
	 */
	SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextChange(String newText) {
			filter(newText);
			return true;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}
	};

	/**
	 * Case-insensitive substring match on name or city; for example "pun" keeps a client whose
	 * city is "Pune". An empty query matches every row because contains("") is true. Needs
	 * onCreateView to have set mRecyclerView and cloud.
	 */
	private void filter(String query) {
		query = query.toLowerCase(Locale.ENGLISH);
		search_array.clear();
		for (Employee p : arr) {
			if (p.getName().toLowerCase(Locale.ENGLISH).contains(query)
					|| p.getCity().toLowerCase(Locale.ENGLISH).contains(query)) {
				search_array.add(p);
			}
		}

		if (search_array.size() > 0) {
			adapter = new MyRecyclerAdapter_open(getActivity(), search_array);
			mRecyclerView.setAdapter(adapter);
			cloud.setVisibility(View.GONE);
		} else {
			try {
				adapter = new MyRecyclerAdapter_open(getActivity(), search_array);
				mRecyclerView.setAdapter(adapter);
				cloud.setVisibility(View.GONE);
				cloud.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Writes one visit per client in clid for SelectedDate. reason "-1" means reuse the stored
	 * deviation, "" is passed when tour plan mode is off, and any other value is the reason typed
	 * in checkDev. Finishes with a toast and a jump to VisitCalendarDrawer whenever at least one
	 * client row is found.
	 */
	void addVisits(String reason) {
		StringBuilder deviat = new StringBuilder();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		String currentDate = df.format(new Date());
		boolean isCurrentDate = true;

		// isCurrentDate turns false only when SelectedDate parses to a different day than today; a
		// parse failure, such as a null SelectedDate, leaves it true.
		try {
			SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			Date date1 = myFormat.parse(currentDate);
			Date date2 = myFormat.parse(SelectedDate);
			if (!date1.equals(date2)) {
				isCurrentDate = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPrefs", 0);
		// "-1" means: use the deviation reason already known for the date
		String deviationReason;
		// Example: reason "-1" with deviation still null sets deviation to "" and uses that as the
		// reason.
		if (reason.equalsIgnoreCase("-1")) {
			deviationReason = deviation;
			if (deviationReason == null) {
				deviation = "";
				deviationReason = deviation;
			}
		} else {
			deviationReason = reason;
		}
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// Clears the stored selection, so a later submit with no new taps shows the select-doctor
		// toast.
		editor.remove("ClientIdjson");
		editor.commit();

		// With tour plan mode off, rows are always written, even for dates other than today.
		if (is_visit_wise_tour_plan == 0)
			isCurrentDate = true;

		SQLiteDatabase db = baseHelper.getWritableDatabase();
		// The LEFT JOIN keeps clients with no address row (latitude, longitude and c_address come
		// back null), and group by keeps one row per client even with several addresses.
		String client_que = "SELECT C.*,CA.latitude,CA.longitude,CA.address as c_address,CA.client_id as c_id FROM Client as C LEFT JOIN Client_address as CA ON CA.client_id=C.client_id WHERE C.client_id in(" + clid + ") group by C.client_id";


		Log.d("queryCleint", client_que);
		Cursor cd = db.rawQuery(client_que, null);
		// Work id numbering continues from the saved counter.
		int reference = workid_ref + 1;

		if (cd.moveToFirst()) {
			do {
				// The timestamp has one-second resolution, so the running reference keeps work ids
				// distinct within one run. Example: Emp_id "12", workid_ref 40 and two clients
				// give "app/12/<stamp>/41" and "app/12/<stamp>/42", and the preference ends at 42.
				SimpleDateFormat df1 = new SimpleDateFormat("ddMMyyHHmmss", Locale.ENGLISH);
				String c = df1.format(new Date());
				SharedPreferences.Editor editor1 = sharedpreferences.edit();
				// Written on every pass, so the preference always holds the last number used, even
				// for rows not inserted on other dates.
				editor1.putInt("Workid_ref", reference);
				editor1.commit();
				String work_id = "app/" + Emp_id + "/" + c + "/"
						+ reference;
				String Dr_name = cd.getString(cd.getColumnIndex("DrName"));
				String Dr_zone = cd.getString(cd.getColumnIndex("Dr_zone"));
				String Dr_Email = cd.getString(cd.getColumnIndex("DrEmail"));
				String Dr_Phone = cd.getString(cd.getColumnIndex("DrContact"));
				String Dr_city = cd.getString(cd
						.getColumnIndex("Drcity"));
				String client_id = cd.getString(cd
						.getColumnIndex("client_id"));
				String Zone_id = cd.getString(cd
						.getColumnIndex("Zone_id"));
				String lat = cd.getString(cd.getColumnIndex("latitude"));
				String longi = cd.getString(cd.getColumnIndex("longitude"));
				String addr = cd.getString(cd.getColumnIndex("c_address"));

				// Missing coordinates are stored as the string "0".
				if (lat == null)
					lat = "0";
				if (lat.equalsIgnoreCase("0"))
					lat = "0";

				if (longi == null)
					longi = "0";
				if (longi.equalsIgnoreCase("0"))
					longi = "0";


				ContentValues values = new ContentValues();
				values.put("DrName", Dr_name);
				values.put("Dr_zone", Dr_zone);
				values.put("Dr_Email", Dr_Email);
				values.put("Dr_Phone", Dr_Phone);

				// A non-empty address is used; a null address falls back to the city; an empty
				// string leaves clinic_address unset.
				if (addr != null) {
					if (!addr.equalsIgnoreCase("")) {
						values.put("clinic_address", addr);
					}
				} else {
					values.put("clinic_address", Dr_city);
				}

				values.put("client_id", client_id);
				values.put("work_id", work_id);
				values.put("order_no", work_id);
				values.put("start_date", SelectedDate);
				values.put("location", Dr_city);
				values.put("city", Dr_city);
				// Status "10" is one of the two statuses counted by the open_cnt subquery in
				// getClients.
				values.put("status", "10");
				values.put("start_time", "06:00:00");
				values.put("end_time", "11:00:00");
				values.put("latitude", lat);
				values.put("longitude", longi);
				values.put("zone_ids", Zone_id);
				// In tour plan mode, a client not already in the date's plan is flagged as
				// deviated with the reason, and its id is collected in deviat for the tour_plan
				// update.
				if (is_visit_wise_tour_plan == 1) {
					if (!deArr.contains(client_id)) {
						values.put("visit_deviation_reason", deviationReason);
						values.put("is_visit_deviated", 1);
						if (deviat.length() > 0) {
							deviat.append(",");
						}
						deviat.append(client_id);
					}
				}
				SimpleDateFormat df12 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				currentDate = df12.format(new Date());
				values.put("date_created", currentDate);
				// On any other date the visit row is skipped in tour plan mode, but the counter
				// and deviat still advance.
				if (isCurrentDate) {
					db.insert("Workoder_today", null, values);
				}
				// The same ContentValues is reused for the change_log row, queued with Action "VA"
				// and Is_Sync "0".
				values.clear();
				values.put("Work_id", work_id);
				values.put("Action", "VA");
				values.put("Is_Sync", "0");
				values.put("dateCreated", currentDate);
				values.put("dateCreated", currentDate);
				if (isCurrentDate) {
					db.insert("change_log", null, values);

				}

				reference = reference + 1;
			} while (cd.moveToNext());

			// The first connection is closed before the tour plan connection is opened.
			db.close();

			if (deviat.length() > 0) {

				if (is_visit_wise_tour_plan == 1) {
					SQLiteDatabase tourDb = baseHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("reason_for_deviation", deviationReason);
					Log.d("clientiddeviready", client_id_deviation_already + "#" + deviat);

					// Merge with ids already deviated: existing "5,7" and new "7,9" give "5,7,9".
					// When every new id is already listed, client_ids_deviated is left out and
					// only the reason is updated.
					if (client_id_deviation_already != null && !client_id_deviation_already.equalsIgnoreCase("") && !client_id_deviation_already.equalsIgnoreCase("0")) {
						StringBuilder sbc = new StringBuilder();
						List<String> deviatedated = Arrays.asList(client_id_deviation_already.split(","));
						String deviatSTring[] = deviat.toString().split(",");

						for (int i = 0; i < deviatSTring.length; i++) {
							if (!deviatedated.contains(deviatSTring[i])) {
								if (sbc.length() > 0) {
									sbc.append(",");
								}
								sbc.append(deviatSTring[i]);
							}
						}
						if (sbc.length() > 0)
							values.put("client_ids_deviated", client_id_deviation_already + "," + sbc);
					} else {
						values.put("client_ids_deviated", deviat.toString());
					}

					/*update the tour plans of the dates whose visits were skipped*/
					if (skipped_map != null) {
						for (Map.Entry<String, String> entry : skipped_map.entrySet()) {
							System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
							Utils.updateTourForTheDate(entry.getValue(), SelectedDate, getActivity(), entry.getKey(), true);
						}
					}

					SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
					String currentDate1 = df2.format(new Date());


                    /*if no tour plan exists on the date, add one with the deviation*/
					if (!isVisitDeviationReason) {
						Log.d("Addtour", "addtour " + isVisitDeviationReason);
						ContentValues values1 = new ContentValues();
						values1.put("deviation", city_nor);
						values1.put("reason_for_deviation", deviation);
						values1.put("visit_date", SelectedDate);
						values1.put("date_created", currentDate1);
						values1.put("is_approved", "1");


						if (client_id_deviation_already == null || client_id_deviation_already.equalsIgnoreCase("") || client_id_deviation_already.equalsIgnoreCase("0"))
							values.put("client_ids_deviated", deviat.toString());
						int update = tourDb.update("tour_plan", values, "visit_date='" + SelectedDate + "'", null);
						if (update == 0) {
							tourDb.insert("tour_plan", null, values1);
						}
					}


					// Rewrites the date's tour_plan row; a change_log entry is queued only when a
					// row matched, using the date itself as Work_id.
					int update = tourDb.update("tour_plan", values, "visit_date='" + SelectedDate + "'", null);
					if (update > 0) {
						values = new ContentValues();
						values.put("Action", "TP_DEVIATION");
						values.put("Is_Sync", "0");
						values.put("Work_id", SelectedDate);
						values.put("dateCreated", currentDate1);
						tourDb.insert("change_log", null, values);
					}
					tourDb.close();
				}
			}

			// The count is the number of client rows returned by the query.
			if (isCurrentDate) {
				Toast.makeText(getActivity(),
						cd.getCount() + " Visit successfully added",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(),
						cd.getCount() + " Visit deviation added successfully",
						Toast.LENGTH_LONG).show();
			}

			Intent intent = new Intent(getActivity(), VisitCalendarDrawer.class);
			startActivity(intent);
		}

		// When clid matches no client, nothing is written and neither toast nor navigation
		// happens.
		cd.close();
	}

	/**
	 * Loads the tour plan client ids for month_to_check; must run before getClients so open counts
	 * include them.
	 */
	private void getTourArray() {
		client_ids_array = Utils.getClient_ids(getActivity(), month_to_check);
		Log.d("client_ids_array", client_ids_array.toString());
	}

	/**
	 * Wires views, loads preferences and arguments, then loads the list either directly with "ALL"
	 * or through the employee spinner.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.add_visit, container, false);
		{
			mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
			cloud = (ImageView) rootView.findViewById(R.id.cloud);
			spinner_type = (Spinner) rootView.findViewById(R.id.spnAssign);
			spinner_type_layout = (LinearLayout) rootView
					.findViewById(R.id.spinner_type_layout);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			mRecyclerView.setHasFixedSize(true);
			Button submit = (Button) rootView.findViewById(R.id.submit);

			// These fields are loaded only when "dbname" exists; otherwise they stay null or 0.
			sharedpreferences = getActivity().getSharedPreferences("MyPrefs", 0);
			if (sharedpreferences.contains("dbname")) {
				Db_name = sharedpreferences.getString("dbname", "");
				term_Doctors = sharedpreferences.getString("Doctors", "");
				workid_ref = sharedpreferences.getInt("Workid_ref", 0);
				division_id = sharedpreferences.getString("division_id", "");
				Emp_id = sharedpreferences.getString("userId", null);
				divison_name = sharedpreferences.getString("division_name", "0");

			}

			Bundle bundle = getArguments();
			// Without arguments no list is loaded and SelectedDate stays null.
			if (bundle != null) {

				city_from_bundle = bundle.getString("city");
				isVisitDeviationReason = bundle.getBoolean("isVisitDeviation");
				city_nor = bundle.getString("city_nor");
				SelectedDate = bundle.getString("selectdate");
				client_id_deviation_already = bundle.getString("client_id_deviation_already");
				client_ids_today = bundle.getString("client_ids_today");
				month_to_check = bundle.getString("month_to_check");
				getTourArray();
				if (client_id_deviation_already != null)
					Log.d("clientIdsDeviateid", "" + client_id_deviation_already);
				if (!isVisitDeviationReason) {
					deviation = bundle.getString("deviation");
				}

				// Both a null value and the string "null" mean no supervised team, and then the
				// spinner stays hidden.
				if (supervised_emp != null && !supervised_emp.equalsIgnoreCase("null")) {
					spinner_type_layout.setVisibility(View.VISIBLE);
					employees = new ArrayList<Employee>();
					employees = baseHelper.emp_data(supervised_emp, division_id, true);
					// Builds an entry for the logged-in user; userId is parsed as an int, so a
					// non-numeric value throws.
					Employee emp = new Employee(sharedpreferences.getString("username", ""), sharedpreferences.getString("empID", ""), Integer.parseInt(sharedpreferences.getString("userId", "0")), 0, "");
					if (employees != null) {
						// Inserted right after the first entry, which the spinner listener treats
						// as ALL; add(1, ...) needs the list to already hold at least one entry.
						employees.add(1, emp);
					}
					// The spinner's first selection fires onItemSelected at position 0, which
					// loads the full list.
					inflateSpin();
				} else {
					getClients("ALL");
				}
			}

			// Submit uses the stored preference rather than jsonObjectfi, so only selections saved
			// by the checkbox handler count.
			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					clid = "";
					SharedPreferences userDetails = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
					String jString = userDetails.getString("ClientIdjson", null);
					final String jString_deleted = userDetails.getString("ClientIdjson_deleted", null);

					if (jString != null) {
						try {
							JSONObject jObject = new JSONObject(jString);
							JSONObject[] jsonObjects = new JSONObject[1];
							jsonObjects[0] = jObject;
							// An empty object means everything was unchecked again.
							if (jsonObjects[0].length() == 0) {
								Toast.makeText(getActivity(), "Please select at least one doctor to add visit", Toast.LENGTH_SHORT).show();
							} else {
								for (int j = 0; j < jsonObjects.length; j++) {
									// Keys are joined in iteration order: {"12":"A","15":"B"}
									// gives clid "12,15".
									for (Iterator<?> iter = jsonObjects[j].keys(); iter.hasNext(); ) {
										String key = (String) iter.next();
										if (clid.length() == 0) {
											try {
												clid = key;
											} catch (Exception e) {
												e.printStackTrace();
											}

										} else {
											clid = clid + "," + key;
										}
									}
								}

								Log.d("ClientIds", ",,,,," + clid);
								ArrayList<String> alreadyAdded = check_for_visits_currentdate(SelectedDate, clid);


								// YES continues to the delete-request check; NO closes the dialog
								// and adds nothing.
								if (alreadyAdded.size() > 0) {
									final Dialog dialogh = new Dialog(getActivity());
									dialogh.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialogh.setContentView(R.layout.client_already_exist_dialog);
									dialogh.getWindow().setLayout(LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT);
									dialogh.show();
									TextView Header = (TextView) dialogh
											.findViewById(R.id.Header);
									Header.setText("You have already schedule visit for following " + term_Doctors + "(s) for date " + SelectedDate + ". Do you still want to add visits?");
									Button updateanyways = (Button) dialogh
											.findViewById(R.id.updateanyways);
									Button noverify = (Button) dialogh
											.findViewById(R.id.noverify);
									LinearLayout check_layout = (LinearLayout) dialogh.findViewById(R.id.check_layout);

									for (int i = 0; i < alreadyAdded.size(); i++) {
										final LinearLayout l = new LinearLayout(getActivity());
										l.setOrientation(LinearLayout.HORIZONTAL);
										LinearLayout.LayoutParams paramsn = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT,
												1.0f);
										paramsn.setMargins(10, 10, 10, 10);

										TextView text = new TextView(getActivity());
										text.setText(alreadyAdded.get(i));
										text.setLayoutParams(paramsn);
										l.addView(text);
										l.setTag(i);
										check_layout.addView(l);

										if (getResources().getBoolean(R.bool.isTablet)) {
											text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
										}
										l.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										});

									}
									updateanyways.setText("YES");
									updateanyways.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											getDeletedtClientNames(jString_deleted);
											dialogh.cancel();

										}
									});

									noverify.setText("NO");
									noverify.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											dialogh.cancel();
										}
									});
								} else {
									// No clash on the date: go straight to the delete-request
									// check.
									getDeletedtClientNames(jString_deleted);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


					} else {
						Toast.makeText(getActivity(), "Please select at least one doctor to add visit", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Position 0 reloads every client; any other position filters by that employee's
			// getMr_emp_id.
			spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (position == 0)
						getClients("ALL");
					else
						getClients(employees.get(spinner_type.getSelectedItemPosition()).getMr_emp_id());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}
		return rootView;
	}

	/**
	 * The adapter shows each Employee using its toString.
	 */
	private void inflateSpin() {
		ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, employees);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_type.setAdapter(arrayAdapter);
	}

	/**
	 * Second confirmation step: the JSON maps client name to id for selected clients with a delete
	 * request. A non-empty object lists the names and asks before going on to checkDev; an empty
	 * one goes on directly. Any parse failure is swallowed, so the flow stops with no message.
	 */
	private void getDeletedtClientNames(String jString_deleted) {


		try {
			JSONObject jObject = new JSONObject(jString_deleted);
			if (jObject.length() > 0) {
				final Dialog dialogh = new Dialog(getActivity());
				dialogh.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogh.setContentView(R.layout.client_already_exist_dialog);
				dialogh.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				dialogh.show();
				TextView Header = (TextView) dialogh
						.findViewById(R.id.Header);
				Header.setText("Following clients are requested for delete. Do you still want to add visits?");
				Button updateanyways = (Button) dialogh
						.findViewById(R.id.updateanyways);
				Button noverify = (Button) dialogh
						.findViewById(R.id.noverify);
				LinearLayout check_layout = (LinearLayout) dialogh.findViewById(R.id.check_layout);


				for (Iterator<?> iter = jObject.keys(); iter.hasNext(); ) {
					String key = (String) iter.next();

					final LinearLayout l = new LinearLayout(getActivity());
					l.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams paramsn = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							1.0f);
					paramsn.setMargins(10, 10, 10, 10);

					TextView text = new TextView(getActivity());
					text.setText(key);
					text.setLayoutParams(paramsn);
					l.addView(text);
					check_layout.addView(l);

					if (getResources().getBoolean(R.bool.isTablet)) {
						text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
					}

				}
				updateanyways.setText("YES");
				updateanyways.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogh.cancel();
						checkDev();
					}
				});

				noverify.setText("NO");
				noverify.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogh.cancel();
					}
				});
			} else {
				checkDev();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Last step before writing. With tour plan mode off, visits are added with no reason.
	 * Otherwise deArr is loaded from the date's tour plan; in deviation mode, any selected id
	 * missing from it opens the reason dialog. Example: clid "3,8" and deArr [3] means 8 deviates,
	 * so the dialog is shown.
	 */
	private void checkDev() {
		if (is_visit_wise_tour_plan == 0) {
			addVisits("");
		} else {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.pop_up_for_cal_zon_checkboxes);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			String client_data = baseHelper.getTourForTheDate_cdevi(false, SelectedDate);
			if (client_data != null && !client_data.equalsIgnoreCase("0") && !client_data.equalsIgnoreCase("")) {
				// When the date has no plan data, deArr keeps its previous contents.
				deArr = Arrays.asList(client_data.split(","));
			}
			if (isVisitDeviationReason) {
				String clients[] = clid.split(",");
				boolean deviation = false;
				Log.d("clientiddeviready", clid + ",," + deArr.toString());
				for (int i = 0; i < clients.length; i++) {
					if (!deArr.contains(clients[i])) {
						deviation = true;
					}
				}
				if (deviation)
					dialog.show();
				else
					addVisits("-1");
			} else {
				// Outside deviation mode the stored deviation is reused through "-1".
				addVisits("-1");
			}


			// The dialog's listeners are attached after show or addVisits; they only matter once
			// the dialog is visible.
			Button ok = (Button) dialog.findViewById(R.id.btnCancel);
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			LinearLayout dev_layout = (LinearLayout) dialog.findViewById(R.id.check_layout);
			TextView Header = (TextView) dialog.findViewById(R.id.Header);
			Header.setText("Enter reason for deviation");
			LinearLayout lay_reas = (LinearLayout) dialog.findViewById(R.id.lay_reas);
			final EditText edt_desc = (EditText) dialog.findViewById(R.id.edt_reason);
			lay_reas.setVisibility(View.VISIBLE);
			dev_layout.setVisibility(View.GONE);

			Button oK = (Button) dialog.findViewById(R.id.btnOk);
			oK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// An empty reason is rejected; any other text, even spaces, is accepted and
					// passed to addVisits.
					if (edt_desc.getText().toString().equalsIgnoreCase("")) {
						Toast.makeText(getActivity(), "Please enter reason", Toast.LENGTH_SHORT).show();
					} else {
						dialog.cancel();
						addVisits(edt_desc.getText().toString());
					}
				}
			});

			Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
	}

	/**
	 * Returns the DrName of each client in client_ids that already has a Workoder_today row on
	 * start_date, one per client because of group by; an empty list means no clash.
	 */
	protected ArrayList<String> check_for_visits_currentdate(String start_date, String client_ids) {
		ArrayList<String> drnaes = new ArrayList<String>();
		SQLiteDatabase db = baseHelper.getWritableDatabase();

		Cursor cd = db.rawQuery("select * from Workoder_today where  client_id in(" + client_ids + ") and start_date='" + start_date + "' group by client_id", null);

		if (cd.moveToFirst()) {
			do {
				drnaes.add(cd.getString(cd.getColumnIndex("DrName")));

			} while (cd.moveToNext());

		}
		cd.close();
		db.close();
		return drnaes;
	}

	/**
	 * Rebuilds arr with one Employee per visible client and shows it, or shows the empty-state
	 * image when nothing matches. EmpId "ALL" skips the assignment filter.
	 */
	private void getClients(String EmpId) {
		arr.clear();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		String date_filter = df.format(new Date());
		// cnt counts the client's status-50 visits whose start_date starts with month_to_check;
		// open_cnt counts status 10 or 50 visits in that month dated before today.
		String select_closed = " (select count(wo.id) from Workoder_today wo where wo.client_id = c.client_id and wo.status = 50 AND start_date glob('" + month_to_check + "*')) as cnt";
		String select_open = ", (select count(wo.id) from Workoder_today wo where wo.client_id = c.client_id and (wo.status = 10 OR wo.status = 50) AND start_date<'" + date_filter + "' AND start_date glob('" + month_to_check + "*')) as open_cnt";

		String zones = sharedpreferences.getString("Zone", "");
		String zoneaspermr[] = zones.split(",");
		String condition = null;
		// Each zone v matches a comma list column that equals v, contains ",v" or "v,", or
		// contains ",v,". Zones are OR-ed, and the last one wraps the chain in parentheses; a
		// single zone uses only the first branch.
		for (int i = 0; i < zoneaspermr.length; i++) {
			if (i == 0) {
				condition = "( Zone_id='" + zoneaspermr[i] + "' or Zone_id LIKE'%,"
						+ zoneaspermr[i] + "%' or Zone_id LIKE'%" + zoneaspermr[i]
						+ ",%' or Zone_id LIKE'%,"
						+ zoneaspermr[i] + ",%')";
			} else {

				if (i == zoneaspermr.length - 1)
					condition = "(" + condition + " or ( Zone_id='" + zoneaspermr[i] + "' or Zone_id LIKE'%,"
							+ zoneaspermr[i] + "%' or Zone_id LIKE'%" + zoneaspermr[i]
							+ ",%' or Zone_id LIKE'%,"
							+ zoneaspermr[i] + ",%'))";
				else
					condition = condition + " or ( Zone_id='" + zoneaspermr[i] + "' or Zone_id LIKE'%,"
							+ zoneaspermr[i] + "%' or Zone_id LIKE'%" + zoneaspermr[i]
							+ ",%' or Zone_id LIKE'%,"
							+ zoneaspermr[i] + ",%')";
			}
		}

		String sametown = null;
		// city_nor must be set by the arguments; its cities are OR-ed with the same four-way
		// pattern.
		String city_NOR[] = city_nor.split(",");
		for (int i = 0; i < city_NOR.length; i++) {
			if (i == 0) {
				sametown = "( clinic_cities='" + city_NOR[i] + "' or clinic_cities LIKE'%,"
						+ city_NOR[i] + "%' or clinic_cities LIKE'%" + city_NOR[i]
						+ ",%' or clinic_cities LIKE'%,"
						+ city_NOR[i] + ",%')";
			} else {
				if (i == city_NOR.length - 1)
					sametown = "(" + sametown + " or ( clinic_cities='" + city_NOR[i] + "' or clinic_cities LIKE'%,"
							+ city_NOR[i] + "%' or clinic_cities LIKE'%" + city_NOR[i]
							+ ",%' or clinic_cities LIKE'%,"
							+ city_NOR[i] + ",%'))";
				else
					sametown = sametown + " or ( clinic_cities='" + city_NOR[i] + "' or clinic_cities LIKE'%,"
							+ city_NOR[i] + "%' or clinic_cities LIKE'%" + city_NOR[i]
							+ ",%' or clinic_cities LIKE'%,"
							+ city_NOR[i] + ",%')";
			}
		}

		SQLiteDatabase db = baseHelper.getReadableDatabase();

		// Same comma list matching for the division name.
		String divicond = "division_name='" + divison_name + "' or division_name  LIKE"
				+ "'%," + divison_name + "%' or division_name  LIKE'%" + divison_name + ",%' or division_name  LIKE'%," + divison_name + ",%'";
		String selectvisibilitycluase = "(is_for_me=1 OR is_for_team=1 ) AND ";
		// With is_add_visit on, clients open to all users are listed as well as those for the user
		// or the team.
		if (is_add_visit == 1) {
			selectvisibilitycluase = "(is_for_me=1 OR is_for_team=1 OR is_for_all =1) AND ";
		}

		// Matches EmpId in assigned_to, abm_suh_id or suh_id, each a comma list.
		String clientFiletring = "(( assigned_to='" + EmpId + "' or assigned_to LIKE'%,"
				+ EmpId + "%' or assigned_to LIKE'%" + EmpId + ",%' or assigned_to LIKE'%,"
				+ EmpId + ",%') OR (abm_suh_id='" + EmpId + "' or abm_suh_id LIKE'%,"
				+ EmpId + "%' or abm_suh_id LIKE'%" + EmpId + ",%' or abm_suh_id LIKE'%,"
				+ EmpId + ",%')  OR (suh_id='" + EmpId + "' or suh_id LIKE'%,"
				+ EmpId + "%' or suh_id LIKE'%" + EmpId + ",%' or suh_id LIKE'%,"
				+ EmpId + ",%'))";
		if (EmpId.equalsIgnoreCase("ALL")) {
			clientFiletring = "";
		}

		// city_from_bundle goes straight into IN (...), so it must already be a comma list of
		// quoted upper-case city names; a client is kept when it matches those cities or the
		// city_nor pattern.
		String selelnewquery = "select  IFNULL(vf.count,-1) as vf_count, c.*," + select_closed + select_open + " from client c LEFT JOIN visit_frequency vf ON c.client_id=vf.client_id where is_deleted=0 AND "
				+ "" + selectvisibilitycluase + " ("
				+ divicond + ") " + " AND ((upper(Drcity) in ("
				+ city_from_bundle + ")) or " + sametown + " ) " + " AND " + (clientFiletring.isEmpty() ? "" : (clientFiletring + " AND ")) + "" + condition + " group by c.client_id ORDER BY category,DrName ";

		Log.d("selelnewquerycal", selelnewquery);

		Cursor cd = db.rawQuery(selelnewquery, null);
		if (cd.moveToFirst()) {
			do {
				String Dr_name = cd.getString(cd.getColumnIndex("DrName"));
				String birthDay = cd.getString(cd.getColumnIndex("DOB"));
				String Client_id = cd.getString(cd.getColumnIndex("client_id"));
				String zone_id = cd.getString(cd.getColumnIndex("Zone_id"));
				String category = cd.getString(cd.getColumnIndex("category"));
				String isActive = cd.getString(cd.getColumnIndex("isActive"));
				String city = cd.getString(cd.getColumnIndex("Drcity"));
				String qulifi = cd.getString(cd.getColumnIndex("qualification"));
				int cnt = cd.getInt(cd.getColumnIndex("cnt"));
				int open_cnt = cd.getInt(cd.getColumnIndex("open_cnt"));
				int is_deleted_request = cd.getInt(cd.getColumnIndex("is_deleted_request"));
				int max_visit_month = cd.getInt(cd.getColumnIndex("max_visits"));
				int forme = cd.getInt(cd.getColumnIndex("is_for_me"));
				int is_for_all = cd.getInt(cd.getColumnIndex("is_for_all"));
				int team = cd.getInt(cd.getColumnIndex("is_for_team"));
				String client_priority = cd.getString(cd.getColumnIndex("doc_priority"));
				String priority_id = cd.getString(cd.getColumnIndex("doc_priority_id"));
				int vf_count = cd.getInt(cd.getColumnIndex("vf_count"));
				// IFNULL turns a missing visit_frequency row into -1, which falls back to
				// default_visit_count.
				if (vf_count == -1) {
					vf_count = default_visit_count;
				}

				if (category == null || category.equalsIgnoreCase("null"))
					category = "";
				if (client_priority == null || client_priority.equalsIgnoreCase("null"))
					client_priority = "";
				Log.d("vf_countcheck", "count " + Dr_name + " " + vf_count + " " + open_cnt);

				// Planned visits in the month also count as open: open_cnt 2 with the id twice in
				// client_ids_array gives 4.
				if (client_ids_array != null) {
					if (client_ids_array.contains(Client_id)) {
						open_cnt = open_cnt + Collections.frequency(client_ids_array, Client_id);
						Log.d("client_ids_array", "client_ids_array " + open_cnt);
					}
				}
				Log.d("vf_countcheck", "count " + Dr_name + " " + vf_count + " " + open_cnt);
				Employee emp = new Employee(Dr_name, Client_id, zone_id, category, isActive, city, qulifi, cnt, is_deleted_request, max_visit_month,
						open_cnt, forme, team, is_for_all, vf_count, client_priority, priority_id, false, false, false);
				emp.setBirthday(Utils.isOccasionToday(birthDay));
				arr.add(emp);
			} while (cd.moveToNext());
			db.close();

		} else {
			db.close();
		}
		cd.close();
		// The new adapter reads the shared map, so clients checked earlier stay checked.
		if (arr.size() > 0) {
			adapter = new MyRecyclerAdapter_open(getActivity(), arr);
			mRecyclerView.setAdapter(adapter);
			cloud.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		} else {
			cloud.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds Employee rows to cards. The checkbox click handler in CustomViewHolder toggles
	 * selection in the fragment's map and JSON objects and saves it to preferences.
	 */
	public class MyRecyclerAdapter_open extends
			RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder> {
		private HashMap<String, String> catHash;
		ArrayList<Employee> arrayList;
		private final Activity mContext;

		public MyRecyclerAdapter_open(Activity con,
									  ArrayList<Employee> listaaa) {

			this.arrayList = listaaa;
			mContext = con;
			getCategoryData();
		}

		/**
		 * Maps each category label to its max value for the current division; division_id is
		 * placed in the query unquoted.
		 */
		private void getCategoryData() {
			catHash = new HashMap<String, String>();
			String select = "SELECT cv.max,cv.label From category_values cv WHERE division_id=" + division_id;
			SQLiteDatabase db = baseHelper.getReadableDatabase();
			Cursor cursor = null;
			cursor = db.rawQuery(select, null);
			if (cursor.moveToFirst()) {
				do {
					String category = cursor.getString(cursor.getColumnIndex("label"));
					String max = cursor.getString(cursor.getColumnIndex("max"));
					catHash.put(category, max);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}

		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public int getItemCount() {
			return (arrayList != null) ? arrayList.size() : 0;
		}

		@Override
		public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

			// ----Set Values
			try {
				customViewHolder.City.setText(arrayList.get(i).getCity());
			} catch (Exception e) {
			}

			String Client_Id = arrayList.get(i).getClient_id();
			String cat_name = arrayList.get(i).getCat_name();
			if (cat_name != null && !cat_name.equalsIgnoreCase("")) {
				customViewHolder.qulification.setText(arrayList.get(i)
						.getCat_name());
				if (arrayList.get(i).getCat_name()
						.equalsIgnoreCase("CORE")) {
					customViewHolder.qulification.setTextColor(
							getResources().getColor(R.color.tab_indicator));
				} else if (arrayList.get(i).getCat_name()
						.equalsIgnoreCase("Important")) {
					customViewHolder.qulification.setTextColor(
							getResources().getColor(R.color.Red));
				}
			} else {
				customViewHolder.qulification.setText("");
			}

			// isActive "0" (inactive) and "3" (suspended) hide the checkbox and show a status
			// label; a category with a max shows the name as "Name (cnt/max)", for example "Name
			// (2/6)".
			if (arrayList.get(i).getIsActive().equalsIgnoreCase("0")) {
				customViewHolder.box.setVisibility(View.INVISIBLE);
				customViewHolder.notsync.setVisibility(View.GONE);
				customViewHolder.inactive.setVisibility(View.VISIBLE);
				customViewHolder.inactive.setText(term_Doctors + " inactive");
				String max = catHash.get(cat_name);
				if (max != null && !max.equals("")) {
					customViewHolder.DrName.setText(arrayList.get(i).getName() + " (" + arrayList.get(i).getCnt() + "/" + max + ")");
				} else
					customViewHolder.DrName.setText(arrayList.get(i).getName());
			} else if (arrayList.get(i).getIsActive().equalsIgnoreCase("3")) {
				customViewHolder.box.setVisibility(View.INVISIBLE);
				customViewHolder.notsync.setVisibility(View.GONE);
				customViewHolder.inactive.setVisibility(View.VISIBLE);
				customViewHolder.inactive.setText(term_Doctors + " Suspended");
				String max = catHash.get(cat_name);
				if (max != null && !max.equals("")) {
					customViewHolder.DrName.setText(arrayList.get(i).getName() + " (" + arrayList.get(i).getCnt() + "/" + max + ")");
				} else
					customViewHolder.DrName.setText(arrayList.get(i).getName());
			} else {
				customViewHolder.notsync.setVisibility(View.GONE);
				customViewHolder.inactive.setVisibility(View.GONE);
				customViewHolder.box.setVisibility(View.VISIBLE);
				String max = catHash.get(cat_name);
				if (max != null && !max.equals("")) {
					customViewHolder.DrName.setText(arrayList.get(i).getName() + " (" + arrayList.get(i).getCnt() + "/" + max + ")");
				} else
					customViewHolder.DrName.setText(arrayList.get(i).getName());

				// The checkbox image and the recent-visits link follow the shared map, so a
				// recycled view shows the right state.
				if (map.containsKey(Client_Id)
						&& map.get(Client_Id) == true) {
					customViewHolder.box
							.setImageDrawable(mContext.getResources()
									.getDrawable(R.drawable.check_box_fill));
					customViewHolder.getVisit.setVisibility(View.VISIBLE);
				} else {
					customViewHolder.box
							.setImageDrawable(mContext.getResources()
									.getDrawable(R.drawable.check_box));
					customViewHolder.getVisit.setVisibility(View.GONE);
				}
			}

			customViewHolder.getVisit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Recent visits need the network; offline only shows a notice.
					if (!ConnectionDetector
							.checkNetworkStatus(getActivity())) {

						AlertDialog.Builder dialog = new AlertDialog.Builder(
								getActivity());
						dialog.setMessage("Please connect your internet and try again. ");
						dialog.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.cancel();
									}
								});
						dialog.show();

					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							// cl_name is read back in onPostExecute for the dialog title.
							cl_name = arrayList.get(i).getName();
							new getLastFiveVisit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrayList.get(i)
									.getClient_id());

						} else {
							cl_name = arrayList.get(i).getName();
							new getLastFiveVisit().execute(arrayList.get(i)
									.getClient_id());

						}

					}
				}
			});
			// The placeholder "Select Priority" is treated as no priority.
			if (arrayList.get(i).getClient_priority() != null && !arrayList.get(i).getClient_priority().equalsIgnoreCase("Select Priority")) {
				customViewHolder.prio.setText(arrayList.get(i).getClient_priority() + "");
			} else
				customViewHolder.prio.setText("");


			customViewHolder.client_id.setText("#" + arrayList.get(i).getClient_id());
			customViewHolder.anniversary_comman.setVisibility(View.GONE);
		}


		// Create new views (invoked by the layout manager)
		@Override
		public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup,
												   int i) {

			// Create a new view
			View listItem = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.add_visit_cal_new, null);
			// Match-parent width is set here because the row is inflated without a parent.
			listItem.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			CustomViewHolder viewHolder = new CustomViewHolder(listItem);
			return viewHolder;
		}

		/**
		 * Shown when the client's monthly quota is used up. Lists the planned dates from arr's
		 * "date" fields; choosing one and pressing skip records it in skipped_map and clicks the
		 * checkbox again. With no radio chosen, the exception is printed and the dialog stays
		 * open.
		 */
		private void showPopUpSkip(final Activity a,
								   final int i,
								   final JSONArray arr,
								   String name,
								   final String clientId, final ImageView box) throws Exception {
			if (skipped_map == null) skipped_map = new HashMap<>();
			final Dialog dialog = new Dialog(a);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.skip_future_date_visits_popup);
			// Not cancelable by back or outside touch; only the two buttons close it.
			dialog.setCancelable(false);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.show();
			RadioGroup rg_client = (RadioGroup) dialog.findViewById(R.id.rg_client);
			TextView text = (TextView) dialog.findViewById(R.id.txt);
			text.setText("You have planned maximum visits for the doctor. To add visit for today you have to skip visit for one of the following dates or you can ask your division admin to increase visit counter for the doctor.");
			for (int it = 0; it < arr.length(); it++) {
				JSONObject obj = arr.getJSONObject(it);
				RadioButton rb = new RadioButton(a);
				rb.setTag(it);
				rb.setText(DataBaseHelper.convert_date_short_form(obj.getString("date")));
				rg_client.addView(rb);
				if (getResources().getBoolean(R.bool.isTablet)) {
					rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edit_hint_value));
				}
			}

			Button button = (Button) dialog.findViewById(R.id.skipbtn);
			View cancelbtn = dialog.findViewById(R.id.cancelbtn);
			cancelbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					String currentDate = df.format(new Date());
					int rb_checked = rg_client.getCheckedRadioButtonId();
					RadioButton rb = (RadioButton) rg_client.findViewById(rb_checked);
					JSONObject obj_update = null;
					try {
						obj_update = arr.getJSONObject((int) rb.getTag());
						skipped_map.put(clientId, obj_update.getString("date"));
						// Re-runs the checkbox handler; skipped_map now holds this client, so the
						// quota branch passes and the client is checked.
						box.performClick();
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		//checks whether the client may be added, alerting when it is not assigned to the user or the team
		private boolean isAddVisit(int i) {

			int forme = arrayList.get(i).getForme();
			int team = arrayList.get(i).getTeam();
			if (forme == 1 || team == 1) {

			} else {
				if (is_add_visit == 1) {

				} else {
					if (is_suh == 1) {
						DataBaseHelper.open_alert_dialog(getActivity(), "", "This " + term_Doctors + " is not assigned to you and also not assigned to your team members.");
					} else {
						if (!supervised_emp.equalsIgnoreCase("null")) {
							DataBaseHelper.open_alert_dialog(getActivity(), "", "This " + term_Doctors + " is not assigned to you and also not assigned to your team members.");
						} else {
							DataBaseHelper.open_alert_dialog(getActivity(), "", "This " + term_Doctors + " is not assigned to you.");
						}
					}
					return false;
				}
			}
			return true;
		}

		public class CustomViewHolder extends RecyclerView.ViewHolder {
			TextView client_id, DrName, anniversary, birthday;
			ImageView box;
			TextView notsync, inactive, qulification, City, getVisit,prio;
			ConstraintLayout anniversary_comman;
			public CustomViewHolder(View view) {
				super(view);
				view.setClickable(true);
				// ----Get Value ids
				DrName = (TextView) view.findViewById(R.id.DrName);
				box = (ImageView) view.findViewById(R.id.checkbox);
				notsync = (TextView) view.findViewById(R.id.notsync);
				inactive = (TextView) view.findViewById(R.id.inactive);
				qulification = (TextView) view.findViewById(R.id.quli);
				City = (TextView) view.findViewById(R.id.city);
				getVisit = (TextView) view.findViewById(R.id.getvisit);
				client_id = (TextView) view.findViewById(R.id.client_id);
				prio = (TextView) view.findViewById(R.id.prio);
				anniversary_comman = (ConstraintLayout) view.findViewById(R.id.anniversary_comman);
				anniversary = (TextView) view.findViewById(R.id.anniversary);
				birthday = (TextView) view.findViewById(R.id.birthday);
				// Row taps only forward to the checkbox for active clients (isActive "1");
				// isAddVisit runs first, so a blocked client shows its alert even on a row tap.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isAddVisit(getAdapterPosition())) {
							return;
						}



						String name = arrayList.get(getAdapterPosition()).getName();
						String Id = arrayList.get(getAdapterPosition()).getClient_id();
						String dr_type = arrayList.get(getAdapterPosition()).getIsActive();
						if (Id == null) {
							return;
						} else if ((Id.equalsIgnoreCase(""))) {
							return;
						} else if ((dr_type.equalsIgnoreCase("0")))
							return;
						else if ((dr_type.equalsIgnoreCase("3"))) {
							return;
						} else if (dr_type.equalsIgnoreCase("1")) {


							box.performClick();
						}

					}
				});

				// Toggles one client. Order: tour plan clash check on other dates, assignment
				// check when checking, quota check, active check, then the toggle and saving to
				// preferences.
				box.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
						String currentDate = df.format(new Date());

						// On a date other than today, clients already in that date's plan or its
						// deviated list cannot be picked again; a parsing failure here is ignored
						// and the click goes on.
						if (!currentDate.equalsIgnoreCase(SelectedDate)) {
							if (client_ids_today != null) {
								try {
									List<String> colorsList = Arrays.asList(client_ids_today.split(","));
									if (colorsList.contains(arrayList.get(getAdapterPosition()).getClient_id())) {
										DataBaseHelper.open_alert_dialog(mContext, "", "You have already selected the doctor in your " + DataBaseHelper.convert_date_short_form(SelectedDate) + " tour plan.");
										return;
									}

									if (client_id_deviation_already != null && !client_id_deviation_already.equalsIgnoreCase("") && !client_id_deviation_already.equalsIgnoreCase("0")) {
										List<String> deviatedated = Arrays.asList(client_id_deviation_already.split(","));
										if (deviatedated.contains(arrayList.get(getAdapterPosition()).getClient_id())) {
											DataBaseHelper.open_alert_dialog(mContext, "", "You have already selected the doctor in your " + DataBaseHelper.convert_date_short_form(SelectedDate) + " tour plan.");
											return;
										}
									}
								} catch (Exception e) {

								}
							}

						}
						String Id = arrayList.get(getAdapterPosition()).getClient_id();
						// Unchecking drops any skip the client had, so the skipped date is no
						// longer changed by addVisits.
						if (map.containsKey(Id)
								&& map.get(Id) == true) {
							//remove the client from the skipped visits
							if (skipped_map != null) {
								if (skipped_map.containsKey(arrayList.get(getAdapterPosition()).getClient_id())) {
									skipped_map.remove(arrayList.get(getAdapterPosition()).getClient_id());
								}
							}
						} else {
							if (!isAddVisit(getAdapterPosition())) {
								return;
							}
						}
						Log.d("quotaCal", "MaxVisit " + arrayList.get(getAdapterPosition()).getMax_visit_month()
								+ " open count " + arrayList.get(getAdapterPosition()).getOpen_cnt());

						// A max of -1 means no quota. Example: max 4 and open_cnt 4 hits the quota
						// when checking; with no plan dates to skip the alert ends the click,
						// otherwise the skip popup opens unless a date was already skipped.
						if (arrayList.get(getAdapterPosition()).getMax_visit_month() != -1) {
							if (!(map.containsKey(Id)
									&& map.get(Id) == true)) {
								if (arrayList.get(getAdapterPosition()).getOpen_cnt() >= arrayList.get(getAdapterPosition()).getMax_visit_month()) {
									JSONArray arr = Utils.getClientWithdateIntourPlan(SelectedDate, arrayList.get(getAdapterPosition()).getClient_id(), mContext);
									if (arr.length() == 0) {
										DataBaseHelper.open_alert_dialog(mContext, "", "You have completed the quota of visits for this doctor for the month. If you still want to add visits please contact your admin.");
										return;
									}

									try {
										if (skipped_map != null) {
											if (skipped_map.containsKey(arrayList.get(getAdapterPosition()).getClient_id())) {
												Log.d("quotaCal", "else ");
											} else {
												showPopUpSkip(mContext, getAdapterPosition(), arr, arrayList.get(getAdapterPosition()).getName(), arrayList.get(getAdapterPosition()).getClient_id(), box);
												return;
											}
										} else {
											showPopUpSkip(mContext, getAdapterPosition(), arr, arrayList.get(getAdapterPosition()).getName(), arrayList.get(getAdapterPosition()).getClient_id(), box);
											return;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}
						}

						String dr_type = arrayList.get(getAdapterPosition()).getIsActive();
						int is_deleted_request = arrayList.get(getAdapterPosition()).getIs_deleted_request();


						// Only active clients ("1") are toggled; every other status ends the click
						// without change.
						if (Id == null) {
							return;
						} else if ((Id.equalsIgnoreCase(""))) {
							return;
						} else if ((dr_type.equalsIgnoreCase("0")))
							return;
						else if ((dr_type.equalsIgnoreCase("3"))) {
							return;
						} else if (!dr_type.equalsIgnoreCase("1")) {
							return;
						}

						if (map.containsKey(Id)
								&& map.get(Id) == true) {

							getVisit.setVisibility(View.GONE);
							// Unchecking only happens when the id is in jsonObjectfi, so the map
							// and the JSON stay in step.
							if (jsonObjectfi.has(arrayList.get(getAdapterPosition()).getClient_id())) {

								map.put(arrayList.get(getAdapterPosition()).getClient_id(), false);

								box.setImageDrawable(mContext.getResources()
										.getDrawable(R.drawable.check_box));
								jsonObjectfi.remove(arrayList.get(getAdapterPosition()).getClient_id());
								if (is_deleted_request == 1) {
									// The delete-request JSON is keyed by name, so two selected
									// clients with the same name share one entry.
									jsonObjectfi_deleted.remove(arrayList.get(getAdapterPosition()).getName());
								}
							}
						} else {
							getVisit.setVisibility(View.VISIBLE);
							try {
								jsonObjectfi.put(arrayList.get(getAdapterPosition()).getClient_id(), arrayList.get(getAdapterPosition()).getName());
								map.put(arrayList.get(getAdapterPosition()).getClient_id(), true);
								box.setImageDrawable(mContext.getResources()
										.getDrawable(R.drawable.check_box_fill));

								if (is_deleted_request == 1)
									jsonObjectfi_deleted.put(arrayList.get(getAdapterPosition()).getName(), arrayList.get(getAdapterPosition()).getClient_id());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Saved after every toggle because submit reads the selection only from
						// these preferences.
						SharedPreferences userDetails = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = userDetails.edit();

						if (userDetails.contains("ClientIdjson")) {
							edit.remove("ClientIdjson");
						}

						Log.d("clientSelected", jsonObjectfi.toString());

						edit.putString("ClientIdjson", jsonObjectfi.toString());
						edit.putString("ClientIdjson_deleted", jsonObjectfi_deleted.toString());
						edit.commit();
					}
				});


			}

		}
	}


	/**
	 * Appends a header and a comma-joined drug_name line built from a JSON array. With is_topfive
	 * only entries with is_top_five true are kept: [{A,true},{B,false}] gives "A", otherwise
	 * "A,B". An empty array adds nothing; a parse error still adds the header with whatever was
	 * joined so far.
	 */
	private void addDataTolayout(String header, Map.Entry<String, String> doubleEntry, boolean is_topfive, String productType, LinearLayout linearLayout) {
		// Text size 14, or 18 on tablets.
		float size = 14;
		if (getResources().getBoolean(R.bool.isTablet)) {
			size = 18;

		}
		LinearLayout l = new LinearLayout(getActivity());
		l.setOrientation(LinearLayout.VERTICAL);
		l.setPadding(0, 0, 0, 10);
		l.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		String values = doubleEntry.getValue();
		if (values != null && !values.equalsIgnoreCase("")) {
			StringBuilder stringSEd = new StringBuilder();
			try {
				JSONArray jsonArrayCar = new JSONArray(values);
				if (jsonArrayCar.length() == 0)
					return;

				for (int y = 0; y < jsonArrayCar.length(); y++) {
					JSONObject calObj = jsonArrayCar.getJSONObject(y);
					/*only the top five products when is_topfive is set*/
					if (is_topfive) {

						if (stringSEd.length() == 0) {
							if (calObj.getBoolean("is_top_five"))
								stringSEd.append(calObj.getString("drug_name"));
						} else {
							if (calObj.getBoolean("is_top_five")) {
								stringSEd.append(",");
								stringSEd.append(calObj.getString("drug_name"));
							}
						}

					} else {

						if (stringSEd.length() == 0)
							stringSEd.append(calObj.getString("drug_name"));
						else {
							stringSEd.append(",");
							stringSEd.append(calObj.getString("drug_name"));
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			TextView car = new TextView(getActivity());
			LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			car.setText(header);
			car.setTextColor(getResources().getColor(R.color.light_grey_text));
			car.setPadding(0, 2, 2, 2);
			car.setTextSize(size);

			l.addView(car);

			TextView car_value = new TextView(getActivity());
			LinearLayout.LayoutParams paramsTextView2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			car_value.setText(stringSEd.toString());
			car_value.setPadding(0, 2, 2, 2);
			car_value.setTextSize(size);
			l.addView(car_value);
			linearLayout.addView(l);
		}
	}

	/**
	 * Posts dbname, client_id and key to the last-visits endpoint off the main thread, then builds
	 * one card per entry of "results" in a dialog.
	 */
	public class getLastFiveVisit extends
			AsyncTask<String, String, String> {

		ProgressDialog dia;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Non-cancelable until onPostExecute dismisses it, which blocks other taps during the
			// request.
			dia = new ProgressDialog(getActivity());
			dia.setMessage(getResources().getString(R.string.loderstring));
			dia.setIndeterminate(false);
			dia.setCancelable(false);
			dia.show();
		}

		@Override
		protected String doInBackground(String... args) {
			String client_id = args[0];
			String url = LoginActivity.BaseUrl + "setting/lastfivevisits/format/json";
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("dbname", Db_name));
			values.add(new BasicNameValuePair("client_id", client_id));
			values.add(new BasicNameValuePair("key",
					"YOUR_API_KEY"));
			ServiceHandler jsonParser = new ServiceHandler();
			// Whatever Postdata returns is passed to onPostExecute; unparseable text ends in the
			// error toast.
			String json = jsonParser.Postdata(url, values, getActivity());

			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dia.dismiss();

			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup_last_five_visit);
			LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.linMain);
			TextView doc_name = (TextView) dialog.findViewById(R.id.doc_name);
			if (cl_name != null)
				doc_name.setText(cl_name);
			Button ok = (Button) dialog.findViewById(R.id.ok);
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			try {

				// A parse failure anywhere, including a missing key read with getString, skips
				// dialog.show and shows the toast instead.
				JSONObject jObj = new JSONObject(result);
				JSONArray array = jObj.getJSONArray("results");

				boolean isTablet = getResources().getBoolean(R.bool.isTablet);
				for (int i = 0; i < array.length(); i++) {
					float size = 14;
					if (isTablet) {
						size = 18;
					}
					LinearLayout layout = new LinearLayout(getActivity());
					layout.setPadding(10, 5, 5, 10);
					LinearLayout.LayoutParams paramFL1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					paramFL1.setMargins(0, 0, 0, 20);
					layout.setLayoutParams(paramFL1);
					layout.setBackgroundColor(getResources().getColor(
							R.color.white));
					layout.setOrientation(LinearLayout.VERTICAL);
					JSONObject obj = array.getJSONObject(i);
					TextView emp_name = new TextView(getActivity());
					emp_name.setText("Employee Name : "
							+ obj.getString("empnames"));
					emp_name.setTextColor(getResources().getColor(
							R.color.light_grey_text));
					emp_name.setPadding(0, 0, 0, 10);
					emp_name.setTextSize(size);
					layout.addView(emp_name);
					//
					TextView visit_date = new TextView(getActivity());
					visit_date.setText("Visit Date : "
							+ DataBaseHelper.convert_date_yyyy_MM_dd(obj
							.getString("start_date")));
					visit_date.setPadding(0, 0, 0, 10);
					visit_date.setTextColor(getResources().getColor(
							R.color.light_grey_text));
					visit_date.setTextSize(size);
					layout.addView(visit_date);

					String accompaniedby = obj.getString("accompaniedby");
					if (accompaniedby != null && !accompaniedby.equalsIgnoreCase("")) {
						TextView accompanied_by = new TextView(getActivity());
						accompanied_by.setText("Accompanied by : "
								+ obj.getString("accompaniedby"));
						accompanied_by.setPadding(0, 0, 0, 10);
						accompanied_by.setTextColor(getResources().getColor(
								R.color.light_grey_text));
						accompanied_by.setTextSize(size);
						layout.addView(accompanied_by);

					}


					TextView visit_ref_doc = new TextView(getActivity());
					visit_ref_doc.setText("Feedback");
					visit_ref_doc.setPadding(0, 0, 0, 10);
					visit_ref_doc.setTextColor(getResources().getColor(
							R.color.light_grey_text));
					visit_ref_doc.setTextSize(size);

					LinearLayout layout_sub = new LinearLayout(getActivity());
					layout_sub.setLayoutParams(new LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					layout_sub.setOrientation(LinearLayout.VERTICAL);

					String post_call_analysis = null;
					if (obj.has("post_call_analysis")) {
						post_call_analysis = obj.getString("post_call_analysis");
					}

					// Two feedback formats: without post_call_analysis (absent, "0" or ""),
					// "feedback" is an array of key/value objects shown as lines; otherwise
					// post_call_analysis is a JSON object with product lists and notes.
					if (post_call_analysis == null || post_call_analysis.equalsIgnoreCase("0") || post_call_analysis.equalsIgnoreCase("")) {
						String feedback_respnse = obj.getString("feedback");
						if (feedback_respnse == null || feedback_respnse.equalsIgnoreCase("")) {
							feedback_respnse = new JSONArray().toString();
						}
						JSONArray jarray = new JSONArray(feedback_respnse);
						for (int j = 0; j < jarray.length(); j++) {
							JSONObject feedback_obj = jarray.getJSONObject(j);
							Iterator<?> keys = feedback_obj.keys();

							while (keys.hasNext()) {
								LinearLayout layout_sub_sub = new LinearLayout(
										getActivity());
								layout_sub_sub.setOrientation(LinearLayout.HORIZONTAL);

								String key = (String) keys.next();
								String value = feedback_obj.get(key).toString();
								TextView visit_ref_doc_key = new TextView(
										getActivity());

								visit_ref_doc_key.setText(key + " : ");

								// The "Other Notes" key is shown with a friendlier label.
								if (key.equalsIgnoreCase("Other Notes"))
									visit_ref_doc_key.setText("Client's Feedback : ");

								visit_ref_doc_key.setTextColor(getResources()
										.getColor(R.color.light_grey_text));

								visit_ref_doc_key.setPadding(0, 0, 0, 10);

								TextView visit_ref_doc_value = new TextView(
										getActivity());
								visit_ref_doc_value.setText(value);

								visit_ref_doc_value.setPadding(0, 0, 0, 10);
								try {

									// The trial question is hidden, leaving an empty row in its
									// place.
									if (!key.equalsIgnoreCase("Was the doctor ready for trial?")) {
										layout_sub_sub.addView(visit_ref_doc_key);
										layout_sub_sub.addView(visit_ref_doc_value);
									}

								} catch (Exception e) {
								}

								// On tablets these views switch to size 20 for each feedback
								// entry.
								if (isTablet) {
									emp_name.setTextSize(20);
									visit_date.setTextSize(20);
									visit_ref_doc.setTextSize(20);
									visit_ref_doc_key.setTextSize(20);
									visit_ref_doc_value.setTextSize(20);
								}
								layout_sub.addView(layout_sub_sub);
							}
						}

					} else {
						try {
							Log.d("dataPost", post_call_analysis);
							JSONObject m_call_calobj = new JSONObject(post_call_analysis);

							TextView visit_ref_ObjName = new TextView(
									getActivity());
							visit_ref_ObjName.setText("Call Objective : " + obj.getString("objective_name"));
							visit_ref_ObjName.setTextColor(getResources()
									.getColor(R.color.light_grey_text));

							visit_ref_ObjName.setPadding(0, 0, 0, 10);
							visit_ref_ObjName.setTextSize(size);
							layout.addView(visit_ref_ObjName);

							TextView visit_ref_ObjRemark = new TextView(
									getActivity());
							visit_ref_ObjRemark.setText("Call Objective Remark : " + obj.getString("objective_remark"));
							visit_ref_ObjRemark.setTextColor(getResources()
									.getColor(R.color.light_grey_text));

							visit_ref_ObjRemark.setPadding(0, 0, 0, 10);
							visit_ref_ObjRemark.setTextSize(size);
							layout.addView(visit_ref_ObjRemark);


							// Local map shadowing the fragment's selection map; copies each key's
							// value as a string, and the first value seen for a key is kept.
							HashMap<String, String> map = new HashMap<>();

							try {
								Iterator<?> keys = m_call_calobj.keys();

								while (keys.hasNext()) {
									String key = (String) keys.next();
									if (map.containsKey(key)) {
										continue;
									} else {
										map.put(key, m_call_calobj.get(key).toString());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Separate passes fix the display order, promoted before prescribed,
							// since HashMap order is unspecified.
							for (Entry<String, String> doubleEntry : map.entrySet()) {
								if (doubleEntry.getKey().equalsIgnoreCase("promoted")) {
									addDataTolayout("Promoted Products", doubleEntry, false, "", layout_sub);
								}
							}


							for (Entry<String, String> doubleEntry : map.entrySet()) {
								if (doubleEntry.getKey().equalsIgnoreCase("prescribed")) {

									addDataTolayout("Prescribing Products", doubleEntry, false, "", layout_sub);
									// The prescribed list is shown twice: in full and filtered to
									// top five products.
									addDataTolayout("Top 5 Products", doubleEntry, true, "", layout_sub);


								}

							}

							String client_feed = map.get("Other Notes");
							TextView visit_ref_doc_value = new TextView(
									getActivity());
							visit_ref_doc_value.setText("Client's Feedback: " + client_feed);

							visit_ref_doc_value.setTextColor(getResources().getColor(
									R.color.light_grey_text));
							visit_ref_doc_value.setPadding(0, 0, 0, 10);
							visit_ref_doc_value.setTextSize(size);
							layout.addView(visit_ref_doc_value);


						} catch (Exception e) {
							e.printStackTrace();
						}


					}
					layout.addView(layout_sub);
					lin.addView(layout);

				}

				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Something went wrong ,Please try again", Toast.LENGTH_SHORT).show();
			}


			// Window size and cancelability are set after show; they also run when parsing failed
			// and the dialog was never shown.
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			dialog.setCancelable(true);

		}

	}

}
