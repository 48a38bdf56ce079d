/*
 * Template base that builds its page view once, at construction.
 */
package com.aldavio.sdk.gamesdk.module.common.view.base;

import android.content.Context;
import android.view.View;

/**
 * 页面基类：构造时创建视图并设置点击事件
 */
public abstract class BaseView {
    protected Context mContext;
    private View mView;

    public BaseView(Context context) {
        mContext = context;
        // Both abstract calls run inside this constructor, before subclass field initializers, so
        // overrides cannot rely on subclass fields; setOnClick runs only after mView is assigned.
        mView = initView();
        setOnClick();
    }

    public abstract View initView();

    public abstract void setOnClick();

    public View getmView() {
        return mView;
    }
}
