package com.galmeto.base.service.user;

import com.galmeto.base.bean.ActiveModel;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.MiddleButtonConfig;
import com.galmeto.base.bean.MyWalletModel;
import com.galmeto.base.bean.SignModel;
import com.galmeto.base.bean.UserInfo;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's user calls: profile, wallet, follow, sign-in, the main screen's popups, counters.
 */
public interface UserReposity {

    @FormUrlEncoded
    @POST("user/userInfo")
    Observable<UserInfo> getUserInfo(@Field("uid") int uid);

    @FormUrlEncoded
    @POST("user/myWallet")
    Observable<MyWalletModel> myWallet(@Field("uid") int uid);

    /** type "follow" follows touid, "unfollow" stops. */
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
}
