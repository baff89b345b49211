/*
 * Binds the two views that LinkviewActivity marks with InjectView: inject finds the toolbar and
 * the linear layout by id in the given source and casts them into the activity's fields, and reset
 * sets both fields back to null.
 */
package com.vallazo.android.victory.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.vallazo.android.victory.R;

public class LinkviewActivity$$ViewInjector<T extends com.vallazo.android.victory.activity.LinkviewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
    // The link list is later added to this layout, so it must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.linearLayout, "field '_linearLayout'");
    target._linearLayout = finder.castView(view, R.id.linearLayout, "field '_linearLayout'");
  }

  @Override public void reset(T target) {
    target._toolbar = null;
    target._linearLayout = null;
  }
}
