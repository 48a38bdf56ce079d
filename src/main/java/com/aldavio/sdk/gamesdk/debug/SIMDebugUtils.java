/*
 * Offers a static showPopWindow(Context) whose body does nothing when called.
 */
package com.aldavio.sdk.gamesdk.debug;

import android.content.Context;

/**
 * 测试相关的信息显隐工具类
 *
 */
public class SIMDebugUtils {

    public static void showPopWindow(Context context){
    }

}
