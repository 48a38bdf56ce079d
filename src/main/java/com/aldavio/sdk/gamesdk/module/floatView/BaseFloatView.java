/*
 * Base state and helpers for a draggable floating icon attached to an Activity window: initFloat
 * builds window layout parameters with a top-left origin and restores the last position from the
 * Activity's preferences, initFloatView creates the icon, and updateViewPosition moves the window
 * during a drag and saves the position. The WindowManager is cached in a static field, so every
 * instance shares the one obtained from the first context passed in. mContext must be an Activity
 * for the casts in initFloat.
 */
package com.aldavio.sdk.gamesdk.module.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.msdk.utils.LayoutUtil;

import java.lang.reflect.Field;

public class BaseFloatView {

    protected Context mContext;

    protected static WindowManager wManager;// 窗口管理者
    protected WindowManager.LayoutParams wmParams;// 窗口管理者参数
    protected ImageView FloatView;// 浮窗图标

    protected float xInScreen;// 控件到父控件的距离xy坐标
    protected float yInScreen;
    protected float xDownInScreen;// 按下的位置的所在屏幕的坐标，都是相对于父控件, 和ACTION_DOWN配合
    protected float yDownInScreen;
    protected float xInView;// 控件的位置的所在屏幕的坐标，和ACTION_DOWN配合
    protected float yInView;
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected SharedPreferences locationPreferences;
    protected int statusBarHeight;

    protected void initFloat() {
        // 设置LayoutParams(全局变量）相关参数
        wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        // The window type passed to the constructor is overridden here, and the decor view's token
        // ties the float to the Activity's window.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        wmParams.token = ((Activity)mContext).getWindow().getDecorView().getWindowToken();
        wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        locationPreferences = ((Activity)mContext).getPreferences(Activity.MODE_PRIVATE);
        xInScreen = locationPreferences.getFloat("x", 0);
        // The default y is half of screenHeight as it stands at this call, 0 if getScreenSize has
        // not run yet.
        yInScreen = locationPreferences.getFloat("y", screenHeight / 2);
        // 以屏幕左上角为原点，设置x、y初始值
        wmParams.x = (int) xInScreen;
        wmParams.y = (int) yInScreen;
    }

    protected void initFloatView() {
        // 创建浮窗图标
        FloatView = new ImageView(mContext);
        if (FTGameSDKConstant.isShowPureUI == "1" || "1".equals(FTGameSDKConstant.isShowPureUI)) {
            FloatView.setImageResource(LayoutUtil.getIdByName("sim_float_button_icon", "drawable", mContext));
        } else {
            FloatView.setImageResource(LayoutUtil.getIdByName("sim_float_button_icon", "drawable", mContext));
        }
    }

    protected void updateViewPosition() {
        if (wManager != null && FloatView != null
                && wmParams != null) {
            // 更新浮动窗口位置参数
            wmParams.x = (int) (xInScreen - xInView);
            wmParams.y = (int) (yInScreen - yInView);
            wManager.updateViewLayout(FloatView, wmParams); // 刷新显示
            SharedPreferences.Editor editor = locationPreferences.edit();
            // Only the x of a float on the right half is saved; a left-half float is stored as 0,
            // so it is restored against the left edge.
            if (isRightFloat()) {
                editor.putFloat("x", (int) (xInScreen));
            } else {
                editor.putFloat("x", 0);
            }
            editor.putFloat("y", (int) (yInScreen));
            editor.commit();
        }
    }

    protected boolean isRightFloat() {
        // Integer division halves the width: on a 1080 px screen any x above 540 counts as right.
        return xInScreen > screenWidth / 2;
    }

    protected void getScreenSize() {
        screenWidth = getWindowManager(mContext).getDefaultDisplay()
                .getWidth();
        screenHeight = getWindowManager(mContext).getDefaultDisplay()
                .getHeight();
    }

    protected static WindowManager getWindowManager(Context context) {
        if (wManager == null) {
            wManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return wManager;
    }

    protected int getStatusBarHeight() {
        // 0 doubles as not looked up yet, so a failed lookup is retried on the next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = mContext.getResources()
                        .getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    protected boolean isTouchClick(View mFloatView) {
        // A move smaller than 12 px on both axes counts as a tap: down at (100, 200) and now at
        // (108, 205) differ by 8 and 5.
        if (Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 12
                && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 12) {
            return true;
        }
        return false;
    }
}
