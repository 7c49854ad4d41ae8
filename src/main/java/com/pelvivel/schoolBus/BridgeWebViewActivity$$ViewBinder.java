/*
 * Binds the webView field of a BridgeWebViewActivity to the R.id.webView view and fails through
 * findRequiredView if the layout lacks that id; unbind clears the field again.
 */
package com.pelvivel.schoolBus;

import android.view.View;

import butterknife.ButterKnife;

import com.gzsll.jsbridge.WVJBWebView;

public class BridgeWebViewActivity$$ViewBinder<T extends BridgeWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
