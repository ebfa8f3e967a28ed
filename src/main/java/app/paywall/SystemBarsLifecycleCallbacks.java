/*
 * Colours the system bars of paywall activities. When such an activity is created and
 * AdsLoadState.pendingBarColor holds a colour, the colour is consumed once and applied to the
 * status and navigation bars. Bar icons are switched between light and dark based on the colour's
 * luminance. Every other lifecycle event is ignored.
 */
package app.paywall;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import adstate.AdsLoadState;

import app.util2.MiscUtils;

import androidx.core.view.WindowInsetsControllerCompat;

import logging.LoggerRegistry;

import kotlin.text.StringsKt;

public final class SystemBarsLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static final SystemBarsLifecycleCallbacks INSTANCE = new SystemBarsLifecycleCallbacks();
    public static volatile boolean enabled = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String className = activity.getClass().getName();
        // A name matches if it contains PaywallActivity, or contains both revenuecat and Paywall.
        // Other activities return early and leave pendingBarColor for a later paywall.
        boolean isPaywall = StringsKt.contains(className, "PaywallActivity", true) ||
                (StringsKt.contains(className, "revenuecat", true) && StringsKt.contains(className, "Paywall", true));
        if (!isPaywall) return;

        Integer statusBarColor = AdsLoadState.pendingBarColor;
        if (statusBarColor == null) return;
        // The colour is cleared before it is applied, so only one paywall uses it, even if
        // applying throws.
        AdsLoadState.pendingBarColor = null;
        try {
            Window window = activity.getWindow();
            MiscUtils.setLightStatusBar(window , false);
            window.setStatusBarColor(statusBarColor);          // 状态栏颜色
            window.setNavigationBarColor(statusBarColor);      // 底部导航栏颜色（与状态栏一致）
            float luminance = Color.luminance(statusBarColor); // 状态栏图标颜色（luminance > 0.5 浅色背景用深色图标）
            View decorView = window.getDecorView();
            // The compat controller picks its implementation by API level: 35 and up, 30 to 34,
            // 26 to 29, and below 26 each get their own.
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            // Worked values: luminance 0.8 gives true for both bars, while exactly 0.5 or 0.2
            // gives false.
            controller.setAppearanceLightStatusBars(luminance > 0.5f);
            controller.setAppearanceLightNavigationBars(luminance > 0.5f);
        } catch (Exception e) {
            // Any failure is logged and swallowed so activity creation continues, with the colour
            // already consumed.
            LoggerRegistry.logger.error(e, "Failed to apply RC system bars");
        }
    }

    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
