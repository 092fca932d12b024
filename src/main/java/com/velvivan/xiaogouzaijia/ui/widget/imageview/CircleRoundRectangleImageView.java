/*
 * View that fills its whole area with a single colour as a rounded rectangle whose corner radius
 * is half its height. With a height no greater than the width, the short ends become semicircles.
 */
package com.velvivan.xiaogouzaijia.ui.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 绘制一个全圆角矩形
 **/
public class CircleRoundRectangleImageView extends View {
	private Paint paint;
	private int color = Color.WHITE;

	public CircleRoundRectangleImageView(Context context) {
		super(context);
		setBackColor(color);
	}

	public CircleRoundRectangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackColor(color);
	}

	public CircleRoundRectangleImageView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		setBackColor(color);
	}

	/**
	 * Builds a fresh anti-aliased fill paint for the colour and requests a redraw.
	 */
	public void setBackColor(int color) {
		this.color = color;
		paint = new Paint();
		if(color==Color.WHITE){
			paint.setColor(Color.WHITE);
		}
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		RectF rect = new RectF(0,0,width,height);
		// Integer division: a 200x60 view gives r = 30, a pill shape, and a height of 61 also
		// gives 30.
		float r = height/2;
		canvas.drawRoundRect(rect,r,r,paint);
	}
}
