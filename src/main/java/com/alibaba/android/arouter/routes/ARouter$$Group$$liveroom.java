/*
 * Registers the one route of the "liveroom" group. ARouter calls loadInto when a path in this
 * group is first looked up, and the map it fills becomes that group's route table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;

import java.util.Map;

/**
 * The routes of group "liveroom", in the form ARouter's annotation processor writes.
 */
public class ARouter$$Group$$liveroom implements IRouteGroup {
    /**
     * Fills ARouter's table for this group. The key must equal the path given to RouteMeta.build,
     * and its first segment must equal the group name.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // No parameter types are given (null). Priority -1 and extra Integer.MIN_VALUE are the
        // defaults a bare @Route gets.
        atlas.put("/liveroom/ViewerLiveRoomActivity", RouteMeta.build(RouteType.ACTIVITY, ViewerLiveRoomActivity.class, "/liveroom/ViewerLiveRoomActivity", "liveroom", null, -1, -2147483648));
    }
}
