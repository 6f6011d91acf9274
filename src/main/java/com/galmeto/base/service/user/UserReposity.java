package com.galmeto.base.service.user;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user's calls.
 */
public interface UserReposity {

    /** Counts a use of a feature (e.g. page 5, the room's input: "qqh" whisper, "dm" danmaku, "csm" transfer). */
    @FormUrlEncoded
    @POST("user/liveListStatistics")
    Observable<String> liveListStatistics(@Field("uid") int uid, @Field("page") String page, @Field("tag") String tag);
}
