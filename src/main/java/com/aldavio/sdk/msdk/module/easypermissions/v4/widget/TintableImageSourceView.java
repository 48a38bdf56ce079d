/*
 * Declares the matching tint contract for an image view's source drawable: a nullable tint list
 * and a nullable PorterDuff blending mode, each with a getter and setter, so the owner can
 * override the default tint handling at run time.
 */
package com.aldavio.sdk.msdk.module.easypermissions.v4.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.aldavio.sdk.msdk.module.easypermissions.annotation.Nullable;
import com.aldavio.sdk.msdk.module.easypermissions.annotation.RestrictTo;

/**
 * RestrictTo limits use of this interface to the library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface TintableImageSourceView {
//    此接口用于允许TintableImageSourceView的所有者覆盖background和imageview的可绘制对象的色调内部处理的默认色调处理行为。
//
//    结果等同于使用R.attr.tint属性，但允许在运行时重写此行为，并且将委托给所有者处理。
    @Nullable
    ColorStateList getSupportImageTintList();

//    对imageview的可绘制对象应用色彩模式。
//
//    如果mode和/或tint为非空，则它们将用于设置生成的颜色过滤器以渲染imageview本身的可绘制对象。
//
//    如果tint为空，则这类似于清除setSupportImageTintList（ColorStateList）设置。
    void setSupportImageTintList(@Nullable ColorStateList tint);

    @Nullable
    PorterDuff.Mode getSupportImageTintMode();
    void setSupportImageTintMode(@Nullable PorterDuff.Mode tintMode);
}
