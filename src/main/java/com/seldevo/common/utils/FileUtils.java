package com.seldevo.common.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具. Paths may be null, empty or missing; such calls do nothing.
 */
public class FileUtils {

    public static void makeRootDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Creates an empty file, and its folder, so the caller gets a path that exists.
     */
    public static void makeNewFile(String filePath) {
        File file = new File(filePath);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            L.w("FileUtils", "makeNewFile " + filePath + ": " + e);
        }
    }

    /**
     * @return the file name part of the path, or null when there is none
     */
    public static String obtainNameByPath(String path) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        String name = new File(path).getName();
        return StringUtil.isEmpty(name) ? null : name;
    }

    public static void deleteFile(String path) {
        if (StringUtil.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    public static void deleteDir(String dirPath) {
        if (StringUtil.isEmpty(dirPath)) {
            return;
        }
        deleteDir(new File(dirPath));
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    /**
     * Copies src to dest, creating dest's folder. A missing source copies nothing.
     */
    public static void copyFile(String src, String dest) {
        if (StringUtil.isEmpty(src) || StringUtil.isEmpty(dest) || !new File(src).isFile()) {
            return;
        }
        makeNewFile(dest);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            L.w("FileUtils", "copyFile " + src + ": " + e);
        }
    }

    /**
     * A content Uri that other apps may read, through the app's FileProvider.
     *
     * @return null when the file is missing or outside the provider's paths
     */
    public static Uri obtainUriByPath(Context context, String path) {
        if (StringUtil.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        } catch (IllegalArgumentException e) {
            L.w("FileUtils", "obtainUriByPath " + path + ": " + e);
            return null;
        }
    }
}
