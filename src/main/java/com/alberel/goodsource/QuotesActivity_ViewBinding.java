/*
 * Connects QuotesActivity to its layout: the constructor looks up the quote field, the three
 * amount labels and the commit button in the given root view, assigns the views to the activity's
 * fields and routes button clicks to click. unbind reverses this, nulling those fields and
 * detaching the listener, and can run only once.
 */
package com.alberel.goodsource;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class QuotesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QuotesActivity target;

  private View view2131427519;

  @UiThread
  public QuotesActivity_ViewBinding(QuotesActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuotesActivity_ViewBinding(final QuotesActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etQuotesMoney = Utils.findRequiredViewAsType(source, R.id.et_quotes_money, "field 'etQuotesMoney'", EditText.class);
    target.chargeItems = Utils.findRequiredViewAsType(source, R.id.tv_charge_items, "field 'chargeItems'", TextView.class);
    target.chargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_amount, "field 'chargeAmount'", TextView.class);
    target.finalFreight = Utils.findRequiredViewAsType(source, R.id.tv_final_freight, "field 'finalFreight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit_quotes, "method 'click'");
    view2131427519 = view;
    // Clicks reach click only through Butter Knife's debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuotesActivity target = this.target;
    // A second unbind fails fast because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etQuotesMoney = null;
    target.chargeItems = null;
    target.chargeAmount = null;
    target.finalFreight = null;

    view2131427519.setOnClickListener(null);
    view2131427519 = null;

    super.unbind();
  }
}
