/*
 * Drives MainActivity's action buttons under Robolectric. Each test starts from reset AppConfig
 * statics and a main screen whose welcome screen has already returned. It then sets the input and
 * output texts directly, clicks a button and checks the spinners, texts, clipboard, started
 * intents, speech engine or Snackbar. Spinner positions index AppConfig.languageNames, so 0 is
 * auto-detect, 21 English, 25 French and 53 Spanish.
 */
package com.eltevik.translate.all.language.voice.translator.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltevik.translate.all.language.voice.translator.free.R;
import com.eltevik.translate.all.language.voice.translator.free.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Swap, clear, copy, share, speak, voice input, and the settings kept across launches. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    private ActivityController<? extends MainActivity> controller;
    private MainActivity main;
    private TextView input;
    private TextView output;

    @Before
    public void setUp() throws Exception {
        // Runs before the launch so the app reads the default statics, with the remote fetch kept
        // off.
        Screens.resetConfig();
        controller = Screens.launch();
        main = controller.get();
        // Passing false lets the welcome screen time out instead of being left with back, so
        // MainActivity carries on to its main screen.
        Screens.returnFromWelcome(main, false);
        input = main.findViewById(R.id.editText);
        output = main.findViewById(R.id.translated_text_TextView);
    }

    private void select(int spinner, int language) {
        ((Spinner) main.findViewById(spinner)).setSelection(language);
        // Idling for zero ms runs the selection callbacks already posted to the main looper
        // without moving the clock.
        Screens.idleFor(0);
    }

    private void press(int button) {
        main.findViewById(button).performClick();
    }

    @Test
    public void swapIsOffForAutoDetectAndElseSwapsTheLanguagesAndClearsTheTexts() {
        // From starts at position 0, auto-detect, which has no language that could be swapped into
        // the target.
        assertFalse(main.findViewById(R.id.swap_button).isEnabled());
        select(R.id.from_lang_spinner, 25);
        input.setText("Bonjour");
        output.setText("Hello");
        press(R.id.swap_button);
        // The swap's effects are checked only after the looper has run what the click posted.
        Screens.idleFor(0);

        assertEquals(21, ((Spinner) main.findViewById(R.id.from_lang_spinner)).getSelectedItemPosition());
        assertEquals(25, ((Spinner) main.findViewById(R.id.to_lang_spinner)).getSelectedItemPosition());
        // Joining both texts checks that both are empty with a single assertion.
        assertEquals("", input.getText().toString() + output.getText());
    }

    @Test
    public void clearEmptiesInputAndOutput() {
        input.setText("Bonjour");
        output.setText("Hello");
        press(R.id.clear_edittext_button);
        assertEquals("", input.getText().toString() + output.getText());
    }

    @Test
    public void copyPutsTheTranslationOnTheClipboard() {
        output.setText("Hello");
        press(R.id.copytext_button);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsTheTranslationThroughAChooser() {
        output.setText("Hello");
        press(R.id.share_button);
        Intent chooser = Screens.started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speakSaysTheTranslationInTheTargetLanguageAtTheStoredPitchAndRate() {
        AppConfig.ttsPitch = 3;
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Fires the engine's init callback with SUCCESS by hand before anything is spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        select(R.id.to_lang_spinner, 53);
        output.setText("Hola");
        press(R.id.textToSpeech_to_button);

        assertEquals("Hola", shadowOf(tts).getLastSpokenText());
        assertEquals("es", shadowOf(tts).getCurrentLanguage().getLanguage());
        // TextToSpeech keeps pitch and rate in its private mParams bundle, which is read here by
        // reflection.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        // Pitch step 3 at 0.5 per step is 1.5, stored as 150; the default rate step 2 is 1.0,
        // stored as 100.
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(100, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

        // Position 0 is auto-detect, which has no language to speak in, so the Snackbar's message
        // is expected instead of speech.
        select(R.id.to_lang_spinner, 0);
        press(R.id.textToSpeech_to_button);
        assertEquals(main.getString(R.string.tts_not_supported), Screens.snackbar(main));
    }

    @Test
    public void voiceInputAsksInTheSourceLanguageAndFillsTheInput() {
        select(R.id.from_lang_spinner, 25);
        press(R.id.voice_input_button);
        // Voice input is started for a result, so it is taken from the for-result queue rather
        // than with Screens.started.
        Intent recognize = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        assertEquals("fr", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        ArrayList<String> heard = new ArrayList<>(List.of("bonjour", "bon jour"));
        // Two hypotheses are handed back, and only the first, bonjour, is expected in the input.
        shadowOf(main).receiveResult(recognize, MainActivity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("bonjour", input.getText().toString());
    }

    @Test
    public void withoutARecognizerVoiceInputOffersAnInstall() {
        // checkActivities makes Robolectric resolve intents against installed activities, so with
        // no recognizer installed the start fails and the Snackbar appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(R.id.voice_input_button);
        assertEquals(main.getString(R.string.speech_not_supported), Screens.snackbar(main));
        TextView install = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Install", install.getText().toString());
    }

    @Test
    public void languagesAndTheCountSurviveARelaunch() throws Exception {
        select(R.id.from_lang_spinner, 25);
        select(R.id.to_lang_spinner, 53);
        AppConfig.charactersTranslated = 42;
        // The count is zeroed after the first screen is paused and stopped, so the 42 expected
        // after the relaunch can only come from what was stored, not from the static.
        controller.pause().stop();
        AppConfig.charactersTranslated = 0;

        MainActivity relaunched = Screens.mainScreen();
        assertEquals(25, ((Spinner) relaunched.findViewById(R.id.from_lang_spinner)).getSelectedItemPosition());
        // Checked by name: position 53 is Spanish.
        assertEquals("Spanish", ((Spinner) relaunched.findViewById(R.id.to_lang_spinner)).getSelectedItem());
        assertEquals(42, AppConfig.charactersTranslated);
    }
}
