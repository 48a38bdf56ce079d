/*
 * Runtime-retained method annotation holding one int request code; PermissionsManager tags its two
 * permission-request methods with it.
 */
package com.aldavio.sdk.msdk.module.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface AfterPermissionGranted {
    int value();
}
