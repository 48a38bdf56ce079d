/*
 * Adapts the platform's login, logout, account switch, payment, role reporting and activity
 * lifecycle hooks onto the XTSDKApi singleton. initPlatform registers the SDK and installs
 * long-lived callbacks for logout, re-login after logout, anti-addiction and real-name events.
 * Those callbacks report through initListener, loginListener and logoutListener, so
 * setBackToLoginListener has to run before any logout-style event arrives. A login from toLogin or
 * from the re-login callback goes through loginToServer, which passes uid and token as JSON to
 * loginSuccessCallback and shows the float window once data comes back. The islogout flag is set
 * on logout and cleared on login, and it decides whether changeAccount logs in directly or logs
 * out first.
 */
package com.aldavio.sdk.msdk.api.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aldavio.sdk.gamesdk.api.SIMGame;
import com.aldavio.sdk.msdk.api.Platform;
import com.aldavio.sdk.msdk.api.callback.MLoginListener;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.sdk.msdk.utils.app.GameUtils;
import com.xiantu.sdk.open.XTSDKApi;
import com.xiantu.sdk.open.api.OnAntiAddictionCallbacks;
import com.xiantu.sdk.open.api.OnAuthCallbacks;
import com.xiantu.sdk.open.api.OnInitCallbacks;
import com.xiantu.sdk.open.api.OnLogoutCallbacks;
import com.xiantu.sdk.open.api.OnRealNameAuthCallbacks;
import com.xiantu.sdk.open.api.OnRechargeResultCallbacks;
import com.xiantu.sdk.open.api.OnSecondAccountSwitchCallbacks;
import com.xiantu.sdk.open.api.OnUserPlayerCharactersCallbacks;
import com.xiantu.sdk.open.data.AuthResult;
import com.xiantu.sdk.open.data.OrderBody;
import com.xiantu.sdk.open.data.RoleBody;

import java.util.HashMap;

/**
 * Each lifecycle and account override calls the Platform base first, or defers to it, and then
 * adds its XTSDKApi call.
 */
public class _3011 extends Platform {
    private static final String TAG = "simo_3011";
    /**
     * Assigned only in setBackToLoginListener and read inside main-thread runnables by the logout,
     * re-login and anti-addiction callbacks. It is null until assigned, so that setter must run
     * before those events fire.
     */
    private SIMResultListener logoutListener;
   
    /**
     * Hands context, params and the result listener to Platform unchanged; the SDK is set up later
     * in initPlatform.
     */
    public _3011(Context context, InitParams params, SIMResultListener yqResultListener) {
        super(context, params, yqResultListener);
    }

    /**
     * Left empty, so context changes after construction are not applied here; the SDK keeps using
     * the context given at construction.
     */
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void showPersonalDialog(Context context) {
    }

    @Override
    public void showWebDialog(String msg) {
    }
    private String extra_param="";
    /**
     * True after the SDK reports a successful logout. Both login paths set it back to false.
     * changeAccount reads it to choose between logging in and logging out first.
     */
    private boolean islogout = false;
    private boolean isLogin = false;

    @Override
    protected void initPlatform() {
        // register and onActivityResult both cast context to Activity, so this platform must be
        // built with an Activity context or a ClassCastException follows.
        Log.e(TAG,"3011-SDK初始化");
        //初始化sdk
        XTSDKApi.with().register((Activity) context, "simo_3011_config.json", new OnInitCallbacks() {
            @Override
            public void onInitSuccess() {
                // Init success is reported with an empty Bundle. The auto-login setting below is
                // applied only after init succeeds, because it runs inside this callback.
                initListener.onSuccess(new Bundle());
        XTSDKApi.with().setAfterSwitchAccountAutoLogin(false);

            }
            @Override
            public void onInitFailure(String errorMessage) {
                // Init failure is reported with code -1 and the SDK's own message.
                initListener.onFail(-1, errorMessage);
            }
        });

        //注销监听
        XTSDKApi.with().setOnLogoutCallbacks(new OnLogoutCallbacks() {
            @Override
            public void onCallback(int resultCode) {
                // Result 1 means success and -1 means failure; any other code is ignored. Both
                // outcomes are posted to the main thread before logoutListener is called.
                switch (resultCode){
                    case 1:
                        Log.e(TAG,"注销成功");
                        // 注销成功，通知游戏返回登录
                        runOnUIThread( new Runnable() {
                            public void run() {
                                // The flag is set before the listener runs, so a changeAccount
                                // call made from inside that listener sees true and goes straight
                                // to toLogin.
                                islogout = true;
                                logoutListener.onSuccess(new Bundle());
                            }
                        });

                        break;
                    case -1:
                        Log.e(TAG,"注销失败");
                        runOnUIThread( new Runnable() {
                            public void run() {
                                logoutListener.onFail(-1,"注销失败");
                            }
                        });
                        break;
                    default:
                }
            }
        });


        //注销后重新登录监听，在注销后，用户主动登录账号后的回调
        XTSDKApi.with().setOnSecondAccountSwitchCallbacks(new OnSecondAccountSwitchCallbacks() {
            @Override
            public void onResult(AuthResult result) {
                // Code 2 is a new login after logout and -2 is a failed logout; other codes do
                // nothing.
                int code = result.getCode();
                switch (code){
                    case 2: //账号登录成功回调  
                        runOnUIThread( new Runnable() {
                            public void run() {
                                // The game is first told to go back to login, and then the new uid
                                // and token go through loginToServer. That result reaches whatever
                                // loginListener holds, normally the listener last passed to
                                // changeAccount or loginPlatform.
                                logoutListener.onSuccess(new Bundle());
                                Log.e(TAG, "登录回调：登录成功" );
                                String userId = result.getUid();
                                String token = result.getToken();
                                islogout = false;
                                loginToServer(userId,token);
                            }
                        } );
                           
                        break;
                    case -2://注销失败回调
                        runOnUIThread( new Runnable() {
                            public void run() {
                                // A failed logout during this switch is only logged, and no
                                // listener is told.
                                Log.e(TAG, "小号切换注销失败" );
                            }
                        } );

                        break;
                }
            }
        });        
        
        //防沉迷回调
        XTSDKApi.with().setOnAntiAddictionCallbacks(new OnAntiAddictionCallbacks() {
            @Override
            public void onCallback(int code) {
                // The message is built only for the log lines; each branch decides on its own
                // whether to notify the game.
                String message = "";
                if (code == 0) {
                    message = "用户满足防沉迷限制不做处理";
                    Log.e(TAG, "防沉迷回调：" + message);

                } else if (code == 1) {
                    // Code 1 only logs and leaves the session alone.
                    message = "限制用户游戏收益";
                    Log.e(TAG, "防沉迷回调：" + message);
                    
                } else if (code == 2) {
                    // Code 2 is handled the same way as code 3. It posts logoutListener success
                    // but leaves islogout unchanged, so a later changeAccount still calls logout
                    // first.
                    message = "超过限定防沉迷时间，用户下线";
                    Log.e(TAG, "防沉迷回调：" + message);
                    runOnUIThread( new Runnable() {
                        public void run() {
                            logoutListener.onSuccess(new Bundle());
                        }
                    } );
                    
                } else if (code == 3) {//疲劳时间，通知游戏返回登录
                    message = "疲劳时间，用户下线！";
                    Log.e(TAG, "防沉迷回调："+ message);
                    // Codes 2 and 3 end the session; code 1 is just logged and the game is not
                    // notified.
                    runOnUIThread( new Runnable() {
                        public void run() {
                            logoutListener.onSuccess(new Bundle());
                        }
                    } );
                      
                } else {
                    // Unknown codes are logged with their value, for example "default:7", and have
                    // no other effect.
                    message = "default:" + code;
                    Log.e(TAG, "防沉迷回调：" + message);
                }
            }
        });        
        
        //实名认证回调
        XTSDKApi.with().setOnRealNameAuthCallbacks(new OnRealNameAuthCallbacks() {
            @Override
            public void onCallback(AuthResult result) {
                Log.e(TAG,"实名认证回调：ResultCodecode = "+result.getCode());
                // Codes 0, 2 and -1 are only logged. Codes not listed leave the switch with no
                // effect.
                switch (result.getCode()){
                    case 0:
                        Log.e(TAG, "实名认证回调：未实名认证" );
                        break;
                    case 1://已实名认证回调
                        String token = result.getToken();        //token
                        String userId = result.getUid();          //用户渠道id
                        String idCard = result.getIdCard();       //身份证号码
                        String userName = result.getRealName();   //用户姓名
                        break;
                    case 2:
                        Log.e(TAG, "实名认证回调：实名完成，但达到防沉迷限制" );
                        break;
                    case -1:
                        Log.e(TAG,"实名认证回调：实名失败");
                        break;
                }
            }
        });

    }

    /**
     * Posted to the Activity's UI thread. For uid "u1" and token "t", the map holds user_id=u1 and
     * token=t and is turned into JSON for loginSuccessCallback along with the current
     * loginListener. The float window is shown only when that callback delivers data.
     */
    public void loginToServer(String userId, String token) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<>();
                map.put("user_id",userId);
                map.put("token",token);
                loginSuccessCallback(context, GameUtils.mapToJson(map), loginListener, new MLoginListener() {
                            @Override
                            public void data(String data,String uinfo){
                                XTSDKApi.with().showFloatWindow(true);
                            }
                        });

            }
        });
    }


    @Override
    protected void loginPlatform(SIMResultListener yqResultListener) {
        // Stored before toLogin because the asynchronous SDK callbacks read this field, not the
        // parameter.
        loginListener = yqResultListener;
        Log.e(TAG, "开始调用3011-SDK的登录");
        toLogin();
    }

    private void toLogin(){
        XTSDKApi.with().login(new OnAuthCallbacks() {
            @Override
            public void onAuthSuccess(AuthResult result) {
                // islogout is cleared here as well as in the re-login callback, so both login
                // routes leave the same state.
                Log.e(TAG,"登录回调：登录成功");
                islogout = false;
                String userId = result.getUid();      //userId
                String token = result.getToken();     //token
                Log.e(TAG, "userid = "+userId);

                // The uid and token are read from result again; the locals above serve only the
                // log line.
                loginToServer(result.getUid(),result.getToken());
                
            }

            @Override
            public void onAuthFailure(String errorMessage) {
                Log.e(TAG,"登录回调：登录失败");
                // Login failure and a declined privacy agreement both come back as code -1, with
                // different messages.
                loginListener.onFail(-1,errorMessage);
            }

            @Override
            public void onDeclinePrivacyAgreement() {
                loginListener.onFail(-1,"拒绝SDK授权与隐私协议");
            }

        });
    }



    @Override
    public void changeAccount(Context context, SIMResultListener yqResultListener) {
        // The base is called first, and then loginListener is replaced so the next login result
        // goes to this caller.
        super.changeAccount(context, yqResultListener);
        loginListener = yqResultListener;


        // When already logged out, toLogin runs directly. Otherwise the SDK logout is started
        // here. Its outcome arrives through the logout callback, and the new login through the
        // re-login callback, which reports to the loginListener set just above.
        if(islogout){
            toLogin();
        }else { // 先注销
            Log.e(TAG,"切换账号：changeAccount");
            XTSDKApi.with().logout();
        }


    }

    @Override
    public void pay(Context context, MPayInfo mPayInfo, SIMResultListener yqResultListener) {
        // Only the base runs here; SDK-specific payment work is in payPlatform.
        super.pay(context, mPayInfo, yqResultListener);

    }

    @Override
    public void payPlatform(Context context, MPayInfo mPayInfo, String cchData, SIMResultListener yqResultListener) {
        // Role, server and product fields are copied from MPayInfo into the SDK order, and the CP
        // order id comes from getMoid.
        Log.e(TAG,"3011-3011支付" + mPayInfo.getDmoney());
        
       String drid = mPayInfo.getDrid();//角色id
        String drname = mPayInfo.getDrname();//角色名
        String drlevel = mPayInfo.getDrlevel();//角色等级
        String dsid = mPayInfo.getDsid();//服务器id
        String dsname = mPayInfo.getDsname();//服务器名
        String productName = mPayInfo.getProductName();   //商品名称
        String productDesc = mPayInfo.getProductDesc();   //商品描述
        String cpNumber    = mPayInfo.getMoid();      //CP订单号
        
        
        
        OrderBody orderInfo = new OrderBody();
        orderInfo.setProductName(productName);
        orderInfo.setProductDesc(productDesc);
        // The (int) cast truncates toward zero, so an amount of 6.5 is sent as 6.
        orderInfo.setProductPrice((int) mPayInfo.getDmoney());
        orderInfo.setCpNumber(cpNumber);

        //设置游戏服务器id
        orderInfo.setGameServerId(dsid);

        //设置游戏服务器名称
        orderInfo.setGameServerName(dsname);

        //设置支付角色id
        orderInfo.setRoleId(drid);

        //设置支付角色名称
        orderInfo.setRoleName(drname);
        XTSDKApi.with().recharge(orderInfo, new OnRechargeResultCallbacks() {
            @Override
            public void onResult(int i) {
                // Result 1 is success and any other value fails with code 203. The listener is
                // called directly on the SDK's callback thread, not posted to the main thread.
                if(i == 1) {
                    Log.e(TAG, "支付回调：支付成功");
                    // 支付成功
                    yqResultListener.onSuccess(new Bundle());
                }else{
                    Log.e(TAG,"支付回调：支付失败");
                    yqResultListener.onFail(203,"支付失败");
                }
            }
        });
    }

    @Override
    public void exit(Context context, SIMResultListener yqResultListener) {
        super.exit(context, yqResultListener);
        // After the base exit handling, the SDK's own exit dialog is shown; the game listener is
        // not called here.
        XTSDKApi.with().showExitGameAlertDialog();
    }

    @Override
    public void setBackToLoginListener(SIMResultListener listener) {
        super.setBackToLoginListener(listener);
        // The same listener is registered with SIMGame and kept for the SDK callbacks in
        // initPlatform.
        SIMGame.getInstance().setBackToGameLoginListener(listener);
        logoutListener = listener;
    }

    @Override
    public void setSwitchAccountListener(SIMResultListener yqResultListener) {
        // Only the base stores this listener; switch results here come through loginListener
        // instead.
        super.setSwitchAccountListener(yqResultListener);
    }

        @Override
    public void enterGameInfo(final HashMap<String, String> hashMap) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The base report runs first, inside the posted runnable, and then the SDK upload
                // is built.
                _3011.super.enterGameInfo(hashMap);
                String goldstr = hashMap.get(SDKConstant.SUBMIT_BALANCE);//游戏币余额
                String vipLevel = hashMap.get(SDKConstant.SUBMIT_VIP);//vip等级
                String party_name = hashMap.get(SDKConstant.SUBMIT_PARTYNAME);//帮派/公会名
                String create_time = hashMap.get(SDKConstant.SUBMIT_TIME_CREATE);//创角时间
                String levelupTime = hashMap.get(SDKConstant.SUBMIT_TIME_LEVELUP);//角色升级时间
                
                
                // Only server id and name, role id, name and level, and VIP level come from the
                // map. A missing key passes null through. Gold, diamond, profession, reincarnation
                // and combat are sent as "0", and the extend field as "".
                RoleBody roleBody = new RoleBody();

                // 设置游戏服务器id
                roleBody.setServerId(hashMap.get(SDKConstant.SUBMIT_SERVER_ID));

                // 设置游戏服务器名称
                roleBody.setServerName(hashMap.get(SDKConstant.SUBMIT_SERVER_NAME));

                // 设置角色id
                roleBody.setRoleId(hashMap.get(SDKConstant.SUBMIT_ROLE_ID));

                // 设置角色名称
                roleBody.setRoleName(hashMap.get(SDKConstant.SUBMIT_ROLE_NAME));

                // 设置角色等级
                roleBody.setRoleLevel(hashMap.get(SDKConstant.SUBMIT_ROLE_LEVEL));

                // vip等级
                roleBody.setRoleVipLevel(vipLevel);

                // 设置角色游戏币余额
                roleBody.setRoleGold("0");

                // 设置角色绑定钻石余额
                roleBody.setRoleDiamond("0");

                // 设置角色职业名称
                roleBody.setRoleProfession("0");

                // 设置角色等级轮回编号
                roleBody.setReincarnationLevel("0");

                // 设置角色战力
                roleBody.setCombat("0");

                // 设置角色扩展字段
                roleBody.setExtend("");

                //上传角色信息
                XTSDKApi.with().setUserPlayerCharacters(roleBody, new OnUserPlayerCharactersCallbacks() {
                    // The upload result is only logged; the game is not told of success or
                    // failure.
                    @Override
                    public void onSuccess() {
                        Log.e(TAG,"角色信息上传成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        Log.e(TAG,"角色信息上传失败");
                    }
                });
            }
        });
    }

    /**
     * Like upgradeRoleInfo and fixRoleNameInfo below, this only moves the base call onto the main
     * thread, with no SDK call.
     */
    @Override
    public void createRoleInfo(final HashMap<String, String> hashMap) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                _3011.super.createRoleInfo(hashMap);
            } 
        });
        
    }

    @Override
    public void upgradeRoleInfo(final HashMap<String, String> hashMap) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                _3011.super.upgradeRoleInfo(hashMap);
            }
        });
        
    }

    @Override
    public void fixRoleNameInfo(final HashMap<String, String> hashMap) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                _3011.super.fixRoleNameInfo(hashMap);
            }
        });
    }

    //保证在UI线程执行代码
    public void runOnUIThread(Runnable uiThreadRunnable) {
        // Each call makes a new Handler on the main looper and queues the runnable. It runs later
        // even when the caller is already on the main thread, so for example enterGameInfo returns
        // before its base call runs.
        new Handler(Looper.getMainLooper()).post(uiThreadRunnable);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The float window is shown on resume and hidden again in onPause, so it is visible only
        // while the Activity is in the foreground.
        XTSDKApi.with().showFloatWindow(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }


    @Override
    public void onPause() {
        super.onPause();
        // 在activity的onPause方法中调用
        XTSDKApi.with().showFloatWindow(false);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the SDK before the base, and the context is cast to Activity as in
        // initPlatform.
        XTSDKApi.with().onActivityResult((Activity) context, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);       
    }
}
