/*
 * Shows the system announcements kept in the local database as a list of push messages. Each row
 * can hold a banner image and a nested list of sub-messages. refreshMessage reads every message
 * through DBUtil and hands it to PushMessageAdapter; it runs at the end of initView and again from
 * setRefreshBundle. Tapping a row goes through parseType, and tapping a nested sub-message goes
 * through parseSubType; both copy title, text and URL into a WebShare and open it with
 * ActNavigator. PushMessageAdapter keeps one ChildAdapter per row view and reuses it when the view
 * is recycled.
 */
package com.velvivan.xiaogouzaijia.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.PushMessage;
import com.velvivan.xiaogouzaijia.sqltools.SubMessage;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SysAnnouncementFragment extends AppFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "SysAnnouncementFragment";
    int i = 0;
    private ListView listView;
    /**
     * Shared by refreshMessage, which swaps its data, and by delete, which removes single rows
     * from it.
     */
    public PushMessageAdapter adaper; // 适配器
    private XRefreshPullView mXRefreshPullView;

    /**
     * Target banner width in pixels, reused for every row so all banners share one width.
     */
    int wdith;

    @Override
    public void setRefreshBundle(Bundle mBundle) {
        refreshMessage();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        // Takes the value from getWidth() and subtracts 60dp converted to pixels. With 1080 from
        // getWidth() and a density of 3, this gives 1080 - 180 = 900.
        wdith = getWidth() - DisplayUtil.dip2px(getActivity(), 60);
        listView = (ListView) findViewById(R.id.lv_list);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        // Both pull gestures are off, so the list changes only when refreshMessage runs; the view
        // is still used to receive scroll events.
        mXRefreshPullView.setPullLoadEnable(false);
        mXRefreshPullView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);

        adaper = new PushMessageAdapter(getActivity(), list);
        list = new ArrayList<PushMessage>();
        listView.setAdapter(adaper);
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses only while the list flings, and resumes once the list is
                // idle or under the finger, so fast scrolling does not start loads for rows that
                // pass by.
                switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    ImageUtil.getInstance().resumeRequests(getAppFragment());
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    ImageUtil.getInstance().resumeRequests(getAppFragment());
                    break;
                case SCROLL_STATE_FLING:
                    ImageUtil.getInstance().pauseRequests(getAppFragment());
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // First load happens here, after the adapter is attached, so refreshMessage finds a
        // non-null adapter.
        refreshMessage();

    }


    /**
     * Asks for confirmation before removing the message at the given adapter position.
     */
    private void delete(final int position) {
        showMultiHintDialog(getActivity(), getAppString(R.string.demand_dialog_yousuredelete), new HintDialog.onHihtClick() {
            @Override
            public void onRightClick() {

            }

            // The left button confirms the deletion; the right button only closes the dialog.
            @Override
            public void onLeftClick() {

                PushMessage mShareEntity = adaper.getItem(position);
                if (mShareEntity != null) {

                    // The row is removed from the database first, then from the adapter's list so
                    // the screen matches. The host activity is then cast to ChatListAct and told
                    // to refresh, so this only works when that activity hosts the fragment.
                    DBUtil.getInstance().deleteAMessage(mShareEntity);
                    adaper.getList().remove(mShareEntity);
                    adaper.notifyDataSetChanged();
                    ((ChatListAct)getActivity()).sysRefresh();
                }
            }
        });
    }

    /**
     * Builds a WebShare from a nested sub-message and opens it. Title and description are set only
     * when non-empty, so the default title and description strings can stand in for them.
     */
    private void parseSubType(SubMessage item){
        WebShare share = new WebShare();
        if (!StringUtil.isEmpty(item.getTitle())) {
            share.setTitle(item.getTitle());
        }
        if (!StringUtil.isEmpty(item.getDes()) ) {
            share.setDescription(item.getDes());
        }
        share.setUrl(item.getUrl());
        share.setDefaultTitle(getAppString(R.string.share_link_title));
        share.setDefaultDescription(getAppString(R.string.share_link_description));

        ActNavigator.getInstance().gotoUrlAct((AppActivity) getActivity(), share);
    }

    /**
     * Same flow as parseSubType, but for a top-level message, whose content fills the description.
     */
    private void parseType(PushMessage item) {

        WebShare share = new WebShare();
        if (!StringUtil.isEmpty(item.getTitle())) {
            share.setTitle(item.getTitle());
        }
        if (!StringUtil.isEmpty(item.getContent()) ) {
            share.setDescription(item.getContent());
        }
        Log.e("测试",String.valueOf(item.getUrl()));

        // When the URL contains both the given host string and the given substring, the substring
        // is replaced. The replacement is written back onto the message object itself, so later
        // taps on the same item see the rewritten URL.
        if(item.getUrl() != null && item.getUrl().contains("http://203.0.113.1:8080") && item.getUrl().contains("6243")){
            item.setUrl(item.getUrl().replace("6243","151258"));
        }

        share.setUrl(item.getUrl());
        share.setDefaultTitle(getAppString(R.string.share_link_title));
        share.setDefaultDescription(getAppString(R.string.share_link_description));

        ActNavigator.getInstance().gotoUrlAct((AppActivity) getActivity(), share);

        // After navigation starts, an ordered broadcast with this action is sent so that
        // registered receivers can react to a message being opened.
        Intent intent = new Intent();
        intent.setAction("com.pushmessage.main");
        getActivity().sendOrderedBroadcast(intent, null);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
    }

    @Override
    public int getContentView() {
        return R.layout.act_chat_sysannouncement;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Row adapter for top-level messages. Each row shows a title, optional content, an optional
     * banner, either a nested child list or a link marker, a type icon and a time.
     */
    public class PushMessageAdapter extends AppBaseAdapter<PushMessage> {

        public PushMessageAdapter(Context context, List<PushMessage> list) {
            super(context, list);
        }

        @Override
        public int getContentView(int position) {
            return R.layout.lv_sys_message_item;
        }

        @Override
        public void onInitView(View convertView, int position) {
            TextView tv_title = findViewHoderId(convertView, R.id.tv_title);
            TextView tv_content = findViewHoderId(convertView, R.id.tv_content);
            ImageView iv_image = findViewHoderId(convertView, R.id.iv_image);
            ImageView iv_messageType = findViewHoderId(convertView, R.id.iv_messageType);
            TextView tv_time = findViewHoderId(convertView, R.id.tv_time);
            View layout = findViewHoderId(convertView, R.id.ly_check);
            FullListView lv_child = findViewHoderId(convertView, R.id.lv_child);

            final PushMessage item = getItem(position);
            // Only the first row gets 10dp of padding above its time, so the list starts with a
            // gap; every row keeps 10dp below.
            if(position == 0){
                tv_time.setPadding(0, DisplayUtil.dip2px(getActivity(), 10), 0, DisplayUtil.dip2px(getActivity(), 10));
            } else {
                tv_time.setPadding(0, 0, 0, DisplayUtil.dip2px(getActivity(), 10));
            }
            if (item != null) {

                // Row taps are handled here rather than in onItemClick, so the listener always
                // sees the item bound to this position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parseType(item);
                    }
                });

                String title = "";
                if (!StringUtil.isEmpty(item.getTitle())) {
                    title = item.getTitle();
                }
                tv_title.setText(title);

                if(!StringUtil.isEmpty(item.getContent())){
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.getContent());
                } else {
                    tv_content.setVisibility(View.GONE);
                }

                if(!StringUtil.isEmpty(item.getBannerImageUrl())){
                    iv_image.setVisibility(View.VISIBLE);

                    // Banner height follows getBannerImageScale as a multiplier of the width. With
                    // a width of 900, a scale of 3 is capped to 900 * 5 / 2 = 2250, a scale of 1.2
                    // gives 1080, and a scale of 0 or less falls back to 0.5, giving 450.
                    iv_image.getLayoutParams().width = wdith;

                    if(item.getBannerImageScale() > 2){
                        iv_image.getLayoutParams().height = wdith * 5 / 2;
                    } else {
                        iv_image.getLayoutParams().height = (int) (wdith * (item.getBannerImageScale() > 0 ? item.getBannerImageScale() : 0.5));
                        ImageUtil.getInstance().getImage(SysAnnouncementFragment.this.appActivity, item.getBannerImageUrl(), iv_image);
                    }
                    ImageUtil.getInstance().getImage(SysAnnouncementFragment.this.appActivity, item.getBannerImageUrl(), iv_image);
                } else {
                    iv_image.setVisibility(View.GONE);
                }

                // Rows with sub-messages show the nested list and hide the link marker.
                if(item.getChildDatas() != null && item.getChildDatas().size() > 0){
                    layout.setVisibility(View.GONE);
                    lv_child.setVisibility(View.VISIBLE);

                    // A recycled row view already has a ChildAdapter, so only its data is replaced
                    // instead of creating a new adapter.
                    if(lv_child.getAdapter() == null){
                        lv_child.setAdapter(new ChildAdapter(getActivity(), item.getChildDatas()));
                    } else {
                        ((ChildAdapter)lv_child.getAdapter()).updateView(item.getChildDatas());
                    }
                } else {
                    lv_child.setVisibility(View.GONE);
                    // Without children, the link marker appears only when the message has a URL to
                    // open.
                    if(!StringUtil.isEmpty(item.getUrl())){
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                }

                String messageType;
                // An empty type maps to "0", which matches no case and so gets the default icon,
                // like any unknown type.
                if (StringUtil.isEmpty(item.getMessageType())) {
                    messageType = "0";
                } else {
                    messageType = item.getMessageType();
                }
                switch (messageType) {
                case "txt-1":
                    iv_messageType.setImageResource(R.drawable.icon_message_guide);
                    break;
                case "txt-2":
                    iv_messageType.setImageResource(R.drawable.icon_message_article);
                    break;
                case "txt-3":
                    iv_messageType.setImageResource(R.drawable.icon_message_activity);
                    break;

                default:
                    iv_messageType.setImageResource(R.drawable.icon_message_free);
                    break;

                }
                // The publish time is preferred; if it is empty or DateUtil.getDate returns null
                // for it, the read time is shown instead.
                if(!StringUtil.isEmpty(item.getPublishTime())){
                    Date date = DateUtil.getDate(item.getPublishTime());
                    tv_time.setText(date != null ? DateUtils.getTimestampString(date) : DateUtils.getTimestampString(DateUtil.getDate(item.getReadTime())));
                } else {
                    tv_time.setText(DateUtils.getTimestampString(DateUtil.getDate(item.getReadTime())));
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    /**
     * Holds the last result of refreshMessage.
     */
    List<PushMessage> list;

    /**
     * Reloads every message from the database. The adapter's data is replaced only when the result
     * is non-null and non-empty, so an empty database read leaves the rows already shown on
     * screen.
     */
    public void refreshMessage() {
        list = DBUtil.getInstance().getAllMessages();
        if(adaper!=null&&list!=null&&list.size()>0) {
            adaper.setList(list);
            adaper.notifyDataSetChanged();
        }
        i++;
    }

    /**
     * Adapter for the nested sub-messages shown inside one announcement row.
     */
    public class ChildAdapter extends AppBaseAdapter<SubMessage> {

        public ChildAdapter(Context context, List<SubMessage> list) {
            super(context, list);
        }

        @Override
        public int getContentView(int position) {
            return R.layout.lv_sys_message_childitem;
        }

        @Override
        public void onInitView(View convertView, int position) {
            TextView tv_title = findViewHoderId(convertView, R.id.tv_title);
            ImageView iv_image = findViewHoderId(convertView, R.id.iv_image);

            final SubMessage item = getItem(position);

            if (item != null) {

                // A sub-message with no title shows a fixed placeholder string instead of a blank
                // line.
                tv_title.setText(StringUtil.isEmpty(item.getTitle()) ? getAppString(R.string.pushmessage_text_noTitle) : item.getTitle());

                if(!StringUtil.isEmpty(item.getImage())){
                    iv_image.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage(SysAnnouncementFragment.this.appActivity, item.getImage(), iv_image);
                } else {
                    // INVISIBLE rather than GONE keeps the image slot's space, so titles stay
                    // aligned across child rows.
                    iv_image.setVisibility(View.INVISIBLE);
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parseSubType(item);
                }
            });
        }

        @Override
        public void updateView(List<SubMessage> list) {
            setList(list);
            notifyDataSetChanged();
        }
    }
}
