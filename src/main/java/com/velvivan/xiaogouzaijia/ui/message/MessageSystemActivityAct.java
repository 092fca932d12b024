package com.velvivan.xiaogouzaijia.ui.message;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.message.adapte.SystemAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.IMMessageLongClickDialog;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class MessageSystemActivityAct extends AppActivity implements View.OnClickListener, EMMessageListener, XRefreshPullView.OnRefreshListener {

    private SystemAdapter systemAdapter;

    private XRefreshPullView mXRefreshPullView;
    private String Title = "";

    public ListView getmListView() {
        return mListView;
    }

    private ListView mListView;
    private EMConversation conversation;
    private int pagesize = 15;
    private String toChatUsername = "system";


    @Override
    public int getContentView() {
        return R.layout.act_message_activity;
    }

    @Override
    public void onErrorListener() {

    }


    @Override
    public void initView() {

        toChatUsername = getIntent().getStringExtra("toChatUsername");
        Title = getIntent().getStringExtra("title");

        initActionBar();

        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        if (null != mXRefreshPullView) {
            mXRefreshPullView.setPullRefreshEnable(false);
            mXRefreshPullView.setOnRefreshListener(this);
        }


        mListView = (ListView) findViewById(R.id.lv_list);

        onConversationInit();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                OnClickItem(position);
            }
        });


        systemAdapter.setChildOnChickView(new ChildOnChickView() {
            @Override
            public void onChick(View v, int pos) {
                OnClickItem(pos);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {


                IMMessageLongClickDialog mIMMessageLongClickDialog = new IMMessageLongClickDialog(MessageSystemActivityAct.this, getString(R.string.delete),getString(R.string.go_to));
                mIMMessageLongClickDialog.setOnTextViewOnClick(new IMMessageLongClickDialog.TextViewOnClick() {
                    @Override
                    public void OnClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        if (v.getId() == R.id.tv_delete_conversation_messages) {
                            //打开消息

                            OnClickItem(position);
                        } else if (v.getId() == R.id.tv_delete_conversation) {
                            //削除消息
                            showMultiHintDialog(MessageSystemActivityAct.this, getString(R.string.is_delete), new HintDialog.onHihtClick() {
                                @Override
                                public void onRightClick() {

                                }

                                @Override
                                public void onLeftClick() {
                                    conversation.removeMessage(systemAdapter.getItem(position).getMsgId());
                                    systemAdapter.refresh();
                                }
                            });

                        }
                    }
                });
                mIMMessageLongClickDialog.show();

                return true;
            }
        });

        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(MessageSystemActivityAct.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //拖动
                        ImageUtil.getInstance().resumeRequests(MessageSystemActivityAct.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageUtil.getInstance().pauseRequests(MessageSystemActivityAct.this);
                        //滚动
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }


    /*
    * 消息项点击
     */
    private void OnClickItem(final int position) {

        if (!isLoginToDialog(MessageSystemActivityAct.this))
            return;

        EMMessage emMessage = systemAdapter.getItem(position);


        switch (systemAdapter.getItemViewType(position)) {
            case 0:
                String isFamily = emMessage.getStringAttribute("isFamily", "0");
                int orderid = Integer.parseInt(emMessage.getStringAttribute("orderId", "0"));
                String fosterOrSoster = Integer.parseInt(isFamily) > 0 ? "forFamily" : "forUser";
                ActNavigator.getInstance().goToOrderDetailAct(MessageSystemActivityAct.this, fosterOrSoster, orderid);
                break;

            case 1:
                UserInfo mUserInfo = UserManage.getInstance().getUserInfo();
                switch (mUserInfo.getType()){
                    case 1:

                        if (mUserInfo.getSflag() == 1
                                || mUserInfo.getSflag() == 2){
                            ActNavigator.getInstance().goToApplyFamilyFeedbackAct(getActivity());
                        }else {
                            ActNavigator.getInstance().goToApplyForFeedback(getActivity(),true);
                        }
                        break;
                    case 0:
                        ActNavigator.getInstance().goToApplyForFeedback(getActivity(),true);
                        break;
                    case 2:
                        ActNavigator.getInstance().goToSetFosterFamilyServer(getActivity());
                        break;
                }
                break;

            case 10:
            case 11:
                ActNavigator.getInstance().goToApplyFamilyFeedbackAct(MessageSystemActivityAct.this);
                break;
            case 12:
                ActNavigator.getInstance().goToSetFosterFamilyServer(MessageSystemActivityAct.this);
                break;
            //打开我的钱包
            case 8:
                ActNavigator.getInstance().goToWalletAct(MessageSystemActivityAct.this);
                break;
            case 3:
                ActNavigator.getInstance().goToMyIntegralAct(MessageSystemActivityAct.this);
                break;
            case 4:
            case 5:
                ActNavigator.getInstance().goToCouponAct(MessageSystemActivityAct.this);
                break;
            //打开我的钱包
            case 13:
                ActNavigator.getInstance().goToWalletAct(MessageSystemActivityAct.this);
                break;

            //打开邀请好友
            case 14:
                WebShare mShare = new WebShare();
                mShare.setUrl(UserManage.getInstance().getUserInfo().getInviteUserUrl());
                mShare.setTitle(getString(R.string.invite_friend));
                ActNavigator.getInstance().goToWebViewAct(MessageSystemActivityAct.this, mShare);
                break;
            case 15:
            case 16:
                String url = emMessage.getStringAttribute("url", "");
                if (!StringUtil.isEmpty(url)) {
                    WebShare mW = new WebShare();
                    mW.setUrl(url);
                    mW.setTitle(emMessage.getStringAttribute("title", ""));
                    ActNavigator.getInstance().gotoUrlAct(MessageSystemActivityAct.this, mW);
                }
                break;
            case 7:
                ActNavigator.getInstance().goToMedalAct(MessageSystemActivityAct.this, -1);
                break;
            case 2:
                WebShare share = new WebShare();
                share.setTitle(emMessage.getStringAttribute("title", ""));
                share.setUrl(emMessage.getStringAttribute("url", ""));
                share.setIcon(emMessage.getStringAttribute("image", ""));
                share.setDefaultTitle(getString(R.string.share_special_title));
                share.setDefaultDescription(getString(R.string.share_special_description));
                ActNavigator.getInstance().gotoUrlAct(MessageSystemActivityAct.this, share);
                break;
            case 9:
                ActNavigator.getInstance().goToDemandDetailAct(MessageSystemActivityAct.this, false, Integer.parseInt(emMessage.getStringAttribute("demandId", "0")));
                break;

            case 6:
                String noticeMessageType = emMessage.getStringAttribute("noticeMessageType", "");
                //未删除
                if (!"delete".equals(noticeMessageType)) {
                    int nt = Integer.parseInt(emMessage.getStringAttribute("noticeType", "0"));
                    if (nt == 0) {
                        int userId = Integer.parseInt(emMessage.getStringAttribute("noticeSourceUserId", "0"));
                        int storyId = Integer.parseInt(emMessage.getStringAttribute("noticeTargetId", "0"));
                        String nickname = emMessage.getStringAttribute("noticeSourceUserNickname", "");
                        String noticeMessageType1 = emMessage.getStringAttribute("noticeMessageType", "");
                        ActNavigator.getInstance().goToStoryDetail221Act(MessageSystemActivityAct.this, MessageSystemActivityAct.class.getName(), userId, storyId, nickname, noticeMessageType1, 0);
                    } else if (nt == 1) {
                        int noticeTargetId = Integer.parseInt(emMessage.getStringAttribute("noticeTargetId", "0"));
                        ActNavigator.getInstance().goToFosterStoryDetailAct(MessageSystemActivityAct.this, MessageSystemActivityAct.class.getName(), noticeTargetId, 0);
                    } else if (nt == 2) {
                        int userId = Integer.parseInt(emMessage.getStringAttribute("noticeSourceUserId", "0"));
                        ActNavigator.getInstance().goToLinkUserInfoAct(MessageSystemActivityAct.this, userId, MessageSystemActivityAct.class.getName());
                    } else if (nt == 3) {
                        int noticeTargetId = Integer.parseInt(emMessage.getStringAttribute("noticeTargetId", "0"));
                        ActNavigator.getInstance().gotoArticleDetailAct(MessageSystemActivityAct.this, noticeTargetId);
                    }
                }
                break;
            //打开投诉处理详情
            case 17:
                int complainId = Integer.parseInt(emMessage.getStringAttribute("complainId", "0"));
                ActNavigator.getInstance().goToOrderComplainDetailAct(MessageSystemActivityAct.this, complainId);
                break;
        }
    }


    protected void onConversationInit() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();

        final List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }

            conversation.loadMoreMsgFromDB(msgId, pagesize);
        }

        systemAdapter = new SystemAdapter(this, conversation);
        mListView.setAdapter(systemAdapter);
        systemAdapter.refreshSelectLast();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(Title);

        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });


        addRightOnClickListener(getString(R.string.clear_records), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoginToDialog(MessageSystemActivityAct.this))
                    return;

                showMultiHintDialog(MessageSystemActivityAct.this, getString(R.string.clear_all_records), getString(R.string.clear_records),
                        getString(R.string.cancel), new HintDialog.onHihtClick() {
                            @Override
                            public void onLeftClick() {
                                EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
                                systemAdapter.refresh();
                            }

                            @Override
                            public void onRightClick() {

                            }
                        });


            }
        });

    }

    @Override
    protected void backKeyCallBack() {
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != systemAdapter) {
            systemAdapter.refresh();
        }
        ((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).pushActivity(this);
        // register the event listener when enter the foreground
        EMClient.getInstance().chatManager().addMessageListener(this);

    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        ((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).popActivity(this);
        super.onStop();
    }


    private void refreshUIWithNewMessage() {
        if (systemAdapter == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {

                systemAdapter.refreshSelectLast();
            }
        });
    }

    private void refreshUI() {
        if (systemAdapter == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                systemAdapter.refresh();
            }
        });


    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        List<EMMessage> messages = null;
        try {
            messages = conversation.loadMoreMsgFromDB(systemAdapter.getItem(systemAdapter.getCount() - 1).getMsgId(), pagesize);
        } catch (Exception e1) {
            toast(R.string.no_more_data);
            mXRefreshPullView.setComplete();
            return;
        }
        if (messages.size() > 0) {
            systemAdapter.refresh();
            if (messages.size() != pagesize) {

            }
        } else {
            toast(R.string.no_more_messages);
        }
        mXRefreshPullView.setComplete();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {


        for (EMMessage message : messages) {
            String username = null;
            username = message.getFrom();

            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(toChatUsername)) {
                refreshUIWithNewMessage();

                // 声音和震动提示有新消息
                HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);


            } else {
                // 如果消息不是和当前聊天ID的消息
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }


    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        refreshUI();
    }


}
