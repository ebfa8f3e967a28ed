/*
 * Coroutine body that passes a stored Intent to SplashActivity for file resolution. create copies
 * the activity and intent into a fresh instance for the supplied continuation, and invoke runs
 * that fresh instance once. invokeSuspend completes without suspending: it rethrows a failed
 * result, logs, and calls resolveIncomingFile with the activity's intentData and the intent.
 */
package app.splash;

import android.content.Intent;
import android.util.Log;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SplashNewIntentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashActivity activity;
    public final Intent intent;

    public SplashNewIntentCoroutine(SplashActivity splashActivity, Intent intent, Continuation continuation2) {
        super(2, continuation2);
        this.activity = splashActivity;
        this.intent = intent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SplashNewIntentCoroutine(this.activity, this.intent, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts fail unless a CoroutineScope and a Continuation are passed. Unit is returned
        // no matter what invokeSuspend returns.
        SplashNewIntentCoroutine coroutine = (SplashNewIntentCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Log.e("FrommmNewIntent", "yes");
        SplashActivity splashActivity = this.activity;
        String str = splashActivity.intentType;
        SplashActivity.resolveIncomingFile(splashActivity, splashActivity.intentData, this.intent);
        return Unit.INSTANCE;
    }
}
