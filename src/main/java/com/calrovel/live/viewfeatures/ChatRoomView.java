/*
 * Declares the callbacks a chat-room screen implements so that other code can push results to it:
 * chat messages and clearing, mirror and coin changes, end-of-live summaries, entry, guard and
 * prop events, banners, hot rank, gift-grab states and results, live and member lists, notices,
 * online count, dialog dismissal and socket state. Several calls take a success flag or a message
 * together with the data, so one method receives both outcomes. Only the contract is given here,
 * and the code that calls it decides the thread and the order of calls.
 */
package com.calrovel.live.viewfeatures;

import android.widget.Chronometer;

import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.GiftModel2;
import com.calrovel.live.model.GuardModel;
import com.calrovel.live.model.HotrankModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MamberModel;
import com.calrovel.live.model.UsepropConfigModel;

import java.util.ArrayList;
import java.util.List;

public interface ChatRoomView {
    void showMessage(String message, String extra);

    void clearChat();

    void onMirrorChanged(boolean enabled);

    void onCoinUpdated(String msg);

    void showLoginTip(String msg);

    void showEndLive(String msg, EndLiveModel data, Chronometer chronometer);

    void showEnten(EntenModel data);

    void onGuardShown(String uid, EntenModel entenModel);

    void showGuard(GuardModel guardModel);

    void showUseProp(UsepropConfigModel model);

    void showUsePropResult(String msg, String user2, UsepropConfigModel usepropConfigModel, String uid);

    void showBanners(ArrayList<BannerModel> bannerModels);

    void showHotRank(boolean isSuccess, HotrankModel datas, String msg);

    void showGrabState(String msg, String toastTimes, GiftModel2.DataBean.GrabsBean data, boolean more);

    void showGrabResult(GiftModel2.DataBean.GrabsBean data, String config_uid_count, String uid);

    void showLiveList(ArrayList<LiveModel> datas, String holder, String msg);

    void showMemberList(List<MamberModel> data, long num, String sort, long page);

    void showNotice(boolean success, String datas);

    void showOnlineCount(int count);

    void dismissDialog();

    void onSocketStateChanged(boolean success);
}
