/*
 * Form-encoded POST calls for lifting a member's talk ban, checking whether a member is banned and
 * removing a member, each answering as an Observable.
 */
package com.galmeto.base.service.guild;

import com.galmeto.base.bean.BannedTalkBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The guild endpoints: talk bans and members leaving.
 */
public interface GuildReposity {

    @FormUrlEncoded
    @POST("guild/unforbiddenTalk")
    Observable<String> unforbiddenTalk(@Field("uid") int uid, @Field("banned_id") String bannedId);

    /**
     * The only call here that answers a parsed bean; the other two answer the raw string.
     */
    @FormUrlEncoded
    @POST("guild/checkIsForbidden")
    Observable<BannedTalkBean> checkIsForbidden(@Field("member_id") String memberId);

    @FormUrlEncoded
    @POST("guild/leaveMember")
    Observable<String> leaveOrganizeMember(@Field("uid") String uid, @Field("leave_uid") String leaveUid, @Field("type") String type);
}
