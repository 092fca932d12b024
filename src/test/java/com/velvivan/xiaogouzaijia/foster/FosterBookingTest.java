package com.velvivan.xiaogouzaijia.foster;

import android.content.Intent;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterListAct;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FosterBookingTest extends AppTestCase {

    private Map<String, Object> seedFamily(String name, String fosterPrice, String washPrice) {
        Map<String, Object> f = new HashMap<>();
        f.put("ffName", name);
        f.put("ffEnable", 1);
        f.put("uId", "999");
        f.put("price", fosterPrice);
        Map<String, Object> position = new HashMap<>();
        position.put("street", "West Lake Road 1");
        f.put("famPosition", position);
        f.put("famServPrice", List.of(service(1, fosterPrice), service(2, washPrice)));
        return server.insert("family", "ffId", f);
    }

    private static Map<String, Object> service(int servType, String price) {
        Map<String, Object> m = new HashMap<>();
        m.put("servType", servType);
        m.put("petType", 1);
        m.put("servPrice", price);
        return m;
    }

    /** The GPS fix the map SDK would report. */
    private void locate(FosterListAct list) {
        AMapLocation loc = new AMapLocation("");
        loc.setCity("杭州市");
        loc.setLatitude(30.27);
        loc.setLongitude(120.15);
        list.onLocationChanged(loc);
        settle();
    }

    @Test
    public void findFamily() {
        Map<String, Object> family = seedFamily("Sunny", "80", "30");
        FosterListAct list = open(FosterListAct.class);
        signIn(list, "13800000001", "abc12345");
        list = open(FosterListAct.class);
        locate(list);
        ListView lv = (ListView) find(list, "lv_list");
        assertTrue(texts(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv)).containsAll(List.of("Sunny", "80")));

        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent detail = nextStarted();
        assertEquals(FamilyDetailNewAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(family.get("ffId")), detail.getStringExtra("familyId"));
    }
}
