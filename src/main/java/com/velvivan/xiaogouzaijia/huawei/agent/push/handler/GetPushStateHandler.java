package com.velvivan.xiaogouzaijia.huawei.agent.push.handler;

import com.velvivan.xiaogouzaijia.huawei.agent.common.handler.ICallbackCode;

/**获取push状态回调
 *
 */

public interface GetPushStateHandler extends ICallbackCode {
}
