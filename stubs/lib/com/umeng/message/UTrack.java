// Stand-in for the Umeng push SDK's UTrack (com.umeng.message), which no registry serves: only the
// callback interface this app implements.
package com.umeng.message;

public class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
