/*
 * Three entry points each build an ad loader, attach an adapter that relays the loader's events to
 * the given Unity SCAR handler, and post a task through ColorUtils.post to start loading. The type
 * fixed at construction picks the family. Type 0 builds the adloaders classes and casts adInfo to
 * AdRequestFactory. Any other type builds the valueadloaders classes and casts adInfo to
 * ValueHolder. adInfo must therefore hold the matching type before any load call; a null passes
 * the cast unchanged.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.e_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import java.util.concurrent.ConcurrentHashMap;

import app.selvelin.UpdateManagerFactory;

import app.ads2.AdConfig2;
import app.ads2.AdDisplayer;

import ads2.AdRequestFactory;

import ui.ColorUtils;

import adloaders.AdLoaderImpl;
import adloaders.BannerAdLoaderImpl;
import adloaders.BannerHandlerAdapter;
import adloaders.InterstitialHandlerAdapter;
import adloaders.RewardedHandlerAdapter;

import valueadloaders.ValueAdLoaderImpl;
import valueadloaders.ValueBannerAdLoaderImpl;
import valueadloaders.ValueBannerHandlerAdapter;
import valueadloaders.ValueInterstitialHandlerAdapter;
import valueadloaders.ValueRewardedHandlerAdapter;

import app.state.ValueHolder;

public final class ScarAdLoader implements e_2 {

    /**
     * Passed unchanged to every loader this instance builds.
     */
    public final c_2 factory;
    public final int type;

    public UpdateManagerFactory updateManagerFactory;
    public AdDisplayer adDisplayer;
    /**
     * Cast on each call according to type; a value of the other family throws ClassCastException.
     */
    public Object adInfo;

    public final ConcurrentHashMap ads = new ConcurrentHashMap();

    public ScarAdLoader(c_2 factory, int i) {
        this.type = i;
        this.factory = factory;
    }

    /**
     * Rewarded load. The adapter is attached before the task is posted, so the handler is in place
     * before loading can begin. The loader's last argument is 1 here and 0 in b, the only
     * difference in how the two loaders are built.
     */
    @Override
    public final void a(Context context, AdConfig2 adConfig2, ScarRewardedAdHandler scarRewardedAdHandler) {
        int i = this.type;
        switch (i) {
            case 0:
                AdLoaderImpl adLoader = new AdLoaderImpl(context, adConfig2, (AdRequestFactory) this.adInfo, this.factory, 1);
                adLoader.listener = new RewardedHandlerAdapter(scarRewardedAdHandler, adLoader);
                // Loading is posted rather than started inline, so it begins after a returns; this
                // family posts task code 14 and the value family posts 17.
                ColorUtils.post(new mivenix.AdLoadTask(this, adLoader, adConfig2, 14));
                return;
            default:
                ValueAdLoaderImpl valueAdLoader = new ValueAdLoaderImpl(context, adConfig2, (ValueHolder) this.adInfo, this.factory, 1);
                valueAdLoader.listener = new ValueRewardedHandlerAdapter(scarRewardedAdHandler, valueAdLoader);
                ColorUtils.post(new mivenix.AdLoadTask(this, valueAdLoader, adConfig2, 17));
        }
    }

    /**
     * Interstitial load, following the same flow as a, with loader argument 0 and task codes 13
     * and 16.
     */
    @Override public final void b(Context context, AdConfig2 adConfig2, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        int i = this.type;
        switch (i) {
            case 0:
                AdLoaderImpl adLoader = new AdLoaderImpl(context, adConfig2, (AdRequestFactory) this.adInfo, this.factory, 0);
                adLoader.listener = new InterstitialHandlerAdapter(scarInterstitialAdHandler, adLoader);
                ColorUtils.post(new mivenix.AdLoadTask(this, adLoader, adConfig2, 13));
                return;

            default:
                ValueAdLoaderImpl valueAdLoader = new ValueAdLoaderImpl(context, adConfig2, (ValueHolder) this.adInfo, this.factory, 0);
                valueAdLoader.listener = new ValueInterstitialHandlerAdapter(scarInterstitialAdHandler, valueAdLoader);
                ColorUtils.post(new mivenix.AdLoadTask(this, valueAdLoader, adConfig2, 16));
        }
    }

    /**
     * Banner load. Besides the shared setup, the loader receives the BannerView, the requested
     * width and height, and a new AdView built from the same context, all assigned before its
     * adapter is attached.
     */
    @Override public final void c(Context context, BannerView bannerView, AdConfig2 adConfig2, int width, int height, ScarBannerAdHandler scarBannerAdHandler) {
        int i = this.type;
        switch (i) {
            case 0:
                BannerAdLoaderImpl bannerAdLoader = new BannerAdLoaderImpl(context, adConfig2, (AdRequestFactory) this.adInfo, this.factory, 0);
                bannerAdLoader.bannerView = bannerView;
                bannerAdLoader.width = width;
                bannerAdLoader.height = height;
                bannerAdLoader.adView = new AdView(context);
                bannerAdLoader.listener = new BannerHandlerAdapter(scarBannerAdHandler, bannerAdLoader);
                // Banners post a different task type that wraps only the loader, not this object
                // or the config.
                ColorUtils.post(new androidx.viewpager.widget.a_2(bannerAdLoader, 14));
                return;
            default:
                // The value banner loader gets last argument 1, whereas the type-0 banner loader
                // gets 0.
                ValueBannerAdLoaderImpl valueBannerAdLoader = new ValueBannerAdLoaderImpl(context, adConfig2, (ValueHolder) this.adInfo, this.factory, 1);
                valueBannerAdLoader.bannerView = bannerView;
                valueBannerAdLoader.width = width;
                valueBannerAdLoader.height = height;
                valueBannerAdLoader.adView = new AdView(context);
                valueBannerAdLoader.listener = new ValueBannerHandlerAdapter(scarBannerAdHandler, valueBannerAdLoader);
                ColorUtils.post(new androidx.viewpager.widget.a_2(valueBannerAdLoader, 19));
                break;
        }
    }
}
