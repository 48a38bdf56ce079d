/*
 * Checks that a role-info map holds non-empty values for the five required role and server keys
 * before the map is submitted.
 */
package com.aldavio.sdk.msdk.api;

import android.text.TextUtils;

import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.utils.SDKUtils;

import java.util.HashMap;

public class SDKParamsUtils {
    /**
     * Returns false if any required key is absent or maps to null or an empty string. For example,
     * a map with every key present but the role name set to "" returns false; only a map with all
     * five keys filled returns true.
     */
    public static boolean checkRoleInfo(HashMap<String, String> roleInfoMap) {
        SDKUtils.mapToJson(roleInfoMap);
        String [] keys = new String[]{SDKConstant.SUBMIT_ROLE_ID, SDKConstant.SUBMIT_ROLE_NAME, SDKConstant.SUBMIT_SERVER_ID, SDKConstant.SUBMIT_SERVER_NAME, SDKConstant.SUBMIT_TIME_CREATE};
        StringBuffer stringBuffer = new StringBuffer();
        boolean state = true;
        // Every key is checked, with no early exit, so each missing or empty key is appended to
        // the buffer.
        for (int index = 0, keyCount = keys.length; index < keyCount; index++) {
            if (roleInfoMap.containsKey(keys[index])) {
                if (TextUtils.isEmpty(roleInfoMap.get(keys[index]))) {

                    stringBuffer.append(keys[index]);
                    stringBuffer.append(",");
                    state = false;
                }
            }else{
                stringBuffer.append(keys[index]);
                stringBuffer.append(",");
                state = false;
            }
        }
        stringBuffer.append("为null");
        return state;
    }
}
