/*
 * Tests of how VideoItem and VideoCategoryItem parse partial JSON and survive a Parcel with their
 * nested items, and of VideoAPIManager.loadVideos turning "&amp;" in a feed URL back into "&".
 * JSON literals use unquoted keys and single quotes, which org.json accepts. The loader test waits
 * with RunApp.idleUntil because results arrive through a listener callback.
 */
package com.vallazo.android.victory;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.vallazo.android.victory.api.CustomHttpClient;
import com.vallazo.android.victory.api.VideoAPIManager;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.item.VideoItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    @Test
    public void parsingStopsAtAMissingKeyAndKeepsWhatCameBefore() throws Exception {
        // No "desc": id and nm are kept while desc and duration stay null, even though duration is
        // present.
        VideoItem video = VideoItem.fromJSON(new JSONObject("{id: 7, nm: 'Seven', duration: '1:00', poster: 'p', share: '', url: 'u'}"));
        assertEquals(7, video.getId());
        assertEquals("Seven", video.getNm());
        assertNull(video.getDesc());
        assertNull(video.getDuration());

        // No "imgthumb": the name is kept, while imgthumb and the nested list, read after it, stay
        // null.
        VideoCategoryItem gallery = VideoCategoryItem.fromJSON(new JSONObject("{id: 1, videocount: 2, cd: 'g', nm: 'G', desc: '', feed: ''}"));
        assertEquals("G", gallery.getNm());
        assertNull(gallery.getImgthumb());
        assertNull(gallery.getVideoCategoryItems());

        // Of the three entries, the string is left out and both objects are kept, each partly
        // parsed: the first stops at its missing videocount, so its id is 3 but its name, read
        // later, is null.
        VideoCategoryItem folder = VideoCategoryItem.fromJSON(new JSONObject("{id: 2, videocount: 0, cd: 'f', nm: 'F', desc: '',"
                + " imgthumb: '', feed: '', categories: [{id: 3, nm: 'no count'}, 'not an object', {id: 4}]}"));
        assertEquals(2, folder.getVideoCategoryItems().length);
        assertEquals(3, folder.getVideoCategoryItems()[0].getId());
        assertNull(folder.getVideoCategoryItems()[0].getNm());
    }

    @Test
    public void itemsSurviveAParcelWithTheirNestedItems() throws Exception {
        VideoCategoryItem folder = VideoCategoryItem.fromJSON(new JSONObject("{id: 2, videocount: 1, cd: 'f', nm: 'F', desc: 'd',"
                + " imgthumb: 'i', feed: '', categories: [{id: 3, videocount: 1, cd: 'c', nm: 'C', desc: '', imgthumb: '',"
                + " feed: 'http://x/feed?cat=3', categories: []}]}"));
        VideoItem video = VideoItem.fromJSON(new JSONObject("{id: 7, nm: 'Seven', desc: 'D', duration: '1:00', poster: 'p', share: 's', url: 'u'}"));
        // Videos are attached to the nested child only, so both the empty and the filled case
        // cross the parcel.
        folder.getVideoCategoryItems()[0].setVideoItems(new VideoItem[] {video});

        Parcel parcel = Parcel.obtain();
        // Written and read as a whole parcelable, as an Intent extra would be; setDataPosition(0)
        // rewinds so reading starts at the first field.
        parcel.writeParcelable(folder, 0);
        parcel.setDataPosition(0);
        VideoCategoryItem copy = parcel.readParcelable(VideoCategoryItem.class.getClassLoader());
        assertEquals("F", copy.getNm());
        assertEquals("i", copy.getImgthumb());
        // The top folder had no videos, and that stays null rather than becoming an empty array.
        assertNull(copy.getVideoItems());
        VideoCategoryItem child = copy.getVideoCategoryItems()[0];
        assertEquals("http://x/feed?cat=3", child.getFeed());
        VideoItem videoCopy = child.getVideoItems()[0];
        assertEquals(7, videoCopy.getId());
        assertEquals("D", videoCopy.getDesc());
        assertEquals("1:00", videoCopy.getDuration());
        assertEquals("p", videoCopy.getPoster());
        assertEquals("s", videoCopy.getShare());
        assertEquals("u", videoCopy.getUrl());
    }

    @Test
    public void aFeedsQueryReachesTheServerWithItsEncodedAmpersandsUndone() throws Exception {
        RunApp.stub();
        // Feed URLs can carry "&amp;"; videos, with "Faith at Work" first, are expected back once
        // loadVideos sends this one.
        String feed = CustomHttpClient.API_BASE_URL + "/android/content.php?order=new&amp;cat=4";
        final ArrayList<VideoItem> videos = new ArrayList<>();
        VideoAPIManager.loadVideos(feed, new VideoAPIManager.VideoLoaderListener() {
            @Override
            public void onSuccess(ArrayList<VideoItem> results) {
                videos.addAll(results);
            }

            @Override
            public void onFailure(Error e) {
                // Any failure callback fails the test at once with the loader's message.
                fail(e.getMessage());
            }
        });
        assertTrue(RunApp.idleUntil(() -> !videos.isEmpty()));
        assertEquals("Faith at Work", videos.get(0).getNm());
    }
}
