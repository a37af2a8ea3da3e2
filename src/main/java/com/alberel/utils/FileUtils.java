/*
 * Four getters share getDir, which picks the external app files directory, falls back to internal
 * storage, and creates the named subfolder if needed.
 */
package com.alberel.utils;

import android.content.Context;

import com.alberel.AlberelApplication;

import java.io.File;

/**
 * 应用文件目录：位于应用的外部文件目录下（不可用时用内部文件目录），用到时创建
 */
public class FileUtils {

    /** 头像裁剪 */
    public static File getIconDir() {
        return getDir("icon");
    }

    /** 拍照图片（证件、异常凭证） */
    public static File getImgDir() {
        return getDir("img");
    }

    /** 运输协议 PDF */
    public static File getPDFDir() {
        return getDir("pdf");
    }

    /** 签收回单照片 */
    public static File getReceiptDir() {
        return getDir("receipt");
    }

    private static File getDir(String name) {
        Context context = AlberelApplication.getInstance();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
