/*
 * Application object that sets up the app's services at start-up and stays reachable through a
 * static instance. onCreate stores the instance, then runs init for version, device id, local
 * database, user manager, analytics, push handler, SD card, chat and crash reporting. It then
 * fetches the server time offset and registers lifecycle callbacks. Those callbacks count started
 * activities and post a user-action record when the app comes to the foreground or goes to the
 * background. uncaughtException shows a toast, writes a crash file holding a logcat dump and the
 * stack trace, waits five seconds and calls exit. The rest wraps the static chat helper and a
 * static Handler that routes push messages to the push demo screen.
 */
package com.velvivan.xiaogouzaijia.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.hyphenate.EMCallBack;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.http.RequestCallBack;
import com.velvivan.xiaogouzaijia.keeprunning.KeepRunningUtils;
import com.velvivan.xiaogouzaijia.object.user.UserAction;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.thirdparty.alibaba.AliApi;
import com.velvivan.xiaogouzaijia.thirdparty.bugtags.BugTagsApi;
import com.velvivan.xiaogouzaijia.thirdparty.getui.GetuiSdkDemoActivity;
import com.velvivan.xiaogouzaijia.thirdparty.tusdk.TuSdkApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;
import com.xsj.crasheye.Crasheye;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Application入口
 */
public class VelviVanApplication extends Application implements Thread.UncaughtExceptionHandler {
    public final static String ALIKEY = "YOUR_ALI_APP_KEY";
    private static VelviVanApplication instance;
    private boolean isModifyPayPwdCall = false;
    public boolean isShowImError = true;
    // 错误报告
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public boolean isFilterFirstOpen() {
        return isFilterFirstOpen;
    }

    public void setFilterFirstOpen(boolean filterFirstOpen) {
        isFilterFirstOpen = filterFirstOpen;
    }

    private boolean isFilterFirstOpen = true;
    /**
     * 版本名
     */
    public static String versionName;
    /**
     * 版本号
     */
    public static int versionCode;
    /**
     * Number of activities started and not yet stopped. It is 0 only while no activity is visible,
     * which is what the lifecycle callbacks use to spot foreground and background switches.
     */
    private int count = 0; //应用退后台判断变量

    /**
     * 手机串号
     ***/
    public static String uid;
    /**
     * 当前登录用户的昵称
     **/
    public static String currentUserNick = "";
    /** 推送相关 **/
    private static GeTuiHandler geTuiHandler;
    /**
     * Accumulates push payload text, one line per what-0 message, and only while demoActivity is
     * set.
     */
    public static StringBuilder payloadData = new StringBuilder();
    /**个推**/
    public static GetuiSdkDemoActivity demoActivity;
    /**
     * One static chat helper shared by every chat wrapper method below (contacts, credentials,
     * login state and logout).
     */
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    /**
     * Set by initSmile. It stays null if the chat helper's onInit throws first, because initHXSDK
     * stops at the exception.
     */
    public SmileUtils su = null;

    /**
     * MultiDex.install has to run here, before onCreate, so classes in secondary dex files can be
     * loaded by everything that init touches.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored before init because init hands the static instance to
        // SDCardCheck; calling init first would pass null there.
        instance = this;
        init();
        getServiceTime();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                //用户信息可能为空，所以这里要判空
                if (activity instanceof AppActivity && count == 0) {
                    UserAction action = new UserAction();
                    AppActivity appActivity = (AppActivity) activity;
                    if (appActivity.getUserInstance() != null) {
                        Log.e("onActivityStarted", activity.getClass().getName());
                        // Date, time and millisecond fields all come from this one reading, so
                        // they always describe the same instant. Action 1 marks entering the
                        // foreground.
                        long actionTimeMillis = System.currentTimeMillis();
                        action.setActionDate(DateUtil.getDateString(actionTimeMillis, "yyyyMMdd"));
                        action.setActionTime(DateUtil.getDateString(actionTimeMillis, "HH:mm:ss"));
                        action.setAction(1);
                        action.setActionTimeMillis(actionTimeMillis);
                        action.setAppVer(versionName);
                        action.setDeviceId(uid);
                        action.setDeviceName(android.os.Build.MODEL);
                        action.setDeviceOs("Android");
                        action.setDeviceOsVer(android.os.Build.VERSION.RELEASE);
                        if (appActivity.getUserInstance().getFamPosition() != null) {
                            action.setLat(appActivity.getUserInstance().getFamPosition().getLatitude());
                            action.setLon(appActivity.getUserInstance().getFamPosition().getLongitude());
                            String regionCode = appActivity.getUserInstance().getFamPosition().getRegionCode();
                            // An empty region code is skipped and regionId stays unset. Otherwise
                            // Integer.parseInt needs a plain decimal string.
                            if (!TextUtils.isEmpty(regionCode)) {
                                action.setRegionId(Integer.parseInt(appActivity.getUserInstance().getFamPosition().getRegionCode()));
                            }
                        }
                        action.setSession(appActivity.getUserInstance().getSession());
                        String jsonString = JSONUtil.getInstance().toJsonString(action);
                        // The request's outcome is only logged; success or failure changes no app
                        // state.
                        HttpRequest.getInstance().userActionApp(jsonString, new ParseRequestCallBack(activity) {
                            @Override
                            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                                Log.e("userAction", "" + requestBaseParse.getRespCode());
                            }

                            @Override
                            public void onParesFailure(String msg) {
                                Log.e("userAction", msg);
                            }

                            @Override
                            public void onNetWorkFailure(String msg) {
                                Log.e("userAction", msg);
                            }

                            @Override
                            public void onFailureNoData(String msg) {
                                Log.e("userAction", msg);
                            }
                        });
                    }
                }
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decrementing before the check makes count reach 0 exactly when the last visible
                // activity stops. That activity then reports action 2, leaving the foreground.
                count--;
                if (activity instanceof AppActivity && count == 0) {
                    UserAction action = new UserAction();
                    AppActivity appActivity = (AppActivity) activity;
                    if (appActivity.getUserInstance() != null) {
                        Log.e("onActivityStopped", activity.getClass().getName());
                        long actionTimeMillis = System.currentTimeMillis();
                        action.setAction(2);
                        action.setActionTimeMillis(actionTimeMillis);
                        action.setActionDate(DateUtil.getDateString(actionTimeMillis, "yyyyMMdd"));
                        action.setActionTime(DateUtil.getDateString(actionTimeMillis, "HH:mm:ss"));
                        action.setAppVer(versionName);
                        action.setDeviceId(uid);
                        action.setDeviceName(android.os.Build.MODEL);
                        action.setDeviceOs("Android");
                        action.setDeviceOsVer(android.os.Build.VERSION.RELEASE);
                        if (appActivity.getUserInstance().getFamPosition() != null) {
                            action.setLat(appActivity.getUserInstance().getFamPosition().getLatitude());
                            action.setLon(appActivity.getUserInstance().getFamPosition().getLongitude());
                            String regionCode = appActivity.getUserInstance().getFamPosition().getRegionCode();
                            if (!TextUtils.isEmpty(regionCode)) {
                                action.setRegionId(Integer.parseInt(appActivity.getUserInstance().getFamPosition().getRegionCode()));
                            }
                        }
                        action.setSession(appActivity.getUserInstance().getSession());
                        String jsonString = JSONUtil.getInstance().toJsonString(action);
                        HttpRequest.getInstance().userActionApp(jsonString, new ParseRequestCallBack(activity) {
                            @Override
                            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                                Log.e("userAction", "" + requestBaseParse.getRespCode());
                            }
                            @Override
                            public void onParesFailure(String msg) {
                                Log.e("userAction", msg);
                            }
                            @Override
                            public void onNetWorkFailure(String msg) {
                                Log.e("userAction", msg);
                            }
                            @Override
                            public void onFailureNoData(String msg) {
                                Log.e("userAction", msg);
                            }
                        });
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Local clock minus the number returned by the system-time request; it stays 0 until that
     * request succeeds.
     */
    private long sysTimes=0;

    public long getSysTimes() {
        return sysTimes;
    }

    public void setSysTimes(long sysTimes) {
        this.sysTimes = sysTimes;
    }

    /**
     * Asynchronous; sysTimes is written only in onSucceed, and both failure callbacks leave it
     * unchanged.
     */
    private void getServiceTime() {
        HttpRequest.getInstance().getSysTimes(new RequestCallBack(getApplicationContext()) {
            @Override
            public void onBaseParesFailure(String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSucceed(String json) {
                try {
                    // Local time is taken before parsing. If parsing throws, sysTimes stays equal
                    // to the current local millis. An empty respDesc subtracts 0, with the same
                    // result. Example: local 1,000,500 and respDesc "1000000" give sysTimes 500.
                    sysTimes = System.currentTimeMillis();
                    RequestBaseParse requestBaseParse = JsonParse.getInstance().parseBase(json);
                    if (requestBaseParse != null) {
                        String respDesc =requestBaseParse.getRespDesc();
                        sysTimes -= Long.parseLong(!StringUtil.isEmpty(respDesc) ? respDesc : "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化各必须服务
     */
    private void init() {
        // If getting the device id throws for any reason, including a null TelephonyManager, uid
        // falls back to the fixed string below instead of aborting start-up.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            // On any failure, versionCode becomes 0 and versionName the empty string, so later
            // callers such as the user-action records never see an unset version.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (Exception e) {
            versionCode = 0;
            versionName = "";
        }

        try {
            uid = tm.getDeviceId();//获取手机唯一IMEI号
        } catch (Exception e) {
            uid = "999999";
        }
        DBUtil.createDb(this);//创建本地数据库

        /** 初始化TuSdk **/
        TuSdkApi.getInstance().init(getApplicationContext());
        /** 用户信息 **/
        UserManage.getInstance().init(this);
        /** 友盟统计分析功能 **/
        UmengApi.getInstance().init();
        // geTuiHandler is created once, here on the main thread during onCreate. The no-argument
        // Handler constructor therefore binds it to the main Looper. sendMessage relies on this
        // having run.
        UMengMobclickAgent.getInstance().updateOnlineConfig(this);
        if (geTuiHandler == null) {
            geTuiHandler = new GeTuiHandler();
        }
        /** 有网络时初始化bugtags **/
        if (HttpURL.isNetworkAvailable(this)) {
            BugTagsApi.getInstance().init(this);
        }
        //检测SDcard
        try {
            SDCardCheck.getInstances().init(instance);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "您的手机未检测到SD卡，使用中可能会出现一些问题", Toast.LENGTH_SHORT).show();
        }
        // Chat SDK failures are caught and logged so the remaining initializers after it still
        // run.
        try {
            //初始化环信聊天SDK
            initHXSDK();
        } catch (Exception e) {
            Log.e("VelviVanApplication", "HXSDK initialize failed ");
        }
        AliApi.getInstance().init(this);
        UserManage.getInstance().setRecommend(true);
        // Crasheye初始化
        Crasheye.setAppVersion("3.5.3");
        // The user identifier is read after UserManage.init earlier in this method, and only once.
        // A later login does not change it here.
        Crasheye.setUserIdentifier(UserManage.getInstance().getUserId());
        Crasheye.setFlushOnlyOverWiFi(true);
        Crasheye.init(this, "YOUR_CRASHEYE_APP_KEY");
    }

    /**
     * 环信初始化
     */
    private void initHXSDK() {
        // Chat helper set-up runs first; smiley resources load only if it returns normally.
        hxSDKHelper.onInit(this);
        initSmile();
    }
    private void initSmile(){
        su=SmileUtils.getInstance(this);
        su.initSmile();
    }
    public static VelviVanApplication getInstance() {
        return instance;
    }

    /**
     * The crash path runs when handleException returns true, which it does for any non-null
     * throwable, or when no default handler is stored. The path is: toast, crash file, a
     * five-second pause so the toast can show, then exit. Only a null throwable with a stored
     * default handler is passed on to that handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Log.e("TAG", "error : ", e);
            }
            exit();
        }
    }

    /**
     * The keep-running listener and analytics are shut down before the activities are closed. The
     * finally block calls onLowMemory and requests garbage collection even if exitApp throws.
     */
    public void exit() {
        KeepRunningUtils.getInstance().unregisterKeepRunningListener();
        UMengMobclickAgent.getInstance().onKillProcess(this);
        try {
            ActManager.getScreenManager().exitApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onLowMemory();
            System.gc();
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null)
            return false;
        // The crashing thread cannot be relied on to show UI. This thread prepares its own Looper
        // so Toast can post, and Looper.loop keeps it alive while the toast is displayed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(getApplicationContext(), "程序出错啦,稍后会退出应用",
                        Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        saveCrashInfoToFile(ex);
        return true;
    }

    /**
     * Every failure, from a missing directory to a failed write, is caught and logged, so crash
     * handling goes on to exit either way.
     */
    private void saveCrashInfoToFile(Throwable ex) {
        try {
            File fileDir = new File(SDCardCheck.getInstances().getErrorLogDir());
            String tempTimeStr = System.currentTimeMillis() + "";
            // Only the last four digits of the millisecond time are kept. Example: 1700000012345
            // gives "2345" and the file VelviVan_ErrorLog2345.txt. Names repeat every 10 seconds,
            // and a repeated name is overwritten because append is false.
            String Logtime = tempTimeStr.substring(tempTimeStr.length() - 4);
            File file = new File(fileDir, "VelviVan" + "_ErrorLog" + Logtime + ".txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            // The logcat dump is written first and the stack trace after it, so the cause of the
            // crash sits at the end of the file. Closing the PrintWriter flushes both into the
            // file.
            FileWriter fw = new FileWriter(file, false);
            PrintWriter pw = new PrintWriter(fw);
            logcat(pw);
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            Log.e( "ShopApplication","写错误日志文件出错...", e);
        }
    }

    /**
     * The -d flag makes logcat print its current buffer and exit, so readLine reaches end of
     * stream instead of blocking. Only IOException is caught here; lines read before one occurs
     * are already in the writer.
     */
    private void logcat(PrintWriter writer) {
        try {
            List<String> commandLine = new ArrayList<>();
            commandLine.add("logcat");
            commandLine.add("-d");
            commandLine.add("-w");
            commandLine.add("-e");
            Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            String lineSeparator = System.getProperty("line.separator");
            while ((line = bufferedReader.readLine()) != null) {
                writer.append(line);
                writer.append(lineSeparator);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断应用是否在后台
     *
     * @return
     */
    public boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is inspected. The app counts as in the background when that task's
        // base activity belongs to another package, with the package names compared
        // case-insensitively. The code reads the first entry of the list without checking its
        // size.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        return !context.getPackageName().equalsIgnoreCase(
                tasks.get(0).baseActivity.getPackageName());
    }

    /**
     * 判断当前show的Activity
     *
     * @param calssName 类路径
     * @return
     */
    public boolean isShowActivity(String calssName) {
        boolean isShow = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        // The argument must be the full class name. The comparison is exact and case-sensitive
        // against the top activity of the first running task.
        String cn = runningTaskInfos.get(0).topActivity.getClassName(); //当前show的activity
        if (cn.equals(calssName))
            isShow = true;
        return isShow;
    }

    /**
     * 当前运行的程序包列表
     *
     * @param context
     * @return
     */
    public List<String> getRunningApps(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<String> processList = new ArrayList<>();
        // Process names are cut at the first colon, so a sub-process such as "com.example:push"
        // counts as "com.example". The contains check keeps each package once, in first-seen
        // order.
        for (ActivityManager.RunningAppProcessInfo info : am
                .getRunningAppProcesses()) {
            String processName = info.processName;
            /**
             * 求出主程序包名
             * 所以把带":"的子进程名截掉
             */
            if (processName.contains(":")) {
                processName = processName.substring(0,
                        processName.indexOf(":"));
            }
            if (!processList.contains(processName)) {
                processList.add(processName);
            }
        }
        return processList;
    }

    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    public void logout(final EMCallBack callback) {
        hxSDKHelper.logout(true, callback);
    }

    public boolean isLoginIm() {
        return hxSDKHelper.isLogined();
    }

    /**
     * Logs out with no callback, then clears contacts and robots, and closes the chat model's
     * database last so nothing reads it after the lists are dropped.
     */
    public void logout() {
        hxSDKHelper.logout(null);
        hxSDKHelper.setContactList(null);
        hxSDKHelper.setRobotList(null);
        hxSDKHelper.getModel().closeDB();
    }

    /**
     * 个推send消息
     **/
    public static void sendMessage(Message msg) {
        geTuiHandler.sendMessage(msg);
    }

    /***
     * 个推handler
     **/
    public static class GeTuiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // What 0 appends the message text to payloadData and to the demo log view. What 1
            // replaces the demo status text. Both need demoActivity set; any other code is
            // ignored.
            switch (msg.what) {
                case 0:
                    if (demoActivity != null) {
                        payloadData.append((String) msg.obj);
                        payloadData.append("\n");
                        // tLogView is checked separately, so the payload is still buffered when
                        // the screen exists but its log view does not.
                        if (GetuiSdkDemoActivity.tLogView != null) {
                            GetuiSdkDemoActivity.tLogView.append(msg.obj + "\n");
                        }
                    }
                    break;
                case 1:
                    if (demoActivity != null && GetuiSdkDemoActivity.tView != null) {
                        GetuiSdkDemoActivity.tView.setText((String) msg.obj);
                    }
                    break;
            }
        }
    }

    public boolean isModifyPayPwdCall() {
        return isModifyPayPwdCall;
    }

    public void setIsModifyPayPwdCall(boolean isModifyPayPwdCall) {
        this.isModifyPayPwdCall = isModifyPayPwdCall;
    }
}
