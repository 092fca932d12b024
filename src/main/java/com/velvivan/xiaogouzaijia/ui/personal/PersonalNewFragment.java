/*
 * Shows a personal-center screen built as a ListView with no adapter, whose four inflated header
 * views hold the user card, the wallet, the management banners and the menu rows, all filled from
 * one summary request. loadData fetches the summary into personMode, copies type flags into the
 * stored UserInfo, picks the USER or FAMILY status, then fires eight banner requests and redraws
 * the headers. The status field picks which list of each user/family pair of cached banners, and
 * which texts and counts, are shown; toggling it in onClick redraws from that cache without a new
 * request. EventBus events, activity results, a broadcast receiver and the onResumeRefresh flag
 * all end in loadData; the event paths check the looper and either load directly or hand off
 * through runOnUiThread or the Handler.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.object.user.PersonFragmentMode;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.message.ChatActivity;
import com.velvivan.xiaogouzaijia.ui.personal.adapter.PersonDownBannerAdapter;
import com.velvivan.xiaogouzaijia.ui.personal.adapter.PersonMannageAdapter;
import com.velvivan.xiaogouzaijia.ui.personal.adapter.PersonMiddelBannerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.LineaLayout.PersonlLineaLayoutView;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the pull view's refresh listener so a pull-down calls onRefresh; loading more is
 * switched off in initView and onLoadMore does nothing.
 */
public class PersonalNewFragment extends AppFragment implements XRefreshPullView.OnRefreshListener {

    /**
     * Wraps the list; each load callback calls setComplete on it to end the refresh spinner
     * whether the request succeeded or failed.
     */
    private XRefreshPullView mXRefreshPullView;
    private ListView mlv;

    /**
     * Title bar that starts with a fully transparent background and turns opaque once the list is
     * scrolled far enough (see the scroll listener in initView).
     */
    private View titleView;
    private TextView tvBarTitle;
    /**
     * Right bar button that shows the current mode label; it is visible only for utype 2, and
     * clicking it toggles the status like tv_mode does.
     */
    private TextView tvBarRight;
    private View barBottomLine;

    // USER
    private View ll_item_left;
    private TextView tv_family_order;
    private ImageView iv_family_order;
    private TextView tv_family_orderCount;
    private View ll_item_right;
    private TextView tv_user_order;
    private ImageView iv_user_order;
    private TextView tv_user_orderCount;

    //middle
    private View ll_wallet; //钱包
    private TextView tv_wallet_price;
    private TextView tv_wallet_coupon;
    private TextView tv_wallet_integral;

    //mannage
    private RecyclerView ry_mannage;
    //middel banner
    private ViewPagerDotView vp_manage;
    //down banner
    private ViewPager vp_down;

    //reOther
    private PersonlLineaLayoutView ll_appply_family; //申请家庭
    private PersonlLineaLayoutView ll_share;
    private PersonlLineaLayoutView ll_custom_service;
    private PersonlLineaLayoutView ll_collect;
    private PersonlLineaLayoutView ll_setting;
    private ImageView other_banner;

    private TextView tv_name;
    private TextView tv_mode;

    /**
     * Banner caches, one per screen slot and mode; loadBanner fills both modes at once so a mode
     * toggle can render the other list immediately. A failed request leaves the earlier list in
     * place.
     */
    private List<Banner> userMannageList;
    private List<Banner> familyMannageList;
    private List<Banner> userMiddelList;
    private List<Banner> familyMidelList;
    private List<Banner> userDownList;
    private List<Banner> familyDownList;
    /**
     * Bottom banner per mode; only the first entry of the returned list is kept, and an empty
     * result leaves the previous value.
     */
    private Banner familyBanner;
    private Banner userBanner;


    /**
     * Region sent with every banner request; loadData sets it from getRegionId in USER mode or
     * getFfRegionId in FAMILY mode, and a later toggle does not change it.
     */
    private String regionCode;
    private TextView tv_address;
    private TextView tv_focus;
    private TextView tv_fans;
    private TextView tv_manager_name;
    private TextView tv_story;
    private ImageView iv_manager_name;
    private TextView tv_service_desc;
    private View ll_family_manage;


    // 获取状态
    private STATUS status = STATUS.USER;
    private PersonMannageAdapter mannageAdapter;
    private PersonMiddelBannerAdapter middelAdapter;
    private PersonDownBannerAdapter downAdapter;
    /**
     * Last parsed summary; null until the first successful load, so the set* methods are only
     * reached through setAllView's null check or after a load.
     */
    PersonFragmentMode personMode;

    private FaceImageView ivFace;
    /**
     * Request codes passed to the focus and fans list screens; onActivityResult reloads the
     * summary when either comes back.
     */
    private final int REQUESTCODE_FOCUS = 11;
    private final int REQUESTCODE_FANS = 12;
    /**
     * True from onCreate until the first loadData, so only that first load shows the full loading
     * page; later loads rely on the pull view's own indicator.
     */
    private boolean isCreate = false;

    /**
     * Marks that a reload is pending; set by a PersonEvent while the fragment is hidden and
     * cleared after onResume, onHiddenChanged or the Handler has loaded.
     */
    boolean onResumeRefresh = false;

    /**
     * Handler built without an explicit looper, so it binds to the thread that constructs the
     * fragment; any message reloads and clears the pending flag, and the message contents are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadData();
            onResumeRefresh = false;
        }
    };


    /**
     * Runs the pending reload on any visibility change, shown or hidden, as long as the flag is
     * set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(onResumeRefresh) {
            loadData();
            onResumeRefresh = false;
        }
    }

    /**
     * Registers for EventBus before the superclass runs; onDestroy unregisters, so the
     * subscription lasts exactly the fragment's lifetime.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        isCreate = true;
        super.onCreate(savedInstanceState);
    }


    /**
     * Analytics page tracking starts here and ends in onPause. A pending reload runs directly on
     * the main thread, otherwise it is posted through the Handler; the flag is cleared either way.
     */
    @Override
    public void onResume() {
        MobclickAgent.onPageStart("PersonalFragment");
        if(onResumeRefresh) {
            if(Looper.getMainLooper()==Looper.myLooper()){
                loadData();
            }else{
                handler.sendEmptyMessage(0);
            }
            onResumeRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("PersonalFragment");
        super.onPause();
    }

    /**
     * Estimates how far the list has scrolled by assuming every item is as tall as the first
     * visible child, header views included. Example: first visible position 2, child height 300,
     * child top -50 gives 300*2 - (-50) = 650. Returns 0 before any child is laid out.
     */
    public int getScrollY() {
        View firstView = mlv.getChildAt(0);
        if (firstView == null) {
            return 0;
        } else {
            int top = firstView.getTop();
            int firstVisablePostion = mlv.getFirstVisiblePosition();
            int totalItemHeight = firstView.getHeight()*firstVisablePostion;
            return totalItemHeight - top;
        }
    }

    /**
     * Handles bus events of two kinds; any other BaseBusEvent subclass is ignored.
     */
    @Subscribe
    public void onEvent(BaseBusEvent event){
        // After a login the list jumps back to the top and reloads; off the main thread both steps
        // are posted through runOnUiThread because they touch views.
        if(event instanceof LoginEvent) {
            if(Looper.getMainLooper()==Looper.myLooper()){
                mlv.setSelection(0);
                loadData();
            }else{
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mlv.setSelection(0);
                        loadData();
                    }
                });
            }
        } else if(event instanceof PersonEvent) {
            // While hidden, the flag is set before loading. On the main thread the direct load
            // leaves the flag set, so the next onResume or onHiddenChanged loads again; the
            // Handler path clears it after its load.
            if(isHidden()) {
                onResumeRefresh = true;
                if(Looper.getMainLooper()!=Looper.myLooper()){
                    handler.sendEmptyMessage(0);
                }else{
                    loadData();
                }
            } else {

                if(Looper.getMainLooper()==Looper.myLooper()){
                    loadData();
                }else{
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void initView() {
        // initPage presumably sets up the base fragment's page states before the views are looked
        // up.
        initPage(getContext());
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        titleView = findViewById(R.id.titleView);
        tvBarTitle = (TextView) findViewById(R.id.tv_bar_title);
        tvBarRight = (TextView) findViewById(R.id.tv_bar_right);
        barBottomLine = findViewById(R.id.bar_bottom_line);


        // mutate gives each view its own drawable state, so changing alpha here does not leak to
        // other views sharing the same background. Start state: transparent title bar, opaque
        // right-button background.
        titleView.getBackground().mutate().setAlpha(0);
        tvBarRight.getBackground().mutate().setAlpha(255);
        tvBarTitle.setVisibility(View.GONE);
        barBottomLine.setVisibility(View.GONE);
        tvBarRight.setOnClickListener(this);
        mlv = (ListView) findViewById(R.id.lv_list);
        mXRefreshPullView.setOnRefreshListener(this);
        mXRefreshPullView.setLoadEnable(false);
        mXRefreshPullView.setRefreshEnable(true);
        // Header order fixes the screen layout top to bottom: user card, wallet, management
        // banners, menu rows. The null adapter means the headers are the only rows the list shows.
        mlv.addHeaderView(initHeaderUser());
        mlv.addHeaderView(initHeaderWallet());
        mlv.addHeaderView(initHeaderMannage());
        mlv.addHeaderView(initHeaderOther());
        mlv.setAdapter(null);
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The fade only reacts while position 0 is the first visible item; once the first
                // header scrolls fully away the bar keeps its last state.
                if (firstVisibleItem == 0) {
                    // Switches at a scroll of 255 / 0.8, about 319 px: at or beyond that the title
                    // and bottom line appear, the bar becomes opaque and the right-button
                    // background vanishes; below it the reverse.
                    if (getScrollY() * 0.8 >= 255) {
                        tvBarTitle.setVisibility(View.VISIBLE);
                        barBottomLine.setVisibility(View.VISIBLE);
                        titleView.getBackground().mutate().setAlpha(255);
                        tvBarRight.getBackground().mutate().setAlpha(0);
                    } else {
                        tvBarTitle.setVisibility(View.GONE);
                        barBottomLine.setVisibility(View.GONE);
                        titleView.getBackground().mutate().setAlpha(0);
                        tvBarRight.getBackground().mutate().setAlpha(255);
                    }
                }
            }
        });
        // First load; isCreate is still true here, so it shows the loading page.
        loadData();
    }

    @Override
    public int getContentView() {
        return R.layout.act_personal_new;
    }

    /**
     * Maps the server utype to a mode: 0 and 1 give USER, 5 gives FAMILY. Utype 2 and any other
     * value leave the status as it was, so a mode chosen with the toggle survives reloads for such
     * users.
     */
    private void setUserMode() {
        switch (personMode.getUtype()) {
            case 0:
                status = STATUS.USER;
                break;
            case 1:
                status = STATUS.USER;
                break;
            case 2:
                break;
            case 5:
                status = STATUS.FAMILY;
                break;
        }
    }

    /**
     * Redraws every header from personMode and does nothing while no summary has been parsed;
     * setModeView comes first so the labels match the status before the headers read it.
     */
    private void setAllView() {
        if (personMode != null) {
            setModeView();
            setHeaderUser();
            setHeaderMannage();
            setHeaderWallet();
            setHeaderOther();
        }
    }

    private void setModeView() {
        // Only utype 2 gets the bar toggle button; the label text still follows the status for
        // everyone.
        if (personMode.getUtype() == 2) {
            this.tvBarRight.setVisibility(View.VISIBLE);


        } else {
            this.tvBarRight.setVisibility(View.GONE);

        }
        if (status == STATUS.USER) {
            tvBarRight.setText("宠物主人模式");
            tv_mode.setText("宠物主人模式");
        } else {
            tvBarRight.setText("寄养家庭模式");
            tv_mode.setText("寄养家庭模式");
        }
    }

    /**
     * Inflates the user card with no parent and caches its views in fields; the texts and the
     * remaining click listeners are set later in setHeaderUser once data exists. tv_mode starts
     * hidden and only its text is updated later.
     */
    private View initHeaderUser() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.person_header_user, null);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_mode = (TextView) headerView.findViewById(R.id.tv_mode);
        tv_mode.setVisibility(View.GONE);
        tv_address = (TextView) headerView.findViewById(R.id.tv_address);

        tv_focus = (TextView) headerView.findViewById(R.id.tv_focus);
        tv_fans = (TextView) headerView.findViewById(R.id.tv_fans);
        tv_manager_name = (TextView) headerView.findViewById(R.id.tv_manager_name);
        iv_manager_name = (ImageView) headerView.findViewById(R.id.iv_manager_name);
        tv_story = (TextView) headerView.findViewById(R.id.tv_story);
        ivFace = (FaceImageView) headerView.findViewById(R.id.iv_face);

        iv_family_order = (ImageView) headerView.findViewById(R.id.iv_family_order);
        tv_family_order = (TextView) headerView.findViewById(R.id.tv_family_order);
        tv_family_orderCount = (TextView) headerView.findViewById(R.id.tv_family_orderCount);
        iv_user_order = (ImageView) headerView.findViewById(R.id.iv_user_order);
        tv_user_order = (TextView) headerView.findViewById(R.id.tv_user_order);
        tv_user_orderCount = (TextView) headerView.findViewById(R.id.tv_user_orderCount);

        ll_family_manage = headerView.findViewById(R.id.ll_family_manage);
        ll_item_left = headerView.findViewById(R.id.ll_item_left);
        ll_item_right = headerView.findViewById(R.id.ll_item_right);

        tv_service_desc = (TextView) headerView.findViewById(R.id.tv_service_desc);

        headerView.findViewById(R.id.ll_focus).setOnClickListener(this);
        headerView.findViewById(R.id.ll_fans).setOnClickListener(this);
        headerView.findViewById(R.id.ll_story).setOnClickListener(this);
        return headerView;
    }

    /**
     * Fills the user card from personMode, switching texts, icons, counts and the tips row between
     * USER and FAMILY mode. Listeners are set on every call; each call replaces the previous
     * listener.
     */
    private void setHeaderUser() {
        if(!TextUtils.isEmpty(personMode.getNickName())) {
            String showNickName;
            // Long names are cut for the card: a 12-character name shows its first 9 characters
            // plus "...", while one of exactly 10 is shown whole.
            if(personMode.getNickName().length() > 10) {
                showNickName = personMode.getNickName().substring(0, 9) + "...";
            } else {
                showNickName = personMode.getNickName();
            }
            tv_name.setText(showNickName);

            String barNickName;
            // The bar title is shorter still: any name over 4 characters keeps its first 4 plus
            // "...". An empty name leaves both texts as they were.
            if(personMode.getNickName().length() > 4) {
                barNickName = personMode.getNickName().substring(0, 4) + "...";
            } else {
                barNickName = personMode.getNickName();
            }
            tvBarTitle.setText(barNickName);
        }

        tv_focus.setText("" + personMode.getAttentionCount());
        tv_fans.setText("" + personMode.getFansCount());
        tv_story.setText("" + personMode.getNewsCount());
        ImageUtil.getInstance().getCircleImage(appActivity, personMode.getFace(), ivFace.getImageView(), R.drawable.icon_people_head);
        // The VIP badge comes from the locally stored UserInfo identity, not from the summary
        // response.
        if(StringUtil.isEmpty(UserManage.getInstance().getUserInfo().getIdentity()))
            ivFace.setVip(false);
        else
            ivFace.setVip(true);


        // In USER mode the left slot is "my orders" with getUserOrderCount and the right slot is
        // "to be rated" with getRateOrderCount; each count badge is hidden when the count is zero
        // or less.
        if (status == STATUS.USER) {
            iv_user_order.setImageResource(R.drawable.icon_evaluated);
            if (personMode.getUserTips() != null) {
                tv_service_desc.setText(personMode.getUserTips().getDesc());
                tv_manager_name.setVisibility(View.VISIBLE);
                iv_manager_name.setVisibility(View.GONE);
                ll_family_manage.setVisibility(View.VISIBLE);
                // The tips title is shown as text only in USER mode; FAMILY mode shows an image
                // instead and leaves the title view hidden.
                tv_manager_name.setText(personMode.getUserTips().getTitle());
            } else {
                ll_family_manage.setVisibility(View.GONE);
            }
            tv_family_order.setText("我的订单");
            tv_user_order.setText("待评价订单");
            if (personMode.getUserOrderCount() > 0) {
                tv_family_orderCount.setVisibility(View.VISIBLE);
                tv_family_orderCount.setText("" + personMode.getUserOrderCount());
            } else {
                tv_family_orderCount.setVisibility(View.GONE);
            }
            if (personMode.getRateOrderCount() > 0) {
                tv_user_orderCount.setVisibility(View.VISIBLE);
                tv_user_orderCount.setText("" + personMode.getRateOrderCount());
            } else {
                tv_user_orderCount.setVisibility(View.GONE);
            }
            tv_address.setText(!TextUtils.isEmpty(personMode.getCityDesc()) ? personMode.getCityDesc() : "可能来自火星");

        } else {
            tv_family_order.setText("我的家庭订单");
            iv_user_order.setImageResource(R.drawable.icon_setfamily);
            tv_user_order.setText("寄养家庭设置");
            if (personMode.getFamilyTips() != null) {
                ll_family_manage.setVisibility(View.VISIBLE);
                tv_service_desc.setText(personMode.getFamilyTips().getDesc());
                tv_manager_name.setVisibility(View.GONE);
                iv_manager_name.setVisibility(View.VISIBLE);
            } else {
                ll_family_manage.setVisibility(View.GONE);
            }
            if (personMode.getFamilyOrderCount() > 0) {
                tv_family_orderCount.setVisibility(View.VISIBLE);
                tv_family_orderCount.setText("" + personMode.getFamilyOrderCount());
            } else {
                tv_family_orderCount.setVisibility(View.GONE);
            }
            tv_user_orderCount.setVisibility(View.GONE);
            tv_address.setText(!TextUtils.isEmpty(personMode.getCityDesc()) ? personMode.getCityDesc() : "可能来自火星");
        }
        ivFace.setOnClickListener(this);
        ll_family_manage.setOnClickListener(this);
        ll_item_left.setOnClickListener(this);
        ll_item_right.setOnClickListener(this);
        ivFace.setOnClickListener(this);
        tv_mode.setOnClickListener(this);


    }

    /**
     * Inflates the wallet row; the coupon and points rows get listeners here, the wallet row
     * itself in setHeaderWallet.
     */
    private View initHeaderWallet() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.person_header_wallet, null);
        ll_wallet = headerView.findViewById(R.id.ll_wallet);
        tv_wallet_price = (TextView) headerView.findViewById(R.id.tv_wallet_price);
        tv_wallet_coupon = (TextView) headerView.findViewById(R.id.tv_wallet_coupon);
        tv_wallet_integral = (TextView) headerView.findViewById(R.id.tv_wallet_integral);
        headerView.findViewById(R.id.rl_coupon).setOnClickListener(this);
        headerView.findViewById(R.id.rl_integral).setOnClickListener(this);
        return headerView;
    }

    /**
     * Builds the balance text with the last two characters in a smaller bold style, e.g. "123.45"
     * styles "45". A balance longer than 8 characters shows its first 5 plus "..." without the
     * style; an empty or non-positive balance shows "0.00" with "00" styled.
     */
    private void setHeaderWallet() {
        SpannableString s;
        String priceText;
        // The balance arrives as a string and is parsed as a double only for the sign check; the
        // original string is what gets displayed.
        if (!TextUtils.isEmpty(personMode.getBalance()) && !(Double.parseDouble(personMode.getBalance()) <= 0)) {
            if (personMode.getBalance().length() > 8) {
                priceText = "" + personMode.getBalance();
                s = new SpannableString(priceText.substring(0, 5) + "...");
            } else {
                priceText = "" + personMode.getBalance();
                s = new SpannableString(priceText);
                TextAppearanceSpan span = new TextAppearanceSpan(getActivity(), R.style.font_style_text_black_282828_12_bold);
                s.setSpan(span, Math.max(0, s.length() - 2), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            priceText = "0.00";
            s = new SpannableString(priceText);
            TextAppearanceSpan span = new TextAppearanceSpan(getActivity(), R.style.font_style_text_black_282828_12_bold);
            s.setSpan(span, s.length() - 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_wallet_price.setText(s);

        // Coupon count gets the unit character appended, and only that last character is restyled.
        SpannableString s2 = new SpannableString(personMode.getCouponCount() + "张");
        TextAppearanceSpan span = new TextAppearanceSpan(getActivity(), R.style.font_style_text_black_282828_10_bold);
        s2.setSpan(span, s2.length() - 1, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_wallet_coupon.setText(s2);
        tv_wallet_integral.setText("" + personMode.getIntegral());
        ll_wallet.setOnClickListener(this);
    }

    /**
     * Inflates the management header holding the horizontal button strip and the middle banner
     * pager; both are filled by the banner callbacks.
     */
    private View initHeaderMannage() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.person_header_mannage, null);
        ry_mannage = (RecyclerView)headerView.findViewById(R.id.ry_mannage);
        vp_manage = (ViewPagerDotView)headerView.findViewById(R.id.vp_manage);
        return headerView;
    }

    /**
     * Only installs a fresh horizontal layout manager on each redraw; the strip's items come from
     * setMannageBanner.
     */
    private void setHeaderMannage() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        ry_mannage.setLayoutManager(linearLayoutManager);
    }

    /**
     * Inflates the menu rows plus the bottom image banner and the lower pager; texts and listeners
     * are set in setHeaderOther.
     */
    private View initHeaderOther() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.person_header_other, null);
        ll_appply_family = (PersonlLineaLayoutView) headerView.findViewById(R.id.ll_appply_family);
        ll_share = (PersonlLineaLayoutView) headerView.findViewById(R.id.ll_share);
        ll_custom_service = (PersonlLineaLayoutView) headerView.findViewById(R.id.ll_custom_service);
        ll_collect = (PersonlLineaLayoutView) headerView.findViewById(R.id.ll_collect);
        ll_setting = (PersonlLineaLayoutView) headerView.findViewById(R.id.ll_setting);
        other_banner = (ImageView) headerView.findViewById(R.id.other_banner);
        vp_down = (ViewPager)headerView.findViewById(R.id.vp_down);
        return headerView;
    }

    /**
     * Page margin and an offscreen limit of 3 let neighbouring down-banner pages stay built while
     * swiping.
     */
    private void setHeaderOther() {
        vp_down.setPageMargin(DisplayUtil.dip2px(getActivity(), 12));
        vp_down.setOffscreenPageLimit(3);

        ll_appply_family.setLeftText("申请家庭");
        ll_collect.setLeftText("我的收藏");
        ll_share.setLeftText("分享给好友");
        ll_custom_service.setLeftText("我的客服");
        ll_setting.setLeftText("设置");
        ll_setting.setLineVisible(View.GONE);

        // The apply-for-family row is hidden for utype 2 and shown for every other type.
        if (personMode.getUtype() == 2) {
            ll_appply_family.setVisibility(View.GONE);
        } else {
            ll_appply_family.setVisibility(View.VISIBLE);
        }

        ll_appply_family.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_custom_service.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
    }

    /**
     * Retry from an error page simply runs a normal refresh.
     */
    @Override
    public void onErrorListener() {
        onRefresh();
        mXRefreshPullView.setLoadEnable(false);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * One dispatcher for every click registered with this fragment, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between USER and FAMILY and redraws from the cached summary and banner
            // lists; no request is made, and regionCode keeps the value chosen at the last load.
            case R.id.tv_bar_right:
            case R.id.tv_mode: {
                if (status == STATUS.USER) {
                    status = STATUS.FAMILY;
                } else {
                    status = STATUS.USER;
                }
                setAllView();
                setAllBanner();
                break;
            }
            case R.id.iv_face:
                ActNavigator.getInstance().goToPersonalDetailAct(getActivity(), 1);
                break;
            case R.id.ll_story:
                MobclickAgent.onEvent(getActivity(), "2_3_0_event_usercenter_favorite");
                ActNavigator.getInstance().UserDynamicAct(getActivity());
                break;
            case R.id.ll_focus: {
                ActNavigator.getInstance().goToFansListAct(getActivity(), REQUESTCODE_FOCUS, getAppString(R.string.focus), false);
                break;
            }
            case R.id.ll_fans: {
                ActNavigator.getInstance().goToFansListAct(getActivity(), REQUESTCODE_FANS, getAppString(R.string.fans), true);
                break;
            }
            case R.id.ll_wallet:
                ActNavigator.getInstance().goToWalletAct(getActivity());
                break;
            case R.id.rl_coupon:
                ActNavigator.getInstance().goToCouponAct(getActivity());
                break;
            case R.id.rl_integral:
                ActNavigator.getInstance().goToMyIntegralAct(getActivity());
                break;
            // Both modes open the order list at tab 0, differing only in the "forUser" or
            // "forFamily" argument.
            case R.id.ll_item_left: {
                if (status == STATUS.USER) {
                    ActNavigator.getInstance().goToOrderListAct(getActivity(), "forUser", 0);
                } else {
                    ActNavigator.getInstance().goToOrderListAct(getActivity(), "forFamily", 0);
                }
                break;
            }
            case R.id.ll_item_right:
                // USER opens the order list at tab 5; FAMILY opens the family editing screen
                // instead.
                if (status == STATUS.USER) {
                    ActNavigator.getInstance().goToOrderListAct(getActivity(), "forUser", 5);
                } else {
                    ActNavigator.getInstance().goToEditFamilyAct(getActivity());
                }
                break;
            case R.id.ll_appply_family: {
                // Branches on the server utype: 0 starts an application; 1 opens one of two
                // feedback screens depending on whether sflag is 1 or 2; every other utype does
                // nothing.
                switch (personMode.getUtype()) {
                    case 0:
                        ActNavigator.getInstance().goToApplyFamilyStartAct(getActivity());
                        break;
                    case 1:
                        if (personMode.getSflag() == 1 || personMode.getSflag() == 2) {
                            ActNavigator.getInstance().goToApplyFamilyFeedbackAct(getActivity());
                        } else {
                            ActNavigator.getInstance().goToApplyForFeedback(getActivity(), true);
                        }
                        break;
                }
                break;
            }
            case R.id.ll_collect:
                ActNavigator.getInstance().BookmarkAct(getActivity());
                break;
            case R.id.ll_custom_service: {
                // Opens the chat screen with a service peer described by a local drawable and
                // fixed nickname, addressed by the user id "server".
                Intent intent = new Intent(appActivity, ChatActivity.class);
                OtherUserPlain otherUser = new OtherUserPlain();
                otherUser.setFace(null);
                otherUser.setResID(R.drawable.service);
                otherUser.setNickName("客服消息");
                intent.putExtra("OtherUser", otherUser);
                intent.putExtra("userId", "server");
                startActivity(intent);
                break;
            }
            case R.id.ll_share:
                // Shares a fixed invite page built from string resources, with share type 2 and a
                // local image, through the Umeng share API.
                WebShare w = new WebShare();
                w.setType(2);
                w.setTitle(getAppString(R.string.recommend_friend_title));
                w.setDefaultTitle(getAppString(R.string.recommend_friend_title));
                w.setDefaultDescription(getAppString(R.string.recommend_friend_desc));
                w.setUrl(getAppString(R.string.recommend_share_url));
                w.setDrawableId(R.drawable.pic_invite_share);
                UmengApi.getInstance().share(getActivity(), w);
                break;
            case R.id.ll_family_manage:
                // In USER mode the tips row shares the tips link and does nothing when no tips
                // came back; in FAMILY mode it opens the family service manager.
                if (status == STATUS.USER) {
                    if (personMode.getUserTips() != null) {
                        WebShare s = new WebShare();
                        s.setTitle(personMode.getUserTips().getTitle());
                        s.setDefaultDescription(personMode.getUserTips().getDesc());
                        s.setUrl(personMode.getUserTips().getSkipUrl());
                        UmengApi.getInstance().share(getActivity(), s);
                    }
                } else {
                    ActNavigator.getInstance().goToFamilyServiceManagerAct(getActivity());
                }


                break;
            case R.id.ll_setting:
                ActNavigator.getInstance().goToMainSettingAct(getActivity());
                break;
        }
    }

    /**
     * Result codes 2, 7 and 12 trigger a reload, and so do returns from the focus or fans lists;
     * when both match, the summary is requested twice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 2 || resultCode == 7 || resultCode == 12) {
            loadData();
        }
        switch(requestCode) {
            case REQUESTCODE_FOCUS:
                loadData();
                break;
            case REQUESTCODE_FANS:
                loadData();
                break;
        }
    }


    /**
     * Pull-to-refresh reloads the summary and keeps loading more disabled.
     */
    @Override
    public void onRefresh() {
        loadData();
        mXRefreshPullView.setLoadEnable(false);
    }


    /**
     * Requests the summary and, on success, updates the stored user info, the status, the region
     * and all banners and headers. showDataPage and setComplete run even when parsing yields null,
     * leaving the previous views in place.
     */
    private void loadData() {
        if(isCreate) {
            showLoadingPage();
        }
        isCreate = false;
        HttpRequest.getInstance().getSummaryInfo(new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse obtion) {
                // The result JSON is mapped onto PersonFragmentMode; a null result skips every
                // update below.
                personMode = JSONUtil.getInstance().JsonToJava(obtion.getResult(), PersonFragmentMode.class);
                if (personMode != null) {
                    UserInfo userInfo = UserManage.getInstance().getUserInfo();
                    // Keeps the stored UserInfo in step with the server: type, sflag and ffId are
                    // copied in and saved before the mode is chosen.
                    userInfo.setType(personMode.getuType());
                    userInfo.setSflag(personMode.getSflag());
                    userInfo.setFfId(personMode.getFfId());
                    UserManage.getInstance().saveUserInfo(userInfo);
                    UserManage.getInstance().getUserInfo();
                    // Status must be set before regionCode is picked, since the region source
                    // depends on it, and before loadBanner and setAllView read it.
                    setUserMode();
                    regionCode = status == STATUS.USER ? personMode.getRegionId(): personMode.getFfRegionId();
                    loadBanner();
                    setAllView();
                }
                showDataPage();
                mXRefreshPullView.setComplete();
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                // Each failure shows its own page and ends the refresh spinner so the pull view
                // does not stay stuck.
                showNotNetworkView();
                mXRefreshPullView.setComplete();
            }

            @Override
            public void onFailureNoData(String errorMsg) {
                showEmptyPage();
                mXRefreshPullView.setComplete();
            }

            @Override
            public boolean showError404() {
                return false;
            }

            @Override
            public void onParesFailure(String message) {
                showErrorPage();
                mXRefreshPullView.setComplete();
            }

        });
    }


    /**
     * Fires eight independent requests, one per mode for each of the four banner slots. Each
     * success caches its list and renders only when its mode matches the current status, so the
     * other mode is ready for an instant toggle. Failures are ignored and keep the earlier cached
     * lists.
     */
    private void loadBanner() {
        HttpRequest.getInstance().getSubjectBanners("user_center_button", regionCode, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String message) {

            }

            @Override
            public void onNetWorkFailure(String errorMsg) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse obtion) {
                // Stores the user-mode button list; rendered now only if the screen is in USER
                // mode.
                userMannageList = JSONUtil.getInstance().JsonToJavaS(obtion.getResults(), Banner.class);
                if (status == STATUS.USER) {
                    setMannageBanner();
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }
        });

        HttpRequest.getInstance().getSubjectBanners("family_center_button", regionCode, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String message) {

            }

            @Override
            public void onNetWorkFailure(String errorMsg) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse obtion) {
                // Family counterpart of the button strip, rendered only in FAMILY mode.
                familyMannageList = JSONUtil.getInstance().JsonToJavaS(obtion.getResults(), Banner.class);
                if (status == STATUS.FAMILY) {
                    setMannageBanner();
                }

            }

            @Override
            public void onParesFailure(String msg) {

            }
        });

        HttpRequest.getInstance().getSubjectBanners("user_center_middle", regionCode, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String message) {

            }

            @Override
            public void onNetWorkFailure(String errorMsg) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse obtion) {
                // Middle pager list for USER mode.
                userMiddelList = JSONUtil.getInstance().JsonToJavaS(obtion.getResults(), Banner.class);
                if (status == STATUS.USER) {
                    setMiddelBanner();
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }
        });

        HttpRequest.getInstance().getSubjectBanners("family_center_middle", regionCode, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String message) {

            }

            @Override
            public void onNetWorkFailure(String errorMsg) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse obtion) {
                // Middle pager list for FAMILY mode.
                familyMidelList = JSONUtil.getInstance().JsonToJavaS(obtion.getResults(), Banner.class);
                if (status == STATUS.FAMILY) {
                    setMiddelBanner();
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }
        });

        HttpRequest.getInstance().getSubjectBanners("user_center_down", regionCode, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String message) {

            }

            @Override
            public void onNetWorkFailure(String errorMsg) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse obtion) {
                // Lower pager list for USER mode.
                userDownList = JSONUtil.getInstance().JsonToJavaS(obtion.getResults(), Banner.class);
                if (status == STATUS.USER) {
                    setDownBanner();
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }
        });

        HttpRequest.getInstance().getSubjectBanners("family_center_down", regionCode, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String message) {

            }

            @Override
            public void onNetWorkFailure(String errorMsg) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse obtion) {
                // Lower pager list for FAMILY mode.
                familyDownList = JSONUtil.getInstance().JsonToJavaS(obtion.getResults(), Banner.class);
                if (status == STATUS.FAMILY) {
                    setDownBanner();
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }
        });

        HttpRequest.getInstance().getSubjectBanners("user_center_bottom", regionCode, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String message) {

            }

            @Override
            public void onNetWorkFailure(String errorMsg) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse resultInfo) {
                // Bottom slot shows a single image, so only the first banner is kept; an empty or
                // null list leaves userBanner unchanged.
                List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(resultInfo.getResults(), Banner.class);
                if (banners != null && banners.size() > 0) {
                    userBanner = banners.get(0);
                    if (status == STATUS.USER) {
                        setBottomBanner();
                    }
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }
        });

        HttpRequest.getInstance().getSubjectBanners("family_center_bottom", regionCode, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onFailureNoData(String message) {

            }

            @Override
            public void onNetWorkFailure(String errorMsg) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse resultInfo) {
                // Same as the user bottom banner, for FAMILY mode.
                List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(resultInfo.getResults(), Banner.class);
                if (banners != null && banners.size() > 0) {
                    familyBanner = banners.get(0);
                    if (status == STATUS.FAMILY) {
                        setBottomBanner();
                    }
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }
        });
    }

    /**
     * Re-renders every banner slot for the current status after a mode toggle; each setter hides
     * its slot when the matching cache is empty.
     */
    private void setAllBanner() {
        setBottomBanner();
        setDownBanner();
        setMannageBanner();
        setMiddelBanner();
    }


    /**
     * Fills the horizontal button strip for the current mode, or hides it when the list is null or
     * empty. The adapter is created once and later fed new lists through updateView.
     */
    private void setMannageBanner() {
        List<Banner> banners = status == STATUS.USER ? userMannageList : familyMannageList;
        if (banners != null && banners.size() > 0) {
            this.ry_mannage.setVisibility(View.VISIBLE);
            if (mannageAdapter == null) {
                mannageAdapter = new PersonMannageAdapter(getActivity(), banners);
                ry_mannage.setAdapter(mannageAdapter);
            } else {
                mannageAdapter.updateView(banners);
            }
            // The click listener is re-set on each render and reads the adapter's current list at
            // click time, so it always matches what is shown; the clicked banner opens its skip
            // URL in the web screen.
            mannageAdapter.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
                @Override
                public void onAdapterItemClick(View view, int position) {
                    List<Banner> banners = mannageAdapter.getList();
                    if (banners != null) {
                        Banner banner = banners.get(position);
                        WebShare webShare = new WebShare();
                        webShare.setDescription(banner.getDes());
                        webShare.setTitle(banner.getTitle());
                        webShare.setUrl(banner.getSkipUrl());
                        webShare.setIcon(banner.getImage());
                        ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                    }
                }
            });
        } else {
            this.ry_mannage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the middle pager for the current mode, or hides it when there are no banners. A new
     * adapter is created on every render.
     */
    private void setMiddelBanner() {
        List<Banner> banners = status == STATUS.USER ? userMiddelList : familyMidelList;
        if (banners != null && banners.size() > 0) {
            this.vp_manage.setVisibility(View.VISIBLE);
            vp_manage.setViewPage(getWidth(), banners.size(), 10);
            ViewGroup.LayoutParams layoutParams = vp_manage.getLayoutParams();
            // Height follows the first banner's scale ratio applied to the full width, e.g. width
            // 1080 with scale 0.4 gives 432 px; all pages share that height.
            layoutParams.height = (int) (getWidth() * banners.get(0).getScale());
            vp_manage.getLayoutParams().width = getWidth();
            middelAdapter = new PersonMiddelBannerAdapter(getActivity(), banners);
            vp_manage.getViewPager().setAdapter(middelAdapter);
            middelAdapter.setOnItemClickListener(new AppPagerAdapter.ViewPageItemClick() {
                @Override
                public void onPageItemClick(View view, int position) {
                    List<Banner> banners = middelAdapter.getList();
                    if (banners != null) {
                        Banner banner = banners.get(position);
                        WebShare webShare = new WebShare();
                        webShare.setDescription(banner.getDes());
                        webShare.setTitle(banner.getTitle());
                        webShare.setUrl(banner.getSkipUrl());
                        webShare.setIcon(banner.getImage());
                        ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                    }
                }
            });
        } else {
            this.vp_manage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the lower pager for the current mode with a new adapter each time, or hides it when
     * there are no banners.
     */
    private void setDownBanner() {
        List<Banner> banners = status == STATUS.USER ? userDownList : familyDownList;
        if (banners != null && banners.size() > 0) {
            this.vp_down.setVisibility(View.VISIBLE);
            // Pages are narrower than the screen by dip2px(60), and height is that width times the
            // first banner's scale; e.g. width 1080 and 180 px for the inset gives 900, and scale
            // 0.5 gives 450 px.
            int width = getWidth() - DisplayUtil.dip2px(getActivity(), 60);
            this.vp_down.getLayoutParams().height = (int) (width * banners.get(0).getScale());
            downAdapter = new PersonDownBannerAdapter(getActivity(), banners);
            vp_down.setAdapter(downAdapter);
            downAdapter.setOnItemClickListener(new AppPagerAdapter.ViewPageItemClick() {
                @Override
                public void onPageItemClick(View view, int position) {
                    List<Banner> banners = downAdapter.getList();
                    if (banners != null) {
                        Banner banner = banners.get(position);
                        WebShare webShare = new WebShare();
                        webShare.setDescription(banner.getDes());
                        webShare.setTitle(banner.getTitle());
                        webShare.setUrl(banner.getSkipUrl());
                        webShare.setIcon(banner.getImage());
                        ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                    }
                }
            });
        } else {
            this.vp_down.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the single bottom image for the current mode at full width with height = width *
     * scale, or hides it when no banner has been cached for that mode.
     */
    private void setBottomBanner() {
        Banner banner = status == STATUS.USER ? userBanner : familyBanner;
        if (banner != null) {
            this.other_banner.setVisibility(View.VISIBLE);
            other_banner.getLayoutParams().width = getWidth();
            other_banner.getLayoutParams().height = (int) (getWidth() * banner.getScale());
            ImageUtil.getInstance().getImage(getActivity(), banner.getImage(), other_banner);
            other_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the banner up again at click time by status, so the link opened
                    // matches the mode on screen when clicked.
                    Banner banner = status == STATUS.USER ? userBanner : familyBanner;
                    WebShare webShare = new WebShare();
                    webShare.setDescription(banner.getDes());
                    webShare.setTitle(banner.getTitle());
                    webShare.setUrl(banner.getSkipUrl());
                    webShare.setIcon(banner.getImage());
                    ActNavigator.getInstance().gotoUrlAct(appActivity, webShare);
                }
            });
        } else {
            this.other_banner.setVisibility(View.GONE);
        }
    }

    /**
     * The two display modes; USER shows the pet-owner labels and data, FAMILY the foster-family
     * ones.
     */
    public enum STATUS {
        USER,
        FAMILY
    }

    /**
     * Broadcast receiver that reloads the summary for two actions: a family-modification action
     * always reloads, an order-modification action reloads only while a user is logged in. A null
     * intent is ignored.
     */
    class FosterFamilyModificationBR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("com.xiaogouzaijia.foster.family.modification")) {
                loadData();
            } else if (intent.getAction().equals("com.xiaogouzaijia.order.modification")) {
                if (UserManage.getInstance().isLogin()) {
                    loadData();
                }
            }
        }


    }

}
