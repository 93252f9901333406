/*
 * Lets an employee declare which assets they hold, with a make and a serial for each item, and
 * sends that declaration to a server either as a draft or as a final submission. onCreate binds
 * the widgets and reads the employee identity and the mandatory-field rule from shared
 * preferences. When online, it then requests the stored declaration; OnTaskComplete parses the
 * reply into finalJobj and replays it into the radio groups and text fields through
 * setDataToViews. The submit and draft buttons rebuild the Laptop, Mobile, Tablet and Car sections
 * from the form into that same finalJobj and post it. The flags is_return and is_voilation are
 * cleared on each click and shared by all the builder methods, and they decide whether a
 * submission goes out.
 */
package com.WELVOTEC;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Melvero.Apis;
import com.Melvero.SessionManager;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single screen that is its own click listener, radio-group listener and AsyncCalls callback
 * target, so every request reply and every widget event lands in the methods of this class.
 */
public class AssetDeclarationForm extends AppCompatActivity implements View.OnClickListener, ApiCallInterface, RadioGroup.OnCheckedChangeListener {

    TextView empname, empcode, bag_sr_edt;
    RadioGroup wh_comp_cpu_radio, wh_comp_monitor_radio, wh_comp_Mouse_radio, wh_comp_keyboard_radio;
    EditText monitor_make_edt, monitor_sr_edt, keyboard_make_edt, keyboard_sr_edt, cpu_make_edt, cpu_sr_edt, Mouse_make_edt, Mouse_sr_edt;
    RadioGroup wh_laptop_l_machin_radio, wh_laptop_charger_radio, wh_laptop_bag_radio;
    EditText laptop_make_edt, laptop_sr_edt, charger_make_edt, charger_sr_edt, bag_make_edt;
    RadioGroup wh_Phone_radio, wh_Charger_phone_radio, wh_Tablet_radio, wh_Charger_tablet_radio, wh_car_radio;
    EditText Phone_make_edt, Phone_sr_edt,Charger_phone_make_edt,Charger_phone_sr_edt, Tablet_make_edt, Tablet_sr_edt,Charger_tablet_make_edt,Charger_tablet_sr_edt, car_make_edt, car_sr_edt;
    /**
     * mode starts as "add" and becomes "update" after a fetch that returns results or after a
     * successful send; it is posted as op_mode on every submission.
     */
    String Db_name, empname_, emp_id, empcode_, mode;
    /**
     * JSON keys of each item object inside a category array. The setXData readers and the getXObj
     * builders use the same constants, so renaming one value changes both the parsing and the
     * posted format.
     */
    public static final String HELD = "held", TYPETAG = "type", MAKEOF = "make", SROF = "serial";
    Button submit, saveDraft;
    AsyncCalls asyncCalls;
    /**
     * Whole declaration as a JSONObject whose keys Computer, Laptop, Mobile, Tablet and Car each
     * map to a string that holds a JSON array of item objects. A fetch replaces it. A click
     * rewrites Laptop, Mobile, Tablet and Car only, so Computer is posted exactly as it was last
     * fetched.
     */
    JSONObject finalJobj;
    /**
     * is_edit comes from the fetch reply; 0 locks the form through disableForm and makes
     * setEnabledDisable do nothing. isShowAsset is the intent extra, -1 when absent, and is handed
     * back as assetOps on a successful submit.
     */
    int is_edit, isShowAsset;
    /**
     * is_return marks a section whose Yes/No radio group has no selection; is_voilation marks an
     * empty required make or serial. getDataFromForm clears both before it builds anything.
     */
    boolean is_return = false, is_voilation;
    /**
     * Loaded from the assetflag preference. 1 requires the make, 2 the serial, 3 both, and 4 at
     * least one of them; 0 (the default) or any other value turns the checks off. Being static, it
     * is shared by every instance of this screen.
     */
    public static int mandatory_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Widgets are bound and listeners attached before any data is loaded, so later setChecked
        // calls find their fields ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assest_declaration_layout);
        setSupport();
        // Defaults for a declaration not yet on the server; a fetch reply can change both.
        mode = "add";
        is_edit = 1;
        empname = (TextView) findViewById(R.id.empname);
        empcode = (TextView) findViewById(R.id.empcode);
        // Read once here so the same value can be returned to the caller after a successful
        // submit.
        isShowAsset = getIntent().getIntExtra("isShowAsset", -1);
        wh_comp_monitor_radio = (RadioGroup) findViewById(R.id.wh_comp_monitor_radio);
        wh_comp_keyboard_radio = (RadioGroup) findViewById(R.id.wh_comp_keyboard_radio);
        wh_comp_Mouse_radio = (RadioGroup) findViewById(R.id.wh_comp_Mouse_radio);
        wh_comp_cpu_radio = (RadioGroup) findViewById(R.id.wh_comp_cpu_radio);
        monitor_make_edt = (EditText) findViewById(R.id.monitor_make_edt);
        monitor_sr_edt = (EditText) findViewById(R.id.monitor_sr_edt);
        keyboard_make_edt = (EditText) findViewById(R.id.keyboard_make_edt);
        keyboard_sr_edt = (EditText) findViewById(R.id.keyboard_sr_edt);
        cpu_make_edt = (EditText) findViewById(R.id.cpu_make_edt);
        cpu_sr_edt = (EditText) findViewById(R.id.cpu_sr_edt);
        Mouse_make_edt = (EditText) findViewById(R.id.Mouse_make_edt);
        Mouse_sr_edt = (EditText) findViewById(R.id.Mouse_sr_edt);
        wh_laptop_l_machin_radio = (RadioGroup) findViewById(R.id.wh_laptop_l_machin_radio);
        wh_laptop_charger_radio = (RadioGroup) findViewById(R.id.wh_laptop_charger_radio);
        wh_laptop_bag_radio = (RadioGroup) findViewById(R.id.wh_laptop_bag_radio);
        laptop_make_edt = (EditText) findViewById(R.id.laptop_make_edt);
        laptop_sr_edt = (EditText) findViewById(R.id.laptop_sr_edt);
        charger_make_edt = (EditText) findViewById(R.id.charger_make_edt);
        charger_sr_edt = (EditText) findViewById(R.id.charger_sr_edt);
        bag_make_edt = (EditText) findViewById(R.id.bag_make_edt);
        // The bag row's second field is a plain TextView that is filled only by the date picker,
        // not by typing; the picker writes dd-MM-yyyy text into it.
        bag_sr_edt = (TextView) findViewById(R.id.bag_sr_edt);
        // Each tap builds a new DatePickerDialog, so the one-shot counter inside opendatepicker
        // starts again at zero every time.
        bag_sr_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opendatepicker(bag_sr_edt);
            }
        });
        wh_Phone_radio = (RadioGroup) findViewById(R.id.wh_Phone_radio);
        wh_Charger_phone_radio = (RadioGroup) findViewById(R.id.wh_Charger_phone_radio);
        Phone_make_edt = (EditText) findViewById(R.id.Phone_make_edt);
        Phone_sr_edt = (EditText) findViewById(R.id.Phone_sr_edt);
        Charger_phone_make_edt = (EditText) findViewById(R.id.Charger_phone_make_edt);
        Charger_phone_sr_edt = (EditText) findViewById(R.id.Charger_phone_sr_edt);
        wh_Tablet_radio = (RadioGroup) findViewById(R.id.wh_Tablet_radio);
        wh_Charger_tablet_radio = (RadioGroup) findViewById(R.id.wh_Charger_tablet_radio);
        Tablet_make_edt = (EditText) findViewById(R.id.Tablet_make_edt);
        Tablet_sr_edt = (EditText) findViewById(R.id.Tablet_sr_edt);
        Charger_tablet_make_edt = (EditText) findViewById(R.id.Charger_tablet_make_edt);
        Charger_tablet_sr_edt = (EditText) findViewById(R.id.Charger_tablet_sr_edt);
        wh_car_radio = (RadioGroup) findViewById(R.id.wh_car_radio);
        car_make_edt = (EditText) findViewById(R.id.car_make_edt);
        car_sr_edt = (EditText) findViewById(R.id.car_sr_edt);

        // These listeners are attached before setDataToViews runs, so the setChecked calls made
        // while filling from JSON also fire onCheckedChanged and enable or disable the matching
        // make and serial fields.
        wh_comp_monitor_radio.setOnCheckedChangeListener(this);
        wh_comp_keyboard_radio.setOnCheckedChangeListener(this);
        wh_comp_Mouse_radio.setOnCheckedChangeListener(this);
        wh_comp_cpu_radio.setOnCheckedChangeListener(this);
        wh_laptop_l_machin_radio.setOnCheckedChangeListener(this);
        wh_laptop_charger_radio.setOnCheckedChangeListener(this);
        wh_laptop_bag_radio.setOnCheckedChangeListener(this);
        wh_Phone_radio.setOnCheckedChangeListener(this);
        wh_Charger_phone_radio.setOnCheckedChangeListener(this);
        wh_Tablet_radio.setOnCheckedChangeListener(this);
        wh_Charger_tablet_radio.setOnCheckedChangeListener(this);
        wh_car_radio.setOnCheckedChangeListener(this);


        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        saveDraft = (Button) findViewById(R.id.saveDraft);
        saveDraft.setOnClickListener(this);

        // Must run before setDataToViews and fetchAssetData, which read empname_, empcode_,
        // Db_name and emp_id from the fields it sets.
        getSessionData();
        try {
            // On a fresh start finalJobj is still null, so this call only writes the name and code
            // lines; the asset rows fill when the fetch reply arrives.
            setDataToViews();
            // Without a network the form stays blank and no fetch is retried later; the user can
            // still fill the form in, but sending needs a connection again.
            if (ConnectionDetector.checkNetworkStatus(this)) {
                fetchAssetData();
            }
        } catch (Exception e) {
            // JSON errors thrown by setDataToViews end up here and are shown as text through
            // DataBaseHelper.open_alert_dialog.
            DataBaseHelper.open_alert_dialog(this, "", e.toString());
        }
    }

    /**
     * Posts dbname, key and emp_id to the fetchassest endpoint. AsyncCalls later calls
     * OnTaskComplete with ResponseCodes.FETCH_ASSET as the id. The request is stored in
     * asyncCalls, the field onDestroy cancels.
     */
    private void fetchAssetData() {
        String url = Apis.BaseUrl + "setting/fetchassest/format/json";
        List<NameValuePair> mList = new ArrayList<>();
        mList.add(new BasicNameValuePair("dbname", Db_name));
        mList.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        mList.add(new BasicNameValuePair("emp_id", emp_id));
        asyncCalls = new AsyncCalls(mList, url, this, this, ResponseCodes.FETCH_ASSET);
        asyncCalls.execute();
    }

    /**
     * Writes the header text, then replays each category found in finalJobj. Every category value
     * is read as a string and parsed again as a JSONArray, matching how getDataFromForm stores
     * arrays with toString. A missing key leaves that category's widgets untouched, and malformed
     * JSON throws to the caller. For example, {"Car":"[{\"type\":\"Car\",\"held\":\"No\"}]"}
     * checks the second car button and leaves both car fields as they were.
     */
    private void setDataToViews() throws Exception {
        // String concatenation would print a null as the word null; getSessionData defaults both
        // values to an empty string, so an unknown name shows as blank.
        empname.setText("" + empname_);
        empcode.setText("Emp Code : " + empcode_);
        String dataParsed = "";
        // Both a null object and an object with no keys skip all category parsing.
        if (finalJobj != null && finalJobj.length() != 0) {
            if (finalJobj.has("Computer")) {
                dataParsed = finalJobj.getString("Computer");
                if (dataParsed != null) {
                    JSONArray jsonArray = new JSONArray(dataParsed);
                    setComputerData(jsonArray);
                }
            }
            if (finalJobj.has("Laptop")) {
                dataParsed = finalJobj.getString("Laptop");
                if (dataParsed != null) {
                    JSONArray jsonArray = new JSONArray(dataParsed);
                    setLaptopData(jsonArray);
                }
            }

            if (finalJobj.has("Mobile")) {
                dataParsed = finalJobj.getString("Mobile");
                if (dataParsed != null) {
                    JSONArray jsonArray = new JSONArray(dataParsed);
                    setMobileData(jsonArray);
                }
            }

            if (finalJobj.has("Tablet")) {
                dataParsed = finalJobj.getString("Tablet");
                if (dataParsed != null) {
                    JSONArray jsonArray = new JSONArray(dataParsed);
                    setTabletData(jsonArray);
                }
            }

            if (finalJobj.has("Car")) {
                dataParsed = finalJobj.getString("Car");
                if (dataParsed != null) {
                    JSONArray jsonArray = new JSONArray(dataParsed);
                    setCarData(jsonArray);
                }
            }
        }
    }

    /**
     * Scans the car array for objects whose type equals Car, ignoring case, and applies each match
     * in turn, so the last match wins. A held value of Yes checks child 0 of the group; any other
     * value, or no held key, checks child 1. Make and serial are written only when their keys
     * exist, otherwise the fields keep their text. An object without a type key throws, which ends
     * the whole fill.
     */
    private void setCarData(JSONArray jsonArray) throws Exception{
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject container = jsonArray.getJSONObject(i);
            String typeOfProduct = container.getString(TYPETAG);

            if (typeOfProduct.equalsIgnoreCase("Car")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_car_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_car_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    car_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    car_sr_edt.setText("" + container.getString(SROF));
                }
            }
        }
    }

    /**
     * Same pattern as setCarData for two types. Charger items found in the Tablet array go to the
     * tablet charger row, because every category has its own array and its own charger widgets.
     */
    private void setTabletData(JSONArray jsonArray) throws Exception{
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject container = jsonArray.getJSONObject(i);
            String typeOfProduct = container.getString(TYPETAG);

            if (typeOfProduct.equalsIgnoreCase("Tablet")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_Tablet_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_Tablet_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    Tablet_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    Tablet_sr_edt.setText("" + container.getString(SROF));
                }
            }
            if (typeOfProduct.equalsIgnoreCase("Charger")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_Charger_tablet_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_Charger_tablet_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    Charger_tablet_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    Charger_tablet_sr_edt.setText("" + container.getString(SROF));
                }
            }
        }
    }

    /**
     * Phone and Charger items from the Mobile array fill the phone row and the phone charger row,
     * following the same held, make and serial rules as setCarData.
     */
    private void setMobileData(JSONArray jsonArray) throws Exception{
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject container = jsonArray.getJSONObject(i);
            String typeOfProduct = container.getString(TYPETAG);

            if (typeOfProduct.equalsIgnoreCase("Phone")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_Phone_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_Phone_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    Phone_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    Phone_sr_edt.setText("" + container.getString(SROF));
                }
            }
            if (typeOfProduct.equalsIgnoreCase("Charger")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_Charger_phone_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_Charger_phone_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    Charger_phone_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    Charger_phone_sr_edt.setText("" + container.getString(SROF));
                }
            }
        }
    }

    /**
     * Handles three types from the Laptop array: Laptop Machine, Charger and Bag. The Bag row
     * differs in that its serial holds a date and is converted before display.
     */
    private void setLaptopData(JSONArray jsonArray) throws Exception {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject container = jsonArray.getJSONObject(i);
            String typeOfProduct = container.getString(TYPETAG);

            if (typeOfProduct.equalsIgnoreCase("Laptop Machine")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_laptop_l_machin_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_laptop_l_machin_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    laptop_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    laptop_sr_edt.setText("" + container.getString(SROF));
                }
            }

            if (typeOfProduct.equalsIgnoreCase("Charger")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_laptop_charger_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_laptop_charger_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    charger_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    charger_sr_edt.setText("" + container.getString(SROF));
                }
            }

            if (typeOfProduct.equalsIgnoreCase("Bag")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_laptop_bag_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_laptop_bag_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    bag_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    // The stored bag value goes through DataBaseHelper.convert_date_yyyy_MM_dd
                    // before display, the reverse of the convert_date_dd_MM_yyyy call made in
                    // getLaptopBagData when sending.
                    bag_sr_edt.setText(DataBaseHelper.convert_date_yyyy_MM_dd(container.getString(SROF)));
                }
            }

        }
    }

    /**
     * Fills the Monitor, CPU, Keyboard and Mouse rows from the Computer array with the same held,
     * make and serial rules as the other readers.
     */
    private void setComputerData(JSONArray jsonArray) throws Exception {

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject container = jsonArray.getJSONObject(i);
            String typeOfProduct = container.getString(TYPETAG);

            if (typeOfProduct.equalsIgnoreCase("Monitor")) {
                container.getString(HELD);
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_comp_monitor_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_comp_monitor_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    monitor_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    monitor_sr_edt.setText("" + container.getString(SROF));
                }
            }
            if (typeOfProduct.equalsIgnoreCase("CPU")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_comp_cpu_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_comp_cpu_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    cpu_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    cpu_sr_edt.setText("" + container.getString(SROF));
                }
            }
            if (typeOfProduct.equalsIgnoreCase("Keyboard")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_comp_keyboard_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_comp_keyboard_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    keyboard_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    keyboard_sr_edt.setText("" + container.getString(SROF));
                }
            }
            if (typeOfProduct.equalsIgnoreCase("Mouse")) {
                if (container.has(HELD) && container.getString(HELD).equalsIgnoreCase("Yes")) {
                    ((RadioButton) wh_comp_Mouse_radio.getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton) wh_comp_Mouse_radio.getChildAt(1)).setChecked(true);
                }
                if (container.has(MAKEOF)) {
                    Mouse_make_edt.setText("" + container.getString(MAKEOF));
                }
                if (container.has(SROF)) {
                    Mouse_sr_edt.setText("" + container.getString(SROF));
                }
            }
        }
    }

    /**
     * A caller that passed the code extra 101 gets RESULT_CANCELED and the screen closes. Without
     * that extra the default 501 applies and normal back navigation runs.
     */
    @Override
    public void onBackPressed() {

        if (getIntent().getIntExtra("code", 501) == 101) {
            Intent backIntent = new Intent();
            setResult(RESULT_CANCELED, backIntent);
            AssetDeclarationForm.this.finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Routes the toolbar home arrow through onBackPressed so it returns the same result as the
     * back key. Returning true for every item means no menu item reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Installs the toolbar and passes the stored username to DataBaseHelper.setDateNameToToolbar.
     * The isTablet resource flag picks a larger header size on tablets. The activity title is
     * cleared so that only the custom header text shows.
     */
    private void setSupport() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView txt = (TextView) mToolbar.findViewById(R.id.txt);
        SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String name = preferences.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(mToolbar, name);
        boolean isTablet = AssetDeclarationForm.this.getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
        if (isTablet) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Asset Declaration");

        } else {
            txt.setText("Asset Declaration");
        }
        setTitle("");
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Every value falls back to an empty string, or 0 for assetflag, when the preference is
     * missing. In that case requests go out with empty identifiers and no field is mandatory.
     */
    private void getSessionData() {
        SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        emp_id = pref.getString("empID", "");
        Db_name = pref.getString("dbname", "");
        empname_ = pref.getString("username", "");
        empcode_ = pref.getString("code", "");
        mandatory_data = pref.getInt("assetflag", 0);
        Log.d("assetFlag", "" + mandatory_data);
    }

    /**
     * Set when a request is sent and read later in the success dialog, so the message and the
     * is_asset_ops update depend on which button sent the most recent request.
     */
    boolean isDraftPressed;

    /**
     * Both buttons require a network check before anything is built, and an offline tap shows a
     * message and sends nothing. Any exception raised while building or posting is shown as a
     * dialog rather than closing the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveDraft:
                try {
                    if (ConnectionDetector.checkNetworkStatus(this)) {
                        getDataFromForm(true);
                    } else {

                        DataBaseHelper.open_alert_dialog(this, "", "Internet connection required.");

                    }
                } catch (Exception e) {
                    DataBaseHelper.open_alert_dialog(this, "", e.toString());
                }
                break;

            case R.id.submit:
                try {
                    if (ConnectionDetector.checkNetworkStatus(this)) {
                        getDataFromForm(false);
                    } else {

                        DataBaseHelper.open_alert_dialog(this, "", "Internet connection required.");

                    }
                } catch (Exception e) {
                    DataBaseHelper.open_alert_dialog(this, "", e.toString());
                }
                break;
        }
    }

    /**
     * Builds the sections in the order Laptop, Mobile, Tablet, Car. On submit, the first section
     * with an unanswered group raises its alert and the method returns at once, so the user sees a
     * single message. On draft, building continues past gaps, and whatever partial arrays were
     * built are posted.
     */
    private void getDataFromForm(boolean isSaveDraft) throws Exception {
        is_return = is_voilation = false;
        JSONArray laptopArray = getLaptopArray(isSaveDraft);
        // For example, on submit with the bag group unanswered, getLaptopArray alerts and sets
        // is_return, so the method returns here before the phone or any later row is checked.
        if (is_return) {
            if (!isSaveDraft)
                return;
        }
        JSONArray mobileArray = getMobilePhoneArray(isSaveDraft);
        if (is_return) {
            if (!isSaveDraft)
                return;
        }
        JSONArray tabData = getTabletArray(isSaveDraft);
        if (is_return) {
            if (!isSaveDraft)
                return;
        }
        JSONArray carData = getCarArray(isSaveDraft);
        if (is_return) {
            if (!isSaveDraft)
                return;
        }
        // finalJobj is still null when no fetch reply has arrived, for instance when the screen
        // opened offline.
        if (finalJobj == null)
            finalJobj = new JSONObject();

        // Arrays are stored as strings, not nested arrays, because setDataToViews reads them with
        // getString. The Computer key is not written here.
        finalJobj.put("Laptop", laptopArray.toString());
        finalJobj.put("Tablet", tabData.toString());
        finalJobj.put("Mobile", mobileArray.toString());
        finalJobj.put("Car", carData.toString());
        Log.d("finalDataToSubmit", "" + finalJobj.toString());

        // On submit, any is_return case has already returned, so sending depends only on
        // is_voilation. On draft the request always goes out. finalJobj is non-null here because
        // of the lines above.
        if ((finalJobj != null && !is_return && !is_voilation) || isSaveDraft) {

            String submitUrl = Apis.BaseUrl + "setting/assestsubmit/format/json";
            List<NameValuePair> mList = new ArrayList<>();
            mList.add(new BasicNameValuePair("dbname", Db_name));
            mList.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            mList.add(new BasicNameValuePair("emp_id", emp_id));
            mList.add(new BasicNameValuePair("mode", "Android"));
            mList.add(new BasicNameValuePair("op_mode", mode));
            mList.add(new BasicNameValuePair("data", finalJobj.toString()));
            // is_draft tells the server which button was used; isDraftPressed keeps the same
            // choice for the reply dialog.
            if (isSaveDraft) {
                mList.add(new BasicNameValuePair("is_draft", "1"));
                isDraftPressed = true;
            } else {
                mList.add(new BasicNameValuePair("is_draft", "0"));
                isDraftPressed = false;
            }
            Log.d("dataSent", "" + mList.toString());
            // Replaces asyncCalls with the submit request. The reply comes back through
            // OnTaskComplete with ResponseCodes.SUBMIT_ASSET as its id.
            asyncCalls = new AsyncCalls(mList, submitUrl, this, this, ResponseCodes.SUBMIT_ASSET);
            asyncCalls.execute();

        }

    }

    /**
     * Returns a one-element array when the car group is answered. Otherwise it returns an empty
     * array and sets is_return, with the alert shown only on submit.
     */
    private JSONArray getCarArray(boolean isSaveDraft) {
        JSONArray container = new JSONArray();
        int cid = wh_car_radio.getCheckedRadioButtonId();
        if (cid != -1) {
            container.put(getCarOBJ(cid, isSaveDraft));
            return container;
        } else {
            if (!isSaveDraft)
                DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
            is_return = true;
            return container;
        }
    }

    /**
     * Reads the label of the checked button. Yes writes held Yes and runs the mandatory check on
     * the car fields; No writes held No; any other label leaves held out. Make and serial are
     * always added, trimmed, even for No. Exceptions are swallowed, so a failure returns whatever
     * was put before it.
     */
    private JSONObject getCarOBJ(int cid, boolean isSaveDraft) {
        JSONObject obj = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(cid);
            obj.put(TYPETAG, "Car");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                obj.put(HELD, "Yes");
                isVoilatation(car_make_edt, car_sr_edt, "Car", isSaveDraft);

            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                obj.put(HELD, "No");
            }

            obj.put(MAKEOF, car_make_edt.getText().toString().trim());
            obj.put(SROF, car_sr_edt.getText().toString().trim());


        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * The tablet group is checked first. If it is unanswered, nothing is added even when the
     * charger group is answered. If the tablet is answered and the charger is not, the array holds
     * only the tablet object and is_return is set.
     */
    private JSONArray getTabletArray(boolean isSaveDraft) {
        JSONArray container = new JSONArray();

        int tabRadioID = wh_Tablet_radio.getCheckedRadioButtonId();
        int cahrgerRadioID = wh_Charger_tablet_radio.getCheckedRadioButtonId();

        if (tabRadioID != -1) {
            container.put(getTabletObj(tabRadioID, isSaveDraft));
            if (cahrgerRadioID != -1) {
                container.put(getTabletChargerObj(cahrgerRadioID, isSaveDraft));
                return container;
            } else {
                if (!isSaveDraft)
                    DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
                is_return = true;
                return container;
            }
        } else {
            if (!isSaveDraft)
                DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
            is_return = true;
            return container;
        }
    }

    /**
     * Builds the tablet charger item with type Charger and checks the tablet charger fields under
     * the label Tablet Charger when held is Yes.
     */
    private JSONObject getTabletChargerObj(int cahrgerRadioID, boolean isSaveDraft) {
        JSONObject obj = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(cahrgerRadioID);
            obj.put(TYPETAG, "Charger");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                obj.put(HELD, "Yes");

                isVoilatation(Charger_tablet_make_edt, Charger_tablet_sr_edt, "Tablet Charger", isSaveDraft);

            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                obj.put(HELD, "No");
            }

            obj.put(MAKEOF, Charger_tablet_make_edt.getText().toString().trim());
            obj.put(SROF, Charger_tablet_sr_edt.getText().toString().trim());


        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * Builds the tablet item and, when held is Yes, checks the tablet make and serial fields
     * against mandatory_data.
     */
    private JSONObject getTabletObj(int cid, boolean isSaveDraft) {
        JSONObject obj = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(cid);
            obj.put(TYPETAG, "Tablet");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                obj.put(HELD, "Yes");
                isVoilatation(Tablet_make_edt, Tablet_sr_edt, "Tablet", isSaveDraft);

            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                obj.put(HELD, "No");
            }

            obj.put(MAKEOF, Tablet_make_edt.getText().toString().trim());
            obj.put(SROF, Tablet_sr_edt.getText().toString().trim());


        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * Same nesting as getTabletArray: the phone group first, then the phone charger group, with
     * partial arrays and is_return when either is unanswered.
     */
    private JSONArray getMobilePhoneArray(boolean isSaveDraft) {
        JSONArray container = new JSONArray();
        int phoneRadioID = wh_Phone_radio.getCheckedRadioButtonId();
        int cahrgerRadioID = wh_Charger_phone_radio.getCheckedRadioButtonId();

        if (phoneRadioID != -1) {
            container.put(getPhoneObj(phoneRadioID, isSaveDraft));
            if (cahrgerRadioID != -1) {
                container.put(getPhoneChargerObj(cahrgerRadioID, isSaveDraft));
                return container;
            } else {
                if (!isSaveDraft)
                    DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
                is_return = true;
                return container;
            }
        } else {
            if (!isSaveDraft)
                DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
            is_return = true;
            return container;
        }
    }

    /**
     * Builds the phone charger item with type Charger; the label Phone Charger names the row in
     * any mandatory-field alert.
     */
    private JSONObject getPhoneChargerObj(int cid, boolean isSaveDraft) {
        JSONObject obj = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(cid);
            obj.put(TYPETAG, "Charger");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                obj.put(HELD, "Yes");
                isVoilatation(Charger_phone_make_edt, Charger_phone_sr_edt, "Phone Charger", isSaveDraft);

            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                obj.put(HELD, "No");
            }

            obj.put(MAKEOF, Charger_phone_make_edt.getText().toString().trim());
            obj.put(SROF, Charger_phone_sr_edt.getText().toString().trim());


        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * Builds the phone item and, when held is Yes, checks the phone make and serial fields against
     * mandatory_data.
     */
    private JSONObject getPhoneObj(int cid, boolean isSaveDraft) {
        JSONObject obj = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(cid);
            obj.put(TYPETAG, "Phone");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                obj.put(HELD, "Yes");
                isVoilatation(Phone_make_edt, Phone_sr_edt, "Phone", isSaveDraft);

            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                obj.put(HELD, "No");
            }

            obj.put(MAKEOF, Phone_make_edt.getText().toString().trim());
            obj.put(SROF, Phone_sr_edt.getText().toString().trim());


        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * Checks the groups in the chain machine, charger, bag, and stops adding items at the first
     * unanswered group. For example, a draft with machine and charger answered but no bag choice
     * yields two objects and sets is_return, and getDataFromForm still posts them because it is a
     * draft.
     */
    private JSONArray getLaptopArray(boolean isSaveDraft) {
        JSONArray laptopArray = new JSONArray();
        int laptop_machineRadioID = wh_laptop_l_machin_radio.getCheckedRadioButtonId();
        int laptop_chargerID = wh_laptop_charger_radio.getCheckedRadioButtonId();
        int laptop_bagRadioID = wh_laptop_bag_radio.getCheckedRadioButtonId();
        if (laptop_machineRadioID != -1) {
            laptopArray.put(getLaptopMachineData(laptop_machineRadioID, isSaveDraft));

            if (laptop_chargerID != -1) {
                laptopArray.put(getLaptopChargerData(laptop_chargerID, isSaveDraft));
                if (laptop_bagRadioID != -1) {
                    laptopArray.put(getLaptopBagData(laptop_bagRadioID, isSaveDraft));
                    return laptopArray;
                } else {
                    if (!isSaveDraft)
                        DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
                    is_return = true;
                    return laptopArray;
                }
            } else {
                if (!isSaveDraft)
                    DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
                is_return = true;
                return laptopArray;
            }
        } else {
            if (!isSaveDraft)
                DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
            is_return = true;
            return laptopArray;
        }

    }

    /**
     * The bag item never calls isVoilatation, so its make and date are never mandatory whatever
     * mandatory_data holds.
     */
    private JSONObject getLaptopBagData(int laptop_bagRadioID, boolean isSaveDraft) {
        JSONObject laptopBag = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(laptop_bagRadioID);
            laptopBag.put(TYPETAG, "Bag");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                laptopBag.put(HELD, "Yes");
            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                laptopBag.put(HELD, "No");
            }

            laptopBag.put(MAKEOF, bag_make_edt.getText().toString().trim());
            // The picker writes dd-MM-yyyy into bag_sr_edt, and the text passes through
            // DataBaseHelper.convert_date_dd_MM_yyyy before it is stored under the serial key.
            laptopBag.put(SROF, DataBaseHelper.convert_date_dd_MM_yyyy(bag_sr_edt.getText().toString().trim()));
        } catch (Exception e) {
        }
        return laptopBag;
    }

    /**
     * Builds the laptop charger item with type Charger, checking the charger make and serial
     * fields under the label Laptop Charger when held is Yes.
     */
    private JSONObject getLaptopChargerData(int laptop_chargerID, boolean isSaveDraft) {
        JSONObject laptopCharger = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(laptop_chargerID);
            laptopCharger.put(TYPETAG, "Charger");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                laptopCharger.put(HELD, "Yes");
                isVoilatation(charger_make_edt, charger_sr_edt, "Laptop Charger", isSaveDraft);

            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                laptopCharger.put(HELD, "No");
            }


            laptopCharger.put(MAKEOF, charger_make_edt.getText().toString().trim());
            laptopCharger.put(SROF, charger_sr_edt.getText().toString().trim());
        } catch (Exception e) {
        }
        return laptopCharger;
    }

    /**
     * Builds the laptop machine item, typed Laptop Machine to match the string setLaptopData looks
     * for, and checks its fields when held is Yes.
     */
    private JSONObject getLaptopMachineData(int laptop_machineRadioID, boolean isSaveDraft) {
        JSONObject laptopMachine = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(laptop_machineRadioID);
            laptopMachine.put(TYPETAG, "Laptop Machine");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                laptopMachine.put(HELD, "Yes");
                isVoilatation(laptop_make_edt, laptop_sr_edt, "Laptop Machine", isSaveDraft);
            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                laptopMachine.put(HELD, "No");
            }
            laptopMachine.put(MAKEOF, laptop_make_edt.getText().toString().trim());
            laptopMachine.put(SROF, laptop_sr_edt.getText().toString().trim());

        } catch (Exception e) {
        }
        return laptopMachine;
    }

    /**
     * Follows the same chained pattern as getLaptopArray across Monitor, CPU, Keyboard and Mouse,
     * but takes no draft flag, so every gap always raises an alert and sets is_return.
     */
    private JSONArray getComputorArray() {
        JSONArray comArray = new JSONArray();
        int monitorRadioID = wh_comp_monitor_radio.getCheckedRadioButtonId();
        int cpuRadioID = wh_comp_cpu_radio.getCheckedRadioButtonId();
        int KeyboardRadioID = wh_comp_keyboard_radio.getCheckedRadioButtonId();
        int MouseRadioID = wh_comp_Mouse_radio.getCheckedRadioButtonId();
        Log.d("wh_comp_monitor_cid", "" + monitorRadioID);
        if (monitorRadioID != -1) {
            comArray.put(getMonitorData(monitorRadioID));
            if (cpuRadioID != -1) {
                comArray.put(getCPUData(cpuRadioID));
                if (KeyboardRadioID != -1) {
                    comArray.put(getKeyboardObj(KeyboardRadioID));
                    if (MouseRadioID != -1) {
                        comArray.put(getMouseObj(MouseRadioID));
                        return comArray;
                    } else {
                        DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
                        is_return = true;
                        return comArray;
                    }
                } else {
                    DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
                    is_return = true;
                    return comArray;
                }
            } else {
                DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
                is_return = true;
                return comArray;
            }
        } else {
            DataBaseHelper.open_alert_dialog(this, "", "Please select YES/NO in every asset.");
            is_return = true;
            return comArray;
        }
    }

    /**
     * Passes true as isSaveDraft, so assetDataCondition clears is_voilation and skips the
     * mandatory check for the mouse row.
     */
    private JSONObject getMouseObj(int MouseRadioID) {
        JSONObject obj = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(MouseRadioID);
            obj.put(TYPETAG, "Mouse");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                obj.put(HELD, "Yes");
                isVoilatation(Mouse_make_edt, Mouse_sr_edt, "Mouse", true);

            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                obj.put(HELD, "No");
            }

            obj.put(MAKEOF, Mouse_make_edt.getText().toString().trim());
            obj.put(SROF, Mouse_sr_edt.getText().toString().trim());


        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * Builds the Keyboard item, passing true as isSaveDraft, so no mandatory check runs for this
     * row.
     */
    private JSONObject getKeyboardObj(int keyboardRadioID) {
        JSONObject obj = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(keyboardRadioID);
            obj.put(TYPETAG, "Keyboard");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                obj.put(HELD, "Yes");
                isVoilatation(keyboard_make_edt, keyboard_make_edt, "Keyboard", true);

            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                obj.put(HELD, "No");
            }

            obj.put(MAKEOF, keyboard_make_edt.getText().toString().trim());
            obj.put(SROF, keyboard_make_edt.getText().toString().trim());


        } catch (Exception e) {
        }
        return obj;
    }


    /**
     * Builds the Monitor item. Like the other computer builders, it passes true as isSaveDraft, so
     * its fields are not checked for mandatory values.
     */
    private JSONObject getMonitorData(int tag) {

        JSONObject monitor = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(tag);
            monitor.put(TYPETAG, "Monitor");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                monitor.put(HELD, "Yes");
                isVoilatation(monitor_make_edt, monitor_sr_edt, "Monitor", true);

            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                monitor.put(HELD, "No");
            }

            monitor.put(MAKEOF, monitor_make_edt.getText().toString().trim());
            monitor.put(SROF, monitor_sr_edt.getText().toString().trim());


        } catch (Exception e) {
        }
        return monitor;
    }

    /**
     * Logs the current rule, then hands off to assetDataCondition with the label moved to the last
     * argument.
     */
    void isVoilatation(EditText editText1, EditText editText2, String name, boolean isSaveDraft) {
        Log.d("assetFlag", "" + mandatory_data);

        assetDataCondition(editText1, editText2, isSaveDraft, name);
    }

    /**
     * On draft it clears is_voilation and returns, so drafts never block. Once a violation is
     * recorded, later rows return at the next check, so only the first failing row raises an
     * alert. With mandatory_data 3, a filled make and an empty serial fail; with 4, the same row
     * passes because only both empty fails. Values outside 1 to 4 match no branch and pass every
     * row.
     */
    private void assetDataCondition(EditText make, EditText sr, boolean isSaveDraft, String name) {
        if (isSaveDraft) {
            is_voilation = false;
            return;
        }
        // Keeps the user to one alert per click and preserves the violation so that
        // getDataFromForm does not send.
        if (is_voilation)
            return;
        if (mandatory_data == 1) {
            if (make.getText().toString().equalsIgnoreCase("")) {
                DataBaseHelper.open_alert_dialog(this, name, "Make of asset is mandatory.");
                is_voilation = true;
                return;
            }
        }
        if (mandatory_data == 2) {
            if (sr.getText().toString().equalsIgnoreCase("")) {
                DataBaseHelper.open_alert_dialog(this, name, "Serial Number of asset is mandatory.");
                is_voilation = true;
            }
        }
        if (mandatory_data == 3) {
            if (make.getText().toString().equalsIgnoreCase("") ||
                    sr.getText().toString().equalsIgnoreCase("")) {
                DataBaseHelper.open_alert_dialog(this, name, "Make and Serial number of asset are mandatory.");
                is_voilation = true;
            }
        }
        if (mandatory_data == 4) {
            if (make.getText().toString().equalsIgnoreCase("") &&
                    sr.getText().toString().equalsIgnoreCase("")) {
                DataBaseHelper.open_alert_dialog(this, name, "Make and Serial number of asset are mandatory.");
                is_voilation = true;
            }
        }
    }

    /**
     * Builds the CPU item with type CPU, passing true as isSaveDraft so that no mandatory check
     * runs for this row.
     */
    private JSONObject getCPUData(int cpuRadioID) {
        JSONObject cpu = new JSONObject();
        try {
            RadioButton rb_btn = (RadioButton) findViewById(cpuRadioID);
            cpu.put(TYPETAG, "CPU");
            if (rb_btn.getText().toString().equalsIgnoreCase("Yes")) {
                cpu.put(HELD, "Yes");
                isVoilatation(cpu_make_edt, cpu_make_edt, "CPU", true);

            } else if (rb_btn.getText().toString().equalsIgnoreCase("No")) {
                cpu.put(HELD, "No");
            }

            cpu.put(MAKEOF, cpu_make_edt.getText().toString().trim());
            cpu.put(SROF, cpu_make_edt.getText().toString().trim());


        } catch (Exception e) {
        }
        return cpu;
    }

    /**
     * Dispatches on the request id passed to AsyncCalls. Ids that match neither case are ignored
     * after logging the body.
     */
    @Override
    public void OnTaskComplete(String responseData, int id) {
        Log.d("responseData", "" + responseData);
        switch (id) {
            // Counts as success only when the body equals the JSON string literal "success"
            // including its quotes, ignoring case. mode changes to update, so the next send posts
            // op_mode update. The dialog cannot be cancelled, so OK is the only way on.
            case 55:
                if (responseData.equalsIgnoreCase("\"success\"")) {
                    mode = "update";
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("");
                    if (isDraftPressed)
                        alert.setMessage("data successfully saved as draft.");
                    else
                        alert.setMessage("Data successfully submitted.");
                    alert.setCancelable(false);

                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // A caller that passed code 101 receives RESULT_OK with assetOps set
                            // to isShowAsset; any other caller goes through onBackPressed, which
                            // then does a normal back.
                            if (getIntent().getIntExtra("code", 501) == 101) {
                                if (!isDraftPressed) {
                                    // Only a final submission resets is_asset_ops to 0 through
                                    // SessionManager; a draft leaves that value as it was.
                                    SessionManager.putValues_int(AssetDeclarationForm.this, "is_asset_ops", 0);
                                }
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("assetOps", isShowAsset);
                                setResult(RESULT_OK, returnIntent);
                                AssetDeclarationForm.this.finish();
                            } else {
                                onBackPressed();
                            }
                        }
                    });
                    alert.show();
                } else {
                    // Any other body is shown verbatim as the error text, and the form keeps its
                    // contents so the user can retry.
                    try {
                        DataBaseHelper.open_alert_dialog(this, "Error", " " + responseData);
                    } catch (Exception e) {

                    }
                }
                break;

            // A count above zero takes the first result, sets mode to update and replaces
            // finalJobj with the parsed asset text. is_edit is read before setDataToViews, so when
            // it is 0 the listener-driven setEnabledDisable calls return early and disableForm
            // then locks the whole form. Any parse error is only printed.
            case 56:
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // Concatenating and then parsing gives back the same int that getInt returned;
                    // the comparison is simply numResults greater than 0.
                    if (Integer.parseInt("" + jsonObject.getInt("numResults")) > 0) {
                        mode = "update";
                        JSONObject container = jsonObject.getJSONArray("results").getJSONObject(0);
                        String jsonId = container.getString("asset");
                        is_edit = container.getInt("is_edit");
                        if (jsonId != null) {
                            if (finalJobj == null)
                                finalJobj = new JSONObject();
                            // The parsed asset text replaces finalJobj, so a Computer array
                            // present on the server is kept and later posted back unchanged.
                            finalJobj = new JSONObject(jsonId);
                            setDataToViews();
                        } else {
                            Log.d("assestNull", "assetnull");
                        }
                    }
                    // Also runs when numResults is 0. is_edit then keeps its earlier value, which
                    // is 1 from onCreate on a first fetch, so the form stays editable.
                    if (is_edit == 0)
                        disableForm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Turns off the radio groups and all make and serial fields, and hides both buttons so that
     * onClick can no longer start a request.
     */
    private void disableForm() {

        wh_comp_monitor_radio.setEnabled(false);
        wh_comp_keyboard_radio.setEnabled(false);
        wh_comp_Mouse_radio.setEnabled(false);
        wh_comp_cpu_radio.setEnabled(false);
        monitor_make_edt.setEnabled(false);
        monitor_sr_edt.setEnabled(false);
        keyboard_make_edt.setEnabled(false);
        keyboard_sr_edt.setEnabled(false);
        cpu_make_edt.setEnabled(false);
        cpu_sr_edt.setEnabled(false);
        Mouse_make_edt.setEnabled(false);
        Mouse_sr_edt.setEnabled(false);
        wh_laptop_l_machin_radio.setEnabled(false);
        wh_laptop_charger_radio.setEnabled(false);
        wh_laptop_bag_radio.setEnabled(false);
        laptop_make_edt.setEnabled(false);
        laptop_sr_edt.setEnabled(false);
        charger_make_edt.setEnabled(false);
        charger_sr_edt.setEnabled(false);
        bag_make_edt.setEnabled(false);
        bag_sr_edt.setEnabled(false);
        wh_Phone_radio.setEnabled(false);
        wh_Charger_phone_radio.setEnabled(false);
        Phone_make_edt.setEnabled(false);
        Phone_sr_edt.setEnabled(false);
        Charger_phone_make_edt.setEnabled(false);
        Charger_phone_sr_edt.setEnabled(false);
        wh_Tablet_radio.setEnabled(false);
        wh_Charger_tablet_radio.setEnabled(false);
        Tablet_make_edt.setEnabled(false);
        Tablet_sr_edt.setEnabled(false);
        Charger_tablet_make_edt.setEnabled(false);
        Charger_tablet_sr_edt.setEnabled(false);
        wh_car_radio.setEnabled(false);
        car_make_edt.setEnabled(false);
        car_sr_edt.setEnabled(false);
        submit.setVisibility(View.GONE);
        saveDraft.setVisibility(View.GONE);

    }

    /**
     * Maps each laptop, mobile, tablet and car group to its pair of fields. The four computer
     * groups have no case, so their fields keep whatever enabled state they already had.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.wh_Charger_phone_radio:
                setEnabledDisable(Charger_phone_make_edt, Charger_phone_sr_edt, checkedId);
                break;
            case R.id.wh_Charger_tablet_radio:
                setEnabledDisable(Charger_tablet_make_edt, Charger_tablet_sr_edt, checkedId);
                break;
            case R.id.wh_Phone_radio:
                setEnabledDisable(Phone_make_edt, Phone_sr_edt, checkedId);
                break;
            case R.id.wh_Tablet_radio:
                setEnabledDisable(Tablet_make_edt, Tablet_sr_edt, checkedId);
                break;
            case R.id.wh_car_radio:
                setEnabledDisable(car_make_edt, car_sr_edt, checkedId);
                break;
            case R.id.wh_laptop_bag_radio:
                setEnabledDisable(bag_make_edt, bag_sr_edt, checkedId);
                break;
            case R.id.wh_laptop_charger_radio:
                setEnabledDisable(charger_make_edt, charger_sr_edt, checkedId);
                break;
            case R.id.wh_laptop_l_machin_radio:
                setEnabledDisable(laptop_make_edt, laptop_sr_edt, checkedId);
                break;


        }

    }

    /**
     * Overload for the bag row, whose date field is a TextView. For rows whose fields are both
     * EditText, Java picks the (EditText, EditText) overload below as the more specific match.
     */
    void setEnabledDisable(EditText make, TextView sr, int checkedId) {
        if (is_edit == 0)
            return;
        RadioButton rb_btn = (RadioButton) findViewById(checkedId);
        // A case-insensitive compare, so the label Yes enables the fields and any other label,
        // such as No, disables them.
        if (rb_btn.getText().toString().equalsIgnoreCase("yes")) {
            make.setEnabled(true);
            sr.setEnabled(true);
        } else {
            make.setEnabled(false);
            sr.setEnabled(false);
        }
    }

    /**
     * Does nothing once the form is locked (is_edit 0). Otherwise, Yes enables the make and serial
     * fields and any other label disables them, which keeps the fields of a No row from being
     * edited.
     */
    void setEnabledDisable(EditText make, EditText sr, int checkedId) {
        if (is_edit == 0)
            return;
        RadioButton rb_btn = (RadioButton) findViewById(checkedId);
        if (rb_btn.getText().toString().equalsIgnoreCase("yes")) {
            make.setEnabled(true);
            sr.setEnabled(true);
        } else {
            make.setEnabled(false);
            sr.setEnabled(false);
        }
    }

    /**
     * Opens a picker set to today and limited to today, and writes the chosen day into edt as
     * zero-padded day-month-year text.
     */
    public void opendatepicker(final TextView edt) {

        // method is use to display date picker dialog
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);


        final DatePickerDialog mdatepick;
        mdatepick = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // only the first callback writes the date into the field
            int dateSetCount = 0;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                if (dateSetCount == 0) {
                    String updmonth = "";
                    String upddate = "";
                    // DatePicker months count from 0. For example, monthOfYear 2 becomes 3 and is
                    // padded to "03", dayOfMonth 5 becomes "05", and the field reads "05-03-"
                    // followed by the four-digit year.
                    if (monthOfYear + 1 < 10) {
                        updmonth = "0" + (monthOfYear + 1);
                    } else {
                        updmonth = "" + (monthOfYear + 1);
                    }
                    if (dayOfMonth < 10) {
                        upddate = "0" + dayOfMonth;
                    } else {
                        upddate = "" + dayOfMonth;
                    }

                    edt.setText("" + upddate + "-"
                            + updmonth + "-" + year);
                }
                // The counter stays above zero after the first call, so any further onDateSet from
                // this dialog instance leaves the field unchanged.
                dateSetCount++;
            }
        }, year, month, date);

        // The maximum date is applied after show, to the DatePicker already on screen; a failure
        // there leaves the picker without a maximum.
        mdatepick.show();
        DatePicker dp = mdatepick.getDatePicker();
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date max = null;
        try {
            {
                // Formatting now as yyyy-MM-dd and parsing it back gives midnight at the start of
                // today in the default time zone, so today can be chosen but no later day.
                String parsedCurrentDate = new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
                max = sdf.parse(parsedCurrentDate);
            }
            dp.setMaxDate(max.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only the request most recently stored in asyncCalls, calling both the standard
     * cancel(true) and AsyncCalls.cancelTask, so a reply does not reach a destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }

}
