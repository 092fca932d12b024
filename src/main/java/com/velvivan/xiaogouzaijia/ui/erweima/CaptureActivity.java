package com.velvivan.xiaogouzaijia.ui.erweima;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * 二维码识别页面：从给定的图片（Intent 的 data，或相册中选取的图片）中读取二维码。
 * 链接交给页面路由打开，其余内容作为优惠券码领取。
 */
public class CaptureActivity extends AppActivity implements View.OnClickListener {

    /**
     * Request code for the picker; onActivityResult accepts results only when they carry this
     * code.
     */
    private static final int REQUEST_ALBUM = 2;
    private String formClass;

    @Override
    public int getContentView() {
        return R.layout.act_capture;
    }

    @Override
    public void initView() {
        // Passed unchanged to the coupon screen in handleResult.
        formClass = getIntent().getStringExtra("formClass");
        initActionBar();
        setBarCenterText(getString(R.string.screens_capture_title));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        findViewById(R.id.capture_btn_album).setOnClickListener(this);
        // An image supplied at launch is decoded at once, so on success the activity finishes
        // during initView.
        if (getIntent().getData() != null) {
            decode(getIntent().getData());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture_btn_album) {
            ActNavigator.getInstance().goToPickOrTakeImageActivity(this, 1, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The app's picker answers 19 with the picked photos, or 43 with a photo taken.
        if (requestCode == REQUEST_ALBUM && resultCode == ConstConfiguration.RESULTCODE_IMAGE && data != null && data.getStringExtra("imageList") != null) {
            // Only the first picked photo is decoded; an empty list does nothing.
            List<PhotoItem> photos = JSONUtil.getInstance().JsonToJavaS(data.getStringExtra("imageList"), PhotoItem.class);
            if (!photos.isEmpty()) {
                decode(Uri.fromFile(new File(photos.get(0).getImagePath())));
            }
        } else if (requestCode == REQUEST_ALBUM && resultCode == ConstConfiguration.PHOTO_RESOULT && data != null && data.getSerializableExtra("photo") != null) {
            // The photo's path becomes a file Uri, so both branches share decode.
            decode(Uri.fromFile(new File(((PhotoItem) data.getSerializableExtra("photo")).getImagePath())));
        }
    }

    private void decode(Uri uri) {
        String text;
        try {
            // openInputStream accepts both content and file Uris, so launch data and picked files
            // take the same path.
            InputStream in = getContentResolver().openInputStream(uri);
            // If the stream is not an image, decodeStream returns null and getWidth throws, which
            // ends in the failure toast below.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // A stride equal to the width packs the rows with no gaps, which matches the width and
            // height given to RGBLuminanceSource.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // HybridBinarizer picks thresholds per region, which copes with uneven lighting across
            // a photo.
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            try {
                Result result = new QRCodeReader().decode(image);
                text = result.getText();
            } catch (ReaderException e) {
                // ZXing's finder-pattern search misses some clean, generated codes (the app's own
                // saved code, for some contents); such an image is then read as the code alone.
                text = new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            }
        } catch (Exception e) {
            // Any failure ends here with a toast and leaves the screen open: an unreadable file, a
            // non-image, or no code found by either pass.
            toast(getString(R.string.screens_capture_fail));
            return;
        }
        handleResult(text);
    }

    private void handleResult(String text) {
        if (text.startsWith("http://") || text.startsWith("https://")) {
            ActNavigator.getInstance().gotoUrlAct(this, text);
        } else {
            ActNavigator.getInstance().gotoGetCoupon(this, formClass, true, text);
        }
        // Finishes after either hand-off, so going back from the next screen skips this one.
        finish();
    }

    @Override
    protected void backKeyCallBack() {
        // Back, from the toolbar or the key, only closes this screen.
        finish();
    }

    @Override
    public void onErrorListener() {

    }
}
