/*
 * Coroutine body that starts the Mobile Ads SDK for the application. create copies the captured
 * application and completion callback into a new instance for each continuation, and invoke runs
 * that instance with the unit value. invokeSuspend returns as soon as initialize has been called,
 * and onComplete is wrapped in an AdInitListener that receives the SDK's initialization callback
 * later.
 */
package app.ads;

import android.app.Application;

import bd.a_2;
import bd.p_2;

import com.bumptech.glide.d_2;
import com.google.android.gms.ads.MobileAds;

import ld.c0_2;
import oc.v_2;
import coroutines.e_2;
import app.coroutine.h_2;

public final class MobileAdsInitializer extends h_2 implements p_2 {
    public final Application $application;
    public final a_2 $onComplete;

    public MobileAdsInitializer(Application application, a_2 function0, e_2 continuation) {
        super(2, continuation);
        this.$application = application;
        this.$onComplete = function0;
    }

    @Override
    public final e_2 create(Object obj, e_2 continuation) {
        return new MobileAdsInitializer(this.$application, this.$onComplete, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((MobileAdsInitializer) create((c0_2) coroutineScope, (e_2) continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.y0(obj);
        MobileAds.initialize(this.$application, new AdInitListener(this.$onComplete));
        return v_2.a;
    }
}
