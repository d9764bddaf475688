/*
 * Drives Robolectric the way a device's launcher would. launch resolves the package's launch
 * intent, builds and sets up that activity, then builds and sets up whatever that activity
 * started. After each setup it drains the main looper, so work the activity posted has already
 * run. follow repeats the second step from any activity, and start reduces launch to its activity.
 * open maps the intent's component class name to an Activity subclass by reflection, so every
 * intent it gets must name an explicit component.
 */
package com.ek.sudoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a start, as a device's launcher does it: opens the manifest's LAUNCHER
 * activity and the activity that it starts. Used by the start (AppStart) and by the tests.
 */
final class App {
    private App() {
    }

    static Activity start() {
        return launch().get();
    }

    /** Like start, but gives the controller of the activity that the launcher's activity opened. */
    static ActivityController<? extends Activity> launch() {
        // Robolectric's MediaPlayer.create gives null unless the host supplies media info.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        Context context = RuntimeEnvironment.getApplication();
        // Setting up the launcher activity records the intent it starts, which the next line
        // reads.
        Activity launcher = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
        // getNextStartedActivity consumes the recorded intent, so a later call on the same
        // activity moves past it.
        return open(shadowOf(launcher).getNextStartedActivity());
    }

    /** Opens the activity that the given one started last. */
    static Activity follow(Activity from) {
        return open(shadowOf(from).getNextStartedActivity()).get();
    }

    static ActivityController<? extends Activity> open(Intent intent) {
        try {
            // A null component or a class that is not an Activity fails here, before anything is
            // built.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the returned activity
            // is fully shown.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Without this, work posted during setup would still wait in the paused looper when
            // the caller inspects the screen.
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        // Runs every task due on the main looper; Robolectric leaves posted work queued until this
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
