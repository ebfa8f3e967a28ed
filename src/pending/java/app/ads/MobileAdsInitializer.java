/*
 * Coroutine body that starts the Mobile Ads SDK for the application. create copies the captured
 * application and completion callback into a new instance for each continuation, and invoke runs
 * that instance with the unit value. invokeSuspend returns as soon as initialize has been called,
 * and onComplete is wrapped in an AdInitListener that receives the SDK's initialization callback
 * later.
 */
package app.ads;

import android.app.Application;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.google.android.gms.ads.MobileAds;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class MobileAdsInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Application $application;
    public final Function0 $onComplete;

    public MobileAdsInitializer(Application application, Function0 function0, Continuation continuation) {
        super(2, continuation);
        this.$application = application;
        this.$onComplete = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MobileAdsInitializer(this.$application, this.$onComplete, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((MobileAdsInitializer) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MobileAds.initialize(this.$application, new AdInitListener(this.$onComplete));
        return Unit.INSTANCE;
    }
}
