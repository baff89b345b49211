package com.vallazo.android.victory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallazo.android.victory.activity.ChannelActivity;
import com.vallazo.android.victory.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.MediaApiStub;

/**
 * Runs the app in Robolectric the way Android would: activities built from the intents the app
 * starts, the main looper idled while the stub's answers arrive.
 */
public final class RunApp {

    public static MediaApiStub stub() {
        try {
            MediaApiStub stub = MediaApiStub.start();
            stub.clearFailures();
            stub.hits().clear();
            return stub;
        } catch (Exception e) {
            throw new IllegalStateException("the web API stub did not start", e);
        }
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    /** Lets the given time pass on the main looper's clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Opens the activity that the given one started, as Android would. */
    public static Activity follow(Intent started) throws ClassNotFoundException {
        Class<? extends Activity> activityClass = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return open(activityClass, started);
    }

    /** Starts the app from MainActivity and opens the home screen it hands the galleries to. */
    public static ChannelActivity home() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ChannelActivity home = (ChannelActivity) follow(shadowOf(main).getNextStartedActivity());
        // Every gallery answers on its own, in any order: waits until no row shows its loader.
        if (!idleUntil(() -> loaded(home.getWindow().getDecorView()))) {
            throw new AssertionError("the home screen's galleries did not all load");
        }
        return home;
    }

    /** Something is shown, and no row still shows its loader. */
    public static boolean loaded(View root) {
        return !texts(root).isEmpty() && !loading(root);
    }

    private static boolean loading(View view) {
        if (view.getId() == R.id.loader && view.isShown()) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (loading(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that a person sees under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
