// Stand-in for the Umeng share SDK, which is not served to this build; only what this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng share's UMShareAPI (Umeng share is not served). It plays the platforms'
 * apps (the phone has them installed), and signs in locally: the phone holds one account per
 * platform, made at its first sign-in (a uid and token, a name and a generated icon file) and
 * answered to every later one. Sign-in answers at once, so an activity result has nothing to
 * finish and there is nothing to release.
 */
public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences accounts = activity.getSharedPreferences("umeng_accounts", Context.MODE_PRIVATE);
        String uid = accounts.getString(platform.name(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            accounts.edit().putString(platform.name(), uid).commit();
        }
        File icon = new File(activity.getCacheDir(), "umeng_" + uid + ".png");
        if (!icon.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff000000 | uid.hashCode());
            try (FileOutputStream out = new FileOutputStream(icon)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                listener.onError(platform, 2, e);
                return;
            }
        }
        StringBuilder name = new StringBuilder(platform.name()).append("用户");
        for (int i = 0; i < 6; i++) {
            name.append((char) ('a' + Character.digit(uid.charAt(i), 16)));
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", name.toString());
        data.put("iconurl", Uri.fromFile(icon).toString());
        data.put("accessToken", UUID.nameUUIDFromBytes(uid.getBytes()).toString());
        listener.onComplete(platform, 2, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
