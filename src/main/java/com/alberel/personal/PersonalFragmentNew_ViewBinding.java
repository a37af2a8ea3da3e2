/*
 * Wires PersonalFragmentNew to its inflated layout. Four text views and the avatar image go into
 * the fragment's fields. Each of fourteen clickable views gets a debouncing listener that forwards
 * to onMyClick, where the view id picks the action. Every clickable view stays in its own field so
 * unbind can remove its listener and drop the reference; the constructor runs on the UI thread,
 * and unbind may run only once.
 */
package com.alberel.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.truck.R;

public class PersonalFragmentNew_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; null afterwards, which is how a repeated
   * unbind is detected.
   */
  private PersonalFragmentNew target;

  /**
   * Each of these fields holds one clickable view found in the constructor, kept only so unbind
   * can detach its listener.
   */
  private View view2131427816;

  private View view2131427818;

  private View view2131427812;

  private View view2131427824;

  private View view2131427820;

  private View view2131427810;

  private View view2131427799;

  private View view2131427827;

  private View view2131427808;

  private View view2131427831;

  private View view2131427829;

  private View view2131427787;

  private View view2131427814;

  private View view2131427822;

  /**
   * source is the root of the fragment's inflated layout; all ids are looked up under it, and a
   * required view that is missing or of the wrong type fails at bind time.
   */
  @UiThread
  public PersonalFragmentNew_ViewBinding(final PersonalFragmentNew target, View source) {
    this.target = target;

    // Fields are filled before any listener attaches, so the views onMyClick and the network
    // callbacks write to are already set when a click arrives.
    target.tvContactNum = Utils.findRequiredViewAsType(source, R.id.tv_contact_no, "field 'tvContactNum'", TextView.class);
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHeadIcon'", ImageView.class);
    target.tvCertifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_personal_certify_status, "field 'tvCertifyStatus'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tvProfit'", TextView.class);
    // The description string names the handler and appears in the error if this view is missing.
    view2131427816 = Utils.findRequiredView(source, R.id.rl_my_route, "method 'onMyClick'");
    // The debouncing listener ignores clicks that arrive in quick succession, ahead of onMyClick's
    // own double-click guard.
    view2131427816.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427818 = Utils.findRequiredView(source, R.id.rl_update_error_trans, "method 'onMyClick'");
    view2131427818.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427812 = Utils.findRequiredView(source, R.id.ll_wallet, "method 'onMyClick'");
    view2131427812.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427824 = Utils.findRequiredView(source, R.id.rl_cash_coupon, "method 'onMyClick'");
    view2131427824.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427820 = Utils.findRequiredView(source, R.id.rl_profit, "method 'onMyClick'");
    view2131427820.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427810 = Utils.findRequiredView(source, R.id.rl_cargo_owner_auth, "method 'onMyClick'");
    view2131427810.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427799 = Utils.findRequiredView(source, R.id.ll_my_bankAccount, "method 'onMyClick'");
    view2131427799.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427827 = Utils.findRequiredView(source, R.id.rl_invitation, "method 'onMyClick'");
    view2131427827.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427808 = Utils.findRequiredView(source, R.id.iv_my_message, "method 'onMyClick'");
    view2131427808.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427831 = Utils.findRequiredView(source, R.id.rl_help, "method 'onMyClick'");
    view2131427831.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427829 = Utils.findRequiredView(source, R.id.rl_cus_service, "method 'onMyClick'");
    view2131427829.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427787 = Utils.findRequiredView(source, R.id.iv_setting, "method 'onMyClick'");
    view2131427787.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view2131427814 = Utils.findRequiredView(source, R.id.ll_profit_week, "method 'onMyClick'");
    view2131427814.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    // Last entry: the withdraw row, whose handler checks the cached wallet balance.
    view2131427822 = Utils.findRequiredView(source, R.id.rl_get_cash, "method 'onMyClick'");
    view2131427822.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragmentNew target = this.target;
    // Clearing target first makes a second call fail fast with this message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment outlive its view without holding on to it.
    target.tvContactNum = null;
    target.ivHeadIcon = null;
    target.tvCertifyStatus = null;
    target.tvMoney = null;
    target.tvProfit = null;

    // Each listener is removed before its reference is dropped, so the view no longer leads back
    // to the fragment.
    view2131427816.setOnClickListener(null);
    view2131427816 = null;
    view2131427818.setOnClickListener(null);
    view2131427818 = null;
    view2131427812.setOnClickListener(null);
    view2131427812 = null;
    view2131427824.setOnClickListener(null);
    view2131427824 = null;
    view2131427820.setOnClickListener(null);
    view2131427820 = null;
    view2131427810.setOnClickListener(null);
    view2131427810 = null;
    view2131427799.setOnClickListener(null);
    view2131427799 = null;
    view2131427827.setOnClickListener(null);
    view2131427827 = null;
    view2131427808.setOnClickListener(null);
    view2131427808 = null;
    view2131427831.setOnClickListener(null);
    view2131427831 = null;
    view2131427829.setOnClickListener(null);
    view2131427829 = null;
    view2131427787.setOnClickListener(null);
    view2131427787 = null;
    view2131427814.setOnClickListener(null);
    view2131427814 = null;
    // Same order as the constructor; after this, all fourteen views are detached.
    view2131427822.setOnClickListener(null);
    view2131427822 = null;
  }
}
