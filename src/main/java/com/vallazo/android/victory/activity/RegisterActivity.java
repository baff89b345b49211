/*
 * Shows registration information under a tinted toolbar. The description is fetched from the video
 * API as HTML and reduced to plain text in _registerDesc. onCreate binds the views, sets up the
 * tinted up arrow, starts the request and appends a footer whose links, like the register link,
 * respond to taps. The options menu, tinted with the same color, opens all channels, the channel
 * home or the trending gallery.
 */
package com.vallazo.android.victory.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.vallazo.android.victory.R;
import com.vallazo.android.victory.api.VideoAPIManager;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.item.VideoItem;
import com.vallazo.android.victory.util.MenuColorizer;

public class RegisterActivity extends AppCompatActivity {
  public final static String EXTRA_VIDEO = "video";
  public static final String EXTRA_GALLERY = "gallery";

  @InjectView(R.id.toolbar)
  Toolbar _toolbar;
  @InjectView(R.id.mainContentView)
  LinearLayout _mainContentView;
  @InjectView(R.id.registerTitle)
  TextView _registerTitle;
  @InjectView(R.id.registerLink)
  TextView _registerLink;
  @InjectView(R.id.registerDesc)
  TextView _registerDesc;

  public final static String TAG = "RegisterActivity";
  private ShareActionProvider mShareActionProvider;
  private int _toolbarColor;
  private VideoItem _videoItem = null;

  /**
   * Only logs; all setup happens in onCreate.
   */
  public RegisterActivity() {
    Log.d(TAG, "RegisterActivity constructor");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    ButterKnife.inject(this);

    // This color tints both the up arrow and the menu icons, so it is set here, before the menu is
    // created.
    _toolbarColor = getResources().getColor(R.color.victory);

    setSupportActionBar(_toolbar);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    Drawable upArrow = getResources().getDrawable(R.drawable.ic_keyboard_backspace_black_24dp);
    // SRC_ATOP keeps the arrow's shape and replaces its color with the toolbar color.
    upArrow.setColorFilter(_toolbarColor, PorterDuff.Mode.SRC_ATOP);
    getSupportActionBar().setHomeAsUpIndicator(upArrow);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    loadRegisterData();

    // Add the footer
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent and added at the bottom of _mainContentView, after the views from
    // the layout.
    View view = inflater.inflate(R.layout.row_footer, null, false);
    _mainContentView.addView(view);
    TextView text = (TextView)view.findViewById(R.id.footer_text);
    // LinkMovementMethod lets the links in the footer and register texts respond to taps.
    text.setMovementMethod(LinkMovementMethod.getInstance());

    TextView registerLink = (TextView) findViewById(R.id.registerLink);
    registerLink.setMovementMethod(LinkMovementMethod.getInstance());

  }

  public void loadRegisterData() {
    // The response is read as HTML, and toString drops its markup, so _registerDesc gets plain
    // text. A failure only shows a toast and leaves the description unset.
    VideoAPIManager.loadStringData("/android/register_text.php", new VideoAPIManager.StringLoaderListener() {
      @Override
      public void onSuccess(String string) {
        Log.i(TAG, "VideoAPIManager.StringLoaderListener loadRegisterData onSuccess");

        String text = Html.fromHtml(string).toString();
        _registerDesc.setText(text);
      }

      @Override
      public void onFailure(final Error error) {
        Log.e(TAG, "VideoAPIManager.StringLoaderListener loadRegisterData onFailure");
        Toast toast = Toast.makeText(RegisterActivity.this, (error != null ? error.getMessage() : "Unknown Error Occurred"), Toast.LENGTH_SHORT);
        toast.show();
      }
    });
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Close the activity to return to original one
    finish();
    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    // Icons are recolored after inflation with the toolbar color.
    MenuColorizer.colorIcons(this, menu, _toolbarColor);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean ret = true;
    int id = item.getItemId();

    // Returns true for the three known items; any other item goes to the superclass.
    if (id == R.id.link_allchannels) {
      // start all shows when clicked
      Log.i(TAG, "link_allchannels clicked");
      Intent intent = new Intent(RegisterActivity.this, AllChannelsActivity.class);
      startActivity(intent);
    } else if (id == R.id.link_home) {
      // Finishes this screen, then opens ChannelActivity without the "galleries" extra that
      // MainActivity passes.
      Log.i(TAG, "link_home clicked");
      finish();
      Intent intent = new Intent(RegisterActivity.this, ChannelActivity.class);
      startActivity(intent);
    } else if (id == R.id.link_trending) {
      // start trending
      Log.i(TAG, "link_trending clicked");
      Intent intent = new Intent(RegisterActivity.this, ShowActivity.class);
      // The trending gallery comes from the application singleton and is passed under the gallery
      // extra.
      intent.putExtra(EXTRA_GALLERY, KatapyChannelApplication.getInstance().getTrendingGallery());
      startActivity(intent);
    } else {
      ret = super.onOptionsItemSelected(item);
    }

    return ret;
  }
}
