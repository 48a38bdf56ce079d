/*
 * Turns a map of string pairs into JSON object text using org.json.
 */
package com.aldavio.sdk.msdk.utils.app;

import org.json.JSONObject;

import java.util.HashMap;

public class GameUtils {

    public static String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }
}
