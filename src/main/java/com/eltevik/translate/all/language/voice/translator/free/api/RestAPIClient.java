package com.eltevik.translate.all.language.voice.translator.free.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the translation API. The server's address and the API key are settings:
 * the system properties translate.api.url and translate.api.key.
 */
public class RestAPIClient {
    public static String apiKey = System.getProperty("translate.api.key", "");

    public static TranslateService createTranslateService() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("translate.api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch the views, so they run on the main thread.
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(TranslateService.class);
    }
}
