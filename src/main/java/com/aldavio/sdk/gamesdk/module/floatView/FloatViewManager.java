/*
 * Shows a small floating button at a screen edge and, when tapped, opens a FloatDiaLog in its
 * place. It relies on state held by BaseFloatView: the context, the view, the WindowManager, the
 * layout params, the screen width and the touch coordinates. show() adds the view through
 * showFloat() only when the feature is not set to "0", the dialog is closed and the button is not
 * already up; dmiss() removes it again. One Handler runs the visual steps: message 0 snaps the
 * button to the side that isRightFloat() picks and after 3 s slides two thirds of it out of view,
 * message 1 slides it fully back, and message 2 opens the dialog and hides the button. A drag
 * moves the view, and a release either counts as a click or triggers message 0.
 */
package com.aldavio.sdk.gamesdk.module.floatView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.track.FTEventManager;

public class FloatViewManager extends BaseFloatView {
    /**
     * Created once, on the first show(), and reused afterwards; a context passed to a later show()
     * does not replace the dialog's own context.
     */
    private FloatDiaLog diaLog;

    /**
     * True from the moment show() starts adding the button until dmiss() clears it, so the view is
     * never added or removed twice in a row; showFloat() resets it when the user is not logged in.
     */
    public Boolean isShowFloatButton = false;

    // 悬浮侧边动画切换
    private ObjectAnimator translateAnimation = null;
    /**
     * Kept in fields so that a touch or dismissFloat() can cancel a running slide: animatorSet
     * does the hide slide and animatorSetShow the reveal.
     */
    private ObjectAnimator translateAnimationShow = null;
    private AnimatorSet animatorSet;
    private AnimatorSet animatorSetShow;



    public static FloatViewManager instance;
    public static byte[] lock = new byte[0];

    /**
     * 获取单例模式对象
     *
     * @return
     */
    public static FloatViewManager getInstance() {
        // The first check avoids locking once the instance exists, and the second one, inside the
        // lock, stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }




    //展示悬浮窗口
    public void show(Context context) {
        // Stored on every call, even when the feature is off, because the handler steps and
        // PullWindow() bail out while mContext is null.
        mContext = context;
        if (diaLog == null) {
            diaLog = new FloatDiaLog(context);
        }

        // The dialog is still created before this check, but with "0" no button is ever added.
        if (FTGameSDKConstant.isShowFloatView.equals("0")) { // "0"  的时候不显示悬浮窗
            return;
        }
        // PullWindow() hides the button when it opens the dialog, so the button is not brought
        // back while the dialog is up.
        if (diaLog.isShowing()) {
            return;
        }
        if (isShowFloatButton == false) {
            isShowFloatButton = true;
            showFloat(context);
        }
    }

    //隐藏悬浮窗口
    public void dmiss() {
        // Skipped for "0" to match show(), which never added a view in that case.
        if (FTGameSDKConstant.isShowFloatView.equals("0")) { // "0"  的时候不显示悬浮窗
            return;
        }
        if (isShowFloatButton == true) {
            isShowFloatButton = false;
            dismissFloat();
        }
    }


    private void showFloat(Context context) {
        if (mContext == null) {
            return;
        }

        // Clearing the flag lets a later show() try again once login has happened.
        if (FTGameSDKConstant.isLoginYQSDK == false) {
            isShowFloatButton = false;
            return;
        }
        // Screen size, inflation and layout params must all exist before addView; the listeners
        // are attached first so the first touch is handled.
        getScreenSize();  // 获取到屏幕宽高
        initFloat(); // 获取到布局 把组件  查找id出来
        // 初始化浮窗布局和WindowManager
        initFloatView(); // 把浮窗展示在窗口最上层
        FloatView.setOnTouchListener(new TouchListener());
        FloatView.setOnClickListener(floatviewListener);
        wManager.addView(FloatView, wmParams);
        // Message 0 is queued only after the view has been added, so the snap reads a view that is
        // part of the window.
        popupHandler.sendEmptyMessageDelayed(0, 100);
    }

    //关闭浮窗
    public void dismissFloat() {
        // Both animations are cancelled before removal so that they stop driving a view that is no
        // longer attached; removeView throws if the view is not attached, and that exception is
        // caught and logged here.
        try {
            if (mContext == null || wManager == null || FloatView == null) {
                return;
            }
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            if (animatorSetShow != null) {
                animatorSetShow.cancel();
            }
            wManager.removeView(FloatView); // 移除顶部展示的窗口
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    View.OnClickListener floatviewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The snap (message 0, 100 ms) is queued before the dialog step (message 2, 200 ms),
            // so the button settles at its edge just before it is hidden.
            if (v == FloatView) {
                // 处理侧边滑出动画
                FTEventManager.getInstance().setEvent(SDKConstant.EVENT_CLICK_FLOAT);
                popupHandler.sendEmptyMessageDelayed(0, 100);
                // 展示浮窗 并隐藏悬浮侧边窗口
                popupHandler.sendEmptyMessageDelayed(2,200);
            }

        }
    };

    /**
     * 开始展示界面定时器
     */
    class FloatButtonTimeCount extends CountDownTimer {
        public FloatButtonTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * When the countdown ends, it queues the same edge snap as message 0.
         */
        @Override
        public void onFinish() {
            popupHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * A Handler made without a Looper binds to the Looper of the thread that first builds this
     * singleton, so that thread must have one, normally the main thread.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // A message can arrive after dismissFloat() or before the view is set up, so
                    // each step checks its state first.
                    if (mContext == null || FloatView == null || wManager == null || wmParams == null) {
                        return;
                    }
                    // 控制自动吸附的动画
                    if (isRightFloat()) {
                        translateAnimation = ObjectAnimator.ofFloat(FloatView, "translationX", 0, FloatView.getMeasuredWidth() * 2 / 3);
                        wmParams.x = screenWidth;
                    } else {
                        translateAnimation = ObjectAnimator.ofFloat(FloatView, "translationX", 0, 0 - FloatView.getMeasuredWidth() * 2 / 3);
                        wmParams.x = 0;
                    }
                    // The layout is updated only while the button is meant to be shown, so a view
                    // that has already been removed is not touched.
                    if (isShowFloatButton) {
                        wManager.updateViewLayout(FloatView, wmParams);
                    }

                    // Any hide slide still running is cancelled so that two slides never fight
                    // over translationX.
                    if (animatorSet != null && animatorSet.isStarted()) {
                        animatorSet.cancel();
                    }
                    animatorSet = new AnimatorSet();
                    animatorSet.setTarget(FloatView);
                    animatorSet.playTogether(translateAnimation);
                    animatorSet.setDuration(200);
                    // The button stays fully visible for 3 s before the 200 ms slide begins.
                    animatorSet.setStartDelay(3000);
                    animatorSet.start();
                    break;

                case 1:
                    if (mContext == null || FloatView == null || wManager == null || wmParams == null) {
                        return;
                    }
                    // Slides from the current offset back to 0 almost at once, which reveals a
                    // half-hidden button as soon as it is touched.
                    translateAnimationShow = ObjectAnimator.ofFloat(FloatView, "translationX", FloatView.getTranslationX(), 0);
                    animatorSetShow = new AnimatorSet();
                    animatorSetShow.setTarget(FloatView);
                    animatorSetShow.playTogether(translateAnimationShow);
                    animatorSetShow.setDuration(10);
                    animatorSetShow.setStartDelay(1);
                    animatorSetShow.start();
                    break;
                case 2:
                    PullWindow();
                    break;

            }
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    protected void PullWindow() {
        if (mContext == null) {
            return;
        }
        diaLog.show();
        dmiss();

    }

    /**
     * 触摸事件绑定 控制浮窗的移动动画
     */
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // The pending hide slide is cancelled so that the button does not move away
                    // under the finger.
                    if (animatorSet != null) {
                        animatorSet.cancel();
                    }
                    if (animatorSetShow != null) {
                        animatorSetShow.cancel();
                    }

                    // The offset inside the view and the raw screen position are taken with the
                    // status bar height removed, so y is measured from below the status bar; the
                    // down point is also kept for isTouchClick().
                    xInView = event.getX();
                    yInView = event.getY();
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY() - getStatusBarHeight();
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    popupHandler.sendEmptyMessageDelayed(1, 100);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A reveal is queued on every move so that the button stays fully shown while
                    // it is dragged.
                    popupHandler.sendEmptyMessageDelayed(1, 100);
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    // 手指移动的时候更新悬浮窗位置
                    updateViewPosition();
                    break;
                case MotionEvent.ACTION_UP:
                    // The screen size is read again because it may have changed since the button
                    // was shown, for example after a rotation.
                    getScreenSize();
                    if (isTouchClick(v)) { // 判断是否点击事件
                        // This goes through floatviewListener, because onTouch consumes every
                        // event and the view never raises a click of its own.
                        FloatView.performClick();
                    } else {
                        popupHandler.sendEmptyMessageDelayed(0, 100);

                        if (isRightFloat()) {
                            // On the right side, x is pushed one button width past the screen
                            // width so that updateViewPosition() puts the button against the right
                            // edge; otherwise it goes to 0.
                            xInScreen = screenWidth + FloatView.getWidth();
                        } else {
                            xInScreen = 0;
                        }
                        updateViewPosition();

                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes the whole gesture, so move and up events keep arriving after
            // the down.
            return true;
        }
    }
}
