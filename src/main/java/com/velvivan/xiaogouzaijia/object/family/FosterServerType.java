/*
 * Plain holder of two String fields with Chinese names, of which only 寄养服务 has accessors.
 */
package com.velvivan.xiaogouzaijia.object.family;

/**
 * 职人寄养类型
 */

public class FosterServerType {

    String 寄养服务;
    String 其他服务;

    public String get寄养服务() {
        return 寄养服务;
    }

    public void set寄养服务(String 寄养服务) {
        this.寄养服务 = 寄养服务;
    }
}
