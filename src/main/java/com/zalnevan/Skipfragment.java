package com.zalnevan;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.SyncEmployee;
import com.utils.ResponseCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Skipfragment extends Fragment implements ApiCallInterface {
    View view;
    EditText detail;
    RadioGroup rGroup;
    Button submit;
    AsyncCalls asyncCalls;
    LinearLayout ll;
    DataBaseHelper baseHelper;
    Bundle intentExtras;
    int pYear, pMonth, pDay;
    String Emp_id, User_name, dbName, user_id;
    String WorK_id;
    ListView lst;
    String Dr_id;
    String Order_no;
    String dbname, tour_plan_promtive;
    String RescheduleDate;
    String start_date;
    String Reasons;
    String term_Doctors, Customer_id;
    String empidd;
    String Working = "";
    String Detail_related_to_workOrder;
    String radio_selected_text = "";
    String Other_detail = "";
    int count = 0;
    String ReasonDeatil = "";
    String DrCity;
    int is_visit_deviated;
    boolean offline_online;
    String reasons_to_skipp = "";
    ArrayList<String> RadioResons1 = new ArrayList<>();
    final String blockCharacterSet = "~#^|$%&*!'";
    //rejects input that is one of the blocked special characters//
    InputFilter fil = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);
        if (sharedPreferences.contains("Working")) {
            Working = sharedPreferences.getString("Working", "");
            //invalidate the options menu//
            getActivity().supportInvalidateOptionsMenu();
            Customer_id = sharedPreferences.getString("customerId", "");
            Emp_id = sharedPreferences.getString("userId", "");
            empidd = sharedPreferences.getString("empID", null);
            dbname = sharedPreferences.getString("dbname", "");

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        offline_online = ConnectionDetector.checkNetworkStatus(getActivity());
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.newskip, container, false);
        ll = (LinearLayout) view.findViewById(R.id.layout1);
        rGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        detail = (EditText) view.findViewById(R.id.edtDetail);
        InputFilter[] filterArray2 = new InputFilter[1];
        filterArray2[0] = fil;
        detail.setFilters(filterArray2);

        submit = (Button) view.findViewById(R.id.btnSubmit);

        intentExtras = getActivity().getIntent().getExtras();
        WorK_id = intentExtras.getString("id");
        Dr_id = intentExtras.getString("DR.id");
        Order_no = intentExtras.getString("Order");
        start_date = intentExtras.getString("start_date");
        DrCity = intentExtras.getString("city");
        is_visit_deviated = intentExtras.getInt("is_visit_deviated");

        //OBJECT OF DATABASE HELPER CLASS//
        baseHelper = new DataBaseHelper(getActivity());
        if (intentExtras.containsKey("detail")) {
            Detail_related_to_workOrder = intentExtras.getString("detail");
        }
        //reading the emp id dbname username//
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);
        if (sharedPreferences.contains("dbname")) {
            dbName = sharedPreferences.getString("dbname", null);
            Emp_id = sharedPreferences.getString("empID", null);
            user_id = sharedPreferences.getString("userId", null);
            User_name = sharedPreferences.getString("username", null);
            Working = sharedPreferences.getString("Working", "");
            term_Doctors = sharedPreferences.getString("Doctors", "");
            tour_plan_promtive = sharedPreferences.getString("tour_plan_required", "0");

            //building the radio buttons from the stored skip reasons//
            if (sharedPreferences.contains("skipreasons")) {
                Reasons = sharedPreferences.getString("skipreasons", null);
                try {
                    JSONObject jsonObject = new JSONObject(Reasons);
                    if (!jsonObject.getString("numResults").equalsIgnoreCase("0")) {
                        JSONArray rs = jsonObject.getJSONArray("results");
                        for (int i = 0; i < rs.length(); i++) {
                            Log.d("resSkip", "" + Reasons);
                            JSONObject rs1 = rs.getJSONObject(i);
                            if (rs1.getString("type").equalsIgnoreCase("Default") || rs1.getString("type").equalsIgnoreCase("sfa")) {
                                RadioResons1.add(rs1.getString("reason"));
                            }
                        }
                        for (int i = 0; i < RadioResons1.size(); i++) {
                            RadioButton rb = new RadioButton(getActivity());
                            rb.setText(RadioResons1.get(i));

                            rGroup.addView(rb);
                            //MANAGE TEXTSIZE HERE//
                            if (getResources().getBoolean(R.bool.isTablet)) {
                                rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
                            }
                        }
                        rGroup.setOrientation(RadioGroup.VERTICAL);

                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //getting the date and time//
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                final String currDate = df.format(new Date());
                int selectedId = rGroup.getCheckedRadioButtonId();
                if (selectedId != -1) { // If any radio button is checked
                    RadioButton radioButton = (RadioButton) view.findViewById(selectedId);
                    radio_selected_text = radioButton.getText().toString();
                }
                Other_detail = detail.getText().toString();

                //CONDITION TO CHECK THE REASON IS GIVEN OR NOT//
                if (radio_selected_text.equalsIgnoreCase("") && Other_detail.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please select atleast one reason", Toast.LENGTH_SHORT).show();
                } else {
                    //asking for confirmation and skipping the visit//
                    skipVisit(currDate);
                }
            }
        });
        return view;
    }


    private void skipVisit(final String currDate) {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
        alertBox.setMessage("Do you really want to this skip visit?");
        alertBox.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
                SQLiteDatabase sqLiteDatabase = baseHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("skip_reason", radio_selected_text + " " + Other_detail);
                cv.put("status", "40");
                cv.put("skip_resch_time", currDate);
                cv.put("is_sync", "0");
                if(is_visit_deviated == 1)
                    cv.put("is_visit_deviated", 1);
                else
                    cv.put("is_visit_deviated", 2);
                sqLiteDatabase.update("Workoder_today", cv, " work_id= ?", new String[]{String.valueOf(WorK_id)});
                sqLiteDatabase.close();

                //putting the data im change log//
                cv.clear();
                cv.put("Action", "skip");
                cv.put("Is_Sync", "0");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                final String created_date = df.format(new Date());
                cv.put("dateCreated", created_date);

                //update the change log entry, insert it if none exists//
                SQLiteDatabase rDatabase = baseHelper.getWritableDatabase();
                int res3 = rDatabase.update("change_log", cv, "Work_id =?", new String[]{String.valueOf(WorK_id)});
                rDatabase.close();
                if (res3 == 0) {
                    SQLiteDatabase db1 = baseHelper.getWritableDatabase();
                    db1.insert("change_log", null, cv);
                    db1.close();
                }
                Toast.makeText(getActivity(), "Visit Skipped", Toast.LENGTH_LONG).show();
                Close_visit_online(WorK_id);
            }
        });
        alertBox.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        alertBox.show();
    }

    public void Close_visit_online(String WorK_id) {
        boolean online_offline = ConnectionDetector.checkNetworkStatus(getActivity());
        if (online_offline) {
            //online: ask whether to sync the skipped visit now//
            if (online_offline) {
                final AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
                alertBox.setMessage("Do you want to sync this visit data immediately to server.");
                alertBox.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                        GetVisitData(Skipfragment.this.WorK_id, user_id);
                    }
                });
                alertBox.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                        Toast.makeText(getActivity(), "Visit data updated", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), MainActivityDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
                alertBox.show();
            } else {
                Toast.makeText(getActivity(), "Visit data updated", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), MainActivityDrawer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }

        } else {
            Toast.makeText(getActivity(), "Visit data updated", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), MainActivityDrawer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        }

    }

    private void GetVisitData(String WorK_id, String emp_id) {
        ArrayList<SyncEmployee> detailed = baseHelper.getVisitDataByWorkId(WorK_id, emp_id);

        try {
            JSONArray jsonArray = baseHelper.getVisitSyncData(detailed, getActivity());
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("dbname", dbname));
            pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            pairs.add(new BasicNameValuePair("status", ((SyncEmployee) detailed.get(0)).getStatus()));
            pairs.add(new BasicNameValuePair("data", jsonArray.toString()));

            Log.d("data to sync Visit", jsonArray.toString());
            String Rurl = LoginActivity.BaseUrl+ "mobileapp/dataSynByMobileAppoffline/format/json";
            asyncCalls = new AsyncCalls(pairs, Rurl, getActivity(), this, ResponseCodes.SYNC_VISITS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                asyncCalls.execute();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void OnTaskComplete(String respon, int res_code) {
        if (res_code == 12) {
            try {
                JSONObject JOB2 = new JSONObject(respon);
                String Submitted_result = JOB2.getString("success");
                if (Submitted_result.equals("success")) {
                    //success, mark the visit as synced//
                    SQLiteDatabase sqLiteDatabase = baseHelper.getWritableDatabase();
                    ContentValues cPlan = new ContentValues();
                    cPlan.put("Is_Sync", "1");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    final String time_formate = simpleDateFormat.format(new Date());
                    cPlan.put("lastupdated", time_formate);
                    sqLiteDatabase.update("change_log", cPlan, "Work_id =?", new String[]{String.valueOf(WorK_id)});
                    sqLiteDatabase.close();

                    cPlan.clear();
                    cPlan.put("is_sync", "1");
                    sqLiteDatabase = baseHelper.getWritableDatabase();
                    sqLiteDatabase.update("Workoder_today", cPlan, "work_id=?", new String[]{String.valueOf(WorK_id)});
                    sqLiteDatabase.close();


                    Toast.makeText(getActivity(), "Visit data updated", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), MainActivityDrawer.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();

                } else {
                    //server did not report success//
                    Toast.makeText(getActivity(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
            }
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
