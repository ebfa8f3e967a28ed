/*
 * Coroutine body that hands its stored activity to FileOperations.release and then finishes with
 * Unit.
 */
package app.util;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import files.FileOperations;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReleaseActivityTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Activity activity;

    public ReleaseActivityTask(Activity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each new continuation gets a copy that keeps the same activity, so the release always
        // targets the activity given at construction.
        return new ReleaseActivityTask(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReleaseActivityTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Whatever release does runs on the dispatcher that launched this task.
        FileOperations.release(activity);
        return Unit.INSTANCE;
    }
}
