/*
 * Coroutine body that dismisses one stored dialog when it runs, then finishes with Unit.
 */
package app.util;

import android.app.Dialog;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DismissDialogTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Dialog dialog;

    public DismissDialogTask(Dialog dialog, Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Makes a fresh copy holding the same dialog, bound to the new continuation; the scope
        // argument is ignored.
        return new DismissDialogTask(dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope, so any other type throws
        // ClassCastException before the body runs.
        return ((DismissDialogTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
