/*
 * Declares an empty interface in the login package, with no methods.
 */
package com.velvivan.xiaogouzaijia.ui.personal.login;

public interface HttpRequestImpl {
}
