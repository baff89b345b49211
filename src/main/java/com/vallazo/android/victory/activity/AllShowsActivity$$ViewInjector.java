/*
 * Binds this activity's two layout views for ButterKnife. inject looks each id up in the source
 * and casts it into the matching target field, and reset sets both fields back to null.
 */
package com.vallazo.android.victory.activity;

import android.view.View;

import com.vallazo.android.victory.R;

/**
 * Beware the butter.  This class is generated.
 */
public class AllShowsActivity$$ViewInjector<T extends com.vallazo.android.victory.activity.AllShowsActivity> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted field description, when the id is absent, so the
    // layout must contain both views.
    view = finder.findRequiredView(source, R.id.galleries, "field '_galleries'");
    target._galleries = finder.castView(view, R.id.galleries, "field '_galleries'");
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
  }

  @Override public void reset(T target) {
    target._galleries = null;
    target._toolbar = null;
  }
}
