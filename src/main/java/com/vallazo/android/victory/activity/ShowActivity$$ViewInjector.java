package com.vallazo.android.victory.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.vallazo.android.victory.R;

/**
 * Binds ShowActivity's two view fields from the inflated layout.
 */
public class ShowActivity$$ViewInjector<T extends ShowActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when either id is absent from the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.galleries, "field '_galleries'");
    target._galleries = (LinearLayout) finder.castView(view, R.id.galleries, "field '_galleries'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field '_toolbar'");
  }

  /**
   * Drops both view references from the target.
   */
  @Override public void reset(T target) {
    target._galleries = null;
    target._toolbar = null;
  }
}
