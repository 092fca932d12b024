package com.velvivan.xiaogouzaijia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.app.ToastManageQueue;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on 127.0.0.1, and drives screens
 * by the id names and texts a user sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty(HttpURL.SERVER_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Frames come only as settle() moves the clock, so a screen that animates without end (the
     * login screen's background) still lets each step finish.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The app's toast queue is one static bound to the first screen that used it, showing toasts
     * 3 s apart on its own thread; each test starts with a new one, so no toast crosses tests.
     */
    @Before
    public void newToastQueue() throws Exception {
        java.lang.reflect.Field field = ToastManageQueue.class.getDeclaredField("toastMq");
        field.setAccessible(true);
        ToastManageQueue queue = (ToastManageQueue) field.get(null);
        if (queue != null) {
            java.lang.reflect.Field thread = ToastManageQueue.class.getDeclaredField("mhthread");
            thread.setAccessible(true);
            ((android.os.HandlerThread) thread.get(queue)).quit();
            field.set(null, null);
        }
    }

    /**
     * The IM stand-in keeps each account's conversations for the process, while user ids (and so
     * IM accounts) start again with each class's backend: each test starts with no conversations.
     */
    @Before
    public void newChatAccounts() throws Exception {
        java.lang.reflect.Field accounts = com.hyphenate.chat.EMChatManager.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        ((java.util.Map<?, ?>) accounts.get(com.hyphenate.chat.EMClient.getInstance().chatManager())).clear();
        java.lang.reflect.Field current = com.hyphenate.chat.EMChatManager.class.getDeclaredField("conversations");
        current.setAccessible(true);
        current.set(com.hyphenate.chat.EMClient.getInstance().chatManager(), new java.util.LinkedHashMap<>());
    }

    /** Puts a family with the given fields on the shelf, owned by the signed-in user, who is then its owner. */
    protected Map<String, Object> shelveFamily(UserInfo me, Map<String, Object> f) {
        f.put("ffEnable", 1);
        f.put("userId", String.valueOf(me.getUserId()));
        f.put("uId", String.valueOf(me.getUserId()));
        Map<String, Object> family = server.insert("family", "ffId", f);
        me.setFfId((Integer) family.get("ffId"));
        UserManage.getInstance().saveUserInfo(me);
        return family;
    }

    /** A stand-in record from names and values, in turn. */
    protected static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Runs the main looper, a frame at a time, until the requests in flight have come back and
     * been handled.
     */
    protected void settle() {
        okhttp3.Dispatcher dispatcher = HttpRequest.getInstance().getOkHttpClient().dispatcher();
        int quiet = 0;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Two quiet rounds: the last replies' views get a frame to be laid out in.
            if (i > 2 && dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0 && ++quiet >= 2) {
                shadowOf(Looper.getMainLooper()).idle();
                // A reply handled just now may have sent the next request.
                if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                    return;
                }
                quiet = 0;
            } else if (dispatcher.runningCallsCount() > 0 || dispatcher.queuedCallsCount() > 0) {
                quiet = 0;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    /**
     * Registers the phone with the code the stand-in sent, through the app's own requests, and
     * keeps the login and the user as the login screen does. Returns the signed-in user.
     */
    protected UserInfo signIn(final Activity activity, String phone, String password) {
        HttpRequest.getInstance().postRegisterVerifycode(phone, new Quiet(activity));
        settle();
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPassword(password);
        user.setVerifyCode(server.lastCode(phone));
        HttpRequest.getInstance().register(activity, user, null, new Quiet(activity) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                UserInfo signedIn = JsonParse.getInstance().parseUserInfo(parse.getRequestResult());
                UserManage.getInstance().saveLogin(signedIn);
                UserManage.getInstance().saveUserInfo(signedIn);
            }
        });
        settle();
        return UserManage.getInstance().getUserInfo();
    }

    /** A request callback that ignores failures. */
    protected static class Quiet extends ParseRequestCallBack {
        public Quiet(Activity activity) {
            super(activity);
        }

        @Override
        public void onParesSuccess(RequestBaseParse parse) {
        }

        @Override
        public void onParesFailure(String error) {
        }

        @Override
        public void onNetWorkFailure(String error) {
        }

        @Override
        public void onFailureNoData(String error) {
        }
    }

    /** The next screen the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    protected void type(Activity activity, String idName, String text) {
        ((TextView) find(activity, idName)).setText(text);
    }

    protected void click(Activity activity, String idName) {
        find(activity, idName).performClick();
        settle();
    }

    /** Signs in as the register screen leaves it (saveLogin, then saveUserInfo) and logs in to chat. */
    protected UserInfo signInWithChat(String phone) {
        signIn(open(com.velvivan.xiaogouzaijia.ui.other.ProposalAct.class), phone, "secret1");
        UserInfo user = UserManage.getInstance().queryUserInfo(((Number) user(phone).get("userId")).intValue());
        UserManage.getInstance().saveLogin(user);
        UserManage.getInstance().saveUserInfo(user);
        com.velvivan.xiaogouzaijia.thirdparty.huanxin.HuanXinApi.getInstance().loginIM(new android.os.Handler(Looper.getMainLooper()));
        settle();
        return user;
    }

    /** The stand-in's record of the user with this phone, or null. */
    protected java.util.Map<String, Object> user(String phone) {
        for (java.util.Map<String, Object> u : server.records("user")) {
            if (phone.equals(u.get("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** The first view under the view that shows the text. */
    protected View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the class under the view. */
    protected <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of every row of the list's adapter (headers and footers included). */
    protected List<String> rows(android.widget.AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Lays the list out and drags its first row left by the width of its menu. */
    protected void swipeOpen(android.widget.ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        int y = list.getChildAt(0).getHeight() / 2;
        long t = android.os.SystemClock.uptimeMillis();
        float[] xs = {400, 380, 100, 0};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 10, action, xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Every non-empty text shown under the view, in tree order. */
    protected List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
