/*
 * Shows the splash layout, logs an all-shows page view and fetches the gallery categories. On
 * success it copies the list into an array, passes it to ChannelActivity under the "galleries"
 * extra and finishes itself. On failure it only shows a toast, and the splash screen stays up.
 */
package com.vallazo.android.victory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.vallazo.android.victory.R;
import com.vallazo.android.victory.api.VideoAPIManager;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.util.GoogleAnalyticsHelper;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    loadChannelData();

    String pageName = getResources().getString(R.string.analytics_page_name_allshows);
    GoogleAnalyticsHelper.trackPageview(this, pageName);
  }

  public void loadChannelData() {
    VideoAPIManager.loadGalleries(null, new VideoAPIManager.VideoCategoryLoaderListener() {
      @Override
        public void onSuccess(ArrayList<VideoCategoryItem> videoCategoryItems) {
          Log.i("MainActivity", "VideoAPIManager.VideoCategoryLoaderListener startChannelActivity onSuccess");

          // An empty or null list is only logged. ChannelActivity still starts, with an empty
          // array in the first case and no "galleries" extra in the second.
          if (videoCategoryItems == null || videoCategoryItems.size() == 0) {
            Log.e("MainActivity", "no categories");
          }
          // start the galleries page
          Intent intent = new Intent(MainActivity.this, ChannelActivity.class);
          if (videoCategoryItems != null) {
            // toArray fills the array presized to the list, so three categories give a
            // three-element array in the same order.
            VideoCategoryItem[] videoCategoryItemsArray = new VideoCategoryItem[videoCategoryItems.size()];
            videoCategoryItemsArray = videoCategoryItems.toArray(videoCategoryItemsArray);
            intent.putExtra("galleries", videoCategoryItemsArray);
          }
          startActivity(intent);
          // Finishing takes the splash screen off the back stack, so Back does not return to it.
          finish();
        }

      @Override
      public void onFailure(final Error error) {
        Log.e("MainActivity", "VideoAPIManager.VideoCategoryLoaderListener startChannelActivity onFailure");
        Toast toast = Toast.makeText(MainActivity.this, (error != null ? error.getMessage() : "Unknown Error Occurred"), Toast.LENGTH_SHORT);
        toast.show();
      }
    });
  }

}
