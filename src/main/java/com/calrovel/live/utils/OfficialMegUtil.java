/*
 * Counts official messages newer than a last-read time kept per user uid in the official_msg
 * preferences.
 */
package com.calrovel.live.utils;

import com.calrovel.live.application.App;
import com.calrovel.live.model.SystemmsgModel;

import java.util.List;

public class OfficialMegUtil {

    public static int countNewMessages(List<SystemmsgModel> modelList) {
        int count = 0;
        if (modelList != null) {
            long time = SharedPreferencesTool.getLong2(App.getContext(), "official_msg", App.userInfo.uid);

            // getLong2 gives -1 when nothing is saved, so a fixed time stands in; only a pubtime
            // strictly after it counts, and a null list counts 0.
            time = time == -1 ? 1537259177 : time;
            for (SystemmsgModel model : modelList) {
                if (model.getPubtime() > time) {
                    count++;
                }
            }
        }
        return count;
    }

    public static void saveLastReadTime(long time) {
        SharedPreferencesTool.putValue(App.getContext(), "official_msg", App.userInfo.uid, time);
    }
}
