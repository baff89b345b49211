package com.vallazo.android.victory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts the app from the manifest's launcher against the web API
 * stub, follows the screens it opens, lets the loads finish and prints the screen it ends on. Not
 * part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RunApp.stub();
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = RunApp.follow(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        while (true) {
            final Activity current = screen;
            RunApp.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null || RunApp.loaded(current.getWindow().getDecorView()));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) break;
            screen = RunApp.follow(next);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : RunApp.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
