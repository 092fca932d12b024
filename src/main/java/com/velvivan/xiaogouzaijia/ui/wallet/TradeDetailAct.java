/*
 * Shows the detail of one wallet trade, looked up by the id passed in the intent. initView binds
 * the views, reads the intent extras and starts loadData. On success loadData parses the response
 * into tradeDetailInfo and compares its title with the withdrawal string resource to choose a
 * renderer. setTradeDetailView fills the general detail block, picking income or expense styling
 * from the title and the dc value. setWithdrawalsView fills a step-progress header above an
 * expandable list of sub-records. The same tradeDetailInfo field later drives the check-order
 * button, which opens an article, opens an order detail or returns to the calling order list.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.wallet.TradeDetailInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.wallet.adapter.TiXianExpadAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;

/**
 * 交易详情
 */
public class TradeDetailAct extends AppActivity implements View.OnClickListener {

    /**
     * Views of the general detail block, bound from the activity layout in initView and filled
     * only by setTradeDetailView.
     */
    private TextView tvType;
    private TextView tvMoney;
    private TextView tvPayType;
    private TextView tvPayMode;
    private TextView tvDateTime;
    /**
     * Row containers that are hidden or shown as a whole, so a missing value hides its label as
     * well as its text.
     */
    private View lyCode;
    private View lyOrderCode;
    private View lyPayMode;
    private TextView tvCode;

    /**交易详情**/
    private View lyTradeDetail;
    /**提现信息**/
    private View lyWithdrawals;
    /**
     * The counterpart row and the order-code text are bound from the activity layout, but
     * tvWithdrawalsMoney comes from the inflated list header.
     */
    private View lyTarUser;
    private TextView tvTarUserName;
    private TextView tvOrderCode;
    private TextView tvWithdrawalsMoney;

    /**
     * All withdrawal step views below come from the header inflated in initListHear, so they stay
     * null until that method has run.
     */
    private TextView tvWithdrawalsSubmit;
    /**提现已提交icon**/
    private ImageView ivWithdrawalsSubmit;
    private TextView tvWithdrawalsSubmitTime;
    private LinearLayout llWithdrawalsPass; /*审核中step*/
    private View vWithdrawalsSubmit;
    /**提现 审核通过icon**/
    private ImageView ivWithdrawalsPass;
    private TextView tvWithdrawalsPass;     /*审核通过文字*/
    private TextView tvWithdrawalsPassTime; /*审核通过时间*/
    private LinearLayout llWithdrawalsSuccess; /*提现成功step*/
    private View vWithdrawalsPass;
    /**提现成功icon**/
    private ImageView ivWithdrawalsSuccess;
    private TextView tvWithdrawalsSuccess;     /*提现成功文字*/
    private TextView tvWithdrawalsSuccessTime; /*提现成功时间*/
    private TextView tvWithdrawalsSuccessState;/*提现成功状态文字*/

    /**查看订单**/
    private TextView tvCheckOrder;
    /**
     * Null until the first successful load, and replaced on every reload; setTradeDetailView,
     * setWithdrawalsView and the click handlers all read it.
     */
    private TradeDetailInfo tradeDetailInfo;
    /**
     * Sent with the record request; it falls back to 0 when the intent has no "tradeId" extra.
     */
    private int tradeId;
    /**
     * Compared with OrderTradeListAct's class name to decide whether the check-order button goes
     * back or opens a new screen.
     */
    String fromClass;

    /**
     * The list hosts the withdrawal header as a non-selectable header view; its rows come from
     * eAdatpte.
     */
    private ExpandableListView elistView;
    /**
     * Built with null data and filled later through setData, and only when a withdrawal response
     * carries detail entries.
     */
    TiXianExpadAdapter eAdatpte;
    /**
     * The row that shows how many detail entries the withdrawal has; it is hidden in every case
     * that has no such entries.
     */
    private View llMultiResult;
    private TextView tvMultiResult;
    @Override
    protected void initActionBar() {
        // The left bar button goes through backKeyCallBack, so it both runs the base handling and
        // finishes this screen.
        super.initActionBar();
        setBarCenterText(getString(R.string.wallet_deal_details));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
    }
    @Override
    public void onErrorListener() {
        loadData();
    }

    @Override
    protected void backKeyCallBack() {
        // The base handling runs first, then finish() closes the screen; onClickToOrderDetail
        // relies on this after it sets a result.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void initView() {
        // The order matters: getIntentData must set tradeId before loadData runs, and every view
        // the load callback writes to must be bound before the request starts.
        initActionBar();
        initPage();
        getIntentData();
        // lyTradeDetail is looked up in the activity layout, not in the header, even though
        // setWithdrawalsView hides it next to the header's lyWithdrawals.
        lyTradeDetail = findViewById(R.id.ly_tradeDetail);
        lyCode = findViewById(R.id.ly_code);
        lyTarUser=findViewById(R.id.ly_tarUser);
        lyPayMode = findViewById(R.id.ly_payMode);
        lyOrderCode = findViewById(R.id.ly_tarordercode);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvPayType = (TextView) findViewById(R.id.tv_payType);
        tvPayMode = (TextView) findViewById(R.id.tv_payMode);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvOrderCode = (TextView) findViewById(R.id.tv_tarordercode);
        tvDateTime = (TextView) findViewById(R.id.tv_dateTime);
        tvTarUserName=(TextView) findViewById(R.id.tv_tarUserName);

        elistView =(ExpandableListView) findViewById(R.id.expandableListView);
        // The header is added before setAdapter. Older ListView versions reject addHeaderView
        // after an adapter is set. The false flag makes the header unselectable.
        elistView.addHeaderView(initListHear(),null,false);
        // This guard keeps an existing adapter if initView runs again; on a first run it creates
        // one with no data.
        if(eAdatpte==null){
            eAdatpte = new TiXianExpadAdapter(TradeDetailAct.this,null);
        }
        elistView.setAdapter(eAdatpte);


        tvCheckOrder = (TextView)findViewById(R.id.tv_checkOrder);
        // A single listener covers the button; onClick later decides between the article and the
        // order action by reading the button's current text.
        tvCheckOrder.setOnClickListener(this);
        // Called only after both the activity views and the header views are bound, because the
        // success callback writes to both.
        loadData();

        bindListener();
    }


    private View initListHear(){
        // Inflates the withdrawal header with no parent. Every lookup below runs on this inflated
        // view, not on the activity, because these ids live only in the header layout.
        View view = getLayoutInflater().inflate(R.layout.wallet_tradedetail_layout,null);
        lyWithdrawals = view.findViewById(R.id.ly_withdrawals);
        tvWithdrawalsMoney = (TextView)view.findViewById(R.id.tv_withdrawalsMoney);
        vWithdrawalsSubmit = view.findViewById(R.id.v_withdrawals_submit);
        tvWithdrawalsSubmit = (TextView)view.findViewById(R.id.tv_withdrawals_submit);
        ivWithdrawalsSubmit = (ImageView)view.findViewById(R.id.iv_withdrawals_submit);
        tvWithdrawalsSubmitTime = (TextView)view.findViewById(R.id.tv_withdrawals_submit_time);
        llWithdrawalsPass = (LinearLayout)view.findViewById(R.id.ll_withdrawals_pass);
        vWithdrawalsPass = view.findViewById(R.id.v_withdrawals_pass);
        ivWithdrawalsPass = (ImageView)view.findViewById(R.id.iv_withdrawals_pass);
        tvWithdrawalsPass = (TextView)view.findViewById(R.id.tv_withdrawals_pass);
        tvWithdrawalsPassTime = (TextView)view.findViewById(R.id.tv_withdrawals_pass_time);
        llWithdrawalsSuccess = (LinearLayout)view.findViewById(R.id.ll_withdrawals_success);
        ivWithdrawalsSuccess = (ImageView)view.findViewById(R.id.iv_withdrawals_success);
        tvWithdrawalsSuccess = (TextView)view.findViewById(R.id.tv_withdrawals_success);
        tvWithdrawalsSuccessTime = (TextView)view.findViewById(R.id.tv_withdrawals_success_time);
        tvWithdrawalsSuccessState = (TextView)view.findViewById(R.id.tv_withdrawals_success_state);

        // The detail-count row and its text, both toggled by the withdrawal switch below.
        llMultiResult = view.findViewById(R.id.ll_multi_result);
        tvMultiResult = (TextView) view.findViewById(R.id.tv_multi_result);
        return view;
    }

    @Override
    protected void getIntentData(){
        // When the extra is missing the default of 0 is used as the trade id.
        tradeId = getIntent().getIntExtra("tradeId",0);
        fromClass = getIntent().getStringExtra("fromClass");
    }

    private void loadData(){
        // The loading page stays up until one of the four callbacks below swaps it for the data,
        // empty or error page.
        showLoadingPage();
        HttpRequest.getInstance().getUserTradeRecord(tradeId,new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String bizString) {
                // The server answered but had no record, so the empty page is shown with the
                // server's message.
                showEmptyPage(bizString);
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                // The raw result is parsed into the shared field before any rendering, because
                // both view methods read only that field.
                tradeDetailInfo = JsonParse.getInstance().parseTradeDetailInfo(requestBaseParse.getRequestResult());
                // An exact match with the withdrawal title string picks the step-progress view;
                // any other title, recharge included, goes to the general detail view.
                if (tradeDetailInfo.getTitle().equals(getString(R.string.wallet_withdraw_deposit))) {
                    // 提现
                    setWithdrawalsView();
                } else {
                    // 顶部回显
                    setTradeDetailView();
                }
                // The data page is shown only after the chosen renderer has filled the views.
                showDataPage();
            }

            @Override
            public void onNetWorkFailure(String bizString) {
                // A network failure gets a toast plus the generic error page; onErrorListener
                // reloads the same tradeId.
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onParesFailure(String bizString) {
                // A parse failure shows the error page with the server text instead of the network
                // toast.
                showErrorPage(bizString);
            }
        });
    }



    /**
     * Renders non-withdrawal trades in four title branches: recharge, tip or article tip, escrow
     * payment, and a fallback keyed on dc. Each branch sets its own row visibility, sign and
     * colour, so a change to one branch does not affect the others.
     */
    private void setTradeDetailView(){
        if (tradeDetailInfo != null){
            // The order-code row and the check-order button are first decided by whether an order
            // code exists. Branches below may override the button, for example recharge always
            // hides it, even when an order code is present.
            if(StringUtil.isEmpty(tradeDetailInfo.getOrderCode())){
                tvCheckOrder.setVisibility(View.GONE);
                lyOrderCode.setVisibility(View.GONE);
            }else{
                tvCheckOrder.setVisibility(View.VISIBLE);
                lyOrderCode.setVisibility(View.VISIBLE);
                tvOrderCode.setText(tradeDetailInfo.getOrderCode());
            }
            // Switches from the withdrawal header to the detail block; this always runs, even when
            // the title turns out empty.
            lyWithdrawals.setVisibility(View.GONE);
            lyTradeDetail.setVisibility(View.VISIBLE);
            // With an empty title only the order-code and block visibility above are applied, and
            // the other views keep their layout defaults.
            if (!StringUtil.isEmpty(tradeDetailInfo.getTitle())) {
                // The recharge title always counts as income: it gets a "+ ¥" prefix, no
                // counterpart row, and the pay-mode row is always shown.
                if (getString(R.string.wallet_recharge).equals(tradeDetailInfo.getTitle())){
                    tvPayType.setText(getString(R.string.money_in));
                    tvCheckOrder.setVisibility(View.GONE);
                    lyTarUser.setVisibility(View.GONE);
                    lyPayMode.setVisibility(View.VISIBLE);
                    // The code row appears only when a code exists; other branches show it whether
                    // or not a code is present.
                    if(!StringUtil.isEmpty(tradeDetailInfo.getCode())){
                        lyCode.setVisibility(View.VISIBLE);
                        tvCode.setText(""+tradeDetailInfo.getCode());
                    }else{
                        lyCode.setVisibility(View.GONE);
                    }
                    tvType.setText(""+tradeDetailInfo.getTitle());
                    tvMoney.setText("+ ¥"+ StringUtil.roundTwotoString(tradeDetailInfo.getMoney()));
                    tvDateTime.setText(""+tradeDetailInfo.getCreateTime());
                    tvPayMode.setText(""+tradeDetailInfo.getPaymode());
                } else if (tradeDetailInfo.getTitle().equals(getString(R.string.tip)) || tradeDetailInfo.getTitle().equals(getString(R.string.wallet_article_tip))) {
                    // 小费 || 文章打赏
                    tvCheckOrder.setVisibility(View.VISIBLE);
                    // Checked with contains, while the enclosing test uses equals; for the titles
                    // that reach here both give the same result.
                    if(tradeDetailInfo.getTitle().contains(getString(R.string.wallet_article_tip))){
                        tvCheckOrder.setText(R.string.wallet_check_article);
                    }else{
                        tvCheckOrder.setText("查看订单");
                    }
                    // A dc of exactly -1 takes the expense style: "- ¥" prefix, blue amount and
                    // the money_out label. Any other value, such as 1 or 0, takes the income style
                    // with "+ ¥" and yellow.
                    if (tradeDetailInfo.getDc() == -1){
                        lyCode.setVisibility(View.VISIBLE);
                        lyPayMode.setVisibility(View.VISIBLE);
                        tvPayType.setText(getString(R.string.money_out));
                        tvPayMode.setText(""+tradeDetailInfo.getPaymode());
                        tvType.setText(tradeDetailInfo.getTitle());
                        tvMoney.setTextColor(getResources().getColor(R.color.blue));
                        tvMoney.setText("- ¥"+ StringUtil.roundTwotoString(tradeDetailInfo.getMoney()));
                        tvDateTime.setText(""+tradeDetailInfo.getCreateTime());
                        if(!TextUtils.isEmpty(tradeDetailInfo.getTarUserName())){
                            lyTarUser.setVisibility(View.VISIBLE);
                            tvTarUserName.setText(""+tradeDetailInfo.getTarUserName());
                        }else {
                            lyTarUser.setVisibility(View.GONE);
                        }
                        tvCode.setText(""+tradeDetailInfo.getCode());
                    }else {
                        // The counterpart row is made visible here, then hidden again below if the
                        // counterpart name is empty.
                        lyTarUser.setVisibility(View.VISIBLE);
                        lyCode.setVisibility(View.VISIBLE);
                        lyPayMode.setVisibility(View.VISIBLE);
                        tvPayMode.setText(""+tradeDetailInfo.getPaymode());
                        tvPayType.setText(getString(R.string.money_in));
                        tvType.setText(tradeDetailInfo.getTitle());
                        tvMoney.setText("+ ¥"+ StringUtil.roundTwotoString(tradeDetailInfo.getMoney()));
                        tvMoney.setTextColor(getResources().getColor(R.color.yellow));
                        tvDateTime.setText(""+tradeDetailInfo.getCreateTime());
                        if(!TextUtils.isEmpty(tradeDetailInfo.getTarUserName())){
                            lyTarUser.setVisibility(View.VISIBLE);
                            tvTarUserName.setText(""+tradeDetailInfo.getTarUserName());
                        }else {
                            lyTarUser.setVisibility(View.GONE);
                        }
                        tvCode.setText(""+tradeDetailInfo.getCode());
                    }
                } else if (getString(R.string.wallet_foster_pay).equals(tradeDetailInfo.getTitle())){
                    //--托管支付
                    tvCheckOrder.setVisibility(View.VISIBLE);
                    lyTarUser.setVisibility(View.VISIBLE);
                    lyCode.setVisibility(View.VISIBLE);
                    lyPayMode.setVisibility(View.VISIBLE);
                    tvPayType.setText(getString(R.string.money_out));
                    tvPayMode.setText(""+tradeDetailInfo.getPaymode());
                    tvType.setText(tradeDetailInfo.getTitle());
                    tvMoney.setTextColor(getResources().getColor(R.color.blue));
                    tvMoney.setText("- ¥"+ StringUtil.roundTwotoString(tradeDetailInfo.getMoney()));
                    tvDateTime.setText(""+tradeDetailInfo.getCreateTime());
                    tvTarUserName.setText(""+tradeDetailInfo.getTarUserName());
                    tvCode.setText(""+tradeDetailInfo.getCode());
                }else{
                    // The fallback for other titles uses the same dc rule as the tip branch: only
                    // -1 gives the "- ¥" blue expense style.
                    if(tradeDetailInfo.getDc()==-1){
                        lyCode.setVisibility(View.VISIBLE);
                        tvPayType.setText(getString(R.string.money_out));
                        tvType.setText(tradeDetailInfo.getTitle());
                        tvMoney.setText("- ¥"+ StringUtil.roundTwotoString(tradeDetailInfo.getMoney()));
                        tvMoney.setTextColor(getResources().getColor(R.color.blue));
                        tvDateTime.setText(""+tradeDetailInfo.getCreateTime());
                        // The allowance title never shows a counterpart; other titles show the row
                        // only when a counterpart name exists.
                        if(tradeDetailInfo.getTitle().equals(getString(R.string.wallet_allowance))){
                            lyTarUser.setVisibility(View.GONE);
                        }else{
                            if(StringUtil.isEmpty(tradeDetailInfo.getTarUserName())){
                                lyTarUser.setVisibility(View.GONE);
                            }else{
                                lyTarUser.setVisibility(View.VISIBLE);
                                tvTarUserName.setText(""+tradeDetailInfo.getTarUserName());
                            }
                        }
                        tvCode.setText(""+tradeDetailInfo.getCode());
                        // Here, unlike the branches above, the pay-mode row is hidden when no pay
                        // mode is given.
                        if(StringUtil.isEmpty(tradeDetailInfo.getPaymode())){
                            lyPayMode.setVisibility(View.GONE);
                        }else{
                            lyPayMode.setVisibility(View.VISIBLE);
                            tvPayMode.setText(tradeDetailInfo.getPaymode());
                        }
                    }else{
                        // Income side of the fallback: "+ ¥" prefix with yellow text; row rules
                        // mirror the expense side.
                        lyCode.setVisibility(View.VISIBLE);
                        tvPayType.setText(getString(R.string.money_in));
                        tvType.setText(tradeDetailInfo.getTitle());
                        tvMoney.setText("+ ¥"+ StringUtil.roundTwotoString(tradeDetailInfo.getMoney()));
                        tvMoney.setTextColor(getResources().getColor(R.color.yellow));
                        tvDateTime.setText(""+tradeDetailInfo.getCreateTime());
                        if(tradeDetailInfo.getTitle().equals(getString(R.string.wallet_allowance))){
                            lyTarUser.setVisibility(View.GONE);
                        }else{
                            if(StringUtil.isEmpty(tradeDetailInfo.getTarUserName())){
                                lyTarUser.setVisibility(View.GONE);
                            }else{
                                lyTarUser.setVisibility(View.VISIBLE);
                                tvTarUserName.setText(""+tradeDetailInfo.getTarUserName());
                            }
                        }

                        tvCode.setText(""+tradeDetailInfo.getCode());
                        if(StringUtil.isEmpty(tradeDetailInfo.getPaymode())){
                            lyPayMode.setVisibility(View.GONE);
                        }else{
                            lyPayMode.setVisibility(View.VISIBLE);
                            tvPayMode.setText(tradeDetailInfo.getPaymode());
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a three-step withdrawal progress (submitted, approved, finished) and hides the detail
     * block and the check-order button. The step that is reached comes from the flag, which may be
     * rewritten from the three timestamps before the switch reads it.
     */
    private void setWithdrawalsView(){
        if (tradeDetailInfo != null) {
            lyTradeDetail.setVisibility(View.GONE);
            lyWithdrawals.setVisibility(View.VISIBLE);
            tvCheckOrder.setVisibility(View.GONE);

            tvWithdrawalsMoney.setText(""+StringUtil.roundTwotoString(tradeDetailInfo.getMoney()));
            // Null or empty times are turned into "", so the step time views never receive null.
            String submitFlag = "";
            if (TextUtils.isEmpty(tradeDetailInfo.getCreateTime())) {
                submitFlag = "";
            } else {
                submitFlag = tradeDetailInfo.getCreateTime();
            }
            String passFlag = "";
            if (TextUtils.isEmpty(tradeDetailInfo.getSubmitTime())) {
                passFlag = "";
            } else {
                passFlag = tradeDetailInfo.getSubmitTime();
            }
            String successFlag = "";
            if (TextUtils.isEmpty(tradeDetailInfo.getFinishTime())) {
                successFlag = "";
            } else {
                successFlag = tradeDetailInfo.getFinishTime();
            }

            // Any non-empty detail list turns on the multi-record layout. In that layout the
            // adapter rows replace the later steps in every handled case except the default.
            boolean isMulti = false;
            if(tradeDetailInfo.getDetail()!=null && tradeDetailInfo.getDetail().size()>0){
                isMulti = true;
            }

            tvWithdrawalsSubmitTime.setText(submitFlag);
            tvWithdrawalsPassTime.setText(passFlag);
            tvWithdrawalsSuccessTime.setText(successFlag);
            // Timestamps override the server flag. With a create time but no submit time the flag
            // becomes 1. With both but no finish time it becomes 5. Otherwise the server value
            // stays. For example, a create and submit time with no finish time yields 5 even if
            // the server sent 10.
            if (!StringUtil.isEmpty(submitFlag) && StringUtil.isEmpty(passFlag)) {
                tradeDetailInfo.setWithdrawFlags(1);
            } else if (!StringUtil.isEmpty(submitFlag) && !StringUtil.isEmpty(passFlag) && StringUtil.isEmpty(successFlag)) {
                tradeDetailInfo.setWithdrawFlags(5);
            }
            // Flags 1, 5, 8 and 10 have their own layouts; any other value only marks the first
            // step as current.
            switch (tradeDetailInfo.getWithdrawFlags()){
                case 1://1 已提交 -提现中
                    ivWithdrawalsSubmit.setImageResource(R.drawable.icon_detail_step_new);
                    ivWithdrawalsPass.setImageResource(R.drawable.icon_detail_step_future);
                    ivWithdrawalsPass.setVisibility(View.GONE);
                    ivWithdrawalsSuccess.setImageResource(R.drawable.icon_detail_step_future);
                    ivWithdrawalsSuccess.setVisibility(View.GONE);
                    // For multi-record trades the count text is formatted with the list size, the
                    // list is handed to the adapter, and the final step is hidden in favour of the
                    // rows.
                    if(isMulti){
                        tvMultiResult.setText(getString(R.string.tixian_fanhui_multi_result,tradeDetailInfo.getDetail().size()));
                         llMultiResult.setVisibility(View.VISIBLE);
                        if(tradeDetailInfo.getDetail()!=null){
                            // The cast requires getDetail to return an ArrayList instance; another
                            // List type would throw ClassCastException here.
                            eAdatpte.setData((ArrayList) tradeDetailInfo.getDetail());
                        }
                        llWithdrawalsSuccess.setVisibility(View.GONE);
                        vWithdrawalsPass.setVisibility(View.GONE);
                    }else{
                        llMultiResult.setVisibility(View.GONE);
                        // A single-record trade still in progress hides everything past the first
                        // step, including the connector line.
                        vWithdrawalsSubmit.setVisibility(View.GONE);
                        llWithdrawalsPass.setVisibility(View.GONE);
                        llWithdrawalsSuccess.setVisibility(View.GONE);

                    }
                    break;
                case 5://5:审核通过
                    ivWithdrawalsSubmit.setImageResource(R.drawable.icon_detail_step_new);
                    ivWithdrawalsPass.setImageResource(R.drawable.icon_detail_step_new);
                    ivWithdrawalsSuccess.setImageResource(R.drawable.icon_detail_step_future);
                    ivWithdrawalsSuccess.setVisibility(View.GONE);
                    if (isMulti){
                         tvMultiResult.setText(getString(R.string.tixian_fanhui_multi_result,tradeDetailInfo.getDetail().size()));
                        llMultiResult.setVisibility(View.VISIBLE);
                        if(tradeDetailInfo.getDetail()!=null){
                            eAdatpte.setData((ArrayList) tradeDetailInfo.getDetail());
                        }
                        llWithdrawalsSuccess.setVisibility(View.GONE);
                        vWithdrawalsPass.setVisibility(View.GONE);
                    }else {
                        llMultiResult.setVisibility(View.GONE);
                        // A single approved trade shows the pass step and its connector but keeps
                        // the final step hidden.
                        llWithdrawalsPass.setVisibility(View.VISIBLE);
                        vWithdrawalsSubmit.setVisibility(View.VISIBLE);
                        vWithdrawalsPass.setVisibility(View.GONE);
                        llWithdrawalsSuccess.setVisibility(View.GONE);
                        llWithdrawalsSuccess.setVisibility(View.GONE);
                    }
                    break;
                case 8://8 提现失败
                    ivWithdrawalsSubmit.setImageResource(R.drawable.icon_detail_step_new);
                    ivWithdrawalsPass.setImageResource(R.drawable.icon_detail_step_new);
                    ivWithdrawalsSuccess.setImageResource(R.drawable.icon_detail_step_new);
                    if(isMulti){
                         tvMultiResult.setText(getString(R.string.tixian_fanhui_multi_result,tradeDetailInfo.getDetail().size()));
                        llMultiResult.setVisibility(View.VISIBLE);
                        if(tradeDetailInfo.getDetail()!=null){
                            eAdatpte.setData((ArrayList) tradeDetailInfo.getDetail());
                        }
                        llWithdrawalsSuccess.setVisibility(View.GONE);
                        vWithdrawalsPass.setVisibility(View.GONE);
                    }else{
                        llMultiResult.setVisibility(View.GONE);
                        // Failure reuses the final step view with red state text. Its time line
                        // becomes the finish time, a newline, then the failure string formatted
                        // with the withdrawal account and pay number.
                        tvWithdrawalsSuccessState.setTextColor(getResources().getColor(R.color.red));
                        tvWithdrawalsSuccessState.setText(R.string.wallet_text_withdrawfail);
                        tvWithdrawalsSuccessTime.setText(successFlag + "\n" + getString(R.string.tixian_fail_text,tradeDetailInfo.getWithdrawAccount(),tradeDetailInfo.getPayno()));
                    }
                    break;
                case 10://10 提现成功
                    ivWithdrawalsSubmit.setImageResource(R.drawable.icon_detail_step_new);
                    ivWithdrawalsPass.setImageResource(R.drawable.icon_detail_step_new);
                    ivWithdrawalsSuccess.setImageResource(R.drawable.icon_detail_step_new);
                    if(isMulti){
                        tvMultiResult.setText(getString(R.string.tixian_fanhui_multi_result,tradeDetailInfo.getDetail().size()));
                        llMultiResult.setVisibility(View.VISIBLE);
                        if(tradeDetailInfo.getDetail()!=null){
                            eAdatpte.setData((ArrayList) tradeDetailInfo.getDetail());
                        }
                        llWithdrawalsSuccess.setVisibility(View.GONE);
                        vWithdrawalsPass.setVisibility(View.GONE);
                    }else{
                        llMultiResult.setVisibility(View.GONE);
                        // Success mirrors the failure layout with yellow text and the success
                        // string, formatted with the same account and pay number.
                        tvWithdrawalsSuccessState.setTextColor(getResources().getColor(R.color.yellow));
                        tvWithdrawalsSuccessState.setText(R.string.wallet_text_withdrawsucceed);
                        tvWithdrawalsSuccessTime.setText(successFlag + "\n" + getString(R.string.tixian_success_text,tradeDetailInfo.getWithdrawAccount(),tradeDetailInfo.getPayno()));

                    }
                    break;
                default://其他状态
                    // For unknown flags only the first step is marked current; step and multi-row
                    // visibility are otherwise left as they were.
                    ivWithdrawalsSubmit.setImageResource(R.drawable.icon_detail_step_new);
                    ivWithdrawalsPass.setImageResource(R.drawable.icon_detail_step_future);
                    ivWithdrawalsSuccess.setImageResource(R.drawable.icon_detail_step_future);
                    llMultiResult.setVisibility(View.GONE);
                    break;
            }

        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_checkOrder){
            if(getString(R.string.wallet_check_article).equals(tvCheckOrder.getText())){
                onClickLongEssay();
            }else{
                onClickToOrderDetail();
            }
        }
    }
    private void onClickLongEssay(){
        // Opens the article only for a positive article id; a missing record or an id of 0 or less
        // shows the data-exception toast.
        if(tradeDetailInfo!=null){
            int articleId = tradeDetailInfo.getArticleId();
            if(articleId>0){
                ActNavigator.getInstance().gotoArticleDetailAct(this,articleId);
            }else{
                toast(R.string.data_exception);
            }
        }else{
            toast(R.string.data_exception);
        }

    }
    /**去查看订单详情**/
    private void onClickToOrderDetail(){
        // Does nothing unless a record with a non-empty order code is loaded.
        if(tradeDetailInfo!=null && !StringUtil.isEmpty(tradeDetailInfo.getOrderCode())){
            // When opened from the order-trade list, this screen sets result code 10 and closes
            // instead of stacking another order detail.
            if(fromClass.equals(OrderTradeListAct.class.getName())){
                //如果是从订单列表来的，则直接跳回去
                setResult(10);
                backKeyCallBack();
            }else{
                // Type 15 returns without navigating. Types 2, 3 and 5 with a positive dc open the
                // order as "forFamily"; everything else opens it as "forUser". For example, type 3
                // with dc 1 gives forFamily, while type 3 with dc -1, or type 7, gives forUser.
                int type = tradeDetailInfo.getType();
                String userType="forUser";
                if(type==15){	// 系统
                    return;
                } else if(type==2 || type==5 || type==3){
                    if(tradeDetailInfo.getDc()>0){
                        userType="forFamily";
                    }
                }
                if(!StringUtil.isEmpty(tradeDetailInfo.getOrderCode())){
                    ActNavigator.getInstance().goToOrderDetailAct(this, userType, tradeDetailInfo.getOrderCode());
                }
            }
        }
    }

    private void bindListener() {

    }

    @Override
    public int getContentView() {
        return R.layout.act_wallet_tradedetail;
    }
}
