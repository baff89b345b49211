/*
 * Checks the video details screen: the title, duration, description and poster it shows, that
 * clicking the poster starts the player, and which link the share action sends. Test videos are
 * built with VideoItem.fromJSON, with HTML in the name and description. Their poster is the stub's
 * placeholder image, so the poster load goes through the local stub.
 */
package com.vallazo.android.victory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.SharedIntent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallazo.android.victory.activity.VideoInfoActivity;
import com.vallazo.android.victory.activity.VideoPlayerActivity;
import com.vallazo.android.victory.item.VideoItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoInfoTest {

    /**
     * Builds a video with the given id and share link. The name holds an HTML entity and the
     * description holds tags, so the test can check how the screen decodes them. RunApp.stub also
     * clears the stub's failures and hits before it supplies the poster URL.
     */
    static VideoItem video(long id, String share) throws Exception {
        return VideoItem.fromJSON(new JSONObject().put("id", id).put("nm", "Hope &amp; Healing").put("desc", "<p>A <b>message</b></p>")
                .put("duration", "31:40").put("poster", RunApp.stub().imageUrl()).put("share", share).put("url", "http://127.0.0.1/media/" + id + ".mp4"));
    }

    @Test
    public void detailsShowTheVideoAndTheirPosterPlaysIt() throws Exception {
        // An empty share link is enough here, because only the share test depends on it.
        VideoInfoActivity info = RunApp.open(VideoInfoActivity.class, new Intent().putExtra("video", video(102, "")));
        assertEquals("Hope & Healing", ((TextView) info.findViewById(R.id.thumbnailTitle)).getText().toString());
        assertEquals("31:40", ((TextView) info.findViewById(R.id.thumbnailSubtitle)).getText().toString());
        // The description's tags are dropped from the shown text, and trim ignores any whitespace
        // left around the converted paragraph.
        assertEquals("A message", ((TextView) info.findViewById(R.id.thumbnailDesc)).getText().toString().trim());
        ImageView poster = info.findViewById(R.id.thumbnailImage);
        // The poster comes from the stub over HTTP, so the test idles the looper until the image
        // view has a drawable.
        assertTrue(RunApp.idleUntil(() -> poster.getDrawable() != null));

        info.findViewById(R.id.thumbnailFrame).performClick();
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(102, play.<VideoItem>getParcelableExtra("video").getId());
    }

    @Test
    public void shareSendsTheVideosLinkElseOneBuiltFromItsIdAndTheLiveLinkForTheLiveItem() throws Exception {
        // Three cases. A share link that is set is sent as it is. An empty one gives a link built
        // from the id, so 102 gives /video/102. Id 10000 sends the live link even though its share
        // link is set.
        assertEquals("http://media-channel.example/v/hope", shared(video(102, "http://media-channel.example/v/hope")));
        assertEquals("http://media-channel.example/video/102", shared(video(102, "")));
        assertEquals("http://media-channel.example/live", shared(video(10000, "http://media-channel.example/v/hope")));
    }

    /**
     * Opens the details screen for the video, gets the share provider of the toolbar's share item,
     * and returns the EXTRA_TEXT of the intent that SharedIntent.of gives for that provider.
     */
    private static String shared(VideoItem video) {
        VideoInfoActivity info = RunApp.open(VideoInfoActivity.class, new Intent().putExtra("video", video));
        Toolbar toolbar = info.findViewById(R.id.toolbar);
        ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.menu_item_share));
        return SharedIntent.of(provider).getStringExtra(Intent.EXTRA_TEXT);
    }
}
