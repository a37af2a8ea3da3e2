// Stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.weixin.callback), which no
// registry serves: the WeChat callback screen; with no WeChat SDK behind it, it simply finishes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
