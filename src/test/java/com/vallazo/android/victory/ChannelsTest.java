/*
 * Robolectric tests of the all-channels screen and of GalleryThumbnailsViewAdapter: loading
 * channel folders from the stubbed server, opening a tapped channel, reusing folders already
 * loaded, taking folders from an intent extra, and keeping the right image in a recycled row.
 * Screens fill in after their requests complete, so tests wait with RunApp.idleUntil before
 * reading texts. RunApp.stub() resets the stubbed responses, and fail(path) makes one endpoint
 * fail so that a test can prove data came from somewhere other than the network.
 */
package com.vallazo.android.victory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.vallazo.android.victory.activity.AllChannelsActivity;
import com.vallazo.android.victory.activity.AllShowsActivity;
import com.vallazo.android.victory.adapter.GalleryThumbnailsViewAdapter;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.item.VideoCategoryItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Test
    public void allChannelsLoadsTheFoldersAndOpensTheTappedChannel() throws Exception {
        RunApp.stub();
        AllChannelsActivity channels = RunApp.open(AllChannelsActivity.class, new Intent());
        // Waiting for one name is enough; the other names must already be there once it appears.
        assertTrue(RunApp.idleUntil(() -> RunApp.texts(channels).contains("Ministries")));
        assertTrue(RunApp.texts(channels).containsAll(Arrays.asList("Kids", "Music & Arts")));
        ViewGroup thumbnails = channels.findViewById(R.id.thumbnails);
        // The first thumbnail is the Kids channel; its info button must start AllShowsActivity
        // with "kids" as the "channel" extra.
        thumbnails.getChildAt(0).findViewById(R.id.videoInfoButton).performClick();
        Intent shows = shadowOf(channels).getNextStartedActivity();
        assertEquals(AllShowsActivity.class.getName(), shows.getComponent().getClassName());
        assertEquals("kids", shows.getStringExtra("channel"));
    }

    @Test
    public void foldersLoadedOnceAreTakenFromTheCacheWithoutARequest() throws Exception {
        RunApp.stub();
        AllChannelsActivity first = RunApp.open(AllChannelsActivity.class, new Intent());
        assertTrue(RunApp.idleUntil(() -> RunApp.texts(first).contains("Ministries")));
        // With the categories request failing, the second screen can only show names kept from the
        // first load.
        RunApp.stub().fail("/android/categories_channels.php");
        AllChannelsActivity second = RunApp.open(AllChannelsActivity.class, new Intent());
        // No wait here: cached folders must show as soon as the screen opens.
        assertTrue(RunApp.texts(second).containsAll(Arrays.asList("Ministries", "Kids", "Music & Arts")));
    }

    @Test
    public void foldersFromTheExtraAreShownAndCached() throws Exception {
        // The request fails, so every shown name can only come from the "folders" extra.
        RunApp.stub().fail("/android/categories_channels.php");
        VideoCategoryItem folder = VideoCategoryItem.fromJSON(new JSONObject("{id: 9, videocount: 1, cd: 'f', nm: 'Friends',"
                + " desc: '', imgthumb: '', feed: '', categories: [{id: 91, videocount: 1, cd: 'c', nm: 'Choir', desc: '',"
                + " imgthumb: '', feed: '', categories: []}]}"));
        Intent intent = new Intent().putExtra("folders", new VideoCategoryItem[] {folder});
        AllChannelsActivity channels = RunApp.open(AllChannelsActivity.class, intent);
        // An exact match: the folder comes first, then its nested category, and nothing else is
        // shown.
        assertEquals(Arrays.asList("Friends", "Choir"), RunApp.texts(channels));
        // The extra's folders are also stored on the application as the channel list.
        assertEquals("Friends", KatapyChannelApplication.getInstance().getVideoChannelItems().get(0).getNm());
    }

    @Test
    public void aRecycledThumbnailKeepsItsOwnImageWhenAnEarlierLoadArrives() throws Exception {
        // Two image URLs that differ only in one path segment, so each item loads a different
        // image.
        String early = RunApp.stub().imageUrl().replace("placeholder", "early");
        String late = early.replace("early", "late");
        AllChannelsActivity channels = RunApp.open(AllChannelsActivity.class, new Intent());
        ArrayList<VideoCategoryItem> items = new ArrayList<>();
        for (String image : new String[] {early, late}) {
            // The URL also serves as each item's code and name, and as imgthumb, so each row loads
            // its own image.
            items.add(VideoCategoryItem.fromJSON(new JSONObject().put("id", 1).put("videocount", 0).put("cd", image)
                    .put("nm", image).put("desc", "").put("imgthumb", image).put("feed", "")));
        }
        GalleryThumbnailsViewAdapter adapter = new GalleryThumbnailsViewAdapter(channels, R.layout.thumbnail_item, items, channels.getResources());
        // This warm-up uses its own row, so the row under test starts with no request of its own.
        ImageView once = adapter.getView(1, null, null).findViewById(R.id.thumbnailImage);
        assertTrue(RunApp.idleUntil(() -> once.getDrawable() != null));

        // The row starts the early image, then is reused for the late one, which memory holds.
        View row = adapter.getView(0, null, null);
        // Passing the row back as convertView is what a list does on scroll; the adapter must
        // reuse the row's holder and drop the early request.
        adapter.getView(1, row, null);
        ImageView image = row.findViewById(R.id.thumbnailImage);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // A load of the early image of its own ends no sooner than the row's own load would.
        Bitmap[] earlyBitmap = new Bitmap[1];
        Glide.with(channels).load(early).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                earlyBitmap[0] = bitmap;
            }
        });
        assertTrue(RunApp.idleUntil(() -> earlyBitmap[0] != null));
        // The same bitmap object is still shown, so the early image, which has arrived by now, was
        // never drawn into the reused row.
        assertSame(shown, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
