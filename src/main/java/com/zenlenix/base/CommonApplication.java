/*
 * Base Application that runs subclass hooks in a set order during onCreate and enables logging
 * according to isInDebugMode.
 */
package com.zenlenix.base;

import android.app.Application;
import android.os.Environment;

import com.zenlenix.utils.FrescoUtils;
import com.zenlenix.utils.JLog;

import java.io.File;

/**
 * Application基类：onApplicationCreate → init → 填写全局变量的目录 → 初始化Fresco
 */
public abstract class CommonApplication extends Application {
    protected GlobalObject mGlobalObject;

    @Override
    public void onCreate() {
        super.onCreate();
        onApplicationCreate();
        JLog.setEnable(isInDebugMode());
        init();
        // mGlobalObject must be assigned in onApplicationCreate or init for the folder fields to
        // be filled. The path is "<external storage>/.<package name>/" and ends with a separator.
        if (mGlobalObject != null) {
            mGlobalObject.mAppFolderName = "." + getPackageName();
            mGlobalObject.mAppFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + mGlobalObject.mAppFolderName + File.separator;
        }
        FrescoUtils.init(this);
    }

    protected void onApplicationCreate() {
    }

    protected abstract boolean isInDebugMode();

    protected abstract void init();
}
