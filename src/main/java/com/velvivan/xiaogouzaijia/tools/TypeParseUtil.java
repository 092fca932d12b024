/*
 * Turns integer status codes, text labels and link URLs into display strings, drawables, pay-mode
 * keys and bookmark categories. The two drawable lookups compare the given text with string-array
 * resources by position, so the order of the resource entries decides which icon is returned.
 * getId, getStringId and getStringFormConpon parse a query-style string with
 * URLPageUtils.URLRequest and fall back to zero when anything goes wrong. The remaining methods
 * are independent switch tables that share no state.
 */
package com.velvivan.xiaogouzaijia.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.Map;

public class TypeParseUtil {

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	static TypeParseUtil parse;

	public TypeParseUtil() {

	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterward; the
	 * public constructor still allows other instances.
	 */
	public static TypeParseUtil getInstance() {
		if (parse == null) {
			parse = new TypeParseUtil();
		}
		return parse;
	}

	/**
	 * Checks text against the holidays array entries 0 to 6 in order and returns null when none
	 * match; null text throws, and the array must hold at least seven entries or unmatched text
	 * reaches an index past its end.
	 */
	public Drawable getEnableRemarkDrawable(Context context, String text) {
		String[] remakes = context.getResources().getStringArray(
				R.array.holidays);

		if (text.equals(remakes[0])) {
			return context.getResources().getDrawable(R.drawable.icon_yuandan);
		}

		else if (text.equals(remakes[1])) {
			return context.getResources().getDrawable(R.drawable.icon_chunjie);
		}

		else if (text.equals(remakes[2])) {
			return context.getResources().getDrawable(R.drawable.icon_qingming);
		}

		else if (text.equals(remakes[3])) {
			return context.getResources().getDrawable(R.drawable.icon_laodong);
		}

		else if (text.equals(remakes[4])) {
			return context.getResources().getDrawable(R.drawable.icon_duanwu);
		}

		else if (text.equals(remakes[5])) {
			return context.getResources().getDrawable(R.drawable.icon_zhongqiu);
		}

		else if (text.equals(remakes[6])) {
			return context.getResources().getDrawable(R.drawable.icon_guoqing);
		}

		return null;
	}

	/**
	 * Same positional match against familyTable entries 0 to 8, but unmatched text falls back to
	 * the welcome icon, so this method never returns null.
	 */
	public Drawable getFamilyTableDrawable(Context context, String text) {

		String[] remakes = context.getResources().getStringArray(
				R.array.familyTable);

		if (text.equals(remakes[0])) { // 元旦
			return context.getResources().getDrawable(R.drawable.icon_yuandan);
		}

		else if (text.equals(remakes[1])) {// 春节
			return context.getResources().getDrawable(R.drawable.icon_chunjie);
		}

		else if (text.equals(remakes[2])) {// 清明
			return context.getResources().getDrawable(R.drawable.icon_qingming);
		}

		else if (text.equals(remakes[3])) {// 劳动
			return context.getResources().getDrawable(R.drawable.icon_laodong);
		}

		else if (text.equals(remakes[4])) {// 端午
			return context.getResources().getDrawable(R.drawable.icon_duanwu);
		}

		else if (text.equals(remakes[5])) {// 中秋
			return context.getResources().getDrawable(R.drawable.icon_zhongqiu);
		}

		else if (text.equals(remakes[6])) {// 国庆
			return context.getResources().getDrawable(R.drawable.icon_guoqing);
		} else if (text.equals(remakes[7])) {// 随时
			return context.getResources().getDrawable(R.drawable.icon_suishi);
		} else if (text.equals(remakes[8])) {// 欢迎
			return context.getResources().getDrawable(R.drawable.icon_huanying);
		} else {
			//默认显示欢迎
			return context.getResources().getDrawable(R.drawable.icon_huanying);
		}
	}

	/**
	 * Only type 1 gives the foster coupon text; every other value, including 0 and negatives,
	 * gives the other coupon text.
	 */
	public static String getCouponTypeStr(Context mContext, int type) {
		if (1 == type) {
			return mContext.getString(R.string.coupon_text_fostercoupon);
		} else {
		    return mContext.getString(R.string.coupon_text_othercoupon);
		}
	}

	/**
	 * Parses the looked-up string as an int and returns 0 when parsing fails, e.g. "12" gives 12
	 * while "abc" throws NumberFormatException, which is caught.
	 */
	public int getId(String conson_id, String script) {
		int id = 0;

		try {
			id = Integer.valueOf(getStringId(conson_id, script));
		} catch (Exception e) {

		}

		return id;
	}

	/**
	 * Looks up conson_id in the map built by URLRequest(true, script); an empty script, a null
	 * map, a missing or empty value, or any exception all give "0".
	 */
	public String getStringId(String conson_id, String script) {
		String conson = "0";

		if (StringUtil.isEmpty(script)) {
			return conson;
		}
		try {
			Map<String, String> map = null;
			map = URLPageUtils.URLRequest(true, script);

			boolean state = (map != null);

			if (state) {

				state = !StringUtil.isEmpty(map.get(conson_id));
				if (state)
					conson = map.get(conson_id);

			}

		} catch (Exception e) {

		}
		return conson;
	}

	/**
	 * Same lookup as getStringId except that false is passed to URLRequest.
	 */
	public String getStringFormConpon(String conson_id, String script) {
		String conson = "0";

		if (StringUtil.isEmpty(script)) {
			return conson;
		}
		try {
			Map<String, String> map = null;
			map = URLPageUtils.URLRequest(false, script);

			boolean state = (map != null);

			if (state) {

				state = !StringUtil.isEmpty(map.get(conson_id));
				if (state)
					conson = map.get(conson_id);

			}

		} catch (Exception e) {

		}

		return conson;
	}

	/**
	 * 0:默认 web浏览器打开， 1：家庭动态 2：个人主页 3：需求详情 4：长文详情 5：记录详情 6:达人详情 7:话题盛典详情 8:故事详情
	 * 9:兑吧链接 10:优惠券 11：评选 12：评选列表 13：推荐机构 14：活动列表
	 * 15：电话
	 * 
	 * @param url
	 * @return
	 */
	public int getBookmarkType(String url) {
		// Null or empty input returns -1, which lies outside the BookmarkType values.
		if (StringUtil.isEmpty(url)) {
			return -1;
		}

		// Lowercasing makes matching case-insensitive, e.g. "/Family.HTML" still maps to FAMILY.
		url = url.toLowerCase();
		// The first match wins, so order matters: "tel:123?code=5" is COUPON, because "code=" is
		// tested before the "tel:" prefix.
		if (url.contains("/family.html"))
			return BookmarkType.FAMILY;
		else if (url.contains("/user_info.html"))
			return BookmarkType.USER;
		else if (url.contains("/demand.html"))
			return BookmarkType.DEMAND;
		else if (url.contains("/long_article.html"))
			return BookmarkType.ARTICLE;
		else if (url.contains("/channel_detail.html"))
			return BookmarkType.CHANNEL;
		else if (url.contains("/topic_sharing.html"))
			return BookmarkType.TOPIC;
		else if (url.contains("/story.html"))
			return BookmarkType.STORY;
		else if (url.contains("/diary.html"))
			return BookmarkType.DIARY;
		else if (url.contains("duiba.com"))
			return BookmarkType.DUIBA;
		else if (url.contains("code="))
			return BookmarkType.COUPON;
		else if (url.contains("/vote.html"))
			return BookmarkType.VOTE;
		else if (url.contains("/vote_list.html"))
			return BookmarkType.VOTELIST;
		else if (url.contains("/foster_recommend_list.html"))
			return BookmarkType.FOSTERRECOMMENDLIST;
		else if (url.contains("/activity_list.html"))
			return BookmarkType.ALLACTIVITYLIST;
		else if (url.startsWith("tel:"))
			return BookmarkType.TELPHONE;
		else
			return BookmarkType.DEFAULT;

	}

	/**
	 * Codes returned by getBookmarkType; the numbers follow the javadoc above, so DIARY is 5 and
	 * CHANNEL is 6.
	 */
	public class BookmarkType {
		public final static int DEFAULT = 0, FAMILY = 1, USER = 2, DEMAND = 3,
				ARTICLE = 4, CHANNEL = 6, DIARY = 5, TOPIC = 7, STORY = 8,
				DUIBA = 9, COUPON = 10, VOTE = 11, VOTELIST = 12,
				FOSTERRECOMMENDLIST = 13, ALLACTIVITYLIST = 14, TELPHONE = 15;
	}

	/**
	 * Unlisted codes give an empty string; codes 11 and 19 carry different labels than in
	 * getOrderTypeStr.
	 */
	public static String getIMOrderTypeStr(int type) {
		String str = "";
		switch (type) {
		case 1:
			str = "待确认";
			break;
		case 2:
			str = "待支付";
			break;
		case 3:
			str = "已拒绝";
			break;
		case 6:
			str = "寄养预约";
			break;
		case 28:
			str = "已评价";
			break;
		case 25:
			str = "待评价";
			break;
		case 23:
			str = "寄养结束-未确认";
			break;
		case 19:
			str = "待寄养";
			break;
		case 29:
			str = "即将关闭";
			break;
		case 30:
			str = "已关闭";
			break;
		case 10:
			str = "提前结束-未确认";
			break;
		case 11:
			str = "寄养已结束";
			break;
		case 20:
			str = "寄养中";
		}
		return str;
	}

	/**
	 * Starts from the error message, so any code not listed below, e.g. 4, shows it; code 9 is
	 * handled only here.
	 */
	public static String getOrderTypeStr(int type) {

		String str = "订单异常，请联系客服";

		switch (type) {

		case 1:
			str = "待确认";
			break;
		case 2:
			str = "待支付";
			break;
		case 6:
			str = "寄养预约";
			break;

		case 3:
			str = "已拒绝";
			break;
		case 9:
			str = "取消预约申请";
			break;

		case 10:
			str = "提前结束-未确认";
			break;
		case 11:
			str = "提前结束-已确认";
			break;
		case 23:
			str = "寄养结束-未确认";
			break;
		case 19:
			str = "寄养预约";
			break;
		case 25:
			str = "待评价";
			break;
		case 28:
			str = "已评价";
			break;
		case 29:
			str = "即将关闭";
			break;
		case 30:
			str = "已关闭";
			break;
		case 20:
			str = "寄养中";
			break;
		}
		return str;
	}

	/**
	 * Positions 0 to 2 map to payment keys; any other position returns null.
	 */
	public static String getPayMode(int pos) {
		String str = null;
		switch (pos) {
		case 0: {
			str = "wallet";
		}
			break;
		case 1: {
			str = "alipay";
		}
			break;
		case 2: {
			str = "tenpay";
		}
			break;

		}
		return str;
	}

	/**
	 * Returns true only for 6, 20, 28, 25 and 23; the explicit false cases give the same result as
	 * the default.
	 */
	public static boolean isShowView(int type) {
		switch (type) {
		case 2:
		case 1:
		case 18:
		case 30:
			return false;
		case 6:
		case 20:
		case 28:
		case 25:
		case 23:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Codes 10, 15 and 14 mean found, expired and closed; any other status reads as still
	 * searching.
	 */
	public String getDemandDetailFlag(int status) {
		switch (status) {
		case 10:
			return "已找到寄养家庭";
		case 15:
			return "需求过期啦";
		case 14:
			return "宠物主人关闭了需求";
		default:
			return "正在找寄养家庭";
		}
	}

	/**
	 * Short labels for the same three codes; other statuses return an empty string.
	 */
	public String getDemandFlag(int status) {
		switch (status) {
		case 10:
			return "已下单";
		case 15:
			return "已过期";
		case 14:
			return "已关闭";
		default:
			return "";
		}
	}

	/**
	 * Returns 0 for other statuses, which is not a valid drawable resource id.
	 */
	public int getDemandFlagIcon(int status) {
		switch (status) {
		case 10:
			return R.drawable.icon_requirement_finish;
		case 15:
			return R.drawable.icon_requirement_overdue;
		case 14:
			return R.drawable.icon_requirement_closed;
		default:
			return 0;
		}
	}

	/**
	 * Uses the same status codes as getTradeRecordsTypeHint; unknown codes read as other.
	 */
	public String getTradeRecordsType(int status) {
		switch (status) {
		case 1:
			return "充值";
		case 10:
			return "余额支付订单款";
		case 2:
			return "打赏";
		case 4:
			return "退款";
		case 11:
			return "余额打赏";
		case 15:
			return "提现";
		case 21:
			return "活动补贴";
		case 3:
			return "订单款";
		case 54:
			return "微信打赏";
		case 53:
			return "支付宝打赏";
		case 52:
			return "微信在线支付";
		case 51:
			return "支付宝在线支付";
		default:
			return "其它";
		}
	}

	/**
	 * Only some record types have a hint: 1, 51 and 52 give payment success, 3, 4 and 21 deposited
	 * to wallet; the rest are empty.
	 */
	public String getTradeRecordsTypeHint(int status) {
		switch (status) {
		case 1:
			return "支付成功";
		case 3:
		case 4:
		case 21:
			return "已存入钱包";
		case 15:
			return "提现成功";

		case 2:
			return "打赏成功";
		case 51:
		case 52:
			return "支付成功";
		default:
			return "";
		}
	}

	/**
	 * Statuses 0 and 1 share the apply-for-family text; unlisted statuses give other.
	 */
	public String getUserTypeServerButtonText(int status) {
		String serverButtonText = "";
		switch (status) {
		case 0:
		case 1:
			serverButtonText = "申请家庭";
			break;
		case 5:
			serverButtonText = "寄养家庭";
			break;
		case 15:
			serverButtonText = "提现";
			break;
		case 2:
			serverButtonText = "服务设置";
			break;
		case 4:
			serverButtonText = "退款";
			break;
		case 3:
			serverButtonText = "订单款";
			break;

		case 51:
			serverButtonText = "支付宝在线支付";
			break;
		case 52:
			serverButtonText = "微信在线支付";
			break;
		default:
			serverButtonText = "其它";
			break;
		}
		return serverButtonText;
	}
}
