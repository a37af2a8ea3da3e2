// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no registry serves:
// only the members this app calls. There is no push service behind it; addAlias reports success.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Answers the callback later, on the main thread, with success. */
    public void addAlias(final String alias, final String type, final UTrack.ICallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, "alias " + alias + " of type " + type + " added");
            }
        });
    }
}
