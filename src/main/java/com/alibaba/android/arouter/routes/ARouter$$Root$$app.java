package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups, in the form ARouter's annotation processor writes for the @Route
 * classes (no processor runs in this build). Each group's table is an ARouter$$Group$$ class here.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("liveroom", ARouter$$Group$$liveroom.class);
        routes.put("login", ARouter$$Group$$login.class);
        routes.put("main", ARouter$$Group$$main.class);
        routes.put("message", ARouter$$Group$$message.class);
        routes.put("userCenter", ARouter$$Group$$userCenter.class);
    }
}
