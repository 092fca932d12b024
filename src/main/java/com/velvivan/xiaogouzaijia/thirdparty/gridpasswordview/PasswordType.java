/*
 * Enumerates the input modes a grid password view can switch between.
 */
package com.velvivan.xiaogouzaijia.thirdparty.gridpasswordview;

public enum PasswordType {
    /**
     * 数字输入
     */
    NUMBER,
    TEXT,
    /**
     * 内容可见输入
     */
    TEXTVISIBLE,
    /**
     * 内容不可见的密码输入
     */
    TEXTWEB
}
