package com.galmeto.base.service.user;

import com.galmeto.base.bean.AchievementModel;
import com.galmeto.base.bean.ActiveModel;
import com.galmeto.base.bean.CpncernModel;
import com.galmeto.base.bean.FamilyBean;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.JoinFamilyModel;
import com.galmeto.base.bean.MiddleButtonConfig;
import com.galmeto.base.bean.MyWalletModel;
import com.galmeto.base.bean.SignModel;
import com.galmeto.base.bean.UserHomePageModel;
import com.galmeto.base.bean.UserInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's user calls: profile, wallet, home page, follows, fans, sign-in, the main screen's
 * popups, counters, medals, family, report and block.
 */
public interface UserReposity {

    @FormUrlEncoded
    @POST("user/userInfo")
    Observable<UserInfo> getUserInfo(@Field("uid") int uid);

    @FormUrlEncoded
    @POST("user/myWallet")
    Observable<MyWalletModel> myWallet(@Field("uid") int uid);

    /** type "follow" follows touid, anything else ("cancel") stops. */
    @FormUrlEncoded
    @POST("user/follow")
    Observable<FollowResponse> followUser(@Field("uid") int uid, @Field("type") String type,
                                          @Field("touid") String toUid, @Field("from") String from);

    /**
     * Counts a tap on a list or menu (posi) of a kind or page (type), e.g. page "5", the room's
     * input: "qqh" whisper, "dm" danmaku, "csm" transfer.
     */
    @FormUrlEncoded
    @POST("user/statistics")
    Observable<String> liveListStatistics(@Field("uid") int uid, @Field("type") String type, @Field("posi") String posi);

    @POST("user/middleButton")
    Observable<MiddleButtonConfig> middleButtonConfig();

    @FormUrlEncoded
    @POST("user/signInfo")
    Observable<SignModel> signInfo(@Field("uid") int uid);

    @FormUrlEncoded
    @POST("user/sign")
    Observable<SignModel> sign(@Field("uid") int uid);

    @FormUrlEncoded
    @POST("user/active")
    Observable<ActiveModel> active(@Field("uid") int uid);

    @FormUrlEncoded
    @POST("user/unreadCount")
    Observable<Integer> unreadCount(@Field("uid") int uid);

    @FormUrlEncoded
    @POST("user/bindWeiXin")
    Observable<String> uidBindWeiXin(@Field("uid") int uid, @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("user/homePage")
    Observable<UserHomePageModel> userHomePage(@Field("target_uid") int targetUid, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("user/update")
    Observable<String> updateUserInfo(@Field("uid") int uid, @Field("nickname") String nickname, @Field("age") String age,
                                      @Field("sign") String sign, @Field("sex") String sex, @Field("constellation") String constellation);

    /** A user's fans (type "fans") or follows (type "follow"), a page of ten; is_concern says whether uid follows each. */
    @FormUrlEncoded
    @POST("user/concernList")
    Observable<List<CpncernModel>> concernList(@Field("uid") int uid, @Field("target_uid") int targetUid,
                                               @Field("type") String type, @Field("page") int page);

    @FormUrlEncoded
    @POST("user/joinFamily")
    Observable<JoinFamilyModel> joinfamily(@Field("uid") int uid, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/familyAnchors")
    Observable<List<FamilyBean>> familyAnchorList(@Field("family_id") int familyId);

    @FormUrlEncoded
    @POST("user/achievement")
    Observable<AchievementModel> getAchievement(@Field("uid") String uid);

    /** Wears the medal of the field, or takes the worn one off with "unweare". */
    @FormUrlEncoded
    @POST("user/wearMedal")
    Observable<String> getWearMedals(@Field("uid") String uid, @Field("field") String field);

    @FormUrlEncoded
    @POST("user/report")
    Observable<String> reportUser(@Field("uid") int uid, @Field("target_uid") int targetUid, @Field("reason") String reason);

    /** Adds ("add") the target to the user's blacklist. */
    @FormUrlEncoded
    @POST("user/blackList")
    Observable<String> optionBlackList(@Field("uid") int uid, @Field("target_uid") int targetUid, @Field("option") String option);
}
