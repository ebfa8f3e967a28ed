/*
 * A single Function1 class whose behaviour is chosen by the int fixed at construction. invoke
 * switches on that value and casts its one argument to whatever type that branch expects. Variants
 * 1 to 22 build a paywall fragment and record the surface in its arguments. Variant 0 forwards a
 * paywall event to IapSdk. Variants 23 to 27 hand the argument to RevenueCat helpers, and the last
 * two test an annotation style with PDFView.
 */
package popup;

import android.os.Bundle;

import app.billing7.PaywallDisplayMode;
import app.billing7.PaywallEvent;
import app.compose.ZenmeTecPaywallFragment;
import app.legal.FreePaidPaywallFragment;
import app.paywall4.PaywallFragment2;
import app.paywall4.PaywallFragment3;
import app.paywall4.TrialValuePropFragment;
import app.paywall5.FreeTrialEmojiPaywallFragment;
import app.paywall5.FreetrialPaywallFragment;
import app.paywall5.HeroPlansPaywallFragment;
import app.paywall5.MultiPlanCompareFragment;
import app.paywall5.SinglePlanFreeTrialFragment;
import app.paywall5.TrialImageTextFragment;
import app.paywall5.VariantFreeTrialFragment;
import app.paywall6.PaywallSurface;
import app.resources.IapSdk;

import com.calnotec.revenuecat.sdk.RevenueCatSDK;
import com.calnotec.revenuecat.sdk.RevenueCatSDK$listenerFanout$1;
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener;
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView;
import com.revenuecat.purchases.Offerings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pdf.annotation.AnnotationStyle;

public final class ScreenDispatcher implements Function1 {
    // Selects which of the bundled functions this instance runs.
    public final int variant;

    /**
     * Any int is accepted here. Values outside 0 to 28, including negatives, all reach the default
     * branch of invoke.
     */
    public ScreenDispatcher(int i) {
        this.variant = i;
    }

    /**
     * The argument must be of the type the chosen branch casts to. Otherwise the cast throws
     * ClassCastException. A null argument reaches the branch and, for the fragment variants, fails
     * at name().
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // Here the argument must be a PaywallEvent.
                PaywallEvent paywallEvent = (PaywallEvent) obj;
                RemoveAdsPopupDialog.Companion companion = RemoveAdsPopupDialog.Companion;
                // The outcome is always reported with the MAIN surface and STANDALONE display
                // mode, whatever surface produced the event.
                IapSdk.Companion.handleRcOutcome$InAppSdk(PaywallSurface.MAIN, PaywallDisplayMode.STANDALONE, paywallEvent);
                // Unit is returned so that this branch meets the Function1 contract like the
                // others.
                return Unit.INSTANCE;
            case 1:
                PaywallSurface it = (PaywallSurface) obj;
                // A fresh fragment is built on every call, so no instance is shared between
                // invocations.
                VariantFreeTrialFragment variantFreeTrialFragment = new VariantFreeTrialFragment();
                Bundle bundle = new Bundle();
                // The enum constant's name string goes under the "arg_surface" key, not the
                // constant itself. For example, PaywallSurface.MAIN is stored as "MAIN".
                bundle.putString("arg_surface", it.name());
                // The arguments are attached before the fragment is returned, so they are present
                // when the caller adds it.
                variantFreeTrialFragment.setArguments(bundle);
                return variantFreeTrialFragment;
            case 2:
                PaywallSurface it2 = (PaywallSurface) obj;
                app.legal.PaywallFragment paywallFragment = new app.legal.PaywallFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("arg_surface", it2.name());
                paywallFragment.setArguments(bundle2);
                return paywallFragment;
            case 3:
                PaywallSurface it3 = (PaywallSurface) obj;
                FreetrialPaywallFragment freetrialPaywallFragment = new FreetrialPaywallFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("arg_surface", it3.name());
                freetrialPaywallFragment.setArguments(bundle3);
                return freetrialPaywallFragment;
            case 4:
                PaywallSurface it4 = (PaywallSurface) obj;
                PaywallFragment3 paywallFragment3 = new PaywallFragment3();
                Bundle bundle4 = new Bundle();
                bundle4.putString("arg_surface", it4.name());
                paywallFragment3.setArguments(bundle4);
                return paywallFragment3;
            case 5:
                PaywallSurface it5 = (PaywallSurface) obj;
                // Variants 1, 5 and 20 all build VariantFreeTrialFragment with identical
                // arguments. Only the variant number tells these callers apart.
                VariantFreeTrialFragment variantFreeTrialFragment2 = new VariantFreeTrialFragment();
                Bundle bundle5 = new Bundle();
                bundle5.putString("arg_surface", it5.name());
                variantFreeTrialFragment2.setArguments(bundle5);
                return variantFreeTrialFragment2;
            case 6:
                PaywallSurface it6 = (PaywallSurface) obj;
                FreeTrialEmojiPaywallFragment freeTrialEmojiPaywallFragment = new FreeTrialEmojiPaywallFragment();
                Bundle bundle6 = new Bundle();
                bundle6.putString("arg_surface", it6.name());
                freeTrialEmojiPaywallFragment.setArguments(bundle6);
                return freeTrialEmojiPaywallFragment;
            case 7:
                PaywallSurface it7 = (PaywallSurface) obj;
                SinglePlanFreeTrialFragment singlePlanFreeTrialFragment = new SinglePlanFreeTrialFragment();
                Bundle bundle7 = new Bundle();
                bundle7.putString("arg_surface", it7.name());
                singlePlanFreeTrialFragment.setArguments(bundle7);
                return singlePlanFreeTrialFragment;
            case 8:
                PaywallSurface it8 = (PaywallSurface) obj;
                MultiPlanCompareFragment multiPlanCompareFragment = new MultiPlanCompareFragment();
                Bundle bundle8 = new Bundle();
                bundle8.putString("arg_surface", it8.name());
                multiPlanCompareFragment.setArguments(bundle8);
                return multiPlanCompareFragment;
            case 9:
                PaywallSurface it9 = (PaywallSurface) obj;
                HeroPlansPaywallFragment heroPlansPaywallFragment = new HeroPlansPaywallFragment();
                Bundle bundle9 = new Bundle();
                bundle9.putString("arg_surface", it9.name());
                heroPlansPaywallFragment.setArguments(bundle9);
                return heroPlansPaywallFragment;
            case 10:
                PaywallSurface it10 = (PaywallSurface) obj;
                ZenmeTecPaywallFragment zenmeTecPaywallFragment = new ZenmeTecPaywallFragment();
                Bundle bundle10 = new Bundle();
                bundle10.putString("arg_surface", it10.name());
                zenmeTecPaywallFragment.setArguments(bundle10);
                return zenmeTecPaywallFragment;
            case 11:
                PaywallSurface it11 = (PaywallSurface) obj;
                // Variants 11, 15 and 21 build app.paywall5.PaywallFragment. Variants 2 and 16
                // build the same-named class from app.legal, and variant 12 builds the one from
                // app.paywall4. The package decides which screen appears.
                app.paywall5.PaywallFragment paywallFragment2 = new app.paywall5.PaywallFragment();
                Bundle bundle11 = new Bundle();
                bundle11.putString("arg_surface", it11.name());
                paywallFragment2.setArguments(bundle11);
                return paywallFragment2;
            case 12:
                PaywallSurface it12 = (PaywallSurface) obj;
                app.paywall4.PaywallFragment paywallFragment7 = new app.paywall4.PaywallFragment();
                Bundle bundle12 = new Bundle();
                bundle12.putString("arg_surface", it12.name());
                paywallFragment7.setArguments(bundle12);
                return paywallFragment7;
            case 13:
                PaywallSurface it13 = (PaywallSurface) obj;
                TrialImageTextFragment trialImageTextFragment = new TrialImageTextFragment();
                Bundle bundle13 = new Bundle();
                bundle13.putString("arg_surface", it13.name());
                trialImageTextFragment.setArguments(bundle13);
                return trialImageTextFragment;
            case 14:
                PaywallSurface it14 = (PaywallSurface) obj;
                TrialValuePropFragment trialValuePropFragment = new TrialValuePropFragment();
                Bundle bundle14 = new Bundle();
                bundle14.putString("arg_surface", it14.name());
                trialValuePropFragment.setArguments(bundle14);
                return trialValuePropFragment;
            case 15:
                PaywallSurface it15 = (PaywallSurface) obj;
                app.paywall5.PaywallFragment paywallFragment4 = new app.paywall5.PaywallFragment();
                Bundle bundle15 = new Bundle();
                bundle15.putString("arg_surface", it15.name());
                paywallFragment4.setArguments(bundle15);
                return paywallFragment4;
            case 16:
                PaywallSurface it16 = (PaywallSurface) obj;
                app.legal.PaywallFragment paywallFragment5 = new app.legal.PaywallFragment();
                Bundle bundle16 = new Bundle();
                bundle16.putString("arg_surface", it16.name());
                paywallFragment5.setArguments(bundle16);
                return paywallFragment5;
            case 17:
                PaywallSurface it17 = (PaywallSurface) obj;
                FreePaidPaywallFragment freePaidPaywallFragment = new FreePaidPaywallFragment();
                Bundle bundle17 = new Bundle();
                bundle17.putString("arg_surface", it17.name());
                freePaidPaywallFragment.setArguments(bundle17);
                return freePaidPaywallFragment;
            case 18:
                PaywallSurface it18 = (PaywallSurface) obj;
                // Variants 4 and 18 both produce PaywallFragment3 with the surface name as their
                // only argument.
                PaywallFragment3 paywallFragment32 = new PaywallFragment3();
                Bundle bundle18 = new Bundle();
                bundle18.putString("arg_surface", it18.name());
                paywallFragment32.setArguments(bundle18);
                return paywallFragment32;
            case 19:
                PaywallSurface it19 = (PaywallSurface) obj;
                PaywallFragment2 paywallFragment22 = new PaywallFragment2();
                Bundle bundle19 = new Bundle();
                bundle19.putString("arg_surface", it19.name());
                paywallFragment22.setArguments(bundle19);
                return paywallFragment22;
            case 20:
                PaywallSurface it20 = (PaywallSurface) obj;
                VariantFreeTrialFragment variantFreeTrialFragment3 = new VariantFreeTrialFragment();
                Bundle bundle20 = new Bundle();
                bundle20.putString("arg_surface", it20.name());
                variantFreeTrialFragment3.setArguments(bundle20);
                return variantFreeTrialFragment3;
            case 21:
                PaywallSurface it21 = (PaywallSurface) obj;
                app.paywall5.PaywallFragment paywallFragment6 = new app.paywall5.PaywallFragment();
                Bundle bundle21 = new Bundle();
                bundle21.putString("arg_surface", it21.name());
                paywallFragment6.setArguments(bundle21);
                return paywallFragment6;
            case 22:
                PaywallSurface it22 = (PaywallSurface) obj;
                // Variants 14 and 22 both produce TrialValuePropFragment in the same way.
                TrialValuePropFragment trialValuePropFragment2 = new TrialValuePropFragment();
                Bundle bundle22 = new Bundle();
                bundle22.putString("arg_surface", it22.name());
                trialValuePropFragment2.setArguments(bundle22);
                return trialValuePropFragment2;
            case 23:
                // Variants 23 to 25 pass a Throwable to a RevenueCatSDK failure handler and return
                // whatever that handler returns.
                return RevenueCatSDK.logInFailure((Throwable) obj);
            case 24:
                return RevenueCatSDK.logOutFailure((Throwable) obj);
            case 25:
                return RevenueCatSDK.showCustomerCenterFailure((Throwable) obj);
            case 26:
                // Here the argument must be an Offerings object, which is handed to the builder's
                // preflight publisher.
                return RevenueCatSDK.Builder.publishPreflightOnOfferings((Offerings) obj);
            case 27:
                // The argument is a RevenueCatSdkListener, which is passed to the dispatcher for
                // the remove-ads purchase.
                return RevenueCatSDK$listenerFanout$1.dispatchRemoveAdsPurchased((RevenueCatSdkListener) obj);
            case 28:
                // Variant 28 and the default branch both classify an AnnotationStyle through
                // PDFView. The default branch, which catches every other number, runs the
                // drawing-style check.
                return PDFView.isTextStyle((AnnotationStyle) obj);
            default:
                return PDFView.isDrawingStyle((AnnotationStyle) obj);
        }
    }
}
