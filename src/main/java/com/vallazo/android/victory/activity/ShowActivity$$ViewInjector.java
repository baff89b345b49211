/*
 * Binds ShowActivity's galleries and toolbar fields to the views with those ids, failing if either
 * view is missing, and clears both again on reset.
 */
package com.vallazo.android.victory.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vallazo.android.victory.R;

public class ShowActivity$$ViewInjector<T extends ShowActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.galleries, "field '_galleries'");
    target._galleries = finder.castView(view, R.id.galleries, "field '_galleries'");
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
  }

  /**
   * Nulls both fields so the activity keeps no references to the old views.
   */
  @Override public void reset(T target) {
    target._galleries = null;
    target._toolbar = null;
  }
}
