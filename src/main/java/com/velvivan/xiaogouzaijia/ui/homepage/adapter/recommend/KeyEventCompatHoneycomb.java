/*
 * Thin static pass-throughs to KeyEvent meta-state and Ctrl checks, which need API level 11 or
 * higher, as the annotations mark.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter.recommend;

import android.annotation.TargetApi;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;

@TargetApi(11)
@RequiresApi(11)
class KeyEventCompatHoneycomb {
    /**
     * KeyEvent fills in the generic modifier bits, such as SHIFT, when only a left or right
     * variant is set.
     */
    public static int normalizeMetaState(int metaState) {
        return KeyEvent.normalizeMetaState(metaState);
    }

    public static boolean metaStateHasModifiers(int metaState, int modifiers) {
        return KeyEvent.metaStateHasModifiers(metaState, modifiers);
    }

    public static boolean metaStateHasNoModifiers(int metaState) {
        return KeyEvent.metaStateHasNoModifiers(metaState);
    }

    public static boolean isCtrlPressed(KeyEvent event) {
        return event.isCtrlPressed();
    }
}
