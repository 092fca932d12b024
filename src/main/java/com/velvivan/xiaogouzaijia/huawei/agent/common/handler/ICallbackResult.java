package com.velvivan.xiaogouzaijia.huawei.agent.common.handler;

/**
 * 返回接口回调
 *
 */

public interface ICallbackResult<R> {
    /**
     * @param resultCode 结果码
     */
    void onResult(int resultCode,R result);
}
