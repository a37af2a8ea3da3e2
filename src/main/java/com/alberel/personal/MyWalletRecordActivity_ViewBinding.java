/*
 * Binds MyWalletRecordActivity's pull-to-refresh layout and list view on top of the base
 * activity's bindings, and sends clicks on the source view itself to the activity's onMyClick
 * through a debouncing listener. The constructor fills the fields and attaches the listener.
 * unbind clears them, then lets the base class release its own bindings.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.layout.view.PullableListView;
import com.alberel.truck.R;

public class MyWalletRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyWalletRecordActivity target;

  private View viewSource;

  @UiThread
  public MyWalletRecordActivity_ViewBinding(MyWalletRecordActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletRecordActivity_ViewBinding(final MyWalletRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.favor_driver_item, "field 'listView'", PullableListView.class);
    viewSource = source;
    // The listener goes on source itself, the root passed in, not on a child view; viewSource
    // keeps that root so unbind can detach it.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyWalletRecordActivity target = this.target;
    // Nulling target right after this check makes a second unbind call fail here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshView = null;
    target.listView = null;

    viewSource.setOnClickListener(null);
    viewSource = null;

    super.unbind();
  }
}
