/*
 * Shows a list of named links for one link folder. onCreate sets up the toolbar with a tinted back
 * arrow, reads the folder code from the intent and requests the folder's text through
 * VideoAPIManager. On success the response is decoded and passed to setupLinks, which parses a
 * JSON array of objects, shows each object's nm in a ListView and opens its url in WebviewActivity
 * on tap. The options menu repeats the home screen's navigation, except that home closes this
 * screen and starts ChannelActivity.
 */
package com.vallazo.android.victory.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.vallazo.android.victory.R;
import com.vallazo.android.victory.api.VideoAPIManager;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.util.MenuColorizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkviewActivity extends AppCompatActivity {

    public static final String TAG = "LinkviewActivity";

    /**
     * Intent extra key holding a link-folder code, one of the LINKFOLDER constants, sent as the cd
     * query value.
     */
    public static final String EXTRA_LINKFOLDER_CD = "linkfolder";

    public final static String LINKFOLDER_SHOPLINKS = "shoplinks";
    public final static String LINKFOLDER_CONNECTLINKS = "connectlinks";
    public final static String LINKFOLDER_DONATELINKS = "donatelinks";

    @InjectView(R.id.toolbar) Toolbar _toolbar;
    @InjectView(R.id.linearLayout) LinearLayout _linearLayout;

    private int _toolbarColor;

    private ShareActionProvider mShareActionProvider;

    public LinkviewActivity() {
        Log.d(TAG, "LinkviewActivity constructor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linkview);

        ButterKnife.inject(this);

        // Read before the arrow is tinted and before onCreateOptionsMenu uses it.
        _toolbarColor = getResources().getColor(R.color.victory);

        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable leftArrow = getResources().getDrawable(R.drawable.ic_keyboard_backspace_black_24dp);
        // SRC_ATOP keeps the arrow's shape and paints it in the toolbar color.
        leftArrow.setColorFilter(_toolbarColor, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(leftArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A missing extra gives null, which the request path then contains as the text null.
        String linkFolderCd = getIntent().getStringExtra(EXTRA_LINKFOLDER_CD);

        loadLinkData(linkFolderCd);
    }

    /**
     * Expects a JSON array such as [{"nm":"Store","url":"u"}]: that yields one row labelled Store,
     * and tapping it opens u.
     */
    public void setupLinks(String json) {

        String[] dynamicListElements;
        JSONArray data = null;
        try {
            data = new JSONArray(json);
            dynamicListElements = new String[data.length()];
            for (int i=0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);

                dynamicListElements[i] = jsonObject.getString("nm");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Unable to parse json links");
            // Any parse error, even after some names were read, leaves the list empty.
            dynamicListElements = new String[0];
        }

        Log.i(TAG, "number of links " + dynamicListElements.length);

        // Row position equals the JSON array index, so the listener reads url from the same object
        // whose nm is shown.
        final JSONArray finalData = data;

        ListView dynamicListView = new ListView(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<>( this, android.R.layout.simple_list_item_1,
                dynamicListElements);
        dynamicListView.setAdapter(adapter);

        // Each call appends another ListView to the layout.
        _linearLayout.addView(dynamicListView);

        dynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long arg3) {

                try {
                    String url = finalData.getJSONObject(pos).getString("url");

                    // launch webview on url
                    Intent intent = new Intent(LinkviewActivity.this, WebviewActivity.class);
                    intent.putExtra("page", url);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An object without a url only logs; nothing opens.
                    Log.e(TAG, "Unable to find link at position " + pos);
                }
            }
        });

    }

    public void loadLinkData(String linkFolderCd) {

        // For folder code shoplinks the path ends with ?cd=shoplinks.
        VideoAPIManager.loadStringData("/android/links_text.php?cd=" + linkFolderCd, new VideoAPIManager.StringLoaderListener() {
            /**
             * On success parse the response into the link list
             * @param response the response string
             */
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "VideoAPIManager.StringLoaderListener loadLinkData onSuccess");

                // Html.fromHtml turns entities such as &quot; into characters, so the JSON is
                // parsed from the rendered text rather than the raw body.
                String response_text = Html.fromHtml(response).toString();
                Log.i(TAG, "Response = " + response_text);

                // Passes the decoded text, not the raw body, to setupLinks.
                setupLinks(response_text);
            }

            @Override
            public void onFailure(Error error) {
                Log.e(TAG, "VideoAPIManager.StringLoaderListener loadLinkData onFailure");

                // Shows the error message, or a fixed one when the error is null; no list is
                // added.
                Toast.makeText(LinkviewActivity.this,
                        (error != null ? error.getMessage() : "Unknown Error Occurred"),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For backbutton
     *
     * @return false
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        // Finishing the activity returns to the screen below it; the method then reports false.
        finish();
        return false;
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

        // Unlike the home screen, the home item stays enabled here.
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
		int id = item.getItemId();
		if (id == R.id.link_allchannels) {
			Log.i(TAG, "link_allchannels clicked");
            Intent intent = new Intent(this, AllChannelsActivity.class);
            startActivity(intent);
			return true;
		} else if (id == R.id.link_home) {
			Log.i(TAG, "link_home clicked");
			// Home finishes this screen and starts a new ChannelActivity without the galleries
			// extra, so that activity takes its list from the application singleton.
			finish();
			Intent intent = new Intent(this, ChannelActivity.class);
			startActivity(intent);
			return true;
		} else if (id == R.id.link_trending) {
			Log.i(TAG, "link_trending clicked");

			Intent intent = new Intent(this, ShowActivity.class);
			intent.putExtra("gallery", KatapyChannelApplication.getInstance().getTrendingGallery());
			startActivity(intent);

			return true;
		} else if (id == R.id.link_register) {
			Log.i(TAG, "link_register clicked");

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
