/*
 * Builds performance trace records as JSON and writes them to the info log. getJsonObject turns
 * alternating key/value strings into a params object. The trace overloads chain from two to five
 * arguments, filling in the app context's device id and the module "awss". The record holds id,
 * mod, event and optional params, and is logged under the tag prefixed with "PerformanceTag-".
 */
package com.aliyun.alink.business.devicecenter.api.log;

import com.aliyun.alink.business.devicecenter.AppContextHolder;
import com.aliyun.alink.business.devicecenter.DCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceLog {
    public PerformanceLog() {
    }

    public static JSONObject getJsonObject(String... vars) {
        try {
            if (vars != null && vars.length >= 2) {
                JSONObject params = new JSONObject();

                // vars holds key/value pairs
                for(int i = 0; i + 1 < vars.length; i += 2) {
                    try {
                        params.put(vars[i], vars[i + 1]);
                    } catch (JSONException e) {
                        // A pair that put rejects is skipped and the loop continues with the
                        // remaining pairs.
                        e.printStackTrace();
                    }
                }

                return params;
            } else {
                // Null or fewer than two strings give null, not an empty object.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception yields an empty object instead of null.
            return new JSONObject();
        }
    }

    public static void trace(String tag, String event) {
        trace(tag, event, null);
    }

    public static void trace(String tag, String event, JSONObject params) {
        // The device id is read from AppContextHolder on every call.
        trace(tag, AppContextHolder.getInstance().getDeviceId(), "awss", event, params);
    }

    public static void trace(String tag, String id, String mod, String event, JSONObject params) {
        JSONObject tagJson = new JSONObject();

        try {
            tagJson.put("id", id);
            tagJson.put("mod", mod);
            tagJson.put("event", event);
            if (params != null) {
                tagJson.put("params", params);
            }
        } catch (JSONException e) {
            // If a put fails, the fields added before it are still logged.
            e.printStackTrace();
        }

        DCLog.info("PerformanceTag-" + tag, tagJson.toString());
    }
}
