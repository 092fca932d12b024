package com.velvivan.xiaogouzaijia.other;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.dx.mobile.captcha.DXCaptchaView;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.ui.family.FamilyServiceAcceptanceAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.personal.LoginAct;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.host.StartSession;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that rest on the added classes and the host: the deposit page, the interview dialog, a sign-in's icon. */
public class HostJobTest extends AppTestCase {

    /** The deposit page of a family with no service icons (an empty list the parser gives as null) opens. */
    @Test
    public void depositPageOpensWithNoIcons() {
        ownFamily("13900000101");
        FamilyServiceAcceptanceAct deposit = open(FamilyServiceAcceptanceAct.class);
        List<String> shown = texts(deposit.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains(deposit.getString(R.string.request_text_parsedataerror)));
        assertTrue(shown.toString(), shown.contains("0.00"));
    }

    /** 寄养家庭设置: a changed address, then 重新提交视频认证 opens the interview dialog; the address goes out with it. */
    @Test
    public void changedAddressGoesOutWithTheInterview() {
        Map<String, Object> family = ownFamily("13900000102");
        EditFamilyAct edit = open(EditFamilyAct.class);
        FamPosition moved = new FamPosition();
        moved.setStreet("文三路100号");
        moved.setStreetNum("5幢302室");
        click(edit, "applyfamily_ly_address");
        click(edit, "tv_change");
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 9, new Intent().putExtra("addressInfo", moved));
        // The home is set again (家庭环境 saved).
        click(edit, "applyfamily_ly_env");
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 51, new Intent());
        click(edit, "applyfamily_btn_next");
        Dialog dialog = shownDialog();
        // The second day of the date strip (tomorrow), its first time and a QQ number.
        ((ViewGroup) dialog.findViewById(R.id.layout)).getChildAt(1).performClick();
        settle();
        ((GridView) dialog.findViewById(R.id.interview_gv_interview)).performItemClick(null, 0, 0);
        ((TextView) dialog.findViewById(R.id.applyfamily_et_fname)).setText("123456789");
        dialog.findViewById(R.id.tv_submit).performClick();
        settle();
        String address = String.valueOf(family.get("famPosition"));
        assertTrue(address, address.contains("5幢302室"));
    }

    /** A QQ sign-in that binds a phone takes the QQ account's icon as the profile picture (kept in the phone's storage). */
    @Test
    @Config(application = StartSession.HostApplication.class)
    public void qqIconBecomesTheProfilePicture() {
        LoginAct login = open(LoginAct.class);
        click(login, "login_iv_qq");
        type(login, "login_et_phone", "13900000103");
        ((CheckBox) find(login, "cb_agreement")).setChecked(true);
        click(login, "login_btn_login");
        find(shownDialog().getWindow().getDecorView(), DXCaptchaView.class).performClick();
        settle();
        type(login, "login_et_password", server.lastCode("13900000103"));
        click(login, "login_btn_login");
        type(login, "login_et_password", "abc123");
        click(login, "login_btn_login");
        click(login, "login_btn_login");
        String face = String.valueOf(user("13900000103").get("faceBig"));
        assertTrue(face, face.contains("/files/"));
    }

    /** Signs in the owner of a family on the shelf, at the phone's default address. */
    private Map<String, Object> ownFamily(String phone) {
        UserInfo me = signIn(open(EditFamilyAct.class), phone, "abc12345");
        Map<String, Object> f = new HashMap<>();
        f.put("ffName", "阳光之家");
        f.put("famPosition", new HashMap<>(Map.of("street", "文三路90号", "streetNum", "3幢201室")));
        return shelveFamily(me, f);
    }
}
