/*
 * List adapter for the fans/follow screen. It binds each Attention item to a row: avatar, VIP
 * mark, family name, name, first diary text and a follow button styled by attention state. Avatar
 * taps open that user's profile. Follow-button taps go to the ChildOnChickView set by the hosting
 * activity, which does the network call and then refreshes the rows.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.personal.Attention;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class FansListAdapter extends AppBaseAdapter<Attention>{
	private AppActivity activity;
	private List<Attention> list;
	/**
	 * Callback for follow-button taps; if none is set, those taps are ignored.
	 */
	private ChildOnChickView childChick;

	public FansListAdapter(AppActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Fills one recycled row; getItem may return null, in which case the row is left as it was
	 * bound before.
	 */
	@Override
	public void onInitView(View view, int position) {
		FaceImageView imageUrl = (FaceImageView) findViewHoderId(view, R.id.fans_item_iv);
		TextView TvDes = (TextView) findViewHoderId(view, R.id.fans_item_des);
		TextView family = (TextView) findViewHoderId(view, R.id.fans_item_family);
		TextView tvName = (TextView) findViewHoderId(view, R.id.fans_item_name);
		TextView tvFount = (TextView) findViewHoderId(view, R.id.fans_item_focus);
		View llLayout = findViewHoderId(view, R.id.fans_ll);
		
		Attention bean = getItem(position);
		// Family name is shown in parentheses, e.g. "(Smith)", or blank when empty.
		if(bean != null){
			ImageUtil.getInstance().getFaceImage(activity, bean.getFace(), imageUrl);
			family.setText(StringUtil.isEmpty(bean.getFfName()) ? "" : "(" + bean.getFfName() + ")");
			tvName.setText(bean.getName());
			// States 0 and 2 both show the plain follow button, 1 shows the already-followed
			// button, and 3 shows the mutual-follow button. Any other value leaves the previous
			// icon and text on the recycled view.
			if(bean.getAttentionState() == 0){
				Drawable drawable = activity.getResources().getDrawable( R.drawable.icon_fans_button_add); 
				// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to
				// its intrinsic size first.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				tvFount.setCompoundDrawables(drawable, null, null, null);
				tvFount.setText(R.string.focus);
			}else if(bean.getAttentionState() == 1){
				Drawable drawable = activity.getResources().getDrawable( R.drawable.icon_fans_button_addyet); 
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				tvFount.setCompoundDrawables(drawable, null, null, null);
				tvFount.setText(R.string.cacel_focus);
			}else if(bean.getAttentionState() == 2){
				Drawable drawable = activity.getResources().getDrawable( R.drawable.icon_fans_button_add); 
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				tvFount.setCompoundDrawables(drawable, null, null, null);
				tvFount.setText(R.string.focus);
			}else if(bean.getAttentionState() == 3){
				Drawable drawable = activity.getResources().getDrawable( R.drawable.icon_fans_button_both); 
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				tvFount.setCompoundDrawables(drawable, null, null, null);
				tvFount.setText(R.string.cacel_both_focus);
			}
			// A new listener is made on each bind so that recycled views carry the current
			// position.
			imageUrl.setOnClickListener(new MyOnChick(position));
			// Shows the content of the first diary album, or nothing when there are none.
			TvDes.setText(bean.getDiaryAlbums() == null || bean.getDiaryAlbums().size() <= 0 ? "" : bean.getDiaryAlbums().get(0).getContent());
			tvFount.setOnClickListener(new MyOnChick(position));
			// The follow area is hidden on the logged-in user's own row, so nobody can follow
			// themselves here.
			if(UserManage.getInstance().isLogin() && bean.getUserId() == UserManage.getInstance().getUId()){
				llLayout.setVisibility(View.GONE);
			}else{
				llLayout.setVisibility(View.VISIBLE);
			}
			if(!StringUtil.isEmpty(bean.getIdentity())){
				imageUrl.setVip(true);
			}else{
				imageUrl.setVip(false);
			}
		}
	}
	
	public void setChildOnChickView(ChildOnChickView childChick){
		this.childChick = childChick;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.fans_list_item;
	}
	
	/**
	 * One listener type serves both the avatar and the follow button; onClick tells them apart by
	 * view id.
	 */
	class MyOnChick implements View.OnClickListener{
		private int position;
		
		public MyOnChick(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fans_item_focus:
				if(childChick != null){
					childChick.onChick(v, position);
				}
				break;
			case R.id.fans_item_iv:
				// Passes FansListAct's class name along with the user id to the profile screen.
				ActNavigator.getInstance().goToLinkUserInfoAct(activity, getItem(position).getUserId(), FansListAct.class.getName());
				break;
			}
		}
		
	}
	
}
