/*
 * Reads a channel tag from the installed APK by scanning its zip entry names: the first entry
 * whose name starts with SDKConstant.REPORT_DATA_FLAG supplies the rest of its name. Returns ""
 * when no entry matches or the APK cannot be opened.
 */
package com.aldavio.sdk.msdk.utils;

import android.content.Context;

import com.aldavio.sdk.msdk.model.SDKConstant;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    /**
     * 从APK的META-INF中读取渠道标识文件名，没有时返回""
     */
    public static String getChannelSdk(Context context) {
        ZipFile zipFile = null;
        try {
            // sourceDir is the path of the installed base APK, opened here as an ordinary zip
            // file.
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(SDKConstant.REPORT_DATA_FLAG)) {
                    // Only the part after the prefix is returned, and an entry named exactly as
                    // the prefix gives "". Scanning stops at the first match, in zip order.
                    return name.substring(SDKConstant.REPORT_DATA_FLAG.length());
                }
            }
        } catch (Exception e) {
            LogUtil.w("getChannelSdk: " + e.getMessage());
        } finally {
            try {
                // The zip is closed in finally on every path, including the early return.
                if (zipFile != null) zipFile.close();
            } catch (Exception e) {
            }
        }
        return "";
    }
}
