// Stand-in for okhttputils' Callback (com.zhy.http.okhttp.callback), which no registry serves:
// only the members this app calls or overrides. RequestCall says on which thread each one runs.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Main thread, before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Main thread, after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Main thread; progress runs from 0 to 1 of total bytes (upload or download). */
    public void inProgress(float progress, long total, int id) {
    }

    /** okhttp's thread; a false answer (any non-2xx code here) turns the response into onError. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** okhttp's thread: turns the response into the value given to onResponse. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Main thread. */
    public abstract void onError(Call call, Exception e, int id);

    /** Main thread. */
    public abstract void onResponse(T response, int id);
}
