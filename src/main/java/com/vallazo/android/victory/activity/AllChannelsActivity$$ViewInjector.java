/*
 * Binds the activity's two view fields to layout views by id through the Finder, which fails with
 * a message naming the missing field when a required view is absent; reset sets both fields back
 * to null.
 */
package com.vallazo.android.victory.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.vallazo.android.victory.R;

public class AllChannelsActivity$$ViewInjector<T extends AllChannelsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView must find the view before castView converts it to the field's declared
    // type.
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
