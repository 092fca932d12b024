/*
 * Avatar widget: a frame holding a face image sized from XML attributes and a VIP badge in the
 * bottom-right corner that stays hidden until setVip(true). An explicit imageSize attribute wins
 * over a named size preset; otherwise the image fills the parent. cropType only picks the default
 * placeholder drawable. An optional stroke drawable becomes the face's background, and padding
 * insets the image so the stroke shows as a border.
 */
package com.velvivan.xiaogouzaijia.ui.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class FaceImageView extends FrameLayout {

	public static final String MINI = "mini"; // 20

	public static final String SMALL = "small"; // 30

	public static final String MIDDLE = "middle"; // 45

	public static final String CIRCLE_27 = "circle_27"; // 27

	public static final String BIG = "big";  // 60

	public static final String MOREBIG = "morebig"; //68

	/**
	 * Selects the people-head placeholder; any other or missing value selects the master-head
	 * placeholder.
	 */
	public static final String CROP_CIRCLE = "circle";

	public static final String CROP_ROUND = "round";


	private final String imageSizeType;

	private final int imageSize;

	private final String cropType;

	/**
	 * 0 means no resource was given, so a placeholder is used.
	 */
	private int resourceId;

	private int strokeDrawable;

	/**
	 * Border width in px; 0 falls back to 1dp.
	 */
	private int strokeSize;
	private ImageView face;
	private ImageView vip;

	public FaceImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 使用styleable中的FaceImageView获取当前自定义属性的TypedArray实例
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FaceImageView, 0, 0);
		imageSizeType = typedArray.getString(R.styleable.FaceImageView_imageSizeType);
		imageSize = (int) typedArray.getDimension(R.styleable.FaceImageView_imageSize, 0);
		cropType = typedArray.getString(R.styleable.FaceImageView_cropType);
		resourceId = typedArray.getResourceId(R.styleable.FaceImageView_resourceId, 0);
		strokeDrawable = typedArray.getResourceId(R.styleable.FaceImageView_strokeDrawable, 0);
		strokeSize = (int) typedArray.getDimension(R.styleable.FaceImageView_strokeSize, 0);
		// All values are copied into fields before the array is recycled; initView relies on those
		// fields, so it must run after.
		typedArray.recycle();
		initView();

	}

	/**
	 * Non-null once construction has finished, because initView creates it.
	 */
	public ImageView getImageView() {
		return face;
	}

	/**
	 * 设置是否显示VIP标识
	 * */
	public void setVip(boolean isShow){
		if(isShow){
			if(vip!=null){
				vip.setVisibility(View.VISIBLE);
			}
		}else{
			if(vip!=null){
				vip.setVisibility(View.GONE);
			}
		}
	}

	private void initView() {
		LayoutParams layoutParams;
		// With imageSize 48 px both sides are 48 px, regardless of imageSizeType.
		if (imageSize > 0) {
			layoutParams = new LayoutParams(imageSize , imageSize);
		}else if (!StringUtil.isEmpty(imageSizeType)) {
			if (imageSizeType.equals(MINI)) {
				layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
			} else if (imageSizeType.equals(SMALL)) {
				layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 30), DisplayUtil.dip2px(getContext(), 30));
			} else if (imageSizeType.equals(MIDDLE)) {
				// The middle preset is 45dp wide but 44dp high.
				layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 45), DisplayUtil.dip2px(getContext(), 44));
			} else if (imageSizeType.equals(CIRCLE_27)) {
				layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 27), DisplayUtil.dip2px(getContext(), 27));
			} else if (imageSizeType.equals(BIG)) {
				layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 60), DisplayUtil.dip2px(getContext(), 60));
			} else if (imageSizeType.equals(MOREBIG)) {
				layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 68), DisplayUtil.dip2px(getContext(), 68));
			}else {
				// An unknown size type falls back to filling the parent.
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		} else {
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		// The same params object is given to the frame and to the face image.
		this.setLayoutParams(layoutParams);
		face = new ImageView(getContext());
		face.setLayoutParams(layoutParams);

		// cropType only affects which placeholder is shown when resourceId is 0.
		if (!StringUtil.isEmpty(cropType) && cropType.equals(CROP_CIRCLE)) {
			if (resourceId == 0) {
				face.setImageResource(R.drawable.icon_people_head);
			} else {
				face.setImageResource(resourceId);
			}
		}else {
			if (resourceId == 0) {
				face.setImageResource(R.drawable.icon_master_head);
			} else {
				face.setImageResource(resourceId);
			}
		}

		// The padding insets the image so the background drawable shows around it. With strokeSize
		// 0 it is 1dp on each side.
		if (strokeDrawable != 0) {
			if(strokeSize>0){
				face.setPadding(strokeSize,strokeSize,strokeSize,strokeSize);
			}else{
				face.setPadding(DisplayUtil.dip2px(getContext(), 1), DisplayUtil.dip2px(getContext(), 1), DisplayUtil.dip2px(getContext(), 1),
						DisplayUtil.dip2px(getContext(), 1)); // 设置描边内边距
			}
			face.setBackgroundResource(strokeDrawable);
		}
		// The face is added before the badge, so the frame draws the badge on top.
		addView(face);
		addVipView();
	}

	/**
	 * 添加VIP
	 */
	private void addVipView() {
		// The MINI preset gets a 5dp badge; every other case uses the badge's natural size.
		LayoutParams layoutParams;
		if (!StringUtil.isEmpty(imageSizeType)){
			if (imageSizeType.equals(MINI)){
				layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5));
			}else {
				layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
		}else {
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		vip = new ImageView(getContext());
		vip.setLayoutParams(layoutParams);
		vip.setImageResource(R.drawable.icon_vip);
		// Gravity and margins are set on the params object already attached to the badge, so they
		// apply at layout. The margins are 3 raw px, not dp.
		layoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		layoutParams.setMargins(0,0,3,3);
		vip.setVisibility(View.GONE);
		addView(vip);

	}

	/**
	 * Replaces the placeholder or resource chosen in initView.
	 */
	public void setImageResource(int res) {
		if (getImageView() != null) {
			getImageView().setImageResource(res);
		}
	}
}
