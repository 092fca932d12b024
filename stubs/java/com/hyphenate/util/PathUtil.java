// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate.util;

import java.io.File;

/**
 * Stand-in for Hyphenate IM's PathUtil (the Hyphenate SDK is not served): where chat images and
 * videos are kept. The SDK's per-account folders need its native storage; the stand-in uses
 * "hyphenate/image" and "hyphenate/video" under the process's temporary directory (the app's
 * cache directory on Android), creating them on first use.
 */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private final File root = new File(System.getProperty("java.io.tmpdir"), "hyphenate");

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVideoPath() {
        return dir("video");
    }

    private File dir(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
