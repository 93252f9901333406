/*
 * Shows and edits one set of basic personal details kept in the local SQLite table basic_details,
 * along with a profile picture whose file path is kept in the MyPrefs shared preferences. onCreate
 * reads edit flags, a comma-separated zone list and a country id from MyPrefs, then loads the city
 * and state lists through DataBaseHelper. It then builds the views and spinner adapters, and only
 * after that fills them from the table, because restoring spinner selections needs the adapters to
 * exist. Submitting validates the form, replaces every row of basic_details with one new row and
 * appends a BASIC_ADD row to change_log. A picture taken with the camera or copied from the
 * gallery is written under an external storage folder, shown with Glide, and recorded in MyPrefs
 * and change_log.
 */
package com.zalnevan;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.PermissionUtils;
import com.zenlavex.R;
import com.zenlavex.RoundImageTransform;
import com.google.android.material.snackbar.Snackbar;
import com.utils.ResponseCodes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One onClick switch serves the Submit button, the picture view and the three date fields, because
 * the activity registers itself as their click listener.
 */
public class Personal_info extends AppCompatActivity implements View.OnClickListener {
    private DataBaseHelper dataBaseHelper;
    /**
     * Which of these inputs stay editable depends on the flags read from MyPrefs in onCreate and
     * applied in IntializeView.
     */
    private EditText Nametxt, alternatenumber, Aadhartxt, DrivingLicenseNumbertxt, Addresstxt, ZIPtxt,empcodeTxt, HomeNumbertxt, Mobiletxt, Emailtxt, OtherEmailtxtx, LicenseExpiryDatetxt, DOBtxt, DOMtxt, currentAddress, pemail;
    private Spinner MaritalStatusSpinner, CitySpinner, StateSpinner, bloodSpinner;
    private RadioButton MaleRadio, FemaleRadio;
    private RadioGroup radioGroup_gender;
    private ImageView cir_image;
    Button Submit;
    /**
     * Index 0 is a prompt rather than a value: the adapter disables it in the dropdown, and
     * submitData skips marital_status when position 0 is selected.
     */
    String[] Marital_arr = {"Select Marital Status", "Married", "Single", "Other"};
    /**
     * submitData matches the selected text against this first entry, so the prompt text and that
     * comparison must stay identical.
     */
    String[] blood_arr = {"Select Blood Group", "O+", "O-", "A+", "A-", "B+", "B-", "AB+", "AB-"};
    /**
     * Absolute path of the newest picture file. createImageFile sets it before the camera starts
     * so onActivityResult can find the photo, and onSaveInstanceState keeps it across activity
     * recreation.
     */
    String mCurrentPhotoPath;
    File sdIconStorageDir;

    ArrayAdapter<String> dataAdapter_state_spnr;
    ArrayAdapter<String> dataAdapter_state_City;
    ArrayAdapter<String> dataAdapter_state_marital;
    ArrayAdapter<String> dataAdapter_blood;
    /**
     * Each edit flag below comes from MyPrefs with a default of 0, and 0 disables the matching
     * field in IntializeView.
     */
    int country_id;
    int cu_address_edit;
    int par_address_edit;
    int p_email_edit;
    int official_email_edit;
    int is_edit_contact;

    /**
     * Filled from the zone query in onCreate. The city adapter reads it by index, so its first
     * entry is treated as the prompt.
     */
    private ArrayList<String> arrayList_city;

    private ArrayList<String> states_india;
    /**
     * 1 when a picture file exists at the known path. onClick uses it to choose between the attach
     * dialog and the update dialog.
     */
    int is_image_atta = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty path is stored, and onCreate restores it only when the key is present.
        if (mCurrentPhotoPath != null && !mCurrentPhotoPath.equalsIgnoreCase("")) {
            outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);
        setSupport();
        // The return value is ignored here. On API 23 and up, a missing permission only starts the
        // system request, and the answer arrives in onRequestPermissionsResult.
        checkPermission(ResponseCodes.PER_ALL);
        SharedPreferences pref1 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        String zone = pref1.getString("Zone", "");
        // An empty Zone value still splits into one empty element, so the loop below produces the
        // single quoted empty value ''.
        String zone_arr[] = zone.split(",");

        // Stored as the string "1" or "0", not as an int, which matches what putImageInSharePref
        // writes.
        String is_profile_image = pref1.getString("is_profile_image", "0");

        cu_address_edit = pref1.getInt("is_edit_current", 0);
        par_address_edit = pref1.getInt("is_edit_permanent", 0);
        p_email_edit = pref1.getInt("is_edit_personal", 0);
        official_email_edit = pref1.getInt("is_edit_official", 0);
        is_edit_contact = pref1.getInt("is_edit_contact", 0);
        country_id = pref1.getInt("country_id", 1);

        arrayList_city = new ArrayList<>();
        dataBaseHelper = new DataBaseHelper(this);
        String ppp = "";
        // Quotes each zone and joins them with commas. For example, a Zone of North,East becomes
        // 'North','East', which is handed to getCityFromZoneTable_ClientAddEdit.
        for (int i = 0; i < zone_arr.length; i++) {
           if (i == 0) {
                ppp = "'" + zone_arr[i] + "'";
            } else {
                ppp += "," + "'" + zone_arr[i] + "'";
            }
        }
        arrayList_city = dataBaseHelper.getCityFromZoneTable_ClientAddEdit(ppp);
        states_india = DataBaseHelper.GetStatesIndia(country_id, dataBaseHelper.getWritableDatabase());

        // Must run after both lists are loaded, because populateSpinners builds adapters over
        // arrayList_city and states_india.
        IntializeView();

        // Reloads a previously saved picture. If the file has since disappeared, setProfilePic
        // sets is_image_atta back to 0 while the preference stays "1".
        if (is_profile_image.equalsIgnoreCase("1")) {
            is_image_atta = 1;
            mCurrentPhotoPath = pref1.getString("profile_path", "");
            Log.d("imagepath", mCurrentPhotoPath);

            setProfilePic(mCurrentPhotoPath);

        }

        // Runs after setProfilePic, so the restored path is not redrawn here. It matters when the
        // camera result arrives after the activity was recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey("mCurrentPhotoPath")) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
    }

    /**
     * When the file exists, Glide loads it with both disk and memory caching off, so the current
     * file contents are decoded rather than an earlier cached bitmap. The image is drawn through
     * RoundImageTransform. Each successful call, including the one from onCreate, rewrites the
     * preferences and adds a PROFILE_ADDED row to change_log.
     */
    private void setProfilePic(String first_path) {
        try {

            File f = new File(first_path);

            if (f.exists()) {
                Log.d("fileExist", ",," + first_path);
                Glide.with(this).load(first_path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).transform(new RoundImageTransform()).into(cir_image);
                is_image_atta = 1;
                putImageInSharePref(first_path);
                addChangeLog();
            } else {
                // A missing file only clears the flag, so the next tap opens the attach dialog.
                // The preferences are left as they are.
                is_image_atta = 0;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Writes one change_log row with Work_id "1", Action PROFILE_ADDED and Is_Sync "0", plus a
     * timestamp. It opens its own helper and closes the database when done.
     */
    private void addChangeLog() {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        SQLiteDatabase myDB = dataBaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Work_id", "1");
        cv.put("Action", "PROFILE_ADDED");
        cv.put("Is_Sync", "0");
        // Locale.ENGLISH keeps the timestamp digits and format the same whatever the device locale
        // is, in the form yyyy-MM-dd HH:mm:ss.
        cv.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        myDB.insert("change_log", null, cv);
        myDB.close();
    }

    /**
     * Puts a custom title TextView inside the toolbar. Tablets get a larger text size from a
     * dimension resource, and setTitle("") hides the default title so only the custom one shows.
     */
    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.txt);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        title.setVisibility(View.VISIBLE);
        if (isTablet) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            title.setText("Basic Details");
        } else {
            title.setText("Basic Details");
        }
        setTitle("");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like back. The method returns true for every item, so no
        // item falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Binds the views, wires the click listeners and applies the edit flags. populateSpinners must
     * run before getDataFromTable, because restoring selections looks up positions in the
     * adapters.
     */
    private void IntializeView() {
        Nametxt = findViewById(R.id.namet);
        alternatenumber = findViewById(R.id.alternatenumber);
        empcodeTxt = findViewById(R.id.code);
        Aadhartxt = findViewById(R.id.AdharNumber);
        DrivingLicenseNumbertxt = findViewById(R.id.licenseNo);
        Addresstxt = findViewById(R.id.Address);
        ZIPtxt = findViewById(R.id.ZipCode);
        HomeNumbertxt = findViewById(R.id.homenumber);
        Emailtxt = findViewById(R.id.email);
        Mobiletxt = findViewById(R.id.mobile);
        OtherEmailtxtx = findViewById(R.id.otherEmail);
        cir_image = findViewById(R.id.client_pic);
        LicenseExpiryDatetxt = findViewById(R.id.licenseExpiryDate);
        DOBtxt = findViewById(R.id.DOB);
        MaritalStatusSpinner = findViewById(R.id.maritalstatus);

        CitySpinner = findViewById(R.id.city);
        StateSpinner = findViewById(R.id.state);
        bloodSpinner = findViewById(R.id.bloodgroup);
        MaleRadio = findViewById(R.id.male);
        FemaleRadio = findViewById(R.id.female);
        radioGroup_gender = findViewById(R.id.RG_Gender);
        Submit = findViewById(R.id.Submit);
        currentAddress = findViewById(R.id.currentAddress);
        DOMtxt = findViewById(R.id.DOM);
        pemail = findViewById(R.id.pemail);

        Submit.setOnClickListener(this);
        cir_image.setOnClickListener(this);
        LicenseExpiryDatetxt.setOnClickListener(this);
        DOBtxt.setOnClickListener(this);
        DOMtxt.setOnClickListener(this);

        // State, city, name and code are always locked, so their values come only from the stored
        // row.
        StateSpinner.setEnabled(false);
        CitySpinner.setEnabled(false);
        Mobiletxt.setEnabled(true);
        Emailtxt.setEnabled(true);
        HomeNumbertxt.setEnabled(true);
        Addresstxt.setEnabled(true);
        Nametxt.setEnabled(false);
        alternatenumber.setEnabled(true);
        empcodeTxt.setEnabled(false);

        // A flag of 0 disables its field. Any other value leaves the enabled state set just above,
        // or the layout's own state for currentAddress and pemail.
        if (cu_address_edit == 0) {
            currentAddress.setEnabled(false);
        }
        if (official_email_edit == 0) {
            Emailtxt.setEnabled(false);
        }
        if (p_email_edit == 0) {
            pemail.setEnabled(false);
        }
        if (par_address_edit == 0) {
            Addresstxt.setEnabled(false);
        }
        if (is_edit_contact == 0) {
            Mobiletxt.setEnabled(false);
        }
        populateSpinners();
        getDataFromTable();

        // The marriage date field starts hidden, and only the marital listener below makes it
        // visible.
        DOMtxt.setVisibility(View.GONE);

        if (MaritalStatusSpinner != null) {
            // Spinner delivers onItemSelected for the current selection after layout, so a stored
            // Married value restored by getDataFromTable also reveals the field.
            MaritalStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The match is case-insensitive on the item text, and every other entry,
                    // including the prompt, hides the field.
                    if (MaritalStatusSpinner.getSelectedItem().toString().equalsIgnoreCase("Married")) {
                        DOMtxt.setVisibility(View.VISIBLE);
                        Log.d("DOMTxt","VISIBLE");
                    }else {
                        DOMtxt.setVisibility(View.GONE);
                        Log.d("DOMTxt","GONE");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        }
    }

    /**
     * Copies each row of basic_details into the views, so when several rows exist the last one
     * wins, and an empty table leaves the fields as they are. submitData deletes before inserting,
     * so normally there is at most one row.
     */
    private void getDataFromTable() {
        SQLiteDatabase myDB = dataBaseHelper.getReadableDatabase();
        Cursor cursor = myDB.rawQuery("SELECT * From basic_details", null);
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String aadhar = cursor.getString(cursor.getColumnIndex("aadhar_no"));
                String license = cursor.getString(cursor.getColumnIndex("license_no"));
                String Address = cursor.getString(cursor.getColumnIndex("Addresstxt"));
                String ZIP = cursor.getString(cursor.getColumnIndex("ZIP_code"));
                String mobile = cursor.getString(cursor.getColumnIndex("mobile_no"));
                String home = cursor.getString(cursor.getColumnIndex("mobile_home_no"));
                String email = cursor.getString(cursor.getColumnIndex("email"));
                String other_email = cursor.getString(cursor.getColumnIndex("other_email"));
                String expiry = cursor.getString(cursor.getColumnIndex("license_expiry_date"));
                String dob = cursor.getString(cursor.getColumnIndex("DOB"));
                String maritial = cursor.getString(cursor.getColumnIndex("marital_status"));
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String state = cursor.getString(cursor.getColumnIndex("state"));
                String gender = cursor.getString(cursor.getColumnIndex("Gender"));
                String blood = cursor.getString(cursor.getColumnIndex("blood_group"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String alternatenumber = cursor.getString(cursor.getColumnIndex("alternate_number"));
                String doj = cursor.getString(cursor.getColumnIndex("date_of_join"));
                String cu_address = cursor.getString(cursor.getColumnIndex("current_address"));
                String personal_email = cursor.getString(cursor.getColumnIndex("personal_email"));
                String dad = cursor.getString(cursor.getColumnIndex("date_of_marriage"));
                String nat = cursor.getString(cursor.getColumnIndex("marital_status"));

                // Stored dates go through convert_date_yyyy_MM_dd only when non-empty. submitData
                // applies convert_date_dd_MM_yyyy on the way back.
                if (dob != null && !dob.equalsIgnoreCase("")) {
                    dob = DataBaseHelper.convert_date_yyyy_MM_dd(dob);
                }

                if (expiry != null && !expiry.equalsIgnoreCase("")) {
                    expiry = DataBaseHelper.convert_date_yyyy_MM_dd(expiry);
                }

                Nametxt.setText(name);
                Aadhartxt.setText(aadhar);
                DrivingLicenseNumbertxt.setText(license);
                Addresstxt.setText(Address);
                ZIPtxt.setText(ZIP);
                Mobiletxt.setText(mobile);
                HomeNumbertxt.setText(home);
                Emailtxt.setText(email);
                OtherEmailtxtx.setText(other_email);
                LicenseExpiryDatetxt.setText(expiry);
                DOBtxt.setText(dob);
                empcodeTxt.setText(code);
                this.alternatenumber.setText(alternatenumber);


                Log.d("statespn", city + ",," + state);
                // ArrayAdapter.getPosition returns -1 for text that is not in the list, so stored
                // values must match the spinner entries exactly.
                if (maritial != null && dataAdapter_state_marital != null)
                    MaritalStatusSpinner.setSelection(dataAdapter_state_marital.getPosition(maritial));

                if (city != null && dataAdapter_state_City != null)
                    CitySpinner.setSelection(dataAdapter_state_City.getPosition(city));

                // The stored state is upper-cased before lookup, so it is found only if the states
                // list holds the upper-case form.
                if (state != null && dataAdapter_state_spnr != null)
                    StateSpinner.setSelection(dataAdapter_state_spnr.getPosition(state.toUpperCase()));

                if (blood != null && dataAdapter_blood != null)
                    bloodSpinner.setSelection(dataAdapter_blood.getPosition(blood));

                // Any value other than Male, including an empty string, checks Female.
                if (gender.equalsIgnoreCase("Male"))
                    MaleRadio.setChecked(true);
                else
                    FemaleRadio.setChecked(true);

                currentAddress.setText(cu_address);
                DOMtxt.setText(DataBaseHelper.convert_date_yyyy_MM_dd(dad));
                pemail.setText(personal_email);

            } while (cursor.moveToNext());
        }
        cursor.close();
        myDB.close();
    }


    /**
     * Builds four adapters with the same pattern. Each row is inflated fresh, ignoring
     * convertView; position 0 gets the hint colour, and isEnabled returns false for position 0 so
     * the prompt cannot be picked from the dropdown.
     */
    private void populateSpinners() {
        // The rows read states_india directly by position, so this list and the adapter's list
        // must be the same object.
        dataAdapter_state_spnr = new ArrayAdapter<String>(Personal_info.this, R.layout.spinner_item, states_india) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                final TextView row = (TextView) View.inflate(Personal_info.this, R.layout.spinner_item, null);
                row.setText(states_india.get(position));

                {
                    if (position == 0) {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text_hint));
                    } else {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text));
                    }
                }

                return row;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView row = (TextView) View.inflate(Personal_info.this, R.layout.spinner_item, null);
                row.setText(states_india.get(position));

                {
                    if (position == 0) {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text_hint));
                    } else {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text));
                    }
                }

                return row;
            }

            @Override
            public boolean isEnabled(int position) {
                // Makes only the first row unselectable. Every other position is enabled.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }

            }
        };
        StateSpinner.setAdapter(dataAdapter_state_spnr);

        // Same pattern over arrayList_city, with its first entry acting as the prompt.
        dataAdapter_state_City = new ArrayAdapter<String>(Personal_info.this, R.layout.spinner_item, arrayList_city) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                final TextView row = (TextView) View.inflate(Personal_info.this, R.layout.spinner_item, null);
                row.setText(arrayList_city.get(position));

                {
                    if (position == 0) {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text_hint));
                    } else {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text));
                    }
                }

                return row;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView row = (TextView) View.inflate(Personal_info.this, R.layout.spinner_item, null);
                row.setText(arrayList_city.get(position));

                {
                    if (position == 0) {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text_hint));
                    } else {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text));
                    }
                }

                return row;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }

            }
        };
        CitySpinner.setAdapter(dataAdapter_state_City);

        // Same pattern over Marital_arr. The first entry is the Select Marital Status prompt.
        dataAdapter_state_marital = new ArrayAdapter<String>(Personal_info.this, R.layout.spinner_item, Marital_arr) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                final TextView row = (TextView) View.inflate(Personal_info.this, R.layout.spinner_item, null);
                row.setText(Marital_arr[position]);

                {
                    if (position == 0) {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text_hint));
                    } else {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text));
                    }
                }

                return row;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView row = (TextView) View.inflate(Personal_info.this, R.layout.spinner_item, null);
                row.setText(Marital_arr[position]);

                {
                    if (position == 0) {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text_hint));
                    } else {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text));
                    }
                }

                return row;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }

            }
        };
        MaritalStatusSpinner.setAdapter(dataAdapter_state_marital);

        // Same pattern over blood_arr. submitData compares the selected text with the prompt
        // rather than checking the position.
        dataAdapter_blood = new ArrayAdapter<String>(Personal_info.this, R.layout.spinner_item, blood_arr) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                final TextView row = (TextView) View.inflate(Personal_info.this, R.layout.spinner_item, null);
                row.setText(blood_arr[position]);

                {
                    if (position == 0) {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text_hint));
                    } else {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text));
                    }
                }

                return row;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView row = (TextView) View.inflate(Personal_info.this, R.layout.spinner_item, null);
                row.setText(blood_arr[position]);
                {
                    if (position == 0) {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text_hint));
                    } else {
                        row.setTextColor(ContextCompat.getColor(Personal_info.this, R.color.light_grey_text));
                    }
                }

                return row;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }

            }
        };
        bloodSpinner.setAdapter(dataAdapter_blood);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.DOB:
                opendatepicker(DOBtxt);
                break;
            case R.id.DOM:
                opendatepicker(DOMtxt);
                break;
            case R.id.Submit:
                 submitData();
                break;
            case R.id.client_pic:
                // With no picture yet, this goes straight to the camera and gallery choice.
                // Otherwise it first shows the current picture with an update option.
                if (is_image_atta == 0) {
                    pop_atta_capture();
                } else {
                    pop_up_update();
                }
                break;
            case R.id.licenseExpiryDate:
                opendatepicker(LicenseExpiryDatetxt);
                break;
        }
    }

    /**
     * Each choice closes the dialog and then checks permissions. If a request had to be sent,
     * nothing is launched and the user must tap again after granting. The gallery uses request
     * code 101 and the camera 100, matching the branches in onActivityResult.
     */
    private void pop_atta_capture() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.attach_capture_img_layout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView TV_Gallery = (TextView) dialog.findViewById(R.id.attGl);
        TextView TV_Camera = (TextView) dialog.findViewById(R.id.attCm);
        TV_Gallery.setOnClickListener(v -> {
            dialog.cancel();
            if (checkPermission(ResponseCodes.PER_ALL)) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 101);
            }


        });
        TV_Camera.setOnClickListener(v -> {
            dialog.cancel();
            if (checkPermission(ResponseCodes.PER_ALL)) {
                dispatchTakePictureIntent();
            }

        });
    }

    /**
     * Shows the picture at mCurrentPhotoPath. Update closes this dialog and opens the attach
     * dialog, so a new image replaces the path there.
     */
    private void pop_up_update() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_update_profile_layout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        ImageView img = dialog.findViewById(R.id.img);

        TextView TV_update = dialog.findViewById(R.id.update);
        TV_update.setOnClickListener(v -> {
            dialog.cancel();
            pop_atta_capture();
        });

        Glide.with(Personal_info.this).load(mCurrentPhotoPath).into(img);

    }


    /**
     * Checks run in a fixed order and stop at the first failure, each showing one snackbar. The
     * order is name, mobile present, mobile exactly 10 characters, email, address, city and state
     * chosen, then an optional Aadhaar of exactly 12 characters.
     */
    private void submitData() {
        if (Nametxt.getText().toString().equalsIgnoreCase("")) {
            Snackbar.make(Submit, "Please Enter Name", Snackbar.LENGTH_SHORT).show();
        } else if (Mobiletxt.getText().toString().equalsIgnoreCase("")) {
            Snackbar.make(Submit, "Please Enter Mobile Number", Snackbar.LENGTH_SHORT).show();
        } else if (Mobiletxt.getText().toString().length() != 10) {
            Snackbar.make(Submit, "Please Enter Valid Mobile Number", Snackbar.LENGTH_SHORT).show();
        } else if (Emailtxt.getText().toString().equalsIgnoreCase("")) {
            Snackbar.make(Submit, "Please Enter Email", Snackbar.LENGTH_SHORT).show();
        } else if (Addresstxt.getText().toString().equalsIgnoreCase("")) {
            Snackbar.make(Submit, "Please Enter Address", Snackbar.LENGTH_SHORT).show();
        } else if (CitySpinner.getSelectedItemPosition() == 0) {
            Snackbar.make(Submit, "Please Select City", Snackbar.LENGTH_SHORT).show();
        } else if (StateSpinner.getSelectedItemPosition() == 0) {
            Snackbar.make(Submit, "Please Select State", Snackbar.LENGTH_SHORT).show();
        } else {
            String dob = "";
            // Dates are entered as dd-MM-yyyy by opendatepicker and converted for storage. A blank
            // field is saved as an empty string.
            if (!DOBtxt.getText().toString().trim().equalsIgnoreCase("")) {
                dob = DataBaseHelper.convert_date_dd_MM_yyyy(DOBtxt.getText().toString().trim());
            }

            String eed = "";
            if (!LicenseExpiryDatetxt.getText().toString().trim().equalsIgnoreCase("")) {
                eed = DataBaseHelper.convert_date_dd_MM_yyyy(LicenseExpiryDatetxt.getText().toString().trim());
            }

            String BG = "";
            // BG stays empty when the prompt is still selected, so the prompt text never reaches
            // the table.
            if (!bloodSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Blood Group")) {
                BG = bloodSpinner.getSelectedItem().toString();

            }

            // A blank Aadhaar is allowed. Any other length fails, so 11 characters shows the
            // snackbar and nothing is saved.
            if (!Aadhartxt.getText().toString().equalsIgnoreCase("") && Aadhartxt.getText().toString().length() != 12) {
                Snackbar.make(Submit, "Please Enter Valid Aadhaar Number", Snackbar.LENGTH_SHORT).show();
            } else {

                ContentValues cv = new ContentValues();
                cv.put("name", Nametxt.getText().toString().trim());
                cv.put("aadhar_no", Aadhartxt.getText().toString().trim());
                cv.put("license_no", DrivingLicenseNumbertxt.getText().toString().trim());
                cv.put("license_expiry_date", eed);
                cv.put("Addresstxt", Addresstxt.getText().toString().trim());
                cv.put("ZIP_code", ZIPtxt.getText().toString().trim());
                cv.put("mobile_no", Mobiletxt.getText().toString().trim());
                cv.put("mobile_home_no", HomeNumbertxt.getText().toString().trim());
                cv.put("email", Emailtxt.getText().toString().trim());

                cv.put("other_email", OtherEmailtxtx.getText().toString().trim());
                cv.put("DOB", dob);
                cv.put("blood_group", BG);
                cv.put("city", CitySpinner.getSelectedItem().toString());
                cv.put("state", StateSpinner.getSelectedItem().toString());
                // Stored as typed, without the trim applied to the other text fields.
                cv.put("alternate_number", alternatenumber.getText().toString());
                Log.d("alternate_number", "alternate_number "+cv.toString());
                // Female is written whenever Male is not checked, which includes when neither
                // button is checked.
                if (MaleRadio.isChecked()) {
                    cv.put("Gender", "Male");
                } else {
                    cv.put("Gender", "Female");
                }

                // With the prompt selected, marital_status is left out of the values, so the new
                // row gets nothing from here for that column.
                if (MaritalStatusSpinner.getSelectedItemPosition() != 0) {
                    cv.put("marital_status", MaritalStatusSpinner.getSelectedItem().toString());
                }
                String dod = "";
                // The marriage date is read even while its field is hidden, so text loaded earlier
                // is still saved when the status is not Married.
                if (!DOMtxt.getText().toString().trim().equalsIgnoreCase("")) {
                    dod = DataBaseHelper.convert_date_dd_MM_yyyy(DOMtxt.getText().toString().trim());
                }

                cv.put("current_address", currentAddress.getText().toString().trim());
                cv.put("personal_email",pemail.getText().toString().trim());
                cv.put("date_of_marriage", dod);

                // Deletes every row and then inserts one, so the table holds exactly one row
                // afterwards. If the insert fails, the table is left empty.
                SQLiteDatabase myDB1 = dataBaseHelper.getWritableDatabase();
                myDB1.delete("basic_details", null, null);
                myDB1.close();

                SQLiteDatabase myDB = dataBaseHelper.getWritableDatabase();
                myDB.insert("basic_details", null, cv);
                myDB.close();

                // The success dialog is shown before the change_log row is written.
                DataBaseHelper.open_alert_dialog(Personal_info.this,"","Data successfully saved");

                // add Change log
                SQLiteDatabase myDB2 = dataBaseHelper.getWritableDatabase();

                String atTiime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                // Reuses cv, so clearing it keeps the detail columns out of the change_log row.
                // Work_id is the integer 1 here, while addChangeLog uses the string "1".
                cv.clear();
                cv.put("Action", "BASIC_ADD");
                cv.put("Is_Sync", "0");
                cv.put("dateCreated", atTiime);
                cv.put("Work_id", 1);
                myDB2.insert("change_log", null, cv);
                myDB2.close();
            }

        }
    }

    /**
     * Opens a date picker on today's date and writes the chosen day into textView as dd-MM-yyyy.
     */
    public void opendatepicker(final TextView textView) {
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        DatePickerDialog dp = new DatePickerDialog(Personal_info.this, new DatePickerDialog.OnDateSetListener() {
            // Only the first onDateSet on this listener writes the text, and later calls only
            // raise the count. Each call to opendatepicker creates a new listener, so the count
            // starts again at 0 for every dialog.
            int dateSetCount = 0;

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                if (dateSetCount == 0) {
                    // DatePicker months are zero-based, so one is added before padding. For
                    // example, day 5 of March arrives as monthOfYear 2 and becomes "05-03-"
                    // followed by the year.
                    monthOfYear = monthOfYear + 1;
                    String m = monthOfYear < 10 ? "0" + monthOfYear : "" + monthOfYear;
                    String d = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                    String date = d + "-" + m + "-" + year;

                    textView.setText(date);
                }
                dateSetCount++;
            }
        }, year, month, day);
        dp.show();
    }


    /**
     * Works only when some app can handle the capture intent. The output file is created first so
     * its path is known when the result returns.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(this, "" + ex.toString(), Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT > 23) {
                    Uri photoURI = FileProvider.getUriForFile(Personal_info.this, this.getApplicationContext().getPackageName() + ".fileprovider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                startActivityForResult(takePictureIntent, 100);
            }
        }
    }

    /**
     * Makes the folder if it is absent and creates a new empty file there. createTempFile inserts
     * extra characters between prefix and suffix, giving a name like JPEG_<stamp>_<digits>.png.
     * The absolute path is also stored in mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        String path = Environment.getExternalStorageDirectory() + "/" + "CuztomiseImages" + "/" + "myImages" + "/";
        sdIconStorageDir = new File(path);
        if (!sdIconStorageDir.exists()) {
            sdIconStorageDir.mkdirs();
        }
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File visitImage = File.createTempFile(imageFileName, ".png", sdIconStorageDir);
        mCurrentPhotoPath = visitImage.getAbsolutePath();
        return visitImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera has already written to the file at mCurrentPhotoPath, so only display and
        // preferences remain to update.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                setProfilePic(mCurrentPhotoPath);
                putImageInSharePref(mCurrentPhotoPath);
            } catch (Exception ex) {
            }
        } else if (requestCode == 101 && data != null) {
            Uri selectedImage = data.getData();
            // Asks MediaStore for the image's file path in the DATA column, then decodes that file
            // directly.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePath, null,
                    null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String picturePath = c.getString(columnIndex);
             if (picturePath != null) {
                // The decoded bitmap is re-encoded as a JPEG at quality 100 into a new file in the
                // app's own folder, so the profile picture no longer depends on the gallery file.
                Bitmap mBitmap = BitmapFactory.decodeFile(picturePath);

                if (mBitmap != null) {
                    String path = Environment.getExternalStorageDirectory() + "/" + "CuztomiseImages" + "/" + "myImages" + "/";
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.ENGLISH).format(new Date());
                    String imageFileName = "JPEG_" + timeStamp + "_";
                    try {
                        File visitImage = File.createTempFile(imageFileName, ".jpeg", file);
                        mCurrentPhotoPath = visitImage.getAbsolutePath();
                        FileOutputStream out = new FileOutputStream(visitImage);
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If writing the copy fails, the method returns before the picture view or
                        // the preferences change.
                        return;
                    }
                    try {
                        Glide.with(Personal_info.this).load(mCurrentPhotoPath).into(cir_image);
                        setProfilePic(mCurrentPhotoPath);
                        putImageInSharePref(mCurrentPhotoPath);
                    } catch (Exception ex) {
                    }
                }
            }
        } else {
            // Any other result, such as a cancelled camera, clears the path. is_image_atta and
            // MyPrefs keep their earlier values.
            mCurrentPhotoPath = "";
        }
    }

    /**
     * commit writes synchronously, so the next onCreate reads the new path and flag from MyPrefs.
     */
    private void putImageInSharePref(String first_path) {
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("profile_path", first_path);
        editor.putString("is_profile_image", "1");
        editor.commit();
    }


    /**
     * Below API 23 permissions are granted at install and this returns true. Otherwise it returns
     * true only when all three are held; when any is missing it sends one request for all three
     * and returns false.
     */
    private boolean checkPermission(int code) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            if (!PermissionUtils.hasPermissions(Personal_info.this, permissions)) {
                requestPermissions(permissions, code);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        Log.d("onRequest", "" + grantResults);
        // An empty result array, as when the request is interrupted, leads to no dialog.
        if (grantResults.length > 0) {
            boolean isGrantDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                // Any non-zero result means not granted, since PERMISSION_GRANTED is 0.
                if (grantResults[i] != 0) {
                    isGrantDenied = true;
                    // When the system would no longer show a rationale, as after a permanent
                    // denial, the app settings page opens and the method stops at this first such
                    // permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        PermissionUtils.openApplicationSettingsPage(this);
                        return;
                    }

                }
            }

            // Denials where a rationale can still be shown only lead to this alert. The request is
            // not repeated here.
            if (isGrantDenied == true) {
                DataBaseHelper.open_alert_dialog(Personal_info.this, "Permissions Denied", "Please grant requested permissions in order to use all features.");
            }

        }
    }
}
