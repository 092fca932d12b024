// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.impl.components.camera;

/**
 * Stand-in for TuSDK's TuCameraOption (TuSDK is not served). The stand-in camera is the system
 * camera without filters, so these settings are accepted and have no effect.
 */
public class TuCameraOption {
    public boolean enableFaceDetection;

    public TuCameraFragment fragment() {
        return new TuCameraFragment();
    }

    public void setSaveToTemp(boolean saveToTemp) {
    }

    public void setEnableFilters(boolean enable) {
    }

    public void setShowFilterDefault(boolean show) {
    }

    public void setEnableFilterConfig(boolean enable) {
    }

    public void setSaveLastFilter(boolean save) {
    }

    public void setAutoSelectGroupDefaultFilter(boolean autoSelect) {
    }

    public void setEnableFiltersHistory(boolean enable) {
    }

    public void setEnableOnlineFilter(boolean enable) {
    }

    public void setDisplayFiltersSubtitles(boolean display) {
    }

    public void setEnableCaptureWithVolumeKeys(boolean enable) {
    }

    public void setEnableLongTouchCapture(boolean enable) {
    }

    public void setEnablePreview(boolean enable) {
    }
}
