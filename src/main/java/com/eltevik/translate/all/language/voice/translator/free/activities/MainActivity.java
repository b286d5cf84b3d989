/*
 * Runs the translator's main screen. The user picks source and target languages from two
 * searchable spinners that share one adapter, then types, pastes or dictates text. The text is
 * sent through a Retrofit call, and the result can be copied, shared or spoken with TextToSpeech.
 * User settings live in static AppConfig fields: loadSettings fills them from SharedPreferences in
 * onCreate, and saveSettings writes them back in onStop and onDestroy. onCreate starts a welcome
 * activity for a result, schedules a Firebase Remote Config fetch and inflates the layout 200 ms
 * later. The remote values can change limits and button tints, or open update and message dialogs,
 * and the welcome result then starts an in-app update through InAppUpdateHelper.
 */
package com.eltevik.translate.all.language.voice.translator.free.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.eltevik.translate.all.language.voice.translator.free.R;
import com.eltevik.translate.all.language.voice.translator.free.api.RestAPIClient;
import com.eltevik.translate.all.language.voice.translator.free.config.AppConfig;
import com.eltevik.translate.all.language.voice.translator.free.model.TranslateResponse;
import com.eltevik.translate.all.language.voice.translator.free.update.InAppUpdateHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import pl.utkala.searchablespinner.SearchableSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that a single onClick method handles every floating button
 * and the swap button, dispatching on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the speech recognizer, matched in onActivityResult. It sits in the same
     * switch as InAppUpdateHelper's request codes and AppConfig.welcomeRequestCode, so a value
     * equal to any of them would not compile as a duplicate case label.
     */
    private static final int RESULT_SPEECH = 0;
    /**
     * Assigned in initialSetup. showInAppMessage and showMessageDialog use it as their dialog
     * context, so they must not run before initialSetup has set it.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainActivity instance;

    //global vars
    ArrayList<Locale> availableLocales = new ArrayList<>();
    /**
     * Bound to a specific engine package in initViews, and set back to null in onDestroy after
     * stop and shutdown.
     */
    TextToSpeech textToSpeech;
    TextView translatedTextView;
    EditText inputEditText;
    /**
     * Both spinners use languageAdapter, so a selected position is an index into
     * AppConfig.languageNames and AppConfig.languageCodes alike.
     */
    SearchableSpinner fromLangSpinner, toLangSpinner;
    ArrayAdapter<String> languageAdapter;
    ImageView swapBtn;
    FloatingActionButton translateBtn, clearInputBtn, reqVoice, clipboardBtn, copyBtn, shareBtn, ttsBtn;
    FirebaseAnalytics mFirebaseAnalytics;
    ConstraintLayout layout;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    ProgressBar progressBar;
    InAppUpdateHelper updateManager;

    //Start: Variables for showing in-app rating
    private long sessionStartTime;
    /**
     * Becomes true once the rate dialog has been shown in this activity instance and is not
     * persisted. The delayed check that shows the dialog compares the current time with
     * sessionStartTime, which onCreate records.
     */
    private boolean ratingPromptShown = false;
    //End

    private long startTime;
    /**
     * Loaded from the "last_version_code" preference, which defaults to 3. saveSettings always
     * writes 3, so fetchRemoteConfig bypasses the cache only when an earlier stored value is below
     * 3.
     */
    private int lastVersion = 0;
    /**
     * Overwritten by the remote "update_type" string, and read when the welcome screen returns.
     * Only "flexible" and "immediate" start an update; any other value, including an empty one,
     * starts none. Whatever value the field holds at that moment is the one used.
     */
    private String updateType = "flexible";

    static {
        // Runs once when the class is initialized, before any instance exists. If the library
        // cannot be loaded, class initialization fails with UnsatisfiedLinkError and the activity
        // cannot start.
        System.loadLibrary("native-lib");
    }

    /**
     * Called when a rating above 3 is given in the rate dialog or the exit dialog. It logs an
     * analytics event and opens the store app through the market: scheme. If no app handles that
     * scheme, it opens the https listing page in a browser instead.
     */
    private void openPlayStoreListing() {
        Bundle params = new Bundle();
        params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
        params.putString("event_device", Build.MODEL);
        mFirebaseAnalytics.logEvent("Rate_clicked_on_Nav_Drawer", params);
        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Runs on a java.util.Timer thread once AppConfig.remoteFetchTime ms have passed (see
     * initialSetup). AppConfig.remoteCacheExpire is used as the minimum fetch interval in seconds,
     * so a fetch within that interval returns the cached values instead of contacting the server.
     */
    private void fetchRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        long cacheExpiration = AppConfig.remoteCacheExpire;
        // After an app update, skip the cache so that each fetch goes to the server.
        if (3 > lastVersion) {
            // For example, a stored last_version_code of 2 forces a zero interval here. The
            // default and the saved value are both 3, so the configured expiry is kept in that
            // case.
            cacheExpiration = 0;
            Log.d("remote_config", "cache expiration 0 on app update");
        }

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setMinimumFetchIntervalInSeconds(cacheExpiration);

        // The settings and the defaults are both applied asynchronously, and fetchAndActivate
        // below is called without waiting on either.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings.build());
        // Set default Remote Config parameter values. An in-app default is set so that the app can
        // use Remote Config values if a problem occurs or if the fetch fails to provide
        // values. See res/xml/remote_config_defaults.xml.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The listeners are registered against this activity, so the Tasks API calls them on the
        // main thread and drops them when the activity stops. Running on the main thread matters
        // because applyRemoteConfig can show dialogs. isSuccessful is also true when no new values
        // were activated, so applyRemoteConfig runs after any successful completion, even one
        // served from cache.
        Task<Boolean> fetchTask = mFirebaseRemoteConfig.fetchAndActivate();
        fetchTask.addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                Log.d("remote_config", "task successful");
                applyRemoteConfig();
            } else {
                Log.d("remote_config", "task failed:");
            }
        });
        fetchTask.addOnCanceledListener(this, () -> Log.i("remote_config", "onCancelled"));
        fetchTask.addOnFailureListener(this, e -> Log.e("remote_config", e.toString()));
        // This value is read right after the fetch was started, not after it finishes. It
        // therefore reports the last completed fetch, or a sentinel value if there has been none.
        long fetchTime = mFirebaseRemoteConfig.getInfo().getFetchTimeMillis();
        Log.d("remote_config_fetch", "fetch- " + fetchTime);
    }

    /**
     * Persists the AppConfig statics to the private "shared_prefs" file. apply() writes
     * asynchronously. Every key here must match the one loadSettings reads; note that the theme
     * colour uses the key "app_theme_label". toLanguageName is not stored, because loadSettings
     * rebuilds it from the target index.
     */
    private void saveSettings() {
        try {
            SharedPreferences sharedPref = getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("From_lang", AppConfig.fromLangIndex);
            editor.putInt("To_lang", AppConfig.toLangIndex);
            editor.putLong("Characters_Translated", AppConfig.charactersTranslated);
            editor.putInt("app_entry_time", AppConfig.appEntryTime);
            editor.putInt("remote_fetch_time", AppConfig.remoteFetchTime);
            editor.putInt("remote_cache_expire", AppConfig.remoteCacheExpire);

            editor.putString("theme_label", AppConfig.themeLabel);
            editor.putInt("app_theme_label", AppConfig.appThemeColor);
            editor.putString("text_color_label", AppConfig.textColorLabel);

            editor.putInt("font_size", AppConfig.fontSize);
            editor.putInt("tts_pitch", AppConfig.ttsPitch);
            editor.putInt("tts_speech_rate", AppConfig.ttsSpeechRate);

            // Always written as 3. After the first save, lastVersion reads 3 on later launches and
            // the Remote Config cache interval is no longer forced to zero.
            editor.putInt("last_version_code", 3);
            editor.apply();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("SharedPref Exception", e.toString());
        }

    }

    /**
     * Later code calls mFirebaseAnalytics for events across the whole screen. initialSetup runs
     * this before the delayed initViews wires up any button or dialog. If getInstance throws, the
     * field stays null and the error is only logged.
     */
    private void initAnalytics() {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setUserProperty("user_device", Build.MODEL);
            mFirebaseAnalytics.setUserProperty("user_location", getResources().getConfiguration().locale.getDisplayCountry());
        } catch (Exception e) {
            Log.e("Analytics Exception", e.toString());
        }
    }

    /**
     * Saves startTime so that hideProgress can log how long the translation took. The same field
     * is read when the welcome screen returns, so a translation started earlier would change that
     * entry-time log.
     */
    private void showProgress() {
        startTime = System.currentTimeMillis();
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.BLACK));
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * updateAvailable set to true makes an optional dialog: it can be cancelled and its second
     * button says "Not now" and simply dismisses. Set to false, it makes a mandatory dialog that
     * cannot be cancelled and whose "Exit" button closes the task. Both buttons are created with
     * null listeners and replaced after show(). This way a click on "Update" opens the store while
     * the dialog stays on screen, which is why a mandatory dialog stays until the user updates or
     * exits.
     */
    private void showUpdateDialog(String msg, boolean updateAvailable) {
        String negativeBtnText;
        if (updateAvailable) {
            negativeBtnText = "Not now";
        } else {
            negativeBtnText = "Exit";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setPositiveButton("Update", null);
        builder.setNeutralButton(negativeBtnText, null); //Set to null. We override the onclick
        builder.setMessage(msg);
        // A mandatory dialog cannot be closed with back or by touching outside it, so only its two
        // buttons can end it.
        builder.setCancelable(updateAvailable);
        final AlertDialog dialog = builder.create();

        //Overriding "Update" button click
        dialog.show();
        // getButton returns null until the dialog has been shown, so show() has to come before the
        // listeners are replaced. The null checks skip a button that does not exist.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(view -> {
                //Do stuff on Update btn click
                //Logging: Dialog type
                try {
                    if (updateAvailable) {
                        //Opt
                        Bundle params = new Bundle();
                        params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                        params.putString("event_device", Build.MODEL);
                        mFirebaseAnalytics.logEvent("Update_click_Opt_Update_Dialog", params);
                    } else {
                        //Must
                        Bundle params = new Bundle();
                        params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                        params.putString("event_device", Build.MODEL);
                        mFirebaseAnalytics.logEvent("Update_click_Must_Update_Dialog", params);
                    }

                } catch (Exception ex) {
                    Log.e("Translation Exception", ex.toString());
                }

                // Same store-then-web fallback as openPlayStoreListing, but without a separate
                // analytics event for the fallback.
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            });
        }
        //Overriding the second button click
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(view -> {
                if (updateAvailable) {
                    //show not now
                    try {
                        //Opt
                        Bundle params = new Bundle();
                        params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                        params.putString("event_device", Build.MODEL);
                        mFirebaseAnalytics.logEvent("Not_now_click_on_Opt_Dialog", params);
                    } catch (Exception ex) {
                        Log.e("Translation Exception", ex.toString());
                    }

                    dialog.dismiss();
                } else {
                    //show Exit
                    try {
                        //Must
                        Bundle params = new Bundle();
                        params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                        params.putString("event_device", Build.MODEL);
                        mFirebaseAnalytics.logEvent("Exit_click_must_Update_Dialog", params);
                    } catch (Exception ex) {
                        Log.e("Translation Exception", ex.toString());
                    }
                    // Finishes this activity and removes its task from recents. This is the only
                    // way out of a mandatory dialog besides opening the store.
                    finishAndRemoveTask();
                }
            });
        }

    }

    /**
     * Restores AppConfig from preferences. Most settings default to the current static value, so
     * on a first launch they keep AppConfig's initial values. The language indices default to 0
     * (the auto-detect entry, as translateText treats it) and 21. With no stored keys,
     * toLanguageName therefore becomes languageNames[21]. A stored index outside the array throws;
     * the exception is logged and recorded, and the fields after it keep their prior values.
     */
    private void loadSettings() {
        try {
            SharedPreferences sharedPref = getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
            AppConfig.fromLangIndex = sharedPref.getInt("From_lang", 0);
            AppConfig.toLangIndex = sharedPref.getInt("To_lang", 21);
            AppConfig.toLanguageName = AppConfig.languageNames[AppConfig.toLangIndex];

            AppConfig.appEntryTime = sharedPref.getInt("app_entry_time", AppConfig.appEntryTime);
            AppConfig.remoteFetchTime = sharedPref.getInt("remote_fetch_time", AppConfig.remoteFetchTime);
            AppConfig.remoteCacheExpire = sharedPref.getInt("remote_cache_expire", AppConfig.remoteCacheExpire);


            AppConfig.themeLabel = sharedPref.getString("theme_label", AppConfig.themeLabel);
            AppConfig.appThemeColor = sharedPref.getInt("app_theme_label", AppConfig.appThemeColor);
            AppConfig.textColorLabel = sharedPref.getString("text_color_label", AppConfig.textColorLabel);

            AppConfig.fontSize = sharedPref.getInt("font_size", AppConfig.fontSize);

            AppConfig.ttsPitch = sharedPref.getInt("tts_pitch", AppConfig.ttsPitch);
            AppConfig.ttsSpeechRate = sharedPref.getInt("tts_speech_rate", AppConfig.ttsSpeechRate);

            AppConfig.charactersTranslated = sharedPref.getLong("Characters_Translated", 0);
            // Defaults to 3, which is exactly what saveSettings writes, so the forced zero cache
            // interval only follows from a stored value below 3.
            lastVersion = sharedPref.getInt("last_version_code", 3);

        } catch (Exception e) {
            Log.e("SharedPref Exception", e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * The welcome activity is started before setContentView, so it appears over this screen. Its
     * result is handled in the welcomeRequestCode case of onActivityResult.
     */
    private void openWelcomeScreen() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivityForResult(intent, AppConfig.welcomeRequestCode);
    }

    /**
     * Gives every floating button a black background and a white icon. setButtonsDarkTint applies
     * the inverse when Remote Config asks for it, and it must run after this method or these tints
     * would overwrite it.
     */
    private void styleFloatingButtons() {
        clipboardBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        translateBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        clearInputBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        reqVoice.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        copyBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        shareBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ttsBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        translateBtn.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        translateBtn.setImageTintList(ColorStateList.valueOf(Color.WHITE));

        clipboardBtn.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        clearInputBtn.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        reqVoice.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        copyBtn.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        shareBtn.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        ttsBtn.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));

        clipboardBtn.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        clearInputBtn.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        reqVoice.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        copyBtn.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        shareBtn.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        ttsBtn.setImageTintList(ColorStateList.valueOf(Color.WHITE));
    }

    private void clearInputText() {
        inputEditText.getText().clear();
    }

    /**
     * A null text shows an empty view. swapLanguages and the clear button both use this to drop a
     * translation that no longer matches the input.
     */
    private void clearOutput() {
        translatedTextView.setText(null);
    }

    /**
     * Copies the activated Remote Config values into AppConfig and this activity. Each getLong is
     * cast to int, so a value outside the int range would be truncated. remoteFetchTime and
     * remoteCacheExpire only matter on a later launch, after saveSettings has stored them, because
     * this launch's fetch is already done. The first exception stops every remaining step,
     * including the update and message dialogs.
     */
    private void applyRemoteConfig() {
        try {

            AppConfig.appEntryTime = (int) mFirebaseRemoteConfig.getLong("app_entry_time");
            boolean invertColors = mFirebaseRemoteConfig.getBoolean("invert_button_colors");

            //Characters Limit
            AppConfig.charactersLimit = (int) mFirebaseRemoteConfig.getLong("characters_limit");
            AppConfig.charactersLimitMax = (int) mFirebaseRemoteConfig.getLong("characters_limit_max");

            //Rating on Store
            AppConfig.rateUsageThreshold = (int) mFirebaseRemoteConfig.getLong("inApp_rate_usage_threshold");
            AppConfig.rateShowDelay = (int) mFirebaseRemoteConfig.getLong("inApp_rate_show_delay");

            AppConfig.remoteFetchTime = (int) mFirebaseRemoteConfig.getLong("remote_fetch_time");
            AppConfig.remoteCacheExpire = (int) mFirebaseRemoteConfig.getLong("cache_expiration_time");

            updateType = mFirebaseRemoteConfig.getString("update_type");
            // The views may not exist yet if the fetch finishes before the delayed layout setup.
            // For that reason setButtonsDarkTint checks translateBtn for null first.
            if (invertColors) {
                setButtonsDarkTint();
            }

            String update_status = mFirebaseRemoteConfig.getString("update_status");
            Log.d("remote_config_update", update_status);
            // Only the exact strings "must" and "optional" open a dialog. An empty
            // "update_message" is replaced by a built-in text. For example, status "optional" with
            // no message shows "A new update is available! Update now" with a "Not now" button.
            if (update_status.equals("must")) {
                String msg = mFirebaseRemoteConfig.getString("update_message");
                if (msg.isEmpty()) {
                    msg = "You must update the app to continue using it!";
                }
                showUpdateDialog(msg, false);

            } else if (update_status.equals("optional")) {
                String msg = mFirebaseRemoteConfig.getString("update_message");
                if (msg.isEmpty()) {
                    msg = "A new update is available! Update now";
                }
                showUpdateDialog(msg, true);
            }

            // Runs after any update dialog, so both dialogs can be on screen at the same time, one
            // on top of the other.
            boolean showInAppNotification = mFirebaseRemoteConfig.getBoolean("inapp_msg_enabled");
            if (showInAppNotification) {
                String message = mFirebaseRemoteConfig.getString("inapp_message");
                String actionText = mFirebaseRemoteConfig.getString("inapp_msg_btn");
                String url = mFirebaseRemoteConfig.getString("inapp_msg_link");
                String img = mFirebaseRemoteConfig.getString("inapp_msg_img_url");

                showInAppMessage(message, actionText, url, img);
            }
        } catch (Exception e) {
            Log.e("remote_config_excep", e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Replaces the percentages of guidelines defined in activity_main. Each id's name does not
     * match the value applied; the float set here is what takes effect, for example 0.4475 for the
     * first one. It must run after setContentView, because findViewById would otherwise return
     * null and the getLayoutParams call would throw.
     */
    private void setupGuidelines() {
        Guideline guideline = findViewById(R.id.guideline_vertical_thirty_six_percent);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
        params.guidePercent = 0.4475f;
        guideline.setLayoutParams(params);

        Guideline guideline2 = findViewById(R.id.guideline_vertical_forty_twofive_percent);
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) guideline2.getLayoutParams();
        params2.guidePercent = 0.485f;
        guideline2.setLayoutParams(params2);

        Guideline guideline3 = findViewById(R.id.guideline_vertical_forty_five_percent);
        ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) guideline3.getLayoutParams();
        params3.guidePercent = 0.5075f;
        guideline3.setLayoutParams(params3);

        Guideline guideline4 = findViewById(R.id.guideline_vertical_fifty_percent);
        ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) guideline4.getLayoutParams();
        params4.guidePercent = 0.5425f;
        guideline4.setLayoutParams(params4);

        Guideline guideline5 = findViewById(R.id.guideline_vertical_fifty_twofive_percent);
        ConstraintLayout.LayoutParams params5 = (ConstraintLayout.LayoutParams) guideline5.getLayoutParams();
        params5.guidePercent = 0.565f;
        guideline5.setLayoutParams(params5);

        Guideline guideline6 = findViewById(R.id.guideline_vertical_seventy_five_percent);
        ConstraintLayout.LayoutParams params6 = (ConstraintLayout.LayoutParams) guideline6.getLayoutParams();
        params6.guidePercent = 0.93f;
        guideline6.setLayoutParams(params6);

        Guideline guideline7 = findViewById(R.id.guideline_vertical_eighty_seven_percent);
        ConstraintLayout.LayoutParams params7 = (ConstraintLayout.LayoutParams) guideline7.getLayoutParams();
        params7.guidePercent = 0.99f;
        guideline7.setLayoutParams(params7);

        Guideline guideline8 = findViewById(R.id.guideline_vertical_eighty_eight_percent);
        ConstraintLayout.LayoutParams params8 = (ConstraintLayout.LayoutParams) guideline8.getLayoutParams();
        params8.guidePercent = 1f;
        guideline8.setLayoutParams(params8);

        Guideline guideline9 = findViewById(R.id.guideline_horizontal_five_percent);
        ConstraintLayout.LayoutParams params9 = (ConstraintLayout.LayoutParams) guideline9.getLayoutParams();
        params9.guidePercent = 0.05f;
        guideline9.setLayoutParams(params9);

        Guideline guideline10 = findViewById(R.id.guideline_horizontal_forty_percent);
        ConstraintLayout.LayoutParams params10 = (ConstraintLayout.LayoutParams) guideline10.getLayoutParams();
        params10.guidePercent = 0.8f;
        guideline10.setLayoutParams(params10);

        Guideline guideline11 = findViewById(R.id.guideline_horizontal_sixty_percent);
        ConstraintLayout.LayoutParams params11 = (ConstraintLayout.LayoutParams) guideline11.getLayoutParams();
        params11.guidePercent = 0.98f;
        guideline11.setLayoutParams(params11);
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space in the layout. The logged duration is
     * measured from the last showProgress call.
     */
    private void hideProgress() {
        long end = System.currentTimeMillis();
        progressBar.setVisibility(View.INVISIBLE);
        Log.d("elapsed_time_translate", String.valueOf(end - startTime));
    }

    /**
     * Builds the dialog for the remote in-app message. An empty message uses a built-in welcome
     * text. Without an image URL the dialog is shown at the end of this method. With one, Glide
     * loads the image first and the listener shows the dialog whether the load succeeds or fails,
     * so it is shown once on either path.
     */
    private void showInAppMessage(String message, String actionText, String url, String imageUrl) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(instance, R.style.MyAlertDialogStyle);
        if (message.isEmpty()) {
            builder.setMessage("Welcome to Translator App!\n Keep the app up to date for latest features and bug fixes!");
        } else {
            builder.setMessage(message);
        }

        builder.setCancelable(true);
        Log.d("inappmsg_img", "url-" + imageUrl);
        if (!imageUrl.isEmpty()) {
            // The image view is only attached to the dialog when the load succeeds; after a
            // failure the dialog shows only the text.
            final ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 50, 0, 10);
            imageView.setPadding(0, 25, 0, 10);
            imageView.setLayoutParams(layoutParams);

            // The dialog is shown once the image has loaded or failed to load
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imageUrl);
            // Glide's submit() can call this listener off the main thread, so both branches hand
            // the show over to runOnUiThread. Returning false leaves Glide's normal handling of
            // the target in place.
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Log.d("inappmsg", "resource failed");
                    runOnUiThread(builder::show);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Log.d("inappmsg", "resource ready");
                    runOnUiThread(() -> {
                        imageView.setImageDrawable(resource);
                        builder.setView(imageView);
                        // The dialog is shown here before the message view is looked up, because
                        // that view only exists after show(). When it is found, the text is
                        // centred under the image.
                        TextView tv = builder.show().findViewById(android.R.id.message);
                        if (tv != null) {
                            tv.setGravity(Gravity.CENTER);
                        }
                    });
                    return false;
                }
            });
            requestBuilder.submit();

        }

        if (!actionText.isEmpty()) {

            // The button logs an analytics event and then opens the URL when there is one. An
            // empty URL or a missing browser leaves only the event; ActivityNotFoundException is
            // recorded and the dialog closes as usual.
            builder.setPositiveButton(actionText, (dialog, which) -> {
                //positive button pressed. Open Url
                try {
                    //inapp msg url opened
                    Bundle params = new Bundle();
                    params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                    params.putString("event_device", Build.MODEL);
                    mFirebaseAnalytics.logEvent("clicked_on_InApp_Dialog", params);
                } catch (Exception ex) {
                    Log.e("Translation Exception", ex.toString());
                }
                if (!url.isEmpty()) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    } catch (android.content.ActivityNotFoundException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                }
            });
        } else {
            builder.setPositiveButton("Okay", null);
        }

        // With an image, the Glide listener already shows the dialog, so showing it here as well
        // would produce two dialogs.
        if (imageUrl.isEmpty()) {
            builder.show();
        }
    }

    /**
     * Must run after loadSettings, because the Timer delay below uses AppConfig.remoteFetchTime as
     * it was loaded from preferences. A value saved from an earlier run's Remote Config therefore
     * takes effect on this launch. The Timer runs fetchRemoteConfig on its own background thread.
     * appEntry is set here and read when the welcome screen returns.
     */
    private void initialSetup() {
        instance = this;
        updateManager = new InAppUpdateHelper(this);
        FirebaseApp.initializeApp(getApplicationContext());

        try {
            // Fetch the remote config after the configured delay
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    fetchRemoteConfig();
                }
            }, AppConfig.remoteFetchTime);

            // The string concatenation yields the topic name "version3".
            FirebaseMessaging.getInstance().subscribeToTopic("version" + 3);
            AppConfig.appEntry = true;
            initAnalytics();
            // The topic name is the display name of the device locale's country, written in the
            // device language, so the same country gives different topics on devices set to
            // different languages.
            FirebaseMessaging.getInstance().subscribeToTopic(getResources().getConfiguration().locale.getDisplayCountry());
        } catch (Exception e) {
            Log.e("initialSetup Exception", e.toString());
        }

    }

    /**
     * Reads the "message" extra from the launch intent only. Intents delivered to a running
     * activity go through onNewIntent, which applies the same check.
     */
    private void handleIntentMessage() {
        //Check for the extra data Message to shown in dialog
        Intent intent = getIntent();
        if (intent != null) {
            String msg = intent.getStringExtra("message");
            if (msg != null) {
                showMessageDialog(msg);
            } else {
                Log.d("intentcheck", "message null");
            }
        } else {
            Log.d("intentcheck", "intent null");
        }
    }

    /**
     * Inverts the default tints to a white background with a black icon. Only translateBtn is
     * checked for null, because initViews assigns all the buttons together.
     */
    private void setButtonsDarkTint() {
        if (translateBtn != null) {
            translateBtn.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            translateBtn.setImageTintList(ColorStateList.valueOf(Color.BLACK));

            clipboardBtn.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            clearInputBtn.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            reqVoice.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            copyBtn.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            shareBtn.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            ttsBtn.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));

            clipboardBtn.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            clearInputBtn.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            reqVoice.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            copyBtn.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            shareBtn.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            ttsBtn.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        }
    }

    /**
     * Called from onDestroy, before the process is terminated, with the running total of
     * translated input characters.
     */
    private void logLifetimeStats() {
        Bundle params = new Bundle();
        params.putLong("lifetime_translated_chars", AppConfig.charactersTranslated);
        mFirebaseAnalytics.logEvent("lifetime_stats", params);
    }

    /**
     * result_code is the activity result for the update flow, and update_mode is the literal
     * "immediate" or "flexible" passed by onActivityResult.
     */
    private void logUpdateResult(int result_code, String update_mode) {
        Bundle params = new Bundle();
        params.putInt("result_code", result_code);
        params.putString("update_type", update_mode);
        mFirebaseAnalytics.logEvent("Update", params);
    }

    /**
     * Shows the custom rate dialog at 75% of the screen width. Any change of the rating bar closes
     * the dialog: a rating above 3 opens the store listing, and anything else opens a feedback
     * mail. The Later button only logs and dismisses. The rating listener is set after show(),
     * because it refers to the created dialog.
     */
    @SuppressLint("InflateParams")
    private void showRateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            final View view = inflater.inflate(R.layout.rate_dialog, null);
            Button later = view.findViewById(R.id.rate_later_btn);
            RatingBar ratingBar = view.findViewById(R.id.rate_dialog_ratingBar);

            builder.setView(view);
            builder.setCancelable(true);

            //Build the dialog
            final AlertDialog dialog = builder.create();
            dialog.show();

            //Set on rating bar changed listener
            ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {

                // For example, 4 stars leads to the store and 3 stars leads to the feedback mail,
                // because the comparison is strictly greater than 3.
                if (rating > 3) {
                    openPlayStoreListing();
                } else {
                    sendFeedbackEmail();
                }
                logRating(rating, false);
                dialog.dismiss();
            });

            mFirebaseAnalytics.logEvent("inApp_Rate_Dialog_Shown", null);
            // Handle events for the 'Later' button.
            later.setOnClickListener(v -> {
                try {
                    Bundle params = new Bundle();
                    params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                    params.putString("event_device", Build.MODEL);
                    mFirebaseAnalytics.logEvent("Later_clicked_inApp_Rate_Dialog", params);
                } catch (Exception ex) {
                    Log.e("Translation Exception", ex.toString());
                }
                dialog.dismiss();
            });

            if (dialog.getWindow() != null) {
                //set dialog background rounded corner drawable
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);

                // Set the width and height of the dialog window
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded);
            }
        }

    }

    /**
     * Handles notification extras from the launch intent. A "package" extra takes priority and
     * opens that package's store listing. Otherwise a "link" extra opens in a browser. With
     * neither, only the event is logged and the user stays on this screen. FLAG_ACTIVITY_NEW_TASK
     * starts the target in its own task. This is called only from onCreate's delayed block, not
     * from onNewIntent.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                //Decide which activity or browser or store to launch from link
                String appPackage = data.getString("package");
                String link = data.getString("link");
                Intent i;
                if (appPackage != null) {
                    // Open app Play Store Listing
                    try {
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google." +
                                "com/store/apps/details?id=" + appPackage));
                    }
                    //If no application is available, open the listing in browser
                    if (i.resolveActivity(getPackageManager()) == null) {
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google." +
                                "com/store/apps/details?id=" + appPackage));
                    }
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    Bundle actParams = new Bundle();
                    actParams.putString("package", appPackage);
                    mFirebaseAnalytics.logEvent("FCM_Notification_Opened", actParams);
                } else if (link != null) {
                    try {
                        // Open link in browser
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        Bundle params = new Bundle();
                        params.putString("link", link);
                        mFirebaseAnalytics.logEvent("FCM_Notification_Opened", params);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    //If no critical data is there, stay on the main activity
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent("FCM_Notification_Opened", params);
                }
            }

        }
    }

    /**
     * Asks the system recognizer for free-form speech in the current source language code, and the
     * reply arrives in onActivityResult under RESULT_SPEECH. When no recognizer activity exists, a
     * snackbar offers an Install action. That action opens the listing for the search app package,
     * falling back to the web page.
     */
    private void startVoiceInput() {
        try {
            //Starting the voice input
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppConfig.languageCodes[AppConfig.fromLangIndex]);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "speech");
            startActivityForResult(intent, RESULT_SPEECH);
        } catch (ActivityNotFoundException e) {
            final String appPackageName = "com.google.android.googlequicksearchbox";
            Snackbar s_bar = Snackbar.make(layout, R.string.speech_not_supported, Snackbar.LENGTH_LONG);
            s_bar.setAction("Install", view -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    FirebaseCrashlytics.getInstance().recordException(anfe);
                }
            });

            s_bar.show();
        }
    }

    /**
     * Maps a slider position to a pitch by halving it. For example, progress 2 gives 1.0 and
     * progress 3 gives 1.5, while progress 0 would give 0 and is raised to 0.1 so the value stays
     * positive. Nothing happens while textToSpeech is null.
     */
    public void setTtsPitch(int progress) {
        float setValue = progress * 0.5f;
        if (setValue == 0.0f) {
            setValue = 0.1f;
        }
        if (textToSpeech != null) {
            textToSpeech.setPitch(setValue);
        }

    }

    /**
     * Uses the same mapping as setTtsPitch: progress 1 gives a rate of 0.5, and progress 0 gives
     * 0.1. It is called from the TextToSpeech init callback with the stored
     * AppConfig.ttsSpeechRate.
     */
    public void setTtsSpeechRate(int progress) {
        float setValue = progress * 0.5f;

        // A zero rate is replaced by a small positive one
        if (setValue == 0.0f) {
            setValue = 0.1f;
        }
        if (textToSpeech != null) {
            textToSpeech.setSpeechRate(setValue);
        }

    }

    /**
     * Looks for the first available TTS locale whose bare language code equals the target language
     * code, sets it and speaks the whole translated text. QUEUE_FLUSH drops anything still being
     * spoken. The break stops at the first match. When nothing matches, a snackbar is shown and a
     * failure event is logged with the text length.
     */
    public void speakTranslation() {

        boolean containsLang = false;
        for (Locale loc : availableLocales) {
            if (loc.getLanguage().equals(AppConfig.languageCodes[AppConfig.toLangIndex])) {
                //Contains the selected to language
                containsLang = true;
                Log.d("speech", "contains language" + loc.getLanguage());
                try {
                    textToSpeech.setLanguage(loc);
                    // The four-argument speak method exists only from API 21. On older versions
                    // the matched branch speaks nothing but still logs the To_TTS event.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textToSpeech.speak(translatedTextView.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Translation Exception", e.toString());
                }

                try {
                    long value = translatedTextView.getText().length();
                    Bundle params = new Bundle();
                    params.putString("event_label", AppConfig.languageNames[AppConfig.fromLangIndex] + "-" + AppConfig.languageNames[AppConfig.toLangIndex]);
                    params.putLong("value", value);
                    params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                    params.putString("event_device", Build.MODEL);
                    mFirebaseAnalytics.logEvent("To_TTS", params);
                } catch (Exception ex) {
                    Log.e("Translation Exception", ex.toString());
                }
                break;
            }
        }
        if (!containsLang) {
            //Doesn't contain the language
            Snackbar.make(layout, R.string.tts_not_supported, Snackbar.LENGTH_LONG).show();
            try {
                long value = translatedTextView.getText().length();
                Bundle params = new Bundle();
                params.putString("event_label", AppConfig.languageNames[AppConfig.fromLangIndex] + "-" + AppConfig.languageNames[AppConfig.toLangIndex]);
                params.putLong("value", value);
                params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                params.putString("event_device", Build.MODEL);
                mFirebaseAnalytics.logEvent("To_TTS_Failed", params);
            } catch (Exception ex) {
                Log.e("Translation Exception", ex.toString());
            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here would otherwise return null.
     * The order matters: swapBtn is assigned before setupLanguageSpinners tints it, and the
     * buttons exist before styleFloatingButtons. The spinner listeners are attached after the
     * initial selections are set.
     */
    public void initViews() {
        handleIntentMessage();

        CardView cardView = findViewById(R.id.cardview_bottom);
        DrawerLayout dLayout = findViewById(R.id.drawer_layout);
        inputEditText = findViewById(R.id.editText);
        translatedTextView = findViewById(R.id.translated_text_TextView);
        swapBtn = findViewById(R.id.swap_button);
        translateBtn = findViewById(R.id.translate_button);
        clipboardBtn = findViewById(R.id.clipboard_button);
        clearInputBtn = findViewById(R.id.clear_edittext_button);
        reqVoice = findViewById(R.id.voice_input_button);
        copyBtn = findViewById(R.id.copytext_button);
        shareBtn = findViewById(R.id.share_button);
        ttsBtn = findViewById(R.id.textToSpeech_to_button);
        toLangSpinner = findViewById(R.id.to_lang_spinner);
        fromLangSpinner = findViewById(R.id.from_lang_spinner);
        progressBar = findViewById(R.id.translation_progress);
        layout = findViewById(R.id.constraint_layout);


        //Styling buttons
        styleFloatingButtons();

        setupLanguageSpinners();


        // The engine binds asynchronously, and this callback later applies the stored pitch and
        // speech rate and fills availableLocales. The status argument is not checked, so these
        // steps run even when initialization reports an error.
        textToSpeech = new TextToSpeech(this, status -> {
            setTtsPitch(AppConfig.ttsPitch);
            setTtsSpeechRate(AppConfig.ttsSpeechRate);
            loadTtsLocales();
            try {
                //To TTS
                Bundle params = new Bundle();
                params.putString("event_label", textToSpeech.getDefaultEngine());
                params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                params.putString("event_device", Build.MODEL);
                mFirebaseAnalytics.logEvent("Default_TTS_Engine", params);
            } catch (Exception ex) {
                Log.e("Translation Exception", ex.toString());
            }
        }, ("com.google.android.tts"));

        // Keeps the target index and toLanguageName in step with the spinner. Spinner also reports
        // the initial selection through this listener once it lays out.
        toLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                AppConfig.toLangIndex = position;
                AppConfig.toLanguageName = AppConfig.languageNames[AppConfig.toLangIndex];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Index 0 is the auto-detect entry in translateText. Swapping from it would put that entry
        // in the target slot, so the swap button is disabled while index 0 is the source.
        fromLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                AppConfig.fromLangIndex = position;
                if (AppConfig.fromLangIndex == 0) {
                    //disable swap btn
                    swapBtn.setEnabled(false);
                } else {
                    swapBtn.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Setting clickListeners for all the buttons
        swapBtn.setOnClickListener(this);
        translateBtn.setOnClickListener(this);
        clipboardBtn.setOnClickListener(this);
        clearInputBtn.setOnClickListener(this);
        reqVoice.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        ttsBtn.setOnClickListener(this);
    }

    /**
     * Logs the share with the language pair and text length, then opens a chooser with the
     * translated text as plain text. A failure is recorded and logged.
     */
    public void shareText() {
        //Adding to the Analytics
        try {
            long value = translatedTextView.getText().length();
            Bundle params = new Bundle();
            params.putString("event_label", AppConfig.languageNames[AppConfig.fromLangIndex] + "-" + AppConfig.languageNames[AppConfig.toLangIndex]);
            params.putLong("value", value);
            params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
            params.putString("event_device", Build.MODEL);
            mFirebaseAnalytics.logEvent("Share_Text", params);
        } catch (Exception ex) {
            Log.e("Translation Exception", ex.toString());
        }


        //Showing a sharesheet to user
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, translatedTextView.getText().toString());
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("ShareText Exception", e.toString());
        }

    }

    /**
     * Also sets the status bar colour: transparent on API 23 and above, grey below.
     * AppConfig.textColorLabel must name an existing colour resource, because getIdentifier
     * returns 0 for an unknown name and getColor(0) then throws. That colour tints the selected
     * spinner text, the spinner backgrounds and the swap icon.
     */
    public void setupLanguageSpinners() {
        //Setting up the language spinner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setStatusBarColor(Color.GRAY);
        }

        final int resId = this.getResources().getIdentifier(AppConfig.textColorLabel, "color", this.getPackageName());
        final int textColor = getResources().getColor(resId);

        // Only getView is overridden, so the collapsed spinner shows the themed colour while the
        // dropdown rows keep spinner_item_layout's own styling.
        languageAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, AppConfig.languageNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextColor(textColor);
                return v;
            }
        };
        swapBtn.setImageTintList(ColorStateList.valueOf(textColor));
        languageAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        toLangSpinner.setAdapter(languageAdapter);
        fromLangSpinner.setAdapter(languageAdapter);

        // Recomputes the target index from the stored language name. Because the adapter is built
        // on the same languageNames array, this normally returns the index loadSettings used. A
        // name that is not in the array gives -1.
        AppConfig.toLangIndex = languageAdapter.getPosition(AppConfig.toLanguageName);
        toLangSpinner.setSelection(AppConfig.toLangIndex);
        fromLangSpinner.setSelection(AppConfig.fromLangIndex);
        toLangSpinner.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        fromLangSpinner.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        toLangSpinner.setDialogTitle("Select Language");
        fromLangSpinner.setDialogTitle("Select Language");
    }

    /**
     * Exchanges the two indices and moves both spinners to match. The selection listeners then
     * write the same values back and update toLanguageName. Input and output are cleared because
     * they belong to the old direction.
     */
    public void swapLanguages() {
        int temp = AppConfig.fromLangIndex;
        AppConfig.fromLangIndex = AppConfig.toLangIndex;
        AppConfig.toLangIndex = temp;

        fromLangSpinner.setSelection(AppConfig.fromLangIndex);
        toLangSpinner.setSelection(AppConfig.toLangIndex);

        clearInputText();
        clearOutput();
    }

    /**
     * Collects the engine's locales, which speakTranslation needs, on API 21 and above. If
     * getAvailableLanguages throws, the catch adds every locale the runtime knows instead, on top
     * of any entries already added. Below API 21 the list stays empty.
     */
    public void loadTtsLocales() {
        //Add all the locales to an array to check for particular language in Text To Speech conversion
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                for (Locale tts_lang : textToSpeech.getAvailableLanguages()) {
                    availableLocales.add(tts_lang);
                    Log.i("locale", tts_lang.getLanguage());
                }
            } catch (Exception e) {
                for (Locale loc : Locale.getAvailableLocales()) {
                    availableLocales.add(loc);
                    Log.i("locale", loc.toString());
                }
                Log.e("addLocales Exception", e.toString());
            }
        }
    }

    /**
     * Replaces the default back behaviour with a dialog. Changing the rating bar opens the store
     * (above 3) or a feedback mail and then finishes the activity. Quit calls finishAffinity, and
     * Cancel only dismisses. Any exception while building the dialog is recorded, and nothing is
     * shown.
     */
    @SuppressLint("InflateParams")
    public void showExitDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                final View view = inflater.inflate(R.layout.exit_dialog, null);
                Button quit = view.findViewById(R.id.exit_quit_btn);
                Button cancel = view.findViewById(R.id.exit_cancel_btn);
                RatingBar ratingBar = view.findViewById(R.id.exit_dialog_ratingBar);


                ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                    if (rating > 3) {
                        openPlayStoreListing();
                    } else {
                        sendFeedbackEmail();
                    }
                    logRating(rating, true);
                    finish();
                });

                // Handle quit event for quit button.
                quit.setOnClickListener(v -> {
                    try {
                        //Exit dialog quit clicked
                        Bundle params = new Bundle();
                        params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                        params.putString("event_device", Build.MODEL);
                        mFirebaseAnalytics.logEvent("Quit_clicked_on_Exit_Dialog", params);
                    } catch (Exception ex) {
                        Log.e("Translation Exception", ex.toString());
                    }
                    finishAffinity();
                });

                builder.setView(view);
                builder.setCancelable(true);
                // The dialog is created here, before the Cancel listener below, because that
                // listener has to refer to it.
                final AlertDialog dialog = builder.create();
                dialog.show();

                // Handle events for the 'Cancel' button.
                cancel.setOnClickListener(v -> {
                    try {
                        //Exit dialog Cancel clicked
                        Bundle params = new Bundle();
                        mFirebaseAnalytics.logEvent("Cancel_clicked_on_Exit_Dialog", params);
                    } catch (Exception ex) {
                        Log.e("Translation Exception", ex.toString());
                    }
                    dialog.dismiss();
                });

                if (dialog.getWindow() != null) {
                    //set dialog background rounded corner drawable
                    int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);

                    // Set the width and height of the dialog window
                    dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded);
                }
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("AlertBox Exception", e.toString());
        }

    }

    /**
     * Puts the translated text on the clipboard as plain text, then logs the language pair and the
     * text length. The two steps have separate catches, so the event is logged even when the copy
     * fails.
     */
    public void copyToClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("clip_data_label", translatedTextView.getText().toString());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("copyClipbaord Exception", e.toString());
        }

        //Adding to the Analytics
        try {
            long value = translatedTextView.getText().length();
            Bundle params = new Bundle();
            params.putString("event_label", AppConfig.languageNames[AppConfig.fromLangIndex] + "-" + AppConfig.languageNames[AppConfig.toLangIndex]);
            params.putLong("value", value);
            params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
            params.putString("event_device", Build.MODEL);
            mFirebaseAnalytics.logEvent("Copy_to_Clipboard", params);
        } catch (Exception ex) {
            Log.e("Translation Exception", ex.toString());
        }


    }

    /**
     * Opens a mail app through ACTION_SENDTO with a mailto URI. Uri.encode escapes the subject for
     * the URI. If no app handles it, the exception is only logged, and the analytics event is
     * skipped because it follows startActivity.
     */
    void sendFeedbackEmail() {
        try {
            String subject = "Feedback of All Language Translator - Android";
            Intent mail = new Intent(Intent.ACTION_SENDTO);
            mail.setData(Uri.parse("mailto:" + "feedback@mail.example" + "?subject=" + Uri.encode(subject)));
            startActivity(mail);
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("Feedback_Mail_On_Low_Rating", params);
        } catch (Exception e) {
            Log.e("email exception", "exception");
        }
    }

    /**
     * Takes the text of the first clip item, puts it into the input and translates it at once, but
     * only while the input is enabled. A missing clip makes requireNonNull throw, and a non-text
     * item makes getText() return null. Either way the catch shows the paste-error snackbar. The
     * paste event is logged in every case with the current input length.
     */
    public void pasteFromClipboard() {
        //getting the contents of clipboard and setting it to the translation edittext
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData.Item item = null;
            if (clipboard != null) {
                ClipData clip = clipboard.getPrimaryClip();
                item = Objects.requireNonNull(clip).getItemAt(0);
            }
            String text = null;
            if (item != null) {
                text = item.getText().toString();
            }
            if (inputEditText.isEnabled()) {
                inputEditText.setText(text);
                translateText(); // Begin translating the new text in the input edittext
            }
        } catch (Exception e) {
            Snackbar.make(layout, R.string.clipboard_paste_error, Snackbar.LENGTH_LONG).show();
        }

        //Adding to the Analytics
        try {
            long value = inputEditText.getText().length();
            Bundle params = new Bundle();
            params.putString("event_label", AppConfig.languageNames[AppConfig.fromLangIndex] + "-" + AppConfig.languageNames[AppConfig.toLangIndex]);
            params.putLong("value", value);
            params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
            params.putString("event_device", Build.MODEL);
            mFirebaseAnalytics.logEvent("Clipboard_Paste", params);
        } catch (Exception ex) {
            Log.e("Translation Exception", ex.toString());
        }
    }

    /**
     * Checks the input in this order. Text longer than AppConfig.charactersLimitMax shows a
     * warning and empties the field. Empty text shows a warning. Anything else starts an async
     * request. For example, with a limit of 5000, a 5001-character input is cleared, while a
     * 5000-character input is sent. Retrofit calls the callbacks on the main thread, which lets
     * them update the views directly.
     */
    public void translateText() {
        //Translating the text
        String text = inputEditText.getText().toString(); //Returns a String object of the user's text for translation
        if (text.length() > AppConfig.charactersLimitMax) {
            String limitStatement = String.format(getResources().getString(R.string.characters_limit_warning), AppConfig.charactersLimitMax);
            Snackbar.make(layout, limitStatement, Snackbar.LENGTH_LONG).show();
            inputEditText.setText("");
        } else if (text.isEmpty()) {
            Snackbar.make(layout, R.string.empty_edittext_warning, Snackbar.LENGTH_LONG).show();
        } else {
            //not empty text, start translation
            showProgress(); //Set Progress Bar visibility as VISIBLE
            //Adding to the Analytics
            try {
                long value = text.length();
                Bundle params = new Bundle();
                params.putString("event_label", AppConfig.languageNames[AppConfig.fromLangIndex] + "-" + AppConfig.languageNames[AppConfig.toLangIndex]);
                params.putLong("value", value);
                params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                params.putString("event_device", Build.MODEL);
                mFirebaseAnalytics.logEvent("Translate", params);
            } catch (Exception ex) {
                Log.e("Translation Exception", ex.toString());
            }


            String lang;
            // Index 0 sends only the target code so the service detects the source language.
            // Otherwise the two codes are joined with a hyphen, so source "en" and target "de"
            // give "en-de".
            if (AppConfig.fromLangIndex == 0) lang = AppConfig.languageCodes[AppConfig.toLangIndex]; //autodetect
            else
                lang = AppConfig.languageCodes[AppConfig.fromLangIndex] + "-" + AppConfig.languageCodes[AppConfig.toLangIndex];

            Call<TranslateResponse> call = RestAPIClient.createTranslateService().translate(RestAPIClient.apiKey, text, lang);
            call.enqueue(new Callback<TranslateResponse>() {
                @Override
                public void onFailure(Call<TranslateResponse> call, Throwable t) {
                    hideProgress();
                    try {
                        // Handle network error
                        Snackbar.make(layout, R.string.check_internet, Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), R.string.check_internet, Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onResponse(Call<TranslateResponse> call, Response<TranslateResponse> response) {
                    hideProgress();
                    try {
                        // A response without a body (an HTTP error) leaves the previous output in
                        // place and shows the failure, but the rating prompt is still considered.
                        if (response.body() != null) {
                            // Takes the first string of the response list. An empty list throws
                            // here, and the catch then records it, which also skips the rating
                            // prompt for this response.
                            String translatedString = response.body().getText().get(0);
                            translatedTextView.setText(translatedString);
                            // Adds the length of the input, not of the output, to the lifetime
                            // counter that saveSettings persists and logLifetimeStats reports.
                            AppConfig.charactersTranslated += text.length();
                        } else {
                            Snackbar.make(layout, R.string.check_internet, Snackbar.LENGTH_LONG).show();
                        }

                        //Show in-app rating prompt
                        if (!ratingPromptShown) {
                            // Each response posts this check while the prompt has not yet been
                            // shown. After AppConfig.rateShowDelay ms it requires more than
                            // AppConfig.rateUsageThreshold ms since sessionStartTime. For example,
                            // with a threshold of 60000 and a delay of 3000, a response 70 s into
                            // the session shows the dialog 3 s later, while one at 20 s finds
                            // about 23 s elapsed and shows nothing.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                // Runs after the configured rating prompt delay
                                if (!isDestroyed() && (System.currentTimeMillis() - sessionStartTime) > AppConfig.rateUsageThreshold) {
                                    showRateDialog();
                                    ratingPromptShown = true;
                                }
                            }, AppConfig.rateShowDelay);
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e("error", e.toString());
                    }

                }
            });
        }
    }

    /**
     * Dispatches the results of the speech recognizer, the two kinds of in-app update and the
     * welcome screen by request code. Any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("MainActivity", "onActivityResult:" + requestCode);

        switch (requestCode) {
            case RESULT_SPEECH: {
                //Handling the speech result for voice input
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (inputEditText.isEnabled()) {
                        if (text != null) {
                            // Takes the first recognizer result. Unlike a paste, voice input only
                            // fills the field and does not start a translation.
                            inputEditText.setText(text.get(0));
                        }
                    }

                    try {
                        long value = inputEditText.getText().length();
                        Bundle params = new Bundle();
                        params.putString("event_label", AppConfig.languageNames[AppConfig.fromLangIndex] + "-" + AppConfig.languageNames[AppConfig.toLangIndex]);
                        params.putLong("value", value);
                        params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                        params.putString("event_device", Build.MODEL);
                        mFirebaseAnalytics.logEvent("Voice_Input", params);
                    } catch (Exception ex) {
                        Log.e("Translation Exception", ex.toString());

                    }

                } else {
                    //When result code is not ok
                    try {
                        Bundle params = new Bundle();
                        params.putString("event_label", AppConfig.languageNames[AppConfig.fromLangIndex] + "-" + AppConfig.languageNames[AppConfig.toLangIndex]);
                        params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                        params.putString("event_device", Build.MODEL);
                        mFirebaseAnalytics.logEvent("Voice_Input_Failed", params);
                    } catch (Exception ex) {
                        Log.e("Translation Exception", ex.toString());
                    }
                }
                break;
            }

            case InAppUpdateHelper.REQUEST_IMMEDIATE: {
                //Logging the immediate update result codes
                logUpdateResult(resultCode, "immediate");
                // Retry the immediate update if it was not accepted
                if (resultCode != RESULT_OK) {
                    // An immediate update that is not accepted is requested again, so the user
                    // goes back to the update flow.
                    updateManager.startUpdate(InAppUpdateHelper.UpdateType.TYPE_IMMEDIATE);
                }
                break;
            }

            case InAppUpdateHelper.REQUEST_FLEXIBLE: {
                //Logging the flexible update result codes
                logUpdateResult(resultCode, "flexible");
                break;
            }
            // A set AppConfig.exitOnWelcomeResult finishes this activity. finish() does not return
            // early, so the steps below still run in the same call. While appEntry is still true
            // (it is set in initialSetup and cleared by back), the time since startTime is logged
            // and the update kind in updateType is started.
            case AppConfig.welcomeRequestCode: {
                try {
                    if (AppConfig.exitOnWelcomeResult) {
                        finish();
                    }
                    if (AppConfig.appEntry) {
                        Log.i("app_entry_time", "val-" + (System.currentTimeMillis() - startTime));

                        try {
                            // Home_Screen On Entry
                            Bundle params = new Bundle();
                            params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                            params.putString("event_device", Build.MODEL);
                            mFirebaseAnalytics.logEvent("Home_Screen_on_Entry", params);
                        } catch (Exception ex) {
                            Log.e("Translator Exception", ex.toString());
                        }

                        //Check for update: logic- check update type and then launch the update
                        if (updateType.equals("flexible")) {
                            updateManager.startUpdate(InAppUpdateHelper.UpdateType.TYPE_FLEXIBLE);
                        } else if (updateType.equals("immediate")) {
                            updateManager.startUpdate(InAppUpdateHelper.UpdateType.TYPE_IMMEDIATE);
                        }
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Result101 Exception", e.toString());
                }


                break;
            }

        }
    }

    /**
     * Clears appEntry so that a later welcome result no longer logs an entry or starts an update,
     * then shows the exit dialog instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (AppConfig.appEntry) {
            AppConfig.appEntry = false;
        }

        showExitDialog();
    }

    /**
     * Each listener in initViews points to this method, and the view id decides the action. The
     * clear button empties both the input and the translation. Ids not listed do nothing.
     */
    @Override
    public void onClick(View view) {
        //Do something for every view clicked within this activity
        switch (view.getId()) {
            case R.id.copytext_button:
                copyToClipboard();
                break;
            case R.id.share_button:
                shareText();
                break;
            case R.id.textToSpeech_to_button:
                speakTranslation();
                break;
            case R.id.swap_button:
                swapLanguages();
                break;
            case R.id.translate_button:
                translateText();
                break;
            case R.id.clipboard_button:
                pasteFromClipboard();
                break;
            case R.id.clear_edittext_button:
                clearInputText();
                clearOutput();
                break;
            case R.id.voice_input_button:
                startVoiceInput();
                break;
        }
    }

    /**
     * The welcome screen is launched first so it covers this screen. The theme colour from
     * resources can be overwritten by a stored value in loadSettings. Both timestamps are taken
     * before loadSettings and initialSetup. The layout is inflated 200 ms later on this thread's
     * looper, so code that needs the views must run inside that block.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openWelcomeScreen();
        AppConfig.appThemeColor = ContextCompat.getColor(this, R.color.defaultTheme);
        startTime = System.currentTimeMillis();
        sessionStartTime = System.currentTimeMillis();
        loadSettings();
        initialSetup();

        new Handler().postDelayed(() -> {
            // Delayed code that will run after 0.2 seconds
            setContentView(R.layout.activity_main);
            initViews();
            handleNotificationIntent(getIntent());
            setupGuidelines();
        }, 200);
    }

    /**
     * Saves settings, stops the TTS engine, logs lifetime statistics and releases the update
     * helper. It then removes the task and terminates the process. Anything that must survive,
     * such as the AppConfig statics, has to be saved before the killProcess line.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveSettings();

        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        logLifetimeStats();
        updateManager.release();

        finishAndRemoveTask();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Only the "message" extra is handled for intents delivered while the activity is running; the
     * "package" and "link" extras are read only at creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            Log.d("onNewIntent", "intent:" + intent.getAction());
            String msg = intent.getStringExtra("message");
            if (msg != null) {
                showMessageDialog(msg);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume to the update helper. This also happens before the delayed layout
        // exists.
        updateManager.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves on every stop, so settings persist even if onDestroy is never reached.
        saveSettings();
    }

    /**
     * exitDialog selects the event name: true for a rating given in the exit dialog, false for one
     * from the in-app rate dialog.
     */
    public void logRating(float rating, boolean exitDialog) {
        // Log rating
        Bundle params = new Bundle();
        params.putFloat("rating", rating);
        if (exitDialog) {
            mFirebaseAnalytics.logEvent("Rating_On_Exit_Dialog", params);
        } else {
            mFirebaseAnalytics.logEvent("Rating_On_inApp_Rate_Dialog", params);
        }
    }

    /**
     * Shows a dialog with a message from an intent. If the lowercased text contains "update", as
     * in "Please UPDATE now" or "Updated rules", an Update button opens the store listing with the
     * web fallback. Otherwise the dialog has only an Okay button. It relies on instance, so it
     * must run after initialSetup.
     */
    public void showMessageDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(instance, R.style.MyAlertDialogStyle);
        builder.setMessage(message);
        //check if the message contains update in it
        if (message.toLowerCase().contains("update")) {
            Log.d("messagefcm", "update matched");
            builder.setPositiveButton("Update", (dialog, which) -> {
                try {
                    //log View
                    try {
                        Bundle params = new Bundle();
                        params.putString("event_location", getResources().getConfiguration().locale.getDisplayCountry());
                        params.putString("event_device", Build.MODEL);
                        mFirebaseAnalytics.logEvent("Update_clicked_on_Dialog", params);
                    } catch (Exception ex) {
                        Log.e("Translation Exception", ex.toString());
                    }

                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            });
        } else {
            builder.setPositiveButton("Okay", null);
        }

        builder.show();
    }

}
