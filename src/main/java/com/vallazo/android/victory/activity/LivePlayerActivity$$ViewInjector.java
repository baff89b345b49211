/*
 * Binds LivePlayerActivity's view fields to views in its inflated layout, and clears them again.
 * inject looks up each ID in source, casts the view to the field's type and stores it on target.
 * reset nulls the same five fields, so it undoes what inject set.
 */
package com.vallazo.android.victory.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vallazo.android.victory.R;

public class LivePlayerActivity$$ViewInjector<T extends com.vallazo.android.victory.activity.LivePlayerActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an ID has no view. The description string names the field, so the
   * failure reports which field needed the missing view.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.backButton, "field '_closeButton'");
    target._closeButton = finder.castView(view, R.id.backButton, "field '_closeButton'");
    view = finder.findRequiredView(source, R.id.videoInfoButton, "field '_videoInfoButton'");
    target._videoInfoButton = finder.castView(view, R.id.videoInfoButton, "field '_videoInfoButton'");
    view = finder.findRequiredView(source, R.id.videoTitle, "field '_videoTitle'");
    target._videoTitle = finder.castView(view, R.id.videoTitle, "field '_videoTitle'");
    view = finder.findRequiredView(source, R.id.topControlBar, "field '_topControlBar'");
    target._topControlBar = finder.castView(view, R.id.topControlBar, "field '_topControlBar'");
  }

  @Override public void reset(T target) {
    target.mVideoView = null;
    target._closeButton = null;
    target._videoInfoButton = null;
    target._videoTitle = null;
    target._topControlBar = null;
  }
}
