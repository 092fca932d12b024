/*
 * Builds an OkHttp form body for a POST request, by default pre-filled with a safeCode and a
 * principalUserId taken from UserManage. Values can be added plain, Base64-encoded through
 * StringTranscodeUtil, or AES-encrypted through AESCliper, and a pair whose key or value is empty
 * is dropped. getBody builds the RequestBody from the current builder, so parameters must be added
 * before it is called.
 */
package com.velvivan.xiaogouzaijia.http;

import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.AESCliper;
import com.velvivan.xiaogouzaijia.utils.StringTranscodeUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PostRequestParams {
    /**
     * Created by setBody in both constructors; the add methods check it for null before use.
     */
    private FormBody.Builder formBody;

    /**
     * 判断是否是登录状态
     *
     * @return
     */
    public boolean isLogin() {
        return UserManage.getInstance().isLogin();
    }


    /**
     * 获取当前用户的登录ID
     *
     * @return
     */
    public String getUserId() {
        return UserManage.getInstance().getUserId();
    }


    /**
     * 获取当前用户的用户信息
     *
     * @return
     */
    public UserInfo getUserInfo() {
        return UserManage.getInstance().getUserInfo();
    }

    /**
     * 获取当前用户的session
     *
     * @return
     */
    public String getSession() {
        return UserManage.getInstance().getSession();
    }

    /**
     * @param need true时添加safeCode，否则不添加
     */
    public PostRequestParams(boolean need) {
        // 添加公共参数
        setBody();
        // Passing false yields a form without safeCode and principalUserId.
        if (need)
            addSafeCode();

    }

    /**
     * Calling this again replaces the builder and discards every parameter added before.
     */
    protected void setBody() {
        formBody = new FormBody.Builder();
    }

    /**
     * Each call builds a new body from the same builder, so parameters added after one call appear
     * in the next.
     */
    public RequestBody getBody() {
        return formBody.build();
    }

    public PostRequestParams() {
        // 添加公共参数
        setBody();
        // 添加自定义公共参数
        addSafeCode();
    }

    /**
     * 增加安全因子信息
     */
    private void addSafeCode() {
        // If no safeCode is stored, setSafeCode is asked to produce one; the parameter is left out
        // only when both are empty.
        String safecode = UserManage.getInstance().getSafeCode();


        if (StringUtil.isEmpty(safecode)) {
            String safecodes = UserManage.getInstance().setSafeCode();
            if (!StringUtil.isEmpty(safecodes)) {
                addEncodeBodyParameter("safeCode", safecodes);
            }
        } else {
            addEncodeBodyParameter("safeCode", safecode);
        }
        // When logged in, principalUserId carries the user id; otherwise it carries 0. Both are
        // Base64-encoded like the other values.
        if (UserManage.getInstance().isLogin()) {
            addEncodeBodyParameter("principalUserId", UserManage.getInstance().getUserId());
        } else {
            addEncodeBodyParameter("principalUserId", 0);
        }

    }

    /**
     * Adds the requested page and a fixed page size of 20, both Base64-encoded.
     */
    private void addPageInfo(int page) {
        addEncodeBodyParameter("page", page);
        addEncodeBodyParameter("pageSize", 20);

    }

    /**
     * The session goes in plain while the user id is Base64-encoded.
     */
    private void addUserSession() {
        addBodyParameter("session", getSession());
        addEncodeBodyParameter("userId", getUserId());

    }

    /*********************************
     * 上传表单key-value参数封装(一般参数)
     *******************************/

    public void addBodyParameter(String key, int value) {
        // Numeric overloads convert with String.valueOf, so 0 becomes "0" and is kept, since only
        // empty strings are dropped.
        addBodyParameter(key, String.valueOf(value));
    }

    public void addBodyParameter(String key, double value) {
        addBodyParameter(key, String.valueOf(value));
    }

    public void addBodyParameter(String key, float value) {
        addBodyParameter(key, String.valueOf(value));
    }

    public void addEncodeBodyParameter(String key, int value) {
        addEncodeBodyParameter(key, String.valueOf(value));
    }

    public void addEncodeBodyParameter(String key, double value) {
        addEncodeBodyParameter(key, String.valueOf(value));
    }

    public void addEncodeBodyParameter(String key, float value) {
        addEncodeBodyParameter(key, String.valueOf(value));
    }

    /**
     * Going by position, the first argument is passed on as the AES password and the second as the
     * form key.
     */
    public void addAESEncodeBodyParameter(String key, String name, int value) {
        addAESEncodeBodyParameter(key, name, String.valueOf(value));
    }

    public void addAESEncodeBodyParameter(String key, String name, double value) {
        addAESEncodeBodyParameter(key, name, String.valueOf(value));
    }

    public void addAESEncodeBodyParameter(String key, String name, float value) {
        addAESEncodeBodyParameter(key, name, String.valueOf(value));
    }

    /****************
     * 正常提交
     * @param key
     * @param value
     */
    public void addBodyParameter(String key, String value) {
        // Pairs whose key or value StringUtil reports as empty are skipped without error.
        if (formBody != null && StringUtil.isEmpty(key) == false && StringUtil.isEmpty(value) == false) {
            formBody.add(key, value);
        }
    }

    /*******************************
     * 上传表单key-value参数封装(需要编码的参数,纯字符串)
     ******************************************/

    public void addEncodeBodyParameter(String key, String value) {
        if (formBody != null && StringUtil.isEmpty(key) == false && StringUtil.isEmpty(value) == false) {
            // Only the value is Base64-encoded; the key is sent unchanged.
            String afterEncode = StringTranscodeUtil.Base64EncodeToString(value);

            formBody.add(key, afterEncode);
        }
    }

    /**
     * @param password AES加密
     * @param key      key值
     * @param value    value值
     */
    public void addAESEncodeBodyParameter(String password, String key, String value) {
        // Only the form key and value are checked; the password is handed to AESCliper as given.
        if (formBody != null && StringUtil.isEmpty(key) == false && StringUtil.isEmpty(value) == false) {
            formBody.add(key, AESEconding(password, value));
        }

    }

    /**
     * Any encryption exception is swallowed and an empty string is returned, which the caller then
     * adds as the field's value.
     */
    private String AESEconding(String password, String value) {
        try {
            return AESCliper.aesEncryptString(value, password);
        } catch (Exception e) {
        }
        return "";
    }
}
