/*
 * Feeds a list view with bookmark rows built from ChildBites items. getView inflates one of two
 * layouts chosen by getItemViewType, or reuses a recycled row through the ViewHolder stored in its
 * tag. It then applies selection highlighting through onCheckView and hands the row to one onBind
 * method, picked by the bookmark type that TypeParseUtil derives from the item's url. The type is
 * parsed twice per row, once for the layout and once for the binder: types 1 and 2 get the user
 * layout and binders that fill ivFace, and every other type gets the article layout. The context
 * is cast to Activity whenever an image loads, so it must be one.
 */
package com.velvivan.xiaogouzaijia.ui.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, to read colors and, cast to Activity, to load images.
	 */
	Context					context;
	/**
	 * Holds the caller's own list reference, read directly by getCount, getItem and
	 * getItemViewType, so the rows reflect whatever the caller has put in it at the next redraw.
	 */
	List<ChildBites>		list;
	/**
	 * When true the rows act as a selection list and onCheckView shows each item's check state.
	 * The two-argument constructor leaves it false.
	 */
	boolean isFormCheck;
	/**
	 * Rows built through this constructor never show a check mark or a highlight.
	 */
	public BookmarkAdapter(Context context,List<ChildBites> list) {
		this.context = context;
		this.list = list;
	}
	public BookmarkAdapter(Context context,List<ChildBites> list,boolean isForm) {
		this.context = context;
		this.list = list;
		this.isFormCheck = isForm;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public ChildBites getItem(int position) {
		// Returns null on an empty list instead of reading index 0. With a non-empty list the
		// position goes straight to List.get.
		return list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout for this position's
		// view type is inflated and a holder is built, which tags itself onto the view.
		if (convertView == null) {
			int contentView = 0;
			
			int type = getItemViewType(position);
			switch (type) {
				// View type 1 covers bookmark types 1 and 2, as decided in getItemViewType.
				case 1:
					contentView = R.layout.lv_bookmark_item_user ;
					// Inflating against the parent with attachToRoot false lets the layout's
					// params apply, while the list view attaches the row itself.
					convertView = LayoutInflater.from(context).inflate(contentView, parent, false);
					holder = new ViewHolder(convertView);
					break;

				default:
					contentView = R.layout.lv_bookmark_item_article ;
					convertView = LayoutInflater.from(context).inflate(contentView, parent, false);
					holder = new ViewHolder(convertView);
					break;
				
			}

		} else {
			// The list view recycles rows only within the same view type, so the tagged holder
			// matches this layout. Its views still carry the previous item's text and visibility,
			// which is why each binder sets both the shown and the hidden branch of its optional
			// fields.
			holder = (ViewHolder) convertView.getTag();
		}
		// getView is only asked for positions below getCount, so the empty-list null from getItem
		// does not arise here.
		ChildBites obj = getItem(position);
		if (obj != null) {
			// Runs before binding and touches only ivCheck and the row background, which no binder
			// changes.
			onCheckView(holder,obj);
		}
		// bookmark type parsed from the item's url
		int bookType = TypeParseUtil.getInstance().getBookmarkType(obj.getUrl());
		// The number picks the binder: 1 family, 2 user, 3 demand, 4 article, 5 diary, 6 channel,
		// 8 story, and 11 or 12 vote. Any other value, such as 7, 9 or 10, falls to
		// onBindDefaultView, which tags the row with the link string.
		switch (bookType) {
			case 1:
				onBindFamilyView(holder, obj);
				break;
			case 2:
				onBindUserView(holder, obj);
				break;
			case 3:
				onBindDemandView(holder, obj);
				break;
			case 4:
				onBindArticleView(holder, obj);
				break;
				case 6:
					onBindChannelView(holder, obj);
					break;
				case 8:
					onBindStoryView(holder, obj);
					break;
				// Types 11 and 12 render identically.
				case 11:
					onBindVote(holder, obj);
					break;
				case 12:
					onBindVote(holder, obj);
					break;
			case 5:
				onBindDiaryView(holder, obj);
				break;
			default:
				onBindDefaultView(holder, obj);
				break;
		}

		return convertView;
	}

	/**
	 * Acts only in selection mode. A checked item shows ivCheck on a bottom_yellow background. An
	 * unchecked one hides the mark with INVISIBLE, which keeps its space, and resets the
	 * background to white so a recycled, highlighted row does not stay highlighted. Outside
	 * selection mode ivCheck and the background keep whatever the layout gives them.
	 */
	private void onCheckView(ViewHolder holder, ChildBites obj){
		if(isFormCheck){
			if(obj.isCheck()){
				holder.ivCheck.setVisibility(View.VISIBLE);
				holder.convertView.setBackgroundColor(context.getResources().getColor(R.color.bottom_yellow));
			}else{
				holder.ivCheck.setVisibility(View.INVISIBLE);
				holder.convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}
	}

	/**
	 * Binds an unrecognised bookmark type on the article layout. It hides the author block, always
	 * hides the subhead, and shows time, icon, a one-line title and two-line content when each is
	 * present.
	 */
	private void onBindDefaultView(ViewHolder holder, ChildBites obj) {

		// Hidden explicitly because a recycled article-layout row may come from the diary or
		// article binder, which show this block.
		holder.lyUserLayout.setVisibility(View.GONE);
		holder.tvTag.setText(R.string.link);

		if (StringUtil.isEmpty(obj.getCreateTime())) {
			holder.tvTime.setVisibility(View.GONE);
		} else {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setMaxLines(1);
			holder.tvTime.setText(StringUtil.fromDateCompareToString(obj.getCreateTime()));
		}

		// Unlike the diary, vote, demand and article binders, this one still loads an icon equal
		// to HttpURL.DEFAULT_ICON.
		if (StringUtil.isEmpty(obj.getIcon())) {
			holder.ivIcon.setVisibility(View.GONE);
		} else {
			holder.ivIcon.setVisibility(View.VISIBLE);
			ImageUtil.getInstance().getImage((Activity) context, obj.getIcon(), holder.ivIcon);
		}

		if (StringUtil.isEmpty(obj.getTitle())) {
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setMaxLines(1);
			holder.tvTitle.setText(obj.getTitle());
		}

		if (TextUtils.isEmpty(obj.getContent())) {
			holder.tvContent.setVisibility(View.GONE);
		} else {
			holder.tvContent.setText(obj.getContent());
			holder.tvContent.setMaxLines(2);
			holder.tvContent.setVisibility(View.VISIBLE);
		}

		holder.tvSubhead.setVisibility(View.GONE);

	}

	/**
	 * Diary rows show the author block with face, name and time. The item's title goes into the
	 * two-line subhead slot, while tvTitle stays hidden.
	 */
	private void onBindDiaryView(ViewHolder holder, ChildBites obj){
		holder.tvTag.setText(R.string.dynamic);
		holder.lyUserLayout.setVisibility(View.VISIBLE);

		// Loaded with no emptiness check, unlike the other fields, so ImageUtil receives whatever
		// getAuthorFace returns.
		ImageUtil.getInstance().getFaceCircleImage((Activity) context, obj.getAuthorFace(), holder.ivFace);

		if (StringUtil.isEmpty(obj.getCreateTime())) {
			holder.tvTime.setVisibility(View.GONE);
		} else {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setMaxLines(1);
			holder.tvTime.setText(StringUtil.fromDateCompareToString(obj.getCreateTime()));
		}

		if (StringUtil.isEmpty(obj.getAuthorName())) {
			holder.tvName.setVisibility(View.GONE);
		} else {
			holder.tvName.setVisibility(View.VISIBLE);
			holder.tvName.setText(obj.getAuthorName());
		}

		// An icon equal to HttpURL.DEFAULT_ICON is treated like a missing one and hidden.
		if (StringUtil.isEmpty(obj.getIcon()) || obj.getIcon().equals(HttpURL.DEFAULT_ICON)) {
			holder.ivIcon.setVisibility(View.GONE);
		} else {
			holder.ivIcon.setVisibility(View.VISIBLE);
			ImageUtil.getInstance().getImage((Activity) context, obj.getIcon(), holder.ivIcon);
		}

		if (StringUtil.isEmpty(obj.getTitle())) {
			holder.tvSubhead.setVisibility(View.GONE);
		} else {
			holder.tvSubhead.setVisibility(View.VISIBLE);
			holder.tvSubhead.setMaxLines(2);
			holder.tvSubhead.setText(obj.getTitle());
		}

		// Hidden explicitly since a recycled row may still show a title from another binder.
		holder.tvTitle.setVisibility(View.GONE);

		if (TextUtils.isEmpty(obj.getContent())) {
			holder.tvContent.setVisibility(View.GONE);
		} else {
			holder.tvContent.setText(obj.getContent());
			holder.tvContent.setMaxLines(2);
			holder.tvContent.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Family rows use the user layout. ivFace is always visible, with icon_master_head as the
	 * fallback when the item has no icon, and title and subhead are limited to one line each.
	 */
	private void onBindFamilyView(ViewHolder holder, ChildBites obj) {

		holder.tvTag.setText(R.string.family);

		if (StringUtil.isEmpty(obj.getCreateTime())) {
			holder.tvTime.setVisibility(View.GONE);
		} else {
			holder.tvTime.setMaxLines(1);
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setText(StringUtil.fromDateCompareToString(obj.getCreateTime()));
		}

		if (StringUtil.isEmpty(obj.getIcon())) {
			holder.ivFace.setVisibility(View.VISIBLE);
			holder.ivFace.setImageResource(R.drawable.icon_master_head);
		} else {
			holder.ivFace.setVisibility(View.VISIBLE);
			// Family icons load through getFaceImage, while user icons use getFaceCircleImage.
			ImageUtil.getInstance().getFaceImage((Activity) context, obj.getIcon(), holder.ivFace);
		}

		if (StringUtil.isEmpty(obj.getTitle())) {
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setMaxLines(1);
			holder.tvTitle.setText(obj.getTitle());
		}

		if (StringUtil.isEmpty(obj.getSubhead())) {
			holder.tvSubhead.setVisibility(View.GONE);
		} else {
			holder.tvSubhead.setVisibility(View.VISIBLE);
			holder.tvSubhead.setMaxLines(1);
			holder.tvSubhead.setText(obj.getSubhead());
		}
		if (TextUtils.isEmpty(obj.getContent())) {
			holder.tvContent.setVisibility(View.GONE);
		} else {
			holder.tvContent.setText(obj.getContent());
			holder.tvContent.setMaxLines(2);
			holder.tvContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Channel rows hide the author block and the subhead. They show time, icon, one-line title and
	 * two-line content when each is present.
	 */
	private void onBindChannelView(ViewHolder holder, ChildBites obj) {
		holder.tvTag.setText(R.string.channel);

		holder.lyUserLayout.setVisibility(View.GONE);

		if (StringUtil.isEmpty(obj.getCreateTime())) {
			holder.tvTime.setVisibility(View.GONE);
		} else {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setMaxLines(1);
			holder.tvTime.setText(StringUtil.fromDateCompareToString(obj.getCreateTime()));
		}

		if (StringUtil.isEmpty(obj.getIcon())){
			holder.ivIcon.setVisibility(View.GONE);
		} else {
			holder.ivIcon.setVisibility(View.VISIBLE);
			ImageUtil.getInstance().getImage((Activity) context, obj.getIcon(), holder.ivIcon);
		}

		if (StringUtil.isEmpty(obj.getTitle())) {
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setMaxLines(1);
			holder.tvTitle.setText(obj.getTitle());
		}

		holder.tvSubhead.setVisibility(View.GONE);
		if (TextUtils.isEmpty(obj.getContent())) {
			holder.tvContent.setVisibility(View.GONE);
		} else {
			holder.tvContent.setText(obj.getContent());
			holder.tvContent.setMaxLines(2);
			holder.tvContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirrors the family binder on the user layout, but falls back to icon_people_head and loads
	 * the icon through getFaceCircleImage.
	 */
	private void onBindUserView(ViewHolder holder, ChildBites obj) {
		holder.tvTag.setText(R.string.user);

		if (StringUtil.isEmpty(obj.getCreateTime())) {
			holder.tvTime.setVisibility(View.GONE);
		} else {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setMaxLines(1);
			holder.tvTime.setText(StringUtil.fromDateCompareToString(obj.getCreateTime()));
		}

		if (StringUtil.isEmpty(obj.getIcon())) {
			holder.ivFace.setVisibility(View.VISIBLE);
			holder.ivFace.setImageResource(R.drawable.icon_people_head);
		} else {
			holder.ivFace.setVisibility(View.VISIBLE);
			ImageUtil.getInstance().getFaceCircleImage((Activity) context, obj.getIcon(), holder.ivFace);
		}

		if (StringUtil.isEmpty(obj.getTitle())) {
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setMaxLines(1);
			holder.tvTitle.setText(obj.getTitle());
		}

		if (StringUtil.isEmpty(obj.getSubhead())) {
			holder.tvSubhead.setVisibility(View.GONE);
		} else {
			holder.tvSubhead.setVisibility(View.VISIBLE);
			holder.tvSubhead.setMaxLines(1);
			holder.tvSubhead.setText(obj.getSubhead());
		}
		if (TextUtils.isEmpty(obj.getContent())) {
			holder.tvContent.setVisibility(View.GONE);
		} else {
			holder.tvContent.setText(obj.getContent());
			holder.tvContent.setMaxLines(2);
			holder.tvContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Serves both types 11 and 12. The author block is hidden, and name, time, icon (unless it is
	 * the default), title, subhead and two-line content are each filled when present.
	 */
	private void onBindVote(ViewHolder holder, ChildBites obj) {
		holder.tvTag.setText(R.string.voteAndList);
		holder.lyUserLayout.setVisibility(View.GONE);

		if (StringUtil.isEmpty(obj.getCreateTime())) {
			holder.tvTime.setVisibility(View.GONE);
		} else {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setMaxLines(1);
			holder.tvTime.setText(StringUtil.fromDateCompareToString(obj.getCreateTime()));
		}

		if (StringUtil.isEmpty(obj.getAuthorName())) {
			holder.tvName.setVisibility(View.GONE);
		} else {
			holder.tvName.setVisibility(View.VISIBLE);
			holder.tvName.setText(obj.getAuthorName());
		}

		if (StringUtil.isEmpty(obj.getIcon()) || obj.getIcon().equals(HttpURL.DEFAULT_ICON)) {
			holder.ivIcon.setVisibility(View.GONE);
		} else {
			holder.ivIcon.setVisibility(View.VISIBLE);
			ImageUtil.getInstance().getImage((Activity) context, obj.getIcon(), holder.ivIcon);
		}

		if (StringUtil.isEmpty(obj.getTitle())) {
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setMaxLines(1);
			holder.tvTitle.setText(obj.getTitle());
		}

		if (StringUtil.isEmpty(obj.getSubhead())) {
			holder.tvSubhead.setVisibility(View.GONE);
		} else {
			holder.tvSubhead.setVisibility(View.VISIBLE);
			holder.tvSubhead.setMaxLines(1);
			holder.tvSubhead.setText(obj.getSubhead());
		}

		if (StringUtil.isEmpty(obj.getContent())) {
			holder.tvContent.setVisibility(View.GONE);
		} else {
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.tvContent.setMaxLines(2);
			holder.tvContent.setText(obj.getContent());
		}
	}

	/**
	 * Fills the same fields as the vote binder, but caps the content at one line instead of two.
	 */
	private void onBindDemandView(ViewHolder holder, ChildBites obj) {
		holder.tvTag.setText(R.string.demand);
		holder.lyUserLayout.setVisibility(View.GONE);

		if (StringUtil.isEmpty(obj.getCreateTime())) {
			holder.tvTime.setVisibility(View.GONE);
		} else {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setMaxLines(1);
			holder.tvTime.setText(StringUtil.fromDateCompareToString(obj.getCreateTime()));
		}

		if (StringUtil.isEmpty(obj.getAuthorName())) {
			holder.tvName.setVisibility(View.GONE);
		} else {
			holder.tvName.setVisibility(View.VISIBLE);
			holder.tvName.setText(obj.getAuthorName());
		}

		if (StringUtil.isEmpty(obj.getIcon()) || obj.getIcon().equals(HttpURL.DEFAULT_ICON)) {
			holder.ivIcon.setVisibility(View.GONE);
		} else {
			holder.ivIcon.setVisibility(View.VISIBLE);
			ImageUtil.getInstance().getImage((Activity) context, obj.getIcon(), holder.ivIcon);
		}

		if (StringUtil.isEmpty(obj.getTitle())) {
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setMaxLines(1);
			holder.tvTitle.setText(obj.getTitle());
		}

		if (StringUtil.isEmpty(obj.getSubhead())) {
			holder.tvSubhead.setVisibility(View.GONE);
		} else {
			holder.tvSubhead.setVisibility(View.VISIBLE);
			holder.tvSubhead.setMaxLines(1);
			holder.tvSubhead.setText(obj.getSubhead());
		}

		if (StringUtil.isEmpty(obj.getContent())) {
			holder.tvContent.setVisibility(View.GONE);
		} else {
			holder.tvContent.setVisibility(View.VISIBLE);
			// One line here, where the other binders allow two.
			holder.tvContent.setMaxLines(1);
			holder.tvContent.setText(obj.getContent());
		}
	}

	/**
	 * Story rows hide the author block and show time, icon (the default icon included), one-line
	 * title, one-line subhead and two-line content when each is present.
	 */
	private void onBindStoryView(ViewHolder holder, ChildBites obj) {

		holder.tvTag.setText(R.string.story);

		holder.lyUserLayout.setVisibility(View.GONE);

		if (StringUtil.isEmpty(obj.getCreateTime())) {
			holder.tvTime.setVisibility(View.GONE);
		} else {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setMaxLines(1);
			holder.tvTime.setText(StringUtil.fromDateCompareToString(obj.getCreateTime()));
		}

		if (StringUtil.isEmpty(obj.getIcon())) {
			holder.ivIcon.setVisibility(View.GONE);
		} else {
			holder.ivIcon.setVisibility(View.VISIBLE);
			ImageUtil.getInstance().getImage((Activity) context, obj.getIcon(), holder.ivIcon);
		}

		if (StringUtil.isEmpty(obj.getTitle())) {
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setMaxLines(1);
			holder.tvTitle.setText(obj.getTitle());
		}
		if (StringUtil.isEmpty(obj.getSubhead())) {
			holder.tvSubhead.setVisibility(View.GONE);
		} else {
			holder.tvSubhead.setVisibility(View.VISIBLE);
			holder.tvSubhead.setMaxLines(1);
			holder.tvSubhead.setText(obj.getSubhead());
		}
		if (TextUtils.isEmpty(obj.getContent())) {
			holder.tvContent.setVisibility(View.GONE);
		} else {
			holder.tvContent.setText(obj.getContent());
			holder.tvContent.setMaxLines(2);
			holder.tvContent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shows the author block as diary rows do, but keeps the title in tvTitle and the subhead in
	 * tvSubhead instead of moving the title.
	 */
	private void onBindArticleView(ViewHolder holder, ChildBites obj) {
		
		holder.tvTag.setText(R.string.essay);
		holder.lyUserLayout.setVisibility(View.VISIBLE);
		
		ImageUtil.getInstance().getFaceCircleImage((Activity) context, obj.getAuthorFace(), holder.ivFace);
		
		if (StringUtil.isEmpty(obj.getCreateTime())) {
			holder.tvTime.setVisibility(View.GONE);
		} else {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setMaxLines(1);
			holder.tvTime.setText(StringUtil.fromDateCompareToString(obj.getCreateTime()));
		}

		if (StringUtil.isEmpty(obj.getAuthorName())) {
			holder.tvName.setVisibility(View.GONE);
		} else {
			holder.tvName.setVisibility(View.VISIBLE);
			holder.tvName.setText(obj.getAuthorName());
		}

		if (StringUtil.isEmpty(obj.getIcon()) || obj.getIcon().equals(HttpURL.DEFAULT_ICON)) {
			holder.ivIcon.setVisibility(View.GONE);
		} else {
			holder.ivIcon.setVisibility(View.VISIBLE);
			ImageUtil.getInstance().getImage((Activity) context, obj.getIcon(), holder.ivIcon);
		}

		if (StringUtil.isEmpty(obj.getTitle())) {
			holder.tvTitle.setVisibility(View.GONE);
		} else {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setMaxLines(1);
			holder.tvTitle.setText(obj.getTitle());
		}

		if (StringUtil.isEmpty(obj.getSubhead())) {
			holder.tvSubhead.setVisibility(View.GONE);
		} else {
			holder.tvSubhead.setVisibility(View.VISIBLE);
			holder.tvSubhead.setMaxLines(1);
			holder.tvSubhead.setText(obj.getSubhead());
		}

		if (TextUtils.isEmpty(obj.getContent())) {
			holder.tvContent.setVisibility(View.GONE);
		} else {
			holder.tvContent.setText(obj.getContent());
			holder.tvContent.setMaxLines(2);
			holder.tvContent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, here 0 and 1, because the list view
		// keeps one recycle pool per type.
		return 2;
	}

	// family and user bookmarks use the user layout, all others the article layout
	@Override
	public int getItemViewType(int position) {
		// For example, a url parsed as type 2 returns 1 here and later reaches onBindUserView in
		// getView, while type 4 returns 0 and reaches onBindArticleView. Both parses must classify
		// the url the same way, or a binder would get the wrong layout.
		int type = TypeParseUtil.getInstance().getBookmarkType(list.get(position).getUrl());
		if(type == 1 || type == 2)
			return 1;
		else return 0;
	}

	/**
	 * Looks up the row's child views once at inflation so later binds do no searching. An id that
	 * is absent from the inflated layout leaves its field null.
	 */
	public class ViewHolder {
		View			convertView;
		View			lyUserLayout;
		ImageView		ivCheck,ivIcon;
		FaceImageView	ivFace;
		TextView		tvTitle, tvSubhead, tvName, tvContent, tvTime, tvTag;

		public ViewHolder(View v) {
			// Kept so onCheckView can color the whole row.
			convertView = v;
			lyUserLayout = convertView.findViewById(R.id.ly_userLayout);
			ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			ivFace = (FaceImageView) convertView.findViewById(R.id.iv_face);
			ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			tvSubhead = (TextView) convertView.findViewById(R.id.tv_subhead);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
			
			// getView reads this tag back for recycled rows, so without it reuse would have no
			// holder.
			convertView.setTag(this);
		}
	}
}
