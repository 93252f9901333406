package com.zalnevan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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

/**
 * The activity is its own click listener only for the add button; row clicks and deletes are
 * handled inside MAdapter's view holder.
 */
public class Employee_Education extends AppCompatActivity implements View.OnClickListener
{
    private RecyclerView mRecyclerView;
    private ImageView add_FAB,cloud;
    private MAdapter adapter;
    /**
     * Rebuilt from the database on every reload and shared by reference with MAdapter, so a row's
     * adapter position is also its index here.
     */
    private ArrayList<Todo_contact> todo_contacts =new ArrayList<>();
    /**
     * Filled once in onCreate; index 0 is a hint entry, not a year.
     */
    private ArrayList<String> years =new ArrayList<>();
    /**
     * Index 0 is a hint; the spinner disables it and saving turns it into an empty level.
     */
    String[] arr_level ={"Select Level","Graduate", "Post Graduate", "Others"};
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The views must exist before getDataDataBase runs, because it ends in reInflateRecycler,
        // which touches mRecyclerView and cloud.
        setContentView(R.layout.emergency_contact_main);
        setSupport();
        intializeView();
        getYearData();
        getDataDataBase();
    }
    private void getYearData()
    {
        // The hint goes first so it sits at position 0, which the year spinner disables and saving
        // treats as no year.
        years.add("Year of Passing");
        // Counts down from 2018 to 1970 inclusive, adding 49 years after the hint, for 50 entries
        // in all.
        for(int i=2018;i>1969;i--)
            years.add(""+i);
    }

    private void setSupport()
    {
        Toolbar toolbar =  findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        TextView txt = (TextView)toolbar.findViewById(R.id.txt);

        // Only the text size differs on tablets; both branches set the same title.
        boolean isTablet = this.getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
        if(isTablet)
        {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Qualification");
        }
        else{
            txt.setText("Qualification");
        }
        this.setTitle("");
        // The action bar is non-null here because setSupportActionBar was just called with the
        // toolbar.
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the home arrow does anything, yet true is returned for every item, so no other
        // handler sees a menu selection.
        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            onBackPressed();
        }

        return true;
    }

    private void getDataDataBase()
    {
        DataBaseHelper db=new DataBaseHelper(Employee_Education.this);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        // Clearing first keeps repeated reloads after each save or delete from duplicating
        // entries.
        todo_contacts.clear();
        Cursor cur=sqLiteDatabase.rawQuery("SELECT * from employee_education", null);
        if (cur.moveToFirst())
        {

            do {
                String institute = cur.getString(cur.getColumnIndex("institute"));
                String level = cur.getString(cur.getColumnIndex("level"));
                String specialization = cur.getString(cur.getColumnIndex("Specialization"));
                String score = cur.getString(cur.getColumnIndex("Score"));
                String Year = cur.getString(cur.getColumnIndex("Year"));
                String start_date = cur.getString(cur.getColumnIndex("start_date"));
                String end_date = cur.getString(cur.getColumnIndex("end_date"));
                // The local id is read as text and parsed; it is the key used later for updates
                // and deletes.
                int Row_id = Integer.parseInt(cur.getString(cur.getColumnIndex("id")));
                String server_id_value = cur.getString(cur.getColumnIndex("server_id"));
                // A null server_id becomes -1, the marker that Save_Update_Data and Delete_record
                // use to tell a record that has no server id yet.
                int server_id = server_id_value == null ? -1 : Integer.parseInt(server_id_value);
                String s_date = "";
                String e_date = "";
                // Empty or null dates stay as empty strings, so the converter is only called on
                // stored values.
                if(start_date!=null && !start_date.equalsIgnoreCase(""))
                {
                    s_date = DataBaseHelper.convert_date_yyyy_MM_dd(start_date);
                }
                if(end_date!=null && !end_date.equalsIgnoreCase(""))
                {
                    e_date = DataBaseHelper.convert_date_yyyy_MM_dd(end_date);
                }
                Log.d("date start date",s_date+",,"+e_date);
                Todo_contact obj=new Todo_contact(institute,level,specialization,score,Year,s_date,e_date,Row_id,server_id);
                todo_contacts.add(obj);
            } while (cur.moveToNext());
        }
        cur.close();
        sqLiteDatabase.close();
        // Swaps in a fresh adapter or the empty-state image to match the reloaded list.
        reInflateRecycler();
    }

    private void intializeView()
    {
        mRecyclerView = findViewById(R.id.cardList);
        cloud = findViewById(R.id.cloud);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        add_FAB = findViewById(R.id.add);
        add_FAB.setOnClickListener(this);
        mRecyclerView.setLayoutManager(llm);
    }
    @Override
    public void onClick(View v) {
        // Add mode passes -1 as the position because no existing record is involved.
        if(v.getId() == R.id.add)
        {
            openPopUp("Add",-1);
        }
    }
    private void openPopUp(final String Mode, final int pos)
    {
        Log.d("pos",",,"+pos);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.employee_education_popup);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Cancelling is turned off, so only the Cancel or Save button closes the dialog.
        dialog.setCancelable(false);
        final EditText Name = (EditText)dialog.findViewById(R.id.Name);
        final EditText Specialization = (EditText)dialog.findViewById(R.id.specialization);
        final EditText score = (EditText)dialog.findViewById(R.id.score);
        final TextView fromdate = dialog.findViewById(R.id.fromdate);
        final TextView todate = dialog.findViewById(R.id.todate);
        final Spinner level = dialog.findViewById(R.id.level);
        final Spinner year = dialog.findViewById(R.id.year);

        final Button Save = (Button)dialog.findViewById(R.id.btnSave);
        final Button cancel = (Button)dialog.findViewById(R.id.btncancel);
        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                opendatepicker(fromdate);
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                opendatepicker(todate);
            }
        });
        // Text fields are filled here, but the two spinners can only be preset after their
        // adapters are attached further down.
        if(Mode.equalsIgnoreCase("Edit"))
        {
            Name.setText(todo_contacts.get(pos).getInstitute());
            Specialization.setText(todo_contacts.get(pos).getSpecialization());
            score.setText(todo_contacts.get(pos).getScore()) ;
            fromdate.setText(todo_contacts.get(pos).getStart_date());
            todate.setText(todo_contacts.get(pos).getEnd_date());
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only the institute name is required; the other fields may be empty. A blank name
                // shows a snackbar and leaves the dialog open.
                if(Name.getText().toString().equalsIgnoreCase(""))
                {
                    Snackbar.make(Save,"Please Enter Institute Name",Snackbar.LENGTH_SHORT).show();
                }
                else {
                    String start_date9_9 ="";
                    String end_date9_9 = "";
                    // The picker fills these fields as day-month-year text, and they are passed
                    // through convert_date_dd_MM_yyyy before storing; an untouched field is stored
                    // as an empty string.
                    if(!fromdate.getText().toString().equalsIgnoreCase(""))
                    {
                        start_date9_9 = DataBaseHelper.convert_date_dd_MM_yyyy(fromdate.getText().toString());
                    }
                    if(!todate.getText().toString().equalsIgnoreCase("")) {
                        end_date9_9 = DataBaseHelper.convert_date_dd_MM_yyyy(todate.getText().toString());
                    }
                        String str_level;
                        String str_year;
                        // Position 0 is the hint, so it is saved as an empty string instead of the
                        // hint text.
                        if (level.getSelectedItemPosition() == 0)
                            str_level = "";
                        else
                            str_level = level.getSelectedItem().toString();
                        if (year.getSelectedItemPosition() == 0)
                            str_year = "";
                        else
                            str_year = year.getSelectedItem().toString();
                        // The dialog is closed before the database write, and the write then
                        // reloads the list.
                        dialog.cancel();
                        // Add sends -1 for both ids; Edit sends the stored local id and server id
                        // of the record at pos.
                        if (Mode.equalsIgnoreCase("add"))
                            Save_Update_Data(Name.getText().toString().trim(), str_level, Specialization.getText().toString().trim(), score.getText().toString().trim(), str_year, start_date9_9, end_date9_9, -1, -1, Mode);
                        else
                            Save_Update_Data(Name.getText().toString().trim(), str_level, Specialization.getText().toString().trim(), score.getText().toString().trim(), str_year, start_date9_9, end_date9_9, todo_contacts.get(pos).getRow_id(), todo_contacts.get(pos).getServer_id(), Mode);
                }
            }
        });
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,arr_level) {
            @Override
            public boolean isEnabled(int position) {
                // Position 0 is the hint, so it cannot be picked from the drop-down.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // A new row view is inflated on every call and convertView is ignored; the hint
                // row is drawn in the lighter hint colour.
                final TextView textviewValue = (TextView) View.inflate(Employee_Education.this, R.layout.spinner_item, null);
                textviewValue.setText(arr_level[position]);
                if (position == 0) {
                    //Set the hint text color gray
                    textviewValue.setTextColor(ContextCompat.getColor(Employee_Education.this, R.color.light_grey_text_hint));
                } else {
                    textviewValue.setTextColor(ContextCompat.getColor(Employee_Education.this, R.color.light_grey_text));
                }
                return textviewValue;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The closed spinner uses the same look, so the hint shows grey until a real level
                // is picked.
                final TextView textviewValue = (TextView) View.inflate(Employee_Education.this, R.layout.spinner_item, null);
                textviewValue.setText(arr_level[position]);
                if (position == 0) {
                    //Set the hint text color gray
                    textviewValue.setTextColor(ContextCompat.getColor(Employee_Education.this, R.color.light_grey_text_hint));
                } else {
                    textviewValue.setTextColor(ContextCompat.getColor(Employee_Education.this, R.color.light_grey_text));
                }
                return textviewValue;
            }
        };
        level.setAdapter(arrayAdapter);
        if(Mode.equalsIgnoreCase("Edit"))
        {
            // getPosition returns -1 when the stored level is not in arr_level. For example, an
            // empty stored level gives -1, which Math.max turns into 0, the hint.
            level.setSelection(Math.max(0, arrayAdapter.getPosition(todo_contacts.get(pos).getLevel())));
        }
        // Same hint rules as the level adapter, but the items come from the years list.
        ArrayAdapter<String> Yeararrayadapter = new ArrayAdapter<String>(this, R.layout.spinner_item,years) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                final TextView textviewValue = (TextView) View.inflate(Employee_Education.this, R.layout.spinner_item, null);
                textviewValue.setText(years.get(position));
                if (position == 0) {
                    //Set the hint text color gray
                    textviewValue.setTextColor(ContextCompat.getColor(Employee_Education.this, R.color.light_grey_text_hint));
                } else {
                    textviewValue.setTextColor(ContextCompat.getColor(Employee_Education.this, R.color.light_grey_text));
                }
                return textviewValue;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView textviewValue = (TextView) View.inflate(Employee_Education.this, R.layout.spinner_item, null);
                textviewValue.setText(years.get(position));
                if (position == 0) {
                    //Set the hint text color gray
                    textviewValue.setTextColor(ContextCompat.getColor(Employee_Education.this, R.color.light_grey_text_hint));
                } else {
                    textviewValue.setTextColor(ContextCompat.getColor(Employee_Education.this, R.color.light_grey_text));
                }
                return textviewValue;
            }
        };
        year.setAdapter(Yeararrayadapter);
        if(Mode.equalsIgnoreCase("Edit"))
        {
            // A stored year missing from the list, such as an empty one, also falls back to the
            // hint at position 0.
            year.setSelection(Math.max(0, Yeararrayadapter.getPosition(todo_contacts.get(pos).getYear())));
        }
    }
    /**
     * Writes one education record and logs the change for syncing. Mode is compared without case,
     * so "Add", "add" and "ADD" all insert and any other value updates. server_id is stored as
     * given, so a new record keeps -1. Every path ends by reloading the list from the database.
     */
    private void Save_Update_Data(String name, String level,String specialization,String score,String Year,String start_date,String end_date,int row_id,int server_id,String Mode)
    {
        ContentValues values=new ContentValues();

        values.put("level",level);
        values.put("institute",name);
        values.put("Specialization",specialization);
        values.put("Score",score);
        values.put("Year",Year);
        values.put("server_id",server_id);
        values.put("start_date",start_date);
        values.put("end_date",end_date);
        DataBaseHelper db=new DataBaseHelper(Employee_Education.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        long id;
        // An insert logs EDU_ADD with Work_id set to the new local row id that insert returns.
        if(Mode.equalsIgnoreCase("ADD"))
        {
            id = sqLiteDatabase.insert("employee_education", null, values);
            sqLiteDatabase.close();
            sqLiteDatabase = db.getWritableDatabase();
            values.clear();
            // The timestamp uses the English locale so the digits and format do not depend on the
            // device's language.
            String date= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
            values.put("Action","EDU_ADD");
            values.put("Is_Sync","0");
            values.put("dateCreated",date);
            values.put("Work_id",id);
            sqLiteDatabase.insert("change_log",null,values);
            sqLiteDatabase.close();
        }
        else {
            // The update is keyed on the local id, which is put straight into the WHERE text as a
            // number.
            sqLiteDatabase.update("employee_education",values,"id="+row_id,null);
            sqLiteDatabase.close();
            // An EDU_UPDATED entry is logged only for records that already have a server id. A
            // record still at -1 gets no separate update entry, and only its pending EDU_ADD entry
            // stays in change_log.
            if(server_id!=-1)
            {
                values.clear();
                String date= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                sqLiteDatabase = db.getWritableDatabase();
                values.put("Action","EDU_UPDATED");
                values.put("Is_Sync","0");
                values.put("dateCreated",date);
                // Work_id here holds the local row id, the same kind of key that EDU_ADD uses.
                values.put("Work_id",row_id);
                sqLiteDatabase.insert("change_log",null,values);
                sqLiteDatabase.close();
            }
        }
        getDataDataBase();
    }

    private void reInflateRecycler()
    {
        // With no records the list is hidden and the cloud image is shown instead.
        if(todo_contacts.size()>0)
        {
            adapter = new MAdapter(this,todo_contacts);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            cloud.setVisibility(View.GONE);
        }
        else {
            cloud.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes a record by its local id and updates change_log to match. For example, a record with
     * local id 7 and server -1 loses its row and its pending EDU_ADD entry, and nothing new is
     * logged. With a server id, an EDU_DELETED entry is added.
     */
    private void Delete_record(int id, int server)
    {
        DataBaseHelper db=new DataBaseHelper(Employee_Education.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        sqLiteDatabase.delete("employee_education","id="+id,null);
        sqLiteDatabase.close();
        sqLiteDatabase = db.getWritableDatabase();
        // Dropping the pending EDU_ADD entry means a record that never reached the server leaves
        // nothing behind in change_log.
        sqLiteDatabase.delete("change_log","Work_id="+id+" AND Action ='EDU_ADD'",null);
        sqLiteDatabase.close();
        if(server!=-1)
        {
            String date= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
            sqLiteDatabase = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Action","EDU_DELETED");
            values.put("Is_Sync","0");
            values.put("dateCreated",date);
            // Unlike the add and update entries, the delete entry stores the server id in Work_id,
            // not the local id.
            values.put("Work_id",server);
            sqLiteDatabase.insert("change_log",null,values);
            sqLiteDatabase.close();
        }
        // Reloading refreshes the list and shows the empty-state image if this was the last
        // record.
        getDataDataBase();
    }

    /**
     * Opens a date picker that starts on today's date and writes the chosen date into the given
     * field as zero-padded day-month-year text. The field keeps its old text if the picker is
     * dismissed.
     */
    public void opendatepicker(final TextView textView)
    {
        // Only the year, month and day are taken from the current time, to set the picker's
        // starting date.
        final Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            // only the first callback fills the field
            int log=0;
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday)
            {
                // The counter belongs to this one listener object, and each picker gets a new
                // listener, so every picker can fill its field at most once.
                if(log==0) {
                    String day = "";
                    String month = "";
                    // DatePicker months start at 0, so one is added. For example, selectedmonth 2
                    // and selectedday 5 give "03" and "05".
                    if ((selectedmonth + 1) < 10)
                        month = "0" + (selectedmonth + 1);
                    else
                        month = "" + (selectedmonth + 1);
                    if (selectedday < 10)
                        day = "0" + selectedday;
                    else
                        day = "" + selectedday;

                    // Despite the variable name, the text is day, month, then year, for example
                    // 05-03 followed by the four-digit year. This is the form the Save button
                    // passes to convert_date_dd_MM_yyyy.
                    String month_day_year = day + "-" + month + "-" + selectedyear;
                    textView.setText(month_day_year);

                }
                log+=1;
            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();

    }

    /**
     * One education row as shown in the list and prefilled in the edit dialog, with its dates
     * already converted for display.
     */
    class Todo_contact
    {
        String institute;
        String level;
        String Specialization;
        String Score;
        String Year;
        String start_date;
        String end_date;
        /**
         * Local database id, used as the key for updates and deletes.
         */
        int row_id;
        /**
         * Set to -1 when the database row has no server id.
         */
        int Server_id;


        public Todo_contact(String institute, String level, String specialization, String score, String year, String start_date, String end_date, int row_id, int server_id) {
            this.institute = institute;
            this.level = level;
            Specialization = specialization;
            Score = score;
            Year = year;
            this.start_date = start_date;
            this.end_date = end_date;
            this.row_id = row_id;
            Server_id = server_id;
        }

        public String getInstitute() {
            return institute;
        }

        public void setInstitute(String institute) {
            this.institute = institute;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getSpecialization() {
            return Specialization;
        }

        public void setSpecialization(String specialization) {
            Specialization = specialization;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String score) {
            Score = score;
        }

        public String getYear() {
            return Year;
        }

        public void setYear(String year) {
            Year = year;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public int getRow_id() {
            return row_id;
        }

        public void setRow_id(int row_id) {
            this.row_id = row_id;
        }

        public int getServer_id() {
            return Server_id;
        }

        public void setServer_id(int server_id) {
            Server_id = server_id;
        }
    }

    /**
     * Shows each record's institute and specialization, opens the edit dialog when a row is
     * tapped, and asks for confirmation before a delete.
     */
    public class MAdapter extends RecyclerView.Adapter<MAdapter.MyViewHolder>
    {
        private List<Todo_contact> moviesList;
        Activity Mactivity;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView Name;
            public TextView Job;
            ImageView cross;
            View Line;
            public MyViewHolder(View view)
            {
                super(view);
                view.setClickable(true);
                Name = view.findViewById(R.id.name);
                Job = view.findViewById(R.id.relation);
                Line = (View)view.findViewById(R.id.line);
                // The divider line is hidden on every row of this list.
                Line.setVisibility(View.GONE);
                cross = view.findViewById(R.id.cross);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPopUp("Edit",getAdapterPosition());
                    }
                });
                cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Mactivity);
                        alertDialog.setMessage("Do you want to delete this record")
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // The position is read again when YES is pressed, and the
                                        // record's local id and server id are passed to
                                        // Delete_record, which reloads the list.
                                        Delete_record(moviesList.get(getAdapterPosition()).getRow_id(),moviesList.get(getAdapterPosition()).getServer_id());
                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        alertDialog.show();
                    }
                });
            }
        }
        public MAdapter(Activity activity,List<Todo_contact> moviesList)
        {
            // The list is kept by reference and is not copied.
            this.moviesList = moviesList;
            this.Mactivity = activity;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emergency_contact_items_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
              // Only the institute and specialization are shown; the level, score, year and dates
              // appear only in the edit dialog.
              holder.Name.setText(moviesList.get(position).getInstitute());
              holder.Job.setText(moviesList.get(position).getSpecialization());
        }

        @Override
        public int getItemCount() {
            // An empty list never reaches this adapter, because reInflateRecycler shows the cloud
            // image instead.
            return moviesList.size();
        }
    }
}
