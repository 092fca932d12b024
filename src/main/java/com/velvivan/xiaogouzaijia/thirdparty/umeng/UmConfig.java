/*
 * Subclasses the Umeng social Config without adding anything.
 */
package com.velvivan.xiaogouzaijia.thirdparty.umeng;

import com.umeng.socialize.Config;

public class UmConfig extends Config {
}
