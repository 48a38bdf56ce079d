/*
 * Mutable holder pairing an exit-dialog image with its click target; both fields start null and
 * change only through the setters.
 */
package com.aldavio.sdk.gamesdk.model.exit;

/**
 * 退出弹窗数据
 */
public class ExitBean {
    // 图片地址
    private String imgPath;
    // 点击跳转链接
    private String imgUrl;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
