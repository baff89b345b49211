/*
 * Binds VideoInfoActivity's eight view fields, the toolbar, the main content layout and the parts
 * of the thumbnail preview, to the views with the matching ids. reset nulls them again.
 */
package com.vallazo.android.victory.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vallazo.android.victory.R;

public class VideoInfoActivity$$ViewInjector<T extends VideoInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required and then cast to the field's type. The string names the
   * field in the error raised when a view is missing or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
    view = finder.findRequiredView(source, R.id.mainContentView, "field '_mainContentView'");
    target._mainContentView = finder.castView(view, R.id.mainContentView, "field '_mainContentView'");
    view = finder.findRequiredView(source, R.id.thumbnailImage, "field '_imagethumb'");
    target._imagethumb = finder.castView(view, R.id.thumbnailImage, "field '_imagethumb'");
    view = finder.findRequiredView(source, R.id.videoPreviewPlayButton, "field '_videoPreviewPlayButton'");
    target._videoPreviewPlayButton = finder.castView(view, R.id.videoPreviewPlayButton, "field '_videoPreviewPlayButton'");
    view = finder.findRequiredView(source, R.id.thumbnailFrame, "field '_thumbFrame'");
    target._thumbFrame = finder.castView(view, R.id.thumbnailFrame, "field '_thumbFrame'");
    view = finder.findRequiredView(source, R.id.thumbnailTitle, "field '_thumbnailTitle'");
    target._thumbnailTitle = finder.castView(view, R.id.thumbnailTitle, "field '_thumbnailTitle'");
    view = finder.findRequiredView(source, R.id.thumbnailSubtitle, "field '_thumbnailSubtitle'");
    target._thumbnailSubtitle = finder.castView(view, R.id.thumbnailSubtitle, "field '_thumbnailSubtitle'");
    view = finder.findRequiredView(source, R.id.thumbnailDesc, "field '_thumbnailDesc'");
    target._thumbnailDesc = finder.castView(view, R.id.thumbnailDesc, "field '_thumbnailDesc'");
  }

  /**
   * Clearing every field means the activity holds no references to views from a finished layout.
   */
  @Override public void reset(T target) {
    target._toolbar = null;
    target._mainContentView = null;
    target._imagethumb = null;
    target._videoPreviewPlayButton = null;
    target._thumbFrame = null;
    target._thumbnailTitle = null;
    target._thumbnailSubtitle = null;
    target._thumbnailDesc = null;
  }
}
