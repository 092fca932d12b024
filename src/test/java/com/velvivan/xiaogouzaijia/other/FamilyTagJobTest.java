/*
 * Tests tagging while rating a family: tags seeded by type on the test server, the comment form's
 * tag cloud, the tag search screen and the stored comment. Tags are inserted and initTags is run
 * before the comment form opens. The tag screen's result, code 23, is fed back to that same form
 * with receiveResult before submitting, so the final record carries both the picked tag and the
 * added one.
 */
package com.velvivan.xiaogouzaijia.other;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.order.OrderDetailInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.order.OrderFamilyCommentAct;
import com.velvivan.xiaogouzaijia.ui.personal.PersonalDetailAct;
import com.velvivan.xiaogouzaijia.ui.tag.FamilyTagAct;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FamilyTagJobTest extends AppTestCase {

    /**
     * Rating a family: a hot tag picked on the form and a new one added on the tag screen are
     * stored with the comment.
     */
    @Test
    public void familyTagsPickedAndAddedAreStoredWithComment() {
        // The two type 2 tags are the ones later shown in the cloud and on the tag screen; the
        // type 1 tag appears in neither.
        tag("干净整洁", 2);
        tag("热情周到", 2);
        tag("活泼好动", 1);
        PersonalDetailAct home = open(PersonalDetailAct.class);
        signIn(home, "13900000034", "secret1");
        // The main screen keeps the tag library at start.
        home.initTags();
        settle();

        OrderDetailInfo order = new OrderDetailInfo();
        order.setOrderId(41);
        order.setFname("小院寄养");
        // The order built here carries id 41, which the stored comment must report.
        ActNavigator.getInstance().goToOrderFamilyComment(home, 1, order);
        OrderFamilyCommentAct comment = open(OrderFamilyCommentAct.class, nextStarted());
        ViewGroup cloud = (ViewGroup) find(comment, "layout_TagCloudLayout");
        // texts(cloud) lists the tags in child order, so child 1 is 热情周到.
        assertEquals(List.of("干净整洁", "热情周到"), texts(cloud));
        // Clicking the second child picks 热情周到, which is stored second at the end.
        cloud.getChildAt(1).performClick();

        click(comment, "tv_moreTag");
        Intent started = nextStarted();
        FamilyTagAct tags = open(FamilyTagAct.class, started);
        ListView list = (ListView) find(tags, "search_lv_list");
        assertEquals(List.of("干净整洁", "热情周到"), names(list));
        type(tags, "search_ed_searchfilterEdit", "有院子");
        // A search for text not in the library lists that text as the only row, ready to be
        // picked.
        click(tags, "search_tv_search");
        assertEquals(List.of("有院子"), names(list));
        list.performItemClick(null, 0, 0);
        assertEquals(23, shadowOf(tags).getResultCode());
        shadowOf(comment).receiveResult(started, 23, shadowOf(tags).getResultIntent());
        // After the result is received, the added tag is at the front of the cloud.
        assertEquals("有院子", texts(cloud).get(0));

        type(comment, "et_content", "照顾得很好");
        click(comment, "btn_submit");
        Map<String, Object> stored = server.records("orderComment").get(server.records("orderComment").size() - 1);
        assertEquals("41", String.valueOf(stored.get("orderId")));
        // Tags are stored as one JSON array in cloud order: the added tag first, then the picked
        // one.
        assertEquals("[\"有院子\",\"热情周到\"]", String.valueOf(stored.get("tagInfoJson")));
    }

    private void tag(String text, int type) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("tagInfo", text);
        t.put("type", type);
        // type is stored as an int beside the tag text.
        server.insert("tag", "tagId", t);
    }

    /** The tag text of each row. */
    private List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only each row's first text, the tag itself, is taken.
            out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return out;
    }
}
