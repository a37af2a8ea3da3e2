/*
 * Abstract base for launcher pages. It holds the shared countdown length and the rlParent
 * container that subclasses assign in onCreateView. It requires start and stop animation hooks,
 * and offers an AsyncTask that loads an image off the main thread and sets it as rlParent's
 * background.
 */
package com.alberel.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;

import com.alberel.backend.AlberelBackendService;

public abstract class LauncherBaseFragment extends Fragment {


    /**
     * In milliseconds; subclasses use it as is or doubled.
     */
    protected static final long COUNT_DOWN_TIME = 4000; // 4S

    protected RelativeLayout rlParent;

    public abstract void startAnimation();

    public abstract void stopAnimation();

    /**
     * An inner, non-static class so onPostExecute can reach rlParent; execute it with the image
     * URL as the first argument, and any further arguments are ignored.
     */
    public class DownloadUrlDrawalbe extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... params) {
            return AlberelBackendService.loadImageFromNetwork(params[0]);
        }

        /* 
         * 参数就是 doInBackground的返回值 
         */
        @Override
        protected void onPostExecute(Drawable drawable) {
            // Runs on the main thread after the load, and requires rlParent to have been set by
            // the subclass.
            rlParent.setBackground(drawable);
        }

    }
}
