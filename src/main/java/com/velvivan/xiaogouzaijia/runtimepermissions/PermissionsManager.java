/*
 * Keeps one process-wide manager whose list of pending actions links each request to its later
 * result. A request first settles, right away, every permission that is undeclared or already
 * granted. It then asks the system only for the rest and parks the action. notifyPermissionsChange
 * later feeds each system result to every parked action and drops the ones that report they are
 * finished.
 */
package com.velvivan.xiaogouzaijia.runtimepermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Asks for runtime permissions that are not granted yet and hands the outcome to a
 * PermissionsResultAction. The activity must pass its onRequestPermissionsResult on to
 * notifyPermissionsChange (AppActivity does).
 */
public class PermissionsManager {

    /**
     * The result path never checks this code, so every result passed to notifyPermissionsChange
     * reaches all pending actions, whichever request produced it.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    /**
     * Holds only actions still waiting for system results, and every method that touches it holds
     * the instance lock.
     */
    private final List<PermissionsResultAction> pendingActions = new ArrayList<PermissionsResultAction>();

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                     PermissionsResultAction action) {
        // The permissions are registered before the loop so that the immediate NOT_FOUND and
        // GRANTED results count against the set. Example: for A (granted) and B (not granted), A
        // is removed at once, B stays, the action is parked, and only B is requested.
        action.registerPermissions(permissions);
        List<String> missing = new ArrayList<String>();
        List<String> declared = declaredPermissions(activity);
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                // NOT_FOUND is not DENIED, so an undeclared permission counts toward onGranted
                // instead of failing the action.
                action.onResult(permission, Permissions.NOT_FOUND);
            } else if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                action.onResult(permission, Permissions.GRANTED);
            } else {
                missing.add(permission);
            }
        }
        // If the loop settled everything, the action has already called onGranted and is never
        // parked. With an empty permissions array, neither callback ever runs.
        if (!missing.isEmpty()) {
            pendingActions.add(action);
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }

    /** The request goes through the fragment's activity, which passes the result back here. */
    public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions,
                                                       PermissionsResultAction action) {
        // The fragment must be attached, because a null activity fails when its package manager is
        // looked up.
        requestPermissionsIfNecessaryForResult(fragment.getActivity(), permissions, action);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length; i++) {
            // results must be at least as long as permissions, and an empty pair of arrays leaves
            // every pending action parked.
            Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
            Iterator<PermissionsResultAction> it = pendingActions.iterator();
            while (it.hasNext()) {
                // An action returns false for permissions it did not register, so results for
                // other requests pass it by. Removing through the iterator avoids changing the
                // list in the middle of the loop.
                if (it.next().onResult(permissions[i], result)) {
                    it.remove();
                }
            }
        }
    }

    private static List<String> declaredPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares no permissions.
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty list makes every requested permission NOT_FOUND, so the action succeeds without
        // asking.
        return new ArrayList<String>();
    }
}
