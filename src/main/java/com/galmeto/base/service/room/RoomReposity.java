package com.galmeto.base.service.room;

import com.galmeto.base.bean.ChristmasBean;
import com.galmeto.base.bean.DailyTask;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.RoomState;
import com.galmeto.base.bean.UserInfo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The live room's calls: what the viewer may do in a room (danmaku, whispers, link mic), follow,
 * report, the room's banners and activity, and the daily tasks.
 */
public interface RoomReposity {

    /** Buys a danmaku ("barrage") or a transfer with the user's coins; answers the coins left. */
    @FormUrlEncoded
    @POST("room/sendAndBuyDanmu")
    Observable<String> sendAndBuyDanmu(@Field("uid") String uid, @Field("roomId") String roomId,
                                       @Field("type") String type, @Field("content") String content);

    /** Whether the user may whisper; refused with the reason otherwise. */
    @FormUrlEncoded
    @POST("room/isSendWhisper")
    Observable<String> isSendWhisper(@Field("uid") String uid);

    /** Whether the user may send private messages (type 1) or link mic (type 2) with the anchor. */
    @FormUrlEncoded
    @POST("room/isPrivateMsgAndLinkMac")
    Observable<String> isPrivateMsgAndLinkMac(@Field("uid") int uid, @Field("auid") int anchorUid, @Field("type") int type);

    /** Starts or cancels the mix of a link-mic viewer's stream into the room's. */
    @FormUrlEncoded
    @POST("room/mixlmstream")
    Observable<String> mixlmstream(@Field("action") String action, @Field("roomId") String roomId, @Field("uid") String uid);

    /** Tells that the user watched long enough for the senior medal. */
    @FormUrlEncoded
    @POST("room/zscallback")
    Observable<String> zscallback(@Field("uid") int uid);

    @FormUrlEncoded
    @POST("room/follow")
    Observable<FollowResponse> follow(@Field("uid") int uid, @Field("auid") String anchorUid, @Field("follow") boolean follow);

    @FormUrlEncoded
    @POST("room/report")
    Observable<String> report(@Field("uid") int uid, @Field("auid") String anchorUid, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("room/state")
    Observable<RoomState> roomState(@Field("uid") int uid, @Field("auid") String anchorUid);

    /** The room's activity entrance, with an empty expiry when there is none. */
    @FormUrlEncoded
    @POST("room/activity")
    Observable<ChristmasBean> activity(@Field("uid") int uid, @Field("auid") String anchorUid);

    @FormUrlEncoded
    @POST("room/userInfo")
    Observable<UserInfo> userInfo(@Field("uid") int uid);

    /** The danmaku prices and the user's free danmakus: {barrage, transfer, freeTimes{barrage, transfer}}. */
    @FormUrlEncoded
    @POST("room/danmuConfig")
    Observable<Map<String, Object>> danmuConfig(@Field("uid") int uid);

    /** Records whether the user is whispering (1) or has only picked whispers (0). */
    @FormUrlEncoded
    @POST("room/whisperState")
    Observable<String> whisperState(@Field("uid") int uid, @Field("state") String state);

    /** Sends the free guidance gift to the anchor; answers how many free gifts remain. */
    @FormUrlEncoded
    @POST("room/sendGuidanceGift")
    Observable<Integer> sendGuidanceGift(@Field("uid") int uid, @Field("auid") String anchorUid);

    @FormUrlEncoded
    @POST("task/list")
    Observable<DailyTask> taskList(@Field("uid") int uid);

    /** How many tasks wait to be claimed. */
    @FormUrlEncoded
    @POST("task/schedule")
    Observable<Integer> taskSchedule(@Field("uid") int uid);

    /** Marks a watch task (flag 4, 5 or 8) done. */
    @FormUrlEncoded
    @POST("task/finish")
    Observable<String> finishTask(@Field("uid") int uid, @Field("flag") String flag);

    /** Claims a done task's reward. */
    @FormUrlEncoded
    @POST("task/receive")
    Observable<String> receiveTask(@Field("uid") int uid, @Field("id") String id);
}
