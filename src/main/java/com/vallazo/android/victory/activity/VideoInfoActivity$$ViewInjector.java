package com.vallazo.android.victory.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallazo.android.victory.R;

/**
 * Binds VideoInfoActivity's eight view fields from the inflated layout.
 */
public class VideoInfoActivity$$ViewInjector<T extends VideoInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
    target._toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field '_toolbar'");
    view = (View) finder.findRequiredView(source, R.id.mainContentView, "field '_mainContentView'");
    target._mainContentView = (LinearLayout) finder.castView(view, R.id.mainContentView, "field '_mainContentView'");
    view = (View) finder.findRequiredView(source, R.id.thumbnailImage, "field '_imagethumb'");
    target._imagethumb = (ImageView) finder.castView(view, R.id.thumbnailImage, "field '_imagethumb'");
    view = (View) finder.findRequiredView(source, R.id.videoPreviewPlayButton, "field '_videoPreviewPlayButton'");
    target._videoPreviewPlayButton = (ImageView) finder.castView(view, R.id.videoPreviewPlayButton, "field '_videoPreviewPlayButton'");
    view = (View) finder.findRequiredView(source, R.id.thumbnailFrame, "field '_thumbFrame'");
    target._thumbFrame = (FrameLayout) finder.castView(view, R.id.thumbnailFrame, "field '_thumbFrame'");
    view = (View) finder.findRequiredView(source, R.id.thumbnailTitle, "field '_thumbnailTitle'");
    target._thumbnailTitle = (TextView) finder.castView(view, R.id.thumbnailTitle, "field '_thumbnailTitle'");
    view = (View) finder.findRequiredView(source, R.id.thumbnailSubtitle, "field '_thumbnailSubtitle'");
    target._thumbnailSubtitle = (TextView) finder.castView(view, R.id.thumbnailSubtitle, "field '_thumbnailSubtitle'");
    view = (View) finder.findRequiredView(source, R.id.thumbnailDesc, "field '_thumbnailDesc'");
    target._thumbnailDesc = (TextView) finder.castView(view, R.id.thumbnailDesc, "field '_thumbnailDesc'");
  }

  /**
   * Nulls all eight references so the activity no longer holds its views. It must list the same
   * fields as inject.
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
