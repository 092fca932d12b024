/*
 * Builds explicit Intents for the app's screens, packs each screen's arguments into extras under
 * fixed string keys, and launches them through shared helpers. startActivity hands the Intent
 * straight to the Context and expects no result. The startActivityForResult overloads launch only
 * when the Context is an Activity; the two-argument form fixes the request code at 1, and a
 * Context that is not an Activity is dropped without error. gotoUrlAct is the single routing
 * point: it classifies a URL through TypeParseUtil and calls the matching navigation method,
 * falling back to a shareable web page. The class holds no state beyond its lazily created
 * singleton, which callers reach through getInstance.
 */
package com.velvivan.xiaogouzaijia.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.easemob.chatuidemo.activity.ImageGridActivity;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.cache.VideoInfo;
import com.velvivan.xiaogouzaijia.object.article.ArticleDetail;
import com.velvivan.xiaogouzaijia.object.article.ArticleHead;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.object.demand.DemandDetail;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.family.ApplyResult;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailDrawbackObj;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilters;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.object.homepage.FosterStoryDetail;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.object.init.Question;
import com.velvivan.xiaogouzaijia.object.intergal.IntegralMission;
import com.velvivan.xiaogouzaijia.object.order.OrderConfirmInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.order.OrderDetailInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderInfo;
import com.velvivan.xiaogouzaijia.object.other.KeyValue;
import com.velvivan.xiaogouzaijia.object.pet.PetInfo;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.object.wallet.WalletInfo;
import com.velvivan.xiaogouzaijia.runtimepermissions.PermissionsManager;
import com.velvivan.xiaogouzaijia.runtimepermissions.PermissionsResultAction;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.MyAlbum.PickOrTakeImageActivity;
import com.velvivan.xiaogouzaijia.tools.animationutil.TurnHelp;
import com.velvivan.xiaogouzaijia.ui.aboutmap.FamilyMapAct;
import com.velvivan.xiaogouzaijia.ui.aboutmap.FosterMapAct;
import com.velvivan.xiaogouzaijia.ui.aboutmap.MapForLocationAct;
import com.velvivan.xiaogouzaijia.ui.aboutmap.SetFamilyAddressAct;
import com.velvivan.xiaogouzaijia.ui.aboutmap.StoryLocationAct;
import com.velvivan.xiaogouzaijia.ui.album.CompileAlbumAct;
import com.velvivan.xiaogouzaijia.ui.album.CropImageAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoAlbumAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoCheckAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoMoreAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyAddressDescribeAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyChangTimeAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyEnvAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyEnvOtherAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyFeedbackAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyGoodAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyIdentAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyJoinAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyPetAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyPhotoAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyPriceAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyFamilyStartAct;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyForFeedback;
import com.velvivan.xiaogouzaijia.ui.apply.ApplyPhotoOperateAct;
import com.velvivan.xiaogouzaijia.ui.apply.InterviewDateAct;
import com.velvivan.xiaogouzaijia.ui.article.ArticleDetailAct;
import com.velvivan.xiaogouzaijia.ui.article.EditArticleAct;
import com.velvivan.xiaogouzaijia.ui.article.EditImageAct;
import com.velvivan.xiaogouzaijia.ui.article.EditLinkAct;
import com.velvivan.xiaogouzaijia.ui.article.EditMediaLinkAct;
import com.velvivan.xiaogouzaijia.ui.article.EditParagraphAct;
import com.velvivan.xiaogouzaijia.ui.article.EditTextAct;
import com.velvivan.xiaogouzaijia.ui.article.GiveTipListAct;
import com.velvivan.xiaogouzaijia.ui.article.PublishAffiliationAct;
import com.velvivan.xiaogouzaijia.ui.article.QuoteLinkAct;
import com.velvivan.xiaogouzaijia.ui.article.SortParagraphAct;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarAct;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.calendar.NotReceiveOrder;
import com.velvivan.xiaogouzaijia.ui.calendar.SetFosterFamilyCalendar241ActB;
import com.velvivan.xiaogouzaijia.ui.channel.ActivitDetailAct;
import com.velvivan.xiaogouzaijia.ui.channel.AllActivityAct;
import com.velvivan.xiaogouzaijia.ui.channel.ChannelDetailAct;
import com.velvivan.xiaogouzaijia.ui.channel.ChannelList2Act;
import com.velvivan.xiaogouzaijia.ui.channel.OfficialChannelAct;
import com.velvivan.xiaogouzaijia.ui.complain.ApplyComplainAct;
import com.velvivan.xiaogouzaijia.ui.complain.ComplainOverdueAct;
import com.velvivan.xiaogouzaijia.ui.complain.OrderComplainDetailAct;
import com.velvivan.xiaogouzaijia.ui.complain.OrderReconcileAct;
import com.velvivan.xiaogouzaijia.ui.coupon.CouponAct;
import com.velvivan.xiaogouzaijia.ui.coupon.CouponListAct;
import com.velvivan.xiaogouzaijia.ui.coupon.GetCouponAct;
import com.velvivan.xiaogouzaijia.ui.coupon.LoseCouponAct;
import com.velvivan.xiaogouzaijia.ui.coupon.UseCouponAct;
import com.velvivan.xiaogouzaijia.ui.demand.DemandDetailAct;
import com.velvivan.xiaogouzaijia.ui.demand.DemandListAct;
import com.velvivan.xiaogouzaijia.ui.demand.DemandPublishAct;
import com.velvivan.xiaogouzaijia.ui.demand.LoseDemandAct;
import com.velvivan.xiaogouzaijia.ui.demand.MyDemandAct;
import com.velvivan.xiaogouzaijia.ui.demand.ResponseDemandAct;
import com.velvivan.xiaogouzaijia.ui.discussvote.DiscussVoteInfoAct;
import com.velvivan.xiaogouzaijia.ui.discussvote.DiscussVoteListAct;
import com.velvivan.xiaogouzaijia.ui.erweima.CaptureActivity;
import com.velvivan.xiaogouzaijia.ui.erweima.MyQRCodeAct;
import com.velvivan.xiaogouzaijia.ui.erweima.QRCode;
import com.velvivan.xiaogouzaijia.ui.family.AcceptanceMoneyFinishAct;
import com.velvivan.xiaogouzaijia.ui.family.AcceptanceMoneyPlanAct;
import com.velvivan.xiaogouzaijia.ui.family.AlbumOperateAct;
import com.velvivan.xiaogouzaijia.ui.family.EditFamilyPetAct;
import com.velvivan.xiaogouzaijia.ui.family.FamilyIncomeListAct;
import com.velvivan.xiaogouzaijia.ui.family.FamilyPayAct;
import com.velvivan.xiaogouzaijia.ui.family.FamilyServiceAcceptanceAct;
import com.velvivan.xiaogouzaijia.ui.family.FamilyServiceManagerAct;
import com.velvivan.xiaogouzaijia.ui.family.FamilyServiceSupAct;
import com.velvivan.xiaogouzaijia.ui.family.HomeStayDetaillAct;
import com.velvivan.xiaogouzaijia.ui.family.NotAcceptOrderAct;
import com.velvivan.xiaogouzaijia.ui.family.RecommendFamilyAct;
import com.velvivan.xiaogouzaijia.ui.family.SetFamilyAlbumAct;
import com.velvivan.xiaogouzaijia.ui.family.SetFamilyTableAct;
import com.velvivan.xiaogouzaijia.ui.family.SetNoAcceptAct;
import com.velvivan.xiaogouzaijia.ui.family.VideoCoverAct;
import com.velvivan.xiaogouzaijia.ui.family.VideoOperateAct;
import com.velvivan.xiaogouzaijia.ui.foster.CalendarSelectAct;
import com.velvivan.xiaogouzaijia.ui.foster.CitySelectAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditAddressAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyCreateSerAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyPriceAct;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyStragetyAct;
import com.velvivan.xiaogouzaijia.ui.foster.EvaluateFamilyAct;
import com.velvivan.xiaogouzaijia.ui.foster.EvaluatePetAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyFilterAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyFilterChooseAreaAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyFilterChooseSortAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyFilterChooseTimeAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyPetAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyUserInfoAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterCommentAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterListAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterOrderAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterOrderConfirmAct;
import com.velvivan.xiaogouzaijia.ui.foster.FosterPetAct;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.homepage.FosterStoryCommentListAct;
import com.velvivan.xiaogouzaijia.ui.homepage.FosterStoryDetailAct;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.integral.IntegralMissionAct;
import com.velvivan.xiaogouzaijia.ui.integral.IntegralMissionDetailAct;
import com.velvivan.xiaogouzaijia.ui.integral.MyIntegralAct;
import com.velvivan.xiaogouzaijia.ui.main.GuideAct;
import com.velvivan.xiaogouzaijia.ui.main.MainSettingAct;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.main.SearchAct;
import com.velvivan.xiaogouzaijia.ui.medal.MedalAct;
import com.velvivan.xiaogouzaijia.ui.message.ChatListAct;
import com.velvivan.xiaogouzaijia.ui.message.MessageSystemActivityAct;
import com.velvivan.xiaogouzaijia.ui.message.ServerInfoAct;
import com.velvivan.xiaogouzaijia.ui.mystory.UserDynamicActivity;
import com.velvivan.xiaogouzaijia.ui.order.AddAddressActivity;
import com.velvivan.xiaogouzaijia.ui.order.AddressListAct;
import com.velvivan.xiaogouzaijia.ui.order.CancelOrderAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderDescribeAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderDetailAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderFamilyCommentAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderFeedbackAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderListAct;
import com.velvivan.xiaogouzaijia.ui.order.OrderPayAct;
import com.velvivan.xiaogouzaijia.ui.order.PetCommentAct;
import com.velvivan.xiaogouzaijia.ui.order.RewardAct;
import com.velvivan.xiaogouzaijia.ui.order.StopOrderAct;
import com.velvivan.xiaogouzaijia.ui.other.AgreementAct;
import com.velvivan.xiaogouzaijia.ui.other.IMSettingAct;
import com.velvivan.xiaogouzaijia.ui.other.PerDeailAddressAct;
import com.velvivan.xiaogouzaijia.ui.other.PerDeailChangDataAct;
import com.velvivan.xiaogouzaijia.ui.other.ProposalAct;
import com.velvivan.xiaogouzaijia.ui.other.TestServiceAct;
import com.velvivan.xiaogouzaijia.ui.other.WebViewAct;
import com.velvivan.xiaogouzaijia.ui.personal.BindPhoneAct;
import com.velvivan.xiaogouzaijia.ui.personal.BookmarkAct;
import com.velvivan.xiaogouzaijia.ui.personal.FansListAct;
import com.velvivan.xiaogouzaijia.ui.personal.ForgetPwdResetAct;
import com.velvivan.xiaogouzaijia.ui.personal.LinkUserInfoAct;
import com.velvivan.xiaogouzaijia.ui.personal.LoginAct;
import com.velvivan.xiaogouzaijia.ui.personal.PasswordChangeAct;
import com.velvivan.xiaogouzaijia.ui.personal.PersonalDetailAct;
import com.velvivan.xiaogouzaijia.ui.personal.RegisterAct;
import com.velvivan.xiaogouzaijia.ui.personal.RegisterBindPhoneAct;
import com.velvivan.xiaogouzaijia.ui.personal.RegisterPhotoAct;
import com.velvivan.xiaogouzaijia.ui.personal.ThirdPartyBindPhoneAct;
import com.velvivan.xiaogouzaijia.ui.pet.AddPetAct;
import com.velvivan.xiaogouzaijia.ui.pet.PetBreedAct;
import com.velvivan.xiaogouzaijia.ui.pet.PetDetailAct;
import com.velvivan.xiaogouzaijia.ui.pet.PetEvaluateDetailAct;
import com.velvivan.xiaogouzaijia.ui.pet.PetImmunityAct;
import com.velvivan.xiaogouzaijia.ui.pet.PetListAct;
import com.velvivan.xiaogouzaijia.ui.pet.PetSnapshotAct;
import com.velvivan.xiaogouzaijia.ui.pet.PetStoryAct;
import com.velvivan.xiaogouzaijia.ui.safe.AnswerSafeQuestionAct;
import com.velvivan.xiaogouzaijia.ui.safe.ForgetPayPasswordInputAct;
import com.velvivan.xiaogouzaijia.ui.safe.InputSafeQuestionAct;
import com.velvivan.xiaogouzaijia.ui.safe.PayAct;
import com.velvivan.xiaogouzaijia.ui.safe.PayPasswordSettingResultAct;
import com.velvivan.xiaogouzaijia.ui.safe.PayPasswordVerificationAct;
import com.velvivan.xiaogouzaijia.ui.safe.PayPhoneCodeVerificationAct;
import com.velvivan.xiaogouzaijia.ui.safe.SafePaySettingAct;
import com.velvivan.xiaogouzaijia.ui.safe.SafeQuestionAct;
import com.velvivan.xiaogouzaijia.ui.safe.SafeQuestionResultAct;
import com.velvivan.xiaogouzaijia.ui.safe.SafeQuestionSelectAct;
import com.velvivan.xiaogouzaijia.ui.safe.SafeSettingAct;
import com.velvivan.xiaogouzaijia.ui.safe.SafeVerificationAct;
import com.velvivan.xiaogouzaijia.ui.story.AddStoryAct;
import com.velvivan.xiaogouzaijia.ui.story.LinkStoryAct;
import com.velvivan.xiaogouzaijia.ui.story.StoryAlbumOperateAct;
import com.velvivan.xiaogouzaijia.ui.story.StoryIsPublicAct;
import com.velvivan.xiaogouzaijia.ui.story.StoryListAct;
import com.velvivan.xiaogouzaijia.ui.tag.FamilyTagAct;
import com.velvivan.xiaogouzaijia.ui.tag.PetTagAct;
import com.velvivan.xiaogouzaijia.ui.wallet.ApplyWithdrawalsAct;
import com.velvivan.xiaogouzaijia.ui.wallet.BindAlipay240Act;
import com.velvivan.xiaogouzaijia.ui.wallet.BindAlipayAct;
import com.velvivan.xiaogouzaijia.ui.wallet.FamilyWithDrawAct;
import com.velvivan.xiaogouzaijia.ui.wallet.OrderTradeListAct;
import com.velvivan.xiaogouzaijia.ui.wallet.RechargeAct;
import com.velvivan.xiaogouzaijia.ui.wallet.TradeDetailAct;
import com.velvivan.xiaogouzaijia.ui.wallet.TradeListAct;
import com.velvivan.xiaogouzaijia.ui.wallet.VerificationAct;
import com.velvivan.xiaogouzaijia.ui.wallet.WaitExamineAct;
import com.velvivan.xiaogouzaijia.ui.wallet.WalletAct;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;

/**
 * Each navigation method is a contract with its target screen, which reads extras back under the
 * same string keys used here. If a key is renamed on one side only, the target sees its default
 * value instead. Most methods go through the startActivityForResult helpers, so passing an
 * application or service Context to them opens nothing.
 */
public class ActNavigator {

    /**
     * Passing request code 1 explicitly gives the same launch as the two-argument
     * startActivityForResult helper. Any result comes back to the calling Activity's
     * onActivityResult under that code.
     */
    public void goToMyDemandAct(Context context){
        startActivityForResult(context,new Intent(context,MyDemandAct.class),1);
    }
    public void goToDemandPublishAct(Context context){
        startActivityForResult(context,new Intent(context,DemandPublishAct.class),1);
    }
    public void goToDemandListAct(Context context){
        startActivityForResult(context,new Intent(context,DemandListAct.class),1);
    }

    /**
     * The position goes under the key "FamPosition". The same FamPosition type travels as
     * "location" to FosterMapAct, as "longLat" to CitySelectAct and as "searchData" to SearchAct,
     * so each target's key must be matched on its own.
     */
    public void goToFosterListAct(Context context, FamPosition location){
        Intent intent=new Intent(context,FosterListAct.class);
        intent.putExtra("FamPosition",location);
        startActivityForResult(context,intent,1);
    }

    /**
     * Both values go in as primitive extras. gotoUrlAct reaches this method for demand links,
     * always with isPublic set to true.
     */
    public void goToDemandDetailAct(Context context, boolean isPublic, int demandId){
        Intent intent=new Intent(context,DemandDetailAct.class);
        intent.putExtra("isPublic",isPublic);
        intent.putExtra("demandId",demandId);
        startActivityForResult(context,intent,1);
    }
    /**
     * A null orderCode is still put, so the key exists and the target reads null for it.
     */
    public void goToOrderTradeListAct(Context context, String orderCode){
        Intent intent=new Intent(context,OrderTradeListAct.class);
        intent.putExtra("orderCode",orderCode);
        startActivityForResult(context, intent);
    }
    public void goToApplyFamilyAct(Context context){
        startActivityForResult(context, new Intent(context, ApplyFamilyAct.class));
    }
    public void goToEditFamilyAct(Context context){
        startActivityForResult(context, new Intent(context, EditFamilyAct.class));
    }
    public void goToApplyFamilyJoinAct(Context context){
        startActivityForResult(context, new Intent(context, ApplyFamilyJoinAct.class));
    }
    /**
     * The caller passes an identifying string under "fromClass". The same key, with this exact
     * spelling, is shared by many apply and edit screens in this class.
     */
    public void goToApplyFamilyAddressDescribeAct(Context context, String fromClass){
        Intent intent = new Intent(context,ApplyFamilyAddressDescribeAct.class);
        intent.putExtra("fromClass", fromClass);
        startActivityForResult(context, intent);
    }
    public void goToApplyFamilyPriceAct(Context context){
        startActivityForResult(context, new Intent(context, ApplyFamilyPriceAct.class));
    }
    public void goToEditFamilyPriceAct(Context context, String fromClass){
        Intent intent = new Intent(context,EditFamilyPriceAct.class);
        intent.putExtra("fromClass", fromClass);
        startActivityForResult(context, intent);
    }
    public void goToEditFamilyCreateSerAct(Context context){
        startActivityForResult(context, new Intent(context, EditFamilyCreateSerAct.class));
    }
    /**
     * This opens StoryAlbumOperateAct. The ALBUMTYPE enum goes through putExtra's Serializable
     * overload, because every Java enum is Serializable, so the target has to read it back with
     * getSerializableExtra and a cast.
     */
    public void goToApplyFamilyAlbumAct(Context context, int position, CompileAlbumAct.ALBUMTYPE type){
        Intent intent = new Intent(context,StoryAlbumOperateAct.class);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        startActivityForResult(context, intent);
    }
    public void goToApplyFamilyFeedbackAct(Context context){
        startActivityForResult(context, new Intent(context, ApplyFamilyFeedbackAct.class));
    }
    /**
     * The ApplyResult is put as an object extra. Its type must be Serializable or Parcelable, or
     * this putExtra call would not compile.
     */
    public void goToApplyFamilyChangTimeAct(Context context, ApplyResult applyResult){
        Intent intent = new Intent(context,ApplyFamilyChangTimeAct.class);
        intent.putExtra("applyResult", applyResult);
        startActivityForResult(context, intent);
    }
    /**
     * This uses plain startActivity, so no result returns to the caller and the launch is not
     * gated on the Context being an Activity.
     */
    public void goToResponseDemandAct(Context context){
        startActivity(context, new Intent(context, ResponseDemandAct.class));
    }
    public void goToLoseDemandAct(Context context){
        startActivityForResult(context, new Intent(context,LoseDemandAct.class));
    }
    public void goToApplyFamilyStartAct(Context context){
        startActivityForResult(context, new Intent(context,ApplyFamilyStartAct.class));
    }
    public void goToPayAct(Context context){
        startActivityForResult(context, new Intent(context, PayAct.class));
    }
    /**
     * Opens the same screen as the no-argument overload and adds a "titleName" string. When the
     * other overload is used, the target finds no such key.
     */
    public void goToPayAct(Context context, String titleName){
       Intent intent= new Intent(context, PayAct.class);
       intent.putExtra("titleName", titleName);
       startActivityForResult(context, intent);
    }
    public void goToSafeSettingAct(Context context){
        startActivity(context, new Intent(context, SafeSettingAct.class));
    }
    public void goToSafeVerificationAct(Context context){
        startActivityForResult(context, new Intent(context, SafeVerificationAct.class));
    }
    /**
     * The int code is forwarded unchanged under "code". The AppActivity overload further down
     * opens the same screen and also adds "isFromSetting".
     */
    public void goToSafeQuestionAct(Context context, int code){
        Intent intent= new Intent(context, SafeQuestionAct.class);
        intent.putExtra("code", code);
        startActivityForResult(context, intent);
    }
    /**
     * The cast to Serializable only selects the putExtra overload. If the list's runtime class
     * does not implement Serializable, the cast throws ClassCastException right here, so callers
     * need to pass an ArrayList or another serializable list whose Question elements can also be
     * serialized.
     */
    public void goToSafeQuestionSelectAct(Context context, List<Question> questionlist){
        Intent intent= new Intent(context, SafeQuestionSelectAct.class);
        intent.putExtra("questionlist", (Serializable) questionlist);
        startActivityForResult(context, intent);
    }
    /**
     * This opens the same target as the list overload but sends only a count under
     * "questionNumber". Of these two methods, one puts "questionlist" and the other
     * "questionNumber", never both.
     */
    public void goToSafeQuestionSelectAct(Context context, int questionNumber){
        Intent intent= new Intent(context,SafeQuestionSelectAct.class);
        intent.putExtra("questionNumber", questionNumber);
        startActivityForResult(context, intent);
    }
    public void goToSafeQuestionResultAct(Context context){
        startActivityForResult(context, new Intent(context, SafeQuestionResultAct.class));
    }
    /**
     * This launches PayPhoneCodeVerificationAct, not a password screen, and sets no "mTag". The
     * two phone-verification methods further down set mTag to 1 or 2 on the same screen.
     */
    public void goToPayPasswordVerificationAct(Context context){
        startActivityForResult(context, new Intent(context, PayPhoneCodeVerificationAct.class));
    }
    /**
     * Launches PayPasswordVerificationAct and forwards the code and the question string exactly as
     * given.
     */
    public void goToPayPasswordSettingAct(Context context, int code, String question){
        Intent intent= new Intent(context, PayPasswordVerificationAct.class);
        intent.putExtra("code", code);
        intent.putExtra("question", question);
        startActivityForResult(context, intent);
    }
    public void goToAnswerSafeQuestionAct(Context context, int code){
        Intent intent= new Intent(context, AnswerSafeQuestionAct.class);
        intent.putExtra("code", code);
        startActivityForResult(context, intent);
    }
    public void goToPayPasswordSettingResultAct(Context context){
        startActivityForResult(context, new Intent(context, PayPasswordSettingResultAct.class));
    }
    public void goToSafePaySettingAct(Context context){
        startActivityForResult(context, new Intent(context, SafePaySettingAct.class));
    }
    /**
     * Opens ForgetPayPasswordInputAct with no extras at all. The next two methods build their
     * Intent through ForgetPayPasswordInputAct.createIntent instead.
     */
    public void gotoPayPasswordModifyAct(AppActivity context){
        startActivity(context,new Intent(context, ForgetPayPasswordInputAct.class));
    }
    /**
     * Intent construction is left to ForgetPayPasswordInputAct.createIntent, so the key names live
     * with the target screen. This method and gotoInitPayPasswordInputAct differ only in the last
     * argument: 3 here, 1 there. Both launch with plain startActivity.
     */
    public void gotoForgetPayPasswordInputAct(AppActivity context,String question,int code){
        startActivity(context,ForgetPayPasswordInputAct.createIntent(context, question, code, 3));
    }
    public void gotoInitPayPasswordInputAct(AppActivity context,String question,int code){
        startActivity(context,ForgetPayPasswordInputAct.createIntent(context, question, code, 1));
    }
    /**
     * Puts "mTag" 1 and launches for a result with request code 1. gotoSetQuestionPhoneVerityAct
     * opens the same screen with mTag 2 through plain startActivity, so no result comes back from
     * that one.
     */
    public void gotoForgetPayPasswordPhoneVerityAct(AppActivity context){
        startActivityForResult(context,new Intent(context,PayPhoneCodeVerificationAct.class).putExtra("mTag", 1));
    }
    public void gotoSetQuestionPhoneVerityAct(AppActivity context){
        startActivity(context,new Intent(context,PayPhoneCodeVerificationAct.class).putExtra("mTag", 2));
    }
    /**
     * The code travels under "verityCode". The init variant below also puts "isInit" true; here
     * that key is absent.
     */
    public void gotoForgetPayPasswordQuestionAct(AppActivity context, int code){
        startActivity(context, new Intent(context,InputSafeQuestionAct.class).putExtra("verityCode", code));
    }
    public void gotoInitPayPasswordQuestionAct(AppActivity context, int code){
        startActivity(context, new Intent(context,InputSafeQuestionAct.class).putExtra("verityCode", code).putExtra("isInit",true));
    }
    /**
     * The parameter is an AppActivity, which is an Activity (gotoUrlAct passes one to an Activity
     * parameter), so the startActivityForResult type check always passes. It also adds
     * "isFromSetting" to the "code" extra.
     */
    public void goToSafeQuestionAct(AppActivity context, int code, boolean isFromSetting){
        Intent intent= new Intent(context, SafeQuestionAct.class);
        intent.putExtra("code", code);
        intent.putExtra("isFromSetting", isFromSetting);
        startActivityForResult(context, intent);
    }
    /**
     * The FamPosition goes under "location" here, not the "FamPosition" key used by
     * goToFosterListAct.
     */
    public void goToFosterMapAct(Context context, FamPosition location){
        Intent intent=new Intent(context,FosterMapAct.class);
        intent.putExtra("location",location);
        startActivityForResult(context, intent);
    }
    public void UserDynamicAct(Context context){
        startActivity(context,new Intent(context,UserDynamicActivity.class));
    }
    public void BookmarkAct(Context context){
        startActivity(context,new Intent(context,BookmarkAct.class));
    }
    /**
     * Same Serializable-cast rule as the question list: the runtime List and its ChildBites
     * elements must be serializable. The launch uses request code 1.
     */
    public void SortParagraphAct(Context context, List<ChildBites> ParagraphList){
        Intent intent=new Intent(context,SortParagraphAct.class);
        intent.putExtra("ParagraphList", (Serializable) ParagraphList);
        startActivityForResult(context, intent);
    }
    /**
     * Six EditArticleAct overloads share one target but put different subsets of "dairyId",
     * "isEdit", "fosterStory", "channel", "head" and "fromClass". The target sees only the keys
     * that the chosen overload puts.
     */
    public void EditArticleAct(Context context, int dairyId){
        Intent intent=new Intent(context,EditArticleAct.class);
        intent.putExtra("dairyId", dairyId);
        startActivityForResult(context, intent);
    }
    public void EditArticleAct(Context context, int dairyId,boolean isEdit){
        Intent intent=new Intent(context,EditArticleAct.class);
        intent.putExtra("dairyId", dairyId);
        intent.putExtra("isEdit", isEdit);
        startActivityForResult(context, intent);
    }
    public void EditArticleAct(Context context,FosterStoryDetail fosterStory){
        Intent intent=new Intent(context,EditArticleAct.class);
        intent.putExtra("fosterStory", fosterStory);
        startActivityForResult(context, intent);
    }
    public void EditArticleAct(Context context,FocusChannel channel){
        Intent intent=new Intent(context,EditArticleAct.class);
        intent.putExtra("channel", channel);
        startActivityForResult(context, intent);
    }
    /**
     * All three values are put even when channel or fosterStory is null, so those keys exist with
     * null values instead of being absent.
     */
    public void EditArticleAct(Context context,int dairyId,FocusChannel channel,FosterStoryDetail fosterStory){
        Intent intent=new Intent(context,EditArticleAct.class);
        intent.putExtra("dairyId", dairyId);
        intent.putExtra("channel", channel);
        intent.putExtra("fosterStory", fosterStory);
        startActivityForResult(context, intent);
    }
    /**
     * "fromClass" is set to ArticleDetailAct's class name no matter which screen calls. The
     * ArticleHead goes under "head".
     */
    public void EditArticleAct(Context context,int dairyId,ArticleHead articleHead){
        Intent intent=new Intent(context,EditArticleAct.class);
        intent.putExtra("head", articleHead);
        intent.putExtra("dairyId", dairyId);
        intent.putExtra("fromClass",ArticleDetailAct.class.getName());
        startActivityForResult(context, intent);
    }
    /**
     * The story goes under "fStory", not "fosterStory" as in EditArticleAct. The FosterStoryDetail
     * overload of goToVideoCoverAct uses the same "fStory" key.
     */
    public void PublishAffiliationAct(Context context,ArticleDetail articlePublish,FocusChannel channel,FosterStoryDetail fosterStory){
        Intent intent=new Intent(context,PublishAffiliationAct.class);
        intent.putExtra("articlePublish", articlePublish);
        intent.putExtra("channel", channel);
        intent.putExtra("fStory", fosterStory);
        startActivityForResult(context, intent);
    }
    /**
     * There are three EditParagraphAct overloads: isAdd only, isAdd with position, and position
     * only. A key that an overload leaves out is simply absent from the Intent.
     */
    public void EditParagraphAct(Context context, ChildBites Paragraph, boolean isAdd){
        Intent intent=new Intent(context,EditParagraphAct.class);
        intent.putExtra("Paragraph", Paragraph);
        intent.putExtra("isAdd", isAdd);
        startActivityForResult(context, intent);
    }
    public void EditParagraphAct(Context context, ChildBites Paragraph, boolean isAdd, int position){
        Intent intent=new Intent(context,EditParagraphAct.class);
        intent.putExtra("Paragraph", Paragraph);
        intent.putExtra("position", position);
        intent.putExtra("isAdd", isAdd);
        startActivityForResult(context, intent);
    }
    public void EditParagraphAct(Context context, ChildBites Paragraph, int position){
        Intent intent=new Intent(context,EditParagraphAct.class);
        intent.putExtra("Paragraph", Paragraph);
        intent.putExtra("position", position);
        startActivityForResult(context, intent);
    }
    /**
     * The text, link, media-link, quote and image editors below all receive "titleId" and
     * "position". This overload sends "isAdd" instead of an existing ChildBites; the next one
     * sends the ChildBites under "childParagraph".
     */
    public void EditTextAct(Context context,int titleId, int position, boolean isAdd){//文字
        Intent intent=new Intent(context,EditTextAct.class);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("titleId", titleId);
        intent.putExtra("position", position);
        startActivityForResult(context, intent);
    }
    public void EditTextAct(Context context,int titleId,int position, ChildBites childParagraph){//文字
        Intent intent=new Intent(context,EditTextAct.class);
        intent.putExtra("childParagraph", childParagraph);
        intent.putExtra("position", position);
        intent.putExtra("titleId", titleId);
        startActivityForResult(context, intent);
    }
    /**
     * Uses the same three keys as the ChildBites overload of EditTextAct: "childParagraph",
     * "titleId" and "position".
     */
    public void EditLinkAct(Context context,int titleId,int position, ChildBites childParagraph){
        Intent intent=new Intent(context,EditLinkAct.class);
        intent.putExtra("childParagraph", childParagraph);
        intent.putExtra("titleId", titleId);
        intent.putExtra("position", position);
        startActivityForResult(context, intent);
    }
    public void EditMediaLinkAct(Context context,int titleId,int position, ChildBites childParagraph){//多媒体链接片段
        Intent intent=new Intent(context,EditMediaLinkAct.class);
        intent.putExtra("childParagraph", childParagraph);
        intent.putExtra("position", position);
        intent.putExtra("titleId", titleId);
        startActivityForResult(context, intent);
    }
    /**
     * Receives only "titleId" and "position", with no ChildBites and no "isAdd".
     */
    public void QuoteLinkAct(Context context,int titleId,int position){
        Intent intent=new Intent(context,QuoteLinkAct.class);
        intent.putExtra("position", position);
        intent.putExtra("titleId", titleId);
        startActivityForResult(context, intent);
    }
    public void EditImageAct(Context context,int titleId,int position,ChildBites childParagraph){
        Intent intent=new Intent(context,EditImageAct.class);
        intent.putExtra("childParagraph", childParagraph);
        intent.putExtra("position", position);
        intent.putExtra("titleId", titleId);
        startActivityForResult(context, intent);
    }
    /**
     * "isPreview" is put only by this overload; the two-argument gotoArticleDetailAct leaves it
     * out.
     */
    public void gotoArticleDetailAct(Context context,int dairyId,boolean isPreview){
        Intent intent=new Intent(context,ArticleDetailAct.class);
        intent.putExtra("dairyId",dairyId);
        intent.putExtra("isPreview",isPreview);
        startActivityForResult(context, intent);
    }
    /**
     * No launch helper of this class is called. The Intent and the two views are handed to
     * TurnHelp.turn, which does the launch, so the Activity check and request-code defaults of
     * startActivityForResult do not apply here.
     */
    public void goToArticleDetailActtoAnimation(AppActivity context, View dynamicView, View timeLineView,int dairyId){
        Intent intent=new Intent(context,ArticleDetailAct.class);
        intent.putExtra("dairyId",dairyId);
        TurnHelp.turn(context,intent,dynamicView,timeLineView);
    }
    /**
     * gotoUrlAct uses this overload for article links. It launches with request code 1 through the
     * two-argument helper.
     */
    public void gotoArticleDetailAct(Context context,int dairyId){
        Intent intent=new Intent(context,ArticleDetailAct.class);
        intent.putExtra("dairyId",dairyId);
        startActivityForResult(context, intent);
    }
    public void goToOfficialChannelAct(Context context){
        startActivityForResult(context,new Intent(context,OfficialChannelAct.class));
    }
    /**
     * Opens ChannelDetailAct with no result expected. goToChannelDetailAct opens the same screen
     * with the same "channelId" key through startActivityForResult with code 1.
     */
    public void goToOfficialChannelDetailAct(Context context,int channlId){
        Intent intent=new Intent(context,ChannelDetailAct.class);
        intent.putExtra("channelId",channlId);
        startActivity(context, intent);
    }
    public void goToComplainOverdueAct(AppActivity context){
        startActivity(context,new Intent(context,ComplainOverdueAct.class));
    }
    public void goToDiscussVoteListAct(Context context){
        startActivity(context,new Intent(context,DiscussVoteListAct.class));
    }
    /**
     * The vote id is a String here. "position" carries the caller's adapter index, and gotoUrlAct
     * passes 0 for it.
     */
    public void goToDiscussVoteInfoAct(Context context,String voteid,int adapterPostion){
        Intent intent=new Intent(context,DiscussVoteInfoAct.class);
        intent.putExtra("voteId",voteid);
        intent.putExtra("position", adapterPostion);
        startActivityForResult(context,intent);
    }
    /**
     * Initialization-on-demand holder. The JVM initializes NavigatorHolder, and so creates the
     * single ActNavigator, on the first getInstance call, and class initialization is thread-safe,
     * so no locking is needed.
     */
    private static class NavigatorHolder {
        public static final ActNavigator instance = new ActNavigator();
    }

    /**
     * Private, so getInstance is the only way to obtain the navigator.
     */
    private ActNavigator() {

    }

    /**
     * Every call returns the same instance, which is created on the first call.
     */
    public static ActNavigator getInstance() {
        return NavigatorHolder.instance;
    }

    /**
     * Unlike the result helpers, this does not check the Context type. The Intent is passed to
     * Context.startActivity without adding any flags.
     */
    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * When the Context is not an Activity there is nowhere for a result to go, so the call is
     * skipped silently: nothing opens and no exception is raised. For example, passing an
     * Application context through any method that uses this helper opens no screen.
     */
    public void startActivityForResult(Context context, Intent intent, int requestCode) {
        if(context instanceof Activity){
            ((Activity)context).startActivityForResult(intent,requestCode);
        }
    }

    /**
     * The request code is fixed at 1, so screens launched through this overload all report back to
     * onActivityResult with requestCode 1. The caller has to tell them apart by the result data.
     */
    public void startActivityForResult(Context context, Intent intent) {
        if(context instanceof Activity){
            ((Activity)context).startActivityForResult(intent,1);
        }
    }

    /**
     * The FamPosition goes under "longLat", and the launch uses request code 1.
     */
    public void goToCitySelectAct(Context context,FamPosition longLat) {
        Intent intent = new Intent(context, CitySelectAct.class);
        intent.putExtra("longLat",longLat);
        startActivityForResult(context,intent, 1);
    }

    /**
     * There are five FosterOrderAct overloads. They combine "familyInfo" or "fosterInfo" with
     * optional "demandDetail" and "orderDate" extras. Only the FosterFamilyDetailInfo overload
     * uses "fosterInfo".
     */
    public void goToFosterOrderAct(Context context, FamilyDetailInfo familyInfo){
        Intent intent = new Intent(context, FosterOrderAct.class);
        intent.putExtra("familyInfo", familyInfo);
        startActivityForResult(context,intent,1);
    }

    public void goToFosterOrderAct(Context context, FamilyDetailInfo familyInfo, OrderDate orderDate){
        Intent intent = new Intent(context, FosterOrderAct.class);
        intent.putExtra("orderDate", orderDate);
        intent.putExtra("familyInfo", familyInfo);
        startActivityForResult(context,intent,1);
    }
    /**
     * The FosterFamilyDetailInfo goes under "fosterInfo", so a target that reads only "familyInfo"
     * finds nothing for this path.
     */
    public void goToFosterOrderAct(Context context, FosterFamilyDetailInfo info,DemandDetail demandDetail,OrderDate orderDate){
        Intent intent = new Intent(context, FosterOrderAct.class);
        intent.putExtra("fosterInfo", info);
        intent.putExtra("demandDetail", demandDetail);
        intent.putExtra("orderDate", orderDate);
        startActivityForResult(context,intent,1);
    }

    public void goToFosterOrderAct(Context context, FamilyDetailInfo familyInfo,DemandDetail demandDetail){
        Intent intent = new Intent(context, FosterOrderAct.class);
        intent.putExtra("familyInfo", familyInfo);
        intent.putExtra("demandDetail", demandDetail);
        startActivityForResult(context,intent,1);
    }
    public void goToFosterOrderAct(Context context, FamilyDetailInfo familyInfo,DemandDetail demandDetail, OrderDate orderDate){
        Intent intent = new Intent(context, FosterOrderAct.class);
        intent.putExtra("familyInfo", familyInfo);
        intent.putExtra("demandDetail", demandDetail);
        intent.putExtra("orderDate", orderDate);
        startActivityForResult(context,intent,1);
    }
    /**
     * Returns the bare login Intent with no extras, shared by both login methods.
     */
    public Intent getLoginIntent(Context context) {
        return new Intent(context, LoginAct.class);
    }

    /**
     * Skips the launch when ActManager's screen manager reports a login screen, so a second login
     * screen is never stacked on the first. It sets "toMain" to false, which goToLoginAct leaves
     * unset.
     */
    public void goToIMLoginAct(Context context) {
        if (!ActManager.getScreenManager().isLoginAct()) {
            Intent intent=getLoginIntent(context);
            intent.putExtra("toMain",false);
            startActivity(context, intent);
        }
    }

    /**
     * Uses the same login-screen guard. It logs the caller's class name at error level, then
     * launches with plain startActivity.
     */
    public void goToLoginAct(Context context) {
        if (!ActManager.getScreenManager().isLoginAct()) {
            Intent intent=getLoginIntent(context);
            Log.e("退出类名",context.getClass().getName());
            startActivity(context, intent);
        }
    }

    /**
     * Delegates with push index 0.
     */
    public void goToMainAct(Context context) {
        goToMainAct(context, 0);
    }

    /**
     * The index travels as "push_index", and the launch uses request code 1.
     */
    public void goToMainAct(Context context, int pushIndex) {
        Intent intent = new Intent(context, MainTabFragmentAct.class);
        intent.putExtra("push_index", pushIndex);
        startActivityForResult(context, intent);
    }

    /**
     * Sends a "WebApp" string instead, so "push_index" is absent on this path.
     */
    public void goToMainAct(Context context,String WebApp){
        Intent intent=new Intent(context,MainTabFragmentAct.class);
        intent.putExtra("WebApp",WebApp);
        startActivityForResult(context,intent);
    }

    /**
     * The caller chooses the request code. The phone number, which may be null, goes under
     * "phone".
     */
    public void goToRegisterAct(Context context, int requestCode, String phone) {
        Intent intent = new Intent(context, RegisterAct.class);
        intent.putExtra("phone",phone);
        startActivityForResult(context, intent, requestCode);
    }

    /**
     * putParcelableArrayListExtra needs an ArrayList of Parcelable elements, which is why this
     * parameter is an ArrayList and not a List. The date goes under lowercase "orderdate", unlike
     * the "orderDate" and "mOrderDate" keys used elsewhere.
     */
    public void goToCalendarSelectAct(Context context, OrderDate orderDate,ArrayList<NotReceiveOrder> notReceiveOrder){
        Intent intent = new Intent(context, CalendarSelectAct.class);
        intent.putExtra("orderdate", orderDate);
        intent.putParcelableArrayListExtra("notReceiveOrder", notReceiveOrder);
        startActivityForResult(context, intent, 1);
    }
    public void goToForgetAct(Context context) {
        startActivity(context, new Intent(context, ForgetPwdResetAct.class));
    }
    /**
     * The images arrive as one String and max as an int. The SHOWTYPE enum is put through the
     * Serializable overload.
     */
    public void goToPhotoMoreAct(Context context, int max, PhotoMoreAct.SHOWTYPE showType,String images){
        Intent intent=new Intent(context,PhotoMoreAct.class);
        intent.putExtra("images",images);
        intent.putExtra("max",max);
        intent.putExtra("showType",showType);
        startActivityForResult(context, intent, 1);
    }
    /**
     * The crop type is put only when non-null, so a missing "type" key is how the target learns
     * that no type was given.
     */
    public void goToPhotoAct(Context context, CropImageAct.TYPE type,String images){
        Intent intent=new Intent(context,PhotoAct.class);
        intent.putExtra("images",images);
        if(type!=null){
            intent.putExtra("type",type);
        }
        startActivityForResult(context, intent, 1);
    }
    /**
     * A max of -1 and a null showType or type mean "leave the key out"; isMultiple is always sent.
     * For example, the CropImageAct.TYPE overload passes (null, -1, type, false), so only "type"
     * and "isMultiple" are put.
     */
    public void goToPhotoAlbumAct(Context context, PhotoMoreAct.SHOWTYPE showType, int max,CropImageAct.TYPE type,boolean isMultiple){
        Intent intent=new Intent(context,PhotoAlbumAct.class);
        if(max!=-1){
            intent.putExtra("max",max);
        }
        if(showType!=null){
            intent.putExtra("showType",showType);
        }
        if(type!=null){
            intent.putExtra("type", type);
        }
        intent.putExtra("isMultiple", isMultiple);
        startActivityForResult(context, intent, 1);
    }
    public void goToPhotoAlbumAct(Context context,CropImageAct.TYPE type){
        goToPhotoAlbumAct(context,null,-1,type,false);
    }
    /**
     * Always sends SHOWTYPE.MULTI and no crop type. max is put unless the caller passes -1.
     */
    public void goToPhotoAlbumAct(Context context,int max,boolean isMultiple){
        goToPhotoAlbumAct(context, PhotoMoreAct.SHOWTYPE.MULTI,max,null,isMultiple);
    }
    /**
     * Delegates with a null type, so only "cropBeforPath" reaches CropImageAct.
     */
    public void goToCropImageAct(Context context,String cropBeforPath){
        goToCropImageAct(context,null,cropBeforPath);
    }
    public void goToCropImageAct(Context context,CropImageAct.TYPE type,String cropBeforPath){
        Intent intent=new Intent(context,CropImageAct.class);
        intent.putExtra("cropBeforPath",cropBeforPath);
        if(type!=null){
            intent.putExtra("type",type);
        }
        startActivityForResult(context, intent, 1);
    }
    public void goToPasswordChangeAct(Context context) {
        startActivity(context, new Intent(context, PasswordChangeAct.class));
    }
    /**
     * putExtra returns the same Intent, so both extras are chained onto one Intent before the
     * launch.
     */
    public void goToProposalAct(Context context,boolean isReport,String story) {
        startActivity(context, new Intent(context, ProposalAct.class).putExtra("isReport",isReport).putExtra("story",story));
    }
    public void goToPetListAct(Context context) {
        startActivityForResult(context, new Intent(context, PetListAct.class));
    }
    /**
     * The key is "fromclass" in lowercase, unlike the "fromClass" used by most methods here, so
     * the target must read the lowercase spelling.
     */
    public void goToPetListAct(Context context, String fromClass) {
        Intent intent = new Intent(context, PetListAct.class);
        intent.putExtra("fromclass",fromClass);
        startActivityForResult(context,intent);
    }
    public void goToPetDetailAct(Context context,int petId){
        Intent intent=new Intent(context,PetDetailAct.class);
        intent.putExtra("petId",petId);
        startActivityForResult(context, intent);
    }
    /**
     * Request code 5 instead of the default 1, so the caller's onActivityResult can tell this
     * result apart from the ones that arrive under code 1.
     */
    public void goToAddMyPetAct(Context context,String fromClass) {
        Intent intent=new Intent(context,AddPetAct.class);
        intent.putExtra("fromClass",fromClass);
        startActivityForResult(context,intent,5);
    }
    /**
     * Launches with request code 39 and no extras.
     */
    public void goToGuideAct(Context context) {
        startActivityForResult(context,new Intent(context,GuideAct.class),39);
    }
    /**
     * The two overloads identify the order either by an int under "orderId" or by a String under
     * "orderCode". Each sets only its own key, alongside "isforUserOrFamily".
     */
    public void goToOrderDetailAct(Context context,String isforUserOrFamily, int orderId) {
        Intent intent=new Intent(context,OrderDetailAct.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("isforUserOrFamily",isforUserOrFamily);
        startActivityForResult(context,intent,1);
    }
    public void goToOrderDetailAct(Context context,String isforUserOrFamily, String orderCode) {
        Intent intent=new Intent(context,OrderDetailAct.class);
        intent.putExtra("orderCode",orderCode);
        intent.putExtra("isforUserOrFamily",isforUserOrFamily);
        startActivityForResult(context,intent,1);
    }
    public void goToMainSettingAct(Context context){
        startActivity(context,new Intent(context, MainSettingAct.class));
    }
    /**
     * The caller's request code is passed through unchanged.
     */
    public void goToPersonalDetailAct(Context context,int requestCode){
        startActivityForResult(context,new Intent(context, PersonalDetailAct.class),requestCode);
    }
    public void gotoPerDeailAddressAct(Context context,FamPosition familyPosition){
        Intent intent=new Intent(context, PerDeailAddressAct.class);
        intent.putExtra("FamPosition",familyPosition);
        startActivityForResult(context,intent,1);
    }
    /**
     * The KeyValue goes under "ChangData", and the caller picks the request code.
     */
    public void goToPerDeailChangDataAct(Context context,KeyValue keyValue,int requestCode){
        Intent intent=new Intent(context, PerDeailChangDataAct.class);
        intent.putExtra("ChangData", keyValue);
        startActivityForResult(context,intent,requestCode);
    }
    /**
     * The order type is an int under "otype"; the launch uses request code 1.
     */
    public void goToOrderListAct(Context context,String isforUserOrFamily,int otype) {
        Intent intent=new Intent(context,OrderListAct.class);
        intent.putExtra("otype",otype);
        intent.putExtra("isforUserOrFamily",isforUserOrFamily);
        startActivityForResult(context,intent);
    }
    public void goToBindPhoneAct(Context context) {
        startActivityForResult(context,new Intent(context,BindPhoneAct.class),1);
    }
    public void goToApplyForFeedback(Context context) {
        startActivity(context,new Intent(context,ApplyForFeedback.class));
    }
    public void goToApplyForFeedback(Context context, boolean isComfirmSuccess) {
        startActivity(context,new Intent(context,ApplyForFeedback.class));
    }
    /**
     * Delegates to goToEditFamilyAct, so it opens EditFamilyAct with no extras.
     */
    public void goToSetFosterFamilyServer(Context context) {
        goToEditFamilyAct(context);
    }
    /**
     * Both strings are put even when null, so the keys "media" and "cover" always exist.
     */
    public void goToFosterFamilyAlbumAct(Context context, String media,String cover,int requestCode) {
        Intent intent=new Intent(context,SetFamilyAlbumAct.class);
        intent.putExtra("media",media).putExtra("cover",cover);
        startActivityForResult(context,intent,requestCode);
    }
    /**
     * The flag goes under "hasVedio", spelled as written.
     */
    public void goToApplyFamilyPhotoAct(Context context, boolean hasVedio) {
        Intent intent = new Intent(context, ApplyFamilyPhotoAct.class);
        intent.putExtra("hasVedio", hasVedio);
        startActivityForResult(context, intent);
    }
    /**
     * Same Serializable-cast rule: the runtime List of Album must be serializable. "currentItem"
     * is the index the caller wants shown.
     */
    public void goToAlbumOperateAct(Context context, int currentItem, List<Album>pictures) {
        Intent intent=new Intent(context,AlbumOperateAct.class);
        intent.putExtra("currentItem",currentItem);
        intent.putExtra("pictures", (Serializable) pictures);
        startActivityForResult(context,intent,1);
    }
    /**
     * Overloads goToApplyFamilyPhotoAct by parameter list, but opens ApplyPhotoOperateAct, not
     * ApplyFamilyPhotoAct. The FamPhoto list is cast to Serializable.
     */
    public void goToApplyFamilyPhotoAct(Context context, int currentItem, List<FamPhoto> pictures) {
        Intent intent=new Intent(context,ApplyPhotoOperateAct.class);
        intent.putExtra("currentItem",currentItem);
        intent.putExtra("pictures", (Serializable) pictures);
        startActivityForResult(context,intent,1);
    }
    public void goToPetBreedAct(Context context, int requestCode) {
        startActivityForResult(context,new Intent(context,PetBreedAct.class),requestCode);
    }
    /**
     * The address is put only when non-null, while "fromClass" is always put.
     */
    public void goToSetFamilyAddress(Context context, FamPosition addressInfo,String fromClass) {
        Intent intent=new Intent(context,SetFamilyAddressAct.class);
        if(addressInfo!=null){
            intent.putExtra("addressInfo",addressInfo);
        }
        intent.putExtra("fromClass",fromClass);
        startActivityForResult(context,intent,1);
    }
    /**
     * Follows the same optional-address rule as goToSetFamilyAddress, but targets EditAddressAct.
     */
    public void goToEditAddressAct(Context context, FamPosition addressInfo,String fromClass) {
        Intent intent=new Intent(context,EditAddressAct.class);
        if(addressInfo!=null){
            intent.putExtra("addressInfo",addressInfo);
        }
        intent.putExtra("fromClass",fromClass);
        startActivityForResult(context,intent,1);
    }
     public void goToApplyFamilyIdent(Context context,String fromClass) {
        Intent intent=new Intent(context,ApplyFamilyIdentAct.class);
        intent.putExtra("fromClass",fromClass);
        startActivityForResult(context,intent,1);
    }
    /**
     * The drawback object goes under the generic key "obj".
     */
    public void goToEditFamilyStragetyAct(Context context,FamilyDetailDrawbackObj obj) {
        Intent intent=new Intent(context,EditFamilyStragetyAct.class);
        intent.putExtra("obj",obj);
        startActivityForResult(context,intent,1);
    }

    /**
     * Like the other apply screens around it, this sends only "fromClass" and uses request code 1.
     */
    public void goToApplyFamilyEnvAct(Context context,String fromClass) {
        Intent intent=new Intent(context,ApplyFamilyEnvAct.class);
        intent.putExtra("fromClass",fromClass);
        startActivityForResult(context,intent,1);
    }
    public void goToApplyFamilyEnvOtherAct(Context context,String fromClass) {
        Intent intent=new Intent(context,ApplyFamilyEnvOtherAct.class);
        intent.putExtra("fromClass",fromClass);
        startActivityForResult(context,intent,1);
    }
    public void goToApplyFamilyGoodAct(Context context,String fromClass) {
        Intent intent=new Intent(context,ApplyFamilyGoodAct.class);
        intent.putExtra("fromClass",fromClass);
        startActivityForResult(context,intent,1);
    }
    public void goToApplyFamilyPetAct(Context context, String fromClass) {
        Intent intent=new Intent(context,ApplyFamilyPetAct.class);
        intent.putExtra("fromClass",fromClass);
        startActivityForResult(context,intent,1);
    }
    public void goToEditFamilyPetAct(Context context, String fromClass) {
        Intent intent=new Intent(context,EditFamilyPetAct.class);
        intent.putExtra("fromClass",fromClass);
        startActivityForResult(context,intent,1);
    }
    /**
     * Opens the same screen as goToSetFamilyAddress but never puts "fromClass".
     */
    public void goToEditFamilyAddress(Context context, FamPosition addressInfo) {
        Intent intent=new Intent(context,SetFamilyAddressAct.class);
        if(addressInfo!=null){
            intent.putExtra("addressInfo",addressInfo);
        }
        startActivityForResult(context,intent,1);
    }

    /**
     * The key "OrderConfirmInfo" is capitalized to match the type name.
     */
    public void gotoFosterOrderConfirmAct(Context context,OrderConfirmInfo orderConfirmInfo){
        Intent intent=new Intent(context,FosterOrderConfirmAct.class);
        intent.putExtra("OrderConfirmInfo",orderConfirmInfo);
        startActivityForResult(context,intent,1);
    }

    public void goToOrderFeedBackAct(Context context, OrderInfo info){
        Intent intent=new Intent(context,OrderFeedbackAct.class);
        intent.putExtra("info",info);
        startActivityForResult(context,intent);
    }
    /**
     * The FamPosition goes under "searchData", and plain startActivity means no result comes back.
     */
    public void goToFosterSearchAct(Context context,FamPosition position, boolean isFoster) {
        Intent intent=new Intent(context,SearchAct.class);
        intent.putExtra("searchData",position);
        intent.putExtra("isFoster",isFoster);
        startActivity(context, intent);
    }
    /**
     * Same as the three-argument overload, plus the OrderDate under "mOrderDate".
     */
    public void goToFosterSearchAct(Context context,FamPosition position, boolean isFoster,OrderDate orderDate) {
        Intent intent=new Intent(context,SearchAct.class);
        intent.putExtra("searchData",position);
        intent.putExtra("isFoster",isFoster);
        intent.putExtra("mOrderDate",orderDate);
        startActivity(context, intent);
    }
    /**
     * Sharing is turned off with "isShowShare" false; goToWebViewShareAct is the same call with
     * true.
     */
    public void goToWebViewAct(Context context, WebShare webShare) {
        Intent intent=new Intent(context,WebViewAct.class);
        intent.putExtra("isShowShare",false);
        intent.putExtra("webShare",webShare);
        startActivity(context,intent);
    }
    public void goToWebViewShareAct(Context context, WebShare webShare) {
        Intent intent=new Intent(context,WebViewAct.class);
        intent.putExtra("isShowShare",true);
        intent.putExtra("webShare",webShare);
        startActivity(context,intent);
    }
    /**
     * The URL is read from webShare, so webShare must be non-null here. The same object is passed
     * on, so the default branch can share it as given.
     */
    public void gotoUrlAct(AppActivity context, WebShare webShare){
        gotoUrlAct(context,webShare.getUrl(),webShare);
    }
    /**
     * Sends a null WebShare; the default branch then builds one from the url.
     */
    public void gotoUrlAct(AppActivity context,String url){
        gotoUrlAct(context,url,null);
    }
    /**
     * When StringUtil.isEmpty reports the url empty, nothing opens. Otherwise TypeParseUtil maps
     * the url to an int type, and each case pulls its id from a named URL parameter. Several cases
     * cast context to AppActivity, so links of those types need an AppActivity caller.
     */
    public void gotoUrlAct(Context context,String url, WebShare webShare){
        if(!StringUtil.isEmpty(url)){
                int type= TypeParseUtil.getInstance().getBookmarkType(url);
                switch (type) {
                    // The family id is kept as a String and passed unchanged to
                    // goToFamilyDetailAct.
                    case 1:
                        String ffid=TypeParseUtil.getInstance().getStringId("ffid",url);
                        getInstance().goToFamilyDetailAct(context,ffid);
                        break;
                    // Passes the caller's class name as "from" and request code 0. The
                    // four-argument overload supplies orderType -1, so no "orderType" extra is
                    // sent.
                    case 8:
                        int id=TypeParseUtil.getInstance().getId("storyid",url);
                        getInstance().goToFosterStoryDetailAct(context, context.getClass().getName(), id, 0);
                        break;
                    case 6:
                        int channelId=TypeParseUtil.getInstance().getId("id",url);
                        // Only channel id 33 goes to HomeStayDetaillAct, through a cast to
                        // AppActivity. Every other id opens ChannelDetailAct for a result with
                        // code 1.
                        if(channelId==33){
                            getInstance().goToHomeStayDetaillAct((AppActivity)context, channelId);
                        }else{
                            getInstance().goToChannelDetailAct(context,channelId);
                        }
                        break;
                    case 5:
                        int dairyId=TypeParseUtil.getInstance().getId("dairyid",url);
                        // Resolves to the (Context, String, int, int) overload of
                        // goToLogDetail221Act, so only "from" and "dairyId" are sent, with request
                        // code 0.
                        getInstance().goToLogDetail221Act(context, context.getClass().getName(), dairyId, 0);
                        break;
                    case 2:
                        int otherUserId = TypeParseUtil.getInstance().getId("id",url);
                        // The caller's class name goes as "from", and the id as "userId" for
                        // LinkUserInfoAct.
                        getInstance().goToLinkUserInfoAct(context, otherUserId, context.getClass().getName());
                        break;
                    case 4:
                        int articleId = TypeParseUtil.getInstance().getId("id",url);
                        getInstance().gotoArticleDetailAct(context,articleId);
                        break;
                    case 3:
                        int demandId  = TypeParseUtil.getInstance().getId("demandid",url);
                        // Demand links always open in public mode.
                        getInstance().goToDemandDetailAct(context, true, demandId);
                        break;
                    case 9:
                        // The webShare argument is ignored here. A fresh WebShare holding only the
                        // url opens with sharing turned off, unlike the default branch.
                        WebShare webShareNew = new WebShare();
                        webShareNew.setUrl(url);
                        getInstance().goToWebViewAct(context,webShareNew);
                        break;
                    case 11:
                        String discussId = TypeParseUtil.getInstance().getStringId("voteid",url);
                        // The vote id stays a String, and the position argument is always 0 for
                        // links.
                        getInstance().goToDiscussVoteInfoAct(context, discussId + "", 0);
                        break;
                    case 12:
                        getInstance().goToDiscussVoteListAct(context);
                        break;
                    case 13:
                        // Requires context to be an AppActivity because of the cast; the same
                        // holds for the type-14 case below.
                        getInstance().goToRecommendFamilyAct((AppActivity)context);
                        break;
                    case 14:
                        getInstance().goToAllActivityAct((AppActivity)context);
                        break;
                    // Sharing is on, and the page receives webShare as passed; a null webShare
                    // is replaced by one holding only the url.
                    default:
                        if(webShare==null){
                            webShare=new WebShare();
                            webShare.setUrl(url);
                        }
                        getInstance().goToWebViewShareAct(context,webShare);
                        break;
                }
        }
    }
    /**
     * PetEvaluateDetailAct is opened with plain startActivity, so nothing comes back to the
     * caller.
     */
    public void goToPetEvaluateDetailAct(Context context,String fromClass,int petId) {
        Intent intent=new Intent(context,PetEvaluateDetailAct.class);
        intent.putExtra("petId",petId);
        intent.putExtra("fromClass",fromClass);
        startActivity(context,intent);
    }
    public void goToPetSnapshotAct(Context context,int orderId,int petId) {
        Intent intent=new Intent(context,PetSnapshotAct.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("petId",petId);
        startActivity(context,intent);
    }
    /**
     * The id travels as "userId" and the caller tag as "from". The launch uses request code 1.
     */
    public void goToLinkUserInfoAct(Context context,int id,String from) {
        Intent intent=new Intent(context,LinkUserInfoAct.class);
        intent.putExtra("userId",id);
        intent.putExtra("from",from);
        startActivityForResult(context, intent);
    }
    /**
     * Both goToStoryDetail221Act overloads set "orderType" to -1 explicitly. The second also sends
     * "replyName", taken from replayName, and "messageType".
     */
    public void goToStoryDetail221Act(Context context,String from,int userId,int dairyId,int requestCode) {
        Intent intent=new Intent(context, DynamicDetailAct.class);
        intent.putExtra("from",from);
        intent.putExtra("userId",userId);
        intent.putExtra("dairyId",dairyId);
        intent.putExtra("orderType",-1);
        startActivityForResult(context,intent,requestCode);
    }
    public void goToStoryDetail221Act(Context context,String from,int userId,int dairyId,String replayName,String messageType,int requestCode) {
        Intent intent=new Intent(context, DynamicDetailAct.class);
        intent.putExtra("from",from);
        intent.putExtra("userId",userId);
        intent.putExtra("replyName",replayName);
        intent.putExtra("messageType",messageType);
        intent.putExtra("dairyId",dairyId);
        intent.putExtra("orderType",-1);
        startActivityForResult(context,intent,requestCode);
    }
    /**
     * Sends the same extras as the first goToStoryDetail221Act overload: "from", "userId",
     * "dairyId" and "orderType" -1.
     */
    public void goToLogDetail221Act(Context context,String from,int userId,int dairyId,int index,int requestCode) {
        Intent intent=new Intent(context, DynamicDetailAct.class);
        intent.putExtra("from",from);
        intent.putExtra("userId",userId);
        intent.putExtra("dairyId",dairyId);
        intent.putExtra("orderType",-1);
        startActivityForResult(context,intent,requestCode);
    }

    /**
     * Resolves to the four-argument goToLogDetail221Act, so it opens DynamicDetailAct with "from"
     * and "dairyId" and request code 1.
     */
    public void goToLogDetaiAct(Context context,String from,int dairyId) {
        goToLogDetail221Act(context, from, dairyId, 1);
    }
    /**
     * TurnHelp.turn does the launch with the two views. Only "from" and "dairyId" are sent, with
     * no "userId" or "orderType".
     */
    public void goToLogDetailActToAnimation(AppActivity context,String from,View dynamicView,View timeLineView,int dairyId) {
        Intent intent=new Intent(context,DynamicDetailAct.class);
        intent.putExtra("from",from);
        intent.putExtra("dairyId",dairyId);
        TurnHelp.turn(context,intent,dynamicView,timeLineView);
    }
    /**
     * Puts only "from" and "dairyId". gotoUrlAct calls it with request code 0, and goToLogDetaiAct
     * with 1.
     */
    public void goToLogDetail221Act(Context context,String from,int dairyId,int requestCode) {
        Intent intent=new Intent(context,DynamicDetailAct.class);
        intent.putExtra("from",from);
        intent.putExtra("dairyId",dairyId);
        startActivityForResult(context,intent,requestCode);
    }
    public void goToCouponAct(Context context) {
        startActivity(context,new Intent(context,CouponAct.class));
    }
    /**
     * There are two paths. If PermissionManage reports the camera usable, the scanner opens at
     * once; otherwise camera permission is requested first and the scanner opens only from
     * onGranted. The cast to Activity means context must be an Activity.
     */
    public void goToErWeiMaAct(Context context,String formClass) {
        if(!PermissionManage.getInstance().isCameraCanUse()){
            String[] permissions={"android.permission.CAMERA"};
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    Intent intent=new Intent(context,CaptureActivity.class);
                    intent.putExtra("formClass",formClass);
                    // Qualified with ActNavigator.this so the call goes to this navigator's helper
                    // from inside the anonymous PermissionsResultAction. context and formClass are
                    // captured, which requires them to be effectively final.
                    ActNavigator.this.startActivityForResult(context,intent);
                }

                // A denial opens nothing and shows nothing, so the caller stays on its current
                // screen.
                @Override
                public void onDenied(String permission) {

                }
            });
        }else {
            Intent intent=new Intent(context,CaptureActivity.class);
            intent.putExtra("formClass",formClass);
            startActivityForResult(context,intent);
        }
    }
    /**
     * state picks both the key and the encoding of object. States 3 and 6 cast it to
     * FosterStoryDetail under "Info", so any other type throws ClassCastException. States 5 and 19
     * put JSONUtil's JSON text under "imageList". Every other state stores its string form under
     * "Info". For example, state 5 with any object sends one JSON string, never the object itself.
     */
    public void goToAddStoryAct(Context context,int state,Object object,String topic,int requestCode) {
        Intent intent=new Intent(context,AddStoryAct.class);
        intent.putExtra("state",state);
        if(state==3){
            intent.putExtra("Info",(FosterStoryDetail)object);
        }else if(state==6){
            intent.putExtra("Info", (FosterStoryDetail)object);
        }else if(state==5){
            intent.putExtra("imageList",JSONUtil.getInstance().toJsonString(object));
        }else if(state==19){
            intent.putExtra("imageList", JSONUtil.getInstance().toJsonString(object));
        }else{
            // Concatenating with "" turns the object into its toString text, and a null object
            // into the text "null".
            intent.putExtra("Info",object+"");
        }
        // TextUtils.isEmpty treats null as empty, so a null or "" topic leaves "topicTitle" out.
        if(!TextUtils.isEmpty(topic)){
            intent.putExtra("topicTitle", topic + "");
        }
        startActivityForResult(context,intent,requestCode);
    }
    /**
     * The channel is put only when non-null. This overload never sends "Info" or "imageList".
     */
    public void goToAddStoryAct(Context context,int state,int requestCode,FocusChannel channel) {
        Intent intent=new Intent(context,AddStoryAct.class);
        intent.putExtra("state",state);
        if(channel!=null){
            intent.putExtra("channel",channel);
        }
        startActivityForResult(context,intent,requestCode);
    }
    /**
     * Delegates with a null topic, so "topicTitle" is never sent from here.
     */
    public void goToAddStoryAct(Context context,int state,Object object,int requestCode) {
        goToAddStoryAct(context, state, object,null, requestCode);
    }
    public void goToStoryLocation(Context context, int requestCode){
        Intent intent=new Intent(context,StoryLocationAct.class);
        startActivityForResult(context,intent,requestCode);
    }
    /**
     * isPublic is an int here, not a boolean, and the caller picks the request code.
     */
    public void goToStoryIsPublic(Context context,int isPublic, int requestCode){
        Intent intent=new Intent(context,StoryIsPublicAct.class);
        intent.putExtra("isPublic",isPublic);
        startActivityForResult(context,intent,requestCode);
    }
    /**
     * The user id is a String in this method, unlike the int ids used by most other user screens
     * here.
     */
    public void goToStory(Context context,String userId) {
        Intent intent=new Intent(context,StoryListAct.class);
        intent.putExtra("userId",userId);
        startActivityForResult(context,intent);
    }
    /**
     * Puts the user id as a String, the other user's id as an int under "OtherUserId", and the
     * resource id under "resID".
     */
    public void goToServerInfo(Context context,String from,String userId,int resID,int OtherUserId) {
        Intent intent=new Intent(context, ServerInfoAct.class);
        intent.putExtra("userId",userId);
        intent.putExtra("resID",resID);
        intent.putExtra("OtherUserId",OtherUserId);
        intent.putExtra("from",from);
        startActivity(context,intent);
    }
    public void goToSystemMessage(Context context,String toChatUsername,String title) {
        Intent intent = new Intent(context, MessageSystemActivityAct.class);
        intent.putExtra("toChatUsername", toChatUsername);
        intent.putExtra("title", title);
        startActivity(context, intent);
    }
    /**
     * goToFamilyDetailAct(context, familyId) and goToFamilyDetailNewAct build identical Intents,
     * and both use request code 1.
     */
    public void goToFamilyDetailAct(Context context,String familyId) {
        Intent intent=new Intent(context,FamilyDetailNewAct.class);
        intent.putExtra("familyId",familyId);
        startActivityForResult(context,intent);
    }
    /**
     * The date travels as "mOrderDate", the same key that SearchAct receives.
     */
    public void goToFamilyDetailAct(Context context,String familyId,OrderDate orderDate) {
        Intent intent=new Intent(context,FamilyDetailNewAct.class);
        intent.putExtra("familyId",familyId);
        intent.putExtra("mOrderDate", orderDate);
        startActivityForResult(context, intent);
    }
    public void goToFamilyDetailNewAct(Context context,String familyId) {
        Intent intent=new Intent(context,FamilyDetailNewAct.class);
        intent.putExtra("familyId",familyId);
        startActivityForResult(context,intent);
    }
    /**
     * Sends only "fromClass" and no "familyId", so the target has to work without an id.
     */
    public void goToFamilyDetailNewActForClass(Context context,String fromClass) {
        Intent intent=new Intent(context,FamilyDetailNewAct.class);
        intent.putExtra("fromClass",fromClass);
        startActivityForResult(context,intent);
    }
    /**
     * Adds the DemandDetail under "demandDetail" to the "familyId" extra.
     */
    public void goToFamilyDetailAct(Context context,String familyId,DemandDetail demandDetail) {
        Intent intent=new Intent(context,FamilyDetailNewAct.class);
        intent.putExtra("familyId",familyId);
        intent.putExtra("demandDetail",demandDetail);
        startActivityForResult(context,intent);
    }
    /**
     * Delegates with orderType -1, which the overload below treats as "do not send".
     */
    public void goToFosterStoryDetailAct(Context context,String from,int id,int requestCode) {
        goToFosterStoryDetailAct(context, from, id,-1, requestCode);
    }
    public void goToFosterStoryDetailAct(Context context,String from,int id,int orderType,int requestCode) {
        Intent intent=new Intent(context,FosterStoryDetailAct.class);
        intent.putExtra("id", id);
        intent.putExtra("from", from);
        // "orderType" is put only when it is 0 or more. For example, the gotoUrlAct path passes -1
        // through the delegate above, so the key is absent.
        if(orderType>=0){
            intent.putExtra("orderType",orderType);
        }
        startActivityForResult(context, intent, requestCode);
    }
    /**
     * The id goes under "ffId" with a capital I, the key every family screen below uses.
     */
    public void goToFosterPet(Context context, String ffid){
        Intent intent=new Intent(context,FosterPetAct.class);
        intent.putExtra("ffId", ffid);
        startActivity(context, intent);
    }
    public void goToFamilyPet(Context context, String fromclass, int userId, String ffId){
        Intent intent=new Intent(context,FamilyPetAct.class);
        intent.putExtra("fromClass", fromclass);
        intent.putExtra("userId", userId);
        intent.putExtra("ffId", ffId);
        startActivity(context, intent);
    }
    public void goToAddAddressAct(Context context){
        startActivity(context,new Intent(context,AddAddressActivity.class));
    }
    public void goToAddressListAct(Context context){
        startActivity(context,new Intent(context,AddressListAct.class));
    }
    public void goToFamilyUserInfoAct(Context context, String ffId){
        Intent intent=new Intent(context,FamilyUserInfoAct.class);
        intent.putExtra("ffId", ffId);
        startActivity(context, intent);
    }
    /**
     * The three counts go in as ints. The tag list is turned into JSON text with json-smart's
     * JSONArray.toJSONString, and only when non-null, so the target gets a String to parse, not a
     * list extra.
     */
    public void goToFosterComment(Context context,int commCount,int hasPhotoCommCount,int userCommCount,List<TagInfo>tagInfoResults,String ffId){
        Intent intent=new Intent(context,FosterCommentAct.class);
        intent.putExtra("ffId", ffId);
        intent.putExtra("commCount",commCount);
        intent.putExtra("hasPhotoCommCount",hasPhotoCommCount);
        intent.putExtra("userCommCount",userCommCount);
        if(tagInfoResults!=null){
            intent.putExtra("tagInfoResults", JSONArray.toJSONString(tagInfoResults));
        }
        startActivity(context, intent);
    }
    /**
     * "FosterOrderDetailInfo" is the key shared with PetCommentAct, OrderFamilyCommentAct and
     * StopOrderAct.
     */
    public void goToOrderPay(Context context, OrderDetailInfo fosterOrderDetailInfo){
        Intent intent=new Intent(context,OrderPayAct.class);
        intent.putExtra("FosterOrderDetailInfo", fosterOrderDetailInfo);
        startActivityForResult(context,intent);
    }
    /**
     * Here the order id is a String, unlike the int orderId used by the order detail and cancel
     * screens.
     */
    public void goToEvaluatePetAct(Context context, String orderId, String ffId){
        Intent intent=new Intent(context,EvaluatePetAct.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("ffId", ffId);
        startActivityForResult(context,intent);
    }
    public void goToEvaluateFamilyAct(Context context, String orderId, String ffId){
        Intent intent=new Intent(context,EvaluateFamilyAct.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("ffId", ffId);
        startActivityForResult(context,intent);
    }
    /**
     * The scan result goes under "codeData", and the caller tag under "formClass", the same
     * spelling goToErWeiMaAct uses.
     */
    public void gotoGetCoupon(Context context, String formClass,boolean isScan, String codeResult){
        Intent intent=new Intent(context,GetCouponAct.class);
        intent.putExtra("codeData",codeResult);
        intent.putExtra("isScan",isScan);
        intent.putExtra("formClass",formClass);
        startActivityForResult(context,intent);
    }
    /**
     * Request code 10001 sets this result apart from the default code 1.
     */
    public void gotoFosterStoryCommentListAct(Context context, int id,int userId){
        Intent intent=new Intent(context,FosterStoryCommentListAct.class);
        intent.putExtra("id",id);
        intent.putExtra("userId",userId);
        startActivityForResult(context,intent,10001);
    }
    /**
     * The selected coupon id travels as "selected". The coupon List must be serializable at
     * runtime for the cast to succeed.
     */
    public void goToUseCoupon(Context context, int orderId,List<Coupon> list,int selectedId ){
        Intent intent=new Intent(context,UseCouponAct.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("selected", selectedId);
        intent.putExtra("couponList", (Serializable) list);
        startActivityForResult(context,intent);

    }
    public void goToLoseCoupon(Context context){
        startActivityForResult(context,new Intent(context,LoseCouponAct.class));
    }
    public void goToLinkStory(Context context,int current){
        Intent intent=new Intent(context,LinkStoryAct.class);
        intent.putExtra("current",current);
        startActivityForResult(context,intent);
    }
    /**
     * The id goes under the upper-case key "ID", and the caller picks the request code.
     */
    public void goToStoryAlbumOperate(Context context,int ID,int requestCode){
        Intent intent=new Intent(context,StoryAlbumOperateAct.class);
        intent.putExtra("ID",ID);
        startActivityForResult(context,intent,requestCode);
    }
    public void goToAgreementAct(Context context){
        startActivity(context,new Intent(context,AgreementAct.class));
    }

    /**
     * Wraps one image into a single-element Album list with scale "1" and a fixed title. It then
     * opens the same PhotoCheckAct viewer as goToPhotoCheckAct, without "currentItem".
     */
    public void goToBigFaceCheckAct(Context context, String original){
        Intent intent=new Intent(context,PhotoCheckAct.class);
        intent.putExtra("titleText", "头像");
        List<Album>albums=new ArrayList<>();
        Album album=new Album();
        album.setOriginal(original);
        album.setScale("1");
        albums.add(album);
        intent.putExtra("photos", (Serializable) albums);
        startActivity(context,intent);
    }

    /**
     * The full overload adds "indexVideo" and a "MediaPath" flag, with a capital M, taken from
     * mediaPath.
     */
    public void goToPhotoCheckAct(Context context,String titleText,List<Album>photos,int currentItem,int indexVideo,boolean mediaPath){
        Intent intent=new Intent(context,PhotoCheckAct.class);
        intent.putExtra("titleText",titleText);
        intent.putExtra("currentItem",currentItem);
        intent.putExtra("photos", (Serializable) photos);
        intent.putExtra("indexVideo", indexVideo);
        intent.putExtra("MediaPath", mediaPath);
        startActivity(context,intent);
    }

    public void goToPhotoCheckAct(Context context,String titleText,List<Album>photos,int currentItem){
        Intent intent=new Intent(context,PhotoCheckAct.class);
        intent.putExtra("titleText",titleText);
        intent.putExtra("currentItem",currentItem);
        intent.putExtra("photos", (Serializable) photos);
        startActivity(context,intent);
    }
    /**
     * The location is optional, while "isBaiDu" is always sent. Plain start, so no result.
     */
    public void goToFamilyMap(Context context,FamPosition location,boolean isBaiDu){
        Intent intent=new Intent(context,FamilyMapAct.class);
        if(location!=null){
            intent.putExtra("FamPosition",location);
        }
        intent.putExtra("isBaiDu",isBaiDu);
        startActivity(context,intent);
    }
    /**
     * Follows the same optional-value rule as goToFamilyMap, but the key is "address" and the
     * target is MapForLocationAct.
     */
    public void gotoMapForLocation(Context context,FamPosition address,boolean isBaiDu){
        Intent intent=new Intent(context,MapForLocationAct.class);
        if(address!=null){
            intent.putExtra("address",address);
        }
        intent.putExtra("isBaiDu",isBaiDu);
        startActivity(context,intent);
    }

    /**
     * Sends the pet's display data (name, face and sex) along with the ids. The launch uses plain
     * startActivity.
     */
    public void gotoPetStoryAct(AppActivity context, String from, int id, int userId, String name, String face, int sex){
        Intent intent=new Intent(context,PetStoryAct.class);
        intent.putExtra("from", from);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        intent.putExtra("name", name);
        intent.putExtra("face", face);
        intent.putExtra("sex", sex);
        startActivity(context,intent);
    }

    public void gotoIMSettingAct(AppActivity context){
        startActivity(context,new Intent(context,IMSettingAct.class));
    }
    /**
     * enableRemark is passed as a String, and the launch uses request code 1.
     */
    public void goToSetFamilyTableAct(Context context, String enableRemark){
        startActivityForResult(context,new Intent(context,SetFamilyTableAct.class).putExtra("enableRemark",enableRemark));
    }

    /**
     * The value goes under "status", not under a name matching the parameter.
     */
    public void goToSetNoAcceptAct(Context context, int notRecordDate){
        Intent intent=new Intent(context,SetNoAcceptAct.class);
        intent.putExtra("status",notRecordDate);
        startActivityForResult(context,intent);
    }
    public void goToInterviewDateAct(Context context){
        startActivityForResult(context,new Intent(context,InterviewDateAct.class));
    }
    public void goToInterviewDateAct(Context context, String fromClass){
        Intent intent = new Intent(context,InterviewDateAct.class);
        intent.putExtra("fromClass", fromClass);
        startActivityForResult(context,intent);
    }
    /**
     * The flag key is spelled "isFamliyId", and the target must read it with that exact spelling.
     */
    public void goToCancelOrderAct(Context context,int orderId,boolean isFamliyId){
        Intent intent=new Intent(context,CancelOrderAct.class);
        intent.putExtra("isFamliyId",isFamliyId);
        intent.putExtra("orderId",orderId);
        startActivityForResult(context,intent,1);
    }
    /**
     * Delegates with userId -1, so no "userId" key is put.
     */
    public void goToFansListAct(Context context,int requestCode,String titleName,boolean isFans) {
        goToFansListAct(context, requestCode, titleName, -1, isFans);
    }
    /**
     * "TitleName" is capitalized and "isfans" is lowercase. userId is left out when it equals -1.
     */
    public void goToFansListAct(Context context,int requestCode,String titleName,int userId,boolean isFans) {
        Intent intent=new Intent(context,FansListAct.class);
        intent.putExtra("TitleName",titleName);
        intent.putExtra("isfans",isFans);
        if(userId!=-1){
            intent.putExtra("userId",userId);
        }
        startActivityForResult(context,intent,requestCode);
    }
    public void goToCommentPetAct(Context context, int request, OrderDetailInfo fosterOrderDetailInfo){
        Intent intent=new Intent(context,PetCommentAct.class);
        intent.putExtra("FosterOrderDetailInfo", fosterOrderDetailInfo);
        startActivityForResult(context,intent,request);
    }
    public void goToMyIntegralAct(Context context){
        startActivity(context, new Intent(context, MyIntegralAct.class));
    }
    public void goToIntegralMissionAct(Context context){
        startActivity(context, new Intent(context, IntegralMissionAct.class));
    }
    /**
     * notRecord is used only as the request code, and NotAcceptOrderAct receives no extras.
     */
    public void goToNotAcceptOrderAct(Context context,int notRecord){
        startActivityForResult(context, new Intent(context, NotAcceptOrderAct.class),notRecord);
    }
    public void goToPetImmunityAct(Context context, PetInfo petInfo,int request){
        Intent intent = new Intent(context, PetImmunityAct.class);
        intent.putExtra("petInfo",petInfo);
        startActivityForResult(context, intent,request);
    }
    /**
     * Sends both a url String and the IntegralMission object under "integralMission".
     */
    public void goToIntegralMissionDetailAct(Context context, IntegralMission mission,String url){
        Intent intent=new Intent(context,IntegralMissionDetailAct.class);
        intent.putExtra("url", url);
        intent.putExtra("integralMission", mission);
        startActivity(context, intent);
    }
    public void goToOrderFamilyComment(Context context,int request,OrderDetailInfo fosterOrderDetailInfo){
        Intent intent=new Intent(context,OrderFamilyCommentAct.class);
        intent.putExtra("FosterOrderDetailInfo", fosterOrderDetailInfo);
        startActivityForResult(context,intent,request);
    }
    /**
     * tagList serves as the request code, and no extras are put. gotoPetyTagAct follows the same
     * pattern.
     */
    public void gotoFamilyTagAct(Context context, int tagList){
        startActivityForResult(context, new Intent(context, FamilyTagAct.class),tagList);
    }
    public void goToMyQRCodeAct(Context context, QRCode qrCode){
        Intent intent =new Intent(context,MyQRCodeAct.class);
        intent.putExtra("QRCode", qrCode);
        startActivity(context, intent);
    }
    public void gotoPetyTagAct(Context context, int petTagList){
        startActivityForResult(context, new Intent(context, PetTagAct.class),petTagList);
    }
    /**
     * videoUrl travels as "MediaUrl" and svaeImage as "ImageUrl".
     */
    public void goToVideoOperateAct(Context context,String videoUrl,String svaeImage,int requestCode){
        startActivityForResult(context,new Intent(context, VideoOperateAct.class).putExtra("MediaUrl",videoUrl).putExtra("ImageUrl",svaeImage),requestCode);
    }
    public void goToWalletAct(Context context){
        startActivity(context, new Intent(context, WalletAct.class));
    }
    public void goToRechargeAct(Context context,int requestCode){
        startActivityForResult(context, new Intent(context, RechargeAct.class),requestCode);
    }
    /**
     * The WalletInfo goes under "walletInfo", and the caller picks the request code.
     */
    public void goToAppWithdrawalsAct(Context context,WalletInfo walletInfo,int requestCode){
        Intent intent = new Intent(context,ApplyWithdrawalsAct.class);
        intent.putExtra("walletInfo", walletInfo);
        startActivityForResult(context, intent,requestCode);
    }
    /**
     * The amount is passed as a String under "money". The launch uses request code 1.
     */
    public void goToVerificationAct(Context context,String money,boolean isChooseRecharge){
        Intent intent=new Intent(context, VerificationAct.class);
        intent.putExtra("money", money);
        intent.putExtra("isChooseRecharge", isChooseRecharge);
        startActivityForResult(context, intent, 1);
    }
    public void goToWaitExamineAct(Context context,String title){
        Intent intent=new Intent(context, WaitExamineAct.class);
        intent.putExtra("title", title);
        startActivityForResult(context, intent, 1);
    }
    public void goToTradeRecordsAct(Context context){
        startActivityForResult(context, new Intent(context, TradeListAct.class));
    }
    /**
     * "fromClass" is filled with the caller's runtime class name, so the target sees the concrete
     * screen class.
     */
    public void goToTradeDetailAct(Context context,int tradeId){
        Intent intent=new Intent(context,TradeDetailAct.class);
        intent.putExtra("tradeId", tradeId);
        intent.putExtra("fromClass", context.getClass().getName());
        startActivityForResult(context, intent);
    }
    /**
     * The cancel flag and the order detail share the Intent, and the caller picks the request
     * code.
     */
    public void goToStopOrderAct(Context context,int requestCode,boolean isCancelReason,OrderDetailInfo info){
        Intent intent=new Intent(context, StopOrderAct.class);
        intent.putExtra("isCancelReason", isCancelReason);
        intent.putExtra("FosterOrderDetailInfo",info);
        startActivityForResult(context,intent,requestCode);
    }
    /**
     * Both goToRewardAct overloads send the user under "rechargeUserId" and use request code 1.
     * This one adds "orderCode"; the other adds "articleId" and "tip".
     */
    public void goToRewardAct(Context context,int userId,String orderCode){
        Intent intent=new Intent(context,RewardAct.class);
        intent.putExtra("orderCode",orderCode);
        intent.putExtra("rechargeUserId", userId);
        startActivityForResult(context, intent, 1);
    }
    public void goToRewardAct(Context context,int userId,int articleId,String tip){
        Intent intent=new Intent(context,RewardAct.class);
        intent.putExtra("articleId",articleId);
        intent.putExtra("tip",tip);
        intent.putExtra("rechargeUserId", userId);
        startActivityForResult(context, intent, 1);
    }
    /**
     * Delegates with a null topic and channel, so only "VideoInfo" (when non-null) and "isFamily"
     * are sent.
     */
    public void goToVideoCoverAct(Context context,int requestCode,VideoInfo videoInfo,boolean isFamilyOrFoster){
        goToVideoCoverAct(context,requestCode,videoInfo,isFamilyOrFoster,null,null);
    }

    /**
     * isFamilyOrFoster travels as "isFamily". The topic is dropped when StringUtil.isEmpty reports
     * it empty, and the channel when it is null.
     */
    public void goToVideoCoverAct(Context context,int requestCode,VideoInfo videoInfo,boolean isFamilyOrFoster,String topic,FocusChannel focusChannel){
        Intent intent=new Intent(context,VideoCoverAct.class);
        if(videoInfo!=null){
            intent.putExtra("VideoInfo",videoInfo);
        }
        intent.putExtra("isFamily",isFamilyOrFoster);
        if(!StringUtil.isEmpty(topic)){
            intent.putExtra("topic",topic);
        }
        if(focusChannel!=null){
            intent.putExtra("channel",focusChannel);
        }
        startActivityForResult(context, intent, requestCode);
    }
    /**
     * The parameter named focusChannel is a FosterStoryDetail and goes under "fStory". "isFamily"
     * is always false here.
     */
    public void goToVideoCoverAct(Context context,int requestCode,VideoInfo videoInfo,FosterStoryDetail focusChannel){
        Intent intent=new Intent(context,VideoCoverAct.class);
        if(videoInfo!=null){
            intent.putExtra("VideoInfo",videoInfo);
        }
        intent.putExtra("isFamily",false);
        if(focusChannel!=null){
            intent.putExtra("fStory",focusChannel);
        }
        startActivityForResult(context, intent, requestCode);
    }
    /**
     * Takes an Activity, but still launches through plain startActivity, so no result comes back.
     */
    public void goToMedalAct(Activity context,int userId){
        startActivity(context, new Intent(context,MedalAct.class).putExtra("userId",userId));
    }
    /**
     * The login-or-register flag travels as "isRegister", and the UserInfo under capitalized
     * "UserInfo".
     */
    public void goToThirdPartyBindPhoneAct(Context context,int requestCode,UserInfo userInfo,boolean isLoginOrRegiste){
        Intent intent=new Intent(context,ThirdPartyBindPhoneAct.class);
        intent.putExtra("UserInfo",userInfo);
        intent.putExtra("isRegister",isLoginOrRegiste);
        startActivityForResult(context,intent,requestCode);
    }
    /**
     * A boolean goes under "alipay". BindAlipay240Act receives a WalletInfo under the same key, so
     * each target reads a different type from it.
     */
    public void goToBindAlipayAct(Context context,boolean zhufubao){
        Intent intent=new Intent(context,BindAlipayAct.class);
        intent.putExtra("alipay",zhufubao);
        startActivityForResult(context,intent,1);
    }

    public void goToBindAlipay240Act(Context context,WalletInfo walletInfo){
        Intent intent=new Intent(context,BindAlipay240Act.class);
        intent.putExtra("alipay",walletInfo);
        startActivityForResult(context,intent,1);
    }
    /**
     * Launches for a result with code 1. goToOfficialChannelDetailAct opens the same screen with
     * plain startActivity.
     */
    public void goToChannelDetailAct(Context context,int channelId){
        Intent intent=new Intent(context,ChannelDetailAct.class);
        intent.putExtra("channelId",channelId);
        startActivityForResult(context,intent,1);
    }

    /**
     * The single-mode flag travels as "isChoose". The channel is put even when null.
     */
    public void goToChannelListAct(Context context, FocusChannel focusChannel, boolean isSingleMode) {
        Intent intent=new Intent(context,ChannelList2Act.class);
        intent.putExtra("isChoose", isSingleMode);
        intent.putExtra("channel", focusChannel);
        startActivityForResult(context,intent);
    }

    /**
     * Identical to the three-argument overload except that no "channel" key is put.
     */
    public void goToChannelListAct(Context context, boolean isSingleMode){
        Intent intent=new Intent(context,ChannelList2Act.class);
        intent.putExtra("isChoose", isSingleMode);
        startActivityForResult(context,intent);
    }
    public void goToChatListAct(Context context,boolean isAnnouncement){
        Intent intent=new Intent(context, ChatListAct.class);
        intent.putExtra("isAnnouncement",isAnnouncement);
        startActivity(context,intent);
    }

    /**
     * articleId travels as "id" and userId as "userId". isRewardId travels as "isReward".
     */
    public void goToGiveTipListAct(Context context,int userId,int articleId,String name,String face,boolean isAddV,boolean isRewardId){
        Intent intent=new Intent(context,GiveTipListAct.class);
        intent.putExtra("id", articleId);
        intent.putExtra("userId", userId);
        intent.putExtra("face", face);
        intent.putExtra("isAddV", isAddV);
        intent.putExtra("name", name);
        intent.putExtra("isReward", isRewardId);
        startActivityForResult(context,intent);
    }
    /**
     * Chained extras. The CalendarType goes under "mode" and the OrderDate under "chooseTime". The
     * AppActivity parameter guarantees the Activity check passes.
     */
    public void goToSetFosterFamilyCalendar241ActB(AppActivity context,CalendarType calendar,String ffId,String fUserId,OrderDate orderDate){
        startActivityForResult(context,new Intent(context,SetFosterFamilyCalendar241ActB.class).putExtra("mode",calendar).putExtra("ffId",ffId).putExtra("fUserId",fUserId).putExtra("chooseTime",orderDate));
    }

    public void goToSetFosterFamilyCalendar241ActB(AppActivity context,CalendarType calendar,String ffId,String fUserId,OrderDate orderDate,String fromClass){
        startActivityForResult(context,new Intent(context,SetFosterFamilyCalendar241ActB.class).putExtra("mode",calendar).putExtra("ffId",ffId).putExtra("fUserId",fUserId).putExtra("fromClass",fromClass).putExtra("chooseTime",orderDate));
    }
    /**
     * The fullest overload also puts "familyDetailInfo" and "demandDetail", even when they are
     * null.
     */
    public void goToSetFosterFamilyCalendar241ActB(AppActivity context,CalendarType calendar,String ffId,String fUserId,OrderDate orderDate,FamilyDetailInfo familyDetailInfo,DemandDetail demandDetail,String fromClass){
        startActivityForResult(context,new Intent(context,SetFosterFamilyCalendar241ActB.class).putExtra("mode",calendar).putExtra("ffId",ffId).putExtra("fUserId",fUserId).putExtra("fromClass",fromClass).putExtra("chooseTime",orderDate).putExtra("familyDetailInfo",familyDetailInfo).putExtra("demandDetail",demandDetail));
    }
    /**
     * Sends the same extras as the fullest SetFosterFamilyCalendar241ActB overload, but targets
     * CalendarAct.
     */
    public void goToCalenderAct(AppActivity context,CalendarType calendar,String ffId,String fUserId,OrderDate orderDate,FamilyDetailInfo familyDetailInfo,DemandDetail demandDetail,String fromClass){
        startActivityForResult(context,new Intent(context,CalendarAct.class).putExtra("mode",calendar).putExtra("ffId",ffId).putExtra("fUserId",fUserId).putExtra("fromClass",fromClass).putExtra("chooseTime",orderDate).putExtra("familyDetailInfo",familyDetailInfo).putExtra("demandDetail",demandDetail));
    }
    /**
     * Delegates with a null orderDate, so "chooseTime" is put with a null value rather than left
     * out.
     */
    public void goToSetFosterFamilyCalendar241ActB(AppActivity context,CalendarType calendar,String ffId,String fUserId){
        goToSetFosterFamilyCalendar241ActB(context, calendar, ffId, fUserId, null);
    }
    /**
     * Defaults isComplain to false.
     */
    public void goToApplyOrderComplainAct(Context context,int orderId){
        goToApplyOrderComplainAct(context,orderId,false);
    }
    public void goToApplyOrderComplainAct(Context context,int orderId,boolean isComplain){
        startActivityForResult(context,new Intent(context, ApplyComplainAct.class).putExtra("orderId",orderId).putExtra("isComplain",isComplain));
    }
    public void goToOrderComplainDetailAct(Context context,int complainId){
        startActivity(context,new Intent(context, OrderComplainDetailAct.class).putExtra("complainId",complainId));
    }
    /**
     * The complaint id goes under "complainId", and the launch uses request code 1.
     */
    public void gotoOrderReconcileAct(AppActivity context,int complainId){
        startActivityForResult(context,new Intent(context,OrderReconcileAct.class).putExtra("complainId",complainId));

    }
    /**
     * The limit travels as "extra_nums". The three overloads add, in turn, nothing, "position" and
     * "titleId", or a caller-chosen request code in place of 1.
     */
    public void goToPickOrTakeImageActivity(AppActivity context,int maxNum){
        Intent intent=new Intent(context,PickOrTakeImageActivity.class);
        intent.putExtra("extra_nums",maxNum);
        startActivityForResult(context,intent);
    }
    public void goToPickOrTakeImageActivity(AppActivity context,int maxNum,int position,int titleId){
        Intent intent=new Intent(context,PickOrTakeImageActivity.class);
        intent.putExtra("extra_nums",maxNum);
        intent.putExtra("position",position);
        intent.putExtra("titleId",titleId);
        startActivityForResult(context,intent);
    }
    public void goToPickOrTakeImageActivity(AppActivity context,int maxNum,int requestCode){
        Intent intent=new Intent(context,PickOrTakeImageActivity.class);
        intent.putExtra("extra_nums",maxNum);
        startActivityForResult(context,intent,requestCode);
    }

    /**
     * The user goes under lowercase "userInfo", unlike the "UserInfo" key used by
     * ThirdPartyBindPhoneAct.
     */
    public void goToRegisterBindPhoneAct(AppActivity context, UserInfo userInfo){
        Intent intent=new Intent(context,RegisterBindPhoneAct.class);
        intent.putExtra("userInfo",userInfo);
        startActivityForResult(context,intent);
    }

    public void goToRegisterPhotoAct(AppActivity context, UserInfo userInfo){
        Intent intent=new Intent(context,RegisterPhotoAct.class);
        intent.putExtra("userInfo",userInfo);
        startActivityForResult(context,intent);
    }
    /**
     * This and goToActivitDetailAct both send the id as "channelId" and launch with plain
     * startActivity.
     */
    public void goToHomeStayDetaillAct(Activity context,int channlId){
        startActivity(context,new Intent(context, HomeStayDetaillAct.class).putExtra("channelId",channlId));
    }
    public void goToActivitDetailAct(Activity context,int channlId){
        startActivity(context,new Intent(context, ActivitDetailAct.class).putExtra("channelId",channlId));
    }
    public void goToAllActivityAct(Activity context){
        startActivity(context,new Intent(context, AllActivityAct.class));
    }
    public void goToRecommendFamilyAct(Activity context){
        startActivity(context,new Intent(context, RecommendFamilyAct.class));
    }
    /**
     * max is used only as the request code, and ImageGridActivity receives no extras.
     */
    public void goToImageGridActvity(Activity context,int max){
        startActivityForResult(context,new Intent(context,ImageGridActivity.class),max);
    }
    public void goToOrderDescribeAct(Activity context,String content){
        startActivityForResult(context,new Intent(context,OrderDescribeAct.class).putExtra("content",content));
    }
    public void goToCouponListAct(Activity context){
        startActivityForResult(context,new Intent(context,CouponListAct.class));
    }
    public void goToFamilyServiceManagerAct(Activity context){
        startActivityForResult(context,new Intent(context, FamilyServiceManagerAct.class));
    }
    /**
     * The fee key is the only extra, and the launch uses request code 1.
     */
    public void goToFamilyServiceSupAct(Activity context,String feeKey){
        startActivityForResult(context,new Intent(context, FamilyServiceSupAct.class).putExtra("feeKey",feeKey));
    }
    public void goToFamilyServiceAcceptanceAct(Activity context){
        startActivityForResult(context,new Intent(context, FamilyServiceAcceptanceAct.class));
    }
    public void goToFamilyIncomeListAct(Activity context){
        startActivityForResult(context,new Intent(context,FamilyIncomeListAct.class));
    }
    /**
     * The keys differ from the parameter names: productId goes as "productKey", payPrice as
     * "payable" and price as "amount". The price argument comes before payPrice, so swapping them
     * at the call site would swap the two amounts.
     */
    public void goToFamilyPayAct(Activity context,String productType,String productId,String price,String payPrice){
        Intent intent=new Intent(context,FamilyPayAct.class);
        intent.putExtra("productType",productType);
        intent.putExtra("productKey",productId);
        intent.putExtra("payable",payPrice);
        intent.putExtra("amount",price);
        startActivityForResult(context,intent);
    }
    /**
     * The price is put as a double, so the target must read it with getDoubleExtra.
     */
    public void goToFamilyWithDrawAct(Activity context,double price){
        startActivityForResult(context,new Intent(context,FamilyWithDrawAct.class).putExtra("price",price));
    }
    /**
     * The flag travels as "canContinuePay".
     */
    public void goToAcceptanceMoneyPlanAct(Activity context,boolean isEnterAcceptance){
        startActivityForResult(context,new Intent(context,AcceptanceMoneyPlanAct.class).putExtra("canContinuePay",isEnterAcceptance));
    }
    public void goToAcceptanceMoneyFinishAct(Activity context){
        startActivityForResult(context,new Intent(context, AcceptanceMoneyFinishAct.class));
    }
    public void goToTestServiceAct(Activity context){
        startActivityForResult(context,new Intent(context, TestServiceAct.class));
    }
    /**
     * overridePendingTransition has to follow the launch to apply to it. It sets the bottom
     * slide-in for the new screen and 0, meaning no animation, for the outgoing one. The four
     * filter methods all send the FamilyFilters under "filters".
     */
    public void goToFamilyFilterAct(Activity context, FamilyFilters familyFilters){
        startActivityForResult(context,new Intent(context,FamilyFilterAct.class).putExtra("filters",familyFilters));
        context.overridePendingTransition(R.anim.translation_bottom_in,0);
    }
    /**
     * Uses the same "filters" key and slide-in transition as goToFamilyFilterAct, but targets the
     * time chooser.
     */
    public void goToFamilyFilterChooseTimeAct(Activity context, FamilyFilters familyFilters){
        startActivityForResult(context,new Intent(context,FamilyFilterChooseTimeAct.class).putExtra("filters",familyFilters));
        context.overridePendingTransition(R.anim.translation_bottom_in,0);
    }
    /**
     * Uses the same pattern, targeting the area chooser.
     */
    public void goToFamilyFilterChooseAreaAct(Activity context, FamilyFilters familyFilters){
        startActivityForResult(context,new Intent(context, FamilyFilterChooseAreaAct.class).putExtra("filters",familyFilters));
        context.overridePendingTransition(R.anim.translation_bottom_in,0);
    }
    /**
     * Uses the same pattern, targeting the sort chooser.
     */
    public void goToFamilyFilterChooseSortAct(Activity context, FamilyFilters familyFilters){
        startActivityForResult(context,new Intent(context, FamilyFilterChooseSortAct.class).putExtra("filters",familyFilters));
        context.overridePendingTransition(R.anim.translation_bottom_in,0);
    }
}
