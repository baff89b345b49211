/*
 * Shows the web page whose URL arrives in the "page" intent extra inside a WebView, under a
 * toolbar whose back arrow and menu icons are tinted with one color. onCreate binds the views
 * through ButterKnife, configures the action bar, then loads the page; the color it resolves is
 * kept in a field for onCreateOptionsMenu. The menu handler opens the app's other screens, and the
 * contact, signup and donate pages reuse this activity by starting a new instance with a different
 * extra.
 */
package com.vallazo.android.victory.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.vallazo.android.victory.R;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.item.VideoItem;
import com.vallazo.android.victory.util.MenuColorizer;

public class WebviewActivity extends AppCompatActivity {

    public static final String TAG = "WebviewActivity";
    /**
     * Intent extra key under which callers put the URL that onCreate loads.
     */
    public static final String EXTRA_PAGE = "page";
    public static final String PAGE_CONTACT = "https://ministry.example/contact?embed=true";
    public static final String PAGE_SIGNUP = "https://ministry.example/signup?embed=true";
    public static final String PAGE_DONATE = "https://ministry.example/donate";

    @InjectView(R.id.toolbar) Toolbar _toolbar;
    @InjectView(R.id.webview) WebView _webView;

    private ShareActionProvider mShareActionProvider;
    /**
     * Resolved once in onCreate and shared by the up arrow and the options menu icons.
     */
    private int _toolbarColor;

    private VideoItem _videoItem = null;

    public WebviewActivity() {
        Log.d(TAG, "WebviewActivity constructor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must follow setContentView so the toolbar and webview ids exist in the layout; after
        // this call both annotated fields refer to those views.
        ButterKnife.inject(this);

        _toolbarColor = getResources().getColor(R.color.victory);
        setSupportActionBar(_toolbar);
        // getSupportActionBar only returns the toolbar-backed bar after setSupportActionBar has
        // run.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable leftArrow = getResources().getDrawable(R.drawable.ic_keyboard_backspace_black_24dp);
        // SRC_ATOP keeps the arrow's shape and paints it in the toolbar color.
        leftArrow.setColorFilter(_toolbarColor, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(leftArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Null when the starting intent carries no "page" extra; the value goes to loadUrl
        // unchanged.
        String pageUrl = getIntent().getStringExtra(EXTRA_PAGE);
        Log.d(TAG, "pageUrl = " + pageUrl);

        WebSettings webSettings = _webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Zoom support plus built-in controls lets the user pinch-zoom the loaded page.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        _webView.loadUrl(pageUrl);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns the user to whichever activity is below this one in the back stack.
        finish();
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Passes the color stored in onCreate to MenuColorizer for the inflated menu's icons.
        MenuColorizer.colorIcons(this, menu, _toolbarColor);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every matched id sets this to true; any other id falls through to the superclass, whose
        // result is returned.
        boolean handled = false;
        int id = item.getItemId();

        if (id == R.id.link_allchannels) {
            Log.i(TAG, "link_allchannels clicked");
            Intent intent = new Intent(this, AllChannelsActivity.class);
            startActivity(intent);
            handled = true;
        }

        else if (id == R.id.link_home) {
            Log.i(TAG, "link_home clicked");

            // Finishing before starting the channel screen removes this page from the back stack,
            // so Back from there does not come back here.
            finish();

            Intent intent = new Intent(this, ChannelActivity.class);
            startActivity(intent);
            handled = true;
        }

        else if (id == R.id.link_trending) {
            Log.i(TAG, "link_trending clicked");
            Intent intent = new Intent(this, ShowActivity.class);
            // The application's trending gallery is handed to ShowActivity as the "gallery" extra.
            intent.putExtra("gallery", KatapyChannelApplication.getInstance().getTrendingGallery());
            startActivity(intent);
            handled = true;
        }

        else if (id == R.id.link_register) {
            Log.i(TAG, "link_register clicked");
            // Starts a fresh instance of this activity on top of the current one, with the signup
            // URL as its page.
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra(WebviewActivity.EXTRA_PAGE, PAGE_SIGNUP);
            startActivity(intent);
            handled = true;
        }

        else if (id == R.id.link_contact) {
            Log.i(TAG, "link_contact clicked");
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra(WebviewActivity.EXTRA_PAGE, PAGE_CONTACT);
            startActivity(intent);
            handled = true;
        }

        else if (id == R.id.link_shop) {
            Log.i(TAG, "link_shop clicked");

            Intent intent = new Intent(this, LinkviewActivity.class);
            // Shop and connect both open LinkviewActivity and differ only in this "linkfolder"
            // value.
            intent.putExtra("linkfolder", "shoplinks");
            startActivity(intent);
            handled = true;
        }

        else if (id == R.id.link_connect) {
            Log.i(TAG, "link_connect clicked");

            Intent intent = new Intent(this, LinkviewActivity.class);
            intent.putExtra("linkfolder", "connectlinks");
            startActivity(intent);
            handled = true;
        }

        else if (id == R.id.link_donate) {
            Log.i(TAG, "link_donate clicked");
            // Same pattern as signup and contact, with the donate URL as the page.
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra(WebviewActivity.EXTRA_PAGE, PAGE_DONATE);
            startActivity(intent);
            handled = true;
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

}
