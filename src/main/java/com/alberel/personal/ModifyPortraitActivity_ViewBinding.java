/*
 * Butter Knife binding for ModifyPortraitActivity. After the base binding it stores iv_portrait in
 * ivPortrait. It also attaches a listener to tv_change_portrait that forwards clicks to onMyClick,
 * keeping that view so unbind can detach the listener. unbind clears the field, removes the
 * listener, drops the view reference and then clears the base bindings.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class ModifyPortraitActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyPortraitActivity target;

  private View changePortraitView;

  @UiThread
  public ModifyPortraitActivity_ViewBinding(ModifyPortraitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPortraitActivity_ViewBinding(final ModifyPortraitActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_change_portrait, "method 'onMyClick'");
    changePortraitView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onMyClick, which has its
    // own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPortraitActivity target = this.target;
    // A second unbind finds target already null and throws instead of detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortrait = null;

    changePortraitView.setOnClickListener(null);
    changePortraitView = null;

    super.unbind();
  }
}
