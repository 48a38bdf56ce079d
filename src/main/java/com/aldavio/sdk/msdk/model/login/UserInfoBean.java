/*
 * Mutable record for one saved account: two names, a password, start and end times and played
 * time. Every field is a String, including the times.
 */
package com.aldavio.sdk.msdk.model.login;

/**
 * 本地保存的账号信息
 */
public class UserInfoBean {
    private String vname;
    private String uname;
    private String pwd;
    private String startTime;
    private String endTime;
    /**
     * The only field with an initializer: playedTime reads "0" before any set, while the others
     * read null.
     */
    private String playedTime = "0";

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(String playedTime) {
        this.playedTime = playedTime;
    }
}
