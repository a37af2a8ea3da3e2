/*
 * The lookup throws when the layout lacks the webview id, so binding has to follow the content
 * being set. unbind() resets target to null, which makes a second call throw.
 */
package com.alberel.mytransportlist.payment;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.truck.R;

/**
 * Binds WebviewActivity's web view from activity_webview. unbind() clears it again.
 */
public class WebviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebviewActivity target;

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws an IllegalStateException if the view is missing or is not a WebView.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;

    super.unbind();
  }
}
