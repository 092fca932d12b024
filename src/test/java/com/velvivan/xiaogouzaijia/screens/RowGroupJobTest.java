/*
 * Runs the foster comment page end to end. It signs a user in, seeds a family owned by that user
 * and one comment for it on the test server, and opens the family's comment list. It then taps the
 * first comment to bring up the reply dialog, checks the dialog's starting state, sends a reply
 * and expects it to show among the list rows. The user's family id is set and saved locally before
 * the page opens.
 */
package com.velvivan.xiaogouzaijia.screens;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.foster.FosterCommentAct;
import com.velvivan.xiaogouzaijia.ui.other.ProposalAct;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Groups of views a screen shows, hides or fills as one. */
public class RowGroupJobTest extends AppTestCase {

    /** A family taps an owner's comment on its 评价 page and replies in the reply dialog. */
    @Test
    public void familyRepliesToAComment() {
        UserInfo me = signIn(open(ProposalAct.class), "13800000031", "abc12345");
        Map<String, Object> family = new HashMap<>();
        family.put("ffName", "Sunny");
        family.put("uId", String.valueOf(me.getUserId()));
        // insert returns the stored record with the generated ffId added, so later steps read the
        // id from this returned map rather than from the one built above.
        family = server.insert("family", "ffId", family);
        // The generated id comes back as some Number, so it is narrowed with intValue before it
        // goes into the user.
        me.setFfId(((Number) family.get("ffId")).intValue());
        UserManage.getInstance().saveUserInfo(me);
        Map<String, Object> comment = new HashMap<>();
        comment.put("ffId", family.get("ffId"));
        comment.put("orderId", 7);
        comment.put("content", "Very caring");
        server.insert("orderComment", "orderCommId", comment);

        // The page receives the family id as a String extra, so the numeric id is turned into text
        // here.
        FosterCommentAct comments = open(FosterCommentAct.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FosterCommentAct.class)
                .putExtra("ffId", String.valueOf(family.get("ffId"))));
        ListView list = (ListView) find(comments, "familyDetail_xlv_comment");
        // Item positions count the list's header views, so passing getHeaderViewsCount() selects
        // the first data row, which is the one seeded comment.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        settle();
        Dialog reply = shownDialog();
        assertNotNull(reply);
        // The photo row holds its six slots and the camera, the emoji panel starts closed.
        assertTrue(reply.findViewById(R.id.story_recyc_linear_iv7).isShown());
        assertTrue(!reply.findViewById(R.id.face_vPager).isShown());
        ((android.widget.TextView) reply.findViewById(R.id.face_et_sendmessage)).setText("Thank you");
        reply.findViewById(R.id.face_btn_send).performClick();
        settle();
        // The whole row list is the failure message, so a miss shows what the list held. The
        // expected row puts the family-reply prefix before the typed text.
        assertTrue(rows(list).toString(), rows(list).contains("寄养家庭回复：Thank you"));
    }
}
