/*
 * Builds three Koin Module instances in static initializers, each filled by a SwitchLambda whose
 * code selects what it adds. Also declares named DefinitionsContainer keys. Static blocks and
 * field initializers run in text order, so iapSdkCacheStore is built before the keys and the
 * exit-popup stores after them.
 */
package app.di;

import org.koin.core.module.Module;

import definitions.DefinitionsContainer;

import callbacks.SwitchLambda;

public abstract class CacheConfig {
    public static final Module iapSdkCacheStore;

    static {
        SwitchLambda switchLambda = new SwitchLambda(18);
        Module moduleBuilder = new Module();
        switchLambda.invoke(moduleBuilder);
        iapSdkCacheStore = moduleBuilder;
    }

    public static final DefinitionsContainer iapSdkCacheReadDispatcherKey = new DefinitionsContainer("iapSdkCacheReadDispatcher");

    public static final DefinitionsContainer exitPopupOfferGateKey = new DefinitionsContainer("exit_popup_offer_gate");


    public static final DefinitionsContainer exitPopupFallbackGateKey = new DefinitionsContainer("exit_popup_fallback_gate");

    public static final Module exitPopupOfferStore ;

    public static final Module exitPopupFallbackStore;

    static {
        // Codes 19 and 20 give each exit-popup store its own contents. Each builder is assigned to
        // its field only after invoke has filled it.
        SwitchLambda offerLambda = new SwitchLambda(19);
        Module offerBuilder = new Module();
        offerLambda.invoke(offerBuilder);
        exitPopupOfferStore = offerBuilder;

        SwitchLambda fallbackLambda = new SwitchLambda(20);
        Module fallbackBuilder = new Module();
        fallbackLambda.invoke(fallbackBuilder);
        exitPopupFallbackStore = fallbackBuilder;
    }
}
