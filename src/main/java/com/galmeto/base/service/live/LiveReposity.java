package com.galmeto.base.service.live;

import com.galmeto.base.bean.EntenModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The live rooms' calls.
 */
public interface LiveReposity {

    /** Enters an anchor's room (secret "1" skips the private-room check); answers the viewer's state in it. */
    @FormUrlEncoded
    @POST("live/enterRoom")
    Observable<EntenModel> getEntenModel(@Field("auid") String anchorUid, @Field("avRoomId") String avRoomId,
                                         @Field("secret") String secret, @Field("uid") int uid);
}
