/*
 * Robolectric tests cover the QR code jobs: the community tab's scan button, a family's own code
 * that is generated, saved and then scanned back from the gallery, and codes decoded from image
 * files handed straight to the scanner. The decoded text decides what happens next. A family code
 * opens that family's detail, other text opens the coupon claim screen with the text as its code,
 * and an image with no code starts nothing and leaves the scanner open. Started screens are read
 * through nextStarted.
 */
package com.velvivan.xiaogouzaijia.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.thirdparty.MyAlbum.PickOrTakeImageActivity;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.erweima.CaptureActivity;
import com.velvivan.xiaogouzaijia.ui.coupon.GetCouponAct;
import com.velvivan.xiaogouzaijia.ui.erweima.MyQRCodeAct;
import com.velvivan.xiaogouzaijia.ui.erweima.QRCodeUtil;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QRCodeJobTest extends AppTestCase {

    /** The community tab's scan button opens the scanner. */
    @Test
    public void communityScanButtonOpensScanner() {
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        click(main, "main_tab_community");
        // Switching tabs may start other screens. Draining the queue first makes the next started
        // intent the one from the scan button.
        while (nextStarted() != null) {
        }
        click(main, "home_iv_scan");
        assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The family's QR code, picked as an image on the scan screen, opens that family again. */
    @Test
    public void myFamilyQRCodeScannedFromAlbumOpensTheFamily() throws Exception {
        EditFamilyAct edit = open(EditFamilyAct.class);
        signIn(edit, "13900000032", "secret1");
        Map<String, Object> position = new LinkedHashMap<>();
        position.put("street", "文三路90号");
        position.put("district", "西湖区");
        Map<String, Object> family = new LinkedHashMap<>();
        family.put("ffName", "小院寄养");
        family.put("status", 8);
        family.put("ffEnable", 1);
        family.put("famPosition", position);
        // insert returns the stored row. Its generated ffId is kept as text so it can be compared
        // with the string extra later.
        String ffId = String.valueOf(server.insert("family", "ffId", family).get("ffId"));
        // The family has been approved: the user's profile names it.
        UserManage.getInstance().setUserVaule("ffId", Integer.parseInt(ffId));

        edit = open(EditFamilyAct.class);
        click(edit, "ly_myQRCode");
        MyQRCodeAct qr = open(MyQRCodeAct.class, nextStarted());
        assertEquals("小院寄养", text(qr, "tv_name"));
        // The address line joins street and district with nothing between them.
        assertEquals("文三路90号西湖区", text(qr, "tv_address"));
        ImageView code = (ImageView) find(qr, "iv_qRCode");
        // The code image arrives asynchronously, so up to 100 settles give the drawable time to
        // appear.
        for (int i = 0; i < 100 && code.getDrawable() == null; i++) {
            settle();
        }
        assertNotNull(code.getDrawable());
        // The screen's code image is a qr_ file, looked for first among the external files and
        // then among the internal ones.
        File image = written(qr.getExternalFilesDir(null));
        image = image != null ? image : written(qr.getFilesDir());

        // Saved to the phone's gallery, it is picked there through the app's picker.
        Phone.photo(image.getPath());
        CaptureActivity capture = open(CaptureActivity.class);
        click(capture, "capture_btn_album");
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        PickOrTakeImageActivity picker = open(PickOrTakeImageActivity.class, pick);
        GridView grid = (GridView) find(picker, "pick_gv_images");
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // 完成 is found by its text among the touchable views, since it is tapped like a title-bar
        // button.
        for (View v : picker.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "完成".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        // Feeding the picker's result to the scanner makes it decode the picked image and start
        // the family detail.
        shadowOf(capture).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent opened = nextStarted();
        assertEquals(FamilyDetailNewAct.class.getName(), opened.getComponent().getClassName());
        // The family id travels as a string extra that must equal the inserted ffId.
        assertEquals(ffId, opened.getStringExtra("familyId"));
        assertTrue(capture.isFinishing());
    }

    /** A code that is no link is taken as a coupon code; an image without a code opens nothing. */
    @Test
    public void scannedTextClaimsCouponAndImageWithoutCodeIsRefused() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File coupon = new File(dir, "coupon.jpg");
        // The app's own QR encoder writes the coupon text into a 400 by 400 image file.
        QRCodeUtil.createQRImage("CP2026", 400, 400, null, coupon.getPath());
        // With the file set as the intent's data, the scanner decodes it as it starts, with no
        // camera or picker involved. formClass must reach the coupon screen unchanged.
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("formClass", "CouponAct").setData(Uri.fromFile(coupon));
        CaptureActivity capture = open(CaptureActivity.class, scan);
        Intent opened = nextStarted();
        assertEquals(GetCouponAct.class.getName(), opened.getComponent().getClassName());
        assertEquals("CP2026", opened.getStringExtra("codeData"));
        assertTrue(opened.getBooleanExtra("isScan", false));
        assertEquals("CouponAct", opened.getStringExtra("formClass"));
        assertTrue(capture.isFinishing());

        // A blank 200 by 200 bitmap, compressed to JPEG, holds no code.
        File blank = new File(dir, "blank.jpg");
        FileOutputStream out = new FileOutputStream(blank);
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // new Intent(scan) copies the first intent, keeping formClass, and only the data is
        // swapped.
        capture = open(CaptureActivity.class, new Intent(scan).setData(Uri.fromFile(blank)));
        assertNull(nextStarted());
        // Refusal means nothing was started and the scanner stays open.
        assertFalse(capture.isFinishing());
    }

    /** The code image the screen wrote into the folder, or null. */
    private static File written(File dir) {
        // A null folder or a failed listing gives null. If there are several qr_ files, the first
        // one listed is returned, in whatever order the file system gives.
        File[] images = dir == null ? null : dir.listFiles((d, name) -> name.startsWith("qr_"));
        return images == null || images.length == 0 ? null : images[0];
    }

    private String text(Activity activity, String name) {
        return ((TextView) find(activity, name)).getText().toString();
    }
}
