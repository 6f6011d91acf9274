/*
 * Reads screen size, density-based unit conversions and system bar heights from Android display
 * APIs. getScreenWidth and getWindowWidth cache their first nonzero result in static fields that
 * nothing resets. The other methods query the system on every call.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {

    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static int cachedWindowWidth = 0;
    private static int cachedHeight = 0;

    public static int getScreenWidth(Context context) {
        // 0 means not yet read; initDisplayMetrics fills width, height and density together from
        // the resources' DisplayMetrics.
        if (screenWidth == 0) {
            initDisplayMetrics(context);
        }
        return screenWidth;
    }


    private static void initDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }


    /**
     * Convert density independent pixels (dp) into pixels (px).
     */
    public static int dp2px(Context context, float dp) {
        int pxValue = 0;
        try {
            if (context != null && context.getResources() != null) {
                //获取屏幕密度
                final float scale = context.getResources().getDisplayMetrics().density;
                // Adding 0.5 before truncating rounds to the nearest pixel: 33 dp at density 2.75
                // is 90.75 + 0.5, which gives 91. A null context or a failure gives 0.
                pxValue = (int) (dp * scale + 0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pxValue;
    }

    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity, which includes the user's font size setting; unlike dp2px, a null
        // context throws here.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }


    public static int getWindowWidth(Context context) {
        // A null context skips the lookup and returns the current cache, which is 0 if nothing was
        // read yet.
        if (cachedWindowWidth == 0 && context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            cachedWindowWidth = dm.widthPixels;
        }
        return cachedWindowWidth;
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }


    public static DisplayMetrics getDisplayMetrics2(Context context) {
        // Without a context, the system resources' metrics are used.
        Resources resources = (context == null ? Resources.getSystem() : context.getResources());
        return resources.getDisplayMetrics();
    }


    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // Returns -1 if the reflective lookup of the status_bar_height dimension fails, so callers
        // must check for it.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    //获取虚拟按键的高度
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            try {
                Class displayClass = Class.forName("android.view.Display");
                Method mGetRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
                // getRealMetrics is reached by reflection and includes the navigation bar.
                // Subtracting the display's usual height leaves the bar, e.g. 2340 - 2210 = 130
                // px.
                mGetRealMetrics.invoke(display, realDisplayMetrics);

                int realHeight = realDisplayMetrics.heightPixels;

                int displayHeight = windowManager.getDefaultDisplay().getHeight();

                return realHeight - displayHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Returns 0 when there is no WindowManager or the reflection fails.
        return result;
    }

}
