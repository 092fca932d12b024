/*
 * Callback that receives a slider verification result as a string.
 */
package com.velvivan.xiaogouzaijia.interfaces;

/**
 * 滑块验证结果回调
 *
 */

public interface SliderVerificationListener {
    public void verificationResult(String result);
}
