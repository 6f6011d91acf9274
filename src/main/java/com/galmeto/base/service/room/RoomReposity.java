package com.galmeto.base.service.room;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The room endpoints.
 */
public interface RoomReposity {

    /** Whether uid may write to (type 1) or link-mic with (type 2) the target. */
    @FormUrlEncoded
    @POST("room/isPrivateMsgAndLinkMac")
    Observable<String> isPrivateMsgAndLinkMac(@Field("uid") int uid, @Field("target_uid") int targetUid, @Field("type") int type);
}
