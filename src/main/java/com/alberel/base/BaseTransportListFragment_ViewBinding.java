/*
 * ButterKnife binding for BaseTransportListFragment. The constructor looks up content_view,
 * refresh_view and pb_progress under the inflated view and assigns them, throwing if one is
 * missing or of another type. unbind clears the three fields and the target, so it works only
 * once.
 */
package com.alberel.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alberel.layout.PullToRefreshLayout;
import com.alberel.truck.R;

public class BaseTransportListFragment_ViewBinding implements Unbinder {
  private BaseTransportListFragment target;

  @UiThread
  public BaseTransportListFragment_ViewBinding(BaseTransportListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mListView'", ListView.class);
    target.pullLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pullLayout'", PullToRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTransportListFragment target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.pullLayout = null;
    target.mProgressBar = null;
  }
}
