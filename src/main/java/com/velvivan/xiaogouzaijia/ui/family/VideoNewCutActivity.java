/*
 * Shows the frames of a selected video so the user can pick a cover. The video's path opens a
 * MediaMetadataRetriever, and each move of the seek bar decodes and shows the frame at that time.
 * Finish writes the last shown frame as a JPEG to AliApi's THUMBPATH and returns RESULT_OK. The
 * retriever lives from initView until onDestroy releases it, and saveCover reads the frame that
 * showFrame keeps in currentFrame.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.thirdparty.alibaba.AliApi;

import java.io.FileOutputStream;

/**
 * 截取视频封面：拖动进度条选择一帧，完成时写入 AliApi 的 THUMBPATH
 */
public class VideoNewCutActivity extends AppActivity {

    private MediaMetadataRetriever retriever;
    private ImageView ivFrame;
    /**
     * The frame on screen and the one saveCover writes; it stays null while no frame has been
     * decoded.
     */
    private Bitmap currentFrame;

    @Override
    public int getContentView() {
        return R.layout.act_video_cut;
    }

    @Override
    public void initView() {
        ViewNewSelectBean bean = (ViewNewSelectBean) getIntent().getSerializableExtra("serializable");
        initActionBar();
        setBarCenterText(getString(R.string.family_title_setvideocover));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener(getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCover();
            }
        });
        ivFrame = (ImageView) findViewById(R.id.video_cut_iv_frame);
        SeekBar seekBar = (SeekBar) findViewById(R.id.video_cut_sb_time);
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(bean.getPath());
        // The bar runs from 0 to the video's duration, so each progress step is one unit of
        // duration, which showFrame treats as a millisecond.
        seekBar.setMax((int) bean.getDuration());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showFrame(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Decodes the first frame up front so Finish works even if the user never drags the bar.
        showFrame(0);
    }

    private void showFrame(long timeMs) {
        // getFrameAtTime takes microseconds, so a progress of 2500 becomes 2,500,000.
        // OPTION_CLOSEST_SYNC returns the nearest sync frame, so nearby positions can show the
        // same image. A failed decode returns null and leaves currentFrame null.
        currentFrame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        ivFrame.setImageBitmap(currentFrame);
    }

    private void saveCover() {
        // With no decoded frame there is nothing to save, so the user is told and the screen stays
        // open.
        if (currentFrame == null) {
            toast(getString(R.string.screens_video_fail));
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(AliApi.getInstance().THUMBPATH);
            currentFrame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            toast(getString(R.string.screens_video_fail));
            return;
        }
        // RESULT_OK is set only after the file is written, so on that result the caller can read
        // THUMBPATH.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                // Nothing is left to clean up.
            }
        }
        super.onDestroy();
    }

    @Override
    public void onErrorListener() {

    }
}
