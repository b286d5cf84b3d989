package com.eltevik.translate.all.language.voice.translator.free.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eltevik.translate.all.language.voice.translator.free.config.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        AppConfig.remoteFetchTime = 3000;
        AppConfig.remoteCacheExpire = 3600;
        AppConfig.charactersLimitMax = 5000;
        AppConfig.rateUsageThreshold = 60000;
        AppConfig.rateShowDelay = 2000;
    }

    /** Starts the manifest's launcher activity; the welcome screen is then on top of it. */
    static ActivityController<? extends MainActivity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends MainActivity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        return Robolectric.buildActivity(main, launcher).setup();
    }

    /** Runs the welcome screen that MainActivity opened until it returns, and hands back its result. */
    static WelcomeActivity returnFromWelcome(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        idleFor(AppConfig.appEntryTime);
        shadowOf(main).receiveResult(intent, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
        return welcome;
    }

    /** Launches the app and lets the welcome screen return to the main screen. */
    static MainActivity mainScreen() throws ClassNotFoundException {
        MainActivity main = launch().get();
        returnFromWelcome(main);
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

    /** The text of the Snackbar on screen, or null. */
    static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
