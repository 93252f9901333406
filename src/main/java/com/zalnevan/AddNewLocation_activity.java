/*
 * Activity that collects a single address with its city and optional map coordinates and hands
 * them back to its caller. onCreate binds the form and fills the city spinner from the cities of
 * the user's zones. The pointer icon opens the map picker, whose answer fills the address text and
 * coordinates. The add button validates the form and returns the values in an Intent with result
 * code 705 before finishing.
 */
package com.zalnevan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;

public class AddNewLocation_activity extends AppCompatActivity implements View.OnClickListener {
    EditText address;
    Button add_address_btn;
    ImageView loca_point;
    /**
     * Stay "0" unless the map picker returns coordinates.
     */
    String latitude = "0", longitude = "0";
    Spinner citySpinner;
    ArrayList<String> arrayList_city = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);
        citySpinner = (Spinner) findViewById(R.id.city);
        address = (EditText) findViewById(R.id.address);
        add_address_btn = ((Button) findViewById(R.id.add_address));
        loca_point = (ImageView) findViewById(R.id.locaPointer);
        address.setOnClickListener(this);
        loca_point.setOnClickListener(this);
        add_address_btn.setOnClickListener(this);

        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        SharedPreferences sp = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String zone = sp.getString("Zone", "");
        // Builds a quoted, comma-joined zone list for the city query, e.g. "A,B" becomes
        // "'A','B'", and an empty preference becomes ''.
        String[] city_list = zone.split(",");
        String converted_zone = "";

        for (int i = 0; i < city_list.length; i++) {
            if (i == 0) {
                converted_zone = ("'" + city_list[i] + "'");
            } else {
                converted_zone = converted_zone + ",'" + city_list[i] + "'";
            }
        }

        arrayList_city = dataBaseHelper.getCityFromZoneTable_ClientAddEdit(converted_zone);

        // Position 0 of the city list counts as no selection in onClick.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, arrayList_city);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        citySpinner.setAdapter(adapter);


    }

    private void redirect() {
        final Intent intent = new Intent(AddNewLocation_activity.this, Pic_Address_map.class);
        intent.putExtra("addID", "0");
        intent.putExtra("addString", "0");
        intent.putExtra("clientID", "0");
        intent.putExtra("mode", "AddClient");
        // Sent with request code 500; the picker's answer is recognised by result code 500 in
        // onActivityResult.
        startActivityForResult(intent, 500);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_address) {
            String loc = address.getText().toString().trim();
            if (loc == null || loc.equalsIgnoreCase("")) {
                DataBaseHelper.open_alert_dialog(AddNewLocation_activity.this, "", "Please enter address");
            } else if (citySpinner.getSelectedItemPosition() == 0) {
                DataBaseHelper.open_alert_dialog(AddNewLocation_activity.this, "", "Please select city");
            } else {
                // Returns the untrimmed address text, the coordinates and the city name under the
                // keys result, latitude, longitude and city.
                Intent intent = new Intent();
                intent.putExtra("result", address.getText().toString());
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("city", citySpinner.getSelectedItem().toString());
                setResult(705, intent);
                finish();
            }
        } else if (id == R.id.locaPointer) {
            redirect();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any result with code 500 overwrites the coordinates and
        // the address text.
        if (resultCode == 500) {
            String result = data.getStringExtra("result");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            Log.d("latlong return", latitude + ",," + longitude);
            address.setText(result);
        }
    }
}
