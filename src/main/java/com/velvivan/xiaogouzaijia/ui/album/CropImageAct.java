/*
 * Lets the user crop an image file and returns the cropped file's path to the caller. initView
 * reads "cropBeforPath" and a TYPE from the launching intent, turns the image upright from its
 * EXIF orientation, and gives it to CropImageView with an output size chosen by the type. The
 * choose button saves the crop through PhotoFileUtils and sets the result before closing; cancel
 * and back just close.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class CropImageAct extends AppActivity implements View.OnClickListener{

	private CropImageView mCropImage;
	
	private String cropBeforPath;
	
	private TYPE type;
	
	public enum TYPE implements Serializable {
		FACE, RECTANGLE, PICTURE, NONE
	}
	
	@Override
	public int getContentView() {
		return R.layout.act_cropimage;
	}

	@Override
	public void initView() {
		mCropImage = (CropImageView) this.findViewById(R.id.cropImageView1);		
		Drawable mDrawable = null;
		cropBeforPath = getIntent().getStringExtra("cropBeforPath");
		type = (TYPE)getIntent().getSerializableExtra("type");
		int degree = getBitmapDegree(cropBeforPath);
		// 把图片旋转为正的方向
		if (degree > 0) {
			Bitmap mBitmap = BitmapFactory.decodeFile(cropBeforPath);
			Bitmap mRotate = rotateBitmapByDegree(mBitmap, degree);
			mDrawable = new BitmapDrawable(getResources(), mRotate);
		} else {
			// With degree 0 the file is loaded straight into a drawable, skipping the
			// decode-and-rotate copy.
			mDrawable = Drawable.createFromPath(cropBeforPath);
		}
		findViewById(R.id.crop_choose).setOnClickListener(this);
		findViewById(R.id.crop_cance).setOnClickListener(this);
		// A null type or NONE matches no case, so the crop view is never given the drawable.
		if(type != null){
			switch (type) {
			case FACE:
				mCropImage.setDrawable(mDrawable, 512, 512);
				break;
			case RECTANGLE:
				mCropImage.setDrawable(mDrawable, 1000, 600);
				break;
			case PICTURE:
				mCropImage.setDrawable(mDrawable, 1080, 1080);
				break;
			}
		}
	}

	@Override
	public void onErrorListener() {

	}

	/**
	 * 获取图片翻转度数
	 * @param filepath
	 * @return
	 */
	private int getBitmapDegree(String filepath){
    	// Stays 0 when the file can't be read, the tag is missing or the orientation is not a
    	// plain rotation, so the image is shown as stored.
    	int digree = 0;
    	int orientation = 0;
    	try {
    		ExifInterface exif = new ExifInterface(filepath);
    		orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    		switch (orientation){
    		case ExifInterface.ORIENTATION_ROTATE_90:
    			digree = 90;
    			break;
    		case ExifInterface.ORIENTATION_ROTATE_180:
    			digree = 180;
    			break;
    		case ExifInterface.ORIENTATION_ROTATE_270:
    			digree = 270;
    			break;
    		default:
    			digree = 0;
    		}
    		
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return digree;
    }
	
	/**
	 * Rotating a 400x300 bitmap by 90 yields 300x400; if allocation fails the input is returned
	 * unrotated. The input is recycled only when a new bitmap was made, so callers must use only
	 * the returned one.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}
	
	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_cance:
			backKeyCallBack();
			break;
		case R.id.crop_choose:
			Bitmap image = mCropImage.getCropImage();
			File mImageFile = PhotoFileUtils.getImageFile(image, 90);
			String cropAfterPath = mImageFile.getAbsolutePath();
			Intent mIntent = new Intent();
			mIntent.putExtra("cropAfterPath", cropAfterPath);
			// The result must be set before backKeyCallBack finishes the activity, or the caller
			// will not receive the path.
			setResult(ConstConfiguration.PHOTO_RESOULT, mIntent);
			backKeyCallBack();
			break;
		}
	}
}
