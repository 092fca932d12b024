package com.velvivan.xiaogouzaijia.ui.album.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velvivan.xiaogouzaijia.app.VelviVanApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class PhotoFileUtils {

    private PhotoFileUtils() {
    }

    /**
     * Deletes one of the app's own files (its storage, e.g. the crop copies in PhotoUtil's cache);
     * another path, such as a picked gallery picture, is the user's and stays.
     */
    public static void delFile(String path) {
        Context app = VelviVanApplication.getInstance();
        File external = app.getExternalCacheDir();
        if (path.startsWith(app.getApplicationInfo().dataDir + "/")
                || external != null && path.startsWith(external.getParent() + "/")) {
            new File(path).delete();
        }
    }

    /**
     * Deletes everything under the folder; the folder itself too when deleteThisPath is true.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /** Total bytes of the files under the folder, or the file's length. */
    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * Bytes as text with two decimals: under 1 KB "NB", then "KB", "MB" and "GB", e.g. 1536
     * gives "1.50KB".
     */
    public static String getFormatSize(long size) {
        String[] units = {"KB", "MB", "GB"};
        if (size < 1024) {
            return size + "B";
        }
        BigDecimal value = new BigDecimal(size).divide(new BigDecimal(1024));
        int unit = 0;
        while (unit < units.length - 1 && value.compareTo(new BigDecimal(1024)) >= 0) {
            value = value.divide(new BigDecimal(1024));
            unit++;
        }
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /**
     * Saves the bitmap as a JPEG of the given quality (0 to 100) in the photo cache folder and
     * returns the file; null when it cannot be written.
     */
    public static File getImageFile(Bitmap bitmap, int quality) {
        File file = new File(PhotoUtil.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Where the camera is asked to write its picture: PhotoUtil.getCacheFile(). */
    public static Uri getPhotoUri() {
        return Uri.fromFile(PhotoUtil.getCacheFile());
    }
}
