/*
 * Turns JSON response text into the app's model objects, lists and keyed maps through one shared
 * instance reached with getInstance. Most methods funnel into parseJsonArray or parseJsonObject,
 * which hand the text and target class to the JSONUtil singleton, so a change in that mapping
 * reaches every such caller at once. A few methods add a second pass: they expand nested JSON
 * strings held inside an already mapped object into typed lists or maps, and parseInit also passes
 * its result to UserManage. The remaining helpers read single fields with org.json and return null
 * or 0 when parsing fails.
 */
package com.velvivan.xiaogouzaijia.tools;

import android.text.TextUtils;

import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.article.ArticleBody;
import com.velvivan.xiaogouzaijia.object.article.ArticleHead;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.object.demand.DemandDetail;
import com.velvivan.xiaogouzaijia.object.demand.DemandInfo;
import com.velvivan.xiaogouzaijia.object.demand.DemandRespond;
import com.velvivan.xiaogouzaijia.object.demand.MyDemandInfo;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.family.ApplyFamilyInfo;
import com.velvivan.xiaogouzaijia.object.family.ApplyResult;
import com.velvivan.xiaogouzaijia.object.family.ExperienceInfo;
import com.velvivan.xiaogouzaijia.object.family.FamilySettingInfo;
import com.velvivan.xiaogouzaijia.object.family.InterviewInfo;
import com.velvivan.xiaogouzaijia.object.foster.FosterCommentInfo;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamilyInfo;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.object.foster.TagList;
import com.velvivan.xiaogouzaijia.object.home.Topic;
import com.velvivan.xiaogouzaijia.object.home.TopicDetail;
import com.velvivan.xiaogouzaijia.object.homepage.FosterStoryDetail;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.homepage.HomeSpecial;
import com.velvivan.xiaogouzaijia.object.homepage.HomeStory;
import com.velvivan.xiaogouzaijia.object.homepage.LogComment;
import com.velvivan.xiaogouzaijia.object.homepage.LogPraise;
import com.velvivan.xiaogouzaijia.object.im.ChatHistoryBean;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.object.init.Init;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.object.intergal.Integral;
import com.velvivan.xiaogouzaijia.object.intergal.IntegralMission;
import com.velvivan.xiaogouzaijia.object.order.OrderConfirmInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderCountInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderDetailInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderListInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderStopInfo;
import com.velvivan.xiaogouzaijia.object.other.LaunchImage;
import com.velvivan.xiaogouzaijia.object.other.Params;
import com.velvivan.xiaogouzaijia.object.other.VersionCheck;
import com.velvivan.xiaogouzaijia.object.personal.Attention;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.object.personal.DiaryAlbums;
import com.velvivan.xiaogouzaijia.object.pet.Immunity;
import com.velvivan.xiaogouzaijia.object.pet.PetAndExperience;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetCommentInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.object.search.SearchArticle;
import com.velvivan.xiaogouzaijia.object.search.SearchUser;
import com.velvivan.xiaogouzaijia.object.story.LinkStoryInfo;
import com.velvivan.xiaogouzaijia.object.story.PublishDairyInfo;
import com.velvivan.xiaogouzaijia.object.user.OtherUserInfo;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.object.user.UserMedal;
import com.velvivan.xiaogouzaijia.object.wallet.TradeDetailInfo;
import com.velvivan.xiaogouzaijia.object.wallet.TradeRecordsInfo;
import com.velvivan.xiaogouzaijia.object.wallet.WalletInfo;
import com.velvivan.xiaogouzaijia.sqltools.PushMessage;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.medal.MedalEntity;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minidev.json.JSONValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse extends BaseResponse {
	public List<ProvinceModel> parseAreaCodeUtil(String json) {
		return parseJsonArray(json, ProvinceModel.class);
	}

	public List<DemandInfo> parseDemandList(String json) {
		return parseJsonArray(json, DemandInfo.class);
	}

	public FamPosition parseFamPosition(String json) {
		return parseJsonObject(json, FamPosition.class);
	}

	public DemandDetail parseDemandDetail(String json) {
		return parseJsonObject(json, DemandDetail.class);
	}

	public List<DemandRespond> parseDemandRespondList(String json) {
		return parseJsonArray(json, DemandRespond.class);
	}

	public ApplyFamilyInfo parseSaveApplyFamily(String json) {
		return parseJsonObject(json, ApplyFamilyInfo.class);
	}

	public ApplyResult parseApplyResult(String json) {
		return parseJsonObject(json, ApplyResult.class);
	}

	public List<ExperienceInfo> parseExpList(String json) {

		return parseJsonArray(json, ExperienceInfo.class);
	}

	public List<SearchUser> parseUserList(String json) {
		return parseJsonArray(json, SearchUser.class);
	}

	public List<SearchArticle> parseArticleList(String json) {
		return parseJsonArray(json, SearchArticle.class);
	}

	public List<Bookmark> parseBookmarkList(String json) {
		return parseJsonArray(json, Bookmark.class);
	}

	/**
	 * Reads one field as text. Malformed JSON and a missing key are both caught, logged and turned
	 * into null, so callers cannot tell the two apart.
	 */
	public String parseString(String json, String key) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			return jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same pattern as parseString, but any failure returns 0, so a missing key or bad JSON looks
	 * exactly like a real zero value.
	 */
	public int parseInt(String json, String key) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			return jsonObject.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public ArticleHead parseArticleHead(String json) {
		return parseJsonObject(json, ArticleHead.class);
	}

	public List<ArticleBody> parseArticleBodyList(String json) {
		return parseJsonArray(json, ArticleBody.class);
	}

	/**
	 * Collects the elements of the "bitesIds" array as strings. If the array is missing or any
	 * step throws, the partly built list is dropped and null is returned, never a partial result.
	 */
	public List<String> parseBitesList(String json) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			List<String> list = new ArrayList<String>();
			JSONArray array = jsonObject.getJSONArray("bitesIds");
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public PushMessage parsePushMessage(String json) {
		return parseJsonObject(json,PushMessage.class);
	}
	
	public List<MyDemandInfo> parseMyDemandList(String json){
		return parseJsonArray(json, MyDemandInfo.class);
	}

	/**
	 * Construction is private. The one instance lives in the nested holder, which the JVM
	 * initializes on the first getInstance call, giving lazy, thread-safe creation without
	 * locking.
	 */
	private JsonParse() {

	}
	private static class JsonParseHolder{
		public static final JsonParse parse=new JsonParse();
	}
	public static JsonParse getInstance(){
		return JsonParseHolder.parse;
	}
	/**
	 * If an instance is ever deserialized, this hook swaps it for the shared instance so that only
	 * one stays in use.
	 */
	private Object readResolve() {
        return getInstance();
    }
	/**
	 * Shared funnel for typed list results. How empty or invalid text is handled here depends
	 * entirely on JSONUtil.JsonToJavaS.
	 */
	public <T> List<T> parseJsonArray(String json, Class<T> t) {
		return JSONUtil.getInstance().JsonToJavaS(json, t);
	}

	/**
	 * Object counterpart of parseJsonArray, delegating to JSONUtil.JsonToJava. Several methods
	 * below call getters on its result straight away.
	 */
	public <T> T parseJsonObject(String json, Class<T> t) {
		return JSONUtil.getInstance().JsonToJava(json, t);
	}

	/**
	 * Private helper for parseServerMap, which feeds it one re-serialized array per key.
	 */
	private List<ServerType> parseServerList(String json) {
		return parseJsonArray(json, ServerType.class);
	}

	public WalletInfo parseWalletInfo(String json) {
		return parseJsonObject(json, WalletInfo.class);
	}

	/**
	 * The mapped object carries its server list as raw JSON text in servList. That text is
	 * expanded into a keyed map with parseServerMap and stored back before returning, so callers
	 * get both forms.
	 */
	public FamilySettingInfo parseFamilySettingInfo(String json) {
		FamilySettingInfo inf = parseJsonObject(json, FamilySettingInfo.class);
		inf.setServerList(parseServerMap(inf.getServList()));
		return inf;
	}

	public List<TradeRecordsInfo> parseTradeRecordsInfo(String json) {
		return parseJsonArray(json, TradeRecordsInfo.class);
	}

	public TradeDetailInfo parseTradeDetailInfo(String json) {
		return parseJsonObject(json, TradeDetailInfo.class);
	}

	public OrderDetailInfo parseOrderDetailInfo(String json) {
		return parseJsonObject(json, OrderDetailInfo.class);
	}

	public OrderStopInfo parseOrderStopInfo(String json) {
		return parseJsonObject(json, OrderStopInfo.class);
	}

	/**
	 * Pulls the child value named "code" out of the response through JSONUtil instead of mapping a
	 * whole object.
	 */
	public String parseRechargeCode(String json) {
		return JSONUtil.getInstance().fromJsonToChild(json, "code");
	}

	/**
	 * Text that StringUtil reports as empty returns null without reaching the mapper. Otherwise
	 * the nested server list string is expanded with parseServerMap, as in parseFamilySettingInfo.
	 */
	public FosterFamilyDetailInfo parseFosterFamilyDetailInfo(String json) {
		FosterFamilyDetailInfo fos = null;
		if (!StringUtil.isEmpty(json)) {
			fos = parseJsonObject(json, FosterFamilyDetailInfo.class);
			fos.setServerMap(parseServerMap(fos.getServerList()));
		}
		return fos;
	}

	/**
	 * Same child lookup as parseRechargeCode, for the "content" key.
	 */
	public String parseDrawbackContent(String json) {
		return JSONUtil.getInstance().fromJsonToChild(json, "content");
	}

	public List<Album> parseFosterAlbum(String json) {
		return parseJsonArray(json, Album.class);
	}

	public UserInfo parseUserInfo(String json) {
		return parseJsonObject(json, UserInfo.class);
	}

	public OrderCountInfo parseOrderCountInfo(String json) {
		return parseJsonObject(json, OrderCountInfo.class);
	}

	public List<FosterCommentInfo> parseFosterCommentInfo(String json) {
		return parseJsonArray(json, FosterCommentInfo.class);
	}

	public List<PetCommentInfo> parsePetCommentInfo(String json) {
		return parseJsonArray(json, PetCommentInfo.class);
	}

	/**
	 * Flattens a JSON string array into comma-separated text by deleting every bracket and double
	 * quote, so ["a","b"] becomes a,b. Brackets or quotes inside the values are removed too, and
	 * empty input gives null.
	 */
	public String parsePbList(String json) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		json = json.replace("[", "");
		json = json.replace("]", "");
		json = json.replace("\"", "");
		return json;
	}

	/**
	 * Null or empty text becomes an empty string, checked with TextUtils.isEmpty. Any other text
	 * is returned unchanged, with no JSON parsing.
	 */
	public String parseText(String json) {
		if (TextUtils.isEmpty(json)) {
			return "";
		}
		return json;

	}

	/**
	 * 解析初始化信息（服务列表、宠物品种）并保存
	 */
	public Init parseInit(String json) {
		// Both maps are built from the raw strings before saveInit runs, so the saved object
		// already holds them. servList must be a JSON object of arrays, as parseServerMap expects.
		// petBreedList must be a flat array, as parsePetBreedMap expects.
		Init init = parseJsonObject(json, Init.class);
		init.setServListMap(parseServerMap(init.getServList()));
		init.setPetBreedListMap(parsePetBreedMap(init.getPetBreedList()));
		UserManage.getInstance().saveInit(init);
		return init;
	}

	/**
	 * Groups a flat breed array by getPb_type and keeps input order within each group. The first
	 * loop creates one empty list per distinct type; a repeated type just replaces a list that is
	 * still empty. The second loop fills the lists and scans every item once per type. Example:
	 * items with types A, B, A give {A: [first, third], B: [second]}.
	 */
	public Map<String, List<PetBreedInfo>> parsePetBreedMap(String json) {
		List<PetBreedInfo> list = parsePetBreedList(json);
		Map<String, List<PetBreedInfo>> petBreedMap = new HashMap<String, List<PetBreedInfo>>();
		for (int i = 0; i < list.size(); i++) {
			petBreedMap.put(list.get(i).getPb_type(),
					new ArrayList<PetBreedInfo>());
		}
		for (String key : petBreedMap.keySet()) {
			for (PetBreedInfo petBreedInfo : list) {
				if (key.equals(petBreedInfo.getPb_type())) {
					petBreedMap.get(key).add(petBreedInfo);
				}
			}
		}
		return petBreedMap;
	}

	private List<PetBreedInfo> parsePetBreedList(String json) {
		return parseJsonArray(json, PetBreedInfo.class);
	}

	/**
	 * Expects an object whose keys each map to an array of breeds. Each array is written back to
	 * text with toJSONString and mapped through parsePetBreedList. If the root is not an object or
	 * a value is not an array, the casts throw ClassCastException.
	 */
	public Map<String, List<PetBreedInfo>> parsePetBreed(String json) {
		Map<String, List<PetBreedInfo>> map = new HashMap<String, List<PetBreedInfo>>();
		net.minidev.json.JSONObject jsonObject = (net.minidev.json.JSONObject) JSONValue
				.parse(json);
		Set<String> key = jsonObject.keySet();
		for (Iterator iteratorkey = key.iterator(); iteratorkey.hasNext();) {
			String keyValue = (String) iteratorkey.next();
			net.minidev.json.JSONArray breedArray = (net.minidev.json.JSONArray) jsonObject
					.get(keyValue);
			List<PetBreedInfo> mList = parsePetBreedList(breedArray
					.toJSONString());
			map.put(keyValue, mList);
		}
		return map;
	}

	/**
	 * Same key-to-array expansion as parsePetBreed, applied to ServerType entries. parseInit,
	 * parseFamilySettingInfo and parseFosterFamilyDetailInfo use it. It has the same cast
	 * requirements on the root and on each value.
	 */
	public Map<String, List<ServerType>> parseServerMap(String json) {
		Map<String, List<ServerType>> map = new HashMap<String, List<ServerType>>();
		net.minidev.json.JSONObject jsonObject = (net.minidev.json.JSONObject) JSONValue
				.parse(json);
		Set<String> key = jsonObject.keySet();
		for (Iterator iteratorkey = key.iterator(); iteratorkey.hasNext();) {
			String keyValue = (String) iteratorkey.next();
			net.minidev.json.JSONArray serverArray = (net.minidev.json.JSONArray) jsonObject
					.get(keyValue);
			List<ServerType> mList = parseServerList(serverArray.toJSONString());
			map.put(keyValue, mList);
		}
		return map;
	}

	public List<PetListInfo> parsePetList(String json) {
		return parseJsonArray(json, PetListInfo.class);
	}

	public List<OrderListInfo> parseOrderList(String json) {
		return parseJsonArray(json, OrderListInfo.class);
	}

	public Params parseParams(String json) {
		return parseJsonObject(json, Params.class);
	}

	public RequestBaseParse parseBase(String json) {
		return parseJsonObject(json, RequestBaseParse.class);
	}

	public LinkStoryInfo parseLinkStoryInfo(String json) {
		return parseJsonObject(json, LinkStoryInfo.class);
	}

	public VersionCheck parseVersionCheck(String json) {
		return parseJsonObject(json, VersionCheck.class);
	}

	/**
	 * diaryAlbums and medalList arrive as raw JSON strings. They are mapped into typed album and
	 * medal lists first and only then set to null, so the returned object holds just the typed
	 * forms. Clearing them first would leave nothing to parse.
	 */
	public OtherUserInfo parsOtherUserInfo(String json) {
		OtherUserInfo info = parseJsonObject(json, OtherUserInfo.class);
		info.setLogPhotos(parseJsonArray(info.getDiaryAlbums(), Album.class));
		info.setUserMedallistmedal(parseJsonArray(info.getMedalList(),
				UserMedal.class));
		info.setDiaryAlbums(null);
		info.setMedalList(null);
		return info;
	}

	public PetInfo parsePetDetail(String json) {
		return parseJsonObject(json, PetInfo.class);
	}

	public HomeLog parseStroyDetail(String json) {
		return parseJsonObject(json, HomeLog.class);
	}

	public TopicDetail parseTopicDetail(String json) {
		return parseJsonObject(json, TopicDetail.class);
	}

	public PublishDairyInfo parseSetStory(String json) {
		return parseJsonObject(json, PublishDairyInfo.class);
	}

	public List<OtherUserPlain> parseOtherUserPlain(String json) {
		return parseJsonArray(json, OtherUserPlain.class);
	}

	public List<PhotoItem> parsePhotoList(String json) {
		return parseJsonArray(json, PhotoItem.class);
	}

	/**
	 * Splits the tag library object by key: "1" feeds the pet tags, "2" the ff tags and "4" the
	 * album tags. All three keys must be present, because toString is called on each looked-up
	 * value. Each value is re-serialized and mapped as a TagInfo array.
	 */
	public TagList parseRecommendTagLibrary(String json) {
		net.minidev.json.JSONObject jsonObject = (net.minidev.json.JSONObject) JSONValue
				.parse(json);
		TagList tags = new TagList();
		List<TagInfo> petTags = parseTagList(jsonObject.get("1")
				.toString());
		List<TagInfo> ffTags = parseTagList(jsonObject.get("2")
				.toString());
		List<TagInfo> albumTags = parseTagList(jsonObject.get("4")
				.toString());
		tags.setPetTag(petTags);
		tags.setFfTag(ffTags);
		tags.setAlbumTag(albumTags);
		return tags;
	}

	public List<TagInfo> parseTagList(String json) {
		return parseJsonArray(json, TagInfo.class);
	}

	public List<Topic> parseTopicList(String json) {
		return parseJsonArray(json, Topic.class);
	}

	public List<LaunchImage> parseLaunchImage(String json) {
		return parseJsonArray(json, LaunchImage.class);
	}

	public List<Coupon> parseCouponList(String json) {
		return parseJsonArray(json, Coupon.class);
	}

	public List<Attention> parseAttentionList(String json) {
		return parseJsonArray(json, Attention.class);
	}

	public List<DiaryAlbums> parseDiaryAlbumList(String json) {
		return parseJsonArray(json, DiaryAlbums.class);
	}

	/**
	 * Unlike the plain list parsers, this one returns null for empty text before it reaches
	 * JSONUtil.
	 */
	public List<HomeLog> parseHomeLogList(String json) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		return parseJsonArray(json, HomeLog.class);
	}

	/**
	 * Same mapping as parseLogComment, exposed only as a Collection of unknown element type.
	 */
	public Collection<?> parseHomeLogCommentList(String json) {
		return parseJsonArray(json, LogComment.class);
	}

	public FosterStoryDetail parseFosterStoryDetail(String json) {
		return parseJsonObject(json, FosterStoryDetail.class);
	}

	public HomeLog parseHomeLog(String json) {
		return parseJsonObject(json, HomeLog.class);
	}

	/**
	 * Identical to parseOtherUserPlain.
	 */
	public List<OtherUserPlain> parseOtherUserPlainList(String json) {
		return parseJsonArray(json, OtherUserPlain.class);
	}

	public PetAndExperience parsePetAndExperience(String json) {
		return parseJsonObject(json, PetAndExperience.class);
	}

	public List<FosterFamilyInfo> parseFosterFamilyList(String json) {
		return parseJsonArray(json, FosterFamilyInfo.class);
	}

	public List<LogPraise> parseLogPraise(String json) {
		return parseJsonArray(json, LogPraise.class);
	}

	public List<LogComment> parseLogComment(String json) {
		return parseJsonArray(json, LogComment.class);
	}

	public Collection<? extends HomeStory> parseHomeStory(String json) {
		return parseJsonArray(json, HomeStory.class);
	}

	public List<IntegralMission> parseIntegralMissionList(String json) {
		return parseJsonArray(json, IntegralMission.class);
	}

	public List<InterviewInfo> parseInterviewList(String json) {
		return parseJsonArray(json, InterviewInfo.class);
	}

	public List<LinkStoryInfo> parseLinkStoryList(String json) {
		return parseJsonArray(json, LinkStoryInfo.class);
	}

	public List<Integral> parseIntegralList(String json) {
		return parseJsonArray(json, Integral.class);
	}

	public List<MedalEntity> parseMedalEntityList(String json) {
		return parseJsonArray(json, MedalEntity.class);
	}

	/**
	 * Appends each tag's text followed by eight spaces, including after the last one, so tags a
	 * and b give "a        b        ". A null or empty list gives an empty string.
	 */
	public String getTagInfoString(List<TagInfo> list) {
		if (list == null || list.size() <= 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			builder.append(list.get(i).getTagInfo());
			builder.append("        ");

		}
		return builder.toString();
	}

	public List<Immunity> parseImmunityList(String json) {
		return parseJsonArray(json, Immunity.class);
	}

	public List<HomeSpecial> parseHomeSpecialList(String json) {
		return parseJsonArray(json, HomeSpecial.class);
	}

	/**
	 * The response wraps the array in a "result" field. That field's text is pulled out with
	 * org.json and then mapped as HomeSpecial items. Empty input, bad JSON and a missing result
	 * key all return null.
	 */
	public List<HomeSpecial> parseHomePageSpecialList(String json) {
		if (!StringUtil.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				String result=object.getString("result");
				return parseJsonArray(result, HomeSpecial.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public OrderConfirmInfo parseOrderConfirm(String json) {
		return parseJsonObject(json, OrderConfirmInfo.class);
	}

	public ExperienceInfo parseExperience(String json) {
		return parseJsonObject(json, ExperienceInfo.class);
	}

	/**
	 * Empty text returns null, not an empty list.
	 */
	public List<ChatHistoryBean> parseChatHistory(String json) {
		if (!StringUtil.isEmpty(json)) {
			return parseJsonArray(json, ChatHistoryBean.class);
		}
		return null;
	}

}
