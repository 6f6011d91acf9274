package com.galmeto.base.service.live;

import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.GroupManageModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The live room endpoints: entering a room and searching its managers and blacklist.
 */
public interface LiveReposity {

    @FormUrlEncoded
    @POST("live/groupManage")
    Observable<GroupManageModel> getGroupManage(@Field("page") int page, @Field("host_uid") String hostUid, @Field("room_id") String roomId,
                                                @Field("list") String list, @Field("action") String action, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("live/enter")
    Observable<EntenModel> getEntenModel(@Field("host_uid") String hostUid, @Field("av_room_id") String avRoomId,
                                         @Field("secret") String secret, @Field("uid") int uid);
}
