/*
 * Shows the system-notice messages of one chat conversation as list rows, with the most recently
 * added message of the conversation's list at the top. refresh() or refreshSelectLast() posts work
 * to a Handler, which copies the conversation's messages into the messages array in reverse order
 * and notifies the list. getView() then calls getLayoutView(), which maps each message's
 * "messageType" attribute to a view type. From that type it picks and inflates (or reuses) one of
 * five row layouts, and fills the row from that message's string attributes. Taps on a row's
 * "goto" area go to the ChildOnChickView set through setChildOnChickView(), together with the row
 * position. The messages array is written only by the Handler and read by the adapter's list
 * methods.
 */
package com.velvivan.xiaogouzaijia.ui.message.adapte;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.message.MessageSystemActivityAct;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * Each view type below has a fixed row layout, so ListView only hands back a recycled row that was
 * built for the same type, and the cached ViewHolder matches it.
 */
public class SystemAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read resources and strings, reach the ListView for selection, and
     * start navigation from community rows.
     */
    private MessageSystemActivityAct activity;
    /**
     * Stays null until the first refresh runs, so getCount() reports 0 before then. Each refresh
     * replaces the whole array.
     */
    private EMMessage[] messages = null;
    /**
     * Screen width in pixels, read once in the constructor and never recomputed. It sets the
     * banner image size in the article and notice layouts.
     */
    private int width;
    /**
     * Read again on every refresh; the adapter keeps no copy of its list other than the reversed
     * array.
     */
    private EMConversation conversation;
    /**
     * Optional row-click listener. While it is null, MyClick ignores taps.
     */
    private ChildOnChickView Click;

    /**
     * Codes for handler messages. REFRESH_LIST rebuilds the array; SELECT_LAST scrolls to position
     * 0.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    protected static final int HANDLER_MESSAGE_SELECT_LAST = 1;

    /**
     * The view-type constants run from 0 to 17 with no gaps. Their order does not follow the
     * "txt-N" numbering; getItemViewType() holds the real mapping (for example txt-15 → 17, txt-16
     * → 15, txt-17 → 16).
     */
    public static final int MESSAGE_ORDET_MODIFY = 0;   //txt-1   订单修改消息
    public static final int FOSTER_FAMILY_CHECK_MODIFY = 1; //txt-2   寄养家庭申请审核及修改限制：

    public static final int SEND_SPECIAL = 2;    //txt-3   系统通知， 动态推送

    public static final int MESSAGE_INTEGRAL = 3;    // cmd-1:  积分消息
    public static final int MESSAGE_COUPON = 4;    //txt-4 获赠优惠券消息
    public static final int MESSAGE_COUPON_ARRAY = 5;    //txt-6 获赠优惠券消息

    public static final int MESSAGE_COMMUNITY = 6;    // txt-5: 社区消息

    public static final int MESSAGE_MEDAl = 7;    //txt-7 申请勋章消息

    public static final int MESSAGE_MONEY_PURSE = 8;  //txt-8：钱包交易消息

    public static final int MESSAGE_FOSTER_DEMAND = 9;  //txt-9：寄养需求消息

    public static final int MESSAGE_VIDEO_CERTIFY = 10;  //txt-10：视频认证提醒消息
    public static final int MESSAGE_VIDEO_TIME = 11;  //txt-11：视频认证修改时间提醒消息

    public static final int MESSAGE_APPLAY_SERVER = 12;  //txt-12：寄养家庭申请消息
    public static final int MESSAGE_ALIPAY_CERTIFY = 13;  //txt-13：支付宝认证消息

    public static final int MESSAGE_PULL_NEW = 14;  //txt-14：拉新奖励消息

    /**
     * Value 16 is paired with txt-17 and value 15 with txt-16, so use the constant name, not its
     * number, when adding a case.
     */
    public static final int MESSAGE_TOSAT_STORY = 16;  //txt-17：长文章消息

    public static final int MESSAGE_FOSTER_KNOW = 15;  //txt-16：寄养宝典消息

    public static final int MESSAGE_COMPLAINT_DYNAMIC = 17;  //txt-15：投诉动态消息


    /**
     * Loads no messages. Rows appear only after refresh() or refreshSelectLast() has run on the
     * Handler.
     */
    public SystemAdapter(MessageSystemActivityAct activity, EMConversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
        width = activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Merges repeated requests. If a rebuild is already queued and has not run yet, another call
     * does nothing. For example, three calls in a row before the looper runs produce a single
     * refreshList().
     */
    public void refresh() {
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * A Handler built with no explicit Looper is bound to the creating thread's Looper. So
     * refreshList() and the notifyDataSetChanged() it calls run on the thread that constructed
     * this adapter.
     */
    Handler handler = new Handler() {
        // 将会话消息倒序复制到列表数据中
        private void refreshList() {
            // `this` here is the anonymous Handler, not the adapter, so this block locks on the
            // Handler instance.
            synchronized (this) {
                // Takes a snapshot of the conversation's current message list as an array. Later
                // changes to the conversation show up only on the next refresh.
                EMMessage[] newMsgs = conversation
                        .getAllMessages()
                        .toArray(new EMMessage[conversation.getAllMessages().size()]);


                // A fresh array is built and assigned before it is filled. The previous array is
                // not modified.
                messages = new EMMessage[newMsgs.length];

                // Reverses the order: index i takes element length-1-i. For example, [A, B, C]
                // becomes [C, B, A], so the last element of the conversation's list shows at
                // position 0.
                for (int i = 0; i < newMsgs.length; i++) {
                    messages[i] = newMsgs[newMsgs.length - 1 - i];
                    EMMessage em = conversation.getAllMessages().get(i);
                }

                // Called only after every slot is filled, so the list never binds a partly filled
                // array.
                notifyDataSetChanged();
            }
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                // Because of the reversal, position 0 is the last message of the conversation's
                // list. The instanceof test fails only when activity is null, since the field's
                // declared type already matches.
                case HANDLER_MESSAGE_SELECT_LAST:
                    if (activity instanceof MessageSystemActivityAct) {
                        ListView listView = activity.getmListView();
                        // Skips the selection for an empty conversation, where position 0 does not
                        // exist.
                        if (messages.length > 0) {
                            listView.setSelection(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getCount() {
        // Returns 0 while no refresh has run yet.
        return messages == null ? 0 : messages.length;
    }

    @Override
    public EMMessage getItem(int position) {
        // Returns null when there is no array yet or when the position is past its end.
        if (messages != null && position < messages.length) {
            return messages[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position. After a refresh adds messages, the same message gets a new
        // id because the reversal shifts every row down.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the values 0 through 17 returned for known messageType strings.
        return 19;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads "messageType", with "" as the default when the attribute is absent. Example:
        // "txt-16" gives MESSAGE_FOSTER_KNOW (15), and "cmd-1" gives MESSAGE_INTEGRAL (3).
        String type = getItem(position).getStringAttribute("messageType", "");
        if ("txt-1".equals(type)) {
            return MESSAGE_ORDET_MODIFY;
        } else if ("txt-2".equals(type)) {      //        寄养家庭申请审核及修改限制：
            return FOSTER_FAMILY_CHECK_MODIFY;
        } else if ("txt-3".equals(type)) {      //    系统通知， 动态推送
            return SEND_SPECIAL;
        } else if ("cmd-1".equals(type)) {   // cmd-1:  积分消息
            return MESSAGE_INTEGRAL;
        } else if ("txt-4".equals(type)) {     //txt-4 获赠优惠券消息
            return MESSAGE_COUPON;
        } else if ("txt-6".equals(type)) {     //txt-6 获赠优惠券（多个）消息
            return MESSAGE_COUPON_ARRAY;
        } else if ("txt-5".equals(type)) {       // txt-5: 社区消息
            return MESSAGE_COMMUNITY;
        } else if ("txt-7".equals(type)) {      //    勋章消息
            return MESSAGE_MEDAl;
        } else if ("txt-8".equals(type)) {     //txt-8：钱包交易消息
            return MESSAGE_MONEY_PURSE;
        } else if ("txt-9".equals(type)) {    //txt-9：寄养需求消息
            return MESSAGE_FOSTER_DEMAND;
        } else if ("txt-10".equals(type)) {    //txt-10：视频认证提醒消息
            return MESSAGE_VIDEO_CERTIFY;
        } else if ("txt-11".equals(type)) {     //txt-11：视频认证修改时间提醒消息
            return MESSAGE_VIDEO_TIME;
        } else if ("txt-12".equals(type)) {      //txt-12：寄养家庭申请消息
            return MESSAGE_APPLAY_SERVER;
        } else if ("txt-13".equals(type)) {    //txt-13：支付宝认证消息
            return MESSAGE_ALIPAY_CERTIFY;
        } else if ("txt-14".equals(type)) {    //txt-14：拉新奖励消息
            return MESSAGE_PULL_NEW;
        } else if ("txt-15".equals(type)) {    //txt-15：投诉动态消息
            return MESSAGE_COMPLAINT_DYNAMIC;
        } else if ("txt-16".equals(type)) {   //txt-16：寄养宝典消息
            return MESSAGE_FOSTER_KNOW;
        } else if ("txt-17".equals(type)) {     //txt-17：长文章消息
            return MESSAGE_TOSAT_STORY;
        }


        // A missing or unrecognised messageType lands here. getLayoutView() then sends it to its
        // default branch and the plain "other" layout.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds or reuses the row and fills every field that depends on the message, except the
        // time and click handling done below.
        ViewHolder holder = getLayoutView(position, convertView, parent);
        // Every layout branch in getLayoutView() assigns tvTime. The message time is in
        // milliseconds, which goes straight into java.util.Date.
        if (holder.tvTime != null)
            holder.tvTime.setText(DateUtils.getTimestampString(new Date(getItem(position).getMsgTime())));

        // Community and default rows never set llGoto, so they get no goto listener here. A new
        // listener is created on each bind so it carries the current position.
        if (holder.llGoto != null) {
            holder.llGoto.setOnClickListener(new MyClick(position));
        }
        // getLayoutView() inflates into its own local variable. When the caller passed null, the
        // new row is reached through holder.layout; otherwise the recycled view is returned as is.
        return convertView == null ? holder.layout : convertView;
    }

    /**
     * Captures the row position at bind time. A row reused for another message gets a new MyClick
     * on its next bind.
     */
    class MyClick implements View.OnClickListener {
        private int position;

        public MyClick(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Passes along both the tapped view and the position, so the listener can tell which
            // message was chosen.
            if (Click != null) {
                Click.onChick(v, position);
            }

        }
    }

    /**
     * Works in two passes. The first switch picks the layout and either inflates it and caches its
     * views in a new ViewHolder, or takes the holder from the recycled row's tag. The second
     * switch writes the message's data into that holder. Recycled rows keep the visibility and
     * text left by the previous message, so each fill branch sets the visibility of the optional
     * views it uses.
     */
    private ViewHolder getLayoutView(final int position, View convertView, ViewGroup parent) {
        final EMMessage message = getItem(position);
        final int ITEMVIEWTYPE = getItemViewType(position);

        ViewHolder holder = null;
        // Stays "" unless the body is an EMTextMessageBody. Branches that show TXT then show an
        // empty string.
        String TXT = "";
        if (message.getBody() instanceof EMTextMessageBody) {
            TXT = ((EMTextMessageBody) message.getBody()).getMessage();
        }
        // A single StringBuffer reference, which several fill branches set up fresh before
        // building their description text.
        StringBuffer buffer = null;
        switch (ITEMVIEWTYPE) {
            case MESSAGE_ORDET_MODIFY:  // txt-1
            case MESSAGE_INTEGRAL:   // cmd-1:  积分消息
            case MESSAGE_COUPON:    //txt-4 获赠优惠券消息
            case MESSAGE_COUPON_ARRAY:    //txt-6 获赠优惠券（多个）消息
            case MESSAGE_ALIPAY_CERTIFY: //txt-13：支付宝认证消息
            case MESSAGE_MEDAl:    //txt-7 勋章消息
            case MESSAGE_MONEY_PURSE:  //txt-8：钱包交易消息
            case MESSAGE_FOSTER_DEMAND:  //txt-9：寄养需求消息
            case MESSAGE_VIDEO_CERTIFY:  //txt-10：视频认证提醒消息
            case MESSAGE_VIDEO_TIME:  //txt-11：视频认证修改提醒消息
            case MESSAGE_APPLAY_SERVER:  //txt-12：寄养申请提醒消息
            case MESSAGE_PULL_NEW:  //txt-14：拉新提醒消息
            case MESSAGE_COMPLAINT_DYNAMIC:  //txt-15：投诉动态消息提醒消息
                // Thirteen message types share the "order" card layout. The holder names do not
                // match the views: tvOrderNub is tv_desc, tvFosterStory is tv_subtitle,
                // tvFosterTime is tv_date and tvFosterPrice is tv_price.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.system_message_order_item,
                            parent, false);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.system_item_tv_time);

                    holder.tvOrderNub = (TextView) convertView.findViewById(R.id.tv_desc);
                    holder.tvFosterStory = (TextView) convertView.findViewById(R.id.tv_subtitle);
                    holder.tvFosterTime = (TextView) convertView.findViewById(R.id.tv_date);
                    holder.tvFosterPrice = (TextView) convertView.findViewById(R.id.tv_price);
                    holder.llGoto = (LinearLayout) convertView.findViewById(R.id.ll_goto);
                    holder.tvGoto = (TextView) convertView.findViewById(R.id.tv_goto);

                    holder.layout = convertView;
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
            // Uses the same layout and the same view lookups as the shared order-card branch
            // above, under its own case label.
            case FOSTER_FAMILY_CHECK_MODIFY:      //        寄养家庭申请审核及修改限制：

                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.system_message_order_item,
                            parent, false);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.system_item_tv_time);

                    holder.tvOrderNub = (TextView) convertView.findViewById(R.id.tv_desc);
                    holder.tvFosterStory = (TextView) convertView.findViewById(R.id.tv_subtitle);
                    holder.tvFosterTime = (TextView) convertView.findViewById(R.id.tv_date);
                    holder.tvFosterPrice = (TextView) convertView.findViewById(R.id.tv_price);
                    holder.llGoto = (LinearLayout) convertView.findViewById(R.id.ll_goto);
                    holder.tvGoto = (TextView) convertView.findViewById(R.id.tv_goto);

                    holder.layout = convertView;
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
            // Community layout. iv is the sender avatar, iv1 the target thumbnail, and iv2 an
            // extra image indicator. It has no title, goto text or goto container.
            case MESSAGE_COMMUNITY:   // txt-5: 社区消息

                if (convertView == null) {
                    holder = new ViewHolder();

                    convertView = LayoutInflater.from(activity).inflate(R.layout.system_message_community_item,
                            parent, false);
                    holder.iv = (ImageView) convertView.findViewById(R.id.system_item_iv);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.system_item_tv_time);

                    holder.tvFosterStory = (TextView) convertView.findViewById(R.id.system_item_tv_foster_story);
                    holder.tvFosterPrice = (TextView) convertView.findViewById(R.id.system_item_tv_foster_price);
                    holder.tvOrderNub = (TextView) convertView.findViewById(R.id.system_item_tv_order_nub);
                    holder.iv1 = (ImageView) convertView.findViewById(R.id.system_item_iv1);
                    holder.iv2 = (ImageView) convertView.findViewById(R.id.system_item_iv2);
                    holder.tvFosterTime = (TextView) convertView.findViewById(R.id.system_item_tv_foster_time);
                    holder.layout = convertView;
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
            // Article layout for long-article and guide messages. Its image has a 2:1 ratio.
            case MESSAGE_TOSAT_STORY://txt-17：长文章消息
            case MESSAGE_FOSTER_KNOW:   //txt-16：寄养宝典消息

                if (convertView == null) {
                    holder = new ViewHolder();

                    convertView = LayoutInflater.from(activity).inflate(R.layout.system_message_foster_requstion_item,
                            parent, false);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.iv = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.system_item_tv_time);
                    holder.tvOrderNub = (TextView) convertView.findViewById(R.id.tv_desc);
                    // The size is set only when the row is inflated, because width never changes.
                    // Example: if width is 1080 and DisplayUtil.dip2px(activity, 28) returns 84,
                    // the image is 996 wide and 996 / 2 = 498 high.
                    holder.iv.getLayoutParams().width = width - DisplayUtil.dip2px(activity, 28);
                    holder.iv.getLayoutParams().height = (width - DisplayUtil.dip2px(activity, 28)) / 2;
                    holder.llGoto = (LinearLayout) convertView.findViewById(R.id.ll_goto);
                    holder.tvGoto = (TextView) convertView.findViewById(R.id.tv_goto);

                    holder.layout = convertView;
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
            // Notice layout with a banner image and a fixed goto label.
            case SEND_SPECIAL:       //   txt-3：系统通知

                if (convertView == null) {
                    holder = new ViewHolder();

                    convertView = LayoutInflater.from(activity).inflate(R.layout.system_message_article_item,
                            parent, false);

                    holder.tvGoto = (TextView) convertView.findViewById(R.id.tv_goto);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.iv = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder.llGoto = (LinearLayout) convertView.findViewById(R.id.ll_goto);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.system_item_tv_time);
                    holder.iv.getLayoutParams().width = width - DisplayUtil.dip2px(activity, 28);
                    // Height is 3/5 of the width, using integer division. With a width of 996 this
                    // gives 2988 / 5 = 597.
                    holder.iv.getLayoutParams().height = (width - DisplayUtil.dip2px(activity, 28)) * 3 / 5;
                    // The label is the same for every notice row, so it is set once at inflation
                    // and not again when the row is bound.
                    holder.tvGoto.setText(R.string.message_tv_goto_article);
                    holder.layout = convertView;
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;


            // Unknown types get a minimal layout that holds only the time and a single text line.
            // All other holder fields stay null.
            default:

                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.system_message_other_item,
                            parent, false);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.system_item_tv_time);
                    holder.tvGoto = (TextView) convertView.findViewById(R.id.system_item_tv_goto);
                    holder.layout = convertView;
                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                break;
        }

        // The second pass writes data into the holder. Each case touches only the views that its
        // first-pass branch looked up.
        String content;
        switch (ITEMVIEWTYPE) {
            case MESSAGE_ORDET_MODIFY:     // txt-1      订单修改消息

                // Other types that share this layout hide some of these views, so an order row
                // shows all four again before filling them.
                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterStory.setVisibility(View.VISIBLE);
                holder.tvFosterPrice.setVisibility(View.VISIBLE);
                holder.tvFosterTime.setVisibility(View.VISIBLE);
                // setCompoundDrawables() draws a Drawable using its bounds, so setBounds() to the
                // intrinsic size must come first or the icon would have no size.
                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.light_gray));
                Drawable gotoOrder = activity.getResources().getDrawable(R.drawable.icon_message_order);
                gotoOrder.setBounds(0, 0, gotoOrder.getIntrinsicWidth(),
                        gotoOrder.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, gotoOrder, null);
                String orderNubString = "订单号：" + message.getStringAttribute("orderSn", "");
                holder.tvOrderNub.setText(orderNubString);

                // Puts the raw "orderPrice" string into the foster_price_start format resource.
                String payNumbString = activity.getString(R.string.foster_price_start,
                        message.getStringAttribute("orderPrice", ""));
                holder.tvFosterPrice.setText(payNumbString);

                // Removes JSON-like punctuation and the word "name" to leave plain pet names. For
                // example, [{"name":"Lucky"}] becomes Lucky. A pet name that contains the text
                // "name" loses that part as well.
                if (!StringUtil.isEmpty(message.getStringAttribute("orderPet", ""))) {
                    String petName = message.getStringAttribute("orderPet", "")
                            .replace("[", "").replace("]", "")
                            .replace("\"", "").replace("}", "").replace("{", "")
                            .replace("=", "").replace(":", "").replace("name", "");

                    String petString = "寄养宠物：" + petName;
                    holder.tvFosterStory.setText(petString);

                } else {
                    String homeString = "寄养家庭：";
                    holder.tvFosterStory.setText(homeString);
                }


                String startDate = message.getStringAttribute("orderStartDate", "");
                String endDate = message.getStringAttribute("orderEndDate", "");
                // The day count is computed from the raw date strings, and the line shows it in
                // brackets after the range.
                long timeNub = DateUtil.getDayCount(startDate, endDate);
                String timeString = "寄养时间：" + startDate + " ~ " + endDate + " (" + timeNub + "天)";

                holder.tvFosterTime.setText(timeString);


                // Missing "isFamily" gives 0. Unlike changeType below, a non-numeric value is not
                // caught here, so it would throw out of getView().
                int isFamily = Integer.parseInt(message.getStringAttribute("isFamily", "0"));
                int changeType = 0;
                // A bad or missing changeType stays 0, which selects the default title below.
                try {
                    changeType = Integer.parseInt(message.getStringAttribute("changeType", "0"));
                } catch (Exception e) {
                }
                try {
                    Integer.parseInt(message.getStringAttribute("orderType", "0"));
                } catch (Exception e) {
                }


                holder.tvGoto.setText("查看详情");
                // Only changeType 2 builds its own title from
                // StringUtil.fromFamilyToString(isFamily). Type 1 and all other values show the
                // text body TXT.
                switch (changeType) {
                    case 1:
                        holder.tvTitle.setText(TXT);
                        break;
                    case 2:
                        String FamilyString = StringUtil.fromFamilyToString(isFamily);
                        holder.tvTitle.setText(FamilyString + "订单~~订单价格变化");
                        holder.tvGoto.setText("查看详情");
                        break;
                    default:

                        holder.tvTitle.setText(TXT);

                }

                break;

            // The body text goes into tvOrderNub. The default title is set first, and some
            // reviewType values replace it below.
            case FOSTER_FAMILY_CHECK_MODIFY:     // txt-2      寄养家庭申请审核及修改限制

                Drawable gotoInterview = activity.getResources().getDrawable(R.drawable.icon_message_interview);
                gotoInterview.setBounds(0, 0, gotoInterview.getIntrinsicWidth(),
                        gotoInterview.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, gotoInterview, null);
                holder.tvTitle.setText("系统通知");
                holder.tvOrderNub.setText(TXT);
                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                content = message.getStringAttribute("reviewType", "0");
                // An attribute that is present but empty becomes "0". A non-numeric value would
                // still throw from parseInt.
                if (StringUtil.isEmpty(content)) {
                    content = "0";
                }
                // reviewType 1, 3, 8 and 5 each set their own title. Any other value keeps the
                // default title set above. Only 8 and 5 change the goto label to the
                // family-settings text.
                switch (Integer.parseInt(content)) {
                    case 1:
                        holder.tvTitle.setText("寄养家庭审核中");
                        holder.tvGoto.setText("查看详情");
                        break;
                    case 3:
                        holder.tvTitle.setText("寄养家庭申请未通过");
                        holder.tvGoto.setText("查看详情");
                        break;
                    case 8:
                        holder.tvTitle.setText("寄养家庭已通过");
                        holder.tvGoto.setText("家庭设置");
                        break;
                    case 5:
                        holder.tvTitle.setText("客服下架通知");
                        holder.tvGoto.setText("家庭设置");
                        break;
                    default:
                        holder.tvGoto.setText("查看详情");
                        break;
                }
                // Only the description line is shown; the other three shared-layout lines are
                // hidden.
                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterTime.setVisibility(View.GONE);

                break;
            // Notice rows load the "image" attribute as a rounded image into the banner and show
            // "title". Their goto label was set at inflation.
            case SEND_SPECIAL:     // txt-3      系统通知

                ImageUtil.getInstance().getRoundImage(activity, message.getStringAttribute("image", ""), holder.iv);
                holder.tvTitle.setText(message.getStringAttribute("title", ""));

                break;
            case MESSAGE_INTEGRAL:     // cmd-1      获赠积分消息

                Drawable integral = activity.getResources().getDrawable(R.drawable.icon_message_integral);
                integral.setBounds(0, 0, integral.getIntrinsicWidth(),
                        integral.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, integral, null);

                holder.tvGoto.setText("查看详情");

                // The "intergalCount" string goes into a fixed sentence without any checks. If it
                // is missing the sentence just has an empty gap.
                String nub = message.getStringAttribute("intergalCount", "");
                String text = "你获得了" + nub + "积分，积分积累一定量后可兑换商品哦！";
                holder.tvOrderNub.setText(text);
                holder.tvTitle.setText(message.getStringAttribute("intergalTitle", ""));
                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterTime.setVisibility(View.GONE);


                break;
            case MESSAGE_COUPON:     //txt-4 获赠优惠券消息

                Drawable coupon = activity.getResources().getDrawable(R.drawable.icon_message_coupon);
                coupon.setBounds(0, 0, coupon.getIntrinsicWidth(),
                        coupon.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, coupon, null);
                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvGoto.setText(R.string.goto_look);

                // The price is parsed as a double and cut to an int. For example, "19.9" shows as
                // 19 and a missing price as 0. A non-numeric price would throw.
                int price = (int) Double.parseDouble(message.getStringAttribute("price", "0"));
                holder.tvTitle.setText(activity.getResources().getString(R.string.message_im_coupon_title,
                        price));
                String title = message.getStringAttribute("title", "");
                String description = message.getStringAttribute("description", "");
                // The start and end attributes are joined with " ~ ", so if both are missing the
                // text is just " ~ ".
                String validity = message.getStringAttribute("validityPeriodStart", "") + " ~ " + message.getStringAttribute("validityPeriodEnd", "");
                String couponString = title + "," + description + "\n有效期：" + validity;
                holder.tvOrderNub.setText(couponString);
                holder.tvFosterPrice.setVisibility(View.VISIBLE);


                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterTime.setVisibility(View.GONE);
                break;
            // Same coupon icon and label as the single-coupon case, with a title format resource
            // for many coupons.
            case MESSAGE_COUPON_ARRAY:     //txt-6 获赠优惠券消息

                Drawable coupons = activity.getResources().getDrawable(R.drawable.icon_message_coupon);
                coupons.setBounds(0, 0, coupons.getIntrinsicWidth(),
                        coupons.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, coupons, null);
                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvGoto.setText(R.string.goto_look);

                int couponsPrice = (int) Double.parseDouble(message.getStringAttribute("price", "0"));
                holder.tvTitle.setText(activity.getResources().getString(R.string.message_im_coupons_title,
                        couponsPrice));
                String couponTitle = message.getStringAttribute("title", "");
                String couponDescription = message.getStringAttribute("description", "");
                String couponNub = message.getStringAttribute("count", "0");
                // Example: price "50.5" and count "3" give a body that ends in 总共3张优惠券，价值 50元,
                // using the truncated price 50.
                String coupons_String = couponTitle + "," + couponDescription + "\n总共" + couponNub + "张优惠券，价值 " + couponsPrice + "元";
                holder.tvOrderNub.setText(coupons_String);
                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterTime.setVisibility(View.GONE);
                break;
            case MESSAGE_MEDAl:     //txt-7 勋章消息

                Drawable medal = activity.getResources().getDrawable(R.drawable.icon_message_medal);
                medal.setBounds(0, 0, medal.getIntrinsicWidth(),
                        medal.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, medal, null);
                holder.tvGoto.setText(R.string.look_modal);

                // Only reviewType "10" counts as success. Any other value, including a missing
                // one, takes the failure branch.
                String medalTitle = message.getStringAttribute("reviewTitle", "");
                String medalDescription = message.getStringAttribute("reviewDescription", "");
                String medalType = message.getStringAttribute("reviewType", "");
                if ("10".equals(medalType)) {
                    holder.tvTitle.setText(R.string.message_im_medal_success_title);
                    holder.tvOrderNub.setText(medalDescription);
                    // Success rows hide the date line and failure rows show it, so a recycled row
                    // does not keep the other outcome's text.
                    holder.tvFosterTime.setVisibility(View.GONE);

                } else {
                    holder.tvTitle.setText(R.string.message_im_medal_fail_title);
                    // On failure the medal title goes into a format resource, and
                    // "reviewDescription", if present, goes into the date line.
                    holder.tvOrderNub.setText(activity.getResources().getString(R.string.message_im_modal_fail_start,
                            medalTitle));
                    holder.tvFosterTime.setText(StringUtil.isEmpty(medalDescription) ? "" : medalDescription);
                    holder.tvFosterTime.setVisibility(View.VISIBLE);
                }


                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterPrice.setVisibility(View.GONE);


                break;
            // Wallet rows show all four lines: time, amount, summary and type.
            case MESSAGE_MONEY_PURSE:    //txt-8：钱包交易消息
                holder.tvTitle.setText("钱包交易提醒");
                Drawable money = activity.getResources().getDrawable(R.drawable.icon_message_wallet);
                money.setBounds(0, 0, money.getIntrinsicWidth(),
                        money.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, money, null);
                String date = message.getStringAttribute("walletDateTime", "");
                holder.tvOrderNub.setText("交易时间：" + date);
                holder.tvFosterTime.setText(activity.getString(R.string.trade_price_start,
                        message.getStringAttribute("walletPrice", "")));
                holder.tvGoto.setText("查看详情");
                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                // Replaces the holder's goto container with the view whose id is
                // system_item_ll_goto, and getView() attaches the click listener to that view. If
                // the layout has no such id, the lookup returns null and no listener is set.
                holder.llGoto = (LinearLayout) convertView.findViewById(R.id.system_item_ll_goto);

                // Summary text made from the message body. setWalletView() adds the wallet title
                // in brackets after it.
                String a = "交易摘要：" + TXT;

                String typeNub = message.getStringAttribute("walletType", "0");
                int type = 0;
                try {
                    // An empty type becomes 0, which setWalletView() shows as the "other" type. A
                    // non-numeric type skips setWalletView() and falls into the catch block, which
                    // shows the summary without the wallet title.
                    type = Integer.parseInt(StringUtil.isEmpty(typeNub) ? "0" : typeNub);

                    String walletTitle = message.getStringAttribute("walletTitle", "");
                    setWalletView(a, type, walletTitle, holder.tvFosterPrice, holder.tvFosterStory);

                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tvFosterPrice.setText(a);
                    holder.tvFosterStory.setText("交易类型：其他");
                }

                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterStory.setVisibility(View.VISIBLE);
                holder.tvFosterTime.setVisibility(View.VISIBLE);
                holder.tvFosterPrice.setVisibility(View.VISIBLE);

                break;
            // Each of the three lines gets a label plus an attribute value ("demandTitle",
            // "ffName", "time"). The title is the text body.
            case MESSAGE_FOSTER_DEMAND:    //txt-9：寄养需求提醒消息

                Drawable demand = activity.getResources().getDrawable(R.drawable.icon_message_demand);
                demand.setBounds(0, 0, demand.getIntrinsicWidth(),
                        demand.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, demand, null);

                holder.tvOrderNub.setText("寄养需求：" + message.getStringAttribute("demandTitle", ""));
                holder.tvFosterStory.setText("自荐家庭：" + message.getStringAttribute("ffName", ""));
                holder.tvFosterTime.setText("自荐时间：" + message.getStringAttribute("time", ""));
                holder.tvGoto.setText("查看详情");
                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvTitle.setText(TXT);

                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterStory.setVisibility(View.VISIBLE);
                holder.tvFosterTime.setVisibility(View.VISIBLE);
                break;
            case MESSAGE_VIDEO_CERTIFY:   //  txt-10：视频认证提醒消息

                Drawable certify = activity.getResources().getDrawable(R.drawable.icon_message_interview);
                certify.setBounds(0, 0, certify.getIntrinsicWidth(),
                        certify.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, certify, null);

                buffer = new StringBuffer();

                // Uses QQ when the "qq" attribute is non-empty, otherwise WeChat. For example, qq
                // "" and wechat "abc" insert 微信：abc into the sentence.
                buffer.append("您预约的视频认证时间点是: ")
                        .append(message.getStringAttribute("interviewDate", ""))
                        .append(" ")
                        .append(message.getStringAttribute("interviewTime", ""))
                        .append("萌宠驿站客服会提前添加您预留的")
                        .append(StringUtil.isEmpty(message.getStringAttribute("qq", "")) ?
                                "微信："
                                        + message.getStringAttribute("wechat", "") : "QQ:" + message.getStringAttribute("qq", ""))
                        .append("为好友，请保持通讯通畅；如果临时有变动，请点击进行修改预约时间。");
                holder.tvOrderNub.setText(buffer);

                // The goto label here is the change-booking text, unlike the details label used by
                // most types.
                holder.tvGoto.setText("前往更改");
                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvTitle.setText("视频认证提醒");

                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterTime.setVisibility(View.GONE);
                break;

            case MESSAGE_VIDEO_TIME:   //  txt-11：视频认证更改时间提醒消息

                Drawable videotime = activity.getResources().getDrawable(R.drawable.icon_message_interview);
                videotime.setBounds(0, 0, videotime.getIntrinsicWidth(),
                        videotime.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, videotime, null);

                buffer = new StringBuffer();


                // The text comes only from "description"; the title is fixed.
                buffer.append(message.getStringAttribute("description", ""));
                holder.tvOrderNub.setText(buffer);

                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvGoto.setText("查看详情");
                holder.tvTitle.setText("视频认证时间更改成功");

                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterTime.setVisibility(View.GONE);
                break;

            case MESSAGE_APPLAY_SERVER:   //  txt-12：寄养家庭申请提醒消息

                Drawable family = activity.getResources().getDrawable(R.drawable.icon_message_family);
                family.setBounds(0, 0, family.getIntrinsicWidth(),
                        family.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, family, null);
                // Only resultFlag "F" switches the goto label to the change text. Any other value,
                // or a missing one, shows the details label.
                String flag = message.getStringAttribute("resultFlag", "");
                if ("F".equals(flag)) {
                    holder.tvGoto.setText("前往更改");
                } else {
                    holder.tvGoto.setText("查看详情");
                }

                buffer = new StringBuffer();

                buffer.append(message.getStringAttribute("description", ""));
                holder.tvOrderNub.setText(buffer);

                holder.tvTitle.setText(TXT);

                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterTime.setVisibility(View.GONE);
                break;

            case MESSAGE_ALIPAY_CERTIFY:   //  txt-13：支付宝认证消息

                Drawable alipay = activity.getResources().getDrawable(R.drawable.icon_message_interview);
                alipay.setBounds(0, 0, alipay.getIntrinsicWidth(),
                        alipay.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, alipay, null);
                // This type reads the flag from "flag" rather than "resultFlag"; only "F" selects
                // the change label.
                String falg = message.getStringAttribute("flag", "");
                if ("F".equals(falg)) {
                    holder.tvGoto.setText("前往更改");
                } else {
                    holder.tvGoto.setText("查看详情");
                }


                buffer = new StringBuffer();


                // Reads "desc", not "description", for the body. The title comes from the "title"
                // attribute.
                buffer.append(message.getStringAttribute("desc", ""));
                holder.tvOrderNub.setText(buffer);

                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvTitle.setText(message.getStringAttribute("title", ""));

                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterTime.setVisibility(View.GONE);
                break;

            case MESSAGE_PULL_NEW:   //  txt-14：拉新奖励消息

                Drawable new1 = activity.getResources().getDrawable(R.drawable.icon_message_invite);
                new1.setBounds(0, 0, new1.getIntrinsicWidth(),
                        new1.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, new1, null);

                holder.tvGoto.setText("查看详情");

                buffer = new StringBuffer();


                // Also reads "desc" for the body, while the title is the text body TXT.
                buffer.append(message.getStringAttribute("desc", ""));
                holder.tvOrderNub.setText(buffer);

                holder.tvTitle.setText(TXT);

                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterTime.setVisibility(View.GONE);
                break;

            case MESSAGE_COMMUNITY:    // txt-5: 社区消息

                // Loads the sender avatar as a circle image, with a default head image in its
                // place when needed.
                ImageUtil.getInstance().getCircleImage(activity,
                        message.getStringAttribute("noticeSourceUserAvatar", ""),
                        holder.iv, R.drawable.icon_people_head);
                // The listener captures this message. A non-numeric user id makes parseInt throw
                // inside the try, which silently drops the tap. A missing id opens user 0.
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ActNavigator.getInstance().goToLinkUserInfoAct(activity, Integer.parseInt(message.getStringAttribute("noticeSourceUserId", "0")),
                                    MessageSystemActivityAct.class.getName());
                        } catch (Exception e) {
                        }
                    }
                });

                // With no target image the row shows "noticeText" and hides both images. Otherwise
                // the thumbnail is shown, and the second image only when noticeContentType is 2. A
                // non-numeric content type would throw from parseInt.
                if (StringUtil.isEmpty(message.getStringAttribute("noticeTargetImage", ""))) {
                    holder.tvFosterTime.setVisibility(View.VISIBLE);
                    holder.tvFosterTime.setText(message.getStringAttribute("noticeText", ""));
                    holder.iv1.setVisibility(View.GONE);
                    holder.iv2.setVisibility(View.GONE);

                } else {
                    holder.tvFosterTime.setVisibility(View.GONE);
                    holder.iv1.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage(activity,
                            message.getStringAttribute("noticeTargetImage", ""),
                            holder.iv1, R.drawable.message_headphoto_system);
                    int contentType = Integer.parseInt(message.getStringAttribute("noticeContentType", "0"));
                    if (contentType == 2) {
                        holder.iv2.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv2.setVisibility(View.GONE);
                    }
                }

                // The date line is filled when noticeDateTime is present and cleared otherwise.
                if (!StringUtil.isEmpty(message.getStringAttribute("noticeDateTime", ""))) {
                    // StringUtil.fromDateCompareToString() turns the raw date string into the
                    // displayed text.
                    holder.tvOrderNub.setText(StringUtil.fromDateCompareToString(message.getStringAttribute("noticeDateTime", "")));
                } else {
                    holder.tvOrderNub.setText("");
                }
                // noticeType 为 3 时是长文章，否则为动态
                int noticeType = Integer.parseInt(message.getStringAttribute("noticeType", "0"));
                // The notice subtype picks one of five layouts for the two text lines and the
                // avatar. Every branch sets the avatar visibility and both lines, because the row
                // may be recycled.
                String NOTICE_MESSAGE_TYPE = message.getStringAttribute("noticeMessageType", "");
                String NOTICE_CONTENT = message.getStringAttribute("noticeContent", "");

                // Delete, hot and essence notices are about the user's own post, so the avatar is
                // hidden and tvFosterPrice is cleared.
                if ("delete".equals(NOTICE_MESSAGE_TYPE)) {
                    String middleTitle = "您的" + (noticeType == 3 ? "长文章" : "动态") + "可能违反版规，已被删除。";
                    holder.tvFosterStory.setText(middleTitle);
                    holder.tvFosterPrice.setText("");
                    holder.iv.setVisibility(View.GONE);
                } else if ("recommand".equals(NOTICE_MESSAGE_TYPE)) {

                    String middleTitle = "推荐了您的" + (noticeType == 3 ? "长文章" : "动态");
                    SpannableStringBuilder builder = new SpannableStringBuilder(middleTitle);
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.yellow));
                    // Colours the first two characters, 推荐, in yellow. The sender's nickname goes
                    // on the other line.
                    builder.setSpan(yellowSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvFosterPrice.setText(builder);

                    holder.iv.setVisibility(View.VISIBLE);
                    holder.tvFosterStory.setText(message.getStringAttribute("noticeSourceUserNickname", ""));
                } else if ("hot".equals(NOTICE_MESSAGE_TYPE)) {
                    String middleTitle = "您的" + (noticeType == 3 ? "长文章" : "动态") + "获得了热门标签";
                    holder.tvFosterStory.setText(middleTitle);
                    holder.tvFosterPrice.setText("");
                    holder.iv.setVisibility(View.GONE);
                } else if ("essence".equals(NOTICE_MESSAGE_TYPE)) {
                    String middleTitle = "您的" + (noticeType == 3 ? "长文章" : "动态") + "获得了精华标签";
                    SpannableStringBuilder builder = new SpannableStringBuilder(middleTitle);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.blue));
                    // Finds 精华 and colours those two characters blue. In 您的动态获得了精华标签 it starts at
                    // index 7, giving the span 7 to 9. The > 0 test skips the span if the word
                    // were absent or at the very start.
                    if (middleTitle.indexOf("精华") > 0) {
                        builder.setSpan(blueSpan, middleTitle.indexOf("精华"), middleTitle.indexOf("精华") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    holder.tvFosterStory.setText(builder);
                    holder.tvFosterPrice.setText("");
                    holder.iv.setVisibility(View.GONE);
                } else {
                    holder.tvFosterStory.setText(message.getStringAttribute("noticeSourceUserNickname", ""));
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.tvFosterPrice.setText(StringUtil.fromCommunityToString("", noticeType, NOTICE_MESSAGE_TYPE, NOTICE_CONTENT));
                }


                break;

            // Guide and long-article messages share the article layout and fill it the same way.
            case MESSAGE_FOSTER_KNOW:   //txt-16：寄养宝典消息
            case MESSAGE_TOSAT_STORY:    // txt-17: 长文章消息

                Drawable know = activity.getResources().getDrawable(R.drawable.icon_message_guide);
                know.setBounds(0, 0, know.getIntrinsicWidth(), know.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, know, null);

                holder.tvGoto.setText(R.string.message_tv_goto_article);
                String articleTitle = message.getStringAttribute("title", "");
                String articleDescription = message.getStringAttribute("description", "");
                holder.tvTitle.setText(articleTitle);
                holder.tvOrderNub.setText(articleDescription);

                String imageUrl = message.getStringAttribute("bannerUrl", "");
                // Rows with no "bannerUrl" hide the image. Rows with one show it again, since a
                // recycled row may have hidden it.
                if (!StringUtil.isEmpty(imageUrl)) {
                    ImageUtil.getInstance().getImage(activity, imageUrl, holder.iv, R.drawable.background_main);
                    holder.iv.setVisibility(View.VISIBLE);
                } else {
                    holder.iv.setVisibility(View.GONE);
                }
                break;


            // Title and body come straight from "title" and "description".
            case MESSAGE_COMPLAINT_DYNAMIC:    // txt-15: 投诉动态消息

                Drawable complaint = activity.getResources().getDrawable(R.drawable.icon_message_complaint);
                complaint.setBounds(0, 0, complaint.getIntrinsicWidth(), complaint.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, complaint, null);

                holder.tvGoto.setText("查看详情");

                buffer = new StringBuffer();


                buffer.append(message.getStringAttribute("description", ""));
                holder.tvOrderNub.setText(buffer);


                holder.tvTitle.setText(message.getStringAttribute("title", ""));

                holder.tvOrderNub.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                holder.tvOrderNub.setVisibility(View.VISIBLE);
                holder.tvFosterPrice.setVisibility(View.GONE);
                holder.tvFosterStory.setVisibility(View.GONE);
                holder.tvFosterTime.setVisibility(View.GONE);

                break;


            // Unknown types show only the text body on their single line.
            default:
                holder.tvGoto.setText(TXT);
                break;
        }

        return holder;
    }

    /**
     * Caches the views of one inflated row in its tag. Which fields are non-null depends on the
     * layout branch that built it: the default layout sets only tvTime, tvGoto and layout.
     */
    private class ViewHolder {

        private TextView tvTitle;
        private TextView tvTime;

        private TextView tvOrderNub;
        private TextView tvFosterStory;
        private TextView tvFosterPrice;
        private TextView tvFosterTime;
        private LinearLayout llGoto;
        private TextView tvGoto;
        private ImageView iv;
        private ImageView iv1;
        private ImageView iv2;

        /**
         * The inflated row itself. getView() returns it when it had no view to reuse.
         */
        private View layout;

    }

    /**
     * The given list is not stored. The call only makes the list redraw its current rows.
     */
    public void setUserinfoList(List<OtherUserPlain> userinfoList) {

        notifyDataSetChanged();
    }

    /**
     * Passing null turns off the row-click callbacks.
     */
    public void setChildOnChickView(ChildOnChickView chickView) {
        Click = chickView;
    }

    /**
     * Queues a rebuild and then a scroll to position 0. The Handler runs them in order, so the
     * selection sees the new array. Unlike refresh(), this always queues the rebuild, even if one
     * is already waiting.
     */
    public void refreshSelectLast() {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    // 按钱包交易类型显示交易摘要和交易类型
    private void setWalletView(String a, int type, String walletTitle, TextView tvText1, TextView tvText2) {

        // Example: summary 交易摘要：xyz with walletTitle "abc" shows 交易摘要：xyz(abc).
        tvText1.setText(a + "(" + walletTitle + ")");

        // Maps the numeric wallet type to a label. 1 is top-up; 2, 3, 4 and 21 are income; 10, 11
        // and 51 to 54 are spending; 15 is withdrawal. Every other value, including 0 from a
        // missing type, is "other".
        switch (type) {
            case 1:
                tvText2.setText("交易类型：充值");
                break;
            case 2:
                tvText2.setText("交易类型：收入");
                break;
            case 3:
                tvText2.setText("交易类型：收入");
                break;
            case 4:
                tvText2.setText("交易类型：收入");
                break;

            case 10:
                tvText2.setText("交易类型：支出");
                break;

            case 11:
                tvText2.setText("交易类型：支出");
                break;

            case 15:
                tvText2.setText("交易类型：提现");
                break;

            case 21:

                tvText2.setText("交易类型：收入");
                break;

            case 51:

                tvText2.setText("交易类型：支出");
                break;

            case 52:

                tvText2.setText("交易类型：支出");
                break;

            case 53:

                tvText2.setText("交易类型：支出");
                break;

            case 54:

                tvText2.setText("交易类型：支出");
                break;

            default:
                tvText2.setText("交易类型：其他");
                break;
        }


    }
}
