/*
 * Wraps Play's AppUpdateManager for one activity. startUpdate fetches the update info and starts
 * the requested flow only when an update is available and that type is allowed. The constructor
 * registers an install listener that completes a downloaded flexible update, and release
 * unregisters it, so each helper should be released when its activity goes away. onResume repeats
 * the check when the app returns, and every failure is only logged under in_app_update.
 */
package com.eltevik.translate.all.language.voice.translator.free.update;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Starts Play's in-app updates. The flows return to the activity's onActivityResult under 201
 * (flexible) and 202 (immediate).
 */
public class InAppUpdateHelper {
    public enum UpdateType {TYPE_FLEXIBLE, TYPE_IMMEDIATE}

    public static final int REQUEST_FLEXIBLE = 201;
    public static final int REQUEST_IMMEDIATE = 202;

    private final Activity activity;
    private final AppUpdateManager appUpdateManager;
    private final InstallStateUpdatedListener installListener;

    public InAppUpdateHelper(Activity activity) {
        // Builds the manager from the activity; the second constructor lets a caller supply its
        // own manager instead.
        this(activity, AppUpdateManagerFactory.create(activity));
    }

    public InAppUpdateHelper(Activity activity, AppUpdateManager appUpdateManager) {
        this.activity = activity;
        this.appUpdateManager = appUpdateManager;
        // A flexible update is installed as soon as it has downloaded.
        installListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate();
            }
        };
        // The listener stays registered for the helper's whole life and is removed only by
        // release.
        appUpdateManager.registerListener(installListener);
    }

    public void startUpdate(UpdateType type) {
        // The enum picks Play's type and the request code together, so TYPE_FLEXIBLE gives
        // FLEXIBLE with 201 and TYPE_IMMEDIATE gives IMMEDIATE with 202.
        int updateType = type == UpdateType.TYPE_FLEXIBLE ? AppUpdateType.FLEXIBLE : AppUpdateType.IMMEDIATE;
        int requestCode = type == UpdateType.TYPE_FLEXIBLE ? REQUEST_FLEXIBLE : REQUEST_IMMEDIATE;
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // When no update is available or Play does not allow this type, nothing starts and the
            // caller gets no signal.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(updateType)) {
                startFlow(info, updateType, requestCode);
            }
        }).addOnFailureListener(e -> Log.e("in_app_update", e.toString()));
    }

    /** Installs a flexible update that has downloaded, and resumes an immediate one in progress. */
    public void onResume() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate();
            } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // An immediate flow that began earlier and has not finished is started again, so
                // the user returns to it after leaving the app.
                startFlow(info, AppUpdateType.IMMEDIATE, REQUEST_IMMEDIATE);
            }
        }).addOnFailureListener(e -> Log.e("in_app_update", e.toString()));
    }

    public void release() {
        appUpdateManager.unregisterListener(installListener);
    }

    private void startFlow(AppUpdateInfo info, int updateType, int requestCode) {
        try {
            // A SendIntentException is only logged, so in that case the flow does not start and no
            // result reaches the activity.
            appUpdateManager.startUpdateFlowForResult(info, updateType, activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            Log.e("in_app_update", e.toString());
        }
    }
}
