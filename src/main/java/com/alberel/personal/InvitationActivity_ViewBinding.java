/*
 * Connects InvitationActivity to its layout. It stores the image view found by ID in the activity
 * and gives the share button a debouncing listener that forwards clicks to onMyClick. unbind
 * clears that field and removes the listener, and a second unbind throws IllegalStateException.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class InvitationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InvitationActivity target;

  /**
   * Holds the btn_share view so unbind can remove its listener.
   */
  private View view2131427481;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // Lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivDrCodeImg = Utils.findRequiredViewAsType(source, R.id.iv_dr_code, "field 'ivDrCodeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onMyClick'");
    view2131427481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDrCodeImg = null;

    view2131427481.setOnClickListener(null);
    view2131427481 = null;

    super.unbind();
  }
}
