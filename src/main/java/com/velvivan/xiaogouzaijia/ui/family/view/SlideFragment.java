/*
 * Shows one page of the album pager. It displays the album's large image with a loading animation,
 * and a play badge when the page is the video index. When the album list is empty and the host is
 * EditFamilyAct or FamilyDetailNewAct, it shows a placeholder with an add-photo icon instead.
 * updateData must run before the view is built, because initView reads list, position and
 * indexVideo. Taps on the page are passed to the listener together with the page position.
 */
package com.velvivan.xiaogouzaijia.ui.family.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;

import java.util.List;

/**
 * State comes only from updateData, not from a Bundle. A fragment recreated by the system
 * therefore has a null list and binds no image.
 */
@SuppressLint("ValidFragment")
public class SlideFragment extends AppFragment {
	private int position;//当前第几张图片
	private int indexVideo;//视频位置
	List<Album> list;
	ChildOnChickView listener;
	public void setOnChildClickListener(ChildOnChickView listener) {
		this.listener = listener;
	}
	ImageView loadBar;
	
	@Override
	public void onErrorListener() {
		
	}
	@Override
	public void onClick(View v) {
		if (null != listener) {
			listener.onChick(v,position);
		}
	}
	public void updateData(List<Album> list, int positon , int indexVideo){
		this.position = positon;
		this.list = list;
		this.indexVideo = indexVideo;
	}
	/**
	 * Setting indexVideo to -1 means no non-negative position matches it, so the play badge stays
	 * hidden.
	 */
	public void updateData(List<Album> list, int positon){
		this.position = positon;
		this.list = list;
		this.indexVideo = -1;
	}

	private ImageView img ;
	@Override
	public void initView() {
		containerView.setOnClickListener(this);
		loadBar = (ImageView) findViewById(R.id.loadimage);
		
		 ImageView addPlayView = (ImageView) findViewById(R.id.addPlay);
		 img = (ImageView) findViewById(R.id.image);
		 ImageView addPhotoView = (ImageView) findViewById(R.id.addPhoto);
		// A null list leaves all child views as the layout defines them.
		if (null != list) {
			// The match is on the exact class name, so a subclass of either activity falls through
			// to the image branch.
			if(list.size()==0&&getActivity().getClass().getName().equals(EditFamilyAct.class.getName())){
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setImageResource(R.drawable.family_album);
				addPhotoView.setVisibility(View.VISIBLE);
			}else if(list.size()==0&&getActivity().getClass().getName().equals(FamilyDetailNewAct.class.getName())){
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setImageResource(R.drawable.family_album);
				addPhotoView.setVisibility(View.VISIBLE);
			}else {
				// The play badge shows only on the page whose index equals the video index.
				if(position==indexVideo){
					addPlayView.setVisibility(View.VISIBLE);
				}else{
					addPlayView.setVisibility(View.GONE);
				}
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				addPhotoView.setVisibility(View.GONE);
				// Shows loadBar while Glide loads and hides it on failure or success. The super
				// calls keep Glide's normal drawing into img, and 1 is the loop count for animated
				// images.
				GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(img,1) {
					@Override 
					public void onLoadStarted(Drawable placeholder) {
						startLoading(loadBar); 
						super.onLoadStarted(placeholder);
					}
					
					@Override 
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						stopLoading(loadBar); 
						super.onLoadFailed(e, errorDrawable);
					}
					
					@Override 
					public void onResourceReady(GlideDrawable resource,GlideAnimation<? super GlideDrawable> glideAnimation) {
						stopLoading(loadBar); 
						super.onResourceReady(resource, glideAnimation);
					}
					
				};
				// position must be a valid index into the non-empty list.
				ImageUtil.getInstance().getImageViewTarget(getActivity(), list.get(position).getBig(), imageViewTarget);
			}
		}
	}
	 
	/**
	 * Shared by startLoading and stopLoading and reassigned from the view's background on each
	 * call.
	 */
	private AnimationDrawable ad;
	/**
	 * The view's background must be an AnimationDrawable or the cast throws. The start is posted
	 * so it runs on the UI thread in a later pass.
	 */
	public void startLoading(ImageView view) { 
		view.setVisibility(View.VISIBLE);
		ad = (AnimationDrawable) view.getBackground(); 
		view.post(new Runnable() { 
			@Override 
			public void run() { 
				ad.start(); 
			} 
		}); 
	} 
	 
	public void stopLoading(ImageView view) {
		view.setVisibility(View.GONE);
		ad = (AnimationDrawable) view.getBackground(); 
		view.post(new Runnable() { 
			@Override 
			public void run() { 
				ad.stop(); 
			} 
		}); 
	} 

	@Override
	public int getContentView() {
		// This layout must contain loadimage, addPlay, image and addPhoto, which initView looks
		// up.
		return R.layout.page_slide_image_item;
	}
}
