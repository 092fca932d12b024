/*
 * Stores response JSON and per-user search history in the local database through DBUtil.
 * CacheCheckAndToSQL caches a response under a name only when its parsed respCode is 0, and
 * getSQLData reads that row back and reparses it. The search methods key rows by the UserManage
 * user id, or by -1 when no one is logged in or the id is not positive.
 */
package com.velvivan.xiaogouzaijia.cache;

import android.util.Log;

import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.Collections;
import java.util.List;

public class CacheCheck {


	public static String getUserId(){
		return UserManage.getInstance().getUserId();
	}

	/**
	 * 检查返回结果是否正确，正确则写入数据库缓存
	 * @param type 缓存名称
	 * @param jsonString 返回的结果数据
	 * @return 是否写入成功
	 */
	public static boolean CacheCheckAndToSQL(String type,String jsonString) {
		try {
			RequestBaseParse tempBase=null;
			tempBase =JsonParse.getInstance().parseBase(jsonString);
			// Only respCode 0 is cached; any other code, or a parse or database exception, returns
			// false and writes nothing.
			if(tempBase.getRespCode()==0){
				List<CacheObj> cacheList=DBUtil.getInstance().query("name", type,CacheObj.class);
				// Only the first row with this name is refreshed, so writes made here keep a
				// single value per name.
				if(cacheList!=null&&cacheList.size()>0){
					CacheObj cacheObj =cacheList.get(0);
					if(cacheObj!=null) {
						cacheObj.setCacheTime(System.currentTimeMillis());
						cacheObj.setCacheValue(jsonString);
						cacheObj.setName(type);
						DBUtil.getInstance().update(cacheObj);
						Log.e("更新数据库成功","");
					}else{
						cacheObj =new CacheObj();
						cacheObj.setCacheTime(System.currentTimeMillis());
						cacheObj.setCacheValue(jsonString);
						cacheObj.setName(type);
						DBUtil.getInstance().save(cacheObj);
						Log.e("插入数据库成功","");
					}
				}else{
					CacheObj cacheObj =new CacheObj();
					cacheObj.setCacheTime(System.currentTimeMillis());
					cacheObj.setCacheValue(jsonString);
					cacheObj.setName(type);
					DBUtil.getInstance().save(cacheObj);
					Log.e("插入数据库成功","");
				}
				return true;
            }else{
				Log.e("插入数据库","返回的结果数据有误不插入数据库");
            }
			} catch (Exception e) {
				Log.e("插入数据库",e.toString());
			}
		return false;
	}

	/**
	 * 从数据库获取缓存数据
	 * @param type 缓存名称
	 * @return 缓存的解析结果，没有则为null
	 */
	public static RequestBaseParse getSQLData(String type) {
		List<CacheObj> cacheList=DBUtil.getInstance().query("name", type,CacheObj.class);
		if(cacheList!=null&&cacheList.size()>0){
			CacheObj cacheObj =cacheList.get(0);
			if(cacheObj!=null) {
				String tempJsonString = cacheObj.getCacheValue();
				// The stored string is reparsed and attached as the request result, so callers get
				// the same shape as a fresh response.
				RequestBaseParse temp=JsonParse.getInstance().parseBase(tempJsonString);
				temp.setRequestResult(tempJsonString);
				Log.e("获取数据库数据成功", tempJsonString);
				return temp;
			}else{
				Log.e("获取数据库数据失败", "");
			}
		}else{
			Log.e("获取数据库数据失败","");
		}
		return null;
	}

	/**
	 * 添加搜索记录
	 * @return 是否成功
	 */
	public static boolean insertSearchCache(int type,String search){
		try {
			int userid=-1;
			// Example: a logged-in user with id "42" gets userid 42; a guest, an empty id or "0"
			// keeps -1 and shares one history; a non-numeric id throws, and the method returns
			// false.
			if(UserManage.getInstance().isLogin()&&!StringUtil.isEmpty(getUserId())&&Integer.parseInt(getUserId())>0){
				userid=Integer.parseInt(getUserId());
			}
			List<SearchHistoryCache> cacheObjList=DBUtil.getInstance().query("userId",""+userid,SearchHistoryCache.class);
			if(cacheObjList!=null&&cacheObjList.size()>0){
				SearchHistoryCache cacheObj=new SearchHistoryCache();
				cacheObj.setSearch(search);
				cacheObj.setSearchType(type);
				cacheObj.setUserId(userid);
				cacheObj.setSearchTime(System.currentTimeMillis());
				boolean flag=false;
				for(int i=0;i<cacheObjList.size();i++){
					// Every stored entry with the same text is deleted so that the new entry
					// replaces it; the match is exact and case-sensitive.
					if(!StringUtil.isEmpty(cacheObjList.get(i).getSearch())&&search.equals(cacheObjList.get(i).getSearch())){
						//存在则删除原来的数据（最多保留10条数据）
						DBUtil.getInstance().delete(cacheObjList.get(i));
						flag=true;
					}
				}
				// The list still has its size from before the deletes. With fewer than 10 rows, or
				// after a duplicate was removed, the new row is just added; otherwise the last row
				// in query order is removed first, which keeps the count at 10.
				if(cacheObjList!=null&&cacheObjList.size()<10){
					DBUtil.getInstance().insert(cacheObj);
				}else if(flag){
					DBUtil.getInstance().insert(cacheObj);
				}else{
					DBUtil.getInstance().delete(cacheObjList.get(cacheObjList.size()-1));
					DBUtil.getInstance().insert(cacheObj);
				}
			}else {
				SearchHistoryCache cacheObj=new SearchHistoryCache();
				cacheObj.setSearch(search);
				cacheObj.setSearchType(type);
				cacheObj.setUserId(userid);
				cacheObj.setSearchTime(System.currentTimeMillis());
				DBUtil.getInstance().insert(cacheObj);
			}
			return true;
		}catch (Exception e){
			return false;
		}


	}
	/**
	 * 查询搜索记录
	 */
	public static List<SearchHistoryCache> selectSearchCache(){
		List<SearchHistoryCache>  cacheObjList=null;
		try {
			int userid=-1;
			if(UserManage.getInstance().isLogin()&&!StringUtil.isEmpty(getUserId())&&Integer.parseInt(getUserId())>0){
				userid=Integer.parseInt(getUserId());
			}
			// Rows are ordered by searchTime and then reversed; if an exception occurs, whatever
			// was already assigned is returned, possibly null.
			cacheObjList=DBUtil.getInstance().queryOrderBy("userId",""+userid, "searchTime",SearchHistoryCache.class);
			if(cacheObjList!=null&&cacheObjList.size()>0){
				Collections.reverse(cacheObjList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  cacheObjList;
	}

}
