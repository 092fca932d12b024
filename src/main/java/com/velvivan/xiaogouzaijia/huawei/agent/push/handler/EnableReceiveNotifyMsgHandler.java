package com.velvivan.xiaogouzaijia.huawei.agent.push.handler;

import com.velvivan.xiaogouzaijia.huawei.agent.common.handler.ICallbackCode;

/**接收通知消息回调
 *
 */

public interface EnableReceiveNotifyMsgHandler extends ICallbackCode {


}
