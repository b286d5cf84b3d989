/*
 * Checks how fetched remote values change AppConfig and the main screen. Each test writes its
 * values as JSON to a temporary file named by the firebase.remoteconfig.values property. It then
 * launches with remoteFetchTime at 1000 ms and waits for a remote_config log line starting with
 * task. The values set the limits and timings, invert the translate button's colours, show update
 * dialogs, or show an in-app message.
 */
package com.eltevik.translate.all.language.voice.translator.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.eltevik.translate.all.language.voice.translator.free.R;
import com.eltevik.translate.all.language.voice.translator.free.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** Remote config, through the stand-in's values file, once remoteFetchTime has passed. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Set by fetch and used by each test once fetch returns.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Screens.resetConfig();
    }

    @After
    public void tearDown() {
        // Cleared so that one test's values file is not read by a later launch in the same JVM.
        System.clearProperty("firebase.remoteconfig.values");
    }

    /** Launches with the server's values (JSON, or none) and waits until they are fetched. */
    private void fetch(String json) throws Exception {
        if (json != null) {
            File values = File.createTempFile("remote", ".json");
            // deleteOnExit removes the file when the JVM ends, not when the test ends.
            values.deleteOnExit();
            Files.writeString(values.toPath(), json);
            System.setProperty("firebase.remoteconfig.values", values.getPath());
        }
        // A first launch loads the classes, so that the content view is up before the fetch.
        Screens.launch();
        // Lowered only after the first launch, whose remoteFetchTime is still Integer.MAX_VALUE
        // from resetConfig, so only the second launch fetches, 1000 ms after it starts.
        AppConfig.remoteFetchTime = 1000;
        main = Screens.mainScreen();
        // The fetch finishes on another thread, so waitFor polls the looper for up to about five
        // seconds.
        Screens.waitFor(() -> ShadowLog.getLogsForTag("remote_config").stream().anyMatch(log -> log.msg.startsWith("task")));
    }

    @Test
    public void valuesApplyTheLimitsAndInvertTheButtons() throws Exception {
        fetch("{\"characters_limit\": 400, \"characters_limit_max\": 500, \"inApp_rate_usage_threshold\": 600,"
                + " \"inApp_rate_show_delay\": 700, \"app_entry_time\": 800, \"remote_fetch_time\": 900,"
                + " \"cache_expiration_time\": 60, \"invert_button_colors\": true}");
        // Each value lands in its own field, so 400 to 900 and 60 come back unchanged.
        assertEquals(400, AppConfig.charactersLimit);
        assertEquals(500, AppConfig.charactersLimitMax);
        assertEquals(600, AppConfig.rateUsageThreshold);
        assertEquals(700, AppConfig.rateShowDelay);
        assertEquals(800, AppConfig.appEntryTime);
        assertEquals(900, AppConfig.remoteFetchTime);
        assertEquals(60, AppConfig.remoteCacheExpire);
        ImageView translate = main.findViewById(R.id.translate_button);
        // With invert_button_colors the button gets a white background tint and a black icon tint;
        // without values the background tint stays black.
        assertEquals(Color.WHITE, translate.getBackgroundTintList().getDefaultColor());
        assertEquals(Color.BLACK, translate.getImageTintList().getDefaultColor());
    }

    @Test
    public void withoutValuesTheDefaultsStay() throws Exception {
        // With no property set, no values file is read, the 5000 limit from resetConfig stays and
        // no dialog appears.
        fetch(null);
        assertEquals(5000, AppConfig.charactersLimitMax);
        assertEquals(Color.BLACK, ((ImageView) main.findViewById(R.id.translate_button)).getBackgroundTintList().getDefaultColor());
        assertNull(Screens.dialog());
    }

    @Test
    public void aValueThatIsNoNumberIsRecordedAsACrashAndTheLimitStays() throws Exception {
        // The value many is not a number, so the limit stays at 5000 and a FirebaseCrashlytics log
        // entry is expected.
        fetch("{\"characters_limit_max\": \"many\"}");
        assertEquals(5000, AppConfig.charactersLimitMax);
        assertFalse(ShadowLog.getLogsForTag("FirebaseCrashlytics").isEmpty());
    }

    @Test
    public void aMustUpdateCannotBeCancelledAndItsExitClosesTheTask() throws Exception {
        fetch("{\"update_status\": \"must\"}");
        AlertDialog dialog = Screens.dialog();
        // Back leaves a must-update dialog showing, because it cannot be cancelled.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The positive button opens the store listing and leaves the dialog up, so its neutral
        // button can then close the task.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), Screens.started(main).getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anOptionalUpdateIsDismissedWithNotNow() throws Exception {
        fetch("{\"update_status\": \"optional\", \"update_message\": \"Version 2 is out\"}");
        AlertDialog dialog = Screens.dialog();
        Button notNow = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // An optional update offers Not now as its neutral button, which only dismisses the dialog
        // and keeps the activity.
        assertEquals("Not now", notNow.getText().toString());
        notNow.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theInAppMessageShowsWhenItsImageFailsAndItsButtonOpensTheLink() throws Exception {
        fetch("{\"inapp_msg_enabled\": true, \"inapp_message\": \"Hello\", \"inapp_msg_btn\": \"Open\","
                + " \"inapp_msg_link\": \"https://example.org/news\", \"inapp_msg_img_url\": \"http://localhost:9/none.png\"}");
        // The image URL is not expected to load, yet the message must still show; waitFor covers
        // the failed load reporting from another thread.
        Screens.waitFor(() -> Screens.dialog() != null);
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://example.org/news", Screens.started(main).getDataString());
    }
}
