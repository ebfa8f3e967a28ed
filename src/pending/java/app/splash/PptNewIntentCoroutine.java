/*
 * Coroutine body that passes a stored Intent to SplashActivityForPPT for file resolution. create
 * makes a fresh copy holding the same activity and intent but bound to the new continuation, and
 * invoke runs that copy once. invokeSuspend never suspends: it rethrows a failed result, logs, and
 * calls resolveFilePath with the activity's intentData and the intent.
 */
package app.splash;

import android.content.Intent;
import android.util.Log;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPPT;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PptNewIntentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashActivityForPPT activity;
    public final Intent intent;

    public PptNewIntentCoroutine(SplashActivityForPPT splashActivityForPPT, Intent intent, Continuation continuation2) {
        super(2, continuation2);
        this.activity = splashActivityForPPT;
        this.intent = intent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new PptNewIntentCoroutine(this.activity, this.intent, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Arguments are cast to CoroutineScope and Continuation, so other types throw here. The
        // outcome of invokeSuspend is dropped and Unit is returned.
        PptNewIntentCoroutine coroutine = (PptNewIntentCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Log.e("FrommmNewIntent", "yes");
        SplashActivityForPPT splashActivityForPPT = this.activity;
        String str = splashActivityForPPT.intentMimeType;
        SplashActivityForPPT.resolveFilePath(splashActivityForPPT, splashActivityForPPT.intentData, this.intent);
        return Unit.INSTANCE;
    }
}
