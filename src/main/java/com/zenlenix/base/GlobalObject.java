/*
 * Holds app-wide values such as the storage folder, screen size and external storage state;
 * subclasses supply common parameters.
 */
package com.zenlenix.base;

import java.util.Map;

/**
 * Application的全局变量
 */

public abstract class GlobalObject {
    /**
     * 本地资源保存路径
     */
    public String mAppFolderName;
    public String mAppFolderPath;
    public int mScreenWidth;
    public int mScreenHeight;
    public boolean mIsExternalAvailable;

    /**
     * 获取公共参数
     */
    public abstract Map<String, String> getCommonParams();
}
