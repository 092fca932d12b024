/*
 * Lets a user book a foster stay at one family: it loads the family's service quote for the chosen
 * dates, lets the user pick pets and a pick-up/drop-off count, shows a running total and submits
 * the order. On start it reads the family, demand and date extras, then calls loadData, whose
 * success handler fills the shared info object and calls setView. Screens for picking a date,
 * adding a pet or writing a remark return through onActivityResult, which stores the result and
 * reloads or closes. isCommit validates the form and builds an OrderSubModel from info, and
 * commitData sends it and opens the feedback screen.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.demand.DemandDetail;
import com.velvivan.xiaogouzaijia.object.demand.DemandDetailPet;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.order.FosterOrderInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.order.OrderDeliver;
import com.velvivan.xiaogouzaijia.object.order.OrderInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderPetItem;
import com.velvivan.xiaogouzaijia.object.order.OrderService;
import com.velvivan.xiaogouzaijia.object.order.OrderSubModel;
import com.velvivan.xiaogouzaijia.object.order.OrderSubPet;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.growingIO.GrowingIOApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.OrderPetItemAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.LineaLayout.NomalLineaLayoutView;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FosterOrderActNew extends AppActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,AppPagerAdapter.ViewPageItemClick {


    /**
     * Foster-family detail passed in by the caller. It only selects the family id in getIntentData
     * and turns on demand pet preselection for the first successful load, after which loadData
     * sets it to null.
     */
    private FosterFamilyDetailInfo mFosterInfo;
    /**
     * Id of the pet returned by the add-pet screen, used to preselect that pet on the next load.
     * Zero means no pet; the load resets it to zero when no preselection branch applies.
     */
    private int petId = 0;
    /**
     * Number of pick-up/drop-off trips. It starts at 1 and is not reset when data reloads, so the
     * count survives a date change.
     */
    private int shuttleCount = 1;
    private Button mbtnSubmit;
    private TextView mTvCountDay;
    private OrderPetItemAdapter mPetAdapter;

    /**
     * Family and user ids. They are set only when exactly one of familyInfo and mFosterInfo was
     * passed, and stay null otherwise, which blocks date selection in onClick.
     */
    String ffId, uId;
    DemandDetail demandDetail;
    private FamilyDetailInfo familyInfo;
    /**
     * Latest quote from the server. Each reload replaces it, and price, pet selection and submit
     * data are all read from it, so it is null until the first load succeeds.
     */
    FosterOrderInfo info;
    String remark;
    /**
     * Chosen stay dates, or null until the calendar screen returns a value (result code 4) or one
     * is passed in through the intent.
     */
    private OrderDate mOrderDate = null;

    @Override
    public int getContentView() {
        return R.layout.act_family_order_new;
    }
    private TextView tvStartDate;
    View lyBanner;
    private FullListView lvPetList;
    private TextView tvEndDate;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView addPet;
    private TextView tvShuttle;
    private TextView tvCount;
    private TextView tvAllPrice;
    private CheckBox cbAgree;
    private CheckBox cbSafe;
    private NomalLineaLayoutView llCoupon;
    private NomalLineaLayoutView llRemark;
    private ImageView btnAdd;
    private ImageView btnReduce;
    private CheckBox cbShuttle;
    private TextView fosterorderTvAmount;
    private TextView shuttlePrice;
    private View fosterorderFrameOtherService;
    private LinearLayout applyfamilyLyDate;
    /**
     * Pet rows shown by the adapter. After each load this is the same list object as info's pet
     * list.
     */
    private List<OrderPetItem> mOrderFosterList = new ArrayList<>();
    /**
     * Submit model created once in initView and filled again on every submit attempt.
     */
    private OrderSubModel subModel;

    /**
     * Asks the server for the family's services over the given dates, using empty strings when no
     * dates are chosen yet. ffId must already be set by getIntentData. On success it marks which
     * pets start out selected and redraws the screen. Each failure callback shows a message and
     * closes the progress dialog.
     */
    private void loadData(String start_date,String end_date) {
        showWaitingProgress();
        HttpRequest.getInstance().getFamilyServiceQuery(start_date, end_date, "" + ffId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                closeProgress();
                info = JSONUtil.getInstance().JsonToJava(parse.getResult(), FosterOrderInfo.class);

                if (info != null) {
                    // First load with a demand attached: each returned pet whose id matches a
                    // demand pet and whose status is 0 is preselected. Example: demand pets {5, 8}
                    // and returned pets 5 (status 0) and 8 (status 1) leave only pet 5 selected.
                    if (mFosterInfo != null && demandDetail != null && demandDetail.getPetList() != null) {
                        for (int i = 0; info.getPetList() != null && i < info.getPetList().size(); i++) {
                            for (int j = 0; j < demandDetail.getPetList().size(); j++) {
                                if (info.getPetList().get(i).getPetId() == demandDetail.getPetList().get(j).getPetId() && info.getPetList().get(i).getStatus() == 0) {
                                    info.getPetList().get(i).setSelected(true);
                                }
                            }
                        }
                        // Clearing this makes the demand preselection run only once, so later
                        // reloads fall through to the petId or reset branches.
                        mFosterInfo = null;
                    } else if (mOrderDate != null && info.getPetList() != null) {
                        for (int i = 0; i < info.getPetList().size(); i++) {
                                if (info.getPetList().get(i).getPetId() == petId && info.getPetList().get(i).getStatus() == 0) {
                                    info.getPetList().get(i).setSelected(true);
                                }
                        }
                    }else {
                        petId = 0;
                    }
                    // The adapter list is swapped for the new quote's list on every success.
                    // Selections from before the reload survive only through the branches above.
                    mOrderFosterList = info.getPetList();
                }
                if (info != null) setView();

            }


            @Override
            public void onFailureNoData(String message) {
                toast(message);
                closeProgress();
            }

            // Returning true here tells the shared callback the progress dialog should be closed.
            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public void onNetWorkFailure(String message) {
                toastNetWorkError();
                closeProgress();
            }

            @Override
            public void onParesFailure(String message) {
                toast(message);
                closeProgress();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void getIntentData() {
        // Each extra may be absent. When both familyInfo and fosterInfo are present, or neither
        // is, ffId and uId are left unset.
        familyInfo = (FamilyDetailInfo) getIntent().getSerializableExtra("familyInfo");
        mFosterInfo = (FosterFamilyDetailInfo) getIntent().getSerializableExtra("fosterInfo");
        demandDetail = (DemandDetail) getIntent().getSerializableExtra("demandDetail");
        mOrderDate = (OrderDate) getIntent().getSerializableExtra("orderDate");

        if (familyInfo == null && mFosterInfo != null) {
            ffId = mFosterInfo.getFfId();
            uId = "" + mFosterInfo.getUserId();
        }
        if (familyInfo != null && mFosterInfo == null) {
            ffId = "" + familyInfo.getFamilyObj().getFfId();
            uId = "" + familyInfo.getFamilyObj().getuId();
        }
    }


    /**
     * Order matters here: intent data must be read before loadData because the request uses ffId.
     * subModel must exist before any submit.
     */
    @Override
    public void initView() {
        initActionBar();
        getIntentData();
        applyfamilyLyDate = (LinearLayout) findViewById(R.id.applyfamily_ly_date);
        mTvCountDay = (TextView) findViewById(R.id.fosterorder_tv_countDay);
        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        fosterorderFrameOtherService = findViewById(R.id.fosterorder_frame_otherService);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        cbSafe = (CheckBox) findViewById(R.id.cb_safe);
        // The safeguard box starts checked. isCommit refuses to submit while it is unchecked.
        cbSafe.setChecked(true);
        llCoupon = (NomalLineaLayoutView) findViewById(R.id.ll_coupon);
        llRemark = (NomalLineaLayoutView) findViewById(R.id.ll_remark);

        llCoupon.setLeftText("优惠券/优惠码");
        llRemark.setLeftText("添加备注信息");

        llCoupon.setRightText("请选择优惠券");

        llCoupon.setOnClickListener(this);
        llRemark.setOnClickListener(this);
        applyfamilyLyDate.setOnClickListener(this);

        cbAgree = (CheckBox) findViewById(R.id.fosterorder_cb_agree);
        findViewById(R.id.fosterorder_tv_agreement).setOnClickListener(this);
        findViewById(R.id.ll_date).setOnClickListener(this);

        mbtnSubmit = (Button) findViewById(R.id.fosterorder_btn_submit);
        mbtnSubmit.setOnClickListener(this);
        lvPetList = (FullListView) findViewById(R.id.fosterorder_lv_pet);
        lyBanner = findViewById(R.id.fosterorder_ly_banner);
        addPet = (TextView) findViewById(R.id.add_pet);
        findViewById(R.id.tv_safeguard).setOnClickListener(this);

        addPet.setOnClickListener(this);
        fosterorderTvAmount = (TextView) findViewById(R.id.fosterorder_tv_amount);
        tvShuttle = (TextView) findViewById(R.id.tv_shuttle);
        shuttlePrice = (TextView) findViewById(R.id.shuttle_price);
        btnReduce = (ImageView) findViewById(R.id.btn_reduce);
        tvCount = (TextView) findViewById(R.id.tv_count);
        btnAdd = (ImageView) findViewById(R.id.btn_add);
        tvAllPrice = (TextView) findViewById(R.id.tv_all_price);
        cbShuttle = (CheckBox) findViewById(R.id.cb_shuttle);
        subModel = new OrderSubModel();
        // Loads with the passed-in dates if there are any. Otherwise it loads with empty dates so
        // the pet list and delivery price can still be shown.
        if (mOrderDate!=null){
            loadData(mOrderDate.getStartTime(),mOrderDate.getStopTime());
        }else{
            loadData("","");

        }

        //设置埋点通用属性
        GrowingIOApi.getInstance().setPageAttr(this,"order",ffId);
    }

    /**
     * Sets up the pick-up/drop-off section from info. With delivery flag 0 the whole section is
     * hidden and no listeners are attached, so the checkbox keeps its layout state. Otherwise it
     * shows the unit price and subtotal and wires the checkbox and +/- buttons. Each of these
     * recomputes the subtotal and the order total. This runs again on every load and replaces the
     * earlier listeners.
     */
    private void setShuttleView() {
        if (info.getDeliveFlag() == 0) {
            fosterorderFrameOtherService.setVisibility(View.GONE);
        } else {
            tvCount.setText(""+shuttleCount);
            shuttlePrice.setText(info.getDeliverPrice()+"/次");
            DecimalFormat df = new DecimalFormat("#.##");
            // Subtotal is count times unit price with at most two decimals. Example: count 3 at
            // price "12.5" gives 37.5. The delivery price string must parse as a double or this
            // throws.
            tvAllPrice.setText(getResources().getString(R.string.china_money)+df.format(shuttleCount * Double.parseDouble(info.getDeliverPrice()))+"元");
            cbShuttle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // A count that dropped to 0 unchecked the box. Checking it again restarts
                        // at one trip so the subtotal is never zero while checked.
                        if (shuttleCount ==0){
                            shuttleCount++;
                        }
                        btnReduce.setImageResource(R.drawable.btn_rduce_yellow);
                        btnReduce.setEnabled(true);
                        tvCount.setText(""+shuttleCount);
                        tvAllPrice.setText(getResources().getString(R.string.china_money)+new DecimalFormat("#.##").format(shuttleCount * Double.parseDouble(info.getDeliverPrice()))+"元");
                        btnAdd.setEnabled(true);
                        btnAdd.setImageResource(R.drawable.btn_add_yellow);
                        tvShuttle.setTextColor(ContextCompat.getColor(FosterOrderActNew.this,R.color.black_333333));
                         tvCount.setTextColor(ContextCompat.getColor(FosterOrderActNew.this,R.color.black_333333));
                        shuttlePrice.setTextColor(ContextCompat.getColor(FosterOrderActNew.this,R.color.black_333333));
                        tvAllPrice.setTextColor(ContextCompat.getColor(FosterOrderActNew.this,R.color.black_333333));
                    } else {
                        btnReduce.setImageResource(R.drawable.btn_reduce);
                        btnReduce.setEnabled(false);
                        btnAdd.setEnabled(false);
                        btnAdd.setImageResource(R.drawable.btn_add);
                        tvShuttle.setTextColor(ContextCompat.getColor(FosterOrderActNew.this,R.color.gray_b5b5b5));
                        tvCount.setTextColor(ContextCompat.getColor(FosterOrderActNew.this,R.color.gray_b5b5b5));
                        shuttlePrice.setTextColor(ContextCompat.getColor(FosterOrderActNew.this,R.color.gray_b5b5b5));
                        tvAllPrice.setTextColor(ContextCompat.getColor(FosterOrderActNew.this,R.color.gray_b5b5b5));
                    }
                    // The order total is refreshed in both branches because calculatePrice counts
                    // delivery only while the box is checked.
                    fosterorderTvAmount.setText(getResources().getString(R.string.china_money)+calculatePrice()+"元");

                }
            });
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count has no upper bound here. Each tap adds one trip and refreshes the
                    // subtotal and total.
                    shuttleCount++;
                    btnReduce.setImageResource(R.drawable.btn_rduce_yellow);
                    btnReduce.setEnabled(true);
                    tvCount.setText(""+shuttleCount);
                    tvAllPrice.setText(getResources().getString(R.string.china_money)+new DecimalFormat("#.##").format(shuttleCount * Double.parseDouble(info.getDeliverPrice()))+"元");
                    fosterorderTvAmount.setText(getResources().getString(R.string.china_money)+calculatePrice()+"元");
                }
            });
            btnReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shuttleCount--;
                    tvCount.setText(""+shuttleCount);
                    tvAllPrice.setText(getResources().getString(R.string.china_money)+new DecimalFormat("#.##").format(shuttleCount * Double.parseDouble(info.getDeliverPrice()))+"元");
                    fosterorderTvAmount.setText(getResources().getString(R.string.china_money)+calculatePrice()+"元");
                    // Reaching zero unchecks the box. The checkbox listener then disables both
                    // buttons, so the count cannot go below zero through them.
                    if (shuttleCount ==0){
                        cbShuttle.setChecked(false);
                    }
                }
            });
        }
    }

    /**
     * 费用计算。
     */
    private String calculatePrice() {
        // Sums the delivery cost, counted only while the box is checked, and for each selected pet
        // fosterTimes × priceFoster + priceWash × washCount. The sum is formatted with at most two
        // decimals. Example: 2 trips at 20, plus one pet with 3 nights at 50 and 1 wash at 30,
        // gives 40 + 150 + 30 = "220".
        double price = 0;
        if (cbShuttle.isChecked()) {//接送的费用
            price += shuttleCount * Double.parseDouble(info.getDeliverPrice());
        }

        if (info.getPetList() != null && info.getPetList().size() > 0) {
            for (int i = 0; i < info.getPetList().size(); i++) {
                if (info.getPetList().get(i).isSelected()) {
                    price += info.getPetList().get(i).getFosterTimes() * info.getPetList().get(i).getPriceFoster() + info.getPetList().get(i).getPriceWash() * info.getPetList().get(i).getWashCount();
                }
            }
        }
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(price);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("预约寄养");
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

    }

    @Override
    protected void backKeyCallBack() {
        // Finishes after the parent handling, so every back path closes this screen.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the remark, add-pet, date, agreement, safeguard and submit views. Other
        // ids are ignored.
        switch (v.getId()) {
            case R.id.ll_remark:
                ActNavigator.getInstance().goToOrderDescribeAct(this,remark);
                break;
            case R.id.add_pet:
                ActNavigator.getInstance().goToAddMyPetAct(this, FosterOrderActNew.class.getName());
                break;
            case R.id.applyfamily_ly_date://选择时间
            case R.id.ll_date://选择时间
                // The calendar needs both ids. When getIntentData could not set them, a data-error
                // toast is shown instead of opening the calendar.
                if (!TextUtils.isEmpty(ffId) && !TextUtils.isEmpty(uId)) {
                    ActNavigator.getInstance().goToSetFosterFamilyCalendar241ActB(this, CalendarType.CHOOSE_FOSTER_CALENDAR, ffId + "", uId + "",mOrderDate, FosterOrderActNew.class.getName());
                } else {
                    toast(R.string.data_exception);
                }
                break;
            case R.id.fosterorder_tv_agreement:
                WebShare share = new WebShare();
                share.setUrl(HttpURL.getInstance().getFosterAgreementUrl());
                share.setTitle(getString(R.string.foster_server_protocol));
                share.setDefaultTitle(getString(R.string.share_foster_agreement_title));
                share.setDefaultDescription(getString(R.string.share_foster_agreement_description));
                ActNavigator.getInstance().goToWebViewShareAct(this, share);
                break;
            case R.id.tv_safeguard:
                WebShare share1 = new WebShare();
                share1.setUrl(HttpURL.getInstance().getHomeAgreementUrl());
                share1.setDefaultTitle(getString(R.string.share_guarantee_title));
                share1.setDefaultDescription(getString(R.string.share_guarantee_description));
                share1.setIcon(HttpURL.DEFAULT_ICON);
                // Type 4 and the default icon are passed to the web screen for the safeguard page
                // only. The agreement page sets neither.
                share1.setType(4);
                ActNavigator.getInstance().goToWebViewShareAct(getActivity(), share1);
                break;
            case R.id.fosterorder_btn_submit://确认下单
                isCommit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code, so any started screen that returns
        // one of these codes triggers the matching branch.
        switch (resultCode) {
            case 39:
                if (data != null) {
                    // Result 39: keep the returned pet id (0 if absent), then reload so the new
                    // pet shows up and can be preselected.
                    petId = data.getIntExtra("petId", 0);
                }
                if (mOrderDate!=null){
                    loadData(mOrderDate.getStartTime(),mOrderDate.getStopTime());
                }else{
                    loadData("","");

                }
                break;
            case 18:
                // Result 18 is passed back to the caller before this screen closes.
                setResult(18);
                backKeyCallBack();
                break;
            case 10:
                backKeyCallBack();
                break;
            case 456:
                // Result 456: the remark text comes back under "desc". Without data the earlier
                // remark is kept.
                if (data == null)
                    break;
                remark = data.getStringExtra("desc");
                llRemark.setRightText("已添加");
                llRemark.setRightTextColor(ContextCompat.getColor(this,R.color.black_333333));
                break;
            case 4:
                // Result 4: the calendar returns the new stay dates, which replace mOrderDate and
                // trigger a reload for those dates.
                if (data.getExtras() == null) {
                    return;
                }
                mOrderDate = (OrderDate) data.getSerializableExtra("date");
                loadData(mOrderDate.getStartTime(),mOrderDate.getStopTime());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the model as JSON. On success it opens the feedback screen with the parsed order and
     * closes this screen. Failures only show the message, so the form stays as it was for a retry.
     */
    private void commitData(OrderSubModel model) {
        showWaitingProgress();
        HttpRequest.getInstance().orderSubmit(JSONUtil.getInstance().toJsonString(model), new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                OrderInfo orderInfo = JSONUtil.getInstance().JsonToJava(parse.getResult(), OrderInfo.class);
                ActNavigator.getInstance().goToOrderFeedBackAct(FosterOrderActNew.this,orderInfo);
                backKeyCallBack();
                closeProgress();
            }


            @Override
            public void onFailureNoData(String message) {
                toast(message);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String message) {
                toast(message);
                closeProgress();
            }

            @Override
            public void onParesFailure(String message) {
                toast(message);
                closeProgress();
            }
        });
    }

    /**
     * Checks run in a fixed order: quote loaded, agreement checked, safeguard checked, dates
     * chosen, then at least one pet selected. Each failure shows a toast and returns without
     * sending. The pet check runs last, after subModel fields have been set, so a rejected attempt
     * still leaves those values in the shared model.
     */
    private void isCommit() {
        if (info==null){
            toast("等待加载完成");
            return;
        }
       if (!cbAgree.isChecked()){
           toast("不同意服务协议无法寄养呦~");
           return;
       }
        if (!cbSafe.isChecked()){
            toast("不勾选保障服务无法寄养呦~");
            return;
        }
        if (mOrderDate==null){
            toast("请选择寄养时间");
            return;
        }
        subModel.setDateEnd(mOrderDate.getStopTime());
        subModel.setDateStart(mOrderDate.getStartTime());
        // The delivery entry carries the current unit price and trip count only when the box is
        // checked.
        if (cbShuttle.isChecked()){
            subModel.setDeliverFlag(1);
            OrderDeliver deliver = new OrderDeliver();
            deliver.setPrice(Double.parseDouble(info.getDeliverPrice()));
            deliver.setTimes(shuttleCount);
            subModel.setDeliver(deliver);
        }else {
            subModel.setDeliverFlag(0);
        }

        // The demand id is set only when the order started from a demand.
        if (demandDetail!=null)
            subModel.setDemandId(demandDetail.getDemandId());

        if (!TextUtils.isEmpty(ffId))
            subModel.setFfId(Integer.parseInt(ffId));

        subModel.setSession(getUserInstance().getSession());

        subModel.setRemark(remark);
        // The token from the latest quote is sent back with the order, so a reload changes the
        // token that gets submitted.
        subModel.setSubmitToken(info.getSubmitToken());

        List<OrderSubPet> pets = new ArrayList<>();
        if (info.getPetList() != null) {
            for (int i = 0; i < info.getPetList().size(); i++) {
                if (info.getPetList().get(i).isSelected()) {
                    OrderSubPet subPet = new OrderSubPet();
                    subPet.setEnsure(info.getPetList().get(i).getEnsure());
                    subPet.setPetId(info.getPetList().get(i).getPetId());
                    subPet.setPetName(info.getPetList().get(i).getPetName());
                    subPet.setPetPortrait(info.getPetList().get(i).getPetPortrait());
                    subPet.setPetType(info.getPetList().get(i).getPetType());

                    // Every selected pet gets a foster service (type 1) priced per night ×
                    // fosterTimes. A wash service (type 2) is added only when washCount is above
                    // zero.
                    List<OrderService> list = new ArrayList<>();
                    OrderService itme = new OrderService();
                    itme.setStype(1);
                    itme.setSname("寄养");
                    itme.setPrice(info.getPetList().get(i).getPriceFoster());
                    itme.setTimes(info.getPetList().get(i).getFosterTimes());
                    list.add(itme);
                    if ( info.getPetList().get(i).getWashCount()>0){
                        OrderService itme1 = new OrderService();
                        itme1.setStype(2);
                        itme1.setSname("洗澡");
                        itme1.setPrice(info.getPetList().get(i).getPriceWash());
                        itme1.setTimes(info.getPetList().get(i).getWashCount());
                        list.add(itme1);
                    }

                    subPet.setServices(list);
                    pets.add(subPet);
                }
            }
        }
        // Also catches a null pet list, since pets stays empty when the quote has no pets.
        if (pets.size() == 0) {
            toast("请选择寄养宠物");
            return;
        }
        subModel.setPets(pets);
        subModel.setSource("APP");

        commitData(subModel);

    }


    /**
     * Redraws delivery, pet list, dates and total after a load. The adapter is built once. Later
     * loads pass it the new list through updateView.
     */
    private void setView() {
        setShuttleView();
        if (mPetAdapter == null) {
            mPetAdapter = new OrderPetItemAdapter(FosterOrderActNew.this, mOrderFosterList) {
                @Override
                public void pushData(List<OrderPetItem> list) {
                    info.setPetList(list);
                    fosterorderTvAmount.setText(getResources().getString(R.string.china_money)+calculatePrice()+"元");
                }
            };
            lvPetList.setAdapter(mPetAdapter);
        } else {
            mPetAdapter.updateView(mOrderFosterList);
        }

        // The start-date check runs second, so the time labels follow the start date alone.
        // Example: an end date with an empty start date leaves both labels hidden.
        if (mOrderDate!=null){
            if (!TextUtils.isEmpty(mOrderDate.getStopTime())){
                tvEndDate.setText(mOrderDate.getStopTime());
                tvStartTime.setVisibility(View.VISIBLE);
                tvEndTime.setVisibility(View.VISIBLE);
            }else{
                tvStartTime.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mOrderDate.getStartTime())){
                tvStartDate.setText(mOrderDate.getStartTime());
                tvStartTime.setVisibility(View.VISIBLE);
                tvEndTime.setVisibility(View.VISIBLE);
            }else{
                tvStartTime.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.GONE);
            }
            // Shows the night count reported by the date object, without recomputing it from the
            // two dates.
            mTvCountDay.setText("共" + mOrderDate.getCount() + "晚");
        }else{
            tvStartTime.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
        }

        fosterorderTvAmount.setText(getResources().getString(R.string.china_money)+calculatePrice()+"元");
    }

    /**
     * Pager item clicks are ignored on this screen.
     */
    @Override
    public void onPageItemClick(View view, int position) {
    }


    @Override
    public void onErrorListener() {

    }


}
