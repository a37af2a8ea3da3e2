/*
 * Connects LoginActivity's remember-password CheckBox field and its forgot-password click handler
 * to views found under a root view, and unbind undoes both. The parent binding is bound first and
 * unbound last.
 */
package com.alberel.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View llForgotPwdView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root in which the ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.cbRememberPwd = Utils.findRequiredViewAsType(source, R.id.cb_remember_password, "field 'cbRememberPwd'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_forgot_pwd, "method 'onMyClick'");
    llForgotPwdView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so onMyClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbRememberPwd = null;

    // The listener is removed from the row before the reference is dropped, so the view no longer
    // calls into the released activity.
    llForgotPwdView.setOnClickListener(null);
    llForgotPwdView = null;

    super.unbind();
  }
}
