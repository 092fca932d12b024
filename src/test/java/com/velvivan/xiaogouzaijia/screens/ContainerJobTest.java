/*
 * One Robolectric test checks that the coupon list's footer shows the expired-coupons link text,
 * and that tapping the view holding that text starts the expired coupon screen.
 */
package com.velvivan.xiaogouzaijia.screens;

import android.view.View;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.coupon.CouponAct;
import com.velvivan.xiaogouzaijia.ui.coupon.LoseCouponAct;
import com.velvivan.xiaogouzaijia.ui.main.MainSettingAct;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Groups a user taps by the words they hold. */
public class ContainerJobTest extends AppTestCase {

    @Test
    public void expiredCouponsOpenFromTheirLinkUnderMyCoupons() {
        String phone = "13800000901";
        signIn(open(MainSettingAct.class), phone, "secret1");
        Map<String, Object> old = new HashMap<>();
        old.put("code", "C009");
        old.put("phone", phone);
        old.put("price", 5);
        old.put("type", 1);
        old.put("title", "Old five");
        old.put("state", 4);
        // The stored coupon belongs to the signed-in phone.
        server.insert("coupon", "id", old);

        CouponAct coupons = open(CouponAct.class);
        ListView list = (ListView) find(coupons, "lv_list");
        // The footer is the adapter's last item, built here with getView.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        View word = withText(footer, coupons.getString(R.string.copon_text_checkcopon));
        assertNotNull("the expired coupons' link shows its word", word);
        ((View) word.getParent()).performClick();
        assertEquals(LoseCouponAct.class.getName(), nextStarted().getComponent().getClassName());
    }
}
