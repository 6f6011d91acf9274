package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the networkbench APM agent, a monitoring service this build does not have:
 * its calls do nothing.
 */
public class NBSJSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
