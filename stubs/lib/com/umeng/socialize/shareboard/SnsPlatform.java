// Stand-in for the Umeng share SDK's SnsPlatform (com.umeng.socialize.shareboard), which no
// registry serves: the share-board entry handed to ShareBoardlistener.onclick (this app reads
// nothing from it).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public final SHARE_MEDIA mPlatform;
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform, String showWord) {
        this.mPlatform = platform;
        this.mShowWord = showWord;
    }
}
