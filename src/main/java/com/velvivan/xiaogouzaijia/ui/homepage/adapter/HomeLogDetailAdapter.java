/*
 * Renders the rows of a post's detail list, either as comments or as praises (likes). The
 * IsComment flag picks one of two row layouts for the whole list. The fields each row gets are
 * chosen by the runtime class of its item, LogComment or LogPraise. setData and setIsComment swap
 * the list or the flag and refresh the list. Inflated rows keep a HolderView in their tag so
 * recycled rows skip findViewById. Tapping a row's avatar opens that user's profile.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.homepage.LogComment;
import com.velvivan.xiaogouzaijia.object.homepage.LogPraise;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * 动态评论和点赞的列表适配器
 */
public class HomeLogDetailAdapter<T> extends BaseAdapter {
	private Activity activity;
	private List<T> list;
	/**
	 * Holds one view type for every row at once, not one per item. The constructor, setData and
	 * setIsComment overwrite the default of true.
	 */
	private boolean IsComment = true;
	private ChildOnChickView childChick;
	private int width;
	private int height;
	/**
	 * View type ids must lie in 0..getViewTypeCount()-1, so the two constants are 0 and 1.
	 */
	private static final int comment = 0;
	private static final int praise = 1;

	public HomeLogDetailAdapter(Activity activity, List<T> l, boolean Iscomment) {
		this.activity = activity;
		this.list = l;
		this.IsComment = Iscomment;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show up on the next
	 * refresh.
	 */
	public void setData(List<T> l, boolean Iscomment) {
		this.list = l;
		this.IsComment = Iscomment;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Returns null for a null or empty list. Any other out-of-range position throws from
		// List.get.
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setIsComment(boolean IsComment) {
		this.IsComment = IsComment;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts let ListView recycle comment rows only into comment rows and praise rows
		// only into praise rows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The position is ignored, so every row reports the same type until the flag changes.
		if (IsComment) {
			return comment;
		} else {
			return praise;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		View view = null;
		// A recycled convertView always comes from the same view type, so its tag holds a holder
		// built for this layout. Praise holders leave tvCentent null.
		int type = getItemViewType(position);
		if (type == comment) {
			if (convertView == null) {
				holder = new HolderView();
				view = LayoutInflater.from(activity).inflate(R.layout.logdetail_comment_item, parent, false);
				holder.llyout = view.findViewById(R.id.llayout);
				holder.ivUser = (FaceImageView) view.findViewById(R.id.comment_iv_user);
				holder.tvName = (TextView) view.findViewById(R.id.comment_tv_name);
				holder.tvTime = (TextView) view.findViewById(R.id.comment_tv_time);
				holder.tvCentent = (TextView) view.findViewById(R.id.comment_tv_centent);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (HolderView) view.getTag();
			}
		} else if (type == praise) {
			if (convertView == null) {
				holder = new HolderView();
				view = LayoutInflater.from(activity).inflate(R.layout.logdetail_praise_item, parent, false);
				holder.llyout = view.findViewById(R.id.llayout);
				holder.ivUser = (FaceImageView) view.findViewById(R.id.praise_iv_user);
				holder.tvName = (TextView) view.findViewById(R.id.praise_tv_name);
				holder.tvTime = (TextView) view.findViewById(R.id.praise_tv_time);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (HolderView) view.getTag();
			}
		}

		// A holder stays null only when the type matches neither constant.
		if (holder == null)
			return null;

		// The last row gets 40dp of bottom padding, so with 5 items only position 4 is padded. The
		// else branch resets padding on recycled rows that were last before.
		if (position >= getCount() - 1) {
			holder.llyout.setPadding(0, 0, 0, DisplayUtil.dip2px(activity, 40));
		} else {
			holder.llyout.setPadding(0, 0, 0, 0);
		}

		// Binding goes by the item's class, not by IsComment. An item of any other class leaves
		// the recycled row's old content in place.
		if (getItem(position) instanceof LogComment) {
			final LogComment item = (LogComment) getItem(position);
			ImageUtil.getInstance().getCircleImage(activity, item.getUface(),
					holder.ivUser.getImageView(), R.drawable.icon_people_head);
			// The VIP mark is set both ways because recycled avatars may carry the previous row's
			// state.
			if (!StringUtil.isEmpty(item.getIdentity()))
				holder.ivUser.setVip(true);
			else
				holder.ivUser.setVip(false);
			String textComment = "";
			// A reply reads as prefix string + reply name + ": " + content. For example, reply
			// name "Tom" and content "hi" give prefix + "Tom: hi". A plain comment is just the
			// content.
			if (StringUtil.isEmpty(item.getReplyUname())) {
				textComment = item.getContent();
			} else {
				textComment = activity.getString(R.string.home_text_reply)
						+ item.getReplyUname() + ": "
						+ item.getContent();
			}

			if (!StringUtil.isEmpty(item.getReplyUname())) {
				SpannableStringBuilder style = new SpannableStringBuilder(
						textComment);
				// Colours the first occurrence of the reply name. If it is found at index i, the
				// span covers [i, i + name length).
				style.setSpan(new ForegroundColorSpan(activity.getResources()
								.getColor(R.color.blue)), textComment.indexOf(item.getReplyUname()),
						textComment.indexOf(item.getReplyUname())
								+ item.getReplyUname().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Smiley conversion runs on the styled text, and BufferType.SPANNABLE keeps the
				// blue span.
				holder.tvCentent.setText(VelviVanApplication.getInstance().su
								.getSmiledText(activity, style),
						TextView.BufferType.SPANNABLE);

			} else {
				holder.tvCentent.setText(VelviVanApplication.getInstance().su
								.getSmiledText(activity, textComment),
						TextView.BufferType.SPANNABLE);

			}

			holder.tvName.setText(item.getUname());
			holder.tvTime.setText(StringUtil.fromDateCompareToString(item
					.getDateTime()));
			// The listener is set again on each bind so a recycled avatar opens the current item's
			// user. The detail screen's class name is passed as the source.
			holder.ivUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActNavigator.getInstance().goToLinkUserInfoAct(activity,
							item.getUserId(),
							DynamicDetailAct.class.getName());
				}
			});
		} else if (getItem(position) instanceof LogPraise) {
			final LogPraise item = (LogPraise) getItem(position);
			// Praise avatars load through getFaceImage on the FaceImageView itself. Comments load
			// through getCircleImage on its inner ImageView with a default head drawable.
			ImageUtil.getInstance().getFaceImage(activity, item.getFace(),
					holder.ivUser);
			if (!StringUtil.isEmpty(item.getIdentity()))
				holder.ivUser.setVip(true);
			else
				holder.ivUser.setVip(false);
			holder.tvName.setText(item.getName());
			holder.tvTime.setText(StringUtil.fromDateCompareToString(item
					.getPraiseTime()));
			holder.ivUser.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActNavigator.getInstance().goToLinkUserInfoAct(activity,
							item.getUserId(),
							DynamicDetailAct.class.getName());
				}
			});
		}
		return view;
	}

	/**
	 * Caches a row's child views. tvCentent is filled only for the comment layout.
	 */
	class HolderView {
		View llyout;
		private TextView tvName;
		private FaceImageView ivUser;
		private TextView tvTime;
		private TextView tvCentent;

	}

}
