package com.velvivan.xiaogouzaijia.runtimepermissions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Callback for one permission request: onGranted once every requested permission is granted (or
 * not declared by the app, which cannot be asked for), or onDenied with the first permission the
 * user refused. Exactly one of the two is called.
 */
public abstract class PermissionsResultAction {

    private final Set<String> permissions = new HashSet<String>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] perms) {
        Collections.addAll(permissions, perms);
    }

    /**
     * Takes the result for one permission; returns true when this action is finished and can be
     * dropped.
     */
    synchronized boolean onResult(String permission, Permissions result) {
        if (!permissions.remove(permission)) {
            return false;
        }
        if (result == Permissions.DENIED) {
            onDenied(permission);
            return true;
        }
        if (permissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
