package com.zalnevan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Employee_Work_Experiace_main extends AppCompatActivity implements View.OnClickListener
{
	private RecyclerView mRecyclerView;
	private MAdapter adapter;
	/**
	 * Backing list for the adapter. getDataDataBase refills this same object in place, so
	 * positions taken from the adapter match indexes here.
	 */
	private ArrayList<Todo_contact> todo_contacts = new ArrayList<Todo_contact>();
	private  ImageView add_FAB,cloud;
	
	@Override
	public void onCreate(Bundle onSavedInstanceState)
	{
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.emergency_contact_main);
        // The toolbar must be set before anything reads getSupportActionBar.
        setSupport();
		intializeView();
		getSessionData();
		
		// This runs after intializeView because reInflateRecycler touches mRecyclerView and cloud,
		// which are only assigned there.
		getDataDataBase();
	}
	/**
	 * Both branches set the same title. On tablets the text size is also set in pixels from a
	 * dimension resource.
	 */
	private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = toolbar.findViewById(R.id.txt);
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
         if (tabletSize)
        {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Work Experience");
        }
        else
        {   txt.setText("Work Experience");}
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
          
            // The Home/up arrow acts as Back. Every other item also returns true, so it is
            // reported as handled.
            case android.R.id.home:
               onBackPressed(); return true;

        }
        return true;
    }
	private void getDataDataBase()
	{
		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
		String Name="",Job="",from_date="",to_date="",comments="";
		int row_id=0,server_id=-1;
		String job_location;

		// The list is cleared first so that a reload after a save or delete does not duplicate
		// entries.
		todo_contacts.clear();
		Cursor cursor = database.rawQuery("SELECT * from employee_work_experience",null);

		if(cursor.moveToFirst())
		{
			do {
				Name = cursor.getString(cursor.getColumnIndex("company_name"));
				Job= cursor.getString(cursor.getColumnIndex("job_title"));
				from_date= cursor.getString(cursor.getColumnIndex("from_date"));
				to_date= cursor.getString(cursor.getColumnIndex("to_date"));
				comments= cursor.getString(cursor.getColumnIndex("comment"));
				job_location= cursor.getString(cursor.getColumnIndex("job_location"));
				// The id column is read as text and parsed, so a non-numeric value would throw
				// NumberFormatException here.
				row_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
				// A null server_id is not parsed here. The null check lower down turns it into -1.
				String server_id_text = cursor.getString(cursor.getColumnIndex("server_id"));
				server_id = server_id_text == null ? -1 : Integer.parseInt(server_id_text);
				// A null or empty date becomes "" and skips
				// DataBaseHelper.convert_date_yyyy_MM_dd. The Save handler follows the same rule
				// when writing.
				from_date = from_date != null && !from_date.equalsIgnoreCase("") ? DataBaseHelper.convert_date_yyyy_MM_dd(from_date) : "";
				to_date = to_date != null && !to_date.equalsIgnoreCase("") ? DataBaseHelper.convert_date_yyyy_MM_dd(to_date) : "";
				server_id = cursor.getString(cursor.getColumnIndex("server_id")) ==null?-1:server_id;
				Todo_contact todo_contact  = new Todo_contact(Name,Job,from_date,to_date,comments,row_id,server_id,job_location);

				todo_contacts.add(todo_contact);
			}while (cursor.moveToNext());
		}
		// The cursor and database are closed before the UI refresh. Every later write opens its
		// own connection.
		cursor.close();
		database.close();
		reInflateRecycler();
	}
	/**
	 * Only the add button gets a click listener here, and that listener is this activity, handled
	 * in onClick.
	 */
	private void intializeView()
	{
		mRecyclerView = findViewById(R.id.cardList);
		cloud = findViewById(R.id.cloud);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		add_FAB = findViewById(R.id.add);
		add_FAB.setOnClickListener(this);
		mRecyclerView.setLayoutManager(layoutManager);
	}
	@Override
	public void onClick(View v)
	{
		if(v.getId()==R.id.add)
		{
			// In Add mode the position is never read, so -1 is only a placeholder.
			openPopUp("Add",-1);
		}
	}

	private void openPopUp(final String Mode, final int pos)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.employee_workexperiance_popup);

		// The dialog spans the full screen width and is only as tall as its content.
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.show();

		final EditText Name= dialog.findViewById(R.id.Name);
		final EditText  jobtitle = dialog.findViewById(R.id.job_title);
		final  EditText  job_location = dialog.findViewById(R.id.job_location);
		final  EditText  comments = dialog.findViewById(R.id.comments);
		final TextView  fromdate  = dialog.findViewById(R.id.fromdate);
		final TextView  todate  = dialog.findViewById(R.id.todate);
		Button Save = dialog.findViewById(R.id.btnSave);
		Button cancel = dialog.findViewById(R.id.btncancel);

		// The date fields are TextViews that are filled only through opendatepicker.
		fromdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				opendatepicker(fromdate);
			}
		});

		todate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				opendatepicker(todate);
			}
		});


		if(Mode.equalsIgnoreCase("Edit"))
		{
			Name.setText(todo_contacts.get(pos).getCompany_name());
			jobtitle.setText(todo_contacts.get(pos).getJob_title());
			comments.setText(todo_contacts.get(pos).getComments());
			fromdate.setText(todo_contacts.get(pos).getFrom_date());
			todate.setText(todo_contacts.get(pos).getTo_date());
			job_location.setText(todo_contacts.get(pos).getJob_loaction());
	}

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		Save.setOnClickListener(new View.OnClickListener()
		{
			@Override
				public void onClick(View v)
				{
				// The company name is the only required field. The snackbar leaves the dialog open
				// so the user can fix it.
				if(Name.getText().toString().equalsIgnoreCase(""))
				{
					Snackbar.make(v, "Please Enter Name", Snackbar.LENGTH_SHORT).show();
				}
				else
				{
					// Empty date fields stay "" and are not converted. Filled ones pass through
					// DataBaseHelper.convert_date_dd_MM_yyyy before storage.
					String t_fromdate = "";
					String t_todate = "";

					if(!fromdate.getText().toString().equalsIgnoreCase("")){
						t_fromdate = DataBaseHelper.convert_date_dd_MM_yyyy(fromdate.getText().toString());
					}
					if(!todate.getText().toString().equalsIgnoreCase("")){
						t_todate = DataBaseHelper.convert_date_dd_MM_yyyy(todate.getText().toString());
					}

					// The dialog is closed before the database write and reload.
					dialog.cancel();

					if(Mode.equalsIgnoreCase("add"))
					{

						// On insert, -1 is stored in server_id. The checks in Save_Update_Data and
						// Delete_record treat -1 as having no server id.
						Save_Update_Data(Name.getText().toString().trim(), jobtitle.getText().toString().trim(),t_fromdate,t_todate, comments.getText().toString().trim(), Mode,-1,-1,job_location.getText().toString());
					}
					else
					{
						// Edit passes the existing row id so the update hits that row, and it
						// passes the existing server id so that id is written back unchanged.
						Save_Update_Data(Name.getText().toString().trim(), jobtitle.getText().toString().trim(),t_fromdate,t_todate, comments.getText().toString().trim(), Mode,todo_contacts.get(pos).getRow_id(),todo_contacts.get(pos).getServer_id(),job_location.getText().toString());
					}

				}
			}
		});
	}

	/**
	 * Writes one record. ADD (ignoring case) inserts a row and always logs EMP_WORK_ADD. Any other
	 * mode updates the row by id and logs EMP_WORK_UPDATED only when server_id is not -1. The list
	 * is reloaded in both cases.
	 */
	private void Save_Update_Data(String Name, String jobTitle, String from_date, String to_date, String comments, String mode , int row_id, int server_id, String job_location)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("company_name",Name);
		contentValues.put("job_title",jobTitle);
		contentValues.put("from_date",from_date);
		contentValues.put("to_date",to_date);
		contentValues.put("comment",comments);
		contentValues.put("server_id",server_id);
		contentValues.put("job_location",job_location);

		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
		if(mode.equalsIgnoreCase("ADD"))
		{
			// insert returns the new row id, or -1 if the insert fails. That value becomes the
			// Work_id of the log entry.
			long insert_id = database.insert("employee_work_experience",null,contentValues);
			database.close();

			// The first connection was just closed, so the same helper reopens a writable database
			// for the change_log insert.
			SQLiteDatabase database1 = dataBaseHelper.getWritableDatabase();
			// The same ContentValues is reused, so it is cleared first. Otherwise the
			// work-experience columns would be written into change_log too.
			contentValues.clear();
			// Locale.ENGLISH keeps the timestamp digits and format independent of the device
			// language.
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

			contentValues.put("Action", "EMP_WORK_ADD");
			contentValues.put("Is_Sync", "0");
			contentValues.put("dateCreated", date);
			// For an add, Work_id is the local row id. Delete_record relies on this to remove the
			// pending add entry.
			contentValues.put("Work_id", insert_id);
			database1.insert("change_log",null,contentValues);
			database1.close();
		}
		else
		{
			// The update targets the row whose id column equals row_id.
			database.update("employee_work_experience",contentValues,"id="+row_id,null);

			database.close();
			// Rows with server_id -1 are updated locally and get no change_log entry.
			if(server_id != -1)
			{
				contentValues.clear();
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
				SQLiteDatabase  database1 = dataBaseHelper.getWritableDatabase();
				contentValues.put("Action", "EMP_WORK_UPDATED");
				contentValues.put("Is_Sync", "0");
				contentValues.put("dateCreated", date);
				// Updates log the local row id as Work_id, while deletes log the server id.
				contentValues.put("Work_id", row_id);
				database1.insert("change_log",null,contentValues);
				database1.close();
			}
		}

		getDataDataBase();
	}
	private void reInflateRecycler() {
		if(todo_contacts.size() > 0)
		{
			adapter = new MAdapter(this,todo_contacts);
			mRecyclerView.setAdapter(adapter);
			mRecyclerView.setVisibility(View.VISIBLE);
			cloud.setVisibility(View.GONE);
		}
		else
		{
			cloud.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}
	}
	/**
	 * One row of employee_work_experience as shown in the list. Its dates are already converted
	 * for display, row_id is the local id, and server_id is -1 when the row has none.
	 */
	class Todo_contact
	{
		String company_name;
		String job_title;
		String from_date;
		String to_date;
		String comments;
		int row_id,server_id;
		String job_loaction;

		public String getJob_loaction() {
			return job_loaction;
		}

		public void setJob_loaction(String job_loaction) {
			this.job_loaction = job_loaction;
		}

		public Todo_contact(String company_name, String job_title, String from_date, String to_date, String comments, int row_id, int server_id, String job_loaction) {
			this.company_name = company_name;
			this.job_title = job_title;
			this.from_date = from_date;
			this.to_date = to_date;
			this.comments = comments;
			this.row_id = row_id;
			this.server_id = server_id;
			this.job_loaction = job_loaction;
		}

		public String getCompany_name() {
			return company_name;
		}

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}

		public String getJob_title() {
			return job_title;
		}

		public void setJob_title(String job_title) {
			this.job_title = job_title;
		}

		public String getFrom_date() {
			return from_date;
		}

		public void setFrom_date(String from_date) {
			this.from_date = from_date;
		}

		public String getTo_date() {
			return to_date;
		}

		public void setTo_date(String to_date) {
			this.to_date = to_date;
		}

		public String getComments() {
			return comments;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}

		public int getRow_id() {
			return row_id;
		}

		public void setRow_id(int row_id) {
			this.row_id = row_id;
		}

		public int getServer_id() {
			return server_id;
		}

		public void setServer_id(int server_id) {
			this.server_id = server_id;
		}
	}
	public class MAdapter extends RecyclerView.Adapter<MAdapter.MyViewHolder>
	{
		private List<Todo_contact> moviesList;
		Activity Mactivity;

		public MAdapter(Activity mActivity,List<Todo_contact> moviesList)
		{
			this.moviesList = moviesList;
			this.Mactivity = mActivity;
		}

		@Override
		public Employee_Work_Experiace_main.MAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Reuses the emergency contact item layout. The job title goes into the view with id
			// relation.
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.emergency_contact_items_layout, parent, false);

			return new Employee_Work_Experiace_main.MAdapter.MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, int position)
		{
			holder.Name.setText(moviesList.get(position).getCompany_name());
			holder.Job.setText(moviesList.get(position).getJob_title());
		}

		@Override
		public int getItemCount()
		{
			return moviesList.size();
		}

		public class MyViewHolder extends RecyclerView.ViewHolder
		{
			public TextView Name, Job;
			ImageView cross;
			View Line;

			/**
			 * Click handlers are attached once per holder and read getAdapterPosition only when
			 * clicked, so they follow whichever item the recycled view currently shows.
			 */
			public MyViewHolder(View view)
			{
				super(view);
				view.setClickable(true);
				Name=  view.findViewById(R.id.name);
				Job = view.findViewById(R.id.relation);
				Line=view.findViewById(R.id.line);
				// The divider line in the shared layout is hidden for these rows.
				Line.setVisibility(View.GONE);
				cross = view.findViewById(R.id.cross);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openPopUp("Edit",MyViewHolder.this.getAdapterPosition());
					}
				});
				
				cross.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						AlertDialog.Builder alert = new AlertDialog.Builder(Mactivity);
						alert.setMessage("Do you want to delete this record");
						alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.cancel();
								// The position is read when YES is pressed. Its row and server ids
								// pick the rows to delete and to log.
								Delete_record(moviesList.get(MyViewHolder.this.getAdapterPosition()).getRow_id(),moviesList.get(MyViewHolder.this.getAdapterPosition()).getServer_id());
							}
						});
						alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						alert.show();
					}
				});

			}
		}
	}
	/**
	 * Deletes the local row by id, drops any pending EMP_WORK_ADD log entries for it, logs
	 * EMP_WORK_DELETED when a server id exists, then reloads the list.
	 */
	private void Delete_record(int row_id,int server_id)
	{
		DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
		SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
		database.delete("employee_work_experience","id="+row_id,null);
		database.close();
		
	/*
	remove a pending add entry for this record from the change log
	 */
		SQLiteDatabase database2 = dataBaseHelper.getWritableDatabase();
		// This clears add entries keyed by the local id, so a row added and then deleted leaves no
		// EMP_WORK_ADD entry behind.
		database2.delete("change_log","Work_id=" + row_id + " AND Action='EMP_WORK_ADD'",null);
		database2.close();

		// A deletion is logged only when the row has a server id. Since the local row is gone,
		// Work_id carries the server id.
		if (server_id != -1) {
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
			SQLiteDatabase  database1 = dataBaseHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("Action","EMP_WORK_DELETED");
			contentValues.put("Is_Sync", "0");
			contentValues.put("dateCreated", date);
			contentValues.put("Work_id", server_id);
			database1.insert("change_log", null, contentValues);
			database1.close();
		}

		getDataDataBase();
	}

	private void getSessionData(){

	}
	/**
	 * Shows a date picker that opens on today's date and writes the chosen date into textView as
	 * dd-MM-yyyy.
	 */
	public void opendatepicker(final TextView textView) {
		final Calendar myCalendar = Calendar.getInstance();
		final int mYear = myCalendar.get(Calendar.YEAR);
		final int mMonth = myCalendar.get(Calendar.MONTH);
		final int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog;

	
		dialog = new DatePickerDialog(Employee_Work_Experiace_main.this,
				new DatePickerDialog.OnDateSetListener() {
					// This counter belongs to the listener, so only the first onDateSet call on it
					// writes the text. Later calls only increment it.
					int dateSetCount = 0;
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
										  int dayOfMonth) {

						if(dateSetCount == 0)
						{
							// DatePicker months start at 0, so one is added. For example,
							// dayOfMonth 7 and monthOfYear 2 produce "07-03-" followed by the
							// year.
							String  day = String.valueOf(dayOfMonth);
							String month = String.valueOf(monthOfYear + 1);

							if (dayOfMonth < 10) {
								day = "0" + day;
							}

							if (monthOfYear + 1 < 10) {
								month = "0" + month;
							}

							String str = day + "-" + month + "-" + year;
							textView.setText(str);
						}
						dateSetCount++;
					}


				}, mYear, mMonth, mDay);


		dialog.show();
	}
}
