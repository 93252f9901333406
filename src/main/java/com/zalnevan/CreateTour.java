/*
 * Lets the user plan field tours for one month on a calendar grid. The plan lives in memory as two
 * parallel lists, tourToDos_arr and tourToDos_date, which share indexes and are loaded from the
 * SQLite temp_tour table in onCreate. Tapping a day opens a chain of dialogs: an action picker,
 * then zone checkboxes, then city checkboxes, which either store an "Other" entry directly or
 * start Calander_add_visit_preapporved, whose result returns through onActivityResult. Save
 * rewrites the month's draft rows in temp_tour and tour_status. Submit first offers the clients
 * not covered by the month, then copies the plan into tour_plan and change_log and clears the
 * draft. Deleting a day waits for a server reply in OnTaskComplete, which uses delete_date.
 */
package com.zalnevan;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.TalviNex.Apply_leave;
import com.adapter.AdapterCreateTour;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.galvorix.TourToDo;
import com.zenlavex.Cal_adapter;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

/**
 * Both buttons use this fragment as their click listener, and the server callback for a day delete
 * arrives through ApiCallInterface. The two parallel lists must always be changed together at the
 * same index, or the grid and the dialogs will read the wrong entry for a date.
 */
public class CreateTour extends Fragment implements View.OnClickListener,ApiCallInterface {
    private TextView title;
    private GridView gridview2;
    private GridView gridview;
    /**
     * Short weekday headers from Sunday to Saturday, shown in the top grid by Cal_adapter.
     */
    private ArrayList<String> days_week;

    /**
     * Set to day 1 of the planned month in onCreate; its YEAR and MONTH fields build every date
     * string picked on the grid.
     */
    private Calendar month;

    private Button Save;
    private Button Submit;
    SharedPreferences sharedpreferences;
    /**
     * Holiday dates of the planned month, used to mark grid cells and to title the action dialog.
     */
    ArrayList<String> dateArray_Holiday;
    /**
     * Maps a date to its leave_status for days that carry a leave; a date found here hides the
     * apply-leave option.
     */
    HashMap<String,String> hashMap;
    /**
     * month_to_check holds a year-month prefix, with the year first and then the month, joined by
     * "-". Every query matches it against stored dates with glob(prefix + "*").
     */
    String month_to_check,emp_id;
    AdapterCreateTour adapterCreateTour;
    ArrayList<TourToDo> tourToDos_arr;
    ArrayList<String> tourToDos_date;
    String dbname;
    /**
     * Every client id from every entry, in load order, with repeats kept; it is sent to the visit
     * screen with each city choice.
     */
    ArrayList<String> client_ids_array = new ArrayList<>();
    /**
     * Client id mapped to a JSON array text of {"date": ...} objects, one per distinct visit date
     * of that client.
     */
    HashMap<String,String> hashMap_clients_with_name;
    /**
     * Cities already stored for the date that is being edited, split from the entry's
     * comma-separated city text.
     */
    List<String> city_already;
    boolean isShowMsg = true;
    /**
     * City name mapped to its checkbox state; it is filled by the checkbox listeners and emptied
     * by the OK handler's iterator.
     */
    HashMap<String,Boolean> hashMap_citySelected;
    /**
     * One past the id of the last zone checkbox created; zone checkbox ids start at 500 and the OK
     * handler scans up to this value.
     */
    int checkboxid ;
    /**
     * Next id for city checkboxes, which start at 1000 on each rebuild so they stay clear of the
     * zone range.
     */
    int checkboxid22;

    /**
     * Date of the pending server delete, kept so OnTaskComplete knows which rows and list entries
     * to remove.
     */
    String delete_date;

    /**
     * Week-off setting from preferences, defaulting to "SUNDAY"; it is passed to Utils.isWeekOff
     * when blank working days are counted.
     */
    String week_off;
    /**
     * Kept in a field so onDestroy can cancel a delete request that is still running.
     */
    AsyncCalls asyncCalls;
    ProgressDialog progressDialog;
    /**
     * Reads the database name, employee id and week-off from "MyPrefs", then sets month from the
     * "month_year" argument. That argument is required, because month_to_check is split without a
     * null check. A month part of "05" becomes Calendar index 4 and day 1. All data is loaded
     * here, before the view exists, so onCreateView can bind it straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        dbname = sharedpreferences.getString("dbname", null);
        emp_id = sharedpreferences.getString("empID",null);
        week_off=sharedpreferences.getString("week_off","SUNDAY");
        month = Calendar.getInstance();
        Bundle bundle = getArguments();
        if(bundle !=null)
        {
            month_to_check = bundle.getString("month_year");
        }
        String[] parts = month_to_check.split("-");
        Log.d("month_to_check",month_to_check);
        month.set(Integer.parseInt(parts[0]),Integer.parseInt(parts[1])-1,1);
        days_week = new ArrayList<String>();
        days_week.add("SUN");
        days_week.add("MON");
        days_week.add("TUE");
        days_week.add("WED");
        days_week.add("THU");
        days_week.add("FRI");
        days_week.add("SAT");
        fetchalldata();
    }

    /**
     * Fills the holiday list, the leave map and the two parallel tour lists for the month from
     * SQLite, and builds the client maps along the way. Called only from onCreate, so the screen
     * shows the database as it was when the fragment was created.
     */
    private void fetchalldata() {
        dateArray_Holiday = new ArrayList<>();
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor cursor_holiday;
        cursor_holiday = db.rawQuery("SELECT * FROM holiday WHERE holiday_date glob('" + month_to_check + "*')", null);

        if (cursor_holiday.moveToFirst()) {
            do {
                dateArray_Holiday.add(cursor_holiday.getString(cursor_holiday.getColumnIndex("holiday_date")));
            } while (cursor_holiday.moveToNext());
        }
        cursor_holiday.close();
        String between = "Select status_login,date,is_approved,leave_status From login_today_status WHERE date glob('" + month_to_check + "*')";
        hashMap = new HashMap<>();
        Cursor cursor = db.rawQuery(between, null);
        if (cursor.moveToFirst()) {
            do {
                String statusLogin = cursor.getString(cursor.getColumnIndex("status_login"));
                String leaveStatus = cursor.getString(cursor.getColumnIndex("leave_status"));
                // Rows with status_login HDL, MDL or FDL are always put into the leave map, even
                // with a null leave_status. Other rows count only when leave_status is non-null,
                // not "0" and not empty.
                if (statusLogin.equalsIgnoreCase("HDL") || statusLogin.equalsIgnoreCase("MDL") || statusLogin.equalsIgnoreCase("FDL")) {
                    hashMap.put(cursor.getString(cursor.getColumnIndex("date")), cursor.getString(cursor.getColumnIndex("leave_status")));
                } else {
                    if (leaveStatus != null &&
                            !leaveStatus.equalsIgnoreCase("0") &&
                            !leaveStatus.equalsIgnoreCase("")
                    ) {
                        hashMap.put(cursor.getString(cursor.getColumnIndex("date")), cursor.getString(cursor.getColumnIndex("leave_status")));
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Draft rows in temp_tour, not submitted tour_plan rows, are what the grid edits. Each row
        // adds one entry to both lists at the same index and feeds its client ids into the client
        // maps.
        Cursor cursor1 = db.rawQuery("SELECT * FROM temp_tour where visit_date glob('" + month_to_check + "*')", null);
        tourToDos_arr = new ArrayList<>();
        tourToDos_date = new ArrayList<>();
        if (cursor1.moveToFirst()) {
            do {
                String visit_city = cursor1.getString(cursor1.getColumnIndex("city"));
                String visit_date = cursor1.getString(cursor1.getColumnIndex("visit_date"));
                String Date_created = cursor1.getString(cursor1.getColumnIndex("date_created"));
                String Deviation = cursor1.getString(cursor1.getColumnIndex("deviation"));
                String isApproved = cursor1.getString(cursor1.getColumnIndex("is_approved"));
                String Zone = cursor1.getString(cursor1.getColumnIndex("zone"));
                String client_ids = cursor1.getString(cursor1.getColumnIndex("client_ids"));
                String deviated_client_ids = cursor1.getString(cursor1.getColumnIndex("client_ids_deviated"));
                String deviated_client_reason = cursor1.getString(cursor1.getColumnIndex("client_deviation_reason"));
                String other_reason = cursor1.getString(cursor1.getColumnIndex("other_reason"));
                TourToDo tourToDo = new TourToDo(visit_city, visit_date, Date_created, Deviation, isApproved, Zone,
                        client_ids, deviated_client_ids, deviated_client_reason, other_reason);
                tourToDos_arr.add(tourToDo);
                tourToDos_date.add(visit_date);
                setClientsTodata(client_ids, visit_date);
            } while (cursor1.moveToNext());
        }
        db.close();
    }

    /**
     * Records that each listed client is visited on visit_date. For example, ids "12,7" on day A
     * and then "12" on day B give 12 → [{"date":A},{"date":B}] and 7 → [{"date":A}], while
     * client_ids_array becomes [12,7,12]. Null, empty or "0" id text adds nothing. Any JSON error
     * is printed and stops the loop for the remaining ids.
     */
    private void setClientsTodata(String client_ids, String visit_date) {
        JSONArray jsonElements;
        try {
            if (client_ids != null &&
                    !client_ids.equalsIgnoreCase("0") &&
                    !client_ids.equalsIgnoreCase("")) {

                if (hashMap_clients_with_name == null)
                    hashMap_clients_with_name = new HashMap<>();
                String str[] = client_ids.split(",");
                for (int i = 0; i < str.length; i++) {
                    if (hashMap_clients_with_name.containsKey(str[i])) {
                        String jsondata = hashMap_clients_with_name.get(str[i]);
                        jsonElements = new JSONArray(jsondata);
                        boolean isfound = false;
                        for (int l = 0; l < jsonElements.length(); l++) {
                            JSONObject jsonElement = jsonElements.getJSONObject(l);
                            // The date check makes the method idempotent per client and date, so
                            // running it again for the same entry does not add a second object.
                            if (visit_date.equalsIgnoreCase(jsonElement.getString("date"))) {
                                isfound = true;
                            }
                        }
                        if (!isfound) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("date", visit_date);
                            jsonElements.put(jsonObject1);
                            hashMap_clients_with_name.put(str[i], jsonElements.toString());
                        }
                    } else {
                        jsonElements = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("date", visit_date);
                        jsonElements.put(jsonObject);
                        hashMap_clients_with_name.put(str[i], jsonElements.toString());
                    }
                    Log.d("client_ids_array", " set " + client_ids + " " + hashMap_clients_with_name.toString());
                    // Unlike the map, this list is appended for every id on every call, so repeats
                    // build up until saveDataAsDraft clears it.
                    client_ids_array.add(str[i]);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the grids, title and buttons, then shows the month. Grid taps start the add or update
     * flow, and the back key is intercepted so the user is asked to save before leaving.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_createtour, container, false);
        gridview2 = (GridView) view.findViewById(R.id.gridview2);
        gridview = (GridView) view.findViewById(R.id.gridview);
        title = (TextView) view.findViewById(androidx.loader.R.id.title);
        Save = (Button) view.findViewById(R.id.Draft);
        Submit = (Button) view.findViewById(R.id.create_tour);
        Save.setOnClickListener(this);
        Submit.setOnClickListener(this);
        setdataToView();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                addUpdateTour(v, position);
                // Resets the city selections after addUpdateTour has shown its dialog; the dialogs
                // only read the map after later user taps, so every new day starts with no picks.
                hashMap_citySelected = new HashMap<>();
            }
        });
       // The root view must be focusable in touch mode and hold focus, or its key listener never
       // receives the back key.
       view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back returns true for both key actions, so the activity never sees it from this
                // view; only ACTION_DOWN opens the prompt, which keeps one press from opening two
                // prompts.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return true;
                    open_pop_up();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * On OK, saves the draft with a synchronous performClick on the Save button and only then
     * calls onBackPressed, so the write runs while the fragment is still attached. CANCEL only
     * closes the prompt and stays on the screen.
     */
    private void open_pop_up() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Alert");
        alert.setMessage( "Please make sure you have saved your work before you move out of this screen. Any unsaved changes will be lost.");
        alert.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();
                isShowMsg = false;
                Save.performClick();
                getActivity().onBackPressed();
            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    private void setdataToView() {
        // Shows the planned month as a full month name and year, e.g. "MMMM yyyy".
        title.setText(DateFormat.format("MMMM yyyy", month));
        Cal_adapter cal_adapter = new Cal_adapter(getActivity(), days_week);
        gridview2.setAdapter(cal_adapter);
        adapterCreateTour = new AdapterCreateTour(getActivity(), month);
        setAdapterToView();
    }

    private void setAdapterToView() {
        // Passes the current tour dates, holidays and leave map to the month adapter. Later edits
        // refresh the grid through notifyDataSetChanged on this same adapter.
        adapterCreateTour.setItems(tourToDos_date, dateArray_Holiday, hashMap);
        gridview.setAdapter(adapterCreateTour);
    }

    /**
     * Turns the tapped cell into a zero-padded year-month-day string and rejects days before
     * today. For example, month index 4 gives m = 5 and "05", and a cell text of "7" gives "07".
     */
    private void addUpdateTour(View v, int position) {
        TextView date = (TextView) v.findViewById(R.id.date);
        String month_next;
        int m = month.get(Calendar.MONTH);
        m++;
        if (m < 10) {
            month_next = "0" + m;
        } else {
            month_next = "" + m;
        }
        String selectdate;
        if (date.getText().toString().length() == 1) {
            selectdate = "0" + date.getText().toString();
        } else {
            selectdate = date.getText().toString();
        }

        selectdate = month.get(Calendar.YEAR) + "-" + month_next + "-" + selectdate;

        // Today is formatted and parsed again to drop the time part, so today itself passes and
        // only earlier days show "Invalid selection". A parse failure is ignored and the action
        // dialog still opens.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String format = dateFormat.format(new Date());
        try {
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date startdate = dateFormat1.parse(format);
            Date enddate = dateFormat1.parse(selectdate);
            if (startdate.after(enddate)) {
                Toast.makeText(getActivity(), "Invalid selection", Toast.LENGTH_LONG).show();
                return;
            }
        }catch (Exception e){

        }

        openPoup(selectdate, position);
    }

    /**
     * Shows the action dialog for one day: add or update tour, add leave, mark as other, or
     * delete. The options shown depend on whether the date already has an entry, is a holiday or
     * has a leave. The button with id btnOk runs the chosen action, and btnCancel only closes the
     * dialog.
     */
    private void openPoup(final String selectdate, final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_leave_or_tour);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnCancel = (Button) dialog.findViewById(R.id.btnOk);
        TextView city = (TextView) dialog.findViewById(R.id.idtxtcity);
        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll);

        Button btnCancel2 = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // For an existing "Other" day with a real reason (not null, "0" or empty), shows that
        // reason in the hidden info block.
        if (tourToDos_date.contains(selectdate)) {
            int index_of = tourToDos_date.indexOf(selectdate);
            if (tourToDos_arr.get(index_of).getCity().equalsIgnoreCase("Other") &&
                    tourToDos_arr.get(index_of).getOther_reason()!=null&&
                    !tourToDos_arr.get(index_of).getOther_reason().equalsIgnoreCase("0") &&
                    !tourToDos_arr.get(index_of).getOther_reason().equalsIgnoreCase("")) {
                city.setText("Your work city for the day is other and given reason was " + tourToDos_arr.get(index_of).getOther_reason());
             ll.setVisibility(View.VISIBLE);
            }
        }

        TextView Header = (TextView) dialog.findViewById(R.id.Header);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radiogroupId);
        RadioButton Addtour = (RadioButton) radioGroup.findViewById(R.id.addtour);
        RadioButton viewselected = (RadioButton) radioGroup.findViewById(R.id.viewselected);
        RadioButton Addleave = (RadioButton) radioGroup.findViewById(R.id.addleave);
        RadioButton DeleteTour = (RadioButton) radioGroup.findViewById(R.id.del);
        RadioButton othertour = (RadioButton) radioGroup.findViewById(R.id.othertour);
        EditText othe_reason = (EditText) radioGroup.findViewById(R.id.othe_reason);
        EditText edtreason = (EditText) dialog.findViewById(R.id.edtreason);
        edtreason.setVisibility(View.GONE);

        if (dateArray_Holiday!=null && dateArray_Holiday.contains(selectdate)) {
            Log.d("holiday", getHoliday(selectdate) + ",," + selectdate);
            Header.setText("Public Holiday-" + getHoliday(selectdate));
        }
        // The view-selected option is hidden on every call, so its branch in the OK handler cannot
        // be chosen from this dialog.
        viewselected.setVisibility(View.GONE);
        // A day that already has an entry gets the delete option, and its add option is renamed to
        // update; the zone dialog then pre-checks the stored zones.
        if (tourToDos_date.contains(selectdate)) {
            DeleteTour.setVisibility(View.VISIBLE);
            Addtour.setText("View/Update Tour");
            Addtour.setVisibility(View.VISIBLE);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The reason box is visible only while the other-tour option is selected; its text
                // is read only in that branch.
                if (checkedId == R.id.othertour) {
                    othe_reason.setVisibility(View.VISIBLE);
                } else {
                    othe_reason.setVisibility(View.GONE);

                }
            }
        });

        // A date that already holds a leave cannot get another leave from here.
        if (hashMap.containsKey(selectdate)) {
            Addleave.setVisibility(View.GONE);
        }
        dialog.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying leave opens another activity, so the draft is saved first. Request code
                // 1 returns to onActivityResult, where only a result carrying tour data changes
                // the lists.
                if (Addleave.isChecked()) {
                    dialog.cancel();
                    isShowMsg = false;
                    Save.performClick();
                    Intent i = new Intent(getActivity(), Apply_leave.class);
                    i.putExtra("from", true);
                    i.putExtra("date", selectdate);
                    startActivityForResult(i, 1);
                } else if (Addtour.isChecked()) {
                    dialog.cancel();
                    open_pop_up_to_create_update_tour_for_date(selectdate, position);
                } else if (viewselected.isChecked()) {
                    dialog.cancel();
                    Intent i = new Intent(getActivity(),ViewSelectedClientsTourPlan.class);
                    i.putExtra("client_ids",tourToDos_arr.get(tourToDos_date.indexOf(selectdate)).getClient_ids());
                    i.putExtra("deviated_ids",tourToDos_arr.get(tourToDos_date.indexOf(selectdate)).getDeviated_client_ids());
                    startActivityForResult(i,2000);
                }else if(othertour.isChecked()){
                    // An empty reason keeps the dialog open with a toast; otherwise the day is
                    // stored as "Other" and saved at once.
                    if (othe_reason.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please enter reason", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    addtourAsOther(selectdate, position, othe_reason.getText().toString());
                    dialog.cancel();
                } else if (DeleteTour.isChecked()) {
                    dialog.cancel();
                    // Deleting needs the network because the server deletes first and the local
                    // rows go only on its success reply; offline, an alert is shown and nothing
                    // changes.
                    if(!ConnectionDetector.checkNetworkStatus(getActivity())){
                        DataBaseHelper.open_alert_dialog(getActivity(),"","Please go on line to delete tour");
                        return;
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                    alertDialogBuilder
                            .setMessage("Tour plan for " + selectdate + " will be deleted. Do you want to delete the tour plan for the date.")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    DeleteTourPlanDate(selectdate);
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    alertDialogBuilder.show();
                } else {
                    Toast.makeText(getActivity(), "Please select some option otherwise press cancel", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Stores the date as an "Other" tour with the given reason. An existing entry is overwritten
     * in place, which keeps its index shared by both lists, and its zone, clients and deviations
     * are cleared (client ids become "0"). A new date is appended to both lists. The draft is then
     * saved and the grid refreshed.
     */
    private void addtourAsOther(String selectdate, int position, String reason) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String format = dateFormat.format(new Date());
        if(tourToDos_date.contains(selectdate)){
            int index = tourToDos_date.indexOf(selectdate);
            Log.d("zone_alreadyindex",index+"");
            if(index==-1){
                TourToDo tourToDo = new TourToDo("Other", selectdate, format, "", "0",
                        "", "0", "0", "", reason);
                tourToDos_date.add(selectdate);
                tourToDos_arr.add(tourToDo);
            }else{
                tourToDos_arr.get(index).setCity("Other");
                tourToDos_arr.get(index).setVisit_date(selectdate);
                tourToDos_arr.get(index).setDate_created(format);
                tourToDos_arr.get(index).setDeviation("");
                tourToDos_arr.get(index).setZone("");
                tourToDos_arr.get(index).setClient_ids("0");
                tourToDos_arr.get(index).setDeviated_client_ids("0");
                tourToDos_arr.get(index).setDeviated_client_reason("");
                tourToDos_arr.get(index).setIs_approved("0");
                tourToDos_arr.get(index).setOther_reason(reason);

            }
        }else {
            TourToDo tourToDo = new TourToDo("Other", selectdate, format, "", "0",
                    "", "0", "0", "", reason);
            tourToDos_date.add(selectdate);
            tourToDos_arr.add(tourToDo);
        }
        Save.performClick();
        adapterCreateTour.notifyDataSetChanged();
    }

    private void open_pop_up_to_create_update_tour_for_date(final String selectdate, final int position) {
        List<String> zone_cities;
        List<String> zone_already = new ArrayList<>();
        SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        final String savedString = preferences.getString("zones_name", "");
        // Zone names come from the "zones_name" preference, split on commas with the spaces around
        // them removed. An empty preference yields one empty name and so one checkbox without
        // text.
        zone_cities = Arrays.asList(savedString.split("\\s*,\\s*"));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_for_cal_zon_checkboxes);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button btnCancel = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel2 = (Button) dialog.findViewById(R.id.btnCancel);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.check_layout);
        TextView Header = (TextView) dialog.findViewById(R.id.Header);
        Header.setText("Select zone to add tour");
        TextView city = (TextView) dialog.findViewById(R.id.idtxtcity);
        city.setVisibility(View.GONE);
        // For a date with an entry, its stored zones are split the same way so their boxes start
        // checked; a null zone leaves none checked.
        if(tourToDos_date.contains(selectdate)){
            int index = tourToDos_date.indexOf(selectdate);
            Log.d("zone_alreadyindex",index+"");
            if(index!=-1 && tourToDos_arr.get(index).getZone()!=null) {
                zone_already = Arrays.asList(tourToDos_arr.get(index).getZone().split("\\s*,\\s*"));
                Log.d("zone_already",zone_already.toString());
            }
        }
        btnCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

          // Zone checkboxes get ids 500, 501 and so on; after the loop checkboxid is one past the
          // last, so three zones leave it at 503 and the OK scan reads ids 500 to 502.
          checkboxid = 500;
        for (int i = 0; i < zone_cities.size(); i++) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(zone_cities.get(i));
            checkBox.setId(checkboxid);
            if(zone_already.contains(zone_cities.get(i))){
                checkBox.setChecked(true);
            }
            checkboxid++;
            linearLayout.addView(checkBox);
            if (getResources().getBoolean(R.bool.isTablet)) {
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
                checkBox.setPadding(10, 0, 0, 10);
            }

        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder stringbuilder = new StringBuilder();
                StringBuilder stringbuilder2 = new StringBuilder();
                // Builds two lists in checkbox order. For checked zones A and C it yields "A,C"
                // for storage and "upper('A'),upper('C')" for the city lookup. With nothing
                // checked the dialog stays open.
                for (int i = 500; i < checkboxid; i++) {
                    CheckBox checkBox = (CheckBox) dialog.findViewById(i);

                    if (checkBox.isChecked()) {
                        if (stringbuilder.length() > 0) {
                            stringbuilder.append(",");
                            stringbuilder2.append(",");
                        }
                        stringbuilder.append("upper('" + checkBox.getText().toString() + "')");
                        stringbuilder2.append(checkBox.getText().toString());
                    }
                }
                Log.d("checked zones", ">>>" + stringbuilder);
                if (stringbuilder.length() == 0) {
                    Toast.makeText(getActivity(), "Please select zone", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.cancel();
                pop_up_select_city(stringbuilder2, stringbuilder, selectdate);
            }
        });
    }

    /**
     * Shows city checkboxes for the chosen zones, with a search box, and on OK turns the checked
     * cities into a tour entry. A choice of only "Other" or "Others" is stored directly. Any other
     * choice starts the visit screen with the zone and city strings, the client maps and the
     * previous entry for that date.
     */
    private void pop_up_select_city(final StringBuilder zone_nor, final StringBuilder zone_comma_note, final String selectdate) {
        city_already = new ArrayList<>();
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
        // The upper(...) list from the zone dialog is handed to
        // DataBaseHelper.getCityFromZoneTable, which returns the city names offered here.
        final ArrayList<String> Dr_city_arr = dataBaseHelper.getCityFromZoneTable(zone_comma_note.toString());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_for_cal_zon_checkboxes);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.check_layout);
        TextView Header = (TextView) dialog.findViewById(R.id.Header);
        Header.setText("Select city to add visit");
        LinearLayout searchlay = (LinearLayout) dialog.findViewById(R.id.searchlay);
        searchlay.setVisibility(View.VISIBLE);
        final EditText search = (EditText) dialog.findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);
        TextView city = (TextView) dialog.findViewById(R.id.idtxtcity);
        // When the date already has an entry, its cities are pre-checked and listed in the header
        // text.
        if(tourToDos_date.contains(selectdate)){
            int index = tourToDos_date.indexOf(selectdate);
            Log.d("zone_alreadyindex",index+"");
            if(index!=-1) {
                if(tourToDos_arr.get(index).getCity()!=null)
                    city_already = Arrays.asList(tourToDos_arr.get(index).getCity().split("\\s*,\\s*"));
                Log.d("zone_already",city_already.toString());
            }
            if(city_already.size()>0)
            city.setText("Your work city for the day is "+city_already);

        }

        if(Dr_city_arr.size()>0) {

            dialog.show();
        }
        // The first fill shows all cities. Because inflateView keeps checks in
        // hashMap_citySelected, a city checked before filtering stays checked when the list is
        // rebuilt.
        inflateView(zone_comma_note, linearLayout, Dr_city_arr,city_already);
        final ArrayList<String> searchArrayList = new ArrayList<>();
        /**
         * Enabling Search Filter
         * */
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Search is a case-insensitive substring match. With no match the current boxes
                // stay on screen, and clearing the text shows the full list again.
                searchArrayList.clear();
                // filter your list from your input
                if (arg0.length() > 0) {
                    for (String  customer_id : Dr_city_arr) {
                        //you can use here equals instead, if you want equal search
                        if (customer_id.toLowerCase(Locale.ENGLISH).contains(arg0.toString().toLowerCase())) {
                            searchArrayList.add(customer_id);
                        }
                    }
                    if (searchArrayList.size() > 0) {
                        inflateView(zone_comma_note, linearLayout, searchArrayList,city_already);
                    }
                }else{
                    inflateView(zone_comma_note, linearLayout, Dr_city_arr,city_already);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does nothing until at least one box has been toggled or pre-checked. A map
                // that only holds unchecked entries still passes and gives empty city strings.
                if(hashMap_citySelected!=null&&hashMap_citySelected.size()>0){

                }else{
                    return;
                }
                dialog.cancel();
                Log.d("hashData",hashMap_citySelected.toString());
                StringBuilder concat_city_nor = new StringBuilder();
                StringBuilder concat_city_Final = new StringBuilder();
                // Only entries set to true are joined, in HashMap order rather than the order of
                // clicks; {A=true, B=false} gives "A" and "upper('A')". Each entry is removed, so
                // the map is empty afterwards.
                for(Iterator<Map.Entry<String, Boolean> > it = hashMap_citySelected.entrySet().iterator();
                    it.hasNext(); ) {
                    Map.Entry<String, Boolean> entry = it.next();
                    System.out.println(entry.getKey() + " = " + entry.getValue());
                    if (hashMap_citySelected.get(entry.getKey())) {
                        String c = "upper('" + entry.getKey() + "')";
                        if (concat_city_nor.length() > 0) {
                            concat_city_nor.append(",");
                            concat_city_Final.append(",");
                        }
                        concat_city_nor.append(entry.getKey());
                        concat_city_Final.append(c);
                    }
                    it.remove(); // avoids a ConcurrentModificationException
                }

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                String created_date = dateFormat.format(new Date());
                // The new entry keeps the plain zone list, and its client ids stay "0" until the
                // visit screen returns data.
                TourToDo tourToDo2 = new TourToDo(concat_city_nor.toString(), selectdate, created_date, "", "0",
                        zone_nor.toString(), "0", "0", "","");
                TourToDo old_data = null;
                // The old entry is taken out of both lists before the visit screen opens. If that
                // screen comes back without new data, onActivityResult adds this old entry back
                // from the "tourDataOld" extra.
                if(tourToDos_date.contains(selectdate)){
                    int index = tourToDos_date.indexOf(selectdate);
                    if(index!=-1) {
                        old_data = tourToDos_arr.get(index);
                        tourToDos_arr.remove(index);
                        tourToDos_date.remove(index);

                    }
                }

                // An "Other" choice needs no client selection, so the entry is added and saved
                // here without leaving the screen.
                if(concat_city_nor.toString().equalsIgnoreCase("Other")||concat_city_nor.toString().equalsIgnoreCase("Others")){
                    tourToDos_arr.add(tourToDo2);
                    tourToDos_date.add(selectdate);
                    adapterCreateTour.notifyDataSetChanged();
                    Save.performClick();
                }else {
                    // Request code 501. The visit screen gets the upper(...) city list, the plain
                    // names, the date, the month, the client maps and both entries; its result
                    // goes to the else branch of onActivityResult.
                    Intent i = new Intent(getActivity(), Calander_add_visit_preapporved.class);
                    i.putExtra("city", concat_city_Final.toString());
                    i.putExtra("city_nor", concat_city_nor.toString());
                    i.putExtra("selectdate", selectdate);
                    i.putExtra("month_to_check", month_to_check);
                    if (hashMap_clients_with_name == null) {
                        hashMap_clients_with_name = new HashMap<>();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("client_hash", hashMap_clients_with_name);
                    i.putExtras(bundle);
                    i.putStringArrayListExtra("client_ids_array", client_ids_array);
                    if (old_data != null) {
                        Log.d("tourdata", "old");
                        i.putExtra("tourDataOld", old_data);
                    }

                    i.putExtra("tourData", tourToDo2);

                    startActivityForResult(i, 501);
                }
            }
        });

    }

    /**
     * Rebuilds the city checkboxes for the given names, with ids from 1000. Each toggle is written
     * to hashMap_citySelected. The listener is attached before the initial checks, so preset
     * checks from city_already or from the map are recorded in the map too.
     */
    private void inflateView(final StringBuilder zone_comma_note, LinearLayout linearLayout, ArrayList<String> searchArrayList, List<String> city_already1) {
        if (linearLayout != null)
            linearLayout.removeAllViews();
        if(hashMap_citySelected==null)
            hashMap_citySelected = new HashMap<>();
         checkboxid22 = 1000;
        for (int i = 0; i < searchArrayList.size(); i++) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(searchArrayList.get(i));
            checkBox.setId(checkboxid22);
            checkboxid22++;
            linearLayout.addView(checkBox);
            if (getResources().getBoolean(R.bool.isTablet)) {
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
                checkBox.setPadding(10, 0, 0, 10);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   hashMap_citySelected.put(buttonView.getText().toString(),isChecked);
                }
            });

            // Checks come from the field city_already, the cities stored for the date, and then
            // from earlier toggles kept in the map.
            if(city_already.contains(searchArrayList.get(i))){
                checkBox.setChecked(true);
                hashMap_citySelected.put(searchArrayList.get(i),true);
            }

            if(hashMap_citySelected!=null&&hashMap_citySelected.containsKey(searchArrayList.get(i))){
                Log.d("hashDatasel",hashMap_citySelected.toString());
                if(hashMap_citySelected.get(searchArrayList.get(i))){
                    checkBox.setChecked(true);
                    hashMap_citySelected.put(searchArrayList.get(i),true);
                }else{
                    checkBox.setChecked(false);
                }
            }



        }
    }

    /**
     * Returns the title of the holiday stored for the exact date; if several rows match the last
     * one wins, and "0" is returned when none match.
     */
    protected String getHoliday(String savedNumber) {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor cursor_holiday = db.rawQuery("SELECT * FROM holiday where holiday_date='" + savedNumber + "'", null);
        String data = "0";
        if (cursor_holiday.moveToFirst()) {
            do {
                String holiday_title = cursor_holiday.getString(cursor_holiday.getColumnIndex("holiday_title"));
                data = holiday_title;
            } while (cursor_holiday.moveToNext());
        }
        cursor_holiday.close();
        db.close();
        return data;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Draft: //Save
                saveDataAsDraft();
                break;
            case R.id.create_tour:
                // Submitting with no entries stops at a toast. Otherwise the month's client ids
                // decide between checking for uncovered clients first ("-1" means none) and
                // confirming at once.
                if(tourToDos_arr==null||tourToDos_arr.size()==0){
                    Toast.makeText(getActivity(), "No data to save", Toast.LENGTH_SHORT).show();
                    return;
                }

                String clientsids = getClientIdsForMonth();
                if (clientsids.equalsIgnoreCase("-1")) {
                    SubmitMsg();
                } else {
                   getClients(clientsids);
                }

                break;
        }
    }

    /**
     * Asks for final confirmation. When working days without a tour or leave remain, the message
     * gives their count; YES calls submitData in both cases.
     */
    void SubmitMsg() {
        List<String> blank_dates = check_blank_dates();
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        bld.setTitle("Submit tour plan");
        if (blank_dates != null && blank_dates.size() != 0) {
            bld.setMessage("You have not added tour plan " + blank_dates.size() + " working days. Please add tour plan or apply for leave for those days. Please note that submitting tour plan will lock the tour plan for the month and you would not be able to make any modifications in it. To make modifications later you would need to get it unlocked from your seniors/admins. Press YES to proceed.  ");
        } else
            bld.setMessage("Are you sure you want to submit tour plan? Email will be sent to your managers for approval. Press Yes to continue.");
        bld.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        bld.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                submitData();
            }
        });
        bld.show();
    }

    /**
     * For example, entries with ids "12,7", an empty id and "3" give "12,7,3".
     */
    private String getClientIdsForMonth() {
        StringBuilder clients = new StringBuilder();
        for (int i = 0; i < tourToDos_arr.size(); i++) {
            // Days whose ids are null or empty are skipped; "0" is still joined, e.g. "12,0"; the
            // result is used as an SQL NOT IN list. "-1" is returned only when every part is
            // empty.
            String ids = tourToDos_arr.get(i).getClient_ids();
            if (ids == null || ids.equalsIgnoreCase(""))
                continue;
            if (clients.length() > 0)
                clients.append(",");
            clients.append(ids);
        }
        if (clients.length() == 0)
            return "-1";
        return clients.toString();
    }

    private void submitData() {

        // Submitting first deletes every tour_plan row of the month, so dates removed from the
        // plan do not survive a resubmit; each entry is then written back with deviation "" and
        // is_approved "0".
        if(tourToDos_arr!=null&&tourToDos_arr.size()>0) {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
            ContentValues contentValues;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String meet_time = dateFormat.format(new Date());

            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            db.delete("tour_plan", "visit_date glob('" + month_to_check + "*')", null);
            db.close();

            for (int i = 0; i < tourToDos_arr.size(); i++) {
                SQLiteDatabase db0 = dataBaseHelper.getWritableDatabase();

                contentValues = new ContentValues();
                contentValues.put("city", tourToDos_arr.get(i).getCity());
                contentValues.put("visit_date", tourToDos_arr.get(i).getVisit_date());
                contentValues.put("deviation", "");
                contentValues.put("is_approved", "0");
                contentValues.put("zone", tourToDos_arr.get(i).getZone());
                contentValues.put("date_created", tourToDos_arr.get(i).getDate_created());
                contentValues.put("datetime_submitted", meet_time);
                // A missing or empty client list is stored as "0", the same marker that other
                // methods read as no clients.
                if (tourToDos_arr.get(i).getClient_ids() == null) {
                    contentValues.put("client_ids", "0");
                } else if (tourToDos_arr.get(i).getClient_ids().equalsIgnoreCase("")) {
                    contentValues.put("client_ids", "0");
                } else {
                    contentValues.put("client_ids", tourToDos_arr.get(i).getClient_ids());
                }

                contentValues.put("other_reason",tourToDos_arr.get(i).getOther_reason());
                Log.d("contentValues", contentValues.toString());
                // The per-date delete before each insert keeps one tour_plan row per date when the
                // lists hold the same date twice.
                db0.delete("tour_plan", "visit_date ='" + tourToDos_arr.get(i).getVisit_date() + "'", null);

                db0.insert("tour_plan", null, contentValues);
                db0.close();

                // Each submitted date also gets a change_log row with Action "TP_ADD", Is_Sync "0"
                // and the date as Work_id.
                ContentValues values = new ContentValues();
                values.put("Action", "TP_ADD");
                values.put("Is_Sync", "0");
                values.put("Work_id", tourToDos_arr.get(i).getVisit_date());
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                String format = dateFormat1.format(new Date());
                values.put("dateCreated", format);
                db0 = dataBaseHelper.getWritableDatabase();
                db0.insert("change_log", null, values);
                db0.close();

                // The month status is written once, on the first entry. Its tour_month comes from
                // that entry's date, which carries the planned month because every date is built
                // from or matched against month_to_check. An update that hits no row is followed
                // by an insert.
                if (i == 0) {
                    String date = tourToDos_arr.get(0).getVisit_date();
                    String[] parts = date.split("-");
                    String tour_month = parts[0] + "-" + parts[1];
                    contentValues.clear();
                    contentValues.put("tour_month", tour_month);
                    contentValues.put("is_submitted", "1");
                    contentValues.put("is_approved", "0");
                    SQLiteDatabase db1 = dataBaseHelper.getWritableDatabase();
                    Log.d("contentValues arr", contentValues.toString());
                    int updated = db1.update("tour_status", contentValues, "tour_month='" + month_to_check + "'", null);
                    if (updated == 0)
                        db1.insert("tour_status", null, contentValues);
                    db1.close();

                }
            }

            db = dataBaseHelper.getWritableDatabase();
            // After submitting, the month's draft rows are removed, so a later visit to this
            // screen loads an empty plan for the month.
            db.delete("temp_tour", "visit_date glob('" + month_to_check + "*')", null);
            db.close();

            Toast.makeText(getActivity(), "Tour plan submitted", Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }else{
            Toast.makeText(getActivity(), "No data to save", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveDataAsDraft() {
        // The client maps are cleared and rebuilt from the current entries in the loop below, so
        // removed or replaced days no longer list their clients.
        client_ids_array.clear();
        if(hashMap_clients_with_name!=null)
        hashMap_clients_with_name.clear();
        if(tourToDos_arr!=null&&tourToDos_arr.size()>0) {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
            ContentValues contentValues;
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            // The month's draft is replaced as a whole: all its temp_tour rows are deleted and
            // every current entry is inserted again, null client ids included.
            db.delete("temp_tour", "visit_date glob('" + month_to_check + "*')", null);
            db.close();
            for (int i = 0; i < tourToDos_arr.size(); i++) {
                SQLiteDatabase db0 = dataBaseHelper.getWritableDatabase();

                contentValues = new ContentValues();
                contentValues.put("visit_date", tourToDos_arr.get(i).getVisit_date());
                contentValues.put("city", tourToDos_arr.get(i).getCity());
                contentValues.put("is_approved", "0");
                contentValues.put("is_submitted", "0");
                contentValues.put("date_created", tourToDos_arr.get(i).getDate_created());
                contentValues.put("zone", tourToDos_arr.get(i).getZone());
                contentValues.put("client_ids", tourToDos_arr.get(i).getClient_ids());
                contentValues.put("other_reason",tourToDos_arr.get(i).getOther_reason());
                Log.d("contentValues", contentValues.toString());
                db0.insert("temp_tour", null, contentValues);
                db0.close();


                setClientsTodata(tourToDos_arr.get(i).getClient_ids(),tourToDos_arr.get(i).getVisit_date());

                // Marks the month as saved but not submitted, updating its tour_status row or
                // inserting one when the update hits no row.
                if (i == 0) {
                    String date = tourToDos_arr.get(0).getVisit_date();
                    String[] parts = date.split("-");
                    String tour_month = parts[0] + "-" + parts[1];
                    contentValues.clear();
                    contentValues.put("tour_month", tour_month);
                    contentValues.put("is_submitted", "0");
                    contentValues.put("is_approved", "0");
                    SQLiteDatabase db1 = dataBaseHelper.getWritableDatabase();
                    Log.d("contentValues arr", contentValues.toString());
                    int updated = db1.update("tour_status", contentValues, "tour_month='" + month_to_check + "'", null);
                    if (updated == 0)
                        db1.insert("tour_status", null, contentValues);
                    db1.close();

                }
            }
            Toast.makeText(getActivity(), "Data saved successfully", Toast.LENGTH_SHORT).show();
            isShowMsg = true;
        }else{
            Toast.makeText(getActivity(), "Data saved successfully", Toast.LENGTH_SHORT).show();
            isShowMsg = true;
        }
    }

    private void DeleteTourPlanDate(String selectdate) {
        // The date is kept for OnTaskComplete because the server reply carries only a message.
        // When offline, no request is sent and the date just stays set.
        delete_date = selectdate;
        if (ConnectionDetector.checkNetworkStatus(getContext())) {

            String url = LoginActivity.BaseUrl + "setting/deletetourplanbydate/format/json";
            List<BasicNameValuePair> params;
            params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("dbname", dbname));
            params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("date", selectdate));
            params.add(new BasicNameValuePair("emp_id", emp_id));
            Log.d("datatodelete", params.toString());

            asyncCalls = new AsyncCalls(params, url, getActivity(), this, ResponseCodes.DELETE_TOUR);
            // On HONEYCOMB and later, the task runs on the thread pool instead of the default
            // serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                asyncCalls.execute();

        }
    }

    /**
     * Handles the delete reply. On "success", removes the date from temp_tour, tour_plan and both
     * lists, then saves the draft again to rewrite the month and the client maps, and refreshes
     * the grid. Any other message changes nothing, and a parse error clears delete_date.
     */
    @Override
    public void OnTaskComplete(String result, int responseCode) {
        switch (responseCode) {
            case ResponseCodes.DELETE_TOUR:
                try {
                    Log.d("deleteRes",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("msg");
                    if (msg.equalsIgnoreCase("success")) {
                        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
                        SQLiteDatabase db0 = dataBaseHelper.getWritableDatabase();
                        db0.delete("temp_tour", "visit_date='" + delete_date + "'", null);
                        db0.close();
                        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                        db.delete("tour_plan", "visit_date='" + delete_date + "'", null);
                        db.close();
                        // Removing the same index from both lists keeps them aligned.
                        if (tourToDos_date.contains(delete_date)) {
                            int index = tourToDos_date.indexOf(delete_date);
                            if (index != -1) {
                                tourToDos_arr.remove(index);
                                tourToDos_date.remove(index);
                            }
                        }
                        saveDataAsDraft();
                        adapterCreateTour.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    delete_date = null;
                }
                break;
        }
    }

    /**
     * Finds the month's working days with no plan. The count starts from all days of the month,
     * then removes holidays, days with Pending or Approved leave, and days that have a draft tour
     * row, then drops week-off days, and returns the rest sorted. It reads temp_tour, so only
     * saved days count as planned. For example, a 30-day month with 2 holidays, 1 leave and 20
     * planned days leaves 7 before week-offs are removed.
     */
    private List<String> check_blank_dates() {
        String[] parts = month_to_check.split("-");
        List<String> dates = getMonthString_Tour(parts[0], parts[1]);
        List<String> holidays_arr = new ArrayList<>();
        List<String> leave_arr = new ArrayList<>();
        List<String> tour_arr = new ArrayList<>();
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());

        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        String where = " WHERE holiday_date glob('" + month_to_check + "*')";

        Cursor cursor = db.rawQuery("Select * from holiday" + where, null);
        if (cursor.moveToFirst()) {
            do {
                holidays_arr.add(cursor.getString(cursor.getColumnIndex("holiday_date")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        db = dataBaseHelper.getWritableDatabase();
        Cursor cursor1 = db.rawQuery("SELECT * FROM login_today_status WHERE date glob('" + month_to_check + "*') AND (leave_status=='Pending' OR leave_status=='Approved')", null);
        if (cursor1.moveToFirst()) {
            do {
                leave_arr.add(cursor1.getString(cursor1.getColumnIndex("date")));
            } while (cursor1.moveToNext());
        }
        cursor1.close();
        db.close();
        db = dataBaseHelper.getWritableDatabase();
        // On a new cursor, moveToNext moves to the first row just as moveToFirst does.
        Cursor cursor2 = db.rawQuery("SELECT * FROM temp_tour where visit_date GLOB'" + month_to_check + "*'", null);
        if (cursor2.moveToNext()) {
            do {
                tour_arr.add(cursor2.getString(cursor2.getColumnIndex("visit_date")));
            } while (cursor2.moveToNext());
        }
        cursor2.close();
        db.close();

        Set<String> setA = new HashSet<>(dates);
        Set<String> setB = new HashSet<>(holidays_arr);
        Set<String> setC = new HashSet<>(leave_arr);
        Set<String> setD = new HashSet<>(tour_arr);

// A -= B
        setA.removeAll(setB);

// A -= C
        setA.removeAll(setC);

// A-=D
        setA.removeAll(setD);

        List<String> workingDates = new ArrayList<>();

        // Each date is split into year, month and day to get its weekday, and Utils.isWeekOff
        // decides with the stored week-off setting whether the day is skipped.
        for (String str : setA) {
            System.out.println(str);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Integer.parseInt(str.split("-")[0]), Integer.parseInt(str.split("-")[1]) - 1, Integer.parseInt(str.split("-")[2]));
            int day_number = calendar2.get(Calendar.DAY_OF_WEEK);
            Log.d("checkDate", day_number + " " + str.split("-")[0] + "-" + str.split("-")[1] + "-" + str.split("-")[2]);
            if (!Utils.isWeekOff(day_number, week_off))
                workingDates.add(str);
        }
        // Text sorting gives calendar order because every part is zero-padded.
        Collections.sort(workingDates);
        return workingDates;

    }

    /**
     * Lists every day of the given month as zero-padded year-month-day text; a 30-day month gives
     * 30 strings, with day 5 written as "05".
     */
    public List<String> getMonthString_Tour(String year, String month) {
        List<String> date = new ArrayList<String>();
        String date_month_year = year + "-" + month;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        // getActualMaximum uses the month set just above, so month lengths and leap years come
        // from Calendar.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            if (i < 10)
                date.add(date_month_year + "-" + "0" + i);
            else
                date.add(date_month_year + "-" + i);
        }

        return date;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5000 returns from the uncovered-clients list; RESULT_OK there continues to the
        // final confirmation.
        if (requestCode == 5000) {
            if (resultCode ==  RESULT_OK) {
                SubmitMsg();
            }
        } else {
            // A visit screen result with "backpressed" set to false carries a new entry, which is
            // appended to both lists and saved. The missing-extra default of true keeps other
            // results out of this branch.
            if (resultCode == RESULT_OK && !data.getBooleanExtra("backpressed", true)) {
                Log.d("dataresult", "dataggg if");
                TourToDo tourToDo = data.getParcelableExtra("tourData");
                tourToDos_arr.add(tourToDo);
                tourToDos_date.add(tourToDo.getVisit_date());
                isShowMsg = false;
                Save.performClick();
                adapterCreateTour.notifyDataSetChanged();
            } else if (resultCode == RESULT_OK &&
                    data.hasExtra("tourDataOld") &&
                    data.getBooleanExtra("backpressed", true)) {
                    Log.d("dataresult", "dataggg");
                // A result that still has "backpressed" (default true) and carries "tourDataOld"
                // puts back the entry that pop_up_select_city removed, so leaving the visit screen
                // does not lose the earlier plan for that date.
                TourToDo tourToDo = data.getParcelableExtra("tourDataOld");
                tourToDos_arr.add(tourToDo);
                tourToDos_date.add(tourToDo.getVisit_date());
                isShowMsg = false;
                Save.performClick();
                adapterCreateTour.notifyDataSetChanged();
            }
        }
    }

    /**
     * Method to Fetch List of Doctors
     */
    private void getClients(String client_ids) {
        // Loads active clients assigned to this user that have a category or priority and are not
        // in the given NOT IN list, e.g. "12,7,3". If any are found, they are shown in
        // ViewSelectedClientsTourPlan under request 5000 before submitting; otherwise it goes
        // straight to the submit confirmation.
        Employee employee;
        ArrayList<Employee> list1_without = new ArrayList<Employee>();
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor c2 = null;
        String query = "SELECT * FROM Client where isActive=1 AND is_for_me=1 AND (" +
                "(category_id!='null' AND category_id!=0 AND category_id!='')" +
                " OR " +
                " ( doc_priority_id!=0) ) AND client_id NOT IN (" + client_ids + ")";
        Log.d("selelnewquery", query);
        c2 = db.rawQuery(query, null);
        if (c2.moveToFirst()) {
            do {
                String dr_name = c2.getString(c2.getColumnIndex("DrName"));
                String client_id = c2.getString(c2.getColumnIndex("client_id"));
                String zone = c2.getString(c2.getColumnIndex("Zone_id"));
                String category = c2.getString(c2.getColumnIndex("category"));
                String isActive = c2.getString(c2.getColumnIndex("isActive"));
                String city = c2.getString(c2.getColumnIndex("Drcity"));
                String qualification = c2.getString(c2.getColumnIndex("qualification"));
                int isRequest = c2.getInt(c2.getColumnIndex("is_deleted_request"));
                int max_visits = c2.getInt(c2.getColumnIndex("max_visits"));
                int is_for_me = c2.getInt(c2.getColumnIndex("is_for_me"));
                int is_for_all = c2.getInt(c2.getColumnIndex("is_for_all"));
                int is_for_team = c2.getInt(c2.getColumnIndex("is_for_team"));
                String doc_priority = c2.getString(c2.getColumnIndex("doc_priority"));
                String doc_priority_id = c2.getString(c2.getColumnIndex("doc_priority_id"));
                // Stored null or "null" text for category and priority is turned into an empty
                // string before the Employee is built.
                if (category == null || category.equalsIgnoreCase("null")) {
                    category = "";
                }
                if (doc_priority == null || doc_priority.equalsIgnoreCase("null")) {
                    doc_priority = "";
                }

                employee = new Employee(dr_name, client_id, zone, category, isActive, city, qualification, 0, isRequest, max_visits, 0,
                        is_for_me, is_for_team, is_for_all, -1, doc_priority, doc_priority_id, false,false,false);

                list1_without.add(employee);
            } while (c2.moveToNext());
            db.close();
        } else {
            db.close();
        }
        c2.close();
        if(list1_without.size()>0){
            Log.d("selelnewquery","selelnewquery "+list1_without.size());
            Intent i = new Intent(getActivity(), ViewSelectedClientsTourPlan.class);
            i.putExtra("from",true);
            i.putExtra("month", DateFormat.format("MMMM yyyy", month));
            i.putParcelableArrayListExtra("listdata", list1_without);
            startActivityForResult(i, 5000);
        }else{
            SubmitMsg();
        }

    }


    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // Stops a delete request that is still running when the fragment is destroyed.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
