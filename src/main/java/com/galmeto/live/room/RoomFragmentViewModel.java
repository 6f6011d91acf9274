/*
 * Backs the viewer's room screen. Each request method fetches through the room repository for the
 * signed-in user's id and posts the answer into one of the public MutableLiveData fields for
 * observers. Failures either become toast text through getToastData or are only printed. initRoom
 * stores the anchor and starts the task schedule and activity requests, and finishWatchTask chains
 * into requestTaskSchedule so the schedule is refetched after a task completes. The unread check
 * reads the IM SDK's conversation list directly instead of going through the repository.
 */
package com.galmeto.live.room;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.galmeto.base.bean.ChristmasBean;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.RoomState;
import com.galmeto.base.bean.TsBean;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.pince.frame.mvvm.architecture.BaseViewModel;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

/**
 * The viewer's room: its banners, activity, task dot, unread dot, follow, report and the viewer's
 * own profile (coins) as the backend keeps them.
 */
public class RoomFragmentViewModel extends BaseViewModel {

    /** The result of a gift box (guidance gift) sent in a room. */
    public static class GiftBoxResult {
        /**
         * Holds only the remaining count; sendGuidanceGift writes number_remain directly because
         * the field is package-private and has no setter.
         */
        public static class DataBean {
            int number_remain;

            public int getNumber_remain() {
                return number_remain;
            }
        }

        String currentRoomId;
        /**
         * Created eagerly, so getDataBean never returns null and sendGuidanceGift can assign
         * number_remain without building a DataBean first.
         */
        DataBean dataBean = new DataBean();
        String grabsBean;
        int giftNub;
        int giftCount;
        String receiveName;
        String receiveId;
        boolean sendToLiver;

        public String getCurrentRoomId() {
            return currentRoomId;
        }

        public DataBean getDataBean() {
            return dataBean;
        }

        public String getGrabsBean() {
            return grabsBean;
        }

        public int getGiftNub() {
            return giftNub;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public String getReceiveId() {
            return receiveId;
        }

        public boolean isSendToLiver() {
            return sendToLiver;
        }
    }

    /** A ticket answer: its tickets under data. */
    public static class TicketResult {
        TsBean.TsTicketBean data;

        public TsBean.TsTicketBean getData() {
            return data;
        }
    }

    public final MutableLiveData<CommonListResult<LiveModel>> familyLiveData = new MutableLiveData<>();
    /**
     * Written with the repository's schedule answer on each requestTaskSchedule, including the
     * refetch that follows a successful finishWatchTask.
     */
    public final MutableLiveData<Integer> taskScheduleData = new MutableLiveData<>();
    /**
     * requestRoomState wraps the bare RoomState in a CommonParseModel before posting, so observers
     * read it through model.data.
     */
    public final MutableLiveData<CommonParseModel<RoomState>> roomStateData = new MutableLiveData<>();
    public final MutableLiveData<GiftBoxResult> giftBoxData = new MutableLiveData<>();
    public final MutableLiveData<TicketResult> emotionData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> redDotData = new MutableLiveData<>();
    public final MutableLiveData<ChristmasBean> christmasData = new MutableLiveData<>();
    public final MutableLiveData<FollowResponse> followData = new MutableLiveData<>();
    public final MutableLiveData<UserInfo> userInfoData = new MutableLiveData<>();

    private String anchorUid;

    public RoomFragmentViewModel(Application application) {
        super(application);
    }

    /**
     * Looks the repository up through BaseViewModel.getRepo on every call instead of caching it in
     * a field.
     */
    private RoomReposity room() {
        return getRepo(RoomReposity.class);
    }

    /**
     * Read fresh from UserInfoManager on every request, so each call uses whoever is signed in at
     * that moment.
     */
    private int uid() {
        return UserInfoManager.INSTANCE.getUserId();
    }

    /**
     * The two requests are independent and post to different LiveData, so their answers may arrive
     * in either order.
     */
    public void initRoom(String anchorUid) {
        this.anchorUid = anchorUid;
        requestTaskSchedule();
        requestChristmasActivity(anchorUid);
    }

    @SuppressLint("CheckResult")
    public void report(int uid, String anchorUid, String reason) {
        // Unlike follow, the reporter's uid comes in as a parameter rather than from uid();
        // success shows a fixed toast and ignores the answer, and failure shows the exception
        // message.
        room().report(uid, anchorUid, reason).subscribe(r -> getToastData().setValue("举报成功"), e -> getToastData().setValue(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void follow(String anchorUid, boolean follow) {
        // The follow flag selects following or unfollowing; the FollowResponse goes to followData
        // unchanged.
        room().follow(uid(), anchorUid, follow).subscribe(followData::setValue, e -> getToastData().setValue(e.getMessage()));
    }

    /** The viewer's profile as the room needs it (coins, VIP); stored as the signed-in user's. */
    public void loadUserRoomInfo(String uid, String anchorUid) {
        // Delegates to refreshUserInfo, which fetches by the signed-in user's id.
        refreshUserInfo();
    }

    @SuppressLint("CheckResult")
    public void refreshUserInfo() {
        // UserInfoManager is updated before userInfoData is posted, so an observer that reads
        // UserInfoManager already sees the new profile; on error the previous value stays and the
        // error is only printed.
        room().userInfo(uid()).subscribe(user -> {
            UserInfoManager.INSTANCE.updateUserInfo(user);
            userInfoData.setValue(user);
        }, Throwable::printStackTrace);
    }

    /** Sends the free guidance gift to the anchor; the answer tells how many remain. */
    @SuppressLint("CheckResult")
    public void sendGuidanceGift(String anchorUid, String orderNum) {
        // The answer carries only the remaining count, so the rest of the GiftBoxResult is built
        // here: the anchor is both room id and receiver, and one gift with a count of one is
        // recorded. For example, an answer of 2 posts a result with getNumber_remain() equal to 2
        // and isSendToLiver() true.
        room().sendGuidanceGift(uid(), anchorUid).subscribe(remain -> {
            GiftBoxResult result = new GiftBoxResult();
            result.currentRoomId = anchorUid;
            result.dataBean.number_remain = remain;
            result.giftNub = 1;
            result.giftCount = 1;
            result.receiveId = anchorUid;
            result.sendToLiver = true;
            giftBoxData.setValue(result);
        }, e -> getToastData().setValue(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void requestTaskSchedule() {
        room().taskSchedule(uid()).subscribe(taskScheduleData::setValue, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void finishWatchTask(String flag) {
        // On success the schedule is requested again so taskScheduleData reflects the finished
        // task; on failure nothing is refetched.
        room().finishTask(uid(), flag).subscribe(r -> requestTaskSchedule(), Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void requestChristmasActivity(String anchorUid) {
        room().activity(uid(), anchorUid).subscribe(christmasData::setValue, Throwable::printStackTrace);
    }

    /** Whether any private conversation has unread messages. */
    public void requestUnreadState(String anchorUid) {
        boolean unread = false;
        // Only C2C conversations with at least one unread message count, so unread group messages
        // never set the dot. The OR keeps true once it is found, and an empty conversation list
        // leaves false.
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            unread |= conversation.getType() == TIMConversationType.C2C && conversation.getUnreadMessageNum() > 0;
        }
        redDotData.setValue(unread);
    }

    @SuppressLint("CheckResult")
    public void requestRoomState(String anchorUid) {
        room().roomState(uid(), anchorUid).subscribe(state -> {
            CommonParseModel<RoomState> model = new CommonParseModel<>();
            model.data = state;
            roomStateData.setValue(model);
        }, Throwable::printStackTrace);
    }
}
