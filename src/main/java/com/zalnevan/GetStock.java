/*
 * Records a monthly stock tally for one stockist. The user picks drugs of the stored division from
 * a searchable checklist, types opening, closing and remaining quantities and prices for each
 * drug, and saves the result locally along with optional email recipients. Ticks in the checklist
 * are written into the shared jsonObject and map fields by drug name. The picker's OK button turns
 * jsonObject into all_main, which listmain shows and updates as the user types. Submit serializes
 * all_main to JSON, collects recipients in a dialog, inserts rows into stock_detail and
 * change_log, and then opens StockTallyDrawer, so drugs must be picked before submit has anything
 * to send.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.adapter.StockTallyDrawer;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStock extends Fragment {

	ImageView addimg;
	ListView listView;
	int count=0;
	/**
	 * Taken from the "type" argument; only the value "getstock" sets the toolbar date and lets the
	 * email dialog's OK save the tally.
	 */
	String type;
	
	String city_selected,city_from,city_to;
	TextView Header;
	String division_id,Melvero_id,Stck_email;
	Bundle b;
	ArrayList<String> arr,arr_spn;
	Button submit;
	String dist_email;
	String Role;
	
	/**
	 * Maps drug id to drug name for every drug row loaded by open_pop_up.
	 */
	Map<String, String> Drug_hash=new HashMap<String, String>();
	/**
	 * Search matches for the picker, cleared and rebuilt from all on every text change.
	 */
	ArrayList<drugTodo> search_arr=new ArrayList<com.zalnevan.GetStock.drugTodo>();
	/**
	 * All drugs of the stored division, sorted by name, as loaded by the picker.
	 */
	ArrayList<drugTodo> all=new ArrayList<com.zalnevan.GetStock.drugTodo>();
	
	/**
	 * Drugs chosen in the picker, one entry per ticked name, holding the stock and price values
	 * typed in the main list; submit serializes this list.
	 */
	ArrayList<drugTodo> all_main=new ArrayList<com.zalnevan.GetStock.drugTodo>();
	
	
	/**
	 * Checkbox state keyed by drug name; it outlives each picker dialog, so earlier picks show as
	 * ticked when the picker is reopened.
	 */
	Map<String, Boolean> map=new HashMap<String, Boolean>();
	/**
	 * Ticked drugs as name to id; because names are the keys, two drugs sharing a name collapse
	 * into one entry when the picker's OK builds all_main.
	 */
	JSONObject jsonObject=new JSONObject();
	LinearLayout layout;
	
	/**
	 * View id for the next extra email field in the submit dialog; set back to 1 each time that
	 * dialog opens.
	 */
	int tag = 0;
	JSONArray finaljsonarray;

	/**
	 * Email_ids collects the recipient list in the email dialog's OK handler and is stored after
	 * the JSON with a ",,," separator.
	 */
	String client_type,email_to_set,Email_ids="";
	
	String[] spn_arr={"Box","Strip"};
	
	/**
	 * Holds the year chosen in the year spinner; the month spinner copies it into year.
	 */
	private Calendar month;
	String Working="";
	
	/**
	 * Rereads the Working flag on every resume and, when the key exists, invalidates the
	 * activity's options menu so it is rebuilt with the new value.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d("logeed get stock", "logdeed");
		SharedPreferences pref = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);
		
		if (pref.contains("Working")) {
			Working = pref.getString("Working", "");
			getActivity().supportInvalidateOptionsMenu();
		}

		Log.d("logeed", "logdeed,"+Working);
	}
	
	private String[] month_list = {"January", "February", "March",
			"April", "May", "June","July", "August", "September", "October", "November", "December"};
	private String[] year_list = Utils.getYearArrayBaseYear(2015);
	/**
	 * Chosen month as two digits, "01" to "12", stored in the month column.
	 */
	String month_send="";
	int year; 
	
	
	/**
	 * Builds the tally screen: loads division, role and Working from preferences, wires the year
	 * and month spinners and the add button that opens the drug picker, sets the header from the
	 * arguments, and installs the submit flow that saves the tally.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		
		SharedPreferences prefs_db_check = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);

		// Preferences are read only once a database name is stored; otherwise division_id stays
		// null and String.valueOf turns it into the text "null" in the drug query.
		if(prefs_db_check.contains("dbname"))
		{


			division_id=prefs_db_check.getString("division_id","");
			Working = prefs_db_check.getString("Working", "");

			Role = prefs_db_check.getString("role", "");
			Log.d("role", Role);

		}

		final View view = inflater.inflate(R.layout.getstocknew,
				container, false);
		addimg=(ImageView)view.findViewById(R.id.adddrug);
		listView=(ListView)view.findViewById(R.id.lst);

		submit=(Button)view.findViewById(R.id.Submit);

		month = Calendar.getInstance(); 
		LinearLayout months_layout=(LinearLayout)view.findViewById(R.id.lay1);
		months_layout.setVisibility(view.VISIBLE);

		final Spinner year_spn=(Spinner)view.findViewById(R.id.spnYear);
		final Spinner month_spn=(Spinner)view.findViewById(R.id.spnMonth);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,year_list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		year_spn.setAdapter(adapter);

		// Current year as four digits; the year spinner starts on it, and selecting it makes the
		// month spinner jump to the current month.
		final String curr_year = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
		year_spn.setSelection(adapter.getPosition(curr_year));
		year_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
									   int position, long id) {
				// Stores the picked year in month, then gives the month spinner a fresh adapter on
				// every year change.
				month.set(Calendar.YEAR, Integer.parseInt(year_list[year_spn.getSelectedItemPosition()]));

				int curr_month= Calendar.getInstance().get(Calendar.MONTH);
				Log.d("monthh",""+curr_month);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,month_list);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				month_spn.setAdapter(adapter);

				// Calendar.MONTH is zero-based like the adapter index, so for the current year the
				// spinner lands on this month; for other years the selection is left to the new
				// adapter.
				if(year_list[year_spn.getSelectedItemPosition()].equalsIgnoreCase(curr_year))
				{
					month_spn.setSelection(curr_month);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		month_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
									   int position, long id) {
				// Position is zero-based, so position 2 (March) gives "03" and position 10 gives
				// "11"; the year is copied from month at the same moment, so both values describe
				// the latest month selection.
				month_send="";
				if(position+1<10)
				{
					month_send="0"+(position+1);
				}
				else
				{
					month_send=""+(position+1);
				}
				year= month.get(Calendar.YEAR);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Placeholder row shown until drugs are picked; it uses a plain string adapter, not
		// all_main.
		ArrayList<String> list = new ArrayList<String>();
		list.add("No item added");
		ArrayAdapter<String> adapter_list = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list);
		listView.setAdapter(adapter_list);

		addimg.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				open_pop_up();
				Log.d("jsonobject open_pop_up",""+jsonObject.length());
			}
		});

		// Arguments are read only when they contain "melvero id"; otherwise Melvero_id, both
		// emails, type and client_type stay null.
		b=getArguments();
		if(b!=null)
		{
			if(b.containsKey("melvero id"))
			{
				Melvero_id=b.getString("melvero id");
				Stck_email=b.getString("stck_email");
				dist_email=b.getString("dist_email");
				type=b.getString("type");
				client_type=b.getString("clienttype");
				Log.d("client type", client_type);
				if(type.equalsIgnoreCase("getstock"))
				{
					// Today's date is formatted as yyyy-MM-dd, parsed back and reformatted as "dd
					// MMM ,yyyy" for the date label in the activity's toolbar.
					String todays_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

					SimpleDateFormat simpleInputDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMM ,yyyy", Locale.ENGLISH);
					String outputDate = null;
					try {
						outputDate = outputDateFormat.format(simpleInputDate.parse(todays_date));
						Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
						TextView txtheader = (TextView) toolbar.findViewById(R.id.txtdate);
						txtheader.setText("Stock Tally for "+outputDate);

					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				TextView textStckName = (TextView)view.findViewById(R.id.stckname);
				textStckName.setText(b.getString("melvero name"));

			}
		}


		submit.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				// Submit needs at least one picked drug; a null or empty all_main only shows a
				// toast.
				if(all_main==null)
				{
					Toast.makeText(getActivity(), "Nothing selected", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(all_main.size()==0)
					{
						Toast.makeText(getActivity(), "Nothing selected", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Log.d("data to print",all_main.get(0).toString());


						// One JSON object per entry of all_main with id, name and the six typed
						// values as strings; an entry whose put throws is skipped silently, so the
						// array can be shorter than the list.
						finaljsonarray = new JSONArray();

						for (int i = 0; i < all_main.size(); i++) {

							JSONObject jsonobjectfinal = null;
							try {
								jsonobjectfinal = new JSONObject();
								jsonobjectfinal.put("drug_id", all_main.get(i).getDrug_id());
								jsonobjectfinal.put("product_name", all_main.get(i).getDrugName());
								jsonobjectfinal.put("opening_stock", all_main.get(i).getOpening_stock());
								jsonobjectfinal.put("closing_stock", all_main.get(i).getClosing_stock());
								jsonobjectfinal.put("remain_stock", all_main.get(i).getRemaining_stock());

								jsonobjectfinal.put("opening_price", all_main.get(i).getOpen_value());
								jsonobjectfinal.put("closing_price", all_main.get(i).getClose_value());
								jsonobjectfinal.put("remain_price", all_main.get(i).getRemain_value());

								finaljsonarray.put(jsonobjectfinal); //Here the array gets formed
							}
							catch (Exception e) {
							}
						}
						if(finaljsonarray.length()>0)
						{
							email_to_set="0";


							// "0" is the "no address" marker for both melvero and distributor
							// emails. email_to_set keeps "0" only when both are "0". Otherwise it
							// holds one or both addresses, comma-joined.
							if(!Stck_email.equalsIgnoreCase("0") || !dist_email.equalsIgnoreCase("0"))
							{
								if(!Stck_email.equalsIgnoreCase("0") && !dist_email.equalsIgnoreCase("0"))
								{
									email_to_set=Stck_email+","+dist_email;
								}
								else if(!Stck_email.equalsIgnoreCase("0") && dist_email.equalsIgnoreCase("0"))
								{
									email_to_set=Stck_email;
								}
								else if(Stck_email.equalsIgnoreCase("0") && !dist_email.equalsIgnoreCase("0"))
								{
									email_to_set=dist_email;
								}
							}

							// Second dialog for extra recipients; first_edt is the fixed field
							// from the layout and is read separately from the fields added at run
							// time.
							final Dialog dialog=new Dialog(getActivity());
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
							dialog.setContentView(R.layout.email_pop_up_for_orderform);
							dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							dialog.show();
							final EditText first_edt=(EditText)dialog.findViewById(R.id.edtemail);
							first_edt.setFilters(new InputFilter[]{fil});

							ImageView addemailmap=(ImageView)dialog.findViewById(R.id.adddemail);
							Button ok=(Button)dialog.findViewById(R.id.btnOk);
							Button cancel=(Button)dialog.findViewById(R.id.btnCancel);


							TextView alert_email=(TextView)dialog.findViewById(R.id.headeremail);
							alert_email.setText("Do you want to send email of this stock detail to someone?");

							cancel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});


							final ScrollView scrollView=(ScrollView)dialog.findViewById(R.id.srcview);
							final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.linear_add);
							// Added fields get ids starting at 1, and arr records those ids in
							// creation order so OK can find each field again inside scrollView.
							tag=1;

							arr=new ArrayList<String>();

							addemailmap.setOnClickListener(new View.OnClickListener() 
							{

								@Override
								public void onClick(View v) {
									// Each tap appends an empty email field that uses the current
									// tag as its view id and the same character filter as the
									// fixed field.
									EditText myEditText = new EditText(getActivity());
									myEditText.setFilters(new InputFilter[]{fil});
									myEditText.setBackgroundResource(R.drawable.textviewborder);
									myEditText.setHint("Enter email address");
									myEditText.setId(tag);
									arr.add(""+tag);

									tag++;

									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,     
											ViewGroup.LayoutParams.WRAP_CONTENT); 

									params.setMargins(0, 10, 0, 10);
									layout.addView(myEditText, params);
								}
							});

							ok.setOnClickListener(new View.OnClickListener() 
							{

								@Override
								public void onClick(View v) {
									// Joins the non-empty added fields with commas in creation
									// order; empty fields are skipped without leaving an empty
									// slot.
									for(Integer i=0;i<arr.size();i++)
									{
										EditText edt=(EditText)scrollView.findViewById(Integer.parseInt(arr.get(i)));

										if(i==0)
										{
											String a_edt=edt.getText().toString();
											if(a_edt.equals(""))
											{

											}
											else
											{
												Email_ids=a_edt;
											}
										}
										else
										{
											String a_edt=edt.getText().toString();
											if(a_edt.equals(""))
											{

											}
											else
											{
												Email_ids=Email_ids+","+a_edt;
											}

										}

									}

									// Next appends email_to_set unless it is "0", then the fixed
									// field's text. For example, with Email_ids starting empty,
									// added field A, email_to_set B and fixed field C give
									// "A,B,C".
									if(Email_ids.equalsIgnoreCase(""))
									{
										String a_edt="";
										if(!email_to_set.equalsIgnoreCase("0"))
										{
											a_edt=email_to_set;
										}

										if(a_edt.equals(""))
										{

										}
										else
										{
											Email_ids=a_edt;
										}
									}
									else
									{
										String a_edt="";
										if(!email_to_set.equalsIgnoreCase("0"))
										{
											a_edt=email_to_set;
										}

										if(a_edt.equals(""))
										{

										}
										else
										{
											Email_ids=Email_ids+","+a_edt;
										}
									}
									Log.d("Email_ids",Email_ids);

									if(Email_ids.equalsIgnoreCase(""))
									{
										String a_edt=first_edt.getText().toString();
										if(a_edt==null || a_edt.equalsIgnoreCase(""))
										{
											Email_ids="0";
										}
										else
										{
											Email_ids=a_edt;
										}
									}
									else
									{
										String a_edt=first_edt.getText().toString();
										if(a_edt==null || a_edt.equalsIgnoreCase(""))
										{

										}
										else
										{
											Email_ids=Email_ids+","+a_edt;
										}
									}

									// If nothing was entered anywhere, "0" is stored, following
									// the no-address convention used for the two party emails.
									if(Email_ids==null || Email_ids.equalsIgnoreCase(""))
									{
										Email_ids="0";
									}


									// Only the getstock type saves; for any other type OK stops
									// after building Email_ids and the dialog stays open.
									if(type.equalsIgnoreCase("getstock"))
									{
										DataBaseHelper helper = new DataBaseHelper(getActivity());
										SQLiteDatabase mydb = helper.getReadableDatabase();
										// This dd-MM-yyyy date is used both for date_created and
										// inside the change_log work_id.
										String date=new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new java.util.Date());
										ContentValues cv=new ContentValues();
										cv.put("stck_id", Melvero_id);
										cv.put("type", client_type);
										cv.put("stck_name", b.getString("melvero name"));
										cv.put("month", month_send);
										cv.put("year", year+"");

										// stock_detail packs the JSON array and the recipient list
										// into one column, separated by ",,,".
										cv.put("stock_detail", finaljsonarray.toString()+",,,"+Email_ids);
										cv.put("date_created", date);
										// insert returns the new row id, or -1 on failure, and
										// that id goes into the change_log entry below.
										long orderid=mydb.insert("stock_detail",null, cv);
										mydb.close();

									/*
									Insert to Change log table
									 */
										ContentValues change_log_cv = new ContentValues();
										// Logs the save as a getstock action with Is_Sync "0";
										// work_id joins the stock_detail row id and the date with
										// ",,,".
										change_log_cv.put("Action", "getstock");
										change_log_cv.put("Is_Sync", "0");
										change_log_cv.put("work_id", orderid + ",,," + date);

										String dateCreated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new java.util.Date());
										change_log_cv.put("dateCreated", dateCreated);
										SQLiteDatabase mydb_change_log = helper.getReadableDatabase();
										mydb_change_log.insert("change_log", null, change_log_cv);
										mydb_change_log.close();

										dialog.dismiss();

										// Opens StockTallyDrawer with type "addOrder" and the same
										// stockist details, then finishes the host activity.
										Intent intent = new Intent(getActivity(), StockTallyDrawer.class);
										intent.putExtra("melvero id", Melvero_id);
										intent.putExtra("melvero name", b.getString("melvero name"));
										intent.putExtra("dist_email", dist_email);
										intent.putExtra("stck_email", b.getString("stck_email"));
										intent.putExtra("type", "addOrder");


										// Empty emails are passed on as "0"; putExtra with an
										// existing key replaces the value set above.
										if(dist_email.equalsIgnoreCase(""))
										{
											intent.putExtra("dist_email", "0");
										}
										if(b.getString("stck_email").equalsIgnoreCase(""))
										{
											intent.putExtra("stck_email", "0");
										}

										startActivity(intent);
										getActivity().finish();
									}
								}
							});

						}
					}
				}

			}
		});


		return view;
	}


	/**
	 * Shows the drug picker: loads the division's drugs into all, lists them as checkboxes through
	 * customlistorder, filters them by the search text, and on OK rebuilds all_main from the
	 * ticked drugs in jsonObject. Ticks are written to jsonObject as they happen, so Cancel only
	 * closes the dialog and keeps them for the next OK.
	 */
	protected void open_pop_up() {

		final Dialog dialog=new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(R.layout.pop_orderform_main_drug);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		final ListView lst=(ListView)dialog.findViewById(R.id.lst);

		final EditText Serach=(EditText)dialog.findViewById(R.id.search);
		Button cancel=(Button)dialog.findViewById(R.id.Cancel);
		Button OK=(Button)dialog.findViewById(R.id.ok);

		cancel.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		OK.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {

				dialog.cancel();

				// Each key is a drug name and its value the id, so every entry becomes a drugTodo
				// with empty values; rebuilding drops any stock or price values typed before.
				if(jsonObject.length()>0)
				{
					all_main.clear();
					Log.d("jsonobject size",""+jsonObject.length());
					Iterator<String> keys = jsonObject.keys();

					while(keys.hasNext() ) {
						String key = (String) keys.next();
						String value=null;
						try {
							value = jsonObject.getString(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						drugTodo data=new drugTodo(key, value,"","","","","","");
						all_main.add(data);
					}
					// Sorted by name for a stable order; listmain is given all_main itself, so
					// edits made in its rows write straight into this list.
					if(all_main.size()>0)
					{
						Collections.sort(all_main);
						listmain adapter_list = new listmain(getActivity(), all_main); 
						listView.setAdapter(adapter_list);
					}

				}
				else
				{
					// With nothing ticked, all_main is emptied, so submit reports that nothing is
					// selected.
					all_main.clear();
					ArrayList<String> list = new ArrayList<String>();
					list.add("No product selected");
					ArrayAdapter<String> adapter_list = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list);
					listView.setAdapter(adapter_list);
				}

			}
		});


		DataBaseHelper helper = new DataBaseHelper(getActivity());
		SQLiteDatabase mydb = helper.getReadableDatabase();

		// Only drugs of the stored division are offered.
		Cursor cursor = mydb.rawQuery("Select drug_name,drug_id from drug where division_id=?", new String[]{String.valueOf(division_id)});

		// all is cleared and refilled only when the query returns rows; with no rows, lst gets no
		// adapter.
		if (cursor.moveToFirst()) 
		{
			all.clear();
			do
			{
				String drugName = cursor.getString(cursor.getColumnIndex("drug_name"));
				String id = cursor.getString(cursor.getColumnIndex("drug_id"));

				drugTodo string=new drugTodo(drugName, id,"","","","","","");
				Drug_hash.put(id, drugName);
				all.add(string);
			}
			while (cursor.moveToNext());

			Collections.sort(all);
			customlistorder mr_details = new customlistorder(getActivity(), all);
			lst.setAdapter(mr_details);
		}
		mydb.close();

		Serach.addTextChangedListener(new TextWatcher() {

			String text="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				text=Serach.getText().toString().toLowerCase(Locale.ENGLISH);
				filter(text);
				text="";
			}


			// Case-insensitive substring match of the drug name against the full list all, so an
			// empty query matches every drug. Matches replace search_arr and are sorted; with no
			// match, a one-row placeholder is shown. Ticks in a filtered list still land on the
			// right drug because they are keyed by name, not by position.
			private void filter(String text2) {


				String testFind = text2.toLowerCase(Locale.ENGLISH);
				search_arr.clear();
				for(drugTodo n : all)
				{

					if(n.getDrugName().toLowerCase(Locale.ENGLISH).contains(testFind))
					{
						search_arr.add(n);
					}

				}

				if(search_arr.size()>0)
				{
					Collections.sort(search_arr);
					customlistorder adapter = new customlistorder(getActivity(), search_arr);
					lst.setAdapter(adapter);
				}
				else
				{
					ArrayList<String> list = new ArrayList<String>();
					list.add("No product selected");
					ArrayAdapter<String> adapter_list = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list);
					lst.setAdapter(adapter_list);
				}
			}

		});

		dialog.show();
	}


	/**
	 * Checkbox row adapter for the picker. Each row restores its tick from map and records changes
	 * in map and jsonObject by drug name, so ticks survive filtering and reopening the picker.
	 */
	class customlistorder extends ArrayAdapter<drugTodo>
	{

		Activity co;
		ArrayList<drugTodo> List;
		JSONArray finaljsonarray=new JSONArray();

		public customlistorder(Activity cont, ArrayList<drugTodo> objects) 
		{
			super(cont, R.layout.pop_orderform_main_item, objects);
			co = cont;
			List = objects;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			// A new row view is inflated on every call and convertView is ignored, so each row
			// gets its own fresh listener.
			View view = co.getLayoutInflater().inflate(R.layout.pop_orderform_main_item, null, true);
			// The extra left padding below is 10 dp rounded to pixels; at density 2.0 that is 10 *
			// 2.0 + 0.5 = 20.5, truncated to 20 px.
			CheckBox chk_item = (CheckBox) view.findViewById(R.id.checkbox);

			// Extra left padding in dp
			int dpPaddingLeft = 10;

			// Get the resources
			Resources resources = getActivity().getResources();

			// Get the scale from the current device's resolution
			float scale = resources.getDisplayMetrics().density;

			// Convert to pixels
			int pixelsPaddingLeft = (int) (dpPaddingLeft * scale + 0.5f);
			// Apply padding
			chk_item.setPadding(
					chk_item.getPaddingLeft() + pixelsPaddingLeft,
					chk_item.getPaddingTop(),
					chk_item.getPaddingRight(),
					chk_item.getPaddingBottom()
			);

			chk_item.setText(List.get(position).getDrugName());
			chk_item.setId(position);

			// The saved state is applied before the listener is attached, so restoring a tick does
			// not write to map or jsonObject again.
			if(map.containsKey(List.get(position).getDrugName()))
			{

				boolean val24=map.get(List.get(position).getDrugName());
				Log.d("map view ",List.get(position).getDrugName()+","+val24);
				if(val24)
				{
					chk_item.setChecked(val24);
				}
				else
				{
					chk_item.setChecked(val24);
				}
			}

			chk_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {

					// Ticking puts name to id into jsonObject and unticking removes the name, so a
					// drug is listed at most once whatever order the clicks come in.
					if(isChecked)
					{
						Log.d("if",""+isChecked);
						map.put(List.get(position).getDrugName(), isChecked);


						try {
							jsonObject.put(List.get(position).getDrugName(), List.get(position).getDrug_id());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					else
					{
						Log.d("else",""+isChecked);
						map.put(List.get(position).getDrugName(), isChecked);
						jsonObject.remove(List.get(position).getDrugName());
					}
				}
			});

			return view;
		}

	}

	/**
	 * Drops an edit whose whole inserted text appears inside blockCharacterSet, such as a single
	 * typed "#", by returning ""; returning null keeps the input as typed. Pasted text that mixes
	 * allowed and blocked characters, such as "a#", is not found in the set and passes.
	 * blockCharacterSet is declared below but is only read when filter runs, after the fragment is
	 * built.
	 */
	InputFilter fil = new InputFilter() {
		// This filter will allow all characters except some chars
		@Override
		public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
			if (source != null && blockCharacterSet.contains(("" + source))) {
				return "";
			}
			return null;
		}
	};


	final String blockCharacterSet = "~#^|$%&*!'";

	/**
	 * One drug entry: name, id and the six values typed in the main list, all held as strings.
	 * Sorting compares names with String.compareTo, which is case-sensitive, so "Zinc" sorts
	 * before "aspirin".
	 */
	class drugTodo implements Comparable<drugTodo>

	{
		String drugName;
		String drug_id;
		String closing_stock;
		String opening_stock;
		String remaining_stock;
		String open_value;

		public String getOpen_value() {
			return open_value;
		}

		public void setOpen_value(String open_value) {
			this.open_value = open_value;
		}

		public String getClose_value() {
			return close_value;
		}

		public void setClose_value(String close_value) {
			this.close_value = close_value;
		}

		public String getRemain_value() {
			return remain_value;
		}

		public void setRemain_value(String remain_value) {
			this.remain_value = remain_value;
		}

		String close_value;
		String remain_value;

		/**
		 * Argument order is closing, opening, remaining stock, then opening, closing, remaining
		 * value; the two groups are ordered differently, and every caller here follows this order.
		 */
		public drugTodo(String drugName, String drug_id, String closing_stock, String opening_stock, String remaining_stock, String ov, String cv, String rv)
		{
			this.drugName = drugName;
			this.drug_id = drug_id;
			this.closing_stock = closing_stock;
			this.opening_stock = opening_stock;
			this.remaining_stock = remaining_stock;
			this.open_value=ov;
			this.close_value=cv;
			this.remain_value=rv;
		}

		public String getClosing_stock() {
			return closing_stock;
		}

		public void setClosing_stock(String closing_stock) {
			this.closing_stock = closing_stock;
		}

		public String getOpening_stock() {
			return opening_stock;
		}

		public void setOpening_stock(String opening_stock) {
			this.opening_stock = opening_stock;
		}

		public String getRemaining_stock() {
			return remaining_stock;
		}

		public void setRemaining_stock(String remaining_stock) {
			this.remaining_stock = remaining_stock;
		}

		/**
		 * Sets only name and id; the stock and price fields stay null.
		 */
		public drugTodo(String drugName, String drug_id)
		{


			this.drugName = drugName;
			this.drug_id = drug_id;
		}

		public String getDrugName() {
			return drugName;
		}

		public void setDrugName(String drugName) {
			this.drugName = drugName;
		}

		public String getDrug_id() {
			return drug_id;
		}

		public void setDrug_id(String drug_id) {
			this.drug_id = drug_id;
		}

		@Override
		public int compareTo(drugTodo arg0) {
			String s1 = getDrugName();
			String s2 = arg0.getDrugName();
			return s1.compareTo(s2);
		}
	}

	/**
	 * Main list adapter with six editable fields per drug. Any change to any field rebuilds the
	 * whole drugTodo from all six fields and stores it at the row's position; this is how typed
	 * values reach all_main before submit.
	 */
	class listmain extends ArrayAdapter<drugTodo>
	{

		Activity co;
		ArrayList<drugTodo> List;

		public listmain(Activity cont, ArrayList<drugTodo> objects) 
		{
			super(cont, R.layout.new_order_itemxml, objects);
			co = cont;
			List = objects;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			// Fields are filled before the watchers are attached, so setting them here does not
			// fire the watchers.
			View view = co.getLayoutInflater().inflate(R.layout.getstock_item, null,
					true);

			final EditText closing=(EditText)view.findViewById(R.id.close);
			final EditText open=(EditText)view.findViewById(R.id.open);
			final EditText remain=(EditText)view.findViewById(R.id.remain);

			final EditText closing_value=(EditText)view.findViewById(R.id.closing_price);
			final EditText open_value=(EditText)view.findViewById(R.id.opening_price);
			final EditText remain_value=(EditText)view.findViewById(R.id.remian_price);

			TextView drugName=(TextView)view.findViewById(R.id.drugname);
			drugName.setText(List.get(position).getDrugName());

			closing.setText(List.get(position).getClosing_stock());
			open.setText(List.get(position).getOpening_stock());
			remain.setText(List.get(position).getRemaining_stock());

			closing_value.setText(List.get(position).getClose_value());
			open_value.setText(List.get(position).getOpen_value());
			remain_value.setText(List.get(position).getRemain_value());



			// Like the other five watchers, this one reads all six fields of its own row; a
			// closing stock change alone leaves the remaining values as they are until the closing
			// price changes.
			closing.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					// List is the all_main list passed in by open_pop_up, so both set calls write
					// the same slot.
					drugTodo data=new drugTodo(List.get(position).getDrugName(),List.get(position).getDrug_id()
							,closing.getText().toString().trim(),open.getText().toString().trim(),remain.getText().toString().trim()
							,open_value.getText().toString().trim(),closing_value.getText().toString().trim(),remain_value.getText().toString().trim());
					List.set(position,data);
					all_main.set(position,data);

				}
			});

			open.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					drugTodo data=new drugTodo(List.get(position).getDrugName(),List.get(position).getDrug_id()
							,closing.getText().toString().trim(),open.getText().toString().trim(),remain.getText().toString().trim()
							,open_value.getText().toString().trim(),closing_value.getText().toString().trim(),remain_value.getText().toString().trim());

					List.set(position, data);
					all_main.set(position,data);

				}
			});

			remain.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					// This watcher also runs when the closing price watcher writes a computed
					// remaining stock, which stores that result in all_main.
					drugTodo data=new drugTodo(List.get(position).getDrugName(),List.get(position).getDrug_id()
							,closing.getText().toString().trim(),open.getText().toString().trim(),remain.getText().toString().trim()
							,open_value.getText().toString().trim(),closing_value.getText().toString().trim(),remain_value.getText().toString().trim());

					List.set(position, data);
					all_main.set(position,data);

				}
			});



			closing_value.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					drugTodo data=new drugTodo(List.get(position).getDrugName(),List.get(position).getDrug_id()
							,closing.getText().toString().trim(),open.getText().toString().trim(),remain.getText().toString().trim()
							,open_value.getText().toString().trim(),closing_value.getText().toString().trim(),remain_value.getText().toString().trim());

					List.set(position, data);
					all_main.set(position,data);

					// Only a closing price change recomputes the remaining values: remaining stock
					// is opening minus closing, and remaining price is opening price minus closing
					// price. For example, 50 and 20 give 30, and 500 and 200 give 300. Empty or
					// non-integer input throws and is ignored, leaving the remaining fields
					// unchanged.
					try
					{
						int remain_stck=Integer.parseInt(open.getText().toString().trim())-Integer.parseInt(closing.getText().toString().trim());
						int remain_price=Integer.parseInt(open_value.getText().toString().trim())-Integer.parseInt(closing_value.getText().toString().trim());
						remain.setText(remain_stck+"");
						remain_value.setText(remain_price+"");
					}
					catch (Exception e)
					{

					}

				}
			});

			open_value.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					// Same rebuild as the other fields; an opening price change alone does not
					// recompute the remaining values.
					drugTodo data=new drugTodo(List.get(position).getDrugName(),List.get(position).getDrug_id()
							,closing.getText().toString().trim(),open.getText().toString().trim(),remain.getText().toString().trim()
							,open_value.getText().toString().trim(),closing_value.getText().toString().trim(),remain_value.getText().toString().trim());

					List.set(position, data);
					all_main.set(position,data);

				}
			});

			remain_value.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					// A manual remaining price is stored here and stays until the next closing
					// price change overwrites it.
					drugTodo data=new drugTodo(List.get(position).getDrugName(),List.get(position).getDrug_id()
							,closing.getText().toString().trim(),open.getText().toString().trim(),remain.getText().toString().trim()
							,open_value.getText().toString().trim(),closing_value.getText().toString().trim(),remain_value.getText().toString().trim());

					List.set(position, data);
					all_main.set(position,data);
				}
			});









			return view;
		}


	}
}
