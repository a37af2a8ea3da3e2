/*
 * Downloads the file at a URL into update.apk at the root of external storage and returns that
 * file, moving a ProgressDialog as bytes arrive. The dialog's maximum is the response's content
 * length, set before any reading, and its progress is the running byte count.
 */
package com.alberel.version;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包
 */
public class DownloadManager {

    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        pd.setMax(conn.getContentLength());
        InputStream is = conn.getInputStream();
        // Every download writes to the same update.apk, replacing any earlier one.
        File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        int total = 0;
        while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            total += len;
            pd.setProgress(total);
        }
        fos.close();
        is.close();
        return file;
    }
}
