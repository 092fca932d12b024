/*
 * Turns a list of HomeLog entries into a sectioned list: logs are grouped by month, and each group
 * becomes a section header row followed by its log rows. items stays empty until inflaterItems
 * runs, and notifyDataSetChanged runs it before notifying, so changes to bills appear only after
 * that call. Section rows and log rows use view types 1 and 0, and log rows pick their layout from
 * storyType.
 */
package com.velvivan.xiaogouzaijia.ui.mystory;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.ui.widget.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BillAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

	private Activity activity ;
	private ArrayList<HomeLog> bills ;
	private ArrayList<Item> items ;
	/**
	 * 是日期来源 值相同的logs集合
	 */
	private TreeMap<String,ArrayList<HomeLog>> groupBills;
	/**
	 * Selects the log-row layout in getView: 0 and 3 share the dynamic layout, 1 uses the topic
	 * layout and 2 the long-article layout.
	 */
	private int storyType;
	private SimpleDateFormat sdf;
	
	public BillAdapter(Activity activity ,ArrayList<HomeLog> bills,int storyType){
		super();
		this.activity  = activity;
		this.bills = bills;
		this.storyType = storyType;
		items = new ArrayList<Item>();
		groupBills = new TreeMap<String, ArrayList<HomeLog>>();
		sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
	}
	
	/**
	 * 转换为Item
	 */
	public void inflaterItems(){
		// Both collections are cleared first, so repeated calls rebuild from bills without
		// duplicating rows.
		items.clear();
		
		groupBills.clear();
		for( HomeLog temp : bills){
			// The month becomes a String key, so the TreeMap orders groups as strings, not as
			// numbers; within a group, logs keep their order from bills.
			String key = temp.getMonth()+"";
			if(groupBills.containsKey(key)){
				groupBills.get(key).add(temp);
			}else{
				ArrayList<HomeLog> logs = new ArrayList<HomeLog>();
				logs.add(temp);
				groupBills.put(key, logs);
			}
		}
		
		// Groups are emitted in descending key order: keys "3" and "5" give section "5" and its
		// logs, then section "3" and its logs.
		Set<Map.Entry<String, ArrayList<HomeLog>>> entrySet = groupBills.descendingMap().entrySet();
		for(Map.Entry<String, ArrayList<HomeLog>> entry : entrySet){
			items.add(new Item(Item.SECTION, entry.getKey()));
			for (HomeLog homeLog : entry.getValue()) {
				items.add(new Item(Item.ITEM, homeLog));
			}
			
		}
		
	}
	

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType();
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		// Pinning is decided by index alone: only position 1 reports true, whatever its type.
		if(position == 1){
			return true;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = (Item) getItem(position);
		View view ;
		// Section rows inflate the header layout and show the month key; log rows are inflated
		// fresh on each call and are not bound to the log's data here.
		if(item.type == Item.SECTION){
			view = LayoutInflater.from(activity).inflate(R.layout.item_my_story_group_title, null);
			((TextView)view.findViewById(R.id.tv_date)).setText(item.getGroupName());
		}else{
			if(storyType==0){
				view = LayoutInflater.from(activity).inflate(R.layout.item_my_story_dynamic, null);
			}else if(storyType==1){
				view = LayoutInflater.from(activity).inflate(R.layout.item_my_story_topic, null);
			}else if(storyType==2){
				view = LayoutInflater.from(activity).inflate(R.layout.item_my_story_long_article, null);
			}else if(storyType==3){
				view = LayoutInflater.from(activity).inflate(R.layout.item_my_story_dynamic, null);
			}else{
				// For a storyType outside 0 to 3, the passed convertView is returned as it is.
				view = convertView;
			}
		}
		return view;
	}
	
	/**
	 * @ClassName: BillAdapter
	 * @Description: 包裹HomeLog 加分组
	 */
	public class Item extends HomeLog {
		public static final int SECTION = 1; // 部分的 可以作为列表标题 
		public static final int ITEM = 0; // 常规item 
		/**
		 *  type 为0 ITEM 1  SECTION
		 */
		public int type ;
		/**
		 * 分组名称， 这里填的时间字符串
		 */
		private String groupName ;

		public Item(int type,String groupName){
			// Section wrappers pass null to the HomeLog constructor and carry only the group name.
			super(null);
			this.type = type;
			this.groupName = groupName;
		}
		
		public Item(int type,HomeLog bill){
			// Log wrappers hand the original log to HomeLog's constructor and leave groupName
			// null.
			super(bill);
			this.type = type;
		}

		@Override
		public String getGroupName() {
			return groupName;
		}

		@Override
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		@Override
		public int getType() {
			return type;
		}

		@Override
		public void setType(int type) {
			this.type = type;
		}
		
	}

	@Override
	public void notifyDataSetChanged() {
		// Items are rebuilt before the base notification so the list reads the regrouped rows.
		inflaterItems();
		super.notifyDataSetChanged();
	}
}
