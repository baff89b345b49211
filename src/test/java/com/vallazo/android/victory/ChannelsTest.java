package com.vallazo.android.victory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.vallazo.android.victory.activity.AllChannelsActivity;
import com.vallazo.android.victory.activity.AllShowsActivity;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.item.VideoCategoryItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Test
    public void allChannelsLoadsTheFoldersAndOpensTheTappedChannel() throws Exception {
        RunApp.stub();
        AllChannelsActivity channels = RunApp.open(AllChannelsActivity.class, new Intent());
        assertTrue(RunApp.idleUntil(() -> RunApp.texts(channels).contains("Ministries")));
        assertTrue(RunApp.texts(channels).containsAll(Arrays.asList("Kids", "Music & Arts")));
        ViewGroup thumbnails = channels.findViewById(R.id.thumbnails);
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
        RunApp.stub().fail("/android/categories_channels.php");
        AllChannelsActivity second = RunApp.open(AllChannelsActivity.class, new Intent());
        assertTrue(RunApp.texts(second).containsAll(Arrays.asList("Ministries", "Kids", "Music & Arts")));
    }

    @Test
    public void foldersFromTheExtraAreShownAndCached() throws Exception {
        RunApp.stub().fail("/android/categories_channels.php");
        VideoCategoryItem folder = VideoCategoryItem.fromJSON(new JSONObject("{id: 9, videocount: 1, cd: 'f', nm: 'Friends',"
                + " desc: '', imgthumb: '', feed: '', categories: [{id: 91, videocount: 1, cd: 'c', nm: 'Choir', desc: '',"
                + " imgthumb: '', feed: '', categories: []}]}"));
        Intent intent = new Intent().putExtra("folders", new VideoCategoryItem[] {folder});
        AllChannelsActivity channels = RunApp.open(AllChannelsActivity.class, intent);
        assertEquals(Arrays.asList("Friends", "Choir"), RunApp.texts(channels));
        assertEquals("Friends", KatapyChannelApplication.getInstance().getVideoChannelItems().get(0).getNm());
    }
}
