/*
 * Coroutine body that shows a short toast with fixed text through the given activity, then
 * finishes with Unit.
 */
package app.util;

import android.app.Activity;
import android.widget.Toast;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowPermissionDeniedToast extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Used only as the toast's context; create copies it into every new instance.
     */
    public final Activity activity;

    public ShowPermissionDeniedToast(Activity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowPermissionDeniedToast(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowPermissionDeniedToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The text is a literal, not a string resource, so it reads the same whatever language is
        // chosen.
        Toast.makeText(activity, "Permission denied", Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
