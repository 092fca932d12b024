package com.velvivan.xiaogouzaijia.thirdparty.gridpasswordview;

/**
 * Operations shared by the grid password input. getPassWord returns the text entered so far.
 * Changes are reported through GridPasswordView.OnPasswordChangedListener.
 */
interface PasswordView {
    /**
     * set password.
     *
     * @param password input password.
     */
    void setPassword(String password);

    /**
     * set the callback when input password.
     *
     * @param onPasswordChangedListener callback
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);

    /**
     * set password visibility.
     *
     * @param passwordVisibility password visibility. {@code} true, display password number. false, shows the transparent ring.
     */
    void setPasswordVisibility(boolean passwordVisibility);

    /**
     * toggle password visibility.
     */
    void togglePasswordVisibility();

    /**
     * clear password.
     */
    void clearPassword();

    /**
     * set password type.
     *
     * @param type password type.
     */
    void setPasswordType(PasswordType type);

    /**
     * gets a string of passwords
     *
     * @return password key.
     */
    String getPassWord();
}
