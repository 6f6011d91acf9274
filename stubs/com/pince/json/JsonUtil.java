package com.pince.json;

import com.google.gson.Gson;

/**
 * Stand-in for the maker's JSON helper (com.pince.json), handing on to Gson. A text that does not
 * parse gives null.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
