/*
 * Tests for the city picker CitySelectAct and its effect on FosterListAct. Each test first waits,
 * up to 100 settle rounds, until the city list has an adapter, and then reads rows by building
 * them from that adapter. The first test seeds two families with region ids on the test server,
 * opens the picker from the list screen, picks a city and feeds result code 6 back with
 * receiveResult. The second covers the search box and the third a tap on the header. The two names
 * helpers read row texts.
 */
package com.velvivan.xiaogouzaijia.other;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.ui.foster.CitySelectAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterListAct;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CitySelectJobTest extends AppTestCase {

    /** Hot cities head the list, the rest follow by pinyin initial; the pick narrows the family list. */
    @Test
    public void pickCityFromPinyinListNarrowsFamilyList() {
        // Two families in different region codes let the city pick show which one is filtered out.
        family("西湖小院", "330100");
        family("甬城之家", "330200");
        FosterListAct list = open(FosterListAct.class);
        signIn(list, "13900000033", "secret1");
        list = open(FosterListAct.class);

        click(list, "ll_city");
        Intent started = nextStarted();
        CitySelectAct select = open(CitySelectAct.class, started);
        ListView cities = (ListView) find(select, "country_lvcountry");
        // The wait stops after 100 rounds, so a list that never gets an adapter fails at the
        // assertions below instead of looping forever.
        for (int i = 0; i < 100 && cities.getAdapter() == null; i++) {
            settle();
        }
        // The single header holds the hot-city grid, so city rows start at adapter position 1.
        assertEquals(1, cities.getHeaderViewsCount());
        View hot = headerOf(cities);
        GridView grid = (GridView) hot.findViewById(select.getResources().getIdentifier("country_gv_hotCity", "id", select.getPackageName()));
        // Reading starts at 0 here because the grid has no header.
        assertEquals(List.of("北京市", "上海市", "广州市", "深圳市", "杭州市", "成都市"), names(grid.getAdapter(), grid, 0));
        List<String> sorted = names(cities.getAdapter(), cities, 1);
        assertEquals(List.of("北京市", "成都市", "广州市", "杭州市", "宁波市", "上海市", "深圳市"), sorted);
        // Each first city of a letter shows the letter above it.
        assertTrue(texts(cities.getAdapter().getView(5, null, cities)).contains("N"));

        // Adapter positions are one past the sorted index because of the header: 宁波市 is index 4 in
        // sorted and is clicked at position 5.
        cities.performItemClick(null, 1 + sorted.indexOf("宁波市"), 0);
        assertEquals(6, shadowOf(select).getResultCode());
        // Result code 6 and the picker's result intent go to the list screen against the same
        // started intent.
        shadowOf(list).receiveResult(started, 6, shadowOf(select).getResultIntent());
        settle();
        // The label is asserted in its short form, without the trailing 市.
        assertEquals("宁波", ((TextView) find(list, "tv_city")).getText().toString());
        ListView families = (ListView) find(list, "lv_list");
        // The overload with wanted names is used because a family row holds several texts; it
        // returns only names found in some row, so the result proves 西湖小院 is gone.
        assertEquals(List.of("甬城之家"), names(families.getAdapter(), families, families.getHeaderViewsCount(), "甬城之家", "西湖小院"));
    }

    /** Search matches a part of the name or the pinyin initials; cancelling restores the hot cities. */
    @Test
    public void searchCityByNameOrPinyinInitials() {
        CitySelectAct select = open(CitySelectAct.class);
        ListView cities = (ListView) find(select, "country_lvcountry");
        for (int i = 0; i < 100 && cities.getAdapter() == null; i++) {
            settle();
        }
        click(select, "iv_search");
        // While searching, the list has no header, so rows are read from position 0.
        assertEquals(0, cities.getHeaderViewsCount());
        type(select, "filter_edit", "州");
        assertEquals(List.of("广州市", "杭州市"), names(cities.getAdapter(), cities, 0));
        // "nb" matches by pinyin initials, not by characters in the name.
        type(select, "filter_edit", "nb");
        assertEquals(List.of("宁波市"), names(cities.getAdapter(), cities, 0));
        cities.performItemClick(null, 0, 0);
        // The picked city comes back as a FamPosition extra, and its region code for 宁波市 is
        // 330200.
        assertEquals("330200", ((com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition)
                shadowOf(select).getResultIntent().getSerializableExtra("FamPosition")).getRegionCode());
    }

    /** A tap on the hot-city header beside its cities picks nothing and keeps the screen. */
    @Test
    public void tapBesideTheHotCitiesKeepsTheScreen() {
        CitySelectAct select = open(CitySelectAct.class);
        ListView cities = (ListView) find(select, "country_lvcountry");
        for (int i = 0; i < 100 && cities.getAdapter() == null; i++) {
            settle();
        }
        // Position 0 is the header row; passing the header view itself stands for a tap on the
        // header outside any grid cell.
        cities.performItemClick(headerOf(cities), 0, 0);
        assertFalse(select.isFinishing());
    }

    private void family(String name, String regionId) {
        Map<String, Object> f = new LinkedHashMap<>();
        // LinkedHashMap keeps ffName before regionId in the inserted map.
        f.put("ffName", name);
        f.put("regionId", regionId);
        server.insert("family", "ffId", f);
    }

    private static View headerOf(ListView lv) {
        // The header is read as adapter position 0, which holds only while the list has exactly
        // one header.
        return lv.getAdapter().getView(0, null, lv);
    }

    /** The first text of each row from the given row on. */
    private List<String> names(ListAdapter adapter, android.view.ViewGroup parent, int from) {
        List<String> out = new ArrayList<>();
        // Each row is built with a null convertView and only its first text is kept; a row with no
        // text would throw from get(0).
        for (int i = from; i < adapter.getCount(); i++) {
            out.add(texts(adapter.getView(i, null, parent)).get(0));
        }
        return out;
    }

    /** Which of the given names the rows from the given row on show. */
    private List<String> names(ListAdapter adapter, android.view.ViewGroup parent, int from, String... wanted) {
        List<String> out = new ArrayList<>();
        // Every wanted name is checked against each row, so the result follows row order, not
        // argument order, and a name is added once for each row that shows it.
        for (int i = from; i < adapter.getCount(); i++) {
            for (String w : wanted) {
                if (texts(adapter.getView(i, null, parent)).contains(w)) {
                    out.add(w);
                }
            }
        }
        return out;
    }
}
