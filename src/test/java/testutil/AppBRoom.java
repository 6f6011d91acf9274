package testutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.LiveModel;
import com.tencent.TIMManager;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.Users;

import static org.robolectric.Shadows.shadowOf;

/**
 * Program B's live room against a fresh backend stand-in: an anchor live in his room and a viewer
 * signed in to the app and to IM, who enters the room as the home list does.
 */
public final class AppBRoom {
    public final BackendServer server = AppB.start();
    public final Users.User anchor = user("13900000001", "主播一号");
    public final Users.User viewer;
    private final java.util.List<NewRoomActivity> opened = new java.util.ArrayList<>();

    public AppBRoom() {
        // Frames wait for the looper clock, so the room's endless animations do not keep a step
        // of the main looper busy.
        ShadowChoreographer.setPaused(true);
        freshEventBus();
        user("13900000002", "观众二");
        viewer = AppB.saveUser(server, "13900000002");
        viewer.coins = 5000;
        server.bRoom.goLive(anchor, "今晚唱歌", "");
        App.setUser(CacheDataManager.getInstance().loadUser());
        TCLoginMgr.getInstance().login(App.user.uid, App.user.sig);
    }

    /**
     * The gift lanes go to the main thread through the process-wide event bus. Its main-thread
     * poster sends a looper message only when it has none pending, and the looper's queue is
     * emptied between tests, so a bus left from an earlier test may never deliver again.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A user with a name and an avatar (the user card shows only users that have one). */
    public Users.User user(String phone, String nickname) {
        Users.User user = server.users.loginByPhone(phone);
        user.nickname = nickname;
        user.avatar = server.url() + "/avatar/" + user.uid + ".png";
        return user;
    }

    /** Makes the user the one signed in to the app and to IM. */
    public void signIn(Users.User user) {
        AppB.saveUser(server, user.phone);
        App.setUser(CacheDataManager.getInstance().loadUser());
        TCLoginMgr.getInstance().login(App.user.uid, App.user.sig);
    }

    /** The signed-in anchor opens the room screen from the main screen's centre button; its start panel shows. */
    public NewRoomActivity startPanel() {
        server.bRoom.room(anchor).live = false;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        org.robolectric.Robolectric.buildActivity(TabMenuActivity.class).setup().get().findViewById(R.id.layout_live).performClick();
        NewRoomActivity activity = open(Robo.nextStarted(5000));
        waitFor(() -> activity.findViewById(R.id.startPanel) != null && activity.findViewById(R.id.startPanel).isShown(), 5000);
        return activity;
    }

    /** The signed-in anchor starts the live from the room's start panel. */
    public NewRoomActivity goLive() {
        NewRoomActivity activity = startPanel();
        activity.findViewById(R.id.btn_startLive).performClick();
        waitFor(() -> activity.isLiveStarted && activity.roomFragment.chatLink.isAdded()
                && activity.roomFragment.chatLink.getView() != null, 10000);
        return activity;
    }

    /** The anchor's room as the live list gives it. */
    public LiveModel room(Users.User host) {
        return BackendServer.GSON.fromJson(BackendServer.GSON.toJson(server.bRoom.liveModel(server.bRoom.room(host))), LiveModel.class);
    }

    /** Opens the room from the list and waits until the viewer is in its chat. */
    public NewRoomActivity enter(LiveModel room) {
        NewRoomActivity.startRoom(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get(), room, null, null);
        Intent started = Robo.nextStarted(5000);
        return entered(open(started));
    }

    /** Builds the room screen that the intent starts; stop() leaves it. */
    public NewRoomActivity open(Intent started) {
        NewRoomActivity activity = (NewRoomActivity) Robo.launch(started);
        opened.add(activity);
        return activity;
    }

    /** Waits until the room's enter answer is shown: the chat then holds the user's entry line. */
    public static NewRoomActivity entered(NewRoomActivity activity) {
        waitFor(() -> activity.roomFragment.chatLink.isAdded() && ((ListView) activity.roomFragment.chatLink.getView()
                .findViewById(R.id.ChatLine)).getCount() > 0, 10000);
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, its clock following real time by at most
     * 50 ms a step (the room animates all the time, so frames would pile up after a slow step),
     * never ahead of it (the room's timed steps would outrun the stand-in's answers); fails after
     * the timeout.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        long last = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, now - last)));
            last = now;
        }
    }

    /** Runs what another user does on IM, then signs the viewer in again. */
    public void as(Users.User user, Runnable action) {
        TIMManager.getInstance().login(String.valueOf(user.uid), "sig", new com.tencent.TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(String data) {
            }
        });
        try {
            action.run();
        } finally {
            TCLoginMgr.getInstance().login(App.user.uid, App.user.sig);
        }
    }

    /**
     * Stops what the rooms that the test opened run on other threads: their chat's once-a-second
     * timer and the loops of their gift lanes (they would go on calling a stopped stand-in and
     * posting into later tests' start). Then stops the stand-in.
     */
    public void stop() {
        try {
            java.lang.reflect.Field timer = com.calrovel.live.fragment.newChatRoom.NewChatLink.class.getDeclaredField("timer");
            java.lang.reflect.Field lanes = com.calrovel.live.fragment.newChatRoom.NewChatLink.class.getDeclaredField("animationFactory");
            java.lang.reflect.Field running = com.calrovel.live.utils.AnimationFactory.class.getDeclaredField("running");
            timer.setAccessible(true);
            lanes.setAccessible(true);
            running.setAccessible(true);
            for (NewRoomActivity room : opened) {
                Object chat = room.roomFragment == null ? null : room.roomFragment.chatLink;
                if (chat != null && timer.get(chat) != null) {
                    ((java.util.Timer) timer.get(chat)).cancel();
                }
                if (chat != null && lanes.get(chat) != null) {
                    running.set(lanes.get(chat), false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        server.stop();
    }
}
