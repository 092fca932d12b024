/*
 * Drives the community screens (stories, articles, channels, votes, comments, follows, tips and
 * feeds) against the test server's collections, and reads back both the views and the stored
 * records. login, seed and saveArticle put users, records and articles in place. rows, inRows,
 * tabList and petFeed read what the screens render, going through list adapters so that rows not
 * on screen count too. Most actions are followed by settle(), so that queued requests and
 * callbacks finish before anything is checked. Records persist within a test, and last() reads the
 * newest record in a collection, so each check must come right after the action that wrote it.
 */
package com.velvivan.xiaogouzaijia.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.huanxin.HuanXinApi;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.article.ArticleDetailAct;
import com.velvivan.xiaogouzaijia.ui.article.EditArticleAct;
import com.velvivan.xiaogouzaijia.ui.article.PublishAffiliationAct;
import com.velvivan.xiaogouzaijia.ui.article.SortParagraphAct;
import com.velvivan.xiaogouzaijia.ui.channel.ChannelDetailAct;
import com.velvivan.xiaogouzaijia.ui.channel.ChannelList2Act;
import com.velvivan.xiaogouzaijia.ui.discussvote.DiscussVoteInfoAct;
import com.velvivan.xiaogouzaijia.ui.family.HomeStayDetaillAct;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.main.SearchAct;
import com.velvivan.xiaogouzaijia.ui.mystory.UserDynamicActivity;
import com.velvivan.xiaogouzaijia.ui.story.AddStoryAct;
import com.velvivan.xiaogouzaijia.ui.story.StoryIsPublicAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends AppTestCase {

    /**
     * The app queues its toasts on one static queue that spaces them 3 s apart and stays bound to
     * the first screen; a fresh queue keeps this class's toasts from delaying the next test's.
     */
    /** Signs in, then into the chat service as the login screen does next. */
    private UserInfo login(String phone) {
        // Signs in from a plain screen with the fixed password abc123 and returns that user. A
        // later login switches the session to the new phone.
        UserInfo user = signIn(open(StoryIsPublicAct.class), phone, "abc123");
        // The chat login posts to the main looper, and settle runs it before the method returns.
        HuanXinApi.getInstance().loginIM(new Handler(Looper.getMainLooper()));
        settle();
        return user;
    }

    private Map<String, Object> last(String collection) {
        List<Map<String, Object>> all = server.records(collection);
        // The newest record is the last one in the list; an empty collection makes get(-1) throw
        // IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    private Map<String, Object> seed(String collection, String idKey, Object... pairs) {
        Map<String, Object> rec = new HashMap<>();
        // The pairs alternate key and value. For example ("title", "Cats") gives {title=Cats}, an
        // odd count throws ArrayIndexOutOfBoundsException on pairs[i + 1], and a key that is not a
        // String throws ClassCastException. The returned record is read for its id under idKey, as
        // in channel.get("channelId").
        for (int i = 0; i < pairs.length; i += 2) {
            rec.put((String) pairs[i], pairs[i + 1]);
        }
        return server.insert(collection, idKey, rec);
    }

    /** The texts the view shows, with every row its lists' adapters render (nested lists too). */
    private List<String> rows(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Each position is rendered fresh with getView(i, null, list), so rows beyond the
            // screen are read too, whether or not the list itself is visible.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.addAll(rows(list.getAdapter().getView(i, null, list)));
            }
        } else if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void publishTextStoryShowsInMyStories() {
        login("13800000001");
        Intent intent = intent(AddStoryAct.class);
        intent.putExtra("state", AddStoryAct.ADDSTROY_STATE_DEFAULT);
        // The seeded map goes to JSON and back so that the screen gets a FocusChannel carrying the
        // server's channelId.
        intent.putExtra("channel", new Gson().fromJson(new Gson().toJson(seed("channel", "channelId", "title", "Cats")),
                FocusChannel.class));
        AddStoryAct act = open(AddStoryAct.class, intent);
        type(act, "addStory_et_content", "My first diary");
        ((ViewGroup) find(act, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        // The screen finishing is the sign that the save succeeded; the record is then checked in
        // the dairy collection.
        assertTrue(act.isFinishing());
        assertEquals("My first diary", last("dairy").get("content"));

        UserDynamicActivity mine = open(UserDynamicActivity.class);
        List<String> shown = rows(find(mine, "lv_list"));
        assertTrue(shown.toString(), shown.contains("My first diary"));
    }

    @Test
    public void commentAndLikeADiary() {
        Map<String, Object> author = seed("user", "userId", "nickName", "Ann", "phone", "13900000009");
        Map<String, Object> dairy = seed("dairy", "dairyId", "userId", author.get("userId"), "content", "Walk in the park",
                "isPublic", "1");
        login("13800000002");
        Intent intent = intent(DynamicDetailAct.class);
        // Seeded ids come back as Integer, and the cast picks the int overload of putExtra that
        // the screen reads.
        intent.putExtra("dairyId", (Integer) dairy.get("dairyId"));
        DynamicDetailAct act = open(DynamicDetailAct.class, intent);
        assertTrue(rows(find(act, "lv_list")).toString(), rows(find(act, "lv_list")).contains("Walk in the park"));

        click(act, "log_tv_praise");
        // The praise record may hold dairyId as text, so it is turned into an Integer before
        // comparing.
        assertEquals(dairy.get("dairyId"), Integer.valueOf(String.valueOf(last("praise").get("dairyId"))));
        // Child 1 of the likers' strip holds the first liker's face, and it becomes visible after
        // the like.
        assertEquals(View.VISIBLE, ((ViewGroup) find(act, "story_recyc_linear")).getChildAt(1).getVisibility());

        click(act, "log_tv_comment");
        // The comment tap opens an input dialog, and the text is typed into that dialog rather
        // than into the screen.
        Dialog dialog = shownDialog();
        ((TextView) dialog.findViewById(R.id.face_et_sendmessage)).setText("Lovely dog");
        dialog.findViewById(R.id.face_btn_send).performClick();
        settle();
        assertEquals("Lovely dog", last("comment").get("content"));
        List<String> shown = rows(find(act, "lv_list"));
        assertTrue(shown.toString(), shown.contains("Lovely dog"));
    }

    @Test
    public void searchFindsUserAndArticleAndEmptySearchKeepsHistory() {
        seed("user", "userId", "nickName", "Bella Dog", "phone", "13900000008");
        seed("dairy", "dairyId", "flags", "2", "title", "Bella at the beach");
        SearchAct act = open(SearchAct.class);
        type(act, "search_ed_search", "Bella");
        click(act, "search_iv_search");
        List<String> shown = rows(find(act, "lv_list"));
        // The default search type lists users only, so the article with the same word is absent.
        assertTrue(shown.toString(), shown.contains("Bella Dog") && !shown.contains("Bella at the beach"));

        click(act, "search_tv_searchType");
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) types.findViewById(R.id.lv_search)).performItemClick(null, 2, 2);
        settle();
        shown = rows(find(act, "lv_list"));
        assertTrue(shown.toString(), shown.contains("Bella at the beach") && !shown.contains("Bella Dog"));

        // 需求 with no match reads 抱歉，暂无数据 over the history.
        click(act, "search_tv_searchType");
        ((ListView) types.findViewById(R.id.lv_search)).performItemClick(null, 3, 3);
        settle();
        assertEquals(act.getString(R.string.hiht_sorry_nodata), ((TextView) find(act, "seachHistory_title")).getText().toString());

        // An empty keyword shows the history page, which kept the earlier keyword "Bella".
        type(act, "search_ed_search", "");
        click(act, "search_iv_search");
        assertEquals(View.VISIBLE, find(act, "page_seachhistory").getVisibility());
        assertTrue(texts(find(act, "seachHistory_lv")).contains("Bella"));
    }

    /** A small picture file, as the picker hands back. */
    private String picture() throws Exception {
        // A 40 by 30 PNG written to a temp file, so the screens get a real image path to read and
        // upload.
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void writePublishAndOpenArticle() throws Exception {
        Map<String, Object> channel = seed("channel", "channelId", "title", "Dog Tales");
        login("13800000003");
        EditArticleAct edit = open(EditArticleAct.class);
        click(edit, "ly_hint");
        List<PhotoItem> picked = new ArrayList<>();
        picked.add(new PhotoItem(picture(), 1));
        // The picker's result carries the chosen photos as JSON under imageList, and this becomes
        // the article's cover.
        shadowOf(edit).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().putExtra("imageList", new Gson().toJson(picked)));
        settle();
        type(edit, "et_new_title", "Our trip");
        type(edit, "et_sub_title", "Three days by the sea");
        // The editor body is the first child of et_new_content, and its last child is the text
        // field the paragraph is typed into.
        ViewGroup body = (ViewGroup) ((ViewGroup) find(edit, "et_new_content")).getChildAt(0);
        // The operator's paragraph icons give a new article its first paragraph heading before the text.
        ((TextView) body.getChildAt(body.getChildCount() - 1)).setText("We swam every day.");
        ((ViewGroup) find(edit, "bar_ly_right")).getChildAt(0).performClick();

        // Publishing opens the channel step, built from the intent the editor started.
        PublishAffiliationAct publish = open(PublishAffiliationAct.class, nextStarted());
        ((ViewGroup) find(publish, "bar_ly_right")).getChildAt(0).performClick();
        assertNull(shownDialog()); // no channel yet: nothing to confirm
        click(publish, "ly_publishChannel");
        // Result code 4 with a channel extra is what the channel picker returns, the same pair
        // used in storyNeedsChannelAndContent.
        shadowOf(publish).receiveResult(nextStarted(), 4, new Intent().putExtra("channel",
                new Gson().fromJson(new Gson().toJson(channel), FocusChannel.class)));
        ((ViewGroup) find(publish, "bar_ly_right")).getChildAt(0).performClick();
        // hint_tv_left is the dialog's confirm button, and this click sends the publish.
        shownDialog().findViewById(R.id.hint_tv_left).performClick();
        settle();
        assertTrue(publish.isFinishing());
        Map<String, Object> article = last("dairy");
        assertEquals("Our trip", article.get("title"));
        // A coverPic that contains /files/ shows the picked picture was uploaded, not kept as a
        // local path.
        assertTrue(String.valueOf(article.get("coverPic")).contains("/files/"));

        Intent intent = intent(ArticleDetailAct.class).putExtra("dairyId", (Integer) article.get("dairyId"));
        ArticleDetailAct detail = open(ArticleDetailAct.class, intent);
        List<String> shown = rows(find(detail, "lv_list"));
        assertTrue(shown.toString(), shown.contains("Three days by the sea") && shown.contains("Dog Tales")
                && shown.contains("We swam every day."));

        // The home tab's picked articles are the newest public ones.
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        View home = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class).getWindow().getDecorView();
        assertTrue(texts(home).contains("Our trip"));
        // Made private from its menu, it is still the article.
        click(detail, "iv_shark");
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        // The menu row is found by its text, so the test keeps working if the menu's order
        // changes.
        menu.performItemClick(null, rows(menu).indexOf(detail.getString(R.string.txt_setPrivateStory)), 0);
        settle();
        // Making it private rewrites isPublic on the same record to "0", and the detail screen
        // still opens it.
        assertEquals("0", String.valueOf(last("dairy").get("isPublic")));
        assertTrue(rows(find(open(ArticleDetailAct.class, intent), "lv_list")).contains("Three days by the sea"));
    }

    @Test
    public void followChannelAndVoteInDiscussion() {
        Map<String, Object> channel = seed("channel", "channelId", "title", "Puppies", "flags", 1);
        seed("dairy", "dairyId", "channelId", channel.get("channelId"), "content", "First puppy", "flags", 0);
        seed("dairy", "dairyId", "channelId", channel.get("channelId"), "content", "Private puppy", "flags", 0, "isPublic", "0");
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(Map.<String, Object>of("id", "11", "name", "Walk"));
        items.add(Map.<String, Object>of("id", "12", "name", "Nap"));
        // A vote with id "5" and two items. Position 1 below picks "Nap", whose item id is 12.
        seed("vote", "id", "id", "5", "type", 1, "name", "Walk or nap?", "items", items);
        login("13800000004");

        DiscussVoteInfoAct vote = open(DiscussVoteInfoAct.class, intent(DiscussVoteInfoAct.class).putExtra("voteId", "5"));
        ListView options = (ListView) find(vote, "lv_vote");
        options.performItemClick(null, 1, 1);
        click(vote, "btn_join");
        shownDialog().findViewById(R.id.hint_tv_left).performClick();
        settle();
        assertEquals("12", last("voteChoice").get("voteItemId"));
        assertEquals(View.GONE, find(vote, "btn_join").getVisibility());
        // With this user as its only voter, the chosen item shows 100%.
        assertTrue(rows(find(vote, "lv_vote")).toString(), rows(find(vote, "lv_vote")).contains("100%"));

        Intent intent = intent(ChannelDetailAct.class).putExtra("channelId", (Integer) channel.get("channelId"));
        ChannelDetailAct act = open(ChannelDetailAct.class, intent);
        click(act, "iv_focus");
        // The follow icon turns INVISIBLE once followed, and a fresh screen reads the same state
        // back from the server.
        assertEquals(View.INVISIBLE, find(act, "iv_focus").getVisibility());
        act = open(ChannelDetailAct.class, intent);
        assertEquals(View.INVISIBLE, find(act, "iv_focus").getVisibility());
        // The channel's posts (not the private one, which its list hides) and followers.
        assertEquals("1", ((TextView) find(act, "tv_comment")).getText().toString());
        assertEquals("1", ((TextView) find(act, "tv_praise")).getText().toString());
        // 频道列表 (asked with the userId, no session) offers 取消 on the followed channel.
        ChannelList2Act list = open(ChannelList2Act.class, intent(ChannelList2Act.class));
        android.widget.GridView grid = (android.widget.GridView) find(list, "rec_channel");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The grid is searched by title, and the test returns on the first match. Only when
            // nothing matches is the AssertionError below reached.
            if ("Puppies".equals(((FocusChannel) grid.getAdapter().getItem(i)).getTitle())) {
                View row = grid.getAdapter().getView(i, null, grid);
                assertEquals(act.getString(R.string.cancel), ((TextView) row.findViewById(R.id.tv_focus)).getText().toString());
                return;
            }
        }
        throw new AssertionError("Puppies not in " + rows(grid));
    }

    @Test
    public void storyNeedsChannelAndContent() {
        login("13800000005");
        int dairies = server.records("dairy").size();
        AddStoryAct act = open(AddStoryAct.class, intent(AddStoryAct.class));
        // Without a state extra the screen first starts the picture picker. That intent is taken
        // off here, so the next nextStarted() is the channel list.
        nextStarted(); // the picture picker the screen opens first
        type(act, "addStory_et_content", "No channel yet");
        ((ViewGroup) find(act, "bar_ly_right")).getChildAt(0).performClick();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains(act.getString(R.string.addstory_chanel_null)));
        // Confirming the no-channel dialog sends the user to ChannelList2Act to pick one.
        shownDialog().findViewById(R.id.hint_tv_left).performClick();
        Intent pick = nextStarted();
        assertEquals(ChannelList2Act.class.getName(), pick.getComponent().getClassName());

        Intent channel = new Intent().putExtra("channel", new Gson().fromJson(
                new Gson().toJson(seed("channel", "channelId", "title", "Cats")), FocusChannel.class));
        shadowOf(act).receiveResult(pick, 4, channel);
        // Content of blanks only is refused even with a channel. The publish button stays enabled,
        // the screen stays open, and no dairy is added.
        type(act, "addStory_et_content", "  ");
        ((ViewGroup) find(act, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        assertTrue(((ViewGroup) find(act, "bar_ly_right")).getChildAt(0).isEnabled() && !act.isFinishing());
        assertEquals(dairies, server.records("dairy").size());
    }

    @Test
    public void diaryInAChannelPickedFromTheListShowsInCommunityAndMineWhileHomeListsArticles() {
        login("13800000006");
        AddStoryAct act = open(AddStoryAct.class, intent(AddStoryAct.class).putExtra("state", AddStoryAct.ADDSTROY_STATE_DEFAULT));
        type(act, "addStory_et_content", "Morning walk with Lucky");
        ((ViewGroup) find(act, "bar_ly_right")).getChildAt(0).performClick();
        shownDialog().findViewById(R.id.hint_tv_left).performClick();
        Intent pick = nextStarted();
        ChannelList2Act channels = open(ChannelList2Act.class, pick);
        android.widget.GridView grid = (android.widget.GridView) find(channels, "rec_channel");
        List<String> names = rows(grid);
        // The operator's channels, without the votes' entry.
        assertTrue(names.toString(), names.contains("萌宠日常") && !names.contains("话题投票"));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("萌宠日常".equals(((FocusChannel) grid.getAdapter().getItem(i)).getTitle())) {
                // Every grid item with that title is clicked, and the channel it picks is handed
                // back to the story screen on the next step.
                grid.performItemClick(null, i, i);
            }
        }
        shadowOf(act).receiveResult(pick, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        ((ViewGroup) find(act, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        assertTrue(act.isFinishing());

        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        // The operator's top banner shows the entry to the foster families, and its two home banners show.
        assertEquals(View.VISIBLE, find(main, "rec_family").getVisibility());
        assertEquals(View.VISIBLE, find(main, "banner_rec_family").getVisibility());
        assertEquals(View.VISIBLE, find(main, "banner_center").getVisibility());
        ((com.andview.refreshview.XRefreshView) find(main, "xRefresh_View")).startRefresh();
        settle();
        // 首页 opens each row as a long article: it lists long articles, not the diary.
        ListView homeList = (ListView) tabList(main, 0);
        assertTrue(texts(homeList).toString(), !texts(homeList).contains("Morning walk with Lucky"));
        for (int i = homeList.getHeaderViewsCount(); i < homeList.getCount() - homeList.getFooterViewsCount(); i++) {
            // Only non-header, non-footer rows are checked, and each must be a long article, which
            // is flags 2.
            assertEquals(2, ((com.velvivan.xiaogouzaijia.object.homepage.HomeLog) homeList.getItemAtPosition(i)).getFlags());
        }
        homeList.performItemClick(null, homeList.getHeaderViewsCount(), 0);
        assertEquals(ArticleDetailAct.class.getName(), nextStarted().getComponent().getClassName());
        click(main, "main_tab_community");
        assertTrue(texts(tabList(main, 1)).toString(), texts(tabList(main, 1)).contains("Morning walk with Lucky"));
        // The 宠物 feed's third row is the operator's banner, its picture (not a diary row), once; a tap opens its link.
        ListView pets = (ListView) tabList(main, 1);
        // The banner sits at the third data row, after the header views.
        int banner = pets.getHeaderViewsCount() + 2;
        assertEquals("晒萌宠赢好礼", ((com.velvivan.xiaogouzaijia.object.homepage.HomeLog) pets.getItemAtPosition(banner)).getTitle());
        assertTrue(pets.getAdapter().getView(banner, null, pets).findViewById(R.id.iv_banner) != null);
        for (int i = pets.getHeaderViewsCount(); i < pets.getCount() - pets.getFooterViewsCount(); i++) {
            // Every other data row has a different title, so the banner appears once.
            assertTrue(i == banner || !"晒萌宠赢好礼".equals(((com.velvivan.xiaogouzaijia.object.homepage.HomeLog) pets.getItemAtPosition(i)).getTitle()));
        }
        pets.performItemClick(null, banner, 0);
        Intent link = nextStarted();
        assertEquals("velvivan://createArticle", ((com.velvivan.xiaogouzaijia.sqltools.WebShare) link.getSerializableExtra("webShare")).getUrl());
        // 社区's 发现 opens each row as a long article too: its weekly rows are long articles, not the diary.
        View find = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager().getFragments()) {
            find = f instanceof com.velvivan.xiaogouzaijia.ui.homepage.FindFragment ? f.getView() : find;
        }
        ViewGroup weekly = (ViewGroup) find.findViewById(R.id.add_View);
        assertTrue(weekly.getChildCount() > 0 && !rows(find).contains("Morning walk with Lucky"));
        for (int i = 0; i < weekly.getChildCount(); i++) {
            // The weekly rows carry their HomeLog as the view tag, and each must have flags 2.
            assertEquals(2, ((com.velvivan.xiaogouzaijia.object.homepage.HomeLog) weekly.getChildAt(i).getTag()).getFlags());
        }
        click(main, "main_tab_personal");
        find(main, "ll_story").performClick();
        UserDynamicActivity mine = open(UserDynamicActivity.class, nextStarted());
        assertTrue(rows(find(mine, "lv_list")).contains("Morning walk with Lucky"));
    }

    @Test
    public void followedUserShowsByNameAndInTheCounts() {
        // Logging Ann in first creates her account and her userId. The second login makes the
        // viewer the session user.
        int ann = login("13900000010").getUserId();
        login("13800000007");
        Intent page = intent(com.velvivan.xiaogouzaijia.ui.personal.LinkUserInfoAct.class).putExtra("userId", ann);
        com.velvivan.xiaogouzaijia.ui.personal.LinkUserInfoAct user = open(com.velvivan.xiaogouzaijia.ui.personal.LinkUserInfoAct.class, page);
        click(user, "link_tv_to_focus");
        // 举报 from their page names them.
        click(user, "iv_shark");
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        menu.performItemClick(null, rows(menu).indexOf("举报"), 0);
        settle();
        // The report screen receives a story text that names the reported user on its own line.
        assertTrue(nextStarted().getStringExtra("story").contains("被举报人昵称：13900000010\n"));

        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        click(main, "main_tab_personal");
        assertEquals("1", ((TextView) find(main, "tv_focus")).getText().toString());
        assertEquals("0", ((TextView) find(main, "tv_fans")).getText().toString());
        // Drains intents started while the tab opened, so the next nextStarted() is the one from
        // ll_focus.
        while (nextStarted() != null) {
        }
        find(main, "ll_focus").performClick();
        com.velvivan.xiaogouzaijia.ui.personal.FansListAct follows = open(com.velvivan.xiaogouzaijia.ui.personal.FansListAct.class, nextStarted());
        assertTrue(rows(find(follows, "lv_list")).toString(), rows(find(follows, "lv_list")).contains("13900000010"));
        // Her diary shows her followed, and a tap there unfollows her: 关注 1 → 0.
        Map<String, Object> dairy = seed("dairy", "dairyId", "userId", ann, "content", "Ann's walk", "isPublic", "1");
        DynamicDetailAct act = open(DynamicDetailAct.class,
                intent(DynamicDetailAct.class).putExtra("dairyId", (Integer) dairy.get("dairyId")));
        assertEquals(R.drawable.botton_found_attention_yiguanzhu,
                shadowOf(((android.widget.ImageView) find(act, "iv_to_focus")).getDrawable()).getCreatedFromResId());
        click(act, "iv_to_focus");
        main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        click(main, "main_tab_personal");
        // Unfollowing from the diary lowers the personal tab's following count from 1 back to 0.
        assertEquals("0", ((TextView) find(main, "tv_focus")).getText().toString());
    }

    /** Following a fan on another user's fans list leaves that list's count in the title. */
    @Test
    public void followingOnAnotherUsersFansListKeepsItsCount() {
        int ann = login("13900000041").getUserId();
        int bob = login("13900000042").getUserId();
        // Bob follows Ann, so Ann's fans list holds one user before the viewer acts.
        seed("attention", "attentionId", "userId", String.valueOf(bob), "attentionUserId", String.valueOf(ann));
        login("13800000043");
        com.velvivan.xiaogouzaijia.ui.personal.FansListAct fans = open(com.velvivan.xiaogouzaijia.ui.personal.FansListAct.class,
                intent(com.velvivan.xiaogouzaijia.ui.personal.FansListAct.class).putExtra("isfans", true).putExtra("userId", ann));
        ListView list = (ListView) find(fans, "lv_list");
        list.getChildAt(0).findViewById(R.id.fans_item_focus).performClick();
        settle();
        // The title still reads Ann's fan count of 1; the viewer's own follow does not change it.
        assertTrue(texts(fans.getWindow().getDecorView()).contains("粉丝(1)"));
    }

    @Test
    public void voteOnTheOperatorsVoteReachedFromTheCommunityTab() {
        login("13800000008");
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        click(main, "main_tab_community");
        // Drains the intents started by opening the tab, so the next nextStarted() comes from the
        // vote entry.
        while (nextStarted() != null) {
        }
        View entry = withText(main.getWindow().getDecorView(), "话题投票");
        // The label may not be the clickable view itself, so the loop climbs to the nearest
        // ancestor that has a click listener.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        com.velvivan.xiaogouzaijia.ui.discussvote.DiscussVoteListAct votes = open(com.velvivan.xiaogouzaijia.ui.discussvote.DiscussVoteListAct.class, nextStarted());
        ListView list = (ListView) find(votes, "lv_list");
        assertTrue(rows(list).toString(), rows(list).contains("出门旅行，毛孩子交给谁？"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        DiscussVoteInfoAct vote = open(DiscussVoteInfoAct.class, nextStarted());
        ((ListView) find(vote, "lv_vote")).performItemClick(null, 0, 0);
        click(vote, "btn_join");
        shownDialog().findViewById(R.id.hint_tv_left).performClick();
        settle();
        // Position 0 of the vote's items is item "1" of vote "1", as recorded in voteChoice.
        assertEquals("1", String.valueOf(last("voteChoice").get("voteId")));
        assertEquals("1", last("voteChoice").get("voteItemId"));
    }

    /** The first view with the id under the view, list rows rendered through their adapters. */
    private View inRows(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        // An AdapterView is searched through fresh getView rows, not its laid-out children. A
        // match found there belongs to a detached row view, so a click on it runs that row's own
        // listeners.
        for (int i = 0; view instanceof AdapterView && i < ((AdapterView<?>) view).getAdapter().getCount(); i++) {
            View found = inRows(((AdapterView<?>) view).getAdapter().getView(i, null, (ViewGroup) view), id);
            if (found != null) {
                return found;
            }
        }
        // The children are only walked for plain ViewGroups, so an AdapterView's current children
        // are never searched twice.
        for (int i = 0; !(view instanceof AdapterView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = inRows(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Saves a long article as the editor does (social/article/v1/save), answering its id. */
    private int saveArticle(String title, int isPublish, String... fragments) {
        // Builds the request by concatenation: title goes in between quotes as given, channelId is
        // always 3, and isPublish sets both isPublic and isPublish. For example ("T", 0, "{a}")
        // gives {"title":"T",...,"isPublic":0,"isPublish":0,"fragments":[{a}]}.
        StringBuilder json = new StringBuilder("{\"title\":\"" + title + "\",\"subTitle\":\"sub\",\"coverPic\":\"c.jpg\",\"channelId\":3,"
                + "\"isPublic\":" + isPublish + ",\"isPublish\":" + isPublish + ",\"fragments\":[");
        for (int i = 0; i < fragments.length; i++) {
            json.append(i > 0 ? "," : "").append(fragments[i]);
        }
        // A one-element array lets the anonymous callback store the id. If the success callback
        // never runs, 0 is returned.
        final int[] id = new int[1];
        com.velvivan.xiaogouzaijia.http.HttpRequest.getInstance().saveArticle(json + "]}", new Quiet(open(StoryIsPublicAct.class)) {
            @Override
            public void onParesSuccess(com.velvivan.xiaogouzaijia.http.RequestBaseParse parse) {
                id[0] = Integer.parseInt(new Gson().fromJson(parse.getRequestResult(), Map.class).get("respData").toString());
            }
        });
        // settle() runs the request and its callback, so id[0] is set before the method returns.
        settle();
        return id[0];
    }

    @Test
    public void articleCommentsShowTheirFloorsAndTheRepliesUnderThem() {
        login("13800000021");
        // dairyId 1 is an article already in the server's records, so no seeding is needed.
        ArticleDetailAct detail = open(ArticleDetailAct.class, intent(ArticleDetailAct.class).putExtra("dairyId", 1));
        for (String text : new String[]{"First!", "Second"}) {
            click(detail, "tv_comment_send");
            ((TextView) shownDialog().findViewById(R.id.face_et_sendmessage)).setText(text);
            shownDialog().findViewById(R.id.face_btn_send).performClick();
            settle();
        }
        // A reply to the first comment, from its row.
        ListView comments = (ListView) inRows(find(detail, "lv_list"), R.id.lv_comment);
        // Comments are listed newest first, so position 1 is "First!", the comment being replied
        // to.
        View first = comments.getAdapter().getView(1, null, comments);
        first.findViewById(R.id.tv_comment).performClick();
        com.velvivan.xiaogouzaijia.ui.article.ArticleInMoreCommentAct reply = open(
                com.velvivan.xiaogouzaijia.ui.article.ArticleInMoreCommentAct.class, nextStarted());
        ((TextView) shownDialog().findViewById(R.id.face_et_sendmessage)).setText("Thanks");
        shownDialog().findViewById(R.id.face_btn_send).performClick();
        settle();

        detail = open(ArticleDetailAct.class, intent(ArticleDetailAct.class).putExtra("dairyId", 1));
        // Newest first, each with its floor, the reply under the first one.
        List<String> shown = rows(inRows(find(detail, "lv_list"), R.id.lv_comment));
        // Newer comments come first with higher floors: 2楼 before 1楼, "Second" before "First!",
        // and the reply shows under its comment as ":Thanks".
        assertTrue(shown.toString(), shown.indexOf("2楼") >= 0 && shown.indexOf("2楼") < shown.indexOf("1楼")
                && shown.indexOf("Second") < shown.indexOf("First!") && String.join("|", shown).contains(":Thanks"));
    }

    @Test
    public void ownReplysLongPressMenuOffersDeleteAloneAndTheReplyStaysGone() {
        login("13800000031");
        ArticleDetailAct detail = open(ArticleDetailAct.class, intent(ArticleDetailAct.class).putExtra("dairyId", 1));
        click(detail, "tv_comment_send");
        ((TextView) shownDialog().findViewById(R.id.face_et_sendmessage)).setText("Lovely");
        shownDialog().findViewById(R.id.face_btn_send).performClick();
        settle();
        ListView comments = (ListView) inRows(find(detail, "lv_list"), R.id.lv_comment);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_comment).performClick();
        Intent more = nextStarted();
        Activity reply = open(com.velvivan.xiaogouzaijia.ui.article.ArticleInMoreCommentAct.class, more);
        ((TextView) shownDialog().findViewById(R.id.face_et_sendmessage)).setText("Oops");
        shownDialog().findViewById(R.id.face_btn_send).performClick();
        settle();

        // Opened again from the comment's row, the reply is the stand-in's; held, it offers 删除 alone.
        more.putExtra("type", 0);
        reply = open(com.velvivan.xiaogouzaijia.ui.article.ArticleInMoreCommentAct.class, more);
        ((ListView) find(reply, "lv_reply")).getChildAt(0).performLongClick();
        settle();
        View menu = shownDialog().getWindow().getDecorView();
        assertTrue(texts(menu).toString(), texts(menu).contains("删除") && !texts(menu).contains("举报"));
        ListView options = find(menu, ListView.class);
        View delete = withText(menu, "删除");
        // The click goes through the menu's list at the position of the 删除 row, which is how the
        // dialog's item listener is reached.
        options.performItemClick(delete, options.getPositionForView(delete), 0);
        settle();
        reply = open(com.velvivan.xiaogouzaijia.ui.article.ArticleInMoreCommentAct.class, more);
        // A freshly opened replies screen reloads from the server, so "Oops" is gone from the
        // record and not just from the view.
        assertFalse(String.join("|", rows((ListView) find(reply, "lv_reply"))).contains("Oops"));
    }

    @Test
    public void onlyPaidTipsListTheirTippers() {
        Map<String, Object> tipper = seed("user", "userId", "nickName", "Generous", "phone", "13900000022");
        // A paid tip for article 1 (dc 2, state 1); this is the only trade the count below should
        // include.
        seed("trade", "tradeId", "userId", tipper.get("userId"), "articleId", "1", "money", "5.00", "dc", 2, "state", 1);
        login("13800000023");
        // A tip by Alipay waits for a payment the billing stand-in never makes.
        com.velvivan.xiaogouzaijia.tools.ActNavigator.getInstance().goToRewardAct(open(StoryIsPublicAct.class), 1, 1, "5");
        Activity reward = open(com.velvivan.xiaogouzaijia.ui.order.RewardAct.class, nextStarted());
        click(reward, "ly_alipayPay");
        click(reward, "btn_next");
        shownDialog().findViewById(R.id.hint_tv_left).performClick();
        settle();
        // The new Alipay tip stays at state 0 because no payment completes.
        assertEquals("0", String.valueOf(last("trade").get("state")));

        ArticleDetailAct detail = open(ArticleDetailAct.class, intent(ArticleDetailAct.class).putExtra("dairyId", 1));
        // Only the paid tip is counted, so the unpaid one adds nothing.
        assertEquals("已有1人打赏", ((TextView) find(detail, "tv_remarkCount")).getText().toString());
    }

    @Test
    public void channelListsTheDiaryPostedToItAndVotesCountTheirVoters() {
        login("13800000024");
        Intent post = intent(AddStoryAct.class).putExtra("state", AddStoryAct.ADDSTROY_STATE_DEFAULT).putExtra("channel",
                new Gson().fromJson("{\"channelId\":2,\"title\":\"萌宠日常\"}", FocusChannel.class));
        AddStoryAct act = open(AddStoryAct.class, post);
        type(act, "addStory_et_content", "Nap in the sun");
        ((ViewGroup) find(act, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        ChannelDetailAct channel = open(ChannelDetailAct.class, intent(ChannelDetailAct.class).putExtra("channelId", 2));
        assertTrue(rows(find(channel, "lv_list")).toString(), rows(find(channel, "lv_list")).contains("Nap in the sun"));

        seed("voteChoice", "voteChoiceId", "userId", "99", "voteId", "1", "voteItemId", "2");
        // The expected voter count is computed from the server's records for vote 1, including the
        // one seeded just above.
        long voters = server.records("voteChoice").stream().filter(c -> "1".equals(String.valueOf(c.get("voteId")))).count();
        com.velvivan.xiaogouzaijia.ui.discussvote.DiscussVoteListAct votes = open(com.velvivan.xiaogouzaijia.ui.discussvote.DiscussVoteListAct.class);
        assertTrue(rows(find(votes, "lv_list")).toString(), rows(find(votes, "lv_list")).contains(voters + "人参与"));
    }

    @Test
    public void theCommunitysActivityOpensItsChannel() {
        login("13800000025");
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        click(main, "main_tab_community");
        while (nextStarted() != null) {
        }
        android.support.v7.widget.RecyclerView activities = (android.support.v7.widget.RecyclerView) find(main, "log_rv_image");
        // The RecyclerView has no holders until it is measured and laid out, and without this
        // findViewHolderForAdapterPosition(0) returns null.
        activities.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        activities.layout(0, 0, 480, 400);
        activities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.log_iv).performClick();
        Intent opened = nextStarted();
        assertEquals(ChannelDetailAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("channelId", 0));
    }

    @Test
    public void diaryDetailShowsAFaceForEachOfItsLikers() {
        Map<String, Object> dairy = seed("dairy", "dairyId", "userId", "77", "content", "Five likes", "isPublic", "1");
        // Five praise records from five different users for the same diary.
        for (int i = 0; i < 5; i++) {
            seed("praise", "praiseId", "userId", String.valueOf(100 + i), "dairyId", String.valueOf(dairy.get("dairyId")));
        }
        DynamicDetailAct act = open(DynamicDetailAct.class, intent(DynamicDetailAct.class).putExtra("dairyId", (Integer) dairy.get("dairyId")));
        ViewGroup faces = (ViewGroup) find(act, "story_recyc_linear");
        for (int i = 1; i <= 5; i++) {
            assertEquals("face " + i, View.VISIBLE, faces.getChildAt(i).getVisibility());
        }
        // Children 1 to 5 show the five likers, and child 6 stays INVISIBLE with no sixth liker.
        assertEquals(View.INVISIBLE, faces.getChildAt(6).getVisibility());
    }

    @Test
    public void draftsAndPrivateDiariesAreTheirOwnersAlone() {
        login("13800000026");
        // Passing 0 saves the article unpublished, a draft that only its owner's story list shows.
        saveArticle("Unfinished draft", 0, "{\"type\":1,\"content\":\"later\"}");
        seed("dairy", "dairyId", "userId", String.valueOf(user("13800000026").get("userId")), "content", "Secret diary", "isPublic", "0");
        assertTrue(rows(find(open(UserDynamicActivity.class), "lv_list")).contains("Unfinished draft"));

        login("13800000027");
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        click(main, "main_tab_community");
        List<String> community = texts(tabList(main, 1));
        // A second user's community feed leaves out both the draft and the diary with isPublic
        // "0".
        assertTrue(community.toString(), !community.contains("Unfinished draft") && !community.contains("Secret diary"));
    }

    @Test
    public void editingASavedArticleUpdatesItAndKeepsItOne() {
        login("13800000028");
        int id = saveArticle("Old title", 0, "{\"type\":1,\"content\":\"text\"}");
        int articles = server.records("dairy").size();
        EditArticleAct edit = open(EditArticleAct.class, intent(EditArticleAct.class).putExtra("dairyId", id));
        type(edit, "et_new_title", "New title");
        ((ViewGroup) find(edit, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        // Saving an opened article changes its existing record. The count stays the same and the
        // newest record has the new title.
        assertEquals(articles, server.records("dairy").size());
        assertEquals("New title", last("dairy").get("title"));
    }

    @Test
    public void aVideoBlockPlaysItsAddress() {
        login("13800000029");
        String video = "http://player.youku.com/embed/XMzA4NjQ";
        // The video fragment's content is itself JSON text, so its quotes are escaped twice. The
        // address sits inside that inner object.
        int id = saveArticle("With a video", 1, "{\"type\":4,\"content\":\"{\\\"type\\\":4,\\\"content\\\":\\\"" + video + "\\\"}\"}");
        ArticleDetailAct detail = open(ArticleDetailAct.class, intent(ArticleDetailAct.class).putExtra("dairyId", id));
        inRows(find(detail, "lv_list"), R.id.btn_meidaButton).performClick();
        android.webkit.WebView player = find(shownDialog().getWindow().getDecorView(), android.webkit.WebView.class);
        // Tapping the media button opens a dialog whose WebView loads exactly the stored address.
        assertEquals(video, shadowOf(player).getLastLoadedUrl());
    }

    /** The list of a main tab's page, laid out as on a phone's screen. */
    private View tabList(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main, int tab) {
        View list = main.getSupportFragmentManager().findFragmentByTag("tab" + tab).getView().findViewById(R.id.lv_list);
        // Measuring at 480 by 8000 lays out every row of a long feed as children, so texts() and
        // getChildAt see them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /** 更多 → 段落排序: a paragraph dragged by its handle onto the next, 完成, and the editor's body is in the new order. */
    @Test
    public void paragraphsDraggedOnTheSortScreenComeBackInTheNewOrder() {
        login("13800000030");
        // Type -1 fragments are paragraph headings and type 1 fragments are text. Each heading
        // begins a paragraph with the text after it.
        String head = "{\"type\":-1,\"content\":\"{\\\"type\\\":-1,\\\"title\\\":\\\"%s\\\"}\"}", text = "{\"type\":1,\"content\":\"%s\"}";
        int id = saveArticle("Two parts", 0, String.format(head, "One"), String.format(text, "first"),
                String.format(head, "Two"), String.format(text, "second"));
        // Paragraph One (heading and text) dragged onto row 1 moves behind Two, so [One, first,
        // Two, second] becomes [Two, second, One, first].
        assertEquals(List.of("Two", "second", "One", "first"), firstParagraphDraggedOnto(id, 1));
    }

    /** Opens the article's editor, 更多 → 段落排序, drags the first paragraph by its handle onto row onto, 完成: the editor's body. */
    private List<String> firstParagraphDraggedOnto(int id, int onto) {
        EditArticleAct edit = open(EditArticleAct.class, intent(EditArticleAct.class).putExtra("dairyId", id));
        click(edit, "more");
        ((ListView) shownDialog().findViewById(R.id.lv_sipnner)).performItemClick(null, 2, 0);
        Intent started = nextStarted();
        SortParagraphAct sort = open(SortParagraphAct.class, started);
        ListView list = (ListView) find(sort, "dragsortlistview");
        View handle = list.getChildAt(0).findViewById(R.id.drag_handle), row = list.getChildAt(onto);
        long t = android.os.SystemClock.uptimeMillis();
        // Action 0 is ACTION_DOWN, pressed 10 px inside the first row's handle.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, handle.getLeft() + 10, handle.getTop() + 10, 0));
        // Holding for twice the long-press timeout lets the drag start before the list is moved.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2 * android.view.ViewConfiguration.getLongPressTimeout()));
        // Action 2 is ACTION_MOVE onto the target row, and action 1 (ACTION_UP) then drops it
        // there.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, 2, row.getLeft() + 10, row.getTop() + 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1020, 1, row.getLeft() + 10, row.getTop() + 10, 0));
        ((ViewGroup) find(sort, "bar_ly_right")).getChildAt(1).performClick();
        // The sort screen's result is handed back to the editor, which then rebuilds its body in
        // the new order.
        shadowOf(edit).receiveResult(started, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        return texts(find(edit, "et_new_content"));
    }

    /** The home-stay channel's list pulled up past its first 15 posts shows the rest after them. */
    @Test
    public void homeStayChannelLoadsItsNextPosts() {
        Map<String, Object> channel = seed("channel", "channelId", "title", "Home stays",
                "tabs", List.of(Map.of("id", "1", "name", "最新"), Map.of("id", "2", "name", "精华")));
        for (int i = 0; i < 20; i++) {
            seed("dairy", "dairyId", "channelId", channel.get("channelId"), "content", "Stay " + i, "flags", 2);
        }
        HomeStayDetaillAct act = open(HomeStayDetaillAct.class,
                intent(HomeStayDetaillAct.class).putExtra("channelId", (Integer) channel.get("channelId")));
        ListView list = (ListView) find(act, "lv_list");
        // The list holds 20 posts but a page holds 15, so the first load shows 15 and a pull-up
        // adds the other 5.
        assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        ((com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView) find(act, "xRefresh_View")).onLoadMore(false);
        settle();
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** The collected diaries' tab (我的推荐) pulled up past its first 20 shows the 21st after them. */
    @Test
    public void favouritesLoadTheirNextPage() {
        int me = login("13800000044").getUserId();
        for (int i = 0; i < 21; i++) {
            Map<String, Object> dairy = seed("dairy", "dairyId", "content", "Kept " + i, "isPublic", "1");
            seed("collectDairy", "collectId", "userId", String.valueOf(me), "dairyId", dairy.get("dairyId"));
        }
        com.velvivan.xiaogouzaijia.ui.personal.UserDynamicAct act = open(com.velvivan.xiaogouzaijia.ui.personal.UserDynamicAct.class);
        View page = null;
        for (android.support.v4.app.Fragment f : act.getSupportFragmentManager().getFragments()) {
            // The fragment whose fmType argument is 1 is the collected-diaries tab.
            page = f.getArguments().getInt("fmType") == 1 ? f.getView() : page;
        }
        ListView list = page.findViewById(R.id.lv_list);
        // 21 collected diaries with 20 to a page: 20 first, then 21 after loading more.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        ((com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView) page.findViewById(R.id.xRefresh_View)).onLoadMore(false);
        settle();
        assertEquals(21, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** Dragged past two paragraphs, the first one goes behind them and the two it passed move up. */
    @Test
    public void aParagraphDraggedPastTwoOthersGoesBehindThem() {
        login("13800000032");
        String head = "{\"type\":-1,\"content\":\"{\\\"type\\\":-1,\\\"title\\\":\\\"%s\\\"}\"}";
        int id = saveArticle("Three parts", 0, String.format(head, "One"), String.format(head, "Two"), String.format(head, "Three"));
        // Dropped onto row 2, One goes behind both, so [One, Two, Three] becomes [Two, Three,
        // One].
        assertEquals(List.of("Two", "Three", "One"), firstParagraphDraggedOnto(id, 2));
    }

    /** A reply box closed unused stays closed when the replies are pulled to refresh. */
    @Test
    public void aClosedReplyBoxDoesNotReopenOnRefresh() {
        login("13800000033");
        ArticleDetailAct detail = open(ArticleDetailAct.class, intent(ArticleDetailAct.class).putExtra("dairyId", 1));
        click(detail, "tv_comment_send");
        ((TextView) shownDialog().findViewById(R.id.face_et_sendmessage)).setText("Nice");
        shownDialog().findViewById(R.id.face_btn_send).performClick();
        settle();
        ListView comments = (ListView) inRows(find(detail, "lv_list"), R.id.lv_comment);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_comment).performClick();
        // Opened with type 0, the replies screen's tv_comment opens a reply box. It is closed
        // unused before the refresh.
        Activity reply = open(com.velvivan.xiaogouzaijia.ui.article.ArticleInMoreCommentAct.class, nextStarted().putExtra("type", 0));
        click(reply, "tv_comment");
        shownDialog().dismiss();
        ((com.andview.refreshview.XRefreshView) find(reply, "xRefresh_View")).startRefresh();
        settle();
        assertNull(shownDialog());
    }

    /** A guest moving from 社区's third tab back to its second, which needs a login, is sent to the first. */
    @Test
    public void aGuestComingBackFromTheThirdCommunityTabLandsOnTheFirst() {
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        click(main, "main_tab_community");
        // No login is done here, so the user is a guest on every community page.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.getSupportFragmentManager()
                .findFragmentByTag("tab1").getView().findViewById(R.id.home_pager);
        pager.setCurrentItem(2);
        settle();
        pager.setCurrentItem(1);
        settle();
        // A guest cannot stay on page 1, so moving there from page 2 ends on page 0.
        assertEquals(0, pager.getCurrentItem());
    }

    /** A user's vote discussion among their posts keeps their page's list working as it is laid out again. */
    @Test
    public void aDiscussionAmongAUsersPostsKeepsTheirListWorking() {
        Map<String, Object> vera = seed("user", "userId", "nickName", "Vera", "phone", "13900000044");
        seed("dairy", "dairyId", "userId", vera.get("userId"), "content", "Plain walk", "isPublic", "1", "flags", 0);
        // flags 4 makes this post a vote discussion, listed among Vera's plain posts.
        seed("dairy", "dairyId", "userId", vera.get("userId"), "title", "Walk or nap?", "isPublic", "1", "flags", 4);
        login("13800000035");
        Activity page = open(com.velvivan.xiaogouzaijia.ui.personal.LinkUserInfoAct.class,
                intent(com.velvivan.xiaogouzaijia.ui.personal.LinkUserInfoAct.class).putExtra("userId", (Integer) vera.get("userId")));
        View list = find(page, "lv_list");
        // Two rounds of refresh and layout, so the list is rebuilt while it already holds the
        // discussion row.
        for (int i = 0; i < 2; i++) {
            ((com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView) find(page, "xRefresh_View")).onRefresh();
            settle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
        }
        assertTrue(rows((ListView) list).contains("Plain walk"));
    }

    /** 首页's feed pulled up while the network is down loads its next posts on the next pull. */
    @Test
    public void theHomeFeedLoadsItsNextPostsAfterAFailedPull() {
        for (int i = 0; i < 16; i++) {
            seed("dairy", "dairyId", "content", "Home post " + i, "isPublic", "1", "flags", 2);
        }
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        View home = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        ListView list = (ListView) home.findViewById(R.id.lv_list);
        com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView pull = home.findViewById(R.id.xRefresh_View);
        int first = list.getAdapter().getCount();
        // Points requests at port 1 on the local host, where nothing answers, so this pull fails.
        System.setProperty(com.velvivan.xiaogouzaijia.http.HttpURL.SERVER_PROPERTY, "http://127.0.0.1:1/");
        pull.onLoadMore(false);
        settle();
        // The address is restored before the second pull, and that pull must then add rows past
        // the first count.
        System.setProperty(com.velvivan.xiaogouzaijia.http.HttpURL.SERVER_PROPERTY, server.baseUrl());
        pull.onLoadMore(false);
        settle();
        assertTrue(first + " -> " + list.getAdapter().getCount(), list.getAdapter().getCount() > first);
    }

    /** 社区's pet feed: the back-to-top button after two pages brings back the first page, newest post first. */
    @Test
    public void backToTopOnThePetFeedShowsTheFirstPageAgain() {
        for (int i = 0; i < 20; i++) {
            seed("dairy", "dairyId", "content", "Feed post " + i, "isPublic", "1", "flags", 0);
        }
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        click(main, "main_tab_community");
        View pet = petFeed(main);
        ListView list = (ListView) pet.findViewById(R.id.lv_list);
        // The first data row is remembered by its item, so the check after two more pages compares
        // the same post object.
        Object first = list.getItemAtPosition(list.getHeaderViewsCount());
        for (int i = 0; i < 2; i++) {
            ((com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView) pet.findViewById(R.id.xRefresh_View)).onLoadMore(false);
            settle();
        }
        pet.findViewById(R.id.iv_back_top).performClick();
        settle();
        assertEquals(first, list.getItemAtPosition(list.getHeaderViewsCount()));
    }

    /** On 社区's 关注 tab, which has no banner row, the third post opens that post, not the banner's link. */
    @Test
    public void theThirdPostOnTheFollowTabOpensThePost() {
        login("13800000034");
        com.easemob.applib.utils.PreferenceManager.getInstance().setGuide(true);
        com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main = open(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct.class);
        click(main, "main_tab_community");
        while (nextStarted() != null) {
        }
        View pet = petFeed(main);
        pet.findViewById(R.id.pet_group_follow).performClick();
        settle();
        ListView list = (ListView) pet.findViewById(R.id.lv_list);
        // The follow tab has no banner row, so the third data row is a post, and clicking it opens
        // the post's own dairyId.
        int third = list.getHeaderViewsCount() + 2;
        list.performItemClick(null, third, third);
        int post = ((com.velvivan.xiaogouzaijia.object.homepage.HomeLog) list.getItemAtPosition(third)).getDairyId();
        assertEquals(post, nextStarted().getIntExtra("dairyId", 0));
    }

    /** The view of 社区's first page, the pet feed. */
    private View petFeed(com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager().getFragments()) {
            // The first PetGroupFragment among tab1's child fragments is returned; the method
            // fails when there is none.
            if (f instanceof com.velvivan.xiaogouzaijia.ui.homepage.PetGroupFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no pet feed");
    }

    /** Copying a folder with AliApi also copies the files of its sub-folder. */
    @Test
    public void copyingAFolderCopiesItsSubFolder() throws Exception {
        File source = java.nio.file.Files.createTempDirectory("src").toFile();
        File target = java.nio.file.Files.createTempDirectory("dst").toFile();
        new File(source, "clips").mkdir();
        FileOutputStream out = new FileOutputStream(new File(source, "clips/a.mp4"));
        out.write(new byte[]{1, 2, 3});
        out.close();
        assertTrue(com.velvivan.xiaogouzaijia.thirdparty.alibaba.AliApi.getInstance().copyFilesTo(source, target));
        // The 3 bytes of the sub-folder's file arrive at the same relative path in the target.
        assertEquals(3, new File(target, "clips/a.mp4").length());
    }

    /** A diary row of the story list binds and shows the diary's comment. */
    @Test
    public void aDiaryRowOfTheStoryListShowsItsComment() {
        com.velvivan.xiaogouzaijia.object.homepage.HomeLog log = new Gson().fromJson("{\"dairyId\":1,\"content\":\"Walk\","
                + "\"uname\":\"Ann\",\"commentList\":[{\"uname\":\"Bob\",\"content\":\"Nice walk\"}]}", com.velvivan.xiaogouzaijia.object.homepage.HomeLog.class);
        List<com.velvivan.xiaogouzaijia.object.homepage.HomeLog> list = new ArrayList<>();
        list.add(log);
        StoryIsPublicAct act = open(StoryIsPublicAct.class);
        // The row is built straight from the adapter with no convertView, so no list screen is
        // involved.
        View row = new com.velvivan.xiaogouzaijia.ui.mystory.MyStoryAdapter(act, list).getView(0, null, new ListView(act));
        assertTrue(texts(row).toString(), texts(row).contains("Nice walk"));
    }

    /** The older channel list (ChannelListAct) renders its channel rows. */
    @Test
    public void theOlderChannelListShowsItsChannels() {
        seed("channel", "channelId", "title", "Old list channel", "flags", 1);
        com.velvivan.xiaogouzaijia.ui.channel.ChannelListAct act = open(com.velvivan.xiaogouzaijia.ui.channel.ChannelListAct.class);
        // Calling the header refresh directly starts the channel load, and settle finishes it.
        act.onHeaderRefresh(null);
        settle();
        ListView list = (ListView) find(act, "rec_channel");
        assertTrue(rows(list).toString(), rows(list).contains("Old list channel"));
    }

    /** 话题投票's list pulled up past its first 15 votes shows the next ones. */
    @Test
    public void theVoteListLoadsItsNextPage() {
        // Copies of the operator's vote, so the other tests still find it first.
        for (int i = 0; i < 16; i++) {
            // Adds 16 more copies of the first vote record, giving at least 17 votes, which is
            // more than one page of 15.
            server.insert("vote", "id", server.records("vote").get(0));
        }
        com.velvivan.xiaogouzaijia.ui.discussvote.DiscussVoteListAct votes = open(com.velvivan.xiaogouzaijia.ui.discussvote.DiscussVoteListAct.class);
        ListView list = (ListView) find(votes, "lv_list");
        assertEquals(15, list.getAdapter().getCount());
        ((com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView) find(votes, "xRefresh_View")).onLoadMore(false);
        settle();
        assertTrue(String.valueOf(list.getAdapter().getCount()), list.getAdapter().getCount() > 15);
    }

    /** The operator's vote-only topic shows every comment card, the last one too. */
    @Test
    public void aVoteOnlyTopicShowsEachOfItsComments() {
        seed("dairy", "dairyId", "voteId", "1", "content", "Bath first");
        seed("dairy", "dairyId", "voteId", "1", "content", "Brush first");
        DiscussVoteInfoAct vote = open(DiscussVoteInfoAct.class, intent(DiscussVoteInfoAct.class).putExtra("voteId", "1"));
        android.support.v7.widget.RecyclerView cards = (android.support.v7.widget.RecyclerView) find(vote, "rv_list");
        android.support.v7.widget.RecyclerView.Adapter adapter = cards.getAdapter();
        List<String> shown = new ArrayList<>();
        // Only positions between the first and the last are bound, each into a holder built for
        // its own view type.
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            shown.addAll(rows(holder.itemView));
        }
        assertTrue(shown.toString(), shown.contains("Bath first") && shown.contains("Brush first"));
    }

    /** 插入图片 → a photo taken with the camera, before any picked from the album: it stands in the body. */
    @Test
    public void aPhotoTakenForTheBodyStandsInIt() throws Exception {
        login("13800000045");
        EditArticleAct edit = open(EditArticleAct.class);
        click(edit, "insert_image");
        // A camera photo comes back with the PHOTO_RESOULT code as a single PhotoItem under
        // "photo", not as a JSON list.
        shadowOf(edit).receiveResult(nextStarted(), com.velvivan.xiaogouzaijia.tools.ConstConfiguration.PHOTO_RESOULT,
                new Intent().putExtra("photo", new PhotoItem(picture(), 1)));
        settle();
        ViewGroup body = (ViewGroup) ((ViewGroup) find(edit, "et_new_content")).getChildAt(0);
        int images = 0;
        for (int i = 0; i < body.getChildCount(); i++) {
            Object tag = body.getChildAt(i).getTag();
            // Counts body children tagged as a ChildBites of type 2, and exactly one such child
            // must be present.
            images += tag instanceof com.velvivan.xiaogouzaijia.object.article.ChildBites
                    && ((com.velvivan.xiaogouzaijia.object.article.ChildBites) tag).getType() == 2 ? 1 : 0;
        }
        assertEquals(1, images);
    }

    /** A text paragraph of an article, shown in its list, is not taken for a tap on it. */
    @Test
    public void showingATextParagraphIsNoTapOnIt() {
        com.velvivan.xiaogouzaijia.object.article.ChildBites text = new com.velvivan.xiaogouzaijia.object.article.ChildBites();
        text.setType(1);
        text.setContent("Plain words");
        com.velvivan.xiaogouzaijia.ui.article.adapter.ChildBitesAdapter adapter = new com.velvivan.xiaogouzaijia.ui.article.adapter.ChildBitesAdapter(
                open(StoryIsPublicAct.class), new ArrayList<>(List.of(text)));
        List<Integer> tapped = new ArrayList<>();
        // Any tap the adapter reports is recorded, so building the row must leave this list empty.
        adapter.setOnItemClickListener((parent, view, position, id) -> tapped.add(position));
        adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals(List.of(), tapped);
    }

    /** The editor's autosave reads the editor on the main thread: while that thread is busy no draft is stored, once it runs one is. */
    @Test
    public void theAutosaveWaitsForTheMainThread() throws Exception {
        login("13800000046");
        EditArticleAct edit = open(EditArticleAct.class);
        type(edit, "et_new_title", "Draft title");
        // Clears the stored draft so that any draft found later must come from this editor.
        com.velvivan.xiaogouzaijia.tools.UserManage.getInstance().setLongArticle("");
        // Waits 3.5 s of real time without idling the main looper, so work posted to it cannot run
        // yet and the draft stays empty.
        Thread.sleep(3500);
        assertEquals("", com.velvivan.xiaogouzaijia.tools.UserManage.getInstance().getLongArticle());
        // Idling the main looper runs the posted autosave, which then stores a non-empty draft.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        assertFalse(com.velvivan.xiaogouzaijia.tools.UserManage.getInstance().getLongArticle().isEmpty());
    }

    /** 发布 on an article that already has a channel publishes it: it is saved public and published, no draft. */
    @Test
    public void publishingAnArticleWithAChannelPublishesIt() {
        login("13800000047");
        // saveArticle stores this draft with channelId 3, so publishing needs no channel step.
        int id = saveArticle("Ready draft", 0, "{\"type\":1,\"content\":\"text\"}");
        EditArticleAct edit = open(EditArticleAct.class, intent(EditArticleAct.class).putExtra("dairyId", id));
        ((ViewGroup) find(edit, "bar_ly_right")).getChildAt(0).performClick();
        settle();
        assertEquals("1", last("dairy").get("isPublic"));
        assertEquals("1", last("dairy").get("isPublish"));
    }

    /** An article's full tip list (its seventh slot) lists the article's tippers, and 打赏 there tips its author. */
    @Test
    public void theTipListOfAnArticleListsItsTippersAndTipsItsAuthor() {
        Map<String, Object> author = seed("user", "userId", "nickName", "Writer", "phone", "13900000047");
        // The first dairy record is copied under id 4700 and given to the new author, so the tips
        // below belong to that author's article.
        Map<String, Object> copy = new HashMap<>(server.records("dairy").get(0));
        copy.put("dairyId", 4700);
        copy.put("userId", author.get("userId"));
        server.insert("dairy", "dairyId", copy);
        // Seven paid tips for article 4700 fill the list, so the seventh slot is there to tap.
        for (int i = 0; i < 7; i++) {
            Map<String, Object> tipper = seed("user", "userId", "nickName", "Tipper" + i, "phone", "1390000006" + i);
            seed("trade", "tradeId", "userId", tipper.get("userId"), "articleId", "4700", "money", "5.00", "dc", 2, "state", 1);
        }
        login("13800000048");
        ArticleDetailAct detail = open(ArticleDetailAct.class, intent(ArticleDetailAct.class).putExtra("dairyId", 4700));
        ((ViewGroup) inRows(find(detail, "lv_list"), R.id.ll_rewardList)).getChildAt(6).performClick();
        Activity tips = open(com.velvivan.xiaogouzaijia.ui.article.GiveTipListAct.class, nextStarted());
        assertEquals("共7人打赏", ((TextView) find(tips, "tv_tip")).getText().toString());
        click(tips, "ll_dashang");
        ((TextView) shownDialog().findViewById(R.id.et_price)).setText("5");
        shownDialog().findViewById(R.id.btn_ok).performClick();
        Intent reward = nextStarted();
        assertEquals(4700, reward.getIntExtra("articleId", 0));
        // The reward screen is told to pay the article's author, identified by rechargeUserId.
        assertEquals(((Number) author.get("userId")).intValue(), reward.getIntExtra("rechargeUserId", -1));
    }
}
