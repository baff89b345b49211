/*
 * Shows a vertical list of channel folder rows, each holding a horizontal strip of category
 * thumbnails that open the shows screen for that category. Folder data comes from the intent extra
 * first, then from the list cached on the application object, and only when both are absent from
 * VideoAPIManager.loadChannels. A list taken from the intent or the network is stored back on the
 * application object for later screens. displayFolders appends one row per folder to _galleries,
 * then fills each row by its adapter index, so child order in _galleries must match adapter order.
 * The options menu starts the other screens.
 */
package com.vallazo.android.victory.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.vallazo.android.victory.api.VideoAPIManager;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.util.MenuColorizer;

import java.util.ArrayList;
import java.util.Arrays;

public class AllChannelsActivity extends AppCompatActivity
{
    public static final String TAG = "AllChannelsActivity";
    /**
     * Intent key for a Parcelable array whose elements must all be VideoCategoryItem, read once in
     * onCreate.
     */
    public static final String EXTRA_FOLDERS = "folders";

    @InjectView(R.id.toolbar)
    Toolbar _toolbar;
    @InjectView(R.id.galleries) LinearLayout _galleries;

    private FolderViewAdapter folderViewAdapter;

    /**
     * Stays null until a data source supplies a list; null at the end of onCreate is what triggers
     * the network load.
     */
    private ArrayList<VideoCategoryItem> _videoFolderItems = null;

    /**
     * Tint for the menu icons; it is set in onCreate, before onCreateOptionsMenu uses it.
     */
    private int _toolbarColor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        // Injection must come before setSupportActionBar, because _toolbar is null until
        // ButterKnife binds it.
        ButterKnife.inject(this);
        _toolbarColor = getResources().getColor(R.color.victory);
        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if(_videoFolderItems == null) {
            Parcelable tempItems[] = getIntent().getParcelableArrayExtra(EXTRA_FOLDERS);
            if(tempItems != null) {
                // Arrays.copyOf with VideoCategoryItem[].class turns the untyped Parcelable[] into
                // a typed array and throws ArrayStoreException if any element is another
                // Parcelable type.
                VideoCategoryItem videoFolderItems[] = Arrays.copyOf(tempItems, tempItems.length, VideoCategoryItem[].class);
                _videoFolderItems = new ArrayList<VideoCategoryItem>(Arrays.asList(videoFolderItems));
                if (_videoFolderItems == null) {
                    _videoFolderItems = KatapyChannelApplication.getInstance().getVideoChannelItems();
                } else {
                    // Caching the list lets a later instance started without the extra reuse it
                    // instead of reloading.
                    KatapyChannelApplication.getInstance().setVideoChannelItems(_videoFolderItems);
                }
            } else {
                _videoFolderItems = KatapyChannelApplication.getInstance().getVideoChannelItems();
            }
        }
        // Still null here only when neither the intent nor the application cache held a list.
        if(_videoFolderItems == null) {
            loadFolders();
        } else {
            Log.i(TAG, "videoFolderItems size = " + _videoFolderItems.size());
            displayFolders(_videoFolderItems);
        }
    }

    /**
     * Two passes: the first appends one row view per adapter position, so child i of _galleries is
     * row i. The second fills each row, and it relies on those children already existing. getView
     * is given no view to reuse and no parent, so each row view comes from the adapter alone.
     */
    private void displayFolders(ArrayList<VideoCategoryItem> videoFolderItems) {
        folderViewAdapter = new FolderViewAdapter(this, R.layout.row_gallery, videoFolderItems, getResources());
        int folderCount = folderViewAdapter.getCount();
        for(int i = 0; i < folderCount; i++) {
            Log.i(TAG, "onCreate add view for gallery row");
            View view = folderViewAdapter.getView(i, null, null);
            _galleries.addView(view);
        }
        for(VideoCategoryItem folder : videoFolderItems) {
            displayThumbnailsForGalleryRow(folder);
        }
    }

    /**
     * The result comes back through the listener. onSuccess stores the list in the field and the
     * application cache before building rows. onFailure only shows a short toast with the error's
     * message, or the fallback text when the error is null, and leaves the screen empty.
     */
    public void loadFolders() {
        VideoAPIManager.loadChannels(new VideoAPIManager.VideoFolderLoaderListener() {
            @Override
            public void onSuccess(ArrayList<VideoCategoryItem> videoFolderItems) {
                Log.i(TAG, "VideoAPIManager.VideoFolderLoaderListener loadFolders onSuccess");
                _videoFolderItems = videoFolderItems;
                KatapyChannelApplication.getInstance().setVideoChannelItems(_videoFolderItems);
                displayFolders(videoFolderItems);
            }

            @Override
            public void onFailure(Error error) {
                Log.e(TAG, "VideoAPIManager.VideoFolderLoaderListener loadFolders onFailure");
                String msg = "Unknown Error Occurred";
                if(error != null) {
                    msg = error.getMessage();
                }
                Toast.makeText(AllChannelsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void displayThumbnailsForGalleryRow(VideoCategoryItem folder) {
        // The same index picks both the adapter entry and the child view of _galleries, which
        // holds only because displayFolders added the rows in adapter order.
        int position = folderViewAdapter.getIndexOf(folder);
        Log.i(TAG, "displayThumbnailsForGalleryRow position of folder " + position);
        folderViewAdapter.setDataAt(position, folder);
        final View galleryrow = _galleries.getChildAt(position);
        if(galleryrow == null) {
            Log.e(TAG, "galleryrow not found");
        }
        // A folder with zero videos gets its row hidden, but the row is still filled below.
        if(folder.getVideocount() == 0) {
            galleryrow.setVisibility(View.GONE);
        }
        ProgressBar loader = (ProgressBar) galleryrow.findViewById(R.id.loader);
        loader.setVisibility(View.GONE);
        // The folder name may contain HTML markup or entities, so Html.fromHtml turns it into
        // plain text for the title.
        String galleryName = Html.fromHtml(folder.getNm()).toString();
        TextView title = (TextView) galleryrow.findViewById(R.id.text_row_title);
        title.setText(galleryName);
        Log.i(TAG, "folder " + galleryName + " has categories: " + folder.getVideoCategoryItems().length);
        LinearLayout thumbnails = (LinearLayout) galleryrow.findViewById(R.id.thumbnails);
        // The folder's category array is copied into a list because the thumbnail adapter takes an
        // ArrayList.
        ArrayList<VideoCategoryItem> videoCategoryItems =
                new ArrayList<VideoCategoryItem>(Arrays.asList(folder.getVideoCategoryItems()));
        GalleryThumbnailsViewAdapter galleryThumbnailsViewAdapter =
                new GalleryThumbnailsViewAdapter(this, R.layout.thumbnail_item, videoCategoryItems, getResources());
        // Set before any getView call so every thumbnail is built with the flag off.
        galleryThumbnailsViewAdapter.displayCounts = false;
        int categoryCount = galleryThumbnailsViewAdapter.getCount();
        for(int i = 0; i < categoryCount; i++) {
            View thumbnailview = galleryThumbnailsViewAdapter.getView(i, null, null);
            final VideoCategoryItem videoCategoryItem = galleryThumbnailsViewAdapter.getItem(i);
            FrameLayout thumbnailframe = (FrameLayout) thumbnailview.findViewById(R.id.thumbnailFrame);
            ImageView ivPlay = (ImageView) thumbnailview.findViewById(R.id.videoPreviewPlayButton);
            // The play overlay is hidden and the info icon is replaced, so each thumbnail shows as
            // a category rather than a video.
            ivPlay.setVisibility(View.GONE);
            final ImageView videoInfoButton = (ImageView) thumbnailview.findViewById(R.id.videoInfoButton);
            videoInfoButton.setImageResource(R.drawable.ic_library_books_white_48dp);
            // Captured for the anonymous listeners, where this would refer to the listener instead
            // of the activity.
            final Activity activity = this;
            thumbnailframe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Thumbnail clicked");
                    Intent launchshowactivity = new Intent(activity, AllShowsActivity.class);
                    // Both click targets send the same extra: the category's getCd value under
                    // "channel". Each listener holds its own final videoCategoryItem from this
                    // iteration, so a tap opens the category that was tapped.
                    launchshowactivity.putExtra("channel", videoCategoryItem.getCd());
                    startActivity(launchshowactivity);
                }
            });

            videoInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "info clicked");
                    Intent launchshowactivity = new Intent(activity, AllShowsActivity.class);
                    launchshowactivity.putExtra("channel", videoCategoryItem.getCd());
                    startActivity(launchshowactivity);
                }
            });
            thumbnails.addView(thumbnailview);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The entry for this screen is disabled, since selecting it would only reopen the current
        // screen.
        menu.findItem(R.id.link_allchannels).setEnabled(false);
        // Icons are tinted with the colour loaded in onCreate, so this must run after onCreate.
        MenuColorizer.colorIcons(this, menu, _toolbarColor);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Only logs, because this screen is already the channels list.
        if(id == R.id.link_allchannels) {
            Log.i(TAG, "link_allchannels clicked");
        }
        else if(id == R.id.link_home) {
            Log.i(TAG, "link_home clicked");
            Intent launchHomeActivity = new Intent(this, ChannelActivity.class);
            startActivity(launchHomeActivity);
        }
        else if(id == R.id.link_shop) {
            Log.i(TAG, "link_shop clicked");
            Intent launchlinkactivity = new Intent(this, LinkviewActivity.class);
            launchlinkactivity.putExtra("linkfolder", "shoplinks");
            startActivity(launchlinkactivity);
        }
        else if(id == R.id.link_connect) {
            Log.i(TAG, "link_connect clicked");
            Intent launchlinkactivity = new Intent(this, LinkviewActivity.class);
            launchlinkactivity.putExtra("linkfolder", "connectlinks");
            startActivity(launchlinkactivity);
        }
        else if(id == R.id.link_trending) {
            Log.i(TAG, "link_trending clicked");
            Intent launchtrendingvideoactivity = new Intent(this, ShowActivity.class);
            // The trending gallery object from the application singleton goes to ShowActivity
            // under the "gallery" key.
            launchtrendingvideoactivity.putExtra("gallery", KatapyChannelApplication.getInstance().getTrendingGallery());
            startActivity(launchtrendingvideoactivity);
        }
        else if(id == R.id.link_register) {
            Log.i(TAG, "link_register clicked");
            // The register, contact and donate items all open the same web view screen, and each
            // passes its page address under the "page" extra.
            Intent launchweb = new Intent(this, WebviewActivity.class);
            launchweb.putExtra("page", "https://ministry.example/signup?embed=true");
            startActivity(launchweb);
        }
        else if(id == R.id.link_contact) {
            Log.i(TAG, "link_contact clicked");
            Intent launchweb = new Intent(this, WebviewActivity.class);
            launchweb.putExtra("page", "https://ministry.example/contact?embed=true");
            startActivity(launchweb);
        }
        else if(id == R.id.link_donate) {
            Log.i(TAG, "link_donate clicked");
            Intent launchweb = new Intent(this, WebviewActivity.class);
            launchweb.putExtra("page", "https://ministry.example/donate");
            startActivity(launchweb);
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
