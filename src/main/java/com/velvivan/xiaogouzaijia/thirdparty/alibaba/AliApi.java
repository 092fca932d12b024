/*
 * Keeps one lazily created instance that holds two fixed destination paths, one for a recorded
 * video and one for its thumbnail, and copies or moves files with a 1024-byte stream loop. init
 * must run before moveFile or moveThumFile, because until then both destination fields are null. A
 * move is a full copy followed by deleting the source. copyFilesTo walks a directory tree,
 * recursing into subdirectories and copying each plain file through copyFileTo.
 */
package com.velvivan.xiaogouzaijia.thirdparty.alibaba;

import android.content.Context;

import com.velvivan.xiaogouzaijia.utils.SDCardCheck;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 阿里云的相关api接口。
 */
public class AliApi {

    public static String mAliToken = "";

    private static AliApi instance;

    public static AliApi getInstance(){
        // The instance is created on the first call and returned on every later call.
        if (instance == null){
            instance = new AliApi();
        }
        return instance;
    }

    /**
     * 存放录制视频的文件
     */
    public String VIDEOPATH;
    /**
     * 存放录制视频的缩略图
     */
    public String THUMBPATH;

    public void init(Context context){
        // The file names are constant, so each new recording or thumbnail overwrites the previous
        // one at the same path.
        VIDEOPATH = SDCardCheck.getInstances().getCacheVideoPath() + File.separator + "qupai_video.mp4";
        THUMBPATH = SDCardCheck.getInstances().getCacheImagePath() + File.separator + "qupai_thubpath.jpg";
    }


    /**
     * 移动视频缩略图
     *
     * @param previousPath 缩略图原路径
     */
    public void moveThumFile(String previousPath) throws IOException {
        // For example, a thumbnail at a temporary path ends up at THUMBPATH, and the temporary
        // file is removed.
        MoveFileTo(new File(previousPath), new File(THUMBPATH));
    }


    /**
     * 移动录制的视频文件
     *
     * @param previousPath 视频原路径
     */
    public void moveFile(String previousPath) throws IOException {
        MoveFileTo(new File(previousPath), new File(VIDEOPATH));
    }



    /**
     * 将源目录下的文件拷贝到目标目录下
     *
     * @param sourceDir 源目录 如/sdcard/test
     * @param targetDir 目标目录 如/mnt/sdcard/bb
     */
    public boolean copyFilesTo(File sourceDir, File targetDir) throws IOException {
        // Both arguments must already be directories, or nothing is copied and false is returned.
        if (!sourceDir.isDirectory() || !targetDir.isDirectory()) {
            return false;
        }
        if (!targetDir.exists()) {
            return false;
        } else {
            File[] file = sourceDir.listFiles();
            for (int i = 0; i < file.length; i++) {
                if (file[i].isFile()) {
                    File targetFile = new File(targetDir.getPath() + "//" + file[i].getName());
                    copyFileTo(file[i], targetFile);
                }
                // A subdirectory is first created under the target with the same name, then filled
                // by a recursive call.
                if (file[i].isDirectory()) {
                    File targetFile = new File(targetDir.getPath() + "//" + file[i].getName());
                    targetFile.mkdir();
                    copyFilesTo(file[i], targetFile);
                }
            }
        }
        return true;
    }



    /**
     * 将文件sourceFile拷贝为targetFile
     *
     * @param sourceFile 源文件路径 如/sdcard/test/a.txt
     * @param targetFile 目标文件路径 如/mnt/sdcard/bb/a.txt
     */
    public boolean copyFileTo(File sourceFile, File targetFile) throws IOException {
        // A directory on either side returns false without opening any stream.
        if (sourceFile.isDirectory() || targetFile.isDirectory()) {
            return false;
        } else {
            FileInputStream input = new FileInputStream(sourceFile);
            try {
                FileOutputStream output = new FileOutputStream(targetFile);
                try {
                    byte[] b = new byte[1024];
                    int len = 0;
                    // read returns -1 at end of file, and only the len bytes actually read are
                    // written, so a short final chunk is copied exactly.
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
        }
        return true;
    }




    /**
     * 将文件sourceFile拷贝为targetFile后删除源文件
     */
    public boolean MoveFileTo(File sourceFile, File targetFile) throws IOException {
        if (sourceFile.isDirectory() || targetFile.isDirectory()) {
            return false;
        } else {
            FileInputStream input = new FileInputStream(sourceFile);
            try {
                FileOutputStream output = new FileOutputStream(targetFile);
                try {
                    byte[] b = new byte[1024];
                    int len = 0;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
            // The source is deleted only after both streams have closed without an exception, so a
            // failed copy leaves the source in place.
            sourceFile.delete();
        }
        return true;
    }

}
