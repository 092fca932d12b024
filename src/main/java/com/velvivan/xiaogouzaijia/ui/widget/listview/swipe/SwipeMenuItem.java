/*
 * Holds the settings of one swipe-menu button; SwipeMenuLayout reads them only while building the
 * button, so changes made afterwards do not reach buttons already built.
 */
package com.velvivan.xiaogouzaijia.ui.widget.listview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in pixels, optional icon and title.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private Drawable icon;
    private String title;
    /**
     * Opaque white, as an ARGB color.
     */
    private int titleColor = 0xFFFFFFFF;
    /**
     * Text size in sp, the unit SwipeMenuLayout applies.
     */
    private int titleSize = 16;
    /**
     * Used as the button's exact layout width; the default of 0 gives a button with no width, so
     * it must be set for the button to take space.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int resId) {
        // The resource id is resolved through the item's context.
        background = context.getResources().getDrawable(resId);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setIcon(int resId) {
        // Same resource lookup as setBackground.
        icon = context.getResources().getDrawable(resId);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
