/*
 * Shows one foster demand, fetched by the id passed in the intent, in one of two layouts picked by
 * the "isPublic" extra. The public layout puts the header in a scroll view with an accept button;
 * the other layout puts it above a pull-to-refresh list of responding families. loadData() fetches
 * the demand and setView() fills the header; in the list layout setView() also starts the paged
 * response fetch in loadData(boolean). Accepting runs checkValid, getFamilyDetail, then
 * checkCanFoster, which either offers respondDemand for the user's own family or, for a responding
 * family, loads its unavailable dates and checks them before opening the order screen. The
 * callbacks share state through mDemandDetail, the page counters and the two family-detail fields.
 */
package com.velvivan.xiaogouzaijia.ui.demand;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.demand.DemandDetail;
import com.velvivan.xiaogouzaijia.object.demand.DemandRespond;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.InsuranceUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.calendar.NotReceiveOrder;
import com.velvivan.xiaogouzaijia.ui.calendar.TimePoint;
import com.velvivan.xiaogouzaijia.ui.demand.adapter.DemandDetailAlbumAdapter;
import com.velvivan.xiaogouzaijia.ui.demand.adapter.DemandFosterPetAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemandDetailAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener {
    //需求ID
    private int demandId;
    private TextView tvTitle;
    private TextView tvCreatetime, tvType, tvFalg, tvRespondcount, tvDate, tvCount, tvRemark,tvDistance;
    private TextView tvAddress;
    private FaceImageView ivFace;
    private ListView lvPet;
    private GridView gvPhoto;
    private XRefreshPullView mXRefreshPullView;
    private ListView listView;
    private RespondAdapter mRespondAdapter;
    private Button btnAcceptFoster;
    private View lineSpacing;

    /**
     * Stays null until the first demand load parses; the menu actions, item clicks and accept flow
     * check it or run only after it is set.
     */
    DemandDetail mDemandDetail = null;
    /**
     * This one list object is handed to RespondAdapter, and loadData(boolean) changes it in place
     * with clear/addAll rather than replacing it, so the adapter and this field keep pointing at
     * the same data.
     */
    List<DemandRespond> demandRespondList = new ArrayList<>();
    /**
     * Read from the intent (false when absent); it picks the layout in initView and the branches
     * in setView and onClick, so it must be read before either runs.
     */
    boolean isPublic;
    TextView tvPetTitle;

    /**
     * Paging state: page is the next page to ask for and currentPage the one last asked for. After
     * a refresh both are 1; a success that reports more moves page to 2, so the next load-more
     * asks for page 2. A second load-more before that reply finds currentPage == page and is
     * dropped, and so is one after a last page, since page is not advanced then.
     */
    boolean hasMore = true;
    int page = 0;
    int currentPage = 0;

    /**
     * mFamilyDetailInfo holds the logged-in user's own family and otherFamilyDetailInfo a
     * responding family; both are filled by getFamilyDetail, which picks one by comparing the id
     * with the user's family id.
     */
    FosterFamilyDetailInfo mFamilyDetailInfo;
    FosterFamilyDetailInfo otherFamilyDetailInfo;
    /**
     * Unavailable-date records of the responding family, filled by initNotReceiverOrderData and
     * read by checkNotReceiveOrder.
     */
    ArrayList<NotReceiveOrder> notReceiveOrderList;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.share_text_demandshare));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        // The "more" menu needs the loaded demand for every action and a live network, so both are
        // checked before the popup is built.
        setBarRightMore(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDemandDetail == null) {
                    toast("请等待数据加载完成~");
                    return;
                }
                if (!NetworkCheck.isConnect(DemandDetailAct.this)) {
                    toast(R.string.network_error);
                    return;
                }
                TitlePopWindow mTitlePopWindow = new TitlePopWindow(DemandDetailAct.this, TitlePopWindow.TitleType.REQUEST);
                mTitlePopWindow.setPopCallBack(new PopCallBack(DemandDetailAct.this) {
                    @Override
                    public void onReport() {
                        // Builds the report text one labelled line at a time (type, demand id,
                        // publisher id, nickname) and opens the proposal screen with it.
                        StringBuffer sBuffer = new StringBuffer();
                        sBuffer.append(getString(R.string.report_text_type)).append(getString(R.string.report_text_demand)).append("\n");
                        sBuffer.append(getString(R.string.report_text_demandid)).append(mDemandDetail.getDemandId()).append("\n");
                        sBuffer.append(getString(R.string.report_text_userid)).append(mDemandDetail.getPublishUserId()).append("\n");
                        sBuffer.append(getString(R.string.report_text_usernickname)).append("").append("\n");
                        ActNavigator.getInstance().goToProposalAct(DemandDetailAct.this, true, sBuffer.toString());
                    }

                    @Override
                    public void onCollect() {
                        Bookmark bookmark = new Bookmark();
                        bookmark.setTitle(mDemandDetail.getTitle());
                        // Content starts as the "start to end" date range; if the demand has pets
                        // it is replaced below by the pet list.
                        bookmark.setContent(mDemandDetail.getStartTime() + getString(R.string.demand_text_to) + mDemandDetail.getEndTime());
                        if (mDemandDetail.getPetList() != null && mDemandDetail.getPetList().size() > 0) {
                            StringBuilder sBuilder = new StringBuilder();
                            for (int i = 0; i < mDemandDetail.getPetList().size(); i++) {
                                // The last pet gets no separator, so two pets give
                                // "breedA(typeA)\nbreedB(typeB)" with no trailing newline.
                                if (i == mDemandDetail.getPetList().size() - 1) {
                                    sBuilder.append(mDemandDetail.getPetList().get(i).getBreed() + "(" + mDemandDetail.getPetList().get(i).getType() + ")");
                                } else {
                                    sBuilder.append(mDemandDetail.getPetList().get(i).getBreed() + "(" + mDemandDetail.getPetList().get(i).getType() + ")" + "\n");
                                }
                            }
                            bookmark.setContent("" + sBuilder.toString());
                        }
                        // Uses the first album photo as the icon, falling back to the default icon
                        // when there are no photos.
                        if (mDemandDetail.getAlbumsList() != null && mDemandDetail.getAlbumsList().size() > 0) {
                            bookmark.setIcon(mDemandDetail.getAlbumsList().get(0).getOriginal());
                        } else {
                            bookmark.setIcon(HttpURL.DEFAULT_ICON);
                        }
                        bookmark.setUrl(HttpURL.getInstance().getShareRequestUrl() + mDemandDetail.getDemandId());
                        HttpRequest.getInstance().addBookmark(DemandDetailAct.this, bookmark);
                    }

                    @Override
                    public void onShare() {
                        // Pets are joined with commas here, with no comma after the last one,
                        // unlike the newline-separated bookmark content.
                        StringBuilder sBuilder = new StringBuilder();
                        if (mDemandDetail.getPetList() != null && mDemandDetail.getPetList().size() > 0) {
                            for (int i = 0; i < mDemandDetail.getPetList().size(); i++) {
                                if (i == mDemandDetail.getPetList().size() - 1) {
                                    sBuilder.append(mDemandDetail.getPetList().get(i).getBreed() + "(" + mDemandDetail.getPetList().get(i).getType() + ")");
                                } else {
                                    sBuilder.append(mDemandDetail.getPetList().get(i).getBreed() + "(" + mDemandDetail.getPetList().get(i).getType() + "),");
                                }
                            }
                        }
                        WebShare mWebShare = new WebShare();
                        mWebShare.setTitle(getString(R.string.share_text_demandsharename,mDemandDetail.getTitle()));
                        mWebShare.setDefaultTitle(getString(R.string.share_text_demandshare));
                        String str = mDemandDetail.getStartTime() + getString(R.string.demand_text_to) + mDemandDetail.getEndTime();
                        // The description is the date range alone when there are no pets,
                        // otherwise the range, a newline, then the pet list.
                        if (StringUtil.isEmpty(sBuilder.toString())) {
                            mWebShare.setDescription(str);
                        } else {
                            mWebShare.setDescription(str + "\n" + sBuilder.toString());
                        }
                        // The share icon is set only when an album photo exists; no fallback icon
                        // is given here.
                        if (mDemandDetail.getAlbumsList() != null && mDemandDetail.getAlbumsList().size() > 0) {
                            mWebShare.setIcon(mDemandDetail.getAlbumsList().get(0).getOriginal());
                        }
                        mWebShare.setUrl(HttpURL.getInstance().getShareRequestUrl() + mDemandDetail.getDemandId());
                        UmengApi.getInstance().share(getActivity(), mWebShare);
                    }
                });
                mTitlePopWindow.showAsDropDown(v);
            }
        });
    }

    @Override
    public void onErrorListener() {
        // Retry from the error page repeats the full demand load.
        showLoadingPage();
        loadData();
    }

    @Override
    public void getIntentData() {
        demandId = getIntent().getIntExtra("demandId", 0);
        isPublic = getIntent().getBooleanExtra("isPublic", false);
    }

    @Override
    public void initView() {
        initActionBar();
        initPage();
        // Must run before the isPublic branch below, because that branch decides which container
        // receives the header.
        getIntentData();
        btnAcceptFoster = (Button) findViewById(R.id.demand_btn_acceptfoster);
        btnAcceptFoster.setOnClickListener(this);
        ScrollView scrollView = (ScrollView) findViewById(R.id.demand_sl_main);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        listView = (ListView) findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
        // Public layout: the header goes into the scroll view and the refresh view is hidden.
        // Owner layout: the header becomes the list's header row, which shifts list positions by
        // one (undone in onItemClick), and pull-to-refresh is wired up.
        if (isPublic) {
            btnAcceptFoster.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            mXRefreshPullView.setVisibility(View.GONE);
            LinearLayout demandLyMain = (LinearLayout) findViewById(R.id.demand_ly_main);
            demandLyMain.addView(initHeardView());
        } else {
            btnAcceptFoster.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            listView.addHeaderView(initHeardView());
            mXRefreshPullView.setVisibility(View.VISIBLE);
            mXRefreshPullView.setOnRefreshListener(this);
        }
        // The adapter is attached in both layouts, but rows appear only when setView starts the
        // response fetch in the owner layout.
        mRespondAdapter = new RespondAdapter(this, demandRespondList);
        listView.setAdapter(mRespondAdapter);
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Image loads pause during a fling and resume on idle or touch scroll, so fast
                    // scrolling does not start requests for rows that go by.
                    case SCROLL_STATE_FLING:
                        // 快速滑动时暂停加载图片
                        ImageUtil.getInstance().pauseRequests(getActivity());
                        break;
                    case SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // 用户手指滚动
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The load starts last, after the header views and adapter exist, because setView writes
        // to both.
        showLoadingPage();
        loadData();
    }

    /**
     * Inflates the header and stores its child views in fields; setView writes to those fields, so
     * this must run once before any data arrives.
     */
    private View initHeardView() {
        View mHeardView = getLayoutInflater().inflate(R.layout.act_demand_detail_heard, null);
        tvTitle = (TextView) mHeardView.findViewById(R.id.demand_tv_title);
        tvPetTitle = (TextView) mHeardView.findViewById(R.id.tv_pet_title);
        tvType = (TextView) mHeardView.findViewById(R.id.demand_tv_type);
        tvFalg = (TextView) mHeardView.findViewById(R.id.demand_tv_falg);
        lineSpacing = mHeardView.findViewById(R.id.tv_replypet_title);
        tvRespondcount = (TextView) mHeardView.findViewById(R.id.demand_tv_respondcount);
        tvDate = (TextView) mHeardView.findViewById(R.id.demand_tv_date);
        tvCreatetime = (TextView) mHeardView.findViewById(R.id.demand_tv_createtime);
        tvCount = (TextView) mHeardView.findViewById(R.id.demand_tv_count);
        tvDistance = (TextView) mHeardView.findViewById(R.id.demand_tv_distance);
        tvRemark = (TextView) mHeardView.findViewById(R.id.demand_tv_remark);
        tvAddress = (TextView) mHeardView.findViewById(R.id.demand_tv_address);
        lvPet = (ListView) mHeardView.findViewById(R.id.demand_lv_petlist);
        lvPet.setOnItemClickListener(this);
        ivFace = (FaceImageView) mHeardView.findViewById(R.id.demand_iv_headface);
        gvPhoto = (GridView) mHeardView.findViewById(R.id.demand_gv_photo);
        gvPhoto.setOnItemClickListener(this);
        return mHeardView;
    }

    public void setView(DemandDetail demand) {
        mDemandDetail = demand;
        // The flag code becomes display text through TypeParseUtil; the same code drives the
        // button rules further down.
        String falg = TypeParseUtil.getInstance().getDemandDetailFlag(demand.getFlags());
        tvFalg.setText(falg);
        // The response-section title is shown only in the owner layout, to the publisher, and only
        // when at least one family has responded.
        if (isPublic||getUserInstance().getUId() != mDemandDetail.getPublishUserId()) {
            lineSpacing.setVisibility(View.GONE);
        } else {
            lineSpacing.setVisibility(demand.getRespondCount() > 0 ? View.VISIBLE : View.GONE);
        }
        // Zero responses show a gray "no response" text; otherwise red text carrying the count.
        tvRespondcount.setTextColor(demand.getRespondCount() == 0 ? ContextCompat.getColor(this, R.color.middle_gray) : ContextCompat.getColor(this, R.color.red));
        tvRespondcount.setText(demand.getRespondCount() == 0 ? getString(R.string.demand_text_noresponse) : getString(R.string.demand_text_responsecount, demand.getRespondCount()));
        ImageUtil.getInstance().getFaceCircleImage(this, demand.getFace(), ivFace);
        if (!StringUtil.isEmpty(demand.getTitle())) {
            tvTitle.setText(demand.getTitle());
        }
        if (!StringUtil.isEmpty(demand.getRemark())) {
            tvRemark.setText(demand.getRemark());
        }
        // Region id 0 means no address; INVISIBLE keeps the row's space in the layout, unlike
        // GONE.
        if (demand.getRegionId() != 0) {
            tvAddress.setVisibility(View.VISIBLE);
            String address = RegionModelUtil.getInstance().getRegionName(this, "" + demand.getRegionId());
            tvAddress.setText(address);
        } else {
            tvAddress.setVisibility(View.INVISIBLE);
        }
        if (!StringUtil.isEmpty(demand.getCreateTime())) {
            tvCreatetime.setText(demand.getCreateTime() + getString(R.string.demand_text_publish));
        }
        // Both ends must be present. The span covers the one character right after the start time,
        // the first character of the "to" text; with a start time 10 characters long it colors
        // index 10 to 11 gray.
        if (!StringUtil.isEmpty(demand.getStartTime()) && !StringUtil.isEmpty(demand.getEndTime())) {
            SpannableStringBuilder style = new SpannableStringBuilder(demand.getStartTime() + getString(R.string.demand_text_to) + demand.getEndTime());
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.middle_gray)), demand.getStartTime().length(), demand.getStartTime().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDate.setText(style);
            // The day count comes from DateUtil.getDayCount over the same two strings.
            String count = String.valueOf(DateUtil.getDayCount(demand.getStartTime(), demand.getEndTime()));
            tvCount.setText("" + count);
        }
        if (demand.getPetList() != null && demand.getPetList().size() > 0) {
            tvPetTitle.setVisibility(View.VISIBLE);
            lvPet.setAdapter(new DemandFosterPetAdapter(this, demand.getPetList()));
        } else {
            tvPetTitle.setVisibility(View.GONE);
        }
        // With no photos no adapter is set on the grid.
        if (demand.getAlbumsList() != null && demand.getAlbumsList().size() > 0) {
            gvPhoto.setAdapter(new DemandDetailAlbumAdapter(this, demand.getAlbumsList()));
        }
        if (isPublic) {
            // setAccept sets the button's enabled state and text; the rules below then decide
            // whether the button is visible at all.
            setAccept(demand.getIsRespond() == 1 ? true : false);
            tvDistance.setVisibility(View.VISIBLE);
            tvDistance.setText(StringUtil.distanceCountString(this,demand.getDistance()));
            // Flags 14 and 15 hide the button. For other flags it shows only when the demand lists
            // pets, the viewer is logged in with user type 2, and the viewer did not publish the
            // demand.
            switch (demand.getFlags()) {
                case 14:
                case 15:
                    btnAcceptFoster.setVisibility(View.GONE);
                    break;
                default:
                    if (this.mDemandDetail.getPetList() != null && this.mDemandDetail.getPetList().size() > 0) {
                        if (isLogin() && getUserInstance().getType() == 2) {
                            if (getUserInstance().getUId() == mDemandDetail.getPublishUserId()) {
                                btnAcceptFoster.setVisibility(View.GONE);
                            }else{
                                btnAcceptFoster.setVisibility(View.VISIBLE);
                            }
                        } else {
                            btnAcceptFoster.setVisibility(View.GONE);
                        }
                    } else {
                        btnAcceptFoster.setVisibility(View.GONE);
                    }
            }
        } else {
            // In the owner layout the button becomes "close demand", hidden for flags 10, 14 and
            // 15, the same set that onClick refuses to close.
            switch (demand.getFlags()) {
                case 10:
                case 14:
                case 15:
                    btnAcceptFoster.setVisibility(View.GONE);
                    break;
                default:
                    btnAcceptFoster.setVisibility(View.VISIBLE);
                    btnAcceptFoster.setText(getString(R.string.close_demand));
                    break;
            }
            // With responses, the adapter is refreshed and page 1 is fetched from scratch; without
            // any, only the refresh spinner is stopped. Since every demand reload passes through
            // here, a pull-to-refresh also resets the response list.
            if (mDemandDetail.getRespondCount() > 0) {
                mRespondAdapter.updateView(demandRespondList);
                loadData(false);
            } else {
                mXRefreshPullView.setComplete();
            }
            tvDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh reloads the whole demand; the response list is refetched by setView.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            loadData(true);
        } else {
            toast(getString(R.string.no_more_data));
        }
        // Called right after the request is sent, so the footer settles at once; the request
        // callback calls it again when the reply arrives.
        mXRefreshPullView.setComplete(hasMore);
    }

    private void loadData(final boolean loadMore) {
        // Load-more is dropped when that page was already asked for or the server said nothing is
        // left; a refresh restarts at page 1.
        if (loadMore) {
            if (currentPage == page) {
                mXRefreshPullView.setComplete(hasMore);
                return;
            }
            if (!hasMore) {
                mXRefreshPullView.setComplete(hasMore);
                return;
            }
            currentPage = page;
        } else {
            page = 1;
            currentPage = page;
        }
        HttpRequest.getInstance().getDemandRespondList(currentPage,demandId, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse mRequestParse) {
                // This local list shadows the field; the field is updated through
                // DemandDetailAct.this below.
                List<DemandRespond> demandRespondList = JsonParse.getInstance().parseDemandRespondList(mRequestParse.getResults());
                hasMore = mRequestParse.hasMore();
                // page moves on only when the server reports more, which is what makes currentPage
                // == page block further load-more calls after the last page.
                if (hasMore) {
                    page++;
                }
                if (loadMore) {
                    if (demandRespondList != null) {
                        DemandDetailAct.this.demandRespondList.addAll(demandRespondList);
                    }
                } else {
                    // A refresh clears old rows only when the parse returned a list; a null parse
                    // leaves the previous rows on screen.
                    if (demandRespondList != null) {
                        DemandDetailAct.this.demandRespondList.clear();
                        DemandDetailAct.this.demandRespondList.addAll(demandRespondList);
                    }
                }
                mRespondAdapter.updateView(DemandDetailAct.this.demandRespondList);
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                // Every failure sets hasMore to false, which blocks load-more until a later
                // successful response sets it again.
                hasMore = false;
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onFailureNoData(String resultDesc) {
                toast(resultDesc);
                hasMore = false;
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                hasMore = false;
                mXRefreshPullView.setComplete(hasMore);
            }
        });
    }

    private void closeDemand(int demandid) {
        showWaitingProgress();
        // On success the activity finishes with result code 5 after showing the server message.
        HttpRequest.getInstance().closeUserDemand(demandid, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse mRequestParse) {
                toast(mRequestParse.getRespDesc());
                setResult(5);
                backKeyCallBack();
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onFailureNoData(String resultDesc) {

            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The three clickable lists are told apart by the id of the parent view.
        switch (parent.getId()) {
            case R.id.demand_gv_photo:
                // The photo viewer opens at the tapped index within the album list.
                if (mDemandDetail != null && mDemandDetail.getAlbumsList().size() > 0) {
                    ActNavigator.getInstance().goToPhotoCheckAct(this, "", mDemandDetail.getAlbumsList(), position);
                }
                break;
            case R.id.demand_lv_petlist:
                if (this.mDemandDetail.getPetList() != null && this.mDemandDetail.getPetList().size() > 0) {
                    // The tapped row index maps straight onto the demand's pet list to get the pet
                    // id.
                    ActNavigator.getInstance().goToPetEvaluateDetailAct(this, getClass().getName(), mDemandDetail.getPetList().get(position).getPetId());
                }
                break;
            case R.id.lv_list:
                // In the owner layout the header is row 0, so a tap at position 1 becomes index 0;
                // in the public layout the header is not in this list and the count is 0.
                position = position - listView.getHeaderViewsCount();
                // The bounds check also drops taps on footer rows or on rows that appeared before
                // the list was refilled.
                if (mDemandDetail != null && position >= 0 && position < demandRespondList.size()) {
                    ActNavigator.getInstance().goToFamilyDetailAct(this, "" + demandRespondList.get(position).getFfId(), mDemandDetail);
                }
                break;
        }
    }

    /**
     * 请求
     */
    private void loadData() {
        // Fetches the demand; the data page is shown after success even when parsing yields null,
        // and setView runs only for a parsed result.
        HttpRequest.getInstance().getDemandInfo(demandId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse mRequestParse) {
                DemandDetail demandDetail = JsonParse.getInstance().parseDemandDetail(mRequestParse.getRequestResult());
                if (demandDetail != null) setView(demandDetail);
                showDataPage();
            }

            @Override
            public void onFailureNoData(String resultDesc) {
                showEmptyPage(resultDesc);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onParesFailure(String errorMsg) {
                showErrorPage(errorMsg);
            }

            @Override
            public boolean showError404() {
                return true;
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        // finish() after the base handling makes the back button and back key always close this
        // screen.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.demand_btn_acceptfoster:
                // Public layout: a logged-in user goes into the acceptance checks, and anyone else
                // is sent to login first.
                if (isPublic) {
                    if (UserManage.getInstance().isLogin()) {
                        checkValid();
                    } else {
                        ActNavigator.getInstance().goToLoginAct(this);
                    }
                } else {
                    if (mDemandDetail != null) {
                        DemandDetail demand = mDemandDetail;
                        boolean cannt = false;
                        // Flags 10, 14 and 15 make the close button do nothing, matching setView,
                        // which hides it for those flags.
                        switch (demand.getFlags()) {
                            case 10:
                            case 14:
                            case 15:
                                cannt = true;
                                break;
                            default:
                                cannt = false;
                        }
                        if (!cannt) {
                            if (UserManage.getInstance().isLogin()) {
                                // Only the left dialog button closes the demand; the right one
                                // just dismisses.
                                showMultiHintDialog(this, getString(R.string.demand_dialog_closedemand), new HintDialog.onHihtClick() {
                                    @Override
                                    public void onRightClick() {

                                    }

                                    @Override
                                    public void onLeftClick() {
                                        closeDemand(mDemandDetail.getDemandId());
                                    }
                                });
                            } else {
                                ActNavigator.getInstance().goToLoginAct(this);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void checkValid() {
        // Only users of type 2 continue, by loading their own family's detail, which leads to
        // checkCanFoster(true); anyone else gets a toast.
        if(UserManage.getInstance().getType()==2) {
            getFamilyDetail(getUserInstance().getFamilyId());
        }else{
            toast(getString(R.string.demand_toast_nofosterfamliycantfoster));
        }
    }

    /**
     * 判断寄养家庭是否可以接受该需求：家庭需处于可用状态，且开启的寄养服务需覆盖需求中所有宠物类型
     *
     * @param isOwnFamily 是否为用户自己家的详情
     */
    private void checkCanFoster(boolean isOwnFamily) {
        // 判断家庭是否可用
        if (isOwnFamily) {
            // A disabled own family gets a dialog whose right button opens the foster service
            // settings; a disabled responding family only gets a toast.
            if(mFamilyDetailInfo.getEnable()!= 1){

                showMultiHintDialog(this, getString(R.string.demand_dialog_fosterfamilyislower), getString(R.string.cancel), getString(R.string.demand_dialog_gotosetting), new HintDialog.onHihtClick() {
                    @Override
                    public void onRightClick() {
                        ActNavigator.getInstance().goToSetFosterFamilyServer(DemandDetailAct.this);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
                return ;
            }
        } else {
            if(otherFamilyDetailInfo.getEnable()!=1){
                toast(getString(R.string.demand_thisfosterfamilyisloewer));
                return;
            }
        }
        // Without a loaded demand or with a null pet list nothing happens and no message is shown.
        if(mDemandDetail!=null&&mDemandDetail.getPetList()!=null){
            List<ServerType> mServerList = null;
            if (isOwnFamily){
                // The family's services are a map keyed by a localized label; the foster entry may
                // be missing, leaving mServerList null.
                mServerList = mFamilyDetailInfo.getServerMap().get(getString(R.string.demand_text_fosterserver));
            }else{
                mServerList = otherFamilyDetailInfo.getServerMap().get(getString(R.string.demand_text_fosterserver));
            }
            // The map removes repeated pet-type ids and skips id 0, so pets with type ids 3, 3 and
            // 5 give the list "3", "5".
            Map<Integer,String> mDemandServerMap = new HashMap<>();
            List<String> mDemanndServiceList = new ArrayList<>();
            for (int i = 0; i <mDemandDetail.getPetList().size() ; i++) {
                if(mDemandDetail.getPetList().get(i).getPtId()!=0){
                    mDemandServerMap.put(mDemandDetail.getPetList().get(i).getPtId(),""+mDemandDetail.getPetList().get(i).getPtId());
                }
            }
            for (Integer key:mDemandServerMap.keySet()){
                mDemanndServiceList.add(mDemandServerMap.get(key));
            }
            List<String> match = new ArrayList<>();
            if(mServerList!=null)
            for (int i = 0; i <mDemanndServiceList.size() ; i++) {
                for(int j=0;j<mServerList.size();j++){
                    if(mDemanndServiceList.get(i).equals(""+mServerList.get(j).getPtId())){
                        match.add(mDemanndServiceList.get(i));
                    }
                }
            }
            // Example: needed "3" and "5" with only type 3 offered gives one match out of two, so
            // the family cannot take the demand. With no nonzero type ids both sizes are 0 and the
            // check passes.
            if(match.size()<mDemanndServiceList.size()){
                // A responding family that falls short only gets a toast; the user's own family is
                // offered a jump to its service settings.
                if(!isOwnFamily){
                    toast(getString(R.string.demand_toast_thisfosterfamilyischang));
                    return ;
                }
                showMultiHintDialog(this, getString(R.string.demand_dialog_noopenfosterserver),  getString(R.string.cancel), getString(R.string.demand_dialog_gotosetting), new HintDialog.onHihtClick() {
                    @Override
                    public void onRightClick() {
                        ActNavigator.getInstance().goToSetFosterFamilyServer(DemandDetailAct.this);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
                return;
            }else{
                if (isOwnFamily){
                    // The own family may respond only once: if the demand is not yet marked as
                    // responded a confirm dialog leads to respondDemand, otherwise a toast is
                    // shown and result code 5 is set.
                    if(mDemandDetail!=null&&mDemandDetail.getIsRespond()!=1){
                        showMultiHintDialog(this, getString(R.string.is_respond_demand),  getString(R.string.cancel), getString(R.string.respond), new HintDialog.onHihtClick() {
                            @Override
                            public void onRightClick() {
                                respondDemand();
                            }

                            @Override
                            public void onLeftClick() {

                            }
                        });
                    }else{
                        toast(getString(R.string.demand_toast_cantrepeatresponse));
                        setResult(5);
                    }
                }else{
                    // A responding family that passes goes on to the date check in
                    // initNotReceiverOrderData.
                    initNotReceiverOrderData();
                }
            }
        }
    }

    /**
     * Reached from the check view in a response row; it needs the demand loaded and at least one
     * response present. If the family id equals the user's own family id, getFamilyDetail treats
     * it as the own family.
     */
    private void checkFamilyCanFoster(int ffid) {
        if (mDemandDetail == null || demandRespondList.size() == 0) {
            return;
        }
        getFamilyDetail("" + ffid);
    }

    /**
     * 跳转到下单界面
     */
    private void checkNotReceiveOrder() {

        // The demand's start and end are turned into the selected order dates, compared below
        // against each unavailable range.
        OrderDate mOrderDate = DateUtil.getOrderDate(mDemandDetail.getStartTime(), mDemandDetail.getEndTime());
        List<Date> selectedDates = mOrderDate.getSelectedDates();
        if (notReceiveOrderList != null && notReceiveOrderList.size() > 0) {
            for (NotReceiveOrder noo : notReceiveOrderList) {
                // Sorts each record's time points by start date, in place, in the records kept in
                // notReceiveOrderList.
                Collections.sort((noo.getTimePoints()), new Comparator<TimePoint>() {
                    @Override
                    public int compare(TimePoint lhs, TimePoint rhs) {
                        long l = Long.parseLong(DateUtil.StringToSecTime(lhs.getTimeStart(), "yyyy-MM-dd"));
                        long r = Long.parseLong(DateUtil.StringToSecTime(rhs.getTimeStart(), "yyyy-MM-dd"));
                        return l > r ? 1 : (l == r ? 0 : -1);
                    }
                });
            }
            for (NotReceiveOrder order : notReceiveOrderList) {
                long begin = Long.parseLong(DateUtil.StringToSecTime(order.getStartTime(), "yyyy-MM-dd"));
                long end = Long.parseLong(DateUtil.StringToSecTime(order.getEndTime(), "yyyy-MM-dd"));
                // The usual interval overlap test: the demand's dates touch a range when the first
                // selected date is not after its end and the last selected date is not before its
                // begin. The first overlap shows a toast with that range and stops.
                if (selectedDates.get(0).getTime() <= end && selectedDates.get(selectedDates.size() - 1).getTime() >= begin) {
                    StringBuffer sf = new StringBuffer();
                    sf.append(getString(R.string.demand_toast_youselecteddateiscantfoster)).append(getString(R.string.demand_toast_announcement)).append("\n");
                    sf.append(order.getStartTime() + getString(R.string.demand_text_to) + order.getEndTime());
                    toast("" + sf.toString());
                    return;
                }
            }
            // No overlap, or no unavailable dates at all, leads to the same call to the order
            // screen with the responding family, demand and dates.
            ActNavigator.getInstance().goToFosterOrderAct(DemandDetailAct.this, otherFamilyDetailInfo, mDemandDetail, mOrderDate);
        } else {
            ActNavigator.getInstance().goToFosterOrderAct(DemandDetailAct.this, otherFamilyDetailInfo, mDemandDetail, mOrderDate);
        }
    }

    /**
     * 加载对方寄养家庭的不接单日期
     */
    private void initNotReceiverOrderData() {
        if (otherFamilyDetailInfo != null) {
            // Uses the results field when it is not empty and the rest-calendar field otherwise;
            // every failure is silent, so no order screen opens.
            HttpRequest.getInstance().NorReceiveOrder(otherFamilyDetailInfo.getFfId(), new ParseRequestCallBack(this) {
                @Override
                public void onParesSuccess(RequestBaseParse mRequestParse) {
                    notReceiveOrderList = (ArrayList<NotReceiveOrder>)
                            JSONUtil.getInstance().JsonToJavaS(!StringUtil.isEmpty(mRequestParse.getResults()) ?
                                    mRequestParse.getResults() : mRequestParse.getRestCalendarList(), NotReceiveOrder.class);
                    checkNotReceiveOrder();
                }

                @Override
                public void onNetWorkFailure(String errorMsg) {
                }

                @Override
                public void onFailureNoData(String resultDesc) {
                }

                @Override
                public void onParesFailure(String errorMsg) {

                }
            });
        }
    }

    private void getFamilyDetail(final String ffId) {
        HttpRequest.getInstance().getFamilyInfo(ffId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse mRequestParse) {
                // Which field is filled depends on whether the requested id matches the logged-in
                // user's family id string.
                if (ffId.equals(getUserInstance().getFamilyId())) {
                    mFamilyDetailInfo = JsonParse.getInstance().parseFosterFamilyDetailInfo(mRequestParse.getRequestResult());
                    // A null parse stops the flow with no message.
                    if (mFamilyDetailInfo == null) return;
                    // Insurance data is loaded only for a positive region id; the parsed family is
                    // then stored in UserManage before the foster check runs.
                    if(mFamilyDetailInfo.getRegionId()>0) {
                        InsuranceUtil.loadInsuranceOpen(DemandDetailAct.this, String.valueOf(mFamilyDetailInfo.getRegionId()), true);
                    }
                    UserManage.getInstance().saveFamilyDetail(mFamilyDetailInfo);
                    checkCanFoster(true);
                } else {
                    otherFamilyDetailInfo = JsonParse.getInstance().parseFosterFamilyDetailInfo(mRequestParse.getRequestResult());
                    // Failure callbacks below do nothing, so a failed family fetch ends the
                    // acceptance flow without a message.
                    if (otherFamilyDetailInfo != null) checkCanFoster(false);
                }
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {

            }

            @Override
            public void onFailureNoData(String resultDesc) {

            }

            @Override
            public void onParesFailure(String errorMsg) {

            }
        });
    }

    /**
     * desc:响应（报名）需求...
     */
    private void respondDemand() {
        showWaitingProgress();
        HttpRequest.getInstance().respondDemand(demandId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse mRequestParse) {
                // After success the whole page reloads, so the new response state comes back
                // through setView and setAccept disables the button.
                toast(getString(R.string.demand_toast_cantrepeatresponse));
                showLoadingPage();
                loadData();
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onFailureNoData(String resultDesc) {
                toast(resultDesc);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
            }
        });
    }

    private void setAccept(boolean isRespond) {
        if(isRespond){
            btnAcceptFoster.setEnabled(false);
            btnAcceptFoster.setSelected(true);
            btnAcceptFoster.setText(getString(R.string.demand_text_isresponse));
        }else{
            btnAcceptFoster.setEnabled(true);
            btnAcceptFoster.setSelected(false);
            btnAcceptFoster.setText(getString(R.string.demand_text_icanfoster));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 2 and 6 are handled the same way: the own family is reread from UserManage
        // and the demand reloaded. Other codes are ignored and the request code is not checked.
        switch (resultCode) {
            case 2:
                mFamilyDetailInfo = UserManage.getInstance().getFamilyDetail();
                showLoadingPage();
                loadData();
                break;
            case 6:
                mFamilyDetailInfo = UserManage.getInstance().getFamilyDetail();
                showLoadingPage();
                loadData();
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_demand_detail;
    }

    /**
     * Inner class, so each row can read mDemandDetail and call checkFamilyCanFoster. Rows exist
     * only after setView has set mDemandDetail, because that is the only path that fills the list.
     */
    public class RespondAdapter extends AppBaseAdapter<DemandRespond> {

        public RespondAdapter(Context mContext, List<DemandRespond> mList) {
            super(mContext, mList);
        }

        @Override
        public int getContentView(int position) {
            return R.layout.lv_demand_response;
        }

        @Override
        public void onInitView(View mainView, int position) {
            FaceImageView ivFace = (FaceImageView) findViewHoderId(mainView, R.id.demand_iv_face);
            TextView tvName = (TextView) findViewHoderId(mainView, R.id.demand_tv_name);
            TextView tvAddress = (TextView) findViewHoderId(mainView, R.id.demand_tv_address);
            TextView tvDistance = (TextView) findViewHoderId(mainView, R.id.demand_tv_distance);
            TextView tvCheck = (TextView) findViewHoderId(mainView, R.id.demand_tv_check);
            final DemandRespond demandRespond = getItem(position);
            ImageUtil.getInstance().getFaceCircleImage(DemandDetailAct.this, demandRespond.getFace(), ivFace);
            tvName.setText(demandRespond.getFamilyName());
            // The family address is shortened to 10 by StringUtil.getSubString before display.
            tvAddress.setText(StringUtil.getSubString(demandRespond.getFamilyAddress(), 10));
            tvDistance.setText(StringUtil.distanceCountString(DemandDetailAct.this,demandRespond.getDistance()));
            // The check view appears only for demand flags 1 and 10; tapping it starts the foster
            // checks for that row's family id.
            if (mDemandDetail.getFlags() == 1 || mDemandDetail.getFlags() == 10) {
                tvCheck.setVisibility(View.VISIBLE);
                tvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkFamilyCanFoster(demandRespond.getFfId());
                    }
                });
            } else {
                tvCheck.setVisibility(View.GONE);
            }
        }
    }
}
