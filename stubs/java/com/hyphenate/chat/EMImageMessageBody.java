// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for Hyphenate IM's EMImageMessageBody (the Hyphenate SDK is not served). Nothing is
 * uploaded, so an image has only its local file: no remote URL and no download secret.
 */
public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String fileName;

    public EMImageMessageBody(File imageFile) {
        localUrl = imageFile.getAbsolutePath();
        fileName = imageFile.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return null;
    }

    public String getSecret() {
        return null;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "image:" + fileName;
    }
}
