/*
 * File helpers for measuring, formatting and deleting folder trees.
 */
package com.zenlenix.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * 文件或文件夹的总大小
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or for an unreadable folder, and that folder then
        // counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Example: 1536 gives 1536 / 1024 = 1.5, shown as "1.50KB". 500 gives "500B" with no
            // decimals.
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /**
     * 删除文件夹里的内容，deleteSelf为true时连同文件夹本身
     */
    public static boolean delFolder(File folder, boolean deleteSelf) {
        if (folder == null || !folder.exists()) {
            return false;
        }
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delFolder(child, true);
                } else {
                    // Failures of single deletes are ignored.
                    child.delete();
                }
            }
        }
        // With deleteSelf false this returns true even if some children were not deleted.
        return !deleteSelf || folder.delete();
    }
}
