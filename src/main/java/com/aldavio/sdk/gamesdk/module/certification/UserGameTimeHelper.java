/*
 * Keeps per-account play-time records through AccountTools. Each record holds, as strings, a start
 * and end Unix time for the current cycle and a played-seconds total. getAccountPlayedTime and
 * isNextCycleGameTime look up the record by vname and write a fresh cycle when the record has no
 * bounds or its end time has passed; updateAccountPlayedTime saves the running total. AccountTools
 * is created on first use from the context of whichever call comes first.
 */
package com.aldavio.sdk.gamesdk.module.certification;

import android.content.Context;
import android.text.TextUtils;

import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.utils.AccountTools;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.TimeUtils;

import java.util.List;

public class UserGameTimeHelper {
    //轮询时间为30秒一次
    public static final int SCHEDULE_TIME = 30;
    /**
     * Not final: the certification flow reassigns it to 1800 or 7200, and the new value holds for
     * every caller.
     */
    public static int LIMIT_GAME_TIME = 3600;//单位：second
    /**
     * Fifteen days in seconds (1,296,000), the cycle length for adults.
     */
    public static int CYCLE_GAME_TIME = 15 * 24 * 3600;//单位：second
    private AccountTools accountTools;

    /**
     * 添加游戏账号
     */
    public void createAccountPlayTime(Context context, UserInfoBean info) {
        if (accountTools == null) {
            accountTools = new AccountTools(context);
        }
        accountTools.addAccountToFile(context, info);
    }

    /**
     * 添加游戏账号的游戏时间
     */
    public void createAccountPlayTime(Context context, String account, boolean isAdult) {
        if (accountTools == null) {
            accountTools = new AccountTools(context);
        }

        int endTime = -1;
        int startTime = TimeUtils.unixTime();

        //如果未成年就当轮周期为一天
        if (isAdult) {
            endTime = CYCLE_GAME_TIME + startTime;
        } else {
            //当天最大时间戳
            endTime = TimeUtils.getZeroClockTimestamp();

        }


        // The new record fills only vname and the two bounds; no played time is set on it.
        UserInfoBean info = new UserInfoBean();
        info.setVname(account);
        info.setStartTime(String.valueOf(startTime));
        info.setEndTime(String.valueOf(endTime));

        accountTools.addAccountToFile(context, info);
    }

    /**
     * 获取确定游戏账号的游戏时间
     */
    public int getAccountPlayedTime(Context context, String vname, boolean isAdult) {
        if (accountTools == null) {
            accountTools = new AccountTools(context);
        }
        List<UserInfoBean> accountList = accountTools.getAccountsFromFile(context);
        LogUtil.w("[UserGameTimeHelper] getAccountPlayedTime accountList = " + accountList);
        LogUtil.w("[UserGameTimeHelper] getAccountPlayedTime vname = " + vname);
        if (accountList == null) {
            return -1;
        }
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getVname().equals(vname)) {
                //如果没有游戏时间记录，就新建一条
                if (TextUtils.isEmpty(accountList.get(i).getStartTime()) && TextUtils.isEmpty(accountList.get(i).getEndTime())) {
                    LogUtil.w("[UserGameTimeHelper] getAccountPlayedTime getStartTime = " + "null");
                    createAccountPlayTime(context, vname, isAdult);
                    return 0;
                }
                //判断时间是否超过设置周期，自动次0表示已经是下个周期了，游戏可用时间也重置为最大值
                if (TimeUtils.unixTime() > Integer.parseInt(accountList.get(i).getEndTime())) {
                    createAccountPlayTime(context, vname, isAdult);
                    return 0;
                }
                LogUtil.w("[UserGameTimeHelper] getAccountPlayedTime getStartTime = " + accountList.get(i).getPlayedTime());
                // parseInt needs a numeric played-time string once bounds exist; an empty one
                // throws NumberFormatException.
                return Integer.parseInt(accountList.get(i).getPlayedTime());
            }
        }
        return -1;
    }

    /**
     * 判断游戏账号是否进入下个周期
     */
    public boolean isNextCycleGameTime(Context context, String vname, boolean isAdult) {
        if (accountTools == null) {
            accountTools = new AccountTools(context);
        }
        List<UserInfoBean> accountList = accountTools.getAccountsFromFile(context);
        if (accountList == null) {
            return false;
        }
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getVname().equals(vname)) {
                //如果没有游戏时间记录，就新建一条
                if (TextUtils.isEmpty(accountList.get(i).getStartTime()) && TextUtils.isEmpty(accountList.get(i).getEndTime())) {
                    createAccountPlayTime(context, vname, isAdult);
                    return false;
                }
                //判断时间是否超过设置周期，自动次0表示已经是下个周期了，游戏可用时间也重置为最大值
                if (TimeUtils.unixTime() > Integer.parseInt(accountList.get(i).getEndTime())) {
                    createAccountPlayTime(context, vname, isAdult);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 更新确定游戏账号的游戏时间
     */
    public void updateAccountPlayedTime(Context context, String vname, int time) {
        if (accountTools == null) {
            accountTools = new AccountTools(context);
        }

        LogUtil.w("[UserGameTimeHelper] updateAccountPlayedTime vname = " + vname);
        LogUtil.w("[UserGameTimeHelper] updateAccountPlayedTime time = " + time);

        // The record carries only vname and played seconds; start and end are left unset on this
        // object.
        UserInfoBean info = new UserInfoBean();
        info.setVname(vname);
        info.setPlayedTime(time + "");

        accountTools.addAccountToFile(context, info);
    }

    /**
     * volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    private volatile static UserGameTimeHelper sdkInstance;


    private static UserGameTimeHelper create() {
        synchronized (UserGameTimeHelper.class) {
            if (sdkInstance == null) {
                sdkInstance = new UserGameTimeHelper();
            }
        }
        return sdkInstance;
    }

    public static UserGameTimeHelper getInstance() {
        return sdkInstance == null ? create() : sdkInstance;
    }

}
