/*
 * Reads the location through the system LocationManager once check has accepted the arguments.
 * getLocation answers from a cached fix when GPS or network has one, else asks the best enabled
 * provider for a single fix. startLocationUpdate keeps one Listener registered in mUpdates until
 * stopLocationUpdate removes it. Each Listener holds its request's arguments, so its cb and
 * altitude flag go with every fix it reports, and result builds the answer on both paths.
 * Listeners run on the main looper.
 */
package com.baidu.swan.apps.api.module.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's location in WGS84 coordinates, to {"cb"} as {"latitude", "longitude", "accuracy",
 * "speed"} and, with {"altitude": true}, "altitude": once (getLocation), or at each change
 * between startLocationUpdate and stopLocationUpdate.
 */
public class GetLocationApi extends SwanBaseApi {
    /**
     * Order matters: getLocation takes a cached GPS fix before a network one.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * The only repeating listener, or null. A new start removes the old one first, so at most one
     * runs at a time.
     */
    private LocationListener mUpdates;

    public GetLocationApi(ISwanApiContext context) {
        super(context);
    }

    public ISwanApiResult getLocation(String params) {
        final Pair<JSONObject, ISwanApiResult> checked = check(params);
        if (checked.first == null) {
            return checked.second;
        }
        LocationManager manager = manager();
        for (String provider : PROVIDERS) {
            // A cached fix is sent at once on the caller's thread, before OK is returned.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                callback(checked.first.optString("cb"), result(last, checked.first));
                return OK;
            }
        }
        manager.requestLocationUpdates(bestProvider(), 0, 0, new Listener(checked.first) {
            @Override
            public void onLocationChanged(Location location) {
                // Removing itself before delivering makes the listener one-shot even if the
                // callback fails.
                manager().removeUpdates(this);
                super.onLocationChanged(location);
            }
        }, Looper.getMainLooper());
        return OK;
    }

    public ISwanApiResult startLocationUpdate(String params) {
        Pair<JSONObject, ISwanApiResult> checked = check(params);
        if (checked.first == null) {
            return checked.second;
        }
        stopLocationUpdate();
        mUpdates = new Listener(checked.first);
        // Updates come at least 1000 ms apart, with no minimum distance between them.
        manager().requestLocationUpdates(bestProvider(), 1000, 0, mUpdates, Looper.getMainLooper());
        return OK;
    }

    public ISwanApiResult stopLocationUpdate() {
        if (mUpdates != null) {
            manager().removeUpdates(mUpdates);
            mUpdates = null;
        }
        return OK;
    }

    /**
     * The arguments, when they name a cb and the app may locate; else the error.
     */
    private Pair<JSONObject, ISwanApiResult> check(String params) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(params);
        JSONObject json = parsed.second;
        if (json == null) {
            return new Pair<>(null, parsed.first);
        }
        // A missing type counts as wgs84; any other type is refused, as a missing cb is.
        if (TextUtils.isEmpty(json.optString("cb")) || !"wgs84".equals(json.optString("type", "wgs84"))) {
            return new Pair<JSONObject, ISwanApiResult>(null, new SwanApiResult(202, "illegal cb or type"));
        }
        // Only the fine location permission is checked, for the calling process or this app.
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return new Pair<JSONObject, ISwanApiResult>(null, new SwanApiResult(1002, "no location permission"));
        }
        return new Pair<>(json, null);
    }

    private LocationManager manager() {
        return (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * GPS when it is enabled, else network.
     */
    private String bestProvider() {
        return manager().isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    /**
     * Accuracy is in metres and speed in metres per second, as Location gives them. Altitude is
     * added only when the request asks for it with {"altitude": true}.
     */
    private static ISwanApiResult result(Location location, JSONObject params) {
        try {
            JSONObject data = new JSONObject()
                    .put("latitude", location.getLatitude())
                    .put("longitude", location.getLongitude())
                    .put("accuracy", location.getAccuracy())
                    .put("speed", location.getSpeed());
            if (params.optBoolean("altitude")) {
                data.put("altitude", location.getAltitude());
            }
            return new SwanApiResult(0, "ok", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private class Listener implements LocationListener {
        private final JSONObject mParams;

        Listener(JSONObject params) {
            mParams = params;
        }

        @Override
        public void onLocationChanged(Location location) {
            callback(mParams.optString("cb"), result(location, mParams));
        }

        /**
         * The interface's status and provider callbacks need no action here.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
