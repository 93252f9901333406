/*
 * Shows one client's residential address, lets the user edit it, and saves it to the server and to
 * the local database. On creation the activity reads session values from shared preferences and
 * the client id and name from the launching intent, then posts a fetch request through AsyncCalls.
 * The reply comes back in OnTaskComplete, selected by response code. The fetch branch fills the
 * fields, builds a state spinner whose selection refills the city spinner, and locks or unlocks
 * the form. Submit asks for confirmation, validates the form in SubmitData and posts a save
 * request; a reply with opCode 1 is written to the local Client table by updateClient, which then
 * closes the screen.
 */
package com.zalnevan;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResidentialAddress extends AppCompatActivity implements ApiCallInterface, View.OnClickListener {
    EditText res_address, h_no_edt, landmark, pin_code, personal_m_no;
    Button submit, close;
    DataBaseHelper dataBaseHelper;
    /**
     * Coordinates are never edited on this screen. They are set only from the fetch reply and sent
     * back unchanged on submit, so they keep the field default of 0 until a fetch with data parses
     * them.
     */
    double residential_latitude, residential_longitude;
    int country_id;
    AsyncCalls asyncCalls;
    /**
     * residential_city keeps the city from the fetch reply. The state listener reads it every time
     * it rebuilds the city adapter, so it can preselect that city.
     */
    String user_id, emp_id, Db_name, client_id, client_name, residential_city = null;
    Spinner spinner_state, spinner_city;
    /**
     * Index 0 is a "Select State" placeholder with no cities, and index i+1 holds the i-th entry
     * of state_array. This is why a matched state gets selectedPos i+1 and why position 0 counts
     * as no state.
     */
    ArrayList<StatePoJoRes> statePoJoResList;
    /**
     * Set to true when the selected state has no city list. SubmitData then refuses to submit,
     * because the city spinner holds only its placeholder.
     */
    boolean isCityNotAvailable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.residential_address);
        // Must run before getData, because the fetch request reads emp_id, user_id, Db_name and
        // country_id from these fields.
        getSessionData();
        dataBaseHelper = new DataBaseHelper(this);
        // The launching intent must carry extras. getExtras() returns null when there are none,
        // and this call would then throw. client_id is used in both requests and in the local
        // update's where clause.
        client_id = getIntent().getExtras().getString("client_id");
        client_name = getIntent().getExtras().getString("client_name");

        res_address = findViewById(R.id.res_address);
        h_no_edt = findViewById(R.id.h_no_edt);
        landmark = findViewById(R.id.landmark);
        pin_code = findViewById(R.id.pin_code);
        personal_m_no = findViewById(R.id.personal_m_no);
        spinner_state = findViewById(R.id.spinner_state);
        spinner_city = findViewById(R.id.spinner_city);
        submit = findViewById(R.id.submit);
        close = findViewById(R.id.close);
        submit.setOnClickListener(this);
        // The landmark field is hidden but still filled from the fetch reply and still sent on
        // submit.
        landmark.setVisibility(View.GONE);
        TextView toolbar = findViewById(R.id.toolbar);
        toolbar.setText(client_name);

        // Only starts the request. The fields and spinners are filled later, when OnTaskComplete
        // receives FETCH_RES_DATA.
        getData();
        close.setOnClickListener(v->{
            onBackPressed();
        });
        statePoJoResList = new ArrayList<>();

    }

    private void getSessionData() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        emp_id = sharedPreferences.getString("empID", "");
        user_id = sharedPreferences.getString("userId", "");
        Db_name = sharedPreferences.getString("dbname", "");
        country_id = sharedPreferences.getInt("country_id", 0);
    }

    /**
     * Builds the fetch parameters from the session values and the client id, then runs an
     * AsyncCalls task that reports back to OnTaskComplete with FETCH_RES_DATA.
     */
    private void getData() {
        String url = LoginActivity.BaseUrl + "client/fetchClientResidentialDetails/format/json";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair("dbname", Db_name));
        nameValuePairs.add(new BasicNameValuePair("emp_id", emp_id));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("country_id", String.valueOf(country_id)));
        nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
        // the API key (first entry) is left out of the log
        Log.d("resData", "FetchData " + nameValuePairs.subList(1, nameValuePairs.size()));
        asyncCalls = new AsyncCalls(nameValuePairs, url, this, this, ResponseCodes.FETCH_RES_DATA);
        // On API 11 and later the task runs on the shared thread pool rather than the serial
        // executor that execute() uses there. Older versions fall back to execute().
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    @Override
    public void OnTaskComplete(String result, int responseCode) {
        Log.d("resData", result);
        // Each request passes its own response code to AsyncCalls, so this switch tells the fetch
        // reply from the save reply.
        switch (responseCode) {
            case ResponseCodes.FETCH_RES_DATA:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // extraData.state_array is read before the numRows check, so it is required
                    // even when there are no rows. If it is missing, the getters throw and the
                    // catch below leaves the form untouched.
                    int numRows = jsonObject.getInt("numRows");
                    JSONObject extraData = jsonObject.getJSONObject("extraData");
                    final JSONArray jArrayStates = extraData.getJSONArray("state_array");
                    // With no rows, the form is unlocked but the state spinner gets no adapter in
                    // this branch. Its selected position stays -1, so SubmitData stops at the
                    // state check.
                    if (numRows==0){

                        res_address.setEnabled(true);
                        personal_m_no.setEnabled(true);
                        landmark.setEnabled(true);
                        h_no_edt.setEnabled(true);
                        pin_code.setEnabled(true);
                        spinner_state.setEnabled(true);
                        spinner_city.setEnabled(true);
                        submit.setVisibility(View.VISIBLE);


                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The list is reused across replies: it is created if still null and cleared
                    // otherwise, so repeated fetches don't stack duplicate states.
                    if (statePoJoResList == null) {
                        statePoJoResList = new ArrayList<>();
                    }else {
                        statePoJoResList.clear();
                    }
                    String residential_state = data.getString("residential_state");
                    residential_city = data.getString("residential_city");
                    // Stays 0, the placeholder, when no state name matches residential_state,
                    // ignoring case.
                    int selectedPos = 0;

                    StatePoJoRes statePoJoRes = new StatePoJoRes();
                    statePoJoRes.setCities("");
                    statePoJoRes.setState_Name("Select State");
                    statePoJoResList.add(statePoJoRes);
                    // For example, state_array [A, B, C] and residential_state "b" give the list
                    // [Select State, A, B, C] and selectedPos 2.
                    for (int i = 0; i < jArrayStates.length(); i++) {
                        JSONObject stateObj = jArrayStates.getJSONObject(i);
                        String state_name = stateObj.getString("state_name");
                        // city_array is read as one comma-separated string. It is split only when
                        // the state is selected.
                        String cities = stateObj.getString("city_array");
                        StatePoJoRes statePoJoRes1 = new StatePoJoRes();
                        statePoJoRes1.setCities(cities);
                        statePoJoRes1.setState_Name(state_name);
                        statePoJoResList.add(statePoJoRes1);
                        if (residential_state!=null&&!residential_state.equalsIgnoreCase("")){
                           if (state_name.equalsIgnoreCase(residential_state)){
                               selectedPos = i+1;
                               Log.d("resData", residential_state+" " + selectedPos);
                           }
                        }
                    }

                    String residential_longitude1 = data.getString("residential_longitude");
                    String residential_latitude1 = data.getString("residential_latitude");
                    int is_update = data.getInt("is_update");

                    // A coordinate string that is not a number makes parseDouble throw. The outer
                    // catch then skips filling the fields and building both spinners.
                    if (residential_longitude1 != null && !residential_latitude1.equalsIgnoreCase("")) {
                        residential_latitude = Double.parseDouble(residential_latitude1);
                        residential_longitude = Double.parseDouble(residential_longitude1);
                    } else {
                        residential_latitude = 0;
                        residential_longitude = 0;
                    }
                    if (!data.getString("residential_address").equalsIgnoreCase("")) {
                        res_address.setText(data.getString("residential_address"));
                    }
                    // The house number is the only key checked with has(). Every other key read
                    // from data is required, and a missing one throws into the catch.
                    if (data.has("residential_houseno")){
                        if (!data.getString("residential_houseno").equalsIgnoreCase("")){
                            h_no_edt.setText(data.getString("residential_houseno"));
                        }
                    }
                    if (!data.getString("residential_mobileno").equalsIgnoreCase("")) {
                        personal_m_no.setText(data.getString("residential_mobileno"));
                    }
                    // A pincode of "0" is treated as no pincode, so the field is left empty.
                    if (!data.getString("residential_pincode").equalsIgnoreCase("0")) {
                        pin_code.setText(data.getString("residential_pincode"));
                    }

                    if (!data.getString("residential_landmark").equalsIgnoreCase("")) {
                        landmark.setText(data.getString("residential_landmark"));
                    }
                    // is_update 0 makes the record read-only: every input is disabled and submit
                    // is hidden. Any other value unlocks the form.
                    if (is_update==0){
                        res_address.setEnabled(false);
                        personal_m_no.setEnabled(false);
                        h_no_edt.setEnabled(false);
                        landmark.setEnabled(false);
                        pin_code.setEnabled(false);
                        spinner_state.setEnabled(false);
                        spinner_city.setEnabled(false);
                        submit.setVisibility(View.GONE);
                    }else {
                        res_address.setEnabled(true);
                        personal_m_no.setEnabled(true);
                        h_no_edt.setEnabled(true);
                        landmark.setEnabled(true);
                        pin_code.setEnabled(true);
                        spinner_state.setEnabled(true);
                        spinner_city.setEnabled(true);
                        submit.setVisibility(View.VISIBLE);
                    }
                    // The raw ArrayAdapter labels each item with its toString(). SubmitData also
                    // sends getSelectedItem().toString() as the state value.
                    ArrayAdapter dataAdapter12 = new ArrayAdapter(this, R.layout.spinner_item, statePoJoResList);
                    dataAdapter12.setDropDownViewResource(R.layout.spinner_item);
                    spinner_state.setAdapter(dataAdapter12);
                    // selectedPos is 0 unless a state matched, so without a match the placeholder
                    // stays selected.
                    if (residential_state!=null){
                        spinner_state.setSelection(selectedPos);
                    }


                    // Rebuilds the city spinner for whichever state is selected, including the
                    // selection made from the fetch reply.
                    spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override

                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (statePoJoResList.get(position).getCities() != null &&
                                    !statePoJoResList.get(position).getCities().equalsIgnoreCase("")) {
                                // Prefixing the placeholder keeps index 0 as "Select City". For
                                // example, "X,Y" becomes [Select City, X, Y].
                                String temp = "Select City," + statePoJoResList.get(position).getCities();
                                String[] cities = temp.split(",");
                                ArrayAdapter dataAdapter1 = new ArrayAdapter(ResidentialAddress.this, R.layout.spinner_item, cities);
                                dataAdapter1.setDropDownViewResource(R.layout.spinner_item);
                                spinner_city.setAdapter(dataAdapter1);
                                isCityNotAvailable = false;
                                // residential_city is reused on every state change, so picking
                                // another state that lists the same city preselects it too.
                                // getPosition matches exactly, unlike the state match, which
                                // ignores case.
                                if (residential_city != null) {
                                    spinner_city.setSelection(dataAdapter1.getPosition(residential_city));
                                }

                            } else {
                                // Position 0 is the placeholder, so the toast appears only when a
                                // real state has no cities.
                                isCityNotAvailable = true;
                                if (position != 0) {
                                    Toast.makeText(ResidentialAddress.this, "Unable to find cities in selected state", Toast.LENGTH_SHORT).show();
                                }
                                String temp = "Select City";
                                // A string with no comma splits into one element, leaving only the
                                // placeholder.
                                String[] cities = temp.split(",");
                                ArrayAdapter dataAdapter1 = new ArrayAdapter(ResidentialAddress.this, R.layout.spinner_item, cities);
                                dataAdapter1.setDropDownViewResource(R.layout.spinner_item);
                                spinner_city.setAdapter(dataAdapter1);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception e) {
                    // Any failure while reading the fetch reply is only printed. Fields filled
                    // before the failure keep their values.
                    e.printStackTrace();
                }
                break;
            case ResponseCodes.RES_SUBMIT:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // opCode 1 means the save succeeded. The dialog cannot be cancelled, so
                    // updateClient runs only after OK is pressed. Other codes show the server
                    // message and keep the screen open.
                    if (jsonObject.getInt("opCode") == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("");
                        builder.setMessage(jsonObject.getString("message"));
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                try {
                                    // The data object from the save reply holds the values written
                                    // locally, rather than the text still in the form.
                                    updateClient(jsonObject.getJSONObject("data"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                    } else {
                        DataBaseHelper.
                                open_alert_dialog(this, "", jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Copies nine residential columns from the save reply into the Client row whose client_id
     * matches, then closes the screen.
     */
    private void updateClient(JSONObject jsonObject) {
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            // All puts happen before the update. A missing key throws here, so nothing is written
            // and the screen stays open.
            cv.put("residential_state", jsonObject.getString("residential_state"));
            cv.put("residential_address", jsonObject.getString("residential_address"));
            cv.put("residential_city", jsonObject.getString("residential_city"));
            cv.put("residential_mobileno", jsonObject.getString("residential_mobileno"));
            cv.put("residential_pincode", jsonObject.getString("residential_pincode"));
            cv.put("residential_landmark", jsonObject.getString("residential_landmark"));
            cv.put("residential_latitude", jsonObject.getString("residential_latitude"));
            cv.put("residential_longitude", jsonObject.getString("residential_longitude"));
            cv.put("residential_houseno", jsonObject.getString("residential_houseno"));
            // The number of rows updated is not checked, so the screen closes even when no local
            // row matches client_id.
            sqLiteDatabase.update("Client", cv, "client_id=?", new String[]{client_id});
            onBackPressed();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button uses this listener; close has its own lambda in onCreate.
        if (v.getId() == R.id.submit) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(ResidentialAddress.this);
            builder1.setTitle("");
            builder1.setMessage("Do you really want to update residential address of doctor?");
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "SUBMIT",
                    (dialog, id) -> {
                        dialog.cancel();
                        // Validation and the network request start only after the user confirms.
                        SubmitData();
                    });
            builder1.setNegativeButton(
                    "NO",
                    (dialog, id) -> {
                        dialog.cancel();
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }
    }

    private void SubmitData() {
        // Checks run in a fixed order: network, house number, address, PIN code, mobile number,
        // state, city. The first failure shows an alert and returns without sending anything.
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet and try again.");
            return;
        }

        if (h_no_edt.getText().toString().isEmpty()){
            DataBaseHelper.open_alert_dialog(this, "", "Please enter house number");
            return;
        }

        if (res_address.getText().toString().isEmpty()){
            DataBaseHelper.open_alert_dialog(this, "", "Please enter residential address");
            return;
        }

        if (pin_code.getText().toString().isEmpty()){
            DataBaseHelper.open_alert_dialog(this, "", "Please enter PIN code");
            return;
        }

        if (personal_m_no.getText().toString().isEmpty()){
            DataBaseHelper.open_alert_dialog(this, "", "Please enter personal mobile number");
            return;
        }

        try {
            // The check "<= 0" covers both the placeholder at 0 and -1 when the spinner has no
            // selection.
            if(spinner_state.getSelectedItemPosition() <= 0){
                DataBaseHelper.open_alert_dialog(this, "", "Please select state");
                return;
            }
            // When the selected state has no cities, the city spinner shows only its placeholder,
            // so submit is refused.
            if(isCityNotAvailable){
                DataBaseHelper.open_alert_dialog(this, "", "Please select city");
                return;
            }
            else if(spinner_city.getSelectedItemPosition() <= 0){
                DataBaseHelper.open_alert_dialog(this, "", "Please select city");
                return;
            }
        } catch (Exception e){
            DataBaseHelper.open_alert_dialog(this, "", "Please select state and city");
            return;
        }


        String url = LoginActivity.BaseUrl + "client/saveClientResidentialDetails/format/json";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair("dbname", Db_name));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("emp_id", emp_id));
        nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
        // Coordinates are the values parsed from the last fetch, or 0 when it had none.
        nameValuePairs.add(new BasicNameValuePair("residential_latitude", String.valueOf(residential_latitude)));
        nameValuePairs.add(new BasicNameValuePair("residential_longitude", String.valueOf(residential_longitude)));
        nameValuePairs.add(new BasicNameValuePair("residential_address", res_address.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("residential_houseno", h_no_edt.getText().toString().trim()));
        // State and city are sent as the selected items' string forms. The checks above ensure
        // neither is a placeholder.
        nameValuePairs.add(new BasicNameValuePair("residential_state", spinner_state.getSelectedItem().toString()));
        nameValuePairs.add(new BasicNameValuePair("residential_city", spinner_city.getSelectedItem().toString()));
        nameValuePairs.add(new BasicNameValuePair("residential_pincode", pin_code.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("residential_mobileno", personal_m_no.getText().toString().trim()));
        // Sent even though the field is hidden: the fetched landmark, or an empty string when none
        // was loaded.
        nameValuePairs.add(new BasicNameValuePair("residential_landmark", landmark.getText().toString().trim()));
        // the API key (first entry) is left out of the log
        Log.d("resData", nameValuePairs.subList(1, nameValuePairs.size()) + " " + url);
        // The save reply returns to OnTaskComplete under RES_SUBMIT.
        asyncCalls = new AsyncCalls(nameValuePairs, url, this, this, ResponseCodes.RES_SUBMIT);

        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }

    }
}
