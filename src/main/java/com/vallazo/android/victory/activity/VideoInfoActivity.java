/*
 * Shows the details of one video: title, duration, description and a poster sized to a 16:9 frame.
 * onCreate reads the video and an optional gallery from the intent, fills the text views, and
 * loads the poster bitmap with Glide. Tapping the preview opens the player with the same two
 * extras. The options menu adds a share item whose text is a URL built from the video, plus the
 * same navigation items as ShowActivity.
 */
package com.vallazo.android.victory.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vallazo.android.victory.R;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.item.VideoItem;
import com.vallazo.android.victory.util.MenuColorizer;

public class VideoInfoActivity extends AppCompatActivity {


    public static final String TAG = "VideoInfoActivity";
    /**
     * Extra keys read in onCreate; ShowActivity uses these constants when it opens this screen.
     */
    public static final String EXTRA_GALLERY = "gallery";
    public static final String EXTRA_VIDEO = "video";
    @InjectView(R.id.toolbar)
    Toolbar _toolbar;
    private int _toolbarColor;
    @InjectView(R.id.mainContentView)
    LinearLayout _mainContentView;

    @InjectView(R.id.thumbnailImage) ImageView _imagethumb;
    @InjectView(R.id.videoPreviewPlayButton) ImageView _videoPreviewPlayButton;
    @InjectView(R.id.thumbnailFrame) FrameLayout _thumbFrame;
    @InjectView(R.id.thumbnailTitle) TextView _thumbnailTitle;
    @InjectView(R.id.thumbnailSubtitle) TextView _thumbnailSubtitle;
    @InjectView(R.id.thumbnailDesc) TextView _thumbnailDesc;

    /**
     * Set in onCreateOptionsMenu and null until then; setShareUrl does nothing while it is null.
     */
    private ShareActionProvider mShareActionProvider;

    /**
     * Kept from onCreate so onCreateOptionsMenu, which runs later, can build the share URL.
     */
    private VideoItem _videoItem = null;

    public VideoInfoActivity() {
        Log.d(TAG, "VideoInfoActivity constructor");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoinfo);

        ButterKnife.inject(this);

        _toolbarColor = getResources().getColor(R.color.victory);
        setSupportActionBar(_toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable leftArrow = getResources().getDrawable(R.drawable.ic_keyboard_backspace_black_24dp);
        leftArrow.setColorFilter(_toolbarColor, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(leftArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The video extra feeds the title, subtitle, description and poster below.
        final Parcelable parcelThisVideo = getIntent().getExtras().getParcelable(EXTRA_VIDEO);
        final VideoItem videoItem = (VideoItem) parcelThisVideo;

        final Parcelable parcelGallery = getIntent().getExtras().getParcelable(EXTRA_GALLERY);
        // The gallery is optional; when it is missing it stays null and is passed to the player as
        // null.
        final VideoCategoryItem gallery = (parcelGallery != null) ? (VideoCategoryItem) parcelGallery : null;

        _videoItem = videoItem;
        String name = videoItem.getNm();
        // fromHtml decodes entities and drops tags, so plain text is shown.
        Spanned nameSpanned = Html.fromHtml(name);
        name = nameSpanned.toString();
        _thumbnailTitle.setText(name);
        _thumbnailSubtitle.setText(videoItem.getDuration());
        String desc = videoItem.getDesc();
        Spanned descSpanned = Html.fromHtml(desc);
        desc = descSpanned.toString();
        _thumbnailDesc.setText(desc);

        _thumbFrame.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final android.view.View v) {
                Log.d(TAG, "Thumbnail clicked");
                final Intent i = new Intent(VideoInfoActivity.this, VideoPlayerActivity.class);
                i.putExtra("gallery", gallery);
                i.putExtra("video", videoItem);
                startActivity(i);
            }
        });

        // Size the preview area to a 16:9 frame filling the display width
        final Display display = getWindowManager().getDefaultDisplay();
        // With a display 1080 wide and 16 px padding on each side, width is 1048 and height is
        // 1048 * 9 / 16 = 589 after integer division.
        final int width = display.getWidth() - _thumbFrame.getPaddingLeft() - _thumbFrame.getPaddingRight();
        final int height = width * 9 / 16;
        // The frame, image and button all get this minimum height, so the preview keeps its size
        // before the poster arrives.
        _thumbFrame.setMinimumHeight(height);
        _imagethumb.setMinimumHeight(height);
        _videoPreviewPlayButton.setMinimumHeight(height);

        // The poster arrives later. The bitmap is set only when Glide reports it is ready, and the
        // image stays empty until then.
        Glide.with(this).load(videoItem.getPoster()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, final GlideAnimation anim) {
                _imagethumb.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to the activity that opened it.
        finish();
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_with_share, menu);

        MenuItem share_item = menu.findItem(R.id.menu_item_share);

        MenuColorizer.colorIcons(this, menu, _toolbarColor);
        // Uses the share item found above. The provider must be set before setShareUrl, which does
        // nothing without it.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(share_item);

        // An id of 10000 shares the share_url_live string resource instead of a URL for this
        // video.
        if (_videoItem.getId() == 10000 ) {
            final String shareUrl = getResources().getString(R.string.share_url_live);
            setShareUrl( shareUrl );
            Log.i(TAG, "share url is " + shareUrl );
        }
        else {
            // An empty share string falls back to the share_url resource followed by the id; for
            // id 42 the result is that string with "42" appended.
            final String shareUrl = "".equals( _videoItem.getShare() ) ? getResources().getString(R.string.share_url) + _videoItem.getId() : _videoItem.getShare();
            setShareUrl( shareUrl );
        }
        return true;
    }

    /**
     * Gives the provider a plain-text ACTION_SEND intent that carries the URL as its text.
     */
    private void setShareUrl(final String url)
    {
        if (mShareActionProvider != null) {

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if ( id == R.id.link_allchannels ) {
            Log.i(TAG, "link_allchannels clicked");
            final Intent intent = new Intent(this, AllChannelsActivity.class);
            startActivity(intent);
        }
        else if ( id == R.id.link_home ) {
            Log.i(TAG, "link_home clicked");
            // Finishing before starting ChannelActivity takes this screen off the back stack, so
            // Back from home does not return here.
            finish();
            final Intent intent = new Intent(this, ChannelActivity.class);
            startActivity(intent);
        }
        else if ( id == R.id.link_trending ) {
            Log.i(TAG, "link_trending clicked");
            final Intent intent = new Intent(this, ShowActivity.class);
            intent.putExtra( ShowActivity.EXTRA_GALLERY,
                    KatapyChannelApplication.getInstance().getTrendingGallery() );
            startActivity(intent);
        }
        else if ( id == R.id.link_register ) {
            Log.i(TAG, "link_register clicked");
            final Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra ( "page", "https://ministry.example/signup?embed=true" );
            startActivity(intent);
        }
        else if ( id == R.id.link_contact ) {
            Log.i(TAG, "link_contact clicked");
            final Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra ( "page", "https://ministry.example/contact?embed=true" );
            startActivity(intent);
        }
        else if ( id == R.id.link_shop ) {
            Log.i(TAG, "link_shop clicked");
            final Intent intent = new Intent(this, LinkviewActivity.class);
            intent.putExtra ( "linkfolder", "shoplinks");
            startActivity(intent);
        }
        else if ( id == R.id.link_connect ) {
            Log.i(TAG, "link_connect clicked");
            final Intent intent = new Intent(this, LinkviewActivity.class);
            intent.putExtra ( "linkfolder", "connectlinks");
            startActivity(intent);
        }
        else if ( id == R.id.link_donate ) {
            Log.i(TAG, "link_donate clicked");
            final Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra ( "page", "https://ministry.example/donate" );
            startActivity(intent);
        }
        else {
            // Items not handled above get the default handling; every handled item returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
