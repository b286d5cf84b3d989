package com.eltevik.translate.all.language.voice.translator.free.api;

import com.eltevik.translate.all.language.voice.translator.free.model.TranslateResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TranslateService {
    /**
     * lang is "from-to" with ISO 639-1 codes, or only the target code to detect the source.
     */
    @FormUrlEncoded
    @POST("translate")
    Call<TranslateResponse> translate(@Field("key") String key, @Field("text") String text, @Field("lang") String lang);
}
