/*
 * Sets up program A's room tests in three steps run in order. viewer() signs a backend user in and
 * copies that login into UserInfoManager and the IM session. openRoom() has the backend open an
 * anchor's room and turns it into the app's LiveModel. enter() reads the signed-in user id from
 * UserInfoManager, so viewer() must run before it.
 */
package testutil;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.im.IMManager;
import com.pince.frame.mvvm.architecture.ReposityManager;
import com.pince.json.JsonUtil;
import com.tencent.imsdk.TIMManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.BackendServer;
import server.Users;

/**
 * Program A's live room: a signed-in viewer (logged in to IM too) and an anchor's open room,
 * entered as the home list enters it (the enter call, then the room's route with its extras).
 */
public final class AppARoom {
    private AppARoom() {
    }

    public static Users.User viewer(BackendServer server, String phone, long coins, int level) {
        Users.User user = server.users.loginByPhone(phone);
        // Coins and level are set on the backend's user; the level is also copied into the app's
        // UserInfo below, so the app and the backend agree on it.
        user.coins = coins;
        user.level = level;
        LoginModel login = new LoginModel();
        login.setUid(user.uid);
        login.setToken(user.token);
        // The same "sig-" plus uid value is passed to the IM login below, so for uid 42 both hold
        // "sig-42".
        login.setSig("sig-" + user.uid);
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfo info = new UserInfo();
        info.setUid(String.valueOf(user.uid));
        info.setNickname(user.nickname);
        info.setLevel(level);
        UserInfoManager.INSTANCE.setUserInfo(info);
        IMManager.getInstance().login(String.valueOf(user.uid), login.getSig());
        // Runs the main looper for up to five seconds until the IM SDK reports this uid as its
        // login user, so the IM session is this user's once viewer() returns.
        Robo.waitFor(() -> TIMManager.getInstance().getLoginUser().equals(String.valueOf(user.uid)), 5000);
        return user;
    }

    public static LiveModel openRoom(BackendServer server, String anchorPhone) {
        Users.User anchor = server.users.loginByPhone(anchorPhone);
        anchor.nickname = "主播" + anchor.uid;
        // Serialises the backend's room with the app's JSON helper and parses it back, giving the
        // fields the app's LiveModel reads, such as the host uid and AV room id that enter() uses.
        return JsonUtil.fromJson(JsonUtil.toJson(server.aRoom.openRoom(anchor, "room")), LiveModel.class);
    }

    /** Enters the room as the home list does and answers the room's screen. */
    public static Activity enter(LiveModel liveModel) {
        // A one-element array lets the subscriber lambda store the enter answer; the wait below
        // allows it up to ten seconds.
        EntenModel[] entered = new EntenModel[1];
        ReposityManager.getInstance().getReposity(LiveReposity.class)
                .getEntenModel(liveModel.getHost().getUid(), liveModel.getAvRoomId(), "", UserInfoManager.INSTANCE.getUserId())
                .subscribe(model -> entered[0] = model);
        Robo.waitFor(() -> entered[0] != null, 10000);
        // The room list extra holds only this room.
        ArrayList<LiveModel> list = new ArrayList<>();
        list.add(liveModel);
        ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withSerializable("liveModel", liveModel)
                .withSerializable("entenModel", entered[0])
                .withSerializable("ROOM_LIST", list)
                .navigation(RuntimeEnvironment.getApplication());
        // The route starts the activity from the application, so its intent is taken from there
        // and then built and shown.
        Intent intent = Robo.nextStarted(5000);
        return Robo.launch(intent);
    }
}
