/*
 * Caches, per region id, whether insurance is switched on and, if so, that region's goods list,
 * both fetched over HTTP. loadInsuranceOpen decides whether a fetch is due; loadData reads the
 * orderSetting on/off value and updates or creates the region's InsuranceInfo, and only a positive
 * value stamps the refresh time and chains to loadGoods. The shared map is written only inside the
 * success callbacks; the failure callbacks leave it unchanged.
 */
package com.velvivan.xiaogouzaijia.tools;

import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.goods.Goods;
import com.velvivan.xiaogouzaijia.object.other.OrderSetting;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceUtil {
	
	
	
	/**
	 * Public, static and keyed by region id; entries are created on the first response and never
	 * removed in this class.
	 */
	public static Map<String,InsuranceInfo> insuranceUtilMap = new HashMap<String,InsuranceInfo>();
	
	/**
	 * 同一区域2小时地内只刷新一次数据
	 * @param appActivity
	 * @param regionId
	 * @param isFirst 为true时忽略刷新间隔
	 */
	public static void loadInsuranceOpen(AppActivity appActivity,String regionId,boolean isFirst){
		// Example with isFirst false: refreshed at time T, a call at T + 1 h sees 3,600,000 ms <
		// 7,200,000 and skips, while a call at T + 2 h fetches. An entry with refreshTime 0, such
		// as one first stored as switched off, is fetched on every call.
		if(insuranceUtilMap.get(regionId)!=null){
			if(isFirst){
				loadData(appActivity, regionId);
			}else{
				if(insuranceUtilMap.get(regionId).getRefreshTime()>0){
					long time = System.currentTimeMillis();
					long set = insuranceUtilMap.get(regionId).getRefreshTime();
					if((time-set)>=7200000){//2小时刷新一次
						loadData(appActivity, regionId);
					}
				}else{
					loadData(appActivity, regionId);
				}
			}
		}else{
			loadData(appActivity, regionId);
		}
	}
	
	private static void loadData(final AppActivity context,final String regionId){
		HttpRequest.getInstance().getInsuranceOpen(regionId, new ParseRequestCallBack(context) {
			
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				OrderSetting setting = JSONUtil.getInstance().fromJsonToChild(parse.getRequestResult(), "orderSetting", OrderSetting.class);
				// A missing orderSetting or an empty on/off value counts as switched off, and the
				// refresh time is not touched.
				if(setting==null||StringUtil.isEmpty(setting.getOnOff())){
					if(insuranceUtilMap.get(regionId)!=null){
						insuranceUtilMap.get(regionId).setInsuranceOnOff(false);
					}else{
						InsuranceInfo info = new InsuranceInfo();
						info.setInsuranceOnOff(false);
						insuranceUtilMap.put(regionId, info);
					}
				}else{
					// A numeric string is expected: "1" turns insurance on, "0" or "-1" turns it
					// off, and a non-numeric value throws NumberFormatException.
					int onOff = Integer.valueOf(setting.getOnOff());
					if(onOff>0){
						if(insuranceUtilMap.get(regionId)!=null){
							insuranceUtilMap.get(regionId).setInsuranceOnOff(true);
							insuranceUtilMap.get(regionId).setRefreshTime(System.currentTimeMillis());
						}else{
							InsuranceInfo info = new InsuranceInfo();
							info.setInsuranceOnOff(true);
							info.setRefreshTime(System.currentTimeMillis());
							insuranceUtilMap.put(regionId, info);
						}
						loadGoods(context,regionId);
					}else{
						if(insuranceUtilMap.get(regionId)!=null){
							insuranceUtilMap.get(regionId).setInsuranceOnOff(false);
						}else{
							InsuranceInfo info = new InsuranceInfo();
							info.setInsuranceOnOff(false);
							insuranceUtilMap.put(regionId, info);
						}
					}
				}
			}
			
			@Override
			public void onParesFailure(String requestResult) {}
			
			@Override
			public void onNetWorkFailure(String cause) {}
			
			@Override
			public void onFailureNoData(String nodata) {}
		});
	}
	
	private static void loadGoods(final AppActivity context,final String regionId){
		HttpRequest.getInstance().getGoodsByRegionId(regionId, new ParseRequestCallBack(context) {
			
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				List<Goods> list = JSONUtil.getInstance().fromJsonToChilds(parse.getRequestResult(), "goodsList", Goods.class);
				// Only an existing entry is updated: a non-empty list replaces the stored one,
				// while an empty or missing list clears the stored list in place, so anyone
				// holding that list object sees it empty too.
				if(list!=null&&list.size()>0){
					if(insuranceUtilMap.get(regionId)!=null){
						insuranceUtilMap.get(regionId).setList(list);
					}
				}else{
					if(insuranceUtilMap.get(regionId)!=null&&insuranceUtilMap.get(regionId).getList()!=null){
						insuranceUtilMap.get(regionId).getList().clear();
					}
				}
			}
			
			@Override
			public void onParesFailure(String requestResult) {}
			
			@Override
			public void onNetWorkFailure(String cause) {}
			
			@Override
			public void onFailureNoData(String nodata) {}
		});
	}
	
	

	public static class InsuranceInfo{
		/**
		 * 是否开通保险
		 */
		boolean insuranceOnOff;
		
		List<Goods> list;
		
		/**
		 * 0 means never stamped, which loadInsuranceOpen treats as due for a fetch.
		 */
		long refreshTime;
		
		public long getRefreshTime() {
			return refreshTime;
		}
		public void setRefreshTime(long refreshTime) {
			this.refreshTime = refreshTime;
		}
		public List<Goods> getList() {
			return list;
		}
		public void setList(List<Goods> list) {
			this.list = list;
		}
		public boolean isInsuranceOnOff() {
			return insuranceOnOff;
		}
		public void setInsuranceOnOff(boolean insuranceOnOff) {
			this.insuranceOnOff = insuranceOnOff;
		}
	}

}
