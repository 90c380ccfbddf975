/*
 * Plain mutable holder for an update's version, address and file name, all kept as strings; the
 * no-argument constructor leaves every field null for the setters to fill.
 */
package com.veltadex.offline;

/**
 * 更新信息实体
 */
public final class UpdateInfo {
    private String version;
    private String url;
    private String fileName;

    public UpdateInfo() {

    }

    /**
     * Stores the three values as passed, without checks, so null or empty strings are kept.
     */
    public UpdateInfo(String version, String url, String fileName) {
        this.version = version;
        this.url = url;
        this.fileName = fileName;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
