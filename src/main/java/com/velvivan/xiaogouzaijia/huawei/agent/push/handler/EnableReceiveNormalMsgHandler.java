package com.velvivan.xiaogouzaijia.huawei.agent.push.handler;

import com.velvivan.xiaogouzaijia.huawei.agent.common.handler.ICallbackCode;

/**接收透传消息回调
 *
 */

public interface EnableReceiveNormalMsgHandler extends ICallbackCode {
}
