/*
 * Binds the five row views of a wallet-record list item into a WalletRecordAdapter.ViewHolder and
 * clears them again. The constructor fills the holder's fields from the inflated row, and unbind
 * reverses that once; a second unbind throws. ButterKnife.bind, called from the holder's
 * constructor, finds this class by the holder's binary name plus _ViewBinding, so the two names
 * must stay in step.
 */
package com.alberel.personal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alberel.truck.R;

public class WalletRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletRecordAdapter.ViewHolder target;

  @UiThread
  public WalletRecordAdapter$ViewHolder_ViewBinding(WalletRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted field name goes into that error message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_img, "field 'mAvatarImg'", ImageView.class);
    target.mIncomeFromUser = Utils.findRequiredViewAsType(source, R.id.tv_wallet_from, "field 'mIncomeFromUser'", TextView.class);
    target.mIncomeFromType = Utils.findRequiredViewAsType(source, R.id.tv_income_from_type, "field 'mIncomeFromType'", TextView.class);
    target.mWalletAmount = Utils.findRequiredViewAsType(source, R.id.tv_wallet_amount, "field 'mWalletAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.mAvatarImg = null;
    target.mIncomeFromUser = null;
    target.mIncomeFromType = null;
    target.mWalletAmount = null;
  }
}
