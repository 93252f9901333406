/*
 * Shows one employee's tour plan for a chosen month and lets a supervisor approve, unapprove or
 * unlock it through web service calls. On creation the fragment reads the employee name from its
 * arguments and puts it in the host drawer's toolbar. onCreateView fills a spinner with month
 * labels from DataBaseHelper. Each selection parses its label into month_sele and year_sel and,
 * when online, runs getDataIntial. That response sets is_tour_approved, the status texts and
 * button visibility, and fills arrayList, which cuztomeAdapter and setDataView render as
 * expandable rows. Button clicks confirm through a dialog before starting app_unapp_tour or
 * unlock, which post with year_sel and update the same status views.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.adapter.AdminDrawer;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class approve_tour extends Fragment implements View.OnClickListener {
    TextView tourStatusTxt;
    Spinner spinnerYear;
    /**
     * Set from the is_approved value of the last row handled in getDataIntial and flipped after a
     * successful approve call. It picks the wording of the confirm dialog and decides whether
     * app_unapp_tour sends isApproved 0 (when true) or 1 (when false).
     */
    private boolean is_tour_approved=false;
    /**
     * Replaced as a whole after each parse that completes. setDataView indexes it by adapter
     * position, so it must be the same list that the attached cuztomeAdapter was built with.
     */
    private ArrayList<model> arrayList;
    /**
     * month_sele holds 1..12 for the selected label and year_sel its year. Both are written on
     * every spinner selection, before any fetch, and are read later by the confirm dialogs and the
     * post tasks.
     */
    int month_sele,year_sel;
    /**
     * Each entry is a label of the form "MonthName,Year". onItemSelected splits it at the comma,
     * so a label without a comma makes the year lookup fail.
     */
    ArrayList<String>month_year=new ArrayList<>();
    Toolbar toolbar;
    private Bundle bundle;
    String Name_emp;
    /**
     * A label's month name is looked up here and its index plus one gives the month number. Names
     * must match the label spelling exactly, or indexOf returns -1 and the month becomes 0.
     */
    private   String [] month_list={"January","February","March","April","May","June","July","August","September","October","November","December"};
    /**
     * Holds the time at which the view was built. Its year is passed as the second task argument,
     * but the post tasks read only their first argument and send year_sel as the year.
     */
    private Calendar month;
    private SharedPreferences preferences;
    private CardView cardView;
    ListView lst;
    Button app_unapp_btn,unlock,view_leave_btn;
    /**
     * Maps a visit date string to whether its row is expanded. getView inflates a fresh row every
     * time, so this map is what restores the expanded state when a row is rebuilt. Rows that share
     * a visit date also share one entry.
     */
    HashMap<String,Boolean>hashMap_dates=new HashMap<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences("MyPrefs", 0);
       bundle=getArguments();
        if (bundle!=null && bundle.containsKey("name"))
        {
          Name_emp=bundle.getString("name");
            setToll(Name_emp);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approve_tour, container, false);
        intialize_view(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * Binds the views and click listeners and fills the month spinner. Fetching starts from the
     * spinner's selection listener, not from here.
     */
    private void intialize_view(final View view) {
        Calendar calendar=Calendar.getInstance();
       // Calendar.MONTH is zero-based, so the current month is passed as 0..11 together with the
       // four-digit year.
       month_year= DataBaseHelper.get_last_next_six_months(calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));
        cardView=view.findViewById(R.id.card);
        app_unapp_btn=view.findViewById(R.id.btn);
        app_unapp_btn.setOnClickListener(this);
        view_leave_btn=view.findViewById(R.id.viewLeave);
        view_leave_btn.setOnClickListener(this);
        tourStatusTxt=view.findViewById(R.id.tour_status);
        spinnerYear=view.findViewById(R.id.spn);
        unlock=view.findViewById(R.id.unlock);
        unlock.setVisibility(View.GONE);
        unlock.setOnClickListener(this);
        month = Calendar.getInstance();
        lst=view.findViewById(R.id.xpense_month);
        final ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, month_year);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(myAdapter);
        // Picks the seventh label. Once the spinner lays out, the listener below fires for this
        // selection, and that call performs the first fetch.
        spinnerYear.setSelection(6);
        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: a label "March,YYYY" splits into "March" and the year. indexOf gives 2,
                // plus one gives 3, which is padded to "03", and month_sele becomes 3.
                String [] mm_yy=spinnerYear.getSelectedItem().toString().split(",");
                int month_index = Arrays.asList(month_list).indexOf(mm_yy[0]) + 1;
                String month_string;
                if (month_index<10)
                    month_string="0"+month_index;
                else
                    month_string=""+month_index;
                // Parsing back to int drops the padding ("03" becomes 3). The dialogs add the
                // leading zero again when they start the post tasks.
                month_sele=Integer.parseInt(month_string);
                // Throws NumberFormatException if the year part is not numeric. If the label has
                // no comma, reading mm_yy[1] throws ArrayIndexOutOfBoundsException instead.
                year_sel=Integer.parseInt(mm_yy[1]);
                Log.d("year_sel", "" + year_sel);
                // When offline, nothing is fetched and no message is shown, so the list and status
                // views keep the previous month's data.
                if(ConnectionDetector.checkNetworkStatus(getActivity())) {
                    // On API 11 and above the task runs on the parallel thread pool, so it does
                    // not queue behind other AsyncTasks on the serial executor.
                    if (Build.VERSION.SDK_INT >= 11) {
                        // Arguments in order: two-digit month, year, full spinner label.
                        new getDataIntial().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, month_string, "" + mm_yy[1],spinnerYear.getSelectedItem().toString());
                    } else {
                        new getDataIntial().execute( month_string, "" + mm_yy[1],spinnerYear.getSelectedItem().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Fetches the plan rows of one employee for one month and updates the card, status text,
     * buttons and list. month_string and month_string_yy_dd are written in doInBackground and read
     * in onPostExecute; AsyncTask makes writes made in the background visible to onPostExecute.
     */
    class getDataIntial extends AsyncTask<String ,String ,String>
    {
        String month_string,month_string_yy_dd;
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so input is blocked until onPostExecute dismisses
            // it. Dismissal comes before parsing, so the dialog also closes when parsing fails.
            dialog=new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url= LoginActivity.BaseUrl+"scheduler/fetchTPbyEmpid/format/json";
            List<NameValuePair> list=new ArrayList<>();
            list.add(new BasicNameValuePair("dbname",preferences.getString("dbname","")));
            list.add(new BasicNameValuePair("key","YOUR_API_KEY"));
            // The employee passed in the arguments is sent both as empid and as supervised_emp.
            list.add(new BasicNameValuePair("empid",bundle.getString("emp_id")));
            list.add(new BasicNameValuePair("month",strings[0]));
            list.add(new BasicNameValuePair("year",strings[1]));
            // Falls back to "0" when no Zone is stored.
            list.add(new BasicNameValuePair("zone",preferences.getString("Zone","0")));
            list.add(new BasicNameValuePair("supervised_emp",bundle.getString("emp_id")));
            month_string=strings[2]+","+strings[1];
            Log.d("month string>>",month_string);
            // Example: year YYYY and month "03" give "YYYY-03". This matches the "yyyy-MM" pattern
            // used below to compare the selected month with the current one.
            month_string_yy_dd=strings[1]+"-"+strings[0];
            ServiceHandler service=new ServiceHandler();
            return service.Postdata(url,list,getActivity());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try
            {

                // Any exception from here on (a null or non-JSON response, a missing key, a bad
                // number) reaches the catch at the end. That catch only logs, and the views and
                // arrayList keep their earlier state.
                JSONObject jsonObject=new JSONObject(s);
                Log.d("responseTour",""+s);
                // Rows are collected in a local list and stored in the field only after parsing
                // succeeds. setDataView reads this field for the adapter that is attached.
                ArrayList<model> rows=new ArrayList<>();
                // numResults is compared as a string, so the value "0" takes the empty branch. A
                // missing key throws JSONException.
                if (!jsonObject.getString("numResults").equalsIgnoreCase("0")) {
                    cardView.setVisibility(View.GONE);
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    TextView month = (TextView) cardView.findViewById(R.id.monthoftour);
                    month.setText(month_string);
                    TextView app_un = cardView.findViewById(R.id.app_un_app);

                    // The status controls are set again for every row, so the is_approved value of
                    // the last row decides the final card state and button.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // A non-numeric value throws here, before the rows are stored, so
                        // arrayList keeps the previous month's list.
                        int is_approved = Integer.parseInt(obj.getString("is_approved"));

                        // Values 0 and 2 are both shown as submitted. This is the only case in the
                        // loop that shows the approve button.
                        if (is_approved == 2 || is_approved == 0) {
                            app_unapp_btn.setVisibility(View.VISIBLE);
                            app_un.setText("Tour plan is submitted");
                            app_unapp_btn.setText("Approve tour plan");
                            is_tour_approved = false;
                            tourStatusTxt.setText("SUBMITTED");
                            unlock.setVisibility(View.GONE);
                        } else if (is_approved == 1) {
                            app_un.setText("Tour plan is approved");
                            app_unapp_btn.setText("Unapprove tour plan");
                            app_unapp_btn.setVisibility(View.GONE);
                            is_tour_approved = true;
                            tourStatusTxt.setText("APPROVED");
                            unlock.setVisibility(View.GONE);
                        } else if (is_approved == 3) {
                            app_un.setText("Tour plan is not submitted");
                            tourStatusTxt.setText("NOT SUBMITTED");
                            is_tour_approved = false;
                            app_unapp_btn.setVisibility(View.GONE);
                            unlock.setVisibility(View.GONE);
                        }

                        // The clients value is kept as raw text. setDataView parses it when each
                        // row is drawn, and treats "0" as no clients.
                        String clients = obj.getString("clients");
                        model m = new model(obj.getString("id"), obj.getString("city"), obj.getString("deviation"), obj.getString("deviation_reason"), obj.getString("visit_date"),clients);
                        rows.add(m);
                    }
                }
                arrayList=rows;
                if (arrayList.size() > 0) {
                     cuztomeAdapter cuztomeAdapter=new cuztomeAdapter(getActivity(), arrayList);
                     lst.setAdapter(cuztomeAdapter);
                    tourStatusTxt.setVisibility(View.VISIBLE);
                    // The current date is formatted to "yyyy-MM" and parsed back, which drops day
                    // and time so that only months are compared.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                    Date d1 = null;
                    Date d2 = null;
                    d1 = dateFormat.parse(new SimpleDateFormat("yyyy-MM",Locale.ENGLISH).format(new Date()));
                    d2 = dateFormat.parse(month_string_yy_dd);
                    // For the current month or a later one the button keeps the visibility set in
                    // the loop. For an earlier month it is hidden.
                    if (d1.before(d2) || d1.equals(d2)) {
                    } else {
                        app_unapp_btn.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // With no rows, the list shows a single "No Tour Plan" entry through a plain
                    // ArrayAdapter. The status text and the action button are hidden, and the
                    // month label is still updated.
                    List<String> no_tour = new ArrayList<>();
                    tourStatusTxt.setVisibility(View.GONE);
                    no_tour.add("No Tour Plan");
                    ArrayAdapter<String> stringArrayAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,no_tour);
                    lst.setAdapter(stringArrayAdapter);
                    TextView month = (TextView) cardView.findViewById(R.id.monthoftour);
                    month.setText(month_string);
                    TextView app_un = cardView.findViewById(R.id.app_un_app);
                    app_un.setText("");
                    app_unapp_btn.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the client sub-layout of row pos from the fragment's arrayList. If the clients text is
     * null or "0", the layout and its header tv are hidden. Otherwise each object in the JSON
     * array adds one inflated line showing its name and city. A parse error part way through
     * leaves the lines added so far.
     */
    private void setDataView( LinearLayout layout_for_clients, int pos, Activity c, TextView tv)
    {
        if (layout_for_clients!=null)
        {
            // Clearing first means drawing the same row again does not add the clients twice.
            layout_for_clients.removeAllViews();
        }
        String clients_data = arrayList.get(pos).getJsonArray_client();
        if (clients_data == null || clients_data.equalsIgnoreCase("0")) {
          layout_for_clients.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        } else {
            try {
                JSONArray jsonArray = new JSONArray(clients_data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    View vv = c.getLayoutInflater().inflate(R.layout.other_amt_client_layout, null);
                    TextView clienttxt = vv.findViewById(R.id.name);
                    TextView amt = vv.findViewById(R.id.amt);
                    // The amount field of the reused layout shows the city here, so its compound
                    // drawables are cleared.
                    amt.setCompoundDrawables(null,null,null,null);
                    clienttxt.setText(object.getString("name"));
                    amt.setText(object.getString("city"));
                    layout_for_clients.addView(vv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Renders each plan row with a collapsed and an expanded layout. Tapping the card toggles
     * between them and records the state in hashMap_dates so that it survives redraws.
     */
    class cuztomeAdapter extends ArrayAdapter<model>
    {
      Activity c;
      ArrayList<model> arrayList_;
        public cuztomeAdapter(@NonNull Activity context,ArrayList<model>order_list_status_spinnerArrayList) {
            super(context, R.layout.item_for_tour_other,order_list_status_spinnerArrayList);
            this.arrayList_ =order_list_status_spinnerArrayList;
            this.c=context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = c.getLayoutInflater();
            // convertView is ignored and a new row is inflated on every call. The expanded state
            // therefore has to come from hashMap_dates.
            View rowView = inflater.inflate(R.layout.item_for_tour_other, null, true);
            final   TextView date = (TextView) rowView.findViewById(R.id.date);
            TextView city = (TextView) rowView.findViewById(R.id.city);
            final TextView deviation = (TextView) rowView.findViewById(R.id.deviation);
            final TextView deviation_reason = (TextView) rowView.findViewById(R.id.deviation_reason);


            final   TextView dateexp = (TextView) rowView.findViewById(R.id.dateexp);
            final TextView cH = (TextView) rowView.findViewById(R.id.cH);

            final    TextView cityexp = (TextView) rowView.findViewById(R.id.cityexp);
            final TextView deviationexp = (TextView) rowView.findViewById(R.id.deviationexp);
            final TextView deviation_reasonexp = (TextView) rowView.findViewById(R.id.deviation_reasonexp);
            TextView status_dev = (TextView) rowView.findViewById(R.id.status_deviation);
            final LinearLayout laymainexp = (LinearLayout) rowView.findViewById(R.id.laymainexp);

            final LinearLayout laymain = (LinearLayout) rowView.findViewById(R.id.laymain);
            final  LinearLayout lay_clientsname = (LinearLayout) rowView.findViewById(R.id.lay_clientname);
            CardView cardView = (CardView) rowView.findViewById(R.id.card);
            laymain.setVisibility(View.VISIBLE);

            date.setText(DataBaseHelper.convert_date_short_form(arrayList_.get(position).getVisit_date()));
            city.setText(arrayList_.get(position).getCity());
            // Collapsed rows show only the status_dev marker when a deviation exists. The
            // bracketed deviation text below is always hidden in this layout.
            if (arrayList_.get(position).getDeviation()!=null && !arrayList_.get(position).getDeviation().equalsIgnoreCase(""))
            {
                status_dev.setVisibility(View.VISIBLE);
            }
            else
            {
                status_dev.setVisibility(View.GONE);
            }
            deviation.setVisibility(View.GONE);
            deviation.setText("[ " +arrayList_.get(position).getDeviation()+" ]");
            deviation_reason.setText(arrayList_.get(position).getDeviation_reason());
            // Toggles the visibility of laymain against laymainexp, the client list and the cH
            // header, then stores the new state for this visit date. The expanded texts are filled
            // again on every tap.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (laymain.getVisibility()==View.VISIBLE)
                    {
                        laymain.setVisibility(View.GONE);
                        laymainexp.setVisibility(View.VISIBLE);
                        lay_clientsname.setVisibility(View.VISIBLE);
                        cH.setVisibility(View.VISIBLE);
                        hashMap_dates.put(arrayList_.get(position).getVisit_date(),true);
                    }
                    else
                    {
                        laymain.setVisibility(View.VISIBLE);
                        laymainexp.setVisibility(View.GONE);
                        lay_clientsname.setVisibility(View.GONE);
                        cH.setVisibility(View.GONE);
                        hashMap_dates.put(arrayList_.get(position).getVisit_date(),false);
                    }
                     dateexp.setText(DataBaseHelper.convert_date_short_form(arrayList_.get(position).getVisit_date()));
                    cityexp.setText(arrayList_.get(position).getCity());
                    if (arrayList_.get(position).getDeviation()!=null && !arrayList_.get(position).getDeviation().equalsIgnoreCase(""))
                    {
                        deviationexp.setVisibility(View.VISIBLE);
                    }
                    else
                    {

                        deviationexp.setVisibility(View.GONE);
                    }
                    deviationexp.setText("[ " +arrayList_.get(position).getDeviation()+" ]");
                    deviation_reasonexp.setText(arrayList_.get(position).getDeviation_reason());

                }
            });
            // Rows with no entry have never been toggled and stay collapsed. Rows with an entry
            // are set to the stored state and their expanded texts are filled.
            if (hashMap_dates.containsKey(arrayList_.get(position).getVisit_date()))
            {
                if (hashMap_dates.get(arrayList_.get(position).getVisit_date())) {
                    laymain.setVisibility(View.GONE);
                    laymainexp.setVisibility(View.VISIBLE);
                    lay_clientsname.setVisibility(View.VISIBLE);
                    cH.setVisibility(View.VISIBLE);

                    dateexp.setText(DataBaseHelper.convert_date_short_form(arrayList_.get(position).getVisit_date()));
                    cityexp.setText(arrayList_.get(position).getCity());
                    if (arrayList_.get(position).getDeviation()!=null && !arrayList_.get(position).getDeviation().equalsIgnoreCase(""))
                    {
                        deviationexp.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        deviationexp.setVisibility(View.GONE);
                    }
                    deviationexp.setText("[ " +arrayList_.get(position).getDeviation()+" ]");
                    deviation_reasonexp.setText(arrayList_.get(position).getDeviation_reason());
                }
                else
                {
                    laymain.setVisibility(View.VISIBLE);
                    laymainexp.setVisibility(View.GONE);
                    lay_clientsname.setVisibility(View.GONE);
                    cH.setVisibility(View.GONE);
                }
            }
            /// for other clients
            setDataView(lay_clientsname, position,c,cH);
            return rowView;
        }
    }
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Handles the approve/unapprove, view-leave and unlock buttons. Each one first checks the
        // network and shows a toast when offline.
        switch (v.getId())
        {
            case R.id.btn:
                    if (ConnectionDetector.checkNetworkStatus(getActivity()))
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("");
                        // is_tour_approved chooses between the unapprove and the approve wording.
                        if (is_tour_approved) {
                            alertDialogBuilder.setMessage("Do you really want to unapprove  tour plan for " + Name_emp + " of month " +spinnerYear.getSelectedItem().toString()+" ?");
                        } else {
                            alertDialogBuilder.setMessage("Do you really want to approve  tour plan for " + Name_emp + " of month "+ spinnerYear.getSelectedItem().toString()+" ?");
                        }
                        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // The month is padded back to two digits: 3 becomes "03", 11 stays
                                // "11".
                                if (month_sele<10)
                                {
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        new app_unapp_tour().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"0"+ month_sele, "" + month.get(Calendar.YEAR));
                                    } else {
                                        new app_unapp_tour().execute("0"+month_sele, "" + month.get(Calendar.YEAR));
                                    }
                                }
                                else {
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        new app_unapp_tour().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" + month_sele, "" + month.get(Calendar.YEAR));
                                    } else {
                                        new app_unapp_tour().execute("" + month_sele, "" + month.get(Calendar.YEAR));
                                    }
                                }

                            }
                        });
                        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                    else
                    {
                        Toast.makeText(getActivity(),"Please go on line",Toast.LENGTH_SHORT).show();
                    }
                break;
            case  R.id.viewLeave:
                // When online this case does nothing; when offline it shows the same toast as the
                // other buttons.
                if (ConnectionDetector.checkNetworkStatus(getActivity()))
                {

                }
                else
                {
                    Toast.makeText(getActivity(),"Please go on line",Toast.LENGTH_SHORT).show();
                }
                break;
            case  R.id.unlock:
                // Confirms before starting the unlock task. The month is padded the same way as in
                // the approve case.
                if (ConnectionDetector.checkNetworkStatus(getActivity()))
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("");
                    alertDialogBuilder.setMessage("Do you really want to unlock  tour plan for " + Name_emp + " of month "+ spinnerYear.getSelectedItem().toString()+" ?");

                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if(month_sele<10)
                            {
                                if (Build.VERSION.SDK_INT >= 11) {
                                    new unlock().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"0"+ month_sele, "" + month.get(Calendar.YEAR));
                                } else {
                                    new unlock().execute("0"+ month_sele, "" + month.get(Calendar.YEAR));
                                }
                            }
                            else {
                                if (Build.VERSION.SDK_INT >= 11) {
                                    new unlock().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" + month_sele, "" + month.get(Calendar.YEAR));

                                } else {
                                    new unlock().execute("" + month_sele, "" + month.get(Calendar.YEAR));
                                }
                            }

                        }
                    });
                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else
                {
                    Toast.makeText(getActivity(),"Please go on line",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Sends the opposite of the current approval state for the selected month. On success it
     * updates the card and status text locally, without fetching the month again.
     */
    class app_unapp_tour extends AsyncTask<String ,String ,String>
    {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {


            String url= LoginActivity.BaseUrl+"scheduler/approveTPbyMobile/format/json";
            List<NameValuePair> list=new ArrayList<>();
            list.add(new BasicNameValuePair("dbname",preferences.getString("dbname","")));
            list.add(new BasicNameValuePair("key","YOUR_API_KEY"));
            list.add(new BasicNameValuePair("empId",bundle.getString("emp_id")));
            list.add(new BasicNameValuePair("month",strings[0]));
            // The year is taken from year_sel, the spinner's year, not from the task arguments.
            list.add(new BasicNameValuePair("year",""+year_sel));
            list.add(new BasicNameValuePair("userid",bundle.getString("user_id")));
            // approveby is the logged-in employee id from preferences, while userid comes from the
            // fragment arguments.
            list.add(new BasicNameValuePair("approveby",preferences.getString("empID","")));
            list.add(new BasicNameValuePair("approvefrom","Mobile"));
            // Flips the current state: an approved plan sends "0" and any other state sends "1".
            if (is_tour_approved)
                list.add(new BasicNameValuePair("isApproved","0"));
            else
                list.add(new BasicNameValuePair("isApproved","1"));
            ServiceHandler service=new ServiceHandler();
            String responseServer= service.Postdata(url,list, getActivity());
            Log.d("app_un_app",""+responseServer);
            return responseServer;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try
            {
                JSONObject jsonObject=new JSONObject(s);
                // The call succeeds when the "success" field equals "success" in any letter case.
                // Any other value is shown as a toast.
                if (jsonObject.getString("success").equalsIgnoreCase("success"))
                {
                   unlock.setVisibility(View.GONE);
                    // Approving hides the button. Unapproving leaves its visibility as it was and
                    // sets its text back to "Approve tour plan".
                    if (!is_tour_approved) {
                        TextView app_un = cardView.findViewById(R.id.app_un_app);
                        app_un.setText("Tour plan is approved");
                        app_unapp_btn.setText("Unapprove tour plan");
                        is_tour_approved=true;
                        tourStatusTxt.setText("APPROVED");
                        app_unapp_btn.setVisibility(View.GONE);
                    }
                    else {
                        TextView app_un = cardView.findViewById(R.id.app_un_app);
                        app_un.setText("Tour plan is not approved");
                        app_unapp_btn.setText("Approve tour plan");
                        is_tour_approved=false;
                        tourStatusTxt.setText("UNAPPROVED");
                    }
                }
                else
                {
                    Toast.makeText(getActivity(),jsonObject.getString("success"),Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(getActivity(),"Something went wrong ,please try again",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts status "3" for the selected month and employee to the lock/unlock service. On success
     * it sets the same not-submitted state that getDataIntial shows for is_approved 3.
     */
    class unlock extends AsyncTask<String ,String ,String>
    {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url= LoginActivity.BaseUrl+"scheduler/lockunlocktp/format/json";
            List<NameValuePair> list=new ArrayList<>();
            list.add(new BasicNameValuePair("dbname",preferences.getString("dbname","")));
            list.add(new BasicNameValuePair("key","YOUR_API_KEY"));
            list.add(new BasicNameValuePair("month",strings[0]));
            list.add(new BasicNameValuePair("year",""+year_sel));
            list.add(new BasicNameValuePair("status","3"));
            // useridsession is the logged-in user from preferences, and userid is the user passed
            // in the fragment arguments.
            list.add(new BasicNameValuePair("useridsession",preferences.getString("userId","")));
            list.add(new BasicNameValuePair("userid",bundle.getString("user_id")));
            list.add(new BasicNameValuePair("empid",bundle.getString("emp_id")));
            ServiceHandler service=new ServiceHandler();
            String resLockunlock=service.Postdata(url,list,getActivity());
            Log.d("resUnlocak",""+resLockunlock);
            return resLockunlock;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();

            try {
                JSONObject jsonObject=new JSONObject(s);
                // Success is read from the "msg" field. Any other message is shown in an alert
                // dialog through DataBaseHelper.
                if (jsonObject.getString("msg").equalsIgnoreCase("success"))
                {
                    TextView app_un = cardView.findViewById(R.id.app_un_app);
                    app_un.setText("Tour plan is not submitted");
                    tourStatusTxt.setText("NOT-SUBMITTED");
                     is_tour_approved=false;
                    app_unapp_btn.setVisibility(View.GONE);
                    unlock.setVisibility(View.GONE);
                }
                else
                {
                    DataBaseHelper.open_alert_dialog(getActivity(),"",jsonObject.getString("msg"));
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * One plan row taken as strings straight from the response. jsonArray_client holds the raw
     * clients JSON text, or "0" when there are no clients.
     */
    class model {
        String city;
        String deviation;

        public void setJsonArray_client(String jsonArray_client) {
            this.jsonArray_client = jsonArray_client;
        }

        public String getJsonArray_client() {
            return jsonArray_client;
        }

        String deviation_reason;
        String visit_date;
        String id;
        String jsonArray_client;

        public model(String id, String city, String deviation, String deviation_reason, String visit_date,String jsonarray) {
            this.id=id;
            this.city = city;
            this.deviation = deviation;
            this.deviation_reason = deviation_reason;
            this.visit_date = visit_date;
            this.jsonArray_client = jsonarray;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDeviation() {
            return deviation;
        }

        public void setDeviation(String deviation) {
            this.deviation = deviation;
        }

        public String getDeviation_reason() {
            return deviation_reason;
        }

        public String getVisit_date() {
            return visit_date;
        }
    }

    /**
     * Casts the host activity to AdminDrawer to reach its toolbar title. Any exception, such as a
     * different host or a missing view, is swallowed and the title is simply left as it was.
     */
    void setToll(String s)
    {
        Log.d("setS",",,"+s);
        try {
            toolbar = ((AdminDrawer)getActivity()).toolbar;
            TextView txt = toolbar.findViewById(R.id.txt);
            txt.setVisibility(View.VISIBLE);
            if (getResources().getBoolean(R.bool.isTablet)) {
                // getDimension returns pixels, which is why the size is applied with
                // COMPLEX_UNIT_PX.
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
                txt.setText(s);
            } else {
                txt.setText(s);
            }
        }
        catch (Exception e)
        {

        }
    }
    @Override
    public void onStop() {
        // Puts the toolbar title back to "Admin" when the fragment stops, replacing the employee
        // name set in onCreate.
        setToll("Admin");
        super.onStop();
    }
}
