/*
 * Registers the seven "userCenter" screens. Two of them declare parameters for ARouter to inject
 * from the navigation extras. ARouter loads the table the first time any "/userCenter/..." path is
 * looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmeto.moudule.user.achievement.MyAchievementActivity;
import com.galmeto.moudule.user.edit.UserInfoEditActivity;
import com.galmeto.moudule.user.family.MyFamilyActivity;
import com.galmeto.moudule.user.fanslistfollow.FansListFollow;
import com.galmeto.moudule.user.setting.SettingAboutMe;
import com.galmeto.moudule.user.setting.SettingActivity;
import com.galmeto.moudule.user.userhome.UserHomeActivity;

import java.util.Map;

/**
 * The userCenter group's routes, in the form ARouter's annotation processor writes for @Route.
 */
public class ARouter$$Group$$userCenter implements IRouteGroup {
    /**
     * Each entry maps a path to its activity. The group argument matches the path's first segment,
     * which ARouter uses to find this table.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map names the injectable extras and records a type code for each. Here "type" and
        // "uid" both carry code 3. Each call creates a new anonymous HashMap subclass.
        atlas.put("/userCenter/FansFollow", RouteMeta.build(RouteType.ACTIVITY, FansListFollow.class, "/userCenter/FansFollow", "userCenter", new java.util.HashMap<String, Integer>() {{
            put("type", 3);
            put("uid", 3);
        }}, -1, -2147483648));
        // Routes with a null parameter map get nothing injected.
        atlas.put("/userCenter/MyFamily", RouteMeta.build(RouteType.ACTIVITY, MyFamilyActivity.class, "/userCenter/MyFamily", "userCenter", null, -1, -2147483648));
        atlas.put("/userCenter/UserInfoEditActivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoEditActivity.class, "/userCenter/UserInfoEditActivity", "userCenter", null, -1, -2147483648));
        // The path "aboutMe" leads to SettingAboutMe.
        atlas.put("/userCenter/aboutMe", RouteMeta.build(RouteType.ACTIVITY, SettingAboutMe.class, "/userCenter/aboutMe", "userCenter", null, -1, -2147483648));
        atlas.put("/userCenter/myAchievement", RouteMeta.build(RouteType.ACTIVITY, MyAchievementActivity.class, "/userCenter/myAchievement", "userCenter", null, -1, -2147483648));
        atlas.put("/userCenter/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/userCenter/setting", "userCenter", null, -1, -2147483648));
        // Only "uid" is declared, with the same code 3 as in FansFollow.
        atlas.put("/userCenter/userHome", RouteMeta.build(RouteType.ACTIVITY, UserHomeActivity.class, "/userCenter/userHome", "userCenter", new java.util.HashMap<String, Integer>() {{
            put("uid", 3);
        }}, -1, -2147483648));
    }
}
