/*
 * Robolectric tests of the home screen, ChannelActivity, reached through RunApp.home() with a
 * stubbed server. One test checks the gallery rows, their titles and counts, and what tapping a
 * video, an info button or a channel starts. The other drives the slide show by idling the main
 * looper: its timer advances the pager, a drag stops the timer, a tap opens the shown video, and
 * each touch lift restarts the timer rather than adding a second one.
 */
package com.vallazo.android.victory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallazo.android.victory.activity.AllShowsActivity;
import com.vallazo.android.victory.activity.ChannelActivity;
import com.vallazo.android.victory.activity.VideoInfoActivity;
import com.vallazo.android.victory.activity.VideoPlayerActivity;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.item.VideoItem;
import com.vallazo.android.victory.util.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsARowPerGalleryAndOpensWhatIsTapped() throws Exception {
        RunApp.stub();
        ChannelActivity home = RunApp.home();
        LinearLayout galleries = home.findViewById(R.id.galleries);
        // One row per gallery, the hidden empty one included.
        assertEquals(5, galleries.getChildCount());
        // Video galleries show their item count in brackets; the Channels row has none.
        assertEquals("Recommended (3)", title(galleries.getChildAt(0)));
        assertEquals("Channels", title(galleries.getChildAt(2)));
        assertEquals("Sermons & Talks (2)", title(galleries.getChildAt(3)));
        // The empty gallery's row hides.
        assertEquals(View.GONE, galleries.getChildAt(4).getVisibility());
        assertTrue(RunApp.texts(home).containsAll(java.util.Arrays.asList("Faith at Work", "Questions & Answers", "Kids", "Music & Arts")));
        KatapyChannelApplication application = KatapyChannelApplication.getInstance();
        // Loading home also stores the trending gallery and the channel list on the application
        // for other screens to use.
        assertEquals("trending", application.getTrendingGallery().getCd());
        assertEquals("channels", application.getVideoChannelItems().get(0).getCd());

        ViewGroup talks = galleries.getChildAt(3).findViewById(R.id.thumbnails);
        // Tapping the second talk's frame plays it, and the extra still carries the name
        // HTML-encoded; it is decoded only for display.
        talks.getChildAt(1).findViewById(R.id.thumbnailFrame).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Questions &amp; Answers", play.<VideoItem>getParcelableExtra("video").getNm());
        // The info button opens details for the first talk, the video with id 106.
        talks.getChildAt(0).findViewById(R.id.videoInfoButton).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(106, info.<VideoItem>getParcelableExtra("video").getId());

        ViewGroup channels = galleries.getChildAt(2).findViewById(R.id.thumbnails);
        // Channel thumbnails hide the play button, since a tap opens a channel's shows, not a
        // video.
        assertEquals(View.GONE, channels.getChildAt(0).findViewById(R.id.videoPreviewPlayButton).getVisibility());
        channels.getChildAt(1).findViewById(R.id.thumbnailFrame).performClick();
        Intent shows = shadowOf(home).getNextStartedActivity();
        assertEquals(AllShowsActivity.class.getName(), shows.getComponent().getClassName());
        // The second channel opens with "music" as its "channel" extra.
        assertEquals("music", shows.getStringExtra("channel"));
    }

    @Test
    public void slideShowAdvancesOnItsTimerPausesOnADragAndOpensTheTappedVideo() throws Exception {
        RunApp.stub();
        ChannelActivity home = RunApp.home();
        ViewPager pager = home.findViewById(R.id.view_pager);
        TextView name = home.findViewById(R.id.img_name);
        // Three slides, with the first one's caption shown at start.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(home.findViewById(R.id.indicator) instanceof CirclePageIndicator);
        assertEquals("Sunday Celebration", name.getText().toString());

        // 6.5 seconds of idling lets the timer post exactly one advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        // Frames drawn end the smooth scroll; Robolectric draws none by itself.
        for (int frame = 0; frame < 3; frame++) {
            pager.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Hope & Healing", name.getText().toString());

        long now = SystemClock.uptimeMillis();
        // A move event counts as a drag and stops the timer: 20 seconds later the pager is still
        // on slide 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, pager.getCurrentItem());

        // The first page view holds video 101, and tapping it opens its details.
        pager.getChildAt(0).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(101, info.<VideoItem>getParcelableExtra("video").getId());

        // Each lift restarts the timer: after two, one step follows the longer delay, not two.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Starting from slide 1, one advance gives 2; a second timer would have moved it on again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals(2, pager.getCurrentItem());
    }

    private static String title(View row) {
        // A gallery row's title text, as read from its title view.
        return ((TextView) row.findViewById(R.id.text_row_title)).getText().toString();
    }
}
