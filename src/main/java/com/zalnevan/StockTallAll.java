/*
 * Lists stock entries held in the local database for a year and month chosen with two spinners,
 * and opens an entry's details when it is tapped. Choosing a year sets it on a shared Calendar and
 * rebuilds the month spinner. Each month selection fetches all stored entries, keeps those whose
 * created date falls in that year and month, and shows them through CustomAdapter or as a single
 * "No item added" row. A tap on a row passes that entry's name, id and date to ViewStockPatrDate,
 * which replaces this fragment.
 */
package com.zalnevan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.StockToDo;
import com.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StockTallAll extends Fragment {
	View rootView;
	ImageView cloudImage;
	String finalData;
	/**
	 * Holds only the chosen year. It starts as the current date in onCreate, so it is set before
	 * any spinner callback reads it.
	 */
	private Calendar month;
	private Spinner yearSpinner, monthSpinner;
	/**
	 * Entries shown for the chosen month, replaced on each month selection. The row click handler
	 * reads from it by position.
	 */
	ArrayList<StockToDo> list = new ArrayList<StockToDo>();
	private String[] month_list = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };
	/** The years from 2015 up to the current year, as the stock entry (GetStock) offers them. */
	private String[] year_list = Utils.getYearArrayBaseYear(2015);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		month = Calendar.getInstance();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.stock_tally_all, container, false);
	
		cloudImage = (ImageView) rootView.findViewById(R.id.cloud);
		final ListView listView = (ListView) rootView.findViewById(R.id.lst);
		
		LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.lay1);
		ll.setVisibility(View.VISIBLE);
		yearSpinner = (Spinner) rootView.findViewById(R.id.spnYear);
		monthSpinner = (Spinner) rootView.findViewById(R.id.spnMonth);
		ArrayAdapter<String> yearAdapter =new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, year_list);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(yearAdapter);
		String curr_year = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
		// Preselects the current year so that the first callbacks build the list for this year.
		yearSpinner.setSelection(yearAdapter.getPosition(curr_year));
		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				month.set(Calendar.YEAR, Integer.parseInt(year_list[yearSpinner.getSelectedItemPosition()]));
				// Calendar.MONTH counts from 0, as month_list does (January is 0), so the value
				// can be used directly as the spinner position.
				int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
				Log.d("monthh", "" + currentMonth);
				ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, month_list);
				monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// A new adapter resets the month spinner, which fires its listener and refreshes
				// the list. For any year but the current one, the first entry, January, stays
				// selected.
				monthSpinner.setAdapter(monthAdapter);
				if (year_list[yearSpinner.getSelectedItemPosition()].equalsIgnoreCase(curr_year)) {
					monthSpinner.setSelection(currentMonth);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Positions start at 0, so position 2 gives mon 3, padded to "03". finalData then
				// becomes the year followed by "-03", the same "yyyy-MM" form that period
				// produces.
				int mon = position + 1;
					String mon_str;
				if (mon < 10) {
					mon_str = "0" + mon;
				} else {
					mon_str = "" + mon;
				}
	            int year = month.get(month.YEAR);
				finalData = year + "-" + mon_str;
				DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
				 // The fetch does not take finalData, so entries are kept here by their created date;
				 // it runs again on each month change and replaces the list behind the click listener.
				 list = new ArrayList<StockToDo>();
				 SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
				 SimpleDateFormat period = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
				 for (StockToDo item : dataBaseHelper.fetchdata_All_stck_stock()) {
					 try {
						 // A created date such as "07-03-yyyy" is reformatted as "yyyy-03" and
						 // compared with finalData. An entry whose date cannot be parsed is logged
						 // and left out.
						 if (period.format(input.parse(item.getDate_created())).equals(finalData)) {
							 list.add(item);
						 }
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
				 }
				// With no match the list shows one plain text row instead of an empty view.
				if (list.size() > 0) {
					Log.d("list", list.toString());
					CustomAdapter customAdapter = new CustomAdapter(getActivity(), list);
					listView.setAdapter(customAdapter);
				} else {
					ArrayList<String> msgList = new ArrayList<String>();
					msgList.add("No item added");
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1, msgList);
					listView.setAdapter(adapter);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// the "No item added" placeholder row has no stock entry behind it
				if (position >= list.size()) {
					return;
				}

				open_show_data(list.get(position).getStck_name(),list.get(position).getStck_id(),list.get(position).getDate_created());
			}
		});
		return rootView;
	}

	private void open_show_data(String stck_name,String stck_id,String date_formate) {

		Bundle b = new Bundle();
		Fragment f = new ViewStockPatrDate();

		// The created date is passed unformatted, in the "dd-MM-yyyy" form the database gives.
		b.putString("date", date_formate);
		b.putString("melvero name", stck_name);
		b.putString("melvero id", stck_id);

		f.setArguments(b);
		FragmentManager manager = getActivity().getSupportFragmentManager();
		// Replaces the container R.id.frame and adds the change to the back stack, so back returns
		// to this list.
		manager.beginTransaction().replace(R.id.frame, f ).addToBackStack("neworder").commit();

	}

	/**
	 * Row adapter that shows melvero name and formatted date for each stock entry.
	 */
	class CustomAdapter extends ArrayAdapter<StockToDo> {
		Activity activity;

		ArrayList<StockToDo> arrayList;

		public CustomAdapter(Activity activity, ArrayList<StockToDo> name_list) {
			super(activity, R.layout.recyclerview_for_stock_detail, name_list);

			this.activity = activity;
			this.arrayList = name_list;

		}

		@Override
		public View getView(int position, View view, ViewGroup parent_schedule) {
			final View v = activity.getLayoutInflater().inflate(R.layout.recyclerview_for_stock_detail,
					null, true);

			TextView textView = (TextView) v.findViewById(R.id.datetxt);

			try {
				Log.d("ArrayList size", arrayList.size() + ","
						+ arrayList.get(position).getStck_name());
				String dt = arrayList.get(position).getDate_created();

				SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
				// Rows read like "07 Mar ,yyyy", with the melvero name and "Stock of date" in
				// front.
				SimpleDateFormat output = new SimpleDateFormat("dd MMM ,yyyy", Locale.ENGLISH);

				Date oneWayTripDate = null;
				try {
					oneWayTripDate = input.parse(dt); // parse input
					dt = output.format(oneWayTripDate);

					try {

						textView.setText(arrayList.get(position).getStck_name()+"   Stock of date "+dt);
					}catch(NullPointerException e)
					{

						textView.setText("Stock of date "+dt);
					}


				} catch (ParseException e) {
					// If the date cannot be parsed, the row's text is left as the layout set it.
					e.printStackTrace();
				}


			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;

		}
	}
}
