package com.velvivan.xiaogouzaijia.huawei.agent.common.handler;

/**服务器app更新回调
 *
 */

public interface CheckUpdateHandler extends ICallbackCode {
}
