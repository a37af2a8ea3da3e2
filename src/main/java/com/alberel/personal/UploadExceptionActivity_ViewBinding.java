/*
 * Stores a radio group, a spinner, a text field and three image views from the root view into
 * UploadExceptionActivity's fields. Clicks on the three images and on the upload button go to
 * target.onClick through debouncing listeners. Each image is both a field and a click target, so
 * it is looked up once and then cast. The button is only a click target. unbind() may be called
 * once and undoes both parts.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class UploadExceptionActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind(); a second unbind() checks this and throws.
   */
  private UploadExceptionActivity target;

  /**
   * Saved so that unbind() can detach listeners. viewUpload is the only way to reach the upload
   * button, since it has no activity field.
   */
  private View viewPic1;

  private View viewPic2;

  private View viewPic3;

  private View viewUpload;

  @UiThread
  public UploadExceptionActivity_ViewBinding(UploadExceptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadExceptionActivity_ViewBinding(final UploadExceptionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    // One lookup serves both the field and the listener, so iv_pic1 and the view that receives its
    // clicks are the same object.
    view = Utils.findRequiredView(source, R.id.iv_pic1, "field 'iv_pic1' and method 'onClick'");
    target.iv_pic1 = Utils.castView(view, R.id.iv_pic1, "field 'iv_pic1'", ImageView.class);
    viewPic1 = view;
    // All four listeners call the same onClick, which gets the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic2, "field 'iv_pic2' and method 'onClick'");
    target.iv_pic2 = Utils.castView(view, R.id.iv_pic2, "field 'iv_pic2'", ImageView.class);
    viewPic2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic3, "field 'iv_pic3' and method 'onClick'");
    target.iv_pic3 = Utils.castView(view, R.id.iv_pic3, "field 'iv_pic3'", ImageView.class);
    viewPic3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The upload button is only a click target, so it is neither cast nor stored in the activity.
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UploadExceptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radiogroup = null;
    target.spinner = null;
    target.et_desc = null;
    target.iv_pic1 = null;
    target.iv_pic2 = null;
    target.iv_pic3 = null;

    // Detaching through the saved views works even though the iv_pic fields were just nulled.
    viewPic1.setOnClickListener(null);
    viewPic1 = null;
    viewPic2.setOnClickListener(null);
    viewPic2 = null;
    viewPic3.setOnClickListener(null);
    viewPic3 = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;

    // The superclass is released last.
    super.unbind();
  }
}
