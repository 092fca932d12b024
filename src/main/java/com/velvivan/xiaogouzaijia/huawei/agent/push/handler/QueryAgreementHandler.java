package com.velvivan.xiaogouzaijia.huawei.agent.push.handler;

import com.velvivan.xiaogouzaijia.huawei.agent.common.handler.ICallbackCode;

/**获取协议情况
 *
 */

public interface QueryAgreementHandler extends ICallbackCode {
}
