// Stand-in for AMap's location SDK, which can't report here: its fixes and addresses come from AMap's servers.
package com.amap.api.location;

import android.content.Context;

/** Converts a Baidu (BD-09) point to AMap's GCJ-02 coordinates; other systems pass unchanged. */
public class CoordinateConverter {
    public enum CoordType {
        BAIDU
    }

    private CoordType from;
    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(DPoint point) {
        this.point = point;
        return this;
    }

    public DPoint convert() {
        if (from != CoordType.BAIDU) {
            return point;
        }
        double pi = Math.PI * 3000.0 / 180.0;
        double x = point.getLongitude() - 0.0065;
        double y = point.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        return new DPoint(z * Math.sin(theta), z * Math.cos(theta));
    }
}
