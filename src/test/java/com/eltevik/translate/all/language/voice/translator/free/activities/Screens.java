package com.eltevik.translate.all.language.voice.translator.free.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltevik.translate.all.language.voice.translator.free.config.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as a user does and drives its main looper; shared by the tests and AppStart. */
final class Screens {
    private Screens() {
    }

    /** AppConfig's statics outlive a test in the same JVM: put back those the app or a test changes. */
    static void resetConfig() {
        AppConfig.exitOnWelcomeResult = false;
        AppConfig.appEntryTime = 2000;
        // The fetch runs on a Timer in real time, and would land in later tests: none unless a test asks.
        AppConfig.remoteFetchTime = Integer.MAX_VALUE;
        AppConfig.remoteCacheExpire = 3600;
        AppConfig.charactersLimitMax = 5000;
        AppConfig.rateUsageThreshold = 60000;
        AppConfig.rateShowDelay = 2000;
        AppConfig.ttsPitch = 2;
    }

    /**
     * Starts the manifest's launcher activity, with extras given as name, value pairs as a
     * notification hands them on; the welcome screen is then on top of it.
     */
    static ActivityController<? extends MainActivity> launch(String... extras) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            launcher.putExtra(extras[i], extras[i + 1]);
        }
        Class<? extends MainActivity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        ActivityController<? extends MainActivity> controller = Robolectric.buildActivity(main, launcher).setup();
        idleFor(200); // MainActivity shows its content 200 ms after onCreate
        return controller;
    }

    /**
     * Runs the welcome screen that MainActivity opened until it returns, or until it is left
     * with back, and hands its result back to MainActivity.
     */
    static void returnFromWelcome(MainActivity main, boolean back) {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        if (back) {
            welcome.onBackPressed();
        }
        idleFor(AppConfig.appEntryTime);
        shadowOf(main).receiveResult(intent, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app and lets the welcome screen return to the main screen. */
    static MainActivity mainScreen() throws ClassNotFoundException {
        MainActivity main = launch().get();
        returnFromWelcome(main, false);
        return main;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity that the app started last, other than for a result. */
    static Intent started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Whether Logcat holds the analytics event. */
    static boolean logged(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("event " + event + " "));
    }

    /** The text of the Snackbar on screen, or null. */
    static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
