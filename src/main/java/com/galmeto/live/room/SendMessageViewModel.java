/*
 * Fetches the viewer's danmaku configuration and reports the whisper state, both keyed by the
 * signed-in user's id. loadConfig receives the answer as a map, turns it into a DanmuConfig by
 * writing it to JSON and parsing it back with JsonUtil, then posts it to configData. Errors in
 * either call are only printed.
 */
package com.galmeto.live.room;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.pince.frame.mvvm.architecture.BaseViewModel;
import com.pince.json.JsonUtil;

/**
 * The message input's data: the danmaku and transfer prices and the viewer's free ones.
 */
public class SendMessageViewModel extends BaseViewModel {

    /** Prices in coins and free counts, as integer text. */
    public static class DanmuConfig {
        public static class FreeTimes {
            /**
             * Both counts default to "0" wherever nothing overwrites them.
             */
            String barrage = "0";
            String transfer = "0";

            public String getBarrage() {
                return barrage;
            }

            public String getTransfer() {
                return transfer;
            }
        }

        String barrage;
        String transfer;
        /**
         * Created eagerly so getFreeTimes returns a FreeTimes with the "0" defaults when no value
         * replaces it.
         */
        FreeTimes freeTimes = new FreeTimes();

        public String getBarrage() {
            return barrage;
        }

        public String getTransfer() {
            return transfer;
        }

        public FreeTimes getFreeTimes() {
            return freeTimes;
        }
    }

    public final MutableLiveData<DanmuConfig> configData = new MutableLiveData<>();

    public SendMessageViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadConfig() {
        // Round-trips the map through JSON text so JsonUtil can fill the typed DanmuConfig from
        // it; each load replaces the whole config in configData.
        getRepo(RoomReposity.class).danmuConfig(UserInfoManager.INSTANCE.getUserId())
                .subscribe(map -> configData.setValue(JsonUtil.fromJson(JsonUtil.toJson(map), DanmuConfig.class)),
                        Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void updateWhisperState(String state) {
        // The answer is discarded and failures are only printed, so callers get no signal either
        // way.
        getRepo(RoomReposity.class).whisperState(UserInfoManager.INSTANCE.getUserId(), state)
                .subscribe(r -> {
                }, Throwable::printStackTrace);
    }
}
