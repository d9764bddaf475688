package com.ek.sudoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a start, as a device's launcher does it: opens the manifest's LAUNCHER
 * activity and the activity that it starts. Used by the start (AppStart) and by the tests.
 */
final class App {
    private App() {
    }

    static Activity start() {
        // Robolectric's MediaPlayer.create gives null unless the host supplies media info.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        Context context = RuntimeEnvironment.getApplication();
        return follow(open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
    }

    /** Opens the activity that the given one started last. */
    static Activity follow(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
