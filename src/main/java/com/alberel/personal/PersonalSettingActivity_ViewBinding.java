/*
 * Binds four clickable views of the personal settings screen so that each tap goes to the
 * activity's single onMyClick handler, which tells them apart by view id. The constructor looks up
 * each view and attaches a listener, keeping a reference so unbind can detach it later. unbind may
 * run only once, and after that the superclass releases its own bindings.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

public class PersonalSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonalSettingActivity target;

  private View viewModifyPortrait;

  private View viewNickName;

  private View viewModifyPassword;

  private View viewLogout;

  @UiThread
  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target) {
    // Uses the window's decor view as the root, so every id is searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with an exception if the id is absent from the layout. The description string appears
    // only in that failure message.
    view = Utils.findRequiredView(source, R.id.rl_modify_portrait, "method 'onMyClick'");
    viewModifyPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "method 'onMyClick'");
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'onMyClick'");
    viewModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onMyClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    viewModifyPortrait.setOnClickListener(null);
    viewModifyPortrait = null;
    viewNickName.setOnClickListener(null);
    viewNickName = null;
    viewModifyPassword.setOnClickListener(null);
    viewModifyPassword = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;

    // The superclass unbinds last, after this class has detached its own listeners.
    super.unbind();
  }
}
