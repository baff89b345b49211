/*
 * Shows one gallery: its row appears at once with a loader, then fills in when its videos arrive.
 * onCreate takes the gallery from the launching intent and closes the screen if there is none. It
 * builds a single row through GalleriesViewAdapter, then asks VideoAPIManager for the videos of
 * the gallery's feed. On success the count and items are stored on the gallery and one thumbnail
 * per video is added to that row. Tapping a thumbnail opens the player and tapping its info button
 * opens VideoInfoActivity; the options menu opens other screens.
 */
package com.vallazo.android.victory.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.vallazo.android.victory.R;
import com.vallazo.android.victory.adapter.GalleriesViewAdapter;
import com.vallazo.android.victory.adapter.ThumbnailsViewAdapter;
import com.vallazo.android.victory.api.VideoAPIManager;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.item.VideoItem;
import com.vallazo.android.victory.util.MenuColorizer;

import java.util.ArrayList;
import java.util.Arrays;

public class ShowActivity extends AppCompatActivity {

    /**
     * Intent extra key for the Parcelable gallery; onCreate closes the screen when it is absent,
     * and the trending menu item uses it to relaunch this class.
     */
    public static final String EXTRA_GALLERY = "gallery";
    public static final String TAG = "ShowActivity";
    /**
     * Gets one row view per adapter position; displayThumbnailsForGalleryRow finds a row by child
     * index, so child order must match adapter order.
     */
    @InjectView(R.id.galleries)
    LinearLayout _galleries;
    /**
     * Created in displayGallery and read again in the load callback, so it must exist before
     * loadGallery can succeed.
     */
    private GalleriesViewAdapter galleriesViewAdapter;
    @InjectView(R.id.toolbar)
    Toolbar _toolbar;
    /**
     * Set in onCreate and used for the back arrow and the menu icons, so onCreateOptionsMenu
     * relies on onCreate having run first.
     */
    private int _toolbarColor;
    private VideoCategoryItem _videoCategoryItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        // Must follow setContentView: injection looks up required views in the inflated layout and
        // fails if they are not there.
        ButterKnife.inject(this);

        _toolbarColor = getResources().getColor(R.color.victory);
        setSupportActionBar(_toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable leftArrow = getResources().getDrawable(R.drawable.ic_keyboard_backspace_black_24dp);
        // SRC_ATOP keeps the arrow's shape but paints its pixels in the toolbar color.
        leftArrow.setColorFilter(_toolbarColor, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(leftArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // With no gallery extra the screen closes before any loading, so the later methods always
        // get a gallery.
        Parcelable parcelLoadVideos = getIntent().getExtras().getParcelable(EXTRA_GALLERY);
        if( parcelLoadVideos == null ) {
            finish();
            return;
        }
        _videoCategoryItem = (VideoCategoryItem) parcelLoadVideos;
        if( _videoCategoryItem == null ) {
            finish();
            return;
        }

        // displayGallery must run first: it creates the adapter and the row that the load callback
        // later finds by position.
        displayGallery(_videoCategoryItem);
        loadGallery( _videoCategoryItem );
    }

    /**
     * Up simply closes this screen, which returns to whichever activity started it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    /**
     * Wraps the single gallery in a one-element list so the shared gallery-row adapter can render
     * it.
     */
    private void displayGallery( final VideoCategoryItem videoCategoryItem ) {
        final ArrayList<VideoCategoryItem> videoCategoryItems = new ArrayList<VideoCategoryItem>();
        videoCategoryItems.add(videoCategoryItem);

        galleriesViewAdapter = new GalleriesViewAdapter(this, R.layout.row_gallery, videoCategoryItems, getResources());

        final int adapterCount = galleriesViewAdapter.getCount();
        // Each position gets a new view (null convertView) and is appended in position order, so
        // child index equals adapter position.
        for (int i = 0; i < adapterCount; i++) {
            Log.i(TAG, "onCreate add view for gallery row");
            final View item = galleriesViewAdapter.getView(i, null, null);
            _galleries.addView(item);
        }
    }

    /**
     * Results come only through the listener; nothing is returned. A null gallery only logs an
     * error.
     */
    public void loadGallery( final VideoCategoryItem gallery)
    {
        if( gallery == null )
        {
            Log.e( TAG, "loadGallery no gallery" );
            return;
        }
        VideoAPIManager.loadVideos(gallery.getFeed(),
                new VideoAPIManager.VideoLoaderListener() {
                    @Override
                    public void onSuccess(final ArrayList<VideoItem> videoItems) {
                        Log.i(TAG, "VideoAPIManager.VideoCategoryLoaderListener loadGallery onSuccess");
                        // The count and items are stored on the gallery itself, because the
                        // display step reads both from it and the click intents carry this same
                        // object.
                        gallery.setVideocount(videoItems.size());
                        gallery.setVideoItems(videoItems.toArray(new VideoItem[0]));
                        displayThumbnailsForGalleryRow(gallery);
                    }

                    @Override
                    public void onFailure(final Error error) {
                        Log.e(TAG, "VideoAPIManager.VideoCategoryLoaderListener loadGallery onFailure");
                        // A null error shows a generic message instead of throwing.
                        Toast.makeText(ShowActivity.this, (error != null) ? error.getMessage() : "Unknown Error Occurred", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the row that displayGallery already added. The row is found through the adapter
     * position of this gallery.
     */
    private void displayThumbnailsForGalleryRow( final VideoCategoryItem gallery ) {
        final int position = galleriesViewAdapter.getIndexOf(gallery);
        Log.i("ChannelActivity", "displayThumbnailsForGalleryRow position of gallery " + position);
        galleriesViewAdapter.setDataAt(position, gallery);
        // Assumes _galleries holds only the rows added in displayGallery, in adapter order.
        final View galleryRow = _galleries.getChildAt(position);
        if ( gallery.getVideocount() == 0)
        {
            galleryRow.setVisibility( View.GONE);
        }
        // The loader is hidden once data arrives, whether or not there are any videos.
        final ProgressBar loader = (ProgressBar) galleryRow.findViewById(R.id.loader);
        loader.setVisibility(View.GONE);

        String name = gallery.getNm();
        Spanned nameSpanned = Html.fromHtml(name);
        // fromHtml decodes entities and drops tags before the count is appended: "Faith &amp;
        // Hope" with 12 videos becomes "Faith & Hope (12)".
        name = nameSpanned.toString() + " (" + gallery.getVideocount() + ")";
        ((TextView) galleryRow.findViewById(R.id.text_row_title)).setText(name);
        final LinearLayout thumbnails = (LinearLayout) galleryRow.findViewById(R.id.thumbnails);
        // Arrays.asList only wraps the array; copying it into a new ArrayList gives the adapter
        // its own list.
        final ThumbnailsViewAdapter thumbnailsViewAdapter = new ThumbnailsViewAdapter(this, R.layout.thumbnail_item,
                new ArrayList<VideoItem>(Arrays.asList(gallery.getVideoItems())), getResources());

        final int adapterCount = thumbnailsViewAdapter.getCount();
        for (int adapterIndex = 0; adapterIndex < adapterCount; adapterIndex++) {
            final View item = thumbnailsViewAdapter.getView(adapterIndex, null, null);
            final VideoItem videoItem = thumbnailsViewAdapter.getItem(adapterIndex);
            final FrameLayout thumbFrame = (FrameLayout) item.findViewById(R.id.thumbnailFrame);
            final ImageView videoInfoButton = (ImageView) item.findViewById(R.id.videoInfoButton);
            // Inside the anonymous listeners 'this' is the listener, so the activity is captured
            // here to build the intents.
            final ShowActivity activity = this;
            thumbFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final android.view.View v) {
                    Log.d(TAG, "Thumbnail clicked");
                    final Intent i = new Intent(activity, VideoPlayerActivity.class);
                    // Both the gallery and the tapped video are passed. The keys match
                    // VideoInfoActivity's EXTRA_GALLERY and EXTRA_VIDEO values.
                    i.putExtra("gallery", gallery);
                    i.putExtra("video", videoItem);
                    startActivity(i);
                }
            });
            videoInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final android.view.View v) {
                    Log.d(TAG, "info clicked");
                    final Intent i = new Intent(activity, VideoInfoActivity.class);
                    i.putExtra(VideoInfoActivity.EXTRA_GALLERY, gallery);
                    i.putExtra(VideoInfoActivity.EXTRA_VIDEO, videoItem);
                    startActivity(i);
                }
            });
            thumbnails.addView(item);
        }
    }

    /**
     * Android calls this only for changes the activity declares it handles; otherwise the activity
     * is recreated instead.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Each branch sets one flag and clears the other so both are never set together; other
        // orientation values leave the flags as they are.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Runs after inflation so the menu items already exist when they get the toolbar color.
        MenuColorizer.colorIcons(this, menu, _toolbarColor);
        // Returning true makes the menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each handled id starts another screen and returns true; any other id goes to the
        // superclass.
        final int id = item.getItemId();

        if ( id == R.id.link_allchannels ) {
            Log.i(TAG, "link_allchannels clicked");
            final Intent intent = new Intent(this, AllChannelsActivity.class);
            startActivity(intent);
        }
        else if ( id == R.id.link_home ) {
            Log.i(TAG, "link_home clicked");
            final Intent intent = new Intent(this, ChannelActivity.class);
            startActivity(intent);
        }
        else if ( id == R.id.link_trending ) {
            Log.i(TAG, "link_trending clicked");
            // Opens a fresh ShowActivity for the application's trending gallery; if that gallery
            // is null, the new screen's onCreate closes it at once.
            final Intent intent = new Intent(this, ShowActivity.class);
            intent.putExtra( ShowActivity.EXTRA_GALLERY,
                    KatapyChannelApplication.getInstance().getTrendingGallery() );
            startActivity(intent);
        }
        else if ( id == R.id.link_register ) {
            Log.i(TAG, "link_register clicked");
            // WebviewActivity receives the page to load in its "page" extra.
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
            // LinkviewActivity is told which link folder to show through its "linkfolder" extra.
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
            // Unhandled items, such as the home item, get the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
