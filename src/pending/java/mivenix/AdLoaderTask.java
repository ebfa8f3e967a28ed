/*
 * Runs one of three ad-loading calls on the loader it was given, chosen by type. Type 0 loads a
 * banner and type 1 an interstitial; any other value loads a rewarded ad, so an unknown type never
 * falls through without a call.
 */
package mivenix;

import com.ironsource.cm_2;
import com.unity3d.ironsourceads.banner.BannerAdLoader;
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader;
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader;

public final class AdLoaderTask implements Runnable {
    public final int type;
    public final cm_2 loader;

    public AdLoaderTask(cm_2 loader, int type) {
        this.type = type;
        this.loader = loader;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                BannerAdLoader.b(loader);
                return;
            case 1:
                InterstitialAdLoader.b(loader);
                return;
            default:
                RewardedAdLoader.b(loader);
                return;
        }
    }
}
