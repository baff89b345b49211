/*
 * Builds the home screen. After binding the views and the toolbar, onCreate takes the gallery list
 * from the launching intent, or else from the application singleton. It adds one row view per
 * gallery in list order and then fills each row. Galleries with a feed are fetched through
 * VideoAPIManager and filled with video thumbnails when the callback succeeds; galleries without a
 * feed show their sub-category thumbnails at once. The display methods find a row by the gallery's
 * adapter index, so the child order of the galleries layout must match the adapter order.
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
import com.vallazo.android.victory.adapter.GalleriesViewAdapter;
import com.vallazo.android.victory.adapter.GalleryThumbnailsViewAdapter;
import com.vallazo.android.victory.adapter.ThumbnailsViewAdapter;
import com.vallazo.android.victory.api.VideoAPIManager;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.fragment.ViewPagerFragment;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.item.VideoItem;
import com.vallazo.android.victory.util.MenuColorizer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main activity class
 * 
 */
public class ChannelActivity extends AppCompatActivity {

	public static final String TAG = "ChannelActivity";

	/**
	 * Intent extra key for a Parcelable array of VideoCategoryItem, read in onCreate.
	 */
	public static final String EXTRA_GALLERIES = "galleries";

	/**
	 * Gallery codes compared with getCd(): recommended feeds the view pager, trending backs the
	 * trending menu item, and channels is cached as the channel list.
	 */
	public static final String GALLERYCD_RECOMMENDED = "recommended";
	public static final String GALLERYCD_TRENDING = "trending";
	public static final String GALLERYCD_CHANNELS = "channels";

	/**
	 * Filled by ButterKnife.inject in onCreate; child i is the row for gallery i of
	 * galleriesViewAdapter.
	 */
	@InjectView(R.id.galleries) LinearLayout _galleries;
	@InjectView(R.id.toolbar) Toolbar _toolbar;

    /**
     * Read in onCreate and later used to tint the menu icons, so it is set before
     * onCreateOptionsMenu runs.
     */
    private int _toolbarColor;

	private GalleriesViewAdapter galleriesViewAdapter;

	/**
	 * Looked up lazily on the first recommended-gallery success and reused after that.
	 */
	private ViewPagerFragment viewPagerFragment;

	private ArrayList<VideoCategoryItem> _videoCategoryItems = null;


    /**
	 * Method called when activity is first created.
	 * sets galleriesViewAdapter and adds a row view per gallery
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Must follow setContentView, since the injected views are looked up in the inflated
		// layout; setSupportActionBar below needs _toolbar to be non-null.
		ButterKnife.inject(this);

        _toolbarColor = getResources().getColor(R.color.victory);

        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        if (_videoCategoryItems == null) {
            // An intent that carries the galleries wins, and its list is stored in the application
            // singleton, so a later launch without the extra (such as the home item in
            // LinkviewActivity) reuses it.
            Parcelable[] parcelables = getIntent().getParcelableArrayExtra(EXTRA_GALLERIES);
            if (parcelables != null) {
                // Copies the Parcelable[] into a typed array; Arrays.copyOf throws
                // ArrayStoreException if an element is not a VideoCategoryItem.
                VideoCategoryItem[] videoCategoryItems = Arrays.copyOf(parcelables, parcelables.length, VideoCategoryItem[].class);
                _videoCategoryItems = new ArrayList<VideoCategoryItem>(Arrays.asList(videoCategoryItems));

                if (_videoCategoryItems == null) {
                    _videoCategoryItems = KatapyChannelApplication.getInstance().getVideoCategoryItems();
                } else {
                    KatapyChannelApplication.getInstance().setVideoCategoryItems(_videoCategoryItems);
                }
            } else {
                _videoCategoryItems = KatapyChannelApplication.getInstance().getVideoCategoryItems();
            }
        }
        Log.i(TAG, "videoCategoryItems size = " + _videoCategoryItems.size());

        galleriesViewAdapter = new GalleriesViewAdapter(this,R.layout.row_gallery,_videoCategoryItems,getResources());
        int num = galleriesViewAdapter.getCount();
        // Each row view is built fresh, with no recycled view or parent, and appended in adapter
        // order, which keeps the child index equal to the adapter position; for three galleries,
        // children 0, 1 and 2 are rows 0, 1 and 2.
        for(int i=0; i < num; i++) {
            Log.i(TAG, "onCreate add view for gallery row");
            View view_item = galleriesViewAdapter.getView(i, null, null);
            _galleries.addView(view_item);
        }
        // Runs after all rows exist, because the display methods look rows up by index.
        loadGalleries(_videoCategoryItems);
	}

	/**
	 * Loads the videos of galleries with a feed, and shows the category
	 * thumbnails of galleries without one
	 * @param videoCategoryItems the galleries
	 */
	private void loadGalleries(final ArrayList<VideoCategoryItem> videoCategoryItems) {

		for(final VideoCategoryItem gallery: videoCategoryItems) {
			// A null or empty feed marks a folder gallery whose row shows its sub-categories; any
			// other feed is fetched.
			if (gallery.getFeed() == null || gallery.getFeed().equals("")) {
				displayGalleryThumbnailsForGalleryRow(gallery);
				// Each channels gallery replaces the cached channel list with a one-item list that
				// holds only itself.
				if (GALLERYCD_CHANNELS.equals(gallery.getCd())) {
					ArrayList<VideoCategoryItem> videoChannelFolderItems = new ArrayList<VideoCategoryItem>();
					videoChannelFolderItems.add(gallery);
					// put videoChannelFolderItems in cache
					KatapyChannelApplication.getInstance().setVideoChannelItems(videoChannelFolderItems);
				}
			} else {
				loadGallery(gallery);
			}
		}
	}

	/**
	 * Loads the data from the API for that gallery
	 * @param gallery gallery object for gallery row
	 */
    public void loadGallery(final VideoCategoryItem gallery) {
		if (gallery == null) {
			Log.e(TAG, "loadGallery no gallery");
			return;
		}

        // The listener fills the gallery and its row only on success; on failure the row is left
        // as it is and a toast is shown.
        VideoAPIManager.loadVideos(gallery.getFeed(), new VideoAPIManager.VideoLoaderListener() {
            @Override
            public void onSuccess(ArrayList<VideoItem> videoItems) {
				Log.i(TAG, "VideoAPIManager.VideoCategoryLoaderListener loadGallery onSuccess");

                // Count and items both come from the loaded list; an empty list sets the count to
                // 0, which hides the row in displayVideoThumbnailsForGalleryRow.
                gallery.setVideocount(videoItems.size());
                gallery.setVideoItems(videoItems.toArray(new VideoItem[videoItems.size()]));

				// Only recommended updates the view pager after caching; trending is only cached,
				// for the trending menu item.
				if (GALLERYCD_RECOMMENDED.equals(gallery.getCd())) {
					KatapyChannelApplication.getInstance().setRecommendedGallery(gallery);

					updateViewPager();
				} else if (GALLERYCD_TRENDING.equals(gallery.getCd())) {
					KatapyChannelApplication.getInstance().setTrendingGallery(gallery);
				}

				displayVideoThumbnailsForGalleryRow(gallery);
            }

            @Override
            public void onFailure(Error error) {
                Log.e(TAG, "VideoAPIManager.VideoCategoryLoaderListener loadGallery onFailure");

                // Falls back to a fixed message when the error is null.
                Toast.makeText(ChannelActivity.this,
                        (error != null ? error.getMessage() : "Unknown Error Occurred"),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

	/**
	 * Update viewpager in main activity so it displays correct data
	 * (just data, no need to refresh fragments)
	 */
	private void updateViewPager() {
		Log.i(TAG, "updateViewPager ");

		// Found by fragment id the first time and kept in the field for later calls.
		if (viewPagerFragment == null) {
			viewPagerFragment = (ViewPagerFragment)getSupportFragmentManager().findFragmentById(R.id.viewpager_fragment);
		}
		viewPagerFragment.loadData();
	}

	private void displayVideoThumbnailsForGalleryRow(final VideoCategoryItem gallery) {

		final ChannelActivity activity = this;

		// The row index comes from the adapter's list, and the same index is then used on the
		// _galleries children.
		int position = galleriesViewAdapter.getIndexOf(gallery);
		Log.i(TAG, "displayThumbnailsForGalleryRow position of gallery " + position);

		// need to update gallery object in adapter
		galleriesViewAdapter.setDataAt(position, gallery);

		View galleryRow = _galleries.getChildAt(position);
		// A gallery with no videos hides its whole row; the loader is hidden either way.
		if (gallery.getVideocount()==0) {
			galleryRow.setVisibility(View.GONE);
		}
		ProgressBar loader = (ProgressBar)galleryRow.findViewById(R.id.loader);
		loader.setVisibility(View.GONE);

		String name = gallery.getNm();
		// The name may hold HTML entities. For example, "Music &amp; Art" with 12 videos shows as
		// "Music & Art (12)".
		name = Html.fromHtml(name).toString() + " (" + gallery.getVideocount() + ")";
		TextView galleryRow_text_row_title = (TextView)galleryRow.findViewById(R.id.text_row_title);
		galleryRow_text_row_title.setText(name);

		LinearLayout thumbnails = (LinearLayout)galleryRow.findViewById(R.id.thumbnails);
		// Each video becomes one thumbnail: the whole frame opens VideoPlayerActivity and the info
		// image opens VideoInfoActivity, both with the gallery and that video as extras.
		ThumbnailsViewAdapter thumbnailsViewAdapter = new ThumbnailsViewAdapter(this,R.layout.thumbnail_item,new ArrayList<VideoItem>(Arrays.asList(gallery.getVideoItems())),getResources());
		int num = thumbnailsViewAdapter.getCount();
		for(int i=0; i < num; i++) {
			View view_item = thumbnailsViewAdapter.getView(i, null, null);

			// Held in a final local so each listener keeps its own video.
			final VideoItem videoItem = thumbnailsViewAdapter.getItem(i);

			FrameLayout frameLayout = (FrameLayout)view_item.findViewById(R.id.thumbnailFrame);
			ImageView videoPreviewImage = (ImageView)view_item.findViewById(R.id.videoInfoButton);
			frameLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.d(TAG, "Thumbnail clicked");
					Intent i = new Intent(activity, VideoPlayerActivity.class);
					i.putExtra("gallery", gallery);
					i.putExtra("video", videoItem);
					startActivity(i);
				}
			});
			videoPreviewImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.d(TAG, "info clicked");
					Intent i = new Intent(activity, VideoInfoActivity.class);
					i.putExtra("gallery", gallery);
					i.putExtra("video", videoItem);
					startActivity(i);
				}
			});

			thumbnails.addView(view_item);
		}
	}

	private void displayGalleryThumbnailsForGalleryRow(final VideoCategoryItem folder) {

		final ChannelActivity activity = this;

		int position = galleriesViewAdapter.getIndexOf(folder);
		Log.i(TAG, "displayThumbnailsForGalleryRow position of folder " + position);

		// need to update gallery object in adapter
		galleriesViewAdapter.setDataAt(position, folder);

		View galleryRow = _galleries.getChildAt(position);
		// A missing row only logs and returns, leaving the folder unshown.
		if (galleryRow == null) {
			Log.e(TAG, "galleryrow not found");
			return;
		}
		if (folder.getVideocount()==0) {
			galleryRow.setVisibility(View.GONE);
		}
		ProgressBar loader = (ProgressBar)galleryRow.findViewById(R.id.loader);
		loader.setVisibility(View.GONE);

		String name = folder.getNm();
		// Unlike video rows, folder titles carry no count suffix.
		name = Html.fromHtml(name).toString();
		TextView galleryRow_text_row_title = (TextView)galleryRow.findViewById(R.id.text_row_title);
		galleryRow_text_row_title.setText(name);
		Log.i(TAG, "folder " + name + " has categories: " + folder.getVideoCategoryItems().length);

		LinearLayout thumbnails = (LinearLayout)galleryRow.findViewById(R.id.thumbnails);
		GalleryThumbnailsViewAdapter thumbnailsViewAdapter = new GalleryThumbnailsViewAdapter(this,R.layout.thumbnail_item,new ArrayList<VideoCategoryItem>(Arrays.asList(folder.getVideoCategoryItems())),getResources());
		// Set before getView, so the thumbnail views are built with displayCounts off.
		thumbnailsViewAdapter.displayCounts = false;
		int num = thumbnailsViewAdapter.getCount();
		for(int i=0; i < num; i++) {
			View view_item = thumbnailsViewAdapter.getView(i, null, null);

			final VideoCategoryItem videoCategoryItem = thumbnailsViewAdapter.getItem(i);

			FrameLayout frameLayout = (FrameLayout)view_item.findViewById(R.id.thumbnailFrame);
			ImageView videoPreviewPlayButton = (ImageView)view_item.findViewById(R.id.videoPreviewPlayButton);
			// Folder thumbnails hide the play button and swap the info icon; both the frame and
			// the info icon open AllShowsActivity with the sub-category code as the channel extra.
			videoPreviewPlayButton.setVisibility(View.GONE);
			ImageView videoInfoButton = (ImageView)view_item.findViewById(R.id.videoInfoButton);
			videoInfoButton.setImageResource(R.drawable.ic_library_books_white_48dp);
			frameLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.d(TAG, "Thumbnail clicked");
					Intent i = new Intent(activity, AllShowsActivity.class);
					i.putExtra("channel", videoCategoryItem.getCd());
					startActivity(i);
				}
			});
			videoInfoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.d(TAG, "info clicked");
					Intent i = new Intent(activity, AllShowsActivity.class);
					i.putExtra("channel", videoCategoryItem.getCd());
					startActivity(i);
				}
			});

			thumbnails.addView(view_item);
		}
	}
    
    /**
     * Handle orientation changes
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs only for configuration changes the activity handles itself.
		super.onConfigurationChanged(newConfig);
		
		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		    // Landscape goes full screen and portrait forces full screen off; each branch clears
		    // the opposite flag so the two are never set together, and any other orientation value
		    // leaves the window flags as they are.
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}


    /**
     * Setup menu
     * @param menu the menu
     * @return true
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // disable home button
        MenuItem link_home_menuitem = menu.findItem(R.id.link_home);
        // Home is disabled on this screen; onOptionsItemSelected still consumes a home click
        // without doing anything.
        link_home_menuitem.setEnabled(false);

        // Uses the color read in onCreate.
        MenuColorizer.colorIcons(this, menu, _toolbarColor);

        return true;
    }

	/**
	 * Handle click on an options menu item
	 * @param item the selected menu item
	 * @return true if the item was handled here, otherwise super's result
	 */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item starts its target and returns true; unknown ids go to the superclass.
		int id = item.getItemId();
		if (id == R.id.link_allchannels) {
			Log.i(TAG, "link_allchannels clicked");
            Intent intent = new Intent(this, AllChannelsActivity.class);
            startActivity(intent);
			return true;
		} else if (id == R.id.link_home) {
			Log.i(TAG, "link_home clicked");
			return true;
		} else if (id == R.id.link_trending) {
			Log.i(TAG, "link_trending clicked");

			Intent intent = new Intent(this, ShowActivity.class);
			// Passes the gallery that loadGallery cached when the trending feed last succeeded.
			intent.putExtra("gallery", KatapyChannelApplication.getInstance().getTrendingGallery());
			startActivity(intent);

			return true;
		} else if (id == R.id.link_register) {
			Log.i(TAG, "link_register clicked");

			// Register, contact and donate open fixed pages in WebviewActivity through the page
			// extra; shop and connect open LinkviewActivity with a link-folder code.
			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("page", "https://media-channel.example/signup?embed=true");
			startActivity(intent);

			return true;
		} else if (id == R.id.link_contact) {
			Log.i(TAG, "link_contact clicked");

			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("page", "https://media-channel.example/contact?embed=true");
			startActivity(intent);

			return true;
		} else if (id == R.id.link_shop) {
			Log.i(TAG, "link_shop clicked");

			Intent intent = new Intent(this, LinkviewActivity.class);
			intent.putExtra(LinkviewActivity.EXTRA_LINKFOLDER_CD, LinkviewActivity.LINKFOLDER_SHOPLINKS);
			startActivity(intent);

			return true;
		} else if (id == R.id.link_connect) {
			Log.i(TAG, "link_connect clicked");

			Intent intent = new Intent(this, LinkviewActivity.class);
			intent.putExtra(LinkviewActivity.EXTRA_LINKFOLDER_CD, LinkviewActivity.LINKFOLDER_CONNECTLINKS);
			startActivity(intent);

			return true;
		} else if (id == R.id.link_donate) {
			Log.i(TAG, "link_donate clicked");

			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("page", "https://media-channel.example/donate");
			startActivity(intent);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}



}
