/*
 * Shows a WeChat payment result screen and passes the outcome on. initView creates the WeChat API
 * object and hands it the launching intent, with this activity as the event handler; onNewIntent
 * does the same for intents that arrive later. When a pay response arrives, onResp posts an empty
 * message to the handler held by the PayUtil singleton, success for ERR_OK and failure for any
 * other code, and then closes the screen through backKeyCallBack. Other response types are
 * ignored.
 */
package com.velvivan.xiaogouzaijia.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.thirdparty.pay.PayUtil;

/**
 * Silences the lint warning for the anonymous Handler subclass below, which holds an implicit
 * reference to the activity.
 */
@SuppressLint("HandlerLeak")
public class WXPayEntryActivity extends AppActivity implements IWXAPIEventHandler{
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

	@Override
	public int getContentView() {
		return R.layout.pay_result;
	}
	
	@Override
	public void onErrorListener() {
	
	}

	@Override
	public void initView() {
		initActionBar();
        // Handing over the intent is what routes a response carried by the launching intent to
        // onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if(api!=null)
        	api.handleIntent(getIntent(), this);
        
        ivResult = (ImageView)findViewById(R.id.wechatPay_iv_result);
        tvResult = (TextView)findViewById(R.id.wechatPay_tv_result);
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText("微信支付结果");
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar's left button closes the screen the same way the back callback does.
				backKeyCallBack();
			}
		});
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		
		// finish runs after the base handling, so every path through this method closes the
		// screen.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is routed to onResp
        // or onReq.
        setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		if(req.getType() != ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX){

        }
	}

	@Override
	public void onResp(BaseResp resp) {
        // A null response or a non-pay command returns early, and the screen stays open.
        if(resp==null||resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX){
        	return;
        }
        // 0 tells the pay handler the payment succeeded, 1 that it did not
        switch (resp.errCode) {
        	// A user cancel is reported as PAY_FAIL, the same as a general error.
        	case BaseResp.ErrCode.ERR_USER_CANCEL:
        		PayUtil.getInstance().getPayHandler().sendEmptyMessage(PayUtil.PAY_FAIL);
        		break;
        	case BaseResp.ErrCode.ERR_COMM:
        		PayUtil.getInstance().getPayHandler().sendEmptyMessage(PayUtil.PAY_FAIL);
        		break;
        	case BaseResp.ErrCode.ERR_OK:
        		PayUtil.getInstance().getPayHandler().sendEmptyMessage(PayUtil.PAY_SUCCESS);
        		break;
        	// Any unlisted code also reports failure.
        	default:
        		PayUtil.getInstance().getPayHandler().sendEmptyMessage(PayUtil.PAY_FAIL);
        		break;
        }
        // The result is queued on the pay handler before the screen closes.
        backKeyCallBack();
        return;
	}

	 /**
	  * Maps message codes to the result image: 0 shows the loading picture and 1 or 2 the broken
	  * one. Any message, including an unmatched code, then closes the screen.
	  */
	 Handler mHander = new Handler() {
        @Override
        public void handleMessage(final android.os.Message msg) {
            switch (msg.what) {
            case 0:
            	ivResult.setImageResource(R.drawable.photo_select_load);
            	break;
            case 1:
            	ivResult.setImageResource(R.drawable.photo_select_broken);
            	break;
            case 2:
            	ivResult.setImageResource(R.drawable.photo_select_broken);
            	break;
            }
            backKeyCallBack();
        };
    };
    
    /**
     * Bound in initView and written by the handler above.
     */
    private ImageView ivResult;
    private TextView tvResult;
}
