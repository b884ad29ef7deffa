/*
 * A plain holder of a download's url, save path and cache flag; the setters store values without
 * checks.
 */
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private String url;
    private String savePath;
    /**
     * false until setCacheEnabled(true) is called.
     */
    private boolean cacheEnabled;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
