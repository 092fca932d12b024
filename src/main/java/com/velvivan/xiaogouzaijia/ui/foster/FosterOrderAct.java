/*
 * Runs the screen where a user books a pet foster stay with one family and submits the order.
 * initView reads the intent extras, binds the views and calls loadData, which fetches the
 * pre-order data for ffId and the chosen dates and then calls setView to draw the pet list,
 * shuttle options, dates and total price. Child screens for the calendar, adding a pet and the
 * remark send results back to onActivityResult, which either reloads the data or updates fields.
 * The shared fields info, mOrderDate, shuttleCount, petId and remark feed both calculatePrice and
 * isCommit, which checks the inputs, builds subModel and sends it through commitData.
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

/**
 * The ViewPager and pager-item callbacks declared here have empty bodies, so those interfaces do
 * no work in this class.
 */
public class FosterOrderAct extends AppActivity implements View.OnClickListener ,ViewPager.OnPageChangeListener, AppPagerAdapter.ViewPageItemClick {


    private LinearLayout applyfamilyLyDate;
    private TextView mTvCountDay;
    private TextView tvStartDate;
    private View fosterorderFrameOtherService;
    private TextView tvEndDate;
    private TextView tvStartTime;
    private TextView tvEndTime;

    private CheckBox cbSafe;
    private NomalLineaLayoutView llCoupon;
    private NomalLineaLayoutView llRemark;
    private CheckBox cbAgree;
    private TextView fosterorderTvAmount;
    private Button mbtnSubmit;
    private FullListView lvPetList;
    View lyBanner;
    private TextView addPet;

    private TextView tvShuttle;
    private TextView shuttlePrice;
    private ImageView btnReduce;
    private TextView tvCount;
    private ImageView btnAdd;
    private TextView tvAllPrice;
    private CheckBox cbShuttle;

    /**
     * One order model is created in initView and refilled on each submit attempt, so values from
     * an earlier attempt stay unless a later attempt overwrites them.
     */
    private OrderSubModel subModel;

    private FamilyDetailInfo familyInfo;
    private FosterFamilyDetailInfo mFosterInfo;

    /**
     * Comes from the intent and may be null. When present, its pets are preselected on the first
     * load and its demand id goes into the submitted order.
     */
    DemandDetail demandDetail;

    /**
     * Id of a pet just added through the add-pet screen (result code 39). Zero means no pet is
     * waiting to be preselected. loadData resets it to 0 when neither preselection branch applies.
     */
    private int petId = 0;


    /**
     * Pre-order data from the last successful loadData. It is null until the first response
     * arrives, and isCommit refuses to submit while it is null. The adapter's pushData replaces
     * its pet list, so selections made in the list live here.
     */
    FosterOrderInfo info;

    private OrderPetItemAdapter mPetAdapter;
    private List<OrderPetItem> mOrderFosterList = new ArrayList<>();

    /**
     * Number of shuttle trips. It starts at 1, and the shuttle checkbox listener raises it back to
     * 1 when the box is checked at 0.
     */
    private int shuttleCount = 1;

    /**
     * Chosen start and stop dates. They come from the intent or from the calendar result (code 4),
     * are passed to every loadData call and are required by isCommit.
     */
    private OrderDate mOrderDate = null;

    /**
     * Foster family id as a string, filled by getIntentData from whichever source extra is
     * present. If both extras or neither are present it stays null, and the date click then shows
     * a data error.
     */
    String ffId ;

    String uId ;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void getIntentData() {
        // The familyInfo and fosterInfo extras are alternative sources of the family, and the
        // branches below pick ffId and uId from the one that is present.
        familyInfo = (FamilyDetailInfo) getIntent().getSerializableExtra("familyInfo");
        mFosterInfo = (FosterFamilyDetailInfo) getIntent().getSerializableExtra("fosterInfo");
        demandDetail = (DemandDetail) getIntent().getSerializableExtra("demandDetail");
        mOrderDate = (OrderDate) getIntent().getSerializableExtra("orderDate");

        if (familyInfo == null && mFosterInfo != null ){
            ffId = mFosterInfo.getFfId();
            uId = mFosterInfo.getUserId()+"";
        }else if ( familyInfo != null && mFosterInfo == null ){
            ffId =familyInfo.getFamilyObj().getFfId()+"";
            uId =familyInfo.getFamilyObj().getuId()+"";
        }

    }
    @Override
    public int getContentView() {
        return R.layout.act_family_order;
    }

    @Override
    public void initView() {
        initActionBar();
        // getIntentData has to run before loadData below, because loadData and the analytics page
        // attribute both read ffId, and loadData also reads mOrderDate.
        getIntentData();
        applyfamilyLyDate = (LinearLayout) findViewById(R.id.applyfamily_ly_date);
        mTvCountDay = (TextView) findViewById(R.id.fosterorder_tv_countDay);
        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        fosterorderFrameOtherService = findViewById(R.id.fosterorder_frame_otherService);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);

        cbSafe = (CheckBox) findViewById(R.id.cb_safe);
        // The safeguard box starts checked, and isCommit refuses to submit if the user unchecks
        // it.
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
        // With no date chosen yet, the pre-order request is sent with empty start and stop
        // strings.
        if (mOrderDate != null) {
            loadData(mOrderDate.getStartTime(),mOrderDate.getStopTime());
        } else {
            loadData("","");
        }
        GrowingIOApi.getInstance().setPageAttr(FosterOrderAct.this, "order",ffId);
    }

    /**
     * Shows a progress indicator and requests the pre-order data for ffId between the given dates.
     * On success it parses FosterOrderInfo, marks some pets as selected and redraws through
     * setView. Each failure path shows a message and closes the progress indicator, leaving info
     * as it was.
     */
    private void loadData(String startTime, String stopTime) {
        showWaitingProgress();
        HttpRequest.getInstance().getFosterOrderPre(startTime,stopTime,ffId+"", new ParseRequestCallBack(FosterOrderAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                closeProgress();
                info = JSONUtil.getInstance().JsonToJava(parse.getResult(), FosterOrderInfo.class);
                // A response that parses to null changes nothing on screen and leaves the previous
                // info in place.
                if ( info != null ){
                    // First branch: when the screen was opened from a foster listing together with
                    // a demand, each returned pet whose id matches a demand pet is preselected.
                    if (mFosterInfo != null && demandDetail != null && demandDetail.getPetList() != null && info.getPetList() != null ) {
                        for ( int i =0 ; i < info.getPetList().size();i++ ){
                            for ( int j = 0; j < demandDetail.getPetList().size();j++ ){
                                if ( info.getPetList().get(i).getPetId() == demandDetail.getPetList().get(j).getPetId()){
                                    // Only pets with status 0 are preselected, so a matching pet
                                    // with any other status stays unselected.
                                    if (info.getPetList().get(i).getStatus() == 0) {
                                        info.getPetList().get(i).setSelected(true);
                                    }
                                }
                            }
                        }
                        // Clearing mFosterInfo makes the demand-based preselection happen only on
                        // the first successful load. Later reloads fall through to the other
                        // branches.
                        mFosterInfo = null;
                    }else if ( mOrderDate != null && info.getPetList() != null){
                        for ( int i =0 ; i < info.getPetList().size();i++ ){
                            if ( info.getPetList().get(i).getPetId() == petId ){
                                if (info.getPetList().get(i).getStatus() == 0) {
                                    info.getPetList().get(i).setSelected(true);
                                }
                            }
                        }
                    }else{
                        petId = 0;
                    }
                    // The adapter is given the same list object that info holds, so the adapter
                    // and calculatePrice read the same pets.
                    mOrderFosterList = info.getPetList();
                    setView();
                }
            }

            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
                closeProgress();
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkError();
                closeProgress();
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        });
    }

    /**
     * When the server reports deliveFlag 0, the whole shuttle frame is hidden. Otherwise this
     * shows the trip count, the unit price and the shuttle subtotal, and attaches the checkbox and
     * plus/minus listeners. Because setView runs after every load, the listeners are attached
     * again each time, each new one replacing the previous.
     */
    private void setShuttleView() {
        if (info.getDeliveFlag() == 0) {  //不支持接送
            fosterorderFrameOtherService.setVisibility(View.GONE);
        } else {
            tvCount.setText(shuttleCount+"");
            shuttlePrice.setText(info.getDeliverPrice()+"/次");
            // "#.##" prints at most two decimals and drops trailing zeros. For example, 2 trips at
            // a price of "12.5" gives 25 and shows "25", and 3 × 2.5 gives 7.5 and shows "7.5".
            final DecimalFormat df = new DecimalFormat("#.##");
            // getDeliverPrice is a string and is parsed as a double wherever it is used. The
            // subtotal shown here is count × price whether or not the shuttle box is checked.
            tvAllPrice.setText(getResources().getString(R.string.china_money) +df.format(shuttleCount * Double.parseDouble(info.getDeliverPrice()))+"元");
            cbShuttle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Checking the box turns the plus and minus buttons on and switches the texts
                    // to the dark color. Unchecking turns both buttons off and greys the texts but
                    // keeps shuttleCount, so checking the box again restores the earlier count.
                    if (isChecked) {

                        if (shuttleCount == 0) {
                            shuttleCount++;
                        }
                        btnReduce.setImageResource(R.drawable.btn_rduce_yellow);
                        btnReduce.setEnabled(true);
                        tvCount.setText(shuttleCount+"");
                        tvAllPrice.setText(getResources().getString(R.string.china_money) +df.format(shuttleCount * Double.parseDouble(info.getDeliverPrice()))+"元");
                        btnAdd.setEnabled(true);
                        btnAdd.setImageResource(R.drawable.btn_add_yellow);
                        tvShuttle.setTextColor(ContextCompat.getColor(FosterOrderAct.this,R.color.black_333333));
                        tvCount.setTextColor(ContextCompat.getColor(FosterOrderAct.this,R.color.black_333333));
                        shuttlePrice.setTextColor(ContextCompat.getColor(FosterOrderAct.this,R.color.black_333333));
                        tvAllPrice.setTextColor(ContextCompat.getColor(FosterOrderAct.this,R.color.black_333333));
                    } else {
                        btnReduce.setImageResource(R.drawable.btn_reduce);
                        btnReduce.setEnabled(false);
                        btnAdd.setEnabled(false);
                        btnAdd.setImageResource(R.drawable.btn_add);
                        tvShuttle.setTextColor(ContextCompat.getColor(FosterOrderAct.this,R.color.gray_b5b5b5));
                        tvCount.setTextColor(ContextCompat.getColor(FosterOrderAct.this,R.color.gray_b5b5b5));
                        shuttlePrice.setTextColor(ContextCompat.getColor(FosterOrderAct.this,R.color.gray_b5b5b5));
                        tvAllPrice.setTextColor(ContextCompat.getColor(FosterOrderAct.this,R.color.gray_b5b5b5));
                    }
                    // The order total is recomputed on each toggle because calculatePrice adds the
                    // shuttle cost only while the box is checked.
                    fosterorderTvAmount.setText(getResources().getString(R.string.china_money)+calculatePrice()+"元");
                }
            });

            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shuttleCount++;
                    btnReduce.setImageResource(R.drawable.btn_rduce_yellow);
                    btnReduce.setEnabled(true);
                    tvCount.setText(shuttleCount+"");
                    tvAllPrice.setText(getResources().getString(R.string.china_money) +df.format(shuttleCount * Double.parseDouble(info.getDeliverPrice()))+"元");
                    fosterorderTvAmount.setText(getResources().getString(R.string.china_money)+calculatePrice()+"元");
                }
            });

            btnReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the count drops to 0 the box is unchecked. That runs the checkbox
                    // listener, which turns the buttons off, so the count cannot be lowered
                    // further from the screen.
                    shuttleCount--;
                    tvCount.setText(shuttleCount+"");
                    tvAllPrice.setText(getResources().getString(R.string.china_money) +df.format(shuttleCount * Double.parseDouble(info.getDeliverPrice()))+"元");
                    fosterorderTvAmount.setText(getResources().getString(R.string.china_money)+calculatePrice()+"元");
                    if (shuttleCount == 0) {
                        cbShuttle.setChecked(false);
                    }
                }
            });
        }
    }

    /**
     * Builds the order total as a formatted string. The total is shuttle trips × the parsed
     * delivery price (only while the shuttle box is checked) plus, for each selected pet,
     * fosterTimes × priceFoster + priceWash × washCount. Example: 2 trips at "30" is 60; one
     * selected pet with 3 nights at 50 and one wash at 20 adds 170; the total is 230 and shows
     * "230".
     */
    private String calculatePrice(){
        double price = 0;
        if (cbShuttle.isChecked()) {
            price += shuttleCount * Double.parseDouble(info.getDeliverPrice());
        }
        if ( info.getPetList() != null && info.getPetList().size()>0){
            for ( int i = 0; i < info.getPetList().size();i++ ){
                if (info.getPetList().get(i).isSelected()){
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

    /**
     * Every exit path, including the back button on the action bar, the result codes 10 and 18 and
     * a successful submit, finishes the activity through this method.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_date:
            case R.id.applyfamily_ly_date:
                // The calendar needs both the family id and the owner id. Without them the user
                // only sees a data error toast.
                if ( TextUtils.isEmpty(ffId) || TextUtils.isEmpty(uId) ) {
                    toast(R.string.data_exception);
                    return;
                }
                // The calendar receives the current mOrderDate, and this class's name is passed as
                // the caller. The chosen dates come back in onActivityResult under result code 4.
                ActNavigator.getInstance().goToSetFosterFamilyCalendar241ActB(this, CalendarType.CHOOSE_FOSTER_CALENDAR,ffId + "", uId + "", mOrderDate, FosterOrderAct.class.getName());
                break;

            case R.id.fosterorder_tv_agreement:

                WebShare share = new WebShare();
                share.setUrl(HttpURL.getInstance().getFosterAgreementUrl());
                share.setTitle(getString(R.string.foster_server_protocol));
                share.setDefaultTitle(getString(R.string.share_foster_agreement_title));
                share.setDefaultDescription(getString(R.string.share_foster_agreement_description));
                ActNavigator.getInstance().goToWebViewShareAct(this, share);

                break;

            case R.id.fosterorder_btn_submit:
                isCommit();
                break;

            case R.id.add_pet:
                ActNavigator.getInstance().goToAddMyPetAct(this, FosterOrderAct.class.getName());
                break;

            case R.id.ll_remark:
                // The current remark, which may be null on the first visit, is passed to the
                // remark screen. Its result comes back under result code 456.
                ActNavigator.getInstance().goToOrderDescribeAct(this,remark);

                break;

            case R.id.tv_safeguard:
                WebShare share2 = new WebShare();
                share2.setUrl(HttpURL.getInstance().getHomeAgreementUrl());
                share2.setDefaultTitle(getString(R.string.share_guarantee_title));
                share2.setDefaultDescription(getString(R.string.share_guarantee_description));
                share2.setIcon(HttpURL.DEFAULT_ICON);
                share2.setType(4);
                ActNavigator.getInstance().goToWebViewShareAct(getActivity(),share2);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode, so each child screen is told apart only by the
        // result code it returns.
        switch (resultCode){
            case 10 :
                backKeyCallBack();
                break;
            case 18:
                // Result 18 is passed up to this screen's own caller before closing.
                setResult(18);
                backKeyCallBack();
                break;
            // After a pet is added, its id is kept in petId so the reload below can preselect it.
            // The data is reloaded with the current dates, or with empty dates if none are chosen.
            case 39 : //添加宠物

                if ( data != null ){
                    petId = data.getIntExtra("petId",0);
                }

                if (mOrderDate != null) {
                    loadData(mOrderDate.getStartTime(), mOrderDate.getStopTime());
                } else {
                    loadData("","");
                }
                break;
            case 456 :
                // A remark result without data leaves the remark and its label as they were.
                if ( data == null ){
                    return;
                }

                // The remark text is stored only in the field. It reaches the server when isCommit
                // copies it into subModel.
                remark = data.getStringExtra("desc");
                llRemark.setRightText("已添加");
                llRemark.setRightTextColor(ContextCompat.getColor(this,R.color.black_333333));

                break;
            case 4: //日历选择的日期
                if ( data.getExtras() == null ){
                    return;
                }
                // Replacing mOrderDate before loadData means the request, setView's date labels
                // and a later submit all use the newly chosen dates.
                mOrderDate = (OrderDate) data.getSerializableExtra("date");
                loadData(mOrderDate.getStartTime(), mOrderDate.getStopTime());
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageItemClick(View view, int position) {

    }

    @Override
    public void onErrorListener() {

    }

    /**
     * Sends the model as a JSON string. On success it opens the order feedback screen with the
     * returned OrderInfo and then finishes this screen. Every failure shows the message and closes
     * the progress indicator, so the user can submit again.
     */
    private void commitData(OrderSubModel model ) {
        showWaitingProgress();
        HttpRequest.getInstance().orderSubmit(JSONUtil.getInstance().toJsonString(model),new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                OrderInfo orderInfo = JSONUtil.getInstance().JsonToJava(parse.getResult(), OrderInfo.class);
                ActNavigator.getInstance().goToOrderFeedBackAct(FosterOrderAct.this, orderInfo);
                backKeyCallBack();
                closeProgress();
            }

            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
                closeProgress();
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toast(msg);
                closeProgress();
            }
        });
    }


    /**
     * Remark text returned by the remark screen. It stays null until one is returned and is
     * submitted as is.
     */
    String remark;
    /**
     * Checks the conditions in a fixed order (data loaded, agreement checked, safeguard checked,
     * dates chosen) and stops at the first one that fails, with a toast. It then fills subModel
     * with the dates, shuttle, demand, family, session, remark, token and the selected pets.
     * Submitting needs at least one selected pet.
     */
    private void isCommit(){
        if ( info == null ){
            toast("等待加载完成");
            return;
        }
        if ( !cbAgree.isChecked()){
            toast("不同意服务协议无法寄养呦~");
            return;
        }

        if ( !cbSafe.isChecked() ){
            toast("不勾选保障服务无法寄养呦~");
            return;
        }

        if ( mOrderDate == null ){
            toast("请选择寄养时间");
            return;
        }else{
            subModel.setDateEnd(mOrderDate.getStopTime());
            subModel.setDateStart(mOrderDate.getStartTime());

        }

        // 判断接送  如果选中的话 就要有次数

        if ( cbShuttle.isChecked() ){
            // When the shuttle is on, the order carries the parsed unit price and the current trip
            // count. For example, 2 trips at "30" sends price 30.0 and times 2.
            subModel.setDeliverFlag(1);
            OrderDeliver deliver = new OrderDeliver();
            deliver.setPrice(Double.parseDouble(info.getDeliverPrice()));
            deliver.setTimes(shuttleCount);
            subModel.setDeliver(deliver);
        }else{
            subModel.setDeliverFlag(0);
        }

        if ( demandDetail != null ){
            subModel.setDemandId(demandDetail.getDemandId());
        }

        if ( !TextUtils.isEmpty(ffId) ) {
            // ffId is a string and is parsed to an int here. When it is empty, the family id is
            // not set.
            subModel.setFfId(Integer.parseInt(ffId));
        }

        subModel.setSession(getUserInstance().getSession());
        subModel.setRemark(remark);
        // The submit token comes from the latest pre-order response, so each reload gives a new
        // token to send.
        subModel.setSubmitToken(info.getSubmitToken());

        // 宠物

        List<OrderSubPet> pets = new ArrayList<>();
        if (info.getPetList() != null ){
            for (int i = 0 ; i <info.getPetList().size();i++){
                if (info.getPetList().get(i).isSelected()){
                    OrderSubPet pet= new OrderSubPet();
                    pet.setEnsure(info.getPetList().get(i).getEnsure());
                    pet.setPetId(info.getPetList().get(i).getPetId());
                    pet.setPetName(info.getPetList().get(i).getPetName());
                    pet.setPetPortrait(info.getPetList().get(i).getPetPortrait());
                    pet.setPetType(info.getPetList().get(i).getPetType());
                    // Each selected pet always gets a foster service (stype 1) with its nights and
                    // price. A wash service (stype 2) is added only when washCount is above 0.
                    List<OrderService> services = new ArrayList<>();
                    OrderService order = new OrderService();
                    order.setStype(1);
                    order.setSname("寄养");
                    order.setPrice(info.getPetList().get(i).getPriceFoster());
                    order.setTimes(info.getPetList().get(i).getFosterTimes());
                    services.add(order);

                    if (info.getPetList().get(i).getWashCount() > 0) {
                        OrderService order2 = new OrderService();
                        order2.setStype(2);
                        order2.setSname("洗澡");
                        order2.setPrice(info.getPetList().get(i).getPriceWash());
                        order2.setTimes(info.getPetList().get(i).getWashCount());
                        services.add(order2);
                    }
                    pet.setServices(services);
                    pets.add(pet);
                }
            }
        }

        // This check runs after subModel already holds the dates, shuttle and other fields, so
        // returning here leaves those values in the reused model.
        if ( pets.size() == 0 ){
            toast("请选择寄养宠物");
            return;
        }else{
            subModel.setPets(pets);
        }

        subModel.setSource("APP");

        commitData(subModel);

    }

    /**
     * Draws the screen from the latest info. It sets up the shuttle section, then creates the pet
     * adapter once and later only updates it, then fills the date labels, and finally refreshes
     * the total.
     */
    private void setView(){
        setShuttleView();
        if ( mPetAdapter == null ){
            // pushData is the adapter's way back into this screen. It replaces info's pet list
            // with the adapter's version and recomputes the total, so checking a pet or changing
            // its wash count updates the price.
            mPetAdapter = new OrderPetItemAdapter(FosterOrderAct.this,mOrderFosterList) {
                @Override
                public void pushData(List<OrderPetItem> pets) {
                    info.setPetList(pets);
                    fosterorderTvAmount.setText(getResources().getString(R.string.china_money)+calculatePrice()+"元");
                }
            };
            lvPetList.setAdapter(mPetAdapter);
        }else{
            mPetAdapter.updateView(mOrderFosterList);
        }

        // The stop date is checked first and the start date second, and both set the visibility of
        // the same time views, so the start-date result decides. For example, with a stop date but
        // no start date, the time views end up hidden.
        if ( mOrderDate != null ){

            if ( !TextUtils.isEmpty(mOrderDate.getStopTime())){
                tvEndDate.setText(mOrderDate.getStopTime());
                tvStartTime.setVisibility(View.VISIBLE);
                tvEndTime.setVisibility(View.VISIBLE);
            }else{
                tvStartTime.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.GONE);
            }

            if ( !TextUtils.isEmpty(mOrderDate.getStartTime())){
                tvStartDate.setText(mOrderDate.getStartTime());
                tvStartTime.setVisibility(View.VISIBLE);
                tvEndTime.setVisibility(View.VISIBLE);
            }else{
                tvStartTime.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.GONE);
            }
            // Shows the number of nights as "共N晚" using the count stored in mOrderDate.
            mTvCountDay.setText("共"+mOrderDate.getCount()+"晚");
        }else{
            tvStartTime.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
        }

        // The total is refreshed after the adapter has its list, so it reflects the pets that
        // loadData just preselected.
        fosterorderTvAmount.setText(getResources().getString(R.string.china_money)+calculatePrice()+"元");

    }

}
