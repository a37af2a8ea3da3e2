/*
 * Wires ImageViewActivity to its layout. The constructor fills ivImageShow and routes exit-button
 * clicks to onMyClick through a debouncing listener. unbind nulls the field and detaches that
 * listener, and it may run only once. The base binding is set up first and torn down last.
 */
package com.alberel.mytransportlist;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class ImageViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImageViewActivity target;

  /**
   * The exit button has no field on the activity. It is kept only here so that unbind can remove
   * its listener.
   */
  private View view2131427544;

  @UiThread
  public ImageViewActivity_ViewBinding(ImageViewActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageViewActivity_ViewBinding(final ImageViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time, naming the field, if the layout lacks this id or it is not an ImageView.
    target.ivImageShow = Utils.findRequiredViewAsType(source, R.id.iv_image_show, "field 'ivImageShow'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm_exit, "method 'onMyClick'");
    view2131427544 = view;
    // Rapid repeated taps are filtered here as well as by the isFastDoubleClick check in
    // onMyClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageViewActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImageShow = null;

    view2131427544.setOnClickListener(null);
    view2131427544 = null;

    super.unbind();
  }
}
