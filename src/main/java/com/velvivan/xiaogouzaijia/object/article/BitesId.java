/*
 * Plain holder for one bites id, kept as a String and null until set.
 */
package com.velvivan.xiaogouzaijia.object.article;

public class BitesId {
        String bitesId;

        public String getBitesId() {
                return bitesId;
        }

        public void setBitesId(String bitesId) {
                this.bitesId = bitesId;
        }
}
