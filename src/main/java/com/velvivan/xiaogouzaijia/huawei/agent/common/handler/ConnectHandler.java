package com.velvivan.xiaogouzaijia.huawei.agent.common.handler;

/**
 * Callback that reports the outcome of connecting to the service as a result code.
 */
public interface ConnectHandler {
    /**
     * 连接服务返回
     * @param resultCode 结果码
     */
    void onConnect(int resultCode);
}
