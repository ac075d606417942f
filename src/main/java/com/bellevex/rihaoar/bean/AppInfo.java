/*
 * Holds an update check result: where to fetch the app, whether an update is needed, and two
 * update texts, updateInfo and updateInfoE.
 */
package com.bellevex.rihaoar.bean;

public class AppInfo {
    private String appPath;
    /**
     * 0 不需要更新，1 强制更新，2 可选更新
     */
    private int updateNeed;
    private String updateInfo;
    private String updateInfoE;

    public String getAppPath() {
        return appPath;
    }

    public int getUpdateNeed() {
        return updateNeed;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUpdateInfoE() {
        return updateInfoE;
    }
}
