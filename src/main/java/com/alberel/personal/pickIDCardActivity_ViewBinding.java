/*
 * Connects pickIDCardActivity to its layout: it finds three views by ID, assigns them to the
 * activity fields, and routes clicks on the front and back image views to onMyClick through
 * DebouncingOnClickListener. unbind reverses this and may run only once.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class pickIDCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private pickIDCardActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View view2131427512;

  private View view2131427513;

  @UiThread
  public pickIDCardActivity_ViewBinding(pickIDCardActivity target) {
    // Without an explicit source view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public pickIDCardActivity_ViewBinding(pickIDCardActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rlIdcard = Utils.findRequiredViewAsType(source, R.id.rl_idcard, "field 'rlIdcard'", LinearLayout.class);
    View view;
    // The description string names the field and method in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.iv_idcard_front, "field 'ivFont' and method 'onMyClick'");
    target.ivFont = Utils.castView(view, R.id.iv_idcard_front, "field 'ivFont'", ImageView.class);
    view2131427512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idcard_back, "field 'ivBack' and method 'onMyClick'");
    target.ivBack = Utils.castView(view, R.id.iv_idcard_back, "field 'ivBack'", ImageView.class);
    view2131427513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    pickIDCardActivity target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlIdcard = null;
    target.ivFont = null;
    target.ivBack = null;

    // Removing the listeners drops their references to the activity.
    view2131427512.setOnClickListener(null);
    view2131427512 = null;
    view2131427513.setOnClickListener(null);
    view2131427513 = null;

    super.unbind();
  }
}
