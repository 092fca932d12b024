/*
 * Shows the price breakdown of an order the user wants to cancel or end early, collects a reason
 * and sends the stop request. initView reads the mode flag and order id from the intent, binds the
 * views and starts loadData, whose parsed OrderStopInfo is drawn by setView. Tapping the reason
 * field runs loadReason, which fetches a code table, sorts it by numeric key into list and opens
 * ReasonDialog; the chosen text is kept in reasonContent. The submit button runs checkValid, which
 * needs a reason, plus typed text when the custom field is visible, before commit sends it.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.order.OrderDetailInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderStopInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.ui.order.dialog.ReasonDialog;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class StopOrderAct extends AppActivity implements View.OnClickListener {
	// 订单号
	private TextView tvOrderCode;
	// 订单类型
	private TextView tvOrderType;
	// 订单限制
	private TextView tvOrderRestriction;
	// 开始时间到结束时间
	private TextView tvStartEndTime;
	// 订单创建时间
	private TextView tvOrderCreateTime;
	// 订单结束时间
	private TextView tvOrderStopTime;
	// 订单总金额
	private TextView tvOrderTotalPrice;
	// 违约金
	private TextView tvLiquidatedPrice;
	//最终结算金额
	private TextView tvChangPrice;
	// 保险金额view
	private View llInsurancePrice;
	// 保险金额
	private TextView tvInsurancePrice;
	// 优惠卷金额view
	private View llCouponPirce;
	// 优惠卷金额
	private TextView tvCouponPirce;
	// 现退金额view
	private View llReturnPrice;
	// 现退金额
	private TextView tvReturnPrice;
	// 实付金额
	private TextView tvPayablePrice;
	// 退款原因标题
	private TextView tvStopReasonTitle;
	// 选择退款原因
	private TextView tvStopReason;
	// 退款原因有多少个字
	private TextView tvTextCount;
	// 选择退款原因后编写退款原因
	private View lyShowReasonView;
	// 编写退款原因
	private EditText etReason;
	// 确认按钮
	private Button btnSubmit;
	// 退款协议
	private TextView tvRefundAgreement;
	// 服务协议
	private TextView tvOrderFoterAgreement;
	
	/**
	 * Filled by loadData's success callback and read by setView; it stays null until the first
	 * load succeeds.
	 */
	private OrderStopInfo mInfo;

	/**
	 * Picks between the cancel texts and the early-end texts across the whole screen;
	 * getIntentData overwrites it, and true is kept when the extra is missing.
	 */
	boolean isCancelReason = true;
	
	/**
	 * Taken from the intent's order detail and sent with both the info request and the stop
	 * request.
	 */
	int orderId = 0;

	/**
	 * Stays null until ReasonDialog returns a choice, so checkValid refuses to submit before then.
	 */
	String reasonContent = null;
	
	ScrollView topScrollView;
	
	/**
	 * Hidden along with the refund agreement link when the order has no drawback description.
	 */
	private View lyOrderRestriction;
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		// The title depends on isCancelReason, so this must run after getIntentData has set it.
		setBarCenterText(getString(isCancelReason?R.string.cancellation:R.string.early_end));
		addLeftOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				backKeyCallBack();
			}
		});
	}
	
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	public void initView() {
		// Intent data is read first because the action bar title, the reason hint and loadData all
		// depend on isCancelReason and orderId.
		getIntentData();
		initPage();
		initActionBar();			
		tvOrderCode = (TextView) findViewById(R.id.tv_orderCode);
		tvOrderType = (TextView) findViewById(R.id.tv_orderType);
		tvOrderRestriction = (TextView) findViewById(R.id.tv_orderRestriction);
		tvStartEndTime = (TextView) findViewById(R.id.tv_startEndTime);
		tvOrderCreateTime = (TextView) findViewById(R.id.tv_orderCreateTime);
		tvOrderStopTime = (TextView) findViewById(R.id.tv_orderStopTime);
		tvOrderTotalPrice = (TextView) findViewById(R.id.tv_orderTotalPrice);		
		llInsurancePrice = findViewById(R.id.ll_insurancePrice);
		tvInsurancePrice = (TextView) findViewById(R.id.tv_insurancePrice);
		llCouponPirce = findViewById(R.id.ll_couponPirce);
		tvCouponPirce = (TextView) findViewById(R.id.tv_couponPirce);
		llReturnPrice = findViewById(R.id.ll_returnPrice);
		tvReturnPrice = (TextView) findViewById(R.id.tv_returnPrice);		
		tvPayablePrice = (TextView) findViewById(R.id.tv_payablePrice);
		tvLiquidatedPrice = (TextView) findViewById(R.id.tv_liquidatedPrice);	
		tvChangPrice = (TextView) findViewById(R.id.tv_changPrice);
		lyOrderRestriction=findViewById(R.id.ly_orderRestriction);
		tvStopReasonTitle = (TextView) findViewById(R.id.tv_stopReasonTitle);
		tvStopReason = (TextView) findViewById(R.id.tv_stopReason);
		tvTextCount = (TextView) findViewById(R.id.tv_textCount);		
		tvRefundAgreement = (TextView) findViewById(R.id.tv_refundAgreement);
		tvOrderFoterAgreement = (TextView) findViewById(R.id.tv_orderFoterAgreement);		
		lyShowReasonView = findViewById(R.id.ly_showReasonEditText);
		etReason = (EditText) findViewById(R.id.et_reason);
		btnSubmit = (Button) findViewById(R.id.btn_submit);	
		
		tvRefundAgreement.setOnClickListener(this);
		tvOrderFoterAgreement.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		tvStopReason.setOnClickListener(this);
		
		// The custom reason editor starts hidden and is shown only when the dialog returns the
		// custom reason entry.
		lyShowReasonView.setVisibility(View.GONE);
		topScrollView=(ScrollView) findViewById(R.id.ly_topScrollView);
		
		tvStopReason.setText(isCancelReason?R.string.please_select_order_end:R.string.please_select_early_end);
		etReason.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against 50, e.g. twelve typed characters display as
				// 12/50.
				tvTextCount.setText(s.length()+"/50");
			}
		});
		
		loadData();
	}

	/**
	 * Shows the loading page, then on success parses the result into mInfo, fills the views and
	 * switches to the data page; a missing or unparsable result shows the empty page with the
	 * server message, and a network failure shows the error page.
	 */
	private void loadData() {
		showLoadingPage();
		HttpRequest.getInstance().getStopInfo(orderId, new ParseRequestCallBack(this){

			@Override
			public void onFailureNoData(String code) {
				showEmptyPage(R.drawable.pic_complaint_overdue, code);
			}

			@Override
			public void onParesSuccess(RequestBaseParse result) {
				mInfo = JsonParse.getInstance().parseOrderStopInfo(result.getRequestResult());
				setView();
				showDataPage(); 
			}

			@Override
			public void onNetWorkFailure(String msg) {
				toastNetWorkError();
				showErrorPage();
			}

			@Override
			public void onParesFailure(String msg) {
				showEmptyPage(R.drawable.pic_complaint_overdue, msg);
			}
		});
	}

	@Override
	public void onErrorListener() {
		// Retrying from the error page simply repeats the whole load.
		loadData();
	}

	private void setView() {
		// The title and button texts are set before the null check so they follow the mode even
		// when no info was parsed.
		tvStopReasonTitle.setText(getString(isCancelReason?R.string.refund_reason:R.string.end_reason));
		btnSubmit.setText(getString(isCancelReason?R.string.cancellation:R.string.confirm_early_end));
		if(mInfo != null){
			tvOrderCode.setText(""+mInfo.getOrderCode());
			tvOrderType.setText(""+TypeParseUtil.getOrderTypeStr(mInfo.getType()));
			tvStartEndTime.setText(mInfo.getStartTime()+getString(R.string.null_to_null)+mInfo.getEndTime());
			tvOrderCreateTime.setText(""+mInfo.getCreateTime());
			tvOrderStopTime.setText(""+mInfo.getStopTime());

			double totalprice = mInfo.getSettlementAmount();
			// When the settlement amount differs from the total and is positive, the total is
			// struck through and the settlement follows it after a slash, e.g. total 200 and
			// settlement 150 show 200 struck out then /150; a settlement of 0 leaves the plain
			// total.
			if((mInfo.getTotalPrice() != totalprice) && (totalprice > 0)){
				tvChangPrice.setVisibility(View.VISIBLE);
				tvOrderTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				tvChangPrice.setText("/"+StringUtil.roundTwotoString(totalprice));
				tvOrderTotalPrice.setText(StringUtil.roundTwotoString(mInfo.getTotalPrice()));
			}else{
				// Resets the paint flags so a strike-through from an earlier call does not linger.
				tvOrderTotalPrice.getPaint().setFlags(0);
				tvOrderTotalPrice.setText(StringUtil.roundTwotoString(mInfo.getTotalPrice()));
				tvChangPrice.setVisibility(View.GONE);
			}
			
			if(mInfo.getNotSettlementAmount() > 0){
				llInsurancePrice.setVisibility(View.VISIBLE);			
				tvInsurancePrice.setText(StringUtil.roundTwotoString(mInfo.getNotSettlementAmount()));
			}else{
				llInsurancePrice.setVisibility(View.GONE);	
			}
			
			if(mInfo.getCouponPrice() > 0){
				llCouponPirce.setVisibility(View.VISIBLE);
				tvCouponPirce.setText("- "+StringUtil.roundTwotoString(mInfo.getCouponPrice()));
			}else{
				llCouponPirce.setVisibility(View.GONE);
			}
			
			if(mInfo.getBackPrice() > 0){
				tvReturnPrice.setText("- "+StringUtil.roundTwotoString(mInfo.getBackPrice()));
			}else{
				// A zero or negative refund still shows a line, written as - 0.00.
				tvReturnPrice.setText("- 0.00");
			}
			
			if(mInfo.getPenalty() > 0){
				tvLiquidatedPrice.setVisibility(View.VISIBLE);
				tvLiquidatedPrice.setText(getString(R.string.order_stop_penalty, StringUtil.roundTwotoString(mInfo.getPenalty())));
			}else{
				tvLiquidatedPrice.setVisibility(View.GONE);
			}
			
			// Payable amount is settlement plus unsettled amount minus refund and coupon, e.g. 100
			// + 20 - 30 - 10 = 80; with a refund of 150 it would be negative and is raised to 0.
			double pay = mInfo.getSettlementAmount()+mInfo.getNotSettlementAmount()-mInfo.getBackPrice()-mInfo.getCouponPrice();
			if(pay<0){
				pay = 0;
			}
			tvPayablePrice.setText(StringUtil.roundTwotoString(pay));
			// Without a drawback description both the restriction row and the refund agreement
			// link are hidden.
			if(StringUtil.isEmpty(mInfo.getDrawbackDesc())){
				lyOrderRestriction.setVisibility(View.GONE);
				tvRefundAgreement.setVisibility(View.GONE);
				tvOrderRestriction.setText(R.string.no_unlimited);
			}else{
				lyOrderRestriction.setVisibility(View.VISIBLE);
				tvRefundAgreement.setVisibility(View.VISIBLE);
				tvOrderRestriction.setText(mInfo.getDrawbackDesc());
			}
		}
	}

	@Override
	protected void getIntentData() {	
		isCancelReason = getIntent().getBooleanExtra("isCancelReason", true);
		// Only the order id is taken from the serialized order detail passed by the caller.
		OrderDetailInfo orderDetailInfo = (OrderDetailInfo) getIntent().getSerializableExtra("FosterOrderDetailInfo");
		orderId = orderDetailInfo.getOrderId();
	}

	@Override
	protected void checkValid() {
		// reasonContent is set only through the dialog callback, so this fails until a reason has
		// been picked.
		if(TextUtils.isEmpty(reasonContent)){
			toast(getString(isCancelReason?R.string.please_refund_reason:R.string.please_select_early_end));
			return ;
		}
		// isShown is true only while the custom editor is visible, and then the typed text
		// replaces the picked entry as the reason sent.
		if(lyShowReasonView.isShown()){
			if(TextUtils.isEmpty(etReason.getText().toString())){
				toast(getString(R.string.please_enter_your_custom));
				return ;
			}					
			reasonContent = etReason.getText().toString();
		}
		commit();
	}

	@Override
	public void onClick(View v) {		
		switch(v.getId()){
		case R.id.btn_submit:
			checkValid();
			break;
		// Both agreement links open the shared web view screen with a URL from HttpURL and titles
		// from string resources.
		case R.id.tv_refundAgreement: {
			WebShare share = new WebShare();
			share.setUrl(HttpURL.getInstance().getDrawbackUrl());
			share.setTitle(getString(R.string.return_money_rule_2));
			share.setDefaultTitle(getString(R.string.share_refund_title));
			share.setDefaultDescription(getString(R.string.share_refund_description));
			ActNavigator.getInstance().goToWebViewShareAct(this, share);
			break;
		}
		case R.id.tv_orderFoterAgreement: {
			WebShare share = new WebShare();
			share.setUrl(HttpURL.getInstance().getFosterAgreementUrl());
			share.setTitle(getString(R.string.foster_server_protocol));
			share.setDefaultTitle(getString(R.string.share_foster_agreement_title));
			share.setDefaultDescription(getString(R.string.share_foster_agreement_description));
			ActNavigator.getInstance().goToWebViewShareAct(this, share);
			break;
		}
		case R.id.tv_stopReason:
			loadReason();
			break;
		}
	}

	/**
	 * Cached reason labels handed to ReasonDialog; kept between openings and rebuilt on each
	 * successful code table load.
	 */
	List<String> list ;
	private void loadReason(){
		String type;
		// The server code table type differs between cancelling and ending early.
		if(isCancelReason){
			type = "cancelReservation";
		}else{
			type = "AheadtEnd";
		}
		HttpRequest.getInstance().getCode(type, new ParseRequestCallBack(this){

			@Override
			public void onFailureNoData(String code) {
				// Every outcome still opens the dialog, using whatever list already holds, which
				// is null before any successful load.
				showReasonDailog();
			}

			@Override
			public void onParesSuccess(RequestBaseParse result) {	
				Map<String, String> map = JSONUtil.getInstance().fromJsonToMap(result.getRequestResult(), "codeTable");
				if(map != null && map.size() > 0){
					// Sorting by numeric key fixes the order of the labels, since the map from
					// JSON has no set order.
					Map<String, String> sMap =sortMapByKey(map);								
					Set<String> keySet = sMap.keySet();
					// An empty or null map leaves list as it was, so earlier labels stay in the
					// dialog.
					if(list == null){
						list = new ArrayList<String>();
					}else{
						list.clear();
					}
								
					for (String key : keySet) {
						String value = sMap.get(key);
						list.add(value);
					}
				}					
				showReasonDailog();
			}

			@Override
			public void onNetWorkFailure(String msg) {
				showReasonDailog();
			}

			@Override
			public void onParesFailure(String msg) {
				showReasonDailog();
			}
		});
	}
	
	/**
	 * Copies the map into a TreeMap ordered by the integer value of each key, so keys 10, 2 and 1
	 * come out as 1, 2, 10 instead of 1, 10, 2; a null or empty map returns null.
	 */
	public Map<String, String> sortMapByKey(Map<String, String> oriMap) {
	    if (oriMap == null || oriMap.isEmpty()) {
	        return null;
	    }
	    Map<String, String> sortedMap = new TreeMap<String, String>(new Comparator<String>() {

			@Override
			public int compare(String key1, String key2) {				
				int intKey1 = 0, intKey2 = 0;

				try {					
					intKey1 = Integer.parseInt(key1);
					intKey2 = Integer.parseInt(key2);
				} catch (Exception e) {
					// a non-numeric key compares as equal
					intKey1 = 0;
				}
				return intKey1 - intKey2;
			}
	    	
	    });
	    sortedMap.putAll(oriMap);
	    return sortedMap;
	}
	
	/**
	 * Opens a new ReasonDialog each time; its callback stores the choice and toggles the custom
	 * editor.
	 */
	private void showReasonDailog(){		
		new ReasonDialog(StopOrderAct.this,isCancelReason,list){

			@Override
			public void backReasonContent(String reasonContent) {
				StopOrderAct.this.reasonContent = reasonContent;
				// Matching the custom reason string shows the editor and scrolls to the bottom so
				// it is in view.
				if(reasonContent.equals(getString(R.string.custom_reason))){				
					tvStopReason.setText(""+reasonContent);
					lyShowReasonView.setVisibility(View.VISIBLE);
					topScrollView.fullScroll(ScrollView.FOCUS_DOWN); 
				}else{
					tvStopReason.setText(""+reasonContent);
					lyShowReasonView.setVisibility(View.GONE);
				}
			}
			
		}.show();
	}

	@Override
	public int getContentView() {
		return R.layout.act_order_stoporder;
	}
	
	/**
	 * Sends orderId and reasonContent behind the loading page; on success the waiting screen opens
	 * titled for the current mode, and network or no-data failures toast and bring back the data
	 * page.
	 */
	private void commit(){
		showLoadingPage();
		HttpRequest.getInstance().stopOrder(orderId, reasonContent, new ParseRequestCallBack(this){

			@Override
			public void onParesSuccess(RequestBaseParse result) {
				if(isCancelReason){
					ActNavigator.getInstance().goToWaitExamineAct(StopOrderAct.this, getString(R.string.cancellation));
				}else{
					ActNavigator.getInstance().goToWaitExamineAct(StopOrderAct.this, getString(R.string.early_end));
				}
			}

			@Override
			public void onNetWorkFailure(String msg) {
				toastNetWorkError();
				showDataPage();
			}

			@Override
			public void onParesFailure(String msg) {
				toast(msg);
			}

			@Override
			public void onFailureNoData(String code) {
				toast(code);
				showDataPage();
			}
		});
	}

	/**
	 * Passes the drawback type and description of mInfo to loadDrawbackData.
	 */
	private void showRefundAgreementView(){
		if(mInfo != null){
			TextUtils.isEmpty(mInfo.getDrawbackType());
		}
		loadDrawbackData(mInfo.getDrawbackType(), mInfo.getDrawbackDesc());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen returning result code 22 makes this screen report 21 to its own caller
		// and close.
		if(resultCode==22){
			setResult(21);
			backKeyCallBack();
		}
	}
}
