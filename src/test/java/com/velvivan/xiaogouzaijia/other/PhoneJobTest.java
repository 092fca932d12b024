/*
 * Robolectric tests drive the profile, family-photo, foster-list and address-picker screens
 * through jobs that depend on the phone's gallery or its location fix, both set up through the
 * Phone helper. The gallery tests walk a chain of activities by hand. Each intent started for a
 * result is read from the caller's shadow, the next screen is opened with it, and its result is
 * fed back with receiveResult, innermost screen first. Album grids fill on another thread, so
 * waitFor and an inline loop call settle repeatedly until an adapter has rows. The location tests
 * set the fix before opening the screen.
 */
package com.velvivan.xiaogouzaijia.other;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.thirdparty.MyAlbum.PickOrTakeImageActivity;
import com.velvivan.xiaogouzaijia.ui.aboutmap.SetFamilyAddressAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoAlbumAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyPhotoAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterListAct;
import com.velvivan.xiaogouzaijia.ui.personal.PersonalDetailAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that need the phone's gallery or its location. */
public class PhoneJobTest extends AppTestCase {

    /** The album lists the gallery's camera folder; the picked photo is uploaded as the user's face. */
    @Test
    public void pickGalleryPhotoForProfile() throws Exception {
        // This first detail screen is used only to sign in; the pick itself runs on a freshly
        // opened detail screen.
        PersonalDetailAct detail = open(PersonalDetailAct.class);
        signIn(detail, "13900000071", "abc123");
        // Phone.photo returns the gallery file, and the path the picker hands back must equal that
        // file's absolute path.
        File photo = Phone.photo("session/dog.png");
        assertEquals(photo.getAbsolutePath(), pickProfilePhoto(open(PersonalDetailAct.class)));
        // String.valueOf turns a missing faceBig into the text null, so the contains check fails
        // and shows that value as its message.
        String face = String.valueOf(user("13900000071").get("faceBig"));
        assertTrue(face, face.contains("/files/"));
    }

    /** The upload leaves the user's gallery picture in place: the same picture is picked again. */
    @Test
    public void galleryPhotoPickedTwice() throws Exception {
        signIn(open(PersonalDetailAct.class), "13900000073", "abc123");
        File photo = Phone.photo("session/dog.png");
        pickProfilePhoto(open(PersonalDetailAct.class));
        String first = String.valueOf(user("13900000073").get("faceBig"));
        // The gallery file must still exist after the first upload, otherwise the second pick
        // could not return the same path.
        assertTrue(photo.exists());
        assertEquals(photo.getAbsolutePath(), pickProfilePhoto(open(PersonalDetailAct.class)));
        String second = String.valueOf(user("13900000073").get("faceBig"));
        // The second upload must produce a new server files path, not the first one again.
        assertTrue(second, second.contains("/files/") && !second.equals(first));
    }

    /** 头像 → 相册 → Camera → the first picture → 完成; returns the path handed back to the screen. */
    private String pickProfilePhoto(PersonalDetailAct detail) throws Exception {
        // The logo tap opens a dialog, and that dialog's photo button starts the album for a
        // result.
        click(detail, "iv_logo");
        shownDialog().findViewById(R.id.publishfun_btn_photo).performClick();
        // Robolectric keeps this started intent, and receiveResult later needs it to match the
        // album's answer to the detail screen's request.
        Intent albumIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        PhotoAlbumAct album = open(PhotoAlbumAct.class, albumIntent);
        AdapterView<?> buckets = (AdapterView<?>) find(album, "gridview");
        waitFor(buckets);
        // Only the first text of the first bucket row is compared. subList throws if that row
        // shows no text at all.
        assertEquals(List.of("Camera"), texts(buckets.getAdapter().getView(0, null, buckets)).subList(0, 1));

        // The row view is built with getView so that performItemClick receives a real view for
        // position 0.
        buckets.performItemClick(buckets.getAdapter().getView(0, null, buckets), 0, 0);
        Intent photosIntent = shadowOf(album).getNextStartedActivityForResult().intent;
        PhotoAct photos = open(PhotoAct.class, photosIntent);
        AdapterView<?> grid = (AdapterView<?>) find(photos, "gridview");
        waitFor(grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        click(photos, "bt");
        // The cropped path is read from the photo screen's result before that result travels back
        // up, because it is this method's return value.
        String path = shadowOf(photos).getResultIntent().getStringExtra("cropAfterPath");

        // Results pass back up the chain in reverse order: the photo screen's result goes to the
        // album, and then the album's result goes to the detail screen. settle lets the upload
        // started by the detail screen finish.
        shadowOf(album).receiveResult(photosIntent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(detail).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        settle();
        return path;
    }

    /** Family photos for applying: two gallery pictures picked at once are uploaded and handed back. */
    @Test
    public void pickFamilyPhotosForApplying() throws Exception {
        ApplyFamilyPhotoAct photos = open(ApplyFamilyPhotoAct.class);
        signIn(photos, "13900000072", "abc123");
        // Two gallery pictures are added before the screen is reopened while signed in, so the
        // picker can list both.
        Phone.photo("session/dog.png");
        Phone.photo("qr:小院");
        photos = open(ApplyFamilyPhotoAct.class);
        GridView album = (GridView) find(photos, "fosterAlbum_gv_album");
        // A tap on position 0 of the album grid, with no view, starts the image picker for a
        // result.
        album.performItemClick(null, 0, 0);
        Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
        PickOrTakeImageActivity picker = open(PickOrTakeImageActivity.class, pick);
        GridView grid = (GridView) find(picker, "pick_gv_images");
        // Positions 0 and 1 are both selected before 完成 returns them together.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        clickShown(picker, "完成");
        shadowOf(photos).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // This polls up to 50 times, 20 ms apart, until the album grid holds at least three items.
        // The save below must then hand back exactly two photos.
        for (int i = 0; i < 50 && album.getAdapter().getCount() < 3; i++) {
            Thread.sleep(20);
            settle();
        }
        clickShown(photos, "保存");
        List<FamPhoto> saved = (List<FamPhoto>) shadowOf(photos).getResultIntent().getSerializableExtra("photoList");
        assertEquals(2, saved.size());
        // Only the second photo's URL is checked to be a server files path.
        assertTrue(saved.get(1).getUrl(), saved.get(1).getUrl().contains("/files/"));
    }

    /** The phone's fix reaches the list through the location client; families of its city load. */
    @Test
    public void fosterListLoadsFamiliesNearThePhonesFix() {
        // A single enabled family is stored with region 330106. The list should find it by the
        // city of the phone's fix, which the screen shows as 杭州.
        Map<String, Object> f = new HashMap<>();
        f.put("ffName", "西湖小院");
        f.put("ffEnable", 1);
        f.put("regionId", "330106");
        server.insert("family", "ffId", f);
        // The fix is set before the screen opens, so the location client that the screen starts
        // has a position to deliver.
        Phone.locate(Phone.DEFAULT_LOCATION);
        FosterListAct list = open(FosterListAct.class);
        settle();
        assertEquals("杭州", ((TextView) find(list, "tv_city")).getText().toString());
        ListView families = (ListView) find(list, "lv_list");
        assertNotNull(families.getAdapter());
        assertTrue(rows(families).contains("西湖小院"));
    }

    /** The family address picker finds the typed address in the city of the phone's fix and hands it back. */
    @Test
    public void familyAddressPickerFindsTypedAddressNearTheFix() {
        Phone.locate(Phone.DEFAULT_LOCATION);
        // fromClass names the apply screen as the picker's caller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetFamilyAddressAct.class)
                .putExtra("fromClass", ApplyFamilyAct.class.getName());
        SetFamilyAddressAct picker = open(SetFamilyAddressAct.class, intent);
        type(picker, "et_foterAddress_search", "文三路90号");
        settle();
        // No loading text may remain once the typed address has been looked up.
        assertFalse(texts(picker.getWindow().getDecorView()).contains("加载中…"));
        assertEquals("文三路90号", ((TextView) find(picker, "address")).getText().toString());
        type(picker, "user_edit_address", "3单元201");
        clickShown(picker, "保存");
        // The returned FamPosition takes its region code, district and coordinates from the found
        // place, and its street number from the typed text.
        FamPosition saved = (FamPosition) shadowOf(picker).getResultIntent().getSerializableExtra("addressInfo");
        assertEquals("330106", saved.getRegionCode());
        assertEquals("西湖区", saved.getDistrict());
        // The latitude is compared within 1e-6.
        assertEquals(30.2741, saved.getLatitude(), 1e-6);
        assertEquals("3单元201", saved.getStreetNum());
    }

    /** Taps the shown text (the title bar's buttons have no id). */
    private void clickShown(Activity activity, String text) {
        // getTouchables returns only views that can take a touch. Every matching TextView is
        // clicked, so two buttons with the same text would both fire.
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            // contentEquals compares the text with the CharSequence directly, without turning it
            // into a String first.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        settle();
    }

    /** The album screens fill their grids from a scan on another thread. */
    private void waitFor(AdapterView<?> view) throws InterruptedException {
        // This waits at most 100 rounds of 20 ms, about two seconds. On timeout it returns
        // quietly, and the caller's next assertion fails instead.
        for (int i = 0; i < 100 && (view.getAdapter() == null || view.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            settle();
        }
    }
}
