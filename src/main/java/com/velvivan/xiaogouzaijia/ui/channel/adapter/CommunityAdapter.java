/*
 * Adapter for a feed of HomeLog posts with two row layouts: items that carry an identity use the
 * official-channel layout, and the others use the user layout, which adds an avatar and a user
 * name. onInitView picks the binder by view type. Each binder fills in the title, excerpt,
 * content, comment and praise counts, cover image, tag and first channel name, hiding views whose
 * values are empty, and the top divider is hidden only on the first row. Clicks on the channel
 * name, and in user rows on the avatar, go through ChildCheck. ChildCheck opens the channel detail
 * or the user profile and passes any other view id to an optional ChildStoryOnChickView callback.
 */
package com.velvivan.xiaogouzaijia.ui.channel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class CommunityAdapter extends AppBaseAdapter<HomeLog> {
	/**
	 * View type ids; getContentView and onInitView compare against the literals 0 and 1, so these
	 * values have to stay as they are.
	 */
	private static int OffChannel = 0;
	private static int UserChannel = 1;
	private ChildStoryOnChickView childChick;
    private StoryOnClick click;
	public CommunityAdapter(Context context, List<HomeLog> list) {
		super(context, list);
		 // The context is cast to AppActivity, and ChildCheck casts it again, so this adapter has
		 // to be built with an AppActivity.
		 click = new StoryOnClick((AppActivity)context);
	}

	// items with an identity come from official channels, the rest from users
	public int getItemViewType(int position) {
		// A null identity marks a user post.
		if (list.get(position).getIdentity() != null) {
			return OffChannel;
		} else {
			return UserChannel;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Android requires every getItemViewType result to be below this count; the types in use
		// are 0 and 1.
		return 3;
	}

	@Override
	public int getContentView(int position) {
		if (getItemViewType(position) == 0) {
			return R.layout.lv_off_community_item;
		} else {
			return R.layout.lv_community_item;
		}
	}

	@Override
	public void onInitView(View convertView, final int position) {
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			setOffView(convertView, position);
			break;
		case 1:
			setArticleView(convertView, position);
			break;
		}
		// Rows are recycled, so the divider is shown again explicitly on every row except the
		// first.
		if (position == 0) {
			findViewHoderId(convertView, R.id.white_div).setVisibility(View.GONE);
		}else{
			findViewHoderId(convertView, R.id.white_div).setVisibility(View.VISIBLE);
		}
	}

	private void setOffView(View convertView, int position) {
		ImageView iv_image = findViewHoderId(convertView, R.id.iv_image);
		TextView tv_centent = findViewHoderId(convertView, R.id.tv_centent);
		TextView tv_desc = findViewHoderId(convertView, R.id.tv_desc);
		TextView tv_tag = findViewHoderId(convertView, R.id.tv_tag);
		TextView tv_subtitle = findViewHoderId(convertView, R.id.tv_subtitle);
		TextView tv_comment = findViewHoderId(convertView, R.id.tv_comment);
		TextView tv_praise = findViewHoderId(convertView, R.id.tv_praise);
		LinearLayout ll_tag = (LinearLayout) findViewHoderId(convertView, R.id.ll_tag);
		TextView channel_name = findViewHoderId(convertView, R.id.channel_name);
        RelativeLayout rl_content = (RelativeLayout) findViewHoderId(convertView, R.id.rl_content);
        // Backgrounds are set to 70% opacity: (int)(255 * 0.7) is 178.
        rl_content.getBackground().setAlpha((int) (255 * 0.7));
		HomeLog obj = getItem(position);
        ll_tag.getBackground().setAlpha((int) (255 * 0.7));
		// The image keeps a 15:8 shape inside the width minus 30dp. Example: width 1080 with 30dp
		// converting to 90px gives 990 * 8 / 15 = 528px high.
		iv_image.getLayoutParams().height = (getWidth() - DisplayUtil.dip2px(context, 30)) * 8 / 15;
		if (obj != null) {
			tv_comment.setText("评论 " + obj.getCommentCount());
			tv_praise.setText("点赞 " + obj.getPraiseCount());
			if (!StringUtil.isEmpty(obj.getTitle())) {
				tv_centent.setVisibility(View.VISIBLE);
				tv_centent.setText(obj.getTitle());
			} else {
				tv_centent.setVisibility(View.GONE);
			}
			if (!StringUtil.isEmpty(obj.getBites())) {
				tv_desc.setVisibility(View.VISIBLE);
				tv_desc.setText(obj.getBites());
			} else {
				tv_desc.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(obj.getContent())) {
				tv_subtitle.setVisibility(View.VISIBLE);
				tv_subtitle.setText(obj.getContent());
			} else {
				tv_subtitle.setVisibility(View.GONE);
			}
			// Cover choice runs in order: the recommended cover, then the first photo's original,
			// then the default drawable.
			if (!TextUtils.isEmpty(obj.getRecommendCover())) {
				ImageUtil.getInstance().getImage((Activity) context, obj.getRecommendCover(), iv_image);
			} else {
				if (obj.getPhotos() != null && obj.getPhotos().size() > 0) {
					Album album = obj.getPhotos().get(0);
					ImageUtil.getInstance().getImage((Activity) context, album.getOriginal(), iv_image);
				} else {
					iv_image.setImageResource(R.drawable.bg_default_image);
				}
			}
			if (TextUtils.isEmpty(obj.getTag())) {
				ll_tag.setVisibility(View.GONE);
			} else {
                ll_tag.setVisibility(View.VISIBLE);
				tv_tag.setText(obj.getTag());
			}
			// Only the first channel in the list is shown; INVISIBLE keeps its space so the row
			// layout does not shift.
			if ((obj.getChannelList() != null) && obj.getChannelList().size() > 0)    {
				channel_name.setVisibility(View.VISIBLE);
				FocusChannel mFocusChannel = obj.getChannelList().get(0);
				channel_name.setText(mFocusChannel.getTitle());
			} else {
				channel_name.setVisibility(View.INVISIBLE);
			}
		}
		// The listener is bound even when the channel name is invisible; a click sends the whole
		// HomeLog to StoryOnClick.onClickChannelDetail.
		bindListener(position, channel_name);
	}

	private void setArticleView(View convertView, int position) {
		ImageView iv_image = findViewHoderId(convertView, R.id.iv_image);
		FaceImageView iv_user_icon = findViewHoderId(convertView, R.id.iv_user_icon);
		TextView tv_comment = findViewHoderId(convertView, R.id.tv_comment);
		TextView tv_praise = findViewHoderId(convertView, R.id.tv_praise);
		TextView user_desc = findViewHoderId(convertView, R.id.user_desc);
		TextView tv_centent = findViewHoderId(convertView, R.id.tv_centent);
		TextView tv_subtitle = findViewHoderId(convertView, R.id.tv_subtitle);
		TextView tv_desc = findViewHoderId(convertView, R.id.tv_desc);
		TextView channel_name = findViewHoderId(convertView, R.id.channel_name);
		LinearLayout ll_tag = findViewHoderId(convertView, R.id.ll_tag);
		RelativeLayout rl_content = findViewHoderId(convertView, R.id.rl_content);
		TextView tv_tag = findViewHoderId(convertView, R.id.tv_tag);
		HomeLog obj = getItem(position);
		ll_tag.getBackground().setAlpha((int) (255 * 0.7));
        rl_content.getBackground().setAlpha((int) (255 * 0.7));
		// Same 15:8 sizing as the official layout.
		iv_image.getLayoutParams().height = (getWidth() - DisplayUtil.dip2px(context, 30)) * 8 / 15;
		if (obj != null) {
			tv_comment.setText("评论 " + obj.getCommentCount());
			tv_praise.setText("点赞 " + obj.getPraiseCount());
			if (!StringUtil.isEmpty(obj.getTitle())) {
				tv_centent.setVisibility(View.VISIBLE);
				tv_centent.setText(obj.getTitle());
			} else {
				tv_centent.setVisibility(View.GONE);
			}
			if (!StringUtil.isEmpty(obj.getBites())) {
				tv_desc.setVisibility(View.VISIBLE);
				tv_desc.setText(obj.getBites());
			} else {
				tv_desc.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(obj.getContent())) {
				tv_subtitle.setVisibility(View.VISIBLE);
				tv_subtitle.setText(obj.getContent());
			} else {
				tv_subtitle.setVisibility(View.GONE);
			}
			if ((obj.getChannelList() != null) && obj.getChannelList().size() > 0) {
				channel_name.setVisibility(View.VISIBLE);
				FocusChannel mFocusChannel = obj.getChannelList().get(0);
				channel_name.setText(mFocusChannel.getTitle());
			} else {
				channel_name.setVisibility(View.INVISIBLE);
			}
			
			if (!TextUtils.isEmpty(obj.getRecommendCover())) {
				ImageUtil.getInstance().getImage((Activity) context, obj.getRecommendCover(), iv_image);
			} else {
				if (obj.getPhotos() != null && obj.getPhotos().size() > 0) {
					Album album = obj.getPhotos().get(0);
					ImageUtil.getInstance().getImage((Activity) context, album.getOriginal(), iv_image);
				} else {
					iv_image.setImageResource(R.drawable.bg_default_image);
				}
			}
			// A post with no face URL shows the default head icon in place of a circular avatar.
			if (!TextUtils.isEmpty(obj.getFace())) {
				ImageUtil.getInstance().getFaceCircleImage((Activity) context, obj.getFace(), iv_user_icon);
			} else {
				iv_user_icon.setImageResource(R.drawable.icon_people_head);
			}
			if (!TextUtils.isEmpty(obj.getUname())) {
				user_desc.setVisibility(View.VISIBLE);
				user_desc.setText(obj.getUname());
			} else {
				user_desc.setVisibility(View.GONE);
			}
			// Unlike the official row, the tag text is set even when the tag bar is hidden.
			if (TextUtils.isEmpty(obj.getTag())) {
				ll_tag.setVisibility(View.GONE);
			} else {
				ll_tag.setVisibility(View.VISIBLE);
			}
			tv_tag.setText(obj.getTag());
		}
		// User rows route both the channel name and the avatar through ChildCheck.
		bindListener(position, channel_name, iv_user_icon);
	}

	private void bindListener(int position, View... views) {
		for (View view : views) {
			view.setOnClickListener(new ChildCheck(position));
		}
	}

	public void setChildOnChickView(ChildStoryOnChickView childChick) {
		this.childChick = childChick;
	}

	/**
	 * position is fixed when the listener is bound, and the item is looked up again with getItem
	 * when the click happens.
	 */
	class ChildCheck implements android.view.View.OnClickListener {
		private int position = -1;
		private int index = -1;

		public ChildCheck(int position) {
			this.position = position;
		}

		public ChildCheck(int position, int index) {
			this.position = position;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_user_icon:
			    // Opens the poster's profile by user id and passes DynamicDetailAct's class name
			    // along with it.
			    ActNavigator.getInstance().goToLinkUserInfoAct((AppActivity) context, getItem(position).getUserId(), DynamicDetailAct.class.getName());
				break;
			case R.id.channel_name:
			    click.onClickChannelDetail(getItem(position));
				break;
			default:
				// Without a callback, clicks on other views are ignored.
				if (childChick != null) {
					childChick.onChick(v, position);
				}
				break;
			}
		}
	}
}
