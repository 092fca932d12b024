/*
 * Drives the personal-center screen, switching between a logged-out panel and a logged-in panel
 * and filling the logged-in one from the server. initView binds every view and starts loadData;
 * onResume and onHiddenChanged call initData, which re-runs isLoginState and registers a broadcast
 * receiver that onPause or hiding removes again. Login state fans out through loginShow into
 * loadData (user info and banner) and loadOrderCount, whose callbacks write into the bound views
 * via setLoginData and setOrderTabView. The shared flag showUserMode picks between two label sets,
 * order lists and order-count sums. Only type-2 accounts can flip it, through the mode switch.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.order.OrderCountInfo;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header views register the fragment itself as listener, so onClick below handles them, while the
 * list rows use listOnItemClick. getContentView also registers the fragment on EventBus.
 */
public class PersonalFragment extends AppFragment {

    private View lyNotLogin;
    private View btnLogin;
    private View lyLogin;
    private ImageView ivBg;
    /**
     * First banner from the latest successful loadBanner; it stays null until a response with at
     * least one banner arrives.
     */
    private Banner banner = null;
    /**
     * Posts the delayed guide dialog from showGuide.
     */
    Handler mHandler = new Handler();
    private FaceImageView ivFace;
    private TextView tvName;
    private TextView tvAddress;
    private LinearLayout llAttention;
    private LinearLayout lyFocus;
    private TextView tvFocus;
    private TextView tvFocusCount;
    private LinearLayout lyFans;
    private TextView tvFans;
    private TextView tvFansCount;
    private LinearLayout lyCollection;
    private TextView tvCollection;
    private TextView tvCollectionCount;
    private View lyUserMode;
    private TextView tvUserMode;
    private ImageView ivUserMode;
    private TextView tvOrderCount;

    View lyCheckOrder;
    private TextView tvCheckOrder;
    View lyChangModeView;
    View lyApplyFamily;
    private TextView tvApplyFamily;
    private TextView tvIntegrateHiht;
    private TextView tvApplyFamilyHint;
    private TextView tvDemand;
    private TextView tvInvitation;
    View lyWallet;
    private View lyIntegral;
    View lyDemand;
    View lyMyMedal;
    View lyMyPet;
    View lyMyStory;
    View lyInvitation;
    View lyFamilyServer;

    private View lyFamilyServerManager;
    /**
     * Mirrors the last onHiddenChanged value so onResume does not refresh or register the receiver
     * while the fragment is hidden.
     */
    boolean isHidden = false;
    /**
     * Replaced with a new instance on every initData, so the previous one must already be
     * unregistered by onPause or by hiding.
     */
    private FosterFamilyModificationBR receiver;
    /**
     * Guards unregisterReceiver so that pausing and hiding in a row unregister only once; initData
     * sets it before registering.
     */
    private boolean isRegisterReceiver = false;
    /**
     * True selects the pet-owner labels, order list and user order sum; false selects the family
     * ones. setLoginData forces it back to true for account types 0, 1 and 5, so only type 2 keeps
     * false.
     */
    public boolean showUserMode = true;
    private View vDivideInvitationLine, vInvitationLine;

    /**
     * True only when the stored user has a non-empty invite URL; it decides which of the two
     * invitation branches a tap on that row takes.
     */
    private boolean isShowInvitation = false;

    /**
     * Cleared only when the type-2 branch in initView runs, so for other account types the check
     * repeats on every initView.
     */
    boolean first = true;

    /**
     * Last order counts parsed in loadOrderCount; setOrderTabView reads it, so it must be called
     * only after a successful parse.
     */
    OrderCountInfo mOrderCountInfo;

    /**
     * The invitation row without an invite URL is handled before the login check, so a logged-out
     * user can still share the generic recommendation. Every other row requires login and
     * otherwise opens the login screen.
     */
    View.OnClickListener listOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isShowInvitation && v.getId() == R.id.ly_invitation) {
                WebShare share = new WebShare();
                share.setType(2);
                share.setTitle(getAppString(R.string.recommend_friend_title));
                share.setDefaultTitle(getAppString(R.string.recommend_friend_title));
                share.setDefaultDescription(getAppString(R.string.recommend_friend_desc));
                share.setUrl(getAppString(R.string.recommend_share_url));
                share.setDrawableId(R.drawable.pic_invite_share);
                UmengApi.getInstance().share(getActivity(), share);

            } else {
                if (UserManage.getInstance().isLogin()) {
                    switch (v.getId()) {
                        // The order list follows the current mode, not the account type, so a
                        // type-2 user in pet-owner mode sees the "forUser" list.
                        case R.id.ly_checkOrder:
                            if (showUserMode) {
                                ActNavigator.getInstance().goToOrderListAct(getActivity(), "forUser", 0);
                            } else {
                                ActNavigator.getInstance().goToOrderListAct(getActivity(), "forFamily", 0);
                            }
                            break;
                        case R.id.ly_applyFamily:
                            ApplayFoster();
                            break;
                        case R.id.ly_demand:
                            if (showUserMode) {
                                ActNavigator.getInstance().goToMyDemandAct(getActivity());
                            } else {
                                ActNavigator.getInstance().goToResponseDemandAct(getActivity());
                            }
                            break;
                        // Reached only when isShowInvitation is true, that is, the stored user has
                        // an invite URL. The page opens in-app instead of the share sheet.
                        case R.id.ly_invitation:
                            WebShare share = new WebShare();
                            share.setUrl(UserManage.getInstance().getUserInfo().getInviteUserUrl());
                            share.setTitle(getAppString(R.string.share_forfriend_title));
                            share.setDescription(getAppString(R.string.share_forfriend_description));
                            share.setType(2);
                            ActNavigator.getInstance().goToWebViewAct(getActivity(), share);
                            break;
                        case R.id.ly_wallet:
                            MobclickAgent.onEvent(getActivity(), "2_3_0_event_usercenter_wallet");
                            ActNavigator.getInstance().goToWalletAct(getActivity());
                            break;
                        case R.id.ly_myPet:
                            //我的宠物
                            MobclickAgent.onEvent(getActivity(), "event_userCenter_clickBtnPetAvatar");
                            ActNavigator.getInstance().goToPetListAct(getActivity());
                            break;
                        case R.id.ly_integral:
                            ActNavigator.getInstance().goToIntegralMissionAct(getActivity());
                            break;
                        case R.id.ly_familyServerManager:
                            ActNavigator.getInstance().goToFamilyServiceManagerAct((getActivity()));
                            break;
                        case R.id.ly_familyServer:
                            //家庭服务
                            ActNavigator.getInstance().goToSetFosterFamilyServer(getActivity());
                            break;
                        case R.id.ly_myMedal:
                            //我的勋章
                            MobclickAgent.onEvent(getActivity(), "2_3_0_event_usercenter_medal");
                            ActNavigator.getInstance().goToMedalAct(getActivity(), -1);
                            break;
                        case R.id.ly_myStory:
                            ActNavigator.getInstance().BookmarkAct(getActivity());
                            break;
                        default:
                            break;
                    }
                } else {
                    ActNavigator.getInstance().goToLoginAct(getActivity());
                }
            }

        }
    };

    /**
     * Written by loginShow with the result of its network check.
     */
    private boolean NetWorkConnectionState = true;

    /**
     * When set to false, the next initData skips isLoginState once and resets it to true.
     * onActivityResult sets it after refreshing, so the onResume that follows does not repeat the
     * same requests.
     */
    boolean isNotLoginBackRefresh = true;//是否记录的没登陆状态下回退
    @Override
    public void initView() {

        addNotNetworkView();

        lyNotLogin = findViewById(R.id.ly_notLogin);
        btnLogin = (Button) findViewById(R.id.btn_login);

        lyLogin = findViewById(R.id.ly_login);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivFace = (FaceImageView) findViewById(R.id.iv_face);
        tvUserMode = (TextView) findViewById(R.id.tv_userMode);
        // The three mode views share one onClick case, so a tap on the text, the icon or the row
        // toggles the mode the same way.
        tvUserMode.setOnClickListener(this);
        ivUserMode = (ImageView) findViewById(R.id.iv_user_mode);
        ivUserMode.setOnClickListener(this);
        lyUserMode = findViewById(R.id.ly_userMode);
        lyUserMode.setOnClickListener(this);
        lyChangModeView = findViewById(R.id.personal_ly_changmode);
        llAttention = (LinearLayout) findViewById(R.id.ll_attention);
        lyFocus = (LinearLayout) findViewById(R.id.ly_focus);

        lyFocus.setOnClickListener(this);
        tvFocus = (TextView) findViewById(R.id.tv_focus);
        tvFocusCount = (TextView) findViewById(R.id.tv_focus_count);
        lyFans = (LinearLayout) findViewById(R.id.ly_fans);
        tvFans = (TextView) findViewById(R.id.tv_fans);
        tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        lyFans.setOnClickListener(this);
        lyCollection = (LinearLayout) findViewById(R.id.ly_collection);
        tvCollection = (TextView) findViewById(R.id.tv_collection);
        tvCollectionCount = (TextView) findViewById(R.id.tv_collection_count);
        lyCollection.setOnClickListener(this);
        findViewById(R.id.personal_iv_setting).setOnClickListener(this);

        btnLogin.setOnClickListener(this);
        ivFace.setOnClickListener(this);

        lyCheckOrder = findViewById(R.id.ly_checkOrder);
        tvCheckOrder = (TextView) findViewById(R.id.tv_checkOrder);
        tvOrderCount = (TextView) findViewById(R.id.tv_orderCount);
        lyCheckOrder.setOnClickListener(listOnItemClick);
        lyApplyFamily = findViewById(R.id.ly_applyFamily);
        tvApplyFamily = (TextView) findViewById(R.id.tv_applyFamily);
        tvApplyFamilyHint = (TextView) findViewById(R.id.tv_applyFamilyHiht);
        lyApplyFamily.setOnClickListener(listOnItemClick);

        lyFamilyServerManager = findViewById(R.id.ly_familyServerManager);
        lyFamilyServerManager.setOnClickListener(listOnItemClick);
        lyFamilyServer = findViewById(R.id.ly_familyServer);
        lyFamilyServer.setOnClickListener(listOnItemClick);

        lyWallet = findViewById(R.id.ly_wallet);
        lyWallet.setOnClickListener(listOnItemClick);
        lyIntegral = findViewById(R.id.ly_integral);
        lyIntegral.setOnClickListener(listOnItemClick);
        lyDemand = findViewById(R.id.ly_demand);
        lyDemand.setOnClickListener(listOnItemClick);
        tvDemand = (TextView) findViewById(R.id.tv_demand);
        lyMyPet = findViewById(R.id.ly_myPet);
        lyMyPet.setOnClickListener(listOnItemClick);
        lyMyStory = findViewById(R.id.ly_myStory);
        lyMyStory.setOnClickListener(listOnItemClick);
        lyMyMedal = findViewById(R.id.ly_myMedal);
        lyMyMedal.setOnClickListener(listOnItemClick);
        lyInvitation = findViewById(R.id.ly_invitation);
        lyInvitation.setOnClickListener(listOnItemClick);
        vDivideInvitationLine = findViewById(R.id.divide_invitation_line);
        vInvitationLine = findViewById(R.id.v_invitation_line);
        tvInvitation = (TextView) findViewById(R.id.tv_invitation);
        tvIntegrateHiht = (TextView) findViewById(R.id.tv_integrateHiht);

        // On the first initView, a type-2 account opens in family mode before any data loads.
        // Later refreshes keep whatever mode the user switched to.
        if (first) {
            if (UserManage.getInstance().getType() == 2) {
                showUserMode = false;
                first = false;
            }
        }
        // Runs after all views are bound, because its callbacks write into them.
        loadData();

    }

    /**
     * Asks for the "user_center" banners and uses only the first one's image as the header
     * background. All failure callbacks are empty, so the previous background stays on any error.
     */
    private void loadBanner() {
        HttpRequest.getInstance().getBannerUrl("user_center", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse bastParse) {
                List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(bastParse.getResults(), Banner.class);
                if (banners != null && banners.size() > 0) {
                    banner = banners.get(0);
                    ImageUtil.getInstance().getImage(appActivity, banner.getImage(), ivBg);
                }
            }

            @Override
            public void onParesFailure(String errorCode) {

            }

            @Override
            public void onFailureNoData(String backMessage) {

            }

            @Override
            public void onNetWorkFailure(String backMessage) {

            }
        });
    }

    /**
     * The guide dialog is shown 500 ms after loginShow, with 7 passed as its argument; it runs on
     * every logged-in refresh.
     */
    private void showGuide() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuideDialog(getActivity(), 7);
            }
        }, 500);
    }

    /**
     * Showing the fragment refreshes and re-registers the receiver; hiding it only unregisters.
     * The flag is cleared before unregisterReceiver, so even if that call throws, the fragment
     * counts the receiver as gone and will not try again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        isHidden = hidden;
        if (!isHidden) {
            initData();
        } else {
            if (receiver != null && isRegisterReceiver) {
                try {
                    isRegisterReceiver = false;
                    getActivity().unregisterReceiver(receiver);
                } catch (Exception e) {
                }

            }
        }
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonalFragment");
        // A hidden fragment still gets onResume from its activity; skipping here leaves the
        // refresh to onHiddenChanged(false).
        if (!isHidden) {
            initData();
        }

    }

    /**
     * Refreshes the login-dependent layout, then listens for two app broadcasts. Each call
     * registers a fresh receiver, so it must be paired with the unregister in onPause or on
     * hiding.
     */
    private void initData() {

        if (isNotLoginBackRefresh) {
            isLoginState();
        }else{
           isNotLoginBackRefresh = true;
        }

        // Set before registering so that a pause right after this call will unregister the new
        // instance.
        isRegisterReceiver = true;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.xiaogouzaijia.foster.family.modification");
        mFilter.addAction("com.xiaogouzaijia.order.modification");
        receiver = new FosterFamilyModificationBR();
        // Both broadcasts are the app's own, so other apps are kept from sending them here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, mFilter);
        }

    }

    /**
     * Only a LoginEvent matters here, and it reloads just the order badge. User info is refreshed
     * by the next initData or onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent event) {
        if (event instanceof LoginEvent) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if(UserManage.getInstance().isLogin()) {
                    loadOrderCount();
                }
            }
        }
    }

    /**
     * A family-modification broadcast re-runs the whole isLoginState refresh (user info, banner,
     * orders, guide). An order-modification broadcast only reloads the order count, and only when
     * logged in.
     */
    class FosterFamilyModificationBR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("com.xiaogouzaijia.foster.family.modification")) {
                EMMessage message = intent.getParcelableExtra("message");
                String content = "";
                if (message != null) {
                    EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
                    content = textBody.getMessage();
                }
                isLoginState();
            }else if (intent.getAction().equals("com.xiaogouzaijia.order.modification")) {
                if (UserManage.getInstance().isLogin()) {
                    loadOrderCount();
                }
            }
        }

    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in getContentView. greenrobot EventBus throws if the same
        // subscriber registers twice, so getContentView must not run again before this.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        EventBus.getDefault().register(this);
        return R.layout.act_personal;
    }

    @Override
    public void onErrorListener() {

    }

    /**
     * Unregisters here as well as on hiding, because a paused fragment that is still shown never
     * gets onHiddenChanged.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalFragment");
        if (receiver != null && isRegisterReceiver) {
            try {
                isRegisterReceiver = false;
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
            }

        }

    }

    /**
     * A null userInfo and account type 3 both reset the order, invitation and hint views to the
     * logged-out look. Type 3 then returns before name, face, counts or mode are touched. Every
     * other type fills the header and counters, then chooses rows by type and applies the mode.
     */
    private void setLoginData(UserInfo userInfo) {

        if (userInfo != null) {

            if (userInfo.getType() == 3) {
                tvCheckOrder.setText(R.string.look_foster_order);
                tvApplyFamily.setText(R.string.apply_foster_family);
                tvApplyFamilyHint.setVisibility(View.INVISIBLE);
                tvOrderCount.setVisibility(View.GONE);
                tvIntegrateHiht.setVisibility(View.INVISIBLE);
                vDivideInvitationLine.setVisibility(View.VISIBLE);
                vInvitationLine.setVisibility(View.GONE);
                tvInvitation.setText(R.string.recommend_friend);
                isShowInvitation = false;
                return;
            } else {

                tvName.setText(userInfo.getNickName() + "");
                // An empty region id shows a fixed placeholder. A 6-character id such as "110101"
                // shows the first two names returned for it, joined by a space. An id of any other
                // length leaves the previous address text in place.
                if (TextUtils.isEmpty(userInfo.getRegionId())) {
                    tvAddress.setText("可能来自火星");
                } else if (userInfo.getRegionId().length() == 6) {
                    String regions[] = RegionModelUtil.getInstance().getRegionName(true, getActivity(), userInfo.getRegionId() + "", 2);
                    tvAddress.setText(regions[0] + " " + regions[1]);
                }

                ImageUtil.getInstance().getCircleImage(appActivity, userInfo.getFace(), ivFace.getImageView(), R.drawable.icon_people_head);

                // Reads the identity from UserManage, not from the parameter; in loadData the two
                // match because saveUserInfo runs just before this method.
                String identity = UserManage.getInstance().getUserInfo().getIdentity();
                if (!StringUtil.isEmpty(identity)) {
                    //认证
                    ivFace.setVip(true);

                } else {
                    //未认证
                    ivFace.setVip(false);
                }

                tvFocusCount.setText(userInfo.getAttentionCount() + "");
                tvFansCount.setText(userInfo.getFansCount() + "");
                tvCollectionCount.setText(userInfo.getNewsCount() + "");
                // With, for example, 3 unfinished tasks, the count is formatted into
                // unfinish_integral_task and the hint becomes visible; with 0 it turns invisible
                // but keeps its space.
                if (userInfo.getUnfinishIntegralCount() > 0) {
                    tvIntegrateHiht.setVisibility(View.VISIBLE);
                    tvIntegrateHiht.setText(getAppString(R.string.unfinish_integral_task, UserManage.getInstance().getUserInfo().getUnfinishIntegralCount()));
                } else {
                    tvIntegrateHiht.setVisibility(View.INVISIBLE);
                }

                // Swaps which divider is shown together with the label, so exactly one of the two
                // invitation lines is visible after either branch.
                if (StringUtil.isEmpty(userInfo.getInviteUserUrl())) {
                    isShowInvitation = false;
                    tvInvitation.setText(R.string.recommend_friend);
                    vDivideInvitationLine.setVisibility(View.VISIBLE);
                    vInvitationLine.setVisibility(View.GONE);
                } else {
                    isShowInvitation = true;
                    tvInvitation.setText(R.string.invite_friend);
                    vDivideInvitationLine.setVisibility(View.GONE);
                    vInvitationLine.setVisibility(View.VISIBLE);
                }

                // Types 0, 1 and 5 force pet-owner mode, show the apply row and hide the mode
                // switch; 1 and 5 differ only in the hint text. Type 2 shows the family rows and
                // the switch but keeps the current showUserMode. Any other type changes nothing
                // here.
                switch (userInfo.getType()) {
                    case 1:
                        showUserMode = true;
                        lyApplyFamily.setVisibility(View.VISIBLE);
                        lyFamilyServer.setVisibility(View.GONE);

                        lyFamilyServerManager.setVisibility(View.GONE);
                        tvApplyFamily.setText(R.string.apply_foster_family);
                        tvApplyFamilyHint.setText(R.string.user_auditing);
                        tvApplyFamilyHint.setVisibility(View.VISIBLE);
                        lyUserMode.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        lyApplyFamily.setVisibility(View.GONE);
                        lyFamilyServer.setVisibility(View.VISIBLE);

                        lyFamilyServerManager.setVisibility(View.VISIBLE);
                        lyUserMode.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        showUserMode = true;
                        lyApplyFamily.setVisibility(View.VISIBLE);
                        lyFamilyServer.setVisibility(View.GONE);

                        lyFamilyServerManager.setVisibility(View.GONE);
                        tvApplyFamily.setText(R.string.apply_foster_family);
                        tvApplyFamilyHint.setText(R.string.undercarriage);
                        tvApplyFamilyHint.setVisibility(View.VISIBLE);
                        lyUserMode.setVisibility(View.INVISIBLE);
                        break;
                    case 0:
                        showUserMode = true;
                        lyApplyFamily.setVisibility(View.VISIBLE);
                        lyFamilyServer.setVisibility(View.GONE);

                        lyFamilyServerManager.setVisibility(View.GONE);
                        tvApplyFamily.setText(R.string.apply_foster_family);
                        tvApplyFamilyHint.setVisibility(View.INVISIBLE);
                        lyUserMode.setVisibility(View.INVISIBLE);
                        break;
                }

                // Runs last on purpose: for a type-2 user in pet-owner mode it hides the two
                // family rows that case 2 has just made visible.
                setUserModeView(showUserMode);
            }

        } else {


            // Logged-out reset. noLoginShow has already set the row visibility, so only texts,
            // hints and dividers change here.
            tvCheckOrder.setText(R.string.look_foster_order);
            tvApplyFamily.setText(R.string.apply_foster_family);
            tvApplyFamilyHint.setVisibility(View.INVISIBLE);
            tvOrderCount.setVisibility(View.GONE);
            tvIntegrateHiht.setVisibility(View.INVISIBLE);

            tvInvitation.setText(R.string.recommend_friend);
            vDivideInvitationLine.setVisibility(View.VISIBLE);
            vInvitationLine.setVisibility(View.GONE);

            isShowInvitation = false;
        }


    }


    /**
     * Swaps labels and icon for the chosen mode and shows the two family-service rows only in
     * family mode. It never touches the mode switch or the apply row, which setLoginData controls.
     */
    private void setUserModeView(boolean isUserMode) {
        if (isUserMode) {
            tvUserMode.setText(R.string.Pet_owners_mode);
            tvDemand.setText(R.string.my_demand);
            ivUserMode.setBackgroundResource(R.drawable.ico_wode_chongwuzhuren);
            tvCheckOrder.setText(R.string.look_foster_order);

            lyFamilyServer.setVisibility(View.GONE);
            lyFamilyServerManager.setVisibility(View.GONE);
        } else {
            tvUserMode.setText(R.string.foster_family_model);
            tvDemand.setText(R.string.my_reply_demand);
            ivUserMode.setBackgroundResource(R.drawable.ico_wode_jiyangjiating);
            tvCheckOrder.setText(R.string.look_family_order);

            lyFamilyServer.setVisibility(View.VISIBLE);
            lyFamilyServerManager.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Without a network the panel still switches and the guide still shows, but user info, banner
     * and order count are not requested, so the previous values stay on screen.
     */
    private void loginShow() {
        lyNotLogin.setVisibility(View.GONE);
        lyLogin.setVisibility(View.VISIBLE);
        if (HttpURL.isNetworkAvailable(getActivity())) {
            NetWorkConnectionState = true;
            loadData();
            loadOrderCount();
        } else {
            NetWorkConnectionState = false;
        }
        showGuide();
    }

    /**
     * Hides the family rows directly, because setLoginData(null) resets only texts and hints and
     * would leave them as a logged-in type-2 session set them.
     */
    private void noLoginShow() {
        lyApplyFamily.setVisibility(View.VISIBLE);
        lyFamilyServer.setVisibility(View.GONE);

        lyFamilyServerManager.setVisibility(View.GONE);
        lyNotLogin.setVisibility(View.VISIBLE);
        lyLogin.setVisibility(View.GONE);
        setLoginData(null);
    }

    /**
     * Single entry point for a full refresh, used by initData, the broadcast receiver and
     * onActivityResult.
     */
    private void isLoginState() {
        if (UserManage.getInstance().isLogin()) {
            loginShow();
        } else {
            noLoginShow();
        }
    }

    @Override
    public void refreshNetworkConnectionStatus(boolean isNetworkConnection) {
    }

    /**
     * 重新获取个人信息，并设置个人信息
     */
    public void loadData() {
        // The banner request runs on its own and does not wait for user info. On success the
        // parsed user is saved to UserManage before the views are filled, so click handlers and
        // onActivityResult read this fresh copy.
        loadBanner();
        // 获取用户信息
        HttpRequest.getInstance().getUserInfo(new ParseRequestCallBack(getActivity()) {

            @Override
            public void onParesSuccess(RequestBaseParse bastParse) {
                UserInfo userInfo = JsonParse.getInstance().parseUserInfo(bastParse.getRequestResult());
                UserManage.getInstance().saveUserInfo(userInfo);
                setLoginData(userInfo);
            }

            @Override
            public void onParesFailure(String errorCode) {

            }

            @Override
            public boolean showError404() {
                return false;
            }

            @Override
            public void onFailureNoData(String backMessage) {

            }


            @Override
            public void onNetWorkFailure(String backMessage) {

            }
        });
    }


    /**
     * Adds up the pending counts for each side, then shows only the sum for the current mode. For
     * example, family counts 2, 1, 0 and 1 give 4, and user counts 1, 0 and 2 give 3; in pet-owner
     * mode the badge reads "3". A sum of 0 hides the badge.
     */
    private void setOrderTabView(){
        int familyWaitConfirm = mOrderCountInfo.getFamilyWaitConfirm();
        int familyWaitComm = mOrderCountInfo.getFamilyWaitComm();
        int familyWaitStop = mOrderCountInfo.getFamilyWaitStop();
        int familyWaitCancel = mOrderCountInfo.getFamilyWaitCancel();

        int familyOrderCount = familyWaitConfirm + familyWaitComm+ familyWaitStop+ familyWaitCancel ;

        int userWaitPay = mOrderCountInfo.getUserWaitPay();
        int userWaitComm = mOrderCountInfo.getUserWaitComm();
        int userWaitFinish = mOrderCountInfo.getUserWaitFinish();

        int userOrderCount = userWaitPay + userWaitComm + userWaitFinish ;

        if (showUserMode) {//宠物主模式
            if (familyOrderCount > 0) {
                UserManage.getInstance().getType();
            }
            if (userOrderCount > 0) {
                tvOrderCount.setVisibility(View.VISIBLE);
                tvOrderCount.setText("" + userOrderCount);
            } else {
                tvOrderCount.setVisibility(View.GONE);
            }
        } else {
            if (userOrderCount > 0) {
                UserManage.getInstance().getType();
            }
            if (familyOrderCount > 0) {
                tvOrderCount.setVisibility(View.VISIBLE);
                tvOrderCount.setText("" + familyOrderCount);
            } else {
                tvOrderCount.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The request type follows the account type, not the current mode. A type-2 user in pet-owner
     * mode still requests "forFamily", and setOrderTabView then shows the user sum from that
     * response. Failures are ignored and leave the badge unchanged.
     */
    private void loadOrderCount() {
        String type = "forUser";
        if(UserManage.getInstance().getType()== 2 ){
            type = "forFamily";
        }
        HttpRequest.getInstance().getOrderCount(type, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse bastParse) {
                mOrderCountInfo = JsonParse.getInstance().parseOrderCountInfo(bastParse.getRequestResult());
                setOrderTabView();

            }

            @Override
            public void onParesFailure(String errorCode) {

            }

            @Override
            public void onFailureNoData(String backMessage) {

            }


            @Override
            public void onNetWorkFailure(String backMessage) {

            }
        });



    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Header taps need no login check here: the face and counters sit inside the logged-in
            // panel, and the login button sits inside the logged-out one.
            case R.id.personal_iv_setting:
                //显示app设置
                ActNavigator.getInstance().goToMainSettingAct(getActivity());
                break;
            case R.id.ly_collection:
                //显示收藏列表
                MobclickAgent.onEvent(getActivity(), "2_3_0_event_usercenter_favorite");
                ActNavigator.getInstance().UserDynamicAct(getActivity());
                break;
            case R.id.ly_focus:
                onFocus(view);
                break;
            case R.id.ly_fans:
                onFans(view);
                break;
            case R.id.iv_face:
                //头像编辑
                ActNavigator.getInstance().goToPersonalDetailAct(getActivity(), 1);
                break;
            case R.id.btn_login:
                //登录
                ActNavigator.getInstance().goToLoginAct(getActivity());
                break;
            case R.id.tv_userMode:
            case R.id.ly_userMode:
            case R.id.iv_user_mode:
                MobclickAgent.onEvent(getActivity(), "event_userCenter_switchMode");
                // Only type-2 accounts toggle. The toggle reloads the order count because the
                // badge sum depends on the mode. For other types the flag is forced to true
                // without redrawing, since their switch row is invisible anyway.
                if (UserManage.getInstance().getType() == 2) {
                    if (showUserMode) {
                        showUserMode = false;
                    } else {
                        showUserMode = true;
                    }
                    setUserModeView(showUserMode);
                   loadOrderCount();
                } else {
                    showUserMode = true;
                }
                break;
        }

    }

    /**
     * The result codes are checked before the request codes, so a return carrying result 2, 7 or
     * 12 always takes a refresh branch, even from the focus or fans lists. Results 2 and 7 also
     * reset the mode from the account type; 12 keeps it. Both suppress the duplicate refresh in
     * the following onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 2 || resultCode == 7) {
            isNotLoginBackRefresh = false;
            if (UserManage.getInstance().getType() == 2) {
                showUserMode = false;
            }else{
                showUserMode = true;
            }
            isLoginState();
        }else if(resultCode == 12){
            //用户更新信息
            isNotLoginBackRefresh = false;
            isLoginState();
        } else if (REQUESTCODE_FOCUS == requestCode) {
            //用户关注

            if (UserManage.getInstance().getUserInfo() != null) {
                tvFocusCount.setText(UserManage.getInstance().getUserInfo().getAttentionCount() + "");
            } else {
                tvFocusCount.setText("0");

            }

        } else if (REQUESTCODE_FANS == requestCode) {
            //用户粉丝
            if (UserManage.getInstance().getUserInfo() != null) {
                tvFansCount.setText(UserManage.getInstance().getUserInfo().getFansCount() + "");
            } else {
                tvFansCount.setText("0");
            }

        } else if (REQUESTCODE_COLLECTION == requestCode) {
            //用户收藏数量
            if (UserManage.getInstance().getUserInfo() != null) {
                tvCollectionCount.setText(UserManage.getInstance().getUserInfo().getNewsCount() + "");
            } else {
                tvCollectionCount.setText("0");
            }

        }

    }

    /**
     * The checks run in order: network, login, bound phone, then account type. Only types 0 and 1
     * navigate; for any other type a tap on the apply row does nothing.
     */
    private void ApplayFoster() {

        if (!HttpURL.isNetworkAvailable(getActivity())) {
            toastNetWorkError();
            return;
        }

        if (!UserManage.getInstance().isLogin()) {
            ActNavigator.getInstance().goToLoginAct(getActivity());
            return;
        }
        // A null stored user skips the phone check and then returns silently in the else branch
        // below.
        if (UserManage.getInstance().getUserInfo() != null &&
                TextUtils.isEmpty(UserManage.getInstance().getUserInfo().getPhone())) {
            toast(getAppString(R.string.toast_unbind_phone_code));
            ActNavigator.getInstance().goToBindPhoneAct(getActivity());
            return;

        } else {
            UserInfo userInfo = UserManage.getInstance().getUserInfo();
            if (userInfo == null) {
                return;
            }
            switch (userInfo.getType()) {
                case 0:
                    //申请成为寄养家庭

                    if (!StringUtil.isEmpty(userInfo.getForbidReason())) {
                        ActNavigator.getInstance().goToApplyForFeedback(getActivity(), true);
                    } else {
                        ActNavigator.getInstance().goToApplyFamilyStartAct(getActivity());


                    }
                    break;
                case 1:
                    // For type 1, sflag values 1 and 2 open the family feedback screen; every
                    // other value opens the generic feedback screen with true.
                    if (userInfo.getSflag() == 1 || userInfo.getSflag() == 2) {
                        ActNavigator.getInstance().goToApplyFamilyFeedbackAct(getActivity());
                    } else {
                        ActNavigator.getInstance().goToApplyForFeedback(getActivity(), true);
                    }
                    break;
            }
        }


    }

    /**
     * Passes REQUESTCODE_FOCUS so that onActivityResult can refresh the focus count from the cache
     * on return. The final false versus true in onFans selects which list the shared screen shows.
     */
    public void onFocus(View view) {
        ActNavigator.getInstance().goToFansListAct(getActivity(), REQUESTCODE_FOCUS, getAppString(R.string.focus), false);
    }

    public void onFans(View view) {
        ActNavigator.getInstance().goToFansListAct(getActivity(), REQUESTCODE_FANS, getAppString(R.string.fans), true);

    }

    /**
     * Values 11 to 13 tell onActivityResult which counter to refresh. They are checked only after
     * the resultCode branches.
     */
    private final int REQUESTCODE_FOCUS = 11, REQUESTCODE_FANS = 12, REQUESTCODE_COLLECTION = 13;
}
