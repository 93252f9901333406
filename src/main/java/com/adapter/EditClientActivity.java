/*
 * Hosts a three-page tab editor (basic info, location, attachments) for an existing client. When
 * the toolbar save button is tapped, it validates each page and sends the client JSON, address
 * list and attachment paths to the server through AsyncCallsImageUpload. On a success reply it
 * writes the returned client, address and attachment rows into local SQLite tables through
 * DataBaseHelper, then shows a message whose OK button leaves the screen. The contentValues built
 * in onClick is extended later by insertClient, and pojoImages collected in onClick is read again
 * by saveDataToDatabase. getLocationData fills client_cities_multiple, which
 * ConvertDataToListValues then joins, so the address list must be built first.
 */
package com.adapter;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.Utils;
import com.zalnevan.Clientattachments;
import com.zalnevan.EditDoctorFragment;
import com.zalnevan.EditLocation;
import com.google.android.material.tabs.TabLayout;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the toolbar save button and as the ApiCallInterface callback, so
 * the upload task reports its reply through OnTaskComplete on this instance.
 */
public class EditClientActivity extends AppCompatActivity implements View.OnClickListener, ApiCallInterface {
    ViewPagerAdapterClientEdit viewPagerAdapter;
    ViewPager viewPager;
    /**
     * Client column values taken from the basic info page at save time, plus "clinic_address".
     * After a success reply, insertClient adds server fields and writes the whole set to the
     * Client table, so keys from both sources end up in that row.
     */
    ContentValues contentValues;
    /**
     * DrId and is_active come from the launching intent. DrId is the client id sent to the server
     * and used to key attachment rows; is_active decides whether saving is offered at all.
     */
    String user_id, is_active,DrId;
    private String division_name, Db_name, emp_id_my;
    ActionBar actionBar;
    TextView nametxt,positiontxt;
    /**
     * Attachments read from the third page when saving; saveDataToDatabase pairs these entries by
     * index with the server's returned "images" array.
     */
    ArrayList<pojoImages> pojoImages;
    /**
     * The running upload, kept so onDestroy can stop it and close its dialog.
     */
    AsyncCallsImageUpload asyncCalls;
    private Toolbar toolbar;
    DataBaseHelper dataBaseHelper;
    int is_ask_for_verification;
   /**
    * Distinct cities of the submitted addresses, in the order they were first seen. Nothing in
    * this class removes entries, so repeated save taps in one activity instance keep adding to the
    * same list.
    */
   ArrayList<String> client_cities_multiple = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Selecting page 0 and then page 1 on every resume leaves the Location tab showing. With
        // the default off-screen limit of one page, page 1 keeps pages 0 and 2 alive too, so
        // onClick can find all three fragments by tag.
        viewPager.setCurrentItem(0);
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        // cancel(true) lets AsyncTask interrupt the worker thread and route completion to
        // onCancelled instead of onPostExecute; the dialog is closed here because the window that
        // owns it is going away.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_for_visits);
        Bundle attachment = getIntent().getExtras();
        // Callers must pass "is_active": it is dereferenced below without a null check. A missing
        // "DrId" leaves the id null in every request and database row that uses it.
        if (attachment != null) {
            DrId = attachment.getString("DrId");
            is_active = attachment.getString("is_active");
            is_ask_for_verification = attachment.getInt("is_ask_for_verification");
        }
        // Clears attachment rows that were never tied to a server record before the attachment
        // page loads its list.
        deleteDataFromDatabase();
        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The four values are read only when "dbname" exists; otherwise they stay null and are
        // sent that way.
        if (pref.contains("dbname")) {
            division_name = pref.getString("division_name", "");
            Db_name = pref.getString("dbname", "");
            emp_id_my = pref.getString("empID", "");
            user_id = pref.getString("userId", "");
        }
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        // The adapter must be set before setupWithViewPager so the tabs take their titles from
        // getPageTitle.
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView headerTxt = (TextView) toolbar.findViewById(R.id.txt);
        Button save_client = (Button)toolbar.findViewById(R.id.saveClient);
        save_client.setVisibility(View.VISIBLE);
        save_client.setOnClickListener(this);
        // A client whose is_active is "0" gets no save button, so the save path in onClick cannot
        // start for it.
        if(is_active.equalsIgnoreCase("0")){
            save_client.setVisibility(View.GONE);
        }
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        headerTxt.setVisibility(View.VISIBLE);
        // Both branches show the same header text; tablets only get the popup header size, applied
        // in raw pixels.
        if (getResources().getBoolean(R.bool.isTablet)) {
            headerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            headerTxt.setText("Edit Client");
        } else {
            headerTxt.setText("Edit Client");
        }
        // Blanks the default activity title so that only the custom header TextView in the toolbar
        // shows a title.
        setTitle("");
    }

    /**
     * The order added here fixes positions 0, 1 and 2, which onClick uses with hard casts to find
     * each page's fragment; reordering pages means changing those indices and casts together.
     */
    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapterClientEdit(getSupportFragmentManager());
        viewPagerAdapter.addFrag(new EditDoctorFragment(), "Basic Info", "BasicInfo");
        viewPagerAdapter.addFrag(new EditLocation(), "Location", "Location");
        viewPagerAdapter.addFrag(new Clientattachments(), "Attachments", "Attachments");
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back. Returning true for every item marks all menu events as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Validation runs page by page: network, basic info, location, attachments. The first
        // failure switches to the failing page and returns, so nothing is sent. A page whose
        // fragment is not found (null) is skipped entirely, including its checks.
        if (view.getId() == R.id.saveClient) {
            if (!ConnectionDetector.checkNetworkStatus(this)) {
                DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue to edit client");
            } else {
                contentValues = new ContentValues();
                // The tag is built with the pager's view id and the page position, matching the
                // name FragmentPagerAdapter gives the fragments it adds.
                EditDoctorFragment editDoctorFragment = (EditDoctorFragment) getSupportFragmentManager().findFragmentByTag(viewPagerAdapter.getFragmentTag(R.id.tabanim_viewpager, 0));
                if (editDoctorFragment != null) {
                    contentValues = editDoctorFragment.getData();
                    // An empty ContentValues from the basic info page counts as a failed check;
                    // the page is brought forward and the save stops.
                    if (contentValues.size() == 0) {
                        viewPager.setCurrentItem(0);
                        return;
                    }
                }
                ArrayList<AddressToDoEdit> l = new ArrayList<AddressToDoEdit>();
                EditLocation addEditDoctorLocationData = (EditLocation) getSupportFragmentManager().findFragmentByTag(viewPagerAdapter.getFragmentTag(R.id.tabanim_viewpager, 1));
                if (addEditDoctorLocationData != null) {
                    // A result of 0 from check_for_cities means at least one address has no city,
                    // as the alert text states.
                    int check_cities = addEditDoctorLocationData.check_for_cities();
                    if (check_cities == 0) {
                        DataBaseHelper.open_alert_dialog(this, "", "Please assign a city to every address.");
                        viewPager.setCurrentItem(1);
                        return;

                    } else {
                        l = addEditDoctorLocationData.getdata();
                        if (l.size() == 0) {
                            DataBaseHelper.open_alert_dialog(this, "", "Please insert at least one address");
                            viewPager.setCurrentItem(1);
                            return;
                        }
                        // Only the first address in the list, title-cased, becomes the client's
                        // "clinic_address"; ConvertDataToListValues sends it as "address".
                        String address = l.get(0).getAddress();
                        address = Utils.toTitleCase(address);
                        contentValues.put("clinic_address", address);
                    }
                }
                Clientattachments clientattachments = (Clientattachments) getSupportFragmentManager().findFragmentByTag(viewPagerAdapter.getFragmentTag(R.id.tabanim_viewpager, 2));
                StringBuilder params = new StringBuilder();
                if (clientattachments != null) {
                    pojoImages = clientattachments.getDataImages();
                    if (pojoImages.size() == 0) {
                        DataBaseHelper.open_alert_dialog(this, "", "Please add at least one attachment.");
                        viewPager.setCurrentItem(2);
                        return;
                    } else {
                        // Joins attachment paths with commas and no spaces: paths a.jpg and b.jpg
                        // give "a.jpg,b.jpg", passed as the upload task's last argument.
                        for (int i = 0; i < pojoImages.size(); i++) {
                            if (params.length() > 0) {
                                params.append(",");
                            }
                            params.append(pojoImages.get(i).getPath());
                        }

                    }
                }
                // Must run before ConvertDataToListValues, because it fills
                // client_cities_multiple, which that method joins into "clinic_cities".
                JSONArray address = getLocationData(l);
                JSONArray array = ConvertDataToListValues(contentValues);
                // Form fields sent with the request, alongside the client JSON object and the
                // attachment path string.
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("dbname", Db_name));
                params1.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                params1.add(new BasicNameValuePair("Is_Mobile", "1"));
                params1.add(new BasicNameValuePair("adddata", address.toString()));
                params1.add(new BasicNameValuePair("verify_request", emp_id_my));
                Log.d("editclientdata", array.toString());
                // The address array is empty when the location page was not found or every address
                // is marked removed, because getLocationData skips removed entries.
                if (address == null || address.length() == 0) {
                    DataBaseHelper.open_alert_dialog(this, "", "Please insert atleast one address");
                } else {
                    try {
                        // Only the single object in the client array is sent. EDIT_CLIENT is the
                        // tag passed back to OnTaskComplete. If ConvertDataToListValues returned
                        // an empty array, getJSONObject(0) throws; the empty catch then means no
                        // request is made and no message is shown.
                        asyncCalls = new AsyncCallsImageUpload(params1, array.getJSONObject(0), LoginActivity.BaseUrl + "client/editClientattachment/format/json", this, this, ResponseCodes.EDIT_CLIENT, params.toString());
                        // On API 11 and above the task runs on the shared thread pool instead of
                        // AsyncTask's serial default executor, so it is not queued behind other
                        // tasks.
                        if (Build.VERSION.SDK_INT >= 11) {
                            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            asyncCalls.execute();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Builds one JSON entry per address. An address id of "0" becomes mode "Insert" with id "0";
     * any other id becomes mode "Update" with that id. For example, ids "0" and "57" give an
     * Insert entry and then an Update entry. An entry whose building throws is dropped, and the
     * loop goes on.
     */
    private JSONArray getLocationData(ArrayList<AddressToDoEdit> l) {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < l.size(); i++) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("customerid", DrId);
                obj.put("address", l.get(i).getAddress());
                obj.put("emp_id", emp_id_my);
                obj.put("lat",l.get(i).getLatitude());
                obj.put("lng",l.get(i).getLongitude());
                if (l.get(i).getAddId().equalsIgnoreCase("0")) {
                    obj.put("id", "0");
                    obj.put("mode", "Insert");
                } else {
                    obj.put("id", l.get(i).getAddId());
                    obj.put("mode", "Update");
                }
                obj.put("city",l.get(i).getCity());
                Log.d("NewCityEdit",",,"+l.get(i).getCity());
                // Each city is recorded once, even for an address that is removed and left out of
                // the array below.
                if(!client_cities_multiple.contains(l.get(i).getCity())){
                    client_cities_multiple.add(l.get(i).getCity());
                }

                // Only addresses with is_removed equal to 0 are sent; removed ones are left out of
                // the request, not sent with a delete mode.
                if (l.get(i).getIs_removed() == 0) {
                    arr.put(obj);
                }
            } catch (Exception ignored) {
            }
        }
        return arr;
    }

    /**
     * Maps page keys to server field names in a one-element JSON array. If anything throws before
     * arr.put, the array comes back empty.
     */
    private JSONArray ConvertDataToListValues(ContentValues selectedItemsValues) {
        JSONArray arr = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            // This value from preferences is replaced at the second "division_names" put further
            // down. If the page has no "division_name", org.json's put with a null value removes
            // the key, so the field is not sent at all.
            obj.put("division_names", division_name);
            obj.put("name", selectedItemsValues.get("DrName"));
            // Apostrophes in the name become spaces, so "ab'cd" is sent as "ab cd".
            if (selectedItemsValues.get("DrName") != null) {
                try {
                    String name_doctor;
                    name_doctor = selectedItemsValues.get("DrName").toString();
                    if (name_doctor != null) {
                        name_doctor = name_doctor.replace("'", " ");
                    }
                    obj.put("name", name_doctor);
                } catch (Exception ignored) {

                }
            }
            obj.put("zone_ids", selectedItemsValues.get("Zone_id"));
            obj.put("email", selectedItemsValues.get("DrEmail"));
            obj.put("city", selectedItemsValues.get("Drcity"));
            obj.put("qualification", selectedItemsValues.get("qualification"));
            obj.put("ppd", selectedItemsValues.get("PPD"));
            String db = selectedItemsValues.getAsString("DOB");
            // A birthdate with the placeholder year "XXXX" gets 1900, so "XXXX-05-12" is sent as
            // "1900-05-12". A missing DOB is sent as an empty string.
            if (db != null && db.contains("XXXX")) {
                obj.put("birthdate", db.replaceAll("XXXX", "1900"));
            } else if (db == null) {
                obj.put("birthdate", "");
            } else {
                obj.put("birthdate", selectedItemsValues.get("DOB"));
            }
            obj.put("zone", selectedItemsValues.get("Dr_zone"));
            obj.put("contact_no", selectedItemsValues.get("DrContact"));
            obj.put("is_active", is_active);
            obj.put("actual_dob", selectedItemsValues.get("actual_dob"));
            obj.put("anniversary", selectedItemsValues.get("annivesary"));
            obj.put("state", selectedItemsValues.get("state"));
            obj.put("approx_buisness", selectedItemsValues.get("approx_business"));
            obj.put("address", selectedItemsValues.get("clinic_address"));
            obj.put("id", DrId);
            obj.put("employee_assigned", selectedItemsValues.get("assigned_to"));
            obj.put("division_names", selectedItemsValues.get("division_name"));
            obj.put("last_updated",selectedItemsValues.get("last_updated"));
            obj.put("hospital_name",selectedItemsValues.get("hospital_name"));
            Log.d("LastCheckSpecilaity",",,"+selectedItemsValues.get("speciality"));
            obj.put("speciality",selectedItemsValues.get("speciality"));
            obj.put("priority_name",selectedItemsValues.get("doc_priority"));
            obj.put("priority_id",selectedItemsValues.get("doc_priority_id"));
            obj.put("type_name",selectedItemsValues.get("doc_type"));
            obj.put("type_id",selectedItemsValues.get("doc_type_id"));
            // category_id is sent as 0 on every edit from this screen.
            obj.put("category_id",0);
            // The residential fields have their own catch, so a failure here leaves out only the
            // remaining residential keys and keeps the rest of the object.
            try {
                obj.put("residential_address",selectedItemsValues.get("residential_address"));
                obj.put("residential_latitude",selectedItemsValues.get("residential_latitude"));
                obj.put("residential_longitude",selectedItemsValues.get("residential_longitude"));
            }catch (Exception ignored){}
            // Joins the cities with commas: ["A", "B"] gives "A,B", and an empty list gives "".
            String clinic_multiple = "";
            for(int i = 0 ; i < client_cities_multiple.size();i++){
                if(i == 0){
                    clinic_multiple = client_cities_multiple.get(i);
                }else{
                    clinic_multiple += "," +client_cities_multiple.get(i);
                }
            }
            obj.put("clinic_cities",clinic_multiple);
            arr.put(obj);
        } catch (Exception ignored) {
        }
        return arr;
    }

    @Override
    public void OnTaskComplete(String result, int tag_name) {
        Log.d("resdocadd", "" + result);
        if (tag_name == 2) {
            if (result.equalsIgnoreCase("Error")) {
                DataBaseHelper.open_alert_dialog(this, "", "Something went wrong");
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        // Stores the server's "dic" as client_id; insertClient later overwrites
                        // client_id with the id inside client_detail.
                        contentValues.put("client_id", obj.getString("dic"));
                        // insertClient uses this field, so the helper has to be created before
                        // that call.
                        dataBaseHelper = new DataBaseHelper(this);
                        insertClient(obj.getJSONObject("client_detail"));
                        JSONArray array = obj.getJSONArray("addarr");
                        insertAddressIntoDataBase(array);
                        try {
                            // Attachment rows are saved in their own try, so a bad "images" array
                            // still lets the success dialog appear.
                            saveDataToDatabase(obj.getJSONArray("images"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String msg;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        } else {
                            msg = "Doctor edited successfully";
                        }
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                this);
                        alertDialogBuilder.setTitle("");
                        alertDialogBuilder
                                .setMessage(msg)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                // Pressing OK closes the dialog and leaves the
                                                // editor through the normal back handling.
                                                onBackPressed();
                                            }
                                        });
                        AlertDialog alertDialog1 = alertDialogBuilder
                                .create();
                        alertDialog1.show();
                    } else {
                        // When the status is not success, the status text itself is shown as the
                        // message.
                        DataBaseHelper.open_alert_dialog(this, "", status);
                    }
                } catch (Exception ex) {
                    DataBaseHelper.open_alert_dialog(this, "", "Something went wrong please try again");
                }
            }
        }
    }

    /**
     * Upserts each returned address keyed on address_id: it tries an update first and inserts only
     * when no row matched. client_id and server_id both take "customerid". A missing required key
     * skips that one address and the loop continues.
     */
    private void insertAddressIntoDataBase(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
            try {
                JSONObject obj = array.getJSONObject(i);
                ContentValues cv = new ContentValues();
                cv.put("client_id", obj.getString("customerid"));
                cv.put("server_id", obj.getString("customerid"));
                cv.put("address", obj.getString("address"));
                cv.put("phone1", obj.getString("phone1"));
                cv.put("latitude", obj.getString("latitude"));
                cv.put("longitude", obj.getString("longitude"));
                cv.put("phone2", obj.getString("phone2"));
                cv.put("contact_person", obj.getString("contact_person"));
                cv.put("address_id", obj.getString("id"));
                // City is optional in the reply; without it, the column keeps its old value on
                // update, or the table default on insert.
                if(obj.has("city")){
                    cv.put("city", obj.getString("city"));
                }
                SQLiteDatabase db2 = dataBaseHelper.getWritableDatabase();
                int rows_affected = db2.update("Client_address", cv, "address_id=?", new String[]{obj.getString("id")});
                db2.close();
                if (rows_affected == 0) {
                    SQLiteDatabase db3 = dataBaseHelper.getWritableDatabase();
                    db3.insert("Client_address", null, cv);
                    db3.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces every attachment row of this client: it deletes them all, then inserts one row per
     * local image, pairing the image at index i with server entry i. With 3 local images and 2
     * server entries, two rows are written before getJSONObject(2) throws to the caller.
     */
    public void saveDataToDatabase(JSONArray jsonArray) throws Exception {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        db.delete("client_attachment", "client_id=?", new String[]{String.valueOf(DrId)});
        db.close();
        for (int i = 0; i < pojoImages.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            db = dataBaseHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("file_attachment", pojoImages.get(i).getPath());
            cv.put("client_id", DrId);
            cv.put("server_id", jsonObject.getString("id"));
            cv.put("img_name_server", jsonObject.getString("image_path"));
            db.insert("client_attachment", null, cv);
        }
        db.close();
    }

    /**
     * Removes attachment rows whose client_id or server_id is the text '0', meaning rows not
     * linked to a server record.
     */
    private void deleteDataFromDatabase() {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        db.delete("client_attachment", "client_id ='0' OR server_id='0'", null);
        db.close();
    }

    /**
     * Copies the server's client_detail into contentValues under local column names (for example
     * "approx_buisness" goes to approx_business and "anniversary" goes to annivesary), then
     * upserts the Client row by client_id. Any missing required key throws before the write, and
     * the catch prints the error, so nothing is stored.
     */
    private void insertClient(JSONObject obj) {
        try {
            SQLiteDatabase db1 = dataBaseHelper.getWritableDatabase();
            String name = obj.getString("name");
            String id = obj.getString("id");
            String email = obj.getString("email");
            String city = obj.getString("city");
            String is_active = obj.getString("is_active");
            String qualification = obj.getString("qualification");
            String speciality = obj.getString("speciality");
            String ppd = obj.getString("ppd");
            String dob = obj.getString("birthdate");
            String contact = obj.getString("contact_no");
            String zone = obj.getString("zone");
            String zone_ids = obj.getString("zone_ids");
            String drug_suggest = obj.getString("drug_suggest");
            String drug_prescribed = obj.getString("drug_prescribed");
            String drug_promoted = obj.getString("drug_promoted");
            String division_name = obj.getString("division_names");
            String state = obj.getString("state");
            String emp_ass = obj.getString("employee_assigned");
            String type_name = obj.getString("type_name");
            String type_id = obj.getString("type_id");
            String priority_name = obj.getString("priority_name");
            String priority_id = obj.getString("priority_id");
            String actual_dob = obj.getString("actual_dob");
            String anniversary = obj.getString("anniversary");
            String approx_buisness = obj.getString("approx_buisness");
            String suhname = obj.getString("suhname");
            String suhid = obj.getString("suhid");
            String top_75 = obj.getString("top75");
            String isrequestdeleted = obj.getString("is_deleted_request");
            String tagname = obj.getString("tagname");
            String tagid = obj.getString("tagid");
            String doc_url = obj.getString("documents");
            String hospital_name = obj.getString("hospital_name");
            // is_verified, is_ask_for_verification and is_deleted are optional and fall back to 0
            // or "0"; is_verified_cancel is required like the string fields above.
            int is_verified = 0;
            if(obj.has("is_verified")){
                is_verified = obj.getInt("is_verified");
            }
            int is_ask_for_verification = 0;
            if(obj.has("is_ask_for_verification")){
                 is_ask_for_verification = obj.getInt("is_ask_for_verification");
            }

            int is_verified_cancel = obj.getInt("is_verified_cancel");
            String is_deleted = "0";
            if(obj.has("is_deleted")){
                is_deleted = obj.getString("is_deleted");
            }
            contentValues.put("approx_business", approx_buisness);
            contentValues.put("Drcity", city);
            contentValues.put("doc_type",type_name);
            contentValues.put("doc_type_id",type_id);
            contentValues.put("doc_priority",priority_name);
            contentValues.put("doc_priority_id",priority_id);
            contentValues.put("DrName", name);
            contentValues.put("client_id", id);
            contentValues.put("server_id", id);
            contentValues.put("DrEmail", email);
            contentValues.put("isActive", is_active);
            contentValues.put("qualification", qualification);
            Log.d("speCheck",speciality);
            contentValues.put("speciality", speciality);
            contentValues.put("PPD", ppd);
            contentValues.put("DOB", dob);
            contentValues.put("DrContact", contact);
            contentValues.put("Dr_zone", zone);
            contentValues.put("Zone_id", zone_ids);
            contentValues.put("drug_suggest", drug_suggest);
            contentValues.put("drug_prescribed", drug_prescribed);
            contentValues.put("drug_promoted", drug_promoted);
            contentValues.put("division_name", division_name);
            contentValues.put("state", state);
            contentValues.put("actual_dob", actual_dob);
            contentValues.put("annivesary", anniversary);
            contentValues.put("is_deleted", is_deleted);
            contentValues.put("assigned_to", emp_ass);
            contentValues.put("suh_name", suhname);
            contentValues.put("suh_id", suhid);
            contentValues.put("top_75", top_75);
            contentValues.put("is_deleted_request", isrequestdeleted);
            contentValues.put("tagname", tagname);
            contentValues.put("tagid", tagid);
            contentValues.put("is_verified",is_verified);
            contentValues.put("documents",doc_url);
            contentValues.put("is_verified_cancel",is_verified_cancel);
            contentValues.put("hospital_name",hospital_name);
            contentValues.put("is_ask_for_verification",is_ask_for_verification);
            String cities_client = "";
            if(obj.has("clinic_cities")){
                cities_client = obj.getString("clinic_cities");
            }
            contentValues.put("clinic_cities",cities_client);
            // Residential fields change only when the reply includes "residential_address";
            // otherwise the row keeps its current residential values.
            if(obj.has("residential_address")){
                String res_state = obj.getString("residential_state");
                String resi_city = obj.getString("residential_city");
                String resi_pincode = obj.getString("residential_pincode");
                String resi_mobileno = obj.getString("residential_mobileno");
                String resi_landmark = obj.getString("residential_landmark");
                String resi_houseno = obj.getString("residential_houseno");
                // getString returns a JSON null as the text "null", so that case stores zero
                // coordinates and blank text instead of the literal word.
                if((obj.getString("residential_address") != null && !obj.getString("residential_address").equalsIgnoreCase("null"))){
                    contentValues.put("residential_latitude",obj.getString("residential_latitude"));
                    contentValues.put("residential_longitude",obj.getString("residential_longitude"));
                    contentValues.put("residential_address",obj.getString("residential_address"));
                    contentValues.put("residential_state",res_state);
                    contentValues.put("residential_city",resi_city);
                    contentValues.put("residential_pincode",resi_pincode);
                    contentValues.put("residential_mobileno",resi_mobileno);
                    contentValues.put("residential_landmark",resi_landmark);
                    contentValues.put("residential_houseno",resi_houseno);
                }else{
                    contentValues.put("residential_latitude","0");
                    contentValues.put("residential_longitude","0");
                    contentValues.put("residential_address","");
                    contentValues.put("residential_state","");
                    contentValues.put("residential_city","");
                    contentValues.put("residential_pincode","");
                    contentValues.put("residential_mobileno","");
                    contentValues.put("residential_landmark","");
                    contentValues.put("residential_houseno","");
                }
            }
            // Upsert by the server's client id: update first, and insert only when no row carries
            // that id.
            int rows_affected = db1.update("Client", contentValues, "client_id=?", new String[]{id});
            if (rows_affected == 0) {
                db1.insert("Client", null, contentValues);
            }
            db1.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the page fragments and their tab titles in two parallel lists indexed by position.
     */
    class ViewPagerAdapterClientEdit extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapterClientEdit(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance that was added. FragmentPagerAdapter asks for it only when the
            // manager holds no fragment under that position's tag.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title, String tag) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Reproduces FragmentPagerAdapter's naming of "android:switcher:" + view id + ":" + item
         * id. Because item ids default to positions, position 2 yields "android:switcher:<pager
         * id>:2".
         */
        private String getFragmentTag(int viewPagerId, int fragmentPosition) {
            return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
        }
    }
}
