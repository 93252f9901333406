/*
 * Fragment that builds a list of client addresses, each paired with a city and optional map
 * coordinates, shown as removable rows under the entry form and kept in parallel in addressToDos
 * for the host to read through getdata. onCreate reads the client id and verification flag from
 * the activity's intent extras and loads the city list for the user's zones. onCreateView then
 * binds the form and, when verification is requested, prefills rows from the Client_address table.
 * Typed entries pass through onClick, stored ones through getLocations and populateTable, and both
 * end in add_address_to_layout, which picks up the shared latitude and longitude fields.
 */
package com.zalnevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.adapter.AddressToDo;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;

public class AddLocations extends Fragment implements View.OnClickListener {
    LinearLayout Address_layout;
    ImageView loca_point;
    Button add_address_btn;
    String Client_id;
    DataBaseHelper dataBaseHelper;
    EditText address;
    TextView notetxtx;
    /**
     * Read from the intent extras; 1 prefills stored addresses and keeps each row's city editable,
     * while any other value, including 0 when the extra or the whole bundle is absent, leaves row
     * city spinners disabled.
     */
    int is_ask_for_verification;

    /**
     * Coordinates for the next row to be added; set by the map picker result or by getLocations,
     * copied into each new AddressToDo, and reset to "0" once used.
     */
    String latitude = "0", longitude = "0";
    /**
     * Last row index handed out; starting at -1 makes the first row 0, which matches its position
     * in addressToDos because both grow together.
     */
    int tag = -1;
    /**
     * String forms of the tags of rows the user has removed.
     */
    ArrayList<String> removedTags = new ArrayList<>();
    /**
     * One entry per row ever added, in tag order; removal flags an entry instead of deleting it,
     * so list indices stay equal to tags.
     */
    ArrayList<AddressToDo> addressToDos = new ArrayList<>();
    Spinner citySpinner;
    ArrayList<String> arrayList_city = new ArrayList<>();

    String is_active;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBaseHelper = new DataBaseHelper(getActivity());
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            Client_id = bundle.getString("DrId");
            is_active = bundle.getString("is_active");
            is_ask_for_verification = bundle.getInt("is_ask_for_verification");
        }
        SharedPreferences sp = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String zone = sp.getString("Zone", "");
        // Turns the comma-separated zone preference into a quoted list for the city query, e.g.
        // "A,B" becomes "'A','B'"; an empty preference splits into one empty item and yields ''.
        String[] city_list = zone.split(",");
        String converted_zone = "";

        for (int i = 0; i < city_list.length; i++) {
            if (i == 0) {
                converted_zone = ("'" + city_list[i] + "'");
            } else {
                converted_zone = converted_zone + ",'" + city_list[i] + "'";
            }
        }

        // This list feeds both the form spinner and every row's city spinner.
        arrayList_city = dataBaseHelper.getCityFromZoneTable_ClientAddEdit(converted_zone);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity, container, false);
        intilaizeView(rootView);
        return rootView;

    }

    private void intilaizeView(View rootView) {
        address = ((EditText) rootView.findViewById(R.id.address));
        Address_layout = (LinearLayout) rootView.findViewById(R.id.main);
        // Stays hidden until the first row is added.
        Address_layout.setVisibility(View.GONE);
        add_address_btn = ((Button) rootView.findViewById(R.id.add_address));
        add_address_btn.setOnClickListener(this);
        loca_point = (ImageView) rootView.findViewById(R.id.locaPointer);
        citySpinner = (Spinner) rootView.findViewById(R.id.city);
        notetxtx = (TextView) rootView.findViewById(R.id.notetxtx);
        notetxtx.setVisibility(View.GONE);
        loca_point.setOnClickListener(this);

        // Position 0 of this list counts as no city chosen in onClick's check.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrayList_city);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        citySpinner.setAdapter(adapter);

        // Runs after the views are bound because getLocations adds rows into Address_layout.
        if (is_ask_for_verification == 1) {
            getLocations(Client_id);
        }

    }

    /**
     * Returns the live list, so readers also see entries flagged as removed.
     */
    public ArrayList<AddressToDo> getdata() {
        return addressToDos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 500 from the map picker is handled and the request code is not checked;
        // the picked coordinates wait in latitude and longitude until the next row is added.
        if (resultCode == 500) {
            String result = data.getStringExtra("result");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");

            address.setText(result);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_address) {
            String location = address.getText().toString().trim();
            // An empty address is reported both by a toast and by an alert dialog.
            if (location == null || location.equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), "Please insert at least one address", Toast.LENGTH_SHORT).show();
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please insert at least one address");
            } else if (citySpinner.getSelectedItemPosition() == 0) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please select city");
            } else {
                // The row is added before the form spinner is reset because the row copies that
                // spinner's selection; resetting the coordinates afterwards keeps a following
                // entry without a map pick at "0" instead of the previous point.
                address.setText("");
                add_address_to_layout(location, "", citySpinner.getSelectedItem().toString());
                citySpinner.setSelection(0);
                latitude = "0";
                longitude = "0";
            }
        } else if (id == R.id.locaPointer) {
            redirect();
        }
    }

    private void redirect() {
        final Intent intent = new Intent(getActivity(), Pic_Address_map.class);
        intent.putExtra("addID", "0");
        intent.putExtra("addString", "0");
        intent.putExtra("clientID", "0");
        intent.putExtra("mode", "AddClient");
        startActivityForResult(intent, 500);
    }

    /**
     * Adds one row for a non-empty location: inflates the item layout, tags it and its remove icon
     * with the next tag, appends an AddressToDo with the current coordinates and gives the row its
     * own city spinner. The third argument carries the city name.
     */
    private void add_address_to_layout(final String location, String addId, String address) {

        if (location != null && !location.equalsIgnoreCase("")) {
            Address_layout.setVisibility(View.VISIBLE);
            tag++;
            final View v = getActivity().getLayoutInflater().inflate(R.layout.location_item_layout, null);
            v.setTag(tag);
            Address_layout.addView(v);
            final ImageView remove = (ImageView) v.findViewById(R.id.img);
            remove.setTag(tag);
            TextView txt = (TextView) v.findViewById(R.id.txt);
            txt.setText(location);
            // This local spinner belongs to the row and shadows the form's citySpinner field,
            // which is reached as this.citySpinner below.
            final Spinner citySpinner = (Spinner) v.findViewById(R.id.city);

            // Captures the shared coordinates at this moment, so callers must set them before
            // calling.
            AddressToDo atd = new AddressToDo(location, latitude, longitude, 0, address);
            addressToDos.add(atd);

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal drops the view and flags the AddressToDo at index tag as removed;
                    // the list keeps its size, so later tags still index the right entries.
                    removedTags.add(String.valueOf(remove.getTag()));
                    Address_layout.removeView(v);
                    Address_layout.invalidate();

                    addressToDos.get(Integer.parseInt(String.valueOf(remove.getTag()))).setIs_removed(1);
                }
            });

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, arrayList_city);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            citySpinner.setAdapter(adapter);
            // Starts the row on the city chosen in the form spinner, which for typed entries is
            // the city that passed validation.
            citySpinner.setSelection(adapter.getPosition(this.citySpinner.getSelectedItem().toString()));

            if (is_ask_for_verification == 1) {
                citySpinner.setEnabled(true);
                // With verification on, the row switches to the passed city name and stays
                // editable; getPosition returns -1 for a name not in the list, and this selection
                // call is wrapped in try.
                try {
                    citySpinner.setSelection(adapter.getPosition(address));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copies the tag so this listener keeps updating its own entry after later rows
                // advance the field.
                final int index = tag;
                citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // A selection at position 0 leaves the stored city unchanged.
                        if (position > 0) {
                            addressToDos.get(index).setCity(parent.getItemAtPosition(position).toString());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                citySpinner.setEnabled(false);
            }


        } else {
            // Reached only for an empty location.
            Toast.makeText(getActivity(), "Please enter address", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps add_address_to_layout for runOnUiThread; when called from the UI thread it runs at
     * once, so the row captures the coordinates getLocations set just before.
     */
    private void populateTable(final String location, final String addId, final String cityy) {
        Runnable runnable;
        runnable = new Runnable() {
            @Override
            public void run() {
                add_address_to_layout(location, addId, cityy);
            }
        };
        getActivity().runOnUiThread(runnable);
    }

    void getLocations(String clientId) {
        SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
        // IFNULL turns a missing city into an empty string under the alias c, which becomes the
        // row's city; rows with a null or empty address are skipped below.
        Cursor cursor = database.rawQuery("SELECT *,IFNULL(city,'') as c from Client_address where client_id=?", new String[]{String.valueOf(clientId)});
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(cursor.getColumnIndex("address")) != null && !cursor.getString(cursor.getColumnIndex("address")).equalsIgnoreCase("")) {
                    latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                    String addressId = cursor.getString(cursor.getColumnIndex("address_id"));
                    String address = cursor.getString(cursor.getColumnIndex("c"));

                    populateTable(cursor.getString(cursor.getColumnIndex("address")), addressId, address);
                }
            } while (cursor.moveToNext());
            // Cleared after the loop so the last stored coordinates do not carry into the next
            // typed row.
            latitude = "0";
            longitude = "0";
        }
        cursor.close();
        database.close();
    }
}
