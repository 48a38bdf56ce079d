/*
 * Declares an empty public class with no fields or methods.
 */
package com.aldavio.sdk.gamesdk.module.init;

public class YQSDKInitManager {
}
