/*
 * Fetches the employee's public holidays and shows them as a RecyclerView list grouped by month.
 * onCreate reads the session values, sets the toolbar and, if online, starts a request tagged 29.
 * When numResults is not "0", OnTaskComplete hands the results array to parse_data. parse_data
 * mixes month headers (type 0) with holiday rows (type 1) and then attaches a MultiRec adapter.
 * onDestroy cancels any request still running.
 */
package com.TalviNex;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.Helperfunctions;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import com.zenlavex.DataBaseHelper;

public class HolidayList extends AppCompatActivity implements ApiCallInterface {
    RecyclerView recyclerView;
    /**
     * A new list is created for each non-empty reply, so a later reply replaces the items instead
     * of adding to them.
     */
    ArrayList<HolidayModel> holidayModels;
    String emp_id,Db_name,zone_id_arr,zones_name_arr;
    AsyncCalls asyncCalls;
    MultiRec multiRec_adapter;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hol_rec_layout);
        getSessionData();
        setSupport();

        recyclerView = (RecyclerView) findViewById(R.id.cardList);

        // Vertical list, with no adapter until parse_data has at least one item.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        if (ConnectionDetector.checkNetworkStatus(HolidayList.this)) {
            String url = LoginActivity.BaseUrl + "setting/fetchpublicholidaybyemp/format/json";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("dbname", Db_name));
            params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("empid",  emp_id));
            // The tag 29 given here is the value OnTaskComplete checks before parsing.
            asyncCalls = new AsyncCalls(params, url, HolidayList.this, HolidayList.this, 29);
            if (Build.VERSION.SDK_INT >= 11) {
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                asyncCalls.execute();
            }
        }
    }
    private void getSessionData(){

        SharedPreferences sharedPreferences=getSharedPreferences("MyPrefs",0);

        emp_id=sharedPreferences.getString("empID","");
        Db_name=sharedPreferences.getString("dbname","");
        // Both zone fields take the same stored Zone string, and neither is sent in the request.
        zones_name_arr=sharedPreferences.getString("Zone","");
        zone_id_arr=sharedPreferences.getString("Zone","");
    }
    @Override
    public void OnTaskComplete(String result, int task) {
        if (task == 29) {

            try {
                JSONObject jsonObject=new JSONObject(result);
                // numResults is compared as a string, so a reply of "0" attaches no adapter; a
                // missing key or bad JSON throws and is only printed.
                if(!jsonObject.getString("numResults").equalsIgnoreCase("0")){
                      holidayModels=new ArrayList<>();
                      JSONArray jsonArray=jsonObject.getJSONArray("results");
                      parse_data(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        TextView textViewT = (TextView) toolbar.findViewById(R.id.txt);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        textViewT.setVisibility(View.VISIBLE);

        // Both branches set the same title, and only tablets also get the pixel text size from the
        // dimension resource.
        if (isTablet) {
            textViewT.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            textViewT.setText("Holiday List");
        } else {
            textViewT.setText("Holiday List");
        }
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Walks the array in server order and adds a header item whenever the year-month changes, then
     * a row for every holiday; for example, two holidays in one month followed by one in the next
     * give header, row, row, header, row. A return to an earlier month opens another header.
     */
    private void parse_data(JSONArray jsonArray) throws Exception {
        // "0" marks that no month has been seen yet, so the first holiday always opens a header.
        String month_date="0";
            String date,title;
       for(int i=0;i<jsonArray.length();i++){
           JSONObject jsonObject=jsonArray.getJSONObject(i);
            date=jsonObject.getString("date");
            title=jsonObject.getString("holiday_name");

            if(month_date.equalsIgnoreCase("0")){
                // Keeps only the year and month of a dash-separated date; a date with no dash
                // throws, and the whole parse ends in OnTaskComplete's catch.
                month_date=date.split("-")[0]+"-"+date.split("-")[1];

                HolidayModel holidayModel=new HolidayModel(DataBaseHelper.convert_date_short_form_month_year(date),title,"","",0,"");
                holidayModels.add(holidayModel);
            }
            else{
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
                // SimpleDateFormat.parse reads only the leading year and month, so a month_date
                // that holds a full date after the update below still compares by month.
                if(!sdf.parse(month_date).equals(sdf.parse(date.split("-")[0]+"-"+date.split("-")[1]))){
                    HolidayModel holidayModel=new HolidayModel(DataBaseHelper.convert_date_short_form_month_year(date),title,"","",0,"");
                    holidayModels.add(holidayModel);

                    month_date=date;
                }

            }
           // Every holiday, including the one that opened a header, gets its own type 1 row,
           // labelled with the day-and-month form of its date.
           HolidayModel holidayModel=new HolidayModel(Helperfunctions.convert_date_short_form_date_month(date),title,"","",1,"");
           holidayModels.add(holidayModel);
       }
       // An empty array attaches nothing and leaves the list with its layout visibility.
       if(holidayModels!=null && holidayModels.size()>  0){
           multiRec_adapter=new MultiRec(holidayModels,HolidayList.this);
           recyclerView.setAdapter(multiRec_adapter);
           recyclerView.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
