/*
 * Binds RegisterActivity's views for Butter Knife. The constructor looks up the views in the
 * source view, assigns the activity's fields and routes clicks on the get-code button and the
 * declaration link to onMyClick through DebouncingOnClickListener. unbind reverses all of this and
 * may run only once.
 */
package com.alberel.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  private View btnGetCodeView;

  private View tvShengmingView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no source view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'btnGetCode' and method 'onMyClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_getcode, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    // The debouncing listener sits in front of onMyClick's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    target.cbShengming = Utils.findRequiredViewAsType(source, R.id.cb_shengming, "field 'cbShengming'", CheckBox.class);
    target.llShengming = Utils.findRequiredViewAsType(source, R.id.ll_shengming, "field 'llShengming'", LinearLayout.class);
    // The declaration link is only a click source and has no field. Its view is kept so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_shengming, "method 'onMyClick'");
    tvShengmingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGetCode = null;
    target.cbShengming = null;
    target.llShengming = null;

    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    tvShengmingView.setOnClickListener(null);
    tvShengmingView = null;

    super.unbind();
  }
}
