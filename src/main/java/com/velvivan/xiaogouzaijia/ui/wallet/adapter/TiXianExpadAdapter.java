/*
 * Backs an expandable list of withdrawal records. Each group row is one TIXianDetail showing its
 * amount, its destination and a status label chosen by its flags value. A group has one child row,
 * a two-step progress view, unless its flags is 1, in which case it has none. Group and child rows
 * read the same list element, and setData swaps in a new list and asks the list view to redraw.
 * Row views are reused through holder objects stored as view tags, so every bind path resets each
 * field it may have changed for an earlier row.
 */
package com.velvivan.xiaogouzaijia.ui.wallet.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.wallet.TIXianDetail;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TiXianExpadAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Activity used to inflate rows and to resolve strings and colors.
	 */
	AppActivity act;
	/**
	 * Shared by group and child lookups; it may be null, in which case getGroupCount reports 0
	 * groups.
	 */
	List<TIXianDetail> tixians;
	
	public TiXianExpadAdapter(AppActivity act,ArrayList<TIXianDetail> tixianlist){
		super();
		this.act=act;
		this.tixians=tixianlist;
	}
	
	/**
	 * Replaces the list reference rather than copying it, then notifies the view so that counts
	 * and rows are requested again.
	 */
	public void setData(ArrayList<TIXianDetail> orders) {
		this.tixians = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return tixians != null ? tixians.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Flags 1 gives 0 children, so the group cannot expand and setParentView hides its arrow;
		// any other flags value gives exactly one child.
		return getGroup(groupPosition).getFlags()==1?0:1;
	}

	@Override
	public TIXianDetail getGroup(int groupPosition) {
		return tixians != null ? tixians.get(groupPosition) : null;
	}

	@Override
	public TIXianDetail getChild(int groupPosition, int childPosition) {
		// The child is the same record as its group; childPosition is ignored because a group
		// never has more than one child.
		return tixians.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions and the whole list can be replaced, so they are not stable
		// across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view;
		HodleParentView hodle=null;
		getGroup(groupPosition);
		// On first use the row is inflated and its views are looked up once into a holder;
		// recycled rows reuse that holder from the tag.
		if(convertView==null){
			hodle=new HodleParentView();
			view=LayoutInflater.from(act).inflate(R.layout.tixian_group, null);
			hodle.tvMoney=(TextView) view.findViewById(R.id.tv_money);
			hodle.tvFrom=(TextView) view.findViewById(R.id.tv_from);
			hodle.tvState=(TextView) view.findViewById(R.id.tv_state);
			// Captures the layout's original text colors at inflate time so that statuses 5, 1 and
			// others can restore them after a recycled row was tinted yellow or gray.
			hodle.stateColors=hodle.tvState.getTextColors();
			hodle.ivAlert=(ImageView) view.findViewById(R.id.iv_alert);
			hodle.ivIndex=(ImageView) view.findViewById(R.id.iv_index);
			view.setTag(hodle);
		}else{
			hodle=(HodleParentView) convertView.getTag();
			view=convertView;
		}
		
		if(hodle!=null){
			setParentView(groupPosition, hodle, isExpanded);
		}
		return view;
	}
	
	/**设置分组视图：金额、去向、展开图标和提现状态*/
	private void setParentView(int groupPosition,HodleParentView hodle,boolean isExpanded){
		TIXianDetail group = getGroup(groupPosition);
		// The currency string is prepended to the refund fee exactly as the record returns it.
		hodle.tvMoney.setText(act.getString(R.string.china_money)+group.getRefundFee());
		hodle.tvFrom.setText(act.getResources().getString(R.string.wallet_text_withdrawto,group.getPayMode2Str()));
		// 设置 展开 和收缩的图标
		if(isExpanded){
			hodle.ivIndex.setImageResource(R.drawable.icon_evaluation_impress_close);
		}else{
			hodle.ivIndex.setImageResource(R.drawable.icon_evaluation_impress_open);
		}
		// 判断是否有节点
		if(getChildrenCount(groupPosition)>0){
			hodle.ivIndex.setVisibility(View.VISIBLE);
		}else{
			hodle.ivIndex.setVisibility(View.GONE);
		}
		// 设置提现描述
		switch(group.getFlags()){
		case 10:
			hodle.ivAlert.setVisibility(View.GONE);
			hodle.tvState.setTextColor(act.getResources().getColor(R.color.yellow));
			hodle.tvState.setText(R.string.wallet_text_withdrawsucceed);
			break;
		case 8:
			hodle.tvState.setText(R.string.wallet_text_withdrawfail);
			hodle.tvState.setTextColor(act.getResources().getColor(R.color.middle_gray));
			hodle.ivAlert.setVisibility(View.VISIBLE);
			break;
		case 5:
			hodle.ivAlert.setVisibility(View.GONE);
			hodle.tvState.setTextColor(hodle.stateColors);
			hodle.tvState.setText(act.getString(R.string.wallet_text_dispose));
			break;
		case 1:
			hodle.ivAlert.setVisibility(View.GONE);
			hodle.tvState.setTextColor(hodle.stateColors);
			hodle.tvState.setText(act.getString(R.string.wallet_text_dispose));
			break;
		default :
			hodle.ivAlert.setVisibility(View.VISIBLE);
			hodle.tvState.setTextColor(hodle.stateColors);
			hodle.tvState.setText(R.string.wallet_text_abnormal);
			break;
		}
		
	}
	
	/**
	 * Uses the same holder reuse pattern as getGroupView, with the two-step progress layout.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		hodleChildView hodle=null;
		if(convertView==null){
			hodle=new hodleChildView();
			view=LayoutInflater.from(act).inflate(R.layout.tixian_progress, null);
			hodle.ivTable=(ImageView) view.findViewById(R.id.iv_table);
			hodle.ivTable2=(ImageView) view.findViewById(R.id.iv_table2);
			hodle.tvContent=(TextView) view.findViewById(R.id.tv_withdrawals_content);
			hodle.tvContent2=(TextView) view.findViewById(R.id.tv_withdrawals_content2);
			hodle.tvDesc=(TextView) view.findViewById(R.id.tv_withdrawals_descrition);
			hodle.tvDesc2=(TextView) view.findViewById(R.id.tv_withdrawals_descrition2);
			hodle.tvState=(TextView) view.findViewById(R.id.tv_withdrawals_state);
			hodle.tvState2=(TextView) view.findViewById(R.id.tv_withdrawals_state2);
			hodle.tvTime=(TextView) view.findViewById(R.id.tv_withdrawals_time);
			hodle.tvTime2=(TextView) view.findViewById(R.id.tv_withdrawals_time2);
			hodle.line=view.findViewById(R.id.v_line);
			view.setTag(hodle);
		}else{
			hodle=(hodleChildView) convertView.getTag();
			view=convertView;
		}
		setChildviewData(groupPosition, childPosition, hodle);
		return view;
	}
	
	private void setChildviewData(int groupPosition, int childPosition,hodleChildView hodle){
		TIXianDetail child = getChild(groupPosition, childPosition);
		// The first step is always filled in. The second step is filled for flags 10, 8 and 5 and
		// cleared by hideSecondStep for 1 and any other value.
		switch(child.getFlags()){
		case 10:
			hodle.line.setVisibility(View.VISIBLE);
			hodle.ivTable.setImageResource(R.drawable.icon_detail_step_new);
			hodle.tvContent.setText(R.string.wallet_withdraw);
			hodle.tvDesc.setText(act.getString(R.string.wallet_capital_transfer)+child.getPayMode2Str());
			hodle.tvTime.setText(isEmpty(child.getCreateTime()));
			hodle.tvState.setText(R.string.wallet_resolve);
			hodle.ivTable2.setVisibility(View.VISIBLE);
			hodle.ivTable2.setImageResource(R.drawable.icon_detail_step_new);
			hodle.tvContent2.setText(child.getPayMode2Str()+act.getString(R.string.wallet_disposition_of_funds));
			// The success case shows the finish time for the second step, while 8 and 5 show the
			// submit time.
			hodle.tvTime2.setText(isEmpty(child.getFinishTime()));
			// Formats the destination and transaction id into the success message.
			hodle.tvDesc2.setText(act.getString(R.string.tixian_fanhui_success_text,child.getPayMode2Str(),child.getTransactionId()));
			hodle.tvState2.setTextColor(act.getResources().getColor(R.color.yellow));
			hodle.tvState2.setText(R.string.wallet_text_withdrawsucceed);
			
			break;
		case 8:
			hodle.line.setVisibility(View.VISIBLE);
			hodle.ivTable.setImageResource(R.drawable.icon_detail_step_new);
			hodle.tvContent.setText(R.string.wallet_withdraw);
			hodle.tvDesc.setText(act.getString(R.string.wallet_capital_transfer)+child.getPayMode2Str());
			hodle.tvTime.setText(isEmpty(child.getCreateTime()));
			hodle.tvState.setText(R.string.wallet_resolve);
			hodle.ivTable2.setVisibility(View.VISIBLE);
			hodle.ivTable2.setImageResource(R.drawable.icon_detail_step_new);
			hodle.tvContent2.setText(child.getPayMode2Str()+act.getString(R.string.wallet_disposition_of_funds));
			hodle.tvTime2.setText(isEmpty(child.getSubmitTime()));
			hodle.tvDesc2.setText(act.getString(R.string.tixian_fanhui_fail_text,child.getPayMode2Str(),child.getTransactionId()));
			hodle.tvState2.setTextColor(act.getResources().getColor(R.color.middle_gray));
			hodle.tvState2.setText(R.string.wallet_withdraw_deposit_fail);
			break;
		case 5:
			hodle.line.setVisibility(View.VISIBLE);
			hodle.ivTable.setImageResource(R.drawable.icon_detail_step_new);
			hodle.tvContent.setText(R.string.wallet_withdraw);
			hodle.tvDesc.setText(act.getString(R.string.wallet_capital_transfer)+child.getPayMode2Str());
			hodle.tvTime.setText(isEmpty(child.getCreateTime()));
			hodle.tvState.setText(R.string.wallet_resolve);
			hodle.ivTable2.setVisibility(View.VISIBLE);
			// Unlike 10 and 8, the second step gets the future-step icon.
			hodle.ivTable2.setImageResource(R.drawable.icon_detail_step_future);
			hodle.tvContent2.setText(child.getPayMode2Str()+act.getString(R.string.wallet_disposition_of_funds));
			hodle.tvTime2.setText(isEmpty(child.getSubmitTime()));
			hodle.tvDesc2.setText(child.getPayMode2Str()+act.getString(R.string.wallet_processing));
			hodle.tvState2.setTextColor(act.getResources().getColor(R.color.middle_gray));
			hodle.tvState2.setText(R.string.wallet_being_processed);
			break;
		case 1:
			// The line is not set here because hideSecondStep makes it invisible.
			hodle.ivTable.setImageResource(R.drawable.icon_detail_step_new);
			hodle.tvContent.setText(R.string.wallet_withdraw);
			hodle.tvDesc.setText(R.string.wallet_withdraw_review);
			hodle.tvTime.setText(isEmpty(child.getCreateTime()));
			hodle.tvState.setText(R.string.wallet_review);
			hideSecondStep(hodle);
			break;
		default :
			hodle.ivTable.setImageResource(R.drawable.icon_detail_step_new);
			hodle.tvContent.setText(R.string.wallet_withdraw);
			hodle.tvDesc.setText(act.getString(R.string.wallet_capital_transfer)+child.getPayMode2Str());
			hodle.tvTime.setText(isEmpty(child.getCreateTime()));
			hodle.tvState.setText(R.string.wallet_text_abnormal);
			hideSecondStep(hodle);
			break;
		}
	}

	/**
	 * Clears the second step so a recycled row does not keep the previous record's texts; the line
	 * stays INVISIBLE and keeps its space, while the second icon is GONE and takes none.
	 */
	private void hideSecondStep(hodleChildView hodle){
		hodle.line.setVisibility(View.INVISIBLE);
		hodle.ivTable2.setVisibility(View.GONE);
		hodle.tvContent2.setText("");
		hodle.tvDesc2.setText("");
		hodle.tvTime2.setText("");
		hodle.tvState2.setText("");
	}
	
	
	 /**
	  * Holder for group row views, plus the default status colors captured at inflate.
	  */
	 class HodleParentView{	
		 ImageView ivAlert;
		 ImageView ivIndex;
		 TextView tvState;
		 TextView tvMoney;
		 TextView tvFrom;
		 ColorStateList stateColors;
	}
	
	
	 /**
	  * Holder for the child row's two steps; fields ending in 2 belong to the second step.
	  */
	 class hodleChildView{
		 ImageView ivTable;
		 ImageView ivTable2;
		 TextView tvContent;
		 TextView tvContent2;
		 TextView tvTime;
		 TextView tvTime2;
		 TextView tvDesc;
		 TextView tvDesc2;
		 TextView tvState;
		 TextView tvState2;
		 View line;
	}
	 
	/**
	 * Returns an empty string for anything StringUtil.isEmpty reports as empty and otherwise
	 * returns the input unchanged; despite its name it returns text, not a boolean.
	 */
	private String isEmpty(String descrStr){
		return StringUtil.isEmpty(descrStr)?"":descrStr;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report themselves selectable so that child clicks reach the list's listeners.
		return true;
	}

}
