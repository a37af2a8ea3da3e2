// Stand-in for the Umeng share SDK's ShareBoardlistener (com.umeng.socialize.utils), which no
// registry serves: called when the user taps a platform on the share board.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
