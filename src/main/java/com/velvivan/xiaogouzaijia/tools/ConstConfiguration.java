/*
 * Collects the app's shared constants: storage and extra key strings, integer request, result and
 * handler codes passed between screens, and broadcast action strings for refresh and push events.
 * Every member is static final except BACK_REFRESHDATA, a mutable static flag that starts false
 * and that any class can read or set. The final primitives and strings are compile-time constants,
 * so Java copies their values into the classes that use them, and a changed value only takes
 * effect where those classes are rebuilt.
 */
package com.velvivan.xiaogouzaijia.tools;

public class ConstConfiguration {
	//腾讯小程序id
	public static final String WX_MINI_ID="YOUR_WX_MINI_ID";
	
	public static final String SHARD_PREFS = "velvivan_xiaogouzaijia";
	public static final String SHARD_OHTER_DATA = "velvivan_ohter_data";
	public static final String SHARD_VELVIVAN_DATA = "velvivan_data";
	public static final String SHARD_PUSH_MESSAGE = "velvivan_pushmessage";
	
	public static final String EXTRA_IMAGES = "images";
	/**
	 * MIME wildcard that matches any image subtype, such as image/png or image/jpeg.
	 */
	public static final String IMAGE_FILE = "image/*";
	
	/**
	 * 拍摄视频需要handle
	 */
	public static final int REQUEST_VIDEO = 0xff08;
	/**
	 * In decimal this block runs from 0xff0a = 65290 to 0xff10 = 65296; with the other 0xff..
	 * codes here (0xff08 = 65288 up to 0xff15 = 65301) it stays below 65536, so each value fits in
	 * 16 bits.
	 */
	public static final int HANDLER_GET_VIDEO_ONLINE = 0xff0b;
	public static final int HANDLER_GET_VIDEO_SDPATH = 0xff0a;
	public static final int HANDLER_GET_VIDEO_ALBUM_MAP = 0xff0b;
	public static final int HANDLER_GET_VIDEO_EXCEPT = 0xff0c;
	public static final int HANDLER_GET_VIDEOINFO = 0xff0d;
	public static final int HANDLER_GET_VIDEO_RESPONSECODE = 0xff10;
	public static final int HANDLER_GET_VIDEOINFO_TIMERS = 0xff0f;
	public static final int REQUEST_FOSTER_MAP = 0xff12;
	
	public static final int REQUEST_CODE_FAMILY_IMAGE = 0xff0e;
	
	public static final int REQUEST_IM_LOGIN = 0xff14;
	/**
	 * 已经拍摄视频并转码需要handle
	 */
	public static final int RESULT_CODE_GOTO_HOME_MESSAGE = 0xff11;//去首页消息界面
	public static final int RESULT_CODE_QUPAI_IMAGE = 0xff09;
	
	public static final int RESULT_RECORDER_VIDEO = 0xff15;
	
	/**
	 * other
	 */
	public static final int TUTUSDK_HANDLE_IMAGE = 0x24;
	/**
	 * Negative, so neither can equal any of the positive codes in this class; -1 is taken by
	 * RESULT_OK.
	 */
	public static final int HANDLER_FAIL = -3;
	public static final int HANDLER_SUCCESS = -2;
	public static final int HAND_VIDEO_PROGRESS = 37;
	public static final int HAND_REQUEST_COMPLAIN_ID = 38;
	public static final int REQUEST_GUIDE = 39;//选区域
	public static final int HOMEPAGE_NEW = 11;
	public static final int LOGOUT = 12;
	public static final int EDITFAMILY_REFRESH = 57;//刷新数据
	public static final int FAMILYMANAGER_CPLOSED = 59;//寄养家庭详情界面关闭寄养地图
	/**
	 * 首页列表返回状态
	 */
	public static boolean BACK_REFRESHDATA;
	
	/**
	 * 刷新activity广播Action
	 */
	public static final String ACTION_CHAT_REFRESH="com.xiaogouzaijia.chat";//聊天详情信息刷新
	public static final String ACTION_FAMILY_MODIFICATION ="com.xiaogouzaijia.foster.family.modification"; //首页家庭列表刷新
	public static final String ACTION_FIND_REFRESH="com.xiaogouzaijia.find";//发现界面数据刷新
	public static final String ACTION_HOT_REFRESH="com.xiaogouzaijia.hot";//分享主题数据刷新
	/**
	 * Marked deprecated, so code that uses it is warned, but the action string still works as long
	 * as sender and receiver both use it.
	 */
	@Deprecated
	public static final String ACTION_NOTIFICTION_LOGIN_REFRESH="com.xiaogouzaijia.newfragment.refresh";//订单、消息界面数据刷新
	
	public static final String ACTION_ORDER_MODIFICATION = "com.xiaogouzaijia.order.modification";//订单列表状态刷新
	/**
	 * Push推送Action
	 */
	public static final String ACTION_PUSH_ANNOUNCEMENT="com.pushmessage.announcemen";//推送公告
	/**
	 * The push actions use a com.pushmessage prefix instead of com.xiaogouzaijia; a receiver's
	 * filter has to list the exact string to get the broadcast.
	 */
	public static final String ACTION_PUSH_MESSAGE="com.pushmessage.message";//推送消息大标题
	public static final String ACTION_PUSH_MAIN_TAB="com.pushmessage.main";//首页红点提醒
	public static final String ACTION_PUSH_MAIN_TAB_NO="com.pushmessage.nomain";//首页红点取消提醒
	public static final String ACTION_PUSH_MESSAGE_TITLE="com.pushmessage.messagetitle";
	
	
	
	/**
	 * 发现主页面请求
	 */
	public static final int REQUEST_ISOK = 1;
	public static final int LOGIN_REFRESH = 2;
	public static final int LOGIN_AUTO = 3;
	/**
	 * Key string; it and RESULTCODE_DATA_KEY are different strings, so data put under one is not
	 * found under the other.
	 */
	public static final String POST_DATA_KEY="post_data_key";
	
	/**
	 * 结果模块
	 */
	public static final int RESULT_DATA_REFRESH = 6;//重新获取数据
	public static final int RESULT_REFRESH = 5;//刷新数据
	/**
	 * Equals Android's Activity.RESULT_OK (-1), so it can be compared directly with the resultCode
	 * an activity hands back.
	 */
	public static final int RESULT_OK = -1;
	public static final String RESULTCODE_DATA_KEY = "data_key";
	public static final int RESULTCODE_BACKDATA = 4;//刷新数据同时返回
	public static final int RESULTCODE_CHANGDATA = 7;//改变数据
	public static final int RESULTCODE_CLOSE = 10;//关闭界面
	public static final int RESULTCODE_CALENDAR_TOORDER = 35;//日历关闭界面去下单
	
	public static final int RESULTCODE_NOTACCEPTORDER = 35;//转单后跳转到订单列表
	public static final int RESULTCODE_ORDER_CONFIRM_CALL = 33;//确认用户来电，下单
	public static final int RESULTCODE_TABLE = 36;//去详情页面确认订单
	public static final int RESULTCODE_COMMENT_TAG = 23;//评论成功跳转到指定的tag界面
	public static final int RESULTCODE_GETCOUPON = 24;
	public static final int RESULTCODE_USERCOUPON = 25;
	public static final int RESULTCODE_NOCOUPON = 26;//无优惠券
	public static final int RESULTCODE_NULLCOUPON = 27;//清空优惠券
	public static final int RESULTCODE_ADDFOSTER = 29;//添加寄养点
	public static final int RESULTCODE_DELETEPHOTO = 28;//删除图片
	public static final int RESULTCODE_ISPUBLIC = 30;//新增家庭信息标识
	public static final int RESULTCODE_TOPIC = 31;//创建话题成功，返回问答界面
	public static final int RESULTCODE_EDIT_VIDEO = 32;//编辑家庭返回标识
	public static final int RESULTCODE_EDIT_IMAGE = 33;//编辑家庭返回标识
	public static final int RESULTCODE_EDIT_VIDEO_AND_IMAGE = 34;//全部编辑
	public static final int RESULTCODE_PAY_CODE = 34;//支付结果
	
	public static final int RESULT_FILTER_SHAIXUAN=64;//家庭地图筛选
	public static final int RESULT_FILTER_WEIZHI=62;//筛选位置，远近
	public static final int RESULT_FILTER_TUIJIAN=63;//家庭地图筛选
	public static final int RESULT_FILTER_TIME=61;//从详情页面返筛选条件到地图界面
	public static final int RESULT_FOSTERMAP=60;//去筛选条件
	public static final int RESULT_EDITSTRATEGY=58;//攻略编辑
	public static final int RESULT_APPLYFAMILYEDESCRIBE = 56;//成为寄养家庭家庭描述
	public static final int RESULT_APPLYFAMILYENVOTHER = 55;//成为寄养家庭家庭描述优点
	public static final int RESULT_APPLYFAMILyGood = 54;//成为寄养家庭家庭描述特色
	public static final int RESULT_APPLYFAMILYPET = 53;//成为寄养家庭家庭描述饲养
	public static final int RESULT_APPLYFAMILYPRICE = 52;//成为寄养家庭家庭描述价格
	public static final int RESULT_APPLYFAMILYENV = 51;//成为寄养家庭家庭描述环境
	public static final int RESULT_APPLYFAMILYIDENT = 50;//成为寄养家庭家庭住址
	/**
	 * 65299 is 0xff13 written in decimal, so it sits in the same 0xff.. range as
	 * REQUEST_FOSTER_MAP (0xff12) and REQUEST_IM_LOGIN (0xff14).
	 */
	public static final int REQUEST_SETFAMILY_TABLE = 65299;//设置寄养时间表
	public static final int PHOTO_GRAPH = 41; // 拍照的标识
	public static final int PHOTO_ZOOM = 42; // 缩放的标识
	public static final int PHOTO_RESOULT = 43; // 结果的标识
	public static final int PHOTO_RESOULTS = 44;
	public static final int PHOTO_DELETE = 45;

	
	public static final int RESULTCODE_IMAGE = 19;
	
	public static final int RESULTCODE_ORDER_REFRESH_CLOSE = 22;
	public static final int RESULTCODE_ADDRESS = 9;
	public static final int RESULTCODE_PETBREED = 8;//返回宠物品种
	public static final int RESULTCODE_ORDER_REFRESH = 21;//刷新数据
	public static final int RESULTCODE_ADDPET = 39;
	public static final int RESULTCODE_CLOSE_GOTO = 18;//关闭界面
	public static final int RESULTCODE_IMMUNITY = 38;//免疫结果
	public static final int RESULTCODE_BINGPONHE = 36;//绑定电话号码
	public static final int RESULTCODE_BINGPONHE_CANCEL = 37;//取消绑定电话号码

}
