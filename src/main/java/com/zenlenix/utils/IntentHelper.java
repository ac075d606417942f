/*
 * Starts a camera app to take a photo that is written into a file shared through a FileProvider,
 * and returns whether any camera activity could take the request.
 */
package com.zenlenix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class IntentHelper {
    public static final int REQUEST_TAKE_PHOTO = 200;

    /**
     * 打开相机拍照，照片保存为dirPath+fileName，结果以请求码200返回
     */
    public static boolean takePhoto(Activity activity, String dirPath, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no activity handles the capture intent, nothing is started, no directory is created
        // and the caller gets false.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app, and the file must lie under that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(dir, fileName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app writes through the content URI, so it is granted write permission on it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        return true;
    }
}
