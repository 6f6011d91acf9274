/*
 * Declares a second view contract for the chat room. It covers loading, error, empty and warning
 * states, input and keyboard control, follow and user-info dialogs, showing a live list at a
 * position, and closing the room.
 */
package com.calrovel.live.viewfeatures;

import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonParseModel;

import java.util.List;

public interface NewChatRoomView {

    void showTip(String memberData);

    void showLiveListAt(List<LiveModel> data, int position, LiveModel liveModel);

    void hideLoading();

    void showError(String et_msg);

    void showEmpty();

    void showWarning(String msg);

    void showPrompt(String msg);

    void showGiftTip(String message);

    void resetView();

    void hideKeyboard();

    void showSendButton();

    void enableInput();

    void disableInput();

    void showFollowDialog();

    void showUserInfo(CommonParseModel<UinfoModel> userInfo, String data);

    void finishRoom();

    void showMemberCount();
}
