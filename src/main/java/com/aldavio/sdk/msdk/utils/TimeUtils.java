/*
 * Gives Unix timestamps in whole seconds as int.
 */
package com.aldavio.sdk.msdk.utils;

import java.util.Calendar;

public class TimeUtils {

    /**
     * 当前Unix时间（秒）
     */
    public static int unixTime() {
        // An int holds seconds only up to 2^31-1. Past that, the cast wraps to a negative value.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 当天最大时间戳：下一个本地零点（秒）
     */
    public static int getZeroClockTimestamp() {
        Calendar calendar = Calendar.getInstance();
        // Adding a day and then zeroing the time fields gives the next midnight in the default
        // time zone. For example, 15:30 today becomes 00:00:00 tomorrow.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }
}
