/*
 * Builds a family service management screen whose content is three header views stacked in a
 * ListView that has no adapter of its own. initView binds the header widgets and then calls
 * loadData, which fetches a FamilyManager record for the user's ffId. On success it fills the
 * three headers in order, shows the data page and then calls loadBanner, which requests three
 * banner slots and fills or hides the matching image views. The familyManager field is shared by
 * these steps and is assigned only in loadData's success path, so every set* method and loadBanner
 * must run after it. Pull-to-refresh, the error page retry and two specific activity result codes
 * all re-run loadData.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.FamilyManager;
import com.velvivan.xiaogouzaijia.object.family.FamilyManagerCommentSummary;
import com.velvivan.xiaogouzaijia.object.family.FamilyManagerFee;
import com.velvivan.xiaogouzaijia.object.family.FamilyManagerIncome;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.update.AppUtils;
import com.velvivan.xiaogouzaijia.ui.family.adapter.FamilyManagerDataAdapter;
import com.velvivan.xiaogouzaijia.ui.family.adapter.ServiceManagerAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.listview.pullto.PullToRefreshSwipeMenuListView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.view.CircleProgressView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class FamilyServiceManagerAct extends AppActivity implements View.OnClickListener, XRefreshPullView.OnRefreshListener {

    /**
     * Last parsed response; it stays null until the first successful load, and the set* methods
     * and loadBanner dereference it.
     */
    FamilyManager familyManager;
    /**
     * Inflated once in initView and added to mlv as headers; all visible screen content lives
     * inside these three views.
     */
    private View headItem1, headItem2, headItem3;
    private ListView mlv;
    private LinearLayout llStar;
    private XRefreshPullView mXRefreshPullView;

    //header item1
    private TextView tvAcceptance, tvPrice, tvMouth, tvOrderMouth, tvOrderCount, tvLook;
    private View llAcceptance;

    //header item2
    private ListView item2List;
    private ImageView ivNewFamily, banner2;

    //header item3
    private CircleProgressView progressBar;
    private TextView tvCredit, tvAttitude, tvPingjia, tvEnv, tvExchange;
    private ListView dataListView;

    /**
     * Created lazily on the first non-empty activity banner response; later responses reuse it and
     * only call notifyDataSetChanged.
     */
    PagerAdapter pagerAdapter;
    /**
     * Backing list read by pagerAdapter; it is replaced by each non-empty activity banner response
     * before the adapter is created or notified.
     */
    private List<Banner> activityBanners;
    private ViewPager viewPager;

    @Override
    public int getContentView() {
        return R.layout.act_familyservicemanager;
    }

    /**
     * Clicks are handled by anonymous listeners set on individual views, so this override does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Runs the base back handling and then closes the screen; the action bar back arrow also
     * routes here.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    private View statusBarView;
    private TextView tvTitle;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setStatusBar();
        statusBarView = findViewById(R.id.ly_detail_status_bar);
        //设置状态栏高度等于系统状态栏高度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        lp.height = ScreenUtils.getStatusBarHeight(this);
        tvTitle = (TextView) findViewById(R.id.bar_tv_title);
        findViewById(R.id.iv_shark).setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.ly_detail_actionBar)).setBackgroundResource(R.drawable.bg_white);
        statusBarView.setBackgroundResource(R.drawable.bg_white);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.icon_introdution_button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

    }

    /**
     * ListView垂直滚动高度
     *
     * @return
     */
    public int getScrollY() {
        View c = mlv.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mlv.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    @Override
    public void initView() {
        // initActionBar must run first because the scroll listener below writes to tvTitle.
        initActionBar();
        initPage();
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);

        mlv = (ListView) findViewById(R.id.lv_list);
        mXRefreshPullView.setOnRefreshListener(this);
        // Only pull-to-refresh is used; load-more stays off.
        mXRefreshPullView.setLoadEnable(false);
        mXRefreshPullView.setOnAbsListViewScrollListener(new PullToRefreshSwipeMenuListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                //列表被卷动的距离
                double scrollY = getScrollY();
                // Because of the 0.8 factor the title appears only once the raw scroll passes
                // 187.5px. A raw value of 200 becomes 160, which exceeds 150, so the title is set.
                // Scrolling back below the threshold clears it.
                scrollY *= 0.8d;
                if (scrollY > 150.0) {
                    tvTitle.setText("家庭服务管理");
                } else {
                    tvTitle.setText("");
                }


            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
        });

        // Inflated with no parent; the ListView supplies layout params when each view is added as
        // a header.
        headItem1 = LayoutInflater.from(this).inflate(R.layout.header_family_service_manager_item1, null);
        headItem2 = LayoutInflater.from(this).inflate(R.layout.header_family_service_manager_item2, null);
        headItem3 = LayoutInflater.from(this).inflate(R.layout.header_family_service_manager_item3, null);
        // The init methods only bind child views; the set methods fill them after data arrives.
        initHeaderItem1();
        initHeaderItem2();
        initHeaderItem3();
        mlv.addHeaderView(headItem1);
        mlv.addHeaderView(headItem2);
        mlv.addHeaderView(headItem3);
        // With headers already added, the ListView wraps this null adapter, so the three headers
        // are the only rows shown.
        mlv.setAdapter(null);
        // The loading page stays up until one of loadData's callbacks replaces it with the data,
        // error or empty page.
        showLoadingPage();
        loadData();

    }

    /**
     * 获取家庭服务管理数据
     */
    private void loadData() {

        // Every callback below ends the refresh animation with setComplete, whatever the outcome.
        HttpRequest.getInstance().getFamilyServicePackageFee(getUserInstance().getFfId() + "", new ParseRequestCallBack(this) {

            @Override
            @RequiresApi(api = 16)
            public void onParesSuccess(RequestBaseParse parse) {
                // A null parse or an empty result shows the error page; the empty page comes only
                // from onFailureNoData.
                if (parse != null && !TextUtils.isEmpty(parse.getResult())) {
                    familyManager = JSONUtil.getInstance().JsonToJava(parse.getResult(), FamilyManager.class);
                    // The order matters: loadBanner reads familyManager.getFamilyLabelPostfix, so
                    // it must run after the assignment above.
                    setHeaderItem1();
                    setHeaderItem2();
                    setHeaderItem3();
                    showDataPage();
                    loadBanner();
                    mXRefreshPullView.setComplete();
                } else {
                    showErrorPage();
                    mXRefreshPullView.setComplete();
                }

            }

            @Override
            public void onParesFailure(String msg) {
                showErrorPage(msg);
                mXRefreshPullView.setComplete();
            }

            @Override
            public void onFailureNoData(String msg) {
                showEmptyPage();
                mXRefreshPullView.setComplete();

            }

            @Override
            public void onNetWorkFailure(String msg) {
                // A network failure shows both a toast and the error page; retrying from that page
                // goes through onErrorListener.
                toastNetWorkError();
                showErrorPage();
                mXRefreshPullView.setComplete();
            }
        });
    }

    /**
     * header item1
     */
    private void initHeaderItem1() {
        tvMouth = (TextView) headItem1.findViewById(R.id.tv_mouth);
        tvPrice = (TextView) headItem1.findViewById(R.id.tv_price);
        llAcceptance = headItem1.findViewById(R.id.ll_acceptance);
        tvOrderMouth = (TextView) headItem1.findViewById(R.id.tv_order_mouth);
        tvOrderCount = (TextView) headItem1.findViewById(R.id.tv_order_count);
        tvLook = (TextView) headItem1.findViewById(R.id.tv_look);
        tvAcceptance = (TextView) headItem1.findViewById(R.id.tv_acceptance);
        // The deposit row opens the acceptance screen, and tvLook opens the income list.
        llAcceptance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActNavigator.getInstance().goToFamilyServiceAcceptanceAct(FamilyServiceManagerAct.this);
            }
        });

        tvLook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActNavigator.getInstance().goToFamilyIncomeListAct(FamilyServiceManagerAct.this);
            }
        });
    }

    /**
     * Nothing here runs when the income block is null, so the header keeps whatever text it had
     * before.
     */
    private void setHeaderItem1() {

        FamilyManagerIncome fmi = familyManager.getIncome();
        if (fmi != null) {
            //我的总收入
            if (fmi.getAmount() > 0.00) {
                // For a positive amount the rounded string is shown with the part from the dot to
                // the end drawn at 20sp. If the rounded string is 12345.60, the pattern below
                // turns it into 12,345.60, and the span covers .60.
                String str1 = StringUtil.formatRoundTwotoString(fmi.getAmount()) + "";
                // Without a dot the amount is shown as plain text with no size span.
                if (!TextUtils.isEmpty(str1) && str1.contains(".")) {
                    if (fmi.getAmount() >= 1000) {
                        String pattern = "#,###.00";
                        DecimalFormat decimalFormat = new DecimalFormat(pattern);
                        str1 = decimalFormat.format(Double.parseDouble(str1));
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(str1);
                    builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 20)), str1.toString().indexOf("."), str1.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrice.setText(builder);
                } else {
                    tvPrice.setText(str1);
                }
            } else {
                // For any finite amount at or below zero, Double.toString contains a dot, so
                // negative amounts also show as 0.00 with the fraction at 20sp.
                if (("" + fmi.getAmount()).contains(".")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("0.00");
                    builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 20)),  "0.00".indexOf("."),  "0.00".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrice.setText(builder);
                }
            }

            //月份,例如201711
            if (!TextUtils.isEmpty(fmi.getMonth()) && fmi.getMonth().length() == 6) {
                if ((fmi.getMonth().charAt(4) + "").equals("0")) {
                    tvMouth.setText(fmi.getMonth().substring(5) + "月收入（元）");
                    tvOrderMouth.setText(fmi.getMonth().substring(5) + "月订单数（笔）");
                } else {
                    tvMouth.setText(fmi.getMonth().substring(4) + "月收入（元）");
                    tvOrderMouth.setText(fmi.getMonth().substring(4) + "月订单数（笔）");
                }
            }

            //订单总数
            tvOrderCount.setText(fmi.getOrderCount() + "");

            //获取已缴纳保证金信息
            if (familyManager.getDepositBalance() == 0.00) {
                tvAcceptance.setTextColor(ContextCompat.getColor(this, R.color.gray_b5b5b5));
                tvAcceptance.setText("未缴存");
            } else {
                String sCont = "已缴存" + String.format("%.0f", familyManager.getDepositBalance()) + "元";
                tvAcceptance.setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
                SpannableStringBuilder ssb = new SpannableStringBuilder(sCont);
                ssb.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_ffname_bold), 3, String.format("%.0f", familyManager.getDepositBalance()).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAcceptance.setText(ssb);
            }
        }
    }

    /**
     * header item2
     */
    private void initHeaderItem2() {
        // Both views live inside the second header, not the outer list.
        item2List = (ListView) headItem2.findViewById(R.id.item2List);
        ivNewFamily = (ImageView) headItem2.findViewById(R.id.iv_new_family);
    }

    /**
     * The list and the click listener are replaced on every successful load.
     */
    private void setHeaderItem2() {
        final List<FamilyManagerFee> list = familyManager.getFees();
        final ServiceManagerAdapter adapter = new ServiceManagerAdapter(this, list);
        item2List.setAdapter(adapter);
        item2List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the fee list size are ignored; any other click opens the
                // supplement screen for that fee's key.
                if (position < list.size()) {
                    ActNavigator.getInstance().goToFamilyServiceSupAct(FamilyServiceManagerAct.this, list.get(position).getFeeKey());
                }
            }
        });

    }

    /**
     * header item3,我的评论
     */
    private void initHeaderItem3() {
        // Binds the third header, which holds the comment score summary and two banner areas
        // filled later by loadBanner.
        progressBar = (CircleProgressView) headItem3.findViewById(R.id.progressBar);
        tvAttitude = (TextView) headItem3.findViewById(R.id.tv_attitude);
        dataListView = (ListView) headItem3.findViewById(R.id.dataListView);
        tvEnv = (TextView) headItem3.findViewById(R.id.tv_env);
        tvExchange = (TextView) headItem3.findViewById(R.id.tv_exchange);
        tvPingjia = (TextView) headItem3.findViewById(R.id.tv_pingjia);
        llStar = (LinearLayout) headItem3.findViewById(R.id.ll_star);
        banner2 = (ImageView) headItem3.findViewById(R.id.banner2);
        tvCredit = (TextView) headItem3.findViewById(R.id.tv_credit);
        viewPager = (ViewPager) headItem3.findViewById(R.id.viewPager);
    }

    /**
     * The ring uses a maximum of 50, and its progress is (5 − grade) × 10, so a grade of 4.5 gives
     * 5 of 50. A missing grade, or the literal text null, fills the ring to 50 and shows --. A
     * non-numeric grade makes Float.parseFloat throw NumberFormatException.
     */
    private void setHeaderItem3() {
        FamilyManagerCommentSummary fmcs = familyManager.getCommentsSummary();
        if (fmcs != null) {
            progressBar.setMaxProgress(50);
            if (TextUtils.isEmpty(fmcs.getGrade()) || TextUtils.equals("null", fmcs.getGrade())) {
                progressBar.setProgress(50);
            } else {
                float progress = 5.00f - (Float.parseFloat(fmcs.getGrade()));
                progressBar.setProgress((int) (progress * 10f));
            }
            progressBar.setText((TextUtils.isEmpty(fmcs.getGrade()) || TextUtils.equals("null", fmcs.getGrade())) ? "--" : "" + fmcs.getGrade());
            // Each sub-score shows -- when it is empty or the literal string null.
            tvAttitude.setText((TextUtils.isEmpty(fmcs.getAttScore()) || TextUtils.equals("null", fmcs.getAttScore())) ? "--" : fmcs.getAttScore()); //服务态度
            tvEnv.setText((TextUtils.isEmpty(fmcs.getEnvScore()) || TextUtils.equals("null", fmcs.getEnvScore())) ? "--" : fmcs.getEnvScore());//服务环境
            tvExchange.setText((TextUtils.isEmpty(fmcs.getCommScore()) || TextUtils.equals("null", fmcs.getCommScore())) ? "--" : fmcs.getCommScore());//服务交流
            FamilyManagerDataAdapter adapter = new FamilyManagerDataAdapter(this, familyManager.getAnalysis());
            dataListView.setAdapter(adapter);

            //多少条评价
            if (familyManager.getCommentsSummary().getTotalComments() > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(familyManager.getCommentsSummary().getTotalComments() + "条评价");
                builder.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_ffname_bold), 0, (familyManager.getCommentsSummary().getTotalComments() + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPingjia.setText(builder);
            } else {
                tvPingjia.setText("0条评价");
            }

            // The stars are hidden when the level is missing, null or 0. Otherwise the old star
            // views are cleared so a reload does not append duplicates, and AppUtils.setFamilyStar
            // draws the new level. Integer.parseInt throws on a non-integer level.
            if (TextUtils.isEmpty(familyManager.getStarLevel()) || TextUtils.equals("null", familyManager.getStarLevel())) {
                llStar.setVisibility(View.GONE);
            } else {
                llStar.setVisibility(View.VISIBLE);
                llStar.removeAllViews();
                int starLevel = Integer.parseInt(familyManager.getStarLevel());
                if (starLevel == 0) {
                    llStar.setVisibility(View.GONE);
                } else {
                    llStar.setVisibility(View.VISIBLE);
                    AppUtils.setFamilyStar(this, llStar, starLevel);
                }
            }

        }

        // The listener is set even when the comment summary is null, so the credit rating link
        // works regardless. It opens the rating instructions in a web view.
        tvCredit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebShare web = new WebShare();
                web.setUrl(HttpURL.getInstance().getFamilyCreditRatingInstruction());
                ActNavigator.getInstance().goToWebViewAct(FamilyServiceManagerAct.this, web);
            }
        });
    }

    /**
     * Retry from the error page simply reloads.
     */
    @Override
    public void onErrorListener() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Reloads the data and keeps load-more disabled, since this screen has no paging.
     */
    @Override
    public void onRefresh() {
        loadData();
        mXRefreshPullView.setLoadEnable(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result codes 5 and 59 trigger a reload, shown behind the loading page; other codes
        // are ignored.
        if (resultCode == 5 || resultCode == 59) {
            showLoadingPage();
            loadData();
        }

    }


    /**
     * Sends three independent banner requests, one per slot. Their failure callbacks do nothing,
     * so the target views keep their previous state. Only the first banner is used for ivNewFamily
     * and banner2.
     */
    private void loadBanner() {

        HttpRequest.getInstance().getBannerUrl("fs_manager_notice", new ParseRequestCallBack(getActivity()) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                final List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), Banner.class);
                if (banners != null && banners.size() > 0) {
                    ivNewFamily.setVisibility(View.VISIBLE);
                    // The icon is fixed at 18dp tall, and its width is height divided by the
                    // banner scale plus 4dp. Scale works as height over width here, so 54px and a
                    // scale of 0.25 give 216 + 12 = 228px.
                    ivNewFamily.getLayoutParams().height = DisplayUtil.dip2px(FamilyServiceManagerAct.this, 18);
                    ivNewFamily.getLayoutParams().width = (int) ((ivNewFamily.getLayoutParams().height) / (banners.get(0).getScale())) + DisplayUtil.dip2px(FamilyServiceManagerAct.this, 4);
                    ImageUtil.getInstance().getImage(FamilyServiceManagerAct.this, banners.get(0).getImage(), ivNewFamily);
                    ivNewFamily.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebShare share = new WebShare();
                            share.setDescription(banners.get(0).getDes());
                            share.setTitle(banners.get(0).getTitle());
                            share.setUrl(banners.get(0).getSkipUrl());
                            share.setIcon(banners.get(0).getImage());
                            ActNavigator.getInstance().gotoUrlAct(FamilyServiceManagerAct.this, share);
                        }
                    });
                } else {
                    ivNewFamily.setVisibility(View.GONE);
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }

            @Override
            public void onFailureNoData(String msg) {

            }

            @Override
            public void onNetWorkFailure(String msg) {

            }
        });

        HttpRequest.getInstance().getBannerUrl("foster_hotline", new ParseRequestCallBack(getActivity()) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                final List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), Banner.class);
                if (banners != null && banners.size() > 0) {
                    banner2.setVisibility(View.VISIBLE);
                    // The image spans getWidth() and its height is that width times the scale. A
                    // width of 1080 and a scale of 0.3 give 324.
                    banner2.getLayoutParams().width = getWidth();
                    banner2.getLayoutParams().height = (int) (getWidth() * (banners.get(0).getScale()));
                    ImageUtil.getInstance().getImage(FamilyServiceManagerAct.this, banners.get(0).getImage(), banner2);
                    banner2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebShare share = new WebShare();
                            share.setDescription(banners.get(0).getDes());
                            share.setTitle(banners.get(0).getTitle());
                            share.setUrl(banners.get(0).getSkipUrl());
                            share.setIcon(banners.get(0).getImage());
                            ActNavigator.getInstance().gotoUrlAct(FamilyServiceManagerAct.this, share);
                        }
                    });
                } else {
                    banner2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }

            @Override
            public void onFailureNoData(String msg) {

            }

            @Override
            public void onNetWorkFailure(String msg) {

            }

        });


        // A missing postfix leaves the slot name ending in @.
        String postfix = StringUtil.isEmpty(familyManager.getFamilyLabelPostfix()) ? "" : familyManager.getFamilyLabelPostfix();
        HttpRequest.getInstance().getBannerUrl("fs_manager_activity@" + postfix, new ParseRequestCallBack(getActivity()) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                final List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), Banner.class);
                if (banners != null && banners.size() > 0) {
                    viewPager.setVisibility(View.VISIBLE);
                    // The pager is sized from the first banner's scale, and every page below uses
                    // the same height.
                    viewPager.getLayoutParams().width = getWidth();
                    viewPager.getLayoutParams().height = (int) (getWidth() * (banners.get(0).getScale()));
                    activityBanners = banners;
                    if (pagerAdapter == null) {
                        pagerAdapter = new PagerAdapter() {
                            @Override
                            public int getCount() {
                                return activityBanners.size();
                            }

                            @Override
                            public boolean isViewFromObject(View view, Object object) {
                                return view == object;
                            }

                            @Override
                            public int getItemPosition(Object object) {
                                // POSITION_NONE makes notifyDataSetChanged rebuild every page, so
                                // a replaced activityBanners list is shown instead of stale pages.
                                return POSITION_NONE;
                            }

                            @Override
                            public Object instantiateItem(ViewGroup container, final int position) {
                                View view = LayoutInflater.from(FamilyServiceManagerAct.this).inflate(R.layout.manager_imageview, null);
                                ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
                                imageview.getLayoutParams().width = getWidth();
                                imageview.getLayoutParams().height = (int) (getWidth() * (activityBanners.get(0).getScale()));
                                ImageUtil.getInstance().getImage(FamilyServiceManagerAct.this, activityBanners.get(position).getImage(), imageview);
                                imageview.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WebShare share = new WebShare();
                                        share.setDescription(activityBanners.get(position).getDes());
                                        share.setTitle(activityBanners.get(position).getTitle());
                                        share.setUrl(activityBanners.get(position).getSkipUrl());
                                        share.setIcon(activityBanners.get(position).getImage());
                                        ActNavigator.getInstance().gotoUrlAct(FamilyServiceManagerAct.this, share);
                                    }
                                });
                                // The pager needs the page added to the container and returned as
                                // its key, which isViewFromObject compares by identity.
                                container.addView(view);
                                return view;
                            }

                            @Override
                            public void destroyItem(ViewGroup container, int position, Object object) {
                                // position is the page index, not the child index
                                container.removeView((View) object);
                            }
                        };
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        pagerAdapter.notifyDataSetChanged();
                    }
                } else {
                    viewPager.setVisibility(View.GONE);
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }

            @Override
            public void onFailureNoData(String msg) {

            }

            @Override
            public void onNetWorkFailure(String msg) {

            }
        });
    }

}
