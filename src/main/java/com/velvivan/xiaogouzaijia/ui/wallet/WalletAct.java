/*
 * Shows the user's wallet and routes its actions: initView wires the views and calls loadData,
 * whose HTTP callback parses a WalletInfo into the walletInfo field and renders it through
 * setView. The recharge, withdrawal, Alipay and security-code handlers read that field to choose
 * between navigating, showing a lock dialog or showing a toast. Data is reloaded on error-page
 * retry, on resume when the application-wide modify-pay-password flag is set, and on results 5 or
 * 7 for request code 1.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.wallet.WalletInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.wallet.dialog.AlipayHintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * 钱包界面
 */
public class WalletAct extends AppActivity implements View.OnClickListener {

    private TextView tvHint;
    private TextView tvBlock;
    private TextView tvMoney;
    private TextView tvAlipay;
    private TextView tvPaypasswordsetting;

    /**
     * Shown only when the Alipay record has status 75 and UserManage allows the failure view for
     * its new account; tapping the Alipay row hides it and clears that flag.
     */
    private ImageView ivAlipay;// 支付宝变动不一设旗标
    private ImageView ivRrrow;
    private ImageView ivTureNameRrrow;

    private Button btnRecharge;
    private Button btnWithdrawals;
    private View lyCoupon, lyIntegral, lyPaypasswordsetting, lyAlipay;

    /**
     * Null until the first successful parse; a null value makes the wallet handlers show a toast
     * instead of navigating.
     */
    private WalletInfo walletInfo;
    /**
     * Set only in the parse-failure callback; when walletInfo is null it picks the "contact
     * support" toast instead of the "go back and retry" one.
     */
    private boolean isAccountError=false;
    @Override
    public int getContentView() {
    	// Clearing the flag when the layout is chosen means onResume reloads only for pay-password
    	// changes made after this screen opened.
    	VelviVanApplication.getInstance().setIsModifyPayPwdCall(false);
        return R.layout.act_wallet;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.wallet));
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener(getString(R.string.wallet_transaction_records), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActNavigator.getInstance().goToTradeRecordsAct(WalletAct.this);
            }
        });
    }

    @Override
    public void onErrorListener() {
        // Retry from the error page repeats the whole fetch.
        loadData();
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void initView() {
        initPage();
        initActionBar();
        tvHint = (TextView) findViewById(R.id.tv_hiht);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
        btnWithdrawals = (Button) findViewById(R.id.btn_withdrawals);
        tvBlock = (TextView) findViewById(R.id.tv_block);
        lyAlipay = findViewById(R.id.ly_alipay);
        lyCoupon = findViewById(R.id.ly_coupon);
        lyIntegral = findViewById(R.id.ly_integral);
        tvAlipay = (TextView) findViewById(R.id.tv_alipay);
        ivAlipay = (ImageView) findViewById(R.id.iv_alipay);
        ivRrrow = (ImageView) findViewById(R.id.iv_alipayRrrow);
        ivTureNameRrrow = (ImageView) findViewById(R.id.iv_tureNameRrrow);
        
        tvHint.setOnClickListener(this);
        tvMoney.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        btnWithdrawals.setOnClickListener(this);
        lyAlipay.setOnClickListener(this);
        lyCoupon.setOnClickListener(this);
        lyIntegral.setOnClickListener(this);

        lyPaypasswordsetting = findViewById(R.id.ly_paypasswordsetting);
        lyPaypasswordsetting.setOnClickListener(this);
        tvPaypasswordsetting = (TextView) findViewById(R.id.tv_paypasswordsetting);
        // Called last because its callbacks write into the views found above.
        loadData();
    }

    /**
     * Does nothing on null, leaving the layout's defaults. IsBindAlipay reads the field, not this
     * parameter; loadData passes the same object, so they agree. Both checks are called here for
     * their prompts, and isSetPayCode only runs when IsBindAlipay returns true, so at most one
     * dialog is raised per call.
     */
    public void setView(WalletInfo walletInfo) {
        if (walletInfo != null) {
        	if(IsBindAlipay()){
        		isSetPayCode(walletInfo);
        	}
            // Only a positive balance is formatted; zero or a negative balance such as -3 is shown
            // as "0.00".
            if (walletInfo.getBalance() > 0) {
                tvMoney.setText(StringUtil.roundTwotoString(walletInfo.getBalance()));
            } else {
                tvMoney.setText("0.00");
            }
            // Status 10 is tested first, so the verifying text wins even when an Alipay account
            // string is also present; the arrow stays visible while the row still leads somewhere.
            if (walletInfo.getAppAlipay() != null && walletInfo.getAppAlipay().getStatus() == 10) {
                tvAlipay.setText(R.string.wallet_verificationing);
                ivRrrow.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(walletInfo.getAlipay())) {
                ivRrrow.setVisibility(View.VISIBLE);
                tvAlipay.setText(getString(R.string.unbind));
            } else {
                tvAlipay.setText("" + walletInfo.getAlipay());
                ivRrrow.setVisibility(View.GONE);
            }

            if (walletInfo.getAppAlipay() != null && walletInfo.getAppAlipay().getStatus() == 75 && UserManage.getInstance().isShowAliFailView(walletInfo.getAppAlipay().getAlipayNew())) {
                ivAlipay.setVisibility(View.VISIBLE);
            }
            
            // Any positive count means a security code exists; 0 or less shows "not set".
            if (walletInfo.getHasSecurityCode() > 0) {
                tvPaypasswordsetting.setText(R.string.seted);
            } else {
                tvPaypasswordsetting.setText(R.string.not_setting);
            }
            if (walletInfo.getBlocked() > 0) {
                tvBlock.setVisibility(View.VISIBLE);
            } else {
                tvBlock.setVisibility(View.GONE);
            }
        }
    }
    
    /** 判断用户有没有设置安全码和安全问题,以及安全问题的个数*/
    private boolean isSetPayCode(WalletInfo walletInfo) {
		// Returns true when a security code exists. Otherwise it shows one of two prompts, chosen
		// by whether any security questions exist, and returns false; both prompts send "setting"
		// to the pay-password verification screen.
		if (walletInfo.getHasSecurityCode() > 0) {// 已设置安全码
			return true;
		} else {
			
			if (walletInfo.getSecurityQuestions() != null && walletInfo.getSecurityQuestions().size() > 0) {// 没有设置安全码
				showMultiHintDialog(this,
						getString(R.string.wallet_not_setting_pay_password),
						getString(R.string.cancel),
						getString(R.string.setting), new HintDialog.onHihtClick() {
							@Override
							public void onRightClick() {
								ActNavigator.getInstance()
										.goToPayPasswordVerificationAct(
												WalletAct.this);
							}

							@Override
							public void onLeftClick() {
							}
						});
			} else {// 没有设置安全问题
				showMultiHintDialog(this,
						getString(R.string.wallet_not_setting_password_question),
						getString(R.string.cancel),
						getString(R.string.setting), new HintDialog.onHihtClick() {
							@Override
							public void onRightClick() {
								ActNavigator.getInstance()
										.goToPayPasswordVerificationAct(
												WalletAct.this);
							}

							@Override
							public void onLeftClick() {
							}
						});
			}
			return false;
		}
	}
    /** 是否判断绑定了支付宝*/
    private boolean IsBindAlipay() {
    	// Returns true when the Alipay string is non-empty, when walletInfo is null, or when a
    	// binding is pending with status 10. Only an unbound account with no pending request gets
    	// the go-bind dialog and false.
    	if (walletInfo != null && StringUtil.isEmpty(walletInfo.getAlipay())) {// 未绑定支付宝
    		if (walletInfo.getAppAlipay() != null && walletInfo.getAppAlipay().getStatus() == 10) {
    			return true;
    		} else {// 没有绑定支付宝，那么去绑定支付宝
    			showMultiHintDialog(this,
    					getString(R.string.wallet_no_bind_alipay_is_go_bind),
    					getString(R.string.cancel),
    					getString(R.string.wallet_gobind),
    					new HintDialog.onHihtClick() {
    						@Override
    						public void onRightClick() {
    							ActNavigator.getInstance()
    									.goToBindAlipay240Act(WalletAct.this,
    											walletInfo);
    						}

    						@Override
    						public void onLeftClick() {
    						}
    					});
    			return false;
    		}
    	} else {
    		return true;
    	}
    }
    private void loadData() {
        // The loading page stays up until one of the four callbacks swaps it out.
        showLoadingPage();
        HttpRequest.getInstance().getUserWallet(new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // Replaces walletInfo only on success; the other callbacks leave the previous
                // value in place.
                walletInfo = JsonParse.getInstance().parseWalletInfo(parse.getRequestResult());
                setView(walletInfo);
                showDataPage();
            }

            @Override
            public void onParesFailure(String error) {
            	// A parse failure still shows the data page, with placeholder text in the balance,
            	// so the user can reach the other entries.
            	isAccountError=true;
            	tvMoney.setText("暂无数据");
            	toast(error);
            	showDataPage();
            }

            @Override
            public void onFailureNoData(String error) {
                toast(error);
                // No data and network failure both end on the error page, whose retry calls
                // onErrorListener.
                showErrorPage();
            }

            @Override
            public void onNetWorkFailure(String error) {
                toastNetWorkError();
                showErrorPage();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once, then clears the flag so later resumes don't fetch again.
        if(VelviVanApplication.getInstance().isModifyPayPwdCall()){
        	loadData();
        	VelviVanApplication.getInstance().setIsModifyPayPwdCall(false);
        }
        
    }

    @Override
    public void onClick(View v) {
    	// Used only when walletInfo is null after a parse failure.
    	String accountErrorHint="您的账户信息异常，请联系客服";
        switch (v.getId()) {
            case R.id.tv_hiht:// 支付宝绑定说明
                MobclickAgent.onEvent(WalletAct.this, "2_3_0_event_wallet_alipaytip");
                showHintDialog();
                break;
            case R.id.btn_withdrawals: // 提现按钮
                checkWithdrawals();
                break;
            case R.id.btn_recharge: // 去充值按钮
            	// The block check comes before the null check; a blocked account gets the lock
            	// dialog and returns without navigating.
            	if(walletInfo != null && walletInfo.getBlocked() > 0){//锁定了用户。
            		showDefaultHintDialog(WalletAct.this,getString(R.string.wallet_lock_text));
            		return;
            	}
                if (walletInfo != null) {
                    MobclickAgent.onEvent(WalletAct.this, "2_3_0_event_wallet_fill");
                    // Passes 1, the same value onActivityResult tests as the request code.
                    ActNavigator.getInstance().goToRechargeAct(WalletAct.this, 1);
                }else{
                	toast(isAccountError?accountErrorHint: "信息异常，请返回后重试");
                }
                break;
            case R.id.ly_alipay:// 绑定支付宝
            case R.id.ly_alipay_truename: // 绑定支付宝
                if(walletInfo != null && walletInfo.getBlocked() > 0){//锁定了用户。
            		showDefaultHintDialog(WalletAct.this,getString(R.string.wallet_lock_text));
            		return;
            	}
                if (walletInfo != null) {
                    // isShown is true only while the marker is visible in an attached hierarchy;
                    // clearing the stored flag keeps the marker from coming back on the next
                    // render.
                    if (ivAlipay.isShown()) {
                        UserManage.getInstance().setShowBindAliFail(false);
                        ivAlipay.setVisibility(View.GONE);
                    }
                    ActNavigator.getInstance().goToBindAlipay240Act(WalletAct.this, walletInfo);
                }else{
                	toast(isAccountError?accountErrorHint: "信息异常，请返回后重试");
                }
                break;
            case R.id.ly_paypasswordsetting: // 安全码设置
            	// A set code opens the settings screen and an unset code opens verification; with
            	// no data the user gets a toast.
            	if(walletInfo != null && walletInfo.getHasSecurityCode() >= 1){
            		 ActNavigator.getInstance().goToSafePaySettingAct(WalletAct.this);
            	}else if(walletInfo!=null){
            		 ActNavigator.getInstance().goToPayPasswordVerificationAct(WalletAct.this);
            	}else{
            		toast(isAccountError?accountErrorHint: "信息异常，请返回后重试");
            	}
            	
                break;
            case R.id.ly_integral:// 我的积分
                ActNavigator.getInstance().goToMyIntegralAct(WalletAct.this);
                break;
            case R.id.ly_coupon:
                ActNavigator.getInstance().goToCouponAct(WalletAct.this);
                break;
        }
    }
    
    
    /**
     * Runs the checks in a fixed order: Alipay binding, missing data, blocked account, missing
     * security code, and only then navigation. IsBindAlipay returns true for null data, so a null
     * walletInfo falls through to the toast below.
     */
    private void checkWithdrawals(){//提现
    	if(!IsBindAlipay()){//判断有没有绑定支付宝
    		return;
    	}
    	if(walletInfo != null){
    		if(walletInfo.getBlocked() > 0){//锁定了用户。
    			showDefaultHintDialog(WalletAct.this,getString(R.string.wallet_lock_text));
    			return;
    		}
    		
    		// A count of 0 or less means no code; the prompt offers setup, and withdrawal is not
    		// started.
    		if(walletInfo.getHasSecurityCode() <= 0){//没有设置安全码。
    			showMultiHintDialog(this, getString(R.string.wallet_not_setting_pay_password), 
    					getString(R.string.cancel), getString(R.string.setting), new HintDialog.onHihtClick() {
    						
    						@Override
    						public void onRightClick() {
    						    ActNavigator.getInstance().goToPayPasswordVerificationAct(WalletAct.this);
    						}
    						
    						@Override
    						public void onLeftClick() {
    						}
    					});
    			
    			return;
    		}
    		
    		// Passes 1, so a result from the withdrawal screen reaches onActivityResult under
    		// request code 1.
    		ActNavigator.getInstance().goToAppWithdrawalsAct(this,walletInfo, 1);
    	}else{
    		toast(isAccountError?"您的账户信息异常，请联系客服":"信息异常，请返回后重试");
    	}
    }

    private void showHintDialog() {
        AlipayHintDialog dialog = new AlipayHintDialog(WalletAct.this);
        dialog.show();
    }
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
        // Results 5 and 7 both trigger a fresh fetch so balance and binding state are up to date;
        // other result codes and request codes are ignored.
        if (requestCode== 1) {  
            switch (resultCode) {  
                case 5: {  
                    loadData();   
                    break;  
                }  
                case 7: {  
                    loadData();  
                    break;  
                }  
            }  
        }
    }
}
