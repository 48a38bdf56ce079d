// Stand-in for the channel SDK's sign-in result (stubs/): only the getters _3011 calls.
package com.xiantu.sdk.open.data;

/**
 * idCard and realName are null until the user passes real-name verification.
 */
public class AuthResult {
    private final int code;
    private final String uid;
    private final String token;
    private final String idCard;
    private final String realName;

    public AuthResult(int code, String uid, String token, String idCard, String realName) {
        this.code = code;
        this.uid = uid;
        this.token = token;
        this.idCard = idCard;
        this.realName = realName;
    }

    public int getCode() {
        return code;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }
}
