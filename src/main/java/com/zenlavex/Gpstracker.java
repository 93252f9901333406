/*
 * Reads the device's last known position from the network and GPS providers, registers itself for
 * periodic updates from each enabled one, and hands each fix to a utility that stores location
 * data. The constructor calls getLocation at once, so creating an instance both takes a reading
 * and starts listening, and stopUsingGPS is what removes the listener again. Coordinates, fix time
 * and accuracy are static, so every instance shares them and the latest getLocation call wins. GPS
 * is read after network, so a GPS fix replaces the network values in the shared fields. Later
 * updates reach onLocationChanged and are only passed on.
 */
package com.zenlavex;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Gpstracker extends Service implements LocationListener {

    // flag for GPS status
    boolean isGPSEnabled = false;

    // flag for network status
    boolean isNetworkEnabled = false;

    // flag for whether any location provider is enabled
    public boolean canGetLocation = false;

    Location location; // location
    /**
     * Static, so every Gpstracker instance reads and writes the same values; they are overwritten
     * only by getLocation and by getLatitude/getLongitude.
     */
    static double latitude; // latitude
    static long time_of_location;
    static double longitude; // longitude

    /**
     * The n_ and g_ pairs are reset to 0 when their provider is disabled or has no last known fix,
     * so 0 means that provider gave nothing on the latest call.
     */
    static double n_latitude; // network latitude
    static double n_longitude; // network longitude
    static double g_latitude; // GPS latitude
    static double g_longitude;
    /**
     * Stays "0" until a fix is read, then becomes "Network" or "GPS" according to which provider
     * supplied the last fix.
     */
    String source = "0";
    static float accuracy;

    // The minimum distance to change updates in meters
    private static long MIN_DISTANCE_CHANGE_FOR_UPDATES = 800;
    // The minimum time between updates in milliseconds
    private static long MIN_TIME_BW_UPDATES = 1200000;

    // Declaring a Location Manager
    protected LocationManager locationManager;
    /**
     * Obtained from the same system service as locationManager; one is used for the network
     * provider and the other for GPS.
     */
    protected LocationManager locationManager_network;

    private final Context mContext;

    /**
     * Calling getLocation here means construction needs the location permissions to register
     * listeners, and callers must later call stopUsingGPS to stop the updates.
     */
    public Gpstracker(Context applicationContext) {
        Log.d("called ", "Called");
        this.mContext = applicationContext;
        getLocation();
    }

    public Location getLocation() {
        try {
            // Runs before the permission check, so the cell-id ping is recorded even when location
            // permission is denied.
            com.utils.Utils.insert_only_mnc_cellids("Ping", mContext);
            if (Build.VERSION.SDK_INT >= 23) {
                // Both fine and coarse permission must be granted; if either is missing the method
                // returns the current location field, which is null on the first call from the
                // constructor, and leaves every other field unchanged.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    com.utils.Utils.makelogs_logdata(mContext,"Location permission denied","","","");
                    Log.d("fetchmr", "LocationSharing null permissions");
                    return location;

                }
            }
            locationManager = (LocationManager) mContext
                    .getSystemService(LOCATION_SERVICE);
            locationManager_network = (LocationManager) mContext
                    .getSystemService(LOCATION_SERVICE);
            // getting GPS status
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager_network
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, all shared coordinates drop to 0, but the location field
            // keeps any earlier fix, so getLatitude can still return that fix's value.
            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
                this.canGetLocation = false;
                g_latitude = 0;
                g_longitude = 0;
                n_latitude = 0;
                n_longitude = 0;
                latitude = 0;
                longitude = 0;

            } else {
                this.canGetLocation = true;
                SharedPreferences prefs = mContext.getSharedPreferences(
                        "MyPrefs", Context.MODE_PRIVATE);

                // Stored intervals override the defaults only when the distance key exists; the
                // time key is then read with a default of 1 ms even if it is absent. The new
                // values stay in the static fields for later calls.
                if (prefs.contains("MIN_DISTANCE_CHANGE_FOR_UPDATES")) {

                    MIN_DISTANCE_CHANGE_FOR_UPDATES = prefs.getLong("MIN_DISTANCE_CHANGE_FOR_UPDATES", 1);
                    MIN_TIME_BW_UPDATES = prefs.getLong("MIN_TIME_CHANGE_FOR_UPDATES", 1);
                    Log.d(" contains flag", "contains flag " + MIN_DISTANCE_CHANGE_FOR_UPDATES + " " + MIN_TIME_BW_UPDATES);
                }

                // First get location from Network Provider
                if (isNetworkEnabled) {

                    // Updates are requested before the last known fix is read; later fixes arrive
                    // at onLocationChanged using the current interval values.
                    locationManager_network.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("Network", "Network");
                    if (locationManager_network != null) {
                        location = locationManager_network
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            n_latitude = location.getLatitude();
                            n_longitude = location.getLongitude();
                            time_of_location = location.getTime();
                            source = "Network";
                            Date date = new Date(time_of_location);
                            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            String dateFormatted = formatter.format(date);
                            // The formatted fix time is only printed to standard output; nothing
                            // else uses it.
                            System.out.println(dateFormatted);
                            accuracy = location.getAccuracy();
                            // Initial fixes are passed with true, while fixes from
                            // onLocationChanged use false.
                            com.utils.Utils.addLocationData(location, true, mContext);
                        } else {
                            Log.d("else network location","network");
                            n_latitude = 0;
                            n_longitude = 0;
                        }
                    }
                }else {
                    Log.d("else network location","network");
                    n_latitude = 0;
                    n_longitude = 0;
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("GPS Enabled", "GPS Enabled");

                    if (locationManager != null) {
                        Location gpsLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        // When both providers have a fix, this branch overwrites location,
                        // latitude, longitude, source, time and accuracy from the network branch,
                        // so source ends as "GPS". When GPS has no fix, the network values remain
                        // and only g_latitude/g_longitude are set to 0.
                        if (gpsLocation != null) {
                            location = gpsLocation;
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            g_latitude = location.getLatitude();
                            g_longitude = location.getLongitude();
                            source = "GPS";
                            time_of_location = location.getTime();
                            accuracy = location.getAccuracy();
                            Date date = new Date(time_of_location);
                            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            String dateFormatted = formatter.format(date);
                            System.out.println(dateFormatted);
                            Log.d("time of location gps", ",," + dateFormatted);
                            com.utils.Utils.addLocationData(location, true, mContext);
                        }else {
                            g_latitude = 0;
                            g_longitude = 0;
                            Log.d("else gps location","else gps");
                        }
                    }

                }else {
                    g_latitude = 0;
                    g_longitude = 0;
                }
            }

        } catch (Exception e) {
            // Any failure, such as a security or provider error, is only printed, and the method
            // still returns whatever location holds at that point.
            e.printStackTrace();
        }
        return location;
    }

    public float getAccuracy() {
        return accuracy;
    }


    /**
     * Returns 0 when the GPS provider was off or had no last known fix on the latest getLocation
     * call.
     */
    public double getG_latitude() {
        return g_latitude;
    }

    public double getG_longitude() {
        return g_longitude;
    }
    /**
     * Returns 0 when the network provider was off or had no last known fix on the latest
     * getLocation call.
     */
    public double getN_latitude() {
        return n_latitude;
    }

    public double getN_longitude() {
        return n_longitude;
    }

    /**
     * Changes what getLatitude and getLongitude read, but not the provider-specific g_ and n_
     * values, source or accuracy.
     */
    public void setLocation(Location p_loc) {
        location = p_loc;
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    public String type_source() {
        return source;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update is forwarded with false; none of the cached fields here change, so the
        // getters still reflect the latest getLocation call.
        com.utils.Utils.addLocationData(location, false, mContext);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the class offers no binding to clients.
        return null;
    }
    /**
     * Refreshes the shared latitude from this instance's location when it has one; otherwise
     * returns the static value, which may have been set by another instance.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }
        // return latitude
        return latitude;
    }


    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        // return longitude
        return longitude;
    }

    /**
     * source starts as "0" and is only assigned string literals in this class, so the null
     * fallback returns the same initial marker.
     */
    public String getSource() {
        if (source != null) {
            return source;
        } else {
            return "0";
        }
    }

    /**
     * Stop receiving updates from the GPS and network providers
     * */
    public void stopUsingGPS(){
        // removeUpdates is attempted only while each provider still reports enabled, and a failure
        // is logged and ignored so the second manager is still handled.
        if(locationManager != null){
            try {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.removeUpdates(Gpstracker.this);

                }


            } catch (Exception ex) {
                Log.i("Remove updates", "fail to remove location listners, ignore", ex);
            }
        }
        if(locationManager_network !=null){
            try {
                if (locationManager_network.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager_network.removeUpdates(Gpstracker.this);

                }

            } catch (Exception ex) {
                Log.i("Remove updates", "fail to remove location listners, ignore", ex);
            }

        }
    }

    /**
     * Function to check if AirPlane is ON or not
     */
    public static boolean isAirplaneModeOn(Context context) {
        // Before API 17 the setting lives in Settings.System, later in Settings.Global; a missing
        // setting defaults to 0, which reads as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

}
