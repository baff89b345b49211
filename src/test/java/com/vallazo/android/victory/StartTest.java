/*
 * Checks the app's start against the web API stub. On success, MainActivity hands the loaded
 * galleries to ChannelActivity and finishes. A failed load leaves it open with an error toast.
 * Starting also sends a pageview hit to the stub's collect endpoint. Each test begins with
 * RunApp.stub, which clears the stub's failures and recorded hits.
 */
package com.vallazo.android.victory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.vallazo.android.victory.activity.ChannelActivity;
import com.vallazo.android.victory.activity.MainActivity;
import com.vallazo.android.victory.item.VideoCategoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.MediaApiStub;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsTheGalleriesOpensHomeWithThemAndCloses() throws Exception {
        RunApp.stub();
        MainActivity main = RunApp.open(MainActivity.class, new Intent());
        // Polls until MainActivity finishes, which the test expects only after it has started the
        // home screen with the galleries.
        assertTrue(RunApp.idleUntil(main::isFinishing));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), home.getComponent().getClassName());
        // Five top-level galleries in the catalog's order. The third gallery carries
        // sub-categories, and the first of them is named Kids.
        VideoCategoryItem[] galleries = (VideoCategoryItem[]) home.getParcelableArrayExtra("galleries");
        assertEquals(5, galleries.length);
        assertEquals("recommended", galleries[0].getCd());
        assertEquals("Kids", galleries[2].getVideoCategoryItems()[0].getNm());
    }

    @Test
    public void failedLoadShowsTheErrorAndStays() throws Exception {
        // Only the categories path answers 500 here. The failure stays set until the next
        // RunApp.stub call clears it.
        RunApp.stub().fail("/android/categories.php");
        MainActivity main = RunApp.open(MainActivity.class, new Intent());
        // The error arrives as a toast once the failed request returns. Any non-empty text passes,
        // because its wording is not checked.
        assertTrue(RunApp.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void startSendsItsPageviewToTheCollectUrl() throws Exception {
        MediaApiStub stub = RunApp.stub();
        RunApp.open(MainActivity.class, new Intent());
        // The hit is sent asynchronously, so the test polls the stub's recorded hits until one of
        // type pageview appears.
        assertTrue(RunApp.idleUntil(() -> first(stub, "pageview") != null));
        Map<String, String> hit = first(stub, "pageview");
        assertEquals("pageview", hit.get("t"));
        assertEquals("All Shows", hit.get("dp"));
        assertEquals("UA-00000000-1", hit.get("tid"));
        assertEquals("Victory", hit.get("an"));
        // dimension1 must carry the device model that the Robolectric run reports.
        assertEquals(Build.MODEL, hit.get("dimension1"));
    }

    /**
     * Returns the first recorded hit whose t parameter equals type, or null if none has arrived
     * yet. It holds the hits list's lock while scanning, so that changes made through the list's
     * synchronized methods wait until the loop ends.
     */
    private static Map<String, String> first(MediaApiStub stub, String type) {
        synchronized (stub.hits()) {
            for (Map<String, String> hit : stub.hits()) {
                if (type.equals(hit.get("t"))) return hit;
            }
        }
        return null;
    }
}
