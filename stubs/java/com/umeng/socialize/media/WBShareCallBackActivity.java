// Stand-in for the Umeng share SDK, which is not served to this build; only what this app calls.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng share's Weibo callback activity (Umeng share is not served). Weibo never
 * calls back here, so there is nothing to deliver: the activity closes at once.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
