/*
 * Robolectric tests add, show, edit and delete a signed-in user's pets through the pet list, add,
 * breed, detail and comment screens, checking what lands in the test server's pet records.
 * AddPetAct is filled in two ways: by tapping rows of its detail list and feeding back the answers
 * of the screens those rows start, or by setting fields directly on the PetInfo it exposes. Saving
 * goes through the title bar's right button, the first child of bar_ly_right, and a successful
 * save finishes the screen. The helpers resolve ids by name at run time and lay views out at a
 * fixed size so their rows exist as children.
 */
package com.velvivan.xiaogouzaijia.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetInfo;
import com.velvivan.xiaogouzaijia.ui.other.PerDeailChangDataAct;
import com.velvivan.xiaogouzaijia.ui.pet.AddPetAct;
import com.velvivan.xiaogouzaijia.ui.pet.PetEvaluateDetailAct;
import com.velvivan.xiaogouzaijia.ui.pet.PetBreedAct;
import com.velvivan.xiaogouzaijia.ui.pet.PetListAct;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PetJobTest extends AppTestCase {

    /**
     * One pet's whole path is followed: it is added with a face, name, weight, breed and choices,
     * shown in the list and the comment detail, and then swipe-deleted.
     */
    @Test
    public void addPetShowsInMyPetsAndDetailThenDelete() throws Exception {
        // 柯基 (pbId 4) is one of the operator's dog breeds.
        signIn(open(PetListAct.class), "13900000021", "secret1");
        PetListAct list = open(PetListAct.class);
        // No pets yet: the list leaves 加载中… for its empty state.
        assertFalse(texts(list.getWindow().getDecorView()).contains("加载中…"));
        // The bar's right button on the list starts the add screen.
        rightButton(list).performClick();
        AddPetAct add = open(AddPetAct.class, nextStarted());

        // A three-byte temp file is enough here, because only its path is handed over as the
        // cropped face.
        File face = File.createTempFile("face", ".jpg");
        Files.write(face.toPath(), new byte[]{1, 2, 3});
        click(add, "petdetail_iv_petlogo");
        shownDialog().findViewById(id(add, "publishfun_btn_photo")).performClick();
        // The photo step's answer is fed with result code 43 and the file path in cropAfterPath.
        shadowOf(add).receiveResult(nextStarted(), 43, new Intent().putExtra("cropAfterPath", face.getPath()));
        settle();
        // Row 0 takes the name and row 4 the weight, each through the text-change screen driven by
        // edit.
        edit(add, 0, "豆豆");
        edit(add, 4, "8.5");
        // Row 1 starts the breed screen. Instead of opening it, its answer is fed directly as
        // result code 8 with a hand-made PetBreedInfo.
        clickRow(add, 1);
        PetBreedInfo info = new PetBreedInfo();
        info.setPbId(4);
        info.setBreed("柯基");
        info.setPtId("2");
        info.setPtType("中型犬");
        shadowOf(add).receiveResult(nextStarted(), 8, new Intent().putExtra("PetBreedInfo", info));
        // Rows 2, 3 and 5 open dialogs that are confirmed with whatever they preselect.
        clickRow(add, 2);
        clickText(shownDialog().getWindow().getDecorView(), "确定");
        clickRow(add, 3);
        shownDialog().findViewById(id(add, "tv_finish")).performClick();
        clickRow(add, 5);
        shownDialog().findViewById(id(add, "tv_finish")).performClick();
        // The first button of each of the four radio groups is chosen; the record's isNaughty of 1
        // is checked below.
        for (String rg : new String[]{"rg1", "rg2", "rg3", "rg4"}) {
            RadioGroup group = (RadioGroup) find(add, rg);
            group.getChildAt(0).performClick();
        }
        rightButton(add).performClick();
        settle();
        assertTrue(add.isFinishing());
        List<Map<String, Object>> pets = server.records("pet");
        // The newest pet is taken to be the last record.
        Map<String, Object> pet = pets.get(pets.size() - 1);
        assertEquals("豆豆", pet.get("name"));
        assertEquals("8.5", pet.get("weight"));
        // pbId is stored as text and must match the breed info's id 4.
        assertEquals("4", pet.get("pbId"));
        assertEquals("1", pet.get("isNaughty"));

        list = open(PetListAct.class);
        ListView lv = (ListView) find(list, "mypet_lv_list");
        List<String> rows = rows(lv);
        // A list row shows the breed and its type joined by a hyphen.
        assertTrue(rows.toString(), rows.contains("豆豆") && rows.contains("柯基-中型犬"));
        lv.performItemClick(null, 0, 0);
        PetEvaluateDetailAct detail = open(PetEvaluateDetailAct.class, nextStarted());
        ListView page = (ListView) find(detail, "petEvaluate_lv_evaluateList");
        // The comment list is laid out at 480 by 2000 so that its rows become children that texts
        // can read.
        layout(page);
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("豆豆") && shown.contains("TA是调皮鬼"));

        // After the swipe, the first row's second child holds the delete button as its own first
        // child.
        swipeOpen(lv);
        ((ViewGroup) ((ViewGroup) lv.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        // hint_tv_left confirms the delete dialog.
        shownDialog().findViewById(id(list, "hint_tv_left")).performClick();
        settle();
        assertFalse(server.records("pet").contains(pet));
        // Once deleted, the list adapter is empty and the empty hint shows instead.
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, find(list, "mypet_layout_hiht").getVisibility());
    }

    @Test
    public void saveRefusesZeroWeightAndCutsLongIntroduction() {
        signIn(open(PetListAct.class), "13900000022", "secret1");
        AddPetAct add = open(AddPetAct.class);
        // Fields are set directly on the screen's PetInfo and the weight is left unset, so the
        // first save must store nothing and keep the screen open.
        PetInfo pet = add.getPetInfo();
        pet.setFace("http://127.0.0.1/f.jpg");
        pet.setName("球球");
        pet.setSex(0);
        pet.setBirthday("2020-01-01");
        pet.setPbId(3);
        pet.setSterilization(0);
        int before = server.records("pet").size();
        rightButton(add).performClick();
        settle();
        assertEquals(before, server.records("pet").size());
        assertFalse(add.isFinishing());

        pet.setWeight(3);
        StringBuilder intro = new StringBuilder();
        // 2100 digits cycling 0 to 9 are typed. The stored introduction must be exactly their
        // first 2000.
        for (int i = 0; i < 2100; i++) {
            intro.append(i % 10);
        }
        type(add, "petdetail_et_introduce", intro.toString());
        rightButton(add).performClick();
        settle();
        List<Map<String, Object>> pets = server.records("pet");
        assertEquals(before + 1, pets.size());
        // get(before) is the single new record, appended after the earlier ones.
        assertEquals(intro.substring(0, 2000), pets.get(before).get("introduce"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void twoPetsGetTheirBreedsFromTheBreedList() {
        signIn(open(PetListAct.class), "13900000023", "secret1");
        addPet("阿黄", 0, "柯基");
        addPet("咪咪", 1, "布偶猫");
        List<String> rows = rows((ListView) find(open(PetListAct.class), "mypet_lv_list"));
        assertTrue(rows.toString(), rows.contains("柯基-中型犬") && rows.contains("布偶猫-猫"));
    }

    @Test
    public void detailOfAPetWithoutCommentsLeavesTheLoadingPage() {
        signIn(open(PetListAct.class), "13900000024", "secret1");
        addPet("阿黄", 0, "柯基");
        ((ListView) find(open(PetListAct.class), "mypet_lv_list")).performItemClick(null, 0, 0);
        PetEvaluateDetailAct detail = open(PetEvaluateDetailAct.class, nextStarted());
        // With no comments, the detail must still replace its loading text.
        assertFalse(texts(detail.getWindow().getDecorView()).contains("加载中…"));
    }

    /** Fills a new pet, picks its breed on the breed screen's tab and gives its vaccination date. */
    private void addPet(String name, int tab, String breed) {
        AddPetAct add = open(AddPetAct.class);
        PetInfo pet = add.getPetInfo();
        // The face points at a file on the test server, so no photo step is needed.
        pet.setFace(server.baseUrl() + "files/face.jpg");
        pet.setName(name);
        pet.setSex(0);
        pet.setBirthday("2024-03-01");
        pet.setSterilization(1);
        pet.setWeight(4);
        clickRow(add, 1);
        Intent pick = nextStarted();
        PetBreedAct breeds = open(PetBreedAct.class, pick);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) find(breeds, "petBreed_pager");
        // Switching tabs and then settling lets the pager build that tab's page.
        pager.setCurrentItem(tab);
        settle();
        // Every page the pager holds is searched and every matching row is clicked, so a breed
        // listed on more than one page is clicked more than once.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView lv = (ListView) pager.getChildAt(i).findViewById(id(breeds, "tab_lv_list"));
            for (int row = 0; row < lv.getAdapter().getCount(); row++) {
                Object item = lv.getAdapter().getItem(row);
                if (item instanceof PetBreedInfo && breed.equals(((PetBreedInfo) item).getBreed())) {
                    lv.performItemClick(null, row, row);
                }
            }
        }
        // Here the breed screen's own result is fed back, not a hand-made one.
        shadowOf(add).receiveResult(pick, shadowOf(breeds).getResultCode(), shadowOf(breeds).getResultIntent());
        // The breed gives the pet its list of vaccines (immunityString); the date is the last one.
        pet.setImmunityDate("2026-11-01");
        rightButton(add).performClick();
        settle();
        assertTrue(add.isFinishing());
    }

    /**
     * Opens the row's text-change screen, types the value, confirms, and feeds that screen's
     * result back to the add screen.
     */
    private void edit(AddPetAct add, int row, String value) {
        clickRow(add, row);
        Intent started = nextStarted();
        PerDeailChangDataAct change = open(PerDeailChangDataAct.class, started);
        type(change, "changData_et_changText", value);
        rightButton(change).performClick();
        shadowOf(add).receiveResult(started, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
    }

    private void clickRow(AddPetAct add, int row) {
        ListView lv = (ListView) find(add, "petdetail_lv_detail");
        lv.performItemClick(null, row, row);
    }

    /**
     * A depth-first walk that clicks every TextView whose text equals the given text exactly, not
     * only the first one found.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * A fixed 480 by 2000 layout gives the list room to build its rows without a real window.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    private static int id(Activity activity, String name) {
        return id(activity, name, "id");
    }

    private static int id(Activity activity, String name, String type) {
        // getIdentifier looks the name up in the app's resources and returns 0 for an unknown
        // name.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    private View rightButton(Activity activity) {
        return ((ViewGroup) find(activity, "bar_ly_right")).getChildAt(0);
    }

    /** The introduction saved as the detail closes is kept, and its answer coming after reports no error. */
    @Test
    public void introductionSavedAsTheDetailClosesReportsNoError() {
        signIn(open(PetListAct.class), "13900000025", "secret1");
        addPet("阿黄", 0, "柯基");
        Map<String, Object> pet = server.records("pet").get(server.records("pet").size() - 1);
        // The detail is built through a controller so the test can pause, stop and destroy it
        // right after the save. The save's answer therefore arrives after the screen is gone.
        org.robolectric.android.controller.ActivityController<com.velvivan.xiaogouzaijia.ui.pet.PetDetailAct> controller =
                org.robolectric.Robolectric.buildActivity(com.velvivan.xiaogouzaijia.ui.pet.PetDetailAct.class,
                        new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.velvivan.xiaogouzaijia.ui.pet.PetDetailAct.class).putExtra("petId", ((Number) pet.get("petId")).intValue())).setup();
        settle();
        type(controller.get(), "petdetail_et_introduce", "Likes long walks");
        rightButton(controller.get()).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        settle();
        // The record fetched before the save is read again, so the save must have updated that
        // stored map.
        assertEquals("Likes long walks", pet.get("introduce"));
        // The app's toasts come a few seconds apart.
        for (int i = 0; i < 20 && !org.robolectric.shadows.ShadowToast.showedToast("数据解析错误"); i++) {
            // This waits up to 20 rounds of 500 ms, idling the main looper each time, and stops
            // early only if the error toast shows.
            try { Thread.sleep(500); } catch (InterruptedException e) { break; }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast("数据解析错误"));
    }

    /** A breed of the same kind picked for a pet in its detail is the breed its 类型 row then shows. */
    @Test
    public void aNewBreedOfTheSameKindShowsInTheDetail() {
        signIn(open(PetListAct.class), "13900000026", "secret1");
        addPet("阿黄", 0, "柯基");
        Map<String, Object> pet = server.records("pet").get(server.records("pet").size() - 1);
        com.velvivan.xiaogouzaijia.ui.pet.PetDetailAct detail = open(com.velvivan.xiaogouzaijia.ui.pet.PetDetailAct.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.velvivan.xiaogouzaijia.ui.pet.PetDetailAct.class).putExtra("petId", ((Number) pet.get("petId")).intValue()));
        ListView rows = (ListView) find(detail, "petdetail_lv_detail");
        // The name row's start carries the request; the breed screen's answer is result 8. 柴犬 is a 中型犬 like 柯基.
        rows.performItemClick(null, 0, 0);
        PetBreedInfo info = new PetBreedInfo();
        info.setPbId(6);
        info.setBreed("柴犬");
        info.setPtId("2");
        info.setPtType("中型犬");
        // The answer arrives as result code 8 carrying a breed of the same type but a new id, 6.
        shadowOf(detail).receiveResult(nextStarted(), 8, new Intent().putExtra("PetBreedInfo", info));
        settle();
        // String.valueOf lets pbId compare equal whether the record holds it as a number or as
        // text.
        assertEquals("6", String.valueOf(pet.get("pbId")));
        // In the detail, the type row shows the breed followed by its type in parentheses.
        assertTrue(rows(rows).toString(), rows(rows).contains("柴犬(中型犬)"));
    }
}
