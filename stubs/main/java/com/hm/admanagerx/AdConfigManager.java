/*
 * Stand-in for com.hm.admanagerx.AdConfigManager of the private ad library com.hm.admanagerx,
 * which can't be had. One constant per ad slot the app names, each with its AdConfig.
 */
package com.hm.admanagerx;

import android.app.Activity;

public enum AdConfigManager {
    APP_OPEN_AD("app_open"),

    INTER_AD_SPLASH_FIRST_OPEN("inter"),
    INTER_AD_SPLASH_SECOND_OPEN("inter"),
    INTER_AD_OPEN_WITH("inter"),
    INTER_AD_LANGUAGE("inter"),
    INTER_AD_VIEWER_BACK_PRESSED("inter"),
    INTER_AD_MERGE_PDF_BACK_PRESSED("inter"),
    INTER_AD_SPLIT_PDF_BACK_PRESSED("inter"),
    INTER_AD_PROTECT_PDF_BACK_PRESSED("inter"),
    INTER_AD_DIRECTORIES_BACK_PRESSED("inter"),
    INTER_AD_OTHERS_FILES_BACK_PRESSED("inter"),

    NATIVE_AD_MAIN("native"),
    NATIVE_AD_RECENT("native"),
    NATIVE_AD_FAVOURITE("native"),
    NATIVE_AD_TOOLS("native"),
    NATIVE_AD_EXIT_DIALOG("native"),
    NATIVE_AD_VIEWER("native"),
    NATIVE_AD_ONBOARDING("native"),
    NATIVE_AD_LANGUAGE_FROM_SPLASH("native"),
    NATIVE_AD_LANGUAGE_FROM_SETTINGS("native"),
    NATIVE_AD_MERGE_SUCCESS("native"),

    BANNER_AD_ALL_LIST("banner"),
    BANNER_AD_PDF_LIST("banner"),
    BANNER_AD_DOCX_LIST("banner"),
    BANNER_AD_PPT_LIST("banner"),
    BANNER_AD_EXCEL_LIST("banner"),
    BANNER_AD_TEXT_LIST("banner"),
    BANNER_AD_SEARCH("banner");

    private AdConfig adConfig;

    AdConfigManager(String adType) {
        this.adConfig = new AdConfig(adType);
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /** Callers put back the config refreshed from remote config (fetchAdConfigFromRemote). */
    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /** Shows the interstitial that a list page change may show; no ad ever loads, so nothing shows. */
    public static void handleShowInterNgAd(Activity activity) {
    }
}
