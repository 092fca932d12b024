/*
 * Takes all its behaviour from the inherited WXCallbackActivity and adds nothing.
 */
package com.velvivan.xiaogouzaijia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
