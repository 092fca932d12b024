/*
 * Shows the chat conversation list, with system conversations at the top and one entry per other
 * user below them, the user entries sorted newest first. refresh reads all non-empty conversations
 * from the chat client and splits them by whether the id contains an underscore. It builds system
 * entries locally and fetches user profiles from the server by id, then rebuilds mAllLvList, the
 * list the adapter shows, as system entries followed by user entries. The isLock flag lets only
 * one reload run at a time; it is cleared when the reload ends or when its server request answers.
 * Reloads come from onResume, pull-to-refresh, setRefreshBundle and a broadcast receiver
 * registered in onResume.
 */
package com.velvivan.xiaogouzaijia.ui.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.message.adapte.MessageSystemAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.IMMessageLongClickDialog;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 会话列表
 */
public class ChatAllHistoryFragment extends AppFragment implements View.OnClickListener,XRefreshPullView.OnRefreshListener{
    /**
     * Pull-to-refresh container around the list; it is hidden while logged out and calls back
     * onRefresh and onLoadMore.
     */
    XRefreshPullView mXRefreshPullView;
    // 显示会话列表的listview

    private ListView listView;
    /**
     * Shown in place of the list when no user is logged in.
     */
    private View mllNotLogin;
    private Button mbtnNotLogin;

    /**
     * Always given mAllLvList together with the number of system entries at its head.
     */
    private MessageSystemAdapter adapter;// 会话列表adapter

    // 靠后的会话列表的数据列表
    private List<OtherUserPlain> mOupLvList = new ArrayList<>();
    /**
     * System entries, which always sit at the head of mAllLvList; their count is also the position
     * where long-press deletion starts.
     */
    private List<OtherUserPlain> mSysLvList = new ArrayList<>();
    // 全部数据列表
    private List<OtherUserPlain> mAllLvList = new ArrayList<>();
    // 保证数据完整性
    private boolean isLock = false;

    // 本次处理的会话列表
    private List<OtherUserPlain> mBFOupList = new ArrayList<>();
    /**
     * Buffers cleared at the start of getUsersInfo; mBFSysList is appended after the new system
     * entries and mBFOupList after the fetched users.
     */
    private List<OtherUserPlain> mBFSysList = new ArrayList<>();


    /**
     * Last value from onHiddenChanged; while true, onResume neither toggles the views nor reloads.
     */
    private boolean hidden;
    /**
     * Registered once in onResume and unregistered in onDestroy.
     */
    private MessageReceiver receiver;

    /**
     * Looks up the views and wires the listeners; the adapter starts with the empty mAllLvList and
     * a system count of zero until refresh fills them.
     */
    @Override
    public void initView() {
        //登录的页面
        mllNotLogin = findViewById(R.id.notlogin_ll);
        mbtnNotLogin = (Button) findViewById(R.id.notlogin_btn);
        mbtnNotLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the local login before opening the IM login screen.
                UserManage.getInstance().setLoginOut();
                ActNavigator.getInstance().goToIMLoginAct(getActivity());
            }
        });
        findViewById(R.id.bar_tv_center);
        mXRefreshPullView=(XRefreshPullView)findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        mXRefreshPullView.setPullLoadEnable(true);
        adapter = new MessageSystemAdapter(getActivity(),mAllLvList,mSysLvList.size());
        listView = (ListView)findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        bindListener();
    }

    /**
     * A tap opens the conversation; a long press offers deletion, but only for user entries.
     */
    private void bindListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops here when isLoginToDialog reports no login.
                if(!((AppActivity)getActivity()).isLoginToDialog(getActivity())){
                    return;
                }
                // 进入聊天页面
                position = position - listView.getHeaderViewsCount();// 减去头的槽位

                // Uses the position after header views are subtracted, so it indexes the adapter
                // list directly.
                EMConversation conversation = adapter.getList().get(position).getConversation();
                String username = conversation.conversationId();
                // Routing goes by the conversation id. The user's own name gets a toast, and ids
                // containing activity, community or system in any case open the system message
                // screen with the matching title. Anything else, including the server
                // conversation, opens ChatActivity.
                if (username.equals(VelviVanApplication.getInstance().getUserName()))
                    Toast.makeText(getActivity(), getAppString(R.string.Cant_chat_with_yourself), Toast.LENGTH_SHORT).show();
                else if(username.toLowerCase().contains("activity")){
                    ActNavigator.getInstance().   goToSystemMessage(getActivity(),username,getAppString(R.string.activity_message));

                } else if(username.toLowerCase().contains("community")){
                    ActNavigator.getInstance().   goToSystemMessage(getActivity(),username,getAppString(R.string.community_message));
                } else if(username.toLowerCase().contains("system")){
                    ActNavigator.getInstance().   goToSystemMessage(getActivity(),username,getAppString(R.string.system_message));
                }else{
                    // Copies the display fields of the tapped entry into a fresh OtherUserPlain,
                    // which is sent along with the conversation id as userId.
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // it's single chat
                    OtherUserPlain otherUser=new OtherUserPlain();
                    otherUser.setFace(adapter.getList().get(position).getFace());
                    otherUser.setNickName(adapter.getList().get(position).getNickName());
                    otherUser.setResID(adapter.getList().get(position).getResID());
                    otherUser.setUserId(adapter.getList().get(position).getUserId());
                    otherUser.setIdentity(adapter.getList().get(position).getIdentity());
                    otherUser.setIdentityDesc(adapter.getList().get(position).getIdentityDesc());
                    intent.putExtra("OtherUser",otherUser);
                    intent.putExtra("userId", username);
                    startActivity(intent);
                }
                // Runs after every branch, including the own-name toast, so the tapped
                // conversation always loses its unread count.
                conversation.markAllMessagesAsRead();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                if(!((AppActivity)getActivity()).isLoginToDialog(getActivity())){
                    return true;
                }
                // Only positions at or past the system count, which are user entries, get the
                // dialog; a long press on a system entry is consumed without action because true
                // is still returned.
                if(position>=mSysLvList.size()){
                    IMMessageLongClickDialog dialog=new IMMessageLongClickDialog(getActivity());
                    dialog.setOnTextViewOnClick(new IMMessageLongClickDialog.TextViewOnClick() {
                        @Override
                        public void OnClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            boolean deleteMessages = false;
                            // deleteMessages is true only for the tv_delete_conversation_messages
                            // option; any other option deletes the conversation but keeps its
                            // messages.
                            if (view.getId() == R.id.tv_delete_conversation_messages) {
                                deleteMessages = true;
                            }
                            EMConversation tobeDeleteCons = adapter.getList().get(position).getConversation();
                            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessages);
                            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
                            // Also removes the invite records stored under the same conversation
                            // id.
                            inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
                            // Removes the shown entry from mOupLvList, which holds the user entries
                            // after the system ones; nothing is removed if a reload has cleared it.
                            mOupLvList.remove(adapter.getList().get(position));
                            // The rebuild keeps system entries first and passes their count again,
                            // the same layout getUsersInfo produces.
                            mAllLvList.clear();
                            mAllLvList.addAll(mSysLvList);
                            mAllLvList.addAll(mOupLvList);
                            adapter.updateView(mAllLvList,mSysLvList.size());
                            ((MainTabFragmentAct) getActivity()).updateUnreadLabel();

                        }
                    });
                    dialog.show();
                }

                return true;
            }
        });
    }
    /**
     * The bundle is ignored; this only triggers a reload.
     */
    @Override
    public void setRefreshBundle(Bundle bundle) {
     refresh();
    }

    /**
     * Skipped when the fragment is detached or a reload is still running. The lock set here is
     * cleared by getUsersInfo or by the callback of its server request.
     */
    public void refresh() {
        if (getActivity() == null) {
            return;
        }
        if (isLock) {
            return;
        }
        isLock = true;

        // 读取全部的会话记录
        List<EMConversation> conservList = loadConversationsWithRecentChat();
        getUsersInfo(conservList);

    }

    /**
     * When the IM client is logged in, saves a local received text message from "server" to
     * "user_" plus the user id, stamped with the current time and holding the default text. This
     * creates the server conversation that later reloads find. It then sends the ordered broadcast
     * com.pushmessage.main.
     */
    private void isServerNull() {
        if(HXSDKHelper.getInstance().isLogined()){
            EMMessage cmdMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            cmdMessage.setFrom("server");
            cmdMessage.setTo("user_"+UserManage.getInstance().getUserId());
            cmdMessage.setMsgTime(System.currentTimeMillis());
            EMTextMessageBody textMessageBody=new EMTextMessageBody(getAppString(R.string.im_server_default_receive));
            cmdMessage.addBody(textMessageBody);
            EMClient.getInstance().chatManager().
                    saveMessage(cmdMessage);
            Intent intent = new Intent();
            intent.setAction("com.pushmessage.main");
            getActivity().sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * Rebuilds the system and user lists from the given conversations; for example, ids user_12,
     * user_34 and system land in cs, cs and ss.
     */
    public void getUsersInfo(List<EMConversation> conservList) {
        // 重新装载联系人数据列表
        mBFOupList.clear();
        mBFSysList.clear();
        mOupLvList.clear();
        mSysLvList.clear();
        if (conservList != null && conservList.size() > 0) {

            List<EMConversation> cs = new ArrayList<EMConversation>();
            List<EMConversation> ss = new ArrayList<EMConversation>();
            for (int m = 0; m < conservList.size(); m++) {
                // Ids with an underscore count as user chats; all others count as system channels.
                if (conservList.get(m).conversationId().contains("_")) {
                    cs.add(conservList.get(m));
                } else {
                    ss.add(conservList.get(m));
                }
            }

            List<EMConversation> requsteOList = new ArrayList<>();
            List<EMConversation> newSList = new ArrayList<EMConversation>();
            // 得到系统信息
            if (mSysLvList != null && mSysLvList.size() > 0) {

                for (int i = 0; i < ss.size(); i++) {
                    for (int j = 0; j < mSysLvList.size(); j++) {
                        if (mSysLvList.get(j).getConversation()
                                .conversationId()
                                .equals(ss.get(i).conversationId())) {
                            mSysLvList.get(j).setConversation(ss.get(i));
                            mBFSysList.add(mSysLvList.get(j));
                            break;

                        } else {
                            if (j >= mSysLvList.size() - 1) {

                                newSList.add(ss.get(i));
                            }

                        }
                    }
                }

            } else {

                // With no system entries held, every conversation in ss is built fresh.
                newSList = ss;
            }

            mSysLvList.clear();
            if (newSList.size() > 0 && newSList != null) {

                // Checks for server, activity, system and community in that order, ignoring case,
                // and the first match wins. An id like SystemActivity gets the activity entry, and
                // ids that match none are left out of the list.
                for (EMConversation newConversation : newSList) {
                    if (newConversation.conversationId().toLowerCase().contains("server")){
                        OtherUserPlain otherUserPlain=new OtherUserPlain();
                        otherUserPlain.setConversation(newConversation);
                        otherUserPlain.setFace(null);
                        otherUserPlain.setResID(R.drawable.service);
                        otherUserPlain.setNickName(getAppString(R.string.service_message));
                        mSysLvList.add(otherUserPlain);
                    } else if (newConversation.conversationId().toLowerCase().contains("activity")) {
                        OtherUserPlain otherUserPlain=new OtherUserPlain();
                        otherUserPlain.setConversation(newConversation);
                        otherUserPlain.setFace(null);
                        otherUserPlain.setResID(R.drawable.special_activity);
                        otherUserPlain.setNickName(getAppString(R.string.activity_message));

                        mSysLvList.add(otherUserPlain);
                    } else if (newConversation.conversationId().toLowerCase().contains("system")) {
                        OtherUserPlain otherUserPlain=new OtherUserPlain();
                        otherUserPlain.setConversation(newConversation);
                        otherUserPlain.setFace(null);
                        otherUserPlain.setResID(R.drawable.message_headphoto_system);
                        otherUserPlain.setNickName(getAppString(R.string.system_message));

                        mSysLvList.add(otherUserPlain);
                    }else if (newConversation.conversationId().toLowerCase().contains("community")) {
                        OtherUserPlain otherUserPlain=new OtherUserPlain();
                        otherUserPlain.setConversation(newConversation);
                        otherUserPlain.setFace(null);
                        otherUserPlain.setResID(R.drawable.social_contact);
                        otherUserPlain.setNickName(getAppString(R.string.community_message));

                        mSysLvList.add(otherUserPlain);
                    }

                }

                mSysLvList.addAll(mBFSysList);

            } else {
                mSysLvList.addAll(mBFSysList);
            }

            // Collects user ids for the profile request; for example, user_12 and user_34 give
            // "12,34," and the trailing comma is cut before sending.
            StringBuffer temp = new StringBuffer();
            // 查找好友信息
            for (EMConversation newConversation : cs) {
                getServerParame(temp, newConversation);
            }

            // 如果存在新下载的用户
            if (temp.length() > 0) {
                // The lock stays set here and is released by one of the request callbacks.
                getServerOtherUserInfo(temp.toString().substring(0, temp.length() - 1), mBFOupList, cs);

            } else {
                // 排序
                sortConversationByLastChatTime(mBFOupList);
                mOupLvList.addAll(mBFOupList);
                mAllLvList.clear();
                mAllLvList.addAll(mSysLvList);
                mAllLvList.addAll(mOupLvList);
                adapter.updateView(mAllLvList,mSysLvList.size());
                isLock = false;
            }
        } else {
            // On an empty conversation list only the lock is released; the adapter is not updated,
            // so the previously shown list stays.
            isLock = false;
        }
        // Looks for a system entry whose id is exactly server in any case. A missing one is seeded
        // by isServerNull, and the lock is released.
        boolean have = false;
        for (OtherUserPlain otherUserPlain : mSysLvList) {
            if(otherUserPlain.getConversation().conversationId().toLowerCase().equals("server")){
                have=true;
                break;
            }
        }
        if(!have){
            isServerNull();
            isLock = false;
        }
    }

    /**
     * Sends the comma-joined ids. On success it replaces mOupLvList with the parsed users and
     * pairs each user with the cs conversation whose id, minus its first five characters, equals
     * the user id; for example, user_12 pairs with userId 12. It then appends the buffered users,
     * sorts them and publishes the combined list. Every callback clears isLock, so a failed
     * request does not block later reloads.
     */
    private void getServerOtherUserInfo(String tempStr,
                                        final List<OtherUserPlain> mBFOupList, final List<EMConversation> requsteOList) {

        HttpRequest.getInstance().getIMUsersInfo(tempStr, new ParseRequestCallBack((AppActivity) getActivity()) {
            @Override
            public void  onParesSuccess(RequestBaseParse requestBaseParse) {
                mOupLvList = JsonParse.getInstance()
                        .parseOtherUserPlainList(requestBaseParse.getResults());
                for (int i = 0; i < mOupLvList.size(); i++) {
                    for (int j = 0; j < requsteOList.size(); j++) {
                        if (requsteOList.get(j).conversationId()
                                .substring(5)
                                .equals("" + mOupLvList.get(i).getUserId())) {
                            mOupLvList.get(i).setConversation(requsteOList.get(j));
                            break;
                        }
                    }
                }
                mOupLvList.addAll(mBFOupList);
                if (adapter != null) {
                    sortConversationByLastChatTime(mOupLvList);
                    mAllLvList.clear();
                    mAllLvList.addAll(mSysLvList);
                    mAllLvList.addAll(mOupLvList);
                    adapter.updateView(mAllLvList, mSysLvList.size());
                }
                isLock = false;
            }

            @Override
            public void onFailureNoData(String message) {
                isLock = false;
            }

            @Override
            public void onParesFailure(String message) {
                isLock = false;
            }

            @Override
            public void onNetWorkFailure(String message) {
                isLock = false;
            }
        });

    }

    /**
     * Appends the conversation id without its first five characters, followed by a comma; empty
     * ids are skipped. An id shorter than five characters makes substring throw.
     */
    private void getServerParame(StringBuffer temp,
                                 EMConversation newConversation) {

        if (!StringUtil.isEmpty(newConversation.conversationId())) {
            temp.append(newConversation.conversationId().substring(5,
                    newConversation.conversationId().length()));
            temp.append(",");
        }
    }

    /**
     * 获取所有会话:这里去除掉空的会话
     *
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

        // 过滤掉messages size为0的conversation
        List<EMConversation> sortList = new ArrayList<EMConversation>();
        // Order follows the client's map iteration; only the user entries are sorted later.
        for(EMConversation conversation : conversations.values()){
        	if(conversation.getAllMessages().size() != 0){
        		sortList.add(conversation);
        	}
        }

        return sortList;
    }

    /**
     *  时间排序
     */
    private void sortConversationByLastChatTime(List<OtherUserPlain> mOupLvList) {
        // Sorts by last message time, newest first; for example, times 200 and 100 end up as 200,
        // 100. Explicit comparison avoids casting a long difference to int. Every entry must hold
        // a conversation that has a last message.
        Collections.sort(mOupLvList, new Comparator<OtherUserPlain>() {
            @Override
            public int compare(final OtherUserPlain con1, final OtherUserPlain con2) {

                EMMessage con2LastMessage = con2.getConversation().getLastMessage();
                EMMessage con1LastMessage = con1.getConversation().getLastMessage();
                if (con1LastMessage.getMsgTime() == con2LastMessage.getMsgTime()) {
                    return 0;
                } else if (con1LastMessage.getMsgTime() > con2LastMessage.getMsgTime()) {
                    return -1;
                } else {
                    return 1;
                }

            }

        });
    }

    /**
     * Only stores the flag that onResume reads; no reload happens here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;

    }

    /**
     * Nulls the receiver after unregistering it so that a later onResume registers a new one.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Registers the receiver only once. When the fragment is visible, it shows the list and
     * reloads for a logged-in user, and otherwise shows the not-logged-in view.
     */
    @Override
    public void onResume() {
        super.onResume();
        //在裏面加一个监听
        if(receiver == null){
            receiver = new MessageReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.xiaogouzaijia.chat");
            getActivity().registerReceiver(receiver, intentFilter);
        }
        if (!hidden) {

            if(UserManage.getInstance().isLogin()){
                if (mllNotLogin!=null) {
                    mllNotLogin.setVisibility(View.GONE);
                }
                if(mXRefreshPullView!=null){
                    mXRefreshPullView.setVisibility(View.VISIBLE);
                }
                refresh();
            }else{
                if (mllNotLogin!=null) {
                    mllNotLogin.setVisibility(View.VISIBLE);
                }
                if(mXRefreshPullView!=null){
                    mXRefreshPullView.setVisibility(View.GONE);
                }
            }


        }
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * With a network and both the app and the IM client logged in, it reloads, then after 2000 ms
     * ends the pull and toasts success whatever the reload's outcome. With a network but a lost
     * login, it offers to log in again. Without a network, it toasts an error and ends the pull.
     */
    @Override
    public void onRefresh() {
        if(NetworkCheck.isConnect(getActivity())){
            if(UserManage.getInstance().isLogin()&&HXSDKHelper.getInstance().isLogined()){
                refresh();
                mXRefreshPullView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mXRefreshPullView.setComplete(false);
                        toast(getAppString(R.string.refresh_successful));
                    }
                }, 2000);
            }else{

                // The left button logs out and opens the IM login; the right button does nothing
                // here.
                showMultiHintDialog(getContext(), "网络不稳定，是否重新登录连接聊天系统", new HintDialog.onHihtClick() {
                    @Override
                    public void onLeftClick() {
                        UserManage.getInstance().setLoginOut();
                        ActNavigator.getInstance().goToIMLoginAct(getActivity());
                    }

                    @Override
                    public void onRightClick() {

                    }
                });
                mXRefreshPullView.setComplete(false);
            }

        }else{
            toast(getAppString(R.string.network_error));
            mXRefreshPullView.setComplete(false);
        }


    }

    /**
     * Load-more ends at once, since the list has no paging.
     */
    @Override
    public void onLoadMore() {
        mXRefreshPullView.setComplete();
    }
    /**
     * Reloads on com.xiaogouzaijia.chat; the isLock guard in refresh still applies, so a broadcast
     * that arrives during a reload is dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
                if("com.xiaogouzaijia.chat".equals(intent.getAction())){
                    refresh();
                }
        }
    }

    /**
     * Layout inflated by AppFragment for this screen.
     */
    @Override
    public int getContentView() {
        return R.layout.fragment_conversation_history;
    }
}
