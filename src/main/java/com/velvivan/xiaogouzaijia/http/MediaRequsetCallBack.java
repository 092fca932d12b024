package com.velvivan.xiaogouzaijia.http;

/**
 * Outcome of one HttpMediaRequset upload. Every method runs on the main thread.
 */
public interface MediaRequsetCallBack {
    /**
     * @param total    size of the file in bytes
     * @param uploaded bytes sent so far
     */
    void onUploading(long total, long uploaded);

    /**
     * @param key the local path that was uploaded
     * @param url where the server serves the stored file
     */
    void onSucceed(String key, String url);

    void onFailure(String message);

    /**
     * @param key the local path whose upload was cancelled
     */
    void onUploadCancelled(String key);
}
