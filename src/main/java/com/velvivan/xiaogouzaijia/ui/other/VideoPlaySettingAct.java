/*
 * Playback settings screen that switches between online and local video playback and stores the
 * choice through getUserInstance().setVideoPlay. It also shows and clears the size of the cached
 * video folder. The folder is measured on a worker thread, and the formatted size reaches tvClean
 * only through hand. sizeRequest tags each measurement, so a size that finishes after a clear is
 * dropped and does not overwrite "0MB".
 */
package com.velvivan.xiaogouzaijia.ui.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;

import java.io.File;

public class VideoPlaySettingAct extends AppActivity implements View.OnClickListener {

    private ImageView ivOnlinePlay;
    private ImageView ivLocalPlay;
    private TextView tvClean;
    /**
     * Generation counter for size measurements: each measurement carries the value read when it
     * started, and a clear raises it. It is read and changed only on the main thread.
     */
    private int sizeRequest;
    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there. Results from background threads reach the size label only through this handler.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops a stale size. If a measurement tagged 0 finishes after a clear has raised the
            // counter to 1, its old size would otherwise replace "0MB".
            if (msg.arg1 != sizeRequest) {
                return;
            }
            tvClean.setText(msg.obj + "");
        }
    };

    @Override
    public int getContentView() {
        return R.layout.act_video_play_setting;
    }

    @Override
    public void initView() {
        // The action bar is set up from initView, since this class does not override onCreate.
        initActionBar();
        ivLocalPlay = (ImageView) findViewById(R.id.iv_local_play);
        ivOnlinePlay = (ImageView) findViewById(R.id.iv_online_play);
        tvClean = (TextView) findViewById(R.id.tv_im_setting_clean);
        findViewById(R.id.ll_local_play).setOnClickListener(this);
        findViewById(R.id.ll_online_play).setOnClickListener(this);
        findViewById(R.id.ll_clear_local).setOnClickListener(this);

        // Measuring starts before the ticks are drawn, but the label changes only later, when hand
        // receives the result.
        setFileSize();
        setShowView();
    }

    private void setFileSize() {
        // The counter is copied on the main thread before the worker starts, so this result is
        // tagged with it.
        final int request = sizeRequest;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Measuring and formatting both run off the main thread; only the formatted text
                // is handed to hand.
                long fileSize = PhotoFileUtils.getFolderSize(new File(SDCardCheck.getInstances().getCacheVideoPath()));
                String strFileSize = PhotoFileUtils.getFormatSize(fileSize);
                Message msg = new Message();
                msg.obj = strFileSize;
                msg.arg1 = request;
                hand.sendMessage(msg);
            }
        }).start();

    }

    private void setShowView() {
        // True means online playback, so only the online tick shows; false shows only the local
        // tick.
        if (getUserInstance().getVideoPlay()) {
            ivOnlinePlay.setVisibility(View.VISIBLE);
            ivLocalPlay.setVisibility(View.GONE);
        } else {
            ivOnlinePlay.setVisibility(View.GONE);
            ivLocalPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorListener() {

    }

    private void onLocalPlay() {
        // Each choice saves the preference and then redraws the ticks from the stored value.
        getUserInstance().setVideoPlay(false);
        setShowView();
    }

    private void onOnLinePlay() {
        getUserInstance().setVideoPlay(true);
        setShowView();
    }

    private void onClearLocal() {
        // Only the left (confirm) button clears the cache; the right button's handler does
        // nothing.
        showMultiHintDialog(this, "清理缓存", "是否清理缓存数据?\n建议不要频繁清理,\n否则将额外消耗流量.", "确定", "取消", new HintDialog.onHihtClick() {
            @Override
            public void onLeftClick() {
                showWaitingProgress("正在清理中...");
                // Deletion runs on a background thread. The label is then set to "0MB"
                // directly, without measuring the folder again.
                sizeRequest++;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoFileUtils.deleteFolderFile(SDCardCheck.getInstances().getCacheVideoPath(), false);
                        // Posting to hand runs the label update and closeProgress on the main
                        // thread.
                        hand.post(new Runnable() {
                            @Override
                            public void run() {
                                tvClean.setText("0MB");
                                closeProgress();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("播放设置");
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        // The base handling runs first, then the activity finishes.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_local_play:
                onLocalPlay();
                break;
            case R.id.ll_online_play:
                onOnLinePlay();
                break;
            case R.id.ll_clear_local:
                onClearLocal();
                break;
        }
    }
}
