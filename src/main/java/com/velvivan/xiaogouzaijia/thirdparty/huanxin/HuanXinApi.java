/*
 * Logs the current user into the Hyphenate IM service and reports each outcome to a
 * caller-supplied Handler as message codes. setConfiguration stores an AppActivity on the shared
 * singleton, and error handling uses it for strings and finishing checks. loginIM checks the
 * stored credentials before it logs in asynchronously. On success it refreshes the
 * application-level credentials, the server blacklist, the nickname and a push token, then sends
 * LOGIN_SUCCESS. Network and password errors send only a what-7 text. Codes 301 to 303 send
 * LOGIN_TO_IM, and other codes end with LOGIN_SUCCESS.
 */
package com.velvivan.xiaogouzaijia.thirdparty.huanxin;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.ToastManageQueue;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.huawei.agent.HMSAgent;
import com.velvivan.xiaogouzaijia.huawei.agent.push.handler.GetTokenHandler;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuanXinApi {
    /**
     * Public and lazily created by the first getInstance call, so every caller shares this object
     * and its appContext.
     */
    public static HuanXinApi api;

    public static HuanXinApi getInstance() {
        if (api == null)
            api = new HuanXinApi();
        return api;
    }

    /**
     * Set only by setConfiguration and may be null: onError checks it before reading strings,
     * while initializeContacts needs it set beforehand.
     */
    private AppActivity appContext;
    /**
     * State codes sent by loginIM; message 7 is separate and carries its text in obj.
     */
    public static final int LOGIN_TO_IM = 10;// IM登录
    public static final int LOGIN_SUCCESS = 30;// IM登录完成
    public static final int LOGIN_CANCE_IM = 20;// 取消IM

    public void setConfiguration(AppActivity activity) {
        this.appContext = activity;
    }

    //登录IM
    public void loginIM(final Handler mHandler) {
        // With no user id or IM password, any pending LOGIN_CANCE_IM message is removed so it
        // cannot fire, then a what-7 text is sent, then LOGIN_SUCCESS.
        if (StringUtil.isEmpty(UserManage.getInstance().getUserId()) || StringUtil.isEmpty(UserManage.getInstance().getImPassword())) {
            Log.e("IM 登录", "IM 账号或者密码为空");
            mHandler.removeMessages(LOGIN_CANCE_IM);
            Message msg7 = new Message();
            msg7.obj = "IM 账号或者密码为空,请联系客服排查";
            msg7.what = 7;
            mHandler.sendMessage(msg7);
            mHandler.sendEmptyMessage(LOGIN_SUCCESS);
            return;
        }

        // Captured as finals for the callback; the login sends the IM account together with the IM
        // password.
        final String imAccount = UserManage.getInstance().getImAccount();
        final String imPassword = UserManage.getInstance().getImPassword();
        // The login completes later, and its result reaches the caller only through messages on
        // mHandler.
        EMClient.getInstance().login(imAccount, imPassword, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Copies the credentials into the application object, reading them again from
                // UserManage rather than from the captured locals.
                VelviVanApplication.getInstance().setUserName(UserManage.getInstance().getImAccount());
                VelviVanApplication.getInstance().setPassword(UserManage.getInstance().getImPassword());

                // A failed blacklist fetch is only printed and does not stop LOGIN_SUCCESS from
                // being sent.
                try {
                    EMClient.getInstance().contactManager().getBlackListFromServer();
                } catch (HyphenateException e1) {
                    e1.printStackTrace();
                }

                // A failed nickname update is logged and otherwise ignored.
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(UserManage.getInstance().getUserInfo().getNickName());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }

                // Requests a push token; the result code passed to onResult is ignored.
                HMSAgent.Push.getToken(new GetTokenHandler() {
                    @Override
                    public void onResult(int rtnCode) {

                    }
                });

                // 进入主页面
                mHandler.sendEmptyMessage(LOGIN_SUCCESS);
            }

            @Override
            public void onProgress(int progress, String jsonStr) {
                Log.e("onProgress", progress + "");
            }

            @Override
            public void onError(final int code, final String message) {
                // Example: a NETWORK_ERROR while appContext is null or finishing returns without
                // sending any message, so the caller gets nothing from this path.
                Log.e("LoginActivity", "code " + code + " message : " + message);
                Message msg = null;
                switch (code) {
                    case EMError.NETWORK_ERROR: // 网络错误
                        if (appContext == null || appContext.isFinishing()) return;
                        msg = new Message();
                        msg.obj = appContext.getString(R.string.network_error);
                        msg.what = 7;
                        mHandler.sendMessage(msg);
                        break;
                    // Like the network case, sends only the text message and no state code.
                    case EMError.INVALID_PASSWORD: // 密码错误
                        if (appContext == null || appContext.isFinishing()) return;
                        msg = new Message();
                        msg.obj = appContext.getString(R.string.huanxin_impassworderror);
                        msg.what = 7;
                        mHandler.sendMessage(msg);
                        break;
                    // Code 300 always ends with LOGIN_SUCCESS. A message containing "dns" also
                    // clears isShowImError and, when appContext is set, queues a long toast.
                    case 300:
                        if (appContext != null && !appContext.isFinishing()) {
                            msg = new Message();
                            msg.obj = appContext.getString(R.string.huanxin_text_unabletoserver);
                            msg.what = 7;
                            mHandler.sendMessage(msg);
                        }
                        if (message != null && message.contains("dns")) {
                            VelviVanApplication.getInstance().isShowImError = false;
                            if (appContext != null) {
                                ToastManageQueue.getInstance(appContext).addToast(appContext.getString(R.string.huanxin_text_unabletoserver), Toast.LENGTH_LONG);
                            }
                        }
                        mHandler.sendEmptyMessage(LOGIN_SUCCESS);
                        break;
                    // Codes 301, 302 and 303 send LOGIN_TO_IM with no text.
                    case 301:
                    case 302:
                    case 303:
                        mHandler.sendEmptyMessage(LOGIN_TO_IM);
                        break;
                    // Code 304 sends LOGIN_SUCCESS with no text, then logs the code and message.
                    case 304:
                        mHandler.sendEmptyMessage(LOGIN_SUCCESS);
                        Log.e("取消IM", "code " + code + " message : " + message);
                        break;
                    // Any other code sends LOGIN_SUCCESS with no text.
                    default:
                        mHandler.sendEmptyMessage(LOGIN_SUCCESS);
                        break;
                }
            }
        });
    }

    /**
     * init contact list and save it to the local database
     */
    private void initializeContacts() {
        // Each key equals its User's constructor argument, so the map ends up holding exactly
        // three entries.
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User("item_new_friends");
        // Reads labels from string resources through appContext, which must already be set.
        newFriends.setNickname(appContext.getResources().getString(R.string.Application_and_notify));
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User("item_groups");
        groupUser.setNickname(appContext.getResources().getString(R.string.group_chat));
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"Robot"
        User robotUser = new User("item_robots");
        robotUser.setNickname(appContext.getResources().getString(R.string.robot_chat));
        robotUser.setHeader("");
        userlist.put("item_robots", robotUser);

        // 存入内存
        VelviVanApplication.getInstance().setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(appContext);
        // Copies the map's values into a list for the DAO; HashMap order is unspecified, so the
        // save order is arbitrary.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);

    }

}
