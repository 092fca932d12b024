package com.velvivan.xiaogouzaijia.message;

import android.content.Intent;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.thirdparty.getui.DemoIntentService;
import com.velvivan.xiaogouzaijia.ui.message.ChatListAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

public class PushMessageJobTest extends AppTestCase {

    @Test
    public void pushPayloadIsStoredAndShownInSystemMessages() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DemoIntentService.class).putExtra("payload",
                "{\"messageId\":\"m1\",\"title\":\"春节寄养提醒\",\"content\":\"请提前预约\",\"url\":\"https://example.org/a\",\"messageType\":\"txt-1\",\"isRead\":0}");
        Robolectric.buildIntentService(DemoIntentService.class, push).handleIntent();
        ChatListAct screen = open(ChatListAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatListAct.class).putExtra("isAnnouncement", true));
        ListView list = (ListView) screen.findViewById(screen.getResources().getIdentifier("lv_list", "id", screen.getPackageName()));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(rows.toString(), rows.contains("春节寄养提醒") && rows.contains("请提前预约"));
    }
}
