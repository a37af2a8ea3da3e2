// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no registry serves:
// only the members this app calls. There is no push service behind it; addAlias keeps the alias
// (what getAlias shows, as the push service would hold it) and reports success.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {

    private static PushAgent instance;
    private final Map<String, String> aliases = new HashMap<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Keeps the alias and answers the callback later, on the main thread, with success. */
    public void addAlias(final String alias, final String type, final UTrack.ICallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                aliases.put(type, alias);
                if (callBack != null) {
                    callBack.onMessage(true, "alias " + alias + " of type " + type + " added");
                }
            }
        });
    }

    /** The alias added for a type, or null (not part of the SDK: the push service's side). */
    public String getAlias(String type) {
        return aliases.get(type);
    }
}
