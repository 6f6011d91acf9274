/*
 * Holds lazily created Gson instances and helpers that build JSON and query strings. toJson uses a
 * default Gson. Both fromJson overloads use a Gson that skips final, transient and static fields,
 * and they return null when parsing fails. mapToJson and appendQuery join keys and values into
 * strings exactly as given.
 */
package com.calrovel.live.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

/**
 * json工具类
 */
public class JsonUtil {

    private Gson exposeGson;
    private Gson excludeGson;
    private Gson plainGson;

    private JsonUtil() {
        exposeGson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        excludeGson = createGson();
        plainGson = new Gson();
    }

    public static JsonUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static JsonUtil instance = new JsonUtil();
    }

    public String toJson(Object obj) {
        String string = plainGson.toJson(obj);
        return string;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        T t = null;
        try {
            // Any parse error is logged with the input and turned into null, so callers must check
            // the result.
            t = excludeGson.fromJson(json, cls);
        } catch (Exception e) {
            DebugLogs.logError("json解析错误--->" + json);
        }
        return t;
    }

    public <T> T fromJson(String json, Type typeOfT) {
        T t = null;
        try {
            // Takes a full Type, such as a generic list type, so element types survive erasure;
            // errors are printed and null returned.
            t = excludeGson.fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        // Replaces Gson's default exclusions, so final fields are skipped as well as transient and
        // static ones; a final field is neither written nor read.
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        return builder.create();
    }

    public String mapToJson(Map<String, String> maps) {
        // A null or empty map gives the four-letter string "null". Otherwise {a=1, b=2} gives
        // {"a":"1","b":"2"}, in the map's key order, with every value quoted as a string.
        String string = "null";
        if (maps != null && !maps.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            Set<String> sets = maps.keySet();
            for (Object set : sets) {
                builder.append("\"").append(set).append("\":\"").append(maps.get(set)).append("\",");
            }
            // Drops the trailing comma left by the loop.
            StringBuilder sb = new StringBuilder(builder.substring(0, builder.length() - 1));
            sb.append("}");
            string = sb.toString();
        }
        return string;
    }

    /**
     * 给url拼接get参数
     */
    public String appendQuery(String url, Map<String, String> map) {
        // A null map leaves the URL unchanged, but an empty map still appends a bare "?" because
        // buildQueryString returns "".
        if (map != null) {
            String params = buildQueryString(map);
            url += "?" + params;
        }
        return url;
    }

    private String buildQueryString(Map<String, String> params) {
        String strBuffer = "";
        if ((null != params) && (!params.isEmpty())) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entity : params.entrySet()) {
                // Example: {a=1, b=2} gives "a=1&b=2&" here, and the substring below removes the
                // final '&'.
                sb.append(entity.getKey()).append('=').append(entity.getValue()).append('&');
            }
            String s = sb.toString();
            strBuffer = s.substring(0, s.length() - 1);
        }
        return strBuffer;
    }
}
