/*
 * Stores a logged-in user through the UserManage singleton: the login state, the profile, the
 * password, the login type and, when present, the phone as the account number.
 */
package com.velvivan.xiaogouzaijia.ui.personal.login;

import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.UserManage;

public class LoginModel  {
    public void saveLoginInfo(UserInfo userInfo) {
        UserManage.getInstance().saveLogin(userInfo);
        UserManage.getInstance().saveUserInfo(userInfo);
        UserManage.getInstance().savePassword(userInfo.getPassword());
        UserManage.getInstance().saveLoginType(userInfo.getLoginType());
        // A null phone skips the account-number save.
        if (userInfo.getPhone() != null) {
            UserManage.getInstance().saveAccountNumber(userInfo.getPhone());
        }
    }

}
