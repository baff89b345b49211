/*
 * Binds RegisterActivity's view fields to views in its inflated layout, and clears them again.
 * inject looks up each ID in source, casts the view to the field's type and stores it on target.
 * reset nulls the same five fields, so it undoes what inject set.
 */
package com.vallazo.android.victory.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vallazo.android.victory.R;

public class RegisterActivity$$ViewInjector<T extends com.vallazo.android.victory.activity.RegisterActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an ID has no view. The description string names the field, so the
   * failure reports which field needed the missing view.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
    view = finder.findRequiredView(source, R.id.mainContentView, "field '_mainContentView'");
    target._mainContentView = finder.castView(view, R.id.mainContentView, "field '_mainContentView'");
    view = finder.findRequiredView(source, R.id.registerTitle, "field '_registerTitle'");
    target._registerTitle = finder.castView(view, R.id.registerTitle, "field '_registerTitle'");
    view = finder.findRequiredView(source, R.id.registerLink, "field '_registerLink'");
    target._registerLink = finder.castView(view, R.id.registerLink, "field '_registerLink'");
    view = finder.findRequiredView(source, R.id.registerDesc, "field '_registerDesc'");
    target._registerDesc = finder.castView(view, R.id.registerDesc, "field '_registerDesc'");
  }

  @Override public void reset(T target) {
    target._toolbar = null;
    target._mainContentView = null;
    target._registerTitle = null;
    target._registerLink = null;
    target._registerDesc = null;
  }
}
