// Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp.request), which no registry serves:
// only the members this app calls. execute() runs the request on a shared okhttp3 client:
// onBefore on the main thread before sending, parseNetworkResponse on okhttp's thread, then
// onResponse or onError, and onAfter, posted to the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {

    /**
     * Every request shares this one default client, so none of the timeouts or other client
     * settings that okhttputils lets an app set apply here.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int ID = 0;

    private final Request request;
    private final boolean reportUpload;

    /** reportUpload: report the upload of the body through Callback.inProgress. */
    public RequestCall(Request request, boolean reportUpload) {
        this.request = request;
        this.reportUpload = reportUpload;
    }

    public void execute(Callback<?> callback) {
        run(callback);
    }

    private <T> void run(final Callback<T> callback) {
        Request r = request;
        if (reportUpload && r.body() != null) {
            r = r.newBuilder().method(r.method(), new CountingBody(r.body(), callback)).build();
        }
        final Request toSend = r;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send(toSend, callback);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    send(toSend, callback);
                }
            });
        }
    }

    private static <T> void send(Request request, final Callback<T> callback) {
        callback.onBefore(request, ID);
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!callback.validateReponse(response, ID)) {
                        postError(call, new IOException("request failed, response code: " + response.code()),
                                callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                            callback.onAfter(ID);
                        }
                    });
                } catch (Exception e) {
                    postError(call, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void postError(final Call call, final Exception e, final Callback<?> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }

    /** Wraps a request body and posts the share written so far to Callback.inProgress. */
    private static class CountingBody extends RequestBody {
        private final RequestBody body;
        private final Callback<?> callback;

        CountingBody(RequestBody body, Callback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        final float progress = Math.min(1f, written / (float) total);
                        int percent = (int) (progress * 100);
                        // Upload progress is posted only when the whole percent changes, whereas
                        // okhttputils reports it on every write to the sink.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.inProgress(progress, total, ID);
                                }
                            });
                        }
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
