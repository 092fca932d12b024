/*
 * Callbacks through which login logic drives the screen: loading, success, failure, text and phone
 * binding.
 */
package com.velvivan.xiaogouzaijia.ui.personal.login;

public interface LoginOperationView {
    void showLoading();

    void onLoginSuccess();

    void onLoginFail();

    void setView(String str);

    void gotoBindPhoneAct();
}
