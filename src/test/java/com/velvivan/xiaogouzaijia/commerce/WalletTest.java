/*
 * Checks recharge, balance, trade list and withdrawal screens against records that each test
 * writes into the server first. Each test logs in with its own phone, sets that user's money and
 * payment fields, and then goes to the wallet through ActNavigator. Assertions read both the
 * screens and the server's trade records, so a payment that never completes shows up as an unpaid
 * record rather than a balance change. Withdrawal is checked before the verification step: an
 * amount over the balance, or a malformed one, starts no screen.
 */
package com.velvivan.xiaogouzaijia.commerce;

import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.wallet.ApplyWithdrawalsAct;
import com.velvivan.xiaogouzaijia.ui.wallet.RechargeAct;
import com.velvivan.xiaogouzaijia.ui.wallet.TradeListAct;
import com.velvivan.xiaogouzaijia.ui.wallet.VerificationAct;
import com.velvivan.xiaogouzaijia.ui.wallet.WalletAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class WalletTest extends CommerceTestCase {

    @Test
    public void rechargeStaysUnpaidAndBalanceAndTradesShow() {
        login("13800000201");
        // The stand-in's user record holds the balance; a paid trade is on record.
        user("13800000201").put("money", "50.00");
        // dc 1 and state 1 make this the one paid trade, and it is the record at index 0.
        server.insert("trade", "tradeId", rec("userId", String.valueOf(me.getUserId()), "money", "50.00", "dc", 1,
                "state", 1, "remark", "余额充值"));

        ActNavigator.getInstance().goToWalletAct(home);
        WalletAct wallet = follow(WalletAct.class);
        assertEquals("50.00", ((TextView) find(wallet, "tv_money")).getText().toString());

        click(wallet, "btn_recharge");
        RechargeAct recharge = follow(RechargeAct.class);
        type(recharge, "et_money", "20");
        click(recharge, "ly_wechatPay");
        click(recharge, "btn_next");
        assertTrue(ShadowToast.showedToast("未安装微信，无法使用微信支付"));
        // Neither payment method can complete here. The WeChat attempt adds no trade, so the count
        // stays 1.
        assertEquals(1, server.records("trade").size());

        click(recharge, "ly_alipayPay");
        click(recharge, "btn_next");
        // a toast of the test before may still come late from its own queue
        assertTrue(ShadowToast.showedToast("支付宝支付不可用"));
        assertFalse(recharge.isFinishing());
        // Index 1 is the trade the Alipay attempt created, and its state 0 means it is still
        // unpaid.
        assertEquals("0", String.valueOf(server.records("trade").get(1).get("state")));

        wallet = open(WalletAct.class);
        // A freshly opened wallet still shows 50.00, because the unpaid 20 added nothing.
        assertEquals("50.00", ((TextView) find(wallet, "tv_money")).getText().toString());

        tap(wallet, "交易记录");
        TradeListAct trades = follow(TradeListAct.class);
        java.util.List<String> rows = rows((ListView) find(trades, "lv_list"));
        assertTrue(rows.toString(), rows.contains("余额充值"));
        // Only one row is listed, so the unpaid recharge is left out of the trade list.
        assertEquals(1, ((ListView) find(trades, "lv_list")).getAdapter().getCount());
        assertEquals("50.00", ((TextView) find(trades, "trade_order_title_tv_money_in")).getText().toString());
    }

    @Test
    public void withdrawalChecksTheBalanceBeforeTheCode() {
        login("13800000202");
        java.util.Map<String, Object> user = user("13800000202");
        user.put("money", "50.00");
        user.put("alipay", "pay@example.com");
        user.put("trueName", "张三");
        user.put("securityCode", "123456");

        ActNavigator.getInstance().goToWalletAct(home);
        WalletAct wallet = follow(WalletAct.class);
        click(wallet, "btn_withdrawals");
        ApplyWithdrawalsAct withdraw = follow(ApplyWithdrawalsAct.class);
        click(withdraw, "ll_recharge");
        type(withdraw, "et_money", "80");
        click(withdraw, "btn_next");
        // 80 is more than the balance of 50.00, so no verification screen starts.
        assertNull(nextStarted());
        type(withdraw, "et_money", "30");
        click(withdraw, "btn_next");
        VerificationAct verify = follow(VerificationAct.class);
        // The typed "30" reaches the next screen as a parsed number and is passed on as "30.0".
        assertEquals("30.0", verify.getIntent().getStringExtra("money"));
    }

    @Test
    public void aLoneDecimalPointIsRefusedAsAWithdrawal() {
        login("13800000203");
        java.util.Map<String, Object> user = user("13800000203");
        user.put("alipay", "pay@example.com");
        user.put("trueName", "张三");
        user.put("securityCode", "123456");
        ActNavigator.getInstance().goToWalletAct(home);
        click(follow(WalletAct.class), "btn_withdrawals");
        ApplyWithdrawalsAct withdraw = follow(ApplyWithdrawalsAct.class);
        // A lone "." is not a number, so it is refused with a format toast instead of the balance
        // check.
        type(withdraw, "et_money", ".");
        click(withdraw, "btn_next");
        assertTrue(ShadowToast.showedToast("金额格式不正确"));
        assertNull(nextStarted());
    }
}
