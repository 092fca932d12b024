// Stand-in for the Umeng share SDK, which is not served to this build; only what this app calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng share's UMShareAPI (Umeng share is not served). No third-party client is
 * reachable, so no share or authorization is ever pending: an activity result has nothing to
 * finish and there is nothing to release.
 */
public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
