package com.velvivan.xiaogouzaijia.ui.album.util;

import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for the screen being edited, shared between the album screens through the
 * static list, and the app's photo cache folder "velvivan_imgcache" (camera shots, crops and
 * compressed copies; the album list leaves this folder out).
 */
public class PhotoUtil {

    public static List<PhotoItem> bitmaps = new ArrayList<PhotoItem>();

    private PhotoUtil() {
    }

    public static void addImageItem(PhotoItem item) {
        bitmaps.add(item);
    }

    /** Empties the shared list in place, so every holder of the same list sees it empty. */
    public static void clearBitMap() {
        bitmaps.clear();
    }

    /** The cache folder, on external storage when there is one; created when missing. */
    public static File getCacheDir() {
        VelviVanApplication app = VelviVanApplication.getInstance();
        File root = app.getExternalCacheDir();
        if (root == null) {
            root = app.getCacheDir();
        }
        File dir = new File(root, "velvivan_imgcache");
        dir.mkdirs();
        return dir;
    }

    /** The file the camera writes its picture to; the same file every time. */
    public static File getCacheFile() {
        return new File(getCacheDir(), "camera.jpg");
    }

    /** Deletes every file in the cache folder. */
    public static void deleteCacheDir() {
        PhotoFileUtils.deleteFolderFile(getCacheDir().getAbsolutePath(), false);
    }
}
