// Stand-in for AMap's AMapLocationClient: the fix comes from the device's LocationManager, the city from Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Coordinates come straight from the Android LocationManager, unlike AMap, which in mainland China
 * reports them in the GCJ-02 system rather than WGS-84.
 */
public class AMapLocationClient {
    private static final long FIX_TIMEOUT_MS = 30000;
    /**
     * Fixed at 2000 ms, the default of AMap's interval option; the option class here has no
     * setInterval to change it.
     */
    private static final long UPDATE_INTERVAL_MS = 2000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener updates;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION));
            return;
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = providers(manager);
        Location best = null;
        for (String provider : providers) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        if (best != null && option.isOnceLocation()) {
            resolve(best);
            return;
        }
        if (providers.isEmpty()) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION));
            return;
        }
        String provider = providers.get(0);
        try {
            if (option.isOnceLocation()) {
                final boolean[] done = {false};
                final LocationListener once = new Updates() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (!done[0]) {
                            done[0] = true;
                            resolve(location);
                        }
                    }
                };
                updates = once;
                manager.requestSingleUpdate(provider, once, Looper.getMainLooper());
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!done[0]) {
                            done[0] = true;
                            manager.removeUpdates(once);
                            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION));
                        }
                    }
                }, FIX_TIMEOUT_MS);
            } else {
                if (best != null) {
                    resolve(best);
                }
                updates = new Updates() {
                    @Override
                    public void onLocationChanged(Location location) {
                        resolve(location);
                    }
                };
                manager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION));
        }
    }

    /** Takes the client off the device's location updates. */
    public void stopLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (updates != null && manager != null) {
            manager.removeUpdates(updates);
        }
        updates = null;
    }

    /** Stops the client and lets go of its listener; nothing is reported after this. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Enabled providers, the most precise first as the location mode asks. */
    private List<String> providers(LocationManager manager) {
        List<String> order = new ArrayList<>();
        switch (option.getLocationMode()) {
            case Battery_Saving:
                order.add(LocationManager.NETWORK_PROVIDER);
                break;
            case Device_Sensors:
                order.add(LocationManager.GPS_PROVIDER);
                break;
            default:
                order.add(LocationManager.NETWORK_PROVIDER);
                order.add(LocationManager.GPS_PROVIDER);
                break;
        }
        order.add(LocationManager.PASSIVE_PROVIDER);
        List<String> enabled = new ArrayList<>();
        if (manager == null) {
            return enabled;
        }
        for (String provider : order) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    enabled.add(provider);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return enabled;
    }

    /** Looks the city up off the main thread when an address is wanted, then reports on the main thread. */
    private void resolve(final Location fix) {
        // Without a Geocoder backend the city stays empty even when needAddress is set, since the
        // address comes from Geocoder and not from AMap's location service.
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            deliver(new AMapLocation(fix, null));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = null;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                    }
                } catch (IOException | IllegalArgumentException ignored) {
                }
                deliver(new AMapLocation(fix, city));
            }
        }).start();
    }

    private void deliver(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private abstract static class Updates implements LocationListener {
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
