package com.galmeto.base.service.live;

import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.NearbyModel;
import com.galmeto.base.bean.common.CommonListResult;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's live rooms: the lists of the home pages, the banner, the blacklist check and
 * entering a room.
 */
public interface LiveReposity {

    /** Rooms of a home tab: "rm" hot, "xr" new and recommended, "gz" followed, "zx" newest. */
    @FormUrlEncoded
    @POST("live/liveList")
    Observable<List<LiveModel>> liveList(@Field("uid") String uid, @Field("tag") String tag);

    @FormUrlEncoded
    @POST("live/guanzhuList")
    Observable<List<LiveModel>> liveGuanzhuList(@Field("page") int page, @Field("uid") String uid, @Field("tag") String tag);

    @FormUrlEncoded
    @POST("live/newFollowList")
    Observable<List<LiveModel>> newFollowList(@Field("uid") String uid, @Field("lng") String lng, @Field("lat") String lat);

    @FormUrlEncoded
    @POST("live/nearbyList")
    Observable<List<NearbyModel>> nearbyList(@Field("uid") String uid, @Field("lng") String lng, @Field("lat") String lat);

    @FormUrlEncoded
    @POST("live/hotBanner")
    Observable<List<BannerModel>> getHotLiveBanner(@Field("uid") String uid);

    /** A page of an anchor's managed users of a kind, e.g. type "blacklist", action "search". */
    @FormUrlEncoded
    @POST("live/groupManage")
    Observable<CommonListResult<Object>> getGroupManage(@Field("page") int page, @Field("liveuid") String liveUid,
                                                        @Field("anchorid") String anchorId, @Field("type") String type,
                                                        @Field("action") String action, @Field("uid") int uid);

    /**
     * Enters an anchor's room (secret: a private room's password, or "1" for a manager, who skips
     * the check); answers the stream and the viewer's state in the room.
     */
    @FormUrlEncoded
    @POST("live/enterRoom")
    Observable<EntenModel> getEntenModel(@Field("liveuid") String liveUid, @Field("avRoomId") String avRoomId,
                                         @Field("secret") String secret, @Field("uid") int uid);

    /** The room the backend recommends to the user once, or none (an empty room). */
    @FormUrlEncoded
    @POST("live/firstPush")
    Observable<LiveModel> firstPush(@Field("uid") int uid);

    /** The user's own room that is still open, or none (an empty room). */
    @FormUrlEncoded
    @POST("live/myRoom")
    Observable<LiveModel> myRoom(@Field("uid") int uid);

    @FormUrlEncoded
    @POST("live/closeRoom")
    Observable<String> closeRoom(@Field("uid") int uid);
}
