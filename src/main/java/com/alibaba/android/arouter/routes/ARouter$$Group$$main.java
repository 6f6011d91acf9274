/*
 * Registers the two activity routes of the "main" group. ARouter loads them lazily, when a
 * "/main/..." path is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talbevia.live.activity.main.ImgEmptyActivity;
import com.talbevia.live.activity.main.MainActivity;

import java.util.Map;

/**
 * The routes of group "main", in the form ARouter's annotation processor writes.
 */
public class ARouter$$Group$$main implements IRouteGroup {
    /**
     * Each put adds one path. A repeated key would replace the earlier entry.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path "/main/Test" opens ImgEmptyActivity, so the path and the class name do not
        // match.
        atlas.put("/main/Test", RouteMeta.build(RouteType.ACTIVITY, ImgEmptyActivity.class, "/main/Test", "main", null, -1, -2147483648));
        atlas.put("/main/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/main", "main", null, -1, -2147483648));
    }
}
