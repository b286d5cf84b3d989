package com.eltevik.translate.all.language.voice.translator.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltevik.translate.all.language.voice.translator.free.R;
import com.eltevik.translate.all.language.voice.translator.free.api.RestAPIClient;
import com.eltevik.translate.all.language.voice.translator.free.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Translate, paste and the rating prompt, against a local server in place of the translation API. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    private final MockWebServer server = new MockWebServer();
    private MainActivity main;
    private EditText input;
    private TextView output;

    @Before
    public void setUp() throws Exception {
        Screens.resetConfig();
        server.start();
        System.setProperty("translate.api.url", server.url("/").toString());
        main = Screens.mainScreen();
        input = main.findViewById(R.id.editText);
        output = main.findViewById(R.id.translated_text_TextView);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("translate.api.url");
        server.shutdown();
    }

    /** Presses the button with the server's answer queued; returns the form the app sent. */
    private String press(int button, String answer) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"lang\":\"en-es\",\"text\":[\"" + answer + "\",\"other\"]}"));
        main.findViewById(button).performClick();
        Screens.waitFor(() -> answer.contentEquals(output.getText()));
        return server.takeRequest().getBody().readUtf8();
    }

    @Test
    public void translateSendsKeyTextAndPairAndShowsTheFirstTextReturned() throws Exception {
        RestAPIClient.apiKey = "test-key";
        ((Spinner) main.findViewById(R.id.from_lang_spinner)).setSelection(21);
        ((Spinner) main.findViewById(R.id.to_lang_spinner)).setSelection(53);
        Screens.idleFor(0);
        input.setText("House");
        long counted = AppConfig.charactersTranslated;

        assertEquals("key=test-key&text=House&lang=en-es", press(R.id.translate_button, "Casa"));
        assertEquals("Casa", output.getText().toString());
        assertEquals(counted + 5, AppConfig.charactersTranslated);
    }

    @Test
    public void autoDetectSendsOnlyTheTargetCode() throws Exception {
        input.setText("Casa");
        assertTrue(press(R.id.translate_button, "House").endsWith("&lang=en"));
    }

    @Test
    public void emptyOrTooLongInputIsNotSent() {
        main.findViewById(R.id.translate_button).performClick();
        assertEquals(main.getString(R.string.empty_edittext_warning), Screens.snackbar(main));

        input.setText("x".repeat(5001));
        main.findViewById(R.id.translate_button).performClick();
        assertEquals(String.format(main.getString(R.string.characters_limit_warning), 5000), Screens.snackbar(main));
        assertEquals("", input.getText().toString());
        assertEquals(0, server.getRequestCount());
    }

    /** Translates a word and returns the message that the failure shows. */
    private String failureMessage() throws Exception {
        input.setText("House");
        main.findViewById(R.id.translate_button).performClick();
        Screens.waitFor(() -> Screens.snackbar(main) != null);
        return Screens.snackbar(main);
    }

    @Test
    public void networkFailureShowsCheckInternet() throws Exception {
        server.shutdown();
        assertEquals(main.getString(R.string.check_internet), failureMessage());
    }

    @Test
    public void anErrorAnswerShowsCheckInternet() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(400));
        assertEquals(main.getString(R.string.check_internet), failureMessage());
    }

    @Test
    public void pasteTranslatesTheClipboardAndAnEmptyClipboardShowsAnError() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.clearPrimaryClip();
        main.findViewById(R.id.clipboard_button).performClick();
        assertEquals(main.getString(R.string.clipboard_paste_error), Screens.snackbar(main));

        clipboard.setPrimaryClip(ClipData.newPlainText("", "Gato"));
        assertTrue(press(R.id.clipboard_button, "Cat").contains("text=Gato&"));
    }

    /** Translates once the session is past the threshold, and returns the rating prompt's stars. */
    private RatingBar ratingPrompt() throws Exception {
        AppConfig.rateUsageThreshold = 0;
        input.setText("Casa");
        press(R.id.translate_button, "House");
        Screens.idleFor(AppConfig.rateShowDelay);
        return Screens.dialog().findViewById(R.id.rate_dialog_ratingBar);
    }

    @Test
    public void highRatingOpensTheStoreListing() throws Exception {
        ratingPrompt().setRating(5);
        Intent store = Screens.started(main);
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(Screens.dialog().isShowing());
    }

    @Test
    public void lowRatingOpensAFeedbackMail() throws Exception {
        ratingPrompt().setRating(2);
        assertEquals("mailto", Screens.started(main).getData().getScheme());
    }

    @Test
    public void laterDismissesTheRatingPrompt() throws Exception {
        ratingPrompt();
        Screens.dialog().findViewById(R.id.rate_later_btn).performClick();
        assertFalse(Screens.dialog().isShowing());
    }

    @Test
    public void noRatingPromptBeforeTheThreshold() throws Exception {
        input.setText("Casa");
        press(R.id.translate_button, "House");
        Screens.idleFor(AppConfig.rateShowDelay);
        assertEquals(null, Screens.dialog());
    }
}
