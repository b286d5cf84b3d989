/*
 * Checks the dialog that back opens on the main screen and how launch intents with extras are
 * handled. A star rating on the dialog opens the store listing for a high score or mail for a low
 * one, and the activity then finishes. The package, link and message extras open a listing, a
 * browser or a dialog, either at launch or through a new intent to a running activity.
 */
package com.eltevik.translate.all.language.voice.translator.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.eltevik.translate.all.language.voice.translator.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Back's exit dialog, and the intents that notifications hand to the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndNotificationTest {
    @Before
    public void setUp() {
        Screens.resetConfig();
    }

    /** Presses back on the main screen and returns the exit dialog. */
    private static AlertDialog exitDialog(MainActivity main) {
        // onBackPressed is called directly; Screens.dialog then idles the looper and returns the
        // latest dialog shown.
        main.onBackPressed();
        return Screens.dialog();
    }

    @Test
    public void starsOnTheExitDialogRateThenFinish() throws Exception {
        MainActivity main = Screens.mainScreen();
        ((RatingBar) exitDialog(main).findViewById(R.id.exit_dialog_ratingBar)).setRating(4);
        assertEquals("market://details?id=" + main.getPackageName(), Screens.started(main).getDataString());
        assertTrue(main.isFinishing());

        // A fresh launch is needed because the first activity is already finishing.
        main = Screens.mainScreen();
        ((RatingBar) exitDialog(main).findViewById(R.id.exit_dialog_ratingBar)).setRating(1);
        assertEquals("mailto", Screens.started(main).getData().getScheme());
        assertTrue(main.isFinishing());
    }

    @Test
    public void quitClosesTheAppAndCancelDismisses() throws Exception {
        MainActivity main = Screens.mainScreen();
        AlertDialog dialog = exitDialog(main);
        // Cancel only dismisses the dialog, and the activity stays.
        dialog.findViewById(R.id.exit_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        exitDialog(main).findViewById(R.id.exit_quit_btn).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void packageAndLinkExtrasOpenTheListingAndTheBrowser() throws Exception {
        // The package extra names another app, and only the listing URI's ending, details?id=
        // followed by that package, is checked.
        MainActivity main = Screens.launch("package", "org.example.app").get();
        assertTrue(Screens.started(main).getDataString().endsWith("details?id=org.example.app"));

        main = Screens.launch("link", "https://example.org/page").get();
        Intent browser = Screens.started(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/page", browser.getDataString());
    }

    @Test
    public void messagesShowInADialogWithUpdateWhenTheyMentionIt() throws Exception {
        MainActivity main = Screens.launch("message", "Hello there").get();
        assertEquals("Okay", Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The second message reaches an activity that is already running, through a new intent,
        // and it mentions UPDATE in capitals, which gives the dialog a positive button that opens
        // the store listing.
        ActivityController<? extends MainActivity> running = Screens.launch();
        running.newIntent(new Intent().putExtra("message", "Please UPDATE the app"));
        AlertDialog dialog = Screens.dialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The listing is for the app's own package, read from the first activity since both belong
        // to the same app.
        assertEquals("market://details?id=" + main.getPackageName(), Screens.started(running.get()).getDataString());
    }
}
