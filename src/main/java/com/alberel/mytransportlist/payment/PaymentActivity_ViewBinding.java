/*
 * Looks up the payment screen's views under a root view, stores them into the activity's fields,
 * and sends clicks on three of them through debouncing listeners to the activity's onclick. Each
 * lookup throws when its id is absent, so binding has to follow the layout being set. The
 * superclass constructor runs before these lookups, and super.unbind() runs after the clearing.
 * unbind() may be called once, because a second call throws.
 */
package com.alberel.mytransportlist.payment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

/**
 * Binds PaymentActivity's view fields from activity_payment and wires the get-code, pay and
 * open-and-pay views to target.onclick. unbind() releases all of it.
 */
public class PaymentActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind(), which treats null as its already-cleared marker.
   */
  private PaymentActivity target;

  /**
   * These saved views let unbind() detach the listeners after the matching target fields have
   * already been nulled.
   */
  private View viewTvGetCode;
  private View viewBtnPay;
  private View viewBtnOpenAndPay;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // absent or the view is not of the given class.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // The bank list's click listener is set in code (initView), not through @OnClick.
    target.tvBankList = Utils.findRequiredViewAsType(source, R.id.tv_bank_list, "field 'tvBankList'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // A view that is both a field and a click target is found once as a plain View and then cast,
    // so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onclick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread has
    // re-enabled it after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onclick with the clicked view, so onclick has to
        // branch on that view.
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onclick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    viewBtnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.rlBank = Utils.findRequiredViewAsType(source, R.id.rl_bank_account, "field 'rlBank'", RelativeLayout.class);
    target.llPaymengInfo = Utils.findRequiredViewAsType(source, R.id.ll_payment_info, "field 'llPaymengInfo'", LinearLayout.class);
    target.tv_bank_account_no = Utils.findRequiredViewAsType(source, R.id.tv_bank_account_no, "field 'tv_bank_account_no'", TextView.class);
    target.etBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'etBankAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_open_and_pay, "field 'btnOpenAndPay' and method 'onclick'");
    target.btnOpenAndPay = Utils.castView(view, R.id.btn_open_and_pay, "field 'btnOpenAndPay'", Button.class);
    viewBtnOpenAndPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind() fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared first so that the guard above trips on any later call.
    this.target = null;

    // After these fields are nulled, any later use of them fails with a NullPointerException
    // instead of acting on views of the old layout.
    target.tvPhoneNumber = null;
    target.tvOrderId = null;
    target.tvMoney = null;
    target.tvBankList = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.btnPay = null;
    target.rlBank = null;
    target.llPaymengInfo = null;
    target.tv_bank_account_no = null;
    target.etBankAccount = null;
    target.btnOpenAndPay = null;

    // Listeners are removed through the saved views, because the matching target fields were
    // nulled just above.
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewBtnOpenAndPay.setOnClickListener(null);
    viewBtnOpenAndPay = null;

    // The superclass clears its bindings last, the reverse of the constructor, where it ran first.
    super.unbind();
  }
}
