/*
 * Coroutine body that passes a stored Intent to SplashActivityForPDF for file resolution. create
 * copies the activity and intent into a new instance tied to the given continuation, and invoke
 * builds that instance and runs it once. invokeSuspend finishes in a single step with no
 * suspension: it rethrows a failed result, logs, and calls resolveFileFromIntent with the
 * activity's intentUri and the intent.
 */
package app.splash;

import android.content.Intent;
import android.util.Log;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPDF;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PdfNewIntentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashActivityForPDF activity;
    public final Intent intent;

    public PdfNewIntentCoroutine(SplashActivityForPDF splashActivityForPDF, Intent intent, Continuation continuation2) {
        super(2, continuation2);
        this.activity = splashActivityForPDF;
        this.intent = intent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new PdfNewIntentCoroutine(this.activity, this.intent, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts require a CoroutineScope and a Continuation, otherwise they throw
        // ClassCastException. invoke always returns Unit, not the result of invokeSuspend.
        PdfNewIntentCoroutine coroutine = (PdfNewIntentCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Log.e("FrommmNewIntent", "yes");
        SplashActivityForPDF splashActivityForPDF = this.activity;
        String str = splashActivityForPDF.mimeType;
        SplashActivityForPDF.resolveFileFromIntent(splashActivityForPDF, splashActivityForPDF.intentUri, this.intent);
        return Unit.INSTANCE;
    }
}
