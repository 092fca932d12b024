/*
 * Displays a QR card for a QRCode object passed in the intent under the key "QRCode": the logo
 * twice, the title in the bar, the name, an optional address and a QR image of the share URL.
 * initView first calls getIntentData, which reads that object and builds a timestamped JPEG path,
 * then binds the views and calls setView. setView encodes the QR code into that file on a
 * background thread and, on success, decodes the file into the image view on the UI thread. mInfo
 * and filePath carry state between these steps, so getIntentData must run before setView.
 */
package com.velvivan.xiaogouzaijia.ui.erweima;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;

import java.io.File;

public class MyQRCodeAct extends AppActivity {

    /**
     * Read from the intent in getIntentData. setView dereferences it without a check, so the extra
     * must be present.
     */
    QRCode mInfo;
    private FaceImageView ivFace;
    private FaceImageView ivLogo;
    private TextView tvName;
    private ImageView ivQrCode;
    private TextView tvAddress;

    /**
     * Output image for the QR code, unique per launch through the millisecond timestamp, for
     * example <filesDir>/qr_<millis>.jpg.
     */
    private String filePath;

    @Override
    public int getContentView() {
        return R.layout.act_myqrcode;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    /**
     * The left bar button also routes here, so both back paths end in finish.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    public void initView() {
        // This call comes first because setView reads both mInfo and filePath.
        getIntentData();
        initActionBar();

        ivFace = (FaceImageView) findViewById(R.id.iv_face);
        ivLogo = (FaceImageView) findViewById(R.id.iv_logo);
        ivQrCode = (ImageView) findViewById(R.id.iv_qRCode);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        setView();
    }

    private void setView() {
        ImageUtil.getInstance().getFaceImage(this, mInfo.getLogo(), ivFace);
        ImageUtil.getInstance().getFaceImage(this, mInfo.getLogo(), ivLogo);
        setBarCenterText(mInfo.getTitle());
        tvName.setText(mInfo.getName() + "");

        // An empty or null address leaves the TextView with its layout text.
        if (!TextUtils.isEmpty(mInfo.getAddress())) {
            tvAddress.setText(mInfo.getAddress());
        }

        // The 800x800 encode runs off the main thread, and the view update is posted back with
        // runOnUiThread. A WriterException counts as failure and leaves the QR view without an
        // image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean createQR;
                try {
                    createQR = QRCodeUtil.createQRImage(mInfo.getShareUrl(), 800, 800, null, filePath);
                } catch (WriterException e) {
                    createQR = false;
                    e.printStackTrace();
                }

                if (createQR) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivQrCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void getIntentData() {
        filePath = getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        mInfo = (QRCode) getIntent().getSerializableExtra("QRCode");
    }

    /**
     * Prefers the app's external files directory when storage is mounted and that directory is
     * non-null. Otherwise it falls back to internal app storage.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
