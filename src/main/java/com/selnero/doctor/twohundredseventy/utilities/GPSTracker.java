/*
 * Keeps the latest device position for its callers. The constructor registers this object as a
 * location listener. Each fix then passes through setLocation into the shared location, latitude
 * and longitude fields, whether it is a provider's last known fix or a later update. Updates keep
 * arriving until stopUsingGPS unregisters the listener, and showSettingsAlert is the path to take
 * when canGetLocation reports that no provider was enabled.
 */
package com.selnero.doctor.twohundredseventy.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

/**
 * Current position from the LocationManager, using the network provider first and GPS second.
 * Latitude and longitude read 0.0 while no location is known, and also when the location
 * permission is missing.
 */
public class GPSTracker implements LocationListener {

    /**
     * A provider sends another update only after the device has moved at least 10 m and at least
     * 60 000 ms (1000 × 60) have passed since the last one.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // meters
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60; // 1 minute

    private final Context mContext;
    private LocationManager locationManager;
    private Location location;
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Set on each getLocation call from the providers' states at that moment, and not changed by
     * later provider events.
     */
    private boolean canGetLocation = false;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    /**
     * Each call registers this listener again with the enabled providers. The return value can be
     * a fix kept from an earlier call when no provider has a last known location now, and it is
     * null when none was ever received.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            canGetLocation = isGPSEnabled || isNetworkEnabled;

            if (isNetworkEnabled) {
                canGetLocation = true;
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                setLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
            if (isGPSEnabled) {
                canGetLocation = true;
                // GPS is asked only when the network gave no last known fix. Once the network has
                // supplied one, updates come from the network provider alone.
                if (location == null) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    setLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                }
            }
        } catch (SecurityException e) {
            // The fields keep their previous values, 0.0 at first. canGetLocation may already read
            // true, since it is set before any request is made.
            Log.w("GPSTracker", "Location permission not granted");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    private void setLocation(Location newLocation) {
        // A null fix is ignored, so a lookup that found nothing never wipes an earlier position.
        if (newLocation != null) {
            location = newLocation;
            latitude = newLocation.getLatitude();
            longitude = newLocation.getLongitude();
        }
    }

    /**
     * Stops listening for updates. The last known position is kept.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            try {
                // This is the same listener object that getLocation registered.
                locationManager.removeUpdates(GPSTracker.this);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * True when at least one provider was enabled when the location was requested.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Asks the user to turn location on; "Settings" opens the system location settings. The
     * context given to the constructor must be an Activity for the dialog to show.
     */
    public void showSettingsAlert() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle("GPS settings");
            alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
            alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mContext.startActivity(intent);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        setLocation(newLocation);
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
}
