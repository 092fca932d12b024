/*
 * Singleton that picks and creates cache folders on external storage, checks whether storage is
 * mounted and how much space is free, and moves media. It copies or downloads images and videos
 * into a DCIM save folder or a video cache, reports progress and results to the caller through
 * Handler messages, and registers finished files with the media scanner. init(Context) must run
 * before the path getters, because it sets SDPATH and context; until then SDPATH is null and
 * joined paths begin with "null/". Saved and cached files are named by MD5Helper.Encrypt5 of their
 * URL, so the same URL always maps to the same file, and isVideoToSd relies on that to find
 * earlier downloads. Thumbnails are JPEGs in the image cache, named after the video file and the
 * frame position.
 */
package com.velvivan.xiaogouzaijia.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.widget.Toast;

import com.hyphenate.util.PathUtil;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.family.ViewNewSelectBean;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SDCardCheck {
    /**
     * Root for the cache subfolders, assigned only in init. It keeps its earlier value when
     * storage is not mounted at init, and becomes an empty string when getExternalCacheDir throws,
     * so subfolder paths then start at "/".
     */
    private String SDPATH;
    /**
     * Lazily created by getInstances under the class lock.
     */
    private static SDCardCheck sdCardCheck;
    /**
     * Set in init and used for toasts and the package name; it is null before init.
     */
    Context context;
    /**
     * 图片存储地址
     */
    private final String ImageCacheDir = "ImageCache";
    /**
     * Subfolder names: error log, push image and video folders are joined onto SDPATH, ImageLoader
     * and GlideFile onto the image cache, and ImageToSavePath onto DCIM.
     */
    private final String PushImageCacheDir = "PushImageCache";
    private final String VideoCacheDir = "VideoCache";
    private final String ErrorLogDir = "ErrorLogCache";
    private final String ImageLoader = "ImageLoader";
    private final String GlideFile = "GlideFile";
    private final String ImageToSavePath = "XiaoGouZaiJia";

    /**
     * Lets the low-space toast appear at most once per process; init, getCacheVideoPath and
     * getCacheImagePath share it, and nothing resets it.
     */
    private boolean isToastMemory = false;
    /**
     * True when the URL last passed to getImageUrlToSd starts with "http".
     */
    private boolean isRemote;
    /**
     * 控制是否放到Android/data 为true时会不在/mnt/sdcard/
     */
    private boolean isFirstCache = true;

    public String getSDPATH() {
        return SDPATH;
    }

    /**
     * Creates the folder when it is missing; the result of mkdirs is not checked, so the returned
     * path may still not exist.
     */
    public String getErrorLogDir() {
        File file = new File(SDPATH + "/" + ErrorLogDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Same lazy creation as getErrorLogDir, under SDPATH.
     */
    public String getPushImageCacheDir() {
        File file = new File(SDPATH + "/" + PushImageCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Falls back to a fixed path when the DCIM lookup returns empty. For example, a DCIM of
     * "/storage/emulated/0/DCIM" gives "/storage/emulated/0/DCIM/XiaoGouZaiJia".
     */
    public String getImageToSavePath() {
        File file = new File(
                (StringUtil.isEmpty(getSdDCIMPath()) ? "/stystm/DCIM/camera" : getSdDCIMPath()) + "/" + ImageToSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Built on getCacheImagePath, so it shows the same toasts; when storage is absent that returns
     * "" and this becomes "/ImageLoader".
     */
    public String getImageLoader() {
        File file = new File(getCacheImagePath() + "/" + ImageLoader);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Same as getImageLoader, with the GlideFile subfolder.
     */
    public String getGlideFile() {
        File file = new File(getCacheImagePath() + "/" + GlideFile);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized SDCardCheck getInstances() {
        if (sdCardCheck == null) {
            sdCardCheck = new SDCardCheck();
        }
        return sdCardCheck;
    }

    private SDCardCheck() {

    }

    /**
     * Reads storage state and free space, and fills SDPATH only when storage is mounted. When it
     * is not mounted, a toast is shown and SDPATH is left as it was.
     */
    public void init(Context context) {
        this.context = context;
        if (!ExistSDCard()) {
            Toast.makeText(context, "未检测到您手机的SD卡，请检查是否已拔出！", Toast.LENGTH_LONG).show();
        } else {
            // The threshold is in megabytes, since getSDFreeSize divides bytes by 1024 twice.
            if (getSDFreeSize() < 30 && !isToastMemory) {
                Toast.makeText(context, "您的手机内存不足,请及时删除一些不必要的文件！", Toast.LENGTH_LONG).show();
                isToastMemory = true;
            }

            if (isFirstCache) {
                SDPATH = getCachePath(context);
            } else {
                SDPATH = getSDPath() + "/" + context.getPackageName() + "/cache";
            }
        }
    }

    /**
     * 获得SD卡路径
     */

    private String getSDPath() {

        // Returns the storage root only when it is mounted, else an empty string.
        if (ExistSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    /**
     * 获取sd卡私有Cache目录
     */

    private String getCachePath(Context context) {
        String path = "";
        try {
            // getExternalCacheDir can return null when storage is unavailable; the resulting
            // NullPointerException is caught and "" is returned.
            path = context.getExternalCacheDir().getPath();
        } catch (Exception e) {
            return "";
        }
        return path;
    }

    /**
     * 获取sd卡私有文件夹目录
     */

    public File getExternalRoot() {
        // Uses mkdir, not mkdirs, because only the package folder is added under the existing
        // root. It returns null when the folder cannot be made, and it reads context, so init must
        // come first.
        File d = Environment.getExternalStorageDirectory();
        if (d != null) {
            d = new File(d, context.getPackageName());
            if ((!d.exists()) && (!d.mkdir()))
                d = null;
        }
        return d;
    }

    public boolean ExistSDCard() {
        // Only MEDIA_MOUNTED counts; read-only media and any other state are treated as no card.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public long getSDFreeSize() {
        // Integer division truncates: 31,457,279 free bytes give 29 MB, which is under the 30 MB
        // threshold.
        return getSDFreeSizeBit() / 1024 / 1024;
    }

    /**
     * Returns free bytes for the storage root. Any exception gives 0, so callers see a full disk
     * and show the low-space toast. Example: a 4096-byte block size with 10,000 available blocks
     * gives 40,960,000 bytes.
     */
    public long getSDFreeSizeBit() {
        try {
            // 取得sdcard文件路径
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // 获取单个数据块的大小(Byte)
            long blockSize = 0;
            long availableBlocks = 0;
            // API 18 added the long getters; older releases only offer the int ones used below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                // 空闲的数据块的数量

                availableBlocks = stat.getAvailableBlocksLong();

            } else {
                // The int values go into long variables before the multiply, so the product cannot
                // overflow int.
                @SuppressWarnings("deprecation") int tempBlockSize = stat.getBlockSize();
                blockSize = tempBlockSize;
                @SuppressWarnings("deprecation") int tempAvailableBlocks = stat.getAvailableBlocks();
                availableBlocks = tempAvailableBlocks;
            }

            // 返回SD卡空闲大小
            return availableBlocks * blockSize;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * 获取视频缓存所在空间已使用的大小
     */

    public long getVideoCacheSDFreeSize(Context context) {
        // 取得视频缓存路径
        String filePath = getCacheVideoPath();
        if (StringUtil.isEmpty(filePath)) {
            return 0;
        }
        return getIndexDirSize(filePath);
    }

    /**
     * Measures the filesystem that holds the path, not the folder's own contents. Example: 1000
     * total blocks, 400 available and 4096 bytes per block give (1000 - 400) × 4096 = 2,457,600
     * bytes; a missing path gives 0.
     */
    public long getIndexDirSize(String filePath) {
        long size = 0;
        File file = new File(filePath);
        if (file.exists()) {
            // 获取文件所在空间的状态
            StatFs statFs = new StatFs(filePath);
            // 获取单个数据块的大小（Byte）
            long countSize = statFs.getBlockSize();
            // 空闲的数据块的数量
            long freeSize = statFs.getAvailableBlocks();
            // 返回已使用的字节数
            size = (statFs.getBlockCount() - freeSize) * countSize;
        }
        return size;
    }

    /**
     * 获取Video缓存路径
     */
    public String getCacheVideoPath() {
        // With no card, shows a toast and returns "", which callers then join with file names.
        if (!ExistSDCard()) {
            Toast.makeText(context, "没有检测到SD卡，请检查", Toast.LENGTH_LONG).show();
            return "";
        }
        if (getSDFreeSize() < 30 && !isToastMemory) {
            Toast.makeText(context, "您的手机内存不足,请及时删除一些不必要的文件！", Toast.LENGTH_LONG).show();
            isToastMemory = true;
        }
        // SDPATH must already be set by init, or this becomes "null/VideoCache".
        File file = new File(SDPATH + File.separator + VideoCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getSdDCIMPath() {
        // getExternalStoragePublicDirectory can return null, which is turned into an empty string
        // for getImageToSavePath's fallback.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (file != null) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * 获取图片缓存路径
     */
    public String getCacheImagePath() {
        // Same checks and lazy creation as getCacheVideoPath, for the ImageCache subfolder.
        if (!ExistSDCard()) {
            Toast.makeText(context, "没有检测到SD卡，请检查", Toast.LENGTH_LONG).show();
            return "";
        }
        if (getSDFreeSize() < 30 && !isToastMemory) {
            Toast.makeText(context, "您的手机内存不足,请及时删除一些不必要的文件！", Toast.LENGTH_LONG).show();
            isToastMemory = true;
        }
        File file = new File(SDPATH + File.separator + ImageCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }


    /**
     * 判断是否存储了视频
     *
     * @return
     */
    public String isVideoToSd(String videoUrl) {
        // Files are named by the URL's MD5 plus ".mp4", matching what getVideoUrlToSd writes, so a
        // hit means an earlier download finished or was left behind.
        String md5 = MD5Helper.Encrypt5(videoUrl);
        File file = new File(getCacheVideoPath() + "/" + md5 + ".mp4");
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * 删除失败的视频file
     *
     * @param videoUrl
     */
    public void deleteFailVideo(String videoUrl) {
        // Uses the same MD5 naming, so it removes exactly the file a download of this URL would
        // write.
        String md5 = MD5Helper.Encrypt5(videoUrl);
        File file = new File(getCacheVideoPath() + "/" + md5 + ".mp4");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Always returns true right away; the real outcome reaches the handler from a worker thread.
     */
    public boolean downloadVideoToSd(final Context context, final Handler handler, final String videoUrl) {
        // Resolved on the calling thread, and skipped when online play is chosen, since that
        // branch never writes a file.
        final String videoPath = UserManage.getInstance().getVideoPlay() ? "" : getCacheVideoPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // With online play on, the player gets the cached local path when one exists,
                    // otherwise the remote URL, both under HANDLER_GET_VIDEO_ONLINE.
                    if (UserManage.getInstance().getVideoPlay()) {
                        Message msg = new Message();
                        msg.what = ConstConfiguration.HANDLER_GET_VIDEO_ONLINE;
                        if (StringUtil.isEmpty(isVideoToSd(videoUrl))) {
                            msg.obj =  videoUrl;
                        } else {
                            msg.obj = isVideoToSd(videoUrl);
                        }
                        handler.sendMessage(msg);

                    }else {
                        // Downloads on this worker thread; getVideoUrlToSd sends its own messages.
                        getVideoUrlToSd(context, videoUrl, handler, videoPath);
                    }

                } catch (Exception e) {
                    // Any exception thrown in this worker is reported as HANDLER_GET_VIDEO_EXCEPT
                    // with the URL.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = ConstConfiguration.HANDLER_GET_VIDEO_EXCEPT;
                    msg.obj = videoUrl;
                    handler.sendMessage(msg);
                }
            }
        }).start();
        return true;
    }

    /**
     * 获取本地文件路径
     */
    public String getIMLocalVideoPath(String remoteUrl) {
        // Keeps only the text after the last slash, or the whole string when it has none, and adds
        // ".mp4" under PathUtil's video folder. Example: "a/b/clip" becomes "<video
        // folder>/clip.mp4".
        return (!remoteUrl.contains("/")) ? (PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/"
                + remoteUrl + ".mp4")
                : PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/"
                + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1) + ".mp4";
    }

    /**
     * 获取本地图片文件路径
     */
    public String getIMLocalFilePath(String remoteUrl) {
        // Same last-segment rule as getIMLocalVideoPath, under PathUtil's image folder and with no
        // extension added.
        return (!remoteUrl.contains("/")) ? (PathUtil.getInstance().getImagePath().getAbsolutePath() + "/"
                + remoteUrl)
                : PathUtil.getInstance().getImagePath().getAbsolutePath() + "/"
                + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
    }

    /**
     * 保存图片
     *
     * @param isImage 是否是图片
     */
    public void getImageUrlToSd(final boolean isImage, final String Url, final Handler hand) {
        // Checks run on the calling thread in this order: empty URL, source already in the save
        // folder, under 10 MB free, no network for http sources, and target already present. Each
        // failure shows a toast and sends HANDLER_FAIL; only then does a worker copy the bytes.
        if (StringUtil.isEmpty(Url)) {
            Toast.makeText(VelviVanApplication.getInstance(), "文件已被删除，无法另存", Toast.LENGTH_SHORT).show();
            if (hand != null) {
                hand.sendEmptyMessage(ConstConfiguration.HANDLER_FAIL);
            }
            return;
        }
        // A source path that contains the save folder path is taken to be saved already.
        if (Url.contains(getImageToSavePath())) {
            Toast.makeText(VelviVanApplication.getInstance(), "文件已存在，无需另存", Toast.LENGTH_SHORT).show();
            if (hand != null) {
                hand.sendEmptyMessage(ConstConfiguration.HANDLER_FAIL);
            }
            return;
        } else if (getSDFreeSize() < 10) {
            Toast.makeText(VelviVanApplication.getInstance(), "您的手机内存不足,请及时删除一些不必要的文件！", Toast.LENGTH_SHORT).show();
            if (hand != null) {
                hand.sendEmptyMessage(ConstConfiguration.HANDLER_FAIL);
            }
            return;
        }
        // The worker thread reads a local copy of this field taken below, so each call keeps
        // its own value.
        isRemote = false;
        // indexOf(...) == 0 means the URL starts with "http", which also covers "https".
        if (Url.indexOf("http") == 0) {
            isRemote = true;
            if (!NetworkCheck.isConnect(VelviVanApplication.getInstance())) {
                Toast.makeText(VelviVanApplication.getInstance(), "网络异常请检查网络后重试。", Toast.LENGTH_SHORT).show();
                if (hand != null) {
                    hand.sendEmptyMessage(ConstConfiguration.HANDLER_FAIL);
                }
                return;
            }
        }
        final boolean remoteSource = isRemote;
        String md5 = MD5Helper.Encrypt5(Url);
        // Example: a video (isImage false) is written to "<DCIM>/XiaoGouZaiJia/<md5>.mp4".
        final File file = new File(getImageToSavePath() + "/" + md5 + (isImage ? ".jpg" : ".mp4"));
        if (file.exists()) {
            Toast.makeText(VelviVanApplication.getInstance(), "文件已存在，无需另存", Toast.LENGTH_SHORT).show();
            if (hand != null) {
                hand.sendEmptyMessage(ConstConfiguration.HANDLER_FAIL);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    if (remoteSource) {
                        URL url = new URL(Url);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // Connect timeout in milliseconds.
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        // A non-200 response sends -3 with a text payload. I/O exceptions caught
                        // below delete the partial target and send -3.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            is = conn.getInputStream();
                        } else {
                            // Returning here still runs finally, where both streams are null and
                            // nothing is closed.
                            Message msg = new Message();
                            msg.what = ConstConfiguration.HANDLER_FAIL;
                            msg.obj = "文件已被删除，无法另存";
                            if (hand != null) {
                                hand.sendMessage(msg);
                            }
                            return;
                        }
                    } else {
                        is = new FileInputStream(new File(Url));
                    }
                    // The target is opened only after the source opens; a failure later goes
                    // through failSave, which deletes the partial file.
                    fos = new FileOutputStream(file);

                    // A 50 KB buffer; only ch bytes are written because the last read may fill it
                    // partly.
                    byte[] buffer = new byte[1024 * 50];
                    int ch = 0;
                    while ((ch = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, ch);
                    }
                    // The success message is sent from onScanCompleted, so it arrives after the
                    // scanner has processed the file, not straight after the copy.
                    MediaScannerConnection.scanFile(VelviVanApplication.getInstance(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {

                        @Override
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            Message msg = new Message();
                            msg.what = ConstConfiguration.HANDLER_SUCCESS;
                            msg.obj = "文件保存成功哦～";
                            if (hand != null) {
                                hand.sendMessage(msg);
                            }
                        }
                    });
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                    failSave(file, hand);
                } catch (ProtocolException e1) {
                    e1.printStackTrace();
                    failSave(file, hand);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    failSave(file, hand);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    failSave(file, hand);
                } finally {
                    // Errors while closing are only logged; by then the outcome has already been
                    // decided.
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 下载视频到本地
     *
     * @param videoUrl
     * @param hand
     * @param context
     */
    public void getVideoUrlToSd(final Context context, final String videoUrl,
                                final Handler hand, String VideoSdPath) {
        // Runs on the caller's thread, which in this class is a worker. A cached file is reported
        // at once under HANDLER_GET_VIDEO_SDPATH; otherwise the URL is downloaded with progress
        // messages.
        String md5 = MD5Helper.Encrypt5(videoUrl);

        final File file = new File(VideoSdPath + "/" + md5 + ".mp4");

        if (file.exists()) {
            Message msg = new Message();
            msg.what = ConstConfiguration.HANDLER_GET_VIDEO_SDPATH;
            msg.obj = file.getAbsolutePath();
            if (hand != null) {
                hand.sendMessage(msg);
            }
            return;
        } else {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(videoUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // A non-200 response sends 65296 with the URL. Exceptions delete the partial file
                // and send 65292 with the URL.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // getContentLength returns -1 when the length is unknown, and progress
                    // messages are then skipped.
                    int filesize = conn.getContentLength();
                    is = conn.getInputStream();
                    fos = new FileOutputStream(file);

                    byte[] buffer = new byte[1024 * 50];
                    int ch = 0;
                    int totalRead = 0;
                    int oldProgress = 0;
                    while ((ch = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, ch);
                        totalRead += ch;
                        // Multiplying by 100L keeps the product long, so large files do not
                        // overflow int. Example: 51,200 of 2,000,000 bytes gives 5,120,000 /
                        // 2,000,000 = 2, so "2" is sent once because it differs from 0.
                        long nprogress = totalRead * 100L;
                        if (filesize > 0 && oldProgress != nprogress / filesize) {
                            oldProgress = (int) (nprogress / filesize);
                            Message msg;
                            msg = new Message();
                            // Progress payload format is "<url>:.pro.:<percent>", which receivers
                            // split on the marker.
                            msg.obj = videoUrl + ":.pro.:" + oldProgress;
                            msg.what = ConstConfiguration.HAND_VIDEO_PROGRESS;
                            if (hand != null) {
                                hand.sendMessage(msg);
                            }
                        }
                    }
                    // Closing here ensures the file is complete before scanning; the second close
                    // in finally has no effect, per the Closeable contract.
                    is.close();
                    fos.close();
                    Message msg;
                    msg = new Message();
                    // A final 100 is sent even when the length was unknown and no earlier progress
                    // went out.
                    msg.obj = videoUrl + ":.pro.:" + 100;
                    msg.what = ConstConfiguration.HAND_VIDEO_PROGRESS;
                    if (hand != null) {
                        hand.sendMessage(msg);
                    }
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {

                        @Override
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            Message msg = new Message();
                            msg.what = ConstConfiguration.HANDLER_GET_VIDEO_SDPATH;
                            // s is the absolute path that was passed to scanFile.
                            msg.obj = s;
                            if (hand != null) {
                                hand.sendMessage(msg);
                            }
                        }
                    });
                    return;
                } else {
                    // A non-OK status leaves any existing file untouched, since none was created
                    // on this path.
                    Message msg = new Message();
                    msg.what = ConstConfiguration.HANDLER_GET_VIDEO_RESPONSECODE;
                    msg.obj = videoUrl;
                    if (hand != null) {
                        hand.sendMessage(msg);
                    }
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                failVideoDownload(file, videoUrl, hand);
            } catch (ProtocolException e1) {
                e1.printStackTrace();
                failVideoDownload(file, videoUrl, hand);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                failVideoDownload(file, videoUrl, hand);
            } catch (IOException e1) {
                e1.printStackTrace();
                failVideoDownload(file, videoUrl, hand);
            } finally {
                closeQuietly(is);
                closeQuietly(fos);
            }

        }
    }

    /**
     * Deletes the partial file and sends HANDLER_FAIL, which is how getImageUrlToSd reports worker
     * errors.
     */
    private void failSave(File file, Handler hand) {
        file.delete();
        if (hand != null) {
            hand.sendEmptyMessage(ConstConfiguration.HANDLER_FAIL);
        }
    }

    /**
     * Deletes the partial file so isVideoToSd will not mistake it for a finished download, then
     * reports the URL under HANDLER_GET_VIDEO_EXCEPT.
     */
    private void failVideoDownload(File file, String videoUrl, Handler hand) {
        file.delete();
        Message msg = new Message();
        msg.what = ConstConfiguration.HANDLER_GET_VIDEO_EXCEPT;
        msg.obj = videoUrl;
        if (hand != null) {
            hand.sendMessage(msg);
        }
    }

    /**
     * Logs close errors instead of throwing, so one failed close cannot stop the other stream in
     * finally from closing.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取视频缩略图
     *
     * @param context
     * @param Url
     */
    public void getVideoThumbnail(final Handler handler, final Context context, final String Url) {

        /** 监听视频下载状态 **/
        final Handler hand = new Handler(handler.getLooper()) {
            // Runs on the caller handler's looper and turns download results into media info;
            // progress and response-code messages fall through the switch unhandled.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ConstConfiguration.HANDLER_GET_VIDEO_SDPATH:
                        String sd = (String) msg.obj;
                        // Returns null when the media store has no row for this path, and that
                        // null is forwarded as the message object.
                        ViewNewSelectBean bean = getSqlVideoInfo(context, sd);
                        Message message = new Message();
                        message.obj = bean;
                        message.what = ConstConfiguration.HANDLER_GET_VIDEOINFO;
                        handler.sendMessage(message);
                        break;
                    case ConstConfiguration.HANDLER_GET_VIDEO_ONLINE:
                        Toast.makeText(context, "请在我的设置->视频播放设置 开启下载到本地播放", Toast.LENGTH_SHORT).show();
                        break;
                    case ConstConfiguration.HANDLER_GET_VIDEO_EXCEPT:
                        Toast.makeText(context, "获取缩略图失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        // A cached file skips the network and goes straight to the same SDPATH handling.
        if (StringUtil.isEmpty(isVideoToSd(Url))) {
            // Resolved on the calling thread before the worker starts, so its toasts are not
            // raised from the worker.
            final String videoPath = getCacheVideoPath();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getVideoUrlToSd(context, Url, hand, videoPath);
                }
            }).start();
        } else {
            String sd = isVideoToSd(Url);
            Message message = new Message();
            message.what = ConstConfiguration.HANDLER_GET_VIDEO_SDPATH;
            message.obj = sd;
            hand.sendMessage(message);
        }
    }

    /**
     * 保存图片
     */
    public void saveBitmap(Context context, Bitmap bm, String bitmapName) {
        // Any existing file of this name is replaced; write errors are only logged, leaving no
        // file or a partial one.
        File f = new File(getCacheImagePath(), bitmapName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     */
    public String saveBitmap(Context context, Bitmap bm) {
        // Always writes the same "thume" file, so each call overwrites the last. Returns its path,
        // or "" when writing fails.
        File f = new File(getCacheImagePath(), "thume");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            return f.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getVedioPath(Context context, String url, long position) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String path = "";
        try {
            retriever.setDataSource(url);
            // position is in milliseconds and getFrameAtTime takes microseconds; the closest sync
            // frame is used.
            Bitmap bt = retriever.getFrameAtTime(position * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            // A null frame makes compress throw NullPointerException, which the RuntimeException
            // catch below swallows, so "" is returned.
            path = getInstances().saveBitmap(context, bt);

        } catch (RuntimeException e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Ignore failures while cleaning up.
            }
        }
        return path;
    }

    /**
     * Returns null when no frame could be read. Otherwise it saves "<name>_<position>.jpg" and
     * returns that path. videoPath must contain ".mp4", or the substring call throws. Example:
     * ".../clip.mp4" at 3000 gives "clip_3000.jpg".
     */
    public String getThunbnail(Context context, Handler hand, String videoPath,
                               long position, int i) {
        Bitmap bt = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            bt = retriever.getFrameAtTime(position * 1000,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

        } catch (RuntimeException e) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Ignore failures while cleaning up.
            }
        }
        // Without this check saveBitmap would call compress on a null bitmap.
        if (bt == null) {
            return null;
        }
        saveBitmap(context, bt, videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf(".mp4")) + "_" + position + ".jpg");
        return getVideoThunbnailPath(context, videoPath, position);
    }

    public String getVideoThunbnailPath(Context context, String videoPath, long position) {
        // Must build the name exactly as getThunbnail does, or the returned path will not match
        // the saved file.
        return getCacheImagePath() + "/" + videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf(".mp4")) + "_" + position + ".jpg";
    }

    /**
     * Builds a position-to-path map on a worker thread; frames that fail map to null, and repeated
     * positions collapse into one key.
     */
    private void getThunbnail(final Context context, final Handler hand, final String VideoSdPath, final long... position) {
        new Thread(new Runnable() {
            public void run() {
                if (position.length > 0) {
                    Map<Long, String> mapPossition = new HashMap<Long, String>(position.length);
                    for (int i = 0; i < position.length; i++) {
                        mapPossition.put(position[i], getThunbnail(context, hand, VideoSdPath, position[i], 1));
                    }
                    Message msg = new Message();
                    msg.what = ConstConfiguration.HANDLER_GET_VIDEO_ALBUM_MAP;
                    msg.obj = mapPossition;
                    hand.sendMessage(msg);
                } else {
                    // With no positions, the message goes out with a null obj rather than an empty
                    // map.
                    hand.sendEmptyMessage(ConstConfiguration.HANDLER_GET_VIDEO_ALBUM_MAP);
                }
            }
        }).start();
    }

    /**
     * 查询媒体库中的视频信息
     *
     * @param context
     */
    private ViewNewSelectBean getSqlVideoInfo(Context context, String VideoSdPath) {
        // Only the DATA column name is read from this array; the query itself asks for all
        // columns.
        String[] mediaColumns = new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.MediaColumns.DURATION};
        // Filters on an exact DATA match with the path; a file the scanner has not indexed gives
        // no rows.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.VideoColumns.DATA + " = ?", new String[]{VideoSdPath}, null);
        String checkpath;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                checkpath = cursor.getString(cursor.getColumnIndexOrThrow(mediaColumns[0]));
                // Only an exactly equal path builds a bean; the cursor is closed on both return
                // paths.
                if (VideoSdPath.equals(checkpath)) {
                    ViewNewSelectBean selectBean = new ViewNewSelectBean();
                    selectBean.set_id(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                    selectBean.setName(cursor.getString((cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))));
                    selectBean.setPath(cursor.getString((cursor.getColumnIndex(MediaStore.Video.Media.DATA))));
                    selectBean.setWidth(cursor.getInt((cursor.getColumnIndex(MediaStore.Video.Media.WIDTH))));
                    selectBean.setHeight(cursor.getInt((cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT))));
                    selectBean.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                    cursor.close();
                    return selectBean;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
