/*
 * Binds the two views that ChannelActivity marks with InjectView: inject finds the galleries
 * layout and the toolbar by id in the given source and casts them into the activity's fields, and
 * reset sets both fields back to null.
 */
package com.vallazo.android.victory.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.vallazo.android.victory.R;

public class ChannelActivity$$ViewInjector<T extends com.vallazo.android.victory.activity.ChannelActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text names the field in ButterKnife's error if the id is missing.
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
