/*
 * Shows one foster family's profile as a single scrolling list and turns its buttons into booking,
 * contact, share and report actions. initView inflates six section views (user info, environment,
 * services, address, reviews, other) and adds them as ListView headers, then loadData fetches a
 * FamilyDetailInfo, either by family id or as a preview built from locally stored family data. On
 * success, setView fills each section from that shared object, the bottom bar is shown, and a
 * Handler message sets isLoadOver, which the share menu requires. Scrolling fades in the top bar,
 * syncs the five section tabs with the visible section, and sends dwell-time events to GrowingIO,
 * as does onStop.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.demand.DemandDetail;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamServPrice;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfoComment;
import com.velvivan.xiaogouzaijia.object.foster.FamilySomeItem;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.growingIO.GrowingIOApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.InsuranceUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.tools.update.AppUtils;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.family.adapter.FamilyDetailPetsAdapter;
import com.velvivan.xiaogouzaijia.ui.family.view.FamilyDetailOtherConditionView;
import com.velvivan.xiaogouzaijia.ui.family.view.FamilyDetailServerView;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FamilyEnvAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FamilyImagePageAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FamilyLabelAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.other.MpSahreInfo;
import com.velvivan.xiaogouzaijia.ui.widget.LineaLayout.FamilyChooseLineaLayoutView;
import com.velvivan.xiaogouzaijia.ui.widget.LineaLayout.NomalLineaLayoutView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.CommonTipsDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.EditMoreDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.listview.HorizontalListView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotView;
import com.velvivan.xiaogouzaijia.ui.widget.textview.expandabletextview.ExpandableTextView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the whole detail page: it handles clicks on its own views through onClick and
 * pull-to-refresh through onRefresh. Almost every member reads familyDetailInfo, which stays null
 * until the first successful load, so most handlers check it or run only after data arrived.
 */
public class FamilyDetailNewAct extends AppActivity implements View.OnClickListener,
        XRefreshPullView.OnRefreshListener {

    /**
     * Family id from the launching intent. The non-preview load path passes it to
     * Integer.parseInt, so that path needs a numeric string. It is also sent with every analytics
     * event and passed to the pet-list screen.
     */
    private String familyId;
    /**
     * Any non-empty value switches loadData to the preview request, which posts DBUtil's stored
     * family info instead of fetching by familyId.
     */
    private String fromClass;
    /**
     * Optional demand from the intent. It is forwarded to the calendar screen, and goToFosterOrder
     * uses it to pick which order-screen overload to open.
     */
    DemandDetail demandDetail;
    /**
     * Selected booking date range. It starts from the intent, is replaced when onActivityResult
     * receives result code 4, and is shown in llChooseTime as "start到stop".
     */
    private OrderDate mOrderDate;
    /**
     * Parsed server response for the family. Every set* method and most click handlers read it, so
     * it must be non-null before they run.
     */
    FamilyDetailInfo familyDetailInfo;
    /**
     * Becomes true only after the handler below runs, which happens after a successful load. The
     * share button refuses to open its menu until then.
     */
    boolean isLoadOver = false;
    /**
     * Handler created on the UI thread. Both success callbacks in loadData send it an empty
     * message, so the flag is set on a later pass of the main loop, after setView has filled the
     * page.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isLoadOver = true;
        }
    };
    /**
     * Status-bar spacer whose white background alpha follows the list scroll, together with
     * mTopBar.
     */
    private View statusBarView;

    private ImageView ivGoBack, ivShark;
    private LinearLayout mTopBar;
    private TextView tvTitle;
    private TitlePopWindow menu;

    private XRefreshPullView mXRefreshPullView;

    private View familyView, serviceView, addressView, otherView, userInfoView, evaView;
    //领养家庭信息
    private TextView tvName, replyRate, orderRate, avAffirmTime, userFamilyAddress;
    private ImageView ivUserSign;
    private TextView tvGrade, tvPingjia;
    private ExpandableTextView familyDescribe;
    private HorizontalListView lableLv;
    private FaceImageView ivLogo, item0, item1, item2;
    private FullGridView gvPets, gvEnv;
    private LinearLayout llStar;
    private ImageView ivDepositBalance;
    private TextView tvNoAcp;
    private ListView mlv;
    private RelativeLayout rlImage;
    private TextView tvRight;

    private View llPet;
    // 服务项目
    private LinearLayout serverLyout;

    private NomalLineaLayoutView llChooseTime; // 可约时间
    private View lineChooseTime;
    private LinearLayout addPetService;
    private LinearLayout llServerOther;
    private LinearLayout pageLayoutOtherServerList;
    /**
     * Built in setFamilyOther for the first visible supply tab. Later tab clicks reuse it through
     * updateView, so it must exist before any tab is tapped.
     */
    private FamilyDetailPetsAdapter familyDetailPetsAdapter;
    private ImageView ivMap;
    private TextView tvDistance, tvAddress;
    private ImageView noticeBanner;
    private ImageView envExpend;
    private ImageView tvTips;
    private TextView tv_family_sup, tv_family_desc;
    private TextView btnFoster;
    private View mLlCallLayout;
    private LinearLayout llAddGood;
    private LinearLayout familyLlChoose;
    private View ivYinying;

    /**
     * Opens the foster calendar for this family. It passes the family's ffId and uId as strings,
     * plus the current date range, the loaded detail, the demand and this class name. It does
     * nothing when familyId is empty or the detail and its family object are not yet loaded.
     */
    public void ToNotReceiveOrderAct(View v) {
        if ((!TextUtils.isEmpty(familyId)) && familyDetailInfo != null && familyDetailInfo.getFamilyObj() != null) {
            ActNavigator.getInstance().goToSetFosterFamilyCalendar241ActB(this, CalendarType.CHOOSE_FOSTER_CALENDAR, "" + familyDetailInfo
                            .getFamilyObj()
                            .getFfId(), familyDetailInfo.getFamilyObj().getuId() + "", mOrderDate, familyDetailInfo, demandDetail,
                    FamilyDetailNewAct.class.getName());
        }
    }

    /**
     * Fetches the family detail and drives the page state. In preview mode the stored family info
     * is posted as JSON; otherwise the detail is fetched by numeric familyId. Both paths stop the
     * pull-to-refresh indicator in every callback. Only success fills the views. No-data and parse
     * failures hide the bottom bar and show the empty or error page.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(fromClass)) {
            // Preview mode only sends a request when DBUtil holds family info. Without it, no
            // request is made and neither a callback nor setComplete runs.
            if (null != DBUtil.getInstance().getFamilyInfo()) {
                HttpRequest.getInstance().applyPreviewFamily(JSONUtil.getInstance().toJsonString(DBUtil.getInstance().getFamilyInfo()), new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse baseParse) {
                        // The result JSON is mapped into FamilyDetailInfo. The next line reads
                        // getFamilyObj() without a null check, so the response needs a family
                        // object.
                        familyDetailInfo = JSONUtil.getInstance().fromJson(baseParse.getResult(), FamilyDetailInfo.class);
                        // Only a positive region id triggers the insurance lookup, with the id
                        // passed as a string, for example 310100 becomes "310100".
                        if (familyDetailInfo.getFamilyObj().getRegionId() > 0) {
                            InsuranceUtil.loadInsuranceOpen(FamilyDetailNewAct.this, String.valueOf(familyDetailInfo.getFamilyObj().getRegionId()), true);
                        }
                        // Order matters: the data page is shown, then setView fills every section,
                        // then the bottom bar becomes visible, and only then is the handler
                        // notified so the share menu unlocks.
                        showDataPage();
                        setView();
                        mLlCallLayout.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessage(0);
                        mXRefreshPullView.setComplete();
                    }

                    @Override
                    public void onFailureNoData(String errorMessage) {
                        // INVISIBLE rather than GONE keeps the bottom bar's space reserved while
                        // the empty page is shown.
                        mLlCallLayout.setVisibility(View.INVISIBLE);
                        showEmptyPage();
                        mXRefreshPullView.setComplete();
                    }

                    @Override
                    public void onParesFailure(String errorMessage) {
                        mLlCallLayout.setVisibility(View.INVISIBLE);
                        showErrorPage(errorMessage);
                        mXRefreshPullView.setComplete();
                    }

                    @Override
                    public void onNetWorkFailure(String error) {
                        // A network failure shows a toast and the generic error page but leaves
                        // the bottom bar's visibility unchanged.
                        toastNetWorkError();
                        showErrorPage();
                        mXRefreshPullView.setComplete();
                    }

                });
            }
        } else {
            // Detail mode parses familyId as an int, which throws NumberFormatException for a
            // missing or non-numeric id.
            HttpRequest.getInstance().getFamilyInfoDetail(Integer.parseInt(familyId), new ParseRequestCallBack(this) {
                @Override
                public void onParesSuccess(RequestBaseParse baseParse) {
                    familyDetailInfo = JSONUtil.getInstance()
                            .fromJson(baseParse.getResult(), FamilyDetailInfo.class);
                    if (familyDetailInfo.getFamilyObj().getRegionId() > 0) {
                        InsuranceUtil.loadInsuranceOpen(FamilyDetailNewAct.this, String.valueOf(familyDetailInfo.getFamilyObj().getRegionId()), true);
                    }
                    showDataPage();
                    setView();
                    mLlCallLayout.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(0);
                    mXRefreshPullView.setComplete();
                }

                @Override
                public void onNetWorkFailure(String error) {
                    toastNetWorkError();
                    showErrorPage();
                    mXRefreshPullView.setComplete();
                }

                @Override
                public void onParesFailure(String errorMessage) {
                    mLlCallLayout.setVisibility(View.INVISIBLE);
                    showErrorPage(errorMessage);
                    mXRefreshPullView.setComplete();
                }

                @Override
                public void onFailureNoData(String errorMessage) {
                    mLlCallLayout.setVisibility(View.INVISIBLE);
                    showEmptyPage();
                    mXRefreshPullView.setComplete();
                }

                // Only the detail request overrides this to return true, so a 404 for this family
                // is handled through the callback's error flow; the preview request keeps the
                // default.
                @Override
                public boolean showError404() {
                    return true;
                }
            });
        }
    }

    /**
     * The retry action on the error page simply repeats loadData with the same intent values.
     */
    @Override
    public void onErrorListener() {
        loadData();
    }

    @Override
    protected void getIntentData() {
        familyId = getIntent().getStringExtra("familyId");
        fromClass = getIntent().getStringExtra("fromClass");
        demandDetail = (DemandDetail) getIntent().getSerializableExtra("demandDetail");
        mOrderDate = (OrderDate) getIntent().getSerializableExtra("mOrderDate");
    }

    @Override
    public int getContentView() {
        return R.layout.act_familydetail_new;
    }

    @Override
    public void initView() {
        // Intent data must be read before loadData, because fromClass and familyId decide the
        // request.
        getIntentData();
        initPage();
        initActionBarView();
        mXRefreshPullView = $(R.id.xRefresh_View);
        mlv = $(R.id.lv_list);
        // The headers are added before setAdapter, as ListView requires on older platform
        // versions. Each header occupies one list position, which setFamilyChooseLayout scrolls
        // to.
        mlv.addHeaderView(initFamilyUserInfo());
        mlv.addHeaderView(initFamilyEnv());//环境
        mlv.addHeaderView(initFamilyService());//服务
        mlv.addHeaderView(initFamilyAddress());//地址
        mlv.addHeaderView(initFamilyEvaluate());//评价
        mlv.addHeaderView(initFamilyOther());//其他
        // A null adapter leaves the list with only the header views, so the whole page scrolls as
        // one list.
        mlv.setAdapter(null);

        mXRefreshPullView.setOnRefreshListener(this);
        // Only pull-to-refresh is used; loading more is turned off here and again after each
        // refresh.
        mXRefreshPullView.setLoadEnable(false);

        // Scroll handling does two jobs. State changes time how long the user stayed on a section
        // for analytics. Each scroll callback recomputes the top bar's alpha, the tab bar's
        // visibility, the selected tab and whether the small avatar shows.
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指触摸滚动
                        // When a drag starts at least one second after the last idle moment, the
                        // time spent idle is reported for the section that setItemCheck last
                        // recorded. For example, idle at t=10,000 ms and a drag at t=13,500 ms
                        // reports a staytime of 3,500.
                        if (System.currentTimeMillis() - scrollTime > 1000) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("familyid", familyId);
                                object.put("userid", getCurrentUserId());
                                object.put("familycell", familycell);
                                object.put("cellpositony", cellpositony);
                                object.put("staytime", System.currentTimeMillis() - scrollTime);
                                GrowingIOApi.getInstance().setPageTrack("family_detail_scroll", object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滚动闲置
                        // Marks the start of a new dwell period. Both this handler and onStop
                        // measure from it.
                        scrollTime = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // The alpha is 0.8 times the scroll offset, capped at 255. It reaches full opacity
                // once getScrollY() exceeds 318 px: for example, 100 px gives alpha 80, and 400 px
                // gives 320, so the opaque branch runs.
                if (getScrollY() * 0.8 > 255) {
                    // This reads familyDetailInfo without a null check on the object itself. The
                    // title is only set when the family name is non-empty.
                    if (familyDetailInfo.getFamilyObj() != null && !StringUtil.isEmpty(familyDetailInfo.getFamilyObj().getFfName())) {
                        tvTitle.setText(familyDetailInfo.getFamilyObj().getFfName());
                    }
                    // mutate() gives this view its own drawable state, so changing the alpha does
                    // not affect other users of the same background.
                    mTopBar.getBackground().mutate().setAlpha(255);
                    statusBarView.getBackground().mutate().setAlpha(255);
                    ivGoBack.setImageResource(R.drawable.icon_introdution_button_back);
                    ivShark.setImageResource(R.drawable.icon_introdution_button_share);
                } else {
                    tvTitle.setText("");
                    // Below the threshold the title is cleared and the round button icons are
                    // used, which stay visible over the photo header.
                    mTopBar.getBackground().mutate().setAlpha((int) (0.8 * getScrollY()));
                    statusBarView.getBackground().mutate().setAlpha((int) (0.8 * getScrollY()));
                    ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
                    ivShark.setImageResource(R.drawable.icon_introdution_button_share_round);
                }
                //有偏移出现title
                if (firstVisibleItem > 0) {
                    // The section tab bar and its shadow appear once the first header, the user
                    // info block, has scrolled past the top, meaning the first visible item is 1
                    // or more.
                    familyLlChoose.setVisibility(View.VISIBLE);
                    ivYinying.setVisibility(View.VISIBLE);
                } else {
                    ivYinying.setVisibility(View.GONE);
                    familyLlChoose.setVisibility(View.GONE);
                }
                // Recomputes the highlighted tab and the section fields used by the scroll
                // analytics on every scroll callback.
                setItemCheck();

                //显示头像小图标，移动到头部则隐藏
                ivLogo.getLocationOnScreen(location);
                // The large avatar's on-screen y-coordinate drops to 0 or below once it scrolls
                // under the top edge, and the small avatar then takes its place.
                if (location[1] <= 0) {
                    ivSmallFace.setVisibility(View.VISIBLE);
                } else {
                    ivSmallFace.setVisibility(View.GONE);
                }
            }
        });
        // familyLlChoose is assigned after the scroll listener is registered. That works because
        // the listener reads the field only when it fires.
        familyLlChoose = $(R.id.family_ll_choose);
        ivYinying = $(R.id.iv_yinying);
        // Click listeners are attached before the labels are set. Each label then comes from texts
        // by child index, so the bar must have no more than five children, or texts[i] is out of
        // range.
        setFamilyChooseLayout();
        String[] texts = new String[]{"环境", "服务", "地址", "评价", "其他"};
        for (int i = 0; i < familyLlChoose.getChildCount(); i++) {
            ((FamilyChooseLineaLayoutView) familyLlChoose.getChildAt(i)).setText(texts[i]);
        }
        ((FamilyChooseLineaLayoutView) familyLlChoose.getChildAt(0)).setChoose(true, (String) familyLlChoose.getChildAt(0).getTag());
        // Hidden until a load succeeds, so the booking actions cannot be used before data exists.
        mLlCallLayout = $(R.id.ll_bottom);
        mLlCallLayout.setVisibility(View.INVISIBLE);
        ivSmallFace = $(R.id.iv_small_face);
        ivSmallFace.setOnClickListener(this);
        btnFoster = $(R.id.fosterfamily_detail_btn_foster);
        btnFoster.setOnClickListener(this);
        // The loading page stays until a callback switches to the data, empty or error page.
        showLoadingPage();
        loadData();
        // Tags the analytics page with this family id for the events sent later.
        GrowingIOApi.getInstance().setPageAttr(this, "family", familyId);
    }

    /**
     * Top offset of the section that setItemCheck last matched. It is sent as cellpositony in the
     * scroll analytics.
     */
    private int cellpositony;
    /**
     * Analytics name of the section last matched by setItemCheck, such as "environment" or
     * "notice". It is null until the first scroll callback.
     */
    private String familycell;
    /**
     * Start of the current dwell period. It is set when the object is created and reset whenever
     * the list goes idle.
     */
    private long scrollTime = System.currentTimeMillis();
    /**
     * Used while building the supply tabs: only the first shown group gets the highlighted
     * background and the initial adapter.
     */
    boolean firstSupply = true;//用来判断其他里的玩具类别
    /**
     * Reusable output array for getLocationOnScreen, so each scroll callback avoids a new
     * allocation.
     */
    int[] location = new int[2];
    /**
     * 设置item选中状态
     */
    private void setItemCheck() {
        int itemHeight = DisplayUtil.dip2px(this, 80);
        int checkposition = 0;
        // getTop() on a header view is its position inside the list, so a negative value means it
        // has scrolled partly off the top.
        if (familyView.getTop() <= itemHeight && serviceView.getTop() > itemHeight) {//环境
            checkposition = 0;
            cellpositony = familyView.getTop();
            familycell = "environment";
        } else if (serviceView.getTop() <= itemHeight && addressView.getTop() >
                itemHeight) {//服务
            checkposition = 1;
            cellpositony = serviceView.getTop();
            familycell = "service";
        } else if (addressView.getTop() <= itemHeight && evaView
                .getTop() > itemHeight) {//地址
            checkposition = 2;
            cellpositony = addressView.getTop();
            familycell = "location";
        } else if (evaView.getTop() <= itemHeight && otherView.getTop() > itemHeight) {//评价
            checkposition = 3;
            cellpositony = evaView.getTop();
            familycell = "comment";
        } else if (otherView.getTop() <= itemHeight) {//其他
            checkposition = 4;
            // The description is checked first because it lies further down, so once its top has
            // crossed the line it wins over the supply label.
            if (otherView.getTop() + tv_family_desc.getTop() <= itemHeight) {
                cellpositony = tv_family_desc.getTop();
                familycell = "familydesc";
            } else if (otherView.getTop() + tv_family_sup.getTop() <= itemHeight && otherView.getTop() + tv_family_desc.getTop() > itemHeight) {
                cellpositony = tv_family_sup.getTop();
                familycell = "familyitem";
            } else {
                cellpositony = noticeBanner.getTop();
                familycell = "notice";
            }
        }
        // Clears every tab and then selects one, so exactly one tab is highlighted. Each tab's
        // String tag is passed to setChoose along with the state.
        if (checkposition >= 0 && checkposition < 5) {
            for (int i = 0; i < familyLlChoose.getChildCount(); i++) {
                ((FamilyChooseLineaLayoutView) familyLlChoose.getChildAt(i)).setChoose(false, (String) familyLlChoose.getChildAt(i).getTag());
            }
            ((FamilyChooseLineaLayoutView) familyLlChoose.getChildAt(checkposition)).setChoose(true, (String) familyLlChoose.getChildAt(checkposition).getTag());
        }
    }

    /**
     * Each tab scrolls the list to its matching header: tab i goes to list position i + 1,
     * stopping 80 dp below the top, the same line setItemCheck uses. Position 0, the user info
     * block, has no tab.
     */
    private void setFamilyChooseLayout() {
        for (int i = 0; i < familyLlChoose.getChildCount(); i++) {
            familyLlChoose.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up on each click rather than captured from the loop, so
                    // it reflects the tab's current position in the bar.
                    int position = familyLlChoose.indexOfChild(v);
                    switch (position) {
                        case 0:
                            // Tab 0 scrolls to position 1, the environment header, because
                            // position 0 holds the user info header.
                            mlv.smoothScrollToPositionFromTop(1, DisplayUtil.dip2px(FamilyDetailNewAct.this, 80));
                            break;
                        case 1:
                            mlv.smoothScrollToPositionFromTop(2, DisplayUtil.dip2px(FamilyDetailNewAct.this, 80));
                            break;
                        case 2:
                            mlv.smoothScrollToPositionFromTop(3, DisplayUtil.dip2px(FamilyDetailNewAct.this, 80));
                            break;
                        case 3:
                            mlv.smoothScrollToPositionFromTop(4, DisplayUtil.dip2px(FamilyDetailNewAct.this, 80));
                            break;
                        case 4:
                            mlv.smoothScrollToPositionFromTop(5, DisplayUtil.dip2px(FamilyDetailNewAct.this, 80));
                            break;
                    }
                }
            });
        }
    }

    private FaceImageView ivCommentFace;
    private TextView tvCommentCount, tvCommentName, tvCommentDate;
    private TextView tvCommentEvaluation, tvPetExp, tvPingjiaNo;
    private RatingBar rbCommentUser;
    /**
     * Small avatar that stands in for ivLogo once the large one scrolls off screen. Both open the
     * owner's profile.
     */
    private FaceImageView ivSmallFace;

    private ImageView userBanner;
    private View banner1, banner2;
    private TextView tvBanner1, tvBanner2;
    private ImageView ivBanner1, ivBanner2;
    private View llPingjia;

    private RatingBar rbEvaluate;
    private View tvAllComments;
    private TextView tvEvaluateCount;

    /**
     * Inflates the user info header and caches its views, including the photo pager's dot view
     * used by setSlideView. It is wired to this activity's onClick for the logo and the whole info
     * block.
     */
    private View initFamilyUserInfo() {
        userInfoView = getLayoutInflater().inflate(R.layout.family_detail_userinfo, null);
        lableLv = userInfoView.findViewById(R.id.lableLv);
        llStar = userInfoView.findViewById(R.id.ll_star);
        ivDepositBalance = userInfoView.findViewById(R.id.iv_depositBalance);
        tvNoAcp = userInfoView.findViewById(R.id.tv_no_acp);
        userInfoView.findViewById(R.id.family_user_info).setOnClickListener(this);
        tvName = (TextView) userInfoView.findViewById(R.id.fosterfamily_detail_tv_name);
        userBanner = (ImageView) userInfoView.findViewById(R.id.user_banner);
        userFamilyAddress = userInfoView.findViewById(R.id.user_family_address);
        tvGrade = (TextView) userInfoView.findViewById(R.id.fosterfamily_detail_tv_grade);
        vpDot = (ViewPagerDotView) userInfoView.findViewById(R.id.vp_dot);

        tvPingjia = (TextView) userInfoView.findViewById(R.id.fosterfamily_detail_tv_pingjia);
        ivLogo = (FaceImageView) userInfoView.findViewById(R.id.fosterfamily_detail_iv_logo);
        ivLogo.setOnClickListener(this);
        replyRate = (TextView) userInfoView.findViewById(R.id.replyRate);
        orderRate = (TextView) userInfoView.findViewById(R.id.orderRate);
        avAffirmTime = (TextView) userInfoView.findViewById(R.id.avAffirmTime);
        ivUserSign = (ImageView) userInfoView.findViewById(R.id.iv_user_sign);
        return userInfoView;
    }

    /**
     * Fills the user info header. It returns early when the family object is missing, which also
     * skips the photo slider.
     */
    private void setFamilyUserInfo() {
        if (familyDetailInfo.getFamilyObj() == null) {
            return;
        }
        // The photo slider is rebuilt on every load and reuses its adapter after the first one.
        setSlideView();//头部轮播图
        if (!TextUtils.isEmpty(familyDetailInfo.getFamilyObj().getIcon())) {
            ImageUtil.getInstance().getImage(this, familyDetailInfo.getFamilyObj().getIcon(), ivUserSign);
        }
        tvName.setText("" + familyDetailInfo.getFamilyObj().getFfName());
        // The small avatar is made visible while both avatar images are requested and then hidden
        // again; from then on the scroll listener decides its visibility.
        ivSmallFace.setVisibility(View.VISIBLE);
        ImageUtil.getInstance().getFaceImage(this, this.familyDetailInfo.getFamilyObj().getuFace(), ivLogo);
        ImageUtil.getInstance().getFaceImage(this, this.familyDetailInfo.getFamilyObj().getuFace(), ivSmallFace);
        ivSmallFace.setVisibility(View.GONE);
        // A missing grade is shown as 0, so the text always starts with the same three-character
        // prefix, two label characters and a space, which the span below skips.
        String grade = "";
        if (!TextUtils.isEmpty(familyDetailInfo.getFamilyObj().getFfGrade())) {
            grade = "评分 " + familyDetailInfo.getFamilyObj().getFfGrade();
        } else {
            grade = "评分 0";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(grade);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 13));
        // Resizes only the number after index 3 to 13 sp. For "评分 4.8" (length 6) the span covers
        // indices 3 to 6, which is "4.8".
        spannableStringBuilder.setSpan(absoluteSizeSpan, 3, grade.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGrade.setText(spannableStringBuilder);
        if (!TextUtils.isEmpty("" + familyDetailInfo.getFamilyObj().getCommentsCount())) {
            // The span covers only the digits of the count. For 12 comments it spans indices 0 to
            // 2 of "12 条评价".
            final String str = familyDetailInfo.getFamilyObj().getCommentsCount() + " 条评价";
            SpannableStringBuilder spannableStringBuilder_2 = new SpannableStringBuilder(str);
            AbsoluteSizeSpan absoluteSizeSpan_2 = new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 13));
            spannableStringBuilder_2.setSpan(absoluteSizeSpan_2, 0, ("" + familyDetailInfo.getFamilyObj().getCommentsCount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPingjia.setText(spannableStringBuilder_2);
        }
        // Shows the street line from the family position when present; without one, the address
        // view keeps its previous text.
        if (familyDetailInfo.getFamPosition() != null) {
            userFamilyAddress.setText("" + familyDetailInfo.getFamPosition().getStreet());
        }

        // The reply rate, order rate and average confirm time are shown exactly as the server
        // sends them, with no formatting here.
        replyRate.setText(familyDetailInfo.getFamilyObj().getReplyRate());
        orderRate.setText(familyDetailInfo.getFamilyObj().getOrderRate());
        avAffirmTime.setText(familyDetailInfo.getFamilyObj().getAvAffirmTime());

        if (!TextUtils.isEmpty(this.familyDetailInfo.getFamilyObj().getIcon())) {
            ImageUtil.getInstance()
                    .getImage(this, this.familyDetailInfo.getFamilyObj().getIcon(), ivUserSign);
        }

        //不易领养
        if (familyDetailInfo != null && familyDetailInfo.getFamilyObj() != null && !TextUtils.isEmpty(familyDetailInfo.getFamilyObj().getUnableReason())) {
            // A non-empty unable reason replaces the label strip: the reason text is shown and the
            // labels are hidden whatever they contain.
            tvNoAcp.setVisibility(View.VISIBLE);
            lableLv.setVisibility(View.GONE);
            tvNoAcp.setText(familyDetailInfo.getFamilyObj().getUnableReason());
        } else {
            tvNoAcp.setVisibility(View.GONE);
            // With no reason, the labels show only when the list is non-null and non-empty, each
            // time with a new adapter.
            if (familyDetailInfo.getLabel() != null && familyDetailInfo.getLabel().size() != 0) {
                lableLv.setVisibility(View.VISIBLE);
                lableLv.setAdapter(new FamilyLabelAdapter(FamilyDetailNewAct.this, familyDetailInfo.getLabel()));
            } else {
                lableLv.setVisibility(View.GONE);
            }
        }
        if (familyDetailInfo.getNoticeBannerTrade() != null) {
            // Banner height follows the width times the banner's scale. For example, a width of
            // 1080 and a scale of 0.25 give 270 px.
            userBanner.getLayoutParams().height = (int) (getWidth() * familyDetailInfo.getNoticeBannerTrade().getScale());
            ImageUtil
                    .getInstance()
                    .getImage(this, familyDetailInfo.getNoticeBannerTrade().getImage(), userBanner);
        }
        userBanner.setOnClickListener(this);

        // The star level must parse as an integer, or parseInt throws. A value of 0 hides the star
        // row just like an empty value, and otherwise AppUtils draws that many stars after the old
        // ones are removed.
        if (!TextUtils.isEmpty(familyDetailInfo.getFamilyObj().getStarLevel())) {
            llStar.setVisibility(View.VISIBLE);
            llStar.removeAllViews();
            int star = Integer.parseInt(familyDetailInfo.getFamilyObj().getStarLevel());
            if (star == 0) {
                llStar.setVisibility(View.GONE);
            } else {
                llStar.setVisibility(View.VISIBLE);
                AppUtils.setFamilyStar(FamilyDetailNewAct.this, llStar, star);
            }
        } else {
            llStar.setVisibility(View.GONE);
        }
        // The deposit icon shows only for a positive balance; zero or negative hides it.
        if (familyDetailInfo.getFamilyObj().getDepositBalance() > 0) {
            ivDepositBalance.setVisibility(View.VISIBLE);
        } else {
            ivDepositBalance.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter of the environment grid. The expand button reads it, and stays inert until
     * setFamilyEnv creates it.
     */
    private FamilyEnvAdapter envAdapter;

    /**
     * Inflates the environment header. Its expand button toggles the adapter between expanded and
     * collapsed and flips its tag and icon. Tag "0" means collapsed, and any other tag value is
     * treated as expanded and switches back to "0".
     */
    private View initFamilyEnv() {
        familyView = getLayoutInflater().inflate(R.layout.family_detail_env, null);
        gvEnv = (FullGridView) familyView.findViewById(R.id.gv_env);
        envExpend = (ImageView) familyView.findViewById(R.id.env_expend);
        envExpend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (envAdapter != null) {
                    // getTag().toString() requires the button to carry a tag before its first
                    // click.
                    if (envExpend.getTag().toString().equals("0")) {
                        envAdapter.setExpent(true);
                        envExpend.setTag("1");
                        envExpend.setImageResource(R.drawable.icon_evaluation_impress_close);
                    } else {
                        envAdapter.setExpent(false);
                        envExpend.setTag("0");
                        envExpend.setImageResource(R.drawable.icon_evaluation_impress_open);

                    }
                }
            }
        });
        return familyView;
    }

    /**
     * 环境
     */
    private void setFamilyEnv() {
        // Builds the environment grid with present items first and absent ones after, keeping the
        // order within each group. Nothing is built when the setting object is missing, so the
        // grid keeps its old adapter.
        if (familyDetailInfo.getFamSetting() == null) {
            return;
        }
        // The two lists are concatenated at the end, so items marked as present always come before
        // missing ones in the grid.
        List<FamilySomeItem> hasmList = new ArrayList<FamilySomeItem>();
        List<FamilySomeItem> notList = new ArrayList<FamilySomeItem>();
        FamilySomeItem item1 = new FamilySomeItem();
        // An empty house type falls back to a placeholder label marked as missing.
        if (!TextUtils.isEmpty(familyDetailInfo.getFamSetting().getHouseType())) {
            item1.setName(familyDetailInfo.getFamSetting().getHouseType());
            item1.setHas(true);
            hasmList.add(item1);
        } else {
            item1.setHas(false);
            item1.setName("住宅类型");
            notList.add(item1);
        }

        FamilySomeItem item2 = new FamilySomeItem();
        // A space value of "0" counts as empty, and the item then shows "-". In both branches it
        // is marked as present and goes into the present group.
        if (!TextUtils.isEmpty(familyDetailInfo.getFamSetting().getHouseSpace()) && !"0".equals(familyDetailInfo.getFamSetting().getHouseSpace())) {
            item2.setName(familyDetailInfo.getFamSetting().getHouseSpace());
            item2.setHas(true);
            hasmList.add(item2);
        } else {
            item2.setHas(true);
            item2.setName("-");
            hasmList.add(item2);
        }
        FamilySomeItem item3 = new FamilySomeItem();
        // Both branches build the same "N室N厅N阳台" text and mark it present. For example, rooms 3,
        // halls 1 and balconies 2 give "3室1厅2阳台", and all zeros give "0室0厅0阳台".
        if (familyDetailInfo.getFamSetting().getHouseRoomNum() == 0 && familyDetailInfo.getFamSetting().getHouseHallNum() == 0 && familyDetailInfo.getFamSetting().getHouseBalconyNum() == 0) {
            item3.setHas(true);
            item3.setName(familyDetailInfo.getFamSetting().getHouseRoomNum() + "室" + familyDetailInfo.getFamSetting().getHouseHallNum() + "厅" + familyDetailInfo.getFamSetting().getHouseBalconyNum() + "阳台");
        } else {
            item3.setName(familyDetailInfo.getFamSetting().getHouseRoomNum() + "室" + familyDetailInfo.getFamSetting().getHouseHallNum() + "厅" + familyDetailInfo.getFamSetting().getHouseBalconyNum() + "阳台");
            item3.setHas(true);
        }
        hasmList.add(item3);
        FamilySomeItem item4 = new FamilySomeItem();
        // Each yes/no feature below follows one pattern: a value of 1 puts the named item in the
        // present list, and any other value puts the same name, marked as missing, in the other
        // list.
        if (familyDetailInfo.getFamSetting().getSfClosedBalcony() == 1) {
            item4.setName("封闭阳台");
            item4.setHas(true);
            hasmList.add(item4);
        } else {
            item4.setHas(false);
            item4.setName("封闭阳台");
            notList.add(item4);
        }
        FamilySomeItem item5 = new FamilySomeItem();
        if (familyDetailInfo.getFamSetting().getSfAc() == 1) {
            item5.setName("空调环境");
            item5.setHas(true);
            hasmList.add(item5);
        } else {
            item5.setHas(false);
            item5.setName("空调环境");
            notList.add(item5);
        }
        FamilySomeItem item6 = new FamilySomeItem();
        if (familyDetailInfo.getFamSetting().getSfElevator() == 1) {
            item6.setName("电梯");
            item6.setHas(true);
            hasmList.add(item6);
        } else {
            item6.setHas(false);
            item6.setName("电梯");
            notList.add(item6);
        }
        FamilySomeItem item7 = new FamilySomeItem();
        if (familyDetailInfo.getFamSetting().getSfGarden() == 1) {
            item7.setName("小区花园");
            item7.setHas(true);
            hasmList.add(item7);
        } else {
            item7.setHas(false);
            item7.setName("小区花园");
            notList.add(item7);
        }
        FamilySomeItem item8 = new FamilySomeItem();
        if (familyDetailInfo.getFamSetting().getSfSeaside() == 1) {
            item8.setName("海边");
            item8.setHas(true);
            hasmList.add(item8);
        } else {
            item8.setHas(false);
            item8.setName("海边");
            notList.add(item8);
        }
        FamilySomeItem item9 = new FamilySomeItem();
        if (familyDetailInfo.getFamSetting().getSfEasyTraffic() == 1) {
            item9.setHas(true);
            item9.setName("交通便利");
            hasmList.add(item9);

        } else {
            item9.setHas(false);
            item9.setName("交通便利");
            notList.add(item9);
        }

        // The grid gets a new adapter every time, which also resets the expand state held by the
        // previous adapter.
        List<FamilySomeItem> resFamilySomeItems = new ArrayList<FamilySomeItem>();
        resFamilySomeItems.addAll(hasmList);
        resFamilySomeItems.addAll(notList);
        envAdapter = new FamilyEnvAdapter(this, resFamilySomeItems);
        gvEnv.setAdapter(envAdapter);
    }

    /**
     * Row for the refund policy. setFamilyService shows it only for the "flexible" drawback type,
     * and clicking it loads the policy text.
     */
    private LinearLayout llTuidan;

    /**
     * Inflates the service header and caches the banner slots, the two price lists, the date
     * picker row and the three pet avatar slots. The refund row and the date row are wired to
     * onClick.
     */
    private View initFamilyService() {
        serviceView = getLayoutInflater().inflate(R.layout.family_detail_service, null);
        serverLyout = (LinearLayout) serviceView.findViewById(R.id.page_layout_serverList);
        llTuidan = serviceView.findViewById(R.id.ll_tuidan);
        llTuidan.setOnClickListener(this);
        banner1 = serviceView.findViewById(R.id.banner1);
        ivBanner1 = (ImageView) serviceView.findViewById(R.id.iv_banner1);
        tvBanner1 = (TextView) serviceView.findViewById(R.id.tv_banner1);
        banner2 = serviceView.findViewById(R.id.banner2);
        ivBanner2 = (ImageView) serviceView.findViewById(R.id.iv_banner2);
        tvBanner2 = (TextView) serviceView.findViewById(R.id.tv_banner2);
        llServerOther = serviceView.findViewById(R.id.LL_server_other);
        pageLayoutOtherServerList = (LinearLayout) serviceView
                .findViewById(R.id.page_layout_otherServerList);
        llChooseTime = serviceView.findViewById(R.id.ll_choose_time);
        lineChooseTime = serviceView.findViewById(R.id.line_choose_time);
        llChooseTime.setOnClickListener(this);

        rlImage = serviceView.findViewById(R.id.rl_image);
        llPet = serviceView.findViewById(R.id.ll_pet);
        tvRight = serviceView.findViewById(R.id.tv_right);

        item0 = serviceView.findViewById(R.id.item0);
        item1 = serviceView.findViewById(R.id.item1);
        item2 = serviceView.findViewById(R.id.item2);

        return serviceView;
    }

    /**
     * 服务
     */
    private void setFamilyService() {
        // Fills the service section in five steps: up to two promotional banners, the price rows
        // split by service type, the refund row, the date row, and the resident-pet avatars.
        if (familyDetailInfo.getBannerList() != null) {
            // Exactly one banner fills the first slot and hides the second. Exactly two fill both.
            // Any other count, including zero or more than two, hides both.
            if (familyDetailInfo.getBannerList().size() == 1) {
                final Banner banner = familyDetailInfo.getBannerList().get(0);
                if (TextUtils.isEmpty(banner.getImage())) {
                    ivBanner1.setVisibility(View.GONE);
                } else {
                    ivBanner1.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance()
                            .getImage(this, banner.getImage(), ivBanner1);
                }
                tvBanner1.setText(banner.getTitle());
                banner1.setVisibility(View.VISIBLE);
                banner1.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        WebShare webShare = new WebShare();
                        webShare.setTitle(banner.getTitle());
                        webShare.setDescription(banner.getDes());
                        webShare.setUrl(banner.getSkipUrl());
                        webShare.setIcon(banner.getImage());
                        webShare.setDefaultTitle(getString(R.string.share_link_title));
                        webShare.setDefaultDescription(getString(R.string.share_link_description));
                        ActNavigator.getInstance().gotoUrlAct(FamilyDetailNewAct.this, webShare);
                    }
                });
                banner2.setVisibility(View.GONE);
            } else if (familyDetailInfo.getBannerList().size() == 2) {
                final Banner firstBanner = familyDetailInfo.getBannerList().get(0);
                banner1.setVisibility(View.VISIBLE);
                banner2.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(firstBanner.getImage())) {
                    ivBanner1.setVisibility(View.GONE);
                } else {
                    ivBanner1.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance()
                            .getImage(this, firstBanner.getImage(), ivBanner1);
                }
                tvBanner1.setText(firstBanner.getTitle());
                banner1.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        WebShare webShare = new WebShare();
                        webShare.setTitle(firstBanner.getTitle());
                        webShare.setDescription(firstBanner.getDes());
                        webShare.setUrl(firstBanner.getSkipUrl());
                        webShare.setIcon(firstBanner.getImage());
                        webShare.setDefaultTitle(getString(R.string.share_link_title));
                        webShare.setDefaultDescription(getString(R.string.share_link_description));
                        ActNavigator.getInstance().gotoUrlAct(FamilyDetailNewAct.this, webShare);
                    }
                });

                final Banner secondBanner = familyDetailInfo.getBannerList().get(1);
                if (TextUtils.isEmpty(secondBanner.getImage())) {
                    ivBanner2.setVisibility(View.GONE);
                } else {
                    ivBanner2.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance()
                            .getImage(this, secondBanner.getImage(), ivBanner2);
                }
                tvBanner2.setText(secondBanner.getTitle());
                banner2.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        WebShare webShare = new WebShare();
                        webShare.setTitle(secondBanner.getTitle());
                        webShare.setDescription(secondBanner.getDes());
                        webShare.setUrl(secondBanner.getSkipUrl());
                        webShare.setIcon(secondBanner.getImage());
                        webShare.setDefaultTitle(getString(R.string.share_link_title));
                        webShare.setDefaultDescription(getString(R.string.share_link_description));
                        ActNavigator.getInstance().gotoUrlAct(FamilyDetailNewAct.this, webShare);
                    }
                });


            } else {
                // Lists with zero or more than two banners hide both slots rather than showing
                // only part of them.
                banner1.setVisibility(View.GONE);
                banner2.setVisibility(View.GONE);
            }
        } else {
            banner1.setVisibility(View.GONE);
            banner2.setVisibility(View.GONE);
        }

        // Service type 1 goes to the main list and types above 1 to the other-services list. Types
        // of 0 or below appear in neither. Both lists are cleared first, so a refresh does not
        // duplicate rows.
        if (familyDetailInfo.getFamServPrice() != null) {
            serverLyout.removeAllViews();
            for (FamServPrice price : familyDetailInfo.getFamServPrice()) {
                if (price.getServType() == 1) {
                    FamilyDetailServerView detailServerView = new FamilyDetailServerView(
                            this, price);
                    serverLyout.addView(detailServerView);
                }
            }
        }
        // The string is compared with "flexible".equals, so a null drawback type simply hides the
        // row.
        if ("flexible".equals(familyDetailInfo.getFamilyObj().getDrawbackType())) {
            llTuidan.setVisibility(View.VISIBLE);
        } else {
            llTuidan.setVisibility(View.GONE);
        }
        if (familyDetailInfo.getFamServPrice() != null) {
            pageLayoutOtherServerList.removeAllViews();
            for (FamServPrice price : this.familyDetailInfo.getFamServPrice()) {
                // The same price list is walked a second time to collect the non-basic services.
                if (price.getServType() > 1) {
                    FamilyDetailServerView detailServerView = new FamilyDetailServerView(
                            this, price);
                    pageLayoutOtherServerList.addView(detailServerView);
                }
            }
        }

        // The other-services block hides itself when no price row qualified.
        if (pageLayoutOtherServerList.getChildCount() == 0) {
            llServerOther.setVisibility(View.GONE);
        } else {
            llServerOther.setVisibility(View.VISIBLE);
        }

        //设置可约时间
        if (familyDetailInfo != null && familyDetailInfo.getFamilyObj() != null && familyDetailInfo.getFamilyObj().getFfEnable() == 1) {
            //能预约
            llChooseTime.setBackgroundColor(ContextCompat.getColor(this, R.color.bottom_gray));
            // The row is reset to its default texts on every load, and then shows the chosen range
            // if mOrderDate exists. For example, a start of 2 and a stop of 5 show "2到5".
            llChooseTime.setAllView("查看可约时间", "", "未选择");
            llChooseTime.setVisibility(View.VISIBLE);
            lineChooseTime.setVisibility(View.VISIBLE);
            // Families that are not enabled hide both the row and its divider line.
            if (mOrderDate != null) {
                llChooseTime.setRightText(mOrderDate.getStartTime() + "到" + mOrderDate.getStopTime());
            }
        } else {
            llChooseTime.setVisibility(View.GONE);
            lineChooseTime.setVisibility(View.GONE);
        }


        // The avatar area is made visible first and then hidden again only for the no-pets case.
        rlImage.setVisibility(View.VISIBLE);
        // With no pets, the hint text replaces the avatars and INVISIBLE keeps the area's layout
        // space.
        if (familyDetailInfo.getPetData() == null || familyDetailInfo.getPetData().size() == 0) {
            tvRight.setHint("无自养宠物");
            rlImage.setVisibility(View.INVISIBLE);
            item1.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);
            item0.setVisibility(View.GONE);
        } else if (familyDetailInfo.getPetData().size() == 1) {
            item1.setVisibility(View.GONE);
            item2.setVisibility(View.VISIBLE);
            item0.setVisibility(View.GONE);
            ImageUtil.getInstance()
                    .getCircleImage(this, familyDetailInfo.getPetData()
                                    .get(0).getpFace(),
                            item2.getImageView(),
                            R.drawable.icon_pet_head);
        } else if (familyDetailInfo.getPetData().size() == 2) {
            // Two pets: the first goes in item1 and the second in item2.
            item1.setVisibility(View.VISIBLE);
            item2.setVisibility(View.VISIBLE);
            item0.setVisibility(View.GONE);
            ImageUtil.getInstance()
                    .getCircleImage(this, familyDetailInfo.getPetData()
                                    .get(0).getpFace(),
                            item1.getImageView(),
                            R.drawable.icon_pet_head);

            ImageUtil.getInstance()
                    .getCircleImage(this, familyDetailInfo.getPetData()
                                    .get(1).getpFace(),
                            item2.getImageView(),
                            R.drawable.icon_pet_head);
        } else if (familyDetailInfo.getPetData().size() >= 3) {
            // Three or more pets: only the first three are shown, the third in item0.
            item1.setVisibility(View.VISIBLE);
            item2.setVisibility(View.VISIBLE);
            item0.setVisibility(View.VISIBLE);
            ImageUtil.getInstance()
                    .getCircleImage(this, familyDetailInfo.getPetData()
                                    .get(0).getpFace(),
                            item1.getImageView(),
                            R.drawable.icon_pet_head);

            ImageUtil.getInstance()
                    .getCircleImage(this, familyDetailInfo.getPetData()
                                    .get(1).getpFace(),
                            item2.getImageView(),
                            R.drawable.icon_pet_head);
            ImageUtil.getInstance()
                    .getCircleImage(this, familyDetailInfo.getPetData()
                                    .get(2).getpFace(),
                            item0.getImageView(),
                            R.drawable.icon_pet_head);
        }
        llPet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pet screen needs the owner's uId as an int, so the click does nothing when
                // uId is empty and throws if it is non-numeric.
                if (familyDetailInfo.getFamilyObj() != null && !TextUtils.isEmpty(familyDetailInfo.getFamilyObj().getuId()))
                    ActNavigator.getInstance()
                            .goToFamilyPet(FamilyDetailNewAct.this, null, Integer.parseInt(familyDetailInfo.getFamilyObj().getuId()), familyId);
            }
        });
    }


    /**
     * Inflates the address header and caches the distance, address, map, house-rule list and tips
     * views.
     */
    private View initFamilyAddress() {
        addressView = getLayoutInflater().inflate(R.layout.family_detail_address, null);
        tvDistance = (TextView) addressView.findViewById(R.id.fosterfamily_detail_tv_distance);
        tvAddress = (TextView) addressView.findViewById(R.id.fosterfamily_detail_tv_address);
        addPetService = (LinearLayout) addressView.findViewById(R.id.add_pet_service);
        ivMap = (ImageView) addressView.findViewById(R.id.iv_map);
        tvTips = (ImageView) addressView.findViewById(R.id.tv_tips);
        return addressView;
    }

    /**
     * 地址
     */
    private void setFamilyAddress() {
        // Without a position, the whole address section keeps its previous content, including the
        // rules and the map.
        if (familyDetailInfo.getFamPosition() == null) {
            return;
        }
        // The street is passed through StringUtil.getAddress before display.
        tvAddress.setText("" + StringUtil.getAddress(familyDetailInfo.getFamPosition().getStreet()));
        // An empty distance shows a dash in place of the number; otherwise the server's distance
        // string is appended as is.
        if (TextUtils.isEmpty(familyDetailInfo.getFamPosition().getDistance()))
            tvDistance.setText("距我-km");
        else
            tvDistance.setText("距我" + familyDetailInfo.getFamPosition().getDistance());
        // Cleared first, so each reload rebuilds the house rules instead of appending to them.
        addPetService.removeAllViews();
        if (familyDetailInfo.getFamOther() != null) {
            // Each permission flag equal to 1 adds one fixed label row. The four checks are
            // independent, so zero to four rows can appear, always in this order.
            if (familyDetailInfo.getFamOther().getOnTheBed() == 1) {
                FamilyDetailOtherConditionView conditionView = new FamilyDetailOtherConditionView(
                        this);
                conditionView.setTvDesc("允许宠物上床");
                addPetService.addView(conditionView);
            }
            if (familyDetailInfo.getFamOther().getOnTheSofa() == 1) {
                FamilyDetailOtherConditionView conditionView = new FamilyDetailOtherConditionView(
                        this);
                conditionView.setTvDesc("允许宠物上沙发");
                addPetService.addView(conditionView);
            }
            if (familyDetailInfo.getFamOther().getInTheRoom() == 1) {
                FamilyDetailOtherConditionView conditionView = new FamilyDetailOtherConditionView(
                        this);
                conditionView.setTvDesc("可以进卧室");
                addPetService.addView(conditionView);
            }

            if (familyDetailInfo.getFamOther().getFixedArea() == 1) {
                FamilyDetailOtherConditionView conditionView = new FamilyDetailOtherConditionView(
                        this);
                conditionView.setTvDesc("有专门的宠物活动区");
                addPetService.addView(conditionView);
            }

            // The map image is handled inside the famOther check, so it is shown or hidden only
            // when the other-conditions object exists.
            if (!StringUtil.isEmpty(familyDetailInfo.getFamPosition().getFamPositionUrl())) {
                ivMap.setVisibility(View.VISIBLE);
                ivMap.getLayoutParams().width = getWidth();
                // Height keeps a 1024:375 ratio with integer division. For example, a width of
                // 1080 gives 1080*375/1024 = 395 px.
                ivMap.getLayoutParams().height = getWidth() * 375 / 1024;
                ImageUtil.getInstance().getImage(this, familyDetailInfo.getFamPosition().getFamPositionUrl(), ivMap);
            } else {
                ivMap.setVisibility(View.GONE);
            }
        }

        // The tips icon is hidden when no rule rows were added; this method never makes it visible
        // again.
        if (addPetService.getChildCount() == 0) {
            tvTips.setVisibility(View.GONE);
        }

    }

    /**
     * 评价
     */
    private View initFamilyEvaluate() {
        // Inflates the review header with the score summary and one featured comment, and wires
        // the all-comments link to onClick.
        evaView = getLayoutInflater().inflate(R.layout.family_detail_pingjia, null);
        tvAllComments = evaView.findViewById(R.id.tv_all_comments);
        tvAllComments.setOnClickListener(this);
        tvEvaluateCount = evaView.findViewById(R.id.tv_evaluate_count);
        ivExceptional = evaView.findViewById(R.id.comment_iv_exceptional);
        rbEvaluate = evaView.findViewById(R.id.rb_evaluate);
        tvCommentCount = evaView.findViewById(R.id.tv_comment_count);
        tvCommentName = evaView.findViewById(R.id.tv_comment_name);
        ivCommentFace = (FaceImageView) evaView.findViewById(R.id.iv_comment_face);
        rbCommentUser = evaView.findViewById(R.id.rb_comment_user);
        tvCommentDate = evaView.findViewById(R.id.tv_comment_date);
        tvPingjiaNo = evaView.findViewById(R.id.tv_pingjia_no);
        llPingjia = evaView.findViewById(R.id.ll_pingjia);
        tvCommentEvaluation = evaView.findViewById(R.id.tv_comment_evaluation);
        tvPetExp = evaView.findViewById(R.id.tv_pet_exp);
        return evaView;
    }

    private ImageView ivExceptional;

    /**
     * Shows the family's score and the single featured comment. Without a comment object, it shows
     * a zero score, zero comments and the no-review text. With one, it uses the family's comment
     * count to choose between the review block and the no-review text.
     */
    private void setFamilyEvaluate() {
        FamilyDetailInfoComment comment = this.familyDetailInfo.getCommentsObj();
        if (comment != null) {
            // The grade string must parse as a float; an empty grade shows "0.0" and no stars.
            if (TextUtils.isEmpty(familyDetailInfo.getFamilyObj().getFfGrade())) {
                tvEvaluateCount.setText("0.0");
                rbEvaluate.setRating(0);
            } else {
                tvEvaluateCount.setText("" + familyDetailInfo.getFamilyObj().getFfGrade());
                rbEvaluate.setRating(Float.parseFloat(familyDetailInfo.getFamilyObj().getFfGrade()));
            }
            // The family's comment count, not the comment object, decides whether the featured
            // review block or the no-review text is shown.
            if (familyDetailInfo.getFamilyObj().getCommentsCount() == 0) {
                tvPingjiaNo.setVisibility(View.VISIBLE);
                llPingjia.setVisibility(View.GONE);
                tvAllComments.setVisibility(View.GONE);
            } else {
                tvPingjiaNo.setVisibility(View.GONE);
                llPingjia.setVisibility(View.VISIBLE);
                tvAllComments.setVisibility(View.VISIBLE);
            }
            tvCommentCount.setText(familyDetailInfo.getFamilyObj().getCommentsCount() + "条评论");
            // The tip badge shows only for a positive getHasTip value.
            ImageUtil.getInstance().getFaceCircleImage(FamilyDetailNewAct.this, this.familyDetailInfo.getCommentsObj().getFace(), ivCommentFace);
            if (!TextUtils.isEmpty(this.familyDetailInfo.getCommentsObj().getOcGrade())) {
                rbCommentUser.setRating(Float.parseFloat(this.familyDetailInfo.getCommentsObj().getOcGrade()));
            } else {
                rbCommentUser.setRating(0);
            }
            // The face image loads into a circular view. The same comment object is re-read
            // through familyDetailInfo here and below.
            ivExceptional.setVisibility(this.familyDetailInfo.getCommentsObj().getHasTip() > 0 ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(this.familyDetailInfo.getCommentsObj().getName())) {
                // Names longer than six characters show their first seven followed by "...". For
                // example, a 10-character name shows 7 characters plus the dots, and a 7-character
                // name shows in full plus the dots.
                if (this.familyDetailInfo.getCommentsObj().getName().length() > 6) {
                    tvCommentName.setText(this.familyDetailInfo.getCommentsObj().getName().substring(0, 7) + "...");
                } else {
                    tvCommentName.setText(this.familyDetailInfo.getCommentsObj().getName());
                }
            }
            tvCommentDate.setText(this.familyDetailInfo.getCommentsObj().getCreateTime());
            tvCommentEvaluation.setText(this.familyDetailInfo.getCommentsObj().getOcContent());
            // The pet line joins the pet name and the order days, as in "寄养" + name + "  " + days
            // + "天".
            tvPetExp.setText("寄养" + this.familyDetailInfo.getCommentsObj().getPetName() + "  " + this.familyDetailInfo.getCommentsObj().getOrderDays() + "天");
        } else {
            // With no comment object, the review block and the no-review label are not toggled
            // here, only the score, link and count.
            tvEvaluateCount.setText("0.0");
            rbEvaluate.setRating(0);
            tvAllComments.setVisibility(View.GONE);
            tvPingjiaNo.setVisibility(View.VISIBLE);
            tvCommentCount.setText("0条评论");
        }

    }

    /**
     * Inflates the last header: the expandable description, supply group tabs and grid, and two
     * banners. The notice banner is wired to onClick.
     */
    private View initFamilyOther() {
        otherView = getLayoutInflater().inflate(R.layout.family_detail_other, null);
        familyDescribe = (ExpandableTextView) otherView.findViewById(R.id.family_describe);
        gvPets = (FullGridView) otherView.findViewById(R.id.gv_pets);
        llAddGood = otherView.findViewById(R.id.ll_add_good);
        noticeBanner = (ImageView) otherView.findViewById(R.id.iv_noticeBanner);
        // The hotline banner only gets sized and loaded in setFamilyOther; it has no click handler
        // here.
        ivCallBanner = otherView.findViewById(R.id.iv_callBanner);
        tv_family_sup = otherView.findViewById(R.id.tv_family_sup);
        tv_family_desc = otherView.findViewById(R.id.tv_family_desc);
        noticeBanner.setOnClickListener(this);
        return otherView;
    }

    private ImageView ivCallBanner;

    /**
     * Fills the description, then the notice and hotline banners and the supply tabs. Everything
     * after the description depends on famSupply being non-null, including both banners.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setFamilyOther() {
        // The description is set before the famSupply check, so it appears even when supplies are
        // missing.
        if (familyDetailInfo.getFamilyObj() != null) {
            familyDescribe.setText(familyDetailInfo.getFamilyObj().getFfContent());
        }
        if (familyDetailInfo.getFamSupply() == null) {
            return;
        }
        if (familyDetailInfo.getNoticeBanner() != null) {
            // The notice banner is 24 dp narrower than the screen, but its height uses the full
            // width times the scale.
            noticeBanner.getLayoutParams().width = getWidth() - DisplayUtil.dip2px(this, 24);
            noticeBanner.getLayoutParams().height = (int) ((getWidth()) * (familyDetailInfo.getNoticeBanner().getScale()));
            ImageUtil.getInstance().getRoundImage(FamilyDetailNewAct.this, familyDetailInfo.getNoticeBanner().getImage(), noticeBanner);
        }
        if (familyDetailInfo.getNoticeBannerHotline() != null) {
            // The hotline banner spans the full width, with height equal to width times scale.
            ivCallBanner.getLayoutParams().width = getWidth();
            ivCallBanner.getLayoutParams().height = (int) (getWidth() * familyDetailInfo.getNoticeBannerHotline().getScale());
            ImageUtil.getInstance().getImage(this, familyDetailInfo.getNoticeBannerHotline().getImage(), ivCallBanner);
        }
        if (familyDetailInfo.getFamSupply() != null && familyDetailInfo.getFamSupply().size() > 0) {
            llAddGood.removeAllViews();
            // Reset before each rebuild so the first shown group is highlighted again after a
            // refresh.
            firstSupply = true;
            for (int i = 0; i < familyDetailInfo.getFamSupply().size(); i++) {
                // Only groups with itemShow equal to 1 become tabs. Hidden groups keep their
                // indices, which is why the tag below stores the list index rather than the tab
                // index.
                if (familyDetailInfo.getFamSupply().get(i).getItemShow() == 1) {
                    View view = LayoutInflater.from(this).inflate(R.layout.family_detail_tv_good_item, null);
                    TextView tv = view.findViewById(R.id.tv);
                    tv.setText(familyDetailInfo.getFamSupply().get(i).getItemGroupName());
                    // For example, if group 0 is hidden and group 1 is shown, the first tab
                    // carries tag "1" and its click loads famSupply.get(1).
                    view.setTag("" + i);
                    // The first visible group sets the initial grid content; later tabs start with
                    // the gray background.
                    if (firstSupply) {
                        tv.setBackground(ContextCompat.getDrawable(this, R.drawable.line_textview_yellow));
                        familyDetailPetsAdapter = new FamilyDetailPetsAdapter(
                                FamilyDetailNewAct.this, familyDetailInfo.getFamSupply()
                                .get(i).getItems());
                        gvPets.setAdapter(familyDetailPetsAdapter);
                        firstSupply = false;
                    } else {
                        tv.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_bottom_gray));
                    }
                    llAddGood.addView(view);
                }
            }
            // Each tab click highlights the clicked tab, grays out all others, and swaps the grid
            // items to the group named by the tab's tag.
            for (int i = 0; i < llAddGood.getChildCount(); i++) {
                llAddGood.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < llAddGood.getChildCount(); i++) {
                            // Each tab's tag is the String written in the build loop, so this cast
                            // and the parseInt below depend on it.
                            String pos = (String) v.getTag();
                            Log.e("tag", pos);
                            // Each tab view is expected to be a LinearLayout whose first child
                            // holds the background.
                            if (llAddGood.getChildAt(i) == v) {
                                ((LinearLayout) llAddGood.getChildAt(i)).getChildAt(0).setBackground(ContextCompat.getDrawable(FamilyDetailNewAct.this, R.drawable.line_textview_yellow));
                                familyDetailPetsAdapter.updateView(familyDetailInfo.getFamSupply()
                                        .get(Integer.parseInt(pos)).getItems());
                            } else {
                                ((LinearLayout) llAddGood.getChildAt(i)).getChildAt(0).setBackground(ContextCompat.getDrawable(FamilyDetailNewAct.this, R.drawable.bg_bottom_gray));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取列表的滚动高度
     */
    public int getScrollY() {
        // Estimates how far the list has scrolled, in pixels. No visible child means 0.
        View c = mlv.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mlv.getFirstVisiblePosition();
        int top = c.getTop();

        // This treats every item above as having the first visible child's height. For example,
        // position 0 with top -120 gives 120, and position 2 with top -30 and height 400 gives
        // 830.
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Left empty because loading more is disabled for this page.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Pull-to-refresh reloads the same family through loadData.
     */
    @Override
    public void onRefresh() {
        loadData();
        // Load-more is turned off again on every refresh.
        mXRefreshPullView.setLoadEnable(false);
    }

    /**
     * Fills every section in page order, then styles the booking button from the enabled flag. It
     * requires getFamilyObj() to be non-null for the final check.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setView() {
        setFamilyUserInfo();
        setFamilyEnv();
        setFamilyService();
        setFamilyAddress();
        setFamilyEvaluate();
        setFamilyOther();
        // Enabled families get the gradient bar and the order text. Any other value shows a gray
        // bar and the not-accepting text.
        if (familyDetailInfo.getFamilyObj().getFfEnable() == 1) {
            ((LinearLayout) btnFoster.getParent()).setBackground(ContextCompat.getDrawable(this, R.drawable.pic_jianbian));
            btnFoster.setText(getResources().getString(R.string.orederput_text_title));
            btnFoster.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            ((LinearLayout) btnFoster.getParent()).setBackground(ContextCompat.getDrawable(this, R.drawable.bg_gray));
            btnFoster.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnFoster.setText(getResources().getString(R.string.notAcceptOrder));
        }
    }

    /**
     * Typed findViewById. The cast is unchecked, so a wrong target type fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    /**
     * Sets up the top bar: a back button, a share button that opens a lazily built popup menu, and
     * a white status-bar spacer and bar, both starting fully transparent so the scroll listener
     * can fade them in.
     */
    private void initActionBarView() {
        setStatusBar();

        ivGoBack = $(R.id.iv_back);
        ivGoBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                backKeyCallBack();
            }
        });
        ivShark = $(R.id.iv_shark);
        ivShark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The menu stays closed until the handler has set isLoadOver after a successful
                // load; before that a waiting toast is shown.
                if (isLoadOver) {
                    // The popup and its callbacks are built once and reused. The callbacks read
                    // familyDetailInfo when they fire, so they pick up reloaded data.
                    if (menu == null) {
                        menu = new TitlePopWindow(FamilyDetailNewAct.this,
                                TitlePopWindow.TitleType.FAMILY_DETAIL);
                        menu.setPopCallBack(new PopCallBack(FamilyDetailNewAct.this) {

                            @Override
                            public void onReport() {
                                // The report text puts type, family id, user id and nickname on
                                // separate lines, each after its label string, and is passed to
                                // the feedback screen.
                                StringBuffer context = new StringBuffer();
                                context.append(getString(R.string.report_text_type))
                                        .append(getString(R.string.report_text_famliy))
                                        .append("\n")
                                        .append(getString(R.string.reprot_text_familyid))
                                        .append(familyDetailInfo.getFamilyObj().getFfId() + "")
                                        .append("\n").append(getString(R.string.report_text_userid))
                                        .append(familyDetailInfo.getFamilyObj().getuId())
                                        .append("\n")
                                        .append(getString(R.string.report_text_usernickname))
                                        .append(familyDetailInfo.getFamilyObj().getuName())
                                        .append("\n");
                                ActNavigator.getInstance().goToProposalAct(FamilyDetailNewAct.this, true,
                                        context.toString());
                            }

                            @Override
                            public void onCollect() {
                                if (familyDetailInfo != null && familyDetailInfo.getFamilyObj() != null) {
                                    Bookmark bookmark = new Bookmark();
                                    bookmark.setTitle(familyDetailInfo.getFamilyObj().getFfName());
                                    bookmark.setContent(familyDetailInfo.getFamilyObj().getFfContent());
                                    bookmark.setIcon(familyDetailInfo.getFamilyObj().getuFace());
                                    bookmark.setUrl(HttpURL.getInstance().getShareFamilyUrl()
                                            + familyDetailInfo.getFamilyObj().getFfId());
                                    HttpRequest.getInstance().addBookmark(FamilyDetailNewAct.this,
                                            bookmark);
                                } else {
                                    toast(R.string.data_exception);
                                }
                            }

                            @Override
                            public void onShare() {
                                // Share data uses the family name in the title, and the
                                // description is trimmed by StringUtil.textOmit to 27 before every
                                // carriage return, line break and tab is removed.
                                if (familyDetailInfo != null && familyDetailInfo.getFamilyObj() != null) {
                                    WebShare webShare = new WebShare();
                                    webShare.setTitle(getString(R.string.share_text_fromfamilypage,
                                            familyDetailInfo.getFamilyObj().getFfName()));
                                    webShare.setDescription(StringUtil.textOmit(familyDetailInfo
                                            .getFamilyObj().getFfContent(), 27).replaceAll("\r|\n|\t", ""));
                                    webShare.setIcon(familyDetailInfo.getFamilyObj().getuFace());
                                    webShare.setUrl(HttpURL.getInstance().getShareFamilyUrl()
                                            + familyDetailInfo.getFamilyObj().getFfId());
                                    webShare.setShareId(familyDetailInfo.getFamilyObj().getFfId());
                                    webShare.setDefaultTitle(getString(R.string.share_link_title));
                                    webShare.setDefaultDescription(getString(R.string.share_link_description));
                                    // A mini-program share is attached as well, with its path
                                    // carrying the family's ffId as a query parameter.
                                    MpSahreInfo mpSahreInfo = new MpSahreInfo();
                                    mpSahreInfo.setDefaultcontentUrl(HttpURL.getInstance().getShareFamilyUrl() + familyDetailInfo.getFamilyObj().getFfId());
                                    mpSahreInfo.setTitle(getString(R.string.share_text_fromfamilypage,
                                            familyDetailInfo.getFamilyObj().getFfName()));
                                    mpSahreInfo.setDescription(getString(R.string.share_link_description));
                                    mpSahreInfo.setPath("pages/family/info/detail?ffId=" + familyDetailInfo.getFamilyObj().getFfId());
                                    mpSahreInfo.setUserName("MINI_PROGRAM_ID_PLACEHOLDER");
                                    webShare.setMpShareInfo(mpSahreInfo);
                                    // The icon starts as the owner's face. Each cover photo with a
                                    // non-empty URL then overwrites it, so the last such cover in
                                    // the list wins.
                                    if (familyDetailInfo.getFamilyPhotos() != null) {
                                        for (int i = 0; i < familyDetailInfo.getFamilyPhotos().size(); i++) {
                                            if (familyDetailInfo.getFamilyPhotos().get(i).getIsCover() == 1 && !StringUtil.isEmpty(familyDetailInfo.getFamilyPhotos().get(i).getUrl())) {
                                                webShare.setIcon(familyDetailInfo.getFamilyPhotos().get(i).getUrl());
                                            }
                                        }
                                    }
                                    UmengApi.getInstance().share(getActivity(), webShare);
                                } else {
                                    toast(R.string.data_exception);
                                }
                            }
                        });
                    }
                    // The collect option is turned on every time before the menu is shown.
                    menu.setIsCollect(true);
                    menu.showAsDropDown(view);
                } else {
                    toast(getString(R.string.aricle_toast_waitdateloadover));
                }
            }
        });
        mTopBar = $(R.id.ly_detail_actionBar);
        statusBarView = $(R.id.ly_detail_status_bar);
        ((LinearLayout.LayoutParams) statusBarView.getLayoutParams()).height = ScreenUtils.getStatusBarHeight(this);
        // The spacer was sized to the status bar height just above, then given the same white
        // background as the bar.
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Both backgrounds start at alpha 0, and the scroll listener raises them as the page
        // scrolls.
        mTopBar.getBackground().mutate().setAlpha(0);
        statusBarView.getBackground().mutate().setAlpha(0);
        tvTitle = $(R.id.bar_tv_title);
        ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
        ivShark.setImageResource(R.drawable.icon_introdution_button_share_round);
    }

    /**
     * Runs the base back handling and then always closes this activity. Both dialogs' left buttons
     * also end up here.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    /**
     * Created on the first setSlideView call and later refreshed in place with a new album list.
     */
    private FamilyImagePageAdapter familyImagePageAdapter;
    private ViewPagerDotView vpDot;
    /**
     * Rebuilt from the family photos on every load and handed to the pager adapter.
     */
    private List<Album> albumList;

    /**
     * Turns each family photo into an Album (original image, scale, tag and id, all marked
     * default) and shows them in the header pager. The first call creates the adapter and sizes
     * the pager to 280 dp; later calls only swap the data.
     */
    private void setSlideView() {
        albumList = new ArrayList<Album>();
        if (familyDetailInfo.getFamilyPhotos() != null) {
            for (int i = 0; i < familyDetailInfo.getFamilyPhotos().size(); i++) {
                FamPhoto photo = familyDetailInfo.getFamilyPhotos().get(i);
                Album album = new Album();
                album.setOriginal(photo.getBigImage());
                album.setScale(photo.getScale() + "");
                album.setTagInfo(photo.getTag());
                // A photo with a media URL is flagged as media, with that URL as its path; other
                // photos carry only the image.
                if (!TextUtils.isEmpty(photo.getMediaUrl())) {
                    album.setMedia(true);
                    album.setPath(photo.getMediaUrl());
                } else {
                    album.setMedia(false);
                }
                album.setIsDefault(1);
                album.setaId(photo.getId() + "");
                albumList.add(album);
            }
        }
        // The page count passed to vpDot comes from the first load only; later loads update the
        // adapter without calling setViewPage again.
        if (familyImagePageAdapter == null) {
            familyImagePageAdapter = new FamilyImagePageAdapter(this, albumList);
            vpDot.setViewPage(DisplayUtil.dip2px(this, 280), albumList.size());
            vpDot.getViewPager().setAdapter(familyImagePageAdapter);
            vpDot.setNumInd();
        } else {
            familyImagePageAdapter.upDateView(albumList);
        }
    }


    /**
     * Set when the activity object is created and never reset, so every stay event reports time
     * since creation.
     */
    private long intervalTime = System.currentTimeMillis();

    /**
     * Handles clicks for the views wired to this activity. With no network, every click only shows
     * a toast, including those that just open a screen or page.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        if (!isNetworkAvailable()) {
            toastNetWorkError();
            return;
        }
        switch (v.getId()) {
            // Both avatars open the owner's profile. The id must be a non-empty numeric string,
            // since it goes through parseInt.
            case R.id.iv_small_face:
            case R.id.fosterfamily_detail_iv_logo:
                if (familyDetailInfo.getFamilyObj() != null && !TextUtils.isEmpty(familyDetailInfo.getFamilyObj().getuId())) {
                    UMengMobclickAgent.getInstance().event_family_detail_click_family_head(this);
                    ActNavigator.getInstance().goToLinkUserInfoAct(this, Integer.parseInt(familyDetailInfo.getFamilyObj().getuId()), FamilyDetailNewAct.class.getName());
                }
                break;
            // Opens the trade banner in the web page with its right bar hidden; nothing happens
            // when the banner is missing.
            case R.id.user_banner:
                Banner banner2 = familyDetailInfo.getNoticeBannerTrade();
                if (banner2 != null) {
                    WebShare webShare = new WebShare();
                    webShare.setDescription(banner2.getDes());
                    webShare.setTitle(banner2.getTitle());
                    webShare.setUrl(banner2.getSkipUrl());
                    webShare.setIcon(banner2.getImage());
                    webShare.setHasRightBar(false);
                    ActNavigator.getInstance().gotoUrlAct(this, webShare);
                }
                break;
            // The check reads getFamilyObj() without a null check and then uses
            // getDrawbackObj().getType() for the request, titled "灵活策略".
            case R.id.ll_tuidan:
                if (familyDetailInfo != null && familyDetailInfo.getFamilyObj().getDrawbackType() != null) {
                    loadDrawbackData(familyDetailInfo.getFamilyObj().getDrawbackObj().getType(), "灵活策略");
                }
                break;
            case R.id.family_user_info:
                // Only a positive ffId opens the family owner info screen.
                if (familyDetailInfo != null && familyDetailInfo.getFamilyObj() != null && familyDetailInfo.getFamilyObj().getFfId() > 0) {
                    ActNavigator.getInstance().goToFamilyUserInfoAct(this, familyDetailInfo.getFamilyObj().getFfId() + "");
                }
                break;
            // The date row opens the calendar only for an enabled family, through
            // ToNotReceiveOrderAct.
            case R.id.ll_choose_time:
                //判断家庭是否可约
                if (familyDetailInfo != null && familyDetailInfo.getFamilyObj() != null && familyDetailInfo.getFamilyObj().getFfEnable() == 1) {
                    ToNotReceiveOrderAct(v);
                }
                break;
            // Clicking the notice banner opens it as a web page, built like the service banners
            // but without the default share text.
            case R.id.iv_noticeBanner:
                Banner banner = familyDetailInfo.getNoticeBanner();
                if (banner != null) {
                    WebShare webShare = new WebShare();
                    webShare.setDescription(banner.getDes());
                    webShare.setTitle(banner.getTitle());
                    webShare.setUrl(banner.getSkipUrl());
                    webShare.setIcon(banner.getImage());
                    ActNavigator.getInstance().gotoUrlAct(this, webShare);
                }
                break;
            // Opens the comment list when a featured comment exists, passing zeros and a null in
            // place of counts and filters, plus the ffId.
            case R.id.tv_all_comments:
                if (familyDetailInfo.getCommentsObj() != null) {
                    ActNavigator.getInstance().goToFosterComment(this, 0, 0, 0, null, familyDetailInfo.getFamilyObj().getFfId() + "");
                }
                break;
            // The booking button and the bottom bar both record a Umeng event and then go through
            // the same order checks.
            case R.id.fosterfamily_detail_btn_foster:// 预约领养
            case R.id.ll_bottom:
                MobclickAgent.onEvent(this, "event_familyDetail_clickBtnFoster");
                goToFosterOrder();
                break;
            default:
                break;
        }

    }

    /**
     * Gatekeeper for booking. The user's own family gets a dialog; a family that is not enabled
     * does nothing; a guest gets the login hint; otherwise the order screen opens, with the demand
     * when one was passed in.
     */
    private void goToFosterOrder() {
        // The comparison is on strings: the user's family id against "" + ffId. Any other case,
        // including a null familyDetailInfo, goes to the own-family dialog below.
        if (familyDetailInfo != null && !getUserInstance().getFamilyId().equals("" + familyDetailInfo.getFamilyObj().getFfId())) {
            // When the flag is not 1 the method returns silently; the inner checks repeat the same
            // flag test.
            if (familyDetailInfo.getFamilyObj().getFfEnable() == 1) {
                if (isLogin()) {
                    // With a demand, the order screen gets the detail, the demand and the date;
                    // without one, only the detail and the date.
                    if (demandDetail != null) {
                        if (familyDetailInfo.getFamilyObj().getFfEnable() != 1) {
                            toast(getString(R.string.demand_thisfosterfamilyisloewer));
                            return;
                        }
                        ActNavigator.getInstance().goToFosterOrderAct(this, familyDetailInfo, demandDetail, mOrderDate);
                    } else {
                        if (familyDetailInfo.getFamilyObj().getFfEnable() != 1) {
                            toast(getString(R.string.demand_thisfosterfamilyisloewer));
                            return;
                        }
                        ActNavigator.getInstance().goToFosterOrderAct(this, familyDetailInfo, mOrderDate);
                    }
                } else {
                    showHintLoginDialog(FamilyDetailNewAct.this);
                }
            }
        } else {
            // The left button leaves this page through backKeyCallBack; the right one just closes
            // the dialog.
            showMultiHintDialog(FamilyDetailNewAct.this, getString(R.string.warm_prompt), getString(R.string.family_dialog_thissiyourfamilycantorder),
                    getString(R.string.album_back), getString(R.string.know), new HintDialog.onHihtClick() {
                        @Override
                        public void onLeftClick() {
                            backKeyCallBack();
                        }

                        @Override
                        public void onRightClick() {

                        }
                    });
        }
    }


    /**
     * Contact entry point. The user must have at least one bound pet, then must be logged in, and
     * then call() runs once a detail is loaded. Without pets, a one-button tip dialog is shown
     * instead.
     */
    public void onClickLikeFosterFamily(View v) {
        // The pet count is checked before login, so a user with no pets sees the tip dialog
        // whether or not they are logged in.
        if (UserManage.getInstance().getUserInfo().getPetCount() > 0) {
            MobclickAgent.onEvent(this, "event_familyDetail_clickBtnContact");
            if (!isLogin()) {
                ActNavigator.getInstance().goToLoginAct(this);
                return;
            } else {
                if (this.familyDetailInfo != null) {
                    call();
                }
            }
        } else {
            // The dialog's single button has an empty handler and only closes it.
            new CommonTipsDialog(getActivity(), 0)
                    .setTitle("提示")
                    .setContent("请先绑定宠物哦~")
                    .setSingleText("确定")
                    .setOnSingleClickListener(new CommonTipsDialog.onSingleClickListener() {
                        @Override
                        public void onSingle() {
                        }
                    }).show();
        }
    }

    /**
     * Current user's id from the shared user instance. It is compared with the family owner's uId
     * and sent with analytics.
     */
    public String getCurrentUserId() {
        return getUserInstance().getUserId();
    }

    /**
     * Label for the service option in the contact dialog, set each time call() or
     * showCallPhoneDialog runs.
     */
    private String leftText;

    /**
     * Starts an instant message with the owner. Messaging yourself shows a dialog, no network
     * shows a toast, and an IM session that is not logged in triggers the IM login; otherwise the
     * owner's numeric uId goes to getUserinfoToIM.
     */
    private void call() {
        leftText = getString(R.string.family_dialog_servercontact);
        // The owner id is compared as text with the current user id, so equal strings mean this is
        // your own family.
        if ((this.familyDetailInfo.getFamilyObj().getuId() + "").equals(getCurrentUserId())) {
            showMultiHintDialog(FamilyDetailNewAct.this, getString(R.string.warm_prompt),
                    getString(R.string.family_dialog_cantsendmessagetooneself),
                    getString(R.string.album_back), getString(R.string.know), new HintDialog.onHihtClick() {
                        @Override
                        public void onLeftClick() {
                            backKeyCallBack();
                        }

                        @Override
                        public void onRightClick() {

                        }
                    });
        } else {
            // The network check comes after the self check, so the self dialog shows even offline.
            if (!isNetworkAvailable()) {
                toastNetWorkError();
                return;
            }
            // The IM SDK login state is separate from the app login that onClickLikeFosterFamily
            // checks.
            if (!DemoHXSDKHelper.getInstance().isLogined()) {
                showLoginToIM();
            } else {
                // An empty uId skips the chat silently; a non-numeric one makes parseInt throw.
                if (!TextUtils.isEmpty(this.familyDetailInfo.getFamilyObj().getuId())) {
                    UMengMobclickAgent.getInstance().event_familyDetail_clickBtnContact_message(this);
                    getUserinfoToIM(Integer.parseInt(this.familyDetailInfo.getFamilyObj().getuId()));
                }
            }
        }
    }

    /**
     * Mutable holder of a phone number and an integer system flag, with plain getters and setters.
     */
    public class FamilyPhoneItem {
        int isSystem;
        String phone;

        public int getIsSystem() {
            return isSystem;
        }

        public void setIsSystem(int isSystem) {
            this.isSystem = isSystem;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }


    }

    private EditMoreDialog editMoreDialog;

    /**
     * Shows a two-option dialog: position 0 dials the service hotline and position 1 starts a chat
     * under the same checks as call(). The dialog closes after any choice except the offline case,
     * which returns before dismiss.
     */
    private void showCallPhoneDialog(String phone) {
        leftText = getString(R.string.family_dialog_servercontact);
        editMoreDialog = new EditMoreDialog(FamilyDetailNewAct.this, true,
                new String[]{leftText, getString(R.string.family_dialog_sendchat)});
        editMoreDialog.show();
        editMoreDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the label array: 0 is the service contact text and 1 is the
                // chat text.
                switch (position) {
                    case 0:
                        UMengMobclickAgent.getInstance().event_familyDetail_clickBtnContact_server(FamilyDetailNewAct.this);
                        callServerPhone();
                        break;
                    // Same rules as call(): no self chat, a network check, an IM login check, and
                    // a numeric owner uId.
                    case 1:
                        if ((familyDetailInfo.getFamilyObj().getuId() + "")
                                .equals(getCurrentUserId())) {
                            showMultiHintDialog(FamilyDetailNewAct.this, getString(R.string.warm_prompt),
                                    getString(R.string.family_dialog_cantsendmessagetooneself),
                                    getString(R.string.album_back), getString(R.string.know), new HintDialog.onHihtClick() {
                                        @Override
                                        public void onLeftClick() {
                                            backKeyCallBack();
                                        }

                                        @Override
                                        public void onRightClick() {

                                        }
                                    });
                        } else {
                            if (!isNetworkAvailable()) {
                                toastNetWorkError();
                                return;
                            }
                            if (!DemoHXSDKHelper.getInstance().isLogined()) {
                                showLoginToIM();
                            } else {
                                if (!TextUtils.isEmpty(familyDetailInfo.getFamilyObj().getuId())) {
                                    UMengMobclickAgent.getInstance().event_familyDetail_clickBtnContact_message(FamilyDetailNewAct.this);
                                    getUserinfoToIM(Integer.parseInt(familyDetailInfo.getFamilyObj().getuId()));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Reached after both options, but not when the offline return above fires, in
                // which case the dialog stays open.
                editMoreDialog.dismiss();
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in from the string resource; the user
     * still has to place the call.
     */
    private void callServerPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse(getString(R.string.text_dialog_callPhone)));
        startActivity(intent);
    }

    /**
     * Reacts to result codes from screens opened here. Code 18 is passed on to this activity's
     * caller and closes the page, 5 reloads the detail, and 4 takes a new date range from the
     * "date" extra. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setResult runs before backKeyCallBack finishes the activity, so the caller receives 18
        // as well.
        if (resultCode == 18) {
            setResult(18);
            backKeyCallBack();
        } else if (resultCode == 5) {
            loadData();
        } else if (resultCode == 4) {
            // Code 4 needs extras; without them the old date range stays. If the extra is present
            // but null, the row text is left unchanged, but mOrderDate is still replaced.
            if (data.getExtras() == null) {
                return;
            }
            mOrderDate = (OrderDate) data.getSerializableExtra("date");
            if (mOrderDate != null) {
                llChooseTime.setRightText(mOrderDate.getStartTime() + "到" + mOrderDate.getStopTime());
            }
        }
    }

    /**
     * Opens the full comment list with the family's comment count and ffId. It reads the family
     * object without a null check.
     */
    public void onCommentList(View v) {
        ActNavigator.getInstance().goToFosterComment(this, familyDetailInfo.getFamilyObj().getCommentsCount(), 0,
                0, null, familyDetailInfo.getFamilyObj().getFfId() + "");
    }


    /**
     * Opens the map screen only when the position has both latitude and longitude; otherwise a
     * toast says the family set no location.
     */
    public void onLocation(View v) {
        if (familyDetailInfo.getFamPosition() != null && !StringUtil.isEmpty(familyDetailInfo.getFamPosition().getLatitude()) && !StringUtil.isEmpty(familyDetailInfo.getFamPosition().getLongitude())) {
            // A new FamPosition is built with a fixed city label from resources, plus the street
            // and coordinates, so only these fields reach the map screen.
            FamPosition famPosition = new FamPosition();
            famPosition.setCity(getString(R.string.demand_text_addresslocation));
            famPosition.setStreet(familyDetailInfo.getFamPosition().getStreet());
            famPosition.setLongitude(familyDetailInfo.getFamPosition().getLongitude());
            famPosition.setLatitude(familyDetailInfo.getFamPosition().getLatitude());
            ActNavigator.getInstance().goToFamilyMap(this, famPosition, true);
        } else {
            toast(getString(R.string.famliy_toast_thisfamliynosetloction));
        }

    }

    /**
     * Sends a stay event each time the page becomes visible. staytime is measured from object
     * creation, and any exception while building or sending it is swallowed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            JSONObject object = new JSONObject();
            object.put("familyid", familyId);
            // staytime is sent as a string here, while the scroll events send it as a number.
            object.put("staytime", "" + (System.currentTimeMillis() - intervalTime));
            object.put("userid", getCurrentUserId());
            GrowingIOApi.getInstance().setPageTrack("family_detail_stay", object);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the stay event again when the page is hidden, plus the dwell time of the current
     * section if it has lasted more than one second, using the same rule as the drag handler.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            JSONObject object = new JSONObject();
            object.put("familyid", familyId);
            object.put("staytime", "" + (System.currentTimeMillis() - intervalTime));
            object.put("userid", getCurrentUserId());
            GrowingIOApi.getInstance().setPageTrack("family_detail_stay", object);
        } catch (Exception e) {
        }
        //发送大数据
        if (System.currentTimeMillis() - scrollTime > 1000) {
            // Because scrollTime is only reset when the list goes idle, this can report a period
            // that a drag event has already reported.
            try {
                JSONObject object = new JSONObject();
                object.put("familyid", familyId);
                object.put("userid", getCurrentUserId());
                object.put("familycell", familycell);
                object.put("cellpositony", cellpositony);
                object.put("staytime", System.currentTimeMillis() - scrollTime);
                GrowingIOApi.getInstance().setPageTrack("family_detail_scroll", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores the requested animations and always uses the fade-in and fade-out pair for this
     * activity.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
