/*
 * Manages a draggable floating debug button, built on BaseFloatView's shared window manager, view
 * and layout params, that opens DebugDiaLog. show(context) adds the button once and opens the
 * dialog. Tapping the button reopens the dialog, dragging moves it, and releasing it snaps it to
 * the left or right edge. dmiss removes the button and lets a later show add it again.
 */
package com.aldavio.sdk.gamesdk.debug;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.aldavio.sdk.gamesdk.module.floatView.BaseFloatView;
import com.aldavio.sdk.msdk.utils.ToastUtils;

/**
 * 该悬浮窗为测试时使用
 * debug模式下打点集中管理
 */
public class DebugFloatManager extends BaseFloatView {


    /**
     * Built with the context given to show(), and built again when show() gets another context.
     */
    private DebugDiaLog diaLog;
    public static DebugFloatManager instance;
    public Boolean isShowFloatButton = false;

    public static DebugFloatManager getInstance() {
        if (instance == null) {
            // Double-checked locking on the static lock array; the static initializer has already
            // set lock before any getInstance call.
            synchronized (lock) {
                if (instance == null) {
                    instance = new DebugFloatManager();
                }
            }
        }
        return instance;
    }

    public static byte[] lock = new byte[0];

    /**
     * Passing a different context discards the old dialog. For example, show(A) then show(B)
     * builds a new DebugDiaLog on B, but the floating button is not added again.
     */
    public void show(Context context) {
        if (context != mContext) {
            diaLog = null;
        }
        this.mContext = context;
        if (diaLog == null) {
            diaLog = new DebugDiaLog(mContext);
        }
        // This flag keeps the same FloatView from being added to the window manager twice.
        if (!isShowFloatButton) {
            isShowFloatButton = true;
            showFloat(context);
        }
        diaLog.show();
    }

    /**
     * Clears the flag first so the next show() adds the button again.
     */
    public void dmiss() {
        if (isShowFloatButton) {
            isShowFloatButton = false;
            dismissFloat();
        }
    }


    /**
     * Measures the screen and sets up the float before attaching the listeners, and only then adds
     * the view to the window manager.
     */
    private void showFloat(final Context context) {
        if (mContext == null) {
            return;
        }
        getScreenSize();
        initFloat();
        initFloatView();
        FloatView.setOnTouchListener(new TouchListener());
        FloatView.setOnClickListener(floatviewListener);
        wManager.addView(FloatView, wmParams);
    }

    View.OnClickListener floatviewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the floating view opens the dialog; clicks from any other view are ignored.
            if (v == FloatView) {
                ToastUtils.showToast(mContext, "点击debug悬浮窗");
                diaLog.show();
            }
        }
    };

    public void dismissFloat() {
        try {
            // Returns early when the float was never set up; an exception from removeView, such as
            // for a view that is not attached, is printed rather than thrown.
            if (mContext == null || wManager == null || FloatView == null) return;
            wManager.removeView(FloatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stores the touch offset inside the view and the screen position, with y
                    // measured below the status bar, for the later position updates and the click
                    // test.
                    xInView = event.getX();
                    yInView = event.getY();
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY() - getStatusBarHeight();
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    // 手指移动的时候更新小浮窗的位置
                    updateViewPosition();
                    break;
                case MotionEvent.ACTION_UP:
                    getScreenSize();
                    // When isTouchClick judges the gesture to be a tap, performClick runs
                    // floatviewListener. Otherwise the button snaps to the nearer side.
                    if (isTouchClick(v)) {
                        FloatView.performClick(); //处理点击事件，弹出调试对话框
                    } else {
                        if (isRightFloat()) {
                            // Setting x to the screen width plus the view's width pushes the
                            // button to the right edge, while 0 places it at the left edge.
                            xInScreen = screenWidth + FloatView.getWidth();
                        } else {
                            xInScreen = 0;
                        }
                        updateViewPosition();
                    }
                    break;
            }
            // Every event is consumed, so the click only reaches the listener through
            // performClick.
            return true;
        }
    }


}
