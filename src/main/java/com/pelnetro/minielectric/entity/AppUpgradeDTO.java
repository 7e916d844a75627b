/*
 * Serializable upgrade-check result with a target version string, an upgrade type code, release
 * notes text and a url, with accessors only.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 版本升级信息
 */
public class AppUpgradeDTO implements Serializable {

    private String version;
    /**
     * Only codes 2 and 3 are named. An instance whose type is never set holds 0, Java's int
     * default.
     */
    private int upgradeType;// 2 强制升级 3 不提示
    private String updateContent;
    private String url;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getUpgradeType() { return upgradeType; }
    public void setUpgradeType(int upgradeType) { this.upgradeType = upgradeType; }
    public String getUpdateContent() { return updateContent; }
    public void setUpdateContent(String updateContent) { this.updateContent = updateContent; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
