package com.eltevik.translate.all.language.voice.translator.free.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.translate.all.language.voice.translator.free.R;
import com.eltevik.translate.all.language.voice.translator.free.config.AppConfig;

/**
 * The welcome screen that MainActivity opens for result at launch. It returns after
 * AppConfig.appEntryTime ms; leaving it with back closes MainActivity as well.
 */
public class WelcomeActivity extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        handler.postDelayed(() -> {
            setResult(RESULT_OK);
            finish();
        }, AppConfig.appEntryTime);
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacksAndMessages(null);
        AppConfig.exitOnWelcomeResult = true;
        setResult(RESULT_CANCELED);
        finish();
    }
}
