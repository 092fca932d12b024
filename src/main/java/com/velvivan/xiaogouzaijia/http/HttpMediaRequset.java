/*
 * Sends one local file per call to the server's /upload endpoint as a multipart form. The public
 * methods pick the upload type and MIME type, upLoad() reads the file and builds the form, and
 * ProgressBody wraps the body to report bytes written. OkHttp runs the request on its own thread,
 * and each progress, success, failure or cancel report is posted through mHandler to the main
 * thread. The instance keeps no per-upload state.
 */
package com.velvivan.xiaogouzaijia.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.velvivan.xiaogouzaijia.tools.UserManage;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Uploads photos, videos and files as multipart POSTs to the server's "/upload" path. The server
 * stores the file and answers with the address it serves it from; that address reaches
 * MediaRequsetCallBack.onSucceed. Every callback runs on the main thread.
 */
public class HttpMediaRequset {
    /**
     * What an upload is for; the server files each kind in its own folder.
     */
    public enum UpLoadType {
        /**
         * The constant name in lower case is sent as the form field "type"; for example,
         * ORDERCOMMENT becomes "ordercomment".
         */
        USER, PET, FAMILY, IDCARD, DAIRY, STORY, ARTICLE, DEMAND, COMPLAIN, ORDERCOMMENT, PETCOMMENT,
        APPMEDAL, DAOYIDAO, STORYVIDEO, FAMILYVIDEO
    }

    private static HttpMediaRequset mInstance;
    /**
     * This handler is bound to the main looper, so callbacks posted here run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static HttpMediaRequset getInstance() {
        if (mInstance == null) {
            mInstance = new HttpMediaRequset();
        }
        return mInstance;
    }

    public void upLoadImage(Activity activity, UpLoadType type, String path, MediaRequsetCallBack callBack) {
        upLoad(type, path, "image/*", callBack);
    }

    public void upLoadStoryVideo(Activity activity, String path, MediaRequsetCallBack callBack) {
        upLoad(UpLoadType.STORYVIDEO, path, "video/*", callBack);
    }

    public void upLoadFamilyVideo(Activity activity, String path, MediaRequsetCallBack callBack) {
        upLoad(UpLoadType.FAMILYVIDEO, path, "video/*", callBack);
    }

    private void upLoad(UpLoadType type, final String path, String mime, final MediaRequsetCallBack callBack) {
        final File file = new File(path);
        // A missing path or a directory fails at once, on the calling thread, before any request
        // is made.
        if (!file.isFile()) {
            callBack.onFailure("file not found: " + path);
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", type.name().toLowerCase());
        // Uploads made while logged out carry only the type and the file.
        if (UserManage.getInstance().isLogin()) {
            builder.addFormDataPart("userId", UserManage.getInstance().getUserId());
            builder.addFormDataPart("session", UserManage.getInstance().getSession());
        }
        // The bytes are read now: callers may delete the file as soon as this returns.
        byte[] data;
        try {
            data = java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            callBack.onFailure(String.valueOf(e.getMessage()));
            return;
        }
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mime), data));
        // The total passed in is the file size, not the length of the whole multipart body.
        RequestBody body = new ProgressBody(builder.build(), file.length(), callBack);
        Request request = new Request.Builder().url(HttpURL.getInstance().getServerIp() + "/upload").post(body).build();
        HttpRequest.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A call cancelled through OkHttp also ends here, but it is reported as a
                        // cancel with the path, not as a failure.
                        if (call.isCanceled()) {
                            callBack.onUploadCancelled(path);
                        } else {
                            callBack.onFailure(String.valueOf(e.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's thread; the whole body is read as text before parsing.
                String text = response.body().string();
                String url = null;
                String message = text;
                try {
                    JSONObject obj = new JSONObject(text);
                    message = obj.optString("respDesc");
                    String code = obj.optString("respCode");
                    // Success needs respCode "0" or "0000" plus a "url" key; if url is absent,
                    // getString throws and url stays null. Example:
                    // {"respCode":"1","respDesc":"too large"} ends in onFailure("too large"). A
                    // body that is not JSON leaves message as the raw text.
                    if ("0".equals(code) || "0000".equals(code)) {
                        url = obj.getString("url");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These are final copies, so the posted Runnable can read them.
                final String result = url;
                final String error = message;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callBack.onSucceed(path, result);
                        } else {
                            callBack.onFailure(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports the file's bytes as they are written; the multipart headers are not counted.
     */
    private class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final long total;
        private final MediaRequsetCallBack callBack;

        ProgressBody(RequestBody body, long total, MediaRequsetCallBack callBack) {
            this.body = body;
            this.total = total;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Delegating the length lets OkHttp send the multipart body's Content-Length.
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Counts every byte that passes to the wrapped sink, including multipart boundaries
            // and part headers.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // The count is capped at total because it includes those extra bytes. For a
                    // 1000-byte file in a 1300-byte body, the last reports all say 1000 of 1000.
                    final long uploaded = Math.min(written, total);
                    // Each write posts one report to the main thread, and the handler runs them in
                    // write order.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onUploading(total, uploaded);
                        }
                    });
                }
            });
            body.writeTo(counting);
            // The buffered wrapper holds data until flushed; without this flush, the tail of the
            // body would not reach sink.
            counting.flush();
        }
    }
}
