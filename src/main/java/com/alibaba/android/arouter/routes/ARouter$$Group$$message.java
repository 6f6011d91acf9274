/*
 * Registers the "message" group's one route, which is a provider rather than a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.module.chat.ConversationProvider;

import java.util.Map;

/**
 * The routes of group "message", in the form ARouter's annotation processor writes.
 */
public class ARouter$$Group$$message implements IRouteGroup {
    /**
     * Called by ARouter the first time a "/message/..." path is looked up.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // RouteType.PROVIDER makes navigation to this path return a ConversationProvider instance
        // instead of starting an activity.
        atlas.put("/message/conversation_fragment", RouteMeta.build(RouteType.PROVIDER, ConversationProvider.class, "/message/conversation_fragment", "message", null, -1, -2147483648));
    }
}
