// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.core.seles.tusdk;

/**
 * Stand-in for TuSDK's FilterManager (TuSDK is not served): holds no filters.
 */
public class FilterManager {
    private static final FilterManager shared = new FilterManager();

    private FilterManager() {
    }

    public static FilterManager shared() {
        return shared;
    }

    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }
}
