/*
 * Launches the app through the welcome screen and prints the selected languages, the input, the
 * output and any Snackbar, without asserting anything. When the text property is set, it selects
 * the named languages, types the text, presses Translate and prints the screen again once a result
 * or a message appears.
 */
package com.eltevik.translate.all.language.voice.translator.free.activities;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltevik.translate.all.language.voice.translator.free.R;
import com.eltevik.translate.all.language.voice.translator.free.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Starts the app under Robolectric and prints its main screen: mvn -B test -Dtest=AppStart.
 * With -Dtext=..., and optionally -Dfrom=... and -Dto=... (language names), it types the text,
 * presses Translate and prints the screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity main = Screens.mainScreen();
        print(main);
        String text = System.getProperty("text");
        if (text != null) {
            // A missing from or to property leaves that spinner where the launch put it.
            select(main, R.id.from_lang_spinner, System.getProperty("from"));
            select(main, R.id.to_lang_spinner, System.getProperty("to"));
            ((EditText) main.findViewById(R.id.editText)).setText(text);
            main.findViewById(R.id.translate_button).performClick();
            TextView output = main.findViewById(R.id.translated_text_TextView);
            // The translation comes back from another thread, so this polls the looper until the
            // output fills or a Snackbar shows; waitFor stops after 250 rounds of 20 ms, about
            // five seconds, and the screen is printed either way.
            Screens.waitFor(() -> output.length() > 0 || Screens.snackbar(main) != null);
            print(main);
        }
    }

    private static void select(MainActivity main, int spinner, String language) {
        // A name that is not in languageNames gives indexOf -1, which is passed to setSelection as
        // it is.
        if (language != null) {
            ((Spinner) main.findViewById(spinner)).setSelection(Arrays.asList(AppConfig.languageNames).indexOf(language));
        }
    }

    private static void print(MainActivity main) {
        System.out.println("From:   " + ((Spinner) main.findViewById(R.id.from_lang_spinner)).getSelectedItem());
        System.out.println("To:     " + ((Spinner) main.findViewById(R.id.to_lang_spinner)).getSelectedItem());
        System.out.println("Input:  " + ((TextView) main.findViewById(R.id.editText)).getText());
        System.out.println("Output: " + ((TextView) main.findViewById(R.id.translated_text_TextView)).getText());
        String message = Screens.snackbar(main);
        if (message != null) {
            System.out.println("Message: " + message);
        }
    }
}
