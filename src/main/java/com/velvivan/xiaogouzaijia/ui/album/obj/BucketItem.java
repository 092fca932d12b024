/*
 * Album bucket that holds its id, display name, cover URL, image count and photo list; its
 * identity is the bucket id alone.
 */
package com.velvivan.xiaogouzaijia.ui.album.obj;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

public class BucketItem extends BaseResponse {

    public int bucketId;
    public List<PhotoItem> imageList;
    public String bucketName;
    public String bucketUrl;
    public int count = 0;

    public BucketItem() {

    }

    public BucketItem(int bucketId, String bucketName, String bucketUrl, int count) {
        this.bucketId = bucketId;
        this.bucketName = ensureNotNull(bucketName);
        this.bucketUrl = bucketUrl;
        this.count = count;
    }

    /**
     * hashCode and equals both use only bucketId, so two items with the same id but different
     * names count as one in a set or map.
     */
    @Override
    public int hashCode() {
        return bucketId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BucketItem)) {
            return false;
        }
        BucketItem another = (BucketItem) obj;
        return bucketId == another.bucketId;
    }

    public static String ensureNotNull(String s) {
        return s == null ? "" : s;
    }
}
