/*
 * Thin static helpers over private SharedPreferences files, where every write goes through apply.
 * Besides generic typed puts and gets, it keeps beauty parameters as Gson JSON and a beauty effect
 * in the BeautyParams file, and an unanswered-call count in the UnMissedPhone file. Reads return
 * fixed defaults for missing keys: an empty string, true or a given flag, -1, an empty list or
 * map, a null effect, or 0.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.faceunity.entity.Effect;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.application.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences存取数据. 支持基本数据类型的数据存取，和String类型的List集合存取.
 * List<String> 以JSON字符串的形式保存.
 */
public class SharedPreferencesTool {
    public static void clearPrefs(Context context, String FILE_NAME) {
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Removes every key in the file, not just one; does nothing for a null context.
            editor.clear();
            editor.apply();
        }
    }

    // 保存基本数据类型的数据, 包括Integer Boolean String Long Float
    public static void putValue(Context context, String FILE_NAME, String KEY_NAME, Object value) {
        if (null == context) return;
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Dispatches on the simple class name, so a long argument is boxed to Long and stored with
        // putLong. A Double or any other type throws RuntimeException, and a null value throws
        // NullPointerException from getClass.
        String simpleName = value.getClass().getSimpleName();
        if ("Integer".equals(simpleName)) {
            editor.putInt(KEY_NAME, (Integer) value);
        } else if ("Boolean".equals(simpleName)) {
            editor.putBoolean(KEY_NAME, (Boolean) value);
        } else if ("String".equals(simpleName)) {
            editor.putString(KEY_NAME, (String) value);
        } else if ("Long".equals(simpleName)) {
            editor.putLong(KEY_NAME, (Long) value);
        } else if ("Float".equals(simpleName)) {
            editor.putFloat(KEY_NAME, (Float) value);
        } else {
            throw new RuntimeException();
        }
        // apply writes to disk in the background, while later reads see the new values at once.
        editor.apply();
    }

    /**
     * 保存String List列表的数据, 以JSON字符串存储. 保存前会清空该文件中的所有数据, 列表为空时只清空.
     *
     * @param context   上下文
     * @param FILE_NAME 保存文件名称
     * @param list      数据集合
     */
    public static void putStringList(Context context, String FILE_NAME, String KEY_NAME, List<String> list) {
        if (null == context) return;
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (null != list && list.size() > 0) {
            // Stored as one Gson JSON array string, e.g. ["a","b"]; getStringList parses it back.
            String history = new Gson().toJson(list);
            editor.clear();
            editor.putString(KEY_NAME, history);
            editor.apply();
        } else {
            editor.clear();
            editor.apply();
        }
    }

    // 获取String类型的值
    public static String getString2(Context context, String FILE_NAME, String KEY_NAME) {
        // An empty string means the key is missing, was stored empty, or context is null; callers
        // cannot tell these apart.
        if (null == context) return "";
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(KEY_NAME, "");
    }

    // 获取Boolean类型的值, 默认为true
    public static boolean getBooleanOrTrue(Context context, String FILE_NAME, String KEY_NAME) {
        // Unlike getString2, this getter, getBoolean2 and getLong2 have no null check, so a null
        // context throws there.
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(KEY_NAME, true);
    }

    // 获取Boolean类型的值
    public static boolean getBoolean2(Context context, String FILE_NAME, String KEY_NAME, boolean defaultState) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(KEY_NAME, defaultState);
    }

    public static long getLong2(Context context, String FILE_NAME, String KEY_NAME) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // -1 marks a missing key; OfficialMegUtil replaces it with its own fallback time.
        return settings.getLong(KEY_NAME, -1);
    }

    public static List<String> getStringList(Context context, String FILE_NAME, String KEY_NAME) {
        // Falls back to the application instance when context is null; a missing key leaves the
        // empty ArrayList.
        if (null == context) context = App.getInstance();
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        List<String> list = new ArrayList<>();
        String history = settings.getString(KEY_NAME, null);
        if (null != history) list = new Gson().fromJson(history, new TypeToken<List<String>>() {
        }.getType());
        return list;
    }

    public static void saveBeautyParams(Context context, Map<String, Object> map) {
        if (null != context && null != map) {
            SharedPreferences settings = context.getSharedPreferences("BeautyParams", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            try {
                // Gson turns the map into one JSON object. If that throws, apply still runs with
                // nothing added, so the old value stays.
                String value = new Gson().toJson(map);
                editor.putString("BeautyParams", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.apply();
        }
    }

    public static Map<String, Object> getBeautyParams(Context context) {
        SharedPreferences settings = context.getSharedPreferences("BeautyParams", Context.MODE_PRIVATE);
        String data = settings.getString("BeautyParams", null);
        DebugLogs.log("获取保存的美颜调节数据--》 " + data);
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(data)) {
            // Gson parses untyped JSON numbers as Double, so a value saved as 5 comes back as 5.0.
            map = new Gson().fromJson(data, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return map;
    }

    public static void saveBeautyEffect(Context context, String bundleName, int resId, String path) {
        if (null != context) {
            // Shares the BeautyParams file with saveBeautyParams but uses separate keys, so the
            // two do not overwrite each other.
            SharedPreferences settings = context.getSharedPreferences("BeautyParams", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("bundleName", bundleName);
            editor.putInt("resId", resId);
            editor.putString("path", path);
            editor.apply();
        }
    }

    public static Effect getBeautyEffect(Context context) {
        SharedPreferences settings = context.getSharedPreferences("BeautyParams", Context.MODE_PRIVATE);
        String bundleName = settings.getString("bundleName", null);
        DebugLogs.log("获取保存的美颜道具数据--》 " + bundleName);
        Effect effect = null;
        // A missing or empty bundleName means no effect was saved, and null is returned; otherwise
        // resId defaults to 0 and path to null.
        if (!TextUtils.isEmpty(bundleName)) {
            int resID = settings.getInt("resId", 0);
            String path = settings.getString("path", null);
            effect = new Effect(bundleName, resID, path, 4, 1, 0);
        }
        return effect;
    }


    /**
     * 清零未接来电数量
     */
    public static void clearUnMissedPhone(Context context) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences("UnMissedPhone", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("UnMissedPhone", 0);
            editor.apply();
        }
    }
    /**
     * 未接来电数量加一
     */
    public static void incrementUnMissedPhone(Context context) {
        if (context != null) {
            // Reads the current count and writes it plus one, e.g. 2 becomes 3; clearUnMissedPhone
            // sets it back to 0.
            int count = getUnMissedPhone(context);
            SharedPreferences settings = context.getSharedPreferences("UnMissedPhone", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("UnMissedPhone", count + 1);
            editor.apply();
        }
    }
    /**
     * 获取未接来电数量
     */
    public static int getUnMissedPhone(Context context) {
        SharedPreferences settings = context.getSharedPreferences("UnMissedPhone", Context.MODE_PRIVATE);
        // Returns 0 when nothing was stored; there is no null check, so a null context throws.
        return settings.getInt("UnMissedPhone", 0);
    }
}
