/*
 * A read-only version check result: version and load address strings, an int compelUpdate, a pic
 * string and a double pic_scale. Unset numbers read 0.
 */
package com.velvivan.xiaogouzaijia.object.other;

public class VersionCheck {
    int compelUpdate;
    String version;
    String loadAddress;
    double pic_scale;
    String pic;

    public int getCompelUpdate() {
        return compelUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getLoadAddress() {
        return loadAddress;
    }

    public double getPic_scale() {
        return pic_scale;
    }

    public String getPic() {
        return pic;
    }
}
