/*
 * Robolectric tests reach screens the way a user would, then check that what the laid-out screen
 * holds is shown, sized and placed. They cover home buttons, search results, diary pictures,
 * article paragraphs and comments, paragraph icons, foster filters, demand pets, the pay screen's
 * coupon line, album deletion, reports and the address search. Data is put into the test server
 * with insert and rec before a screen opens. List rows are built with the adapter's getView and
 * laid out by laidOut at 480 pixels wide with the height their content asks for, so nested lists
 * create child views that rowsShown can count.
 */
package com.velvivan.xiaogouzaijia.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.aboutmap.SetFamilyAddressAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyPhotoOperateAct;
import com.velvivan.xiaogouzaijia.ui.article.ArticleDetailAct;
import com.velvivan.xiaogouzaijia.ui.article.EditArticleAct;
import com.velvivan.xiaogouzaijia.ui.article.EditParagraphAct;
import com.velvivan.xiaogouzaijia.ui.demand.DemandDetailAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyFilterAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterListAct;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.main.SearchAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderDetailAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderListAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderPayAct;
import com.velvivan.xiaogouzaijia.ui.other.ProposalAct;
import com.velvivan.xiaogouzaijia.ui.other.WebViewAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens whose layouts must show what they hold, unhidden, unsquashed and in the right views:
 * each job as a user reaches it, and what the laid-out screen then holds.
 */
public class LayoutJobTest extends AppTestCase {

    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** A finger on the shown text: the innermost clickable view holding it takes the tap. */
    private void tapText(Activity activity, String text) {
        // withText finds the view showing the text; the loop then climbs its parents until it
        // reaches one that is clickable.
        View v = withText(activity.getWindow().getDecorView(), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** A list row as its list lays it out: the list's width, the height its content asks for. */
    private View laidOut(View row) {
        // An UNSPECIFIED height lets the row report its full content height, so the rows of nested
        // lists are not cut short by a guessed height.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    private int rowsShown(View row, int listId) {
        // Counts the child views the nested list built during layout, which can be fewer than its
        // adapter count.
        return ((ViewGroup) laidOut(row).findViewById(listId)).getChildCount();
    }

    @Test
    public void homeButtonsOpenTheirPages() {
        // The guide flag is set before the home screen opens.
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        MainTabFragmentAct main = open(MainTabFragmentAct.class);
        // Each pair matches a button's shown label with the link that the web screen must receive
        // inside its WebShare.
        for (String[] button : new String[][]{{"寄养家庭", "velvivan://fosterFamilyList"}, {"需求大厅", "velvivan://demandList"},
                {"积分任务", "velvivan://userPointsTask"}}) {
            tapText(main, button[0]);
            Intent started = nextStarted();
            assertEquals(WebViewAct.class.getName(), started.getComponent().getClassName());
            assertEquals(button[1], ((WebShare) started.getSerializableExtra("webShare")).getUrl());
        }
    }

    @Test
    public void searchResultsHideTheHistory() {
        server.insert("user", "userId", rec("nickName", "Luna Cat", "phone", "13900001801"));
        SearchAct search = open(SearchAct.class);
        type(search, "search_ed_search", "Nobody");
        click(search, "search_iv_search");
        // A search with no match leaves the history shown.
        assertTrue(find(search, "seachHistory_lv").isShown());
        type(search, "search_ed_search", "Luna");
        click(search, "search_iv_search");
        assertTrue(rows((ListView) find(search, "lv_list")).contains("Luna Cat"));
        // Once results come, both the history title and the history list are hidden.
        assertFalse(find(search, "seachHistory_title").isShown());
        assertFalse(find(search, "seachHistory_lv").isShown());
    }

    @Test
    public void diaryWithTwoPicturesOpensWithItsAuthorAndPictures() {
        Map<String, Object> author = server.insert("user", "userId", rec("nickName", "Pic Author", "phone", "13900001802"));
        List<Map<String, Object>> photos = new ArrayList<>();
        // The two pictures have scales 0.75 and 1.
        photos.add(rec("original", "a.png", "big", "a.png", "scale", "0.75"));
        photos.add(rec("original", "b.png", "big", "b.png", "scale", "1"));
        Map<String, Object> dairy = server.insert("dairy", "dairyId", rec("userId", author.get("userId"),
                "content", "Morning and evening", "isPublic", "1", "photos", photos));
        DynamicDetailAct detail = open(DynamicDetailAct.class, intent(DynamicDetailAct.class).putExtra("dairyId", (Integer) dairy.get("dairyId")));
        assertTrue(find(detail, "log_tv_name").isShown());
        assertEquals("Pic Author", ((TextView) find(detail, "log_tv_name")).getText().toString());
        assertTrue(find(detail, "log_tv_centent").isShown());
        ViewGroup pictures = (ViewGroup) find(detail, "log_ll_image");
        assertEquals(2, pictures.getChildCount());
        assertTrue(pictures.getChildAt(1).isShown());
        // A height above zero shows the second picture was laid out with a size, not squashed to
        // nothing.
        assertTrue(pictures.getChildAt(1).findViewById(R.id.log_iv_bigImage).getHeight() > 0);
    }

    @Test
    public void articleShowsBothParagraphsItsTipperAndACommentsReplies() {
        UserInfo reader = signIn(open(ProposalAct.class), "13900001803", "secret1");
        // The article is a list of fragments. Type -1 fragments carry a JSON title and type 1
        // fragments carry text, so the first section holds two paragraphs and the second section
        // one.
        String fragments = "{\"fragments\":["
                + "{\"type\":-1,\"content\":\"{\\\"title\\\":\\\"Day one\\\"}\"},{\"type\":1,\"content\":\"Homesick.\"},"
                + "{\"type\":1,\"content\":\"Then the park.\"},"
                + "{\"type\":-1,\"content\":\"{\\\"title\\\":\\\"Day two\\\"}\"},{\"type\":1,\"content\":\"Best friends.\"}]}";
        Map<String, Object> article = server.insert("dairy", "dairyId", rec("userId", "77", "flags", "2", "isPublic", "1",
                "title", "Two days", "subTitle", "A stay", "article", JsonParser.parseString(fragments)));
        Object id = article.get("dairyId");
        // A trade row links the signed-in reader to the article, giving the footer's reward list
        // an entry.
        server.insert("trade", "tradeId", rec("articleId", id, "userId", reader.getUserId(), "face", "f.png", "state", 1));
        // The comment claims two replies, and two reply rows are stored for it.
        Object commentId = server.insert("comment", "commentId", rec("dairyId", id, "nickName", "Cid", "content", "So cute",
                "replyCount", 2)).get("commentId");
        server.insert("reply", "replyId", rec("commentId", commentId, "nickName", "Ann", "content", "Agreed"));
        server.insert("reply", "replyId", rec("commentId", commentId, "nickName", "Bob", "content", "Me too"));

        ArticleDetailAct detail = open(ArticleDetailAct.class, intent(ArticleDetailAct.class).putExtra("dairyId", (Integer) id));
        ListView list = (ListView) find(detail, "lv_list");
        // Section rows start after the header views, so the first section sits at
        // getHeaderViewsCount().
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(2, rowsShown(first, R.id.lv_childBites));
        List<String> second = texts(laidOut(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)));
        assertTrue(second.toString(), second.contains("Day two") && second.contains("Best friends."));

        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The first reward entry must be visible.
        assertEquals(View.VISIBLE, ((ViewGroup) footer.findViewById(R.id.ll_rewardList)).getChildAt(0).getVisibility());
        ListView comments = footer.findViewById(R.id.lv_comment);
        assertEquals(1, comments.getAdapter().getCount());
        // An adapter count of 1 and a laid-out child count of 1 together show the comment list was
        // not cut short.
        assertEquals(1, rowsShown(footer, R.id.lv_comment));
        View comment = comments.getChildAt(0);
        // The comment's nested reply list must have built both replies.
        assertEquals(2, ((ViewGroup) comment.findViewById(R.id.lv_reply)).getChildCount());
    }

    /** 段落详情's icons have their size before their pictures come. */
    @Test
    public void paragraphIconsCanBeTapped() {
        signIn(open(ProposalAct.class), "13900001807", "secret1");
        EditArticleAct article = open(EditArticleAct.class);
        // The init answer the editor asked for is stored on a thread of its own, as the app keeps it.
        for (int i = 0; i < 100 && (UserManage.getInstance().getParagraphIconList() == null
                || UserManage.getInstance().getParagraphIconList().isEmpty()); i++) {
            settle();
        }
        click(article, "insert_par");
        EditParagraphAct edit = open(EditParagraphAct.class, nextStarted());
        AdapterView<?> icons = (AdapterView<?>) find(edit, "gv_icon");
        // Child views exist only if the icon grid has laid out its cells, and the first cell must
        // already have a height.
        assertTrue(icons.getChildCount() > 0);
        assertTrue(icons.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void fosterFilterListsAllSixHomeOptions() {
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        // The phone's fix is set before the foster list opens.
        standin.host.Phone.locate(standin.host.Phone.DEFAULT_LOCATION);
        FosterListAct list = open(FosterListAct.class);
        click(list, "foster_ly_screentag");
        FamilyFilterAct filter = open(FamilyFilterAct.class, nextStarted());
        ListView groups = (ListView) find(filter, "listView");
        // The filter groups are searched for the one labelled 家庭环境 (多选), and its nested list must
        // lay out six options.
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            View row = groups.getAdapter().getView(i, null, groups);
            if (texts(row).contains("家庭环境 (多选)")) {
                assertEquals(6, rowsShown(row, R.id.listView));
                return;
            }
        }
        // If no group has that label, the failure message lists every group row.
        throw new AssertionError(rows(groups).toString());
    }

    @Test
    public void aTwoPetDemandShowsBothPetsToAnotherUser() {
        // Two pets of another user, id 88, are stored, and the demand's petJson names both of them
        // by id.
        Map<String, Object> a = server.insert("pet", "petId", rec("userId", "88", "name", "Dou", "pbId", "4"));
        Map<String, Object> b = server.insert("pet", "petId", rec("userId", "88", "name", "Mi", "pbId", "4"));
        Map<String, Object> demand = server.insert("demand", "demandId", rec("userId", "88", "publishUserId", 88, "state", 1,
                "title", "Two pets", "startTime", "2030-01-10", "endTime", "2030-01-13",
                "petJson", "[{\"petId\":" + a.get("petId") + "},{\"petId\":" + b.get("petId") + "}]"));
        // The viewer signs in only after the other user's data exists.
        signIn(open(ProposalAct.class), "13900001804", "secret1");
        DemandDetailAct detail = open(DemandDetailAct.class, intent(DemandDetailAct.class).putExtra("demandId", (Integer) demand.get("demandId")));
        ListView list = (ListView) find(detail, "lv_list");
        // The header is adapter item 0 and holds the demand's pet list.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(2, rowsShown(header, R.id.demand_lv_petlist));
        List<String> pets = texts(header.findViewById(R.id.demand_lv_petlist));
        assertTrue(pets.toString(), pets.contains("Dou") && pets.contains("Mi"));
    }

    @Test
    public void theCouponLineGoesWithNoCoupon() {
        UserInfo me = signIn(open(ProposalAct.class), "13900001805", "secret1");
        // One coupon for the signed-in phone and one order of 300.00 are stored.
        server.insert("coupon", "id", rec("code", "C1801", "phone", "13900001805", "price", 10, "type", 1, "title", "Ten off", "state", 1));
        server.insert("order", "orderId", rec("userId", me.getUserId(), "ffId", 5, "type", 2, "code", "DD1801", "name", "Home",
                "fname", "Home", "uname", "Home", "startTime", "2030-05-01", "endTime", "2030-05-03",
                "price", "300.00", "totalPrice", "300.00", "duePrice", "300.00", "settlementAmount", "300.00"));
        // The order list is reached through the app's navigator, and the intent it starts is used
        // to open the list.
        ActNavigator.getInstance().goToOrderListAct(open(ProposalAct.class), "forUser", 0);
        OrderListAct orders = open(OrderListAct.class, nextStarted());
        ((ListView) find(orders, "lv_list")).performItemClick(null, 0, 0);
        OrderDetailAct detail = open(OrderDetailAct.class, nextStarted());
        click(detail, "btn_next");
        Intent payIntent = nextStarted();
        OrderPayAct pay = open(OrderPayAct.class, payIntent);
        Coupon coupon = new Gson().fromJson("{\"id\":1,\"price\":10,\"title\":\"Ten off\"}", Coupon.class);
        // Result code 25 delivers a chosen coupon worth 10. The savings line then shows the amount
        // with two decimals.
        shadowOf(pay).receiveResult(payIntent, 25, new Intent().putExtra("GetCoupon", coupon).putExtra("selected", 0));
        settle();
        assertTrue(find(pay, "tv_saveMoney").isShown());
        assertEquals("已使用优惠券抵扣10.00元", ((TextView) find(pay, "tv_saveMoney")).getText().toString());
        // Result code 26, with no data, drops the coupon: the coupon line goes back to 不使用优惠券 and
        // the savings line hides.
        shadowOf(pay).receiveResult(payIntent, 26, null);
        settle();
        assertEquals("不使用优惠券", ((TextView) find(pay, "orderPay_tv_coupon")).getText().toString());
        assertFalse(find(pay, "tv_saveMoney").isShown());
    }

    @Test
    public void aFamilyAlbumPictureIsDeleted() {
        ArrayList<FamPhoto> pictures = new ArrayList<>();
        for (String url : new String[]{"one.png", "two.png"}) {
            FamPhoto p = new FamPhoto();
            p.setUrl(url);
            p.setScale(1);
            pictures.add(p);
        }
        ApplyPhotoOperateAct operate = open(ApplyPhotoOperateAct.class, intent(ApplyPhotoOperateAct.class)
                .putExtra("currentItem", 1).putExtra("pictures", pictures));
        click(operate, "albumOperate_btn_delete");
        // A full back press, down and then up, makes the screen return the pictures that are left.
        operate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        operate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        @SuppressWarnings("unchecked")
        List<FamPhoto> left = (List<FamPhoto>) shadowOf(operate).getResultIntent().getSerializableExtra("photoList");
        assertEquals(1, left.size());
        assertEquals("one.png", left.get(0).getUrl());
    }

    @Test
    public void aReportGoesToTheServiceWithItsReason() {
        // signInWithChat signs in so that the report can go out as a chat message.
        signInWithChat("13900001806");
        ProposalAct report = open(ProposalAct.class, intent(ProposalAct.class).putExtra("isReport", true)
                .putExtra("story", "举报类型：文章\n"));
        assertTrue(find(report, "report_rg").isShown());
        tapText(report, "欺诈骗钱");
        type(report, "et", "fake");
        ((ViewGroup) find(report, "bar_ly_right")).getChildAt(0).performClick();
        shownDialog().findViewById(R.id.hint_tv_left).performClick();
        settle();
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("server").getAllMessages();
        // The report text is the second-last message in the conversation named server, so exactly
        // one message follows it.
        String text = ((EMTextMessageBody) sent.get(sent.size() - 2).getBody()).getMessage();
        assertTrue(text, text.contains("举报原因：欺诈骗钱") && text.contains("fake"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void theAddressPickerListsASearchedPlaceOnScreen() {
        standin.host.Phone.locate(standin.host.Phone.DEFAULT_LOCATION);
        SetFamilyAddressAct picker = open(SetFamilyAddressAct.class, intent(SetFamilyAddressAct.class)
                .putExtra("fromClass", ApplyFamilyAct.class.getName()));
        // The first place found becomes the address; a search after it lists its places.
        type(picker, "et_foterAddress_search", "文三路90号");
        settle();
        type(picker, "et_foterAddress_search", "西湖文化广场");
        settle();
        ListView places = (ListView) find(picker, "lv_foterAddress_content");
        assertTrue(places.isShown());
        assertTrue(places.getChildCount() > 0);
        // The list's bottom must lie inside the window's height, so the list is not pushed off
        // screen.
        assertTrue(places.getBottom() <= picker.getWindow().getDecorView().getHeight());
        // A found place is titled with its own street (the fix's).
        places.performItemClick(places.getChildAt(0), 0, 0);
        assertEquals("文三路90号", ((TextView) find(picker, "address")).getText().toString());
    }
}
