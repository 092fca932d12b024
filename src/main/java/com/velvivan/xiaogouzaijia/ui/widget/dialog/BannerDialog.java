/*
 * A centered dialog showing a banner image and a close image. Tapping either one notifies the
 * optional listener and then dismisses. The back key is ignored until setDismiss(true), because
 * isDismiss starts false, so by default only the two images close it.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;

public class BannerDialog extends AppDialog {
    private ImageView ivBanner;
    private ImageView ivCancel;
    private onHihtClick listener;
    boolean isDismiss = false;

    public BannerDialog(Context context) {
        super(context);

    }

    @Override
    public void onBackPressed() {
        if (isDismiss) {
            super.onBackPressed();

        }
    }

    @Override
    public void initView() {
        // Replaces the bottom gravity that AppDialog.onCreate set just before calling initView.
        getWindow().setGravity(Gravity.CENTER);
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivBanner.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    public void setDismiss(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public void setOnHihtClickListener(onHihtClick listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner:
                if (listener != null)
                    listener.onBannerClick();
                this.dismiss();
                break;
            case R.id.iv_cancel:
                if (listener != null)
                    listener.onCancelClick();
                this.dismiss();
                break;

        }
    }

    public interface onHihtClick{
        void onBannerClick();
        void onCancelClick();
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_banner;
    }

}
