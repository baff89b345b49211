package com.vallazo.android.victory.activity;

/**
 * Plays the video passed in the "video" extra, the way LivePlayerActivity plays the live item.
 */
public class VideoPlayerActivity extends LivePlayerActivity {

  @Override
  public void loadLiveVideo() {
    _videoItem = getIntent().getParcelableExtra("video");
    setupVideo();
  }
}
