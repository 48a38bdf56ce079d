/*
 * Class-retention marker for types that takes a Scope, whose only value is LIBRARY_GROUP.
 */
package com.aldavio.sdk.msdk.module.easypermissions.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记仅供指定范围内使用
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface RestrictTo {

    // A required element with no default, so every use must name a scope.
    Scope value();

    enum Scope {
        LIBRARY_GROUP
    }
}
