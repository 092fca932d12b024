/*
 * Shows one family service support fee to the user: it reads a fee key from the launching intent,
 * requests that fee's data for the user's family, and fills two list headers from the reply. The
 * first header holds the fee name, the service status and a notice row. The second holds two
 * banners, a package list with a consent checkbox, and a terms link. loadData is the single entry
 * for fetching; first display, pull-to-refresh, the error-page retry and a child screen returning
 * result code 59 all go through it. The parsed reply lives in familyServiceSup, which the scroll
 * listener and the checkbox listener also read.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.velvivan.xiaogouzaijia.object.family.FamilyServiceSup;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.family.adapter.ServicePetAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.listview.pullto.PullToRefreshSwipeMenuListView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

/**
 * Only the refresh callback does anything; onClick and onLoadMore are empty, so no view is routed
 * through this class as a click listener.
 */
public class FamilyServiceSupAct extends AppActivity implements View.OnClickListener,XRefreshPullView.OnRefreshListener{



    private XRefreshPullView mXRefreshPullView;

    private ListView mlv;

    private View headItem1,headItem2;

    private String feeKey;

    private TextView tvPetType,tvStatues,tvNotice,tvTitle,tvService;

    private ImageView ivType,ivNotice;

    private View llNotice;

    private ImageView banner1,banner2;

    /**
     * Stays null until a load succeeds, so every reader checks for null before using it.
     */
    FamilyServiceSup familyServiceSup;

    private ListView item2List;

    private CheckBox cbService;

    /**
     * Rebuilt on each successful load; the checkbox listener skips its work while this is still
     * null.
     */
    private ServicePetAdapter adapter;


    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // Only a 59 recorded by onActivityResult is handed back to the caller; otherwise the
        // screen closes without setting a result.
        if (resultCode==59){
            setResult(resultCode);
        }
        finish();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        initPage();
        tvTitle= (TextView) findViewById(R.id.bar_tv_title);
        findViewById(R.id.iv_shark).setVisibility(View.GONE);
        LinearLayout linearLayout= (LinearLayout) findViewById(R.id.ly_detail_actionBar);
        linearLayout.setBackgroundResource(R.drawable.bg_white);
        ImageView backView= (ImageView) findViewById(R.id.iv_back);
        backView.setImageResource(R.drawable.icon_introdution_button_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

    }
    private void loadData() {
        // The family id is turned into a string by concatenation, and feeKey must already be set,
        // which initView ensures by calling getIntentData before loadData.
        HttpRequest.getInstance().getFamilyServicePackageFee(getUserInstance().getFfId()+"",feeKey, new ParseRequestCallBack(this) {
            @Override
            @RequiresApi(api = 16)
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                // A null parse or an empty result string is shown as the error page rather than
                // parsed.
                if (requestBaseParse==null||TextUtils.isEmpty(requestBaseParse.getResult())){
                    showErrorPage();
                }else {
                    familyServiceSup=JSONUtil.getInstance().JsonToJava(requestBaseParse.getResult(),FamilyServiceSup.class);
                    setHeaderItem1();
                    setHeaderItem2();
                    showDataPage();
                }
                // Each of the four callbacks ends the refresh, so the pull indicator stops
                // whatever the outcome.
                mXRefreshPullView.setComplete();
            }

            @Override
            public void onParesFailure(String s) {
                showErrorPage(s);
                mXRefreshPullView.setComplete();
            }

            @Override
            public void onNetWorkFailure(String s) {
                toastNetWorkError();
                showErrorPage(s);
                mXRefreshPullView.setComplete();
            }

            @Override
            public void onFailureNoData(String s) {
                showEmptyPage();
                mXRefreshPullView.setComplete();
            }
        });
        // The banners are requested as soon as the fee request is sent, not after it returns, so
        // they load independently. Their failure callbacks are empty, which leaves those views as
        // the layout defines them.
        loadBanner();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        feeKey =getIntent().getStringExtra("feeKey");
    }

    @Override
    public int getContentView() {
        return R.layout.act_familyservicesup;
    }

    /**
     * Estimates the list's pixel offset by assuming every row is as tall as the first visible
     * child. For example, with position 2 first visible, a child height of 150 and a top of -40,
     * the result is 40 + 300 = 340.
     */
    public int getScrollY() {
        View c = mlv.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mlv.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    @Override
    public void initView() {
        initActionBar();
        getIntentData();
        mXRefreshPullView= (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        mXRefreshPullView.setLoadEnable(false);
        mXRefreshPullView.setOnAbsListViewScrollListener(new PullToRefreshSwipeMenuListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The title shows the fee name once 0.8 times the offset exceeds 200, which means
                // a raw offset above 250. The 340 from the example gives 272, so the name appears;
                // near the top the title is cleared.
                double scrollY = getScrollY() * 0.8;
                if (scrollY > 200 && familyServiceSup != null) {
                    tvTitle.setText(familyServiceSup.getFeeName());
                } else {
                    tvTitle.setText("");
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
        });
        mlv = (ListView) findViewById(R.id.lv_list);
        // Both headers are inflated without a parent, and their child views are looked up right
        // away so the setters can fill them when data arrives.
        headItem1= LayoutInflater.from(this).inflate(R.layout.header_family_service_sup_item1,null);
        headItem2=LayoutInflater.from(this).inflate(R.layout.header_family_service_sup_item2,null);
        initHeaderItem1();
        initHeaderItem2();
        mlv.addHeaderView(headItem1);
        mlv.addHeaderView(headItem2);
        // A null adapter leaves the list showing only the two headers; all content lives in them.
        mlv.setAdapter(null);
        showLoadingPage();
        loadData();
    }

    private void initHeaderItem1(){
        tvPetType= (TextView) headItem1.findViewById(R.id.tv_pet_type);
        tvStatues= (TextView) headItem1.findViewById(R.id.tv_statues);
        ivType= (ImageView) headItem1.findViewById(R.id.iv_type);
        ivNotice=(ImageView) headItem1.findViewById(R.id.iv_notice);
        tvNotice=(TextView)headItem1.findViewById(R.id.tv_notice);
        llNotice=headItem1.findViewById(R.id.ll_notice);
        // The manager link always opens the same fixed fee detail page.
        TextView tvManager=(TextView)headItem1.findViewById(R.id.tv_manager);
        tvManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebShare webShare=new WebShare();
                webShare.setUrl("http://www.petservice.example/files/family_service_fee_detail.html");
                ActNavigator.getInstance().gotoUrlAct(FamilyServiceSupAct.this,webShare);
            }
        });
    }

    private void loadBanner(){
        HttpRequest.getInstance().getBannerUrl("fs_recharge_central", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // Only the first banner is used; a null or empty list hides the whole notice row.
                final List<Banner> banners=JSONUtil.getInstance().JsonToJavaS(parse.getResults(),Banner.class);
                if (banners==null||banners.size()<1){
                    llNotice.setVisibility(View.GONE);
                }else {
                    llNotice.setVisibility(View.VISIBLE);
                    tvNotice.setText(banners.get(0).getTitle());
                    ImageUtil.getInstance().getImage(FamilyServiceSupAct.this,banners.get(0).getImage(),ivNotice);
                    // The click handler captures this response's list, so a later reload replaces
                    // the handler along with the text and image.
                    llNotice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebShare webShare=new WebShare();
                            webShare.setDescription(banners.get(0).getDes());
                            webShare.setTitle(banners.get(0).getTitle());
                            webShare.setUrl(banners.get(0).getSkipUrl());
                            webShare.setIcon(banners.get(0).getImage());
                            ActNavigator.getInstance().gotoUrlAct(FamilyServiceSupAct.this,webShare);
                        }
                    });
                }

            }

            @Override
            public void onParesFailure(String s) {

            }

            @Override
            public void onNetWorkFailure(String s) {

            }

            @Override
            public void onFailureNoData(String s) {

            }
        });
        HttpRequest.getInstance().getBannerUrl("foster_hotline", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // Feeds banner2 in the second header; the "fs_recharge_bottom" request below feeds
                // banner1.
                final List<Banner> banners=JSONUtil.getInstance().JsonToJavaS(parse.getResults(), Banner.class);
                if (banners==null||banners.size()<1){
                    banner2.setVisibility(View.GONE);
                }else {
                    banner2.setVisibility(View.VISIBLE);
                    // The height follows the banner's scale times the width from getWidth. For
                    // example, a width of 1080 with a scale of 0.3 gives a height of 324.
                    banner2.getLayoutParams().width = getWidth();
                    banner2.getLayoutParams().height = (int) (getWidth() * banners.get(0).getScale());
                    ImageUtil.getInstance().getImage(FamilyServiceSupAct.this,banners.get(0).getImage(),banner2);
                    banner2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebShare webShare=new WebShare();
                            webShare.setDescription(banners.get(0).getDes());
                            webShare.setTitle(banners.get(0).getTitle());
                            webShare.setUrl(banners.get(0).getSkipUrl());
                            webShare.setIcon(banners.get(0).getImage());
                            ActNavigator.getInstance().gotoUrlAct(FamilyServiceSupAct.this,webShare);
                        }
                    });
                }

            }

            @Override
            public void onParesFailure(String s) {

            }

            @Override
            public void onNetWorkFailure(String s) {

            }

            @Override
            public void onFailureNoData(String s) {

            }
        });
        HttpRequest.getInstance().getBannerUrl("fs_recharge_bottom", new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                final List<Banner> banners=JSONUtil.getInstance().JsonToJavaS(parse.getResults(), Banner.class);
                // Same pattern as the other banner, with banner1 hidden when nothing comes back.
                if (banners==null||banners.size()<1){
                    banner1.setVisibility(View.GONE);
                }else {
                    banner1.setVisibility(View.VISIBLE);
                    banner1.getLayoutParams().width = getWidth();
                    // The layout params are changed before the image request, so the ImageView
                    // already has its final size when the picture loads.
                    banner1.getLayoutParams().height = (int) (getWidth() * banners.get(0).getScale());
                    ImageUtil.getInstance().getImage(FamilyServiceSupAct.this,banners.get(0).getImage(),banner1);
                    banner1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebShare webShare=new WebShare();
                            webShare.setDescription(banners.get(0).getDes());
                            webShare.setTitle(banners.get(0).getTitle());
                            webShare.setUrl(banners.get(0).getSkipUrl());
                            webShare.setIcon(banners.get(0).getImage());
                            ActNavigator.getInstance().gotoUrlAct(FamilyServiceSupAct.this,webShare);
                        }
                    });
                }

            }

            @Override
            public void onParesFailure(String s) {

            }

            @Override
            public void onNetWorkFailure(String s) {

            }

            @Override
            public void onFailureNoData(String s) {

            }
        });
    }

    private void setHeaderItem1(){
        if (familyServiceSup!=null){
            tvPetType.setText(familyServiceSup.getFeeName());
            // Only the exact status "on" counts as an active service; any other value, including
            // null, shows the not-purchased text.
            if (TextUtils.equals("on",familyServiceSup.getServiceStatus())){
                String msg="您的服务还有"+familyServiceSup.getRemaindays()+"天到期";
                SpannableStringBuilder spannableString=new SpannableStringBuilder(msg);
                // enlarge the remaining-days number that follows the 6-character prefix
                AbsoluteSizeSpan absoluteSizeSpan=new AbsoluteSizeSpan(DisplayUtil.sp2px(this,21));
                // With getRemaindays equal to "15", the message is the six-character prefix
                // followed by "15天到期", and the span covers indices 6 to 8. The span length comes
                // from the string's length, so getRemaindays must not be null here.
                spannableString.setSpan(absoluteSizeSpan,6,6+familyServiceSup.getRemaindays().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvStatues.setText(spannableString);
            }else {
                tvStatues.setText("您还未购买此类服务");
            }
            // The type icon loads whether or not the service is active.
            ImageUtil.getInstance().getImage(this,familyServiceSup.getShortnameUrl(),ivType);
        }
    }

    private void initHeaderItem2(){
        banner1= (ImageView) headItem2.findViewById(R.id.banner1);
        banner2= (ImageView) headItem2.findViewById(R.id.banner2);
        cbService= (CheckBox) headItem2.findViewById(R.id.cb_service);
        tvService=(TextView)headItem2.findViewById(R.id.tv_service);
        item2List= (ListView) headItem2.findViewById(R.id.item2List);
        cbService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (adapter!=null){
                    // An adapter exists only after a load, so familyServiceSup is non-null
                    // whenever this branch runs.
                    adapter.updateView(b,familyServiceSup.getFeePackages());
                }
            }
        });
    }

    private void setHeaderItem2(){
        // If the fee has no package list, this header keeps whatever an earlier load put in it.
        if (familyServiceSup!=null&&familyServiceSup.getFeePackages()!=null){
            if ("on".equals(familyServiceSup.getServiceStatus())){
                // The checkbox starts checked only for an active service. On a reload that changes
                // the state, the listener fires against the previous adapter before it is replaced
                // below.
                cbService.setChecked(true);
            }else {
                cbService.setChecked(false);
            }
            // The new adapter takes the current checked state, so the list and checkbox agree from
            // the start.
            adapter=new ServicePetAdapter(this,familyServiceSup.getFeePackages(),familyServiceSup.getServiceStatus(),cbService.isChecked());
            item2List.setAdapter(adapter);
            SpannableStringBuilder spannableString=new SpannableStringBuilder("我同意《萌宠之家服务支持费条款》");
            ForegroundColorSpan ruturnGolden = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.golden_yellow));
            // The string has 16 characters, so the span 3 to 16 colours everything from the
            // opening bracket to the end, which is the terms title.
            spannableString.setSpan(ruturnGolden, 3, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvService.setText(spannableString);
            tvService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebShare webShare=new WebShare();
                    webShare.setUrl(HttpURL.getInstance().getFamilyServiceFeeTerms());
                    // The terms page opens through goToWebViewAct, while the banners and the fee
                    // detail link use gotoUrlAct.
                    ActNavigator.getInstance().goToWebViewAct(FamilyServiceSupAct.this,webShare);
                }
            });
        }
    }

    /**
     * Holds the last 59 received so backKeyCallBack can return it; zero means no result is passed
     * back.
     */
    int resultCode;
    @Override
    public void onErrorListener() {
        // A retry from the error page runs a full reload, which includes the three banner
        // requests.
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen returning 59 triggers a refresh of the fee data. The value is then stored
        // in the field, since the parameter shadows it here.
        if (resultCode==59){
            loadData();
            this.resultCode=resultCode;
        }
    }



    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        loadData();
        // Paging is switched off again after each refresh, matching the setting in initView.
        mXRefreshPullView.setLoadEnable(false);
    }

    @Override
    public void onLoadMore() {

    }
}
