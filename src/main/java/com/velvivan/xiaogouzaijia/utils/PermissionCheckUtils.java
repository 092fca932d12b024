/*
 * Static checks of whether the app, or the process calling it, holds the storage, camera and audio
 * permissions; two of the methods query the camera in the same way.
 */
package com.velvivan.xiaogouzaijia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionCheckUtils {
	// 检测写外部存储权限
	public static boolean checkWriteExternalPermission(Context context) {
		String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
		int res = context.checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	// 检测Camera权限
	public static boolean checkCameraPermission(Context context) {
		String permission = "android.permission.CAMERA";
		int res = context.checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	public static boolean checkCameraOpenPermission(Context context) {
		String permission = "android.permission.CAMERA";
		int res = context.checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	// 检查录音是否可用
	public static boolean checkRecordPermission(Context context) {
		String permission = "android.permission.RECORD_AUDIO";
		boolean res = (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_MICROPHONE));
		// True only when the device has a microphone and the result is above PERMISSION_DENIED
		// (-1), which leaves PERMISSION_GRANTED.
		return (res == true && context.checkCallingOrSelfPermission(permission) > -1);
	}
}
