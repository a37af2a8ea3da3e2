/*
 * Connects GoodSourceFragment's annotated fields and its onMyClick handler to views in its layout,
 * on top of the base class bindings. The constructor fills the three text view fields and sets a
 * click listener on the pinned filter bar, and unbind undoes both.
 */
package com.alberel.goodsource;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseTransportListFragment_ViewBinding;
import com.alberel.truck.R;

public class GoodSourceFragment_ViewBinding extends BaseTransportListFragment_ViewBinding {
  private GoodSourceFragment target;

  private View llFilterContentView;

  @UiThread
  public GoodSourceFragment_ViewBinding(final GoodSourceFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tv_from_city = Utils.findRequiredViewAsType(source, R.id.tv_from_city, "field 'tv_from_city'", TextView.class);
    target.tv_to_city = Utils.findRequiredViewAsType(source, R.id.tv_to_city, "field 'tv_to_city'", TextView.class);
    target.tv_truck_type = Utils.findRequiredViewAsType(source, R.id.tv_truck_type, "field 'tv_truck_type'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_filter_content, "method 'onMyClick'");
    llFilterContentView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling onMyClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    GoodSourceFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_from_city = null;
    target.tv_to_city = null;
    target.tv_truck_type = null;

    // Removing the listener drops its reference to the fragment before the view field is cleared.
    llFilterContentView.setOnClickListener(null);
    llFilterContentView = null;

    super.unbind();
  }
}
