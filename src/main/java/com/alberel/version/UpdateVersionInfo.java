/*
 * Carries the server's version record, which Gson fills from JSON fields of the same names; only
 * the version has a setter, used to blank it when no update applies.
 */
package com.alberel.version;

/**
 * 服务器上的版本信息
 */
public class UpdateVersionInfo {

    private String version;
    private String description;
    private boolean forceUpdate;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }
}
