/*
 * Connects TransportDetailActivity's view fields to views in its layout and sends clicks on three
 * of them to the activity's onClick. The constructor looks up each id under the source view and
 * casts it to the field's type; every lookup is required, so a missing id or a wrong view type
 * throws an exception whose message names the field. unbind undoes all of it: it clears the
 * fields, detaches the three listeners, then lets the base class clear its own bindings. The base
 * class binds its fields before this class does and releases them after it.
 */
package com.alberel.mytransportlist;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class TransportDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind; null means the bindings are already cleared.
   */
  private TransportDetailActivity target;

  /**
   * These three views are kept only so unbind can remove the click listeners set on them.
   */
  private View viewBtnTransportOne;
  private View viewTvLoadingContactNumber;
  private View viewTvDestinateContactNumber;

  @UiThread
  public TransportDetailActivity_ViewBinding(TransportDetailActivity target) {
    // With only the activity given, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransportDetailActivity_ViewBinding(final TransportDetailActivity target, View source) {
    // The base binding runs first, so base fields are set before this class's fields.
    super(target, source);

    this.target = target;

    target.flHeadView = Utils.findRequiredViewAsType(source, R.id.fl_head_view, "field 'flHeadView'", FrameLayout.class);
    target.llOneBtn = Utils.findRequiredViewAsType(source, R.id.ll_one_btn, "field 'llOneBtn'", LinearLayout.class);
    // Lookup and cast are separate steps here so the raw View can be kept and given a listener;
    // the message names both the field and the onClick method for a failed lookup.
    View view = Utils.findRequiredView(source, R.id.btn_transport_one, "field 'tvBtnOne' and method 'onClick'");
    target.tvBtnOne = Utils.castView(view, R.id.btn_transport_one, "field 'tvBtnOne'", TextView.class);
    viewBtnTransportOne = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick with the clicked view, so the activity must
        // tell the views apart itself.
        target.onClick(p0);
      }
    });
    target.cbReadXieyi = Utils.findRequiredViewAsType(source, R.id.cb_read_xieyi, "field 'cbReadXieyi'", CheckBox.class);
    target.tvLoadingArea = Utils.findRequiredViewAsType(source, R.id.tv_loading_area, "field 'tvLoadingArea'", TextView.class);
    target.llLoadingArea2 = Utils.findRequiredViewAsType(source, R.id.ll_cargo_loading_area2, "field 'llLoadingArea2'", LinearLayout.class);
    target.tvLoadingArea2 = Utils.findRequiredViewAsType(source, R.id.tv_loading_area2, "field 'tvLoadingArea2'", TextView.class);
    target.tvDestinateArea = Utils.findRequiredViewAsType(source, R.id.tv_destinate_area, "field 'tvDestinateArea'", TextView.class);
    target.llLoadingInfoDetail = Utils.findRequiredViewAsType(source, R.id.ll_loading_info_detail, "field 'llLoadingInfoDetail'", LinearLayout.class);
    target.tvLoadingDetail = Utils.findRequiredViewAsType(source, R.id.tv_loading_detail, "field 'tvLoadingDetail'", TextView.class);
    target.tvLoadingContact = Utils.findRequiredViewAsType(source, R.id.tv_loading_contact, "field 'tvLoadingContact'", TextView.class);
    // The local view variable is reused for each clickable view; its earlier value is already
    // stored in a field.
    view = Utils.findRequiredView(source, R.id.tv_loading_contact_number, "field 'tvLoadingContactNumber' and method 'onClick'");
    target.tvLoadingContactNumber = Utils.castView(view, R.id.tv_loading_contact_number, "field 'tvLoadingContactNumber'", TextView.class);
    viewTvLoadingContactNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llLoadingInfoDetail2 = Utils.findRequiredViewAsType(source, R.id.ll_loading_info_detail2, "field 'llLoadingInfoDetail2'", LinearLayout.class);
    target.tvLoadingDetail2 = Utils.findRequiredViewAsType(source, R.id.tv_loading_detail2, "field 'tvLoadingDetail2'", TextView.class);
    target.tvLoadingContact2 = Utils.findRequiredViewAsType(source, R.id.tv_loading_contact2, "field 'tvLoadingContact2'", TextView.class);
    // The second loading contact number is bound as a plain TextView and gets no click listener
    // here, unlike the first.
    target.tvLoadingContactNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_loading_contact_number2, "field 'tvLoadingContactNumber2'", TextView.class);
    target.llDestinateInfoDetail = Utils.findRequiredViewAsType(source, R.id.ll_destinate_info_detail, "field 'llDestinateInfoDetail'", LinearLayout.class);
    target.tvDestinateDetail = Utils.findRequiredViewAsType(source, R.id.tv_destinate_detail, "field 'tvDestinateDetail'", TextView.class);
    target.tvDestinateContact = Utils.findRequiredViewAsType(source, R.id.tv_destinate_contact, "field 'tvDestinateContact'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_destinate_contact_number, "field 'tvDestinateContactNumber' and method 'onClick'");
    target.tvDestinateContactNumber = Utils.castView(view, R.id.tv_destinate_contact_number, "field 'tvDestinateContactNumber'", TextView.class);
    viewTvDestinateContactNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLoadingDate = Utils.findRequiredViewAsType(source, R.id.tv_loading_date, "field 'tvLoadingDate'", TextView.class);
    target.tvLoadingTime = Utils.findRequiredViewAsType(source, R.id.tv_loading_time, "field 'tvLoadingTime'", TextView.class);
    target.tvArrivalDate = Utils.findRequiredViewAsType(source, R.id.tv_arrival_date, "field 'tvArrivalDate'", TextView.class);
    target.tvArrivalTime = Utils.findRequiredViewAsType(source, R.id.tv_arrival_time, "field 'tvArrivalTime'", TextView.class);
    target.tvCargoName = Utils.findRequiredViewAsType(source, R.id.tv_cargo_name, "field 'tvCargoName'", TextView.class);
    target.tvCargoType = Utils.findRequiredViewAsType(source, R.id.tv_cargo_type, "field 'tvCargoType'", TextView.class);
    target.tvCargoValue = Utils.findRequiredViewAsType(source, R.id.tv_cargo_value, "field 'tvCargoValue'", TextView.class);
    target.tvCargoWeight = Utils.findRequiredViewAsType(source, R.id.tv_cargo_weight, "field 'tvCargoWeight'", TextView.class);
    target.tvCargoVolumn = Utils.findRequiredViewAsType(source, R.id.tv_cargo_volumn, "field 'tvCargoVolumn'", TextView.class);
    target.tvPackageType = Utils.findRequiredViewAsType(source, R.id.tv_cargo_package_type, "field 'tvPackageType'", TextView.class);
    target.tvVechicleType = Utils.findRequiredViewAsType(source, R.id.tv_vechicle_type, "field 'tvVechicleType'", TextView.class);
    target.tvVechicleAttr = Utils.findRequiredViewAsType(source, R.id.tv_vechicle_attribute, "field 'tvVechicleAttr'", TextView.class);
    target.tvTempControl = Utils.findRequiredViewAsType(source, R.id.tv_vechile_temperature, "field 'tvTempControl'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_vechile_remark, "field 'tvRemark'", TextView.class);
    target.rlLoadingAddress = Utils.findRequiredViewAsType(source, R.id.rl_loading_address, "field 'rlLoadingAddress'", RelativeLayout.class);
    target.rlLoadingAddress2 = Utils.findRequiredViewAsType(source, R.id.rl_loading_address2, "field 'rlLoadingAddress2'", RelativeLayout.class);
    // The three address rows are bound only as layouts, with no listeners.
    target.rlDestinationAddress = Utils.findRequiredViewAsType(source, R.id.rl_destination_address, "field 'rlDestinationAddress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the clearing below can still
    // reach the activity.
    TransportDetailActivity target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the activity keeps no view references after
    // unbinding.
    target.flHeadView = null;
    target.llOneBtn = null;
    target.tvBtnOne = null;
    target.cbReadXieyi = null;
    target.tvLoadingArea = null;
    target.llLoadingArea2 = null;
    target.tvLoadingArea2 = null;
    target.tvDestinateArea = null;
    target.llLoadingInfoDetail = null;
    target.tvLoadingDetail = null;
    target.tvLoadingContact = null;
    target.tvLoadingContactNumber = null;
    target.llLoadingInfoDetail2 = null;
    target.tvLoadingDetail2 = null;
    target.tvLoadingContact2 = null;
    target.tvLoadingContactNumber2 = null;
    target.llDestinateInfoDetail = null;
    target.tvDestinateDetail = null;
    target.tvDestinateContact = null;
    target.tvDestinateContactNumber = null;
    target.tvLoadingDate = null;
    target.tvLoadingTime = null;
    target.tvArrivalDate = null;
    target.tvArrivalTime = null;
    target.tvCargoName = null;
    target.tvCargoType = null;
    target.tvCargoValue = null;
    target.tvCargoWeight = null;
    target.tvCargoVolumn = null;
    target.tvPackageType = null;
    target.tvVechicleType = null;
    target.tvVechicleAttr = null;
    target.tvTempControl = null;
    target.tvRemark = null;
    target.rlLoadingAddress = null;
    target.rlLoadingAddress2 = null;
    target.rlDestinationAddress = null;

    // Each listener is detached before its view reference is dropped; the listener holds the
    // activity, and the view would otherwise keep it reachable.
    viewBtnTransportOne.setOnClickListener(null);
    viewBtnTransportOne = null;
    viewTvLoadingContactNumber.setOnClickListener(null);
    viewTvLoadingContactNumber = null;
    viewTvDestinateContactNumber.setOnClickListener(null);
    viewTvDestinateContactNumber = null;

    // The base class is unbound last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
