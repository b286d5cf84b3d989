package com.eltevik.translate.all.language.voice.translator.free.model;

import java.util.List;

/** The translation API's answer: the translated texts. */
public class TranslateResponse {
    private List<String> text;

    public List<String> getText() {
        return text;
    }
}
