/*
 * Builds a form for requesting that a new Melvero or chemist firm be added. It reads the user's
 * zones, divisions and database name from the MyPrefs preferences and the active distributors from
 * the local SQLite table. onCreateView builds zone checkboxes and the division and distributor
 * spinners. The Add button checks the firm name, type and zones, then opens a popup for extra
 * email addresses. Confirming the popup packs the values into the shared jsonObject field and
 * starts addStck, which posts them to the server off the main thread. A row is written to
 * melvero_add_request_history only when the server answers with status True and the user taps Ok,
 * after which the drawer screen reopens.
 */
package com.zenlavex;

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
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.adapter.MelveroDrawer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between onCreateView's listeners and addStck: click handlers fill the
 * selection and string fields, and the task reads them later.
 */
public class request_to_add extends Fragment {
    String city_from, city_selected, city_to;
    
    /**
     * Trimmed copies of the form inputs, captured once the firm name and type pass validation and
     * reused when the history row is written after the server replies.
     */
    String Contact_numberstring, Contact_p_namestring, firmNamestring, Emailstring, Addressstring, Citystring;
    Spinner dist_spinner;
    /**
     * Parallel lists filled from the distributors table, where index i of one matches index i of
     * the other; both stay null when no active distributor exists.
     */
    ArrayList<String> arr_dist, arr_dist_id;
    
    EditText firmName, Contact_p_name, Contact_number, Email, Address, City;
    String Zone_name, Zone_id;
    /**
     * Comma-joined ids of the checked zones, plus the chosen distributor id; the zone value is
     * rebuilt on every Add click.
     */
    String Zone_id_selected,dist_id_selected;
    String Role;
    String Working="";
    String Zone_selected;
    Spinner Zone_spinner;
    Spinner div_spn;
    RadioButton che_radio,stck_radio;
    Button Add_btn;
    String division_name, division_id;
    String division_name_selected, division_id_selected;

    String dist_selected;
    String DB_name;
    LinearLayout select_zone_layout;
    /**
     * checkboxid counts the zone checkboxes and bounds the click loop; tag is the next view id
     * handed to an extra email field, starting at 1 for each popup.
     */
    int count = 0, tag = 0, checkboxid = 0;
    /**
     * Comma-joined addresses from the popup, sent as distemail.
     */
    String Email_ids = "";
    RadioGroup type;
    /**
     * View ids of the extra email fields, stored as strings in the order the fields were added.
     */
    ArrayList<String> arr;

    boolean checkedRadioStck = false,checkedRadioChe=false;
    /**
     * Carries the submitted values from the popup's Ok handler to addStck.doInBackground; a new
     * object replaces it before each task starts.
     */
    JSONObject jsonObject;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Values are read only when dbname is stored; otherwise the fields keep their defaults,
        // and the zone and division strings split below rely on having been saved earlier.
        if (preferences.contains("dbname")) {
            Working = preferences.getString("Working", "");
            Role = preferences.getString("role", "");
            Zone_name = preferences.getString("zones_name", null);
            Zone_id = preferences.getString("Zone", null);
            division_name = preferences.getString("division_name", "");
            division_id = preferences.getString("division_id", "");
            DB_name = preferences.getString("dbname", "");
        }


        View v = inflater.inflate(R.layout.requesttoadd, container, false);

        firmName = (EditText) v.findViewById(R.id.firstname);
        Contact_p_name = (EditText) v.findViewById(R.id.contactp);
        Contact_number = (EditText) v.findViewById(R.id.contn);
        Email = (EditText) v.findViewById(R.id.email);
        Address = (EditText) v.findViewById(R.id.address);
        City = (EditText) v.findViewById(R.id.city);
        select_zone_layout = (LinearLayout) v.findViewById(R.id.select_zone);
        div_spn = (Spinner) v.findViewById(R.id.divispinner);
        // The same blocking filter is attached to every text field, including the popup's fields
        // below.
        firmName.setFilters(new InputFilter[]{fil});
        Contact_p_name.setFilters(new InputFilter[]{fil});
        Contact_number.setFilters(new InputFilter[]{fil});
        Email.setFilters(new InputFilter[]{fil});
        Address.setFilters(new InputFilter[]{fil});
        City.setFilters(new InputFilter[]{fil});
        final TextView distLabel=(TextView) v.findViewById(R.id.txtdist);
        // Division names and ids are split in parallel; String.split returns at least one element,
        // so an empty string yields a single empty entry.
        final String[] ss = division_name.split(",");
        final String[] div_id_arr = division_id.split(",");
        Add_btn = (Button) v.findViewById(R.id.Add);
        type = (RadioGroup) v.findViewById(R.id.typegroup);
        stck_radio = (RadioButton) type.findViewById(R.id.stk_Rbtn);
        che_radio = (RadioButton) type.findViewById(R.id.che_Rbtn);
        dist_spinner = (Spinner) v.findViewById(R.id.distspinner);


        // Zone names and ids must have the same count, and each id must parse as an int, because
        // the id becomes the checkbox's view id and is looked up again on click.
        final String[] ss2 = Zone_name.split(",");
        final String[] ZoneidArr = Zone_id.split(",");
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        checkboxid = 0;
        for (int i = 0; i < ss2.length; i++) {
            checkboxid++;
            CheckBox cb = new CheckBox(getActivity());
            // Example: zones North,South with ids 4,7 give checkboxes with ids 4 and 7.
            cb.setId(Integer.parseInt(ZoneidArr[i]));

            cb.setText(ss2[i]);
            ll.addView(cb);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 0, 0, 10);
            cb.setLayoutParams(params);
            // getDimension returns pixels, and dividing by density gives a dp number, which
            // setTextSize takes as sp; for 24px at density 2.0 the size is 12.
            cb.setTextSize((int) (getResources().getDimension(R.dimen.edit_hint_value) / getResources().getDisplayMetrics().density));
        }
        if (ss2.length > 0) {
            select_zone_layout.addView(ll);
        }


        DataBaseHelper db = new DataBaseHelper(getActivity());
        SQLiteDatabase d = db.getReadableDatabase();
        // Reads every active distributor and puts each name and dist_id into the two lists at the
        // same index, so a spinner position maps straight to its id.
        final Cursor c =d.rawQuery("SELECT * from distributors where is_active=1", null);
        if(c.moveToFirst()){
            arr_dist= new ArrayList<>();
            arr_dist_id= new ArrayList<>();
            while (!c.isAfterLast()){
               arr_dist.add(c.getString(c.getColumnIndex("name")));
                arr_dist_id.add(c.getString(c.getColumnIndex("dist_id")));
                c.moveToNext();
            }
        }else {
            // With no active distributor the spinner and its label are hidden, no selection is
            // made, and dist_selected stays null.
            dist_spinner.setVisibility(View.GONE);
            distLabel.setVisibility(View.GONE);
        }
        // The cursor and database are closed right after the read, since the lists already hold
        // all needed data.
        c.close();
        d.close();
        if (div_id_arr.length>0) {
            ArrayAdapter<String> adapter_Zone = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ss);
            adapter_Zone.setDropDownViewResource(R.layout.spinner_item);
            div_spn.setAdapter(adapter_Zone);
        }else {
            div_spn.setVisibility(View.GONE);
        }
        div_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                division_name_selected = parent.getItemAtPosition(position).toString();
                // position indexes div_id_arr directly, so the names and ids in preferences must
                // be in the same order.
                division_id_selected = div_id_arr[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Any exception while building the distributor adapter is swallowed, so the rest of the
        // screen still sets up.
        try {
            ArrayAdapter<String> arr = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, arr_dist);
            arr.setDropDownViewResource(R.layout.spinner_item);
            dist_spinner.setAdapter(arr);
        dist_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                dist_selected=adapterView.getItemAtPosition(i).toString();
                // Looks up the id at the same index as the chosen name.
                dist_id_selected=arr_dist_id.get(i);
                Log.d("dist_selected",dist_selected);
                Log.d("dist_id_selected",dist_id_selected);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        }catch (Exception e){}

        Add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firmNamestring=firmName.getText().toString();
                checkedRadioChe=che_radio.isChecked();
                checkedRadioStck=stck_radio.isChecked();
                // Cleared on each click so that a previous click's selection is not reused.
                Zone_selected = null;
                Zone_id_selected = null;
                // Walks the zone ids in order and joins the names and ids of the checked boxes.
                // With North(4) and South(7) both checked the result is North,South and 4,7; with
                // only South checked it is South and 7.
                for (int i = 0; i < checkboxid; i++) {
                    CheckBox ch = (CheckBox) select_zone_layout.findViewById(Integer.parseInt(ZoneidArr[i]));
                    if (ch.isChecked()) {
                        if (Zone_selected == null) {
                            Zone_selected = ch.getText().toString();
                            Zone_id_selected = String.valueOf(ch.getId());
                        } else {
                            Zone_selected = Zone_selected + "," + ch.getText().toString();
                            Zone_id_selected = Zone_id_selected + "," + String.valueOf(ch.getId());
                        }
                    }
                }
                if (Zone_selected == null){
                    Toast.makeText(getActivity(),"Please select zone",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // Catches the case where the only checked zone has empty text, which leaves
                    // the joined name empty.
                    if (Zone_selected.equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please select zone",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // matches("") is true only for the empty string, so a name of only spaces gets
                // through here and is trimmed below.
                if (!firmNamestring.matches("") && (checkedRadioStck || checkedRadioChe)) {



                    // The fields are trimmed and stored now, so later handlers and the task use
                    // this snapshot rather than later edits.
                    firmNamestring=firmName.getText().toString().trim();
                    Contact_p_namestring=Contact_p_name.getText().toString().trim();
                    Contact_numberstring=Contact_number.getText().toString().trim();
                    Emailstring=Email.getText().toString().trim();
                    Addressstring=Address.getText().toString().trim();
                    Citystring=City.getText().toString().trim();

                    // Popup asking for distributor email addresses; first_edt is its base field,
                    // and more fields can be added with the add image.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.email_pop_up_for_orderform);
                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                    final EditText first_edt = (EditText) dialog.findViewById(R.id.edtemail);
                    first_edt.setFilters(new InputFilter[]{fil});
                    ImageView addemail = (ImageView) dialog.findViewById(R.id.adddemail);
                    final Button ok_btn = (Button) dialog.findViewById(R.id.btnOk);
                    Button cancel_btn = (Button) dialog.findViewById(R.id.btnCancel);
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.srcview);
                    final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linear_add);

                    // Reset for each popup, so extra fields get ids 1, 2, 3 and arr lists only
                    // this popup's fields.
                    tag = 1;
                    arr = new ArrayList<>();
                    addemail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText editText1 = new EditText(getActivity());
                            editText1.setBackgroundResource(R.drawable.textviewborder);
                            editText1.setFilters(new InputFilter[]{fil});
                            editText1.setHint("Enter email address");
                            // The id recorded in arr lets the Ok handler find this field again.
                            editText1.setId(tag);
                            arr.add(tag + "");
                            tag++;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 10, 0, 10);
                            linearLayout.addView(editText1, params);
                        }
                    });
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Email_ids = "";
                            // Joins the non-empty extra fields with commas, in order; extras a@x,
                            // empty and b@x give a@x,b@x.
                            for (int i = 0; i < arr.size(); i++) {
                                EditText editText = (EditText) scrollView.findViewById(Integer.parseInt(arr.get(i)));
                                if (i == 0) {
                                    String Email = editText.getText().toString();
                                    if (!Email.equals("")) {
                                        Email_ids = Email;
                                    }
                                } else {
                                    String Email = editText.getText().toString();
                                    if (!Email.equals("")) {
                                        Email_ids = Email_ids + "," + Email;
                                    }
                                }
                            }
                            // Email_ids starts empty for each confirm, so it holds only the
                            // extra fields of this popup.
                            if (!Email_ids.equalsIgnoreCase("")) {
                                // The base field's address goes last; with c@x there, the example
                                // becomes a@x,b@x,c@x.
                                String Email = first_edt.getText().toString();
                                if (!Email.equals("")) {
                                    Email_ids = Email_ids + "," + Email;
                                }
                            } else {
                                String Email = first_edt.getText().toString();
                                if (!Email.equals("")) {
                                    Email_ids = Email;
                                }

                            }
                            Log.d("Email_ids",Email_ids);
                            // A fresh object is built on each confirm, and addStck reads it after
                            // this handler returns.
                            jsonObject=new JSONObject();
                            try {
                                // Text fields go through Utils.toTitleCase for the server copy,
                                // while cv below keeps the raw trimmed values.
                                jsonObject.put("firmname", Utils.toTitleCase(firmNamestring));
                                jsonObject.put("contactperson", Utils.toTitleCase(Contact_p_namestring));
                                jsonObject.put("contactnumber", Contact_numberstring);
                                jsonObject.put("email_id", Emailstring);
                                jsonObject.put("address", Utils.toTitleCase(Addressstring));
                                jsonObject.put("city", Utils.toTitleCase(Citystring));
                                jsonObject.put("distemail",Email_ids);
                                // org.json removes a key when it is put with a null value, so with
                                // no distributor chosen these keys are absent and addStck sends
                                // empty strings.
                                jsonObject.put("distributor_name",dist_selected);
                                jsonObject.put("distributor_id",dist_id_selected);
                                jsonObject.put("division_name",division_name_selected);
                                jsonObject.put("division_id",division_id_selected);
                                // Normally only one branch runs, since both buttons are in the
                                // type RadioGroup; if both were set, CHEMIST would win as the
                                // later put.
                                if (checkedRadioStck==true){
                                    jsonObject.put("type","MELVERO");
                                }
                                if (checkedRadioChe==true){
                                    jsonObject.put("type","CHEMIST");
                                }
                                jsonObject.put("zone_id",Zone_id_selected);
                                jsonObject.put("zone_name",Zone_selected);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // cv is the field shared with onPostExecute, which puts the same keys
                            // again before inserting.
                            cv.put("firm_name", firmNamestring);
                            cv.put("contact_person", Contact_p_namestring);
                            cv.put("contact_number", Contact_numberstring);
                            cv.put("email_id", Emailstring);
                            cv.put("address", Addressstring);
                            cv.put("city", Citystring);
                            cv.put("zone_id", Zone_id_selected);
                            cv.put("zone_name", Zone_selected);
                            cv.put("is_approved", "0");
                            if (checkedRadioStck==true){
                                cv.put("type", "MELVERO");
                            }
                            if (checkedRadioChe==true){
                                cv.put("type", "CHEMIST");
                            }

                            // The task starts only when ConnectionDetector reports a connection;
                            // otherwise a toast asks for internet and nothing is sent.
                            if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                                // executeOnExecutor on the thread pool lets this task run
                                // alongside other AsyncTasks, which from API 11 run one at a time
                                // when started with execute().
                                if (Build.VERSION.SDK_INT >= 11) {
                                    new addStck().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    new addStck().execute();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_SHORT).show();
                            }
                            // The popup closes whether or not the request was sent, and the form
                            // keeps its values.
                            dialog.dismiss();
                        }
                    });
                } else {
                    // The empty firm name is reported first; otherwise the failing condition was
                    // the missing type.
                    if (firmNamestring.matches("")) {
                        Toast.makeText(getActivity(),"Please enter firm name",Toast.LENGTH_SHORT).show();

                    }else if (!checkedRadioStck || !checkedRadioChe){
                        Toast.makeText(getActivity(),"Please select Melvero or Retailer",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return v;
    }
    /**
     * Sends the request held in jsonObject to the server and, on success, records it locally; one
     * instance runs for each confirmed popup.
     */
    class addStck extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String autoId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable progress dialog, kept until onPostExecute dismisses it on either
            // path.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait while we are loading your data");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The endpoint is built from LoginActivity.BaseUrl.
            String url = LoginActivity.BaseUrl + "mobileapp/Addstockistbymrnew/format/json";
            try

            {
                // getString throws JSONException for a missing key, and the outer catch then leads
                // to the empty result and a failure toast.
                String firmNamevalue=jsonObject.getString("firmname");
                String Contact_p_namevalue= jsonObject.getString("contactperson").toString();
                String Contact_numbervalue= jsonObject.getString("contactnumber").toString();
                String Emailvalue= jsonObject.getString("email_id");
                String Addressvalue= jsonObject.getString("address");
                String Cityvalue= jsonObject.getString("city");
                String type= jsonObject.getString("type");
                String zone_id= jsonObject.getString("zone_id");
                String zone_name= jsonObject.getString("zone_name");
                String emails= jsonObject.getString("distemail");
                String division_name= jsonObject.getString("division_name");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Form pairs in the order the server receives them; dbname comes from the
                // preferences read in onCreateView.
                nameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                nameValuePairs.add(new BasicNameValuePair("firmname", firmNamevalue));
                nameValuePairs.add(new BasicNameValuePair("dbname", DB_name));
                nameValuePairs.add(new BasicNameValuePair("contactperson", Contact_p_namevalue));
                nameValuePairs.add(new BasicNameValuePair("contactnumber", Contact_numbervalue));
                nameValuePairs.add(new BasicNameValuePair("email_id", Emailvalue));
                nameValuePairs.add(new BasicNameValuePair("address", Addressvalue));
                nameValuePairs.add(new BasicNameValuePair("city", Cityvalue));
                nameValuePairs.add(new BasicNameValuePair("type", type));
                nameValuePairs.add(new BasicNameValuePair("zone_id", zone_id));
                nameValuePairs.add(new BasicNameValuePair("zone_name", zone_name));
                nameValuePairs.add(new BasicNameValuePair("distemail", emails));
                // Distributor fields are sent as empty strings when jsonObject has no
                // distributor_name key.
                if (jsonObject.has("distributor_name")){
                    nameValuePairs.add(new BasicNameValuePair("distributor_name",jsonObject.getString("distributor_name")));
                    nameValuePairs.add(new BasicNameValuePair("distributor_id",jsonObject.getString("distributor_id")));
                }else{
                    nameValuePairs.add(new BasicNameValuePair("distributor_name", ""));
                    nameValuePairs.add(new BasicNameValuePair("distributor_id", ""));
                }
                nameValuePairs.add(new BasicNameValuePair("division_name",division_name));



                // The first pair is the API key; it is left out of the log.
                Log.d("api_add_stck_to send",nameValuePairs.subList(1, nameValuePairs.size()).toString());
                // Postdata is given the activity as context, and its response string is parsed
                // below.
                String api_response = new ServiceHandler().Postdata(url, nameValuePairs,getActivity());
                Log.d("api_add_stck_response",api_response);
                try {
                    JSONObject jsonObject = new JSONObject(api_response);
                    String status = jsonObject.getString("status");
                    // Only a status of True, in any letter case, counts as success; any other
                    // status, an unparsable response or an exception falls through to the empty
                    // string.
                    if (status.equalsIgnoreCase("True")){
                        return "success";
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is dismissed on both branches before the result is shown.
            if (s.equalsIgnoreCase("success")){
                dialog.dismiss();
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                // The dialog cannot be cancelled, so the history row is written and navigation
                // happens only through the Ok button.
                b.setCancelable(false);
                b.setTitle("Melvero/Retailer Added");
                b.setMessage("Added Melvero/Retailer will be shown after approval from admin. " +
                        "You can view your add request in history.");
                b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        DataBaseHelper db = new DataBaseHelper(getActivity());
                        // A new helper opens the writable database for this insert alone, and it
                        // is closed right after.
                        SQLiteDatabase d = db.getWritableDatabase();

                        // Values are put again from the fields captured at submit time, and
                        // is_approved 0 matches the message that admin approval is still pending.
                        cv.put("firm_name", firmNamestring);
                        cv.put("contact_person", Contact_p_namestring);
                        cv.put("contact_number", Contact_numberstring);
                        cv.put("email_id", Emailstring);
                        cv.put("address", Addressstring);
                        cv.put("city", Citystring);
                        cv.put("zone_id", Zone_id_selected);
                        cv.put("zone_name", Zone_selected);
                        cv.put("is_approved", "0");
                        if (checkedRadioStck == true) {
                            cv.put("type", "MELVERO");
                        }
                        if (checkedRadioChe == true) {
                            cv.put("type", "CHEMIST");
                        }
                        d.insert("melvero_add_request_history", null, cv);

                        d.close();
                        Toast.makeText(getActivity(),"Melvero added",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), MelveroDrawer.class);
                        // CLEAR_TOP removes activities above an existing MelveroDrawer instead of
                        // stacking a new one on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                b.show();

            }else {
                dialog.dismiss();
                Toast.makeText(getActivity(),"Somthing went wrong, please try again ",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shared by the popup's Ok handler and the success handler.
     */
    ContentValues cv = new ContentValues();
    /**
     * Any single one of these characters typed alone is refused by fil.
     */
    final String blockCharacterSet = "~#^|$%&*!'";
    // Rejects typed input made of blocked special characters.
    InputFilter fil = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // contains checks whether the whole inserted text is a substring of the set. Typing $
            // is dropped because returning an empty string discards it, while pasting a$ is kept
            // because a$ is not in the set. Returning null accepts the text unchanged.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };
}
