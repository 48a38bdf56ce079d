/*
 * Declares the tint contract for a compound button's button drawable: a nullable ColorStateList
 * and a nullable PorterDuff.Mode, each with its own getter and setter, so the owner can replace
 * the default tint handling at run time.
 */
package com.aldavio.sdk.msdk.module.easypermissions.v4.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.aldavio.sdk.msdk.module.easypermissions.annotation.Nullable;

public interface TintableCompoundButton {
//    此接口用于允许TintableCompoundButton的所有者覆盖背景和按钮可绘制的色调内部处理的默认色调处理行为。
//
//    结果相当于使用了R.attr.buttonTint属性，但允许在运行时覆盖此行为，并且将委托给所有者处理。
    @Nullable
    ColorStateList getSupportButtonTintList();


//    将着色模式应用于按钮可绘制对象。
//
//    如果mode和/或tint为非空，则它们将用于设置生成的颜色过滤器以渲染drawable本身。
//
//    如果tint为空，则这类似于清除setSupportButtonTintList（ColorStateList）设置。
    void setSupportButtonTintList(@Nullable ColorStateList tint);

    @Nullable
    PorterDuff.Mode getSupportButtonTintMode();
    void setSupportButtonTintMode(@Nullable PorterDuff.Mode tintMode);
}
