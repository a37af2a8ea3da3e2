/*
 * Connects the certification form to CerifyActivity. Twelve inputs and labels are stored into the
 * activity's fields, and seven row or button views get debouncing click listeners that all call
 * target.onClick. The clickable views are not activity fields and are kept only in this binding,
 * which is what lets unbind() detach their listeners later. Construction must follow the layout
 * being set, since every lookup throws on a missing id, and unbind() may run once.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class CerifyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and reset to null by unbind(), which treats null as already cleared.
   */
  private CerifyActivity target;

  /**
   * These seven saved views are the only handles unbind() has on the listeners, since no activity
   * field points at them.
   */
  private View viewIdCard;

  private View viewDriveCardPic;

  private View viewJobCardPic;

  private View viewXingshizhengCard;

  private View viewVerhicleCard;

  private View viewInsuranceCard;

  private View viewCommit;

  @UiThread
  public CerifyActivity_ViewBinding(CerifyActivity target) {
    // Binds against the decor view, so the activity's content view has to be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CerifyActivity_ViewBinding(final CerifyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Several field names differ from their ids: etRegistryNumber reads et_carplate_no,
    // etWeightCapacity reads et_max_power, tvOperationText reads tv_verhicle_card and
    // tvCarLicenseText reads tv_xingshizheng_card. A layout id change therefore has to be matched
    // here by id.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIDCardNum = Utils.findRequiredViewAsType(source, R.id.et_IDCard_num, "field 'etIDCardNum'", EditText.class);
    target.etRegistryNumber = Utils.findRequiredViewAsType(source, R.id.et_carplate_no, "field 'etRegistryNumber'", EditText.class);
    target.etWeightCapacity = Utils.findRequiredViewAsType(source, R.id.et_max_power, "field 'etWeightCapacity'", EditText.class);
    target.vechicleType = Utils.findRequiredViewAsType(source, R.id.tv_truck_type, "field 'vechicleType'", TextView.class);
    target.vechicleAttribute = Utils.findRequiredViewAsType(source, R.id.tv_truck_property, "field 'vechicleAttribute'", TextView.class);
    target.tvIdText = Utils.findRequiredViewAsType(source, R.id.tv_idcard_pic, "field 'tvIdText'", TextView.class);
    target.tvDrivceLicenceText = Utils.findRequiredViewAsType(source, R.id.tv_drive_card_pic, "field 'tvDrivceLicenceText'", TextView.class);
    target.tvQualifyText = Utils.findRequiredViewAsType(source, R.id.tv_job_card_pic, "field 'tvQualifyText'", TextView.class);
    target.tvOperationText = Utils.findRequiredViewAsType(source, R.id.tv_verhicle_card, "field 'tvOperationText'", TextView.class);
    target.tvCarLicenseText = Utils.findRequiredViewAsType(source, R.id.tv_xingshizheng_card, "field 'tvCarLicenseText'", TextView.class);
    target.tvInsuranceText = Utils.findRequiredViewAsType(source, R.id.tv_insurance_card, "field 'tvInsuranceText'", TextView.class);
    // The description names only the method, because this view is stored in no activity field. A
    // missing id still throws.
    view = Utils.findRequiredView(source, R.id.rl_id_card, "method 'onClick'");
    viewIdCard = view;
    // Every clickable view shares target.onClick, so that method must branch on the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_drive_card_pic, "method 'onClick'");
    viewDriveCardPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_job_card_pic, "method 'onClick'");
    viewJobCardPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xingshizheng_card, "method 'onClick'");
    viewXingshizhengCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_verhicle_card, "method 'onClick'");
    viewVerhicleCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_insurance_card, "method 'onClick'");
    viewInsuranceCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The commit button goes to the same onClick as the six rows above.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CerifyActivity target = this.target;
    // Throws on a second unbind(), before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the twelve fields are nulled, use after unbind() fails fast instead of touching views
    // of a discarded layout.
    target.etName = null;
    target.etIDCardNum = null;
    target.etRegistryNumber = null;
    target.etWeightCapacity = null;
    target.vechicleType = null;
    target.vechicleAttribute = null;
    target.tvIdText = null;
    target.tvDrivceLicenceText = null;
    target.tvQualifyText = null;
    target.tvOperationText = null;
    target.tvCarLicenseText = null;
    target.tvInsuranceText = null;

    // Listeners are detached through the saved views, because the activity never held fields for
    // these seven.
    viewIdCard.setOnClickListener(null);
    viewIdCard = null;
    viewDriveCardPic.setOnClickListener(null);
    viewDriveCardPic = null;
    viewJobCardPic.setOnClickListener(null);
    viewJobCardPic = null;
    viewXingshizhengCard.setOnClickListener(null);
    viewXingshizhengCard = null;
    viewVerhicleCard.setOnClickListener(null);
    viewVerhicleCard = null;
    viewInsuranceCard.setOnClickListener(null);
    viewInsuranceCard = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;

    // Superclass cleanup runs last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
