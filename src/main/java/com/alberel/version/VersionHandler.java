/*
 * Fetches a JSON version record over HTTP on whatever thread runs CheckVersionTask, parses it with
 * Gson and reports to a Handler with MSG_CHECK_DONE or MSG_CHECK_FAILED. versionInfo is set before
 * the DONE message is sent, so the handler reads getVersionInfo() once that message arrives. An
 * empty version there means the server has nothing newer than localVersion. compareVersion
 * supplies the numeric ordering.
 */
package com.alberel.version;

import android.os.Handler;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本检查
 */
public class VersionHandler {

    /** 检查完成 */
    public static final int MSG_CHECK_DONE = 1;
    /** 检查失败 */
    public static final int MSG_CHECK_FAILED = 2;

    /**
     * 读取服务器上的版本信息；服务器版本不比本地新时，版本号置空
     */
    public static class CheckVersionTask implements Runnable {
        private Handler handler;
        private String url;
        private String localVersion;
        private UpdateVersionInfo versionInfo;

        public CheckVersionTask(Handler handler, String url, String localVersion) {
            this.handler = handler;
            this.url = url;
            this.localVersion = localVersion;
        }

        public UpdateVersionInfo getVersionInfo() {
            return versionInfo;
        }

        @Override
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                is.close();
                // Any network, parse or number error lands in the catch and sends
                // MSG_CHECK_FAILED, including a null record or a null version, which fail inside
                // compareVersion.
                versionInfo = new Gson().fromJson(bos.toString("UTF-8"), UpdateVersionInfo.class);
                if (compareVersion(versionInfo.getVersion(), localVersion) <= 0) {
                    versionInfo.setVersion("");
                }
                handler.sendEmptyMessage(MSG_CHECK_DONE);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_CHECK_FAILED);
            }
        }
    }

    /**
     * 逐段比较 "1.2.10" 形式的版本号
     */
    static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // A missing segment counts as zero, so "1.2" equals "1.2.0". Segments compare as integers,
        // so "1.2.10" is newer than "1.2.9": 10 > 9 at index 2 returns 1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
