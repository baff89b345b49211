/*
 * Robolectric tests of VideoPlayerActivity and LivePlayerActivity against a stubbed media server.
 * The first test drives playback by calling the VideoView's listeners and methods directly, then
 * checks the analytics hits the stub recorded: the event actions, the counted view and the client
 * id. The others check the top bar's fade timing, the error dialog and loading of the live item.
 * The events and cids helpers read the stub's recorded hits, each one a map of hit fields, under
 * the list's own lock.
 */
package com.vallazo.android.victory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallazo.android.victory.activity.LivePlayerActivity;
import com.vallazo.android.victory.activity.VideoPlayerActivity;
import com.vallazo.android.victory.util.GoogleAnalyticsHelper;
import com.vallazo.android.victory.view.VideoViewCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.MediaApiStub;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void playerPlaysTheVideoCountsAViewAndReportsItsEvents() throws Exception {
        MediaApiStub stub = RunApp.stub();
        VideoPlayerActivity player = RunApp.open(VideoPlayerActivity.class, new Intent().putExtra("video", VideoInfoTest.video(102, "")));
        assertEquals("Hope & Healing", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
        VideoViewCustom videoView = player.findViewById(R.id.video_view);
        ShadowVideoView shadowVideoView = shadowOf(videoView);
        // The view plays the video's URL from the extra.
        assertEquals("http://127.0.0.1/media/102.mp4", shadowVideoView.getVideoURIString());

        // The view count before playback, so the check below can expect exactly one more.
        int views = stub.views("102");
        // onPrepared gets a player already prepared, as VideoView would pass it.
        shadowVideoView.getOnPreparedListener().onPrepared(prepared("http://127.0.0.1/media/102.mp4"));
        // Pausing and starting through VideoViewCustom drives its listener; the test expects Play,
        // Pause, Resume and Ended from these steps.
        videoView.pause();
        videoView.start();
        shadowVideoView.getOnCompletionListener().onCompletion(new MediaPlayer());
        // The hits travel in parallel and arrive in any order: waits for all four.
        assertTrue(RunApp.idleUntil(() -> events(stub).containsAll(java.util.Arrays.asList("Play", "Pause", "Resume", "Ended"))
                && stub.views("102") == views + 1));
        // Completion closes the player.
        assertTrue(player.isFinishing());

        // All hits of one installation carry one client id; another installation draws its own.
        Set<String> cids = cids(stub, "ev", "102");
        // All event hits for video 102 carry one client id.
        assertEquals(1, cids.size());
        // Clearing the default preferences makes the app behave as a fresh installation, so the
        // next hit draws a new client id.
        PreferenceManager.getDefaultSharedPreferences(player).edit().clear().commit();
        GoogleAnalyticsHelper.trackPageview(player, "Another installation");
        assertTrue(RunApp.idleUntil(() -> !cids(stub, "dp", "Another installation").isEmpty()));
        // The fresh installation's id must not match the earlier one.
        assertFalse(cids.containsAll(cids(stub, "dp", "Another installation")));
    }

    @Test
    public void theTopBarFadesAfterItsDelayAndATouchWithTheControllerHiddenHidesIt() throws Exception {
        VideoPlayerActivity player = RunApp.open(VideoPlayerActivity.class, new Intent().putExtra("video", VideoInfoTest.video(102, "")));
        View topBar = player.findViewById(R.id.topControlBar);
        // At 6.9 seconds the bar still shows and by 7.1 it is gone, so the fade happens between
        // those two times.
        RunApp.idleFor(6900);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        RunApp.idleFor(200);
        assertEquals(View.INVISIBLE, topBar.getVisibility());

        VideoPlayerActivity touched = RunApp.open(VideoPlayerActivity.class, new Intent().putExtra("video", VideoInfoTest.video(102, "")));
        long now = SystemClock.uptimeMillis();
        // A touch while the controller is hidden hides the bar at once.
        touched.findViewById(R.id.video_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.INVISIBLE, touched.findViewById(R.id.topControlBar).getVisibility());
    }

    @Test
    public void aPlaybackErrorShowsADialogWhoseButtonClosesThePlayer() throws Exception {
        VideoPlayerActivity player = RunApp.open(VideoPlayerActivity.class, new Intent().putExtra("video", VideoInfoTest.video(102, "")));
        shadowOf((VideoViewCustom) player.findViewById(R.id.video_view)).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
        // Idling for zero time runs the work posted by the error handler, so the dialog is
        // showing.
        RunApp.idleFor(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The player stays open until the dialog's button is pressed.
        assertFalse(player.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RunApp.idleFor(0);
        assertTrue(player.isFinishing());
    }

    /** The actions of the player events the stub received for video 102, titled as the player shows it. */
    private static List<String> events(MediaApiStub stub) {
        List<String> events = new ArrayList<>();
        synchronized (stub.hits()) {
            for (Map<String, String> hit : stub.hits()) {
                // Only event hits ("t" is "event") for video 102 count, and each must carry the
                // decoded title as its label.
                if ("event".equals(hit.get("t")) && "102".equals(hit.get("ev"))) {
                    assertEquals("Hope & Healing", hit.get("el"));
                    events.add(hit.get("ea"));
                }
            }
        }
        return events;
    }

    /** The client ids of the hits the stub received whose field holds the value. */
    private static Set<String> cids(MediaApiStub stub, String field, String value) {
        Set<String> cids = new HashSet<>();
        synchronized (stub.hits()) {
            for (Map<String, String> hit : stub.hits()) {
                // Matches the given field name on any hit type.
                if (value.equals(hit.get(field))) cids.add(hit.get("cid"));
            }
        }
        return cids;
    }

    /** A media player that has prepared the given source, as VideoView hands it to onPrepared. */
    private static MediaPlayer prepared(String url) throws Exception {
        // Registers a one-minute duration with no preparation delay for this URL, so the shadow
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepare();
        return mediaPlayer;
    }

    @Test
    public void livePlayerLoadsTheLiveItemAndPlaysIt() throws Exception {
        RunApp.stub();
        LivePlayerActivity live = RunApp.open(LivePlayerActivity.class, new Intent());
        TextView title = live.findViewById(R.id.videoTitle);
        // The title appears once the live item has loaded.
        assertTrue(RunApp.idleUntil(() -> title.getText().length() > 0));
        assertEquals("Live & Direct", title.getText().toString());
        // The live item's URL ends in "/media/10000.mp4".
        assertTrue(shadowOf((VideoViewCustom) live.findViewById(R.id.video_view)).getVideoURIString().endsWith("/media/10000.mp4"));
    }

    @Test
    public void aFailedLiveLoadShowsTheError() throws Exception {
        // With the live content request failing, the screen must show a toast.
        RunApp.stub().fail("/android/content_live.php");
        RunApp.open(LivePlayerActivity.class, new Intent());
        assertTrue(RunApp.idleUntil(() -> ShadowToast.getLatestToast() != null));
    }
}
