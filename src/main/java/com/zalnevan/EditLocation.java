/*
 * Shows a client's addresses as rows, each with a city spinner, and collects new ones from a text
 * box or the map picker screen. onCreate reads the client id and active flag from the host
 * activity's intent and loads the city list for the user's zones. onCreateView builds the input
 * controls and calls getLocations, which reads stored rows and adds each through populateTable and
 * addLayout. The addressToDos list stays index-aligned with row tags so listeners can find their
 * entry, and removal only flags an entry. The latitude and longitude fields carry coordinates into
 * addLayout, so callers set them first and reset them to "0" afterwards.
 */
package com.zalnevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.adapter.AddressToDoEdit;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EditLocation extends Fragment implements View.OnClickListener {
    EditText address;
    LinearLayout Address_layout,lay_spinner,main_lay;
    ImageView loca_point;
    Spinner citySpinner;
    String Client_id;
    /**
     * Coordinates handed to the next row built by addLayout; "0" means no point was picked.
     */
    String latitude = "0", longitude = "0";
    DataBaseHelper dataBaseHelper;
    String option_selected;
    /**
     * Index of the last row added; starting at -1 makes the first row 0, matching its position in
     * addressToDos.
     */
    int tag = -1;
    Button add_address_btn;
    String is_active;
    /**
     * One entry per row added since the last reset; removed rows stay in place with is_removed set
     * to 1, so tag indices keep pointing at the right entry.
     */
    ArrayList<AddressToDoEdit> addressToDos = new ArrayList<>();
    ArrayList<String> removedTags = new ArrayList<>();
    /**
     * When set, the next addLayout call clears all rows and the list before adding, so a reload
     * starts again from index 0.
     */
    boolean is_invalidate = false;

    ArrayList<String> arrayList_city = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBaseHelper = new DataBaseHelper(getActivity());
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            Client_id = extras.getString("DrId");
            is_active = extras.getString("is_active");
        }
        dataBaseHelper = new DataBaseHelper(getActivity());
        SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String zn = "";
        String zn1 = sharedPref.getString("Zone", "");
        // A pref of "A,B" gives "'A','B'"; an empty pref splits into one empty value and gives
        // "''".
        String[] values = zn1.split(",");
        // Build a quoted, comma-separated list of the user's zones
        for (int i = 0; i < values.length; i++) {
            if (i == 0) {
                zn = "'" + values[i] + "'";
            } else {
                zn = zn + "," + "'" + values[i] + "'";
            }
        }


        // Entry 0 of this list acts as the no-city placeholder: onClick rejects position 0 and row
        // spinners ignore it.
        arrayList_city = dataBaseHelper.getCityFromZoneTable_ClientAddEdit(zn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View rootView = inflater.inflate(R.layout.activity, container, false);
        intilaizeView(rootView);
        return rootView;
    }


    private void intilaizeView(View rootView) {
        address = (EditText) rootView.findViewById(R.id.address);
        Address_layout = (LinearLayout) rootView.findViewById(R.id.main);
        lay_spinner = (LinearLayout) rootView.findViewById(R.id.lay_spinner);
        main_lay = (LinearLayout) rootView.findViewById(R.id.main_lay);
        Address_layout.setVisibility(View.GONE);
        add_address_btn = (Button) rootView.findViewById(R.id.add_address);
        add_address_btn.setOnClickListener(this);
        citySpinner = (Spinner) rootView.findViewById(R.id.city);
        loca_point = (ImageView) rootView.findViewById(R.id.locaPointer);
        loca_point.setOnClickListener(this);

        // Resets state so a recreated view doesn't keep rows from an earlier one before the stored
        // rows are reloaded.
        addressToDos.clear();
        removedTags.clear();
        tag = -1;
        getLocations(Client_id);

        // For an inactive client all input controls are hidden; the rows stay visible but are
        // disabled in addLayout.
        if (is_active.equalsIgnoreCase("0")) {
            add_address_btn.setClickable(false);
            add_address_btn.setVisibility(View.GONE);
            address.setEnabled(false);
            address.setVisibility(View.GONE);
            citySpinner.setVisibility(View.GONE);
            lay_spinner.setVisibility(View.GONE);
            loca_point.setVisibility(View.GONE);
            main_lay.setVisibility(View.GONE);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrayList_city);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        citySpinner.setAdapter(adapter);


    }

    /**
     * Returns the live list, flagged-removed entries included.
     */
    public ArrayList<AddressToDoEdit> getdata() {
        return addressToDos;
    }

    /**
     * Returns 0 if any entry, removed ones included, lacks a real city (null, empty, the text
     * "null" or "Select City"), otherwise 1; an empty list gives 1.
     */
    public int check_for_cities() {
        Log.d("addressSize", ",," + addressToDos.size());
        for (int i = 0; i < addressToDos.size(); i++) {
            if (addressToDos.get(i).getCity() == null || addressToDos.get(i).getCity().equalsIgnoreCase("") || addressToDos.get(i).getCity().equalsIgnoreCase("null") || addressToDos.get(i).getCity().equalsIgnoreCase("Select City")) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 500 brings back a picked address and its coordinates for the input box, 600 reloads the
        // stored rows after an update, keeping the cities picked for them, and adds the unsaved
        // ones again, and 705 adds a row directly with the returned city.
        if (resultCode == 500) {
            String loc = data.getStringExtra("result");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            Log.d("latlong return", latitude + ",," + longitude);
            address.setText(loc);
        } else if (resultCode == 600) {
            // Unsaved, not-removed rows (addId "0") are kept whole to re-add; every other row's
            // city is remembered by addId.
            ArrayList<AddressToDoEdit> unsaved = new ArrayList<>();
            HashMap<String, String> cities = new HashMap<>();
            for (AddressToDoEdit row : addressToDos) {
                if (row.getAddId().equalsIgnoreCase("0") && row.getIs_removed() == 0) {
                    unsaved.add(row);
                } else {
                    cities.put(row.getAddId(), row.getCity());
                }
            }
            // The flag makes the first row added by the reload wipe the old rows and list.
            // onActivityResult runs on the UI thread, so runOnUiThread in populateTable adds each
            // row at once and the rows exist when the loop below reads them.
            is_invalidate = true;
            getLocations(Client_id);
            // the cities picked for stored rows are not stored yet either
            for (int i = 0; i < addressToDos.size(); i++) {
                String picked = cities.get(addressToDos.get(i).getAddId());
                if (picked != null && !picked.equals(addressToDos.get(i).getCity())) {
                    // Child i matches entry i because the reload rebuilt both from zero with no
                    // removals. Example: stored row 7 had X picked but the database gives Z, so
                    // its spinner and entry are set back to X.
                    Spinner rowCity = (Spinner) Address_layout.getChildAt(i).findViewById(R.id.city);
                    rowCity.setSelection(((ArrayAdapter<String>) rowCity.getAdapter()).getPosition(picked));
                    addressToDos.get(i).setCity(picked);
                }
            }
            // Unsaved rows go after the stored ones, each with its own coordinates, since
            // addLayout reads them from the fields.
            for (AddressToDoEdit row : unsaved) {
                latitude = row.getLatitude();
                longitude = row.getLongitude();
                populateTable(row.getAddress(), "0", row.getCity());
            }
            latitude = "0";
            longitude = "0";
        } else if (resultCode == 705) {
            String loc = data.getStringExtra("result");
            String city = data.getStringExtra("city");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            Log.d("latlong return", latitude + ",," + longitude);
            populateTable(loc, "0", city);
            // Reset so the next row doesn't inherit these coordinates.
            latitude = "0";
            longitude = "0";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_address) {
            String address_text = address.getText().toString().trim();
            if (address_text == null || address_text.equalsIgnoreCase("")) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please enter address");
            } else if (citySpinner.getSelectedItemPosition() == 0) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select city");
            } else {
                Log.d("latlong", latitude + ",," + longitude);
                // Uses the coordinates the map picker last returned, or "0" if none was picked
                // since the last reset.
                populateTable(address_text, "0", citySpinner.getSelectedItem().toString());
                address.setText("");
                latitude = "0";
                longitude = "0";
                citySpinner.setSelection(0);
            }
        } else if (id == R.id.locaPointer) {
            redirect();
        }
    }

    /**
     * Opens the map picker in AddClient mode with "0" ids; onActivityResult branches on the result
     * code, not this request code.
     */
    private void redirect() {
        Intent intent = new Intent(getActivity(), Pic_Address_map.class);
        intent.putExtra("addID", "0");
        intent.putExtra("addString", "0");
        intent.putExtra("clientID", "0");
        intent.putExtra("mode", "AddClient");
        startActivityForResult(intent, 500);
    }


    /**
     * Runs addLayout on the UI thread; when already on it, runOnUiThread runs the task at once, so
     * rows are added in call order.
     */
    private void populateTable(final String location, final String addId, final String city) {
        Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                add_address_to_layout(location, addId, city);
            }
        });
    }

    private void add_address_to_layout(String location, String addId, String city) {
        addLayout(location, addId, city);
    }

    /**
     * Inflates one row, registers its entry in addressToDos and wires its remove icon, address
     * text and city spinner by the shared tag.
     */
    private void addLayout(final String location, final String addId, final String city) {
        Address_layout.setVisibility(View.VISIBLE);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.location_item_layout, null);
        view.setTag(tag);
        if (is_invalidate) {
            is_invalidate = false;
            Address_layout.removeAllViews();
            Address_layout.invalidate();
            if (addressToDos != null) {
                addressToDos.clear();
                tag = -1;
            }
        }
        // Example: after a reset tag is -1, so this row gets 0 and its entry lands at index 0 of
        // addressToDos.
        tag = tag + 1;
        Address_layout.addView(view);

        final ImageView imageView = (ImageView) view.findViewById(R.id.img);
        imageView.setTag(tag);
        // Only unsaved rows (addId "0") show the remove icon; stored rows can't be removed here.
        if (addId.equalsIgnoreCase("0")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        TextView mtextview = (TextView) view.findViewById(R.id.txt);
        final Spinner itemSpinner = (Spinner) view.findViewById(R.id.city);
        itemSpinner.setTag(tag);
        mtextview.setText(location);
        mtextview.setTag(tag);

        // Takes the current latitude and longitude fields, so callers must set them before this
        // call.
        AddressToDoEdit addTodo = new AddressToDoEdit(location, latitude, longitude, addId, 0, city);
        Log.d("adding", "address");
        addressToDos.add(addTodo);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is only flagged, not removed, so later rows' tags still index the list
                // correctly.
                removedTags.add(String.valueOf(imageView.getTag()));
                Address_layout.removeView(view);
                Address_layout.invalidate();
                addressToDos.get(Integer.parseInt(String.valueOf(imageView.getTag()))).setIs_removed(1);
            }
        });
        // Tapping the text opens the map picker in Update mode for this row's addId, returning
        // through the 600 branch.
        mtextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Pic_Address_map.class);
                intent.putExtra("addID", addressToDos.get(Integer.parseInt(v.getTag().toString())).getAddId());
                intent.putExtra("addString", mtextview.getText().toString().trim());
                intent.putExtra("clientID", Client_id);
                intent.putExtra("mode", "Update");
                startActivityForResult(intent, 600);
            }
        });
        // Inactive clients get read-only rows.
        if (is_active.equalsIgnoreCase("0")) {
            mtextview.setEnabled(false);
            imageView.setEnabled(false);
            itemSpinner.setEnabled(false);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrayList_city);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        itemSpinner.setAdapter(adapter);

        try {
            // The try keeps an exception from the selection from stopping the listener setup
            // below.
            itemSpinner.setSelection(adapter.getPosition(city));
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder at position 0 leaves the entry's city unchanged.
                if (position != 0) {
                    addressToDos.get(Integer.parseInt(String.valueOf(itemSpinner.getTag()))).setCity(itemSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Loads the client's stored addresses and adds a row for each non-empty address; IFNULL makes
     * a missing city arrive as an empty string. The coordinate fields are set per row before
     * populateTable and reset to "0" after the loop.
     */
    void getLocations(String client_id) {

        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor cursor_part = db.rawQuery("SELECT *,IFNULL(city,'') as c from Client_address where client_id=?", new String[]{String.valueOf(client_id)});
        if (cursor_part.moveToFirst()) {
            do {
                if (cursor_part.getString(cursor_part.getColumnIndex("address")) != null && !cursor_part.getString(cursor_part.getColumnIndex("address")).equalsIgnoreCase("")) {
                    latitude = cursor_part.getString(cursor_part.getColumnIndex("latitude"));
                    longitude = cursor_part.getString(cursor_part.getColumnIndex("longitude"));
                    String Address_id = cursor_part.getString(cursor_part.getColumnIndex("address_id"));
                    String city=cursor_part.getString(cursor_part.getColumnIndex("c"));
                    populateTable(cursor_part.getString(cursor_part.getColumnIndex("address")), Address_id,city);
                }
            } while (cursor_part.moveToNext());
            latitude = "0";
            longitude = "0";
        }
        cursor_part.close();
        // The cursor is closed before the database, and both only after every row has been read.
        db.close();

    }


}
