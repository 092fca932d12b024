/*
 * Lets the user change the payment password by entering the old one, a new one and a confirmation.
 * The button runs checkValid, which stops at the first failed rule with a toast or dialog and
 * focus on the faulty field. Only when every rule passes and the network is up does it post the
 * change. On a parsed success it stores the new password in the local user object and closes.
 */
package com.velvivan.xiaogouzaijia.ui.safe;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;

public class PayPasswordModifyAct extends AppActivity {
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etSurePwd;
    private Button okBtn;

    @Override
    public void onErrorListener() {

    }

    @Override
    public int getContentView() {
        return R.layout.act_personal_pwd_changer;
    }

    @Override
    public void initView() {
        initActionBar();
        etOldPwd = (EditText) findViewById(R.id.etOldpwd);
        etNewPwd = (EditText) findViewById(R.id.etNewPwd);
        etSurePwd = (EditText) findViewById(R.id.etSurePwd);
        okBtn = (Button) findViewById(R.id.btnmineSignOut);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValid();
            }
        });
    }

    /**
     * Returns true, after a toast and focusing et, when pwd is empty or shorter than 6 characters.
     * For example, "12345" (length 5) fails, while "123456" passes. Callers return as soon as it
     * reports true.
     */
    private boolean pwdIsEmptyOrTooShort(String pwd, EditText et) {

        if (TextUtils.isEmpty(pwd)) {
            toastShort(getString(R.string.new_password_null));
            et.requestFocus();
            return true;
        } else if (pwd.length() < 6) {
            toastShort(getString(R.string.new_pwd_min6));
            et.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Validation order matters: the old entry is compared with the stored password before any
     * length check, so a wrong old password shows the error dialog even when the field is empty.
     */
    @Override
    protected void checkValid() {
        final String oldPwd = etOldPwd.getText().toString();
        final String newPwd = etNewPwd.getText().toString();
        String surePwd = etSurePwd.getText().toString();

        //判断旧密码是否正确
        String pwd = getUserInstance().getPassword();
        // Calls equals on the stored value, so it relies on getPassword returning a non-null
        // string.
        if (!pwd.equals(oldPwd)) {
            showDefaultHintDialog(this, getString(R.string.pwd_input_errpr));
            return;
        }
        //判断旧密码是否为空或者小于6位数
        if (pwdIsEmptyOrTooShort(oldPwd, etOldPwd)) {
            return;
        }

        //判断新密码是否为空或是小于6位数
        if (pwdIsEmptyOrTooShort(newPwd, etNewPwd)) {
            return;
        }
        //确认密码是否为空或者小于6位数
        if (pwdIsEmptyOrTooShort(surePwd, etSurePwd)) {
            return;
        }

        //判断两个密码是否相同
        if (!newPwd.equals(surePwd)) {
            toastShort(getString(R.string.new_pwd_unsame));
            etNewPwd.requestFocus();
            return;
        }
        //判断新密码是否与旧密码一致
        if (oldPwd.equals(newPwd)) {
            toastShort(getString(R.string.new_old_pwd_same));
            etOldPwd.requestFocus();
            return;
        }

        // Stops before showing the progress dialog when there is no connection.
        if (!HttpURL.isNetworkAvailable(this)) {
            closeProgress();
            toastNetWorkError();
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().postModifyPayPassword(oldPwd, newPwd, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse rbp) {
                toast(R.string.pwd_modify_success);
                // Keeps the locally stored password in step with the server so the next
                // old-password check in this screen compares against the new value.
                getUserInstance().savePassword(newPwd);
                backKeyCallBack();
            }

            @Override
            public void onNetWorkFailure(String s) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String s) {
                toast(s);
            }

            @Override
            public void onFailureNoData(String message) {
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.modify_pay_password));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }
}
