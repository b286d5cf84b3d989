/*
 * Checks the first launch. After the welcome screen returns, the translate button is present and
 * the target spinner lists every entry of AppConfig.languageNames in order, with English selected.
 * The source spinner sits on auto-detect at position 0. A rotation must leave the activity in
 * place, so that typed input stays.
 */
package com.eltevik.translate.all.language.voice.translator.free.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.res.Configuration;
import android.widget.EditText;
import android.widget.Spinner;

import com.eltevik.translate.all.language.voice.translator.free.R;
import com.eltevik.translate.all.language.voice.translator.free.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        Screens.resetConfig();
    }

    @Test
    public void launchShowsTheMainScreenWithTheLanguagesAfterTheWelcomeScreen() throws Exception {
        MainActivity main = Screens.mainScreen();

        assertNotNull(main.findViewById(R.id.translate_button));
        Spinner to = main.findViewById(R.id.to_lang_spinner);
        String[] listed = new String[to.getCount()];
        // Copying the adapter's items one by one lets assertArrayEquals compare the whole list,
        // order included.
        for (int i = 0; i < listed.length; i++) {
            listed[i] = (String) to.getItemAtPosition(i);
        }
        assertArrayEquals(AppConfig.languageNames, listed);
        assertEquals("English", to.getSelectedItem());
        assertEquals(0, ((Spinner) main.findViewById(R.id.from_lang_spinner)).getSelectedItemPosition());
    }

    /** The activity ends the process when it is destroyed, so a rotation must not recreate it. */
    @Test
    public void rotatingKeepsTheScreenAndItsInput() throws Exception {
        ActivityController<? extends MainActivity> controller = Screens.launch();
        MainActivity main = controller.get();
        // The welcome screen's return is run here rather than with mainScreen, because the
        // controller is kept for the configuration change.
        Screens.returnFromWelcome(main, false);
        ((EditText) main.findViewById(R.id.editText)).setText("Bonjour");
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);

        // assertSame checks that the same instance is still there, so the activity handled the
        // change without being recreated.
        assertSame(main, controller.get());
        assertEquals("Bonjour", ((EditText) main.findViewById(R.id.editText)).getText().toString());
    }
}
