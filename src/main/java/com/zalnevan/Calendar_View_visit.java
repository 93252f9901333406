/*
 * Lists the visits stored in the local SQLite table Workoder_today for one date taken from the
 * fragment arguments, and lets the user act on each visit from a card list. onCreateView reads the
 * login values from SharedPreferences, loads the rows for that date into the shared list arr, and
 * hands arr to the inner adapter. Tapping a card takes one of three paths: closed visits open the
 * feedback screen, today's visits open a read-only detail dialog, and other visits open an edit
 * dialog whose date picker reschedules the visit in the database. The sync icon posts one visit's
 * local data to the server through AsyncCalls, and OnTaskComplete marks the local rows as synced.
 * Reload and updateDatabase reuse the date stored by onCreateView, so they only work after the
 * view has been created from arguments.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.New_Feedback;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.SyncEmployee;
import com.utils.ResponseCodes;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Calendar_View_visit extends Fragment  {

	/**
	 * Card list for the visits. Its adapter is replaced on every load rather than updated in
	 * place.
	 */
	private RecyclerView mRecyclerView;
	/**
	 * Date string from the "dateSelected" argument. It is matched by exact text against
	 * Workoder_today.start_date, so it must use the stored yyyy-MM-dd form. It stays null when the
	 * fragment has no arguments.
	 */
	private String Date_from_bundle;
	private String Visit_status;
	/**
	 * User id from preferences, passed to GetVisitData to pick that user's visit rows for sync.
	 */
	private String user_id;
	private MyRecyclerAdapter_open adapter;
	/**
	 * Single list shared by this fragment and every adapter it creates. The adapter's pop-ups and
	 * click handlers index into it by adapter position, so it must stay in step with what is on
	 * screen.
	 */
	private final ArrayList<Employee> arr = new ArrayList<Employee>();
	/**
	 * Image shown in place of the list when no visit qualifies for the date.
	 */
	ImageView cloud;
	/**
	 * Database name from preferences, sent as the "dbname" form field of each sync request.
	 */
	private String dbname;

	/**
	 * Initial year, month and day of the reschedule date picker. They are set to the current date
	 * each time RESCHEDULE is pressed.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	/**
	 * Chosen reschedule date as a zero-padded yyyy-MM-dd string. onDateSet builds it, and both the
	 * reschedule write and updateDatabase read it.
	 */
	private String RescheduleDate;
	private String FalgForEditVisit;
	/**
	 * Preference value that defaults to "0". When it is "0", a reschedule goes ahead whatever the
	 * tour plan check returns.
	 */
	private String tour_plan_promtive;
	/**
	 * Preference text inserted into the message shown when a city is missing from the tour plan.
	 */
	private String term_Doctors;

	/**
	 * Inflates the list layout, loads the preferences and the rows for the argument date into arr,
	 * then either attaches an adapter or shows the empty-state image.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View rootview = inflater.inflate(R.layout.recyler_view_for_visit,
				container, false);

		mRecyclerView = (RecyclerView) rootview.findViewById(R.id.cardList);
		cloud = (ImageView) rootview.findViewById(R.id.cloud);

		TextView devi=(TextView) rootview.findViewById(R.id.devi);
		devi.setVisibility(View.VISIBLE);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		mRecyclerView.setHasFixedSize(true);

		// Mode 0 is MODE_PRIVATE, so only this app reads the "MyPrefs" file.
		SharedPreferences pref = getActivity().getSharedPreferences("MyPrefs",
				0);
		// The preference fields are only filled when "dbname" exists. Otherwise they stay null,
		// including tour_plan_promtive, which the reschedule check later compares.
		if (pref.contains("dbname")) {
			FalgForEditVisit = pref.getString("FalgForEditVisit", null);
			user_id = pref.getString("userId", "");
			dbname = pref.getString("dbname", "");
			tour_plan_promtive = pref.getString("tour_plan_required", "0");
			term_Doctors=pref.getString("Doctors", "");

		}

		Bundle bundle = this.getArguments();

		// With no arguments, no query runs, arr stays empty and the cloud image is shown.
		if (bundle != null) {

			Visit_status = bundle.getString("Visit");
			Date_from_bundle = bundle.getString("dateSelected");

			SQLiteDatabase mydatabase = new DataBaseHelper(getActivity())
					.getReadableDatabase();
			// Selects every column of the visits whose start_date equals the argument text
			// exactly.
			String selectQuery = "SELECT * FROM Workoder_today Where start_date='" + Date_from_bundle+"'";
			Cursor cursor = mydatabase.rawQuery(selectQuery, null);

			// arr is cleared only when the query returns at least one row, and each row is mapped
			// to an Employee.
			if (cursor.moveToFirst()) {
				arr.clear();
				do {
					String DrName = cursor.getString(cursor.getColumnIndex("DrName"));
					double get_lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
					double get_longi = cursor.getDouble(cursor.getColumnIndex("longitude"));

					String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
					String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
					String client_id = cursor.getString(cursor.getColumnIndex("client_id"));
					String qualification = cursor.getString(cursor.getColumnIndex("qualification"));

					String work_id = cursor.getString(cursor.getColumnIndex("work_id"));
					String start_date = cursor.getString(cursor.getColumnIndex("start_date"));

					String city = cursor.getString(cursor.getColumnIndex("city"));
					String status = cursor.getString(cursor.getColumnIndex("status"));
					String Address = cursor.getString(cursor.getColumnIndex("location"));
					String order_no = cursor.getString(cursor.getColumnIndex("order_no"));
					String is_sync = cursor.getString(cursor.getColumnIndex("is_sync"));
					// A value of 1 makes the adapter show the deviation icon on the card.
					int isDeviated = cursor.getInt(cursor.getColumnIndex("is_visit_deviated"));
					String close_visit_data = cursor.getString(cursor.getColumnIndex("close_visit_data"));

					// Normalises close_visit_data so that null, "" and "0" all become "0" and any
					// other text is kept. For example, a null column value is stored as "0" and
					// later passed as the "close_visit_data" extra.
					if (close_visit_data != null && !close_visit_data.equalsIgnoreCase("") && !close_visit_data.equalsIgnoreCase("0")) {
					} else {
						close_visit_data = "0";
					}

					String update_work_id = cursor.getString(cursor.getColumnIndex("updated_work_id"));

					Log.d("outside updated", "updated" + update_work_id
							+ client_id);

					// An empty or null updated_work_id is replaced with the literal "no", so the
					// Employee never holds a null here.
					if (update_work_id == null
							|| update_work_id.equalsIgnoreCase("")) {
						update_work_id = "no";
					}

					// Checks whether the visit's client still exists in the Client table.
					selectQuery = "Select client_id From Client Where client_id='"+ client_id + "'";
					Cursor cur2 = mydatabase.rawQuery(selectQuery, null);

					// Keeps a row when its client exists or when its status is "50". For example,
					// a status "50" row with no Client entry is listed, while a status "10" row
					// with no Client entry is dropped.
					if (cur2.getCount() > 0 || status.equalsIgnoreCase("50")) {
						Employee ob = new Employee(status, city, DrName,
								start_date, Address, work_id, get_lat, get_longi,
								start_time, end_time, client_id, order_no,
								qualification, Address, update_work_id, is_sync,close_visit_data, isDeviated);


						arr.add(ob);

					}
					// The per-row client cursor is closed inside the loop, so one cursor is opened
					// and closed for each visit row.
					cur2.close();

				} while (cursor.moveToNext());

			}
			cursor.close();
			mydatabase.close();
		}

		// The adapter is only attached when something qualifies. Otherwise the RecyclerView keeps
		// no adapter and the cloud image is shown.
		if (arr.size() > 0) {
			adapter = new MyRecyclerAdapter_open(getActivity(), arr);
			mRecyclerView.setAdapter(adapter);
		} else {

			cloud.setVisibility(View.VISIBLE);
		}

		return rootview;
	}

	/**
	 * Re-reads the visits for Date_from_bundle and rebuilds the list. It reads clinic_address and
	 * Dr_zone for the address and city and uses the nine-argument Employee constructor. Only rows
	 * with a Client entry are kept; status "50" gets no exception here. It always attaches a fresh
	 * adapter and toggles the cloud image to match.
	 */
	void Reload() {
		SQLiteDatabase mydatabase = new DataBaseHelper(getActivity())
				.getReadableDatabase();
		String selectQuery = "SELECT * FROM Workoder_today Where start_date='" + Date_from_bundle +"'";
		Cursor cursor = mydatabase.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			arr.clear();
			do {
				String work_id = cursor.getString(cursor.getColumnIndex("work_id"));
				String status = cursor.getString(cursor
						.getColumnIndex("status"));
				String DrName = cursor.getString(cursor.getColumnIndex("DrName"));
				String start_date = cursor.getString(cursor.getColumnIndex("start_date"));
				String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
				String Address = cursor.getString(cursor.getColumnIndex("clinic_address"));
				String city = cursor.getString(cursor.getColumnIndex("Dr_zone"));
				String order_no = cursor.getString(cursor.getColumnIndex("order_no"));
				String client_id = cursor.getString(cursor.getColumnIndex("client_id"));
				String update_work_id = cursor.getString(cursor
						.getColumnIndex("updated_work_id"));

				if (update_work_id == null
						|| update_work_id.equalsIgnoreCase("")) {
					update_work_id = "no";
				}

				selectQuery = "Select client_id From Client Where client_id='"+ client_id +"'";
				Cursor cur2 = mydatabase.rawQuery(selectQuery, null);

				if (cur2.getCount() > 0) {

					Employee ob = new Employee(DrName, Address, start_time,
							order_no, status, city, start_date, work_id,
							update_work_id);
					arr.add(ob);
				}

			} while (cursor.moveToNext());

		} else {
			// When the date has no rows at all, the list is emptied so the old cards disappear.
			arr.clear();

		}

		cursor.close();
		mydatabase.close();

		// Both branches attach an adapter over arr, so an emptied list replaces the previous cards
		// instead of leaving them visible.
		if (arr.size() > 0) {
			adapter = new MyRecyclerAdapter_open(getActivity(), arr);
			mRecyclerView.setAdapter(adapter);
			cloud.setVisibility(View.GONE);

		} else {
			adapter = new MyRecyclerAdapter_open(getActivity(), arr);
			mRecyclerView.setAdapter(adapter);

			cloud.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Records a reschedule of the visit at position in arr to RescheduleDate, so RescheduleDate
	 * must already be set. It updates the visit row to status "30" with cleared check-in and
	 * check-out times, updates that visit's change_log entry to a pending "resch" action, adds a
	 * reschedule_history row from the old date to the new one, and then reloads the list.
	 */
	void updateDatabase(String work_id, int position) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.ENGLISH);
		Date date = new Date();
		// Timestamp in yyyy-MM-dd HH:mm:ss form, stored in skip_resch_time. For example, 2:05 pm
		// is stored with the time part "14:05:00".
		String current_date = df.format(date);

		SQLiteDatabase mydatabase = new DataBaseHelper(getActivity())
				.getReadableDatabase();

		ContentValues values = new ContentValues();

		values.put("start_date", RescheduleDate);
		values.put("status", "30");
		values.put("skip_resch_time", current_date);
		values.put("checkin_time", "");
		values.put("checkout_time", "");
		values.put("reschedule_reason", "");

		// The visit is identified by the work id of the list item at position, not by the work_id
		// argument.
		String work_id_String = arr.get(position).getWork_id();
		// The in-memory item still holds the date before rescheduling, which is what
		// reschedule_history records as the original date.
		String orignal_date = arr.get(position).getStart_date();

		mydatabase.update("Workoder_today", values, "work_id = '" + work_id_String+"'" , null);

		values.clear();

		values.put("Action", "resch");
		values.put("Is_Sync", "0");
		values.put("Work_id", work_id_String);

		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.ENGLISH);
		String time = df1.format(new Date());
		values.put("dateCreated", time);
		// An update only changes existing change_log rows for this work id. If the visit has no
		// log row, nothing is written there.
		mydatabase.update("change_log", values, "Work_id = '" + work_id_String+"'",null);

		values.clear();

		values.put("work_id", work_id_String);
		values.put("orignal_date", orignal_date);
		values.put("new_start_date", RescheduleDate);

		mydatabase.insert("reschedule_history", null, values);

		mydatabase.close();

		// Rebuilding from the database drops the visit from this date's list, because its
		// start_date now differs.
		Reload();

	}

	/**
	 * Binds the Employee list to cards and routes taps on a card and on its sync icon. As the
	 * ApiCallInterface callback it also receives the sync response and updates both the database
	 * and the list.
	 */
	public class MyRecyclerAdapter_open extends
			RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder>

	implements ApiCallInterface {

		Activity mContext;
		ArrayList<Employee> arrayList;

		public MyRecyclerAdapter_open(Activity mContext,
				ArrayList<Employee> arrayList) {

			this.arrayList = arrayList;
			this.mContext = mContext;

		}

		@Override
		public int getItemCount() {
			// A null list is treated as empty.
			return (null != arrayList ? arrayList.size() : 0);
		}

		/**
		 * Fills a card with the name and client id, the city, the order number, a status label,
		 * the visit date and the deviation icon. Status codes "10", "30", "50" and "40" map to
		 * New, Reschedule, Closed and Skipped, and any other code sets no label text.
		 */
		@Override
		public void onBindViewHolder(final CustomViewHolder customViewHolder,
				final int i) {


			customViewHolder.DrName.setText(arrayList.get(i).getName() + "(#"+arrayList.get(i).getClient_id()+")");
			customViewHolder.locationvalue.setText(arrayList.get(i).getCity());
			customViewHolder.qualification.setText(arrayList.get(i).getOrderNo());

			// The flag image and the colour strip are hidden, so among the status views only the
			// text label is shown, even though the branches below still set the image and colour.
			customViewHolder.imageView.setVisibility(View.GONE);
			customViewHolder.status_view.setVisibility(View.GONE);
			customViewHolder.statusValue.setVisibility(View.VISIBLE);

			Log.d("status","status "+arrayList.get(i).getStatus());

			if (arrayList.get(i).getStatus().equalsIgnoreCase("10")) {
				customViewHolder.imageView.setImageResource(R.drawable.g_flag);
				customViewHolder.status_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.NewBaseColor));
				customViewHolder.statusValue.setText("New");
			}

			if (arrayList.get(i).getStatus().equalsIgnoreCase("30")) {
				customViewHolder.imageView.setImageResource(R.drawable.y_flag);
				customViewHolder.status_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow));
				customViewHolder.statusValue.setText("Reschedule");

			}

			if (arrayList.get(i).getStatus().equalsIgnoreCase("50")) {
				customViewHolder.imageView.setImageResource(R.drawable.grey_flag);
				customViewHolder.status_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey_text));
				customViewHolder.statusValue.setText("Closed");
			}
			if (arrayList.get(i).getStatus().equalsIgnoreCase("40")) {
				customViewHolder.imageView.setImageResource(R.drawable.r_flag);
				customViewHolder.status_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.Red));
				customViewHolder.statusValue.setText("Skipped");
			}

			// The stored yyyy-MM-dd date is displayed as dd-MM-yyyy. A stored date in
			// year-month-day order therefore appears with the day first.
			DateFormat formatfrom_date = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);

			DateFormat formatto = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);

			Date date;

			try {

				date = formatfrom_date.parse(arrayList.get(i).getStart_date());

				// Formatting today and parsing it back drops the time of day, so the comparison
				// below is by calendar day only.
				Date strDate = formatfrom_date.parse(new SimpleDateFormat(
						"yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date()));

				Log.d("Date Check", formatto.format(date) + "$$$$"
						+ formatto.format(strDate));

				// A visit dated the current day shows "Today" instead of its date. If parsing
				// fails, the label keeps whatever text the recycled view already had.
				if (formatto.format(date).equals(formatto.format(strDate))) {
					customViewHolder.dateTime.setText("Today");
				} else {
					String s = formatto.format(date);
					customViewHolder.dateTime.setText(s);
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Picks the sync icon. New visits ("10") hide it. For other statuses, is_sync "0" or
			// "2" shows the clock and "1" shows the double tick.
			if(arrayList.get(i).getStatus().equalsIgnoreCase("10")){

				customViewHolder.status_sync.setVisibility(View.GONE);

			}else{

				customViewHolder.status_sync.setVisibility(View.VISIBLE);


				if(arrayList.get(i).getIs_sync().equals("0")){

					customViewHolder.status_sync.setImageResource(R.drawable.ic_clock);


				}else if(arrayList.get(i).getIs_sync().equals("1")){

					customViewHolder.status_sync.setImageResource(R.drawable.ic_double_click);


				}else if(arrayList.get(i).getIs_sync().equals("2")){

					customViewHolder.status_sync.setImageResource(R.drawable.ic_clock);


				}

			}

			customViewHolder.status_sync.setVisibility(View.GONE);


			// Only the exact value 1 shows the deviation icon; every other value hides it.
			if(arrayList.get(i).getIsDeviated()==1){
				customViewHolder.devImg.setVisibility(View.VISIBLE);
			}else{
				customViewHolder.devImg.setVisibility(View.GONE);

			}


		}

		@Override
		public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view;

			// Inflated without a parent, so the card's layout parameters come from the
			// RecyclerView's defaults rather than from the parent.
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.card_view_layout_for_list, null);

			CustomViewHolder viewHolder = new CustomViewHolder(view);
			return viewHolder;
		}

		/**
		 * Looks up each card's views once and attaches the click handlers. The handlers read the
		 * current item through getAdapterPosition at click time.
		 */
		public  class CustomViewHolder extends RecyclerView.ViewHolder {

			protected TextView DrName;
			protected TextView locationvalue;
			protected TextView statusValue;
			protected TextView dateTime;
			protected TextView qualification;
			protected ImageView imageView;
			protected ImageView status_sync;
			protected ImageView devImg;

			View status_view;

			public CustomViewHolder(final View view) {
				super(view);

				view.setClickable(true);

				this.DrName = (TextView) view.findViewById(R.id.DrName);

				this.statusValue = (TextView) view
						.findViewById(R.id.statusValue);

				this.qualification = (TextView) view
						.findViewById(R.id.qualification);
				this.dateTime = (TextView) view.findViewById(R.id.DateTime);
				this.locationvalue = (TextView) view
						.findViewById(R.id.locationValue);

				this.status_sync = (ImageView) view
						.findViewById(R.id.status_sync);

				this.status_view = (View) view
						.findViewById(R.id.status_view);

				this.devImg = (ImageView) view
						.findViewById(R.id.devImg);


				imageView = (ImageView) view.findViewById(R.id.icong);
				imageView.setVisibility(View.VISIBLE);

				// Sync tap. With no network it shows an alert and does nothing else. Otherwise it
				// remembers the item index and sends the visit when is_sync is "0" or "2". Any
				// other value, including "1", sends nothing.
				status_sync.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d("Wo_rid close visit", arrayList
								.get(getAdapterPosition()).getWork_id());

						if(ConnectionDetector.checkNetworkStatus(getActivity()) == false){
							DataBaseHelper.open_alert_dialog(getActivity(), "","Please connect your internet to continue to sync visit online");
						}
                        else
						{

							// Stored on the adapter so OnTaskComplete knows which list item to
							// mark as synced when the response arrives.
							index_visit_sync = getAdapterPosition();

							if(arrayList.get(getAdapterPosition()).getIs_sync().equals("0"))
							{

								GetVisitData(arrayList.get(getAdapterPosition()).getWork_id(),user_id);


							}else if(!arrayList.get(getAdapterPosition()).getIs_sync().equals("1")
									&& arrayList.get(getAdapterPosition()).getIs_sync().equals("2"))
							{

								GetVisitData(arrayList.get(getAdapterPosition()).getWork_id(),user_id);


							}

						}



					}
				});

				// Card tap. Status "50" opens New_Feedback with the item's fields as extras.
				// Otherwise a start_date equal to today's yyyy-MM-dd opens the read-only detail
				// dialog, and any other date opens the edit dialog with its RESCHEDULE option.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String work_id = arrayList.get(getAdapterPosition())
								.getWork_id();
						// The work id is sent under the "id" extra.
						String work_id_send = work_id;

						String start_date = arrayList.get(getAdapterPosition())
								.getStart_date();
						double get_lat = arrayList.get(getAdapterPosition())
								.get_lat();
						double get_longi = arrayList.get(getAdapterPosition())
								.get_longi();
						String loction = arrayList.get(getAdapterPosition())
								.getLoction();
						String start_time = arrayList.get(getAdapterPosition())
								.getStart_time();
						String end_time = arrayList.get(getAdapterPosition())
								.getEnd_time();

						String name = arrayList.get(getAdapterPosition())
								.getName();
						String client_id = arrayList.get(getAdapterPosition())
								.getClient_id();
						String orderNo = arrayList.get(getAdapterPosition())
								.getOrderNo();

						String start_date_att = arrayList.get(getAdapterPosition())
								.getStart_date();


						if (arrayList.get(getAdapterPosition()).getStatus()
								.equals("50")) {

							Intent in_close = new Intent(mContext,
									New_Feedback.class);
							in_close.putExtra("id", work_id_send);
							in_close.putExtra("lat", get_lat);
							in_close.putExtra("longi", get_longi);
							in_close.putExtra("location", loction);
							in_close.putExtra("StartTime", start_time);
							in_close.putExtra("EndTime", end_time);
							in_close.putExtra("DrName", name);

							in_close.putExtra("DR.id", client_id);
							in_close.putExtra("Order", orderNo);
							in_close.putExtra("start_date", start_date);
							in_close.putExtra("close_visit_data", arrayList.get(getAdapterPosition()).getClose_visit_data());


							mContext.startActivity(in_close);

						} else if (start_date_att.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()))) {



							pop_up_for_view_detail(getAdapterPosition(),arrayList,start_date_att);
						} else {
							// a visit of another day can be rescheduled
							pop_for_edit_visit(getAdapterPosition(),arrayList,start_date_att);
						}

					}
				});

			}

			/**
			 * Shows a read-only dialog with the visit's name, status text, address, zone and date.
			 * Both buttons simply dismiss it.
			 */
			private void pop_to_see_visit(final int position,
					final ArrayList<Employee> toSend_visit) {

				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.pop_up_onlistclick_calender);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				dialog.show();

				TextView drname, status, Address, Zone, date;

				drname = (TextView) dialog.findViewById(R.id.drname);
				status = (TextView) dialog.findViewById(R.id.status);
				Address = (TextView) dialog.findViewById(R.id.Address);
				Zone = (TextView) dialog.findViewById(R.id.Zone);
				date = (TextView) dialog.findViewById(R.id.visitDate);

				String state = toSend_visit.get(position).getStatus();

				Address.setText(toSend_visit.get(position).getLoction());

				Zone.setText(toSend_visit.get(position).getZone_name_dr());

				date.setText(toSend_visit.get(position).getStart_date());

				DateFormat formatfrom_date = new SimpleDateFormat("yyyy-MM-dd",
						Locale.ENGLISH);

				DateFormat formatto = new SimpleDateFormat("dd-MM-yyyyy",
						Locale.ENGLISH);

				Date d;

				try {
					d = formatfrom_date.parse(toSend_visit.get(position).getStart_date());

					date.setText(formatto.format(d));

				} catch (ParseException e) {
					e.printStackTrace();
				}

				drname.setText(toSend_visit.get(position).getName());

				// Stays null for an unknown status code, and TextView shows null as empty text.
				String statusInt = null;

				if (state.equals("10")) {
					statusInt = "New visit";
				}

				if (state.equals("50")) {
					statusInt = "Closed visit";
				}

				if (state.equals("40")) {
					statusInt = "Skkiped visit";
				}

				if (state.equals("30")) {
					statusInt = "Rechaduled visit";
				}

				status.setText(statusInt);

				final Button ok = (Button) dialog.findViewById(R.id.btnOk);
				final Button close = (Button) dialog
						.findViewById(R.id.btnCancel);

				close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();

					}
				});
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();

					}
				});

			}

		}

		/**
		 * Handles only flag 12. When the JSON "success" field equals "success", it marks this
		 * visit's VA, skip, resch and close log entries and its Workoder_today row as synced, then
		 * updates the stored list item and redraws. Any other reply, or any parsing exception,
		 * produces a retry toast and leaves the database unchanged.
		 */
		@Override
		public void OnTaskComplete(String response, int flag) {

			if(flag==12){
				try{
					JSONObject jobj=new JSONObject(response);
					if(jobj.getString("success").equals("success")){

						DataBaseHelper dbHelper=new DataBaseHelper(mContext);
						SQLiteDatabase sdb=dbHelper.getWritableDatabase();
						ContentValues cv=new ContentValues();
						cv.put("Is_Sync", "1");
						// Only log entries with these four actions are marked as synced; other
						// actions for the same work id stay pending.
						sdb.update("change_log", cv, "Work_id ='"+work_id_sync+"' AND Action IN ('VA', 'skip', 'resch', 'close')", null);

						cv.clear();
						cv.put("is_sync","1");
						sdb.update("Workoder_today", cv, "work_id='"+work_id_sync+"'", null);

						sdb.close();


						// Updates the list item at the index saved when the sync icon was tapped,
						// so the double-tick icon appears without re-reading the database.
						arrayList.get(index_visit_sync).setIs_sync("1");
						notifyDataSetChanged();


					}else{
						Toast.makeText(mContext, "Something went wrong please try again", Toast.LENGTH_SHORT).show();

					}
				}catch(Exception e){
					Toast.makeText(mContext, "Something went wrong please try again", Toast.LENGTH_SHORT).show();

				}

			}

		}

		/**
		 * State shared by the sync tap, GetVisitData and OnTaskComplete. It holds one pending
		 * sync, so a second tap before the reply arrives overwrites both values.
		 */
		int index_visit_sync=0;
		String work_id_sync;
		/**
		 * Collects this user's local data for the work id through DataBaseHelper, turns it into a
		 * JSON array, and posts it as form fields together with the status of the first collected
		 * entry. If the collected list is empty, get(0) throws, the empty catch absorbs it, and no
		 * request is sent.
		 */
		private void GetVisitData(String wo_no,String user_id){
			work_id_sync=wo_no;
			DataBaseHelper dbHelper_sync=new DataBaseHelper(mContext);
			ArrayList<SyncEmployee> data_send_for_sync=dbHelper_sync.getVisitDataByWorkId(wo_no,user_id);
			try{
				final JSONArray arr=dbHelper_sync.getVisitSyncData(data_send_for_sync, mContext);
				List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("dbname",dbname));
				nameValuePairs.add(new BasicNameValuePair("key","YOUR_API_KEY"));
				nameValuePairs.add(new BasicNameValuePair("status",data_send_for_sync.get(0).getStatus()));
				nameValuePairs.add(new BasicNameValuePair("data",arr.toString()));


				Log.d("data to sync Visit", nameValuePairs.toString());
				String api=LoginActivity.BaseUrl+"mobileapp/dataSynByMobileAppoffline"+"/format/json";
				// Stored in the fragment's field, so onDestroy can cancel the most recent request.
				asyncCalls = new AsyncCalls(nameValuePairs,api,mContext,this,ResponseCodes.SYNC_VISITS);
				// From HONEYCOMB onward, AsyncTask.execute runs tasks one at a time. The
				// thread-pool executor lets this request run alongside other AsyncTasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					asyncCalls.execute();
			}catch(Exception e){

			}

		}

		public void onClick(View v) {

		}
		/**
		 * Detail dialog for visits dated today. The RESCHEDULE button is hidden, and its listener
		 * would only show a refusal toast. For rescheduled visits ("30"), it also shows the
		 * original and new dates from the latest reschedule_history row.
		 */
		private void pop_up_for_view_detail(final int position,
                                            final ArrayList<Employee> toSend_visit, final String current_date) {

			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup_for_listclick_edit);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.show();

			TextView drname, status, Address, Zone, date;
			LinearLayout orgD,newD;

			TextView close = (TextView) dialog.findViewById(R.id.close);
			// The dialog's separate close label is hidden, so the CANCEL button is the way to
			// dismiss it.
			close.setVisibility(View.GONE);
			drname = (TextView) dialog.findViewById(R.id.drname);
			status = (TextView) dialog.findViewById(R.id.status);
			Address = (TextView) dialog.findViewById(R.id.Address);
			Zone = (TextView) dialog.findViewById(R.id.Zone);
			date = (TextView) dialog.findViewById(R.id.visitDate);

			Address.setText(toSend_visit.get(position).getLoction());
			Zone.setText(toSend_visit.get(position).getZone_name_dr());
			drname.setText(toSend_visit.get(position).getName());
			date.setText(toSend_visit.get(position).getStart_date());

			DateFormat formatfrom_date = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);

			DateFormat formatto = new SimpleDateFormat("dd-MM-yyyyy",
					Locale.ENGLISH);

			Date d;

			try {
				d = formatfrom_date
						.parse(toSend_visit.get(position).getStart_date());

				date.setText(formatto.format(d));

			} catch (ParseException e) {
				e.printStackTrace();
			}

			String state = toSend_visit.get(position).getStatus();

			String status_type = null;

			if (state.equals("10")) {
				status_type = "New visit";
			}

			if (state.equals("50")) {
				status_type = "Closed visit";
			}

			if (state.equals("40")) {
				status_type = "Skkiped visit";
			}

			if (state.equals("30")) {
				orgD=(LinearLayout) dialog.findViewById(R.id.mainorignal);
				newD=(LinearLayout) dialog.findViewById(R.id.mainnewdate);
				orgD.setVisibility(View.VISIBLE);
				newD.setVisibility(View.VISIBLE);

				status_type = "Rechaduled visit";
				TextView orig,neww;
				orig=(TextView) dialog.findViewById(R.id.orignaldate);
				neww=(TextView) dialog.findViewById(R.id.newdate);
				SQLiteDatabase db=new DataBaseHelper(mContext).getReadableDatabase();
				// Sorting by id descending with LIMIT 1 picks the newest reschedule record, so the
				// loop body runs at most once.
				String query="SELECT * FROM reschedule_history WHERE work_id = '"+toSend_visit.get(position).getWork_id()+"' ORDER BY id DESC LIMIT 1";
				Cursor cur=	db.rawQuery(query, null);
				if(cur.moveToFirst()){
					do{
						String original_date=cur.getString(cur.getColumnIndex("orignal_date"));
						String new_date=cur.getString(cur.getColumnIndex("new_start_date"));
						DateFormat formatfrom_date1 = new SimpleDateFormat("yyyy-MM-dd",
								Locale.ENGLISH);

						DateFormat formatto1= new SimpleDateFormat("dd-MM-yyyyy",
								Locale.ENGLISH);

						Date date1;

						try {
							date1= formatfrom_date1.parse(original_date);


							orig.setText(formatto1.format(date1));

						} catch (ParseException e) {
							e.printStackTrace();
						}
						DateFormat formatfrom_date2 = new SimpleDateFormat("yyyy-MM-dd",
								Locale.ENGLISH);

						DateFormat formatto2 = new SimpleDateFormat("dd-MM-yyyyy",
								Locale.ENGLISH);

						Date date2;

						try {
							date2= formatfrom_date2.parse(new_date);


							neww.setText(formatto2.format(date2));

						} catch (ParseException e) {
							e.printStackTrace();
						}





					}while(cur.moveToNext());
				}
				cur.close();
				db.close();




			}

			status.setText(status_type);

			final Button ok = (Button) dialog.findViewById(R.id.btnOk);
			ok.setText("RESCHEDULE");
			ok.setVisibility(View.GONE);
			final Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
			cancel.setText("CANCEL");
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();

				}
			});
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "Can not reschedule today's visit",Toast.LENGTH_SHORT).show();
				}
			});

		}

		/**
		 * Edit dialog for visits that are neither closed nor dated today. RESCHEDULE opens a date
		 * picker whose handler validates the chosen date, checks the tour plan and writes the
		 * reschedule. startDate is the item's date at the moment of the tap and is recorded as the
		 * original date.
		 */
		private void pop_for_edit_visit(final int position,
                                        final ArrayList<Employee> toSend_visit, final String startDate) {

			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup_for_listclick_edit);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.show();

			TextView drname, status, Address, Zone, date;
			TextView close = (TextView) dialog.findViewById(R.id.close);
			close.setVisibility(View.GONE);
			drname = (TextView) dialog.findViewById(R.id.drname);
			status = (TextView) dialog.findViewById(R.id.status);
			Address = (TextView) dialog.findViewById(R.id.Address);
			Zone = (TextView) dialog.findViewById(R.id.Zone);
			date = (TextView) dialog.findViewById(R.id.visitDate);

			Address.setText(toSend_visit.get(position).getLoction());
			Zone.setText(toSend_visit.get(position).getZone_name_dr());
			drname.setText(toSend_visit.get(position).getName());
			date.setText(toSend_visit.get(position).getStart_date());

			DateFormat formatfrom_date = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);

			DateFormat formatto = new SimpleDateFormat("dd-MM-yyyyy",
					Locale.ENGLISH);

			Date d;

			try {
				d = formatfrom_date
						.parse(toSend_visit.get(position).getStart_date());

				date.setText(formatto.format(d));

			} catch (ParseException e) {
				e.printStackTrace();
			}

			String state = toSend_visit.get(position).getStatus();

			String status_type = null;
			LinearLayout orgD,newD;
			if (state.equals("10")) {
				status_type = "New visit";
			}

			if (state.equals("50")) {
				status_type = "Closed visit";
			}

			if (state.equals("40")) {
				status_type = "Skipped visit";
			}

			if (state.equals("30")) {
				orgD=(LinearLayout) dialog.findViewById(R.id.mainorignal);
				newD=(LinearLayout) dialog.findViewById(R.id.mainnewdate);
				orgD.setVisibility(View.VISIBLE);
				newD.setVisibility(View.VISIBLE);

				status_type = "Rescheduled visit";
				TextView orig,neww;
				orig=(TextView) dialog.findViewById(R.id.orignaldate);
				neww=(TextView) dialog.findViewById(R.id.newdate);
				SQLiteDatabase db=new DataBaseHelper(mContext).getReadableDatabase();
				String query="SELECT * FROM reschedule_history WHERE work_id = '"+toSend_visit.get(position).getWork_id()+"' ORDER BY id DESC LIMIT 1";
				Cursor cur=	db.rawQuery(query, null);
				if(cur.moveToFirst()){
					do{
						String original_date=cur.getString(cur.getColumnIndex("orignal_date"));
						String new_date=cur.getString(cur.getColumnIndex("new_start_date"));
						DateFormat formatfrom_date1 = new SimpleDateFormat("yyyy-MM-dd",
								Locale.ENGLISH);

						DateFormat formatto1= new SimpleDateFormat("dd-MM-yyyyy",
								Locale.ENGLISH);

						Date date1;

						try {
							date1= formatfrom_date1.parse(new_date);


							neww.setText(formatto1.format(date1));

						} catch (ParseException e) {
							e.printStackTrace();
						}
						DateFormat formatfrom_date2 = new SimpleDateFormat("yyyy-MM-dd",
								Locale.ENGLISH);

						DateFormat formatto2 = new SimpleDateFormat("dd-MM-yyyyy",
								Locale.ENGLISH);

						Date date2;

						try {
							date2= formatfrom_date2.parse(original_date);


							orig.setText(formatto2.format(date2));

						} catch (ParseException e) {
							e.printStackTrace();
						}





					}while(cur.moveToNext());
				}
				cur.close();
				db.close();

			}

			status.setText(status_type);

			final Button ok = (Button) dialog.findViewById(R.id.btnOk);
			ok.setText("RESCHEDULE");

			final Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
			cancel.setText("CANCEL");
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();

				}
			});
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The picker opens on the current date.
					Calendar c = Calendar.getInstance();
					pYear = c.get(Calendar.YEAR);
					pMonth = c.get(Calendar.MONTH);
					pDay = c.get(Calendar.DAY_OF_MONTH);

					// Launch Date Picker Dialog
					DatePickerDialog dp_from_date = new DatePickerDialog(
							mContext, new DatePickerDialog.OnDateSetListener() {
						int t = 0;

						@Override
						public void onDateSet(DatePicker view,
											  int year, int monthOfYear, int dayOfMonth) {


							// Today's date as yyyy-MM-dd, compared with the chosen date below.
							String temp_c_date = new SimpleDateFormat
									("yyyy-MM-dd",Locale.ENGLISH).format
									(new Date());
							// the listener may fire more than once; only the first call is handled
							if (t == 0) {

								// monthOfYear is 0-based, so it is incremented, and month and day
								// are padded to two digits. For example, monthOfYear 2 and
								// dayOfMonth 5 become "03" and "05".
								String month=(monthOfYear + 1)+"";

								if(month.length()==1){
									month="0"+month;
								}
								String day=dayOfMonth+"";
								if(day.length()==1){
									day="0"+day;
								}



								RescheduleDate=year + "-" + month + "-" + day;

								SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd",
										Locale.ENGLISH);

								Date date7 = null;
								Date date6 = null;
								try {
									date7 = dates.parse(temp_c_date);
									date6 = dates.parse(RescheduleDate);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								// Both dates are parsed at midnight, so the chosen date is
								// accepted when it is today or later. An earlier date shows the
								// "Please select future date" alert.
								if (date7.before(date6) || date7.equals(date6)) {

									String city_of_doc=arrayList.get(position).getCity();

									Log.d("city of Dr","-->"+city_of_doc);
									DataBaseHelper dbcity=new DataBaseHelper(mContext);
									SQLiteDatabase db_for_tour_plan=dbcity.getReadableDatabase();

									// Returns a code for the chosen date and the visit's city. "1"
									// allows the reschedule, "2" leads to the not-approved
									// message, and any other value leads to the city-not-in-plan
									// message, unless tour_plan_promtive is "0".
									String check_for_tour_plan_approval=dbcity.getTourPlanForDate(RescheduleDate,city_of_doc);

									if (check_for_tour_plan_approval
											.equalsIgnoreCase("1")
											||  tour_plan_promtive
											.equalsIgnoreCase("0")) {

										DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
												Locale.ENGLISH);

										Date date1 = new Date();


										String resch_time = df.format(date1);



										ContentValues values = new ContentValues();

										values.put("start_date", RescheduleDate);
										values.put("status", "30");
										values.put("skip_resch_time", resch_time);
										values.put("checkin_time", "");
										values.put("checkout_time", "");
										// is_sync "0" marks the visit as unsynced, so after
										// rebinding its card shows the clock icon and its sync tap
										// will send it.
										values.put("is_sync", "0");


										String work_id = toSend_visit.get(position).getWork_id();


										db_for_tour_plan.update("Workoder_today", values, "work_id = '" + work_id +"'", null);

										values.clear();

										values.put("Action", "resch");
										values.put("Is_Sync", "0");
										values.put("Work_id", work_id);

										df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
												Locale.ENGLISH);
										String time = df.format(new Date());
										values.put("dateCreated", time);


										// Only an existing change_log row for this work id is
										// updated to a pending "resch" action.
										db_for_tour_plan.update("change_log", values, "Work_id = '" + work_id +"'", null);

										values.clear();

										values.put("work_id", work_id);
										values.put("orignal_date", startDate);
										values.put("new_start_date", RescheduleDate);

										// Each reschedule adds a history row, and the detail
										// dialogs read the newest one.
										db_for_tour_plan.insert("reschedule_history", null, values);

										db_for_tour_plan.close();


										// The item is changed in place instead of reloading, so it
										// stays in this date's list with its new date and status
										// until the list is rebuilt.
										if (arrayList.size() > 0) {

											arrayList
													.get(position)
													.setStatus("30");
											arrayList
													.get(position)
													.setStart_date(
															RescheduleDate);
											notifyDataSetChanged();

										}

									} else {

										// The chosen date reformatted by DataBaseHelper for
										// display in the refusal message.
										String date_send=DataBaseHelper.convert_date_short_form(RescheduleDate);
										AlertDialog.Builder builder = new AlertDialog.Builder(
												mContext);

										if (check_for_tour_plan_approval
												.equalsIgnoreCase("2")) {

											builder.setMessage("Visit cann't be rescheduled because  your tour plan for date "+date_send+" is not approved.");
										} else {

											builder.setMessage("Visit cann't be rescheduled because " + term_Doctors + " city is not in your "+date_send+" tour plan.");

										}

										builder.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												dialog.cancel();

											}
										});

										builder.show();

									}

								} else {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											mContext);

									builder.setTitle("Invalid date selected ! ");
									builder.setMessage("Please select future date");
									builder.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											dialog.cancel();

										}
									});

									builder.show();

								}

							}

							// Counts calls so that later calls skip the handling block.
							t++;

							// Closes the edit dialog after every date choice, whether the
							// reschedule succeeded or an alert was shown.
							dialog.cancel();

						}

					}, pYear, pMonth, pDay);
					dp_from_date.show();



				}
			});

		}





	}

	/**
	 * Cancels the last sync request, if one was started, before the fragment is torn down. It uses
	 * both the AsyncTask cancel and the class's own cancelTask.
	 */
	@Override
	public void onDestroy() {
		if (asyncCalls != null) {
			asyncCalls.cancel(true);
			asyncCalls.cancelTask();
		}
		super.onDestroy();
	}

	/**
	 * Set by the adapter's GetVisitData, and it only ever holds the latest request.
	 */
	AsyncCalls asyncCalls;
}
