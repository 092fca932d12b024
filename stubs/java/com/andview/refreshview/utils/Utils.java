// Stand-in for the XRefreshView library, which is not served to this build; only what this app calls.
package com.andview.refreshview.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for XRefreshView's Utils (the library is not served): the two helpers the app's
 * header and footer use.
 */
public class Utils {

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * True when the list's items do not all fit, i.e. it can scroll either way.
     */
    public static boolean isRecyclerViewFullscreen(RecyclerView recyclerView) {
        return recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1);
    }
}
