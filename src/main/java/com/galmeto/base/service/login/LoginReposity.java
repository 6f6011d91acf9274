/*
 * Declares the login calls for Retrofit as form-encoded POSTs: resuming an account by uid, one-tap
 * login by carrier token and third-party login; each answers a LoginModel.
 */
package com.galmeto.base.service.login;

import com.galmeto.base.bean.LoginModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginReposity {

    /**
     * Takes an int uid, the type UserInfoManager.getUserId returns, with 0 when no user is stored.
     */
    @FormUrlEncoded
    @POST("login/autoLogin")
    Observable<LoginModel> autoLogin(@Field("uid") int uid);

    /** One-tap login with the carrier's token for the device's number. */
    @FormUrlEncoded
    @POST("login/oneKeyLogin")
    Observable<LoginModel> oneKeyLogin(@Field("appId") String appId, @Field("appKey") String appKey,
                                       @Field("accessToken") String accessToken, @Field("telecom") String telecom,
                                       @Field("timestamp") String timestamp, @Field("randoms") String randoms,
                                       @Field("sign") String sign, @Field("version") String version,
                                       @Field("device") String device);

    /** Login with a third-party account (platform "qq" or "weixin"). */
    @FormUrlEncoded
    @POST("login/thirdLogin")
    Observable<LoginModel> thirdLogin(@Field("platform") String platform, @Field("openid") String openid,
                                      @Field("nickname") String nickname, @Field("avatar") String avatar);
}
