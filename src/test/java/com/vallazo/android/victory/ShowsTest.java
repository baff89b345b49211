/*
 * Drives the show screens in Robolectric against the web API stub. The first test walks from a
 * channel's list of folders to the player, to a show screen and then to a video's details,
 * checking the visible texts and the intent that each click starts. The second test checks how a
 * show screen reacts to a missing gallery and to a gallery without a feed. A click's result is
 * read as the next started activity of the activity's shadow, and only ShowActivity is then built
 * from its intent.
 */
package com.vallazo.android.victory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallazo.android.victory.activity.AllShowsActivity;
import com.vallazo.android.victory.activity.ShowActivity;
import com.vallazo.android.victory.activity.VideoInfoActivity;
import com.vallazo.android.victory.activity.VideoPlayerActivity;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.item.VideoItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

    @Test
    public void allShowsListsTheChannelsFoldersAndShowOpensOne() throws Exception {
        // Resets the stub's failures and recorded hits, so a failure set by another test cannot
        // break these loads.
        RunApp.stub();
        AllShowsActivity shows = RunApp.open(AllShowsActivity.class, new Intent().putExtra("channel", "kids"));
        // The folders arrive from the stub over HTTP, so the test idles the looper until the first
        // folder's title shows before it reads the whole screen.
        assertTrue(RunApp.idleUntil(() -> RunApp.texts(shows).contains("Songs (2)")));
        // texts keeps only visible, non-empty TextViews, depth first. This therefore fixes both
        // which rows show and their order: the first row's title and its two videos, then the
        // second row's title and its one entry.
        assertEquals(Arrays.asList("Songs (2)", "Sing Along", "Clap Your Hands", "Stories", "Bible Stories (1)"), RunApp.texts(shows));

        LinearLayout rows = shows.findViewById(R.id.galleries);
        ViewGroup songs = rows.getChildAt(0).findViewById(R.id.thumbnails);
        // The first row's second thumbnail is a video, so clicking its frame starts the player
        // with that video, id 109, and opens no show screen in between.
        songs.getChildAt(1).findViewById(R.id.thumbnailFrame).performClick();
        Intent play = shadowOf(shows).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(109, play.<VideoItem>getParcelableExtra("video").getId());

        // The second row's entry is a gallery, so clicking it opens a show screen instead of the
        // player.
        ViewGroup stories = rows.getChildAt(1).findViewById(R.id.thumbnails);
        stories.getChildAt(0).findViewById(R.id.thumbnailFrame).performClick();
        Intent open = shadowOf(shows).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), open.getComponent().getClassName());

        // follow builds the activity from the recorded intent, so ShowActivity gets the extras
        // that the click put in.
        ShowActivity show = (ShowActivity) RunApp.follow(open);
        assertTrue(RunApp.idleUntil(() -> RunApp.texts(show).contains("Bible Stories (1)")));
        assertEquals(Arrays.asList("Bible Stories (1)", "David and Goliath"), RunApp.texts(show));
        ViewGroup thumbnails = show.findViewById(R.id.thumbnails);
        // The info button leads to the details screen rather than to the player, and the intent
        // carries both the video and the gallery that it came from.
        thumbnails.getChildAt(0).findViewById(R.id.videoInfoButton).performClick();
        Intent info = shadowOf(show).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(110, info.<VideoItem>getParcelableExtra("video").getId());
        assertEquals("bible-stories", info.<VideoCategoryItem>getParcelableExtra("gallery").getCd());
    }

    @Test
    public void showWithoutAGalleryClosesAndAGalleryWithoutAFeedSaysSo() throws Exception {
        // A null gallery makes the activity finish while setup runs, so isFinishing is already
        // true when open returns and no stub is needed.
        ShowActivity show = RunApp.open(ShowActivity.class, new Intent().putExtra("gallery", (Parcelable) null));
        assertTrue(show.isFinishing());

        // The JSON has no feed key, so the gallery has nothing to load and the screen shows the
        // "no feed" toast instead.
        VideoCategoryItem noFeed = VideoCategoryItem.fromJSON(new JSONObject("{id: 5, videocount: 0, cd: 'x', nm: 'X', desc: '', imgthumb: ''}"));
        RunApp.open(ShowActivity.class, new Intent().putExtra("gallery", noFeed));
        assertEquals("no feed", ShadowToast.getTextOfLatestToast());
    }
}
