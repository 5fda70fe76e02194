package com.evvelix.obdii;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
* An inner class for listening to location changes, and updating the object.
*/
class LocationUpdateListener implements LocationListener {
    /**
     * The outer instance of the inner class.
     */
    final ObdDataCollector owner;

    /**
     * Creates a new class instance.
     *
     * @param owner the outer instance of the inner class.
     */
    LocationUpdateListener(ObdDataCollector owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.location.LocationListener#onLocationChanged(android.location.Location)
     */
    @Override
    public void onLocationChanged(Location location) {
        // Runs on the looper of the thread that called start. The fields are written one by one,
        // so a reader on another thread may see a mix of two fixes.
        owner.latitude = location.getLatitude();
        owner.longitude = location.getLongitude();
        owner.altitude = location.getAltitude();
        owner.bearing = location.getBearing();
        // Speed is in metres per second, accuracy in metres and fixTime in milliseconds since the
        // epoch, as Location reports them.
        owner.speed = location.getSpeed();
        owner.accuracy = location.getAccuracy();
        owner.provider = location.getProvider();
        owner.fixTime = location.getTime();

        // reset is true, so each fix starts a new pass. Commands waiting on "LOCATION" run again even
        // if they were already requested.
        owner.requestParameter("LOCATION", true);
    }

    /* (non-Javadoc)
     * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
     */
    @Override
    public void onProviderDisabled(String provider) {
        // Nothing.
    }

    /* (non-Javadoc)
     * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
     */
    @Override
    public void onProviderEnabled(String provider) {
        // Nothing.
    }

    /* (non-Javadoc)
     * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Nothing.
    }

}
