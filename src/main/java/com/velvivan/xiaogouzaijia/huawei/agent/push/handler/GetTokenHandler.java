package com.velvivan.xiaogouzaijia.huawei.agent.push.handler;

import com.velvivan.xiaogouzaijia.huawei.agent.common.handler.ICallbackCode;

/**获取token的回调
 *
 */

public interface GetTokenHandler extends ICallbackCode {
}
