/*
 * Read-only bean holding a single image String.
 */
package com.velvivan.xiaogouzaijia.object.pet;

public class PetStoryInfo {
    String image;

    public String getImage() {
        return image;
    }
}
