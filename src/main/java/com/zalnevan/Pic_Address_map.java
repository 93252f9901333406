/*
 * Lets the user pick a spot on a map by panning the camera under a fixed on-screen pointer, turns
 * that spot into a text address by reverse geocoding, and then either hands it back to the calling
 * screen or posts it to the server as a new or changed client address. onCreate reads the extras
 * and preferences, asks for permissions and requests the map. onMapReady centres the camera on the
 * GPS fix. The add-marker button starts tracking camera moves into lat/long1, and ok commits them
 * to flat/flong1 and starts GetCurrentAddress. Its confirm dialog either finishes at once or shows
 * the update bar, whose button runs api_add_address; that task writes the local Client_address
 * table and finishes. The mode extra picks the branch at each of these steps.
 */
package com.zalnevan;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.GpsTrackerCriteria;
import com.zenlavex.LoginActivity;
import com.zenlavex.NativeCall;
import com.zenlavex.PermissionUtils;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.utils.ResponseCodes;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own map-ready callback, its own click handler for the buttons and the
 * pointer, and its own camera listener. The camera listener is attached only when the add-marker
 * button is pressed, so panning before that changes nothing.
 */
public class 
Pic_Address_map extends AppCompatActivity
        implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraChangeListener {
    /**
     * Null until onMapReady runs, which is why onClick and setMapData check it before use.
     */
    GoogleMap googleMap;
    /**
     * crrlatitude/crrlongitude hold the last GPS fix from setMapData. lat/long1 follow the live
     * camera centre, and flat/flong1 hold the committed point sent to the server. flat/flong1 are
     * reset to 0 each time a new pick starts.
     */
    double crrlatitude, crrlongitude, flat, flong1, lat, long1;
    FloatingActionButton addMarker;
    LinearLayout laymain_with_buttons, update_lay;
    Button updatButton, cancel, ok;
    TextView txtlatlong, address_string, address_string_old;
    ImageView pointer, pointer_marker;
    GetCurrentAddress currentAddressOBJ;
    api_add_address add_addressOBJ;
    /**
     * mode is compared against "Insert", "Update", "updateCheckin" and "AddClient". Db_name and
     * emp_id_my come from shared preferences and go with every save request.
     */
    String clientID, addID, addString, mode, Db_name, emp_id_my;
    /**
     * Only the first add-marker press copies the GPS fix into lat/long1. Pressing ok before the
     * camera moves therefore still uses that fix instead of 0,0.
     */
    boolean is_first_time = true;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // setMapData is also called from onRequestPermissionsResult, so it can run twice. The
        // second run re-enables the location layer and re-centres the camera.
        setMapData();
    }

    private void setMapData() {
        if (googleMap != null) {
            // On API 23 and above, when both fine and coarse location are refused, it returns
            // without touching the map. The map is set up later, once the permission result grants
            // access.
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(Pic_Address_map.this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Pic_Address_map.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.d("Permisiion","granted");
                return;
            }
            googleMap.setMyLocationEnabled(true);
            // If the tracker has no location, the camera stays where the map started and
            // crrlatitude/crrlongitude stay 0.0. A first add-marker press then seeds lat/long1
            // with 0,0.
            GpsTrackerCriteria track = new GpsTrackerCriteria(this);
            if (track.getLocation() != null) {
                crrlatitude = track.getLocation().getLatitude();
                crrlongitude = track.getLocation().getLongitude();
                // Zoom level 20 is street level, close enough to pick a single building under the
                // pointer.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(crrlatitude, crrlongitude), 20);
                googleMap.animateCamera(cameraUpdate);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_address_map);
        pointer_marker = (ImageView) findViewById(R.id.pointer_marker);
        // The permission request is sent before the map is requested. Its answer arrives
        // asynchronously in onRequestPermissionsResult.
        checkPermission(ResponseCodes.PER_ALL);
        txtlatlong = (TextView) findViewById(R.id.txtlatlong);
        addMarker = (FloatingActionButton) findViewById(R.id.addmarker);
        addMarker.setOnClickListener(this);
        addMarker.show();
        updatButton = (Button) findViewById(R.id.update);
        updatButton.setOnClickListener(this);
        address_string = (TextView) findViewById(R.id.address_string);
        address_string_old = (TextView) findViewById(R.id.address_string_old);
        laymain_with_buttons = (LinearLayout) findViewById(R.id.laymain);
        update_lay = (LinearLayout) findViewById(R.id.updatelay);
        cancel = (Button) findViewById(R.id.cancel);
        ok = (Button) findViewById(R.id.ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        pointer = (ImageView) findViewById(R.id.pointer);
        pointer.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            clientID = extras.getString("clientID");
            addID = extras.getString("addID");
            addString = extras.getString("addString");
            mode = extras.getString("mode");
            // In both update modes the address being replaced is shown above the map for
            // comparison.
            if (mode.equalsIgnoreCase("Update") || mode.equalsIgnoreCase("updateCheckin")) {
                address_string_old.setText("OLD ADDRESS : "+addString);
                address_string_old.setVisibility(View.VISIBLE);
            }
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the main thread. Until then googleMap stays null.
        mapFragment.getMapAsync(this);
        SharedPreferences sp = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing preferences give empty strings, which are sent to the server unchanged.
        Db_name = sp.getString("dbname", "");
        emp_id_my = sp.getString("empID", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Enters pick mode: clears old markers and zeroes the committed point and its label.
            // From then on, every camera move updates lat/long1 through onCameraChange.
            case R.id.addmarker:
                if (googleMap != null) {
                    googleMap.clear();
                    if (is_first_time) {
                        lat = crrlatitude;
                        long1 = crrlongitude;
                    }
                    flat = 0;
                    flong1 = 0;
                    txtlatlong.setText("0.0"+"\n\n"+"0.0");
                    googleMap.setOnCameraChangeListener(this);
                    is_first_time = false;
                }
                pointer.setVisibility(View.VISIBLE);
                pointer_marker.setVisibility(View.VISIBLE);
                laymain_with_buttons.setVisibility(View.VISIBLE);
                addMarker.hide();
                update_lay.setVisibility(View.INVISIBLE);
                break;
            // Sends the confirmed address text with the committed point. The arguments are ordered
            // clientID, address, mode, id, lat, lng, to match the params indices in
            // doInBackground. Insert sends only when the address text is visible and passes "0" as
            // the id. Update passes addID. Any other mode is sent as updateCheckin with addID.
            case R.id.update:
                if (ConnectionDetector.checkNetworkStatus(this)) {
                    add_addressOBJ = new api_add_address();
                    if (mode.equalsIgnoreCase("Insert")) {
                        if (address_string.getVisibility() == View.VISIBLE) {
                            // The thread-pool executor lets this task run alongside other
                            // AsyncTasks instead of waiting in the default serial queue.
                            if (Build.VERSION.SDK_INT >= 11) {
                                add_addressOBJ.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clientID, address_string.getText().toString().trim(), "Insert", "0", flat + "", flong1 + "");
                            } else {
                                add_addressOBJ.execute(clientID, address_string.getText().toString().trim(), "Insert", "0", flat + "", flong1 + "");
                            }
                        }
                    } else if (mode.equalsIgnoreCase("Update")) {
                        if (Build.VERSION.SDK_INT >= 11) {
                            add_addressOBJ.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clientID, address_string.getText().toString().trim(), "Update", addID, flat + "", flong1 + "");
                        } else {
                            add_addressOBJ.execute(clientID, address_string.getText().toString().trim(), "Update", addID, flat + "", flong1 + "");
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 11) {
                            add_addressOBJ.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clientID, address_string.getText().toString().trim(), "updateCheckin", addID, flat + "", flong1 + "");
                        } else {
                            add_addressOBJ.execute(clientID, address_string.getText().toString().trim(), "updateCheckin", addID, flat + "", flong1 + "");
                        }
                    }
                }
                break;
            // Leaves pick mode without committing. Markers already on the map stay, and the camera
            // listener stays attached.
            case R.id.cancel:
                addMarker.show();
                pointer.setVisibility(View.GONE);
                pointer_marker.setVisibility(View.GONE);
                laymain_with_buttons.setVisibility(View.INVISIBLE);
                break;
            // Commits the camera centre into flat/flong1, marks it with a blue pin and starts
            // reverse geocoding. The task gets a "lat,lng" string, for example "12.5,77.25", which
            // GetCurrentAddress splits again.
            case R.id.ok:
                addMarker.show();
                pointer.setVisibility(View.GONE);
                pointer_marker.setVisibility(View.GONE);
                laymain_with_buttons.setVisibility(View.INVISIBLE);
                MarkerOptions options = new MarkerOptions().position(new LatLng(lat, long1));
                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                googleMap.addMarker(options);
                flat = lat;
                flong1 = long1;
                Log.d("finallatlongsonok", ">>" + flat + "," + long1);
                if (ConnectionDetector.checkNetworkStatus(this)) {
                    if (Build.VERSION.SDK_INT >= 11) {
                        currentAddressOBJ = new GetCurrentAddress();
                        currentAddressOBJ.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, flat + "," + flong1);
                    } else {
                        currentAddressOBJ.execute(flat + "," + flong1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts one address record to the server. On success it mirrors the record into the local
     * Client_address table and closes the activity with a result.
     */
    class api_add_address extends AsyncTask<String, String, String> {
        /**
         * Copies of the request params, kept so onPostExecute can write the local row and build
         * the result intent.
         */
        String Id, add, Mode, Add_id;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Pic_Address_map.this);
            dialog.setMessage("Please wait while we are loading your data.");
            dialog.setIndeterminate(false);
            // Back and outside touches do not dismiss this dialog. It closes only in
            // onPostExecute.
            dialog.setCancelable(false);
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    add_addressOBJ.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            Id = params[0];
            add = params[1];
            Mode = params[2];
            Add_id = params[3];
            String url = LoginActivity.BaseUrl + "client/addClientAddressByappnew/format/json";
            JSONObject obj = new JSONObject();
            try {
                obj.put("customerid", params[0]);
                obj.put("address", params[1]);
                obj.put("id", params[3]);
                // The server only ever receives "Insert" or "Update". The updateCheckin
                // distinction stays local and only chooses the result code in onPostExecute.
                if (params[2].equalsIgnoreCase("updateCheckin")) {
                    obj.put("mode", "Update");
                } else {
                    obj.put("mode", params[2]);
                }
                obj.put("emp_id", emp_id_my);
                obj.put("lat",params[4]); obj.put("lng",params[5]);
                // The record goes as a one-element JSON array in the "data" form field, next to
                // the database name, key and mobile flag.
                JSONArray obJarray = new JSONArray();
                obJarray.put(obj);
                List<NameValuePair> nvp = new ArrayList<NameValuePair>();
                nvp.add(new BasicNameValuePair("dbname", Db_name));
                nvp.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                nvp.add(new BasicNameValuePair("data", obJarray.toString()));
                nvp.add(new BasicNameValuePair("Is_Mobile", "1"));
                Log.d("print data ",obJarray.toString());
                String s = new ServiceHandler().Postdata(url, nvp, Pic_Address_map.this);
                Log.d("addLocationData", url +" "+ obJarray + " " + s);
                return s;
            } catch (JSONException je) {
                je.printStackTrace();
            }
            // A JSONException makes the result null. The JSONObject constructor in onPostExecute
            // then throws, and the catch-all there handles it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                // The response must carry status and id, and on success also lat and lng. If any
                // of these keys is missing, getString throws into the catch-all.
                String id = obj.getString("id");
                String message;
                if (obj.has("msg")) {
                    message = obj.getString("msg");
                } else {
                    message = "Something went wrong";
                }
                // The status is compared as text, so "true" or "TRUE" counts as success and
                // anything else shows the error dialog.
                if (status.equalsIgnoreCase("true")) {
                    Toast.makeText(Pic_Address_map.this, "Data Updated", Toast.LENGTH_SHORT).show();
                    // save returned id
                    SQLiteDatabase db = new DataBaseHelper(Pic_Address_map.this).getWritableDatabase();
                    ContentValues newValues = new ContentValues();
                    newValues.put("address", add);
                    newValues.put("client_id", Id);
                    newValues.put("server_id", Id);
                    newValues.put("address_id", id);
                    newValues.put("latitude", obj.getString("lat"));
                    newValues.put("longitude", obj.getString("lng"));
                    // Both update modes update the existing local row whose address_id matches the
                    // id returned by the server. Insert adds a new row.
                    if (Mode.equalsIgnoreCase("Update")  || Mode.equalsIgnoreCase("updateCheckin"))  // for update
                    {
                        db.update("Client_address", newValues, "address_id=?", new String[]{id});
                    } else // for insert
                    {
                        db.insert("Client_address", null, newValues);

                    }
                    db.close();
                    // The caller tells the flows apart by result code: 500 after updateCheckin,
                    // 600 after Insert or Update. Both intents carry the address text and the
                    // coordinates returned by the server.
                    if (Mode.equalsIgnoreCase("updateCheckin")) {

                        if (obj.getString("lat") != null && obj.getString("lng") != null) {
                            Intent intent = new Intent();
                            intent.putExtra("result", add);
                            intent.putExtra("lat", obj.getString("lat"));
                            intent.putExtra("lng", obj.getString("lng"));
                            setResult(500, intent);
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("result", add);
                            intent.putExtra("lat", "0.0");
                            intent.putExtra("lng", "0.0");
                            setResult(500, intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("result", add);
                        intent.putExtra("lat", obj.getString("lat"));
                        intent.putExtra("lng", obj.getString("lng"));
                        setResult(600, intent);
                        finish();
                    }

                } else {
                    // Shows the server's msg, or the generic text when msg is absent.
                    DataBaseHelper.open_alert_dialog(Pic_Address_map.this, "", message);
                }

            } catch (Exception ce) {
                // Any parse, database or intent error ends here. It is shown as a toast and
                // recorded through makelogs, and the activity stays open.
                ce.printStackTrace();
                Toast.makeText(Pic_Address_map.this, "Some thing going wrong", Toast.LENGTH_SHORT).show();
                new DataBaseHelper(Pic_Address_map.this).makelogs("While updating doctors address", ce.toString(), Pic_Address_map.this);
            }
        }
    }

    /**
     * Runs repeatedly while the map pans. It keeps lat/long1 equal to the map centre, which is the
     * point the fixed pointer overlay marks.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        txtlatlong.setText(cameraPosition.target.latitude + "\n\n" + cameraPosition.target.longitude);
        lat = cameraPosition.target.latitude;
        long1 = cameraPosition.target.longitude;
    }

    ///API FOR ADDRESS .
    class GetCurrentAddress extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        /**
         * String copies of the coordinates being geocoded. They hide the outer double fields of
         * the same names and are what the AddClient result returns.
         */
        String lat, lng;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Pic_Address_map.this);
            dialog.setMessage(getResources().getString(R.string.loderstring));
            dialog.setIndeterminate(false);
            // Unlike the save dialog, this one can be cancelled. Cancelling stops the task, leaves
            // pick mode and clears the pin.
            dialog.setCancelable(true);
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    currentAddressOBJ.cancel(true);
                    addMarker.show();
                    pointer.setVisibility(View.GONE);
                    pointer_marker.setVisibility(View.GONE);
                    laymain_with_buttons.setVisibility(View.INVISIBLE);
                    if (googleMap!=null){
                        googleMap.clear();
                    }
                }
            });
        }
        @Override
        protected String doInBackground(String... params) {
            // The endpoint and key both come from NativeCall. The debug log below prints only the
            // coordinates, not the key.
            String url = NativeCall.getGeocodeURL() + "?latlng=" + params[0] + "&key=" + NativeCall.getGEOCODEAPI();
            Log.d("api called", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + params[0]);
            StringBuilder stringBuilder = new StringBuilder();
            Log.d("response", ">>" + stringBuilder.toString());
            // For "12.5,77.25", lat becomes "12.5" and lng becomes "77.25". The strings are kept
            // exactly as formatted by the caller.
            String ltlng[] = params[0].split(",");
            lat = ltlng[0];
            lng = ltlng[1];
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // With any status other than 200 the builder stays empty. Parsing "" then throws,
                // and the method returns "".
                if (conn.getResponseCode() == 200) {
                    // SUCCESS
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()), 8192);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    reader.close();
                }
                String jsonResponse = stringBuilder.toString();
                JSONObject object = new JSONObject(jsonResponse);
                JSONArray array = object.getJSONArray("results");
                // Takes the first of the results. An empty results array throws here and also
                // gives "".
                object = array.getJSONObject(0);
                String formatted_address = object.getString("formatted_address");
                Log.d("formatted_address", formatted_address);
                return formatted_address;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(final String address) {
            super.onPostExecute(address);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The "" returned on any failure ends here. The pick UI stays open so the user can
            // press ok again.
            if (address.equalsIgnoreCase("")) {
                Toast.makeText(Pic_Address_map.this, "No address found", Toast.LENGTH_LONG).show();
            } else {
                // A review dialog with the geocoded text in an editable field. This local dialog
                // hides the progress-dialog field of the same name.
                final Dialog dialog = new Dialog(Pic_Address_map.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.review_address);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();
                final AutoCompleteTextView atvPlaces = (AutoCompleteTextView) dialog.findViewById(R.id.atv_places);
                final TextView add = (TextView) dialog.findViewById(R.id.add);
                final TextView oldStr = (TextView) dialog.findViewById(R.id.oldStr);
                atvPlaces.setText(address);
                // In both update modes the old address is shown next to the new one. Other modes
                // hide it.
                if (mode.equalsIgnoreCase("Update") || mode.equalsIgnoreCase("updateCheckin")) {
                    add.setText(""+addString);
                    add.setVisibility(View.VISIBLE);
                    oldStr.setVisibility(View.VISIBLE);
                } else {
                    add.setVisibility(View.GONE);
                    oldStr.setVisibility(View.GONE);
                }
                final ImageView img = (ImageView) dialog.findViewById(R.id.img);
                img.setVisibility(View.GONE);
                Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // In AddClient mode the edited text returns at once with code 500 under
                        // "latitude"/"longitude", with no server call. These keys differ from the
                        // "lat"/"lng" keys used by api_add_address. Any other mode puts the text
                        // in address_string and shows the update bar, and saving waits for the
                        // update button.
                        if (mode.equalsIgnoreCase("AddClient")) {
                            Intent intent = new Intent();
                            intent.putExtra("result", atvPlaces.getText().toString().trim());
                            intent.putExtra("latitude", lat);
                            intent.putExtra("longitude", lng);
                            setResult(500, intent);
                            finish();
                        } else {
                            update_lay.setVisibility(View.VISIBLE);
                            address_string.setText(atvPlaces.getText().toString().trim());
                        }
                    }
                });
                // Puts the screen back in the same idle state as cancelling the progress dialog.
                // The address is dropped and the pin cleared.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        addMarker.show();
                        pointer.setVisibility(View.GONE);
                        pointer_marker.setVisibility(View.GONE);
                        laymain_with_buttons.setVisibility(View.INVISIBLE);
                        if (googleMap!=null){
                            googleMap.clear();
                        }
                    }
                });
            }
        }
    }
    /**
     * Asks for fine location, coarse location and camera together on API 23 and above. It returns
     * false when a request was sent, or true when all three are already held or the platform
     * grants them at install.
     */
    private boolean checkPermission(int PERMISSION_CODE) {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};
            if (!PermissionUtils.hasPermissions(this, PERMISSIONS)) {
                requestPermissions(PERMISSIONS, PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("onRequest", "" + grantResults);
        // An empty grantResults array, as when the request is interrupted, is ignored.
        if (grantResults.length > 0) {
            boolean isOneOrAllPermissionsDenied = false;
            for (int grantResult = 0; grantResult < grantResults.length; grantResult++) {
                // A value other than 0 (PERMISSION_GRANTED) means refused. When the system would
                // no longer show a rationale, which happens after "don't ask again", the app
                // settings page opens and checking stops at that permission.
                if (grantResults[grantResult] != 0) {
                    isOneOrAllPermissionsDenied = true;
                    boolean isNeverAskDisabled = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[grantResult]);
                    if (isNeverAskDisabled) {
                        PermissionUtils.openApplicationSettingsPage(this);
                        return;
                    }
                }
            }
            // A refused permission that can still be asked again only brings up the alert. When
            // every permission is granted, setMapData enables the location layer and centres the
            // camera.
            if (isOneOrAllPermissionsDenied) {
                DataBaseHelper.open_alert_dialog(this, "Permissions Denied", "Please grant requested permissions in order to use all features.");
            } else {
                setMapData();
            }
        }
    }
}
