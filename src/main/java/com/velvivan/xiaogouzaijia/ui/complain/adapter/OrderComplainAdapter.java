/*
 * Renders an order complaint as a list of entries: upData stores the OrderComplain and its entry
 * list, getView inflates or reuses a row, and bindView fills it. For each entry, setViewColor
 * picks the bubble background, padding and text color from the opt flag and from whether the
 * current user wrote it. A switch on the opt flag then calls one setter, which sets the title and
 * shows or hides the resolve, type, description, image and bottom sections. Rows are recycled, so
 * any section a setter does not touch keeps what an earlier binding left.
 */
package com.velvivan.xiaogouzaijia.ui.complain.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.complain.object.CompainItem;
import com.velvivan.xiaogouzaijia.ui.complain.object.OrderComplain;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeLogImageGvAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class OrderComplainAdapter extends BaseAdapter {
	/**
	 * Entries in display order, taken from the OrderComplain given to upData; while null the list
	 * shows no rows.
	 */
	private List<CompainItem> list;
	private AppActivity activity;
	/**
	 * Header shared by every row. The setters for flags 10, 21 and 70 read its names, complainant
	 * id, expectation and type without a null check, so it has to be set through upData before
	 * those rows bind.
	 */
	private OrderComplain oc;

	public OrderComplainAdapter(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public CompainItem getItem(int position) {
		// Reads the list directly with no bounds check, so only positions 0 to getCount() - 1 are
		// valid; MyImageClick also calls this at click time.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = initView(holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Binding runs on every call, whether the view is new or recycled, so all row content
		// comes from bindView and none from initView.
		bindView(position, holder);
		return convertView;
	}

	private void bindView(int position, Holder holder) {
		CompainItem data = getItem(position);
		if (data != null) {
			holder.tvTime.setText(data.getCreateDate());
			// Tells setViewColor whether this is the final entry, which alone gets 100dp of bottom
			// padding; with 5 entries only position 4 does, and the rest get 0.
			setViewColor(holder, data, position == list.size() - 1);
			// 10：提交申诉
			// 11：进入调解
			// 20：申请调解
			// 21：拒绝调解
			// 50：退款申请
			// 51：进入退款人员角色
			// 70：同意调解
			// 80：退款成功
			// 90：取消申诉
			switch (data.getOptFlag()) {
				// An opt flag missing from these cases gets only the time and colors, and every
				// other section keeps what the recycled view last showed.
				case 10:// 提交申诉
					setSubmitComplain(holder, position, data);
					break;
				case 11:// 进入调解 详细说明
					setExpound(holder, position, data);
					break;
				case 20:// 申请调解
					setApplyReconcile(holder, data);
					break;
				case 21:// 拒绝调解
					noReconcile(holder, data);
					break;
				case 50:// 退款申请
					ApplyinService(holder, data);
					break;
				case 51:// 进入退款人员角色
					inService(holder, data);
					break;
				case 70:// 同意调解
					confirmReconcile(holder, data);
					break;
				case 80:// 退款成功
					serviceReconcile(holder, data);
					break;
				case 90:// 取消申诉
					cancelComplain(holder, data);
					break;
			}

		}
	}

	/**
	 * Chooses one of three styles. Flags 80 and 51 are tested first, so such an entry takes the
	 * fromserver style even when the current user wrote it. Otherwise, an entry whose grievant id
	 * equals the current user's id takes the frommy style, and any other takes the fromother style
	 * with light gray text.
	 */
	private void setViewColor(Holder holder, CompainItem data, boolean last) {
		if (data.getOptFlag() == 80 || data.getOptFlag() == 51) {// 服务商
			holder.llLayout
					.setBackgroundResource(R.drawable.background_complaint_fromserver);
			// Padding goes on llayout while the background goes on llLayout, which are separate
			// views. Horizontal padding here is 4dp left and 14dp right; the frommy branch mirrors
			// it.
			holder.llayout.setPadding(DisplayUtil.dip2px(activity, 4),
					DisplayUtil.dip2px(activity, 12),
					DisplayUtil.dip2px(activity, 14), last ? DisplayUtil
							.dip2px(activity, 100) : 0);
			holder.tvResolve.setTextColor(activity.getResources().getColor(
					R.color.white));
			holder.tvType.setTextColor(activity.getResources().getColor(
					R.color.white));
			holder.tvDescription.setTextColor(activity.getResources().getColor(
					R.color.white));
			holder.vBottom.setBackgroundColor(activity.getResources().getColor(
					R.color.white));
		} else if (data.getGrievantId() == activity.getUserInstance().getUId()) {// 本人
			holder.llLayout
					.setBackgroundResource(R.drawable.background_complaint_frommy);
			holder.llayout.setPadding(DisplayUtil.dip2px(activity, 14),
					DisplayUtil.dip2px(activity, 12),
					DisplayUtil.dip2px(activity, 4), last ? DisplayUtil
							.dip2px(activity, 100) : 0);
			holder.tvResolve.setTextColor(activity.getResources().getColor(
					R.color.white));
			holder.tvType.setTextColor(activity.getResources().getColor(
					R.color.white));
			holder.tvDescription.setTextColor(activity.getResources().getColor(
					R.color.white));
			holder.vBottom.setBackgroundColor(activity.getResources().getColor(
					R.color.white));
		} else {// 另一方
			holder.llLayout
					.setBackgroundResource(R.drawable.background_complaint_fromother);
			holder.llayout.setPadding(DisplayUtil.dip2px(activity, 4),
					DisplayUtil.dip2px(activity, 12),
					DisplayUtil.dip2px(activity, 14), last ? DisplayUtil
							.dip2px(activity, 100) : 0);
			holder.tvResolve.setTextColor(activity.getResources().getColor(
					R.color.light_gray));
			holder.tvType.setTextColor(activity.getResources().getColor(
					R.color.light_gray));
			holder.tvDescription.setTextColor(activity.getResources().getColor(
					R.color.light_gray));
			holder.vBottom.setBackgroundColor(activity.getResources().getColor(
					R.color.light_gray));
		}
	}

	// 取消申诉
	private void cancelComplain(Holder holder, CompainItem data) {
		// The title joins the grievant's name with a fixed suffix; the resolve value falls back to
		// a fixed description when the entry has no content.
		holder.tvTitle.setText(data.getGrievantName()
				+ activity.getString(R.string.cancel_order_complain));
		holder.llResolve.setVisibility(View.VISIBLE);
		// The resolve label is emptied and hidden so only the value shows in the resolve line.
		holder.tvResolve.setText("");
		holder.tvResolve.setVisibility(View.GONE);
		holder.tvResolveValue
				.setText(!StringUtil.isEmpty(data.getContent()) ? data
						.getContent() : activity
						.getString(R.string.complain_cancel_desc));
		// These hides keep a recycled row from showing type, description, image or bottom sections
		// left from an earlier entry.
		holder.llBottom.setVisibility(View.GONE);
		holder.llType.setVisibility(View.GONE);
		holder.llDescription.setVisibility(View.GONE);
		holder.gvImages.setVisibility(View.GONE);
	}

	// 服务商调解
	private void serviceReconcile(Holder holder, CompainItem data) {
		// Unlike most setters, the title here has no name in it, and the resolve label is shown
		// above the entry's content.
		holder.tvTitle.setText(R.string.service_reconcile);
		holder.llResolve.setVisibility(View.VISIBLE);
		holder.tvResolve.setVisibility(View.VISIBLE);
		holder.tvResolve.setText(R.string.service_reconcile_resolve_title);
		holder.tvResolveValue.setText(data.getContent());
		holder.llBottom.setVisibility(View.GONE);
		holder.llType.setVisibility(View.GONE);
		holder.llDescription.setVisibility(View.GONE);
		holder.gvImages.setVisibility(View.GONE);
	}

	// 同意调解
	private void confirmReconcile(Holder holder, CompainItem data) {
		holder.tvTitle.setText(data.getGrievantName()
				+ activity.getString(R.string.agree_reconcile));
		holder.llResolve.setVisibility(View.VISIBLE);
		holder.tvResolve.setText("");
		holder.tvResolve.setVisibility(View.GONE);
		// Fills both format arguments so the first names the entry's author and the second names
		// the other side, with the current user shown as the R.string.nin text. For example, if
		// the user is the complainant and wrote the entry, the arguments are nin then the
		// respondent name; if the respondent wrote it, they are the respondent name then nin.
		if (data.getGrievantId() == activity.getUserInstance().getUId()) {
			if (activity.getUserInstance().getUId() == oc.getComplainantId()) {
				holder.tvResolveValue.setText(activity.getString(
						R.string.complain_tv_agreeReconcile,
						activity.getString(R.string.nin),
						oc.getRespondentName()));
			} else {
				holder.tvResolveValue.setText(activity.getString(
						R.string.complain_tv_agreeReconcile,
						activity.getString(R.string.nin),
						oc.getComplainantName()));
			}
		} else {
			if (activity.getUserInstance().getUId() == oc
					.getComplainantId()) {
				holder.tvResolveValue.setText(activity
						.getString(R.string.complain_tv_agreeReconcile, oc
								.getRespondentName(), activity
								.getString(R.string.nin)));
			} else {
				holder.tvResolveValue.setText(activity
						.getString(R.string.complain_tv_agreeReconcile, oc
								.getComplainantName(), activity
								.getString(R.string.nin)));
			}
		}
		holder.llBottom.setVisibility(View.GONE);
		holder.llType.setVisibility(View.GONE);
		holder.llDescription.setVisibility(View.GONE);
		holder.gvImages.setVisibility(View.GONE);
	}

	// 服务商退款申请
	private void ApplyinService(Holder holder, CompainItem data) {
		holder.tvTitle.setText(data.getGrievantName()
				+ activity.getString(R.string.apply_in_service));
		holder.llResolve.setVisibility(View.VISIBLE);
		holder.tvResolve.setText("");
		holder.tvResolve.setVisibility(View.GONE);
		// The resolve value is a fixed string; the entry's content is not shown for this flag.
		holder.tvResolveValue.setText(R.string.apply_in_service_description);
		holder.llBottom.setVisibility(View.GONE);
		holder.llType.setVisibility(View.GONE);
		holder.llDescription.setVisibility(View.GONE);
		holder.gvImages.setVisibility(View.GONE);
	}

	// 进入退款服务
	private void inService(Holder holder, CompainItem data) {
		// Flag 51 uses a fixed title with no name and shows the entry's content as the resolve
		// value; setViewColor gives it the fromserver style.
		holder.tvTitle.setText(activity.getString(R.string.in_service));
		holder.llResolve.setVisibility(View.VISIBLE);
		holder.tvResolve.setText("");
		holder.tvResolve.setVisibility(View.GONE);
		holder.tvResolveValue.setText(data.getContent());
		holder.llBottom.setVisibility(View.GONE);
		holder.llType.setVisibility(View.GONE);
		holder.llDescription.setVisibility(View.GONE);
		holder.gvImages.setVisibility(View.GONE);
	}

	// 不同意调解
	private void noReconcile(Holder holder, CompainItem data) {
		holder.tvTitle.setText(data.getGrievantName()
				+ activity.getString(R.string.no_agree_reconcile));
		holder.llResolve.setVisibility(View.VISIBLE);
		holder.tvResolve.setText("");
		holder.tvResolve.setVisibility(View.GONE);
		// Uses the same argument order as confirmReconcile, author first and other side second,
		// with a different format string.
		if (data.getGrievantId() == activity.getUserInstance().getUId()) {
			if (activity.getUserInstance().getUId() == oc.getComplainantId()) {
				holder.tvResolveValue.setText(activity.getString(
						R.string.complain_tv_unAgreeReconcile,
						activity.getString(R.string.nin),
						oc.getRespondentName()));
			} else {
				holder.tvResolveValue.setText(activity.getString(
						R.string.complain_tv_unAgreeReconcile,
						activity.getString(R.string.nin),
						oc.getComplainantName()));
			}
		} else {
			if (activity.getUserInstance().getUId() == oc
					.getComplainantId()) {
				holder.tvResolveValue.setText(activity
						.getString(R.string.complain_tv_unAgreeReconcile, oc
								.getRespondentName(), activity
								.getString(R.string.nin)));
			} else {
				holder.tvResolveValue.setText(activity
						.getString(R.string.complain_tv_unAgreeReconcile, oc
								.getComplainantName(), activity
								.getString(R.string.nin)));
			}
		}
		holder.llBottom.setVisibility(View.GONE);
		holder.llType.setVisibility(View.GONE);
		holder.llDescription.setVisibility(View.GONE);
		holder.gvImages.setVisibility(View.GONE);
	}

	// 申请调解
	private void setApplyReconcile(Holder holder, CompainItem data) {
		holder.tvTitle.setText(data.getGrievantName()
				+ activity.getString(R.string.submit_reconcile));
		// The resolve line appears only when the entry has content, labelled with the
		// reconcile_resolve string; otherwise the whole line is hidden.
		if (!StringUtil.isEmpty(data.getContent())) {
			holder.llResolve.setVisibility(View.VISIBLE);
			holder.tvResolve.setText(R.string.reconcile_resolve);
			holder.tvResolve.setVisibility(View.VISIBLE);
			holder.tvResolveValue.setText(data.getContent());
		} else
			holder.llResolve.setVisibility(View.GONE);
		holder.llBottom.setVisibility(View.VISIBLE);
		holder.llType.setVisibility(View.GONE);
		holder.llDescription.setVisibility(View.GONE);
		holder.gvImages.setVisibility(View.GONE);
		// The bottom area shows the wait-confirm text only under the user's own plan. Otherwise
		// both bottom views are hidden, overriding the visibility set just above.
		if (data.getGrievantId() == activity.getUserInstance().getUId()) {
			holder.llBottom.setVisibility(View.VISIBLE);
			holder.llBottomResolve.setVisibility(View.VISIBLE);
			holder.tvBottomResolve.setTextColor(activity.getResources()
					.getColor(R.color.black));
			holder.tvBottomResolve.setText(R.string.complain_tv_waitconfirm);
		} else {
			holder.llBottom.setVisibility(View.GONE);
			holder.llBottomResolve.setVisibility(View.GONE);
		}
	}

	// 详细说明
	private void setExpound(Holder holder, int position, CompainItem data) {
		// Flag 11 shows the grievant's name with the submit_complain suffix and hides the type and
		// resolve lines, so only the description and images can appear.
		holder.tvTitle.setText(data.getGrievantName()
				+ activity.getString(R.string.submit_complain));
		holder.llType.setVisibility(View.GONE);
		holder.llResolve.setVisibility(View.GONE);
		holder.llDescription.setVisibility(View.VISIBLE);
		// Whatever was set just above, the description line ends up visible only when the entry's
		// content is non-empty.
		if (!StringUtil.isEmpty(data.getContent())) {
			holder.llDescription.setVisibility(View.VISIBLE);
			holder.tvDescription.setText(R.string.complain_description);
			holder.tvDescriptionValue.setText("" + data.getContent());
		} else
			holder.llDescription.setVisibility(View.GONE);

		if (data.getAlbumsList() != null && data.getAlbumsList().size() > 0) {
			holder.gvImages.setVisibility(View.VISIBLE);
			// Gives the row's grid adapter the album list, the value 3 and the screen width less
			// 70dp. The adapter was attached to gvImages once in initView, so only its data
			// changes here.
			holder.gvCommentAdapter
					.setData(
							data.getAlbumsList(),
							3,
							activity.getWidth()
									- DisplayUtil.dip2px(activity, 70));
			// A new listener on each bind captures this row's position, so a recycled view never
			// reports the position it had before.
			holder.gvCommentAdapter.setOnChildView(new MyImageClick(position));
		} else
			holder.gvImages.setVisibility(View.GONE);
		// Only llBottom is hidden here; llBottomResolve is left as it was.
		holder.llBottom.setVisibility(View.GONE);
	}

	/**
	 * Click listener for one row's image grid; it keeps the row's list position and receives the
	 * tapped image index from the grid.
	 */
	class MyImageClick implements ChildOnChickView {
		private final int listPosition;

		MyImageClick(int listPosition) {
			this.listPosition = listPosition;
		}

		@Override
		public void onChick(View view, int position) {
			// The album list is looked up through getItem when the tap happens, not when the row
			// was bound, so after upData it reads whatever entry now sits at that position.
			ActNavigator.getInstance().goToPhotoCheckAct(activity, "",
					getItem(listPosition).getAlbumsList(), position);
		}
	}

	// 申诉
	private void setSubmitComplain(Holder holder, int position, CompainItem data) {
		// Flag 10 takes its title, expectation and type from the OrderComplain header, not from
		// the entry; only the description and images come from the entry.
		holder.tvTitle.setText(oc.getComplainantName()
				+ activity.getString(R.string.submit_order_complain));
		if (!StringUtil.isEmpty(oc.getExpectation())) {
			holder.llResolve.setVisibility(View.VISIBLE);
			holder.tvResolve.setVisibility(View.VISIBLE);
			holder.tvResolve.setText(R.string.hope_resolve_plan);
			holder.tvResolveValue.setText("" + oc.getExpectation());
		} else
			holder.llResolve.setVisibility(View.GONE);
		// Only the type value is set; the label's text is never set in code, only its color in
		// setViewColor.
		if (!StringUtil.isEmpty(oc.getType())) {
			holder.llType.setVisibility(View.VISIBLE);
			holder.tvTypeValue.setText("" + oc.getType());
		} else
			holder.llType.setVisibility(View.GONE);
		if (!StringUtil.isEmpty(data.getContent())) {
			holder.llDescription.setVisibility(View.VISIBLE);
			holder.tvDescription.setText(R.string.report_description);
			holder.tvDescriptionValue.setText("" + data.getContent());
		} else
			holder.llDescription.setVisibility(View.GONE);

		// Image handling matches setExpound: a grid with a MyImageClick made on each bind when the
		// entry has albums, and a hidden grid otherwise.
		if (data.getAlbumsList() != null && data.getAlbumsList().size() > 0) {
			holder.gvImages.setVisibility(View.VISIBLE);
			holder.gvCommentAdapter
					.setData(
							data.getAlbumsList(),
							3,
							activity.getWidth()
									- DisplayUtil.dip2px(activity, 70));
			holder.gvCommentAdapter.setOnChildView(new MyImageClick(position));
		} else
			holder.gvImages.setVisibility(View.GONE);
		holder.llBottom.setVisibility(View.GONE);
	}

	// 设置时间轴
	private void setDateTable(int position, Holder holder) {
		if (position == 0) {
			holder.vlineTiop.setVisibility(View.GONE);
		} else {
			holder.vlineTiop.setVisibility(View.VISIBLE);
		}
		if (position >= getCount() - 1) {
			holder.vlineBottom.setVisibility(View.GONE);
			holder.tvTitle.setTextColor(activity.getResources().getColor(
					R.color.yellow));
			holder.ivIndex.setImageResource(R.drawable.icon_step_point_now);
		} else {
			holder.vlineBottom.setVisibility(View.VISIBLE);
			holder.tvTitle.setTextColor(activity.getResources().getColor(
					R.color.black));
			holder.ivIndex.setImageResource(R.drawable.icon_step_point_pass);
		}
	}

	@NonNull
	private View initView(Holder holder) {
		View convertView;
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.order_complain_item, null);
		holder.vlineTiop = convertView.findViewById(R.id.v_top_line);
		holder.ivIndex = (ImageView) convertView.findViewById(R.id.iv_index);
		holder.vlineBottom = convertView.findViewById(R.id.v_bottom_line);

		holder.llayout = (LinearLayout) convertView.findViewById(R.id.llayout);
		holder.llLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_layout);

		holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

		// line type
		holder.llType = (LinearLayout) convertView.findViewById(R.id.ll_type);
		holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
		holder.tvTypeValue = (TextView) convertView
				.findViewById(R.id.tv_type_value);

		// line description
		holder.llDescription = (LinearLayout) convertView
				.findViewById(R.id.ll_description);
		holder.tvDescription = (TextView) convertView
				.findViewById(R.id.tv_description);
		holder.tvDescriptionValue = (TextView) convertView
				.findViewById(R.id.tv_description_value);

		// line resolve
		holder.llResolve = (LinearLayout) convertView
				.findViewById(R.id.ll_resolve);
		holder.tvResolve = (TextView) convertView
				.findViewById(R.id.tv_resolve);
		holder.tvResolveValue = (TextView) convertView
				.findViewById(R.id.tv_resolve_value);

		holder.gvImages = (GridView) convertView.findViewById(R.id.gv_images);
		holder.llBottom = (LinearLayout) convertView
				.findViewById(R.id.ll_bottom);
		holder.vBottom = convertView.findViewById(R.id.bottom_v_line);

		holder.llBottomResolve = (LinearLayout) convertView
				.findViewById(R.id.ll_bottom_resolve);
		holder.tvBottomResolve = (TextView) convertView
				.findViewById(R.id.tv_bottom_resolve);
		holder.gvCommentAdapter = new HomeLogImageGvAdapter(activity);
		holder.gvImages.setAdapter(holder.gvCommentAdapter);
		return convertView;
	}

	/**
	 * Takes the entry list from the complaint and keeps the complaint itself for the header fields
	 * before redrawing; a null argument throws a NullPointerException on the first line.
	 */
	public void upData(OrderComplain oc) {
		list = oc.getComplaingList();
		this.oc = oc;
		notifyDataSetChanged();
	}

	/**
	 * Returns null before any upData; with an empty list, list.get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public CompainItem getLastItem() {
		return list == null ? null : list.get(list.size() - 1);
	}

	/**
	 * Views of one row, filled once by initView and kept as the row's tag.
	 */
	class Holder {
		View vlineTiop;
		ImageView ivIndex;
		View vlineBottom;

		LinearLayout llayout;
		LinearLayout llLayout;
		TextView tvTime;
		TextView tvTitle;

		// line type
		LinearLayout llType;
		TextView tvType;
		TextView tvTypeValue;

		// line description
		LinearLayout llDescription;
		TextView tvDescription;
		TextView tvDescriptionValue;

		// line resolve
		LinearLayout llResolve;
		TextView tvResolve;
		TextView tvResolveValue;

		GridView gvImages;
		/**
		 * llBottom is the bottom area; llBottomResolve and tvBottomResolve carry the wait-confirm
		 * text set only by setApplyReconcile.
		 */
		LinearLayout llBottom;
		View vBottom;
		LinearLayout llBottomResolve;
		TextView tvBottomResolve;
		HomeLogImageGvAdapter gvCommentAdapter;

	}
}
