// Stand-in for the Umeng share SDK's SocializeUtils (com.umeng.socialize.utils), which no
// registry serves: only the dialog helpers this app calls. They ignore a null dialog and a window
// that is already gone.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

    private SocializeUtils() {
    }

    public static void safeShowDialog(Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (RuntimeException e) {
            // The activity is finishing: nothing to show on.
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // The window is already gone.
        }
    }
}
