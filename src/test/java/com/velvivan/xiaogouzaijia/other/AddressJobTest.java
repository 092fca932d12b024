/*
 * Tests for the address screen PerDeailAddressAct, reached from PersonalDetailAct or opened
 * directly with a "FamPosition" extra. The main test makes the full round trip: a click on the
 * profile, the started intent captured, the address screen opened with it, a region picked on
 * three wheels in a dialog, a street typed, and then the result code and intent handed back to the
 * profile with receiveResult. It then checks both the profile's text and the last "user" record on
 * the test server. The other tests cover the street length cap and RegionModelUtil's lookups of
 * names by code.
 */
package com.velvivan.xiaogouzaijia.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.ui.other.PerDeailAddressAct;
import com.velvivan.xiaogouzaijia.ui.personal.PersonalDetailAct;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AddressJobTest extends AppTestCase {

    /** Contact address: a region picked from the wheels and a street, saved to the profile. */
    @Test
    public void setContactAddressWithPickedRegionThenClearingStreetIsRefused() {
        // Sign-in happens on a first PersonalDetailAct, and a second one is opened afterwards, so
        // the screen under test starts signed in.
        signIn(open(PersonalDetailAct.class), "13900000031", "secret1");
        PersonalDetailAct detail = open(PersonalDetailAct.class);
        click(detail, "personal_ly_address");
        // The started intent is kept because receiveResult must later get the same intent for the
        // result to reach this request.
        Intent started = nextStarted();
        PerDeailAddressAct address = open(PerDeailAddressAct.class, started);

        click(address, "address_ly_popup");
        Dialog dialog = shownDialog();
        // Wheel indexes start at 0, so 2, 1 and 1 choose the third province, second city and
        // second district, which with this region data gives the name asserted below.
        wheel(address, dialog, "regionDialog_wvProvince").setCurrentItem(2);
        wheel(address, dialog, "regionDialog_wvCity").setCurrentItem(1);
        wheel(address, dialog, "regionDialog_wvRregion").setCurrentItem(1);
        // The finish button sits in the dialog, but its id is resolved through the activity's
        // resources.
        dialog.findViewById(id(address, "tv_finish")).performClick();
        assertEquals("浙江省宁波市鄞州区", text(address, "address_tv_regionName"));

        saveStreet(detail, started, address, "中山东路1号");

        assertEquals("浙江省宁波市鄞州区中山东路1号", text(detail, "personal_tv_address"));
        // The last record of the "user" table is taken as the one just saved.
        Map<String, Object> user = server.records("user").get(server.records("user").size() - 1);
        // regionId goes through String.valueOf, so the check holds whether the server keeps it as
        // a number or as text.
        assertEquals("330212", String.valueOf(user.get("regionId")));
        assertEquals("中山东路1号", user.get("address"));

        // Reopened from 个人资料 opened anew (the stored profile), the screen shows the saved address, region
        // too, and a new street alone is saved; cleared, finishing is refused.
        detail = open(PersonalDetailAct.class);
        click(detail, "personal_ly_address");
        started = nextStarted();
        // started is taken from the new click, since this second visit's result must be delivered
        // against the new request.
        address = open(PerDeailAddressAct.class, started);
        assertEquals("浙江省宁波市鄞州区", text(address, "address_tv_regionName"));
        assertEquals("中山东路1号", text(address, "address_et_detailAddress"));
        saveStreet(detail, started, address, "中山东路2号");
        assertEquals("浙江省宁波市鄞州区中山东路2号", text(detail, "personal_tv_address"));

        // The profile is not reopened here; the instance that received the last result is clicked
        // again.
        click(detail, "personal_ly_address");
        address = open(PerDeailAddressAct.class, nextStarted());
        // After the street is cleared, the save press must neither finish the screen nor set a
        // result intent.
        click(address, "iv_clean");
        rightButton(address).performClick();
        assertFalse(address.isFinishing());
        // A null result intent shows that no result was set for the profile.
        assertNull(shadowOf(address).getResultIntent());
    }

    /** Types the street, saves it, and hands the address screen's result back to 个人资料. */
    private void saveStreet(PersonalDetailAct detail, Intent started, PerDeailAddressAct address, String street) {
        type(address, "address_et_detailAddress", street);
        rightButton(address).performClick();
        // Result code 9 is asserted and then passed to the profile unchanged, together with the
        // address screen's result intent.
        assertEquals(9, shadowOf(address).getResultCode());
        shadowOf(detail).receiveResult(started, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // settle runs before returning, so callers read the profile's text only after the result
        // has been delivered.
        settle();
    }

    /** A street at the limit of 100 characters, added to at its start, is cut back to 100. */
    @Test
    public void streetAddedToAtItsStartIsCutToTheLimit() {
        PerDeailAddressAct address = open(PerDeailAddressAct.class, new Intent(RuntimeEnvironment.getApplication(),
                PerDeailAddressAct.class).putExtra("FamPosition", new FamPosition()));
        EditText street = (EditText) find(address, "address_et_detailAddress");
        // A 100-char array of '\0' has each one replaced, giving exactly 100 copies of one
        // character as the starting text.
        street.setText(new String(new char[100]).replace('\0', '路'));
        // Inserting at position 0 makes 101 characters, and the check expects the field to hold
        // 100.
        street.getText().insert(0, "新");
        assertEquals(100, street.length());
    }

    /** Region codes: names by code, the picker opens on the stored code, bad codes name nothing. */
    @Test
    public void regionCodeNamesAndPickerOpensOnStoredCode() {
        FamPosition stored = new FamPosition();
        stored.setRegionCode("440106");
        stored.setStreet("体育西路");
        // The screen opens with a stored code and street and must show that code's name without
        // any wheel being turned.
        PerDeailAddressAct address = open(PerDeailAddressAct.class,
                new Intent(RuntimeEnvironment.getApplication(), PerDeailAddressAct.class).putExtra("FamPosition", stored));
        assertEquals("广东省广州市天河区", text(address, "address_tv_regionName"));
        click(address, "address_ly_popup");
        // Pressing finish without turning a wheel keeps the same name, which shows the wheels
        // started on the stored code.
        shownDialog().findViewById(id(address, "tv_finish")).performClick();
        assertEquals("广东省广州市天河区", text(address, "address_tv_regionName"));

        RegionModelUtil regions = RegionModelUtil.getInstance();
        // A four-digit code gives an empty name, while "330299", whose district is not found,
        // still names the province and city.
        assertEquals("", regions.getRegionName(address, "4401"));
        assertEquals("浙江省宁波市", regions.getRegionName(address, "330299"));
        // getStoryRegionName puts a space between province and city and leaves out the district.
        assertEquals("浙江省 杭州市", regions.getStoryRegionName(address, "330106"));
    }

    /**
     * Resolves an id by resource name in the activity's own package; getIdentifier returns 0 for
     * an unknown name.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * The cast expects the id to belong to a WheelView inside the dialog.
     */
    private static WheelView wheel(Activity activity, Dialog dialog, String name) {
        return (WheelView) dialog.findViewById(id(activity, name));
    }

    private String text(Activity activity, String name) {
        return ((TextView) find(activity, name)).getText().toString();
    }

    /**
     * The save button is taken as the first child of the title bar's right-hand container.
     */
    private View rightButton(Activity activity) {
        return ((ViewGroup) find(activity, "bar_ly_right")).getChildAt(0);
    }
}
