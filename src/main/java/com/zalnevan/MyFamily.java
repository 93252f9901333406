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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyFamily extends AppCompatActivity implements View.OnClickListener
{
    private ImageView cloud;
    private RecyclerView mRecyclerView;
    /**
     * The one list that the adapter also holds by reference. getDataDataBase clears and refills it
     * in place, and openPopUp and the adapter both index into it by position.
     */
    private ArrayList<Todo_contact> todo_contacts = new ArrayList<Todo_contact>();
    private MAdapter adapter;
    private ImageView add_FAB;
    /**
     * Index 0 is a hint, not a relation: the spinner disables it and Save rejects it. The other
     * labels are stored as the relation text and matched back by getPosition in Edit mode.
     */
    String arr_level[]={"Select Relation","Father","Mother","Son","Daughter","Spouse"};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_contact_main);
        setSupport();
        // Must run before getDataDataBase, because reInflateRecycler uses mRecyclerView and cloud,
        // which are only assigned here.
        intializeView();
        getSessionData();
        getDataDataBase();
    }

    private void setSupport()
    {
       Toolbar mtoolbar = (Toolbar)findViewById(R.id.toolbar);
       setSupportActionBar(mtoolbar);
       TextView txt = (TextView) mtoolbar.findViewById(R.id.txt);
       // The tablet flag only changes the header text size; both branches set the same title text.
       boolean isTab=getResources().getBoolean(R.bool.isTablet);
       txt.setVisibility(View.VISIBLE);
       if(isTab)
       {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("My Family");
       }
       else
       {
            txt.setText("My Family");
       }
       // Blanks the default action bar title so that only the custom toolbar TextView shows a
       // title.
       setTitle("");
       ActionBar actionBar = getSupportActionBar();
       actionBar.setDisplayShowCustomEnabled(true);
       actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
       // Only the home (up) item acts, by going back; every item still returns true, marking it as
       // handled.
       switch (item.getItemId())
       {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    private void getDataDataBase() {

        DataBaseHelper dbHelper = new DataBaseHelper(this);
        SQLiteDatabase databas = dbHelper.getReadableDatabase();
        todo_contacts.clear();
        Cursor c = databas.rawQuery("SELECT * from employee_emergency_contact", null);
        if (c.moveToFirst())
        {
            do
            {
                String name=c.getString(c.getColumnIndex("name"));
                String relation=c.getString(c.getColumnIndex("relation"));
                String contact=c.getString(c.getColumnIndex("contact"));
                String gender=c.getString(c.getColumnIndex("gender"));
                String DOB=c.getString(c.getColumnIndex("dob"));
                // The id column is read as text and parsed, so a non-numeric value would throw
                // NumberFormatException.
                int row_id=Integer.parseInt(c.getString(c.getColumnIndex("id")));
                int server_id=-1;
                // server_id is parsed only when the column is not null, so a null server_id
                // falls back to -1. Callers treat -1 as a contact that exists only locally.
                if (c.getString(c.getColumnIndex("server_id"))!=null)
                {
                    server_id=Integer.parseInt(c.getString(c.getColumnIndex("server_id")));
                }
                // Null gender and DOB become "" so that openPopUp's equalsIgnoreCase calls on them
                // in Edit mode have a string to work on.
                if (gender==null)
                {
                    gender="";
                }

                if (DOB==null)
                {
                    DOB="";
                }
                Todo_contact mContact=new Todo_contact(name,relation,contact,row_id,server_id,gender,DOB);

                todo_contacts.add(mContact);

            } while (c.moveToNext());
        }
        // The cursor and database are closed before the UI refresh, which only reads the in-memory
        // list.
        c.close();
        databas.close();
        reInflateRecycler();
    }

    private void intializeView()
    {
        mRecyclerView=(RecyclerView) findViewById(R.id.cardList);
        cloud = (ImageView) findViewById(R.id.cloud);
        LinearLayoutManager MyLayoutManager = new LinearLayoutManager(this);
        add_FAB = (ImageView) findViewById(R.id.add);
        add_FAB.setOnClickListener(MyFamily.this);
        mRecyclerView.setLayoutManager(MyLayoutManager);

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId()==R.id.add)
        {
            // Add mode never reads pos, so -1 only marks that no row is being edited.
            openPopUp("Add", -1);
        }
    }
    /**
     * Opens a date picker at today's date and writes the chosen date into dob as dd-MM-yyyy. For
     * example, day 5 of month index 2 becomes "05-03-" followed by the year.
     */
    public void opendatepicker(final TextView dob)
    {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(MyFamily.this, new DatePickerDialog.OnDateSetListener()
        {

            // A counter kept per listener, so only the first onDateSet call writes the text and
            // any later call on the same listener is ignored. Each opendatepicker call makes a new
            // listener, so each dialog writes at most once.
            int a=0;
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {

                if(a == 0){
                    String strmonth = "";
                    // DatePicker months are zero-based, so 1 is added before zero-padding.
                    monthOfYear=monthOfYear+1;
                    if (monthOfYear<10)
                    {
                        strmonth = "0" + monthOfYear;
                    }
                    else
                    {
                        strmonth = "" + monthOfYear;
                    }
                    String strDay="";
                    if (dayOfMonth<10)
                    {
                        strDay="0"+dayOfMonth;
                    }
                    else
                    {
                        strDay=""+dayOfMonth;
                    }
                    String cur_date = strDay + "-" + strmonth + "-" + year;
                    dob.setText(cur_date);
                }
                a++;
            }
        }, year, month,day);
        dialog.show();
    }
    private void openPopUp(final String Mode, final int pos) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.emergency_pop_up);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // With cancelling turned off, the dialog closes only through the Cancel button or a Save
        // that passes every check.
        dialog.setCancelable(false);

        final EditText Name=(EditText)dialog.findViewById(R.id.Name);
        final EditText Contact=(EditText)dialog.findViewById(R.id.contactnumber);
        final Spinner Relation=(Spinner)dialog.findViewById(R.id.relation);
        final TextView dob=(TextView)dialog.findViewById(R.id.dob);
        final RadioButton male=(RadioButton)dialog.findViewById(R.id.male);
        final RadioButton female=(RadioButton)dialog.findViewById(R.id.female);

        dob.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                opendatepicker(dob);
            }
        });

        Button Save = (Button)dialog.findViewById(R.id.btnSave);
        Button cancel = (Button)dialog.findViewById(R.id.btncancel);
        // Draws the hint at index 0 in the hint colour and the real relations in the normal
        // colour, in both the closed spinner and its drop-down.
        ArrayAdapter<String> notes_type = new ArrayAdapter<String>(MyFamily.this, R.layout.spinner_item, arr_level) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                TextView tv = (TextView) View.inflate(MyFamily.this, R.layout.spinner_item, null);
                tv.setText(arr_level[position]);
                if (position == 0) {
                    tv.setTextColor(ContextCompat.getColor(MyFamily.this, R.color.light_grey_text_hint));
                } else {
                    tv.setTextColor(ContextCompat.getColor(MyFamily.this, R.color.light_grey_text));
                }
                return tv;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) View.inflate(MyFamily.this, R.layout.spinner_item, null);
                tv.setText(arr_level[position]);
                if (position == 0) {
                    tv.setTextColor(ContextCompat.getColor(MyFamily.this, R.color.light_grey_text_hint));
                } else {
                    tv.setTextColor(ContextCompat.getColor(MyFamily.this, R.color.light_grey_text));
                }
                return tv;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                return true;
            }
        };
        Relation.setAdapter(notes_type);
        // Edit mode prefills every field from the chosen contact.
        if(Mode.equalsIgnoreCase("Edit"))
        {
            Name.setText(todo_contacts.get(pos).getName());
            Contact.setText(todo_contacts.get(pos).getContact());
            // getPosition finds the stored relation text among arr_level.
            Relation.setSelection(notes_type.getPosition(todo_contacts.get(pos).getRealation()));
            // If the gender is neither Male nor Female (for example "" from a null column),
            // neither radio button is checked.
            if(todo_contacts.get(pos).getGender().equalsIgnoreCase("Male"))
            {
                male.setChecked(true);
            }
            else if(todo_contacts.get(pos).getGender().equalsIgnoreCase("Female"))
            {
                female.setChecked(true);
            }
            Log.d("datadate",todo_contacts.get(pos).getDOB());
            // The stored DOB goes through a DataBaseHelper converter for display. On save,
            // Save_Update_Data passes it through convert_date_dd_MM_yyyy on the way back.
            dob.setText(DataBaseHelper.convert_date_yyyy_MM_dd(todo_contacts.get(pos).getDOB()));
        }

        cancel.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });

        Save.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {   if(!ConnectionDetector.checkNetworkStatus(MyFamily.this))
            {
                return;
            }
                // Checks run in order and only the first failure is shown. For example, a name
                // with a 5-character contact number passes the first three checks and shows
                // "Please Enter Valid Contact Number".
                if(Name.getText().toString().equalsIgnoreCase(""))
            {
                Snackbar mSnackBar = Snackbar.make(Save,"Please Enter Name", Snackbar.LENGTH_SHORT);
                mSnackBar.show();
            }
            else if(Relation==null || Relation.getSelectedItemPosition()==0)
            {
                Snackbar mSnackBar = Snackbar.make(Save,"Please Select Relation", Snackbar.LENGTH_SHORT);
                mSnackBar.show();
            }
                else if(Contact.getText().toString().equalsIgnoreCase(""))
            {
                Snackbar mSnackBar = Snackbar.make(Save,"Please Enter Contact Number", Snackbar.LENGTH_SHORT);
                mSnackBar.show();
            }
            else if(Contact.getText().toString().length()!=10)
            {
                Snackbar mSnackBar = Snackbar.make(Save,"Please Enter Valid Contact Number", Snackbar.LENGTH_SHORT);
                mSnackBar.show();
            }
            else
            {
                // Gender is "Male" only when the male button is checked; otherwise, including when
                // neither is checked, it is "Female".
                String strgender="Female";
                if(male.isChecked())
                {
                    strgender="Male";
                }
                else
                {
                    strgender="Female";
                }
                if(dob.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Snackbar mSnackBar = Snackbar.make(Save,"Please Enter Date Of Birth", Snackbar.LENGTH_SHORT);
                    mSnackBar.show();
                }
                else {

                    // The relation is checked again by its text, and the dialog is closed before
                    // the write, which reloads the list.
                    if (Mode.equalsIgnoreCase("add")) {

                        if (Relation.getSelectedItem().toString().equalsIgnoreCase("Select Relation")) {
                            Snackbar mSnackBar = Snackbar.make(Save, "Please Select Relation", Snackbar.LENGTH_SHORT);
                            mSnackBar.show();
                        } else {
                            String data1 = Relation.getSelectedItem().toString();
                            dialog.cancel();
                            // A new contact passes row_id 0, which the insert path does not use,
                            // and server_id -1, which marks it as local only.
                            Save_Update_Data(Name.getText().toString().trim(), data1, Contact.getText().toString().trim(), 0, -1, Mode,strgender,dob.getText().toString());
                        }
                    } else {

                        if (Relation.getSelectedItem().toString().equalsIgnoreCase("Select Relation")) {
                            Snackbar mSnackBar = Snackbar.make(Save, "Please Select Relation", Snackbar.LENGTH_SHORT);
                            mSnackBar.show();
                        } else {
                            String data1 = Relation.getSelectedItem().toString();
                            dialog.cancel();
                            // An edit passes the contact's own row_id and server_id, so the update
                            // targets that row and the log choice depends on the server id.
                            Save_Update_Data(Name.getText().toString().trim(), data1, Contact.getText().toString().trim(), todo_contacts.get(pos).getRow_id(), todo_contacts.get(pos).getServer_id(), Mode, strgender,dob.getText().toString());
                        }
                    }
                }
                }
            }
        });
    }

    /**
     * Writes one contact and its change_log entry. In ADD mode it inserts, and otherwise it
     * updates the row whose id equals row_id.
     */
    private void Save_Update_Data(String name, String relation, String contact,int row_id,int server_id, String Mode,String gender,String DOB)
    {
        ContentValues newstore = new ContentValues();
        newstore.put("name", name);
        newstore.put("relation", relation);
        newstore.put("contact", contact);
        // server_id is written in both modes, so a new contact stores -1, which getDataDataBase
        // reads back as local only.
        newstore.put("server_id",server_id);
        newstore.put("gender",gender);
        newstore.put("dob", DataBaseHelper.convert_date_dd_MM_yyyy(DOB));

        long color=0;
        DataBaseHelper dvh = new DataBaseHelper(this);
        SQLiteDatabase sqdb = dvh.getWritableDatabase();
        if(Mode.equalsIgnoreCase("ADD")) {
            // SQLiteDatabase.insert returns the new row id (or -1 on error), and that value
            // becomes the log's Work_id.
            color = sqdb.insert("employee_emergency_contact", null, newstore);
            sqdb.close();

            // The database was closed after the insert, so it is opened again for the log entry.
            sqdb = dvh.getWritableDatabase();
            newstore.clear();
            String Date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
            newstore.put("Action", "CONTACT_ADD");
            newstore.put("Is_Sync", "0");
            newstore.put("dateCreated", Date);
            newstore.put("Work_id", color);
            sqdb.insert("change_log", null, newstore);
            sqdb.close();
        }
        else
        {
            sqdb.update("employee_emergency_contact", newstore, "id" + "=" + row_id, null);
            sqdb.close();
            // Only contacts that have a server id get a CONTACT_UPDATED entry. A local-only
            // contact gets none, and its pending CONTACT_ADD entry with the same row id stays in
            // place.
            if(server_id!= -1) {
                newstore.clear();
                Log.d("workid", ",," + row_id);
                String Date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                sqdb = dvh.getWritableDatabase();
                newstore.put("Action", "CONTACT_UPDATED");
                newstore.put("Is_Sync", "0");
                newstore.put("dateCreated", Date);
                newstore.put("Work_id", row_id);
                sqdb.insert("change_log", null, newstore);
                sqdb.close();
            }
        }
        getDataDataBase();
    }

    private void reInflateRecycler()
    {

        if(todo_contacts.size()>0)
        {
            adapter = new MAdapter(MyFamily.this, todo_contacts);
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
     * Removes the contact row and its pending CONTACT_ADD log entry. Then, only for a contact with
     * a server id, it logs a CONTACT_DELETED entry.
     */
    private void Delete_record(int row_id,int server_id)
    {

        DataBaseHelper dvh = new DataBaseHelper(this);
        SQLiteDatabase sqdb = dvh.getWritableDatabase();
        sqdb.delete("employee_emergency_contact", "id" + "=" + row_id, null);
        sqdb.close();

        sqdb = dvh.getWritableDatabase();
        // Deleting the pending CONTACT_ADD entry means a contact that was never synced leaves no
        // log entry behind.
        sqdb.delete("change_log", "Work_id"+ "=" + row_id +" AND Action='CONTACT_ADD'", null);
        sqdb.close();

        // Unlike add and update, this entry uses the server id as Work_id. For example, row 7 with
        // server id 42 deletes row 7 and the CONTACT_ADD entry with Work_id 7, then logs
        // CONTACT_DELETED with Work_id 42.
        if(server_id!= -1)
        {
            String Date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
            sqdb = dvh.getWritableDatabase();
            ContentValues newstore = new ContentValues();
            newstore.put("Action", "CONTACT_DELETED");
            newstore.put("Is_Sync", "0");
            newstore.put("dateCreated", Date);
            newstore.put("Work_id", server_id);
            sqdb.insert("change_log", null, newstore);
            sqdb.close();
        }


        getDataDataBase();
    }

    private void getSessionData()
    {

    }

    /**
     * One contact row held in memory. row_id is the local id column, and server_id is -1 when the
     * row has no server id.
     */
    class Todo_contact
    {
        String Name;
        String Realation;
        String Contact;
        String Gender;
        String DOB;
        int row_id;
        int server_id;

        public String getGender() {
            return Gender;
        }

        public void setGender(String gender) {
            Gender = gender;
        }

        public String getDOB() {
            return DOB;
        }

        public void setDOB(String DOB) {
            this.DOB = DOB;
        }

        public Todo_contact(String name, String realation, String contact,int row_id,int server_id,String Gender,String DOB)
        {
            this.Name = name;
            this.Realation = realation;
            this.Contact = contact;
            this.row_id = row_id;
            this.server_id = server_id;
            this.Gender = Gender;
            this.DOB = DOB;
        }

        public int getRow_id() {
            return row_id;
        }

        public void setRow_id(int row_id) {
            this.row_id = row_id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getRealation() {
            return Realation;
        }

        public void setRealation(String realation) {
            Realation = realation;
        }

        public String getContact() {
            return Contact;
        }

        public void setContact(String contact) {
            Contact = contact;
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

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView Name,Contact,Relation;
            ImageView cross;

            public MyViewHolder(View view)
            {
                super(view);
                view.setClickable(true);
                Name=(TextView) view.findViewById(R.id.name);
                Contact=(TextView)view.findViewById(R.id.contact);
                Relation=(TextView)view.findViewById(R.id.relation);
                cross=(ImageView)view.findViewById(R.id.cross);
                view.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        openPopUp("Edit",MyViewHolder.this.getAdapterPosition());

                    }
                });
                cross.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View cross) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(Mactivity);
                        builder.setMessage("Do you want to delete this record");

                        builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                                // The position is read again when YES is pressed, and both ids are
                                // taken from that entry before the delete reloads the list.
                                Delete_record(moviesList.get(MyViewHolder.this.getAdapterPosition()).getRow_id(),moviesList.get(MyViewHolder.this.getAdapterPosition()).getServer_id());
                            }
                        });
                        builder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                });
            }
        }


        public MAdapter(Activity mactivity, List<Todo_contact> moviesList) {
            this.moviesList = moviesList;
            this.Mactivity = mactivity;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emergency_contact_items_layout, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position)
        {
            // Only the name, contact and relation are shown; gender and DOB appear only in the
            // Edit form.
            holder.Name.setText(moviesList.get(position).getName());
            holder.Contact.setText(moviesList.get(position).getContact());
            holder.Relation.setText(moviesList.get(position).getRealation());
        }

        @Override
        public int getItemCount()
        {

            // Counts the shared list, so the count follows each in-place reload.
            return moviesList.size();
        }

    }
}
