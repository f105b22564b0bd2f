/*
 * Fetches a recent device location on request, reusing a cached fix younger than five minutes
 * instead of asking the system again. updateLastLocation ends any earlier request, checks
 * providers and connectivity, starts a 60-second timeout and, when the network provider is on,
 * registers for updates. A fix, the timeout or a failed check each lead to stopReceivingUpdates,
 * which unregisters, cancels the timer and posts the outcome. The cached fix, manager, timer and
 * current listener live in the single instance, so every caller shares them.
 */
package co.calralix.deviceclient.help.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.logging.LogHelper;

import java.sql.Time;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide singleton that fetches one network-provider fix and reports it, or a failure,
 * through a fresh listener each call: the caller's handler gets one message whose obj is the fix,
 * or null on a timeout or failure.
 */
public class LocationGetter {
    private static final String TAG = "LocationGetter";

    private static final LocationGetter INSTANCE = new LocationGetter();
    /**
     * 60000 ms is 60 seconds before a pending request is abandoned.
     */
    private static final Long TIME_LOCATION_UPDATE_DURATION = 60000L;

    /**
     * Evaluated when the class initializes and builds INSTANCE, so DCApplication must already hold
     * a context by the first getInstance call.
     */
    private Context context = DCApplication.getContext().getApplicationContext();
    private LocationManager locationManager;
    private boolean gps_enabled;
    private boolean network_enabled;
    /**
     * Cached fix, cleared to null on every timeout or failed check.
     */
    private Location deviceLocation;
    private CommonLocationListener locationCheckListener = null;
    /**
     * 300000 ms is five minutes; older fixes are refetched.
     */
    private static final Long LOCATION_VALIDITY_PERIOD = 300000L;
    private TimerTask interruptTimeTask = null;
    private Timer interruptTimer = null;

    public static LocationGetter getInstance() {
        return INSTANCE;
    }

    private LocationGetter() {

    }

    /**
     * Not checked for age here, so it can return a stale fix, or null after any failure.
     */
    public Location getLastKnownLocation() {
        return deviceLocation;
    }

    /**
     * Each call replaces the shared listener; a request still pending is ended first, so its timer
     * can't end this one.
     */
    public void updateLastLocation(Handler handler) {
        // interrupt() unregisters whatever listener the field holds, so it must run before the
        // field is replaced, or the old listener would stay registered.
        interrupt();
        locationCheckListener = new CommonLocationListener(handler);

        // A fix taken four minutes ago (240000 ms < 300000) is delivered at once, with no timer or
        // provider check.
        if (isLocationUpToDate()) {
            locationCheckListener.onLocationChanged(deviceLocation);
            return;
        }

        // Runs on the Timer's own background thread, not the caller's.
        interruptTimeTask = new TimerTask() {
            @Override
            public void run() {
                // A success cancels the timer, so this runs only when no fix came in time.
                if (!isLocationUpToDate()) {
                    interrupt();
                    setLastKnownLocation(null);
                    locationCheckListener.onGetLocationTimeOut();
                }
            }
        };
        interruptTimer = new Timer();
        interruptTimer.schedule(interruptTimeTask, TIME_LOCATION_UPDATE_DURATION);

        // GPS counts only for the both-off check. With GPS on and network off nothing is
        // registered, so the request ends only by the 60-second timeout.
        gps_enabled = isGpsLocationProviderEnabled(context);
        network_enabled = isNetworkLocationProviderEnabled(context);

        // The failure is reported once: the network check below is skipped, and the timer was
        // cancelled when the listener stopped.
        if (!gps_enabled && !network_enabled) {
            locationCheckListener.onLocationProvidersDisable();
            deviceLocation = null;
            return;
        }

        // Connectivity is checked before any registration; offline, the cached fix is cleared and
        // the failure reported without waiting for the timer.
        if (isConnectionToNetworkEnabled(context)) {
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            // Updates are requested from the network provider only
            if(network_enabled){
                locationCheckListener.setProvider(LocationManager.NETWORK_PROVIDER);

                LogHelper.writeLogI(TAG, "LOCATION: NETWORK Updating. Start");

                // Zero minimum time and distance ask for updates as soon as the provider has one;
                // the first fix ends the request.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationCheckListener);
            }
        } else {
            deviceLocation = null;
            locationCheckListener.onNoInternetConnection();
        }
    }

    private boolean isConnectionToNetworkEnabled(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network yields null here, which counts as disconnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        LogHelper.writeLogI(TAG, "== is Connection To Network Enabled : " + isConnected + " ==");

        return isConnected;
    }

    private boolean isGpsLocationProviderEnabled(Context context) {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        boolean isGpsLocationProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        LogHelper.writeLogI(TAG, "== is Gps Location Provider Enabled : " + isGpsLocationProviderEnabled + " ==");

        return isGpsLocationProviderEnabled;
    }

    private boolean isLocationUpToDate() {
        // getTime() is epoch milliseconds; a fix exactly 300000 ms old already counts as stale.
        if (deviceLocation == null || ((System.currentTimeMillis() - deviceLocation.getTime()) >= LOCATION_VALIDITY_PERIOD)) {
            LogHelper.writeLogI(TAG, "Location null : " + (deviceLocation == null));

            return false;
        }

        return true;
    }

    private boolean isNetworkLocationProviderEnabled(Context context) {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        boolean isNetworkLocationProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        LogHelper.writeLogI(TAG, "== is Network Location Provider Enabled : " + isNetworkLocationProviderEnabled + " ==");

        return isNetworkLocationProviderEnabled;
    }

    private void setLastKnownLocation(Location location) {
        deviceLocation = location;
    }

    /**
     * Non-static, so it reaches the outer manager and interrupt(); each request gets its own
     * instance bound to that request's handler.
     */
    private class CommonLocationListener implements
            LocationListener
    {
        private static final String TAG = "CustomLocationCheckListener";
        /**
         * Only used for logging.
         */
        String provider = "";
        private Handler handler = null;

        public CommonLocationListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onLocationChanged(Location location) {
            // A null location skips caching; stopReceivingUpdates(null) then clears the cached
            // fix.
            if (location != null) {
                LocationGetter.getInstance().setLastKnownLocation(location);

                LogHelper.writeLogI(TAG,
                        "======= DEVICE LOCATION ========\n"
                                + "PROVIDER: " + provider + "\n"
                                + "LNG: " + location.getLongitude() + "\n"
                                + "LAT: " + location.getLatitude() + "\n"
                                + "TIME: " + new Time((location).getTime()) + "\n"
                                + "================================");
            }
            // The first callback ends the request, so at most one fix is taken per call.
            stopReceivingUpdates(location);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogHelper.writeLogI(TAG, "Provider enabled by the user. GPS turned on");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogHelper.writeLogI(TAG, "Provider disabled by the user. GPS turned off");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogHelper.writeLogI(TAG,"Provider status changed");
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        /**
         * Called on the timer thread after the outer task has already stored null.
         */
        public void onGetLocationTimeOut() {
            LogHelper.writeLogE(TAG, "== !!!!! onGpsLocationProviderNotWorksInDoors !!!! ===");
            stopReceivingUpdates(null);
        }

        public void onNoInternetConnection() {
            LogHelper.writeLogE(TAG, "== !!!!! onNoInternetConnection !!!! ===");
            stopReceivingUpdates(null);
        }

        public void onLocationProvidersDisable() {
            LogHelper.writeLogE(TAG, "== !!!!! onLocationProvidersDisable !!!! ===");
            stopReceivingUpdates(null);
        }

        /**
         * Clears locationManager after removing updates, so the next request fetches the service
         * again, and cancels the timeout; a null location also wipes the stored fix. The handler,
         * if any, is then told the outcome.
         */
        public void stopReceivingUpdates(Location location) {
            // Uses the same monitor as the synchronized interrupt(), so unregistering here and
            // there can't interleave.
            synchronized (LocationGetter.this) {
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                    provider = "";
                    locationManager = null;
                }
            }
            // Runs after locationManager was nulled, so here it only cancels the task and timer.
            interrupt();
            if(location == null) {
                LocationGetter.getInstance().setLastKnownLocation(null);
            }
            if (handler != null) {
                // The message's what is always 0; obj carries the fix or null.
                handler.sendMessage(handler.obtainMessage(0, location));
            }
        }
    }

    /**
     * Each step is null-checked because the timeout can fire after updates were already stopped
     * and the manager cleared; the timer thread and the main thread are kept apart by the lock.
     */
    private synchronized void interrupt() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationCheckListener);

            LogHelper.writeLogI(TAG, "LocationGetter - INTERRUPT - locationManager");
        }
        if (interruptTimeTask != null){
            interruptTimeTask.cancel();

            LogHelper.writeLogI(TAG, "LocationGetter - INTERRUPT - interruptTimeTask");
        }
        if (interruptTimer != null) {
            // Cancelling the Timer ends its background thread; a new Timer is created for every
            // request.
            interruptTimer.cancel();

            LogHelper.writeLogI(TAG, "LocationGetter - INTERRUPT - interruptTimer");
        }
    }

}
