/*
 * Shows one channel's folders as rows of thumbnails. onCreate sets up the layout and tinted
 * toolbar, then, if a channel code extra is present, loadFolders fetches the folder list
 * asynchronously through VideoAPIManager. On success the list is stored, and displayFolders adds
 * one row per folder to _galleries. Folders with a feed then load their videos through loadGallery
 * and are drawn by displayVideoThumbnailsForGalleryRow; the others show their sub-categories
 * through displayGalleryThumbnailsForGalleryRow. Both draw methods find a folder's row by its
 * folderViewAdapter position, so they rely on that adapter existing and on _galleries children
 * matching its order. The options menu opens other screens.
 */
package com.vallazo.android.victory.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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
import com.vallazo.android.victory.adapter.FolderViewAdapter;
import com.vallazo.android.victory.adapter.GalleryThumbnailsViewAdapter;
import com.vallazo.android.victory.adapter.ThumbnailsViewAdapter;
import com.vallazo.android.victory.api.VideoAPIManager;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.item.VideoItem;
import com.vallazo.android.victory.util.MenuColorizer;

import java.util.ArrayList;
import java.util.Arrays;

public class AllShowsActivity extends AppCompatActivity {
    final  static public String TAG = "AllShowsActivity";
    final static public String EXTRA_FOLDERS = "folders";
    /**
     * Intent extra key for the channel code; folders are requested only when this extra is
     * present.
     */
    final static public String EXTRA_CHANNELCD = "channel";

    /**
     * Set from the loadFolders success callback to the most recently received folder list.
     */
    private ArrayList<VideoCategoryItem> _videoFolderItems = null;

    /**
     * Parent of the folder rows. Child i is the row for folderViewAdapter position i, and both
     * draw methods look rows up by that index.
     */
    @InjectView(R.id.galleries)
    LinearLayout _galleries;

    @InjectView(R.id.toolbar)
    Toolbar _toolbar;
    /**
     * Read from resources in onCreate and used to tint both the back arrow and the menu icons, so
     * the toolbar icons share one color.
     */
    private int _toolbarColor;
    /**
     * Created in displayFolders. The draw methods call getIndexOf and setDataAt on it, so they
     * must run after displayFolders has built it.
     */
    private FolderViewAdapter folderViewAdapter;

    private String channelCd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel);
        // Must follow setContentView, because the views are looked up in the layout inflated there
        // and _toolbar is used right below.
        ButterKnife.inject(this);


        // Toolbar
        _toolbarColor = getResources().getColor(R.color.victory);
        // The getSupportActionBar calls that follow act on the bar installed here from the
        // injected toolbar.
        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Drawable leftArrow = getResources().getDrawable(R.drawable.ic_keyboard_backspace_black_24dp);
        // SRC_ATOP paints the color only where the arrow drawable is opaque, which recolors the
        // icon without filling its background.
        leftArrow.setColorFilter(_toolbarColor, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(leftArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // If the extra is missing, no folders are requested and the gallery container stays empty.
        channelCd = getIntent().getStringExtra(EXTRA_CHANNELCD);

        if (channelCd != null) {
            Log.i(TAG, channelCd);
            loadFolders();
        }

    }



    @Override
    public boolean onSupportNavigateUp(){
        // Up navigation simply closes this screen and returns to whatever lies beneath it on the
        // back stack.
        finish();
        return false;
    }

    /**
     * Builds every row first and only then fills each one, so the index lookups in the draw
     * methods always find a row in _galleries.
     */
    private void displayFolders(ArrayList<VideoCategoryItem> videoFolderItems) {
        // add row for each gallery
        // each row has with a label and a thumbnails
        folderViewAdapter = new FolderViewAdapter(this, R.layout.row_gallery, videoFolderItems, getResources());
        int adapterCount = folderViewAdapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            Log.i(TAG,"onCreate add view for gallery row");
            // A null convertView and parent make the adapter inflate a fresh row for each
            // position. Rows are added in adapter order, which keeps child indexes aligned with
            // adapter positions.
            View item = folderViewAdapter.getView(i, null, null);
            _galleries.addView(item);
        }

        // load galleries with a feed, show the categories of the others
        for (VideoCategoryItem folder : videoFolderItems) {
            // A feed that is null or empty counts as no feed, and such a folder is drawn at once
            // from its own sub-categories. A folder with a feed is fetched first and drawn later
            // in the callback.
            if (folder.getFeed() != null && !folder.getFeed().equals("")) {
                loadGallery(folder);
            }
            else {
                displayGalleryThumbnailsForGalleryRow(folder);
            }
        }
    }

    /**
     * Starts an independent asynchronous video load for each item in the list, in list order.
     */
    private void loadGalleries(ArrayList<VideoCategoryItem> videoCategoryItems) {
        // load galleries
        for (VideoCategoryItem gallery : videoCategoryItems) {
            loadGallery(gallery);
        }
    }

    /**
     * Requests the videos of the gallery's feed. On success it stores the count and items on the
     * same gallery object and redraws its row. On failure it only shows a toast.
     */
    public void loadGallery(final VideoCategoryItem gallery) {
        if (gallery == null) {
            Log.e(TAG, "loadGallery no gallery");
        }

        VideoAPIManager.loadVideos(gallery.getFeed(),
                new VideoAPIManager.VideoLoaderListener() {
                    @Override
                    public void onSuccess(ArrayList<VideoItem> videoItems) {
                        Log.i(TAG, "VideoAPIManager.VideoCategoryLoaderListener loadGallery onSuccess");
                        // The count is stored before drawing because the draw method uses it both
                        // to hide empty rows and to build the title suffix.
                        gallery.setVideocount(videoItems.size());
                        gallery.setVideoItems(videoItems.toArray(new VideoItem[videoItems.size()]));
                        displayVideoThumbnailsForGalleryRow(gallery);
                    }

                    @Override
                    public void onFailure(Error error) {
                        Log.e(TAG, "VideoAPIManager.VideoCategoryLoaderListener loadGallery onFailure");
                        // Shows the error's message, or the fixed fallback text when the callback
                        // passes no error.
                        Toast.makeText(AllShowsActivity.this, error != null ? error.getMessage() : "Unknown Error Occurred", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Fills one folder row with video thumbnails: it hides the spinner, sets the title with the
     * video count, and adds one clickable thumbnail per video.
     */
    private void displayVideoThumbnailsForGalleryRow(final VideoCategoryItem gallery) {
        int position = folderViewAdapter.getIndexOf(gallery);
        Log.i(TAG, "displayVideoThumbnailsForGalleryRow position of folder " + position);
        // Writes the updated gallery back into the adapter at its own position, so the adapter's
        // copy carries the loaded videos.
        folderViewAdapter.setDataAt(position, gallery);
        View galleryRow = _galleries.getChildAt(position);

        // A row with no videos is hidden, but the rest of the method still runs on it.
        if (gallery.getVideocount() == 0) {
            galleryRow.setVisibility(View.GONE);
        }
        // hide progress animation
        final ProgressBar loader = (ProgressBar) galleryRow.findViewById(R.id.loader);
        loader.setVisibility(View.GONE);

        // display title
        String name = gallery.getNm();
        // Html.fromHtml turns markup and entities into plain text before the count is appended.
        // For example, a name of "Tom &amp; Jerry" with 3 videos becomes "Tom & Jerry (3)".
        name = Html.fromHtml(name).toString() + " (" + gallery.getVideocount() + ")";
        ((TextView) galleryRow.findViewById(R.id.text_row_title)).setText(name);


        // add thumbnails
        final LinearLayout thumbnails = (LinearLayout) galleryRow.findViewById(R.id.thumbnails);
        // create thumbnails list from videoitems
        ThumbnailsViewAdapter thumbnailsViewAdapter = new ThumbnailsViewAdapter(this, R.layout.thumbnail_item, new ArrayList<VideoItem>(Arrays.asList(gallery.getVideoItems())), getResources());
        int adapterCount = thumbnailsViewAdapter.getCount();
        for (int thumbIndex = 0; thumbIndex < adapterCount; thumbIndex++) {
            View item = thumbnailsViewAdapter.getView(thumbIndex,null,null);
            // The item at the same index as the view is captured as final, so each listener opens
            // its own video.
            final VideoItem videoItem = thumbnailsViewAdapter.getItem(thumbIndex);
            FrameLayout thumbFrame = (FrameLayout) item.findViewById(R.id.thumbnailFrame);
            ImageView videoInfoButton = (ImageView) item.findViewById(R.id.videoInfoButton);
            // Inside the anonymous listeners below, this refers to the listener, so the activity
            // is captured here for the Intent context.
            final Activity activity = this;

            // Tapping the thumbnail opens the player and the info button opens the info screen.
            // Both pass the same gallery and video extras.
            thumbFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Thumbnail clicked");
                    Intent i = new Intent(activity, VideoPlayerActivity.class);
                    i.putExtra("gallery", gallery);
                    i.putExtra("video", videoItem);
                    startActivity(i);
                }
            });
            videoInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "info clicked");
                    Intent i = new Intent(activity, VideoInfoActivity.class);
                    i.putExtra("gallery", gallery);
                    i.putExtra("video", videoItem);
                    startActivity(i);
                }
            });

            // add thumbnail to thumbnails LinearLayout
            thumbnails.addView(item);
        }

    }


    /**
     * Fetches the folders for channelCd asynchronously. Its success path is the only caller of
     * displayFolders in this class.
     */
    public void loadFolders() {
        VideoAPIManager.loadFolders( channelCd,
                new VideoAPIManager.VideoFolderLoaderListener() {
                    @Override
                    public void onSuccess(ArrayList<VideoCategoryItem> videoFolderItems) {
                        Log.i(TAG, "VideoAPIManager.VideoFolderLoaderListener loadFolders onSuccess");
                        // The list is kept on this activity and also handed to the application
                        // instance, where it can be read outside this screen.
                        AllShowsActivity.this._videoFolderItems = videoFolderItems;
                        KatapyChannelApplication.getInstance().setVideoFolderItems(videoFolderItems);

                        displayFolders(videoFolderItems);
                    }

                    @Override
                    public void onFailure(Error error) {
                        Log.e(TAG, "VideoAPIManager.VideoFolderLoaderListener loadFolders onFailure");
                        Toast.makeText(AllShowsActivity.this, error != null ? error.getMessage() : "Unknown Error Occurred", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Fills the row of a folder that has no feed. Its thumbnails are the folder's sub-categories,
     * and unlike video rows the title gets no count suffix.
     */
    private void displayGalleryThumbnailsForGalleryRow(final VideoCategoryItem folder) {
        int position = folderViewAdapter.getIndexOf(folder);
        Log.i(TAG, "displayThumbnailsForGalleryRow position of folder " + position);
        folderViewAdapter.setDataAt(position, folder);
        View galleryRow = _galleries.getChildAt(position);
        if (galleryRow == null) {
            Log.e(TAG, "galleryrow not found");
        }
        // Here the count comes from the folder as loaded, not from a video fetch, so a folder
        // whose count is 0 is hidden even if it has categories.
        if (folder.getVideocount() == 0) {
            galleryRow.setVisibility(View.GONE);
        }
        // hide progress animation
        final ProgressBar loader = (ProgressBar) galleryRow.findViewById(R.id.loader);
        loader.setVisibility(View.GONE);

        // display title
        String name = folder.getNm();
        name = Html.fromHtml(name).toString();
        ((TextView) galleryRow.findViewById(R.id.text_row_title)).setText(name);

        Log.i(TAG, "folder " + name + " has categories: " + folder.getVideoCategoryItems().length);

        // add thumbnails
        final LinearLayout thumbnails = (LinearLayout) galleryRow.findViewById(R.id.thumbnails);
        // create thumbnails list from the folder's categories
        GalleryThumbnailsViewAdapter thumbnailsViewAdapter = new GalleryThumbnailsViewAdapter(this, R.layout.thumbnail_item, new ArrayList<VideoCategoryItem>(Arrays.asList(folder.getVideoCategoryItems())), getResources());
        int adapterCount = thumbnailsViewAdapter.getCount();
        for (int thumbIndex = 0; thumbIndex < adapterCount; thumbIndex++) {
            View item = thumbnailsViewAdapter.getView(thumbIndex,null,null);
            final VideoCategoryItem videoCategoryItem = thumbnailsViewAdapter.getItem(thumbIndex);
            FrameLayout thumbFrame = (FrameLayout) item.findViewById(R.id.thumbnailFrame);
            ImageView videoPreviewPlayButton = (ImageView) item.findViewById(R.id.videoPreviewPlayButton);
            // Category thumbnails get no play overlay, and their info button shows a library icon,
            // because they open a show rather than play a video.
            videoPreviewPlayButton.setVisibility(View.GONE);
            ImageView videoInfoButton = (ImageView) item.findViewById(R.id.videoInfoButton);
            videoInfoButton.setImageResource(R.drawable.ic_library_books_white_48dp);
            final Activity activity = this;

            // The thumbnail and the info button both open ShowActivity with the category under the
            // "gallery" key.
            thumbFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Thumbnail clicked");
                    Intent i = new Intent(activity, ShowActivity.class);
                    i.putExtra("gallery", videoCategoryItem);
                    startActivity(i);
                }
            });
            videoInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "info clicked");
                    Intent i = new Intent(activity, ShowActivity.class);
                    i.putExtra("gallery", videoCategoryItem);
                    startActivity(i);
                }
            });

            // add thumbnail to thumbnails LinearLayout
            thumbnails.addView(item);
        }

    }


    /**
     * Runs when the activity handles the configuration change itself instead of being recreated.
     * Landscape turns on fullscreen and portrait turns it off.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Each branch sets one flag and clears the opposite one, so the window never carries
            // both fullscreen flags at once.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Tints the inflated menu icons with the same color as the back arrow.
        MenuColorizer.colorIcons(this, menu, _toolbarColor);
        return true;
    }

    /**
     * Each recognized item starts another screen and reports the event as handled. Any other id is
     * passed to the superclass, whose answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();


        if (id == R.id.link_allchannels) {
            Log.i(TAG, "link_allchannels clicked");
            Intent intent = new Intent(AllShowsActivity.this, AllChannelsActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.link_home) {
            Log.i(TAG, "link_home clicked");
            Intent intent = new Intent(AllShowsActivity.this, ChannelActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.link_shop) {
            Log.i(TAG, "link_shop clicked");
            Intent intent = new Intent(AllShowsActivity.this, LinkviewActivity.class);
            // The shop and connect items both open LinkviewActivity and differ only in the value
            // of the linkfolder extra.
            intent.putExtra("linkfolder", "shoplinks");
            startActivity(intent);
        }
        else if (id == R.id.link_connect) {
            Log.i(TAG, "link_connect clicked");
            Intent intent = new Intent(AllShowsActivity.this, LinkviewActivity.class);
            intent.putExtra("linkfolder", "connectlinks");
            startActivity(intent);
        }
        else if (id == R.id.link_trending) {
            Log.i(TAG, "link_trending clicked");
            Intent intent = new Intent(AllShowsActivity.this, ShowActivity.class);
            // The trending gallery is read from the application instance and passed under the same
            // "gallery" key used by the category thumbnails.
            intent.putExtra("gallery", KatapyChannelApplication.getInstance().getTrendingGallery());
            startActivity(intent);
        }
        else if (id == R.id.link_register) {
            Log.i(TAG, "link_register clicked");
            Intent intent = new Intent(AllShowsActivity.this, WebviewActivity.class);
            // The register, contact and donate items all open WebviewActivity and differ only in
            // the page address they pass.
            intent.putExtra("page", "https://tvchannel.example/signup?embed=true");
            startActivity(intent);
        }
        else if (id == R.id.link_contact) {
            Log.i(TAG, "link_contact clicked");
            Intent intent = new Intent(AllShowsActivity.this, WebviewActivity.class);
            intent.putExtra("page", "https://tvchannel.example/contact?embed=true");
            startActivity(intent);
        }
        else if (id == R.id.link_donate) {
            Log.i(TAG, "link_donate clicked");
            Intent intent = new Intent(AllShowsActivity.this, WebviewActivity.class);
            intent.putExtra("page", "https://tvchannel.example/donate");
            startActivity(intent);
        }
        else {

            // Unrecognized ids, such as those not defined in this menu, go to the default
            // handling.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
