/*
 * Wires ExceptionDetailActivit to its layout. The constructor looks up each annotated view by id,
 * casts it into the matching field, and routes help-button clicks to the activity's onClick.
 * unbind reverses all of this: it nulls every field and detaches the click listener, and it may
 * run only once per binding. The base class binding runs first in the constructor and last in
 * unbind, so its fields are bound before these and cleared after them.
 */
package com.alberel.mytransportlist;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class ExceptionDetailActivit_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind. A null here marks the binding as already cleared.
   */
  private ExceptionDetailActivit target;

  /**
   * Keeps the help button so unbind can detach its listener, even after btnCall on the activity
   * has been nulled.
   */
  private View view2131427479;

  @UiThread
  public ExceptionDetailActivit_ViewBinding(ExceptionDetailActivit target) {
    // With no explicit root, the window's decor view is used, so the content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExceptionDetailActivit_ViewBinding(final ExceptionDetailActivit target, View source) {
    // Binds the base activity's views before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // has a different view type. A layout change therefore breaks the screen at bind time, not at
    // first use.
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mTvTransNumber = Utils.findRequiredViewAsType(source, R.id.tv_trans_number, "field 'mTvTransNumber'", TextView.class);
    target.mTvExcType = Utils.findRequiredViewAsType(source, R.id.tv_exc_type, "field 'mTvExcType'", TextView.class);
    target.mTvTransState = Utils.findRequiredViewAsType(source, R.id.tv_trans_state, "field 'mTvTransState'", TextView.class);
    target.mTvExcDesc = Utils.findRequiredViewAsType(source, R.id.tv_exc_desc, "field 'mTvExcDesc'", TextView.class);
    target.mTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
    target.mTvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'mTvOrderState'", TextView.class);
    target.mTvLoadingProv = Utils.findRequiredViewAsType(source, R.id.tv_loading_province, "field 'mTvLoadingProv'", TextView.class);
    target.mTvLoadingCity = Utils.findRequiredViewAsType(source, R.id.tv_loading_city, "field 'mTvLoadingCity'", TextView.class);
    target.mTvLoadingDate = Utils.findRequiredViewAsType(source, R.id.tv_loading_date, "field 'mTvLoadingDate'", TextView.class);
    target.mTvLoadingTime = Utils.findRequiredViewAsType(source, R.id.tv_loading_time, "field 'mTvLoadingTime'", TextView.class);
    target.mTvDestProv = Utils.findRequiredViewAsType(source, R.id.tv_destinate_province, "field 'mTvDestProv'", TextView.class);
    target.mTvDestCity = Utils.findRequiredViewAsType(source, R.id.tv_destinate_city, "field 'mTvDestCity'", TextView.class);
    target.mTvArrivalDate = Utils.findRequiredViewAsType(source, R.id.tv_arrival_date, "field 'mTvArrivalDate'", TextView.class);
    target.mTvArrivalTime = Utils.findRequiredViewAsType(source, R.id.tv_arrival_time, "field 'mTvArrivalTime'", TextView.class);
    target.mTv2Loading = Utils.findRequiredViewAsType(source, R.id.tv_2_loading, "field 'mTv2Loading'", TextView.class);
    target.mTvVechType = Utils.findRequiredViewAsType(source, R.id.tv_vechicle_type, "field 'mTvVechType'", TextView.class);
    target.mTvVechAttri = Utils.findRequiredViewAsType(source, R.id.tv_vechicle_attribute, "field 'mTvVechAttri'", TextView.class);
    target.mTvCargoWeight = Utils.findRequiredViewAsType(source, R.id.tv_cargo_weight, "field 'mTvCargoWeight'", TextView.class);
    // The ids are numbered from 1 and the fields from 0, so iv_pic1 fills mIvPic0.
    target.mIvPic0 = Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'mIvPic0'", ImageView.class);
    target.mIvPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'mIvPic1'", ImageView.class);
    target.mIvPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'mIvPic2'", ImageView.class);
    // A single lookup serves both as the btnCall field and as the click source, so both refer to
    // the same Button instance.
    view = Utils.findRequiredView(source, R.id.btn_call_help, "field 'btnCall' and method 'onClick'");
    target.btnCall = Utils.castView(view, R.id.btn_call_help, "field 'btnCall'", Button.class);
    view2131427479 = view;
    // The debouncing listener drops rapid repeated clicks, so a fast double tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExceptionDetailActivit target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvResult = null;
    target.mTvTransNumber = null;
    target.mTvExcType = null;
    target.mTvTransState = null;
    target.mTvExcDesc = null;
    target.mTvOrderNumber = null;
    target.mTvOrderState = null;
    target.mTvLoadingProv = null;
    target.mTvLoadingCity = null;
    target.mTvLoadingDate = null;
    target.mTvLoadingTime = null;
    target.mTvDestProv = null;
    target.mTvDestCity = null;
    target.mTvArrivalDate = null;
    target.mTvArrivalTime = null;
    target.mTv2Loading = null;
    target.mTvVechType = null;
    target.mTvVechAttri = null;
    target.mTvCargoWeight = null;
    target.mIvPic0 = null;
    target.mIvPic1 = null;
    target.mIvPic2 = null;
    target.btnCall = null;

    // Removing the listener stops the button from holding the activity through the anonymous
    // listener after unbind.
    view2131427479.setOnClickListener(null);
    view2131427479 = null;

    // The base class is cleared last, mirroring the constructor order.
    super.unbind();
  }
}
