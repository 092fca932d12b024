// Stand-in for AMap's location SDK, which can't report here: its fixes and addresses come from AMap's servers.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
