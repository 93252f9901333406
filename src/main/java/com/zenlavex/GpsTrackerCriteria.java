package com.zenlavex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GpsTrackerCriteria extends Service implements LocationListener {
    private static final int _MINUTES = 5;
    LocationManager locationManager, locationManager_network;
    Location location, location_gps, location_network;
    Context mconContext;

    public GpsTrackerCriteria() {

    }

    public GpsTrackerCriteria(Context context) {
        Log.d("StaleLocation ", "GpsTrackerCriteria Constructor");
        mconContext = context;
        location = getLocation_cri();
        if (location != null) {
            Log.d("StaleLocation ", "GpsTrackerCriteria Constructor location ! = null");
        }
    }

    public void setLocation(Location loc) {
        this.location = loc;
    }


    private Location getLocation_cri() {
        if (Build.VERSION.SDK_INT >= 23 && (ActivityCompat.checkSelfPermission(mconContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mconContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            Utils.makelogs_logdata(mconContext, "Location permission denied", "", "", "");
            Log.d("permis", "per");
            return location;
        } else {
            new DataBaseHelper(this);
            locationManager = (LocationManager) mconContext.getSystemService(LOCATION_SERVICE);
            locationManager_network = (LocationManager) mconContext.getSystemService(LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                location_gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 1, this);

            }
            if (locationManager_network.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                location_network = locationManager_network.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationManager_network.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, this);
            }

            if (location_gps == null && location_network == null) {
                Log.d("Both null", "Both null");
                return location;

            } else if (location_gps != null && location_network != null) {
                long millis = location_gps.getTime();
                Date date = new Date(millis);
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                String gps_time = sfd.format(date);
                System.out.println(gps_time);
                long millis1 = location_network.getTime();
                Date date1 = new Date(millis1);
                String network_time = sfd.format(date1);
                System.out.println(network_time);
                // Pick the fresher fix (age in minutes), or the more accurate one when both are fresh
                int gps_timeDifference = DataBaseHelper.diffrencebetweenTimeStamp_logs(gps_time);
                int network_timeDifference = DataBaseHelper.diffrencebetweenTimeStamp_logs(network_time);
                if (gps_timeDifference < 5 && network_timeDifference < 5) {
                    if (location_gps.getAccuracy() < location_network.getAccuracy()) {
                        location = location_gps;
                    } else {
                        location = location_network;
                    }
                } else if (gps_timeDifference < 5 && network_timeDifference > 5) {
                    location = location_gps;
                } else if (gps_timeDifference > 5 && network_timeDifference < 5) {
                    location = location_network;
                } else if (gps_timeDifference > 5 && network_timeDifference > 5) {
                    if (gps_timeDifference < network_timeDifference) {
                        location = location_gps;
                    } else {
                        location = location_network;
                    }

                } else {
                    if (location_gps.getAccuracy() < location_network.getAccuracy()) {
                        location = location_gps;
                    } else {
                        location = location_network;
                    }

                }

            } else if (location_gps != null && location_network == null) {
                Log.d("only gps", "gps>> " + location_gps.getAccuracy());
                location = location_gps;

            } else if (location_gps == null && location_network != null) {
                Log.d("only network", "network>> " + location_network.getAccuracy());
                location = location_network;
            }
            if (location != null) {

                long millis = location.getTime();
                Date date = new Date(millis);
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                String loc_time = sfd.format(date);
                int location_timeDifference = DataBaseHelper.diffrencebetweenTimeStamp_logs(loc_time);
                Log.d("StaleLocation", "location time: " + loc_time);

                if (location_timeDifference > 59) {
                    Log.d("StaleLocation", "getLocation_cri: " + location_timeDifference);
                    return null;
                } else {
                    Log.d("StaleLocation", "getLocation_cri:else " + location_timeDifference);
                    return location;
                }
            } else {
                Log.d("StaleLocation", "getLocation_cri location null");

            }
            return location;

        }
    }

    public Location getLocation_gps(Context context) {
        Location fnlLoc = null;
        if (Build.VERSION.SDK_INT >= 23 && (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            Utils.makelogs_logdata(context, "Location permission denied", "", "", "");
            return fnlLoc;
        } else {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                fnlLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 1, this);
            }
            return fnlLoc;
        }
    }

    public Location getLocation_network(Context context) {
        Location fnlLoc = null;
        if (Build.VERSION.SDK_INT >= 23 && (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            Utils.makelogs_logdata(context, "Location permission denied", "", "", "");
            return fnlLoc;
        } else {
            locationManager_network = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            if (locationManager_network != null && locationManager_network.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                fnlLoc = locationManager_network.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationManager_network.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, this);
            }
            return fnlLoc;
        }
    }


    public Location getLocation() {
        return location;
    }

    public IBinder onBind(Intent arg) {
        return null;
    }

    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(Location location) {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (locationManager_network != null) {
            locationManager_network.removeUpdates(this);
        }
    }


}
