/*
 * Sends usage analytics to the Umeng SDK through one lazily created instance. updateOnlineConfig
 * initialises the SDK and turns off automatic activity tracking, so pages are recorded only
 * through the onResume/onPause and onPageStart/onPageEnd pairs. Each page is named by the
 * context's runtime class name. Every other public method with a body reports one custom event
 * under a fixed event ID.
 */
package com.velvivan.xiaogouzaijia.thirdparty.umeng;

import android.content.Context;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UMengMobclickAgent {

    /**
     * The private constructor means Holder holds the only instance.
     */
    private UMengMobclickAgent(){
    }

    public static UMengMobclickAgent getInstance(){
        return Holder.instance;
    }

    private static class Holder {
        /**
         * The JVM creates this instance when Holder is first loaded, which happens on the first
         * getInstance call; class initialisation guards against two threads both creating it.
         */
        public static final UMengMobclickAgent instance = new UMengMobclickAgent();
    }

    public void updateOnlineConfig(Context context) {
        MobclickAgent.setDebugMode(true);
        UMConfigure.init(context, 1, "");
        // With activity tracking off, the SDK does not record activity pages itself; onResume and
        // onPause below supply the page start and end instead.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public void onResume(Context context) {
        // The page is opened before the session resumes. There is no null check, so the context
        // must be non-null because getClass is called on it.
        MobclickAgent.onPageStart(context.getClass().getName());
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        // This mirrors onResume in reverse, closing the page before the session pause, so start
        // and end always pair on the same class name.
        MobclickAgent.onPageEnd(context.getClass().getName());
        MobclickAgent.onPause(context);
    }

    public void onPageEnd(Context context) {
        // Unlike onPause, a null context is ignored here instead of failing on getClass.
        if (context != null) {
            MobclickAgent.onPageEnd(context.getClass().getName());
        }
    }

    public void onPageStart(Context context) {
        if (context != null) {
            MobclickAgent.onPageStart(context.getClass().getName());
        }
    }


    public void onKillProcess(Context context) {
        // Passes the process-exit notice to the SDK so it can finish its own record before the
        // process ends.
        MobclickAgent.onKillProcess(context);
    }

    public void MobclickAgentJSInterface(Context context, WebView webView) {
    }

    /**
     * Each event method sends one fixed ID with no extra attributes; analytics groups the data by
     * that exact string, so renaming an ID starts a new series.
     */
    public void event_main_clickBtnFoster(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_main_clickBtnFoster");
    }

    /**
     * The three familyDetail contact events differ only in their suffix (phone, message, server),
     * so each contact channel is counted separately.
     */
    public void event_familyDetail_clickBtnContact_phone(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_familyDetail_clickBtnContact_phone");
    }

    public void event_familyDetail_clickBtnContact_message(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_familyDetail_clickBtnContact_message");
    }

    public void event_familyDetail_clickBtnContact_server(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_familyDetail_clickBtnContact_server");
    }

    public void event_main_clickBtnServiceEnable(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_main_clickBtnServiceEnable");
    }

    /**
     * The switchlist and switchview events record the two directions of the family list toggle
     * separately.
     */
    public void event_familylist_switchlist(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_familylist_switchlist");
    }

    public void event_familylist_switchview(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_familylist_switchview");
    }


    /**
     * The switch-city event is split by the screen it came from, list or map.
     */
    public void event_familyList_clickBtnSwitchCity_list(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_familyList_clickBtnSwitchCity_list");
    }

    public void event_familyList_clickBtnSwitchCity_map(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_familyList_clickBtnSwitchCity_map");
    }

    /**
     * Finishing address selection reports a separate event for each of four flows: creating a
     * demand, modifying a family, requesting a family and publishing to the community.
     */
    public void event_selected_address_finish_creat_demand(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_selected_address_finish_creat_demand");
    }

    public void event_selected_address_finish_modify_family(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_selected_address_finish_modify_family");
    }

    public void event_selected_address_finish_request_family(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_selected_address_finish_request_family");
    }

    public void event_selected_address_finish_publish_community(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_selected_address_finish_publish_community");
    }

    /**
     * Order-detail contact events are split two ways, by who is contacted and by phone or message,
     * giving four IDs.
     */
    public void event_orderDetail_clickBtnContactPetMaster_phone(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_orderDetail_clickBtnContactPetMaster_phone");
    }

    public void event_orderDetail_clickBtnContactPetMaster_message(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_orderDetail_clickBtnContactPetMaster_message");
    }

    public void event_orderDetail_clickBtnContactToFamily_phone(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_orderDetail_clickBtnContactToFamily_phone");
    }

    public void event_orderDetail_clickBtnContactToFamily_message(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_orderDetail_clickBtnContactToFamily_message");
    }

    /**
     * The video and long add-story choices are separate events.
     */
    public void event_addStory_select_video(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_addStory_select_video");
    }

    public void event_addStory_select_long(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_addStory_select_long");
    }


    public void event_setting_video_clearCache(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_setting_video_clearCache");
    }


    public void event_home_foster_cookbook(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_home_foster_cookbook");
    }

    public void event_home_integral_mall(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_home_integral_mall");
    }

    public void event_home_demand_list(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_home_demand_list");
    }

    public void event_family_detail_click_family_head(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_family_detail_click_family_head");
    }

    public void event_family_detail_schedule_detail(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_family_detail_schedule_detail");
    }

    /**
     * Banner taps are counted separately for the main, order and channel screens.
     */
    public void event_main_click_banner(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_main_click_banner");
    }

    public void event_order_click_banner(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_order_click_banner");
    }

    public void event_channel_click_banner(Context context){
        MobclickAgent.onEvent(context, "2_5_1_event_channel_click_banner");
    }

    //--------------2_6_0新埋点---------------//

    //圈子推荐列表赞事件
    public void event_community_recommend_list_praise(Context context){
        // Likes and unlikes are separate events, so a screen's net likes are its praise count
        // minus its praise_cancel count; for example, 10 praise and 3 cancel give 7.
        MobclickAgent.onEvent(context, "2_6_0_event_community_recommend_list_praise");
    }

    //圈子推荐列表取消赞事件
    public void event_community_recommend_list_praise_cancel(Context context){
        MobclickAgent.onEvent(context, "2_6_0_event_community_recommend_list_praise_cancel");
    }

    //圈子最新列表赞事件
    public void event_community_latest_list_praise(Context context){
        MobclickAgent.onEvent(context, "2_6_0_event_community_latest_list_praise");
    }

    //圈子最新列表取消赞事件
    public void event_community_latest_list_praise_cancel(Context context){
        MobclickAgent.onEvent(context, "2_6_0_event_community_latest_list_praise_cancel");
    }

    //圈子频道列表赞事件
    public void event_community_channel_list_praise(Context context){
        MobclickAgent.onEvent(context, "2_6_0_event_community_channel_list_praise");
    }

    //圈子频道列表取消赞事件
    public void event_community_channel_list_praise_cancel(Context context){
        MobclickAgent.onEvent(context, "2_6_0_event_community_channel_list_praise_cancel");
    }

    //圈子话题列表赞事件
    public void event_community_discuss_list_praise(Context context){
        MobclickAgent.onEvent(context, "2_6_0_event_community_discuss_list_praise");
    }

    //圈子话题列表取消赞事件
    public void event_community_discuss_list_praise_cancel(Context context){
        MobclickAgent.onEvent(context, "2_6_0_event_community_discuss_list_praise_cancel");
    }

    //圈子详情赞事件
    public void event_community_detail_praise(Context context){
        MobclickAgent.onEvent(context, "2_6_0_event_community_detail_praise");
    }

    //圈子详情取消赞事件
    public void event_community_detail_praise_cancel(Context context){
        MobclickAgent.onEvent(context, "2_6_0_event_community_detail_praise_cancel");
    }

    //投诉事件
    public void event_user_complain(Context context){
        // Complaint and feedback use the same 2_6_0 prefix as the community like events above.
        MobclickAgent.onEvent(context, "2_6_0_event_user_complain");
    }

    //意见反馈事件
    public void event_user_feedback(Context context){
        MobclickAgent.onEvent(context, "2_6_0_event_user_feedback");
    }


    //--------------2_6_0新埋点---------------//
}
