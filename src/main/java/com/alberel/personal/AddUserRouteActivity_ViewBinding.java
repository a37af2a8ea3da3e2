/*
 * Connects AddUserRouteActivity to its layout. It finds the two address labels and the add button
 * by ID and stores them in the activity's fields. It then gives the add button and both picker
 * icons a debouncing listener that forwards each click to onMyClick. The three clicked views are
 * kept so that unbind can detach their listeners and clear the activity's fields. Calling unbind a
 * second time throws IllegalStateException.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class AddUserRouteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddUserRouteActivity target;

  /**
   * Holds the btn_add view so unbind can remove its listener; the next two fields hold iv_loading
   * and iv_destnate.
   */
  private View view2131427436;

  private View view2131427432;

  private View view2131427435;

  @UiThread
  public AddUserRouteActivity_ViewBinding(AddUserRouteActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddUserRouteActivity_ViewBinding(final AddUserRouteActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvAddressLoading = Utils.findRequiredViewAsType(source, R.id.tv_address_loading, "field 'tvAddressLoading'", TextView.class);
    target.tvAddressDestinate = Utils.findRequiredViewAsType(source, R.id.tv_address_destinate, "field 'tvAddressDestinate'", TextView.class);
    // A required lookup, so a missing ID makes the binding fail at once instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onMyClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    view2131427436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_loading, "method 'onMyClick'");
    view2131427432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_destnate, "method 'onMyClick'");
    view2131427435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddUserRouteActivity target = this.target;
    // target doubles as the bound flag. It is cleared first, so a second call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddressLoading = null;
    target.tvAddressDestinate = null;
    target.btnAdd = null;

    view2131427436.setOnClickListener(null);
    view2131427436 = null;
    view2131427432.setOnClickListener(null);
    view2131427432 = null;
    view2131427435.setOnClickListener(null);
    view2131427435 = null;

    super.unbind();
  }
}
