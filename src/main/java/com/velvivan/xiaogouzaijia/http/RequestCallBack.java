/*
 * Bridges OkHttp's background callbacks to the thread that created the callback. onResponse and
 * onFailure(Call, IOException) only post a numbered message to mHandler, and dispatchMessage then
 * calls onSucceed, onBaseParesFailure or onFailure(String). Trace headers from each response are
 * copied into static fields shared by all requests.
 */
package com.velvivan.xiaogouzaijia.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velvivan.xiaogouzaijia.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 回调  解析异常都还是该代码里面
 */
public abstract class RequestCallBack implements okhttp3.Callback {
    /**
     * dispatchMessage reads the error strings from this, so it must be non-null when a failure
     * message arrives.
     */
    Context context;
    /**
     * Static and overwritten by every response carrying the header, so it holds the last value
     * seen across all requests.
     */
    public static String localsessiontrace;
    public static String lastrequesttrace;

    private RequestCallBack() {
    }

    public RequestCallBack(Context context) {
        this.context = context;
    }

    public abstract void onSucceed(String content);


    public abstract void onBaseParesFailure(String str);


    public abstract void onFailure(String error);

    @Override
    public void onFailure(Call call, IOException e) {
        // Timeouts are reported as timeouts. Every other IOException is reported as a network
        // error.
        if (e instanceof SocketTimeoutException) {
            mHandler.sendEmptyMessage(3);
        }

        if (!(e instanceof SocketTimeoutException)) {
            mHandler.sendEmptyMessage(2);
        }
        call.cancel();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String body;
            if (response.header("velvivan_session_trace") != null) {
                RequestCallBack.localsessiontrace = response.header("velvivan_session_trace");
            }
            if (response.header("velvivan_request_trace") != null) {
                RequestCallBack.lastrequesttrace = response.header("velvivan_request_trace");
            }
            // string() reads the whole body; an IOException here becomes message 1 rather than a
            // network failure.
            body = response.body().string();
            // The HTTP status is not checked, so any readable body goes to onSucceed and its JSON
            // decides the outcome.
            mHandler.obtainMessage(0, body).sendToTarget();
            call.cancel();
        } catch (IOException e) {
            e.printStackTrace();
            call.cancel();
            mHandler.sendEmptyMessage(1);
        }
    }

    // 0:成功 1:解析失败 2:网络错误 3:超时
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // The handler was built with the no-argument constructor, so it runs on the looper of the
        // thread that created this callback, and so do all hooks called here.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String result = (String) msg.obj;
                    onSucceed(result);
                    break;
                // Read failures and network failures go to different hooks: 1 to
                // onBaseParesFailure, while 2 and 3 go to onFailure with different texts.
                case 1:
                    onBaseParesFailure(context.getString(R.string.request_text_parsedataerror));
                    break;
                case 2:
                    onFailure(context.getResources().getString(R.string.network_error));
                    break;
                case 3:
                    onFailure(context.getResources().getString(R.string.network_error_timeout_new));
                    break;
                default:
                    break;
            }
        }

    };
}
