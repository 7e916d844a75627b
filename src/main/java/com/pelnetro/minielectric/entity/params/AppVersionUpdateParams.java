/*
 * Request parameters carrying only the app's current version string for an update check.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 版本检查参数
 */
public class AppVersionUpdateParams extends BaseParams {

    private String currentVersion;

    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
}
