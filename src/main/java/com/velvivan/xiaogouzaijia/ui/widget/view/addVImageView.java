/*
 * An ImageView that can draw a small badge bitmap in its lower-right corner, over the image. The
 * flag comes from the layout attribute or from setIsShowV. onDraw draws the badge only when there
 * is a drawable, the view has a nonzero size, the drawable is not exactly a NinePatchDrawable, and
 * the flag is set.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;

public class addVImageView extends ImageView {
	private Context mContext;
	private boolean isShowV=false;
	public addVImageView(Context context) {
		super(context);
		mContext=context;
	}

	public addVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		setCustomAttributes(attrs);
	}

	public addVImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        setCustomAttributes(attrs);
	}
	private void setCustomAttributes(AttributeSet attrs){
		TypedArray ta=mContext.obtainStyledAttributes(attrs, R.styleable.addvimageview);
		// Reads the attribute at index 1 of the styleable, defaulting to false when it is absent.
		isShowV=ta.getBoolean(1, false);
		ta.recycle();
	}

	public boolean isShowV() {
		return isShowV;
	}

	/**
	 * Does not invalidate, so the badge appears or disappears at the next redraw.
	 */
	public void setIsShowV(boolean isShowV) {
		this.isShowV = isShowV;
	}

	@Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {

            return;
        }
        this.measure(0, 0);
        // Exact class comparison, so subclasses of NinePatchDrawable still get the badge.
        if(drawable.getClass() == NinePatchDrawable .class ){

            return;
        }
        if(isShowV){
        	drawImage(canvas);
	        canvas.save();
	      	canvas.restore();
        }

	}


	private void drawImage(Canvas canvas){
        Bitmap b  =  BitmapFactory.decodeResource(getResources(), R.drawable.icon_addv); //原图
        // Insets the badge by 4 px: in a 100x100 view, a 20x20 badge is drawn at (76, 76).
        int x = getWidth() - b.getWidth() - 4;
        int y = getHeight() - b.getHeight() - 4;
        int paddingX = getHeight() - b.getHeight();
        canvas.drawBitmap(b, x, y,  new Paint());
	}
}
