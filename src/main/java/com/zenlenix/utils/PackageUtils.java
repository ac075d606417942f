/*
 * Reads the app's version name and checks whether a package is installed, both through
 * PackageManager.getPackageInfo with no extra flags.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty string, not null.
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
