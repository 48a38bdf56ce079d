/*
 * Static helpers for locally bundled game resources: they read a file extension from a URL path,
 * look up a version in a map the caller passes in, and open an asset stream.
 */
package com.aldavio.h5game.utils;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * 本地游戏资源
 */
public class GameResourceUtil {

    /**
     * URL路径（不含参数）的扩展名，小写；没有时返回""
     */
    public static String getResTypeWithURL(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot at or before the last slash belongs to a directory name or is absent (both are -1
        // for an empty path). For "/a.b/c", slash=4 and dot=2, so "" is returned. For
        // "/js/app.JS?v=1" the path is "/js/app.JS", dot=7 > slash=3, and the result is "js".
        if (dot <= slash) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Returns null both when the map is null and when the key is absent.
     */
    public static String getGameResVersion(HashMap<String, String> map, String key) {
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    /**
     * 打开名为key的asset，失败时返回null
     */
    public static InputStream getLocalGameRes(Context context, String key) {
        // Failures are printed and turned into null, so callers must null-check before reading.
        try {
            return context.getAssets().open(key);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
