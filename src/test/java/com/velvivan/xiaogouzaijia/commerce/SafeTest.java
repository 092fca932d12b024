/*
 * Drives the pay-password screens through the wallet and checks both the screens and the server's
 * user record. setPayPassword is the setup each test runs first: it logs in and confirms the
 * wallet shows the unset state. It then goes through the texted code, three picked security
 * questions with their answers, and the new password 123456. verifyPhone is the shared code step,
 * called once during setup and again when a forgotten password is recovered. The tests then change
 * the password through the old one, show a mismatched confirmation, or recover it through the
 * answers.
 */
package com.velvivan.xiaogouzaijia.commerce;

import android.content.Intent;
import android.view.View;

import com.velvivan.xiaogouzaijia.thirdparty.gridpasswordview.GridPasswordView;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.safe.ForgetPayPasswordInputAct;
import com.velvivan.xiaogouzaijia.ui.safe.PayPasswordSettingResultAct;
import com.velvivan.xiaogouzaijia.ui.safe.PayPhoneCodeVerificationAct;
import com.velvivan.xiaogouzaijia.ui.safe.SafeQuestionAct;
import com.velvivan.xiaogouzaijia.ui.safe.SafeQuestionSelectAct;
import com.velvivan.xiaogouzaijia.ui.wallet.WalletAct;

import org.junit.Test;

import android.widget.TextView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SafeTest extends CommerceTestCase {

    /**
     * Sets the pay password 123456 from the wallet: the texted code, then three of the operator's
     * questions (each slot picks from its five of the fifteen) with their answers. Returns the wallet.
     */
    private WalletAct setPayPassword(String phone) {
        login(phone);
        ActNavigator.getInstance().goToWalletAct(home);
        WalletAct wallet = follow(WalletAct.class);
        // The expected text comes from the same string resource the screen uses, so the check
        // holds in any locale.
        assertEquals(wallet.getString(com.velvivan.xiaogouzaijia.R.string.not_setting),
                ((TextView) find(wallet, "tv_paypasswordsetting")).getText().toString());
        click(wallet, "ly_paypasswordsetting");
        verifyPhone(phone);

        SafeQuestionAct questions = follow(SafeQuestionAct.class);
        // Slots 1 to 3 each open their own selection screen, so each pick must be handed back
        // before the next slot is clicked.
        for (int slot = 1; slot <= 3; slot++) {
            click(questions, "safe_ly_question" + slot);
            Intent pick = nextStarted();
            SafeQuestionSelectAct select = open(SafeQuestionSelectAct.class, pick);
            android.widget.ListView rows = (android.widget.ListView) find(select, "safe_lv_questionlist");
            // Position 1 takes the second row of the list that this slot's selection screen shows.
            rows.performItemClick(null, 1, 1);
            // The selection screen's result is handed back by hand, as though it had finished;
            // without this the slot keeps no question and the next step has nothing to submit.
            shadowOf(questions).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
            type(questions, "safe_et_answer" + slot, "answer" + slot);
        }
        assertEquals("您父亲的姓名是？", ((TextView) find(questions, "safe_tv_question1")).getText().toString());
        click(questions, "safe_btn_next");
        ForgetPayPasswordInputAct input = follow(ForgetPayPasswordInputAct.class);
        ((GridPasswordView) find(input, "gpv_newPwd")).setPassword("123456");
        ((GridPasswordView) find(input, "gpv_verify")).setPassword("123456");
        // Runs the queued work that the two matching grids start, so that the save request has
        // finished before the record is read.
        settle();
        assertEquals(PayPasswordSettingResultAct.class.getName(), nextStarted().getComponent().getClassName());
        // The server keeps the pay password in the user record under securityCode, so this shows
        // the save reached the server.
        assertEquals("123456", user(phone).get("securityCode"));
        return wallet;
    }

    private void verifyPhone(String phone) {
        PayPhoneCodeVerificationAct phoneStep = follow(PayPhoneCodeVerificationAct.class);
        click(phoneStep, "safe_btn_getVerificationCode");
        // The code is read from the server's last one sent to this phone, so it only works after
        // the get-code click above.
        type(phoneStep, "safe_et_verificationCode", server.lastCode(phone));
        click(phoneStep, "safe_btn_next");
    }

    @Test
    public void setPayPasswordThenAWrongOneIsRefused() {
        WalletAct wallet = setPayPassword("13800000301");

        // Changing it asks for the old one first: a wrong one is refused with the count left.
        ActNavigator.getInstance().gotoPayPasswordModifyAct(wallet);
        ForgetPayPasswordInputAct modify = follow(ForgetPayPasswordInputAct.class);
        ((GridPasswordView) find(modify, "gpv_oldPwd")).setPassword("654321");
        settle();
        // One wrong old password in a fresh setup shows the resource's text formatted with 4.
        assertEquals(modify.getString(com.velvivan.xiaogouzaijia.R.string.input_error_count, 4),
                ((TextView) find(modify, "tv_alert")).getText().toString());

        ((GridPasswordView) find(modify, "gpv_oldPwd")).setPassword("123456");
        // The right old password is accepted only after settle runs its check, and only then is
        // the new-password area shown.
        settle();
        assertEquals(View.VISIBLE, find(modify, "ll_new_pwd").getVisibility());
    }

    @Test
    public void changingThePayPasswordShowsAMismatchedConfirmation() {
        WalletAct wallet = setPayPassword("13800000303");
        ActNavigator.getInstance().gotoPayPasswordModifyAct(wallet);
        ForgetPayPasswordInputAct modify = follow(ForgetPayPasswordInputAct.class);
        ((GridPasswordView) find(modify, "gpv_oldPwd")).setPassword("123456");
        settle();
        ((GridPasswordView) find(modify, "gpv_newPwd")).setPassword("111111");
        ((GridPasswordView) find(modify, "gpv_verify")).setPassword("222222");
        TextView alert = (TextView) find(modify, "tv_alert");
        // No settle runs before this check, so the alert must come from the two grid entries
        // alone.
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(modify.getString(com.velvivan.xiaogouzaijia.R.string.new_pwd_unsame), alert.getText().toString());
    }

    @Test
    public void payPasswordSetWithPickedQuestionsIsRecoveredByTheAnswers() {
        String phone = "13800000302";
        WalletAct wallet = setPayPassword(phone);

        // Forgotten: the phone code, then the answers; a wrong one is refused.
        ActNavigator.getInstance().gotoForgetPayPasswordPhoneVerityAct(wallet);
        verifyPhone(phone);
        com.velvivan.xiaogouzaijia.ui.safe.InputSafeQuestionAct answers = follow(com.velvivan.xiaogouzaijia.ui.safe.InputSafeQuestionAct.class);
        type(answers, "safe_et_answer1", "answer1");
        type(answers, "safe_et_answer2", "answer2");
        type(answers, "safe_et_answer3", "wrong");
        click(answers, "safe_btn_next");
        // A wrong third answer starts no screen, and the same answers screen stays open for a
        // retry.
        assertNull(nextStarted());
        type(answers, "safe_et_answer3", "answer3");
        click(answers, "safe_btn_next");
        ForgetPayPasswordInputAct reset = follow(ForgetPayPasswordInputAct.class);
        ((GridPasswordView) find(reset, "gpv_newPwd")).setPassword("654321");
        ((GridPasswordView) find(reset, "gpv_verify")).setPassword("654321");
        settle();
        // The reset replaces securityCode in the same user record that setup wrote.
        assertEquals("654321", user(phone).get("securityCode"));
    }
}
