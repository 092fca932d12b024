/*
 * One scenario on the medal wall covers seeded medals and a passed application showing in the
 * GridView. It then sends an application, with a photo, for a medal that allows one, and checks
 * that the wall shows it under review. The album is not driven: its pick is simulated by adding to
 * PhotoUtil.bitmaps and delivering a result, and photo writes the image file used for it.
 */
package com.velvivan.xiaogouzaijia.commerce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.medal.AddMedalAct;
import com.velvivan.xiaogouzaijia.ui.medal.MedalAct;

import com.velvivan.xiaogouzaijia.ui.album.PhotoAlbumAct;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MedalTest extends CommerceTestCase {

    @Test
    public void seeMyMedalWallAndApplyForAMedal() {
        login("13800000201");
        server.insert("medal", "medalId", rec("type", 1, "title", "爱心宠物勋章", "description", "Fostered ten pets",
                "allowApply", 1)).get("medalId");
        // A medal with allowApply 0 that the user already holds through a passed application
        // (status 10) with a pass date.
        Object won = server.insert("medal", "medalId", rec("type", 1, "title", "First stay", "allowApply", 0)).get("medalId");
        server.insert("medalApply", "applyId", rec("userId", me.getUserId(), "medalId", won, "status", 10, "passTime", "2024-05-01"));

        ActNavigator.getInstance().goToMedalAct(home, -1);
        MedalAct wall = follow(MedalAct.class);
        GridView gv = (GridView) find(wall, "gv");
        List<String> shown = rows(gv);
        // A title with "宠物" past its start breaks before it.
        assertTrue(shown.toString(), shown.contains("爱心\n宠物勋章") && shown.contains(wall.getString(R.string.not_get_medal)));
        // The won medal shows its pass date instead of the not-got label.
        assertTrue(shown.toString(), shown.contains("First stay") && shown.contains("2024-05-01"));

        // The operator's medals come first; its third, 爱心寄养家庭, takes applications.
        gv.performItemClick(null, 2, 0);
        // The click only starts AddMedalAct; the recorded intent is opened by hand and kept so its
        // result can later be returned to the wall.
        Intent opened = nextStarted();
        AddMedalAct medal = open(AddMedalAct.class, opened);
        assertEquals("爱心寄养家庭", ((TextView) find(medal, "add_medal_tv_name")).getText().toString());
        assertEquals(android.view.View.VISIBLE, find(medal, "ll_add_image").getVisibility());

        // Add a photo from the album: the album puts it in the shared pick list and answers 44.
        click(medal, "story_recyc_linear_iv7");
        shownDialog().findViewById(R.id.publishfun_btn_multi).performClick();
        Intent album = nextStarted();
        assertEquals(PhotoAlbumAct.class.getName(), album.getComponent().getClassName());
        PhotoUtil.bitmaps.add(new PhotoItem(photo().getPath(), 1));
        // Since no album activity runs, its answer is handed to AddMedalAct with receiveResult;
        // settle lets the screen take in the picked photo.
        shadowOf(medal).receiveResult(album, 44, null);
        settle();
        click(medal, "add_medal_tv_update");
        assertEquals(Activity.RESULT_OK, shadowOf(medal).getResultCode());
        // Index 1 is the new application; index 0 is the passed one seeded at the start.
        Map<String, Object> applied = server.records("medalApply").get(1);
        // The stored image list must mention the uploaded file, whose temp name begins with medal.
        assertTrue(String.valueOf(applied.get("imageJson")), String.valueOf(applied.get("imageJson")).contains("medal"));

        // Back on the wall the medal is in review.
        shadowOf(wall).receiveResult(opened, Activity.RESULT_OK, null);
        settle();
        assertTrue(rows(gv).contains(wall.getString(R.string.auditing)));
    }

    /**
     * Writes a 40 by 30 PNG to a new temp file and returns it; an IOException becomes an
     * AssertionError, so the test fails without the helper declaring checked exceptions.
     */
    private File photo() {
        try {
            File f = File.createTempFile("medal", ".png");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return f;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
