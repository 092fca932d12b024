/*
 * Builds a title-bar overflow menu as a popup list, picking its rows by a TitleType and a few
 * flags, and turns row taps into calls on a callback. Each constructor stores its flags and then
 * calls setData, which appends one small map per row (an icon resource and a title) to list.
 * initView binds a TitlePopuAdapter to the ListView, and the adapter reads that same list for
 * counts, titles and row views. onItemClick closes the window and finds the callback method by
 * matching the tapped title against string resources; CALENDAR_SET rows are sent by position
 * instead. The flags must be set before setData runs, because the builders read them only while
 * filling list.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标题栏右边的更多按钮点击弹出的pop
 */
public class TitlePopWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {
    /**
     * Set in initView from R.id.lv in the inflated layout; the adapter and this window's
     * item-click listener are attached to it there.
     */
    private ListView mlistView;
    /**
     * Map keys shared by the builders and the adapter: key[0] holds an Integer drawable resource
     * id and key[1] the row title String. setView and getItem cast to those types, so every row
     * map must carry both.
     */
    private String[] key = {"image", "title", "num"};
    /**
     * One map per menu row, in display order. It is filled only by setData during construction,
     * and the adapter reads it live on each getCount, getItem and setView call.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Null until initView runs; setIsCollect checks for that before asking for a redraw.
     */
    private TitlePopuAdapter adapter;
    /**
     * Kept after construction so onItemClick can send CALENDAR_SET taps by position instead of by
     * title.
     */
    private TitleType titleType;
    /**
     * Drives the count badge in setView. It is set only by the constructor taking an int and a
     * boolean, which the two-argument constructor feeds from getUnreadMsgCountTotal; elsewhere it
     * stays 0, which hides the badge.
     */
    private int unRead; //消息数

    /*** 更新状态*/
    boolean isRecommend = true;
    /**
     * Only the value 1 adds the share row in setArticleDetailUser and, when published, offers the
     * set-private option there. Field initializers run before each constructor body, so
     * constructors that don't take this argument keep 1.
     */
    int isShare = 1;
    /**
     * Read only by setArticleDetailUser: 1 adds a visibility row, 0 adds an edit row, and any
     * other value adds neither. Only the five-argument constructor changes it from 0.
     */
    int isPublish = 0;
    private boolean isCollect;
    /**
     * Read by setMyStory to choose between the private and public rows. Only the constructor
     * taking two booleans sets it; elsewhere it is false.
     */
    private boolean isPrivate;
    /**
     * A nonzero value makes setChannelDetail append a cancel-praise row. Only the constructor
     * whose last argument is an int isPraise sets it.
     */
    int isPraise = 0;


    /**
     * Delegates to the unread-count constructor, taking the count from the activity and passing
     * true for isCollect. This is what lets a badge appear on a row titled with the message
     * string.
     */
    public TitlePopWindow(AppActivity context, TitleType titleType) {
        this(context, titleType, context.getUnreadMsgCountTotal(), true);

    }

    /**
     * Every constructor keeps the same order: superclass setup with this menu's layout at
     * wrap-content size, then the flags, then setData. Reordering so setData runs before the flags
     * would build rows from the default values.
     */
    public TitlePopWindow(AppActivity context, TitleType titleType, int isPraise) {
        super(context, R.layout.title_popwindow_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);

        this.titleType = titleType;
        this.isPraise = isPraise;
        // Rows are built here rather than in initView, so the set of rows is fixed for the life of
        // the window.
        setData(titleType);
    }

    /**
     * The only constructor that sets unRead, which setView uses for the badge.
     */
    public TitlePopWindow(AppActivity context, TitleType titleType, int unRead, boolean isCollect) {
        super(context, R.layout.title_popwindow_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);

        this.titleType = titleType;
        this.unRead = unRead;
        this.isCollect = isCollect;
        setData(titleType);
    }

    /**
     * Sets only isRecommend, while isShare stays 1 and isPublish stays 0. With ARTICLE_DETAIL_USER
     * this gives a share row and an edit row but no visibility row.
     */
    public TitlePopWindow(AppActivity context, TitleType titleType, boolean isRecommend) {
        super(context, R.layout.title_popwindow_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);

        this.titleType = titleType;
        this.isRecommend = isRecommend;
        setData(titleType);
    }

    /**
     * Adds isShare. With ARTICLE_DETAIL_USER and isShare 0 the share row is dropped, and because
     * isPublish stays 0 the edit row still follows delete.
     */
    public TitlePopWindow(AppActivity context, TitleType titleType, boolean isRecommend, int isShare) {
        super(context, R.layout.title_popwindow_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);

        this.titleType = titleType;
        this.isRecommend = isRecommend;
        this.isShare = isShare;
        setData(titleType);
    }

    /**
     * The only constructor that sets isPublish. For example, ARTICLE_DETAIL_USER with true, 1, 1
     * gives seven rows: home, recommend, share, collect, report, set-private, delete.
     */
    public TitlePopWindow(AppActivity context, TitleType titleType, boolean isRecommend, int isShare, int isPublish) {
        super(context, R.layout.title_popwindow_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);

        this.titleType = titleType;
        this.isRecommend = isRecommend;
        this.isShare = isShare;
        this.isPublish = isPublish;
        setData(titleType);
    }

    /**
     * Here isPrivate comes before isRecommend. A call with two boolean arguments picks this
     * overload, while a boolean followed by an int picks the isShare one.
     */
    public TitlePopWindow(AppActivity context, TitleType titleType, boolean isPrivate, boolean isRecommend) {
        super(context, R.layout.title_popwindow_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);

        this.titleType = titleType;
        this.isRecommend = isRecommend;
        this.isPrivate = isPrivate;
        setData(titleType);
    }

    /**
     * Only stores the flag. list is not rebuilt or redrawn here, so rows already built keep the
     * recommend or cancel-recommend label chosen at construction.
     */
    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
        // adapter is null until initView has run, so a call before that only stores the flag.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends this type's rows to list without clearing it, and is called once from each
     * constructor. A type with no case here, such as MY_FAMILY, leaves list empty, so the window
     * shows no rows. A null type throws NullPointerException at the switch.
     */
    private void setData(TitleType type) {
        switch (type) {
            case DEFAULT:
                setDefault();
                break;
            case WEBVIEW_TO_SHARE:
                setWebViewShare();
                break;
            case FAMILY_DETAIL:
                setFamilyDetail();
                break;
            case HOME:
                setHome();
                break;
            case STORY:
                setStory();
                break;
            case FOSTER_STORY:
                setFosterStory();
                break;
            case MY_FOSTER_STORY:
                setMyFosterStory();
                break;
            case MY_STORY:
                setMyStory();
                break;
            case CHANNEL_DETAIL:
                setChannelDetail();//话题内容返回的标题旁边的菜单
                break;
            case USER_INFO:
                setUserInfo();
                break;
            case REQUEST:
                setRequest();
                break;
            case MYREQUEST:
                setMyRequest();
                break;
            case CALENDAR_SET:
                setCalendarMenu();
                break;
            case LONG_ESSAY_DETAIL:
                setLongEssayDetail();
                break;
            case ARTICLE_DETAIL_COMMENT:
                setArticleComment();
                break;
            case ARTICLE_DETAIL_USER:
                setArticleDetailUser();
                break;
            case DISCUSSVOTE:
                setDiscussVote();
                break;
            case DISCUSSVOTELIST:
                setDiscussVoteList();
                break;
            case RECOMMENDFAMILY:
                setRecommendFamily();
                break;
            case AllACTIVITY:
                setAllActiviyt();
                break;
            default:
                break;
        }
    }



    /**
     * Adds home, share and collect in that order, the same three rows as setDiscussVoteList,
     * setRecommendFamily and setFosterStory.
     */
    private void setDiscussVote(){
        // Each row map holds just the icon under key[0] and the title under key[1]. The title is
        // looked up from resources now, so onItemClick later compares it against the same
        // localized text.
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

    }

    /**
     * Same three rows as setDiscussVote: home, share, collect.
     */
    private void setRecommendFamily(){
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

    }

    /**
     * Two rows only, home then share; the collect row that the sibling builders add is left out.
     */
    private void setAllActiviyt(){
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

    }


    /**
     * Home, share, collect, the same as setDiscussVote.
     */
    private void setDiscussVoteList(){
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

    }

    /**
     * Fallback menu with just the home row.
     */
    private void setDefault() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);
    }

    /**
     * Four rows. The last one, refresh, reaches onRefresh through the title match in onItemClick.
     */
    private void setWebViewShare() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

        Map<String, Object> mapRefresh = new HashMap<>(2);
        mapRefresh.put(key[0], R.drawable.icon_title_more_refresh);
        mapRefresh.put(key[1], getActivity().getResources().getString(R.string.title_popup_refresh));
        list.add(mapRefresh);
    }

    /**
     * Five rows: home, share, report, collect, delete. It is one of three builders that add a
     * delete row, which onItemClick sends to onDelete.
     */
    private void setMyRequest() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapReport = new HashMap<>(2);
        mapReport.put(key[0], R.drawable.icon_title_more_report);
        mapReport.put(key[1], getActivity().getResources().getString(R.string.title_popup_report));
        list.add(mapReport);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

        Map<String, Object> mapDelete = new HashMap<>(2);
        mapDelete.put(key[0], R.drawable.icon_title_more_delete);
        mapDelete.put(key[1], getActivity().getResources().getString(R.string.title_popup_delete));
        list.add(mapDelete);
    }

    /**
     * Menu for an article's author, whose rows depend on isRecommend, isShare and isPublish. For
     * example, isRecommend false, isShare 0 and isPublish 0 give six rows: home, cancel-recommend,
     * collect, report, delete, edit.
     */
    private void setArticleDetailUser() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapRecommend = new HashMap<>(2);
        // Both labels reach the same onRecommend callback, so only the label and the icon differ
        // between the two states.
        if (isRecommend) {
            mapRecommend.put(key[0], R.drawable.icon_title_more_recommend);
            mapRecommend.put(key[1], getActivity().getResources().getString(R.string.recommend));
        } else {
            mapRecommend.put(key[0], R.drawable.icon_title_more_recommend_cancel);
            mapRecommend.put(key[1], getActivity().getResources().getString(R.string.cancel_recommend));
        }
        list.add(mapRecommend);

        // Only the exact value 1 adds share. Any other value leaves it out, which moves every
        // later row up one position.
        if (isShare == 1) {
            Map<String, Object> mapShare = new HashMap<>(2);
            mapShare.put(key[0], R.drawable.icon_title_more_share);
            mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
            list.add(mapShare);
        }

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);


        Map<String, Object> mapReport = new HashMap<>(2);
        mapReport.put(key[0], R.drawable.icon_title_more_report);
        mapReport.put(key[1], getActivity().getResources().getString(R.string.title_popup_report));
        list.add(mapReport);


        // The map is created every time but added only when isPublish is 1. Its label then offers
        // the opposite of the current isShare state: with isShare 1 it shows the secret icon and
        // the set-private string, otherwise the public icon and the set-public string.
        Map<String, Object> mapPublish = new HashMap<>(2);
        //是否发表 0 草稿箱 1 发表
        if (isPublish == 1) {
            //是否分享 0 自己可见 1 公开
            if (isShare == 1) {
                mapPublish.put(key[0], R.drawable.icon_title_more_secret);
                mapPublish.put(key[1], getActivity().getResources().getString(R.string.txt_setPrivateStory));
            } else {
                mapPublish.put(key[0], R.drawable.icon_title_more_public);
                mapPublish.put(key[1], getActivity().getResources().getString(R.string.txt_setPublicStory));
            }
            list.add(mapPublish);
        }


        // Delete is always added here and comes before the edit row, so when isPublish is 0 the
        // last row is edit.
        Map<String, Object> mapDelete = new HashMap<>(2);
        mapDelete.put(key[0], R.drawable.icon_title_more_delete);
        mapDelete.put(key[1], getActivity().getResources().getString(R.string.title_popup_delete));
        list.add(mapDelete);

        //未发表
        if (isPublish == 0) {
            // Titled with title_popup_edit, which onItemClick sends to onEditor, the same callback
            // as the send row in setMyFosterStory.
            Map<String, Object> mapEditor = new HashMap<>(2);
            mapEditor.put(key[0], R.drawable.icon_title_more_editor);
            mapEditor.put(key[1], getActivity().getResources().getString(R.string.title_popup_edit));
            list.add(mapEditor);
        }
    }

    /**
     * Five rows with the recommend toggle last, whereas setArticleDetailUser puts it second.
     * Positions differ, but dispatch is by title, so the same callbacks fire.
     */
    private void setLongEssayDetail() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

        Map<String, Object> mapReport = new HashMap<>(2);
        mapReport.put(key[0], R.drawable.icon_title_more_report);
        mapReport.put(key[1], getActivity().getResources().getString(R.string.title_popup_report));
        list.add(mapReport);

        Map<String, Object> mapRecommend = new HashMap<>(2);
        if (isRecommend) {
            mapRecommend.put(key[0], R.drawable.icon_title_more_recommend);
            mapRecommend.put(key[1], getActivity().getResources().getString(R.string.recommend));//推荐
        } else {
            mapRecommend.put(key[0], R.drawable.icon_title_more_recommend_cancel);
            mapRecommend.put(key[1], getActivity().getResources().getString(R.string.cancel_recommend));
        }
        list.add(mapRecommend);
    }

    /**
     * The fourth row pairs the editor icon with the send string, and onItemClick maps that title
     * to onEditor.
     */
    private void setMyFosterStory() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

        Map<String, Object> mapEditor = new HashMap<>(2);
        mapEditor.put(key[0], R.drawable.icon_title_more_editor);
        mapEditor.put(key[1], getActivity().getResources().getString(R.string.title_popup_send));
        list.add(mapEditor);
    }

    /**
     * Home, share and collect only, with no report or recommend row.
     */
    private void setFosterStory() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

    }

    /**
     * The titles here are fixed literals, not resources, so they are not localized. onItemClick
     * therefore sends the tap position, and the order of these rows is what the callback relies
     * on; for example, tapping the sixth row, 设置不接单, gives position 5.
     */
    private void setCalendarMenu() {
        Map<String, Object> cpHead = new HashMap<>(2);
        cpHead.put(key[0], R.drawable.icon_title_more_message);
        cpHead.put(key[1], "展开｜显示");
        list.add(cpHead);

        Map<String, Object> cpSolelyShow = new HashMap<>(2);
        cpSolelyShow.put(key[0], R.drawable.icon_title_more_message);
        cpSolelyShow.put(key[1], "单独显示日历");
        list.add(cpSolelyShow);

        Map<String, Object> cpCollect = new HashMap<>(2);
        cpCollect.put(key[0], R.drawable.icon_title_more_home);
        cpCollect.put(key[1], "显示宠物数不展开");
        list.add(cpCollect);

        Map<String, Object> cpshareDate = new HashMap<>(2);
        cpshareDate.put(key[0], R.drawable.icon_title_more_share);
        cpshareDate.put(key[1], "宠物寄养时间段不显示数量");
        list.add(cpshareDate);

        Map<String, Object> cpPetCount = new HashMap<>(2);
        cpPetCount.put(key[0], R.drawable.icon_title_more_report);
        cpPetCount.put(key[1], "宠物数和寄养时间段");
        list.add(cpPetCount);

        Map<String, Object> cpDate = new HashMap<>(2);
        cpDate.put(key[0], R.drawable.icon_title_more_collect);
        cpDate.put(key[1], "设置不接单");
        list.add(cpDate);

        Map<String, Object> cpCalAll = new HashMap<>(2);
        cpCalAll.put(key[0], R.drawable.icon_title_more_collect);
        cpCalAll.put(key[1], "查看寄养宠物日历");
        list.add(cpCalAll);

        Map<String, Object> cpSelectTime = new HashMap<>(2);
        cpSelectTime.put(key[0], R.drawable.icon_title_more_collect);
        cpSelectTime.put(key[1], "选择时间");
        list.add(cpSelectTime);

    }

    /**
     * Home, share, report, collect, in the same order as setFamilyDetail.
     */
    private void setRequest() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapReport = new HashMap<>(2);
        mapReport.put(key[0], R.drawable.icon_title_more_report);
        mapReport.put(key[1], getActivity().getResources().getString(R.string.title_popup_report));
        list.add(mapReport);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);


    }

    /**
     * Menu for the user's own story, with seven rows: home, recommend toggle, share, collect,
     * report, visibility, delete. The visibility row is always added and depends on isPrivate,
     * unlike setArticleDetailUser where it depends on isPublish.
     */
    private void setMyStory() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapRecommend = new HashMap<>(2);
        if (isRecommend) {
            mapRecommend.put(key[0], R.drawable.icon_title_more_recommend);
            mapRecommend.put(key[1], getActivity().getResources().getString(R.string.recommend));
        } else {
            mapRecommend.put(key[0], R.drawable.icon_title_more_recommend_cancel);
            mapRecommend.put(key[1], getActivity().getResources().getString(R.string.cancel_recommend));
        }
        list.add(mapRecommend);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

        Map<String, Object> mapReport = new HashMap<>(2);
        mapReport.put(key[0], R.drawable.icon_title_more_report);
        mapReport.put(key[1], getActivity().getResources().getString(R.string.title_popup_report));
        list.add(mapReport);

        Map<String, Object> mapPublish = new HashMap<>(2);
        // isPrivate true gives the secret icon with the set-private string, the same pairing
        // setArticleDetailUser uses when isShare is 1. Both titles reach onIsPrivate.
        if (isPrivate) {
            mapPublish.put(key[0], R.drawable.icon_title_more_secret);
            mapPublish.put(key[1], getActivity().getResources().getString(R.string.txt_setPrivateStory));
        } else {
            mapPublish.put(key[0], R.drawable.icon_title_more_public);
            mapPublish.put(key[1], getActivity().getResources().getString(R.string.txt_setPublicStory));
        }
        list.add(mapPublish);

        Map<String, Object> mapDelete = new HashMap<>(2);
        mapDelete.put(key[0], R.drawable.icon_title_more_delete);
        mapDelete.put(key[1], getActivity().getResources().getString(R.string.title_popup_delete));
        list.add(mapDelete);
    }

    /**
     * Story menu of five rows with the recommend toggle last and no delete or visibility row.
     */
    private void setStory() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

        Map<String, Object> mapReport = new HashMap<>(2);
        mapReport.put(key[0], R.drawable.icon_title_more_report);
        mapReport.put(key[1], getActivity().getResources().getString(R.string.title_popup_report));
        list.add(mapReport);

        Map<String, Object> mapRecommend = new HashMap<>(2);
        if (isRecommend) {
            mapRecommend.put(key[0], R.drawable.icon_title_more_recommend);
            mapRecommend.put(key[1], getActivity().getResources().getString(R.string.recommend));//推荐
        } else {
            mapRecommend.put(key[0], R.drawable.icon_title_more_recommend_cancel);
            mapRecommend.put(key[1], getActivity().getResources().getString(R.string.cancel_recommend));
        }
        list.add(mapRecommend);
    }


    /**
     * Reuses the family-detail rows, so USER_INFO and FAMILY_DETAIL show the same four entries in
     * the same order.
     */
    private void setUserInfo() {
        setFamilyDetail();

    }

    /**
     * Two rows, home and report.
     */
    private void setArticleComment() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapReport = new HashMap<>(2);
        mapReport.put(key[0], R.drawable.icon_title_more_report);
        mapReport.put(key[1], getActivity().getResources().getString(R.string.title_popup_report));
        list.add(mapReport);
    }


    /**
     * The only builder without a home row. Its single scan-code row reaches onSanCode.
     */
    private void setHome() {
        Map<String, Object> mapCode = new HashMap<>(2);
        mapCode.put(key[0], R.drawable.icon_title_more_code);
        mapCode.put(key[1], getActivity().getResources().getString(R.string.title_popup_scan_code));
        list.add(mapCode);
    }


    /**
     * Home, share, report, collect, shared with setRequest and, through setUserInfo, with
     * USER_INFO.
     */
    private void setFamilyDetail() {
        Map<String, Object> mapHome = new HashMap<>(2);
        mapHome.put(key[0], R.drawable.icon_title_more_home);
        mapHome.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(mapHome);

        Map<String, Object> mapShare = new HashMap<>(2);
        mapShare.put(key[0], R.drawable.icon_title_more_share);
        mapShare.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(mapShare);

        Map<String, Object> mapReport = new HashMap<>(2);
        mapReport.put(key[0], R.drawable.icon_title_more_report);
        mapReport.put(key[1], getActivity().getResources().getString(R.string.title_popup_report));
        list.add(mapReport);

        Map<String, Object> mapCollect = new HashMap<>(2);
        mapCollect.put(key[0], R.drawable.icon_title_more_collect);
        mapCollect.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(mapCollect);

    }


    /**
     * Home, share and collect, then an optional cancel-praise row with its own icon. That row's
     * title matches the praise branch in onItemClick, which calls onPraise.
     */
    private void setChannelDetail() {
        Map<String, Object> map1 = new HashMap<>(2);
        map1.put(key[0], R.drawable.icon_title_more_home);
        map1.put(key[1], getActivity().getResources().getString(R.string.title_popup_home));
        list.add(map1);

        Map<String, Object> map2 = new HashMap<>(2);
        map2.put(key[0], R.drawable.icon_title_more_share);
        map2.put(key[1], getActivity().getResources().getString(R.string.title_popup_share));
        list.add(map2);

        Map<String, Object> map3 = new HashMap<>(2);
        map3.put(key[0], R.drawable.icon_title_more_collect);
        map3.put(key[1], getActivity().getResources().getString(R.string.title_popup_collect));
        list.add(map3);

        // Any nonzero value counts, so 1 and -1 both add the row. 0, which every other constructor
        // leaves in place, gives three rows.
        if (isPraise != 0) {
            Map<String, Object> map4 = new HashMap<>(2);
            map4.put(key[0], R.drawable.ico_quguan);
            map4.put(key[1], getActivity().getResources().getString(R.string.title_popup_cancel_praise));
            list.add(map4);
        }
    }

    @Override
    public void initView() {
        // The adapter keeps no copy and reads list on each call, so it shows whatever setData has
        // added. Registering this window as the listener routes taps to onItemClick.
        mlistView = (ListView) findViewById(R.id.lv);
        adapter = new TitlePopuAdapter();
        mlistView.setAdapter(adapter);
        mlistView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Dismisses first, so the window closes even when no callback is set. If callBack is null, a
     * tap only closes the menu.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (callBack == null) return;

        // Calendar rows skip title matching. The callback gets the row index in the order
        // setCalendarMenu added them; for example, the third row, 显示宠物数不展开, gives 2.
        if (titleType == TitleType.CALENDAR_SET) {
            callBack.onPosition(position);
            return;
        }

        // For every other type the tapped row's displayed title is compared with resource strings,
        // so a row's title must come from the same resource a branch here checks. The first
        // matching branch wins, and a title that matches none closes the menu without any
        // callback.
        String title = adapter.getItem(position);
        if (title.equals(getActivity().getString(R.string.title_popup_message))) {
            callBack.onMessage();
        } else if (title.equals(getActivity().getString(R.string.title_popup_home))) {
            callBack.onHome();
        } else if (title.equals(getActivity().getString(R.string.title_popup_report))) {
            callBack.onReport();
        } else if (title.equals(getActivity().getString(R.string.title_popup_collect))) {
            callBack.onCollect();
        } else if (title.equals(getActivity().getString(R.string.title_popup_share))) {
            callBack.onShare();
        } else if (title.equals(getActivity().getString(R.string.title_popup_scan_code))) {
            callBack.onSanCode();
        } else if (title.equals(getActivity().getString(R.string.title_popup_delete))) {
            callBack.onDelete();
        } else if (title.equals(getActivity().getString(R.string.title_popup_send))) {
            // Send and edit rows share onEditor.
            callBack.onEditor();
        } else if (title.equals(getActivity().getString(R.string.title_popup_edit))) {
            callBack.onEditor();
        } else if (title.equals(getActivity().getString(R.string.title_popup_refresh))) {
            callBack.onRefresh();
        } else if (title.equals(getActivity().getString(R.string.recommend))||title.equals(getActivity().getString(R.string.cancel_recommend))) {
            //推荐或取消推荐
            callBack.onRecommend();

        } else if (title.equals(getActivity().getString(R.string.txt_setPublicStory))||title.equals(getActivity().getString(R.string.txt_setPrivateStory))) {
           // 我的故事设置隐私
            callBack.onIsPrivate();
        }else if (title.equals(getActivity().getString(R.string.title_popup_praise)) ||
                title.equals(getActivity().getString(R.string.title_popup_cancel_praise))) {
            // Praise and cancel-praise both reach onPraise.
            callBack.onPraise();
        }
    }


    /**
     * Row order equals list order, and getItem returns the title that onItemClick matches on.
     */
    class TitlePopuAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Returns 0 when list is null instead of throwing.
            return list != null ? list.size() : 0;
        }

        @Override
        public String getItem(int position) {

            // The cast relies on every builder storing a String under key[1]. Narrowing the return
            // type to String lets onItemClick use the title without a cast.
            return (String) list.get(position).get(key[1]);
        }

        @Override
        public long getItemId(int position) {

            // The position doubles as the row id, since rows have no other identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder reuse: a new row is inflated only when the ListView has no recycled view
            // to hand back.
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                // The parent is passed so the row gets its layout params, and attachToRoot is
                // false because the ListView adds the returned view itself.
                convertView = LayoutInflater.from(context).inflate(R.layout.title_pop_item, parent, false);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_image);
                // The holder is stored in the view's tag, so recycled rows skip the three
                // findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            setView(holder, position);
            return convertView;
        }


        private void setView(Holder holder, int position) {
            Map<String, Object> map = list.get(position);

            // Unboxes the Integer under key[0]; a row map without an icon would throw
            // NullPointerException here.
            int res = (Integer) map.get(key[0]);
            String title = (String) map.get(key[1]);

            holder.iv.setImageResource(res);
            // The badge shows only when the title equals the message string and unRead is
            // positive. For example, unRead 12 shows "12", while 0 or a negative count hides it.
            if (title.equals(getActivity().getString(R.string.title_popup_message)) && unRead > 0) {
                holder.tvNum.setVisibility(View.VISIBLE);
                // Concatenation turns the count into text, because setText with a bare int would
                // be read as a string resource id.
                holder.tvNum.setText("" + unRead);
                holder.tv.setText(title);
            } else {
                // Hiding the badge here is needed because a recycled row may still show the badge
                // from the row it displayed before.
                holder.tvNum.setVisibility(View.GONE);
                holder.tv.setText(title);
            }
        }


        /**
         * Caches a row's three views; one is created per inflated row.
         */
        class Holder {
            ImageView iv;
            TextView tv;
            TextView tvNum;
        }

    }


    /**
     * Selects the builder in setData. Each constant is matched by its own case, so adding a
     * constant without a case yields an empty menu.
     */
    public enum TitleType {
        DEFAULT, //默认
        WEBVIEW_TO_SHARE,//webview分享
        FAMILY_DETAIL, //家庭详情
        /**
         * Has no case in setData, so a window built with it shows no rows.
         */
        MY_FAMILY,
        HOME,      //首页
        STORY,     //其他人的故事
        FOSTER_STORY, //寄养园分享故事
        MY_FOSTER_STORY, //我的寄养离窝
        MY_STORY,  //自己的故事
        CHANNEL_DETAIL ,  //话题详情
        USER_INFO,
        REQUEST,
        MYREQUEST, //我的请求
        /**
         * The only type whose taps are reported by position rather than by title.
         */
        CALENDAR_SET,//日历
        LONG_ESSAY_DETAIL,//长文详情
        ARTICLE_DETAIL_COMMENT,//长文其他用户评论
        ARTICLE_DETAIL_USER,//长文作者
        DISCUSSVOTE, //推选
        DISCUSSVOTELIST,//推选的投票信息
        RECOMMENDFAMILY,//推荐家庭详情
        AllACTIVITY,//全部活动

    }


}
