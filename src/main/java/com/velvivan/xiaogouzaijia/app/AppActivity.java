/*
 * Provides the abstract base activity for the app's screens. onCreate registers with ActManager,
 * starts push, inflates getContentView and then calls initView. onResume and onPause attach and
 * detach a broadcast receiver, analytics, an IM connection listener and a snackbar overlay. A
 * one-shot AMap location request reports back through mHandler's SUCCEED and FAIL messages. Shared
 * helpers cover the action bar, toasts, single-instance hint and progress dialogs, and swapping
 * data, loading, empty and error views after initPage, while static flags decide where the publish
 * menu leads.
 */
package com.velvivan.xiaogouzaijia.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.growingio.android.sdk.collection.GrowingIO;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.UserDefinedView.SnackBar.TSnackbar;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.http.RequestCallBack;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.foster.TagList;
import com.velvivan.xiaogouzaijia.object.homepage.FosterStoryDetail;
import com.velvivan.xiaogouzaijia.object.homepage.LogComment;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.object.other.VersionCheck;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.runtimepermissions.PermissionsManager;
import com.velvivan.xiaogouzaijia.runtimepermissions.PermissionsResultAction;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.PushMessage;
import com.velvivan.xiaogouzaijia.thirdparty.bugtags.BugTagsApi;
import com.velvivan.xiaogouzaijia.thirdparty.getui.DemoIntentService;
import com.velvivan.xiaogouzaijia.thirdparty.getui.DemoPushService;
import com.velvivan.xiaogouzaijia.thirdparty.getui.GeTuiApi;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapApi;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapUtil;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.PermissionManage;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.tools.update.DownloadService;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.message.ChatActivity;
import com.velvivan.xiaogouzaijia.ui.message.MessageSystemActivityAct;
import com.velvivan.xiaogouzaijia.ui.personal.LoginAct;
import com.velvivan.xiaogouzaijia.ui.story.AddStoryAct;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.BannerDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.GiveTipDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.GuideDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.NewHintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.ProgressDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.UpdateDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.morepopup.MoreWindow;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类
 */
public abstract class AppActivity extends FragmentActivity implements AMapLocationListener {

    //成功状态
    public static final int SUCCEED = 1;
    //失败状态
    public static final int FAIL = 2;

    /**
     * Intent action that AppBroadcastReceiver listens for; the receiver is registered with this
     * filter in onResume and unregistered in onPause, so only a resumed activity reacts to it.
     */
    public static String VELVIVAN_APPACTIVITY = "velvivan.AppActivity";
    /**
     * Marker for the textColor argument of the five-argument showErrorPage: passing 3 selects the
     * small yellow refresh text, and any other value selects the larger dark-gray style.
     */
    public static int YELLOW = 3;
    /**
     * Static, so shared by all activities; when true, showExitApp offers the exit dialog even if
     * neither the main tab screen nor the login screen is showing.
     */
    public static boolean isWebApp;
    //当前activity是否入栈
    private boolean isStack = false;

    /**
     * Item positions of the publish MoreWindow as handled in showMoreWindow: 0 opens a text story,
     * 1 an article and 2 the video picker.
     */
    public final int SOTRY_TEXT = 0;
    public final int ARTICLE = 1;
    public final int SOTRY_VIDEO = 2;
    /**
     * Callbacks stored by requestPermission, keyed by request code and run from
     * onRequestPermissionsResult; entries are never removed, so a later request with the same code
     * replaces the earlier callback.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    /**
     * Optional denial callbacks keyed the same way; a code stays absent when requestPermission got
     * a null denial runnable, and a denial then runs nothing.
     */
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();
    /**
     * Service class passed to PushManager.initialize when the result for request code 0 arrives in
     * onRequestPermissionsResult.
     */
    private Class userPushService = DemoPushService.class;

    public boolean isStack() {
        return isStack;
    }

    public void setIsStack(boolean isStack) {
        this.isStack = isStack;
    }

    /**
     * 获取显示相关信息
     */
    public DisplayMetrics getDisplaySize() {
        // Fills metrics for the default display; getWidth, getHeight and the placeholder-height
        // calculations all read their pixel sizes from here.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    //声明AMapLocationClient类对象
    AMapLocationClient locationClient;
    //声明AMapLocationClientOption对象
    AMapLocationClientOption locationOption;
    /**
     * Listener from the latest startLocation(listener) call; mHandler delivers success or failure
     * to it and skips the callback when it is null.
     */
    MapApi.OnLocationListenner mLocationListenner;

    //初始化设置定位参数
    private void initOption() {
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回逆地理地址信息
        locationOption.setNeedAddress(true);
        //设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(false);
        //关闭缓存机制
        locationOption.setLocationCacheEnable(false);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000 * 1L);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }


    //开始定位
    protected void startLocation(MapApi.OnLocationListenner mLocationListenner) {
        // The order below matters: initOption applies the option to locationClient, so the client
        // must exist first, and the no-argument startLocation only starts it if it is not already
        // running. Each call builds a fresh client, which stopLocation destroys and nulls once a
        // result is handled.
        this.mLocationListenner = mLocationListenner;
        //初始化定位
        locationClient = new AMapLocationClient(this);
        //设置定位回调监听
        locationClient.setLocationListener(this);

        //初始化AMapLocationClientOption对象
        initOption();
        //启动定位
        startLocation();
    }

    /**
     * True until the first failure handled with the network up; only failures after that open the
     * location-settings dialog.
     */
    private boolean firstLocation = true;
    /**
     * Makes the listener's fail callback fire at most once per activity instance while the network
     * is available; the no-network path ignores it and reports every time.
     */
    boolean isShowLocationFailed = false;

    /**
     * Created while the activity is constructed, so it is bound to the main looper;
     * onLocationChanged posts SUCCEED or FAIL here, which means the listener is called on the UI
     * thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCEED: {
                    // SUCCEED carries the FamPosition built in onLocationChanged; it is saved in
                    // UserManage before the listener runs.
                    FamPosition famPosition = (FamPosition) msg.obj;
                    UserManage.getInstance().setFamPosition(famPosition);
                    if (mLocationListenner != null) {
                        Log.e("高德地图定位", "SSUCCEED");
                        mLocationListenner.succeed(famPosition);
                    }
                    // Stopping and destroying the client after one success turns each
                    // startLocation(listener) call into a single fix; leftover SUCCEED messages
                    // are then removed.
                    stopLocation();
                    mHandler.removeMessages(SUCCEED);
                    break;
                }
                case FAIL: {
                    stopLocation();
                    // Failure still hands the listener MapUtil's default position together with
                    // the hint text, so callers get a fallback position as well as the message.
                    FamPosition defaultFamPosition = MapUtil.getInstance().getDefaultFamPosition();
                    if (mLocationListenner != null) {
                        Log.e("高德地图定位", "FAIL");
                        // Without network the failure is reported every time and the method
                        // returns before isShowLocationFailed or firstLocation change, so the
                        // settings dialog is not offered for offline failures.
                        if (!HttpURL.isNetworkAvailable(AppActivity.this)) {
                            mLocationListenner.fail(defaultFamPosition,
                                    getResources().getString(R.string.map_text_pleaseOpenGpsJurisdiction));
                            mHandler.removeMessages(FAIL);
                            return;
                        }
                        // Example: the first online failure calls fail, sets the flag and then
                        // clears firstLocation; a second online failure skips fail but, with
                        // firstLocation now false, opens the settings dialog.
                        if (!isShowLocationFailed) {
                            mLocationListenner.fail(defaultFamPosition,
                                    getResources().getString(R.string.map_text_pleaseOpenGpsJurisdiction));
                            isShowLocationFailed = true;
                        }
                        mHandler.removeMessages(FAIL);
                        //非首次定位失败时引导用户去设置中开启定位权限
                        if (!firstLocation) {
                            // Build.MANUFACTURER decides which manufacturer settings screen the
                            // dialog's right button tries to open.
                            goToLocationSetting(Build.MANUFACTURER,
                                    getResources().getString(R.string.map_text_pleaseOpenGpsJurisdiction));
                        }
                        firstLocation = false;
                    }
                    break;
                }
                // Message 36 carries a file path and opens the story editor with mode 36, adding
                // the topic title when the static isTopic flag is set.
                case 36: {
                    String path = (String) msg.obj;
                    if (isTopic) {
                        ActNavigator.getInstance().goToAddStoryAct(AppActivity.this, 36, path, mTopicTitle, 1);
                    } else {
                        ActNavigator.getInstance().goToAddStoryAct(AppActivity.this, 36, path, 1);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a fix with a non-empty city counts as success; a null location or one without a
        // city schedules a failure instead.
        if (aMapLocation != null && !StringUtil.isEmpty(aMapLocation.getCity())) {
            Log.e("高德地图定位", "onLocationChanged");
            try {

                FamPosition famPosition = new FamPosition();
                LatLng mCurrentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                famPosition.setLongitude(mCurrentLatLng.longitude);
                famPosition.setLatitude(mCurrentLatLng.latitude);
                if (!StringUtil.isEmpty(aMapLocation.getAddress()))
                    famPosition.setStreet(aMapLocation.getAddress());
                famPosition.setCity(aMapLocation.getCity());

                // The region code is looked up by city name and the region name from that code, so
                // both depend on the city string the location SDK returns.
                famPosition.setRegionCode(RegionModelUtil.getInstance().getCityRegionId(this, aMapLocation.getCity()));

                famPosition.setRegionName(RegionModelUtil.getInstance().getRegionName(this, famPosition.getRegionCode(), false));

                // Clears a queued FAIL before posting SUCCEED so an earlier failure message cannot
                // run after this result.
                mHandler.removeMessages(FAIL);
                Message message = mHandler.obtainMessage(SUCCEED);
                message.obj = famPosition;
                message.sendToTarget();
                // Stopping here and again in the SUCCEED handler does no harm, because
                // stopLocation returns at once when locationClient is already null.
                stopLocation();
            } catch (Exception e) {
                e.printStackTrace();
                stopLocation();
                // Any exception while building the position, such as from the region lookups,
                // turns into a FAIL message.
                mHandler.sendEmptyMessage(FAIL);
            }
        } else {
            Log.e("高德地图定位", "aMapLocation=null");
            // Waits 2 s before reporting failure; stopLocation runs first so this client sends no
            // further callbacks.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopLocation();
                    mHandler.sendEmptyMessage(FAIL);
                }
            }, 2 * 1000L);

        }
    }

    /**
     * On API 23 and later the status bar gets dark text with a white navigation bar; older
     * versions instead get a black status bar, a white navigation bar and a vendor-specific
     * status-bar font color.
     */
    public void setStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏文字颜色为黑色
                .navigationBarColor(R.color.white)
                .init();}
        else{
            ImmersionBar.with(this)
                    .navigationBarColor(R.color.white)
                    .statusBarColor(R.color.black)//状态栏颜色
                    .flymeOSStatusBarFontColor(R.color.black_normal)//修改flyme OS系统状态栏字体颜色
                    .init();//应用以上配置
        }
    }
    /**
     * Applies the pre-API-23 branch of setStatusBar on every version.
     */
    public void setStatusBarBgWhilte() {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .statusBarColor(R.color.black)//状态栏颜色
                .flymeOSStatusBarFontColor(R.color.black_normal)//修改flyme OS系统状态栏字体颜色
                .init();//应用以上配置
    }

    //开始定位
    public void startLocation() {

        // Does nothing until startLocation(listener) has created a client, and does nothing again
        // after stopLocation has destroyed it.
        if (null != locationClient) {
            if (!locationClient.isStarted()) {
                Log.e("高德地图定位", "startLocation");
                locationClient.startLocation();
            }
        }
    }

    //停止响应定位
    protected void stopLocation() {
        // Tears the client down fully rather than pausing it: after onDestroy both fields are
        // nulled, so startLocation() is a no-op until a new client is built. UMShareAPI is
        // released in the same step, and any exception thrown here is swallowed.
        if (null != locationClient) {
            try {

                Log.e("高德地图定位", "stopLocation");
                locationClient.stopLocation();
                locationClient.onDestroy();
                Log.e("高德地图定位", "onDestroy");
                locationClient = null;
                locationOption = null;
                UMShareAPI.get(this).release();
            } catch (Exception e) {

            }
        }
    }

    //按厂商跳转到权限设置页面
    public void goToLocationSetting(final String phone, String hintText) {
        // Shows the hint with 取消 on the left, which does nothing, and 前往 on the right, which tries
        // to open a permission screen.
        showMultiHintDialog(this, hintText, "取消", "前往", new HintDialog.onHihtClick() {
            @Override
            public void onRightClick() {
                // Branches match substrings of the phone argument, which the FAIL handler fills
                // with Build.MANUFACTURER. Each known value launches that manufacturer's own
                // permission or settings screen, and if the screen cannot be started a toast asks
                // the user to open settings by hand.
                if (phone.contains("Huawei")) {
                    try {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                        intent.setComponent(comp);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("无法打开权限设置页面，请手动进入设置页面开启定位权限");
                    }
                } else if (phone.contains("Meizu")) {
                    Intent mIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    mIntent.putExtra("packageName", "com.velvivan.xiaogouzaijia");
                    try {
                        startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("无法打开权限设置页面，请手动进入设置页面开启定位权限");
                    }
                } else if (phone.contains("Sony")) {
                    try {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("packageName", "com.velvivan.xiaogouzaijia");
                        ComponentName cn = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
                        intent.setComponent(cn);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("无法打开权限设置页面，请手动进入设置页面开启定位权限");
                    }
                } else if (phone.contains("LG")) {
                    try {
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("packageName", "com.velvivan.xiaogouzaijia");
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
                        intent.setComponent(comp);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("无法打开权限设置页面，请手动进入设置页面开启定位权限");
                    }
                } else if (phone.contains("OPPO") || phone.contains("vivo")) {
                    try {
                        Intent intent = new Intent("android.settings.SETTINGS");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("无法打开权限设置页面，请手动进入设置页面开启定位权限");
                    }
                } else {
                    // Unmatched manufacturers open the platform app-details page for this package;
                    // the ACTION_VIEW branch applies only to API 8 and older.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }

                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        toast("无法打开权限设置页面，请手动进入设置页面开启定位权限");
                    }
                }

            }

            @Override
            public void onLeftClick() {

            }
        });
    }

    /**
     * Broadcasts the com.xiaogouzaijia.find action with extras requestCode 1 and resultCode
     * RESULT_OK, plus the comment list wrapped as Serializable and the praise flag, for listening
     * screens to refresh from.
     */
    public void sendBroadcastToRefresh(boolean isCallbackRefresh, List<LogComment> logComments, boolean isPraise) {
        Intent intent = new Intent();
        intent.setAction("com.xiaogouzaijia.find");
        intent.putExtra("requestCode", 1);
        intent.putExtra("resultCode", RESULT_OK);
        intent.putExtra("isCallbackRefresh", isCallbackRefresh);
        Bundle bundle = new Bundle();
        bundle.putSerializable("logComments", (Serializable) logComments);
        intent.putExtras(bundle);
        intent.putExtra("isPraise", isPraise);
        sendBroadcast(intent);
    }

    /**
     * Sends the same broadcast without the comment list or praise flag, for refreshes that only
     * need isCallbackRefresh.
     */
    public void sendBroadcastToRefresh(boolean isCallbackRefresh) {
        Intent intent = new Intent();
        intent.setAction("com.xiaogouzaijia.find");
        intent.putExtra("requestCode", 1);
        intent.putExtra("resultCode", RESULT_OK);
        intent.putExtra("isCallbackRefresh", isCallbackRefresh);
        sendBroadcast(intent);
    }

    GuideDialog guideDialog;

    /**
     * Only the listed guide types can show, and only when UserManage reports that page's guide as
     * not yet seen; an open guide is dismissed and replaced, so at most one guide dialog is
     * tracked.
     */
    public void showGuideDialog(Context context, int guideType, View.OnClickListener listen) {
        if (guideType == 1 ||
                guideType == 8 ||
                guideType == 9 ||
                guideType == 11 ||
                guideType == 13 ||
                guideType == 14 ||
                guideType == 16 ||
                guideType == 17
                ) {
            if (!getUserInstance().isGuidePage(guideType)){
                if(guideDialog == null){
                    guideDialog = new GuideDialog(context, guideType);
                    guideDialog.show();
                }else{
                    guideDialog.dismiss();
                    guideDialog = null;
                    guideDialog = new GuideDialog(context, guideType);
                    guideDialog.show();
                }
            }
        }
    }

    public void showGuideDialog(Context context, int guideType){
        showGuideDialog(context,guideType,null);
    }

    public int getWidth() {
        DisplayMetrics dm = getDisplaySize();
        return dm.widthPixels;
    }

    public int getHeight() {
        DisplayMetrics dm = getDisplaySize();
        return dm.heightPixels;
    }

    /**
     * Registers this activity with ActManager before super.onCreate; the overridden finish() also
     * goes through ActManager.
     */
    private void belowOncreate(Bundle savedInstanceState) {
        ActManager.getScreenManager().addActivity(this);
    }

    public Bundle savedInstanceState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        belowOncreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Stored so code outside onCreate can read the restore bundle; it is null on a fresh
        // start.
        this.savedInstanceState=savedInstanceState;
        // requestFeature has to come before setContentView below, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Log.e("类名", this.getClass().getName());
        // When the launcher starts the app again while it already has a task, this new non-root
        // instance finishes at once and the existing task stays in front. A null action throws
        // inside the check, and the catch lets creation continue.
        if (!isTaskRoot()) {
            try {
                Intent mainIntent = getIntent();
                String mAction = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        mAction.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            } catch (Exception e) {

            }
        }
        // Push is initialized on every activity creation, before the layout is set.
        GeTuiApi.getInstance().initialize(this);
        GeTuiApi.getInstance().registerPushIntentService(this, DemoIntentService.class);
        // Subclasses supply the layout id through getContentView and then bind views in initView,
        // so findViewById works inside initView.
        setContentView(getContentView());

        /**
         * 初始化所有View.
         **/
        initView();

    }

    /**
     * 请求缺少的权限
     */
    @TargetApi(23)
    protected void requestPermissions() {
        // Asks through PermissionsManager for any entry of mPermissionList not yet granted; both
        // callbacks are empty, so the outcome only matters through notifyPermissionsChange in
        // onRequestPermissionsResult.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, mPermissionList, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    /**
     * Storage read and write, fine location and phone state, with READ_PHONE_STATE as the fourth
     * entry.
     */
    private final String[] mPermissionList = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};


    /**
     * Layout resource id that onCreate passes to setContentView.
     */
    public abstract int getContentView();

    /**
     * 初始化所有View
     **/
    public abstract void initView();

    /**
     * Empty hook for subclasses; the base class does not call it.
     */
    protected void getIntentData() {

    }

    /**
     * Empty hook for subclasses; the base class does not call it.
     */
    protected void checkValid() {

    }

    /**
     * Reads the platform dimension status_bar_height, returning 0 when the resource id cannot be
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Measures the drawing rect of the given activity's content frame, so the size reflects the
     * layout at the moment of the call.
     */
    public Point getAreaThree(AppActivity mContext) {
        Point result = new Point();
        Rect r = new Rect();
        mContext.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(r);
        result.x = r.width();
        result.y = r.height();
        return result;
    }

    //装载系统菜单的页面
    private FrameLayout decorView;
    /**
     * Overlay that holds the top snackbar; a new one is created and added to the decor view on
     * each onResume and removed in onPause.
     */
    private CoordinatorLayout coordinatorLyaout;
    TSnackbar snackBar;

    @Override
    protected void onResume() {
        try {
            // A fresh CoordinatorLayout, padded at the top by the status-bar height, is added full
            // width to the decor view, giving showTsnackBar a container whose content starts below
            // the status bar.
            decorView = (FrameLayout) getWindow().getDecorView();
            coordinatorLyaout = new CoordinatorLayout(this);
            coordinatorLyaout.setPadding(0, getStatusBarHeight(), 0, 0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            decorView.addView(coordinatorLyaout, layoutParams);
            // Registered only while resumed, so broadcasts to VELVIVAN_APPACTIVITY reach the
            // foreground activity.
            receiver = new AppBroadcastReceiver();
            registerReceiver(receiver, new IntentFilter(VELVIVAN_APPACTIVITY));

            //umeng页面统计
            UMengMobclickAgent.getInstance().onResume(this);
            GrowingIO.getInstance().setPageName(AppActivity.this, AppActivity.this.getClass().getName());

            BugTagsApi.getInstance().onResume(this);

            // The listener is created once per activity, added on every resume and removed only in
            // onDestroy. The whole try block swallows exceptions, so a failure skips the remaining
            // steps but still reaches super.onResume.
            if (connectionListener == null) {
                connectionListener = new MyConnectionListener();
                EMClient.getInstance().addConnectionListener(connectionListener);
            } else {
                EMClient.getInstance().addConnectionListener(connectionListener);
            }

        } catch (Exception e) {

        }
        super.onResume();

    }


    @Override
    protected void onPause() {
        // Undoes onResume step by step: the receiver is unregistered and cleared so a second
        // onPause does not unregister again, the overlay is removed and any waiting dialog is
        // dismissed and dropped.
        BugTagsApi.getInstance().onPause(this);
        UMengMobclickAgent.getInstance().onPause(this);
        if(receiver!=null){
            unregisterReceiver(receiver);
            receiver=null;
        }
        if(coordinatorLyaout!=null)
        decorView.removeView(coordinatorLyaout);
        if (load != null) {
            load.dismiss();
            load = null;
        }
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BugTagsApi.getInstance().onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        // Dismisses the waiting dialog once the screen is no longer visible but keeps the
        // reference, unlike onPause.
        super.onStop();
        closeProgress();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before destruction, location is stopped and the IM connection
        // listener is removed.
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        stopLocation();
        EMClient.getInstance().removeConnectionListener(connectionListener);
        ImageUtil.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets the framework handle the key first, then gives subclasses a back-key hook; the
        // method returns false for every key.
        super.onKeyDown(keyCode, event);
        if (event.KEYCODE_BACK == keyCode) {
            backKeyCallBack();
        }
        return false;
    }

    protected void backKeyCallBack() {

    }

    public AppActivity getActivity() {
        return this;
    }

    @Override
    public void finish() {
        // Finishing is routed through ActManager instead of the framework; finish(boolean) below
        // is the method that calls super.finish.
        ActManager.getScreenManager().finishActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void finish(boolean isCallBack) {
        super.finish();
    }

    /**
     * 判断是否为最后退出页面，显示退出程序
     */
    protected void showExitApp() {
        // The exit prompt appears only when the main tab screen or the login screen is showing, or
        // isWebApp is set; the left button exits the application and stops location, the right one
        // only closes the dialog.
        if (VelviVanApplication.getInstance().isShowActivity(MainTabFragmentAct.class.getName())
                || VelviVanApplication.getInstance().isShowActivity(LoginAct.class.getName()) ||
                isWebApp) {
            showMultiHintDialog(this, getString(R.string.dialog_title_isexitapp), getString(R.string.exit), getString(R.string.dialog_btn_towalkagain), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    VelviVanApplication.getInstance().exit();
                    stopLocation();
                }

                @Override
                public void onRightClick() {
                }
            });
        }
    }

    private LinearLayout mLeft;
    public LinearLayout mRight;
    private View mActionBar;
    private View statusBarView;
    public TextView mCenterText;
    private View mBarline;
    private static final int REQUEST_PERMISSION = 0;

    protected void initActionBar() {
        // Needs the shared bar layout ids; the status-bar spacer gets the real status-bar height,
        // and the immersive status bar is applied, only when bar_mainlayout exists.
        mActionBar = findViewById(R.id.bar_mainlayout);
        statusBarView=findViewById(R.id.bar_status_view);
        if(mActionBar != null){
            LinearLayout.LayoutParams lp
                    = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            lp.height= ScreenUtils.getStatusBarHeight(this);
            setStatusBar();
        }
        mCenterText = (TextView) findViewById(R.id.bar_tv_center);
        mBarline = findViewById(R.id.bar_bottom_line);
        mLeft = (LinearLayout) findViewById(R.id.bar_ly_left);
        mRight = (LinearLayout) findViewById(R.id.bar_ly_right);

    }

    public void setBarBackgroundResource(int resId) {
        mActionBar.setBackgroundResource(resId);
    }
    public void setStatusBarBackgroundResource(int resId) {
        statusBarView.setBackgroundResource(resId);
    }
    public void hideBarLine() {
        mBarline.setVisibility(View.INVISIBLE);
    }

    /**
     * Items on the left bar share one click listener set on the whole left container, so the
     * listener from the last call wins.
     */
    protected TextView addLeftOnClickListener(String title, View.OnClickListener listener) {
        TextView mText = new TextView(this);
        mText.setTextSize(14);
        mText.setTextColor(getResources().getColor(R.color.dark_gray));
        mText.setText(title);
        mText.setPadding(DisplayUtil.dip2px(this, 5), DisplayUtil.dip2px(this, 12), 0, DisplayUtil
                .dip2px(this, 12));
        mLeft.setOnClickListener(listener);
        mLeft.addView(mText);
        return mText;
    }

    /**
     * The first child added to the left bar is 45 dp wide and later ones 36 dp, e.g. a back arrow
     * followed by a second icon takes 45 dp plus 36 dp; height is 45 dp either way.
     */
    protected ImageView addLeftOnClickListener(int resourceId, View.OnClickListener listener) {
        ImageView mButton = new ImageView(this);
        mButton.setImageResource(resourceId);
        mButton.setScaleType(ImageView.ScaleType.CENTER);
        mLeft.setOnClickListener(listener);
        mLeft.addView(mButton);
        if (mLeft.getChildCount() > 1) {
            mButton.getLayoutParams().width = DisplayUtil.dip2px(this, 36);
        } else {
            mButton.getLayoutParams().width = DisplayUtil.dip2px(this, 45);
        }
        mButton.getLayoutParams().height = DisplayUtil.dip2px(this, 45);
        return mButton;
    }

    /**
     * Same sizing as the resource version, with the default back icon.
     */
    protected ImageView addLeftOnClickListener(View.OnClickListener listener) {
        ImageView mButton = new ImageView(this);
        mButton.setImageResource(R.drawable.icon_introdution_button_back);
        mButton.setScaleType(ImageView.ScaleType.CENTER);
        mLeft.setOnClickListener(listener);
        mLeft.addView(mButton);
        if (mLeft.getChildCount() > 1) {
            mButton.getLayoutParams().width = DisplayUtil.dip2px(this, 36);
        } else {
            mButton.getLayoutParams().width = DisplayUtil.dip2px(this, 45);
        }
        mButton.getLayoutParams().height = DisplayUtil.dip2px(this, 45);
        return mButton;
    }

    /**
     * Right-bar items get their own click listeners, unlike the left bar where the container holds
     * a single one.
     */
    protected TextView addRightOnClickListener(String title, View.OnClickListener listener) {
        TextView mText = new TextView(this);
        mText.setTextSize(14);
        mText.setTextColor(getResources().getColor(R.color.dark_gray));
        mText.setText(title);
        mText.setPadding(0, DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 15), DisplayUtil
                .dip2px(this, 12));
        mText.setOnClickListener(listener);
        mRight.addView(mText);
        return mText;
    }

    protected ImageView addRightOnClickListener(int resourceId, View.OnClickListener listener) {
        ImageView mButton = new ImageView(this);
        mButton.setPadding(0, DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 15),
                DisplayUtil.dip2px(this, 12));
        mButton.setImageResource(resourceId);
        mButton.setOnClickListener(listener);
        mRight.addView(mButton);
        return mButton;
    }

    /**
     * 功能详述	右侧添加一个img（更多）
     */
    protected ImageView setBarRightMore(View.OnClickListener listener) {
        // Uses the fixed bar_iv_right view instead of adding to mRight, so this and
        // setBarRightMessage overwrite each other's icon and listener.
        ImageView rightImg = (ImageView) findViewById(R.id.bar_iv_right);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.drawable.icon_introdution_button_share);
        rightImg.setOnClickListener(listener);
        return rightImg;
    }


    /**
     * 功能详述	右侧添加一个img（私信）
     */
    protected ImageView setBarRightMessage(View.OnClickListener listener) {
        ImageView rightImg = (ImageView) findViewById(R.id.bar_iv_right);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.drawable.icon_channel_title_message);
        rightImg.setOnClickListener(listener);
        return rightImg;
    }


    protected void setBarCenterText(String title) {
        if (mCenterText != null) {
            mCenterText.setVisibility(View.VISIBLE);
        }
        mCenterText.setText(title);
    }

    protected void setBarCenterTextColor(int color) {

        mCenterText.setVisibility(View.VISIBLE);
        mCenterText.setTextColor(color);
    }

    /**
     * Every toast helper in this class ends in ToastManageQueue.addToast.
     */
    public void toast(String mString) {
        ToastManageQueue.getInstance(this).addToast(mString);

    }

    public void toast(int id) {
        ToastManageQueue.getInstance(this).addToast(id);
    }
    public void toastCenter(String mString) {
        // Same queue, with the centre-position flag.
        ToastManageQueue.getInstance(this).addToast(mString, ToastManageQueue.TOAST_LOCATION_CENTER);

    }

    /**
     * 功能详述	网络错误的吐司
     */
    public void toastNetWorkError() {
        toast(getString(R.string.network_error));
    }


    public void toastShort(String content) {
        toast(content);
    }

    public void toastNetWorkTimeOutError() {
        toast(getString(R.string.network_error_timeout));
    }

    //-------------------------------------对话框------------------------------------------------
    public HintDialog hintDialog;
    /**
     * 普通提示
     */
    protected void showDefaultHintDialog(Context mContext, String content) {
        // Each hint helper shows the dialog first and sets its text afterwards.
        HintDialog mHintDialog = getHintDialogInstance(mContext);
        mHintDialog.show();
        mHintDialog.setText(content);
    }
    /**
     * 单按钮提示
     */
    protected void showSingleHintDialog(Context mContext, String title, String content, String btnText, HintDialog.onHihtClick listener) {
        HintDialog mHintDialog = getHintDialogInstance(mContext);
        mHintDialog.show();
        mHintDialog.setText(title, content, btnText);
        if (listener != null)
            mHintDialog.setOnHihtClickListener(listener);
    }

    /**
     * 单按钮提示
     */
    protected void showSingleHintDialog(Context mContext, String title, String content, String btnText) {
        showSingleHintDialog(mContext, title, content, btnText, null);
    }
    /**
     * 单按钮提示
     */
    protected void showSingleHintDialog(Context mContext, String content, String btnText) {
        showSingleHintDialog(mContext, getString(R.string.warm_prompt), content, btnText, null);
    }
    /**
     * 单按钮提示
     */
    protected void showSingleHintDialog(Context mContext, String content, HintDialog.onHihtClick listener) {
        showSingleHintDialog(mContext, getString(R.string.warm_prompt), content, getString(R.string.sure), listener);
    }
    /**
     * Keeps a single hint dialog per activity: an existing one is dismissed and replaced by a new
     * one for the given context. With no previous dialog and a null context it returns null.
     */
    public HintDialog getHintDialogInstance(Context mContext) {
        if (hintDialog == null) {
            if (mContext != null)
                hintDialog = new HintDialog(mContext);
        } else {
            hintDialog.dismiss();
            hintDialog = null;
            hintDialog = new HintDialog(mContext);
        }
        return hintDialog;
    }
    /**
     * 大字体双按钮提示
     */
    public void showCustomHintDialog(Context mContext, String title, String content, String rightText, String leftText, HintDialog.onHihtClick listener) {
        HintDialog mHintDialog = getHintDialogInstance(mContext);
        mHintDialog.show();
        mHintDialog.setBigText(title, content, rightText, leftText);
        if (listener != null)
            mHintDialog.setOnHihtClickListener(listener);
    }

    /**
     * 双按钮提示
     */
    public HintDialog showMultiHintDialog(Context mContext, String title, String content, String rightText, String leftText, HintDialog.onHihtClick listener) {
        // Returns the dialog so callers can adjust it further; the listener is attached only when
        // non-null.
        HintDialog mHintDialog = getHintDialogInstance(mContext);
        mHintDialog.show();
        mHintDialog.setText(title, content, rightText, leftText);
        if (listener != null)
            mHintDialog.setOnHihtClickListener(listener);
        return mHintDialog;
    }


    public void showBannerDialog(Context mContext,BannerDialog.onHihtClick listener) {
        BannerDialog mBannerDialog = new BannerDialog(mContext);
        mBannerDialog.show();
        mBannerDialog.setOnHihtClickListener(listener);
    }

    /**
     * 双按钮提示
     */
    public HintDialog showMultiHintDialog(Context mContext, String title, SpannableString content, String rightText, String leftText, HintDialog.onHihtClick listener) {
        // Styled-text variant: the plain content is set to empty and the SpannableString is then
        // placed left-aligned.
        HintDialog mHintDialog = getHintDialogInstance(mContext);
        mHintDialog.show();
        mHintDialog.setText(title, "", rightText, leftText);
        mHintDialog.setTtvContent(content, Gravity.LEFT);
        if (listener != null)
            mHintDialog.setOnHihtClickListener(listener);
        return mHintDialog;
    }

    /**
     * 版本更新提示
     */
    public void showVersionUpdateDialog(Context mContext, VersionCheck checkInfo, boolean isUpdateBigBannerUrl, UpdateDialog.VersionClick listener) {
        // isUpdateBigBannerUrl true means a forced update: the dialog is built and marked as not
        // dismissable, and touches outside never close it.
        UpdateDialog updateDialog = new UpdateDialog(mContext, checkInfo, !isUpdateBigBannerUrl);
        updateDialog.show();
        updateDialog.setDismiss(!isUpdateBigBannerUrl);//设置是否可取消
        updateDialog.setCanceledOnTouchOutside(false);
        if (listener != null)
            updateDialog.setVersionClick(listener);
    }

    /**
     * 双按钮提示
     */
    public void showMultiHintDialog(Context mContext, String content, String rightText, String leftText, HintDialog.onHihtClick listener) {
        showMultiHintDialog(mContext, getString(R.string.warm_prompt), content, rightText, leftText, listener);
    }

    /**
     * 功能详述	登录IM当前网络环境不可用
     */
    public void showLoginToIM() {
        // The message depends on the application's isShowImError flag; the right button leads to
        // the login screen.
        showMultiHintDialog(this, VelviVanApplication.getInstance().isShowImError?getString(R.string.huanxin_im_dns_fail):getString(R.string.huanxin_text_unabletoserver), "我知道了", "重新登录", new HintDialog.onHihtClick() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                ActNavigator.getInstance().goToLoginAct(AppActivity.this);
            }
        });
    }

    /**
     * 双按钮提示
     */
    protected void showMultiHintDialog(Context mContext, String title, String content, HintDialog.onHihtClick listener) {
        showMultiHintDialog(mContext, title, content, getString(R.string.sure), getString(R.string.cancel), listener);
    }

    /**
     * 双按钮提示
     */
    protected void showMultiHintDialog(Context mContext, String content, HintDialog.onHihtClick listener) {
        showMultiHintDialog(mContext, getString(R.string.warm_prompt), content, getString(R.string.sure), getString(R.string.cancel), listener);
    }

    /**
     * 功能详述	登录窗口
     */
    public void showHintLoginDialog(Context mContext) {
        // Opens the login screen directly rather than a dialog.
        ActNavigator.getInstance().goToLoginAct(this);
    }

    /**
     * 功能详述	重新登录IM窗口
     */
    public void showHihtReLoginDialog(final Context mContext) {
        // The work is in onLeftClick: it logs the user out locally, toasts, opens login, finishes
        // the passed context when it is a chat or system-message screen, and broadcasts the
        // family-modification action.
        showSingleHintDialog(mContext, getString(R.string.warm_prompt), getString(R.string.dialog_im_checkphonenologin), getString(R.string.dialog_btn_im_yes), new HintDialog.onHihtClick() {
            @Override
            public void onLeftClick() {//重登
                getUserInstance().setLoginOut();
                toast("您的账号已掉线或在其他地方登录，请重新登录。");
                ActNavigator.getInstance().goToLoginAct(AppActivity.this);
                if (mContext instanceof ChatActivity || mContext instanceof MessageSystemActivityAct) {
                    AppActivity mAppActivity = (AppActivity) mContext;
                    mAppActivity.finish();
                }
                Intent intent = new Intent();
                intent.setAction("com.xiaogouzaijia.foster.family.modification");
                sendBroadcast(intent);
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    private ProgressDialog load = null;

    public void showWaitingProgress() {
        showWaitingProgress(getString(R.string.prgoress_text_isloading));
    }
    /**
     * Same single-instance rule as getHintDialogInstance, except the old dialog is dismissed only
     * if showing, and a null context leaves load null.
     */
    public ProgressDialog getProgressDialogInstance(Context mContext) {
        if (load == null) {
            if (mContext != null)
                load = new ProgressDialog(mContext);
        } else {
            if (load.isShowing())
                load.dismiss();
            load = null;
            if (mContext != null)
                load = new ProgressDialog(mContext);
        }
        return load;
    }

    /**
     * Skipped while finishing, in which case it returns whatever load already holds, possibly
     * null. The dialog cannot be closed by an outside touch, and setOnBackPressed(false) is passed
     * to it.
     */
    public ProgressDialog showWaitingProgress(String str) {
        if(!isFinishing()) {
            load = getProgressDialogInstance(this);
            load.show();
            load.setMessage(str);
            load.setCanceledOnTouchOutside(false);
            load.setOnBackPressed(false);
        }
        return load;
    }

    public void closeProgress() {
        // Dismisses but keeps the reference; getProgressDialogInstance replaces it on the next
        // show.
        if (load != null) {
            load.dismiss();
        }
    }

    /**
     * State built by initPage: the parent of R.id.page_main, its index there, the alternate views
     * and the FrameLayout that takes its slot.
     */
    private ViewGroup viewGroup;
    private int childIndex;
    View dataView;//正常视图
    View loadingView;//加载中视图
    View errorView;//错误视图
    View emptyView;//空视图
    private FrameLayout frameLayout;

    /**
     * Must run after setContentView. It wraps R.id.page_main in a new FrameLayout at the same
     * index with the same layout params, so the show*Page methods can swap the frame's single
     * child. Example: if page_main is child 2 of a LinearLayout, the frame becomes child 2 with
     * page_main's size and weight, and page_main fills the frame. Without page_main nothing is set
     * up and the show*Page calls leave the screen unchanged.
     */
    protected void initPage(){
        dataView = findViewById(R.id.page_main);
        if (dataView != null) {
            if(dataView.getParent()!=null) {
                viewGroup = (ViewGroup) dataView.getParent();
            }else {
                // A detached page_main falls back to the window's content view as its parent.
                viewGroup = (ViewGroup) dataView.getRootView().findViewById(android.R.id.content);
            }
            //初始化错误页面布局
            errorView = LayoutInflater.from(this).inflate(R.layout.layout_errorview, null);
            errorView.findViewById(R.id.lv_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onErrorListener();
                }
            });
            //初始化加载布局
            loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loadingview, null);
            ImageView imageView=(ImageView)loadingView.findViewById(R.id.vv_loading_image);
            // The loading image's drawable is cast to AnimationDrawable; startProgressLoading and
            // stopProgressLoading drive it.
            animationDrawable = (AnimationDrawable)imageView.getDrawable();
            //初始化空布局
            emptyView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
            // Finds page_main's position so the frame takes exactly that slot; the index stays 0
            // if it is not found among the children.
            childIndex = 0;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (dataView == child) {
                    childIndex = i;
                    break;
                }
            }

            ViewGroup.LayoutParams layoutParams = dataView.getLayoutParams();
            frameLayout = new FrameLayout(this);
            // The old child is removed before page_main is added to the frame, since a view can
            // only have one parent.
            viewGroup.removeViewAt(childIndex);
            viewGroup.addView(frameLayout, childIndex, layoutParams);
            ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.addView(dataView, mLayoutParams);
        }
    }
    /**
     * 错误布局点击监听(注意：在这里添加各个页面的错误点击事件)
     */
    public abstract void onErrorListener();

    /**
     * 展示对应数据内容的界面
     */
    public void showIndexView(View view){
        // Swaps only when initPage built a frame that has a child; the current child is replaced
        // by the given view at full size.
        if(dataView!=null){
            if(frameLayout!=null&&frameLayout.getChildCount()>0){
                frameLayout.removeAllViews();
                ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayout.addView(view, mLayoutParams);
            }
        }
    }

    /**
     * 显示带提示内容的加载中页面
     */
    protected void showLoadingPage(String msg){
        // Custom text is applied only when non-empty; otherwise the tip text from the previous
        // loading call stays.
        if(loadingView!=null){
            showIndexView(loadingView);
            TextView tips=(TextView) loadingView.findViewById(R.id.loading_tips_show);
            startProgressLoading();
            if(!StringUtil.isEmpty(msg)){
                tips.setText(msg);
            }
        }
    }
    /**
     * 显示加载中页面
     */
    protected void showLoadingPage() {
        if (loadingView != null){
            startProgressLoading();
            showIndexView(loadingView);
            TextView tips=(TextView) loadingView.findViewById(R.id.loading_tips_show);
            tips.setText(getString(R.string.loading_tips));
        }
    }
    //加载动画
    AnimationDrawable animationDrawable;
    //停止图片动画播放
    private void stopProgressLoading() {
        if(animationDrawable!=null){
            if (animationDrawable.isRunning())
                animationDrawable.stop();
        }
    }
    //开始图片动画播放
    private void startProgressLoading(){
        if(animationDrawable!=null){
            if (!animationDrawable.isRunning())
                animationDrawable.start();
        }
    }

    /**
     * 显示对应空布局界面
     */
    public void showEmptyPage() {
        // Leaves the empty view's contents as they are, so text or image set by the other
        // showEmptyPage overloads remain.
        stopProgressLoading();
        showIndexView(emptyView);
    }

    /**
     * 显示对应自定义空内容界面
     */
    public void showEmptyPage(String msg) {
        if (emptyView != null){
            stopProgressLoading();
            showIndexView(emptyView);
            TextView tips=(TextView) emptyView.findViewById(R.id.empty_tips_show);
            if(!StringUtil.isEmpty(msg)){
                tips.setText(msg);
            }
        }
    }
    public void showEmptyPage(int image,String msg) {
        if (emptyView != null){
            stopProgressLoading();
            showIndexView(emptyView);
            TextView tips=(TextView) emptyView.findViewById(R.id.empty_tips_show);
            tips.setText(msg);
            ImageView img=(ImageView) emptyView.findViewById(R.id.empty_image);
            // An image of 0 selects the default no-information picture.
            if(image==0){
                img.setImageResource(R.drawable.icon_null_information);
            }else{
                img.setImageResource(image);
            }
        }
    }
    /**
     * 显示对应数据正常的界面
     */
    public void showDataPage() {
        // Puts page_main back into the frame and stops the loading animation.
        showIndexView(dataView);
        stopProgressLoading();
    }

    /**
     * 显示对应网络错误界面
     */
    public void showErrorPage() {
        showIndexView(errorView);
        stopProgressLoading();
        // Re-binds the retry click to onErrorListener, replacing the no-op listener that the
        // five-argument variant installs.
        if (errorView != null) setErrorClickToRetry();
    }

    private void setErrorClickToRetry() {
        errorView.findViewById(R.id.lv_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorListener();
            }
        });
    }
    public void showErrorPage(String tips) {
        stopProgressLoading();
        showIndexView(errorView);
        if(errorView!=null){
            TextView tvTips=(TextView) errorView.findViewById(R.id.error_tips_show);
            tvTips.setText(tips);
            TextView rewriteLoadText=(TextView) errorView.findViewById(R.id.vv_error_refresh);
            // Hides the refresh text, and tapping the error area stays the retry action.
            rewriteLoadText.setVisibility(View.GONE);
            setErrorClickToRetry();
        }
    }
    public void showErrorPage(String tips,String message,int image,int textColor,View.OnClickListener listener) {
        stopProgressLoading();
        showIndexView(errorView);
        if(errorView!=null){
            TextView tvTips=(TextView) errorView.findViewById(R.id.error_tips_show);
            tvTips.setText(tips);
            final TextView rewriteLoadText=(TextView) errorView.findViewById(R.id.vv_error_refresh);
            rewriteLoadText.setVisibility(View.VISIBLE);
            ImageView Img=(ImageView) errorView.findViewById(R.id.error_image);
            // Here the whole-area click becomes a no-op, so only the refresh text reacts, when a
            // listener is given; an empty message also hides that text.
            errorView.findViewById(R.id.lv_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // textColor is compared with YELLOW (3): 3 gives 12 sp yellow text, any other value 16
            // sp dark gray.
            if(textColor==YELLOW){
                rewriteLoadText.setTextSize(12);
                rewriteLoadText.setTextColor(getResources().getColor(R.color.yellow));
            }else{
                rewriteLoadText.setTextSize(16);
                rewriteLoadText.setTextColor(getResources().getColor(R.color.dark_gray));
            }
            if(listener!=null){
                rewriteLoadText.setOnClickListener(listener);
            }
            if(image==0){
                Img.setImageResource(R.drawable.pic_loading);
            }else{
                Img.setImageResource(image);
            }
            if(!StringUtil.isEmpty(message)){
                rewriteLoadText.setVisibility(View.VISIBLE);
                rewriteLoadText.setText(message);
            }else{
                rewriteLoadText.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 判断网络状态是否正常
     */
    protected boolean isNetworkAvailable() {
        return HttpURL.isNetworkAvailable(getApplicationContext());
    }

    protected void deleteShareInfo(SHARE_MEDIA type) {
        //撤销授权信息
        UmengApi.getInstance().deleteOauth(this, type);
    }


    private AppBroadcastReceiver receiver;

    /**
     * For a logged-in user, a broadcast of type user shows a snackbar for the sender: username
     * must hold a five-character prefix before the numeric id, e.g. user_42 gives 42, and a bad
     * value only logs. Every broadcast, logged in or not, then reloads the user profile into
     * UserManage.
     */
    private class AppBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isLogin()) {
                if ("user".equals(intent.getStringExtra("type"))) {
                    String target = intent.getStringExtra("username");
                    String content = intent.getStringExtra("message");
                    try {
                        int userId = Integer.parseInt(target.substring(5, target.length()));
                        showTsnackBar(userId, content);
                    } catch (RuntimeException e) {
                        Log.e("AppBroadcastReceiver", e.toString());
                    }
                }
            }
            HttpRequest.getInstance().getUserInfo(new ParseRequestCallBack(AppActivity.this) {
                @Override
                public void onParesFailure(String errorMessage) {

                }

                @Override
                public void onFailureNoData(String errorMessage) {

                }

                @Override
                public void onNetWorkFailure(String errorMessage) {

                }

                @Override
                public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
                    UserInfo mUserInfo = JsonParse.getInstance().parseUserInfo(mRequestBaseParse.getRequestResult());
                    UserManage.getInstance().saveUserInfo(mUserInfo);

                    // Only the main tab screen is told to refresh; other activities just store the
                    // new profile.
                    if (AppActivity.this instanceof MainTabFragmentAct) {
                        MainTabFragmentAct mainTabFragmentAct = (MainTabFragmentAct) AppActivity.this;
                        mainTabFragmentAct.setRefreshFragment(null);
                    }

                }

                @Override
                public boolean showError404() {
                    return false;
                }
            });
        }
    }

    private Context dialogContext;
    private VersionCheck versionCheck;

    /**
     * Installed versionName from PackageManager, or null if the package lookup fails.
     */
    public String getVersion() {
        PackageManager manager = this.getPackageManager();

        String version = null;
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * checkByActivity marks a user-started check: it shows a waiting dialog and allows the
     * up-to-date toast and update dialogs that an automatic check suppresses.
     */
    protected void checkVersion(final Context mConext, final boolean checkByActivity) {
        if (checkByActivity)
            showWaitingProgress();
        HttpRequest.getInstance().hasNewVersion(getVersion(), new RequestCallBack(this) {
            @Override
            public void onFailure(String errorMessage) {
                closeProgress();
            }

            @Override
            public void onSucceed(String content) {
                closeProgress();
                VersionCheck info = JsonParse.getInstance().parseVersionCheck(content);
                checkVersionInfo(mConext, info, checkByActivity);
            }


            @Override
            public void onBaseParesFailure(String errorMessage) {
                closeProgress();
            }
        });
    }

    private void checkVersionInfo(Context context, final VersionCheck checkInfo, boolean checkByActivity) {

        try {
            // A forced update (compelUpdate 1) skips every version comparison and shows the
            // non-dismissable dialog.
            if (checkInfo.getCompelUpdate() == 1) {
                showUpDataDalog(context, checkInfo);
            } else {
                // The server version, treated as 0 when empty, is compared with the installed
                // version and with the version stored in UserManage. If CompareVersion is true
                // against the installed one, the dialog appears automatically when it is also true
                // against the stored one, otherwise only for a user-started check. If false, a
                // user-started check toasts that the latest version is installed.
                String sdVersion = UserManage.getInstance().getVersionNum();
                String serVersion;
                if (StringUtil.isEmpty(checkInfo.getVersion())) {
                    serVersion = "0";
                } else {
                    serVersion = checkInfo.getVersion();
                }
                String version = getVersion();

                Log.d("版本检测", "sd版本" + sdVersion + "服务版本" + serVersion + "本地版本" + version);

                if (StringUtil.CompareVersion(serVersion, version)) {

                    if (StringUtil.CompareVersion(serVersion, sdVersion)) {
                        showVersionUpDataDalogToAlert(context, checkInfo, "");
                    } else {
                        if (checkByActivity)
                            showVersionUpDataDalogToAlert(context, checkInfo, "");
                    }
                } else {
                    if (checkByActivity) {
                        toast(getString(R.string.toast_text_youhaveinstalledthelatestversion));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (checkByActivity) {
                toastNetWorkError();
            }
        }
    }

    /**
     * Remembers the context and VersionCheck so onActivityResult can resume the download when the
     * install-permission screen returns with request code 101. Cancelling exits the application.
     */
    private void showUpDataDalog(final Context context, final VersionCheck checkInfo) {
        this.dialogContext = context;
        this.versionCheck = checkInfo;
        showVersionUpdateDialog(context, checkInfo, true, new UpdateDialog.VersionClick() {
            @Override
            public void onUpdateClick() {
                // When checkWebSite returns true for the download address, the update stops with
                // the bad-address toast.
                if (RegexChkUtils.checkWebSite(checkInfo.getLoadAddress())) {
                    toast(getString(R.string.toast_text_downuriserror));
                    return;
                }
                try {
                    // On API 26 and later installing downloaded packages needs the unknown-sources
                    // grant; without it the user is sent to that settings screen instead of
                    // downloading.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //处理安卓8.0apk安装问题
                        boolean installAllowed = getPackageManager().canRequestPackageInstalls();
                        if (installAllowed) {
                            loadApk(context, checkInfo);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("安装应用需要打开未知来源权限，请去设置中开启应用权限，以允许安装来自此来源的应用");
                            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startInstallPermissionSettingActivity();
                                        }
                                    }
                            );
                            builder.show();
                        }
                    } else {
                        loadApk(context, checkInfo);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onCanceClick() {
                VelviVanApplication.getInstance().exit();
            }
        });
    }

    /**
     * Hands the download URL to DownloadService, started from the given context, and toasts that
     * the download began.
     */
    private void loadApk(Context context, VersionCheck checkInfo) {
        Intent mIntent = new Intent(AppActivity.this, DownloadService.class);
        mIntent.putExtra("url", checkInfo.getLoadAddress());
        context.startService(mIntent);
        toast(getResources().getString(R.string.download_apk));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens the unknown-sources screen for this package with request code 101, which
        // onActivityResult checks.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 101);
    }

    private void showVersionUpDataDalogToAlert(final Context context, final VersionCheck checkInfo, String content) {
        // Optional update: the dialog can be dismissed, cancel does nothing, and the download
        // starts without the API 26 install-permission check.
        showVersionUpdateDialog(context, checkInfo, false, new UpdateDialog.VersionClick() {
            @Override
            public void onUpdateClick() {
                if (RegexChkUtils.checkWebSite(checkInfo.getLoadAddress())) {
                    toast(getString(R.string.toast_text_downuriserror));
                    return;
                }
                try {
                    Intent mIntent = new Intent(AppActivity.this, DownloadService.class);
                    mIntent.putExtra("url", checkInfo.getLoadAddress());
                    context.startService(mIntent);
                    toast(getResources().getString(R.string.download_apk));
                } catch (Exception ex) {
                }
            }

            @Override
            public void onCanceClick() {
            }
        });
    }

    /**
     * 功能详述	登出
     */
    protected void logout(final boolean isReset) {
        // The waiting dialog is shown before the network check, and every exit path below closes
        // it.
        showWaitingProgress();
        if (!HttpURL.isNetworkAvailable(getApplicationContext())) {
            closeProgress();
            toastNetWorkError();
            return;
        }
        HttpRequest.getInstance().postLogout(new ParseRequestCallBack(this) {
            @Override
            public void onNetWorkFailure(String errorMessage) {
                toastNetWorkError();
                closeProgress();
            }

            @Override
            public void onParesFailure(String errorMessage) {
                closeProgress();
                toast(errorMessage);
            }

            @Override
            public void onFailureNoData(String errorMessage) {
                closeProgress();
                toast(errorMessage);
            }

            @Override
            public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
                closeProgress();
                // Reads the user id and login type before setLoginOut runs below: the push alias
                // is unbound and any third-party sign-in for sina, qq or wechat is revoked.
                GeTuiApi.getInstance().unBindAlias(getApplicationContext(), UserManage.getInstance().getUserId());
                if(!TextUtils.isEmpty(getUserInstance().getUserInfo().getLoginType())){
                    if(getUserInstance().getUserInfo().getLoginType().equals("sina")){
                        deleteShareInfo(SHARE_MEDIA.SINA);
                    }else if(getUserInstance().getUserInfo().getLoginType().equals("qq")){
                        deleteShareInfo(SHARE_MEDIA.QQ);
                    }else if(getUserInstance().getUserInfo().getLoginType().equals("wechat")){
                        deleteShareInfo(SHARE_MEDIA.WEIXIN);
                    }
                }
                // Result code 12 goes back to the caller, and a LoginEvent tagged Logout is posted
                // to EventBus subscribers.
                setResult(12);
                getUserInstance().setLoginOut();
                EventBus.getDefault().post(new LoginEvent().setFromTag("Logout"));
                if (isReset) {//退出页面
                    finish();
                }
                ActNavigator.getInstance().goToLoginAct(AppActivity.this);
            }
        });
    }

    /**
     * 功能详述	返回结果回调
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {

        super.onActivityResult(arg0, arg1, arg2);

        try {
            // Share SDK results are forwarded first; errors are only logged so the handling below
            // still runs.
            UmengApi.getInstance().getShareInstance(this).onActivityResult(arg0, arg1, arg2);
        }catch (Exception e){
            Log.e("Exception",e.toString());
        }
        // 101 is the unknown-sources screen opened by startInstallPermissionSettingActivity;
        // returning with RESULT_OK restarts the download from the saved dialogContext and
        // versionCheck.
        if (arg1 == RESULT_OK && arg0 == 101) {//如果是返回从设置权限,则主动继续安装
            loadApk(dialogContext, versionCheck);
        }
        // 65288 is the request code the publish menu uses for the video picker. On RESULT_OK or
        // 65301 the story editor opens in video mode, checking topic, channel and foster-story
        // flags in that order, like the text-story branch of showMoreWindow.
        if (arg0 == 65288) {
            if (arg1 == RESULT_OK || arg1 == 65301) {
                if (isTopic) {
                    ActNavigator.getInstance().goToAddStoryAct(this, AddStoryAct.ADDSTROY_STATE_VEDIO, null, mTopicTitle, 1);
                } else if(isChannel){
                    ActNavigator.getInstance().goToAddStoryAct(this, AddStoryAct.ADDSTROY_STATE_VEDIO, 1, channel);
                } else if(isFStory){
                    ActNavigator.getInstance().goToAddStoryAct(this, AddStoryAct.ADDSTROY_FOSTER_TO_VEDIO, mFosterStoryDetailInfo, 1);
                }else {
                    ActNavigator.getInstance().goToAddStoryAct(this, AddStoryAct.ADDSTROY_STATE_VEDIO, null, 1);
                }
            }
        } else if (arg1 == 18) {
            // Result 18 is passed on to this activity's caller and then handled like a back press.
            setResult(18);
            backKeyCallBack();
        }
    }

    public UserManage getUserInstance() {
        return UserManage.getInstance();
    }

    /**
     * Static publish-menu context shared by every activity: each showMoreWindowOf* call sets its
     * own flag and data, and the flags stay set until showMoreWindowDefault clears all three, so a
     * flag set on one screen still affects menus opened later.
     */
    public static String mTopicTitle;
    public static boolean isTopic;

    public String getTopicTitle() {
        return mTopicTitle;
    }

    public boolean isFromTopic() {
        return isTopic;
    }

    public void showMoreWindowOfTopic(View v, String topicTitle) {
        mTopicTitle = topicTitle;
        isTopic = true;
        showMoreWindow(v);
    }


    private FosterStoryDetail mFosterStoryDetailInfo;
    public static boolean isFStory;
    public void showMoreWindowOfFosterStory(View v, FosterStoryDetail f) {
        mFosterStoryDetailInfo = f;
        isFStory = true;
        showMoreWindow(v);
    }

    private FocusChannel channel;
    public static boolean isChannel;

    public void showMoreWindowOfChannel(View v, FocusChannel c) {
        channel = c;
        isChannel = true;
        showMoreWindow(v);
    }


    public void showMoreWindowDefault(View v) {
        isChannel = false;
        isFStory = false;
        isTopic=false;
        showMoreWindow(v);
    }

    /**
     * Each call builds a new MoreWindow. A user who is not logged in goes to login on any item;
     * otherwise position 0 opens a text story, 1 an article and 2 the video picker with request
     * code 65288, whose result returns through onActivityResult. The window is dismissed after
     * every click.
     */
    public void showMoreWindow(View v) {
        final MoreWindow mMoreWindow = new MoreWindow(this);
        mMoreWindow.init();
        mMoreWindow.showMoreWindow(v, 0);
        mMoreWindow.setOnItemChickListener(new MoreWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isLogin()) {
                    ActNavigator.getInstance().goToLoginAct(AppActivity.this);
                } else {
                    switch (position) {
                        case SOTRY_TEXT:
                            MobclickAgent.onEvent(AppActivity.this, "event_addStory_home");
                            // Text-story priority: topic first, then channel, then foster story,
                            // else a plain story.
                            if (isTopic) {
                                ActNavigator.getInstance().goToAddStoryAct(AppActivity.this, AddStoryAct.ADDSTROY_STATE_DEFAULT
                                        , null, mTopicTitle, 1);
                            } else if (isChannel){
                                ActNavigator.getInstance().goToAddStoryAct(AppActivity.this, AddStoryAct.ADDSTROY_STATE_DEFAULT
                                        , 1, channel);
                            }else if(isFStory){
                                ActNavigator.getInstance().goToAddStoryAct(AppActivity.this, AddStoryAct.ADDSTROY_STATE_FOTER
                                        , mFosterStoryDetailInfo, 1);
                            }
                            else {
                                ActNavigator.getInstance().goToAddStoryAct(AppActivity.this, AddStoryAct.ADDSTROY_STATE_DEFAULT
                                        , null, 1);
                            }
                            break;
                        case SOTRY_VIDEO:
                            // checkSDCard runs before the picker; an exception from either step
                            // ends in the toast_text_sorrythisphonecantvideo message.
                            try {
                                UMengMobclickAgent.getInstance().event_addStory_select_video(AppActivity.this);
                                PermissionManage.getInstance().checkSDCard(AppActivity.this);
                                ActNavigator.getInstance().goToImageGridActvity(AppActivity.this, 65288);
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast(getString(R.string.toast_text_sorrythisphonecantvideo));
                            }
                            break;
                        case ARTICLE:
                            UMengMobclickAgent.getInstance().event_addStory_select_long(AppActivity.this);
                            // Articles ignore the topic flag: channel first, then foster story,
                            // else the overload taking 0.
                            if(isChannel){
                                ActNavigator.getInstance().EditArticleAct(AppActivity.this, channel);
                            }else if(isFStory){
                                ActNavigator.getInstance().EditArticleAct(AppActivity.this, mFosterStoryDetailInfo);
                            }
                            else {
                                ActNavigator.getInstance().EditArticleAct(AppActivity.this, 0);
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (mMoreWindow.isShowing()) {
                    mMoreWindow.dismiss();
                }
            }
        });
    }

    public boolean isLogin() {
        return getUserInstance().isLogin();
    }

    /**
     * Returns true only when both the app session and the IM session are logged in; each kind of
     * failure shows its own prompt.
     */
    public boolean isLoginToDialog(Context mContext) {
        if (!isLogin()) {
            showHintLoginDialog(mContext);
            return false;
        } else {
            if (!DemoHXSDKHelper.getInstance().isLogined()) {
                showHihtReLoginDialog(mContext);
                return false;
            }
            return true;
        }
    }

    private View notDataLayout;
    RelativeLayout notDataView;
    private ImageView loadImageView;
    private TextView tvLabel;

    /**
     * Builds a hidden placeholder and returns it for the caller to attach; the show and hide
     * helpers below do nothing until this has run.
     */
    public View initHihtHeardView() {
        notDataLayout = getLayoutInflater().inflate(R.layout.page_nodata, null);
        notDataView = (RelativeLayout) notDataLayout.findViewById(R.id.pageNodata_ly_load);
        loadImageView = (ImageView) notDataLayout.findViewById(R.id.pageNodata_iv_load);
        tvLabel = (TextView) notDataLayout.findViewById(R.id.pageNodata_tv_text);
        loadImageView.setVisibility(View.GONE);
        tvLabel.setVisibility(View.GONE);
        notDataLayout.setVisibility(View.GONE);
        return notDataLayout;
    }

    public void showHihtHeardViewWaitingProgress(int topHeight, String text) {
        if (notDataLayout != null) {
            notDataLayout.setVisibility(View.VISIBLE);
            loadImageView.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(View.VISIBLE);
            // The placeholder fills the screen below a top area given in dp: on a 1920 px tall
            // screen, a topHeight that dip2px turns into 300 px leaves a 1620 px placeholder.
            int height = getHeight() - DisplayUtil.dip2px(this, topHeight);
            notDataView.getLayoutParams().height = height;
            loadImageView.setBackgroundResource(R.drawable.ani_load);
            ((AnimationDrawable) loadImageView.getBackground()).start();
            tvLabel.setText(text);
        }
    }

    @SuppressLint("NewApi")
    public void showHihtHeardView(int topHeight, String text) {
        showHihtHeardView(topHeight, text, R.drawable.icon_null_information);
    }

    @SuppressLint("NewApi")
    public void showHihtHeardView(int topHeight, String text, int imageRes) {
        if (notDataLayout != null) {
            notDataLayout.setVisibility(View.VISIBLE);
            loadImageView.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(View.VISIBLE);
            int height = getHeight() - DisplayUtil.dip2px(this, topHeight);
            notDataView.getLayoutParams().height = height;
            loadImageView.setBackgroundResource(imageRes);
            tvLabel.setText(text);
        }
    }

    public void hideHihtHeardView() {
        if (notDataLayout != null) {
            loadImageView.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);
            notDataLayout.setVisibility(View.GONE);
            // Height 0 keeps the hidden placeholder from taking any space.
            notDataView.getLayoutParams().height = 0;
        }
    }

    private TextView notToNetworkView;

    /**
     * Adds a one-line offline banner as a non-selectable list header, collapsed to height 0 and
     * gone. Must run before showListViewNotNetworkHead and hideListViewNotNetworkHead, which use
     * notToNetworkView directly.
     */
    public void addListViewNotNetworkHead(ListView listView) {
        LinearLayout layout = new LinearLayout(this);
        notToNetworkView = new TextView(this);
        notToNetworkView.setText(getString(R.string.listview_head_not_network));
        notToNetworkView.setPadding(DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 10),
                DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 10));
        notToNetworkView.setGravity(Gravity.CENTER_VERTICAL);
        notToNetworkView.setBackgroundColor(getResources().getColor(R.color.yellow_press));
        notToNetworkView.setSingleLine(true);
        Drawable drawable = getResources().getDrawable(R.drawable.msg_state_fail_resend_pressed);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        notToNetworkView.setCompoundDrawables(drawable, null, null, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 45));
        params.height = 0;
        params.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(notToNetworkView, params);
        notToNetworkView.setVisibility(View.GONE);
        listView.addHeaderView(layout, null, false);
    }

    /**
     * Expands the banner to 45 dp and makes it visible.
     */
    public void showListViewNotNetworkHead() {
        notToNetworkView.getLayoutParams().height = DisplayUtil.dip2px(this, 45);
        notToNetworkView.setVisibility(View.VISIBLE);
    }

    public void hideListViewNotNetworkHead() {
        notToNetworkView.getLayoutParams().height = 0;
        notToNetworkView.setVisibility(View.GONE);
    }

    private Toast mInegralToast;

    /**
     * 积分提示
     */
    public void showInegralToast(String title, String value) {
        // Keeps one points toast at a time: the previous one is cancelled before the new
        // custom-layout toast is shown centred for the long duration.
        if (mInegralToast != null) {
            mInegralToast.cancel();
            mInegralToast = null;
        }
        mInegralToast = new Toast(getApplicationContext());
        View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_integral, null);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        TextView tvValue = (TextView) layout.findViewById(R.id.tv_value);
        tvTitle.setText(title);
        tvValue.setText(value);
        mInegralToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        mInegralToast.setView(layout);
        mInegralToast.setDuration(Toast.LENGTH_LONG);
        mInegralToast.show();
    }

    public void hideSoftKeyboard() {
        // Sets the window's soft-input state to hidden when it was unspecified, then hides the
        // keyboard for the focused view; with no focused view only the mode change happens.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftKeyboard(final EditText editText) {
        if (editText != null) {
            // Shows the keyboard after a 500 ms delay, with the request made from the Timer thread
            // rather than immediately.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
                }
            }, 500L);
        }
    }

    /**
     * 功能详述	加载返回错误提示
     *
     * @param drawbackDesc 错误提示
     */
    public void loadDrawbackData(String id, final String drawbackDesc) {
        // Fetches the server text for the given id and shows it under drawbackDesc in a
        // NewHintDialog; failures only toast.
        HttpRequest.getInstance().getDrawbackContent(id, new ParseRequestCallBack(this) {
            @Override
            public void onNetWorkFailure(String errorMessage) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void onFailureNoData(String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
                String content = JsonParse.getInstance().parseDrawbackContent(mRequestBaseParse.getRequestResult());
                NewHintDialog mNewHintDialog = new NewHintDialog(AppActivity.this);
                mNewHintDialog.show();
                mNewHintDialog.setTextContent(drawbackDesc, content);
            }
        });
    }

    /**
     * 视频上传进度框
     */
    public android.app.ProgressDialog UpdataProgress(int max) {
        // Returns an already-shown horizontal progress dialog that cannot be cancelled; the caller
        // updates progress up to max and dismisses it.
        android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.progress_text_hint));
        progressDialog.setMessage(getString(R.string.progress_text_isuploadvideo));
        progressDialog.setIcon(R.drawable.ic_launcher);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(max);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 签到积分
     */
    public void onSignIntegral() {
        // Requests sign-in points only when logged in and UserManage has not flagged today's
        // points toast; the toast appears only when the reply has both actionDesc and integral,
        // e.g. integral 5 shows +5.
        if (getUserInstance().isLogin() && !getUserInstance().getToDayShowIntegral()) {
            HttpRequest.getInstance().addIntegral("sign", new ParseRequestCallBack(this) {
                @Override
                public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
                    try {
                        JSONObject object = new JSONObject(mRequestBaseParse.getRequestResult());
                        if (!object.isNull("actionDesc") && !object.isNull("integral")) {
                            showInegralToast(object.getString("actionDesc"), "+" + object.getString("integral"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailureNoData(String errorMessage) {

                }

                @Override
                public void onNetWorkFailure(String errorMessage) {

                }

                @Override
                public void onParesFailure(String errorMessage) {

                }
            });
        }
    }

    public void onClickMessage() {
        ActNavigator.getInstance().goToChatListAct(this, false);
    }

    /**
     * IM未读消息数(不含聊天室)
     */
    public int getIMUnreadMsgCountTotal() {
        // Total unread IM messages minus those in chat rooms: 12 unread overall with 4 in chat
        // rooms gives 8.
        int unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        int chatroomUnreadMsgCount = 0;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                chatroomUnreadMsgCount += conversation.getUnreadMsgCount();
            }
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    public int getUnreadMsgCountTotal() {
        // IM unread count without chat rooms plus the unread push messages stored in the local
        // database.
        return getIMUnreadMsgCountTotal() + getUnreadPushCountTotal();
    }

    /**
     * 未读推送消息数
     */
    public int getUnreadPushCountTotal() {
        List<PushMessage> unreadMessages = DBUtil.getInstance().getUnreadMessages();
        // A null or empty list counts as 0.
        if (unreadMessages != null && unreadMessages.size() > 0) {
            return unreadMessages.size();
        }
        return 0;
    }

    public void initTags() {
        // Caches the pet, family and album tag lists in UserManage on success; only a network
        // failure is reported to the user.
        HttpRequest.getInstance().initRecommendTagLibrary(0, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
                TagList tagList = JsonParse.getInstance().parseRecommendTagLibrary(mRequestBaseParse.getResults());
                getUserInstance().setPetTag(tagList.getPetTag());
                getUserInstance().setFamilyTag(tagList.getFfTag());
                getUserInstance().setAlbumTag(tagList.getAlbumTag());
            }

            @Override
            public void onNetWorkFailure(String errorMessage) {
                toastNetWorkError();
            }

            @Override
            public void onFailureNoData(String errorMessage) {

            }

            @Override
            public void onParesFailure(String errorMessage) {

            }
        });
    }

    /**
     * IM连接异常时,会话失效则重新登录IM
     */
    public void IMConectionException() {
        // Only the session-invalid path of this callback does work: when ParseRequestCallBack
        // calls onSessionInvalid and both user id and IM password are known, it logs into IM as
        // user_ plus the id, stores the IM credentials in the application and reloads
        // conversations. Other outcomes are ignored.
        ParseRequestCallBack callBack = new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String errorMessage) {

            }

            @Override
            public void onNetWorkFailure(String errorMessage) {

            }

            @Override
            public void onParesFailure(String errorMessage) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse mRequestBaseParse) {

            }
        };
        callBack.setSessionOverdue(new ParseRequestCallBack.SessionOverdue() {
            @Override
            public void onSessionInvalid() {
                Log.e("LoginActivity", "user_" + getUserInstance().getUserId() + "\n");
                if (!StringUtil.isEmpty(getUserInstance().getUserId())
                        && !StringUtil.isEmpty(getUserInstance().getUserInfo().getImPassword())) {
                    EMClient.getInstance().login("user_" + getUserInstance().getUserId(),
                            getUserInstance().getUserInfo().getImPassword(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.e("IM", " 登录成功\n");
                            VelviVanApplication.getInstance().setUserName(getUserInstance().getUserInfo().getImAccount());
                            VelviVanApplication.getInstance().setPassword(getUserInstance().getUserInfo().getImPassword());
                            EMClient.getInstance().chatManager().loadAllConversations();
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.e("IM", "code " + code + " message : " + message);
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
                }
            }

            @Override
            public void onSessionOverdue() {

            }
        });
        HttpRequest.getInstance().getUserInfo(callBack);
    }

    private LinearLayout mChildrlError;
    private ImageView mChildivErrorLoad;
    private TextView mChildtvErrorText;
    private Button mChildbtnErrorLoad;

    /**
     * Adds the error footer collapsed to height 0; listViewLoadFail and listViewLoadFailNull
     * expand it to 200 dp and listViewLoaded collapses it again. Those do nothing until this has
     * run.
     */
    public void addListViewLoadError(ListView listView) {
        View footView = LayoutInflater.from(this).inflate(R.layout.listview_error, null);
        mChildrlError = (LinearLayout) footView.findViewById(R.id.lve_rl);
        mChildrlError.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = mChildrlError.getLayoutParams();
        layoutParams.height = 0;
        mChildrlError.setLayoutParams(layoutParams);
        mChildivErrorLoad = (ImageView) footView.findViewById(R.id.lve_iv_load);
        mChildtvErrorText = (TextView) footView.findViewById(R.id.lve_tv_text);
        mChildbtnErrorLoad = (Button) footView.findViewById(R.id.lve_btn_load);
        listView.addFooterView(footView, null, false);
    }

    public void listViewLoaded() {
        if (mChildrlError != null) {
            ViewGroup.LayoutParams layoutParams = mChildrlError.getLayoutParams();
            layoutParams.height = 0;
            mChildrlError.setLayoutParams(layoutParams);
        }
    }

    /**
     * Retry variant: hides the picture, shows the button with the given listener and leaves 100 dp
     * bottom padding under the text.
     */
    public View listViewLoadFail(String text, View.OnClickListener listener) {
        if (mChildrlError != null) {
            ViewGroup.LayoutParams layoutParams = mChildrlError.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(this, 200);
            mChildrlError.setLayoutParams(layoutParams);
            mChildivErrorLoad.setBackgroundResource(R.drawable.icon_null_information);
            mChildivErrorLoad.setVisibility(View.GONE);
            mChildtvErrorText.setText(text);
            mChildtvErrorText.setPadding(DisplayUtil.dip2px(this, 30), DisplayUtil.dip2px(this, 12),
                    DisplayUtil.dip2px(this, 30), DisplayUtil.dip2px(this, 100));
            mChildbtnErrorLoad.setVisibility(View.VISIBLE);
            mChildbtnErrorLoad.setOnClickListener(listener);
        }
        return mChildrlError;
    }

    /**
     * No-retry variant: shows the picture and the text and hides the button.
     */
    public void listViewLoadFailNull(String text) {
        if (mChildrlError != null) {
            ViewGroup.LayoutParams layoutParams = mChildrlError.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(this, 200);
            mChildrlError.setLayoutParams(layoutParams);
            mChildivErrorLoad.setBackgroundResource(R.drawable.pic_complaint_overdue);
            mChildivErrorLoad.setVisibility(View.VISIBLE);
            mChildtvErrorText.setVisibility(View.VISIBLE);
            mChildtvErrorText.setText(text);
            mChildtvErrorText.setPadding(DisplayUtil.dip2px(this, 30), DisplayUtil.dip2px(this, 12),
                    DisplayUtil.dip2px(this, 30), DisplayUtil.dip2px(this, 30));
            mChildbtnErrorLoad.setVisibility(View.GONE);
        }
    }

    public void toGiveTipDialog(String title, String content, boolean isShow, ResultListener listener) {
        GiveTipDialog giveTipDialog = new GiveTipDialog(this, title, content, isShow);
        giveTipDialog.setResultListener(listener);
        giveTipDialog.show();
    }

    /**
     * Counts the distinct request codes that ever had an allowed callback stored, since entries
     * are never removed.
     */
    public int getCurrentPermissionNum() {
        return allowablePermissionRunnables.size();
    }

    /**
     * 请求单个权限,已授权则直接执行
     */
    public void requestPermission(int requestCode, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        // The allowed callback is required and the denied one optional. Below API 23 the allowed
        // callback runs at once; on API 23 and later it runs at once only if the permission is
        // already granted, otherwise later from onRequestPermissionsResult.
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, requestCode);
                return;
            }
            allowableRunnable.run();
        } else {
            allowableRunnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 initializes the push SDK whether or not both results were granted; only
        // the log differs. Any other code goes to the framework handler.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(getApplicationContext(), userPushService);
            } else {
                Log.e("个推",
                        "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some functions will not work");
                PushManager.getInstance().initialize(getApplicationContext(), userPushService);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // The stored callbacks look only at the first result: granted runs the allowed callback,
        // anything else the denied one if present. An empty result array runs neither.
        Runnable allowableRunnable = allowablePermissionRunnables.get(requestCode);
        if (allowableRunnable != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                allowableRunnable.run();
            } else {
                Runnable disallowableRunnable = disallowablePermissionRunnables.get(requestCode);
                if (disallowableRunnable != null) {
                    disallowableRunnable.run();
                }
            }
        }
        // For request code 1 with four results whose fourth is granted, the device id is read into
        // VelviVanApplication.uid after READ_PHONE_STATE is checked again.
        if (requestCode == 1 && grantResults.length == 4 && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            VelviVanApplication.uid = telephonyManager.getDeviceId();
            Log.d("权限请求", "" + VelviVanApplication.uid);
        }
        Log.e("PermissionsManager", "" + (permissions != null ? Arrays.toString(permissions) : " "));
        // Every result is finally passed to PermissionsManager, which handles the request made by
        // requestPermissions().
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 获取用户信息后进入聊天页面
     */
    public void getUserinfoToIM(int userId) {
        // Looks up the user and opens ChatActivity with the first returned user and an IM id of
        // user_ plus that user's id.
        showWaitingProgress();
        Log.e("哈哈哈", "getUserinfoToIM");
        HttpRequest.getInstance().getIMUsersInfo("" + userId, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
                closeProgress();
                List userList = JsonParse.getInstance().parseOtherUserPlain(mRequestBaseParse.getResults());
                Intent intent = new Intent(AppActivity.this, ChatActivity.class);
                intent.putExtra("OtherUser", (Serializable) userList.get(0));
                intent.putExtra("userId", "user_" + ((OtherUserPlain) userList.get(0)).getUserId());
                startActivity(intent);
            }

            @Override
            public void onParesFailure(String errorMessage) {
                closeProgress();
                toastNetWorkError();
            }

            @Override
            public void onNetWorkFailure(String errorMessage) {
                toastNetWorkTimeOutError();
                closeProgress();
            }

            @Override
            public void onFailureNoData(String errorMessage) {
                closeProgress();
                toast(errorMessage);
            }
        });
    }

    /**
     * 顶部弹出新私信提示
     */
    private void showTsnackBar(int userId, final String message) {
        // Fetches the sender's profile, then shows a TSnackbar inside the overlay added in
        // onResume. The message must start with the sender's nickname plus one separator
        // character: nickname rex and message rex:hi leaves hi. Tapping the snackbar removes the
        // overlay and opens ChatActivity with that user.
        HttpRequest.getInstance().getIMUsersInfo("" + userId, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
                coordinatorLyaout.setPadding(0, getStatusBarHeight(), 0, 0);
                coordinatorLyaout.setVisibility(View.VISIBLE);
                snackBar = TSnackbar.make(coordinatorLyaout, "小狗在家", TSnackbar.LENGTH_SHORT);
                final List mOupLvList = JsonParse.getInstance().parseOtherUserPlain(mRequestBaseParse.getResults());
                snackBar.setTitle(((OtherUserPlain) mOupLvList.get(0)).getNickName());
                String content = message.substring(((OtherUserPlain) mOupLvList.get(0)).getNickName().length() + 1,
                        message.length());
                snackBar.setButtomTextView(content);
                snackBar.setIcon(AppActivity.this, ((OtherUserPlain) mOupLvList.get(0)).getFace());
                snackBar.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decorView.removeView(coordinatorLyaout);
                        Intent intent = new Intent(AppActivity.this, ChatActivity.class);
                        intent.putExtra("OtherUser", (Serializable) mOupLvList.get(0));
                        intent.putExtra("userId", "user_" + ((OtherUserPlain) mOupLvList.get(0)).getUserId());
                        startActivity(intent);
                    }
                });
                snackBar.show(AppActivity.this);
                Log.e("getMeasuredWidth", "" + snackBar.getView().getMeasuredWidth());
                Log.e("getLeft", "" + snackBar.getView().getLeft());
            }

            @Override
            public void onParesFailure(String errorMessage) {
                closeProgress();
                toastNetWorkError();
            }

            @Override
            public void onNetWorkFailure(String errorMessage) {
                toastNetWorkTimeOutError();
                closeProgress();
            }

            @Override
            public void onFailureNoData(String errorMessage) {

            }
        });
    }

    /**
     * 使用默认配置,字体大小不随系统设置变化
     */
    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every lookup, so text size ignores the system
        // font-scale setting; this applies to each getResources call in this class too.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    private MyConnectionListener connectionListener;

    /**
     * IM连接状态监听
     */
    public class MyConnectionListener implements EMConnectionListener {
        /**
         * Last disconnect code, stored so the runnable posted to the UI thread can read it.
         */
        int mEMError = 2;

        @Override
        public void onConnected() {
            HXSDKHelper.getInstance().isGroupsSyncedWithServer();
            HXSDKHelper.getInstance().isContactsSyncedWithServer();
        }

        @Override
        public void onDisconnected(int error) {
            this.mEMError = error;
            // Handling is posted to the UI thread because it shows toasts and dialogs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 207 only toasts and code 206 shows the re-login dialog; any other code
                    // triggers the IM re-login attempt only when the app user is logged in, the
                    // device is connected and isShowImError is set.
                    if (mEMError == 207) {
                        //账号被移除
                        toast(getString(R.string.toast_text_imisremove));
                    } else if (mEMError == 206) {
                        //账号在其他设备登录
                        showHihtReLoginDialog(AppActivity.this);
                    } else if (isLogin() && NetworkCheck.isConnect(AppActivity.this)
                            && VelviVanApplication.getInstance().isShowImError) {
                        IMConectionException();
                    }
                }
            });
        }
    }
}
