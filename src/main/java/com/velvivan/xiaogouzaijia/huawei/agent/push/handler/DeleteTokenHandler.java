package com.velvivan.xiaogouzaijia.huawei.agent.push.handler;

import com.velvivan.xiaogouzaijia.huawei.agent.common.handler.ICallbackCode;

/**删除token回调
 *
 */

public interface DeleteTokenHandler extends ICallbackCode {
}
