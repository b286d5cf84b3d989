package com.eltevik.translate.all.language.voice.translator.free.config;

/**
 * Settings and counters shared by the screens. MainActivity restores them from preferences in
 * loadSettings, overrides some from remote config, and saves them in saveSettings.
 */
public class AppConfig {
    /** Request code under which MainActivity opens the welcome screen. */
    public static final int welcomeRequestCode = 101;

    /**
     * Index 0 is auto-detect; the rest are in alphabetical order of their English names, with
     * their ISO 639-1 codes at the same index in languageCodes.
     */
    public static final String[] languageNames = {"Detect language",
            "Afrikaans", "Albanian", "Amharic", "Arabic", "Armenian", "Azerbaijani", "Bashkir",
            "Basque", "Belarusian", "Bengali", "Bosnian", "Bulgarian", "Burmese", "Catalan",
            "Chinese", "Corsican", "Croatian", "Czech", "Danish", "Dutch", "English", "Esperanto",
            "Estonian", "Finnish", "French", "Galician", "Georgian", "German", "Greek", "Gujarati",
            "Hindi", "Hungarian", "Icelandic", "Irish", "Italian", "Japanese", "Kazakh", "Korean",
            "Latvian", "Lithuanian", "Macedonian", "Malay", "Maltese", "Norwegian", "Persian",
            "Polish", "Portuguese", "Romanian", "Russian", "Serbian", "Slovak", "Slovenian",
            "Spanish", "Swahili", "Swedish", "Tamil", "Thai", "Turkish", "Ukrainian", "Urdu",
            "Uzbek", "Vietnamese", "Welsh"};
    public static final String[] languageCodes = {"auto",
            "af", "sq", "am", "ar", "hy", "az", "ba",
            "eu", "be", "bn", "bs", "bg", "my", "ca",
            "zh", "co", "hr", "cs", "da", "nl", "en", "eo",
            "et", "fi", "fr", "gl", "ka", "de", "el", "gu",
            "hi", "hu", "is", "ga", "it", "ja", "kk", "ko",
            "lv", "lt", "mk", "ms", "mt", "no", "fa",
            "pl", "pt", "ro", "ru", "sr", "sk", "sl",
            "es", "sw", "sv", "ta", "th", "tr", "uk", "ur",
            "uz", "vi", "cy"};

    public static int fromLangIndex = 0;
    public static int toLangIndex = 21;
    public static String toLanguageName = languageNames[toLangIndex];
    public static long charactersTranslated = 0;

    /** Milliseconds the welcome screen stays before it returns. */
    public static int appEntryTime = 2000;
    /** Milliseconds after launch before the remote config is fetched. */
    public static int remoteFetchTime = 3000;
    /** Seconds a fetched remote config is cached. */
    public static int remoteCacheExpire = 3600;

    public static String themeLabel = "default";
    public static int appThemeColor;
    /** Name of the colour resource used for the language spinners' text. */
    public static String textColorLabel = "textColorDark";
    public static int fontSize = 18;
    /** Pitch and speech rate in steps of 0.5: 2 gives 1.0. */
    public static int ttsPitch = 2;
    public static int ttsSpeechRate = 2;

    public static int charactersLimit = 1000;
    public static int charactersLimitMax = 5000;
    /** Milliseconds a session must last before the rating prompt shows after a translation. */
    public static int rateUsageThreshold = 60000;
    /** Milliseconds after a translation before the rating prompt is checked. */
    public static int rateShowDelay = 2000;

    /** Raised at launch and cleared by back, so the welcome result logs the entry only once. */
    public static boolean appEntry = false;
    /** Set when the welcome screen is left with back, so MainActivity closes too. */
    public static boolean exitOnWelcomeResult = false;
}
