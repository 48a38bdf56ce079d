package com.aldavio.sdk.gamesdk.api;

import android.content.Context;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

/**
 * Entry points a game calls. init() must report success before the others are used.
 */
public interface SIMGameInterface {

    /**
     * SDK初始化接口
     *
     * @param context 上下文
     */
    void init(Context context, SIMResultListener listener);

    /**
     * SDK登录接口
     *
     * @param context  用户上下文对象
     * @param listener 登录异步返回监听
     */
    void login(Context context, SIMResultListener listener);

    /**
     * SDK切换账号接口
     *
     * @param context
     * @param listener
     */
    void changeAccount(Context context, SIMResultListener listener);

    /**
     * 注册切换账号监听的回调
     * 游戏内注销操作，让游戏接收后操作返回界面回到游戏的登录界面
     *
     * @param listener
     */
    void setSwitchAccountListener(SIMResultListener listener);

    /**
     * 注册注销后的监听回调
     * 游戏返回登录界面的操作
     *
     * @param listener
     */
    void setBackToGameLoginListener(SIMResultListener listener);

    /**
     * SDK支付接口
     * 录入支付参数，调起支付界面
     *
     * @param context  用户上下文对象
     * @param payInfo  支付参数
     * @param payListener 支付异步返回监听
     *
     */
    void pay(Context context, MPayInfo payInfo, SIMResultListener payListener);

    /**
     * SDK退出界面接口
     * 注册SDK退出界面
     *
     * @param context 上下文对象
     * @param listener
     */
    void exit(Context context, SIMResultListener listener);

    /**
     * SDK角色接口
     * 提交用户角色的游戏信息
     *
     * @param roleInfo 角色信息
     */
    void submitRoleInfo(HashMap<String,String> roleInfo);



}
