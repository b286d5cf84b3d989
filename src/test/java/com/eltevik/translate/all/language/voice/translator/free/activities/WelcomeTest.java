package com.eltevik.translate.all.language.voice.translator.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltevik.translate.all.language.voice.translator.free.update.InAppUpdateHelper;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The welcome screen's return (request 101) and the in-app updates it starts. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private ActivityController<? extends MainActivity> controller;
    private MainActivity main;
    private FakeAppUpdateManager store;

    @Before
    public void setUp() throws Exception {
        Screens.resetConfig();
        controller = Screens.launch();
        main = controller.get();
        store = new FakeAppUpdateManager(main);
        main.updateManager = new InAppUpdateHelper(main, store);
    }

    @Test
    public void returnLogsTheEntryAndStartsAnAvailableFlexibleUpdate() {
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        Screens.returnFromWelcome(main, false);

        assertTrue(Screens.logged("Home_Screen_on_Entry"));
        assertTrue(store.isConfirmationDialogVisible());
        assertEquals(AppUpdateType.FLEXIBLE, (int) store.getTypeForUpdateInProgress());
        assertFalse(main.isFinishing());

        // A downloaded flexible update is installed.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        Screens.idleFor(0);
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void afterReleaseADownloadedUpdateIsInstalledOnResume() {
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        Screens.returnFromWelcome(main, false);
        main.updateManager.release();
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        Screens.idleFor(0);
        assertFalse(store.isInstallSplashScreenVisible());

        controller.pause().resume();
        Screens.idleFor(0);
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void noUpdateAvailableStartsNoFlow() {
        Screens.returnFromWelcome(main, false);
        assertFalse(store.isConfirmationDialogVisible());
    }

    @Test
    public void backOnTheWelcomeScreenClosesTheApp() {
        Screens.returnFromWelcome(main, true);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRefusedImmediateUpdateStartsAgain() {
        store.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        main.onActivityResult(InAppUpdateHelper.REQUEST_IMMEDIATE, Activity.RESULT_CANCELED, null);
        Screens.idleFor(0);
        assertTrue(store.isImmediateFlowVisible());
        assertTrue(Screens.logged("Update"));
    }
}
