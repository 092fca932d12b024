/*
 * Maps an item type and an integer to one of six tag drawables held in two three-color arrays, and
 * shares one instance through a lazily created holder class.
 */
package com.velvivan.xiaogouzaijia.ui.discussvote.adapter;

import com.velvivan.xiaogouzaijia.R;

public class DrawableUtil {

    public static DrawableUtil getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        public static final DrawableUtil instance = new DrawableUtil();
    }
    int[] tagBone = {R.drawable.tag_bone_orange, R.drawable.tag_bone_red,R.drawable.tag_bone_blue};
    int[] tagHand = {R.drawable.tag_hand_orange, R.drawable.tag_hand_red,R.drawable.tag_hand_blue};

    /**
     * Types 1 and 3 pick the hand icons, and every other type picks the bone icons. The color
     * wraps modulo 3, so 5 gives index 2 (blue). A negative color gives a negative index.
     */
    public int getDrawableId(int type,int color){
        switch (type){
            case 1:
            case 3:
                return tagHand[color % tagHand.length];
            case 2:
                return tagBone[color % tagBone.length];
            default:
                return tagBone[color % tagBone.length];
        }
    }

}
