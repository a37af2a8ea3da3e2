// Stand-in for okhttputils' FileCallBack (com.zhy.http.okhttp.callback), which no registry
// serves: a Callback that saves the response body to destFileDir/destFileName, posting the
// download progress to inProgress on the main thread, and whose value is the saved file.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                if (total > 0) {
                    int percent = (int) (sum * 100 / total);
                    // Progress is posted at most once per whole percent, whereas okhttputils posts
                    // it after every chunk it reads.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(Math.min(1f, sum / (float) total), total, id);
                    }
                }
            }
            out.flush();
            if (total <= 0) {
                postProgress(1f, sum, id);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(final float progress, final long total, final int id) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
