/*
 * Calls a public method by name and argument count through reflection, and returns its result or
 * null.
 */
package com.aldavio.sdk.msdk.utils;

import java.lang.reflect.Method;

public class ReflectionUtil {

    /**
     * 按方法名和参数个数调用对象的public方法，失败时忽略（方法可能已不存在）
     */
    public static Object invoke(Object target, String methodName, Object[] args) {
        int count = args == null ? 0 : args.length;
        try {
            // getMethods includes inherited public methods. If several overloads share the name
            // and the argument count, the first one that accepts the arguments wins.
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    try {
                        return method.invoke(target, args);
                    } catch (IllegalArgumentException e) {
                        // 参数类型不匹配，尝试同名的其他方法
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w("invoke " + methodName + " failed: " + e);
        }
        return null;
    }
}
