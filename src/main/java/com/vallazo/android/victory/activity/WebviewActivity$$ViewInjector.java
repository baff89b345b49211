/*
 * Binds WebviewActivity's _toolbar and _webView fields to the views with ids toolbar and webview
 * found through the given finder and source, and clears both fields again in reset.
 */
package com.vallazo.android.victory.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.vallazo.android.victory.R;

public class WebviewActivity$$ViewInjector<T extends WebviewActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, so
        // the fields are never left null after inject returns.
        view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
        target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
        view = finder.findRequiredView(source, R.id.webview, "field '_webView'");
        target._webView = finder.castView(view, R.id.webview, "field '_webView'");
    }

    /**
     * Drops both view references from the target.
     */
    @Override public void reset(T target) {
        target._toolbar = null;
        target._webView = null;
    }
}
