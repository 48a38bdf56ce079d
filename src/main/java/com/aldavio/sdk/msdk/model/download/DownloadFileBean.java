/*
 * Mutable descriptor of one downloaded file. fileLocalPath can be set but is read only by
 * toString.
 */
package com.aldavio.sdk.msdk.model.download;

/**
 * 下载文件信息
 */
public class DownloadFileBean {
    private String fileName;
    private String downloadUrl;
    private String fileLocalPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    @Override
    public String toString() {
        // Null fields print as the text "null" through string concatenation.
        return "DownloadFileBean{fileName=" + fileName + ", downloadUrl=" + downloadUrl + ", fileLocalPath=" + fileLocalPath + "}";
    }
}
