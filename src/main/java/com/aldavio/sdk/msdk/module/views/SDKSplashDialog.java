/*
 * Shows a full-screen splash image that fits the current orientation, then closes itself after the
 * given number of seconds and notifies the listener once. The timer starts in onCreate, when the
 * dialog is first shown, not when it is constructed. The listener is read only when the timer
 * fires, so it can be set at any point before then.
 */
package com.aldavio.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldavio.sdk.msdk.utils.LayoutUtil;

/**
 * 启动页：全屏显示图片，seconds 秒后自动关闭并回调 afterSplash
 */
public class SDKSplashDialog extends Dialog {
    private Context mContext;
    private int seconds;
    private SplahListener splashListener;
    /**
     * Set by the timer runnable so that the dismiss-and-callback step runs at most once.
     */
    private boolean finished = false;

    public interface SplahListener {
        void afterSplash();
    }

    public SDKSplashDialog(Context context, int seconds) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContext = context;
        this.seconds = seconds;
    }

    public void setSplashListener(SplahListener listener) {
        this.splashListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The orientation is read once at creation, so rotating while the splash is up does not
        // swap the image.
        boolean land = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        imageView.setImageResource(LayoutUtil.getIdByName(land ? "sim_splash_land" : "sim_splash_port", "drawable", mContext));
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The runnable is posted to the main looper, so dismiss() and afterSplash() run on the UI
        // thread. The delay is computed as a long: 3 seconds gives 3000 ms, and 0 runs it on the
        // next pass of the main loop.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                finished = true;
                // If something else already dismissed the dialog, the dismiss is skipped but
                // afterSplash is still called.
                if (isShowing()) {
                    dismiss();
                }
                if (splashListener != null) {
                    splashListener.afterSplash();
                }
            }
        }, seconds * 1000L);
    }
}
