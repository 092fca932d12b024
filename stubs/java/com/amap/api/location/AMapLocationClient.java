// Stand-in for AMap's location SDK, which can't report here: its fixes and addresses come from AMap's servers.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Reads the phone's own location service (LocationManager) and reports the fix to the listener on
 * the main thread, with the address the phone's network fix carries (extras province, city,
 * district, street). A started client reports its phone's last fix, or waits for the next one;
 * without the location permission it reports error 12, as AMap does.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            report(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Of the option, only the address flag is read in this stub; mode, GPS-first, cache and
     * interval are ignored. AMap's client applies them and, unless set to locate once, keeps
     * reporting at the interval until stopped.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location fix = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (fix == null || l.getTime() > fix.getTime())) {
                    fix = l;
                }
            }
            if (fix != null) {
                final Location last = fix;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        report(last);
                    }
                });
            } else {
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            final AMapLocation error = new AMapLocation("");
            error.setErrorCode(12);
            error.setErrorInfo("缺少定位权限");
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (started && listener != null) {
                        listener.onLocationChanged(error);
                    }
                }
            });
        }
    }

    private void report(Location fix) {
        if (!started || listener == null) {
            return;
        }
        AMapLocation location = new AMapLocation(fix);
        Bundle address = fix.getExtras();
        if (option.isNeedAddress() && address != null) {
            location.setProvince(address.getString("province"));
            location.setCity(address.getString("city"));
            location.setDistrict(address.getString("district"));
            String street = address.getString("street");
            location.setAddress(street == null ? null : location.getProvince() + location.getCity() + location.getDistrict() + street);
        }
        listener.onLocationChanged(location);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacksAndMessages(null);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
