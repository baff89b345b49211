/*
 * Plays one live stream, fetched from the video API, in a full-screen VideoViewCustom. onCreate
 * binds the views and calls loadLiveVideo. Only when that request succeeds does setupVideo fill in
 * the title, call initViews to attach the player listeners and the stream URI, and build the media
 * controller. Playback starts in the prepared listener, and the play/pause, prepared and
 * completion callbacks send analytics events with the title and ID that setupVideo stored. Touches
 * show or hide the top bar, and posted runnables fade it out after seven seconds; onDestroy
 * removes those runnables and the player listeners.
 */
package com.vallazo.android.victory.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.vallazo.android.victory.R;
import com.vallazo.android.victory.api.VideoAPIManager;
import com.vallazo.android.victory.item.VideoItem;
import com.vallazo.android.victory.util.GoogleAnalyticsHelper;
import com.vallazo.android.victory.util.ToolbarColorizer;
import com.vallazo.android.victory.view.VideoViewCustom;

public class LivePlayerActivity extends Activity {
	private String TAG = LivePlayerActivity.class.getSimpleName();
	/**
	 * Playback position in milliseconds, recorded each time the play/pause listener reports a
	 * pause.
	 */
	protected int mPosition;
	/**
	 * Bundle keys under which onSaveInstanceState stores the position and playing state, and from
	 * which onRestoreInstanceState reads them back.
	 */
	protected static final String EXTRA_CURRENT_POSITION = "current_position";
  protected static final String EXTRA_IS_PLAYING = "is_playing";

  protected MediaController mMediaController;
  protected MediaPlayer mMediaPlayer;
  protected ProgressBar mSpinningProgressBar;
  protected Uri mUri;
  @InjectView(R.id.video_view)
  VideoViewCustom mVideoView;
  @InjectView(R.id.backButton)
  ImageView _closeButton;
	@InjectView(R.id.videoInfoButton)
	ImageView _videoInfoButton;
  @InjectView(R.id.videoTitle)
	TextView _videoTitle;
  @InjectView(R.id.topControlBar)
  LinearLayout _topControlBar;

  /**
   * Delay in milliseconds before the top bar fades out, so 7000 means seven seconds after the bar
   * was shown or the views were set up.
   */
  protected static final int TOP_TOOLBAR_DELAY = 7000;
  /**
   * Action names passed to GoogleAnalyticsHelper.trackEvent by the player callbacks below.
   */
  protected static final String TRACKER_EVENT_PLAY = "Play";
  protected static final String TRACKER_EVENT_PAUSE = "Pause";
  protected static final String TRACKER_EVENT_RESUME = "Resume";
  protected static final String TRACKER_EVENT_COMPLETE = "Ended";

  /**
   * Set by the loadLiveVideo success callback. setupVideo and initViews dereference it, so they
   * must not run before the item arrives.
   */
  VideoItem _videoItem = null;
	private int _toolbarColor;

	/**
	 * Label and value attached to every analytics event; both stay null until setupVideo runs.
	 */
	private String trackableValue = null;
  private String trackableTitle = null;

  /**
   * Created on the main thread along with the activity, so the delayed top bar hides run there and
   * can change views.
   */
  protected Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplayer);
    ButterKnife.inject(this);

    // Both top bar icons are tinted the same white.
    _toolbarColor = getResources().getColor(R.color.white);
    ToolbarColorizer.colorizeImage(_closeButton, _toolbarColor, this);
		ToolbarColorizer.colorizeImage(_videoInfoButton, _toolbarColor, this);

    _closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d(TAG, "Close clicked");
        finish();
      }
    });

    // Nothing else is set up here; the video view stays idle until the live item arrives.
    loadLiveVideo();
  }

  /**
   * Called only from the loadLiveVideo success callback, after _videoItem has been set.
   */
  public void setupVideo() {
    String videoTitle = _videoItem.getNm();

    // Decode any HTML encoding in the title
    videoTitle = Html.fromHtml(videoTitle).toString();

    // Stored before initViews so that the analytics listeners registered there already have the
    // title and ID.
    trackableTitle = videoTitle;
    trackableValue = String.valueOf(_videoItem.getId());

    _videoTitle.setText(videoTitle);
    initViews();
    // Runs in the same pass as initViews, so mMediaController is set before the touch, prepared
    // and completion callbacks read it.
    setupMediaController();

	// Finishes the player first, then opens VideoInfoActivity with the same item under the "video"
	// extra. finish only marks the activity to close, so the rest of this handler still runs.
	_videoInfoButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d(TAG, "info clicked");
			finish();
			Intent i = new Intent(LivePlayerActivity.this, VideoInfoActivity.class);
			i.putExtra("video", _videoItem);
			startActivity(i);
		}
	});
  }

  /**
   * Requests the current live item. On success it stores the item and runs setupVideo. On failure
   * it shows the error's message, or a fixed text when the error is null, and leaves the player
   * empty.
   */
  public void loadLiveVideo() {
    VideoAPIManager.loadLiveVideo(new VideoAPIManager.VideoSingleLoaderListener() {
      @Override
      public void onSuccess(VideoItem videoItem) {
        Log.i(TAG, "VideoAPIManager.VideoCategoryLoaderListener loadLiveVideo onSuccess");

        _videoItem = videoItem;

        setupVideo();
      }

      @Override
      public void onFailure(final Error error) {
        Log.e(TAG, "VideoAPIManager.VideoCategoryLoaderListener loadLiveVideo onFailure");
        Toast toast = Toast.makeText(LivePlayerActivity.this, (error != null ? error.getMessage() : "Unknown Error Occurred"), Toast.LENGTH_SHORT);
        toast.show();
      }
    });
  }

  protected void initViews() {
    // The spinner may be absent from the layout; onPrepared checks it for null before hiding it.
    mSpinningProgressBar = (ProgressBar)findViewById(R.id.progress_spinner);

    // Add the listeners for the media player
    mVideoView.setOnCompletionListener(onCompletionListener);
    mVideoView.setOnErrorListener(onErrorListener);
    mVideoView.setOnPreparedListener(onPreparedListener);
    
    // Go fullscreen
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	if(mVideoView == null) {
		throw new IllegalArgumentException("Layout must contain a video view with ID video_view");
    }

    // Setting the URI makes the view start preparing the stream; onPreparedListener then starts
    // playback.
    mUri = Uri.parse(_videoItem.getUrl());
    mVideoView.setVideoURI(mUri);

    // Platform fade animations, loaded once and reused by every show and hide of the top bar.
    final Animation animationIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    final Animation animationOut = AnimationUtils.loadAnimation(this,  android.R.anim.fade_out);

    mVideoView.setPlayPauseListener(new VideoViewCustom.PlayPauseListener() {
      @Override
      public void onPlay() {
        Log.i("VideoPlayerActivity", "onResume");
        GoogleAnalyticsHelper.trackEvent(LivePlayerActivity.this, TRACKER_EVENT_RESUME, trackableTitle, trackableValue);
      }

      @Override
      public void onPause() {
        Log.i("VideoPlayerActivity", "onPause");
        GoogleAnalyticsHelper.trackEvent(LivePlayerActivity.this, TRACKER_EVENT_PAUSE, trackableTitle, trackableValue);
        // Keeps the position reached at the pause.
        mPosition = mVideoView.getCurrentPosition();
      }

      @Override
      public void onTouchEvent() {
        Log.i("VideoPlayerActivity", "onTouch");
        // The bar follows the controller. While the controller is showing, the bar fades in and a
        // hide is posted for seven seconds later; otherwise the bar fades out at once.
        if (mMediaController.isShowing()) {
          System.out.println("Showing controls!");
          _topControlBar.startAnimation(animationIn);
          _topControlBar.setVisibility(View.VISIBLE);

          // Each touch posts its own hide, and none is removed before onDestroy. With touches at 0
          // s and 5 s, the bar is hidden at 7 s and again at 12 s.
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              _topControlBar.startAnimation(animationOut);
              _topControlBar.setVisibility(View.INVISIBLE);
            }
          }, TOP_TOOLBAR_DELAY);
        } else {
          System.out.println("Not Showing controls!");
          _topControlBar.startAnimation(animationOut);
          _topControlBar.setVisibility(View.INVISIBLE);
        }
      }
    });

    // Hide the top bar after a delay
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        _topControlBar.startAnimation(animationOut);
        _topControlBar.setVisibility(View.INVISIBLE);
      }
    }, TOP_TOOLBAR_DELAY);
  }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clearing the listeners and the pending top bar hides stops player callbacks and hides
		// from reaching this activity after it is destroyed.
		releaseVideoListeners();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Landscape sets full screen and clears the forced non-full-screen flag; portrait does the
		// reverse so the status bar returns. Any other orientation value leaves the flags as they
		// are.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        // Hide status bar.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        // Show status bar.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	}

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    
    // Nothing is saved while the position is 0, for example before playback began. The restore
    // step then finds no playing flag and leaves the view alone.
    if (mVideoView != null
        && mVideoView.getCurrentPosition() != 0) {
      outState.putInt(EXTRA_CURRENT_POSITION, mVideoView.getCurrentPosition());
      outState.putBoolean(EXTRA_IS_PLAYING, mVideoView.isPlaying());
      // The view is paused once its state has been saved.
      mVideoView.pause();
    }
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    
    // Resumes only when the saved state says the view was playing. With a saved position of 42000
    // and playing true, it seeks to 42 s and starts; a state saved while paused is not restored.
    if (mVideoView != null
        && savedInstanceState != null
        && savedInstanceState.getBoolean(EXTRA_IS_PLAYING, false)) {
      mVideoView.seekTo(savedInstanceState.getInt(EXTRA_CURRENT_POSITION, 0));
      mVideoView.start();
    }
  }
  
  protected void setupMediaController() {
    // The false argument leaves out the fast-forward and rewind buttons.
    mMediaController = new MediaController(this, false);
    mMediaController.setEnabled(true);
    mMediaController.show();
    // The controller drives the video view, but it is attached to the view only in onPrepared.
    mMediaController.setMediaPlayer(mVideoView);
  }
  
  /**
   * Undoes the three player listener registrations made in initViews; called from onDestroy.
   */
  protected void releaseVideoListeners() {
    mVideoView.setOnCompletionListener(null);
    mVideoView.setOnErrorListener(null);
    mVideoView.setOnPreparedListener(null);
  }
  
  /**
   * The message is always the default video error string; what and extra are not used in it.
   */
  protected void showErrorMessage(int what, int extra) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    
    String errorMessage = getResources().getString(R.string.default_video_error); 

    builder.setMessage(errorMessage)
        .setTitle(getResources().getString(R.string.default_video_error_title));

    builder.setNegativeButton(getResources().getString(R.string.default_negative_button),new DialogInterface.OnClickListener() {
      @Override
      public void onClick(
              DialogInterface dialogInterface, int i) {
        finish();
      }
    });

    // The dialog can't be cancelled, so the only way out is the negative button, which finishes
    // the activity.
    builder.setCancelable(false);

    AlertDialog errorDialog = builder.create();
    errorDialog.show();
  }
  
  // MediaPlayer listeners
  
  protected MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(
            MediaPlayer mediaPlayer) {
      // At the end of the stream the view rewinds to 0 and pauses, the controller is shown, the
      // Ended event is sent and the activity finishes.
      Log.i("VideoPlayerActivity", "onCompletion");
    	mVideoView.seekTo(0);
      if (mVideoView.isPlaying()) {
    	  mVideoView.pause();
      }
      if (!mMediaController.isShowing()) {
    	  mMediaController.show();
      }
      GoogleAnalyticsHelper.trackEvent(LivePlayerActivity.this, TRACKER_EVENT_COMPLETE, trackableTitle, trackableValue);
      finish();
    }
  };
  
  protected MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
    @Override
    public boolean onError(
    		MediaPlayer mediaPlayer, int what, int extra) {
      // A failing stop is logged rather than thrown, so the error dialog still shows. Returning
      // true marks the error as handled, so the completion listener is not called for it.
      try {
        mVideoView.stopPlayback();
      } catch (IllegalStateException e) {
        Log.e(TAG, "stopPlayback failed", e);
      }
      showErrorMessage(what, extra);
      return true;
    }
  };
  
  
  protected MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
    @Override
    public void onPrepared(
            MediaPlayer mediaPlayer) {
      // Keeps the player, reports the view to the API and to analytics, starts playback and hides
      // the spinner. The controller is attached last, so the controls appear only once the stream
      // can play.
      if (mediaPlayer != null) {
        mMediaPlayer = mediaPlayer;
        Log.i("VideoPlayerActivity", "onStart");
        VideoAPIManager.trackView(trackableValue);
        GoogleAnalyticsHelper.trackEvent(LivePlayerActivity.this, TRACKER_EVENT_PLAY, trackableTitle, trackableValue);
        mediaPlayer.start();
        if (mSpinningProgressBar != null) {
          mSpinningProgressBar.setVisibility(View.GONE);
        }
        mVideoView.setMediaController(mMediaController);
      }
    }
  };

}
